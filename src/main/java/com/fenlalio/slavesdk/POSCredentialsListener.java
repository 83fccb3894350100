package com.fenlalio.slavesdk;

/**
 * Listener used to implement custom interface for entering credentials by the tablet user.
 */
public interface POSCredentialsListener {

	/**
	 * Invoked when credentials are requested.
	 * 
	 * @param credentialsListener - an instance of the CredentialsListener
	 */
	public abstract void askForCredentials(CredentialsListener credentialsListener);

}
