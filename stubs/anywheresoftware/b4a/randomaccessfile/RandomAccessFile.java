// Stands in for B4A's RandomAccessFile (RandomAccessFile library): a file read and written at positions,
// with objects stored as [int length][byte compressed flag][B4XSerializator bytes].
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;

/**
 * Only object reads and writes exist here; the library's typed members such as ReadInt, WriteInt,
 * Size and CurrentPosition are absent.
 */
public class RandomAccessFile {
    private java.io.RandomAccessFile file;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
    }

    public void WriteObject(Object object, boolean compress, long position) throws IOException {
        byte[] b = new B4XSerializator().ConvertObjectToBytes(object);
        if (compress)
            b = new CompressedStreams().CompressBytes(b, "zlib");
        file.seek(position);
        file.writeInt(b.length);
        file.writeBoolean(compress);
        file.write(b);
    }

    public Object ReadObject(long position) throws Exception {
        file.seek(position);
        int n = file.readInt();
        boolean compressed = file.readBoolean();
        byte[] b = new byte[n];
        file.readFully(b);
        if (compressed)
            b = new CompressedStreams().DecompressBytes(b, "zlib");
        return new B4XSerializator().ConvertBytesToObject(b);
    }

    public void Close() throws IOException {
        if (file != null)
            file.close();
    }
}
