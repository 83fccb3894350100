// Stands in for androidx.core.app.ActivityCompat (Google Maven only, not reachable here); the card-terminal SDK
// calls only requestPermissions, which the framework's Activity does.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
