/*
 * Keeps terminal details as process-wide static state: an activation flag, TID, MID, currency,
 * last stan, address and receipt texts, update flags, logo data, last transaction type, name and
 * serial number. Every member is static, so all code in the process reads and writes the same
 * single copy, and there is nothing to instantiate. Setters overwrite without checks. Getters
 * return whatever was last set, or null, false or 0 before any set.
 */
package com.fenlalio.slavesdk;

public class TerminalData {

    /**
     * False until setActivated(true) is called; nothing in this class resets it.
     */
    private static boolean mIsActivated;
    private static String mTID;
    private static String mCurrencyCode;
    private static String mCurrencyName;
    private static String mLastStan;
    private static String mMID;
    private static String mAddressLine1;
    private static String mAddressLine2;
    private static String mBillingDescriptor;
    private static String mReceiptFooterType;
    private static String mCustomReceiptRow1;
    private static String mCustomReceiptRow2;
    /**
     * mUpdateRequired and mUpdateOptional are separate flags, so both can be true at once; this
     * class does not relate them.
     */
    private static boolean mUpdateRequired;
    private static boolean mUpdateOptional;
    private static String mLogoGuid;
    /**
     * Defaults to 0, which reads the same as an explicit setLogoType(0).
     */
    private static int mLogoType;
    /**
     * The fields from here on have no m prefix, so their setters qualify the name with
     * TerminalData.
     */
    private static String lastTransactionType;
    private static String terminalName;
    private static String configLogo;
    private static String serialNumber;

    public static boolean isActivated() {
        return mIsActivated;
    }

    /**
     * Static state lasts as long as the class stays loaded, so a value set here persists across
     * later reads until it is overwritten.
     */
    public static void setActivated(boolean activated) {
        mIsActivated = activated;
    }

    /**
     * Null until setTID is called.
     */
    public static String getTID() {
        return mTID;
    }

    public static void setTID(String TID) {
        mTID = TID;
    }

    public static String getCurrencyCode() {
        return mCurrencyCode;
    }

    public static void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public static String getCurrencyName() {
        return mCurrencyName;
    }

    public static void setCurrencyName(String currencyName) {
        mCurrencyName = currencyName;
    }

    public static String getLastStan() {
        return mLastStan;
    }

    /**
     * Stores the text as given; no increment or formatting happens here.
     */
    public static void setLastStan(String lastStan) {
        mLastStan = lastStan;
    }

    public static String getMID() {
        return mMID;
    }

    public static void setMID(String MID) {
        mMID = MID;
    }

    public static String getAddressLine1() {
        return mAddressLine1;
    }

    public static void setAddressLine1(String addressLine1) {
        mAddressLine1 = addressLine1;
    }

    public static String getAddressLine2() {
        return mAddressLine2;
    }

    public static void setAddressLine2(String addressLine2) {
        mAddressLine2 = addressLine2;
    }

    public static String getBillingDescriptor() {
        return mBillingDescriptor;
    }

    public static void setBillingDescriptor(String billingDescriptor) {
        mBillingDescriptor = billingDescriptor;
    }

    public static String getReceiptFooterType() {
        return mReceiptFooterType;
    }

    public static void setReceiptFooterType(String receiptFooterType) {
        mReceiptFooterType = receiptFooterType;
    }

    public static String getCustomReceiptRow1() {
        return mCustomReceiptRow1;
    }

    /**
     * The custom rows are stored separately from mReceiptFooterType, and nothing in this class
     * ties them together.
     */
    public static void setCustomReceiptRow1(String customReceiptRow1) {
        mCustomReceiptRow1 = customReceiptRow1;
    }

    public static String getCustomReceiptRow2() {
        return mCustomReceiptRow2;
    }

    public static void setCustomReceiptRow2(String customReceiptRow2) {
        mCustomReceiptRow2 = customReceiptRow2;
    }

    public static boolean isUpdateRequired() {
        return mUpdateRequired;
    }

    public static void setUpdateRequired(boolean updateRequired) {
        mUpdateRequired = updateRequired;
    }

    public static String getLogoGuid() {
        return mLogoGuid;
    }

    /**
     * The logo GUID and the logo type are set independently of each other.
     */
    public static void setLogoGuid(String logoGuid) {
        mLogoGuid = logoGuid;
    }

    public static int getLogoType() {
        return mLogoType;
    }

    public static void setLogoType(int logoType) {
        mLogoType = logoType;
    }

    public static boolean isUpdateOptional() {
        return mUpdateOptional;
    }

    public static void setUpdateOptional(boolean updateOptional) {
        mUpdateOptional = updateOptional;
    }

    public static String getLastTransactionType() {
        return lastTransactionType;
    }

    public static void setLastTransactionType(String lastTransactionType) {
        // The parameter has the same name as the field, so the class qualifier is what makes this
        // assign the static field instead of the parameter.
        TerminalData.lastTransactionType = lastTransactionType;
    }

    public static String getTerminalName() {
        return terminalName;
    }

    public static void setTerminalName(String terminalName) {
        TerminalData.terminalName = terminalName;
    }

    public static String getConfigLogo() {
        return configLogo;
    }

    public static void setConfigLogo(String configLogo) {
        TerminalData.configLogo = configLogo;
    }

    public static String getSerialNumber() {
        return serialNumber;
    }

    public static void setSerialNumber(String serialNumber) {
        TerminalData.serialNumber = serialNumber;
    }
}
