/*
 * Builds the key/value request messages for the IPP protocol and turns them into bytes. Each
 * static factory creates an empty request, adds tags through addTag in a fixed order, and returns
 * it. toBytes then writes those tags, in the same order, as KEY=VALUE lines ended by CRLF. Every
 * factory starts with the four header tags PROTOCOL, VERSION, LANG and METHOD. LANG is read from
 * POSHandler's current language at the moment the factory runs. toString gives a readable dump
 * with some values masked.
 */
package com.fenlalio.slavesdk;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

class MPOSRequest {
	/**
	 * Tags keyed by name. LinkedHashMap keeps insertion order, so the output order matches the
	 * order of addTag calls. Re-adding an existing key replaces its value but keeps its first
	 * position.
	 */
	private Map<String, byte[]> mRequest = new LinkedHashMap<String, byte[]>();
	
	/**
	 * Text forms of the separators. equalsSign and eol hold their bytes in the platform default
	 * charset, and eolSign is also reused as the line ending in toString.
	 */
	private String equals = "=";
	private String eolSign = "\r\n";
	private byte[] equalsSign = equals.getBytes();
	private byte[] eol = eolSign.getBytes();
	
	/**
	 * Adds SID and FINGERPRINT after the header. Both arrays are stored by reference, so any
	 * change to them before toBytes shows up in the output.
	 */
	public static MPOSRequest getCertificate(byte[] sid, byte[] fingerPrint) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "GET_CERTIFICATE".getBytes());
		request.addTag("SID", sid);
		request.addTag("FINGERPRINT", fingerPrint);
		return request;
	}
	
	/**
	 * Header tags plus SID only. update, ping, sendLog, openSettings, clearBatch, reprintReceipt,
	 * deactivate, giftcardDeactivation, checkGiftcardBalance, getStatus, reboot and
	 * getTransactionData build the same shape and differ only in the METHOD value.
	 */
	public static MPOSRequest activate(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "ACTIVATE".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest update(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "UPDATE".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest ping(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "PING".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	/**
	 * TRAN_TYPE is the decimal text of tranType, so 3 becomes "3". It is added before SID and
	 * therefore comes before it in the serialised output.
	 */
	public static MPOSRequest checkForPassword(byte[] sid, final int tranType) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "CHECK_FOR_PASSWORD".getBytes());
		request.addTag("TRAN_TYPE", String.valueOf(tranType).getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest sendLog(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "SEND_LOG".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest openSettings(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "OPEN_SETTINGS".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest clearBatch(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "CLEAR_BATCH".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest reprintReceipt(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "REPRINT_RECEIPT".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest deactivate(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "DEACTIVATE".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	/**
	 * PRINT_DATA is encoded with the current language's encoding rather than the default charset
	 * used for every other tag.
	 */
	public static MPOSRequest print(byte[] sid, String printData) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "PRINT_EXT".getBytes());
		request.addTag("SID", sid);
		// If encoding throws, for an unknown encoding name or a null printData, the exception is
		// only printed. The request is still returned, without a PRINT_DATA tag.
		try {
			request.addTag("PRINT_DATA", printData.getBytes(POSHandler.getLanguage().getLanguageEncoding()));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * Fills tags from paymentParams. AMOUNT is the product amount string as it is, and each flag
	 * tag is "1" for true and "0" for false.
	 */
	public static MPOSRequest purchase(byte[] sid, PaymentParams paymentParams) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "PURCHASE".getBytes());
		request.addTag("SID", sid);
		request.addTag("AMOUNT", paymentParams.getProductAmount().getBytes());
		request.addTag("CURRENCY", paymentParams.getCurrency().getBytes());
		request.addTag("PREAUTH_TX", paymentParams.isPreauthTransaction() ? "1".getBytes() : "0".getBytes());
		request.addTag("MOTO_TX", paymentParams.isMotoTransaction() ? "1".getBytes() : "0".getBytes());
		// MOTO requests carry PAN and EXP_DATE and no FIXED_PINPAD; other requests carry
		// FIXED_PINPAD instead. Exactly one of the two branches contributes tags.
		if (paymentParams.isMotoTransaction()) {
			request.addTag("PAN", paymentParams.getPAN().getBytes());
			request.addTag("EXP_DATE", paymentParams.getExpDate().getBytes());
		} else {
			request.addTag("FIXED_PINPAD", paymentParams.isFixedPinpad() ? "1".getBytes() : "0".getBytes());
		}
		// PRINT_RECEIPT is the decimal text of the receipt configuration value.
		request.addTag("PRINT_RECEIPT", String.valueOf(paymentParams.getReceiptConfiguration()).getBytes());
		// REFERENCE is left out for a null or empty reference, since equalsIgnoreCase("") matches
		// only the empty string.
		if (paymentParams.getTranRef() != null && !paymentParams.getTranRef().equalsIgnoreCase(""))
			request.addTag("REFERENCE", paymentParams.getTranRef().getBytes());
		
		// Unlike REFERENCE, TIP_AMOUNT and OPERATOR_CODE are checked only for null. An empty
		// string still produces an empty value such as TIP_AMOUNT= followed by CRLF.
		if (paymentParams.getTipAmount() != null) {
			request.addTag("TIP_AMOUNT", paymentParams.getTipAmount().getBytes());
		}
		
		if (paymentParams.getOperatorCode() != null) {
			request.addTag("OPERATOR_CODE", paymentParams.getOperatorCode().getBytes());
		}
		
		// REFERENCE_NUMBER_TYPE and REFERENCE_NUMBER are sent together or not at all, as decided
		// by ReferenceType.isEnabled for the stored type. When they are sent, a null reference
		// number throws NullPointerException.
		if (ReferenceType.isEnabled(paymentParams.getReferenceType())) {
			request.addTag("REFERENCE_NUMBER_TYPE", String.valueOf(paymentParams.getReferenceType()).getBytes());
			request.addTag("REFERENCE_NUMBER", paymentParams.getReferenceNumber().getBytes());
		}
		
		// PASSWORD depends only on the password being non-null, not on the MOTO flag.
		if (paymentParams.getMotoPassword() != null) {
			request.addTag("PASSWORD", paymentParams.getMotoPassword().getBytes());
		}
		return request;
	}
	
	/**
	 * Like purchase, but with no PREAUTH_TX, tip, operator or reference-number tags. AMOUNT is the
	 * String.valueOf text of the refund amount.
	 */
	public static MPOSRequest refund(byte[] sid, RefundParams refundParams) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "REFUND".getBytes());
		request.addTag("SID", sid);
		request.addTag("AMOUNT", String.valueOf(refundParams.getRefundAmount()).getBytes());
		request.addTag("CURRENCY", refundParams.getCurrency().getBytes());
		request.addTag("MOTO_TX", refundParams.isMotoTransaction() ? "1".getBytes() : "0".getBytes());
		if (refundParams.isMotoTransaction()) {
			request.addTag("PAN", refundParams.getPAN().getBytes());
			request.addTag("EXP_DATE", refundParams.getExpDate().getBytes());
		} else {
			request.addTag("FIXED_PINPAD", refundParams.isFixedPinpad() ? "1".getBytes() : "0".getBytes());
		}
		request.addTag("PRINT_RECEIPT", String.valueOf(refundParams.getReceiptConfiguration()).getBytes());
		if (refundParams.getTranRef() != null && !refundParams.getTranRef().equalsIgnoreCase(""))
			request.addTag("REFERENCE", refundParams.getTranRef().getBytes());
		
		// PASSWORD is sent whenever it is non-null, even when it is empty.
		if (refundParams.getPassword() != null)
			request.addTag("PASSWORD", refundParams.getPassword().getBytes());
		return request;
	}
	
	/**
	 * AMOUNT and CURRENCY are always added. Each text field below is added only when it is
	 * non-null and non-empty.
	 */
	public static MPOSRequest paymentRequest(byte[] sid, PaymentRequestParams paymentRequestParams) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "PAYMENT_REQUEST".getBytes());
		request.addTag("SID", sid);
		request.addTag("AMOUNT", String.valueOf(paymentRequestParams.getProductAmount()).getBytes());
		request.addTag("CURRENCY", paymentRequestParams.getCurrency().getBytes());
		if (paymentRequestParams.getReason() != null && paymentRequestParams.getReason().isEmpty() == false)
			request.addTag("REQUEST_REASON", paymentRequestParams.getReason().getBytes());
		
		if (paymentRequestParams.getEMail() != null && paymentRequestParams.getEMail().isEmpty() == false)
			request.addTag("RECIPIENT_EMAIL", paymentRequestParams.getEMail().getBytes());
		
		if (paymentRequestParams.getGSM() != null && paymentRequestParams.getGSM().isEmpty() == false)
			request.addTag("RECIPIENT_GSM", paymentRequestParams.getGSM().getBytes());
		
		if (paymentRequestParams.getRecipientName() != null && paymentRequestParams.getRecipientName().isEmpty() == false)
			request.addTag("RECIPIENT_NAME", paymentRequestParams.getRecipientName().getBytes());
		
		// EXP_DAYS is omitted when the expiry is 0 or negative; 7, for example, is sent as "7".
		if (paymentRequestParams.getExpiryDays() > 0)
			request.addTag("EXP_DAYS", String.valueOf(paymentRequestParams.getExpiryDays()).getBytes());
		
		return request;
	}
	
	/**
	 * REQUEST_CODE is always added, so a null request code throws NullPointerException. The email
	 * and GSM tags follow the same non-empty rule as paymentRequest.
	 */
	public static MPOSRequest paymentRequestReminder(byte[] sid, PaymentRequestReminderParams paymentRequestReminderParams) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "PAYMENT_REQUEST_REMINDER".getBytes());
		request.addTag("SID", sid);
		request.addTag("REQUEST_CODE", paymentRequestReminderParams.getRequestCode().getBytes());
		
		if (paymentRequestReminderParams.getEMail() != null && paymentRequestReminderParams.getEMail().isEmpty() == false)
			request.addTag("RECIPIENT_EMAIL", paymentRequestReminderParams.getEMail().getBytes());
		
		if (paymentRequestReminderParams.getGSM() != null && paymentRequestReminderParams.getGSM().isEmpty() == false)
			request.addTag("RECIPIENT_GSM", paymentRequestReminderParams.getGSM().getBytes());
		
		return request;
	}
	
	/**
	 * The amount goes under COMPLETION_AMOUNT rather than AMOUNT, next to PREAUTH_CODE. No
	 * currency tag is added.
	 */
	public static MPOSRequest preauthCompletion(byte[] sid, PreauthorizationCompletionParams preauthorizationCompletionParams) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "COMPLETE_PREAUTH".getBytes());
		request.addTag("SID", sid);
		request.addTag("COMPLETION_AMOUNT", String.valueOf(preauthorizationCompletionParams.getProductAmount()).getBytes());
		request.addTag("PREAUTH_CODE", preauthorizationCompletionParams.getPreauthorizationCode().getBytes());
		return request;
	}
	
	/**
	 * Only PREAUTH_CODE is added after the header and SID.
	 */
	public static MPOSRequest preauthCancellation(byte[] sid, PreauthorizationCancellationParams preauthorizationCancellationParams) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "CANCEL_PREAUTH".getBytes());
		request.addTag("SID", sid);
		request.addTag("PREAUTH_CODE", preauthorizationCancellationParams.getPreauthorizationCode().getBytes());
		return request;
	}
	
	/**
	 * Takes plain arguments instead of a params object. AMOUNT and CURRENCY are added before SID,
	 * so they come before it on the wire, and FIXED_PINPAD is "1" or "0".
	 */
	public static MPOSRequest giftcardActivation(byte[] sid, String amount, String currency, boolean fixedPinpad) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "GIFTCARD_ACTIVATION".getBytes());
		request.addTag("AMOUNT", amount.getBytes());
		request.addTag("CURRENCY", currency.getBytes());
		request.addTag("SID", sid);
		request.addTag("FIXED_PINPAD", fixedPinpad ? "1".getBytes() : "0".getBytes());
		return request;
	}
	
	public static MPOSRequest giftcardDeactivation(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "GIFTCARD_DEACTIVATION".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest checkGiftcardBalance(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "GIFTCARD_CHECK_BALANCE".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	/**
	 * SID_ORIGINAL carries originalSid next to the new sid. PASSWORD, REFERENCE and REASON are
	 * each added only when non-null and non-empty.
	 */
	public static MPOSRequest reversal(byte[] sid, byte[] originalSid, ReversalParams reversalParams) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "REVERSAL".getBytes());
		request.addTag("SID", sid);
		request.addTag("SID_ORIGINAL", originalSid);
		if (reversalParams.getPassword() != null && !reversalParams.getPassword().isEmpty()) {
			request.addTag("PASSWORD", reversalParams.getPassword().getBytes());
		}
		if (reversalParams.getTranRef() != null && !reversalParams.getTranRef().isEmpty()) {
			request.addTag("REFERENCE", reversalParams.getTranRef().getBytes());
		}
		if (reversalParams.getReason() != null && !reversalParams.getReason().isEmpty()) {
			request.addTag("REASON", reversalParams.getReason().getBytes());
		}
		return request;
	}
	
	public static MPOSRequest getStatus(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "GET_STATUS".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	public static MPOSRequest reboot(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "REBOOT".getBytes());
		request.addTag("SID", sid);
		return request;
	}

	/**
	 * CREDENTIAL carries the bytes of ePinCode and is masked by toString. A null ePinCode throws
	 * NullPointerException.
	 */
	public static MPOSRequest completeTransaction(byte[] sid, byte[] sidOriginal, String ePinCode) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "COMPLETE_TX".getBytes());
		request.addTag("SID", sid);
		request.addTag("SID_ORIGINAL", sidOriginal);
		request.addTag("CREDENTIAL", ePinCode.getBytes());
		return request;
	}

	/**
	 * METHOD comes from the caller as raw bytes instead of a fixed name. STAGE and STATUS are
	 * fixed at "101" and "0".
	 */
	public static MPOSRequest cancelTransaction(byte[] sid, byte[] methodName) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", methodName);
		request.addTag("SID", sid);
		request.addTag("STAGE", String.valueOf(101).getBytes());
		request.addTag("STATUS", String.valueOf(0).getBytes());
		return request;
	}

	public static MPOSRequest getTransactionData(byte[] sid) {
		MPOSRequest request = new MPOSRequest();
		request.addTag("PROTOCOL", "IPP".getBytes());
		request.addTag("VERSION", IPProtocol.PROTOCOL_VERSION.getBytes());
		request.addTag("LANG", POSHandler.getLanguage().getLanguageIso().getBytes());
		request.addTag("METHOD", "GET_TRN_DATA".getBytes());
		request.addTag("SID", sid);
		return request;
	}
	
	/**
	 * Creates an empty request, for which toBytes returns a zero-length array.
	 */
	public MPOSRequest() {
		
	}
	
	/**
	 * Writes each tag as key bytes, '=', value bytes and CRLF, in insertion order, with no
	 * escaping and no length prefix. For example, PROTOCOL set to "IPP" and then METHOD set to
	 * "PING" give PROTOCOL=IPP CRLF METHOD=PING CRLF. A null value makes this throw
	 * NullPointerException.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		for(Map.Entry<String, byte[]> entry : mRequest.entrySet()) {
			// Keys are encoded with the platform default charset on every call.
			byte[] key = entry.getKey().getBytes();
			bs.write(key, 0, key.length);
			bs.write(equalsSign, 0, equalsSign.length);
			bs.write(entry.getValue(),  0, entry.getValue().length);
			bs.write(eol, 0, eol.length);
		}
		return bs.toByteArray();
	}
	
	/**
	 * Builds a multi-line dump, wrapped in braces, with one "Key = ..., Value = ...;" line per tag
	 * in insertion order, each line ended by CRLF.
	 */
	@Override
	public String toString() {
		// Values under the keys DATA, PAN, EXP_DATE, PASSWORD and CREDENTIAL, matched ignoring
		// case, are masked. All other values are decoded with the default charset.
		StringBuilder stringBuilder = new StringBuilder("MPOSResponse").append(eolSign).append("{").append(eolSign);
		for(Map.Entry<String, byte[]> entry : mRequest.entrySet()) {
			stringBuilder.append("\tKey = ").append(entry.getKey());
			if (entry.getKey().equalsIgnoreCase("DATA") == false && entry.getKey().equalsIgnoreCase("PAN") == false
					&& entry.getKey().equalsIgnoreCase("EXP_DATE") == false && entry.getKey().equalsIgnoreCase("PASSWORD") == false
					&& entry.getKey().equalsIgnoreCase("CREDENTIAL") == false)
				stringBuilder.append(", Value = ").append(new String(entry.getValue()));
			else
				stringBuilder.append(", Value = Crypt Data");
			
			stringBuilder.append(";").append(eolSign);
		}
		stringBuilder.append("}").append(eolSign);
		return stringBuilder.toString();
	}
	
	/**
	 * Stores the value by reference. A repeated key overwrites the earlier value without moving
	 * it. A null value is accepted here but makes toBytes and toString throw later.
	 */
	public void addTag(String key, byte[] value) {
		mRequest.put(key, value);
	}
}
