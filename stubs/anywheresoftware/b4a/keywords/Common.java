// Stands in for B4A's anywheresoftware.b4a.keywords.Common: the language keywords the generated code calls
// (Wait For / Sleep / CallSub*, starting activities and services, formatting, dialogs, toasts, conversions).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final String QUOTE = "\"";
    public static final String TAB = "\t";
    public static Locale stringLocale = Locale.US;
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static final KeyCodes KeyCodes = null;
    public static final DialogResponse DialogResponse = null;
    public static final DateTime DateTime = null;
    public static final Bit Bit = null;
    public static final Regex Regex = null;
    public static final File File = null;
    public static final B4AApplication Application = null;
    public static final TypefaceWrapper Typeface = null;
    private static final Random random = new Random();
    private static WeakReference<ProgressDialog> progress;

    // ---------------- resumable subs ----------------

    /** Wrapper returned by a resumable sub that returns a value; callers Wait For its "complete" event. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
        public boolean getCompleted() {
            return getObject().completed;
        }
    }

    /** The resumable sub rs waits until event is raised (by sender, when one is named) through ba's module. */
    public static void WaitFor(String event, BA ba, Object rs, Object sender) {
        BA.Waits.add(ba, event, (BA.ResumableSub) rs, sender);
    }

    /** Resumes rs after ms milliseconds on the main looper (after the module resumes when it is paused). */
    public static void Sleep(final BA ba, final Object rs, int ms) {
        final BA.ResumableSub sub = (BA.ResumableSub) rs;
        BA.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ba.runWhenNotPaused(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sub.resume(ba, null);
                        } catch (RuntimeException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }, Math.max(0, ms));
    }

    /** Marks rs completed and raises "complete" with value for whoever waits for it (after the caller got the wrapper). */
    public static void ReturnFromResumableSub(Object rs, final Object value) {
        final BA.ResumableSub sub = (BA.ResumableSub) rs;
        if (sub.completed) {
            return;
        }
        sub.completed = true;
        BA.handler.post(new Runnable() {
            @Override
            public void run() {
                BA.Waits.complete(sub, value);
            }
        });
    }

    // ---------------- calling subs of other modules ----------------

    /** The BA that handles subs of a module given as class, class name, intent-less module object or class instance. */
    public static BA targetBA(BA ba, Object module) {
        if (module instanceof ObjectWrapper && !(module instanceof B4AClass)) {
            module = ((ObjectWrapper<?>) module).getObject();
        }
        if (module instanceof B4AClass) {
            return ((B4AClass) module).getBA();
        }
        Class<?> c = moduleClass(module);
        if (c == null) {
            return null;
        }
        try {
            Field f = c.getField("processBA");
            return (BA) f.get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static Class<?> moduleClass(Object module) {
        if (module instanceof Class) {
            return (Class<?>) module;
        }
        if (module instanceof String) {
            String name = (String) module;
            if (name.indexOf('.') < 0) {
                name = BA.applicationContext.getPackageName() + "." + name.toLowerCase(BA.cul);
            }
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Module not found: " + module);
            }
        }
        return null;
    }

    private static Object callSub(BA ba, Object module, Object subName, Object... args) {
        String sub = String.valueOf(subName);
        BA target = targetBA(ba, module);
        if (target == null) {
            return "";
        }
        if (target.eventsTarget == null && target.isActivityPaused() && isActivity(module)) {
            return "";
        }
        Object r = target.raiseEvent2(null, true, sub, false, args);
        return r == null ? "" : r;
    }

    private static boolean isActivity(Object module) {
        Class<?> c = moduleClass(module);
        return c != null && Activity.class.isAssignableFrom(c);
    }

    public static Object CallSubNew(BA ba, Object module, Object sub) {
        return callSub(ba, module, sub);
    }

    public static Object CallSubNew2(BA ba, Object module, Object sub, Object arg1) {
        return callSub(ba, module, sub, arg1);
    }

    public static Object CallSubNew3(BA ba, Object module, Object sub, Object arg1, Object arg2) {
        return callSub(ba, module, sub, arg1, arg2);
    }

    public static Object CallSub(BA ba, Object module, Object sub) {
        return callSub(ba, module, sub);
    }

    /** Calls the sub on the main looper once the target module runs (starting a service or activity when needed). */
    public static void CallSubDelayed(BA ba, Object module, Object sub) {
        callSubDelayed(ba, module, sub, new Object[0]);
    }

    public static void CallSubDelayed2(BA ba, Object module, Object sub, Object arg1) {
        callSubDelayed(ba, module, sub, new Object[] {arg1});
    }

    public static void CallSubDelayed3(BA ba, Object module, Object sub, Object arg1, Object arg2) {
        callSubDelayed(ba, module, sub, new Object[] {arg1, arg2});
    }

    private static void callSubDelayed(final BA ba, final Object module, Object subName, final Object[] args) {
        final String sub = String.valueOf(subName);
        BA.handler.post(new Runnable() {
            int tries;

            @Override
            public void run() {
                BA target = targetBA(ba, module);
                Class<?> c = module instanceof B4AClass ? null : moduleClass(module instanceof ObjectWrapper
                        ? ((ObjectWrapper<?>) module).getObject() : module);
                boolean ready = target != null;
                if (c != null && ready && target.isActivityPaused()) {
                    ready = false;
                }
                if (c != null && ready && Service.class.isAssignableFrom(c) && !serviceRunning(c)) {
                    ready = false;
                }
                if (!ready) {
                    if (c == null || tries > 200) {
                        BA.LogInfo("CallSubDelayed: module not available, " + sub + " skipped.");
                        return;
                    }
                    if (tries == 0) {
                        if (Activity.class.isAssignableFrom(c)) {
                            StartActivity(ba, c);
                        } else if (Service.class.isAssignableFrom(c)) {
                            StartService(ba, c);
                        }
                    }
                    tries++;
                    BA.handler.postDelayed(this, 10);
                    return;
                }
                target.raiseEvent2(null, true, sub, false, args);
            }
        });
    }

    private static boolean serviceRunning(Class<?> c) {
        try {
            Field f = c.getDeclaredField("mostCurrent");
            f.setAccessible(true);
            return f.get(null) != null;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean SubExists(BA ba, Object module, String sub) {
        BA target = targetBA(ba, module);
        return target != null && target.subExists(sub);
    }

    public static boolean IsPaused(BA ba, Object module) {
        BA target = targetBA(ba, module);
        if (target == null) {
            return true;
        }
        return target.isActivityPaused();
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static B4AException LastException(BA ba) {
        Exception e = ba == null ? null : ba.getLastException();
        return new B4AException(e);
    }

    // ---------------- activities and services ----------------

    private static Context startContext(BA ba) {
        if (ba != null && ba.context != null) {
            return ba.context;
        }
        return BA.applicationContext;
    }

    private static Intent moduleIntent(Context ctx, Object module) {
        if (module instanceof ObjectWrapper) {
            module = ((ObjectWrapper<?>) module).getObject();
        }
        if (module instanceof Intent) {
            return (Intent) module;
        }
        Class<?> c = moduleClass(module);
        if (c == null) {
            throw new RuntimeException("Cannot start: " + module);
        }
        return new Intent(ctx, c);
    }

    public static void StartActivity(BA ba, Object activity) {
        Context ctx = startContext(ba);
        Intent i = moduleIntent(ctx, activity);
        Activity current = currentActivity(ba);
        if (current != null) {
            current.startActivity(i);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        }
    }

    private static Activity currentActivity(BA ba) {
        if (ba == null) {
            return null;
        }
        if (ba.activity != null) {
            return ba.activity;
        }
        if (ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null) {
            BA a = ba.sharedProcessBA.activityBA.get();
            if (a != null) {
                return a.activity;
            }
        }
        return null;
    }

    public static void StartService(BA ba, Object service) {
        Context ctx = startContext(ba);
        ctx.startService(moduleIntent(ctx, service));
    }

    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
        StartService(ba, service);
    }

    public static void StopService(BA ba, Object service) {
        Context ctx = startContext(ba);
        ctx.stopService(moduleIntent(ctx, service));
    }

    // ---------------- logging ----------------

    public static void LogImpl(String id, String message, int color) {
        BA.Log(message);
    }

    public static void Log(String message) {
        BA.Log(message);
    }

    // ---------------- strings and numbers ----------------

    /** The value as a smart string ($"..."$) shows it: plain, date, time, datetime, xml or min-ints.max-fractions. */
    public static String SmartStringFormatter(String format, Object value) {
        if (format == null || format.length() == 0) {
            return BA.ObjectToString(value);
        }
        String f = format.toLowerCase(BA.cul);
        if (f.equals("date")) {
            return DateTime.Date(BA.ObjectToLongNumber(value));
        }
        if (f.equals("time")) {
            return DateTime.Time(BA.ObjectToLongNumber(value));
        }
        if (f.equals("datetime")) {
            long t = BA.ObjectToLongNumber(value);
            return DateTime.Date(t) + " " + DateTime.Time(t);
        }
        if (f.equals("xml")) {
            return BA.ObjectToString(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
        }
        int dot = f.indexOf('.');
        if (dot > 0 && IsNumber(f)) {
            int minInts = Integer.parseInt(f.substring(0, dot));
            int maxFracs = Integer.parseInt(f.substring(dot + 1));
            return NumberFormat(BA.ObjectToNumber(value), minInts, maxFracs);
        }
        throw new RuntimeException("Unknown smart string format: " + format);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
            boolean groupingUsed) {
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(java.math.RoundingMode.HALF_UP);
        df.setMinimumIntegerDigits(minimumIntegers);
        df.setMaximumFractionDigits(maximumFractions);
        df.setMinimumFractionDigits(minimumFractions);
        df.setGroupingUsed(groupingUsed);
        df.setGroupingSize(3);
        String s = df.format(number);
        if (s.startsWith("-") && BA.ObjectToNumber(s.replace(",", "")) == 0) {
            s = s.substring(1);
        }
        return s;
    }

    public static boolean IsNumber(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        if (t.length() == 0 || t.endsWith("d") || t.endsWith("D") || t.endsWith("f") || t.endsWith("F")) {
            return false;
        }
        try {
            Double.parseDouble(t);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset)
            throws UnsupportedEncodingException {
        // Android (ICU) finds a charset by its name ignoring spaces, e.g. "ISO 8859-1"
        return new String(data, start, length, charset.replace(' ', '-'));
    }

    public static String GetType(Object o) {
        if (o == null) {
            return "null";
        }
        return o.getClass().getName();
    }

    public static Object IIf(boolean condition, Object ifTrue, Object ifFalse) {
        return condition ? ifTrue : ifFalse;
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static List ArrayToList(Object array) {
        ArrayList<Object> l = new ArrayList<>();
        if (array != null) {
            int n = Array.getLength(array);
            for (int i = 0; i < n; i++) {
                l.add(Array.get(array, i));
            }
        }
        List list = new List();
        list.setObject(l);
        return list;
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // ---------------- math ----------------

    public static double Abs(double n) {
        return Math.abs(n);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Floor(double n) {
        return Math.floor(n);
    }

    public static double Ceil(double n) {
        return Math.ceil(n);
    }

    public static long Round(double n) {
        return Math.round(n);
    }

    /** Rounds half up on the number's decimal form (1.005 gives 1.01), so money amounts round as written. */
    public static double Round2(double n, int digits) {
        if (Double.isNaN(n) || Double.isInfinite(n)) {
            return n;
        }
        return java.math.BigDecimal.valueOf(n).setScale(digits, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static double Sqrt(double n) {
        return Math.sqrt(n);
    }

    public static double Power(double b, double e) {
        return Math.pow(b, e);
    }

    /** Random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min);
    }

    // ---------------- screen ----------------

    public static int DipToCurrent(int length) {
        return (int) (length * Density);
    }

    private static android.view.View screenView(BA ba) {
        Activity a = currentActivity(ba);
        if (a != null && a.getWindow() != null) {
            return a.getWindow().getDecorView();
        }
        return null;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        android.view.View v = screenView(ba);
        int w = v != null && v.getWidth() > 0 ? v.getWidth()
                : startContext(ba).getResources().getDisplayMetrics().widthPixels;
        return (int) (percent / 100f * w);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        android.view.View v = screenView(ba);
        int h = v != null && v.getHeight() > 0 ? v.getHeight()
                : startContext(ba).getResources().getDisplayMetrics().heightPixels;
        return (int) (percent / 100f * h);
    }

    // ---------------- dialogs and toasts ----------------

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogShow2(ba, text, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        Activity a = currentActivity(ba);
        if (a == null || a.isFinishing()) {
            return;
        }
        ProgressDialog d = new ProgressDialog(a);
        d.setMessage(text);
        d.setIndeterminate(true);
        d.setCancelable(cancelable);
        d.show();
        progress = new WeakReference<>(d);
    }

    public static void ProgressDialogHide() {
        ProgressDialog d = progress == null ? null : progress.get();
        progress = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (RuntimeException e) {
                // window already gone with its activity
            }
        }
    }

    /** Modal message box: returns after it was answered. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox.show(ba, message, title, "OK", "", "", null);
    }

    /** Modal message box with up to three buttons: returns the DialogResponse of the answer. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        return Msgbox.show(ba, message, title, positive, cancel, negative, icon);
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return B4XViewWrapper.XUI.MsgboxAsync(ba, message, title);
    }

    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        return B4XViewWrapper.XUI.Msgbox2Async(ba, message, title, positive, cancel, negative, icon);
    }

    /** Modal list: returns the chosen index, or DialogResponse.CANCEL. */
    public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
        ArrayList<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < items.getSize(); i++) {
            texts.add(BA.ObjectToCharSequence(items.Get(i)));
        }
        return Msgbox.showList(ba, texts.toArray(new CharSequence[0]), title, checkedItem);
    }

    // ---------------- bitmaps ----------------

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
            boolean keepAspectRatio) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeResize(dir, fileName, width, height, keepAspectRatio);
        return b;
    }
}
