// Stands in for B4A's CSBuilder (Core library): builds a styled CharSequence (SpannableStringBuilder)
// with nested spans opened by Color/Size/Bold/Typeface/... and closed by Pop/PopAll.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Has no Underline, Strikethrough, BackgroundColor or Clickable, all of which B4A's CSBuilder
 * provides.
 */
public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
    private final ArrayList<Object[]> open = new ArrayList<>();

    public CSBuilder Initialize() {
        setObject(new SpannableStringBuilder());
        open.clear();
        return this;
    }

    private CSBuilder push(Object span) {
        open.add(new Object[] {span, getObject().length()});
        return this;
    }

    public CSBuilder Append(CharSequence text) {
        getObject().append(text == null ? "" : text);
        return this;
    }

    public CSBuilder Color(int color) { return push(new ForegroundColorSpan(color)); }

    /** Text size in dip. */
    public CSBuilder Size(int size) { return push(new AbsoluteSizeSpan(size, true)); }

    public CSBuilder RelativeSize(float proportion) { return push(new RelativeSizeSpan(proportion)); }

    public CSBuilder Bold() { return push(new StyleSpan(Typeface.BOLD)); }

    public CSBuilder Typeface(Typeface typeface) { return push(new TypefaceSpan(typeface)); }

    /** alignment: a Layout.Alignment or its name (ALIGN_NORMAL, ALIGN_CENTER, ALIGN_OPPOSITE). */
    public CSBuilder Alignment(Object alignment) {
        Layout.Alignment a = alignment instanceof Layout.Alignment ? (Layout.Alignment) alignment
                : Layout.Alignment.valueOf(String.valueOf(alignment));
        return push(new AlignmentSpan.Standard(a));
    }

    /** Adds the bitmap in the given size (pixels) as one placeholder character. */
    public CSBuilder Image(Bitmap bitmap, int width, int height, boolean alignBaseline) {
        BitmapDrawable d = new BitmapDrawable(BA.applicationContext == null ? null : BA.applicationContext.getResources(), bitmap);
        d.setBounds(0, 0, width, height);
        int start = getObject().length();
        getObject().append("_");
        getObject().setSpan(new ImageSpan(d, alignBaseline ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM),
                start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CSBuilder Pop() {
        if (open.isEmpty()) return this;
        Object[] top = open.remove(open.size() - 1);
        int start = (Integer) top[1];
        int end = getObject().length();
        if (end > start) getObject().setSpan(top[0], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CSBuilder PopAll() {
        while (!open.isEmpty()) Pop();
        return this;
    }

    public int getLength() { return getObject().length(); }

    @Override
    public String toString() { return getObject().toString(); }
}
