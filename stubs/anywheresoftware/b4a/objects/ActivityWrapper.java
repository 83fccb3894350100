// Stands in for B4A's ActivityWrapper (Core library): the activity's root BALayout (the content
// view the activity set) plus the activity members (Finish, Title, background image).
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper() {
    }

    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        if (ba.vg != null) {
            setObject(ba.vg);
        } else {
            ViewGroup content = (ViewGroup) activity(ba).findViewById(android.R.id.content);
            View root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
            setObject(root instanceof ViewGroup ? (ViewGroup) root : content);
        }
        setListeners(getObject(), ba, name == null ? "" : name.toLowerCase(BA.cul));
    }

    private static Activity activity(BA ba) {
        return (Activity) viewContext(ba);
    }

    private Activity activity() {
        return (Activity) getObject().getContext();
    }

    public void Finish() { activity().finish(); }

    public String getTitle() { return String.valueOf(activity().getTitle()); }
    public void setTitle(CharSequence title) { activity().setTitle(title); }

    @Override
    public int getWidth() {
        int w = getObject().getWidth();
        return w > 0 ? w : getObject().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        int h = getObject().getHeight();
        return h > 0 ? h : getObject().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getLeft() { return 0; }

    @Override
    public int getTop() { return 0; }

    public BitmapDrawable SetBackgroundImageNew(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable();
        bd.Initialize(bitmap);
        getObject().setBackground(bd.getObject());
        return bd;
    }
}
