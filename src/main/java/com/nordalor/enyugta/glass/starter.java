/*
 * Runs the app's Android starter service: it creates the process-wide BA runtime once, sets up
 * shared helper objects, and relays runtime events to the handler methods below. Android lifecycle
 * calls enter through onCreate and onStartCommand, which raise named events such as service_create
 * and service_start; the BA runtime finds the matching handlers by name among the methods
 * registered with loadHtSubs. Static fields hold the shared objects built in _process_globals and
 * initialized in _service_create. Sync requests record a target module and callback prefix, and
 * the ServiceSync events later relay results back to that target.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;
import b4a.example.versione02;

/**
 * Android service that owns processBA; mostCurrent points at the most recently created instance so
 * the static handlers can reach its instance fields.
 */
public class starter extends android.app.Service{
	// Forwards received broadcasts to the starter service.
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			// The original broadcast travels as the "b4a_internal_intent" extra, so the service
			// can recover it after the restart.
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				 in.putExtra("b4a_internal_intent", intent);
		     ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
		}

	}
    /**
     * Set in onCreate and read by static handlers such as _application_error and
     * _createnotification.
     */
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this block runs only once per process even if the service is
        // recreated; later creations reuse the same runtime.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Reflectively calls initializeProcessGlobals on the package's ".main" class; any
                // failure is rethrown unchecked, so the service cannot finish creating without it.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", new Class[0]).invoke(null, null);
            } catch (Exception e) {
		        throw new RuntimeException(e);
            }
            // Registers this class's methods so raiseEvent can find handlers such as
            // service_create and service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
		// When the helper reports the service was not started by a pending request, it stops
		// itself right after creation.
		if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
			BA.LogInfo("stopping spontaneous created service");
			stopSelf();
		}
        BA.LogInfo("*** Service (starter) Create completed ***");
    }		

	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy entry point; forwards with zero flags and startId so both start paths share one
		// implementation.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	BA.LogInfo("*** Service (starter) Started ***");
        // If the helper cannot run the start now, a deferred runnable is queued that raises
        // service_create again before handling the start, then removes itself from the wait list.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
        	ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
        		public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
        		} 
        	});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		BA.LogInfo("*** Service (starter) Started completed ***");
        
        // Not sticky: after the system kills the process, the service is not recreated unless a
        // new start request arrives.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    /**
     * Checks the registered handler's parameter count, so a service_start handler with no
     * parameters also works; _service_start below takes one, so the intent is wrapped.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (starter) Timeout **");
    	// The start id is packed into a Map under the key "StartId" so the handler receives it as
    	// a single argument.
    	anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
    	m.Initialize();
    	m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
    }
    @Override
    public void onDestroy() {
        // Only logs after the platform teardown; no event is raised here.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; clients can only start this service.
		return null;
	}
/**
 * Shared process globals, built in _process_globals and initialized in _service_create.
 */
public static com.nordalor.enyugta.glass.fileprovider _provider = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static com.nordalor.enyugta.glass.classrms _crms = null;
public static com.nordalor.enyugta.glass.classjogosultsag _cljog = null;
public static anywheresoftware.b4a.objects.StringUtils _su = null;
public static com.nordalor.enyugta.glass.classbt _btextnyomtato = null;
public static com.nordalor.enyugta.glass.localizator _loc = null;
public static com.nordalor.enyugta.glass.classdbsync _syncer = null;
// Target module and event name prefix for the sync callbacks.
public static Object _mtargetmodule2 = null;
/**
 * Only one target and prefix are held, so a second trigger call before the first sync finishes
 * redirects the callbacks of both to the newer target.
 */
public static String _meventname2 = "";
/**
 * Module references on the service instance; the handlers below reach them through mostCurrent,
 * for example mostCurrent._codebase and mostCurrent._main.
 */
public Common __c = null;
public versione02 _versione02 = null;
public com.nordalor.enyugta.glass.menu _menu = null;
public com.nordalor.enyugta.glass.rendeleskarb _rendeleskarb = null;
public com.nordalor.enyugta.glass.codebase _codebase = null;
public com.nordalor.enyugta.glass.codebasedb _codebasedb = null;
public com.nordalor.enyugta.glass.csoplistkarb _csoplistkarb = null;
public dateutils _dateutils = null;
public com.nordalor.enyugta.glass.egyszamlalekerdezes _egyszamlalekerdezes = null;
public com.nordalor.enyugta.glass.exportimport _exportimport = null;
public com.nordalor.enyugta.glass.extrabeallitasok _extrabeallitasok = null;
public com.nordalor.enyugta.glass.filemasolo _filemasolo = null;
public com.nordalor.enyugta.glass.fizetesmod _fizetesmod = null;
public com.nordalor.enyugta.glass.kamera _kamera = null;
public com.nordalor.enyugta.glass.kepkivago _kepkivago = null;
public com.nordalor.enyugta.glass.kepvalasztas _kepvalasztas = null;
public com.nordalor.enyugta.glass.main _main = null;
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
public com.nordalor.enyugta.glass.reboot _reboot = null;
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

/**
 * Returning True tells the runtime the error was handled.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _e,String _methodname) throws Exception{
// Saves the error and its stack trace, then marks the error as handled.
mostCurrent._codebase._savtxterror(processBA,"APPERROR","Error:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_e.getObject())+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\n")+"StackTrace:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_methodname)));
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Builds the notification without posting it; the caller decides the id and calls Notify.
 */
public static anywheresoftware.b4a.objects.NotificationWrapper  _createnotification(String _messagetext) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _notification1 = null;
_notification1 = new anywheresoftware.b4a.objects.NotificationWrapper();
// Low importance channel
_notification1.Initialize2(2);
// The fixed title, no sound and no vibration keep repeated starts quiet, and tapping the
// notification targets the main module.
_notification1.setIcon("icon");
_notification1.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification1.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification1.SetInfoNew(processBA,BA.ObjectToCharSequence("L-Nyugta app"),BA.ObjectToCharSequence(_messagetext),(Object)(mostCurrent._main.getObject()));
return _notification1;
}
/**
 * Only constructs the shared objects; their _initialize calls happen later in _service_create. The
 * callback target is reset to a bare placeholder Object with an empty prefix.
 */
public static String  _process_globals() throws Exception{
_provider = new com.nordalor.enyugta.glass.fileprovider();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_crms = new com.nordalor.enyugta.glass.classrms();
_cljog = new com.nordalor.enyugta.glass.classjogosultsag();
_su = new anywheresoftware.b4a.objects.StringUtils();
_btextnyomtato = new com.nordalor.enyugta.glass.classbt();
_loc = new com.nordalor.enyugta.glass.localizator();
_syncer = new com.nordalor.enyugta.glass.classdbsync();
_mtargetmodule2 = new Object();
_meventname2 = "";
return "";
}
public static String  _serial1_connected(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("68716289","Nyomtató connected esemény starter-ben...",0);
// Forwards the connection result unchanged to the shared _btextnyomtato object.
_btextnyomtato._doconnect(_success);
return "";
}
/**
 * Order matters: codebase must be initialized before _cljog reads _selceg.focegadoszam from it.
 */
public static String  _service_create() throws Exception{
_provider._initialize(processBA);
mostCurrent._codebase._init(processBA);
_cljog._initialize(processBA,mostCurrent._codebase._selceg.focegadoszam);
// Registers this service as the event target with the "ntak" prefix.
_crms._initialize(processBA,starter.getObject(),"ntak");
_loc._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"strings.db");
// Registers the "ServiceSync" prefix, so syncer events arrive at _servicesync_changesdownloaded
// and _servicesync_finished below.
_syncer._initialize(processBA,starter.getObject(),"ServiceSync");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Posts under id 1 each time, so a later start replaces the earlier notification instead of adding
 * another.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _notif1 = null;
_notif1 = new anywheresoftware.b4a.objects.NotificationWrapper();
// The time is formatted with the "time" format, so the text changes with each start.
_notif1 = _createnotification("Starter service: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_notif1.Notify((int) (1));
return "";
}
public static String  _servicesync_changesdownloaded(boolean _success,String _habort) throws Exception{
// Builds the callback name from the stored prefix. For example, "Sync" becomes
// "Sync_ChangesDownloaded", and the call is made only if that target has such a sub; with the
// empty default prefix no matching sub is expected, so nothing is relayed.
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_mtargetmodule2,_meventname2+"_ChangesDownloaded")) { 
// Delayed call: it is queued until the target module can receive it, rather than run inside this
// event.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,_mtargetmodule2,_meventname2+"_ChangesDownloaded",_success,_habort);};
return "";
}
public static String  _servicesync_finished(boolean _success) throws Exception{
// Relays the result to the stored target's _Finished sub, if it has one, before logging the
// outcome locally.
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_mtargetmodule2,_meventname2+"_Finished")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_mtargetmodule2,_meventname2+"_Finished",_success);};
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("68323077","Starter: Syncer: a feltöltés SIKERES!",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("68323080","Starter: Syncer: a feltöltés SIKERTELEN!",0);
 };
return "";
}
/**
 * Sets the callback target and prefix before starting, because the syncer's events can arrive only
 * after those fields are in place.
 */
public static String  _triggerdnregfromszerver(Object _cltarget,String _ccallback) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("68257537","Starter: Syncer: Szinkron indítása...",0);
_mtargetmodule2 = _cltarget;
_meventname2 = _ccallback;
// Unlike the other triggers, this one also passes the target to the syncer call.
_syncer._dnregfromserver(_cltarget);
return "";
}
/**
 * Starts the same _dofullrefresh call as _triggerdofullrefresh; only the log text and the caller's
 * intent differ.
 */
public static String  _triggerdodbupload(Object _cltarget,String _ccallback) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("68192001","Starter: Syncer: Szinkron indítása...",0);
_mtargetmodule2 = _cltarget;
_meventname2 = _ccallback;
_syncer._dofullrefresh();
return "";
}
/**
 * Records where the ServiceSync events will be relayed, then starts a full refresh.
 */
public static String  _triggerdofullrefresh(Object _cltarget,String _ccallback) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("68126465","Starter: Syncer: Szinkron indítása...",0);
_mtargetmodule2 = _cltarget;
_meventname2 = _ccallback;
_syncer._dofullrefresh();
return "";
}
}
