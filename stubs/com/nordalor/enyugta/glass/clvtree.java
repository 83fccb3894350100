// Stands in for the CLVTree library's CLVTree class (compiled by B4A into the app package): shows a tree
// of items in a customlistview. Each visible tree item is one list item whose value is the tree item;
// collapsed branches are left out. Item rows are filled when they become visible (_clv_visiblerangechanged).
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clvtree extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.clvtree");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public static class _clvtreeitem {
        public boolean IsInitialized;
        public Object Text;
        public Object Tag;
        public B4XViewWrapper.B4XBitmapWrapper Image;
        public List Children;
        public _clvtreeitem Parent;
        public boolean InternalExpanded;
        public int Depth;

        public void Initialize() {
            IsInitialized = true;
            Text = "";
            Children = new List();
            Children.Initialize();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public Common __c = null;
    public customlistview _mclv = null;
    public _clvtreeitem _root = null;
    public int _defaultheight = 0;
    public int _textcolor = 0;
    public int _indentation = 0;

    public String _class_globals() throws Exception {
        _defaultheight = xuiviewsutils.dip(50);
        _textcolor = Color.BLACK;
        _indentation = xuiviewsutils.dip(20);
        _root = new _clvtreeitem();
        _root.Initialize();
        _root.InternalExpanded = true;
        _root.Depth = -1;
        return "";
    }

    public String _initialize(BA _ba, customlistview _clv) throws Exception {
        innerInitialize(_ba);
        _mclv = _clv;
        return "";
    }

    public _clvtreeitem _additem(_clvtreeitem _parent, Object _text, B4XViewWrapper.B4XBitmapWrapper _image, Object _tag) throws Exception {
        _clvtreeitem it = new _clvtreeitem();
        it.Initialize();
        it.Text = _text;
        it.Image = _image;
        it.Tag = _tag;
        it.Parent = _parent;
        it.Depth = _parent.Depth + 1;
        _parent.Children.Add(it);
        if (visible(it)) postRefresh();
        return it;
    }

    public String _clear() throws Exception {
        _root.Children.Clear();
        _mclv._clear();
        return "";
    }

    public String _expanditem(_clvtreeitem _item) throws Exception {
        _item.InternalExpanded = true;
        return _refresh();
    }

    public String _collapseitem(_clvtreeitem _item) throws Exception {
        _item.InternalExpanded = false;
        return _refresh();
    }

    public String _expandall() throws Exception {
        setAll(_root, true);
        return _refresh();
    }

    public String _collapseall() throws Exception {
        for (int i = 0; i < _root.Children.getSize(); i++) setAll((_clvtreeitem) _root.Children.Get(i), false);
        return _refresh();
    }

    private void setAll(_clvtreeitem it, boolean expanded) {
        it.InternalExpanded = expanded;
        for (int i = 0; i < it.Children.getSize(); i++) setAll((_clvtreeitem) it.Children.Get(i), expanded);
    }

    private boolean visible(_clvtreeitem it) {
        for (_clvtreeitem p = it.Parent; p != null; p = p.Parent) {
            if (!p.InternalExpanded) return false;
        }
        return true;
    }

    private boolean refreshPosted;

    /** Items added in a row are shown by one rebuild once the caller's code returns. */
    private void postRefresh() {
        if (refreshPosted) return;
        refreshPosted = true;
        BA.handler.post(new Runnable() {
            public void run() {
                if (!refreshPosted) return;
                try {
                    _refresh();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Rebuilds the list from the tree: one empty item panel per visible tree item. */
    public String _refresh() throws Exception {
        refreshPosted = false;
        _mclv._clear();
        addChildren(_root);
        _mclv._refresh();
        return "";
    }

    private void addChildren(_clvtreeitem parent) throws Exception {
        if (!parent.InternalExpanded) return;
        Context c = xuiviewsutils.ctx(ba);
        int w = xuiviewsutils.width(xuiviewsutils.view(_mclv._asview()));
        for (int i = 0; i < parent.Children.getSize(); i++) {
            _clvtreeitem it = (_clvtreeitem) parent.Children.Get(i);
            BALayout p = new BALayout(c);
            p.setLayoutParams(new BALayout.LayoutParams(0, 0, w, _defaultheight));
            _mclv._add(xuiviewsutils.wrap(p), it);
            addChildren(it);
        }
    }

    /** Fills the item panels of the visible range that are still empty. */
    public String _clv_visiblerangechanged(int _firstindex, int _lastindex) throws Exception {
        for (int i = Math.max(0, _firstindex); i <= _lastindex && i < _mclv._getsize(); i++) {
            BALayout p = (BALayout) xuiviewsutils.view(_mclv._getpanel(i));
            if (p.getChildCount() > 0) continue;
            fill(p, (_clvtreeitem) _mclv._getvalue(i));
        }
        return "";
    }

    private void fill(BALayout p, _clvtreeitem it) {
        Context c = p.getContext();
        int w = xuiviewsutils.width(p), h = xuiviewsutils.height(p);
        int left = it.Depth * _indentation;
        TextView arrow = new TextView(c);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(_textcolor);
        arrow.setTypeface(Typeface.DEFAULT_BOLD);
        arrow.setText(it.Children.getSize() == 0 ? "" : it.InternalExpanded ? "\u25BC" : "\u25B6");
        xuiviewsutils.add(p, arrow, left, 0, xuiviewsutils.dip(30), h);
        left += xuiviewsutils.dip(30);
        if (it.Image != null && it.Image.getObjectOrNull() != null) {
            ImageView iv = new ImageView(c);
            iv.setImageBitmap(it.Image.getObject());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            xuiviewsutils.add(p, iv, left, xuiviewsutils.dip(5), h - xuiviewsutils.dip(10), h - xuiviewsutils.dip(10));
            left += h;
        }
        TextView t = new TextView(c);
        t.setText(BA.ObjectToCharSequence(it.Text));
        t.setTextColor(_textcolor);
        t.setTextSize(16);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        xuiviewsutils.add(p, t, left, 0, Math.max(0, w - left), h);
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
