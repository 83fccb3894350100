// Stands in for the xCustomListView library's CustomListView class (b4a.example3.customlistview): a
// vertical (with the designer's ListOrientation "Horizontal": horizontal) scrolling list of item panels with a
// value each. Raises ItemClick, ItemLongClick, VisibleRangeChanged, ScrollChanged and ReachEnd on the module that created it.
package b4a.example3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.nordalor.enyugta.glass.xuiviewsutils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example3.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    private static class Item {
        BALayout holder;
        View panel;
        Object value;
        int height;
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _sv = null;
    public String _meventname = "";
    public Object _mcallback = null;
    public int _defaulttextcolor = 0;
    public int _defaulttextbackgroundcolor = 0;
    public int _pressedcolor = 0;
    public int _dividersize = 0;
    public Object _designerlabel = null;
    private BA callBA;
    private FrameLayout sv;
    private boolean horizontal;
    private LinearLayout inner;
    private final ArrayList<Item> items = new ArrayList<>();
    private float textSize = 16;
    private int firstVisible = -1, lastVisible = -1;
    private boolean rangePosted, reachedEnd;

    public String _class_globals() throws Exception {
        _defaulttextcolor = Color.WHITE;
        _defaulttextbackgroundcolor = 0xFF555555;
        _pressedcolor = 0xFF7EB4FA;
        _dividersize = xuiviewsutils.dip(2);
        return "";
    }

    public String _initialize(BA _ba, Object _vcallback, String _veventname) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        _mcallback = _vcallback;
        _meventname = _veventname == null ? "" : _veventname.toLowerCase(BA.cul);
        return "";
    }

    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        final ViewGroup base = (ViewGroup) xuiviewsutils.view(_base);
        _mbase = xuiviewsutils.wrap(base);
        Context c = base.getContext();
        if (_lbl != null && _lbl.getObjectOrNull() != null) {
            TextView l = _lbl.getObject();
            _defaulttextcolor = l.getCurrentTextColor();
            textSize = l.getTextSize() / l.getResources().getDisplayMetrics().scaledDensity;
        }
        _defaulttextbackgroundcolor = xuiviewsutils.propInt(_props, "DefaultTextBackgroundColor", _defaulttextbackgroundcolor);
        // PressedColor is kept but never drawn in this stub, while xCustomListView colours an item
        // with it while the item is pressed.
        _pressedcolor = xuiviewsutils.propInt(_props, "PressedColor", _pressedcolor);
        _dividersize = xuiviewsutils.dip(xuiviewsutils.propInt(_props, "DividerHeight", 2));
        int dividerColor = xuiviewsutils.propInt(_props, "DividerColor", 0xFFD9D7DE);
        horizontal = _props != null && "Horizontal".equals(_props.GetDefault("ListOrientation", "Vertical"));
        sv = horizontal ? new HorizontalScrollView(c) : new ScrollView(c);
        sv.setBackgroundColor(xuiviewsutils.propInt(_props, "BackgroundColor", 0xFFDFDFDF));
        inner = new LinearLayout(c);
        inner.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (_dividersize > 0) {
            GradientDrawable d = new GradientDrawable();
            d.setColor(dividerColor);
            d.setSize(horizontal ? _dividersize : 1, horizontal ? 1 : _dividersize);
            inner.setDividerDrawable(d);
            inner.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        sv.addView(inner, horizontal ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        xuiviewsutils.add(base, sv, 0, 0, xuiviewsutils.width(base), xuiviewsutils.height(base));
        _sv = xuiviewsutils.wrap(sv);
        sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (horizontal) y = x;
                raise("scrollchanged", y);
                fireRange(false);
                int end = horizontal ? inner.getWidth() - sv.getWidth() : inner.getHeight() - sv.getHeight();
                if (y >= end - xuiviewsutils.dip(5) && end > 0) {
                    if (!reachedEnd) {
                        reachedEnd = true;
                        raise("reachend");
                    }
                } else {
                    reachedEnd = false;
                }
            }
        });
        return "";
    }

    public B4XViewWrapper _asview() {
        return _mbase;
    }

    public B4XViewWrapper _getbase() {
        return _mbase;
    }

    public String _base_resize(double _width, double _height) throws Exception {
        int w = (int) _width, h = (int) _height;
        xuiviewsutils.place(sv, 0, 0, w, h);
        for (Item it : items) {
            place(it.panel, it.height);
        }
        postRange();
        return "";
    }

    public int _getsize() {
        return items.size();
    }

    public String _add(B4XViewWrapper _pnl, Object _value) throws Exception {
        return _insertat(items.size(), _pnl, _value);
    }

    public String _insertat(int _index, B4XViewWrapper _pnl, Object _value) throws Exception {
        View p = xuiviewsutils.view(_pnl);
        ViewGroup.LayoutParams lp = p.getLayoutParams();
        int size = lp == null ? -1 : horizontal ? lp.width : lp.height;
        // A panel with no layout parameters, or with a negative (match or wrap) size, gets 60dip
        // in this stub, while xCustomListView takes the panel's own height, or its width in a
        // horizontal list.
        insert(_index, p, size >= 0 ? size : xuiviewsutils.dip(60), _value);
        return "";
    }

    public String _addtextitem(Object _text, Object _value) throws Exception {
        return _insertattextitem(items.size(), _text, _value);
    }

    public String _insertattextitem(int _index, Object _text, Object _value) throws Exception {
        Context c = inner.getContext();
        int w = listWidth();
        BALayout p = new BALayout(c);
        p.setBackgroundColor(_defaulttextbackgroundcolor);
        TextView t = new TextView(c);
        t.setText(BA.ObjectToCharSequence(_text));
        t.setTextColor(_defaulttextcolor);
        t.setTextSize(textSize);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int pad = xuiviewsutils.dip(5);
        t.measure(View.MeasureSpec.makeMeasureSpec(Math.max(1, w - 2 * pad), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int h = Math.max(xuiviewsutils.dip(60), t.getMeasuredHeight() + 2 * pad);
        xuiviewsutils.add(p, t, pad, pad, w - 2 * pad, h - 2 * pad);
        insert(_index, p, h, _value);
        return "";
    }

    public B4XViewWrapper _getpanel(int _index) {
        return xuiviewsutils.wrap(items.get(_index).panel);
    }

    public Object _getvalue(int _index) {
        return items.get(_index).value;
    }

    public String _removeat(int _index) throws Exception {
        Item it = items.remove(_index);
        inner.removeView(it.holder);
        postRange();
        return "";
    }

    public String _clear() throws Exception {
        items.clear();
        inner.removeAllViews();
        sv.scrollTo(0, 0);
        firstVisible = lastVisible = -1;
        postRange();
        return "";
    }

    public String _resizeitem(int _index, int _itemheight) throws Exception {
        Item it = items.get(_index);
        it.height = _itemheight;
        it.holder.setLayoutParams(params(_itemheight));
        place(it.panel, _itemheight);
        postRange();
        return "";
    }

    public String _jumptoitem(int _index) throws Exception {
        final int y = topOf(Math.max(0, Math.min(_index, items.size())));
        sv.scrollTo(horizontal ? y : 0, horizontal ? 0 : y);
        sv.post(new Runnable() {
            public void run() {
                sv.scrollTo(horizontal ? y : 0, horizontal ? 0 : y);
            }
        });
        postRange();
        return "";
    }

    public String _refresh() throws Exception {
        inner.requestLayout();
        postRange();
        return "";
    }

    /** The index of the item that holds the view (or -1). */
    public int _getitemfromview(B4XViewWrapper _v) {
        View v = xuiviewsutils.view(_v);
        while (v != null) {
            ViewParent parent = v.getParent();
            if (parent == inner) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).holder == v) return i;
                }
                return -1;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        return -1;
    }

    /** Item size runs along the list: a height in a vertical list, a width in a horizontal one. */
    private LinearLayout.LayoutParams params(int size) {
        return horizontal ? new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size);
    }

    private void place(View panel, int size) {
        if (horizontal) xuiviewsutils.place(panel, 0, 0, size, xuiviewsutils.height(sv));
        else xuiviewsutils.place(panel, 0, 0, listWidth(), size);
    }

    private int listWidth() {
        return sv == null ? xuiviewsutils.width(xuiviewsutils.view(_mbase)) : xuiviewsutils.width(sv);
    }

    private void insert(int index, View panel, int height, Object value) {
        final Item it = new Item();
        it.panel = panel;
        it.value = value;
        it.height = height;
        it.holder = new BALayout(inner.getContext());
        it.holder.setClickable(true);
        xuiviewsutils.add(it.holder, panel, 0, 0, horizontal ? height : listWidth(), horizontal ? xuiviewsutils.height(sv) : height);
        it.holder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int i = items.indexOf(it);
                if (i >= 0) raise("itemclick", i, it.value);
            }
        });
        it.holder.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                int i = items.indexOf(it);
                if (i < 0 || callBA == null || !callBA.subExists(_meventname + "_itemlongclick")) return false;
                raise("itemlongclick", i, it.value);
                return true;
            }
        });
        items.add(index, it);
        inner.addView(it.holder, index, params(height));
        postRange();
    }

    private int topOf(int index) {
        int y = 0;
        for (int i = 0; i < index && i < items.size(); i++) {
            y += items.get(i).height + _dividersize;
        }
        return y;
    }

    private int[] range() {
        if (items.isEmpty()) return new int[] {0, -1};
        int top = horizontal ? sv.getScrollX() : sv.getScrollY();
        int h = horizontal ? xuiviewsutils.width(sv) : xuiviewsutils.height(sv);
        int first = -1, last = -1, y = 0;
        for (int i = 0; i < items.size(); i++) {
            int bottom = y + items.get(i).height;
            if (bottom > top && y < top + h) {
                if (first < 0) first = i;
                last = i;
            }
            y = bottom + _dividersize;
        }
        if (first < 0) {
            first = 0;
            last = Math.min(items.size() - 1, 0);
        }
        return new int[] {first, last};
    }

    private void postRange() {
        if (rangePosted) return;
        rangePosted = true;
        BA.handler.post(new Runnable() {
            public void run() {
                rangePosted = false;
                fireRange(true);
            }
        });
    }

    private void fireRange(boolean force) {
        if (sv == null) return;
        int[] r = range();
        if (force || r[0] != firstVisible || r[1] != lastVisible) {
            firstVisible = r[0];
            lastVisible = r[1];
            raise("visiblerangechanged", r[0], r[1]);
        }
    }

    private void raise(String sub, Object... args) {
        xuiviewsutils.raise(callBA, this, _meventname, sub, args);
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
