package anywheresoftware.b4a.printer;

import android.util.Log;

import anywheresoftware.b4a.utils.SerialDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Sends a fixed test page and ignores the text it is given.
 */
public class Gp5890XIVSaleInvoice extends EscPOSReceiptPrinter {	
	private static final String TAG = "Gp-5890XIV Sale Invoice";
	protected final static int printableChar = 32;
	
	/**
	 * Returns false when the port could not be opened or when writing failed. The port is closed
	 * in every case.
	 */
	public static boolean print(String text) {
		try {
			
			OutputStreamWriter writer = null;
			OutputStream buff;
			if (openPort()) {
				buff = SerialDevice.getInstance().getOutputStream();
				writer = new OutputStreamWriter(buff, "US-ASCII");
	            writer.write(SELECT_INTERNATIONAL_CHAR);
	            writer.write(0x00); //USA in codepage437
	            writer.write(0x0A);
	            writer.write("Valami2");
	            writer.write(0x0A);
	            writer.write(CUT);
	            writer.close();
	            
			} else {
				return false;
			}
		} catch (IOException ex) {
			Log.e(TAG,ex.getMessage());
			return false;
		} finally {
			closePort();
		}
		return true;
	}
}
