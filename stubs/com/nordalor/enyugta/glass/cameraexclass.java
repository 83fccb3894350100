// Stands in for the CameraEx class (compiled by B4A into the app package): the device camera through
// android.hardware.Camera, previewed in a SurfaceView on the given panel. Raises Ready (Success),
// Preview (Data) and PictureTaken (Data) on the target module. Without a camera (as under Robolectric)
// Ready reports False and no picture is ever taken.
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class cameraexclass extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.cameraexclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public static class _camerasize {
        public boolean IsInitialized;
        public int Width;
        public int Height;

        public void Initialize() {
            IsInitialized = true;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public Common __c = null;
    public boolean _front = false;
    public int _previeworientation = 0;
    public String _event = "";
    public Object _target = null;
    private BA callBA;
    private Camera camera;
    private Camera.Parameters params;
    private SurfaceView surface;
    private boolean readyRaised;

    public String _initialize(BA _ba, PanelWrapper _panel, boolean _frontcamera, Object _targetmodule, String _eventname) throws Exception {
        innerInitialize(_ba);
        callBA = _ba;
        _target = _targetmodule;
        _event = _eventname == null ? "" : _eventname.toLowerCase(BA.cul);
        readyRaised = false;
        int id = findCamera(_frontcamera);
        if (id < 0) {
            BA.LogInfo("cameraexclass: no camera on this device");
            postReady(false);
            return "";
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        _front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            camera = Camera.open(id);
            params = camera.getParameters();
        } catch (RuntimeException e) {
            BA.LogInfo("cameraexclass: " + e);
            camera = null;
            postReady(false);
            return "";
        }
        _previeworientation = orientation(info);
        // This stub rotates only the preview. CameraEx also writes the picture rotation into the
        // camera parameters and commits them, so that saved pictures come out upright. This stub
        // leaves the picture rotation unchanged.
        camera.setDisplayOrientation(_previeworientation);
        ViewGroup panel = _panel.getObject();
        surface = new SurfaceView(panel.getContext());
        xuiviewsutils.add(panel, surface, 0, 0, xuiviewsutils.width(panel), xuiviewsutils.height(panel));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                if (camera == null) return;
                boolean ok = true;
                try {
                    camera.setPreviewDisplay(holder);
                } catch (Exception e) {
                    BA.LogInfo("cameraexclass: " + e);
                    ok = false;
                }
                raiseReady(ok);
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        return "";
    }

    private static int findCamera(boolean front) {
        int n = Camera.getNumberOfCameras();
        int any = n > 0 ? 0 : -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) return i;
        }
        return any;
    }

    /** The clockwise rotation of the preview for the current display rotation. */
    private int orientation(Camera.CameraInfo info) {
        int degrees = 0;
        Context c = xuiviewsutils.ctx(callBA);
        if (c instanceof Activity) {
            switch (((Activity) c).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: degrees = 0;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void postReady(final boolean ok) {
        BA.handler.post(new Runnable() {
            public void run() {
                raiseReady(ok);
            }
        });
    }

    private void raiseReady(boolean ok) {
        if (readyRaised) return;
        readyRaised = true;
        xuiviewsutils.raise(callBA, this, _event, "ready", ok);
    }

    private Camera.Parameters p() {
        if (params == null) throw new RuntimeException("cameraexclass: the camera is not open");
        return params;
    }

    public String _commitparameters() throws Exception {
        // CameraEx catches a failing setParameters call, shows an "Error setting parameters."
        // toast and logs the exception. In this stub, the exception from setParameters goes up to
        // the caller. When no camera is open, this stub does nothing.
        if (camera != null && params != null) camera.setParameters(params);
        return "";
    }

    public String _startpreview() throws Exception {
        if (camera == null) return "";
        if (callBA != null && callBA.subExists(_event + "_preview")) {
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                public void onPreviewFrame(byte[] data, Camera cam) {
                    xuiviewsutils.raise(callBA, cameraexclass.this, _event, "preview", (Object) data);
                }
            });
        }
        camera.startPreview();
        return "";
    }

    public String _takepicture() throws Exception {
        if (camera == null) {
            BA.LogInfo("cameraexclass: no camera, no picture taken");
            return "";
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, Camera cam) {
                if (data == null || data.length == 0) {
                    BA.LogInfo("cameraexclass: the camera returned no picture");
                    return;
                }
                xuiviewsutils.raise(callBA, cameraexclass.this, _event, "picturetaken", (Object) data);
            }
        });
        return "";
    }

    public String _release() throws Exception {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        params = null;
        if (surface != null && surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        surface = null;
        return "";
    }

    public String _savepicturetofile(byte[] _data, String _dir, String _filename) throws Exception {
        FileOutputStream out = new FileOutputStream(new java.io.File(_dir, _filename));
        try {
            out.write(_data);
        } finally {
            out.close();
        }
        return "";
    }

    public String _setjpegquality(int _quality) throws Exception {
        p().setJpegQuality(_quality);
        return "";
    }

    public String _setcontinuousautofocus() throws Exception {
        java.util.List<String> modes = p().getSupportedFocusModes();
        if (modes == null) return "";
        // When neither continuous focus mode is supported, CameraEx logs that continuous focus is
        // not available. This stub keeps the current focus mode and logs nothing.
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            p().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        return "";
    }

    private static List list(java.util.List<String> l) {
        List r = new List();
        r.Initialize();
        if (l != null) {
            for (String s : l) r.Add(s);
        }
        return r;
    }

    public List _getsupportedcoloreffects() throws Exception {
        return list(p().getSupportedColorEffects());
    }

    public String _getcoloreffect() throws Exception {
        return p().getColorEffect();
    }

    public String _setcoloreffect(String _effect) throws Exception {
        p().setColorEffect(_effect);
        return "";
    }

    public List _getsupportedflashmodes() throws Exception {
        return list(p().getSupportedFlashModes());
    }

    public String _getflashmode() throws Exception {
        return p().getFlashMode();
    }

    public String _setflashmode(String _mode) throws Exception {
        p().setFlashMode(_mode);
        return "";
    }

    /** Near, optimal and far focus distances in meters. */
    public float[] _getfocusdistances() throws Exception {
        float[] f = new float[3];
        p().getFocusDistances(f);
        return f;
    }

    public boolean _iszoomsupported() throws Exception {
        return p().isZoomSupported();
    }

    public int _getmaxzoom() throws Exception {
        return p().getMaxZoom();
    }

    public String _setzoom(int _zoom) throws Exception {
        p().setZoom(_zoom);
        return "";
    }

    private static _camerasize size(Camera.Size s) {
        _camerasize c = new _camerasize();
        c.Initialize();
        if (s != null) {
            c.Width = s.width;
            c.Height = s.height;
        }
        return c;
    }

    public _camerasize _getpreviewsize() throws Exception {
        return params == null ? size(null) : size(params.getPreviewSize());
    }

    public _camerasize _getpicturesize() throws Exception {
        return size(p().getPictureSize());
    }

    public _camerasize[] _getsupportedpicturessizes() throws Exception {
        java.util.List<Camera.Size> l = p().getSupportedPictureSizes();
        if (l == null) return new _camerasize[0];
        _camerasize[] r = new _camerasize[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = size(l.get(i));
        return r;
    }

    public String _setpicturesize(int _width, int _height) throws Exception {
        p().setPictureSize(_width, _height);
        return "";
    }

    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
