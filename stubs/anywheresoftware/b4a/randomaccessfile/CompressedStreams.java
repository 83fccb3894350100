// Stands in for B4A's CompressedStreams (RandomAccessFile library): gzip / zlib compression of byte arrays
// with java.util.zip.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Only the byte-array methods exist here; the library's WrapInputStream and WrapOutputStream,
 * which wrap streams in gzip or zlib, are absent.
 */
public class CompressedStreams {

    /** compressMethod: "gzip" or "zlib". */
    public byte[] CompressBytes(byte[] data, String compressMethod) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        OutputStream out = isGzip(compressMethod) ? new GZIPOutputStream(bo) : new DeflaterOutputStream(bo);
        out.write(data);
        out.close();
        return bo.toByteArray();
    }

    public byte[] DecompressBytes(byte[] compressedData, String compressMethod) throws IOException {
        ByteArrayInputStream bi = new ByteArrayInputStream(compressedData);
        InputStream in = isGzip(compressMethod) ? new GZIPInputStream(bi) : new InflaterInputStream(bi);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int r;
        while ((r = in.read(b)) > 0)
            bo.write(b, 0, r);
        in.close();
        return bo.toByteArray();
    }

    private static boolean isGzip(String method) {
        if (method.equalsIgnoreCase("gzip"))
            return true;
        if (method.equalsIgnoreCase("zlib"))
            return false;
        throw new IllegalArgumentException("Unknown compression method: " + method);
    }
}
