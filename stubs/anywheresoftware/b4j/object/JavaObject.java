// Stands in for the JavaObject library (anywheresoftware.b4j.object.JavaObject): reaches any Java object,
// class or constructor by name through java.lang.reflect; CreateEvent makes a java.lang.reflect.Proxy of an
// interface whose calls raise <event>_Event(MethodName, Args) through the caller's BA.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;

/**
 * Wraps one object, or with isStatic a Class, and runs a method by scanning declared methods up
 * the superclass chain. It scores each candidate against the unwrapped arguments and converts them
 * before invoking. The library's InitializeArray, GetFieldJO and CreateEventFromUI are absent
 * here.
 */
public class JavaObject extends AbsObjectWrapper<Object> {
    /** True when the wrapped object is a Class whose static members are meant. */
    private boolean isStatic;

    @Override
    public void setObject(Object o) {
        isStatic = false;
        super.setObject(o);
    }

    public void InitializeContext(BA ba) {
        Object a = ba.activity;
        // an activity module's process BA stands for its current activity
        if (a == null && ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null && ba.sharedProcessBA.activityBA.get() != null)
            a = ba.sharedProcessBA.activityBA.get().activity;
        setObject(a != null ? a : ba.context);
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(classFor(className));
        isStatic = true;
        return this;
    }

    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        Class<?> c = classFor(className);
        Object[] a = args == null ? new Object[0] : unwrapAll(args);
        for (Constructor<?> k : c.getConstructors()) {
            Object[] conv = convert(k.getParameterTypes(), a);
            if (conv != null) {
                setObject(call(k, conv));
                return;
            }
        }
        throw new NoSuchMethodException("No matching constructor for " + className);
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        Object target = getObject();
        Class<?> c = isStatic ? (Class<?>) target : target.getClass();
        Object[] a = args == null ? new Object[0] : unwrapAll(args);
        Method m = findMethod(c, method, a);
        if (m == null && target instanceof Class) m = findMethod(c = (Class<?>) target, method, a);
        if (m == null)
            throw new NoSuchMethodException("Method: " + method + " not matched (" + c.getName() + ")");
        Object[] conv = convert(m.getParameterTypes(), a);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, conv);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(method, args));
        return jo;
    }

    public Object GetField(String field) throws Exception {
        Object target = getObject();
        return findField(isStatic ? (Class<?>) target : target.getClass(), field).get(isStatic ? null : target);
    }

    public void SetField(String field, Object value) throws Exception {
        Object target = getObject();
        Field f = findField(isStatic ? (Class<?>) target : target.getClass(), field);
        f.set(isStatic ? null : target, BA.convertValue(f.getType(), unwrap(value)));
    }

    /**
     * An object implementing the interface; each call raises eventName_Event(MethodName, Args) and returns
     * what the sub returned, or defaultReturnValue when it returned nothing.
     */
    public Object CreateEvent(final BA ba, String interfaceName, String eventName, final Object defaultReturnValue)
            throws ClassNotFoundException {
        final Class<?> iface = classFor(interfaceName);
        final String event = eventName.toLowerCase(BA.cul) + "_event";
        final JavaObject sender = this;
        return Proxy.newProxyInstance(JavaObject.class.getClassLoader(), new Class<?>[] { iface },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals": return proxy == args[0];
                                case "hashCode": return System.identityHashCode(proxy);
                                default: return iface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                            }
                        }
                        Object r = ba.raiseEvent2(sender, true, event, false, method.getName(),
                                args == null ? new Object[0] : args);
                        if (r == null)
                            r = defaultReturnValue;
                        Class<?> rt = method.getReturnType();
                        if (rt == void.class)
                            return null;
                        if (r == null && !rt.isPrimitive())
                            return null;
                        return BA.convertValue(rt, r);
                    }
                });
    }

    // ---- reflection helpers ----

    static Class<?> classFor(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n, true, JavaObject.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                int i = n.lastIndexOf('.');
                if (i < 0)
                    throw new ClassNotFoundException(name);
                n = n.substring(0, i) + "$" + n.substring(i + 1); // nested class written with dots
            }
        }
    }

    private static Object unwrap(Object o) {
        return o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o;
    }

    private static Object[] unwrapAll(Object[] args) {
        Object[] r = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            r[i] = unwrap(args[i]);
        return r;
    }

    private static Method findMethod(Class<?> c, String name, Object[] args) {
        Method best = null;
        int bestScore = -1;
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterTypes().length != args.length)
                    continue;
                int s = score(m.getParameterTypes(), args);
                if (s > bestScore) {
                    Method acc = accessible(m);
                    if (acc != null) {
                        best = acc;
                        bestScore = s;
                    }
                }
            }
        }
        if (best == null) {
            for (Method m : c.getMethods()) // interface methods
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length
                        && score(m.getParameterTypes(), args) >= 0)
                    return m;
        }
        return best;
    }

    /** The method itself when it can be called, else the same method declared by a public supertype. */
    private static Method accessible(Method m) {
        if (Modifier.isPublic(m.getModifiers()) && Modifier.isPublic(m.getDeclaringClass().getModifiers()))
            return m;
        try {
            m.setAccessible(true);
            return m;
        } catch (RuntimeException e) {
            for (Class<?> i : m.getDeclaringClass().getInterfaces()) {
                try {
                    return i.getMethod(m.getName(), m.getParameterTypes());
                } catch (NoSuchMethodException e2) {
                    // try the next interface
                }
            }
            return null;
        }
    }

    private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
        try {
            return c.getField(name);
        } catch (NoSuchFieldException e) {
            for (Class<?> k = c; k != null; k = k.getSuperclass()) {
                try {
                    Field f = k.getDeclaredField(name);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException e2) {
                    // look in the superclass
                }
            }
            throw e;
        }
    }

    /** How well args fit the parameter types: -1 no fit, higher is better. */
    private static int score(Class<?>[] types, Object[] args) {
        int s = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = box(types[i]);
            Object a = args[i];
            if (a == null) {
                if (types[i].isPrimitive())
                    return -1;
                s += 1;
            } else if (t.isInstance(a)) {
                s += t == a.getClass() ? 3 : 2;
            } else if (a instanceof Number && Number.class.isAssignableFrom(t)) {
                s += 1;
            } else if (a instanceof String && (t.isEnum() || t == Character.class)) {
                s += 1;
            } else {
                return -1;
            }
        }
        return s;
    }

    private static Object[] convert(Class<?>[] types, Object[] args) throws Exception {
        if (types.length != args.length || score(types, args) < 0)
            return null;
        Object[] r = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (a == null || box(t).isInstance(a))
                r[i] = a;
            else if (box(t).isEnum())
                r[i] = enumValue(box(t), (String) a);
            else if (t == char.class || t == Character.class)
                r[i] = ((String) a).charAt(0);
            else
                r[i] = BA.convertValue(t.isPrimitive() ? t : primitive(t), a);
        }
        return r;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object enumValue(Class t, String name) {
        return Enum.valueOf(t, name);
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == boolean.class) return Boolean.class;
        if (t == byte.class) return Byte.class;
        if (t == short.class) return Short.class;
        return Character.class;
    }

    private static Class<?> primitive(Class<?> t) {
        if (t == Integer.class) return int.class;
        if (t == Long.class) return long.class;
        if (t == Double.class) return double.class;
        if (t == Float.class) return float.class;
        if (t == Byte.class) return byte.class;
        if (t == Short.class) return short.class;
        return t;
    }

    private static Object call(Constructor<?> k, Object[] args) throws Exception {
        try {
            return k.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    private static Exception rethrow(InvocationTargetException e) {
        Throwable t = e.getCause();
        if (t instanceof Exception)
            return (Exception) t;
        if (t instanceof Error)
            throw (Error) t;
        return e;
    }
}
