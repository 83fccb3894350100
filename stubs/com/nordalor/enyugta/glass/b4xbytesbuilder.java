// Stands in for the B4XCollections library's B4XBytesBuilder class: a growable byte buffer.
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * This stub has only Append, Remove, Clear, Length and ToArray, while the library's
 * B4XBytesBuilder also has methods such as Insert, IndexOf and SubArray, which are absent here.
 */
public class b4xbytesbuilder extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.b4xbytesbuilder");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.b4xbytesbuilder.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
    public byte[] _mbuffer = null;
    public int _mlength = 0;

    public String _class_globals() throws Exception {
        _mbuffer = new byte[0];
        _mlength = 0;
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        _mbuffer = new byte[128];
        _mlength = 0;
        return "";
    }

    public String _append(byte[] _data) throws Exception {
        if (_mlength + _data.length > _mbuffer.length)
            _mbuffer = java.util.Arrays.copyOf(_mbuffer, Math.max(_mbuffer.length * 2, _mlength + _data.length));
        System.arraycopy(_data, 0, _mbuffer, _mlength, _data.length);
        _mlength += _data.length;
        return "";
    }

    /** Removes the bytes from _startindex (inclusive) to _endindex (exclusive). */
    public String _remove(int _startindex, int _endindex) throws Exception {
        if (_startindex < 0 || _endindex > _mlength || _startindex > _endindex)
            throw new IndexOutOfBoundsException("Remove(" + _startindex + ", " + _endindex + ") of " + _mlength);
        System.arraycopy(_mbuffer, _endindex, _mbuffer, _startindex, _mlength - _endindex);
        _mlength -= _endindex - _startindex;
        return "";
    }

    public String _clear() throws Exception {
        _mlength = 0;
        return "";
    }

    public int _getlength() throws Exception {
        return _mlength;
    }

    public byte[] _toarray() throws Exception {
        return java.util.Arrays.copyOf(_mbuffer, _mlength);
    }
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
