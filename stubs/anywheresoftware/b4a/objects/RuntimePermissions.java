// Stands in for B4A's anywheresoftware.b4a.objects.RuntimePermissions: Android's runtime permission check and request.
// The result arrives as activity_permissionresult (permission, granted) on the BA that asked.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    private static final class Pending {
        final BA ba;
        final String permission;
        Pending(BA ba, String permission) {
            this.ba = ba;
            this.permission = permission;
        }
    }

    private static final ArrayList<Pending> pending = new ArrayList<>();

    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Raises activity_permissionresult at once when granted; otherwise asks through the current activity. */
    public void CheckAndRequest(BA ba, String permission) {
        if (Check(permission)) {
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false,
                    new Object[] {permission, true});
            return;
        }
        Activity a = ba.activity;
        if (a == null && ba.sharedProcessBA.activityBA != null && ba.sharedProcessBA.activityBA.get() != null) {
            a = ba.sharedProcessBA.activityBA.get().activity;
        }
        if (a == null) {
            BA.LogInfo("No activity to ask for " + permission + ": denied.");
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false,
                    new Object[] {permission, false});
            return;
        }
        synchronized (pending) {
            pending.add(new Pending(ba, permission));
        }
        a.requestPermissions(new String[] {permission}, 1);
    }

    /**
     * Called by BA when an activity raises activity_permissionresult: returns the BA that asked for this permission
     * (and forgets the request), or null.
     */
    public static BA takeRequester(String permission) {
        synchronized (pending) {
            for (int i = 0; i < pending.size(); i++) {
                if (pending.get(i).permission.equals(permission)) {
                    return pending.remove(i).ba;
                }
            }
        }
        return null;
    }

    /** The app's folder on the external storage (created when missing), or the internal files folder without one. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        Context c = BA.applicationContext;
        File dir = c.getExternalFilesDir(null);
        if (dir == null) {
            dir = c.getFilesDir();
        }
        if (subFolder != null && subFolder.length() > 0) {
            dir = new File(dir, subFolder);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
