/*
 * Runs the screen for closing a business day: the user picks the reporting day (_targynap),
 * opening and closing times (_nyitas, _zaras) and a tip amount, and the code checks them, records
 * the closure and sends it. The Activity lifecycle code builds one process-wide BA, waits for the
 * first layout pass, then raises globals, activity_create and activity_resume into the static subs
 * below, which reach the views through mostCurrent. Button and label handlers start resumable
 * state machines that show a dialog, suspend on Wait For and continue with its result. The three
 * times are static longs where 0 means not chosen; _datumell checks them against ntaknapzaras
 * before a closure row is inserted there and a map is passed to _cn._sendzaras.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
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
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Bridges Android lifecycle callbacks to B4A events. Static state is shared by every instance of
 * this activity, so at most one instance is treated as live at a time through mostCurrent.
 */
public class rmsnapzaras extends Activity implements B4AActivity{
	/**
	 * The live instance. It is set in onCreate and onResume and cleared in onPause unless
	 * dontPause is set. Every static sub below reads views and activityBA through it, so those
	 * subs assume it is non-null while they run.
	 */
	public static rmsnapzaras mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout twice. onCreate resets it to false, and
	 * the first poll that sees a measured layout sets it to true.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process. Its value is passed to
	 * activity_create as the first-time flag and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Created once per process, on the first onCreate. Later instances reuse it, so event subs and
	 * hooks stay registered across activity recreations.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds the last instance that paused without finishing. The next onCreate finishes it so that
     * two instances never run side by side.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// First creation in this process: build the process BA, load the event subs of this class
		// and record the display density used for scaling layouts.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.rmsnapzaras");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// A new instance replaces an older one that paused but was not finishing, so the old
			// one is finished here.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (rmsnapzaras).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout has raised activity_create, so events are not
        // treated as coming from a resumed activity in between.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature only works before setContentView, which is why the window flags are set
		// ahead of creating the layout.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        }
		// Drops the weak reference to the previous activity BA. afterFirstLayout sets a new one
		// once the layout exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is scheduled after 5 ms only when the starter helper returns true for
        // this start.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then freezes the layout
	 * params to the measured size and calls afterFirstLayout exactly once per onCreate.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			// Stops if the first layout was already handled or no instance is live, for example
			// after onPause cleared mostCurrent.
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Pinning the params to the measured pixels keeps the size that loaded layouts are
			// scaled against fixed.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and raises, in order, the process globals, globals, activity_create
	 * and activity_resume. Views only exist after globals and the layout load, so this order
	 * matters.
	 */
	private void afterFirstLayout() {
        // An instance replaced while waiting for its layout must not raise events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.rmsnapzaras");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.rmsnapzaras", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are reached by reflection through the package's main class. Any failure
        // there becomes a RuntimeException that aborts the creation.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (rmsnapzaras) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may finish this activity or start another one, so the instance is
		// checked again before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (rmsnapzaras) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu through reflection so that menu items added during
        // activity_create appear. Exceptions are only printed.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists, and it is looked up by reflection.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true replaces the default menu building.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, returning false shows no menu.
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
			// The lower-cased event name with _click appended is the sub that the listener raises.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button reaches the same activity_actionbarhomeclick sub that onCreateOptionsMenu
    // checked for.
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
    // The hook's result is ignored, and the menu is always shown.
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
       // The event is raised only when a handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Raises "<eventName>_click" on the UI thread with the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return rmsnapzaras.class;
	}

    /**
     * Cached results of subExists. null means not looked up yet, so each lookup runs once per
     * instance.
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
            // On API 18 and above the Back key is handled in a posted Runnable. The key is
            // consumed now, and the sub's answer decides later whether to finish.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hkd = new HandleKeyDelayed();
                hkd.kc = keyCode;
                BA.handler.post(hkd);
                return true;
            }
            else {
				// Other keys are handled synchronously, and the key is consumed only when
				// runDirectly returns true.
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * Returns true when activity_keypress returns true or nothing (null). When it returns
		 * false for Back, the activity finishes and true is still returned. Any other key with
		 * false falls through to default handling.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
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
			// Same rule as activity_keypress: a null or true result consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so a pause before then raises nothing.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // With dontPause set, the pause event is still raised but the activity is not marked
        // paused and mostCurrent is kept.
        if (!dontPause)
            BA.LogInfo("** Activity (rmsnapzaras) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (rmsnapzaras) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so the next onCreate can finish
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
        	// Resume is posted rather than raised directly, and ResumeMessage checks the instance
        	// again before raising it.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}

    /**
     * Holds the activity weakly and raises activity_resume only if that same instance is still
     * mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            rmsnapzaras mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (rmsnapzaras) Resume **");
		    // The log call is followed by another check, so a pause in between skips the event.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// Passes the result to the BA, which routes it to whoever started the activity for a
		// result. The hook then gets the codes but not the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission. The boolean is true when the grant
        // code is 0, which is PackageManager.PERMISSION_GRANTED.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
public datetimepicker _datetimepicker1 = null;
/**
 * Reporting day in milliseconds. 0 means not set, and _datumell rejects a closure in that case.
 */
public static long _targynap = 0L;
/**
 * Opening time in milliseconds. 0 means not chosen, and that value also controls the "was closed"
 * button through _zarasgomb.
 */
public static long _nyitas = 0L;
/**
 * Closing time in milliseconds, with the same 0 convention as _nyitas.
 */
public static long _zaras = 0L;
public EditTextWrapper _edtborravalo = null;
public LabelWrapper _lbltargynap = null;
public LabelWrapper _lblnyitas = null;
public LabelWrapper _lblzaras = null;
public swiftbutton _btnzarvavolt = null;
public swiftbutton _btnnapzaras = null;
public swiftbutton _btnmegse = null;
public classrms _cn = null;
public LabelWrapper _lblell = null;
public ButtonWrapper _btnnyitdatum = null;
public ButtonWrapper _btnnyitido = null;
public ButtonWrapper _btnzardatum = null;
public ButtonWrapper _btnzarido = null;
public as_timepickerdialog _timepickerdialog = null;
public CompoundButtonWrapper.CheckBoxWrapper _chktimeinputtype = null;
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
public riport _riport = null;
public rmsbeallitas _rmsbeallitas = null;
public rmsfelkuldes _rmsfelkuldes = null;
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
/**
 * Created in _process_globals, once per process.
 */
public static B4XViewWrapper.XUI _xui;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String _activity_click() throws Exception{
return "";
}
/**
 * Loads the layout, sets _targynap to now and fills the labels and buttons. The time buttons are
 * labelled from midnight of the day in _nyitas and _zaras (both 0 after _globals). Both are set
 * back to 0 at the end, so no time counts as chosen until the user picks one.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("rmsnapzaras",mostCurrent.activityBA);
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
_targynap = DateTime.getNow();
mostCurrent._lbltargynap.setText(BA.ObjectToCharSequence("T\u00c1RGYNAP = "+Common.SmartStringFormatter("date",(Object)(_targynap))));
_nyitas = dateutils._setdateandtime(mostCurrent.activityBA,DateTime.GetYear(_nyitas),DateTime.GetMonth(_nyitas),DateTime.GetDayOfMonth(_nyitas),(int) (0),(int) (0),(int) (0));
mostCurrent._btnnyitido.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("time",(Object)(_nyitas))));
_zaras = dateutils._setdateandtime(mostCurrent.activityBA,DateTime.GetYear(_zaras),DateTime.GetMonth(_zaras),DateTime.GetDayOfMonth(_zaras),(int) (0),(int) (0),(int) (0));
mostCurrent._btnzarido.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("time",(Object)(_zaras))));
// Events from _cn use the prefix ntak, which matches the _ntak_stat sub further down.
mostCurrent._cn._initialize(processBA,rmsnapzaras.getObject(),"ntak");
// Localizes the texts of every view in the loaded layout.
starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) mostCurrent._activity.getObject()));
_nyitas = (long) (0);
_zaras = (long) (0);
// Prefills the tip field from tips recorded after the last closure.
_setborravalo();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Wraps the text in double quotes, Chr(34).
 */
public static String  _ap(String _txt) throws Exception{
return BA.ObjectToString(Common.Chr((int) (34)))+_txt+BA.ObjectToString(Common.Chr((int) (34)));
}
public static String  _btnmegse_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Starts the closing state machine. It runs synchronously until its first Wait For.
 */
public static void  _btnnapzaras_click() throws Exception{
ResumableSub_btnNapZaras_Click rsub = new ResumableSub_btnNapZaras_Click(null);
rsub.resume(processBA, null);
}
/**
 * Multi-step closing of the day: certificate check, date check through _datumell(true), counting
 * receipts, inserting the local ntaknapzaras row, sending it, then a wait for the message and the NTAK log maintenance before finishing.
 * Each state number is one step, and state -1 ends the loop.
 */
public static class ResumableSub_btnNapZaras_Click extends BA.ResumableSub {
public ResumableSub_btnNapZaras_Click(rmsnapzaras parent) {
this.parent = parent;
}
rmsnapzaras parent;
/**
 * Boolean returned by _ntaktomorites, which is read in the last step.
 */
boolean _rest;
SQL.ResultSetWrapper _rs = null;
int _nyugtakszama = 0;
int _resultm;
String _naptipus = "";
Map _zm = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 20;
// Without a certificate file, a message is shown. If _datumell(true) fails, it has already shown
// its own message and state 5 just ends. Only when both pass do the receipts get counted.
if (!starter._crms._iscertfile()) { 
this.state = 3;
}else if (!_datumell(true)) {
this.state = 5;
}else {
this.state = 7;
}
break;

case 3:
this.state = 20;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Nincs tan\u00fas\u00edtv\u00e1ny!")),BA.ObjectToCharSequence("INFO"));
break;

case 5:
this.state = 20;
break;

case 7:
this.state = 8;
// Counts receipts with a uuid that have no closure id, carry the next closure id (the highest id
// among rows with a uuid plus 1, or 1 when there is none), or were issued on _targynap. Example:
// if the highest such id is 4, receipts tagged 5 are counted.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n"+"\t\tSELECT count(*) as nyugtakszama\n"+"\t\tFROM nyfej\n"+"\t\tWHERE uuid is not null and \n"+"\t\t(ntakzarasid is null or \n"+"\t\t\tntakzarasid = "
+ "(SELECT coalesce(max(ntakzarasid)+1,1) \n"+"\t\t\t\t\t\t\tFROM ntaknapzaras \n"+"\t\t\t\t\t\t\tWHERE uuid is not null ) or\n"+"\t\tkeltdat = '"+Common.SmartStringFormatter("date",(Object)(_targynap))+"'\n"+"\t\t)\n"+"\t\t"));
_nyugtakszama = (int) (0);
break;

case 8:
this.state = 19;
// count(*) returns one row, and the no-row branch leaves the count at 0.
if (_rs.NextRow()) {
this.state = 10;
}else {
this.state = 18;
}
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 13;
// Any exception while reading the count jumps to state 15, which logs it and uses 0.
this.catchState = 15;
break;

case 13:
this.state = 16;
this.catchState = 15;
_nyugtakszama = _rs.GetInt("nyugtakszama");
break;

case 15:
this.state = 16;
this.catchState = 0;
Common.LogImpl("6139788314",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
_nyugtakszama = (int) (0);
break;

case 16:
this.state = 19;
// The catch state is reset to 0 so that later exceptions propagate out of resume.
this.catchState = 0;
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 20;
_rs.Close();
// A count of 0 marks the day as FORGALOM_NELKULI_NAP. Any other count, for example 12, marks it
// NORMAL_NAP.
_naptipus = BA.ObjectToString((_nyugtakszama==0?"FORGALOM_NELKULI_NAP":"NORMAL_NAP"));
// The local row is inserted before sending. The dates are stored as formatted text, and the tip is
// stored as the raw text of the edit field.
codebase._sql.ExecNonQuery2("\n"+"\t\tINSERT INTO ntaknapzaras (targynap,nyitas,zaras,borravalo,naptipus) \n"+"\t\tVALUES (?,?,?,?,?)\n"+"\t\t",Common.ArrayToList(new Object[]{(Object)(""+Common.SmartStringFormatter("date",(Object)(_targynap))),(Object)(""+Common.SmartStringFormatter("datetime",(Object)(_nyitas))),(Object)(""+Common.SmartStringFormatter("datetime",(Object)(_zaras))),(Object)(mostCurrent._edtborravalo.getText()),(Object)(_naptipus)}));
_zm = new Map();
// Same values as the row, except that the opening and closing times go through codebase._utctime2.
_zm = Common.createMap(new Object[] {(Object)("targynap"),(Object)(""+Common.SmartStringFormatter("date",(Object)(_targynap))),(Object)("targynapBesorolasa"),(Object)(_naptipus),(Object)("nyitasIdopontja"),(Object)(codebase._utctime2(mostCurrent.activityBA,_nyitas,true)),(Object)("zarasIdopontja"),(Object)(codebase._utctime2(mostCurrent.activityBA,_zaras,true)),(Object)("osszesBorravalo"),(Object)(mostCurrent._edtborravalo.getText())});
mostCurrent._cn._sendzaras(_zm.getObject());
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A napz\u00e1r\u00e1st elk\u00fcldtem.")),BA.ObjectToCharSequence("INFO"));
// Suspends until msgbox_result is raised. The next resume call enters state 21 with the button
// code in result[0].
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 21;
return;

case 20:
this.state = -1;
break;

case 21:
this.state = 20;
_resultm = (Integer) result[0];
// _ntaktomorites runs synchronously. Wrapping its value in a new array lets state 22 read it from
// result[0], the same way a resumed value is read.
result = new Object[] {_ntaktomorites()};
// The NTAK log maintenance runs, its Boolean result is stored, and then the screen is closed
// through _btnmegse_click.
this.state = 22;
break;

case 22:
this.state = 20;
_rest = (Boolean) result[0];
_btnmegse_click();
break;
}
        } catch (Exception e) {
            // With no catch state the exception escapes. Otherwise it is stored so that
            // LastException can read it, and the loop continues at the catch state.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
public static void  _btnnyitdatum_click() throws Exception{
ResumableSub_btnNyitDatum_Click rsub = new ResumableSub_btnNyitDatum_Click(null);
rsub.resume(processBA, null);
}
/**
 * Shows a date dialog preset to _targynap. On OK it rejects a day after the day of _zaras (when
 * _zaras is set); otherwise it stores the date in _nyitas and on the button.
 */
public static class ResumableSub_btnNyitDatum_Click extends BA.ResumableSub {
public ResumableSub_btnNyitDatum_Click(rmsnapzaras parent) {
this.parent = parent;
}
rmsnapzaras parent;
b4xdatetemplate _datetemplate = null;
b4xdialog _dialog = null;
CSBuilder _cs = null;
int _result;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_datetemplate = new b4xdatetemplate();
_dialog = new b4xdialog();
_datetemplate._initialize(mostCurrent.activityBA);
_datetemplate._setdate(_targynap);
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
_cs = new CSBuilder();
_dialog._title = _cs.Initialize().Size(24).Append(BA.ObjectToCharSequence("T\u00e1rgynap")).PopAll().getObject();
codebase._setlighttheme(mostCurrent.activityBA,_dialog,_datetemplate);
// Suspends until the dialog completes. The next resume enters state 11 with the response code.
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_datetemplate,"OK","",starter._loc._localize("M\u00c9GSE")));
this.state = 11;
return;
case 11:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 10;
// Any response other than positive goes straight to the end state, leaving _nyitas unchanged.
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// Only whole days are compared, through _r, so a date on the same day as _zaras passes whatever
// the times are. Example: picking the 5th when _zaras is on the 4th at 23:00 compares midnight of
// the 5th with midnight of the 4th and is rejected.
if (_r(_datetemplate._getdate())>_r(_zaras) && _zaras>0L) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("A nyit\u00e1s nem lehet k\u00e9s\u0151bb, mint a z\u00e1r\u00e1s!")),BA.ObjectToCharSequence("HIBA"),processBA);
break;

case 8:
this.state = 9;
mostCurrent._btnnyitdatum.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("date",(Object)(_datetemplate._getdate()))));
// _nyitas takes the value the template returns. The time buttons later keep its year, month and
// day and change only hour and minute.
_nyitas = _datetemplate._getdate();
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
break;
}
}
}
}
public static String  _btnnyitido_click() throws Exception{
// The checkbox chooses typed input over the clock dialog.
if (mostCurrent._chktimeinputtype.getChecked()) { 
_idomegadas("kezdet",_nyitas);
 }else {
_showdialoglightmode("kezdet",_nyitas);
 }
return "";
}
/**
 * A long click always opens typed input, whatever the checkbox says.
 */
public static String  _btnnyitido_longclick() throws Exception{
_idomegadas("kezdet",_nyitas);
return "";
}
public static void  _btnzardatum_click() throws Exception{
ResumableSub_btnZarDatum_Click rsub = new ResumableSub_btnZarDatum_Click(null);
rsub.resume(processBA, null);
}
/**
 * Mirror of the opening-date flow. It rejects a day earlier than the day of _nyitas when _nyitas
 * is set, and otherwise stores the date in _zaras.
 */
public static class ResumableSub_btnZarDatum_Click extends BA.ResumableSub {
public ResumableSub_btnZarDatum_Click(rmsnapzaras parent) {
this.parent = parent;
}
rmsnapzaras parent;
b4xdatetemplate _datetemplate = null;
b4xdialog _dialog = null;
CSBuilder _cs = null;
int _result;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_datetemplate = new b4xdatetemplate();
_dialog = new b4xdialog();
_datetemplate._initialize(mostCurrent.activityBA);
_datetemplate._setdate(_targynap);
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
_cs = new CSBuilder();
_dialog._title = _cs.Initialize().Size(24).Append(BA.ObjectToCharSequence("T\u00e1rgynap")).PopAll().getObject();
codebase._setlighttheme(mostCurrent.activityBA,_dialog,_datetemplate);
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_datetemplate,"OK","",starter._loc._localize("M\u00c9GSE")));
this.state = 11;
return;
case 11:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 10;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// Example: _nyitas on the 10th at 08:00 and picking the 9th gives midnight of the 9th, which is
// less than midnight of the 10th, so it is rejected. Picking the 10th itself passes.
if (_r(_datetemplate._getdate())<_r(_nyitas) && _nyitas>0L) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("A z\u00e1r\u00e1s csak k\u00e9s\u0151bb lehet, mint a nyit\u00e1s!")),BA.ObjectToCharSequence("HIBA"),processBA);
break;

case 8:
this.state = 9;
mostCurrent._btnzardatum.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("date",(Object)(_datetemplate._getdate()))));
_zaras = _datetemplate._getdate();
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
break;
}
}
}
}
public static String  _btnzarido_click() throws Exception{
if (mostCurrent._chktimeinputtype.getChecked()) { 
_idomegadas("veg",_zaras);
 }else {
_showdialoglightmode("veg",_zaras);
 }
return "";
}
public static String  _btnzarido_longclick() throws Exception{
_idomegadas("veg",_zaras);
return "";
}
public static void  _btnzarvavolt_click() throws Exception{
ResumableSub_btnZarvaVolt_Click rsub = new ResumableSub_btnZarvaVolt_Click(null);
rsub.resume(processBA, null);
}
/**
 * Records a day the business was closed. After _datumell(false) passes, it inserts a row with only
 * the day and ADOTT_NAPON_ZARVA, sends the same two fields, waits for the message box and closes
 * the screen.
 */
public static class ResumableSub_btnZarvaVolt_Click extends BA.ResumableSub {
public ResumableSub_btnZarvaVolt_Click(rmsnapzaras parent) {
this.parent = parent;
}
rmsnapzaras parent;
int _resultm;
String _naptipus = "";
Map _zm = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
// A failed check has already shown its message, so state 3 just ends.
if (!_datumell(false)) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
break;

case 5:
this.state = 6;
_naptipus = "ADOTT_NAPON_ZARVA";
// The opening, closing and tip columns are left out of this insert.
codebase._sql.ExecNonQuery2("\n"+"\t\tINSERT INTO ntaknapzaras (targynap,naptipus) \n"+"\t\tVALUES (?,?)\n"+"\t\t",Common.ArrayToList(new Object[]{(Object)(""+Common.SmartStringFormatter("date",(Object)(_targynap))),(Object)(_naptipus)}));
_zm = new Map();
_zm = Common.createMap(new Object[] {(Object)("targynap"),(Object)(""+Common.SmartStringFormatter("date",(Object)(_targynap))),(Object)("targynapBesorolasa"),(Object)("ADOTT_NAPON_ZARVA")});
mostCurrent._cn._sendzaras(_zm.getObject());
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A napz\u00e1r\u00e1st elk\u00fcldtem.")),BA.ObjectToCharSequence("INFO"));
// Resumes in state 7 after the message box, and only then is the screen closed.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 7;
return;

case 6:
this.state = -1;
break;

case 7:
this.state = 6;
_resultm = (Integer) result[0];
_btnmegse_click();
break;
}
}
}
}
/**
 * Starts the date and time dialog and returns its wrapper, so a caller could Wait For it. The
 * wrapper completes with Null.
 */
public static Common.ResumableSubWrapper  _datumbe(String _cim) throws Exception{
ResumableSub_datumbe rsub = new ResumableSub_datumbe(null,_cim);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Shows the datedlg layout in a custom dialog with the picker limited to 15 days either side of
 * _targynap. On OK it stores the selection in _nyitas when the title contains "nyit" and in _zaras
 * otherwise, then updates the matching label and the "was closed" button.
 */
public static class ResumableSub_datumbe extends BA.ResumableSub {
public ResumableSub_datumbe(rmsnapzaras parent,String _cim) {
this.parent = parent;
this._cim = _cim;
}
rmsnapzaras parent;
String _cim;
b4xdialog _dialog = null;
B4XViewWrapper _p = null;
int _result;
Object _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
_dialog._title = (Object)(_cim);
_dialog._titlebarcolor = -13491327;
_dialog._backgroundcolor = -1;
_p = B4XViewWrapper.XUI.CreatePanel(processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.DipToCurrent((int) (180)));
_p.LoadLayout("datedlg",mostCurrent.activityBA);
starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _p.getObject()));
Common.LogImpl("6139264010",""+Common.SmartStringFormatter("date",(Object)(_targynap)),0);
// allowed range: 15 days before and after the reporting day
mostCurrent._datetimepicker1._setmindate(_targynap-15L*24L*60L*60L*1000L);
// 15 days is 15 * 24 * 60 * 60 * 1000 = 1,296,000,000 ms added to or taken from _targynap.
mostCurrent._datetimepicker1._setmaxdate(_targynap+15L*24L*60L*60L*1000L);
break;

case 1:
this.state = 6;
// After _activity_create, the label holds "TÁRGYNAP = " followed by a date, which is longer than
// 10 characters. The picker then starts one day (86,400,000 ms) after _targynap; otherwise it
// starts at the current time.
if (mostCurrent._lbltargynap.getText().length()>10) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
mostCurrent._datetimepicker1._setselectedvalue(_targynap+24L*60L*60L*1000L);
break;

case 5:
this.state = 6;
mostCurrent._datetimepicker1._setselectedvalue(DateTime.getNow());
break;

case 6:
this.state = 7;
mostCurrent._datetimepicker1._show();
_rs = _dialog._showcustom(_p,"OK","",starter._loc._localize("M\u00c9GSE"));
_dialog._base.getParent().setTag((Object)(""));
// Suspends until the dialog completes and resumes in state 17 with the response code.
Common.WaitFor("complete", processBA, this, _rs);
this.state = 17;
return;
case 17:
this.state = 7;
_result = (Integer) result[0];
break;

case 7:
this.state = 16;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
Common.LogImpl("6139264023",Common.SmartStringFormatter("datetime",(Object)(mostCurrent._datetimepicker1._getselected()))+", "+Common.SmartStringFormatter("",(Object)(mostCurrent._datetimepicker1._getselected())),0);
Common.ToastMessageShow(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("datetime",(Object)(mostCurrent._datetimepicker1._getselected()))),true);
break;

case 10:
this.state = 15;
// The two titles passed by _lblnyitas_click and _lblzaras_click differ here, since only the
// opening one contains "nyit".
if (_cim.contains("nyit")) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
_nyitas = mostCurrent._datetimepicker1._getselected();
mostCurrent._lblnyitas.setText(BA.ObjectToCharSequence("NYIT\u00c1S = "+Common.SmartStringFormatter("datetime",(Object)(mostCurrent._datetimepicker1._getselected()))));
// A chosen time makes _nyitas or _zaras non-zero, which hides the "was closed" button.
_zarasgomb();
break;

case 14:
this.state = 15;
_zaras = mostCurrent._datetimepicker1._getselected();
mostCurrent._lblzaras.setText(BA.ObjectToCharSequence("Z\u00c1R\u00c1S = "+Common.SmartStringFormatter("datetime",(Object)(mostCurrent._datetimepicker1._getselected()))));
_zarasgomb();
break;

case 15:
this.state = 16;
break;

case 16:
this.state = -1;
// Completes the wrapper returned by _datumbe with Null, also after a cancel.
Common.ReturnFromResumableSub(this,(Object)(Common.Null));
return;
}
}
}
}
/**
 * Returns true only when every check for the chosen mode passes. Each failure shows its own
 * message asynchronously and returns false. true checks a full day with opening and closing times;
 * false checks a closed day.
 */
public static boolean  _datumell(boolean _kezdoveg) throws Exception{
SQL.ResultSetWrapper _rs = null;
String _utolsozaras = "";
long _utolsozarasido = 0L;
boolean _ok = false;
// Any row already stored for the formatted _targynap stops the check with an error, and _ok stays
// false.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n"+"\t\tSELECT count(*) as szam\n"+"\t\tFROM ntaknapzaras \n"+"\t\tWHERE targynap = '"+Common.SmartStringFormatter("date",(Object)(_targynap))+"'\n"+"\t"));
if (_rs.NextRow() && _rs.GetInt("szam")>0) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Erre a napra / nyitvatart\u00e1sra m\u00e1r t\u00f6rt\u00e9nt z\u00e1r\u00e1s!")),BA.ObjectToCharSequence("HIBA"));
 }else {
_rs.Close();
// The most recent closure with a uuid, by reporting day, is the reference that the later checks
// compare against.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n"+"\t\tSELECT *\n"+"\t\tFROM ntaknapzaras \n"+"\t\tWHERE uuid is not null\n"+"\t\tORDER BY targynap desc\n"+"\t\tLIMIT 1\n"+"\t"));
if (_rs.NextRow()) { 
try {
// Text longer than 18 characters is read as a date and time: the first 10 characters are the date
// part and everything from index 11 is the time part. Shorter or null text falls back to the row's
// reporting day at midnight. A parse failure leaves the reference time at 0.
if (codebase._ifn(mostCurrent.activityBA,_rs.GetString("zaras")).length()>18) { 
_utolsozarasido = DateTime.DateTimeParse(_rs.GetString("zaras").substring((int) (0),(int) (10)),_rs.GetString("zaras").substring((int) (11)));
 }else {
_utolsozarasido = DateTime.DateParse(_rs.GetString("targynap"));
 }
// Stays empty when no earlier closure exists, which turns off the checks that compare against it.
_utolsozaras = codebase._ifn(mostCurrent.activityBA,_rs.GetString("targynap"));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("6139722803",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
_utolsozarasido = 0L;
 }
 }
try {
if (codebase._ifl(mostCurrent.activityBA,(Object)(_targynap))==0L) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A t\u00e1rgynap \u00fcres!")),BA.ObjectToCharSequence("HIBA"));
 }else if (Common.Not(_kezdoveg) && _utolsozaras.length()>0 && _utolsozaras.compareTo(DateTime.Date(codebase._ifl(mostCurrent.activityBA,(Object)(_targynap))))>0) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A t\u00e1rgynap kor\u00e1bbi, mint az utols\u00f3 z\u00e1r\u00e1s\u00e9!")),BA.ObjectToCharSequence("INFO"));
_ok = true;
 }else if (_targynap>DateTime.getNow()) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A t\u00e1rgynap k\u00e9s\u0151bbi, mint a mai nap!")),BA.ObjectToCharSequence("HIBA"));
 }else if (_kezdoveg) { 
// Both times must be set. Then, in order: not before the last closure (for a day not before it),
// strictly before _zaras, not on a later day than _targynap, and _zaras not in the future.
if (_nyitas!=0L && _zaras!=0L) { 
if (_nyitas<_utolsozarasido && _utolsozaras.compareTo(DateTime.Date(_targynap))<=0) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A nyit\u00e1s az utols\u00f3 z\u00e1r\u00e1s el\u00e9 esik!")),BA.ObjectToCharSequence("HIBA"));
 }else if (_nyitas>=_zaras) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A nyit\u00e1s "+Common.SmartStringFormatter("datetime",(Object)(_nyitas))+" k\u00e9s\u0151bbi/azonos, mint a z\u00e1r\u00e1s "+Common.SmartStringFormatter("datetime",(Object)(_zaras))+"!")),BA.ObjectToCharSequence("HIBA"));
 }else if (DateTime.Date(_targynap).compareTo(DateTime.Date(_nyitas))<0) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A nyit\u00e1s ideje nem lehet a t\u00e1rgynapn\u00e1l k\u00e9s\u0151bbi!")),BA.ObjectToCharSequence("HIBA"));
 }else if (_zaras>DateTime.getNow()) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A z\u00e1r\u00e1s k\u00e9s\u0151bbi, mint a mostani id\u0151pont!")),BA.ObjectToCharSequence("HIBA"));
 }else {
_ok = true;
 }
 }else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A nyit\u00e1s \u00e9s z\u00e1r\u00e1s d\u00e1tum\u00e1t ki kell t\u00f6lteni!")),BA.ObjectToCharSequence("HIBA"));
 }
 }else if (Common.Not(_kezdoveg)) { 
// A closed day on exactly the same date as the last closure is rejected.
if (DateTime.Date(_targynap).equals(_utolsozaras)) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Ezen a napon m\u00e1r adott le napz\u00e1r\u00e1st!")),BA.ObjectToCharSequence("HIBA"));
 }else {
_ok = true;
 }
 }else {
_ok = true;
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("6139722840",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 }
 }
// The result set is closed here on every path, including the duplicate-day branch above.
_rs.Close();
return _ok;
}
/**
 * Resets the three times to 0 and creates fresh wrappers. It runs before activity_create loads the
 * layout into these fields.
 */
public static String  _globals() throws Exception{
mostCurrent._datetimepicker1 = new datetimepicker();
_targynap = 0L;
_nyitas = 0L;
_zaras = 0L;
mostCurrent._edtborravalo = new EditTextWrapper();
mostCurrent._lbltargynap = new LabelWrapper();
mostCurrent._lblnyitas = new LabelWrapper();
mostCurrent._lblzaras = new LabelWrapper();
mostCurrent._btnzarvavolt = new swiftbutton();
mostCurrent._btnnapzaras = new swiftbutton();
mostCurrent._btnmegse = new swiftbutton();
mostCurrent._cn = new classrms();
mostCurrent._lblell = new LabelWrapper();
mostCurrent._btnnyitdatum = new ButtonWrapper();
mostCurrent._btnnyitido = new ButtonWrapper();
mostCurrent._btnzardatum = new ButtonWrapper();
mostCurrent._btnzarido = new ButtonWrapper();
mostCurrent._timepickerdialog = new as_timepickerdialog();
mostCurrent._chktimeinputtype = new CompoundButtonWrapper.CheckBoxWrapper();
return "";
}
public static void  _idomegadas(String _tipus,long _datum) throws Exception{
ResumableSub_idomegadas rsub = new ResumableSub_idomegadas(null,_tipus,_datum);
rsub.resume(processBA, null);
}
/**
 * Typed time entry. The field is prefilled with the current time text, cut to five characters. On
 * OK it replaces only the hour and minute of _nyitas or _zaras, depending on _tipus, and sets
 * seconds to 0. Parse errors show an error message.
 */
public static class ResumableSub_idomegadas extends BA.ResumableSub {
public ResumableSub_idomegadas(rmsnapzaras parent,String _tipus,long _datum) {
this.parent = parent;
this._tipus = _tipus;
this._datum = _datum;
}
rmsnapzaras parent;
String _tipus;
long _datum;
b4xdialog _dialog = null;
b4xinputtemplate _inputtemplate = null;
int _result;
String _ora = "";
String _perc = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
_inputtemplate = new b4xinputtemplate();
_inputtemplate._initialize(mostCurrent.activityBA);
_inputtemplate._lbltitle.setText(BA.ObjectToCharSequence(BA.ObjectToString((_tipus.equals("kezdet")?"Nyit\u00e1s":"Z\u00e1r\u00e1s"))+": (\u00d3\u00d3:PP)"));
// Accepts hours 0-9, 00-09, 10-19 and 20-23, and minutes 00-59. For example "7:05" and "07:05"
// pass, while "24:00" and "7:5" fail.
_inputtemplate._regexpattern = "^([0-9]|0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]$";
_inputtemplate._text = ""+Common.SmartStringFormatter("time",(Object)(_datum));
break;

case 1:
this.state = 4;
// A formatted time longer than five characters keeps only its first five, for example "08:30:00"
// becomes "08:30".
if (_inputtemplate._text.length()>5) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_inputtemplate._text = _inputtemplate._text.substring((int) (0),(int) (5));
break;

case 4:
this.state = 5;
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_inputtemplate,"OK","","CANCEL"));
this.state = 21;
return;
case 21:
this.state = 5;
_result = (Integer) result[0];
break;

case 5:
this.state = 20;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
// the pattern also accepts a single-digit hour, so split at the colon
int colon = _inputtemplate._text.indexOf(':');
// Without a colon the split falls back to index 2. Example: "7:05" has its colon at 1, giving hour
// "7" and minute "05".
if (colon < 0) colon = 2;
_ora = _inputtemplate._text.substring((int) (0),colon);
_perc = _inputtemplate._text.substring(colon + 1);
break;

case 8:
this.state = 10;
// Errors in the parsing and date building below jump to state 18, which logs them and shows an
// error message.
this.catchState = 18;
break;

case 10:
this.state = 11;
this.catchState = 18;
break;

case 11:
this.state = 16;
// A _tipus other than kezdet or veg changes nothing.
if (_tipus.equals("kezdet")) { 
this.state = 13;
}else if (_tipus.equals("veg")) { 
this.state = 15;
}
break;

case 13:
this.state = 16;
// Keeps the year, month and day already in _nyitas and sets the typed hour and minute. Parsing
// goes through Double and then to int.
_nyitas = dateutils._setdateandtime(mostCurrent.activityBA,DateTime.GetYear(_nyitas),DateTime.GetMonth(_nyitas),DateTime.GetDayOfMonth(_nyitas),(int) Double.parseDouble(_ora),(int) Double.parseDouble(_perc),(int) (0));
mostCurrent._btnnyitido.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("time",(Object)(_nyitas))));
break;

case 15:
this.state = 16;
_zaras = dateutils._setdateandtime(mostCurrent.activityBA,DateTime.GetYear(_zaras),DateTime.GetMonth(_zaras),DateTime.GetDayOfMonth(_zaras),(int) Double.parseDouble(_ora),(int) Double.parseDouble(_perc),(int) (0));
mostCurrent._btnzarido.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("time",(Object)(_zaras))));
break;

case 16:
this.state = 19;
break;

case 18:
this.state = 19;
this.catchState = 0;
Common.LogImpl("6140443675",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Hib\u00e1s id\u0151megad\u00e1s!"),BA.ObjectToCharSequence("HIBA"));
break;

case 19:
this.state = 20;
this.catchState = 0;
break;

case 20:
this.state = -1;
break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
public static String  _lblell_click() throws Exception{
return "";
}
public static String  _lblnyitas_click() throws Exception{
_datumbe("Adja meg a nyit\u00e1s idej\u00e9t");
return "";
}
public static void  _lbltargynap_click() throws Exception{
ResumableSub_lblTargynap_Click rsub = new ResumableSub_lblTargynap_Click(null);
rsub.resume(processBA, null);
}
/**
 * Lets the user choose the reporting day. On OK it stores it, clears both times and their labels,
 * and shows the "was closed" button again through _zarasgomb.
 */
public static class ResumableSub_lblTargynap_Click extends BA.ResumableSub {
public ResumableSub_lblTargynap_Click(rmsnapzaras parent) {
this.parent = parent;
}
rmsnapzaras parent;
b4xdialog _dialog = null;
b4xdatetemplate _datetemplate = null;
CSBuilder _cs = null;
int _result;
dateutils._period _px = null;
long _mind = 0L;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
_datetemplate = new b4xdatetemplate();
_datetemplate._initialize(mostCurrent.activityBA);
_dialog._title = (Object)("Adja meg a t\u00e1rgynapot");
_cs = new CSBuilder();
_px = new dateutils._period();
_px.Days = (int) (-1);
_mind = dateutils._addperiod(mostCurrent.activityBA,DateTime.getNow(),_px);
// The earliest selectable year is one before the year of yesterday, so early in a year the
// previous two years are reachable.
_datetemplate._minyear = (int) (DateTime.GetYear(_mind)-1);
_datetemplate._setdate(DateTime.getNow());
break;

case 1:
this.state = 4;
// Only an unset reporting day is filled with the template's preset date (now) before the dialog
// opens.
if (_targynap==0L) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_targynap = _datetemplate._getdate();
break;

case 4:
this.state = 5;
_dialog._title = _cs.Initialize().Size(24).Append(BA.ObjectToCharSequence("D\u00e1tum ")).PopAll().getObject();
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_datetemplate,"OK","",starter._loc._localize("M\u00c9GSE")));
this.state = 9;
return;
case 9:
this.state = 5;
_result = (Integer) result[0];
break;

case 5:
this.state = 8;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
_targynap = _datetemplate._getdate();
mostCurrent._lbltargynap.setText(BA.ObjectToCharSequence("T\u00c1RGYNAP = "+Common.SmartStringFormatter("date",(Object)(_targynap))));
// Clearing the times here means earlier times never carry over to a newly chosen day.
_nyitas = (long) (0);
mostCurrent._lblnyitas.setText(BA.ObjectToCharSequence("NYIT\u00c1S:"));
_zaras = (long) (0);
mostCurrent._lblzaras.setText(BA.ObjectToCharSequence("Z\u00c1R\u00c1S:"));
_zarasgomb();
break;

case 8:
this.state = -1;
break;
}
}
}
}
public static String  _lblzaras_click() throws Exception{
_datumbe("Adja meg a z\u00e1r\u00e1s idej\u00e9t");
return "";
}
/**
 * Target of Wait For("msgbox_result"). The body is empty because waiting subs get the result
 * through their resume call.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _ntak_stat(String _message) throws Exception{
// Shows the status text passed in by _cn under a fixed title.
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence("NAPZ\u00c1R\u00c1S EREDM\u00c9NY"));
return "";
}
/**
 * Delegates to codebase; its Boolean is read in state 22 of the closing flow.
 */
public static boolean  _ntaktomorites() throws Exception{
return codebase._ntaktomorites(mostCurrent.activityBA);
}
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
return "";
}
// truncates a timestamp to the start of its day
public static long  _r(long _date) throws Exception{
// Formats the day as text and parses it back, which gives midnight of that day. Example: 14:30 on
// the 5th becomes 00:00 on the 5th.
return DateTime.DateParse(DateTime.Date(_date));
}
/**
 * Sums the sorbrutto of BORRAVALO items on receipts whose umdate is later than the latest closure.
 * Each closure row counts as its zaras text, or as its targynap with " 23:59:59" when zaras is
 * NULL. With no closure rows the MAX is NULL, no receipt matches, and coalesce gives 0.
 */
public static String  _setborravalo() throws Exception{
String _borravalo = "";
_borravalo = codebase._sql.ExecQuerySingleResult("\n"+"\tSELECT coalesce(sum(sorbrutto), 0) AS borravalo\n"+"\t  FROM nytet\n"+"\t       JOIN\n"+"\t       nyfej ON nytet.bsz = nyfej.bsz\n"+"\t WHERE cikkszam = 'BORRAVALO' AND \n"+"\t       nyfej.umdate > (SELECT MAX(\n"+"\t    CASE \n"+"\t        WHEN zaras IS NOT NULL THEN zaras\n"+"\t        ELSE targynap || ' 23:59:59'\n"+"\t    END\n"+"\t) AS maximalis_zaras\n"+"\tFROM ntaknapzaras);\n"+"\t");
// The field is written only when the query result reads as a number.
if (Common.IsNumber(BA.ObjectToString(_borravalo))) { 
mostCurrent._edtborravalo.setText(BA.ObjectToCharSequence(_borravalo));
 }
return "";
}
public static void  _showdialoglightmode(String _tipus,long _datum) throws Exception{
ResumableSub_ShowDialogLightMode rsub = new ResumableSub_ShowDialogLightMode(null,_tipus,_datum);
rsub.resume(processBA, null);
}
/**
 * Themed clock picker. On a positive response it replaces the hour and minute of _nyitas or
 * _zaras, depending on _tipus, and keeps its date.
 */
public static class ResumableSub_ShowDialogLightMode extends BA.ResumableSub {
public ResumableSub_ShowDialogLightMode(rmsnapzaras parent,String _tipus,long _datum) {
this.parent = parent;
this._tipus = _tipus;
this._datum = _datum;
}
rmsnapzaras parent;
String _tipus;
long _datum;
as_timepickerdialog._as_timepickerdialog_dialogresponse _pdr;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._timepickerdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
mostCurrent._timepickerdialog._theming().BackgroundColor = -1;
mostCurrent._timepickerdialog._theming().ClockTextColor = -16777216;
mostCurrent._timepickerdialog._theming().DialogButtonTextColor = B4XViewWrapper.XUI.Color_ARGB((int) (255),(int) (20),(int) (160),(int) (130));
mostCurrent._timepickerdialog._theming().EditTextColor = -16777216;
mostCurrent._timepickerdialog._theming().EditTextFocusColor = B4XViewWrapper.XUI.Color_ARGB((int) (255),(int) (20),(int) (160),(int) (130));
mostCurrent._timepickerdialog._theming().ThumbColor = B4XViewWrapper.XUI.Color_ARGB((int) (255),(int) (20),(int) (160),(int) (130));
mostCurrent._timepickerdialog._theming().TimePickerBackgroundColor = B4XViewWrapper.XUI.Color_ARGB((int) (255),(int) (245),(int) (246),(int) (247));
mostCurrent._timepickerdialog._setdate(_datum);
// Suspends until the picker completes. The result is a response object carrying Result, Hour and
// Minute.
Common.WaitFor("complete", processBA, this, mostCurrent._timepickerdialog._showdialog());
this.state = 11;
return;
case 11:
this.state = 1;
_pdr = (as_timepickerdialog._as_timepickerdialog_dialogresponse) result[0];
break;

case 1:
this.state = 10;
// Cancel leaves both times unchanged.
if (_pdr.Result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
if (_tipus.equals("kezdet")) { 
this.state = 6;
}else if (_tipus.equals("veg")) { 
this.state = 8;
}
break;

case 6:
this.state = 9;
Common.LogImpl("6140509200","nyitid\u0151: "+Common.SmartStringFormatter("datetime",(Object)(_nyitas)),0);
_nyitas = dateutils._setdateandtime(mostCurrent.activityBA,DateTime.GetYear(_nyitas),DateTime.GetMonth(_nyitas),DateTime.GetDayOfMonth(_nyitas),_pdr.Hour,_pdr.Minute,(int) (0));
mostCurrent._btnnyitido.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("time",(Object)(_nyitas))));
break;

case 8:
this.state = 9;
// The seconds are set to 0 and the year, month and day stay those of the current _zaras.
_zaras = dateutils._setdateandtime(mostCurrent.activityBA,DateTime.GetYear(_zaras),DateTime.GetMonth(_zaras),DateTime.GetDayOfMonth(_zaras),_pdr.Hour,_pdr.Minute,(int) (0));
mostCurrent._btnzarido.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("time",(Object)(_zaras))));
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
break;
}
}
}
}
public static String  _zarasgomb() throws Exception{
// the "was closed" button is only offered while neither opening nor closing time is set
mostCurrent._btnzarvavolt._mbase.setEnabled((_nyitas==0L && _zaras==0L));
mostCurrent._btnzarvavolt._mbase.setVisible((_nyitas==0L && _zaras==0L));
return "";
}
// event targets for Wait For
public static void  _complete(int _result) throws Exception{
}
}
