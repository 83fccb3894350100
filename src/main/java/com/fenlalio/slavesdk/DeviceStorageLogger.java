/*
 * Holds a log file name constant and a static log method that takes a string.
 */
package com.fenlalio.slavesdk;

class DeviceStorageLogger
{

	private static final String FILENAME = "dataLog.txt";

	public static void log(String data)
	{
	}
}
