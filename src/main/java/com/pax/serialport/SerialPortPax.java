/*
 * Opens a serial device through a native library and wraps the returned file descriptor in Java
 * byte streams. The constructor first checks that the device file exists and can be read and
 * written, then calls native open with the line settings and builds both streams on the one
 * descriptor, mFd. The static block must load the library before open or close can be called.
 */
package com.pax.serialport;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SerialPortPax defines the port operation(open/close, write/read)
 * You can use getInputStream()/getOutputStream() to get In/Out stream and operate the port.
 */
public class SerialPortPax {

    private static final String TAG = "SerialPort";

    /*
     * Do not remove or rename the field mFd: native code accesses it
     */
    public FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    /**
     * Throws IOException when the file is missing or native open returns null, and
     * SecurityException when read or write access is lacking; any exception raised during the
     * access check is also turned into a SecurityException.
     */
    public SerialPortPax(final File device, int baudrate, int bits, int event, int stop, int flags) throws SecurityException, IOException {

        if (!device.exists()) {
            Log.e(TAG, " file dose not exist");
            throw new IOException("file dose not exist");
        }

        try {
            if (!device.canRead() || !device.canWrite()) {
                Log.e(TAG, "request read & write permission");

                if (!device.canRead() || !device.canWrite()) {
                    throw new SecurityException();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SecurityException();
        }

        mFd = open(device.getAbsolutePath(), baudrate, bits, event, stop);
        if (mFd == null) {
            Log.e(TAG, "native open returns null");
            throw new IOException();
        }
        // Both streams wrap the same mFd rather than opening the device a second time.
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public boolean isFdValid() {
        // Returns false while mFd is null; otherwise FileDescriptor.valid reports whether the
        // descriptor is still usable.
        return (mFd != null) ? mFd.valid() : false;
    }

    /**
     * SerialPort.disconnect calls this first and then closes both streams itself.
     */
    public native void close();

    private static native FileDescriptor open(String path, int baudrate, int bits, int event, int stop);

    static {
        // Runs once when the class loads, so open and close are bound before the constructor calls
        // open.
        System.loadLibrary("serialport");
    }
}
