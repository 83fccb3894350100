/*
 * Carries a purchase through the POS and then tells the device to clear it. Stage 1 replies either
 * store the host IP, port and chain (status 0) or trigger a status poll and resend (status 20).
 * Stage 4 with status 0 forwards "PURCHASE" to the host. Stage 5 with status 0 or 22 saves the
 * credential, sends CommandCompleteTransaction and then notifies the complete listener. Other
 * pairs go to onError.
 */
package com.fenlalio.slavesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

class CommandPurchase extends BaseFinancialCommand {

    private TransactionData mTransactionData;
    private PaymentParams mPaymentConfig;

    public CommandPurchase(PaymentParams paymentConfig) {
        mCommand = POSHandler.COMMAND_PURCHASE;
        mPaymentConfig = paymentConfig;
        // An e-receipt choice sets the inherited useOnlineReceipt flag, then rewrites the receipt
        // setting to do-not-print. Because mPaymentConfig is the very object the caller passed,
        // the caller's PaymentParams are changed too, and the POS is asked not to print.
        useOnlineReceipt = mPaymentConfig.getReceiptConfiguration() == POSHandler.RECEIPT_E_RECEIPT;
        if(useOnlineReceipt){
            mPaymentConfig.setReceiptConfiguration(POSHandler.RECEIPT_DO_NOT_PRINT);
        }
    }

    @Override
    public void processResponse() {
        // Both codes are parsed from decimal text bytes, and non-numeric data throws here.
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
            sendDataToHost("PURCHASE");
        } else if (stage == 5 && (status == 0 || status == 22)) {
            // The credential goes into the private "last_tran_credential" preferences keyed by
            // terminal ID, so each terminal keeps only its latest value. apply() updates memory at
            // once and writes to disk in the background.
            SharedPreferences prefs = POSHandler.getContext().getSharedPreferences("last_tran_credential", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(Utils.getTerminalId(), mCredential);
            editor.apply();
            // The clear is sent first. The complete listener runs once that clearing command's
            // sendCommand returns, which need not mean its reply has come back.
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
        sendDataToPos(MPOSRequest.purchase(UUID.randomUUID().toString().getBytes(), mPaymentConfig));
    }

    /**
     * Waits 200 ms, polls with CommandGetStatus, and on success waits 200 ms and resends the
     * purchase with a new UUID. A failed poll reports stage 1, status 15 and an empty Bundle.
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
     * Waits 200 ms, then reads SID from the same stage-5 response and sends it with mCredential to
     * clear the transaction. Success reports 0 to POSHandler.onTranCleared. Failure reports the
     * info status that POSInfoMessages maps from the stage, status and command id.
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
