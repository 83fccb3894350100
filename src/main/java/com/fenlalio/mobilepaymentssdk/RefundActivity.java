/*
 * Refunds an earlier transaction without user input: onCreate reads the transaction reference,
 * order id and amount from the intent and sends an IPCRefund at once. A missing reference, a zero
 * amount or an uninitialized MyPos finishes with status -6 instead. Every outcome sets RESULT_OK,
 * so callers must read the status extra: 0 with amount, currency and reference on success, or the
 * error status otherwise.
 */
package com.fenlalio.mobilepaymentssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RefundActivity extends AppCompatActivity implements View.OnClickListener {

    private String mTransactionReference;
    private String mOrderId;
    /**
     * A missing extra reads as 0 and is then rejected in onCreate.
     */
    private float mAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        init();

        // mOrderId is not part of this check and may be null when it is passed to setOrderId.
        if (mTransactionReference == null || mAmount == 0
                ||
                !MyPos.getInstance().isInitialized()) {

            Intent resultDataIntent = new Intent();
            resultDataIntent.putExtra(MyPos.INTENT_EXTRA_STATUS, -6);
            setResult(Activity.RESULT_OK, resultDataIntent);
            finish();
            return;
        }

        refund();
    }

    private void init() {
        mTransactionReference = getIntent().getStringExtra(MyPos.INTENT_EXTRA_TRANSACTION_REFERENCE);
        mOrderId = getIntent().getStringExtra(MyPos.INTENT_EXTRA_ORDER_ID);
        mAmount = getIntent().getFloatExtra(MyPos.INTENT_EXTRA_AMOUNT, 0);

        findViewById(R.id.back_button).setOnClickListener(this);
        ((TextView)findViewById(R.id.toolbar_title_text_view)).setText(getString(R.string.refund));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            super.onBackPressed();
        }
    }

    private void refund() {
        // Shown before the request is sent; both callbacks hide it before finishing.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        IPCRefund refund = new IPCRefund();

        refund.setTransactionRef(mTransactionReference);
        refund.setCurrency(MyPos.getInstance().getCurrency());
        refund.setAmount(Utils.formatAmount(mAmount));
        refund.setOrderId(mOrderId);

        refund.setOnCommandCompleteListener(new IPCRefund.OnCommandCompleteListener() {
            @Override
            public void onCommandComplete(String transactionRef, String amount, String currency) {
                hideProgress();

                Intent resultDataIntent = new Intent();
                // The returned amount string is parsed back into a float, so it must be numeric
                // text such as "12.50".
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_AMOUNT, Float.valueOf(amount));
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_CURRENCY, currency);
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_TRANSACTION_REFERENCE, transactionRef);
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_STATUS, 0);
                setResult(Activity.RESULT_OK, resultDataIntent);
                finish();
            }

            @Override
            public void onError(int status) {
                hideProgress();

                Intent resultDataIntent = new Intent();
                resultDataIntent.putExtra(MyPos.INTENT_EXTRA_STATUS, status);
                setResult(Activity.RESULT_OK, resultDataIntent);
                finish();
            }
        });
        refund.sendRequest();
    }

    /**
     * Posts to the UI thread, so both request callbacks can call it whatever thread they run on.
     */
    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }
        });
    }

}
