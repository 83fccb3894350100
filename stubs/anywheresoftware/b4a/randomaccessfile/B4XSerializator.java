// Stands in for B4A's B4XSerializator (RandomAccessFile library): this project's own binary format that
// round-trips null, strings, numbers, booleans, byte arrays, Maps, Lists, arrays and the app's B4X types
// (public static classes with public fields), with the wrappers (Map, List, ...) unwrapped and rewrapped.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Writes a marker byte, then each value as a one-byte type tag followed by its payload. Strings
 * and byte arrays get an int length first. Map entries, list items, array elements and the public
 * non-static, non-final fields of B4X types are written recursively, and reading walks the same
 * tags back. Unlike the library's serializer, whose bytes B4J and B4i can also read, this layout
 * is read only by this class. The library's ConvertObjectToBytesAsync and
 * ConvertBytesToObjectAsync are absent here.
 */
public class B4XSerializator {
    private static final int MAGIC = 0xB4;
    private static final int T_NULL = 0, T_STRING = 1, T_INT = 2, T_LONG = 3, T_DOUBLE = 4, T_FLOAT = 5,
            T_BOOL = 6, T_BYTES = 7, T_MAP = 8, T_LIST = 9, T_ARRAY = 10, T_TYPE = 11, T_SHORT = 12,
            T_BYTE = 13, T_CHAR = 14;

    public byte[] ConvertObjectToBytes(Object o) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        out.writeByte(MAGIC);
        write(out, o);
        out.flush();
        return bo.toByteArray();
    }

    public Object ConvertBytesToObject(byte[] data) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        if (in.readUnsignedByte() != MAGIC)
            throw new IOException("Not B4XSerializator data.");
        return read(in);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void write(DataOutputStream out, Object o) throws IOException {
        if (o instanceof ObjectWrapper)
            o = o instanceof anywheresoftware.b4a.AbsObjectWrapper
                    ? ((anywheresoftware.b4a.AbsObjectWrapper<?>) o).getObjectOrNull()
                    : ((ObjectWrapper<?>) o).getObject();
        if (o == null || o == org.json.JSONObject.NULL) { // a JSON null is read back as null
            out.writeByte(T_NULL);
        } else if (o instanceof String) {
            out.writeByte(T_STRING);
            writeString(out, (String) o);
        } else if (o instanceof Integer) {
            out.writeByte(T_INT);
            out.writeInt((Integer) o);
        } else if (o instanceof Long) {
            out.writeByte(T_LONG);
            out.writeLong((Long) o);
        } else if (o instanceof Double) {
            out.writeByte(T_DOUBLE);
            out.writeDouble((Double) o);
        } else if (o instanceof Float) {
            out.writeByte(T_FLOAT);
            out.writeFloat((Float) o);
        } else if (o instanceof Boolean) {
            out.writeByte(T_BOOL);
            out.writeBoolean((Boolean) o);
        } else if (o instanceof Short) {
            out.writeByte(T_SHORT);
            out.writeShort((Short) o);
        } else if (o instanceof Byte) {
            out.writeByte(T_BYTE);
            out.writeByte((Byte) o);
        } else if (o instanceof Character) {
            out.writeByte(T_CHAR);
            out.writeChar((Character) o);
        } else if (o instanceof byte[]) {
            byte[] b = (byte[]) o;
            out.writeByte(T_BYTES);
            out.writeInt(b.length);
            out.write(b);
        } else if (o instanceof java.util.Map) {
            java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
            out.writeByte(T_MAP);
            out.writeInt(m.size());
            for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else if (o instanceof java.util.List) {
            java.util.List<?> l = (java.util.List<?>) o;
            out.writeByte(T_LIST);
            out.writeInt(l.size());
            for (Object x : l)
                write(out, x);
        } else if (o.getClass().isArray()) {
            int n = java.lang.reflect.Array.getLength(o);
            out.writeByte(T_ARRAY);
            writeString(out, o.getClass().getComponentType().getName());
            out.writeInt(n);
            for (int i = 0; i < n; i++)
                write(out, java.lang.reflect.Array.get(o, i));
        } else if (isB4XType(o.getClass())) {
            out.writeByte(T_TYPE);
            writeString(out, o.getClass().getName());
            ArrayList<Field> fields = fields(o.getClass());
            out.writeInt(fields.size());
            for (Field f : fields) {
                writeString(out, f.getName());
                try {
                    write(out, f.get(o));
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
        } else {
            throw new IOException("Type not supported by B4XSerializator: " + o.getClass().getName());
        }
    }

    /** A B4X type: a static class with public instance fields (IsInitialized among them) and a no-arg constructor. */
    private static boolean isB4XType(Class<?> c) {
        try {
            c.getField("IsInitialized");
            c.getConstructor();
            return true;
        } catch (NoSuchFieldException | NoSuchMethodException e) {
            return false;
        }
    }

    private static ArrayList<Field> fields(Class<?> c) {
        ArrayList<Field> r = new ArrayList<Field>();
        for (Field f : c.getFields())
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                r.add(f);
        return r;
    }

    private static Object read(DataInputStream in) throws Exception {
        int t = in.readUnsignedByte();
        switch (t) {
            case T_NULL: return null;
            case T_STRING: return readString(in);
            case T_INT: return in.readInt();
            case T_LONG: return in.readLong();
            case T_DOUBLE: return in.readDouble();
            case T_FLOAT: return in.readFloat();
            case T_BOOL: return in.readBoolean();
            case T_SHORT: return in.readShort();
            case T_BYTE: return in.readByte();
            case T_CHAR: return in.readChar();
            case T_BYTES: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return b;
            }
            case T_MAP: {
                int n = in.readInt();
                Map.MyMap m = new Map.MyMap();
                for (int i = 0; i < n; i++) {
                    Object k = read(in);
                    m.put(k, read(in));
                }
                return m;
            }
            case T_LIST: {
                int n = in.readInt();
                ArrayList<Object> l = new ArrayList<Object>(n);
                for (int i = 0; i < n; i++)
                    l.add(read(in));
                return l;
            }
            case T_ARRAY: {
                Class<?> ct = classFor(readString(in));
                int n = in.readInt();
                Object a = java.lang.reflect.Array.newInstance(ct, n);
                for (int i = 0; i < n; i++)
                    java.lang.reflect.Array.set(a, i, anywheresoftware.b4a.BA.convertValue(ct, read(in)));
                return a;
            }
            case T_TYPE: {
                Class<?> c = classFor(readString(in));
                Object o = c.getConstructor().newInstance();
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    String name = readString(in);
                    Object v = read(in);
                    Field f;
                    try {
                        f = c.getField(name);
                    } catch (NoSuchFieldException e) {
                        continue; // a field the type no longer has
                    }
                    f.set(o, anywheresoftware.b4a.BA.convertValue(f.getType(), v));
                }
                return o;
            }
            default:
                throw new IOException("Corrupted B4XSerializator data (tag " + t + ").");
        }
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "double": return double.class;
            case "float": return float.class;
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "short": return short.class;
            case "char": return char.class;
            default: return Class.forName(name, true, B4XSerializator.class.getClassLoader());
        }
    }
}
