/*
 * Lists the daily closing records stored in the local ntaknapzaras table, each joined with its
 * latest send log from ntakrms, and filters them by an optional date range. From the list the user
 * can read the send or check logs, re-check or resend one closing, resend every unsent closing, or
 * export the list as CSV. Android lifecycle callbacks pass into a shared BA dispatcher, which
 * calls the underscore-prefixed static methods by event name. Those methods reach the UI through
 * the static mostCurrent instance, so they assume an instance has been created and laid out.
 * Longer flows run as resumable state machines that stop at each dialog or reply and go on when
 * its event arrives.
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

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class ntaklekerdezes extends Activity implements B4AActivity {
    /**
     * The instance that event handlers act on. It is set in onCreate and onResume, and cleared in
     * onPause unless dontPause is set. The static methods below use it without a null check, so
     * they must run while an instance is current.
     */
    public static ntaklekerdezes mostCurrent;
    /**
     * Set once WaitForLayout has seen a measured layout, which stops further polling. Each
     * onCreate resets it.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create in this process has run. It is passed to that handler
     * as the first-time flag and limits the SHELL event to one raise.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun;
    BALayout layout;
    /**
     * Process-wide dispatcher shared by every instance of this screen. Only the first onCreate
     * creates it, so it outlives single activities and keeps the loaded event handlers.
     */
    public static BA processBA;
    /**
     * Per-instance dispatcher bound to the layout. It stays null until afterFirstLayout runs, and
     * onResume checks it to tell a fresh creation from a later resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Items collected by addMenuItem and turned into real menu entries in onCreateOptionsMenu.
     * Null means no item was added.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Lazily cached answers to whether the key handlers exist, so subExists is asked once per
     * instance rather than on every key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that paused without finishing. The next onCreate finishes it so no
     * second copy stays alive, and the weak reference lets it be collected in the meantime.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process as paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;

    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public CSBuilder _cs = null;
    /**
     * UI components. _globals creates them fresh for each instance before activity_create loads
     * the layout they are used with.
     */
    public b4xcombobox _b4xlistacombo = null;
    public swiftbutton _btndatumig = null;
    public swiftbutton _btndatumstol = null;
    public swiftbutton _btnexport = null;
    public swiftbutton _btnvissza = null;
    public B4XViewWrapper _lblobrutto = null;
    public List _listatip = null;
    /**
     * Inclusive date bounds of the filter, held as text. An empty string turns that bound off.
     * They are static, so they survive into a new instance until _globals clears them.
     */
    public static String _datumtol = "";
    public static String _datumig = "";
    public b4xdialog _dialog = null;
    public b4xdatetemplate _datetemplate = null;
    public b4xtable _b4xtable1 = null;
    /**
     * SQL text of the latest query, rebuilt by FilterSearch and by the resend pass before each
     * run.
     */
    public static String _listquery = "";
    /**
     * WHERE fragment that FilterSearch builds from the two bounds. The bulk resend appends it as
     * well, so resending covers the same date range the table shows.
     */
    public static String _datumszures = "";
    public swiftbutton _btnujrakuldes = null;
    public LabelWrapper _lblinfo = null;
    /**
     * Sends closings and status checks and answers through ntak_stat events. There is one object
     * per process: _process_globals creates it, and every activity_create initializes it again.
     */
    public static classrms _clrms;
    /**
     * Links to the app's other modules. This file never assigns them and calls those modules
     * through their class names instead.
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
        // The process dispatcher is built only once. Later creations reuse it and instead finish
        // an earlier paused instance recorded in previousOne, so that copy does not stay alive
        // next to this one.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.nordalor.enyugta.glass",
                    "com.nordalor.enyugta.glass.ntaklekerdezes");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (ntaklekerdezes).");
                previous.finish();
            }
        }
        // Events are treated as paused until afterFirstLayout can run activity_create, because the
        // handlers need the measured layout.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        // Drops the link to the previous instance's BA so process code cannot reach it before
        // afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // Starts or checks the starter service first. When this returns true the layout poll is
        // posted at once; otherwise the runnable is only passed on and this method posts nothing.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Polls every 5 ms until the root layout has a nonzero width, then fixes its layout params to
     * the measured size and goes on with creation. It stops quietly if creation already happened
     * or no instance is current.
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
            // Pinning width and height to the first measured values keeps the root at the size the
            // views were laid out for.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout. Only the
        // current one continues.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass",
                "com.nordalor.enyugta.glass.ntaklekerdezes");
        // Weak, so the process dispatcher does not keep a finished activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL event goes out only on the first creation. CREATE then passes
        // the runtime objects, and the activity wrapper is rebuilt for shell use.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.ntaklekerdezes", processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: process globals through main first, then the per-instance globals
        // that create the UI objects, then activity_create, which loads the layout into those
        // objects.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (ntaklekerdezes) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have started another screen or finished this one. In that case the
        // resume event is skipped.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ntaklekerdezes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above, reflection makes the system rebuild the options menu, so items
        // added during activity_create appear.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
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
            // handler exists, matching onOptionsItemSelected, which raises that event.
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
        // With no queued items, false is returned and no menu is shown.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, which puts the item on the action
                        // bar when space allows.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with the BA culture. An item whose event name is mnuSave
            // therefore raises mnusave_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the action bar home button.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The hook's return value is ignored, and true keeps the menu visible.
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
        // Raised only when the handler exists, which avoids a dispatch on every focus change.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises eventName_click with the item title as sender, and always reports the click as
     * consumed.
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
     * Class that identifies this module. It is passed to classrms._initialize in _activity_create.
     */
    public static Class<?> getObject() {
        return ntaklekerdezes.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any activity_keypress handling.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // back key is handled asynchronously on newer devices
            if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
                // The posted runnable decides later, so the back key is reported as consumed right
                // away. If activity_keypress then returns false, runDirectly finishes the activity
                // itself.
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys are decided at once. A false result falls through to default Android
            // handling.
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs activity_keypress for one key code and applies the handler's answer.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as handled, just like true. Only an explicit false lets code 4,
            // the back key, finish the screen, and lets any other key return false to the caller.
            if (handled == null || handled)
                return true;
            if (keyCode == 4) {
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
            // Same rule as for key presses: a null or true result consumes the key-up event.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent for later handlers.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause can arrive before afterFirstLayout has built _activity, and an instance that was
        // replaced can still pause. Both cases return without doing anything.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Open message boxes are dismissed so they do not outlive the paused screen.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (ntaklekerdezes) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (ntaklekerdezes) Pause event (activity is not paused). **");
        // isFinishing tells the handler whether the screen is being closed (true) or only paused.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Unless dontPause is set, events queue as paused and the static handlers lose their
        // instance until onResume sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that may come back is remembered. onCreate finishes it if a new
        // instance is created instead.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forgets any remembered instance, so a later onCreate has nothing left to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // Resume is posted rather than raised here, so it runs after onResume returns.
            // ResumeMessage drops it if another instance became current in the meantime.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // processBA gets the full result first. The hook receives only the two codes, not the
        // intent data.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Holds the instance weakly so a queued message does not keep a finished activity alive. When
     * it runs, it first checks that the instance is still current.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ntaklekerdezes) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    private static void initializeGlobals() {
        // Raises the globals event, which runs _globals to create this instance's UI objects and
        // reset the static filter strings.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per requested permission, in request order. A
        // grant value of 0 is PackageManager.PERMISSION_GRANTED, and every other value is reported
        // as denied.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Looks up main by the package name at run time. Any failure, such as a missing
            // method, is rethrown unchecked and stops creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // Binds the views to the objects _globals created. Everything below needs them bound.
        mostCurrent._activity.LoadLayout("ntaklekerdezes", mostCurrent.activityBA);
        codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
        // The title is a FontAwesome glyph followed by the text, built with the shared CSBuilder
        // and reset with PopAll.
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize()
                .Typeface(TypefaceWrapper.getFONTAWESOME())
                .Append(BA.ObjectToCharSequence(Common.Chr(61788)))
                .Append(BA.ObjectToCharSequence(" LEKÉRDEZÉSEK")).PopAll().getObject()));
        // Localizes the texts of every view under the activity root.
        starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) mostCurrent._activity.getObject()));
        // The dialog and date template are built once here and shared by both date buttons.
        mostCurrent._dialog._initialize(mostCurrent.activityBA,
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
        mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
        // Index 0 is a prompt and index 1 the daily closing list. Code below tests the selected
        // index against these positions.
        mostCurrent._listatip = codebase._createlist(mostCurrent.activityBA, new String[] {"Válasszon listát!", "Napzárások"});
        mostCurrent._b4xlistacombo._setitems(mostCurrent._listatip);
        // Runs the filter once so that _datumszures holds its base clause. With the prompt
        // selected, the table itself stays untouched.
        _b4xlistacombo_selectedindexchanged(0);
        mostCurrent._b4xtable1._searchfield._hinttext = "Keres";
        codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
        // Initialized with the event name ntak, which matches the ntak_stat events the resumable
        // subs wait for.
        _clrms._initialize(processBA, getObject(), "ntak");
        // The count arrives as text and is parsed as a double, then truncated. "3" gives 3 and
        // shows the toast, "0" shows nothing, and non-numeric text throws NumberFormatException.
        int notSent = (int) Double.parseDouble(codebase._ntaknotsent(mostCurrent.activityBA));
        if (notSent > 0) {
            Common.ToastMessageShow(BA.ObjectToCharSequence(Common.SmartStringFormatter("", notSent)
                    + " nyugta / napzárás még nincs elküldve(hibás) az NTAK-nak."), true);
        }
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * Any change of list choice re-runs the filter. The returned wrapper is not awaited, so the
     * reload finishes on its own.
     */
    public static String _b4xlistacombo_selectedindexchanged(int _index) throws Exception {
        _filtersearch();
        return "";
    }

    /**
     * Starts the cell flow with the clicked column's title and the table row id. It runs until its
     * first wait and then returns to the caller.
     */
    public static void _b4xtable1_cellclicked(String _columnid, long _rowid) throws Exception {
        ResumableSub_B4XTable1_CellClicked rsub = new ResumableSub_B4XTable1_CellClicked(null, _columnid, _rowid);
        rsub.resume(processBA, null);
    }

    /**
     * State machine for a cell click. Each case is a step; a WaitFor stores the next state and
     * returns, and the next resume call brings the awaited value in result[0]. Nyitás and Zárás
     * show logs, NTAK re-checks the status, NTAK UID resends the closing, and any other column
     * ends the flow.
     */
    public static class ResumableSub_B4XTable1_CellClicked extends BA.ResumableSub {
        public ResumableSub_B4XTable1_CellClicked(ntaklekerdezes parent, String _columnid, long _rowid) {
            this.parent = parent;
            this._columnid = _columnid;
            this._rowid = _rowid;
        }

        ntaklekerdezes parent;
        String _columnid;
        long _rowid;
        Object _sf = null;
        Map _rowdata = null;
        int _fc = 0;
        Map _zm = null;
        String _lastmess;
        int _xresult;
        int _resultm;
        long _nyitas = 0L;
        long _zaras = 0L;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        break;

                    case 1:
                        this.state = 30;
                        // The state is preset to 30 before the switch, so a title matching none of
                        // the four leaves it there and the flow ends.
                        switch (BA.switchObjectToInt(_columnid, "Nyitás", "Zárás", "NTAK", "NTAK UID")) {
                            case 0:
                                this.state = 3;
                                break;
                            case 1:
                                this.state = 5;
                                break;
                            case 2:
                                this.state = 7;
                                break;
                            case 3:
                                this.state = 13;
                                break;
                        }
                        break;

                    case 3:
                        this.state = 30;
                        // Nyitás opens the send log and Zárás the check log, as the help text
                        // built in lblInfo describes.
                        _showlog("Küldés", _rowid);
                        break;

                    case 5:
                        this.state = 30;
                        _showlog("Ellenőrzés", _rowid);
                        break;

                    case 7:
                        this.state = 8;
                        // The box is kept in _sf so that WaitFor resumes only on this box's
                        // result.
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(processBA, BA.ObjectToCharSequence("Újraellenőrzi ezt a zárást?"),
                                BA.ObjectToCharSequence("KÉRDÉS"), "Igen", "", "Nem",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", processBA, this, _sf);
                        this.state = 31;
                        return;
                    case 31:
                        this.state = 8;
                        _xresult = (Integer) result[0];
                        break;

                    case 8:
                        this.state = 11;
                        // DialogResponse_Positive
                        if (_xresult == -1) {
                            this.state = 10;
                        }
                        break;

                    case 10:
                        this.state = 11;
                        _rowdata = new Map();
                        // Row values are keyed by column title, so renaming a column in
                        // FilterSearch breaks the lookups here.
                        _rowdata = mostCurrent._b4xtable1._getrow(_rowid);
                        // Asks for a fresh status of this closing by its UID, then waits for the
                        // reply text from ntak_stat.
                        _clrms._sendegyellenorzes(BA.ObjectToString(_rowdata.Get("NTAK UID")));
                        Common.WaitFor("ntak_stat", processBA, this, null);
                        this.state = 32;
                        return;
                    case 32:
                        this.state = 11;
                        _lastmess = (String) result[0];
                        B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence("Eredmény: " + _lastmess),
                                BA.ObjectToCharSequence("INFO"));
                        // This wait names no sender, so the next msgbox_result from any box
                        // resumes the flow.
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 33;
                        return;
                    case 33:
                        this.state = 11;
                        _resultm = (Integer) result[0];
                        // keep the current page after refreshing
                        _fc = mostCurrent._b4xtable1._getfirstrowindex();
                        // Waits for FilterSearch to report complete so the page index is restored
                        // only after the table holds the new data. On page 3 with 10-row pages, 20
                        // is saved and set again.
                        Common.WaitFor("complete", processBA, this, _filtersearch());
                        this.state = 38;
                        return;
                    case 38:
                        this.state = 11;
                        mostCurrent._b4xtable1._setfirstrowindex(_fc);
                        break;

                    case 11:
                        this.state = 30;
                        break;

                    case 13:
                        this.state = 14;
                        _rowdata = new Map();
                        _rowdata = mostCurrent._b4xtable1._getrow(_rowid);
                        break;

                    case 14:
                        this.state = 29;
                        // A row that was sent but not yet checked gets only an info box asking for
                        // a status check first. Rows never sent or already checked go on to the
                        // resend question.
                        if (BA.ObjectToString(_rowdata.Get("NTAK")).equals("Még nincs ellenőrizve")) {
                            this.state = 16;
                        } else {
                            this.state = 18;
                        }
                        break;

                    case 16:
                        this.state = 29;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,
                                BA.ObjectToCharSequence("Ez a zárás már el van küldve, de még nincs ellenőrizve! Előbb kérdezze le az NTAK státuszt!"),
                                BA.ObjectToCharSequence("INFO"), "OK", "", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", processBA, this, _sf);
                        this.state = 34;
                        return;
                    case 34:
                        this.state = 29;
                        _xresult = (Integer) result[0];
                        break;

                    case 18:
                        this.state = 19;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(processBA, BA.ObjectToCharSequence("Újraküldi ezt a zárást?"),
                                BA.ObjectToCharSequence("KÉRDÉS"), "Igen", "", "Nem",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", processBA, this, _sf);
                        this.state = 35;
                        return;
                    case 35:
                        this.state = 19;
                        _xresult = (Integer) result[0];
                        break;

                    case 19:
                        this.state = 28;
                        // DialogResponse_Positive
                        if (_xresult == -1) {
                            this.state = 21;
                        }
                        break;

                    case 21:
                        this.state = 22;
                        _zm = new Map();
                        break;

                    case 22:
                        this.state = 27;
                        // Days marked ADOTT_NAPON_ZARVA send only the day and its type. Other days
                        // also send opening and closing times and the tips.
                        if (_rowdata.Get("Naptípus").equals("ADOTT_NAPON_ZARVA")) {
                            this.state = 24;
                        } else {
                            this.state = 26;
                        }
                        break;

                    case 24:
                        this.state = 27;
                        _zm = new Map();
                        _zm = Common.createMap(new Object[] {"targynap",
                                _rowdata.Get("Tárgynap"),
                                "targynapBesorolasa", _rowdata.Get("Naptípus")});
                        break;

                    case 26:
                        this.state = 27;
                        // Stored times are split at fixed positions. The first ten characters are
                        // the date and everything from index 11 is the time, so the character
                        // between is skipped. Text shorter than 11 characters throws
                        // StringIndexOutOfBoundsException.
                        _nyitas = DateTime.DateTimeParse(BA.ObjectToString(_rowdata.Get("Nyitás")).substring(0, 10),
                                BA.ObjectToString(_rowdata.Get("Nyitás")).substring(11));
                        _zaras = DateTime.DateTimeParse(BA.ObjectToString(_rowdata.Get("Zárás")).substring(0, 10),
                                BA.ObjectToString(_rowdata.Get("Zárás")).substring(11));
                        // Both times go through codebase._utctime2 before sending, and the tips
                        // come from the Borravaló column.
                        _zm = Common.createMap(new Object[] {"targynap", _rowdata.Get("Tárgynap"),
                                "targynapBesorolasa", _rowdata.Get("Naptípus"),
                                "nyitasIdopontja", codebase._utctime2(mostCurrent.activityBA, _nyitas, true),
                                "zarasIdopontja", codebase._utctime2(mostCurrent.activityBA, _zaras, true),
                                "osszesBorravalo", _rowdata.Get("Borravaló")});
                        break;

                    case 27:
                        this.state = 28;
                        // The same send call and reply event are used by the bulk resend in
                        // zarasMegNemKuldve.
                        _clrms._sendzaras(_zm.getObject());
                        Common.WaitFor("ntak_stat", processBA, this, null);
                        this.state = 36;
                        return;
                    case 36:
                        this.state = 28;
                        _lastmess = (String) result[0];
                        B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                BA.ObjectToCharSequence("A napzárást elküldtem. Eredmény: " + _lastmess),
                                BA.ObjectToCharSequence("INFO"));
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 37;
                        return;
                    case 37:
                        this.state = 28;
                        _resultm = (Integer) result[0];
                        break;

                    // Join states where branches meet. Each only moves the flow on to the end.
                    case 28:
                        this.state = 29;
                        break;

                    case 29:
                        this.state = 30;
                        break;

                    case 30:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Opens the date dialog for the upper bound.
     */
    public static void _btndatumig_click() throws Exception {
        ResumableSub_btnDatumIg_Click rsub = new ResumableSub_btnDatumIg_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Asks for the upper date bound. OK stores the bound and labels the button with it; any other
     * answer clears the bound and restores the label. Both paths refresh the table.
     */
    public static class ResumableSub_btnDatumIg_Click extends BA.ResumableSub {
        public ResumableSub_btnDatumIg_Click(ntaklekerdezes parent) {
            this.parent = parent;
        }

        ntaklekerdezes parent;
        int _result;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        mostCurrent._dialog._title = mostCurrent._cs.Initialize().Size(24)
                                .Append(BA.ObjectToCharSequence("Dátum -ig")).PopAll().getObject();
                        // showtemplate returns a resumable whose complete event carries the dialog
                        // result code.
                        Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,
                                "OK", "", starter._loc._localize("MÉGSE")));
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 1;
                        _result = (Integer) result[0];
                        break;

                    case 1:
                        this.state = 6;
                        // DialogResponse_Positive
                        if (_result == -1) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        // DateTime.Date formats with the current date format. The filter compares
                        // this text with date(targynap), which SQLite gives as year-month-day, so
                        // the ordering is right only when the two formats match.
                        _datumig = DateTime.Date(mostCurrent._datetemplate._getdate());
                        mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence("DÁTUM <= " + _datumig));
                        _filtersearch();
                        break;

                    case 5:
                        this.state = 6;
                        // Cancelling is not a no-op: it removes this bound.
                        _datumig = "";
                        mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence(starter._loc._localize("DÁTUMIG")));
                        _filtersearch();
                        break;

                    case 6:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Opens the date dialog for the lower bound.
     */
    public static void _btndatumstol_click() throws Exception {
        ResumableSub_btnDatumsTol_Click rsub = new ResumableSub_btnDatumsTol_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Mirror of the upper-bound flow, but for _datumtol. Keep both in step when changing either
     * one.
     */
    public static class ResumableSub_btnDatumsTol_Click extends BA.ResumableSub {
        public ResumableSub_btnDatumsTol_Click(ntaklekerdezes parent) {
            this.parent = parent;
        }

        ntaklekerdezes parent;
        int _result;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        mostCurrent._dialog._title = mostCurrent._cs.Initialize().Size(24)
                                .Append(BA.ObjectToCharSequence("Dátum tól-")).PopAll().getObject();
                        Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,
                                "OK", "", starter._loc._localize("MÉGSE")));
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 1;
                        _result = (Integer) result[0];
                        break;

                    case 1:
                        this.state = 6;
                        // DialogResponse_Positive
                        if (_result == -1) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        // The same format rule as for the upper bound applies to this text.
                        _datumtol = DateTime.Date(mostCurrent._datetemplate._getdate());
                        mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence("DÁTUM >= " + _datumtol));
                        _filtersearch();
                        break;

                    case 5:
                        this.state = 6;
                        _datumtol = "";
                        mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence(starter._loc._localize("DÁTUMTÓL")));
                        _filtersearch();
                        break;

                    case 6:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Exports what the current list choice shows.
     */
    public static String _btnexport_click() throws Exception {
        _szamlaexport2();
        return "";
    }

    /**
     * Asks for confirmation before resending all unsent closings.
     */
    public static void _btnujrakuldes_click() throws Exception {
        ResumableSub_btnUjraKuldes_Click rsub = new ResumableSub_btnUjraKuldes_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Only a positive answer starts zarasMegNemKuldve. That call is not awaited, so this flow ends
     * while the sending goes on.
     */
    public static class ResumableSub_btnUjraKuldes_Click extends BA.ResumableSub {
        public ResumableSub_btnUjraKuldes_Click(ntaklekerdezes parent) {
            this.parent = parent;
        }

        ntaklekerdezes parent;
        Object _sf = null;
        int _xresult;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,
                                BA.ObjectToCharSequence("Újraküldi a még nem elküldött zárásokat?"),
                                BA.ObjectToCharSequence("KÉRDÉS"), "Igen", "", "Nem",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", processBA, this, _sf);
                        this.state = 5;
                        return;
                    case 5:
                        this.state = 1;
                        _xresult = (Integer) result[0];
                        break;

                    case 1:
                        this.state = 4;
                        // DialogResponse_Positive
                        if (_xresult == -1) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        _zarasmegnemkuldve();
                        break;

                    case 4:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Finishing the activity leads to onPause with isFinishing true.
     */
    public static String _btnvissza_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _edtfilter_textchanged(String _old, String _new) throws Exception {
        return "";
    }

    /**
     * Starts the filter flow and returns its wrapper. Callers may WaitFor its complete event,
     * which delivers true.
     */
    public static Common.ResumableSubWrapper _filtersearch() throws Exception {
        ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Rebuilds the date clause on every run. Only when the daily closing list is selected does it
     * reload the table from SQL and total the tips. A progress dialog stays up the whole time and
     * is hidden at the end.
     */
    public static class ResumableSub_FilterSearch extends BA.ResumableSub {
        public ResumableSub_FilterSearch(ntaklekerdezes parent) {
            this.parent = parent;
        }

        ntaklekerdezes parent;
        double _sumborravalo = 0;
        List _data = null;
        SQL.ResultSetWrapper _rs = null;
        Object[] _row = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence("Adatgyűjtés/frissítés..."), false);
                        // Sleep(0) yields once so the progress dialog can draw before the
                        // synchronous query runs.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        this.state = 27;
                        return;
                    case 27:
                        this.state = 1;
                        _sumborravalo = 0;
                        // Starting with " 1=1 " keeps the clause valid when no bound is set.
                        // Because it is never empty, each bound is joined with " and ". With only
                        // a lower bound the result is ' 1=1  and  date(targynap) >= "value" '.
                        _datumszures = " 1=1 ";
                        break;

                    case 1:
                        this.state = 10;
                        if (!_datumtol.equals("")) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        break;

                    case 4:
                        this.state = 9;
                        // Always true here, because the clause starts non-empty.
                        if (_datumszures.length() > 0) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 9;
                        _datumszures = _datumszures + " and ";
                        break;

                    case 9:
                        this.state = 10;
                        _datumszures = _datumszures + " date(targynap) >= \"" + Common.SmartStringFormatter("", _datumtol) + "\" ";
                        break;

                    case 10:
                        this.state = 19;
                        if (!_datumig.equals("")) {
                            this.state = 12;
                        }
                        break;

                    case 12:
                        this.state = 13;
                        break;

                    case 13:
                        this.state = 18;
                        if (_datumszures.length() > 0) {
                            this.state = 15;
                        }
                        break;

                    case 15:
                        this.state = 18;
                        _datumszures = _datumszures + " and ";
                        break;

                    case 18:
                        this.state = 19;
                        _datumszures = _datumszures + " date(targynap) <= \"" + Common.SmartStringFormatter("", _datumig) + "\" ";
                        break;

                    case 19:
                        this.state = 26;
                        // Index 1 is the daily closing list. With index 0, the prompt, the table
                        // keeps whatever it showed before.
                        if (mostCurrent._b4xlistacombo._getselectedindex() == 1) {
                            this.state = 21;
                        }
                        break;

                    case 21:
                        this.state = 22;
                        // Columns are rebuilt on every run. Their order must match the row array
                        // filled below, positions 0 to 6.
                        mostCurrent._b4xtable1._clear();
                        mostCurrent._b4xtable1._rowheight = Common.DipToCurrent(60);
                        // Widths are given in dip and converted to pixels for this screen.
                        mostCurrent._b4xtable1._addcolumn("Tárgynap", mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(80);
                        mostCurrent._b4xtable1._addcolumn("Nyitás", mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(120);
                        mostCurrent._b4xtable1._addcolumn("Zárás", mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(120);
                        mostCurrent._b4xtable1._addcolumn("Borravaló", mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent(100);
                        mostCurrent._b4xtable1._addcolumn("Naptípus", mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(200);
                        mostCurrent._b4xtable1._addcolumn("NTAK", mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(150);
                        mostCurrent._b4xtable1._addcolumn("NTAK UID", mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(400);
                        starter._loc._localizetable(mostCurrent._b4xtable1);
                        // Shows ten rows per page, with the layout cache sized to match.
                        mostCurrent._b4xtable1._maximumrowsperpage = 10;
                        mostCurrent._b4xtable1._buildlayoutscache(10);
                        // black
                        mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(-16777216);
                        // The CASE turns the joined send record into a status: no send date gives
                        // "not yet sent", no check result gives "not yet checked", and otherwise
                        // the stored check result is shown. The LEFT JOIN keeps closings with no
                        // ntakrms record, which then show as not yet sent.
                        _listquery = "\n\t\tSELECT ntaknapzaras.*,\n\t\tcase when kulddate is null then \"Még nincs beküldve\"\n             when ellenorzott is null then \"Még nincs ellenőrizve\" \n             else ellenorzott end as ellenorzott\n\t\t\tFROM ntaknapzaras \n\t\t\tLEFT JOIN ntakrms ON ntaknapzaras.uuid=ntakrms.uuid\n\t\t\tWHERE "
                                + Common.SmartStringFormatter("", _datumszures)
                                + " \n\t\t\torder by targynap desc,nyitas,zaras;\n\t\t\t";
                        _data = new List();
                        _data.Initialize();
                        _rs = new SQL.ResultSetWrapper();
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery(_listquery));
                        _sumborravalo = 0;
                        break;

                    case 22:
                        this.state = 25;
                        if (_rs.NextRow()) {
                            this.state = 24;
                        }
                        break;

                    case 24:
                        this.state = 22;
                        // The array length follows the column count, seven after the columns added
                        // above.
                        _row = new Object[mostCurrent._b4xtable1._columns.getSize()];
                        for (int i = 0; i < _row.length; i++) {
                            _row[i] = new Object();
                        }
                        _row[0] = _rs.GetString("targynap");
                        // Nullable text columns go through codebase._ifn. targynap and naptipus
                        // are used as stored.
                        _row[1] = codebase._ifn(mostCurrent.activityBA, _rs.GetString("nyitas"));
                        _row[2] = codebase._ifn(mostCurrent.activityBA, _rs.GetString("zaras"));
                        _row[3] = _rs.GetDouble("borravalo");
                        _row[4] = _rs.GetString("naptipus");
                        _row[5] = codebase._ifn(mostCurrent.activityBA, _rs.GetString("ellenorzott"));
                        _row[6] = codebase._ifn(mostCurrent.activityBA, _rs.GetString("uuid"));
                        // Running total of tips over every loaded row, not just the visible page.
                        _sumborravalo = _sumborravalo + _rs.GetDouble("borravalo");
                        _data.Add(_row);
                        break;

                    case 25:
                        this.state = 26;
                        _rs.Close();
                        // setdata replaces the table contents. One frozen column keeps Tárgynap in
                        // view while scrolling sideways.
                        mostCurrent._b4xtable1._setdata(_data);
                        mostCurrent._b4xtable1._numberoffrozencolumns = 1;
                        mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Borravaló: "
                                + Common.SmartStringFormatter("1.1", _sumborravalo) + "Ft"));
                        break;

                    case 26:
                        this.state = -1;
                        // Reached from both branches, so the progress dialog is always hidden and
                        // any waiter gets true.
                        Common.ProgressDialogHide();
                        Common.ReturnFromResumableSub(this, true);
                        return;
                }
            }
        }
    }

    /**
     * Creates a fresh set of UI objects for the new instance and clears the filter strings, so
     * each new screen starts with no date range.
     */
    public static String _globals() throws Exception {
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._cs = new CSBuilder();
        mostCurrent._b4xlistacombo = new b4xcombobox();
        mostCurrent._btndatumig = new swiftbutton();
        mostCurrent._btndatumstol = new swiftbutton();
        mostCurrent._btnexport = new swiftbutton();
        mostCurrent._btnvissza = new swiftbutton();
        mostCurrent._lblobrutto = new B4XViewWrapper();
        mostCurrent._listatip = new List();
        _datumtol = "";
        _datumig = "";
        mostCurrent._dialog = new b4xdialog();
        mostCurrent._datetemplate = new b4xdatetemplate();
        mostCurrent._b4xtable1 = new b4xtable();
        _listquery = "";
        _datumszures = "";
        mostCurrent._btnujrakuldes = new swiftbutton();
        mostCurrent._lblinfo = new LabelWrapper();
        return "";
    }

    public static void _lblinfo_click() throws Exception {
        ResumableSub_lblInfo_Click rsub = new ResumableSub_lblInfo_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Builds the help text that explains what clicking each column does, and shows it in a new
     * dialog. It waits for the dialog only so the flow can end.
     */
    public static class ResumableSub_lblInfo_Click extends BA.ResumableSub {
        public ResumableSub_lblInfo_Click(ntaklekerdezes parent) {
            this.parent = parent;
        }

        ntaklekerdezes parent;
        StringBuilderWrapper _sb = null;
        b4xlongtexttemplate _longtexttemplate = null;
        int _result;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = -1;
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        _sb.Append("A táblázat oszlopaira kattintva:").Append("\n");
                        _sb.Append("Nyitás: a zárás küldésének és a küldés eredményének naplója").Append("\n").Append("\n");
                        _sb.Append("Zárás: a zárás ellenőrzésének naplója").Append("\n").Append("\n");
                        _sb.Append("NTAK: a küldés státuszának lekérdezése az NTAK-tól").Append("\n").Append("\n");
                        _sb.Append("NTAK UID: egyetlen napzárás újraküldése").Append("\n").Append("\n");
                        _sb.Append("Újraküldés gomb: a küldetlen vagy sikertelen napzárások újraküldése").Append("\n").Append("\n");
                        // Replaces the shared dialog object. The date buttons then use this new
                        // one, which is initialized the same way.
                        mostCurrent._dialog = new b4xdialog();
                        mostCurrent._dialog._initialize(mostCurrent.activityBA,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
                        mostCurrent._dialog._title = "Segítség a kezeléshez";
                        _longtexttemplate = new b4xlongtexttemplate();
                        _longtexttemplate._initialize(mostCurrent.activityBA);
                        // white background, black text
                        _longtexttemplate._customlistview1._defaulttextbackgroundcolor = -1;
                        _longtexttemplate._customlistview1._defaulttextcolor = -16777216;
                        _longtexttemplate._text = _sb.ToString();
                        Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(_longtexttemplate, "OK", "", ""));
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        _result = (Integer) result[0];
                        break;
                }
            }
        }
    }

    /**
     * Runs once per process, so the classrms object survives across activity instances.
     */
    public static String _process_globals() throws Exception {
        _clrms = new classrms();
        return "";
    }

    /**
     * Shows the send or check log for a row. A _mezo of "Küldés" selects the send log, and any
     * other value the check log.
     */
    public static void _showlog(String _mezo, long _rowid) throws Exception {
        ResumableSub_showLog rsub = new ResumableSub_showLog(null, _mezo, _rowid);
        rsub.resume(processBA, null);
    }

    /**
     * Loads the newest ntakrms record for the row's UID, asks which part to show, builds the text
     * and opens naverrorlog with it. If no record exists, or the user picks neither part, nothing
     * opens.
     */
    public static class ResumableSub_showLog extends BA.ResumableSub {
        public ResumableSub_showLog(ntaklekerdezes parent, String _mezo, long _rowid) {
            this.parent = parent;
            this._mezo = _mezo;
            this._rowid = _rowid;
        }

        ntaklekerdezes parent;
        String _mezo;
        long _rowid;
        Map _rowdata = null;
        String _idvalue = "";
        SQL.ResultSetWrapper _rs = null;
        StringBuilderWrapper _sb = null;
        classrms._uzeneteredmeny _json = null;
        int _result;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _rowdata = new Map();
                        _rowdata = mostCurrent._b4xtable1._getrow(_rowid);
                        _idvalue = BA.ObjectToString(_rowdata.Get("NTAK UID"));
                        _rs = new SQL.ResultSetWrapper();
                        // Ordering by id descending with limit 1 picks the latest attempt for this
                        // UID. The UID is passed as a bound parameter.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\t\t\t\t\t\tselect kuldjson,kuldjsonr,elljson,ellkjson,kulddate,elldate\n\t\t\t\t\t\tfrom ntakrms\t\n\t\t\t\t\t\twhere uuid=?\n\t\t\t\t\t\torder by id desc\n\t\t\t\t\t\tlimit 1\n\t\t\t\t\t\t",
                                        new String[] {_idvalue}));
                        break;

                    case 1:
                        this.state = 28;
                        if (_rs.NextRow()) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // The buttons are positive "VÁLASZ", cancel "EGYIKET SEM" and negative
                        // "KÜLDÉS". The returned code picks the branch.
                        B4XViewWrapper.XUI.Msgbox2Async(processBA, BA.ObjectToCharSequence("Melyik adatot mutassam?"),
                                BA.ObjectToCharSequence("KÉRDÉS"), "VÁLASZ", "EGYIKET SEM", "KÜLDÉS",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 29;
                        return;
                    case 29:
                        this.state = 4;
                        _result = (Integer) result[0];
                        break;

                    case 4:
                        this.state = 27;
                        // DialogResponse_Cancel
                        if (_result != -3) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        // The log screen's transaction fields are cleared so it shows only the
                        // text set below.
                        naverrorlog._transactionid = "";
                        naverrorlog._transactionindx = 0;
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        break;

                    case 7:
                        this.state = 26;
                        // positive: answer, negative: sent data, cancel: nothing
                        switch (BA.switchObjectToInt(_result, -1, -2, -3)) {
                            case 0:
                                this.state = 9;
                                break;
                            case 1:
                                this.state = 17;
                                break;
                            case 2:
                                this.state = 25;
                                break;
                        }
                        break;

                    case 9:
                        this.state = 10;
                        break;

                    case 10:
                        this.state = 15;
                        if (_mezo.equals("Küldés")) {
                            this.state = 12;
                        } else {
                            this.state = 14;
                        }
                        break;

                    case 12:
                        this.state = 15;
                        _sb.Append("NTAK-nak küldött összesítő vagy napzárás küldéskori válasza").Append("\n");
                        _sb.Append(_rs.GetString("kulddate")).Append("\n");
                        // Stored JSON is compressed. It passes through _ifn and is decompressed
                        // before display.
                        _sb.Append(codebase._decompressntak(mostCurrent.activityBA,
                                codebase._ifn(mostCurrent.activityBA, _rs.GetString("kuldjsonr"))));
                        break;

                    case 14:
                        this.state = 15;
                        _sb.Append("NTAK-nak küldött adatok ellenőrzés kérése - válasz").Append("\n");
                        _sb.Append(_rs.GetString("elldate")).Append("\n");
                        // From the check reply, only the part for this closing is shown, found by
                        // the message type NAPIZARAS and this UID.
                        _json = _clrms._keresuzenetazonositoalapjan(codebase._decompressntak(mostCurrent.activityBA,
                                codebase._ifn(mostCurrent.activityBA, _rs.GetString("elljson"))), "NAPIZARAS", _idvalue);
                        _sb.Append(_json.RelevansJsonResz);
                        break;

                    case 15:
                        this.state = 26;
                        break;

                    case 17:
                        this.state = 18;
                        break;

                    case 18:
                        this.state = 23;
                        if (_mezo.equals("Küldés")) {
                            this.state = 20;
                        } else {
                            this.state = 22;
                        }
                        break;

                    case 20:
                        this.state = 23;
                        _sb.Append("NTAK-nak küldött összesítő vagy napzárás adatok").Append("\n");
                        _sb.Append(_rs.GetString("kulddate")).Append("\n");
                        _sb.Append(codebase._decompressntak(mostCurrent.activityBA,
                                codebase._ifn(mostCurrent.activityBA, _rs.GetString("kuldjson"))));
                        break;

                    case 22:
                        this.state = 23;
                        _sb.Append("NTAK-nak küldött adatok ellenőrzés kérése").Append("\n");
                        _sb.Append(_rs.GetString("elldate")).Append("\n");
                        _sb.Append(codebase._decompressntak(mostCurrent.activityBA,
                                codebase._ifn(mostCurrent.activityBA, _rs.GetString("ellkjson"))));
                        break;

                    case 23:
                        this.state = 26;
                        break;

                    case 25:
                        this.state = 26;
                        break;

                    case 26:
                        this.state = 27;
                        // Static field set before StartActivity so naverrorlog can read it when it
                        // opens.
                        naverrorlog._logtext = _sb.ToString();
                        Common.StartActivity(processBA, naverrorlog.getObject());
                        break;

                    case 27:
                        this.state = 28;
                        break;

                    case 28:
                        this.state = -1;
                        // Closed on every path, including when no record was found.
                        _rs.Close();
                        break;
                }
            }
        }
    }

    public static String _szamlaexport2() throws Exception {
        // Does nothing while the prompt is selected.
        if (mostCurrent._b4xlistacombo._getselectedindex() > 0) {
            List data = new List();
            data.Initialize();
            // Reads every row from the table's own data store, not only the visible page, and
            // looks up each column by its SQLID.
            SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                    mostCurrent._b4xtable1._sql1.ExecQuery("SELECT * FROM data"));
            while (rs.NextRow()) {
                String[] row = new String[mostCurrent._b4xtable1._columns.getSize()];
                Arrays.fill(row, "");
                int last = mostCurrent._b4xtable1._columns.getSize() - 1;
                for (int i = 0; i <= last; i++) {
                    row[i] = rs.GetString(((b4xtable._b4xtablecolumn) mostCurrent._b4xtable1._columns.Get(i)).SQLID);
                    // Null cells become empty strings so no null reaches the CSV writer.
                    if (row[i] == null) {
                        row[i] = "";
                    }
                }
                data.Add(row);
            }
            rs.Close();
            List headers = new List();
            headers.Initialize();
            int lastColumn = mostCurrent._b4xtable1._columns.getSize() - 1;
            for (int i = 0; i <= lastColumn; i++) {
                headers.Add(((b4xtable._b4xtablecolumn) mostCurrent._b4xtable1._columns.Get(i)).Title);
            }
            String fileName;
            // Only the daily closing list has a file name.
            if (mostCurrent._b4xlistacombo._getselectedindex() == 1) {
                fileName = "zaraslistak.csv";
            } else {
                fileName = "";
            }
            try {
                // Columns are separated by semicolons, and the column titles form the header row.
                StringUtils.SaveCSV2(starter._provider._sharedfolder, fileName, BA.ObjectToChar(";"), data, headers);
                String content = File.ReadString(starter._provider._sharedfolder, fileName);
                // prepend a byte order mark
                File.WriteString(starter._provider._sharedfolder, fileName, BA.ObjectToString(Common.Chr(65279)) + content);
                // The copy screen reads its caption, folder and file name from static fields, so
                // all three are set before it starts.
                filemasolo._caption = mostCurrent._b4xlistacombo._getitem(mostCurrent._b4xlistacombo._getselectedindex());
                filemasolo._fileoutdir = starter._provider._sharedfolder;
                filemasolo._fileoutname = fileName;
                Common.StartActivity(processBA, "filemasolo");
            } catch (Exception e) {
                // Any failure while writing, reading or starting the copy screen ends here and
                // shows the missing-file message.
                processBA.setLastException(e);
                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                        BA.ObjectToCharSequence(starter._loc._localize("Nincs meg a fájl!")),
                        BA.ObjectToCharSequence("HIBA"));
            }
        }
        return "";
    }

    /**
     * Resends unsent closings. It runs until the first reply wait and then returns.
     */
    public static void _zarasmegnemkuldve() throws Exception {
        ResumableSub_zarasMegNemKuldve rsub = new ResumableSub_zarasMegNemKuldve(null);
        rsub.resume(processBA, null);
    }

    /**
     * Sends each closing in the current date range that has no successful napi-zaras record, one
     * at a time, waiting for each reply before moving on. The replies are collected per day, saved
     * through _savtxterror and shown in a dialog, and then the table is refreshed.
     */
    public static class ResumableSub_zarasMegNemKuldve extends BA.ResumableSub {
        public ResumableSub_zarasMegNemKuldve(ntaklekerdezes parent) {
            this.parent = parent;
        }

        ntaklekerdezes parent;
        StringBuilderWrapper _sb = null;
        SQL.ResultSetWrapper _rs = null;
        Map _zm = null;
        long _nyitas = 0L;
        long _zaras = 0L;
        b4xlongtexttemplate _longtexttemplate = null;
        String _lastmess;
        int _result;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        Common.ProgressDialogShow2(mostCurrent.activityBA,
                                BA.ObjectToCharSequence("NTAK napzárás küldése folyamatban..."), false);
                        // A closing counts as unsent when it has no uuid, or when no ntakrms row
                        // with url napi-zaras and sikeres 'I' exists for its uuid. The clause from
                        // the last FilterSearch limits the date range.
                        _listquery = "\n\t\tSELECT nz.*\n\t\t\tFROM ntaknapzaras as nz\n\t\t\tWHERE (nz.uuid is null or \n\t\t\tnz.uuid not in (SELECT uuid \n\t\t\t\t\t\t  \tFROM ntakrms \n\t\t\t\t\t\t  \tWHERE url = 'napi-zaras' and sikeres = 'I'))\n\t\t\tand "
                                + Common.SmartStringFormatter("", _datumszures)
                                + " \n\t\t\torder by targynap ,nyitas,zaras;\n\t\t\t";
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        _rs = new SQL.ResultSetWrapper();
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery(_listquery));
                        break;

                    case 1:
                        this.state = 10;
                        // The result set stays open across the waits below, so after each reply
                        // the cursor moves on to the next row.
                        if (_rs.NextRow()) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        break;

                    case 4:
                        this.state = 9;
                        // Same payload rule as a single resend: closed days send only the day and
                        // its type.
                        if (_rs.GetString("naptipus").equals("ADOTT_NAPON_ZARVA")) {
                            this.state = 6;
                        } else {
                            this.state = 8;
                        }
                        break;

                    case 6:
                        this.state = 9;
                        _zm = new Map();
                        _zm = Common.createMap(new Object[] {"targynap", _rs.GetString("targynap"),
                                "targynapBesorolasa", _rs.GetString("naptipus")});
                        break;

                    case 8:
                        this.state = 9;
                        // Same fixed-position split of date and time as in the single resend.
                        _nyitas = DateTime.DateTimeParse(_rs.GetString("nyitas").substring(0, 10),
                                _rs.GetString("nyitas").substring(11));
                        _zaras = DateTime.DateTimeParse(_rs.GetString("zaras").substring(0, 10),
                                _rs.GetString("zaras").substring(11));
                        _zm = Common.createMap(new Object[] {"targynap", _rs.GetString("targynap"),
                                "targynapBesorolasa", _rs.GetString("naptipus"),
                                "nyitasIdopontja", codebase._utctime2(mostCurrent.activityBA, _nyitas, true),
                                "zarasIdopontja", codebase._utctime2(mostCurrent.activityBA, _zaras, true),
                                "osszesBorravalo", _rs.GetInt("borravalo")});
                        break;

                    case 9:
                        this.state = 1;
                        // The state already points back to the row loop, so the next row is read
                        // once the reply arrives.
                        _clrms._sendzaras(_zm.getObject());
                        Common.WaitFor("ntak_stat", processBA, this, null);
                        this.state = 15;
                        return;
                    case 15:
                        this.state = 1;
                        _lastmess = (String) result[0];
                        // One line per closing: its day, then the reply text.
                        _sb.Append(_rs.GetString("targynap")).Append(": ").Append(_lastmess).Append("\n");
                        break;

                    case 10:
                        this.state = 11;
                        _rs.Close();
                        break;

                    case 11:
                        this.state = 14;
                        // An empty log means no row was sent, so a fixed note is shown instead.
                        if (_sb.getLength() == 0) {
                            this.state = 13;
                        }
                        break;

                    case 13:
                        this.state = 14;
                        _sb.Append("Nem volt küldetlen napzárás.").Append("\n");
                        break;

                    case 14:
                        this.state = -1;
                        Common.ProgressDialogHide();
                        mostCurrent._dialog = new b4xdialog();
                        mostCurrent._dialog._initialize(mostCurrent.activityBA,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
                        mostCurrent._dialog._title = "Napzárás újraküldése";
                        _longtexttemplate = new b4xlongtexttemplate();
                        _longtexttemplate._initialize(mostCurrent.activityBA);
                        // white background, black text
                        _longtexttemplate._customlistview1._defaulttextbackgroundcolor = -1;
                        _longtexttemplate._customlistview1._defaulttextcolor = -16777216;
                        _longtexttemplate._text = _sb.ToString();
                        // The log is stored under the NTAKNAPZARASUJRAKULDES tag as well as shown.
                        codebase._savtxterror(mostCurrent.activityBA, "NTAKNAPZARASUJRAKULDES", _sb.ToString());
                        Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(_longtexttemplate, "OK", "", ""));
                        this.state = 16;
                        return;
                    case 16:
                        this.state = -1;
                        _result = (Integer) result[0];
                        // Refreshed after the user closes the dialog so the new statuses appear.
                        _filtersearch();
                        break;
                }
            }
        }
    }

    /**
     * The body is empty. The result for this event name is read by the resumable subs that wait on
     * complete.
     */
    public static void _complete(int _result) throws Exception {
    }

    /**
     * The body is empty. Message box answers are read by the subs waiting on msgbox_result.
     */
    public static void _msgbox_result(int _result) throws Exception {
    }

    /**
     * The body is empty. Reply texts from classrms are read by the subs waiting on ntak_stat.
     */
    public static void _ntak_stat(String _lastmess) throws Exception {
    }
}
