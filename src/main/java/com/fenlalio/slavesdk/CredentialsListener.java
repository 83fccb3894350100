/*
 * Declares a single callback that receives a serial number string.
 */
package com.fenlalio.slavesdk;

public interface CredentialsListener
{
	void onCredentialsSet(String serialNumber);
}
