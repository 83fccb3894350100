/*
 * Presents one client device connected to a local GATT server as an IComm byte stream. Incoming
 * bytes are added through append to receiveBuffer, and recv or recvNonBlocking return the bytes
 * after readOffset and then advance it. Outgoing data is split into chunks of at most mtuPayload
 * bytes and sent as notifications on one characteristic. The constructor also opens a GATT client
 * connection to the device with an empty callback; disconnect closes it and cancels the
 * server-side connection. The volatile flags cancelled and disconnected are set without the lock
 * so they can stop a recv that is waiting while holding it.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.content.Context;
import android.os.Build;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.exception.CommException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

/*package*/ class BleServerConnection extends AbstractComm {

    private final BluetoothDevice device;
    private final BluetoothGattServer gattServer;
    private final BluetoothGatt gatt;
    /**
     * Block size for reads of all available data; the read buffer grows by this much each time a
     * read fills it.
     */
    private final int bufferSize = 1024;
    /**
     * Upper bound on notification chunk size, also used until onUpdateMTU is called.
     */
    private final int defaultMtuPayload = 127;
    private final BluetoothGattCharacteristic characteristic;

    private final ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
    /**
     * Count of bytes at the start of receiveBuffer already handed to readers.
     */
    private long readOffset = 0;
    private int mtuPayload = defaultMtuPayload;
    private volatile boolean cancelled = false;
    private volatile boolean disconnected;


    public BleServerConnection(Context context, BluetoothGattServer gattServer, BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
        this.gattServer = gattServer;
        this.device = device;
        this.characteristic = characteristic;
        this.gatt = connectClient(context);
        this.gatt.connect();
    }

    public void append(byte[] b) throws IOException{
        synchronized (receiveBuffer) {
            // When every buffered byte has been read (for example size 40, readOffset 40), the
            // buffer is emptied before writing, so it does not grow forever while the reader keeps
            // up.
            if (readOffset == receiveBuffer.size()) {
                receiveBuffer.reset();
                readOffset = 0;
            }
            receiveBuffer.write(b);
            receiveBuffer.flush();
        }
    }

    /**
     * The payload is the MTU minus the 3-byte notification header, capped at 127: 23 gives
     * 20-byte chunks, while 247 gives 127.
     */
    public void onUpdateMTU(int mtu) {
        if(mtu - 3 < defaultMtuPayload) {
            this.mtuPayload = mtu - 3;
        } else {
            this.mtuPayload = defaultMtuPayload;
        }
    }

    /**
     * On Android M and later the public four-argument connectGatt forces the LE transport. Earlier
     * versions look up the same method and the TRANSPORT_LE field by reflection; if that fails,
     * the three-argument call uses the default transport.
     */
    private BluetoothGatt connectClient(Context context) {
        BluetoothGattCallback cb = new BluetoothGattCallback() {
        };
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return device.connectGatt(context, false, cb, BluetoothDevice.TRANSPORT_LE);
        }else{
            try {
                Method connectGatt = device.getClass().getDeclaredMethod("connectGatt", Context.class, boolean.class,
                        BluetoothGattCallback.class, int.class);
                connectGatt.setAccessible(true);
                int transport = device.getClass().getDeclaredField("TRANSPORT_LE").getInt(null);
                return (BluetoothGatt)connectGatt.invoke(device, context, false, cb, transport);
            } catch (Exception e) {
                // fall back to the default transport
            }
        }
        return device.connectGatt(context, false, cb);
    }
    @Override
    public synchronized void connect() throws CommException {
        // no-op, the connection is established in the constructor
    }

    @Override
    public IComm.EConnectStatus getConnectStatus() {
        GLCommDebug.d("CommBleConnection",">>>getConnectStatus");
        // Reports CONNECTED until disconnect sets the flag; nothing else changes it.
        return disconnected ? IComm.EConnectStatus.DISCONNECTED :IComm.EConnectStatus.CONNECTED;
    }

    @Override
    public synchronized void send(byte[] data) throws CommException {
        GLCommDebug.d("CommBleConnection", ">>>send");
        if (disconnected) {
            GLCommDebug.e("CommBleConnection", "client disconnect");
            throw new CommException(4, "client disconnect");
        }
        // A null or empty array sends nothing.
        int totalLen = data == null ? 0 : data.length;
        int offset = 0;
        // For example, 300 bytes with mtuPayload 127 go out as chunks of 127, 127 and 46.
        while (offset < totalLen) {
            int length = mtuPayload;
            if (offset + length > totalLen) {
                length = totalLen - offset;
            }
            characteristic.setValue(Arrays.copyOfRange(data, offset, offset+length));

            // A failed notification throws CommException(2); chunks sent before it are not
            // recalled.
            if (!gattServer.notifyCharacteristicChanged(device, characteristic, false)) {
                GLCommDebug.e("CommBleConnection", "notifyCharacteristicChanged ERR_WRITE");
                throw new CommException(2);
            }
            offset += length;
        }
    }

    @Override
    public synchronized byte[] recv(int length) throws CommException {
        GLCommDebug.d("CommBleConnection", ">>>recv");

        if (length <= 0) {
            return new byte[0];
        }

        // The deadline is in milliseconds, from the receive timeout.
        long endTime = System.currentTimeMillis() + getRecvTimeout();

        // ignore any earlier cancel when receiving by length
        cancelled = false;

        // Busy-polls until at least length unread bytes exist. For example, with size 30,
        // readOffset 10 and length 25, it waits for size 35. On timeout it falls through and
        // returns whatever is unread, possibly fewer bytes or none.
        while (length > 0 && receiveBuffer.toByteArray().length < length + readOffset) {
            if (disconnected) {
                GLCommDebug.e("CommBleConnection", "client disconnect");
                throw new CommException(4, "client disconnect");
            }
            if (cancelled) {
                GLCommDebug.e("CommBleConnection", "recv cancelled! currently recved");
                throw new CommException(7);
            }
            if (System.currentTimeMillis() >= endTime) {
                break;
            }
        }

        byte[] bytes = readBuffered(length);

        return bytes != null ? bytes : new byte[0];
    }
    
    @Override
    public synchronized byte[] recvNonBlocking() throws CommException {
        GLCommDebug.d("CommBleConnection", ">>>recvNonBlocking");

        // Passes the total buffer size rather than the unread count. With size 50 and readOffset
        // 20, the buffer is 50 bytes, 30 are read, and a 30-byte array is returned. With size 0
        // the unbounded path reads nothing and returns an empty array.
        long length = receiveBuffer.size();

        byte[] bytes = readBuffered((int) length);

        return bytes != null ? bytes : new byte[0];
    }

    /**
     * Reads from a snapshot of receiveBuffer starting at readOffset: up to length bytes when
     * length is positive, otherwise all unread bytes. It then advances readOffset by the count
     * read.
     */
    private byte[] readBuffered(int length) throws CommException {
        if (disconnected) {
            GLCommDebug.e("CommBleConnection", "CommBleConnection client disconnect");
            throw new CommException(4, "client disconnect");
        }

        int numRead = 0;
        byte[] buffer;

        boolean isExactLength = length > 0;

        if(isExactLength) {
            buffer = new byte[length];
        } else {
            buffer = new byte[bufferSize];
        }

        // read the unread bytes, growing the buffer while full chunks keep coming
        int temp;
        InputStream bais = null;
        try {
            bais = new ByteArrayInputStream(receiveBuffer.toByteArray());
            bais.skip(readOffset);
            while((temp = bais.read(buffer, numRead, buffer.length - numRead)) != -1) {
                numRead += temp;
                // ByteArrayInputStream returns at most what remains, so a full 1024-byte block
                // means more may follow. The buffer grows by one block and the loop reads again
                // until a short read or end of stream.
                if(temp >= bufferSize && !isExactLength) {
                    buffer = Arrays.copyOf(buffer, buffer.length + bufferSize);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new CommException(3);
        } finally {
            try {
                if(bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        readOffset += numRead;
        return Arrays.copyOf(buffer, numRead);
    }

    @Override
    public void reset() {
        GLCommDebug.d("CommBleConnection", ">>>reset");
        // Set before taking the lock so a recv waiting while holding it throws CommException(7)
        // and releases it; then the buffer and offset are cleared.
        cancelled = true;
        synchronized (this) {
            receiveBuffer.reset();
            readOffset = 0;
        }
    }

    @Override
    public void cancelRecv() {
        GLCommDebug.d("CommBleConnection", ">>>cancelRecv");
        // Not synchronized, so it can reach a recv that holds the lock; recv clears the flag on
        // entry, so it only affects a receive already in progress.
        cancelled = true;
    }

    @Override
    public void disconnect() throws CommException {
        GLCommDebug.d("CommBleConnection", ">>>disconnect");
        // Set before locking so a waiting recv throws CommException(4) and frees the lock for the
        // teardown below; later send, recv and read calls also throw.
        disconnected = true;
        cancelled = true;
        synchronized (this) {
            if(device != null) {
                GLCommDebug.d("CommBleConnection", "disconnect client:" + device.getAddress());
            }
            if(gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if(gattServer != null) {
                gattServer.cancelConnection(device);
            }
            try {
                receiveBuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw new CommException(4);
            }
        }
    }
}
