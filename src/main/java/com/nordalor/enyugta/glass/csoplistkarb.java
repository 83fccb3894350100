/*
 * Lists product groups from the cikkcsop table and either opens one in an in-place editor or hands
 * its id to the termeklistkarb activity, depending on the _szamlabol and _termekkarb flags.
 * Lifecycle calls drive a BA runtime: onCreate sets an empty layout, WaitForLayout polls until it
 * has a size, and afterFirstLayout raises activity_create and activity_resume, which reach the
 * static underscore handlers. Those handlers reach the live instance through the static
 * mostCurrent and share static fields such as _csopazon and the number range. Steps that wait for
 * dialogs, scans or other subs are ResumableSub state machines, and pictures arrive through static
 * fields of other modules that _activity_resume reads and clears.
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
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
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

public class csoplistkarb extends Activity implements B4AActivity {
    /**
     * Set in onCreate and onResume and cleared in onPause unless dontPause is set; the static
     * handlers reach the views and activityBA through it.
     */
    public static csoplistkarb mostCurrent;
    /**
     * Reset in onCreate and set by WaitForLayout once the layout has a size, so the first-layout
     * work runs once per created instance.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create in this process has been raised; it is passed to that
     * event as the first-time flag and limits the SHELL event to one call.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Process-wide runtime created by the first onCreate and kept across instances; it raises the
     * events, runs the hooks and tracks the paused state.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes it so
     * only one instance stays, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * runtime paused.
     */
    public static boolean dontPause;
    /**
     * Null until the first key event, then caches whether activity_keypress exists so the lookup
     * runs once; onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Mode flags: with _szamlabol the list gets an extra all-groups entry, visible select buttons
     * and the barcode label, and item clicks open termeklistkarb; with _termekkarb clicks also go
     * there instead of to the editor.
     */
    public static boolean _szamlabol = false;
    public static boolean _termekkarb = false;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public CSBuilder _cs = null;
    public customlistview _clvitemlist = null;
    public B4XViewWrapper _lblmegnevezes = null;
    public swiftbutton _btnujtermek = null;
    public swiftbutton _btnvissza = null;
    public swiftbutton _btnkivalaszt = null;
    public ImageViewWrapper _imageview1 = null;
    /**
     * Picture of the edited group; any of the four sources in _activity_resume may replace it, and
     * the save step stores it as PNG bytes when it is initialized.
     */
    public CanvasWrapper.BitmapWrapper _obitmap = null;
    /**
     * Id (azon) of the group open in the editor; empty means a new group, so saving inserts
     * instead of updating, while deleting targets this id.
     */
    public static String _csopazon = "";
    public swiftbutton _btnmegse = null;
    public swiftbutton _btnmentes = null;
    public EditTextWrapper _edtnev = null;
    public ImageViewWrapper _csimageview1 = null;
    /**
     * Placeholder loaded from the assets in _activity_create and shown wherever a group has no
     * picture or its bytes fail to decode.
     */
    public CanvasWrapper.BitmapWrapper _nincskep = null;
    public LabelWrapper _lblbarcode = null;
    public classbarcodescan _barcodescan = null;
    public b4xcombobox _cmbsorszamtip = null;
    public EditTextWrapper _edtksorszam = null;
    public EditTextWrapper _edtvsorszam = null;
    public PanelWrapper _panemain = null;
    public ScrollViewWrapper _scrollview1 = null;
    /**
     * Last automatic number read from the row being edited; _eks and _evs hold the range as
     * loaded, so saving can tell whether the user changed it.
     */
    public static String _utsorszam = "";
    public static String _eks = "";
    public static String _evs = "";
    public LabelWrapper _lblinfo = null;
    public b4xcombobox _cmbfokat = null;
    public PanelWrapper _pnlntak = null;
    public PanelWrapper _pnlkep = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkmerlegelendo = null;
    public b4xcombobox _cmbstatus = null;
    public LabelWrapper _label2 = null;
    public LabelWrapper _lblstatus = null;
    public customlistview _clvkarbelemek = null;
    public b4xcombobox _cmbextnyomt = null;
    public IME _ime = null;
    public versione02 _versione02 = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public menu _menu = null;
    public rendeleskarb _rendeleskarb = null;
    public starter _starter = null;
    public codebase _codebase = null;
    public codebasedb _codebasedb = null;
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
     * Reuses the process runtime on later creations and finishes a paused earlier instance, then
     * installs an empty BALayout; the rest of the setup waits in WaitForLayout until that layout
     * has a measured size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.nordalor.enyugta.glass",
                    "com.nordalor.enyugta.glass.csoplistkarb");
            processBA.loadHtSubs(getClass());
            // Device density is set once per process, since later onCreate calls take the else
            // branch.
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            WeakReference<Activity> previous = previousOne;
            if (previous != null) {
                Activity previousActivity = previous.get();
                if (previousActivity != null && previousActivity != this) {
                    BA.LogInfo("Killing previous instance (csoplistkarb).");
                    previousActivity.finish();
                }
            }
        }
        // The runtime counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // 1024 = FLAG_FULLSCREEN
        getWindow().setFlags(1024, 1024);
        // Drops the link to any earlier instance's activity runtime; afterFirstLayout sets the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The layout wait is posted here only when startFromActivity returns true; the same
        // runnable is also handed to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Builds the activity runtime and wrapper, initializes process and activity globals, then
     * raises activity_create and activity_resume in that order. It returns early if another
     * instance has become current meanwhile, since the events would then reach views that are no
     * longer shown.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.csoplistkarb");
        // Stored as a weak reference so the process runtime does not keep a finished activity
        // alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime is told about this activity before the create event, and the
        // wrapper is reinitialized for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.csoplistkarb", processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then _globals through the globals event, so the view
        // wrappers are fresh before activity_create loads the layout into them.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (csoplistkarb) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may cause a pause that clears mostCurrent or let another instance become
        // current; the resume step then belongs to that instance instead.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (csoplistkarb) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so items added during activity_create through addMenuItem
        // appear; invoked by reflection for API 11 and later.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects menu items in call order; the list is created on first use, and onCreateOptionsMenu
     * returns false while it is still null.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Enables the action bar home button only when an activity_actionbarhomeclick handler exists,
     * lets a hook take over the whole menu, and otherwise adds one menu entry per collected item
     * with its icon and click listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        super.onCreateOptionsMenu(optionsMenu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{optionsMenu})) {
            return true;
        }
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bi : menuItems) {
            MenuItem mi = optionsMenu.add(bi.title);
            if (bi.drawable != null) {
                mi.setIcon(bi.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bi.addToBar) {
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked addToBar go to the
                        // action bar when it has space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with the runtime's locale, so a click raises a name such
            // as save_click whatever case the item was given.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick; other items are handled by their own
        // click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu optionsMenu) {
        super.onPrepareOptionsMenu(optionsMenu);
        // The prepare hook cannot hide the menu: true is returned whatever the hook does.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{optionsMenu});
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

    /**
     * Class handed to classbarcodescan and classextra as the target of their events.
     */
    public static Class<?> getObject() {
        return csoplistkarb.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before the activity_keypress event is
        // consulted.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // back key is handled asynchronously on newer devices
            if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
                // The posted runnable still finishes the activity when the handler returns false
                // for the back key (4); returning true here stops the default back handling
                // meanwhile.
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys are raised synchronously; when the handler returns false the key falls
            // through to the default handling.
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
            // A null result counts as handled, so the key is consumed unless the handler returns
            // false.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one that started
        // the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Does nothing for an instance that has no wrapper yet or is no longer current. Otherwise it
     * dismisses open message boxes, raises activity_pause with whether the activity is finishing,
     * and, unless dontPause is set, marks the runtime paused and clears mostCurrent.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null || this != mostCurrent) {
            return;
        }
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (csoplistkarb) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (csoplistkarb) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A paused instance that is not finishing is remembered so the next onCreate can finish
        // it.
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

    /**
     * On the first creation activityBA is still null, so the resume event comes from
     * afterFirstLayout; afterwards it is posted through ResumeMessage and runs after this
     * lifecycle call returns.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the runtime first, which routes them to the code that started the request;
        // the hook only gets the two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which reaches _globals and recreates the per-instance fields.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission raises its own activity_permissionresult; 0 is
        // PackageManager.PERMISSION_GRANTED, so the second argument is true only for granted ones.
        // The two arrays are read at the same index, so grantResults needs at least as many
        // entries as permissions.
        for (int i = 0; i < permissions.length; i++) {
            Object[] eventArgs = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    /**
     * Runs the process globals of the package's main class by reflection; any failure, including a
     * missing class or method, is rethrown unchecked and stops the creation.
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
     * Value stored for each list row: FilterSearch fills id, Megnevezes and kep, and the click
     * handlers read id back. Initialize gives empty strings and an empty picture array, so unset
     * fields are not null.
     */
    public static class _csitemdata {
        public boolean IsInitialized;
        public String id;
        public String Cikkszam;
        public String Megnevezes;
        public String BruttoAr;
        public String afa;
        public byte[] kep;

        public void Initialize() {
            IsInitialized = true;
            id = "";
            Cikkszam = "";
            Megnevezes = "";
            BruttoAr = "";
            afa = "";
            kep = new byte[0];
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Loads the list layout, prepares the scanner so it raises barcodeScan events into this class,
     * loads the placeholder picture and sets the info text by mode. _szamlabol wins over
     * _termekkarb when both are set; with neither the info label is hidden. The list itself is
     * filled later by _activity_resume.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("csoplist", mostCurrent.activityBA);
        mostCurrent._barcodescan._initialize(processBA, getObject(), "barcodeScan");
        mostCurrent._nincskep.Initialize(File.getDirAssets(), "nincskep.png");
        codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
        if (_szamlabol) {
            mostCurrent._lblinfo.setVisible(true);
            mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("Melyik csoportba tartozik a term\u00e9k, amit keres?"));
        } else if (_termekkarb) {
            mostCurrent._lblinfo.setVisible(true);
            mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("Term\u00e9kek kezel\u00e9s\u00e9hez el\u0151bb ki kell v\u00e1lasztani egy csoportot!"));
        } else {
            mostCurrent._lblinfo.setVisible(false);
        }
        // Passes the activity's root panel to starter._loc._localizelayout after the layout is
        // loaded, so the views it handles already exist.
        starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) mostCurrent._activity.getObject()));
        mostCurrent._lblbarcode.setVisible(_szamlabol);
        mostCurrent._ime.Initialize("");
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * When _szamlabol is set and termeklistkarb has already collected item ids, the activity
     * closes at once without reloading the list. Otherwise the list is rebuilt and the four
     * picture hand-over channels are checked in order, a later channel overwriting the picture of
     * an earlier one. Each channel's shared state is reset after use so a later resume does not
     * apply it again.
     */
    public static String _activity_resume() throws Exception {
        if (_szamlabol) {
            if (termeklistkarb._cikkidlist.IsInitialized()) {
                if (termeklistkarb._cikkidlist.getSize() > 0) {
                    mostCurrent._activity.Finish();
                    mostCurrent._barcodescan._checkresume();
                    return "";
                }
            }
        }
        _populateinvlist();
        // picture chosen in the picture picker
        if (kepvalasztas._selectedpicture.IsInitialized()) {
            if (kepvalasztas._selectedpicture != null) {
                mostCurrent._obitmap = kepvalasztas._selectedpicture;
                // Bitmaps wider than 576 are shrunk to fit 576 by 1152 with the aspect ratio kept,
                // so a 1200 by 900 photo becomes 576 by 432; narrower ones keep their size. The
                // same cap is applied to each picture source below.
                if (mostCurrent._obitmap.getWidth() > 576) {
                    mostCurrent._obitmap = mostCurrent._obitmap.Resize(576.0F, 1152.0F, true);
                }
                _fitimagetoview((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                        (Bitmap) mostCurrent._obitmap.getObject()),
                        (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        mostCurrent._csimageview1.getObject()));
                kepvalasztas._selectedpicture = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                        (Bitmap) Common.Null);
            }
        }
        // picture edited in the cropper
        if (kepkivago._valtozott) {
            mostCurrent._obitmap = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                    (Bitmap) kepkivago._srcbitmap.getObject());
            if (mostCurrent._obitmap.getWidth() > 576) {
                mostCurrent._obitmap = mostCurrent._obitmap.Resize(576.0F, 1152.0F, true);
            }
            _fitimagetoview((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                    (Bitmap) mostCurrent._obitmap.getObject()),
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    mostCurrent._csimageview1.getObject()));
            kepkivago._valtozott = false;
        }
        // picture taken with the camera
        if (File.Exists(kamera._picdir, kamera._picfname)) {
            // The camera activity was pointed at this directory and name by _csimageview1_click,
            // so the file's existence is what signals a new photo.
            mostCurrent._obitmap.Initialize(kamera._picdir, kamera._picfname);
            if (mostCurrent._obitmap.getWidth() > 576) {
                mostCurrent._obitmap = mostCurrent._obitmap.Resize(576.0F, 1152.0F, true);
            }
            _fitimagetoview((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                    (Bitmap) mostCurrent._obitmap.getObject()),
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    mostCurrent._csimageview1.getObject()));
            kamera._picdir = "";
            kamera._picfname = "";
        }
        // picture file chosen in the file browser
        if (filemasolo._fileindir.length() > 0 && filemasolo._fileinname.length() > 0) {
            // Only names ending in lower-case .png, .jpg or .bmp are loaded, because endsWith is
            // case-sensitive.
            if (filemasolo._fileinname.endsWith(".png") || filemasolo._fileinname.endsWith(".jpg")
                    || filemasolo._fileinname.endsWith(".bmp")) {
                if (File.Exists(filemasolo._fileindir, filemasolo._fileinname)) {
                    try {
                        mostCurrent._obitmap.Initialize(filemasolo._fileindir, filemasolo._fileinname);
                        if (mostCurrent._obitmap.getWidth() > 576) {
                            mostCurrent._obitmap = mostCurrent._obitmap.Resize(576.0F, 1152.0F, true);
                        }
                        _fitimagetoview((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                                (Bitmap) mostCurrent._obitmap.getObject()),
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                mostCurrent._csimageview1.getObject()));
                        // The hand-over names are cleared only after a successful load; when
                        // decoding throws they stay set and the error is only logged.
                        filemasolo._fileindir = "";
                        filemasolo._fileinname = "";
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        Common.LogImpl("684541487",
                                BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                    }
                }
            }
        }
        // Gives the scanner its resume callback on both exits, including the early one above.
        mostCurrent._barcodescan._checkresume();
        return "";
    }

    /**
     * Scan results from classbarcodescan arrive here because it was initialized with the
     * barcodeScan prefix; the work runs in a ResumableSub since it may wait for a product lookup.
     */
    public static void _barcodescan_scanresult(Map _result) throws Exception {
        new ResumableSub_barcodeScan_ScanResult(null, _result).resume(processBA, null);
    }

    /**
     * Each row's select button is a swiftbutton, so the row is found from the sender's base view,
     * and its stored value gives the group id passed to termeklistkarb together with the current
     * mode.
     */
    public static String _btnkivalaszt_click() throws Exception {
        swiftbutton sender = (swiftbutton) Common.Sender(mostCurrent.activityBA);
        int index = mostCurrent._clvitemlist._getitemfromview(sender._mbase);
        _csitemdata item = (_csitemdata) mostCurrent._clvitemlist._getvalue(index);
        termeklistkarb._csopazon = item.id;
        termeklistkarb._szamlabol = _szamlabol;
        Common.StartActivity(processBA, "termeklistkarb");
        return "";
    }

    /**
     * Leaves the editor by reloading the list layout from scratch and refilling it unfiltered;
     * save and delete also end here, so the list shows their result.
     */
    public static String _btnmegse_click() throws Exception {
        mostCurrent._activity.RemoveAllViews();
        mostCurrent._activity.LoadLayout("csoplist", mostCurrent.activityBA);
        starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) mostCurrent._activity.getObject()));
        codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
        _filtersearch("");
        return "";
    }

    public static void _btnmentes_click() throws Exception {
        new ResumableSub_btnMentes_Click(null).resume(processBA, null);
    }

    /**
     * Hands the current picture to the cropper; _activity_resume picks the edited result up
     * through kepkivago._valtozott.
     */
    public static String _btnpictedit_click() throws Exception {
        if (mostCurrent._obitmap.IsInitialized()) {
            kepkivago._srcbitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                    (Bitmap) mostCurrent._obitmap.getObject());
            Common.StartActivity(processBA, "kepkivago");
        }
        return "";
    }

    /**
     * Shows the picture's pixel size and scale next to the printable widths: 72 mm at 8 points per
     * mm gives 576 points, the same width cap used when loading pictures, and 48 mm gives 384.
     */
    public static String _btnpictinfo_click() throws Exception {
        if (mostCurrent._obitmap.IsInitialized()) {
            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                    BA.ObjectToCharSequence("A k\u00e9p m\u00e9rete x:"
                    + Common.SmartStringFormatter("", mostCurrent._obitmap.getWidth()) + " y:"
                    + Common.SmartStringFormatter("", mostCurrent._obitmap.getHeight()) + " scale:"
                    + Common.SmartStringFormatter("1.4", mostCurrent._obitmap.getScale())
                    + "\n\t\t\nPap\u00edr (nyomt.ter.)  max.sz\u00e9less\u00e9g\n 80       (72) mm:    576pont (8pont/mm)\n 58       (48) mm:    384pont\n"),
                    BA.ObjectToCharSequence("INFO"));
        }
        return "";
    }

    public static void _btnpictload_click() throws Exception {
        new ResumableSub_btnPictLoad_Click(null).resume(processBA, null);
    }

    /**
     * Clears the picture so a later save stores an empty array; the image view is also removed
     * from its parent.
     */
    public static String _btnpicttorles_click() throws Exception {
        mostCurrent._obitmap = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                (Bitmap) Common.Null);
        mostCurrent._csimageview1.setBitmap((Bitmap) Common.Null);
        mostCurrent._csimageview1.RemoveView();
        mostCurrent._csimageview1.Invalidate();
        return "";
    }

    public static void _btntorol_click() throws Exception {
        new ResumableSub_btnTorol_Click(null).resume(processBA, null);
    }

    /**
     * Opens the editor for a new group only when the company setting termkarbin is I; otherwise
     * only an info message is shown.
     */
    public static String _btnujtermek_click() throws Exception {
        if (codebase._getcegadat(mostCurrent.activityBA, "termkarbin").equals("I")) {
            _csopazon = "";
            _karbantarto();
        } else {
            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                    BA.ObjectToCharSequence(starter._loc._localize("A karbantart\u00e1s nem enged\u00e9lyezett.")),
                    BA.ObjectToCharSequence("INFO"));
        }
        return "";
    }

    public static String _btnvissza_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Returns true when the numbering type is not automatic, or when both range ends are filled,
     * equal in length, ordered and shaped as _regell demands. Each failed check shows its own
     * message and returns false at once. Because the lengths match, compareTo orders digit strings
     * like numbers: 0001 against 0999 compares 0 with 0, then 0 with 9, so the start is smaller.
     */
    public static boolean _chksorszam() throws Exception {
        // only the automatic numbering (index 2) needs a valid range
        if (mostCurrent._cmbsorszamtip._getselectedindex() == 2) {
            if (mostCurrent._edtksorszam.getText().equals("") || mostCurrent._edtvsorszam.getText().equals("")) {
                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                        BA.ObjectToCharSequence(starter._loc._localize("A kez\u0151 vagy v\u00e9g sorsz\u00e1m \u00fcres!")),
                        BA.ObjectToCharSequence("HIBA"));
                return false;
            } else if (mostCurrent._edtksorszam.getText().length() != mostCurrent._edtvsorszam.getText().length()) {
                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                        BA.ObjectToCharSequence(starter._loc._localize("A k\u00e9t sorsz\u00e1m \u00e9rt\u00e9k nem azonos hossz\u00fas\u00e1g\u00fa!")),
                        BA.ObjectToCharSequence("HIBA"));
                return false;
            } else if (mostCurrent._edtksorszam.getText().compareTo(mostCurrent._edtvsorszam.getText()) > 0) {
                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                        BA.ObjectToCharSequence(starter._loc._localize("A kezd\u0151sorsz\u00e1m legyen kisebb, mint a v\u00e9g!")),
                        BA.ObjectToCharSequence("HIBA"));
                return false;
            } else if (!_regell(mostCurrent._edtksorszam.getText())) {
                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                        BA.ObjectToCharSequence(starter._loc._localize("Csak sz\u00e1m, vagy bet\u0171 + sz\u00e1m lehet, pl. 0001 vagy A001")),
                        BA.ObjectToCharSequence("KEZD\u0150 SORSZ\u00c1M"));
                return false;
            } else if (!_regell(mostCurrent._edtvsorszam.getText())) {
                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                        BA.ObjectToCharSequence(starter._loc._localize("Csak sz\u00e1m, vagy bet\u0171 + sz\u00e1m lehet, pl. 9999 vagy Z999")),
                        BA.ObjectToCharSequence("Z\u00c1R\u00d3 SORSZ\u00c1M"));
                return false;
            }
        }
        return true;
    }

    /**
     * In plain mode a click opens the editor for that group; in either selection mode it opens
     * termeklistkarb. The all-groups entry exists only with _szamlabol, so its empty id only ever
     * reaches termeklistkarb.
     */
    public static String _clvitemlist_itemclick(int _index, Object _value) throws Exception {
        _csitemdata item = (_csitemdata) _value;
        if (!_szamlabol && !_termekkarb) {
            _csopazon = item.id;
            Common.LogImpl("684803593", Common.SmartStringFormatter("", item) + " ", 0);
            _karbantarto();
        } else {
            termeklistkarb._csopazon = item.id;
            termeklistkarb._szamlabol = _szamlabol;
            Common.StartActivity(processBA, "termeklistkarb");
        }
        return "";
    }

    /**
     * Keeps row views only within 25 rows of the visible range. For a visible range 30 to 40 in a
     * list of 100, upper is 65, last is 65 and lower is 5; rows 6 to 64 are filled when empty,
     * while rows 5 and 65 are emptied when they hold views. Rows outside 5 to 65 are not visited,
     * so they keep what they had.
     */
    public static String _clvitemlist_visiblerangechanged(int _firstindex, int _lastindex) throws Exception {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        int upper = _lastindex + 25;
        int last = (int) Common.Min(upper, mostCurrent._clvitemlist._getsize() - 1);
        int lower = _firstindex - 25;
        // lazy loading: fill the panels near the visible range, empty the others
        for (int k = (int) Common.Max(0, lower); k <= last; k++) {
            B4XViewWrapper pnl = mostCurrent._clvitemlist._getpanel(k);
            if (k > lower && k < upper) {
                if (pnl.getNumberOfViews() == 0) {
                    _csitemdata item = (_csitemdata) mostCurrent._clvitemlist._getvalue(k);
                    // Loading csoplist_sor rebinds the shared _lblmegnevezes, _imageview1 and
                    // _btnkivalaszt fields to this row's new views, so the following lines address
                    // the row just loaded.
                    pnl.LoadLayout("csoplist_sor", mostCurrent.activityBA);
                    starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                            (ViewGroup) mostCurrent._activity.getObject()));
                    // The select button is shown only when _szamlabol is set.
                    mostCurrent._btnkivalaszt._mbase.setVisible(_szamlabol);
                    mostCurrent._lblmegnevezes.setText(BA.ObjectToCharSequence(item.Megnevezes));
                    // The all-groups entry has a null array and a group without a picture has an
                    // empty one; both get the placeholder, as does any decode failure in the catch
                    // below.
                    if (item.kep != null && item.kep.length > 0) {
                        try {
                            File.InputStreamWrapper in = new File.InputStreamWrapper();
                            in.InitializeFromBytesArray(item.kep, 0, item.kep.length);
                            bitmap.Initialize2(in.getObject());
                            _fitimagetoview((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                                    (Bitmap) bitmap.getObject()),
                                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    mostCurrent._imageview1.getObject()));
                            in.Close();
                        } catch (Exception e) {
                            processBA.setLastException(e);
                            mostCurrent._imageview1.setBitmap(mostCurrent._nincskep.getObject());
                            Common.LogImpl("684738070",
                                    "Hib\u00e1s k\u00e9p adat: "
                                    + BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                        }
                    } else {
                        bitmap = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null);
                        mostCurrent._imageview1.setBitmap(mostCurrent._nincskep.getObject());
                    }
                }
            } else if (pnl.getNumberOfViews() > 0) {
                pnl.RemoveAllViews();
            }
        }
        return "";
    }

    /**
     * Range fields are shown only for index 2, the automatic numbering; when hidden they are
     * emptied, so a save then stores blank range values.
     */
    public static String _cmbsorszamtip_selectedindexchanged(int _index) throws Exception {
        mostCurrent._edtksorszam.setVisible(_index == 2);
        mostCurrent._edtvsorszam.setVisible(_index == 2);
        if (!mostCurrent._edtksorszam.getVisible()) {
            mostCurrent._edtksorszam.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edtvsorszam.setText(BA.ObjectToCharSequence(""));
        }
        return "";
    }

    /**
     * Points the camera activity at 1.jpg in the internal directory; _activity_resume loads that
     * file when it exists.
     */
    public static String _csimageview1_click() throws Exception {
        kamera._barkodtip = "SEMMI";
        kamera._caption = "K\u00c9P OLVAS\u00c1S";
        kamera._picdir = File.getDirInternal();
        kamera._picfname = "1.jpg";
        Common.StartActivity(processBA, "kamera");
        return "";
    }

    /**
     * Setting the upper-cased text fires this handler again, but then the text already equals its
     * upper case, so the recursion stops after one extra call. The cursor is moved to the end
     * because replacing the text moves it to the start.
     */
    public static String _edtksorszam_textchanged(String _old, String _new) throws Exception {
        EditTextWrapper edit = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                (EditText) Common.Sender(mostCurrent.activityBA));
        if (!edit.getText().equals(edit.getText().toUpperCase(Common.stringLocale))) {
            edit.setText(BA.ObjectToCharSequence(edit.getText().toUpperCase(Common.stringLocale)));
            edit.setSelectionStart(edit.getText().length());
        }
        return "";
    }

    /**
     * Same upper-casing for the range end field, with the same single extra call.
     */
    public static String _edtvsorszam_textchanged(String _old, String _new) throws Exception {
        EditTextWrapper edit = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                (EditText) Common.Sender(mostCurrent.activityBA));
        if (!edit.getText().equals(edit.getText().toUpperCase(Common.stringLocale))) {
            edit.setText(BA.ObjectToCharSequence(edit.getText().toUpperCase(Common.stringLocale)));
            edit.setSelectionStart(edit.getText().length());
        }
        return "";
    }

    /**
     * Starts the list query and returns its wrapper; callers that need the finished list wait for
     * its complete event, as PopulateInvList does.
     */
    public static Common.ResumableSubWrapper _filtersearch(String _new) throws Exception {
        ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null, _new);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Completes before returning, because the sub has no waiting step.
     */
    public static Common.ResumableSubWrapper _fitimagetoview(B4XViewWrapper.B4XBitmapWrapper _bmp,
            B4XViewWrapper _imageview) throws Exception {
        ResumableSub_FitImageToView rsub = new ResumableSub_FitImageToView(null, _bmp, _imageview);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Maps a category name from the combo to its fokatjson value; ExecQuerySingleResult2 yields
     * null when no row matches, and the result goes through codebase._ifn.
     */
    public static String _getntakfokatjson(String _fokaj) throws Exception {
        return codebase._ifn(mostCurrent.activityBA,
                codebase._sql.ExecQuerySingleResult2("SELECT fokatjson FROM ntakkodok WHERE fokat = ? LIMIT 1",
                new String[]{_fokaj}));
    }

    /**
     * Reverse lookup from a stored fokatjson value to the category name, used to select the combo
     * entry when a group is loaded.
     */
    public static String _getntakfokatnev(String _fokaj) throws Exception {
        return codebase._ifn(mostCurrent.activityBA,
                codebase._sql.ExecQuerySingleResult2("SELECT fokat FROM ntakkodok WHERE fokatjson = ? LIMIT 1",
                new String[]{_fokaj}));
    }

    /**
     * Recreates the view wrappers and resets the group id and number range for each new activity
     * instance; the wrappers are bound to real views when a layout is loaded.
     */
    public static String _globals() throws Exception {
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._cs = new CSBuilder();
        mostCurrent._clvitemlist = new customlistview();
        mostCurrent._lblmegnevezes = new B4XViewWrapper();
        mostCurrent._btnujtermek = new swiftbutton();
        mostCurrent._btnvissza = new swiftbutton();
        mostCurrent._btnkivalaszt = new swiftbutton();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._obitmap = new CanvasWrapper.BitmapWrapper();
        _csopazon = "";
        mostCurrent._btnmegse = new swiftbutton();
        mostCurrent._btnmentes = new swiftbutton();
        mostCurrent._edtnev = new EditTextWrapper();
        mostCurrent._csimageview1 = new ImageViewWrapper();
        mostCurrent._nincskep = new CanvasWrapper.BitmapWrapper();
        mostCurrent._lblbarcode = new LabelWrapper();
        mostCurrent._barcodescan = new classbarcodescan();
        mostCurrent._cmbsorszamtip = new b4xcombobox();
        mostCurrent._edtksorszam = new EditTextWrapper();
        mostCurrent._edtvsorszam = new EditTextWrapper();
        mostCurrent._panemain = new PanelWrapper();
        mostCurrent._scrollview1 = new ScrollViewWrapper();
        _utsorszam = "";
        _eks = "";
        _evs = "";
        mostCurrent._lblinfo = new LabelWrapper();
        mostCurrent._cmbfokat = new b4xcombobox();
        mostCurrent._pnlntak = new PanelWrapper();
        mostCurrent._pnlkep = new PanelWrapper();
        mostCurrent._chkmerlegelendo = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._cmbstatus = new b4xcombobox();
        mostCurrent._label2 = new LabelWrapper();
        mostCurrent._lblstatus = new LabelWrapper();
        mostCurrent._clvkarbelemek = new customlistview();
        mostCurrent._cmbextnyomt = new b4xcombobox();
        mostCurrent._ime = new IME();
        return "";
    }

    /**
     * Switches the screen to the editor; the work is a ResumableSub because a new group waits one
     * message cycle before its fields are cleared.
     */
    public static void _karbantarto() throws Exception {
        new ResumableSub_karbantarto(null).resume(processBA, null);
    }

    /**
     * The result arrives later through _barcodescan_scanresult.
     */
    public static String _lblbarcode_click() throws Exception {
        mostCurrent._barcodescan._setbarkodtip("BARMI");
        mostCurrent._barcodescan._setcaption("VONALK\u00d3D OLVAS\u00c1S");
        mostCurrent._barcodescan._startscan();
        return "";
    }

    /**
     * Hides the list, refills it and shows it again once the query sub reports completion.
     */
    public static void _populateinvlist() throws Exception {
        new ResumableSub_PopulateInvList(null).resume(processBA, null);
    }

    public static String _process_globals() throws Exception {
        _szamlabol = false;
        _termekkarb = false;
        return "";
    }

    /**
     * Matcher.Find looks for the first match anywhere, so the final comparison demands that the
     * match be the whole text. A001 matches whole and passes; A0B1 first matches A0, which differs
     * from the input, so it fails. The pattern has one group, so the group count test holds for
     * every match.
     */
    public static boolean _regell(String _s) throws Exception {
        // a digit or letter followed by at least one digit, matching the whole text
        Regex.MatcherWrapper matcher = Regex.Matcher("([\\w|\\d]\\d{1,})", _s);
        return matcher.Find() && matcher.getGroupCount() == 1 && matcher.getMatch().compareTo(_s) == 0;
    }

    /**
     * Hides the category panel when starter._cljog._ntak() is false, by shrinking it to zero
     * height and moving the picture panel up to its top. Then fills the category combo from the
     * distinct fokat values of ntakkodok, read through codebase._sql1, with a first entry inserted
     * at index 0, and leaves nothing selected.
     */
    public static String _setfokat() throws Exception {
        if (!starter._cljog._ntak()) {
            mostCurrent._pnlntak.setHeight(0);
            mostCurrent._pnlntak.Invalidate();
            mostCurrent._pnlkep.setTop(mostCurrent._pnlntak.getTop());
            mostCurrent._activity.Invalidate();
        }
        List list = dbutils._executelist(mostCurrent.activityBA, codebase._sql1,
                "SELECT distinct fokat FROM ntakkodok ORDER BY fokat", (String[]) Common.Null, 0);
        list.InsertAt(0, "V\u00e1laszon");
        mostCurrent._cmbfokat._cmbbox.Clear();
        mostCurrent._cmbfokat._cmbbox.AddAll(list);
        mostCurrent._cmbfokat._cmbbox.setTextColor(Colors.Black);
        mostCurrent._cmbfokat._cmbbox.setTextSize(20.0F);
        mostCurrent._cmbfokat._cmbbox.setDropdownBackgroundColor(Colors.White);
        mostCurrent._cmbfokat._setselectedindex(-1);
        return "";
    }

    /**
     * The list is hidden while FilterSearch rebuilds it; the sub shows it again at its end.
     */
    public static String _txtsfilter_textchanged(String _old, String _new) throws Exception {
        mostCurrent._clvitemlist._sv.setVisible(false);
        _filtersearch(_new);
        return "";
    }

    public static void _complete(boolean _completed) throws Exception {
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    /**
     * Polls every 5 ms until the layout has a width, then fixes its layout parameters to the
     * measured size and calls afterFirstLayout once. The flag is set before that call, and nothing
     * happens when it is already set or no instance is current.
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
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Raises the stored event name plus _click with the item title as sender and reports every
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
     * Delivers a key to activity_keypress either posted, through run and kc, or directly. A
     * handler result of false passes the key on, except for back (4), which then finishes the
     * activity; a null or true result counts as handled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(csoplistkarb.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == 4) {
                    csoplistkarb.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Posted by onResume; raises activity_resume only if the instance it was made for is still
     * current when it runs, since a quick pause or a newer instance may have replaced it
     * meanwhile.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            csoplistkarb current = mostCurrent;
            if (current != null && current == activity.get()) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (csoplistkarb) Resume **");
                if (current == mostCurrent) {
                    processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Handles one scan result. A failed scan only toasts its error text when there is one, and
     * empty content ends the sub. Content with a brace is parsed as JSON into
     * rendeleskarb._ugyfelmap, falling back to an empty map and a log entry on a parse error.
     * Other content is looked up as a barcode through classextra, and a toast reports when no
     * product matched.
     */
    public static class ResumableSub_barcodeScan_ScanResult extends BA.ResumableSub {
        csoplistkarb parent;
        Map _result;
        boolean _success = false;
        String _szov = "";
        String _err = "";
        classextra _cle = null;
        boolean _vancikk;

        public ResumableSub_barcodeScan_ScanResult(csoplistkarb parent, Map _result) {
            this.parent = parent;
            this._result = _result;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The switch advances state and loops until a step returns to wait or state -1 ends
            // the sub; the next resume call starts again at the stored state.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                // Missing keys fall back to defaults, so a map without them
                                // behaves like a failed scan with no message.
                                _success = BA.ObjectToBoolean(_result.GetDefault("Success", false));
                                _szov = BA.ObjectToString(_result.GetDefault("Content", ""));
                                _err = BA.ObjectToString(_result.GetDefault("ErrorMessage", ""));
                                continue;
                            case 1:
                                state = 10;
                                if (!_success) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                state = 9;
                                if (_err.length() > 0) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 9;
                                Common.ToastMessageShow(BA.ObjectToCharSequence(_err), false);
                                continue;
                            case 9:
                                state = 10;
                                // Returning here ends the sub after a failed scan; its content is
                                // not examined.
                                return;
                            case 10:
                                state = 15;
                                // Empty content ends the sub in state 12 without any message.
                                if (_szov.length() == 0) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 15;
                                return;
                            case 15:
                                state = 16;
                                continue;
                            case 16:
                                // JSON content carries customer data, anything else is a barcode
                                state = 31;
                                if (_szov.contains("{")) {
                                    state = 18;
                                } else {
                                    state = 26;
                                }
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 24;
                                // Marks the JSON parse as a try block whose catch is state 23.
                                catchState = 23;
                                state = 21;
                                continue;
                            case 21:
                                state = 24;
                                catchState = 23;
                                rendeleskarb._ugyfelmap = ((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(),
                                        _szov)).ToMap();
                                continue;
                            case 23:
                                state = 24;
                                catchState = 0;
                                // On a parse error the shared map is reinitialized empty, so later
                                // readers find an empty map.
                                rendeleskarb._ugyfelmap.Initialize();
                                Common.LogImpl("686245390",
                                        BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                continue;
                            case 24:
                                state = 31;
                                catchState = 0;
                                continue;
                            case 26:
                                state = 27;
                                _cle = new classextra();
                                _cle._initialize(mostCurrent.activityBA, mostCurrent._activity, getObject(), "",
                                        rendeleskarb._slist);
                                // Waits for the complete event of _addcikkfrombarcode; state 32
                                // then stores its Boolean result in _vancikk and continues at 27.
                                Common.WaitFor("complete", processBA, this, _cle._addcikkfrombarcode(_szov));
                                state = 32;
                                return;
                            case 27:
                                state = 30;
                                if (Common.Not(_vancikk)) {
                                    state = 29;
                                }
                                continue;
                            case 29:
                                state = 30;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Nincs ilyen cikk: " + _szov), false);
                                continue;
                            case 30:
                                state = 31;
                                continue;
                            case 31:
                                state = -1;
                                continue;
                            case 32:
                                state = 27;
                                _vancikk = (Boolean) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means no try block is active, so the exception propagates;
                    // otherwise the machine continues at the catch state with the exception stored
                    // for LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Validates the form, then writes the group in one transaction: it keeps, clears or asks about
     * the last automatic number, encodes the picture, and updates the row for a known _csopazon or
     * inserts a new one. An exception inside the transaction is logged and shown, and the
     * transaction ends without success, so nothing is stored. Unless the user declines the range
     * prompt, both outcomes end by reloading the list.
     */
    public static class ResumableSub_btnMentes_Click extends BA.ResumableSub {
        csoplistkarb parent;
        int _result;
        byte[] _buffer = null;
        File.OutputStreamWrapper _outputstream1 = null;
        String _aktiv = "";

        public ResumableSub_btnMentes_Click(csoplistkarb parent) {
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
                                continue;
                            case 1:
                                state = 42;
                                // Checks stop at the first failure: termkarbin must not be N, the
                                // name must be filled, and _chksorszam must pass; the last shows
                                // its own message, so state 7 only leaves.
                                if (codebase._getcegadat(mostCurrent.activityBA, "termkarbin").equals("N")) {
                                    state = 3;
                                } else if (mostCurrent._edtnev.getText().length() == 0) {
                                    state = 5;
                                } else if (!_chksorszam()) {
                                    state = 7;
                                } else {
                                    state = 9;
                                }
                                continue;
                            case 3:
                                state = 42;
                                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                        BA.ObjectToCharSequence(starter._loc._localize("A karbantart\u00e1s nem enged\u00e9lyezett.")),
                                        BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 5:
                                state = 42;
                                Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("T\u00f6ltse ki a csoport nev\u00e9t!")),
                                        BA.ObjectToCharSequence("HiBA"), processBA);
                                continue;
                            case 7:
                                state = 42;
                                continue;
                            case 9:
                                state = 10;
                                // The transaction opens before the prompt about the number range,
                                // so declining that prompt has to end it (state 25).
                                codebase._sql.BeginTransaction();
                                continue;
                            case 10:
                                state = 41;
                                catchState = 40;
                                state = 12;
                                continue;
                            case 12:
                                state = 13;
                                catchState = 40;
                                continue;
                            case 13:
                                state = 28;
                                // Only a group that already has a last automatic number needs the
                                // range check; otherwise the flow skips to the picture in state
                                // 28.
                                if (_utsorszam.length() > 0) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 16;
                                continue;
                            case 16:
                                state = 27;
                                // For any numbering type other than automatic the last number is
                                // cleared in state 18.
                                if (mostCurrent._cmbsorszamtip._getselectedindex() != 2) {
                                    state = 18;
                                    continue;
                                }
                                // the last number stays if the range is unchanged and still contains it
                                if (mostCurrent._edtksorszam.getText().length() == _eks.length()
                                        && mostCurrent._edtvsorszam.getText().length() == _evs.length()
                                        && _utsorszam.compareTo(mostCurrent._edtvsorszam.getText()) <= 0
                                        && _utsorszam.compareTo(mostCurrent._edtksorszam.getText()) >= 0) {
                                    // The range counts as unchanged here: with a loaded range A001
                                    // to A999 and last number A050, new ends A010 and A500 keep it
                                    // without asking, while B001 to B999 leads to the prompt
                                    // because A050 sorts before B001. Only the lengths are
                                    // compared with _eks and _evs.
                                    continue;
                                }
                                state = 20;
                                continue;
                            case 18:
                                state = 27;
                                _utsorszam = "";
                                continue;
                            case 20:
                                state = 21;
                                B4XViewWrapper.XUI.Msgbox2Async(processBA,
                                        BA.ObjectToCharSequence("Megv\u00e1ltoztatta az eredeti sorsz\u00e1mtartom\u00e1nyt, a k\u00f6vetkez\u0151 automatikus sorsz\u00e1m a kezd\u0151sorsz\u00e1m lesz."),
                                        BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Igen", "", "Nem",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                // Waits for the dialog; state 43 stores the answer and continues
                                // at 21.
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                state = 43;
                                return;
                            case 21:
                                state = 26;
                                // -1: positive answer
                                if (_result == -1) {
                                    state = 23;
                                } else {
                                    state = 25;
                                }
                                continue;
                            case 23:
                                state = 26;
                                _utsorszam = "";
                                continue;
                            case 25:
                                state = 26;
                                // Any answer but yes ends the transaction without marking it
                                // successful and leaves the sub, so the group is not saved and the
                                // editor stays open.
                                codebase._sql.EndTransaction();
                                return;
                            case 26:
                                state = 27;
                                continue;
                            case 27:
                                state = 28;
                                continue;
                            case 28:
                                state = 29;
                                _buffer = new byte[0];
                                continue;
                            case 29:
                                state = 32;
                                // Without an initialized picture the empty array from state 28 is
                                // stored.
                                if (mostCurrent._obitmap.IsInitialized() && mostCurrent._obitmap != null) {
                                    state = 31;
                                }
                                continue;
                            case 31:
                                state = 32;
                                Common.LogImpl("685786650", "Van be\u00e1ll\u00edtott k\u00e9p", 0);
                                _outputstream1 = new File.OutputStreamWrapper();
                                _outputstream1.InitializeToBytesArray(1000);
                                // PNG at quality 100; the byte stream starts with room for 1000
                                // bytes and grows as needed.
                                mostCurrent._obitmap.WriteToStream(_outputstream1.getObject(), 100,
                                        BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                                _buffer = _outputstream1.ToBytesArray();
                                continue;
                            case 32:
                                state = 33;
                                // Index 0 of the status combo is the visible state, stored as A;
                                // any other index stores I.
                                _aktiv = mostCurrent._cmbstatus._getselectedindex() == 0 ? "A" : "I";
                                continue;
                            case 33:
                                state = 38;
                                if (_csopazon.length() > 0) {
                                    state = 35;
                                } else {
                                    state = 37;
                                }
                                continue;
                            case 35:
                                state = 38;
                                // The update also stamps umdate with the local time and writes
                                // _utsorszam, which the steps above may have cleared.
                                codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE cikkcsop\n\t\t\t\t\tSET megnevezes=?,csoportkep=?,\n\t\t\t\t\tumdate=datetime(CURRENT_TIMESTAMP, 'localtime'),\n\t\t\t\t\tsorszamtip = ?,ksorszam=?,vsorszam=?,utsorszam = ?,fokatjson=?,\n\t\t\t\t\tmerlegelendo = ?,status = ?,extnyomttopic = ?\n\t\t\t\t\tWHERE azon=?",
                                        Common.ArrayToList(new Object[]{mostCurrent._edtnev.getText(), _buffer,
                                        mostCurrent._cmbsorszamtip._getselectedindex(),
                                        mostCurrent._edtksorszam.getText(), mostCurrent._edtvsorszam.getText(),
                                        _utsorszam, _getntakfokatjson(mostCurrent._cmbfokat._getselecteditem()),
                                        mostCurrent._chkmerlegelendo.getChecked() ? "I" : "N", _aktiv,
                                        mostCurrent._cmbextnyomt._getselecteditem(), _csopazon}));
                                continue;
                            case 37:
                                state = 38;
                                // The new azon is one more than the largest numeric azon, or 1 for
                                // an empty table through coalesce; with ids 1, 2 and 7 the new
                                // group gets 8. The insert does not set utsorszam or umdate.
                                codebase._sql.ExecNonQuery2("\n\t\t\t\tINSERT INTO cikkcsop (azon,megnevezes,csoportkep,sorszamtip,\n\t\t\t\tksorszam,vsorszam,fokatjson,merlegelendo,status,extnyomttopic) \n\t\t\t\tVALUES((select coalesce(max(cast(azon as int)),0)+1 from cikkcsop),?,?,?,?,?,?,?,?,?)\n\t\t\t\t",
                                        Common.ArrayToList(new Object[]{mostCurrent._edtnev.getText(), _buffer,
                                        mostCurrent._cmbsorszamtip._getselectedindex(),
                                        mostCurrent._edtksorszam.getText(), mostCurrent._edtvsorszam.getText(),
                                        _getntakfokatjson(mostCurrent._cmbfokat._getselecteditem()),
                                        mostCurrent._chkmerlegelendo.getChecked() ? "I" : "N", _aktiv,
                                        mostCurrent._cmbextnyomt._getselecteditem()}));
                                continue;
                            case 38:
                                state = 41;
                                codebase._sql.TransactionSuccessful();
                                continue;
                            // Catch state of the transaction: logs the error and shows its
                            // message, then falls to state 41, which ends the transaction without
                            // the success mark.
                            case 40:
                                state = 41;
                                catchState = 0;
                                Common.LogImpl("685786680",
                                        BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                        BA.ObjectToCharSequence(starter._loc._localize("Hiba t\u00f6rt\u00e9nt: ")
                                        + Common.LastException(mostCurrent.activityBA).getMessage()),
                                        BA.ObjectToCharSequence("HIBA"));
                                continue;
                            case 41:
                                state = 42;
                                catchState = 0;
                                // Ending after TransactionSuccessful commits the change; ending
                                // from the catch path rolls it back. The editor is then replaced
                                // by the refreshed list.
                                codebase._sql.EndTransaction();
                                _btnmegse_click();
                                continue;
                            case 42:
                                state = -1;
                                continue;
                            case 43:
                                state = 21;
                                _result = (Integer) result[0];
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
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Asks where the picture should come from and starts the matching activity; the chosen picture
     * comes back through _activity_resume.
     */
    public static class ResumableSub_btnPictLoad_Click extends BA.ResumableSub {
        csoplistkarb parent;
        int _result;

        public ResumableSub_btnPictLoad_Click(csoplistkarb parent) {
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
                        B4XViewWrapper.XUI.Msgbox2Async(processBA, BA.ObjectToCharSequence("Honnan k\u00e9ri?"),
                                BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Saj\u00e1t k\u00e9pek", "",
                                "Az eg\u00e9sz eszk\u00f6z",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 7;
                        return;
                    case 1:
                        state = 6;
                        // -2: negative answer, browse the whole device
                        if (_result == -2) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        continue;
                    case 3:
                        state = 6;
                        // Configures filemasolo as a picture picker with no output target, the
                        // three image extensions, no printing and a caption; its choice returns in
                        // _fileindir and _fileinname.
                        filemasolo._fileoutdir = "";
                        filemasolo._fileoutname = "";
                        filemasolo._fileinext = ".png|.jpg|.bmp";
                        filemasolo._noprint = true;
                        filemasolo._caption = "PNG/JPG/BMP K\u00c9P BEOLVAS\u00c1SA";
                        Common.StartActivity(processBA, "filemasolo");
                        continue;
                    case 5:
                        state = 6;
                        // Any other answer opens the picture picker, whose result comes back
                        // through kepvalasztas._selectedpicture.
                        Common.StartActivity(processBA, "KepValasztas");
                        continue;
                    case 6:
                        state = -1;
                        continue;
                    case 7:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_btnTorol_Click extends BA.ResumableSub {
        csoplistkarb parent;
        int _result;
        Object _num = null;

        public ResumableSub_btnTorol_Click(csoplistkarb parent) {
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
                                continue;
                            case 1:
                                state = 22;
                                if (codebase._getcegadat(mostCurrent.activityBA, "termkarbin").equals("I")) {
                                    state = 3;
                                } else {
                                    state = 21;
                                }
                                continue;
                            case 3:
                                state = 4;
                                B4XViewWrapper.XUI.Msgbox2Async(processBA,
                                        BA.ObjectToCharSequence("T\u00f6r\u00f6ljem ezt a cikkcsoportot?"),
                                        BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Igen",
                                        starter._loc._localize("M\u00c9GSE"), "Nem",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                Common.WaitFor("msgbox_result", processBA, this, null);
                                state = 23;
                                return;
                            case 4:
                                state = 19;
                                // -1: positive answer
                                if (_result == -1) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                codebase._sql.BeginTransaction();
                                continue;
                            case 7:
                                state = 18;
                                catchState = 17;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                catchState = 17;
                                // Counts the products in cikkt that reference the group through
                                // csopazon.
                                _num = codebase._sql.ExecQuerySingleResult2("\n\t\t\tSELECT count(*) FROM cikkt WHERE csopazon = ?\n\t\t\t",
                                        new String[]{_csopazon});
                                continue;
                            case 10:
                                state = 15;
                                // a group with products in it cannot be deleted
                                if (Common.IsNumber(BA.ObjectToString(_num)) && (int) BA.ObjectToNumber(_num) != 0) {
                                    state = 14;
                                } else {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 15;
                                codebase._sql.ExecNonQuery2("\n\t\t\t\tDELETE FROM cikkcsop WHERE azon=?",
                                        Common.ArrayToList(new Object[]{_csopazon}));
                                continue;
                            case 14:
                                state = 15;
                                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                        BA.ObjectToCharSequence(starter._loc._localize("A cikkcsoport nem t\u00f6r\u00f6lhet\u0151, mert cikkek vannak benne!")),
                                        BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 15:
                                state = 18;
                                codebase._sql.TransactionSuccessful();
                                continue;
                            case 17:
                                state = 18;
                                catchState = 0;
                                // Errors are logged only; no message is shown, and the transaction
                                // then ends without success.
                                Common.LogImpl("685524499",
                                        BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                continue;
                            case 18:
                                state = 19;
                                catchState = 0;
                                codebase._sql.EndTransaction();
                                _btnmegse_click();
                                continue;
                            case 19:
                                state = 22;
                                continue;
                            case 21:
                                state = 22;
                                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                        BA.ObjectToCharSequence(starter._loc._localize("A karbantart\u00e1s nem enged\u00e9lyezett.")),
                                        BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 22:
                                state = -1;
                                continue;
                            case 23:
                                state = 4;
                                _result = (Integer) result[0];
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
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Rebuilds the list from cikkcsop, filtered by a name fragment. Rows are added as empty panels
     * holding a _csitemdata value, and their views are created later by
     * _clvitemlist_visiblerangechanged. At the end it sets the activity title to the number of
     * list entries, shows the list and completes with true.
     */
    public static class ResumableSub_FilterSearch extends BA.ResumableSub {
        csoplistkarb parent;
        String _new;
        String _where = "";
        String[] _args = null;
        SQL.ResultSetWrapper _rs = null;
        _csitemdata _id = null;
        B4XViewWrapper _pnl = null;

        public ResumableSub_FilterSearch(csoplistkarb parent, String _new) {
            this.parent = parent;
            this._new = _new;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        mostCurrent._clvitemlist._clear();
                        _where = "";
                        _args = new String[0];
                        _rs = new SQL.ResultSetWrapper();
                        continue;
                    case 1:
                        state = 6;
                        // An empty filter lists every group; otherwise LIKE with % on both sides
                        // matches the text anywhere in megnevezes, so abc finds xabcx.
                        if (_new.length() == 0) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        continue;
                    case 3:
                        state = 6;
                        _where = "WHERE 1=1";
                        continue;
                    case 5:
                        state = 6;
                        _where = "WHERE (megnevezes) Like ?";
                        _args = new String[]{"%" + _new + "%"};
                        continue;
                    case 6:
                        state = 7;
                        // Each row also counts its products through the subquery as szam. The text
                        // after -- is an SQL comment that ends at the newline, so ORDER BY on the
                        // next line still applies.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\t\t\tSELECT azon,megnevezes,csoportkep,status,\n\t\t\t(select count(*) from cikkt where csopazon=cikkcsop.azon) as szam\n\t\t\tFROM cikkcsop \n\t\t\t"
                                + _where
                                + " -- and status='A'\n\t\t\tORDER BY megnevezes COLLATE UNICODE;", _args));
                        continue;
                    case 7:
                        state = 16;
                        if (_szamlabol) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        // extra "all groups" entry when called from an invoice
                        state = 10;
                        _id = new _csitemdata();
                        _id.Initialize();
                        // The count covers products with status A across all groups, and the entry
                        // carries an empty id and a null picture.
                        _id.Megnevezes = "Minden csoport ("
                                + codebase._sql.ExecQuerySingleResult("\n\t\tSELECT count(*) FROM cikkt where status='A'\n\t\t")
                                + ")";
                        _id.id = "";
                        _id.kep = (byte[]) Common.Null;
                        _pnl = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        continue;
                    case 10:
                        state = 15;
                        if (_szamlabol) {
                            state = 12;
                        } else {
                            state = 14;
                        }
                        continue;
                    case 12:
                        state = 15;
                        // Both branches set the same 131 dip height, so row panels are equally
                        // tall in either mode.
                        _pnl.SetLayoutAnimated(0, 0, 0, mostCurrent._clvitemlist._asview().getWidth(),
                                Common.DipToCurrent(131));
                        continue;
                    case 14:
                        state = 15;
                        _pnl.SetLayoutAnimated(0, 0, 0, mostCurrent._clvitemlist._asview().getWidth(),
                                Common.DipToCurrent(131));
                        continue;
                    case 15:
                        state = 16;
                        mostCurrent._clvitemlist._add(_pnl, _id);
                        continue;
                    case 16:
                        state = 25;
                        if (_rs.NextRow()) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        _id = new _csitemdata();
                        _id.Initialize();
                        _id.Megnevezes = _rs.GetString("megnevezes") + " (" + _rs.GetString("szam") + ")"
                                + (_rs.GetString("status").equals("I") ? " - Inakt\u00edv" : "");
                        _id.id = _rs.GetString("azon");
                        _id.kep = _rs.GetBlob("csoportkep");
                        _pnl = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        continue;
                    case 19:
                        state = 24;
                        if (_szamlabol) {
                            state = 21;
                        } else {
                            state = 23;
                        }
                        continue;
                    case 21:
                        state = 24;
                        _pnl.SetLayoutAnimated(0, 0, 0, mostCurrent._clvitemlist._asview().getWidth(),
                                Common.DipToCurrent(131));
                        continue;
                    case 23:
                        state = 24;
                        _pnl.SetLayoutAnimated(0, 0, 0, mostCurrent._clvitemlist._asview().getWidth(),
                                Common.DipToCurrent(131));
                        continue;
                    case 24:
                        state = 16;
                        mostCurrent._clvitemlist._add(_pnl, _id);
                        continue;
                    case 25:
                        state = -1;
                        // The count includes the all-groups entry when _szamlabol is set; the
                        // title starts with a FontAwesome glyph.
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize()
                                .Typeface(TypefaceWrapper.getFONTAWESOME())
                                .Append(BA.ObjectToCharSequence(Common.Chr(0xF15C)))
                                .Append(BA.ObjectToCharSequence(" "
                                + Common.SmartStringFormatter("", mostCurrent._clvitemlist._getsize())
                                + " Term\u00e9kcsoportom")).PopAll().getObject()));
                        _rs.Close();
                        mostCurrent._clvitemlist._sv.setVisible(true);
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Clears the view's old bitmap, then sizes the new one to the view's current width and height
     * with its aspect ratio kept; the scale factor is fixed at 1, so the target is exactly the
     * view size.
     */
    public static class ResumableSub_FitImageToView extends BA.ResumableSub {
        csoplistkarb parent;
        B4XViewWrapper.B4XBitmapWrapper _bmp;
        B4XViewWrapper _imageview;
        ImageViewWrapper _liw = null;
        float _scale = 0.0F;

        public ResumableSub_FitImageToView(csoplistkarb parent, B4XViewWrapper.B4XBitmapWrapper _bmp,
                B4XViewWrapper _imageview) {
            this.parent = parent;
            this._bmp = _bmp;
            this._imageview = _imageview;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = -1;
                        _liw = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                                (ImageView) _imageview.getObject());
                        _liw.setBitmap((Bitmap) Common.Null);
                        _scale = 1.0F;
                        _imageview.SetBitmap(_bmp.Resize((int) (_imageview.getWidth() * _scale),
                                (int) (_imageview.getHeight() * _scale), true).getObject());
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Replaces the list with the csopkarb1 editor, builds its sections and combos, then fills the
     * fields from the row whose azon is _csopazon, or clears them for a new group. The loaded
     * range is copied to _eks and _evs so the save step can detect range changes.
     */
    public static class ResumableSub_karbantarto extends BA.ResumableSub {
        csoplistkarb parent;
        SQL.ResultSetWrapper _rs = null;
        byte[] _buffer = null;
        File.InputStreamWrapper _inputstream1 = null;

        public ResumableSub_karbantarto(csoplistkarb parent) {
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
                        mostCurrent._activity.RemoveAllViews();
                        mostCurrent._activity.LoadLayout("csopkarb1", mostCurrent.activityBA);
                        // Sections come from codebase._createpanelitem; the second and third get
                        // starter._cljog._ntak() and _extnyomt() as their last argument.
                        mostCurrent._clvkarbelemek._add(codebase._createpanelitem(mostCurrent.activityBA,
                                mostCurrent._clvkarbelemek, "Term\u00e9kcsoport", "csopkarb_adatok", true), 0);
                        mostCurrent._clvkarbelemek._add(codebase._createpanelitem(mostCurrent.activityBA,
                                mostCurrent._clvkarbelemek, "NTAK", "csopkarb_ntak", starter._cljog._ntak()), 1);
                        mostCurrent._clvkarbelemek._add(codebase._createpanelitem(mostCurrent.activityBA,
                                mostCurrent._clvkarbelemek, "Extra nyugtanyomtat\u00e1s", "csopkarb_extnyomt",
                                starter._cljog._extnyomt()), 1);
                        mostCurrent._clvkarbelemek._add(codebase._createpanelitem(mostCurrent.activityBA,
                                mostCurrent._clvkarbelemek, "Term\u00e9kcsoport k\u00e9p", "kepbeolv", true), 2);
                        mostCurrent._clvkarbelemek._refresh();
                        codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
                        // The item order defines the stored sorszamtip value: index 2 is the
                        // automatic numbering that _chksorszam and the range fields test.
                        mostCurrent._cmbsorszamtip._setitems(Common.ArrayToList(new String[]{"Nincs sorsz\u00e1m",
                                "Manu\u00e1lis sorsz\u00e1m", "Automatikus sorsz\u00e1m"}));
                        codebase._setcmbprop(mostCurrent.activityBA, mostCurrent._cmbsorszamtip);
                        mostCurrent._cmbsorszamtip._setselectedindex(-1);
                        mostCurrent._cmbstatus._setitems(Common.ArrayToList(new String[]{"Akt\u00edv - l\u00e1that\u00f3",
                                "Inakt\u00edv - rejtett"}));
                        codebase._setcmbprop(mostCurrent.activityBA, mostCurrent._cmbstatus);
                        mostCurrent._cmbstatus._setselectedindex(0);
                        _setfokat();
                        // Both range fields accept at most 5 characters, so A0001 is the longest
                        // possible range end.
                        mostCurrent._ime.SetLengthFilter(mostCurrent._edtvsorszam.getObject(), 5);
                        mostCurrent._ime.SetLengthFilter(mostCurrent._edtksorszam.getObject(), 5);
                        continue;
                    case 1:
                        state = 12;
                        if (!_csopazon.equals("")) {
                            state = 3;
                        } else {
                            state = 11;
                        }
                        continue;
                    case 3:
                        // load the existing group
                        state = 4;
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\t\t\tSELECT *\n\t\t\tFROM cikkcsop WHERE azon = ?;",
                                new String[]{_csopazon}));
                        // Requires a row with that azon; only the first row is read.
                        _rs.NextRow();
                        mostCurrent._edtnev.setText(BA.ObjectToCharSequence(_rs.GetString("megnevezes")));
                        mostCurrent._cmbsorszamtip._setselectedindex(_rs.GetInt("sorszamtip"));
                        mostCurrent._edtksorszam.setText(BA.ObjectToCharSequence(_rs.GetString("ksorszam")));
                        mostCurrent._edtvsorszam.setText(BA.ObjectToCharSequence(_rs.GetString("vsorszam")));
                        _utsorszam = _rs.GetString("utsorszam");
                        // The stored fokatjson is mapped back to its category name, and the combo
                        // selects that name's index.
                        mostCurrent._cmbfokat._setselectedindex(mostCurrent._cmbfokat._indexof(_getntakfokatnev(_rs.GetString("fokatjson"))));
                        mostCurrent._cmbextnyomt._cmbbox.Clear();
                        mostCurrent._cmbextnyomt._cmbbox.AddAll(Common.ArrayToList(new String[]{"Nincs", "Konyha",
                                "Italpult"}));
                        codebase._setcmbprop(mostCurrent.activityBA, mostCurrent._cmbextnyomt);
                        // IndexOf gives -1 when the stored topic is not one of the three names,
                        // and that -1 is passed on as the selection.
                        mostCurrent._cmbextnyomt._setselectedindex(mostCurrent._cmbextnyomt._cmbbox.IndexOf(_rs.GetString("extnyomttopic")));
                        // Any status other than A selects the hidden entry.
                        mostCurrent._cmbstatus._setselectedindex(_rs.GetString("status").equals("A") ? 0 : 1);
                        mostCurrent._chkmerlegelendo.setChecked(codebase._ifn(mostCurrent.activityBA,
                                _rs.GetString("merlegelendo")).equals("I"));
                        // Copies of the range as loaded; the save step compares the edited range
                        // against their lengths.
                        _eks = mostCurrent._edtksorszam.getText();
                        _evs = mostCurrent._edtvsorszam.getText();
                        _buffer = new byte[0];
                        _buffer = _rs.GetBlob("csoportkep");
                        continue;
                    case 4:
                        state = 9;
                        if (_buffer != null && _buffer.length > 0) {
                            state = 6;
                        } else {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 9;
                        _inputstream1 = new File.InputStreamWrapper();
                        _inputstream1.InitializeFromBytesArray(_buffer, 0, _buffer.length);
                        mostCurrent._obitmap.Initialize2(_inputstream1.getObject());
                        _fitimagetoview((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                                (Bitmap) mostCurrent._obitmap.getObject()),
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                mostCurrent._csimageview1.getObject()));
                        _inputstream1.Close();
                        continue;
                    case 8:
                        state = 9;
                        mostCurrent._obitmap = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null);
                        mostCurrent._csimageview1.setBitmap(mostCurrent._nincskep.getObject());
                        continue;
                    case 9:
                        state = 12;
                        _rs.Close();
                        continue;
                    case 11:
                        // new group
                        state = 12;
                        // Sleep(0) lets the runtime process pending messages for the freshly
                        // loaded layout before state 13 resets the fields.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 13;
                        return;
                    case 12:
                        state = -1;
                        codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
                        continue;
                    case 13:
                        state = 12;
                        mostCurrent._csimageview1.setBitmap(mostCurrent._nincskep.getObject());
                        mostCurrent._edtnev.setText(BA.ObjectToCharSequence(""));
                        mostCurrent._obitmap = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null);
                        mostCurrent._csimageview1.setBitmap(mostCurrent._nincskep.getObject());
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Waits for FilterSearch's complete event, stores its Boolean result and makes the list
     * visible again.
     */
    public static class ResumableSub_PopulateInvList extends BA.ResumableSub {
        csoplistkarb parent;
        boolean _completed;

        public ResumableSub_PopulateInvList(csoplistkarb parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        mostCurrent._clvitemlist._sv.setVisible(false);
                        Common.WaitFor("complete", processBA, this, _filtersearch(""));
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _completed = (Boolean) result[0];
                        mostCurrent._clvitemlist._sv.setVisible(true);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
