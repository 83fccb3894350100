// Stands in for B4A's LabelWrapper (Core library): a real android.widget.TextView.
package anywheresoftware.b4a.objects;

import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            TextView t = new TextView(viewContext(ba));
            t.setGravity(Gravity.LEFT | Gravity.TOP);
            setObject(t);
        }
        super.innerInitialize(ba, eventName, true);
    }
}
