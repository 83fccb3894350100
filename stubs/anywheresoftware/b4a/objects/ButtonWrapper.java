// Stands in for B4A's ButtonWrapper (Core library): a real android.widget.Button.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) setObject(new Button(viewContext(ba)));
        super.innerInitialize(ba, eventName, true);
    }
}
