// Stands in for the B4A runtime's File keyword (anywheresoftware.b4a.objects.streams.File) and its stream
// wrappers: real files under the app's folders, DirAssets read through the AssetManager of BA.applicationContext.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
    /** Marker folder name for the app's assets. */
    private static final String ASSETS = "AssetsDir";
    /** Folder of unpacked assets when assets are served from a folder; null: assets come from the AssetManager. */
    public static String virtualAssetsFolder = null;

    /** Opens an asset by its name, or by the lower-case name (asset files are stored in lower case). */
    private static InputStream asset(String fileName) throws IOException {
        try {
            return BA.applicationContext.getAssets().open(fileName);
        } catch (IOException e) {
            String lower = fileName.toLowerCase(java.util.Locale.US);
            if (lower.equals(fileName))
                throw e;
            return BA.applicationContext.getAssets().open(lower);
        }
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String getDirInternalCache() {
        return BA.applicationContext.getCacheDir().toString();
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static String getDirDefaultExternal() {
        java.io.File f = BA.applicationContext.getExternalFilesDir(null);
        return f == null ? getDirInternal() : f.toString();
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    public static boolean Exists(String dir, String fileName) throws IOException {
        if (ASSETS.equals(dir)) {
            try {
                asset(fileName).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        if (dir.length() == 0 && fileName.length() == 0)
            return false; // no path given (java.io.File would make it "/")
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static long Size(String dir, String fileName) throws IOException {
        // Unlike B4A's File.Size, which does not support files in the assets folder, this stub
        // reads an asset through to its end and returns the count of bytes read.
        if (ASSETS.equals(dir)) {
            InputStream in = asset(fileName);
            try {
                long n = 0;
                byte[] b = new byte[8192];
                int r;
                while ((r = in.read(b)) > 0)
                    n += r;
                return n;
            } finally {
                in.close();
            }
        }
        return new java.io.File(dir, fileName).length();
    }

    private static InputStream in(String dir, String fileName) throws IOException {
        if (ASSETS.equals(dir))
            return asset(fileName);
        // a FileChannel's stream: closing it ends a read that waits on it (a serial port), as closing a
        // FileInputStream does on Android
        return Channels.newInputStream(new FileInputStream(new java.io.File(dir, fileName)).getChannel());
    }

    private static OutputStream out(String dir, String fileName, boolean append) throws FileNotFoundException {
        if (ASSETS.equals(dir))
            throw new FileNotFoundException("Assets are read-only: " + fileName);
        return new FileOutputStream(new java.io.File(dir, fileName), append);
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(in(dir, fileName));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(out(dir, fileName, append));
        return w;
    }

    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        int r;
        while ((r = in.read(b)) > 0)
            out.write(b, 0, r);
        in.close();
        out.close();
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        Copy2(in(dirSource, fileSource), out(dirTarget, fileTarget, false));
    }

    public static byte[] ReadBytes(String dir, String fileName) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        Copy2(in(dir, fileName), bo);
        return bo.toByteArray();
    }

    public static void WriteBytes(String dir, String fileName, byte[] data) throws IOException {
        OutputStream o = out(dir, fileName, false);
        try {
            o.write(data);
        } finally {
            o.close();
        }
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        return new String(ReadBytes(dir, fileName), StandardCharsets.UTF_8);
    }

    public static void WriteString(String dir, String fileName, String text) throws IOException {
        WriteBytes(dir, fileName, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a key=value (properties) file into a Map, in the file's order. */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        final Map.MyMap m = new Map.MyMap();
        Properties p = new Properties() {
            private static final long serialVersionUID = 1L;

            @Override
            public synchronized Object put(Object key, Object value) {
                m.put(key, value);
                return super.put(key, value);
            }
        };
        InputStream i = in(dir, fileName);
        try {
            p.load(new InputStreamReader(i, StandardCharsets.UTF_8));
        } finally {
            i.close();
        }
        Map res = new Map();
        res.setObject(m);
        return res;
    }

    /** Writes a Map as a key=value (properties) file; keys and values are written as strings. */
    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
            escape(sb, String.valueOf(e.getKey()), true);
            sb.append('=');
            escape(sb, String.valueOf(e.getValue()), false);
            sb.append('\n');
        }
        WriteString(dir, fileName, sb.toString());
    }

    private static void escape(StringBuilder sb, String s, boolean key) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\f': sb.append("\\f"); break;
                case '=': case ':': case '#': case '!': sb.append('\\').append(c); break;
                case ' ':
                    if (key || i == 0)
                        sb.append('\\');
                    sb.append(c);
                    break;
                default: sb.append(c);
            }
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void InitializeFromBytesArray(byte[] buffer, int start, int length) {
            setObject(new ByteArrayInputStream(buffer, start, length));
        }

        /** Reads up to length bytes; returns the number read, or -1 at the end. */
        public int ReadBytes(byte[] buffer, int start, int length) throws IOException {
            return getObject().read(buffer, start, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void InitializeToBytesArray(int startSize) {
            setObject(new ByteArrayOutputStream(Math.max(startSize, 32)));
        }

        public byte[] ToBytesArray() {
            return ((ByteArrayOutputStream) getObject()).toByteArray();
        }

        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        public void Flush() throws IOException {
            getObject().flush();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        public void Initialize2(InputStream in, String encoding) throws IOException {
            setObject(new BufferedReader(new InputStreamReader(in, charset(encoding))));
        }

        public String ReadLine() throws IOException {
            return getObject().readLine();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
        public void Initialize(OutputStream out) {
            setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
        }

        public void Initialize2(OutputStream out, String encoding) throws IOException {
            setObject(new BufferedWriter(new OutputStreamWriter(out, charset(encoding))));
        }

        public void Write(String text) throws IOException {
            getObject().write(text);
        }

        public void WriteLine(String text) throws IOException {
            getObject().write(text);
            getObject().write('\n');
        }

        public void Flush() throws IOException {
            getObject().flush();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    /** B4X encoding names ("UTF8", "ISO-8859-2", ...) to a charset. */
    static java.nio.charset.Charset charset(String encoding) {
        if (encoding.equalsIgnoreCase("UTF8"))
            return StandardCharsets.UTF_8;
        return java.nio.charset.Charset.forName(encoding);
    }
}
