// Stands in for B4A's ImageViewWrapper (Core library): a real android.widget.ImageView.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            ImageView iv = new ImageView(viewContext(ba));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            setObject(iv);
        }
        super.innerInitialize(ba, eventName, true);
    }

    public void setBitmap(Bitmap bitmap) { getObject().setImageBitmap(bitmap); }

    /** Gravity.FILL stretches the image, CENTER keeps its size in the middle. */
    public void setGravity(int gravity) {
        ImageView iv = getObject();
        if ((gravity & Gravity.FILL) == Gravity.FILL) iv.setScaleType(ImageView.ScaleType.FIT_XY);
        else if (gravity == Gravity.CENTER) iv.setScaleType(ImageView.ScaleType.CENTER);
        else iv.setScaleType(ImageView.ScaleType.FIT_START);
    }
}
