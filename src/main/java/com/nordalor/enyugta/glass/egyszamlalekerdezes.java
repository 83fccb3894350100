/*
 * Shows the line items and totals of one stored document and offers actions on it. The document is
 * picked by the static fields _bsz (the key used in every query) and _szamla, which chooses the
 * szfej/sztet or nyfej/nytet tables, the layouts and the print routine names. onCreate waits for
 * the first layout and then raises activity_create and activity_resume. Those load the layouts and
 * call _populateinvlist, which runs FilterSearch to fill the list; visiblerangechanged then fills
 * or empties the row panels. Button handlers that must wait for dialogs, NAV replies or the cash
 * register run as resumable state machines. Each time one suspends in WaitFor or Sleep, it is
 * continued later through resume with the awaited result.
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
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity that the BA runtime drives through the B4AActivity interface. Lifecycle callbacks are
 * forwarded as named events and hooks on processBA. The static underscore methods below reach this
 * instance's views only through mostCurrent.
 */
public class egyszamlalekerdezes extends Activity implements B4AActivity{
	/**
	 * Instance that currently owns the screen. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set. Every static handler dereferences it, so they are only
	 * valid while an instance is current.
	 */
	public static egyszamlalekerdezes mostCurrent;
	/**
	 * Stops WaitForLayout from running the setup twice. onCreate resets it to false for each new
	 * instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised. It is passed to that event as
	 * firsttime and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher. It is created by the first onCreate and reused by later
	 * instances, which is how the static state below survives recreation of the activity.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. When a later onCreate runs with
     * processBA already present, it finishes that instance, so at most one stale copy is kept
     * alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but does not mark the process paused or clear
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached result of looking up the activity_keypress sub. It stays null until the first key
     * press and is looked up only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Document key that is spliced into every query, title and log text here. _process_globals and
     * the field initializer set it to an empty value, and btnPrint does nothing while it is empty.
     */
    public static String _bsz = "";
/**
 * When true, the szfej/sztet tables, the egyszamlalekerdezesSzamla layout and the szamla print sub
 * names are used. When false, the nyfej/nytet tables and the Nyugta layout are used.
 */
public static boolean _szamla = false;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.CSBuilder _cs = null;
public b4a.example3.customlistview _clvitemlist = null;
public swiftbutton _btnvissza = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbladat = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnlheader = null;
/**
 * The running totals _netto, _afa and _brutto are summed from sornetto, sorafa and sorbrutto of
 * each item row by FilterSearch. They are reset to 0 before every pass, so a refresh does not
 * double them.
 */
public static double _netto = 0;
public static double _afa = 0;
public static double _brutto = 0;
public anywheresoftware.b4a.objects.LabelWrapper _lbloafa = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblobrutto = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblonetto = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblafasz = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblme = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmenny = null;
public swiftbutton _btnprint = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblbruttoar = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlfooter = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo = null;
public swiftbutton _btnhelyesbit = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstat = null;
/**
 * Length of lblinfo's text as loaded from the layout. FilterSearch cuts the label back to this
 * many characters before appending the status value, so repeated refreshes replace the suffix
 * instead of growing it. For example, a 5-character layout text becomes those 5 characters plus "
 * " and the value.
 */
public static int _ll = 0;
public anywheresoftware.b4a.objects.EditTextWrapper _edthelyesbitesok = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnfizetesstat = null;
/**
 * Transaction id and index (_transactionid, _transactionindx) read from the szfej row in
 * FilterSearch. _lblresult_click passes them on to naverrorlog.
 */
public static String _transactionid = "";
public static int _transactionindx = 0;
public anywheresoftware.b4a.objects.LabelWrapper _lbltrnid = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblresult = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtmantrnid = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtpaymenemail = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtpaymentphone = null;
public swiftbutton _btnptgrekuld = null;
public classptg _clptg = null;
/**
 * ptgrekuldve value of the last item row read by FilterSearch. A non-empty value makes ptgKuld ask
 * for confirmation before sending the document again.
 */
public static String _ptgrekuldve = "";
/**
 * Time of the last button-down on btnptgrekuld. The button-up handler subtracts it to tell a long
 * press from a short one.
 */
public static long _longcl = 0L;
public classbt _lbt = null;
/**
 * ntakkezddatum from the first row of ntakbeallit. It is compared as a string with a header's
 * umdate in _lblinfo_click.
 */
public static String _ntakkezddatum = "";
public anywheresoftware.b4a.objects.LabelWrapper _lblptgnyugta = null;
public classsupportedptgs _csp = null;
public b4a.example.versione02 _versione02 = null;
public b4a.example.dateutils _dateutils = null;
public main _main = null;
public menu _menu = null;
public rendeleskarb _rendeleskarb = null;
public starter _starter = null;
public codebase _codebase = null;
public codebasedb _codebasedb = null;
public csoplistkarb _csoplistkarb = null;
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
        // The first instance in the process builds the process-level BA, loads its event subs and
        // records the display density. Later instances reuse it.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.nordalor.enyugta.glass",
                    "com.nordalor.enyugta.glass.egyszamlalekerdezes");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            // A new instance replaces any earlier instance that paused without finishing, so two
            // copies never react to the shared static state.
            WeakReference<Activity> previous = previousOne;
            if (previous != null) {
                Activity previousActivity = previous.get();
                if (previousActivity != null && previousActivity != this) {
                    BA.LogInfo("Killing previous instance (egyszamlalekerdezes).");
                    previousActivity.finish();
                }
            }
        }
        // The process counts as paused until afterFirstLayout raises activity_resume, and the
        // activity-level BA is cleared until it is rebuilt there.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // FLAG_FULLSCREEN
        getWindow().setFlags(1024, 1024);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Setup needs real view sizes, so it is deferred to WaitForLayout. When startFromActivity
        // returns true, the first poll is scheduled here after 5 ms; otherwise the helper is given
        // the same runnable.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while the layout was pending. The stale one
        // then does no setup.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass",
                "com.nordalor.enyugta.glass.egyszamlalekerdezes");
        // Shares the activity-level BA through a weak reference so the process BA does not keep
        // this activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts generated view ids for the layouts loaded by activity_create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime is sent SHELL once and CREATE on every creation, and the
        // activity wrapper is rebound before the usual events.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.egyszamlalekerdezes",
                    processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: process globals first, then _globals recreates the view wrappers, and
        // only then activity_create loads the layouts that fill those wrappers.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (egyszamlalekerdezes) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have finished this instance or let another become current. In that
        // case resume is not raised.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (egyszamlalekerdezes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks the framework to rebuild the options menu after the create handler may have added
        // items. This is done by reflection, and a failure is only printed.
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
        // Menu items registered by the create handler are kept until onCreateOptionsMenu turns
        // them into real MenuItems.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. Reflection errors are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar", (Class<?>[]) null).invoke(this, (Object[]) null), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely. Without registered items no
        // menu is shown.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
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
                        // SHOW_AS_ACTION_IF_ROOM
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each item raises <eventname>_click, with the event name lower-cased using the BA
            // culture so it matches the sub names.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        return egyszamlalekerdezes.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // back key is handled asynchronously
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed handleKey = new HandleKeyDelayed();
                handleKey.kc = keyCode;
                BA.handler.post(handleKey);
                return true;
            }
            // For keys other than a delayed back key, the keypress handler runs synchronously, and
            // its answer decides whether the key is consumed.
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
            // A null reply from the handler counts as handled, as does true. Only an explicit
            // false passes the key to the default handling.
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause before setup finished, or of an instance that is no longer current, raises
        // nothing.
        if (_activity == null || this != mostCurrent) {
            return;
        }
        // Open message boxes are dismissed before the handler runs.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (egyszamlalekerdezes) Pause, UserClosed = " + activityBA.activity.isFinishing()
                    + " **");
        } else {
            BA.LogInfo("** Activity (egyszamlalekerdezes) Pause event (activity is not paused). **");
        }
        // activity_pause receives isFinishing as the user-closed flag. _activity_pause uses it to
        // destroy the cash register connection object.
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Unless dontPause is set, the process is marked paused and mostCurrent cleared, so later
        // static handlers see no current instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance that is only being paused, not finished, is remembered so the next onCreate
        // can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance must not be finished again by a later onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA exists only after afterFirstLayout. On the first resume, activity_resume is
        // raised from there instead of through ResumeMessage.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // Each permission raises its own event, with granted true when the result equals 0,
            // which is PackageManager.PERMISSION_GRANTED.
            Object[] eventArgs = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Process globals live in the package's main class and are reached by reflection. Any
            // failure becomes a RuntimeException that aborts setup.
            Class.forName(BA.applicationContext.getPackageName() + ".main")
                    .getMethod("initializeProcessGlobals", (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
// Loads the outer layout, which fills the view fields used below, such as scrollview1, pnlfooter
// and the buttons.
mostCurrent._activity.LoadLayout("egyszamlalekerdezes0",mostCurrent.activityBA);
if (anywheresoftware.b4a.keywords.Common.Not(_szamla)){
// When _szamla is false, the scroll panel is a screen height minus the footer plus 200 dip. For
// example, on a 1000 px screen with a 150 px footer at density 1, this gives 1000 - 150 + 200 =
// 1050 px.
mostCurrent._scrollview1.getPanel().setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlfooter.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent(200));
mostCurrent._scrollview1.getPanel().LoadLayout("egyszamlalekerdezesNyugta",mostCurrent.activityBA);
// lblinfo is shown only when the _ntak right is set. Its layout text length is stored in _ll
// before FilterSearch appends to it.
mostCurrent._lblinfo.setVisible(mostCurrent._starter._cljog._ntak());
_ll = mostCurrent._lblinfo.getText().length();
mostCurrent._btnhelyesbit._mbase.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The cash register resend button appears only with the _ptgint2 right and a configured penztargep
// other than the literal "Nincs pénztárgép". The connection object clptg is initialized only in
// that case.
mostCurrent._btnptgrekuld._mbase.setVisible(mostCurrent._starter._cljog._ptgint2()==anywheresoftware.b4a.keywords.Common.True && (mostCurrent._codebase._selceg.penztargep.equals("Nincs pénztárgép")==anywheresoftware.b4a.keywords.Common.False));
if (mostCurrent._btnptgrekuld._mbase.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._clptg._initialize(processBA,getObject(),"ptg",mostCurrent._codebase._selceg.penztargep);
 };
_ptgrekuldve = "";
 }else {
// When _szamla is true, the panel has a fixed 300 dip height. clptg is initialized only when
// penztargep matches _nr330, so the resend button's state is irrelevant here.
mostCurrent._scrollview1.getPanel().setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(300));
mostCurrent._scrollview1.getPanel().LoadLayout("egyszamlalekerdezesSzamla",mostCurrent.activityBA);
if (mostCurrent._starter._cljog._ptgint2()==anywheresoftware.b4a.keywords.Common.True && (mostCurrent._codebase._selceg.penztargep.equals(mostCurrent._csp._nr330())==anywheresoftware.b4a.keywords.Common.True)) { 
mostCurrent._clptg._initialize(processBA,getObject(),"ptg",mostCurrent._codebase._selceg.penztargep);
 };
_ptgrekuldve = "";
 };
// Localizes every view under the activity root, including the layout just loaded into the scroll
// panel.
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
mostCurrent._scrollview1.setScrollPosition((int) (0));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Only the first ntakbeallit row is read. With no rows, _ntakkezddatum keeps the empty value set
// by _globals.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("SELECT * FROM ntakbeallit"));
if (_rs.NextRow()) { 
_ntakkezddatum = _rs.GetString("ntakkezddatum");
 };
_rs.Close();
// csp is initialized only after the penztargep comparisons above have already called its methods.
mostCurrent._csp._initialize(processBA);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The cash register connection is destroyed only when the user closed the screen. A pause for
// rotation or another activity keeps it.
if (_userclosed && mostCurrent._clptg.IsInitialized()) { 
mostCurrent._clptg._destroy();
 };
return "";
}
public static String  _activity_resume() throws Exception{
// Reconnects an initialized connection that dropped while paused, then reloads the list so the
// totals and status labels are current.
if (mostCurrent._clptg.IsInitialized() && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._clptg._isconnected())) { 
mostCurrent._clptg._connect();
 };
_populateinvlist();
return "";
}
public static String  _btnfizetes_click() throws Exception{
return "";
}
public static String  _btnfizetesstat_click() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _res = null;
boolean _volt = false;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
// Payment rows for this document, newest umdate first, are formatted as HTML for the naverrorlog
// screen.
_res = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\tSELECT * FROM payment WHERE bsz='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"' ORDER BY umdate desc\n\t"));
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("<h1>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+" számla fizetési adatai</h1><br>");
_sb.Append("(Dátum csökkenő sorrend)<br>");
while (_res.NextRow()) {
// A resultin of "I" is printed as a successful transaction and any other value as a failed one.
// The result text gets <br> in place of line breaks so it keeps its lines in the HTML view.
_sb.Append("<h2>Dátum: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res.GetString("umdate")))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)((_res.GetString("resultin").equals("I") ? ("Sikeres") : ("Sikertelen"))))+" tranzakció típusa:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res.GetString("paymenttyp")))+"</h2><br>");
_sb.Append("\"&nbsp;\"&nbsp;\"&nbsp;"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res.GetString("result").replace("\n","<br>")))+" <br>--------------------------"+"<br>");
_volt = anywheresoftware.b4a.keywords.Common.True;
}
;
_res.Close();
// _volt stays false when the query returned no rows, and a fixed message replaces the list.
if (anywheresoftware.b4a.keywords.Common.Not(_volt)) { 
_sb.Append("Nem volt fizetési adat.");
 };
// naverrorlog reads these static fields when it starts, so they are set before StartActivity. The
// transaction id is cleared so that screen shows _logtext rather than looking up a transaction.
mostCurrent._naverrorlog._transactionid = "";
mostCurrent._naverrorlog._transactionindx = (int) (0);
mostCurrent._naverrorlog._logtext = _sb.ToString();
mostCurrent._naverrorlog._caption = "FIZETÉSI NAPLÓ";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("naverrorlog"));
_sb.Remove((int) (0),_sb.getLength());
return "";
}
public static String  _btnhelyesbit_click() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _nyfej = null;
// Reads the nyfej header of _bsz to check whether it already takes part in a storno or correction.
_nyfej = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM nyfej \n\t\t\tWHERE bsz = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"'"));
_nyfej.NextRow();
// If any of storno, stornozott, helyesbitett or helyesbito is "I", the correction is refused with
// an error box.
if (_nyfej.GetString("storno").equals("I") || _nyfej.GetString("stornozott").equals("I") || _nyfej.GetString("helyesbitett").equals("I") || _nyfej.GetString("helyesbito").equals("I")) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A nyugta szerepel stornó/helyesbítő műveletben")),BA.ObjectToCharSequence("HIBA"));
 }else {
// Registers this activity as the callback target of _crms before _ntakfeldell is asked about the
// header.
mostCurrent._starter._crms._setcallback(getObject());
// with NTAK enabled only receipts already processed by NTAK can be corrected
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._cljog._ntak()) || mostCurrent._starter._crms._ntakfeldell(_nyfej.GetString("bsz"))) { 
_dohelyesbites();
 }else {
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Cssak olyan nyugtát helyesbíthet, amit az NTAK már feldolgozott!")),BA.ObjectToCharSequence("HIBA"));
 };
 };
_nyfej.Close();
return "";
}
public static void  _btnprint_click() throws Exception{
// A fresh state machine is created per click and run from state 0 until its first wait.
ResumableSub_btnPrint_Click rsub = new ResumableSub_btnPrint_Click(null);
rsub.resume(processBA, null);
}
/**
 * Print flow: ask for a destination through nyomtatVagyEmail, then send to the printer service, by
 * e-mail, or to the configured cash register. A cancelled choice returns 0, matches none of the
 * branches, and ends the flow.
 */
public static class ResumableSub_btnPrint_Click extends BA.ResumableSub {
public ResumableSub_btnPrint_Click(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
napijelszo _nj = null;
classbboxadele _bbox = null;
classnyugia322 _nyugia = null;
String _email;
int _res;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 32;
// With an empty _bsz the flow jumps straight to the end state.
if (_bsz.length()>0) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Suspends until nyomtatVagyEmail completes. Its return value arrives as result[0] in state 33.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_nyomtatvagyemail()));
this.state = 33;
return;

case 33:
this.state = 4;
_res = (Integer) result[0];
break;

case 4:
// 1: printer, 2: e-mail, 3: cash register
this.state = 31;
if (_res == 1) {
this.state = 6;
} else if (_res == 2) {
this.state = 8;
} else if (_res == 3) {
this.state = 14;
}
break;

case 6:
this.state = 31;
// Printing is delegated to the svchatter service by sub name, with the szamla variant chosen by
// _szamla.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(svchatter.getObject()),BA.ObjectToString((_szamla ? "printreszletesSzamla" : "printreszletes")),(Object)(_bsz));
break;

case 8:
this.state = 9;
_nj = new napijelszo();
_nj._initialize(mostCurrent.activityBA,mostCurrent._activity);
// Asks for an address in a text dialog. The e-mail is sent only when _isemail accepts it;
// otherwise the flow ends silently.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_nj._szovegbekeres2(mostCurrent._starter._loc._localize("Adja meg az email címet!"))));
this.state = 34;
return;

case 34:
this.state = 9;
_email = (String) result[0];
break;

case 9:
this.state = 12;
if (mostCurrent._codebase._isemail(mostCurrent.activityBA,_email)) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)(svchatter.getObject()),BA.ObjectToString((_szamla ? "printSzamlaByEmail" : "printNyugtaByEmail")),(Object)(_bsz),(Object)(_email));
break;

case 12:
this.state = 31;
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 30;
// Option 3 is dispatched by the penztargep name. A value matching none of the three supported
// types does nothing.
if (mostCurrent._codebase._selceg.penztargep.equals(mostCurrent._csp._bboxadele())) {
this.state = 17;
} else if (mostCurrent._codebase._selceg.penztargep.equals(mostCurrent._csp._nyugia233())) {
this.state = 19;
} else if (mostCurrent._codebase._selceg.penztargep.equals(mostCurrent._csp._nr330())) {
this.state = 21;
}
break;

case 17:
this.state = 30;
_bbox = new classbboxadele();
_bbox._initialize(processBA);
// bbox and nyugia get a new object per click and use the szla or biz print call according to
// _szamla.
if (_szamla) _bbox._szlaprint(_bsz); else _bbox._bizprint(_bsz);
break;

case 19:
this.state = 30;
_nyugia = new classnyugia322();
_nyugia._initialize(processBA,getObject(),"ptg");
if (_szamla) _nyugia._szlaprint(_bsz); else _nyugia._bizprint(_bsz);
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 29;
// For the _nr330 type, only documents with _szamla set are sent, and only when clptg was
// initialized in activity_create. Other cases pass through to the end.
if (_szamla) { 
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 28;
if (mostCurrent._clptg.IsInitialized()) { 
this.state = 27;
}
break;

case 27:
this.state = 28;
mostCurrent._clptg._sendszlatocr(_bsz);
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 30;
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 32;
break;

case 32:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
public static String  _btnptgrekuld_buttondown() throws Exception{
// Records the press time. The matching button-up measures the hold from it.
_longcl = DateTime.getNow();
return "";
}
public static String  _btnptgrekuld_buttonup() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("689849857","Buttonup msec: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(DateTime.getNow()-_longcl)),0);
// a long press (over 2 seconds) resets the connection before sending
_ptgkuld((DateTime.getNow()-_longcl)>2000);
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _clvitemlist_itemclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("688670210",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)((szamlalista._slitemdata) _value))+" ",0);
return "";
}
public static String  _clvitemlist_visiblerangechanged(int _first,int _last) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
szamlalista._slitemdata _id = null;
int _upper = 0;
int _lower = 0;
// Rows within 25 of the visible range are kept populated. For example, with first=30, last=40 and
// 100 items, the loop runs from index 5 to 65.
_upper = (int) (anywheresoftware.b4a.keywords.Common.Min(_last+25,mostCurrent._clvitemlist._getsize()-1));
_lower = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_first-25));
{
final int step16 = 1;
final int limit16 = _upper;
_i = _lower ;
for (;_i <= limit16 ;_i = _i + step16 ) {
_p = mostCurrent._clvitemlist._getpanel(_i);
// items near the visible range get their layout, the others are emptied
if (_i>_first-25 && _i<_last+25) { 
// A panel that already has views is left untouched, so scrolling does not reload rows that are
// already filled.
if (_p.getNumberOfViews()==0) { 
_id = (szamlalista._slitemdata)(mostCurrent._clvitemlist._getvalue(_i));
_p.LoadLayout("egyszamlalekerdezessor",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_p.getObject()))));
// These lbl fields refer to the views of the row layout loaded just above. They are filled from
// the slitemdata stored with the item by FilterSearch.
mostCurrent._lblmenny.setText(BA.ObjectToCharSequence(_id.menny));
mostCurrent._lbladat.setText(BA.ObjectToCharSequence(_id.Adat));
mostCurrent._lblme.setText(BA.ObjectToCharSequence(_id.Me));
mostCurrent._lblafasz.setText(BA.ObjectToCharSequence(_id.afasz));
// The gross price is rounded to two decimals, for example 1234.567 becomes "1234.57 Ft".
mostCurrent._lblbruttoar.setText(BA.ObjectToCharSequence(BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_id.BruttoAr,(int) (2)))+" Ft"));
 };
 }else {
if (_p.getNumberOfViews()>0) { 
// Panels far from view lose their views to limit memory. They are rebuilt when they come back into
// range.
_p.RemoveAllViews();
 };
 };
 }
};
return "";
}
public static void  _complete(int _mr) throws Exception{
}
public static void  _dohelyesbites() throws Exception{
// Correction flow, entered from _btnhelyesbit_click only after its checks pass.
ResumableSub_doHelyesbites rsub = new ResumableSub_doHelyesbites(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_doHelyesbites extends BA.ResumableSub {
public ResumableSub_doHelyesbites(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
int _result;
b4xdialog _dialog = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Waits for the yes/no answer. Any answer other than POSITIVE ends the flow.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Helyesbíti ezt a nyugtát?")),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 17;
return;

case 17:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 16;
if (_result == DialogResponse.POSITIVE) {
this.state = 3;
}
break;

case 3:
this.state = 4;
_dialog = new b4xdialog();
// Builds a custom dialog on the activity root. The helyesbitesok layout fills _edthelyesbitesok,
// which is then stretched to the 300x250 dip panel.
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._activity.getObject())));
_dialog._title = "Adja meg a helyesbítés okát!";
_p = B4XViewWrapper.XUI.CreatePanel(processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent(300),anywheresoftware.b4a.keywords.Common.DipToCurrent(250));
_p.LoadLayout("helyesbitesok",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_p.getObject()))));
mostCurrent._edthelyesbitesok.setWidth(_p.getWidth());
mostCurrent._edthelyesbitesok.setHeight(_p.getHeight());
_dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dialog._showcustom((_p),"OK","",mostCurrent._starter._loc._localize("MÉGSE"))));
this.state = 18;
return;

case 18:
this.state = 4;
_result = (Integer) result[0];
break;

case 4:
this.state = 15;
// Only the OK button continues. Cancel ends the flow through state 14.
if (_result == mostCurrent._xui.DialogResponse_Positive) {
this.state = 6;
} else {
this.state = 14;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
// An empty reason is refused with a message, and nothing is started.
if (mostCurrent._edthelyesbitesok.getText().length()>0) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
// rendeleskarb reads these static fields when it starts: the reason, the document being corrected,
// -1 for _kosarbol and false for _ujrendeles.
mostCurrent._rendeleskarb._helyesbitesok = mostCurrent._edthelyesbitesok.getText();
mostCurrent._rendeleskarb._helyesbitbsz = _bsz;
mostCurrent._rendeleskarb._kosarbol = (int) (-1);
mostCurrent._rendeleskarb._ujrendeles = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(rendeleskarb.getObject()));
break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Adja meg a helyesbítés okát!")),BA.ObjectToCharSequence("HIBA"),processBA);
break;

case 12:
this.state = 15;
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 16;
break;

case 16:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Returns a wrapper so callers can WaitFor its completion. _populateinvlist and ptgKuld start it
 * without waiting.
 */
public static Common.ResumableSubWrapper  _filtersearch() throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Reloads the item list, header labels and totals for _bsz from the tables chosen by _szamla. It
 * runs to completion without suspending and returns true at the end.
 */
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _res = null;
String _title = "";
szamlalista._slitemdata _id = null;
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Clearing the list first lets the size check in state 10 identify the first row of this pass.
mostCurrent._clvitemlist._clear();
// An empty result set is created first, so the loop in state 7 has an object to call even before a
// query replaces it.
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
break;

case 1:
this.state = 6;
if (_szamla) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
// Reads the NAV transaction data of the szfej header. trn joins the id and index with " / ", using
// "" and 0 for nulls.
_res = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT \t\t\t\n\t\t\ttransactionid,\n\t\t\trequestidindx,\n\t\t\t(coalesce(transactionid,\"\") || \" / \" || coalesce(requestidindx,0) ) AS trn,coalesce(navstat,\"\") as navstat\n\t\t\tFROM `szfej` \n\t\t\tWHERE bsz = \""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"\"\t\n\t\t\t"));
// Moves to the first row without checking the row count, then copies the id and index into the
// static fields used by the label click handlers.
_res.setPosition((int) (0));
mostCurrent._lbltrnid.setText(BA.ObjectToCharSequence(_res.GetString("trn")));
mostCurrent._lblresult.setText(BA.ObjectToCharSequence(_res.GetString("navstat")));
_transactionid = _res.GetString("transactionid");
_transactionindx = _res.GetInt("requestidindx");
_res.Close();
// The szamla query returns empty literals for the status and ptg columns, so the shared row code
// below can read the same column names in both branches.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT tet.*,me as ntakme,(coalesce(tet.cikkszam,\"\") || \" \" || coalesce(tet.megnevezes,\"\")) as adat,\n\t\t\t\"\" as ellenorzott,storno,stornozott,\"\" as helyesbito, \"\" as helyesbitett,\"\" as ptgrekuldve,\n\t\t\t\"\" as fhivbsz,fej.ptgnyugtaszam\n\t\t\tFROM sztet as tet,szfej as fej\n\t\t\tWHERE tet.bsz=fej.bsz and tet.bsz = \""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"\"\n\t\t\tORDER BY tet.sor ASC ;"));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61788)))).Append(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+" SZÁMLÁM TÉTELEI")).PopAll().getObject()));
break;

case 5:
this.state = 6;
// fhivbsz is the bsz of a header whose hivbsz points to this one, or else this header's own
// hivbsz. The status label then names the other document of a storno or correction pair.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT nytet.*,(coalesce(nytet.cikkszam,\"\") || \" \" || coalesce(nytet.megnevezes,\"\")) as adat,\n\t\t\tnyfej.ellenorzott,storno,stornozott,helyesbito,helyesbitett,\n\t\t\tcoalesce((SELECT bsz FROM nyfej WHERE hivbsz='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"'),nyfej.hivbsz) as fhivbsz,\n\t\t\tnyfej.ptgrekuldve,nyfej.ptgnyugtaszam\n\t\t\tFROM nytet,nyfej\n\t\t\tWHERE nytet.bsz=nyfej.bsz and nytet.bsz = \""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"\"\n\t\t\tORDER BY nytet.sor ASC ;"));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61788)))).Append(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+" NYUGTÁM TÉTELEI")).PopAll().getObject()));
break;

case 6:
this.state = 7;
// Totals restart at zero before rows are summed, and the status wording uses the szamla or nyugta
// word.
_netto = 0;
_afa = 0;
_brutto = 0;
_title = BA.ObjectToString((_szamla ? ("számla") : ("nyugta")));
break;

case 7:
this.state = 29;
// Loops over the item rows. When NextRow returns false, the flow goes to state 29 to close and
// show totals, so an empty result gives zero totals.
if (_rs.NextRow()) {
this.state = 9;
}
break;

case 9:
this.state = 10;
break;

case 10:
// header data is shown from the first row only
this.state = 28;
if (mostCurrent._clvitemlist._getsize()==0) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
if (anywheresoftware.b4a.keywords.Common.Not(_szamla)) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
mostCurrent._lblptgnyugta.setText(BA.ObjectToCharSequence("Ptg-re küldve: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("ptgrekuldve"))))+" Nyugta: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("ptgnyugtaszam")))));
// lblinfo keeps only its first _ll characters from the layout and gets the _ifn-mapped ellenorzott
// value appended.
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(mostCurrent._lblinfo.getText().substring((int) (0),_ll)+" "+mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("ellenorzott"))));
break;

case 16:
this.state = 27;
// Checked in this order, so a row flagged both storno and helyesbito shows the storno text. With
// no flag the label is cleared.
if (_rs.GetString("storno").equals("I")) { 
this.state = 18;
}else if(_rs.GetString("stornozott").equals("I")) { 
this.state = 20;
}else if(_rs.GetString("helyesbito").equals("I")) { 
this.state = 22;
}else if(_rs.GetString("helyesbitett").equals("I")) { 
this.state = 24;
}else {
this.state = 26;
}
break;

case 18:
this.state = 27;
mostCurrent._lblstat.setText(BA.ObjectToCharSequence("A "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_title))+" stornózza ezt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("fhivbsz")))));
break;

case 20:
this.state = 27;
mostCurrent._lblstat.setText(BA.ObjectToCharSequence("A "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_title))+" stornózva van: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("fhivbsz")))));
break;

case 22:
this.state = 27;
mostCurrent._lblstat.setText(BA.ObjectToCharSequence("A "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_title))+" helyesbíti ezt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("fhivbsz")))));
break;

case 24:
this.state = 27;
mostCurrent._lblstat.setText(BA.ObjectToCharSequence("A "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_title))+" helyesbítve van: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("fhivbsz")))));
break;

case 26:
this.state = 27;
mostCurrent._lblstat.setText(BA.ObjectToCharSequence(""));
break;

case 27:
this.state = 28;
break;

case 28:
this.state = 7;
// Each row becomes an slitemdata kept as the list item's value. visiblerangechanged later reads it
// to fill the row.
_id = new szamlalista._slitemdata();
_id.Initialize();
_id.Adat = _rs.GetString("adat");
_id.Me = _rs.GetString("me");
_id.ntakme = _rs.GetString("ntakme");
_id.afasz = _rs.GetString("afakod");
_id.menny = _rs.GetDouble("menny");
_id.NettoAr = _rs.GetDouble("nettoar");
_id.BruttoAr = _rs.GetDouble("bruttoar");
// sor is converted through its formatted string and Double.parseDouble, giving the same integer,
// for example 3 becomes "3", then 3.0, then 3.
_id.sor = (int)(Double.parseDouble(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetInt("sor")))));
_netto = _netto+_rs.GetDouble("sornetto");
_afa = _afa+_rs.GetDouble("sorafa");
_brutto = _brutto+_rs.GetDouble("sorbrutto");
// Overwritten on every row, so the value of the last row is the one ptgKuld checks.
_ptgrekuldve = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("ptgrekuldve"));
_pnl = B4XViewWrapper.XUI.CreatePanel(processBA,"");
// Adds an empty 100 dip panel as wide as the list. Its content is loaded lazily by
// visiblerangechanged.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvitemlist._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent(100));
mostCurrent._clvitemlist._add((_pnl),(Object)(_id));
break;

case 29:
this.state = -1;
_rs.Close();
// Totals use SmartStringFormatter format "1.1" and are followed by "Ft".
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
mostCurrent._clvitemlist._sv.setVisible(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,true);
return;

default:
break;
            }
        }
    }
}
/**
 * Returns a wrapper whose completion carries the invoiceStatus for the given transaction id and
 * index, or "" when none is found.
 */
public static Common.ResumableSubWrapper  _getnavstat(String _trnid,int _trnindx) throws Exception{
ResumableSub_getNAVstat rsub = new ResumableSub_getNAVstat(null,_trnid,_trnindx);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Sends the transaction status query through the NAV service and searches the processingResults of
 * the answer for the entry whose index equals _trnindx.
 */
public static class ResumableSub_getNAVstat extends BA.ResumableSub {
public ResumableSub_getNAVstat(egyszamlalekerdezes parent,String _trnid,int _trnindx) {
this.parent = parent;
this._trnid = _trnid;
this._trnindx = _trnindx;
}
egyszamlalekerdezes parent;
String _trnid;
int _trnindx;
String _jobname;
String _xmlstring;
String _res = "";
anywheresoftware.b4a.objects.collections.Map _parseddata = null;
xml2map _xm = null;
anywheresoftware.b4a.objects.collections.Map _root = null;
anywheresoftware.b4a.objects.collections.Map _xres = null;
anywheresoftware.b4a.objects.collections.Map _prs = null;
anywheresoftware.b4a.objects.collections.Map _pr = null;
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
anywheresoftware.b4a.BA.IterableList group8;
int index8;
int groupLen8;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_res = "";
// The NAV service is told which object and sub to call back. The name must match the WaitFor
// below, or the reply never resumes this sub.
mostCurrent._nav._resobj = getObject();
mostCurrent._nav._ressub = "res_manid";
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)("NAV"),"invoiceStat2",(Object)(mostCurrent._codebase._selceg.focegid),(Object)(_trnid));
anywheresoftware.b4a.keywords.Common.WaitFor("res_manid", processBA, this, null);
this.state = 21;
return;

case 21:
this.state = 1;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
// The callback registration is cleared right after the reply, so a later reply does not resume
// this finished sub.
mostCurrent._nav._resobj = anywheresoftware.b4a.keywords.Common.Null;
mostCurrent._nav._ressub = "";
_parseddata = new Map();
_xm = new xml2map();
_xm._initialize(processBA);
_parseddata = _xm._parse(_xmlstring);
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryTransactionStatusResponse"))));
break;

case 1:
this.state = 20;
// A reply without a QueryTransactionStatusResponse root, or whose funcCode is not "OK", skips the
// search and returns "".
if (_root.IsInitialized()) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_xres = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result"))));
break;

case 4:
this.state = 19;
if (_xres.IsInitialized() && _xres.Get((Object)("funcCode")).equals((Object)("OK"))) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 18;
_prs = new Map();
// Iterates all processingResults groups and every processingResult in each.
group2 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_root,"processingResults");
index2 = 0;
groupLen2 = group2.getSize();
this.state = 22;
break;

case 22:
this.state = 18;
if (index2 < groupLen2) {
this.state = 9;
_prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group2.Get(index2));
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 17;
_pr = new Map();
group8 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_prs,"processingResult");
index8 = 0;
groupLen8 = group8.getSize();
this.state = 24;
break;

case 24:
this.state = 17;
if (index8 < groupLen8) {
this.state = 12;
_pr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group8.Get(index8));
}
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
// The index in the reply is compared numerically with _trnindx, for example "2" matches 2.
if (_trnindx==BA.ObjectToNumber(_pr.Get((Object)("index")))) { 
this.state = 15;
}
break;

case 15:
// matching index found, leave the inner loop
_res = BA.ObjectToString(_pr.Get((Object)("invoiceStatus")));
this.state = 17;
break;

case 16:
this.state = 25;
break;

case 25:
this.state = 24;
index8++;
break;

case 17:
this.state = 23;
break;

case 23:
this.state = 22;
index2++;
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 20;
break;

case 20:
this.state = -1;
// _res is still "" when nothing matched or the reply was rejected.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_res);
return;

default:
break;
            }
        }
    }
}
/**
 * Recreates every view wrapper and resets the per-screen values on each activity_create. _bsz and
 * _szamla are not touched here, so they keep the document chosen before the activity started.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._clvitemlist = new customlistview();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._lbladat = new LabelWrapper();
mostCurrent._pnlheader = new B4XViewWrapper();
_netto = 0;
_afa = 0;
_brutto = 0;
mostCurrent._lbloafa = new LabelWrapper();
mostCurrent._lblobrutto = new LabelWrapper();
mostCurrent._lblonetto = new LabelWrapper();
mostCurrent._lblafasz = new LabelWrapper();
mostCurrent._lblme = new LabelWrapper();
mostCurrent._lblmenny = new LabelWrapper();
mostCurrent._btnprint = new swiftbutton();
mostCurrent._lblbruttoar = new LabelWrapper();
mostCurrent._scrollview1 = new ScrollViewWrapper();
mostCurrent._pnlfooter = new PanelWrapper();
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._lblinfo = new LabelWrapper();
mostCurrent._btnhelyesbit = new swiftbutton();
mostCurrent._lblstat = new LabelWrapper();
_ll = 0;
mostCurrent._edthelyesbitesok = new EditTextWrapper();
mostCurrent._btnfizetesstat = new ButtonWrapper();
_transactionid = "";
_transactionindx = 0;
mostCurrent._lbltrnid = new LabelWrapper();
mostCurrent._lblresult = new LabelWrapper();
mostCurrent._txtmantrnid = new EditTextWrapper();
mostCurrent._edtpaymenemail = new EditTextWrapper();
mostCurrent._edtpaymentphone = new EditTextWrapper();
mostCurrent._btnptgrekuld = new swiftbutton();
mostCurrent._clptg = new classptg();
_ptgrekuldve = "";
_longcl = 0L;
mostCurrent._lbt = new classbt();
_ntakkezddatum = "";
mostCurrent._lblptgnyugta = new LabelWrapper();
mostCurrent._csp = new classsupportedptgs();
return "";
}
public static String  _lblinfo_click() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _nyfej = null;
// Reads the nyfej header of _bsz to decide whether the NTAK log screen is worth opening.
_nyfej = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM nyfej \n\t\t\tWHERE bsz = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"'"));
if (_nyfej.NextRow()) {
// receipts made before NTAK was enabled and never checked were not sent
if (_nyfej.GetString("umdate").compareTo(_ntakkezddatum) <= 0 && mostCurrent._codebase._ifn(mostCurrent.activityBA,_nyfej.GetString("ellenorzott")).length() <= 0) {
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A nyugta az NTAK engedélyezés előtt készült: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ntakkezddatum))+", nem küldtem fel."),BA.ObjectToCharSequence("HIBA"));
_nyfej.Close();
return "";
}
// naverrorlog gets an empty log text and no transaction, but the document key, so it shows that
// document's own entries.
mostCurrent._naverrorlog._logtext = "";
mostCurrent._naverrorlog._transactionid = "";
mostCurrent._naverrorlog._transactionindx = (int) (0);
mostCurrent._naverrorlog._bsz = _bsz;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(naverrorlog.getObject()));
} else {
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nem találom a nyugta fej adatait!")),BA.ObjectToCharSequence("HIBA"));
}
_nyfej.Close();
return "";
}
public static String  _lblptgnyugta_longclick() throws Exception{
return "";
}
public static String  _lblresult_click() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
// When FilterSearch found a transaction id, that id and index are handed to naverrorlog.
if (_transactionid != null && _transactionid.length() > 0) {
mostCurrent._naverrorlog._transactionid = _transactionid;
mostCurrent._naverrorlog._transactionindx = _transactionindx;
mostCurrent._naverrorlog._logtext = "";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("naverrorlog"));
} else {
// without a transaction id the last token exchange log is shown
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\tselect *\n\t\tfrom navlog\n\t\twhere instr(description,\"tokenExchange\") \t\n\t\torder by id desc\n\t\tlimit 1\n\t\t"));
if (_rs.NextRow()) {
// "_" is passed as the transaction id together with the XML of the newest navlog row whose
// description contains tokenExchange.
mostCurrent._naverrorlog._transactionid = "_";
mostCurrent._naverrorlog._transactionindx = (int) (0);
mostCurrent._naverrorlog._logtext = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("xml"));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("naverrorlog"));
}
_rs.Close();
}
return "";
}
public static void  _lbltrnid_click() throws Exception{
// Queries NAV for the transaction of _bsz and stores the id, index and status it returns.
ResumableSub_lblTrnId_Click rsub = new ResumableSub_lblTrnId_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblTrnId_Click extends BA.ResumableSub {
public ResumableSub_lblTrnId_Click(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
String _jobname;
String _xmlstring;
String _res;
boolean _volt = false;
xml2map _xm = null;
anywheresoftware.b4a.objects.collections.Map _parseddata = null;
anywheresoftware.b4a.objects.collections.Map _root = null;
anywheresoftware.b4a.objects.collections.Map _result = null;
anywheresoftware.b4a.objects.collections.Map _prs = null;
anywheresoftware.b4a.objects.collections.Map _pr = null;
String[] _row = null;
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
anywheresoftware.b4a.BA.IterableList group8;
int index8;
int groupLen8;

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
break;

case 1:
this.state = 37;
// Stops with an info box when the company has no NAV registration for this document. When
// lblresult already shows "DONE", nothing is queried.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._codebase._navregokbyszlasz(mostCurrent.activityBA,_bsz))) { 
this.state = 3;
}else if (!mostCurrent._lblresult.getText().equals("DONE")) {
this.state = 5;
}
break;

case 3:
this.state = 37;
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A számlához tartozó cégnek nincs beállítva a NAV reg adata!")),BA.ObjectToCharSequence("INFO"));
break;

case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NAV feladás trnid lekérdezés...")),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._nav._resobj = getObject();
// Registers res_manid2 as the callback and waits for the reply of queryInvoiceDigest2.
mostCurrent._nav._ressub = "res_manid2";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)("NAV"),"queryInvoiceDigest2",(Object)(_bsz));
anywheresoftware.b4a.keywords.Common.WaitFor("res_manid2", processBA, this, null);
this.state = 38;
return;

case 38:
this.state = 6;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
mostCurrent._nav._resobj = anywheresoftware.b4a.keywords.Common.Null;
mostCurrent._nav._ressub = "";
break;

case 6:
this.state = 36;
// A null reply becomes an empty string and ends the flow without the "no answer" toast.
if (_xmlstring== null) { 
this.state = 8;
}else {
this.state = 10;
}
break;

case 8:
this.state = 36;
_xmlstring = "";
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 32;
// catchState 31 routes any exception thrown while parsing the reply to a log step, after which the
// usual check of _volt runs.
this.catchState = 31;
this.state = 13;
break;

case 13:
this.state = 14;
this.catchState = 31;
_volt = anywheresoftware.b4a.keywords.Common.False;
_xm = new xml2map();
_xm._initialize(processBA);
// Namespace prefixes ns2: and ns3: are removed, so the map keys below match the plain element
// names.
_xmlstring = _xmlstring.replace("ns2:","").replace("ns3:","");
anywheresoftware.b4a.keywords.Common.LogImpl("689522195",_xmlstring,0);
_parseddata = new Map();
_parseddata = _xm._parse(_xmlstring);
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryInvoiceDigestResponse"))));
_result = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result"))));
break;

case 14:
this.state = 29;
// A funcCode other than "OK" leaves _volt false, and the no-answer toast is shown.
if (_result.Get((Object)("funcCode")).equals((Object)("OK"))) { 
this.state = 16;
}
break;

case 16:
this.state = 17;
break;

case 17:
this.state = 28;
_prs = new Map();
group2 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_root,"invoiceDigestResult");
index2 = 0;
groupLen2 = group2.getSize();
this.state = 39;
break;

case 39:
this.state = 28;
if (index2 < groupLen2) {
this.state = 19;
_prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group2.Get(index2));
}
break;

case 19:
this.state = 20;
break;

case 20:
this.state = 27;
if (_prs.ContainsKey((Object)("invoiceDigest"))) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
break;

case 23:
this.state = 26;
_pr = new Map();
group8 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_prs,"invoiceDigest");
index8 = 0;
groupLen8 = group8.getSize();
this.state = 41;
break;

case 41:
this.state = 26;
if (index8 < groupLen8) {
this.state = 25;
_pr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group8.Get(index8));
}
break;

case 25:
this.state = 42;
_row = new String[(int) (2)];
Arrays.fill(_row,"");
_row[(int) (0)] = BA.ObjectToString(_pr.Get((Object)("transactionId")));
_row[(int) (1)] = BA.ObjectToString(_pr.Get((Object)("index")));
mostCurrent._lbltrnid.setText(BA.ObjectToCharSequence(_row[(int) (0)]+" / "+_row[(int) (1)]));
// The index from the reply goes through Double.parseDouble, for example "1" becomes 1.0 and then
// 1. The sub then waits for getNAVstat to return that transaction's status.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_getnavstat(_row[(int) (0)],(int)(Double.parseDouble(_row[(int) (1)])))));
this.state = 43;
return;

case 43:
this.state = 42;
_res = (String) result[0];
mostCurrent._lblresult.setText(BA.ObjectToCharSequence(_res));
_volt = anywheresoftware.b4a.keywords.Common.True;
// The szfej row of _bsz is rewritten with the returned id, index and status.
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\t\t\tUPDATE szfej SET transactionid=?,requestidindx=?,navstat=?\n\t\t\t\t\t\t\t\t\tWHERE bsz=? \n\t\t\t\t\t\t\t\t\t",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_row[(int) (0)]),(Object)(_row[(int) (1)]),(Object)(_res),(Object)(_bsz)}));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NAV feladás lekérdezés sikeres volt.")),anywheresoftware.b4a.keywords.Common.False);
break;

case 42:
this.state = 41;
index8++;
break;

case 26:
this.state = 27;
break;

case 27:
this.state = 40;
break;

case 40:
this.state = 39;
index2++;
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 32;
break;

case 31:
this.state = 32;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("689522220",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
break;

case 32:
this.state = 35;
this.catchState = 0;
// _volt is set only after a status was stored. Otherwise the user is told that NAV gave no answer.
if (anywheresoftware.b4a.keywords.Common.Not(_volt)) {
this.state = 34;
}
break;

case 34:
this.state = 35;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nem adott választ a NAV erre a számlára.")),anywheresoftware.b4a.keywords.Common.False);
break;

case 35:
this.state = 36;
break;

case 36:
this.state = 37;
break;

case 37:
this.state = -1;
break;

default:
break;
                }
            }
        } catch (Exception e) {
            // A catchState of 0 means no catch step is active, and the exception propagates.
            // Otherwise the sub jumps to the catch step with LastException set.
            if (catchState == 0) {
                throw e;
            }
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static void  _lbltrnid_longclick() throws Exception{
// Lets the user enter a transaction id by hand for this document.
ResumableSub_lblTrnId_LongClick rsub = new ResumableSub_lblTrnId_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblTrnId_LongClick extends BA.ResumableSub {
public ResumableSub_lblTrnId_LongClick(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
String _jobname;
String _xmlstring;
int _mresult;
b4xdialog _dialog = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
String _u2 = "";
anywheresoftware.b4a.objects.collections.Map _parseddata = null;
xml2map _xm = null;
anywheresoftware.b4a.objects.collections.Map _root = null;
anywheresoftware.b4a.objects.collections.Map _xres = null;
boolean _volt = false;
anywheresoftware.b4a.objects.collections.Map _prs = null;
anywheresoftware.b4a.objects.collections.Map _pr = null;
String _invoicestatus = "";
int _result;
int _xresult;
Object _sf = null;
anywheresoftware.b4a.BA.IterableList group28;
int index28;
int groupLen28;
anywheresoftware.b4a.BA.IterableList group34;
int index34;
int groupLen34;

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
break;

case 1:
this.state = 56;
// The manual id dialog is offered only when lblresult reads "ABORTED". Any other status ends the
// flow at once.
if (mostCurrent._lblresult.getText().equals("ABORTED")) { 
this.state = 3;
}else {
this.state = 55;
}
break;

case 3:
this.state = 4;
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._activity.getObject())));
_dialog._title = mostCurrent._starter._loc._localize("Adja meg a tranzakció azonosítót!");
_p = B4XViewWrapper.XUI.CreatePanel(processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent(300),anywheresoftware.b4a.keywords.Common.DipToCurrent(200));
// The gettrnid layout fills _txtmantrnid, whose text is checked after the dialog closes.
_p.LoadLayout("gettrnid",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_p.getObject()))));
_dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dialog._showcustom((_p),"OK","",mostCurrent._starter._loc._localize("MÉGSE"))));
this.state = 57;
return;

case 57:
this.state = 4;
_result = (Integer) result[0];
break;

case 4:
this.state = 53;
this.catchState = 52;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 52;
break;

case 7:
this.state = 50;
// Only OK with a non-empty id continues. Cancel or an empty field ends without messages.
if (_result == mostCurrent._xui.DialogResponse_Positive && mostCurrent._txtmantrnid.getText().length()>0) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
// Looks up which szfej row already carries the entered id.
_u2 = mostCurrent._codebase._sql.ExecQuerySingleResult2("\n\t\t\t\t\tSELECT coalesce(bsz,'') FROM szfej WHERE transactionid=?\n\t\t\t\t\t",new String[]{mostCurrent._txtmantrnid.getText()});
break;

case 10:
// the id may not belong to another invoice
this.state = 49;
if (_u2!= null && _u2.length()>0 && (_u2.equals(_bsz)==anywheresoftware.b4a.keywords.Common.False)) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 49;
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Ez a tranzakcióazonosító másik számlánál szerepel!")+"\nNem módosíthatom!"),BA.ObjectToCharSequence("INFO"));
break;

case 14:
this.state = 15;
// Asks NAV for the status of the entered id and waits for the res_manid callback.
mostCurrent._nav._resobj = getObject();
mostCurrent._nav._ressub = "res_manid";
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)("NAV"),"invoiceStat2",(Object)(mostCurrent._codebase._selceg.focegid),(Object)(mostCurrent._txtmantrnid.getText()));
anywheresoftware.b4a.keywords.Common.WaitFor("res_manid", processBA, this, null);
this.state = 58;
return;

case 58:
this.state = 15;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
mostCurrent._nav._resobj = anywheresoftware.b4a.keywords.Common.Null;
mostCurrent._nav._ressub = "";
_parseddata = new Map();
_xm = new xml2map();
_xm._initialize(processBA);
_parseddata = _xm._parse(_xmlstring);
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryTransactionStatusResponse"))));
// _sf holds the message box sender when a failure message is shown. It stays null after a success,
// so no message wait follows.
_sf = anywheresoftware.b4a.keywords.Common.Null;
break;

case 15:
this.state = 41;
// A reply without a QueryTransactionStatusResponse root reports error (2). A root with a missing
// or non-"OK" funcCode reports error (1).
if (_root.IsInitialized()) { 
this.state = 17;
}else {
this.state = 40;
}
break;

case 17:
this.state = 18;
_xres = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result"))));
break;

case 18:
this.state = 38;
if (_xres.IsInitialized() && _xres.Get((Object)("funcCode")).equals((Object)("OK"))) { 
this.state = 20;
}else {
this.state = 37;
}
break;

case 20:
this.state = 21;
_volt = anywheresoftware.b4a.keywords.Common.False;
break;

case 21:
this.state = 32;
_prs = new Map();
group28 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_root,"processingResults");
index28 = 0;
groupLen28 = group28.getSize();
this.state = 59;
break;

case 59:
this.state = 32;
if (index28 < groupLen28) {
this.state = 23;
_prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group28.Get(index28));
}
break;

case 23:
this.state = 24;
break;

case 24:
this.state = 31;
_pr = new Map();
group34 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_prs,"processingResult");
index34 = 0;
groupLen34 = group34.getSize();
this.state = 61;
break;

case 61:
this.state = 31;
if (index34 < groupLen34) {
this.state = 26;
_pr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group34.Get(index34));
}
break;

case 26:
this.state = 27;
_invoicestatus = BA.ObjectToString(_pr.Get((Object)("invoiceStatus")));
break;

case 27:
this.state = 30;
// The entered id is saved only when NAV reports a processing result with status DONE.
if (_invoicestatus.equals("DONE")) { 
this.state = 29;
}
break;

case 29:
this.state = 30;
// Stores the id on this document's szfej row and asks the NAV service for its status again.
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\tUPDATE szfej SET transactionid = ? WHERE bsz=?\n\t\t\t\t\t\t\t",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._txtmantrnid.getText(),_bsz}));
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,(Object)("NAV"),"invoiceStat2",(Object)(mostCurrent._codebase._selceg.focegid),(Object)(mostCurrent._txtmantrnid.getText()));
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A tranzakcióazonosítót módosítottam!")),BA.ObjectToCharSequence("INFO"));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 63;
return;

case 63:
this.state = 30;
_mresult = (Integer) result[0];
// After the info box closes, the activity is finished, so a reopened screen reads the updated
// szfej row.
mostCurrent._activity.Finish();
_volt = anywheresoftware.b4a.keywords.Common.True;
break;

case 30:
this.state = 62;
break;

case 62:
this.state = 61;
index34++;
break;

case 31:
this.state = 60;
break;

case 60:
this.state = 59;
index28++;
break;

case 32:
this.state = 35;
// No DONE result among the processing results leaves _volt false and shows the no-answer message.
if (anywheresoftware.b4a.keywords.Common.Not(_volt)) { 
this.state = 34;
}
break;

case 34:
this.state = 35;
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nincs NAV válasz erre az azonosítóra!\nNem módosíthatom!")),BA.ObjectToCharSequence("INFO"),"Ok","",mostCurrent._starter._loc._localize("Megtekint"),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null));
break;

case 35:
this.state = 38;
break;

case 37:
this.state = 38;
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Lekérdezés hibás. Próbálja újra (1)!\nNem módosíthatom!")),BA.ObjectToCharSequence("INFO"),"Ok","",mostCurrent._starter._loc._localize("Megtekint"),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null));
break;

case 38:
this.state = 41;
break;

case 40:
this.state = 41;
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Ez a tranzakcióazonosító hibás (2)!\nNem módosíthatom!")),BA.ObjectToCharSequence("INFO"),"Ok","",mostCurrent._starter._loc._localize("Megtekint"),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null));
break;

case 41:
this.state = 48;
if (_sf!= null) { 
this.state = 43;
}
break;

case 43:
this.state = 44;
// Waits for the answer of the message box stored in _sf. Its negative button is the Megtekint
// choice.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 64;
return;

case 64:
this.state = 44;
_xresult = (Integer) result[0];
break;

case 44:
// "Megtekint" shows the NAV response
this.state = 47;
if (_xresult == mostCurrent._xui.DialogResponse_Negative) {
this.state = 46;
}
break;

case 46:
this.state = 47;
mostCurrent._naverrorlog._transactionid = "";
mostCurrent._naverrorlog._transactionindx = (int) (0);
// The raw reply XML is shown in naverrorlog with no transaction id, so that screen displays
// _logtext.
mostCurrent._naverrorlog._logtext = _xmlstring;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("naverrorlog"));
break;

case 47:
this.state = 48;
break;

case 48:
this.state = 49;
break;

case 49:
this.state = 50;
break;

case 50:
this.state = 53;
break;

case 52:
this.state = 53;
this.catchState = 0;
// Any exception after the manual id dialog ends here with its message shown in an error box.
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Hiba történt!")+"\n"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("HIBA"));
break;

case 53:
this.state = 56;
this.catchState = 0;
break;

case 55:
this.state = 56;
break;

case 56:
this.state = -1;
break;

default:
break;
                }
            }
        } catch (Exception e) {
            if (catchState == 0) {
                throw e;
            }
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _ntak_stat(String _str) throws Exception{
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_str),BA.ObjectToCharSequence("EREDMÉNY"));
return "";
}
/**
 * Returns a wrapper whose completion carries the chosen destination number, or 0 on cancel.
 */
public static Common.ResumableSubWrapper  _nyomtatvagyemail() throws Exception{
ResumableSub_nyomtatVagyEmail rsub = new ResumableSub_nyomtatVagyEmail(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Shows a single-choice list with printer and e-mail, plus the configured cash register when its
 * penztargep matches one of the supported types.
 */
public static class ResumableSub_nyomtatVagyEmail extends BA.ResumableSub {
public ResumableSub_nyomtatVagyEmail(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
b4xlisttemplate _options = null;
b4xdialog _cdialog = null;
int _cresult;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_options = new b4xlisttemplate();
_cdialog = new b4xdialog();
_cdialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._activity.getObject())));
_cdialog._title = mostCurrent._starter._loc._localize("Hová küldjem a bizonylatot?");
_options._initialize(mostCurrent.activityBA);
// The option order sets the numbers that btnPrint tests: printer is 1, e-mail is 2, and a cash
// register entry is 3.
_options._options.Add((Object)(mostCurrent._starter._loc._localize("Nyomtató")));
_options._options.Add((Object)(mostCurrent._starter._loc._localize("Email")));
break;

case 1:
// supported cash registers get a third option
this.state = 8;
if (mostCurrent._codebase._selceg.penztargep.equals(mostCurrent._csp._bboxadele())) {
this.state = 3;
} else if (mostCurrent._codebase._selceg.penztargep.equals(mostCurrent._csp._nr330())) {
this.state = 5;
} else if (mostCurrent._codebase._selceg.penztargep.equals(mostCurrent._csp._nyugia233())) {
this.state = 7;
}
break;

case 3:
this.state = 8;
// The penztargep name itself, localized, is the text of the third option.
_options._options.Add((Object)(mostCurrent._starter._loc._localize(mostCurrent._codebase._selceg.penztargep)));
break;

case 5:
this.state = 8;
_options._options.Add((Object)(mostCurrent._starter._loc._localize(mostCurrent._codebase._selceg.penztargep)));
break;

case 7:
this.state = 8;
_options._options.Add((Object)(mostCurrent._starter._loc._localize(mostCurrent._codebase._selceg.penztargep)));
break;

case 8:
this.state = 9;
_options._allowmultiselection = anywheresoftware.b4a.keywords.Common.False;
// Exactly one item must be chosen, since multi-select is off with a minimum of 1.
_options._multiselectionminimum = (int) (1);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_cdialog._showtemplate(_options,mostCurrent._starter._loc._localize("VÁLASZT"),"",mostCurrent._starter._loc._localize(mostCurrent._starter._loc._localize("MÉGSE")))));
this.state = 15;
return;

case 15:
this.state = 9;
_cresult = (Integer) result[0];
break;

case 9:
this.state = 14;
if (_cresult == mostCurrent._xui.DialogResponse_Positive) {
this.state = 11;
} else {
this.state = 13;
}
break;

case 11:
this.state = 14;
// The choice is turned into a 1-based number, for example the e-mail item at list index 1 returns
// 2.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_options._options.IndexOf(_options._selecteditem)+1);
return;

case 13:
this.state = 14;
// Cancel returns 0, which none of btnPrint's branches handle, so nothing is sent.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(int) (0));
return;

case 14:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
public static String  _populateinvlist() throws Exception{
// Starts FilterSearch without waiting for it.
_filtersearch();
return "";
}
public static String  _process_globals() throws Exception{
// Resets the document selectors to their defaults.
_bsz = "";
_szamla = false;
return "";
}
public static String  _ptg_error(String _str) throws Exception{
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_str),BA.ObjectToCharSequence("HIBA"));
return "";
}
/**
 * Sends the current document to the cash register. When _reset is true, the connection is reset
 * first.
 */
public static void  _ptgkuld(boolean _reset) throws Exception{
ResumableSub_ptgKuld rsub = new ResumableSub_ptgKuld(null,_reset);
rsub.resume(processBA, null);
}
/**
 * The flow is: confirm a resend if needed, optionally reset and reconnect, send, wait one second,
 * and refresh the list.
 */
public static class ResumableSub_ptgKuld extends BA.ResumableSub {
public ResumableSub_ptgKuld(egyszamlalekerdezes parent,boolean _reset) {
this.parent = parent;
this._reset = _reset;
}
egyszamlalekerdezes parent;
boolean _reset;
String _szov = "";
int _result;
boolean _res;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("689784321","Pénztárgépre küldés. Reset: "+BA.ObjectToString(_reset),0);
break;

case 1:
// a receipt already sent needs confirmation before resending
this.state = 10;
// Reading the existing comment with FilterSearch: the flag is the ptgrekuldve value of the last
// item row.
if (_ptgrekuldve.length()>0) { 
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
_szov = mostCurrent._starter._loc._localize("Már ki lett küldve pénztárgépre, biztos, hogy újraküldi?\nEllenőrizze, hogy ez előzőt nem fogadta be a pénztárgép, \nkülönben duplán fog a pénztárgépen szerepelni!! ");
// Waits for the yes/no answer on resending. Only yes goes on, and it is written to the error text
// log before sending.
B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence(_szov),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 23;
return;

case 23:
this.state = 4;
_result = (Integer) result[0];
break;

case 4:
this.state = 7;
if (_result == mostCurrent._xui.DialogResponse_Positive) {
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"DUPLAKÜLDÉS","A pénztárgépre már kiküldött bizonylatot küld újra. "+_bsz);
break;

case 7:
this.state = 10;
break;

case 9:
this.state = 10;
// A document not sent before skips the question by behaving as if yes had been chosen.
_result = mostCurrent._xui.DialogResponse_Positive;
break;

case 10:
this.state = 22;
if (_result == mostCurrent._xui.DialogResponse_Positive) {
this.state = 12;
}
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 18;
if (_reset) {
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 18;
// The connection is reset and given 300 ms before reconnecting. The connect result decides whether
// the send happens.
mostCurrent._clptg._resetbt();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (300));
this.state = 24;
return;

case 24:
this.state = 18;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._clptg._connect());
this.state = 25;
return;

case 25:
this.state = 18;
_res = (Boolean) result[0];
break;

case 17:
this.state = 18;
// Without a reset the existing connection is assumed usable.
_res = anywheresoftware.b4a.keywords.Common.True;
break;

case 18:
this.state = 21;
if (_res) {
this.state = 20;
}
break;

case 20:
this.state = 21;
// After sending, waits one second and then reloads the list, so the label showing the ptgrekuldve
// state and ptgnyugtaszam reflects the send.
mostCurrent._clptg._sendenyugtatocr(_bsz);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (1000));
this.state = 26;
return;

case 26:
this.state = 21;
_filtersearch();
break;

case 21:
this.state = 22;
break;

case 22:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
public static void  _res_manid(String _jobname,String _xmlstring) throws Exception{
}
public static void  _res_manid2(String _jobname,String _xmlstring) throws Exception{
}
public static String  _serial1_connected(boolean _connected) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("688997893","Pénztárgép connected esemény az egyszámlalekérdezésben...",0);
// Passes the connection state to the object returned by _getbt, but only when the connection
// object and that object both exist.
if (mostCurrent._clptg!= null && mostCurrent._clptg._getbt()!= null) { 
mostCurrent._clptg._getbt()._doconnect(_connected);
 };
return "";
}
public static String  _txtmantrnid_textchanged(String _oldtext,String _newtext) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _mtxt = null;
_mtxt = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
// Forces the entered id to upper case and moves the cursor to the end. The setText raises this
// event again, but the text is then unchanged and the branch is skipped.
if ((_mtxt.getText()).equals(_mtxt.getText().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)) == false) { 
_mtxt.setText(BA.ObjectToCharSequence(_mtxt.getText().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)));
_mtxt.setSelectionStart(_mtxt.getText().length());
 };
return "";
}

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when setup already ran or no instance is current.
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            // A width of 0 means the first layout pass has not happened yet, so it polls again
            // every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Fixes the layout to its measured size before setup runs, so loaded layouts see
            // stable dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is the event sender, and eventName already holds the lower-cased name
            // registered in addMenuItem.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            // A null reply or true from the keypress handler consumes the key.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
            // When the handler returns false for the back key, the activity is finished and the
            // key is consumed. Other keys fall back to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            egyszamlalekerdezes current = mostCurrent;
            // Ignores the message when the instance that posted it is no longer the current one.
            if (current == null || current != activity.get()) {
                return;
            }
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (egyszamlalekerdezes) Resume **");
            // mostCurrent is checked again right before raising activity_resume, so the event
            // reaches only the instance still in front.
            if (current == mostCurrent) {
                processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }
}
