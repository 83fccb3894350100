// Stands in for com.pax.gl.commhelper.IBtScanner of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

public interface IBtScanner {
    interface IBtDevice {
        String getName();

        String getIdentifier();

        int getRSSI();
    }

    interface IBtScannerListener {
        void onDiscovered(IBtDevice device);

        void onFinished();
    }

    void start(IBtScannerListener listener, int timeout);

    void stop();
}
