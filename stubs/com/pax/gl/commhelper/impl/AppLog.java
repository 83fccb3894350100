// Stands in for the log sink (com.pax.gl.commhelper.impl.AppLog) of the PAX GL comm-helper library
// (not served by any registry); GLCommDebug filters by level and hands on here.
package com.pax.gl.commhelper.impl;

import android.util.Log;

class AppLog {
    static void gld(String tag, String message) {
        Log.d(tag, message);
    }

    static void glw(String tag, String message) {
        Log.w(tag, message);
    }

    static void gle(String tag, String message) {
        Log.e(tag, message);
    }
}
