// Stands in for B4A's runtime core (anywheresoftware.b4a.BA): the per-module context that the generated
// activities, services and class modules hold. It maps sub names to methods, raises events by name,
// resumes resumable subs that wait for an event, and offers the value conversions the generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BA {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Application applicationContext;
    public static Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    private static final String TAG = "B4A";
    private static ExecutorService pool;

    public Context context;
    public Activity activity;
    /** The module's process BA; null when this BA is itself a process BA. */
    public BA processBA;
    public SharedProcessBA sharedProcessBA;
    /** Instance of a class module whose subs handle the events; null for static modules. */
    public Object eventsTarget;
    public String className;
    public HashMap<String, Method> htSubs;
    public Object service;
    public BALayout vg;
    private boolean activityPaused = true;
    private static volatile Exception lastException;
    private final ArrayList<Runnable> onResume = new ArrayList<>();
    private final ArrayList<IOnActivityResult> activityResults = new ArrayList<>();

    /** State shared by a module's process BA and its activity BAs. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        public final boolean isService;
        public SharedProcessBA(boolean isService) {
            this.isService = isService;
        }
    }

    /** Process BA (layout and processBA null) or activity BA of an activity/service module. */
    public BA(Object context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = (Context) context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        setApplication(this.context);
        this.vg = vg;
        this.className = className;
        this.processBA = processBA;
        if (processBA != null) {
            this.sharedProcessBA = processBA.sharedProcessBA;
            this.htSubs = processBA.htSubs;
        } else {
            this.sharedProcessBA = new SharedProcessBA(context instanceof android.app.Service);
        }
    }

    /** BA of a class module instance; events go to eventsTarget's instance subs. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = parent.processBA == null ? parent : parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
        setApplication(this.context);
    }

    /** Keeps applicationContext on the running Application (a host may create a new one, e.g. one per test). */
    public static void setApplication(Context c) {
        if (c != null) {
            Context app = c.getApplicationContext();
            if (app instanceof Application) {
                applicationContext = (Application) app;
            } else if (c instanceof Application) {
                applicationContext = (Application) c;
            }
        }
    }

    /** Maps every sub (method named _xxx) of the module to its lower-case name without the underscore. */
    public void loadHtSubs(Class<?> cls) {
        HashMap<String, Method> map = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            String n = m.getName();
            if (n.length() > 1 && n.charAt(0) == '_' && !m.isSynthetic()) {
                String key = n.substring(1).toLowerCase(cul);
                if (!map.containsKey(key)) {
                    m.setAccessible(true);
                    map.put(key, m);
                }
            }
        }
        htSubs = map;
    }

    private BA eventOwner() {
        if (eventsTarget != null || processBA == null) {
            return this;
        }
        return processBA;
    }

    public boolean subExists(String sub) {
        BA o = eventOwner();
        HashMap<String, Method> subs = o.htSubs != null ? o.htSubs : htSubs;
        return subs != null && subs.containsKey(sub.toLowerCase(cul));
    }

    public Method getSub(String sub) {
        BA o = eventOwner();
        HashMap<String, Method> subs = o.htSubs != null ? o.htSubs : htSubs;
        return subs == null ? null : subs.get(sub.toLowerCase(cul));
    }

    public boolean isActivityPaused() {
        return processBA != null ? processBA.activityPaused : activityPaused;
    }

    public void setActivityPaused(boolean paused) {
        BA o = processBA != null ? processBA : this;
        o.activityPaused = paused;
        if (!paused && !o.onResume.isEmpty()) {
            ArrayList<Runnable> l = new ArrayList<>(o.onResume);
            o.onResume.clear();
            for (Runnable r : l) {
                handler.post(r);
            }
        }
    }

    /** Runs r when the module is not paused; otherwise when it resumes (used by Sleep and delayed calls). */
    public void runWhenNotPaused(Runnable r) {
        if (eventsTarget == null && isActivityPaused() && !sharedProcessBA.isService) {
            BA o = processBA != null ? processBA : this;
            o.onResume.add(r);
        } else {
            r.run();
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        if (params == null) {
            params = new Object[0];
        }
        String ev = event.toLowerCase(cul);
        BA owner = eventOwner();
        if (ev.equals("activity_permissionresult") && params.length > 0 && params[0] instanceof String) {
            // the answer Android gave the activity goes to the module or class that asked for it
            BA requester = anywheresoftware.b4a.objects.RuntimePermissions.takeRequester((String) params[0]);
            if (requester != null && requester.eventOwner() != owner) {
                return requester.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
            }
        }
        if (Waits.resume(owner, ev, sender, params)) {
            return null;
        }
        if (!allowDuringPause && eventsTarget == null && isActivityPaused()) {
            LogInfo("ignoring event: " + ev + " (module paused)");
            return null;
        }
        return owner.callSubByName(sender, ev, throwErrorIfMissingSub, params);
    }

    private Object callSubByName(Object sender, String ev, boolean throwErrorIfMissingSub, Object[] params) {
        Method m = htSubs == null ? null : htSubs.get(ev);
        Object prev = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (m == null) {
                if (eventsTarget instanceof SubDelegator) {
                    Object r = ((SubDelegator) eventsTarget).callSub(ev, sender, params);
                    if (r != SubDelegator.SubNotFound) {
                        return r;
                    }
                }
                if (throwErrorIfMissingSub) {
                    throw new RuntimeException("Sub " + ev + " was not found.");
                }
                return null;
            }
            Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
            return m.invoke(target, convertArgs(m.getParameterTypes(), params));
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(prev);
        }
    }

    /** Fits raised values to the sub's parameter types (wrappers, numbers, missing values). */
    public static Object[] convertArgs(Class<?>[] types, Object[] params) throws Exception {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object v = params != null && i < params.length ? params[i] : null;
            out[i] = convertValue(types[i], v);
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convertValue(Class<?> t, Object v) throws Exception {
        if (t.isPrimitive()) {
            if (v == null) {
                if (t == boolean.class) return false;
                if (t == char.class) return (char) 0;
                v = 0;
            }
            if (v instanceof ObjectWrapper && !(v instanceof Number)) {
                v = ((ObjectWrapper) v).getObject();
            }
            if (t == boolean.class) return v instanceof Boolean ? v : ObjectToBoolean(v);
            if (t == char.class) return v instanceof Character ? v : (char) ObjectToNumber(v);
            double d = v instanceof Number ? ((Number) v).doubleValue() : ObjectToNumber(v);
            if (t == int.class) return v instanceof Number ? ((Number) v).intValue() : (int) d;
            if (t == long.class) return v instanceof Number ? ((Number) v).longValue() : (long) d;
            if (t == double.class) return d;
            if (t == float.class) return (float) d;
            if (t == short.class) return (short) d;
            if (t == byte.class) return (byte) d;
            return v;
        }
        if (v == null || t.isInstance(v)) {
            if (v == null && ObjectWrapper.class.isAssignableFrom(t) && !t.isInterface()
                    && !Modifier.isAbstract(t.getModifiers())) {
                try {
                    return t.getDeclaredConstructor().newInstance();
                } catch (NoSuchMethodException e) {
                    return null;
                }
            }
            return v;
        }
        if (ObjectWrapper.class.isAssignableFrom(t) && !Modifier.isAbstract(t.getModifiers())) {
            Object inner = v instanceof ObjectWrapper ? ((ObjectWrapper) v).getObject() : v;
            ObjectWrapper w = (ObjectWrapper) t.getDeclaredConstructor().newInstance();
            try {
                w.setObject(inner);
            } catch (ClassCastException e) {
                // the wrapper takes this value through a more specific setObject overload
                for (Method m : t.getMethods()) {
                    if (m.getName().equals("setObject") && m.getParameterTypes().length == 1
                            && m.getParameterTypes()[0].isInstance(inner)) {
                        m.invoke(w, inner);
                        return w;
                    }
                }
                throw e;
            }
            return w;
        }
        if (v instanceof ObjectWrapper) {
            Object inner = ((ObjectWrapper) v).getObject();
            if (inner == null || t.isInstance(inner)) return inner;
            v = inner;
        }
        if (t == String.class) return ObjectToString(v);
        if (t == CharSequence.class) return ObjectToCharSequence(v);
        if (t == Integer.class) return (int) ObjectToNumber(v);
        if (t == Long.class) return (long) ObjectToNumber(v);
        if (t == Double.class) return ObjectToNumber(v);
        if (t == Float.class) return (float) ObjectToNumber(v);
        if (t == Boolean.class) return ObjectToBoolean(v);
        return v;
    }

    /** Posts the event to the main looper (views and listeners call it). */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    /** Raises the event on the main looper; called from worker threads (and for results that arrive later). */
    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
    }

    /** Runs a sub named like the hook (e.g. oncreate) when the module has one; true when it returned true. */
    public boolean runHook(String hook, Object target, Object[] args) {
        Method m = getSub(hook);
        if (m == null) {
            return false;
        }
        try {
            Object r = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget,
                    convertArgs(m.getParameterTypes(), args));
            return Boolean.TRUE.equals(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The caught exception, for LastException; callers read it through another BA of the process (e.g. getActivityBA()). */
    public void setLastException(Exception e) {
        lastException = e;
        if (e != null) {
            Log.w(TAG, "(caught) " + e);
        }
    }

    public Exception getLastException() {
        return lastException;
    }

    /** Registers a listener for onActivityResult of the module's activity (IntentWrapper/StartActivityForResult users). */
    public void startActivityForResult(IOnActivityResult listener, Intent intent) {
        BA o = processBA != null ? processBA : this;
        o.activityResults.add(listener);
        Activity a = activity;
        if (a == null && sharedProcessBA.activityBA != null && sharedProcessBA.activityBA.get() != null) {
            a = sharedProcessBA.activityBA.get().activity;
        }
        if (a == null) {
            throw new RuntimeException("StartActivityForResult needs an activity.");
        }
        a.startActivityForResult(intent, o.activityResults.size());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BA o = processBA != null ? processBA : this;
        int i = requestCode - 1;
        if (i >= 0 && i < o.activityResults.size()) {
            IOnActivityResult l = o.activityResults.set(i, null);
            if (l != null) {
                l.ResultArrived(resultCode, data);
            }
        }
    }

    /**
     * Always false in this stub, whereas B4A's own BA returns true when the app runs in the shell
     * mode of its rapid debugger.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1 == s2 || (s1 != null && s1.equalsIgnoreCase(s2));
    }

    public static synchronized void submitRunnable(Runnable r, Object container, int taskId) {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        pool.submit(r);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object getEnumFromString(Class cls, String name) {
        return Enum.valueOf(cls, name);
    }

    // ---- logging ----
    public static void LogInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void Log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void LogError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    // ---- conversions ----
    public static String NumberToString(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return Double.toString(d);
        }
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(float f) {
        if (f == Math.rint(f) && Math.abs(f) < 1e7) {
            return Long.toString((long) f);
        }
        return NumberToString(Double.parseDouble(Float.toString(f)));
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static String NumberToString(Number n) {
        if (n instanceof Double || n instanceof BigDecimal) return NumberToString(n.doubleValue());
        if (n instanceof Float) return NumberToString(n.floatValue());
        return n.toString();
    }

    public static String ObjectToString(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof Double || o instanceof Float) {
            return NumberToString((Number) o);
        }
        return o.toString();
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence) {
            return (CharSequence) o;
        }
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Character) {
            return (Character) o;
        }
        if (o instanceof Boolean) {
            throw new NumberFormatException("Cannot convert boolean to number: " + o);
        }
        if (o instanceof ObjectWrapper && !(o instanceof CharSequence)) {
            Object inner = ((ObjectWrapper<?>) o).getObject();
            if (inner instanceof Number) return ((Number) inner).doubleValue();
        }
        if (o == null) {
            throw new NumberFormatException("Object is null, cannot convert to number.");
        }
        String s = o.toString().trim();
        if (s.startsWith("0x") || s.startsWith("0X")) {
            return Long.parseLong(s.substring(2), 16);
        }
        return Double.parseDouble(s);
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o == null) {
            throw new NumberFormatException("Object is null, cannot convert to number.");
        }
        String s = o.toString().trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        return parseBoolean(String.valueOf(o));
    }

    public static boolean parseBoolean(String s) {
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        throw new RuntimeException("Cannot parse: " + s + " as boolean");
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character) {
            return (Character) o;
        }
        if (o instanceof Number) {
            return (char) ((Number) o).intValue();
        }
        return String.valueOf(o).charAt(0);
    }

    /** Index of the first value equal to test (numbers by value, strings by content), -1 when none. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test == null ? v == null : test.equals(v)) {
                return i;
            }
            if (test instanceof Number && v instanceof Number
                    && ((Number) test).doubleValue() == ((Number) v).doubleValue()) {
                return i;
            }
            if (test instanceof Character && v instanceof String && v.equals(test.toString())
                    || v instanceof Character && test instanceof String && test.equals(v.toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Text of a B4X type (Type ... declared in a module): [Field=value, ...]. */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (Field f : o.getClass().getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || f.isSynthetic()) {
                continue;
            }
            String name = f.getName();
            if (isClass && (name.equals("ba") || name.equals("__c") || name.equals("htSubs"))) {
                continue;
            }
            try {
                f.setAccessible(true);
                Object v = f.get(o);
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                if (name.startsWith("_")) {
                    name = name.substring(1);
                }
                sb.append(name).append('=');
                if (v != null && v.getClass().isArray()) {
                    sb.append("(").append(v.getClass().getComponentType().getSimpleName()).append("[")
                            .append(Array.getLength(v)).append("])");
                } else if (v != null && v != o && (v.getClass() == o.getClass())) {
                    sb.append(v.getClass().getSimpleName());
                } else {
                    sb.append(ObjectToString(v));
                }
            } catch (Exception e) {
                // field not readable: left out
            }
        }
        return sb.append("]").toString();
    }

    // ---- nested types ----
    public interface IterableList {
        Object Get(int index);
        int getSize();
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;
        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object() {
            @Override
            public String toString() {
                return "SubNotFound";
            }
        };
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ShortName {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Version {
        float value();
    }

    /** Resumable subs waiting for an event (Common.WaitFor). */
    public static final class Waits {
        private static final class Entry {
            final BA owner;
            final BA ba;
            final String event;
            final Object sender;
            final ResumableSub rs;
            Entry(BA owner, BA ba, String event, Object sender, ResumableSub rs) {
                this.owner = owner;
                this.ba = ba;
                this.event = event;
                this.sender = sender;
                this.rs = rs;
            }
        }

        private static final ArrayList<Entry> entries = new ArrayList<>();

        public static synchronized void add(BA ba, String event, ResumableSub rs, Object sender) {
            String ev = event.toLowerCase(cul);
            // a resumable sub waits for one thing at a time
            for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
                if (it.next().rs == rs) {
                    it.remove();
                }
            }
            entries.add(new Entry(ba.eventOwner(), ba, ev, sender, rs));
        }

        static Object unwrap(Object o) {
            if (o instanceof ObjectWrapper) {
                Object inner = o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObjectOrNull()
                        : ((ObjectWrapper<?>) o).getObject();
                return inner == null ? o : inner;
            }
            return o;
        }

        static boolean senderMatches(Object waited, Object sender, Object[] params) {
            if (waited == null) {
                return true;
            }
            Object w = unwrap(waited);
            if (sender != null) {
                return waited == sender || w == unwrap(sender) || w.equals(unwrap(sender));
            }
            // sub calls (CallSub*) carry no sender: the first argument names the object (e.g. a job)
            return params != null && params.length > 0 && params[0] != null && w == unwrap(params[0]);
        }

        /** Resumes the first sub waiting on owner (or on any BA when owner is null) for this event and sender. */
        static boolean resume(BA owner, String ev, Object sender, Object[] params) {
            Entry found = null;
            synchronized (Waits.class) {
                for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
                    Entry e = it.next();
                    if (e.event.equals(ev) && (owner == null || e.owner == owner)
                            && senderMatches(e.sender, sender, params)) {
                        it.remove();
                        found = e;
                        break;
                    }
                }
            }
            if (found == null) {
                return false;
            }
            Object prev = senderHolder.get();
            senderHolder.set(sender);
            try {
                found.rs.resume(found.ba, params);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                senderHolder.set(prev);
            }
            return true;
        }

        /** Delivers "complete" of a finished resumable sub to whoever waits for it, on any BA. */
        public static boolean complete(ResumableSub finished, Object value) {
            return resume(null, "complete", finished, new Object[] {value});
        }
    }
}
