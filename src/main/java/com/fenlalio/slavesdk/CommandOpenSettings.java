/*
 * Sends an open-settings request to the POS and reacts to the stage and status codes in each
 * reply. A stage-1 status-20 reply starts a status poll, and when the poll succeeds the request is
 * sent again. A stage-5 status-0 reply notifies the complete listener, and every other pair goes
 * to onError.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.net.Socket;
import java.util.UUID;

class CommandOpenSettings extends BaseCommand {

    private Socket mHostSocket;
    private boolean mWaitHost = false;

    public CommandOpenSettings() {
        mCommand = POSHandler.COMMAND_OPEN_SETTINGS;
    }

    @Override
    public void processResponse() {
        // STATUS and STAGE arrive as bytes holding decimal text. A missing or non-numeric field
        // makes parseInt throw before any branch is chosen.
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        if (stage == 1 && status == 20) {
            sendGetStatusCommand();
        } else if (stage == 5 && status == 0) {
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
        // The identifier is the 36-character text of a random UUID, so each send, including every
        // retry, carries a new one.
        sendDataToPos(MPOSRequest.openSettings(UUID.randomUUID().toString().getBytes()));
    }

    /**
     * Blocks for 200 ms and then runs CommandGetStatus. On success it waits another 200 ms and
     * calls sendCommand again. On failure the POS response listener gets stage 1, status 15 and an
     * empty Bundle, not the poll's own codes.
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
