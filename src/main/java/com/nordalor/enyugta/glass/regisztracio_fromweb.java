/*
 * Runs the screen that pairs the device with a web registration, using either a scanned QR code or
 * a typed token, and handles the REST replies to that pairing. onCreate builds the B4A runtime
 * objects. WaitForLayout then polls until the layout has a size, and afterFirstLayout raises
 * globals, activity_create and activity_resume. The button, the Enter key and scan results all
 * lead to _regweb, which starts svcREST, passes it this class and the sub name Pr through
 * SetResSub, and calls pair_bootstrap. _pr takes a REST job name and a JSON reply; for a bootstrap
 * success it checks the tax number with _validatepairingtax and may ask the user about migration.
 * State shared across instances lives in the static fields mostCurrent, processBA, _xui, _cs and
 * _uidtextchanging.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;

import java.lang.ref.WeakReference;

/**
 * A B4A activity: instance fields hold the live view wrappers, and static fields hold runtime
 * state that lasts for the whole process and outlives each recreated instance.
 */
public class regisztracio_fromweb extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set. Every static
	 * sub below reaches views through it, so they need a live instance.
	 */
	public static regisztracio_fromweb mostCurrent;
	/**
	 * False until WaitForLayout sees a measured layout. onCreate resets it, so each new instance
	 * waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout finishes. It is passed as FirstTime to activity_create
	 * and is the only gate for the SHELL event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process by the first onCreate; later instances reuse it, so subs and events
	 * keep their process-wide registration.
	 */
	public static BA processBA;
    /**
     * Stays null until afterFirstLayout builds it; onResume tests it to tell a finished create
     * from one still waiting for layout.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created on the first addMenuItem call; null means no menu is built in onCreateOptionsMenu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to the last instance that paused without finishing, so the next onCreate can
     * finish it without keeping it alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    public static B4XViewWrapper.XUI _xui;
    /**
     * One shared builder for every colored header text; each use calls Initialize first, which
     * clears the earlier content.
     */
    public static CSBuilder _cs;
    /**
     * Re-entry flag for _edtuid_textchanged; _globals resets it to false for each new instance.
     */
    public static boolean _uidtextchanging;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first instance in the process builds processBA and sets the device scale. A later
		// instance instead finishes the stale paused instance recorded in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.regisztracio_fromweb");
			processBA.loadHtSubs(this.getClass());
	        // Display density becomes the global BALayout scale once per process, because this
	        // branch runs only while processBA is null.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The comparison with this keeps a recreated instance from finishing itself when
			// previousOne already points to it.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (regisztracio_fromweb).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout clears the flag, so events raised in between are
        // treated as coming while the activity is paused.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView; Android rejects requestFeature
		// once content has been added.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the reference to the previous instance's activity BA until afterFirstLayout
        // publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the WaitForLayout runnable posted next does its work for this instance
		// instead of returning at once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted with a 5 ms delay only when startFromActivity returns true;
        // otherwise it is not posted here.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a measured width, then fixes the layout params to that
	 * measured width and height and continues creation in afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when an earlier run already finished, or when no instance is current, for
			// example after onPause cleared mostCurrent.
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means the view has not been measured yet, so the runnable posts itself
            // again.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set before the call, so any other queued run of this runnable returns at its first
			// check.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Only the current instance continues; a runnable left over from an older instance does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.regisztracio_fromweb");
        // Published through a weak reference, so the process BA does not hold the activity in
        // memory after it is destroyed.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter before this instance's views are created.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode raises SHELL on first start only and then CREATE with the runtime objects,
        // and afterwards rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.regisztracio_fromweb", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals (through main) run before the activity globals, and both finish before
        // activity_create, so the wrappers exist when the create sub runs.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (regisztracio_fromweb) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared right after activity_create, so every later create in this process reports
		// FirstTime as false.
		isFirst = false;
		// mostCurrent is checked again so that activity_resume and the unpause happen only for the
		// instance that is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (regisztracio_fromweb) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection on API 11 and later, so menu items added
        // during create get rebuilt; a failure is only printed.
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
            // The action bar home button is enabled through reflection only when an
            // activity_actionbarhomeclick sub exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
					getClass().getMethod("getActionBar").invoke(this), true);
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the whole menu, and the listed items are then
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;		
		// Returning false tells Android to show no menu when no items were added.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items marked addToBar get setShowAsAction called with the value 1 through
                    // reflection, on API 11 and later only.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA.cul, so a click raises name_click with the
			// item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // An item whose id equals this constant raises activity_actionbarhomeclick and is consumed;
    // every other id goes to the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean  onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    // Returns true whatever the hook did, so the menu is always shown.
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
       // Focus changes are forwarded only when the activity_windowfocuschanged sub exists.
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
    /**
     * Returns the class object, which this code passes as its identity to the barcode scanner,
     * svcREST and the payment helpers.
     */
    public static Class<?> getObject() {
		return regisztracio_fromweb.class;
	}
	/**
	 * Caches the subExists results; they are null until the first key event and stay fixed for the
	 * instance after that.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before activity_keypress is looked up.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is consumed at once and activity_keypress runs from a
			// posted runnable after onKeyDown returns.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run activity_keypress synchronously and fall through to the default
				// handling only when it returns false.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code, either directly or through run() after being
	 * posted with kc set.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result for Back finishes the
			// activity, and a false result for any other key returns false. For example, Back with
			// false calls finish().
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
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Same hook-first order as onKeyDown; an activity_keyup result of null or true consumes
        // the key.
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// The new intent is stored so that later getIntent calls return it rather than the intent
		// that started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when afterFirstLayout never ran, and then no pause event is raised.
        if (_activity == null)
            return;
		// A stale instance that is no longer current raises nothing.
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (regisztracio_fromweb) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (regisztracio_fromweb) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the activity stays unpaused and mostCurrent keeps pointing to this
        // instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only instances that are not finishing are remembered, so the next onCreate can finish
        // them.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that a destroyed instance is not finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted instead of raised here; ResumeMessage checks again when
        	// it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            // Dropped when another instance became current in the meantime or the activity was
            // collected.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (regisztracio_fromweb) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA receives the full result first; the hook gets only the request and result
		// codes, not the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which runs _globals and creates fresh view wrappers for this
		// instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission with its name and a granted flag.
        // Two permissions with one granted give two events, true and false.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * _globals assigns new wrappers to these five fields before _activity_create loads the layout.
 */
public swiftbutton _btnreadqr = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblhead = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtuid = null;
public classbarcodescan _barcodescan = null;
public b4a.example.versione02 _versione02 = null;
public b4a.example.dateutils _dateutils = null;
/**
 * References to the app's other modules; the shown code reads _svcrest, _starter, _codebase and
 * _svchatter through mostCurrent.
 */
public com.nordalor.enyugta.glass.main _main = null;
public com.nordalor.enyugta.glass.menu _menu = null;
public com.nordalor.enyugta.glass.rendeleskarb _rendeleskarb = null;
public com.nordalor.enyugta.glass.starter _starter = null;
public com.nordalor.enyugta.glass.codebase _codebase = null;
public com.nordalor.enyugta.glass.codebasedb _codebasedb = null;
public com.nordalor.enyugta.glass.csoplistkarb _csoplistkarb = null;
public com.nordalor.enyugta.glass.egyszamlalekerdezes _egyszamlalekerdezes = null;
public com.nordalor.enyugta.glass.exportimport _exportimport = null;
public com.nordalor.enyugta.glass.extrabeallitasok _extrabeallitasok = null;
public com.nordalor.enyugta.glass.filemasolo _filemasolo = null;
public com.nordalor.enyugta.glass.fizetesmod _fizetesmod = null;
public com.nordalor.enyugta.glass.kamera _kamera = null;
public com.nordalor.enyugta.glass.kepkivago _kepkivago = null;
public com.nordalor.enyugta.glass.kepvalasztas _kepvalasztas = null;
public com.nordalor.enyugta.glass.merchantregisztracio _merchantregisztracio = null;
public com.nordalor.enyugta.glass.nav _nav = null;
public com.nordalor.enyugta.glass.navadatszolgaltatas _navadatszolgaltatas = null;
public com.nordalor.enyugta.glass.naverrorlog _naverrorlog = null;
public com.nordalor.enyugta.glass.navnyugtaadatszolg _navnyugtaadatszolg = null;
public com.nordalor.enyugta.glass.navqrkod _navqrkod = null;
public com.nordalor.enyugta.glass.navqrprint _navqrprint = null;
public com.nordalor.enyugta.glass.navsettings _navsettings = null;
public com.nordalor.enyugta.glass.ntakadatkuldesnaplo _ntakadatkuldesnaplo = null;
public com.nordalor.enyugta.glass.ntaklekerdezes _ntaklekerdezes = null;
public com.nordalor.enyugta.glass.nyugtalekerdezes _nyugtalekerdezes = null;
public com.nordalor.enyugta.glass.poharapilekerdezes _poharapilekerdezes = null;
public com.nordalor.enyugta.glass.poharidbeolv _poharidbeolv = null;
public com.nordalor.enyugta.glass.poharlekerdezes _poharlekerdezes = null;
public com.nordalor.enyugta.glass.poharvisszavetel _poharvisszavetel = null;
public com.nordalor.enyugta.glass.progfriss _progfriss = null;
public com.nordalor.enyugta.glass.ptgmuveletek _ptgmuveletek = null;
public com.nordalor.enyugta.glass.ptgmuveletek_2 _ptgmuveletek_2 = null;
public com.nordalor.enyugta.glass.ptgqrshow _ptgqrshow = null;
public com.nordalor.enyugta.glass.reboot _reboot = null;
public com.nordalor.enyugta.glass.regisztracio _regisztracio = null;
public com.nordalor.enyugta.glass.regisztracio_enyugta _regisztracio_enyugta = null;
public com.nordalor.enyugta.glass.reklamsettings _reklamsettings = null;
public com.nordalor.enyugta.glass.rendeleskarb_bal _rendeleskarb_bal = null;
public com.nordalor.enyugta.glass.rendeleskarb_jobb _rendeleskarb_jobb = null;
public com.nordalor.enyugta.glass.riport _riport = null;
public com.nordalor.enyugta.glass.rmsbeallitas _rmsbeallitas = null;
public com.nordalor.enyugta.glass.rmsfelkuldes _rmsfelkuldes = null;
public com.nordalor.enyugta.glass.rmsnapzaras _rmsnapzaras = null;
public com.nordalor.enyugta.glass.svchatter _svchatter = null;
public com.nordalor.enyugta.glass.svcmqtt _svcmqtt = null;
public com.nordalor.enyugta.glass.svcrepoharrest _svcrepoharrest = null;
public com.nordalor.enyugta.glass.svcrest _svcrest = null;
public com.nordalor.enyugta.glass.szamlalista _szamlalista = null;
public com.nordalor.enyugta.glass.szamlalistaszuressel _szamlalistaszuressel = null;
public com.nordalor.enyugta.glass.szamlamain _szamlamain = null;
public com.nordalor.enyugta.glass.termekekapi _termekekapi = null;
public com.nordalor.enyugta.glass.termeklist3x4 _termeklist3x4 = null;
public com.nordalor.enyugta.glass.termeklistkarb _termeklistkarb = null;
public com.nordalor.enyugta.glass.torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
public com.nordalor.enyugta.glass.torzsekpartnerlista _torzsekpartnerlista = null;
public com.nordalor.enyugta.glass.torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
public com.nordalor.enyugta.glass.torzsekszallitolista _torzsekszallitolista = null;
public com.nordalor.enyugta.glass.virtuopayment _virtuopayment = null;
public com.nordalor.enyugta.glass.vonalkodozo _vonalkodozo = null;
public com.nordalor.enyugta.glass.b4xcollections _b4xcollections = null;
public com.nordalor.enyugta.glass.dbutils _dbutils = null;
public com.nordalor.enyugta.glass.httputils2service _httputils2service = null;
public com.nordalor.enyugta.glass.xuiviewsutils _xuiviewsutils = null;

/**
 * Calls main's initializeProcessGlobals through reflection; any failure is rethrown as a
 * RuntimeException, which aborts afterFirstLayout.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
      }
public static void  _activity_create(boolean _firsttime) throws Exception{
// The parent is null; parent.mostCurrent below still works because mostCurrent is static, and Java
// resolves it by type without dereferencing.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(com.nordalor.enyugta.glass.regisztracio_fromweb parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
com.nordalor.enyugta.glass.regisztracio_fromweb parent;
boolean _firsttime;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    // State machine: state 0 runs on the first call, Sleep schedules a later resume, and that
    // resume enters state 1.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
 // start the REST service and wait briefly before building the UI
this.state = -1;
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(parent.mostCurrent._svcrest.getObject()));
// Returning right after Sleep lets the UI thread continue; the sub comes back in state 1 after
// about 100 ms.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 1;
return;
case 1:
this.state = -1;
mostCurrent._activity.LoadLayout("regisztracio_fromweb",mostCurrent.activityBA);
// The event prefix barcodeScan matches the _barcodescan_scanresult sub in this class.
mostCurrent._barcodescan._initialize(processBA,regisztracio_fromweb.getObject(),"barcodeScan");
// Localizes the texts of the views under the activity's root panel.
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
// Applies the form color that codebase chooses to the activity.
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Fills the web view with fixed instruction text, which Pr later replaces.
mostCurrent._webview1.LoadHtml("\n"+"\tAz enyugta weboldalán (https://www.portal.example/) regisztráljon / lépjen be, majd a cégem -> cégeim menüpontban vigye fel cégét.\n"+"Az alapértelmezett cégnél állítsa be, vigyen fel egy boltot, majd a cégadatok átvitele menüpontban válassza ki, melyik bolthoz szeretné regisztrálni a programot. \n"+"A bolt kiválasztására kattintva megjelenik egy QR kód, azt olvassa be az alábbi gomb lenyomásával.\n"+"\t");
// Leaves the switch with state -1, so the next loop pass returns.
if (true) break;
        }
    }
}
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Only a pause where the activity is finishing notifies svchatter, through a delayed call to
// dnRegFromServer with Null.
if (_userclosed) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._svchatter.getObject(),"dnRegFromServer",anywheresoftware.b4a.keywords.Common.Null);
 };
return "";
}
public static String  _activity_resume() throws Exception{
// Forwards the resume to the barcode helper through its checkresume method.
mostCurrent._barcodescan._checkresume();
return "";
}
public static String  _barcodescan_scanresult(anywheresoftware.b4a.objects.collections.Map _map1) throws Exception{
String _msg = "";
// A missing Success key defaults to False, so it counts as a failed scan.
if (_map1.GetDefault((Object)("Success"),(Object)(anywheresoftware.b4a.keywords.Common.False)).equals(anywheresoftware.b4a.keywords.Common.True)) { 
// Clears the typed UID so the box does not mix with the scanned content, which goes to _regweb
// with scan set to true.
mostCurrent._edtuid.setText(BA.ObjectToCharSequence(""));
_regweb(BA.ObjectToString(_map1.GetDefault((Object)("Content"),(Object)(""))),anywheresoftware.b4a.keywords.Common.True);
 }else {
_msg = BA.ObjectToString(_map1.GetDefault((Object)("ErrorMessage"),(Object)("")));
// An empty error message, as after a cancel with no text, shows no toast.
if (_msg.length()>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_msg),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static String  _btnmegse_click() throws Exception{
// Closes the screen without contacting the server.
mostCurrent._activity.Finish();
return "";
}
public static String  _btnreadqr_click() throws Exception{
 // a typed UID is registered directly, otherwise the QR scanner is started
if (mostCurrent._edtuid.getText().length()>0) { 
_regweb(mostCurrent._edtuid.getText(),anywheresoftware.b4a.keywords.Common.False);
 }else {
// Sets the scanner's barcode type and its localized caption before starting the scan.
mostCurrent._barcodescan._setbarkodtip("BARMI");
mostCurrent._barcodescan._setcaption(mostCurrent._starter._loc._localize("VONALKÓD OLVASÁS"));
mostCurrent._barcodescan._startscan();
 };
return "";
}
/**
 * Empty handler that matches the complete event name ResumableSub_Pr waits for.
 */
public static void  _complete(Object _result) throws Exception{
}
public static String  _edtuid_enterpressed() throws Exception{
// Enter sends the typed text as a manual token, with scan set to false.
_regweb(mostCurrent._edtuid.getText(),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _edtuid_textchanged(String _old,String _new) throws Exception{
String _upper = "";
int _sel = 0;
 // guards against re-entry while the text is rewritten in upper case
if (_uidtextchanging) { 
if (true) return "";};
// The button caption follows the box: any text shows one label, an empty box shows the other.
mostCurrent._btnreadqr._xlbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.IIf(_new.length()>0,"REGISZTRÁLÁS","QR BEOLVASÁSA")));
_upper = _new.toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale);
// Text that is already upper case ends the handler here, which stops the recursion started by
// setText below.
if ((_upper).equals(_new)) { 
if (true) return "";};
// setText fires this handler again, and the flag makes that nested call return at once. Typing
// ab12 becomes AB12, and the nested call changes nothing.
_uidtextchanging = anywheresoftware.b4a.keywords.Common.True;
_sel = mostCurrent._edtuid.getSelectionStart();
mostCurrent._edtuid.setText(BA.ObjectToCharSequence(_upper));
// The cursor goes back to where it was, capped at the new length so it stays inside the text.
mostCurrent._edtuid.setSelectionStart((int) (anywheresoftware.b4a.keywords.Common.Min(_sel,mostCurrent._edtuid.getText().length())));
_uidtextchanging = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Searches a pairing map for an eight-digit tax number: top-level keys first, then the ceg map,
 * then the company map, trying the five key names in the same order in each.
 */
public static String  _extractincomingtax8(anywheresoftware.b4a.objects.collections.Map _pdata) throws Exception{
anywheresoftware.b4a.objects.collections.List _keys = null;
int _i = 0;
String _key = "";
String _tax = "";
anywheresoftware.b4a.objects.collections.Map _cegmap = null;
anywheresoftware.b4a.objects.collections.Map _cmap = null;
// An uninitialized map yields an empty result instead of an error.
if (_pdata.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_keys = new anywheresoftware.b4a.objects.collections.List();
_keys.Initialize();
_keys.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"adoszam","tax_number","taxNumber","ceg_adoszam","cegAdoszam"}));
 // the tax number is looked up at top level first, then in "ceg" and "company"
{
final int step5 = 1;
final int limit5 = (int) (_keys.getSize()-1);
// A key present with fewer than 8 digits is skipped and the next key is tried. tax_number =
// 12345678-2-42 gives digits 12345678242 and returns 12345678.
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))) {
_key = BA.ObjectToString(_keys.Get(_i));
if (_pdata.ContainsKey((Object)(_key))) {
_tax = _tax8(BA.ObjectToString(_pdata.GetDefault((Object)(_key),(Object)(""))));
if (_tax.length()==8) { 
if (true) return _tax;};
 };
 }
};
// Searched only when the value is a java.util.Map; a string value under ceg is ignored.
if (_pdata.ContainsKey((Object)("ceg")) && _pdata.Get((Object)("ceg")) instanceof java.util.Map) { 
_cegmap = new anywheresoftware.b4a.objects.collections.Map();
_cegmap = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_pdata.Get((Object)("ceg"))));
{
final int step12 = 1;
final int limit12 = (int) (_keys.getSize()-1);
for (_i = (int) (0); (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12))) {
_key = BA.ObjectToString(_keys.Get(_i));
if (_cegmap.ContainsKey((Object)(_key))) {
_tax = _tax8(BA.ObjectToString(_cegmap.GetDefault((Object)(_key),(Object)(""))));
if (_tax.length()==8) { 
if (true) return _tax;};
 };
 }
};
 };
// Same search in company, reached only when neither the top level nor ceg gave 8 digits.
if (_pdata.ContainsKey((Object)("company")) && _pdata.Get((Object)("company")) instanceof java.util.Map) { 
_cmap = new anywheresoftware.b4a.objects.collections.Map();
_cmap = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_pdata.Get((Object)("company"))));
{
final int step19 = 1;
final int limit19 = (int) (_keys.getSize()-1);
for (_i = (int) (0); (step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19); _i = ((int)(0 + _i + step19))) {
_key = BA.ObjectToString(_keys.Get(_i));
if (_cmap.ContainsKey((Object)(_key))) {
_tax = _tax8(BA.ObjectToString(_cmap.GetDefault((Object)(_key),(Object)(""))));
if (_tax.length()==8) { 
if (true) return _tax;};
 };
 }
};
 };
// No candidate gave 8 digits, and the empty result makes _validatepairingtax report a missing tax
// number.
if (true) return "";
return "";
}
/**
 * Returns the first non-empty token found under pairing_token, then pairingToken, then token,
 * trimmed; an empty value falls through to the next key.
 */
public static String  _extractpairingtoken(anywheresoftware.b4a.objects.collections.Map _pdata) throws Exception{
String _token = "";
_token = "";
if (_pdata.ContainsKey((Object)("pairing_token"))) { 
_token = BA.ObjectToString(_pdata.Get((Object)("pairing_token")));};
if (_token.length()==0 && _pdata.ContainsKey((Object)("pairingToken"))) { 
_token = BA.ObjectToString(_pdata.Get((Object)("pairingToken")));};
if (_token.length()==0 && _pdata.ContainsKey((Object)("token"))) { 
_token = BA.ObjectToString(_pdata.Get((Object)("token")));};
if (true) return _token.trim();
return "";
}
/**
 * Takes the company data's adoszam and falls back to the selected company's focegadoszam when that
 * is empty. The result is cut to 8 digits, or empty when fewer than 8 digits remain.
 */
public static String  _getlocaltax8() throws Exception{
String _tax = "";
_tax = mostCurrent._codebase._getcegadat(mostCurrent.activityBA,"adoszam");
if (_tax.length()==0) { 
_tax = mostCurrent._codebase._selceg.focegadoszam;};
if (true) return _tax8(_tax);
return "";
}
/**
 * Runs on every activity creation through the globals event, so each instance gets fresh wrappers
 * and a cleared re-entry flag.
 */
public static String  _globals() throws Exception{
mostCurrent._btnreadqr = new swiftbutton();
mostCurrent._lblhead = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._edtuid = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._barcodescan = new classbarcodescan();
_uidtextchanging = false;
return "";
}
/**
 * Starts the migration dialog sub and returns its wrapper, so a caller can wait for its complete
 * event.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _handlepairingmigrationdecision(anywheresoftware.b4a.objects.collections.Map _pdata) throws Exception{
ResumableSub_handlePairingMigrationDecision rsub = new ResumableSub_handlePairingMigrationDecision(null,_pdata);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_handlePairingMigrationDecision extends BA.ResumableSub {
public ResumableSub_handlePairingMigrationDecision(com.nordalor.enyugta.glass.regisztracio_fromweb parent,anywheresoftware.b4a.objects.collections.Map _pdata) {
this.parent = parent;
this._pdata = _pdata;
}
com.nordalor.enyugta.glass.regisztracio_fromweb parent;
anywheresoftware.b4a.objects.collections.Map _pdata;
anywheresoftware.b4a.objects.collections.Map _migrationinfo = null;
int _localcegid = 0;
int _incomingcegid = 0;
String _msg = "";
Object _sf = null;
int _dlgres = 0;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_migrationinfo = new anywheresoftware.b4a.objects.collections.Map();
_migrationinfo = parent.mostCurrent._codebase._getpairingmigrationinfo(mostCurrent.activityBA);
// Missing ids default to 0, and the dialog then shows 0 for that company.
_localcegid = (int) (BA.ObjectToNumber(_migrationinfo.GetDefault((Object)("local_cegid"),(Object)(0))));
_incomingcegid = (int) (BA.ObjectToNumber(_migrationinfo.GetDefault((Object)("incoming_cegid"),(Object)(0))));
_msg = "";
_msg = _msg+parent.mostCurrent._starter._loc._localize("Az eszköz másik céghez lett párosítva.")+"\n";
_msg = _msg+parent.mostCurrent._starter._loc._localize("A lokális adatok megtarthatók, de migráció szükséges.")+"\n\n";
_msg = _msg+parent.mostCurrent._starter._loc._localize("Helyi cég ID:")+" "+BA.NumberToString(_localcegid)+"\n";
_msg = _msg+parent.mostCurrent._starter._loc._localize("Új cég ID:")+" "+BA.NumberToString(_incomingcegid)+"\n";
_msg = _msg+parent.mostCurrent._starter._loc._localize("Új cég:")+" "+BA.ObjectToString(_pdata.GetDefault((Object)("cegnev"),(Object)("")))+"\n";
_msg = _msg+parent.mostCurrent._starter._loc._localize("Új telephely:")+" "+BA.ObjectToString(_pdata.GetDefault((Object)("telephely_nev"),(Object)("")));
 // ask whether to keep the local data or revoke the pairing
_sf = parent._xui.Msgbox2Async(parent.processBA,(CharSequence)(BA.ObjectToCharSequence(_msg)),(CharSequence)(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Párosítás migráció"))),parent.mostCurrent._starter._loc._localize("Adatmegtartás"),"",parent.mostCurrent._starter._loc._localize("Visszavonás"),(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
// Waits for msgbox_result from this dialog; the resume enters state 7 with the pressed button in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 7;
return;
case 7:
this.state = 1;
_dlgres = (int) result[0];
;
if (true) break;

case 1:
//if
this.state = 6;
// Only the positive button (keep data) goes to state 3; any other result, including the negative
// button, goes to the revoke branch.
if (_dlgres==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}else {
this.state = 5;
}
if (true) break;

case 3:
this.state = 6;
// An orange header marks that data was kept and migration still has to be run separately.
parent.mostCurrent._lblhead.setText(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (140),(int) (0))).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Migráció szükséges - adatmegtartás aktiválva"))).PopAll().getObject()));
parent._xui.MsgboxAsync(parent.processBA,(CharSequence)(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("A párosítás adatmegtartással elmentve. A migrációs lépéseket külön kell lefuttatni."))),(CharSequence)(BA.ObjectToCharSequence("INFO")));
 if (true) break;

case 5:
this.state = 6;
// svcREST pair_clear_local is called before the red header and the info box are shown.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"svcREST","pair_clear_local");
parent.mostCurrent._lblhead.setText(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Párosítás visszavonva"))).PopAll().getObject()));
parent._xui.MsgboxAsync(parent.processBA,(CharSequence)(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("A helyi pairing adatok törölve lettek."))),(CharSequence)(BA.ObjectToCharSequence("INFO")));
 if (true) break;

case 6:
// State -1 calls ReturnFromResumableSub, which ends the wait of a caller blocked on complete.
this.state = -1;
;
if (true) break;
            }
        }
    }
}
/**
 * Accepts a trimmed token of at least 8 characters that starts with P- or PAIR- or contains
 * pairing_token=. P-1234567 (9 characters) passes; PAIR-AB (7 characters) fails.
 */
public static boolean  _islikelypairingtoken(String _t) throws Exception{
if (_t== null) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_t = _t.trim();
if (_t.length()<8) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
if (_t.startsWith("P-")) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
if (_t.startsWith("PAIR-")) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
if (_t.contains("pairing_token=")) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * Keeps only the characters 0 to 9, so HU 1234-5678 gives 12345678; null gives an empty string.
 */
public static String  _normalizetaxdigits(String _s) throws Exception{
if (_s== null) { 
if (true) return "";};
if (true) return anywheresoftware.b4a.keywords.Common.Regex.Replace("[^0-9]",_s,"");
return "";
}
/**
 * Empty handler that matches the msgbox_result event name the migration dialog waits for.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Receives a REST job name and the raw reply text and runs a new ResumableSub_Pr for each reply.
 */
public static void  _pr(final String _restjobname,final String _restjson) throws Exception{
new ResumableSub_Pr(null,_restjobname,_restjson).resume(processBA, null);
}
public static String  _process_globals() throws Exception{
// Process-wide helpers, created once per process and shared by every instance.
_xui = new B4XViewWrapper.XUI();
_cs = new CSBuilder();
return "";
}
/**
 * Handles one REST reply. Its fields keep the parsed map and partial results across the resume
 * after the migration dialog.
 */
public static class ResumableSub_Pr extends BA.ResumableSub {
public ResumableSub_Pr(com.nordalor.enyugta.glass.regisztracio_fromweb parent,String _restjobname,String _restjson) {
this.parent = parent;
this._restjobname = _restjobname;
this._restjson = _restjson;
}
com.nordalor.enyugta.glass.regisztracio_fromweb parent;
String _restjobname;
String _restjson;
anywheresoftware.b4a.phone.Phone _p = null;
com.nordalor.enyugta.glass.myposclasscard _mpc = null;
com.nordalor.enyugta.glass.myposgoclass _mp = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _websb = null;
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _pairmap = null;
Object _dummy = null;
String _taxvalidationerror = "";
String _pairingstate = "";
String _msg = "";
anywheresoftware.b4a.objects.collections.Map _perr = null;
anywheresoftware.b4a.objects.collections.Map _pdata2 = null;
String _token = "";

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{
    while (true) {
// Exceptions go to the catch below: with catchState 0 they are rethrown, otherwise the loop
// continues in the catch state.
try {

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_p = new anywheresoftware.b4a.phone.Phone();
_mpc = new com.nordalor.enyugta.glass.myposclasscard();
_mpc._initialize(mostCurrent.activityBA,getObject(),"poscard");
_mp = new com.nordalor.enyugta.glass.myposgoclass();
_mp._initialize(mostCurrent.activityBA,getObject(),"mypos");
// The empty builder, loaded into the web view, clears the instruction text, and any progress
// dialog is hidden.
_websb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_websb.Initialize();
parent.mostCurrent._webview1.LoadHtml(_websb.ToString());
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();

case 1:
//if
this.state = 50;
// Null shows a no-answer box, and text not starting with { is shown raw in red; otherwise the JSON
// is parsed.
if (_restjson== null) { 
this.state = 3;
}else if(_restjson.startsWith("{")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 5;
}else if(_restjson.length()>0) { 
this.state = 7;
}else {
this.state = 49;
}
if (true) break;

case 3:
this.state = 50;
parent._xui.MsgboxAsync(parent.processBA,(CharSequence)(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence("Nincs válasz")).PopAll().getObject())),(CharSequence)(BA.ObjectToCharSequence("INFO")));
 if (true) break;

case 5:
this.state = 50;
parent._xui.MsgboxAsync(parent.processBA,(CharSequence)(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence(_restjson)).PopAll().getObject())),(CharSequence)(BA.ObjectToCharSequence("INFO")));
 if (true) break;

case 7:
this.state = 8;
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_restjson);
 if (true) break;

case 8:
//Try
this.state = 47;
// Errors from here until state 47 lead to state 46 instead of escaping the sub.
this.catchState = 46;
this.state = 10;
if (true) break;

case 10:
this.state = 11;
this.catchState = 46;
_m = new anywheresoftware.b4a.objects.collections.Map();
// NextObject reads the top-level JSON object into a Map.
_m = _jp.NextObject();
 if (true) break;

case 11:
//Select on the REST job name
this.state = 44;
// The job name maps to its index in the list: pair_status_Post gives 1 and state 31, and any other
// name gives the default state 43.
switch (BA.switchObjectToInt(_restjobname,"pair_bootstrap_Post","pair_status_Post","get_token_Post")) {
case 0: {
this.state = 13;
break; }
case 1: {
this.state = 31;
break; }
case 2: {
this.state = 37;
break; }
default: {
this.state = 43;
break; }
}
if (true) break;

case 13:
this.state = 14;

case 14:
//if
this.state = 29;
// success must equal the integer 1; a JSON true or the string 1 does not match and leads to the
// failure branch.
if (_m.ContainsKey((Object)("success")) && _m.Get((Object)("success")).equals((int) (1))) { 
this.state = 16;
}else {
this.state = 28;
}
if (true) break;

case 16:
this.state = 17;
_pairmap = new anywheresoftware.b4a.objects.collections.Map();
// A missing data entry becomes an empty map. Then, with a local tax number set, validation reports
// a missing tax number and the pairing is cleared.
_pairmap = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_m.GetDefault((Object)("data"),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[0]).getObject()))));
_taxvalidationerror = _validatepairingtax(_pairmap);
 if (true) break;

case 17:
//if
this.state = 20;
// Any non-empty validation message stops the pairing in state 19.
if (_taxvalidationerror.length()>0) { 
this.state = 19;
}if (true) break;

case 19:
 // tax number mismatch: drop the local pairing and stop
this.state = 20;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,"svcREST","pair_clear_local");
parent.mostCurrent._lblhead.setText(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Párosítás letiltva"))).PopAll().getObject()));
parent._xui.MsgboxAsync(parent.processBA,(CharSequence)(BA.ObjectToCharSequence(_taxvalidationerror)),(CharSequence)(BA.ObjectToCharSequence("INFO")));
if (true) return ;
 if (true) break;

case 20:
this.state = 21;
// Runs for both the migration and the normal path because it comes before the pairing_state check.
parent.mostCurrent._codebase._savesupplierfrompairingifempty(mostCurrent.activityBA,_pairmap);
_pairingstate = BA.ObjectToString(_pairmap.GetDefault((Object)("pairing_state"),(Object)("")));
 if (true) break;

case 21:
//if
this.state = 26;
// pairing_state is compared with codebase's migration-required constant; every other value,
// including empty, takes the success path.
if ((_pairingstate).equals(parent.mostCurrent._codebase._pairing_state_pairing_required_migration)) { 
this.state = 23;
}else {
this.state = 25;
}
if (true) break;

case 23:
this.state = 26;
// Waits for the migration dialog's complete event and then resumes in state 51; its result is not
// used, and this path does not call _trypersistpairingdata.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._handlepairingmigrationdecision(_pairmap));
this.state = 51;
return;
case 51:
this.state = 26;
_dummy = result[0];
;
 if (true) break;

case 25:
this.state = 26;
// Only this normal path stores the pairing, handing codebase the raw job name and JSON before
// building the success message.
parent.mostCurrent._codebase._trypersistpairingdata(mostCurrent.activityBA,_restjobname,_restjson);
_msg = "";
_msg = parent.mostCurrent._starter._loc._localize("Sikeres eszköz párosítás");
_msg = _msg+"\n"+parent.mostCurrent._starter._loc._localize("Cég:")+" "+BA.ObjectToString(_pairmap.GetDefault((Object)("cegnev"),(Object)("")));
_msg = _msg+"\n"+parent.mostCurrent._starter._loc._localize("Telephely:")+" "+BA.ObjectToString(_pairmap.GetDefault((Object)("telephely_nev"),(Object)("")));
_msg = _msg+"\n"+parent.mostCurrent._starter._loc._localize("Eszköz UUID:")+" "+BA.ObjectToString(_pairmap.GetDefault((Object)("device_uuid"),(Object)("")));
parent.mostCurrent._lblhead.setText(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Green).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Párosítás kész"))).PopAll().getObject()));
// Writing the device UUID into the box can raise its TextChanged handler, which upper-cases the
// text.
parent.mostCurrent._edtuid.setText(BA.ObjectToCharSequence(_pairmap.GetDefault((Object)("device_uuid"),(Object)(""))));
parent.mostCurrent._webview1.LoadHtml("\n"+"\t\t\t\t\t\tA párosítás sikeres volt, bezárhatja az ablakot. \n"+"\t\t\t\t\t\t");
parent._xui.MsgboxAsync(parent.processBA,(CharSequence)(BA.ObjectToCharSequence(_msg)),(CharSequence)(BA.ObjectToCharSequence("INFO")));
 if (true) break;

case 26:
this.state = 29;
;
 if (true) break;

case 28:
this.state = 29;
_perr = new anywheresoftware.b4a.objects.collections.Map();
_perr = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_m.GetDefault((Object)("data"),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[0]).getObject()))));
parent.mostCurrent._lblhead.setText(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Párosítás sikertelen"))).PopAll().getObject()));
// The server's data.message is shown after the localized prefix, and Ismeretlen hiba is used when
// no message is given.
parent._xui.MsgboxAsync(parent.processBA,(CharSequence)(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Párosítási hiba:")+" "+BA.ObjectToString(_perr.GetDefault((Object)("message"),(Object)("Ismeretlen hiba"))))),(CharSequence)(BA.ObjectToCharSequence("INFO")));
 if (true) break;

case 29:
this.state = 44;
;
 if (true) break;

case 31:
this.state = 32;
if (true) break;

case 32:
//if
this.state = 35;
// A pair_status reply only updates supplier data on success; a failure changes nothing on screen.
if (_m.ContainsKey((Object)("success")) && _m.Get((Object)("success")).equals((int) (1))) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
_pdata2 = new anywheresoftware.b4a.objects.collections.Map();
_pdata2 = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_m.GetDefault((Object)("data"),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[0]).getObject()))));
parent.mostCurrent._codebase._savesupplierfrompairingifempty(mostCurrent.activityBA,_pdata2);
 if (true) break;

case 35:
this.state = 44;
;
 if (true) break;

case 37:
this.state = 38;
_token = "";

case 38:
//if
this.state = 41;
if (_m.ContainsKey((Object)("token"))) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
// The token value overwrites token.map in internal storage; a reply without a token key writes
// nothing.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"token.map",BA.ObjectToString(_m.GetDefault((Object)("token"),(Object)(""))));
 if (true) break;

case 41:
this.state = 44;
 if (true) break;

case 43:
this.state = 44;
// An unknown job name adds a failure line to the web view and sets a red header.
_websb.Append("Regisztráció sikertelen.<br>");
parent.mostCurrent._webview1.LoadHtml(_websb.ToString());
parent.mostCurrent._lblhead.setText(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence("Nincs ilyen adat ")).PopAll().getObject()));
 if (true) break;

case 44:
this.state = 47;
;
 if (true) break;

case 46:
 // reached when parsing or handling the response throws
this.state = 47;
this.catchState = 0;
// The exception message is added to the web view and also shown in the red header.
_websb.Append(parent.mostCurrent._starter._loc._localize("Hiba történt a feldolgozás alatt")).Append(": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()))+"<br>");
parent.mostCurrent._webview1.LoadHtml(_websb.ToString());
parent.mostCurrent._lblhead.setText(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence("JSON parser error "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage())).PopAll().getObject()));
 if (true) break;

case 47:
this.state = 50;
this.catchState = 0;
;
 if (true) break;

case 49:
this.state = 50;
parent.mostCurrent._lblhead.setText(BA.ObjectToCharSequence(parent._cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence(_restjson)).PopAll().getObject()));
 if (true) break;

case 50:
this.state = -1;
;
if (true) break;

            }
        }
    } 
       catch (Exception e) {
			// catchState 0 means no Try block is active, so the exception escapes. Otherwise it is
			// recorded as LastException and the loop resumes at the catch state.
			if (catchState == 0)
				throw e;
			else
				state = catchState;
			processBA.setLastException(e);
		}
    }
}
}
/**
 * Starts pairing from a scanned or typed value. A scanned value must be JSON carrying a token key;
 * a typed value must pass _islikelypairingtoken. Both paths end in pair_bootstrap on svcREST with
 * an empty second argument.
 */
public static String  _regweb(String _uid,boolean _scan) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pdata = null;
String _token = "";
if (_scan) { 
// A scanned value without { is rejected without any parsing attempt.
if (_uid.contains("{")) { 
_pdata = new anywheresoftware.b4a.objects.collections.Map();
try {
_pdata = ((anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser.JSONConverter(), _uid)).ToMap();
 // only QR codes carrying a pairing token are accepted
if (_pdata.ContainsKey((Object)("pairing_token"))==false && _pdata.ContainsKey((Object)("pairingToken"))==false && _pdata.ContainsKey((Object)("token"))==false) { 
_xui.MsgboxAsync(processBA,(CharSequence)(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Ez nem támogatott regisztrációs/párosító QR kód"))),(CharSequence)(BA.ObjectToCharSequence("INFO")));
 }else {
_token = _extractpairingtoken(_pdata);
// The token keys exist but hold only empty or blank values, so nothing is sent.
if (_token.length()==0) { 
_xui.MsgboxAsync(processBA,(CharSequence)(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A pairing token üres."))),(CharSequence)(BA.ObjectToCharSequence("INFO")));
if (true) return "";
 };
// The service is started and SetResSub set to Pr before pair_bootstrap, so the result target is
// set before the request goes out.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._svcrest.getObject()));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"svcREST","SetResSub",(Object)(getObject()),(Object)("Pr"));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"svcREST","pair_bootstrap",(Object)(_token),(Object)(""));
 };
 } 
       catch (Exception e32) {
			processBA.setLastException(e32);
// A JSON parse failure is shown with the exception message and also logged.
_xui.MsgboxAsync(processBA,(CharSequence)(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Hiba a regisztráció során:")+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage())),(CharSequence)(BA.ObjectToCharSequence("INFO")));
anywheresoftware.b4a.keywords.Common.LogImpl("6131858454",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 }else {
_xui.MsgboxAsync(processBA,(CharSequence)(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Ez nem regisztrációs QR kód"))),(CharSequence)(BA.ObjectToCharSequence("INFO")));
 };
 }else if (_islikelypairingtoken(_uid)) { 
// The typed text is sent as entered; _islikelypairingtoken trims only its own copy.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._svcrest.getObject()));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"svcREST","SetResSub",(Object)(getObject()),(Object)("Pr"));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"svcREST","pair_bootstrap",(Object)(_uid),(Object)(""));
 }else {
// Typed text that does not look like a token gets a fixed, non-localized error box.
_xui.MsgboxAsync(processBA,(CharSequence)(BA.ObjectToCharSequence("Hibás tokent adott meg!")),(CharSequence)(BA.ObjectToCharSequence("HIBA")));
 };
return "";
}
/**
 * Keeps the first 8 digits of the input, or returns empty when fewer than 8 remain. 12-345-678-9
 * gives 123456789, which becomes 12345678; 1234 gives an empty string.
 */
public static String  _tax8(String _in) throws Exception{
String _d = "";
_d = _normalizetaxdigits(_in);
if (_d.length()<8) { 
if (true) return "";};
if (true) return _d.substring((int) (0),(int) (8));
return "";
}
/**
 * Returns an empty string when the pairing may proceed, and otherwise a localized error. With no
 * local tax number it returns empty. A local number with no incoming number gives an error, and a
 * mismatch gives an error listing both 8-digit values. Local 12345678 and incoming 12345678-1-42
 * match.
 */
public static String  _validatepairingtax(anywheresoftware.b4a.objects.collections.Map _pdata) throws Exception{
String _localtax = "";
String _incomingtax = "";
_localtax = _getlocaltax8();
 // without a local tax number there is nothing to validate
if (_localtax.length()==0) { 
if (true) return "";};
_incomingtax = _extractincomingtax8(_pdata);
if (_incomingtax.length()==0) { 
if (true) return mostCurrent._starter._loc._localize("A párosító válasz nem tartalmaz ellenőrizhető adószámot, ezért a párosítás megszakadt.");};
// Both sides are already cut to 8 digits, so only the base numbers are compared and trailing
// segments are ignored.
if ((_localtax).equals(_incomingtax) == false) { 
if (true) return mostCurrent._starter._loc._localize("Az eszközön már rögzített cégadat van, másik céghez nem párosítható.")+"\n"+mostCurrent._starter._loc._localize("Helyi adószám (8):")+" "+_localtax+"\n"+mostCurrent._starter._loc._localize("Webes adószám (8):")+" "+_incomingtax;};
return "";
}
}
