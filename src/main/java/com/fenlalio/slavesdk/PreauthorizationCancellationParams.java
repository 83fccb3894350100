/*
 * Carries the preauthorization code for a cancellation, set through a fluent Builder or the
 * chained setter. build() copies the code as it is, and it stays null if never set.
 */
package com.fenlalio.slavesdk;

public class PreauthorizationCancellationParams {

    private String preauthorizationCode;

    /**
     * Package-private, so callers go through builder().
     */
    PreauthorizationCancellationParams(Builder builder) {
        preauthorizationCode = builder.preauthorizationCode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String preauthorizationCode;
        private String referenceNumber;
        private int referenceType;

        public Builder preauthorizationCode(String preauthorizationCode) {
            this.preauthorizationCode = preauthorizationCode;
            return this;
        }

        public PreauthorizationCancellationParams build() {
            return new PreauthorizationCancellationParams(this);
        }
    }

    public String getPreauthorizationCode() {
        return preauthorizationCode;
    }

    public PreauthorizationCancellationParams setPreauthorizationCode(String preauthorizationCode) {
        this.preauthorizationCode = preauthorizationCode;
        return this;
    }
}
