// Stands in for androidx.core.app.ActivityCompat (served only as an .aar, which this jar build does not put on its
// class path); the card-terminal SDK calls only requestPermissions, which the framework's Activity does.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
