/*
 * Holds the inputs of a refund: amount, currency, two flags, card data (PAN and expDate), a
 * receipt configuration number, a transaction reference and a password. A Builder collects the
 * values, and build() creates the instance through the private constructor, turning a missing
 * tranRef into an empty string. After that, the chainable setters can overwrite any field without
 * that check. Unset flags stay false, receiptConfiguration stays 0 and the other strings stay
 * null.
 */
package com.fenlalio.slavesdk;

public class RefundParams {

    private String refundAmount;

    private String currency;

    /**
     * Defaults to false when the builder never sets it, as does fixedPinpad.
     */
    private boolean motoTransaction;

    private boolean fixedPinpad;

    private String PAN;

    private String expDate;

    /**
     * A plain int with no range check here; an unset builder leaves it at 0.
     */
    private int receiptConfiguration;

    private String tranRef;

    private String password;

    /**
     * Private, so Builder.build() is the only way to create an instance, and the tranRef default
     * is always applied first.
     */
    private RefundParams(Builder builder) {
        refundAmount = builder.refundAmount;
        motoTransaction = builder.motoTransaction;
        PAN = builder.PAN;
        expDate = builder.expDate;
        receiptConfiguration = builder.receiptConfiguration;
        tranRef = builder.tranRef;
        currency = builder.currency;
        password = builder.password;
        fixedPinpad = builder.fixedPinpad;
    }

    /**
     * Starts a fresh builder with every field unset.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public RefundParams setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public RefundParams setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public boolean isMotoTransaction() {
        return motoTransaction;
    }

    public RefundParams setMotoTransaction(boolean motoTransaction) {
        this.motoTransaction = motoTransaction;
        return this;
    }

    public boolean isFixedPinpad() {
        return fixedPinpad;
    }

    public RefundParams setFixedPinpad(boolean fixedPinpad) {
        this.fixedPinpad = fixedPinpad;
        return this;
    }

    public String getPAN() {
        return PAN;
    }

    /**
     * No format check on the card number is made here or in the builder.
     */
    public RefundParams setPAN(String PAN) {
        this.PAN = PAN;
        return this;
    }

    public String getExpDate() {
        return expDate;
    }

    public RefundParams setExpDate(String expDate) {
        this.expDate = expDate;
        return this;
    }

    public int getReceiptConfiguration() {
        return receiptConfiguration;
    }

    public RefundParams setReceiptConfiguration(int receiptConfiguration) {
        this.receiptConfiguration = receiptConfiguration;
        return this;
    }

    public String getTranRef() {
        return tranRef;
    }

    /**
     * Unlike build(), this stores null as given.
     */
    public RefundParams setTranRef(String tranRef) {
        this.tranRef = tranRef;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public RefundParams setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Each builder method returns the builder so that calls can be chained. Calling the same
     * method twice keeps the last value.
     */
    public static final class Builder {
        private String refundAmount;
        private String currency;
        private boolean motoTransaction;
        private boolean fixedPinpad;
        private String PAN;
        private String expDate;
        private int receiptConfiguration;
        private String tranRef;
        private String password;

        public Builder refundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder motoTransaction(boolean motoTransaction) {
            this.motoTransaction = motoTransaction;
            return this;
        }

        public Builder fixedPinpad(boolean fixedPinpad) {
            this.fixedPinpad = fixedPinpad;
            return this;
        }

        public Builder PAN(String PAN) {
            this.PAN = PAN;
            return this;
        }

        public Builder expDate(String expDate) {
            this.expDate = expDate;
            return this;
        }

        public Builder receiptConfiguration(int receiptConfiguration) {
            this.receiptConfiguration = receiptConfiguration;
            return this;
        }

        public Builder tranRef(String tranRef) {
            this.tranRef = tranRef;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public RefundParams build() {

            // The default is written into the builder field itself, so a builder reused after
            // build() keeps the empty string rather than null.
            if (tranRef == null)
                tranRef = "";

            return new RefundParams(this);
        }
    }
}
