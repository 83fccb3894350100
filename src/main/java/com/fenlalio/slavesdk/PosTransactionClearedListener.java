package com.fenlalio.slavesdk;

/**
 * Passed with a clear request; its single method carries the outcome.
 */
public interface PosTransactionClearedListener {
    /**
     * Called with the result after the clear request is sent to the mPOS.
     * @param Error error state code.
     */
    void onComplete(int Error);
}
