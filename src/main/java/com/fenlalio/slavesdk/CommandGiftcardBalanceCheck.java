/*
 * Runs a gift card balance check with a STAGE/STATUS flow. Stage 1/status 0 stores the host
 * details, stage 1/status 20 queries status and then resends, stage 4/status 0 relays to the host,
 * and stage 5 with status 0 or 22 completes the transaction and reports completion. Unlike
 * activation, the completion request here gets an empty credential and no listener, so its outcome
 * is not reported back.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

class CommandGiftcardBalanceCheck extends BaseCommand {

    public CommandGiftcardBalanceCheck() {
        super();
        mCommand = POSHandler.COMMAND_GIFTCARD_CHECK_BALANCE;
    }

    @Override
    public void processResponse() {
        int status =  Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        /*Stage = 1 ;  Status = 0*/
        if(stage == 1 && status == 0) {
            mHostIP = new String(mMPOSResponse.getResponse("IP"));
            mHostPort = new String(mMPOSResponse.getResponse("PORT"));
            mChain = mMPOSResponse.getResponse("CHAIN");

            return;
        } else if (stage == 1 && status == 20) {
            sendGetStatusCommand();
            return;
        }

        /*Stage = 4 ;  Status = 0*/
        if(stage == 4 && status == 0) {
            sendDataToHost("GIFTCARD_CHECK_BALANCE");

            return;
        }

        /*Stage = 5 ;  Status = 0 or 22*/
        if(stage == 5 && (status == 0 || status == 22)) {
            // The completion command is sent before onComplete, so the listener is delayed by at
            // least the 200 ms sleep inside it.
            sendCompleteTransactionCommand();

            if (mCompleteListener != null) {
                mCompleteListener.onComplete(mCommand);
            }

            return;
        }

        onError(stage, status);
    }

    @Override
    public void sendCommand() {
        super.sendCommand();

        sendDataToPos(MPOSRequest.checkGiftcardBalance(UUID.randomUUID().toString().getBytes()));
    }

    /***
     * Requests the terminal status and resends this command once it has been received.
     *
     *
     */
    private void sendGetStatusCommand() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        CommandGetStatus getStatusCommand = new CommandGetStatus();
        getStatusCommand.setCompleteListener(new CompleteListener() {
            @Override
            public void onError(int stage, int status, int errorCode) {
                if (mPosResponseListener != null) {
                    // A failed status query is reported as this command with stage 1, status 15
                    // and an empty bundle.
                    mPosResponseListener.onResponse(mCommand, 1, 15, new Bundle());
                }
            }

            @Override
            public void onComplete(int command) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Resends the balance request with a new UUID, so repeated stage 1/status 20
                // replies repeat the cycle.
                sendCommand();
            }
        });

        getStatusCommand.sendCommand();
    }

    /***
     * Completes the transaction after a short delay.
     *
     *
     */
    private void sendCompleteTransactionCommand() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        byte[] sid = mMPOSResponse.getResponse("SID");

        // The completion request carries an empty credential and has no listeners attached.
        new CommandCompleteTransaction(sid,"").sendCommand();
    }
}
