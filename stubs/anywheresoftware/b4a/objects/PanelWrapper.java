// Stands in for B4A's PanelWrapper (Core library): a real BALayout holding child views at absolute
// positions; LoadLayout fills it from a layout file.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
        if (!keepOldObject) setObject(new BALayout(viewContext(ba)));
        super.innerInitialize(ba, eventName, true);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        addView(getObject(), view, left, top, width, height);
    }

    public ConcreteViewWrapper GetView(int index) {
        ConcreteViewWrapper w = new ConcreteViewWrapper();
        w.setObject(getObject().getChildAt(index));
        return w;
    }

    public int getNumberOfViews() { return getObject().getChildCount(); }

    public void RemoveAllViews() { getObject().removeAllViews(); }

    public void RemoveViewAt(int index) { getObject().removeViewAt(index); }

    public BA.IterableList GetAllViewsRecursive() { return allViews(getObject()); }

    public LayoutValues LoadLayout(String layoutFile, BA ba) throws Exception {
        return LayoutBuilder.loadLayout(layoutFile, ba, getObject());
    }

    public static void addView(ViewGroup parent, View view, int left, int top, int width, int height) {
        // A view that already has a parent is taken out of it and moved here, unlike B4A's
        // AddView, where Android throws an IllegalStateException because the child already has a
        // parent.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        parent.addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    static BA.IterableList allViews(ViewGroup root) {
        final ArrayList<View> all = new ArrayList<>();
        collect(root, all);
        return new BA.IterableList() {
            public Object Get(int index) { return all.get(index); }
            public int getSize() { return all.size(); }
        };
    }

    private static void collect(ViewGroup g, ArrayList<View> out) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            out.add(c);
            if (c instanceof ViewGroup) collect((ViewGroup) c, out);
        }
    }
}
