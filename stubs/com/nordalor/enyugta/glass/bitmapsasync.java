// Stands in for the BitmapsAsync library's BitmapsAsync class (compiled by B4A into the app package): decodes
// a downloaded image off the main thread, scaled to fit the given size (aspect ratio kept), and completes
// its resumable result with the B4XBitmap (an uninitialized one when the data is no image).
package com.nordalor.enyugta.glass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

public class bitmapsasync extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.bitmapsasync");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    public Common.ResumableSubWrapper _loadfromhttpjob(httpjob _job, final int _width, final int _height) throws Exception {
        final BA.ResumableSub rs = new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) throws Exception {
            }
        };
        final InputStream in = _job._getinputstream().getObject();
        new Thread(new Runnable() {
            public void run() {
                Bitmap bmp = null;
                try {
                    bmp = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    BA.LogInfo("bitmapsasync: " + e);
                }
                if (bmp != null && _width > 0 && _height > 0) {
                    double scale = Math.min((double) _width / bmp.getWidth(), (double) _height / bmp.getHeight());
                    bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) Math.round(bmp.getWidth() * scale)),
                            Math.max(1, (int) Math.round(bmp.getHeight() * scale)), true);
                }
                B4XViewWrapper.B4XBitmapWrapper w = new B4XViewWrapper.B4XBitmapWrapper();
                if (bmp != null) AbsObjectWrapper.ConvertToWrapper(w, bmp);
                Common.ReturnFromResumableSub(rs, w);
            }
        }).start();
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
