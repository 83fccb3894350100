/*
 * Runs the app's opening screen on the BA runtime. Android lifecycle callbacks forward into
 * processBA, which raises named events such as activity_create, activity_resume, activity_pause
 * and key and menu events; the static underscore methods further down handle them. onCreate
 * installs a BALayout and polls through WaitForLayout until the layout has a width.
 * afterFirstLayout then builds the activity BA, runs every module's process globals once per
 * process, and raises create and resume. Activity_Create, Activity_Pause and the button click run
 * as resumable state machines that return at each WaitFor or Sleep and re-enter resume with the
 * result. Because mostCurrent and processBA are static and shared by every instance, callbacks
 * check mostCurrent before acting.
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
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Source of the saved entries when _ujkosarmentes is true: _fill converts and reads them
	 * through it. Activity_Create initializes it.
	 */
	public static classkosar _clkosar;
	public static String _devicesn = "";
	public static JavaObject _mejo;
	public static String _model = "";
	public static String _progid = "";
	public static String _progidstr = "";
	/**
	 * Cleared after a user-closed pause, just before the database is closed.
	 */
	public static boolean _started;
	/**
	 * Set up in Activity_Create with a 60000 ms interval and disabled. The click handler turns it
	 * on in demo mode, and its tick only turns it off again.
	 */
	public static Timer _timerdemo;
	/**
	 * Set to true in _process_globals, which makes _fill take the classkosar path and skip the
	 * file read.
	 */
	public static boolean _ujkosarmentes;
	public static B4XViewWrapper.XUI _xui;
	static boolean afterFirstLayout;
	/**
	 * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
	 * processBA as paused.
	 */
	public static boolean dontPause;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
	/**
	 * True until the first activity_create has been raised in this process, and passed to it as
	 * the first-time flag.
	 */
	static boolean isFirst = true;
	/**
	 * The instance that callbacks and event handlers act on. onPause sets it to null unless
	 * dontPause is set, and onCreate and onResume set it again.
	 */
	public static main mostCurrent;
	/**
	 * Held weakly so that a paused but unfinished instance can be finished by the next onCreate
	 * without being kept alive by this field.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * Created by the first onCreate in the process and reused by every later instance, so its
	 * event subs and state outlive single activities.
	 */
	public static BA processBA;
	private static boolean processGlobalsRun;
	ActivityWrapper _activity;
	BA activityBA;
	BALayout layout;
	ArrayList<B4AMenuItem> menuItems;
	/**
	 * Cached on the first key press, so subExists is looked up only once per instance. The same
	 * holds for the key-up flag below.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	public Common __c = null;
	public LabelWrapper _lbl1 = null;
	public swiftbutton _btnregisztracio = null;
	public customlistview _clvkosar = null;
	public List _kosarlista = null;
	public LabelWrapper _lbliv1 = null;
	public ImageViewWrapper _iv1 = null;
	public classsupportedptgs _csp = null;
	public versione02 _versione02 = null;
	public dateutils _dateutils = null;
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
    // The first onCreate in a process builds processBA and sets the device scale. Later ones reuse
    // it and only finish a leftover earlier instance.
    if (processBA == null) {
        (processBA = new BA(getApplicationContext(), null, null, "com.nordalor.enyugta.glass",
                "com.nordalor.enyugta.glass.main")).loadHtSubs(getClass());
        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
    } else {
        WeakReference<Activity> previousOne = main.previousOne;
        if (previousOne != null) {
            Activity previous = previousOne.get();
            // The previous != this check keeps a recreated activity from finishing itself.
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
    }
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // no title bar, full screen
    getWindow().requestFeature(1);
    getWindow().setFlags(1024, 1024);
    // Drops the old activity's BA reference so nothing targets a dead activity until
    // afterFirstLayout installs a new one.
    processBA.sharedProcessBA.activityBA = null;
    setContentView(this.layout = new BALayout(this));
    afterFirstLayout = false;
    WaitForLayout waitForLayout = new WaitForLayout();
    // When the helper returns true, the layout wait starts here 5 ms later. Otherwise this method
    // does not post it.
    if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
        BA.handler.postDelayed(waitForLayout, 5L);
    }
}

private void afterFirstLayout() {
    // A stale instance that is no longer mostCurrent does nothing, so only the newest activity
    // raises create and resume.
    if (this == mostCurrent) {
        activityBA = new BA(this, layout, main.processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.main");
        main.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts the shared view id counter for the views this instance will create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(main.processBA)) {
            if (isFirst) {
                main.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            BA processBA = main.processBA;
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.main", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before this activity's globals, so module state exists before the
        // layout fields are created and activity_create is raised.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo(new StringBuilder("** Activity (main) Create ").append(isFirst ? "(first time)" : "")
                .append(" **").toString());
        main.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this == mostCurrent) {
            main.processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            main.processBA.raiseEvent(null, "activity_resume");
            // Rebuilds the options menu after Activity_Create has had the chance to add items
            // through addMenuItem. It is called reflectively because the method needs API 11.
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    Activity.class.getMethod("invalidateOptionsMenu", (Class<?>[]) null).invoke(this, (Object[]) null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}

@Override
public void addMenuItem(B4AMenuItem item) {
    // Created lazily, so an activity that adds no items keeps a null list and onCreateOptionsMenu
    // returns false.
    if (menuItems == null) {
        menuItems = new ArrayList<>();
    }
    menuItems.add(item);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    try {
        // Enables the action bar home button only when a home-click handler exists. Reflection
        // reaches ActionBar on platforms that have it, and failures are only logged.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                    .invoke(getClass().getMethod("getActionBar", (Class<?>[]) null).invoke(this, (Object[]) null), true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook that returns true takes over menu creation completely.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
        return true;
    }
    ArrayList<B4AMenuItem> menuItems = this.menuItems;
    if (menuItems == null) {
        return false;
    }
    for (B4AMenuItem item : menuItems) {
        MenuItem menuItem = menu.add(item.title);
        if (item.drawable != null) {
            menuItem.setIcon(item.drawable);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                // Value 1 asks the item to show in the action bar when room allows.
                if (item.addToBar) {
                    MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The event name is lowercased with the runtime's culture, and a click raises that name
        // plus "_click".
        menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
    }
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // The home button is matched by the platform id and raised as activity_actionbarhomeclick.
    // Other items fall through to their own click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    return super.onOptionsItemSelected(item);
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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
    if (processBA.subExists("activity_windowfocuschanged")) {
        processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
}

public static Class<?> getObject() {
    return main.class;
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Order: a hook can consume the key first, then the keypress sub decides, and only an
    // unhandled key reaches the platform default.
    if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
        return true;
    }
    if (onKeySubExist == null) {
        onKeySubExist = processBA.subExists("activity_keypress");
    }
    if (onKeySubExist) {
        // On API 18 and later the back key (code 4) is posted to the handler, so the keypress sub
        // runs after this call has returned true. The key counts as consumed, and HandleKeyDelayed
        // finishes the activity itself if the sub declines.
        if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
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

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
        return true;
    }
    if (onKeyUpSubExist == null) {
        onKeyUpSubExist = processBA.subExists("activity_keyup");
    }
    if (onKeyUpSubExist) {
        Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
        // A null result counts as handled, so the key is then kept from the platform default.
        if (handled == null || handled) {
            return true;
        }
    }
    return super.onKeyUp(keyCode, event);
}

@Override
public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so later getIntent calls see the newest one.
    setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[]{intent});
}

@Override
public void onPause() {
    super.onPause();
    // Skips pause handling before afterFirstLayout has run and for instances that are no longer
    // current.
    if (_activity == null || this != mostCurrent) {
        return;
    }
    Msgbox.dismiss(true);
    if (!dontPause) {
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    } else {
        BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
    }
    if (mostCurrent != null) {
        // The pause event runs while mostCurrent still points here. ResumableSub_Activity_Pause
        // relies on this when it captures the instance.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
    }
    if (!dontPause) {
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }
    // An instance paused without finishing is remembered so the next onCreate can finish it.
    if (!activityBA.activity.isFinishing()) {
        previousOne = new WeakReference<>(this);
    }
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
    // activityBA is null until afterFirstLayout, which raises the first resume itself. Later
    // resumes are posted so that they run after the platform callback returns.
    if (activityBA != null) {
        ResumeMessage message = new ResumeMessage(mostCurrent);
        BA.handler.post(message);
    }
    processBA.runHook("onresume", this, null);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // processBA receives the result first. The hook gets only the request and result codes, not
    // the intent.
    processBA.onActivityResult(requestCode, resultCode, data);
    processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
}

private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Raises one activity_permissionresult event per permission. The flag is true when the grant
    // result is 0, the platform's granted value. The loop expects both arrays to have the same
    // length.
    for (int index = 0; index < permissions.length; index++) {
        Object[] eventArgs = {permissions[index], grantResults[index] == 0};
        processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
    }
}

public static boolean isAnyActivityVisible() {
    // Uses non-short-circuit | so every listed activity's mostCurrent is read. The result is true
    // when any of them is not null.
    return mostCurrent != null | menu.mostCurrent != null | rendeleskarb.mostCurrent != null
            | csoplistkarb.mostCurrent != null | egyszamlalekerdezes.mostCurrent != null
            | exportimport.mostCurrent != null | extrabeallitasok.mostCurrent != null
            | filemasolo.mostCurrent != null | fizetesmod.mostCurrent != null | kamera.mostCurrent != null
            | kepkivago.mostCurrent != null | kepvalasztas.mostCurrent != null
            | merchantregisztracio.mostCurrent != null | navadatszolgaltatas.mostCurrent != null
            | naverrorlog.mostCurrent != null | navnyugtaadatszolg.mostCurrent != null
            | navqrkod.mostCurrent != null | navqrprint.mostCurrent != null | navsettings.mostCurrent != null
            | ntakadatkuldesnaplo.mostCurrent != null | ntaklekerdezes.mostCurrent != null
            | nyugtalekerdezes.mostCurrent != null | poharapilekerdezes.mostCurrent != null
            | poharidbeolv.mostCurrent != null | poharlekerdezes.mostCurrent != null
            | poharvisszavetel.mostCurrent != null | progfriss.mostCurrent != null
            | ptgmuveletek.mostCurrent != null | ptgmuveletek_2.mostCurrent != null | ptgqrshow.mostCurrent != null
            | regisztracio.mostCurrent != null | regisztracio_enyugta.mostCurrent != null
            | regisztracio_fromweb.mostCurrent != null | reklamsettings.mostCurrent != null
            | rendeleskarb_bal.mostCurrent != null | rendeleskarb_jobb.mostCurrent != null
            | riport.mostCurrent != null | rmsbeallitas.mostCurrent != null | rmsfelkuldes.mostCurrent != null
            | rmsnapzaras.mostCurrent != null | szamlalista.mostCurrent != null
            | szamlalistaszuressel.mostCurrent != null | szamlamain.mostCurrent != null
            | termekekapi.mostCurrent != null | termeklist3x4.mostCurrent != null
            | termeklistkarb.mostCurrent != null | torzsekpartnerkarbantarto.mostCurrent != null
            | torzsekpartnerlista.mostCurrent != null | torzsekszallitokarbantarto.mostCurrent != null
            | torzsekszallitolista.mostCurrent != null | virtuopayment.mostCurrent != null
            | vonalkodozo.mostCurrent != null;
}

/**
 * Record of one entry with strings, counters and time values. Its toString is formatted by
 * BA.TypeToString.
 */
public static class _sitemdata{
public String BruttoAr;
public String Cikkszam;
public boolean IsInitialized;
public String Me;
public String Megnevezes;
public String Menny;
public boolean Torolve;
public String afa;
public String afakat;
public String alkatjson;
public String cikkazon;
public String eBruttoAr;
public String eMenny;
public String elvitelin;
public int esor;
public String extnyomtdat;
public long fogydat;
public String fokatjson;
public String gongyolegKapcsGUID;
public String gongyolegazon;
public String id;
public int kedvezmeny;
public int kedvezmenysz;
public String mBruttoAr;
public String ntakme;
public double ntakszorzo;
public long rendkezddatum;
public int repohar;
public String sormegj;
public String sorszam;
public int sorszamtip;
public String vtsz;
public String vtszkodtip;
/**
 * Marks the record initialized and resets every string to "" and every number to zero, so a fresh
 * record has no null fields.
 */
public void Initialize() {
IsInitialized = true;
id = "";
Cikkszam = "";
Megnevezes = "";
BruttoAr = "";
mBruttoAr = "";
eBruttoAr = "";
afa = "";
Menny = "";
eMenny = "";
Me = "";
vtszkodtip = "";
vtsz = "";
fogydat = 0L;
cikkazon = "";
sorszamtip = 0;
sorszam = "";
kedvezmeny = 0;
kedvezmenysz = 0;
esor = 0;
Torolve = false;
fokatjson = "";
alkatjson = "";
afakat = "";
ntakszorzo = 0;
ntakme = "";
rendkezddatum = 0L;
elvitelin = "";
sormegj = "";
extnyomtdat = "";
gongyolegazon = "";
gongyolegKapcsGUID = "";
repohar = 0;
}
@Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Two-string record of Body and From with the same initialize and toString pattern.
 */
public static class _message{
public String Body;
public String From;
public boolean IsInitialized;
public void Initialize() {
IsInitialized = true;
Body = "";
From = "";
}
@Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}

static class WaitForLayout implements Runnable {
    @Override
    public void run() {
        // Stops once the layout pass has already run or no activity is current, so only one
        // afterFirstLayout call is made per wait.
        if (main.afterFirstLayout || main.mostCurrent == null) {
            return;
        }
        // A zero width means the view is not measured yet, so the check runs again every 5 ms
        // until it has a size.
        if (main.mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5L);
            return;
        }
        // Pins the layout params to the measured size before the activity is created, so the first
        // layout keeps those dimensions.
        main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
        main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
        main.afterFirstLayout = true;
        main.mostCurrent.afterFirstLayout();
    }
}

private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    private final String eventName;

    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
        return true;
    }
}

private class HandleKeyDelayed implements Runnable {
    int kc;

    @Override
    public void run() {
        runDirectly(kc);
    }

    /**
     * Raises activity_keypress. Only an explicit false leaves the key unhandled. For the back key
     * that finishes the activity and still reports it handled. A null or true result counts as
     * handled.
     */
    public boolean runDirectly(int keyCode) {
        Boolean handled = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
        if (handled != null && !handled) {
            if (keyCode == 4) {
                main.this.finish();
                return true;
            }
            return false;
        }
        return true;
    }
}

private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;

    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        main current = main.mostCurrent;
        // The weak reference and both mostCurrent checks make a resume posted by an instance that
        // has since been replaced or paused do nothing.
        if (current != null && current == activity.get()) {
            main.processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (current == main.mostCurrent) {
                main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }
}

public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(com.nordalor.enyugta.glass.main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
com.nordalor.enyugta.glass.main parent;
boolean _firsttime;
Phone _ph = null;
boolean _success;
IntentWrapper _i = null;
requestdrawoverpermission _c = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Derives the second program id by substitution: "ENYUGTA_GO" from _process_globals becomes
// "LNYUGTA_GO".
main._progidstr = main._progid.replace("ENYUGTA","LNYUGTA");
main.mostCurrent._csp._initialize(main.processBA);
Common.StartService(main.processBA, starter.getObject());
continue;

case 1:
this.state = 4;
// initialisation is skipped only when not first time and the database is already open
if (!_firsttime && codebase._sql.IsInitialized()) {
continue;
}
this.state = 3;
continue;

case 3:
this.state = 4;
// Forces the "hu" locale before codebase._init opens its data, on the first run or when the
// database is not yet open.
starter._loc._forcelocale("hu");
codebase._init(main.mostCurrent.activityBA);
continue;

case 4:
this.state = -1;
main._clkosar._initialize(main.processBA);
main._mejo.InitializeContext(main.processBA);
// The timer is created stopped with a 60000 ms interval. The registration click enables it later
// in demo mode.
main._timerdemo.Initialize(main.processBA, "timerdemo", 60000L);
main._timerdemo.setEnabled(false);
_ph = new Phone();
main._model = Phone.getModel();
Common.LogImpl("6131096", "MODELL: " + Common.SmartStringFormatter("", main._model), 0);
main._devicesn = codebase._getuid(main.mostCurrent.activityBA);
_i = new IntentWrapper();
_i.Initialize("","");
// Targets the svchatter service by package plus "/.svchatter" and passes "Start" in the "var"
// extra.
_i.SetComponent(B4AApplication.getPackageName() + "/.svchatter");
_i.PutExtra("var","Start");
Common.StartService(main.processBA, _i.getObject());
Common.LogImpl("6131138", "Activity_Create_end", 0);
_c = new requestdrawoverpermission();
_c._initialize(main.processBA);
// Suspends here. The sub re-enters at state 5 when the awaited "complete" event delivers its
// Boolean in result[0].
Common.WaitFor("complete", main.processBA, this, _c._getpermission());
this.state = 5;
return;

case 5:
this.state = -1;
// The Boolean is only logged, and the create flow ends whatever its value.
_success = (Boolean) result[0];
Common.LogImpl("6131142", "Permission: " + BA.ObjectToString(_success), 0);
continue;

default:
continue;
            }
        }
    }
}
public static class ResumableSub_Activity_Pause extends BA.ResumableSub {
public ResumableSub_Activity_Pause(com.nordalor.enyugta.glass.main parent,boolean _userclosed) {
this.parent = parent;
this._userclosed = _userclosed;
}
com.nordalor.enyugta.glass.main parent;
boolean _userclosed;
main _act;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 4;
// Only a user-closed pause stops svchatter and closes the database. Other pauses end the sub at
// once.
if (_userclosed) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
Common.StopService(main.processBA, svchatter.getObject());
// Captures the instance now, because onPause clears mostCurrent right after this event returns and
// the resumed code still needs it three seconds later.
_act = main.mostCurrent;
// Waits 3000 ms. Resumption comes in state 5, scheduled through the starter's BA.
Common.Sleep(starter.processBA, this, 3000);
this.state = 5;
return;

case 4:
this.state = -1;
continue;

case 5:
this.state = 4;
main._started = false;
codebase._closedb(_act.activityBA);
Common.LogImpl("6262150", "SQL closed. *********************************", 0);
_act._activity.Finish();
continue;

default:
continue;
            }
        }
    }
}
public static class ResumableSub_btnRegisztracio_Click extends BA.ResumableSub {
public ResumableSub_btnRegisztracio_Click(com.nordalor.enyugta.glass.main parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.main parent;
int _vanceg = 0;
String _mess = "";
classbboxadele _bbox = null;
String _bboxstate;
classrms _crms = null;
int _napok = 0;
int _resulth;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 43;
this.catchState = 42;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 42;
// The count comes back as a string, is parsed as a double and cut to int, so "3" gives 3. A parse
// failure goes to state 42.
_vanceg = (int) Double.parseDouble(codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM szallitot"));
continue;

case 4:
this.state = 40;
// With no szallitot rows a message is shown and torzsekszallitolista is started, which skips every
// later check.
if (_vanceg == 0) {
this.state = 6;
} else {
this.state = 8;
}
continue;

case 6:
this.state = 40;
B4XViewWrapper.XUI.MsgboxAsync(main.processBA,
        BA.ObjectToCharSequence(starter._loc._localize("Els\u0151 l\u00e9p\u00e9s: melyik c\u00e9g fogja haszn\u00e1lni a programot?")),
        BA.ObjectToCharSequence("INFO"));
Common.StartActivity(main.processBA, "torzsekszallitolista");
continue;

case 8:
this.state = 9;
_mess = "";
continue;

case 9:
this.state = 18;
// The fiscal day state is queried only when the selected penztargep equals _csp._bboxadele().
// Otherwise _bboxstate stays unset and state 12 is never reached.
if (codebase._selceg.penztargep.equals(main.mostCurrent._csp._bboxadele())) {
this.state = 11;
}
continue;

case 11:
this.state = 12;
_bbox = new classbboxadele();
_bbox._initialize(main.processBA);
Common.WaitFor("complete", main.processBA, this, _bbox._getmiddlewareparameter("FiscaldayState"));
this.state = 44;
return;

case 44:
this.state = 12;
_bboxstate = (String) result[0];
continue;

case 12:
this.state = 17;
// "CLOSED" and any value other than "OPENED" each add a line to _mess. "OPENED" adds nothing.
if (_bboxstate.equals("CLOSED")) {
this.state = 14;
} else if (!_bboxstate.equals("OPENED")) {
this.state = 16;
}
continue;

case 14:
this.state = 17;
_mess = starter._loc._localize("A BBOX nap nincs megnyitva!") + "\n";
continue;

case 16:
this.state = 17;
_mess = starter._loc._localize("BBOX hiba:" + _bboxstate) + "\n";
continue;

case 17:
this.state = 18;
continue;

case 18:
this.state = 25;
if (starter._cljog._ntak()) {
this.state = 20;
}
continue;

case 20:
this.state = 21;
_crms = new classrms();
_crms._initialize(main.processBA, main.getObject(), "rms");
// Checked only when _cljog._ntak() is true. A gap of 4 or more days appends a note to the
// collected message.
_napok = _crms._getlastclseddays();
continue;

case 21:
this.state = 24;
if (_napok > 3) {
this.state = 23;
}
continue;

case 23:
this.state = 24;
_mess = _mess + starter._loc._localize("Az utols\u00f3 NTAK napz\u00e1r\u00e1s "
        + Common.SmartStringFormatter("", _napok > 3 ? "t\u00f6bb, mint 3" : (Object) Integer.valueOf(_napok))
        + " napja volt.");
continue;

case 24:
this.state = 25;
continue;

case 25:
this.state = 28;
// Collected warnings are shown in one dialog. Its button result goes to _resulth but does not
// change the flow, so warnings never block what follows.
if (_mess.length() > 0) {
this.state = 27;
}
continue;

case 27:
this.state = 28;
B4XViewWrapper.XUI.Msgbox2Async(main.processBA, BA.ObjectToCharSequence(_mess), BA.ObjectToCharSequence("HIBA"), "OK", "", "",
        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
Common.WaitFor("msgbox_result", main.processBA, this, null);
this.state = 45;
return;

case 45:
this.state = 28;
_resulth = (Integer) result[0];
continue;

case 28:
this.state = 39;
if (codebase._selceg.demo) {
this.state = 30;
} else {
this.state = 38;
}
continue;

case 30:
this.state = 31;
continue;

case 31:
this.state = 36;
// In demo mode the numticket value counts, read with default 0. For example, 100 exceeds 99, so a
// message is shown and the timer is enabled instead of opening an order. A value of 99 goes on to
// _dorendeles.
if (BA.ObjectToNumber(svchatter._kvs._getdefault("numticket", 0)) > 99.0) {
this.state = 33;
} else {
this.state = 35;
}
continue;

case 33:
this.state = 36;
B4XViewWrapper.XUI.MsgboxAsync(main.processBA,
        BA.ObjectToCharSequence(starter._loc._localize("Dem\u00f3 m\u00f3dban 99 kinyomtatott sorsz\u00e1m ut\u00e1n a program v\u00e1rakozik 1 percet!")),
        BA.ObjectToCharSequence("FIGYELEM"));
main._timerdemo.setEnabled(true);
main._timerdemo.setInterval(60000L);
continue;

case 35:
this.state = 36;
main._dorendeles();
continue;

case 36:
this.state = 39;
continue;

case 38:
this.state = 39;
main._dorendeles();
continue;

case 39:
this.state = 40;
continue;

case 40:
this.state = 43;
continue;

// Catch target: any exception from states 3 onward lands here through the outer catch, is logged,
// and is saved under "BTNREGCLICK".
case 42:
this.state = 43;
this.catchState = 0;
Common.LogImpl("6215482416", BA.ObjectToString(Common.LastException(main.mostCurrent.activityBA)), 0);
codebase._savtxterror(main.mostCurrent.activityBA, "BTNREGCLICK", Common.LastException(main.mostCurrent.activityBA).getMessage());
continue;

case 43:
this.state = -1;
this.catchState = 0;
continue;

default:
continue;
            }
        }
    }
    catch (Exception e) {
        // catchState 0 means no try block is active, so the exception propagates. Otherwise the
        // loop continues at the recorded catch state.
        if (catchState == 0) { throw e; }
        state = catchState;
        main.processBA.setLastException(e);
    }
}
}
}
public static void  _activity_create(boolean _firsttime) throws Exception{
// Each event starts a fresh state machine that runs synchronously until its first wait.
new ResumableSub_Activity_Create(null,_firsttime).resume(processBA, null);
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Only the back key asks the user. Every other key returns true and so is consumed before the
// platform default.
if (_keycode == KeyCodes.KEYCODE_BACK) {
return _kilepkerdes();
}
return true;
}
public static void  _activity_pause(boolean _userclosed) throws Exception{
new ResumableSub_Activity_Pause(null,_userclosed).resume(processBA, null);
}
public static String  _activity_resume() throws Exception{
Common.LogImpl("6196609", "******Main Activity_Resume*******", 0);
// Each resume rebuilds the layout, checks the external payment service and refills the list, then
// runs a version check through classprogfriss.
_load_layout();
_updatestate();
_fill();
classprogfriss _cprogfriss = new classprogfriss();
_cprogfriss._initialize(processBA);
_cprogfriss._ujverzio(true);
return "";
}
public static void  _btnregisztracio_click() throws Exception{
new ResumableSub_btnRegisztracio_Click(null).resume(processBA, null);
}
public static Common.ResumableSubWrapper  _ntakzarasell() throws Exception{
// Returns a wrapper so callers can wait on it. The sub completes at once with true.
ResumableSub_ntakzarasell rsub = new ResumableSub_ntakzarasell(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ntakzarasell extends BA.ResumableSub {
public ResumableSub_ntakzarasell(com.nordalor.enyugta.glass.main parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        if (state == -1) {
            break;
        }
        if (state == 0) {
            this.state = -1;
            Common.ReturnFromResumableSub(this, true);
            return;
        }
    }
    Common.ReturnFromResumableSub(this, null);
}
}
public static String  _clvkosar_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
B4XViewWrapper _p = null;
Map _map1 = null;
Map _kosarmap = null;
LabelWrapper _lblidx2 = null;
Common.LogImpl("6216072193", "clvKosar "+Common.SmartStringFormatter("",_firstindex)+"-"+Common.SmartStringFormatter("",_lastindex), 0);
try {
// Every panel is visited on each range change. A panel inside the window keeps or gains its views,
// and any other panel is emptied to limit memory use.
final int limit = mostCurrent._clvkosar._getsize()-1;
for (int _i = 0; _i <= limit; _i++) {
_p = mostCurrent._clvkosar._getpanel(_i);
// only panels near the visible range keep their layout loaded
if (_i>_firstindex-20 && _i<_lastindex+20) {
if (_p.getNumberOfViews()==0) {
// Loading the layout sets _iv1, _lbl1 and _lbliv1 to that panel's views, so the lines below fill
// the panel just loaded.
_p.LoadLayout("main_kosar",mostCurrent.activityBA);
starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
// Visible only when _kosarlista has an entry at this index. _fill creates one panel per entry, so
// normally this is true.
mostCurrent._iv1.setVisible(mostCurrent._kosarlista.getSize()>_i);
mostCurrent._lbl1.setVisible(mostCurrent._iv1.getVisible());
mostCurrent._lbliv1.setVisible(mostCurrent._iv1.getVisible());
if (mostCurrent._iv1.getVisible()) {
_map1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(mostCurrent._kosarlista.Get(_i)));
mostCurrent._lbliv1.setText(BA.ObjectToCharSequence(Integer.valueOf(((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_map1.Get("kosar")))).getSize())));
// The label shows codebase._ifn2 of "kosarnev" with "sorsz" as the alternative. The tag holds the
// whole map for _pic_click.
mostCurrent._lbl1.setText(BA.ObjectToCharSequence(codebase._ifn2(mostCurrent.activityBA,_map1.Get("kosarnev"),BA.ObjectToString(_map1.Get("sorsz")))));
mostCurrent._iv1.setTag(_map1.getObject());
mostCurrent._lbl1.setColor(Colors.White);
}
}else {
_kosarmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(mostCurrent._kosarlista.Get(_i)));
// An already loaded panel only refreshes its count, taken from the view at index 2 of the panel.
_lblidx2 = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_p.GetView(2).getObject()));
_lblidx2.setText(BA.ObjectToCharSequence(Integer.valueOf(((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_kosarmap.Get("kosar")))).getSize())));
}
}else if (_p.getNumberOfViews()>0) {
_p.RemoveAllViews();
}
}
}
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("6216072226", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
codebase._savtxterror(mostCurrent.activityBA,"KOSARMEGJELENIT",Common.LastException(mostCurrent.activityBA).getMessage());
}
return "";
}
public static String  _dorendeles() throws Exception{
// "ptgnapnyitvain" and the opening time from "ptgnapnyitdatum" decide whether an order may start.
String _ptgnapnyitvain = codebase._getcegadat(mostCurrent.activityBA,"ptgnapnyitvain");
long _napnyitasdatum = codebase._getdatetime(mostCurrent.activityBA,codebase._getcegadat(mostCurrent.activityBA,"ptgnapnyitdatum"));
double _elteltido = DateTime.getNow()-_napnyitasdatum;
// 3.6E06 ms = one hour
if (Common.Not(Common.Not(mostCurrent._csp._adougyi()) || _ptgnapnyitvain.equals("I") && _elteltido/3.6E06<24.0)) {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(Common.SmartStringFormatter("",starter._loc._localize("Nyissa meg a napot!"))+" "+Common.SmartStringFormatter("",codebase._selceg.penztargep)),BA.ObjectToCharSequence("HIBA"));
 }else {
// Flags a new order, in contrast to _pic_click, which opens an existing entry.
rendeleskarb._ujrendeles = true;
Common.StartActivity(processBA,rendeleskarb.getObject());
}
return "";
}
public static String  _fill() throws Exception{
RandomAccessFile _raf = null;
List _fl = null;
Map _map1 = null;
B4XViewWrapper _p = null;
// Empties the list first, so a missing file leaves it empty while the list view keeps its old
// panels.
mostCurrent._kosarlista.Initialize();
if (_ujkosarmentes) {
// This path converts the entries, reloads them through classkosar and returns before the file path
// is reached.
_clkosar._filekosarkonvert();
mostCurrent._kosarlista = _clkosar._getallkosar("");
mostCurrent._clvkosar._clear();
final int limit = mostCurrent._kosarlista.getSize();
for (int _i = 1; _i <= limit; _i++) {
_p = B4XViewWrapper.XUI.CreatePanel(processBA,"");
// Panels start empty at 130 by 130 dip. Their layout is loaded later in
// _clvkosar_visiblerangechanged.
_p.SetLayoutAnimated(0,0,0,Common.DipToCurrent(130),Common.DipToCurrent(130));
mostCurrent._clvkosar._add(_p,"");
}
return "";
}
if (File.Exists(File.getDirInternal(),rendeleskarb._kosarfilenev)) {
try {
_raf = new RandomAccessFile();
_raf.Initialize(File.getDirInternal(),rendeleskarb._kosarfilenev,true);
// The file holds one serialized list of maps at position 0. Each map is copied into _kosarlista.
_fl = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_raf.ReadObject(0L)));
_raf.Close();
final int size = _fl.getSize();
for (int _i = 0; _i < size; _i++) {
_map1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_fl.Get(_i)));
mostCurrent._kosarlista.Add(_map1.getObject());
}
mostCurrent._clvkosar._clear();
final int limit = mostCurrent._kosarlista.getSize();
for (int _i = 1; _i <= limit; _i++) {
_p = B4XViewWrapper.XUI.CreatePanel(processBA,"");
_p.SetLayoutAnimated(0,0,0,Common.DipToCurrent(130),Common.DipToCurrent(130));
mostCurrent._clvkosar._add(_p,"");
}
}
       catch (Exception e) {
			// A read failure is logged and saved under "KOSARFILL", and the list view is left as
			// it was.
			processBA.setLastException(e);
Common.LogImpl("6216006686", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
codebase._savtxterror(mostCurrent.activityBA,"KOSARFILL",Common.LastException(mostCurrent.activityBA).getMessage());
}
}
return "";
}
public static String  _globals() throws Exception{
// Creates the per-activity wrappers. It is reached through the "globals" event in
// initializeGlobals before activity_create is raised.
mostCurrent._lbl1 = new LabelWrapper();
_model = "";
mostCurrent._btnregisztracio = new swiftbutton();
mostCurrent._clvkosar = new customlistview();
mostCurrent._kosarlista = new List();
mostCurrent._lbliv1 = new LabelWrapper();
mostCurrent._iv1 = new ImageViewWrapper();
mostCurrent._csp = new classsupportedptgs();
return "";
}
public static boolean  _kilepkerdes() throws Exception{
// Blocking dialog. A positive answer returns false, so HandleKeyDelayed finishes the activity. Any
// other answer returns true and keeps it open.
int _valasz = Common.Msgbox2(BA.ObjectToCharSequence(starter._loc._localize("Biztos, hogy kil\u00e9p a programb\u00f3l ?")),BA.ObjectToCharSequence("F I G Y E L E M"),"Igen","","Nem",(Bitmap)(Common.Null),mostCurrent.activityBA);
return _valasz != DialogResponse.POSITIVE;
}
public static String  _lbl1_click() throws Exception{
Common.StartActivity(processBA,"menu");
return "";
}
public static String  _lbl1_longclick() throws Exception{
Common.StartActivity(processBA,"menu");
return "";
}
public static String  _load_layout() throws Exception{
// Clears the views before loading "MainNew" again, since this runs on every resume.
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("MainNew",mostCurrent.activityBA);
_bgnpict();
String _nyugtacount = codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM szallitot");
// The button text depends on the szallitot count: a null or "0" count gives the first text,
// otherwise selceg.demo chooses between the other two.
if (_nyugtacount == null || _nyugtacount.equals(BA.NumberToString(0))) {
mostCurrent._btnregisztracio._xlbl.setText(BA.ObjectToCharSequence("REGISZTR\u00c1CI\u00d3"));
 }else {
if (codebase._selceg.demo) {
mostCurrent._btnregisztracio._xlbl.setText(BA.ObjectToCharSequence("DEM\u00d3"));
 }else {
mostCurrent._btnregisztracio._xlbl.setText(BA.ObjectToCharSequence("KEZD\u00c9S"));
}
}
DateTime.getNow();
dateutils._setdate(mostCurrent.activityBA,2023,2,25);
Common.LogImpl("6215416849", "y:"+Common.SmartStringFormatter("",mostCurrent._activity.getHeight())+" x:"+Common.SmartStringFormatter("",mostCurrent._activity.getWidth()), 0);
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject())));
return "";
}
public static String  _bgnpict() throws Exception{
CanvasWrapper.BitmapWrapper _orig = new CanvasWrapper.BitmapWrapper();
String _filename;
int _width;
int _height;
// Width greater than height is treated as landscape. A square or portrait screen uses
// "opening.png" stretched to the full activity size.
if (mostCurrent._activity.getWidth()>mostCurrent._activity.getHeight()) {
// landscape: scale the image to the activity width, keeping its aspect ratio
_filename = "opening2.png";
// The original image is opened only to read its size, and the stream is closed even if decoding
// fails.
File.InputStreamWrapper _in = File.OpenInput(File.getDirAssets(),"opening2.png");
try {
_orig.Initialize2(_in.getObject());
} finally {
_in.Close();
}
_width = mostCurrent._activity.getWidth();
// For example, an activity width of 1280 with a 1000 by 500 image gives a height of 1280 / 1000 *
// 500 = 640.
_height = (int) (((double) _width)/_orig.getWidth()*_orig.getHeight());
 }else {
_width = mostCurrent._activity.getWidth();
_height = mostCurrent._activity.getHeight();
_filename = "opening.png";
}
CanvasWrapper.BitmapWrapper _bw = new CanvasWrapper.BitmapWrapper();
// Loads the asset at exactly the computed size, without keeping the aspect ratio again. The top
// gravity anchors it to the top edge.
_bw.InitializeResize(File.getDirAssets(),_filename,_width,_height,false);
BitmapDrawable _background = mostCurrent._activity.SetBackgroundImageNew(_bw.getObject());
_background.setGravity(Gravity.TOP);
return "";
}
public static String  _pic_click() throws Exception{
// The sender's tag is the entry map set in _clvkosar_visiblerangechanged. Its fields go into
// rendeleskarb's static fields before that activity starts.
B4XViewWrapper _ps = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA));
Map _map1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_ps.getTag()));
try {
rendeleskarb._slist = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_map1.Get("kosar")));
// "sorsz" is converted through a number to int. A missing or non-numeric value throws, and the
// error is saved under "KOSARRAKATTINT".
rendeleskarb._kosarbol = (int) (BA.ObjectToNumber(_map1.Get("sorsz")));
rendeleskarb._kosarnev = BA.ObjectToString(_map1.Get("kosarnev"));
rendeleskarb._szamlabol = false;
rendeleskarb._ujrendeles = false;
Common.StartActivity(processBA,"rendeleskarb");
}
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("6216137739", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
codebase._savtxterror(mostCurrent.activityBA,"KOSARRAKATTINT",Common.LastException(mostCurrent.activityBA).getMessage());
}
return "";
}
public static String  _pic_longclick() throws Exception{
return "";
}
public static String  _printer_connected(boolean _success) throws Exception{
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nyomtat\u00f3 csatlakoz\u00e1s "+Common.SmartStringFormatter("",_success ? "sikeres" : "sikertelen")+""),BA.ObjectToCharSequence("NIFO"));
return "";
}
public static void initializeProcessGlobals() {
    // The flag is set before the calls, so a module that throws is not retried. Checked exceptions
    // are wrapped in a RuntimeException.
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            versione02._process_globals();
            dateutils._process_globals();
            _process_globals();
            menu._process_globals();
            rendeleskarb._process_globals();
            starter._process_globals();
            codebase._process_globals();
            codebasedb._process_globals();
            csoplistkarb._process_globals();
            egyszamlalekerdezes._process_globals();
            exportimport._process_globals();
            extrabeallitasok._process_globals();
            filemasolo._process_globals();
            fizetesmod._process_globals();
            kamera._process_globals();
            kepkivago._process_globals();
            kepvalasztas._process_globals();
            merchantregisztracio._process_globals();
            nav._process_globals();
            navadatszolgaltatas._process_globals();
            naverrorlog._process_globals();
            navnyugtaadatszolg._process_globals();
            navqrkod._process_globals();
            navqrprint._process_globals();
            navsettings._process_globals();
            ntakadatkuldesnaplo._process_globals();
            ntaklekerdezes._process_globals();
            nyugtalekerdezes._process_globals();
            poharapilekerdezes._process_globals();
            poharidbeolv._process_globals();
            poharlekerdezes._process_globals();
            poharvisszavetel._process_globals();
            progfriss._process_globals();
            ptgmuveletek._process_globals();
            ptgmuveletek_2._process_globals();
            ptgqrshow._process_globals();
            reboot._process_globals();
            regisztracio._process_globals();
            regisztracio_enyugta._process_globals();
            regisztracio_fromweb._process_globals();
            reklamsettings._process_globals();
            rendeleskarb_bal._process_globals();
            rendeleskarb_jobb._process_globals();
            riport._process_globals();
            rmsbeallitas._process_globals();
            rmsfelkuldes._process_globals();
            rmsnapzaras._process_globals();
            svchatter._process_globals();
            svcmqtt._process_globals();
            svcrepoharrest._process_globals();
            svcrest._process_globals();
            szamlalista._process_globals();
            szamlalistaszuressel._process_globals();
            szamlamain._process_globals();
            termekekapi._process_globals();
            termeklist3x4._process_globals();
            termeklistkarb._process_globals();
            torzsekpartnerkarbantarto._process_globals();
            torzsekpartnerlista._process_globals();
            torzsekszallitokarbantarto._process_globals();
            torzsekszallitolista._process_globals();
            virtuopayment._process_globals();
            vonalkodozo._process_globals();
            b4xcollections._process_globals();
            dbutils._process_globals();
            httputils2service._process_globals();
            xuiviewsutils._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_started = false;
_devicesn = "";
// Base of _progidstr, which Activity_Create derives by substitution.
_progid = "ENYUGTA_GO";
_progidstr = "";
_mejo = new JavaObject();
_timerdemo = new Timer();
_ujkosarmentes = true;
_clkosar = new classkosar();
return "";
}
public static String  _timerdemo_tick() throws Exception{
// Each tick only disables the timer, so it fires at most once per enable.
_timerdemo.setEnabled(false);
return "";
}
public static String  _updatestate() throws Exception{
// the companion payment app takes payments through svcmqtt's embedded broker: this register runs it
if (codebase._getcegadat(mostCurrent.activityBA,"extpayapp").equals("1") && !svcmqtt._brokerstarted) {
Common.StartService(processBA,(Object)(svcmqtt.getObject()));
// The delayed calls are queued, so SetName with the device id and Connect(true) reach svcmqtt
// after the service has started.
Common.CallSubDelayed2(processBA,(Object)(svcmqtt.getObject()),"SetName",(Object)(_devicesn));
Common.CallSubDelayed2(processBA,(Object)(svcmqtt.getObject()),"Connect",(Object)(true));
 };
return "";
}
/**
 * Empty. The resumable subs above wait for the "complete" event and receive its value there.
 */
public static void  _complete(boolean _success) throws Exception{
}
/**
 * Empty. The click sub waits for "msgbox_result" and reads the button code from result[0].
 */
public static void  _msgbox_result(int _result) throws Exception{
}
}
