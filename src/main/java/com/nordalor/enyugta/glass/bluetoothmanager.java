/*
 * Manages a Bluetooth serial link: it switches the adapter on, finds devices, connects to one and
 * exchanges CRLF-terminated UTF-8 text lines with it. _initialize must run first, because it
 * builds the BA context and registers the "admin" and "serial" event prefixes that route adapter
 * events to the _admin_ methods. Discovery, or the paired-device scan, fills _founddevices with
 * name and MAC records, and the caller passes one of them to _connectto. After a successful
 * connect, an AsyncStreams object with the "Astream" prefix feeds _astream_newdata, which splits
 * the text into lines and hands them to the NewMessage sub of _resobj. Changes in the adapter or
 * in the link end in _notifyofstatechanged, which calls UpdateState on _resobj, while
 * DiscoverFinished and AfterConnect go to main when main defines them.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bluetoothmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is loaded by the first instance and then reused by every
     * later instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Record for one device, holding its display name and MAC address; _connectto uses only Mac.
     */
    public static class _nameandmac{
        public boolean IsInitialized;
        public String Name;
        public String Mac;
        public void Initialize() {
            IsInitialized = true;
            Name = "";
            Mac = "";
        }
        @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
public anywheresoftware.b4a.objects.Serial _serial = null;
public anywheresoftware.b4a.objects.Serial.BluetoothAdmin _admin = null;
public anywheresoftware.b4a.objects.collections.List _founddevices = null;
public boolean _bluetoothstate = false;
public boolean _connectionstate = false;
public String _rxbuffer = "";
public Object _resobj = null;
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
 * Creates the BA context once per instance and then runs _class_globals, either directly through
 * reflection in shell mode or through the event system otherwise.
 */
private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.bluetoothmanager");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          
      }
      if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.bluetoothmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Each call appends a new record, so the same device can appear twice if it is reported twice;
  * the list is cleared only by the two search methods.
  */
 public String  _admin_devicefound(String _name,String _mac) throws Exception{
Common.LogImpl("610616833",_name+":"+_mac,0);
bluetoothmanager._nameandmac _n = null;
_n = new bluetoothmanager._nameandmac();
_n.Name = _name;
_n.Mac = _mac;
_founddevices.Add((Object)(_n));
return "";
}
/**
 * Raised when the adapter's discovery ends; forwards to main only if main defines
 * DiscoverFinished, so a missing handler is skipped without error.
 */
public String  _admin_discoveryfinished() throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,main.getObject(),"DiscoverFinished")) {
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,main.getObject(),"DiscoverFinished");};
return "";
}
public String  _admin_statechanged(int _newstate,int _oldstate) throws Exception{
Common.LogImpl("69961473","state changed: "+BA.NumberToString(_newstate),0);
// True only when the new state equals STATE_ON; any other state, including transitional ones, sets
// it to false.
_bluetoothstate = _newstate==_admin.STATE_ON;
_notifyofstatechanged();
return "";
}
/**
 * Any stream error marks the link as down and tells the listener, so UpdateState sees
 * _connectionstate false.
 */
public String  _astream_error() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Connection is broken.")),anywheresoftware.b4a.keywords.Common.True);
_connectionstate = anywheresoftware.b4a.keywords.Common.False;
_notifyofstatechanged();
return "";
}
public String  _astream_newdata(byte[] _buffer) throws Exception{
int _nl = 0;
// Incoming bytes are decoded as UTF-8 and appended, so a line split across several chunks is
// rebuilt before it is processed.
_rxbuffer = _rxbuffer+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8"));
anywheresoftware.b4a.keywords.Common.LogImpl("610158084",_rxbuffer.substring((int) (0),(int) (0)),0);
_nl = 0;
// Handles every complete line in the buffer: with "AB\r\nCD", indexOf gives 2, NewMessage receives
// "AB", the buffer becomes "CD", the next pass finds no CRLF and stops, and "CD" waits for the
// next chunk.
while (anywheresoftware.b4a.keywords.Common.True) {
_nl = _rxbuffer.indexOf(anywheresoftware.b4a.keywords.Common.CRLF);
if (_nl>-1) { 
// hand the received line to the listener, then keep the rest of the buffer
if (_resobj!= null && anywheresoftware.b4a.keywords.Common.SubExists(ba,_resobj,"NewMessage")) {
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_resobj,"NewMessage",(Object)(_rxbuffer.substring((int) (0),_nl)));};
// Drops the line and its two CRLF characters, so the next search starts at the following line.
_rxbuffer = _rxbuffer.substring(_nl+anywheresoftware.b4a.keywords.Common.CRLF.length());
 }else {
if (true) break;
 };
 }
;
return "";
}
/**
 * A stream that ends is handled the same way as a stream error.
 */
public String  _astream_terminated() throws Exception{
_astream_error();
return "";
}
/**
 * Sets up the objects and default values used by every other method; _resobj starts as a plain
 * Object until a caller assigns its own listener to this public field.
 */
public String  _class_globals() throws Exception{
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_serial = new anywheresoftware.b4a.objects.Serial();
_admin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_founddevices = new anywheresoftware.b4a.objects.collections.List();
_bluetoothstate = false;
_connectionstate = false;
_rxbuffer = "";
_resobj = new Object();
return "";
}
/**
 * Returns at once; the resumable sub continues on its own after the sleep and after the
 * serial_connected event.
 */
public void  _connectto(final com.nordalor.enyugta.glass.bluetoothmanager._nameandmac _d) throws Exception{
ResumableSub_ConnectTo rsub = new ResumableSub_ConnectTo(this,_d);
rsub.resume(ba, null);
}
public static class ResumableSub_ConnectTo extends BA.ResumableSub {
public ResumableSub_ConnectTo(com.nordalor.enyugta.glass.bluetoothmanager parent,com.nordalor.enyugta.glass.bluetoothmanager._nameandmac _d) {
this.parent = parent;
this._d = _d;
}
com.nordalor.enyugta.glass.bluetoothmanager parent;
com.nordalor.enyugta.glass.bluetoothmanager._nameandmac _d;
boolean _success = false;

// state machine: disconnect, sleep, connect, wait for Serial_Connected, then set up the stream
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// The disconnect ends any earlier link before the new connect, and the 100 ms sleep gives it time
// to finish.
this.state = 1;
parent._serial.Disconnect();
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (100));
this.state = 17;
return;
case 17:
this.state = 1;
// Connects by MAC address only; the name in _d is not used.
parent._serial.Connect(ba,_d.Mac);
anywheresoftware.b4a.keywords.Common.WaitFor("serial_connected", ba, this, null);
this.state = 18;
return;
case 18:
this.state = 1;
// The serial_connected event passes its success flag as the first result value.
_success = (Boolean) result[0];
;
anywheresoftware.b4a.keywords.Common.LogImpl("610027013","connected: "+BA.ObjectToString(_success),0);
if (true) break;

case 1:
this.state = 4;
// AfterConnect is called only if main defines it, and it is called delayed, so main gets it after
// this sub has moved on.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,main.getObject(),"AfterConnect")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,main.getObject(),"AfterConnect",(Object)(_success));
if (true) break;

case 4:
this.state = 5;
// Set before the stream is built, so it reflects the connect result even if the later steps fail.
parent._connectionstate = _success;
if (true) break;

case 5:
this.state = 16;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 16;
// On failure, the message of the last exception stored on the activity context is both logged and
// shown to the user.
anywheresoftware.b4a.keywords.Common.LogImpl("610027019",anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage(),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Error connecting: ")+anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 15;
// An AsyncStreams left from an earlier connection is closed before the same object is initialized
// again on the new socket streams.
if (parent._astream.IsInitialized()) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
parent._astream.Close();
if (true) break;

case 15:
this.state = 16;
// The "Astream" prefix routes data, error and end events to the _astream_ methods of this class.
parent._astream.Initialize(ba,parent._serial.getInputStream(),parent._serial.getOutputStream(),"Astream");
 if (true) break;

case 16:
this.state = -1;
// Runs on both the success and the failure path, as the last step before the sub ends.
parent._notifyofstatechanged();
if (true) break;
            }
        }
    }
}
public String  _disconnect() throws Exception{
// Closing the stream first, before the serial link, stops reads on the socket that is about to
// close.
if (_astream.IsInitialized()) { 
_astream.Close();};
_serial.Disconnect();
return "";
}
/**
 * innerInitialize must come first, because _admin.Initialize needs the ba it creates.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_admin.Initialize(ba,"admin");
_serial.Initialize("serial");
if (anywheresoftware.b4a.keywords.Common.Not(_admin.IsEnabled())) { 
// When Enable returns true, the adapter is only starting; _bluetoothstate stays false until
// _admin_statechanged reports STATE_ON.
if (anywheresoftware.b4a.keywords.Common.Not(_admin.Enable())) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Error enabling Bluetooth adapter.")),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Enabling Bluetooth adapter...")),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
_bluetoothstate = anywheresoftware.b4a.keywords.Common.True;
 };
_rxbuffer = "";
return "";
}
/**
 * Asks Android to make the device discoverable for 300 seconds, then waits for an incoming
 * connection on the serial object.
 */
public String  _listenforconnections() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE","");
_in.PutExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION",(Object)(300));
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_in.getObject()));
_serial.Listen(ba);
return "";
}
/**
 * Calls UpdateState on _resobj without checking that the sub exists.
 */
public String  _notifyofstatechanged() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_resobj,"UpdateState");
return "";
}
/**
 * Clears earlier results before discovery; found devices then arrive one by one through
 * _admin_devicefound, and the return value is the result of StartDiscovery.
 */
public boolean  _searchfordevices() throws Exception{
_founddevices.Initialize();
if (true) return _admin.StartDiscovery();
return false;
}
/**
 * Rebuilds _founddevices from the paired-device map, with each key used as the name and each value
 * as the MAC; for an empty map the limit is -1, so the loop does not run.
 */
public String  _searchforpaireddevices() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
_founddevices.Initialize();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _serial.GetPairedDevices();
{
final int step3 = 1;
final int limit3 = (int) (_m.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_admin_devicefound(BA.ObjectToString(_m.GetKeyAt(_i)),BA.ObjectToString(_m.GetValueAt(_i)));
 }
};
return "";
}
public void  _serial_connected(boolean _success) throws Exception{
}
/**
 * Does nothing when no stream has been set up yet; write errors are stored as the last exception
 * and logged, not thrown to the caller.
 */
public String  _sendmessage(String _data) throws Exception{
if (_astream.IsInitialized()) { 
try { 
_astream.Write(_data.getBytes("utf8"));
 } 
       catch (Exception e11) {
			ba.setLastException(e11); 
anywheresoftware.b4a.keywords.Common.LogImpl("610092550","Írási hiba: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
 };
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "DISCONNECT"))
	return _disconnect();
return BA.SubDelegator.SubNotFound;
}
}
