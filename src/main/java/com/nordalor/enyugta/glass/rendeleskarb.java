/*
 * Keeps the order being entered in static lists, shows its lines and total, and sends it on to
 * payment, to a saved basket or to the invoice screen. _activity_create empties everything when
 * _ujrendeles is set. It loads a correction's lines from the nytet table when _helyesbitbsz names
 * a receipt not yet loaded. The pay button fills fizetesmod's fields, sets _fizetesthivott and
 * starts that screen. On the next resume, _activity_resume reads fizetesmod._result and
 * _zarmintkosar to call _kosarment or _nyugtament, and otherwise redraws through _fill and prompts
 * for cup ids through _repoharkodok. The Android lifecycle is forwarded to a process-wide BA that
 * waits for the first layout before raising globals, activity_create and activity_resume, with
 * mostCurrent naming the live instance.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import b4a.example.dateutils;
import b4a.example3.customlistview;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The order screen. Its process globals carry the order between the screens and classes
 * that read and write them.
 */
public class rendeleskarb extends Activity implements B4AActivity{
	/**
	 * The live instance. The static subs below reach the views and the other modules through it,
	 * so they need a created instance.
	 */
	public static rendeleskarb mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by all instances. The static order state below lives as long as the process, not as
	 * long as the screen.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    public Common __c = null;
/**
 * Order lines as main._sitemdata. Deleted lines stay in the list with Torolve set and are skipped
 * by _fill, _osszesen and _repoharkodok.
 */
public static List _slist = null;
/**
 * Payment list handed to the receipt. _btnfizetes clears it before each payment attempt.
 */
public static List _fizlist = null;
public static List _poharlist = null;
public static Map _ugyfelmap = null;
/**
 * Index of the saved basket the order came from, or -1. _kosarment passes it to _kosarmentes, and
 * _nyugtament deletes that basket after a receipt.
 */
public static int _kosarbol = 0;
/**
 * Handed to fizetesmod before payment. _kosarment saves under fizetesmod._kosarnev, not under this
 * field.
 */
public static String _kosarnev = "";
public static String _kosarfilenev = "";
/**
 * When true, the pay button returns the lines to szamlamain instead of taking payment. Starting a
 * new order or loading a correction sets it false.
 */
public static boolean _szamlabol = false;
/**
 * Read once by _activity_create, which clears it and empties the whole order.
 */
public static boolean _ujrendeles = false;
/**
 * Number of the receipt being corrected; empty means an ordinary order. It reaches the receipt
 * together with _helyesbitesok.
 */
public static String _helyesbitbsz = "";
public static String _helyesbitesok = "";
/**
 * True from the pay button until the next _activity_resume handles the payment result.
 */
public static boolean _fizetesthivott = false;
/**
 * Number of the receipt whose lines are in _slist. It is compared with _helyesbitbsz so that a
 * correction is loaded only once.
 */
private static String _betoltottbsz = "";
/**
 * List view of the visible lines. Each item's value is that line's index in _slist.
 */
public customlistview _clvrendeles = null;
public PanelWrapper _pnlsor = null;
public LabelWrapper _lblsorossz = null;
public LabelWrapper _lblosszesen = null;
public versione02 _versione02 = null;
public dateutils _dateutils = null;
public main _main = null;
public menu _menu = null;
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
	 public void addMenuItem(B4AMenuItem item) {
		 if (menuItems == null)
			 menuItems = new ArrayList<B4AMenuItem>();
		 menuItems.add(item);
	 }
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is created once per process. Later instances instead finish the previous one
		// still held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.rendeleskarb");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (rendeleskarb).");
				// An earlier instance that is still alive is finished, so only one order screen
				// stays open.
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout raises activity_create and activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // startFromActivity receives wl too. The first layout poll is posted here only when it
        // returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// Polls again every 5 ms until the layout has a width. The size is then fixed in the
			// layout params before activity_create runs.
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
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout.
        if (this != mostCurrent)
			return;
		// Built for this activity and its layout with processBA. The static subs reach it as
		// mostCurrent.activityBA.
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.rendeleskarb");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.rendeleskarb", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals first, then globals, so the list and label wrappers exist before
        // activity_create loads the layouts.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (rendeleskarb) Create " + (isFirst ? "(first time)" : "") + " **");
        // activity_create gets isFirst as _firsttime. The sub below does not read it and resets
        // the order on _ujrendeles instead.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during activity_create, this one does not raise
		// activity_resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (rendeleskarb) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu by reflection on API 11 and later. A failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a sub named activity_actionbarhomeclick exists.
            // A reflection failure is only printed.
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
			// The lowercased event name gets _click, so an event named mnuSave raises
			// mnusave_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
	    if (item.getItemId() == android.R.id.home) {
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return rendeleskarb.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On SDK 18 and later the back key is handled on a posted runnable instead of inline.
            // The key is consumed either way.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
            		android.os.Build.VERSION.SDK_INT >= 18) {
            	HandleKeyDelayed hk = new HandleKeyDelayed();
            	hk.kc = keyCode;
            	// The posted handler raises activity_keypress after onKeyDown has already returned
            	// true.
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
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result from activity_keypress consumes the key. False on the back key
            // closes the activity.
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
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// As with key presses, a null or true result consumes the key.
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Makes getIntent return this newer intent from now on.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so a pause before that raises nothing.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (rendeleskarb) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else {
            BA.LogInfo("** Activity (rendeleskarb) Pause event (activity is not paused). **");
        }
        // activity_pause receives isFinishing as _userclosed, which _activity_pause uses to drop
        // an unsaved correction.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause set, activity_pause still fires, but the activity is not marked paused
        // and stays mostCurrent.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Kept so the next onCreate can finish this instance if it is still alive.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// previousOne is cleared whichever instance is being destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted rather than raised here, so activity_resume, and with it the redraw and the
        	// payment handling, runs after onResume returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Ignores a message posted for an instance that is no longer current.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (rendeleskarb) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to the BA first and then to the hook, which gets the codes but not the
		// intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which runs _globals below against mostCurrent.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED. One event is raised per
            // permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public static void initializeProcessGlobals() {
             try {
                // Calls main.initializeProcessGlobals by reflection. Any failure stops creation
                // with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
// rendelessor is loaded into _pnlsor only after the main layout is in place, and the form color is
// applied after both.
mostCurrent._activity.LoadLayout("rendeleskarb",mostCurrent.activityBA);
mostCurrent._pnlsor.LoadLayout("rendelessor",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// a new order from the home screen starts empty
if (_ujrendeles) {
_ujrendeles = false;
_szamlabol = false;
_slist.Initialize();
_fizlist.Initialize();
_poharlist.Initialize();
_ugyfelmap.Initialize();
// -1 means the order did not come from a saved basket. _nyugtament deletes a basket only for
// values above -1.
_kosarbol = -1;
_kosarnev = "";
_helyesbitbsz = "";
_helyesbitesok = "";
 };
// a correction starts from the lines of the receipt it corrects
if (_helyesbitbsz.length()>0 && !_helyesbitbsz.equals(_betoltottbsz)) {
_szamlabol = false;
// Loading replaces _slist with the receipt's lines. Recording the number afterwards keeps a later
// activity_create for the same receipt from reloading over the edits.
_helyesbitesbetolt();
_betoltottbsz = _helyesbitbsz;
 };
// cup ids are asked for the cups of the order as this screen shows it
poharidbeolv._ennyi_poharat_olvasson = 0;
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// a correction left without saving is not carried into the next order
if (_userclosed) {
// Clearing _betoltottbsz too means that reopening the same receipt for correction loads its lines
// afresh.
_helyesbitbsz = "";
_helyesbitesok = "";
_betoltottbsz = "";
 };
return "";
}
public static String  _activity_resume() throws Exception{
// _btnfizetes sets this before starting fizetesmod. Clearing it first makes the branch run once
// per payment attempt.
if (_fizetesthivott) {
_fizetesthivott = false;
// an order handed to the invoice screen is an ordinary order again; invoiced there (szamlamain
// empties its lines), it closes as after a receipt
if (_szamlabol) {
_szamlabol = false;
if (_slist.getSize()==0) {
mostCurrent._activity.Finish();
return "";
 };
 }else if (mostCurrent._fizetesmod._result) {
// _zarmintkosar true closes the order as a saved basket instead of a receipt.
if (mostCurrent._fizetesmod._zarmintkosar) {
_kosarment();
 }else {
_nyugtament();
 };
// Both paths either finish the screen or, when the receipt fails, redraw it inside _nyugtament, so
// the redraw below is skipped.
return "";
 };
 };
// Redraws the lines first, then checks whether new cups need ids, so each return to this screen
// picks up changes made to _slist while away.
_fill();
_repoharkodok();
return "";
}
public static String  _repoharkodok() throws Exception{
// cup lines added since the ids were asked (their products' packaging is a reusable cup): the
// cup-id screen reads one id for each cup of the order
int _db = 0;
main._sitemdata _pohar = null;
for (int _i = 0;_i < _slist.getSize();_i++) {
main._sitemdata _s = (main._sitemdata)(_slist.Get(_i));
if (!_s.Torolve && _s.repohar==1) {
// Quantities are summed as doubles and cut to int at each step: lines of 2 and 3 give 5, while a
// single 1.5 gives 1.
_db = (int) (_db+Double.parseDouble(_s.Menny));
// Keeps the last cup line found, which is the one passed on to _addrepoharkod.
_pohar = _s;
 };
 }
// Only a rise above the count already asked for triggers a new prompt. With 3 asked and 5 now, the
// count becomes 5 and the prompt opens. Removing cups never lowers it.
if (_db>poharidbeolv._ennyi_poharat_olvasson) {
poharidbeolv._ennyi_poharat_olvasson = _db;
classextra _cle = new classextra();
// classextra is set up with this activity's BA, its wrapper, this class and the order lines.
_cle._initialize(mostCurrent.activityBA,mostCurrent._activity,rendeleskarb.getObject(),"",_slist);
_cle._addrepoharkod(_pohar);
 };
return "";
}
public static String  _btntermek_click() throws Exception{
// Products are picked on termeklist3x4. On return, _activity_resume redraws the list.
Common.StartActivity(processBA,(Object)(mostCurrent._termeklist3x4.getObject()));
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _btnfizetes_click() throws Exception{
if (_slist.getSize()==0) {
// The message text goes through the localizer in starter.
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nincs tétel a rendelésben!")),false);
return "";
 };
// opened from the invoice screen: the lines go back to it
if (_szamlabol) {
// The invoice screen gets the same List object, not a copy, and this screen closes.
mostCurrent._szamlamain._slist = _slist;
mostCurrent._activity.Finish();
return "";
 };
// The gross total is rounded to a whole number, so 1199.6 becomes 1200.
mostCurrent._fizetesmod._fizetendo = (int) (Common.Round(_osszesen()));
mostCurrent._fizetesmod._kosarnev = _kosarnev;
// ntakvizsga takes whatever starter._cljog._ntak returns at the moment of payment.
mostCurrent._fizetesmod._ntakvizsga = mostCurrent._starter._cljog._ntak();
// Both outcomes start false, so only fizetesmod setting them marks a payment or a basket close.
mostCurrent._fizetesmod._result = false;
mostCurrent._fizetesmod._zarmintkosar = false;
// Clear empties the payment list that the receipt will read and keeps the same object.
_fizlist.Clear();
_fizetesthivott = true;
Common.StartActivity(processBA,(Object)(mostCurrent._fizetesmod.getObject()));
return "";
}
public static double  _osszesen() throws Exception{
// Sums quantity times gross price over the lines not deleted: 2 at 450 and 1 at 300 give 1200, and
// a deleted line adds nothing. An empty order gives 0. Both fields are parsed with
// Double.parseDouble, so a non-numeric value throws.
double _ossz = 0;
for (int _i = 0;_i < _slist.getSize();_i++) {
main._sitemdata _s = (main._sitemdata)(_slist.Get(_i));
if (!_s.Torolve) {
_ossz = _ossz+Double.parseDouble(_s.Menny)*Double.parseDouble(_s.BruttoAr);
 };
 }
return _ossz;
}
public static String  _fill() throws Exception{
// The list view is cleared and rebuilt from _slist each time, so it matches the current lines.
mostCurrent._clvrendeles._clear();
int _db = 0;
for (int _i = 0;_i < _slist.getSize();_i++) {
main._sitemdata _s = (main._sitemdata)(_slist.Get(_i));
if (_s.Torolve) {
continue;
 };
// _db counts only the visible lines, for the item count label.
_db = _db+1;
double _sor = Double.parseDouble(_s.Menny)*Double.parseDouble(_s.BruttoAr);
// The value stored is _i, the line's position in _slist including deleted lines, not its row in
// the list view. The amount shows at most two decimals without grouping, so 1.5 x 333 shows =
// 499.5 Ft.
mostCurrent._clvrendeles._addtextitem((Object)(_s.Megnevezes+"  "+_s.Menny+" "+_s.Me+" x "+_s.BruttoAr+" = "+Common.NumberFormat2(_sor,1,2,0,false)+" Ft"),(Object)(_i));
 }
mostCurrent._lblsorossz.setText(BA.ObjectToCharSequence(BA.NumberToString(_db)+" tétel"));
// The total uses the same formatting, so 1200 shows as 1200 Ft.
mostCurrent._lblosszesen.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_osszesen(),1,2,0,false)+" Ft"));
return "";
}
public static String  _helyesbitesbetolt() throws Exception{
// The receipt number is bound as a query parameter, and rows come in their original line order.
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("SELECT * FROM nytet WHERE bsz = ? ORDER BY sor",new String[]{_helyesbitbsz}));
// Initialize drops the current lines, so a receipt with no rows leaves an empty order.
_slist.Initialize();
while (_rs.NextRow()) {
main._sitemdata _s = new main._sitemdata();
_s.Initialize();
_s.id = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("azon"));
// The item id serves as the article id as well.
_s.cikkazon = _s.id;
_s.Cikkszam = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("cikkszam"));
_s.Megnevezes = _rs.GetString("megnevezes");
_s.BruttoAr = BA.NumberToString(_rs.GetDouble("bruttoar"));
// The e copies of price and quantity, and the m copy of the price, start equal to the loaded
// values.
_s.eBruttoAr = _s.BruttoAr;
_s.mBruttoAr = _s.BruttoAr;
_s.afa = _rs.GetString("afakod");
_s.Menny = BA.NumberToString(_rs.GetDouble("menny"));
_s.eMenny = _s.Menny;
_s.Me = _rs.GetString("me");
_s.vtsz = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("vtsz"));
_s.vtszkodtip = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("vtszkodtip"));
_s.ntakme = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("ntakme"));
_s.sorszam = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("hivoszam"));
// esor keeps the receipt's own line number.
_s.esor = _rs.GetInt("sor");
_slist.Add((Object)(_s));
 }
_rs.Close();
return "";
}
public static String  _kosarment() throws Exception{
// The basket is saved under the name from fizetesmod, with _kosarbol as its index or -1.
mostCurrent._main._clkosar._kosarmentes(_kosarbol,mostCurrent._fizetesmod._kosarnev,_slist);
// Only the line and payment lists are reset before the screen closes.
_slist.Initialize();
_fizlist.Initialize();
mostCurrent._activity.Finish();
return "";
}
public static String  _nyugtament() throws Exception{
nyugtament _nym = new nyugtament();
_nym._initialize(processBA,Common.Null);
// The receipt object gets references to the current lists, not copies.
_nym._slist = _slist;
_nym._poharlist = _poharlist;
_nym._fizlist = _fizlist;
_nym._helyesbitbsz = _helyesbitbsz;
_nym._helyesbitesok = _helyesbitesok;
if (_ugyfelmap.IsInitialized()) {
_nym._ugyfelmap = _ugyfelmap;
 };
// A true result means the receipt went through. Only then is the basket deleted and the order
// reset.
if (_nym._enyugtamnt_es_nyomtat_es_nyugtazar("",false)) {
// a paid basket is removed from the saved ones
if (_kosarbol>-1) {
mostCurrent._main._clkosar._kosartorol(_kosarbol);
 };
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._fizetesmod._restxt),false);
// the next order starts empty; the saved one keeps its own lists
_slist = new List();
_slist.Initialize();
_fizlist = new List();
_fizlist.Initialize();
_poharlist = new List();
_ugyfelmap = new Map();
_ugyfelmap.Initialize();
_helyesbitbsz = "";
_helyesbitesok = "";
mostCurrent._activity.Finish();
 }else {
// On failure the order is kept as it was and redrawn, and the error text from the receipt object
// appears in a HIBA dialog.
_fill();
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_nym._gethibastr()),BA.ObjectToCharSequence("HIBA"));
 };
return "";
}
public static String  _globals() throws Exception{
// Fresh wrappers for each instance, made before activity_create loads the layouts.
mostCurrent._clvrendeles = new customlistview();
mostCurrent._pnlsor = new PanelWrapper();
mostCurrent._lblsorossz = new LabelWrapper();
mostCurrent._lblosszesen = new LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process. The lists start initialized, so the subs can use them without checks.
_slist = new List();
_slist.Initialize();
_fizlist = new List();
_fizlist.Initialize();
// poharidbeolv initializes it when it first fills it
_poharlist = new List();
_ugyfelmap = new Map();
_ugyfelmap.Initialize();
_kosarbol = -1;
_kosarnev = "";
// legacy basket file in DirInternal; classkosar._filekosarkonvert moves it into the kosar table
_kosarfilenev = "kosar.dat";
_szamlabol = false;
_ujrendeles = false;
_helyesbitbsz = "";
_helyesbitesok = "";
_fizetesthivott = false;
return "";
}
/**
 * A document number: number text, serial, prefix, and whether the serial overflowed its digits.
 */
public static class _bsztip{
public boolean IsInitialized;
public String bsz;
public int bsznr;
public String elotag;
public boolean tulcsordulas;
/**
 * Sets IsInitialized and gives every field its empty value. A new instance reports IsInitialized
 * false until this runs.
 */
public void Initialize() {
IsInitialized = true;
bsz = "";
bsznr = 0;
elotag = "";
tulcsordulas = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Summary receipt data: reason, order start and end, target day.
 */
public static class _osszesitotyp{
public boolean IsInitialized;
public String osszesitoindok;
public long rendkezd;
public long rendveg;
public long targynap;
/**
 * Same pattern as _bsztip: the reason starts empty and the three long times start at 0.
 */
public void Initialize() {
IsInitialized = true;
osszesitoindok = "";
rendkezd = 0L;
rendveg = 0L;
targynap = 0L;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
