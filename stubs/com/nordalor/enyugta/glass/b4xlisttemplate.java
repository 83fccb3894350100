// Stands in for the XUI Views library's B4XListTemplate class (compiled by B4A into the app package): a
// b4xdialog template listing _options. Single selection: a tap picks the item into _selecteditem and
// closes the dialog with the positive result. Multi selection: items are ticked, _selecteditems holds them
// and OK is enabled once at least _multiselectionminimum are ticked.
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * b4xdialog calls _getpanel and then _show, which clears both selections and rebuilds one tappable
 * row per entry of _options in a scroll view, so changes to _options take effect at the next show.
 * In single selection a tap stores the item's text in _selecteditem and closes the dialog as
 * positive. In multi selection a tap toggles the item in _selecteditems along with its highlight,
 * and OK stays dimmed and disabled while fewer than _multiselectionminimum are ticked.
 * _dialogclosed only drops the dialog reference.
 */
public class b4xlisttemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xlisttemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public List _options = null;
    public String _selecteditem = "";
    public List _selecteditems = null;
    public boolean _allowmultiselection = false;
    public int _multiselectionminimum = 0;
    public int _textcolor = Color.WHITE;
    public int _selectedcolor = 0xFF008EFF;
    public b4xdialog _xdialog = null;
    private LinearLayout rows;

    public String _class_globals() throws Exception {
        _options = new List();
        _options.Initialize();
        _selecteditems = new List();
        _selecteditems.Initialize();
        _selecteditem = "";
        _allowmultiselection = false;
        _multiselectionminimum = 0;
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        Context c = xuiviewsutils.ctx(ba);
        BALayout base = new BALayout(c);
        base.setLayoutParams(new BALayout.LayoutParams(0, 0, xuiviewsutils.dip(300), xuiviewsutils.dip(400)));
        _mbase = xuiviewsutils.wrap(base);
        return "";
    }

    public B4XViewWrapper _getpanel(b4xdialog _dialog) throws Exception {
        return _mbase;
    }

    public String _show(b4xdialog _dialog) throws Exception {
        _xdialog = _dialog;
        _selecteditem = "";
        _selecteditems = new List();
        _selecteditems.Initialize();
        BALayout base = (BALayout) xuiviewsutils.view(_mbase);
        base.removeAllViews();
        Context c = base.getContext();
        ScrollView sv = new ScrollView(c);
        rows = new LinearLayout(c);
        rows.setOrientation(LinearLayout.VERTICAL);
        sv.addView(rows, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        xuiviewsutils.add(base, sv, 0, 0, xuiviewsutils.width(base), xuiviewsutils.height(base));
        for (int i = 0; i < _options.getSize(); i++) {
            final Object item = _options.Get(i);
            final TextView t = new TextView(c);
            t.setText(BA.ObjectToCharSequence(item));
            t.setTextColor(_textcolor);
            t.setTextSize(16);
            t.setGravity(Gravity.CENTER_VERTICAL);
            t.setPadding(xuiviewsutils.dip(10), 0, xuiviewsutils.dip(10), 0);
            t.setMinHeight(xuiviewsutils.dip(45));
            t.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    itemClicked(t, item);
                }
            });
            rows.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        updateOk();
        return "";
    }

    private void itemClicked(TextView t, Object item) {
        try {
            if (_allowmultiselection) {
                int i = _selecteditems.IndexOf(item);
                if (i >= 0) {
                    _selecteditems.RemoveAt(i);
                    t.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    _selecteditems.Add(item);
                    t.setBackgroundColor(_selectedcolor);
                }
                updateOk();
            } else {
                _selecteditem = BA.ObjectToString(item);
                if (_xdialog != null) _xdialog._close(B4XViewWrapper.XUI.DialogResponse_Positive);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void updateOk() {
        if (_xdialog == null) return;
        B4XViewWrapper b = _xdialog._getbutton(B4XViewWrapper.XUI.DialogResponse_Positive);
        if (b.IsInitialized()) {
            boolean ok = !_allowmultiselection || _selecteditems.getSize() >= _multiselectionminimum;
            View v = xuiviewsutils.view(b);
            v.setEnabled(ok);
            v.setAlpha(ok ? 1f : 0.5f);
        }
    }

    public String _dialogclosed(int _result) throws Exception {
        _xdialog = null;
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
