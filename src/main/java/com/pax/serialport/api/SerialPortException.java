/*
 * Checked exception that carries one of the integer codes below, which SerialPort uses to tell
 * callers which operation failed.
 */
package com.pax.serialport.api;

public class SerialPortException extends Exception {

    private static final long serialVersionUID = 1L;

    public final static int COMM_ERR_CONNECT = 0x01;
    public final static int COMM_ERR_SEND = 0x02;
    public final static int COMM_ERR_RECV = 0x03;
    public final static int COMM_ERR_DISCONNECT = 0x04;
    public final static int COMM_ERR_CANCEL = 0x07;
    public final static int COMM_ERR_PRAMA = 0x09;

    private int exceptionCode;

    /**
     * Any int is accepted unchecked and is returned unchanged by getExceptionCode.
     */
    public SerialPortException(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    // get exception code
    public int getExceptionCode() {
        return exceptionCode;
    }
}
