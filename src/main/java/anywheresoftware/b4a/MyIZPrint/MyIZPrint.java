/*
 * Exposes a printer API that sends text, char or byte buffers and paper-cut commands either to a
 * USB printer or to a serial printer, chosen by setDevice. The mode flag and the USB printer
 * object are static, so every instance shares them, and setDevice must run before any print call.
 * USB jobs go to one shared single-thread executor and run later, in submission order. Serial jobs
 * run on the caller's thread through GpU80250iSaleInvoice, which opens and closes the port for
 * each call.
 */
package anywheresoftware.b4a.MyIZPrint;

import android_serialport_api.SerialPortFinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.printer.EscPOSReceiptPrinter;
import anywheresoftware.b4a.printer.GpU80250iSaleInvoice;

import com.szsicod.print.escpos.PrinterAPI;
import com.szsicod.print.io.InterfaceAPI;
import com.szsicod.print.io.USBAPI;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@BA.ShortName("MyIZPrint") 
@BA.Version(1.05f)
public class MyIZPrint {
	public char[] CUT = EscPOSReceiptPrinter.CUT;
	public char[] LEFT_ALIGN = EscPOSReceiptPrinter.LEFT_ALIGN;
	public char[] CENTER_ALIGN = EscPOSReceiptPrinter.CENTER_ALIGN;
	public char[] RIGHT_ALIGN = EscPOSReceiptPrinter.RIGHT_ALIGN;
	public char[] HUN_INIT = EscPOSReceiptPrinter.HUN_INIT;
	public void   SaveSetting(BA ba,String key,String value) {
		GpU80250iSaleInvoice.SaveSetting(ba.context, key, value);
	}
	public String GetSetting(BA ba,String key) {
		return GpU80250iSaleInvoice.GetSetting(ba.context, key);
	}
	
	static final String TAG = "MyIZPrint: ";
	private BA bridge;
	private static boolean USBPRINT = false;
	InterfaceAPI io = null;
	private static PrinterAPI mPrinter;
	/**
	 * One worker thread runs every USB job, including disconnects queued by close, so a disconnect
	 * runs only after the prints queued before it.
	 */
	private static final ExecutorService printExecutor = Executors.newSingleThreadExecutor();
	private EscPOSReceiptPrinter receiptPrinter;
	private SerialPortFinder SPF;
	
	/**
	 * Encodes the text as CP852 on the worker thread and writes it to the USB printer. The bridge
	 * argument is not kept, and an unsupported encoding only logs, so nothing is written.
	 */
	class DoPrintText implements Runnable {
		String str;
		public DoPrintText(BA _bridge, String text) {
			str = text;
		}

		public void run() {
			// Renames the thread that runs this task.
			Thread.currentThread().setName("MyIZPRINT" + this.getClass().getName());
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			BA.Log(TAG + "I am in print run()");
			byte[] _data;
			try {
				_data = str.getBytes( "CP852" );				
				mPrinter.writeIO(_data, 0, _data.length, 2000);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			BA.Log(TAG + "Print thread exit");
		}		
	}
	
	class DoPaperCut implements Runnable {
		public DoPaperCut(BA _bridge) {
		}
		public void run() {
			Thread.currentThread().setName("MyIZPRINT" + this.getClass().getName());
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			BA.Log(TAG + "I am in printcut run()");
			mPrinter.cutPaper(66, 0);				
			BA.Log(TAG + "Printcut thread exit");
		}		
	}
		
	public MyIZPrint() {
		BA.Log(TAG + "MyIZPrint constructor");
	}
	public synchronized void PrintText(BA ba, String text) {
		BA.Log(TAG + "PrintText usb " + USBPRINT);
		if( USBPRINT ) {
			// Returns at once; the text prints later, in order with the other queued jobs.
			printExecutor.execute(new DoPrintText(ba, text));
		} else {
			GpU80250iSaleInvoice.print(text);
		}
	}
	/**
	 * enc is used only in serial mode. There it sets the static ENCODING, which stays in force for
	 * later PrintText calls. USB mode always encodes as CP852.
	 */
	public synchronized void PrintText2(BA ba, String text,String enc) {
		BA.Log(TAG + "PrintText usb " + USBPRINT);
		if( USBPRINT ) {
			printExecutor.execute(new DoPrintText(ba, text));
		} else {
			GpU80250iSaleInvoice.ENCODING = enc;
			GpU80250iSaleInvoice.print(text);
		}
	}
	public void PaperCut(BA ba) {
		if( USBPRINT ) {
			printExecutor.execute(new DoPaperCut(ba));
		} else {
			GpU80250iSaleInvoice.printbuffer( CUT , 0, CUT.length);
		}
	}
	
	public boolean setDevice(BA ba, String fname, int baudRate) {
		// A previous USB connection is disconnected before a new one replaces it. The disconnect
		// is queued, so pending USB prints finish first.
		if( USBPRINT && mPrinter != null ) {
			close(ba);
		}
		// Only the exact, case-sensitive name "USB" selects USB mode; any other name goes to the
		// serial setup together with baudRate.
		USBPRINT = fname.equals("USB");
		BA.Log(TAG + "setDevice "+fname);
		if( USBPRINT ) {
			io = new USBAPI(ba.context);			
			mPrinter = new PrinterAPI();
			// connect returns 0 on success
			if(mPrinter.connect(io) == 0) {
			   return true;
			} else {
			   return false;	
			}
		} else {
			GpU80250iSaleInvoice.setDevice(fname, baudRate);
		}
		return true;
	}

	public void close(BA ba) {
		BA.Log(TAG + "close "+USBPRINT);
		if( USBPRINT ) {
		   // Copied to a local so the queued task disconnects the printer that is current now,
		   // even if setDevice replaces mPrinter before the task runs.
		   final PrinterAPI p = mPrinter;
		   printExecutor.execute(new Runnable() {
			   public void run() {
				   p.disconnect();
			   }
		   });
		}
	}
	/**
	 * The same in both modes: for example, offset=2 and count=5 sends five chars
	 * from index 2.
	 */
	public synchronized void PrintBuffer(BA ba,char[] buffer, int offset,int count) {
		BA.Log(TAG + "PrintBuffer char[] usb "+USBPRINT);
		if( USBPRINT ) {
			// USB mode rebuilds the chars into a string and passes it to PrintText, so it is
			// encoded as CP852 and queued like other text. An offset plus count past the array end
			// throws ArrayIndexOutOfBoundsException.
			StringBuilder sb = new StringBuilder();
			for(int i=offset;i<offset+count;i++) {
				sb.append(buffer[i]);
			}
			PrintText(ba,sb.toString());
		} else {
			GpU80250iSaleInvoice.printbuffer(buffer,offset,count);	
		}
	}
	
	/**
	 * Maps each byte to the CP852 char that the serial path encodes back to the same byte, so
	 * bytes above 127 reach the port unchanged. The array is two chars longer than the input, and
	 * those two chars stay zero.
	 */
	private static char[] bytesToChars(byte[] bytes)
	{
		char[] out = new char[bytes.length + 2];
		String cp852 = new String(bytes, java.nio.charset.Charset.forName("CP852"));
		for (int i = 0; i < bytes.length; i++)
		{
			out[i] = cp852.charAt(i);
		}
		return out;
	}
	
	/**
	 * Over serial the bytes go as CP852 chars, which the port's CP852 writer turns back into the
	 * same bytes.
	 */
	public synchronized void PrintBuffer2(BA ba,byte[] buffer, int offset,int count) {
		BA.Log(TAG + "PrintBuffer byte[] usb "+USBPRINT);
		if( USBPRINT ) {
			// USB mode writes the bytes directly on the calling thread, not through the executor,
			// so they can reach the printer before text that is still queued.
			mPrinter.writeIO(buffer, offset, count, 1000);
		} else {
			// The whole buffer is converted, then offset and count index the char array. Because
			// CP852 decodes one byte to one char, the chars line up with the bytes: offset 2 and
			// count 5 send bytes 2 to 6.
			GpU80250iSaleInvoice.printbuffer(bytesToChars(buffer),offset,count);	
		}
	}
	
    public String[] getAllDevices() {
    	SPF = new SerialPortFinder();
		return SPF.getAllDevices();
    }
    
    public String[] getAllDevicesPath() {
    	SPF = new SerialPortFinder();
		return SPF.getAllDevicesPath();
    }
    
	public static void LIBRARY_DOC() {}
}
