// Stands in for B4A's ScrollViewWrapper (Core library): a real android.widget.ScrollView holding one
// BALayout panel of the given inner height; raises <event>_scrollchanged(position).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    private int innerHeight;

    public void Initialize(BA ba, int innerHeight) {
        Initialize2(ba, innerHeight, "");
    }

    public void Initialize2(BA ba, int innerHeight, String eventName) {
        this.innerHeight = innerHeight;
        Initialize(ba, eventName);
    }

    @Override
    protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            final ScrollView sv = new ScrollView(viewContext(ba));
            BALayout inner = new BALayout(sv.getContext());
            sv.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, innerHeight));
            setObject(sv);
        }
        super.innerInitialize(ba, eventName, true);
        final ScrollView sv = getObject();
        if (ba != null && ba.subExists(eventName + "_scrollchanged")) {
            sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                public void onScrollChange(View v, int x, int y, int ox, int oy) {
                    ba.raiseEventFromUI(sv, eventName + "_scrollchanged", y);
                }
            });
        }
    }

    public PanelWrapper getPanel() {
        PanelWrapper p = new PanelWrapper();
        p.setObject((android.view.ViewGroup) getObject().getChildAt(0));
        return p;
    }

    public void setScrollPosition(int y) { getObject().scrollTo(0, y); }

}
