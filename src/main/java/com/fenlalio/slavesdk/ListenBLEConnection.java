/*
 * Manages one Bluetooth Low Energy link to a payment terminal, shared as a lazily created
 * singleton. startListeningOnDevice resets any earlier session and opens a GATT connection.
 * gattCallback then discovers services, turns on notifications and sends an initial status command
 * once the descriptor write succeeds. Outgoing commands pass through write, are cut into 200-byte
 * chunks and are queued to a WriteRunnable thread, which writes them one at a time. Incoming
 * notification chunks build up in one buffer until a full length-prefixed frame can be parsed and
 * passed to IPPSlaveCommunication.
 */
package com.fenlalio.slavesdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

class ListenBLEConnection {

    /**
     * Set and cleared together with mIsConnected; gattCallback reports this device to listeners on
     * connect.
     */
    private BluetoothDevice mConnectedDevice = null;
    /**
     * Handle for the current connection; a disconnect callback resets state only when its gatt
     * matches this field.
     */
    private BluetoothGatt bluetoothGatt = null;

    private static final String TAG = ListenBLEConnection.class.getSimpleName();
    private static ListenBLEConnection instance;

    /**
     * Created lazily on the first write and stopped by resetData, so each connection gets a fresh
     * writer.
     */
    private WriteRunnable writeThread = null;

    IPPSlaveCommunication mIPPSlaveCommunication = null;

    private boolean mIsConnected = false;

    boolean mHasPrinter = true;


    /**
     * Listeners are only appended, never removed, and all are told about each connection.
     */
    private List<ConnectionListener> mConnectionListener = new ArrayList<>();

    void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener.add(connectionListener);
    }

    public static synchronized ListenBLEConnection getInstance() {
        if (instance == null) {
            instance = new ListenBLEConnection();
        }
        return instance;
    }

    boolean isConnected() {
        return mIsConnected;
    }

    /**
     * resetData runs first so the previous GATT handle is closed and its writer stopped before
     * they are replaced. mIsConnected is set to true at once, before the link is confirmed, and
     * later events arrive through gattCallback.
     */
    void startListeningOnDevice(BluetoothDevice pConnectedDevice) {
        resetData();

        mConnectedDevice = pConnectedDevice;
        mIsConnected = true;
        bluetoothGatt = pConnectedDevice.connectGatt(POSHandler.getContext(), false, gattCallback);
    }

    /**
     * Clears session state and also resets the shared transaction flag in Utils; safe to call when
     * nothing is open, because each resource is null-checked.
     */
    void resetData() {
        mIsConnected = false;
        mConnectedDevice = null;
        mIPPSlaveCommunication = null;

        Utils.mTransactionInProgress = false;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

        if (writeThread != null) {
            writeThread.interrupt();
            writeThread = null;
        }
    }

    public BluetoothDevice getConnectedDevice() {
        return mConnectedDevice;
    }

    /**
     * Requires bluetoothGatt to be open with services already discovered, because the service and
     * characteristic lookups are used without null checks. The writer thread is bound to the
     * characteristic found on the first call.
     */
    void write(byte[] command) throws IOException {
        BluetoothGattService iIGService = bluetoothGatt.getService(UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb"));

        BluetoothGattCharacteristic characteristic = iIGService.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129600"));
        if (writeThread == null) {
            writeThread = new ListenBLEConnection.WriteRunnable();
            writeThread.characteristic = characteristic;
            writeThread.start();
        }

        writeToGatt(command);
    }

    /**
     * Queues the command in chunks of at most 200 bytes, in order, by recursing on the tail. For
     * example, 450 bytes become chunks of 200, 200 and 50.
     */
    private void writeToGatt(byte[] command) {
        int maxCharacteristicBytesForWriting = 200;
        int messageLength = Math.min(command.length, maxCharacteristicBytesForWriting);
        byte[] message = new byte[messageLength];
        System.arraycopy(command, 0, message, 0, messageLength);
        writeThread.write(message);
        if (messageLength < command.length) {
            byte[] remainingMessage = new byte[command.length - maxCharacteristicBytesForWriting];
            System.arraycopy(command, maxCharacteristicBytesForWriting, remainingMessage, 0, command.length - maxCharacteristicBytesForWriting);
            writeToGatt(remainingMessage);
        }
    }

    /**
     * Background writer: callers add chunks under the object lock and signal it, and the loop
     * sends them one by one so GATT writes are spaced apart.
     */
    private class WriteRunnable extends Thread {
        private BluetoothGattCharacteristic characteristic;
        /**
         * Guarded by this object's monitor; it is the condition that wait() checks, so a notify
         * that comes before the wait is not lost.
         */
        private boolean hasSomethingForWriting = false;
        /**
         * A synchronized list, because write adds from the caller's thread while the loop removes
         * from this thread.
         */
        private List<byte[]> dataToWriteList = Collections.synchronizedList(new ArrayList<byte[]>());


        synchronized void write(byte[] bytesToWrite) {
            dataToWriteList.add(bytesToWrite);

            hasSomethingForWriting = true;
            notify();
        }


        @Override
        public void run() {
            gotoLoop();
        }

        private void gotoLoop() {
            while (true) {
                synchronized (this) {
                    // Loops on the flag rather than waiting once, to guard against spurious
                    // wakeups. An interrupt while waiting ends the thread.
                    while (hasSomethingForWriting == false) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                // Checks for an interrupt from resetData that arrived while the thread was awake.
                if (Thread.interrupted()) {
                    return;
                }

                while (dataToWriteList.size() > 0) {
                    if (dataToWriteList.get(0) == null) {
                        dataToWriteList.remove(0);
                        continue;
                    }

                    // Chunks are removed from the head of the list, so they go out in the order
                    // they were queued.
                    if (characteristic.setValue(dataToWriteList.remove(0))) {
                        if (bluetoothGatt.writeCharacteristic(characteristic)) {
                            Log.e(TAG, "write succeed");
                        }
                    }

                    // Waits 200 ms only between chunks. An interrupt during this pause is caught
                    // and logged, and draining continues.
                    if (dataToWriteList.size() > 0) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The flag is cleared only if the list is still empty under the lock, so a chunk
                // added during the drain keeps the loop running.
                synchronized (this) {
                    if (dataToWriteList.size() == 0) {
                        hasSomethingForWriting = false;
                    }
                }
            }
        }
    }


    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Holds the reassembled bytes of the current frame plus any surplus from the next frame.
        ByteBuffer buffer = ByteBuffer.allocate(64 * 1024 + 2);

        int totalByteReceived = 0;
        // Total frame length taken from the 2-byte header, including those 2 bytes; -1 means no
        // header has been read yet.
        int nWaitingBytes = -1;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // A new connection starts with empty reassembly state, then service discovery leads to
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                buffer.clear();
                totalByteReceived = 0;
                nWaitingBytes = -1;
                gatt.discoverServices();
                if (mConnectionListener != null) {
                    for (ConnectionListener l : mConnectionListener) {
                        l.onConnected(mConnectedDevice);
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                // A disconnect from an older, replaced handle only closes that handle, so it does
                // not reset the newer session.
                if (gatt == bluetoothGatt) {
                    resetData();
                }
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onServicesDiscovered");

                // Runs on a separate thread that first waits one second, so that the sleep does
                // not block the callback thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        BluetoothGattCharacteristic characteristic = gatt.getService(UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb")).getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));

                        // Notification must be enabled locally and by writing the descriptor on
                        // the device. onDescriptorWrite continues the setup.
                        if (gatt.setCharacteristicNotification(characteristic, true)) {

                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                                if (gatt.writeDescriptor(descriptor)) {
                                    Log.e(TAG, "write descr");
                                }
                            }
                        }
                    }
                });
                thread.start();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.e(TAG, "onCharacteristicChanged");
            byte[] message = characteristic.getValue();
            if (message != null && message.length != 0) {
                // ByteBuffer.put throws BufferOverflowException if the bytes received exceed the
                // buffer's capacity.
                buffer.put(message);
                totalByteReceived += message.length;
                // Parsing waits until at least the 2 header bytes have arrived in total.
                if (totalByteReceived >= 2) {
                    parseMessage(message);
                }
            }
        }

        // Reads the frame length from the first two bytes of the chunk passed in, as a big-endian
        // hex value. For example, 0x00 0x0A gives "000A", which is 10 bytes including the header.
        // Once that many bytes are held, the body from offset 2 is parsed and dispatched.
        private void parseMessage(byte[] newBuffer) {
            if (nWaitingBytes < 0) {
                String dataLength = ByteArray.bytesToHex(newBuffer).substring(0, 4);
                nWaitingBytes = Integer.parseInt(dataLength, 16);
            }
            if (totalByteReceived >= nWaitingBytes) {
                printResponse(buffer.array(), nWaitingBytes);
                MPOSResponse resp = MPOSResponse.Parse(buffer.array(), 2, nWaitingBytes);
                if (mIPPSlaveCommunication == null) {
                    mIPPSlaveCommunication = new IPPSlaveCommunication();
                }
                // Processing errors are only logged, so one bad frame does not stop reassembly.
                try {
                    mIPPSlaveCommunication.processData(resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (totalByteReceived > nWaitingBytes) {
                    // fullBuffer is the same backing array that the following put overwrites, so
                    // the surplus is copied out first.
                    byte[] fullBuffer = buffer.array();
                    buffer.clear();

                    // Surplus bytes start the next frame. For example, with a 10-byte frame and 14
                    // bytes received, 4 bytes are moved to the front and parsed again as a new
                    // header.
                    byte[] remainingPart = new byte[totalByteReceived - nWaitingBytes];
                    System.arraycopy(fullBuffer, nWaitingBytes, remainingPart, 0, totalByteReceived - nWaitingBytes);
                    buffer.put(remainingPart);

                    totalByteReceived = totalByteReceived - nWaitingBytes;
                    nWaitingBytes = -1;

                    parseMessage(remainingPart);
                } else {
                    nWaitingBytes = -1;
                    totalByteReceived = 0;
                    buffer.clear();
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.e(TAG, "onDescriptorWrite ret " + status);
            // Status 0 is BluetoothGatt.GATT_SUCCESS. Only a successful notification setup starts
            // the session by marking the terminal not ready and requesting its status.
            if (status == 0) {
                if (mIPPSlaveCommunication == null) {
                    mIPPSlaveCommunication = new IPPSlaveCommunication();
                }


                try {
                    // This 350 ms pause runs on the GATT callback thread before the first command
                    // is sent.
                    Thread.sleep(350);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Utils.mTerminalReady = false;

                CommandGetStatus command = new CommandGetStatus();
                command.sendCommand();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.e(TAG, "write ret " + status);
        }
    };

    /**
     * Copies the first nLength bytes, decodes them as UTF-8 and replaces every character outside
     * the allowed letters, digits, space and punctuation with '*' before logging.
     */
    private void printResponse(byte[] b, int nLength) {
        byte[] exactByteLength = new byte[nLength];
        System.arraycopy(b, 0, exactByteLength, 0, nLength);
        String str = "";
        try {
            str = new String(exactByteLength, "UTF-8");
            str = str.replaceAll("[^\\dA-Za-z=><.,:;%#$&*\\-+!@^()\"{} ]", "*");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("MPOS RESPONSE", str);
    }
}
