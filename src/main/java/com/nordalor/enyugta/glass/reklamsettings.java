/*
 * An Android activity that edits a text and an image stored in the reklam and reklamkep columns of
 * the szallitot row whose id is the static _cegid. It can also print them. The lifecycle methods
 * keep one live instance in mostCurrent and one process-wide processBA. They turn Android
 * callbacks into named events (activity_create, activity_resume, activity_pause, and so on), which
 * the static underscore subs handle. Images come back from other activities through shared fields
 * on those modules (kepvalasztas, kepkivago, navqrkod, filemasolo). _activity_resume reads those
 * fields and then clears them. Saving writes the text and a PNG blob back to the row. Printing
 * sends the text and a greyscale copy of the image to classbizprint.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The class carries both the Android lifecycle overrides and the static event subs. Static subs
 * reach per-instance state only through mostCurrent, so they must run only while an instance is
 * current.
 */
public class reklamsettings extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. Every static
	 * sub dereferences it, so a sub that runs while no instance is current would fail.
	 */
	public static reklamsettings mostCurrent;
	/**
	 * Static and reset to false in every onCreate. WaitForLayout sets it true once the layout has
	 * a real width, which stops afterFirstLayout from running twice for the same creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has been raised, and is passed as
	 * that event's FirstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process in onCreate. It survives instance recreation, so later onCreate
	 * calls take the else branch and reuse it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Set in onPause only when the instance is not finishing, and cleared in onDestroy. The next
     * onCreate finishes the instance it points to, so at most one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * in place.
     */
    public static boolean dontPause;

/**
 * Set to -1 by _process_globals. Loading and saving both act only when it is greater than -1, so 0
 * counts as a valid id.
 */
public static int _cegid = 0;
	public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
public swiftbutton _btnmegse = null;
public swiftbutton _btnmentes = null;
public EditTextWrapper _edtreklam = null;
public LabelWrapper _labelreklam = null;
public ButtonWrapper _btnprint = null;
public ImageViewWrapper _imageview1 = null;
public ButtonWrapper _btnloadpicture = null;
/**
 * The image that is shown, saved and printed. An uninitialized wrapper means no image.
 * _activity_resume, _partnermod and _btntorles replace it.
 */
public CanvasWrapper.BitmapWrapper _obitmap = null;
public ButtonWrapper _btntorles = null;
public ButtonWrapper _btnimginfo = null;
public ButtonWrapper _btnpictedit = null;
public classconstants _clconst = null;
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
		// Creating the instance only builds an empty layout and schedules the layout poll. The
		// activity-level BA and the create event wait until the layout has a size.
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA, loads the sub table for this class
		// and records the display density for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.reklamsettings");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (reklamsettings).");
				previous.finish();
			}
		}
        // Events stay marked as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the shared link to the old activity BA until afterFirstLayout stores the new one,
        // so no event reaches a BA whose views are gone.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the first layout check runs after 5 ms. Otherwise
        // this method schedules nothing itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

/**
 * Looks up the main class of the same package by reflection and runs its initializeProcessGlobals.
 * Any failure is rethrown unchecked, which stops the activity setup.
 */
public static void initializeProcessGlobals() {
    try {
    Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
public static Class<?> getObject() {
    return reklamsettings.class;
}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first, so subs waiting on it are served before the hook
		// sees it.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Checked lazily on the first key event and then cached for the instance, so subExists is not
     * repeated on every key.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any sub or default handling runs.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {    
            // On SDK 18 and later, Back is reported as handled at once and the sub runs on a later
            // message. If the sub returns false, HandleKeyDelayed then finishes the activity
            // itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
			else {
                // Other keys call the sub synchronously. A null or true result consumes the key;
                // false falls through to the default handling.
                Boolean res =  new HandleKeyDelayed().runDirectly(keyCode);
                if (res == null || res == true)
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
         * Raises activity_keypress. Null or true counts as handled. False on Back finishes the
         * activity; false on any other key returns false so the caller passes the key on.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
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
			// Same rule as key-down: a null or true result from activity_keyup consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
        return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Ignores pauses of an instance that was never laid out or is no longer current, so a
        // stale instance raises no events.
        if (_activity == null || this != mostCurrent)
            return;
		// Open message boxes are dismissed before activity_pause is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (reklamsettings) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (reklamsettings) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // A real pause blocks further events and detaches mostCurrent. ResumeMessage or
        // afterFirstLayout unpause it later.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so onCreate finishes just
        // instances the user did not close.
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
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// activity_resume is raised on a later message after onResume returns. ResumeMessage
        	// checks that this instance is still current by then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and compares it with mostCurrent both before and after unpausing.
     * A newer instance or a pause in between cancels the resume event.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            reklamsettings mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
	        BA.LogInfo("** Activity (reklamsettings) Resume **");
		    if (mc != mostCurrent)
		        return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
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
	/**
	 * Raises <eventName>_click with the item title as the sender and always reports the click as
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
    @Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
			super.onCreateOptionsMenu(menu);
	        try {
	            // The ActionBar home button is enabled by reflection only when a home-click sub
	            // exists. A failure is printed and the menu is still built.
	            if (processBA.subExists("activity_actionbarhomeclick")) {
	                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
	                    getClass().getMethod("getActionBar").invoke(this), true);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
			}
            if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
                return true;
		// With no items added, returning false leaves the options menu empty.
		if (menuItems == null)
			return false;
		for (B4AMenuItem mi : menuItems) {
			MenuItem kk = menu.add(mi.title);
			if (mi.drawable != null)
				kk.setIcon(mi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are shown in the action bar through setShowAsAction,
                    // called by reflection. Errors are printed and the item stays in the menu.
                    if (mi.addToBar) {
				        java.lang.reflect.Method m = MenuItem.class.getMethod("setShowAsAction", int.class);
				        m.invoke(kk, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul so it matches the lowercase sub names used
			// for lookup.
			kk.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the item with this fixed id raises activity_actionbarhomeclick. All other items use
    // their own click listeners.
    if (item.getItemId() == 16908332) {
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
 /**
  * Items must be added before onCreateOptionsMenu runs. The list is created on first use, and the
  * same item added twice appears twice.
  */
 public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
	/**
	 * Polls every 5 ms while the layout width is still 0. The first non-zero measure pins the
	 * layout params to that size and starts the create sequence.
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
			// Fixing width and height to the measured values keeps the root size stable for views
			// that are placed later.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * The order matters: the BA is built, the globals sub runs, then activity_create, then
	 * activity_resume. This lets the create sub use the fields that _globals initializes.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.reklamsettings");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the shell gets SHELL once per process, then CREATE with this instance's
        // objects, and the activity wrapper is reinitialized for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.reklamsettings", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (reklamsettings) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may let another instance become current. In that case resume is skipped
		// for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (reklamsettings) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        

        // Rebuilds the options menu so items added during activity_create show up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	/**
	 * Raises one activity_permissionresult per permission. Granted means a result code of 0, the
	 * platform's granted value. grantResults must be at least as long as permissions.
	 */
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}

/**
 * Clears the navqrkod and filemasolo handoff fields first, so a selection left from an earlier
 * visit is not loaded by the resume that follows. It then loads the layout, sets the title,
 * localizes the views, loads the row with text included and applies the form colour.
 */
public static String  _activity_create(boolean _firstTime) throws Exception{
mostCurrent._filemasolo._fileindir = "";
mostCurrent._filemasolo._fileinname = "";
mostCurrent._navqrkod._picdir = "";
mostCurrent._navqrkod._picfname = "";
mostCurrent._clconst._initialize(processBA);
mostCurrent._activity.LoadLayout("formreklamsettings",mostCurrent.activityBA);
// The title is an icon character in the FontAwesome typeface followed by a text suffix, built with
// CSBuilder.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf15c)))).Append((CharSequence)(" REKLÁM")).PopAll().getObject()));
mostCurrent._starter._loc._localizelayout((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
// False means the stored reklam text is written into the edit field as well as the image.
_partnermod(Common.False);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Checks four image sources in a fixed order. Each one found overwrites _obitmap and then clears
 * its handoff, so it is applied once. If several are pending, the file from filemasolo is applied
 * last and wins.
 */
public static String  _activity_resume() throws Exception{
if (mostCurrent._kepvalasztas._selectedpicture.IsInitialized()) { 
if (mostCurrent._kepvalasztas._selectedpicture!= null) { 
mostCurrent._obitmap = mostCurrent._kepvalasztas._selectedpicture;
 // 576 dots is the maximum printable width (80 mm paper)
if (mostCurrent._obitmap.getWidth()>576) { 
// Keeping the ratio inside 576x1152, a 1000x500 image becomes 576x288. An image 576 wide or
// narrower is left as it is.
mostCurrent._obitmap = mostCurrent._obitmap.Resize((float) (576),(float) (1152),anywheresoftware.b4a.keywords.Common.True);};
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(mostCurrent._imageview1.getObject()))));
// Resetting selectedpicture to null makes its IsInitialized false, so the same picture is not
// applied again on the next resume.
mostCurrent._kepvalasztas._selectedpicture = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
 };
 };
// kepkivago raises this flag after editing the _srcbitmap that _btnpictedit handed it.
if (mostCurrent._kepkivago._valtozott) { 
mostCurrent._obitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._kepkivago._srcbitmap.getObject())));
if (mostCurrent._obitmap.getWidth()>576) { 
mostCurrent._obitmap = mostCurrent._obitmap.Resize((float) (576),(float) (1152),anywheresoftware.b4a.keywords.Common.True);};
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(mostCurrent._imageview1.getObject()))));
mostCurrent._kepkivago._valtozott = Common.False;
 };
// Set by _imageview1_click. The file is loaded only if it exists, and the names are cleared only
// after a successful load.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._navqrkod._picdir,mostCurrent._navqrkod._picfname)) { 
mostCurrent._obitmap.Initialize(mostCurrent._navqrkod._picdir,mostCurrent._navqrkod._picfname);
if (mostCurrent._obitmap.getWidth()>576) { 
mostCurrent._obitmap = mostCurrent._obitmap.Resize((float) (576),(float) (1152),anywheresoftware.b4a.keywords.Common.True);};
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(mostCurrent._imageview1.getObject()))));
mostCurrent._navqrkod._picdir = "";
mostCurrent._navqrkod._picfname = "";
 };
// Accepts only lowercase .png, .jpg or .bmp endings, so "A.PNG" is skipped. If the file is missing
// or fails to decode, the names stay set and are checked again on the next resume.
if (mostCurrent._filemasolo._fileindir.length()>0 && mostCurrent._filemasolo._fileinname.length()>0) { 
if (mostCurrent._filemasolo._fileinname.endsWith(".png") || mostCurrent._filemasolo._fileinname.endsWith(".jpg") || mostCurrent._filemasolo._fileinname.endsWith(".bmp")) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._filemasolo._fileindir,mostCurrent._filemasolo._fileinname)) { 
try {
mostCurrent._obitmap.Initialize(mostCurrent._filemasolo._fileindir,mostCurrent._filemasolo._fileinname);
if (mostCurrent._obitmap.getWidth()>576) { 
mostCurrent._obitmap = mostCurrent._obitmap.Resize((float) (576),(float) (1152),anywheresoftware.b4a.keywords.Common.True);};
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(mostCurrent._imageview1.getObject()))));
mostCurrent._filemasolo._fileindir = "";
mostCurrent._filemasolo._fileinname = "";
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);Common.LogImpl("6132710444",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
 };
 };
 };
return "";
}
/**
 * Shows width, height and scale in a message box, followed by a fixed table of printable widths.
 * It does nothing when no image is set.
 */
public static String  _btnimginfo_click() throws Exception{
if (mostCurrent._obitmap.IsInitialized()) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A kép mérete x:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._obitmap.getWidth()))+" y:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._obitmap.getHeight()))+" scale:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.4",(Object)(mostCurrent._obitmap.getScale()))+"\n\t\t\nPapír (nyomt.ter.)  max.szélesség\n 80       (72) mm:    576pont (8pont/mm)\n 58       (48) mm:    384pont\n"),BA.ObjectToCharSequence("INFO"));
 };
return "";
}
/**
 * Passes null as parent. The state machine reaches mostCurrent through parent, which works because
 * mostCurrent is a static field and Java does not dereference the instance for it.
 */
public static void  _btnloadpicture_click() throws Exception{
ResumableSub_btnLoadPicture_Click rsub = new ResumableSub_btnLoadPicture_Click(null);
rsub.resume(processBA, null);
}
/**
 * Each resume call continues from state. State 0 shows the dialog and returns until msgbox_result
 * arrives. State 9 stores the button code, state 1 picks a branch, and state 8 ends at -1.
 */
public static class ResumableSub_btnLoadPicture_Click extends BA.ResumableSub {
public ResumableSub_btnLoadPicture_Click(com.nordalor.enyugta.glass.reklamsettings parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.reklamsettings parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Honnan kéri?"),BA.ObjectToCharSequence("KÉRDÉS"),"Saját képek","","Az egész eszköz",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))));
// Registers this sub to be resumed by the next msgbox_result event. Setting state to 9 makes that
// resume start by reading the result.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
// result[0] is the dialog's response code.
_result = (int) result[0];
;
if (true) break;

case 1:
this.state = 8;
// switchObjectToInt gives the position of the match: -2 maps to state 3, -1 to state 5 and -3 to
// state 7. Any other code leaves state at 8 and the sub ends with no action.
switch (BA.switchObjectToInt(_result,-2,-1,-3)) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 5;
if (true) break;
}
case 2: {
this.state = 7;
if (true) break;
}
}
if (true) break;

// Prepares filemasolo to pick an image file. It clears the output target, limits input to the
// three extensions and sets a caption. The chosen file returns through _fileindir and _fileinname,
// which _activity_resume reads.
case 3:
this.state = 8;
parent.mostCurrent._filemasolo._fileoutdir = "";
parent.mostCurrent._filemasolo._fileoutname = "";
parent.mostCurrent._filemasolo._fileinext = ".png|.jpg|.bmp";
parent.mostCurrent._filemasolo._noprint = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._filemasolo._caption = "PNG/JPG/BMP KÉP BEOLVASÁSA";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("filemasolo"));
 if (true) break;

case 5:
this.state = 8;
// KepValasztas hands its result back through _selectedpicture.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("KepValasztas"));
 if (true) break;

case 7:
this.state = 8;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Logó letöltése folyamatban..."),anywheresoftware.b4a.keywords.Common.True);
// Starts svcrest, registers this activity's _pr as its result callback through SetResSub, then
// asks it for get_company_shop_datas. The reply arrives in _pr.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(parent.mostCurrent._svcrest.getObject()));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._svcrest.getObject()),"SetResSub",(Object)(reklamsettings.getObject()),"pr");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(parent.mostCurrent._svcrest.getObject()),"get_company_shop_datas");
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Closes the activity without writing anything, so unsaved text and image changes are dropped.
 */
public static String  _btnmegse_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6133038081","mégse gomb",0);
mostCurrent._activity.Finish();
return "";
}
/**
 * Writes the text and the image as a PNG blob at quality 100 to the _cegid row. With no image the
 * blob is empty, and _partnermod reads a zero-length blob as no image. The activity finishes after
 * either branch. An exception skips Finish and is only logged.
 */
public static String  _btnmentes_click() throws Exception{
byte[] _bytearray = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.keywords.Common.LogImpl("6132972545","mentés gomb",0);
try {
_bytearray = new byte[(int) (0)];
;
if (mostCurrent._obitmap.IsInitialized() && mostCurrent._obitmap!= null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6132972549","Van beállított kép",0);
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// 1000 is only the starting buffer size, so larger PNGs still fit.
_out.InitializeToBytesArray((int) (1000));
mostCurrent._obitmap.WriteToStream(_out.getObject(),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_bytearray = _out.ToBytesArray();
 };
if (_cegid>-1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6132972562","Reklám adatok mentése",0);
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE `szallitot` \n\t\t\t\t\tSET \n\t\t\t\t\treklam=?,reklamkep=?\n\t\t\t\t\tWHERE `id`=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edtreklam.getText()),(Object)(_bytearray),(Object)(_cegid)}));
 }else {
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Előbb válasszon egy céget!")),BA.ObjectToCharSequence("HIBA"));
 };
mostCurrent._activity.Finish();
 } 
       catch (Exception e40) {
			processBA.setLastException(e40);Common.LogImpl("6132972573",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
/**
 * Hands the current image to kepkivago. Its edited result comes back through _valtozott and
 * _srcbitmap in _activity_resume.
 */
public static String  _btnpictedit_click() throws Exception{
if (mostCurrent._obitmap.IsInitialized()) { 
mostCurrent._kepkivago._srcbitmap = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject())));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("kepkivago"));
 };
return "";
}
/**
 * Runs only when there is text or an image. The image is converted with _greyscale first; without
 * one, a null bitmap wrapper is passed so _directprint receives the text alone.
 */
public static String  _btnprint_click() throws Exception{
com.nordalor.enyugta.glass.bitmapcreatoreffects _bce = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _obitmapnull = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _obitmapmono = null;
com.nordalor.enyugta.glass.classbizprint _bp = null;
if (mostCurrent._edtreklam.getText().length()>0 || mostCurrent._obitmap.IsInitialized()) { 
_bce = new com.nordalor.enyugta.glass.bitmapcreatoreffects();
_bce._initialize(processBA);
_obitmapnull = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_obitmapnull = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
_obitmapmono = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
if (mostCurrent._obitmap.IsInitialized() && mostCurrent._obitmap!= null) { 
_obitmapmono = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_bce._greyscale((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject())))).getObject())));
 }else {
_obitmapmono = _obitmapnull;
 };
_bp = new com.nordalor.enyugta.glass.classbizprint();
_bp._initialize(processBA);
_bp._directprint(mostCurrent._edtreklam.getText(),_obitmapmono);
 };
return "";
}
/**
 * Only the shown image is removed. The database keeps the old blob until _btnmentes_click stores
 * an empty one.
 */
public static String  _btntorles_click() throws Exception{
mostCurrent._obitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Crops the bitmap around its centre to the view's aspect ratio and then scales it to fill the
 * view. With a 200x100 view (ratio 2) and a 300x300 bitmap (ratio 1), the crop height is 300/2=150
 * and the offset is 150-75=75, giving a crop of (0,75,300,150).
 */
public static String  _fillimagetoview(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmap,anywheresoftware.b4a.objects.B4XViewWrapper _view) throws Exception{
float _aspectratio = 0f;
float _aspectratiotarget = 0f;
int _1stepsize = 0;
int _yoffset = 0;
int _xoffset = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _resized = null;
_aspectratio = 0f;
_aspectratio = (float) (_bitmap.getWidth()/_bitmap.getHeight());
_aspectratiotarget = (float) (_view.getWidth()/(double)_view.getHeight());
 // crop the bitmap to the view's aspect ratio around its center
if (_aspectratiotarget>_aspectratio) { 
_1stepsize = (int) (_bitmap.getWidth()/(double)_aspectratiotarget);
_yoffset = (int) ((_bitmap.getHeight()/(double)2)-(_1stepsize/(double)2));
_bitmap = _bitmap.Crop((int) (0),_yoffset,(int) (_bitmap.getWidth()),_1stepsize);
 }else 
{ if (_aspectratiotarget<_aspectratio) { 
_1stepsize = (int) (_bitmap.getHeight()*(double)_aspectratiotarget);
_xoffset = (int) (0);
_xoffset = (int) ((_bitmap.getWidth()/(double)2)-(_1stepsize/(double)2));
_bitmap = _bitmap.Crop(_xoffset,(int) (0),_1stepsize,(int) (_bitmap.getHeight()));
 }}
;
// After the crop the ratios already match, so keeping the ratio fills the view exactly. Equal
// ratios skip the crop.
_resized = _bitmap.Resize((int) (_view.getWidth()*1f),(int) (_view.getHeight()*1f),Common.True);
_view.SetBitmap((android.graphics.Bitmap)(_resized.getObject()));
return "";
}
/**
 * Fits the whole bitmap inside the view without cropping. A 576x288 bitmap in a 300x300 view
 * becomes 300x150. The view is cleared first, so it stays empty if the resize throws.
 */
public static String  _fitimagetoview(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmap,anywheresoftware.b4a.objects.B4XViewWrapper _view) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _resized = null;
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_view.getObject())));
_iv.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_resized = _bitmap.Resize((int) (_view.getWidth()*1f),(int) (_view.getHeight()*1f),Common.True);
_view.SetBitmap((android.graphics.Bitmap)(_resized.getObject()));
return "";
}
/**
 * Runs through the globals event before activity_create, giving each new instance fresh wrappers.
 * _obitmap starts uninitialized, which means no image.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._cs = new anywheresoftware.b4a.objects.CSBuilder();
mostCurrent._btnmegse = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._btnmentes = new com.nordalor.enyugta.glass.swiftbutton();
mostCurrent._edtreklam = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._labelreklam = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnprint = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._btnloadpicture = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._obitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._btntorles = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnimginfo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnpictedit = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._clconst = new com.nordalor.enyugta.glass.classconstants();
return "";
}
/**
 * Sends navqrkod to read a picture into 1.jpg in the internal directory. _activity_resume loads
 * that file if it exists when this activity resumes.
 */
public static String  _imageview1_click() throws Exception{
mostCurrent._navqrkod._barkodtip = "SEMMI";
mostCurrent._navqrkod._caption = "KÉP OLVASÁS";
mostCurrent._navqrkod._picdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
mostCurrent._navqrkod._picfname = "1.jpg";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("navqrkod"));
return "";
}
/**
 * Loads the row for _cegid. True keeps the text the user typed and only refreshes the image. With
 * no id, every EditText in the activity is cleared instead.
 */
public static String  _partnermod(boolean _woresume) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _res = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
byte[] _imgbytes = null;
anywheresoftware.b4a.objects.EditTextWrapper _edt = null;
anywheresoftware.b4a.objects.ConcreteViewWrapper _view = null;
anywheresoftware.b4a.BA.IterableList group8;
int index8;
int groupLen8;
if (_cegid>-1) { 
_res = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// The id is an int joined into the SQL text. coalesce turns a NULL reklam into an empty string, so
// the edit field never receives null.
_res = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT coalesce(reklam,\"\") as reklam,reklamkep\n\t\t\tFROM `szallitot` \n\t\t\tWHERE id = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid))+";")));
anywheresoftware.b4a.keywords.Common.LogImpl("6132907016","Reklám beállítás lekérdezés id: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid)),0);
try {
_res.NextRow();
if (Common.Not(_woresume)) { 
mostCurrent._edtreklam.setText(BA.ObjectToCharSequence(_res.GetString("reklam")));};
_imgbytes = new byte[(int) (0)];
;
_imgbytes = _res.GetBlob("reklamkep");
if (_imgbytes!= null && _imgbytes.length>0) { 
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in.InitializeFromBytesArray(_imgbytes,(int) (0),_imgbytes.length);
// The blob is decoded straight into the shared _obitmap, replacing any image chosen earlier in
// this visit.
mostCurrent._obitmap.Initialize2(_in.getObject());
_fitimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(mostCurrent._obitmap.getObject()))),(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(mostCurrent._imageview1.getObject()))));
_in.Close();
 }else {
mostCurrent._obitmap = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
 } 
       catch (Exception e26) {
			// On failure only the view is cleared, and _obitmap keeps whatever it held before.
			processBA.setLastException(e26);Common.LogImpl("6132907036",Common.LastException(mostCurrent.activityBA).getMessage(),0);
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
_res.Close();
 }else {
 // no company selected: clear every text field
_edt = new anywheresoftware.b4a.objects.EditTextWrapper();
_view = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_view = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Walks every view in the activity, nested ones included, so edit fields inside panels are cleared
// as well.
group8 = mostCurrent._activity.GetAllViewsRecursive();
index8 = 0;
groupLen8 = group8.getSize();
for (; index8 < groupLen8;index8++){
_view.setObject((android.view.View)(group8.Get(index8)));
if (_view.getObjectOrNull() instanceof android.widget.EditText) { 
_edt.setObject((android.widget.EditText)(_view.getObject()));
_edt.setText(BA.ObjectToCharSequence(""));
 };
 }
};
return "";
}
/**
 * Callback registered with svcrest. Only a get_company_shop_datas_Get reply is handled; it reloads
 * the row's image while leaving the typed text unchanged. All other service names are ignored.
 */
public static String  _pr(String _service,String _data) throws Exception{
switch (BA.switchObjectToInt(_service,"get_company_shop_datas_Get")) {
case 0: {
_partnermod(Common.True);
 break; }
}
;
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, so no row is selected until code elsewhere sets _cegid.
_cegid = (int) (-1);
return "";
}
/**
 * Draws the whole input, since the source rect is null, stretched into a new mutable bitmap of
 * exactly the given size. The aspect ratio is not preserved, so a 400x200 input drawn into 100x100
 * is squeezed horizontally.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _resizebitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _input,int _newwidth,int _newheight) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _outbitmap = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
_outbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_outbitmap.InitializeMutable(_newwidth,_newheight);
_canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_canvas.Initialize2(_outbitmap.getObject());
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),_newwidth,_newheight);
_canvas.DrawBitmap((android.graphics.Bitmap)(_input.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
if (true) return _outbitmap;
return null;
}
public static void  _msgbox_result(int _result) throws Exception{
}
}
