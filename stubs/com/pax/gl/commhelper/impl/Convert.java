// Stands in for the byte-conversion helper (com.pax.gl.commhelper.impl.Convert) of the PAX GL comm-helper library
// (not served by any registry); only the members UsbCommHost and BluetoothLeClient call.
package com.pax.gl.commhelper.impl;

class Convert {
    enum EEndian { LITTLE_ENDIAN, BIG_ENDIAN }

    private static final Convert INSTANCE = new Convert();

    static Convert getInstance() {
        return INSTANCE;
    }

    /** Reads a 4-byte int from data at offset in the given byte order. */
    int intFromByteArray(byte[] data, int offset, EEndian endian) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            int b = data[offset + (endian == EEndian.LITTLE_ENDIAN ? 3 - i : i)] & 0xff;
            v = (v << 8) | b;
        }
        return v;
    }

    /** Hex text of the bytes (two digits each), as the debug log prints them. */
    String bcdToStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString().toUpperCase();
    }
}
