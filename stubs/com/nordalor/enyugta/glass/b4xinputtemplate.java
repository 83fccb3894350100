// Stands in for the XUI Views library's B4XInputTemplate class (compiled by B4A into the app package): a
// b4xdialog template with a title label and a text field; OK is enabled only while the text matches
// _regexpattern, and the typed text is kept in _text when the dialog closes with the positive button.
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * _initialize builds the fixed 300 by 130 dip panel once, and b4xdialog then calls _getpanel,
 * _show and, on closing, _dialogclosed. _show loads _text into the field and dims and disables OK
 * while the text fails _regexpattern; an empty pattern accepts anything. The done key closes the
 * dialog as positive only when the text matches. The field's text is copied back to _text only for
 * the positive result, so cancelling keeps the previous value.
 */
public class b4xinputtemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xinputtemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _lbltitle = null;
    public B4XViewWrapper _textfield1 = null;
    public String _text = "";
    public String _regexpattern = "";
    public b4xdialog _xdialog = null;
    private EditText edit;

    public String _class_globals() throws Exception {
        _text = "";
        _regexpattern = "";
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        Context c = xuiviewsutils.ctx(ba);
        int w = xuiviewsutils.dip(300), h = xuiviewsutils.dip(130);
        BALayout base = new BALayout(c);
        base.setLayoutParams(new BALayout.LayoutParams(0, 0, w, h));
        TextView lbl = new TextView(c);
        lbl.setTextColor(Color.WHITE);
        lbl.setTextSize(16);
        lbl.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        xuiviewsutils.add(base, lbl, xuiviewsutils.dip(10), xuiviewsutils.dip(10), w - xuiviewsutils.dip(20), xuiviewsutils.dip(40));
        edit = new EditText(c);
        edit.setSingleLine(true);
        edit.setTextColor(Color.WHITE);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        xuiviewsutils.add(base, edit, xuiviewsutils.dip(10), xuiviewsutils.dip(60), w - xuiviewsutils.dip(20), xuiviewsutils.dip(50));
        edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int d) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int d) {
            }

            public void afterTextChanged(Editable s) {
                validate();
            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                try {
                    if (_xdialog != null && matches()) _xdialog._close(B4XViewWrapper.XUI.DialogResponse_Positive);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
        });
        _mbase = xuiviewsutils.wrap(base);
        _lbltitle = xuiviewsutils.wrap(lbl);
        _textfield1 = xuiviewsutils.wrap(edit);
        return "";
    }

    /** Numbers only: digits, with a decimal point and a leading minus when allowed. */
    public String _configurefornumbers(boolean _allowdecimals, boolean _allownegative) throws Exception {
        int type = InputType.TYPE_CLASS_NUMBER;
        if (_allowdecimals) type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if (_allownegative) type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        edit.setInputType(type);
        _regexpattern = (_allownegative ? "-?" : "") + (_allowdecimals ? "\\d+(\\.\\d*)?" : "\\d+");
        return "";
    }

    public B4XViewWrapper _getpanel(b4xdialog _dialog) throws Exception {
        return _mbase;
    }

    public String _show(b4xdialog _dialog) throws Exception {
        _xdialog = _dialog;
        edit.setText(_text == null ? "" : _text);
        edit.setSelection(edit.getText().length());
        edit.requestFocus();
        validate();
        return "";
    }

    public String _dialogclosed(int _result) throws Exception {
        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
            _text = edit.getText().toString();
        }
        _xdialog = null;
        return "";
    }

    private boolean matches() {
        String s = edit.getText().toString();
        return _regexpattern == null || _regexpattern.length() == 0 || Pattern.compile(_regexpattern).matcher(s).matches();
    }

    private void validate() {
        if (_xdialog == null) return;
        B4XViewWrapper b = _xdialog._getbutton(B4XViewWrapper.XUI.DialogResponse_Positive);
        if (b.IsInitialized()) {
            View v = xuiviewsutils.view(b);
            boolean ok = matches();
            v.setEnabled(ok);
            v.setAlpha(ok ? 1f : 0.5f);
        }
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
