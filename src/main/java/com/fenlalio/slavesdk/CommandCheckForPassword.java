package com.fenlalio.slavesdk;

import java.util.UUID;

/**
 * Asks the terminal whether a transaction type needs the merchant password (CHECK_FOR_PASSWORD).
 * Stage 5 status 0 means no password is needed; status 51 (password required) and any other
 * answer go to the error path, which POSInfoMessages turns into the info status.
 */
class CommandCheckForPassword extends BaseCommand {
    private final TransactionData.TransactionType mTransactionType;

    public CommandCheckForPassword(TransactionData.TransactionType transactionType) {
        super();
        mCommand = POSHandler.COMMAND_CHECK_FOR_PASSWORD;
        mTransactionType = transactionType;
    }

    @Override
    public void processResponse() {
        int status = Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        if (stage == 5 && status == 0) {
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
        sendDataToPos(MPOSRequest.checkForPassword(UUID.randomUUID().toString().getBytes(), mTransactionType.getValue()));
    }
}
