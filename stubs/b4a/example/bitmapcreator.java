// Stands in for the BitmapCreator library's bitmapcreator class (b4a.example.bitmapcreator): the member the
// app uses splits a colour into its alpha, red, green and blue parts.
package b4a.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bitmapcreator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.bitmapcreator");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public static class _argbcolor {
        public boolean IsInitialized;
        public int a;
        public int r;
        public int g;
        public int b;

        public void Initialize() {
            IsInitialized = true;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public Common __c = null;

    /**
     * Width and height are ignored in this stub, while BitmapCreator's Initialize builds its pixel
     * buffer from them.
     */
    public String _initialize(BA _ba, int _width, int _height) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    /** Splits the colour (an int ARGB value) into result. */
    public String _colortoargb(Object _color, _argbcolor _result) throws Exception {
        int c = (int) BA.ObjectToLongNumber(_color);
        _result.a = (c >>> 24) & 0xFF;
        _result.r = (c >> 16) & 0xFF;
        _result.g = (c >> 8) & 0xFF;
        _result.b = c & 0xFF;
        _result.IsInitialized = true;
        // This stub returns an empty string, while BitmapCreator's ColorToARGB returns the filled
        // ARGBColor.
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
