/*
 * Lets the user filter invoice header rows by issue date and by number range, then writes the
 * matching rows as an XML file to a shared folder and starts the filemasolo activity with that
 * file's name and folder. Android lifecycle callbacks pass into the BA event runtime (processBA
 * for the process, activityBA for this instance), which raises the lowercase handlers further down
 * such as _globals, _activity_create and the button clicks. The two date buttons run resumable
 * date-picker dialogs that store the chosen date in the static strings _kelttol and _keltig.
 * _szamlaexport later reads those strings and the two number edit boxes to build one parameterised
 * WHERE suffix that both of its queries share. Order of setup matters: processBA exists from
 * onCreate, but activityBA, the globals and activity_create only appear after the layout has
 * measured a nonzero width.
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
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class navadatszolgaltatas extends Activity implements B4AActivity{
	/**
	 * The instance that static handlers reach the UI through; it is set in onCreate and onResume,
	 * cleared in onPause unless dontPause is set, and WaitForLayout and ResumeMessage compare
	 * against it so work queued for an older instance is dropped.
	 */
	public static navadatszolgaltatas mostCurrent;
	/**
	 * Keeps WaitForLayout from calling afterFirstLayout more than once; onCreate resets it to
	 * false for every new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised; it is passed on as the firsttime
	 * argument and decides whether the SHELL event is raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Process-wide runtime, built only on the first onCreate and kept across later instances, so
	 * sub lookups and hooks survive recreation of the activity.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime; it stays null until the first layout pass, and onResume relies on that
     * null to skip posting a resume message during creation.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Built lazily by addMenuItem and read by onCreateOptionsMenu; while it is null, no options
     * menu is shown.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weakly holds an instance that paused without finishing; the next onCreate finishes it, so
     * only one instance of this activity lives at a time.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached result of the activity_keypress lookup; null means the lookup has not run yet, and
     * the same holds for onKeyUpSubExist with activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
public swiftbutton _btnvissza = null;
public swiftbutton _btndatumig = null;
public swiftbutton _btndatumtol = null;
public swiftbutton _btnexport = null;
public EditTextWrapper _edtbszig = null;
public EditTextWrapper _edtbsztol = null;
public PanelWrapper _panel1 = null;
public b4xdialog _cdialog = null;
public b4xdialog _dialog = null;
/**
 * Lower bound of the issue-date filter; an empty string means no bound. _keltig below is the upper
 * bound. Both are static, so they outlive the instance until _globals resets them.
 */
public static String _kelttol = "";
public static String _keltig = "";
public b4xdatetemplate _datetemplate = null;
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
  * Gives the runtime this activity's class object.
  */
 public static Class<?> getObject() {
		return navadatszolgaltatas.class;
	}
	@Override
	 public void onCreate(Bundle savedInstanceState) {
        // Assigning mostCurrent right away lets the static handlers reach this instance before the
        // layout exists.
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        // On the first creation, builds the process runtime and loads this class's handler subs;
        // on a later creation, finishes any older instance still held in previousOne instead.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.navadatszolgaltatas");
			processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (navadatszolgaltatas).");
				p.finish();
			}
		}
        // The process counts as paused until afterFirstLayout clears the flag, so events raised
        // before the layout is ready are treated as arriving while paused.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(1024, 1024);
        // Drops the previous instance's activity runtime reference until afterFirstLayout installs
        // this instance's one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        // The layout poll is posted after 5 ms only when startFromActivity returns true; otherwise
        // wl is left with that helper.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. For example, if the first pass
	 * sees width 0 it reposts itself, and a later pass that sees 1080 pins the layout params to
	 * the measured 1080 and the height, then runs afterFirstLayout exactly once.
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
    /**
     * Completes creation once the layout has a size: it builds activityBA around the layout, runs
     * process and instance globals, raises activity_create and then activity_resume.
     */
    private void afterFirstLayout() {
        // A newer instance may have become current while the poll was waiting, in which case this
        // stale one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.navadatszolgaltatas");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so views loaded by this instance are numbered from zero
        // again.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, the runtime first gets the SHELL event (first instance only) and a CREATE
        // event carrying both runtimes, and the activity wrapper is set up again for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.navadatszolgaltatas", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must run before activity_create, because _activity_create uses _cdialog,
        // _dialog, _datetemplate and _cs, which _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (navadatszolgaltatas) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or replaced this one, so resume is
		// raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (navadatszolgaltatas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu on API 11 and later, so items added during activity_create
        // show up; the method is called by reflection and any failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Queues a menu item for onCreateOptionsMenu; the list is created on first use.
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
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
          } catch (Exception e) {
        	  e.printStackTrace();
          }
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no queued items it returns false, so no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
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
			// The event name is lowercased with BA.cul, so an item named mnuSave raises
			// mnusave_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // A tap on the home button raises activity_actionbarhomeclick and is consumed; any other item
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
       // The focus event is raised only when its handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises <eventName>_click from the UI thread, with the item title as sender, and always
	 * reports the click as handled.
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
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A hook that returns true consumes the key before the activity_keypress handler sees it.
    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
        return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is consumed at once and the handler runs later from
			// the message queue; every other key is handled synchronously so its result can decide
			// whether the key is consumed.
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
		 * Raises activity_keypress and maps its result: null or true consumes the key; false for
		 * back finishes the activity and still consumes it; false for any other key returns false
		 * so onKeyDown falls through to the default handling.
		 */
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
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Same pattern as onKeyDown: hook first, then the cached activity_keyup lookup, where a null
    // or true result consumes the key.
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
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // An instance that never finished creating, or that is no longer current, raises no pause
        // event.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause handler runs.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (navadatszolgaltatas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (navadatszolgaltatas) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Clearing mostCurrent here is what makes queued WaitForLayout and ResumeMessage runs for
        // this instance return early.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Forgets any remembered instance once this one is destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current again; during first creation activityBA is still null, so
        // afterFirstLayout raises resume instead of a posted message.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume from the message queue, but only if the activity it was created for
     * is still current when it runs.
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
            BA.LogInfo("** Activity (navadatszolgaltatas) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to the runtime first; the hook only receives the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals for the current instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission, with true when its grant result
     * is 0 and false otherwise; grantResults is read at the same index as permissions.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

/**
 * Runs main.initializeProcessGlobals by reflection, using the application package name; any
 * failure is rethrown as a RuntimeException and so stops creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Loads the navadatszolgaltatas layout, localizes and colours it, attaches both dialogs to the
 * activity's root view, prepares the date template and sets a title made of an icon glyph followed
 * by text.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("navadatszolgaltatas",mostCurrent.activityBA);
starter._loc._localizelayout((PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))));
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._cdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(mostCurrent._activity.getObject()))));
mostCurrent._cdialog._title = "Számla kelt dátum szűrés";
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(mostCurrent._activity.getObject()))));
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("NAV ADATSZOLGÁLTATÁS")).PopAll().getObject()));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Starts the resumable date picker for the upper date bound; the parent is null, but it is used
 * only to reach static members (mostCurrent, _keltig), which Java resolves without dereferencing
 * it.
 */
public static void  _btndatumig_click() throws Exception{
ResumableSub_btnDatumig_Click rsub = new ResumableSub_btnDatumig_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the picker: 0 sets the dialog title; 1 and 3 try to preset the picker from
 * _keltig as a number, and 5 presets it to now if that throws; 6 shows the dialog and returns
 * until the "complete" event resumes it at 13; 7 branches on the button pressed; 9 stores the date
 * and 11 clears the bound. For example, on first use _keltig is empty, Double.parseDouble throws,
 * and the picker opens at the current date.
 */
public static class ResumableSub_btnDatumig_Click extends BA.ResumableSub {
public ResumableSub_btnDatumig_Click(navadatszolgaltatas parent) {
this.parent = parent;
}
navadatszolgaltatas parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
parent.mostCurrent._dialog._title = parent.mostCurrent._cs.Initialize().Size((int) (24)).Append(BA.ObjectToCharSequence("Kelt dátuma")).PopAll().getObject();
 if (true) break;

case 1:
state = 6;
// catchState 5 routes an exception thrown in state 3 to the fallback state 5 through the catch
// block below.
this.catchState = 5;
state = 3;
if (true) break;

case 3:
state = 6;
this.catchState = 5;
parent.mostCurrent._datetemplate._setdate((long) Double.parseDouble(parent._keltig));
 if (true) break;

case 5:
// the stored value could not be parsed: fall back to the current date
state = 6;
// From here on catchState 0 means any exception is rethrown to the caller.
this.catchState = 0;
parent.mostCurrent._datetemplate._setdate(DateTime.getNow());
 if (true) break;

case 6:
state = 7;
this.catchState = 0;
codebase._setlighttheme(parent.mostCurrent.activityBA,parent.mostCurrent._dialog,parent.mostCurrent._datetemplate);
// The WaitFor registration comes before the return, so the "complete" result arrives through a
// later resume call whose result[0] is read in state 13.
Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._datetemplate,"OK","",starter._loc._localize("MÉGSE")));
this.state = 13;
return;
case 13:
this.state = 7;
_result = (Integer) result[0];
;
if (true) break;

case 7:
this.state = 12;
// Only the positive response stores a date; any other response empties the bound and restores the
// plain localized caption.
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// The stored bound is the DateTime.Date text of the chosen ticks, and the button caption shows it
// after the fixed prefix.
parent._keltig = DateTime.Date(parent.mostCurrent._datetemplate._getdate());
parent.mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence("DÁTUMIG "+parent._keltig));
 if (true) break;

case 11:
this.state = 12;
parent._keltig = "";
parent.mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence(starter._loc._localize("DÁTUMIG")));
 if (true) break;

case 12:
this.state = -1;
;
if (true) break;
}
        } catch (Exception e) {
            // With catchState 0 the exception propagates; otherwise the machine jumps to the catch
            // state and records the exception as the last one.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
/**
 * Mirror of _btndatumig_click for the lower date bound, storing into _kelttol and the from-date
 * button caption.
 */
public static void  _btndatumtol_click() throws Exception{
ResumableSub_btnDatumtol_Click rsub = new ResumableSub_btnDatumtol_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnDatumtol_Click extends BA.ResumableSub {
public ResumableSub_btnDatumtol_Click(navadatszolgaltatas parent) {
this.parent = parent;
}
navadatszolgaltatas parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
parent.mostCurrent._dialog._title = parent.mostCurrent._cs.Initialize().Size((int) (24)).Append(BA.ObjectToCharSequence("Kelt dátuma")).PopAll().getObject();
 if (true) break;

case 1:
state = 6;
this.catchState = 5;
state = 3;
if (true) break;

case 3:
state = 6;
this.catchState = 5;
parent.mostCurrent._datetemplate._setdate((long) Double.parseDouble(parent._kelttol));
 if (true) break;

case 5:
// the stored value could not be parsed: fall back to the current date
state = 6;
this.catchState = 0;
parent.mostCurrent._datetemplate._setdate(DateTime.getNow());
 if (true) break;

case 6:
state = 7;
this.catchState = 0;
codebase._setlighttheme(parent.mostCurrent.activityBA,parent.mostCurrent._dialog,parent.mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._datetemplate,"OK","",starter._loc._localize("MÉGSE")));
this.state = 13;
return;
case 13:
this.state = 7;
_result = (Integer) result[0];
;
if (true) break;

case 7:
this.state = 12;
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
parent._kelttol = DateTime.Date(parent.mostCurrent._datetemplate._getdate());
parent.mostCurrent._btndatumtol._xlbl.setText(BA.ObjectToCharSequence("DÁTUMTÓL "+parent._kelttol));
 if (true) break;

case 11:
this.state = 12;
parent._kelttol = "";
parent.mostCurrent._btndatumtol._xlbl.setText(BA.ObjectToCharSequence(starter._loc._localize("DÁTUMTÓL")));
 if (true) break;

case 12:
this.state = -1;
;
if (true) break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
public static String  _btnexport_click() throws Exception{
_szamlaexport();
return "";
}
/**
 * Closes this activity; the filters in _kelttol and _keltig stay set until _globals runs for a new
 * instance.
 */
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Recreates every view wrapper and dialog for the current instance and empties both date bounds,
 * so a newly created instance starts without date filters.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._btndatumig = new swiftbutton();
mostCurrent._btndatumtol = new swiftbutton();
mostCurrent._btnexport = new swiftbutton();
mostCurrent._edtbszig = new EditTextWrapper();
mostCurrent._edtbsztol = new EditTextWrapper();
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._cdialog = new b4xdialog();
mostCurrent._dialog = new b4xdialog();
_kelttol = "";
_keltig = "";
mostCurrent._datetemplate = new b4xdatetemplate();
return "";
}
/**
 * Wraps a value in an element named _nev, or returns an empty string when the value is null or
 * empty, so optional address parts vanish from the XML. For example, ("epulet", " B ") gives
 * <epulet>B</epulet>; a value of one space has length 1 and so gives an empty element.
 */
public static String  _node(String _nev,String _ert) throws Exception{
if (_ert != null && _ert.length()>0) { 
if (true) return "<"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_nev)))+">"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_ert.trim())))+"</"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_nev)))+">";
 }else {
if (true) return "";
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Writes the XML export: a summary header from one aggregate query, then one szamla element per
 * matching szfej row, with item lines from sztet and per-rate and grand totals. It then closes the
 * file and starts filemasolo.
 */
public static String  _szamlaexport() throws Exception{
SQL.ResultSetWrapper _mrs = null;
SQL.ResultSetWrapper _rs = null;
File.TextWriterWrapper _mfile = null;
File.OutputStreamWrapper _mart = null;
String _whr = "";
ArrayList<String> _whrargs = null;
nav._sumsor _sumrec = null;
Map _afasummap = null;
double _afatetel = 0;
String _afakod = "";
int _i = 0;
String _az = "";
double _rvegnetto = 0;
double _rvegafa = 0;
double _rvegbrutto = 0;
_mrs = new SQL.ResultSetWrapper();
_rs = new SQL.ResultSetWrapper();
_mfile = new File.TextWriterWrapper();
_mart = new File.OutputStreamWrapper();
_whr = "";
// filter values are bound as query parameters
_whrargs = new ArrayList<String>();
_afasummap = new Map();
_afatetel = 0;
_afakod = "";
// Each non-empty filter appends one placeholder clause and its argument in the same order, keeping
// _whr and _whrargs aligned. For example, with only the lower date and the upper number set, _whr
// holds the date(keltdat) >= ? and bsz <= ? clauses and the arguments are [_kelttol, edtbszig
// text].
if ((_kelttol).equals("") == false) { 
_whr = _whr+" and date(keltdat) >= ? ";
_whrargs.add(_kelttol);
 };
if ((_keltig).equals("") == false) { 
_whr = _whr+" and date(keltdat) <= ? ";
_whrargs.add(_keltig);
 };
if ((mostCurrent._edtbsztol.getText()).equals("") == false) { 
_whr = _whr+" and bsz >= ? ";
_whrargs.add(mostCurrent._edtbsztol.getText());
 };
if ((mostCurrent._edtbszig.getText()).equals("") == false) { 
_whr = _whr+" and bsz <= ? ";
_whrargs.add(mostCurrent._edtbszig.getText());
 };
// Append mode is false, so each export replaces any earlier NAV_adatszolg.xml in the shared
// folder.
_mfile.Initialize(File.OpenOutput(starter._provider._sharedfolder,"NAV_adatszolg.xml",false).getObject());
// UTF-8 byte order mark
_mfile.Write(new ByteConverter().StringFromBytes(new byte[]{(byte)(239),(byte)(187),(byte)(191)},"utf8"));
// An aggregate with no GROUP BY always yields exactly one row, so the single NextRow call below is
// enough; cegid is built into the text while the filter values stay bound through _whrargs.
_mrs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\tSELECT min(bsz) as minbsz,min(keltdat) as minkd,\n"+"\tmax(bsz) as maxbsz,max(keltdat) as maxkd,count(*) as szam\n"+"\tFROM szfej\n"+"\tWHERE cegid="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+" "+Common.SmartStringFormatter("",(Object)(_whr))+"\n"+"\t", _whrargs.toArray(new String[0])));
_mrs.NextRow();
// The header carries the export time, the matching row count and the min and max issue date and
// number read from that aggregate row.
_mfile.WriteLine("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<szamlak xmlns=\"http://schemas.nav.gov.hu/2013/szamla\">\n"+"\t<export_datuma>"+BA.ObjectToString(Common.SmartStringFormatter("date",(Object)(DateTime.getNow())))+"</export_datuma>\n"+"    <export_szla_db>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_mrs.GetInt("szam"))))+"</export_szla_db>\n"+"    <kezdo_ido>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_mrs.GetString("minkd"))))+"</kezdo_ido>\n"+"    <zaro_ido>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_mrs.GetString("maxkd"))))+"</zaro_ido>\n"+"    <kezdo_szla_szam>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("minbsz"))))+"</kezdo_szla_szam>\n"+"    <zaro_szla_szam>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("maxbsz"))))+"</zaro_szla_szam>");
_mrs.Close();
// Same WHERE and arguments as the aggregate, so the listed invoices match the header counts;
// ordering by bsz fixes the order of szamla elements.
_mrs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT *\n"+"\t\t\tFROM `szfej` \n"+"\t\t\tWHERE cegid="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+" "+Common.SmartStringFormatter("",(Object)(_whr))+"\n"+"\t\t\tORDER BY bsz;", _whrargs.toArray(new String[0])));
_afasummap.Initialize();
while (_mrs.NextRow()) {
// szlatipus is 1 by default and 4 when storno is "I".
_az = "1";
if ((_mrs.GetString("storno")).equals("I")) { 
_az = "4";
 };
_mfile.WriteLine("\n"+"\t\t<szamla>\n"+"\t        <fejlec>\n"+"\t            <szlasorszam>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("bsz"))))+"</szlasorszam>\n"+"\t            <szlatipus>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_az)))+"</szlatipus>\n"+"\t            <szladatum>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_mrs.GetString("keltdat"))))+"</szladatum>\n"+"\t            <teljdatum>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_mrs.GetString("teljdat"))))+"</teljdatum>\n"+"\t        </fejlec>\n"+"\t        <szamlakibocsato>\n"+"\t            <adoszam>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("szadoszam"))))+"</adoszam>\n"+"\t            <kisadozo>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)((_mrs.GetString("kisadozoin")).equals("I")?"true":"false")))+"</kisadozo>\n"+"\t            <nev>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("sznev"))))+"</nev>\n"+"\t            <cim>\n"+"\t                <iranyitoszam>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("szirsz"))))+"</iranyitoszam>\n"+"\t                <telepules>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("szvaros"))))+"</telepules>\n"+"\t                <kozterulet_neve>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("szcim"))))+"</kozterulet_neve>\n"+"\t                <kozterulet_jellege>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("skoztjelleg"))))+"</kozterulet_jellege>\t\t\t\t\t\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("hazszam",_mrs.GetString("szhazszam")))))+"\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("epulet",_mrs.GetString("szepulet")))))+"\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("lepcsohaz",_mrs.GetString("szlepcsohaz")))))+"\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("szint",_mrs.GetString("szemelet")))))+"\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("ajto",_mrs.GetString("szajto")))))+"\n"+"\t            </cim>\n"+"\t            <egyeni_vallalkozo>false</egyeni_vallalkozo>\n"+"\t        </szamlakibocsato>\n"+"\t        <vevo>\n"+"\t            <adoszam>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("vadoszam"))))+"</adoszam>\n"+"\t            <nev>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("vnev"))))+"</nev>\n"+"\t            <cim>\n"+"\t                <iranyitoszam>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("virsz"))))+"</iranyitoszam>\n"+"\t                <telepules>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("vvaros"))))+"</telepules>\n"+"\t                <kozterulet_neve>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("vcim"))))+"</kozterulet_neve>\n"+"\t                <kozterulet_jellege>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("vkoztjelleg"))))+"</kozterulet_jellege>\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("hazszam",_mrs.GetString("vhazszam")))))+"\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("epulet",_mrs.GetString("vepulet")))))+"\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("lepcsohaz",_mrs.GetString("vlepcsohaz")))))+"\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("szint",_mrs.GetString("vemelet")))))+"\n"+"\t\t\t\t\t"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_node("ajto",_mrs.GetString("vajto")))))+"\n"+"\t            </cim>\n"+"\t        </vevo>\n"+"\t\t");
// The item lines of the current invoice, matched by its bsz bound as an argument and ordered by
// sor.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT *\n"+"\t\t\tFROM sztet \n"+"\t\t\tWHERE cegid="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid))+" and bsz= ?\n"+"\t\t\tORDER BY sor;", new String[]{_mrs.GetString("bsz")}));
// The rate map is cleared for each invoice, so its totals cover only that invoice's lines.
_afasummap.Clear();
while (_rs.NextRow()) {
_afakod = "";
// A code with "%" after position 0 is cut before the "%", parsed, truncated to an int and written
// with exactly two fraction digits; for example, "27%" becomes 27 formatted as 27 with two
// decimals. A code with no "%", or starting with it, is used trimmed as it is.
if (_rs.GetString("afakod").indexOf("%")>0) { 
_afatetel = (int) Double.parseDouble(_rs.GetString("afakod").substring((int) (0),_rs.GetString("afakod").indexOf("%")));
_afakod = Common.NumberFormat2(_afatetel,(int) (1),(int) (2),(int) (2),false);
 }else {
_afakod = _rs.GetString("afakod").trim();
 };
// mertekegys falls back to "db" when the me column is empty.
_mfile.WriteLine("\n"+"\t\t        <termek_szolgaltatas_tetelek>\n"+"\t\t            <termeknev>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_rs.GetString("megnevezes"))))+"</termeknev>\n"+"\t\t            <menny>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.NumberFormat2(_rs.GetDouble("menny"),(int) (1),(int) (2),(int) (2),false))))+"</menny>\n"+"\t\t            <mertekegys>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)((_rs.GetString("me").length()>0?_rs.GetString("me"):"db"))))+"</mertekegys>\n"+"\t\t            <nettoar>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.NumberFormat2(_rs.GetDouble("sornetto"),(int) (1),(int) (2),(int) (2),false))))+"</nettoar>\n"+"\t\t            <nettoegysar>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.NumberFormat2(_rs.GetDouble("nettoar"),(int) (1),(int) (2),(int) (2),false))))+"</nettoegysar>\n"+"\t\t            <adokulcs>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_afakod)))+"</adokulcs>\n"+"\t\t            <adoertek>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.NumberFormat2(_rs.GetDouble("sorafa"),(int) (1),(int) (2),(int) (2),false))))+"</adoertek>\n"+"\t\t            <bruttoar>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.NumberFormat2(_rs.GetDouble("sorbrutto"),(int) (1),(int) (2),(int) (2),false))))+"</bruttoar>\n"+"\t\t        </termek_szolgaltatas_tetelek>\t\t\t\n"+"\t\t\t");
// Lines are grouped by the rate text in _afakod, with each amount rounded to 2 decimals before
// adding; for example, two lines at one rate with sornetto 100.004 and 200.006 add up to 100.0 +
// 200.01 = 300.01.
_sumrec = new nav._sumsor();
if (_afasummap.ContainsKey((Object)(_afakod))) { 
_sumrec = (nav._sumsor)(_afasummap.Get((Object)(_afakod)));
 };
_sumrec.netto = _sumrec.netto+Common.Round2(_rs.GetDouble("sornetto"),(int) (2));
_sumrec.afa = _sumrec.afa+Common.Round2(_rs.GetDouble("sorafa"),(int) (2));
_sumrec.brutto = _sumrec.brutto+Common.Round2(_rs.GetDouble("sorbrutto"),(int) (2));
// Put stores the updated record back under its rate, so a later line with the same code adds to
// the same totals.
_afasummap.Put((Object)(_afakod),(Object)(_sumrec));
 }
;
_rs.Close();
// Rows with storno "I" get a modosito_szla block pointing at the invoice number in hivbsz.
if ((_mrs.GetString("storno")).equals("I")) { 
_mfile.WriteLine("\n"+"\t        <modosito_szla>\n"+"\t            <eredeti_sorszam>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("hivbsz"))))+"</eredeti_sorszam>\n"+"\t        </modosito_szla>\t\t\n"+"\t\t\t");
 };
_mfile.WriteLine("\n"+"        <nem_kotelezo>\n"+"            <fiz_hatarido>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_mrs.GetString("fizdat"))))+"</fiz_hatarido>\n"+"            <fiz_mod>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("fizmod"))))+"</fiz_mod>\n"+"            <penznem>Ft</penznem>\n"+"            <kibocsato_bankszla>"+BA.ObjectToString(Common.SmartStringFormatter("xml",(Object)(_mrs.GetString("szbankszamla"))))+"</kibocsato_bankszla>\n"+"        </nem_kotelezo>\t\t\n"+"\t\t");
_mfile.WriteLine("\n"+"        <osszesites>");
// Grand totals restart for each invoice and are summed from the per-rate records, so they follow
// the same per-line rounding.
_rvegnetto = 0;
_rvegafa = 0;
_rvegbrutto = 0;
{
// limit is size minus 1; an invoice with no item lines gives -1, the loop is skipped and the grand
// totals are written as 0.
final int limit = (int) (_afasummap.getSize()-1);
for (_i = (int) (0) ; _i <= limit; _i++) {
_afakod = BA.ObjectToString(_afasummap.GetKeyAt(_i));
_sumrec = (nav._sumsor)(_afasummap.GetValueAt(_i));
_mfile.WriteLine("\n"+"\t\t\t<afarovat>\n"+"\t\t\t<nettoar>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.Round2(_sumrec.netto,(int) (2)))))+"</nettoar>\n"+"                <adokulcs>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_afakod)))+"</adokulcs>\n"+"                <adoertek>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.Round2(_sumrec.afa,(int) (2)))))+"</adoertek>\n"+"                <bruttoar>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.Round2(_sumrec.brutto,(int) (2)))))+"</bruttoar>\n"+"            </afarovat>");
_rvegnetto = _rvegnetto+_sumrec.netto;
_rvegafa = _rvegafa+_sumrec.afa;
_rvegbrutto = _rvegbrutto+_sumrec.brutto;
 }
};
_mfile.WriteLine("\n"+"            <vegosszeg>\n"+"                <nettoarossz>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.Round2(_rvegnetto,(int) (2)))))+"</nettoarossz>\n"+"                <afaertekossz>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.Round2(_rvegafa,(int) (2)))))+"</afaertekossz>\n"+"                <bruttoarossz>"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(Common.Round2(_rvegbrutto,(int) (2)))))+"</bruttoarossz>\n"+"            </vegosszeg>\n"+"        </osszesites>\n"+"\t\t\n"+"\t\t");
_mfile.WriteLine(" </szamla>");
 }
;
// The root element is closed only after the loop, and the file is closed before the header result
// set.
_mfile.WriteLine(" </szamlak>");
_mfile.Close();
_mrs.Close();
// Passes caption, folder and file name through filemasolo's static fields before starting it, so
// that activity has them when it starts.
filemasolo._caption = "NAV adatszolgáltatás";
filemasolo._fileoutdir = starter._provider._sharedfolder;
filemasolo._fileoutname = "NAV_adatszolg.xml";
Common.StartActivity(processBA,"filemasolo");
return "";
}
public static void  _complete(int _result) throws Exception{
}
}
