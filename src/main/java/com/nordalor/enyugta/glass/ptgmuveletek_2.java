/*
 * Shows a grid of cash-register operations for whichever register type codebase._selceg.penztargep
 * names, and feeds the Android activity lifecycle into the BA event system. onCreate builds the
 * layout and WaitForLayout polls until it has a size. afterFirstLayout then raises globals,
 * activity_create and activity_resume in that order. activity_create initializes one of _clptg,
 * _cljotae or _cldatecsqr and builds the tiles, and activity_resume connects to that object. A
 * tile click reaches _domenu, which collects input through _getosszeg, _getpenzbeki or _getstring
 * and then calls the register object. Handlers share the static mostCurrent and processBA.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is meant to be live at a time. The static fields carry the process BA,
 * first-run flags and the previous instance across recreations, and the static event subs further
 * down reach the live views only through mostCurrent.
 */
public class ptgmuveletek_2 extends Activity implements B4AActivity{
	/**
	 * The instance that the static subs act on. onCreate and onResume set it, and onPause clears
	 * it unless dontPause is set, so code running between pause and resume can find it null.
	 */
	public static ptgmuveletek_2 mostCurrent;
	/**
	 * Becomes true once the layout has a measured size and create has started. WaitForLayout stops
	 * re-posting itself when it sees true, and onCreate resets it to false for every new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised. It is passed to that
	 * event as the first-time flag and cleared straight afterwards, so every later instance
	 * reports false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide BA, built by the first onCreate and reused by every later instance. All events
	 * and hooks in this file are raised through it.
	 */
	public static BA processBA;
    /**
     * BA bound to this instance's layout. It is created only in afterFirstLayout, so it is null
     * while the first layout pass is pending, which onResume checks.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and turned into option-menu entries in onCreateOptionsMenu. It stays
     * null until the first item is added, and onCreateOptionsMenu returns false in that case.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that paused without finishing. The next onCreate finishes it if it
     * is still reachable and is not the new instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent set and leaves the
     * process BA marked as running.
     */
    public static boolean dontPause;
    public static B4XViewWrapper.XUI _xui;
    /**
     * Supplies the register type names that the switches in _activity_create, _buildsdmenu and the
     * resume sub compare codebase._selceg.penztargep against. It is created in _process_globals
     * and initialized at the start of _activity_create.
     */
    public static classsupportedptgs _csp;
    /**
     * Caches whether an activity_keypress sub exists. Null means it has not been checked yet, so
     * subExists runs at most once per instance; onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

/**
 * Builds or reuses the process BA, sets the window features and an empty BALayout, then starts
 * layout polling. Create and resume events are not raised here but from afterFirstLayout, once the
 * layout has a size.
 */
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA and loads the handler subs of this
		// class. Later creations reuse it and instead finish a lingering earlier instance, so two
		// instances do not both stay alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.ptgmuveletek_2");
			processBA.loadHtSubs(this.getClass());
	        // The display density is stored once for BALayout, which scales dip-based values with
	        // it.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ptgmuveletek_2).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised create and then calls
        // setActivityPaused(false).
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Android accepts requestFeature only before content is added, so this must come before
		// setContentView below.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	   getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
        	      android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Drops the link to the previous activity BA. afterFirstLayout sets a fresh weak link for
        // this instance once its BA exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset for this instance, so the WaitForLayout run posted next does not stop early on a
		// flag left true by the previous instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, the first layout check is posted 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms while the layout width is still 0. It then copies the measured
	 * size into the layout params and calls afterFirstLayout exactly once; for a layout measured
	 * at 1080 by 1920 pixels, both params become those pixel values.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Ends the polling chain when a previous run already finished or when no instance is
			// current, for example after onPause cleared mostCurrent.
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Copies the measured pixel size into the layout params, replacing the values they
			// held before.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after the first layout pass. It builds the activity BA and wrapper,
	 * raises globals and activity_create, and then the first activity_resume; onResume skips that
	 * resume because activityBA was still null when it ran.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current while the layout was being polled; only the
        // current one continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.ptgmuveletek_2");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance loads.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // The SHELL and CREATE events and the wrapper reinitialization are raised only when the BA
        // runtime check reports shell mode; SHELL is raised only on the first creation.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.ptgmuveletek_2", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Both globals steps run before activity_create, which uses the view and register objects
        // that _globals creates.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (ptgmuveletek_2) Create " + (isFirst ? "(first time)" : "") + " **");
        // The second argument is true, the same as in the SHELL and CREATE calls, and isFirst is
        // sent as the single event argument.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler can change mostCurrent. If this instance is no longer current, the
		// resume step below is left to the current one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ptgmuveletek_2) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection and only from API 11, so older
        // platforms skip it; any failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Appends in call order, so menu entries appear in the order items were added.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection only when an
            // activity_actionbarhomeclick sub exists; failures such as a missing action bar are
            // only printed.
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
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM. It is applied only to items
				        // with addToBar set and only from API 11.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lowercased with BA.cul, so an item whose event name is "mnuSave"
            // raises "mnusave_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}
 @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The action bar home button arrives with the id android.R.id.home and is turned into
            // activity_actionbarhomeclick; every other id goes to the default handling.
            if (item.getItemId() == android.R.id.home) {
                processBA.raiseEvent(null, "activity_actionbarhomeclick");
                return true;
            }
            else
                return super.onOptionsItemSelected(item);
        }
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    // The hook cannot suppress the menu here, because this method always returns true.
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
    /**
     * Raises activity_windowfocuschanged with the new focus state, but only when such a sub
     * exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds the lowercased event name and raises <name>_click from the UI thread, using the
	 * clicked item's title as the event sender.
	 */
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
     * Other objects are initialized with this class together with an event prefix such as "ptg",
     * "jotae", "datecsqr" or "tileMenu". The handlers _ptg_error, _jotae_error, _datecsqr_error
     * and _tilemenu_itemclick in this file carry those prefixes.
     */
    public static Class<?> getObject() {
		return ptgmuveletek_2.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the back key is consumed at once and its event runs later from a posted
			// runnable. If the handler then answers false, runDirectly finishes the activity
			// itself.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and back on older APIs, ask the handler synchronously; a false
				// answer falls through to super.onKeyDown.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Carries the key code across the post, so the back-key event runs after onKeyDown has already
	 * returned.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true answer counts as consumed. A false answer on the back key finishes the
		 * activity and still returns true; for any other key false means not handled.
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
		// setIntent makes later getIntent calls return the new intent instead of the one the
		// activity was started with.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout built _activity, or on an instance that is no longer
        // current, stops after super.onPause.
        if (_activity == null || this != mostCurrent)
            return;
		// Closes any open Msgbox before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (ptgmuveletek_2) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (ptgmuveletek_2) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is kept weakly, so the next onCreate can
        // finish it if it is still alive.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing the link stops a later onCreate from trying to finish this destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the posting instance weakly and raises activity_resume only if that instance is still
     * current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            ptgmuveletek_2 current = mostCurrent;
			// Nothing happens if another instance became current, or this one paused, before the
			// message ran.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ptgmuveletek_2) Resume **");
            if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);

		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raising "globals" runs _globals below, which replaces the view and register objects with
	 * new, uninitialized ones for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event for each permission, each from a separate call. A
     * grant code of 0 is PackageManager.PERMISSION_GRANTED, so two permissions with codes 0 and -1
     * give the events (first, true) and (second, false).
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }

    }

public Common __c = null;
/**
 * The spinner and amount field of the pay-in and pay-out panel. _getpenzbeki clears and refills
 * the spinner and reads both fields after loading the "BBOXpenzBeKi" layout into its panel.
 */
public SpinnerWrapper _spnpenzbeki = null;
public EditTextWrapper _edtpenzbeki = null;
/**
 * In a single activity_create, at most one of these three register objects is initialized; the
 * others stay uninitialized, and the IsInitialized checks in pause and resume skip them.
 */
public com.nordalor.enyugta.glass.classptg _clptg = null;
public com.nordalor.enyugta.glass.classjotae _cljotae = null;
public com.nordalor.enyugta.glass.classdatecsqr _cldatecsqr = null;
public com.nordalor.enyugta.glass.swiftbutton _btnvissza = null;
/**
 * Tile grid built by _buildsdmenu. It is initialized with the prefix "tileMenu", which
 * _tilemenu_itemclick handles.
 */
public com.nordalor.enyugta.glass.classtilemenu _tilemenu = null;
public versione02 _versione02 = null;
public dateutils _dateutils = null;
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
public com.nordalor.enyugta.glass.ptgqrshow _ptgqrshow = null;
public com.nordalor.enyugta.glass.reboot _reboot = null;
public com.nordalor.enyugta.glass.regisztracio _regisztracio = null;
public com.nordalor.enyugta.glass.regisztracio_enyugta _regisztracio_enyugta = null;
public com.nordalor.enyugta.glass.regisztracio_fromweb _regisztracio_fromweb = null;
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
 * Looks up the main class under the application package name and invokes its
 * initializeProcessGlobals by reflection. Any exception is rethrown unchecked, so afterFirstLayout
 * stops before the globals and create events.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

       }
/**
 * Loads the layout and colors it, then initializes the register object matching the selected type
 * and builds the tiles.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("ptgmuveletek_2",mostCurrent.activityBA);
com.nordalor.enyugta.glass.codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
_csp._initialize(processBA);
// switchObjectToInt returns the position of the first candidate equal to penztargep, or -1 when
// none matches. If penztargep equals _csp._nr330(), the index is 3 and _clptg is initialized. A -1
// falls to the default message, and positions 0 and 1 initialize nothing here.
switch (BA.switchObjectToInt(com.nordalor.enyugta.glass.codebase._selceg.penztargep,_csp._bboxadele(),_csp._nyugia233(),_csp._nr300(),_csp._nr330(),_csp._micrajotae(),_csp._micrajotak10(),_csp._datecsqr(),_csp._datecsqrbt())) {
case 0:
case 1:
 break;
case 2:
case 3:
mostCurrent._clptg._initialize(processBA,getObject(),"ptg",com.nordalor.enyugta.glass.codebase._selceg.penztargep);
 break;
case 4:
case 5:
// Unlike the other two branches, this one passes a fixed display name instead of penztargep.
mostCurrent._cljotae._initialize(processBA,getObject(),"jotae","MICRA JOTA E");
 break;
case 6:
case 7:
// The last argument is a null classbt.
mostCurrent._cldatecsqr._initialize(processBA,getObject(),"datecsqr",com.nordalor.enyugta.glass.codebase._selceg.penztargep,(com.nordalor.enyugta.glass.classbt)(Common.Null));
 break;
default:
// The message goes through starter._loc._localize before display.
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(com.nordalor.enyugta.glass.starter._loc._localize("Nem elérhető pénztárgép!")),BA.ObjectToCharSequence("INFO"));
 break;
}
;
// The tiles are built even when no register type matched, so the grid always appears.
_buildsdmenu();
return "";
}
/**
 * Only a pause that closes the activity releases the register: _clptg is destroyed, and _cljotae
 * and _cldatecsqr are disconnected, each only if it was initialized. A pause that does not close
 * the activity keeps the objects as they are.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) {
if (mostCurrent._clptg.IsInitialized()) {
mostCurrent._clptg._destroy();
 };
if (mostCurrent._cljotae.IsInitialized()) {
mostCurrent._cljotae._disconnect();
 };
if (mostCurrent._cldatecsqr.IsInitialized()) {
mostCurrent._cldatecsqr._disconnect();
 };
 };
return "";
}
/**
 * Starts the resume state machine. It runs synchronously up to its first WaitFor, and the BA
 * resumes it when the awaited complete event arrives.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
// Connects to the selected cash register and, for Jota E, stores whether the fiscal day is open.
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(com.nordalor.enyugta.glass.ptgmuveletek_2 parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.ptgmuveletek_2 parent;
boolean _cres;
Map _lmm;
String _nyitva = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case stores the next state. `if (true) break` leaves the switch and the loop re-enters
    // with the new state, while a WaitFor case returns and is later resumed at its own number (29
    // or 30) with the result array.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 28;
// The candidate list has a ninth entry, and index 8 leads to state 27, which only moves on to the
// end. With no match (-1) no case runs and the state stays 28, which also ends the sub.
switch (BA.switchObjectToInt(com.nordalor.enyugta.glass.codebase._selceg.penztargep,_csp._bboxadele(),_csp._nyugia233(),_csp._nr300(),_csp._nr330(),_csp._micrajotae(),_csp._micrajotak10(),_csp._datecsqr(),_csp._datecsqrbt(),"")) {
case 0:
case 1:
this.state = 3;
break;
case 2:
case 3:
this.state = 5;
break;
case 4:
case 5:
this.state = 7;
break;
case 6:
case 7:
this.state = 21;
break;
case 8:
this.state = 27;
break;
}
if (true) break;

case 3:
this.state = 28;
if (true) break;

case 5:
this.state = 28;
// _clptg is connected without waiting for a result.
mostCurrent._clptg._connect();
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 19;
// The await on _connect happens only when _cljotae was initialized; otherwise the flow goes
// straight to 19 and the end.
if (mostCurrent._cljotae.IsInitialized()) {
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cljotae._connect()));
this.state = 29;
return;
case 29:
this.state = 11;
// result[0] is the Boolean that _connect completes with. False skips the status query and the
// database update.
_cres = (Boolean) result[0];
if (true) break;

case 11:
this.state = 18;
if (_cres) {
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
// The progress dialog covers the status query and is hidden at state 30; _jotae_error also hides
// it if an error event arrives meanwhile.
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Ptg státusz lekérdezése..."));
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cljotae._ptgstat()));
this.state = 30;
return;
case 30:
this.state = 14;
_lmm = (Map) result[0];
Common.ProgressDialogHide();
if (true) break;

case 14:
this.state = 17;
// An empty status map leaves the database unchanged.
if (_lmm.getSize()>0) {
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
// A status map with "nap" set to "nyitva" gives "I"; any other value, or a missing key that takes
// the default "zárva", gives "N".
_nyitva = BA.ObjectToString(BA.ObjectToString(_lmm.GetDefault((Object)("nap"),(Object)("zárva"))).equals("nyitva")?"I":"N");
// The parameters bind by position: the flag fills ptgnapnyitvain and focegid fills the id, so only
// the selected company's row is updated.
com.nordalor.enyugta.glass.codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\tUPDATE `szallitot` SET \n\t\t\t\t\t\t\tptgnapnyitvain=?\n\t\t\t\t\t\t\tWHERE `id`=?",Common.ArrayToList(new Object[]{(Object)(_nyitva),(Object)(Integer.valueOf(com.nordalor.enyugta.glass.codebase._selceg.focegid))}));
 if (true) break;

case 17:
this.state = 18;
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 28;
if (true) break;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 25;
// _cldatecsqr is connected only if it was initialized, and the call is not awaited.
if (mostCurrent._cldatecsqr.IsInitialized()) {
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
mostCurrent._cldatecsqr._connect();
 if (true) break;

case 25:
this.state = 28;
 if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = -1;
 if (true) break;
}
}
}
}
/**
 * Finishing raises activity_pause with UserClosed true, which releases the initialized register
 * object.
 */
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Builds the tile grid fresh, adding one group of tiles for the selected register type and then
 * applying a tag-keyed color map before building.
 */
public static String  _buildsdmenu() throws Exception{
Map _micolors = null;
mostCurrent._tilemenu._initialize(mostCurrent.activityBA,getObject(),"tileMenu");
// The grid sits 50 dip from the top, spans the full width and is 100 dip shorter than the screen.
// At density 2 on an 1600-pixel-high screen, it starts at 100 pixels and is 1400 pixels high.
mostCurrent._tilemenu._attachtoactivity(mostCurrent._activity,(int) (0),Common.DipToCurrent((int) (50)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (100))));
mostCurrent._tilemenu._settilesize(Common.DipToCurrent((int) (140)));
mostCurrent._tilemenu._setshowgroupheaders(Common.True);
// The candidate order differs from _activity_create: here positions 1 and 2 are _nr300 and _nr330
// and position 3 is _nyugia233. The menu ids of each group must match the id list in _domenu.
switch (BA.switchObjectToInt(com.nordalor.enyugta.glass.codebase._selceg.penztargep,_csp._bboxadele(),_csp._nr300(),_csp._nr330(),_csp._nyugia233(),_csp._micrajotae(),_csp._micrajotak10(),_csp._datecsqr(),_csp._datecsqrbt())) {
case 0:
// The arguments are title, menu id, tag and group header. The id is what _tilemenu_itemclick
// passes to _domenu, and the tag selects the icon color.
mostCurrent._tilemenu._addmenuitem("BBOX ADELE INFO",(int) (100),"info","BBOX ADELE");
mostCurrent._tilemenu._addmenuitem("BBOX ADELE INFO 2",(int) (110),"info2","BBOX ADELE");
mostCurrent._tilemenu._addmenuitem("NAP NYITÁS",(int) (120),"napnyitas","BBOX ADELE");
mostCurrent._tilemenu._addmenuitem("PÉNZ BE",(int) (130),"penzbe","BBOX ADELE");
mostCurrent._tilemenu._addmenuitem("PÉNZ KI",(int) (140),"penzki","BBOX ADELE");
mostCurrent._tilemenu._addmenuitem("NAP ZÁRÁS",(int) (150),"napzaras","BBOX ADELE");
mostCurrent._tilemenu._addmenuitem("PÉNZTÁR JELENTÉS",(int) (160),"jelentes","BBOX ADELE");
 break;
case 1:
case 2:
mostCurrent._tilemenu._addmenuitem("NAP NYITÁS",(int) (200),"napnyitas","Sams4s");
mostCurrent._tilemenu._addmenuitem("PÉNZ BE",(int) (201),"penzbe","Sams4s");
mostCurrent._tilemenu._addmenuitem("PÉNZ KI",(int) (202),"penzki","Sams4s");
mostCurrent._tilemenu._addmenuitem("NAP ZÁRÁS",(int) (210),"napzaras","Sams4s");
 break;
case 3:
mostCurrent._tilemenu._addmenuitem("NAP NYITÁS",(int) (320),"napnyitas","NyugiA");
mostCurrent._tilemenu._addmenuitem("PÉNZ BE",(int) (330),"penzbe","NyugiA");
mostCurrent._tilemenu._addmenuitem("PÉNZ KI",(int) (340),"penzki","NyugiA");
mostCurrent._tilemenu._addmenuitem("NAP ZÁRÁS",(int) (350),"napzaras","NyugiA");
mostCurrent._tilemenu._addmenuitem("PÉNZTÁR JELENTÉS",(int) (360),"jelentes","NyugiA");
mostCurrent._tilemenu._addmenuitem("HWSW INFÓ",(int) (370),"hwswinfo","NyugiA");
mostCurrent._tilemenu._addmenuitem("ADÓÜGYI NAP INFÓ",(int) (380),"adougyinapinfo","NyugiA");
 break;
case 4:
case 5:
mostCurrent._tilemenu._addmenuitem("NAP NYITÁS",(int) (400),"napnyitas","JotaE");
mostCurrent._tilemenu._addmenuitem("PÉNZ BE",(int) (410),"penzbe","JotaE");
mostCurrent._tilemenu._addmenuitem("PÉNZ KI",(int) (420),"penzki","JotaE");
mostCurrent._tilemenu._addmenuitem("NAP ZÁRÁS",(int) (430),"napzaras","JotaE");
// The tags "440" and "450" have no entry in _micolors.
mostCurrent._tilemenu._addmenuitem("NAPI RIPORT",(int) (440),"440","JotaE");
mostCurrent._tilemenu._addmenuitem("NAPI STAT",(int) (450),"450","JotaE");
 break;
case 6:
case 7:
mostCurrent._tilemenu._addmenuitem("NAP NYITÁS",(int) (500),"napnyitas","Datecs QR");
mostCurrent._tilemenu._addmenuitem("PÉNZ BE",(int) (510),"penzbe","Datecs QR");
mostCurrent._tilemenu._addmenuitem("PÉNZ KI",(int) (520),"penzki","Datecs QR");
mostCurrent._tilemenu._addmenuitem("NAP ZÁRÁS",(int) (530),"napzaras","Datecs QR");
mostCurrent._tilemenu._addmenuitem("NYUGTA NYOMTATÁS",(int) (540),"jelentes","Datecs QR");
 break;
}
;
// Colors are keyed by tag, so tiles sharing a tag, such as every "napnyitas" tile, get the same
// color in every group.
_micolors = new Map();
_micolors.Initialize();
_micolors.Put((Object)("napnyitas"),(Object)(B4XViewWrapper.XUI.Color_RGB((int) (76),(int) (175),(int) (80))));
_micolors.Put((Object)("napzaras"),(Object)(B4XViewWrapper.XUI.Color_RGB((int) (244),(int) (67),(int) (54))));
_micolors.Put((Object)("penzbe"),(Object)(B4XViewWrapper.XUI.Color_RGB((int) (33),(int) (150),(int) (243))));
_micolors.Put((Object)("penzki"),(Object)(B4XViewWrapper.XUI.Color_RGB((int) (255),(int) (152),(int) (0))));
_micolors.Put((Object)("jelentes"),(Object)(B4XViewWrapper.XUI.Color_RGB((int) (156),(int) (39),(int) (176))));
_micolors.Put((Object)("info"),(Object)(B4XViewWrapper.XUI.Color_RGB((int) (96),(int) (125),(int) (139))));
_micolors.Put((Object)("info2"),(Object)(B4XViewWrapper.XUI.Color_RGB((int) (96),(int) (125),(int) (139))));
_micolors.Put((Object)("hwswinfo"),(Object)(B4XViewWrapper.XUI.Color_RGB((int) (0),(int) (150),(int) (136))));
// Colors must be set before _buildtiles so the new tiles pick them up.
mostCurrent._tilemenu._seticoncolors(_micolors);
mostCurrent._tilemenu._buildtiles();
return "";
}
/**
 * Handles error events raised with the "datecsqr" prefix, showing the text in a message box.
 */
public static String  _datecsqr_error(String _serr) throws Exception{
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_serr),BA.ObjectToCharSequence("Datecs QR - HIBA"));
return "";
}
/**
 * Starts the operation state machine for one menu id. It returns after the first WaitFor, so the
 * tile click handler does not block.
 */
public static void  _domenu(int _mindex) throws Exception{
ResumableSub_doMenu rsub = new ResumableSub_doMenu(null,_mindex);
rsub.resume(processBA, null);
}
// Runs the cash register operation that belongs to the tapped tile's menu id.
public static class ResumableSub_doMenu extends BA.ResumableSub {
public ResumableSub_doMenu(com.nordalor.enyugta.glass.ptgmuveletek_2 parent,int _mindex) {
this.parent = parent;
this._mindex = _mindex;
}
com.nordalor.enyugta.glass.ptgmuveletek_2 parent;
int _mindex;
/**
 * Every local value is a field, so it survives the returns at each WaitFor; resumed states read
 * values stored before the wait.
 */
int _vanceg = 0;
com.nordalor.enyugta.glass.classbboxadele _bbox = null;
com.nordalor.enyugta.glass.b4xlisttemplate _options = null;
int _cresult = 0;
String _resmvr = "";
com.nordalor.enyugta.glass.b4xdialog _cdialog = null;
Object _sf = null;
int _osszeg = 0;
Map _rmap = null;
int _xresult = 0;
int _nap = 0;
String _rbsz = "";
boolean _success = false;
com.nordalor.enyugta.glass.classnyugia322 _nyugia = null;
boolean _lm = false;
String _resp = "";
Map _lmm = null;
String _nyitva = "";
int _xresult2 = 0;
Object _sf2 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The count arrives as text and is parsed through double, so "3" becomes 3.
_vanceg = (int)(Double.parseDouble(com.nordalor.enyugta.glass.codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM szallitot")));
if (true) break;

case 1:
this.state = 284;
// Maps the menu id to its position in 32 ids, and the position to the first state of that action.
// For example id 210 is position 12 and starts at state 67. An unknown id gives -1, the state
// stays 284 and the sub ends.
switch (BA.switchObjectToInt(_mindex,(int) (100),(int) (110),(int) (120),(int) (130),(int) (140),(int) (150),(int) (160),(int) (170),(int) (180),(int) (200),(int) (201),(int) (202),(int) (210),(int) (220),(int) (320),(int) (330),(int) (340),(int) (350),(int) (360),(int) (370),(int) (380),(int) (400),(int) (410),(int) (420),(int) (430),(int) (440),(int) (Double.parseDouble("450")),(int) (500),(int) (510),(int) (520),(int) (530),(int) (540))) {
case 0: this.state = 3; break;
case 1: this.state = 5; break;
case 2: this.state = 11; break;
case 3: this.state = 17; break;
case 4: this.state = 23; break;
case 5: this.state = 29; break;
case 6: this.state = 35; break;
case 7: this.state = 37; break;
case 8: this.state = 43; break;
case 9: this.state = 49; break;
case 10: this.state = 55; break;
case 11: this.state = 61; break;
case 12: this.state = 67; break;
case 13: this.state = 73; break;
case 14: this.state = 75; break;
case 15: this.state = 81; break;
case 16: this.state = 87; break;
case 17: this.state = 93; break;
case 18: this.state = 99; break;
case 19: this.state = 101; break;
case 20: this.state = 103; break;
case 21: this.state = 105; break;
case 22: this.state = 123; break;
case 23: this.state = 141; break;
case 24: this.state = 159; break;
case 25: this.state = 177; break;
case 26: this.state = 189; break;
case 27: this.state = 195; break;
case 28: this.state = 213; break;
case 29: this.state = 231; break;
case 30: this.state = 249; break;
case 31: this.state = 267; break;
}
if (true) break;

case 3:
this.state = 284;
// Each classbboxadele action builds and initializes a fresh object, so nothing carries over
// between taps.
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._getadeleinfo();
 if (true) break;

case 5:
this.state = 6;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
// Offers a single-choice list of parameter names; only a positive dialog response leads to the
// query.
_options = new com.nordalor.enyugta.glass.b4xlisttemplate();
_cdialog = new com.nordalor.enyugta.glass.b4xdialog();
_cdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
_cdialog._title = com.nordalor.enyugta.glass.starter._loc._localize("Válasszon BBOX paramétert:");
_options._initialize(mostCurrent.activityBA);
_options._options.Add((Object)("FiscaldayState"));
_options._options.Add((Object)("GetBatteryValidity"));
_options._options.Add((Object)("GetCashregisterCode"));
_options._options.Add((Object)("GetFirmwareValidity"));
_options._options.Add((Object)("GetLastClosureNumber"));
_options._options.Add((Object)("GetMaintenanceValidity"));
_options._options.Add((Object)("GetPrinterStatus"));
_options._options.Add((Object)("GetLastCommunicationDate"));
_options._options.Add((Object)("GetFiscalDate"));
_options._options.Add((Object)("GetDailyTotal"));
_options._options.Add((Object)("GetGrandTotal"));
_options._options.Add((Object)("GetFMZMax"));
_options._options.Add((Object)("GetFMZUsed"));
_options._options.Add((Object)("GetFMZAvailable"));
_options._options.Add((Object)("GetReceiptNumbers"));
_options._options.Add((Object)("GetInvoiceNumbers"));
_options._options.Add((Object)("GetCancelledReceipts"));
_options._options.Add((Object)("GetCancelledInvoices"));
_options._options.Add((Object)("GetCancelledVoids"));
_options._options.Add((Object)("GetCancelledRefunds"));
_options._options.Add((Object)("GetBlockedStatus"));
_options._options.Add((Object)("GetCashier"));
_options._options.Add((Object)("GetRegisterNumber"));
_options._options.Add((Object)("GetNextDayClosing"));
_options._options.Add((Object)("GetUSBMode"));
_options._allowmultiselection = Common.False;
_options._multiselectionminimum = (int) (1);
Common.WaitFor("complete", processBA, this, (Object)(_cdialog._showtemplate(_options,com.nordalor.enyugta.glass.starter._loc._localize("VÁLASZT"),"",com.nordalor.enyugta.glass.starter._loc._localize(com.nordalor.enyugta.glass.starter._loc._localize("MÉGSE")))));
this.state = 285;
return;
case 285:
this.state = 6;
_cresult = (Integer) result[0];
if (true) break;

case 6:
this.state = 9;
if (_cresult==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// The selected name is passed as is, and the text the query completes with is shown as "name:
// value".
Common.WaitFor("complete", processBA, this, (Object)(_bbox._getmiddlewareparameter(_options._selecteditem)));
this.state = 286;
return;
case 286:
this.state = 9;
_resmvr = (String) result[0];
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_options._selecteditem))+": "+Common.SmartStringFormatter("",(Object)(_resmvr))),BA.ObjectToCharSequence("BBOX INFO"));
 if (true) break;

case 9:
this.state = 284;
if (true) break;

case 11:
this.state = 12;
// _getosszeg returns -1 on cancel, and the >0 test at state 12 also skips 0, so only a positive
// amount opens the day.
Common.WaitFor("complete", processBA, this, (Object)(_getosszeg("Készpénz összege:")));
this.state = 287;
return;
case 287:
this.state = 12;
_osszeg = (Integer) result[0];
if (true) break;

case 12:
this.state = 15;
if (_osszeg>0) {
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._napnyitas(_osszeg);
 if (true) break;

case 15:
this.state = 284;
 if (true) break;

case 17:
this.state = 18;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
// _getpenzbeki lists the reasons held in the object's _payinmap and waits for the reason and
// amount.
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz be",_bbox._payinmap)));
this.state = 288;
return;
case 288:
this.state = 18;
_rmap = (Map) result[0];
if (true) break;

case 18:
this.state = 21;
// The map must have a reason and a positive numeric amount. {"jogcim": "a", "osszeg": "500"}
// passes, while the empty map returned on cancel or on invalid input fails the ContainsKey test.
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
// The amount is truncated to an int, so "500.7" is sent as 500.
_bbox._penzbe(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
 if (true) break;

case 21:
this.state = 284;
 if (true) break;

case 23:
this.state = 24;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz ki",_bbox._payoutmap)));
this.state = 289;
return;
case 289:
this.state = 24;
_rmap = (Map) result[0];
if (true) break;

case 24:
this.state = 27;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
_bbox._penzki(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
 if (true) break;

case 27:
this.state = 284;
 if (true) break;

case 29:
this.state = 30;
// Closing the day needs a positive answer in a Yes/No box with no cancel button; the answer
// arrives through msgbox_result.
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Biztosan lezárja a napot?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 290;
return;
case 290:
this.state = 30;
_xresult = (Integer) result[0];
if (true) break;

case 30:
this.state = 33;
if (_xresult==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._napzaras();
 if (true) break;

case 33:
this.state = 284;
 if (true) break;

// The report runs at once, without input or confirmation.
case 35:
this.state = 284;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._penztarjelentes();
 if (true) break;

// Asks for a day number and passes it to _nyugtalista only when it is positive.
case 37:
this.state = 38;
Common.WaitFor("complete", processBA, this, (Object)(_getosszeg("Zárásnap száma")));
this.state = 291;
return;
case 291:
this.state = 38;
_nap = (Integer) result[0];
if (true) break;

case 38:
this.state = 41;
if (_nap>0) {
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._nyugtalista(_nap);
 if (true) break;

case 41:
this.state = 284;
 if (true) break;

case 43:
this.state = 44;
// Asks for a receipt number as free text; an empty string, which is also what cancel returns,
// skips the copy.
Common.WaitFor("complete", processBA, this, (Object)(_getstring("Nyugta száma (9999/99999)")));
this.state = 292;
return;
case 292:
this.state = 44;
_rbsz = (String) result[0];
if (true) break;

case 44:
this.state = 47;
if (_rbsz.length()>0) {
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._copynyugta(_rbsz);
 if (true) break;

case 47:
this.state = 284;
 if (true) break;

// The _clptg branches call methods on the object initialized in _activity_create instead of
// building a new one.
case 49:
this.state = 50;
Common.WaitFor("complete", processBA, this, (Object)(_getosszeg("Készpénz összege:")));
this.state = 293;
return;
case 293:
this.state = 50;
_osszeg = (Integer) result[0];
if (true) break;

case 50:
this.state = 53;
if (_osszeg>0) {
this.state = 52;
}if (true) break;

case 52:
this.state = 53;
mostCurrent._clptg._samsnapnyitas(_osszeg);
 if (true) break;

case 53:
this.state = 284;
 if (true) break;

case 55:
this.state = 56;
// Unlike classbboxadele, _clptg supplies its reason map through the _payinmap() method.
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz be",mostCurrent._clptg._payinmap())));
this.state = 294;
return;
case 294:
this.state = 56;
_rmap = (Map) result[0];
if (true) break;

case 56:
this.state = 59;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 58;
}if (true) break;

case 58:
this.state = 59;
mostCurrent._clptg._samspenzbe(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
 if (true) break;

case 59:
this.state = 284;
 if (true) break;

case 61:
this.state = 62;
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz ki",mostCurrent._clptg._payoutmap())));
this.state = 295;
return;
case 295:
this.state = 62;
_rmap = (Map) result[0];
if (true) break;

case 62:
this.state = 65;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
mostCurrent._clptg._samspenzki(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
 if (true) break;

case 65:
this.state = 284;
 if (true) break;

case 67:
this.state = 68;
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Biztosan lezárja a napot?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 296;
return;
case 296:
this.state = 68;
_xresult = (Integer) result[0];
if (true) break;

case 68:
this.state = 71;
if (_xresult==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 70;
}if (true) break;

case 70:
this.state = 71;
mostCurrent._clptg._samsnapzaras();
 if (true) break;

case 71:
this.state = 284;
 if (true) break;

// This id only shows an info message.
case 73:
this.state = 284;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Ez a művelet még nincs megvalósítva!"),BA.ObjectToCharSequence("INFO"));
 if (true) break;

// Each classnyugia322 action builds a fresh object with the "ptg" prefix, the same prefix as
// _clptg, so both share the _ptg_error handler.
case 75:
this.state = 76;
Common.WaitFor("complete", processBA, this, (Object)(_getosszeg("Készpénz összege:")));
this.state = 297;
return;
case 297:
this.state = 76;
_osszeg = (Integer) result[0];
if (true) break;

case 76:
this.state = 79;
if (_osszeg>0) {
this.state = 78;
}if (true) break;

case 78:
this.state = 79;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek_2.getObject(),"ptg");
_nyugia._napnyitas(_osszeg);
 if (true) break;

case 79:
this.state = 284;
 if (true) break;

case 81:
this.state = 82;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek_2.getObject(),"ptg");
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz be",_nyugia._payinmap)));
this.state = 298;
return;
case 298:
this.state = 82;
_rmap = (Map) result[0];
if (true) break;

case 82:
this.state = 85;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 84;
}if (true) break;

case 84:
this.state = 85;
_nyugia._penzbe(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
 if (true) break;

case 85:
this.state = 284;
 if (true) break;

case 87:
this.state = 88;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek_2.getObject(),"ptg");
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz ki",_nyugia._payoutmap)));
this.state = 299;
return;
case 299:
this.state = 88;
_rmap = (Map) result[0];
if (true) break;

case 88:
this.state = 91;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 90;
}if (true) break;

case 90:
this.state = 91;
_nyugia._penzki(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
 if (true) break;

case 91:
this.state = 284;
 if (true) break;

case 93:
this.state = 94;
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Biztosan lezárja a napot?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 300;
return;
case 300:
this.state = 94;
_xresult = (Integer) result[0];
if (true) break;

case 94:
this.state = 97;
if (_xresult==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 96;
}if (true) break;

case 96:
this.state = 97;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek_2.getObject(),"ptg");
_nyugia._napzaras();
 if (true) break;

case 97:
this.state = 284;
 if (true) break;

case 99:
this.state = 284;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek_2.getObject(),"ptg");
_nyugia._penztarjelentes();
 if (true) break;

case 101:
this.state = 284;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek_2.getObject(),"ptg");
_nyugia._hwswinfo();
 if (true) break;

case 103:
this.state = 284;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek_2.getObject(),"ptg");
_nyugia._adougyinapinfo();
 if (true) break;

// The _cljotae branches first check _napell, passing false only for day opening (id 400) and true
// for the others; the _cldatecsqr branches use the same pattern.
case 105:
this.state = 106;
if (true) break;

case 106:
this.state = 111;
// A false result ends the action at state 108, which returns without a WaitFor, so nothing resumes
// this object afterwards.
if (!mostCurrent._cljotae._napell(Common.False)) {
this.state = 108;
}if (true) break;

case 108:
this.state = 111;
return;

case 111:
this.state = 112;
Common.WaitFor("complete", processBA, this, (Object)(_getosszeg("Készpénz összege:")));
this.state = 301;
return;
case 301:
this.state = 112;
_osszeg = (Integer) result[0];
if (true) break;

case 112:
this.state = 121;
if (_osszeg>0) {
this.state = 114;
}if (true) break;

case 114:
this.state = 115;
// Unlike the classbboxadele and _clptg calls, the _cljotae operations are awaited, and their
// Boolean result chooses between the success and failure messages.
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cljotae._napnyitas(_osszeg)));
this.state = 302;
return;
case 302:
this.state = 115;
_success = (Boolean) result[0];
if (true) break;

case 115:
this.state = 120;
if (_success) {
this.state = 117;
}else {
this.state = 119;
}if (true) break;

case 117:
this.state = 120;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nap nyitása sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 119:
this.state = 120;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nap nyitása sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 120:
this.state = 121;
 if (true) break;

case 121:
this.state = 284;
 if (true) break;

case 123:
this.state = 124;
if (true) break;

case 124:
this.state = 129;
if (!mostCurrent._cljotae._napell(Common.True)) {
this.state = 126;
}if (true) break;

case 126:
this.state = 129;
return;

case 129:
this.state = 130;
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz be",mostCurrent._cljotae._payinmap())));
this.state = 303;
return;
case 303:
this.state = 130;
_rmap = (Map) result[0];
if (true) break;

case 130:
this.state = 139;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 132;
}if (true) break;

case 132:
this.state = 133;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cljotae._penzbe(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))))));
this.state = 304;
return;
case 304:
this.state = 133;
_success = (Boolean) result[0];
if (true) break;

case 133:
this.state = 138;
if (_success) {
this.state = 135;
}else {
this.state = 137;
}if (true) break;

case 135:
this.state = 138;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Pénz befizetése sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 137:
this.state = 138;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Pénz befizetése sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 138:
this.state = 139;
 if (true) break;

case 139:
this.state = 284;
 if (true) break;

case 141:
this.state = 142;
if (true) break;

case 142:
this.state = 147;
if (!mostCurrent._cljotae._napell(Common.True)) {
this.state = 144;
}if (true) break;

case 144:
this.state = 147;
return;

case 147:
this.state = 148;
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz ki",mostCurrent._cljotae._payoutmap())));
this.state = 305;
return;
case 305:
this.state = 148;
_rmap = (Map) result[0];
if (true) break;

case 148:
this.state = 157;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 150;
}if (true) break;

case 150:
this.state = 151;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cljotae._penzki(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))))));
this.state = 306;
return;
case 306:
this.state = 151;
_success = (Boolean) result[0];
if (true) break;

case 151:
this.state = 156;
if (_success) {
this.state = 153;
}else {
this.state = 155;
}if (true) break;

case 153:
this.state = 156;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Pénz kivétele sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 155:
this.state = 156;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Pénz kivétele sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 156:
this.state = 157;
 if (true) break;

case 157:
this.state = 284;
 if (true) break;

case 159:
this.state = 160;
if (true) break;

case 160:
this.state = 165;
if (!mostCurrent._cljotae._napell(Common.True)) {
this.state = 162;
}if (true) break;

case 162:
this.state = 165;
return;

case 165:
this.state = 166;
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Biztosan lezárja a napot?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 307;
return;
case 307:
this.state = 166;
_xresult = (Integer) result[0];
if (true) break;

case 166:
this.state = 175;
if (_xresult==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 168;
}if (true) break;

case 168:
this.state = 169;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cljotae._napzaras()));
this.state = 308;
return;
case 308:
this.state = 169;
_success = (Boolean) result[0];
if (true) break;

case 169:
this.state = 174;
if (_success) {
this.state = 171;
}else {
this.state = 173;
}if (true) break;

case 171:
this.state = 174;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nap zárása sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 173:
this.state = 174;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nap zárása sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 174:
this.state = 175;
 if (true) break;

case 175:
this.state = 284;
 if (true) break;

case 177:
this.state = 178;
if (true) break;

case 178:
this.state = 183;
if (!mostCurrent._cljotae._napell(Common.True)) {
this.state = 180;
}if (true) break;

case 180:
this.state = 183;
return;

case 183:
this.state = 184;
if (true) break;

case 184:
this.state = 187;
// Id 440 also needs _getnyitottnap to be true; otherwise it shows a message and stops.
if (!mostCurrent._cljotae._getnyitottnap()) {
this.state = 186;
}if (true) break;

case 186:
this.state = 187;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Előbb nyissa meg a napot!"),BA.ObjectToCharSequence("INFO"));
return;

case 187:
this.state = 284;
// After the read completes, the message shows the value of _apanddaynumber.
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cljotae._readapandlastclosingday()));
this.state = 309;
return;
case 309:
this.state = 284;
_lm = (Boolean) result[0];
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("AP/Nap szám: "+Common.SmartStringFormatter("",(Object)(mostCurrent._cljotae._apanddaynumber()))),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 189:
this.state = 190;
// Id 450 shows the status with " - " for any missing key, so {"mode": "x", "nap": "nyitva"} lists
// x, nyitva and " - " for the receipt line. It then stores the open-day flag exactly as the resume
// state machine does.
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Ptg státusz lekérdezése..."));
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cljotae._ptgstat()));
this.state = 310;
return;
case 310:
this.state = 190;
_lmm = (Map) result[0];
_resp = "\nPtg mód: "+Common.SmartStringFormatter("",_lmm.GetDefault((Object)("mode"),(Object)(" - ")))+"\nNap    : "+Common.SmartStringFormatter("",_lmm.GetDefault((Object)("nap"),(Object)(" - ")))+"\nNyugta : "+Common.SmartStringFormatter("",_lmm.GetDefault((Object)("nyugta"),(Object)(" - ")))+"\n";
Common.ProgressDialogHide();
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Válasz: "+Common.SmartStringFormatter("",(Object)(_resp))),BA.ObjectToCharSequence("OK"));
 if (true) break;

// The map is shown before this test, so an empty map still produces a message with three " - "
// values, but the database is not touched.
case 190:
this.state = 193;
if (_lmm.getSize()>0) {
this.state = 192;
}if (true) break;

case 192:
this.state = 193;
_nyitva = BA.ObjectToString(BA.ObjectToString(_lmm.GetDefault((Object)("nap"),(Object)("zárva"))).equals("nyitva")?"I":"N");
com.nordalor.enyugta.glass.codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\tUPDATE `szallitot` SET \n\t\t\t\t\t\t\tptgnapnyitvain=?\n\t\t\t\t\t\t\tWHERE `id`=?",Common.ArrayToList(new Object[]{(Object)(_nyitva),(Object)(Integer.valueOf(com.nordalor.enyugta.glass.codebase._selceg.focegid))}));
 if (true) break;

case 193:
this.state = 284;
 if (true) break;

case 195:
this.state = 196;
if (true) break;

case 196:
this.state = 201;
if (!mostCurrent._cldatecsqr._napell(Common.False)) {
this.state = 198;
}if (true) break;

case 198:
this.state = 201;
return;

case 201:
this.state = 202;
Common.WaitFor("complete", processBA, this, (Object)(_getosszeg("Készpénz összege:")));
this.state = 311;
return;
case 311:
this.state = 202;
_osszeg = (Integer) result[0];
if (true) break;

case 202:
this.state = 211;
if (_osszeg>0) {
this.state = 204;
}if (true) break;

case 204:
this.state = 205;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cldatecsqr._napnyitas(_osszeg)));
this.state = 312;
return;
case 312:
this.state = 205;
_success = (Boolean) result[0];
if (true) break;

case 205:
this.state = 210;
if (_success) {
this.state = 207;
}else {
this.state = 209;
}if (true) break;

case 207:
this.state = 210;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nap nyitása sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 209:
this.state = 210;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nap nyitása sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 210:
this.state = 211;
 if (true) break;

case 211:
this.state = 284;
 if (true) break;

case 213:
this.state = 214;
if (true) break;

case 214:
this.state = 219;
if (!mostCurrent._cldatecsqr._napell(Common.True)) {
this.state = 216;
}if (true) break;

case 216:
this.state = 219;
return;

case 219:
this.state = 220;
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz be",mostCurrent._cldatecsqr._payinmap())));
this.state = 313;
return;
case 313:
this.state = 220;
_rmap = (Map) result[0];
if (true) break;

case 220:
this.state = 229;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 222;
}if (true) break;

case 222:
this.state = 223;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cldatecsqr._penzbe(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))))));
this.state = 314;
return;
case 314:
this.state = 223;
_success = (Boolean) result[0];
if (true) break;

case 223:
this.state = 228;
if (_success) {
this.state = 225;
}else {
this.state = 227;
}if (true) break;

case 225:
this.state = 228;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Pénz befizetése sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 227:
this.state = 228;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Pénz befizetése sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 228:
this.state = 229;
 if (true) break;

case 229:
this.state = 284;
 if (true) break;

case 231:
this.state = 232;
if (true) break;

case 232:
this.state = 237;
if (!mostCurrent._cldatecsqr._napell(Common.True)) {
this.state = 234;
}if (true) break;

case 234:
this.state = 237;
return;

case 237:
this.state = 238;
Common.WaitFor("complete", processBA, this, (Object)(_getpenzbeki("Pénz ki",mostCurrent._cldatecsqr._payoutmap())));
this.state = 315;
return;
case 315:
this.state = 238;
_rmap = (Map) result[0];
if (true) break;

case 238:
this.state = 247;
if (_rmap.ContainsKey((Object)("jogcim")) && Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg")))) && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) {
this.state = 240;
}if (true) break;

case 240:
this.state = 241;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cldatecsqr._penzki(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int) (BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))))));
this.state = 316;
return;
case 316:
this.state = 241;
_success = (Boolean) result[0];
if (true) break;

case 241:
this.state = 246;
if (_success) {
this.state = 243;
}else {
this.state = 245;
}if (true) break;

case 243:
this.state = 246;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Pénz kivétele sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 245:
this.state = 246;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Pénz kivétele sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 246:
this.state = 247;
 if (true) break;

case 247:
this.state = 284;
 if (true) break;

case 249:
this.state = 250;
if (true) break;

case 250:
this.state = 255;
if (!mostCurrent._cldatecsqr._napell(Common.True)) {
this.state = 252;
}if (true) break;

case 252:
this.state = 255;
return;

case 255:
this.state = 256;
// This branch uses _sf2 and _xresult2 instead of _sf and _xresult, but its steps are the same as
// the other day-closing confirmations.
_sf2 = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Biztosan lezárja a napot?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, _sf2);
this.state = 317;
return;
case 317:
this.state = 256;
_xresult2 = (Integer) result[0];
if (true) break;

case 256:
this.state = 265;
if (_xresult2==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 258;
}if (true) break;

case 258:
this.state = 259;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cldatecsqr._napzaras()));
this.state = 318;
return;
case 318:
this.state = 259;
_success = (Boolean) result[0];
if (true) break;

case 259:
this.state = 264;
if (_success) {
this.state = 261;
}else {
this.state = 263;
}if (true) break;

case 261:
this.state = 264;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nap zárása sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 263:
this.state = 264;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nap zárása sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 264:
this.state = 265;
 if (true) break;

case 265:
this.state = 284;
 if (true) break;

case 267:
this.state = 268;
if (true) break;

case 268:
this.state = 273;
if (!mostCurrent._cldatecsqr._napell(Common.True)) {
this.state = 270;
}if (true) break;

case 270:
this.state = 273;
return;

case 273:
this.state = 274;
// Asks for a document number as text and prints only when it is not empty; cancel returns an empty
// string.
Common.WaitFor("complete", processBA, this, (Object)(_getstring("Bizonylat szám (BSZ):")));
this.state = 319;
return;
case 319:
this.state = 274;
_rbsz = (String) result[0];
if (true) break;

case 274:
this.state = 283;
if (_rbsz.length()>0) {
this.state = 276;
}if (true) break;

case 276:
this.state = 277;
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._cldatecsqr._bizprint(_rbsz)));
this.state = 320;
return;
case 320:
this.state = 277;
_success = (Boolean) result[0];
if (true) break;

case 277:
this.state = 282;
if (_success) {
this.state = 279;
}else {
this.state = 281;
}if (true) break;

case 279:
this.state = 282;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nyugta nyomtatás sikeres"),BA.ObjectToCharSequence("OK"));
 if (true) break;

case 281:
this.state = 282;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nyugta nyomtatás sikertelen"),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 282:
this.state = 283;
 if (true) break;

case 283:
this.state = 284;
 if (true) break;

// Every action's last state leads here and ends the sub. No value is returned, since _domenu is
// not awaited.
case 284:
this.state = -1;
 if (true) break;
}
}
}
}
/**
 * Creates the number dialog sub and runs it up to its first wait. It returns a wrapper that
 * callers wait on with "complete" to receive the integer.
 */
public static Common.ResumableSubWrapper  _getosszeg(String _cimke) throws Exception{
ResumableSub_getOsszeg rsub = new ResumableSub_getOsszeg(null,_cimke);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Asks for a number; returns it, or -1 when the dialog is cancelled.
public static class ResumableSub_getOsszeg extends BA.ResumableSub {
public ResumableSub_getOsszeg(com.nordalor.enyugta.glass.ptgmuveletek_2 parent,String _cimke) {
this.parent = parent;
this._cimke = _cimke;
}
com.nordalor.enyugta.glass.ptgmuveletek_2 parent;
String _cimke;
com.nordalor.enyugta.glass.b4xdialog _dialog = null;
com.nordalor.enyugta.glass.b4xinputtemplate _input = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_dialog = new com.nordalor.enyugta.glass.b4xdialog();
_input = new com.nordalor.enyugta.glass.b4xinputtemplate();
_input._initialize(mostCurrent.activityBA);
_input._lbltitle.setLeft((int) (0));
_input._lbltitle.setText(BA.ObjectToCharSequence(_cimke));
_input._lbltitle.setTextColor(B4XViewWrapper.XUI.Color_White);
_input._lbltitle.setTextSize((float) (14));
// The two flags passed to _configurefornumbers are true and false.
_input._configurefornumbers(Common.True,Common.False);
_input._text = "";
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
_dialog._title = "Adja meg a kért adatot:";
_input._textfield1.setTextColor(B4XViewWrapper.XUI.Color_White);
_input._textfield1.setHeight(Common.DipToCurrent((int) (50)));
_input._textfield1.setTextSize((float) (25));
// The field starts empty, so selecting all has nothing to highlight until text is typed.
_input._textfield1.SelectAll();
_input._textfield1.SetTextAlignment("CENTER","CENTER");
Common.WaitFor("complete", processBA, this, (Object)(_dialog._showtemplate(_input,"OK","",com.nordalor.enyugta.glass.starter._loc._localize("MÉGSE"))));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 6;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The entered text is parsed as a double and truncated, so "1500" gives 1500 and "99.9" gives 99.
Common.ReturnFromResumableSub(this,(int)(Double.parseDouble(_input._text)));
return;

case 5:
this.state = 6;
// Cancel gives -1, and every caller in _domenu acts only on values above 0.
Common.ReturnFromResumableSub(this,-1);
return;

case 6:
this.state = -1;
 if (true) break;

            }
        }
    }
}
/**
 * Creates the reason-and-amount dialog sub and runs it up to its first wait. Callers wait on
 * "complete" for the resulting map.
 */
public static Common.ResumableSubWrapper  _getpenzbeki(String _cimke,Map _valasztasimap) throws Exception{
ResumableSub_getPenzBeKi rsub = new ResumableSub_getPenzBeKi(null,_cimke,_valasztasimap);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Asks for a reason and an amount; returns a map with "jogcim" and "osszeg", or an empty map.
public static class ResumableSub_getPenzBeKi extends BA.ResumableSub {
public ResumableSub_getPenzBeKi(com.nordalor.enyugta.glass.ptgmuveletek_2 parent,String _cimke,Map _valasztasimap) {
this.parent = parent;
this._cimke = _cimke;
this._valasztasimap = _valasztasimap;
}
com.nordalor.enyugta.glass.ptgmuveletek_2 parent;
String _cimke;
Map _valasztasimap;
com.nordalor.enyugta.glass.b4xdialog _dialog = null;
B4XViewWrapper _p = null;
BA.IterableList group4;
int index4;
int groupLen4;
String _value = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_dialog = new com.nordalor.enyugta.glass.b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
com.nordalor.enyugta.glass.codebase._setlightdialog(mostCurrent.activityBA,_dialog);
_dialog._title = _cimke;
_p = new B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(processBA,"");
// The panel is 75% of the screen width and 300 dip high, so a 1080-pixel-wide screen gives an
// 810-pixel-wide panel.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.PerXToCurrent((float) (75),mostCurrent.activityBA),Common.DipToCurrent((int) (300)));
_p.LoadLayout("BBOXpenzBeKi",mostCurrent.activityBA);
// The spinner is a shared field, so it is cleared each time to drop items left from the previous
// dialog.
mostCurrent._spnpenzbeki.Clear();
mostCurrent._spnpenzbeki.setDropdownBackgroundColor(Common.Colors.LightGray);
// The prompt occupies index 0, so each real reason sits one place after its position in the map.
mostCurrent._spnpenzbeki.Add("Válassza ki a pénzmozgás okát!");
if (true) break;

case 1:
this.state = 4;
// Loops over the map's values: state 15 tests the index, state 3 adds the value and state 16
// increments the index.
group4 = _valasztasimap.Values();
index4 = 0;
groupLen4 = group4.getSize();
this.state = 15;
if (true) break;

case 3:
this.state = 16;
mostCurrent._spnpenzbeki.Add(_value);
 if (true) break;

case 16:
this.state = 15;
index4++;
if (true) break;

case 15:
this.state = 4;
if (index4 < groupLen4) {
this.state = 3;
_value = BA.ObjectToString(group4.Get(index4));}
if (true) break;

case 4:
this.state = 5;
// Localizes the texts of the loaded panel before it is shown.
com.nordalor.enyugta.glass.starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.getObject()))));
_dialog._putattop = Common.True;
Common.WaitFor("complete", processBA, this, (Object)(_dialog._showcustom(_p,"OK","",com.nordalor.enyugta.glass.starter._loc._localize("MÉGSE"))));
this.state = 17;
return;
case 17:
this.state = 5;
_result = (Integer) result[0];
if (true) break;

case 5:
this.state = 14;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 13;
// Needs a positive numeric amount and a real reason, meaning a selected index above the prompt at
// 0.
if (Common.IsNumber(mostCurrent._edtpenzbeki.getText()) && Double.parseDouble(mostCurrent._edtpenzbeki.getText())>0 && mostCurrent._spnpenzbeki.getSelectedIndex()>0) {
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
// Selected index 2 returns the key at 1, the map's second key. The amount is returned as the text
// that was typed, and the callers check it again.
Common.ReturnFromResumableSub(this,Common.createMap(new Object[]{(Object)("jogcim"),(Object)(_valasztasimap.GetKeyAt(mostCurrent._spnpenzbeki.getSelectedIndex()-1)),(Object)("osszeg"),(Object)(mostCurrent._edtpenzbeki.getText())}));
return;

case 12:
this.state = 13;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(com.nordalor.enyugta.glass.starter._loc._localize("Jogcímet és összeget is töltse ki!")),BA.ObjectToCharSequence("HIBA"));
// Invalid input shows an error and still returns an empty map, so the caller does nothing.
Common.ReturnFromResumableSub(this,Common.createMap(new Object[0]));
return;

case 13:
this.state = 14;
 if (true) break;

case 14:
this.state = -1;
// Cancel reaches this state and also returns an empty map.
Common.ReturnFromResumableSub(this,Common.createMap(new Object[0]));
return;

            }
        }
    }
}
/**
 * Creates the text dialog sub and runs it up to its first wait. Callers wait on "complete" for the
 * string.
 */
public static Common.ResumableSubWrapper  _getstring(String _cimke) throws Exception{
ResumableSub_getString rsub = new ResumableSub_getString(null,_cimke);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Asks for a text; returns it, or an empty string when the dialog is cancelled.
public static class ResumableSub_getString extends BA.ResumableSub {
public ResumableSub_getString(com.nordalor.enyugta.glass.ptgmuveletek_2 parent,String _cimke) {
this.parent = parent;
this._cimke = _cimke;
}
com.nordalor.enyugta.glass.ptgmuveletek_2 parent;
String _cimke;
com.nordalor.enyugta.glass.b4xdialog _dialog = null;
com.nordalor.enyugta.glass.b4xinputtemplate _input = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_dialog = new com.nordalor.enyugta.glass.b4xdialog();
_input = new com.nordalor.enyugta.glass.b4xinputtemplate();
_input._initialize(mostCurrent.activityBA);
_input._lbltitle.setText(BA.ObjectToCharSequence(_cimke));
_input._lbltitle.setTextColor(B4XViewWrapper.XUI.Color_White);
_input._lbltitle.setTextSize((float) (14));
_input._text = "";
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
_dialog._title = "Adja meg a kért adatot:";
_input._textfield1.setTextColor(B4XViewWrapper.XUI.Color_White);
_input._textfield1.setHeight(Common.DipToCurrent((int) (50)));
_input._textfield1.setTextSize((float) (25));
_input._textfield1.SelectAll();
_input._textfield1.SetTextAlignment("CENTER","CENTER");
Common.WaitFor("complete", processBA, this, (Object)(_dialog._showtemplate(_input,"OK","",com.nordalor.enyugta.glass.starter._loc._localize("MÉGSE"))));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 6;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// Returns the text as typed, without trimming, so a single space counts as non-empty for the
// length checks in _domenu.
Common.ReturnFromResumableSub(this,_input._text);
return;

case 5:
this.state = 6;
Common.ReturnFromResumableSub(this,"");
return;

case 6:
this.state = -1;
 if (true) break;

            }
        }
    }
}
/**
 * Creates new, uninitialized instances for each activity instance. _activity_create initializes
 * only the matching register object, and the IsInitialized checks in pause and resume rely on the
 * rest staying uninitialized.
 */
public static String  _globals() throws Exception{
mostCurrent._spnpenzbeki = new SpinnerWrapper();
mostCurrent._edtpenzbeki = new EditTextWrapper();
mostCurrent._clptg = new com.nordalor.enyugta.glass.classptg();
mostCurrent._cljotae = new com.nordalor.enyugta.glass.classjotae();
mostCurrent._cldatecsqr = new com.nordalor.enyugta.glass.classdatecsqr();
mostCurrent._btnvissza = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._tilemenu = new com.nordalor.enyugta.glass.classtilemenu();
return "";
}
/**
 * Hides the progress dialog first, in case the error arrives while the status query started at
 * state 13 or 189 is showing it.
 */
public static String  _jotae_error(String _serr) throws Exception{
Common.ProgressDialogHide();
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_serr),BA.ObjectToCharSequence("Jota E - HIBA"));
return "";
}
/**
 * Creates the XUI helper and the object that supplies register type names, which _activity_create
 * initializes before its first switch.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_csp = new com.nordalor.enyugta.glass.classsupportedptgs();
return "";
}
/**
 * Handles error events raised with the "ptg" prefix, which both _clptg and the classnyugia322
 * objects are initialized with.
 */
public static String  _ptg_error(String _serr) throws Exception{
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_serr),BA.ObjectToCharSequence("HIBA"));
return "";
}
/**
 * The tag is ignored; only the menu id is passed on to _domenu.
 */
public static String  _tilemenu_itemclick(String _tag,int _menuid) throws Exception{
_domenu(_menuid);
return "";
}

/**
 * Empty handlers named after the "complete" and "msgbox_result" events that the WaitFor calls in
 * this file wait on.
 */
public static void _complete(boolean _cres) throws Exception{}
public static void _msgbox_result(int _xresult) throws Exception{}
}
