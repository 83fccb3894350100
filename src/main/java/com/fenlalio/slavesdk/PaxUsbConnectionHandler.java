/*
 * Manages one USB link to an attached PAX device and turns its byte stream into parsed responses.
 * connect registers a receiver for the USB permission result, then internalConnect runs on a new
 * thread. That thread tears down any previous link, picks the first PAX device found, asks for
 * permission if needed, and otherwise opens the link, tells the ConnectionListener and starts
 * ListenMPOSData. The reader thread collects length-prefixed frames, parses each into an
 * MPOSResponse and hands it to the shared IPPSlaveCommunication. A failed send tears the link down
 * and reconnects, and the link fields are shared between caller threads, the connect worker and
 * the reader thread.
 */
package com.fenlalio.slavesdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.ICommUsbHost;
import com.pax.gl.commhelper.exception.CommException;
import com.pax.gl.commhelper.impl.GLCommDebug;
import com.pax.gl.commhelper.impl.PaxGLComm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class PaxUsbConnectionHandler implements UsbConnectionHandler {
    /**
     * Receive timeout applied to the link when the reader thread starts: 120 * 1000 ms, that is
     * two minutes.
     */
    private static final int TRAN_TIMEOUT = 120 * 1000;
    /**
     * Used both as the permission PendingIntent's action and as the receiver's filter, so the two
     * always match.
     */
    private static final String GRANT_USB_PERMISSION_INTENT = "com.fenlalio.slavesdk.GRANT_USB";
    private static PaxUsbConnectionHandler instance;

    private ConnectionListener mConnectionListener;
    private IComm mCommunication;
    private ListenMPOSData mListenThread = null;
    private ICommUsbHost mManager;
    private ICommUsbHost.IUsbDeviceInfo mPaxDevice;

    IPPSlaveCommunication mIPPSlaveCommunication = null;
    boolean mHasPrinter = true;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Permission state kept across connect attempts; it decides whether connect proceeds, waits
     * for the broadcast, or asks the system again.
     */
    private enum UsbPermission {Unknown, Requested, Granted, Denied }
    private UsbPermission usbPermission = UsbPermission.Unknown;

    @Override
    public void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    /**
     * Lazily created shared instance; synchronized so concurrent first calls build only one
     * handler.
     */
    public static synchronized PaxUsbConnectionHandler getInstance() {
        if(instance == null) {
            instance = new PaxUsbConnectionHandler();
        }
        return instance;
    }

    private PaxUsbConnectionHandler() {
        // Builds a USB host from the PAX GL comm library with the POSHandler context and turns off
        // that library's debug logging.
        mManager = PaxGLComm.getInstance(POSHandler.getContext()).createUsbHost();
        GLCommDebug.setDebugLevel(GLCommDebug.EDebugLevel.DEBUG_LEVEL_NONE);
    }

    /**
     * Leaves mPaxDevice as the first peer device that reports isPaxDevice, or null when there is
     * none; internalConnect treats null as a failed connect.
     */
    private void getPeerDevice() {
        mPaxDevice = null;
        ArrayList<ICommUsbHost.IUsbDeviceInfo> list = mManager.getPeerDevice();
        if(list.size() == 0)
            return;
        for (int i=0; i<list.size(); i++) {
            if (list.get(i).isPaxDevice()) {
                mPaxDevice = list.get(i);
                return;
            }
        }
    }

    @Override
    public void connect() {
        // Connects with no failure callback.
        connect(null);
    }

    @Override
    public void connect(final Runnable failRunnable) {
        // Drops the receiver from an earlier call so only one is registered; the failRunnable it
        // captured is replaced by this call's.
        if (broadcastReceiver != null)
            POSHandler.getContext().unregisterReceiver(broadcastReceiver);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(!intent.getAction().equals(GRANT_USB_PERMISSION_INTENT))
                    return;
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                // A refusal goes back to Unknown rather than to a blocking state, so a later
                // connect asks for permission again.
                usbPermission = granted ? UsbPermission.Granted : UsbPermission.Unknown;
                // On a grant, the Granted state makes internalConnect skip the permission request
                // and open the link.
                if(usbPermission == UsbPermission.Granted)
                    internalConnect(failRunnable);
                else if(failRunnable != null)
                    failRunnable.run();
            }
        };
        // Android 13 and later needs an export flag for runtime receivers; not exported, since the
        // permission broadcast is addressed to this package only.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            POSHandler.getContext().registerReceiver(broadcastReceiver, new IntentFilter(GRANT_USB_PERMISSION_INTENT), Context.RECEIVER_NOT_EXPORTED);
        } else
            POSHandler.getContext().registerReceiver(broadcastReceiver, new IntentFilter(GRANT_USB_PERMISSION_INTENT));

        // While a permission request is pending, the receiver above finishes the connect, so no
        // second attempt is started here.
        if(usbPermission != UsbPermission.Unknown && usbPermission != UsbPermission.Granted)
            return;

        internalConnect(failRunnable);
    }

    private void internalConnect(final Runnable failRunnable) {
        // Runs on a new thread per call, so connect returns at once and failRunnable and the
        // listener fire on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each close step is tried on its own so one failing step does not stop the
                // others.
                if(mCommunication != null) {
                    try {
                        mCommunication.cancelRecv();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mCommunication.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mCommunication.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Flags the old reader to exit at its next loop check and drops references, so
                // listenDataThread can start a fresh reader.
                if (mListenThread != null)
                    mListenThread.stopListening = true;
                mCommunication = null;
                mListenThread = null;
                mIPPSlaveCommunication = null;
                // A fresh USB host for each attempt instead of reusing the previous one.
                mManager = PaxGLComm.getInstance(POSHandler.getContext()).createUsbHost();
                getPeerDevice();
                if (mPaxDevice == null) {
                    Log.d("COMM LOG", "PAX DEVICES NULL. RETURN.");
                    if(failRunnable != null)
                        failRunnable.run();
                    return;
                }

                mManager.setPaxSpecialDevice(true);
                mManager.setUsbDevice(mPaxDevice.getDevice(), null, 0);
                // From here mCommunication and mManager refer to the same host object.
                mCommunication = mManager;
                try {
                    UsbManager usbManager = (UsbManager) POSHandler.getContext().getSystemService(Context.USB_SERVICE);
                    // Permission is requested only when the state is Unknown and the system
                    // reports none yet; this attempt then ends, and the receiver calls
                    // internalConnect again on a grant. A Granted state goes straight to connect.
                    if(usbPermission == UsbPermission.Unknown && !usbManager.hasPermission(mPaxDevice.getDevice())) {
                        usbPermission = UsbPermission.Requested;
                        int flags = 0;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            flags |= PendingIntent.FLAG_MUTABLE;
                        // setPackage makes the broadcast explicit to this app, which a
                        // not-exported receiver needs in order to get it.
                        PendingIntent permissionIntent = PendingIntent.getBroadcast(POSHandler.getContext(), 0, new Intent(GRANT_USB_PERMISSION_INTENT).setPackage(POSHandler.getContext().getPackageName()), flags);
                        usbManager.requestPermission(mPaxDevice.getDevice(), permissionIntent);
                    } else {
                        Log.d("COMM LOG", "TRY TO CONNECT");
                        mCommunication.connect();
                        // onConnected gets null and runs before the reader is created; the
                        // reader's constructor then sends a status command.
                        if (mConnectionListener != null)
                            mConnectionListener.onConnected(null);
                        listenDataThread();
                    }
                } catch (CommException e) {
                    e.printStackTrace();
                    Log.d("COMM LOG", "FAIL TO CONNECT");
                    if(mCommunication != null)
                        disconnect();
                    if(failRunnable != null)
                        failRunnable.run();
                }
            }
        }).start();
    }

    @Override
    public void send(byte[] data) {
        // Errors do not reach the caller: any failure closes the link, drops the reader and link
        // state, and starts a fresh connect with no failure callback.
        try {
            Log.d("COMM LOG", "TRY SEND DATA");
            mCommunication.send(data);
        } catch (Exception e) {
            e.printStackTrace();
            cancelReceive();
            stopListening();
            disconnect();
            reset();
            connect();
        }
    }

    /**
     * Swallows errors; mCommunication is cleared only when disconnect does not throw.
     */
    private void disconnect() {
        try {
            Log.d("COMM LOG", "DISCONNECT");
            if (mCommunication != null)
                mCommunication.disconnect();
            mCommunication = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all link state and builds a new USB host; an error from the reset call is logged and
     * ignored.
     */
    private void reset() {
        try {
            Log.d("COMM LOG", "RESET");
            mCommunication.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCommunication = null;
        mListenThread = null;
        mIPPSlaveCommunication = null;
        mManager = PaxGLComm.getInstance(POSHandler.getContext()).createUsbHost();
    }

    /**
     * Any exception, including one from a null link, is logged and ignored; stopListening below
     * behaves the same way for a null reader.
     */
    private void cancelReceive() {
        try {
            Log.d("COMM LOG", "CANCEL RECEIVE");
            mCommunication.cancelRecv();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopListening() {
        try {
            Log.d("COMM LOG", "STOP LISTENING");
            mListenThread.stopListening = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        // No link object means not connected; otherwise the library's status decides.
        if (mCommunication == null)
            return false;

        return (mCommunication.getConnectStatus() == IComm.EConnectStatus.CONNECTED);
    }

    @Override
    public IPPSlaveCommunication getIPPSlaveCommunication() {
        // Null until a reader's constructor or first frame creates it, and cleared again on
        // reconnect or reset.
        return mIPPSlaveCommunication;
    }

    @Override
    public boolean getHasPrinter() {
        return mHasPrinter;
    }

    @Override
    public void setHasPrinter(boolean hasPrinter) { mHasPrinter = hasPrinter; }

    /**
     * Copies the first len bytes, decodes them as UTF-8 and masks any character outside the
     * allowed set with '*' before logging, e.g. a byte 0x02 is logged as '*'.
     */
    private void printResponse(byte []data, int len) {
        byte[] formattedResponse = new byte[len];
        System.arraycopy(data, 0, formattedResponse, 0, len);
        String responseFormatted = "";
        try {
            responseFormatted = new String(formattedResponse, "UTF-8");
            responseFormatted = responseFormatted.replaceAll("[^\\dA-Za-z=><.,:;%#$&*\\-+!@^()\"{} ]", "*");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("MPOS RESPONSE", responseFormatted);
    }

    /**
     * Reader thread for incoming frames. Its constructor runs on the creating thread before
     * start(): it makes sure IPPSlaveCommunication exists, waits 350 ms, clears
     * Utils.mTerminalReady and sends a CommandGetStatus.
     */
    private class ListenMPOSData extends Thread {
        /**
         * Volatile so a flag set from another thread is seen at the next loop check.
         */
        volatile boolean stopListening = false;

        public ListenMPOSData() {
            try{
                if (mIPPSlaveCommunication == null)
                    mIPPSlaveCommunication = new IPPSlaveCommunication();

                Thread.sleep(350L);

                Utils.mTerminalReady = false;
                new CommandGetStatus().sendCommand();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            Log.d("COMM LOG", "START LISTENING THREAD");
            // data collects the current frame and sizeArr its two length bytes; space and pos
            // count the bytes stored so far.
            byte []data = new byte[4096];
            byte []sizeArr = new byte[4096];
            byte []recv;
            // Bytes that arrived after the end of the last frame: the start of the next one.
            byte []next = null;
            int expSize = 0;
            int space = 0;
            int pos = 0;
            // With no link there is nothing to read, so a reconnect is started and this thread
            // ends.
            if (mCommunication == null) {
                connect();
                return;
            }
            mCommunication.setRecvTimeout(TRAN_TIMEOUT);

            while (true) {
                if (stopListening) {
                    Log.d("COMM LOG", "STOP LISTENING flag=" + stopListening);
                    break;
                }
                // Receive a response whose first two bytes hold its length and pass it on
                try {
                    // Bytes left over from the previous frame are handled before the device is
                    // read again.
                    recv = next != null ? next : mCommunication.recvNonBlocking();
                    next = null;
                    if (recv.length > 0) {
                        // Guards the copy into data; an oversized chunk is dropped by the catch
                        // below.
                        if (recv.length > data.length - space)
                            throw new IndexOutOfBoundsException("Received chunk exceeds buffer size");
                        // space is 0 or 1 at this point, so only the missing length bytes are
                        // copied, e.g. a 1-byte chunk then a 5-byte chunk fill sizeArr[0] and then
                        // sizeArr[1].
                        System.arraycopy(recv, 0, sizeArr, space, Math.min(2 - space, recv.length));
                        System.arraycopy(recv, 0, data, space, recv.length);
                        pos += recv.length;
                        space += recv.length;
                        if (pos >= 2) {
                            // The length is the first two bytes read as four hex digits,
                            // big-endian, and it counts the prefix too: 0x00 0x0A gives 000A = 10,
                            // a frame with 8 bytes after the prefix.
                            expSize = Integer.parseInt(ByteArray.bytesToHex(sizeArr).substring(0, 4), 16); //HEX to INT
                            // A length below 2 cannot cover its own size bytes, and one over 4096
                            // cannot fit the buffer, so the frame is dropped through the catch below.
                            if (expSize < 2 || expSize > data.length)
                                throw new IndexOutOfBoundsException("Invalid response length: " + expSize);
                            // A chunk that runs past the frame: with expSize 10 and pos 12, bytes
                            // 10 and 11 move to next and start the following frame.
                            if (pos > expSize) {
                                next = Arrays.copyOfRange(data, expSize, pos);
                                pos = expSize;
                            }
                            // Polls without pause for the rest of the frame for up to 5 seconds;
                            // on timeout the partial frame is still logged and parsed below with
                            // pos short of expSize.
                            if (pos < expSize) {
                                long newTime = System.currentTimeMillis();
                                long timeout = newTime + 5000;
                                while(true) {
                                    recv = mCommunication.recvNonBlocking();
                                    // Caps the copy at the frame end. Bytes past expSize in this
                                    // chunk are kept for the next frame.
                                    int copyLen = Math.min(expSize - pos, recv.length);
                                    System.arraycopy(recv, 0, data, pos, copyLen);
                                    pos += copyLen;
                                    if (copyLen < recv.length)
                                        next = Arrays.copyOfRange(recv, copyLen, recv.length);
                                    if(pos >= expSize || System.currentTimeMillis() > timeout) break;
                                }
                            }
                            printResponse(data, pos);

                            // Parsing starts at offset 2 to skip the length prefix and ends at
                            // pos.
                            MPOSResponse resp = MPOSResponse.Parse(data, 2, pos);

                            // Recreated if it was cleared, for instance by reset, while this
                            // thread was running.
                            if (mIPPSlaveCommunication == null)
                                mIPPSlaveCommunication = new IPPSlaveCommunication();

                            mIPPSlaveCommunication.processData(resp);
                            // Fresh buffers for the next frame; the old arrays are not reused.
                            pos = 0;
                            space = 0;
                            data = new byte[4096];
                            sizeArr = new byte[4096];
                        }

                    } else {
                        // Nothing received, so it waits 200 ms before polling again.
                        Thread.sleep(200);
                    }
                } catch (Exception e) {
                    // Any error, including the length checks above, drops the partly read frame
                    // and starts again with empty buffers.
                    e.printStackTrace();
                    Log.d("COMM LOG", "CLEAN BUFFER");
                    pos = 0;
                    space = 0;
                    data = new byte[4096];
                    sizeArr = new byte[4096];
                }
            }
        }
    }

    /**
     * Synchronized, and starts a reader only when none is recorded, so repeated calls do not start
     * a second one.
     */
    private synchronized void listenDataThread() {
        if (mListenThread == null) {
            mListenThread = new ListenMPOSData();
            mListenThread.start();
        }
    }
}
