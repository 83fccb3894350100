// Stands in for B4A's B4XCanvas (XUI library): draws on a bitmap the size of a view, shown as that
// view's background (or image, for an ImageView), with B4XRect.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

/**
 * Offers no DrawLine, DrawCircle, DrawPath or clipping, all of which B4A's B4XCanvas provides.
 */
public class B4XCanvas {
    private View target;
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void Initialize(B4XViewWrapper view) {
        target = (View) view.getObject();
        bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        if (!(target instanceof ImageView)) {
            android.graphics.drawable.Drawable bg = target.getBackground();
            if (bg != null) {
                bg.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                bg.draw(canvas);
            }
        }
        Invalidate();
    }

    public void Invalidate() {
        if (target instanceof ImageView) ((ImageView) target).setImageBitmap(bitmap);
        else target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
        target.invalidate();
    }

    public B4XRect getTargetRect() {
        B4XRect r = new B4XRect();
        r.Initialize(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
        b.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return b;
    }

    public void ClearRect(B4XRect rect) {
        Paint p = new Paint();
        p.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(rect.getObject(), p);
    }

    public void DrawRect(B4XRect rect, int color, boolean filled, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect.getObject(), paint);
    }

    public void DrawBitmap(Bitmap bmp, B4XRect dest) {
        canvas.drawBitmap(bmp, null, dest.getObject(), paint);
    }

    private Paint textPaint(B4XViewWrapper.B4XFont font) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(font.getObject());
        p.setTextSize(font.size * B4XViewWrapper.XUI.getScale());
        return p;
    }

    public void DrawText(BA ba, String text, float x, float y, B4XViewWrapper.B4XFont font, int color, Object alignment) {
        Paint p = textPaint(font);
        p.setColor(color);
        p.setTextAlign(alignment instanceof Paint.Align ? (Paint.Align) alignment : Paint.Align.valueOf(String.valueOf(alignment)));
        canvas.drawText(text, x, y, p);
    }

    /** The text's bounds relative to the baseline start (top is negative). */
    public B4XRect MeasureText(String text, B4XViewWrapper.B4XFont font) {
        Rect r = new Rect();
        textPaint(font).getTextBounds(text, 0, text.length(), r);
        B4XRect b = new B4XRect();
        b.Initialize(r.left, r.top, r.right, r.bottom);
        return b;
    }

    public void Release() {
        canvas = null;
    }

    public static class B4XRect {
        private final RectF rect = new RectF();

        public void Initialize(float left, float top, float right, float bottom) { rect.set(left, top, right, bottom); }

        RectF getObject() { return rect; }

        public float getLeft() { return rect.left; }
        public float getTop() { return rect.top; }
        public float getRight() { return rect.right; }
        public float getBottom() { return rect.bottom; }
        public void setLeft(float v) { rect.left = v; }
        public void setTop(float v) { rect.top = v; }
        public void setRight(float v) { rect.right = v; }
        public void setBottom(float v) { rect.bottom = v; }
        public float getWidth() { return rect.width(); }
        public float getHeight() { return rect.height(); }
        public void setWidth(float w) { rect.right = rect.left + w; }
        public void setHeight(float h) { rect.bottom = rect.top + h; }
        public float getCenterX() { return rect.centerX(); }
        public float getCenterY() { return rect.centerY(); }
    }
}
