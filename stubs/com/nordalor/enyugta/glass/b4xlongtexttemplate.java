// Stands in for the XUI Views library's B4XLongTextTemplate class (compiled by B4A into the app package): a
// b4xdialog template that shows a long, scrollable _text in a customlistview.
package com.nordalor.enyugta.glass;

import android.content.Context;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * _initialize builds a fixed 300-dip square panel that holds the list, and each _show clears the
 * list and adds _text as its single item, while _dialogclosed does nothing.
 */
public class b4xlongtexttemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xlongtexttemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public customlistview _customlistview1 = null;
    public CharSequence _text = "";

    public String _class_globals() throws Exception {
        _text = "";
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        Context c = xuiviewsutils.ctx(ba);
        BALayout base = new BALayout(c);
        int w = xuiviewsutils.dip(300), h = xuiviewsutils.dip(300);
        base.setLayoutParams(new BALayout.LayoutParams(0, 0, w, h));
        BALayout clvBase = new BALayout(c);
        xuiviewsutils.add(base, clvBase, 0, 0, w, h);
        _customlistview1 = new customlistview();
        _customlistview1._initialize(ba, this, "customlistview1");
        _customlistview1._designercreateview(clvBase, null, null);
        _mbase = xuiviewsutils.wrap(base);
        return "";
    }

    public B4XViewWrapper _getpanel(b4xdialog _dialog) throws Exception {
        return _mbase;
    }

    public String _show(b4xdialog _dialog) throws Exception {
        _customlistview1._clear();
        _customlistview1._addtextitem(_text, "");
        return "";
    }

    public String _dialogclosed(int _result) throws Exception {
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
