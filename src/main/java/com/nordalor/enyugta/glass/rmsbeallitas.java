/*
 * Runs the settings screen where the user enters a tax number and a ten-character RMS registration
 * number for NTAK, saves them to the ntakbeallit table, and obtains a certificate file. The
 * Activity lifecycle code at the top creates the process and activity BA contexts. It turns
 * Android callbacks into named events such as activity_create, activity_resume, activity_pause and
 * the key and menu events, which reach the static underscore methods below. Certificate work
 * branches on whether the device is paired: paired devices go through the svcrest service, whose
 * answer arrives in _pr, while other devices POST a CSR request over HTTP or fetch .p12 files by
 * FTP. The multi-step flows are ResumableSub state machines that return at each WaitFor and
 * continue when resume is called with the awaited event's values. State shared between them lives
 * in statics such as _dncert, _fsize, _longcl and _ntakstatmsg, and in the widgets held by
 * mostCurrent.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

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
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the B4A runtime can add menu items and dispatch events to it; the
 * per-screen logic sits in the static underscore methods, which reach the live instance through
 * mostCurrent.
 */
public class rmsbeallitas extends Activity implements B4AActivity{
	/**
	 * Instance currently in the foreground, set in onCreate and onResume and cleared in onPause
	 * unless dontPause is set. Static subs and resumable subs read their widgets through it, so it
	 * is null while the screen is paused.
	 */
	public static rmsbeallitas mostCurrent;
	/**
	 * True once WaitForLayout has seen a non-zero width and run afterFirstLayout; each onCreate
	 * resets it so the new instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has been raised; it is passed as the
	 * firstTime argument and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide event context, created by the first onCreate and reused by later instances;
	 * every event raise and hook call in this class goes through it.
	 */
	public static BA processBA;
	/**
	 * Activity-level context bound to the current layout, built in afterFirstLayout and registered
	 * weakly with the shared process context.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, kept so that the next onCreate
     * can finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress sub exists; null means it has not been looked up yet, so
     * the lookup happens once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Set when a certificate download finished during this visit; the save flow then stamps
     * certdndatum in ntakbeallit. _globals resets it to false.
     */
    public static boolean _dncert = false;
    /**
     * Byte size of the file being fetched by FTP, used by _ftp_downloadprogress to turn
     * transferred bytes into a percentage.
     */
    public static long _fsize;
    /**
     * Time in milliseconds when the download button was pressed, compared on release to tell a
     * short press from a long one.
     */
    public static long _longcl;
    /**
     * Last result text of the NTAK connection test. _ntak_stat stores it and _rmskapcsell clears
     * it to null before a new test. The save flow reads it when the answer came in before the flow
     * started waiting.
     */
    private static String _ntakstatmsg = null;
public B4XViewWrapper.XUI _xui = null;
public EditTextWrapper _edtregszam = null;
public swiftbutton _btnmegse = null;
public swiftbutton _btnmentes = null;
public EditTextWrapper _edtadoszam = null;
public ProgressBarWrapper _pgbar = null;
public swiftbutton _btnp12dn = null;
/**
 * Two-letter prefixes allowed at the start of the registration number, mapped to their Hungarian
 * unit-type labels; filled in _activity_create and checked by the save flow.
 */
public Map _rmskodok = null;
/**
 * Second code-to-label map of the same shape, filled in _activity_create.
 */
public Map _attrkodok = null;
public LabelWrapper _label5 = null;
public swiftbutton _btncsrgen = null;
public LabelWrapper _lblcsr = null;
/**
 * Handles to the program's other modules; this class reaches _starter (its _crms and _loc objects)
 * and _codebase through them.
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
    // Only the first creation in the process builds processBA and loads its sub table; a later
    // creation instead finishes any older instance still held in previousOne.
    super.onCreate(savedInstanceState);
    mostCurrent = this;
    if (processBA == null) {
        processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.rmsbeallitas");
        processBA.loadHtSubs(this.getClass());
        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
    } else if (previousOne != null) {
        Activity previous = previousOne.get();
        if (previous != null && previous != this) {
            BA.LogInfo("Killing previous instance (rmsbeallitas).");
            previous.finish();
        }
    }
    // The process context is marked paused here and is unmarked only once afterFirstLayout has
    // raised activity_create.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // The no-title feature has to be requested before setContentView, so it comes ahead of the
    // layout setup; full screen matches the fullScreen and includeTitle constants.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    processBA.sharedProcessBA.activityBA = null;
    layout = new BALayout(this);
    setContentView(layout);
    afterFirstLayout = false;
    WaitForLayout waitForLayout = new WaitForLayout();
    // When startFromActivity returns true, the layout poll starts after 5 ms; otherwise the helper
    // is handed waitForLayout and no poll is posted here.
    if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
        BA.handler.postDelayed(waitForLayout, 5L);
    }
}

/**
 * Polls every 5 ms until the root layout has a measured width, then pins that size and builds the
 * screen once. It stops early if a previous poll already finished or no instance is current.
 */
static class WaitForLayout implements Runnable {
    @Override
    public void run() {
        if (afterFirstLayout || mostCurrent == null) {
            return;
        }
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5L);
            return;
        }
        // Copies the measured size into the layout params so the root keeps that size from now on.
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}

/**
 * Builds the activity context, raises globals and activity_create, then marks the process resumed
 * and raises activity_resume. The checks against mostCurrent drop the work if a newer instance has
 * taken over, including one that took over while activity_create was running.
 */
private void afterFirstLayout() {
    if (this != mostCurrent) {
        return;
    }
    activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.rmsbeallitas");
    processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
    // Resets the view id counter so the views loaded for this instance are numbered from the
    // start.
    ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    Msgbox.isDismissing = false;
    // In shell mode the runtime is told about the new activity before the usual events; SHELL is
    // raised only on the first creation.
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst) {
            processBA.raiseEvent2(null, true, "SHELL", false);
        }
        processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.rmsbeallitas", processBA, activityBA, _activity, Common.Density, mostCurrent);
        _activity.reinitializeForShell(activityBA, "activity");
    }
    // Process globals must exist before the per-activity globals and before activity_create, which
    // reads modules such as starter.
    initializeProcessGlobals();
    initializeGlobals();

    BA.LogInfo("** Activity (rmsbeallitas) Create " + (isFirst ? "(first time)" : "") + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
    isFirst = false;
    if (this != mostCurrent) {
        return;
    }
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (rmsbeallitas) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // Asks the framework through reflection to rebuild the options menu, so that items added
    // during activity_create appear; a failure is only printed.
    if (Build.VERSION.SDK_INT >= 11) {
        try {
            Activity.class.getMethod("invalidateOptionsMenu", (Class<?>[]) null).invoke(this, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

@Override
public void addMenuItem(B4AMenuItem item) {
    if (menuItems == null) {
        menuItems = new java.util.ArrayList<B4AMenuItem>();
    }
    menuItems.add(item);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    try {
        // The home button is enabled through reflection only when an activity_actionbarhomeclick
        // sub exists; onOptionsItemSelected then raises that sub.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                getClass().getMethod("getActionBar", (Class<?>[]) null).invoke(this, (Object[]) null), true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook that handles menu creation replaces the default items entirely.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu})) {
        return true;
    }
    // Returning false when no items were added means no menu is shown.
    if (menuItems == null) {
        return false;
    }
    for (B4AMenuItem bmi : menuItems) {
        MenuItem mi = menu.add(bmi.title);
        if (bmi.drawable != null) {
            mi.setIcon(bmi.drawable);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (bmi.addToBar) {
                    // Passes 1, the framework value for showing the item in the action bar if
                    // there is room.
                    MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each click raises the lower-cased event name plus _click, with the item title as sender.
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
    // The event is raised only when a handler sub exists.
    if (processBA.subExists("activity_windowfocuschanged")) {
        processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
}

/**
 * Turns a native menu click into the B4A click event named at construction and always reports the
 * click as consumed.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    private final String eventName;

    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
        return true;
    }
}

/**
 * Class handle passed as the callback target when other modules call back into this screen, for
 * example through SetResSub and the _crms callback.
 */
public static Class<?> getObject() {
    return rmsbeallitas.class;
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A hook can claim the key first, then activity_keypress gets it if that sub exists, and the
    // framework default comes last. On API 18 and above, Back is always consumed here and is
    // handled on the next pass of the message loop instead of inside the key callback.
    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event})) {
        return true;
    }
    if (onKeySubExist == null) {
        onKeySubExist = processBA.subExists("activity_keypress");
    }
    if (onKeySubExist) {
        if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
            HandleKeyDelayed delayed = new HandleKeyDelayed();
            delayed.kc = keyCode;
            BA.handler.post(delayed);
            return true;
        }
        if (new HandleKeyDelayed().runDirectly(keyCode)) {
            return true;
        }
    }
    return super.onKeyDown(keyCode, event);
}

/**
 * Raises activity_keypress for one key code and decides whether it was consumed; most keys are
 * handled directly and Back is posted.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;

    @Override
    public void run() {
        runDirectly(kc);
    }

    public boolean runDirectly(int keyCode) {
        Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
        // A null result is treated like true. Only an explicit false lets Back close the screen or
        // lets other keys reach the framework. Example: if the handler returns false for Back,
        // finish is called.
        if (res == null || res == true) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Same pattern as onKeyDown for activity_keyup, with the sub lookup cached in onKeyUpSubExist;
    // a false result passes the key on to the framework.
    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event})) {
        return true;
    }
    if (onKeyUpSubExist == null) {
        onKeyUpSubExist = processBA.subExists("activity_keyup");
    }
    if (onKeyUpSubExist) {
        Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
        if (res == null || res == true) {
            return true;
        }
    }
    return super.onKeyUp(keyCode, event);
}

@Override
public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stores the new intent so that later getIntent calls see it rather than the intent that
    // started the activity.
    this.setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[] {intent});
}

@Override
public void onPause() {
    super.onPause();
    // Only the live instance that has finished its first layout raises activity_pause; any other
    // instance returns right after super.
    if (_activity == null || this != mostCurrent) {
        return;
    }
    // Open message boxes are closed before the pause event is raised.
    Msgbox.dismiss(true);
    if (!dontPause) {
        BA.LogInfo("** Activity (rmsbeallitas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    } else {
        BA.LogInfo("** Activity (rmsbeallitas) Pause event (activity is not paused). **");
    }
    if (mostCurrent != null) {
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
    }
    // With dontPause the screen stays logically active: the process is not marked paused and
    // mostCurrent is kept.
    if (!dontPause) {
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }
    // An instance that paused without finishing is remembered so that a later onCreate can finish
    // it.
    if (!activityBA.activity.isFinishing()) {
        previousOne = new WeakReference<Activity>(this);
    }
    Msgbox.isDismissing = false;
    processBA.runHook("onpause", this, null);
}

@Override
public void onDestroy() {
    super.onDestroy();
    // Dropping the link means no later onCreate tries to finish this destroyed instance.
    previousOne = null;
    processBA.runHook("ondestroy", this, null);
}

@Override
public void onResume() {
    super.onResume();
    // mostCurrent is restored at once, but activity_resume is posted through ResumeMessage, and
    // only when activityBA exists. Before the first layout, afterFirstLayout raises resume
    // instead.
    mostCurrent = this;
    Msgbox.isDismissing = false;
    if (activityBA != null) {
        BA.handler.post(new ResumeMessage(mostCurrent));
    }
    processBA.runHook("onresume", this, null);
}

/**
 * Deferred resume for one instance, held weakly; it does nothing if that instance is no longer
 * current when the message runs, for example after a quick pause.
 */
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;

    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    @Override
    public void run() {
        rmsbeallitas current = mostCurrent;
        if (current == null || current != activity.get()) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (rmsbeallitas) Resume **");
        if (current != mostCurrent) {
            return;
        }
        processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
    }
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go to the process context first, which routes them to the waiting caller; the hook
    // receives only the request and result codes.
    processBA.onActivityResult(requestCode, resultCode, data);
    processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
}

/**
 * Raises the globals sub, which recreates the widget wrappers and resets the statics listed in
 * _globals.
 */
private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Raises one activity_permissionresult per permission, pairing its name with whether its grant
    // result equals 0, the Android value for granted.
    for (int i = 0; i < permissions.length; i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
    }
}

/**
 * Runs initializeProcessGlobals of the package's main class through reflection; any failure,
 * including a missing class, is rethrown unchecked and stops activity creation.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", (Class<?>[]) null).invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
/**
 * Fills the two code maps, loads the rmsbeallitas layout, applies the form colour, refreshes the
 * certificate config, then localizes the layout and loads the stored values through _karb. _karb
 * runs last because it writes into the edit texts that the layout load binds.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._rmskodok = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("ET"),(Object)("Étterem"),(Object)("BU"),(Object)("Büfé"),(Object)("CU"),(Object)("Cukrászda"),(Object)("IT"),(Object)("Italüzlet"),(Object)("KA"),(Object)("Kávézó"),(Object)("ZE"),(Object)("Zenés-táncos"),(Object)("UZ"),(Object)("Üzemi, Munkahelyi"),(Object)("GY"),(Object)("Gyorsétterem"),(Object)("RE"),(Object)("Rendezvényi"),(Object)("AL"),(Object)("Alkalmi"),(Object)("MO"),(Object)("Mozgó")});
mostCurrent._attrkodok = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("KF"),(Object)("Közfürdő"),(Object)("TF"),(Object)("Természetes fürdőhely"),(Object)("MK"),(Object)("Múzeum, kastély, vár"),(Object)("KP"),(Object)("Kalandpark"),(Object)("VP"),(Object)("Vidámpark"),(Object)("AK"),(Object)("Állatkert"),(Object)("VT"),(Object)("Védett természeti terület"),(Object)("ZT"),(Object)("Zenés, táncos rendezvény"),(Object)("KS"),(Object)("Közlekedési szolgáltatók")});
mostCurrent._activity.LoadLayout("rmsbeallitas",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._starter._crms._refreshcfg();
// When a certificate file is present, its expiry is appended to the label text on a new line.
if (mostCurrent._starter._crms._iscertfile()) { 
mostCurrent._label5.setText(BA.ObjectToCharSequence(mostCurrent._label5.getText()+anywheresoftware.b4a.keywords.Common.CRLF+"A tanúsítvány le van töltve, érvényessége: "+mostCurrent._starter._crms._gettanusitvanylejarat()));
 };
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
_karb();
return "";
}
/**
 * Finishes only when the pause came from the activity finishing, as isFinishing reports in
 * onPause; _btnmegse_click also calls it with true to close the screen.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Starts the CSR button flow; the resumable sub runs synchronously up to its first WaitFor.
 */
public static void  _btncsrgen_click() throws Exception{
ResumableSub_btnCsrgen_Click rsub = new ResumableSub_btnCsrgen_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the CSR button: each case is one step, state names the next step, and a return
 * after a WaitFor suspends the flow until resume is called with the awaited event's values.
 */
public static class ResumableSub_btnCsrgen_Click extends BA.ResumableSub {
public ResumableSub_btnCsrgen_Click(rmsbeallitas parent) {
this.parent = parent;
}
rmsbeallitas parent;
int _result = 0;
boolean _csrgeneralas = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Defaults to generating, so when no certificate file exists no question is asked.
_csrgeneralas = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 1:
this.state = 4;
if (mostCurrent._starter._crms._iscertfile()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// ask before requesting a new certificate when one is already present
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("A tanúsítvány már le van töltve. Biztosan újat kér?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,false);
// Msgbox2Async here returns no sender object, so the WaitFor listens with null.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 4;
// result[0] is the dialog response; only Yes (POSITIVE) keeps generation on.
_result = (Integer) result[0];
_csrgeneralas = _result==DialogResponse.POSITIVE;
 if (true) break;

case 4:
this.state = 15;
// The double negation reduces to this: a certificate exists and the user declined, in which case
// the stored certificate details are shown instead.
if (!anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._crms._iscertfile()) && !_csrgeneralas) { 
this.state = 14;
}else {
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// Requires a tax number of at least 8 characters, a registration number of exactly 10 and a
// non-empty company email, the same values that _csrgen sends.
if (mostCurrent._edtadoszam.getText().length()>=8 && mostCurrent._edtregszam.getText().length()==10 && codebase._getcegadat(mostCurrent.activityBA,"email").length()!=0) { 
this.state = 11;
}else {
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az adószám, reg.szám vagy email nincs kitöltve!")),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 11:
this.state = 12;
_csrgen();
 if (true) break;

case 12:
this.state = 15;
 if (true) break;

case 14:
this.state = 15;
_p12info();
 if (true) break;

case 15:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _btnp12dn_buttondown() throws Exception{
// Records the press time for the hold-length test in _btnp12dn_buttonup.
_longcl = DateTime.getNow();
return "";
}
public static String  _btnp12dn_buttonup() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6137101313","Buttonup msec: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(DateTime.getNow()-_longcl)),0);
// a short press on a valid certificate shows its info, otherwise the download starts
if (mostCurrent._starter._crms._iscertfile() && mostCurrent._starter._crms._isgoodcertfile()) { 
// Example: a release after 1500 ms with a valid certificate shows its info; after 2500 ms, or with
// no valid certificate, the download runs.
if (DateTime.getNow()-_longcl<=2000L) { 
_p12info();
return "";
 };
 };
_certdn();
return "";
}
/**
 * Starts the certificate download flow, which runs synchronously up to its first WaitFor.
 */
public static void  _certdn() throws Exception{
ResumableSub_certDn rsub = new ResumableSub_certDn(null);
rsub.resume(processBA, null);
}
/**
 * Download flow as a state machine: validate the input, hand off to svcrest for paired devices,
 * otherwise confirm with the user and fetch matching .p12 files by FTP, then report. parent is
 * null, yet parent.mostCurrent still works because mostCurrent is static and Java resolves static
 * access by type. A non-zero catchState names the state that handles an exception; the catch at
 * the end stores the exception as LastException and jumps there.
 */
public static class ResumableSub_certDn extends BA.ResumableSub {
public ResumableSub_certDn(rmsbeallitas parent) {
this.parent = parent;
}
rmsbeallitas parent;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders;
int _r = 0;
String _serverpath;
boolean _success;
int _xresult = 0;
String _sn = "";
Object _sf = null;
anywheresoftware.b4a.net.FTPWrapper _ftp = null;
String _dnpath = "";
Object _fl = null;
String _errorstr = "";
boolean _voltfile = false;
int _i = 0;
String _resszov = "";
String _dnfname = "";
String _newfile = "";
classrms _crms = null;
b4xdialog _dialog = null;
b4xlongtexttemplate _longtexttemplate = null;
/**
 * The loop bounds and index are fields so they survive the suspension inside the file loop.
 */
int folderStep;
int folderLimit;
int fileStep;
int fileLimit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_sn = codebase._getuid(mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 58;
// regszam must be exactly 10 characters and adoszam at least 8, because both are cut with
// substring when the FTP path is built.
if (parent.mostCurrent._edtregszam.getText().length()==10 && parent.mostCurrent._edtadoszam.getText().length()>=8) { 
this.state = 5;
}else {
this.state = 3;
}if (true) break;

case 3:
this.state = 58;
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Töltse ki a reg.számot és az adószámot!")),BA.ObjectToCharSequence("INFO")));
this.state = 59;
return;
case 59:
this.state = 58;
_r = (Integer) result[0];
 if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
this.state = 9;
if (codebase._ispaired(mostCurrent.activityBA)) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// paired devices get the certificate through the REST service, the result arrives in pr
anywheresoftware.b4a.keywords.Common.StartService(processBA,svcrest.getObject());
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,svcrest.getObject(),"SetResSub",rmsbeallitas.getObject(),"Pr");
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Tanúsítvány letöltése..."));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,svcrest.getObject(),"get_ntak_certificate_api",(Object)(parent.mostCurrent._edtregszam.getText()),(Object)(parent.mostCurrent._edtadoszam.getText()));
// A return without a WaitFor ends this run; the REST reply is handled and shown by _pr.
return;

case 9:
this.state = 10;
// Devices that are not paired must first confirm the portal registration; only Yes leads to the
// FTP step, and any other answer skips to state 54.
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Regisztrált az NTAKnál és feltöltötte a kapott cer és key fájlokat az https://ntak.portal.example oldalra?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 60;
return;
case 60:
this.state = 10;
_xresult = (Integer) result[0];
if (true) break;

case 10:
this.state = 54;
if (_xresult==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_ftp = new anywheresoftware.b4a.net.FTPWrapper();
_ftp.Initialize(processBA,"FTP",codebase._ftproot,(int) (21),codebase._ftpuser,codebase._ftppassw);
_ftp.setPassiveMode(anywheresoftware.b4a.keywords.Common.True);
// The folder name is the registration number without its two-letter prefix, an underscore, and the
// first 8 tax-number characters. Example: ET12345678 and 12345678142 give 12345678_12345678.
_dnpath = parent.mostCurrent._edtregszam.getText().substring((int) (2))+"_"+parent.mostCurrent._edtadoszam.getText().substring((int) (0),(int) (8)).trim();
_fl = _ftp.List(processBA,"/ntak/"+_dnpath);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_listcompleted", processBA, this, _fl);
this.state = 61;
return;
case 61:
this.state = 13;
// ftp_listcompleted delivers the server path, the success flag, the folder array and the file
// array, in that order.
_serverpath = (String) result[0];
_success = (Boolean) result[1];
_folders = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[2];
_files = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[3];
if (true) break;

case 13:
this.state = 53;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 53;
// Builds an error text from the root, the path and the last exception message, writes it to the
// error log and shows it; state 53 then closes the connection.
_errorstr = "File lista letöltése a szerverről sikertelen!"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\n")+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",codebase._ftproot)+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_serverpath)+" hiba: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
codebase._savtxterror(mostCurrent.activityBA,"CERDOWNLOAD",_errorstr);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_errorstr),BA.ObjectToCharSequence("HIBA")));
this.state = 62;
return;
case 62:
this.state = 53;
_r = (Integer) result[0];
 if (true) break;

case 17:
this.state = 18;
_voltfile = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 18:
this.state = 21;
folderStep = 1;
folderLimit = (int) (_folders.length-1);
_i = (int) (0) ;
this.state = 63;
if (true) break;

case 63:
this.state = 21;
// Loop test that handles either step direction; with step 1 it runs i from 0 to length-1, and it
// does not run at all for an empty array.
if ((folderStep > 0 && _i <= folderLimit) || (folderStep < 0 && _i >= folderLimit)) this.state = 20;
if (true) break;

case 64:
this.state = 63;
_i = ((int)(0 + _i + folderStep)) ;
if (true) break;

case 20:
this.state = 64;
// Folder names are only logged.
anywheresoftware.b4a.keywords.Common.LogImpl("6137691183",_folders[_i].getName(),0);
 if (true) break;

case 21:
this.state = 22;
_resszov = "";
// The expected certificate file name is the folder name plus .p12.
_dnfname = _dnpath+".p12";
if (true) break;

case 22:
this.state = 41;
if (_files.length>0) { 
this.state = 24;
}else {
this.state = 40;
}if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 38;
fileStep = 1;
fileLimit = (int) (_files.length-1);
_i = (int) (0) ;
this.state = 65;
if (true) break;

case 65:
this.state = 38;
if ((fileStep > 0 && _i <= fileLimit) || (fileStep < 0 && _i >= fileLimit)) this.state = 27;
if (true) break;

case 66:
this.state = 65;
_i = ((int)(0 + _i + fileStep)) ;
if (true) break;

case 27:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("6137691189",_files[_i].getName()+", "+BA.NumberToString(_files[_i].getSize())+", "+DateTime.Date(_files[_i].getTimestamp()),0);
if (true) break;

case 28:
this.state = 37;
// Case-insensitive prefix match, so 12345678_12345678.P12 matches, and so do longer names that
// begin with the expected name; every match is downloaded.
if (_files[_i].getName().toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).startsWith(_dnfname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale))) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
// Puts a red progress bar 10% in from the left and 90% down, 80% wide. AddView places it last in
// the activity's view list, which is why RemoveViewAt with count-1 removes it after the download.
parent.mostCurrent._pgbar.Initialize(mostCurrent.activityBA,"");
parent.mostCurrent._pgbar.BringToFront();
parent.mostCurrent._pgbar.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA));
parent.mostCurrent._pgbar.setColor(Colors.Red);
parent.mostCurrent._activity.AddView((android.view.View)(parent.mostCurrent._pgbar.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
parent.mostCurrent._pgbar.setProgress((int) (0));
// _fsize is set before the download starts, so _ftp_downloadprogress can compute percentages from
// the first progress event.
parent._fsize = _files[_i].getSize();
_newfile = _files[_i].getName();
// The download runs in binary mode (the ascii argument is False) into the internal files folder,
// under the server's file name.
_sf = _ftp.DownloadFile(processBA,"ntak/"+_dnpath+"/"+_files[_i].getName(),anywheresoftware.b4a.keywords.Common.False,File.getDirInternal(),_newfile);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_downloadcompleted", processBA, this, _sf);
this.state = 67;
return;
case 67:
this.state = 31;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
// Removes the last view, which is the progress bar added before the download, and hides the
// wrapper.
parent.mostCurrent._activity.RemoveViewAt((int) (parent.mostCurrent._activity.getNumberOfViews()-1));
parent.mostCurrent._pgbar.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 31:
this.state = 36;
// Each file's outcome is appended to _resszov on its own line; one success is enough to set
// _voltfile.
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 33;
}else {
this.state = 35;
}if (true) break;

case 33:
this.state = 36;
_voltfile = anywheresoftware.b4a.keywords.Common.True;
_resszov = _resszov+anywheresoftware.b4a.keywords.Common.CRLF+_files[_i].getName()+" letöltése sikeres! "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_serverpath);
 if (true) break;

case 35:
this.state = 36;
_resszov = _resszov+anywheresoftware.b4a.keywords.Common.CRLF+_files[_i].getName()+" letöltése sikertelen! "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_serverpath);
 if (true) break;

case 36:
this.state = 37;
// The config is reloaded after every file so that a newly stored certificate is picked up.
parent.mostCurrent._starter._crms._refreshcfg();
 if (true) break;

case 37:
this.state = 66;
 if (true) break;

case 38:
this.state = 41;
 if (true) break;

case 40:
this.state = 41;
// This text does not survive: with no files _voltfile stays false and state 43 replaces it.
_resszov = "Nem talált fájlt a könyvtárban";
 if (true) break;

case 41:
this.state = 52;
// When no matching file was downloaded, the message names the expected file and adds the last
// exception text only if one is set.
if (anywheresoftware.b4a.keywords.Common.Not(_voltfile)) { 
this.state = 43;
}else {
this.state = 45;
}if (true) break;

case 43:
this.state = 52;
_resszov = "Nem volt tanúsítvány file a szerveren! "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_dnfname);
_errorstr = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resszov)+" "+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",codebase._ftproot)+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_serverpath)+" hiba: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).IsInitialized() ? anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage() : ""));
codebase._savtxterror(mostCurrent.activityBA,"CERDOWNLOAD",_errorstr);
 if (true) break;

case 45:
this.state = 46;
codebase._savtxterror(mostCurrent.activityBA,"CERDOWNLOAD","NTAK tanúsítvány "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_dnfname)+" letöltés: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resszov));
// A new classrms reads the downloaded certificate; its expiry read runs under catchState 50, so a
// bad file produces a Sikertelen message instead of an exception.
_crms = new classrms();
_crms._initialize(processBA,rmsbeallitas.getObject(),"rms");
 if (true) break;

case 46:
this.state = 51;
this.catchState = 50;
this.state = 48;
if (true) break;

case 48:
this.state = 51;
this.catchState = 50;
_resszov = "Sikeres. Lejárat: "+_crms._getcertexpire();
 if (true) break;

case 50:
this.state = 51;
this.catchState = 0;
_resszov = "Sikertelen. "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage();
 if (true) break;

case 51:
this.state = 52;
this.catchState = 0;
// The success and the failure branch of the expiry read both reach this state, so _dncert is set
// once any file has been downloaded.
parent._dncert = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 52:
this.state = 53;
// The outcome is shown in a long-text dialog with a white background and black text.
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent.mostCurrent._activity.getObject()))));
_dialog._title = "Tanúsítvány letöltése";
_longtexttemplate = new b4xlongtexttemplate();
_longtexttemplate._initialize(mostCurrent.activityBA);
_longtexttemplate._customlistview1._defaulttextbackgroundcolor = B4XViewWrapper.XUI.Color_White;
_longtexttemplate._customlistview1._defaulttextcolor = B4XViewWrapper.XUI.Color_Black;
_longtexttemplate._text = _resszov;
_dialog._showtemplate(_longtexttemplate,"OK","","");
 if (true) break;

case 53:
this.state = 54;
// The connection is closed on both the list-failure path and the normal path.
_ftp.Close();
 if (true) break;

case 54:
this.state = 57;
// A non-empty outcome text is also written to the error log under NTAK CERT; after a No answer the
// text is empty and nothing is logged.
if (_resszov.length()>0) { 
this.state = 56;
}if (true) break;

case 56:
this.state = 57;
codebase._savtxterror(mostCurrent.activityBA,"NTAK CERT",_resszov);
 if (true) break;

case 57:
this.state = 58;
anywheresoftware.b4a.keywords.Common.LogImpl("6137691260","Tanúsítvány letöltése kész.",0);
 if (true) break;

case 58:
this.state = -1;
if (true) break;

        }
    }
       catch (Exception e) {
			if (this.catchState == 0) { 
				throw e;
			}
			this.state = this.catchState;
			processBA.setLastException(e);
	}
}
}
}
/**
 * Starts the CSR request flow; the CSR button calls it once the input has passed its checks.
 */
public static void  _csrgen() throws Exception{
ResumableSub_csrGen rsub = new ResumableSub_csrGen(null);
rsub.resume(processBA, null);
}
/**
 * CSR request as a state machine. Paired devices delegate to svcrest and stop here. Other devices
 * POST the registration data to csrgen.php on a host chosen from _cljog._myposprodkey and
 * svchatter._locserver, then log and show the server's answer.
 */
public static class ResumableSub_csrGen extends BA.ResumableSub {
public ResumableSub_csrGen(rmsbeallitas parent) {
this.parent = parent;
}
rmsbeallitas parent;
String _url = "";
httpjob _j = null;
String _param = "";
b4xdialog _dialog = null;
b4xlongtexttemplate _longtexttemplate = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("CSR generálás...")),anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 1:
this.state = 4;
if (codebase._ispaired(mostCurrent.activityBA)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// paired devices request the CSR through the REST service, the result arrives in pr
anywheresoftware.b4a.keywords.Common.StartService(processBA,svcrest.getObject());
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,svcrest.getObject(),"SetResSub",rmsbeallitas.getObject(),"Pr");
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("CSR generálása..."));
// Request map: regid is the registration number without its first two characters, adoszam is the
// tax number and email is the company email.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,svcrest.getObject(),"get_csrgen_api",(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("regid"),(Object)(parent.mostCurrent._edtregszam.getText().substring((int) (2))),(Object)("adoszam"),(Object)(parent.mostCurrent._edtadoszam.getText()),(Object)("email"),(Object)(codebase._getcegadat(mostCurrent.activityBA,"email"))})));
return;

case 4:
this.state = 5;
// The job is created before the try region so that state 28 can always release it.
_j = new httpjob();
_j._initialize(processBA,"",rmsbeallitas.getObject());
if (true) break;

case 5:
this.state = 28;
this.catchState = 27;
this.state = 7;
if (true) break;

case 7:
this.state = 8;
this.catchState = 27;
_url = "";
_param = "";
if (true) break;

case 8:
this.state = 19;
// Host choice: _myposprodkey true uses codebase._ftpenyugtantak, and so does _myposprodkey false
// with no local server; only _myposprodkey false with a local server uses svchatter._locregip.
if (parent.mostCurrent._starter._cljog._myposprodkey()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 10;
}else {
this.state = 18;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 16;
if (anywheresoftware.b4a.keywords.Common.Not(svchatter._locserver)) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
_url = codebase._ftpenyugtantak;
 if (true) break;

case 15:
this.state = 16;
_url = svchatter._locregip;
 if (true) break;

case 16:
this.state = 19;
 if (true) break;

case 18:
this.state = 19;
_url = codebase._ftpenyugtantak;
 if (true) break;

case 19:
this.state = 20;
// keep scheme and host, then point to the CSR generator script
_url = _url.substring((int) (0),parent._indexof2(_url,"/",(int) (3)))+"/csrgen.php";
_param = "regid="+URLEncoder.encode(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent.mostCurrent._edtregszam.getText().substring((int) (2))),"UTF-8")+"&adoszam="+URLEncoder.encode(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent.mostCurrent._edtadoszam.getText()),"UTF-8")+"&email="+URLEncoder.encode(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",codebase._getcegadat(mostCurrent.activityBA,"email")),"UTF-8");
anywheresoftware.b4a.keywords.Common.LogImpl("6137887769","URL: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_url),0);
_j._poststring(_url,_param);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 29;
return;
case 29:
this.state = 20;
// jobdone hands back the same job with its success flag and response filled in.
_j = (httpjob) result[0];
if (true) break;

case 20:
this.state = 25;
// Success and failure are logged the same way, and in both cases state 25 shows the server's text
// to the user.
if (_j._success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
codebase._savtxterror(mostCurrent.activityBA,"CSRGEN",_j._getstring());
 if (true) break;

case 24:
this.state = 25;
codebase._savtxterror(mostCurrent.activityBA,"CSRGEN",_j._getstring());
 if (true) break;

case 25:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("6137887779",_j._getstring(),0);
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent.mostCurrent._activity.getObject()))));
_dialog._title = "Tanúsítványkérés";
_longtexttemplate = new b4xlongtexttemplate();
_longtexttemplate._initialize(mostCurrent.activityBA);
_longtexttemplate._customlistview1._defaulttextbackgroundcolor = B4XViewWrapper.XUI.Color_White;
_longtexttemplate._customlistview1._defaulttextcolor = B4XViewWrapper.XUI.Color_Black;
_longtexttemplate._text = _j._getstring();
_dialog._showtemplate(_longtexttemplate,"OK","","");
 if (true) break;

case 27:
this.state = 28;
this.catchState = 0;
// Exceptions inside the try region are logged and written to the error log without showing a
// dialog.
anywheresoftware.b4a.keywords.Common.LogImpl("6137887790",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
codebase._savtxterror(mostCurrent.activityBA,"CSRGEN",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 if (true) break;

case 28:
this.state = -1;
this.catchState = 0;
// Runs on every path that reaches the end and releases the job's resources.
_j._release();
if (true) break;

            }
        }
       catch (Exception e) {
			if (this.catchState == 0) { 
				throw e;
			}
			this.state = this.catchState;
			processBA.setLastException(e);
	}
}
}
}
/**
 * Empty target for the complete event that _p12info and getFolder wait on.
 */
public static void  _complete(int _result) throws Exception{
}
public static String  _btnmegse_click() throws Exception{
// Cancel closes the screen by calling the pause handler with userClosed true, which finishes the
// activity.
_activity_pause(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static void  _btnmentes_click() throws Exception{
ResumableSub_btnMentes_Click rsub = new ResumableSub_btnMentes_Click(null);
rsub.resume(processBA, null);
}
/**
 * Save flow: starts the NTAK connection test, validates both fields, asks about an unknown prefix,
 * and waits for the test result when a certificate exists. It then writes the values and closes
 * the screen.
 */
public static class ResumableSub_btnMentes_Click extends BA.ResumableSub {
public ResumableSub_btnMentes_Click(rmsbeallitas parent) {
this.parent = parent;
}
rmsbeallitas parent;
boolean _ok = false;
int _r = 0;
int _mresult = 0;
Object _vansor = null;
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_ok = anywheresoftware.b4a.keywords.Common.True;
// The test starts before validation so its result can arrive while the checks and dialogs run; the
// answer comes back through _ntak_stat.
_rmskapcsell();
if (true) break;

case 1:
this.state = 8;
// The checks run in order and stop at the first failure. The tax number must have 11 characters
// once dashes are removed (12345678-1-42 passes) and the registration number exactly 10. Its first
// two letters must be a key of _rmskodok; an unknown prefix only asks for confirmation.
if (mostCurrent._edtadoszam.getText().replace("-","").length()!=11) { 
this.state = 3;
}else if (mostCurrent._edtregszam.getText().length()!=10) { 
this.state = 5;
}else if (mostCurrent._rmskodok.ContainsKey((Object)(mostCurrent._edtregszam.getText().substring((int) (0),(int) (2))))==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 7;
}if (true) break;

case 3:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az adószám helytelen!")),BA.ObjectToCharSequence("HIBA"));
_ok = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 5:
this.state = 8;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az RMS reg.szám helytelen!")),BA.ObjectToCharSequence("HIBA"));
_ok = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 7:
this.state = 8;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Az RMS reg.szám első két jegye nem esik a megengedett tartományba! Biztosan jó?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 36;
return;
case 36:
this.state = 8;
_r = (Integer) result[0];
// Saving continues only on Yes.
_ok = _r==DialogResponse.POSITIVE;
 if (true) break;

case 8:
this.state = 35;
if (_ok) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 34;
this.catchState = 33;
this.state = 13;
if (true) break;

case 13:
this.state = 14;
this.catchState = 33;
if (true) break;

case 14:
this.state = 17;
// Without a certificate file no test was started, _result stays empty, and saving goes ahead.
if (mostCurrent._starter._crms._iscertfile()) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
// A result that _ntak_stat already delivered is used directly; break leaves the switch with state
// already set to 17.
if (_ntakstatmsg != null) {
_result = _ntakstatmsg;
break;
}
// result of the connection test started by rmskapcsell
anywheresoftware.b4a.keywords.Common.WaitFor("ntak_stat", processBA, this, null);
this.state = 37;
return;
case 37:
this.state = 17;
_result = (String) result[0];
if (true) break;

case 17:
this.state = 31;
// A result starting with *HIBÁS stops the save and shows the test message.
if (_result.startsWith("*HIBÁS")) { 
this.state = 19;
}else {
this.state = 21;
}if (true) break;

case 19:
this.state = 31;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_result),BA.ObjectToCharSequence("HIBA"));
 if (true) break;

case 21:
this.state = 22;
// Counts the rows in ntakbeallit to choose between insert and update; the UPDATE has no WHERE, so
// every row receives the new values.
_vansor = codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t\tSELECT count(*) FROM ntakbeallit\n"+"\t\t\t\t");
if (true) break;

case 22:
this.state = 27;
// Example: a count of 0 takes the INSERT OR REPLACE path and 1 or more takes the UPDATE; a null
// result also inserts, and a non-numeric one updates.
if (_vansor!= null && (!anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_vansor)) || (int) (BA.ObjectToNumber(_vansor))!=0)) { 
this.state = 26;
}else { 
this.state = 24;
}if (true) break;

case 24:
this.state = 27;
// The registration number is stored in upper case; the tax number is stored as typed, dashes
// included.
codebase._sql.ExecNonQuery2("INSERT OR REPLACE INTO ntakbeallit\n"+"\t\t\t\t\t(adoszam,regszam) VALUES (?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edtadoszam.getText()),(Object)(mostCurrent._edtregszam.getText().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale))}));
 if (true) break;

case 26:
this.state = 27;
codebase._sql.ExecNonQuery2("UPDATE ntakbeallit\n"+"\t\t\t\t\tSET adoszam=?,regszam=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edtadoszam.getText()),(Object)(mostCurrent._edtregszam.getText().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale))}));
 if (true) break;

case 27:
this.state = 30;
// Only after a download during this visit is the download timestamp set, using local time.
if (_dncert) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
codebase._sql.ExecNonQuery("\n"+"\t\t\t\t\t\tUPDATE ntakbeallit SET certdndatum = datetime(CURRENT_TIMESTAMP, 'localtime')\n"+"\t\t\t\t\t\t");
codebase._savtxterror(mostCurrent.activityBA,"NTAK BEÁLLÍTÁS","Letöltötte a tanúsítványt.");
 if (true) break;

case 30:
this.state = 31;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("SIKERES MENTÉS")),BA.ObjectToCharSequence("INFO"),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 38;
return;
case 38:
this.state = 31;
_mresult = (Integer) result[0];
// Once the user dismisses the success box, the config is reloaded so the new values take effect,
// then the screen closes.
mostCurrent._starter._crms._refreshcfg();
_btnmegse_click();
 if (true) break;

case 31:
this.state = 34;
 if (true) break;

case 33:
this.state = 34;
this.catchState = 0;
// Any exception from the database steps is shown, logged and written to the error log, and the
// screen stays open.
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Hiba történt: ")+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("BEÁLLÍTÁS MENTÉS"));
anywheresoftware.b4a.keywords.Common.LogImpl("6137429039",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
codebase._savtxterror(mostCurrent.activityBA,"NTAK BEÁLLÍTÁS",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 if (true) break;

case 34:
this.state = 35;
this.catchState = 0;
 if (true) break;

case 35:
this.state = -1;
if (true) break;

            }
        }
       catch (Exception e) {
			if (this.catchState == 0) { 
				throw e;
			}
			this.state = this.catchState;
			processBA.setLastException(e);
	}
}
}
}
/**
 * Forces upper case on whichever edit text raised the event and moves the cursor to the end; if
 * setting the text raises the event again, the equality check ends the second pass.
 */
public static String  _edtadoszam_textchanged(String _oldtext,String _newtext) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _edt = null;
_edt = new anywheresoftware.b4a.objects.EditTextWrapper();
_edt = (anywheresoftware.b4a.objects.EditTextWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
if ((_edt.getText()).equals(_edt.getText().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)) == false) { 
_edt.setText(BA.ObjectToCharSequence(_edt.getText().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)));
_edt.setSelectionStart(_edt.getText().length());
 };
return "";
}
/**
 * Same upper-casing as for the tax number, applied to the registration number field.
 */
public static String  _edtregszam_textchanged(String _oldtext,String _newtext) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _edt = null;
_edt = new anywheresoftware.b4a.objects.EditTextWrapper();
_edt = (anywheresoftware.b4a.objects.EditTextWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
if ((_edt.getText()).equals(_edt.getText().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)) == false) { 
_edt.setText(BA.ObjectToCharSequence(_edt.getText().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)));
_edt.setSelectionStart(_edt.getText().length());
 };
return "";
}
/**
 * Progress callback: logs the transferred and total kilobytes (1000-byte units, rounded) and sets
 * the bar to the share of _fsize. Example: 1536 of 4000 bytes gives "Downloaded 2KB out of 4KB"
 * and 38%. Exceptions are only logged.
 */
public static String  _ftp_downloadprogress(String _serverpath,long _transfered,long _done) throws Exception{
double _kb = 0;
String _txt = "";
try {
_kb = (double) (_transfered/(double)1000);
_txt = "Downloaded "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_kb))+"KB";
if (_done>0) { 
_kb = (double) (_done/(double)1000);
_txt = _txt+" out of "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_kb))+"KB";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("6137822213",_txt,0);
// The double division keeps the ratio from truncating to 0; with an _fsize of 0 the quotient is
// infinite or NaN, and the int cast gives Integer.MAX_VALUE or 0.
mostCurrent._pgbar.setProgress((int) (_transfered/(double)_fsize*100.0));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("6137822216",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
/**
 * Empty body; the download result is read by the WaitFor in the certificate download flow.
 */
public static void  _ftp_downloadcompleted(String _serverpath,boolean _success) throws Exception{
}
/**
 * Empty body; list results go to the WaitFor in the download flow and in getFolder.
 */
public static void  _ftp_listcompleted(String _serverpath,boolean _success,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _directories,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files) throws Exception{
}
/**
 * Empty body; the CSR flow receives the finished job through its WaitFor.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Empty body; dialog answers are read by the flows that wait for msgbox_result.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Starts the recursive listing and returns a wrapper that the caller can wait on with the complete
 * event.
 */
public static Common.ResumableSubWrapper  _getfolder(anywheresoftware.b4a.net.FTPWrapper _ftp,String _serverfolder) throws Exception{
ResumableSub_getFolder rsub = new ResumableSub_getFolder(null,_ftp,_serverfolder);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Lists one FTP folder and logs each file with its path. It then descends into every subfolder
 * except . and .., waiting for each nested listing before moving on. ReturnFromResumableSub gives
 * true in both the success and the failure branch.
 */
public static class ResumableSub_getFolder extends BA.ResumableSub {
public ResumableSub_getFolder(rmsbeallitas parent,anywheresoftware.b4a.net.FTPWrapper _ftp,String _serverfolder) {
this.parent = parent;
this._ftp = _ftp;
this._serverfolder = _serverfolder;
}
rmsbeallitas parent;
anywheresoftware.b4a.net.FTPWrapper _ftp;
String _serverfolder;
String _serverpath;
boolean _success;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper _f = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] fileGroup;
int fileIndex;
int fileGroupLen;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] folderGroup;
int folderIndex;
int folderGroupLen;
boolean _r;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
_ftp.List(processBA,_serverfolder);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_listcompleted", processBA, this, null);
this.state = 22;
return;
case 22:
this.state = 1;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
_folders = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[2];
_files = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[3];
if (true) break;

case 1:
this.state = 21;
if (_success) { 
this.state = 3;
}else {
this.state = 20;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
fileGroup = _files;
fileIndex = 0;
fileGroupLen = fileGroup.length;
this.state = 23;
if (true) break;

case 6:
this.state = 24;
// Logged as folder path plus name; the recursive call appends a slash to each subfolder path so
// the two join cleanly.
anywheresoftware.b4a.keywords.Common.LogImpl("6137756677",_serverpath+_f.getName(),0);
 if (true) break;

case 24:
this.state = 23;
fileIndex = fileIndex + 1 ;
if (true) break;

case 7:
this.state = 18;
if (_folders.length>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 17;
folderGroup = _folders;
folderIndex = 0;
folderGroupLen = folderGroup.length;
this.state = 25;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
// Skipping . and .. keeps the walk from revisiting the current or parent folder without end.
if (_f.getName().equals(".")==anywheresoftware.b4a.keywords.Common.False && _f.getName().equals("..")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// descend into the subfolder and wait until it is listed
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._getfolder(_ftp,_serverfolder+_f.getName()+"/"));
this.state = 27;
return;
case 27:
this.state = 16;
_r = (Boolean) result[0];
 if (true) break;

case 16:
this.state = 26;
 if (true) break;

case 17:
this.state = 18;
 if (true) break;

case 18:
this.state = 21;
 if (true) break;

case 20:
this.state = 21;
anywheresoftware.b4a.keywords.Common.LogImpl("6137756687","Something broke :(",0);
 if (true) break;

case 21:
this.state = -1;
Common.ReturnFromResumableSub(this,true);return;

case 23:
this.state = 7;
// Steps through the files: _f is set to the next element and state 6 logs it; at the end control
// moves to the folder pass in state 7.
if (fileIndex < fileGroupLen) {this.state = 6;
_f = fileGroup[fileIndex];}
if (true) break;

case 25:
this.state = 17;
// Steps through the folders the same way, with state 12 handling each one and state 17 reached
// after the last.
if (folderIndex < folderGroupLen) {this.state = 12;
_f = folderGroup[folderIndex];}
if (true) break;

case 26:
this.state = 25;
folderIndex = folderIndex + 1 ;
if (true) break;

            }
        }
    }
}
/**
 * Gives the instance fresh widget wrappers and empty maps and resets _fsize, _dncert and _longcl.
 * It runs on each activity creation before activity_create, so values from an earlier visit do not
 * carry over.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._edtregszam = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnmegse = new swiftbutton();
mostCurrent._btnmentes = new swiftbutton();
mostCurrent._edtadoszam = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pgbar = new anywheresoftware.b4a.objects.ProgressBarWrapper();
_fsize = 0L;
mostCurrent._btnp12dn = new swiftbutton();
mostCurrent._rmskodok = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._attrkodok = new anywheresoftware.b4a.objects.collections.Map();
_dncert = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._label5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btncsrgen = new swiftbutton();
mostCurrent._lblcsr = new anywheresoftware.b4a.objects.LabelWrapper();
_longcl = 0L;
return "";
}
// position of the n-th occurrence of token in ip, or -1 if there are fewer occurrences
public static int  _indexof2(String _ip,String _token,int _n) throws Exception{
int _count = 0;
int _pos = 0;
int _from = 0;
while (_count < _n) {
_pos = _ip.indexOf(_token,_from);
if (_pos==-1) { 
return -1;
 };
_count++;
_from = _pos+1;
 }
return _pos;
}
/**
 * Loads the saved tax and registration numbers from the first ntakbeallit row. With no row it
 * falls back to the selected company's main tax number without dashes and an empty registration
 * number.
 */
public static String  _karb() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _res = null;
_res = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_res = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_res = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_res, codebase._sql.ExecQuery("\n"+"\t\t\tSELECT *\n"+"\t\t\tFROM ntakbeallit ;")));
if (_res.NextRow()) { 
mostCurrent._edtadoszam.setText(BA.ObjectToCharSequence(_res.GetString("adoszam")));
mostCurrent._edtregszam.setText(BA.ObjectToCharSequence(_res.GetString("regszam")));
 }else {
mostCurrent._edtadoszam.setText(BA.ObjectToCharSequence(codebase._selceg.focegadoszam.replace("-","")));
mostCurrent._edtregszam.setText(BA.ObjectToCharSequence(""));
 };
_res.Close();
return "";
}
/**
 * A long press on the label shows the stored certificate details.
 */
public static String  _label2_longclick() throws Exception{
_p12info();
return "";
}
/**
 * Callback from the connection test started in _rmskapcsell: stores the text for the save flow and
 * shows it in a dialog.
 */
public static String  _ntak_stat(String _msg) throws Exception{
_ntakstatmsg = _msg;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence("EREDMÉNY"));
return "";
}
/**
 * Shows the details of the stored certificate as indented text in a long-text dialog.
 */
public static void  _p12info() throws Exception{
ResumableSub_p12info rsub = new ResumableSub_p12info(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_p12info extends BA.ResumableSub {
public ResumableSub_p12info(rmsbeallitas parent) {
this.parent = parent;
}
rmsbeallitas parent;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _result;
b4xdialog _dialog = null;
b4xlongtexttemplate _longtexttemplate = null;
Map _lci = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent.mostCurrent._activity.getObject()))));
_dialog._title = "Már le van töltve a tanúsítvány!";
_longtexttemplate = new b4xlongtexttemplate();
_longtexttemplate._initialize(mostCurrent.activityBA);
_longtexttemplate._customlistview1._defaulttextbackgroundcolor = B4XViewWrapper.XUI.Color_White;
_longtexttemplate._customlistview1._defaulttextcolor = B4XViewWrapper.XUI.Color_Black;
_lci = new anywheresoftware.b4a.objects.collections.Map();
_lci = parent.mostCurrent._starter._crms._getallcertinfo();
// The certificate info map from _crms is flattened by _rendermaprecursively with no starting
// indent.
_longtexttemplate._text = _rendermaprecursively(_longtexttemplate,_lci,"");
// Waits for the dialog's complete event, which carries the pressed button.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dialog._showtemplate(_longtexttemplate,"OK","","")));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
if (true) break;

            }
        }
    }
}
/**
 * Result callback that svcrest calls once SetResSub has named this sub; _jsname names the request
 * and _res holds the reply body. It first hides the progress dialog opened before the request. A
 * null reply is only logged, an empty one does nothing, and text containing Exception is shown as
 * an error. The CSR and certificate replies each get their own dialog.
 */
public static String  _pr(String _jsname,String _res) throws Exception{
classiteratejson _js = null;
b4xdialog _dialog = null;
String _msg = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _cml = null;
b4xdialog _dialog2 = null;
String _r = "";
String _status = "";
classrms _rms = null;
_js = new classiteratejson();
_js._initialize(processBA);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_res== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6138018821","Nincs válasz...",0);
 }else if(_res.length()>0) { 
if (_res.contains("Exception")) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_res),BA.ObjectToCharSequence("HIBA"));
 }else if(_jsname.equalsIgnoreCase("csrgen_Post")) { 
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
_dialog._title = "Tanúsítványkérés";
_msg = "";
try {
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _parser.NextObject();
_cml = new anywheresoftware.b4a.objects.collections.Map();
// Message lookup order: data.message when data is an object, then the top-level message, then the
// raw reply. A parse error also falls back to the raw reply.
if (_m.ContainsKey((Object)("data"))) { 
if (_m.Get((Object)("data")) instanceof java.util.Map) { 
_cml = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _m.Get((Object)("data")));
_msg = BA.ObjectToString(_cml.GetDefault((Object)("message"),(Object)("")));
 };
 };
if (_msg.length()==0) { 
_msg = BA.ObjectToString(_m.GetDefault((Object)("message"),(Object)("")));};
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_msg = _res;
 };
if (_msg.length()==0) { 
_msg = _res;};
codebase._savtxterror(mostCurrent.activityBA,"CSRGEN",_msg);
_dialog._show(_msg,"OK","","");
 }else if(_jsname.equalsIgnoreCase("get-p12-cert_Get") || _jsname.equalsIgnoreCase("p12_download_Post")) { 
_dialog2 = new b4xdialog();
_dialog2._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
_dialog2._title = "Tanúsítvány letöltése";
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _parser.NextObject();
// success is compared as text, so a JSON number 1 becomes "1" and counts as success, while a
// missing key gives -1.
_status = _m.ContainsKey((Object)("success")) ? BA.ObjectToString(_m.Get((Object)("success"))) : "-1";
if (_m.ContainsKey((Object)("data")) && _m.Get((Object)("data")) instanceof java.util.Map) { 
_cml = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _m.Get((Object)("data")));
_r = BA.ObjectToString(_cml.GetDefault((Object)("message"),(Object)("")));
 }else {
_r = "";
 };
if (_r.length()==0) { 
_r = BA.ObjectToString(_m.GetDefault((Object)("message"),(Object)("")));};
// On success the downloaded certificate is read for its expiry; _dncert becomes true only if that
// read succeeds, so the save flow stamps the date only then.
if (_status.equals("1")) { 
_dncert = false;
_rms = new classrms();
_rms._initialize(processBA,getObject(),"rms");
try {
_r = "Sikeres. Lejárat: "+_rms._getcertexpire();
_dncert = true;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_r = "Sikertelen. "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage();
 };
 };
_dialog2._show(_r,"OK","","");
 };
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Turns a map into lines of key = value. A nested map is written as key: and its content is
 * rendered with four more spaces of indent, followed by an extra blank line. Example: {a=1,
 * b={c=2}} gives a = 1, then b:, then c = 2 indented by four spaces. _t is passed on unchanged to
 * the nested calls.
 */
public static String  _rendermaprecursively(b4xlongtexttemplate _t,anywheresoftware.b4a.objects.collections.Map _m,String _prefix) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.Map _nested = null;
Object _key = null;
Object _value = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
final int limit = (int) (_m.getSize()-1);
for (_i = 0; _i <= limit; _i++) {
_key = _m.GetKeyAt(_i);
_value = _m.GetValueAt(_i);
if (_value instanceof java.util.Map) { 
_sb.Append(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_prefix)+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_key)+":").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_nested = new anywheresoftware.b4a.objects.collections.Map();
_nested = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _value);
_sb.Append(_rendermaprecursively(_t,_nested,_prefix+"    ")).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }else {
_sb.Append(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_prefix)+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_key)+" = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_value)).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 };
 }
return _sb.ToString();
}
/**
 * Starts the NTAK connection test with the typed values, but only when a certificate file exists.
 * The callback target is set to this screen and the stored result is cleared first, so the save
 * flow waits for the new answer rather than an old one.
 */
public static String  _rmskapcsell() throws Exception{
if (mostCurrent._starter._crms._iscertfile()) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NTAK kapcsolódás teszt...")),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._starter._crms._setcallback(rmsbeallitas.getObject());
_ntakstatmsg = null;
mostCurrent._starter._crms._testrmsconn(mostCurrent._edtadoszam.getText(),mostCurrent._edtregszam.getText());
 };
return "";
}
}
