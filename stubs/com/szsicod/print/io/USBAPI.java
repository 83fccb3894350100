// Stands in for com.szsicod.print.io.USBAPI of the SZSICOD printer SDK (a vendor library, not served by any
// registry): the first attached USB printer (interface class 7) that the app may use, written with bulk transfers.
package com.szsicod.print.io;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

public class USBAPI implements InterfaceAPI {
    private final Context context;
    private UsbDeviceConnection connection;
    private UsbInterface printerInterface;
    private UsbEndpoint out;

    public USBAPI(Context context) {
        this.context = context;
    }

    @Override
    public int openDevice() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return -1;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                if (intf.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER || !manager.hasPermission(device)) {
                    continue;
                }
                for (int e = 0; e < intf.getEndpointCount(); e++) {
                    UsbEndpoint ep = intf.getEndpoint(e);
                    if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        UsbDeviceConnection c = manager.openDevice(device);
                        if (c == null || !c.claimInterface(intf, true)) {
                            return -1;
                        }
                        connection = c;
                        printerInterface = intf;
                        out = ep;
                        return 0;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public int writeBuffer(byte[] data, int offset, int len, int timeoutMillis) {
        if (connection == null) {
            return -1;
        }
        int done = 0;
        while (done < len) {
            int n = connection.bulkTransfer(out, data, offset + done, len - done, timeoutMillis);
            if (n <= 0) {
                return done > 0 ? done : -1;
            }
            done += n;
        }
        return done;
    }

    @Override
    public int closeDevice() {
        if (connection != null) {
            connection.releaseInterface(printerInterface);
            connection.close();
            connection = null;
        }
        return 0;
    }
}
