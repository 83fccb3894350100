/*
 * Builds an Android screen that assembles an invoice from the items in _slist, a chosen customer,
 * three dates and a payment choice, then checks, stores and sends it. The Activity lifecycle
 * methods at the top pass each Android callback to the process-wide BA object. BA then raises the
 * named event subs lower down, such as activity_create and activity_resume. Most state sits in
 * static fields, and the static subs reach views through mostCurrent, so they need an instance to
 * be current. Customer, item and payment selection happen on other screens; on return,
 * _activity_resume reads what those screens left in their public fields and refreshes the totals.
 * Subs that wait on dialogs are state-machine classes whose resume method jumps to a numbered
 * case, returns at each WaitFor and continues when the awaited result arrives.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements the B4AActivity contract so the BA runtime can register menu items and route
 * lifecycle and key events to the event subs declared in this class.
 */
public class szamlamain extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. It is set in onCreate and onResume, and cleared in onPause
	 * unless dontPause is set. The static subs below reach every view through it.
	 */
	public static szamlamain mostCurrent;
	/**
	 * Becomes true only when WaitForLayout sees a measured layout of non-zero width. onCreate
	 * resets it, so each new instance waits again before creation runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first afterFirstLayout run, which passes it to activity_create as the
	 * first-time flag. Because it is static, later instances in the same process see false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and kept for later instances. It dispatches
	 * events to the subs and holds the paused flag.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it,
     * so two copies of this screen do not stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the screen marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public Common __c = null;
public swiftbutton _btnpartner = null;
public swiftbutton _btnszamlaz = null;
public swiftbutton _btnment = null;
public swiftbutton _btnvissza = null;
public B4XViewWrapper _label2 = null;
public B4XViewWrapper _lbloafa = null;
public B4XViewWrapper _lblobrutto = null;
public B4XViewWrapper _lblfizdat = null;
public B4XViewWrapper _lblkeltdat = null;
public B4XViewWrapper _lblonetto = null;
public B4XViewWrapper _lblpartner = null;
public B4XViewWrapper _lblteljdat = null;
public B4XViewWrapper _mainpanel = null;
public b4xdatetemplate _datetemplate = null;
public b4xdialog _dialog = null;
public B4XViewWrapper.XUI _xui = null;
/**
 * Issue date in epoch milliseconds. It is static, so it survives layout reloads. Zero means unset,
 * and btnMent refuses to save while any of the three dates is zero.
 */
public static long _keltdat = 0L;
/**
 * Performance date, with the same units and the same zero rule as _keltdat.
 */
public static long _teljdat = 0L;
/**
 * Payment due date. _fizdatfriss recomputes it for payment index 2, and _cmbfizmod_itemclick
 * resets it to _keltdat for indexes 0 and 1.
 */
public static long _fizdat = 0L;
/**
 * Totals recomputed from _slist by _szlaosszfriss. _abrutto is also the amount passed to the
 * payment screen and the amount added to the transfer record when saving.
 */
public static double _anetto = 0;
public static double _abrutto = 0;
public static double _aafa = 0;
public CSBuilder _cs = null;
/**
 * Gross limit checked by _szlaosszfriss. _cmbfizmod_itemclick sets it to 1500000 for indexes 0 and
 * 1, and to 99999999 for index 2.
 */
public static long _maxszlabrutto = 0L;
public LabelWrapper _lblpartnercim = null;
public EditTextWrapper _edtmegjegyzes = null;
public SpinnerWrapper _cmbfizmod = null;
/**
 * True while the main layout is loaded, false once lblKeltdat_Click has loaded the date panel.
 * _btnvissza_click restores the main layout when it is false and finishes the screen when it is
 * true.
 */
public static boolean _foablak = false;
public PanelWrapper _pnlhead = null;
/**
 * Index of the chosen entry in _cmbfizmod, in the item order set by _cmbinit. Index 2, the third
 * item, is the case that needs a bank account, extended due days and the higher limit.
 */
public static int _fizmodindex = 0;
/**
 * Number of an order to copy into the invoice. When it is non-empty, _rendmod loads that order and
 * the save flow deletes it once the invoice is stored.
 */
public static String _rendbsz = "";
/**
 * A value of -1 makes the next activity_resume run _rendmod once, after which it is set to 0 so
 * later resumes keep the user's edits.
 */
public static int _rendbetolt = 0;
public static String _padoszam = "";
/**
 * Customer id whose payment defaults were applied last. activity_resume re-applies the defaults
 * only when the selected customer differs, so a manual payment choice survives a return from
 * another screen.
 */
public static int _opid = 0;
/**
 * Number of the last stored invoice. It is cleared at the start of each save attempt and set only
 * after a successful commit.
 */
public static String _utolsobsz = "";
public static double _szlakedvsz = 0;
public ScrollViewWrapper _scrollview1 = null;
public PanelWrapper _pnldatumok = null;
public PanelWrapper _pnlfooter = null;
/**
 * Default note text, put into _edtmegjegyzes when no order is loaded.
 */
public static String _szmegj = "";
/**
 * Set just before the payment screen starts. activity_resume uses it to recognise the return from
 * that screen and then save the invoice.
 */
public static boolean _fizetesthivott = false;
public classbizprint _clbp = null;
/**
 * Read from company data, where "I" means true. When true, a fixed sentence is appended once to
 * the note, and the header row stores "I".
 */
public static boolean _penzforgelszam = false;
/**
 * Invoice items as main._sitemdata records. The list is created in _process_globals and only
 * initialized, never cleared, in activity_create, so items picked on other screens survive when
 * this screen is rebuilt.
 */
public static List _slist;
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
public rmsnapzaras _rmsnapzaras = null;
public svchatter _svchatter = null;
public svcmqtt _svcmqtt = null;
public svcrepoharrest _svcrepoharrest = null;
public svcrest _svcrest = null;
public szamlalista _szamlalista = null;
public szamlalistaszuressel _szamlalistaszuressel = null;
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
	 public void addMenuItem(B4AMenuItem item) {
		 // Created on first use. onCreateOptionsMenu returns false while the list is still null,
		 // so no menu appears.
		 if (menuItems == null)
			 menuItems = new ArrayList<B4AMenuItem>();
		 menuItems.add(item);
	 }
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that WaitForLayout and the static subs see this instance.
        mostCurrent = this;
		// Only the first instance in the process builds processBA and records the display density.
		// Later instances finish a leftover paused instance instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.szamlamain");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (szamlamain).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout has run the creation subs and clears the
        // flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the link to the previous instance's BA until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// View sizes are needed before the layout files load, so creation moves to WaitForLayout.
		// It is posted after 5 ms only when startFromActivity returns true.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout is not measured yet, so the runnable re-posts itself
			// every 5 ms until it is.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout parameters to the measured size before any layout file is loaded
			// into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Another instance may have become current during the wait for layout. Only the current
        // instance builds its BA and runs creation.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.szamlamain");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter before this instance loads its layouts.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.szamlamain", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run first, then this instance's globals, then activity_create.
        // activity_create uses the view wrappers that _globals allocates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (szamlamain) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another screen or finish this one, changing mostCurrent. In
		// that case the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (szamlamain) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 and is called through reflection, so the menu
        // is rebuilt for this instance.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action-bar home button only when an activity_actionbarhomeclick sub
            // exists. onOptionsItemSelected turns the home item into that event.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // Passing 1 to setShowAsAction is the "if room" action-bar placement. It is applied
            // only to items flagged addToBar.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				    	android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul to match the sub name. A click raises the
			// event name plus "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return szamlamain.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// The result of the subExists lookup is cached on first use.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// From API 18, the back key is consumed at once and handled on the next message-loop turn.
		// Other keys are handled inline and fall back to the default handling when the sub returns
		// false.
		if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
            		android.os.Build.VERSION.SDK_INT >= 18) {
            	HandleKeyDelayed hk = new HandleKeyDelayed();
            	hk.kc = keyCode;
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
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. A false result for the back key finishes the
            // screen here, because the posted back event was already consumed.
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
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// Same rule as activity_keypress: null or true consumes the key-up event.
			if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the newest intent so later getIntent calls return it instead of the one that
		// started the screen.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when pause arrives before afterFirstLayout has run, so there is
        // nothing to pause yet.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (szamlamain) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else {
            BA.LogInfo("** Activity (szamlamain) Pause event (activity is not paused). **");
        }
        // activity_pause receives whether the screen is finishing, and the event subs use it as
        // the UserClosed argument.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A screen that pauses without finishing is remembered, so the next onCreate can finish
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
        	// Posted rather than raised inline, so activity_resume runs after onResume has
        	// returned.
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
			// Does nothing if another instance has taken over or the screen paused before the post
			// ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (szamlamain) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// BA receives the full result. The hook gets only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the second event
            // argument is true for a granted permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public static void initializeProcessGlobals() {
             try {
                // Loads the package's main class by name and runs its initializeProcessGlobals.
                // Any failure is rethrown unchecked and stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

/**
 * Starts the resumable creation sub. resume runs until the first WaitFor and returns; it continues
 * when the awaited message box closes.
 */
public static void _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Each case sets the next state and breaks back into the switch loop. A waiting case sets a resume
 * state, returns, and later continues there with the event result in result[0]. Fields hold values
 * across waits, and state -1 ends the sub.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(com.nordalor.enyugta.glass.szamlamain parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
com.nordalor.enyugta.glass.szamlamain parent;
boolean _firsttime;
int _result = 0;
int _num = 0;
String _ext = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
// Loads the main layout, then builds the title from an icon-font glyph, fixed text and the
// selected company's name.
mostCurrent._activity.LoadLayout("szamlamain",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(0xf15c))).Append(BA.ObjectToCharSequence(" SZÁMLA KÉSZÍTÉS")).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence(mostCurrent._codebase._selceg.focegnev)).PopAll().getObject()));
// The inner scroll panel is sized to _mainpanel's height plus 100 dip before the inner layout
// loads into it.
mostCurrent._scrollview1.getPanel().setHeight((int) (mostCurrent._mainpanel.getHeight()+Common.DipToCurrent((int) (100))));
mostCurrent._scrollview1.getPanel().LoadLayout("szamlamain0",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
mostCurrent._datetemplate._setdate(DateTime.getNow());
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
// Clears the customer selection. While _partnerid is -1, activity_resume skips the customer lookup
// and the save button stays hidden.
mostCurrent._torzsekpartnerlista._szamlabol = false;
mostCurrent._torzsekpartnerlista._partnerid = (int) (-1);
if (true) break;

case 1:
this.state = 4;
// An already initialized item list is kept, so items survive a rebuild of the screen.
if (!_slist.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_slist.Initialize();
if (true) break;

case 4:
this.state = 5;
// All three dates start at the current time. activity_resume may move _fizdat later when transfer
// payment is chosen.
_keltdat = DateTime.getNow();
_teljdat = DateTime.getNow();
_fizdat = DateTime.getNow();
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(_szmegj));
mostCurrent._btnment._mbase.setVisible(false);
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+Common.SmartStringFormatter("date",(Object)(mostCurrent._datetemplate._getdate()))));
_utolsobsz = "";
// Both the company flag lookup and the payment list fill happen before the date checks that may
// pause for a message box.
_penzforgelszam = (mostCurrent._codebase._getcegadat(mostCurrent.activityBA,"penzforgelszam")).equals("I");
_cmbinit();
if (true) break;

case 5:
this.state = 8;
// When a stored invoice is dated after the device clock, creation shows a warning and waits for it
// to close, then continues.
if (mostCurrent._codebase._lastszladat(mostCurrent.activityBA)>DateTime.getNow()) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
Common.WaitFor("msgbox_result", processBA, this, (Object)(B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az eszköz dátuma nem jó, állítsa be!")),BA.ObjectToCharSequence("INFO"))));
this.state = 27;
return;
case 27:
this.state = 8;
if (true) break;

case 8:
this.state = 9;
// The count of unsent invoices comes back as text and is parsed through double, so "3" gives 3.
_num = (int)(Double.parseDouble(mostCurrent._codebase._invnotsent(mostCurrent.activityBA)));
_ext = "";
if (true) break;

case 9:
this.state = 12;
if (!mostCurrent._codebase._selceg.NAVRegOk) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_ext = "\n"+mostCurrent._starter._loc._localize("Nincs beállítva a NAV regisztrációs adat, nem lesz számlaküldés!");
if (true) break;

case 12:
this.state = 19;
// One box shows both notes. With 3 unsent invoices and no registration, _ext becomes the count
// sentence followed by the registration line. With 0 unsent, only the registration line shows.
if (_num>0 || _ext.length()>0) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
if (true) break;

case 15:
this.state = 18;
if (_num>0) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
_ext = Common.SmartStringFormatter("",(Object)(_num))+" számla még nincs elküldve a NAV-nak. "+Common.SmartStringFormatter("",(Object)(_ext));
if (true) break;

case 18:
this.state = 19;
Common.MsgboxAsync(BA.ObjectToCharSequence(_ext),BA.ObjectToCharSequence("INFO"),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 28;
return;
case 28:
this.state = 19;
_result = (Integer) result[0];
if (true) break;

case 19:
this.state = 22;
// The payment split map on fizetesmod is emptied for each new invoice, so earlier splits do not
// turn into szfejfiz rows of this one.
if (!mostCurrent._fizetesmod._fmodmap.IsInitialized()) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
mostCurrent._fizetesmod._fmodmap.Initialize();
if (true) break;

case 22:
this.state = 23;
mostCurrent._fizetesmod._fmodmap.Clear();
// Resetting _opid to -1 makes activity_resume apply the customer's payment defaults again.
_opid = (int) (-1);
_maxszlabrutto = (long) (1500000);
if (true) break;

case 23:
this.state = 26;
if (mostCurrent._codebase._selceg.demo) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
Common.WaitFor("msgbox_result", processBA, this, (Object)(B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DEMÓ mód. Ezt a számlát ne adja oda ügyfélnek!")),BA.ObjectToCharSequence("INFO"))));
this.state = 29;
return;
case 29:
this.state = 26;
if (true) break;

case 26:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Only a user close clears the payment flag and the tax number. A pause to open another screen
 * keeps them, so the return can be recognised.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
_fizetesthivott = false;
_padoszam = "";
 };
return "";
}
/**
 * Runs after creation and after each return from another screen. It handles a pending payment save
 * first, then the one-time order load, then the customer lookup, and finally the item count and
 * totals.
 */
public static String  _activity_resume() throws Exception{
if (_fizetesthivott) { 
// a fizetési mód választásból visszatérve a kiválasztott mód szerint állítja a listát és ment
if (mostCurrent._fizetesmod._result && mostCurrent._fizetesmod._fmodmap.getSize()>0) { 
// Walks every payment key. Keys other than the two listed leave the selection alone; when both
// listed keys are present, the later one decides the index.
final int limit4 = mostCurrent._fizetesmod._fmodmap.getSize()-1;
for (int n = 0 ; n <= limit4; n++) {
switch (BA.switchObjectToInt(mostCurrent._fizetesmod._fmodmap.GetKeyAt(n),"KESZPENZHUF","BANKKARTYA")) {
case 0: {
mostCurrent._cmbfizmod.setSelectedIndex((int) (0));
 break; }
case 1: {
mostCurrent._cmbfizmod.setSelectedIndex((int) (1));
 break; }
}
 }
// Starts the save flow, which finishes the screen on success.
_szamlament_es_nyomtat_es_finish();
 };
 };
if (_rendbetolt==-1) { 
_rendmod();
_rendbetolt = (int) (0);
 };
if (mostCurrent._torzsekpartnerlista._partnerid>-1) { 
// Builds one address string by joining the address columns with single spaces, with nulls as
// empty. The customer id is written into the query text.
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT   \n\t\t\tnev,coalesce(atutnapok,0) as atutnapok,szummaszla,szummadatum,\t\t\t\n\t\t\t(coalesce(orszag,'') || \" \" || coalesce(varos,'') || \" \" || \n\t\t\tcoalesce(irsz,'') || \" \" || coalesce(cim,'') || \" \" || \n\t\t\tcoalesce(koztjelleg,'') || \" \" || coalesce(hazszam,'') || \" \" || \n\t\t\tcoalesce(epulet,'') || \" \" || coalesce(lepcsohaz,'') || \" \" || \n\t\t\tcoalesce(emelet,'') || \" \" || coalesce(ajto,'')) AS  adat,\n\t\t\tadoszam\n\t\t\tFROM vevot \n\t\t\tWHERE id = '"+Common.SmartStringFormatter("",(Object)(mostCurrent._torzsekpartnerlista._partnerid))+"'\t"));
if (_rs.NextRow()) { 
mostCurrent._lblpartnercim.setText(BA.ObjectToCharSequence(_rs.GetString("adat")));
mostCurrent._lblpartner.setText(BA.ObjectToCharSequence(_rs.GetString("nev")));
_padoszam = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("adoszam"));
// Keeps only the first 8 characters, so "12345678-2-41" becomes "12345678".
if (_padoszam.length()>8) { 
_padoszam = _padoszam.substring((int) (0),(int) (8));};
if (_opid!=mostCurrent._torzsekpartnerlista._partnerid) { 
// Monthly invoice limit from the extra settings. A value of 0 or less turns the rule off.
int _maxsumszla = (int) (BA.ObjectToNumber(mostCurrent._codebase._getextrasettings(mostCurrent.activityBA,"szummaszlamax","N")));
// ha a partner e havi számláinak száma meghaladja a beállított maximumot, átutalásra vált
if (Common.IsNumber(BA.NumberToString(_rs.GetInt("szummaszla")))) { 
if (mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("szummadatum")).length()>0) { 
// Compares the first seven characters of the stored date with today's formatted date. If they
// match and the stored count exceeds the limit, payment switches to index 2: with limit 5, a count
// of 6 switches and a count of 5 does not.
if ((_rs.GetString("szummadatum").substring((int) (0),(int) (7))).equals(DateTime.Date(DateTime.getNow()).substring((int) (0),(int) (7))) && _rs.GetInt("szummaszla")>_maxsumszla && _maxsumszla>0) { 
mostCurrent._cmbfizmod.setSelectedIndex((int) (2));
_cmbfizmod_itemclick((int) (2),(Object)("Átutalás"));
 };
 };
 };
// This test runs after the monthly rule, so its outcome sets the final index. It picks index 2 for
// positive transfer days, or index 0 when no order is loaded. With an order loaded and no transfer
// days, the order's payment choice stays.
if (Common.IsNumber(BA.NumberToString(_rs.GetInt("atutnapok"))) && _rs.GetInt("atutnapok")>0) { 
mostCurrent._cmbfizmod.setSelectedIndex((int) (2));
_cmbfizmod_itemclick((int) (2),(Object)("Átutalás"));
 }else if(_rendbsz.length()==0) { 
mostCurrent._cmbfizmod.setSelectedIndex((int) (0));
_cmbfizmod_itemclick((int) (0),(Object)("Készpénz"));
 };
// Recomputes the due date for the payment index just applied, then records the customer so this
// block does not repeat on the next resume.
_fizdatfriss();
_opid = mostCurrent._torzsekpartnerlista._partnerid;
 };
 };
_rs.Close();
 };
// Item count and totals are refreshed on every resume, since other screens may have changed
// _slist.
mostCurrent._label2.setText(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(_slist.getSize()))+" termék kiválasztva."));
_szlaosszfriss();
return "";
}
/**
 * Indexes 0 and 1 pass whatever the query returns. Index 2 passes only when the supplier row has a
 * non-empty bank account.
 */
public static boolean  _bankell() throws Exception{
String _banksz = mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\t\tSELECT coalesce(bankszamla,'')\n\t\t\tFROM szallitot \n\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n\t\t\t");
return (_fizmodindex<2 || _banksz.length()>0);
}
public static void  _btnment_click() throws Exception{
ResumableSub_btnMent_Click rsub = new ResumableSub_btnMent_Click(null);
rsub.resume(processBA, null);
}
/**
 * Runs the checks in a fixed order and stops at the first failure with one message. Only when
 * every check passes does it ask for confirmation.
 */
public static class ResumableSub_btnMent_Click extends BA.ResumableSub {
public ResumableSub_btnMent_Click(com.nordalor.enyugta.glass.szamlamain parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.szamlamain parent;
int _result = 0;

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
this.state = 30;
if (mostCurrent._codebase._lastszladat(mostCurrent.activityBA)>DateTime.getNow()) { 
this.state = 3;
}else if (_keltdat==0 || _teljdat==0 || _fizdat==0) { 
this.state = 5;
}else if(_slist.getSize()==0) { 
this.state = 7;
}else if(mostCurrent._torzsekpartnerlista._partnerid<0) { 
this.state = 9;
}else if(Common.Not(_bankell())) { 
this.state = 11;
}else if(!_szdatell()) { 
this.state = 13;
}else if(_anetto<0) { 
// A negative net total blocks saving, while zero passes.
this.state = 15;
}else if(mostCurrent._codebase._getszelotag(mostCurrent.activityBA).length()==0) { 
this.state = 17;
}else {
this.state = 19;
}
if (true) break;

case 3:
this.state = 30;
Common.WaitFor("msgbox_result", processBA, this, (Object)(B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az eszköz dátuma nem jó, állítsa be!")),BA.ObjectToCharSequence("INFO"))));
this.state = 31;
return;

case 5:
this.state = 30;
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Elfelejtette a dátumokat beállítani!")),BA.ObjectToCharSequence("HIBA"),processBA);
if (true) break;

case 7:
this.state = 30;
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nincs tételsor!")),BA.ObjectToCharSequence("HIBA"),processBA);
if (true) break;

case 9:
this.state = 30;
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nincs partner!")),BA.ObjectToCharSequence("HIBA"),processBA);
if (true) break;

case 11:
this.state = 30;
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Átutalásos számla esetén ki kell tölteni a szállító bankszámlaszámát!")),BA.ObjectToCharSequence("HIBA"),processBA);
if (true) break;

case 13:
this.state = 30;
if (true) break;

case 15:
this.state = 30;
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Számla végösszege nem lehet negatív!")),BA.ObjectToCharSequence("HIBA"),processBA);
if (true) break;

case 17:
this.state = 30;
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nincs beállítva a számlaszám előtag!")),BA.ObjectToCharSequence("HIBA"),processBA);
if (true) break;

case 19:
this.state = 20;
// The confirmation result comes back in state 32 and is compared with POSITIVE in state 20.
Common.Msgbox2Async(BA.ObjectToCharSequence("Menthetem a számlát?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 32;
return;

case 20:
this.state = 29;
if (_result==DialogResponse.POSITIVE) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
if (true) break;

case 23:
this.state = 28;
// Indexes 0 and 1 go through the payment screen first; index 2 saves straight away.
if (_fizmodindex!=2) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 28;
// a mentés a fizetési mód kiválasztása után, az Activity_Resume-ban történik
_fizetesthivott = true;
// The gross total is rounded to a whole number, so 1234.56 becomes 1235.
mostCurrent._fizetesmod._fizetendo = (int) Common.Round(_abrutto);
// Returns without moving to a later state. The save continues in activity_resume once
// _fizetesthivott is seen there.
Common.StartActivity(processBA,(Object)(mostCurrent._fizetesmod.getObject()));
return;

case 27:
this.state = 28;
_szamlament_es_nyomtat_es_finish();
if (true) break;

case 28:
this.state = 29;
if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = -1;
if (true) break;
case 31:
this.state = 30;
if (true) break;
case 32:
this.state = 20;
_result = (Integer) result[0];
if (true) break;

            }
        }
    }
}
/**
 * Tells the customer list it was opened from here. The chosen id is read back through
 * torzsekpartnerlista._partnerid on resume.
 */
public static String  _btnpartner_click() throws Exception{
mostCurrent._torzsekpartnerlista._szamlabol = true;
Common.StartActivity(processBA,(Object)("torzsekpartnerlista"));
return "";
}
/**
 * Sets the fields the item screen reads before it is started for this invoice.
 */
public static String  _btnszamlaz_click() throws Exception{
mostCurrent._rendeleskarb._szamlabol = true;
mostCurrent._rendeleskarb._kosarbol = (int) (-1);
mostCurrent._rendeleskarb._ujrendeles = false;
Common.StartActivity(processBA,(Object)("rendeleskarb"));
return "";
}
public static String  _btnvissza_click() throws Exception{
Object[] _tomb = null;
int _n = 0;
// False means the date panel is showing, so "back" returns to the main layout instead of closing.
if (!_foablak) { 
// Takes a snapshot of the dates and both payment indexes, because reloading the layout,
// _activity_resume and _cmbinit below may overwrite them. _tomb[2] is not read back.
_tomb = new Object[(int) (5)];
for (_n = 0 ; _n <= 4; _n++) {
_tomb[_n] = new Object();
}
_tomb[0] = (Object)(_fizdat);
_tomb[1] = (Object)(_teljdat);
_tomb[2] = (Object)(0);
_tomb[3] = (Object)(mostCurrent._cmbfizmod.getSelectedIndex());
_tomb[4] = (Object)(_fizmodindex);
_foablak = true;
mostCurrent._activity.LoadLayout("szamlamain",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setHeight((int) (mostCurrent._pnlhead.getHeight()+Common.DipToCurrent((int) (100))));
mostCurrent._scrollview1.getPanel().LoadLayout("szamlamain0",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Re-runs the resume logic to fill the newly loaded labels and totals.
_activity_resume();
// _cmbinit selects index 0, so the stored index is selected again right after it.
_cmbinit();
mostCurrent._cmbfizmod.setSelectedIndex(_fizmodindex);
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+Common.SmartStringFormatter("date",(Object)(_keltdat))));
// Puts back the snapshot values that the calls above may have changed.
_fizdat = BA.ObjectToLongNumber(_tomb[(int) (0)]);
_teljdat = BA.ObjectToLongNumber(_tomb[(int) (1)]);
mostCurrent._cmbfizmod.setSelectedIndex((int)(BA.ObjectToNumber(_tomb[(int) (3)])));
_fizmodindex = (int)(BA.ObjectToNumber(_tomb[(int) (4)]));
mostCurrent._starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
 }else {
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Indexes 0 and 1 set the due and performance dates to _keltdat and use the lower limit. Index 2
 * uses the higher limit and warns when the supplier has no bank account, but keeps the choice.
 */
public static String  _cmbfizmod_itemclick(int _index,Object _value) throws Exception{
_fizmodindex = _index;
if (_index<2) { 
_maxszlabrutto = (long) (1500000);
_fizdat = _keltdat;
_teljdat = _keltdat;
 }else {
_maxszlabrutto = (long) (99999999);
if (Common.Not(_bankell())) { 
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Átutalásos számla esetén ki kell tölteni a szállító bankszámlaszámát!")),BA.ObjectToCharSequence("HIBA"),processBA);
 };
 };
// For index 2 this sets the due date from the transfer days; for other indexes it changes nothing.
_fizdatfriss();
return "";
}
/**
 * The order of items here fixes what each _fizmodindex value means throughout the class.
 */
public static String  _cmbinit() throws Exception{
mostCurrent._cmbfizmod.Clear();
mostCurrent._cmbfizmod.AddAll(mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"Készpénz","Bankkártya","Átutalás"}));
mostCurrent._cmbfizmod.setSelectedIndex((int) (0));
return "";
}
public static boolean  _datell(String _mezo,long _datum) throws Exception{
// false, ha már van a megadott dátumnál későbbi számla a megadott mezőben
try {
// The column name is written into the query text. It reads the maximum over all szfej rows, with
// an empty string when there are none.
SQL.CursorWrapper _cursor1 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSelect coalesce(max("+Common.SmartStringFormatter("",(Object)(_mezo))+"),\"\") as datum\n\t\t\tFROM szfej \n\t\t\t"));
if (_cursor1.getRowCount()>0) { 
_cursor1.setPosition((int) (0));
// An empty value means no invoice is stored yet, so any date passes.
if (!_cursor1.GetString("datum").equals("")) { 
// Only a date strictly earlier than the latest stored one fails. If the latest parses to T, then T
// passes and T minus one day returns false.
if (_datum<DateTime.DateParse(_cursor1.GetString("datum"))) { 
_cursor1.Close();
return false;
 };
 };
 };
_cursor1.Close();
return true;
 } 
       catch (Exception e) {
			// Any failure, such as a date that cannot be parsed, counts as a failed check.
			processBA.setLastException(e);
Common.LogImpl("6152109069",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
return false;
 }
}
public static String  _edtkedvsz_textchanged(String _oldtext,String _newtext) throws Exception{
if (!_oldtext.equals(_newtext)) { 
_szlakedvsz = -1;
 };
return "";
}
public static String  _fizdatfriss() throws Exception{
if (_fizmodindex==2) { 
// átutalásnál a fizetési határidő a szállító, illetve a vevő átutalási napjaiból számol
dateutils._period _manyag = new dateutils._period();
_manyag.Days = (int) (0);
// Supplier transfer days, parsed from the query text. A value of 0 or less is ignored.
int _napok = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\t\tSELECT coalesce(atutnapok,0)\n\t\t\tFROM szallitot \n\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n\t\t\t")));
if (Common.IsNumber(BA.NumberToString(_napok)) && _napok>0) { 
_manyag.Days = _napok;};
// Customer days replace the supplier's when positive: supplier 8 and customer 15 give 15, while
// supplier 8 and customer 0 give 8.
if (mostCurrent._torzsekpartnerlista._partnerid>-1) { 
String _vevonapok = mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\t\tSELECT coalesce(atutnapok,0)\n\t\t\tFROM vevot\n\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(mostCurrent._torzsekpartnerlista._partnerid))+"\n\t\t\t");
if (Common.IsNumber(_vevonapok) && Double.parseDouble(_vevonapok)>0) { 
_manyag.Days = (int)(Double.parseDouble(_vevonapok));
 };
 };
// When both counts are 0, _fizdat keeps its previous value.
if (_manyag.Days!=0) { 
_fizdat = mostCurrent._dateutils._addperiod(mostCurrent.activityBA,_keltdat,_manyag);};
 };
return "";
}
/**
 * Allocates the wrappers for this instance's layout views and resets the per-invoice statics.
 * Setting _rendbetolt to -1 makes the first resume load the order.
 */
public static String  _globals() throws Exception{
mostCurrent._btnpartner = new swiftbutton();
mostCurrent._btnszamlaz = new swiftbutton();
mostCurrent._btnment = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._label2 = new B4XViewWrapper();
mostCurrent._lbloafa = new B4XViewWrapper();
mostCurrent._lblobrutto = new B4XViewWrapper();
mostCurrent._lblfizdat = new B4XViewWrapper();
mostCurrent._lblkeltdat = new B4XViewWrapper();
mostCurrent._lblonetto = new B4XViewWrapper();
mostCurrent._lblpartner = new B4XViewWrapper();
mostCurrent._lblteljdat = new B4XViewWrapper();
mostCurrent._mainpanel = new B4XViewWrapper();
mostCurrent._datetemplate = new b4xdatetemplate();
mostCurrent._dialog = new b4xdialog();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
_keltdat = 0L;
_teljdat = 0L;
_fizdat = 0L;
_anetto = 0;
_abrutto = 0;
_aafa = 0;
mostCurrent._lblpartnercim = new LabelWrapper();
mostCurrent._edtmegjegyzes = new EditTextWrapper();
mostCurrent._cmbfizmod = new SpinnerWrapper();
_foablak = true;
mostCurrent._pnlhead = new PanelWrapper();
_fizmodindex = (int) (0);
_rendbetolt = (int) (-1);
_opid = (int) (-1);
_szlakedvsz = -1;
mostCurrent._scrollview1 = new ScrollViewWrapper();
mostCurrent._pnldatumok = new PanelWrapper();
mostCurrent._pnlfooter = new PanelWrapper();
_fizetesthivott = false;
mostCurrent._clbp = new classbizprint();
_penzforgelszam = false;
return "";
}
public static void  _lblfizdat_click() throws Exception{
ResumableSub_lblFizdat_Click rsub = new ResumableSub_lblFizdat_Click(null);
rsub.resume(processBA, null);
}
/**
 * Due-date picker. The shared date template is preset to the current _fizdat before the dialog
 * opens.
 */
public static class ResumableSub_lblFizdat_Click extends BA.ResumableSub {
public ResumableSub_lblFizdat_Click(com.nordalor.enyugta.glass.szamlamain parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.szamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size((int) (24)).Append(BA.ObjectToCharSequence("Fizetési határidő")).PopAll().getObject());
mostCurrent._datetemplate._setdate(_fizdat);
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",mostCurrent._starter._loc._localize("MÉGSE"))));
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 14;
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
// The picked due date is compared with the latest stored issue date, and an earlier date is
// refused.
if (!_datell("keltdat",mostCurrent._datetemplate._getdate())) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A választott dátumnál későbbi számla már létezik!")),BA.ObjectToCharSequence("HIBA"),processBA);
if (true) break;

case 8:
this.state = 9;
mostCurrent._lblfizdat.setText(BA.ObjectToCharSequence("Fizetési határidő: "+Common.SmartStringFormatter("date",(Object)(mostCurrent._datetemplate._getdate()))));
_fizdat = mostCurrent._datetemplate._getdate();
if (true) break;

case 9:
this.state = 12;
// The result of _szdatell is not used here. It only shows its message, and the new due date stays
// set.
if (_szdatell()) { 
this.state = 11;
}
if (true) break;

case 11:
this.state = 12;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void  _lblkeltdat_click() throws Exception{
ResumableSub_lblKeltdat_Click rsub = new ResumableSub_lblKeltdat_Click(null);
rsub.resume(processBA, null);
}
/**
 * Acts only for payment index 2. In the main layout it swaps in the date panel; otherwise it
 * reports that the issue date cannot be changed.
 */
public static class ResumableSub_lblKeltdat_Click extends BA.ResumableSub {
public ResumableSub_lblKeltdat_Click(com.nordalor.enyugta.glass.szamlamain parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.szamlamain parent;
int _result = 0;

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
this.state = 10;
// csak átutalásnál nyílik meg a dátumok panelje
if (_fizmodindex==2) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
if (_foablak) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_foablak = false;
// The inner panel and the date panel are sized to the full screen height minus the footer.
mostCurrent._scrollview1.getPanel().setHeight((int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlfooter.getHeight()));
mostCurrent._scrollview1.getPanel().LoadLayout("szamlamaind",mostCurrent.activityBA);
mostCurrent._pnldatumok.setHeight((int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlfooter.getHeight()));
// The new layout brings new label views, so all three labels are filled from the current values.
mostCurrent._lblteljdat.setText(BA.ObjectToCharSequence("Teljesítés dátuma: "+Common.SmartStringFormatter("date",(Object)(_teljdat))));
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt dátum: "+Common.SmartStringFormatter("date",(Object)(_keltdat))));
mostCurrent._lblfizdat.setText(BA.ObjectToCharSequence("Fizetési határidő: "+Common.SmartStringFormatter("date",(Object)(_fizdat))));
mostCurrent._starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
if (true) break;

case 8:
this.state = 9;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A számla kelt dátuma nem módosítható!")),BA.ObjectToCharSequence("INFO"));
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 23;
if (true) break;

case 12:
this.state = 13;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size((int) (24)).Append(BA.ObjectToCharSequence("Számla kelt dátuma")).PopAll().getObject());
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",mostCurrent._starter._loc._localize("MÉGSE"))));
this.state = 24;
return;
case 24:
this.state = 13;
_result = (Integer) result[0];
if (true) break;

case 13:
this.state = 22;
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 21;
if (!_datell("keltdat",mostCurrent._datetemplate._getdate())) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A választott dátumnál későbbi számla már létezik!")),BA.ObjectToCharSequence("HIBA"),processBA);
if (true) break;

case 20:
this.state = 21;
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+Common.SmartStringFormatter("date",(Object)(mostCurrent._datetemplate._getdate()))));
_keltdat = mostCurrent._datetemplate._getdate();
_fizdat = mostCurrent._datetemplate._getdate();
_teljdat = mostCurrent._datetemplate._getdate();
if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 23;
if (true) break;

case 23:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void  _lblteljdat_click() throws Exception{
ResumableSub_lblTeljdat_Click rsub = new ResumableSub_lblTeljdat_Click(null);
rsub.resume(processBA, null);
}
/**
 * Performance-date picker. Unlike the due-date picker it has no check against stored invoices,
 * only the cross-date rules in _szdatell afterwards.
 */
public static class ResumableSub_lblTeljdat_Click extends BA.ResumableSub {
public ResumableSub_lblTeljdat_Click(com.nordalor.enyugta.glass.szamlamain parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.szamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size((int) (24)).Append(BA.ObjectToCharSequence("Teljesítés dátuma")).PopAll().getObject());
mostCurrent._datetemplate._setdate(_teljdat);
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",mostCurrent._starter._loc._localize("MÉGSE"))));
this.state = 9;
return;
case 9:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 8;
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._lblteljdat.setText(BA.ObjectToCharSequence("Teljesítés dátuma: "+Common.SmartStringFormatter("date",(Object)(mostCurrent._datetemplate._getdate()))));
_teljdat = mostCurrent._datetemplate._getdate();
if (true) break;

case 4:
this.state = 7;
if (_szdatell()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Returns a wrapper that callers can Wait For. Its result is 0 on cancel, or the 1-based position
 * of the chosen option.
 */
public static Common.ResumableSubWrapper _nyomtatvagyemailkerdes() throws Exception{
ResumableSub_nyomtatVagyEmailKerdes rsub = new ResumableSub_nyomtatVagyEmailKerdes(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_nyomtatVagyEmailKerdes extends BA.ResumableSub {
public ResumableSub_nyomtatVagyEmailKerdes(com.nordalor.enyugta.glass.szamlamain parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.szamlamain parent;
b4xlisttemplate _options = null;
b4xdialog _cdialog = null;
int _cresult = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_options = new b4xlisttemplate();
_cdialog = new b4xdialog();
_cdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_cdialog._title = (Object)("Hová küldjem a számlát?");
_options._initialize(mostCurrent.activityBA);
_options._options.Add((Object)("Nyomtató"));
_options._options.Add((Object)("Email"));
if (true) break;

case 1:
this.state = 6;
// A third option is added only when the company's penztargep equals one of two fixed values, so a
// result of 3 means that configured device.
if ((mostCurrent._codebase._selceg.penztargep).equals("BBOX ADELE")) { 
this.state = 3;
}else if ((mostCurrent._codebase._selceg.penztargep).equals("ALT CASH NyugiA233")) { 
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_options._options.Add((Object)(mostCurrent._starter._loc._localize("BBOX ADELE")));
if (true) break;

case 5:
this.state = 6;
_options._options.Add((Object)(mostCurrent._starter._loc._localize("ALT CASH NyugiA233")));
if (true) break;

case 6:
this.state = 7;
// Single selection, with one choice required.
_options._allowmultiselection = false;
_options._multiselectionminimum = (int) (1);
Common.WaitFor("complete", processBA, this, (Object)(_cdialog._showtemplate(_options,"VÁLASZT","",mostCurrent._starter._loc._localize("MÉGSE"))));
this.state = 13;
return;
case 13:
this.state = 7;
_cresult = (Integer) result[0];
if (true) break;

case 7:
this.state = 12;
if (_cresult==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// 1: nyomtató, 2: email, 3: pénztárgép
Common.ReturnFromResumableSub(this,_options._options.IndexOf(_options._selecteditem)+1);
// Picking the second option gives IndexOf 1, so the method returns 2.
return;

case 11:
this.state = 12;
Common.ReturnFromResumableSub(this,(int) (0));
return;

case 12:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _panel1_click() throws Exception{
Common.LogImpl("6152764418","Panel1.click",0);
return "";
}
/**
 * Runs once per process and gives _slist a fresh list object.
 */
public static String  _process_globals() throws Exception{
_rendbsz = "";
_padoszam = "";
_utolsobsz = "";
_szmegj = "";
_slist = new anywheresoftware.b4a.objects.collections.List();
_maxszlabrutto = (long) (1500000);
return "";
}
/**
 * Formats the timestamp as a date string and parses it back, which drops the time of day: 14:30 on
 * a day becomes 00:00 of that day.
 */
public static long  _r(long _mydate) throws Exception{
// a dátum napjának kezdete
return DateTime.DateParse(DateTime.Date(_mydate));
}
public static String  _rendmod() throws Exception{
if (_rendbsz.length()>0) { 
// The order header is looked up by its number with a bound parameter.
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n\t\t\tSelect *\n\t\t\tFROM eszfej \n\t\t\tWHERE bsz = ?;",new String[]{_rendbsz}));
Common.LogImpl("6151650312","Rendelés lekérdezés bsz: "+Common.SmartStringFormatter("",(Object)(_rendbsz)),0);
try {
if (_rs.NextRow()) { 
Common.LogImpl("6151650315","Név: "+Common.SmartStringFormatter("",(Object)(_rs.GetString("vnev"))),0);
// Finds the customer by the order's customer code, or by name when the stored tax number is empty
// or matches.
mostCurrent._torzsekpartnerlista._partnerid = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult2("\n\t\t\t\tSELECT id FROM vevot WHERE azon="+Common.SmartStringFormatter("",(Object)(_rs.GetString("vazon")))+" or \n\t\t\t\t\t\t((adoszam Is Null Or adoszam='' or adoszam=?) \n\t\t\t\t\t\tAnd nev=?)\n\t\t\t\t",new String[]{String.valueOf(_rs.GetString("vadoszam")),String.valueOf(_rs.GetString("vnev"))})));
// Setting _opid to the same id makes activity_resume skip the customer's payment defaults, so the
// order's payment choice stays.
_opid = mostCurrent._torzsekpartnerlista._partnerid;
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(_rs.GetString("megjegyzes")));
// a rendelés dátumait a kelte óta eltelt napokkal tolja el
int _dels = (int) (mostCurrent._codebase._daysbetweendates(mostCurrent.activityBA,DateTime.DateParse(_rs.GetString("keltdat")),DateTime.getNow()));
// Shifts the order's dates by whole days since it was issued. For an order issued 10 days ago, the
// due and performance dates move forward 10 days and the issue date becomes now.
long _eltolas = _dels*86400000L;
_fizdat = DateTime.DateParse(_rs.GetString("fizdat"))+_eltolas;
_keltdat = DateTime.getNow();
_teljdat = DateTime.DateParse(_rs.GetString("teljdat"))+_eltolas;
// The payment index comes from the position of the order's stored payment text in the spinner.
_fizmodindex = mostCurrent._cmbfizmod.IndexOf(_rs.GetString("fizmod"));
mostCurrent._cmbfizmod.setSelectedIndex(_fizmodindex);
SQL.ResultSetWrapper _rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n\t\t\t\tSelect *\n\t\t\t\tFROM esztet \n\t\t\t\tWHERE bsz = ?;",new String[]{_rendbsz}));
// Re-initializes _slist, which drops any items chosen before the order was loaded.
_slist.Initialize();
while (_rs2.NextRow()) {
// A line is copied only when a catalog record matches by code, or by name when the code is empty;
// lines without a match are skipped.
SQL.ResultSetWrapper _rs3 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n\t\t\t\t\tSelect *\n\t\t\t\t\tFROM cikkt \n\t\t\t\t\tWHERE azon = "+Common.SmartStringFormatter("",(Object)(_rs2.GetInt("cikkazon")))+" or\n\t\t\t\t\t((azon='' or azon is null) and megnevezes=?)",new String[]{String.valueOf(_rs2.GetString("megnevezes"))}));
if (_rs3.NextRow()) { 
main._sitemdata _smd = new main._sitemdata();
_smd.Initialize();
_smd.Cikkszam = _rs2.GetString("cikkszam");
_smd.Megnevezes = _rs2.GetString("megnevezes");
_smd.BruttoAr = _rs2.GetString("bruttoar");
_smd.eBruttoAr = _rs2.GetString("ebruttoar");
_smd.mBruttoAr = _rs2.GetString("mbruttoar");
_smd.afa = _rs2.GetString("afakod");
_smd.id = BA.NumberToString(_rs3.GetInt("id"));
_smd.vtsz = _rs2.GetString("vtsz");
_smd.vtszkodtip = _rs2.GetString("vtszkodtip");
_smd.Me = _rs2.GetString("me");
_smd.Menny = _rs2.GetString("menny");
_smd.cikkazon = _rs2.GetString("cikkazon");
// The expiry date is parsed only when the column holds a value.
if (_rs2.GetString("fogydat")!= null) { 
_smd.fogydat = DateTime.DateParse(_rs2.GetString("fogydat"));};
_slist.Add((Object)(_smd));
 };
_rs3.Close();
 }
_rs2.Close();
 };
 } 
       catch (Exception e62) {
			// A failure while copying is logged, and whatever was filled in before it stays.
			processBA.setLastException(e62);
Common.LogImpl("6151650368",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
_rs.Close();
Common.LogImpl("6151650371","Rendelés betöltése ok.",0);
 }else {
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(_szmegj));
 };
// The contains check keeps the fixed sentence from being appended twice.
if (_penzforgelszam && !mostCurrent._edtmegjegyzes.getText().contains("ÁFA törvény XIII./A fejezete")) { 
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(mostCurrent._edtmegjegyzes.getText()+"\nÁFA törvény XIII./A fejezete alapján pénzforgalmi elszámolás alá tartozó bizonylat."));
 };
mostCurrent._label2.setText(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(_slist.getSize()))+" termék kiválasztva."));
return "";
}
/**
 * Both deletes run in one transaction. If either fails, TransactionSuccessful is skipped and
 * EndTransaction rolls both back.
 */
public static String  _rendtorol() throws Exception{
mostCurrent._codebase._sql.BeginTransaction();
try {
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\tDELETE FROM eszfej \n\t\t\tWHERE bsz=?",Common.ArrayToList(new Object[]{(Object)(_rendbsz)}));
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\tDELETE FROM esztet \n\t\t\tWHERE bsz=?",Common.ArrayToList(new Object[]{(Object)(_rendbsz)}));
mostCurrent._codebase._sql.TransactionSuccessful();
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
Common.LogImpl("6153026572",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
mostCurrent._codebase._sql.EndTransaction();
return "";
}
public static String  _serial1_connected(boolean _success) throws Exception{
Common.LogImpl("6152436737","Nyomtató connected esemény szamlamain-ban...",0);
// Passes the connection result to the Bluetooth object of the printing helper.
mostCurrent._clbp._getbt()._doconnect(_success);
return "";
}
/**
 * Writes the line rows, then the header, then the payment rows in one transaction. It returns the
 * new number, or "" after showing an error; the suffix " 0!" marks a failure inside the
 * transaction and " 1!" one outside it.
 */
public static String  _szamlament() throws Exception{
String _hiba = "";
rendeleskarb._bsztip _bsztipk = null;
_utolsobsz = "";
try {
SQL.CursorWrapper _partner = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSelect *\n\t\t\tFROM vevot \n\t\t\tWHERE ID = "+Common.SmartStringFormatter("",(Object)(mostCurrent._torzsekpartnerlista._partnerid))));
_partner.setPosition((int) (0));
SQL.CursorWrapper _szallito = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM szallitot \n\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n\t\t\t"));
_szallito.setPosition((int) (0));
mostCurrent._codebase._sql.BeginTransaction();
try {
// The next document number is taken from the issue date inside the transaction.
_bsztipk = mostCurrent._codebase._kovszbsz(mostCurrent.activityBA,_keltdat);
// For a small-taxpayer supplier, a line is prepended to the note before the note is stored in the
// header.
if ((_szallito.GetString("kisadozoin")).equals("I")) { 
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence("Kisadózó\n"+mostCurrent._edtmegjegyzes.getText()));
 };
// göngyöleg kapcsolat GUID -> a göngyöleget hordozó tétel sorszáma
Map _mmap = new Map();
_mmap.Initialize();
final int _db = _slist.getSize();
// _ed counts 1-based positions the same way _sor does below, so each map value is the line number
// given to the carrying line.
int _ed = 1;
for (int _i = 0; _i < _db; _i++) {
main._sitemdata _smd = (main._sitemdata)(_slist.Get(_i));
if (_smd.gongyolegazon.length()>0 && _smd.gongyolegKapcsGUID.length()>0) { 
_mmap.Put((Object)(_smd.gongyolegKapcsGUID),(Object)(_ed));
 };
_ed = _ed+1;
 }
double _kerekites = 0;
double _e1 = 0;
double _e2 = 0;
int _sor = 1;
for (int _i = 0; _i < _db; _i++) {
main._sitemdata _smd = (main._sitemdata)(_slist.Get(_i));
int _gongyfosor = 0;
if (_smd.gongyolegazon.length()==0 && _smd.gongyolegKapcsGUID.length()>0 && _mmap.ContainsKey((Object)(_smd.gongyolegKapcsGUID))) { 
_gongyfosor = (int) BA.ObjectToNumber(_mmap.Get((Object)(_smd.gongyolegKapcsGUID)));
 };
int _afakulcs = 0;
// "27%" gives 27. Text without "%" or starting with "%" gives 0.
if (_smd.afa.indexOf("%")>0) { 
_afakulcs = (int)(Double.parseDouble(_smd.afa.substring((int) (0),_smd.afa.indexOf("%"))));
 };
// A rate of 27 gives 27/127 and a rate of 0 gives 0. Gross times this ratio is the VAT part.
double _afaarany = (double) _afakulcs/(double)(_afakulcs+100);
// For 2 units at 1270 and 27%: gross 2540.00, VAT 540.00, net 2000.00 and unit net 1000.00.
double _sorbrutto = Common.Round2(Double.parseDouble(_smd.Menny)*Double.parseDouble(_smd.BruttoAr),2);
double _sorafa = Common.Round2(Double.parseDouble(_smd.Menny)*Double.parseDouble(_smd.BruttoAr)*_afaarany,2);
double _sornetto = Common.Round2(_sorbrutto-_sorafa,2);
// The same split is done at eBruttoAr. _e1 and _e2 add up the gross and net differences from the
// actual price and go into the header.
double _ebrutto = Common.Round2(Double.parseDouble(_smd.Menny)*Double.parseDouble(_smd.eBruttoAr),2);
double _enetto = Common.Round2(_ebrutto-Common.Round2(Double.parseDouble(_smd.Menny)*Double.parseDouble(_smd.eBruttoAr)*_afaarany,2),2);
_e1 += _ebrutto-_sorbrutto;
_e2 += _enetto-_sornetto;
Object _fogydat = Common.Null;
if (_smd.fogydat>0L) { 
_fogydat = DateTime.Date(_smd.fogydat);
 };
// The value order matches the column list of the INSERT. hivbsz is "" and hivsor is 0.
Object[] _args = {_bsztipk.bsz,_sor,_smd.Cikkszam,_smd.Megnevezes,_smd.vtszkodtip,_smd.vtsz,_smd.Me,_smd.BruttoAr,_smd.afa,_smd.Menny,
Common.Round2(_sornetto/Double.parseDouble(_smd.Menny),2),_smd.kedvezmeny,_sornetto,_sorafa,_sorbrutto,"",0,_smd.sormegj,mostCurrent._codebase._selceg.focegid,_fogydat,
_smd.eBruttoAr,Common.Round2(_enetto/Double.parseDouble(_smd.Menny),2),_smd.cikkazon,_szallito.GetString("rksh"),_gongyfosor};
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO sztet\n\t\t\t\t\t(\n\t\t\t\t\t  bsz,sor,cikkszam,megnevezes,vtszkodtip,vtsz,me,bruttoar,afakod,menny,\n\t\t\t\t\t  nettoar,engedmeny,sornetto,sorafa,sorbrutto ,hivbsz,hivsor,megjegyzes,cegid,fogydat,\n\t\t\t\t\t  ebruttoar,enettoar,cikkazon,rksh,gongyfosor\n\t\t\t\t\t)\t\n\t\t\t\t\tVALUES\n\t\t\t\t\t(?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t ?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t ?,?,?,?,?)\n\t\t\t\t\t",Common.ArrayToList(_args));
_sor++;
 }
// Only Átutalás adds the gross total to the ATUTALAS entry, which is created fresh if absent.
// Bankkártya saves whatever _fmodmap already holds, and Készpénz only computes the rounding
// difference.
if (!mostCurrent._cmbfizmod.GetItem(mostCurrent._cmbfizmod.getSelectedIndex()).equals("Készpénz")) { 
if (mostCurrent._cmbfizmod.GetItem(mostCurrent._cmbfizmod.getSelectedIndex()).equals("Átutalás")) { 
fizetesmod._fmodrec _alap = new fizetesmod._fmodrec();
_alap.Initialize();
// An existing transfer entry is reused, otherwise the fresh record is used, and the gross total is
// added to its amount.
fizetesmod._fmodrec _fmodrec = (fizetesmod._fmodrec) mostCurrent._fizetesmod._fmodmap.GetDefault((Object)("ATUTALAS"),(Object)(_alap));
_fmodrec.osszeg += _abrutto;
_fmodrec.kerekites = _fmodrec.kerekites;
mostCurrent._fizetesmod._fmodmap.Put((Object)("ATUTALAS"),(Object)(_fmodrec));
 };
 }else {
// készpénznél a végösszeg 5 Ft-ra kerekítésének különbözete
_kerekites = Double.parseDouble(Common.NumberFormat2(mostCurrent._codebase._kerekit(mostCurrent.activityBA,(float) (_abrutto),(int) (5))-_abrutto,(int) (1),(int) (2),(int) (2),false));
 };
// The value order matches the header column list of the INSERT below. _kerekites stays 0 unless
// the first spinner item is selected.
Object[] _fejparams = {_bsztipk.bsz,_bsztipk.bsznr,"",DateTime.Date(_keltdat),DateTime.Date(_teljdat),DateTime.Date(_fizdat),_anetto,_aafa,_abrutto,_kerekites,0,"N",
"N",_szallito.GetString("nev"),_szallito.GetString("adoszam"),_szallito.GetString("bankszamla"),_szallito.GetString("orszag"),_szallito.GetString("varos"),_szallito.GetString("irsz"),_szallito.GetString("cim"),_szallito.GetString("hazszam"),_szallito.GetString("epulet"),_szallito.GetString("lepcsohaz"),_szallito.GetString("emelet"),_szallito.GetString("ajto"),
_partner.GetInt("id"),_partner.GetString("vevokod"),_partner.GetString("nev"),_partner.GetString("adoszam"),"",_partner.GetString("orszag"),_partner.GetString("varos"),_partner.GetString("irsz"),_partner.GetString("cim"),_partner.GetString("hazszam"),_partner.GetString("epulet"),_partner.GetString("lepcsohaz"),_partner.GetString("emelet"),
_partner.GetString("ajto"),mostCurrent._edtmegjegyzes.getText(),_szallito.GetString("koztjelleg"),_partner.GetString("koztjelleg"),_bsztipk.elotag,_szallito.GetString("hrsz"),_partner.GetString("hrsz"),mostCurrent._codebase._selceg.focegid,(mostCurrent._codebase._selceg.demo ? "I" : "N"),
mostCurrent._cmbfizmod.GetItem(mostCurrent._cmbfizmod.getSelectedIndex()),
_szallito.GetString("kisadozoin"),_partner.GetString("adoalanyin"),
_partner.GetString("expadoszam"),_partner.GetString("euadoszam"),
_partner.GetString("csoptagadoszam"),
_szallito.GetString("csoptagadoszam"),_e1,_e2,0,
_partner.GetString("azon"),_szallito.GetString("rksh"),
_partner.GetString("megjegyzes"),_szallito.GetString("euadoszam"),
(_penzforgelszam ? "I" : "N")};
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO szfej\n\t\t\t\t\t(\n\t\t\t\t\t  bsz,bsznr,hivbsz,keltdat,teljdat,\n\t\t\t\t\t  fizdat,netto,afa,brutto,kerekit,\n\t\t\t\t\t  nypeldsz,storno,stornozott,sznev,szadoszam,\n\t\t\t\t\t  szbankszamla,szorszag ,szvaros,szirsz,szcim,\n\t\t\t\t\t  szhazszam,szepulet,szlepcsohaz,szemelet,szajto,\n\t\t\t\t\t  vid,vevokod,vnev,vadoszam,vbankszamla,\n\t\t\t\t\t  vorszag,vvaros,virsz,vcim,vhazszam,\n\t\t\t\t\t  vepulet,vlepcsohaz,vemelet,vajto,megjegyzes,\n\t\t\t\t\t  skoztjelleg,vkoztjelleg,szszelotag,szhrsz,vhrsz,\n\t\t\t\t\t  cegid,demo,fizmod,kisadozoin,vadoalanyin,\n\t\t\t\t\t  vexpadoszam,veuadoszam,vcsoptagadoszam,szcsoptagadoszam,engsumbr,\n\t\t\t\t\t  engsumnet,engsz,vazon,rksh,vmegjegyzes,szeuadoszam,penzforgelszam\n\t\t\t\t\t)\t\n\t\t\t\t\tVALUES\n\t\t\t\t\t(?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t?,?)\n\t\t\t\t\t",Common.ArrayToList(_fejparams));
// Writes one szfejfiz row per map entry whose value is not the Integer 0.
final int _fizutolso = mostCurrent._fizetesmod._fmodmap.getSize()-1;
for (int _fizpos = 0; _fizpos <= _fizutolso; _fizpos++) {
if (!mostCurrent._fizetesmod._fmodmap.GetValueAt(_fizpos).equals(0)) { 
fizetesmod._fmodrec _fmodrec = (fizetesmod._fmodrec) mostCurrent._fizetesmod._fmodmap.GetValueAt(_fizpos);
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO szfejfiz (bsz,ntakfizmod,osszeg,kerekites) VALUES (?,?,?,?)",Common.ArrayToList(new Object[]{_bsztipk.bsz,mostCurrent._fizetesmod._fmodmap.GetKeyAt(_fizpos),Double.valueOf(_fmodrec.osszeg),Integer.valueOf(_fmodrec.kerekites)}));
 };
 }
// Commits only after every insert, then records the number and empties the item lists on the order
// screen.
mostCurrent._codebase._sql.TransactionSuccessful();
_utolsobsz = _bsztipk.bsz;
mostCurrent._rendeleskarb._slist.Clear();
mostCurrent._rendeleskarb._fizlist.Clear();
_hiba = "";
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_hiba = mostCurrent._starter._loc._localize("Sikertelen számlamentés")+" 0! "+Common.LastException(mostCurrent.activityBA).getMessage();
 };
// EndTransaction rolls back when TransactionSuccessful was not reached.
mostCurrent._codebase._sql.EndTransaction();
_szallito.Close();
_partner.Close();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_hiba = mostCurrent._starter._loc._localize("Sikertelen számlamentés")+" 1!"+Common.LastException(mostCurrent.activityBA).getMessage();
 };
// The error is written through _savtxterror and shown, and "" is returned.
if (_hiba.length()>0) { 
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"SZÁMLAMENTÉS",_hiba);
Common.MsgboxAsync(BA.ObjectToCharSequence(_hiba),BA.ObjectToCharSequence("HIBA"),processBA);
if (_bsztipk == null) { 
return "";
 };
_bsztipk.bsz = "";
 };
return _bsztipk.bsz;
}
public static void  _szamlament_es_nyomtat_es_finish() throws Exception{
ResumableSub_szamlament_es_nyomtat_es_finish rsub = new ResumableSub_szamlament_es_nyomtat_es_finish(null);
rsub.resume(processBA, null);
}
/**
 * Save, then route and close: saves the invoice, removes the source order, asks where to send it,
 * then queues the immediate send and closes the screen.
 */
public static class ResumableSub_szamlament_es_nyomtat_es_finish extends BA.ResumableSub {
public ResumableSub_szamlament_es_nyomtat_es_finish(com.nordalor.enyugta.glass.szamlamain parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.szamlamain parent;
String _bsz = "";
int _res = 0;
napijelszo _nj = null;
String _email = "";
classbboxadele _bbox = null;
classnyugia322 _nyugia = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_bsz = _szamlament();
if (true) break;

case 1:
this.state = 26;
// An empty number means the save failed and its error was shown. Nothing else happens, and the
// screen stays open.
if (_bsz.length()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
// The source order is deleted only after the invoice is stored.
if (_rendbsz.length()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_rendtorol();
if (true) break;

case 7:
this.state = 8;
Common.WaitFor("complete", processBA, this, (Object)(_nyomtatvagyemailkerdes()));
this.state = 27;
return;
case 27:
this.state = 8;
_res = (Integer) result[0];
if (true) break;

case 8:
this.state = 25;
// 1 goes to the print service, 2 asks for an email address, and 3 uses the configured device. 0
// (cancel) sends nothing but still closes.
if (_res==1) { 
this.state = 10;
}else if (_res==2) { 
this.state = 12;
}else if (_res==3) { 
this.state = 18;
}
if (true) break;

case 10:
this.state = 25;
Common.CallSubDelayed2(processBA,(Object)(mostCurrent._svchatter.getObject()),"printreszletesSzamla",(Object)(_bsz));
if (true) break;

case 12:
this.state = 13;
_nj = new napijelszo();
_nj._initialize(mostCurrent.activityBA,mostCurrent._activity);
Common.WaitFor("complete", processBA, this, (Object)(_nj._szovegbekeres2("Adja meg az email címet!")));
this.state = 28;
return;
case 28:
this.state = 13;
_email = (String) result[0];
if (true) break;

case 13:
this.state = 16;
// An invalid or empty address skips sending without a message.
if (mostCurrent._codebase._isemail(mostCurrent.activityBA,_email)) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
Common.CallSubDelayed3(processBA,(Object)(mostCurrent._svchatter.getObject()),"printSzamlaByEmail",(Object)(_bsz),(Object)(_email));
if (true) break;

case 16:
this.state = 25;
if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
// Chooses the device class by the same two values that added the third option.
if ((mostCurrent._codebase._selceg.penztargep).equals("BBOX ADELE")) { 
this.state = 21;
}else if((mostCurrent._codebase._selceg.penztargep).equals("ALT CASH NyugiA233")) { 
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
_bbox = new classbboxadele();
_bbox._initialize(processBA);
_bbox._szlaprint(_bsz);
if (true) break;

case 23:
this.state = 24;
_nyugia = new classnyugia322();
_nyugia._initialize(processBA,szamlamain.getObject(),"ptg");
_nyugia._szlaprint(_bsz);
if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 26;
// rogtonkuld is queued on svchatter in every case, including cancel. _activity_pause(true) then
// clears _fizetesthivott so the next resume does not save again, and the screen finishes.
Common.CallSubDelayed(processBA,(Object)(mostCurrent._svchatter.getObject()),"rogtonkuld");
_activity_pause(true);
mostCurrent._activity.Finish();
if (true) break;

case 26:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Runs three passes and stops at the first one that leaves a message. Inside pass 0 a later check
 * overwrites an earlier message. The message is shown, and the result is true when there was none
 * or when the 8-day warning is the message left.
 */
public static boolean  _szdatell() throws Exception{
String _result = "";
// 1, ha csak a 8 napos teljesítési figyelmeztetés jelent meg
int _csakfigyelmeztet = 0;
int _i = 0;
// Pass 0 runs its checks in order, and each match overwrites _result, so the last match in that
// pass is the one shown.
for (_i = 0 ; _i <= 2; _i++) {
if (_i==0) { 
if (_r(_teljdat)>_r(_keltdat)) { 
_result = "A telj. dátum ne legyen nagyobb, mint a kelt.dátum!";};
if (_r(_teljdat)>_r(_fizdat)) { 
_result = "A telj. dátum ne legyen nagyobb, mint a fiz.dátum!";};
// When _daysbetweendates(_teljdat, _keltdat) exceeds 8, this message replaces earlier ones and
// sets the warning flag; if nothing later overrides it, the method returns true after showing it.
if (mostCurrent._codebase._daysbetweendates(mostCurrent.activityBA,_teljdat,_keltdat)>8) { 
_result = "A telj. dátum csak akkor lehet korábban, mint a keltdat-8 nap,"+Common.SmartStringFormatter("","\n")+" ha erre külön szerződése van az ügyféllel!";
_csakfigyelmeztet = 1;
 };
// A later stored invoice replaces the warning and clears the flag, so the result becomes false.
if (!_datell("keltdat",_keltdat)) { 
_result = "A választott kelt.dátumnál későbbi számla már létezik!";
_csakfigyelmeztet = 0;};
}else if (_i==1) {
if (_r(_keltdat)>_r(_fizdat)) { 
_result = "A kelt. dátum ne legyen nagyobb, mint a fiz.dátum!";};
}else if (_i==2) {
if (_r(_fizdat)<_r(_keltdat)) { 
_result = "A fiz. dátum ne legyen korábbi, mint a kelt.dátum!";};
 };
// The message is localized and the loop stops at the first pass that left one.
if (_result.length()>0) { 
_result = mostCurrent._starter._loc._localize(_result);
break;
 };
}
if (_result.length()>0) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_result),BA.ObjectToCharSequence("HIBA"));
 };
// True when there is no message, or when the 8-day warning is the message left.
return _result.length()==0 || _csakfigyelmeztet!=0;
}
/**
 * Recomputes the three totals from _slist, writes them to the labels, and updates the save button
 * and the customer button text.
 */
public static String  _szlaosszfriss() throws Exception{
_anetto = 0;
_abrutto = 0;
_aafa = 0;
final int groupLen1 = _slist.getSize();
for (int index1 = 0; index1 < groupLen1; index1++) {
main._sitemdata _smd = (main._sitemdata)(_slist.Get(index1));
double _pozafa = 0;
if (_smd.afa.indexOf("%")>0) { 
_pozafa = Double.parseDouble(_smd.afa.substring((int) (0),_smd.afa.indexOf("%")));
 };
// A rate of 27 gives 27/127, the VAT share of a gross price.
double _arany = _pozafa/(100.0+_pozafa);
// The gross is added unrounded, while the VAT is rounded per line to 2 decimals. The net summed
// here is replaced below.
_abrutto = _abrutto+Double.parseDouble(_smd.Menny)*Double.parseDouble(_smd.BruttoAr);
_aafa = _aafa+Common.Round2(Double.parseDouble(_smd.Menny)*Double.parseDouble(_smd.BruttoAr)*_arany,(int) (2));
_anetto = _anetto+(Double.parseDouble(_smd.Menny)*Double.parseDouble(_smd.BruttoAr)-Common.Round2(Double.parseDouble(_smd.Menny)*Double.parseDouble(_smd.BruttoAr)*_arany,(int) (2)));
 }
// Formats the VAT to at most 2 decimals without grouping and parses it back. Net is then gross
// minus VAT: 1×1270 at 27% plus 3×99.99 at 5% give gross 1569.97, VAT 284.28 and net 1285.69.
_aafa = Double.parseDouble(Common.NumberFormat2(_aafa,(int) (1),(int) (2),(int) (0),false));
_anetto = Double.parseDouble(Common.NumberFormat2(_abrutto-_aafa,(int) (1),(int) (2),(int) (0),false));
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_anetto))));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_aafa))));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_abrutto))));
// The save button shows only when there are items and a customer is selected.
mostCurrent._btnment._mbase.setVisible(_slist.getSize()>0 && mostCurrent._torzsekpartnerlista._partnerid>-1);
if (_slist.getSize()>0) { 
// The customer button gets an emphasised label when items exist but no customer is chosen.
if (mostCurrent._torzsekpartnerlista._partnerid==-1) { 
mostCurrent._btnpartner._xlbl.setText(BA.ObjectToCharSequence("!!!!! VEVŐ KIVÁLSZTÁSA !!!!!"));
 }else {
mostCurrent._btnpartner._xlbl.setText(BA.ObjectToCharSequence("VEVŐ KIVÁLSZTÁSA"));
 };
 }else {
mostCurrent._btnpartner._xlbl.setText(BA.ObjectToCharSequence("VEVŐ KIVÁLSZTÁSA"));
 };
// Warns only for indexes 0 and 1 when the gross exceeds the limit. With limit 1500000, a gross of
// 1600000 shows the box, but saving is not blocked.
if (_abrutto>0 && _maxszlabrutto<_abrutto && _fizmodindex<2) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("A végösszeg ne legyen nagyobb, mint 1.5mFt!"),BA.ObjectToCharSequence("INFO"));
 };
return "";
}
/**
 * Empty subs named after the events the WaitFor calls above wait on, "complete" and
 * "msgbox_result".
 */
public static void  _complete() throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
}
