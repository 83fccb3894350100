/*
 * Sends receipt text to the POS to be printed and reports success through the complete listener. A
 * stage-1 status-0 reply also clears the shared Utils.mTransactionInProgress flag. A stage-5
 * status-0 reply reports completion without touching that flag, and anything else goes to onError.
 */
package com.fenlalio.slavesdk;

import java.util.UUID;

class CommandPrintReceipt extends BaseCommand {

    private String mPrintData;

    public CommandPrintReceipt(ReceiptData data) {
        // The receipt text is read once here, so later changes to the ReceiptData object are not
        // sent.
        mPrintData = data.getReceiptData();
        mCommand = POSHandler.COMMAND_PRINT_RECEIPT;
    }

    @Override
    public void processResponse() {
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));
        if (stage == 1 && status == 0) {
            // Only this branch resets the global in-progress flag, before the listener is called.
            Utils.mTransactionInProgress = false;
            if (mCompleteListener != null) {
                mCompleteListener.onComplete(mCommand);
            }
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
        sendDataToPos(MPOSRequest.print(UUID.randomUUID().toString().getBytes(), mPrintData));
    }
}
