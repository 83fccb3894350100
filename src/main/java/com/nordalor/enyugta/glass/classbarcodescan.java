package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Wraps one barcode scan done by the navqrkod activity. StartScan hands over the type and caption.
 * CheckResume, called when the owner comes back, collects the result and raises
 * EventName_ScanResult on the callback. Only one scan is tracked at a time, through mPending.
 */
public class classbarcodescan extends B4AClass.ImplB4AClass implements  BA.SubDelegator{
    /**
     * Static, so the sub table is built by reflection once per class and shared by every instance.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only on the first call; later calls reuse it.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classbarcodescan");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // This runs on every Initialize and resets all globals, so a second Initialize also drops
        // a pending scan.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classbarcodescan.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
    public Object _mcallback = null;
    public String _meventname = "";
    public boolean _mpending = false;
    public String _mbarkodtip = "";
    public String _mcaption = "";
    public int _mtimeoutms = 0;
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

/**
 * Returns True only when a scan was started and navqrkod has left a non-empty barcode. LastBarkod
 * is emptied and mPending cleared before the event is raised, so a second call returns False
 * instead of delivering the same code twice.
 */
public boolean  _checkresume() throws Exception{
 //BA.debugLineNum = 75;BA.debugLine="Public Sub CheckResume As Boolean";
 //BA.debugLineNum = 76;BA.debugLine="If mPending = False Then Return False";
if (_mpending==__c.False) { 
// No scan started, or it was already delivered or cleared. Any barcode waiting in navqrkod is
// ignored and left there.
if (true) return __c.False;};
 //BA.debugLineNum = 77;BA.debugLine="If navqrkod.LastBarkod.Length = 0 Then Return Fa";
if (navqrkod._lastbarkod.length()==0) { 
// An empty barcode leaves mPending set, so a later call can still pick up the result.
if (true) return __c.False;};
 //BA.debugLineNum = 78;BA.debugLine="Dim but As String = navqrkod.LastBarkod";
String _but = navqrkod._lastbarkod;
 //BA.debugLineNum = 79;BA.debugLine="navqrkod.LastBarkod = \"\"";
navqrkod._lastbarkod = "";
 //BA.debugLineNum = 80;BA.debugLine="mPending = False";
_mpending = __c.False;
 //BA.debugLineNum = 81;BA.debugLine="RaiseResult(True, but, \"\")";
_raiseresult(__c.True,_but,"");
 //BA.debugLineNum = 82;BA.debugLine="Return True";
if (true) return __c.True;
 //BA.debugLineNum = 83;BA.debugLine="End Sub";
return false;
}
/**
 * Runs from innerInitialize before the Initialize body. mCallback becomes a fresh Object here, not
 * Null, until Initialize replaces it.
 */
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 4;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 5;BA.debugLine="Private mCallback As Object";
_mcallback = new Object();
 //BA.debugLineNum = 6;BA.debugLine="Private mEventName As String";
_meventname = "";
 //BA.debugLineNum = 7;BA.debugLine="Private mPending As Boolean";
_mpending = false;
 //BA.debugLineNum = 9;BA.debugLine="Public mBarkodTip As String";
_mbarkodtip = "";
 //BA.debugLineNum = 10;BA.debugLine="Public mCaption As String = \"\"";
_mcaption = "";
 //BA.debugLineNum = 11;BA.debugLine="Public mTimeoutMs As Int";
_mtimeoutms = 0;
 //BA.debugLineNum = 12;BA.debugLine="End Sub";
return "";
}
/**
 * Abandons the wait without touching navqrkod.LastBarkod; the next StartScan empties it.
 */
public String  _clearpending() throws Exception{
 //BA.debugLineNum = 86;BA.debugLine="Public Sub ClearPending";
 //BA.debugLineNum = 87;BA.debugLine="mPending = False";
_mpending = __c.False;
 //BA.debugLineNum = 88;BA.debugLine="End Sub";
return "";
}
public String  _getbarkodtip() throws Exception{
 //BA.debugLineNum = 35;BA.debugLine="Public Sub getBarkodTip As String";
 //BA.debugLineNum = 36;BA.debugLine="Return mBarkodTip";
if (true) return _mbarkodtip;
 //BA.debugLineNum = 37;BA.debugLine="End Sub";
return "";
}
public String  _getcaption() throws Exception{
 //BA.debugLineNum = 30;BA.debugLine="Public Sub getCaption As String";
 //BA.debugLineNum = 31;BA.debugLine="Return mCaption";
if (true) return _mcaption;
 //BA.debugLineNum = 32;BA.debugLine="End Sub";
return "";
}
/**
 * True from StartScan until CheckResume delivers a barcode or ClearPending is called.
 */
public boolean  _getpending() throws Exception{
 //BA.debugLineNum = 39;BA.debugLine="Public Sub getPending As Boolean";
 //BA.debugLineNum = 40;BA.debugLine="Return mPending";
if (true) return _mpending;
 //BA.debugLineNum = 41;BA.debugLine="End Sub";
return false;
}
/**
 * Order matters: innerInitialize first resets every global through Class_Globals, and only then
 * are the defaults below set. The timeout defaults to 10000 ms.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 14;BA.debugLine="Public Sub Initialize(Callback As Object, EventNam";
 //BA.debugLineNum = 15;BA.debugLine="mCallback = Callback";
_mcallback = _callback;
 //BA.debugLineNum = 16;BA.debugLine="mEventName = EventName";
_meventname = _eventname;
 //BA.debugLineNum = 17;BA.debugLine="mPending = False";
_mpending = __c.False;
 //BA.debugLineNum = 18;BA.debugLine="mBarkodTip = \"BARMI\"";
_mbarkodtip = "BARMI";
 //BA.debugLineNum = 19;BA.debugLine="mCaption = \"VONALKÓD OLVASÁS\"";
_mcaption = "VONALKÓD OLVASÁS";
 //BA.debugLineNum = 20;BA.debugLine="mTimeoutMs = 10000";
_mtimeoutms = (int) (10000);
 //BA.debugLineNum = 21;BA.debugLine="End Sub";
return "";
}
/**
 * Results go out through CallSubDelayed2, so the handler runs after the current code returns, not
 * inside this call. It gets a Map with keys Success, Content and ErrorMessage. For EventName
 * "scan" the sub called is "scan_ScanResult". If that sub is missing, the result is only logged
 * and is lost.
 */
public String  _raiseresult(boolean _ok,String _content,String _error) throws Exception{
Map _args = null;
String _evt = "";
 //BA.debugLineNum = 102;BA.debugLine="Private Sub RaiseResult(ok As Boolean, content As";
 //BA.debugLineNum = 103;BA.debugLine="Try";
try { //BA.debugLineNum = 104;BA.debugLine="If mCallback = Null Or mEventName.Length = 0 The";
// With a Null callback or an empty event name the result is dropped silently, and mPending has
// already been cleared by the caller.
if (_mcallback== null || _meventname.length()==0) { 
if (true) return "";};
 //BA.debugLineNum = 105;BA.debugLine="Dim args As Map";
_args = new Map();
 //BA.debugLineNum = 106;BA.debugLine="args.Initialize";
_args.Initialize();
 //BA.debugLineNum = 107;BA.debugLine="args.Put(\"Success\", ok)";
_args.Put((Object)("Success"),(Object)(_ok));
 //BA.debugLineNum = 108;BA.debugLine="args.Put(\"Content\", content)";
_args.Put((Object)("Content"),(Object)(_content));
 //BA.debugLineNum = 109;BA.debugLine="args.Put(\"ErrorMessage\", error)";
_args.Put((Object)("ErrorMessage"),(Object)(_error));
 //BA.debugLineNum = 110;BA.debugLine="Dim evt As String = mEventName & \"_ScanResult\"";
_evt = _meventname+"_ScanResult";
 //BA.debugLineNum = 111;BA.debugLine="If SubExists(mCallback, evt) Then";
if (__c.SubExists(ba,_mcallback,_evt)) { 
 //BA.debugLineNum = 112;BA.debugLine="CallSubDelayed2(mCallback, evt, args)";
__c.CallSubDelayed2(ba,_mcallback,_evt,(Object)(_args));
 }else {
 //BA.debugLineNum = 114;BA.debugLine="Log(\"classBarcodeScan: hiányzik a Sub \" & evt)";
__c.LogImpl("615007752","classBarcodeScan: hiányzik a Sub "+__c.SmartStringFormatter("",(Object)(_evt)),0);
 };
 } 
       catch (Exception e) {
			// Errors are only logged; the caller never sees them.
			ba.setLastException(e); //BA.debugLineNum = 117;BA.debugLine="Log(LastException)";
__c.LogImpl("615007756",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
 //BA.debugLineNum = 119;BA.debugLine="End Sub";
return "";
}
public String  _setbarkodtip(String _tip) throws Exception{
 //BA.debugLineNum = 43;BA.debugLine="Public Sub setBarkodTip(tip As String)";
 //BA.debugLineNum = 44;BA.debugLine="mBarkodTip = tip";
_mbarkodtip = _tip;
 //BA.debugLineNum = 45;BA.debugLine="End Sub";
return "";
}
public String  _setcaption(String _caption) throws Exception{
 //BA.debugLineNum = 26;BA.debugLine="Public Sub setCaption(caption As String)";
 //BA.debugLineNum = 27;BA.debugLine="mCaption = caption";
_mcaption = _caption;
 //BA.debugLineNum = 28;BA.debugLine="End Sub";
return "";
}
/**
 * Zero or negative values are ignored and the previous value stays, which is 10000 after
 * Initialize.
 */
public String  _settimeoutms(int _ms) throws Exception{
 //BA.debugLineNum = 23;BA.debugLine="Public Sub setTimeoutMs(ms As Int)";
 //BA.debugLineNum = 24;BA.debugLine="If ms > 0 Then mTimeoutMs = ms";
if (_ms>0) { 
_mtimeoutms = _ms;};
 //BA.debugLineNum = 25;BA.debugLine="End Sub";
return "";
}
/**
 * LastBarkod is emptied first so that a code left from an earlier scan is not delivered by
 * CheckResume. Type and caption are copied into navqrkod at start, so changing them later affects
 * only the next scan. mPending is set before the activity starts.
 */
public String  _startnavqrkod() throws Exception{
 //BA.debugLineNum = 91;BA.debugLine="Private Sub StartNavQrKod";
 //BA.debugLineNum = 92;BA.debugLine="navqrkod.LastBarkod = \"\"";
navqrkod._lastbarkod = "";
 //BA.debugLineNum = 93;BA.debugLine="navqrkod.BarkodTip = mBarkodTip";
navqrkod._barkodtip = _mbarkodtip;
 //BA.debugLineNum = 94;BA.debugLine="navqrkod.Caption = mCaption";
navqrkod._caption = _mcaption;
 //BA.debugLineNum = 95;BA.debugLine="mPending = True";
_mpending = __c.True;
 //BA.debugLineNum = 96;BA.debugLine="StartActivity(navqrkod)";
__c.StartActivity(ba,(Object)(navqrkod.getObject()));
 //BA.debugLineNum = 97;BA.debugLine="End Sub";
return "";
}
/**
 * Calling this while a scan is pending starts over and discards any barcode not yet collected.
 */
public String  _startscan() throws Exception{
 //BA.debugLineNum = 48;BA.debugLine="Public Sub StartScan";
 //BA.debugLineNum = 49;BA.debugLine="StartNavQrKod";
_startnavqrkod();
 //BA.debugLineNum = 50;BA.debugLine="End Sub";
return "";
}
/**
 * No sub is dispatched through here; the sender is stored and every name is reported as not found.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
