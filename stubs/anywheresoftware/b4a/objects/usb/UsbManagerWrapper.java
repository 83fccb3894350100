// Stands in for B4A's USB library (UsbManagerWrapper and its device, interface and endpoint wrappers) on
// Android's USB host API (android.hardware.usb).
package anywheresoftware.b4a.objects.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class UsbManagerWrapper {
    static final String ACTION_USB_PERMISSION = "anywheresoftware.b4a.objects.usb.USB_PERMISSION";
    private UsbManager manager;

    public void Initialize() {
        manager = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
    }

    /** The attached USB devices. */
    public UsbDeviceWrapper[] GetDevices() {
        java.util.Collection<UsbDevice> list = manager.getDeviceList().values();
        UsbDeviceWrapper[] out = new UsbDeviceWrapper[list.size()];
        int i = 0;
        for (UsbDevice d : list) {
            out[i] = new UsbDeviceWrapper();
            out[i++].setObject(d);
        }
        return out;
    }

    public boolean HasPermission(Object Device) {
        return manager.hasPermission((UsbDevice) Device);
    }

    /** Asks the user for access to the device; HasPermission turns True once it is granted. */
    public void RequestPermission(Object Device) {
        Context c = BA.applicationContext;
        Intent i = new Intent(ACTION_USB_PERMISSION).setPackage(c.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(c, 0, i, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        manager.requestPermission((UsbDevice) Device, pi);
    }

    /** Opens the device and claims the interface. */
    public UsbDeviceConnectionWrapper OpenDevice(Object Device, Object Interface, boolean ForceClaim) {
        UsbDeviceConnectionWrapper w = new UsbDeviceConnectionWrapper();
        android.hardware.usb.UsbDeviceConnection c = manager.openDevice((UsbDevice) Device);
        if (c == null)
            throw new RuntimeException("Error opening device.");
        if (!c.claimInterface((UsbInterface) Interface, ForceClaim)) {
            c.close();
            throw new RuntimeException("Error claiming interface.");
        }
        w.setObject(c);
        return w;
    }

    public static class UsbDeviceWrapper extends AbsObjectWrapper<UsbDevice> {
        public int getDeviceClass() {
            return getObject().getDeviceClass();
        }
        public int getDeviceSubclass() {
            return getObject().getDeviceSubclass();
        }
        public int getDeviceId() {
            return getObject().getDeviceId();
        }
        public String getDeviceName() {
            return getObject().getDeviceName();
        }
        public int getProductId() {
            return getObject().getProductId();
        }
        public int getVendorId() {
            return getObject().getVendorId();
        }
        public Object GetInterface(int Index) {
            return getObject().getInterface(Index);
        }
    }

    public static class UsbInterfaceWrapper extends AbsObjectWrapper<UsbInterface> {
        public int getEndpointCount() {
            return getObject().getEndpointCount();
        }
        public UsbEndpointWrapper GetEndpoint(int Index) {
            UsbEndpointWrapper w = new UsbEndpointWrapper();
            w.setObject(getObject().getEndpoint(Index));
            return w;
        }
    }

    public static class UsbEndpointWrapper extends AbsObjectWrapper<UsbEndpoint> {
        public int getDirection() {
            return getObject().getDirection();
        }
        public int getType() {
            return getObject().getType();
        }
    }
}
