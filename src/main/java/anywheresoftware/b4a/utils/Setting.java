/*
 * Static getters and setters over the SharedPreferences that Application creates in onCreate;
 * every put commits synchronously.
 */
package anywheresoftware.b4a.utils;

import android.content.SharedPreferences;

public class Setting {
	/**
	 * Read once when the class initializes, so if Application.onCreate has not run by then, sp
	 * stays null for the life of the class.
	 */
	private static SharedPreferences sp = Application.getSharedPreferences();
	
	public static SharedPreferences getSharedPreferences(){
		return sp;
	}
	
	public static String getString(String key, String def) {
		return sp.getString(key, def);
	}
	public static int getInt(String key, int def) {
		return sp.getInt(key, def);
	}
	public static boolean getBoolean(String key, boolean def) {
		return sp.getBoolean(key, def);
	}
	
	public static void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
	public static void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
	public static void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
