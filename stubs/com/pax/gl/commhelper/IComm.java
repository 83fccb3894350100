// Stands in for com.pax.gl.commhelper.IComm of the PAX GL comm-helper library (not served by any registry);
// the members are those the impl classes implement and com.fenlalio.slavesdk calls.
package com.pax.gl.commhelper;

import com.pax.gl.commhelper.exception.CommException;

public interface IComm {
    enum EConnectStatus { CONNECTING, CONNECTED, DISCONNECTED }

    void connect() throws CommException;

    void disconnect() throws CommException;

    EConnectStatus getConnectStatus();

    void send(byte[] data) throws CommException;

    byte[] recv(int length) throws CommException;

    byte[] recvNonBlocking() throws CommException;

    void reset();

    void cancelRecv();

    void setConnectTimeout(int timeout);

    int getConnectTimeout();

    void setSendTimeout(int timeout);

    int getSendTimeout();

    void setRecvTimeout(int timeout);

    int getRecvTimeout();
}
