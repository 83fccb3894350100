/*
 * Runs the registration screen as an Android Activity driven by the BA runtime, whose lifecycle
 * callbacks raise named events such as activity_create, activity_resume and activity_pause into
 * the static underscore-prefixed handlers below. On resume it acts on the file named by
 * filemasolo._fileindir and _fileinname: a .regresp response is applied to szallitot through
 * _regprog, and a .apk is installed after permission checks. Buttons send registration requests
 * for companies in szallitot, query registration state through svchatter, and post card
 * registrations. Each asynchronous flow is a ResumableSub state machine that returns at every
 * WaitFor and re-enters resume with the awaited event's result. Shared state lives in static
 * fields (processBA, mostCurrent, _installnr) and in the codebase, filemasolo and starter modules.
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
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class regisztracio extends Activity implements B4AActivity{
	/**
	 * The instance that currently receives events. It is set in onCreate and onResume and cleared
	 * in onPause unless dontPause is set. The static handlers reach views and activityBA through
	 * it, so they need a current instance.
	 */
	public static regisztracio mostCurrent;
	/**
	 * Becomes true once WaitForLayout has measured the layout. Each onCreate resets it, so polling
	 * starts again for every new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until activity_create has been raised once in this process. It is passed as the
	 * FirstTime argument and also gates the SHELL event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA shared by all instances of this screen. The first onCreate creates it and
	 * later instances reuse it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it,
     * so only one instance stays alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Caches subExists("activity_keypress"), and onKeyUpSubExist caches activity_keyup the same
     * way. Null means the lookup has not run yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA, loads the event subs of this class
		// and records the display density. Any later creation instead finishes a previous paused
		// instance that is still alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.regisztracio");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (regisztracio).");
				p.finish();
			}
		}
        // Events stay paused from here until afterFirstLayout raises activity_resume. This keeps
        // handlers from running before the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Drops the shared activity BA so nothing reaches the previous instance's BA.
		// afterFirstLayout installs a new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Layout polling is posted here only when StarterHelper.startFromActivity returns true.
        // Each WaitForLayout run that still sees a width of zero re-posts itself after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls until the current BALayout has a non-zero width, then pins its LayoutParams to the
	 * measured pixel size and runs afterFirstLayout exactly once. It stops early if a previous run
	 * already finished or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size becomes the fixed size. For example, a layout measured at 720 by
			// 1280 pixels gets height 1280 and width 720 in its LayoutParams.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once the layout has a size. It builds activityBA and the activity wrapper,
	 * runs both globals initializers, raises activity_create and then activity_resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while the layout was being measured. In that
        // case this stale one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.regisztracio");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, extra SHELL and CREATE events are raised, and the wrapper is then
        // re-initialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.regisztracio", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters. Process globals come first, then the per-instance wrappers from
        // _globals, and only then activity_create, which uses those wrappers through mostCurrent.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (regisztracio) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have let another instance take over. If this one is no longer
		// current, the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (regisztracio) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is invoked by reflection so that menu items
        // added during activity_create get built.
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
            // handler exists. Reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true fully handles menu creation, and the items in menuItems are
		// then skipped.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is SHOW_AS_ACTION_IF_ROOM, so items marked addToBar appear
				        // in the action bar when it has space.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises its lower-cased event name plus "_click". For example, an eventName
			// of "MnuSave" raises mnusave_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // 16908332 is android.R.id.home, the action bar home button. It is mapped to the
    // activity_actionbarhomeclick event.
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
    // Always returns true, so the menu is shown whatever the hook does.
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
       // The event is raised only when a handler exists, so an absent sub costs nothing.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Turns a menu click into a UI-thread event, with the item's title as the sender.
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
    /**
     * Returns the class that stands for this module when it is passed to CallSubDelayed,
     * StartActivity or the starter's upload trigger.
     */
    public static Class<?> getObject() {
		return regisztracio.class;
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// A hook that returns true consumes the key before any event is raised.
    	if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
    		return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
    		// On API 18 and later, Back is reported as consumed at once and handled by a posted
    		// runnable. The activity is therefore finished later, and only if activity_keypress
    		// returns false.
    		if (keyCode == KeyEvent.KEYCODE_BACK &&
    				Build.VERSION.SDK_INT >= 18) {
    			HandleKeyDelayed hke = new HandleKeyDelayed();
    			hke.kc = keyCode;
    			BA.handler.post(hke);
    			return true;
    		}
    		if (new HandleKeyDelayed().runDirectly(keyCode))
    			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on Back
		 * finishes the activity, and a false result on any other key returns false so the system
		 * handles it. For example, Back with a handler returning false calls finish() and returns
		 * true.
		 */
		public boolean runDirectly(int keyCode) {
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
			// A null or true result from activity_keyup consumes the key. Otherwise the system's
			// onKeyUp runs.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it instead of the launching
		// one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran, so there is nothing to pause. A stale
        // instance is skipped as well.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (regisztracio) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (regisztracio) Pause event (activity is not paused). **");
        // UserClosed is isFinishing(). It is true when the activity is being finished rather than
        // just hidden.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so that the next onCreate can
        // finish it.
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
        	// Resume is posted rather than raised directly, so it runs after onResume returns. On
        	// the very first start activityBA is still null, and afterFirstLayout raises resume
        	// instead.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume only if the instance it was created for is still current when the
     * posted message runs.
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
            BA.LogInfo("** Activity (regisztracio) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result first goes to BA, which delivers it to any pending result callback. The hook
		// then receives only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals and creates fresh per-instance wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event for each permission, with Result true when
        // its grant code is 0 (PERMISSION_GRANTED). For example, two permissions with one denied
        // give two events, one true and one false.
        for (int i = 0;i < permissions.length;i++) {
            Object[] po = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, po);
        }
            
    }
	/**
	 * Calls initializeProcessGlobals on the package's main class by reflection. Any failure is
	 * rethrown as a RuntimeException, which aborts creation.
	 */
	public static void initializeProcessGlobals() {
		 try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

/**
 * Process-wide constants object. It is re-initialized on every activity_create, and _testprint
 * reads its printer control codes.
 */
public static com.nordalor.enyugta.glass.classconstants _clconst = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Builder for the styled title text, reused each time the title is built.
 */
public anywheresoftware.b4a.objects.CSBuilder _cs = null;
public com.nordalor.enyugta.glass.swiftbutton _btngetreg = null;
public com.nordalor.enyugta.glass.swiftbutton _btnmegse = null;
public com.nordalor.enyugta.glass.swiftbutton _btnsendreg = null;
public static boolean _kartyaeng = false;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * List template for the company choice in _btnsendreg_click. It is re-initialized on every send,
 * so earlier entries are dropped.
 */
public com.nordalor.enyugta.glass.b4xlisttemplate _options = null;
/**
 * Counts APK install attempts since the last activity_create. Activity_Resume installs only while
 * it is 0, so an .apk that stays selected across several resumes is offered for install once.
 */
public static int _installnr = 0;
/**
 * Dialog that shows _options. activity_create parents it to the activity's root view.
 */
public com.nordalor.enyugta.glass.b4xdialog _cdialog = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _bntcard = null;
public com.nordalor.enyugta.glass.swiftbutton _btncegadatok = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public versione02 _versione02 = null;
public dateutils _dateutils = null;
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
public com.nordalor.enyugta.glass.termeklist3x4 _termeklist3x4 = null;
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
 * Loads the "regisztracio" layout and builds the title from the registration state. It then
 * localizes the views, clears the pending file path, sets up the company dialog and applies the
 * form colour.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_installnr = 0;
mostCurrent._activity.LoadLayout("regisztracio",mostCurrent.activityBA);
_clconst._initialize(processBA);
// In demo mode the title shows only the glyph and text. Otherwise it also shows
// codebase._regervdat formatted as a date.
if (codebase._selceg.demo) { 
// The title starts with a FontAwesome glyph in that typeface, followed by a space and the text.
// PopAll closes the typeface span so the rest of the text uses it too.
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf1dc)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("REGISZTRÁLÁS")).PopAll().getObject()));
 }else {
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf1dc)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("REGISZTRÁLVA ")).Append(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("date",(Object)(codebase._regervdat)))).PopAll().getObject()));
 }
starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
// With both path fields empty, the Activity_Resume that follows this create finds no file to
// process until they are set again.
filemasolo._fileindir = "";
filemasolo._fileinname = "";
mostCurrent._cdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(mostCurrent._activity.getObject())));
mostCurrent._cdialog._title = "Regisztrálandó cégek kiválasztása";
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Starts the resume flow, which processes a pending .regresp or .apk file. It is not awaited.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the resume flow. Each WaitFor returns from resume, and the event later calls
 * resume again with the result array, starting at the state stored just before the return.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(regisztracio parent) {
this.parent = parent;
}
regisztracio parent;
boolean _res = false;
int _result = 0;

@Override
public void resume(final BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 34;
// Runs only when both the directory and the file name are non-empty. Otherwise it goes straight to
// the end state.
if (filemasolo._fileindir.length()>0 && filemasolo._fileinname.length()>0) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 33;
// The branch is chosen by extension, which is case-sensitive. For example, "reg.regresp" goes to
// _regprog, "app.apk" to install, and "reg.REGRESP" to the unknown-type message.
if (filemasolo._fileinname.endsWith(".regresp")) { 
this.state = 6;
}else if (filemasolo._fileinname.endsWith(".apk")) { 
this.state = 26;
}else {
this.state = 32;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 24;
// A missing file shows the not-found message (state 23) instead of calling _regprog.
if (File.Exists(filemasolo._fileindir,filemasolo._fileinname)) { 
this.state = 9;
}else {
this.state = 23;
}
break;

case 9:
this.state = 10;
break;

case 10:
// Opens a try region. While it is active, any exception jumps to state 20, which logs the
// exception and shows the other-device message.
this.state = 21;
this.catchState = 20;
this.state = 12;
break;

case 12:
this.state = 13;
this.catchState = 20;
// If _regprog fails before its transaction begins, the exception from EndTransaction lands here
// and takes the catch path to state 20 instead of the false-result message.
_res = _regprog(filemasolo._fileindir,filemasolo._fileinname);
break;

case 13:
this.state = 18;
if (_res) { 
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 18;
// After a successful apply, state 35 finishes the activity once the message box is closed.
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Program regisztrációja sikeres!\nEzután éles NAV feladással dolgozik!")),BA.ObjectToCharSequence("INFO"),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 35;
return;

case 17:
this.state = 18;
// A false result only shows the error box. The activity stays open afterwards.
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Regisztrációs állomány feldolgozása hibás!")),BA.ObjectToCharSequence("INFO"),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 36;
return;

case 18:
this.state = 21;
break;

case 20:
this.state = 21;
this.catchState = 0;
// Logs the recorded exception before telling the user that the file is for another device.
Common.LogImpl("6127205393",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Ez a regisztráció másik eszközre vonatkozik!")),BA.ObjectToCharSequence("HIBA"),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 37;
return;

case 21:
this.state = 24;
this.catchState = 0;
break;

case 23:
this.state = 24;
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Regisztrációs állományt nem találtam.")),BA.ObjectToCharSequence("HIBA"),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 38;
return;

case 24:
this.state = 33;
break;

case 26:
this.state = 27;
break;

case 27:
this.state = 30;
// Only the first resume after activity_create with an .apk selected starts an install. Later
// resumes skip it because _installnr is then 1.
if (_installnr==0) { 
this.state = 29;
}
break;

case 29:
this.state = 30;
_installnr = _installnr+1;
// _installapk runs its own WaitFor chain and is not awaited, so this flow moves on at once.
_installapk(filemasolo._fileindir,filemasolo._fileinname);
break;

case 30:
this.state = 33;
break;

case 32:
this.state = 33;
// Any other extension gets the unknown-type message.
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Ismeretlen file tipus.")),BA.ObjectToCharSequence("HIBA"),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 39;
return;

case 33:
this.state = 34;
break;

case 34:
this.state = -1;
break;

case 35:
this.state = 18;
// Each message box result is stored but not examined. This branch finishes the activity whichever
// button was pressed.
_result = (Integer) result[0];
mostCurrent._activity.Finish();
break;

case 36:
this.state = 18;
_result = (Integer) result[0];
break;

case 37:
this.state = 21;
_result = (Integer) result[0];
break;

case 38:
this.state = 24;
_result = (Integer) result[0];
break;

case 39:
this.state = 33;
_result = (Integer) result[0];
break;

default:
break;
            }
      } catch (Exception e) {
        // catchState 0 means no try region is active, so the exception propagates. Otherwise
        // control jumps to the catch state, and the exception is recorded for LastException.
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        processBA.setLastException(e);
      }
    }
}
}
public static String  _bntcard_click() throws Exception{
return "";
}
public static String  _bntcard_longclick() throws Exception{
return "";
}
public static String  _btncegadatok_click() throws Exception{
// Opens the torzsekszallitolista screen by module name.
Common.StartActivity(processBA,"torzsekszallitolista");
return "";
}
public static String  _btngetreg_buttondown() throws Exception{
return "";
}
public static String  _btngetreg_buttonup() throws Exception{
// The request starts when the button is released, not when it is pressed.
_reglekerdez();
return "";
}
public static String  _btnmegse_click() throws Exception{
// Closes this screen without further action.
mostCurrent._activity.Finish();
return "";
}
public static void  _btnsendreg_click() throws Exception{
ResumableSub_btnSendReg_Click rsub = new ResumableSub_btnSendReg_Click(null);
rsub.resume(processBA, null);
}
/**
 * Lists companies that can be registered, lets the user choose at least one, triggers the MySync
 * upload and reports whether it succeeded. The cursor stays open across the waits and is closed in
 * state 31, which every path reaches.
 */
public static class ResumableSub_btnSendReg_Click extends BA.ResumableSub {
public ResumableSub_btnSendReg_Click(regisztracio parent) {
this.parent = parent;
}
regisztracio parent;
String _result = "";
SQL.ResultSetWrapper _rs = null;
String _cim = "";
boolean _success = false;
Map _regmap = null;
int _cresult = 0;

@Override
public void resume(final BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_result = "";
// Only rows with a non-empty adoszam are read. The SQL uses double-quoted "" for the empty string.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("SELECT * FROM szallitot WHERE adoszam is not null and adoszam<>\"\""));
mostCurrent._options._initialize(mostCurrent.activityBA);
break;

case 1:
this.state = 8;
if (_rs.NextRow()) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
// A row is offered only when codebase._checkreg returns an empty string for its adoszam with the
// "ervdat" argument.
if (codebase._checkreg(mostCurrent.activityBA,_rs.GetString("adoszam"),"ervdat").equals("")) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// The option label joins five columns with single spaces. For example, nev "Alfa", varos "Pécs",
// cim "Fő", koztjelleg "utca" and hazszam "3" give "Alfa Pécs Fő utca 3". A null column appears as
// the text null.
_cim = _rs.GetString("nev")+" "+_rs.GetString("varos")+" "+_rs.GetString("cim")+" "+_rs.GetString("koztjelleg")+" "+_rs.GetString("hazszam");
mostCurrent._options._options.Add((Object)(_cim));
break;

case 7:
this.state = 1;
break;

case 8:
this.state = 31;
// An empty list skips the dialog and shows the no-company message instead.
if (mostCurrent._options._options.getSize()>0) { 
this.state = 10;
}else {
this.state = 30;
}
break;

case 10:
this.state = 11;
_regmap = new Map();
break;

case 11:
this.state = 16;
// The file name is the lower-cased main._progid plus ".install.ini" in the external root. For
// example, a progid of "ABC" gives abc.install.ini.
if (File.Exists(File.getDirRootExternal(),Common.SmartStringFormatter("",main._progid.toLowerCase(Common.stringLocale))+".install.ini")) { 
this.state = 13;
}else {
this.state = 15;
}
break;

case 13:
this.state = 16;
_regmap = File.ReadMap(File.getDirRootExternal(),Common.SmartStringFormatter("",main._progid.toLowerCase(Common.stringLocale))+".install.ini");
break;

case 15:
this.state = 16;
_regmap.Initialize();
// Without the ini file, the map holds only installerid set to 0.
_regmap.Put((Object)("installerid"),(Object)(0));
break;

case 16:
this.state = 17;
// Several rows may be selected, and the dialog requires at least one.
mostCurrent._options._allowmultiselection = true;
mostCurrent._options._multiselectionminimum = 1;
// Waits for "complete" from the ResumableSub that _showtemplate returns. Its result, the dialog
// response, arrives in state 32.
Common.WaitFor("complete", processBA, this, mostCurrent._cdialog._showtemplate(mostCurrent._options,"VÁLASZT","",starter._loc._localize("MÉGSE")));
this.state = 32;
return;

case 17:
this.state = 28;
// -1 is the positive dialog response
if (_cresult==-1) { 
this.state = 19;
}else {
this.state = 27;
}
break;

case 19:
this.state = 20;
// Asks the starter to run an upload named MySync, passing this module so that the mysync_finished
// Boolean returns here in state 33.
starter._triggerdodbupload(getObject(),"MySync");
Common.WaitFor("mysync_finished", processBA, this, null);
this.state = 33;
return;

case 20:
this.state = 25;
if (_success) { 
this.state = 22;
}else {
this.state = 24;
}
break;

case 22:
this.state = 25;
_result = "Regisztráció felküldése sikeres.";
break;

case 24:
this.state = 25;
_result = "Regisztráció felküldése sikertelen.";
break;

case 25:
this.state = 28;
// The result box is not awaited, so the sub ends right after logging.
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("A reg. küldés eredménye:")+"\n"+_result),BA.ObjectToCharSequence("INFO"));
Common.LogImpl("6127336541","Reg check ready",0);
break;

case 27:
this.state = 28;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Nem választott semmit, nem küldünk regisztrációkérelmet!")),BA.ObjectToCharSequence("INFO"));
break;

case 28:
this.state = 31;
break;

case 30:
this.state = 31;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Nincs regisztrálható cég, esetleg nincs adószám vagy már regisztrálva van!")),BA.ObjectToCharSequence("INFO"));
break;

case 31:
this.state = -1;
// Closes the szallitot cursor, which stayed open across both waits.
_rs.Close();
break;

case 32:
this.state = 17;
_cresult = (Integer) result[0];
break;

case 33:
this.state = 20;
_success = (Boolean) result[0];
break;

default:
break;
            }
        }
    }
}
/**
 * Returns PackageManager.canRequestPackageInstalls() through JavaObject. This method exists only
 * from API 26, and it is called only after an SDK check of 26 or more.
 */
public static boolean  _canrequestpackageinstalls() throws Exception{
JavaObject _ctxt = new JavaObject();
_ctxt.InitializeContext(processBA);
return BA.ObjectToBoolean(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctxt.RunMethod("getPackageManager",(Object[])(Common.Null)))).RunMethod("canRequestPackageInstalls",(Object[])(Common.Null)));
}
/**
 * Starts the checks and returns a wrapper, so callers can WaitFor "complete" and receive a
 * Boolean.
 */
public static Common.ResumableSubWrapper  _checkinstallationrequirements() throws Exception{
ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
public ResumableSub_CheckInstallationRequirements(regisztracio parent) {
this.parent = parent;
}
regisztracio parent;
IntentWrapper _in = null;
int _result = 0;

@Override
public void resume(final BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
// The first failing check decides the result. For example, on API 29 with writable storage but no
// install permission, the flow goes to state 5, opens the settings page and returns the permission
// value read afterwards.
if (!File.getExternalWritable()) { 
this.state = 3;
}else if (Phone.getSdkVersion() >= 26 && !_canrequestpackageinstalls()) {
this.state = 5;
}else if (!_checknonmarketappsenabled()) {
this.state = 7;
}else {
this.state = 9;
}
break;

case 3:
this.state = 10;
// Returns false right away. The message box is shown but not awaited.
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Nincs használható tárhely (SD kártya, stb.).")),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this, false);
return;

case 5:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Engedélyezze alkalmazásokk telepítését.")),BA.ObjectToCharSequence(""),processBA);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;

case 7:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Engedélyezze a non-market alkalmazások telepítését.\nBeállítások - Biztonság - Ismeretlen források\nvagy Beállítások - Alkalmazások - Ismeretlen források")),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this, false);
return;

case 9:
this.state = 10;
Common.ReturnFromResumableSub(this, true);
return;

case 10:
this.state = -1;
break;

case 11:
this.state = 10;
_result = (Integer) result[0];
_in = new IntentWrapper();
// Opens the unknown-sources settings page for this package, using a "package:" URI built from the
// package name.
_in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+B4AApplication.getPackageName());
Common.StartActivity(processBA,(Object)(_in.getObject()));
// Waits until this module's activity_resume is raised again, that is, until the user comes back
// from Settings. State 12 then rereads the permission.
Common.WaitFor("activity_resume", processBA, this, null);
this.state = 12;
return;

case 12:
this.state = 10;
Common.ReturnFromResumableSub(this, _canrequestpackageinstalls());
return;

default:
break;
            }
        }
    }
}
public static boolean  _checknonmarketappsenabled() throws Exception{
// From API 26 the per-app permission checked by _canrequestpackageinstalls takes the place of this
// global setting, so this check passes.
if (Phone.getSdkVersion() >= 26) return true;
// On API 17 to 20 the setting is read from Settings.Global by reflection, and "1" means enabled.
if (Phone.getSdkVersion() >= 17 && Phone.getSdkVersion() < 21) {
JavaObject _ctxt = new JavaObject();
_ctxt.InitializeContext(processBA);
JavaObject _resolver = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ctxt.RunMethod("getContentResolver",(Object[])(Common.Null)));
JavaObject _global = new JavaObject();
_global.InitializeStatic("android.provider.Settings.Global");
return _global.RunMethod("getString",new Object[]{_resolver.getObject(),"install_non_market_apps"}).equals("1");
}
// API levels below 17 and from 21 to 25 read the same setting through Phone.GetSettings.
return Phone.GetSettings("install_non_market_apps").equals("1");
}
/**
 * Walks every szallitot row and calls codebase._checkreg with its adoszam and "ervdat", then
 * closes the cursor.
 */
public static String  _deldemos() throws Exception{
SQL.ResultSetWrapper _rs = null;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n\tSELECT * FROM szallitot\n\t"));
while (_rs.NextRow()) {
codebase._checkreg(mostCurrent.activityBA,_rs.GetString("adoszam"),"ervdat").length();
 }
_rs.Close();
return "";
}
/**
 * Returns fizidoszak for the row whose id is codebase._selceg.focegid, parsed as a double and
 * truncated. For example, "3.0" gives 3. A missing row or a non-numeric value makes parsing throw,
 * which is logged and returns 0.
 */
public static int  _getfizho() throws Exception{
try {
return (int) (Double.parseDouble(codebase._sql.ExecQuerySingleResult("\n\t\t\t\t\tSELECT fizidoszak FROM szallitot\n\t\t\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+"\n\t\t\t\t\t")));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("6128843784",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
return 0;
 }
}
/**
 * Reads the APK's PackageInfo through main._mejo's PackageManager. It logs the label, versionName
 * and versionCode, and returns versionCode as an int.
 */
public static int  _getversioncodefromapk(String _dir,String _fname) throws Exception{
String _fullpath = "";
JavaObject _jopackageinfo = null;
JavaObject _joapplicationinfo = null;
JavaObject _jopackagemanager = null;
_fullpath = File.Combine(_dir,_fname);
_jopackagemanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), main._mejo.RunMethod("getPackageManager",(Object[])(Common.Null)));
_jopackageinfo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jopackagemanager.RunMethod("getPackageArchiveInfo",new Object[]{(Object)(_fullpath),(Object)(0)}));
_joapplicationinfo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jopackageinfo.GetField("applicationInfo"));
// Pointing sourceDir and publicSourceDir at the archive lets loadLabel resolve the label from the
// archive's own resources.
_joapplicationinfo.SetField("sourceDir",(Object)(_fullpath));
_joapplicationinfo.SetField("publicSourceDir",(Object)(_fullpath));
Common.LogImpl("6127729675",BA.ObjectToString(_joapplicationinfo.RunMethod("loadLabel",new Object[]{(Object)(_jopackagemanager.getObject())})),0);
Common.LogImpl("6127729676",BA.ObjectToString(_jopackageinfo.GetField("versionName")),0);
Common.LogImpl("6127729677",BA.ObjectToString(_jopackageinfo.GetField("versionCode")),0);
return (int) (BA.ObjectToNumber(_jopackageinfo.GetField("versionCode")));
}
/**
 * Reads versionName and versionCode through the Reflection library, passing flags 1 as an int to
 * getPackageArchiveInfo. It logs both values and returns versionCode.
 */
public static int  _getversioncodefromapk2(String _dir,String _fname) throws Exception{
String _fullpath = "";
Reflection _r = null;
Reflection _pm = null;
_r = new Reflection();
_pm = new Reflection();
_fullpath = File.Combine(_dir,_fname);
_r.Target = _r.GetContext(processBA);
_r.Target = _r.RunMethod("getPackageManager");
_pm.Target = _r.RunMethod3("getPackageArchiveInfo",_fullpath,"java.lang.String",BA.NumberToString(1),"java.lang.int");
Common.LogImpl("6127664135",BA.ObjectToString(_pm.GetField("versionName")),0);
Common.LogImpl("6127664136",BA.ObjectToString(_pm.GetField("versionCode")),0);
return (int) (BA.ObjectToNumber(_pm.GetField("versionCode")));
}
/**
 * Runs through the "globals" event before activity_create. It gives each new instance fresh
 * wrappers and a new dialog and list template.
 */
public static String  _globals() throws Exception{
mostCurrent._cs = new CSBuilder();
mostCurrent._btngetreg = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._btnmegse = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._btnsendreg = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._label3 = new LabelWrapper();
mostCurrent._phone = new Phone();
mostCurrent._options = new com.nordalor.enyugta.glass.b4xlisttemplate();
mostCurrent._cdialog = new com.nordalor.enyugta.glass.b4xdialog();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._bntcard = new LabelWrapper();
mostCurrent._btncegadatok = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._lbltitle = new LabelWrapper();
return "";
}
/**
 * Runs the install checks and, only if they pass, sends the install intent. Callers do not wait
 * for it.
 */
public static void  _installapk(String _sdir,String _sfname) throws Exception{
ResumableSub_installAPK rsub = new ResumableSub_installAPK(null,_sdir,_sfname);
rsub.resume(processBA, null);
}
public static class ResumableSub_installAPK extends BA.ResumableSub {
public ResumableSub_installAPK(regisztracio parent,String _sdir,String _sfname) {
this.parent = parent;
this._sdir = _sdir;
this._sfname = _sfname;
}
regisztracio parent;
String _sdir;
String _sfname;
boolean _result = false;

@Override
public void resume(final BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Waits for the Boolean from _checkinstallationrequirements. State 5 stores it and continues at
// state 1.
Common.WaitFor("complete", processBA, this, _checkinstallationrequirements());
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Boolean) result[0];
break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_sendinstallintent(_sdir,_sfname);
break;

case 4:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Shows the device id returned by codebase._getuid in an info box.
 */
public static String  _label1_longclick() throws Exception{
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("uuid: "+Common.SmartStringFormatter("",(Object)(codebase._getuid(mostCurrent.activityBA)))),BA.ObjectToCharSequence("INFO"));
return "";
}
/**
 * Sends a fixed test text with classbizprint's own formatting codes and a null bitmap directly to
 * the printer.
 */
public static String  _label3_longclick() throws Exception{
classbizprint _nyomtato = null;
_nyomtato = new classbizprint();
_nyomtato._initialize(processBA);
_nyomtato._directprint("Teszt nyomtatás\n------------------------------\n123456789012345678901234567890\n0        1         2         3\ncp852 kódlap\nárvíztűrő tükörfúrógép\nÁRVÍZTŰRŐ TÜKÖRFÚRÓGÉP\n"+Common.SmartStringFormatter("",(Object)(_nyomtato._pr_double_height))+"dupla magas"+Common.SmartStringFormatter("",(Object)(_nyomtato._pr_normal_height))+"\n"+Common.SmartStringFormatter("",(Object)(_nyomtato._pr_bold_print))+"félkövér"+Common.SmartStringFormatter("",(Object)(_nyomtato._pr_normal_print))+"\n"+Common.SmartStringFormatter("",(Object)(_nyomtato._pr_center_align))+"középen"+Common.SmartStringFormatter("",(Object)(_nyomtato._pr_left_align))+"\n"+Common.SmartStringFormatter("",(Object)(_nyomtato._pr_right_align))+"jobbra"+Common.SmartStringFormatter("",(Object)(_nyomtato._pr_left_align))+"\nSample Office Kft\nwww.sample-office.example\n\n\n",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
return "";
}
/**
 * Resets the process-wide statics. _clconst is created here and initialized later in
 * activity_create.
 */
public static String  _process_globals() throws Exception{
_installnr = 0;
_kartyaeng = true;
_clconst = new com.nordalor.enyugta.glass.classconstants();
return "";
}
public static void  _regelesit() throws Exception{
ResumableSub_regElesit rsub = new ResumableSub_regElesit(null);
rsub.resume(processBA, null);
}
/**
 * Same server query as regLekerdez but without the toast. _sendcardreg starts it after a
 * successful payment and does not await it.
 */
public static class ResumableSub_regElesit extends BA.ResumableSub {
public ResumableSub_regElesit(regisztracio parent) {
this.parent = parent;
}
regisztracio parent;
String _res = "";
String _result;

@Override
public void resume(final BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Calls svchatter's dnRegFromServer with this module as the target. The reply comes back as the
// regres event carrying a status string.
Common.CallSubDelayed2(processBA,svchatter.getObject(),"dnRegFromServer",getObject());
Common.WaitFor("regres", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
_result = (String) result[0];
_res = "A reg. lekérdezés eredménye:\n"+_result+"\n";
Common.LogImpl("6128647174","Reg check ready",0);
// After the reply, codebase._initceg reloads the company data, so the checks below see the updated
// focegid and _regervdat.
_deldemos();
codebase._initceg(mostCurrent.activityBA);
break;

case 1:
this.state = 8;
// A focegid of -1 gets the choose-a-company message, and a _regervdat of 0 gets the not-registered
// message. Any other value reports a valid registration. Each message is prefixed with the
// server's result text.
if (codebase._selceg.focegid==-1) { 
this.state = 3;
}else if (codebase._regervdat==0L) {
this.state = 5;
}else {
this.state = 7;
}
break;

case 3:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" Válasszon ki egy céget a regisztráltság megtekintéséhez!"),BA.ObjectToCharSequence("INFO"));
break;

case 5:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" A cég nincs regisztrálva!"),BA.ObjectToCharSequence("INFO"));
break;

case 7:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" A regisztráció érvényes."),BA.ObjectToCharSequence("INFO"));
break;

case 8:
this.state = -1;
// Waits for the message box to close before the sub ends.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 10;
return;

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
 * Starts the server registration query for the current company. The button-up handler calls it
 * without awaiting.
 */
public static void  _reglekerdez() throws Exception{
ResumableSub_regLekerdez rsub = new ResumableSub_regLekerdez(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_regLekerdez extends BA.ResumableSub {
public ResumableSub_regLekerdez(regisztracio parent) {
this.parent = parent;
}
regisztracio parent;
String _res = "";
String _result;

@Override
public void resume(final BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// A toast shows that the request is running before the query is sent.
Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Regisztráció lekérésre folyamatban...")),false);
Common.CallSubDelayed2(processBA,svchatter.getObject(),"dnRegFromServer",getObject());
Common.WaitFor("regres", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
_result = (String) result[0];
_res = "A reg. lekérdezés eredménye:\n"+_result+"\n";
Common.LogImpl("6127533064","Reg check ready",0);
_deldemos();
codebase._initceg(mostCurrent.activityBA);
break;

case 1:
this.state = 8;
if (codebase._selceg.focegid==-1) { 
this.state = 3;
}else if (codebase._regervdat==0L) {
this.state = 5;
}else {
this.state = 7;
}
break;

case 3:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" Válasszon ki egy céget a regisztráltság megtekintéséhez!"),BA.ObjectToCharSequence("INFO"));
break;

case 5:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" A cég nincs regisztrálva!"),BA.ObjectToCharSequence("INFO"));
break;

case 7:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_res))+" A regisztráció érvényes."),BA.ObjectToCharSequence("INFO"));
break;

case 8:
this.state = -1;
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 10;
return;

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
 * Applies a registration response file to szallitot inside one transaction on codebase._sql1.
 * Returns true only when every step succeeded. An exception between BeginTransaction and TransactionSuccessful is
 * logged, the update is rolled back and false is returned. An exception before BeginTransaction (reading, decrypting
 * or parsing the file) is logged too, but EndTransaction then finds no open transaction and throws, so the caller
 * gets an exception.
 */
public static boolean  _regprog(String _dir,String _fname) throws Exception{
StringBuilderWrapper _sb = null;
xml2map _xm = null;
Map _parsedmap = null;
SQL.ResultSetWrapper _rs = null;
Map _regresp = null;
Map _newvalues = null;
Map _keyvalues = null;
List _blobfields = null;
boolean _ok = false;
try {
_sb = new StringBuilderWrapper();
_xm = new xml2map();
_xm._initialize(processBA);
_sb.Initialize();
// The file is decrypted with codebase._iv and this device's _getuid as key, so a response made for
// another device fails to decrypt or parse. The catch below logs that, and EndTransaction, with no
// transaction begun yet, then throws to the caller.
_parsedmap = _xm._parse(codebase._aes_decrypt(mostCurrent.activityBA,File.ReadString(_dir,_fname),codebase._iv,codebase._getuid(mostCurrent.activityBA)));
_regresp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parsedmap.Get((Object)("regresp"))));
codebase._sql1.BeginTransaction();
// Only the first szallitot row is read and updated, and its id becomes the update key.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql1.ExecQuery("SELECT * FROM szallitot "));
_rs.NextRow();
_newvalues = new Map();
_newvalues.Initialize();
// copy every known column except the key, skipping "null" values
final int limit = _rs.getColumnCount()-1;
for (int _i = 0; _i <= limit; _i++) {
// For example, a regresp of nev "Alfa", id "7" and adoszam "null" yields only nev "Alfa". Columns
// absent from regresp keep their stored values.
if (_regresp.ContainsKey((Object)(_rs.GetColumnName(_i))) && !_regresp.Get((Object)(_rs.GetColumnName(_i))).equals((Object)("null")) && !_rs.GetColumnName(_i).equals("id")) { 
_newvalues.Put((Object)(_rs.GetColumnName(_i)),_regresp.Get((Object)(_rs.GetColumnName(_i))));
 }
 }
_blobfields = new List();
_blobfields.Initialize();
_keyvalues = new Map();
_keyvalues.Initialize();
_keyvalues.Put((Object)("id"),(Object)(_rs.GetInt("id")));
// Writes only the collected columns to the row chosen above, inside the transaction on
// codebase._sql1.
codebase._updaterecord2(mostCurrent.activityBA,"szallitot",_newvalues,_keyvalues);
codebase._sql1.TransactionSuccessful();
_rs.Close();
_ok = true;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("6127598625",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
// Closes the cursor when the failure happened after the query had opened it.
if (_rs != null) _rs.Close();
 }
// Runs on both the success and the exception path and closes the transaction opened above; with none
// open (an exception before BeginTransaction) it throws.
codebase._sql1.EndTransaction();
return _ok;
}
/**
 * Finishes at once, returning an empty string to any WaitFor on its wrapper. Neither argument is
 * read.
 */
public static Common.ResumableSubWrapper  _sendcardmod(String _cardid,int _iidoszak) throws Exception{
ResumableSub_sendCardmod rsub = new ResumableSub_sendCardmod(null,_cardid,_iidoszak);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_sendCardmod extends BA.ResumableSub {
public ResumableSub_sendCardmod(regisztracio parent,String _cardid,int _iidoszak) {
this.parent = parent;
this._cardid = _cardid;
this._iidoszak = _iidoszak;
}
regisztracio parent;
String _cardid;
int _iidoszak;
String _ok = "";

@Override
public void resume(final BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_ok = "";
Common.ReturnFromResumableSub(this, "");
return;

default:
break;
            }
        }
    }
}
/**
 * Builds an XML card-registration request from the card map, the parameters and the reference
 * number, then sends it encrypted through svchatter. It parses the reply and returns a result
 * message, which is empty when the reply lacks a resp entry.
 */
public static Common.ResumableSubWrapper  _sendcardreg(Map _cardmap,_tregparam _regpar,String _fizszov,String _refnum) throws Exception{
ResumableSub_sendCardReg rsub = new ResumableSub_sendCardReg(null,_cardmap,_regpar,_fizszov,_refnum);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_sendCardReg extends BA.ResumableSub {
public ResumableSub_sendCardReg(regisztracio parent,Map _cardmap,_tregparam _regpar,String _fizszov,String _refnum) {
this.parent = parent;
this._cardmap = _cardmap;
this._regpar = _regpar;
this._fizszov = _fizszov;
this._refnum = _refnum;
}
regisztracio parent;
Map _cardmap;
_tregparam _regpar;
String _fizszov;
String _refnum;
String _resultcr;
String _msgres = "";
StringBuilderWrapper _sb = null;
xml2map _xm = null;
Map _regrespmap = null;
boolean _ok = false;

@Override
public void resume(final BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_msgres = "";
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Remove((int) (0),_sb.getLength());
_sb.Append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
_sb.Append("<regcard>");
_sb.Append("<progtip>"+Common.SmartStringFormatter("",(Object)(main._progid))+"</progtip>");
_sb.Append("<uuid>"+Common.SmartStringFormatter("",(Object)(codebase._getuid(mostCurrent.activityBA)))+"</uuid>");
_sb.Append("<taxnumber>"+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegadoszam))+"</taxnumber>");
// The current time is formatted with the date format that DateTime holds.
_sb.Append("<date>"+Common.SmartStringFormatter("date",(Object)(DateTime.getNow()))+"</date>");
// Each card field is read from _cardmap by its exact key and passed through codebase._ifn before
// insertion.
_sb.Append("<cardtoken>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardToken")))))+"</cardtoken>");
_sb.Append("<cardcustomname>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardCustomName")))))+"</cardcustomname>");
_sb.Append("<cardtype>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardType")))))+"</cardtype>");
_sb.Append("<cardpanlastdigits>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardPanLastDigits")))))+"</cardpanlastdigits>");
_sb.Append("<cardexpdate>"+Common.SmartStringFormatter("",(Object)(codebase._ifn(mostCurrent.activityBA,_cardmap.Get((Object)("cardExpDate")))))+"</cardexpdate>");
_sb.Append("<billtext>"+Common.SmartStringFormatter("",(Object)(_fizszov))+"</billtext>");
_sb.Append("<billperiod>"+Common.SmartStringFormatter("",(Object)(_regpar.honap))+"</billperiod>");
// The amount becomes a whole number with no grouping. For example, 12000.0 becomes 12000.
_sb.Append("<billsum>"+Common.SmartStringFormatter("",(Object)(Common.NumberFormat2(_regpar.osszeg,(int) (1),(int) (0),(int) (0),false)))+"</billsum>");
_sb.Append("<refnum>"+Common.SmartStringFormatter("",(Object)(_refnum))+"</refnum>");
_sb.Append("</regcard>");
// The XML is encrypted by codebase._phpencdecrypt in "encrypt7" mode and handed to svchatter's
// upCardToServer. The reply comes back as the rescard event.
Common.CallSubDelayed3(processBA,svchatter.getObject(),"upCardToServer",getObject(),(Object)(codebase._phpencdecrypt(mostCurrent.activityBA,"encrypt7",_sb.ToString(),"ENCRYPTION_KEY_PLACEHOLDER")));
Common.WaitFor("rescard", processBA, this, null);
this.state = 19;
return;
case 19:
this.state = 1;
_resultcr = (String) result[0];
_xm = new xml2map();
_xm._initialize(processBA);
_regrespmap = new Map();
break;

case 1:
// Opens a try region around parsing. A parse failure goes to state 5.
this.state = 6;
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 6;
this.catchState = 5;
Common.LogImpl("6128581666",_resultcr,0);
_regrespmap = _xm._parse(_resultcr.trim());
break;

case 5:
this.state = 6;
this.catchState = 0;
// Logs the undecodable reply and leaves an empty, initialized map, so the OK check below yields
// false instead of throwing.
codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A fizetés válaszát nem sikerült dekódolni. \n"+_resultcr+"\n"+Common.LastException(mostCurrent.activityBA).getMessage());
_regrespmap.Initialize();
Common.LogImpl("6128581671",Common.LastException(mostCurrent.activityBA).getMessage(),0);
break;

case 6:
this.state = 7;
this.catchState = 0;
_ok = false;
break;

case 7:
this.state = 18;
this.catchState = 17;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 17;
// True only when regcardresp holds a map whose resp is "OK". Without regcardresp the result is
// false and state 14 runs. When regcardresp lacks resp, Get returns null, equals throws, and state
// 17 returns an empty message.
_ok = _regrespmap.IsInitialized() && _regrespmap.ContainsKey((Object)("regcardresp")) && ((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_regrespmap.Get((Object)("regcardresp"))))).Get((Object)("resp")).equals((Object)("OK"));
break;

case 10:
this.state = 15;
if (_ok) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
// Stores the paid month count as fizidoszak, then starts the registration refresh without waiting
// for it.
_setfizho(_regpar.honap);
_regelesit();
codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","Sikeres regisztrálás és fizetés.");
_msgres = "Sikeres regisztrálás és fizetés.";
break;

case 14:
this.state = 15;
codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A fizetés tényét nem sikerült tárolni. \n"+_resultcr);
_msgres = "A fizetés tényét nem sikerült tárolni.";
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
this.catchState = 0;
codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A fizetés válaszbn nincs resp tag. \n"+Common.LastException(mostCurrent.activityBA).getMessage());
Common.LogImpl("6128581687",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
break;

case 18:
this.state = -1;
this.catchState = 0;
// Returns the message built above. It is empty when the resp check threw.
Common.ReturnFromResumableSub(this, _msgres);
return;

default:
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
public static String  _sendinstallintent(String _sdir,String _sfname) throws Exception{
IntentWrapper _in = null;
// Logs the archive's versionName and versionCode before the install starts.
_getversioncodefromapk2(_sdir,_sfname);
_in = new IntentWrapper();
if (Phone.getSdkVersion()>=24) { 
_in.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(starter._provider._getfileuri(_sfname)));
// FLAG_GRANT_READ_URI_PERMISSION
_in.setFlags(Bit.Or(_in.getFlags(),(int) (1)));
 }else {
_in.Initialize(IntentWrapper.ACTION_VIEW,"file://"+File.Combine(starter._provider._sharedfolder,_sfname));
_in.SetType("application/vnd.android.package-archive");
 }
Common.StartActivity(processBA,(Object)(_in.getObject()));
return "";
}
/**
 * Sets fizidoszak to _honap as a bound parameter and umdate to the local time, for the row whose
 * id is codebase._selceg.focegid.
 */
public static String  _setfizho(int _honap) throws Exception{
codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE szallitot SET fizidoszak=?,umdate=datetime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t\tWHERE id="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+"\n\t\t\t\t",Common.ArrayToList(new Object[]{(Object)(_honap)}));
return "";
}
/**
 * Creates a myposglassclass instance for this module, then prints a fixed sample text built with
 * _clconst's control codes through classbizprint.
 */
public static String  _testprint() throws Exception{
String _txt = "";
classbizprint _myprint = null;
new myposglassclass()._initialize(mostCurrent.activityBA,getObject(),"myPOS");
_txt = "Teszt nyomtatás\n------------------------------\n123456789012345678901234567890\n0        1         2         3\ncp852 kódlap\nárvíztűrő tükörfúrógép\nÁRVÍZTŰRŐ TÜKÖRFÚRÓGÉP\n"+Common.SmartStringFormatter("",(Object)(_clconst._pr_double_height))+"dupla magas"+Common.SmartStringFormatter("",(Object)(_clconst._pr_normal_height))+"\n"+Common.SmartStringFormatter("",(Object)(_clconst._pr_bold_print))+"félkövér"+Common.SmartStringFormatter("",(Object)(_clconst._pr_normal_print))+"\n"+Common.SmartStringFormatter("",(Object)(_clconst._pr_center_align))+"középen"+Common.SmartStringFormatter("",(Object)(_clconst._pr_left_align))+"\nSample Office Kft. \nwww.sample-office.example\n\n\n";
_myprint = new classbizprint();
_myprint._initialize(processBA);
_myprint._directprint(_txt,(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
return "";
}
/**
 * Empty handlers whose names and parameters match the events awaited by WaitFor: complete,
 * msgbox_result, mysync_finished, regres and rescard.
 */
public static void  _complete(int _result) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _mysync_finished(boolean _success) throws Exception{
}
public static void  _regres(String _regstat) throws Exception{
}
public static void  _rescard(String _carresp) throws Exception{
}
/**
 * Parameter record for _sendcardreg. honap becomes billperiod and the value written by _setfizho,
 * and osszeg becomes billsum. Initialize sets every field to an empty or zero value and marks the
 * record initialized.
 */
public static class _tregparam {
public boolean IsInitialized;
public String csomag;
public String fizcsom;
public int honap;
public String idoszak;
public float osszeg;
public void Initialize() {
IsInitialized = true;
csomag = "";
fizcsom = "";
osszeg = 0.0f;
idoszak = "";
honap = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
}
