// Stands in for the MenuTree library's menutree custom view (b4a.example.menutree): a scrolling two-level
// menu. Menu voices open and close their sub-voices (with the open/close images); a tap on a sub-voice
// raises Click (MenuName, MenuId) on the module that loaded it.
package b4a.example;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import com.nordalor.enyugta.glass.xuiviewsutils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class menutree extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.menutree");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    private static class Voice {
        String name, id;
        boolean open;
        final ArrayList<Voice> subs = new ArrayList<>();
    }

    public Common __c = null;
    public B4XViewWrapper _mbase = null;
    public CanvasWrapper.BitmapWrapper _imageclosemenu = null;
    public CanvasWrapper.BitmapWrapper _imageopenmenu = null;
    public int _menucolor = 0;
    public int _menutextcolor = 0;
    public int _submenucolor = 0;
    public int _submenutextcolor = 0;
    public int _itemheight = 0;
    public String _meventname = "";
    public Object _mcallback = null;
    private BA callBA;
    private LinearLayout list;
    private final ArrayList<Voice> voices = new ArrayList<>();

    public String _class_globals() throws Exception {
        _imageclosemenu = new CanvasWrapper.BitmapWrapper();
        _imageopenmenu = new CanvasWrapper.BitmapWrapper();
        _menucolor = 0xFF404040;
        _menutextcolor = Color.WHITE;
        _submenucolor = 0xFFE0E0E0;
        _submenutextcolor = Color.BLACK;
        _itemheight = xuiviewsutils.dip(50);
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
        ScrollView sv = new ScrollView(c);
        list = new LinearLayout(c);
        list.setOrientation(LinearLayout.VERTICAL);
        sv.addView(list, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        xuiviewsutils.add(base, sv, 0, 0, xuiviewsutils.width(base), xuiviewsutils.height(base));
        return "";
    }

    public String _clearmenu() throws Exception {
        voices.clear();
        return _invalidate();
    }

    public String _addmenuvoice(String _name, String _id, boolean _open) throws Exception {
        Voice v = new Voice();
        v.name = _name;
        v.id = _id;
        v.open = _open;
        voices.add(v);
        return "";
    }

    /** Adds a sub-voice to the menu voice whose id is _parentid. */
    public String _addsubmenuvoice(String _name, String _id, int _parentid) throws Exception {
        for (Voice v : voices) {
            if (v.id.equals(String.valueOf(_parentid)) || (isNumber(v.id) && Double.parseDouble(v.id) == _parentid)) {
                Voice s = new Voice();
                s.name = _name;
                s.id = _id;
                v.subs.add(s);
                return "";
            }
        }
        return "";
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Redraws the menu. */
    public String _invalidate() throws Exception {
        if (list == null) return "";
        list.removeAllViews();
        Context c = list.getContext();
        for (final Voice v : voices) {
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackgroundColor(_menucolor);
            row.setGravity(Gravity.CENTER_VERTICAL);
            CanvasWrapper.BitmapWrapper img = v.open ? _imageopenmenu : _imageclosemenu;
            ImageView iv = new ImageView(c);
            if (img != null && img.getObjectOrNull() != null) iv.setImageBitmap(img.getObject());
            row.addView(iv, new LinearLayout.LayoutParams(xuiviewsutils.dip(30), xuiviewsutils.dip(30)));
            row.addView(text(c, v.name, _menutextcolor, true), new LinearLayout.LayoutParams(0, _itemheight, 1f));
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    v.open = !v.open;
                    try {
                        _invalidate();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _itemheight));
            if (!v.open) continue;
            for (final Voice s : v.subs) {
                TextView t = text(c, s.name, _submenutextcolor, false);
                t.setBackgroundColor(_submenucolor);
                t.setPadding(xuiviewsutils.dip(40), 0, 0, 0);
                t.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        xuiviewsutils.raise(callBA, menutree.this, _meventname, "click", s.name, s.id);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _itemheight);
                lp.topMargin = 1;
                list.addView(t, lp);
            }
        }
        return "";
    }

    private static TextView text(Context c, String s, int color, boolean bold) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(16);
        if (bold) t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return t;
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
