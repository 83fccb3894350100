/*
 * Financial-command base. When online receipts are on and POSHandler reports no printer, its
 * success hook asks the listener for a credential. It then blocks the calling thread for up to
 * POSHandler.mCompletionWaitTimeout until the callback calls notifyAll.
 */
package com.fenlalio.slavesdk;

public class BaseFinancialCommand extends BaseCommand {

	protected boolean useOnlineReceipt = false;
	protected String mCredential = null;

	@Override
	public void notifyTransactionSuccess() {
		if (useOnlineReceipt && !POSHandler.getInstance().hasPrinter()) {
			mPosResponseListener.askForCredentials(new CredentialsListener() {

				@Override
				public void onCredentialsSet(String credential) {
					mCredential = credential;
					notifyThread();
				}
			});
			// Skips waiting if the callback has already run; an interrupt sets the credential to
			// an empty string.
			if (mCredential == null) {
				try {
					synchronized (this) {
						wait(POSHandler.mCompletionWaitTimeout);// wait for
																// returning by
																// user, not
																// sdk delays
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					mCredential = "";
				}
			}
		}
	}

	private synchronized void notifyThread() {
		notifyAll();
	}

	@Override
	public void processResponse() {

	}

}
