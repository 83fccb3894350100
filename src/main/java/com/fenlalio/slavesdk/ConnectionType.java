/*
 * Lists two connection types, each with a numeric code string and a name, read through
 * package-private getters.
 */
package com.fenlalio.slavesdk;

public enum ConnectionType
{
	BLUETOOTH("1", "BLUETOOTH"),
	USB("2", "USB");

	private String connectionTypeCode;
	private String connectionTypeName;

	ConnectionType(String code, String name)
	{
		connectionTypeCode = code;
		connectionTypeName = name;
	}

	String getConnectionTypeCode()
	{
		return connectionTypeCode;
	}

	String getConnectionTypeName()
	{
		return connectionTypeName;
	}
}
