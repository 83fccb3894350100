/*
 * Wraps a websocket client (`websockethandler`) that connects under a fixed name and tracks
 * whether the link is up. `_initialize` must run first: it builds the `BA` context and registers
 * this object under the `wsh` prefix, so the handler's connected and closed events land in
 * `_wsh_connected` and `_wsh_closed`. `_connect` clears `_connected` and starts the connection;
 * only the `_wsh_connected` event sets it back to true. `_sendjson` wraps a JSON string in a map
 * with a `Send` command and pushes it to the server as a `Device_Query` event.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class classws extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table; it is filled from the first instance's class
     * and reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public com.nordalor.enyugta.glass.websockethandler _wsh = null;
	/**
	 * Name passed to the handler on every `_connect` and shown in the log lines.
	 */
	public String _ksnev = "";
	/**
	 * True only between a `_wsh_connected` event and the next `_connect` or `_wsh_closed`; read
	 * through `_isconnected`.
	 */
	public boolean _connected = false;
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
	/**
	 * Message record that `_sendjson` builds; only `json` and `Command` are copied into the map
	 * that is sent, and `Timestamp` stays empty.
	 */
	public static class _mymessage{
		public boolean IsInitialized;
		public String Command;
		public String Timestamp;
		public String json;
		public void Initialize() {
			IsInitialized = true;
			Command = "";
			Timestamp = "";
			json = "";
		}
        @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Creates the `BA` context once per instance. The shared sub table is loaded only on the first
 * instance, then handed to later ones.
 */
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
	ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classws");
	if (htSubs == null) {
		ba.loadHtSubs(this.getClass());
		htSubs = ba.htSubs;
	}
}
// In shell mode the globals are set by calling `_class_globals` reflectively instead of raising
// the `class_globals` event.
if (BA.isShellModeRuntimeCheck(ba)) {
	this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classws.class).invoke(this, new Object[] {null});
	return;
}
ba.raiseEvent2(null, true, "class_globals", false);
}
/**
 * Default state: a new handler object, the fixed connection name and a disconnected flag.
 */
public String  _class_globals() throws Exception{
_wsh = new com.nordalor.enyugta.glass.websockethandler();
_ksnev = "L-Nyugta";
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Clears the flag before connecting, so `_isconnected` reports false until the handler's connected
 * event arrives, even if a previous connection was up.
 */
public String  _connect() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("674055681","WEBSOCKET csatlakozás indul: "+_ksnev,0);
_connected = anywheresoftware.b4a.keywords.Common.False;
_wsh._connect(_ksnev);
return "";
}
/**
 * Closes the handler only when it is initialized, so calling this before `_initialize` does
 * nothing.
 */
public String  _destroy() throws Exception{
if (_wsh.IsInitialized()) { 
_wsh._close();
 };
return "";
}
/**
 * The `wsh` prefix here must match the `_wsh_` method names below, or the connected and closed
 * events will not reach this class.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_wsh._initialize(ba,classws.this,"wsh");
return "";
}
public boolean  _isconnected() throws Exception{
return _connected;
}
/**
 * Example: passing `{"a":1}` sends the event `Device_Query` with the map `json` → `{"a":1}` and
 * `command` → `Send`. The `_connected` flag is not consulted here.
 */
public String  _sendjson(String _json) throws Exception{
classws._mymessage _mymessage = new classws._mymessage();
_mymessage.Initialize();
_mymessage.json = _json;
_mymessage.Command = "Send";
anywheresoftware.b4a.objects.collections.Map _body = new anywheresoftware.b4a.objects.collections.Map();
_body.Initialize();
_body.Put((Object)("json"),(Object)(_mymessage.json));
_body.Put((Object)("command"),(Object)(_mymessage.Command));
_wsh._sendeventtoserver("Device_Query",_body);
return "";
}
/**
 * Logs the close reason and marks the link down; reconnecting is left to a later `_connect` call.
 */
public String  _wsh_closed(String _reason) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("674252290","WEBSOCKET csatlakozás vége: "+_reason,0);
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Raised by the handler after `_connect` succeeds; this is the only place `_connected` becomes
 * true.
 */
public String  _wsh_connected() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("674186754","WEBSOCKET csatlakozás sikeres: "+_ksnev,0);
_connected = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Only `CONNECT` and `ISCONNECTED` are matched by name here; any other name returns `SubNotFound`.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "CONNECT"))
	return _connect();
if (BA.fastSubCompare(sub, "ISCONNECTED"))
	return _isconnected();
return BA.SubDelegator.SubNotFound;
}
}
