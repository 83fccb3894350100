package com.fenlalio.slavesdk;

/**
 * This will notify the merchant that the POS has received the data
 */

public interface POSDataListener {

	/**
	 * Invoked when the POS data has been received
	 *
	 */
	public abstract void onPOSDataReceived();
}
