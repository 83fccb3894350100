/*
 * Asks the terminal to complete a transaction named by an original SID and a credential, relaying
 * to the host when the terminal asks for it. Stage 1/status 0 stores the host IP, port and CHAIN,
 * and stage 4/status 0 hands the exchange to sendDataToHost. Stage 5 with status 0 or 100 removes
 * the saved credential for the terminal from the last_tran_credential preferences and reports
 * completion. Status 0 also marks the terminal ready the first time, while status 100 is followed
 * by a new status query; other pairs go to onError.
 */
package com.fenlalio.slavesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Internal class
 *
 */
class CommandCompleteTransaction extends BaseCommand {
    private byte[] mSidOriginal;
    private String mCredential;

    public CommandCompleteTransaction(byte[] sidOriginal, String credentials) {
        super();
        // mCommand is 0, so listeners receive 0 as the command code.
        mCommand = 0;
        mSidOriginal = sidOriginal;
        // A null credential is stored as an empty string, so the request builder is given a
        // non-null value.
        mCredential = credentials == null? "" : credentials;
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
            sendDataToHost("COMPLETE_TX");

            return;
        }

        /*Stage = 5 ;  Status = 0*/
        if(stage == 5 && status == 0) {

            SharedPreferences prefs = POSHandler.getContext().getSharedPreferences("last_tran_credential", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove(Utils.getTerminalId());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            edit.apply();

            if (mCompleteListener != null) {
                mCompleteListener.onComplete(mCommand);
            }

            if (!Utils.mTerminalReady) {
                // The flag check makes onPOSReady fire only when this reply is the first to find
                // the terminal not yet ready; CommandGetStatus checks and sets the same flag.
                Utils.mTerminalReady = true;
                POSHandler.getInstance().onPOSReady();
            }


            return;
            /*Stage = 5 ;  Status = 100;*/
        } else if(stage == 5 && status == 100) {
            SharedPreferences prefs = POSHandler.getContext().getSharedPreferences("last_tran_credential", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove(Utils.getTerminalId());
            edit.apply();

            if (mCompleteListener != null) {
                mCompleteListener.onComplete(mCommand);
            }

            // The follow-up status query has no listener, so its result shows up only through the
            // TerminalData updates and POSHandler callbacks that CommandGetStatus makes.
            sendGetStatusCommand();

            return;
        }

        onError(stage, status);
    }

    @Override
    public void sendCommand() {
        super.sendCommand();

        sendDataToPos(MPOSRequest.completeTransaction(UUID.randomUUID().toString().getBytes(),
                mSidOriginal, mCredential));
    }

    /***
     * Requests the terminal status after a short delay.
     *
     *
     */
    private void sendGetStatusCommand() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        new CommandGetStatus().sendCommand();
    }
}
