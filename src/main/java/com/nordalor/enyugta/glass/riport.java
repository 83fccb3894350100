/*
 * Runs the screen that builds closing reports from receipt data and either prints them or emails
 * them as a CSV file, and bridges the Android activity lifecycle to the BA event system. The first
 * onCreate in a process creates the static processBA; each instance then waits for its first
 * layout pass before creating activityBA and raising activity_create and activity_resume. Static
 * state is shared by every instance: mostCurrent, processBA, the first-layout and first-creation
 * flags, and the _idoszakilista flag. A report run goes from a button click, through a
 * confirmation dialog, to _printriport. _printriport builds a WHERE filter from the date labels or
 * the selected earlier closing, reads totals and detail rows through _zarasreszletes, and on a new
 * closing stores a riportok row and stamps the matching nyfej rows.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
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
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class riport extends Activity implements B4AActivity{
	/**
	 * The instance now in the foreground. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. Deferred callbacks compare against it, so work queued for an
	 * instance that has since been replaced does nothing.
	 */
	public static riport mostCurrent;
	private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by the whole process. Only the first onCreate creates it, and later instances reuse
	 * it. Every event and hook in this class is raised through it.
	 */
	public static BA processBA;
	/**
	 * Created only in afterFirstLayout, so it stays null until the first layout pass has finished.
	 * onResume and onPause use that null state to tell an instance that is not fully created.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Created lazily by addMenuItem. While it is null, onCreateOptionsMenu returns false and shows
	 * no menu.
	 */
	ArrayList<B4AMenuItem> menuItems;
    /**
     * Set by onPause when an instance pauses without finishing. The next onCreate finishes that
     * older instance. Because the reference is weak, it does not keep the paused activity
     * reachable on its own.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and does not mark
     * the process as paused.
     */
    public static boolean dontPause;
    /**
     * Both flags are read in onCreate before setContentView. The platform only accepts
     * requestFeature before content is set.
     */
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// Only the first instance in the process creates processBA, loads its handler subs and
		// records the display density. Later instances skip that setup and instead finish any
		// older instance recorded by onPause.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.riport");
            processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (riport).");
				p.finish();
			}
		}
        // The instance counts as paused until afterFirstLayout or a ResumeMessage raises
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) 
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		// Clears the shared pointer to the previous instance's BA. Nothing can reach that stale BA
		// before afterFirstLayout publishes the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// The flag is static, so it must be reset for every new instance; otherwise WaitForLayout
		// would return at once and afterFirstLayout would never run.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The layout wait is posted here only when the starter helper call returns true.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then copies the measured
	 * width and height into the layout params, so later passes keep that first size. After that it
	 * runs afterFirstLayout once, and the static flag stops any later poll from running it again.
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
	 * The guard stops an instance that was replaced while waiting for layout from building a BA or
	 * raising events.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		
		// The activity BA is bound to this layout and to processBA. It is published through a weak
		// reference, so shared code can reach the current activity without owning it.
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.riport");
        
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // The view id counter is reset before any wrapper or layout creates views for this
        // instance.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.riport", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals and this screen's globals must be set up before activity_create.
        // _globals creates the view fields that activity_create then uses.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (riport) Create " + (isFirst ? "(first time)" : "") + " **");
        // activity_create receives isFirst. The flag is cleared right after, so every later
        // creation in the same process reports false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or replaced this one. In that case
		// mostCurrent has changed and the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (riport) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection on API 11 and later, so the menu is
        // rebuilt with items added during activity_create. A failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Items are appended in call order, and a repeated item is added again. onCreateOptionsMenu
	 * turns each stored entry into one menu row.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * If an activity_actionbarhomeclick sub exists, the action bar home button is enabled first. A
	 * hook that returns true takes over completely. Otherwise every stored item is added with its
	 * icon, items with addToBar are asked to show in the action bar on API 11 and later, and each
	 * gets its own click listener.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
			// Event names are lower-cased with BA.cul so they match the handler sub names. For
			// example, eventName "MnuSave" raises "mnusave_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only the item carrying this fixed id raises activity_actionbarhomeclick and is consumed.
    // Items added from menuItems are handled by their own listeners.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook result is ignored, and the method always returns true, so the menu is always shown.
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
       // The event is raised only when its sub exists, which avoids a lookup failure for screens
       // that do not handle focus changes.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" with the item title as sender. It always reports the click as
	 * handled.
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
     * Passed to _mp._initialize in _activity_create as this screen's class.
     */
    public static Class<?> getObject() {
		return riport.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any sub runs. onKeySubExist starts as null
        // and caches the sub lookup after the first key.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
        	// On API 18 and later, Back is handed to the handler and reported as consumed at once;
        	// the sub and any finish() happen on the next loop. All other keys are handled
        	// synchronously, and an unconsumed key falls through to the default handling.
        	if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
        			Build.VERSION.SDK_INT >= 18) {
        		HandleKeyDelayed hk = new HandleKeyDelayed();hk.kc = keyCode;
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
	 * runDirectly treats a null or true sub result as consumed. A false result for Back finishes
	 * the activity itself, and a false result for any other key returns false, so the platform
	 * handles it.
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
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Works like onKeyDown but has its own cache flag. A null or true result from
        // activity_keyup consumes the key.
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
		// setIntent makes later getIntent calls return the newest intent instead of the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns early when the instance was never fully created (_activity is still null) or has
        // already been replaced. Only the current instance raises activity_pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (riport) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (riport) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, mostCurrent stays on this instance and the process is not marked
        // paused, even though the pause event was raised.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared on every destroy, whichever instance previousOne pointed to.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted instead of raised directly. The message keeps a weak
        	// reference and does nothing if another instance has become mostCurrent by the time it
        	// runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Runs on the handler after onResume. It raises activity_resume only if the captured activity
     * is still mostCurrent. This stops a resume from firing for an instance that was paused or
     * replaced in between.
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
            BA.LogInfo("** Activity (riport) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Results go to processBA first. The hook afterwards receives only the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raising "globals" runs _globals, which recreates this screen's view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each permission raises its own activity_permissionresult event. The flag is true when
        // the grant result equals 0, the platform's granted value.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
	}
	/**
	 * Shared by all instances. afterFirstLayout is reset in each onCreate, and isFirst stays true
	 * until the first activity_create of the process has run.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	/**
	 * null means the sub lookup has not run yet. Each flag is filled on first use and reused for
	 * the life of the instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;

    
public Common __c = null;
/**
 * Set by every _printriport run: true when either date label had text. Because it is static, it
 * outlasts the instance. _activity_create reads it to relabel the report button, and
 * _process_globals resets it to false.
 */
public static boolean _idoszakilista = false;
public swiftbutton _btnmegse = null;
public swiftbutton _btnriport = null;
public PanelWrapper _pnldatum = null;
public LabelWrapper _lblkezdo = null;
public LabelWrapper _lblzaro = null;
public CompoundButtonWrapper.CheckBoxWrapper _chkosszesito = null;
public myposgoclass _mp = null;
public swiftbutton _btnsendemail = null;
public b4xcombobox _cmbelozozaras = null;
/**
 * Backs the earlier-closing combo. Index 0 is a placeholder, and each later entry has the form
 * "riport_id; utzarodatum".
 */
public List _elozozarasok = null;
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
public regisztracio_enyugta _regisztracio_enyugta = null;
public regisztracio_fromweb _regisztracio_fromweb = null;
public reklamsettings _reklamsettings = null;
public rendeleskarb_bal _rendeleskarb_bal = null;
public rendeleskarb_jobb _rendeleskarb_jobb = null;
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
 * Used in _datummegadas to compare the dialog result with DialogResponse_Positive.
 */
public static B4XViewWrapper.XUI _xui = null;
/**
 * Supplies the _pr_* strings spliced into the print text. It is initialized in _activity_create
 * before any report can be built.
 */
public static classconstants _clconst = null;
    /**
     * Calls the main module's initializeProcessGlobals through reflection. Any failure is rethrown
     * unchecked and stops activity creation.
     */
    public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * Both date labels are cleared on every creation. _printriport treats any text in them as a period
 * report, so a freshly opened screen defaults to a new closing, or to a reprint once a combo entry
 * is chosen. The button is renamed only when the last report in this process was not a period
 * report.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("riport",mostCurrent.activityBA);
_clconst._initialize(processBA);
if (Common.Not(_idoszakilista)) { 
mostCurrent._btnriport._xlbl.setText(BA.ObjectToCharSequence("zárás"));};
starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
mostCurrent._pnldatum.setVisible(Common.True);
mostCurrent._lblkezdo.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblzaro.setText(BA.ObjectToCharSequence(""));
// "mypos" is the event prefix passed to _mp.
mostCurrent._mp._initialize(mostCurrent.activityBA,riport.getObject(),"mypos");
mostCurrent._elozozarasok.Initialize();
_setzarasok();
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
/**
 * _mp is freed only when the user closes the screen. A pause that only sends it to the background
 * keeps _mp for the next resume.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed){
if (mostCurrent._mp.IsInitialized()) {
mostCurrent._mp._free();};};
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btnmegse_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Starts the resumable sub, which returns at its first WaitFor. The click handler therefore ends
 * before the user answers the dialog.
 */
public static void  _btnriport_click() throws Exception{
ResumableSub_btnRiport_Click rsub = new ResumableSub_btnRiport_Click(null);
rsub.resume(processBA, null);
}
/**
 * A state machine that resumes after each wait. States run 0 (dialog) → 5 (store answer) → 1
 * (branch) → 3 (print) → 4 → -1 (done). If the user answers "Nem", the result is not POSITIVE,
 * state 1 leaves the sub on 4, and nothing is printed.
 */
public static class ResumableSub_btnRiport_Click extends BA.ResumableSub {
public ResumableSub_btnRiport_Click(riport parent) {
this.parent = parent;
}
riport parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // A break leaves the switch but not the loop, so the next state runs at once. Only a return,
    // either at a wait or at state -1, gives control back.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Indulhat a riport készítése?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
// WaitFor registers this sub for the dialog result. The next resume call carries the response in
// result[0] and continues at state 5.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 4;
if (_result==Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// False means the report is printed, not emailed.
_printriport(Common.False);
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * True makes _printriport skip printer output and send the CSV by email instead. A new closing
 * sent this way is still stored at the end of _printriport.
 */
public static String  _btnsendemail_click() throws Exception{
_printriport(Common.True);
return "";
}
/**
 * Choosing an earlier closing clears both dates, so _printriport takes the reprint branch instead
 * of the period branch.
 */
public static String  _cmbelozozaras_selectedindexchanged(int _index) throws Exception{
mostCurrent._lblkezdo.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblzaro.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * _snd is the label that was clicked, and _tol selects the start-date title (true) or the end-date
 * title (false).
 */
public static void  _datummegadas(Object _snd,boolean _tol) throws Exception{
ResumableSub_datummegadas rsub = new ResumableSub_datummegadas(null,_snd,_tol);
rsub.resume(processBA, null);
}
/**
 * Shows a date picker for one label. The label text seeds the picker. After OK, the label gets the
 * formatted date and the combo selection is cleared. After cancel, the label is emptied, which
 * drops that bound from the filter.
 */
public static class ResumableSub_datummegadas extends BA.ResumableSub {
public ResumableSub_datummegadas(riport parent,Object _snd,boolean _tol) {
this.parent = parent;
this._snd = _snd;
this._tol = _tol;
}
riport parent;
Object _snd;
boolean _tol;
b4xdatetemplate _datetemplate = null;
b4xdialog _dialog = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_datetemplate = new b4xdatetemplate();
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
_datetemplate._initialize(mostCurrent.activityBA);
_dialog._title = _tol ? "Kezdő dátum" : "Záró dátum";
if (true) break;

case 1:
//try
this.state = 6;
// catchState 5 guards state 3. An exception there makes the catch block at the bottom jump to
// state 5. For example, an empty label gives "", parseDouble throws, and the picker starts at the
// current time.
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// the label text is read as ticks; if it cannot be parsed the current time is used
_datetemplate._setdate((long) Double.parseDouble(((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_snd))).getText()));
if (true) break;

case 5:
this.state = 6;
// catchState goes back to 0 after recovery, so any exception in later states is rethrown instead
// of looping back to state 5.
this.catchState = 0;
_datetemplate._setdate(DateTime.getNow());
if (true) break;

case 6:
this.state = 7;
this.catchState = 0;
// The sub resumes at state 13 when the dialog raises "complete", with the chosen button in
// result[0].
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_datetemplate,"OK","",starter._loc._localize("MÉGSE")));
this.state = 13;
return;
case 13:
this.state = 7;
_result = (Integer) result[0];
if (true) break;

case 7:
this.state = 12;
if (_result==riport._xui.DialogResponse_Positive) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
((LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_snd)))).setText(BA.ObjectToCharSequence(DateTime.Date(_datetemplate._getdate())));
// Clearing the combo keeps the two report kinds exclusive. A chosen date removes any reprint
// selection, just as choosing a reprint clears the dates.
mostCurrent._cmbelozozaras._setselectedindex(-1);
 if (true) break;

case 11:
this.state = 12;
((LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_snd)))).setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 12:
this.state = -1;
if (true) break;
}
        } catch (Exception e) {
            // With catchState 0, the exception propagates to the caller. Otherwise the sub
            // continues at the recovery state and records the exception as the last exception.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
/**
 * Every new instance gets fresh wrappers. Runs through initializeGlobals before activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._btnmegse = new swiftbutton();
mostCurrent._btnriport = new swiftbutton();
mostCurrent._pnldatum = new PanelWrapper();
mostCurrent._lblkezdo = new LabelWrapper();
mostCurrent._lblzaro = new LabelWrapper();
mostCurrent._chkosszesito = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._mp = new myposgoclass();
mostCurrent._btnsendemail = new swiftbutton();
mostCurrent._cmbelozozaras = new b4xcombobox();
mostCurrent._elozozarasok = new List();
return "";
}
public static String  _lblkezdo_click() throws Exception{
// The clicked label is passed on as the sender, and true selects start-date mode.
_datummegadas(Common.Sender(mostCurrent.activityBA),Common.True);
return "";
}
public static String  _lblzaro_click() throws Exception{
_datummegadas(Common.Sender(mostCurrent.activityBA),Common.False);
return "";
}
/**
 * Builds two texts side by side. _ff is the printer text and _emailtext is the summary placed in
 * the email body. It picks a filter from the screen state, reads a totals row and the detail rows,
 * and then either adds the details to _ff or writes them to a CSV and emails it. For a new
 * closing, it also stores the closing.
 */
public static String  _printriport(boolean _emailben) throws Exception{
// The progress dialog is hidden at the end on both the success path and the exception path.
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Adatgyűjtés folyamatban..."));
StringBuilderWrapper _ff = null;
classbizprint _bizprint = null;
try {
_ff = new StringBuilderWrapper();
StringBuilderWrapper _emailtext = new StringBuilderWrapper();
_ff.Initialize();
_emailtext.Initialize();
_bizprint = new classbizprint();
_bizprint._initialize(processBA);
// _symbreak is built from "-" and the value returned by _setpaperwidth. It is printed before each
// date group.
String _symbreak = codebase._padc(mostCurrent.activityBA,"","-",_bizprint._setpaperwidth());
// The next report number is max(id) + 1, or 1 when the table is empty, because max over no rows is
// NULL and fails IsNumber. For example, a max id of 41 gives 42.
String _maxid = codebase._sql.ExecQuerySingleResult("\n"+"\t\tSELECT max(id) FROM riportok\n"+"\t\t");
double _riportszama;
if (Common.IsNumber(BA.ObjectToString(_maxid))) { 
_riportszama = BA.ObjectToNumber(_maxid)+1;}
else {
_riportszama = 1;};
// Any text in either date label makes this a period report. The static flag is also read later by
// _activity_create and by the storage check at the end.
_idoszakilista = mostCurrent._lblkezdo.getText().length()>0 || mostCurrent._lblzaro.getText().length()>0;
String _filter;
// The report kind is chosen in this order: dates (period report), then a combo index above 0
// (reprint of that closing), then otherwise a new closing. Index 0 is the placeholder and -1 means
// no selection; both count as a new closing.
if (_idoszakilista) { 
if (mostCurrent._lblzaro.getText().length()<=0 && mostCurrent._lblkezdo.getText().length()<=0) { 
_emailtext.Append("ZÁRÁS LISTA ÚJRANYOMTATÁS").Append("\n");
_ff.Append(_clconst._pr_center_align+_clconst._pr_double_height+"ZÁRÁS LISTA");
_ff.Append(_clconst._pr_center_align+_clconst._pr_double_height+"ÚJRANYOMTATÁS").Append("\n");
_ff.Append(_clconst._pr_left_align+_clconst._pr_normal_height).Append("\n");
_ff.Append("Dátum: "+Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))).Append("\n");
_ff.Append(_clconst._pr_left_align+_clconst._pr_normal_height).Append("\n");
SQL.ResultSetWrapper _rsr = new SQL.ResultSetWrapper();
_rsr = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rsr,codebase._sql.ExecQuery("\n"+"\t\t\tSELECT id,utzarodatum FROM riportok ORDER BY id desc LIMIT 2\n"+"\t\t\t"));
if (_rsr.NextRow()) { 
String _lastzaro = _rsr.GetString("utzarodatum");
_filter = "riport_id = '"+Common.SmartStringFormatter("",(Object)(_rsr.GetString("id")))+"' ";
if (_rsr.NextRow()) { 
_ff.Append("KEZDŐ DÁTUM: "+Common.SmartStringFormatter("",(Object)(_rsr.GetString("utzarodatum")))).Append("\n");
_ff.Append("ZÁRÓ DÁTUM : "+Common.SmartStringFormatter("",(Object)(_lastzaro))).Append("\n");
_emailtext.Append("Kezdő dátum: "+Common.SmartStringFormatter("",(Object)(_rsr.GetString("utzarodatum")))+" ").Append("\n");
_emailtext.Append("Záró dátum: "+Common.SmartStringFormatter("",(Object)(_lastzaro))+" ").Append("\n");
 }else {
_ff.Append("ZÁRÓ DÁTUM : "+Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))).Append("\n");
_emailtext.Append("Záró dátum: "+Common.SmartStringFormatter("",(Object)(DateTime.getNow()))+" ").Append("\n");
 };
 }else {
_ff.Append("--- MÉG NEM KÉSZÜLT RIPORT ---").Append("\n");
_filter = "(riport_id is null or riport_id = -1)";
_emailtext.Append("Még nem készült riport.").Append("\n");
 };
_rsr.Close();
 }else {
_ff.Append(_clconst._pr_center_align+_clconst._pr_double_height+"ZÁRÁS RIPORT").Append("\n");
_ff.Append("IDŐSZAKRA").Append("\n");
_ff.Append(_clconst._pr_left_align+_clconst._pr_normal_height).Append("\n");
// Bounds are compared as text against SQLite date() output, which has the form YYYY-MM-DD, so the
// labels must hold that same form. Start S only gives "date(t.umdate) >= 'S' "; adding end E
// appends " and " and "date(t.umdate) <= 'E' ".
if (mostCurrent._lblkezdo.getText().length()>0) { 
_filter = "date(t.umdate) >= '"+Common.SmartStringFormatter("",(Object)(mostCurrent._lblkezdo.getText()))+"' ";
 }else {
_filter = "";
 };
if (mostCurrent._lblzaro.getText().length()>0) { 
if (_filter.length()>0) { 
_filter = _filter+" and ";};
_filter = Common.SmartStringFormatter("",(Object)(_filter))+" date(t.umdate) <= '"+Common.SmartStringFormatter("",(Object)(mostCurrent._lblzaro.getText()))+"' ";
 };
_ff.Append("KEZDŐ DÁTUM: "+Common.SmartStringFormatter("",(Object)(mostCurrent._lblkezdo.getText()))).Append("\n");
_ff.Append("ZÁRÓ DÁTUM : "+Common.SmartStringFormatter("",(Object)(mostCurrent._lblzaro.getText()))).Append("\n");
_emailtext.Append("ZÁRÁS RIPORT IDŐSZAKRA").Append("\n");
_emailtext.Append("Kezdő dátum: "+Common.SmartStringFormatter("",(Object)(mostCurrent._lblkezdo.getText()))+" ").Append("\n");
_emailtext.Append("Záró dátum: "+Common.SmartStringFormatter("",(Object)(mostCurrent._lblzaro.getText()))+" ").Append("\n");
 }
 }
else if (mostCurrent._cmbelozozaras._getselectedindex()>0) { 
_ff.Append(_clconst._pr_center_align+_clconst._pr_double_height+"ZÁRÁS LISTA").Append("\n");
_ff.Append("ÚJRANYOMTATÁS").Append("\n");
_ff.Append(_clconst._pr_left_align+_clconst._pr_normal_height).Append("\n");
// The printed date is the selected item from its ';' onward.
_ff.Append("Dátum: "+Common.SmartStringFormatter("",(Object)(mostCurrent._cmbelozozaras._getselecteditem().substring(mostCurrent._cmbelozozaras._getselecteditem().indexOf(";"))))).Append("\n");
// the combo items are "riport_id; utzarodatum"
int _ujraprint = (int) Double.parseDouble(mostCurrent._cmbelozozaras._getselecteditem().substring(0,mostCurrent._cmbelozozaras._getselecteditem().indexOf(";")));
// For an item "42; X", indexOf(";") is 2, substring(0, 2) is "42", and the filter becomes "
// riport_id=42 ".
_filter = Common.SmartStringFormatter("",(Object)(""))+" riport_id="+Common.SmartStringFormatter("",(Object)(_ujraprint))+" ";
_emailtext.Append("ZÁRÁS ÚJRANYOMTATÁS").Append("\n");
_emailtext.Append("Riport ID: "+Common.SmartStringFormatter("",(Object)(_ujraprint))+" ").Append("\n");
 }else {
_ff.Append(_clconst._pr_center_align+_clconst._pr_double_height+"ZÁRÁS LISTA").Append("\n");
_ff.Append(_clconst._pr_left_align+_clconst._pr_normal_height).Append("\n");
_ff.Append("Dátum: "+Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))).Append("\n");
// A new closing takes only receipts still marked riport_id -1. The stamping step at the end gives
// them _riportszama, so they are left out of the next new closing.
_filter = Common.SmartStringFormatter("",(Object)(""))+" riport_id=-1 ";
_emailtext.Append("ZÁRÁS RIPORT").Append("\n");
_emailtext.Append("Riport ID : "+Common.SmartStringFormatter("1.0",(Object)(_riportszama))+" ").Append("\n");
_emailtext.Append("Záró dátum: "+Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))+" ").Append("\n");
 };
// An empty filter is replaced with 1=1, so the WHERE clause stays valid and matches every row.
String _whereexplanationidoszak = _filter.length()==0 ? "1=1" : _filter;
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
// Counts receipt headers and sums their line totals. The LEFT JOIN on a per-bsz aggregate keeps
// headers that have no lines: they are counted but add nothing. The sum is NULL when no header
// matches.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs,codebase._sql.ExecQuery("\n"+"\t\tSELECT coalesce(count(*),0) as szam,\n"+"\t\tsum(brutto) as summa \n"+"\t\tFROM nyfej t\n"+"\t\tLEFT JOIN (SELECT bsz,sum(sorbrutto) as brutto FROM nytet GROUP BY bsz) as nytet on t.bsz=nytet.bsz\n"+"\t\tWHERE "+Common.SmartStringFormatter("",(Object)(_whereexplanationidoszak))+"\n"+"\t"));
// An aggregate query without GROUP BY always returns exactly one row, so the result of NextRow is
// not checked.
_rs.NextRow();
// The currency label is read from the map returned by _mp under "CurrencyName".
String _currency = BA.ObjectToString(mostCurrent._mp._posinfomap().Get((Object)("CurrencyName")));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"NYUGTÁK SZÁMA:"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetInt("szam")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end))).Append("\n");
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"NYUGTÁK ÖSSZEGE:"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetInt("summa")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end))).Append("\n");
_ff.Append("RÉSZLETEZVE:").Append("\n");
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"Dátum / BSZ"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+"Összeg "+Common.SmartStringFormatter("",(Object)(_currency))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end))).Append("\n");
_rs.Close();
// With the checkbox ticked, each detail row summarizes one date. Otherwise each row is one
// receipt, ordered by date and then bsz.
_rs = _zarasreszletes(_whereexplanationidoszak,mostCurrent._chkosszesito.getChecked(),Common.False);
int _totaldb;
// With no detail rows, the user is told there is no new data and _totaldb stays 0. That blocks the
// storage step below.
if (_rs.NextRow()) { 
StringUtils _su = new StringUtils();
List _headers = new List();
_headers.Initialize();
// The column names become the CSV header row, in result-set order.
for (int _i = 0; _i <= _rs.getColumnCount()-1; _i++) {
_headers.Add((Object)(_rs.GetColumnName(_i)));
}
List _emaillist = new List();
_emaillist.Initialize();
if (!_emailben) { 
boolean _lastrow = false;
_totaldb = 0;
double _listtotal = 0;
// Rows are ordered by datum, so each date forms one contiguous run. For dates A, A, B: the inner
// loop prints both A rows and stops at B, the outer loop prints A's total and starts B, and after
// B's last row NextRow fails, which ends both loops.
do {
String _datum = _rs.GetString("datum");
_ff.Append(_symbreak).Append("\n");
_ff.Append("Dátum "+Common.SmartStringFormatter("",(Object)(_datum))).Append("\n");
double _datumtotal = 0;
// The first pass always matches, because _datum was read from this same row.
while (_datum.equals(_rs.GetString("datum"))) {
if (mostCurrent._chkosszesito.getChecked()) { 
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"ÁFA"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+"Összeg"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"27%"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("afa27")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"18%"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("afa18")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"05%"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("afa05")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"TAM"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("afatam")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"AAM"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("afaaam")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"(BORRAVALÓ"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("borravalo")))+")"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"SUM"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("totalbyafa")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"FIZ.MÓD"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+"Összeg"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"kp"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("kp")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"kártya"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("kartya")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"AFR"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("afr")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"SUM"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("totalbyfizmod")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
 }else {
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+Common.SmartStringFormatter("",(Object)(_rs.GetString("ido")))+" "+Common.SmartStringFormatter("",(Object)(_rs.GetString("bsz")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("totalbyafa")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end))).Append("\n");
 };
// The date subtotal adds totalbyfizmod, the payment-side total, while each receipt line shows
// totalbyafa. The two differ by the kerekites column of _zarasreszletes.
_datumtotal = _datumtotal+_rs.GetDouble("totalbyfizmod");
_totaldb++;
boolean _hasnext = _rs.NextRow();
_lastrow = !_hasnext;
if (!_hasnext) { 
break;};
 }
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"Dátum összesen:"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("1.0",(Object)(_datumtotal))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end))).Append("\n");
_listtotal = _listtotal+_datumtotal;
} while (!_lastrow);
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"Lista összesen:"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("1.0",(Object)(_listtotal))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end))).Append("\n");
// In receipt mode, a second query with both flags true returns a single overall row. Its
// payment-method totals and tip are printed after the list total.
if (!mostCurrent._chkosszesito.getChecked()) { 
_rs = _zarasreszletes(_whereexplanationidoszak,Common.True,Common.True);
if (_rs.NextRow()) { 
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"FIZ.MÓD"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+"Összeg"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"kp"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("kp")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"kártya"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("kartya")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"AFR"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("afr")))+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
_ff.Append(Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_start))+"(BORRAVALÓ"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_cntr))+Common.SmartStringFormatter("",(Object)(_rs.GetString("borravalo")))+")"+Common.SmartStringFormatter("",(Object)(_clconst._pr_lr_end)));
 };
 };
 }else {
// The email path copies each row, including the one already fetched at the check above, into a
// String array for the CSV. That is why it uses do-while.
_totaldb = 0;
do {
String[] _r = new String[_rs.getColumnCount()];
Arrays.fill(_r,"");
// A numeric value containing a '.' gets a ',' instead: "1234.5" becomes "1234,5", while "1234" is
// left unchanged. A null cell becomes "".
for (int _i = 0; _i <= _rs.getColumnCount()-1; _i++) {
// decimal point becomes a comma for the spreadsheet
if (Common.IsNumber(_rs.GetString2(_i)) && _rs.GetString2(_i).indexOf(".")>=0) { 
_r[_i] = _rs.GetString2(_i).replace(".",",");
 }else {
_r[_i] = _rs.GetString2(_i);
 };
if (_r[_i]== null) { 
_r[_i] = "";};
 }
_totaldb++;
_emaillist.Add((Object)(_r));
} while (_rs.NextRow());
String _filename;
// The file name reflects the report kind, using the same order of checks as the filter branches.
if (_idoszakilista) { 
_filename = "idoszakilista.csv";
 }else if (mostCurrent._cmbelozozaras._getselectedindex()>0) { 
_filename = "zaraslista-ujra.csv";
 }else {
_filename = "zaraslista.csv";
 };
try {
// The file is saved with ';' as separator, read back, and rewritten with the prefix described
// below.
_su.SaveCSV2(starter._provider._sharedfolder,_filename,BA.ObjectToChar(";"),_emaillist,_headers);
String _csv = File.ReadString(starter._provider._sharedfolder,_filename);
// a byte order mark lets Excel detect UTF-8
String _csvbom = BA.ObjectToString(Common.Chr(65279))+_csv;
File.WriteString(starter._provider._sharedfolder,_filename,_csvbom);
// The recipient is the pkapcsemail value returned from szallitot. When it is null or empty, an
// error dialog is shown and no mail is sent.
String _email = codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t\tSELECT pkapcsemail FROM szallitot");
if (_email != null && _email.length()>0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Email küldés folyamatban...")),Common.False);
classemail _emailclass = new classemail();
_emailclass._initialize(processBA);
String _cegnev = Common.SmartStringFormatter("",(Object)(codebase._selceg.focegnev));
// The HTML body contains the company name, the device value from main, and the _emailtext summary
// built alongside the print text.
String _body = "<body style=\"margin:0;padding:0;\">\nTisztelt "+_cegnev+"!<br>\n<br><br>\nA mellékelt fájlban egy záráslista van, erről az eszközről: "+Common.SmartStringFormatter("",(Object)(main._devicesn))+".<br><br>\n"+Common.SmartStringFormatter("",(Object)(_emailtext.ToString()))+"\n<br><br>\nA fájl csv formátumú, EXCEL-lel nyithatja meg.\n<br><br> \n"+"Tisztelettel az E-nyugta csapata\n"+"</body>";
_emailclass._send(_email,"Záráslista küldés",_body,starter._provider._sharedfolder,_filename);
 }else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Nincs kapcsolattartó email cím megadva!")),BA.ObjectToCharSequence("HIBA"));
 };
 } 
       catch (Exception e86) {
			processBA.setLastException(e86);
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Nincs meg a fájl!")),BA.ObjectToCharSequence("HIBA"));
 };
 };
 }else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Nincs új adat.")),BA.ObjectToCharSequence("INFO"));
_totaldb = 0;
 };
_rs.Close();
Common.LogImpl("6136118509",BA.NumberToString(mostCurrent._cmbelozozaras._getselectedindex()),0);
// Only a new closing is stored: not a period report, at least one detail row, and no earlier
// closing selected. An email run counts too, since _emailben is not checked. A reprint at combo
// index 3, for example, stores nothing.
if (Common.Not(_idoszakilista) && _totaldb>0 && mostCurrent._cmbelozozaras._getselectedindex()<=0) { 
Common.LogImpl("6136118513","Riport készítés tárolva",0);
// The riportok row is written before the printer output at the end. A failure while printing
// therefore still leaves the closing stored and its receipts stamped.
codebase._sql.ExecNonQuery2("\n"+"\t\tINSERT INTO riportok (utzarodatum,riport_id) VALUES (?,?)\n"+"\t\t",Common.ArrayToList(new Object[]{(Object)(""+Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))),(Object)(_riportszama)}));
// The receipts are stamped using the same filter that selected them, so exactly the reported
// receipts get _riportszama. _setzarasok then reloads the combo with the new entry.
codebase._sql.ExecNonQuery("\n"+"\t\tUPDATE nyfej SET riport_id="+Common.SmartStringFormatter("",(Object)(_riportszama))+" WHERE "+Common.SmartStringFormatter("",(Object)(_whereexplanationidoszak))+"\n"+"\t\t");
_setzarasok();
 };
 } 
       catch (Exception e125) {
			processBA.setLastException(e125);
// Failures anywhere in the main block are only logged. Execution continues to hide the progress
// dialog and, for a print run, to print the text built so far.
Common.LogImpl("6136118524",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
Common.ProgressDialogHide();
// Printer output happens only when not emailing. The footer is appended, and the print helper is
// initialized again before the direct print.
if (Common.Not(_emailben)) { 
_ff.Append("--- LISTA VÉGE ---").Append("\n");
_ff.Append("Nyomtatva:"+Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))).Append("\n");
_ff.Append(Common.SmartStringFormatter("",(Object)(main._progid))+" "+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionName())));
Common.LogImpl("6136118533","Szöveg küldése myPOS nyomtatóra",0);
_bizprint._initialize(processBA);
_bizprint._directprint(_ff.ToString(),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
 };
// The builder is emptied after use.
_ff.Remove((int) (0),_ff.getLength());
return "";
}
/**
 * Resets the static state. With _idoszakilista false, the first creation renames the report
 * button.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_idoszakilista = false;
_clconst = new classconstants();
return "";
}
/**
 * Loads every stored closing, newest first by the stored text, behind a placeholder at index 0.
 * Real entries therefore start at index 1, which matches the "> 0" checks in _printriport. The
 * selection is then cleared, so no reprint is chosen by default.
 */
public static String  _setzarasok() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs,codebase._sql.ExecQuery("\n"+"\tSELECT riport_id,utzarodatum FROM riportok\n"+"\tORDER BY utzarodatum desc;\n"+"\t"));
mostCurrent._elozozarasok.Clear();
mostCurrent._elozozarasok.Add((Object)("Válassz, ha újranyomtatás!"));
while (_rs.NextRow()) {
// riport_id 42 with date text X becomes "42; X". _printriport parses this back to 42 by cutting at
// the ';'.
mostCurrent._elozozarasok.Add((Object)(BA.NumberToString(_rs.GetInt("riport_id"))+"; "+_rs.GetString("utzarodatum")));
 }
;
mostCurrent._cmbelozozaras._setitems(mostCurrent._elozozarasok);
mostCurrent._cmbelozozaras._cmbbox.setTextColor(Colors.Black);
mostCurrent._cmbelozozaras._cmbbox.setTextSize((float) (20));
mostCurrent._cmbelozozaras._cmbbox.setDropdownBackgroundColor(Colors.White);
mostCurrent._cmbelozozaras._setselectedindex(-1);
return "";
}
/**
 * Inner set sf groups nyfej by date(keltdat) and bsz and sums the payment columns. Set st groups
 * nytet lines per bsz into VAT classes. BORRAVALO lines are kept out of TAM and AAM, summed
 * separately as borravalo, but still counted in totalbyafa. The caller's filter applies only to
 * nyfej, aliased t, so it must name columns as t.umdate and similar.
 */
public static SQL.ResultSetWrapper  _zarasreszletes(String _whereexplanationidoszak,boolean _osszesito,boolean _fizmodonly) throws Exception{
String _subquery = "";
SQL.ResultSetWrapper _srs = null;
// When totalbyfizmod is an integer, total5ft rounds it to a multiple of 5. For 1238: 1238/5 is
// 247, the remainder 3 adds 1, giving 248*5 = 1240. For 1237 the remainder 2 adds nothing, giving
// 1235.
_subquery = "\n"+"\t\tSELECT sf.datum,sf.ido,sf.bsz,afa27,afa18,afa05,afatam,afaaam,totalbyafa,\n"+"\t\tifnull(afa27,0)+ifnull(afa18,0)+ifnull(afa05,0)+ifnull(afatam,0)+ifnull(afaaam,0) as totalsorbyafa,\n"+"\t\tkp,kartya,afr,totalbyfizmod,round(totalbyfizmod-totalbyafa,2) as kerekites,\n"+"\t\t((abs(totalbyfizmod) / 5) + case when (round(totalbyfizmod) % 5)  < 2.5  then 0 else 1 end )  * 5 * case when totalbyfizmod >= 0 then 1 else -1 end as total5ft,\n"+"\t\tborravalo\n"+"\t\t  FROM ( \n"+"\t\t           SELECT date(keltdat) AS datum,\n"+"\t\t\t\t   \t\t  time(t.umdate) as ido,\n"+"\t\t\t\t\t\t  bsz,\n"+"\t\t                  sum(bruttokp) AS kp,\n"+"\t\t                  sum(bruttokartya) AS kartya,\n"+"\t\t                  sum(bruttoafr) AS afr,\n"+"\t\t                  sum(bruttokp+bruttokartya+bruttoafr) as totalbyfizmod\n"+"\t\t             FROM nyfej t WHERE "+Common.SmartStringFormatter("",(Object)(_whereexplanationidoszak))+"\n"+"\t\t            GROUP BY date(keltdat),bsz\n"+"\t\t       ) sf\n"+"\t\t       LEFT JOIN\n"+"\t\t       (\n"+"\t\t           SELECT bsz,afakod,\n"+"\t\t            sum(CASE WHEN afakod = '27%' THEN sorbrutto else 0 END) as afa27,\n"+"\t\t            sum(CASE WHEN afakod = '18%' THEN sorbrutto else 0 END) as afa18,\n"+"\t\t            sum(CASE WHEN afakod = '05%' THEN sorbrutto else 0 END) as afa05,\n"+"\t\t            sum(CASE WHEN afakod = 'TAM' and cikkszam <> 'BORRAVALO' THEN sorbrutto else 0 END) as afatam,\n"+"\t\t            sum(CASE WHEN afakod = 'AAM' and cikkszam <> 'BORRAVALO' THEN sorbrutto else 0 END) as afaaam,\n"+"\t\t            sum(CASE WHEN cikkszam = 'BORRAVALO' THEN sorbrutto else 0 END) as borravalo,\n"+"\t\t            sum(sorbrutto) AS totalbyafa\n"+"\t\t             FROM nytet\n"+"\t\t             group by bsz \n"+"\t\t       ) st ON sf.bsz = st.bsz\n"+" ";
// _osszesito wraps the detail query in an aggregate. With _fizmodonly false it keeps datum and
// groups and orders by it. With _fizmodonly true it drops datum and the GROUP BY, which yields one
// row over all matching receipts.
if (_osszesito) { 
_subquery = "\n"+"\t\tselect \n"+"\t\t"+Common.SmartStringFormatter("",(Object)(((Common.Not(_fizmodonly)?"datum,":""))))+"\n"+"\t\tcount(*) as db,\n"+"\t\tsum(afa27) as afa27,sum(afa18) as afa18,sum(afa05) as afa05,sum(afatam) as afatam,sum(afaaam) as afaaam,\n"+"\t\tsum(totalbyafa) as totalbyafa,sum(kp) as kp,sum(kartya) as kartya,sum(afr) as afr,\n"+"\t\tsum(totalbyfizmod) as totalbyfizmod,sum(kerekites) as kerekites,sum(total5ft) as total5ft,\n"+"\t\tsum(borravalo) as borravalo\n"+"\t\tFROM (\n"+"\t\t\t"+Common.SmartStringFormatter("",(Object)(_subquery))+"\n"+"\t\t ) reszletes\n"+"\t\t "+Common.SmartStringFormatter("",(Object)(((Common.Not(_fizmodonly)?"group by datum ORDER BY datum":""))))+"\n"+"\t\t";
 }
else {
// Without aggregation, rows come ordered by date and then bsz. The grouping loop in _printriport
// depends on that order.
_subquery = "\n"+"\t\t\t"+Common.SmartStringFormatter("",(Object)(_subquery))+"\n"+" \t\t\tORDER BY date(datum),sf.bsz\n"+"\t\t";
 };
_srs = new SQL.ResultSetWrapper();
_srs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_srs,codebase._sql.ExecQuery(_subquery));
return _srs;
}
/**
 * Empty handlers named after the events awaited with WaitFor. The waiting resumable sub receives
 * the result through its resume call.
 */
public static void _complete(int _result) throws Exception{
}
public static void _msgbox_result(int _result) throws Exception{
}
}
