package com.fenlalio.slavesdk;

/**
 * This will notify the merchant that the POS is ready
 */

public interface POSReadyListener {

	/**
	 * Invoked when the POS is ready
	 *
	 */
	public abstract void onPOSReady();
}
