/*
 * Shows a product picker: a horizontal bar of product-group tiles above a grid of product tiles,
 * both read from the cikkt and cikkcsop tables. Tapping a product tile adds it to the order list
 * that classextra shares through rendeleskarb._slist. The Android lifecycle methods pass events to
 * the B4A runtime through processBA, which runs the static underscore subs by event name, and
 * _activity_create builds the layout, fills both lists and may connect a scale. Group and product
 * rows start as empty panels and get their views only in the VisibleRangeChanged handlers, which
 * also empty rows far from view. Subs that wait are BA.ResumableSub state machines that return at
 * WaitFor or Sleep and continue in resume with the awaited result.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Only one instance is meant to be live at a time: mostCurrent points at it, and the static
 * underscore subs reach every view field through mostCurrent. Static fields keep the product
 * filter, the selected group and the grid geometry across instances.
 */
public class termeklist3x4 extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set, so static subs
	 * that read views only work while an instance is current.
	 */
	public static termeklist3x4 mostCurrent;
	/**
	 * Stays false until WaitForLayout first sees a laid-out view, which keeps afterFirstLayout
	 * from running twice for one instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised, and passed to that
	 * sub as its FirstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Runtime object for the whole process, built by the first onCreate and reused by later
	 * instances; every event raised here goes through it.
	 */
	public static BA processBA;
    /**
     * Built in afterFirstLayout, so it is null between onCreate and the first layout pass;
     * onResume relies on that.
     */
    BA activityBA;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it so that two copies do not stay open.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the runtime unpaused and
     * mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Chooses how a product without an image is drawn: true gives a generated text bitmap, false
     * shows the name on the no-image label.
     */
    public static boolean _nincskephatterkep = false;
/**
 * SQL fragment appended after the WHERE clause of the product query in _fillcikkek; empty selects
 * all active products. Example: " and cikkt.csopazon = '7'".
 */
public static String _filter = "";
public static int _stat = 0;
/**
 * Number of grid rows needed for the current product list, computed in _fillcikkek.
 */
public static int _ennyisorkell = 0;
/**
 * -2 means no group selected, -1 means the name filter is active, any other value is the azon of
 * the selected group; it decides which group tile shows the marker label.
 */
public static int _valasztottcsoport = 0;
/**
 * Height of the group bar in pixels, set by _csopheight.
 */
public static int _csopsavheight = 0;
/**
 * Pixel gap between product tiles in a row; 0 unless the wide-screen branch of _activity_create
 * sets it to 5 dip.
 */
public static int _keppersorgap = 0;
/**
 * Product tiles per grid row: 3 by default, or the ikonpersor company setting on wide screens.
 */
public static int _maxkeppersor = 0;
/**
 * Last computed scale applied to tile sizes; written both in _activity_create and for each built
 * tile.
 */
public static float _scalefactor = 0f;
/**
 * Row height used for new row panels in _fillcikkek and for resizing built rows.
 */
public static int _sormagassag = 0;
/**
 * Scale connection for the whole process; created in _process_globals but initialized only when
 * _activity_create allows weighing.
 */
public static classmerleg _clbtmerleg = null;
/**
 * Key code of the key that moved focus to the barcode field, waiting to be put in front of the
 * text on Enter; 0 when there is none.
 */
public static int _firstkey = 0;
    ActivityWrapper _activity;
    /**
     * Cached results of the activity_keypress and activity_keyup lookups; null until the first key
     * event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Creates processBA on the first run, otherwise finishes a leftover previous instance. It sets the
 * window features, installs an empty BALayout and starts WaitForLayout; the subs that build the
 * screen run later, from afterFirstLayout.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.termeklist3x4");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (termeklist3x4).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, which Android enforces by
		// throwing an exception.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		
        // Clears the stale reference to the previous activityBA until afterFirstLayout stores the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms poll is posted here only when the starter helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a nonzero width, then pins the layout params to the
	 * measured size and runs afterFirstLayout once for the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means the view has not been measured yet, so the task posts itself
            // again.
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
	 * Runs the create sequence in a fixed order: the activity runtime, shell events, process
	 * globals, then _globals, then activity_create, then activity_resume. _globals must run before
	 * activity_create, which uses the wrappers it creates. An instance that is no longer current
	 * stops at once.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.termeklist3x4");
        
		// Stored weakly, so the shared runtime does not keep a finished activity alive.
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;

        this._activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.termeklist3x4", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        BA.LogInfo("** Activity (termeklist3x4) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity, which replaces mostCurrent; resume is
		// then skipped for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (termeklist3x4) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection on API 11 and above so that menu
        // items added during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects menu items added before the options menu exists; onCreateOptionsMenu turns each one
	 * into a MenuItem.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * A hook that returns true takes over menu creation. With no items the method returns false
	 * and no menu is shown; otherwise each item gets a listener that raises "<eventname>_click",
	 * lower-cased.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection, and only when an
            // activity_actionbarhomeclick sub exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Method m = Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class);
                m.invoke(getClass().getMethod("getActionBar").invoke(this), true);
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
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are moved into the action bar by calling
                    // setShowAsAction through reflection.
                    if (bmi.addToBar) {
				        Method m = MenuItem.class.getMethod("setShowAsAction", int.class);
				        m.invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 /**
  * The item with this id raises activity_actionbarhomeclick and counts as handled; every other id
  * goes to the default handling.
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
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
/**
 * The focus event is raised only when a matching sub exists.
 */
@Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
    	   processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Raises the stored "<eventname>_click" event with the item title as sender and always reports
	 * the click as handled.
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
    public static Class<?> getObject() {
		return termeklist3x4.class;
	}
	/**
	 * Hooks get the first chance at the key. On API 18 and above the back key is consumed at once
	 * and activity_keypress runs later from the handler queue; other keys run the sub directly and
	 * fall back to the default when it does not consume them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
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
		 * A null or true result from activity_keypress consumes the key. A false result for the
		 * back key finishes the activity, which is how _activity_keypress closes this screen.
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
    /**
     * Follows the same order as onKeyDown, using activity_keyup and without any special case for
     * the back key.
     */
    @Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
		// Replaces the stored intent, so later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing while create has not finished (_activity is null) or when another instance is
     * current. Otherwise it dismisses any message box and raises activity_pause with isFinishing
     * as UserClosed.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (termeklist3x4) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (termeklist3x4) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the reference so the next onCreate finds no previous instance to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * While activityBA is still null, afterFirstLayout raises activity_resume itself, so only an
     * instance that has already been created posts a ResumeMessage.
     */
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
    /**
     * Raises activity_resume from the handler queue, and only if the instance that posted it is
     * still current when the message runs.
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
            BA.LogInfo("** Activity (termeklist3x4) Resume **");
		    if (mostCurrent != null)
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // The runtime routes the result to whatever started the activity; hooks get only the
        // request and result codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises "globals", which runs _globals and rebuilds the per-instance wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult per permission, with granted true when its grant result is
 * 0, Android's PERMISSION_GRANTED. The loop uses permissions.length as the count for grantResults
 * too.
 */
public void onRequestPermissionsResult(int requestCode,
 String permissions[], int[] grantResults) {
 for (int i = 0;i < permissions.length;i++) {
  Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
  processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
   }
  
}

/**
 * Calls initializeProcessGlobals on the package's main class through reflection. Any failure is
 * rethrown unchecked, which stops afterFirstLayout.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", (Class<?>[]) null).invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public anywheresoftware.b4a.keywords.Common __c = null;
public dateutils _dateutils = null;
public versione02 _versione02 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iv1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
public customlistview _clvcikkek = null;
/**
 * One csplistkarb item per product, in query order; product n of the grid sits at row n /
 * _maxkeppersor, column n % _maxkeppersor.
 */
public anywheresoftware.b4a.objects.collections.List _cikkeklistaja = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _nincskep = null;
public com.nordalor.enyugta.glass.b4xdialog _dialog = null;
public com.nordalor.enyugta.glass.swiftbutton _btnvissza = null;
/**
 * Handles adding products and quantities; it is initialized with rendeleskarb._slist, the order
 * list that this screen reads for the quantity badges.
 */
public com.nordalor.enyugta.glass.classextra _cle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbliv1 = null;
public customlistview _clvcsoport = null;
/**
 * One Map per group tile, holding azon, megnevezes and csoportkep; list index equals the panel
 * index in _clvcsoport.
 */
public anywheresoftware.b4a.objects.collections.List _csoportlista = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcsopjf = null;
/**
 * _lblcsopjf, _imgcsop and _lblcsopnev are used as the views of the group layout loaded last, both
 * in _csopheight and in _clvcsoport_visiblerangechanged.
 */
public anywheresoftware.b4a.objects.ImageViewWrapper _imgcsop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcsopnev = null;
/**
 * Barcode entry field; _activity_keypress moves focus here and _edtvonalkod_enterpressed reads it.
 */
public anywheresoftware.b4a.objects.EditTextWrapper _edtvonalkod = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcikknev = null;
public com.nordalor.enyugta.glass.classbarcodescan _barcodescan = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public com.nordalor.enyugta.glass.main _main = null;
public com.nordalor.enyugta.glass.menu _menu = null;
public com.nordalor.enyugta.glass.rendeleskarb _rendeleskarb = null;
public com.nordalor.enyugta.glass.starter _starter = null;
public com.nordalor.enyugta.glass.codebase _codebase = null;
public com.nordalor.enyugta.glass.codebasedb _codebasedb = null;
public com.nordalor.enyugta.glass.csoplistkarb _csoplistkarb = null;
public com.nordalor.enyugta.glass.egyszamlalekerdezes _egyszamlalekerdezes = null;
public com.nordalor.enyugta.glass.exportimport _exportimport = null;
public com.nordalor.enyugta.glass.extrabeallitasok _extrabeallitasok = null;
public com.nordalor.enyugta.glass.filemasolo _filemasolo = null;
public com.nordalor.enyugta.glass.fizetesmod _fizetesmod = null;
public com.nordalor.enyugta.glass.kamera _kamera = null;
public com.nordalor.enyugta.glass.kepkivago _kepkivago = null;
public com.nordalor.enyugta.glass.kepvalasztas _kepvalasztas = null;
public com.nordalor.enyugta.glass.merchantregisztracio _merchantregisztracio = null;
public com.nordalor.enyugta.glass.nav _nav = null;
public com.nordalor.enyugta.glass.navadatszolgaltatas _navadatszolgaltatas = null;
public com.nordalor.enyugta.glass.naverrorlog _naverrorlog = null;
public com.nordalor.enyugta.glass.navnyugtaadatszolg _navnyugtaadatszolg = null;
public com.nordalor.enyugta.glass.navqrkod _navqrkod = null;
public com.nordalor.enyugta.glass.navqrprint _navqrprint = null;
public com.nordalor.enyugta.glass.navsettings _navsettings = null;
public com.nordalor.enyugta.glass.ntakadatkuldesnaplo _ntakadatkuldesnaplo = null;
public com.nordalor.enyugta.glass.ntaklekerdezes _ntaklekerdezes = null;
public com.nordalor.enyugta.glass.nyugtalekerdezes _nyugtalekerdezes = null;
public com.nordalor.enyugta.glass.poharapilekerdezes _poharapilekerdezes = null;
public com.nordalor.enyugta.glass.poharidbeolv _poharidbeolv = null;
public com.nordalor.enyugta.glass.poharlekerdezes _poharlekerdezes = null;
public com.nordalor.enyugta.glass.poharvisszavetel _poharvisszavetel = null;
public com.nordalor.enyugta.glass.progfriss _progfriss = null;
public com.nordalor.enyugta.glass.ptgmuveletek _ptgmuveletek = null;
public com.nordalor.enyugta.glass.ptgmuveletek_2 _ptgmuveletek_2 = null;
public com.nordalor.enyugta.glass.ptgqrshow _ptgqrshow = null;
public com.nordalor.enyugta.glass.reboot _reboot = null;
public com.nordalor.enyugta.glass.regisztracio _regisztracio = null;
public com.nordalor.enyugta.glass.regisztracio_enyugta _regisztracio_enyugta = null;
public com.nordalor.enyugta.glass.regisztracio_fromweb _regisztracio_fromweb = null;
public com.nordalor.enyugta.glass.reklamsettings _reklamsettings = null;
public com.nordalor.enyugta.glass.rendeleskarb_bal _rendeleskarb_bal = null;
public com.nordalor.enyugta.glass.rendeleskarb_jobb _rendeleskarb_jobb = null;
public com.nordalor.enyugta.glass.riport _riport = null;
public com.nordalor.enyugta.glass.rmsbeallitas _rmsbeallitas = null;
public com.nordalor.enyugta.glass.rmsfelkuldes _rmsfelkuldes = null;
public com.nordalor.enyugta.glass.rmsnapzaras _rmsnapzaras = null;
public com.nordalor.enyugta.glass.svchatter _svchatter = null;
public com.nordalor.enyugta.glass.svcmqtt _svcmqtt = null;
public com.nordalor.enyugta.glass.svcrepoharrest _svcrepoharrest = null;
public com.nordalor.enyugta.glass.svcrest _svcrest = null;
public com.nordalor.enyugta.glass.szamlalista _szamlalista = null;
public com.nordalor.enyugta.glass.szamlalistaszuressel _szamlalistaszuressel = null;
public com.nordalor.enyugta.glass.szamlamain _szamlamain = null;
public com.nordalor.enyugta.glass.termekekapi _termekekapi = null;
public com.nordalor.enyugta.glass.termeklistkarb _termeklistkarb = null;
public com.nordalor.enyugta.glass.torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
public com.nordalor.enyugta.glass.torzsekpartnerlista _torzsekpartnerlista = null;
public com.nordalor.enyugta.glass.torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
public com.nordalor.enyugta.glass.torzsekszallitolista _torzsekszallitolista = null;
public com.nordalor.enyugta.glass.virtuopayment _virtuopayment = null;
public com.nordalor.enyugta.glass.vonalkodozo _vonalkodozo = null;
public com.nordalor.enyugta.glass.b4xcollections _b4xcollections = null;
public com.nordalor.enyugta.glass.dbutils _dbutils = null;
public com.nordalor.enyugta.glass.httputils2service _httputils2service = null;
public com.nordalor.enyugta.glass.xuiviewsutils _xuiviewsutils = null;
/**
 * Starts the resumable sub; resume runs until its first WaitFor, then returns to the caller.
 */
public static void  _pic_click() throws Exception{
ResumableSub_pic_Click rsub = new ResumableSub_pic_Click(null);
rsub.resume(processBA, null);
}
/**
 * State 1 checks for an open classextra dialog and skips to the end if there is one. State 3 adds
 * one unit of the tapped product and waits. State 5 clears _lastazon and redraws the product list.
 */
public static class ResumableSub_pic_Click extends BA.ResumableSub {
public ResumableSub_pic_Click(com.nordalor.enyugta.glass.termeklist3x4 parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.termeklist3x4 parent;
Object _res = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return  ;
            case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
if (!parent.mostCurrent._cle._indialog) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The "complete" event from _extracikk resumes this sub at state 5 with the result in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._cle._extracikk(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),(double) (1)));
this.state = 5;
return;

case 4:
this.state = -1;
if (true) break;

case 5:
this.state = 4;
_res = result[0];
// Setting _lastazon to -1 keeps the redraw from jumping to the row of this product.
parent.mostCurrent._cle._lastazon = -1;
parent.mostCurrent._clvcikkek._refresh();
if (true) break;
}
}
}
}
/**
 * Starts the long-click resumable sub, which follows the same states as _pic_click but with a
 * negated quantity.
 */
public static void  _pic_longclick() throws Exception{
ResumableSub_pic_LongClick rsub = new ResumableSub_pic_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pic_LongClick extends BA.ResumableSub {
public ResumableSub_pic_LongClick(com.nordalor.enyugta.glass.termeklist3x4 parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.termeklist3x4 parent;
Object _res = null;
anywheresoftware.b4a.objects.B4XViewWrapper _bmap = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return  ;
            case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
if (!parent.mostCurrent._cle._indialog) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_bmap = new anywheresoftware.b4a.objects.B4XViewWrapper();
// The tile tag holds the product id set in _clvcikkek_visiblerangechanged, and _getcikk looks up
// its current quantity; for example, a quantity of 3 sends -3.
_bmap = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
// the long click removes the item, so the quantity is passed negated
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._cle._extracikk(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),(double) (parent.mostCurrent._cle._getcikk((int)(BA.ObjectToNumber(_bmap.getTag())))*-1)));
this.state = 5;
return;

case 4:
this.state = -1;
if (true) break;

case 5:
this.state = 4;
_res = result[0];
parent.mostCurrent._cle._lastazon = -1;
parent.mostCurrent._clvcikkek._refresh();
if (true) break;
}
}
}
}
/**
 * Runs the pause sub as if the user had closed the screen: the scale connection is closed, the
 * filter is cleared and the activity finishes.
 */
public static String  _btnvissza_click() throws Exception{
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Divides the container width by the tile count with integer truncation, then divides by the
 * element width. Example: 1080 px, element 85 px, 3 tiles: 1080/3 = 360, and 360/85 ≈ 4.235.
 */
public static float  _calculatescalefactor(int _containerwidth,int _elementwidth,int _numberofelements) throws Exception{
return (float) (((int) (_containerwidth/(double)_numberofelements))/(double)_elementwidth);
}
/**
 * Walks every grid row when the visible range changes. A row within _maxkeppersor rows of the
 * range gets its tile views built on first need, or only its quantity badges refreshed if already
 * built. A row farther away loses its views. It may jump to the row of the product last added
 * through classextra.
 */
public static String  _clvcikkek_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
int _k = 0;
int _i = 0;
int _j = 0;
int _a = 0;
int _idx = 0;
int _jumpto = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.objects.B4XViewWrapper[] _images = null;
anywheresoftware.b4a.objects.LabelWrapper[] _lblget = null;
anywheresoftware.b4a.objects.LabelWrapper[] _lblnincskep = null;
anywheresoftware.b4a.objects.LabelWrapper[] _lblnev = null;
com.nordalor.enyugta.glass.csoplistkarb._csitemdata _csitem = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmapw = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inputstream = null;
com.nordalor.enyugta.glass.main._sitemdata _v1 = null;
// k is the margin kept around the visible rows. Example: k = 3, visible rows 10 to 14: the test _i
// > 7 and _i < 17 keeps rows 8 to 16.
_k = _maxkeppersor;
_bitmapw = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._ime.HideKeyboard(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Cikkek betöltése..."));
_jumpto = -1;
{
final int limitRows = (int) (mostCurrent._clvcikkek._getsize()-1);
for (_i = 0; _i <= limitRows; _i++) {
_p = mostCurrent._clvcikkek._getpanel(_i);
// only the rows near the visible range keep their views
if (_i>_firstindex-_k && _i<_lastindex+_k) { 
// An empty panel has not been built yet, or was emptied for being far away, so all of its tiles
// are created here.
if (_p.getNumberOfViews()==0) { 
_images = new anywheresoftware.b4a.objects.B4XViewWrapper[_maxkeppersor];
{
int d0 = _images.length;
for (int i0 = 0;i0 < d0;i0++) {
_images[i0] = new anywheresoftware.b4a.objects.B4XViewWrapper();
}
}
_lblget = new anywheresoftware.b4a.objects.LabelWrapper[_maxkeppersor];
{
int d0 = _lblget.length;
for (int i0 = 0;i0 < d0;i0++) {
_lblget[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
_lblnincskep = new anywheresoftware.b4a.objects.LabelWrapper[_maxkeppersor];
{
int d0 = _lblnincskep.length;
for (int i0 = 0;i0 < d0;i0++) {
_lblnincskep[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
_lblnev = new anywheresoftware.b4a.objects.LabelWrapper[_maxkeppersor];
{
int d0 = _lblnev.length;
for (int i0 = 0;i0 < d0;i0++) {
_lblnev[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
{
final int limitCols = (int) (_maxkeppersor-1);
for (_j = 0; _j <= limitCols; _j++) {
// every loaded item layout adds four views: image, name, quantity, no-image label
_p.LoadLayout("itemx1",mostCurrent.activityBA);
// Each itemx1 load appends four views to the row panel, so tile j starts at view j*4. Example: j =
// 2 uses views 8, 9, 10 and 11.
_a = _j*4;
_images[_j] = _p.GetView(_a);
_lblnev[_j] = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (TextView)(_p.GetView(_a+1).getObject()));
_lblget[_j] = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (TextView)(_p.GetView(_a+2).getObject()));
_lblnincskep[_j] = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (TextView)(_p.GetView(_a+3).getObject()));
// The container is the full screen width, and the element is this tile's layout width plus 5 dip;
// the image size and the label tops and text size are scaled by the result.
_scalefactor = _calculatescalefactor(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_images[_j].getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),_maxkeppersor);
_images[_j].setWidth((int) (_images[_j].getWidth()*_scalefactor));
_images[_j].setHeight((int) (_images[_j].getHeight()*_scalefactor));
// Columns are placed using the already scaled width of the first image, so tile j starts at (w0 +
// gap) * j.
_images[_j].setLeft((_images[0].getWidth()+_keppersorgap)*_j);
// The quantity badge is right-aligned to the right edge of the image and brought in front of it.
_lblget[_j].setLeft(_images[_j].getLeft()+_images[_j].getWidth()-_lblget[_j].getWidth());
_lblget[_j].BringToFront();
_lblnincskep[_j].setLeft((_images[0].getWidth()+_keppersorgap)*_j);
_lblnincskep[_j].setWidth(_images[0].getWidth());
_lblnincskep[_j].setTop((int) (_lblnincskep[_j].getTop()*_scalefactor));
_lblnincskep[_j].setTextSize(_lblnincskep[_j].getTextSize()*_scalefactor);
_lblnincskep[_j].BringToFront();
_lblnev[_j].setLeft((_images[0].getWidth()+_keppersorgap)*_j);
_lblnev[_j].setTop((int) (_lblnev[_j].getTop()*_scalefactor));
_lblnev[_j].setWidth(_images[0].getWidth());
// Example: 3 tiles per row, row 2, column 1 gives product index 7.
_idx = _maxkeppersor*_i+_j;
// Cells past the end of the list stay hidden. Example: 7 products, row 2 covers indexes 6, 7 and
// 8, so only column 0 shows.
_images[_j].setVisible(mostCurrent._cikkeklistaja.getSize()>_idx);
_lblnev[_j].setVisible(_images[_j].getVisible());
// The row height is image height plus name height plus 5 dip, and it is rewritten for each column,
// so the last column's value is used in _resizeitem.
_sormagassag = _images[_j].getHeight()+_lblnev[_j].getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
if (_images[_j].getVisible()) { 
_csitem = (com.nordalor.enyugta.glass.csoplistkarb._csitemdata)(mostCurrent._cikkeklistaja.Get(_idx));
_lblget[_j].setText(BA.ObjectToCharSequence(""));
// Both pic click subs read the product id from this tag.
_images[_j].setTag((Object)(_csitem.id));
_lblnev[_j].setText(BA.ObjectToCharSequence(_csitem.Megnevezes));
_lblnev[_j].setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
{
// The order list is scanned for an entry with the same id; the first match sets the badge and ends
// the scan, so a product missing from the order list keeps an empty badge.
final BA.IterableList group1 = mostCurrent._rendeleskarb._slist;
final int groupLen1 = group1.getSize();
for (int index1 = 0;index1 < groupLen1 ;index1++ ){
_v1 = (com.nordalor.enyugta.glass.main._sitemdata)(group1.Get(index1));
if ((_v1.id).equals(_csitem.id)) { 
// The match for the product last added records this row as the jump target and resets _lastazon,
// so the jump happens only once.
if (mostCurrent._cle._lastazon==Double.parseDouble(_v1.id)) { 
mostCurrent._cle._lastazon = -1;
_jumpto = _i;
};
_lblget[_j].setText(BA.ObjectToCharSequence(_v1.Menny));
// The badge is hidden when the quantity text equals the formatting of the number 0.
_lblget[_j].setVisible((_v1.Menny).equals(BA.NumberToString(0)) == false);
break;
};
}
};
// Stored image bytes are decoded and fitted to the tile. Without bytes, the tile gets either a
// generated name bitmap or the visible no-image label, depending on _nincskephatterkep.
if (_csitem.kep!= null && _csitem.kep.length>0) { 
_inputstream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_inputstream.InitializeFromBytesArray(_csitem.kep,(int) (0),_csitem.kep.length);
_bitmapw.Initialize2(_inputstream.getObject());
mostCurrent._codebase._fitimagetoview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_bitmapw.getObject())),_images[_j]);
_inputstream.Close();
 }else if (_nincskephatterkep) { 
// _fitimagetoview caches the generated bitmap and writes its bytes back into the product item, so
// the next build of this tile takes the image-bytes branch.
_fitimagetoview(_csitem,_idx,mostCurrent._codebase._texttobitmap3(mostCurrent.activityBA,_images[_j].getWidth(),_lblnincskep[_j].getTextSize(),anywheresoftware.b4a.objects.B4XViewWrapper.XUI.Color_ARGB((int) (255),(int) (244),(int) (218),(int) (235)),anywheresoftware.b4a.keywords.Common.Colors.Black,_csitem.Megnevezes),_images[_j]);
 }else {
_lblnincskep[_j].setText(BA.ObjectToCharSequence(_csitem.Megnevezes));
_lblnincskep[_j].setVisible(anywheresoftware.b4a.keywords.Common.True);
_lblnincskep[_j].BringToFront();
 };
 };
}
};
// The panel is resized to the row height computed for the tiles just built.
mostCurrent._clvcikkek._resizeitem(_i,_sormagassag);
 }else {
// A row that is already built keeps its views, and only its quantity badges (view j*4+2 of each
// tile) are refreshed from the order list.
_lblget = new anywheresoftware.b4a.objects.LabelWrapper[_maxkeppersor];
{
int d0 = _lblget.length;
for (int i0 = 0;i0 < d0;i0++) {
_lblget[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
{
final int limitCols2 = (int) (_maxkeppersor-1);
for (_j = 0; _j <= limitCols2; _j++) {
_lblget[_j] = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (TextView)(_p.GetView(_j*4+2).getObject()));
if (mostCurrent._cikkeklistaja.getSize()>_i*_maxkeppersor+_j) { 
_csitem = (com.nordalor.enyugta.glass.csoplistkarb._csitemdata)(mostCurrent._cikkeklistaja.Get(_maxkeppersor*_i+_j));
_lblget[_j].setText(BA.ObjectToCharSequence(""));
{
final BA.IterableList group2 = mostCurrent._rendeleskarb._slist;
final int groupLen2 = group2.getSize();
for (int index2 = 0;index2 < groupLen2 ;index2++ ){
_v1 = (com.nordalor.enyugta.glass.main._sitemdata)(group2.Get(index2));
if ((_v1.id).equals(_csitem.id)) { 
if (mostCurrent._cle._lastazon==Double.parseDouble(_v1.id)) { 
mostCurrent._cle._lastazon = -1;
_jumpto = _i;
};
_lblget[_j].setText(BA.ObjectToCharSequence(_v1.Menny));
_lblget[_j].setVisible((_v1.Menny).equals(BA.NumberToString(0)) == false);
break;
};
}
};
};
}
};
 };
// The jump test runs after each row near the visible range, so the list jumps as soon as the row
// of the last added product is reached, and _jumpto is reset for later rows.
if (_jumpto>-1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6218562683","Jumptoitem (tartományon kívül) "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_jumpto)),0);
mostCurrent._clvcikkek._jumptoitem(_jumpto);
mostCurrent._clvcikkek._refresh();
_jumpto = -1;
};
 }else if (_p.getNumberOfViews()>0) { 
_p.RemoveAllViews();
 };
}
};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Runs once per process: clears the product filter and creates the scale object, which
 * _activity_create may initialize later.
 */
public static String  _process_globals() throws Exception{
_filter = "";
_stat = (int) (0);
_clbtmerleg = new classmerleg();
return "";
}
/**
 * Runs for each new instance before _activity_create: creates fresh wrappers and resets the grid
 * to 3 tiles per row, no gap, scale 1 and a 130 dip row height.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._iv1 = new ImageViewWrapper();
mostCurrent._lbl1 = new LabelWrapper();
mostCurrent._clvcikkek = new customlistview();
mostCurrent._cikkeklistaja = new List();
_ennyisorkell = 0;
mostCurrent._nincskep = new CanvasWrapper.BitmapWrapper();
mostCurrent._dialog = new b4xdialog();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._cle = new classextra();
mostCurrent._lbliv1 = new LabelWrapper();
mostCurrent._clvcsoport = new customlistview();
mostCurrent._csoportlista = new List();
mostCurrent._lblcsopjf = new LabelWrapper();
mostCurrent._imgcsop = new ImageViewWrapper();
mostCurrent._lblcsopnev = new LabelWrapper();
// -2 means no group is selected, so the first product query uses the empty filter.
_valasztottcsoport = -2;
_csopsavheight = 0;
_keppersorgap = 0;
_maxkeppersor = 3;
_scalefactor = 1.0F;
_sormagassag = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130));
mostCurrent._edtvonalkod = new EditTextWrapper();
_firstkey = 0;
mostCurrent._lblcikknev = new LabelWrapper();
_nincskephatterkep = false;
mostCurrent._barcodescan = new classbarcodescan();
mostCurrent._ime = new IME();
return "";
}
/**
 * Builds the screen in an order that matters: the layout is loaded before _csopheight and the
 * classextra setup read its views, and the grid geometry is settled before _fillcsop and
 * _fillcikkek create panels sized from it.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The scale is set up only when the weighing permission check passes and the company's scale
// protocol is not the literal "Nincs mérleg"; its events arrive with the prefix "bt1".
if (mostCurrent._starter._cljog._merlegeles()) { 
if ((mostCurrent._codebase._selceg.Merlegprotokoll).equals("Nincs mérleg") == false) { 
_clbtmerleg._initialize(processBA,termeklist3x4.getObject(),"bt1","mérleg");
_clbtmerleg._setprotocol(mostCurrent._codebase._selceg.Merlegprotokoll);
 };
 };
mostCurrent._activity.LoadLayout("termeklist3x4",mostCurrent.activityBA);
// Scan results come back through the "barcodeScan" prefix, that is _barcodescan_scanresult.
mostCurrent._barcodescan._initialize(processBA,termeklist3x4.getObject(),"barcodeScan");
mostCurrent._starter._loc._localizelayout((PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
mostCurrent._ime.Initialize("");
mostCurrent._dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._activity.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("6217972749","Loadlayout termeklist3x4",0);
_csopheight();
mostCurrent._cle._initialize(mostCurrent.activityBA,mostCurrent._activity,termeklist3x4.getObject(),"",mostCurrent._rendeleskarb._slist);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// wide screens: the number of icons per row comes from the company settings
if (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (720))) { 
_maxkeppersor = (int) (Double.parseDouble(mostCurrent._codebase._getcegadat(mostCurrent.activityBA,"ikonpersor")));
_scalefactor = _calculatescalefactor(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),_maxkeppersor);
_sormagassag = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130))*_scalefactor);
_keppersorgap = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
 };
_fillcsop();
_fillcikkek();
return "";
}
/**
 * Back returns false, so the activity's key handling finishes the screen. Any other key is
 * consumed: focus moves to the barcode field and the key code is kept in _firstkey, because the
 * key itself does not reach the field.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6218234881","Keypress: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_keycode))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_keytochr(_keycode))),0);
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6218234883","Kilépés a rendeléskarbantartóból...",0);
return anywheresoftware.b4a.keywords.Common.False;
 };
// the key goes to the barcode field; it is prepended to the text on Enter
mostCurrent._edtvonalkod.RequestFocus();
_firstkey = _keycode;
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * A pause with UserClosed true closes the scale connection if it was set up, clears the filter and
 * finishes the activity; a pause with false leaves everything in place.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed==anywheresoftware.b4a.keywords.Common.True) { 
if (_clbtmerleg.IsInitialized()) { 
_clbtmerleg._destroy();};
_filter = "";
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Reconnects an initialized scale that has lost its connection and lets the barcode scanner handle
 * the resume.
 */
public static String  _activity_resume() throws Exception{
if (_clbtmerleg.IsInitialized()) { 
if (_clbtmerleg._isconnected()==anywheresoftware.b4a.keywords.Common.False) { 
_clbtmerleg._connect();};
 };
mostCurrent._barcodescan._checkresume();
return "";
}
/**
 * A map whose Success entry equals True passes the Content text to classextra as a barcode without
 * waiting for the outcome. Any other result shows ErrorMessage as a toast, and shows nothing if
 * that text is empty.
 */
public static String  _barcodescan_scanresult(anywheresoftware.b4a.objects.collections.Map _results) throws Exception{
String _error = "";
String _content = "";
if (_results.GetDefault((Object)("Success"),(Object)(anywheresoftware.b4a.keywords.Common.False)).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_content = BA.ObjectToString(_results.GetDefault((Object)("Content"),(Object)("")));
anywheresoftware.b4a.keywords.Common.LogImpl("6218169347","Termeklist3x4 vonalkódból: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_content)),0);
mostCurrent._cle._addcikkfrombarcode(_content);
 }else {
_error = BA.ObjectToString(_results.GetDefault((Object)("ErrorMessage"),(Object)("")));
if (_error.length()>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_error),anywheresoftware.b4a.keywords.Common.False);};
 };
return "";
}
/**
 * Scale error event; the message is shown in a dialog that is not awaited.
 */
public static String  _bt1_error(String _message) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Hiba történt: "+_message),BA.ObjectToCharSequence("HIBA"));
return "";
}
/**
 * Scale result event; the weight text becomes the quantity in classextra, and Double.parseDouble
 * throws when the text is not a number.
 */
public static String  _bt1_result(String _weight) throws Exception{
mostCurrent._cle._setmenny(Double.parseDouble(_weight));
return "";
}
/**
 * Loads the group item layout into a throwaway panel only to measure it. The bar is as tall as the
 * name label's top plus its height plus 10 dip, and the product list is moved to start below the
 * bar. Example: top 100 px, height 30 px, density 2 gives 150 px.
 */
public static int  _csopheight() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _tmppan = null;
// a temporary panel with the group item layout gives the height of the group bar
_tmppan = new anywheresoftware.b4a.objects.PanelWrapper();
_tmppan.Initialize(mostCurrent.activityBA,"");
_tmppan.LoadLayout("clvCsoport_elem",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout(_tmppan);
_csopsavheight = (int) (mostCurrent._lblcsopnev.getHeight()+mostCurrent._lblcsopnev.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
mostCurrent._clvcsoport._getbase().setHeight(_csopsavheight);
mostCurrent._clvcikkek._getbase().setTop(mostCurrent._clvcsoport._getbase().getHeight());
return _csopsavheight;
}
/**
 * Starts the resumable sub that looks up the typed or scanned barcode.
 */
public static void  _edtvonalkod_enterpressed() throws Exception{
ResumableSub_edtVonalkod_EnterPressed rsub = new ResumableSub_edtVonalkod_EnterPressed(null);
rsub.resume(processBA, null);
}
/**
 * State 3 puts the held first key in front of the text, state 4 waits for the lookup, states 7 and
 * 9 handle found or not found, and states 10 to 13 reset the field.
 */
public static class ResumableSub_edtVonalkod_EnterPressed extends BA.ResumableSub {
public ResumableSub_edtVonalkod_EnterPressed(com.nordalor.enyugta.glass.termeklist3x4 parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.termeklist3x4 parent;
boolean _found = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return ;
            case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("6218300417","edtVonalkod_EnterPressed (termeklst3x4)",0);
if (true) break;

case 1:
//if
this.state = 4;
if (_firstkey!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Example: _firstkey is the code of digit 5 and the field holds "99001", so the text becomes
// "599001". A non-digit key adds nothing, because _keytochr returns "".
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(_keytochr(_firstkey)+mostCurrent._edtvonalkod.getText()));
_firstkey = (int) (0);
 if (true) break;

case 4:
this.state = 5;
// The lookup's "complete" result, a Boolean saying whether the barcode is a known product, resumes
// this sub at state 11.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._cle._addcikkfrombarcode(parent.mostCurrent._edtvonalkod.getText()));
this.state = 11;
return;
case 11:
this.state = 5;
_found = (Boolean) result[0];
;
if (true) break;

case 5:
//if
this.state = 10;
if (_found==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
// A found barcode has changed quantities, so the grid is redrawn to update the badges.
parent.mostCurrent._clvcikkek._refresh();
 if (true) break;

case 9:
this.state = 10;
// An unknown barcode beeps and shows a toast with the code.
parent.mostCurrent._codebase._beep(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Ez a vonalkód nincs a törzsben! "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._edtvonalkod.getText()))),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("6218300428","Vonalkód nincs a törzsben (termeklst3x4): "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._edtvonalkod.getText())),0);
 if (true) break;

case 10:
this.state = -1;
;
// After clearing and focusing the field, Sleep(0) lets the queued UI work run before SelectAll,
// and again after it.
parent.mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._edtvonalkod.RequestFocus();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 12;
return;
case 12:
this.state = -1;
;
parent.mostCurrent._edtvonalkod.SelectAll();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 13;
return;
case 13:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Starts the resumable sub that reloads the product list; it returns at the first Sleep, before
 * any rows exist.
 */
public static void  _fillcikkek() throws Exception{
ResumableSub_fillCikkek rsub = new ResumableSub_fillCikkek(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_fillCikkek extends BA.ResumableSub {
public ResumableSub_fillCikkek(com.nordalor.enyugta.glass.termeklist3x4 parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.termeklist3x4 parent;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
com.nordalor.enyugta.glass.csoplistkarb._csitemdata _item = null;
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
int step19;
int limit19;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return ;
            case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("6218497025","TermékList3x4 cikkek frissítése...",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Cikkek betöltése..."));
// Sleep(0) lets the progress dialog draw before the database query blocks the thread.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 9;
return;
case 9:
this.state = 1;
;
parent.mostCurrent._cikkeklistaja.Initialize();
parent.mostCurrent._nincskep.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"nincskep.png");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Reads active products of active groups, sorted by name with the UNICODE collation, narrowed by
// the _filter text placed after the WHERE clause.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSELECT cikkt.azon,cikkt.megnevezes,cikkt.termekkep,cikkt.bruttoar\n"+"\t\t\tFROM cikkt \n"+"\t\t\tJOIN cikkcsop ON cikkt.csopazon = cikkcsop.azon and cikkcsop.status = 'A'\n"+"\t\t\t-- WHERE coalesce(cikkszam,\"\") not in (\"BORRAVALO\",\"FIXKEDV\")\n"+"\t\t\tWHERE 1=1 and cikkt.status='A' "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filter))+"\n"+"\t\t\tORDER BY cikkt.megnevezes COLLATE UNICODE;"));
if (true) break;

case 1:
//do while
this.state = 4;
// Each row becomes one list item holding the name, the id and the image blob; the loop runs
// through the state machine one row at a time.
while (_rs.NextRow()) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 1;
_item = new com.nordalor.enyugta.glass.csoplistkarb._csitemdata();
_item.Initialize();
_item.Megnevezes = _rs.GetString("megnevezes");
_item.id = _rs.GetString("azon");
_item.kep = _rs.GetBlob("termekkep");
parent.mostCurrent._cikkeklistaja.Add((Object)(_item));
 if (true) break;

case 4:
this.state = 5;
_rs.Close();
// Example: 7 products with 3 per row: 7/3 = 2.33, rounded up to 3 rows.
_ennyisorkell = (int) (Math.ceil((double)parent.mostCurrent._cikkeklistaja.getSize()/(double)_maxkeppersor));
// The list view is cleared before new rows are added, so scroll positions and built row views do
// not survive a reload.
parent.mostCurrent._clvcikkek._clear();
if (true) break;

case 5:
//for
this.state = 8;
step19 = 1;
limit19 = _ennyisorkell;
_i = (int) (1) ;
this.state = 10;
if (true) break;

case 10:
//for condition
this.state = 8;
// The loop runs from 1 to _ennyisorkell, so an empty result adds no rows.
if ((step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19)) {
this.state = 7;
}if (true) break;

case 7:
this.state = 11;
// empty row panels; their content is loaded in clvCikkek_VisibleRangeChanged
_panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_panel = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(processBA,"");
_panel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.mostCurrent._clvcikkek._asview().getWidth(),_sormagassag);
parent.mostCurrent._clvcikkek._add(_panel,"");
 if (true) break;

case 11:
this.state = 10;
_i = _i + step19;
if (true) break;

case 8:
this.state = -1;
// Hides the progress dialog shown at the start of the reload.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

            }
        }
    }
}
/**
 * Builds the group bar from two fixed tiles followed by each active group sorted by name, then
 * adds one empty square panel per entry; tile content is loaded in
 * _clvcsoport_visiblerangechanged.
 */
public static String  _fillcsop() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
byte[] _kepbytes = null;
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
anywheresoftware.b4a.keywords.Common.LogImpl("6218890241","TermékList3x4 csoport frissítése...",0);
mostCurrent._csoportlista.Initialize();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSELECT azon,megnevezes,csoportkep\n"+"\t\t\tFROM cikkcsop \n"+"\t\t\t-- WHERE coalesce(cikkszam,\"\") not in (\"BORRAVALO\",\"FIXKEDV\")\n"+"\t\t\tWHERE 1=1 and status='A' "+"\n"+"\t\t\tORDER BY megnevezes COLLATE UNICODE;"));
// first tile: name filter (azon -1)
_bmp = new CanvasWrapper.BitmapWrapper();
_bmp.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"szuro2.png");
_out = new File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (0));
// The asset image is encoded to PNG bytes, so the fixed tiles carry their image the same way as
// database groups do.
_bmp.WriteToStream(_out.getObject(),(int) (100),BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_kepbytes = _out.ToBytesArray();
_out.Close();
mostCurrent._csoportlista.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("azon"),(Object)(-1),(Object)("megnevezes"),(Object)("Szűrő"),(Object)("csoportkep"),(Object)(_kepbytes)}).getObject()));
// second tile: barcode scanner (azon -11)
_bmp.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"qrscanner2.png");
_out = new File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (0));
_bmp.WriteToStream(_out.getObject(),(int) (100),BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_kepbytes = _out.ToBytesArray();
_out.Close();
mostCurrent._csoportlista.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("azon"),(Object)(-11),(Object)("megnevezes"),(Object)("Scanner"),(Object)("csoportkep"),(Object)(_kepbytes)}).getObject()));
// Database groups follow the two fixed tiles, so group panel i maps to _csoportlista entry i.
while (_rs.NextRow()) {
mostCurrent._csoportlista.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("azon"),(Object)(_rs.GetString("azon")),(Object)("megnevezes"),(Object)(_rs.GetString("megnevezes")),(Object)("csoportkep"),(Object)((_rs.GetBlob("csoportkep")))}).getObject()));
}
_rs.Close();
mostCurrent._clvcsoport._clear();
{
final int limit14 = mostCurrent._csoportlista.getSize();
// Adds exactly one 135 dip square panel per list entry.
for (_i = 1; _i <= limit14; _i++) {
_panel = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(processBA,"");
_panel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (135)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (135)));
mostCurrent._clvcsoport._add(_panel,"");
}
};
anywheresoftware.b4a.keywords.Common.LogImpl("6218890281",BA.NumberToString(mostCurrent._csoportlista.getSize())+" cikkcsoport betöltve.",0);
return "";
}
/**
 * Shows a generated image in a product tile through a file cache, then stores the shown bitmap as
 * PNG bytes in the product item. Later builds of that tile then take the image-bytes branch and
 * never regenerate the image.
 */
public static String  _fitimagetoview(com.nordalor.enyugta.glass.csoplistkarb._csitemdata _item,int _index,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp,anywheresoftware.b4a.objects.B4XViewWrapper _view) throws Exception{
String _filename = "";
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _resized = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _bytesout = null;
((ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView)(_view.getObject()))).setBitmap((Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// The cache key joins the id and the name. Example: id "42" and name "Cola" give "42_Cola.png".
_filename = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_item.id))+"_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_item.Megnevezes))+".png";
// generated images are cached in the internal cache folder
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_filename)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6218628106","Cached kép betöltése "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filename)),0);
_view.SetBitmap(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_filename).getObject());
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("6218628109","Kép mentése cache-be "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filename)),0);
// Resizes to the view size, keeping the aspect ratio, and writes the result to the cache before
// showing it.
_resized = _bmp.Resize((int) (_view.getWidth()*1.0F),(int) (_view.getHeight()*1.0F),anywheresoftware.b4a.keywords.Common.True);
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_filename,anywheresoftware.b4a.keywords.Common.False);
_resized.WriteToStream(_out.getObject(),(int) (100),BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_out.Close();
_view.SetBitmap(_resized.getObject());
 };
_bytesout = new File.OutputStreamWrapper();
_bytesout.InitializeToBytesArray((int) (0));
_view.GetBitmap().WriteToStream(_bytesout.getObject(),(int) (100),BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_bytesout.Close();
_item.kep = _bytesout.ToBytesArray();
// The item is stored back at its grid index, so its new image bytes take effect on the next build.
mostCurrent._cikkeklistaja.Set(_index,(Object)(_item));
return "";
}
public static String  _clvcsoport_scrollchanged(int _offset) throws Exception{
return "";
}
public static String  _clvcsoport_reachend() throws Exception{
return "";
}
/**
 * Works like the product grid handler, with a fixed margin of 20 panels. Empty panels near the
 * visible range load the group layout and are filled, built panels only get their selection marker
 * updated, and panels outside the margin are emptied.
 */
public static String  _clvcsoport_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _jf = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
byte[] _kepbytes = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmapw = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inputstream = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmaprs = null;
_bitmapw = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
{
final int step13 = 1;
final int limit13 = (int) (mostCurrent._clvcsoport._getsize()-1);
_i = (int) (0) ;
for (;_i <= limit13 ;_i = _i + step13 ) {
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.ViewGroup)(mostCurrent._clvcsoport._getpanel(_i).getObject()));
if (_i>_firstindex-20 && _i<_lastindex+20) { 
if (_p.getNumberOfViews()==0) { 
_p.LoadLayout("clvCsoport_elem",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (android.view.ViewGroup)(_p.getObject())));
// A panel is shown only if the list has an entry for it; since _fillcsop makes one panel per
// entry, the test passes for every panel.
mostCurrent._imgcsop.setVisible((mostCurrent._csoportlista.getSize()>_i));
mostCurrent._lblcsopnev.setVisible(mostCurrent._imgcsop.getVisible());
if (mostCurrent._imgcsop.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1 = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(mostCurrent._csoportlista.Get(_i)));
// marker of the selected group
mostCurrent._lblcsopjf.setVisible(((int) (BA.ObjectToNumber(_map1.Get((Object)("azon"))))==_valasztottcsoport));
mostCurrent._lblcsopnev.setText(BA.ObjectToCharSequence(mostCurrent._codebase._ifn2(mostCurrent.activityBA,_map1.Get((Object)("megnevezes")),BA.ObjectToString(_map1.Get((Object)("azon"))))));
// The whole map is the tag that _imgcsop_click reads to tell the tile kind and group id.
mostCurrent._imgcsop.setTag(_map1.getObject());
_kepbytes = (byte[])(_map1.Get((Object)("csoportkep")));
if (_kepbytes!= null && _kepbytes.length>0) { 
_inputstream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_inputstream.InitializeFromBytesArray(_kepbytes,(int) (0),_kepbytes.length);
_bitmapw.Initialize2(_inputstream.getObject());
mostCurrent._codebase._fitimagetoview(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(_bitmapw.getObject())),(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._imgcsop.getObject()));
_inputstream.Close();
 }else {
// A group without an image gets a bitmap drawn from its name, at text size 20, white on a fixed
// red-brown background.
_bmaprs = mostCurrent._codebase._texttobitmap3(mostCurrent.activityBA,mostCurrent._imgcsop.getWidth(),(float) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (156),(int) (96),(int) (96)),anywheresoftware.b4a.keywords.Common.Colors.White,mostCurrent._lblcsopnev.getText());
mostCurrent._codebase._fitimagetoview(mostCurrent.activityBA,_bmaprs,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._imgcsop.getObject()));
 };
 };
 }else {
// A panel that is already built only has its marker (view 2 of the group layout) updated, so a new
// selection shows after _clvcsoport._refresh.
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1 = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(mostCurrent._csoportlista.Get(_i)));
_jf = new anywheresoftware.b4a.objects.LabelWrapper();
_jf = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_p.GetView((int) (2)).getObject()));
_jf.setVisible(((int) (BA.ObjectToNumber(_map1.Get((Object)("azon"))))==_valasztottcsoport));
 }
;
 }else {
if (_p.getNumberOfViews()>0) { 
_p.RemoveAllViews();
 };
 };
 }
}
;
return "";
}
/**
 * Forwards the connect result to the scale object's connection helper.
 */
public static String  _serial1_connected(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6219611137","Mérleg connected esemény termeklist3x4-ben...",0);
_clbtmerleg._bt1._doconnect(_success);
return "";
}
/**
 * Opens a text-input dialog and returns a resumable wrapper. Callers WaitFor its "complete" event
 * and receive the typed text on OK, or "" on cancel.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _szovegbekeres(anywheresoftware.b4a.objects.ActivityWrapper _act,String _cim) throws Exception{
ResumableSub_szovegbekeres rsub = new ResumableSub_szovegbekeres(null,_act,_cim);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Builds a fresh b4xdialog on the given activity each time, holding a panel with one centered
 * single-line input. It waits for the dialog result and returns through ReturnFromResumableSub.
 */
public static class ResumableSub_szovegbekeres extends BA.ResumableSub {
public ResumableSub_szovegbekeres(com.nordalor.enyugta.glass.termeklist3x4 parent,anywheresoftware.b4a.objects.ActivityWrapper _act,String _cim) {
this.parent = parent;
this._act = _act;
this._cim = _cim;
}
com.nordalor.enyugta.glass.termeklist3x4 parent;
anywheresoftware.b4a.objects.ActivityWrapper _act;
String _cim;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
anywheresoftware.b4a.objects.EditTextWrapper _input = null;
Object _rs = null;
int _sresult = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return ;
            case 0:
this.state = 1;
parent.mostCurrent._dialog = new com.nordalor.enyugta.glass.b4xdialog();
parent.mostCurrent._dialog._initialize(parent.mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _act.getObject()));
parent.mostCurrent._dialog._title = _cim;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(processBA,"");
if (true) break;

case 1:
//if
this.state = 6;
// Screens wider than 400 dip get a panel one third of the screen width, others two thirds.
// Example: 1200 px at density 2 is wider than 800 px, so the panel is 400 px.
if (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),parent.mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (400))) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_p.setWidth((int)(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),parent.mostCurrent.activityBA)/(double)3));
 if (true) break;

case 5:
this.state = 6;
_p.setWidth((int)(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),parent.mostCurrent.activityBA)/(double)1.5));
 if (true) break;

case 6:
this.state = 7;
;
_p.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
_input = new anywheresoftware.b4a.objects.EditTextWrapper();
_input.Initialize(mostCurrent.activityBA,"input");
_input.setWidth(_p.getWidth());
_input.setTextSize((float) (40));
_input.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
_input.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
_input.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_input.setText(BA.ObjectToCharSequence(""));
// input_EnterPressed closes the dialog through this tag
_input.setTag((Object)(parent.mostCurrent._dialog));
parent.mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
parent.mostCurrent._ime.Initialize("xx");
// The keyboard is opened for the input before the dialog shows it.
parent.mostCurrent._ime.ShowKeyboard((android.view.View)(_input.getObject()));
_input.RequestFocus();
_p.AddView((android.view.View)(_input.getObject()),(int) (0),(int) (0),_p.getWidth(),_p.getHeight());
parent.mostCurrent._dialog._blurbackground = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._dialog._bordercornersradius = (int) (30);
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
// The dialog has an OK button, an empty second button and a localized cancel button; the returned
// object is what the WaitFor below waits on.
_rs = parent.mostCurrent._dialog._showcustom(_p,"OK","",parent.mostCurrent._starter._loc._localize("MÉGSE"));
parent.mostCurrent._dialog._base.getParent().setTag((Object)(""));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _rs);
this.state = 13;
return;
case 13:
this.state = 7;
_sresult = (Integer) result[0];
;
if (true) break;

case 7:
//if
this.state = 12;
// Only the positive response returns the typed text; cancel or any other close returns "".
if (_sresult==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_input.getText());
return;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,"");
return;

case 12:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * The Enter key in the dialog input finds the dialog through the field's tag and closes it as
 * positive, which lets _szovegbekeres return the text.
 */
public static String  _input_enterpressed() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _input = null;
com.nordalor.enyugta.glass.b4xdialog _d = null;
_input = new anywheresoftware.b4a.objects.EditTextWrapper();
_input = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_d = (com.nordalor.enyugta.glass.b4xdialog)(_input.getTag());
_d._close(mostCurrent._xui.DialogResponse_Positive);
return "";
}
/**
 * The keyboard is reopened each time the input gains focus; losing focus does nothing.
 */
public static String  _input_focuschanged(boolean _hasfocus) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _clspnr = null;
_clspnr = new anywheresoftware.b4a.objects.EditTextWrapper();
_clspnr = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if (_hasfocus) { 
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._ime.Initialize("xx");
mostCurrent._ime.ShowKeyboard((android.view.View)(_clspnr.getObject()));
 };
return "";
}
/**
 * Maps the digit key codes 0 to 9 to their characters, for example KEYCODE_5 gives "5", and
 * returns "" for any other key.
 */
public static String  _keytochr(int _k) throws Exception{
// digit key codes to their characters
if (_k>=anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_0 && _k<=anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_9) { 
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar("0"))+(_k-anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_0))));};
return "";
}
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Starts the resumable sub that handles a tap on a group tile.
 */
public static void  _imgcsop_click() throws Exception{
ResumableSub_imgCsop_Click rsub = new ResumableSub_imgCsop_Click(null);
rsub.resume(processBA, null);
}
/**
 * Decides what the tapped group tile does, updates _filter and _valasztottcsoport, then reloads
 * the products and redraws the group bar. An exception in any step is logged and ends the sub.
 */
public static class ResumableSub_imgCsop_Click extends BA.ResumableSub {
public ResumableSub_imgCsop_Click(com.nordalor.enyugta.glass.termeklist3x4 parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.termeklist3x4 parent;
anywheresoftware.b4a.objects.B4XViewWrapper _bmap = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _kn = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return  ;
            case 0:
this.state = 1;
_bmap = new anywheresoftware.b4a.objects.B4XViewWrapper();
_bmap = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_bmap.getTag()));
if (true) break;

case 1:
//try
this.state = 22;
// catchState 21 sends an exception thrown in the later states to the logging state instead of out
// of resume.
this.catchState = 21;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 21;
if (true) break;

case 4:
//if
// -1: name filter tile, -11: scanner tile, otherwise a product group (toggled)
this.state = 19;
// The tile map's azon decides the action: -1 asks for a name fragment, -11 starts the barcode
// scanner, a different group selects it, and the selected group again clears the selection.
if ((int) (BA.ObjectToNumber(_m.Get((Object)("azon"))))==-1) { 
this.state = 6;
}else if((int) (BA.ObjectToNumber(_m.Get((Object)("azon"))))==-11) { 
this.state = 14;
}else if(parent._valasztottcsoport!=BA.ObjectToNumber(_m.Get((Object)("azon")))) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 6:
this.state = 7;
parent._valasztottcsoport = (int) (-1);
// The name dialog's text resumes this sub at state 23.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _szovegbekeres(parent.mostCurrent._activity,"Névtöredék:"));
this.state = 23;
return;
case 23:
this.state = 7;
_kn = (String) result[0];
;
if (true) break;

case 7:
//if
this.state = 12;
if (_kn.length()>0) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// Single quotes are doubled so the typed text stays inside the SQL literal. Example: "coca" gives
// " and cikkt.megnevezes like '%coca%'".
parent._filter = " and cikkt.megnevezes like '%"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_kn.replace("'", "''")))+"%'";
 if (true) break;

case 11:
this.state = 12;
// An empty answer or a cancel clears both the filter and the selection.
parent._valasztottcsoport = (int) (-2);
parent._filter = "";
 if (true) break;

case 12:
this.state = 19;
;
 if (true) break;

case 14:
this.state = 19;
// The scan runs apart from this sub, and its result arrives in _barcodescan_scanresult; this sub
// still goes on to reload the products with the filter unchanged.
parent.mostCurrent._barcodescan._setbarkodtip("BARMI");
parent.mostCurrent._barcodescan._setcaption("VONALKÓD OLVASÁS");
parent.mostCurrent._barcodescan._startscan();
 if (true) break;

case 16:
this.state = 19;
// Example: tapping group 7 sets the selection to 7 and the filter to " and cikkt.csopazon = '7'".
parent._valasztottcsoport = (int) (BA.ObjectToNumber(_m.Get((Object)("azon"))));
parent._filter = " and cikkt.csopazon = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._valasztottcsoport))+"'";
 if (true) break;

case 18:
this.state = 19;
// Tapping the selected group a second time toggles it off and shows all products again.
parent._valasztottcsoport = (int) (-2);
parent._filter = "";
 if (true) break;

case 19:
this.state = 22;
;
// Products are reloaded under the new filter, and the group bar is refreshed so that its markers
// follow the new selection.
_fillcikkek();
parent.mostCurrent._clvcsoport._refresh();
 if (true) break;

case 21:
this.state = 22;
this.catchState = 0;
// The exception is logged and the sub ends without reloading.
anywheresoftware.b4a.keywords.Common.LogImpl("6219217947",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 22:
this.state = -1;
this.catchState = 0;
;
if (true) break;
}
} 
       catch (Exception e25) {
			// An exception outside the try block (catchState 0) is rethrown; inside it, the state
			// machine continues at the catch state with the exception recorded for LastException.
			if (catchState == 0) { throw e25;}
			state = catchState;
			processBA.setLastException(e25);
		}
}
}
}
}
