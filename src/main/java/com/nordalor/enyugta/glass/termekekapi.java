/*
 * Downloads listing data as JSON through a started REST service, shows it as a grid of pictures,
 * and writes it into the local SQL tables cikkcsop and cikkt. Activity_Create starts the service
 * named in _restservicename and registers one of the callbacks _pr, _prb or _prs through the
 * service's SetResSub sub. Depending on _adattipus, it then requests one listing; each callback
 * receives a job name and the response text. _pr turns the rows into _apidata entries in _mylist
 * and adds one list panel per row of pictures, which _customlistview1_visiblerangechanged fills
 * lazily. _prb and _prs instead replace whole tables, chain the next download and report the end
 * through the termek_resultb or termek_result event that Activity_Create waits on. Selection lives
 * in each entry's selected field, _termcsopmap holds the opened group, and _mentes saves the
 * chosen entries in one transaction, while the lifecycle methods keep the live instance in
 * mostCurrent for all static subs.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Screen state is split between static fields, which the static event subs use directly, and
 * instance fields that those subs reach through mostCurrent. Every sub below therefore expects
 * mostCurrent to point at the live, laid-out instance when it runs.
 */
public class termekekapi extends Activity implements B4AActivity {
    /**
     * Selects the request Activity_Create makes. It is matched against _termekcsoportok,
     * _termekek, _bolttermekletoltes and _termekletoltes, which _process_globals sets to 2, 1, 4
     * and 3. Its own start value 0 matches none of them, so it must be set to one of those before
     * the activity starts, or no listing is requested.
     */
    public static int _adattipus;
    public static int _bolttermekletoltes;
    public static int _csopsavheight;
    /**
     * Bitmap loader shared by all downloads. Activity_Create initializes it after the layout
     * loads, and DownloadAndSetImage2 waits on its _loadfromhttpjob result.
     */
    public static bitmapsasync _imageloader;
    /**
     * Horizontal gap in pixels between pictures of one row. It stays 0 unless Activity_Create
     * recomputes it for a screen wider than 720 pixels.
     */
    public static int _keppersorgap;
    /**
     * Pictures per list row: 3 by default, recomputed on wide screens. Every index into _mylist is
     * row * _maxkeppersor + col, so the value must not change while panels built with another
     * value are shown.
     */
    public static int _maxkeppersor;
    /**
     * Set true by _pr once _mylist and the row panels are ready. Set false by _prb, _prs and
     * _handleemptyboltdownload when table processing ends. _customlistview1_visiblerangechanged
     * touches panel views only while it is true.
     */
    public static boolean _restok;
    /**
     * Name of the REST service that every CallSub here targets. Activity_Create sets it before
     * starting the service and _globals clears it, so no service call may run before the first
     * step of Activity_Create.
     */
    public static String _restservicename = "";
    public static int _termekcsoportok;
    public static int _termekek;
    public static int _termekletoltes;
    /**
     * Set once WaitForLayout has seen a measured layout. onCreate resets it so each new instance
     * waits for its own layout before user code runs.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises the pause event but keeps the process unpaused and
     * mostCurrent set.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    static boolean isFirst = true;
    /**
     * Instance the static subs work on. It is set in onCreate and onResume, and cleared in onPause
     * unless dontPause is set.
     */
    public static termekekapi mostCurrent;
    /**
     * Instance that paused without finishing. A later onCreate finishes it if it is still alive,
     * and onDestroy clears the reference.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event dispatcher. It is created by the first onCreate and reused by every later
     * instance.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches whether an activity_keypress sub exists; the lookup happens on the first key press
     * only, and onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public ImageViewWrapper _iv1 = null;
    public LabelWrapper _lbl1 = null;
    public customlistview _customlistview1 = null;
    public swiftbutton _btnvissza = null;
    public CSBuilder _cs = null;
    public LabelWrapper _lblhead = null;
    /**
     * _apidata entries in display order. Entry row * _maxkeppersor + col is drawn in column col of
     * list row row.
     */
    public List _mylist = null;
    public LabelWrapper _lbliv1 = null;
    /**
     * Group whose items are listed. While its fullmap is non-empty, a picture tap toggles
     * selection and the back button returns to the group list. When it is empty, a tap opens the
     * options dialog instead.
     */
    public _apidata _termcsopmap = null;
    public swiftbutton _btnmentes = null;
    /**
     * Progress and error text collected during downloads by _logp. _activity_pause stores it when
     * the screen is left.
     */
    public StringBuilderWrapper _logsb = null;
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
    public szamlamain _szamlamain = null;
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
     * One listed entry. id and Megnevezes come from the downloaded row, picnev is the picture file
     * name, and kep caches the picture bytes once shown. fullmap is the whole downloaded row, and
     * selected is -1 when unselected or the numeric id when selected.
     */
    public static class _apidata {
        public boolean IsInitialized;
        public String Megnevezes;
        public Map fullmap;
        public String id;
        public byte[] kep;
        public String picnev;
        public int selected;

        /**
         * Leaves selected at 0, which the selected > -1 tests count as selected; _pr sets -1 right
         * after calling this.
         */
        public void Initialize() {
            IsInitialized = true;
            id = "";
            picnev = "";
            Megnevezes = "";
            kep = new byte[0];
            selected = 0;
            fullmap = new Map();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Pairs a picture name with the index of its first image; _createmyimagedata fills it in one
     * call.
     */
    public static class _myimagedata {
        public int IndexOfFirstImage;
        public boolean IsInitialized;
        public String pictname;

        public void Initialize() {
            IsInitialized = true;
            IndexOfFirstImage = 0;
            pictname = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Runs the process globals of the main module by reflection on the package name. Any failure,
     * such as a missing class or method, is rethrown unchecked and stops the activity start.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the shared BA on first use and sets up a full-screen window holding a BALayout. User
     * code is deferred until that layout has a size, through WaitForLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first instance in the process creates the dispatcher and loads its sub table. Later
        // instances reuse it and instead finish an earlier instance that is still alive.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.nordalor.enyugta.glass",
                    "com.nordalor.enyugta.glass.termekekapi");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (termekekapi).");
                p.finish();
            }
        }
        // Stays marked paused until afterFirstLayout clears the flag after raising the create
        // event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
            // requestFeature has to run before setContentView below, or Android throws.
            getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Drops the link to the previous instance's BA until afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a width. It then fixes the layout size and runs
     * afterFirstLayout once. It stops silently when no instance is current.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Copies the measured size into the layout params, turning fill values into fixed
            // pixel sizes before any layout is loaded.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the activity BA and wrapper, runs globals and then activity_create with the
     * first-time flag. If this is still the current instance, activity_resume follows.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one while WaitForLayout was polling.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.termekekapi");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, the CREATE event passes the BA objects, the wrapper and the density to
        // the shell before normal creation continues.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.termekekapi", processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (termekekapi) Create " + (isFirst ? "(first time)" : "") + " **");
        // The activity_create event runs _activity_create, which starts the resumable download
        // flow. isFirst is cleared afterwards, so only the first instance in the process sees
        // true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Skips the resume when the create event left another instance current.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (termekekapi) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only from API 11, so the menu is
        // rebuilt with items added during create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Items wait here until onCreateOptionsMenu turns them into menu entries; the order of adding
     * is the menu order.
     */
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
            // The home button is enabled only when an activity_actionbarhomeclick sub exists.
            // Errors from the reflective ActionBar calls are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu takes the place of the items from menuItems.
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
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, set by reflection because the
                        // method exists only from API 11.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with the BA culture; a click then raises that name
            // plus _click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the ActionBar home button; other items fall through to the
        // platform.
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only if the sub exists; otherwise focus changes are ignored.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises eventname_click with the item title as sender and always reports the click as
     * handled.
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
        return termekekapi.class;
    }

    /**
     * A hook may consume the key first. Next, activity_keypress decides if it is defined.
     * Otherwise the platform default runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // Returning true at once keeps the platform from closing the activity. The posted
            // handler then asks activity_keypress and may call finish itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                // the back key is handled on the next message loop iteration
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            // Other keys, and back below API 18, are decided synchronously; false lets the
            // platform handle the key.
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * kc is set only for the posted back-key case; runDirectly otherwise takes the code as a
     * parameter.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        public void run() {
            runDirectly(kc);
        }

        /**
         * activity_keypress returning true, or no value, consumes the key. Returning false for the
         * back key finishes the activity, so false with KEYCODE_BACK gives finish() and true. For
         * any other key, false lets the platform handle it.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Same rule as for key presses: null or true from activity_keyup consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for subs that read it later.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Raises activity_pause with UserClosed taken from isFinishing. Unless dontPause is set, the
     * process is then marked paused and mostCurrent is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A pause before afterFirstLayout ran, or of a replaced instance, raises nothing.
        if (_activity == null || this != mostCurrent)
            return;
        // Open message boxes are dismissed so they do not outlive the paused screen.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (termekekapi) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (termekekapi) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A paused instance that is not finishing is remembered so the next onCreate can finish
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

    /**
     * mostCurrent is set at once, but activity_resume is posted, and only when activityBA exists.
     * The first resume of an instance comes from afterFirstLayout instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the instance weakly so a queued message does not keep a destroyed activity alive. It
     * raises activity_resume only if that instance is still current, checked both before and after
     * unpausing.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            termekekapi mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (termekekapi) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the dispatcher first, then to hooks with only the two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Runs _globals, which creates fresh wrappers for this instance's views and lists.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission. grantResults 0 is
        // PackageManager.PERMISSION_GRANTED, so a denied permission raises (name, false).
        for (int i = 0; i < permissions.length; i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Starts the resumable create flow. It returns at its first Sleep or WaitFor and continues on
     * later events.
     */
    public static void _activity_create(boolean firstTime) throws Exception {
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, firstTime);
        rsub.resume(processBA, null);
    }

    /**
     * State machine for activity create. Each resume call runs cases until a Sleep or WaitFor sets
     * the next state and returns. The framework then calls resume again with the event values in
     * result. State -1 ends it.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        boolean _succ;
        int _ksz = 0;
        termekekapi parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(termekekapi parent, boolean firstTime) {
            this.parent = parent;
            this._firsttime = firstTime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // A case that breaks out of the switch reaches the return at the loop's end, so break
            // means wait to be resumed. continue runs the next state at once.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    // Starts the REST service and sleeps 100 ms. The state 1 assignment is
                    // replaced by 31 before returning, so the sleep resumes in state 31, which
                    // then moves on to state 1.
                    case 0:
                        state = 1;
                        _restservicename = "svcREST";
                        Common.StartService(processBA, _restservicename);
                        Common.Sleep(mostCurrent.activityBA, this, 100);
                        state = 31;
                        break;
                    case 1:
                        // wide screens get more pictures per row
                        state = 6;
                        // PerXToCurrent(100) is the full activity width in pixels; only screens
                        // wider than 720 get a computed grid.
                        if (Common.PerXToCurrent(100.0F, mostCurrent.activityBA) > 720) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    // For width w: _ksz = w / 10, columns = floor(w / _ksz) - 1, gap = floor((w -
                    // columns * _ksz) / (columns - 1)). E.g. w = 1080 gives _ksz 108, 9 columns
                    // and a gap of floor(108 / 8) = 13 px. w = 800 gives 9 columns with a gap of
                    // 10.
                    case 3:
                        state = 6;
                        _ksz = (int) (Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / 10.0);
                        _maxkeppersor = (int) (Common.Floor(Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                                / (double) _ksz) - 1.0);
                        _keppersorgap = (int) Common.Floor((double) (Common.PerXToCurrent(100.0F,
                                mostCurrent.activityBA) - _maxkeppersor * _ksz) / (double) (_maxkeppersor - 1));
                        continue;
                    // Narrow screens keep the _process_globals defaults: 3 columns, gap 0.
                    case 5:
                        state = 6;
                        continue;
                    case 6:
                        state = 7;
                        // The log buffer starts here; _logp appends to it and _activity_pause
                        // saves it.
                        mostCurrent._logsb.Initialize();
                        Common.ProgressDialogShow(mostCurrent.activityBA,
                                BA.ObjectToCharSequence("Adatok let\u00f6lt\u00e9s folyamatban..."));
                        _logp("Adatok let\u00f6lt\u00e9se indul...");
                        _restok = false;
                        // Routes the service's answers to _pr by default; states 13 and 21 switch
                        // the callback to PrB or PrS before their own requests.
                        Common.CallSubNew3(processBA, _restservicename, "SetResSub", termekekapi.getObject(), "Pr");
                        continue;
                    case 7:
                        state = 30;
                        // switchObjectToInt gives the position of _adattipus among the four
                        // constants, 0 to 3, or -1. E.g. _adattipus = 4 (_bolttermekletoltes)
                        // gives 2 and state 13. A value of 0 gives -1 and ends at state 29 with no
                        // request.
                        switch (BA.switchObjectToInt(_adattipus, _termekcsoportok, _termekek, _bolttermekletoltes,
                                _termekletoltes)) {
                            case 0:
                                state = 9;
                                break;
                            case 1:
                                state = 11;
                                break;
                            case 2:
                                state = 13;
                                break;
                            case 3:
                                state = 21;
                                break;
                            default:
                                state = 29;
                                break;
                        }
                        continue;
                    // Requests all groups; the answer reaches _pr and fills the picture grid.
                    case 9:
                        state = 30;
                        Common.CallSubNew(processBA, _restservicename, "termekcsoport_all");
                        continue;
                    // Requests items with an empty group id; this answer also reaches _pr.
                    case 11:
                        state = 30;
                        Common.CallSubNew2(processBA, _restservicename, "termekek_all", "");
                        continue;
                    // Replaces cikkcsop and then cikkt from the shop data through _prb. It waits
                    // for termek_resultb, which _prb or _handleemptyboltdownload raise when
                    // processing ends, with true or false.
                    case 13:
                        state = 14;
                        mostCurrent._customlistview1._addtextitem("WEB-es term\u00e9kcsoport let\u00f6lt\u00e9se indul...",
                                0);
                        Common.CallSubNew3(processBA, _restservicename, "SetResSub", termekekapi.getObject(), "PrB");
                        Common.CallSubNew(processBA, _restservicename, "bolt_termekcsoport_all");
                        Common.WaitFor("termek_resultb", processBA, this, null);
                        state = 32;
                        return;
                    // _succ holds the reported outcome. Neither branch acts on it, so the flow
                    // ends at state 30 either way.
                    case 14:
                        state = 19;
                        if (_succ) {
                            state = 16;
                            continue;
                        }
                        state = 18;
                        continue;
                    case 16:
                        state = 19;
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        state = 30;
                        continue;
                    // Same as state 13, but for the own data through _prs, which raises
                    // termek_result. The progress text carries codebase._selceg.focegadoszam.
                    case 21:
                        state = 22;
                        mostCurrent._customlistview1._addtextitem("Saj\u00e1t term\u00e9kcsoport let\u00f6lt\u00e9se indul... "
                                + Common.SmartStringFormatter("", codebase._selceg.focegadoszam), 0);
                        Common.CallSubNew3(processBA, _restservicename, "SetResSub", termekekapi.getObject(), "PrS");
                        Common.CallSubNew(processBA, _restservicename, "sajat_termekcsoport_all");
                        Common.WaitFor("termek_result", processBA, this, null);
                        state = 33;
                        return;
                    case 22:
                        state = 27;
                        if (_succ) {
                            state = 24;
                            continue;
                        }
                        state = 26;
                        continue;
                    case 24:
                        state = 27;
                        continue;
                    case 26:
                        state = 27;
                        continue;
                    case 27:
                        state = 30;
                        continue;
                    case 29:
                        state = 30;
                        continue;
                    case 30:
                        state = -1;
                        continue;
                    // Runs after the 100 ms sleep. It sets up the image loader and an empty
                    // _termcsopmap, loads layout termekekapi, localizes its texts and applies the
                    // form colors. _termcsopmap is initialized here because the click subs read
                    // its fullmap.
                    case 31:
                        state = 1;
                        _imageloader._initialize(processBA);
                        mostCurrent._termcsopmap.Initialize();
                        mostCurrent._termcsopmap.fullmap.Initialize();
                        mostCurrent._activity.LoadLayout("termekekapi", mostCurrent.activityBA);
                        starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                (ViewGroup) mostCurrent._activity.getObject()));
                        codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
                        Common.LogImpl("6216399883", "Loadlayout termekekapi", 0);
                        continue;
                    // result[0] is the boolean raised with termek_resultb; state 33 takes the one
                    // raised with termek_result the same way.
                    case 32:
                        state = 14;
                        _succ = (Boolean) result[0];
                        continue;
                    case 33:
                        state = 22;
                        _succ = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Called by the framework on pause. It always finishes the
     * activity, so leaving this screen ends it. The collected log is kept as an error text only
     * when it is not empty.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        if (mostCurrent._logsb.getLength() > 0) {
            codebase._savtxterror(mostCurrent.activityBA, "ADATLET\u00d6LT\u00c9S", mostCurrent._logsb.ToString());
        }
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * Builds a full-width panel holding a bold label of size 20 whose height fits the text. The
     * label sits 5 dip from the top and left, and the panel is 10 dip taller than the label. E.g.
     * a label measured at 120 px gives a panel of 120 px plus 10 dip.
     */
    public static B4XViewWrapper _addpwt(String text, int color) throws Exception {
        B4XViewWrapper panel = B4XViewWrapper.XUI.CreatePanel(processBA, "p");
        panel.setColor(color);
        // The panel starts at full width and 50 dip tall; its height is replaced to fit the label
        // at the end.
        panel.SetLayoutAnimated(0, 0, 0, Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(50));
        LabelWrapper label = new LabelWrapper();
        label.Initialize(mostCurrent.activityBA, "");
        B4XViewWrapper labelView = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                label.getObject());
        labelView.setFont(B4XViewWrapper.XUI.CreateDefaultBoldFont(20.0F));
        // -16777216 is opaque black as an ARGB int.
        labelView.setTextColor(-16777216);
        labelView.SetLayoutAnimated(0, 0, 0, Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.DipToCurrent(50));
        // The label gets its full width first, because the measured multi-line height depends on
        // that width.
        labelView.setHeight(new StringUtils().MeasureMultilineTextHeight((TextView) labelView.getObject(),
                BA.ObjectToCharSequence(text)));
        labelView.setText(BA.ObjectToCharSequence(text));
        panel.AddView((View) labelView.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(5),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), labelView.getHeight());
        panel.setHeight(labelView.getHeight() + Common.DipToCurrent(10));
        return panel;
    }

    /**
     * Saves when at least one entry has selected > -1, otherwise opens the options dialog. E.g.
     * entries with selected -1, 5, -1 count one and start _mentes.
     */
    public static String _btnmentes_click() throws Exception {
        int lastIndex = mostCurrent._mylist.getSize() - 1;
        int selectedCount = 0;
        for (int i = 0; i <= lastIndex; i++) {
            if (((_apidata) mostCurrent._mylist.Get(i)).selected > -1) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            _mentes();
        } else {
            _pic_longclick();
        }
        return "";
    }

    /**
     * With a group opened, meaning fullmap is non-empty, it steps back: clears fullmap, hides the
     * save button and requests the groups again. The answer goes to the callback last set with
     * SetResSub. With no group opened, it closes the screen.
     */
    public static String _btnvissza_click() throws Exception {
        if (mostCurrent._termcsopmap.fullmap.IsInitialized() && mostCurrent._termcsopmap.fullmap.getSize() > 0) {
            mostCurrent._termcsopmap.fullmap.Clear();
            mostCurrent._btnmentes._mbase.setVisible(false);
            Common.CallSubNew(processBA, _restservicename, "termekcsoport_all");
        } else {
            mostCurrent._activity.Finish();
        }
        return "";
    }

    /**
     * Builds a _myimagedata with the given first-image index and picture name.
     */
    public static _myimagedata _createmyimagedata(int index, String pictName) throws Exception {
        _myimagedata data = new _myimagedata();
        data.Initialize();
        data.IndexOfFirstImage = index;
        data.pictname = pictName;
        return data;
    }

    /**
     * Called with the visible row range. Builds picture views for rows near it and refreshes only
     * the selection marks of rows that already have views. Rows far from it are emptied, which
     * limits live views and bitmaps.
     */
    public static String _customlistview1_visiblerangechanged(int firstIndex, int lastIndex) throws Exception {
        // One bitmap wrapper is reused for every decoded picture in this call.
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        int lastRow = mostCurrent._customlistview1._getsize() - 1;
        for (int row = 0; row <= lastRow; row++) {
            B4XViewWrapper panel = mostCurrent._customlistview1._getpanel(row);
            // only rows near the visible range keep their views
            if (row > firstIndex - 20 && row < lastIndex + 20) {
                // Views are built only in a still empty panel; a panel that already has views is
                // handled by the refresh-only branch below.
                if (_restok && panel.getNumberOfViews() == 0) {
                    B4XViewWrapper[] images = new B4XViewWrapper[_maxkeppersor];
                    for (int k = 0; k < images.length; k++) {
                        images[k] = new B4XViewWrapper();
                    }
                    LabelWrapper[] names = new LabelWrapper[_maxkeppersor];
                    for (int k = 0; k < names.length; k++) {
                        names[k] = new LabelWrapper();
                    }
                    LabelWrapper[] checks = new LabelWrapper[_maxkeppersor];
                    for (int k = 0; k < checks.length; k++) {
                        checks[k] = new LabelWrapper();
                    }
                    int lastCol = _maxkeppersor - 1;
                    // GetView(col * 4 ...) relies on "itemx1" being loaded once per column, in
                    // column order, into a panel that was empty before. Anything else added to the
                    // panel would shift these indexes.
                    for (int col = 0; col <= lastCol; col++) {
                        panel.LoadLayout("itemx1", mostCurrent.activityBA);
                        starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                (ViewGroup) panel.getObject()));
                        // each loaded layout adds four views: picture, name, selection mark, no-picture label
                        int viewIndex = col * 4;
                        images[col] = panel.GetView(viewIndex);
                        names[col] = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                (TextView) panel.GetView(viewIndex + 1).getObject());
                        checks[col] = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                (TextView) panel.GetView(viewIndex + 2).getObject());
                        // Column col is placed at col * (picture width + gap), using the width of
                        // column 0. E.g. width 200 and gap 13 put column 2 at 426.
                        images[col].setLeft((images[0].getWidth() + _keppersorgap) * col);
                        names[col].setLeft((names[0].getWidth() + _keppersorgap) * col);
                        // The mark keeps its left offset from the layout, shifted by the picture's
                        // left position plus one gap.
                        checks[col].setLeft(images[col].getLeft() + checks[col].getLeft() + _keppersorgap);
                        // A column is shown only if an entry exists for it. E.g. 7 entries and 3
                        // columns: row 2 shows column 0 (index 6) and hides columns 1 and 2.
                        images[col].setVisible(mostCurrent._mylist.getSize() > _maxkeppersor * row + col);
                        names[col].setVisible(images[col].getVisible());
                        if (images[col].getVisible()) {
                            _apidata item = (_apidata) mostCurrent._mylist.Get(_maxkeppersor * row + col);
                            // Cached bytes are decoded locally. Otherwise the picture is
                            // downloaded, and DownloadAndSetImage stores the bytes in kep for the
                            // next time the row is built.
                            if (item.kep != null && item.kep.length > 0) {
                                File.InputStreamWrapper input = new File.InputStreamWrapper();
                                input.InitializeFromBytesArray(item.kep, 0, item.kep.length);
                                bitmap.Initialize2(input.getObject());
                                _fitimagetoview((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) bitmap.getObject()), images[col]);
                                input.Close();
                            } else {
                                _downloadandsetimage(item, images[col]);
                            }
                            // The tag lets _pic_click and _pic_LongClick find the entry from the
                            // tapped view.
                            images[col].setTag(item);
                            names[col].setText(BA.ObjectToCharSequence(item.Megnevezes));
                            names[col].setColor(-1);
                            // The * mark shows when selected is 0 or more.
                            checks[col].setVisible(item.selected >= 0);
                            checks[col].setText(BA.ObjectToCharSequence("*"));
                        }
                    }
                } else if (_restok) {
                    // Panels that already have views only get their marks updated from the
                    // entries. View index col * 4 + 2 is the mark of column col.
                    LabelWrapper[] checks = new LabelWrapper[_maxkeppersor];
                    for (int k = 0; k < checks.length; k++) {
                        checks[k] = new LabelWrapper();
                    }
                    int lastCol = _maxkeppersor - 1;
                    for (int col = 0; col <= lastCol; col++) {
                        checks[col] = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                (TextView) panel.GetView(col * 4 + 2).getObject());
                        if (mostCurrent._mylist.getSize() > row * _maxkeppersor + col) {
                            _apidata item = (_apidata) mostCurrent._mylist.Get(_maxkeppersor * row + col);
                            checks[col].setVisible(item.selected >= 0);
                            checks[col].setText(BA.ObjectToCharSequence("*"));
                        }
                    }
                }
            } else if (panel.getNumberOfViews() > 0) {
                // Rows far from view lose their views. Scrolling back rebuilds them in the branch
                // above, from kep when a picture was cached.
                panel.RemoveAllViews();
            }
        }
        return "";
    }

    /**
     * Shows the picture of an entry in imageView. It downloads the picture by picnev when the name
     * is longer than 4 characters, and otherwise draws Megnevezes as an image.
     */
    public static void _downloadandsetimage(_apidata id, B4XViewWrapper imageView) throws Exception {
        ResumableSub_DownloadAndSetImage rsub = new ResumableSub_DownloadAndSetImage(null, id, imageView);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_DownloadAndSetImage extends BA.ResumableSub {
        httpjob _j;
        String _url = "";
        B4XViewWrapper.B4XBitmapWrapper _bmp = null;
        termekekapi parent;
        _apidata _id;
        B4XViewWrapper _imageview;

        public ResumableSub_DownloadAndSetImage(termekekapi parent, _apidata id, B4XViewWrapper imageView) {
            this.parent = parent;
            this._id = id;
            this._imageview = imageView;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // An exception while catchState is set jumps to that state with the exception stored.
            // With catchState 0 it is rethrown to the caller.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 22;
                                // E.g. picnev a.png (5 characters) is downloaded; an empty name or
                                // a.pn gets the name drawn instead.
                                if (_id.picnev != null && _id.picnev.length() > 4) {
                                    state = 3;
                                    continue;
                                }
                                state = 21;
                                continue;
                            case 3:
                                state = 4;
                                _j = new httpjob();
                                // The job reports to this activity class. The WaitFor below
                                // resumes on its jobdone event with the job in result[0].
                                _j._initialize(processBA, "", termekekapi.getObject());
                                _url = "https://images.example/tools/" + Common.SmartStringFormatter("", _id.picnev);
                                Common.LogImpl("6217251845", _url, 0);
                                _j._download(_url);
                                Common.WaitFor("jobdone", processBA, this, _j);
                                state = 23;
                                return;
                            case 4:
                                state = 19;
                                // A failed download draws the name as the picture in state 18.
                                if (_j._success) {
                                    state = 6;
                                    continue;
                                }
                                state = 18;
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 16;
                                // From here until state 16, any exception goes to state 15, which
                                // only logs it.
                                catchState = 15;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                catchState = 15;
                                continue;
                            case 10:
                                state = 13;
                                // The bitmap is set only if the view's grandparent wrapper is
                                // initialized. The row's views may have been removed by
                                // _customlistview1_visiblerangechanged while the download ran.
                                if (_imageview.getParent().getParent().IsInitialized()) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                // The job resizes the bitmap to the view's size, keeping its
                                // aspect ratio.
                                _bmp = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new B4XViewWrapper.B4XBitmapWrapper(),
                                        (Bitmap) _j._getbitmapresize(_imageview.getWidth(), _imageview.getHeight(), true)
                                                .getObject());
                                _imageview.SetBitmap(_bmp.getObject());
                                // Caches the picture bytes in the entry, so rebuilding the row
                                // later decodes them instead of downloading again.
                                _id.kep = codebase._bitmaptobytes(mostCurrent.activityBA,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                                new CanvasWrapper.BitmapWrapper(), (Bitmap) _bmp.getObject()));
                                continue;
                            case 13:
                                state = 16;
                                continue;
                            case 15:
                                state = 16;
                                catchState = 0;
                                Common.LogImpl("6217251856",
                                        BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                continue;
                            case 16:
                                state = 19;
                                catchState = 0;
                                continue;
                            case 18:
                                // no picture: show the name as an image instead
                                state = 19;
                                codebase._fitimagetoview(mostCurrent.activityBA,
                                        codebase._texttobitmap3(mostCurrent.activityBA, _imageview.getWidth(), 20.0F,
                                                B4XViewWrapper.XUI.Color_ARGB(255, 244, 218, 235), -16777216,
                                                _id.Megnevezes), _imageview);
                                continue;
                            // The job is released after both success and failure; the short-name
                            // path in state 21 never created one.
                            case 19:
                                state = 22;
                                _j._release();
                                continue;
                            case 21:
                                state = 22;
                                codebase._fitimagetoview(mostCurrent.activityBA,
                                        codebase._texttobitmap3(mostCurrent.activityBA, _imageview.getWidth(), 20.0F,
                                                B4XViewWrapper.XUI.Color_ARGB(255, 244, 218, 235), -16777216,
                                                _id.Megnevezes), _imageview);
                                continue;
                            case 22:
                                state = -1;
                                continue;
                            case 23:
                                state = 4;
                                _j = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Downloads one picture described by kepParam and writes it as PNG into a table row. Returns a
     * wrapper the caller can wait on; its complete value is true whether or not the download
     * worked.
     */
    public static Common.ResumableSubWrapper _downloadandsetimage2(SQL sql, Map kepParam) throws Exception {
        ResumableSub_DownloadAndSetImage2 rsub = new ResumableSub_DownloadAndSetImage2(null, sql, kepParam);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_DownloadAndSetImage2 extends BA.ResumableSub {
        B4XViewWrapper.B4XBitmapWrapper _bmp;
        httpjob _j;
        String _url = "";
        byte[] _buffer = null;
        File.OutputStreamWrapper _outputstream1 = null;
        List _l = null;
        String _sqlstr = "";
        termekekapi parent;
        SQL _sql;
        Map _kepparam;

        public ResumableSub_DownloadAndSetImage2(termekekapi parent, SQL sql, Map kepParam) {
            this.parent = parent;
            this._sql = sql;
            this._kepparam = kepParam;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                _j = new httpjob();
                                _j._initialize(processBA, "", termekekapi.getObject());
                                // The address is _serverip with /api/v1 removed, a slash, then
                                // kepvalue. E.g. a kepvalue of img/5.png is fetched relative to
                                // the server root instead of the API path.
                                _url = Common.SmartStringFormatter("", svcrest._serverip.replace("/api/v1", "")) + "/"
                                        + Common.SmartStringFormatter("", _kepparam.Get("kepvalue"));
                                _j._download(_url);
                                Common.WaitFor("jobdone", processBA, this, _j);
                                state = 11;
                                return;
                            case 1:
                                state = 10;
                                // On failure, states 3 to 9 are skipped, so nothing is written and
                                // the row keeps its current picture column.
                                if (_j._success) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                Common.LogImpl("6217579527",
                                        Common.SmartStringFormatter("", _url) + " let\u00f6lt\u00e9se sikeres.", 0);
                                continue;
                            case 4:
                                state = 9;
                                // Errors while loading or storing the picture go to state 8, which
                                // logs them; the flow still ends in state 10.
                                catchState = 8;
                                state = 6;
                                continue;
                            case 6:
                                state = 9;
                                catchState = 8;
                                // Loads the downloaded picture through _imageloader with a 300 x
                                // 300 dip size. It resumes on complete with the bitmap in
                                // result[0].
                                Common.WaitFor("complete", processBA, this, _imageloader._loadfromhttpjob(_j,
                                        Common.DipToCurrent(300), Common.DipToCurrent(300)));
                                state = 12;
                                return;
                            case 8:
                                state = 9;
                                catchState = 0;
                                Common.LogImpl("6217579546",
                                        BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                Common.LogImpl("6217579547", Common.SmartStringFormatter("", _url)
                                        + " ment\u00e9se sikertelen. " + Common.SmartStringFormatter("",
                                        Common.LastException(mostCurrent.activityBA).getMessage()), 0);
                                continue;
                            case 9:
                                state = 10;
                                catchState = 0;
                                continue;
                            // Releases the job and returns true on both paths, success or failed
                            // download.
                            case 10:
                                state = -1;
                                _j._release();
                                Common.ReturnFromResumableSub(this, true);
                                return;
                            case 11:
                                state = 1;
                                _j = (httpjob) result[0];
                                continue;
                            case 12:
                                // store the downloaded picture as PNG in the given table row
                                state = 9;
                                _bmp = (B4XViewWrapper.B4XBitmapWrapper) result[0];
                                _buffer = new byte[0];
                                _outputstream1 = new File.OutputStreamWrapper();
                                // 1000 is only the initial buffer size; the stream grows as the
                                // PNG is written.
                                _outputstream1.InitializeToBytesArray(1000);
                                _bmp.WriteToStream(_outputstream1.getObject(), 100,
                                        BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                                _buffer = _outputstream1.ToBytesArray();
                                _outputstream1.Close();
                                _l = new List();
                                _l.Initialize();
                                _l.Add(_buffer);
                                _l.Add(_kepparam.Get("wherevalue"));
                                // Table and column names come from kepParam as text; only the
                                // picture and the where value are bound. E.g. table cikkt,
                                // kepfield termekkep and wherefield azon give UPDATE cikkt SET
                                // termekkep = ? WHERE azon = ?.
                                _sqlstr = "\n\t\t\t\tUPDATE " + Common.SmartStringFormatter("", _kepparam.Get("table"))
                                        + " \n\t\t\t\tSET " + Common.SmartStringFormatter("", _kepparam.Get("kepfield"))
                                        + " = ? \n\t\t\t\tWHERE "
                                        + Common.SmartStringFormatter("", _kepparam.Get("wherefield")) + " = ?";
                                _sql.ExecNonQuery2(_sqlstr, _l);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Sets bmp in view, resized to the view's size with the aspect ratio kept.
     */
    public static String _fitimagetoview(B4XViewWrapper.B4XBitmapWrapper bmp, B4XViewWrapper view) throws Exception {
        // release the previous bitmap first
        ((ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) view.getObject()))
                .setBitmap((Bitmap) Common.Null);
        view.SetBitmap(bmp.Resize((int) (view.getWidth() * 1.0F), (int) (view.getHeight() * 1.0F), true).getObject());
        return "";
    }

    /**
     * Creates fresh wrappers for this instance. The view fields among them are bound when the
     * layout loads in Activity_Create.
     */
    public static String _globals() throws Exception {
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._iv1 = new ImageViewWrapper();
        mostCurrent._lbl1 = new LabelWrapper();
        mostCurrent._customlistview1 = new customlistview();
        mostCurrent._btnvissza = new swiftbutton();
        mostCurrent._cs = new CSBuilder();
        mostCurrent._lblhead = new LabelWrapper();
        mostCurrent._mylist = new List();
        mostCurrent._lbliv1 = new LabelWrapper();
        mostCurrent._termcsopmap = new _apidata();
        mostCurrent._btnmentes = new swiftbutton();
        mostCurrent._logsb = new StringBuilderWrapper();
        // Cleared here; Activity_Create sets it again before any service call.
        _restservicename = "";
        return "";
    }

    /**
     * Handles a download whose data list came back empty. It empties the table, then either starts
     * the item download (after cikkcsop) or ends processing with termek_resultb true. An empty
     * table name does nothing.
     */
    public static String _handleemptyboltdownload(String table, String jobName) throws Exception {
        if (table.length() == 0) {
            return "";
        }
        mostCurrent._customlistview1._addtextitem(
                "A let\u00f6lt\u00e9s nem adott vissza adatot, a helyi t\u00f6rzs friss\u00edt\u00e9se folyamatban...",
                0);
        _logp(Common.SmartStringFormatter("", jobName)
                + " \u00dcres v\u00e1lasz \u00e9rkezett, t\u00e1bla \u00fcr\u00edt\u00e9se: "
                + Common.SmartStringFormatter("", table));
        // All rows of the table are removed, so an empty answer leaves the table empty rather than
        // unchanged.
        codebase._sql.ExecNonQuery("DELETE FROM " + Common.SmartStringFormatter("", table));
        // After an empty group list the item download still runs, and its answer comes back to
        // _prb.
        if (table.equals("cikkcsop")) {
            mostCurrent._customlistview1._addtextitem("WEB-es term\u00e9klet\u00f6lt\u00e9s indul...", 0);
            Common.CallSubNew(processBA, _restservicename, "bolt_termekek_all");
            _logp(Common.SmartStringFormatter("", jobName)
                    + " \u00dcres cikkcsoport lista ut\u00e1n term\u00e9klet\u00f6lt\u00e9s indul.");
        } else {
            mostCurrent._customlistview1._add(_addpwt("Feldolgoz\u00e1s k\u00e9sz.\n", -16711936), 0);
            // Sets termkarbin to N on the szallitot row with id codebase._selceg.focegid, as the
            // non-empty path in _prb does.
            codebase._sql.ExecNonQuery("\n\t\t\tUPDATE szallitot \n\t\t\tSET termkarbin = \"N\"\n\t\t\tWHERE id="
                    + Common.SmartStringFormatter("", codebase._selceg.focegid) + "\n\t\t\t");
            // Raised delayed, so the WaitFor in Activity_Create state 13 receives true and ends.
            Common.CallSubDelayed2(processBA, getObject(), "termek_resultb", true);
            _logp(Common.SmartStringFormatter("", jobName) + " \u00dcres term\u00e9klista feldolgozva.");
        }
        // Cleared so _customlistview1_visiblerangechanged no longer builds picture views.
        _restok = false;
        return "";
    }

    /**
     * E.g. a, b, c with ", " gives "a, b, c"; an empty list gives an empty string.
     */
    public static String _joinlist(List list, String separator) throws Exception {
        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();
        int lastIndex = list.getSize() - 1;
        for (int i = 0; i <= lastIndex; i++) {
            sb.Append(BA.ObjectToString(list.Get(i)));
            if (i < list.getSize() - 1) {
                sb.Append(separator);
            }
        }
        return sb.ToString();
    }

    /**
     * Appends the text and a newline to _logsb, which Activity_Create must have initialized.
     */
    public static String _logp(String text) throws Exception {
        mostCurrent._logsb.Append(text).Append("\n");
        return "";
    }

    /**
     * Asks for confirmation, then replaces the opened group and the listed items in cikkcsop and
     * cikkt inside one transaction.
     */
    public static void _mentes() throws Exception {
        ResumableSub_mentes rsub = new ResumableSub_mentes(null);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_mentes extends BA.ResumableSub {
        int _result;
        int limit10;
        int limit18;
        int step10;
        int step18;
        Map _csoptblfields = null;
        Map _cikktblfields = null;
        StringBuilderWrapper _sb = null;
        List _delargs = null;
        int _i = 0;
        _apidata _apd = null;
        termekekapi parent;

        public ResumableSub_mentes(termekekapi parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                // An async dialog; the WaitFor below resumes on msgbox_result with
                                // the answer in result[0].
                                B4XViewWrapper.XUI.Msgbox2Async(processBA, BA.ObjectToCharSequence(
                                        "\nA term\u00e9kcsoport \u00e9s term\u00e9kt\u00f6rzs adatait t\u00f6rl\u00f6m \n\u00e9s helyettes\u00edtem a let\u00f6lt\u00f6tt adatokkal. \nMehet?"),
                                        BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Igen",
                                        starter._loc._localize("M\u00c9GSE"), "Nem",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                                new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                state = 29;
                                return;
                            case 1:
                                state = 28;
                                // -1 is the positive answer
                                if (_result == -1) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                state = 27;
                                catchState = 26;
                                state = 6;
                                continue;
                            case 6:
                                state = 7;
                                catchState = 26;
                                // Column-name-to-type maps for both tables; _saverec uses them to
                                // keep only known columns.
                                _csoptblfields = codebase._stablecolumns(mostCurrent.activityBA, "cikkcsop");
                                _cikktblfields = codebase._stablecolumns(mostCurrent.activityBA, "cikkt");
                                // Everything up to TransactionSuccessful commits together. An
                                // exception jumps to state 26, and EndTransaction in state 27 runs
                                // on both paths, so a failure leaves both tables unchanged.
                                codebase._sql.BeginTransaction();
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                _delargs = new List();
                                _delargs.Initialize();
                                continue;
                            // States 30, 9, 10, 15 and 31 form a for loop over all _mylist entries
                            // with step 1.
                            case 7:
                                state = 16;
                                step10 = 1;
                                limit10 = mostCurrent._mylist.getSize() - 1;
                                _i = 0;
                                state = 30;
                                continue;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                // Builds one placeholder per entry, with commas between. E.g. 3
                                // entries give ?,?,? with their three Megnevezes values as
                                // arguments.
                                state = 15;
                                if (_i > 0) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 15;
                                _sb.Append(",");
                                continue;
                            case 15:
                                state = 31;
                                _sb.Append("?");
                                _delargs.Add(((_apidata) mostCurrent._mylist.Get(_i)).Megnevezes);
                                continue;
                            case 16:
                                state = 17;
                                // Removes cikkt rows named like any listed entry, selected or not,
                                // and the cikkcsop row of the opened group, before fresh copies
                                // are saved.
                                codebase._sql.ExecNonQuery2("DELETE FROM cikkt WHERE megnevezes IN (" + _sb.ToString()
                                        + ")", _delargs);
                                codebase._sql.ExecNonQuery2("DELETE FROM cikkcsop WHERE megnevezes IN (?)",
                                        Common.ArrayToList(new String[] {mostCurrent._termcsopmap.Megnevezes}));
                                // The opened group is saved from its fullmap; each selected entry
                                // follows in the loop below.
                                _saverec("cikkcsop", _csoptblfields, mostCurrent._termcsopmap);
                                _apd = new _apidata();
                                continue;
                            case 17:
                                state = 24;
                                step18 = 1;
                                limit18 = mostCurrent._mylist.getSize() - 1;
                                _i = 0;
                                state = 32;
                                continue;
                            case 19:
                                state = 20;
                                _apd = (_apidata) mostCurrent._mylist.Get(_i);
                                continue;
                            case 20:
                                state = 23;
                                // Only entries with selected > -1 are saved, so unselected ones
                                // stay deleted.
                                if (_apd.selected > -1) {
                                    state = 22;
                                }
                                continue;
                            case 22:
                                state = 23;
                                _saverec("cikkt", _cikktblfields, _apd);
                                continue;
                            case 23:
                                state = 33;
                                continue;
                            case 24:
                                state = 27;
                                _sb.Remove(0, _sb.getLength());
                                codebase._sql.TransactionSuccessful();
                                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                        BA.ObjectToCharSequence(starter._loc._localize("A ment\u00e9s sikeres volt!")),
                                        BA.ObjectToCharSequence("INFO"));
                                continue;
                            // Logs and shows the error. The transaction is then ended without
                            // success in state 27.
                            case 26:
                                state = 27;
                                catchState = 0;
                                Common.LogImpl("6216924192",
                                        BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                        BA.ObjectToCharSequence(starter._loc._localize("A ment\u00e9s sikertelen volt:")
                                                + Common.LastException(mostCurrent.activityBA).getMessage()),
                                        BA.ObjectToCharSequence("HIBA"));
                                continue;
                            case 27:
                                state = 28;
                                catchState = 0;
                                codebase._sql.EndTransaction();
                                continue;
                            case 28:
                                state = -1;
                                continue;
                            case 29:
                                state = 1;
                                _result = (Integer) result[0];
                                continue;
                            case 30:
                                state = 16;
                                if (step10 > 0 && _i <= limit10 || step10 < 0 && _i >= limit10) {
                                    state = 9;
                                }
                                continue;
                            case 31:
                                state = 30;
                                _i += step10;
                                continue;
                            case 32:
                                state = 24;
                                if (step18 > 0 && _i <= limit18 || step18 < 0 && _i >= limit18) {
                                    state = 19;
                                }
                                continue;
                            case 33:
                                state = 32;
                                _i += step18;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * The tapped view's tag is its _apidata.
     */
    public static String _pic_click() throws Exception {
        _apidata apd = (_apidata) ((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                Common.Sender(mostCurrent.activityBA))).getTag();
        // With no group opened, a tap opens the options dialog instead, which offers the download
        // of the tapped group.
        if (mostCurrent._termcsopmap.fullmap.getSize() > 0) {
            // toggle selection: selected items hold their id, unselected ones -1
            apd.selected = (int) BA.ObjectToNumber(apd.selected < 0 ? apd.id : Integer.valueOf(-1));
            mostCurrent._customlistview1._refresh();
        } else {
            _pic_longclick();
        }
        return "";
    }

    /**
     * Shows an options dialog whose choices depend on whether a group is opened, acts on the
     * chosen one and refreshes the list.
     */
    public static void _pic_longclick() throws Exception {
        ResumableSub_pic_LongClick rsub = new ResumableSub_pic_LongClick(null);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_pic_LongClick extends BA.ResumableSub {
        int _cresult;
        int limit20;
        int limit25;
        int step20;
        int step25;
        B4XViewWrapper _bmap = null;
        _apidata _apd = null;
        b4xlisttemplate _options = null;
        b4xdialog _cdialog = null;
        List _oplist = null;
        int _i = 0;
        termekekapi parent;

        public ResumableSub_pic_LongClick(termekekapi parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Sender is the view the event came from; only the download choice reads
                        // its tag.
                        _bmap = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                Common.Sender(mostCurrent.activityBA));
                        _apd = new _apidata();
                        _options = new b4xlisttemplate();
                        _cdialog = new b4xdialog();
                        _cdialog._initialize(mostCurrent.activityBA,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        mostCurrent._activity.getObject()));
                        _options._initialize(mostCurrent.activityBA);
                        _oplist = new List();
                        _oplist.Initialize();
                        // All four texts are kept so the chosen text can be matched back by
                        // position in state 28.
                        _oplist.AddAll(Common.ArrayToList(new String[] {"\u00d6sszes kijel\u00f6l\u00e9se",
                                "\u00d6sszes kijel\u00f6l\u00e9s t\u00f6rl\u00e9se",
                                "Term\u00e9kek let\u00f6lt\u00e9se", "Kijel\u00f6ltek ment\u00e9se"}));
                        continue;
                    // With a group opened, the dialog offers options 0, 1 and 3. With none opened,
                    // it offers only option 2, the download for the tapped group.
                    case 1:
                        state = 6;
                        if (mostCurrent._termcsopmap.fullmap.getSize() > 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        _options._options.Add(_oplist.Get(0));
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 12;
                        if (mostCurrent._termcsopmap.fullmap.getSize() > 0) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 12;
                        _options._options.Add(_oplist.Get(1));
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 18;
                        if (mostCurrent._termcsopmap.fullmap.getSize() == 0) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 18;
                        _options._options.Add(_oplist.Get(2));
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        state = 24;
                        if (mostCurrent._termcsopmap.fullmap.getSize() > 0) {
                            state = 21;
                        }
                        continue;
                    case 21:
                        state = 24;
                        _options._options.Add(_oplist.Get(3));
                        continue;
                    case 24:
                        state = 25;
                        // A single choice; the chosen text ends up in _selecteditem.
                        _options._allowmultiselection = false;
                        _options._multiselectionminimum = 1;
                        Common.WaitFor("complete", processBA, this, _cdialog._showtemplate(_options,
                                "V\u00c1LASZT", "", starter._loc._localize("M\u00c9GSE")));
                        state = 47;
                        return;
                    case 25:
                        state = 46;
                        // -1 is the positive answer
                        if (_cresult == -1) {
                            state = 27;
                        }
                        continue;
                    case 27:
                        state = 28;
                        continue;
                    case 28:
                        state = 45;
                        // Maps the chosen text to 0 to 3 by comparing it with the four _oplist
                        // texts; anything else goes straight to state 45.
                        switch (BA.switchObjectToInt(_options._selecteditem, BA.ObjectToString(_oplist.Get(0)),
                                BA.ObjectToString(_oplist.Get(1)), BA.ObjectToString(_oplist.Get(2)),
                                BA.ObjectToString(_oplist.Get(3)))) {
                            case 0:
                                state = 30;
                                break;
                            case 1:
                                state = 36;
                                break;
                            case 2:
                                state = 42;
                                break;
                            case 3:
                                state = 44;
                                break;
                            default:
                                break;
                        }
                        continue;
                    case 30:
                        state = 31;
                        continue;
                    case 31:
                        state = 34;
                        step20 = 1;
                        limit20 = mostCurrent._mylist.getSize() - 1;
                        _i = 0;
                        state = 48;
                        continue;
                    case 33:
                        state = 49;
                        _apd = (_apidata) mostCurrent._mylist.Get(_i);
                        // Select all stores each id as a number. E.g. id 12 gives 12; a
                        // non-numeric id makes parseDouble throw, and this sub has no catch state.
                        _apd.selected = (int) Double.parseDouble(_apd.id);
                        continue;
                    case 34:
                        state = 45;
                        continue;
                    case 36:
                        state = 37;
                        continue;
                    case 37:
                        state = 40;
                        step25 = 1;
                        limit25 = mostCurrent._mylist.getSize() - 1;
                        _i = 0;
                        state = 50;
                        continue;
                    case 39:
                        state = 51;
                        _apd = (_apidata) mostCurrent._mylist.Get(_i);
                        _apd.selected = -1;
                        continue;
                    case 40:
                        state = 45;
                        continue;
                    case 42:
                        state = 45;
                        // Opens the tapped group: a copy becomes _termcsopmap, whose fullmap is
                        // the downloaded row, so taps now select. Its items are requested with its
                        // id and arrive through the callback last set with SetResSub, _pr in the
                        // list flow.
                        _apd = (_apidata) _bmap.getTag();
                        mostCurrent._termcsopmap = (_apidata) codebase._clone(mostCurrent.activityBA, _apd);
                        Common.CallSubNew2(processBA, _restservicename, "termekek_all", _apd.id);
                        mostCurrent._btnmentes._mbase.setVisible(true);
                        continue;
                    case 44:
                        state = 45;
                        _mentes();
                        continue;
                    case 45:
                        state = 46;
                        // Runs for every chosen option, so the rows reflect select-all or
                        // clear-all.
                        mostCurrent._customlistview1._refresh();
                        continue;
                    case 46:
                        state = -1;
                        continue;
                    case 47:
                        state = 25;
                        _cresult = (Integer) result[0];
                        continue;
                    case 48:
                        state = 34;
                        if (step20 > 0 && _i <= limit20 || step20 < 0 && _i >= limit20) {
                            state = 33;
                        }
                        continue;
                    case 49:
                        state = 48;
                        _i += step20;
                        continue;
                    case 50:
                        state = 40;
                        if (step25 > 0 && _i <= limit25 || step25 < 0 && _i >= limit25) {
                            state = 39;
                        }
                        continue;
                    case 51:
                        state = 50;
                        _i += step25;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Turns a response into the picture list. It parses the JSON through classiteratejson and
     * stores the rows in a file named after the job. It then builds one _apidata per row and one
     * list panel per _maxkeppersor entries.
     */
    public static String _pr(String jobName, String json) throws Exception {
        classiteratejson iterator = new classiteratejson();
        iterator._initialize(processBA);
        Common.ProgressDialogHide();
        // No response, or text that does not start with {, is shown in a red message box, and the
        // list stays as it was.
        if (json == null) {
            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                    BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Color(-65536)
                            .Append(BA.ObjectToCharSequence("Nincs v\u00e1lasz")).PopAll().getObject()),
                    BA.ObjectToCharSequence("INFO"));
        } else if (!json.startsWith("{")) {
            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                    BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Color(-65536)
                            .Append(BA.ObjectToCharSequence(json)).PopAll().getObject()),
                    BA.ObjectToCharSequence("INFO"));
        } else if (json.length() > 0) {
            JSONParser parser = new JSONParser();
            parser.Initialize(json);
            try {
                if (iterator._islist(json)) {
                    iterator._traverseobject(parser.NextArray().getObject());
                } else {
                    Map response = parser.NextObject();
                    // success must equal the Integer 1. Any other value, or a missing key, is
                    // treated as no such data.
                    if (response.ContainsKey("success") && response.Get("success").equals(1)) {
                        iterator._traverseobject(response.getObject());
                    } else {
                        // No data: the opened group is closed and the header says so in red.
                        _restok = true;
                        mostCurrent._termcsopmap.fullmap.Clear();
                        mostCurrent._lblhead.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize()
                                .Color(-65536).Append(BA.ObjectToCharSequence("Nincs ilyen adat ")).PopAll()
                                .getObject()));
                    }
                }
                // When nothing was parsed into columns, the list stays unchanged.
                if (iterator._colheads.getSize() <= 0) {
                    return "";
                }
                RandomAccessFile file = new RandomAccessFile();
                // The rows are written as one object into a file named after jobName in the
                // internal folder.
                file.Initialize(File.getDirInternal(), jobName, false);
                file.WriteObject(iterator._tobesave.getObject(), true, 0L);
                file.Close();
                mostCurrent._lblhead.setText(BA.ObjectToCharSequence("Adatlek\u00e9r\u00e9s sikeres."));
                Common.Round(iterator._tobesave.getSize() / 3.0 + 0.5);
                // Clears the panels and entries before rebuilding them from the new rows.
                mostCurrent._customlistview1._clear();
                mostCurrent._mylist.Initialize();
                BA.IterableList rows = iterator._tobesave;
                int rowCount = rows.getSize();
                int added = 0;
                for (int i = 0; i < rowCount; i++) {
                    Map row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) rows.Get(i));
                    _apidata apd = new _apidata();
                    apd.Initialize();
                    apd.id = BA.ObjectToString(row.Get("id"));
                    apd.kep = (byte[]) Common.Null;
                    apd.Megnevezes = BA.ObjectToString(row.Get("megnevezes"));
                    // Groups carry csoportkep and items carry termekkep; whichever key exists
                    // becomes picnev.
                    apd.picnev = BA.ObjectToString(row.ContainsKey("csoportkep") ? row.Get("csoportkep")
                            : row.Get("termekkep"));
                    apd.selected = -1;
                    // The whole row is kept so _saverec can later write its columns.
                    apd.fullmap = row;
                    mostCurrent._mylist.Add(apd);
                    // one list panel per full row of pictures
                    if (++added % _maxkeppersor == 0) {
                        B4XViewWrapper panel = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        panel.SetLayoutAnimated(0, 0, 0, mostCurrent._customlistview1._asview().getWidth(),
                                Common.DipToCurrent(130));
                        mostCurrent._customlistview1._add(panel, "");
                    }
                }
                // Adds a panel for a last, partly filled row. E.g. 7 entries with 3 columns get
                // panels after entries 3 and 6, then one more for entry 7.
                if (added % _maxkeppersor != 0) {
                    B4XViewWrapper panel = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                    panel.SetLayoutAnimated(0, 0, 0, mostCurrent._customlistview1._asview().getWidth(),
                            Common.DipToCurrent(130));
                    mostCurrent._customlistview1._add(panel, "");
                }
                iterator._tobesave.Clear();
                // Lets _customlistview1_visiblerangechanged fill the new panels.
                _restok = true;
                return "";
            } catch (Exception e) {
                // A parse or processing error falls through to a red header carrying the exception
                // message.
                processBA.setLastException(e);
            }
            mostCurrent._lblhead.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Color(-65536)
                    .Append(BA.ObjectToCharSequence("JSON parser error "
                            + Common.LastException(mostCurrent.activityBA).getMessage())).PopAll().getObject()));
        } else {
            mostCurrent._lblhead.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Color(-16777216)
                    .Append(BA.ObjectToCharSequence(json)).PopAll().getObject()));
        }
        return "";
    }

    /**
     * Callback for the shop downloads. It runs as a resumable sub because saving can wait on
     * picture downloads.
     */
    public static void _prb(String jobName, String json) throws Exception {
        ResumableSub_PrB rsub = new ResumableSub_PrB(null, jobName, json);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_PrB extends BA.ResumableSub {
        boolean _dn;
        BA.IterableList group106;
        BA.IterableList group67;
        int groupLen106;
        int groupLen67;
        int index106;
        int index67;
        classiteratejson _citerjson = null;
        JSONParser _jp = null;
        Map _m = null;
        String _token = "";
        boolean _isemptydata = false;
        List _downloadedrows = null;
        String _tbl = "";
        RandomAccessFile _txw = null;
        int _i = 0;
        Map _cikktblfields = null;
        List _keplist = null;
        Map _rekord = null;
        Map _kepparam = null;
        Map _kp = null;
        String _mess = "";
        termekekapi parent;
        String _restjobname;
        String _restjson;

        public ResumableSub_PrB(termekekapi parent, String jobName, String json) {
            this.parent = parent;
            this._restjobname = jobName;
            this._restjson = json;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _citerjson = new classiteratejson();
                                _citerjson._initialize(processBA);
                                Common.ProgressDialogHide();
                                continue;
                            case 1:
                                // null shows no response, and text not starting with { is added as
                                // a red error panel. Otherwise parsing starts.
                                state = 113;
                                if (_restjson == null) {
                                    state = 3;
                                    continue;
                                }
                                if (!_restjson.startsWith("{")) {
                                    state = 5;
                                    continue;
                                }
                                if (_restjson.length() > 0) {
                                    state = 7;
                                    continue;
                                }
                                state = 112;
                                continue;
                            case 3:
                                state = 113;
                                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                        BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Color(-65536)
                                                .Append(BA.ObjectToCharSequence("Nincs v\u00e1lasz")).PopAll()
                                                .getObject()),
                                        BA.ObjectToCharSequence("INFO"));
                                _logp(Common.SmartStringFormatter("", _restjobname) + " Nincs v\u00e1lasz.");
                                continue;
                            case 5:
                                state = 113;
                                mostCurrent._customlistview1._add(_addpwt("Hiba t\u00f6rt\u00e9nt.\n" + _restjson,
                                        -65536), 0);
                                _logp(Common.SmartStringFormatter("", _restjobname) + " Hiba t\u00f6rt\u00e9nt. "
                                        + Common.SmartStringFormatter("", "\n")
                                        + Common.SmartStringFormatter("", _restjson));
                                continue;
                            case 7:
                                state = 8;
                                _jp = new JSONParser();
                                _jp.Initialize(_restjson);
                                continue;
                            case 8:
                                state = 110;
                                catchState = 109;
                                state = 10;
                                continue;
                            case 10:
                                state = 11;
                                catchState = 109;
                                continue;
                            case 11:
                                state = 107;
                                if (_citerjson._islist(_restjson)) {
                                    state = 13;
                                    continue;
                                }
                                state = 15;
                                continue;
                            case 13:
                                state = 107;
                                _citerjson._traverseobject(_jp.NextArray().getObject());
                                continue;
                            case 15:
                                state = 16;
                                _m = _jp.NextObject();
                                continue;
                            case 16:
                                state = 106;
                                // A token answer writes its token into token.map in the internal
                                // folder and asks the user to try again.
                                if (_restjobname.compareTo("get_token_Post") == 0) {
                                    state = 18;
                                    continue;
                                }
                                // success must equal the Integer 1; any other answer goes to state
                                // 101.
                                if (_m.ContainsKey("success") && _m.Get("success").equals(1)) {
                                    state = 24;
                                    continue;
                                }
                                state = 101;
                                continue;
                            case 18:
                                state = 19;
                                _token = "";
                                continue;
                            case 19:
                                state = 22;
                                if (_m.ContainsKey("token")) {
                                    state = 21;
                                }
                                continue;
                            case 21:
                                state = 22;
                                mostCurrent._customlistview1._addtextitem(
                                        "\u00daj token, pr\u00f3b\u00e1lja ism\u00e9t!", 0);
                                File.WriteString(File.getDirInternal(), "token.map",
                                        BA.ObjectToString(_m.GetDefault("token", "")));
                                continue;
                            case 22:
                                state = 106;
                                continue;
                            case 24:
                                state = 25;
                                _citerjson._traverseobject(_m.getObject());
                                _isemptydata = false;
                                continue;
                            case 25:
                                state = 28;
                                // An explicit empty data array sets _isemptydata, which sends the
                                // table to _handleemptyboltdownload instead of normal processing.
                                // A missing data key leaves it false.
                                if (_m.ContainsKey("data") && _m.Get("data") instanceof java.util.List) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                state = 28;
                                _downloadedrows = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                        (java.util.List) _m.Get("data"));
                                _isemptydata = _downloadedrows.getSize() == 0;
                                continue;
                            case 28:
                                state = 29;
                                _tbl = "";
                                continue;
                            case 29:
                                state = 40;
                                // The job name selects the table. E.g. bolt_termekcsoport_all_Post
                                // (position 1) and sajat_termekcsoport_all_Post (2) pick cikkcsop,
                                // positions 3 and 4 pick cikkt, and other names leave _tbl empty.
                                switch (BA.switchObjectToInt(_restjobname, "get_token_Post",
                                        "bolt_termekcsoport_all_Post", "sajat_termekcsoport_all_Post",
                                        "bolt_termekek_all_Post", "sajat_termekek_all_Post")) {
                                    case 0:
                                        state = 31;
                                        break;
                                    case 1:
                                    case 2:
                                        state = 37;
                                        break;
                                    case 3:
                                    case 4:
                                        state = 39;
                                        break;
                                    default:
                                        break;
                                }
                                continue;
                            case 31:
                                state = 32;
                                _token = "";
                                continue;
                            case 32:
                                state = 35;
                                if (_m.ContainsKey("token")) {
                                    state = 34;
                                }
                                continue;
                            case 34:
                                state = 35;
                                File.WriteString(File.getDirInternal(), "token.map",
                                        BA.ObjectToString(_m.GetDefault("token", "")));
                                continue;
                            case 35:
                                state = 40;
                                continue;
                            case 37:
                                state = 40;
                                _tbl = "cikkcsop";
                                continue;
                            case 39:
                                state = 40;
                                _tbl = "cikkt";
                                continue;
                            case 40:
                                state = 99;
                                // Empty data is checked first, then parsed rows. With neither, a
                                // cikkt job still reports 0 processed rows and completion.
                                if (_isemptydata) {
                                    state = 42;
                                    continue;
                                }
                                if (_citerjson._colheads.getSize() > 0) {
                                    state = 44;
                                    continue;
                                }
                                if (_tbl.equals("cikkt")) {
                                    state = 98;
                                }
                                continue;
                            case 42:
                                state = 99;
                                _handleemptyboltdownload(_tbl, _restjobname);
                                continue;
                            case 44:
                                state = 45;
                                _txw = new RandomAccessFile();
                                _txw.Initialize(File.getDirInternal(), _restjobname, false);
                                // The rows are also written to a file named after the job in the
                                // internal folder.
                                _txw.WriteObject(_citerjson._tobesave.getObject(), true, 0L);
                                _txw.Close();
                                mostCurrent._lblhead.setText(BA.ObjectToCharSequence("Adatlek\u00e9r\u00e9s sikeres."));
                                _i = 0;
                                _cikktblfields = new Map();
                                continue;
                            case 45:
                                state = 50;
                                switch (BA.switchObjectToInt(_tbl, "cikkcsop", "cikkt")) {
                                    case 0:
                                        state = 47;
                                        break;
                                    case 1:
                                        state = 49;
                                        break;
                                    default:
                                        break;
                                }
                                continue;
                            case 47:
                                state = 50;
                                // Column types of the target table; keys not in this map are
                                // dropped by _savedatatotable.
                                _cikktblfields = codebase._stablecolumns(mostCurrent.activityBA, _tbl);
                                mostCurrent._customlistview1._addtextitem(
                                        "Cikkcsoportok feldolgoz\u00e1sa folyamatban...", 0);
                                continue;
                            case 49:
                                state = 50;
                                _cikktblfields = codebase._stablecolumns(mostCurrent.activityBA, _tbl);
                                mostCurrent._customlistview1._addtextitem("Cikkek feldolgoz\u00e1sa folyamatban...",
                                        0);
                                continue;
                            case 50:
                                state = 96;
                                if (_tbl.length() > 0) {
                                    state = 52;
                                }
                                continue;
                            case 52:
                                state = 53;
                                _logp(Common.SmartStringFormatter("", _restjobname) + " T\u00e1bla t\u00f6rl\u00e9se: "
                                        + Common.SmartStringFormatter("", _tbl));
                                mostCurrent._customlistview1._addtextitem(
                                        "A let\u00f6lt\u00f6tt adatok lecser\u00e9lik a jelenlegi t\u00f6rzsadatokat.",
                                        0);
                                // The whole table is deleted before inserting. No transaction is
                                // opened here, so rows inserted before a failing one stay, and the
                                // earlier content is gone.
                                codebase._sql.ExecNonQuery("DELETE FROM " + Common.SmartStringFormatter("", _tbl));
                                _keplist = new List();
                                _keplist.Initialize();
                                continue;
                            // States 114, 55 to 82 and 115 loop over every parsed row in _rekord,
                            // counting them in _i.
                            case 53:
                                state = 83;
                                _rekord = new Map();
                                group67 = _citerjson._tobesave;
                                index67 = 0;
                                groupLen67 = group67.getSize();
                                state = 114;
                                continue;
                            case 55:
                                state = 56;
                                // A fresh map per row; it stays empty unless the row names a
                                // picture.
                                _kepparam = new Map();
                                _kepparam.Initialize();
                                continue;
                            case 56:
                                state = 78;
                                if (_tbl.equals("cikkt")) {
                                    state = 58;
                                    continue;
                                }
                                if (_tbl.equals("cikkcsop")) {
                                    state = 70;
                                }
                                continue;
                            case 58:
                                state = 59;
                                continue;
                            case 59:
                                state = 62;
                                if (_rekord.ContainsKey("cikkcsop_id")) {
                                    state = 61;
                                }
                                continue;
                            case 61:
                                state = 62;
                                // Copies cikkcsop_id into csopazon and gongyazon into
                                // gongyolegazon so the values reach those columns. The original
                                // keys are dropped later when they are not columns.
                                _rekord.Put("csopazon", _rekord.Get("cikkcsop_id"));
                                continue;
                            case 62:
                                state = 65;
                                if (_rekord.ContainsKey("gongyazon")) {
                                    state = 64;
                                }
                                continue;
                            case 64:
                                state = 65;
                                _rekord.Put("gongyolegazon", _rekord.Get("gongyazon"));
                                continue;
                            case 65:
                                state = 68;
                                // A row with a non-null termekkep queues a picture download for
                                // its azon. E.g. azon 15 with termekkep p/15.png adds table cikkt,
                                // wherefield azon, wherevalue 15, kepfield termekkep and kepvalue
                                // p/15.png.
                                if (_rekord.ContainsKey("termekkep") && _rekord.Get("termekkep") != null) {
                                    state = 67;
                                }
                                continue;
                            case 67:
                                // the picture is downloaded later into this row
                                state = 68;
                                _kepparam.Put("table", _tbl);
                                _kepparam.Put("wherefield", "azon");
                                _kepparam.Put("wherevalue", _rekord.Get("azon"));
                                _kepparam.Put("kepfield", "termekkep");
                                _kepparam.Put("kepvalue", _rekord.Get("termekkep"));
                                continue;
                            case 68:
                                state = 78;
                                continue;
                            case 70:
                                state = 71;
                                continue;
                            case 71:
                                state = 74;
                                if (_rekord.ContainsKey("id")) {
                                    state = 73;
                                }
                                continue;
                            case 73:
                                state = 74;
                                // Group rows use id as azon, so the picture update's WHERE azon
                                // matches them.
                                _rekord.Put("azon", _rekord.Get("id"));
                                continue;
                            case 74:
                                state = 77;
                                if (_rekord.ContainsKey("csoportkep") && _rekord.Get("csoportkep") != null) {
                                    state = 76;
                                }
                                continue;
                            case 76:
                                state = 77;
                                _kepparam.Put("table", _tbl);
                                _kepparam.Put("wherefield", "azon");
                                _kepparam.Put("wherevalue", _rekord.Get("azon"));
                                _kepparam.Put("kepfield", "csoportkep");
                                _kepparam.Put("kepvalue", _rekord.Get("csoportkep"));
                                continue;
                            case 77:
                                state = 78;
                                continue;
                            case 78:
                                state = 79;
                                // The insert happens before the picture is queued, so the later
                                // UPDATE finds the row.
                                _savedatatotable(_rekord, _cikktblfields, _tbl);
                                continue;
                            case 79:
                                state = 82;
                                if (_kepparam.getSize() > 0) {
                                    state = 81;
                                }
                                continue;
                            case 81:
                                state = 82;
                                _keplist.Add(_kepparam.getObject());
                                continue;
                            case 82:
                                state = 115;
                                // _i counts processed rows for the summary. A failed insert goes
                                // to the catch step instead.
                                _i++;
                                continue;
                            case 83:
                                state = 86;
                                // Pictures are downloaded only after all rows are inserted.
                                if (_keplist.getSize() > 0) {
                                    state = 85;
                                }
                                continue;
                            case 85:
                                state = 86;
                                mostCurrent._customlistview1._addtextitem("Most let\u00f6lt\u00f6m a k\u00e9peket is...",
                                        0);
                                _logp("Most let\u00f6lt\u00f6m a k\u00e9peket is...");
                                continue;
                            case 86:
                                state = 89;
                                _kp = new Map();
                                group106 = _keplist;
                                index106 = 0;
                                groupLen106 = group106.getSize();
                                state = 116;
                                continue;
                            // Downloads one picture at a time: each is awaited before the next
                            // starts, and the returned value in _dn does not steer the flow.
                            case 88:
                                state = 117;
                                Common.WaitFor("complete", processBA, this, _downloadandsetimage2(codebase._sql, _kp));
                                state = 118;
                                return;
                            case 89:
                                state = 90;
                                mostCurrent._customlistview1._addtextitem("Feldolgozott "
                                        + Common.SmartStringFormatter("", _tbl) + " sz\u00e1ma: "
                                        + BA.NumberToString(_i), 0);
                                _logp(Common.SmartStringFormatter("", _restjobname) + " Adatok ment\u00e9se: "
                                        + Common.SmartStringFormatter("", _i) + " adatsor.");
                                continue;
                            case 90:
                                state = 95;
                                // After groups, the item download starts and its answer comes back
                                // here with a cikkt job name; after items, processing ends.
                                if (_tbl.equals("cikkcsop")) {
                                    state = 92;
                                    continue;
                                }
                                state = 94;
                                continue;
                            case 92:
                                state = 95;
                                mostCurrent._customlistview1._addtextitem(
                                        "Saj\u00e1t term\u00e9kek let\u00f6lt\u00e9se indul...", 0);
                                Common.CallSubNew(processBA, _restservicename, "bolt_termekek_all");
                                _logp(Common.SmartStringFormatter("", _restjobname)
                                        + " Saj\u00e1t term\u00e9kek let\u00f6lt\u00e9se indul...");
                                continue;
                            case 94:
                                state = 95;
                                mostCurrent._customlistview1._add(_addpwt("Feldolgoz\u00e1s k\u00e9sz.\n", -16711936),
                                        0);
                                // Sets termkarbin to N on the szallitot row with id
                                // codebase._selceg.focegid.
                                codebase._sql.ExecNonQuery(
                                        "\n\t\t\t\t\t\t\t\t\tUPDATE szallitot \n\t\t\t\t\t\t\t\t\tSET termkarbin = \"N\"\n\t\t\t\t\t\t\t\t\tWHERE id="
                                                + Common.SmartStringFormatter("", codebase._selceg.focegid)
                                                + "\n\t\t\t\t\t\t\t\t\t");
                                // Ends the WaitFor in Activity_Create state 13 with true.
                                Common.CallSubDelayed2(processBA, termekekapi.getObject(), "termek_resultb", true);
                                _logp(Common.SmartStringFormatter("", _restjobname) + " Feldolgoz\u00e1s k\u00e9sz.");
                                continue;
                            case 95:
                                state = 96;
                                _restok = false;
                                continue;
                            case 96:
                                state = 99;
                                _citerjson._tobesave.Clear();
                                continue;
                            case 98:
                                state = 99;
                                mostCurrent._customlistview1._addtextitem("Feldolgozott "
                                        + Common.SmartStringFormatter("", _tbl) + " sz\u00e1ma: "
                                        + BA.NumberToString(_i), 0);
                                _logp(Common.SmartStringFormatter("", _restjobname) + " Adatok ment\u00e9se: "
                                        + Common.SmartStringFormatter("", _i) + " adatsor.");
                                mostCurrent._customlistview1._add(_addpwt("Feldolgoz\u00e1s k\u00e9sz.\n", -16711936),
                                        0);
                                continue;
                            case 99:
                                state = 106;
                                continue;
                            case 101:
                                state = 102;
                                _restok = false;
                                mostCurrent._termcsopmap.fullmap.Clear();
                                // The server's message is shown. If it contains split, a new token
                                // is requested so that a retry can succeed.
                                _mess = BA.ObjectToString(_m.GetDefault("message", "Nincs ilyen adat."));
                                mostCurrent._customlistview1._addtextitem(_mess, 0);
                                mostCurrent._lblhead.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize()
                                        .Color(-65536).Append(BA.ObjectToCharSequence("Nincs ilyen adat ")).PopAll()
                                        .getObject()));
                                continue;
                            case 102:
                                state = 105;
                                if (_mess.contains("split")) {
                                    state = 104;
                                }
                                continue;
                            case 104:
                                // request a new token
                                state = 105;
                                Common.CallSubNew(processBA, _restservicename, "get_token");
                                continue;
                            case 105:
                                state = 106;
                                continue;
                            case 106:
                                state = 107;
                                continue;
                            case 107:
                                state = 110;
                                continue;
                            case 109:
                                state = 110;
                                // Any exception while parsing or saving is shown in red and ends
                                // the WaitFor in state 13 with false.
                                catchState = 0;
                                mostCurrent._customlistview1._add(_addpwt(
                                        "Hiba t\u00f6rt\u00e9nt a feldolgoz\u00e1s alatt.\n"
                                                + Common.LastException(mostCurrent.activityBA).getMessage(), -65536), 0);
                                Common.CallSubDelayed2(processBA, termekekapi.getObject(), "termek_resultb", false);
                                _logp(Common.SmartStringFormatter("", _restjobname)
                                        + " Hiba t\u00f6rt\u00e9nt a feldolgoz\u00e1s alatt. "
                                        + Common.SmartStringFormatter("",
                                        Common.LastException(mostCurrent.activityBA).getMessage()));
                                continue;
                            case 110:
                                state = 113;
                                catchState = 0;
                                continue;
                            case 112:
                                state = 113;
                                mostCurrent._customlistview1._add(_addpwt("Nincs v\u00e1lasz.", -256), 0);
                                continue;
                            case 113:
                                state = -1;
                                // Every path ends by scrolling to the last list item, so the
                                // newest message is visible.
                                mostCurrent._customlistview1._jumptoitem(mostCurrent._customlistview1._getsize() - 1);
                                continue;
                            case 114:
                                state = 83;
                                if (index67 < groupLen67) {
                                    state = 55;
                                    _rekord = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (java.util.Map) group67.Get(index67));
                                }
                                continue;
                            case 115:
                                state = 114;
                                index67++;
                                continue;
                            case 116:
                                state = 89;
                                if (index106 < groupLen106) {
                                    state = 88;
                                    _kp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (java.util.Map) group106.Get(index106));
                                }
                                continue;
                            case 117:
                                state = 116;
                                index106++;
                                continue;
                            case 118:
                                state = 117;
                                _dn = (Boolean) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Runs once per process. Sets the four type constants that _adattipus is matched against and
     * the grid defaults of 3 columns with no gap.
     */
    public static String _process_globals() throws Exception {
        _termekek = 1;
        _termekcsoportok = 2;
        _termekletoltes = 3;
        _bolttermekletoltes = 4;
        _adattipus = 0;
        _restok = false;
        _csopsavheight = 0;
        _keppersorgap = 0;
        _maxkeppersor = 3;
        _imageloader = new bitmapsasync();
        return "";
    }

    /**
     * Callback for the own-data downloads. It parses the response, writes the rows to a file named
     * after the job and replaces cikkcsop or cikkt. It then either starts the item download or
     * ends with termek_result.
     */
    public static String _prs(String jobName, String json) throws Exception {
        classiteratejson iterator = new classiteratejson();
        iterator._initialize(processBA);
        Common.ProgressDialogHide();
        if (json == null) {
            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                    BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Color(-65536)
                            .Append(BA.ObjectToCharSequence("Nincs v\u00e1lasz")).PopAll().getObject()),
                    BA.ObjectToCharSequence("INFO"));
            _logp(Common.SmartStringFormatter("", jobName) + " Nincs v\u00e1lasz.");
        } else if (!json.startsWith("{")) {
            // Text that does not start with { is logged and shown as a red panel, and nothing is
            // changed.
            _logp(Common.SmartStringFormatter("", jobName) + " Hiba t\u00f6rt\u00e9nt. "
                    + Common.SmartStringFormatter("", "\n") + Common.SmartStringFormatter("", json));
            mostCurrent._customlistview1._add(_addpwt("Hiba t\u00f6rt\u00e9nt.\n" + json, -65536), 0);
        } else if (json.length() > 0) {
            JSONParser parser = new JSONParser();
            parser.Initialize(json);
            try {
                if (iterator._islist(json)) {
                    iterator._traverseobject(parser.NextArray().getObject());
                } else {
                    Map response = parser.NextObject();
                    // As in _pr, success must equal the Integer 1; other answers clear the opened
                    // group and show no such data.
                    if (response.ContainsKey("success") && response.Get("success").equals(1)) {
                        iterator._traverseobject(response.getObject());
                    } else {
                        _restok = false;
                        mostCurrent._termcsopmap.fullmap.Clear();
                        mostCurrent._lblhead.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize()
                                .Color(-65536).Append(BA.ObjectToCharSequence("Nincs ilyen adat ")).PopAll()
                                .getObject()));
                    }
                }
                if (iterator._colheads.getSize() > 0) {
                    RandomAccessFile file = new RandomAccessFile();
                    file.Initialize(File.getDirInternal(), jobName, false);
                    file.WriteObject(iterator._tobesave.getObject(), true, 0L);
                    file.Close();
                    mostCurrent._lblhead.setText(BA.ObjectToCharSequence("Adatlek\u00e9r\u00e9s sikeres."));
                    Map tableFields = new Map();
                    String table;
                    // sajat_termekcsoport_all_Post picks cikkcsop and sajat_termekek_all_Post
                    // picks cikkt. Other names leave table empty, so nothing is deleted or saved.
                    switch (BA.switchObjectToInt(jobName, "sajat_termekcsoport_all_Post", "sajat_termekek_all_Post")) {
                        case 0:
                            tableFields = codebase._stablecolumns(mostCurrent.activityBA, "cikkcsop");
                            mostCurrent._customlistview1._addtextitem(
                                    "Cikkcsoportok feldolgoz\u00e1sa folyamatban...", 0);
                            table = "cikkcsop";
                            break;
                        case 1:
                            table = "cikkt";
                            tableFields = codebase._stablecolumns(mostCurrent.activityBA, "cikkt");
                            mostCurrent._customlistview1._addtextitem("Cikkek feldolgoz\u00e1sa folyamatban...", 0);
                            break;
                        default:
                            table = "";
                            break;
                    }
                    if (table.length() > 0) {
                        _logp(Common.SmartStringFormatter("", jobName) + " T\u00e1bla t\u00f6rl\u00e9se: "
                                + Common.SmartStringFormatter("", table));
                        // The whole table is replaced. Without a transaction, rows saved before a
                        // failing insert remain.
                        codebase._sql.ExecNonQuery("DELETE FROM " + Common.SmartStringFormatter("", table));
                        BA.IterableList rows = iterator._tobesave;
                        int rowCount = rows.getSize();
                        int saved = 0;
                        for (int i = 0; i < rowCount; i++) {
                            _savedatatotable((Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                    (java.util.Map) rows.Get(i)), tableFields, table);
                            saved++;
                        }
                        mostCurrent._customlistview1._addtextitem("Feldolgozott adatok sz\u00e1ma: "
                                + BA.NumberToString(saved), 0);
                        _logp(Common.SmartStringFormatter("", jobName) + " Adatok ment\u00e9se: "
                                + Common.SmartStringFormatter("", saved) + " adatsor.");
                    }
                    iterator._tobesave.Clear();
                    // After groups, the item request follows and its answer returns here. Any
                    // other job, including one with no table, ends with the szallitot update and
                    // termek_result true.
                    if (table.equals("cikkcsop")) {
                        mostCurrent._customlistview1._addtextitem(
                                "Saj\u00e1t term\u00e9kek let\u00f6lt\u00e9se indul...", 0);
                        _logp(Common.SmartStringFormatter("", jobName)
                                + " Saj\u00e1t term\u00e9kek let\u00f6lt\u00e9se indul...");
                        Common.CallSubNew(processBA, _restservicename, "sajat_termekek_all");
                    } else {
                        mostCurrent._customlistview1._add(_addpwt("Feldolgoz\u00e1s k\u00e9sz.\n", -16711936), 0);
                        codebase._sql.ExecNonQuery(
                                "\n\t\t\t\t\tUPDATE szallitot \n\t\t\t\t\tSET termkarbin = \"N\"\n\t\t\t\t\tWHERE id="
                                        + Common.SmartStringFormatter("", codebase._selceg.focegid) + "\n\t\t\t\t\t");
                        Common.CallSubDelayed2(processBA, getObject(), "termek_result", true);
                        _logp(Common.SmartStringFormatter("", jobName) + " Feldolgoz\u00e1s k\u00e9sz.");
                    }
                    _restok = false;
                } else {
                    _logp(Common.SmartStringFormatter("", jobName) + " Nincs mentend\u0151 adat.");
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                mostCurrent._customlistview1._addtextitem("Hiba t\u00f6rt\u00e9nt a feldolgoz\u00e1s alatt. ", 0);
                mostCurrent._customlistview1._addtextitem(Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                mostCurrent._lblhead.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Color(-65536)
                        .Append(BA.ObjectToCharSequence("JSON parser error "
                                + Common.LastException(mostCurrent.activityBA).getMessage())).PopAll().getObject()));
                // Errors, including an insert failure rethrown by _savedatatotable, are shown and
                // end the WaitFor in Activity_Create state 21 with false.
                Common.CallSubDelayed2(processBA, getObject(), "termek_result", false);
                _logp(Common.SmartStringFormatter("", jobName) + " Hiba t\u00f6rt\u00e9nt a feldolgoz\u00e1s alatt. "
                        + Common.SmartStringFormatter("", Common.LastException(mostCurrent.activityBA).getMessage()));
            }
        } else {
            mostCurrent._lblhead.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Color(-16777216)
                    .Append(BA.ObjectToCharSequence(json)).PopAll().getObject()));
        }
        return "";
    }

    /**
     * Inserts one row into tbl, using only the record's keys that are columns of the table. A
     * failed insert is logged and thrown again, so callers stop and report the error.
     */
    public static String _savedatatotable(Map rekord, Map tblFieldTypes, String tbl) throws Exception {
        StringUtils su = new StringUtils();
        List names = new List();
        names.Initialize();
        // Keys are taken in the record's order, which becomes the column order of the INSERT.
        BA.IterableList keys = rekord.Keys();
        int keyCount = keys.getSize();
        // only fields that exist in the table are saved
        for (int m = 0; m < keyCount; m++) {
            String key = BA.ObjectToString(keys.Get(m));
            if (tblFieldTypes.ContainsKey(key)) {
                names.Add(key);
            }
        }
        // A record with no matching column inserts nothing and returns without an error.
        if (names.getSize() == 0) {
            Common.LogImpl("6217776140", "Nincsenek mentend\u0151 mez\u0151k.", 0);
            return "";
        }
        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();
        // E.g. names azon and megnevezes give INSERT INTO cikkt (azon, megnevezes) VALUES (?, ?,
        // and the Remove below drops the last comma and space before the closing bracket.
        sb.Append("INSERT INTO ").Append(tbl).Append(" (").Append(_joinlist(names, ", ")).Append(") VALUES (");
        int lastName = names.getSize() - 1;
        for (int j = 0; j <= lastName; j++) {
            sb.Append("?, ");
        }
        sb.Remove(sb.getLength() - 2, sb.getLength());
        sb.Append(")");
        List args = new List();
        args.Initialize();
        for (int i = 0; i <= lastName; i++) {
            String key = BA.ObjectToString(names.Get(i));
            Object value;
            // DATETIME columns get the value converted by codebase._utctostring; type names match
            // case-insensitively.
            if (BA.ObjectToString(tblFieldTypes.Get(key)).equalsIgnoreCase("DATETIME")) {
                value = codebase._utctostring(mostCurrent.activityBA, BA.ObjectToString(rekord.Get(key)));
            } else {
                value = rekord.Get(key);
            }
            // BLOB values arrive as Base64 text and are decoded. null stays null, and text that
            // fails to decode is stored as it is.
            if (BA.ObjectToString(tblFieldTypes.Get(key)).equalsIgnoreCase("BLOB")) {
                if (value == null) {
                    args.Add(Common.Null);
                } else {
                    try {
                        args.Add(su.DecodeBase64(BA.ObjectToString(value)));
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        args.Add(value);
                    }
                }
            } else {
                args.Add(value);
            }
        }
        // The failure is logged with the table name and rethrown, so the callers' catch states
        // report it.
        try {
            codebase._sql.ExecNonQuery2(sb.ToString(), args);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("6217776196",
                    "Hiba t\u00f6rt\u00e9nt az adatok ment\u00e9se k\u00f6zben. T\u00e1blan\u00e9v:"
                            + Common.SmartStringFormatter("", tbl) + " " + Common.SmartStringFormatter("",
                            Common.LastException(mostCurrent.activityBA).getMessage()), 0);
            throw e;
        }
        return "";
    }

    /**
     * Inserts one _apidata through dbutils. It keeps the fullmap columns that exist in the table
     * and puts kep into BLOB columns. Values that codebase._ifn turns into an empty string are
     * skipped, so those columns are left out of the insert.
     */
    public static String _saverec(String tbl, Map tblFieldTypes, _apidata rekord) throws Exception {
        Map fullMap = rekord.fullmap;
        Map values = new Map();
        values.Initialize();
        List rows = new List();
        rows.Initialize();
        int lastIndex = fullMap.getSize() - 1;
        for (int i = 0; i <= lastIndex; i++) {
            if (tblFieldTypes.ContainsKey(fullMap.GetKeyAt(i))) {
                if (BA.ObjectToString(tblFieldTypes.Get(fullMap.GetKeyAt(i))).equalsIgnoreCase("blob")) {
                    // A BLOB column is filled from kep, the cached picture, not from the row text;
                    // with kep null it is left out.
                    if (rekord.kep != null) {
                        values.Put(fullMap.GetKeyAt(i), rekord.kep);
                    }
                } else if (!codebase._ifn(mostCurrent.activityBA, fullMap.GetValueAt(i)).equals("")) {
                    values.Put(fullMap.GetKeyAt(i), fullMap.GetValueAt(i));
                }
            }
        }
        rows.Add(values.getObject());
        // An entry with no usable column inserts nothing.
        if (values.getSize() > 0) {
            dbutils._insertmaps(mostCurrent.activityBA, codebase._sql, tbl, rows);
        }
        return "";
    }

    /**
     * Empty sub named after the complete event that the WaitFor calls on picture loads resume on.
     */
    public static void _complete(B4XViewWrapper.B4XBitmapWrapper bmp) throws Exception {}

    /**
     * Empty sub named after the jobdone event that the httpjob waits above resume on.
     */
    public static void _jobdone(httpjob job) throws Exception {}

    /**
     * Empty sub named after the msgbox_result event that _mentes waits for.
     */
    public static void _msgbox_result(int result) throws Exception {}

    /**
     * Empty sub named after termek_result, which _prs raises and Activity_Create state 21 waits
     * for.
     */
    public static void _termek_result(boolean success) throws Exception {}

    /**
     * Empty sub named after termek_resultb, which _prb and _handleemptyboltdownload raise and
     * Activity_Create state 13 waits for.
     */
    public static void _termek_resultb(boolean success) throws Exception {}
}
