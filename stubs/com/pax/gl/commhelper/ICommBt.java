// Stands in for com.pax.gl.commhelper.ICommBt of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

public interface ICommBt extends IComm {
    enum WriteType { WRITE_TYPE_DEFAULT, WRITE_TYPE_NO_RESPONSE }

    interface IBleClientListener {
        void onPeerConnected();

        void onPeerDisconnected();
    }

    void setBleWriteType(WriteType type);

    int getBleWriteTypeSupported();
}
