package com.fenlalio.slavesdk;

/**
 * Enum of Currency. Each value holds the ISO numeric code and the name of a currency that can be used
 * for a transaction.
 */
public enum Currency
{
	HRK("191", "HRK"),
	CZK("203", "CZK"),
	DKK("208", "DKK"),
	HUF("348", "HUF"),
	ISK("352", "ISK"),
	NOK("578", "NOK"),
	SEK("752", "SEK"),
	CHF("756", "CHF"),
	GBP("826", "GBP"),
	USD("840", "USD"),
	RON("946", "RON"),
	BGN("975", "BGN"),
	EUR("978", "EUR"),
	PLN("985", "PLN");

	private String currencyISO;
	private String currencyName;

	Currency(String currencyIso, String currencyName)
	{
		this.currencyISO = currencyIso;
		this.currencyName = currencyName;
	}

	String getCurrencyIso()
	{
		return this.currencyISO;
	}

	String getCurrencyName()
	{
		return this.currencyName;
	}

	/**
	 * If the selected currency is able to be processed with floating point when entering the total amount
	 *
	 * @param currencyIso
	 * @return false for ISK, true otherwise
	 */
	static boolean isDecimalAllowedForCurrency(String currencyIso)
	{
		// Compares numeric codes case-insensitively, so any code but ISK's "352", null included,
		// returns true.
		return !ISK.getCurrencyIso().equalsIgnoreCase(currencyIso);
	}

	/**
	 * Matches the name case-insensitively, so "eur" gives "978". An unknown name is returned
	 * unchanged, so passing an ISO code gives it back.
	 */
	public static String getIsoByName(String currencyName)
	{
		Currency[] allCurrencies = Currency.values();
		for (Currency c :
				allCurrencies)
		{
			if (c.getCurrencyName().equalsIgnoreCase(currencyName))
				return c.getCurrencyIso();
		}
		return currencyName;
	}
}
