/*
 * Names four settings keys for a receipt printer; each constant's KEY string is identical to the
 * constant's own name.
 */
package anywheresoftware.b4a.utils;

public enum HardwareConfig {
	//EPSON RECEIPT PRINTER
	EPSON_RECEIPT_PRINTER("EPSON_RECEIPT_PRINTER"),	
	EPSON_RECEIPT_PRINTER_DEVICE("EPSON_RECEIPT_PRINTER_DEVICE"),
	EPSON_RECEIPT_PRINTER_BAUDRATE("EPSON_RECEIPT_PRINTER_BAUDRATE"),
	EPSON_RECEIPT_PRINTER_MODEL("EPSON_RECEIPT_PRINTER_MODEL");
	
	public String KEY;
	private HardwareConfig(String s) {
		this.KEY = s;
	}
}
