// Stands in for com.pax.gl.commhelper.impl.SslClientImpl of the PAX GL comm-helper library (not served by any registry):
// a TLS client link built from the library's own TlsSocketFactory and StreamComm.
package com.pax.gl.commhelper.impl;

import android.content.Context;
import com.pax.gl.commhelper.ICommSslClient;
import com.pax.gl.commhelper.ISslKeyStore;
import com.pax.gl.commhelper.exception.CommException;
import java.net.Socket;

class SslClientImpl extends StreamComm implements ICommSslClient {
    private final String host;
    private final int port;
    private final ISslKeyStore keyStore;

    SslClientImpl(Context context, String host, int port, ISslKeyStore keyStore) {
        super(context);
        this.host = BleEvent.getInstance().formatIpAddress(host);
        this.port = port;
        this.keyStore = keyStore;
    }

    @Override
    public synchronized void connect() throws CommException {
        try {
            Socket socket = new TlsSocketFactory(keyStore, host).createSocket();
            socket.connect(PaxGLComm.createSocketAddress(host, port), connectTimeout);
            setConnectedSocket(socket);
        } catch (CommException e) {
            throw e;
        } catch (Exception e) {
            throw new CommException(1, e);
        }
    }
}
