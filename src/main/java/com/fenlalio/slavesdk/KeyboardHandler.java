/*
 * The constructor looks up the two text views, binds every String-tagged view under the root as a
 * key and shows the starting values. Each click reads the tag and passes it, with the current
 * text, to pressAmountKey or pressCodeKey according to mInputType. These return the new text, or
 * the old one for a key they refuse, and show then writes both texts out. The amount and the code
 * are kept separately, so switching the input type keeps what was typed in the other.
 */
package com.fenlalio.slavesdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Drives OperationActivity's keypad: every view under the root whose tag is a digit, "." or
 * "del" is a key. Input type 0 edits the amount (shown in sum_text, at most two decimals, the
 * point only when decimals are allowed), input type 1 edits the 6-digit pre-authorization code
 * (shown in preauth_code_text).
 */
class KeyboardHandler implements View.OnClickListener {
    /**
     * Any input type other than this one edits the pre-authorization code.
     */
    private static final int INPUT_AMOUNT = 0;
    private static final int PREAUTH_CODE_LENGTH = 6;
    /**
     * Caps the digits before the point; a point and two decimals may still follow, so 1234567
     * takes no more digits but can become 1234567.89.
     */
    private static final int MAX_AMOUNT_DIGITS = 7;

    private final TextView mSumText;
    private final TextView mPreauthCodeText;
    private final boolean mDecimalAllowed;
    private int mInputType;
    private String mAmount = "";
    private String mPreauthCode = "";

    KeyboardHandler(Activity activity, View root, int inputType, boolean decimalAllowed) {
        mSumText = (TextView) activity.findViewById(R.id.sum_text);
        mPreauthCodeText = (TextView) activity.findViewById(R.id.preauth_code_text);
        mInputType = inputType;
        mDecimalAllowed = decimalAllowed;
        bindKeys(root);
        show();
    }

    private void bindKeys(View view) {
        // Any String tag makes a view a key; tags that are not keys still reach onClick but leave
        // the text unchanged.
        if (view.getTag() instanceof String) {
            view.setOnClickListener(this);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindKeys(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onClick(View view) {
        String key = (String) view.getTag();
        if (mInputType == INPUT_AMOUNT) {
            mAmount = pressAmountKey(mAmount, key);
        } else {
            mPreauthCode = pressCodeKey(mPreauthCode, key);
        }
        show();
    }

    private String pressAmountKey(String amount, String key) {
        if (key.equals("del")) {
            return amount.isEmpty() ? amount : amount.substring(0, amount.length() - 1);
        }
        int point = amount.indexOf('.');
        if (key.equals(".")) {
            if (!mDecimalAllowed || point >= 0) {
                return amount;
            }
            // A leading point gets a zero in front, so an empty amount becomes 0. rather than a
            // bare point.
            return (amount.isEmpty() ? "0" : amount) + ".";
        }
        if (key.length() != 1 || !Character.isDigit(key.charAt(0))) {
            return amount;
        }
        if (point >= 0) {
            // Allows two decimals: with 12.3 the length 4 minus point index 2 is 2, so the next
            // digit gives 12.34; then 5 minus 2 is 3 and further digits are refused.
            return amount.length() - point > 2 ? amount : amount + key;
        }
        // A lone zero is replaced by the digit, so 0 then 5 gives 5, not 05.
        if (amount.equals("0")) {
            return key;
        }
        return amount.length() >= MAX_AMOUNT_DIGITS ? amount : amount + key;
    }

    private String pressCodeKey(String code, String key) {
        if (key.equals("del")) {
            return code.isEmpty() ? code : code.substring(0, code.length() - 1);
        }
        if (key.length() != 1 || !Character.isDigit(key.charAt(0)) || code.length() >= PREAUTH_CODE_LENGTH) {
            return code;
        }
        return code + key;
    }

    private void show() {
        if (mSumText != null) {
            mSumText.setText(mAmount.isEmpty() ? "0" : mAmount);
        }
        if (mPreauthCodeText != null) {
            mPreauthCodeText.setText(mPreauthCode);
        }
    }

    void setAmount(String amount) {
        // A zero amount is stored as empty, which show still displays as 0, so the next digit
        // replaces it instead of following it.
        mAmount = amount == null || amount.equals("0") ? "" : amount;
        show();
    }

    String getAmount() {
        return mAmount;
    }

    void setPreauthCode(String preauthCode) {
        mPreauthCode = preauthCode == null ? "" : preauthCode;
        show();
    }

    String getPreauthCode() {
        return mPreauthCode;
    }

    void setInputType(int inputType) {
        mInputType = inputType;
    }

    int getInputType() {
        return mInputType;
    }

    void reset() {
        mAmount = "";
        mPreauthCode = "";
        show();
    }
}
