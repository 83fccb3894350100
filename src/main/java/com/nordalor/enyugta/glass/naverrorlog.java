/*
 * Shows log data in a web view as HTML for one receipt, one transaction or one raw log text. Which
 * source is used depends on the static fields _bsz, _caption, _logtext, _transactionid and
 * _transactionindx. _loadpage clears the shared buffer _sb and picks a source: a JSON column from
 * the nyfej and ntakrms tables chosen by the spinner, a QUERY row of the nav table, or _logtext as
 * it is. _showlogtext renders parsed XML through the recursive _showmap, turns the whole buffer
 * into HTML and loads it. The print button writes the buffer to a file and opens filemasolo. The
 * send button uploads the buffer over FTP through a resumable state machine. The Android lifecycle
 * is forwarded to the B4A event system through processBA, and activity_create runs only after the
 * first layout pass.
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
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.webviewsettings.WebViewSettings;

/**
 * An activity bridged to B4A: lifecycle callbacks become hooks and named events on processBA, and
 * the static _xxx methods are the event handlers that those events reach.
 */
public class naverrorlog extends Activity implements B4AActivity{
	/**
	 * The visible instance. onCreate and onResume set it, and onPause clears it unless dontPause
	 * is set. The static handlers reach views through it, so they need a live instance.
	 */
	public static naverrorlog mostCurrent;
	/**
	 * Set to false on each onCreate and to true once WaitForLayout sees a measured layout, so
	 * afterFirstLayout runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. Its value is passed to
	 * _activity_create as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, built once from the application context so that it outlives single
	 * instances. activityBA is rebuilt for each instance.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so an old instance does not linger next to the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * set.
     */
    public static boolean dontPause;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA and sets the device scale for
		// BALayout. Later creations reuse processBA.
		if (processBA == null) {
    		processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.naverrorlog");
    		processBA.loadHtSubs(this.getClass());
    	    float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
    	    BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (naverrorlog).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout unpauses them after activity_create has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Drops the shared reference to the previous instance's BA until afterFirstLayout
        // publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is passed to the starter helper. The 5 ms layout poll is posted here only when the
        // helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width. It stops early if the layout was
	 * already handled or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Pins the layout params to the measured pixel size before any views are loaded into
			// it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters. activityBA is built and published weakly, view ids restart at 0, and the
	 * activity wrapper is created. Process globals and then per-instance globals are initialised,
	 * so that _globals' view wrappers exist before activity_create loads the layout. Resume
	 * follows only if this is still current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.naverrorlog");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.naverrorlog", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (naverrorlog) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may have finished or replaced this instance. In that case the resume
		// step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (naverrorlog) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so that items added during activity_create appear. The call
        // goes through reflection, and any failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	/**
	 * Items are kept in a lazily made list. They become real menu entries only in
	 * onCreateOptionsMenu.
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
            // The action bar home button is enabled only when the program defines a handler for
            // home clicks. Reflection errors are printed and then ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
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
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM. It is applied only to items
				        // flagged addToBar.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased, so a click raises "<name>_click" with the item title
			// as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the action bar home button, routed to activity_actionbarhomeclick.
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
       // The focus event is raised only when a handler exists.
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
		return naverrorlog.class;
	}
	/**
	 * Cached subExists results. They stay null until the first key event and are then looked up
	 * once.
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null result or true counts as consumed. For example, a handler that returns false for
		 * KEYCODE_BACK makes the activity finish, and the key still counts as handled.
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
		// Same caching as for key down. A null result or true from activity_keyup consumes the
		// event.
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
		// Stores the new intent so later getIntent calls see it, not the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skipped before afterFirstLayout has built _activity, and for an instance that is no
        // longer current.
        if (_activity == null || this != mostCurrent)
            return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (naverrorlog) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (naverrorlog) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A non-finishing instance is remembered so that a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // During creation activity_resume comes from afterFirstLayout. Later resumes post it so it
        // runs after onResume returns.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly. It unpauses and raises activity_resume only if that activity is
     * still mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			naverrorlog current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (naverrorlog) Resume **");
		    if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises "globals", which reaches _globals and creates fresh view wrappers for this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // One activity_permissionresult event is raised per permission with (name, granted). A result
    // of 0 is PackageManager.PERMISSION_GRANTED.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}
/**
 * Calls initializeProcessGlobals on the package's main class by reflection. Any failure is
 * rethrown unchecked and aborts creation.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", (Class<?>[]) null).invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
public Common __c = null;
/**
 * Keys whose values _showmap prints enlarged in blue.
 */
public static List _emphkey = null;
/**
 * Receipt key used in the nyfej query. A non-empty value also makes the spinner visible outside
 * transaction mode.
 */
public static String _bsz = "";
public static String _caption = "";
/**
 * Text shown as it is. _loadpage also fills it from the nav row, and _activity_pause clears it
 * when the user closes the screen.
 */
public static String _logtext = "";
public static String _transactionid = "";
/**
 * Operation index within a transaction. 0 makes _showmap show every indexed map.
 */
public static int _transactionindx = 0;
public static classconstants _clconst = null;
/**
 * Per-instance views, recreated by _globals on each creation.
 */
public WebViewWrapper _webview1 = null;
public StringBuilderWrapper _sb = null;
public static B4XViewWrapper.XUI _xui = null;
public static CSBuilder _cs = null;
public swiftbutton _btnprint = null;
public SpinnerWrapper _combobox1 = null;
public PanelWrapper _pnlheader = null;
public ButtonWrapper _btnsendweb = null;
/**
 * Other modules of the program. The shown code uses _starter, _codebase, _filemasolo and _main
 * through these fields.
 */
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
/**
 * Loads and localises the layout, then fills the spinner. In transaction mode it gets two entries
 * and is visible only when there is no _logtext. Otherwise it gets five entries, one per JSON
 * column plus "all", and is visible only when _bsz is set. The title is a glyph plus the caption,
 * or the transaction id, or a fixed label. _sb must be initialised before _loadpage appends to it.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("naverrorlog",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))));
_clconst._initialize(processBA);
if (_transactionid.length()>0) { 
// In transaction mode spinner index 1 makes _showlogtext append the invoice XML from _invxml.
mostCurrent._combobox1.AddAll(mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"NAV felad\u00e1s eredm\u00e9ny","NAV felad\u00e1s eredm\u00e9ny \u00e9s sz\u00e1mla XML"}));
mostCurrent._combobox1.setSelectedIndex((int) (0));
mostCurrent._combobox1.setVisible((_logtext.length()==0));
 }else {
mostCurrent._combobox1.Clear();
// The five positions map in order to kuldjson, kuldjsonr, ellkjson, elljson and "all" in
// _loadpage.
mostCurrent._combobox1.AddAll(mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"\u00d6SSZES\u00cdT\u0150 K\u00dcLDVE","\u00d6SSZES\u00cdT\u0150 V\u00c1LASZ","ELLEN\u0150RZ\u00c9S K\u00c9R\u00c9S","ELLEN\u0150RZ\u00c9S V\u00c1LASZ","EGY\u00dcTT MIND"}));
mostCurrent._combobox1.setSelectedIndex((int) (0));
mostCurrent._combobox1.setVisible((_bsz.length()>0));
 };
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
if (_caption.length()>0) { 
// The caption is uppercased with the app's string locale.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(_caption.toUpperCase(Common.stringLocale))))).PopAll().getObject()));
 }else if (_transactionid.length()>0) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(_transactionid))+" NAV LOG")).PopAll().getObject()));
 }else {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" LOG")).PopAll().getObject()));
 };
mostCurrent._sb.Initialize();
// Rebuilt on every creation, after _process_globals has already set an empty list.
_emphkey = mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"sikeresUzenetek","sikertelenUzenetek","message","validationErrorCode"});
_loadpage();
return "";
}
/**
 * _logtext is cleared only when the user closes the screen. A system pause keeps it, so a
 * recreated screen shows the same text.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
_logtext = "";
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Writes the rendered buffer to naverror.htm in the provider's shared folder, replacing any old
 * copy. It then hands the file to the filemasolo activity. filemasolo's fields must be set before
 * StartActivity.
 */
public static String  _btnprint_click() throws Exception{
myposclass _nopr = null;
String _html = "";
_nopr = new myposclass();
_nopr._initialize(mostCurrent.activityBA,getObject(),"");
mostCurrent._filemasolo._fileoutname /*String*/  = "naverror.htm";
if (File.Exists(mostCurrent._starter._provider._sharedfolder /*String*/ ,mostCurrent._filemasolo._fileoutname /*String*/ )) { 
File.Delete(mostCurrent._starter._provider._sharedfolder /*String*/ ,mostCurrent._filemasolo._fileoutname /*String*/ );
 };
_html = mostCurrent._sb.ToString();
// Each line break is prefixed with _pr_normal_height from the constants class.
_html = _html.replace(Common.CRLF,_clconst._pr_normal_height +Common.CRLF);
File.WriteString(mostCurrent._starter._provider._sharedfolder /*String*/ ,mostCurrent._filemasolo._fileoutname /*String*/ ,_html);
mostCurrent._filemasolo._fileoutdir /*String*/  = mostCurrent._starter._provider._sharedfolder /*String*/ ;
mostCurrent._filemasolo._fileinext /*String*/  = "";
mostCurrent._filemasolo._noprint /*boolean*/  = Common.False;
if (_caption.length()>0) { 
mostCurrent._filemasolo._caption /*String*/  = _caption;
 }else {
mostCurrent._filemasolo._caption /*String*/  = "NAV LOG";
 };
Common.StartActivity(processBA,"filemasolo");
return "";
}
/**
 * Starts the upload state machine. This call returns as soon as the machine first waits for an
 * event.
 */
public static void  _btnsendweb_click() throws Exception{
ResumableSub_btnSendWeb_Click rsub = new ResumableSub_btnSendWeb_Click(null);
rsub.resume(processBA, null);
}
/**
 * Each resume call loops over state until it reaches a WaitFor, then returns. The matching event
 * resumes it with result. The flow is: state 0 sets up FTP, 1 and 3 pick the prefix, 4 writes the
 * file, 5 and 7 upload it, 15 reads the outcome, 8, 10 and 12 show a message box, and 14 closes
 * the connection.
 */
public static class ResumableSub_btnSendWeb_Click extends BA.ResumableSub {
public ResumableSub_btnSendWeb_Click(naverrorlog parent) {
this.parent = parent;
}
naverrorlog parent;
FTPWrapper _ftp = null;
String _serverpath = "";
boolean _success = false;
String _upfname = "";
String _upfelotag = "";
int _r = 0;
Object _sf = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A lista k\u00fcld\u00e9se t\u00e1rhelyre hibakeres\u00e9s c\u00e9lj\u00e1b\u00f3l")),Common.True);
_ftp = new FTPWrapper();
// Passive-mode FTP on port 21 with the root, user and password kept in codebase.
_ftp.Initialize(processBA,"FTP",mostCurrent._codebase._ftproot /*String*/ ,(int) (21),mostCurrent._codebase._ftpuser /*String*/ ,mostCurrent._codebase._ftppassw /*String*/ );
_ftp.setPassiveMode(Common.True);
_upfname = "";
_upfelotag = "NOMAN_";
break;

case 1:
this.state = 4;
// With an empty main tax number the prefix stays "NOMAN_". Otherwise it is the first 8 characters
// plus "_", for example "12345678-2-42" gives "12345678_".
if (mostCurrent._codebase._selceg.focegadoszam.length()>0) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_upfelotag = mostCurrent._codebase._selceg.focegadoszam.substring((int) (0),(int) (8))+"_";
break;

case 4:
this.state = 5;
// The name is prefix, program id, ".LOG.VIEW.", the formatted current time and ".HTM". The buffer
// is written to internal storage under that name.
_upfname = _upfelotag+mostCurrent._main._progid /*String*/ +".LOG.VIEW."+Common.SmartStringFormatter("time",(Object)(DateTime.getNow()))+".HTM";
File.WriteString(File.getDirInternal(),_upfname,mostCurrent._sb.ToString());
break;

case 5:
this.state = 14;
// If the file does not exist, the machine goes straight to closing the connection and shows no
// message.
if (File.Exists(File.getDirInternal(),_upfname)) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
Common.LogImpl("6109248531","K\u00fcld\u00e9s a t\u00e1rhelyre: "+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._ftproot /*String*/ ))+" "+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._ftpenyugtadbuppath /*String*/ ))+" "+Common.SmartStringFormatter("",(Object)(_upfname)),0);
_sf = _ftp.UploadFile(processBA,File.getDirInternal(),_upfname,Common.False,mostCurrent._codebase._ftpenyugtadbuppath /*String*/ +_upfname);
// Waits for ftp_uploadcompleted from this upload. On resume, result[0] is the server path and
// result[1] the success flag.
Common.WaitFor("ftp_uploadcompleted", processBA, this, _sf);
this.state = 15;
return;
case 15:
this.state = 8;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
// The local copy is deleted whether or not the upload succeeded.
File.Delete(File.getDirInternal(),_upfname);
break;

case 8:
this.state = 13;
if (_success) { 
this.state = 10;
}else {
this.state = 12;
}
break;

case 10:
this.state = 13;
Common.WaitFor("msgbox_result", processBA, this, (_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Sikeresen elk\u00fcldve.")),BA.ObjectToCharSequence("INFO"))));
this.state = 16;
return;
case 16:
this.state = 13;
_r = (Integer) result[0];
break;

case 12:
this.state = 13;
Common.WaitFor("msgbox_result", processBA, this, (_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("K\u00fcld\u00e9s sikertelen")),BA.ObjectToCharSequence("INFO"))));
this.state = 17;
return;
case 17:
this.state = 13;
_r = (Integer) result[0];
break;

case 13:
this.state = 14;
break;

case 14:
this.state = -1;
// Every path that ends the machine passes through here, so the FTP connection is closed once.
_ftp.Close();
break;
}
}
}
}
public static String  _btnvissza_click() throws Exception{
// Closes this screen.
mostCurrent._activity.Finish();
return "";
}
public static String  _combobox1_itemclick(int _position,Object _value) throws Exception{
// Rebuilds the page from the new spinner position.
_loadpage();
return "";
}
/**
 * A null value becomes a placeholder. A non-null value that does not start with "{" is
 * decompressed through codebase. A result that starts with "{" is returned pretty-printed by
 * _formatjson, and anything else is returned as it is.
 */
public static String  _formatntakmezo(Object _datas) throws Exception{
String _kuld = "";
_kuld = BA.ObjectToString(_datas);
if (_datas!= null) { 
if (_kuld.startsWith("{")==Common.False) { 
_kuld = mostCurrent._codebase._decompressntak(mostCurrent.activityBA,_kuld);
 };
 }else {
_kuld = "Nincs adat.";
 };
if (_kuld.startsWith("{")) { 
return mostCurrent._codebase._formatjson(mostCurrent.activityBA,_kuld);
 }
return _kuld;
}
/**
 * Reads the first nyfej row for _bsz, joined to its ntakrms row. It appends the processing and
 * document ids as a bold header, then collects the requested column, or all four with headings for
 * "all". The text goes to _showlogtext. With no row a placeholder is shown.
 */
public static String  _getjson(String _fieldname) throws Exception{
SQL.ResultSetWrapper _rs = null;
String _txt = "";
String[] _ntakmezok = null;
String _fld = "";
_rs = new SQL.ResultSetWrapper();
// bsz is passed as a bound parameter instead of being concatenated into the SQL text
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs, mostCurrent._codebase._sql.ExecQuery2(("\n"+"	SELECT f.uuid as fejuuid,\n"+"	case when f.rmsfelduuid is null then \"Nincs bek\u00fcldve\" else f.rmsfelduuid end as rmsfelduuid,\n"+"	f.ellenorzott,f.rmsjson,ntakrms.*\n"+"	FROM nyfej f\n"+"	LEFT JOIN ntakrms ON ntakrms.uuid=f.rmsfelduuid\n"+"	WHERE bsz=?\n"+"	"),new String[]{Common.SmartStringFormatter("",(Object)(_bsz))}));
_txt = "";
if (_rs.NextRow()) { 
try {
mostCurrent._sb.Append(("<b>Relev\u00e1ns feldolgoz\u00e1s azonos\u00edto:<br>"+Common.SmartStringFormatter("",(Object)(_rs.GetString("rmsfelduuid")))+"</b></br>"));
mostCurrent._sb.Append(("<b>Bizonylat Azonos\u00edto:<br>"+Common.SmartStringFormatter("",(Object)(_rs.GetString("fejuuid")))+"</b>"));
mostCurrent._sb.Append(Common.CRLF);
// Asking for a column that GetString cannot read throws. The catch below then replaces the text
// with a "no such field" message and logs the exception.
if (_fieldname.equals("all") == false) { 
_txt = _formatntakmezo((Object)(_rs.GetString(_fieldname)));
 }else {
_ntakmezok = new String[]{"kuldjson","kuldjsonr","ellkjson","elljson"};
_txt = "";
{
final String[] group21 = _ntakmezok;
final int groupLen21 = group21.length
;int index21 = 0;
;
for (; index21 < groupLen21;index21++){
_fld = group21[index21];
// switchObjectToInt returns the index of the matching name. The name list has the same order as
// _ntakmezok, so each column gets its own heading.
switch (BA.switchObjectToInt(_fld,"kuldjson","kuldjsonr","ellkjson","elljson")) {
case 0: {
_txt = _txt+Common.CRLF+"</br><b>\u00d6sszes\u00edt\u0151 k\u00fcld\u00e9s:</b></br>";
 break; }
case 1: {
_txt = _txt+Common.CRLF+"</br><b>\u00d6sszes\u00edt\u0151 v\u00e1lasz:</b></br>";
 break; }
case 2: {
_txt = _txt+Common.CRLF+"</br><b>Ellen\u0151rz\u00e9s k\u00e9r\u00e9s:</b></br>";
 break; }
case 3: {
_txt = _txt+Common.CRLF+"</br><b>Ellen\u0151rz\u00e9s v\u00e1lasz:</b></br>";
 break; }
}
;
_txt = _txt+Common.CRLF+_formatntakmezo((Object)(_rs.GetString(_fld)));
 }
};
 };
 } 
       catch (Exception e35) {
			processBA.setLastException(e35);
Common.LogImpl("6109510691",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
_txt = "Nincs ilyen mez\u0151: "+_fieldname;
 };
 }else {
_txt = "Nincs adat.";
 };
_rs.Close();
_showlogtext(_txt);
return "";
}
/**
 * Creates new, uninitialised wrappers. LoadLayout in _activity_create binds them to the layout's
 * views.
 */
public static String  _globals() throws Exception{
mostCurrent._webview1 = new WebViewWrapper();
mostCurrent._sb = new StringBuilderWrapper();
mostCurrent._btnprint = new swiftbutton();
mostCurrent._combobox1 = new SpinnerWrapper();
mostCurrent._pnlheader = new PanelWrapper();
mostCurrent._btnsendweb = new ButtonWrapper();
return "";
}
/**
 * Finds the newest INVOICE row for the transaction with the current index or index 0, then its
 * ManageInvoiceRequest entry in navlog by reqid. It renders the invoice whose operation index
 * equals _transactionindx into _sb and returns that invoice's raw XML as escaped text. If several
 * operations match, the last one wins. With no match it returns an empty string.
 */
public static String  _invxml() throws Exception{
ByteConverter _conv = null;
SQL.ResultSetWrapper _rs = null;
Map _invoicerequest = null;
BA.IterableList _operations = null;
int _i = 0;
Map _operation = null;
int _j = 0;
BA.IterableList _invoiceoperation = null;
Map _invoiceo = null;
String _rv = "";
SQL.ResultSetWrapper _rs2 = null;
xml2map _xml = null;
_conv = new ByteConverter();
_rs = new SQL.ResultSetWrapper();
// transactionid is passed as a bound parameter instead of being concatenated into the SQL text
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs, mostCurrent._codebase._sql.ExecQuery2(("\n"+"			SELECT * \n"+"			FROM nav \n"+"			WHERE rowtyp='INVOICE' and transactionid = ? \n"+"			and (transactionindx="+Common.SmartStringFormatter("",(Object)(_transactionindx))+" or transactionindx=0)\n"+"			ORDER BY umdate desc	\n"+"			"),new String[]{Common.SmartStringFormatter("",(Object)(_transactionid))}));
if (_rs.NextRow()) { 
_rs2 = new SQL.ResultSetWrapper();
_rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs2, mostCurrent._codebase._sql.ExecQuery2(("\n"+"			SELECT * \n"+"			FROM navlog \n"+"			WHERE description='ManageInvoiceRequest' and reqid = ? \n"+"			"),new String[]{Common.SmartStringFormatter("",(Object)(_rs.GetString("reqid")))}));
if (_rs2.NextRow()) { 
_xml = new xml2map();
_xml._initialize(processBA);
_invoicerequest = _xml._parse(_rs2.GetString("xml"));
_invoicerequest = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_invoicerequest.Get((Object)("ManageInvoiceRequest"))));
_operations = mostCurrent._codebase._getelements(mostCurrent.activityBA,_invoicerequest,"invoiceOperations");
{
final int limit16 = (int) (_operations.getSize());
for (_i = 0; _i < limit16; _i++) {
_operation = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_operations.Get(_i)));
_invoiceoperation = mostCurrent._codebase._getelements(mostCurrent.activityBA,_operation,"invoiceOperation");
{
final int limit18 = (int) (_invoiceoperation.getSize());
for (_j = 0; _j < limit18; _j++) {
_invoiceo = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_invoiceoperation.Get(_j)));
if ((int) (BA.ObjectToNumber(_invoiceo.Get((Object)("index"))))==_transactionindx) { 
// invoiceData is Base64 and is decoded as UTF-8 text before parsing.
_rv = _conv.StringFromBytes(new StringUtils().DecodeBase64(BA.ObjectToString(_invoiceo.Get((Object)("invoiceData")))),"UTF8");
_xml = new xml2map();
_xml._initialize(processBA);
_showmap(_xml._parse(_rv),(int) (0));
mostCurrent._sb.Append("<br>").Append("<br>");
// Escapes angle brackets and turns newlines into <br>, so the XML shows as text. For example
// "<a>1</a>" becomes "&lt;a&gt;1&lt;/a&gt;".
_rv = "<br><h1>NAV felad\u00e1s eredeti XML</h1><br>"+_rv.replace("<","&lt;").replace(">","&gt;").replace("\n","<br>");
 };
 }
};
 }
};
 }else {
_rv = "Ehhez a sz\u00e1ml\u00e1hoz nincs navlog bejegyz\u00e9s.<br>";
 };
_rs2.Close();
 }else {
_rv = "Ehhez a sz\u00e1ml\u00e1hoz nincs nav bejegyz\u00e9s.<br>";
 };
_rs.Close();
return _rv;
}
/**
 * Clears _sb and writes a heading with the version. The source is chosen in this order: _logtext,
 * then the transaction id, then the spinner position. A spinner position outside 0 to 4 adds
 * nothing more.
 */
public static String  _loadpage() throws Exception{
xml2map _xml = null;
SQL.ResultSetWrapper _rs = null;
SQL.ResultSetWrapper _rs2 = null;
mostCurrent._sb.Remove((int) (0),mostCurrent._sb.getLength());
mostCurrent._sb.Append("<h1>NAPL\u00d3 MEGTEKINT\u00c9SE</h1><br>");
mostCurrent._sb.Append("Prog.ver.: "+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionName()))+"."+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionCode()))+"<br>");
_xml = new xml2map();
_xml._initialize(processBA);
if (_logtext.length()>0) { 
if (_transactionid.length()>0) { 
mostCurrent._sb.Append("<h1>NAV KOMMUNIK\u00c1CI\u00d3 EREDM\u00c9NYE</h1><br><h2>trnid: "+Common.SmartStringFormatter("",(Object)(_transactionid))+"<br>indx: "+Common.SmartStringFormatter("",(Object)(_transactionindx))+"</h2><br>");
 };
_showlogtext(_logtext);
 }else if (_transactionid.length()>0) { 
_rs = new SQL.ResultSetWrapper();
// transactionid is passed as a bound parameter instead of being concatenated into the SQL text
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs, mostCurrent._codebase._sql.ExecQuery2(("\n"+"			SELECT * \n"+"			FROM nav \n"+"			WHERE rowtyp=\"QUERY\" and transactionid = ? \n"+"			and (transactionindx="+Common.SmartStringFormatter("",(Object)(_transactionindx))+" or transactionindx=1)\n"+"			ORDER BY umdate desc	\n"+"			"),new String[]{Common.SmartStringFormatter("",(Object)(_transactionid))}));
if (_rs.NextRow()) { 
mostCurrent._sb.Append("NAV FELAD\u00c1S EREDM\u00c9NYE<br><h2>trnid: "+Common.SmartStringFormatter("",(Object)(_transactionid))+"<br>indx: "+Common.SmartStringFormatter("",(Object)(_transactionindx))+"</h2><br>");
mostCurrent._sb.Append("Prog.ver.: "+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionName()))+"."+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionCode()))+"<br>");
_rs2 = new SQL.ResultSetWrapper();
// Lists the invoices of this transaction from the szfej table, read through the second database
// handle.
_rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs2, mostCurrent._codebase._sql1.ExecQuery2(("\n"+"				SELECT * FROM szfej WHERE transactionid=?\n"+"				"),new String[]{Common.SmartStringFormatter("",(Object)(_transactionid))}));
mostCurrent._sb.Append("Ebben a felad\u00e1sban szerepl\u0151 sz\u00e1ml\u00e1k:<br>");
while (_rs2.NextRow()) {
mostCurrent._sb.Append(Common.SmartStringFormatter("",(Object)(_rs2.GetString("bsz")))+" index: "+Common.SmartStringFormatter("",(Object)(_rs2.GetString("requestidindx")))+"<br>");
 }
;
mostCurrent._sb.Append("<br>");
// The row's XML is stored in _logtext. Later reloads, such as a spinner change, then take the
// _logtext branch and skip this query.
_logtext = _rs.GetString("xml");
_rs2.Close();
_showlogtext(_logtext);
 };
_rs.Close();
 }else if (mostCurrent._combobox1.getSelectedIndex()==0) { 
_getjson("kuldjson");
 }else if (mostCurrent._combobox1.getSelectedIndex()==1) { 
_getjson("kuldjsonr");
 }else if (mostCurrent._combobox1.getSelectedIndex()==2) { 
_getjson("ellkjson");
 }else if (mostCurrent._combobox1.getSelectedIndex()==3) { 
_getjson("elljson");
 }else if (mostCurrent._combobox1.getSelectedIndex()==4) { 
_getjson("all");
 };
return "";
}
/**
 * Resets the screen's inputs to empty and creates the shared helper objects.
 */
public static String  _process_globals() throws Exception{
_bsz = "";
_caption = "";
_logtext = "";
_transactionid = "";
_transactionindx = 0;
_xui = new B4XViewWrapper.XUI();
_cs = new CSBuilder();
_emphkey = new List();
_clconst = new classconstants();
return "";
}
/**
 * Text that starts with "{" after trimming is appended as it is. Text containing an XML
 * declaration is parsed and rendered as a tree. In transaction mode with spinner index 1 the
 * invoice XML is added. Other text, or any parse failure, is appended raw.
 */
public static String  _showlogtext(String _st) throws Exception{
String _html = "";
xml2map _xml = null;
try {
if (_st.length()>0 && _st.trim().startsWith("{")) { 
mostCurrent._sb.Append(_st);
 }else if(_st.length()>0 && _st.contains("<?xml")) { 
_xml = new xml2map();
_xml._initialize(processBA);
_showmap(_xml._parse(_st),(int) (0));
if (mostCurrent._combobox1.getSelectedIndex()==1 && _transactionid.length()>0) { 
mostCurrent._sb.Append("<br><h1>").Append("NAV felad\u00e1s sz\u00e1mla XML").Append("</h1><br>");
mostCurrent._sb.Append(_invxml());
 };
 }else {
mostCurrent._sb.Append(_st);
 };
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
mostCurrent._sb.Append(_st);
 };
// The whole buffer, including earlier headers, is converted. Line breaks become <br> and spaces
// become &nbsp; before loading, except the space inside each generated span tag.
_html = mostCurrent._sb.ToString().replace(Common.CRLF,"<br>").replace(BA.ObjectToString(Character.valueOf(Common.Chr((int) (13))))+BA.ObjectToString(Character.valueOf(Common.Chr((int) (10)))),"<br>").replace(" ","&nbsp;").replace("<span&nbsp;","<span ");
// Enables the wide viewport, so the page width follows the viewport meta tag or a wide default.
WebViewSettings.setUseWideViewPort(mostCurrent._webview1.getObject(),true);
mostCurrent._webview1.LoadHtml(_html);
return "";
}
/**
 * Writes one line per entry, indented by _beh non-breaking spaces through _padr. Nested maps and
 * lists are wrapped in --->key and <---key markers and recursed with an indent 3 deeper. Scalars
 * print as key = value inside a span.
 */
public static String  _showmap(Map _mp,int _beh) throws Exception{
Map _m = null;
int _i = 0;
List _lm = null;
Map _m2 = null;
int _j = 0;
String _st = "";
{
final int limit2 = (int) (_mp.getSize()-1);
for (_i = 0; _i <= limit2; _i++) {
if (_mp.GetValueAt(_i) instanceof java.util.Map) { 
// Nested maps under the key "software" are left out of the output.
if ((_mp.GetKeyAt(_i)).equals((Object)("software"))) { 
 continue;};
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_mp.GetValueAt(_i)));
// A nested map whose first key is "index" is shown only when _transactionindx is 0 or equals that
// index. For example, with _transactionindx 1 a map starting with index 2 is skipped.
if (_transactionindx==0 || (_m.GetKeyAt((int) (0))).equals((Object)("index")) == false || _transactionindx==(double)(BA.ObjectToNumber(_m.GetValueAt((int) (0))))) { 
mostCurrent._sb.Append(mostCurrent._codebase._padr(mostCurrent.activityBA,"","&nbsp;",_beh)).Append("--->"+BA.ObjectToString(_mp.GetKeyAt(_i))+"<br>");
_showmap((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_mp.GetValueAt(_i))),(int) (_beh+3));
mostCurrent._sb.Append(mostCurrent._codebase._padr(mostCurrent.activityBA,"","&nbsp;",_beh)).Append("<---"+BA.ObjectToString(_mp.GetKeyAt(_i))+"<br>");
 };
 }else if(_mp.GetValueAt(_i) instanceof java.util.List) { 
// A list is copied into a map keyed by position 0 to n-1, so the same recursion prints its
// elements.
_lm = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mp.GetValueAt(_i)));
_m2 = new Map();
_m2.Initialize();
{
final int limit16 = (int) (_lm.getSize()-1);
for (_j = 0; _j <= limit16; _j++) {
_m2.Put((Object)(_j),_lm.Get(_j));
 }
};
// The extra padded spaces become &nbsp; when _showlogtext converts the buffer.
mostCurrent._sb.Append(mostCurrent._codebase._padr(mostCurrent.activityBA,"","&nbsp;",_beh)).Append(mostCurrent._codebase._padr(mostCurrent.activityBA," "," ",_beh)).Append("--->"+BA.ObjectToString(_mp.GetKeyAt(_i))+"<br>");
_showmap(_m2,(int) (_beh+3));
mostCurrent._sb.Append(mostCurrent._codebase._padr(mostCurrent.activityBA,"","&nbsp;",_beh)).Append("<---"+BA.ObjectToString(_mp.GetKeyAt(_i))+"<br>");
 }else {
_st = "";
// Keys found in _emphkey get the enlarged blue style inside the span.
if (_emphkey.IndexOf(_mp.GetKeyAt(_i))>-1) { 
_st = "style=\"font-size:21px;color:blue\"";
 };
mostCurrent._sb.Append(mostCurrent._codebase._padr(mostCurrent.activityBA,"","&nbsp;",_beh)).Append(BA.ObjectToString(_mp.GetKeyAt(_i))+" = <span "+Common.SmartStringFormatter("",(Object)(_st))+">"+Common.SmartStringFormatter("",_mp.GetValueAt(_i))+"</span><br>");
 };
 }
};
return "";
}
public static String  _webview1_pagefinished(String _url) throws Exception{
return "";
}
public static void  _complete(int _msgboxresult) throws Exception{
}
/**
 * The upload outcome is read inside ResumableSub_btnSendWeb_Click, which waits on this event.
 */
public static void  _ftp_uploadcompleted(String _servername,boolean _success) throws Exception{
}
}
