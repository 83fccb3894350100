// Stands in for the RequestDrawOverPermission B4X class: asks Android for the "display over other apps"
// permission (Settings.ACTION_MANAGE_OVERLAY_PERMISSION) and completes its resumable sub with the answer.
package com.nordalor.enyugta.glass;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Completes a resumable sub with whether drawing over other apps is allowed. On the first resume
 * it completes with true at once when the API level is below 23 or the permission is already held.
 * Otherwise it opens the overlay settings screen for this package and waits. The activity result
 * resumes it in state 1, which completes with a fresh check; if the screen cannot be started, it
 * completes with false.
 */
public class requestdrawoverpermission extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.requestdrawoverpermission");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.requestdrawoverpermission.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _class_globals() throws Exception {
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    private static boolean canDraw() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(BA.applicationContext);
    }

    /** Completes ("complete" event) with True when the app may draw over other apps, asking the user first when needed. */
    public Common.ResumableSubWrapper _getpermission() throws Exception {
        ResumableSub_GetPermission rsub = new ResumableSub_GetPermission(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_GetPermission extends BA.ResumableSub {
        requestdrawoverpermission parent;

        public ResumableSub_GetPermission(requestdrawoverpermission parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            switch (state) {
                case 0:
                    if (canDraw()) {
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    }
                    state = 1;
                    Intent in = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + BA.applicationContext.getPackageName()));
                    try {
                        parent.getActivityBA().startActivityForResult(new IOnActivityResult() {
                            @Override
                            public void ResultArrived(int resultCode, Intent intent) {
                                try {
                                    ResumableSub_GetPermission.this.resume(ba, null);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }, in);
                    } catch (RuntimeException e) {
                        ba.setLastException(e);
                        Common.ReturnFromResumableSub(this, false);
                    }
                    return;
                case 1:
                    state = -1;
                    Common.ReturnFromResumableSub(this, canDraw());
                    return;
                default:
                    return;
            }
        }
    }
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
