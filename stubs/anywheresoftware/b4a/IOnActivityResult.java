// Stands in for B4A's anywheresoftware.b4a.IOnActivityResult: receives the result of an activity started for result.
package anywheresoftware.b4a;

import android.content.Intent;

public interface IOnActivityResult {
    void ResultArrived(int resultCode, Intent intent);
}
