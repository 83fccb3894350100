/*
 * Builds receipt text as one growing string of print commands and rows. Each command is the ESCAPE
 * byte followed by a two-character command code and a value, and every add method ends its output
 * with NEW_LINE. The package reads the finished text through getReceiptData().
 */
package com.fenlalio.slavesdk;

public class ReceiptData {
    private static final String SET_FONT = "01";
    private static final String SET_ALIGN = "02";
    private static final String SET_LOGO = "03";
    private static final byte[] ESCAPE = {(byte) 0x0c};
    private static final byte[] NEW_LINE = {(byte) 0x0a};

    private String mReceiptData;

    public ReceiptData() {
        mReceiptData = "";
    }

    public void addLogo(int logoNumber) {
        // The logo number is appended as decimal text, so addLogo(12) adds ESCAPE, 03, 12 and then
        // NEW_LINE.
        mReceiptData += new String(ESCAPE) + SET_LOGO + logoNumber + new String(NEW_LINE);
    }

    public void addRow(String data, Align align, FontSize fontSize) {
        // A null or unmatched align leaves this empty, so no alignment command is written;
        // fontSize is handled the same way below.
        String alignCode = "";
        if (align == Align.LEFT) {
            alignCode = new String(ESCAPE) + SET_ALIGN + "1";
        } else if (align == Align.CENTER) {
            alignCode = new String(ESCAPE) + SET_ALIGN + "2";
        } else if (align == Align.RIGHT) {
            alignCode = new String(ESCAPE) + SET_ALIGN + "3";
        }

        String fontSizeCode = "";
        if (fontSize == FontSize.SINGLE) {
            fontSizeCode = new String(ESCAPE) + SET_FONT + "1" + new String(ESCAPE) + SET_FONT + "2";
        } else if (fontSize == FontSize.DOUBLE) {
            fontSizeCode = new String(ESCAPE) + SET_FONT + "3" + new String(ESCAPE) + SET_FONT + "4";
        }

        // Example: addRow("Total", CENTER, DOUBLE) appends ESCAPE 02 2, then ESCAPE 01 3 and
        // ESCAPE 01 4, then Total and NEW_LINE.
        mReceiptData += alignCode + fontSizeCode + data + new String(NEW_LINE);
    }

    public void addRow(String data) {
        mReceiptData += data + new String(NEW_LINE);
    }

    public void addEmptyRow() {
        mReceiptData += new String(NEW_LINE);
    }

    String getReceiptData() {
        return mReceiptData;
    }

    public enum Align {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum FontSize {
        SINGLE,
        DOUBLE
    }
}
