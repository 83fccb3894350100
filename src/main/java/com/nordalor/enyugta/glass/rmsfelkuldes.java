/*
 * Hosts a screen that runs a repeating upload loop through `mostCurrent._starter._crms` and shows
 * each report as a coloured row in a custom list view. The lifecycle methods build one `BA` per
 * process and one per laid-out instance, and wait until the root layout has a nonzero width. They
 * then raise `activity_create` and `activity_resume`, and forward keys, menus, permissions and
 * results as events or hooks. `btnInditas` sets `_allapot` to 1 and requests a summary.
 * `_ntak_stat` then reads `_sendstat` and `_allapot` to request a check (state 2), request the
 * next summary (state 1), retry after a reconnect, or stop at state 0. Text written through
 * `_logp` collects in `_logsb` and is saved through `_codebase._savtxterror` before a new run and
 * on pause. `btnTomorites` offers three maintenance choices, each calling `_compressntakrms` and
 * showing the returned ratio.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class rmsfelkuldes extends Activity implements B4AActivity{
	/**
	 * The live instance. Every static event method reaches views and helpers through it.
	 * `onCreate` and `onResume` set it, and `onPause` clears it unless `dontPause` is true, so it
	 * can be null between a pause and the next resume.
	 */
	public static rmsfelkuldes mostCurrent;
	/**
	 * Set to true once `WaitForLayout` has seen a measured layout. `onCreate` resets it, so each
	 * new instance waits for its own layout before raising create events.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as the `firsttime` argument to `activity_create`. It is cleared after the first
	 * create in the process, so a recreated screen receives false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process by the first `onCreate` and shared by later instances. It
	 * dispatches events by sub name and tracks whether the activity counts as paused.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weakly holds an instance that paused without finishing. A later `onCreate` finishes it if it
     * still exists and is not the new instance. `onDestroy` clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, `onPause` still raises `activity_pause` but keeps `mostCurrent` set and does not
     * mark the process `BA` as paused.
     */
    public static boolean dontPause;
    /**
     * Upload mode passed to `_sendosszesito`. The start click sets it to 1 when the checkbox is
     * ticked and to 0 otherwise. `_process_globals` presets it to 1.
     */
    public static int _felkuldestipus = 0;
    /**
     * Caches whether an `activity_keypress` sub exists. It stays null until the first key press,
     * then the lookup is not repeated. The next field does the same for `activity_keyup`.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	public Common __c = null;
/**
 * Loop state read by `_ntak_stat`: 0 idle or stopped, 1 a summary was requested, 2 a check was
 * requested. Both buttons are enabled only while it is 0.
 */
public static int _allapot = 0;
/**
 * Counts reconnect statuses received in a row. It is shown in the status label and reset to 0 when
 * a sent status arrives.
 */
public static int _csatl = 0;
public customlistview _customlistview1 = null;
public B4XViewWrapper.XUI _xui = null;
public swiftbutton _btnvissza = null;
public LabelWrapper _lblhead = null;
/**
 * Collects every `_logp` line of the current screen. It is written to the error log by
 * `_activity_pause` and by the start click when it is not empty.
 */
public StringBuilderWrapper _logsb = null;
public swiftbutton _btntomorites = null;
public swiftbutton _btninditas = null;
public LabelWrapper _lblstatus = null;
public CompoundButtonWrapper.CheckBoxWrapper _chkhibasatis = null;
/**
 * Messages of accepted sent statuses, in arrival order. `_ntak_stat` compares its last two entries
 * to decide whether to stop. The start click empties it.
 */
public List _allapotlista = null;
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
public com.nordalor.enyugta.glass.ptgmuveletek_2 _ptgmuveletek_2 = null;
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
	 * Invokes `initializeProcessGlobals` on the package's `main` class by reflection, building the
	 * class name from the application package. Any lookup or invocation failure is rethrown
	 * wrapped in a `RuntimeException`.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before anything else so that `WaitForLayout` and the guards in `afterFirstLayout`
		// and `onPause` see this instance as current.
		mostCurrent = this;
        // The first instance in the process creates the shared `BA`, loads its sub table and
        // records the display density. Later instances instead finish a still-alive earlier
        // instance, so at most one stays open.
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.rmsfelkuldes");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (rmsfelkuldes).");
				p.finish();
			}
		}
        // Counts as paused until `afterFirstLayout` or a `ResumeMessage` clears the flag, so
        // events are not treated as reaching a resumed screen during creation.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Window features must be requested before `setContentView`. Both flags are compile-time
        // constants, so here the title bar is always removed and full screen is always set.
        if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen)
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Drops the reference to the previous instance's activity `BA`. `afterFirstLayout` stores
		// a new one once this layout is ready.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The `WaitForLayout` runnable is also handed to the starter helper. Polling is posted
        // here, 5 ms later, only when the helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the current instance's root layout has a nonzero width, then pins the
	 * layout params to the measured size and runs `afterFirstLayout` once. It exits without
	 * rescheduling if the flag is already set or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params, so that percentage
			// sizes used in `_addpwt` resolve against a fixed size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after measurement. It builds the activity `BA` and wrapper, then
	 * raises the globals and create events, then a resume. If another instance became current in
	 * the meantime, it returns before creating anything.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.rmsfelkuldes");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views created by this instance's layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode: raises `SHELL` on the first create and `CREATE` with the `BA`
        // objects, then rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.rmsfelkuldes", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals and then instance globals are set up before `activity_create`. Otherwise
        // `_activity_create` would find null fields such as `_logsb` and `_customlistview1`.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (rmsfelkuldes) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because `activity_create` can run long enough for another instance to take
		// over. In that case this one must not raise resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (rmsfelkuldes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Invoked by reflection so the menu is rebuilt from items added during `activity_create`.
        // A failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

        @Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button, through reflection, only when a handler for the
            // home click exists.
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
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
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
 public boolean onOptionsItemSelected(MenuItem item) {
    // A tap on the home button is consumed and raised as `activity_actionbarhomeclick`. Other
    // items fall through to the platform, since entries added above handle clicks through their
    // own listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true so the menu is shown, whatever the hook does.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when a sub exists, checked on every focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises `<eventName>_click` on the UI path, with the item title as sender, and always reports
	 * the click as handled.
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
     * The class object registered as the `_crms` callback and checked by `IsPaused` in
     * `_ntak_stat`.
     */
    public static Class<?> getObject() {
		return rmsfelkuldes.class;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 and newer the back key is always consumed and handled in a posted
			// runnable. Other keys are handled immediately and fall through to the platform only
			// when the sub returns false.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
			
		}
        return super.onKeyDown(keyCode, event);
	}
	/**
	 * Calls `activity_keypress` with the key code. A null or true result consumes the key. A false
	 * result for back finishes the activity. A false result for any other key returns false.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same order as `onKeyDown`: hook first, then a cached sub lookup. A null or true result
		// from `activity_keyup` consumes the key.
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
		// Replaces the stored intent, so later `getIntent` calls return this one rather than the
		// launch intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
        }
    @Override 	
	public void onPause() {
		super.onPause();
        // Returns early when pause comes before `afterFirstLayout` has built the wrapper, or when
        // this instance was already replaced. In both cases no pause event is raised.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (rmsfelkuldes) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else {
            BA.LogInfo("** Activity (rmsfelkuldes) Pause event (activity is not paused). **");
        }
		if (mostCurrent != null)
	        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered. A later `onCreate` can then finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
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
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and acts only if it is still `mostCurrent` when run. A message
     * queued for an instance that has since paused or been replaced does nothing.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            rmsfelkuldes current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (rmsfelkuldes) Resume **");
		    if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Lets the process `BA` deliver the result to whatever started the activity. The hook
		// receives only the two codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises `globals`, which runs `_globals` below and creates fresh wrappers for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode, 
    String[] permissions, int[] grantResults) {
    // Raises one `activity_permissionresult` per permission, pairing each name with
    // `grantResults[i] == 0`, which is `PERMISSION_GRANTED`. The arrays are assumed to have equal
    // length.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
            
}

/**
 * Loads and localizes the layout, then applies the form colour. It resets the log builder and
 * status list, registers this class as the `_crms` callback, and adds two magenta header rows. The
 * first row's wording depends on `_myposprodkey()`.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("rmsfelkuldes",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
Common.LogImpl("6138280965","Loadlayout rmsfelkuldes",0);
mostCurrent._logsb.Initialize();
mostCurrent._starter._crms._setcallback(rmsfelkuldes.getObject());
mostCurrent._allapotlista.Initialize();
mostCurrent._customlistview1._clear();
mostCurrent._customlistview1._add(_addpwt("Adatok küldése "+Common.SmartStringFormatter("",(Object)((mostCurrent._starter._cljog._myposprodkey()) ? ("az ÉLES") : ("a TESZT")))+" NTAK felületre.\n",Common.Colors.Magenta),(int) (0));
mostCurrent._customlistview1._add(_addpwt("Összesítőt visszamenőleg max. 14 hónappal ezelőttig küldhet fel!\n",Common.Colors.Magenta),(int) (0));
return "";
}
/**
 * Saves the log only when it has content, then always finishes. `_btnvissza_click` reuses this
 * path.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (mostCurrent._logsb.getLength()>0) { 
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"NTAKFELTÖLTÉS",mostCurrent._logsb.ToString());
 };
mostCurrent._activity.Finish();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Builds one list row: a panel whose background is `_textcolor`, containing a black bold size-20
 * label. The label height is measured for `_s` at full width, and the panel height is that height
 * plus 10 dip. For example, a label measuring 60 px on a density 1 screen gives a 70 px row. The
 * row width is 100% of the activity width.
 */
public static B4XViewWrapper  _addpwt(String _s,int _textcolor) throws Exception{
B4XViewWrapper _p = null;
B4XViewWrapper _lblpwt = null;
LabelWrapper _l = null;
_p = new B4XViewWrapper();
_p = mostCurrent._xui.CreatePanel(processBA,"p");
_p.setColor(_textcolor);
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (50)));
_lblpwt = new B4XViewWrapper();
_l = new LabelWrapper();
_l.Initialize(mostCurrent.activityBA,"");
_lblpwt = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (View)(_l.getObject())));
_lblpwt.setFont(mostCurrent._xui.CreateDefaultBoldFont((float) (20)));
_lblpwt.setTextColor(Common.Colors.Black);
_lblpwt.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (50)));
_lblpwt.setHeight(new StringUtils().MeasureMultilineTextHeight((TextView)(_lblpwt.getObject()),BA.ObjectToCharSequence(_s)));
_lblpwt.setText(BA.ObjectToCharSequence(_s));
_p.AddView((View)(_lblpwt.getObject()),Common.DipToCurrent((int) (5)),Common.DipToCurrent((int) (5)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_lblpwt.getHeight());
_p.setHeight((int) (_lblpwt.getHeight()+Common.DipToCurrent((int) (10))));
return _p;
}
/**
 * The resumable sub is built with a null parent. All access goes through the static `mostCurrent`,
 * which Java resolves without dereferencing the reference.
 */
public static void  _btninditas_click() throws Exception{
ResumableSub_btnInditas_Click rsub = new ResumableSub_btnInditas_Click(null);
rsub.resume(processBA, null);
}
/**
 * Runs the start click as a state machine. Each `resume` call continues from `state`, and -1 ends
 * it. States 1 and 3 save a pending log. State 4 clears the list and yields once. State 5 sets up
 * and sends the first summary request.
 */
public static class ResumableSub_btnInditas_Click extends BA.ResumableSub {
public ResumableSub_btnInditas_Click(com.nordalor.enyugta.glass.rmsfelkuldes parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.rmsfelkuldes parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (parent.mostCurrent._logsb.getLength()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._codebase._savtxterror(parent.mostCurrent.activityBA,"NTAKFELTÖLTÉS",parent.mostCurrent._logsb.ToString());
 if (true) break;

case 4:
this.state = -1;
parent.mostCurrent._customlistview1._clear();
// `Sleep(0)` yields to the message loop so the cleared list is drawn, then resumes at state 5.
Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
this.state = 5;
return;
case 5:
this.state = -1;
parent.mostCurrent._customlistview1._refresh();
// A ticked checkbox selects mode 1, otherwise mode 0. The value is reused for every later
// `_sendosszesito` call in this run.
_felkuldestipus = (parent.mostCurrent._chkhibasatis.getChecked()) ? 1 : 0;
// Both buttons stay disabled until `_ntak_stat` returns `_allapot` to 0.
parent.mostCurrent._btntomorites._mbase.setEnabled(Common.False);
parent.mostCurrent._btninditas._mbase.setEnabled(Common.False);
parent.mostCurrent._allapotlista.Clear();
_logp("Összesítő küldés első indítása. "+Common.SmartStringFormatter("",(Object)((_felkuldestipus==1) ? ("Hibásat is felküldi") : ("Normál küldés")))+"");
parent.mostCurrent._starter._crms._setautoell(Common.False);
// Set before sending, so the first sent status is treated as a reply to a summary request and
// triggers a check.
_allapot = (int) (1);
parent.mostCurrent._starter._crms._sendosszesito(_felkuldestipus);
 if (true) break;

    }
}
}
}
public static void  _btntomorites_click() throws Exception{
ResumableSub_btnTomorites_Click rsub = new ResumableSub_btnTomorites_Click(null);
rsub.resume(processBA, null);
}
/**
 * Runs the maintenance dialog as a state machine. State 0 shows the list dialog, and state 25
 * stores its result. States 6–10, 12–16 and 18–22 hold the three branches. Each branch confirms,
 * shows a progress dialog, runs `_compressntakrms`, and reports the ratio.
 */
public static class ResumableSub_btnTomorites_Click extends BA.ResumableSub {
public ResumableSub_btnTomorites_Click(com.nordalor.enyugta.glass.rmsfelkuldes parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.rmsfelkuldes parent;
int _result = 0;
int _cresult = 0;
double _ratio = 0;
b4xlisttemplate _options = null;
b4xdialog _cdialog = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_options = new b4xlisttemplate();
_cdialog = new b4xdialog();
_cdialog._initialize(parent.mostCurrent.activityBA,(B4XViewWrapper)AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (View)(parent.mostCurrent._activity.getObject())));
_cdialog._title = "NTAK karbantartó műveletek";
_options._initialize(parent.mostCurrent.activityBA);
_options._options.Add((Object)("NTAK napló tömörítése"));
_options._options.Add((Object)("30 napnál régebbi NTAK napló ürítése"));
_options._options.Add((Object)("NTAK napló nem hasznlát bejegyzéseinek törlése"));
// Exactly one option must be chosen, so `_selecteditem` holds a single entry.
_options._allowmultiselection = Common.False;
_options._multiselectionminimum = (int) (1);
// Suspends until the dialog's `complete` event, then resumes at state 25 with the response in
// `result[0]`.
Common.WaitFor("complete", processBA, this, _cdialog._showtemplate(_options,"VÁLASZT","",parent.mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 25;
return;
case 25:
this.state = 1;
_cresult = (int) (result[0]);
if (true) break;

case 1:
this.state = 24;
// Any response other than positive jumps to state 24 and ends without doing anything.
if (_cresult==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 23;
// Maps the chosen text back to its position: 0, 1 or 2 picks a branch. Any other index leaves the
// state at 23, which ends the routine.
switch (BA.switchObjectToInt(_options._options.IndexOf(_options._selecteditem),(Object)(0),(Object)(1),(Object)(2))) {
case 0: {
this.state = 6;
if (true) break;
}
case 1: {
this.state = 12;
if (true) break;
}
case 2: {
this.state = 18;
if (true) break;
}
}
if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._xui.Msgbox2Async(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Indulhat az NTAK napló tömörítése?")),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 26;
return;
case 26:
this.state = 7;
_result = (int) (result[0]);
if (true) break;

case 7:
this.state = 10;
// Only a positive answer runs the operation. "Nem" or a dismissed box skips to state 10.
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("A művelet folyamatban...")),Common.False);
// Yields once so the progress dialog appears before `_compressntakrms` blocks the UI thread.
Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
this.state = 27;
return;
case 27:
this.state = 10;
_ratio = parent.mostCurrent._codebase._compressntakrms(parent.mostCurrent.activityBA,Common.False);
Common.ProgressDialogHide();
// The ratio is formatted with `"1.2"`, so 12.3456 is shown as `12.35%`. The routine then waits for
// the box to close before ending.
parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("NTAK napló tömörítése kész.")+" "+Common.SmartStringFormatter("1.2",(double)(_ratio))+"%"),BA.ObjectToCharSequence("INFO"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 28;
return;
case 28:
this.state = 10;
 if (true) break;

case 10:
this.state = 23;
 if (true) break;

case 12:
this.state = 13;
parent.mostCurrent._xui.Msgbox2Async(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Indulhat a 30 napnál régebbi NTAK napló ürítése?")),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 13;
_result = (int) (result[0]);
if (true) break;

case 13:
this.state = 16;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("A művelet folyamatban...")),Common.False);
Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
this.state = 30;
return;
case 30:
this.state = 16;
// The second option calls `_compressntakrms` with True. The first and third options both pass
// False.
_ratio = parent.mostCurrent._codebase._compressntakrms(parent.mostCurrent.activityBA,Common.True);
Common.ProgressDialogHide();
parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("NTAK napló ürítése kész. ")+" "+Common.SmartStringFormatter("1.2",(double)(_ratio))+"%"),BA.ObjectToCharSequence("INFO"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 31;
return;
case 31:
this.state = 16;
 if (true) break;

case 16:
this.state = 23;
 if (true) break;

case 18:
this.state = 19;
parent.mostCurrent._xui.Msgbox2Async(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Indulhat a művelet?")),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 32;
return;
case 32:
this.state = 19;
_result = (int) (result[0]);
if (true) break;

case 19:
this.state = 22;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("A művelet folyamatban...")),Common.False);
Common.Sleep(parent.mostCurrent.activityBA,this,(int) (0));
this.state = 33;
return;
case 33:
this.state = 22;
_ratio = parent.mostCurrent._codebase._compressntakrms(parent.mostCurrent.activityBA,Common.False);
Common.ProgressDialogHide();
parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("NTAK napló ürítése kész. ")+" "+Common.SmartStringFormatter("1.2",(double)(_ratio))+"%"),BA.ObjectToCharSequence("INFO"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 34;
return;
case 34:
this.state = 22;
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = -1;
 if (true) break;

    }
}
}
}
/**
 * Goes through `_activity_pause` with `UserClosed` true, so the log is saved and the activity
 * finishes.
 */
public static String  _btnvissza_click() throws Exception{
_activity_pause(Common.True);
return "";
}
/**
 * Runs once per instance through `initializeGlobals`. It replaces all view and list wrappers and
 * resets `_allapot` and `_csatl` to 0. `_felkuldestipus` is left unchanged.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._customlistview1 = new customlistview();
mostCurrent._btnvissza = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._lblhead = new LabelWrapper();
mostCurrent._logsb = new StringBuilderWrapper();
mostCurrent._btntomorites = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._btninditas = new com.nordalor.enyugta.glass.swiftbutton();
_allapot = 0;
_csatl = 0;
mostCurrent._lblstatus = new LabelWrapper();
mostCurrent._chkhibasatis = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._allapotlista = new List();
return "";
}
/**
 * Appends the line and a `CRLF`. Nothing is written out until a save in `_activity_pause` or the
 * start click.
 */
public static String  _logp(String _s) throws Exception{
mostCurrent._logsb.Append(_s).Append(Common.CRLF);
return "";
}
/**
 * Handles one status report: it logs it, then branches on `_crms._sendstat` compared in order with
 * nine status constants. Index 0 (sent) continues the loop. Index 1 (reconnect) repeats the last
 * request. Every other result sets `_allapot` to 0, adds a row, and in some cases shows a box.
 * Afterwards it scrolls to the newest row and enables the buttons only when idle.
 */
public static String  _ntak_stat(String _message) throws Exception{
boolean _kuldes = false;
// Reports arriving while the screen is paused are dropped without logging or any state change.
if (Common.IsPaused(processBA, getObject())) { 
return "";};
_logp("NTAK státusz ="+Common.SmartStringFormatter("",(Object)(mostCurrent._starter._crms._sendstat))+", lastmess:"+Common.SmartStringFormatter("",(Object)(_message))+".");
switch (BA.switchObjectToInt(mostCurrent._starter._crms._sendstat,(Object)(mostCurrent._starter._crms._stat_bekuldve),(Object)(mostCurrent._starter._crms._stat_ntaknemelerheto),(Object)(mostCurrent._starter._crms._stat_nincsntakdatum),(Object)(mostCurrent._starter._crms._stat_osszeallitashiba),(Object)(mostCurrent._starter._crms._stat_tanusitvanylejart),(Object)(mostCurrent._starter._crms._stat_nincstanusitvany),(Object)(mostCurrent._starter._crms._stat_nemvoltmitellenorizni),(Object)(mostCurrent._starter._crms._stat_nincskuldendo),(Object)(mostCurrent._starter._crms._stat_nincsinicializalva))) {
case 0: {
_kuldes = Common.True;
// stop when the last package was rejected entirely and erroneous items are not to be resent
if (mostCurrent._allapotlista.getSize()>=2 && mostCurrent._chkhibasatis.getChecked()==Common.False && (mostCurrent._allapotlista.Get((int) (mostCurrent._allapotlista.getSize()-1))).equals((Object)("*ELLENŐRZÉS: MINDEN HIBÁS")) && (mostCurrent._allapotlista.Get((int) (mostCurrent._allapotlista.getSize()-2))).equals((Object)("*HIBÁS KÜLDÉS"))) { 
_logp("Az utolsó csomag teljes egészében rossz volt.");
_kuldes = Common.False;
 };
// A sent status ends any reconnect streak, so the counter and its label are cleared.
_csatl = (int) (0);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(""));
if (_kuldes) { 
mostCurrent._allapotlista.Add((Object)(_message));
// At state 0 the message is still recorded in the list but nothing more is sent.
switch (BA.switchObjectToInt(_allapot,(int) (0),(int) (1),(int) (2))) {
case 0: {
 break; }
case 1: {
mostCurrent._customlistview1._add(_addpwt(_message+Common.CRLF,Common.Colors.Green),(int) (0));
_logp("sendEllenorzes indítása.");
// Set to 2 before calling, so the next sent status is read as the check reply.
_allapot = (int) (2);
mostCurrent._starter._crms._sendellenorzes();
 break; }
case 2: {
mostCurrent._customlistview1._add(_addpwt(_message+Common.CRLF,Common.Colors.Green),(int) (0));
// Both branches request the next summary, so after a check the loop always continues until
// `_sendstat` reports a stopping status.
if (_message.contains("TÖKÉLETES") || _message.contains("JÓ:")) { 
_logp("sendOsszesito indítása.");
_allapot = (int) (1);
mostCurrent._starter._crms._sendosszesito(_felkuldestipus);
 }else {
_logp("sendOsszesito indítása.");
_allapot = (int) (1);
mostCurrent._starter._crms._sendosszesito(_felkuldestipus);
 };
 break; }
}
;
 }else {
// Reached only through the rejection test above. The loop stops and a red row is added.
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt("Az utolsó csomag teljes egészében rossz volt.\n",Common.Colors.Red),(int) (0));
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nincs további küldendő adat."),BA.ObjectToCharSequence("INFO"));
 };
 break; }
case 1: {
// The same request is repeated according to `_allapot`. For example, after two reconnects in state
// 2 the label shows "Újracsatlakozás: 2" and `_sendellenorzes` has been called twice more.
_csatl = (int) (_csatl+1);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Újracsatlakozás: "+BA.NumberToString(_csatl)));
switch (BA.switchObjectToInt(_allapot,(int) (0),(int) (1),(int) (2))) {
case 0: {
 break; }
case 1: {
_logp("sendOsszesito újraindítása.");
mostCurrent._starter._crms._sendosszesito(_felkuldestipus);
 break; }
case 2: {
_logp("sendEllenorzes újraindítása.");
mostCurrent._starter._crms._sendellenorzes();
 break; }
}
;
 break; }
case 2: {
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt("Nincs NTAK kezdődátum!\n",Common.Colors.Red),(int) (0));
 break; }
case 3: {
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt("Összesítő összeállítása hibás!\n"+_message,Common.Colors.Red),(int) (0));
 break; }
case 4: {
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt("Lejárt a tanúsítvány!\n",Common.Colors.Red),(int) (0));
 break; }
case 5: {
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt("Nincs tanúsítvány!\n",Common.Colors.Red),(int) (0));
 break; }
case 6: {
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt("Nincs további ellenőrizendő adat.\n",Common.Colors.Green),(int) (0));
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nincs további ellenőrizendő adat."),BA.ObjectToCharSequence("INFO"));
 break; }
case 7: {
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt("Nincs további küldendő adat.\n",Common.Colors.Green),(int) (0));
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nincs további küldendő adat."),BA.ObjectToCharSequence("INFO"));
 break; }
case 8: {
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt("A küldés el sem indult.\n",Common.Colors.Green),(int) (0));
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A küldés el sem indult."),BA.ObjectToCharSequence("INFO"));
 break; }
// Covers any `_sendstat` value matching none of the nine constants. The raw message is shown in
// green and the loop stops.
default: {
_allapot = (int) (0);
mostCurrent._customlistview1._add(_addpwt(_message+Common.CRLF,Common.Colors.Green),(int) (0));
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A küldés el sem indult."),BA.ObjectToCharSequence("INFO"));
 break; }
}
;
// Logs the end marker only when the loop has stopped.
if (_allapot==0) { 
_logp("Folyamat vége.");
 };
// Scrolls to the newest row. The size check avoids a jump on an empty list.
if (mostCurrent._customlistview1._getsize()>0) { 
mostCurrent._customlistview1._jumptoitem(mostCurrent._customlistview1._getsize()-1);
 };
// Re-enables both buttons only at state 0, matching the disable in the start click.
mostCurrent._btntomorites._mbase.setEnabled(_allapot==0);
mostCurrent._btninditas._mbase.setEnabled(_allapot==0);
return "";
}
/**
 * Presets the upload mode to 1 for the process. Each start click then overwrites it from the
 * checkbox.
 */
public static String  _process_globals() throws Exception{
_felkuldestipus = (int) (1);
return "";
}
/**
 * Empty. Its name matches the `complete` event that the maintenance dialog's `WaitFor` suspends
 * on.
 */
public static void  _complete(int _result) throws Exception{
}
/**
 * Empty. Its name matches the `msgbox_result` event that the confirmation and result boxes wait
 * for.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
}
