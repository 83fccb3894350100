/*
 * Holds the parameters of one payment in an object filled by a fluent Builder and still changeable
 * afterwards through chained setters. builder() returns an empty Builder, and each builder method
 * stores one value and returns the builder. build() copies every value into a new PaymentParams
 * through the package-private constructor. Unset strings stay null, booleans false and ints 0,
 * except tranRef, which build() turns into an empty string.
 */
package com.fenlalio.slavesdk;

public class PaymentParams {
    private String productAmount;
    private String currency;
    private String tipAmount;
    private boolean motoTransaction;
    private boolean fixedPinpad;
    private String PAN;
    private String expDate;
    private boolean preauthTransaction;
    private int receiptConfiguration;
    private String tranRef;
    private String operatorCode;
    private String motoPassword;
    private String referenceNumber;
    private int referenceType;

    /**
     * Package-private, so instances come from Builder.build(); values are copied field by field,
     * so later builder changes do not reach this object.
     */
    PaymentParams(Builder builder) {
        productAmount = builder.productAmount;
        currency = builder.currency;
        tipAmount = builder.tipAmount;
        motoTransaction = builder.motoTransaction;
        PAN = builder.PAN;
        expDate = builder.expDate;
        preauthTransaction = builder.preauthTransaction;
        receiptConfiguration = builder.receiptConfiguration;
        tranRef = builder.tranRef;
        operatorCode = builder.operatorCode;
        referenceNumber = builder.referenceNumber;
        referenceType = builder.referenceType;
        motoPassword = builder.motoPassword;
        fixedPinpad = builder.fixedPinpad;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * One builder can be built more than once; each build() makes a separate object from the
     * values held at that moment.
     */
    public static class Builder {
        private String productAmount;
        private String currency;
        private String tipAmount;
        private boolean motoTransaction;
        private boolean fixedPinpad;
        private String PAN;
        private String expDate;
        private boolean preauthTransaction;
        private int receiptConfiguration;
        private String tranRef;
        private String operatorCode;
        private String motoPassword;
        private String referenceNumber;
        private int referenceType;

        public Builder productAmount(String productAmount) {
            this.productAmount = productAmount;
            return this;
        }

        public Builder tipAmount(String tipAmount) {
            this.tipAmount = tipAmount;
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

        public Builder preauthTransaction(boolean preauthTransaction) {
            this.preauthTransaction = preauthTransaction;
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

        public Builder operatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
            return this;
        }

        public Builder motoPassword(String motoPassword) {
            this.motoPassword = motoPassword;
            return this;
        }

        /**
         * Number and type are set together; the type stays 0 when this is never called.
         */
        public Builder reference(String referenceNumber, int referenceType) {
            this.referenceNumber = referenceNumber;
            this.referenceType = referenceType;
            return this;
        }

        /**
         * Only tranRef gets a default, and the empty string is written into the builder itself, so
         * later builds from it also see "".
         */
        public PaymentParams build() {
            if(tranRef == null)
                tranRef = "";
            return new PaymentParams(this);
        }
    }

    public String getProductAmount() {
        return productAmount;
    }

    /**
     * Setters change this object in place and return it for chaining, so every holder of the same
     * PaymentParams sees the change.
     */
    public PaymentParams setProductAmount(String productAmount) {
        this.productAmount = productAmount;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public PaymentParams setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public PaymentParams setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
        return this;
    }

    public boolean isMotoTransaction() {
        return motoTransaction;
    }

    public PaymentParams setMotoTransaction(boolean motoTransaction) {
        this.motoTransaction = motoTransaction;
        return this;
    }

    public boolean isFixedPinpad() {
        return fixedPinpad;
    }

    public PaymentParams setFixedPinpad(boolean fixedPinpad) {
        this.fixedPinpad = fixedPinpad;
        return this;
    }

    public String getPAN() {
        return PAN;
    }

    public PaymentParams setPAN(String PAN) {
        this.PAN = PAN;
        return this;
    }

    public String getExpDate() {
        return expDate;
    }

    public PaymentParams setExpDate(String expDate) {
        this.expDate = expDate;
        return this;
    }

    public boolean isPreauthTransaction() {
        return preauthTransaction;
    }

    public PaymentParams setPreauthTransaction(boolean preauthTransaction) {
        this.preauthTransaction = preauthTransaction;
        return this;
    }

    public int getReceiptConfiguration() {
        return receiptConfiguration;
    }

    public PaymentParams setReceiptConfiguration(int receiptConfiguration) {
        this.receiptConfiguration = receiptConfiguration;
        return this;
    }

    /**
     * Not null straight after build(), but setTranRef can set it to null later.
     */
    public String getTranRef() {
        return tranRef;
    }

    public PaymentParams setTranRef(String tranRef) {
        this.tranRef = tranRef;
        return this;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public PaymentParams setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
        return this;
    }

    public String getMotoPassword() {
        return motoPassword;
    }

    public PaymentParams setMotoPassword(String motoPassword) {
        this.motoPassword = motoPassword;
        return this;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public int getReferenceType() {
        return referenceType;
    }

    /**
     * Replaces number and type together, as the builder's reference method does.
     */
    public PaymentParams setReference(String referenceNumber, int referenceType) {
        this.referenceNumber = referenceNumber;
        this.referenceType = referenceType;
        return this;
    }
}
