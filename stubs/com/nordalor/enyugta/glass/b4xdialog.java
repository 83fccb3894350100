// Stands in for the XUI Views library's B4XDialog class (compiled by B4A into the app package): shows a
// template or a custom panel with a title bar and up to three buttons over the parent view (the activity's
// root panel) and completes its resumable result with the DialogResponse of the button pressed.
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each show call first closes any open dialog with the cancel result. It then lays a dimmed,
 * click-absorbing layer over the parent and puts the bordered box in it, centred, or near the top
 * when _putattop is set. It returns a wrapper around a new pending resumable sub. _close removes
 * that layer, calls the current template's one-argument _dialogclosed through reflection, and then
 * completes the pending sub with the result, so the template sees the result before the waiting
 * caller does. _showtemplate asks the template for its panel before showing and calls its _show
 * once the buttons exist, so the template can reach them through _getbutton.
 */
public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mparent = null;
    public B4XViewWrapper _base = null;
    public B4XViewWrapper _background = null;
    public Object _title = "";
    public int _backgroundcolor = 0;
    public int _bodytextcolor = 0;
    public int _bordercolor = 0;
    public int _bordercornersradius = 0;
    public int _borderwidth = 0;
    public int _buttonscolor = 0;
    public int _buttonstextcolor = 0;
    public int _titlebarcolor = 0;
    public int _titlebartextcolor = 0;
    public int _titlebarheight = 0;
    public int _buttonwidth = 0;
    public int _buttonsheight = 0;
    public boolean _putattop = false;
    /**
     * _blurbackground is never read, so setting it changes nothing in this stub, unlike XUI Views,
     * where BlurBackground shows a blurred image of the parent behind the dialog.
     */
    public boolean _blurbackground = false;
    public boolean _visible = false;
    private Object template;
    private BA.ResumableSub pending;
    private final TextView[] buttons = new TextView[3];

    public String _class_globals() throws Exception {
        _title = "";
        _backgroundcolor = 0xFF555555;
        _bodytextcolor = Color.WHITE;
        _bordercolor = 0xFF555555;
        _bordercornersradius = xuiviewsutils.dip(2);
        _borderwidth = xuiviewsutils.dip(2);
        _buttonscolor = 0xFF555555;
        _buttonstextcolor = 0xFF89D5FF;
        _titlebarcolor = 0xFF008EFF;
        _titlebartextcolor = Color.WHITE;
        _titlebarheight = xuiviewsutils.dip(30);
        _buttonwidth = xuiviewsutils.dip(80);
        _buttonsheight = xuiviewsutils.dip(40);
        return "";
    }

    public String _initialize(BA _ba, B4XViewWrapper _parent) throws Exception {
        innerInitialize(_ba);
        _mparent = _parent;
        return "";
    }

    /** Shows a message text. */
    public Common.ResumableSubWrapper _show(String _text, String _yes, String _no, String _cancel) throws Exception {
        Context c = xuiviewsutils.ctx(ba);
        BALayout p = new BALayout(c);
        TextView t = new TextView(c);
        t.setText(_text);
        t.setTextColor(_bodytextcolor);
        t.setTextSize(16);
        t.setGravity(Gravity.CENTER);
        int w = Math.min(xuiviewsutils.dip(300), xuiviewsutils.width(parentView()) - xuiviewsutils.dip(20));
        int pad = xuiviewsutils.dip(10);
        t.measure(View.MeasureSpec.makeMeasureSpec(w - 2 * pad, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int h = Math.max(xuiviewsutils.dip(80), t.getMeasuredHeight() + 2 * pad);
        xuiviewsutils.add(p, t, pad, pad, w - 2 * pad, h - 2 * pad);
        p.setLayoutParams(new BALayout.LayoutParams(0, 0, w, h));
        template = null;
        return showPanel(p, _yes, _no, _cancel);
    }

    /** Shows the panel of a template (any class with _getpanel(b4xdialog), _show(b4xdialog), _dialogclosed(int)). */
    public Common.ResumableSubWrapper _showtemplate(Object _dialogtemplate, String _yes, String _no, String _cancel) throws Exception {
        Object panel = callTemplate(_dialogtemplate, "_getpanel", this);
        Common.ResumableSubWrapper rs = showPanel(xuiviewsutils.view(panel), _yes, _no, _cancel);
        template = _dialogtemplate;
        callTemplate(_dialogtemplate, "_show", this);
        return rs;
    }

    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper _content, String _yes, String _no, String _cancel) throws Exception {
        template = null;
        return showPanel(xuiviewsutils.view(_content), _yes, _no, _cancel);
    }

    /** The button of a DialogResponse value (-1 positive, -2 negative, -3 cancel). */
    public B4XViewWrapper _getbutton(int _resultcode) {
        int i = -_resultcode - 1;
        if (i < 0 || i > 2 || buttons[i] == null) return new B4XViewWrapper();
        return xuiviewsutils.wrap(buttons[i]);
    }

    /** Closes the dialog; the shown resumable result completes with _result. */
    public boolean _close(int _result) throws Exception {
        if (!_visible) return false;
        _visible = false;
        View bg = xuiviewsutils.view(_background);
        if (bg.getParent() instanceof ViewGroup) {
            ((ViewGroup) bg.getParent()).removeView(bg);
        }
        Object t = template;
        template = null;
        if (t != null) callTemplate(t, "_dialogclosed", _result);
        BA.ResumableSub rs = pending;
        pending = null;
        if (rs != null) Common.ReturnFromResumableSub(rs, Integer.valueOf(_result));
        return true;
    }

    private View parentView() {
        return xuiviewsutils.view(_mparent);
    }

    private Common.ResumableSubWrapper showPanel(View content, String yes, String no, String cancel) throws Exception {
        if (_visible) _close(B4XViewWrapper.XUI.DialogResponse_Cancel);
        Context c = xuiviewsutils.ctx(ba);
        ViewGroup parent = (ViewGroup) parentView();
        int pw = xuiviewsutils.width(parent), ph = xuiviewsutils.height(parent);
        int cw = xuiviewsutils.width(content), ch = xuiviewsutils.height(content);
        String title = _title == null ? "" : String.valueOf(BA.ObjectToCharSequence(_title));
        int th = title.length() > 0 ? _titlebarheight : 0;
        boolean anyButton = notEmpty(yes) || notEmpty(no) || notEmpty(cancel);
        int bh = anyButton ? _buttonsheight : 0;
        int b = Math.max(0, _borderwidth);
        cw = Math.min(cw, pw - 2 * b);
        ch = Math.min(ch, ph - th - bh - 2 * b);
        int w = cw + 2 * b, h = th + ch + bh + 2 * b;

        BALayout bg = new BALayout(c);
        bg.setBackgroundColor(0x88000000);
        bg.setClickable(true);
        xuiviewsutils.add(parent, bg, 0, 0, pw, ph);
        _background = xuiviewsutils.wrap(bg);

        BALayout base = new BALayout(c);
        base.setBackground(xuiviewsutils.box(_backgroundcolor, _bordercolor, b, _bordercornersradius));
        base.setClickable(true);
        int top = _putattop ? xuiviewsutils.dip(20) : Math.max(0, (ph - h) / 2);
        xuiviewsutils.add(bg, base, Math.max(0, (pw - w) / 2), top, w, h);
        _base = xuiviewsutils.wrap(base);

        if (th > 0) {
            TextView tl = new TextView(c);
            tl.setText(BA.ObjectToCharSequence(_title));
            tl.setTextColor(_titlebartextcolor);
            tl.setTextSize(16);
            tl.setTypeface(Typeface.DEFAULT_BOLD);
            tl.setGravity(Gravity.CENTER);
            tl.setBackgroundColor(_titlebarcolor);
            xuiviewsutils.add(base, tl, b, b, cw, th);
        }
        xuiviewsutils.add(base, content, b, b + th, cw, ch);
        content.setVisibility(View.VISIBLE);

        String[] texts = {yes, no, cancel};
        int right = b + cw;
        for (int i = 0; i < 3; i++) {
            buttons[i] = null;
            if (!notEmpty(texts[i])) continue;
            final int result = -(i + 1);
            TextView btn = new TextView(c);
            btn.setText(texts[i]);
            btn.setTextColor(_buttonstextcolor);
            btn.setTextSize(16);
            btn.setTypeface(Typeface.DEFAULT_BOLD);
            btn.setGravity(Gravity.CENTER);
            btn.setBackgroundColor(_buttonscolor);
            btn.setTag(Integer.valueOf(result));
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        _close(result);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            int bw = Math.max(_buttonwidth, (int) btn.getPaint().measureText(texts[i]) + xuiviewsutils.dip(16));
            right -= bw + xuiviewsutils.dip(2);
            xuiviewsutils.add(base, btn, Math.max(b, right), b + th + ch + xuiviewsutils.dip(2), bw, bh - xuiviewsutils.dip(4));
            buttons[i] = btn;
        }
        _visible = true;
        BA.ResumableSub rs = new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) throws Exception {
            }
        };
        pending = rs;
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }

    private static Object callTemplate(Object t, String name, Object arg) throws Exception {
        for (Method m : t.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                return m.invoke(t, arg);
            }
        }
        return null;
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
