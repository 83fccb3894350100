/*
 * Android service that carries the app's REST traffic: the request subs start a sign-in, wait for
 * the login_ok event, build a JSON request map and hand it to _global_post, _global_get2 or
 * _global_delete, each of which runs an httpjob against the remote or local server. Every finished
 * job goes through _jobdonex, which parses the reply, keeps the auth token, stores certificates,
 * registration XML and _Get replies in internal files, updates the local database and forwards the
 * reply to the one callback set by _setressub. State is shared through static fields: processBA,
 * mostCurrent, the server addresses, _auth_token, _restresult and the callback pair. The resumable
 * subs are state machines: each return after WaitFor or Sleep suspends them, a later resume
 * re-enters at the saved state, and catchState names the case that logs an error. The static subs
 * read mostCurrent, so they need the service to have been created and not yet destroyed.
 */
package com.nordalor.enyugta.glass;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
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

public class svcrest extends Service {
	/**
	 * Broadcast receiver for this service: it starts svcrest, wrapping the received intent, when
	 * there is one, in the b4a_internal_intent extra of the start intent.
	 */
	public static class svcrest_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (svcrest) OnReceive **");
			Intent in = new Intent(context, svcrest.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * The running instance, set in onCreate and cleared in onDestroy; outside that span it is
     * null, and any static sub here that reads it fails.
     */
    static svcrest mostCurrent;
	/**
	 * Process-wide runtime context, built by the first onCreate and kept across later service
	 * instances; events are raised through it on the subs it has loaded.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return svcrest.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds processBA, runs the main module's process
        // globals through reflection and loads the sub table; later creations reuse all of them.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.svcrest");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Any failure here, such as a missing main class or method or an exception inside
                // it, is rethrown unchecked, so the service cannot come up without its process
                // globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // The helper and the service link are renewed on every creation because the instance
        // changes, even when processBA is reused.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.svcrest", processBA, _service, Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise the
        // runnable queued in onStartCommand raises it before the first start is handled.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svcrest) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        BA.LogInfo("*** Service (svcrest) Create completed ***");
	}
	@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
	@Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
		BA.LogInfo("*** Service (svcrest) Started ***");
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
        }}))
        ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
			public void run() {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Service (svcrest) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
                ServiceHelper.StarterHelper.removeWaitForLayout();
			}
		});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		BA.LogInfo("*** Service (svcrest) Started completed ***");
		return Service.START_NOT_STICKY;
    }
	@Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (svcrest) Start **");
    	// The parameter count of the service_start sub decides whether it is given the wrapped
    	// start intent; _service_start in this module takes one, so the first branch applies to
    	// it.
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
		BA.LogInfo("** Service (svcrest) Timeout **");
        // The start id reaches service_timeout inside a map under the key StartId.
        Map m = new Map();
        m.Initialize();
        m.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", m);
	}

	@Override
	public void onDestroy() {
        // service_destroy is raised while mostCurrent and processBA.service are still set, so
        // destroy handlers can still use module state; both are cleared and processBA marked
        // paused only afterwards.
        super.onDestroy();
		BA.LogInfo("** Service (svcrest) Destroy **");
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
 * Result code of the last handled reply, as a string: the server's success value or 1, -1 for a
 * parse or content error, 0 for an empty body, -2 for a failed job; _getresult also writes its own
 * codes here.
 */
public static String _restresult = "";
/**
 * Remote endpoint used by every request unless the svchatter flag selects _locserverip in
 * _global_post; both are set in _process_globals.
 */
public static String _serverip = "";
public static String _locserverip = "";
/**
 * Callback target and sub name set by _setressub; _jobdonex forwards replies only while both are
 * non-empty, and _process_globals starts them as empty strings.
 */
public static Object _resobj = null;
public static String _ressub = "";
/**
 * Tag counter for GET jobs: each _global_get2 request takes the current value and then increments
 * it, starting from 1.
 */
public static int _ptag = 0;
/**
 * Token from the last successful sign-in, sent as a header by the post, get and delete helpers
 * only when non-empty; _jobdonex replaces it.
 */
public static String _auth_token = "";
/**
 * Module references; of these, the code here reads only _codebase, _main, _starter and _svchatter,
 * always through mostCurrent.
 */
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
 * Blocks the calling thread for 10 ms through Threading.Sleep; unlike Common.Sleep in the
 * resumable subs, it does not yield.
 */
public static String _alvas() throws Exception{
new Threading().Sleep(10);
return "";
}
/**
 * Adds the device identity to a request map: the paired device's uuid and secret only when a uuid
 * is stored, the legacy and install ids in every case, so an unpaired device sends just the two
 * ids.
 */
public static String  _appenddevicecontext(Map _objmap) throws Exception{
if ((mostCurrent._codebase._getpaireddeviceuuid(processBA)).equals("") == false) { 
_objmap.Put("device_uuid", mostCurrent._codebase._getpaireddeviceuuid(processBA));
_objmap.Put("device_secret", mostCurrent._codebase._getpaireddevicesecret(processBA));
 };
_objmap.Put("legacy_uid", mostCurrent._codebase._getlegacyuid(processBA));
_objmap.Put("install_uid", mostCurrent._codebase._getuid(processBA));
return "";
}
/**
 * Copies the paired company and site ids into the request map, or removes them when they are not
 * positive; an uninitialized pairing map leaves both at 0, so both keys are removed. Example:
 * paired_cegid 12 with no paired_telephely_id gives cegid=12 and drops any telephely_id the caller
 * had put in.
 */
public static String  _appendtenantcontext(Map _objmap) throws Exception{
Map _m = mostCurrent._codebase._getpairingdata(processBA);
int _cegid = 0;
int _telephelyid = 0;
if (_m.IsInitialized()) { 
_cegid = (int) (BA.ObjectToNumber(_m.GetDefault("paired_cegid", (Object) 0)));
_telephelyid = (int) (BA.ObjectToNumber(_m.GetDefault("paired_telephely_id", (Object) 0)));
 };
if (_cegid>0) { 
_objmap.Put("cegid", _cegid);}
else {
if (_objmap.ContainsKey("cegid")) { 
_objmap.Remove("cegid");};};
if (_telephelyid>0) { 
_objmap.Put("telephely_id", _telephelyid);}
else {
if (_objmap.ContainsKey("telephely_id")) { 
_objmap.Remove("telephely_id");};};
return "";
}
/**
 * Sends a body holding only the user name as a DELETE through _global_delete; the job is named
 * Auth_Delete and its reply goes through _jobdonex.
 */
public static String  _auth_delete(String _username) throws Exception{
Map _objmap = new Map();
_objmap.Initialize();
_objmap.Put("user", _username);
JSONParser.JSONGenerator _objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_delete("Auth",_objjson.ToString());
return "";
}
/**
 * Starts the sign-in sub and returns its wrapper, so a caller can Wait For its completion, which
 * carries no value; the token itself arrives later, when _jobdonex handles the Auth_Post reply.
 */
public static Common.ResumableSubWrapper  _auth_post(String _username,String _password) throws Exception{
ResumableSub_Auth_Post rsub = new ResumableSub_Auth_Post(null,_username,_password);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Auth_Post extends BA.ResumableSub {
public ResumableSub_Auth_Post(svcrest parent,String _user,String _pass) {
this.parent = parent;
this._user = _user;
this._pass = _pass;
}
svcrest parent;
String _user;
String _pass;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Reached after the last step; it signals completion to whoever waits on the wrapper.
Common.ReturnFromResumableSub(this, null);
return;

case 0:
state = -1;
_objmap = new Map();
_objmap.Initialize();
// Posts the sign_in action with e-mail and password, then pauses 500 ms and ends; it does not wait
// for the reply.
_objmap.Put("action", "sign_in");
_objmap.Put("password", _pass);
_objmap.Put("email", _user);
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("Auth",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 1;
return;

case 1:
state = -1;
break;

            }
        }
    }
}

/**
 * Starts a sign-in with a fixed user name and password and returns at once without waiting; each
 * request sub below calls it and then waits for login_ok.
 */
public static String  _auth_post2() throws Exception{
_auth_post("admin","CHANGE_ME");
return "";
}
/**
 * Uploads the given JSON under the bizfel action with the device and tenant context added; the
 * call returns as soon as the sub first suspends.
 */
public static void  _bizfel(String _js) throws Exception{
ResumableSub_bizFel rsub = new ResumableSub_bizFel(null,_js);
rsub.resume(processBA, null);
}
public static class ResumableSub_bizFel extends BA.ResumableSub {
public ResumableSub_bizFel(svcrest parent,String _js) {
this.parent = parent;
this._js = _js;
}
svcrest parent;
String _js;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 10;
catchState = 9;
state = 3;
break;

case 3:
state = 4;
catchState = 9;
_auth_post2();
Common.LogImpl("6147521539","wait for login_ok előtt",0);
// The sub suspends until login_ok, which _jobdonex raises when it has parsed an Auth_Post reply,
// when an Auth_Post job fails and when any job returns an empty body; a login_ok caused by another
// sub's sign-in also resumes it.
Common.WaitFor("login_ok", processBA, this, null);
state = 11;
return;

case 11:
state = 4;
Common.LogImpl("6147521541","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", "bizfel");
// Device context first, then tenant context, so the company and site ids reflect the current
// pairing data.
_appenddevicecontext(_objmap);
_appendtenantcontext(_objmap);
break;

case 4:
state = 7;
// An empty _js leaves the json key out of the request.
if (_js.length()>0) { 
state = 6;
}
break;

case 6:
state = 7;
_objmap.Put("json", _js);
break;

case 7:
state = 10;
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("bizfel",_objjson.ToString());
// The post runs as its own sub; this pause only delays the end of bizFel, and the reply is handled
// in _jobdonex.
Common.Sleep(processBA,this,500);
state = 12;
return;

case 12:
state = 10;
break;

case 9:
state = 10;
catchState = 0;
// Errors are written to the error log under the sub's name and do not reach the caller.
mostCurrent._codebase._savtxterror(processBA,"bizFel",Common.LastException(processBA).getMessage());
break;

case 10:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        // An exception in the guarded steps moves the machine to catchState, the error-logging
        // case, and records it as the last exception; once the error or end case has reset
        // catchState to 0, exceptions propagate.
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Requests all product groups for the paired device under action and job name
 * bolt_termekcsoport_all, with the same sign-in, wait, post and pause sequence as bizFel and
 * errors logged.
 */
public static void  _bolt_termekcsoport_all() throws Exception{
ResumableSub_bolt_termekcsoport_all rsub = new ResumableSub_bolt_termekcsoport_all(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_bolt_termekcsoport_all extends BA.ResumableSub {
public ResumableSub_bolt_termekcsoport_all(svcrest parent) {
this.parent = parent;
}
svcrest parent;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6147390467","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6147390469","wait for login_ok után",0);
_objmap = _createpaireddevicerequestmap("bolt_termekcsoport_all");
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("bolt_termekcsoport_all",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"bolt_termekcsoport_all",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Requests all products for the paired device under bolt_termekek_all, in the same sequence as the
 * product-group request.
 */
public static void  _bolt_termekek_all() throws Exception{
ResumableSub_bolt_termekek_all rsub = new ResumableSub_bolt_termekek_all(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_bolt_termekek_all extends BA.ResumableSub {
public ResumableSub_bolt_termekek_all(svcrest parent) {
this.parent = parent;
}
svcrest parent;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6147128323","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6147128325","wait for login_ok után",0);
_objmap = _createpaireddevicerequestmap("bolt_termekek_all");
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("bolt_termekek_all",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"bolt_termekek_all",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Builds the base map for requests of a paired device. Unlike _appenddevicecontext it writes
 * device_uuid and device_secret in every case, so an unpaired device sends them with whatever
 * codebase returns.
 */
public static Map  _createpaireddevicerequestmap(String _action) throws Exception{
Map _objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", _action);
_objmap.Put("device_uuid", mostCurrent._codebase._getpaireddeviceuuid(processBA));
_objmap.Put("device_secret", mostCurrent._codebase._getpaireddevicesecret(processBA));
_objmap.Put("legacy_uid", mostCurrent._codebase._getlegacyuid(processBA));
_objmap.Put("install_uid", mostCurrent._codebase._getuid(processBA));
return _objmap;
}
/**
 * JSON text of _createpairingbootstrapmap, posted by pair_bootstrap.
 */
public static String  _createpairingbootstrapjson(String _pairingtoken,String _qrnonce) throws Exception{
JSONParser.JSONGenerator _objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_createpairingbootstrapmap(_pairingtoken,_qrnonce));
return _objjson.ToString();
}
/**
 * Builds the pair_bootstrap request with token, nonce, install identity, current pairing state,
 * program type and app version. The version joins versionName and versionCode with a dot, e.g. 2.5
 * and 41 give 2.5.41; the local company id and tax number are added only when set (id above 0, tax
 * number non-empty).
 */
public static Map  _createpairingbootstrapmap(String _pairingtoken,String _qrnonce) throws Exception{
Map _objmap = new Map();
_objmap.Initialize();
// a missing QR nonce is replaced by a fresh UUID
String _nonce = _qrnonce.equals("") ? _genuuid() : _qrnonce;
_objmap.Put("action", "pair_bootstrap");
_objmap.Put("pairing_token", _pairingtoken);
_objmap.Put("qr_nonce", _nonce);
_objmap.Put("legacy_uid", mostCurrent._codebase._getlegacyuid(processBA));
_objmap.Put("install_uid", mostCurrent._codebase._getuid(processBA));
_objmap.Put("current_pairing_state", mostCurrent._codebase._getpairingstate(processBA));
_objmap.Put("progtip", mostCurrent._main._progid);
String _versionname = Common.SmartStringFormatter("", B4AApplication.getVersionName());
_objmap.Put("version", _versionname + "." + Common.SmartStringFormatter("", B4AApplication.getVersionCode()));
if (mostCurrent._codebase._selceg.focegid > 0) {
_objmap.Put("local_cegid", mostCurrent._codebase._selceg.focegid);
}
if (!mostCurrent._codebase._selceg.focegadoszam.equals("")) {
_objmap.Put("local_adoszam", mostCurrent._codebase._selceg.focegadoszam);
}
return _objmap;
}
/**
 * Same identity fields as _createpaireddevicerequestmap plus pairing state, program type and
 * version under the pair_status action; no local company data is sent.
 */
public static Map  _createpairingstatusmap() throws Exception{
Map _objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", "pair_status");
_objmap.Put("device_uuid", mostCurrent._codebase._getpaireddeviceuuid(processBA));
_objmap.Put("device_secret", mostCurrent._codebase._getpaireddevicesecret(processBA));
_objmap.Put("legacy_uid", mostCurrent._codebase._getlegacyuid(processBA));
_objmap.Put("install_uid", mostCurrent._codebase._getuid(processBA));
_objmap.Put("current_pairing_state", mostCurrent._codebase._getpairingstate(processBA));
_objmap.Put("progtip", mostCurrent._main._progid);
String _versionname = Common.SmartStringFormatter("", B4AApplication.getVersionName());
_objmap.Put("version", _versionname + "." + Common.SmartStringFormatter("", B4AApplication.getVersionCode()));
return _objmap;
}
/**
 * Calls java.util.UUID.randomUUID through reflection and returns its string form, a random
 * 36-character hyphenated UUID.
 */
public static String  _genuuid() throws Exception{
Reflection _r = new Reflection();
_r.Target = _r.RunStaticMethod("java.util.UUID", "randomUUID", (Object[]) Common.Null, (String[]) Common.Null);
return BA.ObjectToString(_r.RunMethod("toString"));
}
/**
 * Starts the shop-data request and returns when the sub first suspends; the reply is handled
 * inside the sub.
 */
public static void  _get_company_shop_datas() throws Exception{
ResumableSub_get_company_shop_datas rsub = new ResumableSub_get_company_shop_datas(null);
rsub.resume(processBA, null);
}
/**
 * Asks the server for the paired company's and shop's data (GET, job get_company_shop_datas_Get, the device
 * context in the query). A shop logo in the reply becomes the selected company's advertising image before the
 * reply goes on to the callback.
 */
public static class ResumableSub_get_company_shop_datas extends BA.ResumableSub {
public ResumableSub_get_company_shop_datas(svcrest parent) {
this.parent = parent;
}
svcrest parent;
Map _objmap = null;
String _url = "";
httpjob _jobg = null;
Map _m = null;
Map _shop = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        switch (state) {
            case -1:
return;

case 0:
// This sub has no inner loop: each case breaks back to the outer loop, and an exception while
// catchState is 4 leads to the error case.
state = 5;
catchState = 4;
_auth_post2();
Common.WaitFor("login_ok", processBA, this, null);
state = 1;
return;

case 1:
state = 5;
_objmap = _createpaireddevicerequestmap("get_company_shop_datas");
_url = Common.SmartStringFormatter("",_serverip);
// The request map becomes a query string, the first key after ?, the rest after &, each value
// URL-encoded as UTF-8; e.g. the first two entries give
// ?action=get_company_shop_datas&device_uuid= followed by the encoded uuid.
for (int _i = 0; _i < _objmap.getSize(); _i++) {
_url = _url+(_i==0 ? "?" : "&")+BA.ObjectToString(_objmap.GetKeyAt(_i))+"="+new anywheresoftware.b4a.objects.StringUtils().EncodeUrl(BA.ObjectToString(_objmap.GetValueAt(_i)),"UTF8");
}
_jobg = new httpjob();
// The job name ends in _Get, so _jobdonex also writes the reply to
// get_company_shop_datas_Get.json.
_jobg._initialize(processBA,"get_company_shop_datas_Get","svcREST");
_jobg._download(_url);
if ((_auth_token).equals("") == false) {
_jobg._getrequest().SetHeader("Auth",_auth_token);
}
// Waits for this job's jobdone only; other jobs finishing meanwhile do not resume the sub.
Common.WaitFor("jobdone", processBA, this, _jobg);
state = 2;
return;

case 2:
state = 5;
// The logo is saved only when the reply is a JSON object with success 1, a data map and a shop map
// holding a non-empty logo; the base64 text is decoded and written to reklamkep of the selected
// company row (id focegid).
if (_jobg._success && _jobg._getstring().startsWith("{")) {
JSONParser _p = new JSONParser();
_p.Initialize(_jobg._getstring());
_m = _p.NextObject();
if (BA.ObjectToString(_m.GetDefault("success","")).equals("1") && _m.Get("data") instanceof java.util.Map) {
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _m.Get("data"));
if (_m.Get("shop") instanceof java.util.Map) {
_shop = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _m.Get("shop"));
if (BA.ObjectToString(_shop.GetDefault("logo","")).length()>0) {
mostCurrent._codebase._sql.ExecNonQuery2("UPDATE szallitot SET reklamkep = ? WHERE id = ?",Common.ArrayToList(new Object[]{new anywheresoftware.b4a.objects.StringUtils().DecodeBase64(BA.ObjectToString(_shop.Get("logo"))),mostCurrent._codebase._selceg.focegid}));
}
}
}
}
// _jobdonex runs after the reply has been read here, since it forwards the reply to the callback
// and then releases the job.
Common.LogImpl("6147325001",_jobdonex(_jobg),0);
break;

case 4:
state = 5;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"get_company_shop_datas",Common.LastException(processBA).getMessage());
break;

case 5:
state = -1;
catchState = 0;
break;
            }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Reads regid, adoszam and email from the map, empty when missing, and after sign-in posts them
 * under csrgen.
 */
public static void  _get_csrgen_api(Map _params) throws Exception{
ResumableSub_get_csrgen_api rsub = new ResumableSub_get_csrgen_api(null,_params);
rsub.resume(processBA, null);
}
public static class ResumableSub_get_csrgen_api extends BA.ResumableSub {
public ResumableSub_get_csrgen_api(svcrest parent,Map _params) {
this.parent = parent;
this._params = _params;
}
svcrest parent;
Map _params;
String _regid = "";
String _adoszam = "";
String _email = "";
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_regid = BA.ObjectToString(_params.GetDefault("regid", ""));
_adoszam = BA.ObjectToString(_params.GetDefault("adoszam", ""));
_email = BA.ObjectToString(_params.GetDefault("email", ""));
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6146669574","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6146669576","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", "csrgen");
_objmap.Put("regid", _regid);
_objmap.Put("adoszam", _adoszam);
_objmap.Put("email", _email);
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("csrgen",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"csrgen_api",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Posts regid and adoszam under p12_download after sign-in; _jobdonex writes a binary reply as the
 * certificate file named by _getcertfname.
 */
public static void  _get_ntak_certificate_api(String _regid,String _adoszam) throws Exception{
ResumableSub_get_ntak_certificate_api rsub = new ResumableSub_get_ntak_certificate_api(null,_regid,_adoszam);
rsub.resume(processBA, null);
}
public static class ResumableSub_get_ntak_certificate_api extends BA.ResumableSub {
public ResumableSub_get_ntak_certificate_api(svcrest parent,String _regid,String _adoszam) {
this.parent = parent;
this._regid = _regid;
this._adoszam = _adoszam;
}
svcrest parent;
String _regid;
String _adoszam;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6146604035","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6146604037","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", "p12_download");
_objmap.Put("regid", _regid);
_objmap.Put("adoszam", _adoszam);
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("p12_download",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"p12_download",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Asks the server for a new token after sign-in (termekekapi, regisztracio_fromweb). The reply reaches
 * the registered callback as "get_token_Post".
 */
public static void  _get_token() throws Exception{
ResumableSub_get_token rsub = new ResumableSub_get_token(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_get_token extends BA.ResumableSub {
public ResumableSub_get_token(svcrest parent) {
this.parent = parent;
}
svcrest parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
      try {
        switch (state) {
            case -1:
return;
case 0:
state = 5;
catchState = 4;
_auth_post2();
Common.WaitFor("login_ok", processBA, this, null);
state = 1;
return;
case 1:
state = 5;
// Unlike most request subs, this one posts and ends without the 500 ms pause.
JSONParser.JSONGenerator _objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_createpaireddevicerequestmap("get_token"));
_global_post("get_token",_objjson.ToString());
break;
case 4:
state = 5;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"get_token",Common.LastException(processBA).getMessage());
break;
case 5:
state = -1;
catchState = 0;
break;
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Builds the certificate file name from the first ntakbeallit row: regszam without its first two
 * characters, an underscore and the first eight characters of adoszam, e.g. AB1234 and
 * 12345678-1-42 give 1234_12345678. No row gives an empty name; a shorter regszam or adoszam makes
 * substring throw, after finally has closed the cursor.
 */
public static String  _getcertfname() throws Exception{
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("SELECT * FROM ntakbeallit"));
String _s;
try {
if (_rs.NextRow()) { 
String _adoszam = _rs.GetString("adoszam");
_s = _rs.GetString("regszam").substring(2)+"_"+_adoszam.substring(0,8);
 } else {
_s = "";
 };
} finally {
_rs.Close();
}
return _s;
}
/**
 * Requests the registration for the paired device under getreg; _jobdonex stores and parses the
 * XML reply.
 */
public static void  _getreg() throws Exception{
ResumableSub_getreg rsub = new ResumableSub_getreg(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_getreg extends BA.ResumableSub {
public ResumableSub_getreg(svcrest parent) {
this.parent = parent;
}
svcrest parent;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6146538499","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6146538501","wait for login_ok után",0);
_objmap = _createpaireddevicerequestmap("getreg");
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("getreg",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"getreg",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Reads the cached reply of a GET job from the objname_Get.json file and returns its result as an
 * int: -2 when the file is missing, 0 when it is empty, otherwise the result field of the array's
 * last object, or -1 when that field is missing or parsing fails. Example: an array ending in an
 * object with result "3" returns 3; the same value is left in _restresult, and a non-numeric
 * result makes parseDouble throw.
 */
public static int  _getresult(String _objname) throws Exception{
if (File.Exists(File.getDirInternal(),_objname+"_Get.json")) { 
String _s = File.ReadString(File.getDirInternal(),_objname+"_Get.json");
if (_s.length()>0) { 
JSONParser _p = new JSONParser();
_p.Initialize(_s);
try {
List _l = _p.NextArray();
// the last element of the array carries the result
Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _l.Get(_l.getSize()-1));
if (_m.ContainsKey("result")) { 
_restresult = BA.ObjectToString(_m.Get("result"));
 }else {
_restresult = BA.NumberToString(-1);
 };
 } 
       catch (Exception e19) {
			processBA.setLastException(e19);
Common.LogImpl("6148045839","JSON parser error "+Common.LastException(processBA).getMessage(),0);
_restresult = BA.NumberToString(-1);
 };
 }else {
_restresult = BA.NumberToString(0);
 };
return (int) (Double.parseDouble(_restresult));
 }
return -2;
}
/**
 * Sends a DELETE carrying the given body to the remote server's root path, as a job named after
 * _ename with the suffix _Delete.
 */
public static void  _global_delete(String _ename,String _param) throws Exception{
ResumableSub_Global_Delete rsub = new ResumableSub_Global_Delete(null,_ename,_param);
rsub.resume(processBA, null);
}
public static class ResumableSub_Global_Delete extends BA.ResumableSub {
public ResumableSub_Global_Delete(svcrest parent,String _ename,String _param) {
this.parent = parent;
this._ename = _ename;
this._param = _param;
}
svcrest parent;
String _ename;
String _param;
httpjob _jobd = null;
String _s = "";
httpjob _j;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_jobd = new httpjob();
_jobd._initialize(processBA,_ename+"_Delete","svcREST");
Common.LogImpl("6147783683","Global_Delete: "+_param,0);
_s = Common.SmartStringFormatter("",_serverip)+"/";
// _poststring sets up URL and body, then the request is re-initialized as a DELETE with the same
// body as UTF-8 bytes.
_jobd._poststring(_s,_param);
_jobd._getrequest().InitializeDelete2(_s,_param.getBytes("UTF8"));
break;

case 1:
state = 4;
if ((_auth_token).equals("") == false) { 
state = 3;
}
break;

case 3:
state = 4;
// Unlike the post and get helpers, the delete sends the token as an Authorization Bearer header.
_jobd._getrequest().SetHeader("Authorization","Bearer "+_auth_token);
break;

case 4:
state = -1;
// Waits for this job only and then passes it to _jobdonex, which logs it, forwards the reply and
// releases it.
Common.WaitFor("jobdone", processBA, this, _jobd);
state = 5;
return;

case 5:
state = -1;
_j = (httpjob) result[0];
Common.LogImpl("6147783691",_jobdonex(_jobd),0);
break;

            }
        }
    }
}
/**
 * Deletes the cached reply first, so _getresult returns -2 until the new reply is written, then
 * starts a GET with an uninitialized parameter map.
 */
public static String  _global_get(String _ename) throws Exception{
File.Delete(File.getDirInternal(),_ename+"_Get.json");
_global_get2(_ename,(Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null));
return "";
}
public static void  _global_get2(String _ename,Map _param) throws Exception{
ResumableSub_Global_Get2 rsub = new ResumableSub_Global_Get2(null,_ename,_param);
rsub.resume(processBA, null);
}
public static class ResumableSub_Global_Get2 extends BA.ResumableSub {
public ResumableSub_Global_Get2(svcrest parent,String _ename,Map _param) {
this.parent = parent;
this._ename = _ename;
this._param = _param;
}
svcrest parent;
String _ename;
Map _param;
String _s = "";
int _i = 0;
httpjob _jobg = null;
httpjob _j;
int limit3;
int step3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_s = "";
break;

case 1:
state = 8;
if (_param.IsInitialized()) { 
state = 3;
}
break;

case 3:
state = 4;
break;

case 4:
state = 7;
step3 = 1;
limit3 = _param.getSize()-1;
_i = 0;
state = 13;
break;

case 6:
state = 14;
_s = _s+"&"+BA.ObjectToString(_param.GetKeyAt(_i))+"="+BA.ObjectToString(_param.GetValueAt(_i));
break;

case 14:
state = 13;
_i += step3;
break;

case 13:
state = 7;
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) state = 6;
break;

case 7:
state = 8;
break;

case 8:
state = 9;
_jobg = new httpjob();
// The _Get suffix makes _jobdonex write the reply to a file of the same name plus .json, which is
// what _getresult reads.
_jobg._initialize(processBA,_ename+"_Get","svcREST");
_s = ""+Common.SmartStringFormatter("",_serverip);
_jobg._download(_s);
_jobg._getrequest().InitializeGet(_s);
break;

case 9:
state = 12;
if ((_auth_token).equals("") == false) { 
state = 11;
}
break;

case 11:
state = 12;
// The GET sends the token in the Auth header, as the post does.
_jobg._getrequest().SetHeader("Auth",_auth_token);
break;

case 12:
state = -1;
// Each GET takes the next value of the shared tag counter.
_jobg._tag = _ptag;
_ptag++;
Common.WaitFor("jobdone", processBA, this, _jobg);
state = 15;
return;

case 15:
state = -1;
_j = (httpjob) result[0];
Common.LogImpl("6147718162",_jobdonex(_jobg),0);
break;

            }
        }
    }
}
/**
 * Posts a JSON body as a job named after _jobname with the suffix _Post and hands the finished job
 * to _jobdonex.
 */
public static void  _global_post(String _jobname,String _param) throws Exception{
ResumableSub_Global_Post rsub = new ResumableSub_Global_Post(null,_jobname,_param);
rsub.resume(processBA, null);
}
public static class ResumableSub_Global_Post extends BA.ResumableSub {
public ResumableSub_Global_Post(svcrest parent,String _jobname,String _param) {
this.parent = parent;
this._jobname = _jobname;
this._param = _param;
}
svcrest parent;
String _jobname;
String _param;
httpjob _jobp = null;
String _url = "";
httpjob _j;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_jobp = new httpjob();
_jobp._initialize(processBA,_jobname+"_Post","svcREST");
// the body can hold credentials, so only the job name and length are logged
Common.LogImpl("6147849219","Global_Post: "+_jobname,0);
Common.LogImpl("6147849220","param length: "+BA.NumberToString(_param.length()),0);
break;

case 1:
state = 6;
// The svchatter module picks the target: its _locserver flag sends the post to the local server,
// otherwise to the remote one; both URLs get a trailing slash.
if (mostCurrent._svchatter._locserver) { 
state = 3;
}else {
state = 5;
}
break;

case 3:
state = 6;
_url = Common.SmartStringFormatter("",_locserverip)+"/";
break;

case 5:
state = 6;
_url = Common.SmartStringFormatter("",_serverip)+"/";
break;

case 6:
state = 7;
Common.LogImpl("6147849226",_url,0);
_jobp._poststring(_url,_param);
// The content type is set after _poststring has created the request, declaring the body as JSON.
_jobp._getrequest().SetContentType("application/json");
break;

case 7:
state = 10;
if ((_auth_token).equals("") == false) { 
state = 9;
}
break;

case 9:
state = 10;
// The token goes in the Auth header only when one is held, so sign-in posts before the first token
// go out without it.
_jobp._getrequest().SetHeader("Auth",_auth_token);
break;

case 10:
state = -1;
Common.WaitFor("jobdone", processBA, this, _jobp);
state = 11;
return;

case 11:
state = -1;
_j = (httpjob) result[0];
Common.LogImpl("6147849233",_jobdonex(_jobp),0);
break;

            }
        }
    }
}
/**
 * Event target for finished jobs; the subs receive jobdone through WaitFor, so the body is empty.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Target for login_ok, which _jobdonex raises through CallSubDelayed and CallSubNew; the waiting
 * subs resume through WaitFor, so the body is empty.
 */
public static void  _login_ok() throws Exception{
}
/**
 * Handles every finished job, turning the reply into the text _s and the code _restresult by job
 * name: p12_download_Post may be a binary certificate, getreg_Post is registration XML, Auth_Post
 * yields the token and raises login_ok, and each _Get reply is cached in a file. Other replies
 * with a body go to _trypersistpairingdata. Then the reply goes to the registered callback and the
 * job is released, so the caller must not use the job afterwards.
 */
public static String  _jobdonex(httpjob _j) throws Exception{
String _s = "";
Common.LogImpl("6147914754","JobName = "+_j._jobname+", Success = "+BA.ObjectToString(_j._success),0);
try {
if (_j._success) { 
if (_j._jobname.equals("p12_download_Post")) { 
String _certfname = _getcertfname();
try {
// The body is read as raw bytes because a certificate reply is binary; _s is their trimmed UTF-8
// text.
byte[] _b = Bit.InputStreamToBytes(_j._getinputstream().getObject());
if (_b.length>0) { 
_s = Common.BytesToString(_b,0,_b.length,"UTF8").trim();
 } else {
_s = "";
 };
if (!_s.startsWith("{") && !_s.startsWith("[")) { 
// not JSON: the body is the certificate itself
if (_certfname.length()>0) { 
File.WriteBytes(File.getDirInternal(),_certfname+".p12",_b);
_restresult = "1";
_s = "{\"success\":1,\"message\":\"p12 letöltés sikeres\"}";
 }else {
_restresult = "-1";
_s = "{\"success\":0,\"message\":\"Nincs mentési fájlnév\"}";
 };
 } else {
// A JSON reply carries no certificate: success is copied to _restresult and a message is looked up
// in data.message and then in message.
JSONParser _p = new JSONParser();
_p.Initialize(_s);
Map _m = _p.NextObject();
if (_m.ContainsKey("success")) { 
_restresult = BA.ObjectToString(_m.Get("success"));
 }else {
_restresult = "-1";
 };
String _errtext;
if (_m.ContainsKey("data") && _m.Get("data") instanceof java.util.Map) { 
Map _data = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _m.Get("data"));
_errtext = BA.ObjectToString(_data.GetDefault("message",""));
 } else {
_errtext = "";
 };
if (_errtext.length()==0) { 
_errtext = BA.ObjectToString(_m.GetDefault("message",""));};
// Any message turns the reply into a success/message object and forces _restresult to -1. Example:
// success 1 with data.message x becomes success "1", message x, and _restresult -1.
if (_errtext.length()>0) { 
Map _m1 = new Map();
_m1.Initialize();
_m1.Put("success", _restresult);
_m1.Put("message", _errtext);
JSONParser.JSONGenerator _objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_m1);
_s = _objjson.ToString();
_restresult = "-1";
 };
 };
 } 
       catch (Exception e79) {
			processBA.setLastException(e79);
// A read, write or parse failure gives a fixed error reply and _restresult -1.
_restresult = "-1";
_s = "{\"success\":0,\"message\":\"p12 mentési hiba\"}";
Common.LogImpl("6147914806",BA.ObjectToString(Common.LastException(processBA)),0);
 };
 }else {
_s = _j._getstring();
 };
// the sign-in response carries the auth token, so it is not logged
if (!_j._jobname.equals("Auth_Post")) {
Common.LogImpl("6147914811",_s,0);
}
if (_j._jobname.equals("getreg_Post")) { 
// A body holding <regresp is stored in the registration file with _restresult 1, anything else
// gives -1; the XML handling below still runs for any non-empty body.
if (_s.contains("<regresp")) { 
File.WriteString(File.getDirInternal(),mostCurrent._codebase._fnameregresp,_s);
_restresult = "1";
 }else {
_restresult = "-1";
 };
 };
// Every _Get job, successful with or without a body, leaves its reply text in a file named after
// the job, which _getresult reads.
if (_j._jobname.endsWith("_Get")) { 
File.WriteString(File.getDirInternal(),_j._jobname+".json",_s);
 };
// An empty body skips parsing: _restresult becomes 0 and login_ok is raised at once through
// CallSubNew, whatever the job.
if (_s.length()>0) { 
if (!_j._jobname.equals("getreg_Post")) { 
try {
if (_j._jobname.equals("Auth_Post")) { 
JSONParser _p = new JSONParser();
_p.Initialize(_s);
// Two reply shapes are read: an object whose data map holds auth_token, and an array [success, [x,
// token]]; e.g. [1,["ok","abc"]] sets _restresult 1 and the token abc. Any other text gives -1.
if (_s.startsWith("{")) { 
Map _m = _p.NextObject();
if (_m.ContainsKey("success")) { 
_restresult = BA.ObjectToString(_m.Get("success"));
 }else {
_restresult = "-1";
 };
// Each successful sign-in replaces the held token with the one in its reply.
if ((_restresult).equals(BA.NumberToString(1))) { 
Map _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _m.GetDefault("data", Common.Null));
if (_m1.IsInitialized()) { 
_auth_token = BA.ObjectToString(_m1.GetDefault("auth_token",""));}
 };
 }else if(_s.startsWith("[")) { 
List _l = _p.NextArray();
if (_l.getSize()>0) { 
_restresult = BA.ObjectToString(_l.Get(0));
 }else {
_restresult = "-1";
 };
if ((_restresult.equals(BA.NumberToString(1)) || (_restresult).equals("1")) && _l.getSize()>1) { 
List _l1 = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _l.Get(1));
if (_l1.IsInitialized() && _l1.getSize()>1) { 
_auth_token = BA.ObjectToString(_l1.Get(1));};
 };
 }else {
_restresult = "-1";
 };
// login_ok is raised after this handler returns, and _s is cleared so the sign-in reply text is
// not passed on.
Common.CallSubDelayed(processBA,getObject(),"login_ok");
_s = "";
 };
 } 
       catch (Exception e221) {
			processBA.setLastException(e221);
Common.LogImpl("6147914865","JSON parser error "+Common.LastException(processBA).getMessage(),0);
_restresult = "-1";
 };
// Each non-getreg reply with a body is offered to _trypersistpairingdata with its job name; for
// Auth_Post the text is already empty here.
mostCurrent._codebase._trypersistpairingdata(processBA,_j._jobname,_s);
 } else if (_j._jobname.equals("getreg_Post")) { 
String _stoast;
String _xml = "";
try {
xml2map _xmlp = new xml2map();
_xmlp._initialize(processBA);
_xml = _s;
// A body without the text xml is taken as encrypted and decrypted with the install id before
// parsing.
if (!_s.contains("xml")) { 
_xml = mostCurrent._codebase._phpencdecrypt(processBA,"decrypt7",_s,mostCurrent._codebase._getuid(processBA));
 };
_xml = _xml.trim();
Common.LogImpl("6147914881","Reg.XML: "+Common.SmartStringFormatter("",_xml),0);
Map _map1 = _xmlp._parse(_xml);
// The registration file is then rewritten from the job's input stream, and _cljog is refreshed.
File.OutputStreamWrapper _out = File.OpenOutput(File.getDirInternal(),mostCurrent._codebase._fnameregresp,false);
File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
mostCurrent._starter._cljog._refresh();
_stoast = "Regisztráció lekérés sikeres. ";
try {
// The billing package id from regresp.ceg.billpackageid is stored as fizcsom of the selected
// company when non-empty; a failure here is only logged and the success toast stays.
Map _v = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map1.Get("regresp"));
Map _ceg = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _v.Get("ceg"));
String _companytosave = BA.ObjectToString(_ceg.Get("billpackageid"));
if (_companytosave.length()>0) { 
mostCurrent._codebase._sql.ExecNonQuery2("UPDATE szallitot SET fizcsom = ? WHERE id = ?",
        Common.ArrayToList(new Object[] {_companytosave, mostCurrent._codebase._selceg.focegid}));
 };
 } catch (Exception ex) {
			processBA.setLastException(ex);
Common.LogImpl("6147914899",BA.ObjectToString(Common.LastException(processBA)),0);
 } 
 } 
       catch (Exception e159) {
			processBA.setLastException(e159);
Common.LogImpl("6147914903",_xml,0);
Common.LogImpl("6147914904",BA.ObjectToString(Common.LastException(processBA)),0);
// A decrypt, parse or file failure shows the XML text and the error message in the toast instead.
_stoast = "Sikertelen regisztrációfeldolgozás. XML:'"+Common.SmartStringFormatter("",_xml)+"' ERROR:"+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage());
 };
if (_stoast.length()>0) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(_stoast),false);};
 };
 }else {
Common.LogImpl("6147914913","svcREST: Nincs visszaadott JSON",0);
_restresult = "0";
Common.CallSubNew(processBA,getObject(),"login_ok");
 };
 }else {
// A failed sign-in job still raises login_ok, so a sub waiting on sign-in resumes and goes on.
_restresult = "-2";
_s = _j._errormessage;
Common.LogImpl("6147914922",_s,0);
if (_j._jobname.equals("Auth_Post")) {
Common.CallSubDelayed(processBA,getObject(),"login_ok");
}
 };
 } 
       catch (Exception e245) {
			processBA.setLastException(e245);
Common.LogImpl("6147914926","JSON parser error "+Common.LastException(processBA).getMessage(),0);
_restresult = "-1";
 };
// The callback gets the job name and _s for each job except a successful sign-in: Auth_Post is
// forwarded only with a negative _restresult, e.g. -2 after a failed job, and not with 1.
if (!_resobj.equals("") && !_ressub.equals("")
        && (!_j._jobname.equals("Auth_Post") || Double.parseDouble(_restresult) < 0.0)) { 
Common.CallSubNew3(processBA,_resobj,_ressub,_j._jobname,_s);
 };
// Releasing here ends the job's life, for jobs waited on in any sub of this module.
_j._release();
return "";
}
/**
 * Requests all codes under ntakkodok_all for the paired device, in the usual sign-in, post and
 * pause sequence.
 */
public static void  _ntakkodok_all() throws Exception{
ResumableSub_ntakkodok_all rsub = new ResumableSub_ntakkodok_all(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ntakkodok_all extends BA.ResumableSub {
public ResumableSub_ntakkodok_all(svcrest parent) {
this.parent = parent;
}
svcrest parent;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6146866179","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6146866181","wait for login_ok után",0);
_objmap = _createpaireddevicerequestmap("ntakkodok_all");
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("ntakkodok_all",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"ntakkodok_all",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * After sign-in posts the bootstrap request built from the token and nonce; the reply arrives as
 * pair_bootstrap_Post.
 */
public static void  _pair_bootstrap(String _pairingtoken,String _qrnonce) throws Exception{
ResumableSub_pair_bootstrap rsub = new ResumableSub_pair_bootstrap(null,_pairingtoken,_qrnonce);
rsub.resume(processBA, null);
}
public static class ResumableSub_pair_bootstrap extends BA.ResumableSub {
public ResumableSub_pair_bootstrap(svcrest parent,String _pairingtoken,String _qrnonce) {
this.parent = parent;
this._pairingtoken = _pairingtoken;
this._qrnonce = _qrnonce;
}
svcrest parent;
String _pairingtoken;
String _qrnonce;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6146341891","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6146341893","wait for login_ok után",0);
_global_post("pair_bootstrap",_createpairingbootstrapjson(_pairingtoken,_qrnonce));
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"pair_bootstrap",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Clears the locally stored pairing data through codebase; no server call is made.
 */
public static String  _pair_clear_local() throws Exception{
mostCurrent._codebase._clearpairingdata(processBA);
return "";
}
/**
 * Asks the server for this device's pairing state under pair_status, after sign-in.
 */
public static void  _pair_status() throws Exception{
ResumableSub_pair_status rsub = new ResumableSub_pair_status(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_pair_status extends BA.ResumableSub {
public ResumableSub_pair_status(svcrest parent) {
this.parent = parent;
}
svcrest parent;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6146472963","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6146472965","wait for login_ok után",0);
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_createpairingstatusmap());
_global_post("pair_status",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"pair_status",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Sets the shared state to its start values: empty result and token, both server addresses, no
 * callback (empty target and sub name) and tag counter 1.
 */
public static String  _process_globals() throws Exception{
_restresult = "";
_serverip = "https://www.rest-server.example/apiv1/index.php";
_locserverip = "https://192.168.0.227:3000/android-api";
_resobj = (Object)("");
_ressub = "";
_ptag = 1;
_auth_token = "";
return "";
}
/**
 * Adds action reg_web_accept to the caller's own map, changing it, and posts it under the job name
 * reg_web, so the reply arrives as reg_web_Post.
 */
public static void  _reg_web_accept(Map _extmap) throws Exception{
ResumableSub_reg_web_accept rsub = new ResumableSub_reg_web_accept(null,_extmap);
rsub.resume(processBA, null);
}
public static class ResumableSub_reg_web_accept extends BA.ResumableSub {
public ResumableSub_reg_web_accept(svcrest parent,Map _extmap) {
this.parent = parent;
this._extmap = _extmap;
}
svcrest parent;
Map _extmap;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6146800643","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6146800645","wait for login_ok után",0);
_extmap.Put("action", "reg_web_accept");
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_extmap);
_global_post("reg_web",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"reg_web_accept",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Generic request: after sign-in posts the action plus every entry of _param under the job name
 * _action; an uninitialized or empty map adds nothing.
 */
public static void  _restapi(String _action,Map _param) throws Exception{
ResumableSub_restAPI rsub = new ResumableSub_restAPI(null,_action,_param);
rsub.resume(processBA, null);
}
public static class ResumableSub_restAPI extends BA.ResumableSub {
public ResumableSub_restAPI(svcrest parent,String _action,Map _param) {
this.parent = parent;
this._action = _action;
this._param = _param;
}
svcrest parent;
String _action;
Map _param;
Map _objmap = null;
int _i = 0;
JSONParser.JSONGenerator _objjson = null;
int limit10;
int step10;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 17;
catchState = 16;
state = 3;
break;

case 3:
state = 4;
catchState = 16;
_auth_post2();
Common.LogImpl("6147456003","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 18;
return;

case 18:
state = 4;
Common.LogImpl("6147456005","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", _action);
break;

case 4:
state = 11;
if (_param.IsInitialized() && _param.getSize()>0) { 
state = 6;
}
break;

case 6:
state = 7;
break;

case 7:
state = 10;
step10 = 1;
limit10 = _param.getSize()-1;
_i = 0;
state = 19;
break;

case 9:
state = 20;
_objmap.Put(_param.GetKeyAt(_i),_param.GetValueAt(_i));
break;

case 20:
state = 19;
_i += step10;
break;

case 19:
state = 10;
if ((step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10)) state = 9;
break;

case 10:
state = 11;
break;

case 11:
state = 14;
// For bizfel_utolsok the device and tenant context is added after the copy, so it overrides
// same-named entries from _param, and a non-positive company or site id removes the caller's
// entry.
if (_action.equalsIgnoreCase("bizfel_utolsok")) {
state = 13;
}
break;

case 13:
state = 14;
_appenddevicecontext(_objmap);
_appendtenantcontext(_objmap);
break;

case 14:
state = 17;
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post(_action,_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 21;
return;

case 21:
state = 17;
break;

case 16:
state = 17;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"restAPI",Common.LastException(processBA).getMessage());
break;

case 17:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Requests the selected company's own product groups by the first eight characters of its tax
 * number.
 */
public static void  _sajat_termekcsoport_all() throws Exception{
ResumableSub_sajat_termekcsoport_all rsub = new ResumableSub_sajat_termekcsoport_all(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_sajat_termekcsoport_all extends BA.ResumableSub {
public ResumableSub_sajat_termekcsoport_all(svcrest parent) {
this.parent = parent;
}
svcrest parent;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 10;
// A tax number shorter than 8 characters skips the whole request, sign-in included, without
// logging anything.
if (mostCurrent._codebase._selceg.focegadoszam.length()>=8) { 
state = 3;
}
break;

case 3:
state = 4;
break;

case 4:
state = 9;
catchState = 8;
state = 6;
break;

case 6:
state = 9;
catchState = 8;
_auth_post2();
Common.LogImpl("6147062788","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 11;
return;

case 11:
state = 9;
Common.LogImpl("6147062790","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", "sajat_termekcsoport_all");
_objmap.Put("adoszam", mostCurrent._codebase._selceg.focegadoszam.substring(0,8));
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("sajat_termekcsoport_all",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 12;
return;

case 12:
state = 9;
break;

case 8:
state = 9;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"sajat_termekcsoport_all",Common.LastException(processBA).getMessage());
break;

case 9:
state = 10;
catchState = 0;
break;

case 10:
state = -1;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Requests the selected company's own products. Without the length check above, a tax number
 * shorter than 8 characters makes substring throw, and the error is logged through _savtxterror.
 */
public static void  _sajat_termekek_all() throws Exception{
ResumableSub_sajat_termekek_all rsub = new ResumableSub_sajat_termekek_all(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_sajat_termekek_all extends BA.ResumableSub {
public ResumableSub_sajat_termekek_all(svcrest parent) {
this.parent = parent;
}
svcrest parent;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 6;
catchState = 5;
state = 3;
break;

case 3:
state = 6;
catchState = 5;
_auth_post2();
Common.LogImpl("6146997251","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 7;
return;

case 7:
state = 6;
Common.LogImpl("6146997253","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", "sajat_termekek_all");
_objmap.Put("adoszam", mostCurrent._codebase._selceg.focegadoszam.substring(0,8));
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("sajat_termekek_all",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 8;
return;

case 8:
state = 6;
break;

case 5:
state = 6;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"sajat_termekek_all",Common.LastException(processBA).getMessage());
break;

case 6:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
public static String  _service_create() throws Exception{
// Only logs; the event is raised from onCreate or the queued start runnable.
Common.LogImpl("6145620993","Rest service started",0);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Each start takes the service out of the helper's automatic foreground mode.
mostCurrent._service.StopAutomaticForeground();
return "";
}
/**
 * Registers the single reply callback as target object and sub name; a later call replaces the
 * earlier one, so only the last registrant receives replies from _jobdonex.
 */
public static String  _setressub(Object _ro,String _rs) throws Exception{
_resobj = _ro;
_ressub = _rs;
return "";
}
/**
 * Requests all product groups under termekcsoport_all, without device context; this sub has no
 * error case, so an exception in it is not written to the error log and propagates.
 */
public static void  _termekcsoport_all() throws Exception{
ResumableSub_termekcsoport_all rsub = new ResumableSub_termekcsoport_all(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_termekcsoport_all extends BA.ResumableSub {
public ResumableSub_termekcsoport_all(svcrest parent) {
this.parent = parent;
}
svcrest parent;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = -1;
_auth_post2();
Common.LogImpl("6146145282","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 1;
return;

case 1:
state = -1;
Common.LogImpl("6146145284","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", "termekcsoport_all");
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("termekcsoport_all",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 2;
return;

case 2:
state = -1;
break;

            }
        }
    }
}
/**
 * Requests all products after sign-in, filtered by group only when _csopazon is non-empty.
 */
public static void  _termekek_all(String _csopazon) throws Exception{
ResumableSub_termekek_all rsub = new ResumableSub_termekek_all(null,_csopazon);
rsub.resume(processBA, null);
}
public static class ResumableSub_termekek_all extends BA.ResumableSub {
public ResumableSub_termekek_all(svcrest parent,String _csopazon) {
this.parent = parent;
this._csopazon = _csopazon;
}
svcrest parent;
String _csopazon;
Map _objmap = null;
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 10;
catchState = 9;
state = 3;
break;

case 3:
state = 4;
catchState = 9;
_auth_post2();
Common.LogImpl("6146931715","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 11;
return;

case 11:
state = 4;
Common.LogImpl("6146931717","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_objmap.Put("action", "termekek_all");
break;

case 4:
state = 7;
if (_csopazon.length()>0) { 
state = 6;
}
break;

case 6:
state = 7;
_objmap.Put("csopazon", _csopazon);
break;

case 7:
state = 10;
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post("termekek_all",_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 12;
return;

case 12:
state = 10;
break;

case 9:
state = 10;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"termekek_all",Common.LastException(processBA).getMessage());
break;

case 10:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
/**
 * Uploads product JSON after sign-in. A paired device (stored uuid non-empty) uses action
 * import_once_upload with its device context, otherwise the action is termekfel; the action also
 * names the job, so the reply arrives as import_once_upload_Post or termekfel_Post.
 */
public static void  _termekfel(String _js) throws Exception{
ResumableSub_termekFel rsub = new ResumableSub_termekFel(null,_js);
rsub.resume(processBA, null);
}
public static class ResumableSub_termekFel extends BA.ResumableSub {
public ResumableSub_termekFel(svcrest parent,String _js) {
this.parent = parent;
this._js = _js;
}
svcrest parent;
String _js;
Map _objmap = null;
String _uploadaction = "";
JSONParser.JSONGenerator _objjson = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 16;
catchState = 15;
state = 3;
break;

case 3:
state = 4;
catchState = 15;
_auth_post2();
Common.LogImpl("6147587075","wait for login_ok előtt",0);
Common.WaitFor("login_ok", processBA, this, null);
state = 17;
return;

case 17:
state = 4;
Common.LogImpl("6147587077","wait for login_ok után",0);
_objmap = new Map();
_objmap.Initialize();
_uploadaction = "termekfel";
break;

case 4:
state = 9;
if ((mostCurrent._codebase._getpaireddeviceuuid(processBA)).equals("") == false) { 
state = 6;
}else {
state = 8;
}
break;

case 6:
state = 9;
Common.LogImpl("6147587081","termekFel: párosított eszköz,  import_once_upload.",0);
_uploadaction = "import_once_upload";
_appenddevicecontext(_objmap);
break;

case 8:
state = 9;
Common.LogImpl("6147587085","termekFel: nincs párosított eszköz, legacy termekfel fallback.",0);
break;

case 9:
state = 10;
_objmap.Put("action", _uploadaction);
break;

case 10:
state = 13;
// An empty _js leaves the json key out, so only the action and any device context are sent.
if (_js.length()>0) { 
state = 12;
}
break;

case 12:
state = 13;
_objmap.Put("json", _js);
break;

case 13:
state = 16;
_objjson = new JSONParser.JSONGenerator();
_objjson.Initialize(_objmap);
_global_post(_uploadaction,_objjson.ToString());
Common.Sleep(processBA,this,500);
state = 18;
return;

case 18:
state = 16;
break;

case 15:
state = 16;
catchState = 0;
mostCurrent._codebase._savtxterror(processBA,"termekFel",Common.LastException(processBA).getMessage());
break;

case 16:
state = -1;
catchState = 0;
break;

            }
        }
      } catch (Exception e) {
        if (catchState == 0) throw e;
        state = catchState;
        processBA.setLastException(e);
      }
    }
    }
}
}
