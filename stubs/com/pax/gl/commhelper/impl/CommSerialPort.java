// Stands in for com.pax.gl.commhelper.impl.CommSerialPort of the PAX GL comm-helper library (not served by any registry):
// the IComm face of the library's com.pax.serialport.api.SerialPort ("115200,8,n,1"-style parameters).
package com.pax.gl.commhelper.impl;

import com.pax.gl.commhelper.ICommSerialPort;
import com.pax.gl.commhelper.exception.CommException;
import com.pax.serialport.api.SerialPort;
import com.pax.serialport.api.SerialPortException;

class CommSerialPort extends AbstractComm implements ICommSerialPort {
    private final SerialPort port;

    CommSerialPort(String devicePath, String parameters) {
        port = new SerialPort(devicePath, parameters);
    }

    @Override
    public synchronized void connect() throws CommException {
        port.setConnectTimeout(connectTimeout);
        port.setTransTimeout(recvTimeout);
        try {
            port.connect();
        } catch (SerialPortException e) {
            throw new CommException(e.getExceptionCode(), e);
        }
    }

    @Override
    public void disconnect() {
        port.disconnect();
    }

    @Override
    public EConnectStatus getConnectStatus() {
        return port.isConnected() ? EConnectStatus.CONNECTED : EConnectStatus.DISCONNECTED;
    }

    @Override
    public synchronized void send(byte[] data) throws CommException {
        try {
            port.send(data);
        } catch (SerialPortException e) {
            throw new CommException(e.getExceptionCode(), e);
        }
    }

    @Override
    public synchronized byte[] recv(int length) throws CommException {
        port.setTransTimeout(recvTimeout);
        try {
            return port.recv(length);
        } catch (SerialPortException e) {
            throw new CommException(e.getExceptionCode(), e);
        }
    }

    @Override
    public synchronized byte[] recvNonBlocking() throws CommException {
        try {
            return port.recvNonBlocking();
        } catch (SerialPortException e) {
            throw new CommException(e.getExceptionCode(), e);
        }
    }

    @Override
    public void reset() {
        port.reset();
    }

    @Override
    public void cancelRecv() {
        port.cancelRecv();
    }
}
