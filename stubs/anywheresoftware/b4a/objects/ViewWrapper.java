// Stands in for B4A's ViewWrapper (Core library): the base of every view wrapper. Wraps a real
// android.view.View, positions it inside a BALayout and raises the view's events by name.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** The context views are created in: the activity of the BA, else the activity of its process. */
    public static Context viewContext(BA ba) {
        if (ba.context instanceof Activity) return ba.context;
        if (ba.activity != null) return ba.activity;
        if (ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null) {
            BA a = ba.sharedProcessBA.activityBA.get();
            if (a != null) {
                if (a.activity != null) return a.activity;
                if (a.context != null) return a.context;
            }
        }
        return ba.context != null ? ba.context : BA.applicationContext;
    }

    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName == null ? "" : eventName.toLowerCase(BA.cul), false);
    }

    /** Subclasses create their view when keepOldObject is false, then call this to add the listeners. */
    protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        final T v = getObject();
        v.setId(++lastId);
        setListeners(v, ba, eventName);
    }

    /** Adds the click, long click, focus and touch listeners for the subs that exist. */
    static void setListeners(final View v, final BA ba, final String eventName) {
        if (ba == null || eventName == null || eventName.length() == 0) return;
        if (ba.subExists(eventName + "_click")) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(v, eventName + "_click");
                }
            });
        }
        if (ba.subExists(eventName + "_longclick")) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(v, eventName + "_longclick");
                    return true;
                }
            });
        }
        if (ba.subExists(eventName + "_focuschanged")) {
            v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    ba.raiseEvent(v, eventName + "_focuschanged", hasFocus);
                }
            });
        }
        if (ba.subExists(eventName + "_touch")) {
            v.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent e) {
                    Object r = ba.raiseEvent(v, eventName + "_touch", e.getAction(), e.getX(), e.getY());
                    return !(r instanceof Boolean) || (Boolean) r;
                }
            });
        }
    }

    public static int leftOf(View v) {
        return v.getLayoutParams() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) v.getLayoutParams()).left : v.getLeft();
    }

    public static int topOf(View v) {
        return v.getLayoutParams() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) v.getLayoutParams()).top : v.getTop();
    }

    public static int widthOf(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p != null && p.width >= 0 ? p.width : v.getWidth();
    }

    public static int heightOf(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        return p != null && p.height >= 0 ? p.height : v.getHeight();
    }

    public static void setLayout(View v, int left, int top, int width, int height) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        // A size read back unchanged from a MATCH_PARENT / WRAP_CONTENT view keeps that setting.
        if (p != null && p.width < 0 && width == widthOf(v)) width = p.width;
        if (p != null && p.height < 0 && height == heightOf(v)) height = p.height;
        if (p == null || p instanceof BALayout.LayoutParams || v.getParent() instanceof BALayout) {
            v.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
        } else {
            // Another ViewGroup (a ScrollView's panel, a list's row) places the view itself: only the size applies.
            p.width = width;
            p.height = height;
            v.setLayoutParams(p);
        }
        v.requestLayout();
    }

    public int getLeft() { return leftOf(getObject()); }
    public int getTop() { return topOf(getObject()); }
    public int getWidth() { return widthOf(getObject()); }
    public int getHeight() { return heightOf(getObject()); }

    public void setLeft(int left) { View v = getObject(); setLayout(v, left, topOf(v), widthOf(v), heightOf(v)); }
    public void setTop(int top) { View v = getObject(); setLayout(v, leftOf(v), top, widthOf(v), heightOf(v)); }
    public void setWidth(int width) { View v = getObject(); setLayout(v, leftOf(v), topOf(v), width, heightOf(v)); }
    public void setHeight(int height) { View v = getObject(); setLayout(v, leftOf(v), topOf(v), widthOf(v), height); }

    public void SetLayout(int left, int top, int width, int height) { setLayout(getObject(), left, top, width, height); }

    /**
     * The duration is ignored here, so the view jumps to its new place and size at once, unlike
     * B4A, which animates the change over duration milliseconds.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        setLayout(getObject(), left, top, width, height);
    }

    public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean visible) { getObject().setVisibility(visible ? View.VISIBLE : View.GONE); }

    public boolean getEnabled() { return getObject().isEnabled(); }
    public void setEnabled(boolean enabled) { getObject().setEnabled(enabled); }

    public Object getTag() { return getObject().getTag(); }
    public void setTag(Object tag) { getObject().setTag(tag); }

    public void setColor(int color) { getObject().setBackground(new ColorDrawable(color)); }

    public Drawable getBackground() { return getObject().getBackground(); }
    public void setBackground(Drawable d) { getObject().setBackground(d); }

    public void setElevation(float e) { getObject().setElevation(e); }

    public void BringToFront() {
        View v = getObject();
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(v);
            ((ViewGroup) p).addView(v);
        }
    }

    public void RemoveView() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    public void Invalidate() { getObject().invalidate(); }

    public boolean RequestFocus() {
        View v = getObject();
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        return v.requestFocus();
    }
}
