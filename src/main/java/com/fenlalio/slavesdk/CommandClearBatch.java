/*
 * Sends a clear-batch request to the terminal and interprets each reply by its STAGE and STATUS
 * pair. A stage 1/status 20 reply starts a status query; once that query completes, the same
 * request is sent again after a 200 ms pause. Stage 5/status 0 reports completion, and any other
 * pair goes to onError. The retry reuses this object, so mCommand and the listeners stay the same
 * across attempts.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.net.Socket;
import java.util.UUID;

/**
 * Internal class
 *
 */
class CommandClearBatch extends BaseCommand {
    private Socket mHostSocket;
    private boolean mWaitHost = false;

    public CommandClearBatch() {
        super();
        mCommand = POSHandler.COMMAND_CLEAR_BATCH;
    }


    @Override
    public void processResponse() {
        // Both values are read as decimal text, so a non-numeric STATUS or STAGE makes parseInt
        // throw before any branch runs.
        int status =  Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        /*Stage = 1 ;  Status = 20*/
        if(stage == 1 && status == 20) {
            sendGetStatusCommand();
            return;
        }

        /*Stage = 5 ;  Status = 0*/
        if(stage == 5 && status == 0) {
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

        // Each attempt, including a retry, sends the bytes of a new random UUID string.
        sendDataToPos(MPOSRequest.clearBatch(UUID.randomUUID().toString().getBytes()));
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
                    // A failed status query is reported to the response listener as this command
                    // with stage 1, status 15 and an empty bundle, whatever the query's own stage
                    // and status were.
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

                // Resends the original request, so a terminal that keeps answering stage 1/status
                // 20 keeps repeating the query-and-resend cycle, with no limit in this class.
                sendCommand();
            }
        });

        getStatusCommand.sendCommand();
    }

}
