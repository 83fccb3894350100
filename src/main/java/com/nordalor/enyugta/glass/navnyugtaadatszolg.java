/*
 * Shows the local per-day NAV receipt data submission records (table navnyugtaadatszolg) for the
 * selected company in a B4XTable, and lets the user submit all pending days, one chosen day, or
 * resend a day from a row's detail dialog. The Android lifecycle methods build a process-wide BA
 * and wait for the first layout. They then raise named events ("globals", "activity_create",
 * "activity_resume") that reach the static underscore methods below. Those static methods reach
 * every view and module through mostCurrent, so they need a created, current instance. Submissions
 * are resumable subs that wait on dialogs and on the client's sendday or sendpendingdays result.
 * The static _sending flag, set through _setbusy, makes the submit buttons return early while a
 * send is running.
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
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class navnyugtaadatszolg extends Activity implements B4AActivity {

	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; every static
	 * sub reads its views and modules through this field.
	 */
	public static navnyugtaadatszolg mostCurrent;
	/**
	 * Reset to false on each onCreate; WaitForLayout stops polling once it is true, so
	 * afterFirstLayout runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; that call passes it as
	 * the FirstTime argument and then clears it.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide; created on the first onCreate and reused by later instances, so hooks and sub
	 * lookups survive recreation.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public final static boolean fullScreen = true;   
	public final static boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one copy stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA paused.
     */
    public static boolean dontPause;
    /**
     * True while a NAV submission is in progress; both submit subs return immediately while it is
     * set, and _globals and _activity_create reset it.
     */
    public static boolean _sending;
    /**
     * Cached result of the activity_keypress lookup; null means not yet checked, so the lookup
     * runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
public PanelWrapper _pnlheader = null;
public PanelWrapper _pnltable = null;
public swiftbutton _btnvissza = null;
public swiftbutton _btnfeladas = null;
public swiftbutton _btnnapfeladas = null;
public swiftbutton _btnfrissit = null;
public LabelWrapper _lblstatus = null;
public b4xtable _b4xtable1 = null;
public b4xdialog _dialog = null;
public b4xdatetemplate _datetemplate = null;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Takes the current instance at once so a WaitForLayout poll left from an older instance
        // acts on this one.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first creation in a process builds processBA, loads its hook subs and records
        // the display density; later creations reuse it.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.navnyugtaadatszolg");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            // The old instance only paused, so it is finished here to avoid two live copies
            // sharing the static state.
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (navnyugtaadatszolg).");
                previous.finish();
            }
        }
        // Stays paused until afterFirstLayout has raised create and resume, so events are not
        // delivered to a half-built screen.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature before setContentView, so the window flags come first.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared until afterFirstLayout installs the new activity BA; code reaching it meanwhile
        // sees no activity context.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is scheduled here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

	/**
	 * Polls every 5 ms until the layout has a non-zero width, then pins its layout params to the
	 * measured size and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// Width 0 means the view has not been measured yet, so the check is repeated on the
			// next post.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    private void afterFirstLayout() {
        // A newer instance may have replaced this one while layout was pending; only the current
        // one continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.navnyugtaadatszolg");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts the view id counter before the layout for this instance is loaded.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first and the activity wrapper is
        // rebound afterwards.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.navnyugtaadatszolg", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity"); 
		}
        // Process globals (through main, by reflection) run before this module's globals, and both
        // before activity_create, so the view fields exist when the layout loads.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (navnyugtaadatszolg) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs user code, which may have let another instance become current;
		// resume is raised only when this one is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (navnyugtaadatszolg) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Menu items added during create only appear after the options menu is rebuilt; the call
        // is made by reflection on API 11 and above.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists; failures here are logged and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over the menu entirely and the items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items, false is returned and no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is Android's SHOW_AS_ACTION_IF_ROOM, so addToBar items go on
				        // the bar when there is space.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased once here, so clicks raise "<name>_click" with the item
			// title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button is consumed after raising its event; other items go to the default handling.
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
       // The event is raised only when a handler sub exists, so focus changes cost nothing
       // otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			// Raised through the UI path with the item title as sender; returning true stops
			// further handling.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return navnyugtaadatszolg.class;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any activity_keypress handling.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and above the back key is consumed at once and the handler runs on a later
            // post; finish, if the handler declines, then happens outside this key dispatch.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                // Other keys run the handler synchronously; the key is consumed only if
                // runDirectly returns true.
                if (hk.runDirectly(keyCode))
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
         * The handler result decides: null or true consumes the key; false on back finishes the
         * activity and still consumes it; false on any other key returns false so the framework
         * handles it.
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
        // Same order as onKeyDown: hook, then a cached lookup of activity_keyup, whose null or
        // true result consumes the key.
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
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
        // Nothing to report if create never finished (_activity null) or if a newer instance is
        // current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event so they do not outlive the
		// activity.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (navnyugtaadatszolg) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (navnyugtaadatszolg) Pause event (activity is not paused). **");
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
        // On the first resume after create activityBA is still null; afterFirstLayout raises
        // activity_resume itself in that case.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }
    /**
     * Posted from onResume; when it runs it raises activity_resume only if the instance it
     * captured is still current, so a resume queued before a newer instance took over is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            navnyugtaadatszolg current = mostCurrent;
			if (current == null || current != activity.get())
				return;
		    // The process is unpaused before the event so the resume handler can raise further
		    // events.
		    processBA.setActivityPaused(false);
		    BA.LogInfo("** Activity (navnyugtaadatszolg) Resume **");
		    if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The BA gets the full result including data; the hook receives only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
	// One activity_permissionresult event per permission; grantResults[i] == 0 is
	// PERMISSION_GRANTED, so two permissions asked together produce two events, each with a name
	// and a boolean.
	for (int i = 0;i < permissions.length;i++) {
		Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
		processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
	}
		
}

public static void initializeProcessGlobals() {
    
    try {
		// Any reflection failure is rethrown as a RuntimeException, which stops afterFirstLayout
		// before globals and create run.
		Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
}
/**
 * Loads the layout, then styles, titles and localizes the screen and prepares the dialog and date
 * picker; activity_resume follows and fills the table.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
try {
mostCurrent._activity.LoadLayout("navnyugtaadatszolg",mostCurrent.activityBA);
}
catch (Exception e) {
processBA.setLastException(e);
Common.LogImpl("6109969412",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Hiányzik a navnyugtaadatszolg.bal layout. Lásd a modul fejléc-kommentjét."),true);
mostCurrent._activity.Finish();
return "";
}
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Title is a FontAwesome glyph followed by the text, built with CSBuilder and closed with PopAll
// so every span ends.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" NAV NYUGTA ADATSZOLG")).PopAll().getObject()));
mostCurrent._starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))));
// The dialog gets the activity root as its parent view, so its templates are drawn over the whole
// screen.
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
// The date template starts at the current moment, so the day picker opens on today.
mostCurrent._datetemplate._setdate(DateTime.getNow());
_sending = false;
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Runs on every resume, so returning from another screen reloads the list.
_filtersearch();
return "";
}
public static boolean  _alreadysent(String _targynap) throws Exception{
// Parameterized query on company id and day string; true only when the stored status, passed
// through _ifn, equals "SENT" exactly.
return mostCurrent._codebase._ifn(mostCurrent.activityBA,mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"		SELECT status FROM navnyugtaadatszolg WHERE cegid = ? AND targynap = ?\n"+"	",new String[]{""+BA.NumberToString(_getcegid()),_targynap})).equals("SENT");
}
public static String  _b4xtable1_cellclicked(String _columnname,long _rowid) throws Exception{
// Any column click opens the detail for that table row; the database id is read from the hidden id
// column later.
_showrowdetail(_rowid);
return "";
}
public static void  _btnfeladas_click() throws Exception{
// A new state machine per click with a null parent, since everything is reached through static
// fields.
ResumableSub_btnFeladas_Click rsub = new ResumableSub_btnFeladas_Click(null);
rsub.resume(processBA, null);
}
/**
 * Submits every pending day: returns if a send is running, asks for confirmation, and on the
 * positive button waits for _runsendpending.
 */
public static class ResumableSub_btnFeladas_Click extends BA.ResumableSub {
public ResumableSub_btnFeladas_Click(navnyugtaadatszolg parent) {
this.parent = parent;
}
navnyugtaadatszolg parent;
boolean _ok;
int _result;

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
// nothing to do while a send is running
this.state = 6;
if (_sending) {
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Lezárt napok feladása a NAV-nak (amelyek még nincsenek SENT státuszban)."),BA.ObjectToCharSequence("FELADÁS"),"INDÍTÁS","",mostCurrent._starter._loc._localize("MÉGSE"),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
// Suspends until msgbox_result; the state is set to 13 after WaitFor but before returning, and the
// resume arrives later from the message loop, so it lands in case 13 with the button code.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 13;
return;
case 13:
this.state = 7;
_result = (Integer) result[0];
break;

case 7:
this.state = 12;
// Only the positive button continues; the negative, cancel or a dismiss all end the sub in case 9.
if (_result!=B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
return;

case 12:
this.state = -1;
// Waits for the whole pending run, including its table reload; the returned success flag is kept
// in _ok but not used further.
Common.WaitFor("complete", processBA, this, _runsendpending());
this.state = 14;
return;
case 14:
this.state = -1;
_ok = (Boolean) result[0];
break;

default:
break;
}
}
}
}
public static void  _btnnapfeladas_click() throws Exception{
ResumableSub_btnNapFeladas_Click rsub = new ResumableSub_btnNapFeladas_Click(null);
rsub.resume(processBA, null);
}
/**
 * Lets the user pick a day in the date dialog, formats it as yyyy-MM-dd, asks again if that day is
 * already SENT, then waits for _runsendday.
 */
public static class ResumableSub_btnNapFeladas_Click extends BA.ResumableSub {
public ResumableSub_btnNapFeladas_Click(navnyugtaadatszolg parent) {
this.parent = parent;
}
navnyugtaadatszolg parent;
String _targynap = "";
boolean _ok;
int _conf;
int _result;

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
// nothing to do while a send is running
this.state = 6;
if (_sending) {
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
mostCurrent._dialog._title = mostCurrent._cs.Initialize().Size((int) (22)).Append(BA.ObjectToCharSequence("Tárgynap")).PopAll().getObject();
// Theme is applied to both dialog and template before each show, so each showing uses the same
// look.
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
// showtemplate returns a resumable result; its button code arrives in case 23.
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 23;
return;
case 23:
this.state = 7;
_result = (Integer) result[0];
break;

case 7:
this.state = 12;
if (_result!=B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
return;

case 12:
this.state = 13;
// The picked date becomes a yyyy-MM-dd string, the same form _alreadysent looks up in the targynap
// column.
_targynap = _formatday(mostCurrent._datetemplate._getdate());
break;

case 13:
// an already sent day needs confirmation before resending
this.state = 22;
if (_alreadysent(_targynap)) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Ez a nap már SENT. Újra feladod? (a NAV elutasíthatja a duplikátumot)"),BA.ObjectToCharSequence(_targynap),"ÚJRA","",mostCurrent._starter._loc._localize("MÉGSE"),(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 24;
return;
case 24:
this.state = 16;
_conf = (Integer) result[0];
break;

case 16:
this.state = 21;
// The warning says NAV may reject a duplicate, so anything but the positive button stops here
// without sending.
if (_conf!=B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 18;
}
break;

case 18:
this.state = 21;
return;

case 21:
this.state = 22;
break;

case 22:
this.state = -1;
// Reached directly for a day not yet sent, or after the resend confirmation.
Common.WaitFor("complete", processBA, this, _runsendday(_targynap));
this.state = 25;
return;
case 25:
this.state = -1;
_ok = (Boolean) result[0];
break;

default:
break;
}
}
}
}
public static String  _btnfrissit_click() throws Exception{
// Rebuilds columns and reloads rows; the returned resumable is not awaited.
_filtersearch();
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Formats the row the cursor is on, so the caller must have called NextRow successfully; it does
 * not advance or close the cursor.
 */
public static String  _buildsummary(SQL.ResultSetWrapper _rs) throws Exception{
StringBuilderWrapper _sb = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("Tárgynap: ").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("targynap"))).Append("\n");
// Status appears twice: the Hungarian label from _statushu, then the raw code in parentheses, e.g.
// "Hiba (ERROR)".
_sb.Append("Státusz: ").Append(_statushu(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("status"))));
_sb.Append(" (").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("status"))).Append(")").Append("\n");
_sb.Append("resultCode: ").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("resultcode"))).Append("\n");
_sb.Append("errorCode: ").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("errorcode"))).Append("\n");
_sb.Append("Üzenet: ").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("message"))).Append("\n");
_sb.Append("NAV id: ").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("navid"))).Append("\n");
_sb.Append("Összeg: ").Append(Common.NumberFormat2(_rs.GetDouble("total"),(int) (1),(int) (2),(int) (2),true)).Append("\n");
_sb.Append("Nyugta db: ").Append(BA.NumberToString(_rs.GetInt("numbersaledoc")));
_sb.Append("  /  módosító db: ").Append(BA.NumberToString(_rs.GetInt("numbermodifydoc"))).Append("\n");
_sb.Append("Sorszám: ").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("serialnumber"))).Append("\n");
_sb.Append("Szoftver: ").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("software"))).Append("\n");
_sb.Append("Idő: ").Append(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("umdate")));
return _sb.ToString();
}
public static void  _complete(boolean _success) throws Exception{
}
/**
 * Initializes the NAV client on first use and returns true in every case, so the callers' false
 * branches return false only if this changes.
 */
public static boolean  _ensurenavclient() throws Exception{
if (!mostCurrent._svchatter._clnavnyugta.IsInitialized()) { 
mostCurrent._svchatter._clnavnyugta._initialize(processBA);}
return true;
}
/**
 * Starts the table rebuild and returns its wrapper; callers here do not wait for it.
 */
public static Common.ResumableSubWrapper _filtersearch() throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Case 0 defines the columns, case 1 (after Sleep(0)) styles the search field and loads the data,
 * then reports true.
 */
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(navnyugtaadatszolg parent) {
this.parent = parent;
}
navnyugtaadatszolg parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{
        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// Columns are cleared first because this runs on every resume and refresh; adding without clearing
// would repeat them.
mostCurrent._b4xtable1._clear();
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (50));
mostCurrent._b4xtable1._addcolumn("Tárgynap",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (110));
mostCurrent._b4xtable1._addcolumn("Státusz",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (90));
mostCurrent._b4xtable1._addcolumn("Összeg",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (90));
mostCurrent._b4xtable1._addcolumn("NAV id",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (160));
mostCurrent._b4xtable1._addcolumn("Üzenet",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (220));
// hidden column holding the row id
mostCurrent._b4xtable1._addcolumn("id",mostCurrent._b4xtable1._column_type_text).Width = (int) (0);
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
// Ten rows per page, and the layout cache is built for the same ten.
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
// Sleep(0) yields to the message loop and resumes in case 1 after pending UI work, before the
// search field is touched.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
mostCurrent._b4xtable1._searchfield._hinttext = "Keres";
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Colors.Black);
mostCurrent._b4xtable1._searchfield._update();
_loadtabledata();
Common.ReturnFromResumableSub(this, true);
return;

default:
break;
}
}
}
}
/**
 * DateTime.Date uses the process-wide format, so it is switched to yyyy-MM-dd only for this call
 * and restored.
 */
public static String  _formatday(long _d) throws Exception{
String _old = "";
String _day = "";
_old = DateTime.getDateFormat();
DateTime.setDateFormat("yyyy-MM-dd");
_day = DateTime.Date(_d);
DateTime.setDateFormat(_old);
return _day;
}
public static int  _getcegid() throws Exception{
return mostCurrent._codebase._selceg.focegid;
}
/**
 * Runs on each activity creation, so every instance gets fresh view and dialog objects and a
 * cleared send flag.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._pnlheader = new PanelWrapper();
mostCurrent._pnltable = new PanelWrapper();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._btnfeladas = new swiftbutton();
mostCurrent._btnnapfeladas = new swiftbutton();
mostCurrent._btnfrissit = new swiftbutton();
mostCurrent._lblstatus = new LabelWrapper();
mostCurrent._b4xtable1 = new b4xtable();
mostCurrent._dialog = new b4xdialog();
mostCurrent._datetemplate = new b4xdatetemplate();
_sending = false;
return "";
}
/**
 * Reads up to 200 records for the current company, newest day first, into six-value rows that
 * match the six columns.
 */
public static String  _loadtabledata() throws Exception{
List _t = null;
SQL.ResultSetWrapper _rs = null;
Object[] _row = null;
_t = new List();
_t.Initialize();
try {
_rs = new SQL.ResultSetWrapper();
// The company id is formatted into the SQL text; the ORDER BY sorts the yyyy-MM-dd strings, which
// also orders them by date.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"			SELECT id, targynap, status, total, navid, message\n"+"			FROM navnyugtaadatszolg\n"+"			WHERE cegid = "+Common.SmartStringFormatter("",_getcegid())+"\n"+"			ORDER BY targynap DESC\n"+"			LIMIT 200\n"+"		"));
while (_rs.NextRow()) {
_row = new Object[(int) (6)];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
_row[i0] = new Object();
}
}
;
_row[(int) (0)] = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("targynap"));
_row[(int) (1)] = _statushu(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("status")));
_row[(int) (2)] = Common.NumberFormat2(_rs.GetDouble("total"),(int) (1),(int) (2),(int) (2),true);
_row[(int) (3)] = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("navid"));
_row[(int) (4)] = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("message"));
// The database id goes into the hidden column as a string; ShowRowDetail converts it back to a
// number.
_row[(int) (5)] = _rs.GetString("id");
_t.Add(_row);
 }
_rs.Close();
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
Common.LogImpl("6110690327",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Lista hiba: "+Common.LastException(mostCurrent.activityBA).getMessage()));
 };
// Always called, so the table is reset even when the query fails.
mostCurrent._b4xtable1._setdata(_t);
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Sends one day and returns a resumable whose result is the client's success flag.
 */
public static Common.ResumableSubWrapper _runsendday(String _targynap) throws Exception{
ResumableSub_RunSendDay rsub = new ResumableSub_RunSendDay(null,_targynap);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Marks the screen busy, shows progress, waits for the client's sendday result map, then clears
 * busy, shows the outcome, reloads the list and returns the success value.
 */
public static class ResumableSub_RunSendDay extends BA.ResumableSub {
public ResumableSub_RunSendDay(navnyugtaadatszolg parent,String _targynap) {
this.parent = parent;
this._targynap = _targynap;
}
navnyugtaadatszolg parent;
String _targynap;
Map _res;

@Override
public void resume(BA ba, Object[] result) throws Exception{
        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
if (!_ensurenavclient()) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this, false);
return;

case 6:
this.state = -1;
_setbusy(true);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Feladás: "+Common.SmartStringFormatter("",_targynap)+"..."));
// The client's sendday resumable completes with a Map; cases 6 and 7 assume that shape.
Common.WaitFor("complete", processBA, this, mostCurrent._svchatter._clnavnyugta._sendday(_getcegid(),_targynap));
this.state = 7;
return;
case 7:
this.state = -1;
_res = (Map) result[0];
_setbusy(false);
_showsendresult(_res);
_filtersearch();
// A result map without a success key counts as failure.
Common.ReturnFromResumableSub(this, _res.GetDefault("success",false));
return;

default:
break;
}
}
}
}
/**
 * Same flow as _runsendday but asks the client to send every pending day of the company in one
 * call.
 */
public static Common.ResumableSubWrapper _runsendpending() throws Exception{
ResumableSub_RunSendPending rsub = new ResumableSub_RunSendPending(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Busy flag, progress text, wait for sendpendingdays, then result display and reload; returns
 * success or false when the key is missing.
 */
public static class ResumableSub_RunSendPending extends BA.ResumableSub {
public ResumableSub_RunSendPending(navnyugtaadatszolg parent) {
this.parent = parent;
}
navnyugtaadatszolg parent;
Map _res;

@Override
public void resume(BA ba, Object[] result) throws Exception{
        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
if (!_ensurenavclient()) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this, false);
return;

case 6:
this.state = -1;
_setbusy(true);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Feladás folyamatban..."));
Common.WaitFor("complete", processBA, this, mostCurrent._svchatter._clnavnyugta._sendpendingdays(_getcegid()));
this.state = 7;
return;
case 7:
this.state = -1;
_res = (Map) result[0];
_setbusy(false);
_showsendresult(_res);
_filtersearch();
Common.ReturnFromResumableSub(this, _res.GetDefault("success",false));
return;

default:
break;
}
}
}
}
/**
 * The flag is set before touching the views, so even if a button fails to update the next submit
 * still sees it; the back button is never disabled.
 */
public static String  _setbusy(boolean _onoff) throws Exception{
_sending = _onoff;
try {
// Disables the two submit buttons and refresh while busy, e.g. _setbusy(true) leaves only back
// usable until _setbusy(false).
mostCurrent._btnfeladas._mbase.setEnabled(Common.Not(_onoff));
mostCurrent._btnnapfeladas._mbase.setEnabled(Common.Not(_onoff));
mostCurrent._btnfrissit._mbase.setEnabled(Common.Not(_onoff));
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
Common.LogImpl("6111345671",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
public static void  _showrowdetail(long _rowid) throws Exception{
ResumableSub_ShowRowDetail rsub = new ResumableSub_ShowRowDetail(null,_rowid);
rsub.resume(processBA, null);
}
/**
 * Loads the full record for a clicked row, shows its summary with XML, BEZÁR and ÚJRAFELADÁS
 * buttons, then shows an XML choice or resends that day.
 */
public static class ResumableSub_ShowRowDetail extends BA.ResumableSub {
public ResumableSub_ShowRowDetail(navnyugtaadatszolg parent,long _rowid) {
this.parent = parent;
this._rowid = _rowid;
}
navnyugtaadatszolg parent;
long _rowid;
Map _rowdata = null;
int _idvalue = 0;
SQL.ResultSetWrapper _rs = null;
String _summary = "";
String _reqxml = "";
String _respxml = "";
String _nap = "";
int _result;
boolean _ok;

@Override
public void resume(BA ba, Object[] result) throws Exception{
        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_rowdata = new Map();
// getrow takes the table's own row id; the database id comes from the hidden id column.
_rowdata = mostCurrent._b4xtable1._getrow(_rowid);
_idvalue = (int) (BA.ObjectToNumber(_rowdata.Get("id")));
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"		SELECT targynap, status, resultcode, errorcode, message, navid, total,\n"+"			numbersaledoc, numbermodifydoc, serialnumber, software, umdate,\n"+"			requestxml, responsexml\n"+"		FROM navnyugtaadatszolg\n"+"		WHERE id = "+Common.SmartStringFormatter("",_idvalue)+"\n"+"		LIMIT 1\n"+"	"));
break;

case 1:
this.state = 4;
// A missing record, e.g. deleted since the list loaded, closes the cursor and ends without a
// dialog.
if (!_rs.NextRow()) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_rs.Close();
return;

case 4:
this.state = 5;
_summary = _buildsummary(_rs);
_reqxml = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("requestxml"));
_respxml = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("responsexml"));
_nap = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("targynap"));
// The XML and day are copied out first, so the cursor can be closed before waiting on the dialog.
_rs.Close();
// Msgbox2Async takes the button texts as positive, cancel, negative, so XML is positive, BEZÁR is
// cancel and ÚJRAFELADÁS is negative.
B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence(_summary),BA.ObjectToCharSequence("RÉSZLET"),"XML","BEZÁR","ÚJRAFELADÁS",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 5;
_result = (Integer) result[0];
break;

case 5:
// positive shows the XML, negative resends the day
this.state = 10;
if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 7;
}
else if (_result == B4XViewWrapper.XUI.DialogResponse_Negative) {
this.state = 9;
}
break;

case 7:
this.state = 10;
// Starts the XML choice without waiting; this sub ends right after.
_showxmlchoice(_nap,_reqxml,_respxml);
break;

case 9:
this.state = 10;
// Resends the stored day through _runsendday without the SENT confirmation that the day button
// asks for.
Common.WaitFor("complete", processBA, this, _runsendday(_nap));
this.state = 12;
return;
case 12:
this.state = 10;
_ok = (Boolean) result[0];
break;

case 10:
this.state = -1;
break;

default:
break;
}
}
}
}
/**
 * The message is written to the status label in every case; success adds a short toast, failure a
 * modal box titled FELADÁS.
 */
public static String  _showsendresult(Map _res) throws Exception{
String _msg = "";
// A missing message key gives an empty text rather than an error.
_msg = BA.ObjectToString(_res.GetDefault("message",""));
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_msg));
if (BA.ObjectToBoolean(_res.GetDefault("success",false))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(_msg),false);
}else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence("FELADÁS"));};
return "";
}
public static void  _showxmlchoice(String _nap,String _reqxml,String _respxml) throws Exception{
ResumableSub_ShowXmlChoice rsub = new ResumableSub_ShowXmlChoice(null,_nap,_reqxml,_respxml);
rsub.resume(processBA, null);
}
/**
 * Asks which XML to show and passes it with a caption to the naverrorlog activity; an empty stored
 * XML gives a toast instead.
 */
public static class ResumableSub_ShowXmlChoice extends BA.ResumableSub {
public ResumableSub_ShowXmlChoice(navnyugtaadatszolg parent,String _nap,String _reqxml,String _respxml) {
this.parent = parent;
this._nap = _nap;
this._reqxml = _reqxml;
this._respxml = _respxml;
}
navnyugtaadatszolg parent;
String _nap;
String _reqxml;
String _respxml;
int _result;
String _xml = "";
String _cim = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
// VÁLASZ is the positive button (response XML), KÉRÉS the negative one (request XML); the cancel
// slot has no text.
B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Melyik XML-t mutassam?"),BA.ObjectToCharSequence(_nap),"VÁLASZ","","KÉRÉS",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
// dismissed dialog: nothing to show
this.state = 6;
if (_result == B4XViewWrapper.XUI.DialogResponse_Cancel) {
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
_xml = "";
_cim = "";
break;

case 7:
this.state = 12;
if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
this.state = 9;
}
else {
this.state = 11;
}
break;

case 9:
this.state = 12;
_xml = _respxml;
_cim = "NAV válasz XML "+_nap;
break;

case 11:
this.state = 12;
_xml = _reqxml;
_cim = "NAV kérés XML "+_nap;
break;

case 12:
this.state = 15;
// Whitespace-only XML counts as missing, so the log screen is never opened with a blank text.
if (_xml.trim().length()==0) { 
this.state = 14;
}
break;

case 14:
this.state = 15;
Common.ToastMessageShow(BA.ObjectToCharSequence("Nincs mentett XML ehhez a feladáshoz."),false);
return;

case 15:
this.state = -1;
// The viewer's fields are set before StartActivity so the new screen reads this caption and text
// when it starts; the transaction id and index are cleared so no earlier log entry is shown.
mostCurrent._naverrorlog._transactionid = "";
mostCurrent._naverrorlog._transactionindx = (int) (0);
mostCurrent._naverrorlog._caption = _cim;
mostCurrent._naverrorlog._logtext = _xml;
Common.StartActivity(processBA,naverrorlog.getObject());
break;

default:
break;
}
}
}
}
/**
 * Maps the three known status codes to Hungarian labels; any other value, e.g. "XYZ", is returned
 * unchanged because no match falls to the default branch.
 */
public static String  _statushu(String _status) throws Exception{
switch (BA.switchObjectToInt(_status,"SENT","ERROR","PENDING")) {
case 0: 
return "Sikeres";
case 1: 
return "Hiba";
case 2: 
return "Folyamatban";
default: 
return _status;
}
}
}
