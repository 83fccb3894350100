// Stands in for the B4A JSON library (JSONParser, JSONGenerator, JSONConverter): parses and writes JSON
// with org.json, turning JSON objects into Map (MyMap) and arrays into List (java.util.List).
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.ObjectWrapper;

public class JSONParser extends AbsObjectWrapper<JSONTokener> {

    public void Initialize(String text) {
        setObject(new JSONTokener(text));
    }

    /** Reads the next value, which must be a JSON object. */
    public Map NextObject() throws JSONException {
        Object o = getObject().nextValue();
        if (!(o instanceof JSONObject))
            throw new JSONException("JSON object expected, found: " + o);
        Map m = new Map();
        m.setObject(toMyMap((JSONObject) o));
        return m;
    }

    /** Reads the next value, which must be a JSON array. */
    public List NextArray() throws JSONException {
        Object o = getObject().nextValue();
        if (!(o instanceof JSONArray))
            throw new JSONException("JSON array expected, found: " + o);
        List l = new List();
        l.setObject(toList((JSONArray) o));
        return l;
    }

    static Map.MyMap toMyMap(JSONObject jo) throws JSONException {
        Map.MyMap m = new Map.MyMap();
        Iterator<String> it = jo.keys();
        while (it.hasNext()) {
            String k = it.next();
            m.put(k, fromJson(jo.get(k)));
        }
        return m;
    }

    static java.util.List<Object> toList(JSONArray ja) throws JSONException {
        ArrayList<Object> l = new ArrayList<Object>(ja.length());
        for (int i = 0; i < ja.length(); i++)
            l.add(fromJson(ja.get(i)));
        return l;
    }

    private static Object fromJson(Object o) throws JSONException {
        if (o instanceof JSONObject)
            return toMyMap((JSONObject) o);
        if (o instanceof JSONArray)
            return toList((JSONArray) o);
        return o; // String, Number, Boolean or JSONObject.NULL (prints as "null")
    }

    /** Converts a Map / List (or their wrappers) to org.json values. */
    static Object toJson(Object o) throws JSONException {
        if (o instanceof ObjectWrapper && !(o instanceof JSONConverter))
            o = ((ObjectWrapper<?>) o).getObject();
        if (o == null)
            return JSONObject.NULL;
        if (o instanceof java.util.Map) {
            JSONObject jo = new JSONObject();
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet())
                jo.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            return jo;
        }
        if (o instanceof java.util.List) {
            JSONArray ja = new JSONArray();
            for (Object x : (java.util.List<?>) o)
                ja.put(toJson(x));
            return ja;
        }
        if (o instanceof Object[]) {
            JSONArray ja = new JSONArray();
            for (Object x : (Object[]) o)
                ja.put(toJson(x));
            return ja;
        }
        if (o instanceof byte[]) {
            JSONArray ja = new JSONArray();
            for (byte b : (byte[]) o)
                ja.put((int) b);
            return ja;
        }
        if (o instanceof Number || o instanceof Boolean || o instanceof String || o == JSONObject.NULL)
            return o;
        return String.valueOf(o);
    }

    public static class JSONGenerator {
        private Object json;

        public void Initialize(Map map) throws JSONException {
            json = toJson(map.getObject());
        }

        public void Initialize2(List list) throws JSONException {
            json = toJson(list.getObject());
        }

        public String ToString() {
            return json.toString();
        }

        public String ToPrettyString(int indent) throws JSONException {
            if (json instanceof JSONObject)
                return ((JSONObject) json).toString(indent);
            return ((JSONArray) json).toString(indent);
        }
    }

    /** Wraps a JSON text; ToMap parses it into a Map. */
    public static class JSONConverter extends AbsObjectWrapper<Object> {
        public Map ToMap() throws JSONException {
            JSONParser p = new JSONParser();
            p.Initialize(String.valueOf(getObject()));
            return p.NextObject();
        }
    }
}
