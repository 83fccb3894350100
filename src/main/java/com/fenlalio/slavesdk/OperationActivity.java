package com.fenlalio.slavesdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class OperationActivity extends AppCompatActivity implements View.OnClickListener {

    // PoS commands handled by this activity.
    private static final int COMMAND_NONE = 0;
    private static final int COMMAND_PURCHASE = 1;
    private static final int COMMAND_REFUND = 2;
    private static final int COMMAND_PREAUTHORIZATION = 9;
    /**
     * The values of COMMAND_COMPLETION and COMMAND_CANCELLATION are also compared as the raw
     * numbers 10 and 11 in setCompleteListener, so change them in both places together.
     */
    private static final int COMMAND_COMPLETION = 10;
    private static final int COMMAND_CANCELLATION = 11;

    // Keyboard input types.
    private static final int INPUT_AMOUNT = 0;
    private static final int INPUT_PREAUTH_CODE = 1;

    private Button mChargeBtn; // Charge/refund/ button (depending on the operation this button changes its label accordingly)
    private TextView mStatusText; // The TextView over the progressbar.
    private View mProgressLayout, mStatusLayout; // Layouts that will be gone/visible in certing cases.
    private int inputType; // Keyboard input type.
    private KeyboardHandler mKeyboardHandler; // Class that handles all functionalities of the custom keyboard.

    private int mCommand = 0; // PoS command from the list above. The mCommand value is sent from the caller activity throughout the intent.
    private String mAmount; // Amount to be added to the sale. The value is sent from the caller activity throughout the intent.
    private String mTransactionRef; // Transaction reference. The value is sent from the caller activity throughout the intent.

    private View mPreauthcodeLayout; // Layout for the preauth code input.
    private View mCurrencyLayout; // Layout for the amount input.
    private String mPreauthCode; // Pre-Authorization code.
    private int mScreenWidth = 0; // Screen width. Used to compute position/direction of the animated transitions.

    private static final int ANIMATION_DURATION_MS = 250; // Duration of the layouts notion animated transitions.

    /**
     * The flag stays true from the start of a slide-out until the following slide-in begins.
     */
    private boolean isInAnimatedTransition; // Flag to prevent multiple calls of the animated transitions callbacks.

    private TransactionData mTransactionData; // TransactionData if the transaction is successful. This object is sent to the calling
    // activity if the transaction is successful.

    private CredentialsListener mCredentialsListener; // Credentials listener handed over by the PoS when it asks for credentials.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation); // Current activity comes with two layouts for the input - for preauth code and amount.
        // A missing "command" extra falls back to COMMAND_NONE.
        mCommand = getIntent().getIntExtra("command", COMMAND_NONE); // Flag to distinguish the operation to be performed - purchase, refund or
        // preauthorization.
        mTransactionRef = getIntent().getStringExtra("tran_ref");
        mAmount = getIntent().getStringExtra("amount"); // Amount from the caller activity. If an invalid amount is set, the activity finishes
        // with an error.
        mPreauthCode = getIntent().getStringExtra("preauth_code"); // Preauth code passed from the caller activity (if any).
        if (mCommand == COMMAND_NONE) { // If no command is sent to this activity for its operation, it finishes.
            Toast.makeText(this, "No command selected", Toast.LENGTH_SHORT).show();
            this.finish();
        }
        // Completion and cancellation start on the preauth-code screen; every other command starts
        // on the amount screen.
        inputType = mCommand == COMMAND_CANCELLATION || mCommand == COMMAND_COMPLETION ? INPUT_PREAUTH_CODE : INPUT_AMOUNT; // Set proper type of
        // input.
        init(); // Initialize the activity's views and values.
        mScreenWidth = getDisplayWidth(); // Get screen width.
    }

    /**
     * Saves amount on change of the orientation and all other neccessary values from the keyboard.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TextView sumTxt = (TextView) findViewById(R.id.sum_text);
        // Each value is keyed by its view id as a string, so onRestoreInstanceState has to look it
        // up with the same id.
        outState.putString(String.valueOf(sumTxt.getId()), sumTxt.getText().toString());
        outState.putString(String.valueOf(mStatusText.getId()), mStatusText.getText().toString());
        // The progress visibility is saved so a restored instance knows a transaction was running
        // and must re-register its PoS listeners.
        outState.putBoolean("progressVisible", mProgressLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Restore amount on change of the orientation and all other neccessary values from the keyboard.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        TextView sumTxt = (TextView) findViewById(R.id.sum_text);
        // This runs after onCreate, so the saved amount and status replace what init set from the
        // intent extras.
        mKeyboardHandler.setAmount(savedInstanceState.getString(String.valueOf(sumTxt.getId())));
        mStatusText.setText(savedInstanceState.getString(String.valueOf(mStatusText.getId())));
        // A recreated activity must register its listeners again to keep receiving the outcome of
        // a transaction already shown as in progress.
        if (savedInstanceState.getBoolean("progressVisible")) {
            mProgressLayout.setVisibility(View.VISIBLE);
            setCompleteListener();
        }
    }

    /*
    Initialize the activity's views and values depending on the current operation to be performed.
     */
    private void init() {
        mChargeBtn = (Button) findViewById(R.id.charge_btn);
        mStatusText = (TextView) findViewById(R.id.status_text);

        // GONE if the status is not shown.
        // VISIBLE if the operation has started and the status is to be shown.
        mProgressLayout = findViewById(R.id.progress_layout);
        mStatusLayout = findViewById(R.id.status_layout);
        mCurrencyLayout = findViewById(R.id.currency_layout);
        mPreauthcodeLayout = findViewById(R.id.preauth_layout);
        // The decimal setting is read here for the keyboard and read again in checkIfValidAmount,
        // where it also picks the amount limit.
        boolean isDecimalAllowed = POSHandler.isDecimalAllowed();

        mKeyboardHandler = new KeyboardHandler(this, findViewById(R.id.root_view), inputType, isDecimalAllowed);
        ((TextView) findViewById(R.id.currency_text)).setText(POSHandler.getCurrency().getCurrencyName()); // Set the currency symbol's textview to
        // the proper currency.
        if (mCommand == COMMAND_PURCHASE) { // Initialize the activity for purchase.
            ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.purchase));
        } else if (mCommand == COMMAND_REFUND) { // Initialize the activity for refund.
            mChargeBtn.setText(getString(R.string.refund));
            ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.refund));
        } else if (mCommand == COMMAND_PREAUTHORIZATION) { // Initialize the activity for preauthorization.
            mChargeBtn.setText(getString(R.string.proceed));
            ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.preauthorization));
        } else if (mCommand == COMMAND_COMPLETION) { // Initialize the activity for completion of preauthorization.
            mChargeBtn.setText(getString(R.string.proceed));
            ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.preauthorization_completion));
        } else if (mCommand == COMMAND_CANCELLATION) { // Initialize the activity for cancellation of preauthorization.
            mChargeBtn.setText(getString(R.string.proceed));
            ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.preauthorization_cancellation));
        }
        // Only one of the two input layouts is visible at a time, and it matches the keyboard's
        // input type.
        if (inputType == INPUT_AMOUNT) { // Initialize the activity for amount input - purchase and refund.
            mCurrencyLayout.setVisibility(View.VISIBLE);
            mPreauthcodeLayout.setVisibility(View.GONE);
        } else { // Initialize the activity for preauth code input - completion/cancellation of preauthorization.
            mCurrencyLayout.setVisibility(View.GONE);
            mPreauthcodeLayout.setVisibility(View.VISIBLE);
        }
        mChargeBtn.setOnClickListener(this);
        boolean preAuthCodeOk = false;
        boolean amountOk = false;
        // A code or amount passed by the caller must be valid. If either is invalid the activity
        // finishes, even if the other was valid.
        if (mPreauthCode != null && !mPreauthCode.equalsIgnoreCase("")) { // If preauth code is set from the calling activity, it is set to this
            // activity.
            mKeyboardHandler.setPreauthCode(mPreauthCode);

            if (checkIfValidPreauthCode()) { // If preauth code is valid, its validaty flag is set to true.
                preAuthCodeOk = true;
            } else { // Otherwise, the activity finishes with an error Toast.
                Toast.makeText(this, R.string.enter_valid_preauth_code, Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }
        if (mAmount != null && !mAmount.equalsIgnoreCase("")) { // If amount is set from the calling activity, it is set to this activity.
            mKeyboardHandler.setAmount(mAmount);
            if (checkIfValidAmount()) { // If amount is valid, its validaty flag is set to true and the operation is performed.
                amountOk = true;
            } else { // Otherwise, the activity finishes with an error Toast.
                Toast.makeText(this, R.string.enter_valid_amount, Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }
        // Auto-start rules: cancellation needs only a valid preauth code, and purchase, refund and
        // preauthorization need only a valid amount. Completion needs a valid code before anything
        // starts.
        if ((preAuthCodeOk && mCommand == COMMAND_CANCELLATION) || (amountOk && mCommand != COMMAND_COMPLETION)) { // The case for valid preauth
            // code for cancellation or valid amount for any other operation than completion.
            findViewById(R.id.keyboard_container).setVisibility(View.GONE);
            mStatusLayout.setVisibility(View.VISIBLE);
            mChargeBtn.setVisibility(View.GONE);
            onChargeClicked();
        } else if (preAuthCodeOk) { // The case for valid preauth code for completion.
            // Switching the keyboard to amount input first makes onChargeClicked skip its
            // preauth-code branch. The slide animation is therefore not started from init, and
            // nothing here may rely on mScreenWidth, which is only set after init returns.
            showInputAmount();
            if (amountOk) { // The case for valid preauth code and valid amount for completion.
                findViewById(R.id.keyboard_container).setVisibility(View.GONE);
                mStatusLayout.setVisibility(View.VISIBLE);
                mChargeBtn.setVisibility(View.GONE);
            }
            // This is called even without a valid amount. In that case it stops at the amount
            // check and shows the error toast.
            onChargeClicked();
        }
    }

    /*
    Simple click listener for UI Views. If current view is the charge button, onChargeClicked method is called.
    */
    @Override
    public void onClick(View view) {
        // The charge button is the only view that uses this listener.
        if (view.getId() == mChargeBtn.getId()) {
            onChargeClicked();
        }
    }

    /*
    Validates the input and starts the operation. For preauth completion the preauth code is entered first and then the amount. Depending on the
    printer and the default receipt configuration, a dialog for selecting the receipt type may be invoked first. If the input is invalid, a toast
    with the appropriate message is invoked.
    */
    private void onChargeClicked() {
        // Completion is a two-step entry. The first press on the preauth-code screen only
        // validates the code and slides to the amount screen; the request is sent on a later
        // press, once input type is amount.
        if (mCommand == COMMAND_COMPLETION && mKeyboardHandler.getInputType() == INPUT_PREAUTH_CODE) { // If the operation is preauth
            // complete, the validity of the preauth code is checked. If it is valid, the screen is animated to amount transition and preauth
            // completion proceeds when charge button is clicked again. If preauth code is not valid, a toast with an error is invoked.
            if (!checkIfValidPreauthCode()) {
                Toast.makeText(OperationActivity.this, R.string.enter_valid_preauth_code, Toast.LENGTH_SHORT).show();
                return;
            }
            hidePreauthCodeAnimLayout();
            return;
        }

        if (mCommand == COMMAND_CANCELLATION) { // If the operation is preauth cancellation, the validity of the preauth code is checked. If it
            // is valid, the preauth cancellation proceeds, otherwise a toast with an error is invoked.
            if (!checkIfValidPreauthCode()) {
                Toast.makeText(OperationActivity.this, R.string.enter_valid_preauth_code, Toast.LENGTH_SHORT).show();
                return;
            }
        } else { // Otherwise, i.e. the operation is purchase/refund/preauthorization/completion, the amount validity is checked. If it is valid,
            // the transaction proceeds, otherwise a toast with an error is invoked.
            if (!checkIfValidAmount()) {
                Toast.makeText(OperationActivity.this, R.string.enter_valid_amount, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The receipt type is chosen in one of three ways. With a printer and default config -1 or
        // 4, the printer receipt dialog is shown. Without a printer and a default config other
        // than 3 or 4, the e-receipt dialog is shown. In every other case the default config goes
        // straight into the request.
        if (POSHandler.getInstance().hasPrinter() && (POSHandler.mDefaultReceiptConfig == POSHandler.RECEIPT_NO_DEFAULT || POSHandler.mDefaultReceiptConfig == POSHandler.RECEIPT_E_RECEIPT)) {
            // With a printer and a default receipt configuration of -1 or 4, the receipt type is chosen by the user.
            showReceiptDialogIfPrinter(); // If user is registered with a printer, a dialog for selecting receipt type is invoked.
            return;
        } else if (!POSHandler.getInstance().hasPrinter() && POSHandler.mDefaultReceiptConfig != POSHandler.RECEIPT_E_RECEIPT && POSHandler.mDefaultReceiptConfig != POSHandler.RECEIPT_DO_NOT_PRINT) {
            // If user is not registered with a printer, a dialog for E-Receipt option is invoked.

            askForEReceipt();
            return;
        }

        // Only purchase, preauthorization and refund carry the receipt configuration; the
        // completion and cancellation params ignore it.
        int receiptConf = POSHandler.mDefaultReceiptConfig;

        setCompleteListener(); // Set listeners for the transaction - status and completion listener. Shows status to the progressbar when it is
        // visible or to the toast provided with message if the progressbar is not visible anymore for any reason.
        if (mStatusLayout.getVisibility() != View.VISIBLE) mProgressLayout.setVisibility(View.VISIBLE);

        // Depending on the transaction, its respective params and transaction is created and finally the transaction is initialized. The parameters
        // sent depend on the operation that is to be performed - purchase, refund, completion or cancellation.
        if (mCommand == COMMAND_PURCHASE) {
            PaymentParams params = PaymentParams.builder().productAmount(mKeyboardHandler.getAmount()).preauthTransaction(false).receiptConfiguration
                    (receiptConf).build();
            POSHandler.getInstance().purchase(params);
        } else if (mCommand == COMMAND_PREAUTHORIZATION) {
            PaymentParams params = PaymentParams.builder().productAmount(mKeyboardHandler.getAmount()).preauthTransaction(true).receiptConfiguration
                    (receiptConf).build();
            POSHandler.getInstance().purchase(params);
        } else if (mCommand == COMMAND_REFUND) {
            RefundParams params = RefundParams.builder().refundAmount(mKeyboardHandler.getAmount()).receiptConfiguration(receiptConf).build();
            POSHandler.getInstance().refund(params);
        } else if (mCommand == COMMAND_COMPLETION) {
            PreauthorizationCompletionParams params = PreauthorizationCompletionParams.builder().productAmount(mKeyboardHandler.getAmount())
                    .preauthorizationCode(mKeyboardHandler.getPreauthCode()).build();
            POSHandler.getInstance().preAuthCompletion(params);
        } else if (mCommand == COMMAND_CANCELLATION) {
            PreauthorizationCancellationParams params = PreauthorizationCancellationParams.builder().preauthorizationCode(mKeyboardHandler
                    .getPreauthCode
                            ()).build();
            POSHandler.getInstance().preAuthCancellation(params);
        }
    }

    /*
    Validates set amount.
     */
    private boolean checkIfValidAmount() {
        String amount = Utils.formatAmount(mKeyboardHandler.getAmount());
        // An amount that formats to an empty string is invalid.
        if (amount.equalsIgnoreCase("")) return false;

        double value = Double.parseDouble(amount);
        // The limit is 999999.99 with decimals and 9999999.0 without; the limit itself passes.
        double maxAmount = POSHandler.isDecimalAllowed() ? 999_999.99 : 9.999999E06F;
        return !(value > maxAmount);
    }

    /*
    Validates set preauth code. It must be 6 digit long consisting only integers.
     */
    private boolean checkIfValidPreauthCode() {
        try {
            // A null code makes parseInt throw NumberFormatException, so null returns false before
            // length() is reached. A code passes only if it parses as an int and is exactly 6
            // characters long.
            Integer.parseInt(mKeyboardHandler.getPreauthCode());
        } catch (NumberFormatException e) {
            return false;
        }
        return mKeyboardHandler.getPreauthCode().length() == 6;
    }

    /*
    Animates the view to the right.
     */
    private void hidePreauthCodeAnimLayout() {//For PREAUTH COMPLETION
        // The flag is set here and cleared only in the start callback of the follow-up animation.
        // Presses during the transition are ignored, so the slide cannot be queued twice.
        if (isInAnimatedTransition) {
            return;
        } else {
            isInAnimatedTransition = true;
        }
        // The layout slides right by the full screen width in pixels. When this animation ends,
        // the amount layout slides in from the left.
        TranslateAnimation anim = new TranslateAnimation(0, mScreenWidth, 0, 0);
        anim.setDuration(ANIMATION_DURATION_MS);
        mPreauthcodeLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second half of the transition runs only after the first one ends, so the two
                // layouts never move at the same time.
                showInputAmountAnimLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /*
    Animates preauth code input in from the right.
     */
    private void showInputPreauthCodeAnimLayout() {
        TranslateAnimation anim = new TranslateAnimation(mScreenWidth, 0, 0, 0);
        anim.setDuration(ANIMATION_DURATION_MS);
        mPreauthcodeLayout.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showInputPreauthCode();
                // The flag is cleared only when this callback fires, so until then every further
                // transition request is ignored.
                isInAnimatedTransition = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /*
    Makes preauth code view visible and amount view goes out of screen.
     */
    private void showInputPreauthCode() {
        mCurrencyLayout.setVisibility(View.GONE);
        mPreauthcodeLayout.setVisibility(View.VISIBLE);
        mKeyboardHandler.setInputType(INPUT_PREAUTH_CODE);
    }

    /*
    Animates amount input out to the left.
     */
    public void hideAmountAnimLayout() {
        if (isInAnimatedTransition) {
            return;
        } else {
            isInAnimatedTransition = true;
        }
        // This is the reverse of the completion transition. The amount layout leaves to the left,
        // then the preauth-code layout enters from the right.
        TranslateAnimation anim = new TranslateAnimation(0, -mScreenWidth, 0, 0);
        anim.setDuration(ANIMATION_DURATION_MS);
        mCurrencyLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showInputPreauthCodeAnimLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /*
    Animates amount input in from the left.
     */
    private void showInputAmountAnimLayout() {//For PREAUTH COMPLETION
        TranslateAnimation anim = new TranslateAnimation(-mScreenWidth, 0, 0, 0);
        anim.setDuration(ANIMATION_DURATION_MS);
        mCurrencyLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility and the keyboard input type are swapped as the incoming slide begins,
                // and the transition flag is cleared at the same moment.
                showInputAmount();
                isInAnimatedTransition = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /*
    Makes preauth code view invisible and amount view appears on the screen.
     */
    private void showInputAmount() {//For PREAUTH COMPLETION
        mCurrencyLayout.setVisibility(View.VISIBLE);
        mPreauthcodeLayout.setVisibility(View.GONE);
        mKeyboardHandler.setInputType(INPUT_AMOUNT);
    }

    /*
    A dialog is invoked and user can choose the preferred receipt option for the printer.
     */
    private void showReceiptDialogIfPrinter() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_receipt));
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View alertBody = inflater.inflate(R.layout.receipt_dialog, null);
        builder.setView(alertBody);
        builder.setPositiveButton(getString(R.string.ok).toUpperCase(), null);
        // Cancel only closes the dialog; no request is sent and the activity stays on the input
        // screen.
        builder.setNegativeButton(getString(R.string.cancel).toUpperCase(), null);
        final AlertDialog d = builder.create();
        d.show();

        // The click listener is attached after show() because the dialog's buttons only exist once
        // it is shown. A listener set this way keeps the dialog open, so it is closed explicitly
        // with d.cancel() after the request is sent.
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // The transaction starts if user has chosen which type of receipt is wanted. PaymentParams and
                // RefundParams include the receipt type and user's preference.
                int receiptConf;
                if (((RadioButton) alertBody.findViewById(R.id.receipt_print_automatically_radio)).isChecked()) {
                    receiptConf = POSHandler.RECEIPT_PRINT_AUTOMATICALLY;
                } else if (((RadioButton) alertBody.findViewById(R.id.receipt_after_confirmation_radio)).isChecked()) {
                    receiptConf = POSHandler.RECEIPT_PRINT_AFTER_CONFIRMATION;
                } else if (((RadioButton) alertBody.findViewById(R.id.receipt_only_merchant_copy_radio)).isChecked()) {
                    receiptConf = POSHandler.RECEIPT_PRINT_ONLY_MERCHANT_COPY;
                } else {
                    // When none of the first three radios is checked, config 3 is used.
                    receiptConf = POSHandler.RECEIPT_DO_NOT_PRINT;
                }
                setCompleteListener();
                if (mStatusLayout.getVisibility() != View.VISIBLE) mProgressLayout.setVisibility(View.VISIBLE);
                if (mCommand == COMMAND_PURCHASE) {
                    PaymentParams params = PaymentParams.builder().productAmount(mKeyboardHandler.getAmount()).preauthTransaction(false)
                            .receiptConfiguration(receiptConf).build();
                    POSHandler.getInstance().purchase(params);
                } else if (mCommand == COMMAND_PREAUTHORIZATION) {
                    PaymentParams params = PaymentParams.builder().productAmount(mKeyboardHandler.getAmount()).preauthTransaction(true)
                            .receiptConfiguration
                                    (receiptConf).build();
                    POSHandler.getInstance().purchase(params);
                } else if (mCommand == COMMAND_REFUND) {
                    RefundParams params = RefundParams.builder().refundAmount(mKeyboardHandler.getAmount()).receiptConfiguration(receiptConf).build();
                    POSHandler.getInstance().refund(params);
                } else if (mCommand == COMMAND_COMPLETION) {
                    PreauthorizationCompletionParams params = PreauthorizationCompletionParams.builder().productAmount(mKeyboardHandler.getAmount())
                            .preauthorizationCode(mKeyboardHandler.getPreauthCode()).build();
                    POSHandler.getInstance().preAuthCompletion(params);
                } else if (mCommand == COMMAND_CANCELLATION) {
                    PreauthorizationCancellationParams params = PreauthorizationCancellationParams.builder().preauthorizationCode(mKeyboardHandler
                            .getPreauthCode()).build();
                    POSHandler.getInstance().preAuthCancellation(params);
                }
                d.cancel();
            }
        });
    }

    /*
    A dialog is invoked and user can choose between an e-receipt and no receipt.
     */
    private void askForEReceipt() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_receipt));
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View alertBody = inflater.inflate(R.layout.e_receipt_dialog, null);
        builder.setView(alertBody);
        builder.setPositiveButton(getString(R.string.ok).toUpperCase(), null);
        builder.setNegativeButton(getString(R.string.cancel).toUpperCase(), null);
        final AlertDialog d = builder.create();
        d.show();

        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // The transaction starts if user has chosen which type of receipt is wanted. PaymentParams and
                // RefundParams include the receipt type and user's preference.
                int receiptConf;
                if (((RadioButton) alertBody.findViewById(R.id.receipt_e_receipt)).isChecked()) {
                    // The e-receipt radio maps to config 4; anything else maps to 3.
                    receiptConf = POSHandler.RECEIPT_E_RECEIPT;
                } else {
                    receiptConf = POSHandler.RECEIPT_DO_NOT_PRINT;
                }
                setCompleteListener();
                if (mStatusLayout.getVisibility() != View.VISIBLE) mProgressLayout.setVisibility(View.VISIBLE);
                if (mCommand == COMMAND_PURCHASE) {
                    PaymentParams params = PaymentParams.builder().productAmount(mKeyboardHandler.getAmount()).preauthTransaction(false)
                            .receiptConfiguration(receiptConf).build();
                    POSHandler.getInstance().purchase(params);
                } else if (mCommand == COMMAND_PREAUTHORIZATION) {
                    PaymentParams params = PaymentParams.builder().productAmount(mKeyboardHandler.getAmount()).preauthTransaction(true)
                            .receiptConfiguration
                                    (receiptConf).build();
                    POSHandler.getInstance().purchase(params);
                } else if (mCommand == COMMAND_REFUND) {
                    RefundParams params = RefundParams.builder().refundAmount(mKeyboardHandler.getAmount()).receiptConfiguration(receiptConf).build();
                    POSHandler.getInstance().refund(params);
                } else if (mCommand == COMMAND_COMPLETION) {
                    PreauthorizationCompletionParams params = PreauthorizationCompletionParams.builder().productAmount(mKeyboardHandler.getAmount())
                            .preauthorizationCode(mKeyboardHandler.getPreauthCode()).build();
                    POSHandler.getInstance().preAuthCompletion(params);
                } else if (mCommand == COMMAND_CANCELLATION) {
                    PreauthorizationCancellationParams params = PreauthorizationCancellationParams.builder().preauthorizationCode(mKeyboardHandler
                            .getPreauthCode()).build();
                    POSHandler.getInstance().preAuthCancellation(params);
                }
                d.cancel();
            }
        });
    }

    /*
    Sets the PoS info, credentials and transaction cleared listeners. When a status message arrives, the status TextView is updated if the status
    layout is visible; otherwise the message is shown in a Toast. Depending on the received command and status, the operation is finished and
    the TransactionData or the error status is sent to the calling activity.
     */
    private void setCompleteListener() {
        // One Toast is created per registration and reused, so a new status replaces the text of
        // the previous one instead of stacking another toast.
        final Toast t = Toast.makeText(this, "", Toast.LENGTH_LONG);

        TextView v = null;
        // The toast may have no view, or no message TextView in it; centring is then skipped
        // rather than failing.
        if (t != null && t.getView() != null)
            v = (TextView) t.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);

        POSHandler.getInstance().setPOSInfoListener(new POSInfoListener() {
            @Override
            public void onPOSInfoReceived(final int command, final int status, final String message, Bundle bundle) {
                // Views are only touched inside runOnUiThread, so the PoS may call this listener
                // from any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For the current command and any of these statuses the progress is hidden
                        // and the activity finishes with RESULT_CANCELED carrying the status, but
                        // only when the caller passed an amount. Otherwise the activity stays open
                        // with the message shown.
                        if (command == mCommand && (status == 24
                                || status == 23
                                || status == 3
                                || status == 26
                                || status == 4
                                || status == 2
                                || status == 10
                                || status == 7
                                || status == 5
                                || status == 28
                                || status == 43
                                || status == 45
                                || status == 44
                                || status == 70
                                || status == 59)) {
                            mProgressLayout.setVisibility(View.GONE);
                            if (mAmount != null) {
                                finishTransaction(status); // Finish the transaction with the received status.
                            }
                        } else if (command == 0 && status == 4) {
                            mProgressLayout.setVisibility(View.GONE);
                        } else if (command == 10 || command == 11) {
                            if (status == 50 || status == 51) {
                                mProgressLayout.setVisibility(View.GONE);
                                finishTransaction(mTransactionData);
                            }
                        }
                        // Every non-empty message is shown, including ones that finish the
                        // activity. It goes to the status TextView in the auto-started layout and
                        // to the shared Toast otherwise.
                        if (!message.equalsIgnoreCase(""))
                            if (mStatusLayout.getVisibility() == View.VISIBLE)
                                mStatusText.setText(message); // The TextView status is updated.
                            else {
                                t.setText(message);
                                t.show(); // The Toast status is updated.
                            }
                    }
                });
            }

            @Override
            public void onTransactionComplete(TransactionData transactionData) {
                // The data is only stored here. The activity finishes later, from the cleared
                // listener or a completion/cancellation status, so the stored value must be set
                // before then.
                mTransactionData = transactionData;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The credentials dialog appears only if the PoS handed over a listener
                        // through askForCredentials earlier in this registration. The answer is
                        // forwarded to that listener.
                        if (mCredentialsListener != null) {
                            askForCreds(new CredentialsListener() {
                                @Override
                                public void onCredentialsSet(String credentials) {
                                    mCredentialsListener.onCredentialsSet(credentials);
                                }
                            });
                        }
                    }
                });
            }
        });

        POSHandler.getInstance().setPOSCredentialsListener(new POSCredentialsListener() {
            @Override
            public void askForCredentials(CredentialsListener credentialsListener) {
                mCredentialsListener = credentialsListener;
            }
        });

        // The cleared callback ignores its result and always finishes with RESULT_OK and the
        // stored transaction data.
        POSHandler.getInstance().setTransactionClearedListener(new PosTransactionClearedListener() {
            @Override
            public void onComplete(int result) {
                finishTransaction(mTransactionData);
            }
        });

    }

    /*
    Finishes the current operation and sends the TransactionData to the calling activity if the operation is successful. The KeyboardHandler, which
    implements the custom keyboard, is reset.
     */
    private void finishTransaction(TransactionData transactionData) {
        mProgressLayout.setVisibility(View.GONE);
        // The keyboard is reset before finishing in both outcomes.
        mKeyboardHandler.reset();
        Intent intent = new Intent();
        intent.putExtra("transaction_data", transactionData);

        // A success returns the data under "transaction_data" with RESULT_OK; a failure returns
        // the status under "pos_status" with RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        finish();
    }

    /*
    Finishes the current operation and sends the error status to the calling activity if the operation is unsuccessful. The KeyboardHandler, which
    implements the custom keyboard, is reset.
     */
    private void finishTransaction(int status) {
        mProgressLayout.setVisibility(View.GONE);
        mKeyboardHandler.reset();
        Intent intent = new Intent();
        intent.putExtra("pos_status", status);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void askForCreds(final CredentialsListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or an outside tap, so the listener always gets an
        // answer from one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.enter_credentials);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(lparams);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint(R.string.credentials);
        input.setHintTextColor(getResources().getColor(R.color.shadow_grey));
        layout.addView(input);
        builder.setView(layout);

        builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String credentials = input.getText().toString();
                // Invalid input shows a toast and opens a fresh dialog for the same listener. This
                // repeats until valid credentials are sent or the no-receipt button is pressed.
                if (Utils.isCredentialsValid(credentials)) {
                    listener.onCredentialsSet(credentials);
                } else {
                    Toast.makeText(OperationActivity.this, getString(R.string.enter_valid_credentials), Toast.LENGTH_SHORT).show();
                    askForCreds(listener);
                }
            }
        });
        builder.setNegativeButton(R.string.no_receipt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The no-receipt button still answers the listener, with an empty string.
                listener.onCredentialsSet("");
            }
        });


        builder.show();
    }

    private int getDisplayWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The width in pixels is the slide distance that moves a layout fully off screen.
        return metrics.widthPixels;
    }

    @Override
    public void onBackPressed() {
        // Back steps from the completion amount screen to the preauth-code screen only while no
        // transaction is in progress. In every other state it closes the activity as usual.
        if (Utils.mTransactionInProgress || (mCommand != COMMAND_COMPLETION) || mKeyboardHandler.getInputType() != INPUT_AMOUNT) {
            super.onBackPressed();
            return;
        }
        hideAmountAnimLayout();

    }

    private void showTransactionDataAlert(TransactionData transactionData) {

    	String message = "Auth code: " + transactionData.getAuthCode() + "\n";
    	message = message + "Approval: " + transactionData.getApproval() + "\n";
    	message = message + "Transaction Local Date: " + transactionData.getTransactionDateLocal() + "\n";
    	message = message + "RRN: " + transactionData.getRRN() + "\n";
    	message = message + "Amount: " + transactionData.getAmount() + "\n";
    	message = message + "Currency: " + transactionData.getCurrencyIsoCode() + "\n";
    	message = message + "Terminal ID: " + transactionData.getTerminalID() + "\n";
    	message = message + "Merchant ID: " + transactionData.getMerchantID() + "\n";
    	message = message + "Merchant Name: " + transactionData.getMerchantName() + "\n";
    	message = message + "Merchant Address Line 1: " + transactionData.getMerchantAddressLine1() + "\n";
    	message = message + "Merchant Address Line 2: " + transactionData.getMerchantAddressLine2() + "\n";
    	message = message + "PAN Masked: " + transactionData.getPANMasked() + "\n";
    	message = message + "Emboss Name: " + transactionData.getEmbossName() + "\n";
    	message = message + "AID: " + transactionData.getAID() + "\n";
    	message = message + "AID Name: " + transactionData.getAIDName() + "\n";
    	message = message + "STAN: " + transactionData.getStan() + "\n";
    	message = message + "Is Signature Required: " + transactionData.isSignatureRequired();

    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Transaction data");
        builder.setPositiveButton(getString(R.string.ok).toUpperCase(), null);
        builder.setMessage(message);
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog d = builder.create();
				d.show();
			}
		});
    }

    @Override
    public void onDestroy() {
        // An activity that goes away mid-transaction cancels the PoS transaction; one recreated for
        // a rotation keeps it, as the new instance registers its listeners again. It then puts the
        // POSHandler default info listener back in place of this activity's listener.
        if (Utils.mTransactionInProgress && !isChangingConfigurations()) {
            POSHandler.getInstance().cancelTransaction();
        }
        POSHandler.getInstance().setDefaultInfoListener();
        super.onDestroy();
    }
}
