/*
 * Gives callers a byte-level send and receive API over SerialPortPax, reporting every failure as a
 * SerialPortException with an operation code. The constructor only stores the device path and
 * attribute string. connect parses attr into speed, bits, event and stop, closes any earlier port,
 * then opens a new one. send and both receive methods need a successful connect first and throw
 * otherwise. recv polls the input stream until it holds the requested count or transTimeout
 * milliseconds pass, and another thread can stop it by clearing the volatile isRecving flag
 * through cancelRecv, reset or disconnect.
 */
package com.pax.serialport.api;

import android.util.Log;

import com.pax.serialport.SerialPortPax;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private static final String TAG = "SerialPort";

    private static final int CONN_TIMEOUT_DEFAULT = 5000;//ms
    private static final int TRANS_TIMEOUT_DEFAULT = 10000;//ms

    private String comPort; // device file path of the port
    private String attr; // baud rate etc

    private int speed; // baud rate
    private int bits; // data bits: <5678>
    private int event; // parity character, e.g. 'N'
    private int stop; // stop bit: <12> (1:1, 2:2)

    private int connectTimeout;
    /**
     * Milliseconds that one recv call may run, counted from that call's start.
     */
    private int transTimeout;
    private boolean isConnected;

    private SerialPortPax mSerialPort;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Volatile so that a write made by cancelRecv on another thread is seen by the recv loop.
     */
    private volatile boolean isRecving = false;

    /**
     * @param comPort --device file path of the port
     * @param attr    --baudrate,databits,parity,stopbits, comma-delimited  (eg, "115200,8,n,1")
     */
    public SerialPort(String comPort, String attr) {
        this.comPort = comPort;
        this.attr = attr;

        // These defaults last only until connect, which always replaces them from attr or throws.
        this.speed = 115200;
        this.bits = 8;
        this.event = 'N';
        this.stop = 1;

        this.connectTimeout = CONN_TIMEOUT_DEFAULT;
        this.transTimeout = TRANS_TIMEOUT_DEFAULT;
        this.isConnected = false;
    }

    // connect to serial port with configured parameters
    public void connect() throws SerialPortException {
        // Parsing comes before disconnect, so a malformed attr throws COMM_ERR_PRAMA while any
        // existing connection stays open.
        parseBaudrate(attr);
        // Closes any previous port and streams so that a repeated connect replaces them instead of
        // leaving them open.
        disconnect();

        try {
            mSerialPort = new SerialPortPax(new File(comPort), speed, bits, event, stop, 0/*flags*/);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            // Set last, so isConnected becomes true only after the port opened and both streams
            // were obtained.
            isConnected = true;
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e(TAG, "connect error - SecurityException");
            throw new SerialPortException(SerialPortException.COMM_ERR_CONNECT);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "connect error - IOException");
            throw new SerialPortException(SerialPortException.COMM_ERR_CONNECT);
        } catch (Exception e) {
            throw new SerialPortException(SerialPortException.COMM_ERR_CONNECT);
        }
    }

    private void parseBaudrate(String attr) throws SerialPortException {
        // e.g. "9600,8,N,1"
        String[] strArr = attr.split(",");
        if (strArr.length != 4) {
            Log.e(TAG, "connect error - attr error : " + attr);
            throw new SerialPortException(SerialPortException.COMM_ERR_PRAMA);
        }
        try {
            this.speed = Integer.parseInt(strArr[0].trim());
            this.bits = Integer.parseInt(strArr[1].trim());
            // An empty third field makes charAt throw StringIndexOutOfBoundsException, and a
            // non-numeric field makes parseInt throw NumberFormatException; both are
            // RuntimeExceptions and are caught below.
            this.event = strArr[2].trim().charAt(0);
            this.stop = Integer.parseInt(strArr[3].trim());
        } catch (RuntimeException e) {
            Log.e(TAG, "connect error - attr error : " + attr);
            throw new SerialPortException(SerialPortException.COMM_ERR_PRAMA);
        }
    }

    public void disconnect() {
        // Clearing isRecving first makes a recv running on another thread throw COMM_ERR_CANCEL on
        // its next pass.
        this.isConnected = false;
        this.isRecving = false;

        if (mSerialPort != null) {
            try {
                // Each close has its own try, so one failure does not stop the others, and each
                // reference is nulled anyway, so later send or recv calls fail their null checks.
                mSerialPort.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSerialPort = null;

        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mOutputStream = null;

        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mInputStream = null;
    }

    // send data to port
    public void send(byte[] data) throws SerialPortException {
        if (mOutputStream == null || mSerialPort == null) {
            throw new SerialPortException(SerialPortException.COMM_ERR_SEND);
        }

        try {
            if (!mSerialPort.isFdValid()) {
                Log.e(TAG, "send error - fd is not valid");
                throw new SerialPortException(SerialPortException.COMM_ERR_SEND);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SerialPortException(SerialPortException.COMM_ERR_SEND);
        }

        try {
            mOutputStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SerialPortException(SerialPortException.COMM_ERR_SEND);
        }
    }

    // receive amount of data until timeout
    public byte[] recv(int amount) throws SerialPortException {
        if (mInputStream == null || mSerialPort == null) {
            throw new SerialPortException(SerialPortException.COMM_ERR_RECV);
        }

        // When amount is 0, the loop never runs and a zero-length array is returned; when amount
        // is negative, array creation throws before any read.
        byte[] strByte = new byte[amount];
        int got = 0;
        long startTime = System.currentTimeMillis();
        // Example: with the default 10000 and a start time of t, reading stops at t + 10000 ms.
        long endTime = startTime + transTimeout;
        isRecving = true;

        // When nothing is available, the loop continues at once without sleeping, rechecking
        // cancellation, the handles and the deadline on every pass.
        while (got < amount && System.currentTimeMillis() < endTime) {
            try {
                if (!isRecving) {
                    Log.e(TAG, "recv terminated! currently recved " + got);
                    throw new SerialPortException(SerialPortException.COMM_ERR_CANCEL);
                }

                // Checked again on each pass because disconnect on another thread can null these
                // fields mid-loop.
                if (mInputStream == null || mSerialPort == null) {
                    throw new SerialPortException(SerialPortException.COMM_ERR_RECV);
                }

                if (!mSerialPort.isFdValid()) {
                    Log.e(TAG, "recv error - fd is not valid");
                    throw new SerialPortException(SerialPortException.COMM_ERR_RECV);
                }

                if (mInputStream.available() <= 0) {
                    continue;
                }
                // The length limit of amount - got keeps reads inside strByte; for example, with
                // amount 10 and a first read of 4, the next read fills from offset 4 with at most
                // 6 bytes.
                got += mInputStream.read(strByte, got, amount - got);
            } catch (SerialPortException e) {
                // Rethrown unchanged so a cancellation keeps COMM_ERR_CANCEL instead of being
                // turned into COMM_ERR_RECV by the generic catch below.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "recv Exception");
                throw new SerialPortException(SerialPortException.COMM_ERR_RECV);
            }
        }
        // Reached only when the loop ends normally; exception paths skip this line.
        isRecving = false;

        // when got data exactly as expected
        if (got == amount) {
            return strByte;
        }

        // when got some data less than expected
        if (0 < got && got < amount) {
            // Example: a request for 10 bytes that gets 6 before the deadline returns a 6-byte
            // copy.
            Log.w(TAG, "recv not enough data");
            byte[] temp = new byte[got];
            System.arraycopy(strByte, 0, temp, 0, got);
            return temp;
        }

        // an empty array stands for got no data.
        if (got == 0) {
            // A timeout with nothing received gives an empty array rather than an exception, so
            // callers must check the length.
            return new byte[0];
        }

        return new byte[0];
    }

    /**
     * @return Gets the connect state
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * @return Gets the connect timeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @return Gets the transfer timeout
     */
    public int getTransTimeout() {
        return transTimeout;
    }

    /**
     * Can be invoked in another thread to cancel an dead-waiting recv()
     */
    public void cancelRecv() {
        isRecving = false;
    }

    public void reset() {
        // Cancels any recv in progress, then discards the bytes available at this moment; bytes
        // arriving later are kept, and errors are only printed.
        isRecving = false;
        if (mInputStream != null) {
            try {
                int recved = mInputStream.available();
                if (recved != 0) {
                    mInputStream.skip(recved);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param connectTimeout connect timeout
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * @param transTimeout transfer timeout
     */
    public void setTransTimeout(int transTimeout) {
        // Takes effect for recv calls started afterwards, since each call fixes its deadline on
        // entry.
        this.transTimeout = transTimeout;
    }

    // receive all available data in instead of waiting until timeout
    public byte[] recvNonBlocking() throws SerialPortException {
        if (mInputStream == null || mSerialPort == null) {
            throw new SerialPortException(SerialPortException.COMM_ERR_RECV);
        }

        try {
            if (!mSerialPort.isFdValid()) {
                Log.e(TAG, "recv error - fd is not valid");
                throw new SerialPortException(SerialPortException.COMM_ERR_RECV);
            }
            // Takes only what available() reports at this instant and returns an empty array at
            // once when that is zero.
            int availableLen = mInputStream.available();
            if (availableLen <= 0) {
                return new byte[0];
            }
            byte[] tempBuf = new byte[availableLen];
            int retLen = mInputStream.read(tempBuf, 0, availableLen);
            // read may return fewer bytes than requested, in which case only those are copied; a
            // result of 0 or -1 gives an empty array.
            if (retLen == availableLen) {
                return tempBuf;
            } else if (0 < retLen && retLen < availableLen) {
                Log.w(TAG, "retLen != availableLen");
                byte[] temp = new byte[retLen];
                System.arraycopy(tempBuf, 0, temp, 0, retLen);
                return temp;
            } else {
                return new byte[0];
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "mInputStream.read Exception");
            throw new SerialPortException(SerialPortException.COMM_ERR_RECV);
        }
    }
}
