// Stands in for B4A's LayoutBuilder (Core library). B4A's designer files are absent: a layout is
// read from assets/layouts/<name in lower case>.json (format in shared/DESIGN.md, "Layouts"), its
// views are built as real views with their event names, custom views are created the B4X way, the
// layout's designer script designerscripts.LS_<name> runs, and each view is bound to the loading
// module's field _<name>.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

public class LayoutBuilder {
    /** Designer screen the layouts were drawn for, in dip. */
    private static final double DESIGN_WIDTH = 320, DESIGN_HEIGHT = 480;
    private static double scaleRate = 0.3;

    /**
     * Holds only the view wrapper. B4A's version also carries each view's horizontal and vertical
     * designer anchors, so no anchoring is applied when a layout loads through this stub.
     */
    public static class ViewWrapperAndAnchor {
        public ConcreteViewWrapper vw;

        public ViewWrapperAndAnchor(View v) {
            vw = new ConcreteViewWrapper();
            vw.setObject(v);
        }
    }

    private static class Built {
        String name;
        View view;
        Object custom;
        Object wrapper;
        int w, h;
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** The factor positions and sizes grow by on a screen bigger than the designer's, damped by the scale rate. */
    public static double getScale() {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double diag = Math.sqrt(Math.pow(dm.widthPixels / dm.density, 2) + Math.pow(dm.heightPixels / dm.density, 2));
        double design = Math.sqrt(DESIGN_WIDTH * DESIGN_WIDTH + DESIGN_HEIGHT * DESIGN_HEIGHT);
        return 1 + scaleRate * (diag / design - 1);
    }

    /**
     * Scales only left, top, width and height. B4A's auto-scaling also scales the text size of
     * text views, which this stub leaves as it is.
     */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double s = getScale();
        if (Math.abs(s - 1) < 1e-6) return;
        for (ViewWrapperAndAnchor a : views.values()) {
            ConcreteViewWrapper v = a.vw;
            v.SetLayout((int) Math.round(v.getLeft() * s), (int) Math.round(v.getTop() * s),
                    (int) Math.round(v.getWidth() * s), (int) Math.round(v.getHeight() * s));
        }
    }

    /** LoadLayout of an activity, panel or B4XView: fills parent with the layout's views. */
    public static LayoutValues loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        String lower = name.toLowerCase(BA.cul);
        Context ctx = parent.getContext();
        JSONObject root;
        InputStream in = ctx.getAssets().open("layouts/" + lower + ".json");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            root = new JSONObject(out.toString("UTF-8"));
        } finally {
            in.close();
        }
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        ArrayList<Built> built = new ArrayList<>();
        Class<?> module = moduleClass(ba);
        Object callback = ba.eventsTarget != null ? ba.eventsTarget : module;
        JSONArray arr = root.optJSONArray("views");
        if (arr != null) build(ba, arr, parent, views, built, callback);

        LayoutValues lv = new LayoutValues();
        int width = ViewWrapper.widthOf(parent), height = ViewWrapper.heightOf(parent);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        if (width <= 0) width = dm.widthPixels;
        if (height <= 0) height = dm.heightPixels;
        lv.Width = width;
        lv.Height = height;
        lv.Scale = dm.density;
        runScript(ba, module, lower, parent, lv, views);
        for (Built b : built) // as B4A, a custom view whose size the designer script changed gets Base_Resize
            if (b.custom != null && b.w >= 0 && b.h >= 0 && (ViewWrapper.widthOf(b.view) != b.w || ViewWrapper.heightOf(b.view) != b.h))
                for (Method m : b.custom.getClass().getMethods())
                    if (m.getName().equals("_base_resize")) m.invoke(b.custom, (double) ViewWrapper.widthOf(b.view), (double) ViewWrapper.heightOf(b.view));
        bind(ba, module, built);
        return lv;
    }

    private static Class<?> moduleClass(BA ba) {
        if (ba.eventsTarget != null) return ba.eventsTarget.getClass();
        try {
            return Class.forName(ba.className);
        } catch (Exception e) {
            Context c = ViewWrapper.viewContext(ba);
            return c.getClass();
        }
    }

    private static void runScript(BA ba, Class<?> module, String lower, ViewGroup parent, LayoutValues lv,
                                  Map<String, ViewWrapperAndAnchor> views) throws Exception {
        Class<?> script;
        try {
            script = Class.forName(module.getPackage().getName() + ".designerscripts.LS_" + lower);
        } catch (ClassNotFoundException e) {
            return;
        }
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        for (String sub : new String[] {"LS_general", "LS_320x480_1"}) {
            // B4A runs the script of the one variant it chose for the screen: LS_320x480_1 only on a screen of about 320x480 dip
            if (!sub.equals("LS_general") && (Math.abs(dm.widthPixels / dm.density - DESIGN_WIDTH) > 32 || Math.abs(dm.heightPixels / dm.density - DESIGN_HEIGHT) > 48))
                continue;
            Method m = null;
            for (Method c : script.getMethods()) if (c.getName().equals(sub)) m = c;
            if (m == null) continue;
            try {
                m.invoke(null, ba, parent, lv, new HashMap<Object, Object>(), views, lv.Width, lv.Height, lv.Scale);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
                throw e;
            }
        }
    }

    private static int dip(JSONObject o, String key, int def) {
        if (!o.has(key)) return def;
        double v = o.optDouble(key, 0);
        return v < 0 ? (int) v : (int) Math.round(v * BA.applicationContext.getResources().getDisplayMetrics().density);
    }

    private static int color(Object c) {
        if (c instanceof Number) return ((Number) c).intValue();
        String s = String.valueOf(c);
        if (s.startsWith("0x") || s.startsWith("0X")) return (int) Long.parseLong(s.substring(2), 16);
        return Color.parseColor(s);
    }

    private static int gravity(Object g) {
        if (g instanceof Number) return ((Number) g).intValue();
        int r = 0;
        for (String p : String.valueOf(g).toLowerCase().split("[|, ]+")) {
            switch (p) {
                case "center": r |= Gravity.CENTER; break;
                case "center_horizontal": r |= Gravity.CENTER_HORIZONTAL; break;
                case "center_vertical": r |= Gravity.CENTER_VERTICAL; break;
                case "left": r |= Gravity.LEFT; break;
                case "right": r |= Gravity.RIGHT; break;
                case "top": r |= Gravity.TOP; break;
                case "bottom": r |= Gravity.BOTTOM; break;
                case "fill": r |= Gravity.FILL; break;
                default:
            }
        }
        return r;
    }

    private static void build(BA ba, JSONArray arr, ViewGroup parent, Map<String, ViewWrapperAndAnchor> views,
                              ArrayList<Built> built, Object callback) throws Exception {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            String type = o.optString("type", "Panel");
            String name = o.optString("name", "").toLowerCase(BA.cul);
            String event = o.optString("event", "");
            int left = dip(o, "left", 0), top = dip(o, "top", 0);
            int width = dip(o, "width", ViewGroup.LayoutParams.WRAP_CONTENT), height = dip(o, "height", ViewGroup.LayoutParams.WRAP_CONTENT);
            Built b = new Built();
            b.name = name;
            ViewWrapper<?> w;
            ViewGroup children = null;
            switch (type) {
                case "Label": w = new LabelWrapper(); break;
                case "Button": w = new ButtonWrapper(); break;
                case "EditText": w = new EditTextWrapper(); break;
                case "ImageView": w = new ImageViewWrapper(); break;
                case "ScrollView": w = new ScrollViewWrapper(); break;
                case "Spinner": w = new SpinnerWrapper(); break;
                case "CheckBox": w = new CompoundButtonWrapper.CheckBoxWrapper(); break;
                case "RadioButton": w = new CompoundButtonWrapper.RadioButtonWrapper(); break;
                case "ToggleButton": w = new CompoundButtonWrapper.ToggleButtonWrapper(); break;
                case "ProgressBar": w = new ProgressBarWrapper(); break;
                case "WebView": w = new WebViewWrapper(); break;
                case "CustomView":
                case "Panel":
                default: w = new PanelWrapper();
            }
            boolean custom = "CustomView".equals(type);
            if (w instanceof ScrollViewWrapper) ((ScrollViewWrapper) w).Initialize2(ba, dip(o, "innerheight", 0), custom ? "" : event);
            else w.Initialize(ba, custom ? "" : event);
            View v = (View) w.getObject();
            if (o.has("visible")) w.setVisible(o.getBoolean("visible"));
            if (o.has("enabled")) w.setEnabled(o.getBoolean("enabled"));
            if (o.has("tag")) w.setTag(o.get("tag"));
            if (o.has("color")) w.setColor(color(o.get("color")));
            if (!custom && w instanceof TextViewWrapper) {
                TextViewWrapper<?> t = (TextViewWrapper<?>) w;
                applyText(t, o);
                if (w instanceof EditTextWrapper) {
                    EditTextWrapper e = (EditTextWrapper) w;
                    if (o.has("hint")) e.setHint(o.getString("hint"));
                    if (o.optBoolean("password")) e.setPasswordMode(true);
                    if (o.has("singleline")) e.setSingleLine(o.getBoolean("singleline"));
                    if (o.has("inputtype")) e.setInputType(o.getInt("inputtype"));
                }
            }
            if (w instanceof ImageViewWrapper && o.has("image")) {
                InputStream img = parent.getContext().getAssets().open(o.getString("image"));
                try {
                    ((ImageViewWrapper) w).setBitmap(BitmapFactory.decodeStream(img));
                } finally {
                    img.close();
                }
            }
            if (w instanceof ImageViewWrapper && o.has("gravity")) ((ImageViewWrapper) w).setGravity(gravity(o.get("gravity")));
            PanelWrapper.addView(parent, v, left, top, width, height);
            if (name.length() > 0) views.put(name, new ViewWrapperAndAnchor(v));
            b.view = v;
            b.wrapper = w;
            b.w = width;
            b.h = height;
            if (w instanceof ScrollViewWrapper) children = ((ScrollViewWrapper) w).getPanel().getObject();
            else if (w instanceof PanelWrapper) children = (ViewGroup) v;
            if (custom) b.custom = createCustom(ba, o, (ViewGroup) v, event, callback);
            JSONArray sub = o.optJSONArray("views");
            if (sub != null && children != null) build(ba, sub, children, views, built, callback);
            built.add(b);
        }
    }

    private static void applyText(TextViewWrapper<?> t, JSONObject o) throws Exception {
        if (o.has("text")) t.setText(o.getString("text"));
        if (o.has("textsize")) t.setTextSize((float) o.getDouble("textsize"));
        if (o.has("textcolor")) t.setTextColor(color(o.get("textcolor")));
        if (o.has("gravity")) t.setGravity(gravity(o.get("gravity")));
        if (o.optBoolean("bold")) t.setTypeface(Typeface.DEFAULT_BOLD);
        if (o.has("singleline")) t.setSingleLine(o.getBoolean("singleline"));
    }

    /** new, _initialize(ba, callback, eventName), then _designercreateview(base, label, props). */
    private static Object createCustom(BA ba, JSONObject o, ViewGroup base, String event, Object callback) throws Exception {
        String cls = o.getString("class");
        Class<?> module = moduleClass(ba);
        Class<?> c = Class.forName(cls.indexOf('.') >= 0 ? cls : module.getPackage().getName() + "." + cls.toLowerCase(BA.cul));
        Object inst = c.getDeclaredConstructor().newInstance();
        Method init = null, create = null;
        for (Method m : c.getMethods()) {
            if (m.getName().equals("_initialize") && m.getParameterTypes().length == 3) init = m;
            if (m.getName().equals("_designercreateview")) create = m;
        }
        LabelWrapper lbl = new LabelWrapper();
        lbl.Initialize(ba, "");
        applyText(lbl, o);
        anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
        props.Initialize();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("views") && !k.equals("props")) props.Put(k, plain(o.get(k)));
        }
        JSONObject extra = o.optJSONObject("props");
        if (extra != null) {
            for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String k = it.next();
                props.Put(k, plain(extra.get(k)));
            }
        }
        try {
            if (init != null) init.invoke(inst, ba, callback, event);
            if (create != null) create.invoke(inst, base, lbl, props);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw e;
        }
        return inst;
    }

    private static Object plain(Object v) {
        return v == JSONObject.NULL ? null : v;
    }

    /** Sets the loading module's field _<name> to each view, wrapped in the field's type. */
    private static void bind(BA ba, Class<?> module, ArrayList<Built> built) throws Exception {
        Object instance = ba.eventsTarget;
        if (instance == null) {
            Context c = ViewWrapper.viewContext(ba);
            if (module.isInstance(c)) instance = c;
        }
        for (Built b : built) {
            if (b.name.length() == 0) continue;
            Field f;
            try {
                f = module.getField("_" + b.name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            boolean isStatic = Modifier.isStatic(f.getModifiers());
            if (!isStatic && instance == null) continue;
            Class<?> t = f.getType();
            Object value = null;
            if (b.custom != null && t.isInstance(b.custom)) value = b.custom;
            else if (b.custom == null && t.isInstance(b.wrapper)) value = b.wrapper;
            else if (AbsObjectWrapper.class.isAssignableFrom(t)) {
                AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) t.getDeclaredConstructor().newInstance();
                w.setObject(b.view);
                value = w;
            } else if (t.isInstance(b.view)) value = b.view;
            if (value != null) f.set(isStatic ? null : instance, value);
        }
    }

}
