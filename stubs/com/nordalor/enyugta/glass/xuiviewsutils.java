// Stands in for the XUI Views library's XUIViewsUtils code module (compiled by B4A into the app package).
// Besides _process_globals it holds the small view helpers the XUI Views stand-ins of stubs/ share.
package com.nordalor.enyugta.glass;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Static helpers that place views by left, top, width and height and read those values back, build
 * a rounded background, read designer properties and raise events. add and place get layout params
 * from params, which gives a BALayout parent absolute params and other parents left and top
 * margins; left and top read back whichever kind the view holds. width and height fall back from a
 * non-negative layout size to the laid-out size, then to the screen size in pixels. propInt takes
 * numbers, 0x- or #-prefixed hex text or decimal text, and gives def when parsing fails.
 */
public class xuiviewsutils {
    public static String _process_globals() throws Exception {
        return "";
    }

    /** The context to create views in for a module's BA. */
    public static Context ctx(BA ba) {
        return ViewWrapper.viewContext(ba);
    }

    public static int dip(double v) {
        return Common.DipToCurrent((int) Math.round(v));
    }

    /** The view inside a wrapper (or the object itself). */
    public static View view(Object o) {
        while (o instanceof ObjectWrapper) {
            o = ((ObjectWrapper<?>) o).getObject();
        }
        return (View) o;
    }

    public static B4XViewWrapper wrap(Object v) {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), v instanceof ObjectWrapper ? view(v) : v);
    }

    /** Puts v at left/top/width/height in parent (absolute in a BALayout, by margins elsewhere). */
    public static void add(ViewGroup parent, View v, int left, int top, int width, int height) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        parent.addView(v, params(parent, left, top, width, height));
    }

    public static ViewGroup.LayoutParams params(ViewGroup parent, int left, int top, int width, int height) {
        if (parent instanceof BALayout) {
            return new BALayout.LayoutParams(left, top, width, height);
        }
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height);
            p.leftMargin = left;
            p.topMargin = top;
            return p;
        }
        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(width, height);
        p.leftMargin = left;
        p.topMargin = top;
        return p;
    }

    /** Moves or resizes a view that already has a parent. */
    public static void place(View v, int left, int top, int width, int height) {
        ViewGroup p = v.getParent() instanceof ViewGroup ? (ViewGroup) v.getParent() : null;
        v.setLayoutParams(p == null ? new BALayout.LayoutParams(left, top, width, height) : params(p, left, top, width, height));
        v.requestLayout();
    }

    public static int width(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p != null && p.width >= 0) return p.width;
        if (v.getWidth() > 0) return v.getWidth();
        return v.getResources().getDisplayMetrics().widthPixels;
    }

    public static int height(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p != null && p.height >= 0) return p.height;
        if (v.getHeight() > 0) return v.getHeight();
        return v.getResources().getDisplayMetrics().heightPixels;
    }

    public static int left(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof BALayout.LayoutParams) return ((BALayout.LayoutParams) p).left;
        if (p instanceof ViewGroup.MarginLayoutParams) return ((ViewGroup.MarginLayoutParams) p).leftMargin;
        return v.getLeft();
    }

    public static int top(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof BALayout.LayoutParams) return ((BALayout.LayoutParams) p).top;
        if (p instanceof ViewGroup.MarginLayoutParams) return ((ViewGroup.MarginLayoutParams) p).topMargin;
        return v.getTop();
    }

    /** A rounded rectangle background with an optional border. */
    public static GradientDrawable box(int color, int borderColor, int borderWidth, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        if (borderWidth > 0) d.setStroke(borderWidth, borderColor);
        return d;
    }

    /** A designer property: number or text ("0xFF123456", "12", "True"). */
    public static Object prop(Map props, String key, Object def) {
        if (props == null || props.getObjectOrNull() == null || !props.ContainsKey(key)) return def;
        Object v = props.Get(key);
        return v == null ? def : v;
    }

    public static int propInt(Map props, String key, int def) {
        Object v = prop(props, key, null);
        if (v == null) return def;
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            String s = String.valueOf(v).trim();
            if (s.startsWith("0x") || s.startsWith("0X") || s.startsWith("#")) return (int) Long.parseLong(s.replaceFirst("^(0[xX]|#)", ""), 16);
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean propBool(Map props, String key, boolean def) {
        Object v = prop(props, key, null);
        return v == null ? def : BA.ObjectToBoolean(v);
    }

    /** Raises eventName_sub on the caller's BA (skipped when the caller has no such sub). */
    public static Object raise(BA callerBA, Object sender, String eventName, String sub, Object... args) {
        if (callerBA == null || eventName == null || eventName.length() == 0) return null;
        return callerBA.raiseEvent(sender, (eventName + "_" + sub).toLowerCase(BA.cul), args);
    }
}
