// Stands in for com.pax.gl.commhelper.ITcpServer of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import java.net.Socket;
import java.util.List;

public interface ITcpServer {
    interface IListener {
        enum ServerError { ERROR_IS_RUNNING, ERROR_IS_SHUTTING_DOWN, ERROR_PARAM, ERROR_LISTENING }

        void onServerStarted(List<String> ips, int port);

        void onPeerConnected(IComm comm, Socket socket);

        void onServerShuttingDown();

        void onServerStopped();

        void onError(ServerError error);
    }

    void start();

    void shutdown();
}
