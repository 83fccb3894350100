// Stands in for B4A's BitmapDrawable wrapper (Core library): wraps android.graphics.drawable.BitmapDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class BitmapDrawable extends AbsObjectWrapper<Drawable> {
    public void Initialize(Bitmap bitmap) {
        setObject(new android.graphics.drawable.BitmapDrawable(BA.applicationContext == null ? null
                : BA.applicationContext.getResources(), bitmap));
    }

    public int getGravity() { return ((android.graphics.drawable.BitmapDrawable) getObject()).getGravity(); }

    public void setGravity(int gravity) {
        ((android.graphics.drawable.BitmapDrawable) getObject()).setGravity(gravity);
    }
}
