// Stands in for androidx.appcompat.app.AlertDialog (served only as an .aar, which this jar build does not put on its
// class path; the real one also wants an AppCompat theme, and the manifest gives the framework's): the framework dialog
// under the androidx name, as the card-terminal SDK's OperationActivity builds it.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
