// Stands in for the XUI Views library's B4XPlusMinus custom view (compiled by B4A into the app package): a
// value label between minus and plus arrows that steps through a numeric range; a step by the user raises
// ValueChanged (Value) on the module that loaded it.
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * _setnumericrange fills the value list with Integers and selects the first. Each arrow tap moves
 * the index one step, stopping at either end. It then redraws the label and the dimmed arrows in
 * show and raises valuechanged through the caller's BA. _setselectedvalue moves without an event,
 * and only to a value in the list.
 */
public class b4xplusminus extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xplusminus");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _mainlabel = null;
    public B4XViewWrapper _lblplus = null;
    public B4XViewWrapper _lblminus = null;
    public String _meventname = "";
    public Object _mcallback = null;
    public Object _tag = null;
    private BA callBA;
    private final ArrayList<Object> values = new ArrayList<>();
    private int index = -1;

    public String _class_globals() throws Exception {
        return "";
    }

    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        _mcallback = _callback;
        _meventname = _eventname == null ? "" : _eventname.toLowerCase(BA.cul);
        return "";
    }

    /**
     * _props is ignored, so no designer property of the library's view takes effect here and the
     * arrows always sit left and right of the label.
     */
    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        ViewGroup base = (ViewGroup) xuiviewsutils.view(_base);
        _mbase = xuiviewsutils.wrap(base);
        Context c = base.getContext();
        int w = xuiviewsutils.width(base), h = xuiviewsutils.height(base);
        int aw = Math.min(w / 3, xuiviewsutils.dip(50));
        TextView minus = arrow(c, "-", -1), plus = arrow(c, "+", 1);
        TextView main = new TextView(c);
        main.setGravity(Gravity.CENTER);
        main.setTextSize(16);
        main.setTextColor(Color.BLACK);
        if (_lbl != null && _lbl.getObjectOrNull() != null) {
            TextView src = _lbl.getObject();
            main.setTextColor(src.getCurrentTextColor());
            main.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, src.getTextSize());
        }
        xuiviewsutils.add(base, minus, 0, 0, aw, h);
        xuiviewsutils.add(base, main, aw, 0, w - 2 * aw, h);
        xuiviewsutils.add(base, plus, w - aw, 0, aw, h);
        _lblminus = xuiviewsutils.wrap(minus);
        _lblplus = xuiviewsutils.wrap(plus);
        _mainlabel = xuiviewsutils.wrap(main);
        return "";
    }

    private TextView arrow(Context c, String text, final int step) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(22);
        t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setTextColor(0xFF3498DB);
        t.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int i = index + step;
                if (i < 0 || i >= values.size()) return;
                index = i;
                show();
                xuiviewsutils.raise(callBA, b4xplusminus.this, _meventname, "valuechanged", values.get(index));
            }
        });
        return t;
    }

    private void show() {
        if (_mainlabel == null) return;
        ((TextView) xuiviewsutils.view(_mainlabel)).setText(index < 0 ? "" : BA.ObjectToString(values.get(index)));
        ((TextView) xuiviewsutils.view(_lblminus)).setAlpha(index > 0 ? 1f : 0.3f);
        ((TextView) xuiviewsutils.view(_lblplus)).setAlpha(index < values.size() - 1 ? 1f : 0.3f);
    }

    /** Values from _start to _end (inclusive) by _interval. */
    public String _setnumericrange(int _start, int _end, int _interval) throws Exception {
        values.clear();
        for (int v = _start; _interval > 0 ? v <= _end : v >= _end; v += _interval == 0 ? 1 : _interval) {
            values.add(Integer.valueOf(v));
        }
        index = values.isEmpty() ? -1 : 0;
        show();
        return "";
    }

    public Object _getselectedvalue() throws Exception {
        return index < 0 ? "" : values.get(index);
    }

    public String _setselectedvalue(double _value) throws Exception {
        int i = values.indexOf(Integer.valueOf((int) _value));
        if (i >= 0) {
            index = i;
            show();
        }
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
