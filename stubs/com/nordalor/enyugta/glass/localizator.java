// Stands in for the Localizator B4X library class. The first commit ships no translation database
// (strings.db), so every text is given back as it is (the app's Hungarian texts); the layout and table
// helpers run each view text, hint and column title through _localize.
package com.nordalor.enyugta.glass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Walks a layout tree or a table's columns and passes each text, EditText hint and column title
 * through _localize, skipping empty texts and hints. Groups are entered recursively, so nested
 * views are covered too.
 */
public class localizator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.localizator");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.localizator.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _lang = "";
    public String _dir = "";
    public String _filename = "";

    public String _class_globals() throws Exception {
        _lang = "";
        return "";
    }

    public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
        innerInitialize(_ba);
        this._dir = _dir;
        this._filename = _filename;
        // _localize never reads this language, the one set by _forcelocale, or _dir and _filename,
        // while the library looks each key up in its database for the current language.
        _lang = BA.cul.getLanguage();
        return "";
    }

    public String _forcelocale(String _language) throws Exception {
        _lang = _language;
        return "";
    }

    /** The text in the current language: with no translation for it, the text itself. */
    public String _localize(String _key) throws Exception {
        return _key;
    }

    public String _localizelayout(PanelWrapper _panel) throws Exception {
        localizeView((View) _panel.getObject());
        return "";
    }

    private void localizeView(View v) throws Exception {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0)
                t.setText(_localize(t.getText().toString()));
            if (v instanceof EditText && t.getHint() != null && t.getHint().length() > 0)
                t.setHint(_localize(t.getHint().toString()));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                localizeView(g.getChildAt(i));
        }
    }

    public String _localizetable(b4xtable _table) throws Exception {
        for (int i = 0; i < _table._columns.getSize(); i++) {
            b4xtable._b4xtablecolumn c = (b4xtable._b4xtablecolumn) _table._columns.Get(i);
            c.Title = _localize(c.Title);
        }
        return "";
    }
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
