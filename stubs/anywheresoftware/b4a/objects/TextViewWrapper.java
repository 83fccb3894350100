// Stands in for B4A's TextViewWrapper (Core library): text members shared by Label, Button and
// EditText wrappers, on a real android.widget.TextView.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
    public String getText() { return String.valueOf(getObject().getText()); }
    public void setText(CharSequence text) { getObject().setText(text == null ? "" : text); }

    public void setTextColor(int color) { getObject().setTextColor(color); }

    /** Text size in sp, as the designer gives it. */
    public float getTextSize() {
        T v = getObject();
        return v.getTextSize() / v.getResources().getDisplayMetrics().scaledDensity;
    }
    public void setTextSize(float size) { getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size); }

    public Typeface getTypeface() { return getObject().getTypeface(); }
    public void setTypeface(Typeface tf) { getObject().setTypeface(tf); }

    public void setGravity(int gravity) { getObject().setGravity(gravity); }

    public void setSingleLine(boolean single) { getObject().setSingleLine(single); }

}
