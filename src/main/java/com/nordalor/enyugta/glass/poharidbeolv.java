/*
 * Collects glass barcodes into a scrollable list and hands the finished list back through the
 * static rendeleskarb._poharlist. Codes come from key presses into an edit field, or from the
 * classbarcodescan camera scanner, whose result event is _barcodescan_scanresult. Each code is
 * looked up in the local cikkt table among rows with repohar = 1, first by exact vonalkod and then
 * against stored % masks. A hit becomes a _repoharitemtyp row in _clvitemlist, or, in remove mode,
 * the first matching row is deleted. The Android lifecycle methods raise lowercase events through
 * processBA, which run the underscore-prefixed static subs below, and those subs reach the views
 * through mostCurrent. Leaving the screen can first run a server check of all codes through the
 * svcrepoharrest service; closing by the user copies the list out in _activity_pause.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A single visible instance is assumed: static state holds the current instance, the shared
 * process BA and the scanning flags, and every static sub reaches the layout through mostCurrent.
 */
public class poharidbeolv extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set. Every static
	 * event sub reads views through this reference, so those subs need an instance that has
	 * finished its first layout.
	 */
	public static poharidbeolv mostCurrent;
	/**
	 * Guards WaitForLayout so that afterFirstLayout runs at most once for each created instance;
	 * onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its firsttime argument and set to false after the first create
	 * in the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to the last instance that paused without finishing; a later onCreate finishes
     * it if it is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    ArrayList<B4AMenuItem> menuItems;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Cached result of subExists("activity_keypress"), looked up lazily on the first key-down;
     * onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Number of codes the list is expected to hold; 0 turns off both the limit in _headkiir and
     * the exact-count branch in btnVissza. In this file it is only set to 0, in _process_globals.
     */
    public static int _ennyi_poharat_olvasson = 0;
    public EditTextWrapper _edtvonalkod = null;
    public customlistview _clvitemlist = null;
    public LabelWrapper _lblmegnevezes = null;
    /**
     * Rebound each time the row layout loads, so it refers to the delete button of the most
     * recently built row; _btntorol_click finds its own row through Sender instead.
     */
    public swiftbutton _btntorol = null;
    public LabelWrapper _lblhead = null;
    public swiftbutton _btnvissza = null;
    /**
     * Its tag selects the mode: 1 means scanned codes are added, any other value means they are
     * removed. _btnbeviszvagytorol_click flips it.
     */
    public swiftbutton _btnbeviszvagytorol = null;
    public LabelWrapper _lblbarcode = null;
    /**
     * Key code that activity_keypress consumed before the edit field held focus;
     * _edtvonalkod_enterpressed puts it back in front of the text and then zeroes it.
     */
    public static int _firstkey = 0;
    public classbarcodescan _barcodescan = null;
    /**
     * Original scroll view colour, read in _activity_create before _headkiir can tint the list, so
     * that the tint can be undone when the list drops below the target.
     */
    public static int _svcolor = 0;
    /**
     * True only when the user right _repohar() holds and repohar.map exists in the internal
     * folder; it enables the server check and starts svcrepoharrest.
     */
    public static boolean _repoharapi = false;
    /**
     * Set after the server accepted the whole list; each successful add clears it, so a later exit
     * runs the check again.
     */
    public static boolean _repoharellenorzesvolt = false;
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
		// The first instance in the process builds processBA, loads the subs of this class and
		// stores the display density. Later instances finish a stale paused instance instead, so
		// two copies of the screen are not kept.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.poharidbeolv");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (poharidbeolv).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout has raised activity_create and activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
       	}
        // Drops the previous instance's BA so that nothing routes UI work to it before the new
        // activityBA is built after layout.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// The view size is unknown until Android measures the layout, so WaitForLayout polls. The
		// poll is posted here only when the starter helper returns true.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms while the layout width is 0, then pins the layout params to the
	 * measured size and calls afterFirstLayout once. It stops early if another run already did
	 * this or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            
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
	/**
	 * Builds the per-instance BA and the activity wrapper, runs process and activity globals, then
	 * raises activity_create followed by activity_resume. A stale instance that is no longer
	 * mostCurrent returns without doing anything.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.poharidbeolv");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.poharidbeolv", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must exist before activity_create, because _activity_create reads the view
        // fields that _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (poharidbeolv) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start or finish activities, so the current instance is checked again
		// before resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (poharidbeolv) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks Android through reflection to rebuild the options menu, so that items added by
        // addMenuItem during activity_create show up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects items in order; onCreateOptionsMenu turns them into real menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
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
		// A hook that handles the menu itself returns true, which skips the item list.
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
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, which places the item in the
				        // action bar when there is space.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul because processBA looks events up by
			// lowercase name; a click raises <name>_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
   // 16908332 is android.R.id.home, the id of the action bar home button, which is mapped to
   // activity_actionbarhomeclick.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return poharidbeolv.class;
	}
    /**
     * runDirectly raises activity_keypress. A null or true result consumes the key, a false result
     * for BACK finishes the activity, and any other false result lets Android handle the key.
     */
    private class HandleKeyDelayed implements Runnable {
    	int keyCode;
    	public void run() {
    		runDirectly(keyCode);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 on, BACK is posted to the handler and reported as handled at once, so
			// Android does not finish the activity before the sub replies. This module's keypress
			// sub returns true for BACK, so the screen stays open and is left through btnVissza.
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
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
		    return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result from activity_keyup consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns early when the first layout never completed (no _activity) or when a newer
        // instance is already current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (poharidbeolv) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else {
            BA.LogInfo("** Activity (poharidbeolv) Pause event (activity is not paused). **");
        }
		if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is merely paused is remembered, so that onCreate can finish it if
        // a new instance is created.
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
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The posted message raises activity_resume after the current event finishes; on first
        // creation afterFirstLayout raises resume instead.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Ignores the post when another instance became current, or none is, between posting and
     * running. mostCurrent is checked again after the pause flag is cleared.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            poharidbeolv mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (poharidbeolv) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
    protected void onActivityResult(int requestCode, int resultCode,
         android.content.Intent data) {
         // The result goes first to processBA's pending result handlers and then to the
         // onactivityresult hook; the hook gets only the two codes.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // A grant value of 0 is PackageManager.PERMISSION_GRANTED. One activity_permissionresult
        // event is raised for each permission, with its name and whether it was granted.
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
     * Process globals live in the package's main class and are reached by reflection; any failure
     * is rethrown unchecked and stops the activity.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Last code taken from the edit field in _edtvonalkod_enterpressed.
 */
public static String _vonalkod = "";
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Loads and localizes the layout and registers the scanner with the prefix barcodeScan, so results
 * arrive in _barcodescan_scanresult. It makes sure rendeleskarb._poharlist is initialized, because
 * _activity_pause writes into it, and shows the edit field green for add mode.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("poharidbeolv",mostCurrent.activityBA);
mostCurrent._barcodescan._initialize(processBA,poharidbeolv.getObject(),"barcodeScan");
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ActivityWrapper)(mostCurrent._activity));
if (mostCurrent._rendeleskarb._poharlist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._rendeleskarb._poharlist.Initialize();
 };
_vonalkod = "";
mostCurrent._edtvonalkod.setBackground(_background(anywheresoftware.b4a.keywords.Common.Colors.Green).getObject());
_svcolor = mostCurrent._clvitemlist._sv.getColor();
_headkiir();
_repoharapi = anywheresoftware.b4a.keywords.Common.False;
// The server check is enabled only when both the user right and the repohar.map file exist; the
// REST service is started early so it can answer when the list is checked.
if (mostCurrent._starter._cljog._repohar() && anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"repohar.map")) { 
_repoharapi = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._svcrepoharrest.getObject()));
 };
return "";
}
/**
 * Consumes every key. BACK only logs, so the screen cannot be left with it. Any other key moves
 * focus to the edit field and stores its code, because this key never reaches the field. Example:
 * the scanner types 5012 and Enter; KEYCODE_5 lands here, the field gets 012, and on Enter
 * _keytochr restores the 5.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6118816769","Keypress: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_keycode))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_keytochr(_keycode))),0);
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6118816771","Kilépés a pohár id beolvasóból...",0);
return anywheresoftware.b4a.keywords.Common.True;
 };
mostCurrent._edtvonalkod.RequestFocus();
_firstkey = _keycode;
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Only a close by the user saves the list. _poharlist is cleared and then receives every row value
 * in display order; an empty list gives a limit of -1, so the loop body never runs.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
int _i = 0;
if (_userclosed) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6118751234","***** poharidbeolv vége.",0);
// btnVissza calls this sub directly, and the Finish below makes Android raise activity_pause again
// with userclosed true. Clearing first means the second copy replaces the list instead of doubling
// it.
mostCurrent._rendeleskarb._poharlist.Clear();
{
final int step5 = 1;
final int limit5 = (int) (mostCurrent._clvitemlist._getsize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
mostCurrent._rendeleskarb._poharlist.Add(mostCurrent._clvitemlist._getvalue(_i));
 }
};
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Puts focus back on the edit field for the next scan; _checkresume lets the scanner class handle
 * a return from its own scan screen.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._edtvonalkod.RequestFocus();
mostCurrent._barcodescan._checkresume();
return "";
}
/**
 * Starts the resumable sub with a null parent. Every parent member it uses is static, which Java
 * resolves by type, so the null reference is never dereferenced.
 */
public static void  _addpohar(String _pvonalkod) throws Exception{
ResumableSub_addPohar rsub = new ResumableSub_addPohar(null,_pvonalkod);
rsub.resume(processBA, null);
}
/**
 * State machine for adding or removing one code. resume runs state after state until a WaitFor
 * returns; the answer re-enters resume with result[0] at the saved state. An empty code only logs.
 * In add mode the lookup runs at once; in remove mode a confirmation is awaited first.
 */
public static class ResumableSub_addPohar extends BA.ResumableSub {
public ResumableSub_addPohar(com.nordalor.enyugta.glass.poharidbeolv parent,String _pvonalkod) {
this.parent = parent;
this._pvonalkod = _pvonalkod;
}
com.nordalor.enyugta.glass.poharidbeolv parent;
String _pvonalkod;
SQL.ResultSetWrapper _rs = null;
boolean _vanvonalkod = false;
com.nordalor.enyugta.glass.poharidbeolv._repoharitemtyp _rpt = null;
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
Object _sf = null;
int _xresult = 0;
int _i = 0;
int step29;
int limit29;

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
this.state = 33;
if (_pvonalkod.length()>0) { 
this.state = 3;
}else {
this.state = 32;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
// Tag 1 adds the scanned glass, otherwise it is removed from the list
this.state = 30;
if (1d==BA.ObjectToNumber(parent.mostCurrent._btnbeviszvagytorol._tag)) { 
this.state = 6;
}else {
this.state = 17;
}if (true) break;

case 6:
this.state = 7;
_rs = new SQL.ResultSetWrapper();
// Exact match on vonalkod among repohar = 1 rows; of the selected columns only bruttoar is read
// later.
_rs = (SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery2("\n"+
"\t\t\t\tSELECT cikkt.*\n"+
"\t\t\t\tFROM cikkt \n"+
"\t\t\t\tWHERE cikkt.vonalkod=? and repohar = 1\n"+
"\t\t\t\t",new String[]{_pvonalkod}));
_vanvonalkod = _rs.NextRow();
 if (true) break;

case 7:
this.state = 10;
if (_vanvonalkod==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
// Barcodes stored with a % mask are matched with LIKE
this.state = 10;
_rs.Close();
// The inner LIKE with '\' as escape keeps stored codes that end in a literal %. The outer '? LIKE
// x' then uses each stored code as a pattern for the scanned one. Example: a stored 599123%
// matches a scanned 5991230001. The first returned row supplies bruttoar.
_rs = (SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery2("\n"+
"\t\t\t\t\tWITH maszkos(x,bruttoar) AS (\n"+
"\t\t\t\t\tselect vonalkod,bruttoar from cikkt\n"+
"\t\t\t\t\twhere vonalkod like '%\\%' ESCAPE '\\' and repohar = 1)\n"+
"\t\t\t\t\tSELECT bruttoar  FROM maszkos \n"+
"\t\t\t\t\tWHERE ? LIKE x",new String[]{_pvonalkod}));
_vanvonalkod = _rs.NextRow();
 if (true) break;

case 10:
this.state = 15;
if (_vanvonalkod) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
_rpt = new _repoharitemtyp();
_rpt.Initialize();
// Both queries return a bruttoar column, so the same read works whichever one matched.
_rpt.bruttoar = (int) (_rs.GetInt("bruttoar"));
_rpt.repoharkod = _pvonalkod;
anywheresoftware.b4a.keywords.Common.LogImpl("6119210016","Beolvasott repohár: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rpt)),0);
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = parent._xui.CreatePanel(processBA,"");
// Only an empty panel of list width and 55 dip height is added; _clvitemlist_visiblerangechanged
// loads the row layout into it when it comes near the visible range.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.mostCurrent._clvitemlist._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (55)));
parent.mostCurrent._clvitemlist._add(_pnl,(Object)(_rpt));
parent.mostCurrent._clvitemlist._refresh();
parent._repoharellenorzesvolt = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 14:
this.state = 15;
parent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nincs ilyen vonalkód!"),BA.ObjectToCharSequence("INFO"));
anywheresoftware.b4a.keywords.Common.LogImpl("6119210025","Nem talált termék id-t, vagy nincs is termék amihez a poharat olvassa be.",0);
 if (true) break;

case 15:
this.state = 30;
// Reached from both the found and the not-found branch, so the result set is closed either way.
_rs.Close();
 if (true) break;

case 17:
this.state = 18;
_sf = parent._xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Törli a beolvasott poharat?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
// Suspends until the dialog closes; result[0] holds the chosen DialogResponse and resumes at state
// 34.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 34;
return;
case 34:
this.state = 18;
_xresult = (Integer) result[0];
if (true) break;

case 18:
this.state = 29;
if (_xresult==parent._xui.DialogResponse_Positive) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
if (true) break;

case 21:
this.state = 28;
step29 = 1;
// For an empty list the limit is -1 and the loop ends at once.
limit29 = (int) (parent.mostCurrent._clvitemlist._getsize()-1);
_i = (int) (0) ;
this.state = 35;
if (true) break;

case 23:
this.state = 24;
_rpt = (com.nordalor.enyugta.glass.poharidbeolv._repoharitemtyp)(parent.mostCurrent._clvitemlist._getvalue(_i));
 if (true) break;

case 24:
this.state = 27;
if ((_rpt.repoharkod).equals(_pvonalkod)) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
// Removes only the first row whose code matches and leaves the loop through state 28. Example: a
// list A, B, A and a scan of A leaves B, A.
parent.mostCurrent._clvitemlist._removeat(_i);
this.state = 28;
if (true) break;

case 27:
this.state = 36;
 if (true) break;

case 28:
this.state = 29;
parent.mostCurrent._clvitemlist._refresh();
 if (true) break;

case 29:
this.state = 30;
// Runs whatever the user answered, so every remove attempt flips the button back to add mode.
_btnbeviszvagytorol_click();
 if (true) break;

case 30:
this.state = 33;
 if (true) break;

case 32:
this.state = 33;
anywheresoftware.b4a.keywords.Common.LogImpl("6119210047","Nem olvasott be pohár vonalkódot.",0);
 if (true) break;

case 33:
this.state = -1;
if (true) break;

case 35:
this.state = 28;
// The loop test respects the sign of the step; with step 1 it runs while _i is no greater than the
// limit.
if ((step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29)) this.state = 23;
if (true) break;

case 36:
this.state = 35;
_i = ((int)(0 + _i + step29)) ;
if (true) break;
}
}
}
}
/**
 * Returns a new solid drawable with a 5 dip corner radius, used as the edit field background for
 * the mode colour.
 */
public static anywheresoftware.b4a.objects.drawable.ColorDrawable  _background(int _color) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_color,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
return _cd;
}
public static String  _barcodescan_scanresult(anywheresoftware.b4a.objects.collections.Map _map1) throws Exception{
String _errormessage = "";
// Success must equal boolean true; a missing key defaults to false. Scanned content goes straight
// to _addpohar without the _headkiir limit, so camera scans can exceed the target count; an empty
// Content only logs there.
if ((_map1.GetDefault((Object)("Success"),(Object)(anywheresoftware.b4a.keywords.Common.False))).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_addpohar(BA.ObjectToString(_map1.GetDefault((Object)("Content"),(Object)(""))));
 }else {
_errormessage = BA.ObjectToString(_map1.GetDefault((Object)("ErrorMessage"),(Object)("")));
// A failed scan with no error text shows nothing.
if (_errormessage.length()>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_errormessage),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static String  _btnbeviszvagytorol_click() throws Exception{
// Tag 1 becomes 0 and any other value becomes 1. Add mode then gets one icon glyph and a green
// field; remove mode gets the other glyph and a red field.
mostCurrent._btnbeviszvagytorol._tag = 1d==BA.ObjectToNumber(mostCurrent._btnbeviszvagytorol._tag) ? 0 : 1;
if (1d==BA.ObjectToNumber(mostCurrent._btnbeviszvagytorol._tag)) { 
mostCurrent._btnbeviszvagytorol._xlbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf291))));
mostCurrent._edtvonalkod.setBackground(_background(anywheresoftware.b4a.keywords.Common.Colors.Green).getObject());
 }else {
mostCurrent._btnbeviszvagytorol._xlbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf014))));
mostCurrent._edtvonalkod.setBackground(_background(anywheresoftware.b4a.keywords.Common.Colors.Red).getObject());
 };
return "";
}
public static String  _btntorol_click() throws Exception{
swiftbutton _btn = null;
int _i = 0;
// Sender is the delete button of the tapped row; _getitemfromview maps its base view to the row
// index, so the right row is removed even though _btntorol points at the last row built.
_btn = (swiftbutton)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
_i = mostCurrent._clvitemlist._getitemfromview(_btn._mbase);
anywheresoftware.b4a.keywords.Common.LogImpl("6119341061","items: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._clvitemlist._getsize())),0);
mostCurrent._clvitemlist._removeat(_i);
anywheresoftware.b4a.keywords.Common.LogImpl("6119341063","items after delete: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._clvitemlist._getsize())),0);
_headkiir();
return "";
}
/**
 * With a positive target that the list size matches exactly and the server check enabled, a check
 * that already passed returns here without any dialog. Otherwise the check is awaited: true closes
 * through _activity_pause(True), false leaves the screen open. In all other cases a confirmation
 * decides.
 */
public static void  _btnvissza_click() throws Exception{
ResumableSub_btnVissza_Click rsub = new ResumableSub_btnVissza_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnVissza_Click extends BA.ResumableSub {
public ResumableSub_btnVissza_Click(com.nordalor.enyugta.glass.poharidbeolv parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.poharidbeolv parent;
boolean _res;
Object _sf = null;
int _tresult = 0;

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
this.state = 24;
if (parent.mostCurrent._clvitemlist._getsize()==parent._ennyi_poharat_olvasson && parent._ennyi_poharat_olvasson>0) { 
this.state = 3;
}else {
this.state = 23;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 21;
if (parent._repoharapi) { 
this.state = 6;
}else {
this.state = 20;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 18;
if (parent._repoharellenorzesvolt) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
// Already checked, no need to query again
this.state = 18;
return;

case 11:
this.state = 12;
// Suspends until _repoharkodellenorzes calls ReturnFromResumableSub; result[0] is its Boolean.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _repoharkodellenorzes());
this.state = 29;
return;
case 29:
this.state = 12;
_res = (Boolean) result[0];
if (true) break;

case 12:
this.state = 17;
if (_res) { 
this.state = 14;
}else {
this.state = 16;
}if (true) break;

case 14:
this.state = 17;
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 16:
// Invalid glass codes in the list, the activity stays open
this.state = 17;
return;

case 17:
this.state = 18;
 if (true) break;

case 18:
this.state = 21;
 if (true) break;

case 20:
this.state = 21;
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 21:
this.state = 24;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = 25;
// The buttons are positive Nem, cancel Igen and an empty negative text, so choosing the second
// button returns DialogResponse_Cancel, and that answer closes the screen below.
_sf = parent._xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Készen van a beolvasással?"),BA.ObjectToCharSequence("KÉRDÉS"),"Nem","Igen","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 30;
return;
case 30:
this.state = 25;
_tresult = (Integer) result[0];
if (true) break;

case 25:
this.state = 28;
if (_tresult==parent._xui.DialogResponse_Cancel) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
parent._activity_pause(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 28:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Loads row layouts lazily and frees panels far from view. Example: first 30, last 40, 100 rows:
 * the loop covers 5 to 65, rows 6 to 64 get their layout, and rows 5 and 65 fail the strict test
 * and are emptied.
 */
public static String  _clvitemlist_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
int _i = 0;
com.nordalor.enyugta.glass.poharidbeolv._repoharitemtyp _rpt = null;
// Rows within 25 items of the visible range get their layout, the others are emptied
{
final int step3 = 1;
final int limit3 = (int) (anywheresoftware.b4a.keywords.Common.Min(_lastindex+25,mostCurrent._clvitemlist._getsize()-1));
_i = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_firstindex-25)) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = mostCurrent._clvitemlist._getpanel(_i);
if (_i>_firstindex-25 && _i<_lastindex+25) { 
_rpt = (com.nordalor.enyugta.glass.poharidbeolv._repoharitemtyp)(mostCurrent._clvitemlist._getvalue(_i));
// The layout and label text are set only when the panel is empty; a panel that keeps its views is
// not refilled.
if (_pnl.getNumberOfViews()==0) { 
_pnl.LoadLayout("poharidbeolv_sor",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_pnl.getObject()))));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ActivityWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (BALayout)(_pnl.getObject()))));
// LoadLayout has just rebound _btntorol and _lblmegnevezes to this row's views, so these lines
// style the new row.
mostCurrent._btntorol._mbase.setTop((int) (0));
mostCurrent._lblmegnevezes.setText(BA.ObjectToCharSequence(_rpt.repoharkod));
 };
 }else {
if (_pnl.getNumberOfViews()>0) { 
_pnl.RemoveAllViews();
 };
 };
 }
};
return "";
}
// Event signatures used by Wait For
public static void  _checkmultiplepoharstatusapi_post(Map _resmap) throws Exception{
}
public static void  _complete(boolean _success) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Restores the stored first digit, then accepts the code only when _headkiir still allows more;
 * the field is cleared either way. The header is refreshed before the add, not after. Example:
 * target 2 with 1 row: accepted, now 2 rows; on the next Enter 2<2 fails, the list turns red and
 * that code is dropped.
 */
public static String  _edtvonalkod_enterpressed() throws Exception{
if (_firstkey!=0) { 
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(_keytochr(_firstkey)+mostCurrent._edtvonalkod.getText()));
_firstkey = (int) (0);
 };
if (_headkiir()) { 
_vonalkod = mostCurrent._edtvonalkod.getText();
_addpohar(_vonalkod);
 };
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Runs for each new instance before activity_create: it creates fresh view wrappers for LoadLayout
 * to bind and clears the per-screen flags, including _repoharapi, which _activity_create sets
 * again.
 */
public static String  _globals() throws Exception{
mostCurrent._edtvonalkod = new EditTextWrapper();
mostCurrent._clvitemlist = new customlistview();
mostCurrent._lblmegnevezes = new LabelWrapper();
mostCurrent._btntorol = new swiftbutton();
mostCurrent._lblhead = new LabelWrapper();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._btnbeviszvagytorol = new swiftbutton();
mostCurrent._lblbarcode = new LabelWrapper();
mostCurrent._barcodescan = new classbarcodescan();
_firstkey = 0;
_svcolor = 0;
_repoharapi = anywheresoftware.b4a.keywords.Common.False;
_repoharellenorzesvolt = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Returns whether another code may be added and updates the header. Target 0 always allows. Below
 * the target the saved list colour is restored; at or above it the list is tinted red at alpha 128
 * and false is returned.
 */
public static boolean  _headkiir() throws Exception{
if (_ennyi_poharat_olvasson>0) { 
if (mostCurrent._clvitemlist._getsize()<_ennyi_poharat_olvasson) { 
mostCurrent._lblhead.setText(BA.ObjectToCharSequence("Ovasson be "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ennyi_poharat_olvasson))+" pohár azonosítót!"));
mostCurrent._clvitemlist._sv.setColor(_svcolor);
return anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._lblhead.setText(BA.ObjectToCharSequence("Már nem kell több pohárazonosító!"));
mostCurrent._clvitemlist._sv.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (255),(int) (0),(int) (0)));
return anywheresoftware.b4a.keywords.Common.False;
 }
 }else {
mostCurrent._lblhead.setText(BA.ObjectToCharSequence("Ovassa be a pohár azonosítóját!"));
return anywheresoftware.b4a.keywords.Common.True;
 }
}
/**
 * Maps only digit keys to text: KEYCODE_7 gives Asc("0") + 7 - 0, which is "7". Any other key
 * gives an empty string, so a non-digit first character is lost.
 */
public static String  _keytochr(int _keycode) throws Exception{
if (_keycode>=anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_0 && _keycode<=anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_9) { 
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar("0"))+_keycode-anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_0));
 }else {
return "";
 }
}
/**
 * Starts a camera scan with the BARMI type and a localized caption; the result comes back through
 * _barcodescan_scanresult.
 */
public static String  _lblbarcode_click() throws Exception{
mostCurrent._barcodescan._setbarkodtip("BARMI");
mostCurrent._barcodescan._setcaption(mostCurrent._starter._loc._localize("VONALKÓD OLVASÁS"));
mostCurrent._barcodescan._startscan();
return "";
}
/**
 * Process-wide defaults: no target count, no last code, and the XUI helper that the dialogs and
 * panel creation use.
 */
public static String  _process_globals() throws Exception{
_ennyi_poharat_olvasson = (int) (0);
_vonalkod = "";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * Starts the check and returns its wrapper, so that callers can Wait For complete on it; the
 * Boolean result says whether the list may be saved.
 */
public static Common.ResumableSubWrapper  _repoharkodellenorzes() throws Exception{
ResumableSub_repoharkodellenorzes rsub = new ResumableSub_repoharkodellenorzes(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * With the server check off it returns true at once. Otherwise it shows a progress dialog, sends
 * every row code to svcrepoharrest and waits for the reply map. success 1 marks the list as
 * checked and returns true. Any other reply lists the rejected codes in a dialog and returns
 * false.
 */
public static class ResumableSub_repoharkodellenorzes extends BA.ResumableSub {
public ResumableSub_repoharkodellenorzes(com.nordalor.enyugta.glass.poharidbeolv parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.poharidbeolv parent;
boolean _res = false;
anywheresoftware.b4a.objects.collections.List _poharids = null;
int _i = 0;
com.nordalor.enyugta.glass.poharidbeolv._repoharitemtyp _rpt = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
Map _resmap;
String _poharid = "";
anywheresoftware.b4a.objects.collections.List _pohars = null;
b4xdialog _dialog = null;
b4xlongtexttemplate _longtexttemplate = null;
BA.IterableList group24;
int index24;
int groupLen24;
int step6;
int limit6;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_res = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 1:
this.state = 24;
if (parent._repoharapi) { 
this.state = 3;
}else {
this.state = 23;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Pohárkódok ellenőrzése..."),anywheresoftware.b4a.keywords.Common.False);
_poharids = new anywheresoftware.b4a.objects.collections.List();
_poharids.Initialize();
if (true) break;

case 4:
this.state = 7;
step6 = 1;
limit6 = (int) (parent.mostCurrent._clvitemlist._getsize()-1);
_i = (int) (0) ;
this.state = 25;
if (true) break;

case 6:
this.state = 26;
_rpt = (com.nordalor.enyugta.glass.poharidbeolv._repoharitemtyp)(parent.mostCurrent._clvitemlist._getvalue(_i));
_poharids.Add((Object)(_rpt.repoharkod));
if (true) break;

case 26:
this.state = 25;
_i = ((int)(0 + _i + step6)) ;
if (true) break;

case 7:
// The service answers through checkMultiplePoharStatusAPI_Post
this.state = 8;
// The reply sub is registered on the service before the request is queued, so the service knows
// where to send checkMultiplePoharStatusAPI_Post. CallSubDelayed2 then runs the request after the
// current code.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._svcrepoharrest.getObject()),"SetResSub",(Object)(parent.getObject()),"checkMultiplePoharStatusAPI_Post");
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(parent.mostCurrent._svcrepoharrest.getObject()),"checkMultiplePoharStatus",(Object)(_poharids));
// Suspends until checkmultiplepoharstatusapi_post is raised; with no sender given, the event is
// matched by name alone.
anywheresoftware.b4a.keywords.Common.WaitFor("checkmultiplepoharstatusapi_post", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 8;
_resmap = (anywheresoftware.b4a.objects.collections.Map) result[0];
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// An uninitialized map counts as no reply: the result is false and no error dialog appears.
_res = _resmap.IsInitialized();
if (true) break;

case 8:
this.state = 21;
if (_res) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 20;
// success is compared as a number; a missing key gives 0 and leads to the error branch.
if ((int) (BA.ObjectToNumber(_resmap.GetDefault((Object)("success"),(Object)(0))))==1) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 20;
parent._repoharellenorzesvolt = anywheresoftware.b4a.keywords.Common.True;
_res = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 15:
this.state = 16;
_res = anywheresoftware.b4a.keywords.Common.False;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append(BA.ObjectToString(_resmap.GetDefault((Object)("message"),(Object)("A szerver nem adott választ")))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_pohars = new anywheresoftware.b4a.objects.collections.List();
// Without a pohars key, the default list holds one empty string, so the message gets a single
// blank line.
_pohars = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_resmap.GetDefault((Object)("pohars"),(Object)((parent.mostCurrent._codebase._createlist(parent.mostCurrent.activityBA,new String[]{""})).getObject()))));
if (true) break;

case 16:
this.state = 19;
group24 = _pohars;
index24 = 0;
groupLen24 = group24.getSize();
this.state = 28;
if (true) break;

case 28:
this.state = 19;
if (index24 < groupLen24) {
this.state = 18;
_poharid = BA.ObjectToString(group24.Get(index24));}
if (true) break;

case 29:
this.state = 28;
index24++;
if (true) break;

case 18:
this.state = 29;
_sb.Append(_poharid).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 if (true) break;

case 19:
this.state = 20;
// The closing line is added after the rejected codes, and the whole text is shown in a scrollable
// long-text dialog with black text on white.
_sb.Append("Amíg hibás pohárkód van a lsitában, nem mentheti el!").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
_dialog._title = "Hibás pohárkódok!";
_longtexttemplate = new b4xlongtexttemplate();
_longtexttemplate._initialize(mostCurrent.activityBA);
_longtexttemplate._customlistview1._defaulttextbackgroundcolor = parent._xui.Color_White;
_longtexttemplate._customlistview1._defaulttextcolor = parent._xui.Color_Black;
_longtexttemplate._text = _sb.ToString();
// Suspends until the dialog closes; the button result is stored but does not change _res, which
// stays false.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_longtexttemplate,"OK","",""));
this.state = 30;
return;
case 30:
this.state = 20;
_result = (Integer) result[0];
 if (true) break;

case 20:
this.state = 21;
 if (true) break;

case 21:
this.state = 24;
 if (true) break;

case 23:
this.state = 24;
_res = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 24:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _res);
return;

case 25:
this.state = 7;
if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) this.state = 6;
if (true) break;
}
}
}
}
/**
 * Value stored for each list row and copied into rendeleskarb._poharlist: the scanned code and the
 * bruttoar read from the matching cikkt row.
 */
public static class _repoharitemtyp{
public boolean IsInitialized;
public int bruttoar;
public String repoharkod;
public void Initialize() {
IsInitialized = true;
bruttoar = 0;
repoharkod = "";
}
@Override
 public String toString() {
  // Gives the readable field dump used by the log call when a glass is added.
  return BA.TypeToString(this, false);
}}
}
