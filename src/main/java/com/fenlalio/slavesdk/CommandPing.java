/*
 * Sends a ping to the POS and follows the reply stages. Stage 1 with status 0 keeps the host IP,
 * port and chain. Stage 1 with status 20 polls the status and pings again, and stage 4 with status
 * 0 forwards "PING" to the host. Status 41 at any stage starts an update command. Stage 5 with
 * status 0 completes the ping, and any other pair goes to onError.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

class CommandPing extends BaseCommand {

    public CommandPing() {
        mCommand = POSHandler.COMMAND_PING;
    }

    @Override
    public void processResponse() {
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        if (stage == 1 && status == 0) {
            mHostIP = new String(mMPOSResponse.getResponse("IP"));
            mHostPort = new String(mMPOSResponse.getResponse("PORT"));
            mChain = mMPOSResponse.getResponse("CHAIN");
            // This branch only stores the host details and returns without telling any listener.
            return;
        } else if (stage == 1
                && status == 20) {
            sendGetStatusCommand();
        } else if (stage == 4 && status == 0) {
            sendDataToHost("PING");
        } else if (status == 41){
            setUpdateCommand();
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
        sendDataToPos(MPOSRequest.ping(UUID.randomUUID().toString().getBytes()));
    }

    /**
     * Waits 200 ms, then sends CommandUpdate with this ping's POS response listener. No complete
     * listener is attached, so on this path this ping's mCompleteListener is never called.
     */
    private void setUpdateCommand () {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        CommandUpdate c = new CommandUpdate();
        c.setPosResponseListener(mPosResponseListener);
        c.sendCommand();

    }

    /**
     * Waits 200 ms and polls with CommandGetStatus. Success waits 200 ms and pings again. Failure
     * reports stage 1, status 15 and an empty Bundle to the POS response listener.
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
