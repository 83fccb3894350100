// Stands in for B4A's anywheresoftware.b4a.objects.ServiceHelper: the helper a generated service holds
// (foreground start/stop) and StarterHelper, which makes the starter service run before the first activity's
// layout and before the other services' create/start events.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Object service) {
        this.service = (Service) service;
        BA.setApplication(this.service);
    }

    private static boolean handlerInstalled;

    /**
     * Installs the process's handler of uncaught exceptions: the starter's Application_Error sub (when there is one)
     * gets the exception and its stack trace; when it returns true the exception goes on to the previous handler.
     */
    public static synchronized void init() {
        if (handlerInstalled) {
            return;
        }
        handlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                boolean passOn = true;
                try {
                    BA starter = anywheresoftware.b4a.keywords.Common.targetBA(null, "starter");
                    if (starter != null && starter.subExists("application_error")) {
                        java.io.StringWriter sw = new java.io.StringWriter();
                        e.printStackTrace(new java.io.PrintWriter(sw));
                        Object r = starter.raiseEvent2(null, true, "application_error", false, new B4AException(e),
                                sw.toString());
                        passOn = !Boolean.FALSE.equals(r);
                    }
                } catch (Throwable inner) {
                    BA.LogInfo("Application_Error failed: " + inner);
                }
                if (passOn && previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    public void StopForeground(int id) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /** Services here are never put in the foreground automatically, so there is no automatic foreground to end. */
    public void StopAutomaticForeground() {
    }

    public static class StarterHelper {
        private static boolean starterCreated;
        private static boolean starterRequested;
        private static final ArrayList<Runnable> waitingForStarter = new ArrayList<>();

        private static Class<?> starterClass() {
            try {
                return Class.forName(BA.applicationContext.getPackageName() + ".starter");
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** True when the starter service has run its create (or the app has none). */
        private static boolean starterReady() {
            if (starterCreated) {
                return true;
            }
            if (starterClass() == null) {
                starterCreated = true;
            }
            return starterCreated;
        }

        private static void startStarter(Context ctx) {
            if (!starterRequested) {
                starterRequested = true;
                ctx.startService(new Intent(ctx, starterClass()));
            }
        }

        /**
         * Called by an activity's onCreate. When the starter already ran, returns true (the caller posts
         * waitForLayout itself); otherwise starts the starter, keeps waitForLayout until its create ends and returns false.
         */
        public static boolean startFromActivity(Object activity, BA processBA, Runnable waitForLayout, boolean unused) {
            BA.setApplication((Context) activity);
            if (starterReady()) {
                return true;
            }
            waitingForStarter.add(waitForLayout);
            startStarter((Context) activity);
            return false;
        }

        /** Called by a (non-starter) service's onCreate: true when its create event may run now. */
        public static boolean startFromServiceCreate(BA processBA, boolean unused) {
            if (starterReady()) {
                return true;
            }
            startStarter(processBA.context);
            return false;
        }

        /** Called by a service's onStartCommand: runs handleStart now and returns true when the starter ran, else false. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (starterReady()) {
                handleStart.run();
                return true;
            }
            startStarter(processBA.context);
            return false;
        }

        public static void addWaitForLayout(Runnable r) {
            waitingForStarter.add(r);
        }

        /** The queued create/start of a service has run. */
        public static void removeWaitForLayout() {
        }

        /** Called at the end of the starter's onCreate: releases the activities and services that waited for it. */
        public static boolean runWaitForLayouts() {
            starterCreated = true;
            starterRequested = true;
            ArrayList<Runnable> l = new ArrayList<>(waitingForStarter);
            waitingForStarter.clear();
            for (Runnable r : l) {
                BA.handler.post(r);
            }
            return true;
        }

        /** The intent a service was started with; a broadcast forwarded by a module's receiver is unwrapped. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null) {
                Parcelable inner = intent.hasExtra("b4a_internal_intent")
                        ? intent.getParcelableExtra("b4a_internal_intent") : null;
                iw.setObject(inner instanceof Intent ? (Intent) inner : intent);
            }
            return iw;
        }

        /** A module's broadcast receiver starts its service with the received intent inside. */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean starter, Class<?> unused) {
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    context.startService(intent);
                } catch (IllegalStateException e) {
                    context.startForegroundService(intent);
                }
            } else {
                context.startService(intent);
            }
        }
    }
}
