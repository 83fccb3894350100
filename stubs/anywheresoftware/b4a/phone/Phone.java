// Stands in for B4A's anywheresoftware.b4a.phone.Phone: device facts (android.os.Build), settings, data state,
// broadcasts, shell commands and the partial wake lock.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;

public class Phone {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A system setting (Settings.System, then Settings.Secure, then Settings.Global), "" when not set. */
    public static String GetSettings(String name) {
        android.content.ContentResolver cr = BA.applicationContext.getContentResolver();
        String v = Settings.System.getString(cr, name);
        if (v == null) {
            v = Settings.Secure.getString(cr, name);
        }
        if (v == null) {
            v = Settings.Global.getString(cr, name);
        }
        return v == null ? "" : v;
    }

    /** Mobile data state: CONNECTED, CONNECTING, DISCONNECTED or SUSPENDED. */
    public String GetDataState() {
        TelephonyManager tm = (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        int s = tm == null ? TelephonyManager.DATA_DISCONNECTED : tm.getDataState();
        switch (s) {
            case TelephonyManager.DATA_CONNECTED:
                return "CONNECTED";
            case TelephonyManager.DATA_CONNECTING:
                return "CONNECTING";
            case TelephonyManager.DATA_SUSPENDED:
                return "SUSPENDED";
            default:
                return "DISCONNECTED";
        }
    }

    public void SendBroadcastIntent(Intent intent) {
        BA.applicationContext.sendBroadcast(intent);
    }

    /** Runs a command and waits for it; its output and error text are appended to the StringBuilders given. */
    public static int Shell(String command, String[] args, Object stdOut, Object stdErr) throws IOException, InterruptedException {
        ArrayList<String> cmd = new ArrayList<>();
        if (args == null) {
            cmd.addAll(Arrays.asList(command.trim().split("\\s+")));
        } else {
            cmd.add(command);
            cmd.addAll(Arrays.asList(args));
        }
        Process p = new ProcessBuilder(cmd).start();
        String out = readAll(p.getInputStream());
        String err = readAll(p.getErrorStream());
        int rc = p.waitFor();
        append(stdOut, out);
        append(stdErr, err);
        return rc;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            bo.write(b, 0, n);
        }
        in.close();
        return bo.toString("UTF-8");
    }

    private static void append(Object target, String text) {
        if (target instanceof ObjectWrapper) {
            target = ((ObjectWrapper<?>) target).getObject();
        }
        if (target instanceof StringBuilder) {
            ((StringBuilder) target).append(text);
        }
    }

    public static class PhoneWakeState {
        private static PowerManager.WakeLock partialLock;

        public static void PartialLock(BA ba) {
            if (partialLock == null) {
                PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
                partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:partial");
            }
            if (!partialLock.isHeld()) {
                partialLock.acquire();
            }
        }

        public static void ReleasePartialLock() {
            if (partialLock != null && partialLock.isHeld()) {
                partialLock.release();
            }
        }
    }
}
