// Stands in for the USB serial driver library the card-terminal SDK bundles under com.fenlalio.slavesdk.serial
// (not served by Maven Central): one serial port of a USB device, with the members XgdUsbConnectionHandler calls.
package com.fenlalio.slavesdk.serial;

import android.hardware.usb.UsbDeviceConnection;
import java.io.IOException;

public interface UsbSerialPort {
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    void write(byte[] data, int timeoutMillis) throws IOException;

    /** Reads what arrived into dest; returns the byte count, 0 when nothing came within the time-out. */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    void close() throws IOException;
}
