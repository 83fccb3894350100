/*
 * Runs a gift card activation for an amount and a currency on the terminal, relaying to the host
 * at stage 4. Stage 1/status 0 stores the host details, and stage 1/status 20 runs a status query
 * and then resends. Stage 5 with status 0 or 22 starts a CommandCompleteTransaction for the
 * reply's SID and then reports completion. The result of that completion step goes to
 * POSHandler.onTranCleared: 0 on success, or the info status from POSInfoMessages on error. Other
 * pairs go to onError.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;

import java.util.UUID;

class CommandGiftcardActivation extends BaseFinancialCommand {
    private String mAmount;
    private String mCurrencyIso;
    private boolean mFixedPinpad;

    public CommandGiftcardActivation(String amount, String currencyIso, int receiptMode, boolean fixedPinpad) {
        super();

        mCommand = POSHandler.COMMAND_GIFTCARD_ACTIVATION;

        mAmount = amount;
        mCurrencyIso = currencyIso;
        mFixedPinpad = fixedPinpad;
        // Only receipt mode 4 turns on the online receipt flag; every other mode leaves it false.
        useOnlineReceipt = (receiptMode == 4);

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
            sendDataToHost("GIFTCARD_ACTIVATION");

            return;
        }

        /*Stage = 5 ;  Status = 0 or 22*/
        if(stage == 5 && (status == 0 || status == 22)) {
            // The completion step runs before the listener, so its 200 ms pause and request happen
            // before onComplete is reported.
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

        // The amount and currency text and the fixed-pinpad flag go into the request unchanged,
        // and each send carries a new random UUID.
        sendDataToPos(MPOSRequest.giftcardActivation(UUID.randomUUID().toString().getBytes(), mAmount, mCurrencyIso, mFixedPinpad));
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
                    // A failed status query is reported as this command with stage 1 and status
                    // 15.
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

                sendCommand();
            }
        });

        getStatusCommand.sendCommand();
    }

    /***
     * Completes the transaction and reports the result through onTranCleared.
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

        // mCredential is passed as is; CommandCompleteTransaction turns null into an empty string.
        final CommandCompleteTransaction command = new CommandCompleteTransaction(sid, mCredential);

        command.setCompleteListener(new CompleteListener() {
            @Override
            public void onError(int stage, int status, int errorCode) {
                // An error from the completion step is turned into an info status for
                // onTranCleared, and this command's own completion listener is not told.
                POSHandler.getInstance().onTranCleared(POSInfoMessages.getMessage(stage, status, errorCode).getInfoStatus());
            }

            @Override
            public void onComplete(int command) {
                POSHandler.getInstance().onTranCleared(0);
            }
        });

        command.sendCommand();
    }
}
