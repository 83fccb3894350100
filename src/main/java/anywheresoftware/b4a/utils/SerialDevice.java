/*
 * Lazily created single instance that opens and closes the serial port through the Application
 * object and hands out the port's output stream. The port itself is held by Application, so this
 * class only caches its stream. openPort must succeed before getOutputStream or send can reach a
 * device.
 */
package anywheresoftware.b4a.utils;

import android.util.Log;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidParameterException;

/**
 * Singleton access to the serial port.
 *
 */

public class SerialDevice {
    private static  final String TAG = "SERIAL DEVICE";
    private static SerialDevice mInstance = null;
    /**
     * getBaudRate returns this array itself, so a caller that changes an element changes it for
     * all later callers.
     */
    private static final String[] baudRate = {
        "0", "50", "75", "110", "134", "150", "200", "300", "600", "1200", "1800",
        "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400",
        "460800", "500000", "576000", "921600", "1000000", "1152000", "1500000",
        "2000000", "2500000", "3000000", "3500000", "4000000", };
	SerialPort mSerialPort;
	OutputStream mOutputStream;
	Application mApplication;
	SerialPortFinder mSerialPortFinder;
	
	private SerialDevice() {
		Log.e(TAG, "SerialDevice constructor");
		mApplication = Application.getApplication();
		if(mApplication == null) {
			Log.e(TAG, "SerialDevice application is null");
		}
		mSerialPortFinder = mApplication.getSerialPortFinder();
	}
	
	public static SerialDevice getInstance() {
		if(mInstance == null) {
			mInstance = new SerialDevice();
		}
		return mInstance;
	}
	
	public boolean openPort(String device, int baudRate) {
		try {
			// If Application already holds a port, that port is reused regardless of the device
			// and baud rate given here.
			mSerialPort = mApplication.getSerialPort(device, baudRate);
			mOutputStream = mSerialPort.getOutputStream();
			return true;
			
		} catch (SecurityException e) {
			Log.e(TAG, "SecurityException SD");
		} catch (IOException e) {
			Log.e(TAG, "IOException SD");
		} catch (InvalidParameterException e) {
			Log.e(TAG, "InvalidParameterException SD");
		}
		return false;
	}
	
	public boolean closePort() {
		try {
			mApplication.closeSerialPort();
			// mOutputStream keeps its last value until the next successful openPort.
			mSerialPort = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean send(String data) {
		try {
			
			// getBytes uses the platform default charset. A null stream before any openPort lands
			// in the NullPointerException branch and returns false.
			mOutputStream.write(data.getBytes());
			
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public OutputStream getOutputStream() {
		return mOutputStream;
	}
	
	public String[] getDevice() {
		return mSerialPortFinder.getAllDevicesPath();
	}
	
	public String[] getBaudRate() {
		return baudRate;
	}
}
