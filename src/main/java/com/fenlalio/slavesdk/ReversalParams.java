/*
 * Holds a reversal's reason, transaction reference and password. Builder.build() replaces a null
 * reason or tranRef with an empty string before calling the private constructor, while password
 * may stay null. The setters afterwards store values as given.
 */
package com.fenlalio.slavesdk;

public class ReversalParams {

    private String reason;
    private String tranRef;
    private String password;

    private ReversalParams(Builder builder){
        reason=builder.reason;
        tranRef=builder.tranRef;
        password=builder.password;
    }

    public static Builder builder(){
        return new Builder();
    }

    public String getReason() {
        return reason;
    }

    public ReversalParams setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getTranRef() {
        return tranRef;
    }

    /**
     * No empty-string default is applied here, so passing null stores null.
     */
    public ReversalParams setTranRef(String tranRef) {
        this.tranRef = tranRef;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ReversalParams setPassword(String password) {
        this.password = password;
        return this;
    }

    public final static class Builder {
        private String reason;
        private String tranRef;
        private String password;

        /**
         * Also public, so new Builder() works the same as ReversalParams.builder().
         */
        public Builder () {
        }

        public Builder reason(String reason) {
            this.reason = reason;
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

        public ReversalParams build() {

            // Defaults are written back into the builder's own fields, so reusing the builder
            // after build() keeps them as empty strings.
            if (tranRef == null)
                tranRef = "";

            if (reason == null)
                reason = "";

            return new ReversalParams(this);
        }
    }
}
