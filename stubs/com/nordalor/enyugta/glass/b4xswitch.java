// Stands in for the XUI Views library's B4XSwitch custom view (compiled by B4A into the app package): an
// on/off switch (a track and a thumb) whose tap by the user raises ValueChanged (Value) on the module that
// loaded it.
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * _designercreateview reads the colors and the start value from the designer properties, then adds
 * the track and thumb. Taps, size changes, _setvalue and _setenabled all end in update, which
 * recomputes both views from the current size. Only a tap raises valuechanged.
 */
public class b4xswitch extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xswitch");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public String _meventname = "";
    public Object _mcallback = null;
    public Object _tag = null;
    public int _oncolor = 0;
    public int _offcolor = 0;
    public int _thumbcolor = 0;
    private boolean value;
    private BA callBA;
    private View track, thumb;

    public String _class_globals() throws Exception {
        _oncolor = 0xFF2BD45C;
        _offcolor = 0xFFBFBFBF;
        _thumbcolor = Color.WHITE;
        return "";
    }

    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        _mcallback = _callback;
        _meventname = _eventname == null ? "" : _eventname.toLowerCase(BA.cul);
        return "";
    }

    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        final ViewGroup base = (ViewGroup) xuiviewsutils.view(_base);
        _mbase = xuiviewsutils.wrap(base);
        _oncolor = xuiviewsutils.propInt(_props, "OnColor", _oncolor);
        _offcolor = xuiviewsutils.propInt(_props, "OffColor", _offcolor);
        _thumbcolor = xuiviewsutils.propInt(_props, "ThumbColor", _thumbcolor);
        value = xuiviewsutils.propBool(_props, "Value", false);
        Context c = base.getContext();
        track = new View(c);
        thumb = new View(c);
        base.addView(track, new BALayout.LayoutParams(0, 0, 1, 1));
        base.addView(thumb, new BALayout.LayoutParams(0, 0, 1, 1));
        base.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                value = !value;
                update();
                xuiviewsutils.raise(callBA, b4xswitch.this, _meventname, "valuechanged", value);
            }
        });
        base.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l != or - ol || b - t != ob - ot) update();
            }
        });
        update();
        return "";
    }

    private void update() {
        if (track == null) return;
        View base = xuiviewsutils.view(_mbase);
        int w = base.getWidth() > 0 ? base.getWidth() : xuiviewsutils.width(base);
        int h = base.getHeight() > 0 ? base.getHeight() : xuiviewsutils.height(base);
        int th = Math.min(h, xuiviewsutils.dip(30)), tw = Math.min(w, th * 2);
        int left = (w - tw) / 2, top = (h - th) / 2;
        xuiviewsutils.place(track, left, top, tw, th);
        track.setBackground(xuiviewsutils.box(value ? _oncolor : _offcolor, 0, 0, th / 2f));
        int d = th - xuiviewsutils.dip(4);
        // The thumb jumps straight to its new side here, while the library's switch animates the
        // move.
        xuiviewsutils.place(thumb, value ? left + tw - d - xuiviewsutils.dip(2) : left + xuiviewsutils.dip(2), top + xuiviewsutils.dip(2), d, d);
        thumb.setBackground(xuiviewsutils.box(_thumbcolor, 0, 0, d / 2f));
        base.setAlpha(base.isEnabled() ? 1f : 0.5f);
    }

    public boolean _getvalue() throws Exception {
        return value;
    }

    /** Setting the value from code raises no event. */
    public String _setvalue(boolean _b) throws Exception {
        value = _b;
        update();
        return "";
    }

    public String _setenabled(boolean _b) throws Exception {
        xuiviewsutils.view(_mbase).setEnabled(_b);
        update();
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
