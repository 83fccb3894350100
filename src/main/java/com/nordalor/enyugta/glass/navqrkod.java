/*
 * Runs a camera screen that reads a barcode or QR code, or only takes a photo, and checks the
 * value read according to the mode in _barkodtip. The B4A lifecycle code creates the process and
 * activity BA objects and waits for the first layout. It then raises activity_create, which loads
 * the layout, builds a detector for the mode and sets the title. activity_resume asks for the
 * camera permission and opens the camera through cameraexclass with the Camera1 event prefix.
 * Preview frames go to _camera1_preview, which decodes with ZXing or a vision BarcodeDetector and
 * hands hits to _parseqrkod, and photos go to _camera1_picturetaken. Mode, caption, picture path
 * and the last value live in static fields shared across instances, and a read that _parseqrkod
 * accepts pauses and finishes the activity.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.versione02;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;

import java.lang.ref.WeakReference;

/**
 * Implements B4AActivity so the B4A runtime can add menu items and route lifecycle, key and
 * permission events to the static subs below through processBA.
 */
public class navqrkod extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set; the static
	 * event subs reach views and the camera only through it, so they rely on an instance being
	 * current.
	 */
	public static navqrkod mostCurrent;
	/**
	 * Reset to false in each onCreate and set by WaitForLayout once the layout has a nonzero
	 * width, which stops further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has run; it is passed to that event as
	 * the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Stored weakly when the activity pauses without finishing, so the next onCreate can finish
     * that stale instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps the activity marked running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public static String _caption = "";
    /**
     * Mode string: SEMMI only takes a photo, QRKOD limits the detector to QR codes, BARMI accepts
     * any value, PARTNER and TERMEK look the value up in the database, and any other value is read
     * as Base64 JSON; _process_globals starts it at QRKOD.
     */
    public static String _barkodtip = "";
    /**
     * Set by _parseqrkod when a value is accepted or looked up, and by _camera1_picturetaken from
     * a decoded photo.
     */
    public static String _lastbarkod = "";
    /**
     * Directory and file name for photos; _createdetector sets the internal directory and 1.jpg
     * when the detector is not operational and no directory was given.
     */
    public static String _picdir = "";
    public static String _picfname = "";
    public static boolean _frontcamera = false;
    public static JavaObject _detector = null;
    /**
     * Gate for preview processing; set from the detector's operational state and cleared when a
     * detect call fails.
     */
    public static boolean _searchforbarcodes = false;
    /**
     * With the default interval of 100 ms, a frame arriving within 100 ms of the last processed
     * frame is dropped by _camera1_preview.
     */
    public static long _lastpreview = 0L;
    public static int _intervalbetweenpreviewsms = 0;
    /**
     * While false, preview frames outside SEMMI mode go to ZXing only and the vision detector is
     * skipped.
     */
    public static boolean _legacyvisionpreview = false;
    /**
     * Wraps this activity in activity_create so RunMethod reaches decodeQRImage and
     * decodeQRFrameNV21 at the end of the class.
     */
    public static JavaObject _nativeme = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public PanelWrapper _panel1 = null;
    public cameraexclass _camex = null;
    public PanelWrapper _pnldrawing = null;
    public B4XCanvas _cvs = null;
    public ButtonWrapper _btntakepicture = null;
    public versione02 _versione02 = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public menu _menu = null;
    public rendeleskarb _rendeleskarb = null;
    public starter _starter = null;
    public codebase _codebase = null;
    public codebasedb _codebasedb = null;
    public csoplistkarb _csoplistkarb = null;
    public egyszamlalekerdezes _egyszamlalekerdezes = null;
    public exportimport _exportimport = null;
    public extrabeallitasok _extrabeallitasok = null;
    public filemasolo _filemasolo = null;
    public fizetesmod _fizetesmod = null;
    public kamera _kamera = null;
    public kepkivago _kepkivago = null;
    public kepvalasztas _kepvalasztas = null;
    public merchantregisztracio _merchantregisztracio = null;
    public nav _nav = null;
    public navadatszolgaltatas _navadatszolgaltatas = null;
    public naverrorlog _naverrorlog = null;
    public navnyugtaadatszolg _navnyugtaadatszolg = null;
    public navqrprint _navqrprint = null;
    public navsettings _navsettings = null;
    public ntakadatkuldesnaplo _ntakadatkuldesnaplo = null;
    public ntaklekerdezes _ntaklekerdezes = null;
    public nyugtalekerdezes _nyugtalekerdezes = null;
    public poharapilekerdezes _poharapilekerdezes = null;
    public poharidbeolv _poharidbeolv = null;
    public poharlekerdezes _poharlekerdezes = null;
    public poharvisszavetel _poharvisszavetel = null;
    public progfriss _progfriss = null;
    public ptgmuveletek _ptgmuveletek = null;
    public ptgmuveletek_2 _ptgmuveletek_2 = null;
    public ptgqrshow _ptgqrshow = null;
    public reboot _reboot = null;
    public regisztracio _regisztracio = null;
    public regisztracio_enyugta _regisztracio_enyugta = null;
    public regisztracio_fromweb _regisztracio_fromweb = null;
    public reklamsettings _reklamsettings = null;
    public rendeleskarb_bal _rendeleskarb_bal = null;
    public rendeleskarb_jobb _rendeleskarb_jobb = null;
    public riport _riport = null;
    public rmsbeallitas _rmsbeallitas = null;
    public rmsfelkuldes _rmsfelkuldes = null;
    public rmsnapzaras _rmsnapzaras = null;
    public svchatter _svchatter = null;
    public svcmqtt _svcmqtt = null;
    public svcrepoharrest _svcrepoharrest = null;
    public svcrest _svcrest = null;
    public szamlalista _szamlalista = null;
    public szamlalistaszuressel _szamlalistaszuressel = null;
    public szamlamain _szamlamain = null;
    public termekekapi _termekekapi = null;
    public termeklist3x4 _termeklist3x4 = null;
    public termeklistkarb _termeklistkarb = null;
    public torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
    public torzsekpartnerlista _torzsekpartnerlista = null;
    public torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
    public torzsekszallitolista _torzsekszallitolista = null;
    public virtuopayment _virtuopayment = null;
    public vonalkodozo _vonalkodozo = null;
    public b4xcollections _b4xcollections = null;
    public dbutils _dbutils = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is built once per process; a later onCreate reuses it and finishes any earlier
		// instance that paused without finishing.
		if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.navqrkod");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (navqrkod).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The create and resume events need a measured layout, so they are deferred to
        // WaitForLayout, which polls every 5 ms.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls until the layout has a width, then copies the measured size into the layout params and
	 * runs afterFirstLayout once; it stops quietly if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
			}
			else {
				mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
				mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
				afterFirstLayout = true;
				mostCurrent.afterFirstLayout();
			}
		}
	}
	/**
	 * Builds the activity BA, runs the process globals and then the activity globals, and raises
	 * activity_create with isFirst followed by activity_resume. The second mostCurrent check skips
	 * the resume when another instance took over during create.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.navqrkod");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.navqrkod", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Delegates to main.initializeProcessGlobals; globals then creates the wrappers that
        // activity_create fills when it loads the layout.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (navqrkod) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (navqrkod) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu by reflection so menu items added during activity_create are
        // picked up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new java.util.ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the id tested here raises activity_actionbarhomeclick; other items go to the base
    // class, because the added entries handle clicks through their own listeners.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when the sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return navqrkod.class;
	}
    /**
     * Filled on the first key event, so each sub lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
                BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on back
		 * finishes the activity, and a false result on any other key lets onKeyDown fall through
		 * to the base class.
		 */
		public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent sees the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (navqrkod) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (navqrkod) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause that is not finishing is remembered, so a new instance created later can finish
        // this one.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // On first creation activityBA is still null and afterFirstLayout raises the resume
        // itself; later resumes go through ResumeMessage.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Runs after pending handler messages and raises activity_resume only if the instance that
     * posted it is still current, so an instance that was quickly replaced gets no resume.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (navqrkod) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once per permission with a granted flag, where 0 in
     * grantResults means granted; the WaitFor in ResumableSub_InitializeCamera receives this
     * event.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Any reflection failure is wrapped and rethrown, which aborts afterFirstLayout.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }

/**
 * Loads and localizes the camera layout, then sets up by mode: SEMMI shows the take-picture button
 * and deletes any earlier file at the target path, QRKOD builds a QR-only detector, and every
 * other mode builds a detector for all formats. An empty caption gets a default title, and the
 * drawing panel becomes the canvas for detection boxes.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
_nativeme.InitializeContext(processBA);
mostCurrent._activity.LoadLayout("camera",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
// Hidden by default; SEMMI shows it here, and _createdetector shows it when the detector is not
// operational.
mostCurrent._btntakepicture.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (_barkodtip.equals("SEMMI")) { 
mostCurrent._btntakepicture.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Removes an older photo so that a file at this path after the screen closes comes from a new
// shot.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_picdir,_picfname)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_picdir,_picfname);};
 }else 
{ 
if (_barkodtip.equals("QRKOD")) { 
_createdetector(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("QR_CODE")}));
 }else {
_createdetector(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("ALL_FORMATS")}));
 }};
if (_caption.equals("")) { 
_caption = "NAV REGISZTRÁCIÓ BEOLVASÁSA";};
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_caption));
mostCurrent._cvs.Initialize((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(mostCurrent._pnldrawing.getObject()))));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
/**
 * Clears the caption so the next activity_create uses the default title unless _caption is set
 * again. Releases the camera if it was opened. Also called directly before Finish after a
 * successful read.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_caption = "";
if (mostCurrent._camex.IsInitialized()) { 
mostCurrent._camex._release();
anywheresoftware.b4a.keywords.Common.LogImpl("6111673348","navqrkód ablak bezárva.",0);
 };
return "";
}
/**
 * Each resume goes back through the permission check before the camera is reopened.
 */
public static String  _activity_resume() throws Exception{
_initializecamera();
return "";
}
/**
 * Steps to the next supported color effect, wrapping around, and commits it; nothing changes when
 * the camera reports no effect list.
 */
public static String  _btneffect_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _effect = null;
String _t = "";
_effect = new anywheresoftware.b4a.objects.collections.List();
_effect = mostCurrent._camex._getsupportedcoloreffects();
if (_effect.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Effects not supported.")),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
// With effects [none, mono, sepia] and current sepia at index 2, (2+1)%3 = 0 picks none; a current
// value missing from the list gives IndexOf -1 and so picks the first entry.
_t = BA.ObjectToString(_effect.Get((_effect.IndexOf(mostCurrent._camex._getcoloreffect())+1)%_effect.getSize()));
mostCurrent._camex._setcoloreffect(_t);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_t),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._camex._commitparameters();
return "";
}
/**
 * Logs the first three focus distances, then steps to the next supported flash mode the same way
 * as the effect button.
 */
public static String  _btnflash_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
String _t = "";
float[] _arr = null;
_arr = mostCurrent._camex._getfocusdistances();
anywheresoftware.b4a.keywords.Common.LogImpl("6112328706",BA.NumberToString(_arr[(int) (0)])+", "+BA.NumberToString(_arr[(int) (1)])+", "+BA.NumberToString(_arr[(int) (2)]),0);
_l = new anywheresoftware.b4a.objects.collections.List();
_l = mostCurrent._camex._getsupportedflashmodes();
if (_l.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Flash not supported.")),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
// With modes [off, on, auto] and current off, (0+1)%3 = 1 picks on.
_t = BA.ObjectToString(_l.Get((_l.IndexOf(mostCurrent._camex._getflashmode())+1)%_l.getSize()));
mostCurrent._camex._setflashmode(_t);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_t),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._camex._commitparameters();
return "";
}
/**
 * Finds the current picture size in the supported list by width and height, then moves to the next
 * one and commits it.
 */
public static String  _btnpicturesize_click() throws Exception{
cameraexclass._camerasize[] _arr = null;
cameraexclass._camerasize _cs = null;
cameraexclass._camerasize _current = null;
int _index = 0;
int _index2 = 0;
_arr = mostCurrent._camex._getsupportedpicturessizes();
_current = mostCurrent._camex._getpicturesize();
{
final int step155 = 1;
final int limit155 = (int) (_arr.length-1);
_index = (int) (0) ;
for (;_index <= limit155 ;_index = _index + step155 ) {
if (_arr[_index].Width==_current.Width && _arr[_index].Height==_current.Height) { 
if (true) break;
 };
 }
};
// next size after the current one, wrapping around
_index2 = (int) ((_index+1)%_arr.length);
// If the current size is not listed, the loop ends with _index equal to the length, so with 5
// sizes the choice is (5+1)%5 = 1, the second entry.
_cs = _arr[_index2];
mostCurrent._camex._setpicturesize(_cs.Width,_cs.Height);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(BA.NumberToString(_cs.Width)+"x"+BA.NumberToString(_cs.Height)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._camex._commitparameters();
return "";
}
public static String  _btntakepicture_click() throws Exception{
// The capture arrives in _camera1_picturetaken.
mostCurrent._camex._takepicture();
return "";
}
/**
 * Saves the JPEG, restarts the preview and broadcasts a media scan for the file. Outside SEMMI
 * mode it tries ZXing on a resized copy and then the vision detector on the full photo, storing
 * the result in _lastbarkod. It then always pauses and finishes.
 */
public static String  _camera1_picturetaken(byte[] _data) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
CanvasWrapper.BitmapWrapper _bw = null;
JavaObject _mbuilder = null;
JavaObject _mframe = null;
JavaObject _barkodok = null;
JavaObject _barcodok = null;
mostCurrent._camex._savepicturetofile(_data,_picdir,_picfname);
// Restarts the preview, which a capture stops.
mostCurrent._camex._startpreview();
_p = new anywheresoftware.b4a.phone.Phone();
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+anywheresoftware.b4a.keywords.Common.File.Combine(_picdir,_picfname));
_p.SendBroadcastIntent((android.content.Intent)(_in.getObject()));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Picture saved.")+"\nFile size: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.File.Size(_picdir,_picfname))),anywheresoftware.b4a.keywords.Common.True);
if (_barkodtip.equals("SEMMI")==anywheresoftware.b4a.keywords.Common.False) { 
try { 
_bw = new CanvasWrapper.BitmapWrapper();
// Fits the photo inside 768x1024 with its aspect ratio kept before ZXing reads it.
_bw = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(_picdir,_picfname,(int) (768),(int) (1024),anywheresoftware.b4a.keywords.Common.True);
// decodeQRImage returns an empty string when ZXing finds no code or hits a checksum or format
// error.
_lastbarkod = BA.ObjectToString(_nativeme.RunMethod("decodeQRImage",new Object[]{_bw.getObject()}));
if (_lastbarkod.length()==0) { 
// ZXing found nothing: fall back to the vision barcode detector
anywheresoftware.b4a.keywords.Common.File.Copy(_picdir,_picfname,mostCurrent._starter._rp.GetSafeDirDefaultExternal("Download"),_picfname);
// The vision detector works on the full-size photo, not on the resized copy.
_mbuilder = new JavaObject();
_mbuilder.InitializeNewInstance("com/google/android/gms/vision/Frame.Builder".replace("/","."),(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_mbuilder.RunMethod("setBitmap",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.LoadBitmap(_picdir,_picfname).getObject())});
_mframe = new JavaObject();
_mframe.setObject(_mbuilder.RunMethod("build",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_barkodok = new JavaObject();
_barkodok.setObject(_detector.RunMethod("detect",new Object[]{(Object)(_mframe.getObject())}));
// Only the first detected barcode is kept, and unlike preview reads this value is not checked by
// _parseqrkod.
if ((int)(BA.ObjectToNumber(_barkodok.RunMethod("size",(Object[])(anywheresoftware.b4a.keywords.Common.Null))))>0) { 
_barcodok = new JavaObject();
_barcodok.setObject(_barkodok.RunMethod("valueAt",new Object[]{(Object)(0)}));
_lastbarkod = BA.ObjectToString(_barcodok.GetField("rawValue"));
anywheresoftware.b4a.keywords.Common.LogImpl("6112132131","Felismert vonalkód: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastbarkod)),0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("6112132133","Nincs felismert vonalkód.",0);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("6112132136","Fotózott vonalkód: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_lastbarkod)),0);
 };
 } 
       catch (Exception _err) {
		// Errors are only logged; the screen still closes below.
		processBA.setLastException(_err);
anywheresoftware.b4a.keywords.Common.LogImpl("6112132139",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
// Runs whether or not a code was found.
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
return "";
}
/**
 * Handles one preview frame while searching is on and the throttle interval has passed. Empty
 * frames, invalid preview sizes and frames shorter than an NV21 frame are skipped. Outside SEMMI
 * and legacy mode ZXing decodes the frame; otherwise the vision detector runs, a red box is drawn
 * for each hit, and the screen closes when _parseqrkod accepts a value.
 */
public static String  _camera1_preview(byte[] _data) throws Exception{
String _tip = "";
JavaObject _mbuilder = null;
JavaObject _buffer = null;
cameraexclass._camerasize _camerasize = null;
int _minimum = 0;
String _qr = "";
JavaObject _mframe = null;
JavaObject _barkodok = null;
int _count = 0;
int _index = 0;
JavaObject _barcodok = null;
String _rawvalue = "";
Object[] _ar = null;
JavaObject _p0 = null;
JavaObject _p2 = null;
B4XCanvas.B4XRect _rect = null;
float _scalex = 0f;
float _scaley = 0f;
if (_searchforbarcodes==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// With _lastpreview at 10,000 and the interval at 100, frames up to 10,100 are dropped and one at
// 10,101 is processed.
if (DateTime.getNow()<=_lastpreview+_intervalbetweenpreviewsms) { 
if (true) return "";
 };
try { 
// Clears the boxes drawn for the previous frame.
mostCurrent._cvs.ClearRect(mostCurrent._cvs.getTargetRect());
_tip = _barkodtip.trim().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale);
_mbuilder = new JavaObject();
if (_data == null || _data.length == 0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6111804426","Ures preview frame, detect kihagyva.",0);
if (true) return "";
 };
_buffer = new JavaObject();
_buffer.setObject(new JavaObject().InitializeStatic("java.nio.ByteBuffer").RunMethod("wrap",new Object[]{(Object)(_data)}));
_camerasize = mostCurrent._camex._getpreviewsize();
if (_camerasize.Width <= 0 || _camerasize.Height <= 0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6111804432","Ervenytelen preview meret, detect kihagyva: "+BA.NumberToString(_camerasize.Width)+"x"+BA.NumberToString(_camerasize.Height),0);
if (true) return "";
 };
// an NV21 frame holds width * height * 3 / 2 bytes
_minimum = (int) (_camerasize.Width*_camerasize.Height*3/2.0);
// For a 640x480 preview the minimum is 640*480*3/2 = 460800 bytes; a shorter buffer cannot hold a
// full frame.
if (_data.length < _minimum) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6111804437","Preview frame túl rövid. kaptam="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_data.length))+", minimum="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_minimum))+", meret="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_camerasize.Width))+"x"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_camerasize.Height)),0);
if (true) return "";
 };
if (!_tip.equals("SEMMI") && !_legacyvisionpreview) { 
_qr = BA.ObjectToString(_nativeme.RunMethod("decodeQRFrameNV21",new Object[]{(Object)(_data),(Object)(_camerasize.Width),(Object)(_camerasize.Height)}));
if (_qr != null && _qr.length() > 0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6111804445","ZXing preview QR: "+_qr,0);
if (_parseqrkod(_qr)) { 
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 };
 };
// The timestamp is updated whether or not ZXing found a code, so this path is throttled too; an
// unreadable frame is simply dropped.
_lastpreview = DateTime.getNow();
if (true) return "";
 };
// In SEMMI mode activity_create builds no detector, so unless an earlier opening built one, this
// check ends the frame.
if (!_detector.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6111804456","Barcode detector nincs inicializálva, preview kihagyva.",0);
if (true) return "";
 };
try { 
_mbuilder.InitializeNewInstance("com/google/android/gms/vision/Frame.Builder".replace("/","."),(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// Wraps the raw preview bytes as an NV21 image of the preview size for the detector.
_mbuilder.RunMethod("setImageData",new Object[]{(Object)(_buffer.getObject()),(Object)(_camerasize.Width),(Object)(_camerasize.Height),(Object)(android.graphics.ImageFormat.NV21)});
_mframe = new JavaObject();
_mframe.setObject(_mbuilder.RunMethod("build",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_barkodok = new JavaObject();
_barkodok.setObject(_detector.RunMethod("detect",new Object[]{(Object)(_mframe.getObject())}));
 } 
       catch (Exception _err) {
		processBA.setLastException(_err);
anywheresoftware.b4a.keywords.Common.LogImpl("6111804469","NV21 detect hiba, kereses leallitva erre a sessionre: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
// A detect failure turns searching off until _createdetector runs again, and the photo button is
// offered instead.
_searchforbarcodes = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btntakepicture.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
_lastpreview = DateTime.getNow();
// The count drives the loop below; a count of 0 clears the canvas after it.
_count = (int) (BA.ObjectToNumber(_barkodok.RunMethod("size",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
{
final int step419 = 1;
final int limit419 = (int) (_count-1);
_index = (int) (0) ;
for (;_index <= limit419 ;_index = _index + step419 ) {
_barcodok = new JavaObject();
_barcodok.setObject(_barkodok.RunMethod("valueAt",new Object[]{(Object)(_index)}));
_rawvalue = BA.ObjectToString(_barcodok.GetField("rawValue"));
anywheresoftware.b4a.keywords.Common.LogImpl("6111804479",_rawvalue,0);
// Corner points 0 and 2 are opposite corners, which is enough to span the box.
_ar = (Object[])(_barcodok.GetField("cornerPoints"));
_p0 = new JavaObject();
_p0.setObject(_ar[(int) (0)]);
_p2 = new JavaObject();
_p2.setObject(_ar[(int) (2)]);
_rect = new B4XCanvas.B4XRect();
_camerasize = mostCurrent._camex._getpreviewsize();
// At 90 or 270 degrees the frame is rotated relative to the panel, so x and y swap and the scales
// divide by the swapped preview sides: a 1080x1920 panel over a 1920x1080 preview gives 1080/1080
// = 1 for both axes.
if (mostCurrent._camex._previeworientation%180!=0) { 
_rect.Initialize((float) (BA.ObjectToNumber(_p2.GetField("y"))),(float) (BA.ObjectToNumber(_p2.GetField("x"))),(float) (BA.ObjectToNumber(_p0.GetField("y"))),(float) (BA.ObjectToNumber(_p0.GetField("x"))));
_scalex = (float) (mostCurrent._panel1.getWidth()/(double)_camerasize.Height);
_scaley = (float) (mostCurrent._panel1.getHeight()/(double)_camerasize.Width);
 }else {
_rect.Initialize((float) (BA.ObjectToNumber(_p0.GetField("x"))),(float) (BA.ObjectToNumber(_p0.GetField("y"))),(float) (BA.ObjectToNumber(_p2.GetField("x"))),(float) (BA.ObjectToNumber(_p2.GetField("y"))));
_scalex = (float) (mostCurrent._panel1.getWidth()/(double)_camerasize.Width);
_scaley = (float) (mostCurrent._panel1.getHeight()/(double)_camerasize.Height);
 };
// switchObjectToInt gives 0 for 180 and 1 for 90; 0 and 270 get no mirroring. At 180 both axes are
// mirrored, so a box from left 100 to right 300 on a 1280-wide frame becomes 980 to 1180.
switch (BA.switchObjectToInt(mostCurrent._camex._previeworientation,(int) (180),(int) (90))) {
 case 0: {
_rect.Initialize((float) (_camerasize.Width-_rect.getRight()),(float) (_camerasize.Height-_rect.getBottom()),(float) (_camerasize.Width-_rect.getLeft()),(float) (_camerasize.Height-_rect.getTop()));
 break; }
case 1: {
// At 90 only the horizontal axis is mirrored, against the preview height, because x and y were
// already swapped.
_rect.Initialize((float) (_camerasize.Height-_rect.getRight()),_rect.getTop(),(float) (_camerasize.Height-_rect.getLeft()),_rect.getBottom());
 break; }
}
;
// Converts preview coordinates to panel pixels before drawing.
_rect.setLeft(_rect.getLeft()*_scalex);
_rect.setRight(_rect.getRight()*_scalex);
_rect.setTop(_rect.getTop()*_scaley);
_rect.setBottom(_rect.getBottom()*_scaley);
mostCurrent._cvs.DrawRect(_rect,anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.False,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent(5)));
// Each detected value is checked in turn, and the first accepted one pauses and finishes the
// activity.
if (_parseqrkod(_rawvalue)) { 
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 };
 }
};
if (_count == 0) { 
mostCurrent._cvs.ClearRect(mostCurrent._cvs.getTargetRect());
 };
// Redraws the canvas so the new boxes, or the cleared area, become visible.
mostCurrent._cvs.Invalidate();
if (true) return "";
 } 
       catch (Exception _err) {
		processBA.setLastException(_err);
// Any other failure beeps and is logged, and the next frame is tried again.
mostCurrent._codebase._beep(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.LogImpl("6111804526",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
/**
 * On success it sets JPEG quality 90 and continuous autofocus, commits them and starts the preview
 * that feeds _camera1_preview; on failure it only shows a toast.
 */
public static String  _camera1_ready(boolean _success) throws Exception{
if (_success) { 
mostCurrent._camex._setjpegquality((int) (90));
mostCurrent._camex._setcontinuousautofocus();
mostCurrent._camex._commitparameters();
mostCurrent._camex._startpreview();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Cannot open camera.")),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Releases the current camera before flipping the choice and reopening it; _initializecamera then
 * replaces _frontcamera with the side that was actually opened.
 */
public static String  _changecamera_click() throws Exception{
mostCurrent._camex._release();
_frontcamera = anywheresoftware.b4a.keywords.Common.Not(_frontcamera);
_initializecamera();
return "";
}
/**
 * Builds a vision BarcodeDetector for the format names given, ORing together the Barcode class
 * constants found under those names. It then sets _searchforbarcodes from isOperational. When the
 * detector is not usable, it shows a toast and the photo button and sets a default picture path.
 */
public static String  _createdetector(anywheresoftware.b4a.objects.collections.List _formats) throws Exception{
JavaObject _context = null;
JavaObject _di = null;
JavaObject _barcode = null;
int _f = 0;
int _i = 0;
boolean _supported = false;
_context = new JavaObject();
_context.InitializeContext(processBA);
_di = new JavaObject();
try { 
_di.InitializeNewInstance("com/google/android/gms/vision/barcode/BarcodeDetector.Builder".replace("/","."),new Object[]{(Object)(_context.getObject())});
_barcode = new JavaObject();
_barcode.InitializeStatic("com/google/android/gms/vision/barcode/Barcode".replace("/","."));
_f = (int) (0);
{
final int step237 = 1;
final int limit237 = (int) (_formats.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit237 ;_i = _i + step237 ) {
// format names are constant fields of the Barcode class
_f = anywheresoftware.b4a.keywords.Common.Bit.Or(_f,(int)(BA.ObjectToNumber(_barcode.GetField(BA.ObjectToString(_formats.Get(_i))))));
 }
};
// For QR_CODE alone _f is that single constant; a name with no matching field throws and is
// treated as not supported.
_di.RunMethod("setBarcodeFormats",new Object[]{(Object)(_f)});
_detector = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _di.RunMethod("build",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_supported = BA.ObjectToBoolean(_detector.RunMethod("isOperational",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
 } 
       catch (Exception _err) {
		processBA.setLastException(_err);
anywheresoftware.b4a.keywords.Common.LogImpl("6111738898",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
_supported = anywheresoftware.b4a.keywords.Common.False;
 };
anywheresoftware.b4a.keywords.Common.LogImpl("6111738900","Is detector operational: "+BA.ObjectToString(_supported),0);
// Preview processing runs only while the detector reports itself operational.
_searchforbarcodes = _supported;
if (_supported==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Az eszköz nem képes vonalkód felismerésre."),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btntakepicture.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Only an empty directory is replaced, so a path set before this point is kept.
if (_picdir.length()==0) { 
_picdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_picfname = "1.jpg";
 };
 };
return "";
}
/**
 * Creates empty wrappers that LoadLayout in activity_create binds to the layout's views of the
 * same names.
 */
public static String  _globals() throws Exception{
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._camex = new cameraexclass();
mostCurrent._pnldrawing = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._cvs = new anywheresoftware.b4a.objects.B4XCanvas();
mostCurrent._btntakepicture = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static void  _initializecamera() throws Exception{
// Runs until the first WaitFor and returns; the rest continues when the permission event arrives.
ResumableSub_InitializeCamera rsub = new ResumableSub_InitializeCamera(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the permission request and camera opening: 0 requests the permission and
 * waits, 5 reads the answer, 1 branches on it, 3 opens the camera, and 4 ends.
 */
public static class ResumableSub_InitializeCamera extends BA.ResumableSub {
public ResumableSub_InitializeCamera(com.nordalor.enyugta.glass.navqrkod parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.navqrkod parent;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// ask for the camera permission and wait for the answer
this.state = 1;
mostCurrent._starter._rp.CheckAndRequest(processBA, "android.permission.CAMERA");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
// The sub returns here and is resumed in state 5 with the permission name and the granted flag as
// result.
this.state = 5;
return;

case 5:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 1:
this.state = 4;
// Without a grant the camera is not opened and no error is shown.
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The Camera1 prefix and the class passed as event target route the camera's events to
// _camera1_ready, _camera1_preview and _camera1_picturetaken.
mostCurrent._camex._initialize(mostCurrent.activityBA,mostCurrent._panel1,_frontcamera,getObject(),"Camera1");
// Reads back which side was actually opened, which can differ from the side requested.
_frontcamera = mostCurrent._camex._front;
if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Returns true when the value fits the current mode. BARMI accepts anything. PARTNER needs a
 * matching vevokod in vevot. TERMEK needs an exact or masked vonalkod in cikkt. Any other mode
 * needs the value to decode as Base64 UTF-8 for the JSON parser. Every exception is logged and
 * yields false.
 */
public static boolean  _parseqrkod(String _qrkod) throws Exception{
StringUtils _su = null;
ByteConverter _bc = null;
SQL.ResultSetWrapper _rs = null;
boolean _state = false;
JSONParser _jsp = null;
_su = new StringUtils();
_bc = new ByteConverter();
try { 
// The three-character ]C1 prefix is removed before any check.
if (_qrkod.startsWith("]C1")) { 
_qrkod = _qrkod.substring((int) (3));};
if (_barkodtip.equals("BARMI")) { 
_lastbarkod = _qrkod;
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else if(_barkodtip.equals("PARTNER")) { 
// PARTNER returns whether a row exists and does not store the value in _lastbarkod.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\tSelect *\n"+"\t\t\tFROM `vevot` \n"+"\t\t\tWHERE vevokod = ?",new String[]{_qrkod}));
_state = _rs.NextRow();
_rs.Close();
if (true) return _state;
 }else if(_barkodtip.equals("TERMEK")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6111869977","Beolvasott termék vonalkód: '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_qrkod))+"'",0);
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\tSelect *\n"+"\t\t\tFROM cikkt \n"+"\t\t\tWHERE vonalkod = ?",new String[]{_qrkod}));
_state = _rs.NextRow();
if (_state) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6111869985","Beolvasott termék vonalkód van a terméktörzsben.",0);
 }else {
// barcodes stored with a % mask are matched with LIKE
_rs.Close();
// Stored codes ending in a literal % act as LIKE patterns: a stored 59912% matches a scanned
// 599123456.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t\t\tWITH maszkos(x,id) AS (\n"+"\t\t\t\t\tselect vonalkod,id from cikkt\n"+"\t\t\t\t\twhere vonalkod like '%\\%' ESCAPE '\\') \n"+"\t\t\t\t\tSELECT id  FROM maszkos \n"+"\t\t\t\t\tWHERE ? LIKE x",new String[]{_qrkod}));
_state = _rs.NextRow();
if (_state) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6111869997","Beolvasott termék maszk vonalkód van a terméktörzsben.",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("6111870000","Beolvasott termék vonalkód ismeretlen.",0);
 };
 };
// Closes whichever result set is open. The value is stored even when it is unknown, and false is
// returned in that case.
_rs.Close();
_lastbarkod = _qrkod;
if (true) return _state;
 }else {
_jsp = new JSONParser();
// If the Base64 decoding throws, the catch below returns false.
_jsp.Initialize(_bc.StringFromBytes(_su.DecodeBase64(_qrkod),"UTF8"));
_lastbarkod = _qrkod;
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 } 
       catch (Exception _err) {
		processBA.setLastException(_err);
anywheresoftware.b4a.keywords.Common.LogImpl("6111870016","parseqrkod "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return anywheresoftware.b4a.keywords.Common.False;
 }
/**
 * Defaults for each process: QRKOD mode, a 100 ms preview interval, no detector yet and searching
 * off.
 */
public static String  _process_globals() throws Exception{
_caption = "";
_barkodtip = "QRKOD";
_lastbarkod = "";
_picdir = "";
_picfname = "";
_frontcamera = anywheresoftware.b4a.keywords.Common.False;
_detector = new JavaObject();
_searchforbarcodes = anywheresoftware.b4a.keywords.Common.False;
_lastpreview = 0L;
_intervalbetweenpreviewsms = (int) (100);
_legacyvisionpreview = anywheresoftware.b4a.keywords.Common.False;
_nativeme = new JavaObject();
return "";
}
/**
 * Only user moves change the zoom; a value of 50 with a maximum zoom of 30 gives 50/100*30 = 15.
 */
public static String  _seekbar1_valuechanged(int _value,boolean _userchanged) throws Exception{
if (_userchanged==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
if (mostCurrent._camex._iszoomsupported()) { 
mostCurrent._camex._setzoom((int) (_value/(double)100*mostCurrent._camex._getmaxzoom()));
mostCurrent._camex._commitparameters();
 };
return "";
}
/**
 * Reads every pixel of the bitmap into an ARGB array, binarizes it and decodes with
 * MultiFormatReader. Returns the text, or an empty string when nothing is found or on a checksum
 * or format error; other exceptions reach the caller.
 */
public String  decodeQRImage(Bitmap bMap ){
 String contents = "";

        // A 768x1024 bitmap needs 786432 ints here.
        int[] intArray = new int[bMap.getWidth() * bMap.getHeight()];
        //copy pixel data from the Bitmap into the 'intArray' array
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());

        RGBLuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        Reader reader = new MultiFormatReader();
        try
        {
           contents = reader.decode(bitmap).getText();
           BA.Log("zxing found barcode " + contents);
        }
        catch (NotFoundException e) 
           {BA.Log("zxing NotFound barcode Exception: " + e.getMessage());}
        catch (ChecksumException e)
            {BA.Log("zxing ChecksumException: " + e.getMessage());}
        catch (FormatException e)
            {BA.Log("zxing FormatException: " + e.getMessage());}
        return contents;
}
/**
 * Decodes a preview frame by passing the whole frame to ZXing as a planar YUV source without
 * reversing it. Null data or a nonpositive size returns an empty string, and so does any
 * exception, including a frame with no code.
 */
public String decodeQRFrameNV21(byte[] nv21, int width, int height)
{
    if (nv21 == null || width <= 0 || height <= 0)
        return "";
    try
    {
        // ZXing reads only the luminance plane, the first width*height bytes of the NV21 buffer.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new MultiFormatReader();
        String contents = reader.decode(bitmap).getText();
        return contents == null ? "" : contents;
    }
    catch (Exception e)
    {
        return "";
    }
}
/**
 * Does nothing; the permission result is read by the WaitFor in ResumableSub_InitializeCamera.
 */
public static void _activity_permissionresult(String _permission, boolean _result) throws Exception{
}
}
