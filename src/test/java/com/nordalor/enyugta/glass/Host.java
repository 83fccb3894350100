/*
 * Stands in for the Android system in tests. start clears the app's static state through
 * newProcess, launches main and pumps. pump idles the main looper in 10 ms steps and drains the
 * shadow application's queues: started services are created or sent another start command, stopped
 * ones are destroyed, started activities are built and pushed onto the activities stack, and a
 * finishing top activity is destroyed and the one below it restarted. describe prints the visible
 * screen as text.
 */
package com.nordalor.enyugta.glass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Does what Android would for the program: starts main, runs the looper, creates started services, launches started activities. */
public class Host {
    /**
     * A stack whose last entry is the top activity.
     */
    public final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * One controller per service class; a later start of the same class reuses it.
     */
    public final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Started intents that no activity of the program answers (system screens, other apps). */
    public final ArrayList<Intent> external = new ArrayList<>();

    public static Host start() {
        // Setting the system property "log" to true sends Robolectric's log to standard output.
        if (Boolean.getBoolean("log"))
            org.robolectric.shadows.ShadowLog.stream = System.out;
        // Must run before main is launched, so statics left by an earlier test are not seen.
        newProcess();
        // main's update check on every resume reads the version file from here: this machine, where nothing answers
        // unless a test serves one
        svchatter._verurl = "http://127.0.0.1:9/versions/";
        Host h = new Host();
        h.launch(new Intent(RuntimeEnvironment.getApplication(), main.class));
        h.pump();
        return h;
    }

    /**
     * Robolectric keeps static fields between tests: start each test as a new process would, with the modules'
     * process state and the starter hand-off cleared (process globals are built again by main).
     */
    static void newProcess() {
        // Read relative to the working directory, so the tests find the compiled app classes only
        // when run from the project root.
        java.io.File dir = new java.io.File("target/classes/com/nordalor/enyugta/glass");
        String[] names = dir.list();
        try {
            for (String n : names) {
                // Skips non-class files and nested classes, whose names contain '$'.
                if (!n.endsWith(".class") || n.contains("$"))
                    continue;
                // Removes the six characters of ".class" to get the class name.
                Class<?> c = Class.forName("com.nordalor.enyugta.glass." + n.substring(0, n.length() - 6));
                if (!Activity.class.isAssignableFrom(c) && !Service.class.isAssignableFrom(c))
                    continue;
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Only static, non-final fields are touched, and of those only the names in
                    // the switch; every other field keeps its value.
                    if (!java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m))
                        continue;
                    Object v;
                    switch (f.getName()) {
                        case "processBA": case "mostCurrent": case "previousOne": v = null; break;
                        case "isFirst": v = true; break;
                        case "afterFirstLayout": case "processGlobalsRun": case "dontPause": v = false; break;
                        default: continue;
                    }
                    f.setAccessible(true);
                    f.set(null, v);
                }
            }
            // Clears the starter hand-off flags, so the starter service is requested and created
            // again as in a new process.
            Class<?> sh = Class.forName("anywheresoftware.b4a.objects.ServiceHelper$StarterHelper");
            for (String n : new String[] {"starterCreated", "starterRequested"}) {
                java.lang.reflect.Field f = sh.getDeclaredField(n);
                f.setAccessible(true);
                f.set(null, false);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity on top. */
    public Activity top() {
        // Null when no activity is on the stack.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Runs the main looper (for the given time at least) and handles started services and activities until all is quiet. */
    public void pump(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        long left = ms;
        // At most 400 rounds of 10 ms, so one call idles at most 4000 ms of looper time; pump(100)
        // runs at least 10 rounds, then stops at the first round with nothing to do.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            left -= 10;
            // Only started services, started activities and a finishing top mark a round busy;
            // stopped services do not keep the loop going.
            boolean busy = false;
            Intent si;
            while ((si = shadowOf(app).getNextStartedService()) != null) {
                busy = true;
                startService(si);
            }
            while ((si = shadowOf(app).getNextStoppedService()) != null) {
                // remove gives null for a service that this Host never started, and then nothing
                // is destroyed.
                ServiceController<? extends Service> sc = services.remove(className(si));
                if (sc != null)
                    sc.destroy();
            }
            Intent ai;
            while ((ai = shadowOf(app).getNextStartedActivity()) != null) {
                busy = true;
                // An intent with no component cannot be built as an activity, so it is only
                // recorded.
                if (ai.getComponent() == null)
                    external.add(ai);
                else
                    launch(ai);
            }
            // Handles one finishing activity per round; the next round checks the new top.
            if (!activities.isEmpty() && top().isFinishing()) {
                busy = true;
                ActivityController<? extends Activity> c = activities.remove(activities.size() - 1);
                c.pause().stop().destroy();
                if (!activities.isEmpty())
                    activities.get(activities.size() - 1).restart().resume();
            }
            if (!busy && left <= 0)
                break;
        }
    }

    public void pump() {
        pump(100);
    }

    private Class<?> className(Intent in) {
        try {
            return Class.forName(in.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent in) {
        Class<? extends Service> cls = (Class<? extends Service>) className(in);
        ServiceController<? extends Service> sc = services.get(cls);
        // The first start creates the service; a later one only gives the existing controller the
        // new intent.
        if (sc == null) {
            sc = Robolectric.buildService(cls, in).create();
            services.put(cls, sc);
        } else
            sc.withIntent(in);
        // Every start command is sent with flags 0 and start id 1.
        sc.startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent in) {
        Class<? extends Activity> cls = (Class<? extends Activity>) className(in);
        // Pauses and stops the current top before the new activity is set up.
        if (!activities.isEmpty())
            activities.get(activities.size() - 1).pause().stop();
        activities.add(Robolectric.buildActivity(cls, in).setup());
    }

    /** The screen's views, one a line: name (the module field bound to it), type, text. */
    public static String describe(Activity a) {
        HashMap<View, String> names = new HashMap<>();
        for (java.lang.reflect.Field f : a.getClass().getFields()) {
            try {
                // Static fields are read with no instance.
                Object w = f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : a);
                if (w != null && !(w instanceof anywheresoftware.b4a.ObjectWrapper)) {
                    try {
                        // A custom view is described through its _mbase panel; objects without
                        // that field are skipped.
                        w = w.getClass().getField("_mbase").get(w); // a custom view: its base panel
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                }
                if (w instanceof anywheresoftware.b4a.ObjectWrapper) {
                    Object v = ((anywheresoftware.b4a.AbsObjectWrapper<?>) w).getObjectOrNull();
                    if (v instanceof View)
                        names.put((View) v, f.getName().substring(1));
                }
            } catch (Exception e) {
                // not a readable wrapper
            }
        }
        StringBuilder sb = new StringBuilder();
        describe(a.getWindow().getDecorView(), names, sb, "");
        return sb.toString();
    }

    private static void describe(View v, HashMap<View, String> names, StringBuilder sb, String indent) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE)
            return;
        String name = names.get(v);
        // Only named views and TextViews get a line; other groups pass their children through.
        if (name != null || v instanceof TextView) {
            sb.append(indent).append(name == null ? "-" : name).append(' ').append(v.getClass().getSimpleName());
            if (v instanceof TextView)
                sb.append(" \"").append(((TextView) v).getText()).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                describe(((ViewGroup) v).getChildAt(i), names, sb, name == null ? indent : indent + "  ");
    }
}
