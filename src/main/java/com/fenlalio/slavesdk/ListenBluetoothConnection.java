/*
 * Manages one classic Bluetooth RFCOMM socket session with a payment terminal, shared as a
 * singleton. startListeningOnDevice stores the socket and starts a ListenMPOSData thread. Its
 * constructor, running on the caller's thread, opens the streams and sends a status command, and
 * its run loop reads length-prefixed frames and passes them to IPPSlaveCommunication. write sends
 * raw bytes on the shared output stream, and resetData closes the socket and stops the reader.
 */
package com.fenlalio.slavesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

class ListenBluetoothConnection {

    private BluetoothSocket mBTSocket = null;
    private BluetoothDevice mConnectedDevice = null;

    private static ListenBluetoothConnection instance;

    private ListenMPOSData mListenThread = null;

    IPPSlaveCommunication mIPPSlaveCommunication = null;

    /**
     * Set by ListenMPOSData's constructor and used by write; it is null before a session starts
     * and after resetData.
     */
    OutputStream mOutStream = null;

    private boolean mIsConnected = false;

    boolean mHasPrinter = true;


    private List<ConnectionListener> mConnectionListener = new ArrayList<>();

    void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener.add(connectionListener);
    }

    public static synchronized ListenBluetoothConnection getInstance() {
        if (instance == null) {
            instance = new ListenBluetoothConnection();
        }
        return instance;
    }

    boolean isConnected() {
        return mIsConnected;
    }

    /**
     * resetData closes the previous socket through the old thread before mBTSocket is overwritten,
     * so the new socket is not the one closed. Listeners are told only after the reader thread has
     * been created.
     */
    void startListeningOnDevice(BluetoothDevice pConnectedDevice, BluetoothSocket pBTSocket) {
        resetData();

        mConnectedDevice = pConnectedDevice;
        mBTSocket = pBTSocket;
        mIsConnected = true;

        listenDataThread();

        if (mConnectionListener != null) {
            for (ConnectionListener l : mConnectionListener) {
                l.onConnected(pConnectedDevice);
            }
        }
    }

    void resetData() {
        mIsConnected = false;
        mOutStream = null;
        mConnectedDevice = null;
        mIPPSlaveCommunication = null;

        Utils.mTransactionInProgress = false;
        if (mListenThread != null) {
            mListenThread.closeSocket();
            mListenThread.interrupt();
            mListenThread = null;
        }
    }

    public BluetoothDevice getConnectedDevice() {
        return mConnectedDevice;
    }

    /**
     * Throws NullPointerException when no session is open, because mOutStream is null then.
     */
    void write(byte[] command) throws IOException {
        mOutStream.write(command);
    }

    private class ListenMPOSData extends Thread {

        private InputStream mInStream = null;

        private BluetoothAdapter mBluetoothAdapter;

        /**
         * Runs on the thread that calls startListeningOnDevice, so the 350 ms sleep and the status
         * command happen before run starts. An I/O failure here is only logged.
         */
        public ListenMPOSData(BluetoothSocket socket) {
            try {
                mInStream = socket.getInputStream();
                mOutStream = socket.getOutputStream();

                mBluetoothAdapter = getBluetoothAdapter();

                if (mIPPSlaveCommunication == null) {
                    mIPPSlaveCommunication = new IPPSlaveCommunication();
                }

                Thread.sleep(350);

                Utils.mTerminalReady = false;

                CommandGetStatus command = new CommandGetStatus();

                command.sendCommand();


            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[4 * 1024];

            int bytes;
            int numBytes = 0;
            int size;

            // Polls: it sleeps 200 ms when no bytes are available, and checks the interrupt flag
            // from resetData on every pass.
            while (true) {
                if (interrupted()) {
                    return;
                }

                try {
                    // check that bluetooth stays enabled all the time
                    if (!mBluetoothAdapter.isEnabled()) {
                        resetData();
                        return;
                    }

                    if (mInStream.available() > 0) {
                        // Reads only the missing header bytes, so a header split across reads is
                        // completed over several passes.
                        bytes = mInStream.read(buffer, numBytes, 2 - numBytes);
                        numBytes += bytes;
                        if (numBytes == 2) {
                            // the 2-byte length header counts towards the total size
                            String dataLength = ByteArray.bytesToHex(buffer).substring(0, 4);
                            // The length includes the 2 header bytes. For example, 0x01 0x2C gives
                            // "012C", which is 300, and that fits in the 4 KB buffer. A frame
                            // longer than 4096 bytes gets a new buffer, with the header copied
                            // across.
                            size = Integer.parseInt(dataLength, 16);
                            if (size > buffer.length) {
                                byte[] largerBuffer = new byte[size];
                                System.arraycopy(buffer, 0, largerBuffer, 0, numBytes);
                                buffer = largerBuffer;
                            }
                            // Stops when the frame is complete or a read returns 0 or less.
                            do {
                                bytes = mInStream.read(buffer, numBytes, size - numBytes);
                                numBytes += bytes;
                            } while (bytes > 0 && numBytes < size);

                            printResponse(buffer, numBytes);

                            MPOSResponse resp = MPOSResponse.Parse(buffer, 2, numBytes);
                            if (mIPPSlaveCommunication == null) {
                                mIPPSlaveCommunication = new IPPSlaveCommunication();
                            }

                            mIPPSlaveCommunication.processData(resp);
                            numBytes = 0;
                            // Resets the count and the buffer for the next frame, which drops any
                            // enlarged buffer.
                            buffer = new byte[4 * 1024];
                        }
                    } else {
                        Thread.sleep(200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resets shared state only if this thread is still the active reader, so a
                    // replaced thread's failure does not end a newer session.
                    if (mListenThread == ListenMPOSData.this) {
                        resetData();
                    }
                    break;
                }

            }
        }

        /**
         * Closes the input stream, the output stream and the socket in turn and nulls each field.
         * An exception stops the remaining closes and is only logged.
         */
        void closeSocket() {
            try {
                if (mInStream != null) {
                    mInStream.close();
                }
                mInStream = null;

                if (mOutStream != null) {
                    mOutStream.close();
                }
                mOutStream = null;

                if (mBTSocket != null) {
                    mBTSocket.close();
                }
                mBTSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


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

    /**
     * Synchronized and null-checked, so only one reader thread exists per session.
     */
    private synchronized void listenDataThread() {
        if (mListenThread == null) {
            mListenThread = new ListenMPOSData(mBTSocket);
            mListenThread.start();
        }
    }

    private BluetoothAdapter getBluetoothAdapter() {
        // Uses BluetoothManager on API 18 and later, and the static default adapter on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager btAdapter = (BluetoothManager) POSHandler.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            return btAdapter.getAdapter();
        } else {
            return BluetoothAdapter.getDefaultAdapter();
        }
    }
}
