/*
 * Holds the GSM, e-mail and request code for a payment request reminder, filled by a fluent
 * Builder and changeable later through setters that return the object. build() applies no defaults
 * or checks, so unset values stay null.
 */
package com.fenlalio.slavesdk;

public class PaymentRequestReminderParams {

    private String GSM;
    private String eMail;
    private String requestCode;

    /**
     * Package-private; instances come from Builder.build(), which copies all three values.
     */
    PaymentRequestReminderParams(Builder builder) {
        GSM = builder.GSM;
        eMail = builder.eMail;
        requestCode = builder.requestCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String GSM;
        private String eMail;
        private String requestCode;

        public Builder GSM(String gsm) {
            this.GSM = gsm;
            return this;
        }

        public Builder eMail(String email) {
            this.eMail = email;
            return this;
        }

        public Builder requestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PaymentRequestReminderParams build() {
            return new PaymentRequestReminderParams(this);
        }
    }

    public String getGSM() {
        return GSM;
    }

    public PaymentRequestReminderParams setGSM(String gsm) {
        GSM = gsm;
        return this;
    }

    public String getEMail() {
        return eMail;
    }

    public PaymentRequestReminderParams setEMail(String eMail) {
        this.eMail = eMail;
        return this;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public PaymentRequestReminderParams setRequestCode(String requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
