// Stands in for B4A's USB library UsbDeviceConnectionWrapper: an open android.hardware.usb.UsbDeviceConnection.
package anywheresoftware.b4a.objects.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import anywheresoftware.b4a.AbsObjectWrapper;

public class UsbDeviceConnectionWrapper extends AbsObjectWrapper<UsbDeviceConnection> {
    /** Sends (OUT endpoint) or receives (IN endpoint) Length bytes of Buffer; returns the count, or -1 on failure. */
    public int BulkTransfer(UsbEndpoint Endpoint, byte[] Buffer, int Length, int Timeout) {
        return getObject().bulkTransfer(Endpoint, Buffer, Length, Timeout);
    }
}
