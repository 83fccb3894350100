/*
 * Runs a foreground service that, once started, makes sure the app's Main activity is running: it
 * starts Main if it has not started yet and then stops itself. The nested receiver forwards any
 * broadcast it gets to this service. onCreate builds the process-wide BA once and raises
 * Service_Create, which sets up the notification and goes to the foreground. onStartCommand then
 * routes into Service_Start. The static subs reach instance state only through mostCurrent, so
 * they are valid only between onCreate and onDestroy. Timer1_Tick closes system dialogs and
 * restarts Main when it is paused.
 */
package com.nordalor.enyugta.glass;

import adr.stringfunctions.stringfunctions;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class reboot extends Service {
	/**
	 * Points at the live service instance from onCreate until onDestroy; every static sub below
	 * dereferences it, so calling them outside that window meets null.
	 */
	static reboot mostCurrent;
	/**
	 * Shared by every instance for the whole process; it is created only when null, so a recreated
	 * service reuses the same BA and its loaded subs.
	 */
	public static BA processBA;
	public Common __c = null;
	/**
	 * Created in _process_globals, before any service event runs, and kept across service restarts
	 * because they are static.
	 */
	public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
	public static anywheresoftware.b4a.objects.IntentWrapper _closedialog = null;
	public static anywheresoftware.b4a.objects.Timer _timer1 = null;
	public static anywheresoftware.b4a.phone.Phone _ph = null;
	/**
	 * Module references, declared null here; the static subs read _main, _starter and _codebase
	 * through mostCurrent.
	 */
	public b4a.example.versione02 _versione02 = null;
	public b4a.example.dateutils _dateutils = null;
	public com.nordalor.enyugta.glass.main _main = null;
	public com.nordalor.enyugta.glass.menu _menu = null;
	public com.nordalor.enyugta.glass.rendeleskarb _rendeleskarb = null;
	public com.nordalor.enyugta.glass.starter _starter = null;
	public com.nordalor.enyugta.glass.codebase _codebase = null;
	public com.nordalor.enyugta.glass.codebasedb _codebasedb = null;
	public com.nordalor.enyugta.glass.csoplistkarb _csoplistkarb = null;
	public com.nordalor.enyugta.glass.egyszamlalekerdezes _egyszamlalekerdezes = null;
	public com.nordalor.enyugta.glass.exportimport _exportimport = null;
	public com.nordalor.enyugta.glass.extrabeallitasok _extrabeallitasok = null;
	public com.nordalor.enyugta.glass.filemasolo _filemasolo = null;
	public com.nordalor.enyugta.glass.fizetesmod _fizetesmod = null;
	public com.nordalor.enyugta.glass.kamera _kamera = null;
	public com.nordalor.enyugta.glass.kepkivago _kepkivago = null;
	public com.nordalor.enyugta.glass.kepvalasztas _kepvalasztas = null;
	public com.nordalor.enyugta.glass.merchantregisztracio _merchantregisztracio = null;
	public com.nordalor.enyugta.glass.nav _nav = null;
	public com.nordalor.enyugta.glass.navadatszolgaltatas _navadatszolgaltatas = null;
	public com.nordalor.enyugta.glass.naverrorlog _naverrorlog = null;
	public com.nordalor.enyugta.glass.navnyugtaadatszolg _navnyugtaadatszolg = null;
	public com.nordalor.enyugta.glass.navqrkod _navqrkod = null;
	public com.nordalor.enyugta.glass.navqrprint _navqrprint = null;
	public com.nordalor.enyugta.glass.navsettings _navsettings = null;
	public com.nordalor.enyugta.glass.ntakadatkuldesnaplo _ntakadatkuldesnaplo = null;
	public com.nordalor.enyugta.glass.ntaklekerdezes _ntaklekerdezes = null;
	public com.nordalor.enyugta.glass.nyugtalekerdezes _nyugtalekerdezes = null;
	public com.nordalor.enyugta.glass.poharapilekerdezes _poharapilekerdezes = null;
	public com.nordalor.enyugta.glass.poharidbeolv _poharidbeolv = null;
	public com.nordalor.enyugta.glass.poharlekerdezes _poharlekerdezes = null;
	public com.nordalor.enyugta.glass.poharvisszavetel _poharvisszavetel = null;
	public com.nordalor.enyugta.glass.progfriss _progfriss = null;
	public com.nordalor.enyugta.glass.ptgmuveletek _ptgmuveletek = null;
	public com.nordalor.enyugta.glass.ptgmuveletek_2 _ptgmuveletek_2 = null;
	public com.nordalor.enyugta.glass.ptgqrshow _ptgqrshow = null;
	public com.nordalor.enyugta.glass.regisztracio _regisztracio = null;
	public com.nordalor.enyugta.glass.regisztracio_enyugta _regisztracio_enyugta = null;
	public com.nordalor.enyugta.glass.regisztracio_fromweb _regisztracio_fromweb = null;
	public com.nordalor.enyugta.glass.reklamsettings _reklamsettings = null;
	public com.nordalor.enyugta.glass.rendeleskarb_bal _rendeleskarb_bal = null;
	public com.nordalor.enyugta.glass.rendeleskarb_jobb _rendeleskarb_jobb = null;
	public com.nordalor.enyugta.glass.riport _riport = null;
	public com.nordalor.enyugta.glass.rmsbeallitas _rmsbeallitas = null;
	public com.nordalor.enyugta.glass.rmsfelkuldes _rmsfelkuldes = null;
	public com.nordalor.enyugta.glass.rmsnapzaras _rmsnapzaras = null;
	public com.nordalor.enyugta.glass.svchatter _svchatter = null;
	public com.nordalor.enyugta.glass.svcmqtt _svcmqtt = null;
	public com.nordalor.enyugta.glass.svcrepoharrest _svcrepoharrest = null;
	public com.nordalor.enyugta.glass.svcrest _svcrest = null;
	public com.nordalor.enyugta.glass.szamlalista _szamlalista = null;
	public com.nordalor.enyugta.glass.szamlalistaszuressel _szamlalistaszuressel = null;
	public com.nordalor.enyugta.glass.szamlamain _szamlamain = null;
	public com.nordalor.enyugta.glass.termekekapi _termekekapi = null;
	public com.nordalor.enyugta.glass.termeklist3x4 _termeklist3x4 = null;
	public com.nordalor.enyugta.glass.termeklistkarb _termeklistkarb = null;
	public com.nordalor.enyugta.glass.torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
	public com.nordalor.enyugta.glass.torzsekpartnerlista _torzsekpartnerlista = null;
	public com.nordalor.enyugta.glass.torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
	public com.nordalor.enyugta.glass.torzsekszallitolista _torzsekszallitolista = null;
	public com.nordalor.enyugta.glass.virtuopayment _virtuopayment = null;
	public com.nordalor.enyugta.glass.vonalkodozo _vonalkodozo = null;
	public com.nordalor.enyugta.glass.b4xcollections _b4xcollections = null;
	public com.nordalor.enyugta.glass.dbutils _dbutils = null;
	public com.nordalor.enyugta.glass.httputils2service _httputils2service = null;
	public com.nordalor.enyugta.glass.xuiviewsutils _xuiviewsutils = null;
private anywheresoftware.b4a.objects.ServiceHelper _service;

public static Class<?> getObject() {
    return reboot.class;
}

/**
 * Any broadcast routed to this receiver only starts the service. It does no work of its own.
 */
public static class reboot_BR extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (reboot) OnReceive **");
        Intent in = new Intent(context, reboot.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver 
                (context, in, false, BA.class);
    }

}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        if (processBA == null) {
		    // The first service to run in the process pays for BA setup. Later onCreate calls skip
		    // to attaching this instance.
		    processBA = new BA(this, null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.reboot");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Process globals live in the main module and are initialized reflectively through
                // its static initializeProcessGlobals. Any failure is rethrown unchecked, which
                // aborts service creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's subs by name, which handleStart later uses to find
            // service_start.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
		_service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null,true, "CREATE", true, "com.nordalor.enyugta.glass.reboot", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, Service_Create is not raised here; onStartCommand raises it
        // later in its deferred runnable, so create always precedes start.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (reboot) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        BA.LogInfo("*** Service (reboot) Create completed ***");
    }
		
	@Override
	public void onStart(Intent intent, int startId) {
		// The legacy callback just delegates with flags and startId of 0.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        BA.LogInfo("*** Service (reboot) Started ***");
        if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }}))
            // Not ready yet: run create and start once the layout is available
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (reboot) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        BA.LogInfo("*** Service (reboot) Started completed ***");
        // Not sticky: if the system kills the service it is not recreated until something starts
        // it again.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * If no service_start sub exists, nothing is raised. Otherwise the sub's parameter count picks
     * the call form. _service_start here takes one argument, so the intent is wrapped and passed.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (reboot) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (reboot) Timeout **");
        // The start id reaches the Service_Timeout event as a Map under the key "StartId".
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (reboot) Destroy **");
        // Raised before mostCurrent is cleared, because _service_destroy reaches the ServiceHelper
        // through mostCurrent.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

// Package name of the most recent task's base intent, or "" when unknown
public static String _gettopactivity() throws Exception{
// Asks for at most one recent task with flags 0, so only the newest task's base intent is
// examined.
com.rootsoft.oslibrary.OSLibrary _os = new com.rootsoft.oslibrary.OSLibrary();
anywheresoftware.b4a.objects.collections.List _tasks = new anywheresoftware.b4a.objects.collections.List();
_tasks = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), _os.getRecentTasks(1, 0));
if (_tasks.getSize()>0) { 
Object _taskinfo = _tasks.Get((int)(0));
anywheresoftware.b4a.agraham.reflection.Reflection _rm = new anywheresoftware.b4a.agraham.reflection.Reflection();
// baseIntent is read reflectively as a field of the task-info object, then its component's package
// name is returned. Both an empty task list and a null baseIntent fall through to "".
_rm.Target = _taskinfo;
Object _intentobj = _rm.GetField("baseIntent");
if (_intentobj!= null) { 
_rm.Target = _intentobj;
_rm.Target = _rm.RunMethod("getComponent");
return BA.ObjectToString(_rm.RunMethod("getPackageName"));
 };
 };
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process before Service_Create; replacing these objects later would drop the
// initialized notification.
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_closedialog = new anywheresoftware.b4a.objects.IntentWrapper();
_timer1 = new anywheresoftware.b4a.objects.Timer();
_ph = new anywheresoftware.b4a.phone.Phone();
return "";
}
public static String  _service_create() throws Exception{
// The notification is built only once per process, so a re-created service reuses it unchanged;
// icon "icon", no sound, no vibration.
if (_notification.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_notification.Initialize();
_notification.setIcon("icon");
_notification.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
// Title and body are the same text, Main's _progid followed by " app", and tapping it opens the
// Main activity.
_notification.SetInfoNew(processBA,BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",mostCurrent._main._progid)+" app"),BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",mostCurrent._main._progid)+" app"),(java.lang.Object)(com.nordalor.enyugta.glass.main.getObject()));
 };
// Broadcasting this action asks the system to close open system dialogs; Timer1_Tick sends it.
_closedialog.Initialize("android.intent.action.CLOSE_SYSTEM_DIALOGS","");
// Raises the Timer1_Tick event at a 100 ms interval while enabled.
_timer1.Initialize(processBA,"Timer1",(long) (100));
// Foreground id 1 must match the id passed to StopForeground in _service_destroy.
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_notification.getObject()));
return "";
}
public static String  _service_destroy() throws Exception{
// Leaves the foreground state entered in _service_create with the same id 1, then turns the timer
// off so no tick runs after destroy.
mostCurrent._service.StopForeground((int) (1));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// The toast text goes through the starter's _loc._localize, so it appears in the current language.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Reboot service starts...")),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._codebase._init(processBA);
// When Main has not started, this launches Main and stops the service, so it does not stay in the
// foreground. When Main is already started, only a log line is written and the service keeps
// running.
if (mostCurrent._main._started==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6126746628","Main indítása**********************",0);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,"Reboot");}
else {
anywheresoftware.b4a.keywords.Common.LogImpl("6126746632","Main már indítva van**********************",0);};
return "";
}
public static String  _timer1_tick() throws Exception{
// Dismiss any open system dialogs
_ph.SendBroadcastIntent((android.content.Intent)(_closedialog.getObject()));
String _topactivitypackage = _gettopactivity();
stringfunctions _sw = new stringfunctions();
_sw._initialize(processBA);
// Bring main back while it is paused and maps is not on top
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._main.getObject())) && anywheresoftware.b4a.keywords.Common.Not(_topactivitypackage.equals("com.google.android.apps.maps"))) { 
// Also requires _v7 of the top package and this app's package to be negative; an empty top package
// from _gettopactivity is passed through as is.
if (_sw._v7(_topactivitypackage,anywheresoftware.b4a.keywords.Common.Application.getPackageName())<0) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
 };
 };
return "";
}
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind; the service is used only through start
		// requests.
		return null;
	}
}
