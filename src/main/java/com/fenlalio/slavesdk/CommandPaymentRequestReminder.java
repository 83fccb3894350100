/*
 * Sends a payment request reminder to the POS and advances it as replies come back. Stage 1 with
 * status 0 saves the host connection details and chain. Stage 4 with status 0 hands the exchange
 * to the host labelled "PAYMENT_REQUEST_REMINDER". Stage 5 with status 0 or 22 finishes the
 * command through the complete listener. Stage 1 with status 20 triggers a status poll followed by
 * a resend, and all other pairs go to onError.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

class CommandPaymentRequestReminder extends BaseCommand {

    private PaymentRequestReminderParams mReminderParams;

    public CommandPaymentRequestReminder(PaymentRequestReminderParams params) {
        mCommand = POSHandler.COMMAND_PAYMENT_REQUEST_REMINDER;
        mReminderParams = params;
    }

    @Override
    public void processResponse() {
        // Both fields are parsed from byte arrays holding decimal text. Absent or non-numeric data
        // throws here.
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        if (stage == 1 && status == 0) {
            // No listener is told at this step, and the command waits for a later stage.
            mHostIP = new String(mMPOSResponse.getResponse("IP"));
            mHostPort = new String(mMPOSResponse.getResponse("PORT"));
            mChain = mMPOSResponse.getResponse("CHAIN");
        } else if (stage == 1
                && status == 20) {
            sendGetStatusCommand();
        } else if (stage == 4 && status == 0) {
            sendDataToHost("PAYMENT_REQUEST_REMINDER");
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
        sendDataToPos(MPOSRequest.paymentRequestReminder(UUID.randomUUID().toString().getBytes(), mReminderParams));
    }

    /**
     * Sleeps 200 ms and sends CommandGetStatus. Its success waits 200 ms more and calls
     * sendCommand, so the reminder is rebuilt with a new UUID. Its failure reports stage 1, status
     * 15 and an empty Bundle to the POS response listener.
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
