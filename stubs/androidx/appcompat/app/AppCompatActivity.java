// Stands in for androidx.appcompat.app.AppCompatActivity (Google Maven only, not reachable here); the card-terminal
// SDK's OperationActivity extends it and uses only what android.app.Activity offers.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
