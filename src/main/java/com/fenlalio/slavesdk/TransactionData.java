/*
 * A plain value holder: every field has a public getter and a package-private setter, so apps can
 * read the data but only code in this package fills it in. It implements Serializable, and all its
 * fields (Strings, a Date, booleans and an int) are serializable too, so the whole object can
 * travel as one Intent extra. A field never set keeps Java's default: null for the Strings and the
 * Date, false for the flags and 0 for the reference number type.
 */
package com.fenlalio.slavesdk;

import java.io.Serializable;
import java.util.Date;

/**
 * The data of a finished transaction as the terminal reports it in its stage-5 reply (filled by
 * Utils.getTransactionData), handed to POSInfoListener.onTransactionComplete and put into the
 * result intent of OperationActivity.
 */
public class TransactionData implements Serializable {
    /**
     * Fixed so that a serialized copy stays readable after the class is recompiled; without it
     * Java derives the id from the class shape, and a change to the members can make
     * deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** Transaction types as CHECK_FOR_PASSWORD sends them in TRAN_TYPE (the SDK's command codes). */
    public enum TransactionType {
        /**
         * Each code comes from its constructor argument, not from the enum's ordinal, so
         * reordering these constants does not change the numbers getValue returns.
         */
        PURCHASE(POSHandler.COMMAND_PURCHASE),
        REFUND(POSHandler.COMMAND_REFUND),
        PREAUTHORIZATION(POSHandler.COMMAND_PREAUTH),
        PREAUTH_COMPLETION(POSHandler.COMMAND_PREAUTH_COMPLETION),
        PREAUTH_CANCELLATION(POSHandler.COMMAND_PREAUTH_CANCELLATION),
        REVERSAL(POSHandler.COMMAND_REVERSAL);

        private final int mValue;

        /**
         * Runs once per constant when the enum is loaded; mValue never changes afterwards.
         */
        TransactionType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private Date mTransactionDateLocal;
    /**
     * The flags are primitives, so an unset flag reads false rather than null.
     */
    private boolean mSignatureRequired;
    private boolean mIsDccUsed;
    private String mReferenceNumber;
    /**
     * Written only together with mReferenceNumber through setReference; it stays 0 until then.
     */
    private int mReferenceNumberType;
    private String mAuthCode;
    private String mApproval;
    private String mRRN;
    private String mAmount;
    private String mCurrencyIsoCode;
    private String mTerminalID;
    private String mMerchantName;
    private String mMerchantAddressLine1;
    private String mMerchantAddressLine2;
    private String mMerchantID;
    private String mPANMasked;
    private String mEmbossName;
    private String mAID;
    private String mAIDName;
    private String mStan;
    private String mApplicationPrefName;
    private String mCVM;
    private String mCardEntryMode;
    private String mPreAuthCode;
    private String mBalance;
    private String mBalanceCurrencyIsoCode;
    private String mTipAmount;
    private String mDeclinedReason1;
    private String mDeclinedReason2;
    private String mExpireDate;
    private String mOperatorCode;
    private String mDccCurrencyIsoCode;
    private String mDccAmount;
    private String mDccCardExchangeRate;

    /**
     * Returns the stored Date object itself, so a caller that changes it changes this record's
     * value.
     */
    public Date getTransactionDateLocal() {
        return mTransactionDateLocal;
    }

    /**
     * Keeps the Date that is passed in, so a later change to that object also shows through
     * getTransactionDateLocal.
     */
    void setTransactionDateLocal(Date transactionDateLocal) {
        mTransactionDateLocal = transactionDateLocal;
    }

    public boolean isSignatureRequired() {
        return mSignatureRequired;
    }

    void setSignatureRequired(boolean signatureRequired) {
        mSignatureRequired = signatureRequired;
    }

    public boolean isDccUsed() {
        return mIsDccUsed;
    }

    void setIsDccUsed(boolean isDccUsed) {
        mIsDccUsed = isDccUsed;
    }

    public String getReferenceNumber() {
        return mReferenceNumber;
    }

    public int getReferenceNumberType() {
        return mReferenceNumberType;
    }

    /**
     * The number and its type are written in one call, so this class offers no way to set one
     * without the other.
     */
    void setReference(String referenceNumber, int referenceNumberType) {
        mReferenceNumber = referenceNumber;
        mReferenceNumberType = referenceNumberType;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    void setAuthCode(String value) {
        mAuthCode = value;
    }

    public String getApproval() {
        return mApproval;
    }

    void setApproval(String value) {
        mApproval = value;
    }

    public String getRRN() {
        return mRRN;
    }

    void setRRN(String value) {
        mRRN = value;
    }

    public String getAmount() {
        return mAmount;
    }

    /**
     * Stored as given, with no parsing or format check here, so callers must parse the text
     * themselves.
     */
    void setAmount(String value) {
        mAmount = value;
    }

    public String getCurrencyIsoCode() {
        return mCurrencyIsoCode;
    }

    void setCurrencyIsoCode(String value) {
        mCurrencyIsoCode = value;
    }

    public String getTerminalID() {
        return mTerminalID;
    }

    void setTerminalID(String value) {
        mTerminalID = value;
    }

    public String getMerchantName() {
        return mMerchantName;
    }

    void setMerchantName(String value) {
        mMerchantName = value;
    }

    public String getMerchantAddressLine1() {
        return mMerchantAddressLine1;
    }

    void setMerchantAddressLine1(String value) {
        mMerchantAddressLine1 = value;
    }

    public String getMerchantAddressLine2() {
        return mMerchantAddressLine2;
    }

    void setMerchantAddressLine2(String value) {
        mMerchantAddressLine2 = value;
    }

    public String getMerchantID() {
        return mMerchantID;
    }

    void setMerchantID(String value) {
        mMerchantID = value;
    }

    public String getPANMasked() {
        return mPANMasked;
    }

    void setPANMasked(String value) {
        mPANMasked = value;
    }

    public String getEmbossName() {
        return mEmbossName;
    }

    void setEmbossName(String value) {
        mEmbossName = value;
    }

    public String getAID() {
        return mAID;
    }

    void setAID(String value) {
        mAID = value;
    }

    public String getAIDName() {
        return mAIDName;
    }

    void setAIDName(String value) {
        mAIDName = value;
    }

    public String getStan() {
        return mStan;
    }

    void setStan(String value) {
        mStan = value;
    }

    public String getApplicationPrefName() {
        return mApplicationPrefName;
    }

    void setApplicationPrefName(String value) {
        mApplicationPrefName = value;
    }

    public String getCVM() {
        return mCVM;
    }

    void setCVM(String value) {
        mCVM = value;
    }

    public String getCardEntryMode() {
        return mCardEntryMode;
    }

    void setCardEntryMode(String value) {
        mCardEntryMode = value;
    }

    public String getPreAuthCode() {
        return mPreAuthCode;
    }

    void setPreAuthCode(String value) {
        mPreAuthCode = value;
    }

    public String getBalance() {
        return mBalance;
    }

    void setBalance(String value) {
        mBalance = value;
    }

    public String getBalanceCurrencyIsoCode() {
        return mBalanceCurrencyIsoCode;
    }

    void setBalanceCurrencyIsoCode(String value) {
        mBalanceCurrencyIsoCode = value;
    }

    public String getTipAmount() {
        return mTipAmount;
    }

    void setTipAmount(String value) {
        mTipAmount = value;
    }

    public String getDeclinedReason1() {
        return mDeclinedReason1;
    }

    /**
     * The two declined reasons are set independently; either may be null while the other holds a
     * value.
     */
    void setDeclinedReason1(String value) {
        mDeclinedReason1 = value;
    }

    public String getDeclinedReason2() {
        return mDeclinedReason2;
    }

    void setDeclinedReason2(String value) {
        mDeclinedReason2 = value;
    }

    /**
     * The expiry date is kept as a String, unlike the transaction date, so it is not parsed into a
     * Date here.
     */
    public String getExpireDate() {
        return mExpireDate;
    }

    void setExpireDate(String value) {
        mExpireDate = value;
    }

    public String getOperatorCode() {
        return mOperatorCode;
    }

    void setOperatorCode(String value) {
        mOperatorCode = value;
    }

    public String getDccCurrencyIsoCode() {
        return mDccCurrencyIsoCode;
    }

    void setDccCurrencyIsoCode(String value) {
        mDccCurrencyIsoCode = value;
    }

    public String getDccAmount() {
        return mDccAmount;
    }

    /**
     * The DCC amount, currency and rate have independent setters; nothing here checks that they
     * are set together or that they agree with isDccUsed.
     */
    void setDccAmount(String value) {
        mDccAmount = value;
    }

    public String getDccCardExchangeRate() {
        return mDccCardExchangeRate;
    }

    void setDccCardExchangeRate(String value) {
        mDccCardExchangeRate = value;
    }
}
