// Stands in for B4A's ConcreteViewWrapper (Core library): a wrapper of any android.view.View.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;

public class ConcreteViewWrapper extends ViewWrapper<View> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) setObject(new View(viewContext(ba)));
        super.innerInitialize(ba, eventName, true);
    }
}
