// Stands in for androidx.appcompat.app.AppCompatActivity (served only as an .aar, which this jar build does not put on
// its class path; the real one also wants an AppCompat theme, and the manifest gives the framework's);
// the card-terminal SDK's OperationActivity extends it and uses only what android.app.Activity offers.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
