// Stands in for the Xml2Map B4X library class: parses an XML document into nested Maps (element name ->
// text, or a Map for elements with children or attributes; repeated elements become a List; attributes under
// "Attributes", mixed text under "Text"); namespace prefixes are stripped from the names.
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class xml2map extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.xml2map");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.xml2map.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
    public boolean _stripnamespaces = false;

    public String _class_globals() throws Exception {
        _stripnamespaces = true;
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    /** The element or attribute name, with its namespace prefix unless _stripnamespaces. */
    private String name(String prefix, String n) {
        return _stripnamespaces || prefix == null || prefix.length() == 0 ? n : prefix + ":" + n;
    }

    /** Parses _xml; the result holds the root element under its name. */
    public Map _parse(String _xml) throws Exception {
        XmlPullParser p = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new StringReader(_xml));
        Map result = new Map();
        result.Initialize();
        int t = p.next();
        while (t != XmlPullParser.START_TAG && t != XmlPullParser.END_DOCUMENT)
            t = p.next();
        if (t == XmlPullParser.START_TAG) {
            String n = name(p.getPrefix(), p.getName());
            result.Put(n, element(p));
        }
        return result;
    }

    /** Reads the element the parser stands on (START_TAG) up to its END_TAG. */
    @SuppressWarnings("unchecked")
    private Object element(XmlPullParser p) throws Exception {
        Map.MyMap m = new Map.MyMap();
        if (p.getAttributeCount() > 0) {
            Map.MyMap attrs = new Map.MyMap();
            for (int i = 0; i < p.getAttributeCount(); i++)
                attrs.put(name(p.getAttributePrefix(i), p.getAttributeName(i)), p.getAttributeValue(i));
            m.put("Attributes", attrs);
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            int t = p.next();
            if (t == XmlPullParser.END_TAG || t == XmlPullParser.END_DOCUMENT)
                break;
            if (t == XmlPullParser.TEXT || t == XmlPullParser.CDSECT || t == XmlPullParser.ENTITY_REF) {
                text.append(p.getText());
            } else if (t == XmlPullParser.START_TAG) {
                String n = name(p.getPrefix(), p.getName());
                Object v = element(p);
                Object prev = m.get(n);
                if (prev == null && !m.containsKey(n)) {
                    m.put(n, v);
                } else if (prev instanceof Multi) {
                    ((Multi) prev).add(v);
                } else {
                    Multi l = new Multi();
                    l.add(prev);
                    l.add(v);
                    m.put(n, l);
                }
            }
        }
        String s = text.toString().trim();
        if (m.isEmpty())
            return s;
        if (s.length() > 0)
            m.put("Text", s);
        for (java.util.Map.Entry<Object, Object> e : m.entrySet())
            if (e.getValue() instanceof Multi)
                e.setValue(new ArrayList<Object>((Multi) e.getValue()));
        return m;
    }

    /** A list of repeated elements while parsing (then turned into a plain list). */
    private static class Multi extends ArrayList<Object> {
    }
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
