/*
 * Chooses one UsbConnectionHandler for the process and caches it in a static field. On first use,
 * getHandler() detects the device: with no USB devices attached, or none matching
 * CdcAcmSerialDriver's supported list, it returns PaxUsbConnectionHandler, and a match gives
 * XgdUsbConnectionHandler. reset() clears the cache so that the next call detects again.
 */
package com.fenlalio.slavesdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.fenlalio.slavesdk.serial.CdcAcmSerialDriver;

import java.util.Map;

public class UsbHandlers {

    public final static String INTENT_ACTION_GRANT_USB = "com.fenlalio.slavesdk.GRANT_USB";
    public static UsbConnectionHandler usbConnectionHandler;

    private static UsbConnectionHandler initHandler() {
        // POSHandler.getContext() must already return a usable context before the first
        // getHandler() call.
        UsbManager usbManager = (UsbManager) POSHandler.getContext().getSystemService(Context.USB_SERVICE);

        if (usbManager.getDeviceList().isEmpty())
            return PaxUsbConnectionHandler.getInstance();

        UsbDevice xgdDevice = null;

        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isXgdDevice(device)) {
                xgdDevice = device;
                break;
            }
        }

        if (xgdDevice != null)
            return XgdUsbConnectionHandler.getInstance();

        return PaxUsbConnectionHandler.getInstance();
    }

    public static UsbConnectionHandler getHandler() {

        if (usbConnectionHandler == null)
            usbConnectionHandler = initHandler();

        return usbConnectionHandler;
    }

    public static void reset() {
        usbConnectionHandler = null;
    }

    public static boolean isXgdDevice(UsbDevice device) {
        // The map goes from a vendor id to an array of product ids, and a device matches only when
        // both of its ids equal one pair. For example, key V with {A, B} matches vendor V with
        // product B, but not vendor W with product B.
        for (Map.Entry<Integer, int[]> entry : CdcAcmSerialDriver.getSupportedDevices().entrySet()) {
            int vendor = entry.getKey();
            for (int product : entry.getValue()) {
                if (vendor == device.getVendorId() && product == device.getProductId()) {
                    return true;
                }
            }
        }
        return false;
    }
}
