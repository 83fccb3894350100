/*
 * Carries a refund through the POS and then asks the device to clear the transaction. Stage 1 with
 * status 0 stores the host IP, port and chain, and stage 1 with status 20 polls the status and
 * resends. Stage 4 with status 0 passes "REFUND" to the host. Stage 5 with status 0 or 22 stores
 * the credential, sends CommandCompleteTransaction and notifies the complete listener. Any other
 * pair goes to onError.
 */
package com.fenlalio.slavesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

class CommandRefund extends BaseFinancialCommand {

    private RefundParams mRefundParams;

    public CommandRefund(RefundParams refundParams) {
        mCommand = POSHandler.COMMAND_REFUND;
        mRefundParams = refundParams;
        // When an e-receipt is chosen, useOnlineReceipt becomes true and the receipt setting is
        // switched to do-not-print. mRefundParams is the caller's own object, so the caller sees
        // that change.
        useOnlineReceipt = mRefundParams.getReceiptConfiguration() == POSHandler.RECEIPT_E_RECEIPT;
        if(useOnlineReceipt){
            mRefundParams.setReceiptConfiguration(POSHandler.RECEIPT_DO_NOT_PRINT);
        }
    }

    @Override
    public void processResponse() {
        // parseInt needs decimal text in both fields, and a bad value throws before any branch
        // runs.
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));
        if (stage == 1 && status == 0) {
            mHostIP = new String(mMPOSResponse.getResponse("IP"));
            mHostPort = new String(mMPOSResponse.getResponse("PORT"));
            mChain = mMPOSResponse.getResponse("CHAIN");
        } else if (stage == 1
                && status == 20) {
            sendGetStatusCommand();
        } else if (stage == 4 && status == 0) {
            sendDataToHost("REFUND");
        } else if (stage == 5 && (status == 0 || status == 22)) {
            // Saved in private preferences under the terminal ID. A later refund or purchase on
            // the same terminal overwrites the value, and apply() finishes the disk write
            // asynchronously.
            SharedPreferences prefs = POSHandler.getContext().getSharedPreferences("last_tran_credential", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString( Utils.getTerminalId(), mCredential);
            editor.apply();
            // The clearing command is sent before the complete listener is called. Its outcome
            // reaches POSHandler through onTranCleared rather than through this command's
            // listeners.
            sendCompleteTransactionCommand();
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
        sendDataToPos(MPOSRequest.refund(UUID.randomUUID().toString().getBytes(), mRefundParams));
    }

    /**
     * Sleeps 200 ms, runs CommandGetStatus, and after its success sleeps 200 ms more and resends
     * the refund with a new UUID. A failed poll reports stage 1, status 15 and an empty Bundle to
     * the POS response listener.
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

    /**
     * Uses the SID from the current stage-5 response together with mCredential. It reports 0 on
     * success, or on failure the info status that POSInfoMessages derives from stage, status and
     * command id, to POSHandler.onTranCleared.
     */
    private void sendCompleteTransactionCommand() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        byte[] sId = mMPOSResponse.getResponse("SID");
        CommandCompleteTransaction c = new CommandCompleteTransaction(sId, mCredential);
        c.setCompleteListener(new CompleteListener() {
            @Override
            public void onComplete(int command) {
                POSHandler.getInstance().onTranCleared(0);
            }

            @Override
            public void onError(int stage, int status, int commandID) {
                POSHandler.getInstance().onTranCleared(POSInfoMessages.getMessage(stage, status, commandID).getInfoStatus());
            }
        });
        c.sendCommand();
    }


}
