/*
 * Runs a purchase for a cart of items, either from a stored card token or from card details typed
 * into the shared card form. Cart items, order id, optional token and account settlement come from
 * the intent. A missing cart or order id, or an uninitialized MyPos, finishes at once with status
 * -6. With a token, the form is hidden and the request goes out from onCreate. Otherwise, the pay
 * button validates the form, totals the cart and calls getBins, and the request is built in the
 * onNo3dsCard or on3dsProcessed overrides. Success returns RESULT_OK with the transaction
 * reference and status 0; errors go through finishWithStatus.
 */
package com.fenlalio.mobilepaymentssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

public class PurchaseActivity extends BaseCardDataActivity implements View.OnClickListener {

    /**
     * Sent with both kinds of request via addCartItems; only null is rejected, so an empty list
     * passes the check in onCreate.
     */
    private ArrayList<CartItem> mCartItems;
    private String mOrderId;
    private String mCardToken;
    private String mAccountSettlement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_data);
        getDataFromIntent();

        if (mCartItems == null || mOrderId == null
                ||
                !MyPos.getInstance().isInitialized()) {
            finishWithStatus(-6);
            return;
        }

        init();

        // Runs after init, so the pay button is wired but hidden, leaving the token request as the
        // only path.
        if (mCardToken != null) {
            findViewById(R.id.pay_button).setVisibility(View.GONE);
            findViewById(R.id.activity_body).setVisibility(View.GONE);
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

            purchaseWithCardToken();
        }
    }

    private void getDataFromIntent() {
        mCartItems = getIntent().getParcelableArrayListExtra(MyPos.INTENT_EXTRA_CART_ITEMS);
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

        // Unlike pre-authorization, the custom name row is hidden and focus listeners are attached
        // in both modes, including token mode.
        findViewById(R.id.custom_name_layout).setVisibility(View.GONE);

        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.pay_button).setOnClickListener(this);

        int customLogoResource = getIntent().getIntExtra(MyPos.INTENT_EXTRA_CUSTOM_LOGO_RESOURCE, 0);
        // With no logo extra (0), the toolbar title keeps the text from the layout.
        if (customLogoResource != 0) {
            findViewById(R.id.toolbar_title_text_view).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.custom_logo)).setImageResource(customLogoResource);
        }

        setOnFocusChangeListeners();
        setPanExpDateInputListeners();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            super.onBackPressed();

        } else if (view.getId() == R.id.pay_button) {
            if (validCardData()) {
                // Sums getAmount over the items, so 2.50 and 1.25 give 3.75 and an empty list
                // gives 0; the total goes only to getBins, while the requests receive the item
                // list.
                float totalAmount = 0;
                for (int i = 0; i < mCartItems.size(); i++) {
                    totalAmount += mCartItems.get(i).getAmount();
                }
                getBins(totalAmount);
            }
        }
    }

    @Override
    public void onNo3dsCard() {
        super.onNo3dsCard();
        // Same ECI rule as pre-authorization: "00" for card type "1" or "2", "07" for any other,
        // with the remaining 3DS fields empty.
        purchaseWithCard("", !mCardType.equalsIgnoreCase("2")
                && !mCardType.equalsIgnoreCase("1") ? "07" : "00", "", "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to process3dsResponse after the base handling.
        process3dsResponse(requestCode, resultCode, data);
    }

    @Override
    protected void on3dsProcessed(String avv, String eci, String xid, String programProtocol, String dsTransactionId) {
        super.on3dsProcessed(avv, eci, xid, programProtocol, dsTransactionId);
        purchaseWithCard(avv, eci, xid, programProtocol, dsTransactionId);
    }

    /**
     * No amount is set on the request; the charge is carried by the cart items added below.
     */
    private void purchaseWithCardToken() {

        IPCPurchase purchase = new IPCPurchase();

        purchase.setCurrency(MyPos.getInstance().getCurrency());
        purchase.setOrderId(mOrderId);
        purchase.setCardToken(mCardToken);
        purchase.setAccountSettlement(mAccountSettlement);
        purchase.addCartItems(mCartItems);

        purchase.setOnCommandCompleteListener(new IPCPurchase.OnCommandCompleteListener() {
            @Override
            public void onCommandCompleted(String transactionRef) {
                hideProgressBar();

                Intent resultDataIntent = new Intent();
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_TRANSACTION_REFERENCE, transactionRef);
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_STATUS, 0);
                setResult(Activity.RESULT_OK, resultDataIntent);
                finish();
            }

            @Override
            public void onError(int status) {
                hideProgressBar();
                finishWithStatus(status);
            }
        });
        purchase.sendRequest();

    }

    private void purchaseWithCard(String avv, String eci, String xid, String programProtocol,
                                  String dsTransactionId) {

        IPCPurchase purchase = new IPCPurchase();

        purchase.setCurrency(MyPos.getInstance().getCurrency());
        purchase.setOrderId(mOrderId);
        purchase.setAccountSettlement(mAccountSettlement);
        purchase.setCardType(mCardType);
        purchase.setPan(mPAN);
        purchase.setCardHolderName(mEmbossNameEdt.getText().toString());
        // Swaps the first two character pairs, so "0527" becomes "2705"; needs at least four
        // characters.
        purchase.setExpDate(mExpDate.substring(2, 4) + mExpDate.substring(0, 2));
        purchase.setCVC(mCardCvcEdt.getText().toString());
        purchase.setECI(eci);
        purchase.setAVV(avv);
        purchase.setXID(xid);
        purchase.setProgramProtocol(programProtocol);
        purchase.setDsTransactionId(dsTransactionId);
        purchase.addCartItems(mCartItems);

        purchase.setOnCommandCompleteListener(new IPCPurchase.OnCommandCompleteListener() {
            @Override
            public void onCommandCompleted(String transactionRef) {
                hideProgressBar();

                Intent resultDataIntent = new Intent();
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_TRANSACTION_REFERENCE, transactionRef);
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_STATUS, 0);
                setResult(Activity.RESULT_OK, resultDataIntent);
                finish();
            }

            @Override
            public void onError(int status) {
                hideProgressBar();
                finishWithStatus(status);
            }
        });

        purchase.sendRequest();

    }
}
