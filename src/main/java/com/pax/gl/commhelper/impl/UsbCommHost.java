/*
 * Talks to a USB peripheral from the Android host side in one of two modes: a raw bulk byte
 * stream, or a framed command protocol with a 4-byte header, a 4-bit sequence number and a split
 * checksum. A caller lists devices with getPeerDevice, picks one with setUsbDevice, then calls
 * connect, which gets permission, claims an interface, finds the endpoints and watches for detach;
 * send, recv, recvNonBlocking and reset only act after that. setUsbDevice picks the mode from the
 * vendor and product ids. In framed mode every read and write is a command/response exchange that
 * also tracks the peer's send and receive buffer sizes, while raw mode stages incoming packets in
 * a ring buffer. The connect and I/O methods and the two bulk helpers lock on the same object, and
 * the volatile isRecving flag lets cancelRecv, reset and disconnect stop a running recv from
 * another thread.
 */
package com.pax.gl.commhelper.impl;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.ICommUsbHost;
import com.pax.gl.commhelper.exception.CommException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one device selection and at most one open connection at a time; a new connect closes the
 * earlier connection through openAndClaim.
 */
class UsbCommHost extends AbstractComm implements ICommUsbHost {
    /**
     * Stored as the application context; both broadcast receivers are registered and unregistered
     * on it.
     */
    private Context context;

    private UsbManager usbManager = null;
    private UsbDevice usbDevice = null;
    /**
     * The interface actually claimed on the connection; openAndClaim and disconnect release it,
     * and findEndpoints reads its endpoints.
     */
    private UsbInterface claimedInterface = null;
    /**
     * Set by setUsbDevice, or picked by connect through findInterface when setUsbDevice was given
     * null for a recognised device type.
     */
    private UsbInterface deviceInterface = null;

    /**
     * When true, receivePaxChunk asks the peer for the caller's whole remaining length directly
     * instead of first querying how many bytes the peer has pending.
     */
    private boolean paxSpecialDevice = true;

    private UsbEndpoint endpointOut = null;
    private UsbEndpoint endpointIn = null;
    /**
     * Both stay -1 until findEndpoints records an endpoint. bulkReadIn and bulkWriteOut split
     * transfers into pieces of these sizes, and readPaxPacket uses the IN size to spot replies
     * that end exactly on a packet boundary.
     */
    private int inMaxPacketSize = -1;
    private int outMaxPacketSize = -1;

    /**
     * Staging buffer used only in raw mode. setUsbDevice creates it with room for 5120 bytes (10 x
     * 512) and keeps it for later selections.
     */
    private RingBuffer cache = null;
    /**
     * Open handle set by openAndClaim; disconnect closes it but keeps the reference, so later I/O
     * is refused through isConnected instead.
     */
    private UsbDeviceConnection connection = null;

    /**
     * Starts true and is then set by setUsbDevice from the device type; true sends send, recv,
     * reset and recvNonBlocking through the framed command protocol.
     */
    private boolean paxProtocol = true; //pax default usb transfer protocol
    /**
     * Set at the start of recv and cleared by cancelRecv, reset, disconnect or a finished recv; it
     * is volatile because those writers run on other threads while recv holds the lock.
     */
    private volatile boolean isRecving = false;
    /**
     * Set only at the very end of a successful connect and cleared by disconnect; the bulk helpers
     * check it before every piece and return -101 once it is false.
     */
    private boolean isConnected = false;

    /**
     * Interface classes that connect searches for when no interface was given:
     * paydroidInterfaceClass for the two PAYDROID types, paxInterfaceClass for the two TRADITIONAL
     * types, both with subclass and protocol 0.
     */
    private final int paydroidInterfaceClass = 0x0A;
    private final int paxInterfaceClass = 0xFF;
    private final int defaultSubclass = 0x00;
    private final int defaultProtocol = 0x00;

    private final int unusedSubclass = 0x00;
    private final int unusedProtocol = 0x00;


    private final int bulkEndpointType = UsbConstants.USB_ENDPOINT_XFER_BULK;//use bulk transfer
    /**
     * 4-bit rolling counter shared by all framed commands. Each command call advances it once and
     * masks it to 0..15, its retries reuse the same value, and every reply must echo it.
     */
    private byte sequence;

    /**
     * Ids that getDeviceType compares against to classify a device.
     */
    private final int oldProductId = 0x101; //old device, vid=0x1234,pid=0x101
    private final int traditionalVendorId = 0x1234;
    private final int paydroidVendorId = 0x327;
    private final int paxVendorId = 0x2FB8;

    /**
     * Frame size for framed mode: one header plus payload. sendPaxChunks puts at most 508 payload
     * bytes in a frame, and readPaxPacket asks for at most 507.
     */
    private final int bufferSize = 512;
    private final int headerSize = 4;

    /**
     * Created and registered once by connect and unregistered by disconnect, so repeated connects
     * without a disconnect register only one receiver.
     */
    private BroadcastReceiver detachReceiver = null;

    /**
     * Peer buffer sizes taken from the last status reply as little-endian ints at offsets 12 and
     * 16. The value -1 means no status has been read yet, which makes sendPaxPacket query the peer
     * before its first data frame.
     */
    private int peerSendBufferSize = -1;
    private int peerRecvBufferSize = -1;

    /**
     * Shared frame buffer for framed reads: readPaxProtocol writes its command into it and then
     * receives the reply over it, so the payload always starts at offset 4.
     */
    private byte[] dataBuffer = new byte[bufferSize];
    /**
     * Endpoint transfer type that findEndpoints matches; set by setUsbDevice and forced to bulk
     * when connect picks the interface itself.
     */
    private int endpointType;

    /**
     * Only stores the context and the USB system service; no device is chosen until setUsbDevice
     * is called.
     */
    public UsbCommHost(Context context) {
        this.context = context.getApplicationContext();
        usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        paxProtocol = true; //pax default usb transfer protocol
    }

    /**
     * Returns one entry per attached device with all of its interfaces, marking isPaxDevice true
     * for any type other than USB_OTHER_VENDOR. Returns an empty list without querying UsbManager
     * when the platform lacks the USB host feature.
     */
    @Override
    public ArrayList<IUsbDeviceInfo> getPeerDevice() {
        GLCommDebug.d("CommUsbHost", ">>>GetPeerDevice");

        ArrayList<IUsbDeviceInfo> retDeviceList = new ArrayList<IUsbDeviceInfo>();
        PackageManager packageManager = context.getPackageManager();

        if (packageManager
                .hasSystemFeature(PackageManager.FEATURE_USB_HOST)) {
            GLCommDebug.d("CommUsbHost", "SUPPORT USB HOST!");
        } else {
            GLCommDebug.e("CommUsbHost", "NOT SUPPORT USB HOST!");
            return retDeviceList;
        }

        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        GLCommDebug.d("CommUsbHost", "device counts: " + deviceList.size());
        for (UsbDevice device : deviceList.values()) {
            GLCommDebug.d("CommUsbHost", "###########################################");
            GLCommDebug.d("CommUsbHost", "" + device);
            UsbDeviceInfoImpl deviceInfo = new UsbDeviceInfoImpl();
            deviceInfo.setDevice(device);
            if (getDeviceType(device) != UsbDeviceType.USB_OTHER_VENDOR) {
                deviceInfo.setIsPaxDevice(true);
            } else {
                deviceInfo.setIsPaxDevice(false);
            }
            deviceInfo.setDeviceInterfaces(getInterfaces(device));
            retDeviceList.add(deviceInfo);
            GLCommDebug.d("CommUsbHost", "###########################################");
        }

        return retDeviceList;
    }

    /**
     * Chooses the device for the next connect and fixes the transfer mode now: the two TRADITIONAL
     * types use framed mode, and every other device, including unrecognised vendors, uses raw mode
     * with the ring buffer. A null device is ignored and the previous selection stays. An open
     * connection is not closed here.
     */
    @Override
    public synchronized void setUsbDevice(final UsbDevice device, UsbInterface deviceInterface, int type) {
        GLCommDebug.d("CommUsbHost", ">>>setUsbDevice");
        if (device == null) {
            return;
        }

        UsbDeviceType devType = getDeviceType(device);
        if (devType == UsbDeviceType.USB_PAX_TRADITIONAL_UNREG || devType == UsbDeviceType.USB_PAX_TRADITIONAL_REG) {
            paxProtocol = true;
        } else {
            paxProtocol = false;
            // The cache is created only once and reused across later device selections.
            if (cache == null) {
                cache = new RingBuffer(bufferSize * 10);
            }
        }

        usbDevice = device;
        this.deviceInterface = deviceInterface;
        endpointType = type;
    }

    @Override
    public void setPaxSpecialDevice(boolean paxSpecialDevice) {
        this.paxSpecialDevice = paxSpecialDevice;
    }

    private enum UsbDeviceType {
        USB_OTHER_VENDOR,
        USB_PAX_TRADITIONAL_UNREG,   // vid 0x1234, pid 0x101: old monitor, prolin or allwinner Paydroid device
        USB_PAX_PAYDROID_UNREG,      // vid 0x327: old Qualcomm Paydroid device
        USB_PAX_TRADITIONAL_REG,     // vid 0x2FB8, pid 0x0xxx or 0x1xxx: new monitor, prolin device
        USB_PAX_PAYDROID_REG         // vid 0x2FB8, pid 0x2xxx: new Paydroid device
    }

    /**
     * Classifies by ids. With vendor paxVendorId, product 0x1A05 masks to 0x1000 and gives
     * USB_PAX_TRADITIONAL_REG, and 0x2105 masks to 0x2000 and gives USB_PAX_PAYDROID_REG. Product
     * 0x3000 matches neither branch and falls through to USB_OTHER_VENDOR. Vendor
     * traditionalVendorId counts only together with product oldProductId.
     */
    private UsbDeviceType getDeviceType(UsbDevice dev) {
        if (dev.getVendorId() == traditionalVendorId && dev.getProductId() == oldProductId) {
            GLCommDebug.d("CommUsbHost",
                    "getPaxUsbDeviceType = USB_PAX_TRADITIONAL_UNREG (old monitor,prolin or allwinner Paydroid device)");
            return UsbDeviceType.USB_PAX_TRADITIONAL_UNREG;
        } else if (dev.getVendorId() == paydroidVendorId) {
            GLCommDebug.d("CommUsbHost", "getPaxUsbDeviceType = USB_PAX_PAYDROID_UNREG (old Qualcomm Paydroid device)");
            return UsbDeviceType.USB_PAX_PAYDROID_UNREG;
        } else if (dev.getVendorId() == paxVendorId) {
            if ((dev.getProductId() & 0xF000) == 0 || (dev.getProductId() & 0xF000) == 0x1000) {
                GLCommDebug.d("CommUsbHost", "getPaxUsbDeviceType = USB_PAX_TRADITIONAL_REG (new monitor, prolin device)");
                return UsbDeviceType.USB_PAX_TRADITIONAL_REG;
            } else if ((dev.getProductId() & 0xF000) == 0x2000) {
                GLCommDebug.d("CommUsbHost", "getPaxUsbDeviceType = USB_PAX_PAYDROID_REG (new Paydroid device)");
                return UsbDeviceType.USB_PAX_PAYDROID_REG;
            }
        }

        GLCommDebug.d("CommUsbHost", "getPaxUsbDeviceType = USB_OTHER_VENDOR (not pax usb device)");
        return UsbDeviceType.USB_OTHER_VENDOR;
    }

    /**
     * Steps run in a fixed order: permission, interface choice, claim, protocol control request,
     * endpoint search, and only then the detach receiver and isConnected. Any failure throws
     * CommException(1) before isConnected is set.
     */
    @Override
    public synchronized void connect() throws CommException {
        GLCommDebug.d("CommUsbHost", ">>>connect");

        if (null == usbDevice) {
            GLCommDebug.e("CommUsbHost", "not set device to be connected");
            throw new CommException(1);
        }
        // connectTimeout comes from AbstractComm and bounds how long requestPermission waits for
        // an answer.
        if (requestPermission(usbDevice, connectTimeout) < 0) {
            GLCommDebug.e("CommUsbHost", "requestPermission error");
            throw new CommException(1);
        }

        UsbDeviceType devType = getDeviceType(usbDevice);
        if (devType == UsbDeviceType.USB_PAX_TRADITIONAL_UNREG || devType == UsbDeviceType.USB_PAX_TRADITIONAL_REG) {
            // An interface passed to setUsbDevice takes precedence; only a missing one is looked
            // up. Nothing is looked up for USB_OTHER_VENDOR, so such a device needs an interface
            // from setUsbDevice or fails the check below.
            if (null == deviceInterface) {
                deviceInterface = findInterface(usbDevice, paxInterfaceClass, defaultSubclass, defaultProtocol);
                endpointType = UsbConstants.USB_ENDPOINT_XFER_BULK;
            }
        } else if (devType == UsbDeviceType.USB_PAX_PAYDROID_UNREG || devType == UsbDeviceType.USB_PAX_PAYDROID_REG) {
            if (null == deviceInterface) {
                deviceInterface = findInterface(usbDevice, paydroidInterfaceClass, defaultSubclass, defaultProtocol);
                endpointType = UsbConstants.USB_ENDPOINT_XFER_BULK;
            }
        }

        if (null == deviceInterface) {
            GLCommDebug.e("CommUsbHost", "invalid device interface");
            throw new CommException(1);
        }

        if (!openAndClaim()) {
            GLCommDebug.e("CommUsbHost", "claimInterface error");
            throw new CommException(1);
        }

        // Sent only to the TRADITIONAL types after the claim; a negative result is logged and
        // connect carries on.
        if (devType == UsbDeviceType.USB_PAX_TRADITIONAL_UNREG || devType == UsbDeviceType.USB_PAX_TRADITIONAL_REG) {
            GLCommDebug.d("CommUsbHost", "set pax transfer protocol to v2.00");
            int ret = connection.controlTransfer(0x40, 0x01, 0x0200, 0x00, null, 0, 200);
            // set vendor transfer protocol to v2.00
            if (ret < 0) {
                GLCommDebug.w("CommUsbHost", "controlTransfer err:" + ret);
            }
        }

        // Relies on claimedInterface, which openAndClaim has just set.
        if (!findEndpoints()) {
            GLCommDebug.e("CommUsbHost", "findEndpoints error");
            throw new CommException(1);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        // The receiver is registered once and stays in place until disconnect.
        if (detachReceiver == null) {
            detachReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        GLCommDebug.d("CommUsbHost", "vid=" + device.getVendorId());
                        GLCommDebug.d("CommUsbHost", "pid=" + device.getProductId());
                        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                            GLCommDebug.d("CommUsbHost", "ACTION_USB_DEVICE_ATTACHED");
                        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                            GLCommDebug.w("CommUsbHost", ">>>ACTION_USB_DEVICE_DETACHED");

                            // All four fields must match the selected device, so detaching any
                            // other device leaves this connection alone; on a match disconnect
                            // also unregisters this receiver.
                            if (usbDevice != null &&
                                    device.getDeviceId() == usbDevice.getDeviceId() &&
                                    device.getDeviceName().equals(usbDevice.getDeviceName()) &&
                                    device.getVendorId() == usbDevice.getVendorId() &&
                                    device.getProductId() == usbDevice.getProductId()) {
                                GLCommDebug.w("CommUsbHost", ">>>call disconnect");
                                disconnect();
                            }
                        }
                    }
                }
            };

            context.registerReceiver(detachReceiver, filter);
        }

        // Set last, so send and recv keep refusing calls while connect is still working.
        isConnected = true;
        GLCommDebug.d("CommUsbHost", ">>>connect success");

    }

    /**
     * Can be called repeatedly, including from the detach receiver; each resource is released only
     * if it is present.
     */
    @Override
    public void disconnect() {
        GLCommDebug.d("CommUsbHost", ">>>disconnect");

        // Cleared before taking the lock so that a recv looping in another thread throws
        // CommException(7) on its next pass and frees the lock this block then needs.
        isRecving = false;
        synchronized (this) {
            GLCommDebug.d("CommUsbHost", ">disconnect");
            if (null != cache) {
                cache.reset();
            }
            if (connection != null) {
                if (claimedInterface != null) {
                    connection.releaseInterface(claimedInterface);
                    claimedInterface = null;
                    GLCommDebug.d("CommUsbHost", "release inteface");
                }

                connection.close();
                isConnected = false;
                GLCommDebug.d("CommUsbHost", "device connection has been closed");
            }

            if (detachReceiver != null) {
                context.unregisterReceiver(detachReceiver);
                detachReceiver = null;
            }
            return;
        }
    }

    /**
     * Sends all of data or throws CommException(2); framed mode splits data into frames and raw
     * mode into packets. A short count is an error too: 1000 bytes of which only the first
     * 508-byte frame went through returns 508 and throws. Null or empty data returns at once.
     */
    @Override
    public synchronized void send(byte[] data) throws CommException {
        GLCommDebug.d("CommUsbHost", ">>>send");

        if (connection == null || !isConnected) {
            GLCommDebug.e("CommUsbHost", "send error - not connected");
            throw new CommException(2);
        }
        if (endpointOut == null) {
            GLCommDebug.e("CommUsbHost", "send error -mEndpointOut==null");
            throw new CommException(2);
        }

        if (data == null || data.length == 0) {
            GLCommDebug.d("CommUsbHost", "no data, noting to do");
            return;
        }

        GLCommDebug.d("CommUsbHost", "send data len=" + data.length);
        int ret;
        if (paxProtocol) {
            GLCommDebug.d("CommUsbHost", ">>>pax protocol send");
            ret = sendPaxChunks(data);
        } else {
            //normal bulktransfer
            ret = bulkWriteOut(data, data.length, getSendTimeout());
        }

        // ret < 0 means error code
        if (ret < 0) {
            GLCommDebug.e("CommUsbHost", "send error " + ret);
            throw new CommException(2);
        } else if (ret != data.length) {
            // send data timeout ret < d.Length
            GLCommDebug.w("CommUsbHost", "send error, has send data bytes =  " + ret);
            throw new CommException(2);
        }

        GLCommDebug.d("CommUsbHost", "send success, send data bytes =  " + ret);

    }


    /**
     * Collects up to expLen bytes until the recv timeout from AbstractComm runs out and returns
     * what arrived, which may be fewer bytes or an empty array. Results of -100 and -101 throw
     * CommException(3); other negative framed-protocol results are ignored and the loop tries
     * again until the deadline.
     */
    @Override
    public synchronized byte[] recv(int expLen) throws CommException {
        GLCommDebug.d("CommUsbHost", ">>>recv, expLen=" + expLen);

        if (connection == null || !isConnected) {
            GLCommDebug.e("CommUsbHost", "recv error - not connected");
            throw new CommException(3);
        }
        if (endpointIn == null) {
            GLCommDebug.e("CommUsbHost", "recv error -mEndpointIn==null");
            throw new CommException(3);
        }

        if (expLen <= 0) {
            GLCommDebug.w("CommUsbHost", "expect len <=0, nothing to do");
            return new byte[0];
        }

        byte[] retData = new byte[expLen];
        int receivedLen = 0;
        int ret = -1;

        isRecving = true;
        long endTime = System.currentTimeMillis() + getRecvTimeout();

        // The deadline is checked only between attempts, so an attempt already running, with its
        // own 100 or 200 ms transfer timeouts and retries, can finish after it.
        while (receivedLen < expLen && System.currentTimeMillis() < endTime) {
            // Cleared by cancelRecv, reset or disconnect from another thread; the bytes received
            // so far are dropped.
            if (!isRecving) {
                GLCommDebug.w("CommUsbHost", "recv terminated! currently recved " + receivedLen);
                throw new CommException(7);
            }

            if (paxProtocol) {
                int remainingLen = expLen - receivedLen;
                GLCommDebug.d("CommUsbHost", ">>>pax protocol recv,remaining data len =" + remainingLen);
                // The 200 ms applies to each transfer inside the command exchange, not to this
                // whole call.
                ret = receivePaxChunk(retData, receivedLen, remainingLen, 200);
            } else {
                // readBuffered returns 0 after moving a new packet into the cache, so the
                // following pass copies it out; a 0 result only means nothing was copied on this
                // pass.
                int remainLen = expLen - receivedLen;
                GLCommDebug.d("CommUsbHost", ">>>normal recv,remaining data len =" + remainLen);
                //normal bulk transfer
                ret = readBuffered(retData, receivedLen, remainLen, 100);
            }

            if (ret > 0) {
                receivedLen += ret;
            } else if (ret == -100 || ret == -101) {
                GLCommDebug.e("CommUsbHost", "recv error");
                throw new CommException(3);
            }

        }

        isRecving = false;
        if (receivedLen > 0) {
            GLCommDebug.d("CommUsbHost", "recved len=" + receivedLen);
            // For example, expLen 100 with 60 bytes in by the deadline returns a new 60-byte
            // array.
            if (receivedLen < expLen) {
                GLCommDebug.w("CommUsbHost", "recv not enough data");
                byte[] temp = new byte[receivedLen];
                System.arraycopy(retData, 0, temp, 0, receivedLen);
                return temp;
            } else {
                return retData;
            }
        } else {
            GLCommDebug.d("CommUsbHost", "recv nothing ");
            return new byte[0];
        }

    }

    @Override
    public IComm.EConnectStatus getConnectStatus() {
        if (isConnected) {
            return IComm.EConnectStatus.CONNECTED;
        } else {
            return IComm.EConnectStatus.DISCONNECTED;
        }
    }

    /**
     * Not synchronized, so it can run while recv holds the lock; recv notices on its next loop
     * pass and throws CommException(7).
     */
    @Override
    public void cancelRecv() {
        GLCommDebug.d("CommUsbHost", ">>>cancelRecv");

        isRecving = false;

    }

    /**
     * Discards pending input. Framed mode reads once whatever a single status reply says is
     * pending; raw mode empties the cache and then reads 10 ms chunks until one comes back empty
     * or fails. Returns silently when not connected.
     */
    @Override
    public void reset() {
        GLCommDebug.d("CommUsbHost", ">>>reset");

        if (null == connection || !isConnected) {
            GLCommDebug.d("CommUsbHost", "reset - not connected");
            return;
        }
        if (endpointIn == null) {
            GLCommDebug.e("CommUsbHost", "reset -mEndpointIn==null");
            return;
        }

        // Cleared before the lock for the same reason as in disconnect: a running recv stops and
        // frees the lock.
        isRecving = false;
        synchronized (this) {
            GLCommDebug.d("CommUsbHost", ">reset");
            byte[] data;

            if (paxProtocol) {
                recvPaxAll();
            } else {
                if (null != cache) {
                    cache.reset();
                }
                do {
                    data = recvChunk();
                } while (null != data && data.length != 0);
                GLCommDebug.d("CommUsbHost", "clear cache buffer success");
            }
        }
    }

    /**
     * Makes one short attempt and returns what was available, or an empty array when nothing was.
     * Throws CommException(3) when the lower layer returns null, which happens only for -100 and
     * -101.
     */
    @Override
    public synchronized byte[] recvNonBlocking() throws CommException {
        GLCommDebug.d("CommUsbHost", ">>>recvNonBlocking");

        if (null == connection || !isConnected) {
            GLCommDebug.d("CommUsbHost", "recvNonBlocking - not connected");
            throw new CommException(3);
        }
        if (endpointIn == null) {
            GLCommDebug.e("CommUsbHost", "reset -mEndpointIn==null");
            throw new CommException(3);
        }

        byte[] data;
        if (paxProtocol) {
            GLCommDebug.d("CommUsbHost", ">>>pax protocol recv");

            data = recvPaxAll();

            if (data == null) {
                GLCommDebug.e("CommUsbHost", "call system inteface error or connection invalid");
                throw new CommException(3);
            } else {
                return data;
            }

        } else {
            data = recvChunk();
            if (data == null) {
                GLCommDebug.e("CommUsbHost", "call system inteface error or connection invalid");
                throw new CommException(3);
            } else {
                return data;
            }

        }

    }

    /**
     * Holder filled by getPeerDevice; the interface list is the one built by getInterfaces.
     */
    private class UsbDeviceInfoImpl implements IUsbDeviceInfo {
        private UsbDevice device;
        private ArrayList<UsbInterface> deviceInterfaces;
        private boolean paxDevice;

        @Override
        public UsbDevice getDevice() {
            return device;
        }

        public void setDevice(final UsbDevice device) {
            this.device = device;
        }

        @Override
        public ArrayList<UsbInterface> getDeviceInterfaces() {
            return deviceInterfaces;
        }

        public void setDeviceInterfaces(final ArrayList<UsbInterface> interfaces) {
            deviceInterfaces = interfaces;
        }

        public void setIsPaxDevice(boolean res) {
            paxDevice = res;
        }

        @Override
        public boolean isPaxDevice() {
            return paxDevice;
        }
    }

    // without cmd protocol ,just bytes stream communication between usb device
    private int readBuffered(byte[] data, int offset, int expectedLen, int timeout) {
        // Serves the caller from the cache first, up to what is buffered: with 4 bytes cached and
        // 10 wanted it copies 4 and returns 4. With an empty cache it reads one IN packet into the
        // cache and returns 0, so that data reaches the caller on the next call. Negative bulk
        // results pass through unchanged.
        int cacheLen = cache.available();
        int ret = 0;
        if (cacheLen > 0) {
            if (cacheLen >= expectedLen) {
                cache.read(data, offset, expectedLen);
                return expectedLen;
            } else {
                cache.read(data, offset, cacheLen);
                return cacheLen;
            }
        }

        // One packet of the IN endpoint's size, which findEndpoints must have set.
        byte[] inBuf = new byte[inMaxPacketSize];
        ret = bulkReadIn(inBuf, inMaxPacketSize, timeout);
        if (ret > 0) {
            cache.write(inBuf, ret);
        } else if (ret < 0) {
            return ret;
        }

        return 0;
    }

    /**
     * Returns cached bytes if there are any, otherwise one read of up to 1024 bytes with a 10 ms
     * timeout. It returns data, an empty array when nothing came, or null on -100/-101, so callers
     * can tell a dead link from an idle one.
     */
    private byte[] recvChunk() {
        if (cache != null && cache.available() > 0) {
            byte[] chunk = cache.read();
            return chunk;
        }

        byte[] buf = new byte[1024];

        int ret = bulkReadIn(buf, 1024, 10);
        if (ret > 0) {
            byte[] data;
            // A full read hands back the buffer itself; a shorter read is copied into an array of
            // exact size.
            if (ret == 1024) {
                data = buf;
            } else {
                data = new byte[ret];
                System.arraycopy(buf, 0, data, 0, ret);
            }
            return data;
        } else if (ret == -100 || ret == -101) {
            return null;
        } else {
            return new byte[0];
        }
    }

    /**
     * Feeds data to sendPaxPacket in chunks of at most 508 bytes, placed after the 4 bytes of
     * header room in sendBuf. For example, 1200 bytes go as 508, 508 and 184. When the peer's
     * receive buffer shrinks a frame, the returned count moves sendPos by less and the rest goes
     * in the next pass.
     */
    private int sendPaxChunks(byte[] toBeSent) {
        byte[] sendBuf = new byte[512];
        int sendPos = 0;

        int toBeSentLen = toBeSent.length;
        int ch;
        while (sendPos < toBeSentLen) {
            ch = toBeSentLen - sendPos;
            if (ch > bufferSize - 4) {
                ch = bufferSize - 4;
            }

            System.arraycopy(toBeSent, sendPos, sendBuf, 4, ch);

            // A 0 result (peer buffer full) leaves sendPos unchanged, so the same chunk is tried
            // again after the 100 ms pause inside sendPaxPacket.
            ch = sendPaxPacket(sendBuf, ch, 200);
            // A failure on the first frame returns -1; a later failure returns the count already
            // sent, which send rejects because it is short.
            if (ch < 0) {
                GLCommDebug.e("CommUsbHost", "cmdBulkOut ret:" + ch + "\n");
                if (sendPos == 0) {
                    return -1;
                }
                break;
            }
            sendPos += ch;
        }

        return sendPos;
    }

    /**
     * Reads one framed reply into dataBuffer and copies its payload into buf at offset. With
     * paxSpecialDevice the whole remaining length is requested at once. Otherwise a status query
     * first limits the request to the bytes the peer reports pending, and an idle peer costs a 50
     * ms pause and a 0 result. readPaxPacket caps each request at 507 bytes, so larger amounts
     * take several calls.
     */
    private int receivePaxChunk(byte[] buf, int offset, int expectedLen, int tmo) {
        int ret;

        if (paxSpecialDevice) {
            ret = expectedLen;
        } else {
            ret = queryPeerStatus(tmo);
            if (ret < 0) {
                return ret;
            }

            ret = peerSendBufferSize;
            if (ret <= 0) {
                SystemClock.sleep(50);
                return 0;
            }

            if (expectedLen < ret) {
                ret = expectedLen;
            }
        }

        ret = readPaxPacket(dataBuffer, ret, tmo);
        if (ret > 0) {
            // The payload follows the 4-byte reply header in dataBuffer.
            System.arraycopy(dataBuffer, 4, buf, offset, ret);
        }

        return ret;
    }

    /**
     * Drains what one status reply reports as pending: 1000 bytes pending are read as 507, then
     * 493. Returns null on -100/-101 from the status query, or from the last read when nothing was
     * collected; an empty array when the peer had nothing; otherwise the bytes collected, even if
     * a read stopped early.
     */
    private byte[] recvPaxAll() {
        int ret = queryPeerStatus(200);
        if (ret < 0) {
            byte[] data;
            GLCommDebug.e("CommUsbHost", "cmdStatus=" + ret);
            if (ret == -100 || ret == -101) {
                data = null;
            } else {
                data = new byte[0];
            }
            return data;
        }

        ret = peerSendBufferSize;
        if (ret <= 0) {
            GLCommDebug.d("CommUsbHost", "pax_recv_all-no data");
            SystemClock.sleep(10);
            return new byte[0];
        }

        int expected = ret;
        int total = 0;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (total < expected) {
            ret = readPaxPacket(dataBuffer, expected - total, 200);
            if (ret <= 0) {
                break;
            }

            // Clamps a reply that carries more than was asked for, so the result never exceeds the
            // reported count.
            if (total + ret > expected) {
                ret = expected - total;
            }
            data.write(dataBuffer, 4, ret);
            total += ret;
        }

        if (total > 0) {
            return data.toByteArray();
        } else if (ret == -100 || ret == -101) {
            return null;
        } else {
            return new byte[0];
        }
    }

    /**
     * Requests at most 507 payload bytes, so header plus payload stays below the 512-byte frame.
     * When header plus payload fills whole IN packets, for example 60 + 4 = 64 on a 64-byte
     * endpoint, a USB bulk transfer is closed by a zero-length packet. That packet is read off
     * here so it is not taken as the reply to the next command.
     */
    private int readPaxPacket(byte[] buf, int expectedLen, int tmo) {
        // should check whether is zero packet, if so ,need handle
        int len = (expectedLen >= bufferSize - headerSize) ? bufferSize-headerSize-1 : expectedLen;

        int ret = readPaxProtocol(buf, len, tmo);
        if (ret > 0) {
            int realTransLen = ret + headerSize;
            if (realTransLen % inMaxPacketSize == 0) {
                GLCommDebug.w("CommUsbHost", "@@@current packet size=" + realTransLen);
                processZeroLengthPacket();
            }
        }
        return ret;
    }

    /**
     * Sends one data frame (id 0x00) and waits for a 20-byte acknowledgement with id 0x02 that
     * echoes the sequence and carries the peer's new receive buffer size. Returns the payload
     * length sent, or 0 after a 100 ms pause when the peer's receive buffer is reported as exactly
     * 6. Otherwise it returns -100/-101 at once, or after three attempts the first failure: -1
     * write, -2 short reply, -3 checksum, -4 id, -5 sequence.
     */
    private int sendPaxPacket(byte[] buf, int len, int tmo) {
        byte[] retBuf = new byte[20];
        int ret, retryCount;
        int i, j;

        // A size of -1 (never queried) or 6 triggers a fresh status query first; a failed query
        // ends the call with that query's code.
        if (peerRecvBufferSize <= 6) {
            if (peerRecvBufferSize < 0 || peerRecvBufferSize == 6) {
                ret = queryPeerStatus(tmo);
                if (ret != 0) {
                    return ret;
                }
            }

            GLCommDebug.d("CommUsbHost", "before send， peer device recv buffer size = " + peerRecvBufferSize);
            if (peerRecvBufferSize == 6) {
                SystemClock.sleep(100);
                return 0;
            }
        }

        // Shrinks the payload to fit the peer: a receive buffer of 200 with len 508 gives len 194.
        i = peerRecvBufferSize;
        if (len > i) {
            len = i - 6;
        }

        ret = 0;
        sequence += 1;
        sequence &= 0x0F;

        retryCount = 3;
        for (j = 0; j < retryCount; j++) {
            // The header is rewritten on every attempt because addChecksum ORs checksum bits into
            // bytes 0 and 1; the length goes little-endian into bytes 2 and 3.
            buf[0] = sequence;
            buf[1] = 0x00;
            buf[2] = (byte) (len & 0x00FF);
            buf[3] = (byte) ((len >> 8) & 0x00FF);
            addChecksum(buf);

            GLCommDebug.d("CommUsbHost", "pax proto-out, send proto cmd (4 bytes head + " + len + " bytes data)");
            i = bulkWriteOut(buf, len + 4, tmo);
            if (i < 0) {
                GLCommDebug.e("CommUsbHost", "cmdBulkOut0 err:" + i + " seq:" + sequence + "\n");
                if (i == -100 || i == -101) {
                    return i; // hal err
                }

                if (ret == 0) {
                    ret = -1;
                }
                noOp();
                continue;
            }

            GLCommDebug.d("CommUsbHost", "pax proto-out, recv 20 bytes cmd resp");
            // verifyChecksum then clears the checksum nibbles of retBuf, so bytes 0 and 1 can be
            // compared as the plain sequence and id.
            i = bulkReadIn(retBuf, 20, tmo);
            if (i != 20) {
                GLCommDebug.e("CommUsbHost", "cmdBulkOut1 err:" + i + " seq:" + sequence + "\n");
                if (i == -100 || i == -101) {
                    return i; // hal err
                }

                if (ret == 0) {
                    ret = -2;
                }
                noOp();
                continue;
            }

            i = verifyChecksum(retBuf);
            if (i < 0) {
                GLCommDebug.e("CommUsbHost", "cmdBulkOut verify err! seq:" + sequence + "\n");
                if (ret == 0) {
                    ret = -3;
                }
                continue;
            }

            if (retBuf[1] != 0x02) //check command id
            {
                GLCommDebug.e("CommUsbHost", "cmdBulkOut id err:" + retBuf[1] + " seq:" + sequence + "\n");
                if (ret == 0) {
                    ret = -4;
                }
                continue;
            }

            if (retBuf[0] != sequence) //check sequence num
            {
                GLCommDebug.e("CommUsbHost", "cmdBulkOut id err:" + retBuf[1] + "\n");
                if (ret == 0) {
                    ret = -5;
                }
                noOp();
                continue;
            }

            // Every acknowledgement refreshes the peer's receive size, so later frames are sized
            // without a status query while it stays above 6.
            peerRecvBufferSize = Convert.getInstance().intFromByteArray(retBuf, 16, Convert.EEndian.LITTLE_ENDIAN);
            return len;
        }

        return -1;
    }

    /**
     * Writes len bytes in pieces of at most outMaxPacketSize: 1000 bytes with 512-byte packets go
     * as 512 and 488. Returns the total, -101 once isConnected is false before a piece, or -100 on
     * the first transfer error, even after earlier pieces went out.
     */
    private synchronized int bulkWriteOut(byte[] data, int len, int timeout) {
        int ret = 0;
        int offset = 0;
        int writeLen;

        GLCommDebug.d("CommUsbHost", "bulkTransferOut, to be send data len=" + len + " mEndpointOutMaxSize=" + outMaxPacketSize);

        while (offset < len) {

            writeLen = (len - offset) > outMaxPacketSize ? outMaxPacketSize : (len - offset);

            // Checked before every piece so that a disconnect from another thread stops the loop.
            if (!isConnected) {
                GLCommDebug.e("CommUsbHost", "bulkTransferOut,connection is closed!");
                return -101;
            }

            ret = connection.bulkTransfer(endpointOut, data, offset, writeLen, timeout);

            if (ret < 0) {
                GLCommDebug.e("CommUsbHost", "bulkTransferOut, err:" + ret);
                noOp();
                return -100; // device io error
            }

            offset += ret;
        }

        GLCommDebug.d("CommUsbHost", "bulkTransferOut, has send data len=" + offset);
        ret = offset;
        return ret;
    }

    /**
     * Sends a 4-byte status command (id 0x02, no payload) and expects a 20-byte reply with the
     * same sequence and id, then stores the peer's send and receive buffer sizes. Returns 0 on
     * success and -100/-101 at once. Otherwise, after three attempts, it returns the first
     * failure: -1 write, -2 short reply, -3 checksum, -4 sequence, -5 id.
     */
    private int queryPeerStatus(int timeout) {
        byte[] buf = new byte[65];
        int ret, retryCount;
        int i, j;

        sequence += 1;
        sequence &= 0x0F;
        ret = 0;
        retryCount = 3;

        for (j = 0; j < retryCount; j++) {
            buf[0] = sequence;
            buf[1] = 0x02;
            buf[2] = 0;
            buf[3] = 0;

            addChecksum(buf);
            i = bulkWriteOut(buf, 4, timeout);
            if (i != 4) {
                GLCommDebug.e("CommUsbHost", "get status0 err:" + i + " seq:" + sequence + "\n");
                if (i == -100 || i == -101) {
                    return i;
                }
                if (ret == 0) {
                    ret = -1;
                }
                noOp();
                continue;
            }

            i = bulkReadIn(buf, 20, timeout);
            if (i != 20) {
                GLCommDebug.e("CommUsbHost", "get status1 err:" + i + " seq:" + sequence + "\n");
                if (i == -100 || i == -101) {
                    return i;
                }
                if (ret == 0) {
                    ret = -2;
                }
                noOp();
                continue;
            }

            i = verifyChecksum(buf);
            if (i != 0) {
                GLCommDebug.e("CommUsbHost", "status verfiy err seq:" + sequence + "\n");
                if (ret == 0) {
                    ret = -3;
                }
                continue;
            }

            if (buf[0] != sequence) {
                GLCommDebug.e("CommUsbHost", "status seq err:" + sequence + " " + buf[0] + "\n");
                if (ret == 0) {
                    ret = -4;
                }
                continue;
            }

            // verifyChecksum has already cleared the checksum nibbles, so this compares the bare
            // id.
            if (buf[1] == 0x02) {

                peerSendBufferSize = 0;
                peerRecvBufferSize = 0;

                peerSendBufferSize = Convert.getInstance().intFromByteArray(buf, 12, Convert.EEndian.LITTLE_ENDIAN);
                peerRecvBufferSize = Convert.getInstance().intFromByteArray(buf, 16, Convert.EEndian.LITTLE_ENDIAN);
                GLCommDebug.d("CommUsbHost", "peer device send buffer size:" + peerSendBufferSize);
                GLCommDebug.d("CommUsbHost", "peer device recv buffer size:" + peerRecvBufferSize);
                return 0;
            }

            GLCommDebug.e("CommUsbHost", "status id err:" + buf[1] + "\n");
            if (ret == 0) {
                ret = -5;
            }
        }

        return ret;
    }

    /**
     * XORs the length bytes and payload (bytes 2 up to len+3), folds in the low nibbles of bytes 0
     * and 1, then stores the result's high nibble in byte 0's high nibble and its low nibble in
     * byte 1's high nibble. On entry, bytes 0 and 1 must hold only the 4-bit sequence and 4-bit
     * id. Example: sequence 1, id 2 and length 0 give checksum 0x03, so the header becomes 01 32
     * 00 00.
     */
    private void addChecksum(byte[] buf) {

        // The length is little-endian; masking keeps byte 2 from being sign-extended.
        int tmp = (buf[3] << 8);
        tmp = (tmp & 0x0000ff00) | (buf[2] & 0x000000ff);
        int dn = tmp + 4;

        int checkSum = 0;
        int i;
        for (i = 2; i < dn; i++) {
            checkSum ^= buf[i];
        }

        // tmp holds the data XOR with the sequence nibble folded in; its high nibble equals the
        // checksum's high nibble, and the final checksum adds the id nibble.
        tmp = buf[0];
        tmp = (tmp & 0x0F) ^ checkSum;
        checkSum = tmp ^ (buf[1] & 0x0F);

        tmp = (buf[0] & 0x0F) | (tmp & 0xF0);
        buf[0] = (byte) tmp;

        tmp = buf[1];
        tmp = tmp | ((checkSum << 4) & 0xF0);
        buf[1] = (byte) tmp;
    }

    /**
     * Rebuilds the checksum the same way as addChecksum and compares it with the two stored
     * nibbles; on a match it clears them so bytes 0 and 1 hold the plain sequence and id. Returns
     * -2 when the declared length runs past buf, -1 on a mismatch and 0 on a match. Example: 01 32
     * 00 00 computes 0x03, matches the stored nibbles 0 and 3, and becomes 01 02 00 00.
     */
    private int verifyChecksum(byte[] buf) {

        byte checkSum = 0;

        int tmp = (buf[3] << 8);
        tmp = (tmp & 0x0000ff00) | (buf[2] & 0x000000ff);
        int dn = tmp + 4;
        int i;

        // Keeps the XOR loop inside the array when the declared length is corrupt, for example 100
        // bytes declared in a 20-byte acknowledgement buffer.
        if (dn > buf.length) {
            GLCommDebug.e("CommUsbHost", "verify_checksum:dn=" + dn + ",buffer len=" + buf.length + ",dn > buffer len");
            return -2;
        }

        for (i = 2; i < dn; i++) {
            checkSum ^= buf[i];
        }

        byte k = buf[1];
        tmp = buf[0];

        checkSum = (byte) (checkSum ^ (tmp & 0x0F));
        checkSum = (byte) (checkSum ^ (k & 0x0F));

        // The checksum's low nibble sits in byte 1's high nibble and its high nibble in byte 0's
        // high nibble.
        if (checkSum != (byte) ((byte) (k >> 4) & 0x0F | ((byte) (tmp) & 0xF0))) {
            return -1;
        }

        buf[0] = (byte) (tmp & 0x0F);
        buf[1] = (byte) (k & 0x0F);
        return 0;
    }

    /**
     * Asks the peer for up to requestedLen bytes with a 6-byte command (id 0x01 and a 2-byte
     * little-endian length) and reads the reply over the same buffer. Returns the payload length
     * at offset 4: the declared length when the reply size matches it, otherwise the bytes
     * received minus 4. It returns 0 for an empty read or a reply with id 0x02, -100/-101 at once,
     * and after three attempts the first failure: -1 write, -2 read, -3 checksum, -4 sequence, -5
     * other id.
     */
    private int readPaxProtocol(byte[] buf, int requestedLen, int timeout) {
        int ret, retryCount;
        int i, j;
        int k;

        sequence += 1;
        sequence &= 0x0F;

        ret = 0;
        retryCount = 3;
        for (j = 0; j < retryCount; j++) {

            buf[0] = sequence;
            buf[1] = 0x01;
            buf[2] = 2;
            buf[3] = 0x00;

            buf[4] = (byte) (requestedLen & 0x00FF);
            buf[5] = (byte) ((requestedLen >> 8) & 0x00FF);
            addChecksum(buf);

            GLCommDebug.d("CommUsbHost", "pax proto-in, send 6 bytes proto cmd");
            k = bulkWriteOut(buf, 6, timeout);
            if (k != 6) {
                GLCommDebug.e("CommUsbHost", "cmdBulkIn0 err:" + k + " seq:" + sequence + "\n");
                if (k == -100 || k == -101) {
                    return k; //hal err
                }

                if (ret == 0) {
                    ret = -1;
                }
                noOp();
                continue;
            }

            GLCommDebug.d("CommUsbHost", "pax proto-in, recv cmd resp(4 bytes head + " + requestedLen + " bytes data)");
            // For example, requestedLen 100 reads up to 104 bytes, while requestedLen 10 would
            // read 14 and is raised to 20.
            k = requestedLen + 4;
            if (k < 20) {
                GLCommDebug.d("CommUsbHost", "pax proto-in, change exp len=20, dev may resp 20 bytes data when no data");
                k = 20; // the device may return 20 bytes when it has no data
            }

            i = bulkReadIn(buf, k, timeout);
            if (i < 0) {
                GLCommDebug.e("CommUsbHost", ">>>cmdBulkIn1 err:" + i + " seq:" + sequence + "\n");
                if (i == -100 || i == -101) {
                    return i; //hal err
                }
                if (ret == 0) {
                    ret = -2;
                }
                noOp();
                continue;
            }

            if (i == 0) {
                GLCommDebug.d("CommUsbHost", ">>>cmdBulkIn1 return 0  seq:" + sequence + "\n");
                return 0;
            }

            i = verifyChecksum(buf);
            if (i < 0) {
                GLCommDebug.e("CommUsbHost", "cmdBulkIn verify err! seq:" + sequence + "\n");
                if (ret == 0) {
                    ret = -3;
                }
                continue;
            }

            if (buf[0] != sequence) {
                GLCommDebug.e("CommUsbHost", "cmdBulkIn id err:" + buf[0] + " seq:" + sequence + "\n");
                if (ret == 0) {
                    ret = -4;
                }
                noOp();
                continue;
            }

            if (buf[1] != 0x01) {
                if (buf[1] == 0x02) {
                    GLCommDebug.d("CommUsbHost", "cmdBulkIn:protocol indicate data len = 0,No data");
                    return 0; //no data
                }

                GLCommDebug.e("CommUsbHost", "cmdBulkIn seq err:" + buf[1] + "\n");
                if (ret == 0) {
                    ret = -5;
                }
                noOp();
                continue;
            }

            int tmp = (buf[3] << 8);
            tmp = (tmp & 0x0000ff00) | (buf[2] & 0x000000ff);
            GLCommDebug.d("CommUsbHost", "cmdBulkIn:protocol indicate data len:" + tmp + " real len:" + (i - 4));
            // A header declaring 100 bytes with 104 received returns 100; with 60 received it
            // would return 56.
            if (i == (tmp + 4)) {
                return tmp;
            } else {
                return i - 4;
            }

        }//end of for
        return ret;
    }

    private int noOp() {
        return 0;
    }

    /**
     * Reads up to expLen bytes in pieces of at most inMaxPacketSize and stops at the first short
     * piece, which under USB bulk rules ends a transfer. For example, with 64-byte packets expLen
     * 200 reads 64, 64, 64 and 8 unless a piece comes back short. A first piece of 0 gives 0 and a
     * failed first piece gives -100; a failure after some data returns the bytes read so far.
     */
    private synchronized int bulkReadIn(byte[] data, int expLen, int timeout) {

        GLCommDebug.d("CommUsbHost", "bulkTransferIn, expLen = " + expLen + " mEndpointInMaxSize=" + inMaxPacketSize);

        int ret = 0;
        int offset = 0;
        int readLen;

        while (offset < expLen) {
            readLen = (expLen - offset) < inMaxPacketSize ? (expLen - offset) : inMaxPacketSize;

            if (!isConnected) {
                GLCommDebug.e("CommUsbHost", "bulkTransferIn,connection is closed!");
                return -101;
            }
            ret = connection.bulkTransfer(endpointIn, data, offset, readLen, timeout);
            if (ret <= 0) {
                GLCommDebug.d("CommUsbHost", "bulkTransferIn, ret = " + ret);
                if (offset <= 0) {
                    return ret == 0 ? 0 : -100;
                } else {
                    GLCommDebug.w("CommUsbHost", "#bulkTransferIn, hasRecvedLen=" + offset);
                    break;
                }
            }

            offset += ret;
            if (ret < readLen) { // data transfered back not full, means has no more data
                GLCommDebug.w("CommUsbHost", "bulkTransferIn, recved data < toBeRecvLen, break");
                break;
            }
        }

        GLCommDebug.d("CommUsbHost", "bulkTransferIn, hasRecvedLen=" + offset);
        return offset;
    }

    /**
     * Written by the permission receiver (0 when granted, -1 otherwise) and read by
     * requestPermission after the wait.
     */
    int permissionResult = -1;

    /**
     * Lets requestPermission block until the permission broadcast arrives or a deadline passes.
     */
    class PermissionWaiter {
        private boolean resultKnown;

        PermissionWaiter() {
            resultKnown = false;
        }

        public synchronized void setResultUnKnown() {
            resultKnown = false;
        }

        public synchronized void setResultKnown() {
            resultKnown = true;
            this.notifyAll();
        }

        /**
         * Waits in slices of up to one second and checks the deadline after each one, so without a
         * notify a 2500 ms limit ends after about 3 s. On timeout it marks the result known and
         * returns without error.
         */
        public synchronized void waitForResult(int waitTime) throws InterruptedException {
            long timeout = System.currentTimeMillis() + waitTime;
            while (!resultKnown) {
                this.wait(1000);
                if (timeout <= System.currentTimeMillis()) {
                    resultKnown = true;//time out
                    break;
                }
            }
        }
    }

    private PermissionWaiter permissionWaiter;

    /**
     * Returns 0 when permission is already held or is granted within tmo ms, and -1 otherwise
     * (refused, or no answer in time). When permission is already held, nothing is registered or
     * requested.
     */
    private int requestPermission(UsbDevice device, int tmo) {
        GLCommDebug.d("CommUsbHost", ">>>try request permission");

        // Reset first, so a timeout reports -1 instead of an earlier result.
        permissionResult = -1;
        permissionWaiter = new PermissionWaiter();

        if (!usbManager.hasPermission(device)) {
            GLCommDebug.w("CommUsbHost", "No permission, request permission");
            String ACTION_USB_PERMISSION = "com.android.usbcontroller.USB_PERMISSION";
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);

            // Registered without a handler, so onReceive runs on the app's main thread; the wait
            // below can end early only when this method runs on another thread.
            BroadcastReceiver mUsbPermissionActionReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    GLCommDebug.d("CommUsbHost", "mUsbPermissionActionReceiver\n");
                    String action = intent.getAction();
                    if ("com.android.usbcontroller.USB_PERMISSION".equals(action)) {
                        synchronized (this) {
                            UsbDevice device = (UsbDevice) intent
                                    .getParcelableExtra(UsbManager.EXTRA_DEVICE);

                            // A grant counts only when the broadcast also carries the device.
                            if (intent.getBooleanExtra(
                                    UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                if (device != null) {
                                    GLCommDebug.d("CommUsbHost", "USB EXTRA_PERMISSION_GRANTED");
                                    permissionResult = 0;
                                }
                            } else {
                                GLCommDebug.d("CommUsbHost", "USB EXTRA_PERMISSION_GRANTED NULL");
                                permissionResult = -1;
                            }
                        }
                        // Called after permissionResult is written, so the waiting thread sees the
                        // new value when it wakes.
                        permissionWaiter.setResultKnown();
                    }
                }
            };

            context.registerReceiver(mUsbPermissionActionReceiver, filter);

            Intent intent = new Intent(ACTION_USB_PERMISSION);
            intent.setPackage(context.getPackageName());
            // FLAG_MUTABLE lets the system add the device and grant extras to the broadcast, and
            // setPackage limits delivery to this app.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);

            usbManager.requestPermission(device, permissionIntent); //ask permission

            GLCommDebug.d("CommUsbHost", "wait permission start....");
            permissionWaiter.setResultUnKnown();

            try {
                permissionWaiter.waitForResult(tmo);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Unregistered whether or not an answer came, so a broadcast that arrives later is not
            // received.
            context.unregisterReceiver(mUsbPermissionActionReceiver);

            GLCommDebug.d("CommUsbHost", "request permission end");
        } else {
            permissionResult = 0;
            GLCommDebug.d("CommUsbHost", "Has permission");
        }

        return permissionResult;
    }

    /**
     * Lists every interface in index order; a device with no interfaces gives an empty list.
     */
    private ArrayList<UsbInterface> getInterfaces(final UsbDevice device) {
        ArrayList<UsbInterface> ret = new ArrayList<UsbInterface>();
        ret.clear();

        int count = device.getInterfaceCount();
        for (int i = 0; i < count; i++) {
            ret.add(device.getInterface(i));
        }

        return ret;
    }

    /**
     * Returns the first interface whose class, subclass and protocol all match, or null, which
     * connect turns into CommException(1).
     */
    private UsbInterface findInterface(final UsbDevice device, int interfaceClass, int interfaceSubclass, int interfaceProtocol) {

        GLCommDebug.d("CommUsbHost", "try find specilInterface");

        int count = device.getInterfaceCount();
        UsbInterface ui = null;

        GLCommDebug.d("CommUsbHost", "findInterface-count : " + count);

        for (int i = 0; i < count; i++) {
            ui = device.getInterface(i);
            GLCommDebug.d("CommUsbHost", "current interface " + i + ":" + ui);

            if (ui.getInterfaceClass() == interfaceClass
                    && ui.getInterfaceSubclass() == interfaceSubclass
                    && ui.getInterfaceProtocol() == interfaceProtocol) {
                GLCommDebug.d("CommUsbHost", "has found sepcial interface <interfaceClass=" + interfaceClass + " interfaceSubclass=" + interfaceSubclass + " interfaceProtocol=" + interfaceProtocol);
                return ui;
            }
        }

        GLCommDebug.e("CommUsbHost", "Not found sepcial interface <interfaceClass=" + interfaceClass + " interfaceSubclass=" + interfaceSubclass + " interfaceProtocol=" + interfaceProtocol);
        return null;
    }


    /**
     * Closes any earlier connection first, then opens the selected device and claims
     * deviceInterface, trying a plain claim before a forced one. On success, connection and
     * claimedInterface both refer to the new objects. On failure connection stays null and any
     * newly opened handle is closed; a failed open also returns false.
     */
    private boolean openAndClaim() {
        //clear last opened connection
        if (connection != null) {
            if (claimedInterface != null) {
                connection.releaseInterface(claimedInterface);
                claimedInterface = null;
                GLCommDebug.d("CommUsbHost", "release intf\n");
            }
            connection.close();
            connection = null;
            GLCommDebug.d("CommUsbHost", "close device");
        }

        UsbDeviceConnection conn = usbManager.openDevice(usbDevice);
        if (conn != null) {
            boolean ret = conn.claimInterface(deviceInterface, false);
            if(ret){
                GLCommDebug.d("CommUsbHost", "claim interface-false succeeded");
                connection = conn;
                claimedInterface = deviceInterface;
                return true;
            } else{
                GLCommDebug.e("CommUsbHost", "claim interface-false failed, try claim interface-true");
                ret = conn.claimInterface(deviceInterface, true); //force claim, detaching the kernel driver
                if(ret){
                    GLCommDebug.d("CommUsbHost", "claim interface-true succeeded");

                    connection = conn;
                    claimedInterface = deviceInterface;
                    return true;
                } else{
                    GLCommDebug.e("CommUsbHost", "claim interface-true failed");

                    conn.close();
                    return false;
                }
            }
        }

        GLCommDebug.e("CommUsbHost", "open usb device failed");
        return false;
    }

    /**
     * Scans the claimed interface for endpoints of endpointType: the first OUT endpoint becomes
     * endpointOut and the first other one becomes endpointIn. It succeeds when at least one is
     * found; a missing direction leaves that field null, and send or recv then refuse to run.
     */
    private boolean findEndpoints() {

        GLCommDebug.d("CommUsbHost", "try findEndpoints");
        GLCommDebug.d("CommUsbHost", "endpoint count = " + claimedInterface.getEndpointCount());

        UsbEndpoint epOut = null;
        UsbEndpoint epIn = null;

        for (int i = 0; i < claimedInterface.getEndpointCount(); i++) {
            UsbEndpoint ue = claimedInterface.getEndpoint(i);

            // Stops once both are found and at least two endpoints have been examined.
            if (epOut != null && epIn != null && i >= 2) {
                break;
            }
            GLCommDebug.d("CommUsbHost", "############" + i + "###########");
            GLCommDebug.d("CommUsbHost", "" + ue);

            if (ue.getType() != endpointType) {
                continue;
            }

            if (epOut == null
                    && ue.getDirection()
                    == UsbConstants.USB_DIR_OUT) {
                GLCommDebug.d("CommUsbHost", "find Out endpoints success : " + ue.getAddress());
                epOut = ue;
                outMaxPacketSize = ue.getMaxPacketSize();
                GLCommDebug.d("CommUsbHost", "Out endpoint MaxPacketSize = " + outMaxPacketSize);
            } else if (epIn == null) {
                GLCommDebug.d("CommUsbHost", "find In endpoints success : " + ue.getAddress());
                epIn = ue;
                inMaxPacketSize = ue.getMaxPacketSize();
                GLCommDebug.d("CommUsbHost", "In endpoint MaxPacketSize = " + inMaxPacketSize);
            }
        }

        // A size still at -1 here means no size was recorded for an endpoint that was found.
        if (epOut == null && epIn == null) {
            GLCommDebug.e("CommUsbHost", "epOut & epIn Not found");
            return false;
        } else if ((epOut != null && outMaxPacketSize == -1)
                || (epIn != null && inMaxPacketSize == -1)) {
            GLCommDebug.e("CommUsbHost", "epOut or epIn max size Not found");
            return false;
        }

        // Both fields are replaced, so an endpoint from an earlier connection is not kept when
        // this interface lacks that direction.
        endpointOut = epOut;
        endpointIn = epIn;

        return true;
    }

    /**
     * Reads the zero-length packet with a 5 ms timeout; the result is only logged, so a packet
     * that never comes costs just the timeout.
     */
    private void processZeroLengthPacket() {
        GLCommDebug.w("CommUsbHost", "@@@processZeroLenPack-need recv the zero-length packet");
        byte[] temp = new byte[0];
        int rc = connection.bulkTransfer(endpointIn, temp, 0, 5);
        GLCommDebug.w("CommUsbHost", "@@@processZeroLenPack-ret=" + rc);
    }
}
