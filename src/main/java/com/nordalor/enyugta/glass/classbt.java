/*
 * Wraps one Bluetooth serial link for a named device and passes its events on to a callback object
 * under a chosen event name. _initialize loads the remembered name-to-MAC map from
 * "<_eszkoznev>.map" in the internal folder. _connect then picks a paired device, calls
 * Serial.Connect and waits for serial1_connected. On success, _doconnect saves the map, wraps the
 * socket streams in AsyncStreams, sets _connected and calls Listen. The write methods send only
 * while _connected is true; stream or write errors go to _astream_error, which deletes the saved
 * map and disconnects. Each event is raised as <eventname>_Error, _NewData, _Terminated or
 * _Connected only if the callback has that sub; otherwise it is logged.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the runtime can call a sub by its name through callSub. Every field
 * stays null until _initialize runs class_globals, so _initialize must be called first.
 */
public class classbt extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it: the first instance fills it by reflection in
     * innerInitialize, and later instances pass it to their BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
	public String _eventname = "";
    /**
     * Receiver of the <_eventname>_* events, set only through _setcallback; each raise first
     * checks SubExists on it.
     */
    public Object _callback = null;
	/**
	 * Initialized in _initialize with the event prefix "Serial1", so the connect result arrives as
	 * serial1_connected, the event that Connect waits for.
	 */
	public Serial _btconnection = null;
	/**
	 * Initialized only in _doconnect after a successful connect, with the prefix "astream" that
	 * routes its events to _astream_newdata, _astream_error and _astream_terminated.
	 */
	public AsyncStreams _printer2 = null;
	/**True: connected, False: no connect*/
	public boolean _connected = false;
	/**Error message with connect*/
	public String _connectederror = "";
	/**
	 * Maps a device name to its MAC address and is persisted as "<_eszkoznev>.map". Connect trusts
	 * it only when it holds exactly one entry.
	 */
	public Map _psettings = null;
	/**Last BT device MAC address*/
	public String _lmacaddress = "";
	/**Last BT device name*/
	public String _lmacname = "";
	/**BT eszk&ouml;z neve*/
	public String _eszkoznev = "";
	/**Log elejére ezt teszi*/
	public String _logprefix = "";
	/**
	 * Random value set in _initialize; it appears only in _logprefix and in the disconnect log, to
	 * tell instances apart.
	 */
	public int _id = 0;
	public b4a.example.versione02 _versione02;
	public b4a.example.dateutils _dateutils;
	public com.nordalor.enyugta.glass.main _main;
	public com.nordalor.enyugta.glass.menu _menu;
	public com.nordalor.enyugta.glass.rendeleskarb _rendeleskarb;
	public com.nordalor.enyugta.glass.starter _starter;
	public com.nordalor.enyugta.glass.codebase _codebase;
	public com.nordalor.enyugta.glass.codebasedb _codebasedb;
	public com.nordalor.enyugta.glass.csoplistkarb _csoplistkarb;
	public com.nordalor.enyugta.glass.egyszamlalekerdezes _egyszamlalekerdezes;
	public com.nordalor.enyugta.glass.exportimport _exportimport;
	public com.nordalor.enyugta.glass.extrabeallitasok _extrabeallitasok;
	public com.nordalor.enyugta.glass.filemasolo _filemasolo;
	public com.nordalor.enyugta.glass.fizetesmod _fizetesmod;
	public com.nordalor.enyugta.glass.kamera _kamera;
	public com.nordalor.enyugta.glass.kepkivago _kepkivago;
	public com.nordalor.enyugta.glass.kepvalasztas _kepvalasztas;
	public com.nordalor.enyugta.glass.merchantregisztracio _merchantregisztracio;
	public com.nordalor.enyugta.glass.nav _nav;
	public com.nordalor.enyugta.glass.navadatszolgaltatas _navadatszolgaltatas;
	public com.nordalor.enyugta.glass.naverrorlog _naverrorlog;
	public com.nordalor.enyugta.glass.navnyugtaadatszolg _navnyugtaadatszolg;
	public com.nordalor.enyugta.glass.navqrkod _navqrkod;
	public com.nordalor.enyugta.glass.navqrprint _navqrprint;
	public com.nordalor.enyugta.glass.navsettings _navsettings;
	public com.nordalor.enyugta.glass.ntakadatkuldesnaplo _ntakadatkuldesnaplo;
	public com.nordalor.enyugta.glass.ntaklekerdezes _ntaklekerdezes;
	public com.nordalor.enyugta.glass.nyugtalekerdezes _nyugtalekerdezes;
	public com.nordalor.enyugta.glass.poharapilekerdezes _poharapilekerdezes;
	public com.nordalor.enyugta.glass.poharidbeolv _poharidbeolv;
	public com.nordalor.enyugta.glass.poharlekerdezes _poharlekerdezes;
	public com.nordalor.enyugta.glass.poharvisszavetel _poharvisszavetel;
	public com.nordalor.enyugta.glass.progfriss _progfriss;
	public com.nordalor.enyugta.glass.ptgmuveletek _ptgmuveletek;
	public com.nordalor.enyugta.glass.ptgmuveletek_2 _ptgmuveletek_2;
	public com.nordalor.enyugta.glass.ptgqrshow _ptgqrshow;
	public com.nordalor.enyugta.glass.reboot _reboot;
	public com.nordalor.enyugta.glass.regisztracio _regisztracio;
	public com.nordalor.enyugta.glass.regisztracio_enyugta _regisztracio_enyugta;
	public com.nordalor.enyugta.glass.regisztracio_fromweb _regisztracio_fromweb;
	public com.nordalor.enyugta.glass.reklamsettings _reklamsettings;
	public com.nordalor.enyugta.glass.rendeleskarb_bal _rendeleskarb_bal;
	public com.nordalor.enyugta.glass.rendeleskarb_jobb _rendeleskarb_jobb;
	public com.nordalor.enyugta.glass.riport _riport;
	public com.nordalor.enyugta.glass.rmsbeallitas _rmsbeallitas;
	public com.nordalor.enyugta.glass.rmsfelkuldes _rmsfelkuldes;
	public com.nordalor.enyugta.glass.rmsnapzaras _rmsnapzaras;
	public com.nordalor.enyugta.glass.svchatter _svchatter;
	public com.nordalor.enyugta.glass.svcmqtt _svcmqtt;
	public com.nordalor.enyugta.glass.svcrepoharrest _svcrepoharrest;
	public com.nordalor.enyugta.glass.svcrest _svcrest;
	public com.nordalor.enyugta.glass.szamlalista _szamlalista;
	public com.nordalor.enyugta.glass.szamlalistaszuressel _szamlalistaszuressel;
	public com.nordalor.enyugta.glass.szamlamain _szamlamain;
	public com.nordalor.enyugta.glass.termekekapi _termekekapi;
	public com.nordalor.enyugta.glass.termeklist3x4 _termeklist3x4;
	public com.nordalor.enyugta.glass.termeklistkarb _termeklistkarb;
	public com.nordalor.enyugta.glass.torzsekpartnerkarbantarto _torzsekpartnerkarbantarto;
	public com.nordalor.enyugta.glass.torzsekpartnerlista _torzsekpartnerlista;
	public com.nordalor.enyugta.glass.torzsekszallitokarbantarto _torzsekszallitokarbantarto;
	public com.nordalor.enyugta.glass.torzsekszallitolista _torzsekszallitolista;
	public com.nordalor.enyugta.glass.virtuopayment _virtuopayment;
	public com.nordalor.enyugta.glass.vonalkodozo _vonalkodozo;
	public com.nordalor.enyugta.glass.b4xcollections _b4xcollections;
	public com.nordalor.enyugta.glass.dbutils _dbutils;
	public com.nordalor.enyugta.glass.httputils2service _httputils2service;
	public com.nordalor.enyugta.glass.xuiviewsutils _xuiviewsutils;

    /**
     * The BA is created once per instance, and htSubs is loaded only when still null.
     * class_globals then runs on every call, either by reflection in shell mode or through
     * raiseEvent2. A second _initialize therefore replaces _btconnection, _printer2 and _psettings
     * with new objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classbt");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", classbt.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Only DISCONNECT and ISCONNECTED are matched here; any other name returns SubNotFound. The
     * sender is stored before dispatch so that the called sub can read it.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "DISCONNECT"))
            return _disconnect();
        if (BA.fastSubCompare(sub, "ISCONNECTED"))
            return _isconnected();
        return BA.SubDelegator.SubNotFound;
    }
/**
 * Resets after any stream or write failure. _resetbt deletes the saved map and clears
 * _lmacaddress, so the next Connect must choose a device again. The message comes from
 * LastException, which the write paths set before calling this.
 */
public String  _astream_error() throws Exception{
_connected = __c.False;
__c.LogImpl("622216706",_logprefix+__c.SmartStringFormatter("",(Object)(_eszkoznev))+" AStream_Error "+__c.SmartStringFormatter("",(Object)(__c.LastException(getActivityBA()).getMessage())),0);
_resetbt();
if (__c.SubExists(ba,_callback,_eventname+"_Error")) { 
__c.CallSubNew2(ba,_callback,(Object)(_eventname+"_Error"),(Object)(_eszkoznev+" "+__c.LastException(getActivityBA()).getMessage()));
 }else {
__c.LogImpl("622216711",_logprefix+_eszkoznev+" connected error: "+__c.LastException(getActivityBA()).getMessage(),0);
 };
return "";
}
/**
 * Logs each received buffer as hex and passes the raw bytes on unchanged to <eventname>_NewData;
 * nothing is buffered or split here.
 */
public String  _astream_newdata(byte[] _buffer) throws Exception{
ByteConverter _bc = null;
_bc = new ByteConverter();
__c.LogImpl("622151170",_logprefix+__c.SmartStringFormatter("",(Object)(_eszkoznev))+" AStream_NewData: "+__c.SmartStringFormatter("",(Object)(_bc.HexFromBytes(_buffer))),0);
if (__c.SubExists(ba,_callback,_eventname+"_NewData")) { 
__c.CallSubNew2(ba,_callback,(Object)(_eventname+"_NewData"),(Object)(_buffer));
 }else {
__c.LogImpl("622151174",_logprefix+_eszkoznev+" AStream_NewData: "+_bc.HexFromBytes(_buffer),0);
 };
return "";
}
/**
 * Unlike _astream_error, this only clears _connected. _lmacaddress and the saved map stay, so the
 * next Connect retries the same MAC through case 38.
 */
public String  _astream_terminated() throws Exception{
__c.LogImpl("622282241",_logprefix+"AStream_Terminated",0);
_connected = __c.False;
if (__c.SubExists(ba,_callback,_eventname+"_Terminated")) { 
__c.CallSubNew(ba,_callback,(Object)(_eventname+"_Terminated"));
 }else {
__c.LogImpl("622282246",_logprefix+_eszkoznev+" connection terminated.",0);
 };
return "";
}
/**
 * Default values; _logprefix is replaced by an ID-bearing prefix in _initialize.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_btconnection = new Serial();
_printer2 = new AsyncStreams();
_connected = false;
_connectederror = "";
_psettings = new Map();
_lmacaddress = "";
_lmacname = "";
_eszkoznev = "";
_logprefix = "ClassBT: ";
_id = 0;
return "";
}
/**
 * Runs the state machine at once, up to its first wait (message box, Sleep or serial1_connected),
 * then returns a wrapper. A caller that waits on the wrapper receives a Boolean success, or False
 * on cancel or error.
 */
public Common.ResumableSubWrapper  _connect() throws Exception{
ResumableSub_Connect rsub = new ResumableSub_Connect(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Connects to a paired device: the only one, the stored one or the one picked from a list, then waits for Serial1_Connected.
public static class ResumableSub_Connect extends BA.ResumableSub {
public ResumableSub_Connect(classbt parent) {
this.parent = parent;
}
classbt parent;
String _messtxt = "";
Map _paireddevices = null;
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
boolean _success = false;
int _result = 0;
int _res = 0;
int step1;
int limit1;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the loop. A return suspends until WaitFor
    // or Sleep resumes with result. catchState names the case that an exception jumps to, and 0
    // means rethrow.
    while (true) {
        try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent.__c.LogImpl("621626881","ClassBT.Connect...",0);
_success = parent.__c.False;
_messtxt = "";
_paireddevices = new Map();
_paireddevices = parent._btconnection.GetPairedDevices();
// Collects the paired device names (the map keys) for the single-device check and the pick list.
// The MAC is later looked up by name in _paireddevices.
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
if (true) break;

// A for loop over 0..size-1. With no paired devices, limit1 is -1, so case 70 skips case 3 and
// goes straight to case 4.
case 1:
this.state = 4;
step1 = 1;
limit1 = _paireddevices.getSize()-1;
_i = (int) (0) ;
this.state = 70;
if (true) break;

case 70:
this.state = 4;
if ((step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1)) this.state = 3;
if (true) break;

case 71:
this.state = 70;
_i = ((int)(0 + _i + step1)) ;
if (true) break;

case 3:
this.state = 71;
_l.Add(_paireddevices.GetKeyAt(_i));
parent.__c.LogImpl("621626890","BT eszköz: "+parent.__c.SmartStringFormatter("",_paireddevices.GetKeyAt(_i))+" - "+parent.__c.SmartStringFormatter("",_paireddevices.GetValueAt(_i)),0);
if (true) break;

// Checked in this order: Bluetooth off, then no paired device, then connect. The first two only
// set _messtxt after a message box and jump to case 60, which raises _Error and returns False.
case 4:
this.state = 60;
if (parent.__c.Not(parent._btconnection.IsEnabled())) { 
this.state = 6;
}else if (_l.getSize()==0) { 
this.state = 8;
}else {
this.state = 10;
}if (true) break;

case 6:
this.state = 60;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Bluetooth nincs engedélyezve! Android -> Beállítások")),BA.ObjectToCharSequence("HIBA"),ba);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 72;
return;
case 72:
this.state = 60;
// The button pressed is stored but not used; the box only informs the user.
_result = (int) result[0];
_messtxt = "Bluetooth nincs engedélyezve! Android -> Beállítások";
if (true) break;

case 8:
this.state = 60;
_messtxt = "Nem találtam BT eszközt ("+parent._eszkoznev+"). Kérem párosítsa a BT eszközt és próbálja újra!";
parent.__c.MsgboxAsync(BA.ObjectToCharSequence(_messtxt),BA.ObjectToCharSequence("HIBA"),ba);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 73;
return;
case 73:
this.state = 60;
_result = (int) result[0];
if (true) break;

case 10:
this.state = 11;
if (true) break;

// Opens the try region around choosing and connecting; exceptions from here on go to case 41.
case 11:
this.state = 48;
this.catchState = 41;
this.state = 13;
if (true) break;

case 13:
this.state = 14;
this.catchState = 41;
if (true) break;

case 14:
this.state = 39;
// An empty _lmacaddress (first run, or after _newconnect or _resetbt) means a device must be
// chosen. Otherwise case 38 reconnects to the remembered MAC.
if (parent._lmacaddress.trim().equals("")) { 
this.state = 16;
}else {
this.state = 38;
}if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 36;
// Three choices, in order: exactly one paired device; a saved map with one entry whose name is
// still paired and whose MAC is non-empty; otherwise a pick list. Example: two devices are paired
// and the map holds one entry for one of them, so case 21 connects without asking.
if (_l.getSize()==1) { 
this.state = 19;
}else if(parent._psettings.IsInitialized() && parent._psettings.getSize()==1 && _l.IndexOf(parent._psettings.GetKeyAt((int) (0)))>=0 && BA.ObjectToString(parent._psettings.GetValueAt((int) (0))).length()>0) { 
this.state = 21;
}else {
this.state = 23;
}
if (true) break;

case 19:
this.state = 36;
parent._lmacname = BA.ObjectToString(_l.Get((int) (0)));
parent._lmacaddress = BA.ObjectToString(_paireddevices.Get((Object)(parent._lmacname)));
parent._btconnection.Connect(ba,parent._lmacaddress);
parent.__c.ToastMessageShow(BA.ObjectToCharSequence(parent._eszkoznev+" csatlakozás 0..."+parent._lmacaddress),parent.__c.False);
parent.__c.LogImpl("621626916",parent._logprefix+parent._eszkoznev+" csatlakozás... 0: "+parent._lmacaddress,0);
if (true) break;

// The MAC comes from the saved map, not from the current paired list; only the name was checked
// against that list.
case 21:
this.state = 36;
parent._lmacname = BA.ObjectToString(parent._psettings.GetKeyAt((int) (0)));
parent._lmacaddress = BA.ObjectToString(parent._psettings.GetValueAt((int) (0)));
parent.__c.LogImpl("621626922",parent._logprefix+parent._eszkoznev+" csatlakozás... : "+parent._lmacaddress,0);
parent.__c.ToastMessageShow(BA.ObjectToCharSequence(parent._eszkoznev+" csatlakozás 1..."+parent._lmacaddress),parent.__c.False);
parent._btconnection.Connect(ba,parent._lmacaddress);
if (true) break;

// Sleep(0) yields once before the modal list dialog opens.
case 23:
this.state = 24;
_res = 0;
parent.__c.Sleep(parent.getActivityBA(),this,(int) (0));
this.state = 74;
return;
case 74:
this.state = 24;
if (true) break;

case 24:
this.state = 29;
this.catchState = 28;
this.state = 26;
if (true) break;

case 26:
this.state = 29;
this.catchState = 28;
// -1 means no item is preselected. The result is the chosen index, or DialogResponse.CANCEL if the
// user backs out.
_res = parent.__c.InputList(_l,BA.ObjectToCharSequence("Válassza ki: "+parent._eszkoznev),(int) (-1),parent.getActivityBA());
if (true) break;

// A failing dialog is only logged. _res keeps the 0 set in case 23, which is not CANCEL, so case
// 32 connects to the first device in _l.
case 28:
this.state = 29;
this.catchState = 41;
parent.__c.LogImpl("621626935",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
if (true) break;

case 29:
this.state = 30;
this.catchState = 41;
parent.__c.LogImpl("621626937","Választott nyomtató index: "+BA.NumberToString(_res),0);
if (true) break;

case 30:
this.state = 35;
if (_res != DialogResponse.CANCEL) { 
this.state = 32;
}else {
this.state = 34;
}if (true) break;

// Replaces the map with just the chosen entry, so that a later pick-free Connect can match case
// 21. The file is written only in _doconnect, after a successful connect.
case 32:
this.state = 35;
parent._psettings.Clear();
parent._lmacname = BA.ObjectToString(_l.Get(_res));
parent._lmacaddress = BA.ObjectToString(_paireddevices.Get((Object)(parent._lmacname)));
parent.__c.LogImpl("621626942",parent._logprefix+parent._eszkoznev+" csatlakozás... 1: "+parent._lmacname+" "+parent._lmacaddress,0);
parent._psettings.Put((Object)(parent._lmacname),(Object)(parent._lmacaddress));
parent._btconnection.Connect(ba,BA.ObjectToString(_paireddevices.Get((Object)(parent._lmacname))));
if (true) break;

// Cancel returns False at once, without _doconnect, without an _Error event and without waiting
// for serial1_connected.
case 34:
this.state = 35;
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

case 35:
this.state = 36;
if (true) break;

case 36:
this.state = 39;
if (true) break;

// Disconnects before reconnecting to the remembered MAC, so a stale socket is dropped first.
case 38:
this.state = 39;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence(parent._eszkoznev+" csatlakozás 2..."+parent._lmacaddress),parent.__c.False);
parent._btconnection.Disconnect();
parent.__c.LogImpl("621626955",parent._logprefix+" csatlakozási kísérlet 2... MAC: "+parent._lmacaddress,0);
parent._btconnection.Connect(ba,parent._lmacaddress);
if (true) break;

case 39:
this.state = 48;
if (true) break;

// Any exception thrown while choosing or connecting lands here. It is reported as _Error, and
// Connect then returns False without waiting for Serial1_Connected.
case 41:
this.state = 42;
this.catchState = 0;
parent.__c.LogImpl("621626960",parent._logprefix+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
if (true) break;

case 42:
this.state = 47;
if (parent.__c.SubExists(ba,parent._callback,parent._eventname+"_Error")) { 
this.state = 44;
}else {
this.state = 46;
}if (true) break;

case 44:
this.state = 47;
parent.__c.CallSubNew2(ba,parent._callback,(Object)(parent._eventname+"_Error"),(Object)(parent._eszkoznev+" "+parent.__c.LastException(parent.getActivityBA()).getMessage()));
if (true) break;

case 46:
this.state = 47;
parent.__c.LogImpl("621626964",parent._eszkoznev+" connection error: "+_messtxt,0);
if (true) break;

case 47:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

// The toast has its own try with handler case 52, so a toast failure is only logged and the wait
// for the connection still happens.
case 48:
this.state = 53;
this.catchState = 0;
this.catchState = 52;
this.state = 50;
if (true) break;

case 50:
this.state = 53;
this.catchState = 52;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Csatlakozás: ")+parent._eszkoznev),parent.__c.True);
if (true) break;

case 52:
this.state = 53;
this.catchState = 0;
parent.__c.LogImpl("621626971",parent._logprefix+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
if (true) break;

// Connect's outcome arrives here as a Boolean through WaitFor; the _serial1_connected sub itself
// is empty.
case 53:
this.state = 54;
this.catchState = 0;
parent.__c.LogImpl("621626973",parent._logprefix+parent._eszkoznev+" wait for connection...",0);
parent.__c.WaitFor("serial1_connected", ba, this, null);
this.state = 75;
return;
case 75:
this.state = 54;
_success = (Boolean) result[0];
parent.__c.LogImpl("621626983",parent._logprefix+parent._eszkoznev+" connection result:"+BA.ObjectToString(_success),0);
if (true) break;

// On success _messtxt is cleared, so case 60 raises no _Error. On failure the error is raised by
// _doconnect instead.
case 54:
this.state = 59;
if (_success) { 
this.state = 56;
}if (true) break;

case 56:
this.state = 59;
_messtxt = "";
if (true) break;

// _doconnect runs for both outcomes; it saves or clears the settings and raises _Connected.
case 59:
this.state = 60;
parent._doconnect(_success);
if (true) break;

// On the connect path _messtxt is always empty by now. It is non-empty only when case 6 or case 8
// skipped the connect.
case 60:
this.state = 69;
if (_messtxt.length()>0) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
if (true) break;

case 63:
this.state = 68;
if (parent.__c.SubExists(ba,parent._callback,parent._eventname+"_Error")) { 
this.state = 65;
}else {
this.state = 67;
}if (true) break;

case 65:
this.state = 68;
parent.__c.CallSubNew2(ba,parent._callback,(Object)(parent._eventname+"_Error"),(Object)(parent._eszkoznev+" "+_messtxt));
if (true) break;

case 67:
this.state = 68;
parent.__c.LogImpl("621626993",parent._logprefix+parent._eszkoznev+" connection error: "+_messtxt,0);
if (true) break;

case 68:
this.state = 69;
if (true) break;

// Returns the Boolean that serial1_connected delivered.
case 69:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,_success);
return;

            }
        } catch (Exception e) {
            // With catchState 0 the exception escapes resume. Otherwise it is recorded as
            // LastException, so the handler case can read it.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Holds the message from the last failed connect; _doconnect and _initialize reset it to "".
 */
public String  _connectederrormsg() throws Exception{
if (true) return _connectederror;
return "";
}
/**
 * Close runs only on an initialized AsyncStreams, so calling this before any successful connect is
 * harmless. Errors from Disconnect are logged and swallowed, and _connected ends False in every
 * case.
 */
public String  _disconnect() throws Exception{
__c.LogImpl("621692417",_logprefix+_eszkoznev+" BT disconnect. ID:"+__c.SmartStringFormatter("",(Object)(_id)),0);
if (_printer2.IsInitialized()) { 
_printer2.Close();
 };
try {
_btconnection.Disconnect();
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("621692422",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
_connected = __c.False;
return "";
}
/**
 * Called once per Connect attempt that reached Serial.Connect. Both branches then raise
 * <eventname>_Connected with the outcome, so a failure raises both _Error and _Connected(False).
 * Any exception inside is logged and not rethrown.
 */
public String  _doconnect(boolean _success) throws Exception{
__c.LogImpl("622085633",__c.SmartStringFormatter("",(Object)(_logprefix))+" ClassBT.DoConnect start. success:"+__c.SmartStringFormatter("",(Object)(_success)),0);
try {
if (_success) { 
// An already-initialized map is saved as it stands; only case 32 of Connect puts the current
// device into it.
if (__c.Not(_psettings.IsInitialized())) { 
_psettings.Initialize();
_psettings.Put((Object)(_lmacname),(Object)(_lmacaddress));
 };
__c.LogImpl("622085640",_logprefix+_eszkoznev+" BT eszköz "+_eszkoznev+" mentése.",__c.Colors.Red);
__c.File.WriteMap(__c.File.getDirInternal(),_eszkoznev+".map",_psettings);
// Each successful connect re-initializes the same AsyncStreams object over the new socket's
// streams.
_printer2.Initialize(ba,_btconnection.getInputStream(),_btconnection.getOutputStream(),"astream");
_connected = __c.True;
_connectederror = "";
_btconnection.Listen(ba);
__c.LogImpl("622085646","** ClassBT.DoConnect: Sikeres "+_eszkoznev+" csatlakozás **",0);
 }else {
// A failure forgets the remembered device in memory. The file on disk stays until the next success
// overwrites it, or until _resetbt deletes it.
_psettings.Clear();
_connected = __c.False;
_connectederror = __c.LastException(getActivityBA()).getMessage();
__c.LogImpl("622085651",_logprefix+"** DoConnect: Sikertelen "+_eszkoznev+" csatlakozás **",0);
if (__c.SubExists(ba,_callback,_eventname+"_Error")) { 
__c.CallSubNew2(ba,_callback,(Object)(_eventname+"_Error"),(Object)(__c.LastException(getActivityBA()).getMessage()));
 }else {
__c.LogImpl("622085655",_logprefix+"DoConnect: "+_eszkoznev+" connected error: "+__c.LastException(getActivityBA()).getMessage(),0);
 };
 };
if (__c.SubExists(ba,_callback,_eventname+"_Connected")) { 
__c.CallSubNew2(ba,_callback,(Object)(_eventname+"_Connected"),(Object)(_success));
 }else {
__c.LogImpl("622085661",_logprefix+"DoConnect: "+_eszkoznev+" connected: "+BA.ObjectToString(_success),0);
 }; } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("622085665",_logprefix+"DoConnect: exception: "+__c.SmartStringFormatter("",__c.LastException(getActivityBA()).getObject()),0);
 };
return "";
}
/**
 * Reads the className field of the activity's BA through reflection and returns the part after the
 * last dot; for example, "a.b.main" gives "main".
 */
public String  _getcurrentactivity() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
String[] _parts = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.GetActivityBA(ba);
_parts = __c.Regex.Split("\\.",BA.ObjectToString(_r.GetField("className")));
return _parts[_parts.length-1];
}
/**
 * Asks for at most one running task and returns the string form of its topActivity field, or ""
 * when the list is empty.
 */
public String  _getcurrentactivityname() throws Exception{
com.rootsoft.oslibrary.OSLibrary _oslib = null;
anywheresoftware.b4a.objects.collections.List _tasklist = null;
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
String _currentactivityname = "";
_oslib = new com.rootsoft.oslibrary.OSLibrary();
_oslib.Initialize(ba,"");
_tasklist = new anywheresoftware.b4a.objects.collections.List();
_tasklist = (List) AbsObjectWrapper.ConvertToWrapper(new List(), _oslib.getRunningTasks((int) (1)));
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
if ((_tasklist.getSize()>0)) { 
_ref.Target = _tasklist.Get((int) (0));
_currentactivityname = BA.ObjectToString(_ref.GetField("topActivity"));
__c.LogImpl("621561351",_currentactivityname,0);
if (true) return _currentactivityname;
 }else {
if (true) return "";
 };
return "";
}
/**
 * Returns the stream object, which stays uninitialized until a connect has succeeded.
 */
public AsyncStreams  _getprinter() throws Exception{
if (true) return _printer2;
return null;
}
/**
 * innerInitialize runs first because it resets every field; only then are the ID, callback and
 * name set. An empty device name becomes "BT", so its settings file is "BT.map". If the file is
 * missing, the map is initialized empty.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callbackobj,String _eventnamestring,String _eszkoznevstring) throws Exception{
innerInitialize(_ba);
_id = __c.Rnd((int) (0),(int) (99999));
_logprefix = "ClassBT (ID:"+__c.SmartStringFormatter("",(Object)(_id))+"): ";
__c.LogImpl("620905987",_logprefix+" BT initialize... "+_eszkoznevstring,0);
_setcallback(_callbackobj,_eventnamestring);
_eszkoznev = BA.ObjectToString(_eszkoznevstring.length()>0 ? _eszkoznevstring : "BT");
if (__c.File.Exists(__c.File.getDirInternal(),_eszkoznev+".map")) { 
__c.LogImpl("620905991",_logprefix+_eszkoznev+" BT beállítások fájl "+_eszkoznev+" olvasás.",__c.Colors.Red);
_psettings = __c.File.ReadMap(__c.File.getDirInternal(),_eszkoznev+".map");
 }else {
_psettings.Initialize();
 };
_btconnection.Initialize("Serial1");
_connected = __c.False;
_connectederror = "";
return "";
}
public boolean  _isbluetoothon() throws Exception{
if (true) return _btconnection.IsEnabled();
return false;
}
public boolean  _isconnected() throws Exception{
if (true) return _connected;
return false;
}
/**
 * Puts the serial object into listening mode; _doconnect calls the same method after every
 * successful connect.
 */
public String  _listen() throws Exception{
_btconnection.Listen(ba);
return "";
}
/**
 * Empty target for the msgbox_result event; Connect reads the result through WaitFor instead.
 */
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Clears the remembered device in memory only, not the file. Connect therefore takes the choose
 * branch, and with an empty map case 21 cannot match. The wrapper _connect returns is dropped, so
 * nothing waits here.
 */
public String  _newconnect() throws Exception{
_lmacaddress = "";
_lmacname = "";
_psettings.Clear();
_connect();
return "";
}
/**
 * Deletes the saved file before clearing memory and disconnecting, so a later _initialize starts
 * with an empty map.
 */
public String  _resetbt() throws Exception{
if (__c.File.Exists(__c.File.getDirInternal(),_eszkoznev+".map")) { 
__c.LogImpl("620971522",_logprefix+_eszkoznev+" BT beállítások fájl "+_eszkoznev+" törölve.",__c.Colors.Red);
__c.File.Delete(__c.File.getDirInternal(),_eszkoznev+".map");
 };
_psettings.Initialize();
_lmacaddress = "";
_lmacname = "";
_disconnect();
return "";
}
public void  _serial1_connected(boolean _success) throws Exception{
}
public String  _setcallback(Object _callbackobj,String _eventnamestring) throws Exception{
__c.LogImpl("621037057",_logprefix+_eszkoznev+" callback módosítás. event: "+_eventnamestring,0);
_eventname = _eventnamestring;
_callback = _callbackobj;
return "";
}
/**
 * Sets the flag directly, without touching the socket or the streams; the write methods trust this
 * flag.
 */
public String  _setconnected(boolean _threadout) throws Exception{
_connected = _threadout;
return "";
}
/**
 * Writes only while connected and does nothing otherwise. The Write result is not checked.
 * Sleep(0) yields once after queuing, and the method returns before that resume.
 */
public void  _writebytes(byte[] _data) throws Exception{
ResumableSub_WriteBytes rsub = new ResumableSub_WriteBytes(this,_data);
rsub.resume(ba, null);
}
public static class ResumableSub_WriteBytes extends BA.ResumableSub {
public ResumableSub_WriteBytes(classbt parent,byte[] _data) {
this.parent = parent;
this._data = _data;
}
classbt parent;
byte[] _data;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (parent._connected) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._printer2.Write(_data);
parent.__c.Sleep(parent.getActivityBA(),this,(int) (0));
this.state = 5;
return;
case 5:
this.state = 4;
if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Encodes text with the IBM437 code page through _writestring2.
 */
public String  _writestring(String _data) throws Exception{
_writestring2(_data,"IBM437");
return "";
}
/**
 * Returns before the write finishes: the first resume runs up to the Sleep, and the rest runs
 * later.
 */
public void  _writestring2(String _data,String _encoding) throws Exception{
ResumableSub_WriteString2 rsub = new ResumableSub_WriteString2(this,_data,_encoding);
rsub.resume(ba, null);
}
public static class ResumableSub_WriteString2 extends BA.ResumableSub {
public ResumableSub_WriteString2(classbt parent,String _data,String _encoding) {
this.parent = parent;
this._data = _data;
this._encoding = _encoding;
}
classbt parent;
String _data;
String _encoding;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 18;
this.catchState = 17;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 17;
if (true) break;

case 4:
this.state = 15;
if (parent._connected) { 
this.state = 6;
}else {
this.state = 14;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// An unknown encoding name makes getBytes throw. The catch at case 17 then calls _astream_error,
// which also deletes the saved device map.
if (parent.__c.Not(parent._printer2.Write(_data.getBytes(_encoding)))) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
parent.__c.LogImpl("621889028","*** BT "+parent._eszkoznev+" Adat küldése sikertelen. ***",parent.__c.Colors.Red);
if (true) break;

case 11:
this.state = 12;
// Waits 500 ms after a queued write before logging success; the caller is not held up, since the
// sub returns void.
parent.__c.Sleep(parent.getActivityBA(),this,(int) (500));
this.state = 19;
return;
case 19:
this.state = 12;
parent.__c.LogImpl("621889032","*** BT "+parent._eszkoznev+" Adat küldése sikeres. ***",parent.__c.Colors.Green);
if (true) break;

case 12:
this.state = 15;
if (true) break;

case 14:
this.state = 15;
parent.__c.LogImpl("621889035","*** BT "+parent._eszkoznev+" Nincs csatlakoztatva. ***",parent.__c.Colors.Red);
if (true) break;

case 15:
this.state = 18;
if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
parent.__c.LogImpl("621889038","*** BT "+parent._eszkoznev+" hiba: "+parent.__c.LastException(parent.getActivityBA()).getMessage()+" ***",parent.__c.Colors.Red);
parent._astream_error();
if (true) break;

case 18:
this.state = -1;
this.catchState = 0;
if (true) break;

            }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * The synchronous variant. It returns True only when connected and AsyncStreams accepted the
 * bytes. It returns False when not connected, when Write refuses, or on an exception, and an
 * exception also triggers the full reset in _astream_error.
 */
public boolean  _writestring3(byte[] _data) throws Exception{
try {
if (_connected) { 
if (_printer2.Write(_data)==__c.False) { 
__c.LogImpl("621954565","*** BT "+_eszkoznev+" Adat küldése sikertelen. ***",__c.Colors.Red);
if (true) return __c.False;
 }else {
__c.LogImpl("621954567","*** BT "+_eszkoznev+" Adat küldése sikeres. ***",__c.Colors.Green);
 };
 }else {
__c.LogImpl("621954571","*** BT "+_eszkoznev+" Nincs csatlakoztatva. ***",__c.Colors.Red);
if (true) return __c.False;
 };
if (true) return __c.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("621954574","*** BT "+_eszkoznev+" hiba: "+__c.LastException(getActivityBA()).getMessage()+" ***",__c.Colors.Red);
_astream_error();
if (true) return __c.False;
 };
return false;
}
}
