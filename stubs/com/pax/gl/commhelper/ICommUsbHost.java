// Stands in for com.pax.gl.commhelper.ICommUsbHost of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import java.util.ArrayList;

public interface ICommUsbHost extends IComm {
    interface IUsbDeviceInfo {
        UsbDevice getDevice();

        ArrayList<UsbInterface> getDeviceInterfaces();

        boolean isPaxDevice();
    }

    ArrayList<IUsbDeviceInfo> getPeerDevice();

    void setUsbDevice(UsbDevice device, UsbInterface deviceInterface, int type);

    void setPaxSpecialDevice(boolean paxSpecialDevice);
}
