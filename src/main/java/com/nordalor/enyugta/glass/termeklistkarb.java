/*
 * Shows the rows of the cikkt table as a lazily filled list, filters them by name, group and
 * status, and either collects chosen ids in _cikkidlist or opens an editor that loads, validates
 * and saves one product with its picture, tax, unit, category and packaging data. The lifecycle
 * methods create a process-wide BA and wait in WaitForLayout for a sized layout. They then raise
 * globals, activity_create and activity_resume, which reach the static handlers through
 * mostCurrent. List and editor share the activity by swapping layouts, with static fields such as
 * _csopazon, _cikkazon and _gongyolegazon carrying state between them, and each resume rebuilds
 * the list and takes over pictures left by other activities.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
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

/**
 * Everything below the lifecycle methods is static and works on mostCurrent, so the event handlers
 * assume an instance has finished afterFirstLayout and is still current when they run. The nested
 * ResumableSub classes are created with a null parent and likewise go through mostCurrent.
 */
public class termeklistkarb extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is true. ResumeMessage
	 * and the second check in afterFirstLayout compare against it to drop work meant for an
	 * instance that is no longer in front.
	 */
	public static termeklistkarb mostCurrent;
	/**
	 * Static, so all instances share it. onCreate resets it to false, and WaitForLayout sets it
	 * once the layout has a width, which also makes later WaitForLayout runs return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed to that
	 * event as its firsttime argument and gates the SHELL event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built on the first onCreate of the process and reused by later instances, so events, hooks
	 * and process-level state survive the activity being recreated.
	 */
	public static BA processBA;
    /**
     * Per-instance BA bound to the layout. It is null from onCreate until afterFirstLayout, which
     * is how onResume tells that creation is still pending.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it so that a single instance stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * BA paused.
     */
    public static boolean dontPause;
    /**
     * Tri-state cache: null means the handler lookup has not run yet. After the first key press it
     * holds whether activity_keypress exists, so subExists is called once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * When true the list is in selection mode. Only rows with status 'A' are listed, each row
     * shows a check box and a select button, and tapping a row finishes the activity instead of
     * opening the editor.
     */
    public static boolean _szamlabol = false;
/**
 * Group id used both to filter the list and as the group of an inserted or updated product.
 * activity_create copies it to _csopazon_orig, and cancel, reset and a successful update restore
 * it from there.
 */
public static String _csopazon = "";
/**
 * Packaging id of the product in the editor. It is read from the row on load and changed by
 * _spngongyoleg_itemclick only after the cycle checks; null or empty means no packaging.
 */
public static String _gongyolegazon = "";
public static String _csopazon_orig = "";
/**
 * Ids gathered in selection mode, either by ticking row check boxes or by the select button when
 * nothing was ticked; activity_create resets it to an empty list.
 */
public static List _cikkidlist = null;
/**
 * Set when the loaded product has autszervizdij 'I'. On save, with the box unticked and a product
 * number other than SZERVIZDÍJ, it makes the multiplier, unit and fee amount be reset.
 */
public static boolean _eszervizdij = false;
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
public customlistview _clvtermcsoplist = null;
public B4XViewWrapper _lblmegnevezes = null;
public swiftbutton _btnujtermek = null;
public swiftbutton _btnvissza = null;
public swiftbutton _btnkivalaszt = null;
public ImageViewWrapper _imageview1 = null;
/**
 * Picture of the product in the editor. An uninitialized wrapper or one holding null means no
 * picture, in which case save stores an empty byte array, and every picture source handled in
 * _activity_resume replaces it.
 */
public CanvasWrapper.BitmapWrapper _obitmap = null;
/**
 * Id of the product in the editor. An empty value selects the INSERT branch of save and the
 * defaults branch of _karbantarto, while a value selects UPDATE and loading that row.
 */
public static String _cikkazon = "";
public swiftbutton _btnmegse = null;
public swiftbutton _btnmentes = null;
public EditTextWrapper _edtcikkszam = null;
public EditTextWrapper _edtbruttoar = null;
public EditTextWrapper _edtme = null;
public EditTextWrapper _edtnev = null;
public EditTextWrapper _edtvtsz = null;
public b4xcombobox _b4xcombobox1 = null;
public swiftbutton _btntorol = null;
public b4xcombobox _b4xcombobox2 = null;
public b4xcombobox _b4xcomboboxvtsz = null;
public EditTextWrapper _edtvonalkod = null;
/**
 * Items of the VAT combo boxes b4xcombobox1 and cmbafakodelv, filled by _karbantarto. Loaded codes
 * are located by their position in this list.
 */
public List _afalist = null;
/**
 * Unit items for b4xcombobox2. edtme becomes editable at the last index, and a stored unit not
 * found in the list selects that last index.
 */
public List _melist = null;
public List _melistntak = null;
/**
 * Fixed items of b4xcomboboxvtsz. Save rejects index 0, asks for 2 to 30 characters at indexes 1
 * to 3, and requires text at the last index.
 */
public List _vtszkodlist = null;
public PanelWrapper _panemain = null;
public ButtonWrapper _btnpictinfo = null;
public ButtonWrapper _btnpictload = null;
public ButtonWrapper _btnpicttorles = null;
public ImageViewWrapper _csimageview1 = null;
public ButtonWrapper _btnpictedit = null;
public B4XViewWrapper _checkbox1 = null;
/**
 * Placeholder bitmap from the assets folder, shown when a product has no picture or its bytes fail
 * to decode.
 */
public CanvasWrapper.BitmapWrapper _nincskep = null;
public LabelWrapper _lblbarcode = null;
public classbarcodescan _barcodescan = null;
public b4xcombobox _cmbfokat = null;
public b4xcombobox _cmbalkat = null;
public PanelWrapper _pnlntak = null;
public PanelWrapper _pnlkep = null;
public EditTextWrapper _edtntakszorzo = null;
public LabelWrapper _label10 = null;
public b4xcombobox _cmbntakme = null;
public PanelWrapper _pnlszervizdij = null;
public EditTextWrapper _edtszervizdijsz = null;
public CompoundButtonWrapper.CheckBoxWrapper _chkszervizdij = null;
public b4xcombobox _cmbafakodelv = null;
public b4xcombobox _cmbstatus = null;
public customlistview _clvkarbelemek = null;
public b4xswitch _swcrepohar = null;
public SpinnerWrapper _spntermcsop = null;
public ButtonWrapper _termcsopreset = null;
public ButtonWrapper _btntermcsopreset = null;
/**
 * Group name to group id, filled in name order by _setcikkcsopmap. The group spinner shows its
 * keys, and its click handler maps the chosen name back; groups sharing a name collapse into one
 * entry.
 */
public Map _cikkcsopmap = null;
/**
 * Product name to id for every product except the edited one, filled by _setgongyolegmap. The
 * packaging spinner lists the keys after a leading no-packaging entry, so a spinner position is
 * one more than the key index.
 */
public Map _gongyolegmap = null;
public SpinnerWrapper _spngongyoleg = null;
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
public termekekapi _termekekapi = null;
public termeklist3x4 _termeklist3x4 = null;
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
	 * Runs before any layout exists, so it only sets up the BA, window flags and root layout and
	 * hands the rest to WaitForLayout. requestFeature has to run before setContentView, which
	 * fixes the order of these steps.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.termeklistkarb");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (termeklistkarb).");
				p.finish();
			}
		}
        // The BA stays marked paused until afterFirstLayout or a ResumeMessage clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the link from the shared process BA to the old activity BA; afterFirstLayout
        // installs a weak link to the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first layout check is posted with a 5 ms delay, but only when startFromActivity
        // returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then fixes the layout params
	 * to the measured height and width and calls afterFirstLayout once, and it stops quietly if
	 * layout has already finished or no instance is current.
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
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once the layout is measured. It builds the activity BA and wrapper, runs
	 * the process and activity global initializers, and raises activity_create and then
	 * activity_resume.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.termeklistkarb");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.termeklistkarb", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before the per-instance globals, and both run before
        // activity_create, because the create handler uses _cikkidlist and the maps they create.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (termeklistkarb) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create runs handler code; when this instance is no longer
		// current, the resume event is skipped here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (termeklistkarb) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so menu items added
        // during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

/**
 * Forwards to initializeProcessGlobals of the package's main class by reflection. Any failure,
 * such as a missing class, is rethrown as a RuntimeException and aborts creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
public static Class<?> getObject() {
		return termeklistkarb.class;
	}
	/**
	 * Gives the hook the first chance, then routes keys to activity_keypress when that handler
	 * exists. A back key on API 18 and later is posted to the handler queue and consumed at once.
	 * Other keys run the handler synchronously and fall back to default handling only when it
	 * declines.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs activity_keypress for one key. A null or true result consumes the key, and a false
	 * result for the back key finishes the activity; any other false result returns false so the
	 * caller can pass the key on.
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
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    /**
     * Same pattern as onKeyDown without the back-key deferral: activity_keyup, when present,
     * consumes the key unless it returns false.
     */
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Skips everything when creation never finished (_activity is null) or this instance is stale.
     * Message boxes are dismissed before activity_pause is raised with whether the activity is
     * finishing.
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
            BA.LogInfo("** Activity (termeklistkarb) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (termeklistkarb) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the BA is marked paused and mostCurrent is cleared, so static
        // handlers must not run until the next onResume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is only backgrounded, not finishing, is remembered so that a later
        // onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this instance current and, once creation has completed, posts the resume event instead
     * of raising it inside the framework callback.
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
     * Posted resume event that holds only a weak reference. It is dropped if, by the time it runs,
     * the instance is gone or another one is current, and the check is repeated after logging.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            termeklistkarb mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (termeklistkarb) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
    
    /**
     * Raises one activity_permissionresult per permission, with a granted flag that is true when
     * the result code is 0. For example, two permissions with results 0 and -1 give the events
     * (first, true) and (second, false).
     */
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
            
	}
    /**
     * Delivers the result to the BA first, so callbacks registered for the request run before the
     * hook sees the codes.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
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
     * The focus change is raised only when a handler named activity_windowfocuschanged exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName plus _click with the item title as sender, and always reports the click as
	 * handled. onCreateOptionsMenu lower-cases the event name before passing it here.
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
     * Enables the action bar home button when a home-click handler exists and lets the hook
     * replace the menu. Otherwise it adds one item per entry of menuItems, with icon, action-bar
     * placement and click listener; with no items it returns false, so no menu is shown.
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
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this one item id is routed to activity_actionbarhomeclick. Every other item goes to the
    // default handling, because regular items get their own click listeners.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
  
    /**
     * Items are only collected here; they become menu entries when the system next calls
     * onCreateOptionsMenu.
     */
    public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}   
    /**
     * Raises the globals event, which reaches _globals and recreates all per-instance view
     * wrappers and collections.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Loads the list layout and prepares shared state; the list content itself is filled by
 * _activity_resume, which follows this event.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("termeklist",mostCurrent.activityBA);
// Registers the scanner with the event prefix barcodeScan, so its results arrive in
// _barcodescan_scanresult.
mostCurrent._barcodescan._initialize(processBA,termeklistkarb.getObject(),"barcodeScan");
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
_cikkidlist.Initialize();
// The new-product button is shown only when a group is set, because an inserted product takes its
// group from _csopazon.
mostCurrent._btnujtermek._mbase.setVisible((_csopazon.length()>0));
mostCurrent._nincskep.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"nincskep.png");
mostCurrent._cikkcsopmap.Initialize();
mostCurrent._gongyolegmap.Initialize();
// Snapshot taken before any editing; cancel, reset and update use it to restore the group filter.
_csopazon_orig = _csopazon;
_setcikkcsopmap();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Rebuilds the list, then adopts a picture from up to four sources in this order: picker, cropper,
 * camera file and copied file. Each source replaces _obitmap, so when several are pending the last
 * one wins. Pictures wider than 576 are scaled to fit 576 by 1152 keeping the aspect ratio; for
 * example, 1152 by 864 becomes 576 by 432.
 */
public static String  _activity_resume() throws Exception{
_populateinvlist();
// The picked picture is consumed once. After it is shown, the shared field is set back to a null
// bitmap so the next resume does not apply it again.
if (mostCurrent._kepvalasztas._selectedpicture.IsInitialized()) { 
if (mostCurrent._kepvalasztas._selectedpicture!= null) { 
mostCurrent._obitmap = mostCurrent._kepvalasztas._selectedpicture;
if (mostCurrent._obitmap.getWidth()>576) { 
mostCurrent._obitmap = mostCurrent._obitmap.Resize((float) (576.0),(float) (1152.0),anywheresoftware.b4a.keywords.Common.True);
 };
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._csimageview1.getObject())));
mostCurrent._kepvalasztas._selectedpicture = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
 };
 };
// The cropper sets _valtozott when it has changed the bitmap passed by _btnpictedit_click; the
// flag is cleared after its result is taken over.
if (mostCurrent._kepkivago._valtozott) { 
mostCurrent._obitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._kepkivago._srcbitmap.getObject())));
if (mostCurrent._obitmap.getWidth()>576) { 
mostCurrent._obitmap = mostCurrent._obitmap.Resize((float) (576.0),(float) (1152.0),anywheresoftware.b4a.keywords.Common.True);};
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._csimageview1.getObject())));
mostCurrent._kepkivago._valtozott = anywheresoftware.b4a.keywords.Common.False;
 };
// Picture written by the camera activity to the path set in _csimageview1_click. Folder and name
// are cleared after the attempt, whether loading succeeded or failed.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._kamera._picdir,mostCurrent._kamera._picfname)) { 
try {
mostCurrent._obitmap.Initialize(mostCurrent._kamera._picdir,mostCurrent._kamera._picfname);
if (mostCurrent._obitmap.getWidth()>576) { 
mostCurrent._obitmap = mostCurrent._obitmap.Resize((float) (576.0),(float) (1152.0),anywheresoftware.b4a.keywords.Common.True);
 };
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._csimageview1.getObject())));
 } 
       catch (Exception e19) {
			processBA.setLastException(e19);
anywheresoftware.b4a.keywords.Common.LogImpl("6219873308",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
mostCurrent._kamera._picdir = "";
mostCurrent._kamera._picfname = "";
 };
// A file chosen in the file activity is used only when its name ends in .png, .jpg or .bmp,
// compared case-sensitively; any other file ends resume early after the scanner check. The stored
// path is cleared only after a successful load.
if (mostCurrent._filemasolo._fileindir.length()>0 && mostCurrent._filemasolo._fileinname.length()>0) { 
if ((anywheresoftware.b4a.keywords.Common.Not(mostCurrent._filemasolo._fileinname.endsWith(".png"))) && (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._filemasolo._fileinname.endsWith(".jpg"))) && (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._filemasolo._fileinname.endsWith(".bmp")))) { 
mostCurrent._barcodescan._checkresume();
return "";};
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._filemasolo._fileindir,mostCurrent._filemasolo._fileinname)) { 
try {
mostCurrent._obitmap.Initialize(mostCurrent._filemasolo._fileindir,mostCurrent._filemasolo._fileinname);
if (mostCurrent._obitmap.getWidth()>576) { 
mostCurrent._obitmap = mostCurrent._obitmap.Resize((float) (576.0),(float) (1152.0),anywheresoftware.b4a.keywords.Common.True);
 };
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._csimageview1.getObject())));
mostCurrent._filemasolo._fileindir = "";
mostCurrent._filemasolo._fileinname = "";
 } 
       catch (Exception e30) {
			processBA.setLastException(e30);
anywheresoftware.b4a.keywords.Common.LogImpl("6219873327",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
 };
 };
// The scanner check runs at the end of every path through resume, including the early return
// above.
mostCurrent._barcodescan._checkresume();
return "";
}
/**
 * Makes edtme editable only when the last unit is selected. When it is not editable, or when
 * _ntak() is true, its text is set to the selected unit. Example: with five units, index 4 enables
 * the field and, without _ntak(), leaves its text for typing.
 */
public static String  _b4xcombobox2_selectedindexchanged(int _index) throws Exception{
mostCurrent._edtme.setEnabled((mostCurrent._melist.getSize()-1==_index));
if (mostCurrent._edtme.getEnabled()==anywheresoftware.b4a.keywords.Common.False || mostCurrent._starter._cljog._ntak()) { 
mostCurrent._edtme.setText(BA.ObjectToCharSequence(mostCurrent._b4xcombobox2._getitem(mostCurrent._b4xcombobox2._getselectedindex())));};
return "";
}
/**
 * A result map with Success true puts its Content into the barcode field. Otherwise a non-empty
 * ErrorMessage is shown as a short toast, and an empty one is ignored.
 */
public static String  _barcodescan_scanresult(anywheresoftware.b4a.objects.collections.Map _results) throws Exception{
 String _errormessage = "";
if ((_results.GetDefault((Object)("Success"),(Object)(anywheresoftware.b4a.keywords.Common.False))).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(_results.GetDefault((Object)("Content"),(Object)(""))));
 }else {
_errormessage = BA.ObjectToString(_results.GetDefault((Object)("ErrorMessage"),(Object)("")));
if (_errormessage.length()>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_errormessage),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * The select button sits inside a list row, so the row index is found from the sender's base view.
 * Its id is added only if no check box has added anything yet, then the activity finishes with
 * _cikkidlist holding the result.
 */
public static String  _btnkivalaszt_click() throws Exception{
swiftbutton _btn = null;
int _i = 0;
csoplistkarb._csitemdata _cd = null;
_btn = (swiftbutton)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
_i = mostCurrent._clvtermcsoplist._getitemfromview(_btn._mbase);
_cd = (csoplistkarb._csitemdata)(mostCurrent._clvtermcsoplist._getvalue(_i));
if (_cikkidlist.getSize()==0) { 
_cikkidlist.Add((Object)(_cd.id));};
mostCurrent._activity.Finish();
return "";
}
public static String  _btnmegse_click() throws Exception{
// The editor view is discarded and the list layout is rebuilt, with the filter cleared and the
// opening group restored.
_csopazon = _csopazon_orig;
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("termeklist",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
_filtersearch("");
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
/**
 * Checks the editor form in a fixed order and stops at the first failure with a message. Only when
 * every check passes is the product written, as an UPDATE when _cikkazon is set and an INSERT
 * otherwise, after which the list is shown again.
 */
public static String  _btnmentes_click() throws Exception{
String _korkorostevesz = "";
byte[] _buffer = null;
File.OutputStreamWrapper _o = null;
Object _x = null;
String _st = "";
// A ticked service-fee box forces the category, subcategory, multiplier 1 and unit Darab before
// validation. A product that had a service fee, is no longer ticked and whose number is not
// SZERVIZDÍJ gets multiplier 1, unit Darab and a zero fee instead.
if (mostCurrent._chkszervizdij.getChecked()) { 
mostCurrent._cmbfokat._setselectedindex(mostCurrent._cmbfokat._indexof("Egyéb"));
mostCurrent._cmbalkat._setselectedindex(mostCurrent._cmbalkat._indexof("szervizdíj"));
mostCurrent._edtntakszorzo.setText(BA.ObjectToCharSequence(1));
mostCurrent._cmbntakme._setselectedindex(mostCurrent._cmbntakme._indexof("Darab"));
 }else if((_eszervizdij) && (mostCurrent._edtcikkszam.getText().equalsIgnoreCase("SZERVIZDÍJ") == false)) { 
mostCurrent._edtntakszorzo.setText(BA.ObjectToCharSequence(1));
mostCurrent._cmbntakme._setselectedindex(mostCurrent._cmbntakme._indexof("Darab"));
mostCurrent._edtszervizdijsz.setText(BA.ObjectToCharSequence("0"));
 };
// The packaging cycle check runs on the current _gongyolegazon; a non-empty path means the chain
// returns to its start.
_korkorostevesz = _korkoros(_gongyolegazon);
if (mostCurrent._codebase._getcegadat(mostCurrent.activityBA,"termkarbin").equals("N")) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A karbantartás nem engedélyezett.")),BA.ObjectToCharSequence("INFO"));
 }else if(_korkorostevesz.length()>0) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Körkörös hivatkozás, válasszon másik göngyöleget!")),BA.ObjectToCharSequence("HIBA"));
 }else if(_kodell(_cikkazon,mostCurrent._edtcikkszam.getText(),"cikkszam") == anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Ez a termék szám más terméknél már szerepel!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(_kodell(_cikkazon,mostCurrent._edtnev.getText(),"megnevezes") == anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Ilyen névvel már van felvíve termék!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(_kodell(_cikkazon,mostCurrent._edtvonalkod.getText(),"vonalkod") == anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Ez a vonalkód más terméknél már szerepel!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(anywheresoftware.b4a.keywords.Common.Not(_repoharvonalkodell(_cikkazon,mostCurrent._edtvonalkod.getText(),"vonalkod"))) { 
 }else if(mostCurrent._b4xcombobox1._getselectedindex()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Válasszom ÁFA%-ot!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._b4xcomboboxvtsz._getselectedindex()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Válasszom VTSZ/SZJ kódot!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._edtnev.getText().equals("")) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Töltse ki a termék nevét!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._edtme.getText().equals("")) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Töltse ki a termék mennyiségi egységét!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._edtbruttoar.getText().equals("")) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Töltse ki a termék eladási árát!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._b4xcomboboxvtsz._getselectedindex()==mostCurrent._vtszkodlist.getSize()-1 && mostCurrent._edtvtsz.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A (MÁS) kód kitöltése kötelező!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._b4xcomboboxvtsz._getselectedindex()>0 && mostCurrent._b4xcomboboxvtsz._getselectedindex()<=3 && (mostCurrent._edtvtsz.getText().length()<2 || mostCurrent._edtvtsz.getText().length()>30)) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("VTSZ/SZJ/MÁS kód hossza 2-30 között legyen!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._starter._cljog._ntak() && ((anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._edtntakszorzo.getText()) == anywheresoftware.b4a.keywords.Common.False || mostCurrent._edtntakszorzo.getText().equals(BA.NumberToString(0))))) {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az ntak szorzó nem lehet nulla!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._starter._cljog._ntak() && mostCurrent._cmbntakme._getselectedindex()<0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az ntak mennyiségi egység üres!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._starter._cljog._ntak() && mostCurrent._cmbfokat._getselectedindex()<0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az ntak főcsoport üres!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else if(mostCurrent._starter._cljog._ntak() && mostCurrent._cmbalkat._getselectedindex()<0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Az ntak alcsoport üres!")),BA.ObjectToCharSequence("HiBA"),processBA);
 }else {
try {
// The VTSZ code is normalized before saving: spaces, dots and dashes are removed and the rest is
// upper-cased, so '84 71.30-ab' is stored as '847130AB'.
mostCurrent._edtvtsz.setText(BA.ObjectToCharSequence(mostCurrent._edtvtsz.getText().replace(" ","").replace(".","").replace("-","").toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)));
_buffer = new byte[(int) (0)];
;
// A set picture is encoded as PNG at quality 100 into a growing byte buffer. Without one, the
// empty array from above is stored, which the list and the editor treat as no picture.
if (mostCurrent._obitmap.IsInitialized() && mostCurrent._obitmap!= null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6221970491","Van beállított kép",0);
_o = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_o.InitializeToBytesArray(((int)1000));
mostCurrent._obitmap.WriteToStream((java.io.OutputStream)(_o.getObject()),((int)100), BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_buffer = _o.ToBytesArray();
 };
// The alternative VAT code is stored as NULL when index 0 is selected. Status index 0 is stored as
// 'A' and any other as 'I', matching how _karbantarto maps them back.
_x = (Object)(anywheresoftware.b4a.keywords.Common.Null);
if (mostCurrent._cmbafakodelv._getselectedindex()>0) { 
_x = (Object)(mostCurrent._cmbafakodelv._getitem(mostCurrent._cmbafakodelv._getselectedindex()));};
_st = BA.ObjectToString(((mostCurrent._cmbstatus._getselectedindex()==0) ? ("A") : ("I")));
// An update also writes the group chosen in the spinner, then restores _csopazon to the original
// so the list keeps its filter.
if (_cikkazon.length()>0) { 
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE cikkt \n\t\t\t\t\tSET cikkszam=nullif(?,\"\"),  \n\t\t\t\t\tmegnevezes=?, bruttoar=?,me=?,vtszkodtip=?,\n\t\t\t\t\tvtsz=?,afakod=?,vonalkod=? ,termekkep=?,\n\t\t\t\t\tumdate=datetime(CURRENT_TIMESTAMP, 'localtime'),\n\t\t\t\t\tfokatjson=?,alkatjson=?,ntakszorzo=?,ntakme=?,\n\t\t\t\t\tautszervizdij=?,autszervizdijsz=?,afakodelv=?,status = ?,\n\t\t\t\t\trepohar =?, csopazon = ?,gongyolegazon = ?\n\t\t\t\t\tWHERE azon=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edtcikkszam.getText()),(Object)(mostCurrent._edtnev.getText()),(Object)(mostCurrent._edtbruttoar.getText()),(Object)(mostCurrent._edtme.getText()),(Object)(mostCurrent._b4xcomboboxvtsz._getitem(mostCurrent._b4xcomboboxvtsz._getselectedindex())),(Object)(mostCurrent._edtvtsz.getText()),(Object)(mostCurrent._b4xcombobox1._getitem(mostCurrent._b4xcombobox1._getselectedindex())),(Object)(mostCurrent._edtvonalkod.getText()),(Object)(_buffer),(Object)(_getntakfokatjson(mostCurrent._cmbfokat._getselecteditem())),(Object)(_getntakalkatjson(mostCurrent._cmbalkat._getselecteditem())),(Object)(mostCurrent._edtntakszorzo.getText()),(Object)(mostCurrent._cmbntakme._getselecteditem()),(Object)((mostCurrent._chkszervizdij.getChecked()?"I":"N")),(Object)(mostCurrent._edtszervizdijsz.getText()),(Object)(_x),(Object)(_st),(Object)((mostCurrent._swcrepohar._getvalue()?1:0)),(Object)(_csopazon),(Object)(_gongyolegazon),(Object)(_cikkazon)}));
_csopazon = _csopazon_orig;
 }else {
// The new id is one more than the largest id read as an integer, so an empty table starts at 1,
// and ids 9 and 10 give 11 rather than comparing as text. nullif stores an empty product number as
// NULL.
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO cikkt \n\t\t\t\t\t(azon,csopazon,cikkszam,megnevezes,bruttoar,me,vtszkodtip,vtsz,afakod,vonalkod,\n\t\t\t\t\ttermekkep,fokatjson,alkatjson,ntakszorzo,ntakme,autszervizdij,autszervizdijsz,\n\t\t\t\t\tafakodelv,status,repohar,gongyolegazon) \n\t\t\t\t\tVALUES\n\t\t\t\t\t((select coalesce(max(cast(azon as int)),0)+1 from cikkt),?,nullif(?,\"\"),?,\n\t\t\t\t\t?,?,?,?,?,?,\n\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_csopazon),(Object)(mostCurrent._edtcikkszam.getText()),(Object)(mostCurrent._edtnev.getText()),(Object)(mostCurrent._edtbruttoar.getText()),(Object)(mostCurrent._edtme.getText()),(Object)(mostCurrent._b4xcomboboxvtsz._getitem(mostCurrent._b4xcomboboxvtsz._getselectedindex())),(Object)(mostCurrent._edtvtsz.getText()),(Object)(mostCurrent._b4xcombobox1._getitem(mostCurrent._b4xcombobox1._getselectedindex())),(Object)(mostCurrent._edtvonalkod.getText()),(Object)(_buffer),(Object)(_getntakfokatjson(mostCurrent._cmbfokat._getselecteditem())),(Object)(_getntakalkatjson(mostCurrent._cmbalkat._getselecteditem())),(Object)(mostCurrent._edtntakszorzo.getText()),(Object)(mostCurrent._cmbntakme._getselecteditem()),(Object)((mostCurrent._chkszervizdij.getChecked()?"I":"N")),(Object)(mostCurrent._edtszervizdijsz.getText()),(Object)(_x),(Object)(_st),(Object)((mostCurrent._swcrepohar._getvalue()?1:0)),(Object)(_gongyolegazon)}));
Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT last_insert_rowid()"));
 };
// Returns to the list only after a successful write; an exception above skips this and shows the
// error text instead.
_btnmegse_click();
 } 
       catch (Exception e79) {
			processBA.setLastException(e79);
anywheresoftware.b4a.keywords.Common.LogImpl("6221970542",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Hiba történt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()))),BA.ObjectToCharSequence("HIBA"));
 };
 };
return "";
}
/**
 * Passes the current bitmap to the cropper activity, whose result comes back through _valtozott in
 * _activity_resume. Does nothing without a picture.
 */
public static String  _btnpictedit_click() throws Exception{
if (mostCurrent._obitmap.IsInitialized()) { 
mostCurrent._kepkivago._srcbitmap = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject())));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("kepkivago"));
 };
return "";
}
/**
 * Shows the picture size and scale together with printable widths for 80 mm and 58 mm paper at 8
 * dots per millimetre, as a reference for the 576 limit applied on load.
 */
public static String  _btnpictinfo_click() throws Exception{
if (mostCurrent._obitmap.IsInitialized()) { 
_showlongtext("A kép mérete x:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._obitmap.getWidth()))+" y:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._obitmap.getHeight()))+" scale:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.4",(Object)(mostCurrent._obitmap.getScale()))+"\n\t\t\nPapír (nyomt.ter.)  max.szélesség\n 80       (72) mm:    576pont (8pont/mm)\n 58       (48) mm:    384pont\n");
 };
return "";
}
/**
 * Starts the picture-source question; the ResumableSub below carries on after the dialog closes.
 */
public static void  _btnpictload_click() throws Exception{
ResumableSub_btnPictLoad_Click rsub = new ResumableSub_btnPictLoad_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for a wait. State 0 shows the three-button dialog and returns, the msgbox_result
 * event resumes it in state 7 with the button code, and states 1 to 6 start the matching activity
 * before ending in state -1.
 */
public static class ResumableSub_btnPictLoad_Click extends BA.ResumableSub {
public ResumableSub_btnPictLoad_Click(termeklistkarb parent) {
this.parent = parent;
}
termeklistkarb parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
//C
this.state = 1;
B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Honnan kéri?"),BA.ObjectToCharSequence("KÉRDÉS"),"Saját képek","","Az egész eszköz",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 7;
return;
case 7:
//C
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
//if
this.state = 6;
// -2: DialogResponse negative ("Az egész eszköz")
if (_result==-2) { 
this.state = 3;
}else {
// Every other result, including dismissing the dialog, opens the picture picker, whose choice
// _activity_resume takes over.
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
// Clears the output target and restricts the file activity to image extensions. The chosen file
// comes back through _fileindir and _fileinname, which _activity_resume checks.
mostCurrent._filemasolo._fileoutdir = "";
mostCurrent._filemasolo._fileoutname = "";
mostCurrent._filemasolo._fileinext = ".png|.jpg|.bmp";
mostCurrent._filemasolo._noprint = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._filemasolo._caption = "PNG/JPG/BMP KÉP BEOLVASÁSA";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("filemasolo"));
 if (true) break;

case 5:
//C
this.state = 6;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("KepValasztas"));
 if (true) break;

case 6:
//C
this.state = -1;
;
if (true) break;
}
}
}
}
/**
 * Drops the picture and shows the placeholder; the stored row keeps its picture until the next
 * save writes an empty blob.
 */
public static String  _btnpicttorles_click() throws Exception{
mostCurrent._obitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._csimageview1.setBitmap((android.graphics.Bitmap)(mostCurrent._nincskep.getObject()));
mostCurrent._csimageview1.Invalidate();
return "";
}
/**
 * Restores the group that was set when the screen opened and selects it in the spinner; the
 * spinner gets -1 if that group is not in the map.
 */
public static String  _btntermcsopreset_click() throws Exception{
int _i = 0;
_csopazon = _csopazon_orig;
_i = _setcikkcsopspinner(_csopazon);
mostCurrent._spntermcsop.setSelectedIndex(_i);
return "";
}
public static void  _btntorol_click() throws Exception{
ResumableSub_btnTorol_Click rsub = new ResumableSub_btnTorol_Click(null);
rsub.resume(processBA, null);
}
/**
 * Delete flow as a state machine: permission check, confirmation dialog, then a usage check
 * against nytet and the delete inside one transaction. Exceptions raised while catchState is 19
 * are caught by the outer handler, which jumps to state 19 to log them; with catchState 0 they
 * propagate.
 */
public static class ResumableSub_btnTorol_Click extends BA.ResumableSub {
public ResumableSub_btnTorol_Click(termeklistkarb parent) {
this.parent = parent;
}
termeklistkarb parent;
int _result = 0;
Object _num = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
{
return;}
case 0:
//C
this.state = 1;
if (true) break;

case 1:
//if
this.state = 22;
if (mostCurrent._codebase._getcegadat(mostCurrent.activityBA,"termkarbin").equals("N")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 22;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A karbantartás nem engedélyezett.")),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 5:
//C
this.state = 6;
B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Töröljem ezt a cikket?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen",mostCurrent._starter._loc._localize("MÉGSE"),"Nem",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 23;
return;
case 23:
//C
this.state = 6;
_result = (Integer) result[0];
;
 if (true) break;

case 6:
//if
this.state = 21;
// -1: DialogResponse positive ("Igen")
if (_result==-1) { 
this.state = 8;
}if (true) break;

case 8:
//C
this.state = 9;
// The transaction is opened before the try states, so state 20, which is reached from both success
// and failure, can end it.
mostCurrent._codebase._sql.BeginTransaction();
if (true) break;

case 9:
//try
this.state = 20;
this.catchState = 19;
this.state = 11;
if (true) break;

case 11:
//C
this.state = 12;
this.catchState = 19;
// Counts receipt lines that use this product id; a non-zero count refuses the delete with a
// message.
_num = mostCurrent._codebase._sql.ExecQuerySingleResult2("\n\t\t\t\t\t\tSELECT count(*) FROM nytet WHERE azon = ?\n\t\t\t\t\t\t",new String[]{_cikkazon});
if (true) break;

case 12:
//if
this.state = 17;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_num)))) && (int)(BA.ObjectToNumber(_num))!=0) { 
this.state = 16;
}else {
this.state = 14;
}if (true) break;

case 14:
//C
this.state = 17;
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\tDELETE FROM cikkt WHERE azon=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_cikkazon)}));
 if (true) break;

case 16:
//C
this.state = 17;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A cikk nem törölhető, mert nyugtán szerepel!")),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 17:
//C
this.state = 20;
;
// Marks the transaction successful whether the row was deleted or the delete was refused. An
// exception skips this line, so EndTransaction in state 20 then rolls back.
mostCurrent._codebase._sql.TransactionSuccessful();
 if (true) break;

case 19:
//C
this.state = 20;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("6221708308",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 20:
//C
this.state = 21;
this.catchState = 0;
;
mostCurrent._codebase._sql.EndTransaction();
// The list is rebuilt after a delete, a refusal or a logged error alike.
_btnmegse_click();
 if (true) break;

case 21:
//C
this.state = 22;
;
 if (true) break;

case 22:
//C
this.state = -1;
;
if (true) break;
            }
        }
        catch (Exception e0) {
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                processBA.setLastException(e0);
            }
        }
    }
}
}
/**
 * Opens an empty editor for a new product unless maintenance is disabled by the termkarbin
 * setting.
 */
public static String  _btnujtermek_click() throws Exception{
if (mostCurrent._codebase._getcegadat(mostCurrent.activityBA,"termkarbin").equals("N")) { 
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("A karbantartás nem engedélyezett.")),BA.ObjectToCharSequence("INFO"));
 }else {
_cikkazon = "";
_karbantarto();
 };
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * The row check box carries the product id in its tag. Ticking adds the id once and unticking
 * removes it if present, so this handler adds no duplicates.
 */
public static String  _checkbox1_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _b = null;
_b = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_b = (anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper(), (android.widget.CheckBox)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
if (_checked) { 
if (_cikkidlist.IndexOf(_b.getTag())<0) { 
_cikkidlist.Add(_b.getTag());};
 }else {
if (_cikkidlist.IndexOf(_b.getTag())>=0) { 
_cikkidlist.RemoveAt(_cikkidlist.IndexOf(_b.getTag()));};
 };
return "";
}
/**
 * Unticking also resets the fee amount to 0, so the disabled field does not keep an old value.
 */
public static String  _chkszervizdij_checkedchange(boolean _checked) throws Exception{
mostCurrent._edtszervizdijsz.setEnabled(_checked);
if (anywheresoftware.b4a.keywords.Common.Not(_checked)) { 
mostCurrent._edtszervizdijsz.setText(BA.ObjectToCharSequence("0"));
 };
return "";
}
/**
 * In selection mode a row tap just closes the screen, leaving _cikkidlist as ticked; otherwise it
 * opens the editor for the tapped product's id.
 */
public static String  _clvtermcsoplist_itemclick(int _index,Object _value) throws Exception{
csoplistkarb._csitemdata _ci = null;
_ci = (csoplistkarb._csitemdata)(_value);
if (_szamlabol) { 
mostCurrent._activity.Finish();
 }else {
_cikkazon = _ci.id;
anywheresoftware.b4a.keywords.Common.LogImpl("6220266503",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ci))+" ",0);
_karbantarto();
 };
return "";
}
/**
 * Fills rows lazily. Panels within 25 rows of the visible range get their row layout, name, check
 * box and picture when still empty, and panels at the window edge are emptied. Example: visible
 * rows 40 to 50 in a 200-row list loop over 15 to 75, fill 16 to 74, and clear 15 and 75 if they
 * have views.
 */
public static String  _clvtermcsoplist_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
int _offset = 0;
int _i = 0;
B4XViewWrapper _p = null;
csoplistkarb._csitemdata _ci = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _imgbitmap = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_imgbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// panels outside this window around the visible range are emptied to save memory
_offset = 25;
{
final int step23 = 1;
final int limit23 = (int) (anywheresoftware.b4a.keywords.Common.Min((_lastindex+_offset),mostCurrent._clvtermcsoplist._getsize()-1));
_i = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_firstindex-_offset)) ;
for (;_i <= limit23 ;_i = _i + step23 ) {
_p = mostCurrent._clvtermcsoplist._getpanel(_i);
if (_i>_firstindex-_offset && _i<_lastindex+_offset) {
if (_p.getNumberOfViews()==0) {
_ci = (csoplistkarb._csitemdata)(mostCurrent._clvtermcsoplist._getvalue(_i));
// Loading the row layout rebinds the shared fields _btnkivalaszt, _lblmegnevezes, _checkbox1 and
// _imageview1 to this row's views, so the lines after it configure only this row.
_p.LoadLayout("termeklist_sor",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_p.getObject()))));
mostCurrent._btnkivalaszt._mbase.setVisible(_szamlabol);
mostCurrent._lblmegnevezes.setText(BA.ObjectToCharSequence(_ci.Megnevezes));
mostCurrent._checkbox1.setVisible(_szamlabol);
mostCurrent._checkbox1.setTag((Object)(_ci.id));
// The check box state is restored from _cikkidlist because rows can be emptied and rebuilt while
// scrolling.
mostCurrent._checkbox1.setChecked(_cikkidlist.IndexOf((Object)(_ci.id))>=0);
// Picture bytes from the row are decoded into the row's image view. A null or empty blob, or one
// that fails to decode, shows the placeholder.
if (_ci.kep!= null && _ci.kep.length>0) { 
try {
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in.InitializeFromBytesArray(_ci.kep,((int)0),_ci.kep.length);
_imgbitmap.Initialize2((java.io.InputStream)(_in.getObject()));
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(_imgbitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._imageview1.getObject())));
_in.Close();
 } 
       catch (Exception e20) {
			processBA.setLastException(e20);
anywheresoftware.b4a.keywords.Common.LogImpl("6220200984",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(mostCurrent._nincskep.getObject()));
 };
 }else {
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(mostCurrent._nincskep.getObject()));
 };
 };
 }else {
if (_p.getNumberOfViews()>0) { 
_p.RemoveAllViews();
 };
 };
 }
};
return "";
}
/**
 * A new main category reloads the subcategory list and clears its selection.
 */
public static String  _cmbfokat_selectedindexchanged(int _index) throws Exception{
_setalkat(mostCurrent._cmbfokat._getselecteditem());
return "";
}
public static String  _cmbntakme_selectedindexchanged(int _index) throws Exception{
return "";
}
/**
 * Tapping the editor picture starts the camera with a fixed file in the internal folder;
 * _activity_resume loads that file when it exists.
 */
public static String  _csimageview1_click() throws Exception{
mostCurrent._kamera._barkodtip = "SEMMI";
mostCurrent._kamera._caption = "KÉP OLVASÁS";
mostCurrent._kamera._picdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
mostCurrent._kamera._picfname = "1.jpg";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("kamera"));
return "";
}
public static String  _edtntakszorzo_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
mostCurrent._edtntakszorzo.SelectAll();};
return "";
}
/**
 * Starts the list query and returns its ResumableSub wrapper, so a caller can wait for the
 * complete event; callers that ignore it just let it run.
 */
public static Common.ResumableSubWrapper  _filtersearch(String _new) throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null,_new);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Clears the list, runs one query over cikkt, and adds an empty panel per row with the row data
 * kept as its value for later lazy filling. Returns true through complete after making the list
 * visible.
 */
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(termeklistkarb parent,String _new) {
this.parent = parent;
this._new = _new;
}
termeklistkarb parent;
String _new;
String _where = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
csoplistkarb._csitemdata _id = null;
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}
case 0:
//C
this.state = 1;
mostCurrent._clvtermcsoplist._clear();
_where = "";
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
if (true) break;

case 1:
//if
this.state = 6;
if (_new.length()==0) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
// A no-op condition, so the group and status clauses can always be appended with 'and'.
_where = "WHERE 1=1";
 if (true) break;

case 5:
//C
this.state = 6;
// Name filter with single quotes doubled, so the text it's becomes Like '%it''s%'.
_where = "WHERE (megnevezes) Like '%"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_new.replace("'","''")))+"%'";
 if (true) break;

case 6:
//if
this.state = 9;
if (_csopazon.length()>0) { 
this.state = 8;
}if (true) break;

case 8:
//C
this.state = 9;
// Both extra clauses are appended to whichever WHERE was chosen. For example, the filter ab in
// group 3 in selection mode gives WHERE (megnevezes) Like '%ab%' and csopazon='3' and status =
// 'A'.
_where = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_where))+" and csopazon='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_csopazon))+"'";
 if (true) break;

case 9:
//if
this.state = 12;
if (_szamlabol) { 
this.state = 11;
}if (true) break;

case 11:
//C
this.state = 12;
_where = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_where))+" and status = 'A' ";
 if (true) break;

case 12:
//C
this.state = 13;
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM cikkt \n\t\t\t"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_where))+"\n\t\t\tORDER BY megnevezes COLLATE UNICODE;"));
if (true) break;

case 13:
//do while
this.state = 30;
// One row per pass: states 13 to 29 build an item and return to 13 until NextRow is false, then
// state 30 sets the title.
if (_rs.NextRow()) {
this.state = 15;
}
if (true) break;

case 15:
//C
this.state = 16;
_id = new csoplistkarb._csitemdata();
_id.Initialize();
// The row text is name, price and Ft, with an inactive mark for status 'I'. With _ntak() a second
// line shows the stored category codes when fokatjson is not null.
_id.Megnevezes = _rs.GetString("megnevezes")+" "+_rs.GetString("bruttoar")+" Ft"+BA.ObjectToString((_rs.GetString("status").equals("I")?" - Inaktív":""));
 if (true) break;

case 16:
//if
this.state = 23;
if (mostCurrent._starter._cljog._ntak()) { 
this.state = 18;
}if (true) break;

case 18:
//C
this.state = 19;
if (true) break;

case 19:
//if
this.state = 22;
if (_rs.GetString("fokatjson")!= null) { 
this.state = 21;
}if (true) break;

case 21:
//C
this.state = 22;
_id.Megnevezes = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id.Megnevezes))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)("\n"))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("fokatjson")))+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("alkatjson")));
 if (true) break;

case 22:
//C
this.state = 23;
;
if (true) break;

case 23:
//C
this.state = 24;
;
_id.id = _rs.GetString("azon");
_id.kep = _rs.GetBlob("termekkep");
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
// Each panel starts empty, 131 dip high and as wide as the list;
// _clvtermcsoplist_visiblerangechanged loads the row layout into it when it scrolls near view.
_pnl = B4XViewWrapper.XUI.CreatePanel(processBA,"");
if (true) break;

case 24:
//if
this.state = 29;
if (_szamlabol) { 
this.state = 26;
}else {
this.state = 28;
}if (true) break;

case 26:
//C
this.state = 29;
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvtermcsoplist._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (131)));
 if (true) break;

case 28:
//C
this.state = 29;
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvtermcsoplist._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (131)));
 if (true) break;

case 29:
//C
this.state = 13;
;
mostCurrent._clvtermcsoplist._add(_pnl,(Object)(_id));
 if (true) break;

case 30:
//C
this.state = 31;
;
// The title shows an icon glyph from the FontAwesome typeface followed by the number of listed
// products.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (61788)))).Append(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._clvtermcsoplist._getsize()))+" Termékem")).PopAll().getObject()));
_rs.Close();
 if (true) break;

case 31:
//if
this.state = 34;
// An empty result, whether it comes from the group or from the filter text, shows an information
// message.
if (mostCurrent._clvtermcsoplist._getsize()==0) { 
this.state = 33;
}if (true) break;

case 33:
//C
this.state = 34;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Ebben a csoportban nincs termék!"),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 34:
//C
this.state = -1;
;
// The list is made visible here because _populateinvlist and _txtsfilter_textchanged hide it
// before starting the query.
mostCurrent._clvtermcsoplist._sv.setVisible(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,true);return;
}
}
}
}
/**
 * Clears the view's current bitmap first, then sets the bitmap resized to the view's size while
 * keeping its aspect ratio. Example: a 576 by 432 picture in a 300 by 200 view is scaled by
 * 200/432 to about 267 by 200.
 */
public static String  _fitimagetoview(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _b,anywheresoftware.b4a.objects.B4XViewWrapper _iv) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iiv = null;
float _scale = 0f;
int _h = 0;
int _w = 0;
_iiv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iiv = (anywheresoftware.b4a.objects.ImageViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_iv.getObject())));
_iiv.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)); //for the garbage collector
_scale = (float) (1);
_w = (int) (_iv.getWidth()*_scale);
_h = (int) (_iv.getHeight()*_scale);
_iv.SetBitmap(_b.Resize(_w,_h,anywheresoftware.b4a.keywords.Common.True).getObject());
return "";
}
/**
 * Default main category name for a new product, looked up in ntakkodok through the fokatjson of
 * the current _csopazon group.
 */
public static String  _getdeffokat() throws Exception{
String _fokat = "";
_fokat = mostCurrent._codebase._ifn(mostCurrent.activityBA,mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\tSELECT n.fokat \n\t\tFROM ntakkodok as n,cikkcsop as c\n\t\tWHERE c.azon='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_csopazon))+"' and c.fokatjson=n.fokatjson\n\t\t"));
anywheresoftware.b4a.keywords.Common.LogImpl("6220856326",_fokat,0);
return _fokat;
}
/**
 * This and the next three helpers translate between the category names shown in the combos and the
 * json codes stored in ntakkodok, taking the first match.
 */
public static String  _getntakalkatjson(String _alkat) throws Exception{
return mostCurrent._codebase._ifn(mostCurrent.activityBA,mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT alkatjson FROM ntakkodok WHERE alkat = '"+_alkat+"' LIMIT 1"));
}
public static String  _getntakalkatnev(String _alkatjson) throws Exception{
return mostCurrent._codebase._ifn(mostCurrent.activityBA,mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT alkat FROM ntakkodok WHERE alkatjson = '"+_alkatjson+"' LIMIT 1"));
}
public static String  _getntakfokatjson(String _fokat) throws Exception{
return mostCurrent._codebase._ifn(mostCurrent.activityBA,mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT fokatjson FROM ntakkodok WHERE fokat = '"+_fokat+"' LIMIT 1"));
}
public static String  _getntakfokatnev(String _fokatjson) throws Exception{
return mostCurrent._codebase._ifn(mostCurrent.activityBA,mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT fokat FROM ntakkodok WHERE fokatjson = '"+_fokatjson+"' LIMIT 1"));
}
/**
 * Creates fresh wrappers for every view and collection the instance holds; layouts loaded later
 * bind their views to these fields. Also resets _cikkazon and _eszervizdij, while the
 * process-level fields are set in _process_globals.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._cs = new anywheresoftware.b4a.objects.CSBuilder();
mostCurrent._clvtermcsoplist = new customlistview();
mostCurrent._lblmegnevezes = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._btnujtermek = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._btnkivalaszt = new swiftbutton();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._obitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_cikkazon = "";
mostCurrent._btnmegse = new swiftbutton();
mostCurrent._btnmentes = new swiftbutton();
mostCurrent._edtcikkszam = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtbruttoar = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtme = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtnev = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtvtsz = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._b4xcombobox1 = new b4xcombobox();
mostCurrent._btntorol = new swiftbutton();
mostCurrent._b4xcombobox2 = new b4xcombobox();
mostCurrent._b4xcomboboxvtsz = new b4xcombobox();
mostCurrent._edtvonalkod = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._afalist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._melist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._melistntak = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._vtszkodlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._panemain = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnpictinfo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnpictload = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnpicttorles = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._csimageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._btnpictedit = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._checkbox1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._nincskep = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._lblbarcode = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._barcodescan = new classbarcodescan();
mostCurrent._cmbfokat = new b4xcombobox();
mostCurrent._cmbalkat = new b4xcombobox();
mostCurrent._pnlntak = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlkep = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edtntakszorzo = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._label10 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cmbntakme = new b4xcombobox();
mostCurrent._pnlszervizdij = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edtszervizdijsz = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._chkszervizdij = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_eszervizdij = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._cmbafakodelv = new b4xcombobox();
mostCurrent._cmbstatus = new b4xcombobox();
mostCurrent._clvkarbelemek = new customlistview();
mostCurrent._swcrepohar = new b4xswitch();
mostCurrent._spntermcsop = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._termcsopreset = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btntermcsopreset = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._cikkcsopmap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._gongyolegmap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._spngongyoleg = new anywheresoftware.b4a.objects.SpinnerWrapper();
return "";
}
/**
 * Switches the screen to the editor and fills it; it runs as a ResumableSub because the
 * new-product branch yields twice.
 */
public static void  _karbantarto() throws Exception{
ResumableSub_karbantarto rsub = new ResumableSub_karbantarto(null);
rsub.resume(processBA, null);
}
/**
 * Editor setup builds the sections and fills the combos and both spinners. It then either loads
 * the row for _cikkazon (states 10 to 38) or sets new-product defaults (states 40 to 47).
 * Exceptions in the picture-decode states go to state 34, which shows the placeholder.
 */
public static class ResumableSub_karbantarto extends BA.ResumableSub {
public ResumableSub_karbantarto(termeklistkarb parent) {
this.parent = parent;
}
termeklistkarb parent;
String _mn = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
byte[] _buffer = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inputstream1 = null;
BA.IterableList group31;
int index31;
int groupLen31;
BA.IterableList group39;
int index39;
int groupLen39;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
{
return;}
case 0:
//C
this.state = 1;
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("termekkarb0",mostCurrent.activityBA);
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
// Six sections are added, each with a title, a layout name and a flag. The group section's flag is
// true only when an existing product is edited, and the NTAK and returnable-cup flags follow
// _ntak() and _repohar().
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,"Termékcsoport","termekkarb_termcsop",(_cikkazon.length()>0)),(int) (0));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,"Termék adatok","termekkarb_main",anywheresoftware.b4a.keywords.Common.True),(int) (0));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,"","termekkarb_main2",anywheresoftware.b4a.keywords.Common.True),(int) (1));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,"NTAK","termekkarb_ntak",mostCurrent._starter._cljog._ntak()),(int) (2));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,"Repohár","termekkarb_repohar",mostCurrent._starter._cljog._repohar()),(int) (3));
mostCurrent._clvkarbelemek._add(mostCurrent._codebase._createpanelitem(mostCurrent.activityBA,mostCurrent._clvkarbelemek,"Termék kép","kepbeolv",anywheresoftware.b4a.keywords.Common.True),(int) (4));
mostCurrent._clvkarbelemek._refresh();
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
_setfokat();
mostCurrent._vtszkodlist.Initialize();
// The item order fixes the indexes that save relies on: 0 is the placeholder, 1 to 3 are the code
// types, and MÁS is the last.
mostCurrent._vtszkodlist = mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"Válassz","VTSZ","SZJ","MÁS"});
mostCurrent._b4xcomboboxvtsz._setitems(mostCurrent._vtszkodlist);
mostCurrent._edtme.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._cljog._ntak()));
mostCurrent._afalist.Initialize();
mostCurrent._afalist = mostCurrent._codebase._getafakodlist(mostCurrent.activityBA);
mostCurrent._b4xcombobox1._setitems(mostCurrent._afalist);
mostCurrent._cmbafakodelv._setitems(mostCurrent._afalist);
mostCurrent._melist = mostCurrent._codebase._getmertekegysegek(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False);
mostCurrent._b4xcombobox2._setitems(mostCurrent._melist);
// Called directly with index 0 to bring edtme in line with the freshly set items.
_b4xcombobox2_selectedindexchanged((int) (0));
mostCurrent._melistntak = mostCurrent._codebase._getmertekegysegek(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cmbntakme._setitems(mostCurrent._melistntak);
mostCurrent._cmbntakme._setselectedindex((int) (0));
_cmbntakme_selectedindexchanged((int) (0));
mostCurrent._cmbstatus._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Aktív - látható","Inaktív - rejtett"}));
mostCurrent._codebase._setcmbcolorasspinner(mostCurrent.activityBA,mostCurrent._cmbstatus,anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._cmbstatus._setselectedindex((int) (0));
if (true) break;

case 1:
//for
this.state = 4;
// The group spinner gets the map keys in map order, which is the name order of the query in
// _setcikkcsopmap.
group31 = mostCurrent._cikkcsopmap.Keys();
index31 = 0;
groupLen31 = group31.getSize();
this.state = 42;
if (true) break;

case 42:
//C
this.state = 4;
if (index31 < groupLen31) {
this.state = 3;
_mn = BA.ObjectToString(group31.Get(index31));}
if (true) break;

case 43:
//C
this.state = 42;
index31++;
if (true) break;

case 3:
//C
this.state = 43;
mostCurrent._spntermcsop.Add(_mn);
 if (true) break;

case 4:
//C
this.state = 5;
;
// Selects the current group, or -1 when _csopazon matches no group.
mostCurrent._spntermcsop.setSelectedIndex(_setcikkcsopspinner(_csopazon));
mostCurrent._spntermcsop.setDropdownTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._spntermcsop.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Reloads the packaging candidates without the edited product, so a product cannot pick itself as
// its packaging.
_setgongyolegmap(_cikkazon);
// index 0: no packaging selected
mostCurrent._spngongyoleg.Add("Nincs göngyöleg");
if (true) break;

case 5:
//for
this.state = 8;
group39 = mostCurrent._gongyolegmap.Keys();
index39 = 0;
groupLen39 = group39.getSize();
this.state = 44;
if (true) break;

case 44:
//C
this.state = 8;
if (index39 < groupLen39) {
this.state = 7;
_mn = BA.ObjectToString(group39.Get(index39));}
if (true) break;

case 45:
//C
this.state = 44;
index39++;
if (true) break;

case 7:
//C
this.state = 45;
mostCurrent._spngongyoleg.Add(_mn);
 if (true) break;

case 8:
//if
this.state = 41;
if (_cikkazon.length()>0) { 
this.state = 10;
}else {
this.state = 40;
}if (true) break;

case 10:
//C
this.state = 11;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Reads the edited row; the result of NextRow is not checked, so a row with this id has to exist.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM cikkt WHERE azon = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cikkazon))+"';"));
_rs.NextRow();
_gongyolegazon = _rs.GetString("gongyolegazon");
mostCurrent._spngongyoleg.setSelectedIndex(_setgongyolegspinner(_gongyolegazon));
mostCurrent._spngongyoleg.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._spngongyoleg.setDropdownTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The returnable-cup switch is enabled only while no packaging is selected, the same rule that
// _spngongyoleg_itemclick applies.
mostCurrent._swcrepohar._setenabled(mostCurrent._spngongyoleg.getSelectedIndex()<=0);
mostCurrent._edtnev.setText(BA.ObjectToCharSequence(_rs.GetString("megnevezes")));
mostCurrent._edtcikkszam.setText(BA.ObjectToCharSequence(_rs.GetString("cikkszam")));
 if (true) break;

case 11:
//if
this.state = 16;
// A NULL product number can arrive as the text null, which is shown as empty instead.
if (mostCurrent._edtcikkszam.getText().equals("null")) { 
this.state = 13;
}if (true) break;

case 13:
//C
this.state = 16;
mostCurrent._edtcikkszam.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 16:
//C
this.state = 17;
;
mostCurrent._edtnev.setText(BA.ObjectToCharSequence(_rs.GetString("megnevezes")));
mostCurrent._edtbruttoar.setText(BA.ObjectToCharSequence(_rs.GetString("bruttoar")));
mostCurrent._b4xcombobox1._setselectedindex(mostCurrent._afalist.IndexOf(_rs.GetString("afakod")));
mostCurrent._cmbafakodelv._setselectedindex(mostCurrent._afalist.IndexOf(_rs.GetString("afakodelv")));
mostCurrent._b4xcombobox2._setselectedindex(mostCurrent._b4xcombobox2._indexof(_rs.GetString("me")));
mostCurrent._cmbntakme._setselectedindex(mostCurrent._cmbntakme._indexof(_rs.GetString("ntakme")));
// Status 'A' selects index 0 and anything else index 1, the reverse of the mapping used in save.
mostCurrent._cmbstatus._setselectedindex((int)(BA.ObjectToNumber(((_rs.GetString("status").equals("A")) ? ((Object)(0)) : ((Object)(1))))));
anywheresoftware.b4a.keywords.Common.LogImpl("6221315142",BA.NumberToString(mostCurrent._cmbstatus._getselectedindex()),0);
 if (true) break;

case 17:
//if
this.state = 20;
if (mostCurrent._b4xcombobox2._getselectedindex()==-1) { 
this.state = 19;
}if (true) break;

case 19:
//C
this.state = 20;
// A stored unit not found among the items selects the last one, where edtme is editable and then
// shows the stored text.
mostCurrent._b4xcombobox2._setselectedindex(mostCurrent._melist.getSize()-1);
 if (true) break;

case 20:
//C
this.state = 21;
;
// A NULL code is shown as 000; an unknown code type selects index 1 and also resets the code to
// 000.
mostCurrent._edtvtsz.setText(BA.ObjectToCharSequence(_rs.GetString("vtsz")!= null ? _rs.GetString("vtsz") : "000"));
if (true) break;

case 21:
//if
this.state = 26;
if (mostCurrent._vtszkodlist.IndexOf(_rs.GetString("vtszkodtip"))==-1) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
//C
this.state = 26;
mostCurrent._b4xcomboboxvtsz._setselectedindex((int) (1));
mostCurrent._edtvtsz.setText(BA.ObjectToCharSequence("000"));
 if (true) break;

case 25:
//C
this.state = 26;
mostCurrent._b4xcomboboxvtsz._setselectedindex(mostCurrent._vtszkodlist.IndexOf(_rs.GetString("vtszkodtip")));
if (true) break;

case 26:
//C
this.state = 27;
;
// Category names are looked up from the stored codes before they are selected. The subcategory
// list has to be reloaded for the main category before its name can be found in it.
mostCurrent._cmbfokat._setselectedindex(mostCurrent._cmbfokat._indexof(_getntakfokatnev(_rs.GetString("fokatjson"))));
_setalkat(mostCurrent._cmbfokat._getselecteditem());
mostCurrent._cmbalkat._setselectedindex(mostCurrent._cmbalkat._indexof(_getntakalkatnev(_rs.GetString("alkatjson"))));
mostCurrent._edtme.setText(BA.ObjectToCharSequence(_rs.GetString("me")));
mostCurrent._edtme.setEnabled(mostCurrent._b4xcombobox2._getselectedindex()==mostCurrent._melist.getSize()-1);
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(_rs.GetString("vonalkod")));
mostCurrent._edtntakszorzo.setText(BA.ObjectToCharSequence(_rs.GetString("ntakszorzo")));
mostCurrent._chkszervizdij.setChecked(_rs.GetString("autszervizdij").equals("I"));
mostCurrent._edtszervizdijsz.setEnabled(mostCurrent._chkszervizdij.getChecked());
mostCurrent._edtszervizdijsz.setText(BA.ObjectToCharSequence(_rs.GetInt("autszervizdijsz")));
_eszervizdij = _rs.GetString("autszervizdij").equals("I");
mostCurrent._swcrepohar._setvalue(_rs.GetInt("repohar")==1);
_buffer = new byte[(int) (0)];
;
// The picture blob decides the next branch: decode it (states 29 to 35) or show the placeholder
// (state 37).
_buffer = _rs.GetBlob("termekkep");
 if (true) break;

case 27:
//if
this.state = 38;
if (_buffer!= null && _buffer.length>0) { 
this.state = 29;
}else {
this.state = 37;
}if (true) break;

case 29:
//C
this.state = 30;
if (true) break;

case 30:
//try
this.state = 35;
this.catchState = 34;
this.state = 32;
if (true) break;

case 32:
//C
this.state = 35;
this.catchState = 34;
_inputstream1 = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_inputstream1.InitializeFromBytesArray(_buffer,((int)0),_buffer.length);
mostCurrent._obitmap.Initialize2((java.io.InputStream)(_inputstream1.getObject()));
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._csimageview1.getObject())));
_inputstream1.Close();
 if (true) break;

case 34:
//C
this.state = 35;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("6221315177",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
mostCurrent._obitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._csimageview1.setBitmap((android.graphics.Bitmap)(mostCurrent._nincskep.getObject()));
 if (true) break;

case 35:
//C
this.state = 38;
this.catchState = 0;
;
 if (true) break;

case 37:
//C
this.state = 38;
mostCurrent._obitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._csimageview1.setBitmap((android.graphics.Bitmap)(mostCurrent._nincskep.getObject()));
 if (true) break;

case 38:
//C
this.state = 41;
;
_rs.Close();
 if (true) break;

case 40:
//C
this.state = 41;
// For a new product the code yields to the message queue before and after selecting MÁS, so
// anything queued by those changes runs before the following defaults are applied.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 46;
return;
case 46:
//C
this.state = 41;
;
mostCurrent._edtnev.setText(BA.ObjectToCharSequence(""));
mostCurrent._b4xcomboboxvtsz._setselectedindex(mostCurrent._vtszkodlist.IndexOf("MÁS"));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 47;
return;
case 47:
//C
this.state = 41;
;
mostCurrent._edtme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edtvtsz.setText(BA.ObjectToCharSequence("000"));
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(""));
mostCurrent._csimageview1.setBitmap((android.graphics.Bitmap)(mostCurrent._nincskep.getObject()));
mostCurrent._obitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
// The main category defaults to the one linked to the current group; the subcategory list is
// reloaded and index 0 is selected.
mostCurrent._cmbfokat._setselectedindex(mostCurrent._cmbfokat._indexof(_getdeffokat()));
_setalkat(mostCurrent._cmbfokat._getselecteditem());
mostCurrent._cmbalkat._setselectedindex((int) (0));
mostCurrent._chkszervizdij.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edtszervizdijsz.setEnabled(mostCurrent._chkszervizdij.getChecked());
mostCurrent._edtszervizdijsz.setText(BA.ObjectToCharSequence(0));
mostCurrent._swcrepohar._setvalue(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 41:
//C
this.state = -1;
;
if (true) break;

            }
        }
        catch (Exception e0) {
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                processBA.setLastException(e0);
            }
        }
    }
}
}
/**
 * Returns whether no other product has value k in the given column, and empty values pass at once.
 * With azon '-1' every row counts. Otherwise rows whose id equals _cikkazon are excluded, so
 * saving a product with its own unchanged number passes.
 */
public static boolean  _kodell(String _azon,String _k,String _mezonev) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cu = null;
boolean _jo = false;
// an empty value is always accepted
if (_k.length()==0) { 
return anywheresoftware.b4a.keywords.Common.True;};
_cu = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_azon.equals(BA.NumberToString(-1))) { 
_cu.setObject((android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery2("\n\t\t\tSELECT *\n\t\t\tFROM cikkt WHERE "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mezonev))+"=?;",new String[]{_k})));
 }else {
_cu.setObject((android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery2("\n\t\t\tSELECT *\n\t\t\tFROM cikkt WHERE azon <> ? and "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mezonev))+"=?;",new String[]{_cikkazon,_k})));
 };
_jo = _cu.getRowCount()==0;
_cu.Close();
return _jo;
}
/**
 * Returns the first path along which the packaging chain starting at the given id leads back to
 * that id. Returns an empty string when there is no such path or the id is null or empty.
 */
public static String  _korkoros(String _gongyolegazon_initial) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _associat = "";
if (_gongyolegazon_initial== null || _gongyolegazon_initial.length()==0) { 
return "";
 };
// recursive walk along the packaging chain; returns the path when it leads back to its start
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// In the recursive query, the anchor is the starting product with its packaging id. Each step
// follows gongyolegazon to the next product and appends it to utvonal, skipping ids already in the
// path. Example: A packed in B and B packed in A gives row A (path A) and row B (path A->B); the
// second has gongyolegazon A, equal to the root, so A->B is returned.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tWITH RECURSIVE ciklus_check AS (\n\t\t\t    SELECT azon, gongyolegazon, azon AS gyoker, 1 AS depth, CAST(azon AS TEXT) AS utvonal\n\t\t\t    FROM cikkt\n\t\t\t    WHERE gongyolegazon IS NOT NULL AND azon = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_gongyolegazon_initial))+"'\n\t\t\t    UNION ALL\n\t\t\t    Select c.azon, c.gongyolegazon, cc.gyoker, cc.depth + 1, utvonal || '->' || c.azon\n\t\t\t    FROM cikkt c\n\t\t\t    JOIN ciklus_check cc ON c.azon = cc.gongyolegazon\n\t\t\t    WHERE c.gongyolegazon Is Not Null And instr(cc.utvonal, c.azon) = 0\n\t\t\t)\n\t\t\tSelect gyoker, azon, depth, utvonal\n\t\t\tFROM ciklus_check\n\t\t\tWHERE gyoker = gongyolegazon\n\t\t\tORDER BY gyoker, depth\n\t\t\t\t"));
_associat = "";
if (_rs.NextRow()) { 
_associat = _rs.GetString("utvonal");
 };
_rs.Close();
return _associat;
}
/**
 * Shows the help text for the multiplier field.
 */
public static String  _label10_click() throws Exception{
_showlongtext("\nAz NTAK szorzóval lehet a termékek természetes mennyiségi egységét átváltani NTAK mennyiségi egységgé.\nPl. egy 0.33 cl-es ital természetes mennyiségi egysége a Darab, de az NTAK mennyiségi egysége LITER. A szorzója tehát 0.33.\nEgy pizzaszelet szorzója, ami az egész pizza fele: 0.5\nEgy kávé egy DARAB.\n\t\t");
return "";
}
/**
 * Starts a scan for any barcode type; the result comes back through _barcodescan_scanresult.
 */
public static String  _lblbarcode_click() throws Exception{
mostCurrent._barcodescan._setbarkodtip("BARMI");
mostCurrent._barcodescan._setcaption("VONALKÓD OLVASÁS");
mostCurrent._barcodescan._startscan();
return "";
}
/**
 * Hides the list, waits for _filtersearch with an empty filter to complete, and shows the list
 * again. It runs on every resume, so coming back to the screen lists products without the name
 * filter.
 */
public static void  _populateinvlist() throws Exception{
ResumableSub_PopulateInvList rsub = new ResumableSub_PopulateInvList(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_PopulateInvList extends BA.ResumableSub {
public ResumableSub_PopulateInvList(termeklistkarb parent) {
this.parent = parent;
}
termeklistkarb parent;
boolean _completed = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
//C
this.state = -1;
mostCurrent._clvtermcsoplist._sv.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, termeklistkarb._filtersearch(""));
this.state = 1;
return;
case 1:
//C
this.state = -1;
this._completed = (Boolean) result[0];
;
mostCurrent._clvtermcsoplist._sv.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

            }
        }
    }
}
/**
 * Process-level defaults: selection mode off, no group, no packaging, and a new empty id list.
 */
public static String  _process_globals() throws Exception{
_szamlabol = anywheresoftware.b4a.keywords.Common.False;
_csopazon = "";
_gongyolegazon = "";
_csopazon_orig = "";
_cikkidlist = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Checks a barcode against the barcodes of returnable-cup products (repohar = 1), each used as a
 * LIKE pattern, so a stored code containing % or _ acts as a mask. Example: the stored code 599%
 * matches the entry 5991234. On overlap it lists each matching product's name and code in a dialog
 * and returns false; empty input passes.
 */
public static boolean  _repoharvonalkodell(String _azon,String _k,String _mezonev) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cu = null;
boolean _jo = false;
StringBuilderWrapper _sb = null;
int _i = 0;
// an empty value is always accepted
if (_k.length()==0) { 
return anywheresoftware.b4a.keywords.Common.True;};
_cu = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cu.setObject((android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery2("\n\t\t\tSELECT megnevezes, vonalkod\n\t\t\tFROM cikkt \n\t\t\tWHERE coalesce("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mezonev))+",'')<>'' and '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_k.replace("'","''")))+"' like "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mezonev))+"\n\t\t\t"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_azon.equals(BA.NumberToString(-1)) ? "" : "And azon <> ?"))+" \n\t\t\tAnd repohar = 1 ;",new String[]{_cikkazon})));
_jo = _cu.getRowCount()==0;
if (anywheresoftware.b4a.keywords.Common.Not(_jo)) { 
_sb = new StringBuilderWrapper();
_sb.Initialize();
{
final int step23 = 1;
final int limit23 = (int) (_cu.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit23 ;_i = _i + step23 ) {
_cu.setPosition(_i);
_sb.Append(BA.ObjectToString(_cu.GetString("megnevezes"))).Append(": ").Append(BA.ObjectToString(_cu.GetString("vonalkod"))).Append("\n");
 }
};
_sb.Insert((int) (0),"Átfedő maszkos pohár vonalkód!").Append("\n").Append("A listázott vonalódok egyenértékűek a most felvittel (").Append(_k).Append("):").Append("\n");
_showlongtext(_sb.ToString());
_sb.Remove((int) (0),_sb.getLength()-1);
 };
_cu.Close();
return _jo;
}
/**
 * Shows the NTAK panel only with _ntak() and loads the distinct subcategories of the given main
 * category from _sql1. It then puts the placeholder at index 0 and leaves nothing selected.
 */
public static String  _setalkat(String _fokat) throws Exception{
anywheresoftware.b4a.objects.collections.List _l1 = null;
mostCurrent._pnlntak.setVisible(mostCurrent._starter._cljog._ntak());
mostCurrent._activity.Invalidate();
_l1 = new anywheresoftware.b4a.objects.collections.List();
_l1 = mostCurrent._dbutils._executelist(mostCurrent.activityBA,mostCurrent._codebase._sql1,"SELECT distinct alkat FROM ntakkodok WHERE fokat='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_fokat))+"' ORDER BY alkat",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_l1.InsertAt((int) (0),(Object)("Válaszon"));
mostCurrent._cmbalkat._cmbbox.Clear();
mostCurrent._cmbalkat._cmbbox.AddAll(_l1);
mostCurrent._cmbalkat._setselectedindex((int) (-1));
mostCurrent._codebase._setcmbcolorasspinner(mostCurrent.activityBA,mostCurrent._cmbalkat,anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
/**
 * Rebuilds the group map from cikkcsop in name order, mapping each name to its integer id.
 */
public static String  _setcikkcsopmap() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
mostCurrent._cikkcsopmap.Clear();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM cikkcsop \n\t\t\tORDER BY megnevezes COLLATE UNICODE;"));
while (_rs.NextRow()) {
mostCurrent._cikkcsopmap.Put((Object)(_rs.GetString("megnevezes")),(Object)(_rs.GetInt("azon")));
 }
;
_rs.Close();
return "";
}
/**
 * Finds the spinner index of the group whose id, as text, equals azon. For example, a map entry A
 * to 3 and azon '3' give the index of A in the spinner. Returns -1 when no entry matches.
 */
public static int  _setcikkcsopspinner(String _azon) throws Exception{
int _i = 0;
final int limit = mostCurrent._cikkcsopmap.getSize()-1;
for (_i = 0; _i <= limit; _i++) {
if (BA.ObjectToString(mostCurrent._cikkcsopmap.GetValueAt(_i)).equals(_azon)) { 
return mostCurrent._spntermcsop.IndexOf(BA.ObjectToString(mostCurrent._cikkcsopmap.GetKeyAt(_i)));
 };
 }
return (int) (-1);
}
/**
 * Without _ntak(), the NTAK panel is collapsed to zero height and the picture panel is moved up to
 * its top. The main category combo is then filled from _sql1 with a leading placeholder and no
 * selection.
 */
public static String  _setfokat() throws Exception{
anywheresoftware.b4a.objects.collections.List _l1 = null;
if (mostCurrent._starter._cljog._ntak()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pnlntak.setHeight((int) (0));
mostCurrent._pnlntak.Invalidate();
mostCurrent._pnlkep.setTop(mostCurrent._pnlntak.getTop());
mostCurrent._activity.Invalidate();
 };
_l1 = new anywheresoftware.b4a.objects.collections.List();
_l1 = mostCurrent._dbutils._executelist(mostCurrent.activityBA,mostCurrent._codebase._sql1,"SELECT distinct fokat FROM ntakkodok ORDER BY fokat",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_l1.InsertAt((int) (0),(Object)("Válaszon"));
mostCurrent._cmbfokat._cmbbox.Clear();
mostCurrent._cmbfokat._cmbbox.AddAll(_l1);
mostCurrent._cmbfokat._cmbbox.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._cmbfokat._cmbbox.setTextSize((float) (20));
mostCurrent._cmbfokat._cmbbox.setDropdownBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._cmbfokat._setselectedindex((int) (-1));
mostCurrent._codebase._setcmbcolor(mostCurrent.activityBA,mostCurrent._cmbfokat,anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
/**
 * Maps name to id for every product except azon, in name order; a name shared by two products
 * keeps only the id from the later row.
 */
public static String  _setgongyolegmap(String _azon) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
mostCurrent._gongyolegmap.Clear();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM cikkt \n\t\t\tWHERE azon <> '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_azon))+"'\n\t\t\tORDER BY megnevezes  COLLATE UNICODE;"));
while (_rs.NextRow()) {
mostCurrent._gongyolegmap.Put((Object)(_rs.GetString("megnevezes")),(Object)(_rs.GetString("azon")));
 }
;
_rs.Close();
return "";
}
/**
 * Spinner index for the product whose id equals azon. Because the spinner starts with the
 * no-packaging entry, a match at key index 0 gives spinner index 1; no match gives -1.
 */
public static int  _setgongyolegspinner(String _azon) throws Exception{
int _i = 0;
final int limit = mostCurrent._gongyolegmap.getSize()-1;
for (_i = 0; _i <= limit; _i++) {
if (BA.ObjectToString(mostCurrent._gongyolegmap.GetValueAt(_i)).equals(_azon)) { 
return mostCurrent._spngongyoleg.IndexOf(BA.ObjectToString(mostCurrent._gongyolegmap.GetKeyAt(_i)));
 };
 }
return (int) (-1);
}
/**
 * Shows text in a scrollable dialog titled INFO with the keyboard hidden. Callers continue
 * immediately, because the wait happens inside the ResumableSub.
 */
public static void  _showlongtext(String _szoveg) throws Exception{
ResumableSub_showlongtext rsub = new ResumableSub_showlongtext(null,_szoveg);
rsub.resume(processBA, null);
}
/**
 * Waits for the dialog's complete event, which offers only an OK button; the result code is stored
 * but not used.
 */
public static class ResumableSub_showlongtext extends BA.ResumableSub {
public ResumableSub_showlongtext(termeklistkarb parent,String _szoveg) {
this.parent = parent;
this._szoveg = _szoveg;
}
termeklistkarb parent;
String _szoveg;
b4xdialog _xdialog = null;
IME _ime = null;
b4xlongtexttemplate _longtexttemplate = null;
int _xresult = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
//C
this.state = -1;
_xdialog = new b4xdialog();
_xdialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._activity.getObject()));
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("xx");
_ime.HideKeyboard(mostCurrent.activityBA);
_xdialog._title = "INFO";
_longtexttemplate = new b4xlongtexttemplate();
_longtexttemplate._initialize(mostCurrent.activityBA);
_longtexttemplate._text = _szoveg;
_longtexttemplate._customlistview1._defaulttextbackgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_longtexttemplate._customlistview1._defaulttextcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _xdialog._showtemplate(_longtexttemplate,"","OK",""));
this.state = 1;
return;
case 1:
//C
this.state = -1;
_xresult = (Integer) result[0];
;
if (true) break;

            }
        }
    }
}
/**
 * Follows gongyolegazon links from start and reports whether cel is reached. It stops at an empty
 * link and at any id seen before, so a cycle ends the walk. Example: editing P and choosing Q,
 * where Q is packed in P, visits Q and then P, which equals cel, so it returns true.
 */
private static boolean _lancbanvan(String _start, String _cel) throws Exception{
java.util.HashSet<String> _volt = new java.util.HashSet<String>();
String _id = _start;
while (_id != null && _id.length() > 0 && _volt.add(_id)) {
if (_id.equals(_cel)) return true;
_id = mostCurrent._codebase._sql.ExecQuerySingleResult2("SELECT gongyolegazon FROM cikkt WHERE azon = ?",new String[]{_id});
}
return false;
}
/**
 * Position 0 means no packaging and enables the returnable-cup switch. Any other position maps the
 * chosen name to an id, and a failed lookup keeps the old id. The new id is taken only if its
 * chain has no cycle and does not lead back to the edited product; otherwise an error is shown.
 */
public static String  _spngongyoleg_itemclick(int _position,Object _value) throws Exception{
String _newgongyolegazon = "";
mostCurrent._swcrepohar._setenabled(_position==0);
_newgongyolegazon = "";
try {
_newgongyolegazon = (_position==0) ? null : BA.ObjectToString(mostCurrent._gongyolegmap.Get(_value));
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("6221642758",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
_newgongyolegazon = _gongyolegazon;
 };
if (_korkoros(_newgongyolegazon).length()==0 && !_lancbanvan(_newgongyolegazon,_cikkazon)) { 
_gongyolegazon = _newgongyolegazon;
 }else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Körkörös hivatkozás, válasszon másik göngyöleget!")),BA.ObjectToCharSequence("HIBA"));
 };
return "";
}
/**
 * Maps the chosen group name to its id, keeping the old id if the lookup fails. The reset button
 * is shown only while the group differs from the original.
 */
public static String  _spntermcsop_itemclick(int _position,Object _value) throws Exception{
String _newcsopazon = "";
try {
_newcsopazon = BA.ObjectToString(mostCurrent._cikkcsopmap.Get(_value));
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("6221577221",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
_newcsopazon = _csopazon;
 };
_csopazon = _newcsopazon;
if (mostCurrent._btntermcsopreset.IsInitialized()) { 
mostCurrent._btntermcsopreset.setVisible(_csopazon.equals(_csopazon_orig)==false);};
return "";
}
/**
 * Each text change hides the list and reruns the query with the new text; _filtersearch shows the
 * list again when it is done.
 */
public static String  _txtsfilter_textchanged(String _old,String _new) throws Exception{
mostCurrent._clvtermcsoplist._sv.setVisible(anywheresoftware.b4a.keywords.Common.False);
_filtersearch(_new);
return "";
}
public static void  _complete(boolean _completed) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
}
