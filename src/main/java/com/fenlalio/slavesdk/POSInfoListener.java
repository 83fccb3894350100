package com.fenlalio.slavesdk;

import android.os.Bundle;

/**
 * This is the default SDK interface and has to be set in Activity or Fragment. It shows the status of the initialization and all initiated payment actions.
 */

public interface POSInfoListener {

	/**
	 * Invoked every time a state of operation changes with all detail information.
	 *
	 * @param operation The type of operation
	 * @param status The status code
	 * @param description The description of the status
	 * @param data The data if any
	 */
	public abstract void onPOSInfoReceived(int operation, int status, String description, Bundle data);


	/**
	 * Invoked when a payment transaction is completed and gets details about it.
	 * 
	 * 
	 * @param transactionData TransactionData The abstraction of transaction data which can be used in extended models
	 */
	public abstract void onTransactionComplete(TransactionData transactionData);


}
