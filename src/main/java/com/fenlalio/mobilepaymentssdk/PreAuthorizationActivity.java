/*
 * Runs a pre-authorization for a fixed amount, either from a stored card token or from card
 * details typed into the shared card form. Amount, order id, optional token and account settlement
 * come from the launching intent. A missing amount or order id, or an uninitialized MyPos, closes
 * the activity at once with status -6. With a token, the form is hidden and the request goes out
 * from onCreate. Without one, the pay button validates the form and calls getBins, and the request
 * is built later in the onNo3dsCard or on3dsProcessed overrides. Success finishes with RESULT_OK
 * carrying order id, status 0 and amount; errors go through finishWithStatus.
 */
package com.fenlalio.mobilepaymentssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class PreAuthorizationActivity extends BaseCardDataActivity implements View.OnClickListener {

    /**
     * Read with a default of 0, so a missing extra and an explicit zero are both rejected by the
     * check in onCreate.
     */
    private float mAmount;
    private String mOrderId;
    /**
     * A non-null value selects token mode: the card form is never used and no card data or 3DS
     * values are collected.
     */
    private String mCardToken;
    private String mAccountSettlement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_data);
        getDataFromIntent();

        // Checked before init, so no views are wired when the activity is about to close; the
        // return keeps the token request from being sent.
        if (mAmount == 0 || mOrderId == null
                ||
                !MyPos.getInstance().isInitialized()) {
            finishWithStatus(-6);
            return;
        }

        init();

        // init has already run here, so the pay button has its listener but is hidden, leaving the
        // token request as the only path.
        if (mCardToken != null) {
            findViewById(R.id.pay_button).setVisibility(View.GONE);
            findViewById(R.id.activity_body).setVisibility(View.GONE);
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

            preAuthorizationWithCardToken();
        }
    }

    private void getDataFromIntent() {
        mAmount = getIntent().getFloatExtra(MyPos.INTENT_EXTRA_AMOUNT, 0);
        mOrderId = getIntent().getStringExtra(MyPos.INTENT_EXTRA_ORDER_ID);
        mCardToken = getIntent().getStringExtra(MyPos.INTENT_EXTRA_CARD_TOKEN);
        mAccountSettlement = getIntent().getStringExtra(MyPos.INTENT_EXTRA_ACCOUNT_SETTLEMENT);
    }

    private void init() {
        mCardPanEdt = (EditText) findViewById(R.id.pan_edt);
        mCardExpDateEdt = (EditText) findViewById(R.id.exp_date_edt);
        mCardCvcEdt = (EditText) findViewById(R.id.cvc_edt);
        mEmbossNameEdt = (EditText) findViewById(R.id.emboss_name_edt);
        mEmailEdt = (EditText) findViewById(R.id.email_edt);

        // Focus listeners, the Done action on the name field and hiding the custom name row apply
        // only to manual entry; in token mode the row keeps its layout visibility.
        if (mCardToken == null) {
            setOnFocusChangeListeners();
            mEmbossNameEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);
            findViewById(R.id.custom_name_layout).setVisibility(View.GONE);
        }

        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.pay_button).setOnClickListener(this);

        // 0 means no logo was supplied; with a logo the title text is hidden, otherwise the title
        // and button show the pre-authorization string.
        int customLogoResource = getIntent().getIntExtra(MyPos.INTENT_EXTRA_CUSTOM_LOGO_RESOURCE, 0);
        if (customLogoResource != 0) {
            findViewById(R.id.toolbar_title_text_view).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.custom_logo)).setImageResource(customLogoResource);
        } else {
            ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(getString(R.string.preauthorization));
            ((TextView) findViewById(R.id.button_title)).setText(getString(R.string.preauthorization));
        }

        setPanExpDateInputListeners();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            super.onBackPressed();

        } else if (view.getId() == R.id.pay_button) {
            // getBins receives the intent amount unchanged; if validation fails, the screen stays
            // open for correction.
            if (validCardData()) {
                getBins(mAmount);
            }

        }
    }

    @Override
    public void onNo3dsCard() {
        super.onNo3dsCard();
        // Sent with empty AVV, XID, protocol and DS transaction id. ECI is "00" when the card type
        // is "1" or "2" and "07" for any other type, so a type of "3" gives "07".
        preAuthorizationWithCard("", !mCardType.equalsIgnoreCase("2")
                && !mCardType.equalsIgnoreCase("1") ? "07" : "00", "", "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is passed on to process3dsResponse
        // after the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        process3dsResponse(requestCode, resultCode, data);
    }

    @Override
    protected void on3dsProcessed(String avv, String eci, String xid, String programProtocol, String dsTransactionId) {
        super.on3dsProcessed(avv, eci, xid, programProtocol, dsTransactionId);
        preAuthorizationWithCard(avv, eci, xid, programProtocol, dsTransactionId);
    }


    /**
     * Only amount, currency, order id, token and account settlement are set: no card fields and no
     * 3DS values.
     */
    private void preAuthorizationWithCardToken() {
        IPCIAPreAuthorization preAuthorization = new IPCIAPreAuthorization();
        preAuthorization.setAmount(Utils.formatAmount(mAmount));
        preAuthorization.setCurrency(MyPos.getInstance().getCurrency());
        preAuthorization.setOrderId(mOrderId);
        preAuthorization.setCardToken(mCardToken);
        preAuthorization.setAccountSettlement(mAccountSettlement);
        preAuthorization.setOnCommandCompleteListener(new IPCIAPreAuthorization.OnCommandCompleteListener() {
            @Override
            public void onCommandCompleted(String response) {
                hideProgressBar();

                Intent resultDataIntent = new Intent();
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_ORDER_ID, mOrderId);
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_STATUS, 0);
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_AMOUNT, mAmount);
                setResult(Activity.RESULT_OK, resultDataIntent);
                finish();
            }

            @Override
            public void onError(int status) {
                hideProgressBar();
                finishWithStatus(status);
            }
        });
        preAuthorization.sendRequest();

    }

    private void preAuthorizationWithCard(String avv, String eci, String xid, String programProtocol,
                                          String dsTransactionId) {

        IPCIAPreAuthorization preAuthorization = new IPCIAPreAuthorization();

        preAuthorization.setCurrency(MyPos.getInstance().getCurrency());
        preAuthorization.setAmount(Utils.formatAmount(mAmount));
        preAuthorization.setOrderId(mOrderId);
        preAuthorization.setAccountSettlement(mAccountSettlement);
        preAuthorization.setCardType(mCardType);
        preAuthorization.setPan(mPAN);
        preAuthorization.setCardHolderName(mEmbossNameEdt.getText().toString());
        // Swaps the first two character pairs, so "1226" becomes "2612"; mExpDate needs at least
        // four characters or substring throws.
        preAuthorization.setExpDate(mExpDate.substring(2, 4) + mExpDate.substring(0, 2));
        preAuthorization.setCVC(mCardCvcEdt.getText().toString());
        // ECI, AVV, XID and the protocol fields come either from on3dsProcessed or from the fixed
        // values in onNo3dsCard.
        preAuthorization.setECI(eci);

        preAuthorization.setAVV(avv);
        preAuthorization.setXID(xid);
        preAuthorization.setProgramProtocol(programProtocol);
        preAuthorization.setDsTransactionId(dsTransactionId);

        preAuthorization.setOnCommandCompleteListener(new IPCIAPreAuthorization.OnCommandCompleteListener() {
            @Override
            public void onCommandCompleted(String response) {
                hideProgressBar();

                Intent resultDataIntent = new Intent();
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_ORDER_ID, mOrderId);
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_STATUS, 0);
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_AMOUNT, mAmount);
                setResult(Activity.RESULT_OK, resultDataIntent);
                finish();
            }

            @Override
            public void onError(int status) {
                hideProgressBar();
                finishWithStatus(status);
            }
        });

        preAuthorization.sendRequest();

    }
}
