/*
 * Checks the parameters of each kind of terminal request before it is sent. Each method runs its
 * checks in a fixed order and returns the first failure as a Status with a numeric code and a
 * localized message resolved through POSHandler.getContext(), or Status(0, "") when everything
 * passes. The amount checks also rewrite the amount in place with Utils.formatAmount, so the
 * params object holds the normalized two-decimal value afterwards even if a later check fails.
 * Codes are shared across methods: for example, 23 for the amount, 46 for the PAN, 47 for the
 * expiry date and 59 for the password length.
 */
package com.fenlalio.slavesdk;

public class Validation {

    /**
     * Order: tip, product amount, MOTO card data, operator code, then reference. The first failing
     * check decides the returned code.
     */
    public static Status purchase(PaymentParams paymentParams) {
        Double productAmount;
        Double tip = 0.00;

        if (paymentParams.getTipAmount() != null) {

            // The normalized tip replaces the caller's value. A tip that is non-numeric, or
            // fractional while decimals are disallowed, comes back as "".
            paymentParams.setTipAmount(Utils.formatAmount(paymentParams.getTipAmount()));

            if (paymentParams.getTipAmount().equalsIgnoreCase("")) {
                return new Status(58, POSHandler.getContext().getString(R.string.invalid_tip_amount_format));
            }

            // Preauthorizations reject any tip, but this is checked only after the tip has been
            // formatted.
            if (paymentParams.isPreauthTransaction()) {
                return new Status(66, POSHandler.getContext().getString(R.string.preauth_donesnt_support_tips));
            }

            try {
                tip = Double.valueOf(paymentParams.getTipAmount());
            } catch (NumberFormatException e) {
                return new Status(58, POSHandler.getContext().getString(R.string.invalid_tip_amount));
            }

            // A tip of "0" formats to "0.00", parses to 0 and is rejected. Negative tips survive
            // formatting, for example "-3.00", and are stopped here too.
            if (tip <= 0) {
                return new Status(58, POSHandler.getContext().getString(R.string.invalid_tip_amount));
            }

        }

        // A null product amount makes formatAmount return "", so the empty check below reports it
        // with code 23.
        paymentParams.setProductAmount(Utils.formatAmount(paymentParams.getProductAmount()));

        if (paymentParams.getProductAmount().equalsIgnoreCase("")) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_amount_format));
        }

        productAmount = 0.0;

        try {
            productAmount = Double.valueOf(paymentParams.getProductAmount());
        } catch (NumberFormatException e) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_missing_amount));
        }

        // Zero and negative amounts such as "-5.00" pass formatting and are rejected here.
        if (paymentParams.getProductAmount() == null || productAmount <= 0) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_missing_amount));
        }

        if (paymentParams.isMotoTransaction()) {

            // For MOTO, the card number is typed in, so it must be 11 to 19 characters and parse
            // as a long.
            if (paymentParams.getPAN() == null || paymentParams.getPAN().length() < 11 || paymentParams.getPAN().length() > 19) {
                return new Status(46, POSHandler.getContext().getString(R.string.invalid_missing_pan));
            }

            try {
                Long.parseLong(paymentParams.getPAN());
            } catch (NumberFormatException e) {
                return new Status(46, POSHandler.getContext().getString(R.string.invalid_missing_pan));
            }

            int month = -1;

            // Gift cards (prefix 920010) skip the expiry check entirely.
            boolean isCardGiftcard = Utils.isBrandGiftcard(paymentParams.getPAN());

            // ignore exp date for giftcards
            if (!isCardGiftcard) {

                try {
                    // The month comes from the first two characters. A null or too-short expiry
                    // makes this throw, which is ignored, so the month stays -1 and the check
                    // below fails.
                    month = Integer.parseInt(paymentParams.getExpDate().substring(0, 2));
                } catch (Exception e) {
                }

                // For example, "1225" passes with month 12, while "1325" or "12" return 47.
                if (paymentParams.getExpDate() == null
                        || paymentParams.getExpDate().length() < 4
                        || month < 1 || month > 12) {
                    return new Status(47, POSHandler.getContext().getString(R.string.invalid_missing_exp_date));
                }

            }

            // A MOTO password is optional, but when given it must be 4 to 8 characters.
            if (paymentParams.getMotoPassword() != null
                    && (paymentParams.getMotoPassword().length() < 4 || paymentParams.getMotoPassword().length() > 8)) {
                return new Status(59, POSHandler.getContext().getString(R.string.invalid_password_length));
            }
        }

        // operator code validation - up to 4 digits
        if (paymentParams.getOperatorCode() != null) {

            // check if is preauth transaction
            if (paymentParams.isPreauthTransaction()) {
                return new Status(66, POSHandler.getContext().getString(R.string.preauth_doesnt_support_operation_code));
            }

            boolean invalidCode = false;

            // The operator code must be 1 to 4 characters and parse as a non-negative integer. For
            // example, "12a" fails to parse and "-1" parses to a negative value, so both return
            // 63.
            if (paymentParams.getOperatorCode().length() > 4 || paymentParams.getOperatorCode().isEmpty()) {
                invalidCode = true;
            } else {

                try {
                    int value = Integer.parseInt(paymentParams.getOperatorCode());

                    if (value < 0) {
                        invalidCode = true;
                    }

                } catch (NumberFormatException e) {
                    invalidCode = true;
                }

            }

            if (invalidCode) {
                return new Status(63, POSHandler.getContext().getString(R.string.invalid_operator_code));
            }

        }

        // The reference type range is checked even when no reference is used.
        if (!ReferenceType.isInBound(paymentParams.getReferenceType())) {
            return new Status(64, POSHandler.getContext().getString(R.string.reference_type_out_of_bound));
        }

        // The number is checked only for enabled types. A null number still passes, because
        // isReferenceNumberValid accepts null.
        if (ReferenceType.isEnabled(paymentParams.getReferenceType()) && !Utils.isReferenceNumberValid(paymentParams.getReferenceNumber())) {
            return new Status(65, POSHandler.getContext().getString(R.string.invalid_reference_number));
        }

        // Code 0 with an empty description is the success result every method returns.
        return new Status(0, "");
    }


    /**
     * Same amount and MOTO card checks as purchase, without tip, operator code or reference
     * checks.
     */
    public static Status refund(RefundParams refundParams) {
        Double refundAmount;

        refundParams.setRefundAmount(Utils.formatAmount(refundParams.getRefundAmount()));

        if (refundParams.getRefundAmount().equalsIgnoreCase("")) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_amount_format));
        }

        refundAmount = 0.0;

        try {
            refundAmount = Double.valueOf(refundParams.getRefundAmount());
        } catch (NumberFormatException e) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_missing_amount));
        }

        if (refundParams.getRefundAmount() == null || refundAmount <= 0) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_missing_amount));
        }

        if (refundParams.isMotoTransaction()) {

            if (refundParams.getPAN() == null || refundParams.getPAN().length() < 11 || refundParams.getPAN().length() > 19) {
                return new Status(46, POSHandler.getContext().getString(R.string.invalid_missing_pan));
            }

            try {
                Long.parseLong(refundParams.getPAN());
            } catch (NumberFormatException e) {
                return new Status(46, POSHandler.getContext().getString(R.string.invalid_missing_pan));
            }

            int month = -1;

            boolean isCardGiftcard = Utils.isBrandGiftcard(refundParams.getPAN());

            if (!isCardGiftcard) {

                try {
                    month = Integer.parseInt(refundParams.getExpDate().substring(0, 2));
                } catch (Exception e) {
                }

                if (refundParams.getExpDate() == null
                        || refundParams.getExpDate().length() < 4
                        || month < 1 || month > 12) {
                    return new Status(47, POSHandler.getContext().getString(R.string.invalid_missing_exp_date));
                }

            }

        }

        // Unlike purchase, the password length rule applies to every refund, not only MOTO ones.
        if (refundParams.getPassword() != null
                && (refundParams.getPassword().length() < 4 || refundParams.getPassword().length() > 8)) {
            return new Status(59, POSHandler.getContext().getString(R.string.invalid_password_length));
        }

        return new Status(0, "");
    }


    public static Status reversal(ReversalParams reversalParams) {
        // Null and empty passwords are both accepted; any other password must be 4 to 8
        // characters.
        if (reversalParams.getPassword() != null && !reversalParams.getPassword().isEmpty()
                && (reversalParams.getPassword().length() < 4 || reversalParams.getPassword().length() > 8)) {
            return new Status(59, POSHandler.getContext().getString(R.string.invalid_password_length));
        }

        return new Status(0, "");
    }

    /**
     * Checks the amount the same way as purchase, then the preauthorization code.
     */
    public static Status preauthCompletion(PreauthorizationCompletionParams preauthorizationCompletionParams) {
        Double productAmount;

        preauthorizationCompletionParams.setProductAmount(Utils.formatAmount(preauthorizationCompletionParams.getProductAmount()));

        if (preauthorizationCompletionParams.getProductAmount().equalsIgnoreCase("")) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_amount_format));
        }

        productAmount = 0.0;

        try {
            productAmount = Double.valueOf(preauthorizationCompletionParams.getProductAmount());
        } catch (NumberFormatException e) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_missing_amount));
        }

        if (preauthorizationCompletionParams.getProductAmount() == null || productAmount <= 0) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_missing_amount));
        }

        try {
            // Integer.parseInt throws NumberFormatException for null as well, so a missing code is
            // reported with the format message, not the "missing" one.
            Integer.parseInt(preauthorizationCompletionParams.getPreauthorizationCode());
        } catch (NumberFormatException e) {
            return new Status(43, POSHandler.getContext().getString(R.string.invalid_preauth_code_format));
        }

        // The code must be exactly 6 characters: "012345" passes, while "12345" parses but returns
        // 43 here.
        if (preauthorizationCompletionParams.getPreauthorizationCode() == null ||
                preauthorizationCompletionParams.getPreauthorizationCode().length() != 6) {
            return new Status(43, POSHandler.getContext().getString(R.string.missing_preauth_code));
        }

        return new Status(0, "");
    }

    /**
     * Applies only the preauthorization code rules from preauthCompletion, in the same order.
     */
    public static Status preauthCancellation(PreauthorizationCancellationParams preauthorizationCancellationParams) {

        try {
            Integer.parseInt(preauthorizationCancellationParams.getPreauthorizationCode());
        } catch (NumberFormatException e) {
            return new Status(43, POSHandler.getContext().getString(R.string.invalid_preauth_code_format));
        }

        if (preauthorizationCancellationParams.getPreauthorizationCode() == null ||
                preauthorizationCancellationParams.getPreauthorizationCode().length() != 6) {
            return new Status(43, POSHandler.getContext().getString(R.string.missing_preauth_code));
        }

        return new Status(0, "");
    }

    /**
     * Order: amount, presence of at least one recipient, validity of each recipient that is
     * present, then expiry days.
     */
    public static Status paymentRequest(PaymentRequestParams paymentRequestParams) {
        Double productAmount;

        paymentRequestParams.setProductAmount(Utils.formatAmount(paymentRequestParams.getProductAmount()));

        if (paymentRequestParams.getProductAmount().equalsIgnoreCase("")) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_amount_format));
        }

        productAmount = 0.0;

        try {
            productAmount = Double.valueOf(paymentRequestParams.getProductAmount());
        } catch (NumberFormatException e) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_missing_amount));
        }

        if (paymentRequestParams.getProductAmount() == null || productAmount <= 0) {
            return new Status(23, POSHandler.getContext().getString(R.string.invalid_missing_amount));
        }

        // A null value and an empty string both count as absent. Only present recipients are
        // validated, so a valid email with no phone passes.
        boolean isGSMPresent = paymentRequestParams.getGSM() != null && !paymentRequestParams.getGSM().isEmpty();
        boolean isEmailPresent = paymentRequestParams.getEMail() != null && !paymentRequestParams.getEMail().isEmpty();

        if (!isGSMPresent && !isEmailPresent) {
            return new Status(67, POSHandler.getContext().getString(R.string.missing_payment_request_recipient));
        }

        if (isGSMPresent && !Utils.isMobileNumberValid(paymentRequestParams.getGSM())) {
            return new Status(67, POSHandler.getContext().getString(R.string.invalid_payment_request_phone));
        }

        if (isEmailPresent && !Utils.isEmailValid(paymentRequestParams.getEMail())) {
            return new Status(67, POSHandler.getContext().getString(R.string.invalid_payment_request_email));
        }

        // The expiry is accepted from 0 to 180 days, both ends included.
        boolean isValid = paymentRequestParams.getExpiryDays() >= 0 && paymentRequestParams.getExpiryDays() <= 180;

        if (!isValid) {
            return new Status(68, POSHandler.getContext().getString(R.string.invalid_payment_request_expiry_days));
        }

        return new Status(0, "");
    }

    /**
     * Applies the same recipient rules as paymentRequest, then requires a request code.
     */
    public static Status paymentRequestReminder(PaymentRequestReminderParams paymentRequestReminderParams) {

        boolean isGSMPresent = paymentRequestReminderParams.getGSM() != null && !paymentRequestReminderParams.getGSM().isEmpty();
        boolean isEmailPresent = paymentRequestReminderParams.getEMail() != null && !paymentRequestReminderParams.getEMail().isEmpty();

        if (!isGSMPresent && !isEmailPresent) {
            return new Status(67, POSHandler.getContext().getString(R.string.missing_payment_request_recipient));
        }

        if (isGSMPresent && !Utils.isMobileNumberValid(paymentRequestReminderParams.getGSM())) {
            return new Status(67, POSHandler.getContext().getString(R.string.invalid_payment_request_phone));
        }

        if (isEmailPresent && !Utils.isEmailValid(paymentRequestReminderParams.getEMail())) {
            return new Status(67, POSHandler.getContext().getString(R.string.invalid_payment_request_email));
        }

        // A null or empty request code fails with code 69.
        if (paymentRequestReminderParams.getRequestCode() == null || paymentRequestReminderParams.getRequestCode().isEmpty()) {
            return new Status(69, POSHandler.getContext().getString(R.string.invalid_payment_request_expiry_days));
        }

        return new Status(0, "");
    }

    /**
     * Result of a validation: an id of 0 means success, and any other id identifies the first rule
     * that failed. Both values are fixed at construction.
     */
    public static class Status {
        private int id;
        private String description;

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public Status(int id, String description) {
            this.id = id;
            this.description = description;
        }
    }

}
