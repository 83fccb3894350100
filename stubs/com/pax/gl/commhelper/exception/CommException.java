// Stands in for com.pax.gl.commhelper.exception.CommException of the PAX GL comm-helper library (not served by any registry);
// written from how com.pax.gl.commhelper.impl and com.fenlalio.slavesdk use it.
package com.pax.gl.commhelper.exception;

public class CommException extends Exception {
    private final int errCode;

    public CommException(int errCode) {
        super("comm error " + errCode);
        this.errCode = errCode;
    }

    public CommException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public CommException(int errCode, Throwable cause) {
        super("comm error " + errCode, cause);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
