/*
 * Hosts a full-screen Android activity that builds a collapsible menu tree for the cash register
 * named in the selected company record, then runs the chosen operation through one of three device
 * classes: classbboxadele, classptg held in _clptg, or classnyugia322. A menu click passes its
 * numeric id to _domenu. Its resumable state machine asks for an amount, a reason, a receipt
 * number or a yes/no confirmation through the dialog helpers _getosszeg, _getpenzbeki and
 * _getstring, and then calls the device method. Each helper returns a wrapper that the caller
 * awaits with WaitFor on the "complete" event, so control goes back to the UI loop between steps.
 * The lifecycle methods keep the live instance in the static mostCurrent and create the
 * activity-level BA only after the first layout pass. They also raise activity_create,
 * activity_resume and activity_pause, which reach the static subs at the end of the class.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;
import b4a.example.menutree;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the B4A runtime can add menu items and raise events through this
 * activity. Most state is static because the event subs are static and reach the live instance
 * only through mostCurrent.
 */
public class ptgmuveletek extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground. It is set in onCreate and onResume and cleared in onPause
	 * unless dontPause is set. WaitForLayout, afterFirstLayout and ResumeMessage compare against
	 * it to ignore instances that have been replaced.
	 */
	public static ptgmuveletek mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout, and reset in every onCreate so that a
	 * recreated activity waits for its own layout again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised. It is passed as the
	 * FirstTime argument and cleared right after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Items collected by addMenuItem before the options menu is built; it stays null until the
	 * first item arrives.
	 */
	ArrayList<B4AMenuItem> menuItems;
    /**
     * Read in onCreate: fullScreen sets FLAG_FULLSCREEN, and includeTitle being false requests a
     * window without a title bar.
     */
    public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it so
     * that an older copy does not stay alive beside the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    
    /**
     * Process-wide BA built by the first onCreate and reused by every later instance. All events
     * in this class are raised through it.
     */
    public static BA processBA;
    /**
     * Cached answers to whether the activity_keypress and activity_keyup subs exist; null means
     * the lookup has not happened yet.
     */
    private Boolean onKeySubExist = null, onKeyUpSubExist = null;
    /**
     * XUI helper created in _process_globals and used for every message box and panel in this
     * class.
     */
    public static B4XViewWrapper.XUI _xui;
    public Common __c = null;
    /**
     * Spinner and text field of the panel layout loaded by ResumableSub_getPenzBeKi. The spinner
     * lists the reasons and the text field holds the amount.
     */
    public SpinnerWrapper _spnpenzbeki = null;
    public EditTextWrapper _edtpenzbeki = null;
    /**
     * Menu tree filled by _buildsdmenu; its click event reaches _menutree1_click with the item id
     * as text.
     */
    public menutree _menutree1 = null;
    /**
     * Device object for the register names at positions 2 and 3 in _activity_create. It is
     * initialized there, connected in _activity_resume and destroyed in _activity_pause when the
     * user closes the activity.
     */
    public classptg _clptg = null;
    public swiftbutton _btnvissza = null;
    /**
     * Fields for the app's other modules. Of these, the code below reads _codebase for the SQL
     * connection, form colour and selected register, and _starter for localized text.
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
	 * Forwards each permission result as its own activity_permissionresult event, carrying the
	 * permission name and a granted flag. grantResults is read at the same index, so both arrays
	 * must have the same length.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
		    // Two requested permissions with one denied raise two events, and the event for the
		    // denied one carries false.
		    processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Becomes current at once so that WaitForLayout and afterFirstLayout act on this object
		// and not on an earlier one.
		mostCurrent = this;
		// Only the first instance in the process builds processBA, loads the sub table for this
		// class and records the screen density; later instances reuse all three.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.ptgmuveletek");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
	        
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ptgmuveletek).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout has raised the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, so the title and full-screen
		// settings come first.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// Cleared here and set again in afterFirstLayout once this instance's activityBA exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout does its work again for this instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, the layout poll starts here after 5 ms. Otherwise
        // wl stays with the helper, which received it as an argument.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then pins the layout params to the
	 * measured size and continues creation. It stops without action if the first layout was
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
			// Copying the measured height and width into the params fixes the root size before any
			// views are loaded into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA and wrapper, runs the global initializers, then raises
	 * activity_create followed by activity_resume. isFirst is read before it is cleared, so only
	 * the first creation in the process reports true.
	 */
	private void afterFirstLayout() {
        // An instance replaced while it was waiting for layout stops here.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.ptgmuveletek");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter for the views this instance is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, creation is announced through the SHELL and CREATE events, and the
        // wrapper is rebuilt against the shell BA.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.ptgmuveletek", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run through main's initializeProcessGlobals, then this activity's
        // _globals. That sub allocates _clptg, _menutree1 and the view wrappers before
        // activity_create loads the layout and uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (ptgmuveletek) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may finish or replace the activity, so the current check is repeated
		// before resuming.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ptgmuveletek) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so that the menu is rebuilt from the items
        // added during create.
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
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button only if an activity_actionbarhomeclick sub exists, and
	 * lets a hook take over the menu. Otherwise it adds one entry per collected item; with no
	 * items it returns false so no menu is shown.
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
			// Each click raises the item's event name in lower case with _click appended, so an
			// item named Save raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 /**
  * Only the home button is handled here, by raising activity_actionbarhomeclick. Other items are
  * left to the click listeners set in onCreateOptionsMenu.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Always returns true so the menu is shown; the hook can change its contents first.
 */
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
    /**
     * The focus event is raised only when a matching sub exists, so activities without that sub
     * pay no event cost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Carries the lower-cased event name of one menu item and raises it with the item title as
	 * sender when the item is clicked.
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
    /**
     * Returns the class object. It is passed with the prefix ptg to the device objects'
     * _initialize, matching the _ptg_error sub at the end of this class.
     */
    public static Class<?> getObject() {
		return ptgmuveletek.class;
	}
    /**
     * Returns true when the key is consumed, either by a hook or by an activity_keypress sub.
     * Otherwise onKeyDown passes the key to the default handling.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is reported as consumed at once, and the keypress
			// event runs on the next handler pass. The sub's decision, including finishing,
			// therefore happens outside onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
		return false;
	}
	/**
	 * Raises activity_keypress. A null or true result consumes the key; a false result on the back
	 * key finishes the activity. For example, a sub that returns false for back closes this
	 * screen, while false for any other key lets the system handle it.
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
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	@Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeyDownHandler(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Same pattern as onKeyDownHandler for activity_keyup. There is no deferred back-key path, and
	 * a false result just returns the key to the system.
	 */
	private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUpHandler(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Stores the new intent so that later getIntent calls see it rather than the one that started
	 * the activity.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Stops early if creation never reached afterFirstLayout (_activity is still null) or if
     * another instance is current.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (ptgmuveletek) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (ptgmuveletek) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause the activity stays marked running and current. Otherwise, events raised
        // before the next onResume find no current instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that only moves to the background is remembered so that a new onCreate can
        // finish it; a finishing instance is not kept.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the reference so that a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}

    @Override 
	 public void onResume() {
		super.onResume();
        // Restores this instance as current. The resume event is posted only when activityBA
        // exists, because on first start afterFirstLayout raises activity_resume itself.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that same instance is still
     * current when the post runs. An activity that paused or was replaced before the handler ran
     * is skipped.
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
            BA.LogInfo("** Activity (ptgmuveletek) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// The result goes to processBA first; the hook afterwards receives only the request and
		// result codes, not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event through processBA, which runs _globals for this activity.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Looks up main by the application package name and runs its process globals. Any failure,
 * including a missing class or method, is rethrown unchecked and stops creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}
// Runs the selected cash register operation; dialogs are awaited through the state machine.
public static class ResumableSub_doMenu extends BA.ResumableSub {
/**
 * Called by _domenu with a null parent, so all UI and module access goes through the static
 * mostCurrent and processBA.
 */
public ResumableSub_doMenu(com.nordalor.enyugta.glass.ptgmuveletek parent, int _mindex) {
this.parent = parent;
this._mindex = _mindex;
}
/**
 * The routine's locals are kept as fields so their values survive between resume calls. _bbox,
 * _nyugia and the dialog objects are created fresh in the case that needs them.
 */
com.nordalor.enyugta.glass.ptgmuveletek parent;
int _mindex;
int _vanceg = 0;
com.nordalor.enyugta.glass.classbboxadele _bbox = null;
anywheresoftware.b4a.objects.collections.Map _rmap = null;
int _osszeg = 0;
int _xresult = 0;
com.nordalor.enyugta.glass.b4xlisttemplate _options = null;
com.nordalor.enyugta.glass.b4xdialog _cdialog = null;
int _cresult = 0;
String _resmvr = "";
String _rbsz = "";
int _nap = 0;
Object _sf = null;
com.nordalor.enyugta.glass.classnyugia322 _nyugia = null;

/**
 * Each call runs the switch from the saved state until a WaitFor stores a waiting state and
 * returns. The framework then calls resume again with the event values in result, and the routine
 * continues at that state. State 102 leads to -1, which returns without a value because _domenu
 * hands back no wrapper.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Counts the rows of szallitot through the shared SQL connection. The single result comes back as
// text and is parsed as a double, then truncated to int.
_vanceg = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM szallitot")));
if (true) break;

case 1:
//select
this.state = 102;
// Maps the menu id to the first state of its branch. Ids 100 to 180 use classbboxadele, 200 to 210
// use _clptg, 220 only shows a notice, and 320 to 370 use classnyugia322. Any other id leaves
// state 102 in place, so the routine ends without doing anything.
switch (_mindex) {
case 100: {
this.state = 3;
break; }
case 110: {
this.state = 5;
break; }
case 120: {
this.state = 11;
break; }
case 130: {
this.state = 17;
break; }
case 140: {
this.state = 23;
break; }
case 150: {
this.state = 29;
break; }
case 160: {
this.state = 35;
break; }
case 170: {
this.state = 37;
break; }
case 180: {
this.state = 43;
break; }
case 200: {
this.state = 49;
break; }
case 201: {
this.state = 55;
break; }
case 202: {
this.state = 61;
break; }
case 210: {
this.state = 67;
break; }
case 220: {
this.state = 73;
break; }
case 320: {
this.state = 75;
break; }
case 330: {
this.state = 81;
break; }
case 340: {
this.state = 87;
break; }
case 350: {
this.state = 93;
break; }
case 360: {
this.state = 99;
break; }
case 370: {
this.state = 101;
break; }
}
if (true) break;

case 3:
this.state = 102;
// This branch creates, initializes and queries the device in one pass, with no dialog and no
// awaited result.
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._getadeleinfo();
if (true) break;

case 5:
this.state = 6;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
// Builds a single-choice list of parameter names; the chosen text itself is sent to
// _getmiddlewareparameter.
_options = new com.nordalor.enyugta.glass.b4xlisttemplate();
_cdialog = new com.nordalor.enyugta.glass.b4xdialog();
_cdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_cdialog._title = mostCurrent._starter._loc._localize("Válasszon BBOX paramétert:");
_options._initialize(mostCurrent.activityBA);
_options._options.Add((Object)("FiscaldayState"));
_options._options.Add((Object)("GetBatteryValidity"));
_options._options.Add((Object)("GetCashregisterCode"));
_options._options.Add((Object)("GetFirmwareValidity"));
_options._options.Add((Object)("GetLastClosureNumber"));
_options._options.Add((Object)("GetMaintenanceValidity"));
_options._options.Add((Object)("GetPrinterStatus"));
_options._options.Add((Object)("GetLastCommunicationDate"));
_options._options.Add((Object)("GetFiscalDate"));
_options._options.Add((Object)("GetDailyTotal"));
_options._options.Add((Object)("GetGrandTotal"));
_options._options.Add((Object)("GetFMZMax"));
_options._options.Add((Object)("GetFMZUsed"));
_options._options.Add((Object)("GetFMZAvailable"));
_options._options.Add((Object)("GetReceiptNumbers"));
_options._options.Add((Object)("GetInvoiceNumbers"));
_options._options.Add((Object)("GetCancelledReceipts"));
_options._options.Add((Object)("GetCancelledInvoices"));
_options._options.Add((Object)("GetCancelledVoids"));
_options._options.Add((Object)("GetCancelledRefunds"));
_options._options.Add((Object)("GetBlockedStatus"));
_options._options.Add((Object)("GetCashier"));
_options._options.Add((Object)("GetRegisterNumber"));
_options._options.Add((Object)("GetNextDayClosing"));
_options._options.Add((Object)("GetUSBMode"));
// Multi-selection is off with a minimum of one, so _selecteditem holds the one chosen name.
_options._allowmultiselection = anywheresoftware.b4a.keywords.Common.False;
_options._multiselectionminimum = (int)(1);
// The dialog's complete event brings the pressed button back as result[0] when the routine resumes
// in state 103.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _cdialog._showtemplate(_options,mostCurrent._starter._loc._localize("VÁLASZT"),"",mostCurrent._starter._loc._localize(mostCurrent._starter._loc._localize("MÉGSE"))));
this.state = 103;
return;
case 103:
this.state = 6;
_cresult = (int)((Integer)result[0]);
;
if (true) break;

case 6:
//if
this.state = 9;
// Only a positive response queries the device; cancel goes straight to state 9 and ends.
if (_cresult==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// The parameter query is awaited as well. Its string answer is shown after the parameter name, for
// example FiscaldayState: followed by the returned text.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _bbox._getmiddlewareparameter(_options._selecteditem));
this.state = 104;
return;
case 104:
this.state = 9;
_resmvr = (String) result[0];
;
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_options._selecteditem))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_resmvr))),BA.ObjectToCharSequence("BBOX INFO"));
if (true) break;

case 9:
this.state = 102;
;
if (true) break;

case 11:
this.state = 12;
// _getosszeg returns -1 on cancel, so the test in state 12 for a value above zero also skips
// cancellations and a zero amount.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getosszeg("Készpénz összege:"));
this.state = 105;
return;
case 105:
this.state = 12;
_osszeg = (int)((Integer)result[0]);
;
if (true) break;

case 12:
//if
this.state = 15;
if (_osszeg>0) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._napnyitas(_osszeg);
if (true) break;

case 15:
this.state = 102;
;
if (true) break;

case 17:
this.state = 18;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
// The reason list comes from the device object's _payinmap. The dialog ends with either a map
// holding jogcim and osszeg or an empty map.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getpenzbeki("Pénz be",_bbox._payinmap));
this.state = 106;
return;
case 106:
this.state = 18;
_rmap = (anywheresoftware.b4a.objects.collections.Map) result[0];
;
if (true) break;

case 18:
//if
this.state = 21;
// An empty map from a cancelled or incomplete dialog fails ContainsKey, so nothing is sent. The
// amount text must be numeric and positive, and it is truncated to int on the way to the device:
// text 1500.7 passes and is sent as 1500.
if (_rmap.ContainsKey((Object)("jogcim")) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg"))))==anywheresoftware.b4a.keywords.Common.True && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
_bbox._penzbe(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int)(BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
if (true) break;

case 21:
this.state = 102;
;
if (true) break;

case 23:
this.state = 24;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
// Same flow as the pay-in branch, but with the device's _payoutmap and _penzki.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getpenzbeki("Pénz ki",_bbox._payoutmap));
this.state = 107;
return;
case 107:
this.state = 24;
_rmap = (anywheresoftware.b4a.objects.collections.Map) result[0];
;
if (true) break;

case 24:
//if
this.state = 27;
if (_rmap.ContainsKey((Object)("jogcim")) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg"))))==anywheresoftware.b4a.keywords.Common.True && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
_bbox._penzki(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int)(BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
if (true) break;

case 27:
this.state = 102;
;
if (true) break;

case 29:
this.state = 30;
// Asks for confirmation with a yes/no box. The returned message box object is what WaitFor waits
// on, and its msgbox_result event resumes the routine at state 108.
_sf = _xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Biztosan lezárja a napot?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 108;
return;
case 108:
this.state = 30;
_xresult = (int)((Integer)result[0]);
;
if (true) break;

case 30:
//if
this.state = 33;
// Only the first, positive button closes the day; the negative button ends the routine.
if (_xresult==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._napzaras();
if (true) break;

case 33:
this.state = 102;
;
if (true) break;

case 35:
this.state = 102;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
// Runs without any prompt or awaited result.
_bbox._penztarjelentes();
if (true) break;

case 37:
this.state = 38;
// The day number is read through the same numeric dialog; -1 from a cancel and 0 are both skipped
// by the test in state 38.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getosszeg("Zárásnap száma"));
this.state = 109;
return;
case 109:
this.state = 38;
_nap = (int)((Integer)result[0]);
;
if (true) break;

case 38:
//if
this.state = 41;
if (_nap>0) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._nyugtalista(_nap);
if (true) break;

case 41:
this.state = 102;
;
if (true) break;

case 43:
this.state = 44;
// Free text is accepted. Only an empty string, which _getstring also returns on cancel, is
// skipped.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getstring("Nyugta száma (9999/99999)"));
this.state = 110;
return;
case 110:
this.state = 44;
_rbsz = (String) result[0];
;
if (true) break;

case 44:
//if
this.state = 47;
if (_rbsz.length()>0) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
_bbox = new com.nordalor.enyugta.glass.classbboxadele();
_bbox._initialize(processBA);
_bbox._copynyugta(_rbsz);
if (true) break;

case 47:
this.state = 102;
;
if (true) break;

case 49:
this.state = 50;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getosszeg("Készpénz összege:"));
this.state = 111;
return;
case 111:
this.state = 50;
_osszeg = (int)((Integer)result[0]);
;
if (true) break;

case 50:
//if
this.state = 53;
if (_osszeg>0) { 
this.state = 52;
}if (true) break;

case 52:
this.state = 53;
// These branches rely on _activity_create having initialized _clptg. The menu offers ids 200 to
// 210 only for the two register names that trigger that initialization.
mostCurrent._clptg._samsnapnyitas(_osszeg);
if (true) break;

case 53:
this.state = 102;
;
if (true) break;

case 55:
this.state = 56;
// Here the reason map comes from calling _payinmap() on _clptg, whereas the other device classes
// expose it as a field.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getpenzbeki("Pénz be",mostCurrent._clptg._payinmap()));
this.state = 112;
return;
case 112:
this.state = 56;
_rmap = (anywheresoftware.b4a.objects.collections.Map) result[0];
;
if (true) break;

case 56:
//if
this.state = 59;
if (_rmap.ContainsKey((Object)("jogcim")) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg"))))==anywheresoftware.b4a.keywords.Common.True && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) { 
this.state = 58;
}if (true) break;

case 58:
this.state = 59;
mostCurrent._clptg._samspenzbe(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int)(BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
if (true) break;

case 59:
this.state = 102;
;
if (true) break;

case 61:
this.state = 62;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getpenzbeki("Pénz ki",mostCurrent._clptg._payoutmap()));
this.state = 113;
return;
case 113:
this.state = 62;
_rmap = (anywheresoftware.b4a.objects.collections.Map) result[0];
;
if (true) break;

case 62:
//if
this.state = 65;
if (_rmap.ContainsKey((Object)("jogcim")) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg"))))==anywheresoftware.b4a.keywords.Common.True && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) { 
this.state = 64;
}if (true) break;

case 64:
this.state = 65;
mostCurrent._clptg._samspenzki(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int)(BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
if (true) break;

case 65:
this.state = 102;
;
if (true) break;

case 67:
this.state = 68;
_sf = _xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Biztosan lezárja a napot?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 114;
return;
case 114:
this.state = 68;
_xresult = (int)((Integer)result[0]);
;
if (true) break;

case 68:
//if
this.state = 71;
if (_xresult==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 70;
}if (true) break;

case 70:
this.state = 71;
mostCurrent._clptg._samsnapzaras();
if (true) break;

case 71:
this.state = 102;
;
if (true) break;

case 73:
this.state = 102;
// Id 220 shows a fixed notice and makes no device call.
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Ez a művelet még nincs megvalósítva!"),BA.ObjectToCharSequence("INFO"));
if (true) break;

case 75:
this.state = 76;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getosszeg("Készpénz összege:"));
this.state = 115;
return;
case 115:
this.state = 76;
_osszeg = (int)((Integer)result[0]);
;
if (true) break;

case 76:
//if
this.state = 79;
if (_osszeg>0) { 
this.state = 78;
}if (true) break;

case 78:
this.state = 79;
// classnyugia322 is built anew for each operation and gets the same class object and ptg prefix
// that _clptg receives.
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek.getObject(),"ptg");
_nyugia._napnyitas(_osszeg);
if (true) break;

case 79:
this.state = 102;
;
if (true) break;

case 81:
this.state = 82;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek.getObject(),"ptg");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getpenzbeki("Pénz be",_nyugia._payinmap));
this.state = 116;
return;
case 116:
this.state = 82;
_rmap = (anywheresoftware.b4a.objects.collections.Map) result[0];
;
if (true) break;

case 82:
//if
this.state = 85;
if (_rmap.ContainsKey((Object)("jogcim")) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg"))))==anywheresoftware.b4a.keywords.Common.True && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) { 
this.state = 84;
}if (true) break;

case 84:
this.state = 85;
_nyugia._penzbe(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int)(BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
if (true) break;

case 85:
this.state = 102;
;
if (true) break;

case 87:
this.state = 88;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek.getObject(),"ptg");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getpenzbeki("Pénz ki",_nyugia._payoutmap));
this.state = 117;
return;
case 117:
this.state = 88;
_rmap = (anywheresoftware.b4a.objects.collections.Map) result[0];
;
if (true) break;

case 88:
//if
this.state = 91;
if (_rmap.ContainsKey((Object)("jogcim")) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_rmap.Get((Object)("osszeg"))))==anywheresoftware.b4a.keywords.Common.True && BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))>0) { 
this.state = 90;
}if (true) break;

case 90:
this.state = 91;
_nyugia._penzki(BA.ObjectToString(_rmap.Get((Object)("jogcim"))),(int)(BA.ObjectToNumber(_rmap.Get((Object)("osszeg")))));
if (true) break;

case 91:
this.state = 102;
;
if (true) break;

case 93:
this.state = 94;
_sf = _xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Biztosan lezárja a napot?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 118;
return;
case 118:
this.state = 94;
_xresult = (int)((Integer)result[0]);
;
if (true) break;

case 94:
//if
this.state = 97;
if (_xresult==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 96;
}if (true) break;

case 96:
this.state = 97;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek.getObject(),"ptg");
_nyugia._napzaras();
if (true) break;

case 97:
this.state = 102;
;
if (true) break;

case 99:
this.state = 102;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek.getObject(),"ptg");
_nyugia._penztarjelentes();
if (true) break;

case 101:
this.state = 102;
_nyugia = new com.nordalor.enyugta.glass.classnyugia322();
_nyugia._initialize(processBA,ptgmuveletek.getObject(),"ptg");
// Runs without prompting, like the report branch at state 99.
_nyugia._hwswinfo();
if (true) break;

case 102:
// Common end of every branch; the next loop pass returns from resume at state -1.
this.state = -1;
;
if (true) break;
            }
        }
    }
}
/**
 * Shows a numeric input dialog titled with _cimke and finishes with the entered value as an int,
 * or -1 when the dialog is not confirmed.
 */
public static class ResumableSub_getOsszeg extends BA.ResumableSub {
public ResumableSub_getOsszeg(com.nordalor.enyugta.glass.ptgmuveletek parent,String _cimke) {
this.parent = parent;
this._cimke = _cimke;
}
com.nordalor.enyugta.glass.ptgmuveletek parent;
String _cimke;
int _result = 0;
com.nordalor.enyugta.glass.b4xdialog _dialog = null;
com.nordalor.enyugta.glass.b4xinputtemplate _input = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_dialog = new com.nordalor.enyugta.glass.b4xdialog();
_input = new com.nordalor.enyugta.glass.b4xinputtemplate();
_input._initialize(mostCurrent.activityBA);
// The label is moved to the left edge and styled. The text field is cleared, then made 50 dip tall
// with size-25 text centered in both directions.
_input._lbltitle.setLeft((int)(0));
_input._lbltitle.setText(BA.ObjectToCharSequence(_cimke));
_input._lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_input._lbltitle.setTextSize((float)(14));
_input._configurefornumbers(anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
_input._text = "";
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_dialog._title = "Adja meg a kért adatot:";
_input._textfield1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_input._textfield1.setHeight((int)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(50))));
_input._textfield1.setTextSize((float)(25));
_input._textfield1.SelectAll();
_input._textfield1.SetTextAlignment("CENTER","CENTER");
// OK gives the positive response; only the cancel label is localized.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_input,"OK","",mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (int)((Integer)result[0]);
;
if (true) break;

case 1:
//if
this.state = 6;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The text is parsed as a double and truncated, so 2500.9 returns 2500. Text that does not parse
// as a number would throw from this resume call.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(int)(Double.parseDouble(_input._text))) ;
return;
case 5:
this.state = 6;
// -1 marks a cancel; every caller treats a value that is not above zero as no input.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(int)(-1)) ;
return;
case 6:
this.state = -1;
;
if (true) break;
            }
        }
    }
}
/**
 * Shows a custom panel with a reason spinner and an amount field. It finishes with a map holding
 * the chosen reason key under jogcim and the amount text under osszeg, or with an empty map after
 * showing an error.
 */
public static class ResumableSub_getPenzBeKi extends BA.ResumableSub {
public ResumableSub_getPenzBeKi(com.nordalor.enyugta.glass.ptgmuveletek parent,String _cimke,anywheresoftware.b4a.objects.collections.Map _valasztasimap) {
this.parent = parent;
this._cimke = _cimke;
this._valasztasimap = _valasztasimap;
}
com.nordalor.enyugta.glass.ptgmuveletek parent;
String _cimke;
anywheresoftware.b4a.objects.collections.Map _valasztasimap;
int _result = 0;
com.nordalor.enyugta.glass.b4xdialog _dialog = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
String _value = "";
/**
 * Loop state for filling the spinner, kept as fields because the for loop is spread over states 1,
 * 11, 3 and 12 and must survive the wait.
 */
BA.IterableList group;
int index;
int groupLen;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_dialog = new com.nordalor.enyugta.glass.b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
// codebase styles the dialog before its title is set to _cimke.
mostCurrent._codebase._setlightdialog(mostCurrent.activityBA,_dialog);
_dialog._title = _cimke;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = _xui.CreatePanel(processBA,"");
// The panel is sized to 75% of the activity width and 300 dip tall before the layout is loaded
// into it.
_p.SetLayoutAnimated((int)(0),(int)(0),(int)(0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(75),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(300)));
// The BBOXpenzBeKi layout supplies the spinner and text field that mostCurrent._spnpenzbeki and
// mostCurrent._edtpenzbeki refer to below.
_p.LoadLayout("BBOXpenzBeKi",mostCurrent.activityBA);
// The spinner is emptied and then gets a prompt at index 0, so the reason entries start at index
// 1.
mostCurrent._spnpenzbeki.Clear();
mostCurrent._spnpenzbeki.setDropdownBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._spnpenzbeki.Add("Válassza ki a pénzmozgás okát!");
if (true) break;

case 1:
//for
this.state = 4;
// Each value of the map becomes one spinner entry, in the map's own order.
group = _valasztasimap.Values();
index = 0;
groupLen = group.getSize();
this.state = 11;
if (true) break;

case 3:
this.state = 12;
mostCurrent._spnpenzbeki.Add(_value);
if (true) break;

case 4:
this.state = 5;
// Localization runs on the panel after the spinner is filled and before the dialog is shown.
mostCurrent._starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _p.getObject()));
_dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dialog._showcustom(_p,"OK","",mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 13;
return;
case 13:
this.state = 5;
_result = (int)((Integer)result[0]);
;
if (true) break;

case 5:
//if
this.state = 10;
// Accepts only a positive response, numeric amount text above zero, and a spinner index above 0,
// which excludes the prompt.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._edtpenzbeki.getText())==anywheresoftware.b4a.keywords.Common.True && Double.parseDouble(mostCurrent._edtpenzbeki.getText())>0 && mostCurrent._spnpenzbeki.getSelectedIndex()>0) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
// Subtracting one turns the spinner position back into a map position. With keys A and B, the
// spinner holds the prompt, A's value and B's value, and picking index 2 returns key B. This
// relies on Values and GetKeyAt sharing one order. The amount is passed on as raw text.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.createMap(new Object[] {"jogcim", _valasztasimap.GetKeyAt((int)(mostCurrent._spnpenzbeki.getSelectedIndex()-1)),"osszeg", (Object)(mostCurrent._edtpenzbeki.getText())}));
return;
case 9:
this.state = 10;
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Jogcímet és összeget is töltse ki!")),BA.ObjectToCharSequence("HIBA"));
// The empty map makes the caller's ContainsKey test on jogcim fail, so nothing reaches the device.
// The error box is shown without waiting for it.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.createMap(new Object[] {}));
return;
case 10:
this.state = -1;
;
if (true) break;

case 11:
this.state = 4;
// Adds the value at index and continues through state 12, which increments. Once index reaches
// groupLen the flow goes to state 4 to show the dialog. With an empty map only the prompt is
// listed, and no selection can pass the check.
if (index < groupLen) {
this.state = 3;
_value = BA.ObjectToString(group.Get(index));}
if (true) break;

case 12:
this.state = 11;
index++;
if (true) break;
            }
        }
    }
}
/**
 * The same dialog as ResumableSub_getOsszeg, but without number configuration or moving the label.
 * It finishes with the entered text, or an empty string when not confirmed, so the caller cannot
 * tell a cancel from empty input.
 */
public static class ResumableSub_getString extends BA.ResumableSub {
public ResumableSub_getString(com.nordalor.enyugta.glass.ptgmuveletek parent,String _cimke) {
this.parent = parent;
this._cimke = _cimke;
}
com.nordalor.enyugta.glass.ptgmuveletek parent;
String _cimke;
int _result = 0;
com.nordalor.enyugta.glass.b4xdialog _dialog = null;
com.nordalor.enyugta.glass.b4xinputtemplate _input = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_dialog = new com.nordalor.enyugta.glass.b4xdialog();
_input = new com.nordalor.enyugta.glass.b4xinputtemplate();
_input._initialize(mostCurrent.activityBA);
_input._lbltitle.setText(BA.ObjectToCharSequence(_cimke));
_input._lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_input._lbltitle.setTextSize((float)(14));
_input._text = "";
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_dialog._title = "Adja meg a kért adatot:";
_input._textfield1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_input._textfield1.setHeight((int)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(50))));
_input._textfield1.setTextSize((float)(25));
_input._textfield1.SelectAll();
_input._textfield1.SetTextAlignment("CENTER","CENTER");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_input,"OK","",mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (int)((Integer)result[0]);
;
if (true) break;

case 1:
//if
this.state = 6;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The text is returned as typed, without trimming or checking.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_input._text) ;
return;
case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,"") ;
return;
case 6:
this.state = -1;
;
if (true) break;
            }
        }
    }
}
/**
 * Loads the ptgmuveletek layout, applies the form colour, prepares the device object and fills the
 * menu tree. switchObjectToInt gives the position of the selected register name among the listed
 * strings, or -1 if none matches.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("ptgmuveletek",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Positions 0 and 1 need no setup here because their doMenu branches create a device object for
// each operation. Positions 2 and 3 initialize _clptg with the register name. Any other name shows
// a notice, and _buildsdmenu then leaves the tree empty.
switch (BA.switchObjectToInt(mostCurrent._codebase._selceg.penztargep,"BBOX ADELE","ALT CASH NyugiA233","Sams4s NR300","Sams4s NR330")) {
case 0: 
case 1: {
 break; }
case 2: 
case 3: {
mostCurrent._clptg._initialize(processBA,getObject(),"ptg",mostCurrent._codebase._selceg.penztargep);
 break; }
default: {
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nem elérhető pénztárgép!")),BA.ObjectToCharSequence("INFO"));
 break; }
}
;
_buildsdmenu();
return "";
}
/**
 * Destroys _clptg only when the user closes the activity and it was initialized, which
 * _activity_create does only for positions 2 and 3. A pause to the background keeps the device
 * object.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed && mostCurrent._clptg.IsInitialized()) { 
mostCurrent._clptg._destroy();
 }
return "";
}
public static String  _activity_resume() throws Exception{
// _clptg is reconnected on every resume for positions 2 and 3. An empty register name matches
// position 4 and, like any unmatched name, does nothing.
switch (BA.switchObjectToInt(mostCurrent._codebase._selceg.penztargep,"BBOX ADELE","ALT CASH NyugiA233","Sams4s NR300","Sams4s NR330","")) {
case 0: 
case 1: {
 break; }
case 2: 
case 3: {
mostCurrent._clptg._connect();
 break; }
case 4: {
 break; }
}
;
return "";
}
/**
 * Finishing the activity makes onPause report UserClosed as true, so _activity_pause releases
 * _clptg.
 */
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Clears the tree and adds one top entry named after the selected register, with id 1, 2 or 3. Its
 * sub-entries carry the menu codes that doMenu switches on; for example, NAP NYITÁS is 120, 200 or
 * 320 depending on the register.
 */
public static String  _buildsdmenu() throws Exception{
mostCurrent._menutree1._clearmenu();
// Arrow images from the assets mark closed and open entries.
mostCurrent._menutree1._imageclosemenu = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"arrowright.png");
mostCurrent._menutree1._imageopenmenu = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"arrowdown.png");
if (mostCurrent._codebase._selceg.penztargep.equals("BBOX ADELE")) { 
mostCurrent._menutree1._addmenuvoice(mostCurrent._codebase._selceg.penztargep,BA.NumberToString(1),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._menutree1._addsubmenuvoice("BBOX ADELE INFO",BA.NumberToString(100),1);
mostCurrent._menutree1._addsubmenuvoice("BBOX ADELE INFO 2",BA.NumberToString(110),1);
mostCurrent._menutree1._addsubmenuvoice("NAP NYITÁS",BA.NumberToString(120),1);
mostCurrent._menutree1._addsubmenuvoice("PÉNZ BE",BA.NumberToString(130),1);
mostCurrent._menutree1._addsubmenuvoice("PÉNZ KI",BA.NumberToString(140),1);
mostCurrent._menutree1._addsubmenuvoice("NAP ZÁRÁS",BA.NumberToString(150),1);
mostCurrent._menutree1._addsubmenuvoice("PÉNZTÁR JELENTÉS",BA.NumberToString(160),1);
 }else if((mostCurrent._codebase._selceg.penztargep.equals("Sams4s NR300")) || (mostCurrent._codebase._selceg.penztargep.equals("Sams4s NR330"))) { 
mostCurrent._menutree1._addmenuvoice(mostCurrent._codebase._selceg.penztargep,BA.NumberToString(2),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._menutree1._addsubmenuvoice("NAP NYITÁS",BA.NumberToString(200),2);
mostCurrent._menutree1._addsubmenuvoice("PÉNZ BE",BA.NumberToString(201),2);
mostCurrent._menutree1._addsubmenuvoice("PÉNZ KI",BA.NumberToString(202),2);
mostCurrent._menutree1._addsubmenuvoice("NAP ZÁRÁS",BA.NumberToString(210),2);
 }else if(mostCurrent._codebase._selceg.penztargep.equals("ALT CASH NyugiA233")) { 
mostCurrent._menutree1._addmenuvoice(mostCurrent._codebase._selceg.penztargep,BA.NumberToString(3),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._menutree1._addsubmenuvoice("NAP NYITÁS",BA.NumberToString(320),3);
mostCurrent._menutree1._addsubmenuvoice("PÉNZ BE",BA.NumberToString(330),3);
mostCurrent._menutree1._addsubmenuvoice("PÉNZ KI",BA.NumberToString(340),3);
mostCurrent._menutree1._addsubmenuvoice("NAP ZÁRÁS",BA.NumberToString(350),3);
mostCurrent._menutree1._addsubmenuvoice("PÉNZTÁR JELENTÉS",BA.NumberToString(360),3);
mostCurrent._menutree1._addsubmenuvoice("HWSW INFÓ",BA.NumberToString(370),3);
 };
// Redraws the tree after its entries change.
mostCurrent._menutree1._invalidate();
return "";
}
/**
 * Starts the menu routine, which runs synchronously up to its first wait. The click handler then
 * returns while the dialogs stay open.
 */
public static void  _domenu(int _mindex) throws Exception{
ResumableSub_doMenu rsub = new ResumableSub_doMenu(null,_mindex);
rsub.resume(processBA, null);
}
/**
 * Runs before _activity_create on each creation, so every instance gets fresh, uninitialized
 * wrappers and device objects. The layout load and the _initialize calls fill them in later.
 */
public static String  _globals() throws Exception{
mostCurrent._spnpenzbeki = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._edtpenzbeki = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._menutree1 = new menutree();
mostCurrent._clptg = new com.nordalor.enyugta.glass.classptg();
mostCurrent._btnvissza = new com.nordalor.enyugta.glass.swiftbutton();
return "";
}
public static String  _menutree1_click(String _menuname,String _menuid) throws Exception{
// The menu id arrives as text and is parsed as a double, then truncated, so "201" becomes 201. An
// id that matches no case, such as 1, 2 or 3, ends the routine at once.
_domenu((int)(Double.parseDouble(_menuid)));
return "";
}
public static String  _process_globals() throws Exception{
// Created once per process and shared by every instance through the static _xui.
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * Starts the dialog routine, which shows the dialog and stops at its WaitFor. The routine is
 * returned wrapped so the caller can WaitFor its complete event and receive the value as
 * result[0].
 */
public static Common.ResumableSubWrapper  _getosszeg(String _cimke) throws Exception{
ResumableSub_getOsszeg rsub = new ResumableSub_getOsszeg(null,_cimke);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Same pattern for the reason-and-amount panel; the awaited value is a map.
 */
public static Common.ResumableSubWrapper  _getpenzbeki(String _cimke,anywheresoftware.b4a.objects.collections.Map _valasztasimap) throws Exception{
ResumableSub_getPenzBeKi rsub = new ResumableSub_getPenzBeKi(null,_cimke,_valasztasimap);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Same pattern for free-text input; the awaited value is a string.
 */
public static Common.ResumableSubWrapper  _getstring(String _cimke) throws Exception{
ResumableSub_getString rsub = new ResumableSub_getString(null,_cimke);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * These subs do nothing. The values of complete and msgbox_result reach the waiting routines as
 * result[0] when resume is called.
 */
public static void  _complete(int _result) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Shows the text passed by the device object under the HIBA title. Its name matches the ptg prefix
 * given in the device _initialize calls.
 */
public static String  _ptg_error(String _hibaquittung) throws Exception{
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_hibaquittung),BA.ObjectToCharSequence("HIBA"));
return "";
}
}
