/*
 * Parses the CRLF-separated KEY=VALUE byte format into an ordered map and serves lookups on it.
 * Parse walks the bytes once with a small state machine. Ordinary values end at CRLF, and values
 * under DATA or CERT are binary and end after a length read from their first two bytes. Chain
 * values keep embedded '=' characters and lone line breaks. getResponse and hasResponse then read
 * the map that Parse filled through setmResponse.
 */
package com.fenlalio.slavesdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MPOSResponse {
	/**
	 * Parsed entries in the order found. A repeated key keeps its first position but its last
	 * value.
	 */
	private Map<String, byte[]> mResponse = new LinkedHashMap<String, byte[]>();

	public MPOSResponse() {
	}
	
	/**
	 * Reads bytes[start, end) and returns an empty response for null or empty input, a negative
	 * start, or bounds past the array. A pair is stored only on its closing CRLF, or for binary
	 * values on reaching full length, so a final pair without CRLF is dropped.
	 */
	public static MPOSResponse Parse(byte[] bytes,int start, int end) {
		MPOSResponse response = new MPOSResponse();
		if (bytes == null || bytes.length == 0 || end <= 0 || start < 0 || (start > bytes.length) || (end > bytes.length))
			return response;
		
		List<Byte> mKey = new ArrayList<Byte>();
		List<Byte> mValue = new ArrayList<Byte>();
		boolean isKey = true;
		boolean crypto = false;
		boolean certs = false;

		byte eol[] = "\r\n".getBytes();
		int packet_length = 2;

		for (int key_end = start; (key_end < end); key_end++) {
			if (crypto || bytes[key_end] == '=' || bytes[key_end] == eol[0] || bytes[key_end] == eol[1]) {
				if (crypto == false && bytes[key_end] == '=') {
					if (certs) {
						mValue.add(bytes[key_end]);
					}
					else {
						byte[] keyArray = ByteArray.toByteArray(mKey);
						String key = new String(keyArray);

						// Key matching here ignores case, but stored keys keep their received case
						// and lookups are case-sensitive.
						if (key.equalsIgnoreCase("DATA") || key.equalsIgnoreCase("CERT")) {
							crypto = true;
						} else if (key.equalsIgnoreCase("PRIMARY_CHAIN") || key.equalsIgnoreCase("SECONDARY_CHAIN") || key.equalsIgnoreCase("CHAIN")) {
							certs = true;
						} else {
							certs = false;
						}

						isKey = false;
					}
				}
				else if (crypto == false && key_end > start && bytes[key_end - 1] == eol[0] && bytes[key_end] == eol[1]) {

					// Reached on the LF of a CRLF, after the CR was already discarded. An empty
					// key stores nothing.
					if (mKey.size() > 0) {
						byte[] keyArray = ByteArray.toByteArray(mKey);
						String key = new String(keyArray);
						response.setmResponse(key, ByteArray.toByteArray(mValue));
					}
					mKey.clear();
					mValue.clear();
					isKey = true;
					certs = false;
				}
				else if (crypto == false) {
					// In a chain value a CR or LF is kept unless it is the CR of a CRLF; outside
					// chains, lone CR and LF bytes are dropped.
					if (certs && bytes[key_end] == '=') {
						mValue.add(bytes[key_end]);
					} else if (certs && (key_end + 1 >= end || bytes[key_end + 1] != eol[1])) {
						mValue.add(bytes[key_end]);
					}
				}
				else {
					// binary value: its first two bytes give the value's full length
					mValue.add(bytes[key_end]);
					if (mValue.size() == 2) {
						// The two prefix bytes become hex text through ByteArray.bytesToHex and
						// are parsed base 16. If that text is "0005", the value closes after five
						// bytes, prefix included.
						packet_length = Integer.parseInt(ByteArray.bytesToHex(ByteArray.toByteArray(mValue)), 16);
					}
					if (mValue.size() >= 2 && mValue.size() >= packet_length) {
						if (mKey.size() > 0) {
							byte[] keyArray = ByteArray.toByteArray(mKey);
							String key = new String(keyArray);
							response.setmResponse(key, ByteArray.toByteArray(mValue));
						}

						crypto = false;
						mKey.clear();
						mValue.clear();
						isKey = true;
					}
				}
				continue;
			}
			if (isKey)
				mKey.add(bytes[key_end]);
			else
				mValue.add(bytes[key_end]);
		}
		return response;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder("MPOSResponse").append("\r\n").append("{").append("\r\n");
		for(Map.Entry entry : mResponse.entrySet()) {
			stringBuilder.append("\tKey = ").append((String)entry.getKey());
			// Only a key exactly equal to DATA is masked; CERT and chain values are printed as
			// text.
			if (!"DATA".equals(entry.getKey()))
				stringBuilder.append(", Value = ").append(new String((byte[]) entry.getValue()));
			else
				stringBuilder.append(", Value = Crypt Data");
			
			stringBuilder.append(";").append("\r\n");
		}
		stringBuilder.append("}").append("\r\n");
		return stringBuilder.toString();
	}
	
	/**
	 * A missing key returns an empty array, so use hasResponse to tell an absent key from an empty
	 * value.
	 */
	public byte[] getResponse(String key) {
		if (mResponse.containsKey(key))
			return mResponse.get(key);
		return new byte[]{};
	}
	
	public boolean hasResponse(String key) {
		return mResponse.containsKey(key);
	}
	
	public void setmResponse(String key, byte[] value) {
		mResponse.put(key, value);
	}
}
