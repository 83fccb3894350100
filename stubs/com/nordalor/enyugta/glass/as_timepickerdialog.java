// Stands in for the AS_TimePickerDialog library class (compiled by B4A into the app package): a b4xdialog
// over the parent view with an hour and a minute field (typed or stepped with arrows), coloured by
// _theming(). _showdialog completes with an _as_timepickerdialog_dialogresponse (Result, Hour, Minute).
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;

public class as_timepickerdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    /**
     * Unlike a class compiled by B4A, this stub has no BA.isShellModeRuntimeCheck branch, so
     * class_globals goes through raiseEvent2 even in shell mode.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.as_timepickerdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public static class _as_timepickerdialog_theming {
        public boolean IsInitialized;
        public int BackgroundColor;
        public int ClockTextColor;
        public int DialogButtonTextColor;
        public int EditTextColor;
        public int EditTextFocusColor;
        public int ThumbColor;
        public int TimePickerBackgroundColor;

        public void Initialize() {
            IsInitialized = true;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static class _as_timepickerdialog_dialogresponse {
        public boolean IsInitialized;
        public int Result;
        public int Hour;
        public int Minute;

        public void Initialize() {
            IsInitialized = true;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public Common __c = null;
    public B4XViewWrapper _mparent = null;
    public _as_timepickerdialog_theming _g_theming = null;
    public b4xdialog _xdialog = null;
    private int hour, minute;

    public String _class_globals() throws Exception {
        _g_theming = new _as_timepickerdialog_theming();
        _g_theming.Initialize();
        _g_theming.BackgroundColor = 0xFF131416;
        _g_theming.ClockTextColor = 0xFFFFFFFF;
        _g_theming.DialogButtonTextColor = 0xFF2D8879;
        _g_theming.EditTextColor = 0xFFFFFFFF;
        _g_theming.EditTextFocusColor = 0xFF2D8879;
        _g_theming.ThumbColor = 0xFF2D8879;
        _g_theming.TimePickerBackgroundColor = 0xFF202125;
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        return "";
    }

    public String _initialize(BA _ba, B4XViewWrapper _parent) throws Exception {
        innerInitialize(_ba);
        _mparent = _parent;
        return "";
    }

    public _as_timepickerdialog_theming _theming() throws Exception {
        return _g_theming;
    }

    /** Takes the hour and minute of the ticks as the starting time. */
    public String _setdate(long _date) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(_date);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        return "";
    }

    public Common.ResumableSubWrapper _showdialog() throws Exception {
        ResumableSub_ShowDialog rsub = new ResumableSub_ShowDialog(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_ShowDialog extends BA.ResumableSub {
        final as_timepickerdialog parent;
        EditText edtHour, edtMinute;

        public ResumableSub_ShowDialog(as_timepickerdialog parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            switch (state) {
                case 0: {
                    state = 1;
                    _as_timepickerdialog_theming t = parent._g_theming;
                    Context c = xuiviewsutils.ctx(parent.ba);
                    int cw = xuiviewsutils.dip(100), w = 2 * cw + xuiviewsutils.dip(40), h = xuiviewsutils.dip(160);
                    BALayout p = new BALayout(c);
                    p.setBackgroundColor(t.TimePickerBackgroundColor);
                    p.setLayoutParams(new BALayout.LayoutParams(0, 0, w, h));
                    edtHour = field(p, xuiviewsutils.dip(10), cw, h, parent.hour, 23);
                    TextView colon = new TextView(c);
                    colon.setText(":");
                    colon.setTextColor(t.ClockTextColor);
                    colon.setTextSize(28);
                    colon.setGravity(Gravity.CENTER);
                    xuiviewsutils.add(p, colon, xuiviewsutils.dip(10) + cw, 0, xuiviewsutils.dip(20), h);
                    edtMinute = field(p, xuiviewsutils.dip(30) + cw, cw, h, parent.minute, 59);
                    parent._xdialog = new b4xdialog();
                    parent._xdialog._initialize(parent.ba, parent._mparent);
                    parent._xdialog._title = "";
                    parent._xdialog._backgroundcolor = t.BackgroundColor;
                    parent._xdialog._bordercolor = t.BackgroundColor;
                    parent._xdialog._buttonscolor = t.BackgroundColor;
                    parent._xdialog._buttonstextcolor = t.DialogButtonTextColor;
                    Common.WaitFor("complete", ba, this, parent._xdialog._showcustom(xuiviewsutils.wrap(p), "OK", "", "Cancel"));
                    return;
                }
                case 1: {
                    state = -1;
                    _as_timepickerdialog_dialogresponse r = new _as_timepickerdialog_dialogresponse();
                    r.Initialize();
                    r.Result = (Integer) result[0];
                    if (r.Result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                        parent.hour = value(edtHour, 23, parent.hour);
                        parent.minute = value(edtMinute, 59, parent.minute);
                    }
                    r.Hour = parent.hour;
                    r.Minute = parent.minute;
                    Common.ReturnFromResumableSub(this, r);
                    return;
                }
                default:
                    return;
            }
        }

        private static int value(EditText e, int max, int def) {
            try {
                int v = Integer.parseInt(e.getText().toString().trim());
                return v >= 0 && v <= max ? v : def;
            } catch (NumberFormatException ex) {
                return def;
            }
        }

        private EditText field(BALayout p, int left, int width, int h, int initial, final int max) {
            _as_timepickerdialog_theming t = parent._g_theming;
            Context c = p.getContext();
            final EditText e = new EditText(c);
            e.setInputType(InputType.TYPE_CLASS_NUMBER);
            e.setText(String.format(BA.cul, "%02d", initial));
            e.setTextColor(t.EditTextColor);
            e.setHighlightColor(t.EditTextFocusColor);
            e.setTextSize(28);
            e.setGravity(Gravity.CENTER);
            int part = h / 3;
            xuiviewsutils.add(p, e, left, part, width, part);
            for (int i = 0; i < 2; i++) {
                final int d = i == 0 ? 1 : -1;
                TextView a = new TextView(c);
                a.setText(i == 0 ? "\u25B2" : "\u25BC");
                a.setTextColor(t.ThumbColor);
                a.setTypeface(Typeface.DEFAULT_BOLD);
                a.setTextSize(20);
                a.setGravity(Gravity.CENTER);
                a.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int cur = value(e, max, 0);
                        e.setText(String.format(BA.cul, "%02d", (cur + d + max + 1) % (max + 1)));
                    }
                });
                xuiviewsutils.add(p, a, left, i == 0 ? 0 : 2 * part, width, i == 0 ? part : h - 2 * part);
            }
            return e;
        }
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
