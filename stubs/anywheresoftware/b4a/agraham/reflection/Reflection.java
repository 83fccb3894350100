// Stands in for the Reflection library (anywheresoftware.b4a.agraham.reflection): calls methods and reads
// fields of Target (or of a named class) by name through java.lang.reflect, with parameter types given
// by name ("java.lang.String", "java.lang.int", "android.content.Context", ...).
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Object GetContext(BA ba) {
        return ba.context;
    }

    /** The BA of the activity that belongs to ba's process, or ba itself. */
    public Object GetActivityBA(BA ba) {
        if (ba.activity == null && ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null
                && ba.sharedProcessBA.activityBA.get() != null)
            return ba.sharedProcessBA.activityBA.get();
        return ba;
    }

    public Object GetField(String field) throws Exception {
        Field f = findField(Target.getClass(), field);
        return f.get(Target);
    }

    public Object GetStaticField(String className, String field) throws Exception {
        return findField(classFor(className), field).get(null);
    }

    public Object RunMethod(String method) throws Exception {
        return invoke(Target.getClass(), Target, method, new Object[0], new Class<?>[0]);
    }

    public Object RunMethod2(String method, String arg1, String type1) throws Exception {
        Class<?> t1 = classFor(type1);
        return invoke(Target.getClass(), Target, method, new Object[] { fromString(arg1, t1) }, new Class<?>[] { t1 });
    }

    public Object RunMethod3(String method, String arg1, String type1, String arg2, String type2) throws Exception {
        Class<?> t1 = classFor(type1), t2 = classFor(type2);
        return invoke(Target.getClass(), Target, method, new Object[] { fromString(arg1, t1), fromString(arg2, t2) },
                new Class<?>[] { t1, t2 });
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        int n = types == null ? 0 : types.length;
        Class<?>[] ts = new Class<?>[n];
        Object[] as = new Object[n];
        for (int i = 0; i < n; i++) {
            ts[i] = classFor(types[i]);
            as[i] = ts[i].isPrimitive() ? BA.convertValue(ts[i], args[i]) : args[i];
        }
        return invoke(classFor(className), null, method, as, ts);
    }

    private static Object invoke(Class<?> c, Object target, String name, Object[] args, Class<?>[] types)
            throws Exception {
        Method m = null;
        for (Class<?> k = c; k != null && m == null; k = k.getSuperclass()) {
            try {
                m = k.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        if (m == null)
            m = c.getMethod(name, types); // interface default methods; throws NoSuchMethodException
        m.setAccessible(true);
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception)
                throw (Exception) t;
            throw e;
        }
    }

    private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return c.getField(name);
    }

    private static Object fromString(String s, Class<?> t) throws Exception {
        return t == String.class || t == Object.class || t == CharSequence.class ? s : BA.convertValue(t, s);
    }

    static Class<?> classFor(String name) throws ClassNotFoundException {
        String n = name.startsWith("java.lang.") && Character.isLowerCase(name.charAt(10)) ? name.substring(10) : name;
        switch (n) {
            case "int": return int.class;
            case "long": return long.class;
            case "double": return double.class;
            case "float": return float.class;
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "short": return short.class;
            case "char": return char.class;
            default: return Class.forName(n);
        }
    }
}
