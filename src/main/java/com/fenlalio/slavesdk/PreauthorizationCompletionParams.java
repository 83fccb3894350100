/*
 * Carries the two text values for completing a preauthorization: an amount and a code. Callers
 * fill a Builder, and its build() copies both values into a new instance. The chainable setters
 * can still change either value in place afterwards.
 */
package com.fenlalio.slavesdk;

@SuppressWarnings("unused")
public class PreauthorizationCompletionParams {

    private String productAmount;

    private String preauthorizationCode;

    /**
     * Package-private, so code outside the package gets instances only through Builder.build(). No
     * defaults are applied, so a value the builder never set stays null here.
     */
    PreauthorizationCompletionParams(Builder builder){
        productAmount = builder.productAmount;
        preauthorizationCode = builder.preauthorizationCode;
    }

    public static Builder builder(){
        return new Builder();
    }

    public String getProductAmount() {
        return productAmount;
    }

    /**
     * Returns this so that setter calls can be chained.
     */
    public PreauthorizationCompletionParams setProductAmount(String productAmount) {
        this.productAmount = productAmount;
        return this;
    }

    public String getPreauthorizationCode() {
        return preauthorizationCode;
    }

    public PreauthorizationCompletionParams setPreauthorizationCode(String preauthorizationCode) {
        this.preauthorizationCode = preauthorizationCode;
        return this;
    }

    @SuppressWarnings("unused")
    public static class Builder {

        private String productAmount;

        private String preauthorizationCode;

        public Builder productAmount(String productAmount) {
            this.productAmount = productAmount;
            return this;
        }
        public Builder preauthorizationCode(String preauthorizationCode){
            this.preauthorizationCode = preauthorizationCode;
            return this;
        }

        public PreauthorizationCompletionParams build(){
            return new PreauthorizationCompletionParams(this);
        }
    }

}
