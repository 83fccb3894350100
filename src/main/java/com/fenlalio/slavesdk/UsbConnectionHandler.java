/*
 * Contract for a USB link: connection state, connecting (optionally with a Runnable), sending
 * bytes, a listener and a printer flag.
 */
package com.fenlalio.slavesdk;

public interface UsbConnectionHandler {
    boolean isConnected();

    void connect();

    void connect(Runnable runnable);

    void send(final byte[] data);

    void setConnectionListener(ConnectionListener listener);

    boolean getHasPrinter();

    void setHasPrinter(boolean hasPrinter);

    IPPSlaveCommunication getIPPSlaveCommunication();
}
