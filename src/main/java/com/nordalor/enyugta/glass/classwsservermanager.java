/*
 * Manages a websocket server wrapper: it starts and stops the server and forwards the server's
 * open, message, close and error events to a caller-supplied object. Callback sub names are built
 * as the event-name prefix plus `_Open`, `_Message`, `_Close` or `_Error`, and each is called only
 * if it exists on that object. `_initialize` must run before `_start`. An error from the server
 * schedules a restart. The restart runs through a one-shot timer in two phases: stop, then start
 * after a delay. It is capped at a set number of restarts per time window.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class classwsservermanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Server wrapper; created in `_class_globals` and initialized with the port and the `srv`
	 * event prefix in `_initialize`.
	 */
	public com.nordalor.enyugta.glass.websocketserverwrapper _mws = null;
	/**
	 * Object whose subs receive the forwarded events; it is replaced by the caller's object in
	 * `_initialize`.
	 */
	public Object _mcallback = null;
	/**
	 * Prefix for callback sub names. For example, `Ws` makes the message sub `Ws_Message`.
	 */
	public String _meventname = "";
	/**
	 * Set by `_start` and cleared by `_stop`. It stays true during a restart, so `_sendmessage`
	 * still passes messages to the wrapper while the server is briefly stopped.
	 */
	public boolean _mstarted = false;
	/**
	 * Drives both restart phases. Each tick disables the timer, so it fires once per enable.
	 */
	public anywheresoftware.b4a.objects.Timer _restarttimer = null;
	/**
	 * Gap between stopping and restarting the server, 1500 ms by default.
	 */
	public long _restartdelayms = 0L;
	/**
	 * Blocks a second restart from being scheduled while one is in progress.
	 */
	public boolean _restartpending = false;
	/**
	 * Phase 1 means the next tick stops the server. Any other value means the next tick starts it.
	 */
	public int _restartphase = 0;
	/**
	 * The fields from here set the rate limit: at most 5 restarts within a 60000 ms window that
	 * opens at the first counted restart.
	 */
	public int _restartcount = 0;
	public long _restartwindowstart = 0L;
	public long _restartwindowms = 0L;
	public int _maxrestartsperwindow = 0;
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
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
	ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classwsservermanager");
	if (htSubs == null) {
		ba.loadHtSubs(this.getClass());
		htSubs = ba.htSubs;
	}
}
if (BA.isShellModeRuntimeCheck(ba)) {
	this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classwsservermanager.class).invoke(this, new Object[] {null});
	return;
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public String  _class_globals() throws Exception{
_mws = new com.nordalor.enyugta.glass.websocketserverwrapper();
_mcallback = new Object();
_meventname = "";
_mstarted = false;
_restarttimer = new anywheresoftware.b4a.objects.Timer();
_restartdelayms = (long) (1500);
_restartpending = false;
_restartphase = (int) (0);
_restartcount = (int) (0);
_restartwindowstart = (long) (0);
_restartwindowms = (long) (60000);
_maxrestartsperwindow = (int) (5);
return "";
}
/**
 * Uses `CallSubDelayed3`, so the message sub runs later from the message queue. The open, close
 * and error forwards below call their subs directly instead.
 */
public String  _forwardmessage(String _token,String _payload) throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_Message")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_Message",(Object)(_token),(Object)(_payload));
 };
return "";
}
public com.nordalor.enyugta.glass.websocketserverwrapper  _getserver() throws Exception{
return _mws;
}
/**
 * Wires `srv` events to the `_srv_` methods and timer ticks to `_restarttimer_tick`. The timer
 * starts disabled, and the server is not started until `_start`.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname,int _port) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
_mws._initialize(ba,this,"srv",_port);
_restarttimer.Initialize(ba,"restartTimer",(long) (250));
_restarttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Trace: a restart is scheduled at time t. At t+250 ms this tick stops the server and sets phase
 * 2. At about t+1750 ms the next tick starts it again and clears the pending flag.
 */
public String  _restarttimer_tick() throws Exception{
_restarttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try {
// phase 1: stop the server and wait restartDelayMs; otherwise start it again
if (_restartphase==1) { 
_mws._stopserver();
_restartphase = (int) (2);
_restarttimer.setInterval(_restartdelayms);
_restarttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_mws._startserver();
_restartphase = (int) (0);
_restartpending = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("674842124","WS manager: restart kész",0);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
_restartphase = (int) (0);
_restartpending = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("674842129","WS manager restart hiba: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage()),anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
return "";
}
/**
 * Ignored when the server was never started or was stopped, and ignored while a restart is already
 * pending.
 */
public String  _schedulerestart(String _reason) throws Exception{
if (_mstarted==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
if (_restartpending) { 
return "";};
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// restarts are limited to maxRestartsPerWindow within restartWindowMs
if (_restartwindowstart==0 || _now-_restartwindowstart>_restartwindowms) { 
_restartwindowstart = _now;
_restartcount = (int) (0);
 };
// Example: five restarts at 0, 10, 20, 30 and 40 s. A sixth at 50 s is refused, and the callback
// gets an `_Error` with code -2. A request at 61 s opens a new window and is allowed.
if (_restartcount>=_maxrestartsperwindow) { 
anywheresoftware.b4a.keywords.Common.LogImpl("674776587","WS manager: túl sok restart, nem próbálom újra. Ok: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_reason),anywheresoftware.b4a.keywords.Common.Colors.Red);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_Error")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_Error",(Object)(-2),(Object)("Túl sok websocket restart rövid időn belül"));
 };
return "";
 };
// Phase 1 with a 250 ms interval makes the first tick stop the server shortly after scheduling,
// not immediately inside the error callback.
_restartcount = (int) (_restartcount+1);
_restartpending = anywheresoftware.b4a.keywords.Common.True;
_restartphase = (int) (1);
_restarttimer.setInterval((long) (250));
_restarttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("674776599","WS manager: restart ütemezve ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_restartcount)+"/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_maxrestartsperwindow)+"). Ok: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_reason),anywheresoftware.b4a.keywords.Common.Colors.Yellow);
return "";
}
/**
 * Silently drops the message when the manager is not started.
 */
public String  _sendmessage(String _message) throws Exception{
if (_mstarted==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_mws._sendmessage(_message);
return "";
}
/**
 * A close is only forwarded; unlike an error, it does not schedule a restart.
 */
public String  _srv_onclose(int _code,String _reason) throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_Close")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_mcallback,_meventname+"_Close",(Object)(_code),(Object)(_reason));
 };
return "";
}
/**
 * The caller's `_Error` sub runs first, then a restart is scheduled with the error text as the
 * reason.
 */
public String  _srv_onerror(int _code,String _error) throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_Error")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_mcallback,_meventname+"_Error",(Object)(_code),(Object)(_error));
 };
_schedulerestart(_error);
return "";
}
public String  _srv_onmessage(String _token,String _payload) throws Exception{
_forwardmessage(_token,_payload);
return "";
}
public String  _srv_onopen(String _clientid) throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_Open")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_mcallback,_meventname+"_Open",(Object)(_clientid));
 };
return "";
}
/**
 * Repeated calls do nothing while started; `_stop` must run before the server can be started again
 * this way.
 */
public String  _start() throws Exception{
if (_mstarted) { 
return "";};
_mstarted = anywheresoftware.b4a.keywords.Common.True;
_mws._startserver();
return "";
}
/**
 * Disabling the timer and clearing pending keeps a restart that is already scheduled from starting
 * the server again after the stop.
 */
public String  _stop() throws Exception{
_mstarted = anywheresoftware.b4a.keywords.Common.False;
_restartpending = anywheresoftware.b4a.keywords.Common.False;
_restarttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mws._stopserver();
return "";
}
/**
 * No subs are matched by name here, so every call returns `SubNotFound`.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
