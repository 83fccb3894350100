// Stands in for the B4A runtime's Map (anywheresoftware.b4a.objects.collections.Map): an insertion-ordered
// map wrapper, written from the members the app calls.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Map extends AbsObjectWrapper<Map.MyMap> {

    /** Insertion-ordered map; keeps a key list for index access (GetKeyAt / GetValueAt). */
    public static class MyMap extends java.util.LinkedHashMap<Object, Object> {
        private static final long serialVersionUID = 1L;
        private transient ArrayList<Object> keyList;

        public MyMap() {
        }

        public MyMap(java.util.Map<?, ?> m) {
            super(m);
        }

        @Override
        public Object put(Object key, Object value) {
            if (!containsKey(key))
                keyList = null;
            return super.put(key, value);
        }

        @Override
        public Object remove(Object key) {
            keyList = null;
            return super.remove(key);
        }

        @Override
        public void clear() {
            keyList = null;
            super.clear();
        }

        ArrayList<Object> keys() {
            if (keyList == null || keyList.size() != size())
                keyList = new ArrayList<Object>(keySet());
            return keyList;
        }
    }

    /** The wrapped MyMap; a plain java.util.Map put in through ConvertToWrapper is copied into one first. */
    private MyMap map() {
        Object o = ((AbsObjectWrapper) this).getObjectOrNull();
        if (o == null || o instanceof MyMap)
            return super.getObject();
        MyMap m = new MyMap((java.util.Map<?, ?>) o);
        super.setObject(m);
        return m;
    }

    @Override
    public MyMap getObject() {
        return map();
    }

    public void Initialize() {
        setObject(new MyMap());
    }

    /** Wraps a plain java.util.Map; a map that is not a MyMap is copied into one. */
    public void setObject(java.util.Map m) {
        super.setObject(m == null || m instanceof MyMap ? (MyMap) m : new MyMap(m));
    }

    public void Put(Object key, Object value) {
        map().put(key, value);
    }

    public Object Get(Object key) {
        return map().get(key);
    }

    public Object GetDefault(Object key, Object defaultValue) {
        MyMap m = map();
        Object v = m.get(key);
        if (v == null && !m.containsKey(key))
            return defaultValue;
        return v;
    }

    public boolean ContainsKey(Object key) {
        return map().containsKey(key);
    }

    public void Remove(Object key) {
        map().remove(key);
    }

    public void Clear() {
        map().clear();
    }

    public int getSize() {
        return map().size();
    }

    public Object GetKeyAt(int index) {
        return map().keys().get(index);
    }

    public Object GetValueAt(int index) {
        MyMap m = map();
        return m.get(m.keys().get(index));
    }

    public BA.IterableList Keys() {
        List l = new List();
        l.setObject(new ArrayList<Object>(map().keySet()));
        return l;
    }

    public BA.IterableList Values() {
        List l = new List();
        l.setObject(new ArrayList<Object>(map().values()));
        return l;
    }
}
