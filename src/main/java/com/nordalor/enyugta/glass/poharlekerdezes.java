/*
 * Shows a report screen over a SQLite table named poharak: the user picks a list type in a combo
 * box and optional lower and upper dates, and a paged b4xtable plus a totals label are refilled
 * from a query. The lifecycle callbacks keep one current instance in the static mostCurrent and
 * use WaitForLayout to wait until the root layout has a nonzero width. Only then is activityBA
 * built and globals, activity_create and activity_resume raised through processBA. Every user
 * change ends in _filtersearch, which rebuilds the SQL condition from the static _datumtol and
 * _datumig strings and refills b4xtable1 for combo index 1 or 2. _szamlaexport2 writes what
 * b4xtable1 holds to a semicolon CSV and opens filemasolo on it.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Static fields outlive any single instance, so a recreated activity finds processBA and the date
 * bounds again, while instance fields belong to the views and helpers of one loaded layout.
 */
public class poharlekerdezes extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; the static
	 * subs, runnables and resumable subs reach the views only through this field.
	 */
	public static poharlekerdezes mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a measured layout; once true, further runs of
	 * that runnable return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as the firsttime argument of activity_create and set to false right after, so only
	 * the first instance laid out in the process sees true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Set in onPause when the instance is not finishing and cleared in onDestroy; a later onCreate
     * of a different instance finishes the activity it still points to.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks processBA paused nor clears
     * mostCurrent.
     */
    public static boolean dontPause;
    

public Common __c;
public B4XViewWrapper.XUI _xui;
public CSBuilder _cs;
public b4xcombobox _b4xlistacombo;
public swiftbutton _btndatumig;
public swiftbutton _btndatumstol;
public swiftbutton _btnexport;
public swiftbutton _btnvissza;
public B4XViewWrapper _lblobrutto;
public List _listatip;
public b4xdialog _dialog;
public b4xdatetemplate _datetemplate;
/**
 * Empty means no lower bound; otherwise holds the DateTime.Date text of the picked date, which
 * _filtersearch compares with date(umdate).
 */
public static String _datumtol = "";
public static String _datumig = "";
public b4xtable _b4xtable1;
/**
 * Holds the SQL text last run by _filtersearch; _datumszures below is the WHERE condition it
 * rebuilds on every call.
 */
public static String _listquery = "";
public static String _datumszures = "";
public versione02 _versione02;
public dateutils _dateutils;
public main _main;
public menu _menu;
public rendeleskarb _rendeleskarb;
public starter _starter;
public codebase _codebase;
public codebasedb _codebasedb;
public csoplistkarb _csoplistkarb;
public egyszamlalekerdezes _egyszamlalekerdezes;
public exportimport _exportimport;
public extrabeallitasok _extrabeallitasok;
public filemasolo _filemasolo;
public fizetesmod _fizetesmod;
public kamera _kamera;
public kepkivago _kepkivago;
public kepvalasztas _kepvalasztas;
public merchantregisztracio _merchantregisztracio;
public nav _nav;
public navadatszolgaltatas _navadatszolgaltatas;
public naverrorlog _naverrorlog;
public navnyugtaadatszolg _navnyugtaadatszolg;
public navqrkod _navqrkod;
public navqrprint _navqrprint;
public navsettings _navsettings;
public ntakadatkuldesnaplo _ntakadatkuldesnaplo;
public ntaklekerdezes _ntaklekerdezes;
public nyugtalekerdezes _nyugtalekerdezes;
public poharapilekerdezes _poharapilekerdezes;
public poharidbeolv _poharidbeolv;
public poharvisszavetel _poharvisszavetel;
public progfriss _progfriss;
public ptgmuveletek _ptgmuveletek;
public ptgmuveletek_2 _ptgmuveletek_2;
public ptgqrshow _ptgqrshow;
public reboot _reboot;
public regisztracio _regisztracio;
public regisztracio_enyugta _regisztracio_enyugta;
public regisztracio_fromweb _regisztracio_fromweb;
public reklamsettings _reklamsettings;
public rendeleskarb_bal _rendeleskarb_bal;
public rendeleskarb_jobb _rendeleskarb_jobb;
public riport _riport;
public rmsbeallitas _rmsbeallitas;
public rmsfelkuldes _rmsfelkuldes;
public rmsnapzaras _rmsnapzaras;
public svchatter _svchatter;
public svcmqtt _svcmqtt;
public svcrepoharrest _svcrepoharrest;
public svcrest _svcrest;
public szamlalista _szamlalista;
public szamlalistaszuressel _szamlalistaszuressel;
public szamlamain _szamlamain;
public termekekapi _termekekapi;
public termeklist3x4 _termeklist3x4;
public termeklistkarb _termeklistkarb;
public torzsekpartnerkarbantarto _torzsekpartnerkarbantarto;
public torzsekpartnerlista _torzsekpartnerlista;
public torzsekszallitokarbantarto _torzsekszallitokarbantarto;
public torzsekszallitolista _torzsekszallitolista;
public virtuopayment _virtuopayment;
public vonalkodozo _vonalkodozo;
public b4xcollections _b4xcollections;
public dbutils _dbutils;
public httputils2service _httputils2service;
public xuiviewsutils _xuiviewsutils;
/**
 * Null until the first key press, then caches whether an activity_keypress sub exists so the
 * lookup runs once per instance.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;

public static void initializeProcessGlobals() {
             try {
                // Calls the static initializeProcessGlobals of the class named package name plus
                // ".main" by reflection; a missing class or method or an exception inside it is
                // rethrown wrapped in a RuntimeException, which propagates out of
                // afterFirstLayout.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
public static Class<?> getObject() {
		return poharlekerdezes.class;
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // The full result goes to processBA first; the hook afterwards gets only the request and
        // result codes, not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // A grant value of 0 is PackageManager.PERMISSION_GRANTED and any other value is
            // reported as false; for two permissions with results 0 and -1, two
            // activity_permissionresult events are raised, (first, true) then (second, false).
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public void addMenuItem(B4AMenuItem item) {
    // Created lazily because items can be added before Android asks for the menu;
    // onCreateOptionsMenu reads this list.
    if (menuItems == null) 
        menuItems = new ArrayList<B4AMenuItem>();
    menuItems.add(item);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    try {
         // The action bar home button is enabled by reflection only when an
         // activity_actionbarhomeclick sub exists; a failure there is printed and the menu is
         // still built.
         if (processBA.subExists("activity_actionbarhomeclick")) {
             Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                 getClass().getMethod("getActionBar").invoke(this), true);
         } 
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook returning true has handled the menu itself, so the stored items are not added.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
    
    // Returning false tells Android not to show a menu when no items were ever added.
    if (menuItems == null)
        return false;
    for (B4AMenuItem bmi : menuItems) {
        MenuItem mi = menu.add(bmi.title);
        if (bmi.drawable != null) {
            mi.setIcon(bmi.drawable);
        } 
            
        // setShowAsAction is called through reflection with 1, the value of
        // MenuItem.SHOW_AS_ACTION_IF_ROOM, only for items flagged addToBar.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (bmi.addToBar) {
                    Class<?> c = Class.forName("android.view.MenuItem");
                    Method m = c.getMethod("setShowAsAction", int.class);
                    m.invoke(mi, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each item raises its lowercased event name plus "_click", passing the item title as
        // sender.
        mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
    }
    
    return true;
}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick and is consumed; every other item falls
    // through to the listeners set in onCreateOptionsMenu.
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
    // The hook result is ignored and true is always returned, so the menu stays visible.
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
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before activity_keypress is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is consumed at once and the handler runs later from
            // BA.handler; if it then returns false, runDirectly finishes the activity. Other keys
            // ask the handler synchronously so its answer decides whether default handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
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
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result means handled; false on the back key finishes the activity;
            // false on any other key returns false, letting super.onKeyDown handle it.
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
			// Same rule as key down: a null or true result from activity_keyup consumes the key,
			// false lets the default handling run.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
            }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Pauses of an instance that was replaced, or that has not finished its first layout and
        // so has no _activity, are ignored.
        if (_activity == null || this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (poharlekerdezes) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (poharlekerdezes) Pause event (activity is not paused). **");
        // activity_pause is raised while mostCurrent still points here, with isFinishing as the
        // UserClosed argument; only afterwards is mostCurrent cleared.
        if (poharlekerdezes.mostCurrent != null)
            processBA.raiseEvent2(poharlekerdezes.mostCurrent._activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            poharlekerdezes.mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so that a new instance created in
        // its place can finish it in onCreate.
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
        // Set before the message is posted so ResumeMessage can compare the current instance with
        // the one it was created for.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting defers activity_resume until after onResume returns, and the check in run
        	// drops it if the instance has been paused or replaced by then.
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
			poharlekerdezes mc = mostCurrent;
			// Skips the resume when mostCurrent was cleared by onPause or now refers to another
			// instance.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (poharlekerdezes) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first instance in the process creates processBA, loads its subs and sets the device
		// scale; later instances reuse it and finish a different previous instance that is still
		// alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.poharlekerdezes");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (poharlekerdezes).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// requestFeature has to run before setContentView, since Android rejects it once
        	// content has been added.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		
        // Drops the reference to the previous instance's activityBA until afterFirstLayout stores
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so WaitForLayout does its work for this instance even if an earlier instance
		// already set it.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The wait loop is posted 5 ms later only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when layout handling already ran or no instance is current.
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means the layout has not been measured yet, so the runnable polls again
            // every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Pins the layout params to the measured size before the layout file is loaded into
			// it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // An instance replaced while waiting for layout does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.poharlekerdezes");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.poharlekerdezes", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals, then activity globals, then activity_create: _globals creates _dialog,
        // _cs, the table and combo objects that _activity_create uses.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (poharlekerdezes) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);		
		isFirst = false;
		// Rechecked after activity_create; if another instance became current meanwhile, this one
		// raises no resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (poharlekerdezes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt so onCreateOptionsMenu sees items added
        // during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }


public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout is loaded first because the later lines use views from it, such as the combo, the
// table and the buttons.
mostCurrent._activity.LoadLayout("poharlekerdezes",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// The title is a glyph from the FontAwesome typeface, picked by its code point, followed by plain
// text.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" LEKÉRDEZÉSEK")).PopAll().getObject()));
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
// The dialog is initialised with the activity root view; the date buttons later show the date
// template through it.
mostCurrent._dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
// Three entries: index 0 is a prompt, 1 and 2 select the two reports, and both _filtersearch and
// _szamlaexport2 act only on 1 and 2.
mostCurrent._listatip = mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"Válasszon listát!","Pohárlista","Napi összesítő"});
mostCurrent._b4xlistacombo._setitems(mostCurrent._listatip);
// The argument is ignored and _filtersearch reads the combo's own selected index, so with the
// prompt selected only the date condition is built and the table is left as it is.
_b4xlistacombo_selectedindexchanged((int) (0));
mostCurrent._b4xtable1._searchfield._hinttext = "Keres";
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * The index parameter is not used; _filtersearch reads the selection from the combo itself.
 */
public static String  _b4xlistacombo_selectedindexchanged(int _index) throws Exception{
_filtersearch();
return "";
}
public static void  _btndatumig_click() throws Exception{
// The parent is null; the sub reaches views and fields only through mostCurrent.
ResumableSub_btnDatumIg_Click rsub = new ResumableSub_btnDatumIg_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnDatumIg_Click extends BA.ResumableSub {
public ResumableSub_btnDatumIg_Click(poharlekerdezes parent) {
this.parent = parent;
}
poharlekerdezes parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each resume call runs states until a return: state 0 shows the dialog and returns, and the
    // next call, carrying the dialog result, continues at state 7.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size(24).Append((CharSequence)("Dátum -ig")).PopAll().getObject());
// Show the date picker and wait for the dialog result
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",mostCurrent._starter._loc._localize("MÉGSE"))));
// State 7 is where the next resume call reads the dialog response from result[0].
this.state = 7;
return;
case 7:
this.state = 1;
_result = (int) (result[0]);
if (true) break;

case 1:
this.state = 5;
// Only POSITIVE keeps a date; cancel or any other response clears the upper bound, so the dialog
// both sets and removes it.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// DateTime.Date turns the picked ticks into text in the current date format, and that text goes
// into the SQL condition unchanged.
mostCurrent._datumig = anywheresoftware.b4a.keywords.Common.DateTime.Date(mostCurrent._datetemplate._getdate());
mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence("DÁTUM <= "+mostCurrent._datumig));
_filtersearch();
 if (true) break;

case 5:
this.state = 6;
// Clearing the bound also restores the localized button caption, and the table is refreshed either
// way.
mostCurrent._datumig = "";
mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DÁTUMIG")));
_filtersearch();
 if (true) break;

case 6:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void  _btndatumstol_click() throws Exception{
ResumableSub_btnDatumsTol_Click rsub = new ResumableSub_btnDatumsTol_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnDatumsTol_Click extends BA.ResumableSub {
public ResumableSub_btnDatumsTol_Click(poharlekerdezes parent) {
this.parent = parent;
}
poharlekerdezes parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Same flow as btnDatumIg_Click, but for the lower bound in _datumtol.
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size(24).Append((CharSequence)("Dátum tól-")).PopAll().getObject());
// Show the date picker and wait for the dialog result
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","",mostCurrent._starter._loc._localize("MÉGSE"))));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (int) (result[0]);
if (true) break;

case 1:
this.state = 5;
// A cancelled or non-positive dialog clears the lower bound instead of keeping the previous one.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// Stored text is later compared as date(umdate) >= value in _filtersearch.
mostCurrent._datumtol = anywheresoftware.b4a.keywords.Common.DateTime.Date(mostCurrent._datetemplate._getdate());
mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence("DÁTUM >= "+mostCurrent._datumtol));
_filtersearch();
 if (true) break;

case 5:
this.state = 6;
mostCurrent._datumtol = "";
mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DÁTUMTÓL")));
_filtersearch();
 if (true) break;

case 6:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _btnexport_click() throws Exception{
// Export acts on whatever b4xtable1 currently holds, so it reflects the last filter applied.
_szamlaexport2();
return "";
}
public static String  _btnvissza_click() throws Exception{
// Finishing leads to onPause with isFinishing true, so activity_pause gets UserClosed true and
// previousOne is not set.
mostCurrent._activity.Finish();
return "";
}
public static Common.ResumableSubWrapper  _filtersearch() throws Exception{
// FilterSearch never waits, so the whole rebuild finishes inside this first resume call before the
// wrapper is returned; the callers in this class ignore the wrapper.
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(poharlekerdezes parent) {
this.parent = parent;
}
poharlekerdezes parent;
/**
 * _brutto totals the glass list prices or the daily sold sums; _brutto1 is used only by the daily
 * summary for returned sums.
 */
double _brutto = 0;
double _brutto1 = 0;
List _data = null;
SQL.ResultSetWrapper _rs = null;
Object[] _row = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_brutto = 0;
_brutto1 = 0;
// Starting with " 1=1 " keeps the WHERE valid when no date is set and lets each bound be joined
// with " and ".
mostCurrent._datumszures = " 1=1 ";
if (true) break;

case 1:
this.state = 10;
// State 3 is taken only when a lower bound is set; otherwise the sub goes straight to the upper
// bound check at state 10.
if ((mostCurrent._datumtol).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
// Always true here, because the condition already starts with " 1=1 ".
if (mostCurrent._datumszures.length()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
 if (true) break;

case 9:
this.state = 10;
// With only a lower bound X set, the condition becomes ' 1=1  and  date(umdate) >= "X" ' with the
// value in double quotes.
mostCurrent._datumszures = mostCurrent._datumszures+" date(umdate) >= \""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._datumtol))+"\" ";
 if (true) break;

case 10:
this.state = 19;
if ((mostCurrent._datumig).equals("") == false) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
if (mostCurrent._datumszures.length()>0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
mostCurrent._datumszures = mostCurrent._datumszures+" and ";
 if (true) break;

case 18:
this.state = 19;
// With both bounds X and Y set, the condition reads ' 1=1  and  date(umdate) >= "X"  and
// date(umdate) <= "Y" '.
mostCurrent._datumszures = mostCurrent._datumszures+" date(umdate) <= \""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._datumig))+"\" ";
 if (true) break;

case 19:
this.state = 32;
// Index 1 builds the glass list, index 2 the daily summary, and any other index jumps to state 32,
// leaving the table untouched.
if (mostCurrent._b4xlistacombo._getselectedindex()==1) { 
this.state = 21;
}else if(mostCurrent._b4xlistacombo._getselectedindex()==2) { 
this.state = 27;
}if (true) break;

case 21:
// Glass list
this.state = 22;
// The table is cleared and its columns added again on every call, so switching report type
// replaces the whole column set.
mostCurrent._b4xtable1._clear();
mostCurrent._b4xtable1._rowheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Nyugta",mostCurrent._b4xtable1._column_type_text).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
mostCurrent._b4xtable1._addcolumn("Pohárkód",mostCurrent._b4xtable1._column_type_text).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120));
mostCurrent._b4xtable1._addcolumn("Bruttóár",mostCurrent._b4xtable1._column_type_numbers).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._b4xtable1._addcolumn("Visszavét ID",mostCurrent._b4xtable1._column_type_text).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200));
mostCurrent._b4xtable1._addcolumn("Visszavét dátum",mostCurrent._b4xtable1._column_type_text).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
// Ten rows per page, and the layout cache is built for the same ten rows.
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache(10);
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// coalesce turns NULL vvid and vvdate into empty strings, so rows not yet returned show blank
// cells; results are ordered by id, then vonalkod.
mostCurrent._listquery = ("\n"+"\t\t\tSELECT bsz,umdate,vonalkod,bruttoar,\n"+"\t\t\tcoalesce(vvid,'') as vvid,coalesce(date(vvdate),'') as vvdate\n"+"\t\t\tFROM poharak \n"+"\t\t\tWHERE "+(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures)))+" \n"+"\t\t\torder by id asc,vonalkod;\n"+"\t\t\t");
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery(mostCurrent._listquery));
if (true) break;

case 22:
this.state = 25;
if (_rs.NextRow()) {
this.state = 24;
}
if (true) break;

case 24:
this.state = 22;
// The row is sized to the six columns just added; the filler objects are overwritten, and indices
// 0 to 5 must follow the addcolumn order.
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
{
int length = _row.length;
for (int i = 0;i < length;i++) {
_row[i] = new Object();
}
}
_row[(int) (0)] = (Object)(_rs.GetString("bsz"));
_row[(int) (1)] = (Object)(_rs.GetString("umdate"));
_row[(int) (2)] = (Object)(_rs.GetString("vonalkod"));
_row[(int) (3)] = (Object)(_rs.GetString("bruttoar"));
_row[(int) (4)] = (Object)(_rs.GetString("vvid"));
_row[(int) (5)] = (Object)(_rs.GetString("vvdate"));
// bruttoar is read twice, as text for the cell and as a double for the total; rows priced 500 and
// 300 give a total of 800.
_brutto = _brutto+_rs.GetDouble("bruttoar");
_data.Add((Object)(_row));
 if (true) break;

case 25:
this.state = 32;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
// The total is formatted with SmartStringFormatter "1.1" and followed by "Ft".
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Summa bruttó: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
 if (true) break;

case 27:
// Daily summary
this.state = 28;
mostCurrent._b4xtable1._clear();
mostCurrent._b4xtable1._rowheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
mostCurrent._b4xtable1._addcolumn("Eladva",mostCurrent._b4xtable1._column_type_numbers).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._b4xtable1._addcolumn("Összeg",mostCurrent._b4xtable1._column_type_numbers).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
mostCurrent._b4xtable1._addcolumn("Visszavett db",mostCurrent._b4xtable1._column_type_text).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200));
mostCurrent._b4xtable1._addcolumn("Visszavett összeg",mostCurrent._b4xtable1._column_type_text).Width = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
mostCurrent._starter._loc._localizetable(mostCurrent._b4xtable1);
mostCurrent._b4xtable1._maximumrowsperpage = (int) (10);
mostCurrent._b4xtable1._buildlayoutscache(10);
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Groups by calendar day; a row counts as sold unless bsz is 'DIREKT' (a NULL bsz also adds 0,
// since the comparison is not true) and as returned when vvdate is set. A day with 500 returned,
// 300 not returned and a DIREKT 200 returned gives eladottdb 2, eladottossz 800, visszavettdb 2,
// visszavetossz 700.
mostCurrent._listquery = ("\n"+"\t\t\tSELECT date(umdate) as datum,\n"+"\t\t\tsum(case when bsz<>'DIREKT' then 1 else 0 end) as eladottdb, \n"+"\t\t\tsum(case when bsz<>'DIREKT' then bruttoar else 0 end) as eladottossz, \n"+"\t\t\tsum(case when vvdate is not null then 1 else 0 end) as visszavettdb, \n"+"\t\t\tsum(case when vvdate is not null then bruttoar else 0 end) as visszavetossz\n"+"\t\t\tFROM poharak \n"+"\t\t\tWHERE "+(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._datumszures)))+" \t\t\t\n"+"   \t\t\tgroup by datum\n"+"\t\t\torder by datum;\n"+"\t\t\t");
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery(mostCurrent._listquery));
if (true) break;

case 28:
this.state = 31;
if (_rs.NextRow()) {
this.state = 30;
}
if (true) break;

case 30:
this.state = 28;
// Here the table has five columns, so the row array has five slots filled in addcolumn order.
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
{
int length = _row.length;
for (int i = 0;i < length;i++) {
_row[i] = new Object();
}
}
_row[(int) (0)] = (Object)(_rs.GetString("datum"));
_row[(int) (1)] = (Object)(_rs.GetString("eladottdb"));
_row[(int) (2)] = (Object)(_rs.GetString("eladottossz"));
_row[(int) (3)] = (Object)(_rs.GetString("visszavettdb"));
_row[(int) (4)] = (Object)(_rs.GetString("visszavetossz"));
// Sold and returned sums add up across all days for the label.
_brutto = _brutto+_rs.GetDouble("eladottossz");
_brutto1 = _brutto1+_rs.GetDouble("visszavetossz");
_data.Add((Object)(_row));
 if (true) break;

case 31:
this.state = 32;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Summa eladott: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"+" visszavett: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_brutto1))+"Ft"));
 if (true) break;

case 32:
this.state = -1;
// Completes with true for any waiter; state -1 is reached only if resume is called again
// afterwards.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,true);
return;

            }
        }
    }
}
public static String  _globals() throws Exception{
// Recreates the per-layout helpers and also resets the static date bounds and query texts to
// empty.
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._b4xlistacombo = new b4xcombobox();
mostCurrent._btndatumig = new swiftbutton();
mostCurrent._btndatumstol = new swiftbutton();
mostCurrent._btnexport = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._lblobrutto = new B4XViewWrapper();
mostCurrent._listatip = new List();
mostCurrent._datumtol = "";
mostCurrent._datumig = "";
mostCurrent._dialog = new b4xdialog();
mostCurrent._datetemplate = new b4xdatetemplate();
mostCurrent._b4xtable1 = new b4xtable();
mostCurrent._listquery = "";
mostCurrent._datumszures = "";
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _szamlaexport2() throws Exception{
anywheresoftware.b4a.objects.collections.List _data = null;
SQL.ResultSetWrapper _rs = null;
String[] _row = null;
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.objects.collections.List _header = null;
b4xtable._b4xtablecolumn _cl = null;
int _i = 0;
String _filediv = "";
String _filename = "";
String _s = "";
// Runs only for report index 1 or 2; with the prompt selected nothing is written.
if (mostCurrent._b4xlistacombo._getselectedindex()>0) { 
_data = new anywheresoftware.b4a.objects.collections.List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
// Reads b4xtable1's own sql1 table named data with no WHERE clause, so the CSV holds the rows last
// passed to _setdata rather than a new poharak query.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._b4xtable1._sql1.ExecQuery("SELECT * FROM data"));
while (_rs.NextRow()) {
// Each cell is read by its column's SQLID in column order, and a NULL becomes an empty string so
// SaveCSV2 gets no nulls.
_row = new String[mostCurrent._b4xtable1._columns.getSize()];
java.util.Arrays.fill(_row,"");
{
final int step = 1;
final int limit = (int) (_row.length-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_row[_i] = _rs.GetString(((b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_i))).SQLID);
if (_row[_i]== null) { 
_row[_i] = "";};
 }
};
_data.Add((Object)(_row));
 }
;
_rs.Close();
_su = new anywheresoftware.b4a.objects.StringUtils();
_header = new anywheresoftware.b4a.objects.collections.List();
_header.Initialize();
{
// Header titles are taken in the same column order as the row values.
final anywheresoftware.b4a.BA.IterableList columns = mostCurrent._b4xtable1._columns;
final int columnCount = columns.getSize()
;int index = 0;
;
for (; index < columnCount;index++){
_cl = (b4xtable._b4xtablecolumn)(columns.Get(index));
_header.Add((Object)(_cl.Title));
 }
};
_filediv = ";";
// The file name follows the report index, so the two reports do not overwrite each other.
if (mostCurrent._b4xlistacombo._getselectedindex()==1) { 
_filename = "poharlistak.csv";}
else 
{
if (mostCurrent._b4xlistacombo._getselectedindex()==2) { 
_filename = "napilista.csv";}
else {
_filename = "";}};
try {
// SaveCSV2 writes the file with a semicolon separator; the text is then read back and written
// again with the mark in front.
anywheresoftware.b4a.objects.StringUtils.SaveCSV2(mostCurrent._starter._provider._sharedfolder,_filename,BA.ObjectToChar(_filediv),_data,_header);
_s = anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._starter._provider._sharedfolder,_filename);
// Prepend a byte order mark (U+FEFF) to the file content
_s = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xfeff)))+_s;
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._starter._provider._sharedfolder,_filename,_s);
// filemasolo's caption, folder and file name are set before StartActivity so the started activity
// finds them.
mostCurrent._filemasolo._caption = mostCurrent._b4xlistacombo._getitem(mostCurrent._b4xlistacombo._getselectedindex());
mostCurrent._filemasolo._fileoutdir = mostCurrent._starter._provider._sharedfolder;
mostCurrent._filemasolo._fileoutname = _filename;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"filemasolo");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Nincs meg a fájl!")),BA.ObjectToCharSequence("HIBA"));
 };
 };
return "";
}
public static void  _complete(int _result) throws Exception{
}
}
