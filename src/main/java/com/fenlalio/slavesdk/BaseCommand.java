/*
 * Base class for terminal commands. It frames each MPOSRequest with a length prefix and writes it
 * over Bluetooth or USB, giving each request three send attempts; on USB, each failed attempt is
 * followed by up to three reconnect requests. It can relay the last terminal reply to the host
 * through IPAYHostCommunication and pass the host's answer back to the terminal as a stage-4
 * request. Each terminal response is parsed into a Bundle for the PosResponseListener, which may
 * also get a transaction-complete callback. The shared Utils.mTransactionInProgress flag is then
 * cleared when the exchange has ended, or a timeout timer is armed otherwise.
 */
package com.fenlalio.slavesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

abstract class BaseCommand {
	/**
	 * Timeout-driven resends; the timer resends only while this is below 2, and nothing in this
	 * class resets it.
	 */
	private int mResentCount = 0;
	protected int mCommand;
	protected CompleteListener mCompleteListener;
	protected PosResponseListener mPosResponseListener;
	protected MPOSResponse mMPOSResponse = null;
	/**
	 * Send attempts for the current request; sendDataToPos resets it and tryToSend stops after
	 * three.
	 */
	private int triesToResend = 0;
	/**
	 * USB connect requests made in the current reconnect loop; reset before each loop starts.
	 */
	private int triesToReconnect = 0;

	protected String mHostIP;
	protected String mHostPort;
	protected byte[] mChain;
	private Timer mTimer;
	/**
	 * Milliseconds; replaced by the terminal's TIMEOUT value (given in seconds) when one is sent.
	 */
	private int mTimeout = 15000;

	public void setCompleteListener(CompleteListener completeListener) {
		mCompleteListener = completeListener;
	}

	public void setPosResponseListener(PosResponseListener posResponseListener) {
		mPosResponseListener = posResponseListener;
	}

	protected void sendDataToPos(final MPOSRequest mposRequest) {
		// Resetting here gives each new request its own three attempts, while retries from the
		// reconnect loop keep counting up.
		triesToResend = 0;
		tryToSend(mposRequest);
		
	}
		private void tryToSend(final MPOSRequest mposRequest){
			// Counter goes 0→1 on the first call and 2→3 on the third, so a fourth call reaches
			// the failure branch.
			if (triesToResend < 3) {
				triesToResend++;
				try {
					sendData(mposRequest);
				} catch (Exception e) {
					// On Bluetooth the request is not retried here: stage 1 status 15 is reported
					// and a device reconnect is posted to the main thread.
					if (POSHandler.getConnectionType().equals(ConnectionType.BLUETOOTH)) {
						if (mPosResponseListener != null)
							mPosResponseListener.onResponse(mCommand, 1, 15, new Bundle());
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								POSHandler.getInstance().connectDevice(POSHandler.getContext());
							}
						});
					}else{
					 // retry over USB after 1s
					 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					        @Override
					        public void run() {
					       	// Each failed USB send gets a fresh set of three connect requests.
					       	triesToReconnect = 0; 
					       	reconectLoop(mposRequest);
					        }
					 }, 1000);
					}
				}
			}else{
				Logger.log("FAIL SEND", "3 TIMES FAIL TO SEND");
				// Clearing the shared flag marks the transaction as ended before the failure is
				// reported.
				Utils.mTransactionInProgress = false;
				if (mPosResponseListener != null)
					mPosResponseListener.onResponse(mCommand, 1, 15, new Bundle());
			}
		}
			
		/**
		 * Resends if USB is connected, otherwise allows up to 3 connect requests. Each connect callback
		 * re-enters this method 100 ms later on the main thread.
		 */
		private void reconectLoop(final MPOSRequest mposRequest){
			// A resend from here goes through tryToSend, so it still counts against the
			// three-attempt limit.
			if (UsbHandlers.getHandler().isConnected())
			{
				Logger.log("FAIL SEND", "TRYING TO SEND AGAIN, TRIES = " + triesToReconnect);
				tryToSend(mposRequest);
				return;
			}
			if(triesToReconnect >= 3) {
					Logger.log("FAIL SEND", "3 TIMES FAIL TO CONNECT");
					Utils.mTransactionInProgress = false;
					if (mPosResponseListener != null)
						mPosResponseListener.onResponse(mCommand, 1, 15, new Bundle());
				}else {
					UsbHandlers.getHandler().connect(new Runnable() {
						@Override
						public void run() {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									reconectLoop(mposRequest);
								}
							}, 100);
						}
					});
					// Counted after the request is made; once it reaches 3, the next re-entry
					// without a link reports failure instead of connecting again.
					triesToReconnect++;
				}
			}
		
		private void sendData(MPOSRequest mposRequest) throws Exception {
			try {
				if (POSHandler.getConnectionType().equals(ConnectionType.BLUETOOTH)) {
					// Registers this command with the active link's communication object before
					// anything is written.
					ListenMPOSConnection.getInstance().getIppSlaveCommunication().setCommand(this);
				}else {
					UsbHandlers.getHandler().getIPPSlaveCommunication().setCommand(this);
				}
			byte[] requestBytes = mposRequest.toBytes();
			// The length counts the two prefix bytes: a 298-byte request gives 300, stored as 0x01
			// then 0x2C; only the low 16 bits are kept.
			int length = requestBytes.length + 2;
			byte[] buffer = new byte[length];

			// two-byte big-endian length prefix
			buffer[0] = (byte) (length >> 8);
			buffer[1] = (byte) length;

			System.arraycopy(requestBytes, 0, buffer, 2, requestBytes.length);

			Logger.printRequest(buffer, length);

			if (POSHandler.getConnectionType().equals(ConnectionType.BLUETOOTH)) {
				ListenMPOSConnection.getInstance().write(buffer);
			} else {
				UsbHandlers.getHandler().send(buffer);
			}

			} catch (IOException e) {
				// IOException is rethrown, so tryToSend treats it as a failed attempt.
				// On Bluetooth a "Broken pipe" message also resets the connection data.
				if (e.getMessage().equalsIgnoreCase("Broken pipe")) {
					if (POSHandler.getConnectionType().equals(ConnectionType.BLUETOOTH)) {
						ListenMPOSConnection.getInstance().resetData();
					}
				}
				e.printStackTrace();
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("FAIL SEND", "HANDLED");
				throw (new Exception(e.getMessage()));
			}
		}

	/**
	 * Needs mMPOSResponse from an earlier processMPOSResponse: its DATA is sent with the split
	 * mChain entries, get() waits for the host reply, and a non-null reply goes back to the
	 * terminal with this response's SID; errors are only printed.
	 */
	protected void sendDataToHost(String stage) {
		byte[] requestData = mMPOSResponse.getResponse("DATA");
		ArrayList chainMessages = Utils.splitFingerPrints(mChain);
		IPAYHostCommunication ipayHostCommunication = new IPAYHostCommunication(mHostIP, Integer.parseInt(mHostPort), requestData,
				chainMessages);
		
		ipayHostCommunication.execute();
		try {

			byte[] serverResponse = ipayHostCommunication.get();
			if (serverResponse != null)
				sendServerResponseToPos(serverResponse, stage.getBytes(), mMPOSResponse.getResponse("SID"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stage name goes into METHOD while STAGE is always 4, and the request goes through
	 * sendDataToPos with its retry rules.
	 */
	protected void sendServerResponseToPos(byte[] serverResponse, byte[] stage, byte[] sid) {
		MPOSRequest mposRequest = new MPOSRequest();
		mposRequest.addTag("PROTOCOL", "IPP".getBytes());
		mposRequest.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		mposRequest.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		mposRequest.addTag("METHOD", stage);
		mposRequest.addTag("STAGE", String.valueOf(4).getBytes());
		mposRequest.addTag("SID", sid);
		mposRequest.addTag("DATA", serverResponse);

		sendDataToPos(mposRequest);
	}

	public void processMPOSResponse(MPOSResponse mResponse) {
		mMPOSResponse = mResponse;

		// A response cancels any pending timeout before it is handled.
		stopTimer();

		// STATUS and STAGE must be decimal text; a parse failure here is not caught.
		int status = Integer.parseInt(new String(mResponse.getResponse("STATUS")));
		int stage = Integer.parseInt(new String(mResponse.getResponse("STAGE")));

		Bundle bundle = new Bundle();
		// Optional numeric tags that fail to parse are left out of the bundle.
		if (mResponse.hasResponse("AMOUNT"))
			try {
			bundle.putDouble("b_amount", Double.parseDouble(new String(mResponse.getResponse("AMOUNT"))));
			}catch (NumberFormatException e){

			}
		if (mResponse.hasResponse("CURRENCY"))
			bundle.putString("b_currency", new String(mResponse.getResponse("CURRENCY")));
		if (mResponse.hasResponse("DCC_AMOUNT"))
			try {
			bundle.putDouble("b_dcc_amount",
					Double.parseDouble(new String(mResponse.getResponse("DCC_AMOUNT"))));
			} catch (NumberFormatException e){

			}
		if (mResponse.hasResponse("DCC_CURRENCY"))
			bundle.putString("b_dcc_currency",
					new String(mResponse.getResponse("DCC_CURRENCY")));
		if (mResponse.hasResponse("DCC_EXCHANGE_RATE"))
			try {
			bundle.putDouble("b_dcc_exchange_rate",
					Double.parseDouble(new String(mResponse.getResponse("DCC_EXCHANGE_RATE"))));
			} catch (NumberFormatException e){

			}
		if (mResponse.hasResponse("DCC_USED"))
			try {
			// "1" gives true; any other number gives false.
			bundle.putBoolean("b_dcc_used",
					Integer.parseInt(new String(mResponse.getResponse("DCC_USED"))) == 1);
			} catch (NumberFormatException e){

			}
		if (mResponse.hasResponse("TRIES_LEFT"))
			try {
			bundle.putInt("b_pin_tries_left",
					Integer.parseInt(new String(mResponse.getResponse("TRIES_LEFT"))));
			}catch (NumberFormatException e){

			}

		// Every response is reported to the listener before completion handling.
		if (mPosResponseListener != null)
			mPosResponseListener.onResponse(mCommand, stage, status, bundle);

		// Example: TIMEOUT "30" sets 30000 ms for the next timer; an absent, empty or "0" value
		// keeps the previous one.
		if (mResponse.getResponse("TIMEOUT") != null
				&& mResponse.getResponse("TIMEOUT").length != 0
				&& Integer.parseInt(new String(mResponse.getResponse("TIMEOUT"))) != 0) {
			mTimeout = Integer.parseInt(new String(mResponse.getResponse("TIMEOUT"))) * 1000;
		}

		//-------GET TRANSACTION STATUS SERVICE COMMAND
		if (this instanceof CommandGetStatus && stage == 5
				&& (
				status == 0
						|| status == 34))
			if (mPosResponseListener != null) {
				// A status query finishing at stage 5 with status 0 or 34 delivers the transaction
				// data.
				TransactionData data = Utils.getTransactionData(mMPOSResponse);
				mPosResponseListener.onTransactionComplete(data);
			}
		

		//---------TRANSACTIONS COMPLETE
			if (((this instanceof CommandPurchase) || (this instanceof CommandRefund)
					|| (this instanceof CommandPreAuthCompletion) || (this instanceof CommandPreAuthCancellation)
					|| (this instanceof CommandGiftcardDeactivation) || (this instanceof CommandGiftcardActivation)
					|| (this instanceof CommandGiftcardBalanceCheck) || (this instanceof CommandPaymentRequest)
					|| (this instanceof CommandPaymentRequestReminder) || (this instanceof CommandReversal))
					&& stage == 5 && status == 0)
				if (mPosResponseListener != null) {
					// Statuses 0 and 22 both complete the transaction and call
					// notifyTransactionSuccess; status 14 below only delivers data.
					TransactionData data = Utils.getTransactionData(mMPOSResponse);
					mPosResponseListener.onTransactionComplete(data);
					notifyTransactionSuccess();
				}

			//---------TRANSACTIONS COMPLETE, STATUS 22
			if (((this instanceof CommandPurchase) || (this instanceof CommandRefund)
					|| (this instanceof CommandPreAuthCompletion) || (this instanceof CommandPreAuthCancellation)
					|| (this instanceof CommandGiftcardDeactivation) || (this instanceof CommandGiftcardActivation)
					|| (this instanceof CommandGiftcardBalanceCheck) || (this instanceof CommandPaymentRequest)
					|| (this instanceof CommandPaymentRequestReminder) || (this instanceof CommandReversal))
					&& stage == 5 && status == 22)
				if (mPosResponseListener != null) {
					TransactionData data = Utils.getTransactionData(mMPOSResponse);
					mPosResponseListener.onTransactionComplete(data);
					notifyTransactionSuccess();
				}
		//----------- STATUS 14: reported only when an approval code is present
		if (((this instanceof CommandPurchase) || (this instanceof CommandRefund)
				|| (this instanceof CommandPreAuthCompletion) || (this instanceof CommandPreAuthCancellation)
				|| (this instanceof CommandGiftcardDeactivation) || (this instanceof CommandGiftcardActivation)
				|| (this instanceof CommandGiftcardBalanceCheck) || (this instanceof CommandPaymentRequest)
				|| (this instanceof CommandPaymentRequestReminder) || (this instanceof CommandReversal))
					&& stage == 5 && status == 14)
			if (mPosResponseListener != null) {
				try {
					// Data is delivered only with a non-empty APPROVAL; any exception, such as
					// from a missing tag, is only printed.
					if (!(new String(mMPOSResponse.getResponse("APPROVAL")).isEmpty())) {
						TransactionData data = Utils.getTransactionData(mMPOSResponse);
						mPosResponseListener.onTransactionComplete(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		// Rules for ending: stage 5 always; stage 1 on any non-zero status; stage 2 unless status
		// is 0 or 6. Other responses arm a non-resending timer, e.g. stage 2 status 6.
		if (stage == 5) {
			Utils.mTransactionInProgress = false;
		} else if (stage == 1 && status != 0) {
			Utils.mTransactionInProgress = false;
		} else if (stage == 2 && status != 0
				&& status != 6) {
			Utils.mTransactionInProgress = false;
		} else if (mCommand == POSHandler.COMMAND_ACTIVATE && stage == 4
				&& status != 0) {
			Utils.mTransactionInProgress = false;
		} else if (status == 26) {
			Utils.mTransactionInProgress = false;
			sendUpdateCommand();
			// Returning skips processResponse for this response.
			return;
		} else if (mCommand == POSHandler.COMMAND_REPRINT_RECEIPT && stage == 1) {
			Utils.mTransactionInProgress = false;
		} else {
			startTimeoutTimer(false, "Terminal command: " + mCommand + "; Terminal stage: " + stage
					+ "; Terminal status:" + status);
		}

		processResponse();
	}

	/**
	 * Fires once on the Timer's own thread after mTimeout; each call cancels the previous timer
	 * first.
	 */
	private void startTimeoutTimer(final boolean resendCommandOnTimeout, final String priState) {
		stopTimer();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// If Bluetooth has dropped, the flag is cleared with no callback.
				if (POSHandler.getConnectionType().equals(ConnectionType.BLUETOOTH) && !ListenMPOSConnection.getInstance().isConnected()) {
					Utils.mTransactionInProgress = false;
					return;
				} else {
					Logger.log("TIMEOUT", "TIMEOUT OF "+(mTimeout / 1000) + " EXCEEDED");
					// At most two resends via sendCommand, which re-arms this timer; after that, a
					// still-running transaction is reported as stage 1 status -1.
					if (resendCommandOnTimeout && mResentCount < 2) {
						sendCommand();
						mResentCount++;
					} else {
						// The flag check stops a second report once another path has already ended
						// the transaction.
						if (Utils.mTransactionInProgress) {
							Utils.mTransactionInProgress = false;
			
							if (mPosResponseListener != null)
								mPosResponseListener.onResponse(mCommand, 1,
										-1, new Bundle());
						}
					}
				}
			}
		}, mTimeout);
	}

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			// Nulling lets later calls pass when no timer exists.
			mTimer = null;
		}
	}

	public abstract void processResponse();

	public void sendCommand() {
		Utils.mTransactionInProgress = true;
		// Reprint sets the flag but arms no timeout.
		if (this instanceof CommandReprintReceipt)
			return;
		startTimeoutTimer(true, "");
	}

	public void notifyTransactionSuccess() {
	}

	public void sendCancelTransactionCommand() {
		UUID s = UUID.randomUUID();
		// Only commands 1 and 2 map to a transaction type; others return without sending, and each
		// cancel carries a new random UUID.
		String transactionType = "";

		switch (mCommand) {
			case 1:
				transactionType = "PURCHASE";
				break;
			case 2:
				transactionType = "REFUND";
				break;
	
			default:
				return;
		}

		sendDataToPos(MPOSRequest.cancelTransaction(s.toString().getBytes(), transactionType.getBytes()));
	}

	private void sendUpdateCommand() {
		try {
			// Blocks the calling thread for 200 ms before the update command starts.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		new CommandUpdate().sendCommand();
	}

	public interface PosResponseListener {
		public void onResponse(int command, int stage, int status, Bundle extra);

		public void onTransactionComplete(TransactionData transactionData);

		public void askForCredentials(CredentialsListener listener);
	}

	public interface CompleteListener {
		public void onError(int command, int stage, int status);

		public void onComplete(int command);
	}

	protected void onError(int stage, int status) {
		if (mCompleteListener != null)
			mCompleteListener.onError(mCommand, stage, status);
	}
}
