/*
 * Queries the terminal status and turns the reply into shared TerminalData, the protocol version,
 * printer flags and follow-up commands. Each reply first clears the activated and update flags,
 * and then one STAGE/STATUS branch applies. Stage 1 with status 0 or 38 records only the protocol
 * version. Stage 5/status 20 completes a pending transaction with the saved credential, and stage
 * 5/status 36 sends a deactivation and reports an error. Stage 5 with status 0, 34 or 26 copies
 * terminal and merchant fields and marks the terminal activated, and status 25 marks it not
 * activated. Printer presence is read after the branch.
 */
package com.fenlalio.slavesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Internal class
 *
 */
class CommandGetStatus extends BaseCommand {
    private UUID mSID = null;
    private byte[] mSIDOriginal;

    public CommandGetStatus() {
        super();
        mCommand = 0;
    }

    @Override
    public void processResponse() {
        int status =  Integer.parseInt(new String(mMPOSResponse.getResponse("STATUS")));
        int stage = Integer.parseInt(new String(mMPOSResponse.getResponse("STAGE")));

        // Resetting these flags before branching means only the branches that set them again leave
        // the terminal activated or needing an update; for example, a stage 1/status 0 reply
        // leaves activated false.
        TerminalData.setActivated(false);
        TerminalData.setUpdateRequired(false);
        TerminalData.setUpdateOptional(false);

        /*Stage = 1 ;  Status = 0*/
        if(stage == 1 && status == 0) {
            if (mMPOSResponse.hasResponse("CURRENT_VERSION") ) {
                // CURRENT_VERSION takes precedence, and VERSION is used only when CURRENT_VERSION
                // is absent.
                IPProtocol.PROTOCOL_VERSION = new String(mMPOSResponse.getResponse("CURRENT_VERSION"));
            } else {
                IPProtocol.PROTOCOL_VERSION = new String(mMPOSResponse.getResponse("VERSION"));
            }

            /*Stage = 1 ;  Status = 38*/
        } else if(stage == 1 && status == 38) {
            if (mMPOSResponse.hasResponse("CURRENT_VERSION") ) {
                IPProtocol.PROTOCOL_VERSION = new String(mMPOSResponse.getResponse("CURRENT_VERSION"));
            } else {
                IPProtocol.PROTOCOL_VERSION = new String(mMPOSResponse.getResponse("VERSION"));
            }

            /*Stage = 5 ;  Status = 20*/
        } else if(stage == 5 && status == 20) {
            // The pending transaction is finished by a nested CommandCompleteTransaction, whose
            // outcome is forwarded to this command's completion listener.
            sendCompleteTransactionCommand();

            /*Stage = 5 ;  Status = 36*/
        } else if(stage == 5 && status == 36) {
            // Deactivation is sent with no listener; this command then reports the reply as an
            // error.
            sendDeactivationCommand();
            onError(stage, status);

            /*Stage = 5 ;  Status = 0 or 34*/
        } else if((stage == 5 && status == 0) ||
                (stage == 5 && status == 34) ) {

            // Stored for getmSIDOriginal; the stage 5/status 20 path also overwrites it.
            mSIDOriginal = mMPOSResponse.getResponse("SID_ORIGINAL");

            // These keys are read without a presence check; only LOGO_TYPE and LOGO_GUID are
            // treated as optional.
            TerminalData.setTID(new String(mMPOSResponse.getResponse("TERMINAL_ID")));
            TerminalData.setCurrencyCode(new String(mMPOSResponse.getResponse("CURRENCY")));
            TerminalData.setCurrencyName(new String(mMPOSResponse.getResponse("CURRENCY_NAME")));
            TerminalData.setLastStan(new String(mMPOSResponse.getResponse("STAN")));
            TerminalData.setMID(new String(mMPOSResponse.getResponse("MERCHANT_ID")));
            TerminalData.setAddressLine1(new String(mMPOSResponse.getResponse("MERCHANT_AL1")));
            TerminalData.setAddressLine2(new String(mMPOSResponse.getResponse("MERCHANT_AL2")));
            TerminalData.setCustomReceiptRow1(new String(mMPOSResponse.getResponse("CUSTOM_ROW1")));
            TerminalData.setCustomReceiptRow2(new String(mMPOSResponse.getResponse("CUSTOM_ROW2")));
            TerminalData.setBillingDescriptor(new String(mMPOSResponse.getResponse("MERCHANT_NAME")));
            TerminalData.setTerminalName(new String(mMPOSResponse.getResponse("TERMINAL_NAME")));
            TerminalData.setConfigLogo(new String(mMPOSResponse.getResponse("CONFIG_LOGO")));
            TerminalData.setSerialNumber(new String(mMPOSResponse.getResponse("SN")));
            if (mMPOSResponse.hasResponse("LOGO_TYPE")) {
                // A present LOGO_TYPE must be decimal text, or parseInt throws and the rest of
                // processResponse, including the printer check, is skipped.
                TerminalData.setLogoType(Integer.parseInt(new String(mMPOSResponse.getResponse("LOGO_TYPE"))));
            }
            if (mMPOSResponse.hasResponse("LOGO_GUID")) {
                TerminalData.setLogoGuid(new String(mMPOSResponse.getResponse("LOGO_GUID")));
            }

            TerminalData.setActivated(true);
            // Only status 34 flags an optional update; status 0 leaves it false from the reset
            // above.
            TerminalData.setUpdateOptional(status == 34);

            // onPOSReady fires only when this reply flips the shared ready flag from false, so
            // repeated status queries do not repeat it.
            if (!Utils.mTerminalReady) {
                Utils.mTerminalReady = true;
                POSHandler.getInstance().onPOSReady();
            }

            // The completion listener is called before the data listener, so a command waiting on
            // this query resends before onPOSDataReceived runs.
            if (mCompleteListener != null) {
                mCompleteListener.onComplete(mCommand);
            }

            if (POSHandler.getInstance().getPOSDataListener() != null) {
                POSHandler.getInstance().getPOSDataListener().onPOSDataReceived();
            }

            /*Stage = 5 ;  Status = 26*/
        } else if(stage == 5 && status == 26) {

            // Status 26 copies the same fields as the 0/34 branch plus an optional LAST_TX_TYPE,
            // but it sets update required instead of optional and leaves the ready flag untouched.
            mSIDOriginal = mMPOSResponse.getResponse("SID_ORIGINAL");

            TerminalData.setTID(new String(mMPOSResponse.getResponse("TERMINAL_ID")));
            TerminalData.setCurrencyCode(new String(mMPOSResponse.getResponse("CURRENCY")));
            TerminalData.setCurrencyName(new String(mMPOSResponse.getResponse("CURRENCY_NAME")));
            TerminalData.setLastStan(new String(mMPOSResponse.getResponse("STAN")));
            TerminalData.setMID(new String(mMPOSResponse.getResponse("MERCHANT_ID")));
            TerminalData.setAddressLine1(new String(mMPOSResponse.getResponse("MERCHANT_AL1")));
            TerminalData.setAddressLine2(new String(mMPOSResponse.getResponse("MERCHANT_AL2")));
            TerminalData.setCustomReceiptRow1(new String(mMPOSResponse.getResponse("CUSTOM_ROW1")));
            TerminalData.setCustomReceiptRow2(new String(mMPOSResponse.getResponse("CUSTOM_ROW2")));
            TerminalData.setBillingDescriptor(new String(mMPOSResponse.getResponse("MERCHANT_NAME")));
            TerminalData.setTerminalName(new String(mMPOSResponse.getResponse("TERMINAL_NAME")));
            TerminalData.setConfigLogo(new String(mMPOSResponse.getResponse("CONFIG_LOGO")));
            TerminalData.setSerialNumber(new String(mMPOSResponse.getResponse("SN")));
            if (mMPOSResponse.hasResponse("LOGO_TYPE")) {
                TerminalData.setLogoType(Integer.parseInt(new String(mMPOSResponse.getResponse("LOGO_TYPE"))));
            }
            if (mMPOSResponse.hasResponse("LOGO_GUID")) {
                TerminalData.setLogoGuid(new String(mMPOSResponse.getResponse("LOGO_GUID")));
            }

            if (mMPOSResponse.hasResponse("LAST_TX_TYPE")) {
                TerminalData.setLastTransactionType(new String(mMPOSResponse.getResponse("LAST_TX_TYPE")));
            }

            TerminalData.setActivated(true);
            TerminalData.setUpdateRequired(true);

            if (mCompleteListener != null) {
                mCompleteListener.onComplete(mCommand);
            }

            if (POSHandler.getInstance().getPOSDataListener() != null) {
                POSHandler.getInstance().getPOSDataListener().onPOSDataReceived();
            }

        } else if (status == 25) {
            // Status 25 is matched on any stage, because the stage-specific branches above are
            // tried first; data listeners are notified even though the reply is then reported as
            // an error.
            TerminalData.setActivated(false);

            if (POSHandler.getInstance().getPOSDataListener() != null) {
                POSHandler.getInstance().getPOSDataListener().onPOSDataReceived();
            }

            onError(stage, status);

        } else {
            onError(stage, status);
        }


        try { // PRINTER may be absent from the response
            // Any exception here, such as a non-numeric value, is swallowed and leaves the
            // previous printer flags in place; 0 means no printer and any other number means a
            // printer is present.
            if (Integer.parseInt(new String(mMPOSResponse.getResponse("PRINTER"))) == 0) {
                UsbHandlers.getHandler().setHasPrinter(false);
                ListenMPOSConnection.getInstance().mHasPrinter = false;
            } else {
                UsbHandlers.getHandler().setHasPrinter(true);
                ListenMPOSConnection.getInstance().mHasPrinter = true;
            }
        }catch (Exception e){

        }

    }

    @Override
    public void sendCommand() {
        super.sendCommand();

        // The SID is created once and reused if this same object is sent again, whereas the other
        // commands here make a new UUID on every send.
        if (mSID == null) {
            mSID = UUID.randomUUID();
        }

        sendDataToPos(MPOSRequest.getStatus(mSID.toString().getBytes()));
    }

    /***
     * Completes the pending transaction using the credential saved for the terminal.
     *
     *
     */
    private void sendCompleteTransactionCommand() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // call to CommandCompleteTransaction
        mSIDOriginal = mMPOSResponse.getResponse("SID_ORIGINAL");

        // The credential is looked up by the TERMINAL_ID in this reply; if nothing was saved, the
        // empty default is passed on.
        SharedPreferences prefs = POSHandler.getContext().getSharedPreferences("last_tran_credential", Context.MODE_PRIVATE);
        String credential = prefs.getString(new String(mMPOSResponse.getResponse("TERMINAL_ID")), "");

        CommandCompleteTransaction command = new CommandCompleteTransaction(mSIDOriginal, credential);
        // The nested command shares this command's response listener but gets its own completion
        // listener, which forwards to this one.
        command.setPosResponseListener(mPosResponseListener);
        command.setCompleteListener(new CompleteListener() {
            @Override
            public void onError(int stage, int status, int errorCode) {
                if (mCompleteListener != null) {
                    mCompleteListener.onError(stage, status, errorCode);
                }
            }

            @Override
            public void onComplete(int command) {
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete(mCommand);
                }
            }
        });
        command.sendCommand();
    }

    /***
     * Sends the deactivation command after a short delay.
     *
     *
     */
    private void sendDeactivationCommand() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        new CommandDeactivate().sendCommand();
    }

    /**
     * Returns null until a reply has gone through a branch that sets it.
     */
    public byte[] getmSIDOriginal() {
        return mSIDOriginal;
    }
}
