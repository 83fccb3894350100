/*
 * Front end through which an app drives a payment terminal: process-wide settings (currency,
 * language, connection type, receipt default, wait timeout, application context) are stored here
 * in static fields, and the single POSHandler instance turns each public call into a command
 * object. Transaction methods first refuse to start while Utils.mTransactionInProgress is set.
 * Those that take parameter objects then fill a missing currency from the global one, run the
 * matching Validation check and an amount cap, attach the shared mPOSResponseListener and call
 * sendCommand. Responses come back through that listener, are translated by POSInfoMessages into a
 * status and text, and are handed to the registered POSInfoListener. Connection-dependent calls
 * choose Bluetooth (ListenMPOSConnection) or USB (UsbHandlers) by reading mConnectionType at call
 * time, so the connection type should be set before listeners are registered or a device is
 * connected.
 */
package com.fenlalio.slavesdk;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one instance, created lazily by getInstance. Its constructor installs default listeners
 * only if setApplicationContext has already run, so the context must be set before the first
 * getInstance call; otherwise the info, credentials and cleared listeners stay null until the app
 * sets its own.
 */
public class POSHandler {
    public final static String INTENT_EXTRA_POS_STATUS = "pos_status";
    public final static String INTENT_EXTRA_TRANSACTION_DATA = "transaction_data";
    public static final String SDK_VERSION = "1.8";

    // pos status codes
    public static final int POS_STATUS_PENDING_USER_INTERACTION = 1;
    public static final int POS_STATUS_USER_CANCEL = 2;
    public static final int POS_STATUS_INTERNAL_ERROR = 3;
    public static final int POS_STATUS_TERMINAL_BUSY = 4;
    public static final int POS_STATUS_UNSUPPORTED_SDK_VERSION = 5;
    public static final int POS_STATUS_NO_UPDATE_FOUND = 6;
    public static final int POS_STATUS_MANDATORY_UPDATE = 7;
    public static final int POS_STATUS_OPTIONAL_UPDATE = 8;
    public static final int POS_STATUS_POS_UPDATING = 9;
    public static final int POS_STATUS_ACTIVATION_REQUIRED = 10;
    public static final int POS_STATUS_PROCESSING = 11;
    public static final int POS_STATUS_DEACTIVATION_NOT_COMPLETED = 12;
    public static final int POS_STATUS_ACTIVATION_NOT_REQUIRED = 13;
    public static final int POS_STATUS_ACTIVATION_NOT_COMPLETED = 14;
    public static final int POS_STATUS_WRONG_ACTIVATION_CODE = 15;
    public static final int POS_STATUS_WRONG_DEACTIVATION_CODE = 16;
    public static final int POS_STATUS_WAIT_ACTIVATION_CODE = 17;
    public static final int POS_STATUS_WAIT_DEACTIVATION_CODE = 18;
    public static final int POS_STATUS_UPDATE_NOT_COMPLETED = 19;
    public static final int POS_STATUS_TRANSACTION_NOT_FOUND = 20;
    public static final int POS_STATUS_NO_PRINTER_AVAILABLE = 21;
    public static final int POS_STATUS_NO_PAPER = 22;
    public static final int POS_STATUS_WRONG_AMOUNT = 23;
    public static final int POS_STATUS_NO_CARD_FOUND = 24;
    public static final int POS_STATUS_NOT_SUPPORTED_CARD = 25; // 25, 0x19
    public static final int POS_STATUS_CARD_CHIP_ERROR = 26; // 26, 0x1A
    public static final int POS_STATUS_INVALID_PIN = 27; // 27, 0x1B
    public static final int POS_STATUS_MAX_PIN_COUNT_EXCEEDED = 28; // 28, 0x1C
    public static final int POS_STATUS_PIN_CHECK_ONLINE = 29; // 29, 0x1D
    public static final int POS_STATUS_SUCCESS_ACTIVATION = 31; // 31, 0x1F
    public static final int POS_STATUS_SUCCESS_DEACTIVATION = 32; // 32, 0x20
    public static final int POS_STATUS_SUCCESS_UPDATE = 33; // 33, 0x21
    public static final int POS_STATUS_SUCCESS_PURCHASE = 34;
    public static final int POS_STATUS_SUCCESS_REFUND = 35;
    public static final int POS_STATUS_SUCCESS_REPRINT_RECEIPT = 37;
    public static final int POS_STATUS_DOWNLOADING_CERTIFICATES_IN_PROGRESS = 38;
    public static final int POS_STATUS_DOWNLOADING_CERTIFICATES_COMPLETED = 39;
    public static final int POS_STATUS_INCORRECT_PRINT_DATA = 40;
    public static final int POS_STATUS_INCORRECT_LOGO_INDEX = 41;
    public static final int POS_STATUS_SUCCESS_PRINT_RECEIPT = 42;
    public static final int POS_STATUS_INVALID_OR_MISSING_PREAUTH_CODE = 43;
    public static final int POS_STATUS_INVALID_PREAUTH_AMOUNT = 44;
    public static final int POS_STATUS_PREAUTH_TRAN_BEEN_COMPLETED = 45;
    public static final int POS_STATUS_INVALID_PAN = 46;
    public static final int POS_STATUS_INVALID_EXP_DATE = 47;
    public static final int POS_STATUS_PREAUTH_COMPLETING = 48;
    public static final int POS_STATUS_PREAUTH_CANCELING = 49;
    public static final int POS_STATUS_SUCCESS_PREAUTH_COMPLETION = 50;
    public static final int POS_STATUS_SUCCESS_PREAUTH_CANCELLATION = 51;
    public static final int POS_STATUS_GIFTCARD_ACTIVATING = 52;
    public static final int POS_STATUS_GIFTCARD_DEACTIVATING = 53;
    public static final int POS_STATUS_GIFTCARD_BALANCE_CHECK = 54;
    public static final int POS_STATUS_SUCCESS_GIFTCARD_ACTIVATION = 55;
    public static final int POS_STATUS_SUCCESS_GIFTCARD_DEACTIVATION = 56;
    public static final int POS_STATUS_SUCCESS_GIFTCARD_BALANCE_CHECK = 57;
    public static final int POS_STATUS_WRONG_TIPPING_AMOUNT = 58;
    public static final int POS_STATUS_WRONG_PASSWORD = 59;
    public static final int POS_STATUS_REVERSING_TRANSACTION = 60;
    public static final int POS_STATUS_SUCCESS_REVERSAL = 61;
    public static final int POS_STATUS_REVERSAL_NOT_FOUND = 62;
    public static final int POS_STATUS_INVALID_OPERATOR_CODE = 63;
    public static final int POS_STATUS_INVALID_REFERENCE_NUMBER_TYPE = 64;
    public static final int POS_STATUS_INVALID_REFERENCE_NUMBER = 65;
    public static final int POS_STATUS_PREAUTH_NOT_SUPPORTED_PARAM = 66;
    public static final int POS_STATUS_PAYMENT_REQUEST_WRONG_RECIPIENT = 67;
    public static final int POS_STATUS_PAYMENT_REQUEST_INVALID_EXP_DAYS = 68;
    public static final int POS_STATUS_PAYMENT_INVALID_REQUEST_CODE = 69;
    public static final int POS_STATUS_TRANSACTION_FORBIDDEN = 70;
    public static final int POS_STATUS_SUCCESS_PREAUTH = 71;
    public static final int POS_STATUS_SUCCESS_PING = 72; // 0x48
    public static final int POS_STATUS_PING_FAILED = 73; // 0x49
    public static final int POS_STATUS_PRESENT_CARD_SCREEN = 74; // 0x4A
    public static final int POS_STATUS_SELECT_DCC_SCREEN = 75; // 0x4B
    public static final int POS_STATUS_ENTER_PIN_SCREEN = 76; // 0x4C
    public static final int POS_STATUS_DCC_BEEN_SELECTED = 77; // 0x4D
    public static final int POS_STATUS_PASSWORD_REQUIRED = 78; // 0x4E
    public static final int POS_STATUS_COM_ERROR = 79; // 0x4F
    public static final int POS_STATUS_UNKNOWN = 80;
    /**
     * Zero is also the id the command methods below treat as a passed Validation status.
     */
    public static final int POS_STATUS_SUCCESS = 0;

    // pos command types
    public static final int COMMAND_NONE = 0;
    public final static int COMMAND_PURCHASE = 1;
    public static final int COMMAND_REFUND = 2;
    public static final int COMMAND_ACTIVATE = 4;
    public static final int COMMAND_DEACTIVATE = 5;
    public static final int COMMAND_UPDATE = 6;
    public static final int COMMAND_REPRINT_RECEIPT = 7;
    public static final int COMMAND_PRINT_RECEIPT = 8;
    public static final int COMMAND_PREAUTH = 9;
    public static final int COMMAND_PREAUTH_COMPLETION = 10;
    public static final int COMMAND_PREAUTH_CANCELLATION = 11;
    public static final int COMMAND_PING = 12;
    public static final int COMMAND_GIFTCARD_ACTIVATION = 13;
    public static final int COMMAND_GIFTCARD_DEACTIVATION = 14;
    public static final int COMMAND_GIFTCARD_CHECK_BALANCE = 15;
    public static final int COMMAND_REVERSAL = 16;
    public static final int COMMAND_PAYMENT_REQUEST = 17;
    public static final int COMMAND_PAYMENT_REQUEST_REMINDER = 18;
    public static final int COMMAND_SEND_LOG = 19;
    public static final int COMMAND_CHECK_FOR_PASSWORD = 20;
    public static final int COMMAND_OPEN_SETTINGS = 21;
    public static final int COMMAND_CLEAR_BATCH = 22;

    // receipt configurations
    public final static int RECEIPT_PRINT_AUTOMATICALLY = 0;
    public final static int RECEIPT_PRINT_AFTER_CONFIRMATION = 1;
    public final static int RECEIPT_PRINT_ONLY_MERCHANT_COPY = 2;
    public final static int RECEIPT_DO_NOT_PRINT = 3;
    public final static int RECEIPT_E_RECEIPT = 4;
    /**
     * Marks that no app-wide default is set; it is the initial value of mDefaultReceiptConfig and
     * the value clearDefaultReceiptConfig restores.
     */
    static final int RECEIPT_NO_DEFAULT = -1;

    /**
     * Intent extra keys put on the OperationActivity intents below; amount, reference and preauth
     * code are added only when non-empty, so an absent key means the value was not supplied.
     */
    static final String INTENT_EXTRA_AMOUNT = "amount";
    static final String INTENT_EXTRA_TRANSACTION_REFERENCE = "tran_ref";
    static final String INTENT_EXTRA_COMMAND = "command";
    static final String INTENT_EXTRA_PREAUTH_CODE = "preauth_code";
    public final static String BUNDLE_EXTRA_CURRENCY = "b_currency";
    public final static String BUNDLE_EXTRA_AMOUNT = "b_amount";
    public final static String BUNDLE_EXTRA_PIN_TRIES_LEFT = "b_pin_tries_left";
    public final static String BUNDLE_EXTRA_DCC_AMOUNT = "b_dcc_amount";
    public final static String BUNDLE_EXTRA_DCC_CURRENCY = "b_dcc_currency";
    public final static String BUNDLE_EXTRA_DCC_EXCHANGE_RATE = "b_dcc_exchange_rate";
    public final static String BUNDLE_EXTRA_DCC_USED = "b_dcc_used";
    /**
     * Request code given to ActivityCompat.requestPermissions in checkPermissions; the host
     * Activity receives it in onRequestPermissionsResult and can call connectDevice again once the
     * permissions are granted.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 555;

    /**
     * The purchase or refund in flight, the only commands cancelTransaction can reach; set after
     * sendCommand and cleared in onPOSTransactionComplete.
     */
    private BaseCommand mCrrCommand = null;
    /**
     * Callbacks supplied by the app; any of them may be null, and each call site below checks for
     * null first.
     */
    private POSInfoListener mPOSInfoListener;
    private POSDataListener mPOSDataListener;
    private POSReadyListener mPOSReadyListener;
    private PosTransactionClearedListener mPOSTranClearedListener;
    private POSCredentialsListener mPOSCredentialsListener;
    private static POSHandler instance;
    /**
     * Process-wide settings kept static, so they can be set before getInstance and are shared by
     * every caller.
     */
    private static Language mLanguage = Language.ENGLISH; // eng by default
    private static Currency mCurrency = Currency.EUR; // eur by default
    private static ConnectionType mConnectionType = ConnectionType.BLUETOOTH;  // bluetooth by default
    /**
     * Tracks whether the current currency allows decimals and selects the amount cap used by
     * purchase, refund and paymentRequest; kept in step with Utils through setIsDecimalAllowed.
     */
    private static boolean mIsDecimalAllowed = true;
    /**
     * Context used to build the default toast; null until setApplicationContext is called.
     */
    private static Context mContext;
    /**
     * Package-private default receipt mode, RECEIPT_NO_DEFAULT until setDefaultReceiptConfig is
     * called.
     */
    static int mDefaultReceiptConfig = RECEIPT_NO_DEFAULT;
    /**
     * Package-private wait limit, 105000 by default, replaced through setSafetyClearingTimeout.
     */
    static long mCompletionWaitTimeout = 105000L;

    /**
     * Private, so getInstance is the only way to create the handler; installs the toast,
     * credentials and cleared defaults at creation.
     */
    private POSHandler() {
        setDefaultInfoListener();
    }

    /**
     * Also recomputes the decimal flag for the new currency, which changes the amount cap. For
     * example, switching to a currency for which Currency.isDecimalAllowedForCurrency returns
     * false raises the cap from 999999.99 to 9999999.
     */
    public static void setCurrency(Currency currency) {
        mCurrency = currency;
        setIsDecimalAllowed(Currency.isDecimalAllowedForCurrency(currency.getCurrencyIso()));
    }

    public static boolean isDecimalAllowed() {
        return mIsDecimalAllowed;
    }

    /**
     * Returns early when the flag is unchanged, so Utils is only told about real changes.
     */
    static void setIsDecimalAllowed(boolean isDecimalAllowed) {
        if (mIsDecimalAllowed == isDecimalAllowed) {
            return;
        }
        mIsDecimalAllowed = isDecimalAllowed;
        Utils.setIsDecimalAllowed(isDecimalAllowed);
    }

    /**
     * Fallback used when a params object or a giftcard activation has no currency.
     */
    static Currency getCurrency() {
        return mCurrency;
    }

    public static void setLanguage(Language language) {
        mLanguage = language;
    }

    static Language getLanguage() {
        return mLanguage;
    }

    /**
     * Stores any int as given, without checking it against the RECEIPT_ constants.
     */
    public static void setDefaultReceiptConfig(int defaultReceiptConfig) {
        // 0 = print automatically
        // 1 = print after confirmation
        // 2 = print only merchant copy
        // 3 = do not print
        // 4 = e-receipt
        mDefaultReceiptConfig = defaultReceiptConfig;
    }

    public static void clearDefaultReceiptConfig() {
        mDefaultReceiptConfig = RECEIPT_NO_DEFAULT;
    }

    /**
     * Forwards to the Bluetooth or USB handler chosen by mConnectionType at the time of the call;
     * changing the connection type afterwards does not move the listener.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        if (mConnectionType.equals(ConnectionType.BLUETOOTH)) {
            ListenMPOSConnection.getInstance().setConnectionListener(connectionListener);
        } else {
            UsbHandlers.getHandler().setConnectionListener(connectionListener);
        }
    }

    public void setPOSReadyListener(POSReadyListener posReadyListener) {
        mPOSReadyListener = posReadyListener;
    }

    public void setTransactionClearedListener(PosTransactionClearedListener transactionClearedListener) {
        mPOSTranClearedListener = transactionClearedListener;
    }

    /**
     * Replaces the default toast listener installed by the constructor; passing null silences all
     * info and transaction-complete callbacks.
     */
    public void setPOSInfoListener(POSInfoListener POSInfoListener) {
        mPOSInfoListener = POSInfoListener;
    }

    public void setPOSDataListener(POSDataListener posDataListener) {
        mPOSDataListener = posDataListener;
    }

    /**
     * Replacing this removes the default, which answers credential requests immediately with an
     * empty string.
     */
    public void setPOSCredentialsListener(POSCredentialsListener posCredentialsListener) {
        mPOSCredentialsListener = posCredentialsListener;
    }

    public POSDataListener getPOSDataListener() {
        return mPOSDataListener;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the first call runs the
     * constructor, which needs setApplicationContext to have run already for the default
     * listeners.
     */
    public static synchronized POSHandler getInstance() {
        if (instance == null) {
            instance = new POSHandler();
        }
        return instance;
    }

    /**
     * Public, so calling it again replaces the app's info, credentials and cleared listeners with
     * fresh defaults and a new toast; without an application context it only logs and changes
     * nothing.
     */
    public void setDefaultInfoListener() {
        if (mContext == null) {
            Log.e("MYPOS SDK", "APPLICATION CONTEXT IS NULL");
            return;
        }
        // One long toast is created here and reused for every message, so each message sets the
        // text of this toast instead of building a new one.
        final Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_LONG);
        final TextView posInfo;
        // getView() can return null, for example for text toasts on newer Android versions; in
        // that case the text keeps its default alignment.
        if (toast == null || toast.getView() == null) {
            posInfo = null;
        } else {
            posInfo = (TextView) toast.getView().findViewById(android.R.id.message);
        }
        if (posInfo != null) {
            posInfo.setGravity(Gravity.CENTER);
        }
        setPOSInfoListener(new POSInfoListener() {
            @Override
            public void onPOSInfoReceived(int command, int infoStatus, final String infoMessage, Bundle transactionData) {
                try {
                    // Posting to the main looper lets this callback be invoked from any thread,
                    // since the toast must be updated on the UI thread.
                    final Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An empty message shows nothing; a null message throws inside
                                // run, where the exception is caught and printed.
                                if (!infoMessage.isEmpty()) {
                                    toast.setText(infoMessage);
                                    toast.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The default ignores completed transactions; apps that need the result must set their
            // own POSInfoListener.
            @Override
            public void onTransactionComplete(TransactionData transactionData) {
            }
        });
        setPOSCredentialsListener(new POSCredentialsListener() {
            @Override
            public void askForCredentials(CredentialsListener credentialsListener) {
                if (credentialsListener != null) {
                    credentialsListener.onCredentialsSet("");
                }
            }
        });
        setTransactionClearedListener(new PosTransactionClearedListener() {
            @Override
            public void onComplete(int posStatus) {
            }
        });
    }

    /**
     * Queries whichever transport mConnectionType selects at the moment of the call.
     */
    public boolean isConnected() {
        if (mConnectionType.equals(ConnectionType.BLUETOOTH)) {
            return ListenMPOSConnection.getInstance().isConnected();
        } else {
            return UsbHandlers.getHandler().isConnected();
        }
    }

    /**
     * Only the Bluetooth transport exposes a device object; with USB this always returns null.
     */
    public BluetoothDevice getConnectedDevice() {
        if (mConnectionType.equals(ConnectionType.BLUETOOTH)) {
            return ListenMPOSConnection.getInstance().getConnectedDevice();
        }
        return null;
    }

    /**
     * Has no effect for USB connections.
     */
    public void resetBluetoothConnection() {
        if (mConnectionType.equals(ConnectionType.BLUETOOTH)) {
            ListenMPOSConnection.getInstance().resetData();
        }
    }

    /**
     * Reads the Bluetooth handler's mHasPrinter field directly, while the USB path uses a getter.
     */
    public boolean hasPrinter() {
        if (mConnectionType.equals(ConnectionType.BLUETOOTH)) {
            return ListenMPOSConnection.getInstance().mHasPrinter;
        } else {
            return UsbHandlers.getHandler().getHasPrinter();
        }
    }

    /**
     * Starts OperationActivity for a purchase; the result returns to activity's onActivityResult
     * under requestCode. Utils.formatAmount is called twice: once to test for an empty result and
     * once to produce the value.
     */
    public void openPaymentActivity(Activity activity, int requestCode, String productAmount, String tranRef) {
        Intent intent = new Intent(activity, OperationActivity.class);
        intent.putExtra(INTENT_EXTRA_COMMAND, COMMAND_PURCHASE);
        // An amount that formats to an empty string is left out of the intent rather than sent.
        if (!Utils.formatAmount(productAmount).equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_AMOUNT, Utils.formatAmount(productAmount));      // this optional
        }
        // A null or empty reference is omitted; equalsIgnoreCase("") matches only the empty
        // string.
        if (tranRef != null && !tranRef.equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_TRANSACTION_REFERENCE, tranRef);           // this optional
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same optional extras as openPaymentActivity, with COMMAND_PREAUTH as the command.
     */
    public void openPreauthActivity(Activity activity, int requestCode, String productAmount, String tranRef) {
        Intent intent = new Intent(activity, OperationActivity.class);
        intent.putExtra(INTENT_EXTRA_COMMAND, COMMAND_PREAUTH);
        if (!Utils.formatAmount(productAmount).equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_AMOUNT, Utils.formatAmount(productAmount));      // this optional
        }
        if (tranRef != null && !tranRef.equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_TRANSACTION_REFERENCE, tranRef);           // this optional
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Variant for any Context; it uses startActivity, so no result comes back to the caller.
     */
    public void openPreauthActivity(Context context, String productAmount, String tranRef) {
        Intent intent = new Intent(context, OperationActivity.class);
        intent.putExtra(INTENT_EXTRA_COMMAND, COMMAND_PREAUTH);
        if (!Utils.formatAmount(productAmount).equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_AMOUNT, Utils.formatAmount(productAmount));
        }
        if (tranRef != null && !tranRef.equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_TRANSACTION_REFERENCE, tranRef);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the same optional amount and reference extras with COMMAND_REFUND.
     */
    public void openRefundActivity(Activity activity, int requestCode, String refundAmount, String tranRef) {
        Intent intent = new Intent(activity, OperationActivity.class);
        intent.putExtra(INTENT_EXTRA_COMMAND, COMMAND_REFUND);
        if (!Utils.formatAmount(refundAmount).equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_AMOUNT, Utils.formatAmount(refundAmount));      // this optional
        }
        if (tranRef != null && !tranRef.equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_TRANSACTION_REFERENCE, tranRef);           // this optional
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the preauthorization code instead of a transaction reference; both amount and code are
     * dropped from the intent when empty.
     */
    public void openPreauthCompletionActivity(Activity activity, int requestCode, String productAmount, String preauthCode) {
        Intent intent = new Intent(activity, OperationActivity.class);
        intent.putExtra(INTENT_EXTRA_COMMAND, COMMAND_PREAUTH_COMPLETION);
        if (!Utils.formatAmount(productAmount).equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_AMOUNT, Utils.formatAmount(productAmount));      // this optional
        }
        if (preauthCode != null && !preauthCode.equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_PREAUTH_CODE, preauthCode);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Carries only the command and, when non-empty, the preauthorization code; no amount is sent.
     */
    public void openPreauthCancellationActivity(Activity activity, int requestCode, String preauthCode) {
        Intent intent = new Intent(activity, OperationActivity.class);
        intent.putExtra(INTENT_EXTRA_COMMAND, COMMAND_PREAUTH_CANCELLATION);
        if (preauthCode != null && !preauthCode.equalsIgnoreCase("")) {
            intent.putExtra(INTENT_EXTRA_PREAUTH_CODE, preauthCode);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Checks the busy state, fills a missing currency, validates, and caps product plus tip before
     * sending the command and recording it for cancelTransaction. On any failure it reports
     * through mPOSInfoListener and sends nothing.
     */
    public void purchase(PaymentParams paymentParams) {
        if (!isNewCommandPossible()) {
            return;
        }
        // Mutates the caller's params: a null or empty currency becomes the ISO code of the global
        // currency before validation sees it.
        if (paymentParams.getCurrency() == null || paymentParams.getCurrency().isEmpty()) {
            paymentParams.setCurrency(getCurrency().getCurrencyIso());
        }
        Validation.Status status = Validation.purchase(paymentParams);
        // A non-zero Validation id is passed on unchanged as infoStatus, together with its
        // description.
        if (status.getId() != 0) {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_PURCHASE, status.getId(), status.getDescription(), new Bundle());
            }
        } else {
            // Tip and product are summed so the cap applies to the total. For example, product
            // 999999.00 plus tip 1.00 gives 1000000.0, which exceeds 999999.99 when decimals are
            // allowed and is rejected with POS_STATUS_WRONG_AMOUNT.
            double amount = 0;
            String tipAmount = paymentParams.getTipAmount();
            // A null tip counts as zero; a tip or product string that does not parse makes
            // Double.parseDouble throw NumberFormatException.
            if (tipAmount != null) {
                amount += Double.parseDouble(tipAmount);
            }
            amount += Double.parseDouble(paymentParams.getProductAmount());

            // The cap is 9999999 for currencies without decimals and 999999.99 otherwise; 9999999
            // is exactly representable as a float, so the f suffix does not alter it.
            double maxAmount = 9_999_999.0f;
            if (isDecimalAllowed()) {
                maxAmount = 999_999.99;
            }
            if (amount > maxAmount) {
                if (mPOSInfoListener != null) {
                    mPOSInfoListener.onPOSInfoReceived(COMMAND_PURCHASE, POS_STATUS_WRONG_AMOUNT, "Maximum amount 999999.99", new Bundle());
                }
                return;
            }
            // The product amount is overwritten with the formatted total, so the command receives
            // product plus tip as its product amount. For example, 10.00 with tip 2.50 becomes
            // Utils.formatAmount("12.5").
            paymentParams.setProductAmount(Utils.formatAmount(String.valueOf(amount)));
            CommandPurchase purchaseCommand = new CommandPurchase(paymentParams);
            purchaseCommand.setPosResponseListener(mPOSResponseListener);
            purchaseCommand.sendCommand();
            // Recorded so cancelTransaction can target this purchase until
            // onPOSTransactionComplete clears it.
            mCrrCommand = purchaseCommand;
        }
    }

    /**
     * Convenience form that wraps the arguments in PaymentParams; with the busy check here and
     * again in purchase(PaymentParams), a busy terminal is reported once and no params are built.
     */
    public void purchase(String productAmount, String transactionRef, int receiptConfiguration) {
        if (!isNewCommandPossible()) {
            return;
        }
        PaymentParams paymentParams = PaymentParams.builder()
                .productAmount(productAmount)
                .tranRef(transactionRef)
                .receiptConfiguration(receiptConfiguration)
                .build();

        purchase(paymentParams);
    }

    /**
     * Same flow as purchase without a tip: default currency, validation, cap on the refund amount,
     * then send and record the command for cancelTransaction.
     */
    public void refund(RefundParams refundParams) {
        if (!isNewCommandPossible()) {
            return;
        }
        if (refundParams.getCurrency() == null || refundParams.getCurrency().isEmpty()) {
            refundParams.setCurrency(getCurrency().getCurrencyIso());
        }
        Validation.Status status = Validation.refund(refundParams);
        if (status.getId() != 0) {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_REFUND, status.getId(), status.getDescription(), new Bundle());
            }
        } else {
            double maxAmount = 9_999_999.0f;
            if (isDecimalAllowed()) {
                maxAmount = 999_999.99;
            }
            // With decimals allowed, a refund of 1000000.00 exceeds 999999.99 and is reported as
            // POS_STATUS_WRONG_AMOUNT; 999999.99 itself passes because the test is strictly
            // greater.
            double amount = Double.parseDouble(refundParams.getRefundAmount());
            if (amount > maxAmount) {
                if (mPOSInfoListener != null) {
                    mPOSInfoListener.onPOSInfoReceived(COMMAND_REFUND, POS_STATUS_WRONG_AMOUNT, "Maximum amount 999999.99", new Bundle());
                }
                return;
            }
            CommandRefund refundCommand = new CommandRefund(refundParams);
            refundCommand.setPosResponseListener(mPOSResponseListener);
            refundCommand.sendCommand();
            mCrrCommand = refundCommand;
        }
    }

    /**
     * Convenience form building RefundParams from the three arguments before delegating.
     */
    public void refund(String refundAmount, String tranRef, int receiptConfiguration) {
        if (!isNewCommandPossible()) {
            return;
        }
        RefundParams refundParams = RefundParams.builder()
                .refundAmount(refundAmount)
                .tranRef(tranRef)
                .receiptConfiguration(receiptConfiguration)
                .build();

        refund(refundParams);
    }

    /**
     * Applies the same currency default, validation and cap as purchase to the product amount; the
     * command is not stored in mCrrCommand, so cancelTransaction does not reach it.
     */
    public void paymentRequest(PaymentRequestParams paymentRequestParams) {
        if (!isNewCommandPossible()) {
            return;
        }
        if (paymentRequestParams.getCurrency() == null || paymentRequestParams.getCurrency().isEmpty()) {
            paymentRequestParams.setCurrency(getCurrency().getCurrencyIso());
        }
        Validation.Status status = Validation.paymentRequest(paymentRequestParams);
        if (status.getId() != 0) {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_PAYMENT_REQUEST, status.getId(), status.getDescription(), new Bundle());
            }
        } else {
            double maxAmount = 9_999_999.0f;
            if (isDecimalAllowed()) {
                maxAmount = 999_999.99;
            }
            double amount = Double.parseDouble(paymentRequestParams.getProductAmount());
            if (amount > maxAmount) {
                if (mPOSInfoListener != null) {
                    mPOSInfoListener.onPOSInfoReceived(COMMAND_PAYMENT_REQUEST, POS_STATUS_WRONG_AMOUNT, "Maximum amount 999999.99", new Bundle());
                }
                return;
            }
            CommandPaymentRequest paymentRequestCommand = new CommandPaymentRequest(paymentRequestParams);
            paymentRequestCommand.setPosResponseListener(mPOSResponseListener);
            paymentRequestCommand.sendCommand();
        }
    }

    /**
     * No currency default or amount cap here; only the Validation result decides whether the
     * reminder is sent.
     */
    public void paymentRequestReminder(PaymentRequestReminderParams paymentRequestReminderParams) {
        if (!isNewCommandPossible()) {
            return;
        }
        Validation.Status status = Validation.paymentRequestReminder(paymentRequestReminderParams);
        if (status.getId() == 0) {
            CommandPaymentRequestReminder paymentRequestReminderCommand = new CommandPaymentRequestReminder(paymentRequestReminderParams);
            paymentRequestReminderCommand.setPosResponseListener(mPOSResponseListener);
            paymentRequestReminderCommand.sendCommand();
        } else {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_PAYMENT_REQUEST_REMINDER, status.getId(), status.getDescription(), new Bundle());
            }
        }
    }

    /**
     * Validation alone gates the reversal; on failure, its id and text go to the info listener
     * under COMMAND_REVERSAL.
     */
    public void reversal(ReversalParams reversalParams) {
        if (!isNewCommandPossible()) {
            return;
        }
        Validation.Status status = Validation.reversal(reversalParams);
        if (status.getId() == 0) {
            CommandReversal reversalCommand = new CommandReversal(reversalParams);
            reversalCommand.setPosResponseListener(mPOSResponseListener);
            reversalCommand.sendCommand();
        } else {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_REVERSAL, status.getId(), status.getDescription(), new Bundle());
            }
        }
    }

    /**
     * Same gate-and-send pattern for completing a preauthorization; validation failures are
     * reported under COMMAND_PREAUTH_COMPLETION.
     */
    public void preAuthCompletion(PreauthorizationCompletionParams preauthorizationCompletionParams) {
        if (!isNewCommandPossible()) {
            return;
        }
        Validation.Status status = Validation.preauthCompletion(preauthorizationCompletionParams);
        if (status.getId() == 0) {
            CommandPreAuthCompletion commandPreAuthCompletion = new CommandPreAuthCompletion(preauthorizationCompletionParams);
            commandPreAuthCompletion.setPosResponseListener(mPOSResponseListener);
            commandPreAuthCompletion.sendCommand();
        } else {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_PREAUTH_COMPLETION, status.getId(), status.getDescription(), new Bundle());
            }
        }
    }

    /**
     * Same pattern for cancelling a preauthorization, reported under COMMAND_PREAUTH_CANCELLATION
     * on failure.
     */
    public void preAuthCancellation(PreauthorizationCancellationParams preauthorizationCancellationParams) {
        if (!isNewCommandPossible()) {
            return;
        }
        Validation.Status status = Validation.preauthCancellation(preauthorizationCancellationParams);
        if (status.getId() == 0) {
            CommandPreAuthCancellation commandPreAuthCancellation = new CommandPreAuthCancellation(preauthorizationCancellationParams);
            commandPreAuthCancellation.setPosResponseListener(mPOSResponseListener);
            commandPreAuthCancellation.sendCommand();
        } else {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_PREAUTH_CANCELLATION, status.getId(), status.getDescription(), new Bundle());
            }
        }
    }

    /**
     * Checks only that the amount formats to a non-empty string, reporting POS_STATUS_WRONG_AMOUNT
     * otherwise, and fills a blank currency from the global one.
     */
    public void giftcardActivation(String amount, String currency, int receiptConfiguration, boolean isCanadaReceipt) {
        if (!isNewCommandPossible()) {
            return;
        }
        if (Utils.formatAmount(amount).isEmpty())
        {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_GIFTCARD_ACTIVATION, POS_STATUS_WRONG_AMOUNT, "Invalid amount format.", new Bundle());
            }
            return;
        }
        if (currency == null || currency.isEmpty()) {
            currency = getCurrency().getCurrencyIso();
        }
        CommandGiftcardActivation giftcardActivationCommand = new CommandGiftcardActivation(amount, currency, receiptConfiguration, isCanadaReceipt);
        giftcardActivationCommand.setPosResponseListener(mPOSResponseListener);
        giftcardActivationCommand.sendCommand();
    }

    /**
     * Takes no parameters; only the busy check runs before sending.
     */
    public void giftcardDeactivation() {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandGiftcardDeactivation commandGiftcardDeactivation = new CommandGiftcardDeactivation();
        commandGiftcardDeactivation.setPosResponseListener(mPOSResponseListener);
        commandGiftcardDeactivation.sendCommand();
    }

    public void giftcardBalanceCheck() {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandGiftcardBalanceCheck commandGiftcardBalanceCheck = new CommandGiftcardBalanceCheck();
        commandGiftcardBalanceCheck.setPosResponseListener(mPOSResponseListener);
        commandGiftcardBalanceCheck.sendCommand();
    }

    /**
     * Reaches only the command held in mCrrCommand, so it does nothing when no purchase or refund
     * is in flight or once completion has cleared the field.
     */
    public void cancelTransaction() {
        if (mCrrCommand != null) {
            mCrrCommand.sendCancelTransactionCommand();
        }
    }

    public void deactivate() {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandDeactivate commandDeactivate = new CommandDeactivate();
        commandDeactivate.setPosResponseListener(mPOSResponseListener);
        commandDeactivate.sendCommand();
    }

    /**
     * Like the other no-argument commands, its only precondition is that no transaction is in
     * progress; results arrive through mPOSResponseListener.
     */
    public void activate() {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandActivate commandActivate = new CommandActivate();
        commandActivate.setPosResponseListener(mPOSResponseListener);
        commandActivate.sendCommand();
    }

    public void update() {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandUpdate commandUpdate = new CommandUpdate();
        commandUpdate.setPosResponseListener(mPOSResponseListener);
        commandUpdate.sendCommand();
    }

    /**
     * Sends a status request for the latest transaction; the reply arrives through the shared
     * response listener.
     */
    public void getLastTransactionData() {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandGetStatus commandGetStatus = new CommandGetStatus();
        commandGetStatus.setPosResponseListener(mPOSResponseListener);
        commandGetStatus.sendCommand();
    }

    /**
     * Ping command; its outcome reaches the app through the shared response listener and
     * POSInfoMessages.
     */
    public void checkConnection() {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandPing commandPing = new CommandPing();
        commandPing.setPosResponseListener(mPOSResponseListener);
        commandPing.sendCommand();
    }

    /**
     * Parameterised only by the transaction type; otherwise the same gate-and-send pattern.
     */
    public void checkForPassword(TransactionData.TransactionType transactionType) {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandCheckForPassword commandCheckForPassword = new CommandCheckForPassword(transactionType);
        commandCheckForPassword.setPosResponseListener(mPOSResponseListener);
        commandCheckForPassword.sendCommand();
    }

    public void reprintReceipt() {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandReprintReceipt commandReprintReceipt = new CommandReprintReceipt();
        commandReprintReceipt.setPosResponseListener(mPOSResponseListener);
        commandReprintReceipt.sendCommand();
    }

    /**
     * The receipt data is passed to CommandPrintReceipt without checks in this class.
     */
    public void printReceipt(ReceiptData receiptData) {
        if (!isNewCommandPossible()) {
            return;
        }
        CommandPrintReceipt commandPrintReceipt = new CommandPrintReceipt(receiptData);
        commandPrintReceipt.setPosResponseListener(mPOSResponseListener);
        commandPrintReceipt.sendCommand();
    }

    /**
     * Runs without the busy check and without a response listener, so no result or error reaches
     * the app.
     */
    public void rebootPOS() {
        CommandReboot commandReboot = new CommandReboot();
        commandReboot.sendCommand();
    }

    /**
     * This method and the next two skip the busy check, so they can be sent while a transaction is
     * in progress; their responses still go through mPOSResponseListener.
     */
    public void sendLog() {
        CommandSendLog commandSendLog = new CommandSendLog();
        commandSendLog.setPosResponseListener(mPOSResponseListener);
        commandSendLog.sendCommand();
    }

    public void openSettings() {
        CommandOpenSettings commandOpenSettings = new CommandOpenSettings();
        commandOpenSettings.setPosResponseListener(mPOSResponseListener);
        commandOpenSettings.sendCommand();
    }

    public void clearBatch() {
        CommandClearBatch commandClearBatch = new CommandClearBatch();
        commandClearBatch.setPosResponseListener(mPOSResponseListener);
        commandClearBatch.sendCommand();
    }

    /**
     * Reads the same Utils flag that isNewCommandPossible checks, so true here means any gated
     * command call would be refused.
     */
    public boolean isTerminalBusy() {
        return Utils.mTransactionInProgress;
    }

    /**
     * When refusing, reports POS_STATUS_TERMINAL_BUSY under COMMAND_NONE so the app learns why
     * nothing was sent.
     */
    private boolean isNewCommandPossible() {
        if (Utils.mTransactionInProgress) {
            if (mPOSInfoListener != null) {
                mPOSInfoListener.onPOSInfoReceived(COMMAND_NONE, POS_STATUS_TERMINAL_BUSY, "Last transaction not completed yet.", new Bundle());
            }
            return false;
        }
        return true;
    }

    /**
     * One adapter shared by every command; it forwards each callback to the private methods below,
     * which look up the app listeners at delivery time, so a listener swapped mid-transaction
     * still receives later events.
     */
    private BaseCommand.PosResponseListener mPOSResponseListener = new BaseCommand.PosResponseListener() {
        @Override
        public void onResponse(int command, int responseCode, int subCode, Bundle transactionData) {
            onPosResponse(command, responseCode, subCode, transactionData);
        }

        @Override
        public void onTransactionComplete(TransactionData transactionData) {
            onPOSTransactionComplete(transactionData);
        }

        @Override
        public void askForCredentials(CredentialsListener credentialsListener) {
            askForPOSCredentials(credentialsListener);
        }
    };

    /**
     * Translates the raw command, response code and sub-code into a status and message via
     * POSInfoMessages, then passes the terminal's Bundle through as received.
     */
    private void onPosResponse(int command, int responseCode, int subCode, Bundle transactionData) {
        StatusMessageModel statusMessageModel = POSInfoMessages.getMessage(command, responseCode, subCode);
        if (mPOSInfoListener != null) {
            mPOSInfoListener.onPOSInfoReceived(command, statusMessageModel.getInfoStatus(), statusMessageModel.getInfoMessage(), transactionData);
        }
    }

    /**
     * Clearing mCrrCommand first ends the period in which cancelTransaction can reach the finished
     * command.
     */
    private void onPOSTransactionComplete(TransactionData transactionData) {
        mCrrCommand = null;
        if (mPOSInfoListener != null) {
            mPOSInfoListener.onTransactionComplete(transactionData);
        }
    }

    /**
     * Without a credentials listener, the request is dropped and credentialsListener is never
     * called.
     */
    private void askForPOSCredentials(CredentialsListener credentialsListener) {
        if (mPOSCredentialsListener != null) {
            mPOSCredentialsListener.askForCredentials(credentialsListener);
        }
    }

    /**
     * Package-private hook that reports progress under command 0, which is COMMAND_NONE; unlike
     * onPOSReady, it calls the listener on the current thread.
     */
    void onCertificatesDownloading() {
        if (mPOSInfoListener != null) {
            mPOSInfoListener.onPOSInfoReceived(0, POS_STATUS_DOWNLOADING_CERTIFICATES_IN_PROGRESS,
                    "Downloading certificates from the terminal in progress.", new Bundle());
        }
    }

    /**
     * Counterpart of onCertificatesDownloading, reporting completion with the same command 0.
     */
    void onCertificatesDownloaded() {
        if (mPOSInfoListener != null) {
            mPOSInfoListener.onPOSInfoReceived(0, POS_STATUS_DOWNLOADING_CERTIFICATES_COMPLETED,
                    "Downloading certificates from the terminal completed.", new Bundle());
        }
    }

    /**
     * Posts the ready callback to the main looper and catches any exception the app listener
     * throws, printing its stack trace.
     */
    void onPOSReady() {
        if (mPOSReadyListener != null) {
            try {
                final Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mPOSReadyListener.onPOSReady();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * status is final so the posted Runnable can capture it; delivery happens later on the main
     * thread.
     */
    void onTranCleared(final int status) {
        if (mPOSTranClearedListener != null) {
            try {
                final Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mPOSTranClearedListener.onComplete(status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For Bluetooth, missing permissions stop the call after a request is made, so the app must
     * call again once they are granted; otherwise a device picker dialog is shown. For USB, the
     * context is unused and the USB handler is reset and reconnected.
     */
    public void connectDevice(Context context) {
        if (mConnectionType.equals(ConnectionType.BLUETOOTH)) {
            boolean hasPermissions = checkPermissions(context);
            if (!hasPermissions) {
                return;
            }
            BluetoothDevicesDialog bluetoothDevicesDialog = new BluetoothDevicesDialog(context);
            bluetoothDevicesDialog.show();
        } else {
            UsbHandlers.reset();
            UsbHandlers.getHandler().connect();
        }
    }

    /**
     * Same as connectDevice(Context), but passes deviceToConnect to BluetoothDevicesDialog as
     * given.
     */
    public void connectDevice(Context context, String deviceToConnect) {
        if (mConnectionType.equals(ConnectionType.BLUETOOTH)) {
            boolean hasPermissions = checkPermissions(context);
            if (!hasPermissions) {
                return;
            }
            BluetoothDevicesDialog bluetoothDevicesDialog = new BluetoothDevicesDialog(context, deviceToConnect);
            bluetoothDevicesDialog.show();
        } else {
            UsbHandlers.reset();
            UsbHandlers.getHandler().connect();
        }
    }

    /**
     * Skips the dialog and connects straight to the given device on a new ConnectBluetoothThread;
     * for USB, the device argument is ignored.
     */
    public void connectDevice(Context context, android.bluetooth.BluetoothDevice device) {
        if (mConnectionType.equals(ConnectionType.BLUETOOTH)) {
            boolean hasPermissions = checkPermissions(context);
            if (!hasPermissions) {
                return;
            }
            ConnectBluetoothThread connectBluetoothThread = new ConnectBluetoothThread(device, null);
            connectBluetoothThread.start();
        } else {
            UsbHandlers.reset();
            UsbHandlers.getHandler().connect();
        }
    }

    /**
     * Collects every missing permission for the running API level and, if there are any, requests
     * them all at once; returns true only when none are missing.
     */
    public boolean checkPermissions(Context context) {
        List<String> neededPermissionsList = new ArrayList<>();
        // API 30 and below use the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions, while API 31
        // and up use BLUETOOTH_CONNECT and BLUETOOTH_SCAN. For example, on API 33 with only
        // BLUETOOTH_SCAN missing, the list holds BLUETOOTH_SCAN plus any location entries.
        if (Build.VERSION.SDK_INT <= 30 && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionsList.add(Manifest.permission.BLUETOOTH);
        }
        if (Build.VERSION.SDK_INT <= 30 && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionsList.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionsList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionsList.add(Manifest.permission.BLUETOOTH_SCAN);
        }
        // Location is checked on every API level; when coarse location is missing, both coarse and
        // fine are requested, and fine location is not checked on its own.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            neededPermissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            neededPermissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!neededPermissionsList.isEmpty()) {
            // A non-Activity context cannot show the request, so nothing is asked and the method
            // still returns false.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, neededPermissionsList.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
            }
            return false;
        }
        return true;
    }

    /**
     * Must be called before the first getInstance for the default toast listener to be installed;
     * later calls only take effect when setDefaultInfoListener runs again.
     */
    public static void setApplicationContext(Context context) {
        mContext = context;
    }

    /**
     * Replaces mCompletionWaitTimeout (105000 by default) for all later reads, without any range
     * check.
     */
    public static void setSafetyClearingTimeout(long timeout) {
        mCompletionWaitTimeout = timeout;
    }

    static Context getContext() {
        return mContext;
    }

    /**
     * Takes effect for the next call that reads the type; listeners already registered on the
     * other transport are not moved.
     */
    public static void setConnectionType(ConnectionType connectionType) {
        mConnectionType = connectionType;
    }

    public static ConnectionType getConnectionType() {
        return mConnectionType;
    }

    /**
     * Delegates to Utils; being static, it works without an instance.
     */
    public static String getTerminalID() {
        return Utils.getTerminalId();
    }
}
