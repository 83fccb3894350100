/*
 * Runs the registration screen of the app and bridges Android lifecycle, menu and key callbacks to
 * framework events through processBA, with a layout-wait step before activity_create.
 * activity_create picks a mode from the current company: a registered one only sees its status, a
 * demo one with an otherreg list gets device ids, and any other demo one gets a tree of packages
 * and versions built from a JSON matrix. Clicks on tree leaves toggle tag flags and keep
 * _seltxtmap and the WebView summary in step, while recursive walks over the tree check conflicts
 * and exclusivity. The send subs build XML requests, encrypt them through codebase, pass them to
 * the svchatter service and suspend with WaitFor until the reply event arrives, then record the
 * outcome in the szallitot table. Most state is static and shared, and mostCurrent names the live
 * instance.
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
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.webviewsettings.WebViewSettings;

public class regisztracio_enyugta extends Activity implements B4AActivity{
	/**
	 * Points at the instance in the foreground. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set. The posted runnables and the static subs check it, so a
	 * replaced instance does nothing.
	 */
	public static regisztracio_enyugta mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a non-zero layout width. It is reset in every onCreate,
	 * so each new instance waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed to that
	 * event as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide dispatcher created by the first onCreate and reused by later instances; the
	 * static subs below raise events, sleep and resume waits through it.
	 */
	public static BA processBA;
    /**
     * Per-instance context built in afterFirstLayout. It is null before the first layout, which is
     * how onResume tells that the first resume is still pending.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled through addMenuItem and turned into real menu entries in onCreateOptionsMenu; it
     * stays null when no item was added.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak handle on an instance that paused without finishing, so the next onCreate can finish
     * it; cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;

    /**
     * Written in place of the ajanlo column when sendRegToServer builds the registration XML;
     * reset to empty by _globals.
     */
    public static String _ajanlo = "";
    public static classconstants _clconst;
    /**
     * Id of the version to show ticked when the tree is filled. activity_create loads it from the
     * fizcsom column, and the first fill that finds it empties it, so later searches do not
     * re-tick it.
     */
    public static String _csomagid = "";
    /**
     * JSON array of packages, each with a verziok list, read from starter._cljog and parsed again
     * on every tree fill.
     */
    public static String _csomagokjson = "";
    /**
     * Counter bumped by each FillCsomagok call; a call whose captured value no longer matches
     * after its pause gives up.
     */
    public static int _filltreeindex;
    /**
     * Value returned by codebase._checkreg for otherreg; when non-empty in a demo company, it is
     * cut into the device id list.
     */
    public static String _otherreg = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        
        // Only the first instance of the process creates processBA, loads the sub table and sets
        // the display scale. A later instance instead finishes the previous paused one, if any, so
        // only one instance stays live.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.regisztracio_enyugta");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
		    BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (regisztracio_enyugta).");
				p.finish();
			}
		}
        // Kept marked as paused until afterFirstLayout clears the flag after activity_create has
        // run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen)
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
   
        // The old activity context is dropped before the new layout exists; afterFirstLayout
        // installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // the starter service runs first; the layout wait is posted only if it is already running
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
        
	}
	/**
	 * Polls every 5 ms on the main handler until the root layout has a real width, then writes the
	 * measured width and height into the layout params and runs afterFirstLayout once. It quits
	 * when an earlier run already finished or no instance is current.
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
			// Freezes the measured size into the layout params before any view is loaded into the
			// layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs the creation sequence in order: new activity context, process globals, this activity's
	 * globals, activity_create with the first-time flag, then activity_resume. The mostCurrent
	 * checks stop an instance that was replaced meanwhile, including one replaced while
	 * activity_create was running.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.regisztracio_enyugta");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from zero for each new activity context.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the CREATE event hands the contexts to the shell runtime before the usual
        // events; SHELL is raised only on the first creation.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.regisztracio_enyugta", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are initialized through main first, then the globals event resets this
        // instance's objects; both happen before activity_create, which relies on those objects.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (regisztracio_enyugta) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (regisztracio_enyugta) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is invalidated by reflection, so items added during
        // activity_create are shown; a failure is only printed.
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
		// The list is created on the first item; menu entries follow the order of these calls.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick sub exists. The
            // reflective calls avoid a direct ActionBar reference, and any failure is only
            // printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		}
        catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no item was added means no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 equals MenuItem.SHOW_AS_ACTION_IF_ROOM.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with the framework culture so they match the sub lookup;
			// a click raises <name>_click with the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
     // The home button maps to activity_actionbarhomeclick and is consumed here; every other item
     // goes to the default handling.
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
       // The event is raised only when a windowfocuschanged sub exists.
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
		return regisztracio_enyugta.class;
	}
    /**
     * Cached on the first key event, so subExists is queried once per instance; null means not
     * checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// On API 18 and later the back key is handled in a later handler message and is consumed
		// here right away; the posted run may then finish the activity. Other keys are handled at
		// once and fall through to the default only when the handler returns false.
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and turns its result into the consume decision. A null or true
	 * result consumes the key, false on back finishes the activity, and false on any other key
	 * lets the default handling run.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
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
			// Same rule as for keypress: a null or true result consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Ignores a pause before the first layout and the pause of an instance that was already
        // replaced.
        if (_activity == null || this != mostCurrent)
            return;
		// Open message boxes are closed before the pause event.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (regisztracio_enyugta) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (regisztracio_enyugta) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the activity keeps receiving events and stays mostCurrent.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that only goes to the background is remembered, so a new onCreate can finish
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
        // The instance becomes current at once, but activity_resume is raised from a posted
        // message, and only when activityBA already exists; on the first start afterFirstLayout
        // raises it instead.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Delayed resume event that holds the activity weakly. It does nothing if, when it runs, the
      * activity is gone or another instance is current.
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
            BA.LogInfo("** Activity (regisztracio_enyugta) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The full result, including the data intent, goes to processBA; the hook gets only the
		// two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals event, which runs _globals below.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, with true when the grant code is 0,
        // which equals PackageManager.PERMISSION_GRANTED.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
	/**
	 * Looks up <package>.main by reflection and runs its initializeProcessGlobals; any failure,
	 * including a missing class, ends in a RuntimeException.
	 */
	public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
	}

/**
 * The per-instance objects that follow are created in _globals before activity_create runs; the
 * views among them are bound when activity_create loads the layout.
 */
public Common __c = null;
public CSBuilder _cs = null;
public swiftbutton _btnmegse = null;
public swiftbutton _btnsendreg = null;
public b4xlisttemplate _options = null;
public b4xdialog _cdialog = null;
public B4XViewWrapper.XUI _xui = null;
public myposgoclass _mp = null;
public myposclasscard _mpc = null;
public ButtonWrapper _bntcard = null;
public WebViewWrapper _webview1 = null;
public customlistview _customlistview1 = null;
public clvtree _tree = null;
public b4xdialog _dialog = null;
public JSONParser _jp = null;
/**
 * Package node opened most recently; it is collapsed when another package opens and set to Null by
 * each tree fill.
 */
public clvtree._clvtreeitem _lastopened = null;
/**
 * Text of each selected leaf, keyed by its tag index, as parent text, a newline and the leaf text;
 * its values in insertion order make up the summary shown in webview1.
 */
public Map _seltxtmap = null;
/**
 * Device ids cut from _otherreg in activity_create.
 */
public List _otherlist = null;
public classbt _lbt = null;
/**
 * Timer with a 100 ms interval that raises timer events; _testprint enables it and _timer_tick
 * stops it once the printer is connected.
 */
public Timer _tsttimer = null;
public classbizprint _bp = null;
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

/**
 * Loads and localizes the layout, sets the title and dialogs, initializes the two card objects,
 * then fills the screen according to the company mode.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("regisztracio_mypos",mostCurrent.activityBA);
starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))));
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
_clconst._initialize(processBA);
// The title starts with an icon glyph in the FontAwesome face. A demo company gets the plain
// registration title, any other gets the registered title followed by _regervdat formatted as a
// date.
if (codebase._selceg.demo) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("REGISZTRÁLÁS")).PopAll().getObject()));
 }else {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("REGISZTRÁLVA ")).Append(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("date",(Object)(codebase._regervdat)))).PopAll().getObject()));
 };
mostCurrent._cdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
// Clears the file path and name held by filemasolo.
filemasolo._fileindir = "";
filemasolo._fileinname = "";
mostCurrent._mpc._initialize(mostCurrent.activityBA,getObject(),"poscard");
mostCurrent._mp._initialize(mostCurrent.activityBA,getObject(),"mypos");
mostCurrent._otherlist.Initialize();
// _otherreg is fetched for every company but used only in the demo branch below.
_otherreg = codebase._checkreg(mostCurrent.activityBA,codebase._selceg.focegadoszam,"otherreg");
// Three branches. A registered, non-demo company only gets a status text, and _checkreg runs for
// the two bill package settings. A demo company with an otherreg value and a positive payment
// period gets the device id list. Any other demo company gets the selectable package tree.
if (!codebase._selceg.demo) { 
String _regcsomag = codebase._checkreg(mostCurrent.activityBA,codebase._selceg.focegadoszam,"billpackage");
String _regkod = codebase._checkreg(mostCurrent.activityBA,codebase._selceg.focegadoszam,"billpackageid");
mostCurrent._webview1.LoadHtml(starter._loc._localize("A program már regisztrálva van.")+" Csomag:"+_regcsomag+" - kód:"+_regkod+" ");
 }else if ((_otherreg).equals("") == false && _getfizho()>0) { 
mostCurrent._webview1.LoadHtml(starter._loc._localize("Mivel ennek a cégnek már regisztrált programot, most elég megadni egy regisztrált készülék azonosítót."));
// Drops the first seven characters and the last one before splitting on commas; for a 12-character
// value this keeps characters 7 to 10. A value shorter than eight characters throws here.
_otherreg = _otherreg.substring((int) (7),(int) (_otherreg.length()-1));
for (String _ot : Regex.Split(",",_otherreg)) {
mostCurrent._otherlist.Add((Object)(_ot));
 }
 }else {
// Tree branch: loads the package JSON, shows the assets info text with newlines turned into <br>,
// shows the card button and reads the stored fizcsom id to tick on the first fill.
_csomagokjson = starter._cljog._tulmatrixjson();
mostCurrent._cdialog._title = "Regisztrálandó cégek kiválasztása";
mostCurrent._webview1.LoadHtml(File.ReadString(File.getDirAssets(),"regisztracio.txt").replace("\n","<br>"));
mostCurrent._bntcard.setVisible(true);
_csomagid = _getfizcsom();
mostCurrent._tree._initialize(mostCurrent.activityBA,mostCurrent._customlistview1);
// Every tree row is 60 dip high.
mostCurrent._tree._defaultheight = Common.DipToCurrent((int) (60));
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
mostCurrent._dialog._title = "FIGYELEM";
_setlightthemedialog(mostCurrent._dialog);
mostCurrent._jp.Initialize(_csomagokjson);
mostCurrent._seltxtmap.Initialize();
// Fills the tree with no filter; the fill continues only after its 300 ms pause, so the tree is
// empty until then.
_fillcsomagok("");
 };
// Only initialized here; ticks start when _testprint enables the timer.
mostCurrent._tsttimer.Initialize(processBA,"timer",(long) (100));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
Common.LogImpl("6129171457","reg.resume...",0);
return "";
}
public static String  _bntcard_click() throws Exception{
return "";
}
public static String  _btnmegse_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Only a registered company with a non-empty billpackageid is told that the program is already
 * registered.
 */
public static String  _btnsendreg_click() throws Exception{
if (!codebase._selceg.demo) { 
if ((codebase._checkreg(mostCurrent.activityBA,codebase._selceg.focegadoszam,"billpackageid")).equals("") == false) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A program már regisztrálva van!")),BA.ObjectToCharSequence("INFO"));
 };
 };
return "";
}
/**
 * Builds a package row label: the first text bold at size 18, then on a new line the second text
 * at size 16 in blue; PopAll closes the open styles.
 */
public static java.lang.Object  _createmaintext(String _text,String _text2) throws Exception{
mostCurrent._cs = new CSBuilder();
return mostCurrent._cs.Initialize().Bold().Size((int) (18)).Append(BA.ObjectToCharSequence(_text)).Append(BA.ObjectToCharSequence("\n")).Pop().Size((int) (16)).Color(Colors.Blue).Append(BA.ObjectToCharSequence(_text2)).PopAll().getObject();
}
/**
 * Builds a leaf label with an optional 30x30 dip image in front. Underscores are removed from the
 * text in both cases, and without an initialized bitmap a plain String is returned instead of
 * styled text.
 */
public static java.lang.Object  _createsubtext(B4XViewWrapper.B4XBitmapWrapper _bmp1,String _text2) throws Exception{
mostCurrent._cs = new CSBuilder();
if (_bmp1.IsInitialized()) { 
return mostCurrent._cs.Initialize().Image((Bitmap)(_bmp1.getObject()),Common.DipToCurrent((int) (30)),Common.DipToCurrent((int) (30)),false).Size((int) (16)).Append(BA.ObjectToCharSequence(_text2.replace("_",""))).PopAll().getObject();
 };
return _text2.replace("_","");
}
/**
 * Starts the click handler as a resumable sub; the call returns at its first Sleep and the rest
 * runs on later messages.
 */
public static void  _customlistview1_itemclick(int _index,Object _value) throws Exception{
ResumableSub_CustomListView1_ItemClick rsub = new ResumableSub_CustomListView1_ItemClick(null,_index,_value);
rsub.resume(processBA, null);
}
/**
 * State machine for a tree click. Locals live in fields so they survive each Sleep, state holds
 * the next step, and catchState names the step that handles an exception from the try region.
 */
public static class ResumableSub_CustomListView1_ItemClick extends BA.ResumableSub {
public ResumableSub_CustomListView1_ItemClick(regisztracio_enyugta parent,int _index,Object _value) {
this.parent = parent;
this._index = _index;
this._value = _value;
}
regisztracio_enyugta parent;
int _index;
Object _value;
clvtree._clvtreeitem _item = null;
Map _tagmap = null;
StringBuilderWrapper _sb = null;
int _i = 0;
WebViewSettings _webviewsettings2 = null;
int step33;
int limit33;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The keyboard from the search box is hidden before the tree changes.
_hidekeyboard();
_item = (clvtree._clvtreeitem)(_value);
if (true) break;

case 1:
this.state = 28;
// Items with children are packages and only open or collapse; leaves are versions or modules that
// can be selected.
if (_item.Children.getSize()>0) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
if ((mostCurrent._lastopened!= null)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The previously opened package collapses first; the zero Sleep lets the list update before
// _lastopened moves to the new item.
mostCurrent._tree._collapseitem(mostCurrent._lastopened);
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 33;
return;
case 33:
this.state = 7;
;
 if (true) break;

case 7:
this.state = 28;
mostCurrent._lastopened = _item;
 if (true) break;

case 9:
this.state = 10;
_tagmap = new Map();
// The tag is the version map built by FillCsomagok, with the keys selected, csomag, index and
// valaszthato.
_tagmap = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_item.Tag)));
 if (true) break;

case 10:
this.state = 27;
// A leaf that would conflict with a current selection is refused with a dialog, and its state is
// not touched.
if (!_utkozik(_item)) { 
this.state = 12;
}else {
this.state = 26;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
// Read before the flip below: a selected leaf loses its summary line, and an unselected one adds
// its line under its index.
if (BA.ObjectToBoolean(_tagmap.GetDefault((Object)("selected"),(Object)(true)))) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
mostCurrent._seltxtmap.Remove(_tagmap.Get((Object)("index")));
 if (true) break;

case 17:
{
this.state = 18;
Object _parenttext = "";
// When the parent is not initialized, the summary line is only a newline followed by the leaf
// text.
if (_item.Parent.IsInitialized) {
_parenttext = _item.Parent.Text;
}
mostCurrent._seltxtmap.Put(_tagmap.Get((Object)("index")),(Object)(BA.ObjectToString(_parenttext)+"\n"+BA.ObjectToString(_item.Text)));
 if (true) break;
}

case 18:
{
this.state = 19;
// Flips the flag and redraws the label with or without the ok.png check. _oneonly then clears
// rival selections, which needs the new flag already stored in the tag.
_tagmap.Put((Object)("selected"),(Object)(Common.Not(BA.ObjectToBoolean(_tagmap.GetDefault((Object)("selected"),(Object)(true))))));
Object _okbmp;
if (BA.ObjectToBoolean(_tagmap.Get((Object)("selected")))) {
_okbmp = B4XViewWrapper.XUI.LoadBitmap(File.getDirAssets(),"ok.png").getObject();
} else {
_okbmp = Common.Null;
}
_item.Text = _createsubtext((B4XViewWrapper.B4XBitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_okbmp))),BA.ObjectToString(_item.Text));
_oneonly(mostCurrent._tree._root,_item);
// The zero Sleep lets the label changes settle before the list refresh.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 34;
return;
}
case 34:
this.state = 19;
;
if (true) break;

// Refresh failures are only logged through catch state 23, so the summary below is still rebuilt.
case 19:
this.state = 24;
this.catchState = 23;
this.state = 21;
if (true) break;

case 21:
this.state = 24;
this.catchState = 23;
mostCurrent._tree._refresh();
 if (true) break;

case 23:
this.state = 24;
this.catchState = 0;
Common.LogImpl("6129499164",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 24:
this.state = 27;
this.catchState = 0;
;
 if (true) break;

case 26:
this.state = 27;
mostCurrent._dialog._show("Nem választhatja ki, mert ütközik egy már kiválasztott elemmel!","OK","","");
 if (true) break;

case 27:
this.state = 28;
;
 if (true) break;

case 28:
this.state = 29;
;
// Every click ends by expanding the clicked item and rebuilding the summary from _seltxtmap.
mostCurrent._tree._expanditem(_item);
_sb = new StringBuilderWrapper();
_sb.Initialize();
if (true) break;

case 29:
this.state = 32;
this.step33 = 1;
// The loop covers indices 0 to size-1; with an empty map the limit is -1, the body is skipped and
// the WebView loads an empty page.
this.limit33 = (int) (mostCurrent._seltxtmap.getSize()-1);
_i = (int) (0) ;
this.state = 35;
if (true) break;

case 31:
this.state = 36;
_sb.Append(BA.ObjectToString(mostCurrent._seltxtmap.GetValueAt(_i))).Append("\n");
 if (true) break;

case 32:
this.state = -1;
;
_webviewsettings2 = new WebViewSettings();
WebViewSettings.setUseWideViewPort(mostCurrent._webview1.getObject(),false);
// Newlines become <br> and spaces &nbsp;, so the summary keeps its lines and spacing in HTML; the
// wide viewport is switched off first.
mostCurrent._webview1.LoadHtml(_sb.ToString().replace("\n","<br>").replace(" ","&nbsp;"));
 if (true) break;

case 35:
this.state = 32;
// The step is fixed at 1, so only the first condition can hold.
if ((step33 > 0 && _i <= limit33) || (step33 < 0 && _i >= limit33)) this.state = 31;
if (true) break;

case 36:
this.state = 35;
_i = ((int)(0 + _i + step33)) ;
if (true) break;
        }
        }
        catch (Exception e0) {
            // An exception in a region with catchState set jumps to that state and is stored for
            // LastException; anywhere else it propagates.
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                processBA.setLastException(e0);
            }
        }
    }
}
}
public static String  _customlistview1_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
// Forwards the new visible range to the tree.
mostCurrent._tree._clv_visiblerangechanged(_firstindex,_lastindex);
return "";
}
/**
 * Rebuilds the package tree for the prefix _s, where an empty string means no filter; it is called
 * at startup and from the search box.
 */
public static void  _fillcsomagok(String _s) throws Exception{
ResumableSub_FillCsomagok rsub = new ResumableSub_FillCsomagok(null,_s.toLowerCase(Common.stringLocale));
rsub.resume(processBA, null);
}
public static class ResumableSub_FillCsomagok extends BA.ResumableSub {
public ResumableSub_FillCsomagok(regisztracio_enyugta parent,String _s) {
this.parent = parent;
this._s = _s;
}
regisztracio_enyugta parent;
String _s;
/**
 * First package node that receives a preselected version; it stays uninitialized when none does.
 */
clvtree._clvtreeitem _voltjelolt = null;
int _myindex = 0;
Map _csomagok = null;
List _jroot = null;
int _index = 0;
Map _coljroot = null;
boolean _selected = false;
String _csomag = "";
String _megjegyzes = "";
String _valaszthato = "";
List _verziok = null;
Map _colverziok = null;
Map _ar = null;
int _brutto = 0;
String _id = "";
String _nev = "";
clvtree._clvtreeitem _continenttree = null;
String _text = "";
clvtree._clvtreeitem _tmp = null;
BA.IterableList group16;
int index16;
int groupLen16;
BA.IterableList group29;
int index29;
int groupLen29;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_voltjelolt = new clvtree._clvtreeitem();
// Example: two quick keystrokes start calls with indices 5 and 6; after the pause call 5 sees 6
// and returns, and only call 6 rebuilds the tree.
_filltreeindex = (int) (_filltreeindex+1);
_myindex = _filltreeindex;
// a newer call started while sleeping makes this one stop (search typing debounce)
Common.Sleep(mostCurrent.activityBA,this,(int) (300));
this.state = 42;
return;
case 42:
this.state = 1;
;
if (true) break;

case 1:
this.state = 4;
if (_myindex!=_filltreeindex) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) return ;
if (true) break;

case 4:
this.state = 5;
// Clearing the tree drops the old items, so _lastopened is reset with it, and the root is marked
// expanded so the added children show.
mostCurrent._lastopened = (clvtree._clvtreeitem)(Common.Null);
mostCurrent._tree._clear();
mostCurrent._tree._root.InternalExpanded = true;
_csomagok = new Map();
_csomagok.Initialize();
// The JSON is parsed again on every fill and yields new maps, so selection flags set by earlier
// clicks do not carry over.
mostCurrent._jp.Initialize(_csomagokjson);
_jroot = new List();
_jroot = mostCurrent._jp.NextArray();
// One counter numbers packages and versions in visit order: package A gets 1, its two versions 2
// and 3, the next package 4; these numbers key _seltxtmap. A package takes a number even when
// filtered out, a version only when added.
_index = (int) (1);
if (true) break;

case 5:
this.state = 33;
_coljroot = new Map();
group16 = _jroot;
index16 = 0;
groupLen16 = group16.getSize();
this.state = 43;
if (true) break;

case 7:
this.state = 8;
_selected = false;
_csomag = BA.ObjectToString(_coljroot.Get((Object)("csomag")));
_megjegyzes = BA.ObjectToString(_coljroot.GetDefault((Object)("megjegyzes"),(Object)("")));
// valaszthato is kept as its string form, true or false, and read back with ObjectToBoolean; a
// package without the key counts as not optional.
_valaszthato = BA.ObjectToString(_coljroot.GetDefault((Object)("valaszthato"),(Object)(false)));
_verziok = new List();
_verziok = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_coljroot.Get((Object)("verziok")))));
_coljroot.Put((Object)("index"),(Object)(_index));
_coljroot.Put((Object)("valaszthato"),(Object)(_valaszthato));
_index = (int) (_index+1);
 if (true) break;

case 8:
this.state = 32;
// A package is listed when there is no filter, when its lowercased name starts with the filter, or
// when any version name does; names and the filter are lowercased with Common.stringLocale.
if ((_s).equals("") || _csomag.toLowerCase(Common.stringLocale).startsWith(_s) || _vanbenne(_verziok,_s)) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 14;
// Packages with the same csomag value share one node, whose tag is the map of the first of them.
if (!_csomagok.ContainsKey((Object)(_csomag))) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_csomagok.Put((Object)(_csomag),(Object)(mostCurrent._tree._additem(mostCurrent._tree._root,_createmaintext(_csomag,_megjegyzes),(B4XViewWrapper.B4XBitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(Common.Null))),_coljroot.getObject())));
 if (true) break;

case 14:
this.state = 31;
_colverziok = new Map();
group29 = _verziok;
index29 = 0;
groupLen29 = group29.getSize();
this.state = 45;
if (true) break;

case 16:
this.state = 17;
_ar = new Map();
_ar = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_colverziok.Get((Object)("ar")))));
// The net price is formatted with no fraction digits and no grouping and then parsed back to an
// int; 2990.4 becomes 2990.
_brutto = (int)(Double.parseDouble(Common.NumberFormat2(BA.ObjectToNumber(_ar.Get((Object)("Nettó"))),(int) (1),(int) (0),(int) (0),false)));
_id = BA.ObjectToString(_colverziok.Get((Object)("id")));
_nev = BA.ObjectToString(_colverziok.Get((Object)("nev")));
if (true) break;

case 17:
this.state = 30;
// Inside a listed package a version is added only when the filter is empty or its own name starts
// with it, so a package matched only by its own name can appear with no versions.
if ((_s).equals("") || _nev.toLowerCase(Common.stringLocale).startsWith(_s)) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
_continenttree = new clvtree._clvtreeitem();
_continenttree = (clvtree._clvtreeitem)(_csomagok.Get((Object)(_csomag)));
// A version is ticked when _csomagid is non-empty and equals its id.
_selected = _csomagid.equals("") == false && (_csomagid).equals(_id);
_colverziok.Put((Object)("selected"),(Object)(_selected));
_colverziok.Put((Object)("csomag"),(Object)(_csomag));
_colverziok.Put((Object)("index"),(Object)(_index));
_colverziok.Put((Object)("valaszthato"),(Object)(_valaszthato));
_index = (int) (_index+1);
_text = "";
if (true) break;

case 20:
this.state = 25;
// Optional modules are labelled with Modul neve and the other versions with Fizetési idő; both
// show the price in HUF.
if (BA.ObjectToBoolean(_valaszthato)) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
_text = "Modul neve:"+Common.SmartStringFormatter("",(Object)(_nev))+" Ár:"+Common.SmartStringFormatter("",(Object)(_brutto))+"HUF";
if (true) break;

case 24:
this.state = 25;
_text = "Fizetési idő:"+Common.SmartStringFormatter("",(Object)(_nev))+" Ár:"+Common.SmartStringFormatter("",(Object)(_brutto))+"HUF";
if (true) break;

case 25:
{
this.state = 26;
Object _okbmp;
if (_selected) {
_okbmp = B4XViewWrapper.XUI.LoadBitmap(File.getDirAssets(),"ok.png").getObject();
} else {
_okbmp = Common.Null;
}
_tmp = mostCurrent._tree._additem(_continenttree,_createsubtext((B4XViewWrapper.B4XBitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_okbmp))),_text),(B4XViewWrapper.B4XBitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(Common.Null))),_colverziok.getObject());
if (true) break;
}

case 26:
this.state = 29;
// Remembers only the first package that received a ticked version.
if (_selected && !_voltjelolt.IsInitialized) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
_voltjelolt = _continenttree;
 if (true) break;

case 29:
this.state = 30;
;
 if (true) break;

case 30:
this.state = 46;
;
 if (true) break;

case 31:
this.state = 32;
;
 if (true) break;

case 32:
this.state = 44;
;
 if (true) break;

case 33:
this.state = 34;
;
// Everything collapses first, then only what should show is opened again.
mostCurrent._tree._collapseall();
if (true) break;

case 34:
this.state = 41;
// When a preselected version was placed, its package opens and _csomagid is cleared, so the next
// fill ticks nothing; with no filter all stays collapsed, and with a filter every match is
// expanded.
if (_voltjelolt.IsInitialized) { 
this.state = 36;
}else if(_s.equals("")) { 
this.state = 38;
}else {
this.state = 40;
}if (true) break;

case 36:
this.state = 41;
mostCurrent._tree._expanditem(_voltjelolt);
_csomagid = "";
if (true) break;

case 38:
this.state = 41;
mostCurrent._tree._collapseall();
 if (true) break;

case 40:
this.state = 41;
mostCurrent._tree._expandall();
 if (true) break;

case 41:
this.state = -1;
;
if (true) break;

case 43:
this.state = 33;
// Outer loop over the packages: state 44 advances the index and state 33 follows the last package.
if (index16 < groupLen16) {
this.state = 7;
_coljroot = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group16.Get(index16))));}
if (true) break;

case 44:
this.state = 43;
index16++;
if (true) break;

case 45:
this.state = 31;
// Inner loop over the versions of one package: state 46 advances the index and state 31 ends the
// package.
if (index29 < groupLen29) {
this.state = 16;
_colverziok = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group29.Get(index29))));}
if (true) break;

case 46:
this.state = 45;
index29++;
if (true) break;
        }
    }
}
}
/**
 * Reads the stored fizcsom of the current main company and passes it through codebase._ifn; any
 * database error is logged and gives an empty string.
 */
public static String  _getfizcsom() throws Exception{
try {
return codebase._ifn(mostCurrent.activityBA,codebase._sql.ExecQuerySingleResult("\n\t\t\t\t\tSELECT fizcsom FROM szallitot\n\t\t\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+"\n\t\t\t\t\t"));
} 
       catch (Exception e5) {
			processBA.setLastException(e5);
Common.LogImpl("6131072008",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
return "";
 }
}
/**
 * Reads fizidoszak of the current company and truncates it to an int, so 2.9 gives 2. A query
 * error, or a value Double.parseDouble rejects such as null or text, is logged and gives 0.
 */
public static int  _getfizho() throws Exception{
double _value;
try {
_value = Double.parseDouble(codebase._sql.ExecQuerySingleResult("\n\t\t\t\t\tSELECT fizidoszak FROM szallitot\n\t\t\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+"\n\t\t\t\t\t"));
} 
       catch (Exception e5) {
			processBA.setLastException(e5);
Common.LogImpl("6131006472",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
return 0;
 };
return (int) _value;
}
/**
 * Resets the per-instance objects before every activity_create; _csomagokjson, _filltreeindex,
 * _otherreg and _ajanlo return to their start values.
 */
public static String  _globals() throws Exception{
mostCurrent._cs = new CSBuilder();
mostCurrent._btnmegse = new swiftbutton();
mostCurrent._btnsendreg = new swiftbutton();
mostCurrent._options = new b4xlisttemplate();
mostCurrent._cdialog = new b4xdialog();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._mp = new myposgoclass();
mostCurrent._mpc = new myposclasscard();
mostCurrent._bntcard = new ButtonWrapper();
mostCurrent._webview1 = new WebViewWrapper();
_csomagokjson = "";
mostCurrent._customlistview1 = new customlistview();
mostCurrent._tree = new clvtree();
mostCurrent._dialog = new b4xdialog();
mostCurrent._jp = new JSONParser();
mostCurrent._lastopened = new clvtree._clvtreeitem();
mostCurrent._seltxtmap = new Map();
_filltreeindex = 0;
_otherreg = "";
mostCurrent._otherlist = new List();
_ajanlo = "";
mostCurrent._lbt = new classbt();
mostCurrent._tsttimer = new Timer();
mostCurrent._bp = new classbizprint();
return "";
}
public static String  _hidekeyboard() throws Exception{
new IME().HideKeyboard(mostCurrent.activityBA);
return "";
}
public static String  _ime_heightchanged(int _newheight,int _oldheight) throws Exception{
// Sets the list to the new height at full activity width and lets it lay out its rows again.
mostCurrent._customlistview1._asview().setHeight(_newheight);
mostCurrent._customlistview1._base_resize(Common.PerXToCurrent((float) (100),mostCurrent.activityBA),mostCurrent._customlistview1._asview().getHeight());
return "";
}
/**
 * Walks all descendants of _parentitem, recursing into nodes with children. A leaf is kept when
 * its own package or the package of _selecteditem has valaszthato true, so modules stay beside one
 * non-optional choice: ticking a version of package A clears a ticked version of package B, but
 * not a ticked module.
 */
public static String  _oneonly(clvtree._clvtreeitem _parentitem,clvtree._clvtreeitem _selecteditem) throws Exception{
Map _selectedtag = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_selecteditem.Tag)));
// only a newly selected leaf deselects the others
if (BA.ObjectToBoolean(_selectedtag.GetDefault((Object)("selected"),(Object)(false)))) { 
BA.IterableList _children = _parentitem.Children;
int _count = _children.getSize();
for (int _idx = 0; _idx < _count; _idx++) {
clvtree._clvtreeitem _child = (clvtree._clvtreeitem)(_children.Get(_idx));
Common.LogImpl("6129761283",BA.ObjectToString(_child.Text),0);
new Map();
Map _childtag = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_child.Tag)));
if (_child.Children.getSize()>0) { 
_oneonly(_child,_selecteditem);
 }else if(_child.Children.getSize()==0 && BA.ObjectToBoolean(_childtag.GetDefault((Object)("selected"),(Object)(false)))
 && (!(_selecteditem.Parent.Tag instanceof java.util.Map) || !BA.ObjectToBoolean(((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_selecteditem.Parent.Tag)))).GetDefault((Object)("valaszthato"),(Object)(false))))
 && (!(_child.Parent.Tag instanceof java.util.Map) || !BA.ObjectToBoolean(((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_child.Parent.Tag)))).GetDefault((Object)("valaszthato"),(Object)(false))))
 && _child.Children.getSize()==0 && !_child.equals(_selecteditem)) { 
Common.LogImpl("6129761296","Töröltem...",0);
// Deselection mirrors the click path: flag set to false, summary line removed by index,
// underscores stripped from the label text.
_childtag.Put((Object)("selected"),(Object)(false));
mostCurrent._seltxtmap.Remove(_childtag.Get((Object)("index")));
_child.Text = BA.ObjectToString(_child.Text).replace("_","");
 };
 }
 };
return "";
}
/**
 * Process-wide start values: the default _csomagid, which the tree branch of activity_create
 * replaces from the database, and the constants object that activity_create initializes.
 */
public static String  _process_globals() throws Exception{
_csomagid = "S6";
_clconst = new classconstants();
return "";
}
/**
 * Asks svchatter for the registration stored on the server and waits for the answer. It then
 * reloads the company data and reports in a message box whether no company is selected (focegid
 * -1), the company is unregistered (_regervdat 0), or it is registered until that date.
 */
public static void  _regelesit() throws Exception{
ResumableSub_regElesit rsub = new ResumableSub_regElesit(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_regElesit extends BA.ResumableSub {
public ResumableSub_regElesit(regisztracio_enyugta parent) {
this.parent = parent;
}
regisztracio_enyugta parent;
String _result;
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// This class is passed as the argument, and the answer arrives as the regres event taken by the
// WaitFor below, with result[0] as its string.
Common.CallSubDelayed2(processBA,svchatter.getObject(),"dnRegFromServer",(Object)(getObject()));
Common.WaitFor("regres", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
_result = (String) result[0];
_res = "A reg. lekérdezés eredménye:\n"+_result+"\n";
Common.LogImpl("6130547718","Reg check ready",0);
codebase._initceg(mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 8;
if (codebase._selceg.focegid==-1) { 
this.state = 3;
}else if(codebase._regervdat==0L) { 
this.state = 5;
}else {
this.state = 7;
}if (true) break;

case 3:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" V\u00e1lasszon ki egy c\u00e9get a regisztr\u00e1lts\u00e1g megtekint\u00e9s\u00e9hez!"),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 5:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" A c\u00e9g nincs regisztr\u00e1lva!"),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 7:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" \nA regisztr\u00e1ci\u00f3 \u00e9rv\u00e9nyess\u00e9g\u00e9nek d\u00e1tuma: "+Common.SmartStringFormatter("date",(Object)(codebase._regervdat))+"\n\nHa WEB hozz\u00e1f\u00e9r\u00e9s email c\u00edmet is megadott, akkor \n\u00d6n hamarosan egy emailt fog kapni a megadott c\u00edmre. \nHa k\u00e9sik, ellen\u0151rizze a SPAM k\u00f6z\u00f6tt!"),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 8:
this.state = -1;
;
// The sub ends only after the message box is closed.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 10;
return;
case 10:
this.state = -1;
;
if (true) break;
        }
    }
}
}
/**
 * Empty target of the msgbox_result event; the WaitFor in regElesit receives it.
 */
public static void  _msgbox_result() throws Exception{
}
/**
 * Empty target of the regres event; the WaitFor in regElesit takes its string.
 */
public static void  _regres(String _result) throws Exception{
}
/**
 * Completes at once with False for any arguments.
 */
public static Common.ResumableSubWrapper  _sendcardmod(String _cardid,int _iidoszak) throws Exception{
ResumableSub_sendCardmod rsub = new ResumableSub_sendCardmod(null,_cardid,_iidoszak);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_sendCardmod extends BA.ResumableSub {
public ResumableSub_sendCardmod(regisztracio_enyugta parent,String _cardid,int _iidoszak) {
this.parent = parent;
this._cardid = _cardid;
this._iidoszak = _iidoszak;
}
regisztracio_enyugta parent;
String _cardid;
int _iidoszak;
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = -1;
_ok = false;
Common.ReturnFromResumableSub(this,(Object)(false));return;
        }
    }
}
}
/**
 * Sends a card registration as XML and waits for the rescard reply. Returns a status string: the
 * success text, the failure text, or an empty string when the reply could not be read or had no
 * resp.
 */
public static Common.ResumableSubWrapper  _sendcardreg(Map _cardmap,regisztracio._tregparam _regpar,String _fizszov,String _refnum) throws Exception{
ResumableSub_sendCardReg rsub = new ResumableSub_sendCardReg(null,_cardmap,_regpar,_fizszov,_refnum);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_sendCardReg extends BA.ResumableSub {
public ResumableSub_sendCardReg(regisztracio_enyugta parent,Map _cardmap,regisztracio._tregparam _regpar,String _fizszov,String _refnum) {
this.parent = parent;
this._cardmap = _cardmap;
this._regpar = _regpar;
this._fizszov = _fizszov;
this._refnum = _refnum;
}
regisztracio_enyugta parent;
Map _cardmap;
regisztracio._tregparam _regpar;
String _fizszov;
String _refnum;
String _resultcr;
String _msgres = "";
StringBuilderWrapper _sb = null;
xml2map _xm = null;
Map _regrespmap = null;
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_msgres = "";
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Remove((int) (0),_sb.getLength());
// The regcard document holds program id, device uid, tax number, date, the card fields of
// _cardmap, bill text, package, period, sum and reference number.
_sb.Append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
_sb.Append("<regcard>");
_sb.Append("<progtip>"+Common.SmartStringFormatter("",(Object)(main._progid))+"</progtip>");
_sb.Append("<uuid>"+Common.SmartStringFormatter("",(Object)(codebase._getuid(mostCurrent.activityBA)))+"</uuid>");
_sb.Append("<taxnumber>"+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegadoszam))+"</taxnumber>");
_sb.Append("<date>"+Common.SmartStringFormatter("date",(Object)(DateTime.getNow()))+"</date>");
_sb.Append("<cardtoken>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardToken")))))+"</cardtoken>");
_sb.Append("<cardcustomname>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardCustomName")))))+"</cardcustomname>");
_sb.Append("<cardtype>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardType")))))+"</cardtype>");
_sb.Append("<cardpanlastdigits>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardPanLastDigits")))))+"</cardpanlastdigits>");
_sb.Append("<cardexpdate>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardExpDate")))))+"</cardexpdate>");
_sb.Append("<billtext>"+Common.SmartStringFormatter("",(Object)(_fizszov))+"</billtext>");
_sb.Append("<billpackage>"+Common.SmartStringFormatter("",(Object)(_regpar.csomag))+"</billpackage>");
_sb.Append("<billperiod>"+Common.SmartStringFormatter("",(Object)(_regpar.honap))+"</billperiod>");
// The sum is written as a whole number without grouping.
_sb.Append("<billsum>"+Common.SmartStringFormatter("",(Object)(Common.NumberFormat2(_regpar.osszeg,(int) (1),(int) (0),(int) (0),false)))+"</billsum>");
_sb.Append("<refnum>"+Common.SmartStringFormatter("",(Object)(_refnum))+"</refnum>");
_sb.Append("</regcard>");
Common.CallSubDelayed3(processBA,svchatter.getObject(),"upCardToServer",(Object)(getObject()),(Object)(codebase._phpencdecrypt(mostCurrent.activityBA,"encrypt7",_sb.ToString(),"ENCRYPTION_KEY_PLACEHOLDER")));
Common.WaitFor("rescard", processBA, this, null);
this.state = 19;
return;
case 19:
this.state = 1;
// result[0] is the raw reply string of the rescard event.
_resultcr = (String) result[0];
_xm = new xml2map();
_xm._initialize(processBA);
_regrespmap = new Map();
if (true) break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
Common.LogImpl("6130416675",_resultcr,0);
// The fizcsom id is stored only after the reply parses as XML. A parse error goes to state 5,
// which records the reply and leaves an empty map, so the check below fails.
_regrespmap = _xm._parse(_resultcr.trim());
_setfizcsom(_regpar.fizcsom);
if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A szerverre feltöltés válaszát nem sikerült dekódolni. \n"+_resultcr+"\n"+Common.LastException(mostCurrent.activityBA).getMessage());
_regrespmap.Initialize();
Common.LogImpl("6130416681",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 if (true) break;

case 6:
this.state = 7;
this.catchState = 0;
;
_ok = false;
if (true) break;

case 7:
this.state = 18;
this.catchState = 17;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 17;
// Success needs regcardresp with resp equal to OK. When regcardresp exists but has no resp, Get
// returns null and the equals call throws into catch state 17, and _msgres stays empty.
_ok = _regrespmap.IsInitialized() && _regrespmap.ContainsKey((Object)("regcardresp")) && ((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_regrespmap.Get((Object)("regcardresp")))))).Get((Object)("resp")).equals((Object)("OK"));
if (true) break;

case 10:
this.state = 15;
if (_ok) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
// On success the payment period is saved and regElesit starts without being awaited, so its
// message box can appear after this sub has returned. An exception from _setfizho also ends in
// catch state 17.
_setfizho(_regpar);
_regelesit();
codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","Sikeres regisztrálás.");
_msgres = "Sikeres regisztrálás.";
 if (true) break;

case 14:
this.state = 15;
codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A regisztrálás tényét nem sikerült tárolni. \n"+_resultcr);
_msgres = "A regisztrálás tényét nem sikerült tárolni.";
 if (true) break;

case 15:
this.state = 18;
;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A regisztrálás válaszban nincs resp tag. \n"+Common.LastException(mostCurrent.activityBA).getMessage());
Common.LogImpl("6130416697",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 18:
this.state = -1;
this.catchState = 0;
;
Common.ReturnFromResumableSub(this,(Object)(_msgres));return;
        }
        }
        catch (Exception e0) {
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                processBA.setLastException(e0);
            }
        }
    }
}
}
public static void  _rescard(String _result) throws Exception{
}
public static void  _resreg(String _result) throws Exception{
}
/**
 * Builds a regreq XML document with one ceg element per chosen company row of _rs, encrypts it
 * with codebase._secretkey, sends it through svchatter upRegToServer and returns the reply string
 * of the resreg event.
 */
public static Common.ResumableSubWrapper  _sendregtoserver(SQL.ResultSetWrapper _rs,regisztracio._tregparam _regpar,String _dupuuid) throws Exception{
ResumableSub_sendRegToServer rsub = new ResumableSub_sendRegToServer(null,_rs,_regpar,_dupuuid);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_sendRegToServer extends BA.ResumableSub {
public ResumableSub_sendRegToServer(regisztracio_enyugta parent,SQL.ResultSetWrapper _rs,regisztracio._tregparam _regpar,String _dupuuid) {
this.parent = parent;
this._rs = _rs;
this._regpar = _regpar;
this._dupuuid = _dupuuid;
}
regisztracio_enyugta parent;
SQL.ResultSetWrapper _rs;
regisztracio._tregparam _regpar;
String _dupuuid;
String _result;
Map _regmap = null;
Phone _p = null;
StringBuilderWrapper _sb = null;
int _i = 0;
int _ii = 0;
int step12;
int limit12;
int step16;
int limit16;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_regmap = new Map();
if (true) break;

case 1:
this.state = 6;
// The installer id comes from <progid>.install.ini in the external storage root when that file
// exists, otherwise it is 0.
if (File.Exists(File.getDirRootExternal(),Common.SmartStringFormatter("",(Object)(main._progid.toLowerCase(Common.stringLocale)))+".install.ini")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_regmap = File.ReadMap(File.getDirRootExternal(),Common.SmartStringFormatter("",(Object)(main._progid.toLowerCase(Common.stringLocale)))+".install.ini");
 if (true) break;

case 5:
this.state = 6;
_regmap.Initialize();
_regmap.Put((Object)("installerid"),(Object)(0));
 if (true) break;

case 6:
this.state = 7;
;
_p = new Phone();
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<regreq>\t\n\t");
if (true) break;

case 7:
this.state = 32;
this.step12 = 1;
// Rows 0 to rowCount-1; an empty result set, or one with no chosen row, still sends an empty
// regreq.
this.limit12 = (int) (_rs.getRowCount()-1);
_i = (int) (0) ;
this.state = 33;
if (true) break;

case 9:
this.state = 10;
// Moves the cursor to row _i before its columns are read.
_rs.setPosition(_i);
if (true) break;

case 10:
this.state = 31;
// with a duplicate uuid every company is sent, otherwise only the selected ones
if (_dupuuid.length()>0 || mostCurrent._options._selecteditems.IndexOf((Object)(_rs.GetString("nev")+" "+_rs.GetString("varos")+" "+_rs.GetString("cim")+" "+_rs.GetString("koztjelleg")+" "+_rs.GetString("hazszam")))>=0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_sb.Append("<ceg>");
if (true) break;

case 13:
this.state = 22;
this.step16 = 1;
this.limit16 = (int) (_rs.getColumnCount()-1);
_ii = (int) (0) ;
this.state = 35;
if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 21;
// Column rules: ajanlo is replaced by the _ajanlo value, id and reklamkep are left out, and every
// other column becomes a tag of its own name holding the raw string value.
if ((_rs.GetColumnName(_ii)).equals("ajanlo")) { 
this.state = 18;
}else if(!(_rs.GetColumnName(_ii)).equals("id") && !(_rs.GetColumnName(_ii)).equals("reklamkep")) { 
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_sb.Append("<ajanlo>"+Common.SmartStringFormatter("",(Object)(_ajanlo))+"</ajanlo>");
 if (true) break;

case 20:
this.state = 21;
_sb.Append("<"+Common.SmartStringFormatter("",(Object)(_rs.GetColumnName(_ii)))+">").Append(_rs.GetString2(_ii)).Append("</"+Common.SmartStringFormatter("",(Object)(_rs.GetColumnName(_ii)))+">");
 if (true) break;

case 21:
this.state = 36;
;
 if (true) break;

case 22:
this.state = 23;
;
// Version is written as name.code, for example 2.1.45 for name 2.1 and code 45.
_sb.Append("<version>"+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionName()))+"."+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionCode()))+"</version>");
_sb.Append("<progtip>"+Common.SmartStringFormatter("",(Object)(main._progid))+"</progtip>");
_sb.Append("<uuid>"+Common.SmartStringFormatter("",(Object)(codebase._getuid(mostCurrent.activityBA)))+"</uuid>");
if (true) break;

case 23:
this.state = 26;
if (_dupuuid.length()>0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
_sb.Append("<dupuuid>"+Common.SmartStringFormatter("",(Object)(_dupuuid))+"</dupuuid>");
 if (true) break;

case 26:
this.state = 27;
;
_sb.Append("<date>"+Common.SmartStringFormatter("date",(Object)(DateTime.getNow()))+"</date>");
_sb.Append("<regproduct>"+Common.SmartStringFormatter("",(Object)(Phone.getProduct()))+"</regproduct>");
_sb.Append("<regmanufacturer>"+Common.SmartStringFormatter("",(Object)(Phone.getManufacturer()))+"</regmanufacturer>");
_sb.Append("<regmodel>"+Common.SmartStringFormatter("",(Object)(Phone.getModel()))+"</regmodel>");
_sb.Append("<installerid>"+Common.SmartStringFormatter("",_regmap.Get((Object)("installerid")))+"</installerid>");
if (true) break;

case 27:
this.state = 30;
if (_regpar.honap==0) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
_sb.Append("<billfree>I</billfree>");
_sb.Append("<billperiod>0</billperiod>");
_sb.Append("<billsum>0</billsum>");
 if (true) break;

case 30:
this.state = 31;
;
_sb.Append("<billpackage>"+Common.SmartStringFormatter("",(Object)(_regpar.csomag))+"</billpackage>");
_sb.Append("<billpackageid>"+Common.SmartStringFormatter("",(Object)(_regpar.fizcsom))+"</billpackageid>");
_sb.Append("<serialnumber>"+Common.SmartStringFormatter("",(Object)(codebase._getuid(mostCurrent.activityBA)))+"</serialnumber>");
_sb.Append("<developer>"+Common.SmartStringFormatter("",(Object)((mostCurrent._mpc._developer ? "I" : "")))+"</developer>");
_sb.Append("</ceg>");
 if (true) break;

case 31:
this.state = 34;
;
 if (true) break;

case 32:
this.state = -1;
;
_sb.Append("</regreq>");
// The whole document is encrypted before it is handed to svchatter.
Common.CallSubDelayed3(processBA,svchatter.getObject(),"upRegToServer",(Object)(getObject()),(Object)(codebase._phpencdecrypt(mostCurrent.activityBA,"encrypt7",_sb.ToString(),codebase._secretkey)));
Common.WaitFor("resreg", processBA, this, null);
this.state = 37;
return;
case 37:
this.state = -1;
_result = (String) result[0];
;
Common.ReturnFromResumableSub(this,(Object)(_result));return;

case 33:
this.state = 32;
if ((step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12)) this.state = 9;
if (true) break;

case 34:
this.state = 33;
_i = ((int)(0 + _i + step12)) ;
if (true) break;

case 35:
this.state = 22;
if ((step16 > 0 && _ii <= limit16) || (step16 < 0 && _ii >= limit16)) this.state = 15;
if (true) break;

case 36:
this.state = 35;
_ii = ((int)(0 + _ii + step16)) ;
if (true) break;
        }
    }
}
}
public static String  _serial1_connected(boolean _success) throws Exception{
Common.LogImpl("6130744321","Nyomtató connected esemény a regisztrációban...",0);
// The printer connection result goes to the current _lbt, which _testprint replaces.
mostCurrent._lbt._doconnect(_success);
return "";
}
/**
 * Stores the package id in fizcsom of the current main company as a bound parameter; errors are
 * only logged, so the caller is not told.
 */
public static String  _setfizcsom(String _fizcsom) throws Exception{
try {
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE szallitot SET fizcsom = ?\n\t\t\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+"\n\t\t\t\t\t",Common.ArrayToList(new Object[]{(Object)(Common.SmartStringFormatter("",(Object)(_fizcsom)))}));
} 
       catch (Exception e4) {
			processBA.setLastException(e4);
Common.LogImpl("6131137543",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
public static String  _setfizho(regisztracio._tregparam _regpar) throws Exception{
// Stores honap as fizidoszak and stamps umdate with local time; unlike _setfizcsom, errors
// propagate to the caller.
codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE szallitot SET fizidoszak=?,umdate=datetime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+"\n\t\t\t\t",Common.ArrayToList(new Object[]{(Object)(_regpar.honap)}));
return "";
}
public static String  _setlightthemedialog(b4xdialog _dlg) throws Exception{
// Applies fixed colour values to the dialog background, buttons, border and texts; used for the
// warning dialog of the package tree.
_dlg._backgroundcolor = -1;
_dlg._buttonscolor = -1;
_dlg._bordercolor = 0;
_dlg._buttonstextcolor = -16745021;
_dlg._bodytextcolor = -10790053;
return "";
}
/**
 * Starts a test print: gets the printer link through _getbt, starts connecting and enables the
 * timer, whose ticks print once the link is up.
 */
public static String  _testprint() throws Exception{
mostCurrent._bp._initialize(processBA);
mostCurrent._lbt = mostCurrent._bp._getbt();
mostCurrent._lbt._connect();
mostCurrent._tsttimer.setEnabled(true);
return "";
}
/**
 * Runs every 100 ms while enabled. It builds a test page of ruler rows, accented text, and lines
 * using the _clconst codes for double height, bold and centring, each followed by the code that
 * resets it.
 */
public static String  _timer_tick() throws Exception{
new myposglassclass()._initialize(mostCurrent.activityBA,getObject(),"myPOS");
String _text = "Teszt nyomtat\u00e1s\n------------------------------\n123456789012345678901234567890\n0        1         2         3\ncp852 k\u00f3dlap\n\u00e1rv\u00edzt\u0171r\u0151 t\u00fck\u00f6rf\u00far\u00f3g\u00e9p\n\u00c1RV\u00cdZT\u0170R\u0150 T\u00dcK\u00d6RF\u00daR\u00d3G\u00c9P\n"
+Common.SmartStringFormatter("",(Object)(_clconst._pr_double_height))+"dupla magas"
+Common.SmartStringFormatter("",(Object)(_clconst._pr_normal_height))+"\n"
+Common.SmartStringFormatter("",(Object)(_clconst._pr_bold_print))+"f\u00e9lk\u00f6v\u00e9r"
+Common.SmartStringFormatter("",(Object)(_clconst._pr_normal_print))+"\n"
+Common.SmartStringFormatter("",(Object)(_clconst._pr_center_align))+"k\u00f6z\u00e9pen"
+Common.SmartStringFormatter("",(Object)(_clconst._pr_left_align))
+"\nMinta Bolt \nwww.minta.example\n\n\n\n";
// the test page is printed once the printer connection is up
if (mostCurrent._lbt._isconnected()) { 
// The timer stops before printing, so the page goes out once.
mostCurrent._tsttimer.setEnabled(false);
mostCurrent._bp._directprint(_text,(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
 };
return "";
}
public static String  _txtsearch_textchanged(String _old,String _new) throws Exception{
// Each keystroke starts a fill; only the last one within 300 ms rebuilds the tree.
_fillcsomagok(_new);
return "";
}
/**
 * Checks an unselected leaf against the tokens of all selected leaves. With utkozocsomag A,B, it
 * conflicts when $A or $B is among them; without it, when its csomag is among them. A selected
 * leaf is never reported, so deselecting is always allowed.
 */
public static boolean  _utkozik(clvtree._clvtreeitem _item) throws Exception{
if (((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_item.Tag)))).ContainsKey((Object)("selected")) && ((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_item.Tag)))).Get((Object)("selected")).equals((Object)(false))) { 
new List();
List _selectedlist = _valaszthatok(mostCurrent._tree._root,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
if (!((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_item.Tag)))).GetDefault((Object)("utkozocsomag"),(Object)("")).equals((Object)(""))) { 
String[] _parts = Regex.Split(",",BA.ObjectToString(((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_item.Tag)))).Get((Object)("utkozocsomag"))));
for (int _idx = 0; _idx < _parts.length; _idx++) {
if (_selectedlist.IndexOf((Object)("$"+_parts[_idx]))>=0) { 
return true;
 };
 }
return false;
 };
if (_selectedlist.IndexOf(((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_item.Tag)))).Get((Object)("csomag")))>=0) { 
return true;
 };
 };
return false;
}
/**
 * Collects conflict tokens from every selected leaf under _item, recursing into nodes with
 * children. A leaf adds each comma-separated entry of its utkozocsomag, or $ plus its csomag when
 * it has none: a leaf of package X gives $X, one with A,B gives A and B. A Null list is
 * initialized first.
 */
public static List  _valaszthatok(clvtree._clvtreeitem _item,List _lst) throws Exception{
if (!_lst.IsInitialized()) { 
_lst.Initialize();
 };
BA.IterableList _children = _item.Children;
int _count = _children.getSize();
for (int _idx = 0; _idx < _count; _idx++) {
clvtree._clvtreeitem _child = (clvtree._clvtreeitem)(_children.Get(_idx));
Common.LogImpl("6129630211",BA.ObjectToString(_child.Text),0);
new Map();
Map _tag = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_child.Tag)));
if (_child.Children.getSize()>0) { 
_lst = _valaszthatok(_child,_lst);
 }else if(_child.Children.getSize()==0 && BA.ObjectToBoolean(_tag.GetDefault((Object)("selected"),(Object)(false)))) { 
for (String _part : Regex.Split(",",BA.ObjectToString(_tag.GetDefault((Object)("utkozocsomag"),(Object)("$"+BA.ObjectToString(_tag.Get((Object)("csomag")))))))) {
_lst.Add((Object)(_part));
 }
 };
 }
return _lst;
}
/**
 * Collects the tag maps of all selected leaves in depth-first tree order, initializing a Null list
 * first.
 */
public static List  _valasztottak(clvtree._clvtreeitem _item,List _lst) throws Exception{
if (!_lst.IsInitialized()) { 
_lst.Initialize();
 };
BA.IterableList _children = _item.Children;
int _count = _children.getSize();
for (int _idx = 0; _idx < _count; _idx++) {
clvtree._clvtreeitem _child = (clvtree._clvtreeitem)(_children.Get(_idx));
new Map();
Map _tag = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_child.Tag)));
if (_child.Children.getSize()>0) { 
_lst = _valasztottak(_child,_lst);
 }else if(_child.Children.getSize()==0 && BA.ObjectToBoolean(_tag.GetDefault((Object)("selected"),(Object)(false)))) { 
_lst.Add(_tag.getObject());
 };
 }
return _lst;
}
/**
 * True when any version name, lowercased, starts with _prefix; an empty prefix matches any
 * non-empty list, and an empty list never matches.
 */
public static boolean  _vanbenne(List _verziok,String _prefix) throws Exception{
new Map();
int _count = _verziok.getSize();
for (int _idx = 0; _idx < _count; _idx++) {
String _nev = BA.ObjectToString(((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_verziok.Get(_idx))))).Get((Object)("nev")));
if ((_prefix).equals("") || _nev.toLowerCase(Common.stringLocale).startsWith(_prefix)) { 
return true;
 };
 }
return false;
}
/**
 * Turns the selected versions into the registration parameters. When none qualifies, it shows a
 * dialog and returns the record without Initialize; on an exception it logs and returns whatever
 * was filled so far.
 */
public static regisztracio._tregparam  _vancsomag() throws Exception{
regisztracio._tregparam _regpar = new regisztracio._tregparam();
try {
new List();
BA.IterableList _selectedlist = _valasztottak(mostCurrent._tree._root,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
new Map();
int _count = _selectedlist.getSize();
for (int _idx = 0; _idx < _count; _idx++) {
Map _tag = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_selectedlist.Get(_idx))));
// the first selected package that is not an optional module gives the parameters
if (!BA.ObjectToBoolean(_tag.Get((Object)("valaszthato")))) { 
Common.LogImpl("6130220038",BA.ObjectToString(_tag),0);
_regpar.Initialize();
_regpar.csomag = BA.ObjectToString(_tag.Get((Object)("csomag")));
_regpar.honap = (int)(BA.ObjectToNumber(_tag.Get((Object)("honap"))));
_regpar.idoszak = BA.ObjectToString(_tag.Get((Object)("nev")));
// osszeg is the net price from the version's ar map as a float, and fizcsom is the version id.
_regpar.osszeg = (float)(BA.ObjectToNumber(((Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_tag.Get((Object)("ar")))))).Get((Object)("Nettó"))));
_regpar.fizcsom = BA.ObjectToString(_tag.Get((Object)("id")));
return _regpar;
 };
 }
mostCurrent._dialog._show("Nem választott csomagot!","OK","","");
return _regpar;
} 
       catch (Exception e17) {
			processBA.setLastException(e17);
Common.LogImpl("6130220052",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
return _regpar;
 }
}
}
