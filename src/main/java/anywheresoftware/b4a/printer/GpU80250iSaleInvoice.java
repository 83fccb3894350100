/*
 * Writes text or char buffers to a serial printer, turning chars into bytes with an
 * OutputStreamWriter. Settings are kept as strings in a private SharedPreferences file named
 * "izPrint". Each print call opens the port with the inherited openPort, writes, and closes the
 * port in a finally block, so no connection stays open between calls.
 */
package anywheresoftware.b4a.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import anywheresoftware.b4a.utils.SerialDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class GpU80250iSaleInvoice extends EscPOSReceiptPrinter {	
	private static final String TAG = "Gp-U80250i Sale Invoice";
	private static final String PREFERENCE_KEY = "izPrint";
	protected final static int printableChar = 48;
	/**
	 * Used only by print; printbuffer always encodes as CP852. The field is static, so a change
	 * applies to every later print.
	 */
	public static String ENCODING = "CP852";
	static Context ctx;
	
	public static void SaveSetting(Context ctx,String key,String value) {
		Log.e(TAG,"Set Setting. Key = "+key);
		Log.e(TAG,"Set Setting. Value = "+value);
		// Going through the application context means any caller's context reaches the same file.
		// commit writes synchronously.
		SharedPreferences cmSPF = ctx.getApplicationContext().getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = cmSPF.edit();
    	editor.putString(key, value);
    	editor.commit();
	}
	
	public static String GetSetting(Context ctx,String key) {
		Log.e(TAG,"Get Setting. Key = "+key);
		String result = "";
		SharedPreferences cmSPF = ctx.getApplicationContext().getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
		result = cmSPF.getString(key, "");
		Log.e(TAG,"Get Setting. Value = "+result);
		return result;
	}	
	
	
	/**
	 * Returns false when the port could not be opened or when writing failed.
	 */
	public static boolean print(String text) {
		try {
			OutputStreamWriter writer = null;
			OutputStream buff;
			if (openPort()) {
				buff = SerialDevice.getInstance().getOutputStream();
				writer = new OutputStreamWriter(buff, ENCODING);
	            writer.write(text);
	            // Closing the writer flushes its encoder and closes the serial output stream
	            // before closePort runs. If a write throws, the writer is not closed and only the
	            // port is.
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
	
	/**
	 * count is a number of chars, not an end index, as OutputStreamWriter.write(char[], int, int)
	 * expects.
	 */
	public static boolean printbuffer(char[] buf, int start,int count) {
		try {
			OutputStreamWriter writer = null;
			OutputStream buff;
			if (openPort()) {
				buff = SerialDevice.getInstance().getOutputStream();
				writer = new OutputStreamWriter(buff, "CP852");
	            writer.write(buf,start,count);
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
