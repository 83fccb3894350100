// Stands in for the USB serial driver library the card-terminal SDK bundles under com.fenlalio.slavesdk.serial
// (a usb-serial-for-android style API, not served by Maven Central): a driver for one USB device and its ports.
package com.fenlalio.slavesdk.serial;

import android.hardware.usb.UsbDevice;
import java.util.List;

public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
