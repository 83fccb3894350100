/*
 * Holds the parameters of a payment request in an object filled by a fluent Builder and changeable
 * afterwards with chained setters. build() copies the builder's values as they are, with no
 * defaults or checks, so anything not set stays null.
 */
package com.fenlalio.slavesdk;

public class PaymentRequestParams {
    private String productAmount;
    private String currency;
    private String GSM;
    private String eMail;
    private String reason;
    private String recipientName;
    /**
     * Integer rather than int so that an unset expiry stays null instead of 0.
     */
    private Integer expiryDays;

    PaymentRequestParams(Builder builder) {
        productAmount = builder.productAmount;
        currency = builder.currency;
        GSM = builder.GSM;
        eMail = builder.eMail;
        reason = builder.reason;
        recipientName = builder.recipientName;
        expiryDays = builder.expiryDays;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String productAmount;
        private String currency;
        private String GSM;
        private String eMail;
        private String reason;
        private String recipientName;
        private Integer expiryDays;

        public Builder productAmount(String productAmount) {
            this.productAmount = productAmount;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder GSM(String gsm) {
            this.GSM = gsm;
            return this;
        }

        public Builder eMail(String email) {
            this.eMail = email;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder recipientName(String recipientName) {
            this.recipientName = recipientName;
            return this;
        }

        /**
         * Takes an int, so through the builder the expiry can be set but not cleared;
         * setExpiryDays accepts null.
         */
        public Builder expiryDays(int expiryDays) {
            this.expiryDays = expiryDays;
            return this;
        }

        public PaymentRequestParams build() {
            return new PaymentRequestParams(this);
        }
    }

    public String getProductAmount() {
        return productAmount;
    }

    public PaymentRequestParams setProductAmount(String productAmount) {
        this.productAmount = productAmount;
        return this;
    }

    /**
     * Unlike the other accessors, the currency getter and setter are package-private, so only code
     * in this package reads or changes it after build.
     */
    String getCurrency() {
        return currency;
    }

    PaymentRequestParams setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getGSM() {
        return GSM;
    }

    public PaymentRequestParams setGSM(String gsm) {
        GSM = gsm;
        return this;
    }

    public String getEMail() {
        return eMail;
    }

    public PaymentRequestParams setEMail(String eMail) {
        this.eMail = eMail;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public PaymentRequestParams setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public PaymentRequestParams setRecipientName(String recipientName) {
        this.recipientName = recipientName;
        return this;
    }

    /**
     * Returns null when no expiry was given.
     */
    public Integer getExpiryDays() {
        return expiryDays;
    }

    public PaymentRequestParams setExpiryDays(Integer expiryDays) {
        this.expiryDays = expiryDays;
        return this;
    }
}
