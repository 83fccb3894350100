/*
 * Deactivates the terminal through an exchange driven by the terminal's STAGE and STATUS replies.
 * Stage 1/status 0 records the host IP, port and CHAIN; stage 4/status 0 relays to the host; stage
 * 5/status 0 reports completion. Stage 1/status 20 runs a status query and, when the query
 * completes, resends this same request after 200 ms; a failed query is reported as stage 1/status
 * 15. Any other pair goes to onError.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

/**
 * Internal class
 *
 */
class CommandDeactivate extends BaseCommand {

    public CommandDeactivate() {
        super();
        mCommand = POSHandler.COMMAND_DEACTIVATE;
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
        }

        /*Stage = 4 ;  Status = 0*/
        if(stage == 4 && status == 0) {
            sendDataToHost("DEACTIVATE");
            return;
        }

        /*Stage = 5 ;  Status = 0*/
        if(stage == 5 && status == 0) {
            if (mCompleteListener != null) {
                mCompleteListener.onComplete(mCommand);
            }

            return;
        }

        // The pairs tested here are all distinct, so putting this check after the success branches
        // does not change which branch runs.
        if (stage == 1 && status == 20) {
            sendGetStatusCommand();
            return;
        }

        onError(stage, status);
    }

    @Override
    public void sendCommand() {
        super.sendCommand();

        // Every send, including a retry, carries a new random UUID.
        sendDataToPos(MPOSRequest.deactivate(UUID.randomUUID().toString().getBytes()));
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
                    // A status-query error is reported as this command with stage 1 and status 15,
                    // discarding the query's own codes.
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

                // Resends through this object's own sendCommand, and there is no retry count.
                sendCommand();
            }
        });
        getStatusCommand.sendCommand();
    }

}
