/*
 * Routes each parsed device response by its METHOD and STAGE fields. A GET_STATUS at stage 5 first
 * checks whether the primary and secondary chain fingerprints have stored certificates, and if
 * not, starts a download whose completion sends a new GET_STATUS. GET_CERTIFICATE responses go to
 * that downloader, and all others go to the command given by setCommand, after a stage-5 response
 * may update the terminal id.
 */
package com.fenlalio.slavesdk;

import java.util.ArrayList;

class IPPSlaveCommunication {

    private MPOSResponse mMPOSResponse;
    private BaseCommand mPOSRequestCommand;
    private GetCertificatesFromPOS mGetCertificatesFromPOS;

    public void processData(MPOSResponse mMPOSResponse) {

        this.mMPOSResponse = mMPOSResponse;

        String method = new String(this.mMPOSResponse.getResponse("METHOD"));
        // STAGE must be a decimal number, otherwise parseInt throws.
        int stage = Integer.parseInt(new String(this.mMPOSResponse.getResponse("STAGE")));

        // Runs before routing so the downloader exists before any GET_CERTIFICATE response
        // arrives.
        getIsCertificateFirstTimeTransaction(method, stage);
        if (method.equalsIgnoreCase("GET_CERTIFICATE")) {
            // Requires the downloader created by an earlier checkFingerPrints call.
            mGetCertificatesFromPOS.processGetCertificateMethod(mMPOSResponse);
        } else {

            if (stage == 5) {
                String tid = new String(mMPOSResponse.getResponse("TERMINAL_ID"));
                // An empty TERMINAL_ID keeps the previously stored id.
                if (!tid.isEmpty()) {
                    Utils.setTerminalId(tid);
                }
            }

            if (mPOSRequestCommand != null) {
                mPOSRequestCommand.processMPOSResponse(mMPOSResponse);
            }
        }
    }

    private void getIsCertificateFirstTimeTransaction(String method, int stage) {
        if (method.equalsIgnoreCase("GET_STATUS") && stage == 5) {
           checkFingerPrints();
        }
    }

    private void checkFingerPrints() {
        byte[] primaryChain = mMPOSResponse.getResponse("PRIMARY_CHAIN");
        byte[] secondaryChain = mMPOSResponse.getResponse("SECONDARY_CHAIN");

        ArrayList<byte[]> primaryFingerprint = Utils.splitFingerPrints(primaryChain);
        ArrayList<byte[]> secondaryFingerprint = Utils.splitFingerPrints(secondaryChain);

        final boolean areExists = CertificateHelper.fingerprintsExist(primaryFingerprint, secondaryFingerprint);
        // Nothing is downloaded when every fingerprint already has a stored certificate.
        if (!areExists) {
            POSHandler.getInstance().onCertificatesDownloading();
            delay();

            mGetCertificatesFromPOS = new GetCertificatesFromPOS(primaryFingerprint, secondaryFingerprint, mMPOSResponse.getResponse("SID"));
            mGetCertificatesFromPOS.setCertificateDownloadListener(new GetCertificatesFromPOS.CertificateDownloadListener() {
                @Override
                public void onDownloaded() {
                    // Requesting status again repeats the fingerprint check against the newly
                    // stored certificates.
                    sendGetStatusCommand();
                }
            });
            mGetCertificatesFromPOS.getCertificates();
        }
    }

    private void sendGetStatusCommand() {
        delay();
        // The new status request is sent before the handler is told the download finished.
        new CommandGetStatus().sendCommand();
        POSHandler.getInstance().onCertificatesDownloaded();
    }

    private void delay() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setCommand(BaseCommand command) {
        mPOSRequestCommand = command;
    }

}
