/*
 * Runs an Android background service that, on a timer, asks the nav module to send all invoices,
 * uploads pending receipt days and documents, and then polls the status of unfinished
 * transactions, reporting through a log file and one reused notification. It also makes HTTP
 * exchanges with a registration server (registration, card data, registration refresh, version
 * file) and drives receipt and invoice printing. The Android lifecycle callbacks forward into a
 * process-wide BA runtime, which raises service_create, service_start and service_destroy on the
 * underscore-prefixed subs. Longer operations are ResumableSub state machines that suspend at
 * WaitFor and resume with the awaited event's arguments. Shared static globals (timer, phone
 * events, printer connection) are created in _process_globals and initialized in _service_create,
 * so the first must run before the second. The timer starts disabled and first ticks only after
 * _rogtonkuld arms it.
 */
package com.nordalor.enyugta.glass;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;

public class svchatter extends Service {
	/**
	 * Forwards any broadcast it receives into a start of svchatter, packing the received intent
	 * under the b4a_internal_intent extra so the start handling can recover it; a null intent
	 * starts the service with no extra.
	 */
	public static class svchatter_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (svchatter) OnReceive **");
			Intent in = new Intent(context, svchatter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
	/**
	 * The running service instance, set in onCreate and cleared in onDestroy; the static subs
	 * reach other modules through it, e.g. mostCurrent._codebase.
	 */
	static svchatter mostCurrent;
	/**
	 * Created once per process by the first onCreate and kept across service restarts; every
	 * event, hook and ResumableSub in this class runs on it.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return svchatter.class;
    }

    @Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Process-level setup runs only while processBA is null, so a recreated service reuses the
        // existing runtime, its subs table and the globals.
        if (processBA == null) {
			processBA = new BA(this, null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.svchatter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // Reflectively runs the main module's global initializer; any failure there aborts
                // service creation with a RuntimeException wrapping the cause.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			// Indexes this class's subs by name; handleStart later looks up service_start in this
			// table.
			processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        // A new helper is made for each service instance, unlike processBA, which is shared by the
        // process.
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.svchatter", processBA, _service, Common.Density);
		}
        // When the starter helper allows it, service_create is raised right here; otherwise
        // onStartCommand queues it so it still runs before the start event.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svchatter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
		processBA.runHook("oncreate", this, null);
		BA.LogInfo("*** Service (svchatter) Create completed ***");
	}
		/**
		 * Legacy start callback; it forwards to onStartCommand with zero flags and zero start id.
		 */
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
		BA.LogInfo("*** Service (svchatter) Started ***");
		// If StarterHelper.onStartCommand returns true, it takes the runnable that calls
		// handleStart. On false, a waiting runnable is queued instead, which raises
		// service_create, then handles the start, then removes itself from the wait list.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (svchatter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		BA.LogInfo("*** Service (svchatter) Started completed ***");
		// START_NOT_STICKY means Android does not recreate this service after killing it unless
		// new start intents are pending.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start only if such a sub exists; a sub declared with parameters receives the
     * start intent wrapped by the helper, one without parameters receives nothing.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (svchatter) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }

	/**
	 * Passes the start id to the service_timeout sub inside a map under the key StartId.
	 */
	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (svchatter) Timeout **");
		Map params = new Map();
		params.Initialize();
		params.Put("StartId", startId);
    	processBA.raiseEvent(null, "service_timeout", params);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (svchatter) Destroy **");
		// service_destroy is raised while processBA.service and mostCurrent still point at this
		// instance, so the handler can still reach them before they are cleared.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
/**
 * References to the app's other modules, starting as null; the code reads their members through
 * them, such as mostCurrent._codebase._sql.
 */
public Common __c = null;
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
/**
 * Process globals: allocated in _process_globals and set up in _service_create.
 */
public static PhoneEvents _pe;
public static keyvaluestore _kvs;
public static Timer _timer;
public static Phone.PhoneWakeState _lock;
/**
 * A single notification id, so each new status notification replaces the previous one rather than
 * stacking.
 */
public static int _nid;
/**
 * Counts send rounds in the timer tick: raised on every round that reaches the pending-days
 * upload, and reset to 0 whenever status polling runs, so the following increment makes it 1.
 */
public static int _navreq;
/**
 * Normal pause between automatic send rounds, set to 13 * 60 * 1000 = 780000 ms.
 */
public static int _interval;
public static String _locregip = "";
/**
 * When true, registration and card uploads go to greg.php under _locregip, but only when
 * _myposprodkey() is false.
 */
public static boolean _locserver;
/**
 * Base for the version file download; the file name appended to it is the lowercase program id
 * plus .ver.
 */
public static String _verurl = "https://updates.example/versions/";
public static classnavnyugtaadatszolg _clnavnyugta;
/**
 * Printer connection of the latest print helper; each print sub replaces it, and
 * _serial1_connected forwards connection results to whichever one is stored.
 */
public static classbt _clbt;
public b4xcollections _b4xcollections = null;
public dbutils _dbutils = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * One automatic send round started by each timer tick: it sends invoices, uploads pending days and
 * documents, polls statuses, and logs or notifies on every outcome.
 */
public static class ResumableSub_timer_tick extends BA.ResumableSub {
public ResumableSub_timer_tick(svchatter parent) {
this.parent = parent;
}
svchatter parent;
classbizfel _cbizfel = null;
NotificationWrapper _n = null;
String _bfresult;
Map _nyres;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one case, and each case sets the next state. Cases that call WaitFor return;
    // the runtime later calls resume again with the awaited event's arguments in result and
    // continues at the stored state (33, 34 or 35).
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The timer stays stopped for the whole round so ticks cannot overlap while waits are pending;
// only the lastsent > 0 branch restarts it.
_timer.setEnabled(false);
break;

case 1:
this.state = 32;
// Three outcomes: a send already in progress is only logged, a missing connection produces a
// notification, and otherwise the guarded send sequence runs. parent is null when started from
// _timer_tick, but mostCurrent is static, so parent.mostCurrent reads the field without
// dereferencing parent.
if (parent.mostCurrent._nav._ininvoicesendall) {
this.state = 3;
} else if (_checkwifi()) {
this.state = 5;
} else {
this.state = 31;
}
break;

case 3:
this.state = 32;
_navlog("NAV küldés közben újbóli küldés");
break;

case 5:
this.state = 6;
break;

case 6:
//try
this.state = 29;
// catchState 28 routes any exception thrown in states 8 through 26 to the logging case instead of
// out of resume.
this.catchState = 28;
this.state = 8;
break;

case 8:
this.state = 9;
this.catchState = 28;
break;

case 9:
this.state = 12;
// The database is opened first if needed, because invoiceSendAll and the later status query use
// codebase._sql.
if (!parent.mostCurrent._codebase._sql.IsInitialized()) {
this.state = 11;
}
break;

case 11:
this.state = 12;
parent.mostCurrent._codebase._initdb(processBA);
break;

case 12:
this.state = 13;
Common.LogImpl("6142344207","NAV automatikus felküldés",0);
// Asks the nav module to send all invoices, naming this module as the one to notify, then waits
// for invoicesendall_ready; resume continues at 33, which jumps to 13.
Common.CallSubDelayed2(processBA,parent.mostCurrent._nav.getObject(),"invoiceSendAll",svchatter.getObject());
Common.WaitFor("invoicesendall_ready", processBA, this, null);
this.state = 33;
return;

case 13:
this.state = 18;
// A positive last-send count re-arms the timer at the normal interval. Otherwise statuses are
// polled at once and _navreq is reset to 0, which the step in state 18 then raises to 1.
if (parent.mostCurrent._nav._lastsent >0) {
this.state = 15;
} else {
this.state = 17;
}
break;

case 15:
this.state = 18;
_timer.setInterval(_interval);
_timer.setEnabled(true);
break;

case 17:
this.state = 18;
_rogtonlekerd();
_navreq = 0;
break;

case 18:
this.state = 19;
_navreq++;
Common.LogImpl("6142344240","Svchatter - invoiceSendAll_ready",Colors.Blue);
// Waits for complete from _sendpendingdays(0); state 34 reads the first result argument as a map
// and logs its message key, defaulting to empty.
Common.WaitFor("complete", processBA, this, _clnavnyugta._sendpendingdays(0));
this.state = 34;
return;

case 19:
this.state = 26;
// Documents are uploaded only when codebase reports the device as paired; a non-empty bizfel_stat
// result string is stored through savtxterror under SVCHATTER_BIZFEL.
if (parent.mostCurrent._codebase._ispaired(processBA)) {
this.state = 21;
}
break;

case 21:
this.state = 22;
Common.LogImpl("6142344246","BIZONYLAT FELKÜLDÉS SVCHATTER-BŐL",Colors.Red);
_cbizfel = new classbizfel();
_cbizfel._initialize(processBA,svchatter.getObject());
_cbizfel._nyugtaszamlafelkuld2();
Common.WaitFor("bizfel_stat", processBA, this, null);
this.state = 35;
return;

case 22:
this.state = 25;
if (_bfresult.length()>0) {
this.state = 24;
}
break;

case 24:
this.state = 25;
parent.mostCurrent._codebase._savtxterror(processBA,"SVCHATTER_BIZFEL",_bfresult);
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 29;
break;

case 28:
this.state = 29;
this.catchState = 0;
// The message comes from LastException, which the catch block below sets before jumping here.
_navlog("Rögtönküld: "+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage()));
break;

case 29:
this.state = 32;
this.catchState = 0;
break;

case 31:
this.state = 32;
_navlog("Nincs internet");
Common.LogImpl("6142344260","NAV automatikus felküldés - nincs internet",0);
_n = new NotificationWrapper();
// The notification text carries the current time, built through the time formatter, and is posted
// under the shared _nid.
_n = _createnotification("Nincs internet: "+Common.SmartStringFormatter("time",DateTime.getNow()));
_n.Notify(_nid);
break;

case 32:
this.state = -1;
break;

case 33:
this.state = 13;
break;

case 34:
this.state = 19;
_nyres = (Map) result[0];
Common.LogImpl("6142344242","NAV nyugta adatszolg: "+Common.SmartStringFormatter("",_nyres.GetDefault("message","")),Colors.Blue);
break;

case 35:
this.state = 22;
_bfresult = (String) result[0];
break;

default:
break;
            }
        }
        catch (Exception e) {
			// With catchState 0 the exception leaves resume; otherwise the state jumps to the
			// handler case and the exception is stored for LastException.
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);
			}
		}
    }
}
}
/**
 * Prints a detailed invoice as many times as the printpld company setting asks, waiting for each
 * copy to finish before starting the next.
 */
public static class ResumableSub_printreszletesSzamla extends BA.ResumableSub {
public ResumableSub_printreszletesSzamla(svchatter parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}
svchatter parent;
String _bsz;
boolean _presult;
classbizprint _bp = null;
int _printpld = 0;
String _printplds = "";
int _i = 0;
int step9;
int limit9;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_bp = new classbizprint();
_bp._initialize(processBA);
// Stores this helper's printer connection in the shared _clbt so printer connect events reach it.
_clbt = _bp._getbt();
_printpld = 1;
_printplds = parent.mostCurrent._codebase._getcegadat(processBA,"printpld");
break;

case 1:
this.state = 4;
// The copy count comes from the company setting printpld: a non-number keeps 1, a number is
// truncated, e.g. "2.7" gives 2 copies, and 0 or less prints nothing because the loop test in
// state 8 fails at once.
if (Common.IsNumber(_printplds)) {
this.state = 3;
}
break;

case 3:
this.state = 4;
_printpld = (int) Double.parseDouble(_printplds);
break;

case 4:
//for: one print per copy
this.state = 7;
step9 = 1;
limit9 = _printpld;
_i = 1;
this.state = 8;
break;

case 6:
this.state = 9;
Common.ToastMessageShow(BA.ObjectToCharSequence("Számla nyomtatása folyamatban..."+Common.SmartStringFormatter("",_i)),false);
// Each copy waits for complete from the print helper before the loop advances, so copies print one
// at a time; the boolean result lands in _presult in state 10.
Common.WaitFor("complete", processBA, this, _bp._printreszletesszamla(_bsz));
this.state = 10;
return;

case 7:
this.state = -1;
break;

case 8:
this.state = 7;
// Loop test for _i from 1 up to limit9 with step 1; state 9 adds the step and returns here.
if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) this.state = 6;
break;

case 9:
this.state = 8;
_i += step9;
break;

case 10:
this.state = 9;
_presult = (Boolean) result[0];
break;

default:
break;
}
}
}
}
/**
 * Entry point: runs the print state machine with no parent until its first wait.
 */
public static void  _printreszletesszamla(String _bsz) throws Exception{
ResumableSub_printreszletesSzamla rsub = new ResumableSub_printreszletesSzamla(null,_bsz);
rsub.resume(processBA, null);
}
// Wait For event targets
public static void  _bizfel_stat(String _result) throws Exception{
}
public static void  _complete(boolean _completed) throws Exception{
}
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Writes the exception and the given stack trace text to the error log under APPERROR1, then
 * returns true.
 */
public static boolean  _application_error(B4AException _e,String _dev) throws Exception{
mostCurrent._codebase._savtxterror(processBA,"APPERROR1","Error:"+Common.SmartStringFormatter("",_e.getObject())+Common.SmartStringFormatter("","\n")+"StackTrace:"+Common.SmartStringFormatter("",_dev));
return true;
}
/**
 * Returns true when the mobile data state is CONNECTED or the system setting wifi_on reads "1";
 * otherwise false.
 */
public static boolean  _checkwifi() throws Exception{
if (new Phone().GetDataState().equals("CONNECTED")) {
return true;
}
if (new Phone().GetSettings("wifi_on").equals(BA.NumberToString(1))) {
return true;
}
return false;
}
/**
 * Builds but does not post a silent, vibration-free notification whose tap opens the main
 * activity; callers post it under _nid.
 */
public static NotificationWrapper  _createnotification(String _s) throws Exception{
NotificationWrapper _n = null;
_n = new NotificationWrapper();
// low importance
_n.Initialize2(2);
_n.setIcon("icon");
_n.setSound(false);
_n.setVibrate(false);
_n.SetInfoNew(processBA,BA.ObjectToCharSequence("NAV számlafelküldés api 3.0"),BA.ObjectToCharSequence(_s),mostCurrent._main.getObject());
return _n;
}
/**
 * Delegates the registration download to the starter module, naming regres as the result sub, and
 * returns an empty string.
 */
public static String  _dnregfromserver(Object _resobj) throws Exception{
mostCurrent._starter._triggerdnregfromszerver(_resobj,"regres");
return "";
}
/**
 * Starts the version check; when a result object is given, it later receives dnVerFile_res with
 * the result map.
 */
public static void  _dnverfile(Object _resobj) throws Exception{
ResumableSub_dnVerFile rsub = new ResumableSub_dnVerFile(null,_resobj);
rsub.resume(processBA, null);
}
/**
 * Downloads the version file with retries, finds the entry with the latest compile time and
 * gathers important notes from entries that _vanujverzio accepts.
 */
public static class ResumableSub_dnVerFile extends BA.ResumableSub {
public ResumableSub_dnVerFile(svchatter parent,Object _resobj) {
this.parent = parent;
this._resobj = _resobj;
}
svchatter parent;
Object _resobj;
Map _maxver = null;
httpjob _j;
String _df = "";
int _retrycount = 0;
long _timethreshold = 0L;
int _i = 0;
long _starttime = 0L;
String _fname = "";
long _elapsedtime = 0L;
File.OutputStreamWrapper _out = null;
xml2map _xm = null;
Map _parseddata = null;
Map _root = null;
BA.IterableList group27;
int index27;
int groupLen27;
Map _prs = null;
long _maxcompiletime = 0L;
String _important = "";
String _sver = "";
String _uver = "";
int step6;
int limit6;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_maxver = new Map();
_df = DateTime.getDateFormat();
// Up to five download attempts are made.
_retrycount = 5;
// a failure faster than this is retried
_timethreshold = 3000L;
break;

case 1:
//try
this.state = 43;
this.catchState = 42;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 42;
break;

case 4:
//for: download attempts
this.state = 40;
this.step6 = 1;
this.limit6 = _retrycount;
_i = 1;
this.state = 48;
break;

case 6:
this.state = 7;
_starttime = DateTime.getNow();
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
// The URL is _verurl plus the lowercase program id plus .ver, and the same name is used for the
// local copy.
_fname = parent.mostCurrent._main._progid.toLowerCase(Common.stringLocale)+".ver";
Common.LogImpl("6141688844","Verziófájl letöltése a szerverről. "+_verurl+_fname,0);
_j._download(_verurl+_fname);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 50;
return;

case 7:
// A successful download is parsed and ends the loop. A failure within _timethreshold ms counts as
// fast, and the next attempt follows, e.g. 800 ms. A slower failure, e.g. 5000 ms, stores an error
// and stops retrying. If all five attempts fail fast, the loop simply ends with _maxver as created
// in state 0.
this.state = 39;
if (_j._success) {
this.state = 9;
} else if (_elapsedtime <= _timethreshold) {
this.state = 36;
} else {
this.state = 38;
}
break;

case 9:
this.state = 10;
_out = new File.OutputStreamWrapper();
// The download is saved to internal storage, overwriting any older copy, and then read back as
// text for xml2map.
_out = File.OpenOutput(File.getDirInternal(),_fname,false);
File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
Common.LogImpl("6141688854","success",0);
_xm = new xml2map();
_xm._initialize(processBA);
_parseddata = new Map();
_parseddata = _xm._parse(File.ReadString(File.getDirInternal(),_fname));
_root = new Map();
// The root is the progver element; its versions children are iterated from state 10.
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _parseddata.Get("progver"));
_maxcompiletime = 0L;
_important = "";
_sver = "";
_uver = "";
// DateParse in state 13 needs compiletime in this pattern; the previous global date format saved
// in _df is restored in state 34 and again in state 43, which runs after errors too.
DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
break;

case 10:
//for each version entry
this.state = 31;
_prs = new Map();
group27 = parent.mostCurrent._codebase._getelements(processBA,_root,"versions");
index27 = 0;
groupLen27 = group27.getSize();
this.state = 51;
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
// Keeps a copy of the entry with the latest compiletime in _maxver; an entry equal to the current
// maximum does not replace it. An unparsable compiletime throws and lands in state 42.
if (_maxcompiletime<DateTime.DateParse(BA.ObjectToString(_prs.Get("compiletime")))) {
this.state = 15;
}
break;

case 15:
this.state = 16;
_maxcompiletime = DateTime.DateParse(BA.ObjectToString(_prs.Get("compiletime")));
_maxver = parent.mostCurrent._codebase._mapclone(processBA,_prs);
break;

case 16:
this.state = 17;
// strip the byte order mark
_sver = BA.ObjectToString(_prs.Get("versionname"));
_sver = _sver.replace(BA.ObjectToString(Common.Chr(0xfeff)),"");
_uver = BA.ObjectToString(_prs.Get("versioncode"));
_uver = _uver.replace(BA.ObjectToString(Common.Chr(0xfeff)),"");
break;

case 17:
this.state = 30;
// Both version values must be numeric; they are truncated to int and passed to _vanujverzio, and
// only entries it accepts contribute important text.
if (!Common.Not(Common.IsNumber(_sver)) && !Common.Not(Common.IsNumber(_uver))) {
if (parent.mostCurrent._codebase._vanujverzio(processBA,BA.NumberToString((int) Double.parseDouble(_sver)),(int) Double.parseDouble(_uver))) {
this.state = 21;
}
break;
}
this.state = 19;
break;

case 19:
this.state = 30;
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 29;
if (_prs.ContainsKey("important")) {
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 28;
// Joins important texts: when text already exists, a newline is appended to it, and then the
// entry's text is put in front of it.
if (_important.length()>0) {
this.state = 27;
}
break;

case 27:
this.state = 28;
_important = _important+"\n";
break;

case 28:
this.state = 29;
_important = Common.SmartStringFormatter("",_prs.Get("important"))+Common.SmartStringFormatter("",_important);
break;

case 29:
this.state = 30;
break;

case 30:
this.state = 52;
break;

case 31:
this.state = 34;
if (_important.length()>0) {
this.state = 33;
}
break;

case 33:
this.state = 34;
// The joined important text is attached to the copy of the newest entry only when it is non-empty.
_maxver.Put("important",_important);
break;

case 34:
this.state = 39;
DateTime.setDateFormat(_df);
_j._release();
this.state = 40;
break;

case 36:
this.state = 39;
Common.LogImpl("6141688895","dnVerfile Gyors hibára futott, ismételjük meg. ("+BA.NumberToString(_elapsedtime)+" ms)",0);
break;

case 38:
this.state = 39;
Common.LogImpl("6141688898","dnVerfile tárhely elérése sikertelen. "+_j._errormessage,0);
// The map is initialized fresh before the error is put, so the caller gets an error key instead of
// entry data.
_maxver.Initialize();
_maxver.Put("error","A tárhely elérése sikertelen volt. Próbálja meg később!");
_j._release();
this.state = 40;
break;

case 39:
this.state = 49;
// After each attempt that does not end the loop, the job is released before the attempt counter
// advances.
_j._release();
break;

case 40:
this.state = 43;
break;

case 42:
this.state = 43;
this.catchState = 0;
Common.LogImpl("6141688907","dnverfile error "+BA.ObjectToString(Common.LastException(processBA)),0);
_maxver.Initialize();
_maxver.Put("error","Hiba történt: "+Common.LastException(processBA).getMessage());
break;

case 43:
this.state = 44;
this.catchState = 0;
DateTime.setDateFormat(_df);
break;

case 44:
this.state = 47;
// The result sub is called only when a result object was given; it runs after the try section in
// every path, with version data, an error, or the map as the attempts left it.
if (_resobj != null) {
this.state = 46;
}
break;

case 46:
this.state = 47;
Common.CallSubDelayed2(processBA,_resobj,"dnVerFile_res",_maxver);
break;

case 47:
this.state = -1;
break;

case 48:
this.state = 40;
if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) this.state = 6;
break;

case 49:
this.state = 48;
_i += step6;
break;

case 50:
this.state = 7;
_j = (httpjob) result[0];
// Elapsed time of this attempt, used by the fast-failure test in state 7.
_elapsedtime = DateTime.getNow()-_starttime;
break;

case 51:
this.state = 31;
if (index27 < groupLen27) {
this.state = 12;
_prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group27.Get(index27));
}
break;

case 52:
this.state = 51;
index27++;
break;

default:
break;
            }
        }
        catch (Exception e) {
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);
			}
		}
    }
}
}
/**
 * Appends a line with the current date and time to <progid>.navlog.txt in internal storage and
 * returns an empty string.
 */
public static String  _navlog(String _s) throws Exception{
File.TextWriterWrapper _t = null;
String _fn = "";
String _ts = "";
String[] _sa = null;
int _i = 0;
_t = new File.TextWriterWrapper();
_fn = Common.SmartStringFormatter("",mostCurrent._main._progid.toLowerCase(Common.stringLocale))+".navlog.txt";
if (File.Size(File.getDirInternal(),_fn)>50000L) {
// log too large: keep only its last third
_ts = File.ReadString(File.getDirInternal(),_fn);
_sa = Regex.Split("\\n",_ts);
_t.Initialize(File.OpenOutput(File.getDirInternal(),_fn,false).getObject());
final int limit = _sa.length-1;
for (_i = (int) (_sa.length/3.0)*2; _i <= limit; _i++) {
_t.WriteLine(""+Common.SmartStringFormatter("",_sa[_i]));
}
}else {
// Under the size limit, the file is opened in append mode.
_t.Initialize(File.OpenOutput(File.getDirInternal(),_fn,true).getObject());
}
_t.WriteLine(Common.SmartStringFormatter("datetime",DateTime.getNow())+" "+Common.SmartStringFormatter("",_s));
_t.Flush();
_t.Close();
return "";
}
/**
 * Empty target for the invoicesendall_ready wait in the timer tick.
 */
public static void  _invoicesendall_ready() throws Exception{
}
/**
 * When the second argument is CONNECTED, it asks the starter module for registration data and
 * schedules an immediate send round through _rogtonkuld; any other value is only logged.
 */
public static String  _pe_connectivitychanged(String _connected,String _otherreason,IntentWrapper _id) throws Exception{
String _s = "";
Common.LogImpl("6141623298","ConnectivityChanged: "+_connected+", state = "+_otherreason,0);
Common.LogImpl("6141623299",_id.ExtrasToString(),0);
_s = _connected+" kapcsolat";
if (_otherreason.equals("CONNECTED")) {
_s = _s+" létrejött.";
_dnregfromserver(Common.Null);
_rogtonkuld();
}else {
_s = _s+" megszakadt.";
}
Common.LogImpl("6141623308",_s,0);
return "";
}
/**
 * Records device shutdown in the NAV log file.
 */
public static String  _pe_shutdown(IntentWrapper _id) throws Exception{
_navlog("Eszközt kikapcsolták.");
return "";
}
/**
 * Handles a registration reply. A JSON object whose success equals 1 has its message XML saved as
 * UTF-8 to codebase._fnameregresp, overwriting, and a toast is shown. Any parse or write exception
 * replaces _result with its message. An empty reply only hides the progress dialog.
 */
public static String  _pr(String _tag,String _result) throws Exception{
StringBuilderWrapper _sb2 = null;
classiteratejson _cij = null;
JSONParser _p = null;
Map _regres = null;
xml2map _tmpxml2mapobj = null;
String _tmpmsg = "";
File.OutputStreamWrapper _out = null;
_sb2 = new StringBuilderWrapper();
_sb2.Initialize();
_cij = new classiteratejson();
_cij._initialize(processBA);
Common.ProgressDialogHide();
if (_result.length()>0) {
try {
_p = new JSONParser();
_p.Initialize(_result);
_regres = new Map();
_regres = _p.NextObject();
if (_regres.ContainsKey("success") && _regres.Get("success").equals(1)) {
_tmpmsg = BA.ObjectToString(_regres.Get("message"));
_tmpxml2mapobj = new xml2map();
_tmpxml2mapobj._initialize(processBA);
_tmpxml2mapobj._parse(_tmpmsg);
_out = new File.OutputStreamWrapper();
_out = File.OpenOutput(File.getDirInternal(),mostCurrent._codebase._fnameregresp,false);
byte[] _bytes = _tmpmsg.getBytes("UTF8");
_out.WriteBytes(_bytes,0,_bytes.length);
_out.Close();
_result = "Regisztráció lekérdezés sikeres.";
Common.ToastMessageShow(BA.ObjectToCharSequence("Regisztráció lekérdezés sikeres."),false);
}
}
       catch (Exception e31) {
			processBA.setLastException(e31);
_result = Common.LastException(processBA).getMessage();
 }
// For any non-empty reply, company data is reloaded, the outcome text is logged and the
// permissions object is refreshed, whether or not the save succeeded.
mostCurrent._codebase._initceg(processBA);
mostCurrent._codebase._savtxterror(processBA,"classJogosultsag dnReg: ",_result);
mostCurrent._starter._cljog._refresh();
}
return "";
}
/**
 * Each print sub makes a fresh classbizprint and swaps its printer connection into _clbt before
 * printing, so connect events follow the latest print job.
 */
public static String  _printnyugtabyemail(String _bl,String _cp) throws Exception{
classbizprint _bp = null;
_bp = new classbizprint();
_bp._initialize(processBA);
_clbt = _bp._getbt();
_bp._printnyugtaemail(_bl,_cp);
return "";
}
public static String  _printreszletes(String _bsz) throws Exception{
classbizprint _bp = null;
_bp = new classbizprint();
_bp._initialize(processBA);
_clbt = _bp._getbt();
_bp._printreszletes(_bsz);
return "";
}
public static String  _printszamlabyemail(String _bl,String _cp) throws Exception{
classbizprint _bp = null;
_bp = new classbizprint();
_bp._initialize(processBA);
_clbt = _bp._getbt();
_bp._printszamlaemail(_bl,_cp);
return "";
}
/**
 * Creates the process globals; _service_create initializes these same objects, so this must run
 * first.
 */
public static String  _process_globals() throws Exception{
_pe = new PhoneEvents();
_kvs = new keyvaluestore();
_timer = new Timer();
_lock = new Phone.PhoneWakeState();
// notification id
_nid = 1;
_navreq = 1;
// 13 minutes
_interval = (13*60)*1000;
_locregip = "http://203.0.113.27/appreg/";
_locserver = false;
_clnavnyugta = new classnavnyugtaadatszolg();
_clbt = new classbt();
return "";
}
/**
 * Starts the registration refresh state machine with no parent until its first wait.
 */
public static void  _regfriss() throws Exception{
ResumableSub_regfriss rsub = new ResumableSub_regfriss(null);
rsub.resume(processBA, null);
}
/**
 * Sends changed supplier rows, with device details, to the registration server as XML and records
 * the refresh time when the server confirms.
 */
public static class ResumableSub_regfriss extends BA.ResumableSub {
public ResumableSub_regfriss(svchatter parent) {
this.parent = parent;
}
svchatter parent;
Phone _p = null;
StringBuilderWrapper _sb = null;
SQL.ResultSetWrapper _rs = null;
int _recn = 0;
int _ii = 0;
httpjob _j;
StringUtils _su = null;
String _url = "";
String _param = "";
int step11;
int limit11;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_p = new Phone();
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<regreq>\t\n\t");
_rs = new SQL.ResultSetWrapper();
// Selects supplier rows changed since the last confirmed refresh stored in beallit.utregfriss;
// when none is recorded, coalesce compares against 0.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery("\n\tSELECT * \n\tFROM szallitot \n\tWHERE umdate > (select coalesce(utregfriss,0) from beallit)\n\t"));
_recn = 0;
break;

case 1:
//do while
this.state = 12;
if (_rs.NextRow()) {
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.LogImpl("6142147599","Szállító ut. módosítás: "+Common.SmartStringFormatter("",_rs.GetString("umdate")),0);
_recn++;
_sb.Append("<ceg>");
break;

case 4:
//for each column
this.state = 11;
this.step11 = 1;
this.limit11 = _rs.getColumnCount()-1;
_ii = 0;
this.state = 45;
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
// Every column except id and reklamkep becomes an element named after the column, holding its text
// value.
if (!_rs.GetColumnName(_ii).equals("id") && !_rs.GetColumnName(_ii).equals("reklamkep")) {
this.state = 9;
}
break;

case 9:
this.state = 10;
_sb.Append("<"+Common.SmartStringFormatter("",_rs.GetColumnName(_ii))+">").Append(_rs.GetString2(_ii)).Append("</"+Common.SmartStringFormatter("",_rs.GetColumnName(_ii))+">");
break;

case 10:
this.state = 46;
break;

case 11:
this.state = 1;
// Each <ceg> ends with the program id, the device uid, the current date and the device product,
// maker and model.
_sb.Append("<progtip>"+Common.SmartStringFormatter("",parent.mostCurrent._main._progid)+"</progtip>");
_sb.Append("<uuid>"+Common.SmartStringFormatter("",parent.mostCurrent._codebase._getuid(processBA))+"</uuid>");
_sb.Append("<date>"+Common.SmartStringFormatter("date",DateTime.getNow())+"</date>");
_sb.Append("<regproduct>"+Common.SmartStringFormatter("",_p.getProduct())+"</regproduct>");
_sb.Append("<regmanufacturer>"+Common.SmartStringFormatter("",_p.getManufacturer())+"</regmanufacturer>");
_sb.Append("<regmodel>"+Common.SmartStringFormatter("",_p.getModel())+"</regmodel>");
_sb.Append("</ceg>");
break;

case 12:
this.state = 13;
_rs.Close();
_sb.Append("\n</regreq>\n\t");
break;

case 13:
this.state = 44;
// Posts only when at least one row changed; otherwise it finishes without network use.
if (_recn>0) {
this.state = 15;
}
break;

case 15:
this.state = 16;
_su = new StringUtils();
Common.LogImpl("6142147622","Reg adatok frissítése a szerveren.",0);
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
break;

case 16:
//try
this.state = 43;
this.catchState = 42;
this.state = 18;
break;

case 18:
this.state = 19;
this.catchState = 42;
_url = "";
_param = "";
break;

case 19:
this.state = 30;
// The local greg.php under _locregip is used only when _myposprodkey() is false and _locserver is
// true; every other case uses codebase._ftpenyugtaregphp.
if (!parent.mostCurrent._starter._cljog._myposprodkey()) {
this.state = 21;
}else {
this.state = 29;
}
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 27;
if (Common.Not(parent._locserver)) {
this.state = 24;
}else {
this.state = 26;
}
break;

case 24:
this.state = 27;
_url = parent.mostCurrent._codebase._ftpenyugtaregphp;
break;

case 26:
this.state = 27;
// local server
_url = Common.SmartStringFormatter("",parent._locregip)+"greg.php";
break;

case 27:
this.state = 30;
break;

case 29:
this.state = 30;
_url = parent.mostCurrent._codebase._ftpenyugtaregphp;
break;

case 30:
this.state = 31;
// The XML is URL-encoded as UTF-8 and posted as the form field regfriss.
_param = "regfriss="+Common.SmartStringFormatter("",_su.EncodeUrl(_sb.ToString(),"UTF8"));
_j._poststring(_url,_param);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 47;
return;

case 31:
this.state = 40;
if (_j._success) {
this.state = 33;
}else {
this.state = 39;
}
break;

case 33:
this.state = 34;
Common.LogImpl("6142147642","reg.friss success: "+_j._getstring(),0);
break;

case 34:
this.state = 37;
// The refresh timestamp advances only when the reply contains feldolgozva, so after any other
// reply or a failure the same rows are selected again next time.
if (_j._getstring().contains("feldolgozva")) {
this.state = 36;
}
break;

case 36:
this.state = 37;
parent.mostCurrent._codebase._sql.ExecNonQuery("\n\t\t\t\tUPDATE beallit SET utregfriss=DateTime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t\t");
break;

case 37:
this.state = 40;
break;

case 39:
this.state = 40;
Common.LogImpl("6142147651","reg.friss fail: "+_j._errormessage,0);
break;

case 40:
this.state = 43;
break;

case 42:
this.state = 43;
this.catchState = 0;
Common.LogImpl("6142147654",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 43:
this.state = 44;
this.catchState = 0;
break;

case 44:
this.state = -1;
break;

case 45:
this.state = 11;
if ((step11 > 0 && _ii <= limit11) || (step11 < 0 && _ii >= limit11)) this.state = 6;
break;

case 46:
this.state = 45;
_ii += step11;
break;

case 47:
this.state = 31;
_j = (httpjob) result[0];
break;

default:
break;
            }
        }
        catch (Exception e) {
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);
			}
		}
    }
}
}
/**
 * Restarts the timer at 500 ms so a send round begins about half a second later; the tick stops
 * the timer and restores the 13-minute interval only when something was sent.
 */
public static String  _rogtonkuld() throws Exception{
_timer.setEnabled(false);
_timer.setInterval(500L);
_timer.setEnabled(true);
Common.LogImpl("6142213124","Rögtönküld - timer indul",0);
return "";
}
/**
 * Requests the status of every unfinished NAV transaction and returns how many distinct
 * transactions were requested.
 */
public static int  _rogtonlekerd() throws Exception{
int _cc = 0;
SQL.ResultSetWrapper _rs = null;
List _tl = null;
NotificationWrapper _n = null;
Common.LogImpl("6142409729","Rögtönlekérd",0);
_rs = new SQL.ResultSetWrapper();
// Rows qualify when they have a transaction id, a status other than DONE or ABORTED, and a
// non-empty bsz.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT bsz,cegid,transactionid FROM szfej WHERE coalesce(transactionid,'')<>'' and \n\t\t\tcoalesce(navstat,'') not in('DONE','ABORTED')\n\t\t\tand bsz <> ''\n\t\t\tORDER BY transactionid\n\t\t\t"));
_tl = new List();
_tl.Initialize();
while (_rs.NextRow()) {
// query each transaction only once
if (_tl.IndexOf(_rs.GetString("transactionid"))<0) {
_tl.Add(_rs.GetString("transactionid"));
_cc++;
// Each request is queued to the NAV module's invoiceStat with the company id and bsz of the first
// row seen for that transaction.
Common.CallSubDelayed3(processBA,"NAV","invoiceStat",_rs.GetInt("cegid"),_rs.GetString("bsz"));
}
}
_tl.Clear();
_rs.Close();
// The log line and notification show the last send count and the number of status requests, e.g. 3
// sent and 2 queried give (küld:3/lekér:2).
_navlog("(küld:"+Common.SmartStringFormatter("",mostCurrent._nav._lastsent)+"/lekér:"+Common.SmartStringFormatter("",_cc)+")");
_n = new NotificationWrapper();
_n = _createnotification("(küld:"+Common.SmartStringFormatter("",mostCurrent._nav._lastsent)+"/lekér:"+Common.SmartStringFormatter("",_cc)+") "+Common.SmartStringFormatter("time",DateTime.getNow()));
_n.Notify(_nid);
return _cc;
}
/**
 * Hands the printer connection result to the printer object stored by the latest print sub.
 */
public static String  _serial1_connected(boolean _success) throws Exception{
Common.LogImpl("6141492225","Nyomtató connected esemény svchatter-ban...",0);
_clbt._doconnect(_success);
return "";
}
/**
 * Phone events start under prefix PE, so connectivity and shutdown reach the pe_ subs. The
 * key-value store opens numticket.kvs under dbfilepath, and a partial wake lock keeps the CPU
 * running. The timer is set up under prefix Timer with the 13-minute interval so ticks reach
 * _timer_tick, but it stays disabled until _rogtonkuld.
 */
public static String  _service_create() throws Exception{
_pe.Initialize(processBA,"PE");
_kvs._initialize(processBA,mostCurrent._codebase._dbfilepath,"numticket.kvs");
Phone.PhoneWakeState.PartialLock(processBA);
_timer.Initialize(processBA,"Timer",_interval);
_timer.setEnabled(false);
_clnavnyugta._initialize(processBA);
return "";
}
/**
 * Undoes _service_create: stops listening for phone events, stops the timer and releases the wake
 * lock.
 */
public static String  _service_destroy() throws Exception{
_pe.StopListening();
_timer.setEnabled(false);
Phone.PhoneWakeState.ReleasePartialLock();
return "";
}
/**
 * Calls _wsstart, then ends the helper's automatic foreground mode.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
_wsstart();
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Each tick starts a new send-round state machine.
 */
public static void  _timer_tick() throws Exception{
ResumableSub_timer_tick rsub = new ResumableSub_timer_tick(null);
rsub.resume(processBA, null);
}
/**
 * Card upload that posts under the server field regcard and answers through the result sub
 * rescard.
 */
public static String  _upcardtoserver(Object _resobj,String _regstr) throws Exception{
_upcardtoserver0(_resobj,"rescard","regcard",_regstr);
return "";
}
/**
 * Shared upload: posts regstr under the phpfunc field and delivers the reply or error text to the
 * ressub sub on resobj.
 */
public static void  _upcardtoserver0(Object _resobj,String _ressub,String _phpfunc,String _regstr) throws Exception{
ResumableSub_upCardToServer0 rsub = new ResumableSub_upCardToServer0(null,_resobj,_ressub,_phpfunc,_regstr);
rsub.resume(processBA, null);
}
/**
 * Posts one URL-encoded field to the registration server, choosing the URL as the registration
 * refresh does, and decrypts replies that are not XML.
 */
public static class ResumableSub_upCardToServer0 extends BA.ResumableSub {
public ResumableSub_upCardToServer0(svchatter parent,Object _resobj,String _ressub,String _phpfunc,String _regstr) {
this.parent = parent;
this._resobj = _resobj;
this._ressub = _ressub;
this._phpfunc = _phpfunc;
this._regstr = _regstr;
}
svchatter parent;
Object _resobj;
String _ressub;
String _phpfunc;
String _regstr;
StringUtils _su = null;
String _res = "";
httpjob _j;
String _url = "";
String _param = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Kapcsolódás a szerverhez...")),false);
_su = new StringUtils();
_res = "";
Common.LogImpl("6142082052","Kártyaadatok / (első) fizetés feltöltése a szerverre.",0);
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
break;

case 1:
//try
this.state = 28;
this.catchState = 27;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 27;
_url = "";
_param = "";
break;

case 4:
this.state = 15;
if (!parent.mostCurrent._starter._cljog._myposprodkey()) {
this.state = 6;
}else {
this.state = 14;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
if (Common.Not(parent._locserver)) {
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
_url = parent.mostCurrent._codebase._ftpenyugtaregphp;
break;

case 11:
this.state = 12;
// local server
_url = Common.SmartStringFormatter("",parent._locregip)+"greg.php";
break;

case 12:
this.state = 15;
break;

case 14:
this.state = 15;
_url = parent.mostCurrent._codebase._ftpenyugtaregphp;
break;

case 15:
this.state = 16;
Common.LogImpl("6142082067","upCardToServer0 URL: "+Common.SmartStringFormatter("",_url),0);
// The form body is the phpfunc name, an equals sign, then regstr URL-encoded as UTF-8, e.g.
// regcard=<encoded text>.
_param = Common.SmartStringFormatter("",_phpfunc)+"="+Common.SmartStringFormatter("",_su.EncodeUrl(_regstr,"UTF8"));
_j._poststring(_url,_param);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 32;
return;

case 16:
this.state = 25;
if (_j._success) {
this.state = 18;
}else {
this.state = 24;
}
break;

case 18:
this.state = 19;
_res = _j._getstring();
break;

case 19:
this.state = 22;
// a non-XML answer is encrypted
if (!_res.contains("xml")) {
this.state = 21;
}
break;

case 21:
this.state = 22;
// The reply is passed to codebase's decrypt routine with decrypt7 and the device uid.
_res = parent.mostCurrent._codebase._phpencdecrypt(processBA,"decrypt7",_res,parent.mostCurrent._codebase._getuid(processBA));
break;

case 22:
this.state = 25;
Common.LogImpl("6142082077","Kártyaadatok feltöltése sikeres.",0);
break;

case 24:
this.state = 25;
// On HTTP failure the result sub receives this text with the job's error message; an exception
// instead yields the exception message in state 27.
_res = "Sikertelen kártyaküldés. "+_j._errormessage;
Common.LogImpl("6142082081","Kártyaadatok / (első) fizetés feltöltése sikertelen "+_j._errormessage,0);
break;

case 25:
this.state = 28;
break;

case 27:
this.state = 28;
this.catchState = 0;
Common.LogImpl("6142082084",Common.LastException(processBA).getMessage(),0);
_res = Common.LastException(processBA).getMessage();
break;

case 28:
this.state = 31;
this.catchState = 0;
// The result sub is called only with a non-null result object; it receives the reply text
// (decrypted when needed) or an error text.
if (_resobj != null) {
this.state = 30;
}
break;

case 30:
this.state = 31;
Common.CallSubDelayed2(processBA,_resobj,_ressub,_res);
break;

case 31:
this.state = -1;
break;

case 32:
this.state = 16;
_j = (httpjob) result[0];
break;

default:
break;
            }
        }
        catch (Exception e) {
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);
			}
		}
    }
}
}
/**
 * The same upload as _upcardtoserver, but it uses the server field storeonly and answers through
 * the result sub resstore.
 */
public static String  _upcardtoserver2(Object _resobj,String _regstr) throws Exception{
_upcardtoserver0(_resobj,"resstore","storeonly",_regstr);
return "";
}
/**
 * Starts the registration upload, which answers through the result sub resreg.
 */
public static void  _upregtoserver(Object _resobj,String _regstr) throws Exception{
ResumableSub_upRegToServer rsub = new ResumableSub_upRegToServer(null,_resobj,_regstr);
rsub.resume(processBA, null);
}
/**
 * Posts registration text as the form field reg to the registration server, choosing the URL as
 * the other uploads do, and returns the reply text or an error text.
 */
public static class ResumableSub_upRegToServer extends BA.ResumableSub {
public ResumableSub_upRegToServer(svchatter parent,Object _resobj,String _regstr) {
this.parent = parent;
this._resobj = _resobj;
this._regstr = _regstr;
}
svchatter parent;
Object _resobj;
String _regstr;
StringUtils _su = null;
String _res = "";
httpjob _j;
String _url = "";
String _param = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_su = new StringUtils();
_res = "";
Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._loc._localize("Reg adatok feltöltése a szerverre.")),false);
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
break;

case 1:
//try
this.state = 24;
this.catchState = 23;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 23;
_url = "";
_param = "";
break;

case 4:
this.state = 15;
if (!parent.mostCurrent._starter._cljog._myposprodkey()) {
this.state = 6;
}else {
this.state = 14;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
if (Common.Not(parent._locserver)) {
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
_url = parent.mostCurrent._codebase._ftpenyugtaregphp;
break;

case 11:
this.state = 12;
// local server
_url = Common.SmartStringFormatter("",parent._locregip)+"greg.php";
break;

case 12:
this.state = 15;
break;

case 14:
this.state = 15;
_url = parent.mostCurrent._codebase._ftpenyugtaregphp;
break;

case 15:
this.state = 16;
_param = "reg="+Common.SmartStringFormatter("",_su.EncodeUrl(_regstr,"UTF8"));
Common.LogImpl("6141754386","upRegToServer URL: "+Common.SmartStringFormatter("",_url),0);
_j._poststring(_url,_param);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 28;
return;

case 16:
this.state = 21;
if (_j._success) {
this.state = 18;
}else {
this.state = 20;
}
break;

case 18:
this.state = 21;
// A successful reply is passed to the caller unchanged.
_res = _j._getstring();
Common.LogImpl("6141754391","success: "+_res,0);
break;

case 20:
this.state = 21;
_res = "Sikertelen regisztrációküldés. "+_j._errormessage;
break;

case 21:
this.state = 24;
break;

case 23:
this.state = 24;
this.catchState = 0;
Common.LogImpl("6141754397",BA.ObjectToString(Common.LastException(processBA)),0);
_res = Common.LastException(processBA).getMessage();
break;

case 24:
this.state = 27;
this.catchState = 0;
if (_resobj != null) {
this.state = 26;
}
break;

case 26:
this.state = 27;
Common.CallSubDelayed2(processBA,_resobj,"resreg",_res);
break;

case 27:
this.state = -1;
break;

case 28:
this.state = 16;
_j = (httpjob) result[0];
break;

default:
break;
            }
        }
        catch (Exception e) {
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);
			}
		}
    }
}
}
/**
 * Returns an empty string; _service_start calls it on every start.
 */
public static String  _wsstart() throws Exception{
return "";
}
}
