/*
 * Runs the payment screen, where the operator chooses how to settle the amount in _fizetendo: by
 * card on a terminal, by cash with an optional change dialog, by transfer, through the external
 * AFR app, at an automat activity, by one of six other methods, by split payment, by invoice, or
 * by saving the basket. The Android lifecycle overrides forward to processBA, which raises the
 * underscore event subs (activity_create, activity_resume, activity_pause and others). Steps that
 * must wait for a dialog, a terminal or another app are resumable subs: state machines that return
 * at each WaitFor and are resumed with the awaited values. Payment state is held in static fields
 * shared by all of them (_fmodmap, the _res*ossz totals, the *volt flags, _maradekft and
 * _osztottfiz). Each finishing path calls _activity_pause(true), which builds the _fizmod summary
 * and finishes the activity, leaving _result, _restxt and _fizmod set.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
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
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class fizetesmod extends Activity implements B4AActivity {
    /**
     * The instance now in the foreground. onCreate and onResume set it, and onPause clears it
     * unless dontPause is set. Every static event sub reaches its views and helper objects through
     * it, so those subs fail with a null pointer if they run while no instance is current.
     */
    public static fizetesmod mostCurrent;
    /**
     * Reset to false in each onCreate. WaitForLayout sets it once the layout has a nonzero width,
     * and after that further polls return without doing anything, so afterFirstLayout runs at most
     * once per created instance.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of this process has been raised. It is passed as the
     * FirstTime argument and cleared right after that event.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun;
    BALayout layout;
    /**
     * Process-wide runtime, created by the first onCreate and reused by later instances. It raises
     * every event sub, runs hooks and drives the resumable subs, which is why the static subs call
     * through it rather than through an instance.
     */
    public static BA processBA;
    /**
     * Per-instance runtime bound to the layout. It stays null until afterFirstLayout builds it,
     * and onResume checks this to tell a resume during creation from a real one.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so at most one old instance is kept alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and processBA
     * unpaused.
     */
    public static boolean dontPause;
    /**
     * Cached result of subExists for activity_keypress, looked up on the first key press only.
     * onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Amount due in whole forints. Every payment path measures against it, either directly or as
     * the remaining amount _fizetendo - _maradekft in split mode.
     */
    public static int _fizetendo;
    public static String _reference = "";
    /**
     * Set to true when the operator chooses to save the basket (code -7), and cleared when Back
     * leaves the screen.
     */
    public static boolean _zarmintkosar;
    /**
     * Basket name. When it is empty, or when the save tile is long-clicked, the name is asked for
     * in a dialog before saving.
     */
    public static String _kosarnev = "";
    public static boolean _engafr;
    public static boolean _engmegosztottfiz;
    /**
     * Outcome flag of the screen. The payment paths set it to true on success, and Back sets it to
     * false. _restxt holds the matching message, terminal text or receipt text.
     */
    public static boolean _result;
    public static String _restxt = "";
    /**
     * Space-separated summary of the methods used. _activity_pause builds it from the flags and
     * _fmodmap, or _mqtt_newmessage copies it from the external app's reply.
     */
    public static String _fizmod = "";
    /**
     * Running totals in Ft for transfer, cash, AFR and card. Split payments add to them, and
     * tapping a partial-payment row subtracts from the card or cash total.
     */
    public static int _resatutossz;
    public static int _reskpossz;
    public static int _resafrossz;
    public static int _reskartyaossz;
    /**
     * Per-method "was used" flags. They feed the _fizmod summary and are reset in
     * _activity_create, except _atutvolt and _resatutossz, which are reset only in
     * _process_globals.
     */
    public static boolean _atutvolt;
    public static boolean _kpvolt;
    public static boolean _afrvolt;
    public static boolean _kartyavolt;
    /**
     * When true, the transfer, other-method and split tiles are offered even if the other
     * conditions for them are false.
     */
    public static boolean _ntakvizsga;
    /**
     * Per-method payment records keyed by identifier (KESZPENZHUF, BANKKARTYA, AFR, ATUTALAS or
     * one of the _ntakfizmod keys), each value a _fmodrec. _sumfizet adds to it, a failed AFR
     * result removes its key, and a non-empty map blocks the basket save.
     */
    public static Map _fmodmap;

    /**
     * Record of one payment method: the amount taken in osszeg and the accumulated rounding or
     * change difference in kerekites. Its toString text is what _convertobjtomap parses back into
     * fields when the external app returns a map of these records as strings.
     */
    public static class _fmodrec {
        public boolean IsInitialized;
        /**
         * Sum of all amounts recorded under this key, as a double because the other-method dialog
         * parses decimals.
         */
        public double osszeg;
        /**
         * Sum of the differences passed as _visszajaro to _sumfizet, for example the payable
         * amount minus the kerekit value in the full cash path.
         */
        public int kerekites;

        public void Initialize() {
            IsInitialized = true;
            osszeg = 0.0;
            kerekites = 0;
        }

        /**
         * Delegates to BA.TypeToString, which produces the key=value text that _convertobjtomap
         * parses.
         */
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static B4XViewWrapper.XUI _xui;
    public static JavaObject _ion;
    /**
     * Split-payment mode. While true, card and cash ask for a partial amount and other methods
     * accept a typed one, while transfer, automat and invoice refuse. _activity_pause resets it.
     */
    public static boolean _osztottfiz;
    /**
     * Amount already paid in split mode. The remaining label shows _fizetendo - _maradekft, and a
     * path finishes once that difference reaches zero. For example, with 5000 due and 3000 paid,
     * "2000Ft" is left.
     */
    public static int _maradekft;
    public static int _szin;
    public static int _szin2;
    /**
     * Shared builder for rich text. _settext, _settext2 and the toggle rows in
     * ResumableSub_FizetesProcess each replace or re-initialize it, so a value built from it must
     * be used before the next call.
     */
    public static CSBuilder _cs;
    /**
     * Parallel lists: entry i of _ntakfizmod is the _fmodmap key, and entry i of _ntakfizmoe is
     * its short label in _fizmod. The fizmodExtra combo lists the six methods in the same order,
     * so its selected index picks the key.
     */
    public static List _ntakfizmod;
    public static List _ntakfizmoe;
    /**
     * Set just before the virtuopayment activity is started. It tells _activity_resume that the
     * resume is the return from that activity, and is cleared there.
     */
    public static boolean _virtuofizetes;
    /**
     * Position of the last clicked item, written at the start of every _fizetesprocess run.
     * _osztottfizindex is set from clvfizetes' size after the split item is added.
     */
    public static int _lastindex;
    public static int _osztottfizindex;
    /**
     * Source of the receipt mode constants and printer control strings used by the card path and
     * the AFR receipt builder.
     */
    public static classconstants _clconst;
    /**
     * Receipt printing mode read from the database in _activity_create. The card path maps 0, 1, 2
     * and 3 to merchant/customer receipt settings, and any other value turns both off.
     */
    public static int _bknyugta;
    /**
     * Reference built in _activity_create from "REF", a random number and the amount label text.
     * It is sent as the id of the AFR request.
     */
    public static String _lreference = "";
    public Common __c = null;
    public b4xdialog _dialog = null;
    public customlistview _clvfizetes = null;
    public LabelWrapper _lblfizossz = null;
    public myposgoclass _mpx = null;
    public classrafi _rafi = null;
    public EditTextWrapper _edtreszossz = null;
    public LabelWrapper _lblreszossz = null;
    public LabelWrapper _lblfizosszd = null;
    public LabelWrapper _lblfennmarado = null;
    public LabelWrapper _lblfmt = null;
    public LabelWrapper _lbld = null;
    public LabelWrapper _lbldialogheader = null;
    public EditTextWrapper _edtdlgvalue = null;
    public b4xcombobox _cmbdlgafter = null;
    public LabelWrapper _label1 = null;
    public classextra _cle = null;
    public ScrollViewWrapper _scrollview1 = null;
    public classtilemenu _tilemenu = null;
    public LabelWrapper _lblvisszajaroosszeg = null;
    public EditTextWrapper _edtkapottosszeg = null;
    public IME _ime = null;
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
     * Android entry point. The first instance in a process builds processBA and loads the event
     * subs. A later instance finishes the previous paused one. Then it installs an empty BALayout
     * and starts polling for the first layout pass, because the layout size is needed before the
     * event subs can load a layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.fizetesmod");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (fizetesmod).");
                previous.finish();
            }
        }
        // Marks the activity paused until afterFirstLayout unpauses it, so events raised during
        // creation see a paused activity.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        // Clears the shared activity runtime until afterFirstLayout sets the new one, so nothing
        // reaches the old instance's runtime meanwhile.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When startFromActivity returns true, the layout poll is posted right away with a 5 ms
        // delay.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5);
        }
    }

    /**
     * Polls every 5 ms until the root layout has a width, then runs afterFirstLayout on the
     * current instance. It stops early if creation already finished or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pins the layout parameters to the measured pixel size, so later layouts loaded into
            // it see a fixed size.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Second half of creation, run once the layout has a size. It builds activityBA and the
     * activity wrapper, initializes process and activity globals, raises activity_create with the
     * first-time flag, and then raises activity_resume. Calls that arrive for an instance that is
     * no longer current are ignored.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.fizetesmod");

        // Publishes the new activity runtime to shared code through a weak reference, so it does
        // not keep the activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.fizetesmod", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before activity globals and activity_create: _activity_create
        // uses _fmodmap, _clconst and the lists from _process_globals, and the view wrappers from
        // _globals.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (fizetesmod) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have finished or replaced this instance. In that case the resume
        // step is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (fizetesmod) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so menu items added
        // during activity_create appear.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls main's static initializeProcessGlobals by reflection. Any failure is rethrown
     * unchecked, so creation stops instead of running with uninitialized globals.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Class object used as the event target in CallSub, CallSubDelayed and the tile menu
     * initialization, and as the source of the name that _getba reads.
     */
    public static Class<?> getObject() {
        return fizetesmod.class;
    }

    /**
     * Gives hooks the first chance, then routes keys to activity_keypress when that sub exists. On
     * API 18 and later, Back is consumed at once and raised later through a posted
     * HandleKeyDelayed; other keys are raised directly, and unhandled ones fall through to the
     * default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            if (keyCode == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            } else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raises activity_keypress and reads its Boolean reply. Null or true means handled. False on
     * Back finishes the activity. For example, Back makes _activity_keypress clear _result and
     * _zarmintkosar and return false, so runDirectly calls finish().
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            } else if (keyCode == KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Same pattern as onKeyDown for key-up events: hooks first, then activity_keyup when it
     * exists, where a null or true reply consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Replaces the stored intent, so later getIntent calls see the newest one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Ignores pauses before creation completes and pauses of a replaced instance. Otherwise it
     * dismisses open message boxes and raises activity_pause with isFinishing as UserClosed.
     * Unless dontPause is set, it marks processBA paused and clears mostCurrent. An instance that
     * is not finishing is remembered in previousOne for the next onCreate.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (fizetesmod) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (fizetesmod) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    /**
     * Forgets previousOne, so a later onCreate does not try to finish a destroyed instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Makes this instance current. The activity_resume event is posted rather than raised here, so
     * it runs after the framework's own resume work.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // null while the activity is still being created (waits for the first layout)
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Deferred activity_resume. It holds the instance weakly and does nothing if another instance
     * became current, or none did, before it ran.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            fizetesmod current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (fizetesmod) Resume **");
            if (current == mostCurrent)
                processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Hands the result to processBA, which dispatches results of activity launches made through
     * it. The AFR branch launches through that runtime.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals and creates fresh view wrappers for this
     * instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult per permission, mapping a grant code of 0
     * (PERMISSION_GRANTED) to true. Each event is queued through raiseEventFromDifferentThread.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Collects menu items added before the menu is built. onCreateOptionsMenu turns them into real
     * items.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * Enables the action bar home button when activity_actionbarhomeclick exists. A hook may take
     * over building the menu. Otherwise each collected item becomes a menu entry with an optional
     * icon, optionally shown in the bar, and a listener that raises the item's lowercased event
     * name with "_click".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
        for (final B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul, so it matches the lowercase sub names that
            // processBA looks up.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    /**
     * A tap on the home icon is raised as activity_actionbarhomeclick. Other items go to the
     * default handling, because their clicks already run through B4AMenuItemsClickListener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        } else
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

    /**
     * Raises activity_windowfocuschanged only when that sub exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Click listener for one menu entry. It raises "<event>_click" from the UI thread with the
     * item title as sender and always reports the click as handled.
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
     * Builds the screen: loads and localizes the layout, prepares the dialog and the empty
     * _fmodmap, requests fine location permission, initializes mpx, and sets up rafi only when a
     * terminal IP is configured. It then builds the tiles, reads the receipt mode, resets the
     * flags, shows the amount, builds the AFR reference and, in external-app mode, shows a waiting
     * spinner.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        fizetesmod.mostCurrent._activity.LoadLayout("fizetesmod_tile", fizetesmod.mostCurrent.activityBA);
        fizetesmod.mostCurrent._starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) fizetesmod.mostCurrent._activity.getObject()));
        fizetesmod.mostCurrent._dialog._initialize(fizetesmod.mostCurrent.activityBA, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), fizetesmod.mostCurrent._activity.getObject()));
        // Clears any records left from an earlier run, so the basket-save check and the _fizmod
        // summary start from no payments.
        _fmodmap.Initialize();
        fizetesmod._clconst._initialize(processBA);
        // The permission result arrives in _activity_permissionresult, which connects mpx whatever
        // the answer.
        fizetesmod.mostCurrent._starter._rp.CheckAndRequest(processBA, "android.permission.ACCESS_FINE_LOCATION");
        fizetesmod.mostCurrent._mpx._initialize(fizetesmod.mostCurrent.activityBA, getObject(), "myposx");
        if (fizetesmod.mostCurrent._codebase._getcegadat(fizetesmod.mostCurrent.activityBA, "rafiterminalip").length() > 7) {
            fizetesmod.mostCurrent._rafi._initialize(fizetesmod.mostCurrent.activityBA, getObject(), "rafi");
            fizetesmod.mostCurrent._rafi._connect2();
        }
        // The tiles must be built after _engafr, _ntakvizsga and _engmegosztottfiz have their
        // values, because they decide which tiles appear.
        _buildsmenu();
        fizetesmod.mostCurrent._ime.Initialize("");
        String _bknyugtavalue = fizetesmod.mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT bankkartyanyugta FROM szallitot");
        // receipt printing mode defaults to 2 when the stored value is not numeric
        if (Common.IsNumber(BA.ObjectToString(_bknyugtavalue))) {
            fizetesmod._bknyugta = (int) BA.ObjectToNumber(_bknyugtavalue);
        } else {
            fizetesmod._bknyugta = 2;
        }
        // Clears the method flags and totals for the new payment. _resatutossz and _atutvolt only
        // start from zero through _process_globals.
        fizetesmod._kpvolt = false;
        fizetesmod._atutvolt = false;
        fizetesmod._afrvolt = false;
        fizetesmod._kartyavolt = false;
        fizetesmod._reskpossz = 0;
        fizetesmod._resafrossz = 0;
        fizetesmod._reskartyaossz = 0;
        fizetesmod.mostCurrent._codebase._setformcolor(fizetesmod.mostCurrent.activityBA, fizetesmod.mostCurrent._activity);
        try {
            // Shows the amount with an "Ft" suffix: 1500 due becomes "1500Ft". A failure here is
            // only logged, so the screen still opens.
            fizetesmod.mostCurrent._lblfizossz.setText(BA.ObjectToCharSequence(BA.NumberToString(fizetesmod._fizetendo) + "Ft"));
            // Rnd(1, 99999999) gives a number from 1 to 99999998, which is followed by the label
            // text. A draw of 4711 with 1500 due gives "REF47111500Ft".
            fizetesmod._lreference = "REF" + BA.NumberToString(Common.Rnd(1, 99999999)) + fizetesmod.mostCurrent._lblfizossz.getText();
        } catch (Exception e63) {
            processBA.setLastException(e63);
            Common.LogImpl("695354917", BA.ObjectToString(Common.LastException(fizetesmod.mostCurrent.activityBA)), 0);
        }
        // In external-app mode the spinner stays until _mqtt_newmessage or _activity_pause hides
        // it. classextra is given the basket list, and _activity_resume sends the payment request.
        if (fizetesmod.mostCurrent._starter._cljog._extnyomt()) {
            if (fizetesmod.mostCurrent._codebase._getcegadat(fizetesmod.mostCurrent.activityBA, "extpayapp").equals("1")) {
                Common.ProgressDialogShow2(fizetesmod.mostCurrent.activityBA, BA.ObjectToCharSequence("A fizet\u00e9s a k\u00fcls\u0151 appon t\u00f6rt\u00e9nik..."), true);
                fizetesmod.mostCurrent._cle._initialize(fizetesmod.mostCurrent.activityBA, fizetesmod.mostCurrent._activity, getObject(), "", fizetesmod.mostCurrent._rendeleskarb._slist);
            }
        }
        return "";
    }

    /**
     * Back clears _result and the basket-save flag and returns false, so HandleKeyDelayed finishes
     * the screen with no payment. Every other key returns true and is therefore consumed.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            _result = false;
            _zarmintkosar = false;
            return false;
        }
        return true;
    }

    /**
     * Final step of every payment path, and also raised by onPause. With UserClosed true, it frees
     * the terminal objects, leaves split mode, builds _fizmod from the flags and the non-zero
     * _fmodmap records, and finishes the activity. Errors are logged and swallowed. With
     * UserClosed false, only the spinner is hidden.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        int _i = 0;
        Common.ProgressDialogHide();
        if (_userclosed) {
            Common.LogImpl("695551491", "Fizetesmod activity_pause", 0);
            try {
                // Each terminal object is released only if it was initialized, because rafi exists
                // only when a terminal IP is configured.
                if (mostCurrent._mpx.IsInitialized()) {
                    mostCurrent._mpx._free();
                }
                if (mostCurrent._rafi.IsInitialized()) {
                    mostCurrent._rafi._free();
                }
                // Resetting split mode here means the next screen starts in full-payment mode.
                _osztottfiz = false;
                _maradekft = 0;
                // Flag-based part of the summary. Cash and card give "kp  bankkártya", with a
                // double space, because each part carries its own space. The transfer word comes
                // from the flag only when _fmodmap has no ATUTALAS record; otherwise the loop adds
                // it from _ntakfizmoe, so it is not listed twice.
                _fizmod = "" + Common.SmartStringFormatter("", (_kpvolt) ? ("kp ") : ("")) + ""
                        + Common.SmartStringFormatter("", (_kartyavolt) ? (" bankk\u00e1rtya") : ("")) + ""
                        + Common.SmartStringFormatter("", (_afrvolt) ? (" AFR") : ("")) + ""
                        + Common.SmartStringFormatter("", (_atutvolt && !_fmodmap.ContainsKey("ATUTALAS")) ? (" \u00e1tut.") : ("")) + "";
                // append the short names of the other payment types that were used
                final int limit = _fmodmap.getSize() - 1;
                for (_i = 0; _i <= limit; _i++) {
                    if (0.0 != ((_fmodrec) _fmodmap.GetValueAt(_i)).osszeg) {
                        // Only the six keys in _ntakfizmod get a label here. Cash, card and AFR
                        // records have index -1 and were already covered by their flags. For
                        // example, a SZEPKARTYA record of 2000 appends "szép k.".
                        int _f = _ntakfizmod.IndexOf(_fmodmap.GetKeyAt(_i));
                        if (_f >= 0) {
                            _fizmod = Common.SmartStringFormatter("", _fizmod) + " " + Common.SmartStringFormatter("", _ntakfizmoe.Get(_f));
                        }
                    }
                }
                // Finishing triggers onPause again, which raises this sub once more with
                // UserClosed true.
                mostCurrent._activity.Finish();
            } catch (Exception e40) {
                processBA.setLastException(e40);
                Common.LogImpl("695551514", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            }
        }
        return "";
    }

    /**
     * Logs the permission answer and connects mpx even when permission was denied.
     */
    public static String _activity_permissionresult(String _permission, boolean _result) throws Exception {
        Common.LogImpl("695420417", "Fizetesmod: Permission: " + Common.SmartStringFormatter("", _permission) + " Result: " + Common.SmartStringFormatter("", _result), 0);
        mostCurrent._mpx._connect();
        return "";
    }

    /**
     * Handles two resume cases. After the virtuopayment activity returns, a success records a cash
     * payment and finishes, and a failure shows that activity's result text. In external-app mode,
     * every resume sends the payment request to the svcmqtt service and warns when that service
     * reports no connection.
     */
    public static String _activity_resume() throws Exception {
        if (_virtuofizetes) {
            _virtuofizetes = false;
            // The automat payment counts as cash. _reskpossz gets the kerekit value of the amount,
            // and the difference between the amount and that value goes into the KESZPENZHUF
            // record's kerekites.
            if (fizetesmod.mostCurrent._virtuopayment._fizetessikeres) {
                _kpvolt = true;
                _reskpossz = fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, _fizetendo, 5);
                _sumfizet("KESZPENZHUF", _fizetendo, _fizetendo - fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, _fizetendo, 5));
                _result = true;
                _restxt = fizetesmod.mostCurrent._starter._loc._localize("Sikeres Kp. fizet\u00e9s");
                _activity_pause(true);
            } else {
                B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._virtuopayment._fizeteseredmeny), BA.ObjectToCharSequence("HIBA"));
            }
        } else {
            if (fizetesmod.mostCurrent._starter._cljog._extnyomt()) {
                if (fizetesmod.mostCurrent._codebase._getcegadat(fizetesmod.mostCurrent.activityBA, "extpayapp").equals("1")) {
                    // The connection state is read before sending. The message is sent either way,
                    // and only the warning depends on this flag.
                    boolean _msg = BA.ObjectToBoolean(Common.CallSubNew(processBA, fizetesmod.mostCurrent._svcmqtt.getObject(), "isConnected"));
                    Map _mjs = new Map();
                    _mjs.Initialize();
                    _mjs.Put("tipus", "FIZETES");
                    _mjs.Put("fizetendo", _fizetendo);
                    _mjs.Put("uuid", fizetesmod.mostCurrent._codebase._getuid(fizetesmod.mostCurrent.activityBA));
                    _mjs.Put("bknyugta", _bknyugta);
                    _mjs.Put("timestamp", "" + Common.SmartStringFormatter("datetime", DateTime.getNow()));
                    JSONParser.JSONGenerator _g = new JSONParser.JSONGenerator();
                    _g.Initialize(_mjs);
                    // Request body with type FIZETES, the amount, this device's uid, the receipt
                    // mode and a timestamp, sent as indented JSON on the "fizetes" topic.
                    // _mqtt_newmessage accepts only replies carrying the same uid.
                    Common.CallSubNew3(processBA, fizetesmod.mostCurrent._svcmqtt.getObject(), "SendMessage2", "fizetes", _g.ToPrettyString(3));
                    if (Common.Not(_msg)) {
                        B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence("Nincs kapcsolat a fizet\u00e9si alkalmaz\u00e1ssal!"), BA.ObjectToCharSequence("HIBA"));
                    }
                }
            }
        }
        return "";
    }

    /**
     * Builds the tile menu. Each tile's number is the payment code that _tilemenu_itemclick passes
     * to _fizetesprocess: -1 card, -2 cash, -3 AFR, -9 automat, -8 transfer, -5 other method, -4
     * split, -6 invoice and -7 save basket. Card, cash and automat are always present, and the
     * others depend on the flags checked below.
     */
    public static String _buildsmenu() throws Exception {
        fizetesmod.mostCurrent._tilemenu._initialize(fizetesmod.mostCurrent.activityBA, fizetesmod.getObject(), "tileMenu");
        fizetesmod.mostCurrent._tilemenu._setscrollview(fizetesmod.mostCurrent._scrollview1);
        fizetesmod.mostCurrent._tilemenu._settilesize(Common.DipToCurrent(140));
        fizetesmod.mostCurrent._tilemenu._setshowgroupheaders(false);
        fizetesmod.mostCurrent._tilemenu._addmenuitem("Fizet\u00e9s bankk\u00e1rty\u00e1val", -1, "bankkartya", "FIZETES");
        fizetesmod.mostCurrent._tilemenu._addmenuitem("Fizet\u00e9s k\u00e9szp\u00e9nzzel", -2, "keszpenz", "FIZETES");
        // AFR is offered only when it is enabled and the package named here is installed, as
        // checked by _ispackage.
        if (_engafr && _ispackage("hu.postechnika.CCHBCAFR")) {
            fizetesmod.mostCurrent._tilemenu._addmenuitem("AFR fizet\u00e9s", -3, "3", "FIZETES");
        }
        fizetesmod.mostCurrent._tilemenu._addmenuitem("VIRTUO automata", -9, "9", "FIZETES");
        if (_ntakvizsga) {
            fizetesmod.mostCurrent._tilemenu._addmenuitem("Fizet\u00e9s \u00e1tutal\u00e1ssal", -8, "8", "FIZETES");
        }
        // Other-method and split tiles require _ntakvizsga, or split allowed with an order that
        // does not come from an invoice. The other-method tile also needs the _ntak right.
        if (_ntakvizsga || (_engmegosztottfiz && Common.Not(fizetesmod.mostCurrent._rendeleskarb._szamlabol))) {
            if (fizetesmod.mostCurrent._starter._cljog._ntak()) {
                fizetesmod.mostCurrent._tilemenu._addmenuitem("Egy\u00e9b fizet\u00e9s", -5, "5", "FIZETES");
            }
        }
        if (_ntakvizsga || (_engmegosztottfiz && Common.Not(fizetesmod.mostCurrent._rendeleskarb._szamlabol))) {
            fizetesmod.mostCurrent._tilemenu._addmenuitem("Megosztott fizet\u00e9s", -4, "megosztott_fizetes", "FIZETES");
            _osztottfizindex = fizetesmod.mostCurrent._clvfizetes._getsize() - 1;
        }
        // Invoice and basket save are offered only when the order is not already from an invoice.
        if (Common.Not(fizetesmod.mostCurrent._rendeleskarb._szamlabol)) {
            fizetesmod.mostCurrent._tilemenu._addmenuitem("SZ\u00c1ML\u00c1T K\u00c9REK!", -6, "6", "FIZETES");
            fizetesmod.mostCurrent._tilemenu._addmenuitem("KOS\u00c1RMENT\u00c9S", -7, "7", "FIZETES");
        }
        // The tiles are created only by this call, so every item must be added before it.
        fizetesmod.mostCurrent._tilemenu._buildtiles();
        return "";
    }

    /**
     * List-based menu variant. It adds the same payment codes as clvfizetes text items with an
     * icon glyph, and their clicks reach _fizetesprocess through _clvfizetes_itemclick.
     */
    public static String _buildsmenuold() throws Exception {
        fizetesmod.mostCurrent._clvfizetes._addtextitem(_settext(61597, fizetesmod.mostCurrent._starter._loc._localize("Fizet\u00e9s bankk\u00e1rty\u00e1val")).getObject(), -1);
        fizetesmod.mostCurrent._clvfizetes._addtextitem(_settext(61654, fizetesmod.mostCurrent._starter._loc._localize("Fizet\u00e9s k\u00e9szp\u00e9nzzel")).getObject(), -2);
        if (_engafr && _ispackage("hu.postechnika.CCHBCAFR")) {
            fizetesmod.mostCurrent._clvfizetes._addtextitem(_settext(61481, fizetesmod.mostCurrent._starter._loc._localize("AFR fizet\u00e9s")).getObject(), -3);
        }
        fizetesmod.mostCurrent._clvfizetes._addtextitem(_settext(61481, fizetesmod.mostCurrent._starter._loc._localize("VIRTUO automata")).getObject(), -9);
        if (_ntakvizsga) {
            fizetesmod.mostCurrent._clvfizetes._addtextitem(_settext(61852, fizetesmod.mostCurrent._starter._loc._localize("Fizet\u00e9s \u00e1tutal\u00e1ssal")).getObject(), -8);
        }
        if (_ntakvizsga || (_engmegosztottfiz && Common.Not(fizetesmod.mostCurrent._rendeleskarb._szamlabol))) {
            if (fizetesmod.mostCurrent._starter._cljog._ntak()) {
                fizetesmod.mostCurrent._clvfizetes._addtextitem(_settext(61643, fizetesmod.mostCurrent._starter._loc._localize("Egy\u00e9b fizet\u00e9s")).getObject(), -5);
            }
        }
        if (_ntakvizsga || (_engmegosztottfiz && Common.Not(fizetesmod.mostCurrent._rendeleskarb._szamlabol))) {
            fizetesmod.mostCurrent._clvfizetes._addtextitem(_settext(61734, fizetesmod.mostCurrent._starter._loc._localize("Megosztott fizet\u00e9s")).getObject(), -4);
            _osztottfizindex = fizetesmod.mostCurrent._clvfizetes._getsize() - 1;
        }
        if (Common.Not(fizetesmod.mostCurrent._rendeleskarb._szamlabol)) {
            fizetesmod.mostCurrent._clvfizetes._addtextitem(_settext(62097, fizetesmod.mostCurrent._starter._loc._localize("KOS\u00c1RMENT\u00c9S")).getObject(), -7);
        }
        return "";
    }

    /**
     * An item's value is either a negative payment code or, for an inserted partial-payment row,
     * its amount in Ft. _fizetesprocess switches on the code and treats non-negative values as a
     * row to undo.
     */
    public static String _clvfizetes_itemclick(int _index, Object _value) throws Exception {
        _fizetesprocess(_index, (int) BA.ObjectToNumber(_value), false);
        return "";
    }

    /**
     * The same as a click, except that a long click on the basket-save item always asks for the
     * basket name.
     */
    public static String _clvfizetes_itemlongclick(int _index, Object _value) throws Exception {
        _fizetesprocess(_index, (int) BA.ObjectToNumber(_value), true);
        return "";
    }

    // Parses "key=value, key=value" text (a record's toString) into a map
    public static Map _convertobjtomap(String _s) throws Exception {
        Map _m = null;
        try {
            _m = new Map();
            _m.Initialize();
            Common.LogImpl("696796677", _s, 0);
            // Flag 8 is Java's MULTILINE, so $ also matches at line ends. For "[osszeg=1500.0,
            // kerekites=5]" the matches are osszeg with "1500.0," and kerekites with "5]", which
            // are trimmed to "1500.0" and "5".
            Regex.MatcherWrapper _mr = Regex.Matcher2("(\\w+)=([^,]+(?:,|$))", 8, _s);
            while (_mr.Find()) {
                String _k = _mr.Group(1);
                String _v = _mr.Group(2);
                if (_v.endsWith(",") || _v.endsWith("]")) {
                    _v = _v.substring(0, _v.length() - 1);
                }
                if (_v.endsWith("\n")) {
                    _v = _v.substring(0, _v.length() - 1);
                }
                if (_v.compareTo("null") == 0) {
                    _v = "";
                }
                _m.Put(_k, _v);
            }
            return _m;
        } catch (Exception e271) {
            processBA.setLastException(e271);
            Common.LogImpl("696796698", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            Common.LogImpl("696796699", _s, 0);
            _m.Initialize();
            return _m;
        }
    }

    /**
     * Builds an initialized _fmodrec. _sumfizet uses a zero record as the default for a key that
     * has none yet.
     */
    public static _fmodrec _createfmodrec(double _osszeg, int _kerekites) throws Exception {
        _fmodrec _f = new _fmodrec();
        _f.Initialize();
        _f.osszeg = _osszeg;
        _f.kerekites = _kerekites;
        return _f;
    }

    /**
     * The dialog amount field shows the keyboard on focus only when its tag is 1, which
     * fizmodExtra sets in split mode. In any other case, including losing focus in split mode, the
     * sender field is disabled.
     */
    public static String _edtdlgvalue_focuschanged(boolean _hasfocus) throws Exception {
        EditTextWrapper _edt = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) Common.Sender(fizetesmod.mostCurrent.activityBA));
        if (_hasfocus && (int) BA.ObjectToNumber(fizetesmod.mostCurrent._edtdlgvalue.getTag()) == 1) {
            fizetesmod.mostCurrent._ime = new IME();
            fizetesmod.mostCurrent._ime.Initialize("xx");
            fizetesmod.mostCurrent._ime.ShowKeyboard(fizetesmod.mostCurrent._edtdlgvalue.getObject());
        } else {
            _edt.setEnabled(false);
        }
        return "";
    }

    public static String _edtdlgvalue_textchanged(String _old, String _new) throws Exception {
        if ((int) BA.ObjectToNumber(mostCurrent._edtdlgvalue.getTag()) == 0) {
            _old.equals(_new);
        }
        return "";
    }

    /**
     * Live change display for the change dialog. Non-numeric input counts as 0, and the absolute
     * difference is shown: with 1500 due, typing 2000 shows "Visszajáró: 500", and so does typing
     * 1000.
     */
    public static String _edtkapottosszeg_textchanged(String _old, String _new) throws Exception {
        int _kaptak = (int) BA.ObjectToNumber(Common.IsNumber(mostCurrent._edtkapottosszeg.getText()) ? mostCurrent._edtkapottosszeg.getText() : (Object) 0);
        mostCurrent._lblvisszajaroosszeg.setText(BA.ObjectToCharSequence("Visszaj\u00e1r\u00f3: " + Common.SmartStringFormatter("", Common.Abs(_fizetendo - _kaptak))));
        return "";
    }

    public static String _edtreszossz_textchanged(String _old, String _new) throws Exception {
        return "";
    }

    /**
     * Starts the payment state machine and returns its wrapper when the machine first waits or
     * ends, so the tap handler is not blocked by dialogs or terminals.
     */
    public static Common.ResumableSubWrapper _fizetesprocess(int _index, int _value, boolean _longclick) throws Exception {
        ResumableSub_FizetesProcess rsub = new ResumableSub_FizetesProcess(null, _index, _value, _longclick);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts the other-method dialog machine. _osztott selects the split behaviour, and _clvindex
     * is where a partial row is inserted.
     */
    public static Common.ResumableSubWrapper _fizmodextra(boolean _osztott, int _clvindex) throws Exception {
        ResumableSub_fizmodExtra rsub = new ResumableSub_fizmodExtra(null, _osztott, _clvindex);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * getObject() prints as "class " followed by the full class name. Dropping the first 6
     * characters gives the class name, and the static processBA field is read through JavaObject
     * for the AFR launch.
     */
    public static Object _getba() throws Exception {
        JavaObject jo = new JavaObject();
        // strips the "class " prefix from the class description
        jo.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
        return jo.GetField("processBA");
    }

    /**
     * Raised through initializeGlobals before activity_create. It gives each new instance fresh
     * wrappers that LoadLayout then binds to views. It also resets the process-wide _lreference
     * and _bknyugta, which _activity_create fills again.
     */
    public static String _globals() throws Exception {
        mostCurrent._dialog = new b4xdialog();
        mostCurrent._clvfizetes = new customlistview();
        mostCurrent._lblfizossz = new LabelWrapper();
        mostCurrent._mpx = new myposgoclass();
        mostCurrent._rafi = new classrafi();
        mostCurrent._edtreszossz = new EditTextWrapper();
        mostCurrent._lblreszossz = new LabelWrapper();
        mostCurrent._lblfizosszd = new LabelWrapper();
        mostCurrent._lblfennmarado = new LabelWrapper();
        mostCurrent._lblfmt = new LabelWrapper();
        mostCurrent._lbld = new LabelWrapper();
        _lreference = "";
        _bknyugta = 0;
        mostCurrent._lbldialogheader = new LabelWrapper();
        mostCurrent._edtdlgvalue = new EditTextWrapper();
        mostCurrent._cmbdlgafter = new b4xcombobox();
        mostCurrent._label1 = new LabelWrapper();
        mostCurrent._cle = new classextra();
        mostCurrent._scrollview1 = new ScrollViewWrapper();
        mostCurrent._tilemenu = new classtilemenu();
        mostCurrent._lblvisszajaroosszeg = new LabelWrapper();
        mostCurrent._edtkapottosszeg = new EditTextWrapper();
        mostCurrent._ime = new IME();
        return "";
    }

    public static String _hellopaypair() throws Exception {
        return "";
    }

    /**
     * Beeps and shows the error message in an async message box. Nothing waits for it to close.
     */
    public static String _hp_error(String _code, String _message) throws Exception {
        mostCurrent._codebase._beep(mostCurrent.activityBA);
        B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence(_message), BA.ObjectToCharSequence("HIBA"));
        return "";
    }

    /**
     * Enter in the basket-name field closes the dialog stored in its tag. The WaitFor in
     * ResumableSub_szovegbekeres then receives -1 and returns the typed name.
     */
    public static String _input_enterpressed() throws Exception {
        EditTextWrapper _edt = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) Common.Sender(mostCurrent.activityBA));
        b4xdialog _dlg = (b4xdialog) _edt.getTag();
        // closes the dialog with the positive response
        _dlg._close(-1);
        return "";
    }

    /**
     * Each focus gain creates a new IME object and shows the keyboard for the sender field.
     */
    public static String _input_focuschanged(boolean _mhasfocus) throws Exception {
        EditTextWrapper _edt = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) Common.Sender(mostCurrent.activityBA));
        if (_mhasfocus) {
            mostCurrent._ime = new IME();
            mostCurrent._ime.Initialize("xx");
            mostCurrent._ime.ShowKeyboard(_edt.getObject());
        }
        return "";
    }

    /**
     * Raised when the external AFR app returns. It starts ResumableSub_ion_Event with the result
     * code and the returned intent.
     */
    public static Common.ResumableSubWrapper _ion_event(String _methodname, Object[] _args) throws Exception {
        ResumableSub_ion_Event rsub = new ResumableSub_ion_Event(null, _methodname, _args);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * True only when the exact package name is in the installed package list.
     */
    public static boolean _ispackage(String _packagename) throws Exception {
        PackageManagerWrapper _pm = new PackageManagerWrapper();
        List _packages = new List();
        _packages.Initialize();
        _packages = _pm.GetInstalledPackages();
        return _packages.IndexOf(_packagename) > -1;
    }

    /**
     * Handles the external payment app's reply. It acts only when the JSON result is true and the
     * uuid equals this device's uid. It then copies the summary, per-method totals, tip and method
     * records into the static fields, and finishes through _activity_pause(true). Parse or format
     * errors are logged with the raw message and otherwise ignored.
     */
    public static String _mqtt_newmessage(main._message _message) throws Exception {
        Common.ProgressDialogHide();
        JSONParser _p = new JSONParser();
        Map _m = new Map();
        try {
            _p.Initialize(_message.Body);
            _m = _p.NextObject();
            if (BA.ObjectToBoolean(_m.Get("result"))) {
                String _uuid = BA.ObjectToString(_m.Get("uuid"));
                if (_uuid.compareTo(fizetesmod.mostCurrent._codebase._getuid(fizetesmod.mostCurrent.activityBA)) == 0) {
                    _result = BA.ObjectToBoolean(_m.Get("result"));
                    _fizmod = BA.ObjectToString(_m.Get("fizmod"));
                    Map _osszr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _m.Get("osszreszl"));
                    // Missing totals default to 0, and each flag is derived from its total being
                    // positive. For example, {"resKpOssz":1000,"resKartyaOssz":500} marks cash and
                    // card as used and the other two methods as not used.
                    _resatutossz = (int) BA.ObjectToNumber(_osszr.GetDefault("resAtutOssz", 0));
                    _reskpossz = (int) BA.ObjectToNumber(_osszr.GetDefault("resKpOssz", 0));
                    _resafrossz = (int) BA.ObjectToNumber(_osszr.GetDefault("resAFROssz", 0));
                    _reskartyaossz = (int) BA.ObjectToNumber(_osszr.GetDefault("resKartyaOssz", 0));
                    _kpvolt = _reskpossz > 0;
                    _kartyavolt = _reskartyaossz > 0;
                    _afrvolt = _resafrossz > 0;
                    _atutvolt = _resatutossz > 0;
                    double _bertek = BA.ObjectToNumber(_m.Get("borravaloertek"));
                    // A tip is passed to classextra only when its value is positive. "%" passes
                    // the value as a percentage with -1 as the amount, "ft" passes -1 as the
                    // percentage with the value as the amount, and any other type is ignored.
                    if (_bertek > 0.0) {
                        String _berttip = BA.ObjectToString(_m.Get("borravalotipus"));
                        if (_berttip.equals("%")) {
                            fizetesmod.mostCurrent._cle._addborravalofromextapp(_bertek, -1.0);
                        } else if (_berttip.equals("ft")) {
                            fizetesmod.mostCurrent._cle._addborravalofromextapp(-1.0, _bertek);
                        }
                    }
                    // The local map is cleared and rebuilt, so it holds only the reply's methods.
                    // Each value arrives as record text, and _convertobjtomap parses its osszeg
                    // and kerekites.
                    Map _msgfmodmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _m.Get("fmodmap"));
                    _fmodmap.Clear();
                    final int limit = _msgfmodmap.getSize() - 1;
                    for (int _i = 0; _i <= limit; _i++) {
                        _fmodrec _fmodm = _createfmodrec(0.0, 0);
                        Map _lm = _convertobjtomap(BA.ObjectToString(_msgfmodmap.GetValueAt(_i)));
                        _fmodm.osszeg = BA.ObjectToNumber(_lm.Get("osszeg"));
                        _fmodm.kerekites = (int) BA.ObjectToNumber(_lm.Get("kerekites"));
                        _fmodmap.Put(_msgfmodmap.GetKeyAt(_i), _fmodm);
                    }
                    _activity_pause(true);
                }
            }
        } catch (Exception e75) {
            processBA.setLastException(e75);
            Common.LogImpl("696731176", BA.ObjectToString(Common.LastException(fizetesmod.mostCurrent.activityBA)), 0);
            Common.LogImpl("696731177", BA.ObjectToString(_message), 0);
            _m.Initialize();
        }
        return "";
    }

    /**
     * Error from mpx: beep and an async message, with no change to the payment state.
     */
    public static String _myposx_error(String _txt) throws Exception {
        mostCurrent._codebase._beep(mostCurrent.activityBA);
        B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence(_txt), BA.ObjectToCharSequence("HIBA"));
        return "";
    }

    /**
     * Process-wide defaults, run once per process through main's initializeProcessGlobals. Split
     * payment is allowed by default, AFR and the _ntakvizsga tiles are off, and _lastindex and
     * _osztottfizindex start at -1.
     */
    public static String _process_globals() throws Exception {
        _fizetendo = 0;
        _reference = "";
        _zarmintkosar = false;
        _kosarnev = "";
        _engafr = false;
        _engmegosztottfiz = true;
        _result = false;
        _restxt = "";
        _fizmod = "";
        _resatutossz = 0;
        _reskpossz = 0;
        _resafrossz = 0;
        _reskartyaossz = 0;
        _atutvolt = false;
        _kpvolt = false;
        _afrvolt = false;
        _kartyavolt = false;
        _ntakvizsga = false;
        _fmodmap = new Map();
        _xui = new B4XViewWrapper.XUI();
        _ion = new JavaObject();
        _osztottfiz = false;
        _maradekft = 0;
        _szin = -16777216;
        _szin2 = -11382190;
        _xui = new B4XViewWrapper.XUI();
        _cs = new CSBuilder();
        _ntakfizmod = new List();
        // The key list and the label list must keep the same length and order, because
        // _activity_pause looks up a label with the index of its key. The fizmodExtra combo items
        // must follow the same order.
        _ntakfizmod = Common.ArrayToList(new Object[] {"KESZPENZEUR", "SZEPKARTYA", "ATUTALAS", "EGYEB", "VOUCHER", "SZOBAHITEL"});
        _ntakfizmoe = new List();
        _ntakfizmoe = Common.ArrayToList(new Object[] {"kp.EUR", "sz\u00e9p k.", "\u00e1tut.", "egy\u00e9b", "voucher", "szobahitel"});
        _virtuofizetes = false;
        _lastindex = -1;
        _osztottfizindex = -1;
        _clconst = new classconstants();
        return "";
    }

    /**
     * A rafi error is reported as a failed payment under the myposx_payment_result event, so a
     * card step waiting on that event resumes with false and the error text. The call is delayed
     * so it runs after the current event.
     */
    public static String _rafi_error(String _p1) throws Exception {
        mostCurrent._codebase._beep(mostCurrent.activityBA);
        Common.CallSubDelayed3(processBA, getObject(), "myposx_payment_result", false, _p1);
        return "";
    }

    /**
     * Forwards the rafi result under the mpx event name, so the card path waits on a single event
     * whichever terminal is used.
     */
    public static String _rafi_payment_result(boolean _success, String _szov) throws Exception {
        Common.LogImpl("696600065", "rafi_payment_result succ=" + Common.SmartStringFormatter("", _success) + " szov=" + Common.SmartStringFormatter("", _szov), 0);
        Common.CallSubDelayed3(processBA, getObject(), "myposx_payment_result", _success, _szov);
        return "";
    }

    /**
     * Refund results are only logged. No payment state changes.
     */
    public static String _rafi_refund_result(boolean _p1, String _p2) throws Exception {
        Common.LogImpl("696665601", "rafi_refund_result succ=" + Common.SmartStringFormatter("", _p1) + " szov=" + Common.SmartStringFormatter("", _p2), 0);
        return "";
    }

    public static Common.ResumableSubWrapper _reszossz(String _title) throws Exception {
        ResumableSub_reszossz rsub = new ResumableSub_reszossz(null, _title);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Tints the combo box background drawable with the given colour in SRC_ATOP mode, which
     * fizmodExtra uses to match the dialog title bar.
     */
    public static String _setcmbarrowcolor(b4xcombobox _cmb, int _clr) throws Exception {
        JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _cmb._cmbbox.getBackground());
        _jo.RunMethod("setColorFilter", new Object[] {_clr, "SRC_ATOP"});
        return "";
    }

    /**
     * Rich text for a list row: the icon glyph in FontAwesome at size 20, a space and the text,
     * all left aligned. It replaces the shared _cs and returns it.
     */
    public static CSBuilder _settext(int _icon, String _text) throws Exception {
        _cs = new CSBuilder();
        return _cs.Initialize().Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_LEFT")).Size(20)
                .Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(_icon))).Pop()
                .Color(-16777216).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence(_text)).PopAll();
    }

    /**
     * Like _settext, but the text after the icon is set to opposite alignment. It is used for the
     * partial-payment rows inserted in split mode.
     */
    public static CSBuilder _settext2(int _icon, String _text) throws Exception {
        _cs = new CSBuilder();
        _cs.Initialize().Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_NORMAL")).Size(20)
                .Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(_icon))).Pop();
        _cs.Color(-16777216).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence(_text))
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_OPPOSITE")).PopAll();
        return _cs;
    }

    /**
     * Adds an amount and a rounding difference to the record for a key, creating a zero record
     * first when the key is new. Two cash partials of 500 and 300 leave KESZPENZHUF with osszeg
     * 800.
     */
    public static String _sumfizet(String _identifier, double _fizetesosszeg, int _visszajaro) throws Exception {
        _fmodrec _f = (_fmodrec) _fmodmap.GetDefault(_identifier, _createfmodrec(0.0, 0));
        _f.osszeg = _f.osszeg + _fizetesosszeg;
        _f.kerekites = _f.kerekites + _visszajaro;
        _fmodmap.Put(_identifier, _f);
        return "";
    }

    /**
     * Starts the text-input dialog that returns the basket name, or "" when it is cancelled.
     */
    public static Common.ResumableSubWrapper _szovegbekeres(ActivityWrapper _act, String _cim) throws Exception {
        ResumableSub_szovegbekeres rsub = new ResumableSub_szovegbekeres(null, _act, _cim);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Draws the text centred in a 32 dip square bitmap. The baseline is half the bitmap height
     * plus half the measured text height, so the text sits near the vertical centre.
     */
    public static CanvasWrapper.BitmapWrapper _texttobitmap(String _text, float _textsize) throws Exception {
        CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
        _bmp.InitializeMutable(Common.DipToCurrent(32), Common.DipToCurrent(32));
        CanvasWrapper _canvas1 = new CanvasWrapper();
        _canvas1.Initialize2(_bmp.getObject());
        LabelWrapper _inviview = new LabelWrapper();
        double _bounds = _canvas1.MeasureStringHeight(_text, _inviview.getTypeface(), _textsize);
        _canvas1.DrawText(mostCurrent.activityBA, _text, (float) (_bmp.getWidth() / 2.0), (float) (_bmp.getHeight() / 2.0 + _bounds / 2.0),
                _inviview.getTypeface(), _textsize, -1, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        return _bmp;
    }

    /**
     * Tile taps start the payment machine. Split (-4) and invoice (-6) use index 0, so their
     * toggle rows go to the top of clvfizetes. Other codes use clvfizetes' current size, so a
     * partial-payment row is appended after the existing rows. Errors are logged and saved.
     */
    public static String _tilemenu_itemclick(String _tag, int _mtag) throws Exception {
        try {
            _fizetesprocess(_mtag == -4 || _mtag == -6 ? 0 : fizetesmod.mostCurrent._clvfizetes._getsize(), _mtag, false);
        } catch (Exception e8) {
            processBA.setLastException(e8);
            Common.LogImpl("695748100", BA.ObjectToString(Common.LastException(fizetesmod.mostCurrent.activityBA)), 0);
            fizetesmod.mostCurrent._codebase._savtxterror(fizetesmod.mostCurrent.activityBA, "FIZETESMOD", Common.LastException(fizetesmod.mostCurrent.activityBA).getMessage());
        }
        return "";
    }

    /**
     * Starts the change dialog machine, which returns true when it is closed with the positive
     * button.
     */
    public static Common.ResumableSubWrapper _visszajaromegadas() throws Exception {
        ResumableSub_visszajaroMegadas rsub = new ResumableSub_visszajaroMegadas(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Empty targets named after events that the resumable subs await with WaitFor: "complete",
     * "ion_event_res", "msgbox_result" and "myposx_payment_result". The awaiting sub receives the
     * arguments in its values array.
     */
    public static void _complete(int _result) throws Exception {
    }

    public static void _ion_event_res(boolean _succ) throws Exception {
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    public static void _myposx_payment_result(boolean _success, String _text) throws Exception {
    }

    /**
     * State machine behind every payment tap. Each resume call runs states until a WaitFor or
     * Sleep returns. The awaited values come back in states 170 to 179, which store them in fields
     * and jump back into the flow. Fields replace locals because they must survive between calls.
     * Exceptions in the try region go to state 168, which logs and saves them and ends the sub.
     */
    public static class ResumableSub_FizetesProcess extends BA.ResumableSub {
        fizetesmod parent;
        int _index;
        int _value;
        boolean _longclick;
        String _kn;
        boolean _vres;
        /**
         * Merchant and customer receipt settings from _clconst, chosen by the _bknyugta mode in
         * states 7 to 17 and passed to the terminal payment.
         */
        int _kny = 0;
        int _uny = 0;
        IntentWrapper _i = null;
        boolean _msucc;
        JavaObject _jo = null;
        B4XViewWrapper _pnl = null;
        String _szov;
        boolean _succ;
        /**
         * Partial amount returned by ResumableSub_reszossz. It is 0 after a cancel or non-numeric
         * input.
         */
        int _ro;

        public ResumableSub_FizetesProcess(fizetesmod parent, int _index, int _value, boolean _longclick) {
            this.parent = parent;
            this._index = _index;
            this._value = _value;
            this._longclick = _longclick;
        }

        /**
         * Outer loop with an inner loop: the inner switch advances state by state, and the outer
         * try lets a thrown exception jump to catchState and continue.
         */
        @Override
        public void resume(BA ba, Object[] values) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (this.state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                this.state = 1;
                                continue;
                            case 1:
                                // try block
                                this.state = 3;
                                // Every state inside the try region keeps catchState at 168, so a
                                // thrown exception runs the catch states instead of leaving the
                                // sub.
                                catchState = 168;
                                continue;
                            case 3:
                                this.state = 4;
                                catchState = 168;
                                _succ = false;
                                // _succ starts false for every tap, so a branch that never
                                // receives a payment result counts as failed.
                                fizetesmod._lastindex = _index;
                                continue;
                            case 4:
                                // select on the chosen payment type, non-negative values are existing partial payments
                                this.state = 163;
                                if (_value == -1) {
                                    this.state = 6;
                                } else if (_value == -2) {
                                    this.state = 64;
                                } else if (_value == -8) {
                                    this.state = 84;
                                } else if (_value == -9) {
                                    this.state = 92;
                                } else if (_value == -3) {
                                    this.state = 100;
                                } else if (_value == -5) {
                                    this.state = 108;
                                } else if (_value == -4) {
                                    this.state = 110;
                                } else if (_value == -6) {
                                    this.state = 130;
                                } else if (_value == -7) {
                                    this.state = 144;
                                } else if (_value >= 0) {
                                    // Non-negative values are amounts of partial-payment rows. Any
                                    // negative value that is not a known code goes straight to the
                                    // common tail at state 163.
                                    this.state = 156;
                                }
                                continue;
                            case 6:
                                this.state = 7;
                                _kny = 0;
                                _uny = 0;
                                continue;
                            case 7:
                                this.state = 18;
                                // Mode 0 turns both receipts off, 1 prints the merchant receipt
                                // only, 2 prints both, and 3 prints the merchant receipt plus a
                                // customer receipt after confirmation. Any other value turns both
                                // off.
                                switch (fizetesmod._bknyugta) {
                                    case 0:
                                        this.state = 9;
                                        break;
                                    case 1:
                                        this.state = 11;
                                        break;
                                    case 2:
                                        this.state = 13;
                                        break;
                                    case 3:
                                        this.state = 15;
                                        break;
                                    default:
                                        this.state = 17;
                                        break;
                                }
                                continue;
                            case 9:
                                this.state = 18;
                                _kny = fizetesmod._clconst._receipt_off;
                                _uny = fizetesmod._clconst._receipt_off;
                                continue;
                            case 11:
                                this.state = 18;
                                _kny = fizetesmod._clconst._receipt_on;
                                _uny = fizetesmod._clconst._receipt_off;
                                continue;
                            case 13:
                                this.state = 18;
                                _kny = fizetesmod._clconst._receipt_on;
                                _uny = fizetesmod._clconst._receipt_on;
                                continue;
                            case 15:
                                this.state = 18;
                                _kny = fizetesmod._clconst._receipt_on;
                                _uny = fizetesmod._clconst._receipt_after_confirmation;
                                continue;
                            case 17:
                                this.state = 18;
                                _kny = fizetesmod._clconst._receipt_off;
                                _uny = fizetesmod._clconst._receipt_off;
                                continue;
                            case 18:
                                this.state = 19;
                                Common.LogImpl("696337971", "FIZETESMOD nyugtanyomtat\u00e1s: keresked\u0151i nyugta:" + Common.SmartStringFormatter("", _kny) + " \u00fcgyf\u00e9lnyugta:" + Common.SmartStringFormatter("", _uny), 0);
                                continue;
                            case 19:
                                this.state = 59;
                                // The company setting "N" records the card payment without a
                                // terminal. Otherwise, split mode asks for a partial amount and
                                // full mode sends the whole amount to the terminal.
                                if (fizetesmod.mostCurrent._codebase._selceg.myposfizin.equals("N")) {
                                    this.state = 21;
                                } else if (fizetesmod._osztottfiz) {
                                    this.state = 27;
                                } else {
                                    this.state = 52;
                                }
                                continue;
                            case 21:
                                this.state = 22;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("'Nincs mypos fizet\u00e9s' van be\u00e1ll\u00edtva."), true);
                                // Without a terminal, the remaining amount is added to the card
                                // total, which is then recorded under BANKKARTYA before the screen
                                // finishes as a successful card payment.
                                fizetesmod._reskartyaossz += fizetesmod._fizetendo - fizetesmod._maradekft;
                                continue;
                            case 22:
                                this.state = 25;
                                if (fizetesmod._reskartyaossz > 0) {
                                    this.state = 24;
                                }
                                continue;
                            case 24:
                                this.state = 25;
                                fizetesmod._sumfizet("BANKKARTYA", fizetesmod._reskartyaossz, 0);
                                continue;
                            case 25:
                                this.state = 59;
                                fizetesmod._kartyavolt = true;
                                fizetesmod._result = true;
                                fizetesmod._restxt = fizetesmod.mostCurrent._starter._loc._localize("Sikeres k\u00e1rty\u00e1s fizet\u00e9s");
                                fizetesmod._activity_pause(true);
                                continue;
                            case 27:
                                this.state = 28;
                                // Asks for the card part. The entered amount comes back through
                                // "complete" into state 170 as _ro.
                                Common.WaitFor("complete", fizetesmod.processBA, this, fizetesmod._reszossz(fizetesmod.mostCurrent._starter._loc._localize("Bankk\u00e1rty\u00e1s fizet\u00e9s")));
                                this.state = 170;
                                return;
                            case 28:
                                this.state = 50;
                                // A valid part is positive and no more than the remaining amount.
                                // With 5000 due and 2000 paid, 3000 pays, 3500 shows the "more
                                // than remaining" message, and 0 (cancel) does nothing.
                                if (_ro > 0 && _ro <= fizetesmod._fizetendo - fizetesmod._maradekft) {
                                    this.state = 30;
                                } else if (_ro > 0) {
                                    this.state = 49;
                                }
                                continue;
                            case 30:
                                this.state = 31;
                                _szov = "";
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence("A GO termin\u00e1lon folytassa a fizet\u00e9st!" + Common.SmartStringFormatter("", "\n") + "Lehet, hogy v\u00e1rni kell kicsit."), BA.ObjectToCharSequence("INFO"));
                                // rafi is used when it was initialized in _activity_create,
                                // otherwise mpx. The amount and both receipt settings are passed
                                // along. The result arrives as myposx_payment_result, and state
                                // 171 stores the success flag and text.
                                if (fizetesmod.mostCurrent._rafi.IsInitialized()) fizetesmod.mostCurrent._rafi._payment3(_ro, "", _kny, _uny); else fizetesmod.mostCurrent._mpx._payment3(_ro, "", _kny, _uny);
                                Common.WaitFor("myposx_payment_result", fizetesmod.processBA, this, null);
                                this.state = 171;
                                return;
                            case 31:
                                this.state = 34;
                                if (_succ) {
                                    this.state = 33;
                                }
                                continue;
                            case 33:
                                this.state = 34;
                                // Terminal texts of successful payments are collected in the order
                                // module's _fizlist.
                                fizetesmod.mostCurrent._rendeleskarb._fizlist.Add(_szov);
                                continue;
                            case 34:
                                this.state = 35;
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence("" + Common.SmartStringFormatter("", _succ ? "Sikeres" : "Sikertelen") + " fizet\u00e9s."), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 35:
                                this.state = 47;
                                if (_succ) {
                                    this.state = 37;
                                }
                                continue;
                            case 37:
                                this.state = 38;
                                // A successful part raises the paid amount and the card total, and
                                // is recorded under BANKKARTYA.
                                fizetesmod._maradekft += _ro;
                                fizetesmod._reskartyaossz += _ro;
                                continue;
                            case 38:
                                this.state = 41;
                                if (_ro > 0) {
                                    this.state = 40;
                                }
                                continue;
                            case 40:
                                this.state = 41;
                                fizetesmod._sumfizet("BANKKARTYA", _ro, 0);
                                continue;
                            case 41:
                                this.state = 46;
                                // Finishes when nothing remains. Otherwise it inserts a row with
                                // the paid amount as its value, which a later tap undoes through
                                // state 156. For example, 3000 of 5000 gives "Bankkártyás fizetés
                                // 3000Ft" with value 3000.
                                if (fizetesmod._fizetendo - fizetesmod._maradekft == 0) {
                                    this.state = 43;
                                } else if (_ro > 0) {
                                    this.state = 45;
                                }
                                continue;
                            case 43:
                                this.state = 46;
                                fizetesmod._result = true;
                                fizetesmod._restxt = fizetesmod.mostCurrent._starter._loc._localize("Sikeres k\u00e1rty\u00e1s fizet\u00e9s");
                                fizetesmod._activity_pause(true);
                                continue;
                            case 45:
                                this.state = 46;
                                fizetesmod.mostCurrent._clvfizetes._insertattextitem(_index, fizetesmod._settext2(61460, fizetesmod.mostCurrent._starter._loc._localize("Bankk\u00e1rty\u00e1s fizet\u00e9s ") + BA.NumberToString(_ro) + "Ft").getObject(), _ro);
                                continue;
                            case 46:
                                this.state = 47;
                                continue;
                            case 47:
                                this.state = 50;
                                continue;
                            case 49:
                                this.state = 50;
                                // Shows the over-amount message and waits for it to close. State
                                // 172 then marks the step failed.
                                Common.WaitFor("msgbox_result", fizetesmod.processBA, this, B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("A megadott \u00f6sszeg t\u00f6bb, mint a fennmarad\u00f3!")), BA.ObjectToCharSequence("INFO")));
                                this.state = 172;
                                return;
                            case 50:
                                this.state = 59;
                                fizetesmod._kartyavolt = _succ;
                                continue;
                            case 52:
                                this.state = 53;
                                // Full card payment: the whole amount goes to the terminal, and
                                // state 173 stores the result and the card flag.
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence("A GO termin\u00e1lon folytassa a fizet\u00e9st!" + Common.SmartStringFormatter("", "\n") + "Lehet, hogy v\u00e1rni kell kicsit."), BA.ObjectToCharSequence("INFO"));
                                if (fizetesmod.mostCurrent._rafi.IsInitialized()) fizetesmod.mostCurrent._rafi._payment3(fizetesmod._fizetendo, "", _kny, _uny); else fizetesmod.mostCurrent._mpx._payment3(fizetesmod._fizetendo, "", _kny, _uny);
                                Common.WaitFor("myposx_payment_result", fizetesmod.processBA, this, null);
                                this.state = 173;
                                return;
                            case 53:
                                this.state = 58;
                                if (_succ) {
                                    this.state = 55;
                                } else {
                                    this.state = 57;
                                }
                                continue;
                            case 55:
                                this.state = 58;
                                // Marking everything paid lets state 59 finish the screen with the
                                // terminal text as _restxt.
                                fizetesmod._maradekft = fizetesmod._fizetendo;
                                fizetesmod.mostCurrent._rendeleskarb._fizlist.Add(_szov);
                                fizetesmod._reskartyaossz += fizetesmod._fizetendo;
                                fizetesmod._sumfizet("BANKKARTYA", fizetesmod._fizetendo, 0);
                                continue;
                            case 57:
                                this.state = 58;
                                // A failed payment shows the terminal text and waits for the box
                                // to close. _succ stays false, so state 59 does not finish the
                                // screen.
                                Common.WaitFor("msgbox_result", fizetesmod.processBA, this, B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence("" + Common.SmartStringFormatter("", _succ ? "Sikeres" : "Sikertelen") + " fizet\u00e9s. " + Common.SmartStringFormatter("", _succ ? "" : _szov) + ""), BA.ObjectToCharSequence("INFO")));
                                this.state = 174;
                                return;
                            case 58:
                                this.state = 59;
                                continue;
                            case 59:
                                this.state = 62;
                                // Shared tail of the card branches. The screen finishes only after
                                // a successful payment that leaves nothing to pay.
                                if (_succ && fizetesmod._maradekft == fizetesmod._fizetendo) {
                                    this.state = 61;
                                }
                                continue;
                            case 61:
                                this.state = 62;
                                fizetesmod._result = _succ;
                                fizetesmod._restxt = _szov;
                                fizetesmod._activity_pause(true);
                                continue;
                            case 62:
                                this.state = 163;
                                continue;
                            case 64:
                                this.state = 65;
                                continue;
                            case 65:
                                this.state = 82;
                                // Cash: split mode asks for a partial amount, while full mode
                                // records the whole amount and can first show the change dialog.
                                if (fizetesmod._osztottfiz) {
                                    this.state = 67;
                                } else {
                                    this.state = 77;
                                }
                                continue;
                            case 67:
                                this.state = 68;
                                // The cash part comes back in state 175, which also sets the cash
                                // flag when the part is positive.
                                Common.WaitFor("complete", fizetesmod.processBA, this, fizetesmod._reszossz(fizetesmod.mostCurrent._starter._loc._localize("K\u00e9szp\u00e9nzes fizet\u00e9s")));
                                this.state = 175;
                                return;
                            case 68:
                                this.state = 75;
                                // With K as kerekit(_fizetendo, 5) and 2000 already paid, an entry
                                // of exactly K - 2000 pays the rest and finishes. A smaller
                                // positive entry is a partial row, and anything else shows the
                                // over-amount message.
                                if (_ro == fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, fizetesmod._fizetendo, 5) - fizetesmod._maradekft) {
                                    this.state = 70;
                                } else if (_ro > 0 && _ro < fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, fizetesmod._fizetendo, 5) - fizetesmod._maradekft) {
                                    this.state = 72;
                                } else {
                                    this.state = 74;
                                }
                                continue;
                            case 70:
                                this.state = 75;
                                fizetesmod._reskpossz += _ro;
                                // Each cash part is recorded with the part minus its own kerekit
                                // value as the rounding difference.
                                fizetesmod._sumfizet("KESZPENZHUF", _ro, _ro - fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, _ro, 5));
                                fizetesmod._result = true;
                                fizetesmod._restxt = fizetesmod.mostCurrent._starter._loc._localize("Sikeres Kp. fizet\u00e9s");
                                fizetesmod._activity_pause(true);
                                continue;
                            case 72:
                                this.state = 75;
                                fizetesmod._maradekft += _ro;
                                fizetesmod._reskpossz += _ro;
                                fizetesmod._sumfizet("KESZPENZHUF", _ro, _ro - fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, _ro, 5));
                                // The inserted row's value is the part, so tapping it later
                                // subtracts it from the cash total and from _maradekft.
                                fizetesmod.mostCurrent._clvfizetes._insertattextitem(_index, fizetesmod._settext2(61460, fizetesmod.mostCurrent._starter._loc._localize("K\u00e9szp\u00e9nzes fizet\u00e9s ") + BA.NumberToString(_ro) + "Ft").getObject(), _ro);
                                continue;
                            case 74:
                                this.state = 75;
                                // After the message closes, state 176 marks the step failed and
                                // the flow continues at the common tail.
                                Common.WaitFor("msgbox_result", fizetesmod.processBA, this, B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("A megadott \u00f6sszeg t\u00f6bb, mint a fennmarad\u00f3 \u00f6sszeg!")), BA.ObjectToCharSequence("INFO")));
                                this.state = 176;
                                return;
                            case 75:
                                this.state = 82;
                                continue;
                            case 77:
                                this.state = 78;
                                // Full cash payment: the cash total is the kerekit value of the
                                // amount. The change dialog appears only with the
                                // _visszajarokezeles right, and the payment is recorded after it
                                // closes.
                                fizetesmod._reskpossz = fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, fizetesmod._fizetendo, 5);
                                continue;
                            case 78:
                                this.state = 81;
                                // The change dialog is shown and waited for, but its result does
                                // not change what is recorded.
                                if (fizetesmod.mostCurrent._starter._cljog._visszajarokezeles()) {
                                    this.state = 80;
                                }
                                continue;
                            case 80:
                                this.state = 81;
                                Common.WaitFor("complete", fizetesmod.processBA, this, fizetesmod._visszajaromegadas());
                                this.state = 177;
                                return;
                            case 81:
                                this.state = 82;
                                // The KESZPENZHUF record takes the kerekit value as the amount and
                                // the amount minus that value as kerekites.
                                fizetesmod._sumfizet("KESZPENZHUF", fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, fizetesmod._fizetendo, 5), fizetesmod._fizetendo - fizetesmod._reskpossz);
                                fizetesmod._kpvolt = true;
                                fizetesmod._result = true;
                                fizetesmod._restxt = fizetesmod.mostCurrent._starter._loc._localize("Sikeres Kp. fizet\u00e9s");
                                fizetesmod._activity_pause(true);
                                continue;
                            case 82:
                                this.state = 163;
                                continue;
                            case 84:
                                this.state = 85;
                                continue;
                            case 85:
                                this.state = 90;
                                // Transfer is refused in split mode. Otherwise the kerekit value
                                // of the amount is recorded under ATUTALAS, which _activity_pause
                                // then lists from _ntakfizmoe.
                                if (fizetesmod._osztottfiz) {
                                    this.state = 87;
                                } else {
                                    this.state = 89;
                                }
                                continue;
                            case 87:
                                this.state = 90;
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("\u00c1tutal\u00e1s eset\u00e9n az osztott fizet\u00e9s nem t\u00e1mogatott!")), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 89:
                                this.state = 90;
                                fizetesmod._resatutossz = fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, fizetesmod._fizetendo, 5);
                                fizetesmod._sumfizet("ATUTALAS", fizetesmod.mostCurrent._codebase._kerekit(fizetesmod.mostCurrent.activityBA, fizetesmod._fizetendo, 5), fizetesmod._fizetendo - fizetesmod._resatutossz);
                                fizetesmod._atutvolt = true;
                                fizetesmod._result = true;
                                fizetesmod._restxt = fizetesmod.mostCurrent._starter._loc._localize("Sikeres \u00c1tut. fizet\u00e9s");
                                fizetesmod._activity_pause(true);
                                continue;
                            case 90:
                                this.state = 163;
                                continue;
                            case 92:
                                this.state = 93;
                                continue;
                            case 93:
                                this.state = 98;
                                // The automat is refused in split mode. Otherwise it gets the
                                // amount and an empty result text and is started. This sub ends
                                // here, and _activity_resume handles the outcome once this screen
                                // resumes.
                                if (fizetesmod._osztottfiz) {
                                    this.state = 95;
                                } else {
                                    this.state = 97;
                                }
                                continue;
                            case 95:
                                this.state = 98;
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("Bankjegyautomata eset\u00e9n az osztott fizet\u00e9s nem t\u00e1mogatott!")), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 97:
                                this.state = 98;
                                // The result text is cleared first, so _activity_resume never
                                // shows an old error.
                                fizetesmod.mostCurrent._virtuopayment._fizetendo = fizetesmod._fizetendo;
                                fizetesmod.mostCurrent._virtuopayment._fizeteseredmeny = "";
                                fizetesmod._virtuofizetes = true;
                                Common.StartActivity(fizetesmod.processBA, fizetesmod.mostCurrent._virtuopayment.getObject());
                                continue;
                            case 98:
                                this.state = 163;
                                continue;
                            case 100:
                                this.state = 101;
                                continue;
                            case 101:
                                this.state = 106;
                                // AFR with the setting "N" records the amount and finishes without
                                // calling the external app. Otherwise the app is launched and its
                                // result awaited.
                                if (fizetesmod.mostCurrent._codebase._selceg.myposfizin.equals("N")) {
                                    this.state = 103;
                                } else {
                                    this.state = 105;
                                }
                                continue;
                            case 103:
                                this.state = 106;
                                fizetesmod._resafrossz = fizetesmod._fizetendo;
                                fizetesmod._sumfizet("AFR", fizetesmod._fizetendo, 0);
                                fizetesmod._result = true;
                                fizetesmod._restxt = fizetesmod.mostCurrent._starter._loc._localize("Sikeres AFR fizet\u00e9s");
                                fizetesmod._activity_pause(true);
                                continue;
                            case 105:
                                this.state = 106;
                                _i = new IntentWrapper();
                                _i.Initialize("com.postechnika.DirectPay.COLAPAY", "");
                                // Command JSON with the amount and the reference. With 1500 due,
                                // summ is "1500" and id is the current _lreference.
                                _i.PutExtra("com.postechnika.DirectPay.cmd", "{\"type\":\"QR\",\"summ\":\"" + Common.SmartStringFormatter("", fizetesmod._fizetendo) + "\",\"user\":\"admin\",\"id\":\"" + Common.SmartStringFormatter("", fizetesmod._lreference) + "\"}");
                                // The AFR amount is recorded before the app answers. State 178
                                // clears it again when the app reports failure.
                                fizetesmod._resafrossz = fizetesmod._fizetendo;
                                fizetesmod._sumfizet("AFR", fizetesmod._fizetendo, 0);
                                Common.LogImpl("696338182", "StartActivityForResult", 0);
                                _jo = new JavaObject();
                                _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), fizetesmod._getba());
                                // the result of the external payment app arrives in ion_Event
                                fizetesmod._ion = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.CreateEvent(fizetesmod.processBA, "anywheresoftware.b4a.IOnActivityResult", "ion", Common.Null));
                                // CreateEvent builds a listener whose callback is raised as
                                // ion_Event. startActivityForResult is called on processBA, so the
                                // result is routed back through onActivityResult to that listener.
                                _jo.RunMethod("startActivityForResult", new Object[] {fizetesmod._ion.getObject(), _i.getObject()});
                                // ResumableSub_ion_Event always posts ion_event_res with its
                                // success flag, so this wait always ends in state 178.
                                Common.WaitFor("ion_event_res", fizetesmod.processBA, this, null);
                                this.state = 178;
                                return;
                            case 106:
                                this.state = 163;
                                continue;
                            case 108:
                                this.state = 163;
                                // The other-method dialog is started without waiting. This sub
                                // goes on to the common tail, and the dialog machine finishes or
                                // updates the screen by itself.
                                fizetesmod._fizmodextra(fizetesmod._osztottfiz, _index);
                                continue;
                            case 110:
                                this.state = 111;
                                continue;
                            case 111:
                                this.state = 128;
                                // Split payment is refused for an invoice order. Otherwise it can
                                // be toggled only while nothing has been paid, because _maradekft
                                // must be 0.
                                if (fizetesmod.mostCurrent._rendeleskarb._szamlabol) {
                                    this.state = 113;
                                } else {
                                    this.state = 115;
                                }
                                continue;
                            case 113:
                                this.state = 128;
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("Sz\u00e1mla eset\u00e9n az osztott fizet\u00e9s nem t\u00e1mogatott!")), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 115:
                                this.state = 116;
                                continue;
                            case 116:
                                this.state = 127;
                                if (fizetesmod._maradekft == 0) {
                                    this.state = 118;
                                } else {
                                    this.state = 126;
                                }
                                continue;
                            case 118:
                                this.state = 119;
                                // Toggles split mode and replaces the tapped row at the same
                                // index, with a highlighted label when the mode is on and a plain
                                // one when it is off.
                                fizetesmod._osztottfiz = Common.Not(fizetesmod._osztottfiz);
                                if (fizetesmod.mostCurrent._clvfizetes._getsize() > _index) fizetesmod.mostCurrent._clvfizetes._removeat(_index);
                                continue;
                            case 119:
                                this.state = 124;
                                if (fizetesmod._osztottfiz) {
                                    this.state = 121;
                                } else {
                                    this.state = 123;
                                }
                                continue;
                            case 121:
                                this.state = 124;
                                fizetesmod._cs = new CSBuilder();
                                fizetesmod._cs.Initialize().Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER")).Size(20)
                                        .Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(61452))).Pop()
                                        .Color(-16751616).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("Megosztott fizet\u00e9s")).PopAll();
                                fizetesmod.mostCurrent._clvfizetes._insertattextitem(_index, fizetesmod._cs.getObject(), -4);
                                continue;
                            case 123:
                                this.state = 124;
                                fizetesmod.mostCurrent._clvfizetes._insertattextitem(_index, fizetesmod._settext(61734, fizetesmod.mostCurrent._starter._loc._localize("Megosztott fizet\u00e9s")).getObject(), -4);
                                continue;
                            case 124:
                                this.state = 127;
                                // The remaining-amount label and its caption are visible only in
                                // split mode.
                                fizetesmod.mostCurrent._lblfennmarado.setText(BA.ObjectToCharSequence(BA.NumberToString(fizetesmod._fizetendo - fizetesmod._maradekft) + "Ft"));
                                fizetesmod.mostCurrent._lblfennmarado.setVisible(fizetesmod._osztottfiz);
                                fizetesmod.mostCurrent._lblfmt.setVisible(fizetesmod._osztottfiz);
                                continue;
                            case 126:
                                this.state = 127;
                                // Split mode cannot be turned off once a part has been paid.
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("M\u00e1r megkezdte az osztott fizet\u00e9st, nem kapcsolhatja ki!")), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 127:
                                this.state = 128;
                                continue;
                            case 128:
                                this.state = 163;
                                continue;
                            case 130:
                                this.state = 131;
                                continue;
                            case 131:
                                this.state = 142;
                                // Invoice is refused in split mode. Otherwise it flips the order's
                                // _szamlabol flag and replaces the tapped row.
                                if (fizetesmod._osztottfiz) {
                                    this.state = 133;
                                } else {
                                    this.state = 135;
                                }
                                continue;
                            case 133:
                                this.state = 142;
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("Osztott fizet\u00e9s eset\u00e9n a sz\u00e1mla nem t\u00e1mogatott!")), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 135:
                                this.state = 136;
                                // The row is removed only when the index exists, because in tile
                                // mode clvfizetes may have fewer items than the index.
                                fizetesmod.mostCurrent._rendeleskarb._szamlabol = Common.Not(fizetesmod.mostCurrent._rendeleskarb._szamlabol);
                                if (fizetesmod.mostCurrent._clvfizetes._getsize() > _index) fizetesmod.mostCurrent._clvfizetes._removeat(_index);
                                fizetesmod._cs = new CSBuilder();
                                continue;
                            case 136:
                                this.state = 141;
                                if (fizetesmod.mostCurrent._rendeleskarb._szamlabol) {
                                    this.state = 138;
                                } else {
                                    this.state = 140;
                                }
                                continue;
                            case 138:
                                this.state = 141;
                                fizetesmod._cs.Initialize().Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER")).Size(20)
                                        .Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(61452))).Pop()
                                        .Color(-16751616).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("SZ\u00c1ML\u00c1T K\u00c9REK!")).PopAll();
                                fizetesmod.mostCurrent._clvfizetes._insertattextitem(_index, fizetesmod._cs.getObject(), -6);
                                // Hands the order list to szamlamain, starts that activity and
                                // finishes this screen through _activity_pause.
                                fizetesmod.mostCurrent._szamlamain._slist = fizetesmod.mostCurrent._rendeleskarb._slist;
                                Common.StartActivity(fizetesmod.processBA, "szamlamain");
                                fizetesmod._activity_pause(true);
                                continue;
                            case 140:
                                this.state = 141;
                                fizetesmod.mostCurrent._clvfizetes._insertattextitem(_index, fizetesmod._settext(61686, "SZ\u00c1ML\u00c1T K\u00c9REK!").getObject(), -6);
                                continue;
                            case 141:
                                this.state = 142;
                                continue;
                            case 142:
                                this.state = 163;
                                continue;
                            case 144:
                                this.state = 145;
                                continue;
                            case 145:
                                this.state = 154;
                                // Saving the basket is refused once any payment has been recorded
                                // in _fmodmap. Otherwise _result and _zarmintkosar are set before
                                // the screen finishes.
                                if (fizetesmod._fmodmap.getSize() > 0) {
                                    this.state = 147;
                                } else {
                                    this.state = 149;
                                }
                                continue;
                            case 147:
                                this.state = 154;
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("M\u00e1r elkezdte a fizet\u00e9st, nem mentheti a kosarat")), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 149:
                                this.state = 150;
                                fizetesmod._result = true;
                                fizetesmod._zarmintkosar = true;
                                continue;
                            case 150:
                                this.state = 153;
                                // The name is asked for only when none exists yet or on a long
                                // click. State 179 stores the answer, which is "" after a cancel.
                                if (fizetesmod._kosarnev.length() == 0 || _longclick) {
                                    this.state = 152;
                                }
                                continue;
                            case 152:
                                this.state = 153;
                                Common.WaitFor("complete", fizetesmod.processBA, this, fizetesmod._szovegbekeres(fizetesmod.mostCurrent._activity, fizetesmod.mostCurrent._starter._loc._localize("Kos\u00e1r neve:")));
                                this.state = 179;
                                return;
                            case 153:
                                this.state = 154;
                                fizetesmod._activity_pause(true);
                                continue;
                            case 154:
                                this.state = 163;
                                continue;
                            case 156:
                                this.state = 157;
                                // Undo of a partial row. Its first view's text picks which total
                                // to reduce: "Bank" rows reduce the card total and "Kész" rows the
                                // cash total. Other-method rows change only _maradekft.
                                _pnl = new B4XViewWrapper();
                                _pnl = fizetesmod.mostCurrent._clvfizetes._getpanel(_index);
                                continue;
                            case 157:
                                this.state = 162;
                                if (_pnl.GetView(0).getText().indexOf("Bank") >= 0) {
                                    this.state = 159;
                                } else if (_pnl.GetView(0).getText().indexOf("K\u00e9sz") >= 0) {
                                    this.state = 161;
                                }
                                continue;
                            case 159:
                                this.state = 162;
                                fizetesmod._reskartyaossz -= _value;
                                continue;
                            case 161:
                                this.state = 162;
                                fizetesmod._reskpossz -= _value;
                                continue;
                            case 162:
                                this.state = 163;
                                fizetesmod.mostCurrent._clvfizetes._removeat(_index);
                                // Removing the row and lowering _maradekft raises the remaining
                                // amount again. Undoing a 3000 row of 5000 with 3000 paid leaves
                                // 5000 to pay.
                                fizetesmod._maradekft -= _value;
                                continue;
                            case 163:
                                this.state = 166;
                                // Common tail: the remaining label is refreshed whenever it is
                                // visible. With 5000 due and 3000 paid it shows "2000Ft".
                                if (fizetesmod.mostCurrent._lblfennmarado.getVisible()) {
                                    this.state = 165;
                                }
                                continue;
                            case 165:
                                this.state = 166;
                                fizetesmod.mostCurrent._lblfennmarado.setText(BA.ObjectToCharSequence(BA.NumberToString(fizetesmod._fizetendo - fizetesmod._maradekft) + "Ft"));
                                continue;
                            case 166:
                                this.state = 169;
                                continue;
                            case 168:
                                // catch block
                                this.state = 169;
                                catchState = 0;
                                // Logs the exception and saves the index, value and message under
                                // clvFizetes_ItemClick. The sub then ends normally with no result.
                                Common.LogImpl("696338260", BA.ObjectToString(Common.LastException(fizetesmod.mostCurrent.activityBA)), 0);
                                fizetesmod.mostCurrent._codebase._savtxterror(fizetesmod.mostCurrent.activityBA, "clvFizetes_ItemClick",
                                        "Index:" + Common.SmartStringFormatter("", _index) + Common.SmartStringFormatter("", "\n") + "Value:" + Common.SmartStringFormatter("", _value)
                                        + Common.SmartStringFormatter("", "\n") + "Error:" + Common.SmartStringFormatter("", Common.LastException(fizetesmod.mostCurrent.activityBA).getMessage()));
                                continue;
                            case 169:
                                this.state = -1;
                                catchState = 0;
                                Common.ReturnFromResumableSub(this, Common.Null);
                                return;
                            case 170:
                                this.state = 28;
                                // Each resume state reads the values of the event it waited for
                                // and jumps back to the state after the wait.
                                _ro = (Integer) values[0];
                                continue;
                            case 171:
                                this.state = 31;
                                _succ = (Boolean) values[0];
                                _szov = (String) values[1];
                                Common.LogImpl("696338022", "FIZETESMOD eredm\u00e9ny: " + Common.SmartStringFormatter("", _succ) + ", sz\u00f6veges:" + Common.SmartStringFormatter("", _szov), 0);
                                continue;
                            case 172:
                                this.state = 50;
                                _succ = false;
                                continue;
                            case 173:
                                this.state = 53;
                                _succ = (Boolean) values[0];
                                _szov = (String) values[1];
                                Common.LogImpl("696338082", "FIZETESMOD eredm\u00e9ny: " + Common.SmartStringFormatter("", _succ) + ", sz\u00f6veges:" + Common.SmartStringFormatter("", _szov), 0);
                                // The card flag follows the terminal result directly in full
                                // payment mode.
                                fizetesmod._kartyavolt = _succ;
                                continue;
                            case 174:
                                this.state = 58;
                                continue;
                            case 175:
                                this.state = 68;
                                _ro = (Integer) values[0];
                                fizetesmod._kpvolt = _ro > 0;
                                continue;
                            case 176:
                                this.state = 75;
                                _succ = false;
                                continue;
                            case 177:
                                this.state = 81;
                                _vres = (Boolean) values[0];
                                continue;
                            case 178:
                                this.state = 106;
                                // The AFR result sets the flag. A failure also removes the AFR
                                // record and total that were added before the launch.
                                _msucc = (Boolean) values[0];
                                B4XViewWrapper.XUI.MsgboxAsync(fizetesmod.processBA, BA.ObjectToCharSequence("" + Common.SmartStringFormatter("", _msucc ? "Sikeres" : "Sikertelen") + " fizet\u00e9s."), BA.ObjectToCharSequence("INFO"));
                                fizetesmod._afrvolt = _msucc;
                                if (!_msucc) {
                                    fizetesmod._resafrossz = 0;
                                    fizetesmod._fmodmap.Remove("AFR");
                                }
                                continue;
                            case 179:
                                this.state = 153;
                                // Remembers the entered basket name for this and later saves.
                                _kn = (String) values[0];
                                fizetesmod._kosarnev = _kn;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means the exception was thrown outside a try region and is
                    // passed on. Otherwise the loop resumes at the catch state, with the exception
                    // stored for LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    this.state = catchState;
                    fizetesmod.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Other-method dialog. A combo lists six methods in _ntakfizmod order, with an amount field
     * that is editable in split mode and fixed to the remaining amount otherwise. OK records the
     * amount under the chosen key and either inserts a partial row or finishes. Cancel only
     * refreshes the remaining label.
     */
    public static class ResumableSub_fizmodExtra extends BA.ResumableSub {
        fizetesmod parent;
        boolean _osztott;
        int _clvindex;
        int _resultdlg;
        B4XViewWrapper _p = null;
        List _li = null;
        Object _rs = null;

        public ResumableSub_fizmodExtra(fizetesmod parent, boolean _osztott, int _clvindex) {
            this.parent = parent;
            this._osztott = _osztott;
            this._clvindex = _clvindex;
        }

        @Override
        public void resume(BA ba, Object[] values) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // Each run creates its own dialog bound to the activity root and sets its
                        // title and colours.
                        fizetesmod.mostCurrent._dialog = new b4xdialog();
                        fizetesmod.mostCurrent._dialog._initialize(fizetesmod.mostCurrent.activityBA, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), fizetesmod.mostCurrent._activity.getObject()));
                        fizetesmod.mostCurrent._dialog._title = fizetesmod.mostCurrent._starter._loc._localize("V\u00e1lasszon fizet\u00e9si m\u00f3dot");
                        fizetesmod.mostCurrent._dialog._titlebarcolor = -13491327;
                        fizetesmod.mostCurrent._dialog._backgroundcolor = -1;
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(fizetesmod.processBA, "");
                        _p.SetLayoutAnimated(0, 0, 0, Common.PerXToCurrent(100.0F, fizetesmod.mostCurrent.activityBA), Common.DipToCurrent(200));
                        _p.LoadLayout("fizmoddlg", fizetesmod.mostCurrent.activityBA);
                        fizetesmod.mostCurrent._lbldialogheader.setText(BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("Fizet\u00e9si m\u00f3d")));
                        fizetesmod.mostCurrent._lbldialogheader.setTextColor(fizetesmod._szin);
                        fizetesmod.mostCurrent._starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _p.getObject()));
                        fizetesmod.mostCurrent._edtdlgvalue.setText(BA.ObjectToCharSequence(""));
                        fizetesmod.mostCurrent._edtdlgvalue.RequestFocus();
                        fizetesmod.mostCurrent._edtdlgvalue.SelectAll();
                        fizetesmod.mostCurrent._cmbdlgafter._mbase.setEnabled(true);
                        fizetesmod.mostCurrent._cmbdlgafter._mbase.setColor(-1);
                        fizetesmod.mostCurrent._cmbdlgafter._cmbbox.setDropdownBackgroundColor(-7829368);
                        fizetesmod.mostCurrent._cmbdlgafter._cmbbox.setDropdownTextColor(-1);
                        fizetesmod._setcmbarrowcolor(fizetesmod.mostCurrent._cmbdlgafter, fizetesmod.mostCurrent._dialog._titlebarcolor);
                        // items follow the order of ntakfizmod
                        _li = new List();
                        _li.Initialize();
                        _li.Add(fizetesmod._cs.Initialize().Color(fizetesmod._szin).Append(BA.ObjectToCharSequence("K\u00e9szp\u00e9nz EUR")).PopAll().getObject());
                        _li.Add(fizetesmod._cs.Initialize().Color(fizetesmod._szin).Append(BA.ObjectToCharSequence("SZ\u00c9P k\u00e1rtya")).PopAll().getObject());
                        _li.Add(fizetesmod._cs.Initialize().Color(fizetesmod._szin).Append(BA.ObjectToCharSequence("\u00c1tutal\u00e1s")).PopAll().getObject());
                        _li.Add(fizetesmod._cs.Initialize().Color(fizetesmod._szin).Append(BA.ObjectToCharSequence("Egy\u00e9b")).PopAll().getObject());
                        _li.Add(fizetesmod._cs.Initialize().Color(fizetesmod._szin).Append(BA.ObjectToCharSequence("Voucher")).PopAll().getObject());
                        _li.Add(fizetesmod._cs.Initialize().Color(fizetesmod._szin).Append(BA.ObjectToCharSequence("Szobahitel")).PopAll().getObject());
                        fizetesmod.mostCurrent._cmbdlgafter._setitems(_li);
                        fizetesmod.mostCurrent._cmbdlgafter._setselectedindex(0);
                        // The amount field is prefilled with the remaining amount: 5000 due with
                        // 2000 paid shows 3000.
                        fizetesmod.mostCurrent._edtdlgvalue.setText(BA.ObjectToCharSequence(fizetesmod._fizetendo - fizetesmod._maradekft));
                        continue;
                    case 1:
                        state = 6;
                        // Split mode makes the field editable with a digits-only filter and tag 1,
                        // which _edtdlgvalue_focuschanged checks. Otherwise tag 0 and a disabled
                        // field keep the prefilled amount.
                        if (_osztott) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        continue;
                    case 3:
                        state = 6;
                        fizetesmod.mostCurrent._ime = new IME();
                        fizetesmod.mostCurrent._ime.Initialize("xx");
                        fizetesmod.mostCurrent._ime.ShowKeyboard(fizetesmod.mostCurrent._edtdlgvalue.getObject());
                        fizetesmod.mostCurrent._ime.SetCustomFilter(fizetesmod.mostCurrent._edtdlgvalue.getObject(), 2, "1234567890");
                        fizetesmod.mostCurrent._edtdlgvalue.setEnabled(true);
                        fizetesmod.mostCurrent._edtdlgvalue.setTag(1);
                        fizetesmod.mostCurrent._edtdlgvalue.SelectAll();
                        continue;
                    case 5:
                        state = 6;
                        fizetesmod.mostCurrent._edtdlgvalue.setTag(0);
                        fizetesmod.mostCurrent._edtdlgvalue.setEnabled(false);
                        continue;
                    case 6:
                        state = 7;
                        fizetesmod.mostCurrent._dialog._putattop = true;
                        // The dialog has OK and a cancel button. The wait ends in state 34, which
                        // stores the button result.
                        _rs = fizetesmod.mostCurrent._dialog._showcustom(_p, "OK", "", fizetesmod.mostCurrent._starter._loc._localize("M\u00c9GSE"));
                        fizetesmod.mostCurrent._dialog._base.getParent().setTag("");
                        Common.WaitFor("complete", fizetesmod.processBA, this, _rs);
                        state = 34;
                        return;
                    case 7:
                        state = 30;
                        // -1: positive dialog response
                        if (_resultdlg == -1) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = 15;
                        // Non-numeric text is replaced by "0" before parsing, so
                        // Double.parseDouble does not fail on it.
                        if (!Common.IsNumber(fizetesmod.mostCurrent._edtdlgvalue.getText())) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        state = 15;
                        fizetesmod.mostCurrent._edtdlgvalue.setText(BA.ObjectToCharSequence("0"));
                        continue;
                    case 15:
                        state = 16;
                        // The selected combo index picks the key. For example, index 1 with "1500"
                        // adds 1500.0 to SZEPKARTYA.
                        fizetesmod._sumfizet(BA.ObjectToString(fizetesmod._ntakfizmod.Get(fizetesmod.mostCurrent._cmbdlgafter._getselectedindex())), Double.parseDouble(fizetesmod.mostCurrent._edtdlgvalue.getText()), 0);
                        continue;
                    case 16:
                        state = 29;
                        if (_osztott) {
                            state = 18;
                        } else {
                            state = 28;
                        }
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        state = 22;
                        // A partial row is inserted only for a positive amount. Its value is the
                        // amount text, which _clvfizetes_itemclick converts to a number.
                        if (Common.IsNumber(fizetesmod.mostCurrent._edtdlgvalue.getText()) && Double.parseDouble(fizetesmod.mostCurrent._edtdlgvalue.getText()) > 0.0) {
                            state = 21;
                        }
                        continue;
                    case 21:
                        state = 22;
                        // The row shows the selected method name and the amount.
                        fizetesmod.mostCurrent._clvfizetes._insertattextitem(_clvindex, fizetesmod._settext2(61460, fizetesmod.mostCurrent._cmbdlgafter._getselecteditem() + " " + fizetesmod.mostCurrent._edtdlgvalue.getText()).getObject(), fizetesmod.mostCurrent._edtdlgvalue.getText());
                        continue;
                    case 22:
                        state = 23;
                        // The cast drops decimals, so "1500.7" adds 1500 to _maradekft, while the
                        // record keeps 1500.7.
                        fizetesmod._maradekft = (int) (fizetesmod._maradekft + Double.parseDouble(fizetesmod.mostCurrent._edtdlgvalue.getText()));
                        continue;
                    case 23:
                        state = 26;
                        if (fizetesmod._fizetendo - fizetesmod._maradekft == 0) {
                            state = 25;
                        }
                        continue;
                    case 25:
                        state = 26;
                        fizetesmod._result = true;
                        // The result text names the chosen method, for example "Sikeres Voucher
                        // fizetés".
                        fizetesmod._restxt = "Sikeres " + fizetesmod.mostCurrent._cmbdlgafter._getselecteditem() + " fizet\u00e9s";
                        fizetesmod._activity_pause(true);
                        continue;
                    case 26:
                        state = 29;
                        continue;
                    case 28:
                        state = 29;
                        // Without split mode the whole remaining amount was prefilled, so the
                        // screen always finishes after OK.
                        fizetesmod._maradekft = (int) (fizetesmod._maradekft + Double.parseDouble(fizetesmod.mostCurrent._edtdlgvalue.getText()));
                        fizetesmod._result = true;
                        fizetesmod._restxt = "Sikeres " + fizetesmod.mostCurrent._cmbdlgafter._getselecteditem() + " fizet\u00e9s";
                        Common.LogImpl("697583171", fizetesmod._restxt, 0);
                        fizetesmod._activity_pause(true);
                        continue;
                    case 29:
                        state = 30;
                        continue;
                    case 30:
                        state = 33;
                        // The remaining label is refreshed whenever it is visible, including after
                        // a cancel.
                        if (fizetesmod.mostCurrent._lblfennmarado.getVisible()) {
                            state = 32;
                        }
                        continue;
                    case 32:
                        state = 33;
                        fizetesmod.mostCurrent._lblfennmarado.setText(BA.ObjectToCharSequence(BA.NumberToString(fizetesmod._fizetendo - fizetesmod._maradekft) + "Ft"));
                        continue;
                    case 33:
                        state = -1;
                        Common.ReturnFromResumableSub(this, Common.Null);
                        return;
                    case 34:
                        state = 7;
                        // Stores the dialog's button result. -1 is the positive button.
                        _resultdlg = (Integer) values[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Handles the external AFR app's result. Any result code other than -1 (RESULT_OK) counts as
     * failure, as does a status that is not "ok". On success it builds the receipt text, waits one
     * second, sets _result and _restxt and finishes. In every case it ends by posting
     * ion_event_res with the success flag, which resumes the waiting payment machine.
     */
    public static class ResumableSub_ion_Event extends BA.ResumableSub {
        fizetesmod parent;
        String _methodname;
        Object[] _args;
        int _resultx;
        IntentWrapper _i = null;
        boolean _succ = false;
        String _iderror = "";
        String _status = "";
        StringUtils _su = null;
        ByteConverter _bc = null;
        CanvasWrapper.BitmapWrapper _kep = null;
        bitmapcreatoreffects _effects = null;
        String _custfooter = "";
        String _cfr1 = "";
        String _cfr2 = "";
        String _r1 = "";
        String _r2 = "";
        String _receipt = "";

        public ResumableSub_ion_Event(fizetesmod parent, String _methodname, Object[] _args) {
            this.parent = parent;
            this._methodname = _methodname;
            this._args = _args;
        }

        @Override
        public void resume(BA ba, Object[] values) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                _i = new IntentWrapper();
                                // _args[1] is the returned intent. Its extras carry the result,
                                // the status and the receipt.
                                _i = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent) _args[1]);
                                Common.LogImpl("697386501", "Methodname=" + Common.SmartStringFormatter("", _methodname) + "args(0)=" + Common.SmartStringFormatter("", _args[0]) + " args(1)=" + Common.SmartStringFormatter("", _args[1]), 0);
                                Common.LogImpl("697386503", _i.ExtrasToString(), 0);
                                _succ = false;
                                _iderror = "";
                                _status = "";
                                continue;
                            case 1:
                                // _args[0] is the activity result code
                                state = 30;
                                // 0 is RESULT_CANCELED, whose result extra is kept as the error
                                // text. Any other code that is not -1 skips straight to the end
                                // and also counts as failure.
                                if (0.0 == BA.ObjectToNumber(_args[0])) {
                                    state = 3;
                                } else if (-1.0 == BA.ObjectToNumber(_args[0])) {
                                    state = 5;
                                }
                                continue;
                            case 3:
                                state = 30;
                                _succ = false;
                                _iderror = BA.ObjectToString(_i.GetExtra("com.postechnika.DirectPay.result"));
                                continue;
                            case 5:
                                state = 6;
                                _iderror = BA.ObjectToString(_i.GetExtra("com.postechnika.DirectPay.result"));
                                _status = BA.ObjectToString(_i.GetExtra("com.postechnika.DirectPay.status"));
                                continue;
                            case 6:
                                state = 29;
                                // The status is compared case-insensitively, so "OK" and "ok" both
                                // count as success.
                                if (_status.toLowerCase(Common.stringLocale).equals("ok")) {
                                    state = 8;
                                }
                                continue;
                            case 8:
                                state = 9;
                                _su = new StringUtils();
                                _bc = new ByteConverter();
                                _kep = new CanvasWrapper.BitmapWrapper();
                                _kep.Initialize(File.getDirAssets(), "Leichterlogo.png");
                                _effects = new bitmapcreatoreffects();
                                _effects._initialize(fizetesmod.processBA);
                                _custfooter = "";
                                continue;
                            case 9:
                                // try block
                                catchState = 17;
                                state = 11;
                                continue;
                            case 11:
                                state = 12;
                                catchState = 17;
                                _cfr1 = "";
                                _cfr2 = "";
                                // Footer framed by centred separator lines, with a centred line
                                // between them. The second line is added only when it is not
                                // empty.
                                _custfooter = "\n" + fizetesmod._clconst._pr_center_align + "==============================" + fizetesmod._clconst._pr_left_align;
                                _custfooter = _custfooter + fizetesmod._clconst._pr_center_align + _cfr1 + fizetesmod._clconst._pr_left_align;
                                continue;
                            case 12:
                                state = 15;
                                if (_cfr2.length() > 0) {
                                    state = 14;
                                }
                                continue;
                            case 14:
                                state = 15;
                                _custfooter = _custfooter + fizetesmod._clconst._pr_center_align + _cfr2 + fizetesmod._clconst._pr_left_align;
                                continue;
                            case 15:
                                state = 18;
                                _custfooter = _custfooter + fizetesmod._clconst._pr_center_align + "==============================" + fizetesmod._clconst._pr_left_align;
                                continue;
                            case 17:
                                // catch block
                                state = 18;
                                catchState = 0;
                                // If building the footer fails, the receipt is printed without
                                // one.
                                _custfooter = "";
                                Common.LogImpl("697386539", BA.ObjectToString(Common.LastException(fizetesmod.mostCurrent.activityBA)), 0);
                                continue;
                            case 18:
                                state = 19;
                                catchState = 0;
                                _r1 = "";
                                _r2 = "";
                                _receipt = BA.ObjectToString(_i.GetExtra("com.postechnika.DirectPay.receipt"));
                                // The receipt extra is Base64-decoded and read as UTF-8, with the
                                // picture placeholder on the line before it.
                                _receipt = fizetesmod._clconst._pr_pict_place + "\n" + _bc.StringFromBytes(_su.DecodeBase64(_receipt), "utf-8");
                                _r1 = _receipt + "\n" + fizetesmod._clconst._pr_center_align + "KERESKED\u0150 P\u00c9LD\u00c1NYA" + fizetesmod._clconst._pr_left_align;
                                _r1 = _r1 + _custfooter;
                                continue;
                            case 19:
                                state = 21;
                                continue;
                            case 21:
                                state = 28;
                                // After a one-second Sleep the machine resumes at state 31, then
                                // continues to the success step.
                                Common.Sleep(fizetesmod.mostCurrent.activityBA, this, 1000);
                                state = 31;
                                return;
                            case 23:
                                state = 24;
                                Common.Sleep(fizetesmod.mostCurrent.activityBA, this, 1000);
                                state = 32;
                                return;
                            case 24:
                                state = 27;
                                // -1: positive dialog response
                                if (_resultx == -1) {
                                    state = 26;
                                }
                                continue;
                            case 26:
                                state = 27;
                                _r2 = _receipt + fizetesmod._clconst._pr_center_align + "VEV\u0150 P\u00c9LD\u00c1NYA" + fizetesmod._clconst._pr_left_align;
                                _r2 = _r2 + _custfooter;
                                continue;
                            case 27:
                                state = 28;
                                continue;
                            case 28:
                                state = 29;
                                // _restxt gets the receipt extra as received, not the decoded
                                // text.
                                _succ = true;
                                fizetesmod._result = true;
                                fizetesmod._restxt = BA.ObjectToString(_i.GetExtra("com.postechnika.DirectPay.receipt"));
                                Common.LogImpl("697386577", fizetesmod._restxt, 0);
                                fizetesmod._activity_pause(true);
                                continue;
                            case 29:
                                state = 30;
                                continue;
                            case 30:
                                state = -1;
                                Common.LogImpl("697386581", _iderror, 0);
                                // Posted with a delay, so the payment machine resumes after this
                                // event ends. The post happens on success and on failure alike.
                                Common.CallSubDelayed2(fizetesmod.processBA, fizetesmod.getObject(), "ion_event_res", _succ);
                                Common.ReturnFromResumableSub(this, Common.Null);
                                return;
                            case 31:
                                state = 28;
                                _r2 = _receipt + fizetesmod._clconst._pr_center_align + "VEV\u0150 P\u00c9LD\u00c1NYA" + fizetesmod._clconst._pr_left_align;
                                continue;
                            case 32:
                                state = 24;
                                B4XViewWrapper.XUI.Msgbox2Async(fizetesmod.processBA, BA.ObjectToCharSequence(fizetesmod.mostCurrent._starter._loc._localize("Nyomtathatom a vev\u0151 p\u00e9ld\u00e1nyt?")),
                                        BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Igen", "", "Nem",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
                                Common.WaitFor("msgbox_result", fizetesmod.processBA, this, null);
                                state = 33;
                                return;
                            case 33:
                                state = 24;
                                _resultx = (Integer) values[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    fizetesmod.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Asks for a partial amount. The dialog shows the total, prefills the remaining amount and
     * filters input to digits and a dot. OK returns the entered value truncated to an integer
     * ("1250.5" returns 1250), and a non-numeric entry or cancel returns 0, which callers treat as
     * no payment.
     */
    public static class ResumableSub_reszossz extends BA.ResumableSub {
        fizetesmod parent;
        String _title;
        B4XViewWrapper _p = null;
        int _resultd;

        public ResumableSub_reszossz(fizetesmod parent, String _title) {
            this.parent = parent;
            this._title = _title;
        }

        @Override
        public void resume(BA ba, Object[] values) throws Exception {
            while (true) {
                if (this.state == -1) {
                    break;
                }
                switch (this.state) {
                    case 0: {
                        this.state = 1;
                        fizetesmod.mostCurrent._dialog._title = _title;
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(fizetesmod.processBA, "");
                        // The panel starts 60 dip from the left, is the screen width minus 20 dip
                        // wide and half the screen height tall.
                        _p.SetLayoutAnimated(0, Common.DipToCurrent(60), 0,
                                Common.PerXToCurrent(100.0F, fizetesmod.mostCurrent.activityBA) - Common.DipToCurrent(20),
                                (int) (Common.PerYToCurrent(100.0F, fizetesmod.mostCurrent.activityBA) / 2.0));
                        _p.LoadLayout("FizetesModDialog", fizetesmod.mostCurrent.activityBA);
                        fizetesmod.mostCurrent._starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) fizetesmod.mostCurrent._activity.getObject()));
                        _p.setColor(-1);
                        fizetesmod.mostCurrent._lblfizosszd.setText(BA.ObjectToCharSequence(BA.NumberToString(fizetesmod._fizetendo) + "Ft"));
                        fizetesmod.mostCurrent._lbld.setText(BA.ObjectToCharSequence(_title));
                        // The prefilled value is the remaining amount, so OK without typing pays
                        // the rest.
                        fizetesmod.mostCurrent._edtreszossz.setText(BA.ObjectToCharSequence(fizetesmod._fizetendo - fizetesmod._maradekft));
                        fizetesmod.mostCurrent._edtreszossz.RequestFocus();
                        fizetesmod.mostCurrent._edtreszossz.SelectAll();
                        fizetesmod.mostCurrent._ime.SetCustomFilter(fizetesmod.mostCurrent._edtreszossz.getObject(), 2, "1234567890.");
                        fizetesmod.mostCurrent._dialog._putattop = true;
                        // The existing activity dialog is reused with a new title. The wait ends
                        // in state 7, which stores the button result.
                        Common.WaitFor("complete", fizetesmod.processBA, this, fizetesmod.mostCurrent._dialog._showcustom(_p, "OK", "", fizetesmod.mostCurrent._starter._loc._localize("M\u00c9GSE")));
                        this.state = 7;
                        return;
                    }
                    case 1:
                        this.state = 6;
                        // -1: positive dialog response
                        if (_resultd == -1) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this, Common.IsNumber(fizetesmod.mostCurrent._edtreszossz.getText()) ? (int) Double.parseDouble(fizetesmod.mostCurrent._edtreszossz.getText()) : 0);
                        return;
                    case 5:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this, 0);
                        return;
                    case 6:
                        this.state = -1;
                        continue;
                    case 7:
                        this.state = 1;
                        _resultd = (Integer) values[0];
                        continue;
                    default:
                        continue;
                }
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * Asks for the basket name in a single-line field prefilled with _kosarnev. It returns the
     * typed text on OK and "" otherwise. Enter in the field closes the dialog through
     * _input_enterpressed, which finds the dialog in the field's tag.
     */
    public static class ResumableSub_szovegbekeres extends BA.ResumableSub {
        fizetesmod parent;
        ActivityWrapper _act;
        String _cim;
        B4XViewWrapper _p = null;
        EditTextWrapper _input = null;
        Object _rs = null;
        int _sresult;

        public ResumableSub_szovegbekeres(fizetesmod parent, ActivityWrapper _act, String _cim) {
            this.parent = parent;
            this._act = _act;
            this._cim = _cim;
        }

        @Override
        public void resume(BA ba, Object[] values) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        fizetesmod.mostCurrent._dialog = new b4xdialog();
                        fizetesmod.mostCurrent._dialog._initialize(fizetesmod.mostCurrent.activityBA, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _act.getObject()));
                        fizetesmod.mostCurrent._dialog._title = _cim;
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(fizetesmod.processBA, "");
                        continue;
                    case 1:
                        state = 6;
                        // Wide screens get a panel half the screen width, others two thirds. On a
                        // 1200-pixel screen where 400 dip is 800 pixels, the panel is 600 pixels
                        // wide.
                        if (Common.PerXToCurrent(100.0F, fizetesmod.mostCurrent.activityBA) > Common.DipToCurrent(400)) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        continue;
                    case 3:
                        state = 6;
                        _p.setWidth((int) (Common.PerXToCurrent(100.0F, fizetesmod.mostCurrent.activityBA) / 2.0));
                        continue;
                    case 5:
                        state = 6;
                        _p.setWidth((int) (Common.PerXToCurrent(100.0F, fizetesmod.mostCurrent.activityBA) / 1.5));
                        continue;
                    case 6:
                        state = 7;
                        _p.setHeight(Common.DipToCurrent(80));
                        _input = new EditTextWrapper();
                        _input.Initialize(fizetesmod.mostCurrent.activityBA, "input");
                        _input.setWidth(_p.getWidth());
                        _input.setTextSize(40.0F);
                        _input.setSingleLine(true);
                        // centered horizontally
                        _input.setGravity(1);
                        _input.setText(BA.ObjectToCharSequence(fizetesmod._kosarnev));
                        // The tag links the field to its dialog for _input_enterpressed, and the
                        // event prefix "input" routes the field's events to the _input_ subs.
                        _input.setTag(fizetesmod.mostCurrent._dialog);
                        _input.setInputType(Bit.Or(1, 4096));
                        fizetesmod.mostCurrent._ime = new IME();
                        fizetesmod.mostCurrent._ime.Initialize("xx");
                        fizetesmod.mostCurrent._ime.ShowKeyboard(_input.getObject());
                        _input.RequestFocus();
                        _p.AddView(_input.getObject(), 0, 0, _p.getWidth(), _p.getHeight());
                        fizetesmod.mostCurrent._dialog._blurbackground = true;
                        fizetesmod.mostCurrent._dialog._bordercornersradius = 30;
                        fizetesmod.mostCurrent._dialog._putattop = true;
                        _rs = fizetesmod.mostCurrent._dialog._showcustom(_p, "OK", "", fizetesmod.mostCurrent._starter._loc._localize("M\u00c9GSE"));
                        fizetesmod.mostCurrent._dialog._base.getParent().setTag("");
                        Common.WaitFor("complete", fizetesmod.processBA, this, _rs);
                        state = 13;
                        return;
                    case 7:
                        state = 12;
                        // -1: positive dialog response
                        if (_sresult == -1) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        continue;
                    case 9:
                        state = 12;
                        // On OK the field text is returned as entered, even when it is empty.
                        Common.ReturnFromResumableSub(this, _input.getText());
                        return;
                    case 11:
                        state = 12;
                        Common.ReturnFromResumableSub(this, "");
                        return;
                    case 12:
                        state = -1;
                        continue;
                    case 13:
                        state = 7;
                        _sresult = (Integer) values[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Change dialog for cash payment. It shows the amount due, prefills the received amount with
     * it and lets _edtkapottosszeg_textchanged show the change. It returns true when closed with
     * the positive button and false otherwise or on error, which is logged and saved.
     */
    public static class ResumableSub_visszajaroMegadas extends BA.ResumableSub {
        fizetesmod parent;
        B4XViewWrapper _p = null;
        Object _dlg = null;
        int _dresult;

        public ResumableSub_visszajaroMegadas(fizetesmod parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] values) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                // try block
                                catchState = 9;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 9;
                                fizetesmod.mostCurrent._dialog = new b4xdialog();
                                fizetesmod.mostCurrent._dialog._initialize(fizetesmod.mostCurrent.activityBA, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), fizetesmod.mostCurrent._activity.getObject()));
                                _p = new B4XViewWrapper();
                                _p = B4XViewWrapper.XUI.CreatePanel(fizetesmod.processBA, "");
                                // The panel fills the screen up to 720 by 450 pixels.
                                _p.SetLayoutAnimated(0, 0, 0,
                                        (int) Common.Min(Common.PerXToCurrent(100.0F, fizetesmod.mostCurrent.activityBA), 720),
                                        (int) Common.Min(Common.PerYToCurrent(100.0F, fizetesmod.mostCurrent.activityBA), 450));
                                _p.LoadLayout("visszajaroMegadas", fizetesmod.mostCurrent.activityBA);
                                fizetesmod.mostCurrent._lbldialogheader.setText(BA.ObjectToCharSequence("Fizetend\u0151: " + Common.SmartStringFormatter("", fizetesmod._fizetendo)));
                                fizetesmod.mostCurrent._lblvisszajaroosszeg.setText(BA.ObjectToCharSequence("Visszaj\u00e1r\u00f3: 0"));
                                fizetesmod.mostCurrent._edtkapottosszeg.setText(BA.ObjectToCharSequence(fizetesmod._fizetendo));
                                fizetesmod.mostCurrent._edtkapottosszeg.SelectAll();
                                fizetesmod.mostCurrent._edtkapottosszeg.RequestFocus();
                                fizetesmod.mostCurrent._ime = new IME();
                                fizetesmod.mostCurrent._ime.Initialize("xx");
                                // Only digits are accepted, so _edtkapottosszeg_textchanged sees
                                // either a number or an empty text, which it counts as 0.
                                fizetesmod.mostCurrent._ime.SetCustomFilter(fizetesmod.mostCurrent._edtkapottosszeg.getObject(), 2, "1234567890");
                                fizetesmod.mostCurrent._dialog._putattop = true;
                                // The dialog has only a close button. The keyboard is shown after
                                // the dialog opens, so it targets the visible field.
                                _dlg = fizetesmod.mostCurrent._dialog._showcustom(_p, "Bez\u00e1r", "", "");
                                fizetesmod.mostCurrent._ime.ShowKeyboard(fizetesmod.mostCurrent._edtkapottosszeg.getObject());
                                fizetesmod.mostCurrent._dialog._base.getParent().setTag("");
                                Common.WaitFor("complete", fizetesmod.processBA, this, _dlg);
                                state = 11;
                                return;
                            case 4:
                                state = 7;
                                // -1: positive dialog response
                                if (_dresult == -1) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                Common.ReturnFromResumableSub(this, true);
                                return;
                            case 7:
                                state = 10;
                                continue;
                            case 9:
                                // catch block
                                state = 10;
                                catchState = 0;
                                Common.LogImpl("696862234", BA.ObjectToString(Common.LastException(fizetesmod.mostCurrent.activityBA)), 0);
                                fizetesmod.mostCurrent._codebase._savtxterror(fizetesmod.mostCurrent.activityBA, "visszajaroMegadas", Common.LastException(fizetesmod.mostCurrent.activityBA).getMessage());
                                continue;
                            case 10:
                                state = -1;
                                catchState = 0;
                                Common.ReturnFromResumableSub(this, false);
                                return;
                            case 11:
                                state = 4;
                                _dresult = (Integer) values[0];
                                // The keyboard is hidden as soon as the dialog closes, before the
                                // result is returned.
                                fizetesmod.mostCurrent._ime.HideKeyboard(fizetesmod.mostCurrent.activityBA);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    fizetesmod.processBA.setLastException(e);
                }
            }
        }
    }
}
