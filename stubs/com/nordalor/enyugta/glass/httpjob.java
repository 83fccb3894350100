// Stands in for the OkHttpUtils2 B4X library's HttpJob class that B4A compiles into the app package: one HTTP
// request (GET/POST/DELETE) run by httputils2service on HttpURLConnection; "JobDone" is raised on the target.
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds one request and its result: _initialize records the caller's BA and target, _download or
 * _postbytes/_poststring fill _req and pass the job to httputils2service, which later sets
 * _success, _errormessage and _response before JobDone. The getters then read _response. Changes
 * made through _getrequest right after submitting still take effect, since the connection only
 * starts from a later main-looper post.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.httpjob.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    /** The request of a job, as the callers set it up through _getrequest(). */
    public static class OkHttpRequest {
        public String method = "GET";
        public String url = "";
        public byte[] body;
        public LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        public String contentType;
        public String contentEncoding;
        public int timeout = 30000;

        public void InitializeGet(String url) {
            init("GET", url, null);
        }
        public void InitializePost2(String url, byte[] data) {
            init("POST", url, data);
        }
        public void InitializeDelete2(String url, byte[] data) {
            init("DELETE", url, data);
        }
        private void init(String m, String u, byte[] data) {
            method = m;
            url = u;
            body = data;
            headers.clear();
            contentType = null;
            contentEncoding = null;
        }
        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }
        public void SetContentType(String type) {
            contentType = type;
        }
        public void SetContentEncoding(String encoding) {
            contentEncoding = encoding;
        }
        public void setTimeout(int ms) {
            timeout = ms;
        }
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _jobname = "";
    public boolean _success = false;
    public String _errormessage = "";
    public Object _target = null;
    public Object _tag = null;
    public OkHttpRequest _req = null;
    public BA _callerba = null;
    /**
     * The body is kept in memory here, while the library's HttpJob writes it to a file in the
     * service's temp folder and reads it back from there; so _release only drops this array, where
     * the library deletes that file.
     */
    public byte[] _response = null;

    public String _class_globals() throws Exception {
        _jobname = "";
        _success = false;
        _errormessage = "";
        _target = new Object();
        _tag = new Object();
        _req = new OkHttpRequest();
        return "";
    }

    public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
        innerInitialize(_ba);
        _callerba = _ba;
        _jobname = _name;
        _target = _targetmodule;
        return "";
    }

    public String _download(String _link) throws Exception {
        _req.InitializeGet(_link);
        httputils2service._submitjob(this);
        return "";
    }

    public String _postbytes(String _link, byte[] _data) throws Exception {
        _req.InitializePost2(_link, _data);
        httputils2service._submitjob(this);
        return "";
    }

    public String _poststring(String _link, String _text) throws Exception {
        return _postbytes(_link, _text.getBytes("UTF-8"));
    }

    public OkHttpRequest _getrequest() throws Exception {
        return _req;
    }

    public String _getstring() throws Exception {
        return _response == null ? "" : new String(_response, "UTF-8");
    }

    public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _getinputstream() throws Exception {
        return (anywheresoftware.b4a.objects.streams.File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(
                new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper(),
                new ByteArrayInputStream(_response == null ? new byte[0] : _response));
    }

    /** The response as a bitmap scaled to fit width x height (keeping the aspect ratio when asked). */
    public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _getbitmapresize(int _width, int _height, boolean _keepaspectratio) throws Exception {
        android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeByteArray(_response, 0, _response == null ? 0 : _response.length);
        if (bmp == null)
            throw new RuntimeException("Error loading bitmap.");
        int w = Math.max(1, _width), h = Math.max(1, _height);
        if (_keepaspectratio) {
            double r = Math.min((double) w / bmp.getWidth(), (double) h / bmp.getHeight());
            w = Math.max(1, (int) Math.round(bmp.getWidth() * r));
            h = Math.max(1, (int) Math.round(bmp.getHeight() * r));
        }
        return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(),
                android.graphics.Bitmap.createScaledBitmap(bmp, w, h, true));
    }

    public String _release() throws Exception {
        _response = null;
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
