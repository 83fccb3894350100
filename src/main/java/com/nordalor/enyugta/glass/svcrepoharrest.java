/*
 * Runs as a background service that sends JSON POST requests to a configured server and handles
 * the replies. Android lifecycle callbacks are routed through processBA to service_create and
 * service_start, and each of these reloads the address and key. Both request kinds go through
 * ResumableSub_Post, which sends the body, waits for the httpjob's jobdone, and then parses the
 * JSON reply. A status check passes its reply to the module and sub stored by SetResSub, so
 * SetResSub must be called first. A sales report instead writes the reply back into the poharak
 * rows it sent.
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
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;

/**
 * Client of the cup-deposit (RePohár) server. Its address and key come from the settings file repohar.map
 * in DirInternal (keys "url" and "apikey"); the file's presence is what the callers check before they use
 * this service.
 */
public class svcrepoharrest extends Service {
	/**
	 * Forwards any broadcast it receives to this service, putting the original intent in the
	 * "b4a_internal_intent" extra.
	 */
	public static class svcrepoharrest_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (svcrepoharrest) OnReceive **");
			Intent in = new Intent(context, svcrepoharrest.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    static svcrepoharrest mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return svcrepoharrest.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so the runtime is built only once per process, and later service
        // instances reuse the same BA and sub table.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.svcrepoharrest");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Calls initializeProcessGlobals on the main class by reflection, and any failure
                // aborts service creation as a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.svcrepoharrest", processBA, _service, Common.Density);
		}
        // When startFromServiceCreate returns false, service_create is not raised here but by the
        // queued runnable in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svcrepoharrest) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        BA.LogInfo("*** Service (svcrepoharrest) Create completed ***");
	}
	@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
	@Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
		BA.LogInfo("*** Service (svcrepoharrest) Started ***");
		// If the starter helper cannot run the start now, the start is queued with
		// addWaitForLayout, and that runnable raises service_create before handleStart.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
        }}))
        ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
			public void run() {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Service (svcrepoharrest) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
                ServiceHelper.StarterHelper.removeWaitForLayout();
			}
		});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		BA.LogInfo("*** Service (svcrepoharrest) Started completed ***");
		// With START_NOT_STICKY, Android does not recreate this service by itself after it kills
		// it.
		return Service.START_NOT_STICKY;
    }
	@Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (svcrepoharrest) Start **");
    	// _service_start declares one parameter, so it receives the start intent wrapped by
    	// handleStartIntent.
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
	
	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (svcrepoharrest) Timeout **");
        // The start id reaches the service_timeout handler as the "StartId" entry of a map.
        Map m = new Map();
        m.Initialize();
        m.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", m);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (svcrepoharrest) Destroy **");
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


public Common __c = null;
/**
 * _serverip and _apikey are shared by all requests, and an empty _serverip means requests are not
 * sent.
 */
public static String _serverip = "";
public static String _apikey = "";
/**
 * There is a single reply target shared by every status check. It stays set until SetResSub is
 * called again and is read only when a reply arrives.
 */
public static Object _resobj = null;
public static String _ressub = "";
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

public static String  _process_globals() throws Exception{
_serverip = "";
_apikey = "";
_resobj = null;
_ressub = "";
return "";
}
public static String  _service_create() throws Exception{
// The configuration is reloaded on create and on every start, and each request reloads it again
// before sending.
_loadcfg();
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
_loadcfg();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Reads the server address and key from repohar.map. Without the file both stay empty and nothing is sent.
 */
public static String  _loadcfg() throws Exception{
Map _m = null;
// When the file is missing, the values that are already loaded are left as they are.
if (File.Exists(File.getDirInternal(),"repohar.map")) { 
_m = File.ReadMap(File.getDirInternal(),"repohar.map");
// A missing key reads as an empty string, and an empty url makes ResumableSub_Post skip the
// request.
_serverip = BA.ObjectToString(_m.GetDefault((Object)("url"),(Object)("")));
_apikey = BA.ObjectToString(_m.GetDefault((Object)("apikey"),(Object)("")));
 };
return "";
}
/**
 * The answer of the next request goes to sub _rs of module _ro.
 */
public static String  _setressub(Object _ro,String _rs) throws Exception{
_resobj = _ro;
_ressub = _rs;
return "";
}
/**
 * Asks the server about the given cup codes. The answer map ({success, message, pohars}) goes to the sub
 * set by SetResSub; a failed request gives a map that is not initialized.
 */
public static void  _checkmultiplepoharstatus(List _poharids) throws Exception{
// The status check asks for a reply and passes no row ids, so the database is not touched. For
// example, codes ["A1","B2"] produce the body {"pohars":["A1","B2"]}.
ResumableSub_Post rsub = new ResumableSub_Post(null,"checkMultiplePoharStatus",Common.createMap(new Object[] {(Object)("pohars"),(Object)(_poharids.getObject())}),true);
rsub.resume(processBA, null);
}
/**
 * Reports the cups sold on receipts that the server has not got yet (poharak rows without apiid) and
 * marks them with the server's answer.
 */
public static void  _pohareladas() throws Exception{
SQL.ResultSetWrapper _rs = null;
List _l = new List();
_l.Initialize();
List _ids = new List();
_ids.Initialize();
// _l and _ids are filled in the same order, so entry i of the sent list belongs to row id i of
// _ids.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("SELECT id,bsz,vonalkod,bruttoar,umdate FROM poharak WHERE apiid IS NULL AND bsz<>'DIREKT'"));
while (_rs.NextRow()) {
// Each row becomes an object such as {"bsz":…, "pohar":barcode, "ar":gross price, "datum":umdate}.
_l.Add((Object)(Common.createMap(new Object[] {(Object)("bsz"),(Object)(_rs.GetString("bsz")),(Object)("pohar"),(Object)(_rs.GetString("vonalkod")),(Object)("ar"),(Object)(_rs.GetDouble("bruttoar")),(Object)("datum"),(Object)(_rs.GetString("umdate"))}).getObject()));
_ids.Add((Object)(_rs.GetInt("id")));
}
_rs.Close();
// When there are no unsent rows, no request is made.
if (_l.getSize()==0) { 
return;};
// The sales report asks for no reply, so the SetResSub target is not called.
ResumableSub_Post rsub = new ResumableSub_Post(null,"poharEladas",Common.createMap(new Object[] {(Object)("pohars"),(Object)(_l.getObject())}),false);
// _ids must be set before resume, because resume runs state 0 at once, up to the wait.
rsub._ids = _ids;
rsub.resume(processBA, null);
}
public static class ResumableSub_Post extends BA.ResumableSub {
public ResumableSub_Post(com.nordalor.enyugta.glass.svcrepoharrest parent,String _ename,Map _param,boolean _answer) {
this.parent = parent;
this._ename = _ename;
this._param = _param;
this._answer = _answer;
}
com.nordalor.enyugta.glass.svcrepoharrest parent;
String _ename;
Map _param;
boolean _answer;
List _ids = null;
httpjob _job = null;
Map _res = null;
JSONParser.JSONGenerator _gen = null;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State 0 builds and sends the request, state 1 handles the finished job, and state 2 delivers
    // the result. State -1 ends the sub.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = -1;
_loadcfg();
// An uninitialized Map marks failure. If no server address is set, the sub jumps straight to
// delivery with this empty result.
_res = new Map();
if (_serverip.length()==0) { 
state = 2;
break;};
_gen = new JSONParser.JSONGenerator();
_gen.Initialize(_param);
_job = new httpjob();
_job._initialize(processBA,_ename,svcrepoharrest.getObject());
// The endpoint name is used both as the job name and as the URL path. For example, a url value S
// gives S + "/poharEladas".
_job._poststring(_serverip+"/"+_ename,_gen.ToString());
_job._getrequest().SetContentType("application/json");
if (_apikey.length()>0) { 
// The Bearer header is added only when a key is configured.
_job._getrequest().SetHeader("Authorization","Bearer "+_apikey);};
// WaitFor registers this sub to be resumed in state 1 when jobdone is raised for this job, and the
// return suspends it until then.
Common.WaitFor("jobdone", processBA, this, _job);
state = 1;
return;

case 1:
state = 2;
if (_job._success) { 
try {
JSONParser _jp = new JSONParser();
_jp.Initialize(_job._getstring());
// NextObject expects a JSON object at the top level. Anything that fails to parse falls to the
// catch block.
_res = _jp.NextObject();
} catch (Exception e) {
processBA.setLastException(e);
Common.LogImpl("0","svcRePoharRest "+_ename+": "+Common.LastException(processBA).getMessage(),0);
// After a parse error, the result is again an uninitialized map, so receivers see the same signal
// as for a failed request.
_res = new Map();
}
 }else {
Common.LogImpl("0","svcRePoharRest "+_ename+": "+_job._errormessage,0);
 };
// The job is released only after its response string has been read.
_job._release();
// sold cups are marked with the answer so that they are not sent again
if (_ids != null && _res.IsInitialized() && (int) (BA.ObjectToNumber(_res.GetDefault((Object)("success"),(Object)(0))))==1) { 
for (_i = 0; _i < _ids.getSize(); _i++) {
// apiid is set to the row's own id and apiresp to the server message. For example, row 7 gets
// apiid=7, and the IS NULL filter then skips it on the next report.
codebase._sql.ExecNonQuery2("UPDATE poharak SET apiid=?, apiresp=? WHERE id=?",Common.ArrayToList(new Object[]{(Object)(_ids.Get(_i)),(Object)(BA.ObjectToString(_res.GetDefault((Object)("message"),(Object)("")))),_ids.Get(_i)}));
}
 };
// The loop continues with state 2, so the result is delivered in the same pass.
break;

case 2:
state = -1;
// CallSubDelayed2 queues the call, so the target sub runs later with the result map, whether or
// not that map is initialized.
if (_answer && _resobj != null && _ressub.length()>0) { 
Common.CallSubDelayed2(processBA,_resobj,_ressub,(Object)(_res));};
break;
            }
        }
    }
}

}
