/*
 * Shows a settings screen that loads one row of the szallitot table, the one with the largest id,
 * into its controls and writes the edited values back. It runs on the B4A runtime's Activity
 * plumbing. onCreate builds the layout host and polls until it has a size, and afterFirstLayout
 * then runs the globals and raises activity_create. There _activity_create loads the layout, fills
 * the combos and plus-minus controls, and calls _cegextramod to copy the stored row into them.
 * Change handlers keep dependent controls consistent, and the save button runs a resumable sub
 * that checks an IP, updates the row and related tables, then closes the screen. Static state such
 * as mostCurrent, _cegid, _ntakbe and _penztargep_regi is shared between the lifecycle code and
 * the handlers.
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
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lifecycle callbacks forward to the runtime through processBA hooks and named events, and the
 * static underscore methods further down are the subs those event names refer to.
 */
public class extrabeallitasok extends Activity implements B4AActivity{
	/**
	 * Points to the instance currently on screen; the static handlers reach every view through it,
	 * and onPause clears it unless dontPause is set, so handlers must not run while it is null.
	 */
	public static extrabeallitasok mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout; it stops further polling and is reset on
	 * every onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process, and passed to that
	 * event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Cached results of subExists for the key events; they stay null until the first key press, so
	 * the lookup happens at most once per instance.
	 */
	private Boolean onKeySubExist = null, onKeyUpSubExist = null;
	/**
	 * Process-wide runtime context created by the first onCreate and reused by later instances;
	 * every hook and event in this class goes through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem before the options menu is built, and turned into platform menu items
     * in onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing, so the next onCreate can
     * finish it and only one copy of the screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves the runtime marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public static B4XViewWrapper.XUI _xui = null;
    /**
     * Id of the szallitot row being edited, or -1 when the table is empty; save and _cegextramod
     * only touch the database when it is above -1.
     */
    public static int _cegid = 0;
    /**
     * Controls whether the save button is visible; _process_globals sets it to true.
     */
    public static boolean _modosithat = false;
    /**
     * Value of the _swcntak switch as loaded from the row, kept so the save can tell whether the
     * switch was turned on or off in this session.
     */
    public static boolean _ntakbe = false;
    /**
     * Loaded from the row and overwritten from its edit field on save only if that field is
     * initialized, so the stored value is written back unchanged otherwise.
     */
    public static String _rafiip = "";
    public static String _fiskalproip = "";
    /**
     * Stored terminal value as loaded; on save a different selection resets the ptgnapnyitvain
     * column of the row.
     */
    public static String _penztargep_regi = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The process context is created only once per process, together with the device scale
		// used by the layout host.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.extrabeallitasok");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (extrabeallitasok).");
				p.finish();
			}
		}
        // The runtime counts as paused until afterFirstLayout has created the activity context and
        // raised resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Hides the status bar for this window, matching the fullScreen constant.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the weak link to the previous instance's context until afterFirstLayout installs a
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the new WaitForLayout poll does real work for this instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when startFromActivity returns true; wl is also
        // handed to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

	/**
	 * Polls every 5 ms on the main handler until the layout host has a non-zero width, then fixes
	 * its size and continues creation.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// the layout is not measured yet, try again later
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout parameters to the measured pixel size, so views loaded later see
			// fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	private void afterFirstLayout() {
        // A poll or callback can still reach an instance that has since been replaced; only the
        // current one continues.
        if (this != mostCurrent)
			return;
		// The activity context is tied to this instance and its layout, while processBA outlives
		// it.
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.extrabeallitasok");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance will load.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the creation before any subs run, and the
        // activity wrapper is rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.extrabeallitasok", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before the instance globals, and both run before activity_create, so
        // the static values and view wrappers exist when the layout is loaded.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (extrabeallitasok) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current while activity_create ran, this one skips resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (extrabeallitasok) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so the menu is rebuilt after
        // creation; on API levels below 11 it is skipped.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists, which onOptionsItemSelected then raises.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over the menu completely, and the items from menuItems are
        // not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false with no items tells the platform there is no menu to show.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is the platform's show-if-room action flag, set only for items
				        // marked addToBar.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each click raises an event named after the item's lower-cased event name plus
			// "_click", with the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button arrives as the platform's home id and is turned into the
		// activity_actionbarhomeclick event.
		if (item.getItemId() == android.R.id.home) {
			processBA.raiseEvent(null, "activity_actionbarhomeclick");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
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
		// The event is raised only when a matching sub exists, so screens without it pay no cost.
		if (processBA.subExists("activity_windowfocuschanged"))
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}

	/**
	 * Listener holding the lower-cased event name captured when the menu was built; it always
	 * reports the click as handled.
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

	public static Class<?> getObject() {
		return extrabeallitasok.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before the activity_keypress sub is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// the back key is handled asynchronously on newer devices
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled synchronously, and only a true result stops the default
				// handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * Returns true when the key is consumed; if the sub returns false for the back key, the
		 * activity finishes itself.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result, meaning the sub returned nothing, is treated the same as true: the
			// key is consumed.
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
		// Same caching pattern as onKeyDown, for activity_keyup.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Null or true from the sub consumes the key; false lets the platform handle it.
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}

	@Override
	public void onPause() {
		super.onPause();
        // Before the first layout there is no activity wrapper and nothing to pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event runs.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (extrabeallitasok) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (extrabeallitasok) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause set, the runtime stays active and mostCurrent is kept, so handlers can
        // still reach views.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A screen hidden rather than closed is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until the first layout is done, and afterFirstLayout raises resume
        // itself in that case, so the posted message is only needed afterwards.
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}

    /**
     * Raises activity_resume after onResume has returned, and only if the instance it was created
     * for is still current.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            extrabeallitasok mc = mostCurrent;
			// The instance may have been paused or replaced between posting and running.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (extrabeallitasok) Resume **");
            // Checked again because setActivityPaused and logging run in between.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results go to the runtime first, so listeners it registered see them before the hook.
	    processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

	private static void initializeGlobals() {
		// Raises the globals event, which _globals handles by creating fresh wrappers for every
		// view field.
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}

    /**
     * One activity_permissionresult event is raised per permission; a grant result of 0 is the
     * platform's granted value.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

	public static void initializeProcessGlobals() {
		 try {
			// Looks up the main class of this package by reflection and runs its process globals;
			// any failure is rethrown unchecked and stops creation.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Common __c = null;
	public CSBuilder _cs = null;
	public IME _ime = null;
	public PanelWrapper _panel1 = null;
	public swiftbutton _btnmegse = null;
	public swiftbutton _btnmentes = null;
	public b4xcombobox _cmbbevitel = null;
	public b4xcombobox _cmbbankkartyanyugta = null;
	public b4xplusminus _b4xplusminusnypld = null;
	public b4xswitch _swcntak = null;
	public b4xplusminus _b4xplusminusntakperiod = null;
	public b4xcombobox _cmbnyomtato = null;
	public b4xcombobox _cmbmerlegprotokoll = null;
	public b4xcombobox _cmbpenztargep = null;
	public LabelWrapper _lblnyomtato = null;
	public LabelWrapper _lblntakkezddat = null;
	public b4xcombobox _cmbtermkarbin = null;
	public b4xswitch _swcmyposfiz = null;
	public b4xswitch _swcsormegjegyzes = null;
	public b4xswitch _swchelybenfogyaszt = null;
	public ButtonWrapper _btncompressrms = null;
	public LabelWrapper _lblntak = null;
	public b4xswitch _swcptgqrkod = null;
	public b4xcombobox _cmbptgport = null;
	public b4xcombobox _cmbmerlegport = null;
	/**
	 * List whose panels, built by _createpanelitem, form the section headers of this screen.
	 */
	public customlistview _clvkarbelemek = null;
	public b4xswitch _swcprintapp = null;
	public b4xswitch _swcpayapp = null;
	public b4xplusminus _b4xplusminusikonszam = null;
	public EditTextWrapper _edtbboxserverip = null;
	public LabelWrapper _lblikonpersor = null;
	public b4xcombobox _cmbspecnyomt = null;
	public b4xcombobox _cmbnyomtatotipus = null;
	public classusbprint _clusb = null;
	public EditTextWrapper _edtptgapszam = null;
	public EditTextWrapper _edtrafiterminalip = null;
	public EditTextWrapper _edtvirtuouser = null;
	public EditTextWrapper _edtvirtuoip = null;
	public EditTextWrapper _edtfiskalproterminalip = null;
	/**
	 * Serial ports found at creation; it feeds both port combos and decides which list the
	 * terminal port combo shows.
	 */
	public List _comports = null;
	public EditTextWrapper _edtpiterminalip = null;
	public EditTextWrapper _edtpiterminalport = null;
	public b4xswitch _swckosarprint = null;
	public classsupportedptgs _csp = null;
	public LabelWrapper _lblptg = null;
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
	public navqrkod _navqrkod = null;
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

	public static String  _activity_create(boolean _firsttime) throws Exception{
// Loads the layout first, so every view wrapper created in _globals is usable by the lines below.
mostCurrent._activity.LoadLayout("extrabeallitasok",mostCurrent.activityBA);
// The USB printing helper must be initialized before its device lists are requested further down.
mostCurrent._clusb._initialize(processBA,"");
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Translates the texts of all views in the loaded layout.
mostCurrent._starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))));
// Four items are always added; the VIRTUO and extra-app sections take their last argument from the
// _cljog permission checks instead of a fixed true.
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,mostCurrent._starter._loc._localize("Beállítások"),"extrabeallitasok1",BA.ObjectToBoolean("true")),(int) (0));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,mostCurrent._starter._loc._localize("NTAK beállítások"),"extrabeallitasok_ntak",BA.ObjectToBoolean("true")),(int) (1));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,mostCurrent._starter._loc._localize("PTG beállítások"),"extrabeallitasok_ptg",BA.ObjectToBoolean("true")),(int) (2));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,mostCurrent._starter._loc._localize("VIRTUO beállítás"),"extrabeallitasok_virtuo",mostCurrent._starter._cljog._virtuo()),(int) (6));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,mostCurrent._starter._loc._localize("Extra app beállítás"),"extrabeallitasok_extapp",mostCurrent._starter._cljog._extnyomt()),(int) (3));
mostCurrent._clvkarbelemek._refresh();
mostCurrent._csp._initialize(processBA);
// The title starts with a glyph from the icon font, followed by plain text.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" EXTRA ADATOK MINDEGYIK CÉGRE")).PopAll().getObject()));
mostCurrent._ime.Initialize("IME");
// coalesce turns an empty table into -1: with rows of id 3 and 7 _cegid becomes 7, with no rows it
// becomes -1 and the fields are cleared instead of loaded.
_cegid = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT coalesce(max(id),-1) FROM szallitot")));
// The order of these items matters: the selected index itself is stored in bevitelmod and restored
// by index.
mostCurrent._cmbbevitel._setitems(Common.ArrayToList(new Object[]{(Object)("Csoport+Termék"),(Object)("Összes Ikon")}));
mostCurrent._codebase._setcmbprop(mostCurrent.activityBA,mostCurrent._cmbbevitel);
mostCurrent._codebase._setcmbarrowcolor(mostCurrent.activityBA,mostCurrent._cmbbevitel,Colors.Black);
// Also stored by index; _cegextramod later forces index 0 and disables this combo.
mostCurrent._cmbbankkartyanyugta._setitems(Common.ArrayToList(new Object[]{(Object)("Ne nyomtasson"),(Object)("Csak keresk. nyugta"),(Object)("Keresk. + Ügyf.nyugta"),(Object)("Keresk. + Ügyf.nyugta kérésre"),(Object)("Nyugtára nyomtasson")}));
mostCurrent._codebase._setcmbprop(mostCurrent.activityBA,mostCurrent._cmbbankkartyanyugta);
// Copy count from 0 to 10 in steps of 1.
mostCurrent._b4xplusminusnypld._setnumericrange(0,10,1);
mostCurrent._b4xplusminusnypld._mbase.setVisible(Common.True);
mostCurrent._b4xplusminusnypld._mbase.setColor(Colors.White);
// Period from -1 to 15; visibility is decided again below and in _cegextramod.
mostCurrent._b4xplusminusntakperiod._setnumericrange(-1,15,1);
mostCurrent._b4xplusminusntakperiod._mbase.setVisible(Common.True);
mostCurrent._b4xplusminusntakperiod._mbase.setColor(Colors.White);
mostCurrent._b4xplusminusnypld._mainlabel.setTextSize((float) (20));
mostCurrent._b4xplusminusnypld._mainlabel.setTextColor(Colors.Black);
mostCurrent._cmbmerlegprotokoll._setitems(Common.ArrayToList(new Object[]{(Object)("Nincs mérleg"),(Object)("CAS_ER")}));
mostCurrent._codebase._setcmbcolor(mostCurrent.activityBA,mostCurrent._cmbmerlegprotokoll,Colors.Black);
// The scale protocol combo is shown only when the _merlegeles permission is granted.
mostCurrent._cmbmerlegprotokoll._mbase.setVisible(mostCurrent._starter._cljog._merlegeles());
mostCurrent._cmbspecnyomt._setitems(Common.ArrayToList(new Object[]{(Object)("Nincs"),(Object)("MICRA árukód")}));
mostCurrent._codebase._setcmbcolor(mostCurrent.activityBA,mostCurrent._cmbspecnyomt,Colors.Black);
mostCurrent._cmbtermkarbin._setitems(Common.ArrayToList(new Object[]{(Object)("Igen"),(Object)("Nem")}));
mostCurrent._codebase._setcmbcolor(mostCurrent.activityBA,mostCurrent._cmbtermkarbin,Colors.Black);
mostCurrent._cmbtermkarbin._mbase.setVisible(Common.True);
// Terminal list from the supported-terminal helper; index 0 is the choice that disables the QR
// switch and enables the special printer combo.
mostCurrent._cmbpenztargep._setitems(mostCurrent._csp._ptgsaslist(Common.True));
mostCurrent._codebase._setcmbcolor(mostCurrent.activityBA,mostCurrent._cmbpenztargep,Colors.Black);
// Visible only with the _ptgint permission; without it _cegextramod also forces index 0.
mostCurrent._cmbpenztargep._mbase.setVisible(mostCurrent._starter._cljog._ptgint());
mostCurrent._b4xplusminusntakperiod._mbase.setVisible(mostCurrent._starter._cljog._merlegeles());
mostCurrent._codebase._initnyomtatotipus(mostCurrent.activityBA);
// The printer list comes from codebase after _initnyomtatotipus has filled it; the stored printer
// index refers to this list.
mostCurrent._cmbnyomtato._setitems(mostCurrent._codebase._nyomtatotipusok);
mostCurrent._codebase._setcmbcolor(mostCurrent.activityBA,mostCurrent._cmbnyomtato,Colors.Black);
mostCurrent._cmbnyomtato._setselectedindex((int) (0));
// Printer type items are the Bluetooth devices known to the USB helper.
mostCurrent._cmbnyomtatotipus._setitems(mostCurrent._clusb._devicelist("BLUETOOTH"));
mostCurrent._codebase._setcmbcolor(mostCurrent.activityBA,mostCurrent._cmbnyomtatotipus,Colors.Black);
mostCurrent._cmbnyomtatotipus._setselectedindex((int) (0));
// Off by default; _cegextramod sets it from the row.
mostCurrent._swcptgqrkod._setvalue(Common.False);
mostCurrent._codebase._setcmbprop(mostCurrent.activityBA,mostCurrent._cmbptgport);
mostCurrent._codebase._setcmbprop(mostCurrent.activityBA,mostCurrent._cmbmerlegport);
mostCurrent._comports = mostCurrent._codebase._getports(mostCurrent.activityBA);
// The port combos get items only when at least one port was found; otherwise they keep what the
// layout gave them.
if (mostCurrent._comports.getSize()>0) { 
mostCurrent._cmbptgport._setitems(mostCurrent._comports);
mostCurrent._cmbmerlegport._setitems(mostCurrent._comports);
 };
// Icons per row from 4 to 15.
mostCurrent._b4xplusminusikonszam._setnumericrange(4,15,1);
mostCurrent._b4xplusminusikonszam._mainlabel.setTextSize((float) (20));
mostCurrent._b4xplusminusikonszam._mainlabel.setTextColor(Colors.Black);
// Runs after every combo has its items, because it selects stored values by looking up their text
// in those lists.
_cegextramod();
mostCurrent._btnmentes._mbase.setVisible(_modosithat);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btnmegse_click() throws Exception{
// Cancel closes the screen without writing anything.
Common.LogImpl("692733441","mégse gomb",0);
mostCurrent._activity.Finish();
return "";
}
public static void  _btnmentes_click() throws Exception{
// parent is null, which works because every parent access in the sub goes to static fields.
ResumableSub_btnMentes_Click rsub = new ResumableSub_btnMentes_Click(null);
rsub.resume(processBA, null);
}
/**
 * Save flow as a state machine: resume runs states until a WaitFor suspends it, and the runtime
 * calls resume again with the message box result.
 */
public static class ResumableSub_btnMentes_Click extends BA.ResumableSub {
public ResumableSub_btnMentes_Click(com.nordalor.enyugta.glass.extrabeallitasok parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.extrabeallitasok parent;
boolean _ok = false;
String _merleg = "";
String _penztargep = "";
String _nyomtato = "";
String _nyomtatotipus = "";
String _ptgqrkodin = "";
String _ptgport = "";
String _merlegport = "";
String _ptgspecnyomt = "";
String _pip = "";
String _pport = "";
int _result = 0;

/**
 * Each "if (true) break" leaves the switch and the loop runs the next state; returning suspends
 * the sub until resume is called again.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("692667905","mentés gomb",0);
// _ok starts true and is cleared by a failed IP check; it decides whether anything is saved.
_ok = Common.True;
if (true) break;

case 1:
this.state = 4;
// A wrong server IP shows an error and skips straight to the end state, so nothing is written and
// the screen stays open.
if (parent.mostCurrent._codebase._ipchecker(parent.mostCurrent.activityBA,parent.mostCurrent._edtbboxserverip.getText(),Common.True)==Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Hibás PTG app szerver IP cím!")),BA.ObjectToCharSequence("HIBA"));
_ok = Common.False;
if (true) break;

case 4:
this.state = 58;
// State 58 is the end state; only a valid IP reaches the guarded save.
if (_ok) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
// start of the guarded block, errors continue at state 56
this.state = 57;
this.catchState = 56;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 56;
if (true) break;

case 10:
// With no company row (-1) nothing is written; a message is shown and the sub waits for it before
// the common tail.
if (_cegid>-1) { 
this.state = 12;
}else {
this.state = 53;
}if (true) break;

case 12:
this.state = 13;
_merleg = "";
_penztargep = "";
_nyomtato = "";
_nyomtatotipus = "";
// Each value is the selected item's text, or "" when nothing is selected.
_merleg = _getcomboitem(parent.mostCurrent._cmbmerlegprotokoll,"",Common.True);
_penztargep = _getcomboitem(parent.mostCurrent._cmbpenztargep,"",Common.True);
_nyomtato = _getcomboitem(parent.mostCurrent._cmbnyomtato,"",Common.True);
_nyomtatotipus = _getcomboitem(parent.mostCurrent._cmbnyomtatotipus,"",Common.True);
_ptgqrkodin = "N";
if (true) break;

case 13:
this.state = 16;
// The QR flag is "I" only when a real terminal (index above 0) is chosen and the switch is both
// enabled and on; otherwise it stays "N".
if (parent.mostCurrent._cmbpenztargep._getselectedindex()>0 && parent.mostCurrent._swcptgqrkod._mbase.getEnabled() && parent.mostCurrent._swcptgqrkod._getvalue()) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_ptgqrkodin = "I";
if (true) break;

case 16:
this.state = 17;
_ptgport = "";
_merlegport = "";
Common.LogImpl("692667940","cmbPTGPort.SelectedIndex: "+Common.SmartStringFormatter("",parent.mostCurrent._cmbptgport._getselectedindex()),0);
if (true) break;

case 17:
this.state = 20;
// A disabled port combo, for example when the QR switch is on, saves an empty port.
if (parent.mostCurrent._cmbptgport._cmbbox.getSelectedIndex()>=0 && parent.mostCurrent._cmbptgport._cmbbox.getEnabled()) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
_ptgport = parent.mostCurrent._cmbptgport._cmbbox.getSelectedItem();
if (true) break;

case 20:
this.state = 21;
Common.LogImpl("692667945","cmbMerlegPort.SelectedIndex: "+Common.SmartStringFormatter("",parent.mostCurrent._cmbmerlegport._getselectedindex()),0);
if (true) break;

case 21:
this.state = 24;
// The scale port is saved only when an item is selected and the combo is enabled.
if (parent.mostCurrent._cmbmerlegport._getselectedindex()>=0 && parent.mostCurrent._cmbmerlegport._cmbbox.getEnabled()) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
_merlegport = parent.mostCurrent._cmbmerlegport._cmbbox.getSelectedItem();
if (true) break;

case 24:
this.state = 25;
_ptgspecnyomt = "";
if (true) break;

case 25:
this.state = 28;
// The special printer is kept only when no terminal is chosen (index 0); otherwise it saves as "".
if (parent.mostCurrent._cmbpenztargep._getselectedindex()==0 && parent.mostCurrent._cmbspecnyomt._cmbbox.getEnabled()) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
_ptgspecnyomt = parent.mostCurrent._cmbspecnyomt._cmbbox.getSelectedItem();
if (true) break;

case 28:
this.state = 31;
// Fields that were never initialized leave _rafiip and _fiskalproip at the values _cegextramod
// loaded, so those columns are written back unchanged.
if (parent.mostCurrent._edtrafiterminalip.IsInitialized()) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
_rafiip = parent.mostCurrent._edtrafiterminalip.getText();
if (true) break;

case 31:
this.state = 34;
if (parent.mostCurrent._edtfiskalproterminalip.IsInitialized()) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
_fiskalproip = parent.mostCurrent._edtfiskalproterminalip.getText();
if (true) break;

case 34:
this.state = 35;
// Unlike the IPs above, these two fall back to empty strings when their fields are missing.
_pip = "";
_pport = "";
if (true) break;

case 35:
this.state = 38;
if (parent.mostCurrent._edtpiterminalip.IsInitialized()) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 38;
_pip = parent.mostCurrent._edtpiterminalip.getText();
if (true) break;

case 38:
this.state = 41;
if (parent.mostCurrent._edtpiterminalport.IsInitialized()) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
_pport = parent.mostCurrent._edtpiterminalport.getText();
if (true) break;

case 41:
this.state = 42;
// Bindings follow the order of the placeholders. Switches become "I"/"N" or 1/0, and termkarbin
// keeps the first letter of the item, so "Igen" saves "I" and "Nem" saves "N", matching the index
// _cegextramod restores. The last binding is _cegid for the WHERE clause.
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE `szallitot` \n\t\t\t\t\tSET \n\t\t\t\t\tbevitelmod=?,bankkartyanyugta=?,\n\t\t\t\t\tprintpld=?,ntak=?,ntakperiod=?,printer=?,merlegprotokoll=?,\n\t\t\t\t\tpenztargep=?,termkarbin=?,myposfizin=?,sormegjegyzes=?,\n\t\t\t\t\thelybenfogyaszt = ?,ptgqrkodin =?,ptgport =?, extprintapp = ?,\n\t\t\t\t\textpayapp = ?,ikonpersor = ?, bboxserverip = ?, \n\t\t\t\t\tptgspecnyomt = ?, printertipus = ?, apszam = ?, rafiterminalip = ?,\n\t\t\t\t\tvirtuoip = ?, virtuouser = ?, piterminalip = ?, piterminalport = ?,\n\t\t\t\t\tfiskalproip = ?, extkonyhanyomtato = ?,merlegport = ?\n\t\t\t\t\tWHERE `id`=?",Common.ArrayToList(new Object[]{(Object)(parent.mostCurrent._cmbbevitel._getselectedindex()),(Object)(parent.mostCurrent._cmbbankkartyanyugta._getselectedindex()),parent.mostCurrent._b4xplusminusnypld._getselectedvalue(),(parent.mostCurrent._swcntak._getvalue() ? "I" : "N"),parent.mostCurrent._b4xplusminusntakperiod._getselectedvalue(),(Object)(parent.mostCurrent._cmbnyomtato._indexof(_nyomtato)),_merleg,_penztargep,parent.mostCurrent._cmbtermkarbin._getselecteditem().substring((int) (0),(int) (1)),(parent.mostCurrent._swcmyposfiz._getvalue() ? "I" : "N"),(parent.mostCurrent._swcsormegjegyzes._getvalue() ? "I" : "N"),(parent.mostCurrent._swchelybenfogyaszt._getvalue() ? "I" : "N"),_ptgqrkodin,_ptgport,(Object)(parent.mostCurrent._swcprintapp._getvalue() ? 1 : 0),(Object)(parent.mostCurrent._swcpayapp._getvalue() ? 1 : 0),parent.mostCurrent._b4xplusminusikonszam._getselectedvalue(),parent.mostCurrent._edtbboxserverip.getText(),_ptgspecnyomt,_nyomtatotipus,parent.mostCurrent._edtptgapszam.getText(),_rafiip,parent.mostCurrent._edtvirtuoip.getText(),parent.mostCurrent._edtvirtuouser.getText(),_pip,_pport,_fiskalproip,(Object)(parent.mostCurrent._swckosarprint._getvalue() ? 1 : 0),_merlegport,(Object)(_cegid)}));
if (true) break;

case 42:
this.state = 45;
// Changing the terminal compared with the loaded value resets the row's ptgnapnyitvain flag to
// "N".
if ((_penztargep).equals(_penztargep_regi) == false) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE `szallitot` SET \n\t\t\t\t\tptgnapnyitvain=?\n\t\t\t\t\tWHERE `id`=?",Common.ArrayToList(new Object[]{(Object)("N"),(Object)(_cegid)}));
if (true) break;

case 45:
this.state = 46;
// The permission helper reloads its state after the row has changed.
parent.mostCurrent._starter._cljog._refresh();
if (true) break;

case 46:
this.state = 51;
// The start timestamp is set only when the switch was off at load and is on now. If it is off now,
// the timestamp is cleared. Staying on leaves it untouched.
if (_ntakbe!=parent.mostCurrent._swcntak._getvalue() && _ntakbe==Common.False) { 
this.state = 48;
}else if (Common.Not(parent.mostCurrent._swcntak._getvalue())) { 
this.state = 50;
}if (true) break;

case 48:
this.state = 51;
// Every row of ntakbeallit gets the current local time; the change is also written to the text
// log.
parent.mostCurrent._codebase._sql.ExecNonQuery("\n\t\t\t\t\t\tUPDATE ntakbeallit SET ntakkezddatum = datetime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t\t\t\t");
parent.mostCurrent._codebase._savtxterror(parent.mostCurrent.activityBA,"NTAK","Bekapcsolta az NTAK gombot.");
if (true) break;

case 50:
this.state = 51;
parent.mostCurrent._codebase._sql.ExecNonQuery("\n\t\t\t\t\t\tUPDATE ntakbeallit SET ntakkezddatum = null\n\t\t\t\t\t\t");
parent.mostCurrent._codebase._savtxterror(parent.mostCurrent.activityBA,"NTAK","Kikapcsolta az NTAK gombot.");
if (true) break;

case 51:
this.state = 54;
if (true) break;

case 53:
this.state = 54;
// The sub suspends until the message box result arrives, then continues at state 59.
parent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Csak akkor menthet beállításokat, ha már felvitt egy céget!")),BA.ObjectToCharSequence("HIBA"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 59;
return;

case 59:
this.state = 54;
_result = (Integer) result[0];
if (true) break;

case 54:
this.state = 57;
// The in-memory company settings are updated to match the saved row, so other screens see the
// change without reloading.
parent.mostCurrent._codebase._selceg.nyomtato = BA.NumberToString(parent.mostCurrent._cmbnyomtato._indexof(_nyomtato));
parent.mostCurrent._codebase._selceg.penztargep = _penztargep;
parent.mostCurrent._codebase._selceg.myposfizin = BA.ObjectToString(parent.mostCurrent._swcmyposfiz._getvalue() ? "I" : "N");
// The settings of _crms are refreshed after the in-memory values are updated, then the screen
// closes.
parent.mostCurrent._starter._crms._refreshcfg();
parent.mostCurrent._activity.Finish();
if (true) break;

case 56:
// error handler of the guarded block
this.state = 57;
this.catchState = 0;
// Any exception in the guarded block lands here via catchState: its message is shown, and after
// the box is closed the screen stays open.
parent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.LastException(parent.mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("HIBA"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 60;
return;

case 60:
this.state = 57;
_result = (Integer) result[0];
if (true) break;

case 57:
// Leaving the guarded block clears catchState, so later exceptions propagate.
this.state = 58;
this.catchState = 0;
if (true) break;

case 58:
this.state = -1;
if (true) break;

            }
            } catch (Exception e) {
				// Outside a guarded block (catchState 0) the exception leaves resume; inside one,
				// the state jumps to the handler and the exception is kept for LastException.
				if (this.catchState == 0)
					throw e;
				this.state = this.catchState;
				processBA.setLastException(e);
			}
        }
    }
}
/**
 * Copies the szallitot row with id _cegid into the controls and remembers the loaded values that
 * the save compares against; with no row it clears all text fields.
 */
public static String  _cegextramod() throws Exception{
SQL.ResultSetWrapper _rc = null;
EditTextWrapper _cmp = null;
ConcreteViewWrapper _w = null;
if (_cegid>-1) { 
new SQL.ResultSetWrapper();
_rc = new SQL.ResultSetWrapper();
// _cegid is an int, so it goes into the SQL text as a plain number.
_rc = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM `szallitot` \n\t\t\tWHERE id = "+Common.SmartStringFormatter("",(Object)(_cegid))+";"));
Common.LogImpl("692471303","Szallitó lekérdezés id: "+Common.SmartStringFormatter("",(Object)(_cegid)),0);
// Any error while reading, such as a missing column or no row, is only logged; the controls read
// before it keep their values and the cursor is still closed.
try {
_rc.NextRow();
Common.LogImpl("692471306","Név: "+Common.SmartStringFormatter("",_rc.GetString("nev")),0);
mostCurrent._cmbbevitel._setselectedindex(_rc.GetInt("bevitelmod"));
// The stored card receipt setting is not restored: the combo is reset to index 0 and disabled.
mostCurrent._cmbbankkartyanyugta._cmbbox.setSelectedIndex((int) (0));
mostCurrent._cmbbankkartyanyugta._cmbbox.setEnabled(Common.False);
mostCurrent._b4xplusminusnypld._setselectedvalue(BA.ObjectToNumber(_rc.GetInt("printpld")));
mostCurrent._b4xplusminusntakperiod._setselectedvalue(BA.ObjectToNumber(_rc.GetInt("ntakperiod")));
if ((_rc.GetString("ntak")).equals("I")) { 
// An enabled switch can no longer be turned off once it is stored as "I" and the _myposprodkey
// check passes; the warning in _swcntak_valuechanged refers to this.
if (mostCurrent._starter._cljog._myposprodkey()) { 
mostCurrent._swcntak._mbase.setEnabled(Common.False);};
 };
mostCurrent._swcntak._setvalue((_rc.GetString("ntak")).equals("I"));
mostCurrent._swcsormegjegyzes._setvalue((_rc.GetString("sormegjegyzes")).equals("I"));
mostCurrent._swchelybenfogyaszt._setvalue((_rc.GetString("helybenfogyaszt")).equals("I"));
mostCurrent._swcmyposfiz._setvalue((_rc.GetString("myposfizin")).equals("I"));
// Captured after the switch is set, so it equals the stored "I"/"N" flag.
_ntakbe = mostCurrent._swcntak._getvalue();
mostCurrent._b4xplusminusntakperiod._mbase.setVisible((_rc.GetString("ntak")).equals("I"));
mostCurrent._cmbnyomtato._setselectedindex(_rc.GetInt("printer"));
// Stored texts are matched back to list positions with IndexOf, which needs the lists filled in
// _activity_create.
mostCurrent._cmbnyomtatotipus._setselectedindex(mostCurrent._cmbnyomtatotipus._cmbbox.IndexOf(_rc.GetString("printertipus")));
mostCurrent._cmbmerlegprotokoll._setselectedindex(mostCurrent._cmbmerlegprotokoll._cmbbox.IndexOf(_rc.GetString("merlegprotokoll")));
mostCurrent._cmbpenztargep._setselectedindex(mostCurrent._cmbpenztargep._cmbbox.IndexOf(_rc.GetString("penztargep")));
// Kept from the row itself, so the comparison on save uses the stored value even if the combo is
// forced to 0 further down.
_penztargep_regi = _rc.GetString("penztargep");
// The QR switch is usable only with a real terminal selected, the same rule as
// _cmbpenztargep_selectedindexchanged.
mostCurrent._swcptgqrkod._mbase.setEnabled(mostCurrent._cmbpenztargep._getselectedindex()>0);
mostCurrent._swcptgqrkod._setvalue((_rc.GetString("ptgqrkodin")).equals("I"));
if (mostCurrent._starter._crms._getkuldkezddatum()!=0) { 
mostCurrent._lblntakkezddat.setText(BA.ObjectToCharSequence((("NTAK adatok felküldése ettől: ")+Common.SmartStringFormatter("datetime",(Object)(mostCurrent._starter._crms._getkuldkezddatum())))));};
// "I" selects index 0 ("Igen"), anything else index 1 ("Nem").
mostCurrent._cmbtermkarbin._setselectedindex((int) BA.ObjectToNumber((_rc.GetString("termkarbin")).equals("I") ? (Object)(0) : (Object)(1)));
// One terminal text switches the port list to the devices of the USB helper; otherwise the serial
// ports are used when any exist.
if ((mostCurrent._cmbpenztargep._cmbbox.GetItem(mostCurrent._cmbpenztargep._cmbbox.getSelectedIndex())).equals("Datecs QR")) { 
mostCurrent._cmbptgport._setitems(mostCurrent._clusb._devicelist(""));
 }else if(mostCurrent._comports.getSize()>0) { 
mostCurrent._cmbptgport._setitems(mostCurrent._comports);
 };
// The port is selected after the list has been chosen, since the stored text must be found in the
// list in use.
mostCurrent._cmbptgport._cmbbox.setSelectedIndex(mostCurrent._cmbptgport._cmbbox.IndexOf(_rc.GetString("ptgport")));
// With the QR switch on, the port combo is disabled, and save then stores an empty port.
mostCurrent._cmbptgport._cmbbox.setEnabled(Common.Not(mostCurrent._swcptgqrkod._getvalue()));
mostCurrent._cmbmerlegport._cmbbox.setSelectedIndex(mostCurrent._cmbmerlegport._cmbbox.IndexOf(_rc.GetString("merlegport")));
mostCurrent._cmbmerlegport._cmbbox.setEnabled(Common.True);
mostCurrent._swcprintapp._setvalue(_rc.GetInt("extprintapp")==1);
mostCurrent._swckosarprint._setvalue(_rc.GetInt("extkonyhanyomtato")==1);
mostCurrent._swcpayapp._setvalue(_rc.GetInt("extpayapp")==1);
mostCurrent._edtbboxserverip.setText(BA.ObjectToCharSequence(_rc.GetString("bboxserverip")));
// The server IP field is editable only if the selected terminal can connect over IP.
mostCurrent._edtbboxserverip.setEnabled(mostCurrent._csp._canipconnect(_getcomboitem(mostCurrent._cmbpenztargep,"",Common.True)));
mostCurrent._edtptgapszam.setText(BA.ObjectToCharSequence(_rc.GetString("apszam")));
// Limits the server IP field to digits and dots.
mostCurrent._ime.SetCustomFilter((EditText)(mostCurrent._edtbboxserverip.getObject()),(int) (2),"1234567890.");
_rafiip = _rc.GetString("rafiterminalip");
_fiskalproip = _rc.GetString("fiskalproip");
mostCurrent._ime.SetCustomFilter((EditText)(mostCurrent._edtbboxserverip.getObject()),(int) (2),"1234567890.");
mostCurrent._b4xplusminusikonszam._setselectedvalue(BA.ObjectToNumber(_rc.GetInt("ikonpersor")));
mostCurrent._cmbspecnyomt._cmbbox.setEnabled(mostCurrent._cmbpenztargep._getselectedindex()==0);
mostCurrent._cmbspecnyomt._cmbbox.setSelectedIndex(mostCurrent._cmbspecnyomt._cmbbox.IndexOf(_rc.GetString("ptgspecnyomt")));
// Without the permissions, the combos are forced back to index 0 whatever the row holds.
if (Common.Not(mostCurrent._starter._cljog._merlegeles())) { 
mostCurrent._cmbmerlegprotokoll._setselectedindex((int) (0));
 };
if (Common.Not(mostCurrent._starter._cljog._ptgint())) { 
mostCurrent._cmbpenztargep._setselectedindex((int) (0));
 };
mostCurrent._edtvirtuoip.setText(BA.ObjectToCharSequence(_rc.GetString("virtuoip")));
mostCurrent._edtvirtuouser.setText(BA.ObjectToCharSequence(_rc.GetString("virtuouser")));
mostCurrent._edtpiterminalip.setText(BA.ObjectToCharSequence(_rc.GetString("piterminalip")));
mostCurrent._edtpiterminalport.setText(BA.ObjectToCharSequence(_rc.GetString("piterminalport")));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("692471406",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
// The cursor is closed whether reading succeeded or not.
_rc.Close();
 }else {
// no company yet: clear every text field
_cmp = new EditTextWrapper();
_w = new ConcreteViewWrapper();
{
// Walks every view of the activity, nested ones included, and empties each EditText.
final BA.IterableList views = mostCurrent._activity.GetAllViewsRecursive();
final int viewCount = views.getSize()
;int index = 0;
;
for (; index < viewCount;index++){
_w = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) views.Get(index));
// getObjectOrNull avoids failing on a wrapper without a view; only EditText views are touched.
if (_w.getObjectOrNull() instanceof EditText) { 
_cmp = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) _w.getObject());
_cmp.setText(BA.ObjectToCharSequence(""));
 };
 }
};
 };
return "";
}
/**
 * The sender is the combo that raised the event, so the handler needs no direct field reference.
 */
public static String  _cmbbevitel_selectedindexchanged(int _index) throws Exception{
b4xcombobox _spinner = null;
_spinner = (b4xcombobox)(Common.Sender(mostCurrent.activityBA));
// Without the _kepterm permission, any choice other than index 0 is reverted.
if (Common.Not(mostCurrent._starter._cljog._kepterm())) { 
_spinner._setselectedindex((int) (0));};
return "";
}
public static String  _cmbmerlegprotokoll_selectedindexchanged(int _index) throws Exception{
return "";
}
public static String  _cmbnyomtato_selectedindexchanged(int _index) throws Exception{
// Printer type applies only when a printer other than index 0 is chosen.
mostCurrent._cmbnyomtatotipus._cmbbox.setEnabled(_index>0);
return "";
}
public static String  _cmbnyomtatotipus_selectedindexchanged(int _index) throws Exception{
return "";
}
public static String  _cmbpenztargep_selectedindexchanged(int _index) throws Exception{
// Picking a real terminal (index above 0) enables the QR switch and disables the special printer
// combo, resetting it to index 0; index 0 does the reverse.
mostCurrent._swcptgqrkod._mbase.setEnabled(_index>0);
mostCurrent._cmbspecnyomt._cmbbox.setEnabled(_index==0);
if (_index!=0) { 
mostCurrent._cmbspecnyomt._cmbbox.setSelectedIndex((int) (0));};
// The server IP field follows the selected terminal's IP ability, as in _cegextramod.
mostCurrent._edtbboxserverip.setEnabled(mostCurrent._csp._canipconnect(BA.ObjectToString(mostCurrent._cmbpenztargep._cmbbox.GetItem(_index))));
mostCurrent._edtptgapszam.setEnabled(_index>=0);
if (Common.Not(mostCurrent._edtptgapszam.getEnabled())) { 
mostCurrent._edtptgapszam.setText(BA.ObjectToCharSequence(""));};
// The port list follows the same terminal text rule as _cegextramod; the selection is not restored
// after the list changes.
if ((mostCurrent._cmbpenztargep._cmbbox.GetItem(_index)).equals((Object)("Datecs QR"))) { 
mostCurrent._cmbptgport._setitems(mostCurrent._clusb._devicelist(""));
 }else if(mostCurrent._comports.getSize()>0) { 
mostCurrent._cmbptgport._setitems(mostCurrent._comports);
 };
return "";
}
public static String  _cmbptgport_selectedindexchanged(int _index) throws Exception{
return "";
}
public static String  _cmbspecnyomt_selectedindexchanged(int _index) throws Exception{
return "";
}
public static void  _complete(int _result) throws Exception{
}
public static String  _edtbboxserverip_enterpressed() throws Exception{
// Enter runs the same IP check as save; on failure an error is shown and focus returns to the
// field so it can be corrected.
if (mostCurrent._codebase._ipchecker(mostCurrent.activityBA,mostCurrent._edtbboxserverip.getText(),Common.True)==Common.False) { 
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Hibás PTG app szerver IP cím!")),BA.ObjectToCharSequence("HIBA"));
mostCurrent._edtbboxserverip.RequestFocus();
 };
return "";
}
public static String  _edtfiskalproterminalip_enterpressed() throws Exception{
if (mostCurrent._codebase._ipchecker(mostCurrent.activityBA,mostCurrent._edtfiskalproterminalip.getText(),Common.True)==Common.False) { 
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Hibás FISKAL PRO terminál IP cím!")),BA.ObjectToCharSequence("HIBA"));
mostCurrent._edtfiskalproterminalip.RequestFocus();
 };
return "";
}
public static String  _edtpiterminalip_enterpressed() throws Exception{
if (mostCurrent._codebase._ipchecker(mostCurrent.activityBA,mostCurrent._edtpiterminalip.getText(),Common.True)==Common.False) { 
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Hibás PAYMENT_INTERFACE IP cím!")),BA.ObjectToCharSequence("HIBA"));
mostCurrent._edtpiterminalip.RequestFocus();
 };
return "";
}
/**
 * Forces the text of the sending field to upper case as it is typed.
 */
public static String  _edtptgapszam_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _e = null;
_e = new EditTextWrapper();
_e = (EditTextWrapper)(AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText)(Common.Sender(mostCurrent.activityBA))));
// Setting the text fires this handler again, but the second time the text is already upper case,
// so it stops there.
if ((_e.getText()).equals(_e.getText().toUpperCase(Common.stringLocale)) == false) { 
_e.setText(BA.ObjectToCharSequence(_e.getText().toUpperCase(Common.stringLocale)));
// setText moves the cursor, so it is put back at the end: typing "ab1" becomes "AB1" with the
// cursor at 3.
_e.setSelectionStart(_e.getText().length());
 };
return "";
}
public static String  _edtrafiterminalip_enterpressed() throws Exception{
if (mostCurrent._codebase._ipchecker(mostCurrent.activityBA,mostCurrent._edtrafiterminalip.getText(),Common.True)==Common.False) { 
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Hibás RAIFFEISEN terminál IP cím!")),BA.ObjectToCharSequence("HIBA"));
mostCurrent._edtrafiterminalip.RequestFocus();
 };
return "";
}
public static String  _edtvirtuoip_enterpressed() throws Exception{
if (mostCurrent._codebase._ipchecker(mostCurrent.activityBA,mostCurrent._edtvirtuoip.getText(),Common.True)==Common.False) { 
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Hibás VIRTUO IP cím!")),BA.ObjectToCharSequence("HIBA"));
mostCurrent._edtvirtuoip.RequestFocus();
 };
return "";
}
/**
 * Returns the selected item's text when _ifselect is true and something is selected, else
 * _default; a null default becomes "".
 */
public static String  _getcomboitem(b4xcombobox _cmb,String _default,boolean _ifselect) throws Exception{
String _value = "";
_default = BA.ObjectToString(_default== null ? "" : _default);
// Index -1 means no selection: with nothing selected and default "", the result is "".
if (_cmb._getselectedindex()>-1 && _ifselect) { 
_value = BA.ObjectToString(_cmb._getitem(_cmb._getselectedindex()));}
else {
_value = _default;};
if (true) return _value;
return "";
}
/**
 * Creates fresh wrappers for every view field and resets the shared strings, before the layout is
 * loaded in _activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._cs = new CSBuilder();
mostCurrent._ime = new IME();
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._btnmegse = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._btnmentes = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._cmbbevitel = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._cmbbankkartyanyugta = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._b4xplusminusnypld = new com.nordalor.enyugta.glass.b4xplusminus();
mostCurrent._swcntak = new com.nordalor.enyugta.glass.b4xswitch();
mostCurrent._b4xplusminusntakperiod = new com.nordalor.enyugta.glass.b4xplusminus();
mostCurrent._cmbnyomtato = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._cmbmerlegprotokoll = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._cmbpenztargep = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._lblnyomtato = new LabelWrapper();
// Cleared here; _cegextramod sets it from the stored row.
_ntakbe = false;
mostCurrent._lblntakkezddat = new LabelWrapper();
mostCurrent._cmbtermkarbin = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._swcmyposfiz = new com.nordalor.enyugta.glass.b4xswitch();
mostCurrent._swcsormegjegyzes = new com.nordalor.enyugta.glass.b4xswitch();
mostCurrent._swchelybenfogyaszt = new com.nordalor.enyugta.glass.b4xswitch();
mostCurrent._btncompressrms = new ButtonWrapper();
mostCurrent._lblntak = new LabelWrapper();
mostCurrent._swcptgqrkod = new com.nordalor.enyugta.glass.b4xswitch();
mostCurrent._cmbptgport = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._cmbmerlegport = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._clvkarbelemek = new customlistview();
mostCurrent._swcprintapp = new com.nordalor.enyugta.glass.b4xswitch();
mostCurrent._swcpayapp = new com.nordalor.enyugta.glass.b4xswitch();
mostCurrent._b4xplusminusikonszam = new com.nordalor.enyugta.glass.b4xplusminus();
mostCurrent._edtbboxserverip = new EditTextWrapper();
mostCurrent._lblikonpersor = new LabelWrapper();
mostCurrent._cmbspecnyomt = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._cmbnyomtatotipus = new com.nordalor.enyugta.glass.b4xcombobox();
mostCurrent._clusb = new com.nordalor.enyugta.glass.classusbprint();
mostCurrent._edtptgapszam = new EditTextWrapper();
mostCurrent._edtrafiterminalip = new EditTextWrapper();
// Reset with each new instance, so a previous screen's values never reach the save.
_rafiip = "";
_fiskalproip =  "";
_penztargep_regi = "";
mostCurrent._edtvirtuouser = new EditTextWrapper();
mostCurrent._edtvirtuoip = new EditTextWrapper();
mostCurrent._edtfiskalproterminalip = new EditTextWrapper();
mostCurrent._comports = new List();
mostCurrent._edtpiterminalip = new EditTextWrapper();
mostCurrent._edtpiterminalport = new EditTextWrapper();
mostCurrent._swckosarprint = new com.nordalor.enyugta.glass.b4xswitch();
mostCurrent._csp = new com.nordalor.enyugta.glass.classsupportedptgs();
mostCurrent._lblptg = new LabelWrapper();
return "";
}
/**
 * Long press starts the svcrest service, calls its SetResSub with two empty strings, then calls
 * get_company_shop_datas only if that sub exists.
 */
public static String  _lblikonpersor_longclick() throws Exception{
Common.StartService(processBA,(Object)(mostCurrent._svcrest.getObject()));
Common.CallSubNew3(processBA,(Object)(mostCurrent._svcrest.getObject()),"SetResSub",(Object)(""),(Object)(""));
if (Common.SubExists(processBA,(Object)(mostCurrent._svcrest.getObject()),"get_company_shop_datas")) { 
Common.CallSubNew(processBA,(Object)(mostCurrent._svcrest.getObject()),"get_company_shop_datas");};
return "";
}
/**
 * Long press opens a dialog of maintenance actions, each guarded by a yes/no confirmation.
 */
public static void  _lblntak_longclick() throws Exception{
ResumableSub_lblNTAK_LongClick rsub = new ResumableSub_lblNTAK_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblNTAK_LongClick extends BA.ResumableSub {
public ResumableSub_lblNTAK_LongClick(com.nordalor.enyugta.glass.extrabeallitasok parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.extrabeallitasok parent;
b4xlisttemplate _options = null;
b4xdialog _cdialog = null;
int _cresult = 0;
double _ratio = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
// The list and dialog are built fresh for each long press.
_options = new b4xlisttemplate();
_cdialog = new b4xdialog();
_cdialog._initialize(parent.mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.mostCurrent._activity.getObject()));
_cdialog._title = "NTAK karbantartó műveletek";
_options._initialize(parent.mostCurrent.activityBA);
_options._options.Add((Object)("NTAK napló tömörítése"));
_options._options.Add((Object)("30 napnál régebbi NTAK napló ürítése"));
_options._options.Add((Object)("NTAK napló nem hasznlát bejegyzéseinek törlése"));
// Exactly one option can be chosen.
_options._allowmultiselection = Common.False;
_options._multiselectionminimum = (int) (1);
// Suspends until the dialog closes; its result decides whether any action runs.
Common.WaitFor("complete", processBA, this, _cdialog._showtemplate(_options,"VÁLASZT","",parent.mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 25;
return;

case 25:
this.state = 1;
_cresult = (Integer) result[0];
if (true) break;

case 1:
this.state = 24;
// Only the positive button goes on; cancel ends the sub at state 24.
if (_cresult==DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 23;
// The chosen text is turned back into its position in the options list: 0, 1 or 2 pick a branch,
// any other value falls through to state 23 and ends.
switch (BA.switchObjectToInt(_options._options.IndexOf(_options._selecteditem),(int) (0),(int) (1),(int) (2))) {
case 0: 
this.state = 6;
break;
case 1: 
this.state = 12;
break;
case 2: 
this.state = 18;
break;
}
if (true) break;

case 6:
this.state = 7;
Common.Msgbox2Async(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Indulhat az NTAK napló tömörítése?")),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 26;
return;

case 26:
this.state = 7;
_result = (Integer) result[0];
if (true) break;

case 7:
this.state = 10;
if (_result==DialogResponse.POSITIVE) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("A művelet folyamatban...")),Common.False);
// Runs with false; the returned ratio is shown as a percentage when done.
_ratio = parent.mostCurrent._codebase._compressntakrms(parent.mostCurrent.activityBA,Common.False);
parent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("NTAK napló tömörítése kész.")+" "+Common.SmartStringFormatter("1.2",(Object)(_ratio))+"%"),BA.ObjectToCharSequence("INFO"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 27;
return;

case 27:
this.state = 10;
if (true) break;

case 10:
this.state = 23;
if (true) break;

case 12:
this.state = 13;
Common.Msgbox2Async(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Indulhat a 30 napnál régebbi NTAK napló ürítése?")),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 28;
return;

case 28:
this.state = 13;
_result = (Integer) result[0];
if (true) break;

case 13:
this.state = 16;
if (_result==DialogResponse.POSITIVE) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("A művelet folyamatban...")),Common.False);
// Same call with true for the second option.
_ratio = parent.mostCurrent._codebase._compressntakrms(parent.mostCurrent.activityBA,Common.True);
parent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("NTAK napló ürítése kész. ")+" "+Common.SmartStringFormatter("1.2",(Object)(_ratio))+"%"),BA.ObjectToCharSequence("INFO"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 29;
return;

case 29:
this.state = 16;
if (true) break;

case 16:
this.state = 23;
if (true) break;

case 18:
this.state = 19;
Common.Msgbox2Async(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Indulhat a művelet?")),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 30;
return;

case 30:
this.state = 19;
_result = (Integer) result[0];
if (true) break;

case 19:
this.state = 22;
if (_result==DialogResponse.POSITIVE) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("A művelet folyamatban...")),Common.False);
_ratio = parent.mostCurrent._codebase._compressntakrms(parent.mostCurrent.activityBA,Common.False);
parent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("NTAK napló ürítése kész. ")+" "+Common.SmartStringFormatter("1.2",(Object)(_ratio))+"%"),BA.ObjectToCharSequence("INFO"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 31;
return;

case 31:
this.state = 22;
if (true) break;

case 22:
this.state = 23;
if (true) break;

case 23:
this.state = 24;
if (true) break;

// Each branch ends here after its message box is closed.
case 24:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Long press shows details of the USB devices from the supported-terminal helper in a read-only
 * text dialog.
 */
public static void  _lblptg_longclick() throws Exception{
ResumableSub_lblPTG_LongClick rsub = new ResumableSub_lblPTG_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblPTG_LongClick extends BA.ResumableSub {
public ResumableSub_lblPTG_LongClick(com.nordalor.enyugta.glass.extrabeallitasok parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.extrabeallitasok parent;
b4xdialog _dialog = null;
b4xlongtexttemplate _longinputtemplate = null;
int _result = 0;
String _value = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
_dialog = new b4xdialog();
_dialog._initialize(parent.mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.mostCurrent._activity.getObject()));
_longinputtemplate = new b4xlongtexttemplate();
_longinputtemplate._initialize(parent.mostCurrent.activityBA);
_value = parent.mostCurrent._csp._getusbdevicedetails();
_longinputtemplate._text = _value;
_longinputtemplate._customlistview1._defaulttextbackgroundcolor = Colors.White;
_longinputtemplate._customlistview1._defaulttextcolor = Colors.Black;
// The sub waits for the dialog; the result it gets is not used further.
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_longinputtemplate,"OK","","CANCEL"));
this.state = 1;
return;

case 1:
this.state = -1;
_result = (Integer) result[0];
if (true) break;

            }
        }
    }
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Runs once per process: no company id yet, save button enabled, and the shared XUI object
 * created.
 */
public static String  _process_globals() throws Exception{
_cegid = (int) (-1);
_modosithat = Common.True;
_xui = new B4XViewWrapper.XUI();
return "";
}
public static String  _swcmyposfiz_valuechanged(boolean _value) throws Exception{
return "";
}
/**
 * The period control is shown only while the switch is on.
 */
public static String  _swcntak_valuechanged(boolean _value) throws Exception{
mostCurrent._b4xplusminusntakperiod._mbase.setVisible(_value);
// Turning on a switch that was off at load shows a warning when the _myposprodkey check passes,
// because _cegextramod then locks the stored state.
if (_ntakbe==Common.False && mostCurrent._starter._cljog._myposprodkey() && _value) { 
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Éles környezetben ha bekapcsolja az NTAK-ot, akkor nem kapcsolhatja ki többé, miután a beállítását elmentette!")),BA.ObjectToCharSequence("INFO"));
 };
return "";
}
public static String  _swcptgqrkod_valuechanged(boolean _value) throws Exception{
// With the QR option on, the port combo is disabled and reset to index 0, so save stores no port.
mostCurrent._cmbptgport._cmbbox.setEnabled(Common.Not(_value));
if (Common.Not(mostCurrent._cmbptgport._cmbbox.getEnabled())) { 
mostCurrent._cmbptgport._cmbbox.setSelectedIndex((int) (0));};
return "";
}
}
