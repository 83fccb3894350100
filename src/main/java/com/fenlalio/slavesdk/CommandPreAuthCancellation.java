/*
 * Runs a preauthorization cancellation with the POS, reacting to each reply's stage and status.
 * Stage 1 with status 0 stores the host IP, port and chain. Stage 1 with status 20 polls the
 * device status and resends the request. Stage 4 with status 0 forwards to the host under
 * "CANCEL_PREAUTH". Stage 5 with status 0 or 22 calls the complete listener, and every other pair
 * goes to onError.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

/**
 * Preauthorization cancellation command
 */
class CommandPreAuthCancellation extends BaseCommand {


    private PreauthorizationCancellationParams mPreauthCancellationParams;
    private TransactionData mTransactionData;

    public CommandPreAuthCancellation(PreauthorizationCancellationParams params) {
        mCommand = POSHandler.COMMAND_PREAUTH_CANCELLATION;
        mPreauthCancellationParams = params;
    }

    @Override
    public void processResponse() {
        // Parsing needs both fields to hold decimal text, otherwise parseInt throws before any
        // branch.
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        if (stage == 1 && status == 0) {
            // No listener fires here, and completion waits for stage 5.
            mHostIP = new String(mMPOSResponse.getResponse("IP"));
            mHostPort = new String(mMPOSResponse.getResponse("PORT"));
            mChain = mMPOSResponse.getResponse("CHAIN");
        } else if (stage == 1
                && status == 20) {
            sendGetStatusCommand();
        } else if (stage == 4 && status == 0) {
            sendDataToHost("CANCEL_PREAUTH");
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
        // The params given to the constructor go into every send, each with a fresh random UUID
        // identifier.
        sendDataToPos(MPOSRequest.preauthCancellation(UUID.randomUUID().toString().getBytes(), mPreauthCancellationParams));
    }


    /**
     * Pauses 200 ms and runs CommandGetStatus. When it completes, the helper pauses another 200 ms
     * and calls sendCommand to retry the cancellation. When it fails, the POS response listener is
     * given stage 1, status 15 and an empty Bundle instead of the poll's codes.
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
