// Stands in for the B4XCollections library's code module compiled into the app package. The app uses none of
// its members beyond the module's globals initialisation (B4XBytesBuilder is in b4xbytesbuilder.java).
package com.nordalor.enyugta.glass;

public class b4xcollections {
    private static b4xcollections mostCurrent = new b4xcollections();
    public anywheresoftware.b4a.keywords.Common __c = null;

    public static String _process_globals() throws Exception {
        return "";
    }
}
