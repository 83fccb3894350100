// Stands in for the XUI Views library's B4XComboBox custom view (compiled by B4A into the app package): a
// spinner (_cmbbox) filling its base panel; a choice by the user raises SelectedIndexChanged (Index) on the
// module that loaded it.
package com.nordalor.enyugta.glass;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xcombobox extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    /**
     * Unlike a class compiled by B4A, this stub has no BA.isShellModeRuntimeCheck branch, so
     * class_globals goes through raiseEvent2 even in shell mode.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xcombobox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public SpinnerWrapper _cmbbox = null;
    public String _meventname = "";
    public Object _mcallback = null;
    public Object _tag = null;
    private BA callBA;

    public String _class_globals() throws Exception {
        _cmbbox = new SpinnerWrapper();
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
        _cmbbox.Initialize(ba, "cmbbox");
        View sp = (View) _cmbbox.getObject();
        xuiviewsutils.add(base, sp, 0, 0, xuiviewsutils.width(base), xuiviewsutils.height(base));
        if (_lbl != null && _lbl.getObjectOrNull() != null) {
            _cmbbox.setTextColor(_lbl.getObject().getCurrentTextColor());
        }
        return "";
    }

    /** Raised by the spinner through this class's BA. */
    public String _cmbbox_itemclick(int _position, Object _value) throws Exception {
        xuiviewsutils.raise(callBA, this, _meventname, "selectedindexchanged", _position);
        return "";
    }

    public String _setitems(List _items) throws Exception {
        _cmbbox.Clear();
        _cmbbox.AddAll(_items);
        return "";
    }

    public String _getitem(int _index) throws Exception {
        return BA.ObjectToString(_cmbbox.GetItem(_index));
    }

    public int _getselectedindex() throws Exception {
        return _cmbbox.getSelectedIndex();
    }

    public String _setselectedindex(double _index) throws Exception {
        _cmbbox.setSelectedIndex((int) _index);
        return "";
    }

    public String _getselecteditem() throws Exception {
        return _cmbbox.getSelectedItem();
    }

    public int _indexof(String _item) throws Exception {
        return _cmbbox.IndexOf(_item);
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
