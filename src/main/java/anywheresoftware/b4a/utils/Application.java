/*
 * Android Application subclass that keeps at most one serial port open. Once onCreate has run, it
 * also holds static handles to itself, its application context and the "pref" SharedPreferences.
 * Before onCreate, those context and preferences values are null.
 */
package anywheresoftware.b4a.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

public class Application extends android.app.Application {
	private SerialPortFinder mSerialPortFinder = new SerialPortFinder();
	private SerialPort mSerialPort = null;
	private static final String TAG = "APPLICATON";
	
	private static Application app;
	private static Context ctx;
	public static final String SHARED_PREFERENCES = "pref"; 
	private static SharedPreferences sp;
	
	public SerialPort getSerialPort(String path, int baudRate)
			throws SecurityException, IOException, InvalidParameterException {
		// A port that is already open is returned as is, whatever path and baud rate are passed.
		// closeSerialPort must run before a different device can be opened.
		if (mSerialPort == null) {
			// An empty path or a baud rate of -1 is rejected before any file is opened.
			if (path.length() == 0 || baudRate == -1) {
				throw new InvalidParameterException();
			}
			mSerialPort = new SerialPort(new File(path), baudRate, 0, 0);
		}
		return mSerialPort;
	}

	public void closeSerialPort() {
		if (mSerialPort != null) {
			mSerialPort.close();
			mSerialPort = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		Log.e(TAG,"Getapplication...");
		ctx = this.getApplicationContext();
		Log.e(TAG,"GetSharedpreferences...");
		sp = ctx.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		Log.e(TAG,"Application onCreate OK.");
	}

	public static Context getContext() {
		return ctx;
	}
	
	public static Application getApplication() {
		if(app == null) {
			Log.e(TAG,"App was null.");
			// This fallback instance never gets onCreate from this code, so ctx and sp stay null.
			app = new Application();
		}
		return app;
	}
	
	public static SharedPreferences getSharedPreferences() {
		if(sp == null) {
			Log.e(TAG,"Shared pref. is null.");
		} 
		return sp;
	}
	
	public SerialPortFinder getSerialPortFinder() {
		return mSerialPortFinder;
	}

}
