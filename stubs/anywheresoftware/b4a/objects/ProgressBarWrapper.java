// Stands in for B4A's ProgressBarWrapper (Core library): a real horizontal android.widget.ProgressBar (0-100).
package anywheresoftware.b4a.objects;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import anywheresoftware.b4a.BA;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            ProgressBar p = new ProgressBar(viewContext(ba), null, android.R.attr.progressBarStyleHorizontal);
            p.setMax(100);
            setObject(p);
        }
        super.innerInitialize(ba, eventName, true);
    }

    public void setProgress(int value) { getObject().setProgress(value); }

    /** The colour of the progress bar itself. */
    @Override
    public void setColor(int color) { getObject().setProgressTintList(ColorStateList.valueOf(color)); }
}
