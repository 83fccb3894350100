/*
 * Shows a screen that lists szfej records and their sztet lines in four report shapes. A combo box
 * picks the shape, two date buttons and a text field narrow the rows, and the result goes into a
 * b4xtable with summed totals in three labels. The Activity lifecycle methods create the BA
 * runtime objects, wait for the first layout pass and then raise activity_create, which fills the
 * combo and runs FilterSearch once. FilterSearch builds the WHERE text in the static _datumszures,
 * queries codebase._sql and rebuilds the table's columns and rows. The print and export buttons
 * read back what the table holds, and the RLB export reuses the last _datumszures, so both follow
 * the last filter run.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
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
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class szamlalistaszuressel extends Activity implements B4AActivity{
	/**
	 * Instance that is currently in the foreground. It is set in onCreate and onResume and cleared
	 * in onPause unless dontPause is set. Every static event sub and runnable reads it, so they
	 * all act on whichever instance is current.
	 */
	public static szamlalistaszuressel mostCurrent;
	/**
	 * Set once WaitForLayout sees a non-zero width, and reset in each onCreate so that a new
	 * instance waits for its own layout pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; its value is passed to
	 * activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime object, created by the first onCreate and reused by every later
	 * instance. All events of this screen are raised through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so at most one older instance stays alive.
     */
    public static WeakReference<Activity> previousOne = null;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public CSBuilder _cs = null;
    public b4xcombobox _b4xlistacombo = null;
    public swiftbutton _btndatumig = null;
    public swiftbutton _btndatumstol = null;
    public swiftbutton _btnexport = null;
    public swiftbutton _btnvissza = null;
    public B4XViewWrapper _edtfilter = null;
    public B4XViewWrapper _lbloafa = null;
    public B4XViewWrapper _lblobrutto = null;
    public B4XViewWrapper _lblonetto = null;
    public List _listatip = null;
    /**
     * Date bounds as text from DateTime.Date. An empty string means no bound. They are static, so
     * they outlive an instance until _globals resets them.
     */
    public static String _datumtol = "";
    public static String _datumig = "";
    public b4xdialog _dialog = null;
    public b4xdatetemplate _datetemplate = null;
    /**
     * Running sums of the netto, afa and brutto values of the last listing. The three total labels
     * show them.
     */
    public static double _netto = 0;
    public static double _afa = 0;
    public static double _brutto = 0;
    public b4xtable _b4xtable1 = null;
    /**
     * SQL text of the last main listing query run by FilterSearch.
     */
    public static String _listquery = "";
    /**
     * WHERE clause built by FilterSearch. It always starts with 1=1, so every added condition can
     * be prefixed with and. The RLB export reuses it.
     */
    public static String _datumszures = "";
    public swiftbutton _btna4print = null;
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
		// The process object is created only once. A later onCreate instead finishes the earlier
		// instance that onPause recorded, provided it is still alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.szamlalistaszuressel");
			processBA.loadHtSubs(this.getClass());
	        // Display density is handed to BALayout so that dip values scale to this device.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (szamlalistaszuressel).");
				p.finish();
			}
		}
        // The process stays marked paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);   

        // Clears the weak link to the activity BA. afterFirstLayout sets it again once the new
        // activityBA exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted from here, 5 ms later, only when startFromActivity returns
        // true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, then pins its layout params to the
	 * measured size and continues with afterFirstLayout. It returns at once if the layout was
	 * already handled or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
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
	private void afterFirstLayout() {
        // A stale instance does nothing, because another one became mostCurrent while it waited
        // for layout.
        if (this != mostCurrent)
			return;
		
        activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.szamlalistaszuressel");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter, so the ids of views created for this instance start from
        // zero again.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Shell mode only: SHELL is raised the first time and CREATE with the runtime objects,
        // then the activity wrapper is rebound.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.szamlalistaszuressel", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first and the per-activity _globals second, so activity_create
        // finds freshly created wrappers and reset static values.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (szamlalistaszuressel) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished this instance or started another one. In that case
		// resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (szamlalistaszuressel) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during activity_create appear. A failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects menu items before onCreateOptionsMenu runs; the list is created lazily on the first
	 * add.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. Reflection keeps the call away from APIs that lack it, and failures are only
            // printed.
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
		// Without collected items no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Flag value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, requested only for
				        // items marked addToBar.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so a click raises <name>_click in the form
			// the runtime looks up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick and counts as handled. Every other item
    // goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // activity_windowfocuschanged is raised only when such a sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises <eventName>_click with the item title as sender and always reports the click as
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
		return szamlalistaszuressel.class;
	}
    /**
     * These cache whether the activity_keypress and activity_keyup subs exist. They are looked up
     * on the first key event only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// Back on API 18 and later is consumed at once and handled in a posted runnable, so
			// the handler runs after onKeyDown has returned.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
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
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on Back
		 * finishes the activity and still returns true. A false result on any other key returns
		 * false, so onKeyDown falls back to the system.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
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
		// Same rule as for key presses: a null or true result from activity_keyup consumes the
		// key.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// The intent is stored so that later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // There is nothing to pause before afterFirstLayout has created _activity, or for an
        // instance that is no longer current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (szamlalistaszuressel) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (szamlalistaszuressel) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks the process paused and drops mostCurrent, so the static subs
        // stop reaching this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered, so that the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by the next onCreate.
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
    /**
     * Holds the activity weakly and raises activity_resume only if that same activity is still
     * mostCurrent when the message runs.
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
            BA.LogInfo("** Activity (szamlalistaszuressel) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    final Intent data) {
        // Forwarded to processBA, which dispatches the result. The hook receives only the two
        // codes, not the data.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // Each permission becomes its own activity_permissionresult event. Grant value 0 is
    // PERMISSION_GRANTED, so the second parameter is true only for granted ones.
    for (int i = 0;i < permissions.length;i++) {
        Object[] param = new Object[]{permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, param);
    }
        
}

/**
 * Calls main's initializeProcessGlobals by reflection, under the app's package name. Any failure
 * becomes an unchecked RuntimeException that aborts the creation of the screen.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() +".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public static String _activity_create(boolean _firsttime) throws Exception{
// Loading the layout fills the view wrappers created in _globals; every line below depends on it.
mostCurrent._activity.LoadLayout("szamlalistaszuressel",mostCurrent.activityBA);
starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))));
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// The title is a FontAwesome glyph followed by text, built with the shared CSBuilder and popped
// back to plain style.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" SZŰRT SZÁMLALISTA")).PopAll().getObject()));
// The dialog attaches to the activity's root view; both date buttons later reuse this dialog and
// the date template.
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
mostCurrent._edtfilter.setText(BA.ObjectToCharSequence(""));
// The item index drives every branch in FilterSearch and _szamlaexport2. Index 0 is the prompt, 1
// and 5 list szfej rows, 2 sums sztet lines per article, 3 sums per vevo string, and 4 builds a
// per-day pivot.
mostCurrent._listatip = codebase._createlist(mostCurrent.activityBA,new String[]{"Válasszon listát!","Számlák listája","Számlázott cikkek listája","Vevőnkénti árbevétel","Napi árbevétel","Számlák listája RLB"});
mostCurrent._b4xlistacombo._setitems(mostCurrent._listatip);
// Runs the filter once with index 0. That index matches no listing branch, so only the date clause
// and the search field are set up and the table stays empty.
_b4xlistacombo_selectedindexchanged((int) (0));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _b4xlistacombo_selectedindexchanged(int _index) throws Exception{
// Any change of the combo selection rebuilds the table from scratch for the new list.
_filtersearch();
return "";
}
public static String  _btna4print_click() throws Exception{
classtbltohtml _p2h = null;
// Printing runs only when the table exists and holds at least one row. The selected combo text is
// passed as the title of the printout.
if (mostCurrent._b4xtable1.IsInitialized() && mostCurrent._b4xtable1._getsize()>0) { 
_p2h = new classtbltohtml();
_p2h._initialize(mostCurrent.activityBA,mostCurrent._b4xtable1,mostCurrent._b4xlistacombo._getselecteditem());
_p2h._printtable();
 };
return "";
}
public static void  _btndatumig_click() throws Exception{
// Starts a resumable sub that shows the date dialog and continues when it completes; the click
// handler itself returns at once.
ResumableSub_btnDatumIg_Click rsub = new ResumableSub_btnDatumIg_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the upper date bound. State 0 shows the dialog and returns, and the framework
 * calls resume again with the dialog result in result[0] (state 7). State 1 then branches on that
 * result. OK stores _datumig and refreshes; any other answer clears the bound and refreshes as
 * well.
 */
public static class ResumableSub_btnDatumIg_Click extends BA.ResumableSub {
public ResumableSub_btnDatumIg_Click(szamlalistaszuressel parent) {
this.parent = parent;
}
szamlalistaszuressel parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size(24).Append(BA.ObjectToCharSequence("Kelt dátuma -ig")).PopAll().getObject());
codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
// WaitFor suspends here. resume re-enters in state 7 once the dialog's complete event fires.
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",starter._loc._localize("MÉGSE"))));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 6;
// Only the positive answer keeps a date. Cancelling removes the bound, so cancel is also the way
// to drop this filter.
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
// This text is compared as a string with date(keltdat) in FilterSearch.
_datumig = DateTime.Date(mostCurrent._datetemplate._getdate());
mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence("DÁTUM <= "+_datumig));
_filtersearch();
break;

case 5:
this.state = 6;
_datumig = "";
// The button label returns to its localized default text when no bound is set.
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
public static void  _btndatumstol_click() throws Exception{
ResumableSub_btnDatumsTol_Click rsub = new ResumableSub_btnDatumsTol_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same flow as the upper-bound sub, but it sets or clears the lower bound _datumtol and the label
 * of the other button.
 */
public static class ResumableSub_btnDatumsTol_Click extends BA.ResumableSub {
public ResumableSub_btnDatumsTol_Click(szamlalistaszuressel parent) {
this.parent = parent;
}
szamlalistaszuressel parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size(24).Append(BA.ObjectToCharSequence("Kelt dátuma tól-")).PopAll().getObject());
codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",starter._loc._localize("MÉGSE"))));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 6;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
_datumtol = DateTime.Date(mostCurrent._datetemplate._getdate());
// The button label shows the chosen bound after DÁTUM >=, so the active filter stays visible.
mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence("DÁTUM >= "+_datumtol));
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
public static String  _btnexport_click() throws Exception{
// Exports whatever the current list selection is; index 0 does nothing.
_szamlaexport2();
return "";
}
public static String  _btnvissza_click() throws Exception{
// Finishing triggers onPause with isFinishing true, so this instance is not remembered as
// previousOne.
mostCurrent._activity.Finish();
return "";
}
/**
 * Typing does not refresh the list. The text is read on the next FilterSearch, which a date choice
 * or a combo change starts.
 */
public static String  _edtfilter_textchanged(String _old,String _new) throws Exception{
return "";
}
/**
 * Starts FilterSearch and returns its wrapper so a caller could wait for it. The callers here
 * ignore it, so the sub runs up to its Sleep and finishes later on the message loop.
 */
public static Common.ResumableSubWrapper  _filtersearch() throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Rebuilds the table for the selected list. States 0 to 18 compose _datumszures from the date
 * bounds, 19 yields once and 128 updates the search field. State 20 picks a branch by combo index.
 * Each branch clears the table, defines columns, appends the text filter, runs its query, collects
 * rows and totals, and then sets the data and labels. All branches end in state 127, which returns
 * true.
 */
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(szamlalistaszuressel parent) {
this.parent = parent;
}
szamlalistaszuressel parent;
List _data = null;
SQL.ResultSetWrapper _rs = null;
Object[] _row = null;
Map _fmtip = null;
SQL.ResultSetWrapper _rsf = null;
String _keltdat = "";
int _i = 0;
b4xtable._b4xtablecolumn _col = null;
/**
 * Step and limit of the two column walks in the daily branch, kept as fields so the loop survives
 * being split into states.
 */
int stepDayCols;
int limitDayCols;
int stepLastCols;
int limitLastCols;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Reset on every run, so conditions from an earlier run never pile up.
_datumszures = " 1=1 ";
break;

case 1:
this.state = 10;
if ((_datumtol).equals("") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// Always true, because the clause already holds 1=1.
if (_datumszures.length()>0) { 
this.state = 6;
}
break;

case 6:
this.state = 9;
_datumszures = _datumszures+" and ";
break;

case 9:
this.state = 10;
// With a lower bound X the clause becomes 1=1 and date(keltdat) >= "X".
_datumszures = _datumszures+" date(keltdat) >= \""+Common.SmartStringFormatter("",(Object)(_datumtol))+"\" ";
break;

case 10:
this.state = 19;
if ((_datumig).equals("") == false) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 18;
if (_datumszures.length()>0) { 
this.state = 15;
}
break;

case 15:
this.state = 18;
_datumszures = _datumszures+" and ";
break;

case 18:
this.state = 19;
// With both bounds X and Y the clause reads 1=1 and date(keltdat) >= "X" and date(keltdat) <= "Y";
// with only Y, the middle part is missing.
_datumszures = _datumszures+" date(keltdat) <= \""+Common.SmartStringFormatter("",(Object)(_datumig))+"\" ";
break;

case 19:
this.state = 20;
// Sleep(0) gives the message loop one turn. resume continues in state 128 and only then touches
// the search field.
Common.Sleep(mostCurrent.activityBA, this, 0);
this.state = 128;
return;

case 128:
this.state = 20;
mostCurrent._b4xtable1._searchfield._hinttext = "Keres";
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Colors.Black);
mostCurrent._b4xtable1._searchfield._update();
break;

case 20:
this.state = 127;
// Index 0, or any index not listed, jumps straight to state 127 and leaves the table as it was.
if (mostCurrent._b4xlistacombo._getselectedindex()==1 || mostCurrent._b4xlistacombo._getselectedindex()==5) { 
this.state = 22;
}else if(mostCurrent._b4xlistacombo._getselectedindex()==2) { 
this.state = 38;
}else if(mostCurrent._b4xlistacombo._getselectedindex()==3) { 
this.state = 54;
}else if(mostCurrent._b4xlistacombo._getselectedindex()==4) { 
this.state = 76;
}
break;

case 22:
this.state = 23;
mostCurrent._b4xtable1._clear();
// Each branch redefines the columns after _clear, so the column set always matches the selected
// list.
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Bsz",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (50));
mostCurrent._b4xtable1._addcolumn("Vevő",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (80));
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent((int) (80));
mostCurrent._b4xtable1._addcolumn("Stornó",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (40));
mostCurrent._b4xtable1._addcolumn("Hiv.bsz",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (80));
starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
// The layout cache size equals the ten rows allowed per page.
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
break;

case 23:
this.state = 32;
// The text filter is appended to the same _datumszures. Because state 0 resets it, the next run
// starts without it.
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 25;
}
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 31;
if (_datumszures.length()>0) { 
this.state = 28;
}
break;

case 28:
this.state = 31;
_datumszures = _datumszures+" and ";
break;

case 31:
this.state = 32;
// single quotes are doubled so the typed text stays inside the SQL string literal
_datumszures = _datumszures+" (vevo) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 32:
this.state = 33;
// vevo joins the name and address columns with spaces. coalesce turns the optional parts into
// empty text, because in SQLite a single NULL operand makes the whole || result NULL.
_listquery = "\n\t\t\tSELECT *, \n\t\t\t(vnev || \" \" || vorszag || \" \" || vvaros || \" \" || virsz || \" \" || vcim || \" \" || coalesce(vkoztjelleg,\"\") || \" \" || coalesce(vhazszam,\"\") || \" \" || \n\t\t\tcoalesce(vepulet,\"\") || \" \" || coalesce(vlepcsohaz,\"\") || \" \" || coalesce(vemelet,\"\") || \" \" || coalesce(vajto,\"\")) AS `vevo`\n\t\t\tFROM `szfej` \n\t\t\tWHERE "+Common.SmartStringFormatter("",(Object)(_datumszures))+"\n\t\t\tORDER BY keltdat ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs.setObject((android.database.Cursor)(codebase._sql.ExecQuery(_listquery)));
// Totals restart at zero for each run.
_netto = 0;
_afa = 0;
_brutto = 0;
break;

case 33:
this.state = 36;
if (_rs.NextRow()) { 
this.state = 35;
}
break;

case 35:
this.state = 33;
// Values follow the order of the six columns added above; brutto goes in as a double for the
// numeric column.
_row = new Object[(int) (6)];
{
int d3 = _row.length;
for (int i3 = 0;i3 < d3;i3++) {
_row[i3] = new Object();
}
}
_row[0] = _rs.GetString("bsz");
_row[1] = _rs.GetString("vevo");
_row[2] = _rs.GetString("keltdat");
_row[3] = _rs.GetDouble("brutto");
_row[4] = _rs.GetString("storno");
_row[5] = _rs.GetString("hivbsz");
// netto and afa are summed although no column shows them; they only feed the labels.
_netto = _netto+_rs.GetDouble("netto");
_afa = _afa+_rs.GetDouble("afa");
_brutto = _brutto+_rs.GetDouble("brutto");
_data.Add((Object)(_row));
break;

case 36:
this.state = 127;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
// Totals use the number format "1.1" and end in Ft.
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

case 38:
this.state = 39;
mostCurrent._b4xtable1._clear();
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Cikk",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (50));
mostCurrent._b4xtable1._addcolumn("Megnevezés",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (120));
mostCurrent._b4xtable1._addcolumn("Menny",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent((int) (80));
mostCurrent._b4xtable1._addcolumn("ME",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (40));
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent((int) (80));
starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
break;

case 39:
this.state = 48;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 41;
}
break;

case 41:
this.state = 42;
break;

case 42:
this.state = 47;
if (_datumszures.length()>0) { 
this.state = 44;
}
break;

case 44:
this.state = 47;
_datumszures = _datumszures+" and ";
break;

case 47:
this.state = 48;
// vnev is qualified with szfej because this query reads two tables.
_datumszures = _datumszures+" (szfej.vnev) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 48:
this.state = 49;
// Lines are joined to their header on bsz and summed per cikkszam, megnevezes and me. For example,
// two lines of the same article with menny 2 and 3 become one row with 5.
_listquery = "\n\t\tSELECT cikkszam,megnevezes,sum(menny) as menny,me,\n\t\tsum(sorbrutto) as brutto,\n\t\t    sum(sorafa) as afa,\n\t\t    sum(sornetto) as netto\n\t\t\tFROM sztet,szfej  \n\t\t\tWHERE "+Common.SmartStringFormatter("",(Object)(_datumszures))+" and szfej.bsz=sztet.bsz\n\t\t\tGROUP BY cikkszam,megnevezes,me ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs.setObject((android.database.Cursor)(codebase._sql.ExecQuery(_listquery)));
_netto = 0;
_afa = 0;
_brutto = 0;
break;

case 49:
this.state = 52;
if (_rs.NextRow()) { 
this.state = 51;
}
break;

case 51:
this.state = 49;
_row = new Object[(int) (5)];
{
int d3 = _row.length;
for (int i3 = 0;i3 < d3;i3++) {
_row[i3] = new Object();
}
}
_row[0] = _rs.GetString("cikkszam");
_row[1] = _rs.GetString("megnevezes");
_row[2] = _rs.GetString("menny");
_row[3] = _rs.GetString("me");
_row[4] = _rs.GetDouble("brutto");
_netto = _netto+_rs.GetDouble("netto");
_afa = _afa+_rs.GetDouble("afa");
_brutto = _brutto+_rs.GetDouble("brutto");
_data.Add((Object)(_row));
break;

case 52:
this.state = 127;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

case 54:
this.state = 55;
break;

case 55:
this.state = 60;
// The per-vevo and daily branches clear the table only if it is initialized; the other two clear
// it directly.
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 57;
}
break;

case 57:
this.state = 60;
mostCurrent._b4xtable1._clear();
break;

case 60:
this.state = 61;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Vevő",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent((int) (80));
starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
break;

case 61:
this.state = 70;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 63;
}
break;

case 63:
this.state = 64;
break;

case 64:
this.state = 69;
if (_datumszures.length()>0) { 
this.state = 66;
}
break;

case 66:
this.state = 69;
_datumszures = _datumszures+" and ";
break;

case 69:
this.state = 70;
_datumszures = _datumszures+" (vevo) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 70:
this.state = 71;
// GROUP BY 1 groups on the first select expression, the vevo string, so each distinct name and
// address gets one summed row.
_listquery = "\n\t\tSELECT\n\t\t(vnev || \" \" || vorszag || \" \" || vvaros || \" \" || virsz || \" \" || vcim || \" \" || coalesce(vkoztjelleg,\"\") || \" \" || coalesce(vhazszam,\"\") || \" \" ||\n\t\t\tcoalesce(vepulet,\"\") || \" \" || coalesce(vlepcsohaz,\"\") || \" \" || coalesce(vemelet,\"\") || \" \" || coalesce(vajto,\"\")) AS `vevo`,\n\t\t\tsum(brutto) as brutto,\n\t\t    sum(afa) as afa,\n\t\t    sum(netto) as netto\n\t\t\tFROM `szfej` \n\t\t\tWHERE "+Common.SmartStringFormatter("",(Object)(_datumszures))+"\n\t\t\tGROUP BY 1\n\t\t\tORDER BY keltdat ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs.setObject((android.database.Cursor)(codebase._sql.ExecQuery(_listquery)));
_netto = 0;
_afa = 0;
_brutto = 0;
break;

case 71:
this.state = 74;
if (_rs.NextRow()) { 
this.state = 73;
}
break;

case 73:
this.state = 71;
_row = new Object[(int) (2)];
{
int d3 = _row.length;
for (int i3 = 0;i3 < d3;i3++) {
_row[i3] = new Object();
}
}
_row[0] = _rs.GetString("vevo");
_row[1] = _rs.GetDouble("brutto");
_netto = _netto+_rs.GetDouble("netto");
_afa = _afa+_rs.GetDouble("afa");
_brutto = _brutto+_rs.GetDouble("brutto");
_data.Add((Object)(_row));
break;

case 74:
this.state = 127;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

case 76:
this.state = 77;
// _fmtip maps a fizmod value to the brutto sum of the day being collected.
_fmtip = new Map();
_fmtip.Initialize();
break;

case 77:
this.state = 82;
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 79;
}
break;

case 79:
this.state = 82;
mostCurrent._b4xtable1._clear();
break;

case 82:
this.state = 83;
break;

case 83:
this.state = 92;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 85;
}
break;

case 85:
this.state = 86;
break;

case 86:
this.state = 91;
if (_datumszures.length()>0) { 
this.state = 88;
}
break;

case 88:
this.state = 91;
_datumszures = _datumszures+" and ";
break;

case 91:
this.state = 92;
_datumszures = _datumszures+" (szfej.vnev) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 92:
this.state = 93;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (80));
_rsf = new SQL.ResultSetWrapper();
// The distinct fizmod values under the same filter become numeric columns, in ascending order,
// after the Dátum column.
_rsf.setObject((android.database.Cursor)(codebase._sql.ExecQuery("\n\t\tSELECT distinct fizmod \n\t\tFROM szfej \n\t\tWHERE "+Common.SmartStringFormatter("",(Object)(_datumszures))+" \n\t\tORDER BY fizmod\n\t\t")));
break;

case 93:
this.state = 96;
if (_rsf.NextRow()) { 
this.state = 95;
}
break;

case 95:
this.state = 93;
// one numeric column per payment method
mostCurrent._b4xtable1._addcolumn(_rsf.GetString("fizmod"),mostCurrent._b4xtable1._column_type_numbers);
// Seeding with 0 does not last: the first data row clears the map.
_fmtip.Put((Object)(_rsf.GetString("fizmod")),(Object)(0));
break;

case 96:
this.state = 97;
_rsf.Close();
starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
// Rows arrive grouped per day and fizmod and sorted by day, so all rows of one day are adjacent.
// The loop below relies on that and closes a day when keltdat changes.
_listquery = "\n\t\tSELECT date(keltdat) as keltdat,fizmod,\n\t\t\tsum(brutto) as brutto,\n\t\t    sum(afa) as afa,\n\t\t    sum(netto) as netto\n\t\t\tFROM `szfej` \n\t\t\tWHERE "+Common.SmartStringFormatter("",(Object)(_datumszures))+"\n\t\t\tGROUP BY keltdat,fizmod\n\t\t\tORDER BY keltdat,fizmod ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs.setObject((android.database.Cursor)(codebase._sql.ExecQuery(_listquery)));
_netto = 0;
_afa = 0;
_brutto = 0;
// An empty _keltdat marks that no day has started yet.
_keltdat = "";
break;

case 97:
this.state = 118;
if (_rs.NextRow()) { 
this.state = 99;
}
break;

case 99:
this.state = 100;
break;

case 100:
this.state = 117;
// Three cases. The first row starts a day, a different day flushes the collected one, and the same
// day adds another fizmod sum. For example, rows (A,P,100), (A,Q,50) and (B,P,30) give the row
// [A,100,50] when B arrives, and map {P:30} waits for the final flush.
if ((_keltdat.length()==0)) { 
this.state = 102;
}else if((_keltdat).equals(_rs.GetString("keltdat")) == false) { 
this.state = 104;
}else {
this.state = 116;
}
break;

case 102:
this.state = 117;
_keltdat = _rs.GetString("keltdat");
_fmtip.Clear();
_fmtip.Put((Object)(_rs.GetString("fizmod")),(Object)(_rs.GetDouble("brutto")));
break;

case 104:
// a new day begins: the collected totals of the previous day become a table row
this.state = 105;
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
{
int d3 = _row.length;
for (int i3 = 0;i3 < d3;i3++) {
_row[i3] = new Object();
}
}
_row[(int) (0)] = (Object)(_keltdat);
break;

case 105:
this.state = 114;
stepDayCols = 1;
// Walks columns 1 through size-1 and skips Dátum. With the columns Dátum, P and Q the limit is 2.
limitDayCols = (int) (mostCurrent._b4xtable1._columns.getSize()-1);
_i = (int) (1) ;
this.state = 129;
break;

case 129:
this.state = 114;
// Loop test in state form; the step is always +1 here.
if ((stepDayCols > 0 && _i <= limitDayCols) || (stepDayCols < 0 && _i >= limitDayCols)) this.state = 107;
break;

case 130:
this.state = 129;
_i = _i + stepDayCols;
break;

case 107:
this.state = 108;
_col = (b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_i));
break;

case 108:
this.state = 113;
if (_fmtip.ContainsKey((Object)(_col.Title))) { 
this.state = 110;
}else {
this.state = 112;
}
break;

case 110:
this.state = 113;
// The cell takes the day's sum for the column whose title equals the fizmod value.
_row[_i] = _fmtip.Get((Object)(_col.Title));
break;

case 112:
this.state = 113;
// A fizmod with no rows that day shows 0.
_row[_i] = (Object)(0);
break;

case 113:
this.state = 130;
break;

case 114:
this.state = 117;
_data.Add((Object)(_row));
// The current row already belongs to the new day, so it starts the new map.
_keltdat = _rs.GetString("keltdat");
_fmtip.Clear();
_fmtip.Put((Object)(_rs.GetString("fizmod")),(Object)(_rs.GetDouble("brutto")));
break;

case 116:
this.state = 117;
_fmtip.Put((Object)(_rs.GetString("fizmod")),(Object)(_rs.GetDouble("brutto")));
break;

case 117:
this.state = 97;
// Every grouped row adds to the totals, whichever branch it took.
_netto = _netto+_rs.GetDouble("netto");
_afa = _afa+_rs.GetDouble("afa");
_brutto = _brutto+_rs.GetDouble("brutto");
break;

case 118:
// row of the last day
this.state = 119;
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
{
int d3 = _row.length;
for (int i3 = 0;i3 < d3;i3++) {
_row[i3] = new Object();
}
}
_row[(int) (0)] = (Object)(_keltdat);
break;

case 119:
this.state = 126;
stepLastCols = 1;
// Same column walk as for each finished day, applied to the day still held in _fmtip.
limitLastCols = (int) (mostCurrent._b4xtable1._columns.getSize()-1);
_i = (int) (1) ;
this.state = 131;
break;

case 131:
this.state = 126;
if ((stepLastCols > 0 && _i <= limitLastCols) || (stepLastCols < 0 && _i >= limitLastCols)) this.state = 121;
break;

case 132:
this.state = 131;
_i = _i + stepLastCols;
break;

case 121:
this.state = 122;
_col = (b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_i));
break;

case 122:
this.state = 125;
if (_fmtip.ContainsKey((Object)(_col.Title))) { 
this.state = 124;
} else { _row[_i] = (Object)(0); }
break;

case 124:
this.state = 125;
_row[_i] = _fmtip.Get((Object)(_col.Title));
break;

case 125:
this.state = 132;
break;

case 126:
this.state = 127;
// The last day's row is added after the cursor is exhausted, since no later day arrives to flush
// it.
if (_keltdat.length()>0) { _data.Add((Object)(_row)); }
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

case 127:
this.state = -1;
// Completes the resumable sub with true for any caller waiting on the wrapper.
Common.ReturnFromResumableSub(this, true);
return;

default:
break;
}
}
}
}
/**
 * Runs through the globals event for every new instance. It creates fresh wrappers and resets the
 * static bounds, totals and query text, so a reopened screen starts without a date filter.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._b4xlistacombo = new b4xcombobox();
mostCurrent._btndatumig = new swiftbutton();
mostCurrent._btndatumstol = new swiftbutton();
mostCurrent._btnexport = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._edtfilter = new B4XViewWrapper();
mostCurrent._lbloafa = new B4XViewWrapper();
mostCurrent._lblobrutto = new B4XViewWrapper();
mostCurrent._lblonetto = new B4XViewWrapper();
mostCurrent._listatip = new List();
_datumtol = "";
_datumig = "";
mostCurrent._dialog = new b4xdialog();
mostCurrent._datetemplate = new b4xdatetemplate();
_netto = 0;
_afa = 0;
_brutto = 0;
mostCurrent._b4xtable1 = new b4xtable();
_listquery = "";
_datumszures = "";
mostCurrent._btna4print = new swiftbutton();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Index 0 exports nothing. Indexes 1 to 4 copy the table rows into a semicolon CSV named per list,
 * put a byte order mark in front and open filemasolo. Index 5 instead writes rlbexport.csv
 * directly from szfej and sztet and returns before the CSV step.
 */
public static String  _szamlaexport2() throws Exception{
List _data = null;
String[] _row = null;
StringUtils _su = null;
List _list1 = null;
SQL.ResultSetWrapper _rs = null;
SQL.ResultSetWrapper _rstet = null;
StringBuilderWrapper _sb = null;
ByteConverter _bc = null;
File.TextWriterWrapper _tw = null;
String _filename = "";
String _r = "";

if (mostCurrent._b4xlistacombo._getselectedindex()>0) { 
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
// Reads back the rows that b4xtable keeps in its own SQL table data, so the CSV matches what the
// screen shows rather than running a new query.
_rs.setObject((android.database.Cursor)(mostCurrent._b4xtable1._sql1.ExecQuery("SELECT * FROM data")));
while (_rs.NextRow()) {
_row = new String[mostCurrent._b4xtable1._columns.getSize()];
Arrays.fill(_row, "");
{
final int limit8 = (int) (mostCurrent._b4xtable1._columns.getSize()-1);
for (int _z = 0; _z <= limit8; _z++) {
// Each cell is fetched by the column's SQLID; nulls become empty strings.
_row[_z] = _rs.GetString(((b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_z))).SQLID);
if (_row[_z]== null) { 
_row[_z] = "";}
 }
};
_data.Add((Object)(_row));
 }
_rs.Close();
_su = new StringUtils();
_list1 = new List();
_list1.Initialize();
{
final int limit37 = (int) (mostCurrent._b4xtable1._columns.getSize()-1);
for (int _z = 0; _z <= limit37; _z++) {
// The header line uses the visible column titles.
_list1.Add((Object)(((b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_z))).Title));
 }
};
if (mostCurrent._b4xlistacombo._getselectedindex()==1) { 
_filename = "szamlalista.csv";
 }else if(mostCurrent._b4xlistacombo._getselectedindex()==2) { 
_filename = "szamlacikk.csv";
 }else if(mostCurrent._b4xlistacombo._getselectedindex()==3) { 
_filename = "szamlavevo.csv";
 }else if(mostCurrent._b4xlistacombo._getselectedindex()==4) { 
_filename = "napiarbev.csv";
 }else if(mostCurrent._b4xlistacombo._getselectedindex()==5) { 
// RLB export: one PF row per invoice header, followed by the PT rows of its items
_sb = new StringBuilderWrapper();
_sb.Initialize();
_rs = new SQL.ResultSetWrapper();
// Uses the WHERE text of the last FilterSearch run, so the export follows the filter shown on
// screen.
_rs.setObject((android.database.Cursor)(codebase._sql.ExecQuery("SELECT *, (vnev || \" \" || vorszag || \" \" || vvaros || \" \" || virsz || \" \" || vcim || \" \" || coalesce(vkoztjelleg,\"\") || \" \" || coalesce(vhazszam,\"\") || \" \" || coalesce(vepulet,\"\") || \" \" || coalesce(vlepcsohaz,\"\") || \" \" || coalesce(vemelet,\"\") || \" \" || coalesce(vajto,\"\")) AS `vevo` FROM szfej WHERE "+Common.SmartStringFormatter("",(Object)(_datumszures)))));
// Header record first; every record in this file ends with CR LF (Chr 13, Chr 10).
_sb.Append("NAPLO;KELTAKOD;TELJBEVSOR;AFADNETTO;FHATAFA;TAFADAT;FMODBRT;BIZNETTOD;MSZAFAD;PNEVBRTD;PIRSZNFOK;PVARNTK;PCIMAFOK;ADOSZATK;MEGJBFOK;DNEMBTK;ARFOLYAM;KADOMSZ").Append(BA.ObjectToString(Common.Chr((int) (13)))+BA.ObjectToString(Common.Chr((int) (10))));
while (_rs.NextRow()) {
_sb.Append("PF;");
// Dashes in the date fields become dots, so a value A-B-C is written as A.B.C.
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("keltdat").replace("-",".")))+";");
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("teljdat").replace("-",".")))+";");
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("teljdat").replace("-",".")))+";");
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("fizdat").replace("-",".")))+";");
_sb.Append(";");
// fizmod maps to a code: Átutalás gives 1, Bankkártya gives 7 and anything else gives 2.
if ((_rs.GetString("fizmod")).equals("Átutalás")) { 
_sb.Append("1;");
 }else if((_rs.GetString("fizmod")).equals("Bankkártya")) { 
_sb.Append("7;");
 }else {
_sb.Append("2;");
 };
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("bsz")))+";");
_sb.Append(";");
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("vnev")))+";");
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("virsz")))+";");
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("vvaros")))+";");
// The address field joins vcim, vkoztjelleg and vhazszam with spaces.
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("vcim")+" "+(_rs.GetString("vkoztjelleg")==null ? "" : _rs.GetString("vkoztjelleg"))+" "+(_rs.GetString("vhazszam")==null ? "" : _rs.GetString("vhazszam"))))+";");
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("vadoszam")==null ? "" : _rs.GetString("vadoszam")))+";");
_sb.Append(Common.SmartStringFormatter("",(Object)(_rs.GetString("megjegyzes")==null ? "" : _rs.GetString("megjegyzes")))+";");
_sb.Append(";");
_sb.Append("").Append(BA.ObjectToString(Common.Chr((int) (13)))+BA.ObjectToString(Common.Chr((int) (10))));
_rstet = new SQL.ResultSetWrapper();
// Each PF header record is followed directly by its sztet lines, matched on bsz.
_rstet.setObject((android.database.Cursor)(codebase._sql.ExecQuery("SELECT * FROM sztet WHERE bsz='"+Common.SmartStringFormatter("",(Object)(_rs.GetString("bsz")))+"'")));
while (_rstet.NextRow()) {
_sb.Append("PT;");
// afakod maps to codes: 05% gives 3, 18% gives 10, 27% gives 11, and TAM and AAM both give 4. Any
// other value is written between question marks, so X becomes ?X?;.
switch (BA.switchObjectToInt(_rstet.GetString("afakod"),"05%","18%","27%","TAM","AAM")) {
case 0: 
_sb.Append("3;");
 break;
case 1: 
_sb.Append("10;");
 break;
case 2: 
_sb.Append("11;");
 break;
case 3: 
_sb.Append("4;");
 break;
case 4: 
_sb.Append("4;");
 break;
default: 
_sb.Append("?"+Common.SmartStringFormatter("",(Object)(_rstet.GetString("afakod")))+"?;");
 break;
}
;
_sb.Append(";");
// Amounts are rounded to whole numbers, so 1234.6 is written as 1235.
_sb.Append(Common.SmartStringFormatter("",(Object)(Common.Round(_rstet.GetDouble("sornetto"))))+";");
_sb.Append(Common.SmartStringFormatter("",(Object)(Common.Round(_rstet.GetDouble("sorafa"))))+";");
_sb.Append(";");
_sb.Append(Common.SmartStringFormatter("",(Object)(Common.Round(_rstet.GetDouble("sorbrutto"))))+";");
_sb.Append("0.0;");
_sb.Append("0.0;");
_sb.Append("0.0;");
_sb.Append(";");
_sb.Append(";");
_sb.Append(";");
_sb.Append(";");
_sb.Append(";");
_sb.Append(Common.SmartStringFormatter("",(Object)("T"))+";");
_sb.Append(";");
_sb.Append(""+Common.SmartStringFormatter("",(Object)(_rstet.GetString("megnevezes")))).Append(BA.ObjectToString(Common.Chr((int) (13)))+BA.ObjectToString(Common.Chr((int) (10))));
 };
_rstet.Close();
 }
;
_rs.Close();
_bc = new ByteConverter();
_bc.StringFromBytes(_bc.StringToBytes(_sb.ToString(),"utf8"),"Windows-1250");
_tw = new File.TextWriterWrapper();
// Written through a writer with the Windows-1250 charset into the provider's shared folder; false
// means the file is overwritten rather than appended.
_tw.Initialize2((java.io.OutputStream)(Common.File.OpenOutput(starter._provider._sharedfolder,"rlbexport.csv",false).getObject()),"Windows-1250");
_tw.Write(_sb.ToString());
_tw.Close();
// filemasolo takes its caption, folder and file name from these static fields, so they are set
// before StartActivity.
filemasolo._caption = mostCurrent._b4xlistacombo._getitem(mostCurrent._b4xlistacombo._getselectedindex());
filemasolo._fileoutdir = starter._provider._sharedfolder;
filemasolo._fileoutname = "rlbexport.csv";
Common.StartActivity(processBA,(Object)("filemasolo"));
return "";
 }else {
_filename = "";
 };
try {
// SaveCSV2 writes the rows with a semicolon separator and the title list as header.
_su.SaveCSV2(starter._provider._sharedfolder,_filename,BA.ObjectToChar(";"),_data,_list1);
// The file is read back as a whole and written again, so the mark can go in front of what SaveCSV2
// produced.
_r = Common.File.ReadString(starter._provider._sharedfolder,_filename);
// byte order mark in front of the CSV content
_r = BA.ObjectToString(Common.Chr((int) (0xfeff)))+_r;
Common.File.WriteString(starter._provider._sharedfolder,_filename,_r);
filemasolo._caption = mostCurrent._b4xlistacombo._getitem(mostCurrent._b4xlistacombo._getselectedindex());
filemasolo._fileoutdir = starter._provider._sharedfolder;
filemasolo._fileoutname = _filename;
Common.StartActivity(processBA,(Object)("filemasolo"));
return "";
 } catch (Exception e) {
processBA.setLastException(e);
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(starter._loc._localize("Nincs meg a fájl!")),BA.ObjectToCharSequence("HIBA"));
return "";
 }
 };
return "";
}
/**
 * Does nothing; the date dialogs get their result through WaitFor in their resumable subs.
 */
public static void  _complete(int _result) throws Exception{
}
}
