/*
 * Shows sales reports built from the receipt tables nyfej and nytet in a b4xtable. The user picks
 * a report in a combo box and can narrow it with optional lower and upper date bounds and a text
 * filter; the report can be exported to CSV or printed. Android lifecycle callbacks are forwarded
 * to the event subs below through processBA. onCreate waits for the first layout before raising
 * globals and then activity_create, which fills the combo and calls _filtersearch. _filtersearch
 * rebuilds the WHERE text in _datumszures and reloads the table, and the two date dialogs and the
 * combo change call it again. State is shared through static fields, above all mostCurrent, so the
 * subs read the live instance rather than their parent argument.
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

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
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
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements B4AActivity so the runtime can hand menu items to addMenuItem; the event subs further
 * down are static and reach this instance only through mostCurrent.
 */
public class nyugtalekerdezes extends  Activity implements B4AActivity{
	/**
	 * Points at the instance being shown. It is set in onCreate and onResume, and cleared in
	 * onPause unless dontPause is set. The event subs below reach every view and helper through
	 * it, so they cannot run while it is null.
	 */
	public static nyugtalekerdezes mostCurrent;
	/**
	 * Stays false until WaitForLayout has seen a measured layout. Each onCreate resets it, so the
	 * poll for the new layout starts over.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create in this process has been raised, and is passed to
	 * it as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide dispatcher that the first onCreate creates and later instances reuse; lifecycle
	 * events, hooks and key events all go through it.
	 */
	public static BA processBA;
    /**
     * Per-instance dispatcher bound to the layout and created in afterFirstLayout. onResume treats
     * a non-null value as proof that creation has finished.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing, so the next onCreate can finish it
     * instead of keeping two alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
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
public B4XViewWrapper _lblobrutto = null;
/**
 * Report names for the combo. The position in this list is the index that _filtersearch and
 * _szamlaexport2 switch on, and 0 selects no report.
 */
public List _listatip = null;
/**
 * Lower date bound as text, or empty for none. It is static, but _globals clears it on every
 * create, so a new instance starts unfiltered.
 */
public static String _datumtol = "";
/**
 * Upper date bound, kept and cleared like _datumtol.
 */
public static String _datumig = "";
public b4xdialog _dialog = null;
public b4xdatetemplate _datetemplate = null;
public b4xtable _b4xtable1 = null;
/**
 * Holds the last SQL text that _filtersearch sent to codebase's database.
 */
public static String _listquery = "";
/**
 * WHERE fragment rebuilt by each _filtersearch run. It starts from ' 1=1 ' so that every added
 * condition can be joined with ' and '.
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
 * Looks up the main class by name in the application package and runs its initializeProcessGlobals
 * by reflection. Any reflection failure is rethrown unchecked, so creation stops instead of going
 * on without process globals.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Raises the globals sub, which gives the view fields fresh wrappers and clears the static filter
 * strings before activity_create runs.
 */
private static void initializeGlobals() {
 processBA.raiseEvent2(null, true, "globals", false, (Object[])(null));
}
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // grantResults is read in parallel with permissions by index. Each permission raises its own
    // activity_permissionresult, with true when the grant code is 0, the
    // PackageManager.PERMISSION_GRANTED value.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
    }
}
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process builds processBA, loads the event subs of this
		// class and records the screen density; later instances reuse all three.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.nyugtalekerdezes");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (nyugtalekerdezes).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout, or later a ResumeMessage, raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the old per-activity dispatcher, so nothing is dispatched to the previous layout
        // while this one is still unmeasured.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Views can be measured only after layout, so WaitForLayout polls for a size and then
		// hands over to afterFirstLayout.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
        // The first poll is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms while the layout width is still 0. Once the layout is measured,
	 * it pins the layout params to the measured height and width and runs afterFirstLayout exactly
	 * once. It stops at once if the flag is already set or no instance is current.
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
        // An instance that was replaced while it waited for layout does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.nyugtalekerdezes");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL event (first time only) and the CREATE event are raised before
        // anything else, and the activity wrapper is then reinitialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.nyugtalekerdezes", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals, then activity globals, must exist before activity_create loads the
        // layout into the wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (nyugtalekerdezes) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If this instance stopped being current during activity_create, the resume steps are
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (nyugtalekerdezes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection only on API 11 and up, so the menu is
        // rebuilt after creation; a failure is only logged.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
            // The action bar home button is enabled by reflection only when an
            // activity_actionbarhomeclick sub exists, and any failure is only logged.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that reports it handled the menu replaces the default item building.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;		
		// Without any added items, no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items marked addToBar go into the action bar through setShowAsAction(1),
                    // which is the if-room mode.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Each item raises its event name in lower case plus _click, with the item title as
            // the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
            
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the press; other items go to
    // the default handling.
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
		return nyugtalekerdezes.class;
	}
    /**
     * These cache the subExists results, so each lookup runs only on the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that handles the key ends the processing here.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and up, the back key is handled on a later pass of the message loop and
            // reported as consumed at once. Other keys are handled directly and fall back to the
            // default only when the sub returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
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
         * A null or true result from activity_keypress consumes the key. A false result on the
         * back key finishes the activity, and a false result on any other key returns false, so
         * the default handling runs.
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
		if (onKeyUpSubExist) {
			// As with key presses, a null or true result from activity_keyup consumes the key
			// release.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one, so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
        super.onPause();
        // There is nothing to pause if afterFirstLayout never built the activity wrapper.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (nyugtalekerdezes) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (nyugtalekerdezes) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, processBA is paused and mostCurrent is cleared, so pending
        // resume messages and the static subs see no current instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that paused without finishing is remembered, so the next onCreate can
        // finish it.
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
    @Override 
	public void onResume() {
        super.onResume();
        // The instance becomes current again. The resume event is posted only when activityBA
        // exists, because before the first layout afterFirstLayout raises it itself.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { 
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume once the message loop reaches it, but only if the instance it was
     * made for is still current, checked both before and after processBA is unpaused.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            nyugtalekerdezes mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (nyugtalekerdezes) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Results are passed to processBA first, then to hooks, which receive only the request and
		// result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

/**
 * The order of steps matters. The combo items must be set before _filtersearch reads the selected
 * index, and the dialog and date template must be initialized before either date button opens
 * them.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("lekerdezes",mostCurrent.activityBA);
// The title is a FontAwesome glyph followed by plain text, built with CSBuilder and popped back to
// normal style.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" LEKÉRDEZÉSEK")).PopAll().getObject()));
mostCurrent._starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))));
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(mostCurrent._activity.getObject())))) ;
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
// Index 0 is the prompt entry, for which _filtersearch builds no table.
mostCurrent._listatip = mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"Válasszon listát!","Cikkenkénti eladások","Árbevétel naponta","Záráslista","Árbevétel naponta, fiz. módonként","Árbevétel naponta, ÁFA%","Árbevétel ÁFA%"});
mostCurrent._b4xlistacombo._setitems(mostCurrent._listatip);
// Calls the combo handler directly with index 0, so _filtersearch only resets _datumszures and
// leaves the table empty.
_b4xlistacombo_selectedindexchanged((int) (0));
mostCurrent._b4xtable1._searchfield._hinttext = "Keres";
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
int _int = 0;
// _ntaknotsent returns the count as text. It is parsed as a double and truncated to int, so '3.0'
// gives 3; text that is not a number throws out of activity_create.
_int = (int)(Double.parseDouble(mostCurrent._codebase._ntaknotsent(mostCurrent.activityBA)));
// warn about receipts / day closings not yet sent to NTAK
if (_int>0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(Common.SmartStringFormatter("",_int)+" nyugta / napzárás még nincs elküldve az NTAK-nak."),true);};
return "";
}
/**
 * Nothing is saved on pause, because the filters live in static fields.
 */
public static String _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String _activity_resume() throws Exception{
return "";
}
/**
 * Any change of report reloads the table with the current date bounds and filter text.
 */
public static String _b4xlistacombo_selectedindexchanged(int _index) throws Exception{
_filtersearch();
return "";
}
/**
 * Printing is skipped when the table is not initialized or holds no rows. Otherwise classtbltohtml
 * receives the table and the selected report name.
 */
public static String _btna4print_click() throws Exception{
if (!mostCurrent._b4xtable1.IsInitialized()) { 
return "";};
if (mostCurrent._b4xtable1._getsize()<=0) { 
return "";};
classtbltohtml _lpr = new classtbltohtml();
_lpr._initialize(mostCurrent.activityBA,mostCurrent._b4xtable1,mostCurrent._b4xlistacombo._getselecteditem());
_lpr._printtable();
return "";
}
/**
 * Starts the resumable sub with a null parent, because its states read everything through
 * mostCurrent.
 */
public static void _btndatumig_click() throws Exception{
ResumableSub_btnDatumIg_Click rsub = new ResumableSub_btnDatumIg_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the upper-bound dialog. State 0 shows the dialog and returns until the
 * complete event resumes the sub in state 7 with the button result. State 1 branches; state 3
 * stores the date and state 5 clears it, and both reload the report before state 6 ends the sub.
 */
public static class ResumableSub_btnDatumIg_Click extends BA.ResumableSub {
public ResumableSub_btnDatumIg_Click(nyugtalekerdezes parent) {
this.parent = parent;
}
nyugtalekerdezes parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = mostCurrent._cs.Initialize().Size((int) (24)).Append(BA.ObjectToCharSequence("Dátum -ig")).PopAll().getObject();
// WaitFor registers this sub for the dialog's complete event, and the return hands control back to
// the UI until the dialog closes.
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 7;
return;
case 7:
this.state = 1;
// result[0] is the response code from the dialog.
_result = (int) result[0];
break;

case 1:
this.state = 6;
// Only the positive OK answer sets a bound.
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
// DateTime.Date formats the chosen date as text. _filtersearch puts this text in double quotes and
// compares it as text with date(keltdat), which SQLite gives in year-month-day form.
_datumig = DateTime.Date(mostCurrent._datetemplate._getdate());
mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence("DÁTUM <= "+_datumig));
_filtersearch();
break;

case 5:
// any other answer clears the upper date limit
this.state = 6;
_datumig = "";
mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DÁTUMIG")));
_filtersearch();
break;

case 6:
this.state = -1;
break;

            }
        }
    }
}
public static void _btndatumstol_click() throws Exception{
ResumableSub_btnDatumsTol_Click rsub = new ResumableSub_btnDatumsTol_Click(null);
rsub.resume(processBA, null);
}
/**
 * Follows the same flow as the upper-bound dialog, but fills _datumtol and the lower-bound button.
 */
public static class ResumableSub_btnDatumsTol_Click extends BA.ResumableSub {
public ResumableSub_btnDatumsTol_Click(nyugtalekerdezes parent) {
this.parent = parent;
}
nyugtalekerdezes parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = mostCurrent._cs.Initialize().Size((int) (24)).Append(BA.ObjectToCharSequence("Dátum tól-")).PopAll().getObject();
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",mostCurrent._starter._loc._localize("MÉGSE")));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (int) result[0];
break;

case 1:
this.state = 6;
if (_result==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
// The value is stored in _datumtol, which becomes the date(keltdat) >= condition.
_datumtol = DateTime.Date(mostCurrent._datetemplate._getdate());
mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence("DÁTUM >= "+_datumtol));
_filtersearch();
break;

case 5:
// any other answer clears the lower date limit
this.state = 6;
_datumtol = "";
mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DÁTUMTÓL")));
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
 * Exports whatever report the table currently shows.
 */
public static String  _btnexport_click() throws Exception{
_szamlaexport2();
return "";
}
/**
 * Only finishes the activity; the lifecycle code then raises activity_pause.
 */
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Typing does not reload the report. The filter text is read only the next time _filtersearch
 * runs, after a date or report change.
 */
public static String  _edtfilter_textchanged(String _old,String _new) throws Exception{
return "";
}
/**
 * ResumableSub_FilterSearch never waits, so the whole report is built inside this first resume
 * call, and the returned wrapper has already finished.
 */
public static Common.ResumableSubWrapper  _filtersearch() throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Builds the report selected in the combo box into b4xTable1 and shows the gross total.
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(nyugtalekerdezes parent) {
this.parent = parent;
}
nyugtalekerdezes parent;
/**
 * Running gross total shown in the label under the table. Rows that the query adds as totals are
 * left out of it.
 */
double _brutto = 0;
List _data = null;
SQL.ResultSetWrapper _rs = null;
Object[] _row = null;
Map _fmtip = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_brutto = 0;
// Resetting to ' 1=1 ' on every run stops clauses from earlier runs piling up. It also makes the
// later length checks true, so each added clause gets ' and ' first. With both bounds A and B set,
// the text becomes ' 1=1  and  date(keltdat) >= "A"  and  date(keltdat) <= "B" '.
mostCurrent._datumszures = " 1=1 ";
break;

case 1:
this.state = 10;
if ((mostCurrent._datumtol).equals("") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
if (mostCurrent._datumszures.length()>0) { 
this.state = 6;
}
break;

case 6:
this.state = 9;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
break;

case 9:
this.state = 10;
mostCurrent._datumszures = mostCurrent._datumszures+" date(keltdat) >= \""+Common.SmartStringFormatter("",(Object)(mostCurrent._datumtol))+"\" ";
break;

case 10:
this.state = 19;
if ((mostCurrent._datumig).equals("") == false) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 18;
if (mostCurrent._datumszures.length()>0) { 
this.state = 15;
}
break;

case 15:
this.state = 18;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
break;

case 18:
this.state = 19;
mostCurrent._datumszures = mostCurrent._datumszures+" date(keltdat) <= \""+Common.SmartStringFormatter("",(Object)(mostCurrent._datumig))+"\" ";
break;

case 19:
this.state = 158;
// Dispatches on the report index. Index 0, or any index above 6, goes straight to the final state
// and leaves the table as it was.
if (mostCurrent._b4xlistacombo._getselectedindex()==1) { 
this.state = 21;
}else if (mostCurrent._b4xlistacombo._getselectedindex()==2) { 
this.state = 37;
}else if (mostCurrent._b4xlistacombo._getselectedindex()==3) { 
this.state = 59;
}else if (mostCurrent._b4xlistacombo._getselectedindex()==4) { 
this.state = 81;
}else if (mostCurrent._b4xlistacombo._getselectedindex()==5) { 
this.state = 107;
}else if (mostCurrent._b4xlistacombo._getselectedindex()==6) { 
this.state = 133;
}
break;

// sales per item
case 21:
this.state = 22;
// Clearing first lets each report set up its own columns; the widths are given in dip.
mostCurrent._b4xtable1._clear();
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Cikk",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (50));
mostCurrent._b4xtable1._addcolumn("Megnevezés",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (120));
mostCurrent._b4xtable1._addcolumn("Menny",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent((int) (80));
mostCurrent._b4xtable1._addcolumn("ME",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (40));
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent((int) (80));
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
// A page shows at most 10 rows, and the layout cache is built for the same count.
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Common.Colors.Black);
break;

case 22:
this.state = 31;
// The text filter adds a LIKE on nyfej.vnev with single quotes doubled, so an input a'b becomes
// '%a''b%' in the SQL.
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 30;
if (mostCurrent._datumszures.length()>0) { 
this.state = 27;
}
break;

case 27:
this.state = 30;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
break;

case 30:
this.state = 31;
mostCurrent._datumszures = mostCurrent._datumszures+" (nyfej.vnev) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 31:
this.state = 32;
// Sums quantity and line gross per item code, name and unit, skipping receipts whose head has
// storno or stornozott set to 'I'. coalesce turns a missing item code into an empty string, so
// such items still group and show as text.
mostCurrent._listquery = "\n"+"\t\tSELECT coalesce(cikkszam,'') as cikkszam,megnevezes,sum(menny) as menny,me,"+"\n"+"\t\tsum(sorbrutto) as brutto"+"\n"+"\t\t\tFROM nytet "+"\n"+"\t\t\tLEFT JOIN (SELECT bsz,storno,stornozott,vnev FROM nyfej) as nyfej on nyfej.bsz=nytet.bsz "+"\n"+"            WHERE nyfej.storno<>'I' and nyfej.stornozott<>'I' and "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures))+" "+"\n"+"\t\t\tGROUP BY cikkszam,megnevezes,me ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery(mostCurrent._listquery));
_brutto = 0;
break;

case 32:
this.state = 35;
if (_rs.NextRow()) { 
this.state = 34;
}
break;

case 34:
this.state = 32;
// Each row is an Object array sized to the current column count, with a placeholder in every slot
// before the query values are copied in.
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
for (int i0 = 0;i0 < _row.length;i0++) {
_row[i0] = new Object();
}
_row[(int) (0)] = (Object)(_rs.GetString("cikkszam"));
_row[(int) (1)] = (Object)(_rs.GetString("megnevezes"));
_row[(int) (2)] = (Object)(_rs.GetString("menny"));
_row[(int) (3)] = (Object)(_rs.GetString("me"));
// Gross is kept as a double in the row and also added to the running total.
_row[(int) (4)] = (Object)(_rs.GetDouble("brutto"));
_brutto = _brutto+_rs.GetDouble("brutto");
_data.Add((Object)(_row));
break;

case 35:
this.state = 158;
_rs.Close();
// The table takes the whole list at once, and the label then shows the sum; rows of 1200 and 800,
// for example, show 2000.
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

// revenue per day
case 37:
this.state = 38;
_fmtip = new Map();
_fmtip.Initialize();
break;

case 38:
this.state = 43;
// In these branches the table is cleared only when it is already initialized.
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 40;
}
break;

case 40:
this.state = 43;
mostCurrent._b4xtable1._clear();
break;

case 43:
this.state = 44;
break;

case 44:
this.state = 53;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 46;
}
break;

case 46:
this.state = 47;
break;

case 47:
this.state = 52;
if (mostCurrent._datumszures.length()>0) { 
this.state = 49;
}
break;

case 49:
this.state = 52;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
break;

case 52:
this.state = 53;
mostCurrent._datumszures = mostCurrent._datumszures+" (nyfej.vnev) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 53:
this.state = 54;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (80));
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Common.Colors.Black);
// Sums line gross per day from the filtered, non-cancelled receipts and orders the days ascending.
mostCurrent._listquery = "\n"+"\t\tSELECT date(keltdat) as keltdat,"+"\n"+"\t\t\tsum(sorbrutto) as brutto"+"\n"+"\t\t\tFROM nytet "+"\n"+"\t\t\tLEFT JOIN (SELECT bsz,storno,stornozott,vnev FROM nyfej) as nyfej on nyfej.bsz=nytet.bsz "+"\n"+"            WHERE nyfej.storno<>'I' and nyfej.stornozott<>'I' and   "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures))+"\n"+"\t\t\tGROUP BY keltdat"+"\n"+"\t\t\tORDER BY keltdat ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery(mostCurrent._listquery));
_brutto = 0;
break;

case 54:
this.state = 57;
if (_rs.NextRow()) { 
this.state = 56;
}
break;

case 56:
this.state = 54;
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
for (int i0 = 0;i0 < _row.length;i0++) {
_row[i0] = new Object();
}
_row[(int) (0)] = (Object)(_rs.GetString("keltdat"));
// Here gross goes into the row as text, while the total reads the same column as a double.
_row[(int) (1)] = (Object)(_rs.GetString("brutto"));
_brutto = _brutto+_rs.GetDouble("brutto");
_data.Add((Object)(_row));
break;

case 57:
this.state = 158;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

// closing list
case 59:
this.state = 60;
_fmtip = new Map();
_fmtip.Initialize();
break;

case 60:
this.state = 65;
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 62;
}
break;

case 62:
this.state = 65;
mostCurrent._b4xtable1._clear();
break;

case 65:
this.state = 66;
break;

case 66:
this.state = 75;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 68;
}
break;

case 68:
this.state = 69;
break;

case 69:
this.state = 74;
if (mostCurrent._datumszures.length()>0) { 
this.state = 71;
}
break;

case 71:
this.state = 74;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
break;

case 74:
this.state = 75;
mostCurrent._datumszures = mostCurrent._datumszures+" (nyfej.vnev) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 75:
this.state = 76;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (80));
mostCurrent._b4xtable1._addcolumn("Bsz",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("ÁFAKód",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Fiz.mód",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Nettó",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._b4xtable1._addcolumn("ÁFA",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Common.Colors.Black);
// Returns one row per receipt number, VAT code and payment mode, with line net and VAT each
// rounded to 3 decimals before summing. The date clause is rewritten to nyfej.keltdat because the
// joined nytet also has a keltdat column.
mostCurrent._listquery = "\n"+"\t\tselect t.umdate as keltdat,t.bsz,t.afakod,nyfej.fizmod,"+"\n"+"\t\t\tsum(round(t.sornetto,3)) as netto,sum(round(t.sorafa,3)) as afa,"+"\n"+"\t\t\tsum(t.sorbrutto) as brutto"+"\n"+"\t\t\tfrom nytet t"+"\n"+"\t\t\tleft join nyfej on t.bsz=nyfej.bsz"+"\n"+"\t\t\twhere nyfej.storno<>'I' and nyfej.stornozott<>'I' and "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures.replace("keltdat","nyfej.keltdat")))+"\n"+"\t\t\tgroup by t.bsz,t.afakod,nyfej.fizmod"+"\n"+"\t\t\torder by t.bsz;"+"\n"+"\t\t";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery(mostCurrent._listquery));
_brutto = 0;
break;

case 76:
this.state = 79;
if (_rs.NextRow()) { 
this.state = 78;
}
break;

case 78:
this.state = 76;
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
for (int i0 = 0;i0 < _row.length;i0++) {
_row[i0] = new Object();
}
_row[(int) (0)] = (Object)(_rs.GetString("keltdat"));
_row[(int) (1)] = (Object)(_rs.GetString("bsz"));
_row[(int) (2)] = (Object)(_rs.GetString("afakod"));
_row[(int) (3)] = (Object)(_rs.GetString("fizmod"));
_row[(int) (4)] = (Object)(_rs.GetString("netto"));
_row[(int) (5)] = (Object)(_rs.GetString("afa"));
_row[(int) (6)] = (Object)(_rs.GetString("brutto"));
_brutto = _brutto+_rs.GetDouble("brutto");
_data.Add((Object)(_row));
break;

case 79:
this.state = 158;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

// revenue per day by payment method
case 81:
this.state = 82;
_fmtip = new Map();
_fmtip.Initialize();
break;

case 82:
this.state = 87;
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 84;
}
break;

case 84:
this.state = 87;
mostCurrent._b4xtable1._clear();
break;

case 87:
this.state = 88;
break;

case 88:
this.state = 97;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 90;
}
break;

case 90:
this.state = 91;
break;

case 91:
this.state = 96;
if (mostCurrent._datumszures.length()>0) { 
this.state = 93;
}
break;

case 93:
this.state = 96;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
break;

case 96:
this.state = 97;
mostCurrent._datumszures = mostCurrent._datumszures+" (nyfej.vnev) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 97:
this.state = 98;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (80));
mostCurrent._b4xtable1._addcolumn("Készpénz",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Bankkártya",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("AFR",mostCurrent._b4xtable1._column_type_text);
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Common.Colors.Black);
// Sums cash, card and AFR totals per day from the receipt heads, then adds a union row labelled
// Összesen with the same sums over the whole filter. ORDER BY keltdat places that row after the
// digit-led dates, since text starting with a letter sorts after digits.
mostCurrent._listquery = "\n"+"\t\t\t\tSELECT date(keltdat) as keltdat,"+"\n"+"\t\t\t\tsum(bruttokp) as Készpénz,"+"\n"+"\t\t\t\tsum(bruttokartya) as Bankkártya,"+"\n"+"\t\t\t\tsum(bruttoafr) as AFR"+"\n"+"\t\t\t\tFROM nyfej "+"\n"+"\t\t\t\twhere nyfej.storno<>'I' and nyfej.stornozott<>'I' and "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures.replace("keltdat","nyfej.keltdat")))+"\n"+"\t\t\t\tGROUP BY keltdat"+"\n"+"            union all "+"\n"+"               SELECT 'Összesen' as keltdat,"+"\n"+"\t\t\t\tsum(bruttokp) as Készpénz,"+"\n"+"\t\t\t\tsum(bruttokartya) as Bankkártya,"+"\n"+"\t\t\t\tsum(bruttoafr) as AFR"+"\n"+"\t\t\t\tFROM nyfej "+"\n"+"\t\t\t\twhere nyfej.storno<>'I' and nyfej.stornozott<>'I' and "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures.replace("keltdat","nyfej.keltdat")))+"\n\n"+"            ORDER BY keltdat"+"\n"+"\t\t";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery(mostCurrent._listquery));
_brutto = 0;
break;

case 98:
this.state = 105;
if (_rs.NextRow()) { 
this.state = 100;
}
break;

case 100:
// The row is filled here but added only in state 104, after the total-row check.
this.state = 101;
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
for (int i0 = 0;i0 < _row.length;i0++) {
_row[i0] = new Object();
}
_row[(int) (0)] = (Object)(_rs.GetString("keltdat"));
_row[(int) (1)] = (Object)(_rs.GetString("Készpénz"));
_row[(int) (2)] = (Object)(_rs.GetString("Bankkártya"));
_row[(int) (3)] = (Object)(_rs.GetString("AFR"));
break;

case 101:
// the total row is not added to the gross sum
this.state = 104;
// The Összesen row repeats the sum of the day rows, so adding it would count every amount twice.
if ((_rs.GetString("keltdat")).equals("Összesen") == false) { 
this.state = 103;
}
break;

case 103:
this.state = 104;
// Each day adds its three payment columns; cash 1000, card 500 and AFR 0 add 1500.
_brutto = _brutto+_rs.GetDouble("Készpénz")+_rs.GetDouble("Bankkártya")+_rs.GetDouble("AFR");
break;

case 104:
this.state = 98;
_data.Add((Object)(_row));
break;

case 105:
this.state = 158;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

// revenue per day by VAT rate
case 107:
this.state = 108;
_fmtip = new Map();
_fmtip.Initialize();
break;

case 108:
this.state = 113;
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 110;
}
break;

case 110:
this.state = 113;
mostCurrent._b4xtable1._clear();
break;

case 113:
this.state = 114;
break;

case 114:
this.state = 123;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 116;
}
break;

case 116:
this.state = 117;
break;

case 117:
this.state = 122;
if (mostCurrent._datumszures.length()>0) { 
this.state = 119;
}
break;

case 119:
this.state = 122;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
break;

case 122:
this.state = 123;
mostCurrent._datumszures = mostCurrent._datumszures+" (nyfej.vnev) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 123:
this.state = 124;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent((int) (80));
mostCurrent._b4xtable1._addcolumn("ÁFA%",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Nettó",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._b4xtable1._addcolumn("ÁFA",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Common.Colors.Black);
// Sums net, VAT and gross per day and VAT code, plus a union row whose Dátum is 'Össz.' and holds
// the totals for the whole filter. The aliases in the first select name the result columns read
// below.
mostCurrent._listquery = "\n"+"\t\t\tselect"+"\n"+"\t\t\t\tdate(t.keltdat) as Dátum,"+"\n"+"\t\t\t\tafakod,"+"\n"+"\t\t\t\tsum(t.sornetto) as Nettó,"+"\n"+"\t\t\t\tsum(t.sorafa) as ÁFA,"+"\n"+"\t\t\t\tsum(t.sorbrutto) as Bruttó"+"\n"+"\t\t\t\tfrom nytet t"+"\n"+"\t\t\t\tleft join nyfej on t.bsz=nyfej.bsz"+"\n"+"\t\t\t\twhere nyfej.storno<>'I' and nyfej.stornozott<>'I' and "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures.replace("keltdat","nyfej.keltdat")))+"\n"+"\t\t\t\tgroup by date(t.keltdat),afakod"+"\n"+"\t\t\tunion all"+"\n"+"\t\t\tselect "+"\n"+"\t\t\t\t'Össz.','',"+"\n"+"\t\t\t\tsum(t.sornetto) as Nettó,"+"\n"+"\t\t\t\tsum(t.sorafa) as ÁFA,"+"\n"+"\t\t\t\tsum(t.sorbrutto) as Bruttó"+"\n"+"\t\t\t\tfrom nytet t"+"\n"+"\t\t\t\tleft join nyfej on t.bsz=nyfej.bsz"+"\n"+"\t\t\t\twhere nyfej.storno<>'I' and nyfej.stornozott<>'I' and "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures.replace("keltdat","nyfej.keltdat")))+"\n"+"            ORDER BY Dátum"+"\n"+"\t\t";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery(mostCurrent._listquery));
_brutto = 0;
break;

case 124:
this.state = 131;
if (_rs.NextRow()) { 
this.state = 126;
}
break;

case 126:
this.state = 127;
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
for (int i0 = 0;i0 < _row.length;i0++) {
_row[i0] = new Object();
}
_row[(int) (0)] = (Object)(_rs.GetString("Dátum"));
_row[(int) (1)] = (Object)(_rs.GetString("afakod"));
_row[(int) (2)] = (Object)(_rs.GetDouble("Nettó"));
_row[(int) (3)] = (Object)(_rs.GetDouble("ÁFA"));
_row[(int) (4)] = (Object)(_rs.GetDouble("Bruttó"));
break;

case 127:
this.state = 130;
// Days with gross 1000 and 500 give a total row of 1500; skipping that row keeps the label at 1500
// instead of 3000.
if ((_rs.GetString("Dátum")).equals("Össz.") == false) { 
this.state = 129;
}
break;

case 129:
this.state = 130;
_brutto = _brutto+_rs.GetDouble("Bruttó");
break;

case 130:
this.state = 124;
_data.Add((Object)(_row));
break;

case 131:
this.state = 158;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

// revenue by VAT rate
case 133:
this.state = 134;
_fmtip = new Map();
_fmtip.Initialize();
break;

case 134:
this.state = 139;
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 136;
}
break;

case 136:
this.state = 139;
mostCurrent._b4xtable1._clear();
break;

case 139:
this.state = 140;
break;

case 140:
this.state = 149;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 142;
}
break;

case 142:
this.state = 143;
break;

case 143:
this.state = 148;
if (mostCurrent._datumszures.length()>0) { 
this.state = 145;
}
break;

case 145:
this.state = 148;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
break;

case 148:
this.state = 149;
mostCurrent._datumszures = mostCurrent._datumszures+" (nyfej.vnev) Like '%"+Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'", "''")))+"%' ";
break;

case 149:
this.state = 150;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("ÁFA%",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Nettó",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._b4xtable1._addcolumn("ÁFA",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers);
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache((int) (10));
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Common.Colors.Black);
// Sums per VAT code with a union total row whose afakod is 'Össz.'. This query has no ORDER BY, so
// SQLite decides where the total row lands.
mostCurrent._listquery = "\n"+"\t\t\tselect"+"\n"+"\t\t\t\tafakod,"+"\n"+"\t\t\t\tsum(t.sornetto) as Nettó,"+"\n"+"\t\t\t\tsum(t.sorafa) as ÁFA,"+"\n"+"\t\t\t\tsum(t.sorbrutto) as Bruttó"+"\n"+"\t\t\t\tfrom nytet t"+"\n"+"\t\t\t\tleft join nyfej on t.bsz=nyfej.bsz"+"\n"+"\t\t\t\twhere nyfej.storno<>'I' and nyfej.stornozott<>'I' and "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures.replace("keltdat","nyfej.keltdat")))+"\n"+"\t\t\t\tgroup by afakod"+"\n"+"\t\t\tunion all"+"\n"+"\t\t\tselect "+"\n"+"\t\t\t\t'Össz.',"+"\n"+"\t\t\t\tsum(t.sornetto) as Nettó,"+"\n"+"\t\t\t\tsum(t.sorafa) as ÁFA,"+"\n"+"\t\t\t\tsum(t.sorbrutto) as Bruttó"+"\n"+"\t\t\t\tfrom nytet t"+"\n"+"\t\t\t\tleft join nyfej on t.bsz=nyfej.bsz"+"\n"+"\t\t\t\twhere nyfej.storno<>'I' and nyfej.stornozott<>'I' and "+Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures.replace("keltdat","nyfej.keltdat")))+"\n"+"\t\t";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery(mostCurrent._listquery));
_brutto = 0;
break;

case 150:
this.state = 157;
if (_rs.NextRow()) { 
this.state = 152;
}
break;

case 152:
this.state = 153;
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
for (int i0 = 0;i0 < _row.length;i0++) {
_row[i0] = new Object();
}
_row[(int) (0)] = (Object)(_rs.GetString("afakod"));
_row[(int) (1)] = (Object)(_rs.GetDouble("Nettó"));
_row[(int) (2)] = (Object)(_rs.GetDouble("ÁFA"));
_row[(int) (3)] = (Object)(_rs.GetDouble("Bruttó"));
break;

case 153:
this.state = 156;
// The total row is recognised by its afakod text and is added to the table but not to the total.
if ((_rs.GetString("afakod")).equals("Össz.") == false) { 
this.state = 155;
}
break;

case 155:
this.state = 156;
_brutto = _brutto+_rs.GetDouble("Bruttó");
break;

case 156:
this.state = 150;
_data.Add((Object)(_row));
break;

case 157:
this.state = 158;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
break;

case 158:
this.state = -1;
// Completes the wrapper returned by _filtersearch with true.
Common.ReturnFromResumableSub(this, true);
return;

default:
break;
            }
        }
    }
}
/**
 * Gives the view, dialog and table fields new wrappers before activity_create loads the layout
 * into them. It also clears the date bounds and SQL texts, so a new instance starts with no
 * filter.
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
mostCurrent._lblobrutto = new B4XViewWrapper();
mostCurrent._listatip = new List();
_datumtol = "";
_datumig = "";
mostCurrent._dialog = new b4xdialog();
mostCurrent._datetemplate = new b4xdatetemplate();
mostCurrent._b4xtable1 = new b4xtable();
_listquery = "";
_datumszures = "";
mostCurrent._btna4print = new swiftbutton();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
// Exports the shown table as a ';' separated CSV with a BOM and opens the file copier.
public static String  _szamlaexport2() throws Exception{
// Index 0 exports nothing and shows no message.
if (mostCurrent._b4xlistacombo._getselectedindex()>0) { 
List _sor = new List();
_sor.Initialize();
// Rows are read back from the table's own SQL store, the data table, so the file holds what the
// current report loaded. Each column is read by its SQLID, and null values become empty strings.
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._b4xtable1._sql1.ExecQuery("SELECT * FROM data"));
while (_rs.NextRow()) {
String[] _s = new String[mostCurrent._b4xtable1._columns.getSize()];
Arrays.fill(_s,"");
// The loop bound is inclusive, so the last index is the column count minus one.
final int limit9 = (int) (mostCurrent._b4xtable1._columns.getSize()-1);
for (int _i = 0;_i <= limit9 ;_i++ ) {
_s[_i] = _rs.GetString(((b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_i))).SQLID);
if (_s[_i]== null) { 
_s[_i] = "";};
 }
_sor.Add((Object)(_s));
 }
_rs.Close();
StringUtils _sep = new StringUtils();
List _oszlopnevek = new List();
_oszlopnevek.Initialize();
// Column titles become the CSV header in table order, matching the order of the row values.
final int limit22 = (int) (mostCurrent._b4xtable1._columns.getSize()-1);
for (int _i = 0;_i <= limit22 ;_i++ ) {
_oszlopnevek.Add(((b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_i))).Title);
 }
String _cimebe = "";
// The file name follows the report index, in the same order as _listatip.
if (mostCurrent._b4xlistacombo._getselectedindex()==1) { 
_cimebe = "eladottcikk.csv";
 }else if (mostCurrent._b4xlistacombo._getselectedindex()==2) { 
_cimebe = "napiarbev.csv";
 }else if (mostCurrent._b4xlistacombo._getselectedindex()==3) { 
_cimebe = "zaraslista.csv";
 }else if (mostCurrent._b4xlistacombo._getselectedindex()==4) { 
_cimebe = "napiarbev.fizmod.csv";
 }else if (mostCurrent._b4xlistacombo._getselectedindex()==5) { 
_cimebe = "napiarbev.afa.csv";
 }else if (mostCurrent._b4xlistacombo._getselectedindex()==6) { 
_cimebe = "arbev.afa.csv";
 }
try {
// SaveCSV2 writes the header and rows with ';' as the separator into the shared folder. The file
// is then read back whole and rewritten with the mark in front.
_sep.SaveCSV2(mostCurrent._starter._provider._sharedfolder,_cimebe,BA.ObjectToChar(";"),_sor,_oszlopnevek);
String _datacsv = Common.File.ReadString(mostCurrent._starter._provider._sharedfolder,_cimebe);
// prepend a UTF-8 byte order mark
_datacsv = BA.ObjectToString(Common.Chr((int) (0xfeff)))+_datacsv;
Common.File.WriteString(mostCurrent._starter._provider._sharedfolder,_cimebe,_datacsv);
// The copier activity receives the report name as its caption and the folder and name of the
// written file; these are set before it is started.
mostCurrent._filemasolo._caption = mostCurrent._b4xlistacombo._getitem(mostCurrent._b4xlistacombo._getselectedindex());
mostCurrent._filemasolo._fileoutdir = mostCurrent._starter._provider._sharedfolder;
mostCurrent._filemasolo._fileoutname = _cimebe;
Common.StartActivity(processBA,"filemasolo");
 } 
       catch (Exception e51) {
			// Any failure while writing, reading or starting the copier is stored as the last
			// exception and reported in a message box; the export is not retried.
			processBA.setLastException(e51);
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nincs meg a fájl!")),BA.ObjectToCharSequence("HIBA"));
 };
 };
return "";
}
/**
 * Has an empty body, so calling it has no effect.
 */
public static void _complete(int _result) throws Exception{
}
}
