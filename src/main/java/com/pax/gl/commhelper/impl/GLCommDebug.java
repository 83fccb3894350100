package com.pax.gl.commhelper.impl;

public class GLCommDebug {

	/**
	 * Default level logs warnings and errors but not debug messages.
	 */
	private static EDebugLevel debugLevel = EDebugLevel.DEBUG_LEVEL_W;

	public enum EDebugLevel {
		/**
		 * Order here is not severity order; the checks below compare by equality, so
		 * DEBUG_LEVEL_NONE suppresses every message.
		 */
		DEBUG_LEVEL_NONE, DEBUG_LEVEL_ALL, DEBUG_LEVEL_W, DEBUG_LEVEL_E
	}

	/**
	 * Set debug level
	 */
	public static void setDebugLevel(EDebugLevel debugLevel) {
		// Static, so the level applies to every logger call in the process.
		GLCommDebug.debugLevel = debugLevel;
	}

	/**
	 * Logs a debug message, only at DEBUG_LEVEL_ALL
	 */
	static void d(String tag, String message) {
		if (debugLevel == EDebugLevel.DEBUG_LEVEL_ALL) {
			AppLog.gld(tag, message);
		}
	}

	/**
	 * Logs a warning, at DEBUG_LEVEL_W or DEBUG_LEVEL_ALL
	 */
	static void w(String tag, String message) {
		if (debugLevel == EDebugLevel.DEBUG_LEVEL_W || debugLevel == EDebugLevel.DEBUG_LEVEL_ALL) {
			AppLog.glw(tag, message);
		}
	}

	/**
	 * Logs an error, at DEBUG_LEVEL_E, DEBUG_LEVEL_W or DEBUG_LEVEL_ALL
	 */
	static void e(String tag, String message) {
		if (debugLevel == EDebugLevel.DEBUG_LEVEL_W || debugLevel == EDebugLevel.DEBUG_LEVEL_E
				|| debugLevel == EDebugLevel.DEBUG_LEVEL_ALL) {
			AppLog.gle(tag, message);
		}
	}
}
