// Stands in for B4A's B4XViewWrapper (XUI library) with XUI, B4XBitmapWrapper and B4XFont: one
// wrapper over any real android.view.View, plus the cross-platform helpers (panels, colours, fonts,
// bitmaps, and MsgboxAsync/Msgbox2Async shown as a real AlertDialog raising msgbox_result).
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    private View view() { return (View) getObject(); }

    private ViewGroup group() {
        View v = view();
        if (v instanceof ScrollView) return (ViewGroup) ((ScrollView) v).getChildAt(0);
        return (ViewGroup) v;
    }

    public int getLeft() { return ViewWrapper.leftOf(view()); }
    public int getTop() { return ViewWrapper.topOf(view()); }
    public int getWidth() { return ViewWrapper.widthOf(view()); }
    public int getHeight() { return ViewWrapper.heightOf(view()); }

    public void setLeft(int left) { View v = view(); ViewWrapper.setLayout(v, left, getTop(), getWidth(), getHeight()); }
    public void setTop(int top) { View v = view(); ViewWrapper.setLayout(v, getLeft(), top, getWidth(), getHeight()); }
    public void setWidth(int width) { View v = view(); ViewWrapper.setLayout(v, getLeft(), getTop(), width, getHeight()); }
    public void setHeight(int height) { View v = view(); ViewWrapper.setLayout(v, getLeft(), getTop(), getWidth(), height); }

    /**
     * The duration is ignored in this stub: the view jumps at once to the new position and size,
     * unlike XUI, where SetLayoutAnimated animates the change over that many milliseconds.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        ViewWrapper.setLayout(view(), left, top, width, height);
    }

    public boolean getVisible() { return view().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean visible) { view().setVisibility(visible ? View.VISIBLE : View.GONE); }

    public boolean getEnabled() { return view().isEnabled(); }
    public void setEnabled(boolean enabled) { view().setEnabled(enabled); }

    public Object getTag() { return view().getTag(); }
    public void setTag(Object tag) { view().setTag(tag); }

    public String getText() { return String.valueOf(((TextView) view()).getText()); }
    public void setText(CharSequence text) { ((TextView) view()).setText(text == null ? "" : text); }

    public void setTextColor(int color) { ((TextView) view()).setTextColor(color); }

    public float getTextSize() {
        TextView t = (TextView) view();
        return t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity;
    }
    public void setTextSize(float size) { ((TextView) view()).setTextSize(TypedValue.COMPLEX_UNIT_SP, size); }

    public void setFont(B4XFont font) {
        TextView t = (TextView) view();
        t.setTypeface(font.getObject());
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size);
    }

    /** Vertical: TOP, CENTER, BOTTOM; horizontal: LEFT, CENTER, RIGHT. */
    public void SetTextAlignment(String vertical, String horizontal) {
        int g;
        switch (vertical.toUpperCase()) {
            case "TOP": g = Gravity.TOP; break;
            case "BOTTOM": g = Gravity.BOTTOM; break;
            default: g = Gravity.CENTER_VERTICAL;
        }
        switch (horizontal.toUpperCase()) {
            case "LEFT": g |= Gravity.LEFT; break;
            case "RIGHT": g |= Gravity.RIGHT; break;
            default: g |= Gravity.CENTER_HORIZONTAL;
        }
        ((TextView) view()).setGravity(g);
    }

    /** Selects all the text of an EditText. */
    public void SelectAll() { ((android.widget.EditText) view()).selectAll(); }

    public boolean getChecked() { return ((CompoundButton) view()).isChecked(); }
    public void setChecked(boolean checked) { ((CompoundButton) view()).setChecked(checked); }

    public int getColor() {
        Drawable d = view().getBackground();
        if (d instanceof ColorDrawable) return ((ColorDrawable) d).getColor();
        if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null)
            return ((GradientDrawable) d).getColor().getDefaultColor();
        return Color.TRANSPARENT;
    }

    public void setColor(int color) {
        Drawable d = view().getBackground();
        if (d instanceof GradientDrawable) ((GradientDrawable) d.mutate()).setColor(color);
        else view().setBackground(new ColorDrawable(color));
    }

    public void SetColorAndBorder(int backgroundColor, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(backgroundColor);
        g.setCornerRadius(cornerRadius);
        if (borderWidth > 0) g.setStroke(borderWidth, borderColor);
        view().setBackground(g);
    }

    public void SetBitmap(Bitmap bitmap) {
        View v = view();
        if (v instanceof ImageView) ((ImageView) v).setImageBitmap(bitmap);
        else v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
    }

    public B4XBitmapWrapper GetBitmap() {
        View v = view();
        Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground();
        B4XBitmapWrapper b = new B4XBitmapWrapper();
        if (d instanceof BitmapDrawable) b.setObject(((BitmapDrawable) d).getBitmap());
        return b;
    }

    public B4XBitmapWrapper Snapshot() {
        View v = view();
        Bitmap b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        if (v.getParent() == null) { // a view on no screen is laid out at its own size first, or it draws nothing
            v.measure(View.MeasureSpec.makeMeasureSpec(b.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(b.getHeight(), View.MeasureSpec.EXACTLY));
            v.layout(0, 0, b.getWidth(), b.getHeight());
        }
        v.draw(new Canvas(b));
        B4XBitmapWrapper w = new B4XBitmapWrapper();
        w.setObject(b);
        return w;
    }

    public B4XViewWrapper getParent() {
        B4XViewWrapper p = new B4XViewWrapper();
        p.setObject(view().getParent());
        return p;
    }

    public void AddView(View v, int left, int top, int width, int height) {
        PanelWrapper.addView(group(), v, left, top, width, height);
    }

    public B4XViewWrapper GetView(int index) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(group().getChildAt(index));
        return w;
    }

    public int getNumberOfViews() { return group().getChildCount(); }
    public void RemoveAllViews() { group().removeAllViews(); }
    public BA.IterableList GetAllViewsRecursive() { return PanelWrapper.allViews(group()); }

    public void BringToFront() {
        View v = view();
        if (v.getParent() instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) v.getParent();
            p.removeView(v);
            p.addView(v);
        }
    }

    public boolean RequestFocus() {
        View v = view();
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        return v.requestFocus();
    }

    public LayoutValues LoadLayout(String layoutFile, BA ba) throws Exception {
        return LayoutBuilder.loadLayout(layoutFile, ba, group());
    }


    public static class B4XFont extends AbsObjectWrapper<Typeface> {
        public float size;

        public float getSize() { return size; }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public double getWidth() { return getObject().getWidth(); }
        public double getHeight() { return getObject().getHeight(); }
        public float getScale() { return 1f; }

        public B4XBitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
            CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
            b.setObject(getObject());
            B4XBitmapWrapper w = new B4XBitmapWrapper();
            w.setObject(b.Resize(width, height, keepAspectRatio).getObject());
            return w;
        }

        public B4XBitmapWrapper Crop(int left, int top, int width, int height) {
            B4XBitmapWrapper w = new B4XBitmapWrapper();
            w.setObject(Bitmap.createBitmap(getObject(), left, top, width, height));
            return w;
        }

        public void WriteToStream(OutputStream out, int quality, Object format) throws IOException {
            CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
            b.setObject(getObject());
            b.WriteToStream(out, quality, format);
        }
    }

    public static class XUI {
        public static final int Color_Black = Color.BLACK;
        public static final int Color_White = Color.WHITE;
        public static final int Color_Transparent = Color.TRANSPARENT;
        public static final int Color_Red = Color.RED;
        public static final int Color_Green = Color.GREEN;
        public static final int Color_Blue = Color.BLUE;
        public static final int Color_Gray = Color.GRAY;
        public static final int Color_LightGray = Color.LTGRAY;
        public static final int Color_DarkGray = Color.DKGRAY;
        public static final int Color_Yellow = Color.YELLOW;
        public static final int Color_Magenta = Color.MAGENTA;
        public static final int Color_Cyan = Color.CYAN;
        public static final int DialogResponse_Positive = DialogInterface.BUTTON_POSITIVE;
        public static final int DialogResponse_Cancel = DialogInterface.BUTTON_NEUTRAL;
        public static final int DialogResponse_Negative = DialogInterface.BUTTON_NEGATIVE;

        public static int Color_ARGB(int a, int r, int g, int b) { return Color.argb(a, r, g, b); }
        public static int Color_RGB(int r, int g, int b) { return Color.rgb(r, g, b); }

        public static float getScale() {
            return BA.applicationContext == null ? 1f : BA.applicationContext.getResources().getDisplayMetrics().density;
        }

        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            B4XViewWrapper w = new B4XViewWrapper();
            w.setObject(p.getObject());
            return w;
        }

        private static B4XFont CreateFont(Typeface typeface, float size) {
            B4XFont f = new B4XFont();
            f.setObject(typeface);
            f.size = size;
            return f;
        }

        public static B4XFont CreateDefaultFont(float size) { return CreateFont(Typeface.DEFAULT, size); }
        public static B4XFont CreateDefaultBoldFont(float size) { return CreateFont(Typeface.DEFAULT_BOLD, size); }

        public static B4XBitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
            CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
            b.Initialize(dir, fileName);
            B4XBitmapWrapper w = new B4XBitmapWrapper();
            w.setObject(b.getObject());
            return w;
        }

        public static Object MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
            return Msgbox2Async(ba, message, title, "OK", "", "", null);
        }

        /**
         * Shows an AlertDialog; empty button texts are left out. When it is answered (or cancelled)
         * msgbox_result is raised once with the DialogResponse value and the returned object as sender.
         */
        public static Object Msgbox2Async(final BA ba, CharSequence message, CharSequence title, String positive,
                                          String cancel, String negative, CanvasWrapper.BitmapWrapper icon) {
            Context ctx = ViewWrapper.viewContext(ba);
            AlertDialog.Builder b = new AlertDialog.Builder(ctx);
            b.setTitle(title).setMessage(message).setCancelable(true);
            final AlertDialog[] holder = new AlertDialog[1];
            final boolean[] answered = new boolean[1];
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    if (answered[0]) return;
                    answered[0] = true;
                    ba.raiseEventFromUI(holder[0], "msgbox_result", which);
                }
            };
            if (positive != null && positive.length() > 0) b.setPositiveButton(positive, click);
            if (cancel != null && cancel.length() > 0) b.setNeutralButton(cancel, click);
            if (negative != null && negative.length() > 0) b.setNegativeButton(negative, click);
            if (icon != null && icon.IsInitialized()) b.setIcon(new BitmapDrawable(ctx.getResources(), icon.getObject()));
            AlertDialog dialog = b.create();
            holder[0] = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface d) {
                    if (answered[0]) return;
                    answered[0] = true;
                    ba.raiseEventFromUI(holder[0], "msgbox_result", DialogInterface.BUTTON_NEUTRAL);
                }
            });
            dialog.show();
            return dialog;
        }
    }

}
