// Stands in for com.pax.gl.commhelper.impl.AbstractComm of the PAX GL comm-helper library (not served by any registry):
// the common base of the link classes, holding the three time-outs (milliseconds) the subclasses read.
package com.pax.gl.commhelper.impl;

import com.pax.gl.commhelper.IComm;

abstract class AbstractComm implements IComm {
    protected int connectTimeout = 20000;
    protected int sendTimeout = 20000;
    protected int recvTimeout = 20000;

    AbstractComm() {
    }

    @Override
    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setSendTimeout(int timeout) {
        sendTimeout = timeout;
    }

    @Override
    public int getSendTimeout() {
        return sendTimeout;
    }

    @Override
    public void setRecvTimeout(int timeout) {
        recvTimeout = timeout;
    }

    @Override
    public int getRecvTimeout() {
        return recvTimeout;
    }
}
