/*
 * Shows a grid of tiles for the program's screens and starts the chosen screen when a tile is
 * tapped. Android callbacks are bridged to the B4A runtime: onCreate builds the process-wide
 * processBA and a BALayout, WaitForLayout polls until that layout has a size, and afterFirstLayout
 * then raises globals, activity_create and activity_resume in that order. _activity_create loads
 * the menusd layout and calls _buildmenu, whose tiles carry numeric ids that _tilemenu_itemclick
 * maps to static input fields and a StartActivity call. The static mostCurrent, previousOne and
 * processBA are shared by all instances, so several callbacks first check that they belong to the
 * current one.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import android.view.ViewGroup;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The program menu that main opens with lbl1: a tile for each screen (or mode of one) that nothing else opens.
 */
public class menu extends Activity implements B4AActivity{
	/**
	 * The instance whose events the runtime serves; set in onCreate and onResume, and cleared in
	 * onPause unless dontPause is set.
	 */
	public static menu mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width and reset to false in each onCreate; while
	 * it is true, further WaitForLayout runs return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised, and passed to it as the
	 * firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, created by the onCreate that finds it null and reused by every later
	 * instance; events for this class's static subs go through it.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime bound to layout; it stays null until afterFirstLayout, and onResume
     * uses that to tell first creation from a later resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Null until the first addMenuItem call, and while it is null onCreateOptionsMenu returns
     * false.
     */
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Both flags are constants, so onCreate always sets FLAG_FULLSCREEN and never requests
	 * FEATURE_NO_TITLE.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it,
     * and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves this instance current and
     * unpaused.
     */
    public static boolean dontPause;
    public Common __c = null;
/**
 * The tile grid, like _lblcim and _btnvissza, is created anew for each instance in _globals.
 */
public classtilemenu _tilemenu = null;
public LabelWrapper _lblcim = null;
public ButtonWrapper _btnvissza = null;
/**
 * None of the module fields from here to the end of the list is assigned in this class;
 * _activity_create reaches starter and codebase members through them.
 */
public versione02 _versione02 = null;
public dateutils _dateutils = null;
public main _main = null;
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
public torzsekszallitolista _torzsekszallitolista = null;
public virtuopayment _virtuopayment = null;
public vonalkodozo _vonalkodozo = null;
public b4xcollections _b4xcollections = null;
public dbutils _dbutils = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;


	 /**
	  * Collects entries before the options menu exists; onCreateOptionsMenu later turns each into
	  * an Android MenuItem.
	  */
	 @Override
	 public void addMenuItem(B4AMenuItem item) {
		 if (menuItems == null)
			 menuItems = new ArrayList<B4AMenuItem>();
		 menuItems.add(item);
	 }
	/**
	 * Window features are set before setContentView, as Android requires, and everything that
	 * needs real view sizes is deferred to WaitForLayout because the new BALayout has no size yet.
	 */
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is created once per process. Later instances instead finish the previous one
		// still held in previousOne.
		if (processBA == null) {
			// The package and class names tie the runtime to this activity; loadHtSubs reads this
			// class's subs so events such as activity_create can be dispatched to them.
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.menu");
			processBA.loadHtSubs(this.getClass());
	        // Density is the display scale relative to 160 dpi, for example 2.0 on a 320 dpi
	        // screen.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this test keeps an instance from finishing itself when it is the one being
			// recreated.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (menu).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout raises activity_create and activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Cleared so that, until afterFirstLayout stores the new BA, nothing reaches the previous
        // instance's activity BA through the shared process BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset because the field is static: a true left by an earlier instance would make
		// WaitForLayout return without ever creating this one.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout check is posted, 5 ms later, only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Reads the static mostCurrent instead of holding an instance, so after a newer onCreate it
	 * lays out and creates that newer instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// Polls again every 5 ms until the layout has a width. The size is then fixed in the
			// layout params before activity_create runs.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Example: a layout measured at 720 x 1280 px gets width 720 and height 1280 written
			// into its params.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after the first layout; it creates activityBA, runs both globals
	 * initializers, and then raises activity_create and activity_resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.menu");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode are SHELL (first instance only) and CREATE raised and the wrapper
        // reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.menu", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals first, then _globals, which creates _tilemenu;
        // activity_create then calls _buildmenu, which would hit a null _tilemenu if the globals
        // ran later.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (menu) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after the event, so the first activity_create of the process sees true and
		// every later one sees false.
		isFirst = false;
		// If another instance became current during activity_create, this one does not raise
		// activity_resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (menu) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 on; calling it by reflection makes Android
        // rebuild the menu now that the activity exists, and a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The home button is enabled only when an activity_actionbarhomeclick sub exists, and an
	 * oncreateoptionsmenu hook returning true replaces the rest.
	 */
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
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			// Each B4AMenuItem becomes one Android item; addToBar items request action bar
			// placement through setShowAsAction, called by reflection on API 11 and later.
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
			// The event name is lowercased with BA.cul, so an item with event name mnuSave raises
			// mnusave_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
	    // The home id comes from the action bar button enabled in onCreateOptionsMenu; other items
	    // go to the superclass, since their clicks are handled by B4AMenuItemsClickListener.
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
    // Returns true whatever the hook does, so the menu is still shown.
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
       // Raised only when the sub exists, with the new focus state as its argument.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds one lowercased event name per item; the item's title is passed as the event sender.
	 */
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
    /**
     * Names the class that receives events, as when _buildmenu initializes the tile menu.
     */
    public static Class<?> getObject() {
		return menu.class;
	}
    /**
     * Null means subExists has not been asked yet, so each lookup runs at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * An onkeydown hook returning true takes the key first; otherwise activity_keypress decides,
	 * and keys it leaves unconsumed go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On SDK 18 and later the back key is handled on a posted runnable instead of inline.
            // The key is consumed either way.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
            		android.os.Build.VERSION.SDK_INT >= 18) {
            	// The key code travels in the runnable; runDirectly's result is dropped there
            	// because onKeyDown has already returned true.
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
            // Example: any key other than back with a False result returns false here, so
            // onKeyDown passes it to the superclass.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result from activity_keypress consumes the key. False on the back key
            // closes the activity.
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
			// Same rule as key down without the back-key case: a null or True result consumes the
			// key, while False passes it on.
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that created
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing before afterFirstLayout, while _activity is still null, or for an instance that
     * is no longer current.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause) {
            // isFinishing is true when the screen is closing, for example after the finish() that
            // _btnvissza_click or the back key triggers.
            BA.LogInfo("** Activity (menu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else {
            BA.LogInfo("** Activity (menu) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, activity_pause still fires, but the activity is not marked paused
        // and stays mostCurrent.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Kept so the next onCreate can finish this instance if it is still alive.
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
    /**
     * Makes this instance current again before any resume event is raised.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting defers activity_resume until onResume has returned; ResumeMessage then
        	// checks that this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity in memory.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Ignores a message posted for an instance that is no longer current.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (menu) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first; the hook then receives only the request and result
		// codes, not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals for the new instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED. One event is raised per
            // permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            // Example: permissions {CAMERA, RECORD_AUDIO} with results {0, nonzero} raise two
            // events, (CAMERA, true) and then (RECORD_AUDIO, false).
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * The class name is built at run time from the package, giving com.nordalor.enyugta.glass.main
 * here.
 */
public static void initializeProcessGlobals() {
             try {
                // Calls main.initializeProcessGlobals by reflection. Any failure stops creation
                // with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

/**
 * The layout loads first, then the whole activity view is localized and colored, and _buildmenu
 * runs last, after _globals has created _tilemenu.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("menusd",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("MENÜ"));
// The activity's root view is cast to ViewGroup and wrapped as a PanelWrapper, so the localizer
// receives the whole screen as one panel.
mostCurrent._starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
_buildmenu();
return "";
}
/**
 * Pause and resume need no work here, because the tiles are built once per instance in
 * _activity_create.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Runs through the globals event before activity_create, so each new instance gets its own tile
 * menu; _lblcim and _btnvissza are only constructed here.
 */
public static String  _globals() throws Exception{
mostCurrent._tilemenu = new classtilemenu();
mostCurrent._lblcim = new LabelWrapper();
mostCurrent._btnvissza = new ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * One tile per screen, or mode of a screen, that no other screen opens (the company list in its switch mode, the group
 * list that leads to the products), titled as the screen titles itself, grouped by topic. Of two versions of a screen
 * only the one the rest of the code points to is here (ptgmuveletek_2). Screens with no content of their own (they
 * load only their layout, or nothing) have no tile. The tiles fill the screen below the title bar.
 */
public static String  _buildmenu() throws Exception{
// The event prefix tileMenu, with this class as target, matches the handler _tilemenu_itemclick.
mostCurrent._tilemenu._initialize(mostCurrent.activityBA,getObject(),"tileMenu");
// Example at density 2 on a 720 x 1280 px activity: left 0, top 100 px (50 dip), width 720 and
// height 1280 - 100 = 1180 px.
mostCurrent._tilemenu._attachtoactivity(mostCurrent._activity,(int) (0),Common.DipToCurrent((int) (50)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (50))));
// 140 dip, which is 280 px at density 2.
mostCurrent._tilemenu._settilesize(Common.DipToCurrent((int) (140)));
mostCurrent._tilemenu._setshowgroupheaders(Common.True);
// Every id added here has a case in _tilemenu_itemclick, and ids are numbered in hundreds by
// group, such as 1xx for Törzsek and 7xx for Beállítások. Tiles are told apart by id, not title,
// since LEKÉRDEZÉSEK appears three times.
mostCurrent._tilemenu._addmenuitem("Cégem",(int) (100),"ceg","Törzsek");
mostCurrent._tilemenu._addmenuitem("Termékcsoportom",(int) (110),"csoport","Törzsek");
mostCurrent._tilemenu._addmenuitem("Termékem",(int) (111),"termek","Törzsek");
mostCurrent._tilemenu._addmenuitem("TERMÉKCSOPORTOK LETÖLTÉSE",(int) (120),"letoltes","Törzsek");
mostCurrent._tilemenu._addmenuitem("SAJÁT ADATOK LETÖLTÉSE",(int) (122),"letoltes","Törzsek");
mostCurrent._tilemenu._addmenuitem("WEBBOLT TERMÉKEK",(int) (123),"letoltes","Törzsek");
mostCurrent._tilemenu._addmenuitem("SZŰRT SZÁMLALISTA",(int) (200),"szamla","Bizonylatok");
mostCurrent._tilemenu._addmenuitem("SZÁMLÁK ÉS NYUGTÁK",(int) (201),"szamla","Bizonylatok");
mostCurrent._tilemenu._addmenuitem("LEKÉRDEZÉSEK",(int) (210),"nyugta","Bizonylatok");
mostCurrent._tilemenu._addmenuitem("RIPORT",(int) (220),"riport","Bizonylatok");
mostCurrent._tilemenu._addmenuitem("NAV ADATSZOLGÁLTATÁS",(int) (300),"nav","NAV");
mostCurrent._tilemenu._addmenuitem("NAV NYUGTA ADATSZOLG",(int) (310),"nav","NAV");
mostCurrent._tilemenu._addmenuitem("NTAK BEÁLLÍTÁS",(int) (400),"ntak","NTAK");
mostCurrent._tilemenu._addmenuitem("NTAK FELKÜLDÉS",(int) (410),"ntak","NTAK");
mostCurrent._tilemenu._addmenuitem("NTAK NAPZÁRÁS",(int) (420),"ntak","NTAK");
mostCurrent._tilemenu._addmenuitem("LEKÉRDEZÉSEK",(int) (430),"ntak","NTAK");
mostCurrent._tilemenu._addmenuitem("LEKÉRDEZÉSEK",(int) (500),"pohar","Pohár");
mostCurrent._tilemenu._addmenuitem("POHÁR VISSZAVÉTEL",(int) (510),"pohar","Pohár");
mostCurrent._tilemenu._addmenuitem("PÉNZTÁRGÉP MŰVELETEK",(int) (600),"ptg","Pénztárgép");
mostCurrent._tilemenu._addmenuitem("EXTRA ADATOK MINDEGYIK CÉGRE",(int) (700),"beallitas","Beállítások");
mostCurrent._tilemenu._addmenuitem("REKLÁM",(int) (710),"reklam","Beállítások");
mostCurrent._tilemenu._addmenuitem("REGISZTRÁLÁS",(int) (720),"regisztracio","Beállítások");
mostCurrent._tilemenu._addmenuitem("REGISZTRÁLÁS",(int) (721),"csomag","Beállítások");
mostCurrent._tilemenu._addmenuitem("PÁROSÍTÁS",(int) (722),"parositas","Beállítások");
mostCurrent._tilemenu._addmenuitem("PROGRAMFRISSÍTÉS",(int) (760),"frissites","Beállítások");
// Comes after every _addmenuitem, so the complete list is in place when the tiles are built.
mostCurrent._tilemenu._buildtiles();
return "";
}
/**
 * Closes this screen, so its onPause reports UserClosed = true because the activity is finishing.
 */
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Starts the screen of the tile, after setting the input the screen reads.
 */
public static String  _tilemenu_itemclick(String _title,int _menuid) throws Exception{
// With no default case, an unknown id starts nothing.
switch (_menuid) {
case 100: {
// Static inputs are set before StartActivity, which only requests the new screen; Android creates
// it after this handler returns.
torzsekszallitolista._cegvalaszt = Common.True;
Common.StartActivity(processBA,(Object)("torzsekszallitolista"));
 break; }
case 110: {
// One screen in two modes: 110 sets _termekkarb to False and 111 sets it to True.
csoplistkarb._termekkarb = Common.False;
Common.StartActivity(processBA,(Object)("csoplistkarb"));
 break; }
case 111: {
csoplistkarb._termekkarb = Common.True;
Common.StartActivity(processBA,(Object)("csoplistkarb"));
 break; }
case 120: {
// Each of ids 120 to 123 puts a different termekekapi constant into _adattipus before the same
// screen opens.
termekekapi._adattipus = termekekapi._termekcsoportok;
Common.StartActivity(processBA,(Object)("termekekapi"));
 break; }
case 121: {
termekekapi._adattipus = termekekapi._termekek;
Common.StartActivity(processBA,(Object)("termekekapi"));
 break; }
case 122: {
termekekapi._adattipus = termekekapi._termekletoltes;
Common.StartActivity(processBA,(Object)("termekekapi"));
 break; }
case 123: {
termekekapi._adattipus = termekekapi._bolttermekletoltes;
Common.StartActivity(processBA,(Object)("termekekapi"));
 break; }
case 200: {
Common.StartActivity(processBA,(Object)("szamlalistaszuressel"));
 break; }
case 201: {
Common.StartActivity(processBA,(Object)("szamlalista"));
 break; }
case 210: {
Common.StartActivity(processBA,(Object)("nyugtalekerdezes"));
 break; }
case 220: {
Common.StartActivity(processBA,(Object)("riport"));
 break; }
case 300: {
Common.StartActivity(processBA,(Object)("navadatszolgaltatas"));
 break; }
case 310: {
Common.StartActivity(processBA,(Object)("navnyugtaadatszolg"));
 break; }
case 400: {
Common.StartActivity(processBA,(Object)("rmsbeallitas"));
 break; }
case 410: {
Common.StartActivity(processBA,(Object)("rmsfelkuldes"));
 break; }
case 420: {
Common.StartActivity(processBA,(Object)("rmsnapzaras"));
 break; }
case 430: {
Common.StartActivity(processBA,(Object)("ntaklekerdezes"));
 break; }
case 500: {
Common.StartActivity(processBA,(Object)("poharlekerdezes"));
 break; }
case 510: {
Common.StartActivity(processBA,(Object)("poharvisszavetel"));
 break; }
case 600: {
Common.StartActivity(processBA,(Object)("ptgmuveletek_2"));
 break; }
case 700: {
Common.StartActivity(processBA,(Object)("extrabeallitasok"));
 break; }
case 710: {
// codebase._selceg must be set before this tile is tapped, since its focegid is read here.
reklamsettings._cegid = codebase._selceg.focegid;
Common.StartActivity(processBA,(Object)("reklamsettings"));
 break; }
case 720: {
Common.StartActivity(processBA,(Object)("regisztracio"));
 break; }
case 721: {
Common.StartActivity(processBA,(Object)("regisztracio_enyugta"));
 break; }
case 722: {
Common.StartActivity(processBA,(Object)("regisztracio_fromweb"));
 break; }
case 760: {
Common.StartActivity(processBA,(Object)("progfriss"));
 break; }
}
return "";
}
}
