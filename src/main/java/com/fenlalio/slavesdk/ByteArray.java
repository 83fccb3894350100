package com.fenlalio.slavesdk;

import java.util.List;

/**
 * Byte helpers of the IPP framing: collected bytes to an array, and bytes to hex text (two
 * digits per byte, so the first four digits of a frame are its 2-byte length).
 */
class ByteArray {
    static byte[] toByteArray(List<Byte> bytes) {
        byte[] out = new byte[bytes.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = bytes.get(i);
        }
        return out;
    }

    static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString().toUpperCase();
    }
}
