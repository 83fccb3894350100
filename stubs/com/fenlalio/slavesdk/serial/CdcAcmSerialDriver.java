// Stands in for the CDC-ACM driver of the USB serial driver library the card-terminal SDK bundles under
// com.fenlalio.slavesdk.serial (not served by Maven Central). Written on android.hardware.usb: the port claims the
// device's interfaces, sets the line coding with SET_LINE_CODING / SET_CONTROL_LINE_STATE, writes with bulk
// transfers and reads with a queued UsbRequest on the bulk-in endpoint.
package com.fenlalio.slavesdk.serial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    /**
     * Vendor id -> product ids of the terminals this driver is used for (UsbHandlers.isXgdDevice). The terminal
     * models' ids are not part of this project, so the table starts empty; whoever attaches a CDC-ACM terminal
     * (a run or test stand-in) registers its ids here.
     */
    private static final Map<Integer, int[]> SUPPORTED_DEVICES = new LinkedHashMap<>();

    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmSerialPort();
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return SUPPORTED_DEVICES;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class CdcAcmSerialPort implements UsbSerialPort {
        private static final int USB_RT_ACM = 0x21; // class request, host to interface
        private static final int SET_LINE_CODING = 0x20;
        private static final int SET_CONTROL_LINE_STATE = 0x22;

        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;
        private ByteBuffer readBuffer;
        private boolean readPending;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("already open");
            }
            if (connection == null) {
                throw new IOException("no connection");
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = intf;
                } else if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) {
                    dataInterface = intf;
                }
            }
            if (dataInterface == null && device.getInterfaceCount() > 0) {
                dataInterface = device.getInterface(device.getInterfaceCount() - 1);
            }
            if (dataInterface == null) {
                throw new IOException("no data interface");
            }
            if (controlInterface == null) {
                controlInterface = dataInterface;
            }
            if (!connection.claimInterface(controlInterface, true) || !connection.claimInterface(dataInterface, true)) {
                throw new IOException("could not claim interfaces");
            }
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = dataInterface.getEndpoint(i);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = ep;
                } else {
                    writeEndpoint = ep;
                }
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("no bulk endpoints");
            }
            this.connection = connection;
            readRequest = new UsbRequest();
            readRequest.initialize(connection, readEndpoint);
        }

        private int controlInterfaceIndex() {
            return controlInterface.getId();
        }

        /**
         * In this stub setParameters also raises DTR and RTS and ignores that transfer's result;
         * in usb-serial-for-android, setParameters sends only SET_LINE_CODING, and DTR and RTS are
         * set through setDTR and setRTS.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            checkOpen();
            // Any stop-bit value other than STOPBITS_1 is sent unchanged, and baud rate, data bits
            // and parity are not checked. In usb-serial-for-android's CDC-ACM port, STOPBITS_1_5
            // (3) becomes the line-coding code 1, and unknown values throw
            // IllegalArgumentException.
            byte stop = (byte) (stopBits == STOPBITS_1 ? 0 : stopBits);
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    stop, (byte) parity, (byte) dataBits};
            if (connection.controlTransfer(USB_RT_ACM, SET_LINE_CODING, 0, controlInterfaceIndex(), lineCoding,
                    lineCoding.length, 5000) < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
            // DTR and RTS on
            connection.controlTransfer(USB_RT_ACM, SET_CONTROL_LINE_STATE, 0x03, controlInterfaceIndex(), null, 0, 5000);
        }

        @Override
        public void write(byte[] data, int timeoutMillis) throws IOException {
            checkOpen();
            int offset = 0;
            while (offset < data.length) {
                int n = connection.bulkTransfer(writeEndpoint, data, offset, data.length - offset, timeoutMillis);
                if (n <= 0) {
                    throw new IOException("write failed after " + offset + " of " + data.length + " bytes");
                }
                offset += n;
            }
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            checkOpen();
            if (!readPending) {
                readBuffer = ByteBuffer.allocate(Math.max(dest.length, readEndpoint.getMaxPacketSize()));
                if (!readRequest.queue(readBuffer)) {
                    throw new IOException("read request not queued");
                }
                readPending = true;
            }
            UsbRequest done;
            try {
                done = timeoutMillis > 0 ? connection.requestWait(timeoutMillis) : connection.requestWait();
            } catch (TimeoutException e) {
                return 0;
            }
            if (done == null) {
                throw new IOException("connection closed");
            }
            readPending = false;
            int n = Math.min(readBuffer.position(), dest.length);
            readBuffer.flip();
            readBuffer.get(dest, 0, n);
            return n;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                return;
            }
            try {
                if (readRequest != null) {
                    readRequest.cancel();
                    readRequest.close();
                }
                connection.releaseInterface(dataInterface);
                if (controlInterface != dataInterface) {
                    connection.releaseInterface(controlInterface);
                }
                connection.close();
            } finally {
                connection = null;
                readRequest = null;
                readPending = false;
                controlInterface = null;
                dataInterface = null;
            }
        }

        private void checkOpen() throws IOException {
            if (connection == null) {
                throw new IOException("port not open");
            }
        }
    }
}
