/*
 * Logging helpers: printRequest logs the first commandLength bytes as UTF-8, with characters
 * outside a fixed set replaced by '*', under the tag "MPOS REQUEST". log writes at debug level.
 */
package com.fenlalio.slavesdk;

import android.util.Log;

import java.io.UnsupportedEncodingException;

class Logger {

    public static void printRequest(byte[] command, int commandLength) {
        byte[] tmp = new byte[commandLength];
        System.arraycopy(command, 0, tmp, 0, commandLength);
        String str = "";
        try {
            str = new String(tmp, "UTF-8");
            str = str.replaceAll("[^\\dA-Za-z=><.,:;%#$&*\\-+!@^()\"{} ]", "*");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        log("MPOS REQUEST", str);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
