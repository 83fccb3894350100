/*
 * Runs the screen for taking back returned glasses. Each barcode, scanned or typed, is checked
 * against the product table and the records of sold glasses, then added to or removed from an
 * on-screen list. On save the list is written to the poharak table in one transaction, and a card
 * refund for the total is then requested. Lifecycle callbacks (onCreate, WaitForLayout,
 * afterFirstLayout, onResume, onPause) pass events through processBA to the underscore-prefixed
 * event subs, which reach the views through the static mostCurrent. Both barcode paths end in the
 * resumable _addpohar, which reads the add/delete mode kept in the Tag of _btnbeviszvagytorol.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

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
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;

public class poharvisszavetel extends android.app.Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set. Every static
	 * event sub below reaches its views through it, so they assume an instance is current.
	 */
	public static poharvisszavetel mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * so that only one copy of this screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Null means not looked up yet. The first key event caches whether the matching event sub
     * exists, so later presses skip the lookup.
     */
    private Boolean onKeyDownSubExist = null;
    private Boolean onKeyUpSubExist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is built only for the first instance in the process. Later
		// instances reuse it and only check for a stale previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.poharvisszavetel");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (poharvisszavetel).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout or a ResumeMessage clears it, so resume-driven work
        // does not run before the layout exists.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(1024, 1024); // full screen
        // Drops the reference to any earlier activity BA until afterFirstLayout stores the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

public static int _firstkey;
public Common __c = null;
public EditTextWrapper _edtvonalkod = null;
public customlistview _clvitemlist = null;
public LabelWrapper _lblmegnevezes = null;
public swiftbutton _btntorol = null;
public LabelWrapper _lblhead = null;
public swiftbutton _btnvissza = null;
public swiftbutton _btnmentes = null;
public swiftbutton _btnbeviszvagytorol = null;
public static String  _vonalkod = "";
public static B4XViewWrapper.XUI _xui;
public classbarcodescan _barcodescan = null;
public LabelWrapper _lblbarcode = null;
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

static class WaitForLayout implements Runnable {

	@Override
	public void run() {
		if (afterFirstLayout || mostCurrent == null)
			return;
        // The layout has no size yet, so this polls again every 5 ms. Views must not be created
        // before the width is known.
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
            return;
        }
		// Pins the layout params to the measured size, so later child additions do not resize the
		// root.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
	}
}
    private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout. In that case
        // nothing is built here.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.poharvisszavetel");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.poharvisszavetel", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);			
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals are set up before activity globals, and both before activity_create,
        // because the create sub already uses _xui and the view fields.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (poharvisszavetel) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// After the first create, isFirst stays false for the rest of the process, so later
		// instances get FirstTime false.
		isFirst = false;
		// The create event can start another activity, which replaces mostCurrent. Resume is then
		// skipped for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (poharvisszavetel) Resume **");
        processBA.raiseEvent(null, "activity_resume");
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
		// Items are collected lazily and turned into real menu entries only when the system asks
		// in onCreateOptionsMenu.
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
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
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
			// Each item raises "<eventname>_click", lower-cased, through its own listener.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button of the action bar is reported as its own event instead of reaching the
    // default handling.
    if (item.getItemId() == android.R.id.home) {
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
		return poharvisszavetel.class;
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
        if (onKeyDownSubExist == null)
            onKeyDownSubExist = processBA.subExists("activity_keypress");
        // The event sub handles keys. Back on API 18 and above is queued on the handler and
        // reported as consumed now, so the sub's answer comes after the current dispatch.
        if (onKeyDownSubExist) {
        	if (keyCode == KeyEvent.KEYCODE_BACK &&
        			android.os.Build.VERSION.SDK_INT >= 18) {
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
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // A null or true result from activity_keypress means the key is consumed. A false
            // result on Back finishes the activity. Any other key with false goes on to the
            // default handling.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
            // The same rule as keypress: null or true consumes the key, false lets the system
            // handle it.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Pause events before layout finished, or for a replaced instance, are ignored.
        if (_activity == null || this != mostCurrent)
            return;
		// Closes any open message box before pausing.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (poharvisszavetel) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (poharvisszavetel) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the pause event still fires, but the activity keeps counting as
        // current and active.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, for a later onCreate to close.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<android.app.Activity>(this);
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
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
		@Override
		public void run() {
			// The message is posted, so by the time it runs a pause or another instance may have
			// replaced this one. Then no resume is raised.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (poharvisszavetel) Resume **");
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
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission. A zero grant result is passed as
        // true and any other value as false.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

public static void initializeProcessGlobals() {
             try {
                // Delegates to main's initializeProcessGlobals by reflection. Any failure there
                // aborts the create with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
    
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// Loading the layout fills the view fields declared above (edit text, list, labels, buttons) with
// the designer's views.
mostCurrent._activity.LoadLayout("poharvisszavetel",mostCurrent.activityBA);
// The "barcodeScan" prefix makes scan results arrive in _barcodescan_scanresult.
mostCurrent._barcodescan._initialize(processBA,getObject(),"barcodeScan");
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject())));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Starts with the edit field green, the colour _btnbeviszvagytorol_click uses for add mode.
_vonalkod = "";
mostCurrent._edtvonalkod.setBackground((android.graphics.drawable.Drawable)(_background(anywheresoftware.b4a.keywords.Common.Colors.Green).getObject()));
_headkiir();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6120782849","Keypress: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_keycode))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_keytochr(_keycode))),0);
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6120782851","Kilépés a pohárvisszavétből...",0);
// False makes runDirectly finish the activity on Back.
return anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._edtvonalkod.RequestFocus();
// remembered so that the digit can be put in front of the text on Enter
_firstkey = _keycode;
 };
// True consumes every other key, so the digit that triggered focus is not typed into the field.
// _edtvonalkod_enterpressed adds it later.
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6120717314","***** poharvisszavetel vége.",0);
// Also called directly by the back button and its dialog with True, as a way to close this screen.
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._edtvonalkod.RequestFocus();
// Gives the scanner object a chance to handle a result that arrived while the activity was in the
// background.
mostCurrent._barcodescan._checkresume();
return "";
}
/**
 * Starts the state machine. It runs synchronously until its first message-box wait and then
 * returns to the caller.
 */
public static void  _addpohar(String _pvonalkod) throws Exception{
ResumableSub_addPohar rsub = new ResumableSub_addPohar(null,_pvonalkod);
rsub.resume(processBA, null);
}
/**
 * Each case is one step. The switch loops until a Wait For sets the resume state and returns. The
 * next resume call carries the dialog result in result[0] and continues from that state. The
 * parent is passed as null, so the steps use the static mostCurrent.
 */
public static class ResumableSub_addPohar extends BA.ResumableSub {
public ResumableSub_addPohar(poharvisszavetel parent,String _pvonalkod) {
this.parent = parent;
this._pvonalkod = _pvonalkod;
}
poharvisszavetel parent;
String _pvonalkod;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
boolean _vanvonalkod = false;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rsv = null;
boolean _resv = false;
boolean _volteladottpohar = false;
Object _sf = null;
poharidbeolv._repoharitemtyp _rpt = null;
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
int _i = 0;
int _xresult = 0;
int limit39;
int step39;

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
this.state = 40;
// An empty barcode only logs at state 39 and ends.
if (_pvonalkod.length()>0) { 
this.state = 3;
}else {
this.state = 39;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
// Tag 1: add mode, otherwise delete mode
this.state = 37;
if (1.0==BA.ObjectToNumber(mostCurrent._btnbeviszvagytorol._tag)) { 
this.state = 6;
}else {
this.state = 24;
}if (true) break;

case 6:
this.state = 7;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Exact match first: a product with this barcode whose repohar flag is 1.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t\tSELECT cikkt.*\n"+"\t\t\t\tFROM cikkt \n"+"\t\t\t\tWHERE cikkt.vonalkod=? and repohar = 1\n"+"\t\t\t\t",new String[]{_pvonalkod}));
_vanvonalkod = _rs.NextRow();
 if (true) break;

case 7:
this.state = 10;
if (_vanvonalkod==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
// no exact match: try the masked barcodes (containing '%')
this.state = 10;
_rs.Close();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// The LIKE pattern '%\%' selects stored barcodes that end in a literal percent sign. Each is then
// used as a pattern for the scanned code. For example a stored "ABC%" matches a scan of "ABC123".
// The first row returned supplies the price.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t\t\tWITH maszkos(x,bruttoar) AS (\n"+"\t\t\t\t\tselect vonalkod,bruttoar from cikkt\n"+"\t\t\t\t\twhere vonalkod like '%\\%' ESCAPE '\\' and repohar = 1)\n"+"\t\t\t\t\tSELECT bruttoar  FROM maszkos \n"+"\t\t\t\t\tWHERE ? LIKE x",new String[]{_pvonalkod}));
_vanvonalkod = _rs.NextRow();
 if (true) break;

case 10:
this.state = 22;
if (_vanvonalkod) { 
this.state = 12;
}else {
this.state = 21;
}if (true) break;

case 12:
this.state = 13;
_rsv = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Counts rows for this barcode that have no return date yet, meaning sold but not taken back.
_rsv = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t\tSELECT count(*) as szam\n"+"\t\t\t\tFROM poharak \n"+"\t\t\t\tWHERE poharak.vonalkod=? and vvdate is null\n"+"\t\t\t\t",new String[]{_pvonalkod}));
_resv = _rsv.NextRow();
// sold glasses not yet returned, minus the ones already in the list
_volteladottpohar = _resv && _rsv.GetInt("szam")-_repoharmenny(_pvonalkod)>0;
_rsv.Close();
 if (true) break;

case 13:
this.state = 16;
if (_volteladottpohar==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// Overriding is allowed: the next state replaces _volteladottpohar with whether "Igen" was chosen.
_sf = _xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Ilyen poharat nem adott el vagy már mindet visszavette. Mégis visszaveszi?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 41;
return;
case 41:
this.state = 16;
_xresult = (int) result[0];
_volteladottpohar = _xresult==_xui.DialogResponse_Positive;
 if (true) break;

case 16:
this.state = 19;
if (_volteladottpohar) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_rpt = new poharidbeolv._repoharitemtyp();
_rpt.Initialize();
// The price comes from whichever query found the barcode: the exact product row or the matching
// mask row.
_rpt.bruttoar = _rs.GetInt("bruttoar");
_rpt.repoharkod = _pvonalkod;
anywheresoftware.b4a.keywords.Common.LogImpl("6121176112","Beolvasott repohár: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rpt)),0);
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = _xui.CreatePanel(processBA,"");
// The row panel stays empty at full list width and 75 dip high. Its views are created later by
// _clvitemlist_visiblerangechanged when it comes into view.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvitemlist._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)));
mostCurrent._clvitemlist._add(_pnl,(Object)(_rpt));
mostCurrent._clvitemlist._refresh();
 if (true) break;

case 19:
this.state = 22;
 if (true) break;

case 21:
this.state = 22;
// Reached when neither the exact nor the masked query found a product.
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nincs ilyen vonalkód a termékek között!"),BA.ObjectToCharSequence("INFO"));
anywheresoftware.b4a.keywords.Common.LogImpl("6121176120","Nem talált termék id-t, vagy nincs is termék amihez a poharat olvassa be.",0);
 if (true) break;

case 22:
this.state = 37;
// Closes the result set on the found and the not-found path alike. The delete path never opened
// one.
_rs.Close();
 if (true) break;

case 24:
this.state = 25;
// Delete mode: the user first confirms removing one copy of the scanned barcode.
_sf = _xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Törli a beolvasott poharat?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 42;
return;
case 42:
this.state = 25;
_xresult = (int) result[0];
if (true) break;

case 25:
this.state = 36;
if (_xresult==_xui.DialogResponse_Positive) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = 35;
this.step39 = 1;
// Walks the list from index 0 up to size-1. An empty list gives a limit of -1, so the loop body
// never runs.
this.limit39 = (int) (mostCurrent._clvitemlist._getsize()-1);
_i = (int) (0) ;
this.state = 43;
if (true) break;

case 30:
this.state = 31;
_rpt = (poharidbeolv._repoharitemtyp)(mostCurrent._clvitemlist._getvalue(_i));
 if (true) break;

case 31:
this.state = 34;
if (_rpt.repoharkod.equals(_pvonalkod)) { 
this.state = 33;
}if (true) break;

case 33:
// removes only the first matching item, then leaves the loop
this.state = 34;
mostCurrent._clvitemlist._removeat(_i);
this.state = 35;
if (true) break;

case 34:
this.state = 44;
 if (true) break;

case 35:
this.state = 36;
mostCurrent._clvitemlist._refresh();
 if (true) break;

case 36:
this.state = 37;
// Whether or not the deletion was confirmed or matched, the mode is toggled. From delete mode this
// returns to add mode, so each delete covers only one scan.
_btnbeviszvagytorol_click();
 if (true) break;

case 37:
this.state = 40;
 if (true) break;

case 39:
this.state = 40;
anywheresoftware.b4a.keywords.Common.LogImpl("6121176142","Nem olvasott be pohár vonalkódot.",0);
 if (true) break;

case 40:
this.state = -1;
 if (true) break;

case 43:
this.state = 35;
// The loop test, built for either step sign. With step 1 it continues while _i <= limit39,
// otherwise it leaves through state 35.
if ((this.step39 > 0 && _i <= this.limit39) || (this.step39 < 0 && _i >= this.limit39)) this.state = 30;
if (true) break;

case 44:
this.state = 43;
_i = ((int)(0 + _i + this.step39)) ;
if (true) break;

            }
        }
    }
}
/**
 * Builds a background drawable of the given colour with corners rounded by 5 dip.
 */
public static anywheresoftware.b4a.objects.drawable.ColorDrawable  _background(int _c) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _d = null;
_d = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_d.Initialize(_c,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
return _d;
}
public static String  _barcodescan_scanresult(anywheresoftware.b4a.objects.collections.Map _map1) throws Exception{
String _errormessage = "";
// A missing "Success" key counts as False. Only an explicit True passes the scanned content, or an
// empty string if Content is absent, on to _addpohar.
if (_map1.GetDefault((Object)("Success"),(Object)(anywheresoftware.b4a.keywords.Common.False)).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_addpohar(BA.ObjectToString(_map1.GetDefault((Object)("Content"),(Object)("")))	);
 }else {
_errormessage = BA.ObjectToString(_map1.GetDefault((Object)("ErrorMessage"),(Object)("")));
// Failures with no message are silent.
if (_errormessage.length()>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_errormessage),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static String  _btnbeviszvagytorol_click() throws Exception{
// toggles the Tag between 1 (add) and 0 (delete)
mostCurrent._btnbeviszvagytorol._tag = (Object)(1.0==BA.ObjectToNumber(mostCurrent._btnbeviszvagytorol._tag) ? 0 : 1);
// For example a Tag of 1 becomes 0: the delete glyph and a red field are shown. Any other Tag,
// including an unset one, becomes 1: add glyph and green field.
if (1.0==BA.ObjectToNumber(mostCurrent._btnbeviszvagytorol._tag)) { 
mostCurrent._btnbeviszvagytorol._xlbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf291)));
mostCurrent._edtvonalkod.setBackground((android.graphics.drawable.Drawable)(_background(anywheresoftware.b4a.keywords.Common.Colors.Green).getObject()));
 }else {
mostCurrent._btnbeviszvagytorol._xlbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf014)));
mostCurrent._edtvonalkod.setBackground((android.graphics.drawable.Drawable)(_background(anywheresoftware.b4a.keywords.Common.Colors.Red).getObject()));
 };
return "";
}
public static String  _btnmentes_click() throws Exception{
// An empty list only shows an info box. Saving and refunding never start without items.
if (mostCurrent._clvitemlist._getsize()>0) { 
_visszamentes();
 }else {
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nincs mit menteni!"),BA.ObjectToCharSequence("INFO"));
 };
return "";
}
public static String  _btntorol_click() throws Exception{
swiftbutton _btn = null;
int _i = 0;
poharidbeolv._repoharitemtyp _rpt = null;
// Each row loads its own copy of the delete button. The clicked button's base view tells which
// list item it belongs to.
_btn = (swiftbutton)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
_i = mostCurrent._clvitemlist._getitemfromview(_btn._mbase);
_rpt = (poharidbeolv._repoharitemtyp)(mostCurrent._clvitemlist._getvalue(_i));
anywheresoftware.b4a.keywords.Common.LogImpl("6121372677","items: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._clvitemlist._getsize())),0);
mostCurrent._clvitemlist._removeat(_i);
anywheresoftware.b4a.keywords.Common.LogImpl("6121372679","items after delete: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._clvitemlist._getsize())),0);
// Resets the header text after the removal.
_headkiir();
return "";
}
public static void  _btnvissza_click() throws Exception{
ResumableSub_btnVissza_Click rsub = new ResumableSub_btnVissza_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnVissza_Click extends BA.ResumableSub {
public ResumableSub_btnVissza_Click(poharvisszavetel parent) {
this.parent = parent;
}
poharvisszavetel parent;
int _tresult = 0;
int _result = 0;
Object _sf = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Starts as Positive, so a non-empty list always leads to the discard question.
_result = _xui.DialogResponse_Positive;
if (true) break;

case 1:
this.state = 4;
if (mostCurrent._clvitemlist._getsize()==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 11;
// An empty list needs no confirmation and closes the screen at once.
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 4:
this.state = 11;
if (_result==_xui.DialogResponse_Positive) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The dialog puts "Nem" on the positive button and "Igen" on the cancel button, so the default
// choice keeps the scanned data.
_sf = _xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Elveti a beolvasott adatokat?"),BA.ObjectToCharSequence("KÉRDÉS"),"Nem","Igen","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 12;
return;
case 12:
this.state = 7;
_tresult = (int) result[0];
if (true) break;

case 7:
// "Igen" is the cancel button of this dialog
this.state = 10;
if (_tresult==_xui.DialogResponse_Cancel) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 10:
this.state = 11;
 if (true) break;

case 11:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _clvitemlist_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
int _stop = 0;
int _start = 0;
int _i = 0;
poharidbeolv._repoharitemtyp _rpt = null;
// Widens the visible range by 25 rows on each side, clamped to the list. For example first 10,
// last 20, size 100 gives start 0 and stop 45. Rows 0 to 44 keep or get their layout, and row 45
// is emptied.
_stop = (int) (anywheresoftware.b4a.keywords.Common.Min(_lastindex+25,mostCurrent._clvitemlist._getsize()-1));
_start = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_firstindex-25));
{
final int step56 = 1;
final int limit56 = _stop;
_i = _start ;
for (;_i <= limit56 ;_i = _i + step56 ) {
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = (anywheresoftware.b4a.objects.B4XViewWrapper)(mostCurrent._clvitemlist._getpanel(_i));
// rows near the visible range get their layout, the others are emptied
if (_i>_firstindex-25 && _i<_lastindex+25) { 
_rpt = (poharidbeolv._repoharitemtyp)(mostCurrent._clvitemlist._getvalue(_i));
// A row is filled only once. Panels that already have views are left as they are.
if (_pnl.getNumberOfViews()==0) { 
// LoadLayout sets _lblmegnevezes and _btntorol to this row's new views, so the next lines
// configure this row and not an earlier one.
_pnl.LoadLayout("poharidbeolv_sor",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_pnl.getObject())));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (BALayout)(_pnl.getObject())));
mostCurrent._lblmegnevezes.setText(BA.ObjectToCharSequence(_rpt.repoharkod));
mostCurrent._btntorol._mbase.setTop((int) (0));
mostCurrent._btntorol._mbase.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
if (_pnl.getNumberOfViews()>0) { 
// Rows far from the visible range lose their views to keep the number of live views small. They
// are rebuilt when scrolled back.
_pnl.RemoveAllViews();};
 };
 }
};
return "";
}
public static String  _edtvonalkod_enterpressed() throws Exception{
if (_firstkey!=0) { 
// Puts back the digit consumed by _activity_keypress. For example a first key of 9 turns a typed
// "345" into "2345".
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(_keytochr(_firstkey)+mostCurrent._edtvonalkod.getText()));
_firstkey = (int) (0);
 };
// _headkiir always returns True after resetting the header, so every Enter goes on to _addpohar.
if (_headkiir()) { 
_vonalkod = mostCurrent._edtvonalkod.getText();
_addpohar(_vonalkod);
 };
// The field is cleared right after _addpohar returns at its first wait, so the next barcode can be
// typed while a question is still open.
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(""));
return "";
}
public static String  _globals() throws Exception{
mostCurrent._edtvonalkod = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._clvitemlist = new b4a.example3.customlistview();
mostCurrent._lblmegnevezes = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btntorol = new swiftbutton();
mostCurrent._lblhead = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._btnmentes = new swiftbutton();
mostCurrent._btnbeviszvagytorol = new swiftbutton();
// No pending digit. _activity_keypress sets it and _edtvonalkod_enterpressed clears it after use.
_firstkey = (int) (0);
mostCurrent._barcodescan = new classbarcodescan();
mostCurrent._lblbarcode = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static boolean  _headkiir() throws Exception{
mostCurrent._lblhead.setText(BA.ObjectToCharSequence("Ovassa be a pohár azonosítóját!"));
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _hp_error(String _errorcode,String _szovegazonosito) throws Exception{
// Error callback of another component: beeps and shows the given text in an error box.
mostCurrent._codebase._beep(mostCurrent.activityBA);
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_szovegazonosito),BA.ObjectToCharSequence("HIBA"));
return "";
}
/**
 * Empty target for the dialog result event. The value is picked up by the Wait For calls in the
 * resumable subs.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _keytochr(int _k) throws Exception{
// KEYCODE_0..KEYCODE_9 are 7..16
if (_k>=7 && _k<=16) { 
// For example keycode 9 gives Asc("0")+9-7 = 48+2 = 50, which is "2". Codes outside 7..16 give an
// empty string.
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar("0"))+_k-7)));
 }else {
return "";
 }
}
public static String  _lblbarcode_click() throws Exception{
// Configures the scanner object's code type and localized caption before starting a scan. The
// result comes back through _barcodescan_scanresult.
mostCurrent._barcodescan._setbarkodtip("BARMI");
mostCurrent._barcodescan._setcaption(mostCurrent._starter._loc._localize("VONALKÓD OLVASÁS"));
mostCurrent._barcodescan._startscan();
return "";
}
public static String  _mypos_error(String _szovegazonosito) throws Exception{
mostCurrent._codebase._beep(mostCurrent.activityBA);
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_szovegazonosito),BA.ObjectToCharSequence("HIBA"));
// lets a waiting refund continue as failed
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,getObject(),"mypos_refund_result",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_szovegazonosito));
return "";
}
public static void  _mypos_refund_result(boolean _success,String _szov) throws Exception{
}
public static String  _process_globals() throws Exception{
_vonalkod = "";
// _xui is process-wide and shared by all message boxes and dialog constants in this file.
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * Counts list items with exactly this barcode. For example two "X" rows and one "Y" row give 2 for
 * "X". An empty list gives 0.
 */
public static int  _repoharmenny(String _vonalkod) throws Exception{
int _v = 0;
int _i = 0;
poharidbeolv._repoharitemtyp _rpt = null;
_v = (int) (0);
{
final int step106 = 1;
final int limit106 = (int) (mostCurrent._clvitemlist._getsize()-1);
_i = (int) (0) ;
for (;_i <= limit106 ;_i = _i + step106 ) {
_rpt = (poharidbeolv._repoharitemtyp)(mostCurrent._clvitemlist._getvalue(_i));
if (_rpt.repoharkod.equals(_vonalkod)) { 
_v = (int) (_v+1);};
 }
};
return _v;
}
/**
 * Starts the save-and-refund state machine, which runs until its first confirmation dialog.
 */
public static void  _visszamentes() throws Exception{
ResumableSub_visszaMentes rsub = new ResumableSub_visszaMentes(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_visszaMentes extends BA.ResumableSub {
public ResumableSub_visszaMentes(poharvisszavetel parent) {
this.parent = parent;
}
poharvisszavetel parent;
myposgoclass _mp = null;
Object _sf = null;
int _vegosszeg = 0;
Object _vvid = null;
String _vdatum = "";
int _i = 0;
poharidbeolv._repoharitemtyp _pohar = null;
Object _origid = null;
anywheresoftware.b4a.objects.collections.Map _egypohar = null;
anywheresoftware.b4a.objects.collections.Map _wherefields = null;
anywheresoftware.b4a.objects.collections.List _l = null;
boolean _succ = false;
String _szov = "";
int _iresult = 0;
boolean _fizetessikeres = false;
boolean _ismetel = false;
boolean _tranzakcionyitva = false;
classbizprint _bp = null;
int _xresult = 0;
int limit17;
int step17;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Creates the payment object with event prefix "mypos", so its errors reach _mypos_error and its
// result the mypos_refund_result wait.
_mp = new myposgoclass();
_mp._initialize(mostCurrent.activityBA,getObject(),"mypos");
_sf = _xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Indulhat a mentés és bankkártyás visszafizetés?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 45;
return;
case 45:
this.state = 1;
_xresult = (int) result[0];
if (true) break;

case 1:
this.state = 44;
if (_xresult==_xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Blocks a second save while this one is running. State 43 re-enables the button on both the
// normal and the exception path.
mostCurrent._btnmentes._mbase.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 4:
this.state = 43;
// From here on, any exception jumps to state 42. That state ends the transaction, if still open, without marking
// it successful, so the updates and inserts of this save are rolled back.
this.catchState = 42;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 42;
// The flag records an open transaction, so state 42 knows whether it must end it.
mostCurrent._codebase._sql.BeginTransaction();
_tranzakcionyitva = anywheresoftware.b4a.keywords.Common.True;
_vegosszeg = (int) (0);
// The new return batch id is one above the largest used. For example a maximum of 7 gives 8. A
// null or non-numeric result, as from an empty table, becomes 0 and then 1.
_vvid = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t\t\tSELECT max(coalesce(vvid,0))\n"+"\t\t\t\t\tFROM poharak \n"+"\t\t\t\t\t");
if (true) break;

case 7:
this.state = 10;
if (_vvid== null || !anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_vvid))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_vvid = (Object)(0);
if (true) break;

case 10:
this.state = 11;
_vvid = (Object)(BA.ObjectToNumber(_vvid)+1);
anywheresoftware.b4a.keywords.Common.LogImpl("6121503786","Pohármentés...",0);
// One timestamp string is shared by every row saved in this batch.
_vdatum = ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()));
if (true) break;

case 11:
this.state = 20;
this.step17 = 1;
// Visits every list item from index 0. The list is non-empty because _btnmentes_click checks it
// first.
this.limit17 = (int) (mostCurrent._clvitemlist._getsize()-1);
_i = (int) (0) ;
this.state = 46;
if (true) break;

case 13:
this.state = 14;
_pohar = (poharidbeolv._repoharitemtyp)(mostCurrent._clvitemlist._getvalue(_i));
// The refund total is the sum of the item prices. For example two items at 500 give 1000.
_vegosszeg = (int) (_vegosszeg+_pohar.bruttoar);
// Picks the oldest unreturned sale of this barcode. The update below gives it a return date, so a
// second copy of the same barcode in the list takes the next oldest sale.
_origid = mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"\t\t\t\t\tSELECT id \n"+"\t\t\t\t\tFROM poharak \n"+"\t\t\t\t\tWHERE vonalkod = ? and vvdate is null \n"+"\t\t\t\t\tORDER BY id asc \n"+"\t\t\t\t\tLIMIT 1\n"+"\t\t\t\t\t",new String[]{_pohar.repoharkod});
if (true) break;

case 14:
// a sold glass is marked as returned, otherwise a DIREKT record is inserted
this.state = 19;
if (_origid!= null && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_origid))) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
_egypohar = new anywheresoftware.b4a.objects.collections.Map();
_wherefields = new anywheresoftware.b4a.objects.collections.Map();
_egypohar.Initialize();
_wherefields.Initialize();
_wherefields.Put((Object)("id"),_origid);
_egypohar.Put((Object)("vvid"),_vvid);
_egypohar.Put((Object)("vvdate"),(Object)(_vdatum));
// Marks that sale as returned in this batch by setting its vvid and vvdate.
mostCurrent._dbutils._updaterecord2(mostCurrent.activityBA,mostCurrent._codebase._sql,"poharak",_egypohar,_wherefields);
anywheresoftware.b4a.keywords.Common.LogImpl("6121503810","Eladott pohárvisszavét mentése: "+BA.ObjectToString(_vvid),anywheresoftware.b4a.keywords.Common.Colors.Green);
 if (true) break;

case 18:
this.state = 19;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_egypohar = new anywheresoftware.b4a.objects.collections.Map();
_egypohar.Initialize();
_egypohar.Put((Object)("bsz"),(Object)("DIREKT"));
_egypohar.Put((Object)("vonalkod"),(Object)(_pohar.repoharkod));
_egypohar.Put((Object)("bruttoar"),(Object)(_pohar.bruttoar));
// Inserted with bsz "DIREKT". The failure path uses that value to tell inserted rows from updated
// ones.
_egypohar.Put((Object)("vvid"),(Object)((int) (BA.ObjectToNumber(_vvid))));
_egypohar.Put((Object)("vvdate"),(Object)(_vdatum));
_l.Add(_egypohar.getObject());
anywheresoftware.b4a.keywords.Common.LogImpl("6121503823",BA.ObjectToString(mostCurrent._dbutils._insertmaps(mostCurrent.activityBA,mostCurrent._codebase._sql,"poharak",_l)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("6121503824","DIREKT pohárvisszavét mentése: "+BA.ObjectToString(_vvid),anywheresoftware.b4a.keywords.Common.Colors.Green);
 if (true) break;

case 19:
this.state = 47;
 if (true) break;

case 20:
this.state = 21;
// Commits all returns of the batch. The refund below happens after the commit, so it is not rolled
// back by the transaction.
mostCurrent._codebase._sql.TransactionSuccessful();
mostCurrent._codebase._sql.EndTransaction();
_tranzakcionyitva = anywheresoftware.b4a.keywords.Common.False;
_fizetessikeres = anywheresoftware.b4a.keywords.Common.False;
_ismetel = anywheresoftware.b4a.keywords.Common.True;
_szov = "";
if (true) break;

case 21:
this.state = 35;
// The retry loop runs while _ismetel is true. A successful refund, a disabled payment setting or a
// "Nem" to the retry question ends it.
if (_ismetel) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = 29;
// With the setting "N" no card refund is made and the batch counts as paid.
if (mostCurrent._codebase._selceg.myposfizin.equals("N")) { 
this.state = 26;
}else {
this.state = 28;
}if (true) break;

case 26:
this.state = 29;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("'Nincs mypos fizetés' van beállítva."),anywheresoftware.b4a.keywords.Common.True);
_ismetel = anywheresoftware.b4a.keywords.Common.False;
_fizetessikeres = anywheresoftware.b4a.keywords.Common.True;
_succ = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 28:
this.state = 29;
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A GO terminálon folytassa a fizetést!"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\n")+"Lehet, hogy várni kell kicsit."),BA.ObjectToCharSequence("INFO"));
// Refunds the absolute value of the total. The reference is the batch id, an underscore and a
// fresh UUID, so each retry has its own reference, for example "8_" plus a new UUID.
_mp._refund(anywheresoftware.b4a.keywords.Common.Abs(_vegosszeg),BA.ObjectToString(_vvid)+"_"+mostCurrent._codebase._uuidv4(mostCurrent.activityBA));
anywheresoftware.b4a.keywords.Common.WaitFor("mypos_refund_result", processBA, this, null);
this.state = 48;
return;
case 48:
this.state = 29;
_succ = (boolean) result[0];
_szov = (String) result[1];
// Every attempt is recorded with its success flag and text, whether or not it succeeded.
mostCurrent._codebase._savepayment(mostCurrent.activityBA,BA.NumberToString(mostCurrent._codebase._selceg.focegid),BA.NumberToString((int) (BA.ObjectToNumber(_vvid))),"REFUND",_succ,_szov);
_ismetel = anywheresoftware.b4a.keywords.Common.Not(_succ);
_fizetessikeres = _succ;
 if (true) break;

case 29:
this.state = 34;
if (anywheresoftware.b4a.keywords.Common.Not(_fizetessikeres)) { 
this.state = 31;
}else {
this.state = 33;
}if (true) break;

case 31:
this.state = 34;
anywheresoftware.b4a.keywords.Common.LogImpl("6121503875","kérdés...",0);
_sf = _xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Sikertelen fizetés. Megismétli a fizetést?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 49;
return;
case 49:
this.state = 34;
_iresult = (int) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("6121503879","válasz...",0);
// "Igen" keeps the loop running for another refund attempt. "Nem" leaves it with the payment
// marked failed.
_ismetel = _iresult==_xui.DialogResponse_Positive;
anywheresoftware.b4a.keywords.Common.LogImpl("6121503881","Sikertelen visszafizetést "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(_ismetel?(Object)(""):"nem"))+" ismétel.",0);
 if (true) break;

case 33:
this.state = 34;
_bp = new classbizprint();
_bp._initialize(processBA);
// Only a successful refund prints the receipt for this batch and shows the result box.
_bp._printrepoharnyugta(BA.ObjectToString(_vvid));
_sf = _xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(_succ?(Object)("Sikeres"):"Sikertelen"))+" visszafizetés."),BA.ObjectToCharSequence("INFO"));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 50;
return;
case 50:
this.state = 34;
_xresult = (int) result[0];
 if (true) break;

case 34:
this.state = 21;
 if (true) break;

case 35:
this.state = 40;
// The loop has ended. A failed refund undoes the batch, while success closes the screen.
if (anywheresoftware.b4a.keywords.Common.Not(_fizetessikeres)) { 
this.state = 37;
}else {
this.state = 39;
}if (true) break;

case 37:
// undo the saved returns of this refund
this.state = 40;
anywheresoftware.b4a.keywords.Common.LogImpl("6121503896","Sikertelen visszafizetés miatt törli a "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vvid)+" azonosítójú tételeket.",0);
// Removes the DIREKT rows inserted for this batch, then clears vvid and vvdate on the sales it had
// marked, so those glasses count as unreturned again.
mostCurrent._codebase._sql.ExecNonQuery("\n"+"\t\t\t\t\tDELETE FROM poharak \n"+"\t\t\t\t\tWHERE vvid = "+BA.NumberToString((int) (BA.ObjectToNumber(_vvid)))+" and bsz = 'DIREKT'\n"+"\t\t\t\t\t");
mostCurrent._codebase._sql.ExecNonQuery("\n"+"\t\t\t\t\tUPDATE poharak SET vvid = null, vvdate = null\n"+"\t\t\t\t\tWHERE vvid = "+BA.NumberToString((int) (BA.ObjectToNumber(_vvid)))+"\n"+"\t\t\t\t\t");
 if (true) break;

case 39:
this.state = 40;
// Leaving the screen after success also discards the list.
mostCurrent._activity.Finish();
 if (true) break;

case 40:
this.state = 43;
if (true) break;

case 42:
this.state = 43;
this.catchState = 0;
// Ends the transaction without TransactionSuccessful, which rolls back this batch's changes. After
// the commit the flag is false and the state only logs the exception.
if (_tranzakcionyitva) {
mostCurrent._codebase._sql.EndTransaction();
}
anywheresoftware.b4a.keywords.Common.LogImpl("6121503914",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 43:
this.state = 44;
this.catchState = 0;
// Runs after both the normal and the exception path, so the save button is usable again.
mostCurrent._btnmentes._mbase.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 44:
this.state = -1;
if (true) break;

case 46:
this.state = 20;
if ((this.step17 > 0 && _i <= this.limit17) || (this.step17 < 0 && _i >= this.limit17)) this.state = 13;
if (true) break;

case 47:
this.state = 46;
_i = ((int)(0 + _i + this.step17)) ;
if (true) break;

            }
}
catch (Exception e0) {
// With catchState 0 the exception propagates. Otherwise it is stored as the last exception and the
// loop continues at the handler state.
if (catchState == 0)
    throw e0;
else {
    state = catchState;
    processBA.setLastException(e0);
}
}
        }
    }
}
}
