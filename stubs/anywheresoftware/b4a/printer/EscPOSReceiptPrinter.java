// Stands in for anywheresoftware.b4a.printer.EscPOSReceiptPrinter, the base class of the MyIZPrint printer library's
// serial printers (not served by any registry): the ESC/POS command sequences they write and the shared serial
// port they print through (utils.SerialDevice), opened per print.
package anywheresoftware.b4a.printer;

import anywheresoftware.b4a.utils.SerialDevice;

public class EscPOSReceiptPrinter {
    private static final char ESC = 0x1B;
    private static final char GS = 0x1D;

    /** GS V 66 0: feed to the cutter and cut. */
    public static final char[] CUT = {GS, 'V', 66, 0};
    /** ESC a n: justification. */
    public static final char[] LEFT_ALIGN = {ESC, 'a', 0};
    public static final char[] CENTER_ALIGN = {ESC, 'a', 1};
    public static final char[] RIGHT_ALIGN = {ESC, 'a', 2};
    /** ESC @ (initialize), then ESC t 18: character code table PC852 (Latin 2), for Hungarian text. */
    public static final char[] HUN_INIT = {ESC, '@', ESC, 't', 18};
    /** ESC R: international character set; the caller writes the set number after it. */
    public static final char[] SELECT_INTERNATIONAL_CHAR = {ESC, 'R'};

    private static String device = "";
    private static int baudRate = -1;

    /** Remembers the serial device path and speed that openPort uses. */
    public static void setDevice(String path, int baud) {
        device = path == null ? "" : path;
        baudRate = baud;
    }

    protected static boolean openPort() {
        return SerialDevice.getInstance().openPort(device, baudRate);
    }

    protected static boolean closePort() {
        return SerialDevice.getInstance().closePort();
    }
}
