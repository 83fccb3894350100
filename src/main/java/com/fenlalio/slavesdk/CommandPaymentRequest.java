/*
 * Drives a payment request through the POS, one reply stage at a time. Stage 1 with status 0
 * stores the host IP, port and chain in inherited fields. Stage 1 with status 20 polls the device
 * status and then resends. Stage 4 with status 0 forwards the exchange to the host under the label
 * "PAYMENT_REQUEST". Stage 5 with status 0 or 22 completes the command, and anything else is
 * passed to onError.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

class CommandPaymentRequest extends BaseCommand {

    private PaymentRequestParams mPaymentRequestParams;

    public CommandPaymentRequest(PaymentRequestParams params) {
        mCommand = POSHandler.COMMAND_PAYMENT_REQUEST;
        mPaymentRequestParams = params;
    }

    @Override
    public void processResponse() {
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        if (stage == 1 && status == 0) {
            // This branch only records host details and calls no listener, so the command stays
            // open until a later stage arrives.
            mHostIP = new String(mMPOSResponse.getResponse("IP"));
            mHostPort = new String(mMPOSResponse.getResponse("PORT"));
            mChain = mMPOSResponse.getResponse("CHAIN");
        } else if (stage == 1
                && status == 20) {
            sendGetStatusCommand();
        } else if (stage == 4 && status == 0) {
            sendDataToHost("PAYMENT_REQUEST");
        } else if (stage == 5 && (status == 0 || status == 22)) {
            if (mCompleteListener != null) {
                mCompleteListener.onComplete(mCommand);
            }
        } else {
            onError(stage, status);
        }
    }

    @Override
    public void sendCommand() {
        super.sendCommand();
        // The caller's PaymentRequestParams go into the request unchanged, with a fresh random
        // UUID as its identifier on every send.
        sendDataToPos(MPOSRequest.paymentRequest(UUID.randomUUID().toString().getBytes(), mPaymentRequestParams));
    }

    /**
     * Waits 200 ms and runs a status poll. When the poll completes it waits another 200 ms and
     * resends this request through sendCommand. If the poll fails, the POS response listener
     * receives this command's id with stage 1, status 15 and an empty Bundle.
     */
    private void sendGetStatusCommand() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        CommandGetStatus c = new CommandGetStatus();
        c.setCompleteListener(new CompleteListener() {
            @Override
            public void onComplete(int command) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendCommand();
            }

            @Override
            public void onError(int stage, int status, int commandID) {
                if (mPosResponseListener != null) {
                    mPosResponseListener.onResponse(mCommand, 1, 15, new Bundle());
                }
            }
        });
        c.sendCommand();
    }

}
