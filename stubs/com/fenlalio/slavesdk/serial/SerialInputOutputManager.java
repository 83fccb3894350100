// Stands in for the reader loop of the USB serial driver library the card-terminal SDK bundles under
// com.fenlalio.slavesdk.serial (not served by Maven Central): reads the port until stopped and hands every
// chunk to the listener.
package com.fenlalio.slavesdk.serial;

import java.io.IOException;
import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {
    private static final int READ_TIMEOUT_MILLIS = 200;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;
    private volatile boolean running = true;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        while (running) {
            try {
                int n = port.read(buffer, READ_TIMEOUT_MILLIS);
                if (n > 0 && running && listener != null) {
                    listener.onNewData(Arrays.copyOf(buffer, n));
                }
            } catch (IOException | RuntimeException e) {
                if (running && listener != null) {
                    listener.onRunError(e);
                }
                running = false;
            }
        }
    }

    public void stop() {
        running = false;
    }
}
