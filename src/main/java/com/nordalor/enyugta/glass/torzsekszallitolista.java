/*
 * Shows the rows of the szallitot table in a lazily filled CustomListView, filtered by nev as the
 * user types, and lets the user pick a row, open it in torzsekszallitokarbantarto, or delete it
 * together with its related rows. The Activity lifecycle code forwards Android callbacks to the
 * B4A runtime through the static processBA. It raises activity_create and activity_resume only
 * after WaitForLayout sees the layout measured. _populateinvlist and _txtsfilter_textchanged both
 * go through ResumableSub_FilterSearch, which adds empty panels; _clvitemlist_visiblerangechanged
 * then loads the cegInfo layout into panels near the visible range. The static _cegvalaszt
 * switches between picking mode and editing mode. In picking mode, tapping a row or its visible
 * select button stores the id and finishes the activity.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;

public class torzsekszallitolista extends Activity implements B4AActivity{
	/**
	 * The instance that last ran onCreate or onResume. onPause clears it unless dontPause is set,
	 * and the static handlers below reach every view through it, so they need a live instance.
	 */
	public static torzsekszallitolista mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a non-zero width. onCreate resets it so each new
	 * instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout in the process has raised activity_create, so only
	 * that call passes true as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared across instances and built only when null in onCreate, so it outlives activity
	 * recreation. Every lifecycle callback forwards hooks and events through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weakly held instance that paused without finishing. The next onCreate finishes it so two
     * copies do not stay open.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps the activity marked as running and
     * leaves mostCurrent in place.
     */
    public static boolean dontPause;
    /**
     * These cache, on first use, whether the activity_keypress and activity_keyup subs exist; null
     * means not yet looked up.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process builds processBA, loads its subs and sets the
		// device scale; later instances reuse it.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.torzsekszallitolista");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (torzsekszallitolista).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the old activity BA reference; afterFirstLayout stores a new one once it exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted here only when startFromActivity returns true. Otherwise wl is
        // only handed to the starter helper, and no post happens here.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width. It then pins the layout params to the
	 * measured height and width and starts afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops if an earlier run already finished, or if a pause cleared mostCurrent.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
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
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was pending, so only
        // mostCurrent continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.torzsekszallitolista");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.torzsekszallitolista", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before the activity globals, and both run before activity_create, so
        // the fresh view wrappers exist when the layout is loaded.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (torzsekszallitolista) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after activity_create so any later create in this process passes false.
		isFirst = false;
		// activity_create may have started or finished another activity. If this instance is no
		// longer current, the resume steps are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (torzsekszallitolista) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is called by reflection so the menu is
        // rebuilt from items added during create. Failures are only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	}

	/**
	 * Collects items for onCreateOptionsMenu; the list is created on the first add.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when the activity_actionbarhomeclick sub exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation, and the menuItems below are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;		
		
		// With no items added, returning false shows no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);			
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // For items flagged addToBar, setShowAsAction(1) is invoked by reflection.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with BA.cul, so the raised name is the item's event name
			// plus _click, all in lower case.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
    @Override 
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The selected item's id is compared with this constant. A match raises
        // activity_actionbarhomeclick and consumes the selection.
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
       // The event is raised only when its sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's click event from the UI thread with the item title as sender, and always
	 * reports the click as handled.
	 */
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
		return torzsekszallitolista.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook returning true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is handled in a posted runnable and reported as consumed
			// at once, so the decision to finish is made after this callback returns.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && 
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the event synchronously, so its result decides whether Android's
				// default handling runs.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and maps its result. Null or true consumes the key. False with Back
	 * finishes the activity. False for any other key lets super handle it.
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
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as keypress: a null or true result consumes the key up.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Before afterFirstLayout has created _activity there is nothing to pause, and a replaced
        // instance is skipped.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (torzsekszallitolista) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (torzsekszallitolista) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, the activity stays marked running and mostCurrent is kept, so
        // ResumeMessage and the static handlers still reach it.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause that is not finishing leaves this instance to be finished by the next onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

    @Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a later onCreate finds nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here, so it runs after onResume
        	// returns.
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
			// Holds the activity weakly and checks identity, so a queued message for a replaced or
			// collected instance does nothing.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (torzsekszallitolista) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// The result goes to processBA first; the hook then gets only the request and result
		// codes, not the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event on processBA; afterFirstLayout calls this before
		// activity_create.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission. A grant result of 0 is passed as
        // true and any other value as false. For example, two permissions with results 0 and -1
        // give (first, true) and then (second, false).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
/**
 * Picking-mode flag. It sets the row height and the select button's visibility, and makes a row
 * tap finish with _cegid. A confirmed pick through the button sets it false again.
 */
public static boolean _cegvalaszt = false;
/**
 * Holds the id chosen here or the id of the deleted row; _process_globals starts it at -1.
 */
public static int _cegid = 0;
public b4a.example3.customlistview _clvitemlist = null;
public xuiviewsutils _xuiviewsutils = null;
public swiftbutton _btnvissza = null;
public swiftbutton _btnkivalaszt = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtsfilter = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbladoszam = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcim = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnev = null;
public swiftbutton _btnujszallito = null;
/**
 * Set of checkbox tags kept by _checkbox1_checkedchange; _activity_create initializes it empty on
 * each create.
 */
public static anywheresoftware.b4a.objects.collections.List _cikkidlist = null;
public b4a.example.versione02 _versione02 = null;
public b4a.example.dateutils _dateutils = null;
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
public virtuopayment _virtuopayment = null;
public vonalkodozo _vonalkodozo = null;
public b4xcollections _b4xcollections = null;
public dbutils _dbutils = null;
public httputils2service _httputils2service = null;
/**
 * One list row's values. It is stored as the CustomListView item value and read back by the click
 * handlers and when a panel's layout is loaded.
 */
public static class _citemdata{
public boolean IsInitialized;
public int id;
public String nev;
public String cim;
public String adoszam;
/**
 * Sets id to zero and the texts to empty strings and marks the object initialized; FilterSearch
 * then overwrites the fields from the result row.
 */
public void Initialize() {
IsInitialized = true;
id = 0;
nev = "";
cim = "";
adoszam = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

/**
 * Delegates by reflection to main's initializeProcessGlobals, located through the package name.
 * Any failure, such as a missing class or method, is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
		try {
		        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
}
public static void _complete(boolean _res) throws Exception{
}
public static String  _activity_create(boolean _firstTime) throws Exception{
// Loads the layout, then localizes its texts and applies the form colour to the activity.
mostCurrent._activity.LoadLayout("torzsekszallitolista",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Reinitializing on every create empties the tag list.
_cikkidlist.Initialize();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The filter is cleared on pause, which matches the empty filter _populateinvlist uses on the next
// resume.
mostCurrent._txtsfilter.setText(BA.ObjectToCharSequence(""));
return "";
}
public static String  _activity_resume() throws Exception{
// FilterSearch has no wait point, so the rows are already added when _populateinvlist returns and
// the size check below sees them.
_populateinvlist();
// The new-record button shows only when the list has no rows.
mostCurrent._btnujszallito._mbase.setVisible(mostCurrent._clvitemlist._getsize()<1);
return "";
}
public static void  _btnkivalaszt_click() throws Exception{
// parent is passed as null. The parent.mostCurrent and parent._cegid uses inside still work
// because those members are static.
ResumableSub_btnKivalaszt_Click rsub = new ResumableSub_btnKivalaszt_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine. State 0 reads the tapped row and opens a yes/no box, 5 takes the answer, 1
 * branches on it, 3 applies the choice, and 4 ends.
 */
public static class ResumableSub_btnKivalaszt_Click extends BA.ResumableSub {
public ResumableSub_btnKivalaszt_Click(com.nordalor.enyugta.glass.torzsekszallitolista parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.torzsekszallitolista parent;
swiftbutton _se = null;
int _index = 0;
_citemdata _id = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The sender is the swiftbutton inside the row; its base view gives the row index, which gives the
// stored _citemdata.
_se = (swiftbutton) (anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
_index = parent.mostCurrent._clvitemlist._getitemfromview(_se._mbase);
_id = (_citemdata) parent.mostCurrent._clvitemlist._getvalue(_index);
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Valóban erre a cégre vált?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,anywheresoftware.b4a.keywords.Common.False);
// Returns here and resumes at state 5 when msgbox_result is raised with the pressed button.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 4;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The chosen id goes to the static _cegid and to codebase's _selceg, together with the row's nev
// and adoszam values.
parent._cegid = _id.id;
parent.mostCurrent._codebase._selceg.focegid = _id.id;
parent.mostCurrent._codebase._selceg.focegnev = _id.nev;
parent.mostCurrent._codebase._selceg.focegadoszam = _id.adoszam;
// marks the chosen company as the main one ('I'), all others 'N'
parent.mostCurrent._codebase._sql.ExecNonQuery("UPDATE szallitot SET foceg=case WHEN id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cegid))+" then 'I' else 'N' end");
// Leaves picking mode before finishing, so the next opening of this list is in editing mode unless
// the flag is set again.
parent._cegvalaszt = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _btnujszallito_click() throws Exception{
// The editor receives -1, the same value _process_globals gives _cegid at start, before it is
// started.
mostCurrent._torzsekszallitokarbantarto._cegid = (int) (-1);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._torzsekszallitokarbantarto.getObject()));
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _checkbox1_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _se = null;
_se = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_se = (anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper(), (android.widget.CheckBox)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
// Keeps _cikkidlist free of duplicates: a checked tag is added only if absent, and an unchecked
// one is removed only if present. Checking a box tagged 7 twice leaves a single 7.
if (_checked) { 
if (_cikkidlist.IndexOf(_se.getTag())<0) { 
_cikkidlist.Add(_se.getTag());};
 }else {
if (_cikkidlist.IndexOf(_se.getTag())>=0) { 
_cikkidlist.RemoveAt(_cikkidlist.IndexOf(_se.getTag()));};
 };
return "";
}
public static String  _clvitemlist_itemclick(int _index,Object _value) throws Exception{
_citemdata _id = null;
_id = (_citemdata)(_value);
// In picking mode a tap stores the id and closes. Otherwise the id goes to the editor, which is
// started by its name.
if (_cegvalaszt) { 
_cegid = _id.id;
mostCurrent._activity.Finish();
 }else {
mostCurrent._torzsekszallitokarbantarto._cegid = _id.id;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("torzsekszallitokarbantarto"));
anywheresoftware.b4a.keywords.Common.LogImpl("6228327432",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+" ",0);
 };
return "";
}
public static void  _clvitemlist_itemlongclick(int _index,Object _value) throws Exception{
// parent is null here as well; only static members are reached through it.
ResumableSub_CLVItemList_ItemLongClick rsub = new ResumableSub_CLVItemList_ItemLongClick(null,_index,_value);
rsub.resume(processBA, null);
}
/**
 * Deletion flow: a password prompt, a warning dialog and a yes/no box, then a count of rows. If
 * nyfej or szfej rows exist for the id, a second yes/no follows. Any negative answer stops without
 * touching the database.
 */
public static class ResumableSub_CLVItemList_ItemLongClick extends BA.ResumableSub {
public ResumableSub_CLVItemList_ItemLongClick(com.nordalor.enyugta.glass.torzsekszallitolista parent,int _index,Object _value) {
this.parent = parent;
this._index = _index;
this._value = _value;
}
com.nordalor.enyugta.glass.torzsekszallitolista parent;
int _index;
Object _value;
boolean _res = false;
_citemdata _id = null;
napijelszo _nj = null;
b4xdialog _dialog = null;
b4xlongtexttemplate _longtexttemplate = null;
int _result = 0;
int _num = 0;
int _num1 = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_res = false;
_id = (_citemdata)(_value);
_nj = new napijelszo();
_nj._initialize(mostCurrent.activityBA,mostCurrent._activity);
// napijelszobekeres returns a resumable sub; its Boolean result arrives in state 29.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _nj._napijelszobekeres("Adja meg","Jelszó a végrehajtáshoz"));
this.state = 29;
return;
case 29:
this.state = 1;
_res = (Boolean) result[0];
if (true) break;

case 1:
this.state = 28;
// A false result goes to state 27, which only shows a message.
if (_res) { 
this.state = 3;
}else {
this.state = 27;
}if (true) break;

case 3:
this.state = 4;
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
_dialog._title = "Cég törlése";
_longtexttemplate = new b4xlongtexttemplate();
_longtexttemplate._initialize(mostCurrent.activityBA);
_longtexttemplate._customlistview1._defaulttextbackgroundcolor = mostCurrent._xui.Color_White;
_longtexttemplate._customlistview1._defaulttextcolor = mostCurrent._xui.Color_Black;
_longtexttemplate._text = "\n"+"A cég adatai mellett törlődni fog az összes nyugta és számla is.\n"+"Minden más törzsadat megmarad.\n"+"A törlés előtt a fenti adatokat kérem mentse el!\t\n"+"\t";
// The cancel caption is localized; the positive caption and the body text are not.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_longtexttemplate,"TÖRLÖM","",mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 30;
return;
case 30:
this.state = 4;
_result = (Integer) result[0];
if (true) break;

case 4:
this.state = 7;
// Any response other than positive returns at state 6 before anything is changed.
if (_result!=mostCurrent._xui.DialogResponse_Positive) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
return;

case 7:
this.state = 8;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Törölöm tehát ezt a céget?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 31;
return;
case 31:
this.state = 8;
_result = (Integer) result[0];
if (true) break;

case 8:
this.state = 25;
if (_result==DialogResponse.POSITIVE) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_num = 0;
_num1 = 0;
// count(*) comes back as a string, so it is parsed as a double and truncated to int.
_num = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\tSELECT count(*) FROM nyfej WHERE cegid = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id.id))+"\n"+"\t\t\t")));
_num1 = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\tSELECT count(*) FROM szfej WHERE cegid = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id.id))+"\n"+"\t\t\t")));
 if (true) break;

case 11:
this.state = 18;
// The second confirmation is asked only when either count is above zero. With 0 and 0, control
// goes straight to state 18.
if (_num>0 || _num1>0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Van nyugta vagy számla! Biztosan töröljem mégis ezt a céget?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 32;
return;
case 32:
this.state = 14;
_result = (Integer) result[0];
if (true) break;

case 14:
this.state = 17;
if (_result!=DialogResponse.POSITIVE) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
return;

case 17:
this.state = 18;
if (true) break;

case 18:
this.state = 19;
parent.mostCurrent._codebase._sql.BeginTransaction();
if (true) break;

case 19:
this.state = 24;
// catchState 23 sends any exception thrown in state 21 to the error branch instead of out of
// resume.
this.catchState = 23;
this.state = 21;
if (true) break;

case 21:
this.state = 24;
this.catchState = 23;
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM szallitot\n"+"\t\t\t\tWHERE id=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
// The nytet, nyfejfiz, sztet and szfejfiz rows are deleted before their nyfej and szfej headers,
// because their subqueries find the bsz values through those headers. Reversing the order would
// leave these rows behind.
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM nytet \n"+"\t\t\t\tWHERE bsz in (SELECT bsz FROM nyfej WHERE cegid=?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM nyfejfiz \n"+"\t\t\t\tWHERE bsz in (SELECT bsz FROM nyfej WHERE cegid=?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM nyfej \n"+"\t\t\t\tWHERE cegid=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM sztet \n"+"\t\t\t\tWHERE bsz in (SELECT bsz FROM szfej WHERE cegid=?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM szfejfiz \n"+"\t\t\t\tWHERE bsz in (SELECT bsz FROM szfej WHERE cegid=?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM szfej \n"+"\t\t\t\tWHERE cegid=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
// These three tables are emptied completely, with no cegid condition.
parent.mostCurrent._codebase._sql.ExecNonQuery("DELETE FROM ntaknapzaras");
parent.mostCurrent._codebase._sql.ExecNonQuery("DELETE FROM ntakrms");
parent.mostCurrent._codebase._sql.ExecNonQuery("DELETE FROM ntakbeallit");
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM riportok \n"+"\t\t\t\tWHERE cegid=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\tDELETE FROM navlog \n"+"\t\t\t\tWHERE cegid=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id.id)}));
parent._cegid = _id.id;
parent.mostCurrent._codebase._savtxterror(parent.mostCurrent.activityBA,"CÉGTÖRLÉS","A '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id.nev))+"' cég és a nyugták, számlák ki lettek törölve.");
// The selected state in codebase is reset to id -1 with a fixed name.
parent.mostCurrent._codebase._selceg.focegid = (int) (-1);
parent.mostCurrent._codebase._selceg.focegnev = "NINCS KIVÁLASZTVA";
// Marks the transaction for commit. If any statement above throws, this line is skipped and
// EndTransaction in state 24 rolls the changes back.
parent.mostCurrent._codebase._sql.TransactionSuccessful();
parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A cég sikeresen törölve!"),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 23:
this.state = 24;
this.catchState = 0;
// Logs the exception stored by the catch below and shows its message.
anywheresoftware.b4a.keywords.Common.LogImpl("6228393035",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A cég törlése sikertelen: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()))),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 24:
this.state = 25;
this.catchState = 0;
// Reached from both the success branch and the error branch, so the transaction is always ended
// and the list refreshed.
parent.mostCurrent._codebase._sql.EndTransaction();
_populateinvlist();
 if (true) break;

case 25:
this.state = 28;
 if (true) break;

case 27:
this.state = 28;
parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A művelet nem megengedett!"),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 28:
this.state = -1;
if (true) break;

            }
        } catch (Exception e) {
            // A catchState of 0 means no protected section is active, so the exception propagates.
            // Otherwise the exception is stored for LastException and execution continues at
            // catchState.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static String  _clvitemlist_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
// only panels near the visible range keep their layout loaded
int _upper = _lastindex + 25;
// Example: firstindex 10, lastindex 20 and 100 items give lower -15, upper 45 and end 45. Panels 0
// to 44 get their layout, and panel 45 loses its views if it had any.
int _end = (int) Common.Min(_upper, mostCurrent._clvitemlist._getsize() - 1);
int _lower = _firstindex - 25;
for (int _i = (int) Common.Max(0, _lower); _i <= _end; _i++) {
B4XViewWrapper _p = mostCurrent._clvitemlist._getpanel(_i);
// Both bounds are exclusive, so a visited panel exactly at lower or upper is emptied.
if (_i > _lower && _i < _upper) { 
// Views are loaded only into an empty panel, so a filled panel is never loaded twice.
if (_p.getNumberOfViews() == 0) { 
_citemdata _id = (_citemdata) mostCurrent._clvitemlist._getvalue(_i);
_p.LoadLayout("cegInfo",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.getObject()))));
// The label fields are written right after this panel's load, before the next iteration loads
// another panel, so each panel shows its own row.
mostCurrent._lblnev.setText(BA.ObjectToCharSequence(_id.nev));
mostCurrent._lblcim.setText(BA.ObjectToCharSequence(_id.cim));
mostCurrent._lbladoszam.setText(BA.ObjectToCharSequence(_id.adoszam));
// The select button is visible only in picking mode.
mostCurrent._btnkivalaszt._mbase.setVisible(_cegvalaszt);
 };
 }else if (_p.getNumberOfViews() > 0) { 
_p.RemoveAllViews();
 };
}
return "";
}
/**
 * Returns a wrapper so callers can wait for completion. The rows are added within this call,
 * because FilterSearch never waits.
 */
public static Common.ResumableSubWrapper  _filtersearch(String _new) throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null,_new);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(com.nordalor.enyugta.glass.torzsekszallitolista parent,String _new) {
this.parent = parent;
this._new = _new;
}
com.nordalor.enyugta.glass.torzsekszallitolista parent;
String _new;
String _where = "";
SQL.ResultSetWrapper _rs = null;
_citemdata _id = null;
B4XViewWrapper _pnl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
if (true) Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
// The list is cleared before the query, so each call replaces the rows instead of appending.
parent.mostCurrent._clvitemlist._clear();
_where = "";
_rs = new SQL.ResultSetWrapper();
if (true) break;

case 1:
this.state = 4;
// An empty filter leaves _where empty and passes null arguments, which lists every row.
if (_new.length()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_where = "where (nev) Like ?";
 if (true) break;

case 4:
this.state = 5;
// cim joins ten address columns with single spaces; IFNULL turns missing columns into empty
// strings, and TRIM removes the outer spaces. With only orszag set, the nine trailing spaces are
// trimmed off. A filter of ab becomes %ab% and matches nev values containing ab. Results are
// ordered by nev and capped at 2000 rows.
_rs = (SQL.ResultSetWrapper) (AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT \n"+"\t\t\t    id,\n"+"\t\t\t    nev,\n"+"\t\t\t    TRIM(\n"+"\t\t\t        (IFNULL(orszag, '') || ' ' || \n"+"\t\t\t         IFNULL(varos, '') || ' ' || \n"+"\t\t\t         IFNULL(irsz, '') || ' ' || \n"+"\t\t\t         IFNULL(cim, '') || ' ' || \n"+"\t\t\t         IFNULL(koztjelleg, '') || ' ' || \n"+"\t\t\t         IFNULL(hazszam, '') || ' ' || \n"+"\t\t\t         IFNULL(epulet, '') || ' ' || \n"+"\t\t\t         IFNULL(lepcsohaz, '') || ' ' || \n"+"\t\t\t         IFNULL(emelet, '') || ' ' || \n"+"\t\t\t         IFNULL(ajto, ''))\n"+"\t\t\t    ) AS cim,\n"+"\t\t\t    adoszam\n"+"\t\t\tFROM szallitot\n"+"\t\t\t"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_where))+"\t\t\n"+"\t\t\tORDER BY `nev` Asc LIMIT 2000;",
		_new.length()>0 ? new String[]{"%"+_new+"%"} : null)));
if (true) break;

case 5:
this.state = 14;
// Each row is added as an empty panel; its layout is loaded later by
// _clvitemlist_visiblerangechanged.
if (_rs.NextRow()) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_id = new _citemdata();
_id.Initialize();
_id.nev = _rs.GetString("nev");
_id.cim = _rs.GetString("cim");
_id.adoszam = _rs.GetString("adoszam");
_id.id = _rs.GetInt("id");
_pnl = new B4XViewWrapper();
_pnl = mostCurrent._xui.CreatePanel(processBA,"");
if (true) break;

case 8:
this.state = 13;
// Rows are 150 dip tall in picking mode and 80 dip tall otherwise.
if (parent._cegvalaszt) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.mostCurrent._clvitemlist._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)));
 if (true) break;

case 12:
this.state = 13;
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.mostCurrent._clvitemlist._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
 if (true) break;

case 13:
this.state = 5;
parent.mostCurrent._clvitemlist._add(_pnl,(Object)(_id));
 if (true) break;

case 14:
this.state = -1;
// The title is a FontAwesome glyph followed by the row count.
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(parent.mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61788)))).Append(BA.ObjectToCharSequence((" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._clvitemlist._getsize()))+" Cégem"))).PopAll().getObject()));
_rs.Close();
// Shows the scroll view again after _txtsfilter_textchanged hid it, then completes with True.
parent.mostCurrent._clvitemlist._sv.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;};
if (true) break;

            }
        }
    }
}
public static String  _globals() throws Exception{
// Fresh wrappers replace those of any previous instance before _activity_create loads the layout.
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._cs = new anywheresoftware.b4a.objects.CSBuilder();
mostCurrent._clvitemlist = new b4a.example3.customlistview();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._btnkivalaszt = new swiftbutton();
mostCurrent._txtsfilter = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lbladoszam = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcim = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnev = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnujszallito = new swiftbutton();
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _populateinvlist() throws Exception{
ResumableSub_PopulateInvList rsub = new ResumableSub_PopulateInvList(null);
rsub.resume(processBA, null);
}
/**
 * Hides the scroll view, waits for FilterSearch with an empty filter, then shows the view again.
 * parent is null, and only static members are reached through it.
 */
public static class ResumableSub_PopulateInvList extends BA.ResumableSub {
public ResumableSub_PopulateInvList(com.nordalor.enyugta.glass.torzsekszallitolista parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.torzsekszallitolista parent;
boolean _completed = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent.mostCurrent._clvitemlist._sv.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _filtersearch(""));
this.state = 1;
return;
case 1:
this.state = -1;
_completed = (Boolean) result[0];
parent.mostCurrent._clvitemlist._sv.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

            }
        }
    }
}
public static String  _process_globals() throws Exception{
// Process-wide defaults: not in picking mode, _cegid -1, and a List that _activity_create
// initializes.
_cegvalaszt = false;
_cegid = (int) (-1);
_cikkidlist = new List();
return "";
}
public static String  _txtsfilter_textchanged(String _old,String _new) throws Exception{
// Hidden here and shown again at the end of FilterSearch; each text change reruns the query with
// the new text.
mostCurrent._clvitemlist._sv.setVisible(anywheresoftware.b4a.keywords.Common.False);
_filtersearch(_new);
return "";
}
}
