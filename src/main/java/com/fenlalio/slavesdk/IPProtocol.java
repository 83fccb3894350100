/*
 * Defines the IPP terminal protocol's vocabulary as static constants: method-name strings, tag
 * strings that key each message field, and integer codes for stages, statuses, languages,
 * receipts, reversals and logos. The class has no instance state and no methods, so nothing here
 * runs and there is no call order to respect. Its values take effect only through the code that
 * references them. Integer groups reuse the same numbers for different meanings, so a code can be
 * read only together with the group it came from. Every field except PROTOCOL_VERSION is final.
 */
package com.fenlalio.slavesdk;

/**
 * Package-private, so only classes in com.fenlalio.slavesdk can reference it; no constructor is
 * declared, so Java supplies a package-private default one, though instances hold nothing.
 */
class IPProtocol {

    /**
     * This and the other static final fields with literal initializers are compile-time constants,
     * so javac copies their values into every class that uses them; changing a value means
     * recompiling those classes too.
     */
    public static final String PROTOCOL_NAME = "IPP";
    /**
     * Unlike every other field in the class, this is not final, so any class in the package can
     * reassign it at run time and readers get the current value instead of an inlined copy; it
     * holds the text "202", so comparisons against it are string comparisons.
     */
    public static String PROTOCOL_VERSION = "202";

    //default language is english - "EN"
    public static final String DEFAULT_LANGUAGE = "EN";

    /**
     * The METHOD_STAGE_ numbers run 1 to 5, then jump to 100; four more METHOD_STAGE_ screen
     * values, 11 to 14, are declared further down among the status codes.
     */
    public static final int METHOD_STAGE_INIT = 1;
    public static final int METHOD_STAGE_CARD = 2;
    public static final int METHOD_STAGE_PIN = 3;
    public static final int METHOD_STAGE_HOST = 4;
    public static final int METHOD_STAGE_COMPLETE = 5;
    public static final int METHOD_STAGE_INTERACTION = 100;

    /**
     * Each string here is the method value itself, and several differ from their constant names:
     * GET_TRANSACTION_DATA is "GET_TRN_DATA", COMPLETE_TRANSACTIONS is "COMPLETE_TX" and
     * PRINT_RANDOM_DATA is "PRINT_EXT". Search by the string as well as by the name.
     */
    public static final String METHOD_ACTIVATE = "ACTIVATE";
    public static final String METHOD_DEACTIVATE = "DEACTIVATE";
    public static final String METHOD_PING = "PING";
    public static final String METHOD_UPDATE = "UPDATE";
    public static final String METHOD_SEND_LOG = "SEND_LOG";
    public static final String METHOD_GET_CERTIFICATE = "GET_CERTIFICATE";
    public static final String METHOD_PAYMENT_REQUEST = "PAYMENT_REQUEST";
    public static final String METHOD_PAYMENT_REQUEST_REMINDER = "PAYMENT_REQUEST_REMINDER";
    public static final String METHOD_REFUND = "REFUND";
    public static final String METHOD_REVERSAL = "REVERSAL";
    public static final String METHOD_PURCHASE = "PURCHASE";
    public static final String METHOD_CLEAR_BATCH = "CLEAR_BATCH";
    public static final String METHOD_GET_TRANSACTION_DATA = "GET_TRN_DATA";
    public static final String METHOD_REPRINT_RECEIPT = "REPRINT_RECEIPT";
    public static final String METHOD_CHECK_FOR_PASSWORD = "CHECK_FOR_PASSWORD";
    public static final String METHOD_OPEN_SETTINGS = "OPEN_SETTINGS";
    public static final String METHOD_CANCEL_PREAUTH = "CANCEL_PREAUTH";
    public static final String METHOD_COMPLETE_PREAUTH = "COMPLETE_PREAUTH";
    public static final String METHOD_COMPLETE_TRANSACTIONS = "COMPLETE_TX";
    public static final String METHOD_GET_STATUS = "GET_STATUS";
    public static final String METHOD_PRINT_RANDOM_DATA = "PRINT_EXT";
    public static final String METHOD_REBOOT = "REBOOT";
    public static final String METHOD_GIFTCARD_ACTIVATION = "GIFTCARD_ACTIVATION";
    public static final String METHOD_GIFTCARD_DEACTIVATION = "GIFTCARD_DEACTIVATION";
    public static final String METHOD_GIFTCARD_CHECK_BALANCE = "GIFTCARD_CHECK_BALANCE";

    //IP PROTOCOL status codes
    public static final String TAG_STATUS = "STATUS";

    /**
     * The STAGE_STATUS_ codes in this block are contiguous from 0 to 24, then jump to 101 for
     * cancel. Further STAGE_STATUS_ values from 25 to 51, plus -1 and 100, are declared below,
     * interleaved with other groups.
     */
    public static final int STAGE_STATUS_OK = 0;
    public static final int STAGE_STATUS_TERMINAL_BUSY = 1;
    public static final int STAGE_STATUS_SYNTAX_ERROR = 2;
    public static final int STAGE_STATUS_NOT_SUPPORTED_PARAM = 3;
    public static final int STAGE_STATUS_NOT_SUPPORTED_METHOD = 4;
    public static final int STAGE_STATUS_NO_CARD_FOUND = 5;
    public static final int STAGE_STATUS_NOT_SUPPORTED_CARD = 6;
    public static final int STAGE_STATUS_CARD_CHIP_ERROR = 7;
    public static final int STAGE_STATUS_FALLBACK_TO_MAGSTRIPE = 8;
    public static final int STAGE_STATUS_INVALID_PIN = 9;
    public static final int STAGE_STATUS_MAX_PIN_COUNT_EXCEEDED = 10;
    public static final int STAGE_STATUS_PIN_CHECK_ONLINE = 11;
    public static final int STAGE_STATUS_HOST_RECEIVE_ERROR = 12;
    public static final int STAGE_STATUS_USER_CANCEL = 13;
    public static final int STAGE_STATUS_INTERNAL_ERROR = 14;
    public static final int STAGE_STATUS_CONNECTION_ERROR = 15;
    public static final int STAGE_STATUS_SSL_ERROR = 16;
    public static final int STAGE_STATUS_TRANSACTION_NOT_FOUND = 17;
    public static final int STAGE_STATUS_REVERSAL_NOT_FOUND = 18;
    public static final int STAGE_STATUS_INVALID_REVERSAL_AMOUNT = 19;
    public static final int STAGE_STATUS_LAST_TRANSACTION_NOT_COMPLETED = 20;
    public static final int STAGE_STATUS_NO_PRINTER_AVAILABLE = 21;
    public static final int STAGE_STATUS_NO_PAPER = 22;
    public static final int STAGE_STATUS_INCORRECT_PRINT_DATA = 23;
    public static final int STAGE_STATUS_INCORRECT_LOGO_INDEX = 24;
    public static final int STAGE_STATUS_CANCEL_TRAN = 101;

    /**
     * Each unprefixed code in this block and the next is exactly 4 below its STAGE_STATUS_ twin.
     * For example, UPDATE_REQUIRED is 22 while STAGE_STATUS_UPDATE_REQUIRED is 26, and
     * ACTIVATION_REQUIRED is 21 while STAGE_STATUS_ACTIVATION_REQUIRED is 25. A bare 22 is
     * ambiguous, because it is also STAGE_STATUS_NO_PAPER.
     */
    public static final int UPDATE_REQUIRED = 22;
    public static final int UPDATE_UNSUCCESSFUL = 26;
    public static final int UPDATE_NOT_FOUND = 25;
    public static final int UPDATE_DO_NOT_WAIT_HOST = 27;
    public static final int UPDATE_WAIT_HOST = 28;
    public static final int UPDATE_OPTIONAL = 30;
    public static final int WRONG_CODE = 31;

    public static final int DEACTIVATION_UNSUCCESSFUL = 29;
    public static final int DEACTIVATION_NOT_FINISHED = 32;
    public static final int FINGERPRINT_NOT_FOUND = 33;
    public static final int ACTIVATION_REQUIRED = 21;
    public static final int ACTIVATION_NOT_REQUIRED = 23;
    public static final int ACTIVATION_NOT_SUCCESSFUL = 24;
    /**
     * Has no unprefixed twin, unlike the other activation, update and deactivation codes around
     * it.
     */
    public static final int STAGE_STATUS_REMOTELY_ACTIVATED = 41;
    /**
     * These STAGE_STATUS_ codes, together with STAGE_STATUS_FINGERPRINT_NOT_FOUND at 37 below,
     * cover 25 to 40. They are not declared in numeric order, so check the values themselves
     * before adding a code.
     */
    public static final int STAGE_STATUS_UPDATE_REQUIRED = 26;
    public static final int STAGE_STATUS_ACTIVATION_REQUIRED = 25;
    public static final int STAGE_STATUS_ACTIVATION_NOT_REQUIRED = 27;
    public static final int STAGE_STATUS_ACTIVATION_UNSUCCESSFUL = 28;
    public static final int STAGE_STATUS_UPDATE_NOT_FOUND = 29;
    public static final int STAGE_STATUS_UPDATE_UNSUCCESSFUL = 30;
    public static final int STAGE_STATUS_UPDATE_DO_NOT_WAIT_HOST = 31;
    public static final int STAGE_STATUS_UPDATE_WAIT_HOST = 32;
    public static final int STAGE_STATUS_UPDATE_OPTIONAL = 34;
    public static final int STAGE_STATUS_WRONG_CODE = 35;
    public static final int STAGE_STATUS_DEACTIVATION_UNSUCCESSFUL = 33;
    public static final int STAGE_STATUS_DEACTIVATION_NOT_FINISHED = 36;
    public static final int STAGE_STATUS_UNSUPPORTED_PROTOCOL_VERSION = 38;
    public static final int STAGE_STATUS_WRONG_PREAUTH_CODE = 39;
    public static final int STAGE_STATUS_PREAUTH_IS_COMPLETED = 40;

    /**
     * Codes 41 to 51 are split: 41 is above, 47 and 48 are here, and 49 to 51 follow with 49
     * declared after 50 and 51. Nothing in this class uses 42 to 46.
     */
    public static final int STAGE_STATUS_INVALID_PAN = 47;
    public static final int STAGE_STATUS_INVALID_EXP_DATE = 48;

    public static final int STAGE_STATUS_TRANSACTION_FORBIDDEN = 50;
    public static final int STAGE_STATUS_PASSWORD_REQUIRED = 51;
    public static final int STAGE_STATUS_WRONG_PASSWORD = 49;
    public static final int STAGE_STATUS_FINGERPRINT_NOT_FOUND = 37;

    /**
     * These are METHOD_STAGE_ stage values, not statuses, even though they sit among the status
     * codes. They fill 11 to 14, with 14 declared before 13.
     */
    public static final int METHOD_STAGE_PRESENT_CARD_SCREEN = 11;
    public static final int METHOD_STAGE_SELECT_DCC_SCREEN = 12;
    public static final int METHOD_STAGE_DCC_BEEN_SELECTED = 14;
    public static final int METHOD_STAGE_ENTER_PIN_SCREEN = 13;

    /**
     * -1 is below every other status here. 100 equals METHOD_STAGE_INTERACTION, but the two belong
     * to separate groups.
     */
    public static final int STAGE_STATUS_UNKNOWN = -1;
    public static final int STAGE_STATUS_OK_WITH_INFO = 100;

    public static final int PACKET_HEADER_SIZE = 2;

    /**
     * Tag constants hold the key strings, and several keys differ from their names: TAG_PAN is
     * "PAN_MASKED" while TAG_CARD_PAN is "PAN", TAG_EMAIL is "RECIPIENT_EMAIL", TAG_GSM is
     * "RECIPIENT_GSM" and TAG_LANGUAGE is "LANG".
     */
    public static final String TAG_METHOD = "METHOD";
    public static final String TAG_PROTOCOL = "PROTOCOL";
    public static final String TAG_VERSION = "VERSION";
    public static final String TAG_CURRENT_VERSION = "CURRENT_VERSION";
    public static final String TAG_SID = "SID";
    public static final String TAG_TERMINAL_ID = "TERMINAL_ID";
    public static final String TAG_TERMINAL_NAME = "TERMINAL_NAME";
    public static final String TAG_EXP_DAYS = "EXP_DAYS";
    public static final String TAG_FINGERPRINT = "FINGERPRINT";
    public static final String TAG_MERCHANT_NAME = "MERCHANT_NAME";
    public static final String TAG_MERCHANT_ID = "MERCHANT_ID";
    public static final String TAG_PASSWORD = "PASSWORD";
    public static final String TAG_AMOUNT = "AMOUNT";
    public static final String TAG_CURRENCY = "CURRENCY";
    public static final String TAG_CURRENCY_NAME = "CURRENCY_NAME";
    public static final String TAG_EMAIL = "RECIPIENT_EMAIL";
    public static final String TAG_RECIPIENT_NAME = "RECIPIENT_NAME";
    public static final String TAG_REASON = "REASON";
    public static final String TAG_REFERENCE = "REFERENCE";
    public static final String TAG_RECEIPT_TYPE = "RECEIPT_TYPE";

    public static final String TAG_STAGE = "STAGE";
    public static final String TAG_APPLICATION_ID_NAME = "AID_NAME";
    public static final String TAG_APPL_PREF_NAME = "APPL_PREF_NAME";
    public static final String TAG_ENTRY_MODE = "ENTRY_MODE";
    public static final String TAG_PAN = "PAN_MASKED";
    public static final String TAG_EXPIRE_DATE = "EXPIRE_DATE";
    public static final String TAG_EMBOSS_NAME = "EMBOSS_NAME";
    public static final String TAG_CVM = "CVM";
    public static final String TAG_REQUEST_CODE = "REQUEST_CODE";
    public static final String TAG_MULTI_OPERATOR_CODE = "OPERATOR_CODE";
    public static final String TAG_REFERENCE_NUMBER_TYPE = "REFERENCE_NUMBER_TYPE";
    public static final String TAG_REFERENCE_NUMBER = "REFERENCE_NUMBER";
    public static final String TAG_AUTH_CODE = "AUTH_CODE";

    public static final String TAG_DECLINED_REASON1 = "DECLINED_REASON1";
    public static final String TAG_DECLINED_REASON2 = "DECLINED_REASON2";
    public static final String TAG_CUSTOM_ROW1 = "CUSTOM_ROW1";
    public static final String TAG_CUSTOM_ROW2 = "CUSTOM_ROW2";
    public static final String TAG_LAST_TRAN_TYPE = "LAST_TX_TYPE";

    public static final String TAG_COMPLETION_AMOUNT = "COMPLETION_AMOUNT";
    public static final String TAG_TRANSACTION_LOCAL_DATE = "TX_DATE_LOCAL";
    public static final String TAG_TRANSACTION_LOCAL_TIME = "TX_TIME_LOCAL";

    public static final String TAG_APPROVAL = "APPROVAL";
    public static final String TAG_SN = "SN";

    public static final String TAG_CERTIFICATE = "CERT";
    public static final String TAG_CHAIN = "CHAIN";
    public static final String TAG_BALANCE_AMOUNT = "BALANCE_AMOUNT";
    public static final String TAG_BALANCE_CURRENCY = "BALANCE_CURRENCY";

    public static final String TAG_LANGUAGE = "LANG";
    public static final String TAG_MERCHANT_ADDRESS_LINE_1 = "MERCHANT_AL1";
    public static final String TAG_MERCHANT_ADDRESS_LINE_2 = "MERCHANT_AL2";
    /**
     * This and TAG_MERCHANT_ADDRESS reuse the strings "MERCHANT_AL1" and "MERCHANT_AL2" from the
     * two address-line tags above. Each pair is therefore one identical key and cannot be told
     * apart by value.
     */
    public static final String TAG_MERCHANT_CITY_COUNTRY = "MERCHANT_AL1";
    public static final String TAG_MERCHANT_ADDRESS = "MERCHANT_AL2";

    //pairing data
    public static final String TAG_HOST_IP = "IP";
    public static final String TAG_HOST_PORT = "PORT";

    public static final String TAG_PRINTER = "PRINTER";
    public static final String TAG_CREDENTIAL = "CREDENTIAL";
    public static final String TAG_PRIMARY_CHAIN = "PRIMARY_CHAIN";
    public static final String TAG_SECONDARY_CHAIN = "SECONDARY_CHAIN";
    public static final String TAG_PRIMARY_FINGERPRINT = "PRIMARY_FINGERPRINT";
    public static final String TAG_SECONDARY_FINGERPRINT = "SECONDARY_FINGERPRINT";
    public static final String TAG_FIXED_PINPAD = "FIXED_PINPAD";

    public static final String TAG_RETRIEVAL_REFERENCE_NUMBER = "RRN";
    public static final String TAG_SID_ORIGINAL = "SID_ORIGINAL";
    public static final String TAG_CARD_PAN = "PAN";
    public static final String TAG_REQUEST_REASON = "REQUEST_REASON";
    public static final String TAG_TRAN_TYPE = "TRAN_TYPE";
    public static final String TAG_TRANSACTION_STATUS = "TX_STATUS";
    public static final String TAG_LOGO_GUID = "LOGO_GUID";
    public static final String TAG_LOGO_TYPE = "LOGO_TYPE";
    public static final String TAG_STAN = "STAN";
    //print random data
    public static final String TAG_PRINT_DATA = "PRINT_DATA";
    //print random data - logo index

    public static final String TAG_CONFIG_LOGO = "CONFIG_LOGO";
    /**
     * TAG_PRINT_RECEIPT ("PRINT_RECEIPT") and TAG_RECEIPT_TYPE ("RECEIPT_TYPE") are distinct keys.
     * The RECEIPT_PRINT_ and RECEIPT_TYPE_ code groups below are separate too.
     */
    public static final String TAG_PRINT_RECEIPT = "PRINT_RECEIPT";
    public static final String TAG_EXP_DATE = "EXP_DATE";
    public static final String TAG_DATA = "DATA";
    public static final String TAG_PREAUTH_CODE = "PREAUTH_CODE";
    public static final String TAG_APPLICATION_ID = "AID";
    public static final String TAG_MOTO_TX = "MOTO_TX";
    public static final String TAG_PREAUTH_TX = "PREAUTH_TX";
    public static final String TAG_SIGNATURE_NOT_REQUIRED = "SIGNATURE_NOT_REQ";
    public static final String TAG_TIP_AMOUNT = "TIP_AMOUNT";
    public static final String TAG_DCC_AMOUNT = "DCC_AMOUNT";
    public static final String TAG_DCC_CURRENCY = "DCC_CURRENCY";
    public static final String TAG_DCC_EXCHANGE_RATE = "DCC_EXCHANGE_RATE";
    public static final String TAG_DCC_USED = "DCC_USED";
    public static final String TAG_GSM = "RECIPIENT_GSM";
    public static final String TAG_TRIES_LEFT = "TRIES_LEFT";
    public static final String TAG_TIMEOUT = "TIMEOUT";

    /**
     * Language is coded in two ways: these integers, with 0 meaning unknown, and DEFAULT_LANGUAGE,
     * which is the text "EN" rather than one of these numbers.
     */
    public static final int REQUEST_LANGUAGE_UNKNOWN = 0;
    public static final int REQUEST_LANGUAGE_BULGARIAN = 1;
    public static final int REQUEST_LANGUAGE_ENGLISH = 2;
    public static final int REQUEST_LANGUAGE_CROATIAN = 3;

    //transaction status
    public static final int TRANSACTION_STATUS_UNKNOWN = 0;
    /**
     * Transaction statuses fill 0 to 20 in three runs: 0 to 5 here, the error range 6 to 15
     * further down, and 16 to 20 just below.
     */
    public static final int TRANSACTION_STATUS_IN_PROGRESS = 1;
    public static final int TRANSACTION_STATUS_ASK_FOR_RECEIPT = 2;
    public static final int TRANSACTION_STATUS_END_SUCCESS = 3;
    public static final int TRANSACTION_STATUS_SETTLEMENT_END_SUCCESS = 4;
    public static final int TRANSACTION_STATUS_CONTINUE = 5;

    /**
     * These mirror STAGE_STATUS_ codes of the same name, but with different numbers: not found is
     * 16 against 17, no printer 17 against 21, no paper 18 against 22, print data 19 against 23
     * and logo index 20 against 24. No single offset converts between the two groups.
     */
    public static final int TRANSACTION_STATUS_NOT_FOUND = 16;
    public static final int TRANSACTION_STATUS_NO_PRINTER_AVAILABLE = 17;
    public static final int TRANSACTION_STATUS_NO_PAPER = 18;
    public static final int TRANSACTION_STATUS_INCORRECT_PRINT_DATA = 19;
    public static final int TRANSACTION_STATUS_INCORRECT_LOGO_INDEX = 20;

    //transaction error status - begin
    public static final int TRANSACTION_STATUS_INVALID_PIN = 6;
    public static final int TRANSACTION_STATUS_DATA_NOT_CORRECT = 7;
    public static final int TRANSACTION_STATUS_USER_CANCEL = 8;
    public static final int TRANSACTION_STATUS_BUSY = 9;
    public static final int TRANSACTION_STATUS_BLUETOOTH_NOT_CONNECTED = 10;
    public static final int TRANSACTION_STATUS_ABORT = 11;
    public static final int TRANSACTION_STATUS_CARD_BLOCKED = 12;
    public static final int TRANSACTION_STATUS_HOST_COMMUNICATION_FAIL = 13;
    public static final int TRANSACTION_STATUS_DECLINED_BY_HOST = 14;
    public static final int TRANSACTION_STATUS_DECLINED_BY_CARD_OR_TERMINAL = 15;
    //transaction error status - end

    public static final int HAS_PRINTER = 1;
    public static final int HAS_NO_PRINTER = 0;

    /**
     * Receipt type and receipt print mode both use 0 to 3 with unrelated meanings. For example, 0
     * is unknown as a type but print-automatically as a mode, so a value must be kept with its
     * group.
     */
    public static final int RECEIPT_TYPE_UNKNOWN = 0;
    public static final int RECEIPT_TYPE_PAPER = 1;
    public static final int RECEIPT_TYPE_EMAIL = 2;
    public static final int RECEIPT_TYPE_SMS = 3;

    public static final int RECEIPT_PRINT_AUTOMATICALLY = 0;
    public static final int RECEIPT_PRINT_AFTER_CONFIRMATION = 1;
    public static final int RECEIPT_PRINT_ONLY_MERCHANT_COPY = 2;
    public static final int RECEIPT_DO_NOT_PRINT = 3;

    /**
     * Reversal reasons run 0 to 3, with 0 as the unknown reason, in the same way the receipt type
     * and language groups reserve 0.
     */
    public static final int REVERSAL_REASON_UNKNOWN = 0;
    public static final int REVERSAL_REASON_USER_CANCELLATION = 1;
    public static final int REVERSAL_REASON_SYSTEM_ERROR = 2;
    public static final int REVERSAL_REASON_PARTIAL = 3;

    /**
     * Logo types start at 1, so 0 belongs to no logo type, unlike the receipt, reversal and
     * language groups, which all use 0.
     */
    public static final int LOGO_TYPE_NO_LOGO = 1;
    public static final int LOGO_TYPE_STANDARD = 2;
    public static final int LOGO_TYPE_CUSTOM = 3;
}
