// Stands in for the DateTimePicker custom view class (compiled by B4A into the app package): picks a date
// and time between a minimum and a maximum with up/down steppers for the day, the hour and the minute.
// _show draws the current value; _getselected returns it (ticks).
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class datetimepicker extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.datetimepicker");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    private static final long MINUTE = 60L * 1000L, HOUR = 60L * MINUTE, DAY = 24L * HOUR;
    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public String _meventname = "";
    public Object _mcallback = null;
    public int _textcolor = 0;
    private BA callBA;
    private long selected, min = Long.MIN_VALUE, max = Long.MAX_VALUE;
    private TextView lblDate, lblHour, lblMinute;

    public String _class_globals() throws Exception {
        _textcolor = Color.BLACK;
        selected = System.currentTimeMillis();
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
        ViewGroup base = (ViewGroup) xuiviewsutils.view(_base);
        _mbase = xuiviewsutils.wrap(base);
        if (_lbl != null && _lbl.getObjectOrNull() != null) _textcolor = _lbl.getObject().getCurrentTextColor();
        int w = xuiviewsutils.width(base), h = xuiviewsutils.height(base);
        lblDate = column(base, 0, w / 2, h, DAY);
        lblHour = column(base, w / 2, w / 4, h, HOUR);
        lblMinute = column(base, w / 2 + w / 4, w - w / 2 - w / 4, h, MINUTE);
        draw();
        return "";
    }

    private TextView column(ViewGroup base, int left, int width, int h, final long step) {
        Context c = base.getContext();
        int part = h / 3;
        TextView up = text(c, "\u25B2", 20);
        TextView value = text(c, "", 22);
        value.setTypeface(Typeface.DEFAULT_BOLD);
        TextView down = text(c, "\u25BC", 20);
        up.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                step(step);
            }
        });
        down.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                step(-step);
            }
        });
        xuiviewsutils.add(base, up, left, 0, width, part);
        xuiviewsutils.add(base, value, left, part, width, part);
        xuiviewsutils.add(base, down, left, 2 * part, width, h - 2 * part);
        return value;
    }

    private TextView text(Context c, String s, float size) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextSize(size);
        t.setTextColor(_textcolor);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private void step(long delta) {
        long v = selected + delta;
        if (v < min || v > max) return;
        selected = v;
        draw();
        xuiviewsutils.raise(callBA, this, _meventname, "valuechanged", selected);
    }

    private void draw() {
        if (lblDate == null) return;
        Date d = new Date(selected);
        lblDate.setText(new SimpleDateFormat("yyyy.MM.dd. EEE", BA.cul).format(d));
        lblHour.setText(new SimpleDateFormat("HH", BA.cul).format(d));
        lblMinute.setText(new SimpleDateFormat("mm", BA.cul).format(d));
    }

    public String _setmindate(long _date) throws Exception {
        min = _date;
        if (selected < min) selected = min;
        return "";
    }

    public String _setmaxdate(long _date) throws Exception {
        max = _date;
        if (selected > max) selected = max;
        return "";
    }

    public String _setselectedvalue(long _date) throws Exception {
        selected = Math.max(min, Math.min(max, _date));
        draw();
        return "";
    }

    public long _getselected() throws Exception {
        return selected;
    }

    /** Draws the current value and shows the picker. */
    public String _show() throws Exception {
        draw();
        if (_mbase != null) xuiviewsutils.view(_mbase).setVisibility(View.VISIBLE);
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
