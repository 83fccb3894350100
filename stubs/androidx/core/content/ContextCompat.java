// Stands in for androidx.core.content.ContextCompat (served only as an .aar, which this jar build does not put on its
// class path); the card-terminal SDK calls only checkSelfPermission, which the framework's Context does.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
