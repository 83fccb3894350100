// Stands in for B4A's felUsbSerial library (USB serial adapters) on Android's USB host API: opens the device,
// finds its bulk IN/OUT endpoints, sets the line (CDC-ACM SET_LINE_CODING when the device has a CDC control
// interface), writes, and reads in the background raising <event>_dataavailable(Buffer()).
package anywheresoftware.b4a.objects.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import anywheresoftware.b4a.BA;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class felUsbSerial {
    private String eventName;
    private UsbDeviceConnection connection;
    private final ArrayList<UsbInterface> claimed = new ArrayList<>();
    private UsbInterface control;
    private UsbEndpoint in, out;
    private int baudRate = 9600, dataBits = 8;
    private volatile boolean reading;

    /** Opens Device (permission must have been granted); Interface -1 picks the interface with bulk endpoints. */
    public void Initialize(String EventName, UsbDevice Device, int Interface) {
        eventName = EventName.toLowerCase(BA.cul);
        UsbManager m = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
        UsbDeviceConnection c = m.openDevice(Device);
        if (c == null)
            throw new RuntimeException("Error opening device.");
        for (int i = 0; i < Device.getInterfaceCount(); i++) {
            UsbInterface ui = Device.getInterface(i);
            if (ui.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && control == null) {
                control = ui;
                if (c.claimInterface(ui, true))
                    claimed.add(ui);
                continue;
            }
            if (Interface >= 0 && i != Interface)
                continue;
            UsbEndpoint bin = null, bout = null;
            for (int e = 0; e < ui.getEndpointCount(); e++) {
                UsbEndpoint ep = ui.getEndpoint(e);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
                    continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN)
                    bin = ep;
                else
                    bout = ep;
            }
            if (bout != null && out == null && c.claimInterface(ui, true)) {
                claimed.add(ui);
                in = bin;
                out = bout;
            }
        }
        if (out == null) {
            c.close();
            throw new RuntimeException("No bulk endpoints found.");
        }
        connection = c;
        applyLine();
    }

    public boolean IsInitialized() {
        return connection != null;
    }

    public void setBaudRate(int b) {
        baudRate = b;
        applyLine();
    }

    public void setDataBits(int b) {
        dataBits = b;
        applyLine();
    }

    /** CDC-ACM SET_LINE_CODING (baud, 1 stop bit, no parity, data bits) and SET_CONTROL_LINE_STATE (DTR, RTS). */
    private void applyLine() {
        // Baud rate and data bits reach the adapter only through CDC-ACM requests, and only when
        // Initialize found a CDC control interface, so other adapters keep whatever line settings
        // they have; the felUsbSerial library also carries drivers for several serial chips that
        // are not CDC devices.
        if (connection == null || control == null)
            return;
        byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24), 0, 0, (byte) dataBits};
        connection.controlTransfer(0x21, 0x20, 0, control.getId(), coding, coding.length, 1000);
        connection.controlTransfer(0x21, 0x22, 0x03, control.getId(), null, 0, 1000);
    }

    /** Reads the IN endpoint in the background through a queued UsbRequest; each chunk raises <event>_dataavailable(Buffer()). */
    public void StartReading(final BA ba) {
        if (in == null || reading)
            return;
        reading = true;
        final UsbDeviceConnection c = connection;
        final UsbEndpoint ep = in;
        final UsbRequest r = new UsbRequest();
        if (!r.initialize(c, ep)) {
            reading = false;
            return;
        }
        Thread t = new Thread(() -> {
            ByteBuffer buf = ByteBuffer.allocate(Math.max(64, ep.getMaxPacketSize()));
            while (reading && connection == c) {
                buf.clear();
                if (!r.queue(buf) || c.requestWait() != r)
                    break;
                if (buf.position() > 0)
                    ba.raiseEventFromUI(felUsbSerial.this, eventName + "_dataavailable", (Object) Arrays.copyOf(buf.array(), buf.position()));
            }
            r.close();
        }, "usb-serial-read");
        t.setDaemon(true);
        t.start();
    }

    public void Write(byte[] Data) {
        int sent = 0;
        while (sent < Data.length) {
            int n = connection.bulkTransfer(out, Arrays.copyOfRange(Data, sent, Data.length), Data.length - sent, 5000);
            if (n <= 0)
                throw new RuntimeException("USB write failed.");
            sent += n;
        }
    }

    public void Close() {
        reading = false;
        UsbDeviceConnection c = connection;
        connection = null;
        if (c != null) {
            for (UsbInterface ui : claimed)
                c.releaseInterface(ui);
            c.close();
        }
        claimed.clear();
        control = null;
        in = out = null;
    }
}
