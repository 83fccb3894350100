/*
 * Runs a preauthorization completion with the POS, stage by stage. Stage 1 with status 0 records
 * the host IP, port and chain. Stage 1 with status 20 polls the status and then resends. Stage 4
 * with status 0 sends the exchange to the host as "COMPLETE_PREAUTH". Stage 5 with status 0 or 22
 * notifies the complete listener, and other combinations go to onError.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

/**
 * Preauthorization completion command
 */
class CommandPreAuthCompletion extends BaseCommand {


    private PreauthorizationCompletionParams mCompletionParams;
    private TransactionData mTransactionData;

    public CommandPreAuthCompletion(PreauthorizationCompletionParams params) {
        mCommand = POSHandler.COMMAND_PREAUTH_COMPLETION;
        mCompletionParams = params;
    }

    @Override
    public void processResponse() {
        // STATUS and STAGE must hold decimal text, or parseInt throws and no branch runs.
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        if (stage == 1 && status == 0) {
            // These fields are only stored here, and the command keeps waiting for stage 4 and
            // stage 5 replies.
            mHostIP = new String(mMPOSResponse.getResponse("IP"));
            mHostPort = new String(mMPOSResponse.getResponse("PORT"));
            mChain = mMPOSResponse.getResponse("CHAIN");
        } else if (stage == 1
                && status == 20) {
            sendGetStatusCommand();
        } else if (stage == 4 && status == 0) {
            sendDataToHost("COMPLETE_PREAUTH");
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
        sendDataToPos(MPOSRequest.preauthCompletion(UUID.randomUUID().toString().getBytes(), mCompletionParams));
    }


    /**
     * Sleeps 200 ms before the poll and another 200 ms before the resend. The retried request
     * carries the same params but a new UUID. A failed poll is reported as stage 1, status 15 with
     * an empty Bundle.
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
