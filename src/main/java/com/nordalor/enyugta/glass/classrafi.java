/*
 * Drives card payments on an external payment terminal over one of two transports and reports each
 * outcome to a caller-supplied module through named callback subs. In IP mode, requests are JSON
 * bodies framed with ASCII control bytes and written to a TCP socket through AsyncStreams. Replies
 * are buffered in `_mainbuffer`, cut into frames by `_checkandprocessbuffer` and routed by
 * `_parseresponsejson` according to `_lastcmd`. In intent mode, used on N910 devices or wherever
 * the SoftPOS charge activity resolves, requests become explicit Android intents started for a
 * result. That result comes back in `ion_Event`, is rewritten into the IP reply key names, is
 * optionally printed and is reported according to `_pendingintentcmd`. `_initialize` must run
 * first, because it creates every helper object and chooses the mode that each send method
 * re-checks.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class classrafi extends  B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first instance fills it from the class's subs, and later
     * instances reuse it when they build their own BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

    /**
     * Creates this instance's BA only once, then resets every field through `_class_globals`. In
     * shell mode the reset is invoked by reflection; otherwise it is raised as an event.
     */
    private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classrafi");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", classrafi.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Dispatches only the `CONNECT` and `ISCONNECTED` subs by name, and answers `SubNotFound` for
     * any other name. The sender is stored first so the called sub can read it. `CONNECT` expects
     * a String IP and a Number port in `args`.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        anywheresoftware.b4a.BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "CONNECT"))
            return _connect((String) args[0], ((Number) args[1]).intValue());
        if (BA.fastSubCompare(sub, "ISCONNECTED"))
            return _isconnected();
        return BA.SubDelegator.SubNotFound;
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.ActivityWrapper _act = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _fx = null;
    /**
     * Module that receives every callback; `_callbackevent` is the prefix of each callback sub
     * name, for example `prefix_Error`.
     */
    public Object _callbackmodule = null;
    public String _callbackevent = "";
    public anywheresoftware.b4a.objects.SocketWrapper _socket1 = null;
    public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
    public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
    /**
     * Frame control bytes, set in `_class_globals` to the ASCII STX, ETX, FS and ACK codes.
     */
    public byte _stx = (byte)0;
    public byte _etx = (byte)0;
    public byte _fs = (byte)0;
    public byte _ack = (byte)0;
    /**
     * Name of the last IP command written; `_parseresponsejson` uses it to pick the result
     * callback, and each later send replaces it.
     */
    public String _lastcmd = "";
    /**
     * Newest reply. It is parsed from IP JSON or built from intent extras, and it is read by the
     * getters for transaction fields.
     */
    public anywheresoftware.b4a.objects.collections.Map _lastresponsemap = null;
    /**
     * Holds received socket bytes until a complete frame is available; a partial frame stays here
     * between `NewData` events.
     */
    public com.nordalor.enyugta.glass.b4xbytesbuilder _mainbuffer = null;
    public String _logtag = "";
    public String _pos_component = "";
    public String _action_charge = "";
    public String _action_close_day = "";
    public String _action_last_trx = "";
    public String _intent_slip_default = "";
    /**
     * True when requests go to the SoftPOS app by intent instead of the socket.
     * `_refreshintentmode` recomputes it before each command.
     */
    public boolean _isintentmode = false;
    public boolean _isn910device = false;
    public Object _ion = null;
    /**
     * Command name of the intent that is running. It chooses the result callback in `ion_Event`
     * and `_raiseintentfailure`.
     */
    public String _pendingintentcmd = "";
    /**
     * Total and tip of the last intent charge; they fill `amount` and `tip` when the SoftPOS
     * result omits them.
     */
    public float _lastintentamount = 0f;
    public float _lastintenttip = 0f;
    public anywheresoftware.b4a.phone.Phone _ph = null;
    public com.nordalor.enyugta.glass.classnewlandn910 _n910 = null;
    /**
     * Merchant and customer receipt settings from `_payment3`. `ion_Event` passes them to the N910
     * printer and may switch the customer value to on after asking.
     */
    public int _mkeresknyugta = 0;
    public int _mugyfelnyugta = 0;
    public com.nordalor.enyugta.glass.classconstants _clconst = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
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

public classrafi() {
}
/**
 * Appends each received chunk and then tries to cut one frame from the buffer. Because only one
 * frame is handled per call, a second complete frame already in the buffer waits for the next
 * chunk.
 */
public String  _astream_newdata(byte[] _buffer) throws Exception{
_mainbuffer._append(_buffer);
_checkandprocessbuffer();
return "";
}
/**
 * Every intent built here names the SoftPOS activity explicitly through `_pos_component`, so
 * `queryIntentActivities` in `_isactionresolvable` matches only that component.
 */
public anywheresoftware.b4a.objects.IntentWrapper  _buildintent(String _action) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize(_action,"");
_in.SetComponent(_pos_component);
// the category is added on the underlying android.content.Intent
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _in.getObject());
_jo.RunMethod("addCategory",new Object[]{(Object)("android.intent.category.DEFAULT")});
// Resets the flags to zero so that the intent carries only the action, component and category set
// above.
_in.setFlags((int) (0));
if (true) return _in;
return null;
}
/**
 * Reads the first four bytes as a big-endian int. Each byte is masked with `0xff` so that a
 * negative byte adds no sign bits; for example {0, 0, 1, 0x2C} gives 256 + 44 = 300. A leading
 * byte of `0x80` or above gives a negative result, which `_checkandprocessbuffer` rejects.
 */
public int  _bytestoint(byte[] _b) throws Exception{
if (true) return anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(anywheresoftware.b4a.keywords.Common.Bit.And(_b[(int) (0)],(int) (0xff)),(int) (24)),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(anywheresoftware.b4a.keywords.Common.Bit.And(_b[(int) (1)],(int) (0xff)),(int) (16)),anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(anywheresoftware.b4a.keywords.Common.Bit.And(_b[(int) (2)],(int) (0xff)),(int) (8)),anywheresoftware.b4a.keywords.Common.Bit.And(_b[(int) (3)],(int) (0xff)))));
return 0;
}
public String  _checkandprocessbuffer() throws Exception{
byte[] _d = null;
int _startidx = 0;
int _i = 0;
int _len = 0;
byte[] _lb = null;
byte[] _bodybytes = null;
String _jsonstr = "";
// frame: STX, 4-byte type, 4-byte big-endian length, JSON body, FS, ETX
_d = _mainbuffer._toarray();
// Fewer than seven bytes cannot hold a usable frame yet, so the method waits for more data.
if (_d.length<7) { 
if (true) return "";};
_startidx = (int) (-1);
{
int step6 = 1;
int limit6 = (int) (_d.length-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
if (_d[_i]==_stx) { 
_startidx = _i;
if (true) break;
 };
 }
};
// With no STX byte anywhere, the whole buffer is noise and is dropped, so the buffer cannot grow
// without limit.
if (_startidx==-1) { 
_mainbuffer._clear();
if (true) return "";
 };
// Drops the bytes in front of the first STX so that the frame starts at index 0. The offsets 5 and
// 9 below rely on that.
if (_startidx>0) { 
_mainbuffer._remove((int) (0),_startidx);};
_d = _mainbuffer._toarray();
// The length field occupies indices 5 to 8, so at least nine bytes are needed to read it.
if (_d.length<9) { 
if (true) return "";};
_lb = new byte[(int) (4)];
;
_bc.ArrayCopy(_d,(int) (5),_lb,(int) (0),(int) (4));
_len = _bytestoint(_lb);
// A negative or oversized length means this STX does not start a real frame. Only that one byte is
// removed, so the next call rescans from the following STX. The upper bound keeps `11 + _len` from
// overflowing an int.
if (_len<0 || _len>Integer.MAX_VALUE-11) { 
_mainbuffer._remove((int) (0),(int) (1));
if (true) return "";
 };
// A whole frame is 1 + 4 + 4 + `_len` + 1 + 1 bytes. For a 20-byte body that is 31 bytes, so
// anything shorter waits for more data.
if (_d.length<11+_len) { 
if (true) return "";};
_bodybytes = new byte[(int) (_len)];
;
_bc.ArrayCopy(_d,(int) (9),_bodybytes,(int) (0),_len);
_jsonstr = anywheresoftware.b4a.keywords.Common.BytesToString(_bodybytes,(int) (0),_len,"UTF8");
// The frame is parsed before it is removed. `_parseresponsejson` catches its own errors, so a bad
// body is still discarded on the next line.
_parseresponsejson(_jsonstr);
// Removes the whole frame, including the trailing FS and ETX, whose values are not checked.
_mainbuffer._remove((int) (0),11+_len);
return "";
}
/**
 * Runs on every instance initialization through `innerInitialize` and gives every field its
 * starting value. The socket, buffer and map created here still need their own `Initialize` calls,
 * which `_initialize` makes.
 */
public String  _class_globals() throws Exception{
_act = new anywheresoftware.b4a.objects.ActivityWrapper();
_fx = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_callbackmodule = new Object();
_callbackevent = "";
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_stx = (byte) (2);
_etx = (byte) (3);
_fs = (byte) (28);
_ack = (byte) (6);
_lastcmd = "";
_lastresponsemap = new anywheresoftware.b4a.objects.collections.Map();
_mainbuffer = new com.nordalor.enyugta.glass.b4xbytesbuilder();
_logtag = "RAIFFEISEN terminál ";
// Package and activity, separated by a slash, that `_buildintent` sets as the explicit component
// of every intent.
_pos_component = ("com.cellum.androidpos.raiffeisen.mocked/com.tapp.app.main.ChargeMoneyActivity");
_action_charge = "com.raiffeisen.charge.money";
_action_close_day = "com.raiffeisen.close.day";
_action_last_trx = "com.raiffeisen.last.transaction";
_intent_slip_default = "W";
// Both modes start false; `_initialize` sets them from the device model and from the intent
// resolution check.
_isintentmode = __c.False;
_isn910device = __c.False;
_ion = new Object();
_pendingintentcmd = "";
_lastintentamount = (float) (0);
_lastintenttip = (float) (0);
_ph = new anywheresoftware.b4a.phone.Phone();
_n910 = new com.nordalor.enyugta.glass.classnewlandn910();
_mkeresknyugta = (int) (0);
_mugyfelnyugta = (int) (0);
_clconst = new com.nordalor.enyugta.glass.classconstants();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
public String  _connect(String _ip,int _port) throws Exception{
_lastresponsemap.Clear();
if (_isn910device) { 
if (__c.Not(_isintentmode)) { 
_raisen910nosoftposerror();};
if (true) return "";
 };
if (_isintentmode) { 
anywheresoftware.b4a.keywords.Common.LogImpl("660751880",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" Intent mód – Connect kihagyva (helyi SoftPOS)",(int) (0));
if (true) return "";
 };
if (_ip.length()>7 && _port>0) { 
try { anywheresoftware.b4a.keywords.Common.LogImpl("660751885",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" Csatlakozás ... "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ip)),(int) (0));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Csatlakozás a RAIFFEISEN terminálhoz..."),(boolean) (__c.False));
// Starts the connection with a 5000 ms timeout; this call returns before the connection is made.
_socket1.Connect(ba,_ip,_port,(int) (5000));
 } 
       catch (Exception e17) {
			ba.setLastException(e17); anywheresoftware.b4a.keywords.Common.LogImpl("660751889",BA.ObjectToString(__c.LastException(ba)),(int) (0));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_Error",_logtag+"Kapcsolódási hiba: "+__c.LastException(ba).getMessage());
 };
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_Error",_logtag+"Nincs megadva terminál IP cím vagy port!");
 };
return "";
}
/**
 * Awaitable connect. The returned wrapper completes with true or false in the mode branches, and
 * otherwise with whether AsyncStreams was initialized.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _connect2() throws Exception{
ResumableSub_Connect2 rsub = new ResumableSub_Connect2(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Resumable state machine for `_connect2`. `state` names the next step and `resume` loops through
 * the steps until a `WaitFor` or a return. The IP address, port and connect result are kept as
 * fields so they survive the pause.
 */
public static class ResumableSub_Connect2 extends anywheresoftware.b4a.BA.ResumableSub {
public ResumableSub_Connect2(com.nordalor.enyugta.glass.classrafi parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.classrafi parent;
String _ip = "";
int _port = 0;
boolean _successful = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

// Clears the old reply and re-checks the mode, so the branches below use the current SoftPOS
// availability.
case 0:
this.state = 1;
parent._lastresponsemap.Clear();
parent._refreshintentmode();
if (true) break;

// An N910 device never uses the socket: it either succeeds in intent mode or fails.
case 1:
this.state = 10;
if (parent._isn910device) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
if (parent._isintentmode) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,parent.__c.True);return;};
 if (true) break;

// An N910 device without a resolvable SoftPOS app reports the error and completes with false.
case 9:
this.state = 10;
parent._raisen910nosoftposerror();
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,parent.__c.False);return;};
 if (true) break;

// Any other device in intent mode needs no socket and completes with true at once.
case 10:
this.state = 15;
if (parent._isintentmode) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,parent.__c.True);return;};
 if (true) break;

// Reads the terminal address from the stored company data; a non-numeric port string fails in
// `ObjectToNumber`.
case 15:
this.state = 16;
_ip = codebase._getcegadat(ba,"rafiterminalip");
_port = (int) (BA.ObjectToNumber(codebase._getcegadat(ba,"rafiterminalport")));
if (true) break;

// Uses the same rule as `_connect`: more than seven characters of IP and a positive port,
// otherwise the `_Error` callback and no attempt.
case 16:
this.state = 27;
if (_ip.length()>7 && _port>0) { 
this.state = 18;
}else {
this.state = 26;
}if (true) break;

case 18:
this.state = 19;
anywheresoftware.b4a.keywords.Common.LogImpl("660817422",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._logtag))+" csatlakozási kísérlet (IP mód): IP:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ip))+" port:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_port)),(int) (0));
parent._connect(_ip,_port);
// Pauses until the socket raises its Connected event, then resumes at step 28 with that event's
// boolean in `result[0]`.
anywheresoftware.b4a.keywords.Common.WaitFor("socket1_connected", ba, this, null);
this.state = 28;
return;
case 28:
this.state = 19;
_successful = (Boolean) result[0];
;
if (true) break;

case 19:
this.state = 24;
if (_successful) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

// Connected: wraps the socket streams with the `astream` event prefix, so incoming bytes reach
// `_astream_newdata`.
case 21:
this.state = 24;
parent._astream.Initialize(ba,parent._socket1.getInputStream(),parent._socket1.getOutputStream(),"astream");
anywheresoftware.b4a.keywords.Common.LogImpl("660817427",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._logtag))+"  Csatlakozás sikeres",(int) (0));
 if (true) break;

// The failure message is taken from the last recorded exception.
case 23:
this.state = 24;
anywheresoftware.b4a.keywords.Common.LogImpl("660817429",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._logtag))+"  Hiba a csatlakozáskor "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.__c.LastException(ba).getMessage())),(int) (0));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._callbackmodule,parent._callbackevent+"_Error",parent._logtag+"Hiba a csatlakozáskor: "+parent.__c.LastException(ba).getMessage());
 if (true) break;

case 24:
this.state = 27;
;
if (true) break;

case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._callbackmodule,parent._callbackevent+"_Error",parent._logtag+"Nincs megadva terminál IP cím vagy port!");
 if (true) break;

// Completes with whether AsyncStreams is ready. This is false after a failure and also after the
// missing-address branch.
case 27:
this.state = -1;
;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,parent._astream.IsInitialized());return;};
if (true) break;

            }
        }
    }
}
/**
 * Builds a JSON object with `type` and the current 14-digit timestamp, then copies in every entry
 * of `_data`. A key named `type` or `datetime` in `_data` overwrites the generated value. A null
 * or uninitialized `_data` yields only the two generated keys.
 */
public String  _createjson(String _type,anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
anywheresoftware.b4a.objects.collections.Map _root = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _gen = null;
int _i = 0;
anywheresoftware.b4a.BA.IterableList _keys = null;
_root = new anywheresoftware.b4a.objects.collections.Map();
_root.Initialize();
_root.Put((Object)("type"),(Object)(_type));
_root.Put((Object)("datetime"),(Object)(_getdatetimeiso()));
if (_data!= null && _data.IsInitialized()) { 
_i = 0;
_keys = _data.Keys();
{
final int step5 = 1;
final int limit5 = (int) (_keys.getSize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
final String _key = BA.ObjectToString(_keys.Get(_i));
_root.Put((Object)(_key),_data.Get((Object)(_key)));
 }
};
 };
_gen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_gen.Initialize(_root);
if (true) return _gen.ToString();
return "";
}
/**
 * Closes the socket only in IP mode; intent mode holds no connection, so nothing is released.
 */
public String  _destroy() throws Exception{
if (_isintentmode) { 
if (true) return "";};
if (_socket1.IsInitialized()) { 
_socket1.Close();
 };
return "";
}
public String  _free() throws Exception{
_destroy();
return "";
}
/**
 * Fetches this instance's BA by calling `getBA` reflectively. `_startintentsafely` uses it to
 * start the activity for a result.
 */
public Object  _getba() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(this));
if (true) return _jo.RunMethod("getBA",(Object[])(__c.Null));
return null;
}
/**
 * Changes the global DateTime date format as a side effect, so every later `DateTime.Date` call,
 * including the one in `_intentcharge`, gives 14 digits with no separators.
 */
public String  _getdatetimeiso() throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmss");
if (true) return anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
return "";
}
/**
 * Returns an empty string when the key is missing or no reply has been stored.
 */
public String  _getfieldfromlasttransaction(String _key) throws Exception{
if (_lastresponsemap.IsInitialized() && _lastresponsemap.ContainsKey((Object)(_key))) { 
if (true) return BA.ObjectToString(_lastresponsemap.Get((Object)(_key)));
 };
if (true) return "";
return "";
}
public boolean  _getisintentmode() throws Exception{
if (true) return _isintentmode;
return false;
}
/**
 * The N910 helper's `_initdal` runs on every call, but only when intent mode and the helper's
 * initialized flag are both true, because `&&` stops at the first false value.
 */
public boolean  _getisintentmodeinitialized() throws Exception{
if (true) return _isintentmode && _n910._isinitialized && _n910._initdal();
return false;
}
/**
 * Formats the reply as "status: errMsg". A missing key falls back to the fixed Hungarian
 * placeholders.
 */
public String  _getlasttrsstr() throws Exception{
if (true) return BA.ObjectToString(_lastresponsemap.GetDefault((Object)("status"),(Object)("Státusz")))+": "+BA.ObjectToString(_lastresponsemap.GetDefault((Object)("errMsg"),(Object)("ismeretlen")));
return "";
}
/**
 * In intent mode this key holds the bank transaction id, because `_intentextrastocompatmap` maps
 * `bankTrxId` to `trxId`.
 */
public String  _getlasttrxid() throws Exception{
if (true) return _getfieldfromlasttransaction("trxId");
return "";
}
/**
 * Must be called before any other method. `innerInitialize` creates the objects that the following
 * lines initialize. The socket's event prefix `socket1` routes its Connected event to
 * `_socket1_connected`.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _ev,String _evn) throws Exception{
innerInitialize(_ba);
_callbackmodule = _ev;
_callbackevent = _evn;
_socket1.Initialize("socket1");
_lastresponsemap.Initialize();
_mainbuffer._initialize(ba);
// A null model becomes an empty string so that the case-insensitive N910 test cannot fail.
String _model = _ph.getModel();
if (_model== null) { 
_model = "";};
_isn910device = _model.toUpperCase(__c.stringLocale).contains("N910");
// The N910 print helper is set up only on that device. `ion_Event` prints slips only when the
// helper reports itself initialized.
if (_isn910device) { 
_n910._initialize(ba,this,"n910");
_n910._initdal();
 };
_clconst._initialize(ba);
// The mode must be chosen after N910 detection, because `_refreshintentmode` forces intent mode on
// that device.
_refreshintentmode();
anywheresoftware.b4a.keywords.Common.LogImpl("660555279",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" IntentMode="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_isintentmode))+" N910="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_isn910device))+" sdk="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ph.getSdkVersion()))+" model="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_model)),(int) (0));
return "";
}
/**
 * Starts a SoftPOS sale or refund. The helper must be ready, as `_getisintentmodeinitialized`
 * checks. The method fills in a transaction id when none is given, records the expected total and
 * the pending command, builds the charge intent and launches it. The result arrives later in
 * `ion_Event`.
 */
public String  _intentcharge(String _type,String _trxid,int _amount,int _tip,String _refecrid,String _slipformat) throws Exception{
String _cid = "";
float _tip2 = 0f;
float _total = 0f;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
String _cref = "";
if (__c.Not(_getisintentmodeinitialized())) { 
_saferaiseerror(_logtag+"N910 eszköz inicializálás hibás.");
if (true) return "";
 };
_cid = _trxid;
// A blank id is replaced with "TRN" plus the current date string; any dashes, colons or spaces
// that the global date format produced are removed.
if (_trxid== null || _trxid.trim().length()==0) { 
_cid = "TRN"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace("-","").replace(":","").replace(" ","");
 };
// Ids longer than 30 characters are cut to their first 30.
if (_cid.length()>30) { 
_cid = _cid.substring((int) (0),(int) (30));};
_tip2 = (float) (_tip);
// The amount sent is the sum: amount 1500 with tip 200 sends 1700.0 as `amount` and 200.0 as
// `tip`. The addition is done in int before the conversion.
_total = (float) (_amount+_tip);
_lastintentamount = _total;
_lastintenttip = _tip2;
// Only "REFUND" selects the refund command; any other type counts as a sale for result routing.
if (_type.equals("REFUND")) { 
_pendingintentcmd = "sendRefund";
 }else {
_pendingintentcmd = "sendSale";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("662193684",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" Intent charge: type="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_type))+" amount="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_total))+" tip="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tip2))+" trxId="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cid)),(int) (0));
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in = _buildintent(_action_charge);
_in.PutExtra("amount",(Object)(_total));
_in.PutExtra("currency",(Object)("HUF"));
_in.PutExtra("trxId",(Object)(_cid));
_in.PutExtra("paymentType",(Object)(_type.toUpperCase(__c.stringLocale)));
// A zero tip is not sent at all.
if (_tip2>0) { 
_in.PutExtra("tip",(Object)(_tip2));};
// The reference id of the original transaction is trimmed and cut to 30 characters, like the
// transaction id above.
if (_refecrid!= null && _refecrid.trim().length()>0) { 
_cref = _refecrid.trim();
if (_cref.length()>30) { 
_cref = _cref.substring((int) (0),(int) (30));};
_in.PutExtra("originalTrxId",(Object)(_cref));
 };
if (_slipformat!= null && _slipformat.length()>0) { 
_in.PutExtra("slipFormat",(Object)(_slipformat));
 };
// second character of the slip format is the customer receipt flag
if (_slipformat!= null && _slipformat.length()>1) { 
_in.PutExtra("slipFormatCustomer",(Object)(_slipformat.substring((int) (1),(int) (2))));
 };
_startintentsafely(_in);
return "";
}
/**
 * Builds a reply map from the SoftPOS result extras in the IP reply key names, so later code reads
 * both modes alike. Missing string extras leave their keys out. `errCod` is always present.
 */
public anywheresoftware.b4a.objects.collections.Map  _intentextrastocompatmap(anywheresoftware.b4a.objects.IntentWrapper _inputwrapper) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4j.object.JavaObject _wi = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_wi = new anywheresoftware.b4j.object.JavaObject();
_wi = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_inputwrapper.getObject()));
// SoftPOS extras mapped to the keys of the IP protocol responses
_putintentstring(_m,_wi,"status","status");
_putintentstring(_m,_wi,"errorMessage","errMsg");
_putintentstring(_m,_wi,"cmnId","cmnId");
// Both spellings map to `ecrId`; if both extras exist, the lowercase one, copied second, wins.
_putintentstring(_m,_wi,"trxId","ecrId");
_putintentstring(_m,_wi,"trxid","ecrId");
_putintentstring(_m,_wi,"merchantid","merchantid");
_putintentstring(_m,_wi,"terminalid","tid");
_putintentstring(_m,_wi,"authorizationcode","authCod");
_putintentstring(_m,_wi,"datetime","datetime");
_putintentstring(_m,_wi,"lastFourDigits","lfd");
_putintentstring(_m,_wi,"bankTrxId","trxId");
_putintentstring(_m,_wi,"approvedAmount","approvedAmount");
_putintentstring(_m,_wi,"aid","aid");
_putintentstring(_m,_wi,"merchantReceipt","merchRec");
_putintentstring(_m,_wi,"customerReceipt","custRec");
_putintentstring(_m,_wi,"paymentType","paymentType");
_putintentstring(_m,_wi,"cardType","cardType");
_putintentstring(_m,_wi,"issuerType","issuerType");
_putintentstring(_m,_wi,"dayCloseReceipt","dayCloseReceipt");
// A missing `errorCode` extra, or a failure while reading it, counts as code 0. `ion_Event` treats
// code 0 as success.
try { if (BA.ObjectToBoolean(_wi.RunMethod("hasExtra",new Object[]{(Object)("errorCode")}))) { 
_m.Put((Object)("errCod"),_wi.RunMethod("getIntExtra",new Object[]{(Object)("errorCode"),(Object)(0)}));
 }else {
_m.Put((Object)("errCod"),(Object)(0));
 };
 } 
       catch (Exception e30) {
			ba.setLastException(e30); _m.Put((Object)("errCod"),(Object)(0));
 };
// Without an `amount` extra, the total from `_intentcharge` is used when it is positive; read
// errors are logged and leave the key out. The same applies to `tip` below.
try { if (BA.ObjectToBoolean(_wi.RunMethod("hasExtra",new Object[]{(Object)("amount")}))) { 
_m.Put((Object)("amount"),_wi.RunMethod("getFloatExtra",new Object[]{(Object)("amount"),(Object)(0.0)}));
 }else 
{ if (_lastintentamount>0) { 
_m.Put((Object)("amount"),(Object)(_lastintentamount));
 }}
;
 } 
       catch (Exception e41) {
			ba.setLastException(e41); anywheresoftware.b4a.keywords.Common.LogImpl("662717994",__c.LastException(ba).getMessage(),(int) (0));
 };
try { if (BA.ObjectToBoolean(_wi.RunMethod("hasExtra",new Object[]{(Object)("tip")}))) { 
_m.Put((Object)("tip"),_wi.RunMethod("getFloatExtra",new Object[]{(Object)("tip"),(Object)(0.0)}));
 }else 
{ if (_lastintenttip>0) { 
_m.Put((Object)("tip"),(Object)(_lastintenttip));
 }}
;
 } 
       catch (Exception e52) {
			ba.setLastException(e52); anywheresoftware.b4a.keywords.Common.LogImpl("662718004",__c.LastException(ba).getMessage(),(int) (0));
 };
if (true) return _m;
return null;
}
/**
 * Inverse of `_bytestoint`: each unsigned shift moves one byte into the low eight bits and the
 * byte cast keeps only those bits, so 300 gives {0, 0, 1, 44}.
 */
public byte[]  _inttobytes(int _i) throws Exception{
if (true) return new byte[]{(byte) (anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_i,(int) (24))),(byte) (anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_i,(int) (16))),(byte) (anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_i,(int) (8))),(byte) (anywheresoftware.b4a.keywords.Common.Bit.And(_i,(int) (0xff)))};
return null;
}
/**
 * Receives the callbacks of the activity-result proxy created in `_startintentsafely`. The work
 * runs as a resumable sub because it may wait on a dialog.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _ion_event(String _methodname,Object[] _args) throws Exception{
ResumableSub_ion_Event rsub = new ResumableSub_ion_Event(this,_methodname,_args);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Handles a SoftPOS result. It validates the result code and data, converts the extras to the
 * reply map, optionally asks about and prints receipts on the N910, and then raises the result
 * callback chosen by `_pendingintentcmd`.
 */
public static class ResumableSub_ion_Event extends anywheresoftware.b4a.BA.ResumableSub {
public ResumableSub_ion_Event(com.nordalor.enyugta.glass.classrafi parent,String _methodname,Object[] _args) {
this.parent = parent;
this._methodname = _methodname;
this._args = _args;
}
com.nordalor.enyugta.glass.classrafi parent;
String _methodname;
Object[] _args;
int _resultcode = 0;
anywheresoftware.b4a.objects.IntentWrapper _data = null;
boolean _hasdata = false;
int _errcod = 0;
String _errmsg = "";
String _jsonstr = "";
Object _sf = null;
int _xresult = 0;
String _respeventname = "";

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// The proxy may report other interface calls; only `ResultArrived` carries a result.
if (_methodname.equals("ResultArrived") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);return;};
 if (true) break;

case 6:
this.state = 7;
;
if (true) break;

case 7:
this.state = 46;
// From here on, any exception jumps to step 45, which logs it and raises an intent failure instead
// of throwing.
this.catchState = 45;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 45;
// Uses -999 when no result code was passed, so the success test below fails.
_resultcode = (int) (-999);
if (true) break;

case 10:
this.state = 15;
if (_args.length>0 && _args[(int) (0)]!= null) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
_resultcode = (int) (BA.ObjectToNumber(_args[(int) (0)]));
 if (true) break;

case 15:
this.state = 16;
;
_data = new anywheresoftware.b4a.objects.IntentWrapper();
_hasdata = parent.__c.False;
if (true) break;

case 16:
this.state = 19;
// The second argument is the returned Intent; without it there are no extras to read.
if (_args.length>1 && _args[(int) (1)]!= null) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_data = (anywheresoftware.b4a.objects.IntentWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.IntentWrapper(), (android.content.Intent)(_args[(int) (1)]));
_hasdata = parent.__c.True;
 if (true) break;

case 19:
this.state = 20;
;
anywheresoftware.b4a.keywords.Common.LogImpl("662390283",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._logtag))+" Intent result: code="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_resultcode))+" cmd="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._pendingintentcmd))+" hasData="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_hasdata)),(int) (0));
if (true) break;

case 20:
this.state = 23;
// -1 is Activity.RESULT_OK
if (_resultcode!=-1 || _hasdata==parent.__c.False) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
parent._raiseintentfailure("Tranzakció megszakítva vagy nincs válasz a SoftPOS-tól. (resultCode="+BA.NumberToString(_resultcode)+")");
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);return;};
 if (true) break;

case 23:
this.state = 24;
;
// Replaces the stored reply. `_getfieldfromlasttransaction` then reads intent results through the
// same keys as IP replies.
parent._lastresponsemap = parent._intentextrastocompatmap(_data);
_errcod = (int) (BA.ObjectToNumber(parent._lastresponsemap.GetDefault((Object)("errCod"),(Object)(0))));
_errmsg = BA.ObjectToString(parent._lastresponsemap.GetDefault((Object)("errMsg"),(Object)("")));
_jsonstr = parent._maptojsonstring(parent._lastresponsemap);
anywheresoftware.b4a.keywords.Common.LogImpl("662390294",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._logtag))+" Intent eredmény: errCod="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_errcod))+" json="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_jsonstr)),(int) (0));
if (true) break;

case 24:
this.state = 35;
// Prints only when the N910 helper is ready; other devices skip to reporting.
if (parent._n910._initdal() && parent._n910._isinitialized) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
this.state = 34;
// When the customer receipt setting asks for confirmation, a Yes/No dialog decides. Yes switches
// the stored setting to always-on, and it stays so until `_payment3` sets it again. No keeps the
// confirmation value.
if (parent._mugyfelnyugta==parent._clconst._receipt_after_confirmation) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
// Pauses until the dialog returns, then resumes at step 47. The dialog object is the event sender,
// so only this dialog's answer resumes the sub.
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence("Kéri az ügyfélnyugtát?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 47;
return;
case 47:
this.state = 30;
_xresult = (Integer) result[0];
;
if (true) break;

case 30:
this.state = 33;
if (_xresult==parent._xui.DialogResponse_Positive) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
parent._mugyfelnyugta = parent._clconst._receipt_on;
 if (true) break;

case 33:
this.state = 34;
;
 if (true) break;

case 34:
this.state = 35;
;
// Prints the slip from the mapped JSON together with the merchant and customer receipt settings.
parent._n910._printslip(_jsonstr,(int) (4),parent._mkeresknyugta,parent._mugyfelnyugta);
if (true) break;

case 35:
this.state = 36;
;
_respeventname = parent._responseeventfor(parent._pendingintentcmd);
if (true) break;

case 36:
this.state = 43;
// A day closing always reports success, whatever its error code. For other commands, a nonzero
// code raises the error callback and then a failed result; otherwise the result succeeds.
if (parent._pendingintentcmd.equals("sendDayClosing")) { 
this.state = 38;
}else if (_errcod!=0) { 
this.state = 40;
}else {
this.state = 42;
}if (true) break;

case 38:
this.state = 43;
parent._saferaiseresult(_respeventname,parent.__c.True,_jsonstr);
 if (true) break;

case 40:
this.state = 43;
// Uses the SoftPOS message when there is one, otherwise a text with the numeric code.
parent._saferaiseerror(parent._logtag+BA.ObjectToString(_errmsg.length()>0 ? _errmsg : "Hiba kód: "+BA.NumberToString(_errcod)));
parent._saferaiseresult(_respeventname,parent.__c.False,_jsonstr);
 if (true) break;

case 42:
this.state = 43;
parent._saferaiseresult(_respeventname,parent.__c.True,_jsonstr);
 if (true) break;

case 43:
this.state = 46;
;
 if (true) break;

// Catch target: clears the catch state so that a failure inside this step is thrown, and reports
// the recorded exception as an intent failure.
case 45:
this.state = 46;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("662390363",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._logtag))+" ion_Event hiba: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.__c.LastException(ba).getObject())),(int) (0));
parent._raiseintentfailure(parent.__c.LastException(ba).getMessage());
 if (true) break;

case 46:
this.state = -1;
this.catchState = 0;
;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);return;};
 if (true) break;

            }
        } catch (Exception e0) {
            // With no catch target set, the exception leaves the sub; otherwise the exception is
            // recorded and the loop continues at the target step.
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                ba.setLastException(e0);
            }
        }
    }
}
}
/**
 * True when the package manager finds at least one activity for the explicit intent that
 * `_buildintent` makes for this action. Any exception counts as not resolvable and is logged.
 */
public boolean  _isactionresolvable(String _action) throws Exception{
anywheresoftware.b4j.object.JavaObject _ctx = null;
anywheresoftware.b4a.objects.IntentWrapper _checkintent = null;
anywheresoftware.b4j.object.JavaObject _pm = null;
anywheresoftware.b4a.objects.collections.List _list = null;
try { _ctx = new anywheresoftware.b4j.object.JavaObject();
_ctx.InitializeContext(ba);
_pm = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ctx.RunMethod("getPackageManager",(Object[])(__c.Null)));
_checkintent = new anywheresoftware.b4a.objects.IntentWrapper();
_checkintent = _buildintent(_action);
_list = new anywheresoftware.b4a.objects.collections.List();
_list.setObject((java.util.List)(_pm.RunMethod("queryIntentActivities",new Object[]{(Object)(_checkintent.getObject()),(Object)(0)})));
if (true) return _list!= null && _list.getSize()>0;
 } 
       catch (Exception e9) {
			ba.setLastException(e9); anywheresoftware.b4a.keywords.Common.LogImpl("662062601",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" IsActionResolvable("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_action))+") hiba: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(__c.LastException(ba).getMessage())),(int) (0));
if (true) return __c.False;
 };
return false;
}
/**
 * Intent mode always reports connected, so the connection checks in the send methods pass without
 * a socket.
 */
public boolean  _isconnected() throws Exception{
if (_isintentmode) { 
if (true) return __c.True;};
if (true) return _socket1.getConnected();
return false;
}
/**
 * Concatenates the byte arrays in list order in two passes: it sums their lengths and then copies
 * each array to its offset. Every element must be a `byte[]`, and an empty list gives an empty
 * array. A frame with a 20-byte body joins 1 + 4 + 4 + 20 + 1 + 1 = 31 bytes.
 */
public byte[]  _joinbytes(anywheresoftware.b4a.objects.collections.List _parts) throws Exception{
byte[] _all = null;
int _i = 0;
int _total = 0;
int _pos = 0;
byte[] _curr = null;
_total = (int) (0);
{
final int step3 = 1;
final int limit3 = (int) (_parts.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_total = (int) (_total+(((byte[])_parts.Get(_i))).length);
 }
};
_all = new byte[(int) (_total)];
;
_pos = (int) (0);
{
final int step7 = 1;
final int limit7 = (int) (_parts.getSize()-1);
_i = (int) (0) ;
for (;(step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7) ;_i = ((int)(0 + _i + step7))  ) {
_curr = (byte[])(_parts.Get(_i));
_bc.ArrayCopy(_curr,(int) (0),_all,_pos,_curr.length);
_pos = (int) (_pos+_curr.length);
 }
};
if (true) return _all;
return null;
}
/**
 * Returns "{}" when the map cannot be serialized, so callbacks always get JSON text.
 */
public String  _maptojsonstring(anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _gen = null;
try { _gen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_gen.Initialize(_m);
if (true) return _gen.ToString();
 } 
       catch (Exception e7) {
			ba.setLastException(e7); if (true) return "{}";
 };
return "";
}
/**
 * Event target for the dialog in `ion_Event`. The answer is taken there by the pause on
 * `msgbox_result`.
 */
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Raised by the socket after `_connect`. On success it attaches AsyncStreams with the `astream`
 * prefix; on failure it reports the last exception to the `_Error` callback.
 */
public String  _socket1_connected(boolean _connected) throws Exception{
if (_connected) { 
_astream.Initialize(ba,_socket1.getInputStream(),_socket1.getOutputStream(),"astream");
anywheresoftware.b4a.keywords.Common.LogImpl("660882947",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" Csatlakozás sikeres",(int) (0));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("660882949",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" Hiba a csatlakozáskor",(int) (0));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_Error",_logtag+"Hiba a csatlakozáskor: "+__c.LastException(ba).getMessage());
 };
return "";
}
/**
 * Stores the parsed reply and reports it through the callback matching `_lastcmd`. A missing
 * `errCod` becomes -1, so such a reply counts as a failure. If `_lastcmd` is none of the four
 * names, for example empty before the first send, no result callback is raised. Text that is not a
 * JSON object raises the format error instead.
 */
public String  _parseresponsejson(String _jsonstr) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
int _errcod = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("663111169",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" Válasz érkezett (IP): "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_jsonstr)),(int) (0));
try { _parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_jsonstr);
_lastresponsemap = _parser.NextObject();
_errcod = (int) (BA.ObjectToNumber(_lastresponsemap.GetDefault((Object)("errCod"),(Object)(-1))));
switch (BA.switchObjectToInt(_lastcmd,"sendSale","sendRefund","sendDayClosing","sendGetStatus")) {
case 0:
_saferaiseresult("_payment_result",_errcod==0,_jsonstr);
 break;
case 1:
_saferaiseresult("_refund_result",_errcod==0,_jsonstr);
 break;
case 2:
_saferaiseresult("_respDayClosing",_errcod==0,_jsonstr);
 break;
case 3:
_saferaiseresult("_respGetStatus",_errcod==0,_jsonstr);
 break;
}
;
 } 
       catch (Exception e25) {
			ba.setLastException(e25); anywheresoftware.b4a.keywords.Common.LogImpl("663111184",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" JSON Parse hiba: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(__c.LastException(ba).getObject())),(int) (0));
_saferaiseerror(_logtag+"Hibás válasz formátum!");
 };
return "";
}
/**
 * Sale entry point that also stores the two receipt settings for printing in `ion_Event`. The
 * amount is cast to int, so 1234.99 is sent as 1234 with no tip. A setting of 1 puts the default
 * slip letter in its position and any other value puts a space, so merchant 1 and customer 0 give
 * "W ".
 */
public String  _payment3(double _amount,String _uid,int _mresk,int _uresk) throws Exception{
_mkeresknyugta = _mresk;
_mugyfelnyugta = _uresk;
anywheresoftware.b4a.keywords.Common.LogImpl("661603843",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" Payment3. Sum:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_amount))+" UUID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_uid))+" keresk.nyugta:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mresk))+" ügyf.nyugta:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_uresk)),(int) (0));
// slip format: merchant receipt flag, then customer receipt flag
_sendsale2(_uid,(int) (_amount),(int) (0),BA.ObjectToString(_mresk==1 ? _intent_slip_default : " ")+BA.ObjectToString(_uresk==1 ? _intent_slip_default : " "));
return "";
}
/**
 * Returns a fresh one-entry map holding only the currency name.
 */
public anywheresoftware.b4a.objects.collections.Map  _posinfomap() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("CurrencyName"),(Object)("HUF")});
if (true) return _m;
return null;
}
/**
 * Copies one string extra under a new key only when the extra exists and is non-null; a failure is
 * recorded and the key is left out.
 */
public String  _putintentstring(anywheresoftware.b4a.objects.collections.Map _m,anywheresoftware.b4j.object.JavaObject _wi,String _extraname,String _mapkey) throws Exception{
String _val = null;
try { if (BA.ObjectToBoolean(_wi.RunMethod("hasExtra",new Object[]{(Object)(_extraname)}))) { 
_val = BA.ObjectToString(_wi.RunMethod("getStringExtra",new Object[]{(Object)(_extraname)}));
if (_val!= null) { 
_m.Put((Object)(_mapkey),(Object)(_val));};
 };
 } 
       catch (Exception e10) {
			ba.setLastException(e10); };
return "";
}
/**
 * Reports a failed intent twice: as an `_Error` message and as an unsuccessful result for the
 * pending command. The payload of that result is the plain message, not JSON.
 */
public String  _raiseintentfailure(String _msg) throws Exception{
_saferaiseerror(_logtag+_msg);
_saferaiseresult(_responseeventfor(_pendingintentcmd),__c.False,_msg);
return "";
}
/**
 * Only the `_Error` callback is raised; no result callback follows.
 */
public String  _raisen910nosoftposerror() throws Exception{
_saferaiseerror(_logtag+("N910-en a Cellum SoftPOS kötelező (nincs telepítve / nem resolve-olható). IP kapcsolat itt nem használható."));
return "";
}
/**
 * Called at the start of each send and connect, so installing or removing the SoftPOS app takes
 * effect without reinitializing. The N910 is forced into intent mode without the check.
 */
public String  _refreshintentmode() throws Exception{
if (_isn910device) { 
_isintentmode = __c.True;
if (true) return "";
 };
_isintentmode = _isactionresolvable(_action_charge);
return "";
}
/**
 * Passes the two arguments to `_sendrefund` in the opposite order: reference first, then amount.
 */
public String  _refund(int _amount,String _ref) throws Exception{
_sendrefund(_ref,_amount);
return "";
}
/**
 * Refund and day closing have their own callbacks; every other command, including a sale, last
 * transaction or an empty name, maps to the payment result.
 */
public String  _responseeventfor(String _cmd) throws Exception{
switch (BA.switchObjectToInt(_cmd,"sendRefund","sendDayClosing")) {
case 0:
if (true) return "_refund_result";
 break;
case 1:
if (true) return "_respDayClosing";
 break;
default:
if (true) return "_payment_result";
 break;
}
;
return "";
}
/**
 * Checks that the target sub exists before calling it and logs the message otherwise. The call is
 * delayed, so it runs after the current code returns.
 */
public String  _saferaiseerror(String _msg) throws Exception{
String _evt = "";
_evt = _callbackevent+"_Error";
if (__c.SubExists(ba,_callbackmodule,_evt)) { 
__c.CallSubDelayed2(ba,_callbackmodule,_evt,_msg);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("662586885",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" hiányzik Sub "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_evt))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_msg)),(int) (0));
 };
return "";
}
/**
 * The callback name is the prefix plus a suffix that begins with an underscore, for example prefix
 * "Term" and suffix "_payment_result" give "Term_payment_result". The call passes the success flag
 * and the JSON text.
 */
public String  _saferaiseresult(String _suffix,boolean _success,String _jsonstr) throws Exception{
String _evt = "";
_evt = _callbackevent+_suffix;
if (__c.SubExists(ba,_callbackmodule,_evt)) { 
__c.CallSubDelayed3(ba,_callbackmodule,_evt,_success,_jsonstr);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("662652421",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" hiányzik Sub "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_evt))+" (succ="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+")",(int) (0));
 };
return "";
}
/**
 * Records the command before writing so the reply is routed correctly. Only one command is
 * tracked, so a second send before the reply redirects that reply.
 */
public String  _sendcommand(String _cmdname,byte[] _packet) throws Exception{
_lastcmd = _cmdname;
_astream.Write(_packet);
return "";
}
/**
 * Day closing. In intent mode it starts the close-day intent once the helper is ready. An N910
 * without intent mode reports an error. Otherwise it needs a live socket and writes a framed JSON
 * request whose type field is 1.
 */
public String  _senddayclosing() throws Exception{
String _jsonstr = "";
byte[] _typ = null;
byte[] _len = null;
byte[] _payload = null;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
anywheresoftware.b4a.keywords.Common.LogImpl("661276161",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" Napzárás parancs küldése...",(int) (0));
_refreshintentmode();
if (_isintentmode) { 
if (__c.Not(_getisintentmodeinitialized())) { 
_saferaiseerror(_logtag+"N910 eszköz inicializálás hibás.");
if (true) return "";
 };
_pendingintentcmd = "sendDayClosing";
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in = _buildintent(_action_close_day);
_in.PutExtra("slipFormat",(Object)(_intent_slip_default));
_startintentsafely(_in);
if (true) return "";
 };
if (_isn910device) { 
_raisen910nosoftposerror();
if (true) return "";
 };
if (__c.Not(_isconnected())) { 
__c.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_Error",_logtag+"nincs csatlakoztatva!");
if (true) return "";
 };
_jsonstr = _createjson("8",__c.createMap(new Object[]{(Object)("dayClosingRec"),(Object)("PW")}));
_typ = _inttobytes((int) (1));
_payload = _jsonstr.getBytes("UTF8");
_len = _inttobytes(_payload.length);
_sendcommand("sendDayClosing",_joinbytes(__c.ArrayToList(new Object[]{(Object)(new byte[]{_stx}),(Object)(_typ),(Object)(_len),(Object)(_payload),(Object)(new byte[]{_fs}),(Object)(new byte[]{_etx})})));
return "";
}
/**
 * In intent mode this answers at once with success and an empty payload, without contacting any
 * device. In IP mode it writes a framed request that holds only `type` and `datetime`.
 */
public String  _sendgetstatus() throws Exception{
String _jsonstr = "";
byte[] _typ = null;
byte[] _payload = null;
byte[] _len = null;
_refreshintentmode();
if (_isintentmode) { 
__c.CallSubDelayed3(ba,_callbackmodule,_callbackevent+"_respGetStatus",__c.True,"");
if (true) return "";
 };
if (_isn910device) { 
_raisen910nosoftposerror();
if (true) return "";
 };
if (__c.Not(_isconnected())) { 
__c.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_Error",_logtag+"nincs csatlakoztatva!");
if (true) return "";
 };
_jsonstr = _createjson("0",(anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(__c.Null)));
_typ = _inttobytes((int) (1));
_payload = _jsonstr.getBytes("UTF8");
_len = _inttobytes(_payload.length);
_sendcommand("sendGetStatus",_joinbytes(__c.ArrayToList(new Object[]{(Object)(new byte[]{_stx}),(Object)(_typ),(Object)(_len),(Object)(_payload),(Object)(new byte[]{_fs}),(Object)(new byte[]{_etx})})));
return "";
}
/**
 * Available only in intent mode; the result arrives through the payment result callback, because
 * `_responseeventfor` has no separate case for it.
 */
public String  _sendlasttransaction() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
_refreshintentmode();
if (__c.Not(_isintentmode)) { 
__c.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_Error",_logtag+"sendLastTransaction csak Intent módban!");
if (true) return "";
 };
_pendingintentcmd = "sendLastTransaction";
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in = _buildintent(_action_last_trx);
_in.PutExtra("slipFormat",(Object)(_intent_slip_default));
_startintentsafely(_in);
return "";
}
/**
 * Refund. In intent mode it becomes a REFUND charge with a generated transaction id and no tip,
 * referencing the original id. In IP mode it sends a framed request whose `ecrId` is "REF" plus 14
 * digits and whose `refEcrId` is the reference given.
 */
public String  _sendrefund(String _refecrid,int _amount) throws Exception{
anywheresoftware.b4a.objects.collections.Map _req = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _gen = null;
String _jsonstr = "";
byte[] _payload = null;
byte[] _typ = null;
byte[] _len = null;
_refreshintentmode();
if (_isintentmode) { 
_intentcharge("REFUND","",_amount,(int) (0),_refecrid,_intent_slip_default);
if (true) return "";
 };
if (_isn910device) { 
_raisen910nosoftposerror();
if (true) return "";
 };
if (__c.Not(_isconnected())) { 
__c.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_Error",_logtag+"nincs csatlakoztatva!");
if (true) return "";
 };
_req = new anywheresoftware.b4a.objects.collections.Map();
_req.Initialize();
_req.Put((Object)("type"),(Object)(3));
_req.Put((Object)("ecrId"),(Object)("REF"+_getdatetimeiso()));
_req.Put((Object)("datetime"),(Object)(_getdatetimeiso()));
_req.Put((Object)("amount"),(Object)(_amount));
_req.Put((Object)("currency"),(Object)("HUF"));
_req.Put((Object)("refEcrId"),(Object)(_refecrid));
_req.Put((Object)("custRec"),(Object)("PHW"));
_gen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_gen.Initialize(_req);
_jsonstr = _gen.ToString();
_payload = _jsonstr.getBytes("UTF8");
_typ = _inttobytes((int) (1));
_len = _inttobytes(_payload.length);
_sendcommand("sendRefund",_joinbytes(__c.ArrayToList(new Object[]{(Object)(new byte[]{_stx}),(Object)(_typ),(Object)(_len),(Object)(_payload),(Object)(new byte[]{_fs}),(Object)(new byte[]{_etx})})));
return "";
}
/**
 * Sale with the merchant receipt field fixed at "PW".
 */
public String  _sendsale(String _ecrid,int _amount,int _tip) throws Exception{
_sendsale2(_ecrid,_amount,_tip,"PW");
return "";
}
/**
 * Main sale path, which takes the same mode branches as the other sends. In IP mode the four
 * literal type bytes equal `_inttobytes(1)`. The body is the JSON map, and the frame layout
 * matches what `_checkandprocessbuffer` expects of replies.
 */
public String  _sendsale2(String _ecrid,int _amount,int _tip,String _merchreceipt) throws Exception{
anywheresoftware.b4a.objects.collections.Map _jsonmap = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
byte[] _payload = null;
byte[] _lengthint32 = null;
byte[] _stxframe = null;
byte[] _fsframe = null;
byte[] _etxframe = null;
_refreshintentmode();
if (_isintentmode) { 
_intentcharge("PAYMENT",_ecrid,_amount,_tip,"",_merchreceipt);
if (true) return "";
 };
if (_isn910device) { 
_raisen910nosoftposerror();
if (true) return "";
 };
if (__c.Not(_isconnected())) { 
__c.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_Error",_logtag+"nincs csatlakoztatva!");
if (true) return "";
 };
_jsonmap = new anywheresoftware.b4a.objects.collections.Map();
_jsonmap.Initialize();
_jsonmap.Put((Object)("type"),(Object)(1));
_jsonmap.Put((Object)("ecrId"),(Object)(_ecrid));
_jsonmap.Put((Object)("datetime"),(Object)(_getdatetimeiso()));
_jsonmap.Put((Object)("amount"),(Object)(_amount));
_jsonmap.Put((Object)("currency"),(Object)("HUF"));
_jsonmap.Put((Object)("tip"),(Object)(_tip));
_jsonmap.Put((Object)("merchRec"),(Object)(_merchreceipt));
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_jsonmap);
_payload = _jsongen.ToString().getBytes("UTF8");
_lengthint32 = _inttobytes(_payload.length);
_stxframe = new byte[]{_stx};
_fsframe = new byte[]{_fs};
_etxframe = new byte[]{_etx};
_sendcommand("sendSale",_joinbytes(__c.ArrayToList(new Object[]{(Object)(_stxframe),(Object)(new byte[]{(byte) (0),(byte) (0),(byte) (0),(byte) (1)}),(Object)(_lengthint32),(Object)(_payload),(Object)(_fsframe),(Object)(_etxframe)})));
return "";
}
/**
 * Launches a SoftPOS intent and arranges for its result to reach `ion_Event`. A failure to resolve
 * or to start reports an intent failure and produces no result event.
 */
public String  _startintentsafely(anywheresoftware.b4a.objects.IntentWrapper _in) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
// When the activity cannot be found, devices other than the N910 leave intent mode, so the
// connection and send checks go back to the socket. The N910 stays in intent mode.
if (__c.Not(_isactionresolvable(_in.getAction()))) { 
if (__c.Not(_isn910device)) { 
_isintentmode = __c.False;};
_raiseintentfailure("Nincs telepítve / nem elérhető a Cellum SoftPOS ("+_in.getAction()+").");
if (true) return "";
 };
try { anywheresoftware.b4a.keywords.Common.LogImpl("662259207",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" SoftPOS start: action="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_in.getAction()))+" cmd="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pendingintentcmd)),(int) (0));
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _getba());
// the result arrives in ion_Event
_ion = _jo.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",__c.Null);
// The activity is started through the BA with the proxy as the result listener; the proxy's
// `ResultArrived` call then reaches `ion_Event`.
_jo.RunMethod("startActivityForResult",new Object[]{_ion,(Object)(_in.getObject())});
 } 
       catch (Exception e12) {
			ba.setLastException(e12); anywheresoftware.b4a.keywords.Common.LogImpl("662259212",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logtag))+" SoftPOS indítás hiba: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(__c.LastException(ba).getObject())),(int) (0));
_raiseintentfailure("Nem indítható a Cellum SoftPOS ("+_in.getAction()+"). "+__c.LastException(ba).getMessage());
 };
return "";
}
}
