package com.fenlalio.slavesdk;

public class ReferenceType {

    /**
     * OFF
     */
    public static final int OFF = 0;

    /**
     * Use the field to include a unique reference number for the transaction in your system
     */
    public static final int REFERENCE_NUMBER = 1;

    /**
     * Use the field to include a unique reference number for a predefined invoice in your system
     */
    public static final int INVOICE_ID = 2;

    /**
     * Use the field to include a unique reference number for a predefined product in your system
     */
    public static final int PRODUCT_ID = 3;

    /**
     * Use the field to include a unique reference number for a predefined reservation in your system
     */
    public static final int RESERVATION_NUMBER = 4;

    /**
     * Check if field is enabled
     *
     * @param fieldId Field Identifier
     * @return Returns bool value
     */
    public static boolean isEnabled(int fieldId) {
        // Only 1 to 4 count as enabled. OFF (0) is in bound but not enabled. A new reference type
        // means raising the upper limit 4 here and in isInBound.
        return fieldId > 0 && fieldId <= 4;
    }

    /**
     * Check if field is in bound
     *
     * @param fieldId Field Identifier
     * @return Returns bool value
     */
    public static boolean isInBound(int fieldId) {
        // Unlike isEnabled, this accepts 0 (OFF).
        return fieldId >= 0 && fieldId <= 4;
    }

}
