// Stands in for the XUI Views library's B4XFloatTextField custom view (compiled by B4A into the app
// package), used as b4xtable's search field: a text field with a hint (_hinttext, applied by _update) that
// raises TextChanged (Old, New) and EnterPressed on its callback's module.
package com.nordalor.enyugta.glass;

import android.view.ViewGroup;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
 * _initialize records the callback and the lowercased event name. _designercreateview then builds
 * the single-line EditText, wires its listeners and calls _update, so _update and _gettextfield
 * work only after it has run. TextChanged fires only when the text differs from the last value
 * seen.
 */
public class b4xfloattextfield extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xfloattextfield");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _textfield = null;
    public String _hinttext = "";
    public int _hintcolor = 0;
    public String _meventname = "";
    public Object _mcallback = null;
    public Object _tag = null;
    private BA callBA;
    private EditText edit;
    private String last = "";

    public String _class_globals() throws Exception {
        _hinttext = "";
        _hintcolor = Color.GRAY;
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
        Context c = base.getContext();
        _hinttext = String.valueOf(xuiviewsutils.prop(_props, "Hint", _hinttext));
        edit = new EditText(c);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (_lbl != null && _lbl.getObjectOrNull() != null) {
            TextView src = _lbl.getObject();
            edit.setTextColor(src.getCurrentTextColor());
            edit.setText(src.getText());
        }
        last = edit.getText().toString();
        xuiviewsutils.add(base, edit, 0, 0, xuiviewsutils.width(base), xuiviewsutils.height(base));
        edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int d) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int d) {
            }

            public void afterTextChanged(Editable s) {
                String now = s.toString();
                if (now.equals(last)) return;
                String old = last;
                last = now;
                xuiviewsutils.raise(callBA, b4xfloattextfield.this, _meventname, "textchanged", old, now);
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                xuiviewsutils.raise(callBA, b4xfloattextfield.this, _meventname, "enterpressed");
                return false;
            }
        });
        _textfield = xuiviewsutils.wrap(edit);
        _update();
        return "";
    }

    public B4XViewWrapper _gettextfield() throws Exception {
        return _textfield;
    }

    /** Applies the hint text and colour. */
    public String _update() throws Exception {
        // This is the plain EditText hint, which vanishes once text is typed, unlike XUI Views,
        // where the hint floats above the text as a small label.
        edit.setHint(_hinttext);
        edit.setHintTextColor(_hintcolor);
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
