/*
 * Connects to the first USB device that UsbHandlers.isXgdDevice accepts, as a CDC-ACM serial port
 * at 115200 baud, 8N1, and splits incoming bytes into length-prefixed frames for
 * IPPSlaveCommunication. connect() registers a receiver for the USB permission answer and starts
 * internalConnect on a new thread. That thread either asks for permission and returns, or opens
 * the port, starts a SerialInputOutputManager and starts the status thread. onNewData runs on the
 * executor thread and keeps its partial frame in buffer, waitingBytes and totalBytesReceived;
 * reset() clears all three after each frame. A failed send closes the port and reconnects.
 */
package com.fenlalio.slavesdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.fenlalio.slavesdk.serial.CdcAcmSerialDriver;
import com.fenlalio.slavesdk.serial.SerialInputOutputManager;
import com.fenlalio.slavesdk.serial.UsbSerialDriver;
import com.fenlalio.slavesdk.serial.UsbSerialPort;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.Executors;

public class XgdUsbConnectionHandler implements UsbConnectionHandler
{


    private static final String TAG = XgdUsbConnectionHandler.class.getSimpleName();

    private enum UsbPermission { Unknown, Requested, Granted, Denied }
    private static final int WRITE_WAIT_MILLIS = 2000;
    private static final int TRAN_TIMEOUT = 120000;

    /**
     * The single shared handler, so the port and the framing state exist once per process.
     */
    private static XgdUsbConnectionHandler instance;

    private ConnectionListener mConnectionListener;
    /**
     * Created at most once by listenDataThread; nothing in this class sets it back to null.
     */
    private ListenMPOSData mListenThread = null;
    IPPSlaveCommunication mIPPSlaveCommunication = null;

    /**
     * Set by internalConnect and set to null by disconnect, so send() before a connection finishes
     * uses a null port.
     */
    private UsbSerialPort usbSerialPort;
    private SerialInputOutputManager usbIoManager;

    /**
     * The receiver sets this to Granted or back to Unknown, so a refused request can be asked
     * again on the next connect().
     */
    private UsbPermission usbPermission = UsbPermission.Unknown;
    private boolean connected = false;
    /**
     * Holds the frame being assembled, starting with its two size bytes; it grows past 4096 when a
     * frame or chunk needs more room.
     */
    private byte[] buffer = new byte[4096];
    /**
     * Full frame length, size bytes included, read from the first two bytes; stays 0 until both
     * have arrived.
     */
    private int waitingBytes = 0;
    private int totalBytesReceived = 0;
    private BroadcastReceiver broadcastReceiver;
    boolean mHasPrinter = true;

    private XgdUsbConnectionHandler() {}

    @Override
    public void setConnectionListener(ConnectionListener listener) {
        mConnectionListener = listener;
    }

    /**
     * Synchronized so two threads calling at once cannot create two handlers.
     */
    public static synchronized XgdUsbConnectionHandler getInstance() {
        if (instance == null) {
            instance = new XgdUsbConnectionHandler();
        }
        return instance;
    }

    @Override
    public void connect() {
        connect(null);
    }

    @Override
    public void connect(Runnable failRunnable) {
        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.fenlalio.slavesdk.GRANT_USB") && this == broadcastReceiver) {
                    // A missing extra counts as refused, which returns the state to Unknown rather
                    // than Denied.
                    usbPermission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                            ? UsbPermission.Granted : UsbPermission.Unknown;
                    if (usbPermission == UsbPermission.Granted) {
                        internalConnect(failRunnable);
                    }
                    else if (failRunnable != null) {
                        failRunnable.run();
                    }
                }
            }
        };

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            POSHandler.getContext().registerReceiver(broadcastReceiver, new IntentFilter("com.fenlalio.slavesdk.GRANT_USB"), Context.RECEIVER_NOT_EXPORTED);
        else
            POSHandler.getContext().registerReceiver(broadcastReceiver, new IntentFilter("com.fenlalio.slavesdk.GRANT_USB"));

        // While a request is pending (Requested), nothing is started here, and the receiver
        // resumes the connection once the user answers. A new receiver is registered on every
        // call, and only the latest one acts on the answer.
        if(usbPermission == UsbPermission.Unknown || usbPermission == UsbPermission.Granted)
            internalConnect(failRunnable);
    }

    /**
     * All USB work runs on a fresh thread, so connect() and send() return at once; failRunnable
     * runs on that thread.
     */
    private void internalConnect(Runnable failRunnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UsbManager usbManager = (UsbManager) POSHandler.getContext().getSystemService(Context.USB_SERVICE);

                UsbDevice device = null;

                // Only the first matching device in the map is used; a non-empty list with no
                // match ends in the device == null branch.
                if(!usbManager.getDeviceList().isEmpty())
                    for (UsbDevice v : usbManager.getDeviceList().values()){
                        if (UsbHandlers.isXgdDevice(v)) {
                            device = v;
                            break;
                        }
                    }
                else{
                    Log.e(TAG, "connection failed: device not found");
                    if(failRunnable != null)
                        failRunnable.run();
                    return;
                }

                if (device == null) {
                    if (failRunnable != null)
                        failRunnable.run();
                    return;
                }

                UsbSerialDriver driver = new CdcAcmSerialDriver(device);
                // A CDC-ACM device is treated as exposing one usable port, the first one.
                usbSerialPort = driver.getPorts().get(0);

                UsbDeviceConnection usbConnection = null;
                try {
                    // openDevice can throw SecurityException without permission; that is logged
                    // and handled the same as a null connection below.
                    usbConnection = usbManager.openDevice(driver.getDevice());
                }
                catch (SecurityException e){
                    e.printStackTrace();
                }
                // Permission is requested only once per Unknown state, and the thread then ends;
                // the receiver calls internalConnect again once the user answers.
                if (usbConnection == null && usbPermission == UsbPermission.Unknown && !usbManager.hasPermission(driver.getDevice())) {
                    usbPermission = UsbPermission.Requested;
                    int flags = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_MUTABLE : 0;
                    PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(POSHandler.getContext(), 0, new Intent("com.fenlalio.slavesdk.GRANT_USB"), flags);
                    usbManager.requestPermission(driver.getDevice(), usbPermissionIntent);
                    return;
                }
                // The null connection is reported as a permission or open failure by checking
                // hasPermission again.
                if (usbConnection == null){
                    if (!usbManager.hasPermission(driver.getDevice()))
                        Log.e(TAG, "connection failed: permission denied");
                    else
                        Log.e(TAG, "connection failed: open failed");
                    if(failRunnable != null)
                        failRunnable.run();
                    return;
                }

                try {
                    usbSerialPort.open(usbConnection);
                    usbSerialPort.setParameters(115200, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
                    usbIoManager =new SerialInputOutputManager(usbSerialPort, new SerialInputOutputManager.Listener() {
                        @Override
                        public void onNewData(byte[] data) {
                            // Fewer than two bytes so far: the size is not known yet, so the chunk
                            // is only stored. A one-byte chunk waits here for the next one.
                            if(totalBytesReceived < 2){// get message size
                                ensureBufferCapacity(totalBytesReceived + data.length);
                                System.arraycopy(data, 0, buffer, totalBytesReceived, data.length);
                                totalBytesReceived += data.length;

                                if(totalBytesReceived >= 2){
                                    // the first two bytes hold the message size
                                    String hexMessageSize = ByteArray.bytesToHex(buffer).substring(0,4);
                                    // The size is big-endian. For example, bytes 0x00 0x10 give
                                    // hex "0010", so waitingBytes is 16, which counts the two size
                                    // bytes plus 14 payload bytes.
                                    waitingBytes = Integer.parseInt(hexMessageSize, 16); //get message size
                                    if (waitingBytes < 2) { // size must at least cover the size bytes
                                        Log.e(TAG, "invalid message size: " + waitingBytes);
                                        reset();
                                        return;
                                    }
                                    // Grows the buffer to the full frame length so later chunks
                                    // can be copied in at totalBytesReceived.
                                    ensureBufferCapacity(waitingBytes);
                                    if(totalBytesReceived == waitingBytes) { //all message bytes received
                                        newMessageAvailable();
                                        reset();
                                    }
                                    else if(totalBytesReceived > waitingBytes){ // excess message bytes received
                                        newMessageAvailable();
                                        // The message is handled before reset() replaces buffer.
                                        // For example, with waitingBytes 16 and 20 bytes received,
                                        // bytes 16 to 19 are copied out and then fed back in as
                                        // the start of the next frame.
                                        byte[] bytesRemaining = Arrays.copyOfRange(buffer, waitingBytes, totalBytesReceived);
                                        reset();
                                        onNewData(bytesRemaining);
                                    }
                                }

                            }
                            else{ // continue to read message
                                // The whole chunk is copied here too, so bytes past the end of the
                                // frame are handed on below as the start of the next one.
                                ensureBufferCapacity(totalBytesReceived + data.length);
                                System.arraycopy(data, 0, buffer, totalBytesReceived, data.length);
                                totalBytesReceived += data.length;

                                // Until totalBytesReceived reaches waitingBytes, the chunk stays
                                // buffered and nothing is sent on.
                                if(totalBytesReceived == waitingBytes){ //all message bytes received
                                    newMessageAvailable();
                                    reset();
                                }
                                else if(totalBytesReceived > waitingBytes){//excess message bytes received
                                    newMessageAvailable();
                                    byte[] bytesRemaining = Arrays.copyOfRange(buffer, waitingBytes, totalBytesReceived);
                                    reset();
                                    onNewData(bytesRemaining);
                                }

                            }
                        }

                        @Override
                        public void onRunError(Exception e) {

                        }
                    });
                    // Each connection gets its own single-thread executor that runs the read loop
                    // and delivers onNewData.
                    Executors.newSingleThreadExecutor().submit(usbIoManager);
                    Log.e(TAG, "connected");
                    // connected becomes true only after the read loop is submitted, just before
                    // the listener is told.
                    connected = true;
                    if(mConnectionListener != null)
                        mConnectionListener.onConnected(null);
                    // Creates the status thread only on the first connection; later reconnects
                    // reuse the existing one.
                    listenDataThread();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (failRunnable != null)
                        failRunnable.run();
                }
            }
        }).start();
    }

    /**
     * Logs everything buffered, then parses exactly waitingBytes bytes, starting after the two
     * size bytes at offset 2.
     */
    private void newMessageAvailable(){
        printResponse(buffer, totalBytesReceived);
        MPOSResponse response = MPOSResponse.Parse(Arrays.copyOf(buffer, waitingBytes), 2, waitingBytes );
        if (mIPPSlaveCommunication == null)
            mIPPSlaveCommunication = new IPPSlaveCommunication();
        mIPPSlaveCommunication.processData(response);
    }

    @Override
    public void send(byte[] bytes) {
        try{
            // Blocks for up to WRITE_WAIT_MILLIS for the write to finish.
            usbSerialPort.write(bytes, WRITE_WAIT_MILLIS);
        }
        catch (Exception e){
            e.printStackTrace();
            // Any write failure, including a null port, clears the framing state, closes the port
            // and starts a new connection attempt with no failure callback.
            cancelReceive();
            stopListening();
            reset();
            disconnect();
            internalConnect(null);
        }
    }

    /**
     * Stops the read loop before closing the port, and ignores close errors so the fields are
     * always cleared.
     */
    private void disconnect(){
        connected = false;
        if(usbIoManager != null)
            usbIoManager.stop();
        usbIoManager = null;
        try {
            if (usbSerialPort != null)
                usbSerialPort.close();
        } catch (IOException ignored) {}
        usbSerialPort = null;
    }

    private void reset() {
        waitingBytes = 0;
        totalBytesReceived = 0;
        // A new 4096-byte array drops any buffer that grew for an earlier large frame.
        buffer = new byte[4096];
    }

    /**
     * Grows the buffer to exactly the size asked for, keeping its existing bytes.
     */
    private void ensureBufferCapacity(int size) {
        if (size > buffer.length)
            buffer = Arrays.copyOf(buffer, size);
    }

    private void cancelReceive(){

    }

    private void stopListening() {
        try{
            Log.d(TAG, "STOP LISTENING");
            // If no status thread exists yet, the resulting NullPointerException is caught and
            // logged.
            mListenThread.stopListening = true;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public IPPSlaveCommunication getIPPSlaveCommunication() {
        return mIPPSlaveCommunication;
    }

    @Override
    public boolean getHasPrinter() {
        return mHasPrinter;
    }

    @Override
    public void setHasPrinter(boolean hasPrinter) {
        mHasPrinter = hasPrinter;
    }

    /**
     * Decodes the first size bytes as UTF-8 for the log only; the decoded text is not used
     * anywhere else.
     */
    private void printResponse(byte[] responseData, int size){
        byte[] result = new byte[size];
        System.arraycopy(responseData, 0, result, 0, size);
        String msg = "";
        try {
            msg = new String(result, "UTF-8");
            // Each character outside digits, letters, space and the listed punctuation becomes
            // '*', so binary bytes show as '*' in the log.
            msg = msg.replaceAll("[^\\dA-Za-z=><.,:;%#$&*\\-+!@^()\"{} ]", "*");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        Logger.log("MPOS RESPONSE", msg);
    }

    private class ListenMPOSData extends Thread {
        boolean stopListening = false;

        /**
         * All the work happens in the constructor, on the connecting thread, before start(): it
         * waits 350 ms, marks the terminal as not ready and sends a status command.
         */
        public ListenMPOSData() {
            try {
                if (mIPPSlaveCommunication == null)
                    mIPPSlaveCommunication = new IPPSlaveCommunication();
                Thread.sleep(350);
                Utils.mTerminalReady = false;
                CommandGetStatus gs = new CommandGetStatus();
                gs.sendCommand();
            }
            catch (InterruptedException e){
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
        }
    }

    /**
     * Synchronized, so two connection threads running at once cannot both create a status thread.
     */
    private synchronized void listenDataThread() {
        if (mListenThread == null) {
            mListenThread = new ListenMPOSData();
            mListenThread.start();
        }
    }
}
