/*
 * Static helpers shared across the SDK: they hold process-wide terminal state, turn amount strings
 * into two-decimal form, parse local date/time strings, and copy the fields of an MPOSResponse
 * into a new TransactionData while also updating the static TerminalData receipt settings. The
 * decimal-allowed flag set through setIsDecimalAllowed changes how formatAmount treats fractional
 * amounts, and Validation relies on formatAmount returning an empty string to mean "rejected". The
 * remaining methods check card prefixes, reference numbers, emails and phone numbers, and cut a
 * packed fingerprint byte array into 20-byte pieces.
 */
package com.fenlalio.slavesdk;

import android.util.Patterns;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Utils {

    /**
     * Stays null until setTerminalId is called; one value is shared by every caller in the
     * process.
     */
    private static String TERMINAL_ID = null;
    /**
     * Read only by formatAmount; it starts as true, so fractional amounts pass until
     * setIsDecimalAllowed(false) is called.
     */
    private static boolean mIsDecimalAllowed = true;

    public static boolean mTerminalReady = false;
    public static boolean mTransactionInProgress = false;

    public static final String PREFERENCES_LAST_CONNECTED_DEVICE_ADDRESS = "last_connected_device_address";
    public static final String PREFERENCES_LAST_CONNECTED_DEVICE_NAME = "last_connected_device_name";
    public static final String REFERENCES_TRAN_CREDENTIAL = "last_tran_credential";

    public static final boolean DEBUG_LOG = true;
    public static final int DELAY_BETWEEN_MESSAGES = 200;

    /**
     * Compared as its decimal text "920010" against the start of a PAN in isBrandGiftcard.
     */
    public static final int BIN_CARD_GIFTCARD = 920010;

    static String getTerminalId() {
        return TERMINAL_ID;
    }
    static void setTerminalId(String terminalId) {
        TERMINAL_ID = terminalId;
    }

    static void setIsDecimalAllowed(boolean value) {
        mIsDecimalAllowed = value;
    }

    /**
     * Returns the amount with exactly two decimals and a '.' separator, or "" when the input is
     * empty, unparseable, null, or fractional while decimals are disallowed. For example, "12.5"
     * gives "12.50" and "12" gives "12.00"; with decimals disallowed, "12.5" gives "" and "12"
     * still gives "12.00".
     */
    public static String formatAmount(String amount1) {
        String amount = "";

        try {

            DecimalFormat twoDForm = new DecimalFormat("0.00");

            // A null argument throws here; the broad catch below turns that into the "" result.
            if (!amount1.equalsIgnoreCase("")) {

                double amount2 = Double.parseDouble(amount1);
                // The remainder keeps only the fractional part, so 12.5 % 1 is 0.5. Because
                // Double.MIN_VALUE is the smallest positive double, the check that follows is true
                // only when the remainder is exactly zero.
                double d = amount2 % 1;

                // accept the amount if decimals are allowed or it is a whole number
                if (mIsDecimalAllowed || Math.abs(d) < Double.MIN_VALUE) {
                    amount1 = twoDForm.format(amount2);
                    // DecimalFormat uses the default locale's decimal separator, so a comma locale
                    // would give "12,50"; the replace makes it "12.50". The pattern "0.00" has no
                    // grouping, so this is the only comma that can appear.
                    amount = amount1.replace(',', '.');
                }
            }

        } catch (Exception e) {
            // Input such as "abc" makes parseDouble throw and ends up here, leaving the result as
            // "".
            e.printStackTrace();
        }

        return amount;
    }

    public static Date stringToDate(String date) {
        // The input must look like "2024-01-31 14:05:09"; getTransactionData builds it by joining
        // the date and time fields with a space.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getDefault());
        // This default is what the method returns when parsing fails, so a malformed value yields
        // the current time rather than null.
        Date parsedDate = new Date();

        try {
            parsedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    /**
     * A null PAN gives false. Any PAN that starts with "920010" counts as a gift card, whatever
     * its length.
     */
    public static boolean isBrandGiftcard(String pan) {

        // if we get correct giftcard bin
        return pan != null && pan.startsWith(String.valueOf(BIN_CARD_GIFTCARD));
    }

    // allow only basic latin alphanumeric characters, spaces and punctuation
    public static boolean isReferenceNumberValid(String referenceNumber) {
        // A null reference is accepted. Because of the "+", an empty string fails. Otherwise the
        // value must be at most 50 characters, each one an ASCII letter, digit, space or ASCII
        // punctuation mark.
        return referenceNumber == null || (referenceNumber.length() <= 50 && referenceNumber.matches("[a-zA-Z0-9 \\p{Punct}]+"));
    }

    /**
     * Builds a new TransactionData from the keyed fields of a terminal response. Core fields are
     * read without a presence check, while optional ones are copied only when hasResponse reports
     * them. As a side effect, several receipt fields are written into the static TerminalData, so
     * each call changes state that later code will see.
     */
    public static TransactionData getTransactionData(MPOSResponse response) {

        TransactionData transactionData = new TransactionData();

        // The local date and time fields are joined as "date time" so stringToDate can parse them
        // with its "yyyy-MM-dd HH:mm:ss" pattern.
        String date = new String(((MPOSResponse) response).getResponse("TX_DATE_LOCAL"));
        String time = new String(((MPOSResponse) response).getResponse("TX_TIME_LOCAL"));
        transactionData.setTransactionDateLocal(stringToDate(date + " " + time));

        transactionData.setAuthCode(new String(((MPOSResponse) response).getResponse("AUTH_CODE")));
        transactionData.setApproval(new String(((MPOSResponse) response).getResponse("APPROVAL")));
        transactionData.setRRN(new String(((MPOSResponse) response).getResponse("RRN")));
        transactionData.setAmount(new String(((MPOSResponse) response).getResponse("AMOUNT")));
        transactionData.setCurrencyIsoCode(new String(((MPOSResponse) response).getResponse("CURRENCY")));
        transactionData.setTerminalID(new String(((MPOSResponse) response).getResponse("TERMINAL_ID")));
        transactionData.setMerchantName(new String(((MPOSResponse) response).getResponse("MERCHANT_NAME")));
        transactionData.setMerchantAddressLine1(new String(((MPOSResponse) response).getResponse("MERCHANT_AL1")));
        transactionData.setMerchantAddressLine2(new String(((MPOSResponse) response).getResponse("MERCHANT_AL2")));
        transactionData.setMerchantID(new String(((MPOSResponse) response).getResponse("MERCHANT_ID")));
        transactionData.setPANMasked(new String(((MPOSResponse) response).getResponse("PAN_MASKED")));
        transactionData.setEmbossName(new String(((MPOSResponse) response).getResponse("EMBOSS_NAME")));
        transactionData.setAID(new String(((MPOSResponse) response).getResponse("AID")));
        transactionData.setAIDName(new String(((MPOSResponse) response).getResponse("AID_NAME")));
        transactionData.setStan(new String(((MPOSResponse) response).getResponse("STAN")));
        transactionData.setApplicationPrefName(new String(((MPOSResponse) response).getResponse("APPL_PREF_NAME")));
        transactionData.setCVM(new String(((MPOSResponse) response).getResponse("CVM")));
        transactionData.setCardEntryMode(new String(((MPOSResponse) response).getResponse("ENTRY_MODE")));
        // The terminal reports that a signature is not required, so this stores the opposite: a
        // signature is required only when that field is exactly "0".
        transactionData.setSignatureRequired(new String(((MPOSResponse) response).getResponse("SIGNATURE_NOT_REQ")).equalsIgnoreCase("0"));

        // The optional fields below leave the matching TransactionData value unset when the key is
        // absent.
        if (((MPOSResponse) response).hasResponse("PREAUTH_CODE")){
            transactionData.setPreAuthCode(new String(((MPOSResponse) response).getResponse("PREAUTH_CODE")));
        }

        if (((MPOSResponse) response).hasResponse("BALANCE_AMOUNT")){
            transactionData.setBalance(new String(((MPOSResponse) response).getResponse("BALANCE_AMOUNT")));
        }

        if (((MPOSResponse) response).hasResponse("BALANCE_CURRENCY")){
            transactionData.setBalanceCurrencyIsoCode(new String(((MPOSResponse) response).getResponse("BALANCE_CURRENCY")));
        }

        if (((MPOSResponse) response).hasResponse("TIP_AMOUNT")){
            transactionData.setTipAmount(new String(((MPOSResponse) response).getResponse("TIP_AMOUNT")));
        }

        if (((MPOSResponse) response).hasResponse("DECLINED_REASON1")){
            transactionData.setDeclinedReason1(new String(((MPOSResponse) response).getResponse("DECLINED_REASON1")));
        }

        if (((MPOSResponse) response).hasResponse("DECLINED_REASON2")){
            transactionData.setDeclinedReason2(new String(((MPOSResponse) response).getResponse("DECLINED_REASON2")));
        }

        if (((MPOSResponse) response).hasResponse("EXPIRE_DATE")){
            transactionData.setExpireDate(new String(((MPOSResponse) response).getResponse("EXPIRE_DATE")));
        }

        if (((MPOSResponse) response).hasResponse("OPERATOR_CODE")){
            transactionData.setOperatorCode(new String(((MPOSResponse) response).getResponse("OPERATOR_CODE")));
        }

        // The reference is copied only when both the type and the number are present. A type that
        // is not an integer makes Integer.parseInt throw out of this method.
        if (((MPOSResponse) response).hasResponse("REFERENCE_NUMBER_TYPE") && ((MPOSResponse) response).hasResponse("REFERENCE_NUMBER")){
            transactionData.setReference(new String(((MPOSResponse) response).getResponse("REFERENCE_NUMBER")), Integer.parseInt(new String(((MPOSResponse) response).getResponse("REFERENCE_NUMBER_TYPE"))));
        }

        // These branches update TerminalData rather than the returned object. The merchant name
        // and address keys are therefore copied both into the transaction and into the terminal's
        // receipt settings.
        if (((MPOSResponse) response).hasResponse("LOGO_TYPE")){
           TerminalData.setLogoType(Integer.parseInt(new String(((MPOSResponse) response).getResponse("LOGO_TYPE"))));
        }

        if (((MPOSResponse) response).hasResponse("LOGO_GUID")){
            TerminalData.setLogoGuid(new String(((MPOSResponse) response).getResponse("LOGO_GUID")));
        }

        if (((MPOSResponse) response).hasResponse("CUSTOM_ROW1")){
            TerminalData.setCustomReceiptRow1(new String(((MPOSResponse) response).getResponse("CUSTOM_ROW1")));
        }

        if (((MPOSResponse) response).hasResponse("CUSTOM_ROW2")){
            TerminalData.setCustomReceiptRow2(new String(((MPOSResponse) response).getResponse("CUSTOM_ROW2")));
        }

        if (((MPOSResponse) response).hasResponse("MERCHANT_AL1")){
            TerminalData.setAddressLine1(new String(((MPOSResponse) response).getResponse("MERCHANT_AL1")));
        }

        if (((MPOSResponse) response).hasResponse("MERCHANT_AL2")){
            TerminalData.setAddressLine2(new String(((MPOSResponse) response).getResponse("MERCHANT_AL2")));
        }

        if (((MPOSResponse) response).hasResponse("MERCHANT_NAME")){
            TerminalData.setBillingDescriptor(new String(((MPOSResponse) response).getResponse("MERCHANT_NAME")));
        }

        if (((MPOSResponse) response).hasResponse("LAST_TX_TYPE")){
            TerminalData.setLastTransactionType(new String(((MPOSResponse) response).getResponse("LAST_TX_TYPE")));
        }

        if (((MPOSResponse) response).hasResponse("TERMINAL_NAME")){
            TerminalData.setTerminalName(new String(((MPOSResponse) response).getResponse("TERMINAL_NAME")));
        }

        if (((MPOSResponse) response).hasResponse("CONFIG_LOGO")){
            TerminalData.setConfigLogo(new String(((MPOSResponse) response).getResponse("CONFIG_LOGO")));
        }

        // DCC counts as used only when the currency, amount and exchange rate are all present. If
        // one is missing, the flag is false and no DCC field is copied.
        boolean isDccUsed = ((MPOSResponse) response).hasResponse("DCC_CURRENCY") &&
                ((MPOSResponse) response).hasResponse("DCC_AMOUNT") && ((MPOSResponse) response).hasResponse("DCC_EXCHANGE_RATE");

        transactionData.setIsDccUsed(isDccUsed);

        if (isDccUsed) {

            transactionData.setDccCurrencyIsoCode(new String(((MPOSResponse) response).getResponse("DCC_CURRENCY")));
            transactionData.setDccAmount(new String(((MPOSResponse) response).getResponse("DCC_AMOUNT")));
            transactionData.setDccCardExchangeRate(new String(((MPOSResponse) response).getResponse("DCC_EXCHANGE_RATE")));
        }

        return transactionData;
    }



    /**
     * A value passes if it matches either the phone pattern or the email rules.
     */
    public static boolean isCredentialsValid(String credentials) {
        return isMobileNumberValid(credentials) || isEmailValid(credentials);
    }

    /**
     * Checks is the String contains only non-diacritical, printable ASCII characters.
     * @param text - the string
     * @return - true if contains exclusively non-diacritical, printable characters
     */
    public static boolean isBasicLatin(String text){
        // Looks at the UTF-8 encoding, so any non-ASCII character becomes bytes of 0x80 or above.
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));

        //If bytes below 20h exist (non-ASCII bytes are negative), the string will be considered invalid
        for (byte b : bytes){
            // Java bytes are signed, so bytes of 0x80 or above are negative and fail this test
            // along with control characters. For example, "é" encodes as 0xC3 0xA9, both negative,
            // so it returns false.
            if (b < 0x20)
                return false;
        }

        return true;
    }

    /**
     * Checks is the email one we allow. The email should contain latin alphabet characters, numbers or
     * (_/-/.), also should not have spaces.
     * @param email - the email address
     * @return - true if the email is allowed, false otherwise
     */
    public static boolean isEmailValid(String email) {
        // Checks run cheapest first: byte range, then length of at most 50, then the regex. A null
        // email throws from isBasicLatin, which is why Validation checks for null before calling.
        if (!isBasicLatin(email))
            return false;

        if (email.length() > 50)
            return false;

        if (!Pattern.matches("[_a-z0-9A-Z-]+(\\.[_a-z0-9A-Z-]+)*@[_a-z0-9A-Z-]+(\\.[_a-z0-9A-Z-]+)*(\\.[a-zA-Z]+)", email))
            return false;

        return true;
    }

    /**
     * Checks is the GSM one we allow
     * @param mobileNumber - the GSM number
     * @return - true if the entered number is in the correct format
     */
    public static boolean isMobileNumberValid(String mobileNumber) {
        // Uses Android's built-in phone pattern. matches() requires the whole string to fit, not
        // just part of it.
        Pattern pattern = Patterns.PHONE;
        Matcher matcher = pattern.matcher(mobileNumber);

        return matcher.matches();
    }

    /**
     * The input is read as fixed records: 20 fingerprint bytes followed by one byte that is
     * skipped. An empty array gives an empty list.
     */
    public static ArrayList<byte[]> splitFingerPrints(byte[] fingerprints) {
        ArrayList<byte[]> fingerPrintList = new ArrayList<>();

        int beginIndex = 0;
        int endIndex = 20;
        int i;
        // The step of 21 skips the separator byte. For a 41-byte input, the pieces are [0,20) and
        // [21,41).
        for(i = 0; i < fingerprints.length; i = i + 21) {
            // When the last record is shorter than 20 bytes, copyOfRange pads it with zeros. A
            // 30-byte input gives a second piece of 9 real bytes and 11 zero bytes.
            byte[] fingerPrint = Arrays.copyOfRange(fingerprints, beginIndex + i, endIndex + i); //getFingerprint working with index + fingerprint length (always 20)
            fingerPrintList.add(fingerPrint);
        }

        return fingerPrintList;
    }

}
