// Stands in for the XUI Views library's SwiftButton custom view (compiled by B4A into the app package): a
// two-colour button (a primary face over a secondary shadow) that sinks while pressed and raises
// ButtonDown, ButtonUp and Click on the module that loaded it, with the button as Sender.
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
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
import java.util.HashMap;

/**
 * _designercreateview wraps the designer's base panel, reads the colours and the dip sizes from
 * the properties and adds a face panel and a centred label. Both are sized to the base height
 * minus _sidelength, so a strip of the base's secondary colour shows below. While pressed,
 * layoutFace moves the face down by _sidelength. The touch listener returns false so the click
 * listener still receives the tap. The layout-change listener lays the face out again only when
 * the size changes, and draw does nothing until the face exists.
 */
public class swiftbutton extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.swiftbutton");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _xlbl = null;
    public Object _tag = null;
    public String _meventname = "";
    public Object _mcallback = null;
    public int _primarycolor = 0;
    public int _secondarycolor = 0;
    public int _cornerradius = 0;
    public int _sidelength = 0;
    private BA callBA;
    private BALayout face;
    private boolean pressed;

    public String _class_globals() throws Exception {
        _primarycolor = 0xFF3498DB;
        _secondarycolor = 0xFF2980B9;
        _cornerradius = xuiviewsutils.dip(10);
        _sidelength = xuiviewsutils.dip(6);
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
        Context c = base.getContext();
        _mbase = xuiviewsutils.wrap(base);
        _tag = base.getTag();
        _primarycolor = xuiviewsutils.propInt(_props, "PrimaryColor", _primarycolor);
        _secondarycolor = xuiviewsutils.propInt(_props, "SecondaryColor", _secondarycolor);
        _cornerradius = xuiviewsutils.dip(xuiviewsutils.propInt(_props, "CornerRadius", 10));
        _sidelength = xuiviewsutils.dip(xuiviewsutils.propInt(_props, "SideLength", 6));
        face = new BALayout(c);
        TextView lbl = new TextView(c);
        lbl.setGravity(Gravity.CENTER);
        lbl.setTextColor(Color.WHITE);
        if (_lbl != null && _lbl.getObjectOrNull() != null) {
            TextView src = _lbl.getObject();
            lbl.setText(src.getText());
            lbl.setTextColor(src.getCurrentTextColor());
            lbl.setTypeface(src.getTypeface());
            lbl.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, src.getTextSize());
        }
        xuiviewsutils.add(base, face, 0, 0, xuiviewsutils.width(base), xuiviewsutils.height(base) - _sidelength);
        xuiviewsutils.add(face, lbl, 0, 0, xuiviewsutils.width(base), xuiviewsutils.height(base) - _sidelength);
        _xlbl = xuiviewsutils.wrap(lbl);
        base.setClickable(true);
        base.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                int a = e.getActionMasked();
                if (a == MotionEvent.ACTION_DOWN) {
                    setPressed(true);
                    raise("buttondown");
                } else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
                    if (pressed) {
                        setPressed(false);
                        raise("buttonup");
                    }
                }
                return false;
            }
        });
        base.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                raise("click");
            }
        });
        base.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l != or - ol || b - t != ob - ot) layoutFace(r - l, b - t);
            }
        });
        draw();
        return "";
    }

    public String _setcolors(int _primary, int _secondary) throws Exception {
        _primarycolor = _primary;
        _secondarycolor = _secondary;
        draw();
        return "";
    }

    private void setPressed(boolean p) {
        pressed = p;
        View base = xuiviewsutils.view(_mbase);
        layoutFace(base.getWidth() > 0 ? base.getWidth() : xuiviewsutils.width(base), base.getHeight() > 0 ? base.getHeight() : xuiviewsutils.height(base));
    }

    private void layoutFace(int w, int h) {
        int top = pressed ? _sidelength : 0;
        xuiviewsutils.place(face, 0, top, w, h - _sidelength);
        xuiviewsutils.place(xuiviewsutils.view(_xlbl), 0, 0, w, h - _sidelength);
    }

    private void draw() {
        if (face == null) return;
        View base = xuiviewsutils.view(_mbase);
        base.setBackground(xuiviewsutils.box(_secondarycolor, 0, 0, _cornerradius));
        face.setBackground(xuiviewsutils.box(_primarycolor, 0, 0, _cornerradius));
    }

    private void raise(String sub) {
        xuiviewsutils.raise(callBA, this, _meventname, sub);
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
