/*
 * A mutable pair of an info message string and an int status, with plain getters and setters and
 * no checks.
 */
package com.fenlalio.slavesdk;

class StatusMessageModel {

    private String infoMessage;
    private int infoStatus;

    public String getInfoMessage() {
        return infoMessage;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public int getInfoStatus() {
        return infoStatus;
    }

    public void setInfoStatus(int infoStatus) {
        this.infoStatus = infoStatus;
    }
}
