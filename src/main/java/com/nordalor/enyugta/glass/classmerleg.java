/*
 * Drives a weighing scale over either Bluetooth (through classbt) or a serial device path, and
 * passes each weight reading to a caller-supplied callback object. _initialize reads the
 * configured port and sets _btconn. _connect opens the chosen link. _startmeres sends ENQ.
 * Incoming bytes from both links (btm_NewData and ast_NewData) go to _processbuffer, which
 * advances the _stat state machine (0 idle, 1 waiting for ACK, 2 collecting a frame) and raises
 * <eventname>_Result. Errors are raised as <eventname>_Error only when the callback has that sub.
 * _setprotocol must set "CAS_ER" before measuring; otherwise _startmeres reports an unknown
 * protocol.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

public class classmerleg extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Static, so every instance shares one sub table; the first instance to run innerInitialize loads
 * it.
 */
private static HashMap<String, Method> htSubs;
public anywheresoftware.b4a.keywords.Common __c = null;
public classbt _bt1 = null;
public String _btnev = "";
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Measurement state for CAS_ER: 0 means incoming data is ignored, 1 means ENQ was sent and ACK is
 * awaited, 2 means frame bytes are being collected.
 */
public int _stat = 0;
public String _eventname = "";
public Object _callback = null;
public String _protocol = "";
/**
 * 100-byte frame accumulator filled by _processbuffer; _tempi is the next write index into it and
 * wraps back to 0 when it reaches the end.
 */
public byte[] _temp = null;
public int _tempi = 0;
/**
 * Device path read from company data by _initialize; an empty value or "Nincs" selects Bluetooth
 * instead.
 */
public String _merlegport = "";
public boolean _btconn = false;
public anywheresoftware.b4a.phone.Phone _ph = null;
public anywheresoftware.b4a.keywords.StringBuilderWrapper _stdout = null;
public anywheresoftware.b4a.keywords.StringBuilderWrapper _stderr = null;
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _sout = null;
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _sinp = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
/**
 * Set true only after _openserial opens both streams; ast_Error and _destroy clear it.
 */
public boolean _serialconnected = false;
public versione02 _versione02 = null;
public dateutils _dateutils = null;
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
 * Creates the BA on first call only, so calling _initialize again keeps the same BA and sub table.
 */
private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classmerleg");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
// In shell mode class_globals is invoked reflectively; otherwise it is raised as an event, and
// either way all fields are reset to their defaults.
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classmerleg.class).invoke(this, new Object[] {null});
return;
}
ba.raiseEvent2(null, true, "class_globals", false);
}
/**
 * State machine behind _connect. The Bluetooth path is states 3, 4, 6, 15 and 7, the serial path
 * is states 9, 10, 12 and 13, and both end in state 14, which hands _res to whoever waits on the
 * wrapper.
 */
public static class ResumableSub_connect extends BA.ResumableSub {
public ResumableSub_connect(com.nordalor.enyugta.glass.classmerleg parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.classmerleg parent;
boolean _res = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_res = parent.__c.False;
if (true) break;

case 1:
this.state = 14;
// Bluetooth wins whenever _btconn is set. Serial is tried only with a non-empty port, and with
// neither the sub returns false straight away.
if (parent._btconn) { 
this.state = 3;
}else if(parent._merlegport.length()>0) { 
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
// A link that is already up skips the connect attempt, and _res stays true.
_res = parent._bt1.IsInitialized() && parent._bt1._isconnected();
if (true) break;

case 4:
this.state = 7;
if (parent.__c.Not(_res)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.__c.LogImpl("642139653","Mérleg csatlakozás indul (BT)",0);
// Routes classbt events to the btm_ subs of this class, so btm_Connected will also start a
// measurement after a successful connect.
parent._bt1._setcallback(parent,"btm");
// continues in state 15 once the BT connection attempt completes
parent.__c.WaitFor("complete", ba, this, parent._bt1._connect());
this.state = 15;
return;
case 15:
this.state = 7;
// The boolean that classbt passes with its complete event becomes the connect result.
_res = (Boolean) result[0];
if (true) break;

case 7:
this.state = 14;
parent.__c.LogImpl("642139657","Mérleg csatlakozás kész (BT): "+BA.ObjectToString(_res),0);
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 13;
// _openserial catches its own exceptions, so success is read back from _serialconnected rather
// than from a return value.
if (parent.__c.Not(parent._serialconnected)) { 
this.state = 12;
}
if (true) break;

case 12:
this.state = 13;
parent._openserial();
if (true) break;

case 13:
this.state = 14;
_res = parent._serialconnected;
parent.__c.LogImpl("642139663","Mérleg csatlakozás kész (soros): "+BA.ObjectToString(_res),0);
 if (true) break;

case 14:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,(Object)(_res));
return;
            }
        }
    }
}
/**
 * Marks the serial link down. Further writes still go to _sout until _openserial runs again.
 */
public String  _ast_error(String _error) throws Exception{
__c.LogImpl("642663937","Mérleg soros port hiba: "+_error,0);
_serialconnected = __c.False;
if (__c.SubExists(ba,_callback,_eventname+"_Error")) { 
__c.CallSubNew2(ba,_callback,_eventname+"_Error","Soros port hiba: "+_error);
 };
return "";
}
public String  _ast_newdata(byte[] _buffer) throws Exception{
_processbuffer(_buffer);
return "";
}
/**
 * A failed connect is not logged or forwarded here; only success starts a measurement.
 */
public String  _btm_connected(boolean _success) throws Exception{
if (_success) { 
__c.LogImpl("642991620","bt1_Connected",0);
_startmeres();
 };
return "";
}
/**
 * Bluetooth errors are shown to the user directly and are not forwarded to the callback's _Error
 * sub.
 */
public String  _btm_error(String _message) throws Exception{
_xui.MsgboxAsync(ba,BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence("HIBA"));
__c.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("BT error: ")+_message),__c.True);
return "";
}
public String  _btm_newdata(byte[] _buffer) throws Exception{
_processbuffer(_buffer);
return "";
}
public String  _btm_terminated() throws Exception{
__c.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("BT_Terminated ")),__c.True);
return "";
}
/**
 * _btconn defaults to true here, and _initialize overrides it from the configured port.
 */
public String  _class_globals() throws Exception{
_bt1 = new classbt();
_btnev = "";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_stat = (int) (0);
_eventname = "";
_callback = new Object();
_protocol = "";
_temp = new byte[(int) (100)];
_tempi = 0;
_merlegport = "";
_btconn = __c.True;
_ph = new anywheresoftware.b4a.phone.Phone();
_stdout = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_stderr = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sout = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_sinp = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_serialconnected = false;
return "";
}
/**
 * The first resume runs synchronously up to the Bluetooth WaitFor or to the end. Callers wait on
 * the returned wrapper to receive the boolean result.
 */
public Common.ResumableSubWrapper  _connect() throws Exception{
ResumableSub_connect rsub = new ResumableSub_connect(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Each resource is closed only if it was initialized, so calling this before connecting or twice
 * is harmless.
 */
public String  _destroy() throws Exception{
if (_bt1.IsInitialized() && _bt1._isconnected()) { 
_bt1._disconnect();};
if (_astream.IsInitialized()) { 
_astream.Close();};
if (_sinp.IsInitialized()) { 
_sinp.Close();};
if (_sout.IsInitialized()) { 
_sout.Close();};
_serialconnected = __c.False;
return "";
}
/**
 * Returns two lines: hex bytes separated by spaces, then an ASCII row aligned under them. For
 * {0x06, 0x41} it gives "06 41" and " .  A". An empty array skips the loop and yields just CRLF.
 */
public String  _formathexdump(byte[] _data) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _hex = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _ascii = null;
int _i = 0;
int _c = 0;
String _hexs = "";
_hex = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_hex.Initialize();
_ascii = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_ascii.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_data.length-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
// Masking turns the signed byte into 0..255, so 0xFA prints as FA rather than a sign-extended
// value.
_c = __c.Bit.And((int) (_data[_i]),(int) (0xff));
_hexs = __c.Bit.ToHexString(_c).toUpperCase(__c.stringLocale);
if (_hexs.length()<2) { 
_hexs = "0"+_hexs;};
if (_i>0) { 
_hex.Append(" ");
_ascii.Append(" ");
 };
_hex.Append(_hexs);
// printable ASCII is shown as is, anything else as a dot
if (_c>=32 && _c<=126) { 
_ascii.Append(" ").Append(BA.ObjectToString(__c.Chr(_c)));
 }else {
_ascii.Append(" .");
 };
 }
};
return _hex.ToString()+__c.CRLF+_ascii.ToString();
}
/**
 * Must run before _connect; innerInitialize comes first because every later step needs ba and __c.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cb,String _evname,String _btevname) throws Exception{
innerInitialize(_ba);
_setcallback(_cb,_evname);
_btnev = _btevname;
_stdout.Initialize();
_stderr.Initialize();
_serialconnected = __c.False;
_merlegport = codebase._getcegadat(getActivityBA(),"merlegport");
// Bluetooth is used unless a serial port is configured
_btconn = __c.Not(((_merlegport).length()>0) && (_merlegport.equals("Nincs") == false));
if (_btconn) { 
// With serial selected, _bt1 is never initialized, which is why every _bt1 use elsewhere is
// guarded by IsInitialized or _btconn.
_bt1._initialize(ba,this,"btm",_btnev);};
return "";
}
public boolean  _isconnected() throws Exception{
return (_bt1.IsInitialized() && _bt1._isconnected()) || _serialconnected;
}
public String  _openserial() throws Exception{
try { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Mérleg soros port "+_merlegport+" nyitása..."),__c.False);
// Sets the port to 9600 baud raw mode with CR-to-NL mapping, XON/XOFF and echo turned off before
// the file streams are opened.
String _cmd = "stty -F "+_merlegport+" 9600 raw -icrnl -ixon -echo";
__c.LogImpl("643057156",_cmd,0);
_ph.Shell(_cmd,(String[])(__c.Null),_stdout.getObject(),_stderr.getObject());
__c.LogImpl("643057158",_stdout.ToString(),0);
__c.LogImpl("643057159",_stderr.ToString(),0);
// Closes any earlier streams first, so reopening does not keep stale handles on the device.
if (_astream.IsInitialized()) { 
_astream.Close();};
if (_sinp.IsInitialized()) { 
_sinp.Close();};
if (_sout.IsInitialized()) { 
_sout.Close();};
_sinp = __c.File.OpenInput(_merlegport,"");
// Opens the device node as a plain file, in append mode so the path is not truncated.
_sout = __c.File.OpenOutput("",_merlegport,__c.True);
// The "ast" prefix routes AsyncStreams events to _ast_newdata and _ast_error.
_astream.Initialize(ba,(java.lang.Object)(_sinp.getObject()),(java.lang.Object)(_sout.getObject()),"ast");
__c.LogImpl("643057163","Mérleg soros port "+_merlegport+" nyitása sikeres.",0);
_serialconnected = __c.True;
 } 
       catch (Exception e165) {
			// On any failure _serialconnected is not set to true here; the message goes to the log
			// and to <eventname>_Error if that sub exists.
			ba.setLastException(e165);
__c.LogImpl("643057166",BA.ObjectToString(__c.LastException(getActivityBA())),0);
__c.LogImpl("643057167","Mérleg port "+_merlegport+" nyitása sikertelen: "+__c.LastException(getActivityBA()).getMessage(),0);
if (__c.SubExists(ba,_callback,_eventname+"_Error")) { 
__c.CallSubNew2(ba,_callback,_eventname+"_Error","Port "+_merlegport+" nyitása sikertelen: "+__c.LastException(getActivityBA()).getMessage());
 };
 };
return "";
}
/**
 * Shared by both links, so both the Bluetooth and the serial scale speak the same protocol.
 */
public String  _processbuffer(byte[] _buffer) throws Exception{
ByteConverter _converter = null;
String _tomb2 = "";
int _i = 0;
_converter = new ByteConverter();
__c.LogImpl("642795010","ClassMerleg NewData: "+_converter.StringFromBytes(_buffer,"ASCII"),0);
__c.LogImpl("642795011",_formathexdump(_buffer),0);
// Data under any protocol other than "CAS_ER" is only logged.
switch (BA.switchObjectToInt(_protocol,"CAS_ER")) {
case 0:
switch (_stat) {
case 1:
// ACK (0x06) from the scale: request the weight with DC1 (0x11)
if (_buffer.length>0 && _buffer[(int) (0)]==6) { 
_stat = (int) (2);
_writetodevice(new byte[]{(byte)(17)});
_tempi = (int) (0);
 };
break;
case 2:
{
final int step16 = 1;
final int limit16 = (int) (_buffer.length-1);
_i = (int) (0) ;
// Frames may arrive split across chunks; _temp and _tempi persist between calls, so collection
// resumes where the last chunk ended.
for (;_i <= limit16 ;_i = _i + step16 ) {
// a frame longer than the buffer is dropped and collection starts over
if (_tempi>=_temp.length) { 
_tempi = (int) (0);
 };
_temp[_tempi] = _buffer[_i];
// a frame starts with SOH STX and ends with ETX EOT
if (_buffer[_i]==4) { 
// Checked when EOT arrives: the preceding byte must be ETX, and positions 0 and 1 must hold SOH
// and STX. Stray bytes before SOH fail the check, and collection runs on until the index wraps.
if ((_tempi>0) && (_temp[(int) (_tempi-1)]==3) && _temp[(int) (0)]==1 && _temp[(int) (1)]==2) { 
// only the 'S'/'s' status byte yields a result, 'U'/'u' is ignored
switch (BA.switchObjectToInt(_temp[(int) (2)],(byte) (83),(byte) (115),(byte) (85),(byte) (117))) {
case 0: case 1:
_tomb2 = _converter.StringFromBytes(_temp,"ASCII");
// The string is built from all 100 bytes of _temp, so substring(3,10) always has room and yields
// the seven characters after the status byte.
_tomb2 = _tomb2.substring((int) (3),(int) (10));
if (__c.SubExists(ba,_callback,_eventname+"_Result")) { 
__c.CallSubNew2(ba,_callback,_eventname+"_Result",(Object)(_tomb2));
 };
// Back to idle, so later chunks are ignored until _startmeres is called again.
_stat = (int) (0);
_tempi = (int) (0);
break;
}
 };
 };
_tempi = (int) (_tempi+1);
 }
};
break;
}
break;
}
return "";
}
/**
 * Always returns true, whether or not a Bluetooth reset was issued.
 */
public boolean  _resetbt() throws Exception{
if (_btconn) { 
_bt1._resetbt();};
return __c.True;
}
/**
 * Changes only where _Result and _Error are raised; Bluetooth events keep going to the btm_ subs.
 */
public String  _setcallback(Object _cb,String _evname) throws Exception{
__c.LogImpl("642401793","BT callback módosítás. event: "+_evname,0);
_eventname = _evname;
_callback = _cb;
return "";
}
public String  _setprotocol(String _prot) throws Exception{
_protocol = _prot;
return "";
}
/**
 * Does nothing but log when neither link is up.
 */
public String  _startmeres() throws Exception{
if (_isconnected()) { 
__c.LogImpl("642336258","startmeres ("+BA.ObjectToString(((_btconn)?("BT"):("soros")))+")",0);
switch (BA.switchObjectToInt(_protocol,"CAS_ER")) {
case 0:
// ENQ (0x05) starts a measurement
_stat = (int) (1);
_writetodevice(new byte[]{(byte)(5)});
 break;
default:
__c.LogImpl("642336264","Ismeretlen mérleg protokoll",0);
if (__c.SubExists(ba,_callback,_eventname+"_Error")) { 
__c.CallSubNew2(ba,_callback,_eventname+"_Error","Ismeretlen mérleg protokoll");
 };
	}
}else {
__c.LogImpl("642336270","Mérleg nincs csatlakoztatva.",0);
 };
return "";
}
/**
 * The serial path writes straight to _sout and flushes, so it needs a successful _openserial
 * first.
 */
public String  _writetodevice(byte[] _data) throws Exception{
__c.LogImpl("642729473","ClassMerleg writeToDevice: ",0);
__c.LogImpl("642729474",_formathexdump(_data),0);
if (_btconn) { 
_bt1._writebytes(_data);
 }else {
_sout.WriteBytes(_data,(int) (0),_data.length);
_sout.Flush();
 };
return "";
}
/**
 * Only ISCONNECTED is dispatched here; any other name returns SubNotFound.
 */
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
BA.senderHolder.set(_sender);
if (BA.fastSubCompare(_sub, "ISCONNECTED")) {
return _isconnected();
}
return BA.SubDelegator.SubNotFound;
}
public void _complete(boolean _res) throws Exception{
}
}
