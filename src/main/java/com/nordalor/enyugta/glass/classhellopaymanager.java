/*
 * Drives a card-payment terminal from the point-of-sale app over one of two channels. On devices
 * whose manufacturer matches the check in _initialize it launches deep-link intents and decodes
 * callback URLs; elsewhere it finds the terminal by UDP broadcast, pairs with a one-time code and
 * posts JSON requests over HTTPS. _initialize must run first: it sets up the runtime, picks the
 * channel, restores the OTP, session id and terminal IP from the key-value store, and starts a
 * health check. Every HTTP reply comes back through callSub into _jobdone, which dispatches on the
 * job name to the pair, health or execute handler. Those handlers report to the caller's subs
 * named from the event prefix, while pairing results are raised on this object as PairResponse,
 * which directPair waits for.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the runtime can call this class's subs by name through callSub.
 */
public class classhellopaymanager extends B4AClass.ImplB4AClass  implements BA.SubDelegator{
	/**
	 * Sub lookup table shared by every instance; the first instance fills it through loadHtSubs
	 * and later instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;
    /**
     * Must run before any other member is used. It builds the per-instance BA only once, but it
     * runs the globals sub on every call, so calling it again resets all fields to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classhellopaymanager");
            // Only the first instance pays for loading the sub table; the static field then
            // carries it to the rest.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // In shell mode the globals sub is invoked by reflection; otherwise it is raised as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classhellopaymanager.class).invoke(this, new Object[] {null});
		}
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    /**
     * Empty subs whose names match the complete and pairresponse events that directPair waits for.
     */
    public void  _complete(int _lresult) throws Exception{
    }
    public void  _pairresponse(boolean _success,anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
    }
    /**
     * Of these module references, only _fizetesmod, _menu and _codebase are read by this class,
     * all inside _initialize.
     */
    public b4a.example.dateutils _dateutils = null;
    public b4a.example.versione02 _versione02 = null;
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
    public com.nordalor.enyugta.glass.dbutils _dbutils = null;
    public com.nordalor.enyugta.glass.httputils2service _httputils2service = null;
    public com.nordalor.enyugta.glass.b4xcollections _b4xcollections = null;
    public com.nordalor.enyugta.glass.xuiviewsutils _xuiviewsutils = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Holds the activity passed to directPair; the pairing dialog is built on it.
 */
public anywheresoftware.b4a.objects.ActivityWrapper _pact = null;
public anywheresoftware.b4a.phone.Phone _ph = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Target of every report: subs are called on this object as the event name plus _Error,
 * _ActionResult, _HealthResult or _TerminalFound.
 */
public Object _mcallback = null;
public String _meventname = "";
/**
 * True selects the deep-link channel; set by _initialize and _setscheme, and read by
 * _sendexecuterequest, _pairdevice and _isonline.
 */
public boolean _isdeeplinkmode = false;
/**
 * Callback URL sent as backref in deep links; empty outside deep-link mode unless _setscheme sets
 * it.
 */
public String _mbackref = "";
/**
 * Broadcast socket used only during discovery; it is closed when a valid reply arrives or on
 * _destroy.
 */
public anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _udpdiscover = null;
public int _udp_port = 0;
/**
 * Terminal address; filled from storage or settings in _initialize and overwritten by a discovery
 * reply.
 */
public String _terminalip = "";
public int _terminalport = 0;
public String _terminalid = "";
/**
 * Session id from a successful pairing. A non-empty value is the precondition for HTTP execute
 * requests and makes _isonline true.
 */
public String _sessionid = "";
public String _certfingerprint = "";
/**
 * Body or error message of the last finished HTTP job, as stored by _jobdone.
 */
public String _lastresult = "";
/**
 * Persistent store opened in _initialize; it keeps OTP, SESSION and IP across restarts.
 */
public com.nordalor.enyugta.glass.keyvaluestore _kvs = null;
/**
 * Pairing code typed in directPair; saved to the store only when pairing succeeds.
 */
public String _otpkod = "";
/**
 * Path prefix inserted after host and port in every terminal URL.
 */
public String _base_url_path = "";
/**
 * POS id and name sent in the pairing request.
 */
public String _mmyposid = "";
public String _mmyposname = "";
public String _musercode = "";
/**
 * Either ONLINE or OFFLINE; set by health replies, pairing success and discovery. directPair shows
 * the pairing dialog only while this is OFFLINE.
 */
public String _health = "";
/**
 * Dialog and input template reused for the pairing-code prompt.
 */
public com.nordalor.enyugta.glass.b4xinputtemplate _inputtemplate = null;
public com.nordalor.enyugta.glass.b4xdialog _dialog = null;
/**
 * Decodes with Android's Base64 and turns the bytes into text as UTF-8; malformed input makes the
 * decode throw, which both callers catch.
 */
public String  _base64decodeutf8(String _encodedtext) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
byte[] _b = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("android.util.Base64");
// flag 2 = Base64.NO_WRAP
_b = (byte[])(_jo.RunMethod("decode",new Object[]{(Object)(_encodedtext),(Object)(2)}));
return anywheresoftware.b4a.keywords.Common.BytesToString(_b,(int) (0),_b.length,"UTF8");
}
/**
 * Encodes the UTF-8 bytes of the text as single-line Base64; for example {} becomes e30=.
 */
public String  _base64encodeutf8(String _text) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("android.util.Base64");
// flag 2 = Base64.NO_WRAP
return BA.ObjectToString(_jo.RunMethod("encodeToString",new Object[]{(Object)(_text.getBytes("UTF8")),(Object)(2)}));
}
/**
 * Serialises the payload map to JSON, using {} when the map was never initialised, and hands off
 * to the JSON variant; since {} is not blank, links built here always carry a payload parameter.
 */
public String  _buildintegrationdeeplink(String _action,anywheresoftware.b4a.objects.collections.Map _payloadmap,String _backref) throws Exception{
String _payloadjson = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
_payloadjson = "";
if (_payloadmap.IsInitialized()) { 
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize(_payloadmap);
_payloadjson = _jg.ToString();
 }else {
_payloadjson = "{}";
 };
return _buildintegrationdeeplinkjson(_action,_payloadjson,_backref);
}
/**
 * A blank action or back reference yields an empty string instead of a link.
 */
public String  _buildintegrationdeeplinkjson(String _action,String _payloadjson,String _backref) throws Exception{
String _payload = "";
String _backref64url = "";
String _url = "";
if ((_action.trim()).equals("")) { 
return "";
 };
if ((_backref.trim()).equals("")) { 
return "";
 };
_payload = "";
// The payload JSON is Base64-encoded and then URL-encoded, because Base64 output can contain '+',
// '/' and '=', which URLEncoder escapes as %2B, %2F and %3D.
if ((_payloadjson.trim()).equals("") == false) { 
_payload = _urlencodetext(_base64encodeutf8(_payloadjson));
 };
_backref64url = _urlencodetext(_backref);
// The link ends with '?' so the first parameter can be appended directly.
_url = ("hellopayscheme://com.hunelco.hellopayapp/integration_handler/"+("")+_action+"?");
if (_payload.equals("") == false) { 
_url = (""+(_url)+"")+"payload="+(_payload)+"";
 };
// Always true here, because a blank back reference already returned. The '&' goes in only when
// payload= came first, giving a link that ends in payment?payload=P&backref=B.
if (_backref64url.equals("") == false) { 
if (_url.endsWith("?") == false) { 
_url = (""+(_url)+"")+"&"+"";};
_url = (""+(_url)+"")+"backref="+(_backref64url)+"";
 };
// The full link, including the encoded payload, is written to the log.
anywheresoftware.b4a.keywords.Common.LogImpl("632309268","Deeplink -> "+(""+(_url)+""),0);
return _url;
}
/**
 * Resets every field to its default. The default back reference survives _initialize only when its
 * deep-link branch matches neither known callback.
 */
public String  _class_globals() throws Exception{
_pact = new anywheresoftware.b4a.objects.ActivityWrapper();
_ph = new anywheresoftware.b4a.phone.Phone();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_mcallback = new Object();
_meventname = "";
_isdeeplinkmode = anywheresoftware.b4a.keywords.Common.False;
_mbackref = "rostasc3://callback";
_udpdiscover = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
// The same UDP port is used to bind locally and as the broadcast destination during discovery.
_udp_port = (int) (38383);
_terminalip = "";
// Default HTTPS port, used in URLs until a discovery reply supplies another one.
_terminalport = (int) (8443);
_terminalid = "";
_sessionid = "";
_certfingerprint = "";
_lastresult = "";
// The store object is created here but opened only in _initialize.
_kvs = new com.nordalor.enyugta.glass.keyvaluestore();
_otpkod = "";
_base_url_path = "/api/v1";
_mmyposid = "pos-station-01";
_mmyposname = "Fő Kassza Android";
_musercode = "";
// Starts as OFFLINE, so directPair prompts for pairing until a health check, a pairing or a
// discovery marks the terminal ONLINE.
_health = "OFFLINE";
_inputtemplate = new com.nordalor.enyugta.glass.b4xinputtemplate();
_dialog = new com.nordalor.enyugta.glass.b4xdialog();
return "";
}
/**
 * Reads the result query parameter of a callback URL, Base64-decodes it and parses it as a JSON
 * object. The parsed fields are returned with encodedResult, rawJson and callbackUrl added. A
 * failure anywhere yields a map with errorCode -1, errorMessage and callbackUrl.
 */
public anywheresoftware.b4a.objects.collections.Map  _decodeintegrationcallback(String _callbackurl) throws Exception{
anywheresoftware.b4a.objects.collections.Map _out = null;
anywheresoftware.b4a.objects.collections.Map _qp = null;
String _json = "";
String _result64 = "";
String _rawjson = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4j.object.JavaObject _uri = null;
Object _oquery = null;
String _query = "";
_out = new anywheresoftware.b4a.objects.collections.Map();
_out.Initialize();
try {
_uri = new anywheresoftware.b4j.object.JavaObject();
_uri.InitializeNewInstance("java.net.URI",new Object[]{(Object)(_callbackurl)});
_query = "";
// java.net.URI.getQuery returns null when there is no query and otherwise the already
// percent-decoded text, so only leftover '%' sequences are decoded again by _maybeurldecode.
_oquery = _uri.RunMethod("getQuery",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
if (_oquery!= null) { 
_query = BA.ObjectToString(_oquery);};
_qp = new anywheresoftware.b4a.objects.collections.Map();
_qp = _parsequeryparameters(_query);
_result64 = _maybeurldecode(BA.ObjectToString(_qp.GetDefault((Object)("result"),(Object)(""))));
// A missing or empty result parameter returns errorCode -1 with a fixed message and without
// callbackUrl.
if ((_result64).equals("")) { 
_out.Put((Object)("errorCode"),(Object)(-1));
_out.Put((Object)("errorMessage"),(Object)("Missing result parameter"));
return _out;
 };
_rawjson = _base64decodeutf8(_result64);
_json = _rawjson;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
// The output map is replaced by the parsed JSON, so the callback's own fields, including any
// errorCode it carries, are returned as sent.
_out = _parser.NextObject();
_out.Put((Object)("encodedResult"),(Object)(_result64));
_out.Put((Object)("rawJson"),(Object)(_rawjson));
_out.Put((Object)("callbackUrl"),(Object)(_callbackurl));
 } 
       catch (Exception e40) {
			ba.setLastException(e40);
// Re-initialising empties the map and drops any parsed fields, so the error result holds only
// these three keys.
_out.Initialize();
_out.Put((Object)("errorCode"),(Object)(-1));
_out.Put((Object)("errorMessage"),(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()));
_out.Put((Object)("callbackUrl"),(Object)(_callbackurl));
 };
return _out;
}
/**
 * Closes the discovery socket only if it was opened, so it can be called more than once.
 */
public String  _destroy() throws Exception{
if (_udpdiscover.IsInitialized()) { 
_udpdiscover.Close();};
return "";
}
/**
 * Starts the pairing flow as a resumable sub and returns its wrapper. Waiting for its Complete
 * yields True when the terminal was not OFFLINE or pairing succeeded, and False when the dialog
 * was cancelled or pairing failed.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _directpair(anywheresoftware.b4a.objects.ActivityWrapper _act) throws Exception{
ResumableSub_directPair rsub = new ResumableSub_directPair(this,_act);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// While the terminal is offline, asks for the pairing code and pairs with the terminal.
public static class ResumableSub_directPair extends BA.ResumableSub {
public ResumableSub_directPair(com.nordalor.enyugta.glass.classhellopaymanager parent,anywheresoftware.b4a.objects.ActivityWrapper _act) {
this.parent = parent;
this._act = _act;
}
com.nordalor.enyugta.glass.classhellopaymanager parent;
anywheresoftware.b4a.objects.ActivityWrapper _act;
/**
 * Locals are kept as fields so they survive across the suspensions at each WaitFor.
 */
boolean _success = false;
anywheresoftware.b4a.objects.collections.Map _data;
String _action = "";
int _errorcode = 0;
String _errormessage = "";
int _lresult = 0;

/**
 * Each call runs states until a WaitFor suspends or a return ends the sub; the runtime calls
 * resume again with the awaited event's arguments in result.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
break;

// Only an OFFLINE terminal leads into the dialog. Any other health value goes straight to state
// 22, which returns True without pairing.
case 1:
this.state = 22;
if (parent._health.equals("OFFLINE")) { 
this.state = 3;
}
break;

// The dialog is rebuilt on the given activity each time, and the template is cleared and set to
// numeric input with both options off.
case 3:
this.state = 4;
parent._pact = _act;
parent._dialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), parent._pact.getObject()));
parent._inputtemplate._initialize(ba);
parent._inputtemplate._lbltitle.setText(BA.ObjectToCharSequence("Kérlek, add meg a párosító kódot:"));
parent._inputtemplate._text = "";
parent._inputtemplate._configurefornumbers(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
// Suspends until the dialog's Complete event; the button result arrives as result[0] in state 23.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (parent._dialog._showtemplate(parent._inputtemplate,"OK","","Mégse")));
this.state = 23;
return;
case 23:
this.state = 4;
_lresult = (Integer) result[0];
break;

// Only the positive button continues. Any other response leads to state 20, which returns False.
case 4:
this.state = 21;
if (_lresult==parent._xui.DialogResponse_Positive) { 
this.state = 6;
}else {
this.state = 20;
}
break;

// The code is trimmed and kept in _otpkod so that a successful pairing can persist it.
case 6:
this.state = 7;
parent._otpkod = parent._inputtemplate._text.trim();
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(ba,BA.ObjectToCharSequence("Párosítás folyamatban..."));
break;

// catchState 11 makes an exception from _pairdevice or the wait land in state 11 instead of
// escaping.
case 7:
this.state = 12;
this.catchState = 11;
this.state = 9;
break;

case 9:
this.state = 12;
this.catchState = 11;
// Both _pairdevice and the pairing reply handler answer by raising PairResponse on this instance,
// which this WaitFor receives as (success, data).
parent._pairdevice(parent._otpkod,parent._mmyposid,parent._mmyposname);
anywheresoftware.b4a.keywords.Common.WaitFor("pairresponse", ba, this, null);
this.state = 24;
return;
case 24:
this.state = 12;
_success = (Boolean) result[0];
_data = (anywheresoftware.b4a.objects.collections.Map) result[1];
break;

// The exception path builds a data map of the same shape, with errorCode -1, so state 12 handles
// both paths alike.
case 11:
this.state = 12;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("630998550",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_data = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)("PAIR_EXCEPTION"),(Object)("errorCode"),(Object)(-1),(Object)("message"),(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage())});
break;

// The progress dialog is hidden on both paths. Missing keys default to an empty action, errorCode
// 0 and an empty message, so a data map without errorCode counts as success.
case 12:
this.state = 13;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_action = BA.ObjectToString(_data.GetDefault((Object)("action"),(Object)("")));
_errorcode = (int) (BA.ObjectToNumber(_data.GetDefault((Object)("errorCode"),(Object)(0))));
_errormessage = BA.ObjectToString(_data.GetDefault((Object)("message"),(Object)("")));
break;

// The outcome rests on errorCode alone; for example PAIR_REFUSED with code 5 shows the failure box
// and returns False in state 18.
case 13:
this.state = 18;
if (_errorcode!=0) { 
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 18;
// Message boxes are asynchronous, so the sub returns its result without waiting for the user to
// close them.
parent._xui.MsgboxAsync(ba,BA.ObjectToCharSequence("Párosítás sikertelen: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_errormessage))),BA.ObjectToCharSequence("HIBA"));
break;

case 17:
this.state = 18;
parent._xui.MsgboxAsync(ba,BA.ObjectToCharSequence("Párosítás sikeres!"),BA.ObjectToCharSequence("INFO"));
break;

case 18:
this.state = 21;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, (_errorcode==0));
return;

case 20:
this.state = 21;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.False);
return;

case 21:
this.state = 22;
break;

case 22:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.True);
return;

            }
        }
        catch (Exception e0) {
            // With no active catch state the exception propagates; otherwise it is recorded as
            // LastException and execution resumes at the catch state.
            if (catchState == 0) {
                throw e0;
            }
            this.state = catchState;
            ba.setLastException(e0);
        }
    }
}
}
/**
 * Rebinds the UDP socket and broadcasts one JSON discovery packet. Replies arrive asynchronously
 * in _udp_packetarrived, whose name comes from the UDP event prefix. A failure is logged and
 * reported as the event name plus _Error with DISCOVERY_FAILED.
 */
public String  _discoverterminal() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
byte[] _discoverybytes = null;
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _pkt = null;
try {
anywheresoftware.b4a.keywords.Common.LogImpl("631064066","OTP discover starts...",0);
// Closing first lets discovery restart without the second bind hitting a port that is still in
// use.
if (_udpdiscover.IsInitialized()) { 
_udpdiscover.Close();};
// 8192 is the receive buffer size in bytes.
_udpdiscover.Initialize(ba,"UDP",_udp_port,(int) (8192));
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("type"),(Object)("HELLOPAY_DISCOVERY"));
_m.Put((Object)("version"),(Object)("1.0"));
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize(_m);
_discoverybytes = _jg.ToString().getBytes("UTF8");
_pkt = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
// Broadcast to every host on the local network, with the destination port equal to the local one.
_pkt.Initialize(_discoverybytes,"255.255.255.255",_udp_port);
_udpdiscover.Send(_pkt);
anywheresoftware.b4a.keywords.Common.LogImpl("631064082","HelloPay -> UDP Discovery kiküldve...",0);
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("631064084","HelloPay Hiba -> UDP indítási hiba: "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_Error","DISCOVERY_FAILED",(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()));
 };
return "";
}
/**
 * Requests closing the batch, with userCode sent only when non-empty. Like every execute wrapper,
 * it returns at once, and the result arrives later as the event name plus _ActionResult.
 */
public String  _executeclosebatch(String _user_code,String _ref) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
if ((_user_code).equals("") == false) { 
_pl.Put((Object)("userCode"),(Object)(_user_code));};
_sendexecuterequest("close",_ref,_pl,(int) (60000));
return "";
}
/**
 * The payload carries only the requestId added by _sendexecuterequest. The query wrappers below
 * share this shape and differ only in action name, with 20-second timeouts.
 */
public String  _executegetlasttransaction(String _ref) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
_sendexecuterequest("getLastTransaction",_ref,_pl,(int) (20000));
return "";
}
public String  _executegetterminalid(String _ref) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
_sendexecuterequest("getTerminalId",_ref,_pl,(int) (20000));
return "";
}
public String  _executegetterminalstatus(String _ref) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
_sendexecuterequest("getTerminalStatus",_ref,_pl,(int) (20000));
return "";
}
public String  _executegettippingconfiguration(String _ref) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
_sendexecuterequest("getTippingConfiguration",_ref,_pl,(int) (20000));
return "";
}
/**
 * Same shape as the query wrappers, with a 30-second timeout.
 */
public String  _executeotphandshake(String _ref) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
_sendexecuterequest("otpHandshake",_ref,_pl,(int) (30000));
return "";
}
/**
 * tip is included only when it is non-negative: -1 omits it, while 0 sends an explicit zero tip.
 * service is always 0. The 90-second timeout is the longest of the wrappers.
 */
public String  _executepayment(double _amount,double _tip,String _userref,String _paymentmethod) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
_pl.Put((Object)("base"),(Object)(_amount));
if (_tip>=0) { 
_pl.Put((Object)("tip"),(Object)(_tip));};
_pl.Put((Object)("service"),(Object)(0));
_pl.Put((Object)("paymentMethod"),(Object)(_paymentmethod));
_sendexecuterequest("payment",_userref,_pl,(int) (90000));
return "";
}
/**
 * The token argument is sent under the userCode key.
 */
public String  _executerefund(double _amount,String _token,String _userref,String _method) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
_pl.Put((Object)("amount"),(Object)(_amount));
_pl.Put((Object)("paymentMethod"),(Object)(_method));
_pl.Put((Object)("userCode"),(Object)(_token));
_sendexecuterequest("refund",_userref,_pl,(int) (60000));
return "";
}
/**
 * Names the transaction to cancel by its id, with userCode optional and a 45-second timeout.
 */
public String  _executevoid(String _last_tx_id,String _usercode,String _ref) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pl = null;
_pl = new anywheresoftware.b4a.objects.collections.Map();
_pl.Initialize();
_pl.Put((Object)("lastTransactionId"),(Object)(_last_tx_id));
if ((_usercode).equals("") == false) { 
_pl.Put((Object)("userCode"),(Object)(_usercode));};
_sendexecuterequest("voidLastTransaction",_ref,_pl,(int) (45000));
return "";
}
/**
 * Returns the last path segment; for example /integration_handler/payment gives payment. A blank
 * path, or one that is only a slash, gives an empty string.
 */
public String  _extractintegrationaction(String _path) throws Exception{
String _p = "";
String[] _parts = null;
_p = _path;
if (_p.startsWith("/")) { 
_p = _p.substring((int) (1));};
if ((_p.trim()).equals("")) { 
return "";};
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_p);
if (_parts.length==0) { 
return "";};
return _parts[(int) (_parts.length-1)];
}
/**
 * Alias for _destroy.
 */
public String  _free() throws Exception{
_destroy();
return "";
}
/**
 * Fires an asynchronous GET to /health on the stored terminal; the reply reaches
 * _handlehealthresponse through _jobdone. With no IP it returns without a request and without any
 * _HealthResult report, leaving _health unchanged.
 */
public String  _gethealth() throws Exception{
com.nordalor.enyugta.glass.httpjob _j = null;
if ((_terminalip).equals("")) { 
return "";};
_j = new com.nordalor.enyugta.glass.httpjob();
_j._initialize(ba,"HealthJob",this);
_j._download("https://"+_terminalip+":"+BA.NumberToString(_terminalport)+_base_url_path+"/health");
_j._getrequest().setTimeout((int) (10000));
return "";
}
/**
 * Returns the current back reference.
 */
public String  _getscheme() throws Exception{
return _mbackref;
}
/**
 * Turns one execute reply into a single _ActionResult(success, map) call, made only if the
 * callback defines that sub. A network failure gives code 3010 with the error text, and a JSON
 * parse failure gives 1007. A reply with errorCode 0 passes the whole parsed map; any other code
 * passes a short map of action, errorCode and message.
 */
public String  _handleexecuteresponse(String _action,boolean _success,String _body) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _result = null;
int _errorcode = 0;
String _msg = "";
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_ActionResult")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_ActionResult",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)(_action),(Object)("errorCode"),(Object)(3010),(Object)("message"),(Object)("Hálózati kommunikációs hiba: "+_body)})));};
return "";
 }else {
try {
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_body);
_result = new anywheresoftware.b4a.objects.collections.Map();
_result = _parser.NextObject();
anywheresoftware.b4a.keywords.Common.LogImpl("633161228","OTP művelet eredménye:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("633161229",""+(_action)+" =========>\n"+(_rendermaprecursively(_result,""))+"\n<=========",0);
// A reply without errorCode counts as -1, that is, as a failure. The code is also copied under the
// lower-case key errorcode, together with the action.
_errorcode = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_result.GetDefault((Object)("errorCode"),(Object)(-1))));
_result.Put((Object)("errorcode"),(Object)(_errorcode));
_result.Put((Object)("action"),(Object)(_action));
if (_errorcode==0) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_ActionResult")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_ActionResult",(Object)(_errorcode==0),(Object)(_result));};
 }else {
// errorMessage from the reply becomes message, with a fixed fallback text when it is missing.
_msg = BA.ObjectToString(_result.GetDefault((Object)("errorMessage"),(Object)("Ismeretlen hiba")));
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_ActionResult")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_ActionResult",(Object)(_errorcode==0),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)(_action),(Object)("errorCode"),(Object)(_errorcode),(Object)("message"),(Object)(_msg)})));};
 };
 } 
       catch (Exception e49) {
			ba.setLastException(e49);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_ActionResult")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_ActionResult",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)(_action),(Object)("errorCode"),(Object)(1007),(Object)("message"),(Object)("JSON Parsolási hiba: "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage())})));};
 };
 };
return "";
}
/**
 * ONLINE only when the HTTP job succeeded. The body is logged but not parsed, so any successful
 * response marks the terminal online.
 */
public String  _handlehealthresponse(boolean _success,String _body) throws Exception{
_health = "OFFLINE";
if (_success) { 
_health = "ONLINE";};
anywheresoftware.b4a.keywords.Common.LogImpl("633095683",""+(""+("HelloPay terminal health: "+(""+(_health)+"")+"")+""),0);
anywheresoftware.b4a.keywords.Common.LogImpl("633095684",""+(""+("$HealthResponse: "+(""+(BA.ObjectToString(_success))+"")+" "+(""+(_body)+"")+"")+""),0);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_HealthResult")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_mcallback,_meventname+"_HealthResult",(Object)(_health));};
return "";
}
/**
 * Converts the pairing reply into a PairResponse event on this object. A network failure gives
 * PAIR_NETWORK_ERROR with -1, a non-zero errorCode gives PAIR_REFUSED with the raw body as
 * message, and unparsable JSON gives JSON_PARSE_ERROR with 3010.
 */
public String  _handlepairresponse(boolean _success,String _body) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _result = null;
int _errorcode = 0;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,this,"PairResponse",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)("PAIR_NETWORK_ERROR"),(Object)("errorCode"),(Object)(-1),(Object)("message"),(Object)(_body)})));
return "";
 };
try {
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_body);
_result = new anywheresoftware.b4a.objects.collections.Map();
_result = _parser.NextObject();
_errorcode = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_result.GetDefault((Object)("errorCode"),(Object)(-1))));
// On success the session, fingerprint and terminal id come from the reply. OTP, session and IP are
// persisted so _initialize can restore them, and health is set to ONLINE.
if (_errorcode==0) { 
_sessionid = BA.ObjectToString(_result.Get((Object)("sessionId")));
_certfingerprint = BA.ObjectToString(_result.Get((Object)("certificateFingerprint")));
_terminalid = BA.ObjectToString(_result.Get((Object)("terminalId")));
_kvs._put("OTP",(Object)(_otpkod));
_kvs._put("SESSION",(Object)(_sessionid));
_kvs._put("IP",(Object)(_terminalip));
_health = "ONLINE";
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,this,"PairResponse",(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)("PAIRING"),(Object)("errorCode"),(Object)(0),(Object)("message"),(Object)("Párosítás sikeres!")})));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,this,"PairResponse",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)("PAIR_REFUSED"),(Object)("errorCode"),(Object)(_errorcode),(Object)("message"),(Object)(_body)})));
 };
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,this,"PairResponse",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)("JSON_PARSE_ERROR"),(Object)("errorCode"),(Object)(3010),(Object)("message"),(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage())})));
 };
return "";
}
/**
 * Must be called once before use. It runs the class setup, stores the callback target and chooses
 * the channel, which depends on the device manufacturer and, in deep-link mode, on which module is
 * the callback. It then restores pairing data and starts a health check.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
// PAX devices use the deep link integration; the callback scheme depends on the calling activity
if ((_ph.getManufacturer()).equals("PAX")) { 
if (_callback.equals((Object)(_fizetesmod.getObject()))) { 
_mbackref = "rostasc3://fizetesmod_callback";
 }else if(_callback.equals((Object)(_menu.getObject()))) { 
_mbackref = "rostasc3://menu_callback";
 }else {
// For an unknown callback only a message box appears, and deep-link mode is still switched on,
// using the default back reference set in _class_globals.
_xui.MsgboxAsync(ba,BA.ObjectToCharSequence("A manifestben nincs definiálva a callback!"),BA.ObjectToCharSequence("HIBA"));
 };
_isdeeplinkmode = anywheresoftware.b4a.keywords.Common.True;
 }else {
_isdeeplinkmode = anywheresoftware.b4a.keywords.Common.False;
_mbackref = "";
 };
// The store is opened in the internal directory under a fixed name; values saved there take
// priority over defaults.
_kvs._initialize(ba,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"hellopay");
_otpkod = BA.ObjectToString(_kvs._getdefault("OTP",(Object)("")));
_sessionid = BA.ObjectToString(_kvs._getdefault("SESSION",(Object)("")));
// A stored IP wins; without one, the IP is the value that _codebase._getcegadat returns for
// rafiterminalip.
_terminalip = BA.ObjectToString(_kvs._getdefault("IP",(Object)(_codebase._getcegadat(ba,"rafiterminalip"))));
anywheresoftware.b4a.keywords.Common.Not(_isdeeplinkmode);
// Runs in both modes; it sends a request only if an IP is known.
_gethealth();
return "";
}
public boolean  _isdeeplink() throws Exception{
return _isdeeplinkmode;
}
/**
 * Online means that a session id exists or deep-link mode is on; the _health value is only logged.
 */
public boolean  _isonline() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("630801921",""+(""+("HelloPay isOnline = "+(""+(_health)+"")+"")+""),0);
return ((_sessionid).equals("") == false || _isdeeplinkmode);
}
/**
 * Single completion point for every HTTP job started here. The job name picks the handler:
 * PairJob, HealthJob, or any other name as an execute action. The job is released after the
 * handler runs.
 */
public String  _jobdone(com.nordalor.enyugta.glass.httpjob _j) throws Exception{
String _result = "";
String _action = "";
_result = "";
if (_j._success) { 
_result = _j._getstring();
 }else {
_result = _j._errormessage;
 };
_lastresult = _result;
// replace removes every occurrence of Job, not just a suffix; for example paymentJob gives
// payment.
_action = _j._jobname.replace("Job","");
// the pairing response carries the session id, so its body is not logged
if (_j._jobname.equals("PairJob")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("632964621",""+(""+("JOBDONE: "+(""+(_action)+"")+"")+""),0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("632964621",""+(""+("JOBDONE: "+(""+(_action)+"")+" "+(""+(_result)+"")+"")+""),0);
 };
switch (BA.switchObjectToInt(_j._jobname,"PairJob","HealthJob")) {
case 0:
_handlepairresponse(_j._success,_result);
 break;
case 1:
_handlehealthresponse(_j._success,_result);
 break;
default:
_handleexecuteresponse(_action,_j._success,_result);
 break;
}
;
_j._release();
return "";
}
/**
 * Decodes only text that contains '%', and returns the input unchanged if decoding throws.
 * URLDecoder would also turn '+' into a space, so leaving such text undecoded keeps Base64 '+'
 * characters intact.
 */
public String  _maybeurldecode(String _s) throws Exception{
if (_s.indexOf("%")>=0) { 
try {
return _urldecodetext(_s);
 } 
       catch (Exception e4) {
			ba.setLastException(e4); };
 };
return _s;
}
/**
 * Starts pairing and always ends in a PairResponse event on this object, either at once or after
 * the HTTP reply. Deep-link mode reports success immediately without sending a request, and a
 * missing IP reports PAIR_NO_TERMINAL.
 */
public String  _pairdevice(String _otp,String _posid,String _userid) throws Exception{
com.nordalor.enyugta.glass.httpjob _j = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
if (_isdeeplink()) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,this,"PairResponse",(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)("PAIRING"),(Object)("errorCode"),(Object)(0),(Object)("message"),(Object)("")})));
return "";
 };
if ((_terminalip).equals("")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("631195146","HelloPay -> Nincs terminál IP! Futtasd a DiscoverTerminal-t előtte.",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,this,"PairResponse",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("action"),(Object)("PAIR_NO_TERMINAL"),(Object)("errorCode"),(Object)(-1),(Object)("message"),(Object)("Nincs terminál IP!")})));
return "";
 };
_j = new com.nordalor.enyugta.glass.httpjob();
_j._initialize(ba,"PairJob",this);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("pairingToken"),(Object)(_otp));
_m.Put((Object)("posId"),(Object)(_posid));
// The _userid argument is sent as posName.
_m.Put((Object)("posName"),(Object)(_userid));
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize(_m);
// POST to the pair endpoint with a 30-second timeout; the reply reaches _handlepairresponse
// through _jobdone.
_j._poststring("https://"+_terminalip+":"+BA.NumberToString(_terminalport)+_base_url_path+"/pair",_jg.ToString());
_j._getrequest().SetContentType("application/json");
_j._getrequest().setTimeout((int) (30000));
return "";
}
/**
 * Splits a deep link into scheme, host, path, query, action, payload, backref and payloadJson, and
 * always sets ok. payloadMap appears only when a payload exists: either the parsed object, or a
 * map of raw and parseError when the JSON is bad, which still leaves ok True. A malformed URL or
 * invalid Base64 sets ok False with errorMessage and keeps the keys already written.
 */
public anywheresoftware.b4a.objects.collections.Map  _parseintegrationdeeplink(String _url) throws Exception{
anywheresoftware.b4a.objects.collections.Map _out = null;
String _payload = "";
String _backref = "";
String _payloadjson = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _qp = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4j.object.JavaObject _uri = null;
Object _oscheme = null;
Object _ohost = null;
Object _opath = null;
Object _oquery = null;
String _scheme = "";
String _host = "";
String _path = "";
String _query = "";
_out = new anywheresoftware.b4a.objects.collections.Map();
_out.Initialize();
try {
_uri = new anywheresoftware.b4j.object.JavaObject();
_uri.InitializeNewInstance("java.net.URI",new Object[]{(Object)(_url)});
_oscheme = _uri.RunMethod("getScheme",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_ohost = _uri.RunMethod("getHost",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_opath = _uri.RunMethod("getPath",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_oquery = _uri.RunMethod("getQuery",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_query = "";
if (_oquery!= null) { 
_query = BA.ObjectToString(_oquery);};
_scheme = "";
if (_oscheme!= null) { 
_scheme = BA.ObjectToString(_oscheme);};
_host = "";
if (_ohost!= null) { 
_host = BA.ObjectToString(_ohost);};
_path = "";
if (_opath!= null) { 
_path = BA.ObjectToString(_opath);};
_out.Put((Object)("scheme"),(Object)(_scheme));
_out.Put((Object)("host"),(Object)(_host));
_out.Put((Object)("path"),(Object)(_path));
_out.Put((Object)("query"),(Object)(_query));
// The action is the last path segment.
_out.Put((Object)("action"),(Object)(_extractintegrationaction(BA.ObjectToString(_out.GetDefault((Object)("path"),(Object)(""))))));
_qp = new anywheresoftware.b4a.objects.collections.Map();
_qp = _parsequeryparameters(_query);
_payload = _maybeurldecode(BA.ObjectToString(_qp.GetDefault((Object)("payload"),(Object)(""))));
_backref = _maybeurldecode(BA.ObjectToString(_qp.GetDefault((Object)("backref"),(Object)(""))));
_out.Put((Object)("payload"),(Object)(_payload));
_out.Put((Object)("backref"),(Object)(_backref));
// payloadJson is preset to empty, so the key exists even when there is no payload.
_out.Put((Object)("payloadJson"),(Object)(""));
if ((_payload).equals("") == false) { 
_payloadjson = _base64decodeutf8(_payload);
_out.Put((Object)("payloadJson"),(Object)(_payloadjson));
try {
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_payloadjson);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _parser.NextObject();
// Stored as the plain java.util.Map, which _rendermaprecursively recognises as a nested map.
_out.Put((Object)("payloadMap"),(Object)(_m.getObject()));
 } 
       catch (Exception e39) {
			ba.setLastException(e39);
_out.Put((Object)("payloadMap"),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("raw"),(Object)(_payloadjson),(Object)("parseError"),(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage())}).getObject()));
 };
 };
_out.Put((Object)("ok"),(Object)(anywheresoftware.b4a.keywords.Common.True));
 } 
       catch (Exception e43) {
			ba.setLastException(e43);
_out.Put((Object)("ok"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_out.Put((Object)("errorMessage"),(Object)(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()));
 };
return _out;
}
/**
 * Splits on '&' and then on the first '=', so a=b=c gives key a with value b=c, and a bare flag
 * gives an empty value. Empty segments are skipped and a repeated key keeps its last value; for
 * example x=1&&y gives x: 1 and y with an empty value.
 */
public anywheresoftware.b4a.objects.collections.Map  _parsequeryparameters(String _query) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
String[] _parts = null;
String _p = "";
String _k = "";
String _v = "";
int _eq = 0;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
if ((_query.trim()).equals("")) { 
return _m;};
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("&",_query);
final anywheresoftware.b4a.BA.IterableList group17 = anywheresoftware.b4a.keywords.Common.ArrayToList(_parts);
final int groupLen17 = group17.getSize()
;int index17 = 0;
;
for (; index17 < groupLen17;index17++){
_p = BA.ObjectToString(group17.Get(index17));
if ((_p).equals("")) { 
continue;};
_k = "";
_v = "";
_eq = (int) (_p.indexOf("="));
if (_eq>=0) { 
_k = _p.substring((int) (0),_eq);
_v = _p.substring((int) (_eq+1));
 }else {
_k = _p;
_v = "";
 };
// only the key is decoded here, values are decoded by the caller when needed
_k = _urldecodetext(_k);
_m.Put((Object)(_k),(Object)(_v));
 }
;
return _m;
}
/**
 * Fixed POS information; the currency is always HUF.
 */
public anywheresoftware.b4a.objects.collections.Map  _posinfomap() throws Exception{
return anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("CurrencyName"),(Object)("HUF")});
}
/**
 * Renders a map as indented lines, one per entry, recursing into nested java.util.Map values with
 * four more spaces. For example, a: 1 and b: {c: 2} give the lines a = 1, b: and c = 2 indented
 * four spaces. A blank line follows the nested block, because both the child text and the parent
 * add a newline.
 */
public String  _rendermaprecursively(anywheresoftware.b4a.objects.collections.Map _m,String _indent) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
Object _k = null;
Object _v = null;
anywheresoftware.b4a.objects.collections.Map _childmap = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step1 = 1;
// An empty map gives a limit of -1, so the loop does not run and the result is an empty string.
final int limit1 = (int) (_m.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
_k = _m.GetKeyAt(_i);
_v = _m.GetValueAt(_i);
if (_v instanceof java.util.Map) { 
_sb.Append(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_indent))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_k)+":").Append("\n");
_childmap = new anywheresoftware.b4a.objects.collections.Map();
_childmap = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_v));
_sb.Append(_rendermaprecursively(_childmap,_indent+"    ")).Append("\n");
 }else {
_sb.Append(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_indent))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_k)+" = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_v)).Append("\n");
 };
 }
};
return _sb.ToString();
}
/**
 * Sends one terminal action over the active channel. A blank reference becomes req_ plus the
 * current time in milliseconds, and requestId is written into the caller's own payload map.
 * Deep-link mode starts a VIEW intent with the built link. Otherwise the payload is wrapped with
 * sessionId and posted to /execute/ plus the action.
 */
public String  _sendexecuterequest(String _action,String _opref,anywheresoftware.b4a.objects.collections.Map _payload,int _jobtimeout) throws Exception{
com.nordalor.enyugta.glass.httpjob _j = null;
anywheresoftware.b4a.objects.collections.Map _wrapper = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
anywheresoftware.b4a.objects.IntentWrapper _in = null;
String _deeplink = "";
if ((_opref).equals("")) { 
_opref = "req_"+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow());
 };
_payload.Put((Object)("requestId"),(Object)(_opref));
if (_isdeeplinkmode) { 
anywheresoftware.b4a.keywords.Common.LogImpl("631522823",""+(""+("HelloPay -> Deep Link indítása: "+(""+(_action)+"")+", ReqID: "+(""+(_opref)+"")+" Scheme: "+(""+(_mbackref)+"")+"")+""),0);
_deeplink = _buildintegrationdeeplink(_action,_payload,_mbackref);
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.intent.action.VIEW",_deeplink);
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_in.getObject()));
 }else {
// Without a session id nothing is sent, and the event name plus _Error receives NOT_PAIRED.
if ((_sessionid).equals("")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_Error","NOT_PAIRED","Hiányzó SessionID!");
return "";
 };
// _lastresult is cleared so that it reflects only the reply to this request.
_lastresult = "";
_wrapper = new anywheresoftware.b4a.objects.collections.Map();
_wrapper.Initialize();
_wrapper.Put((Object)("sessionId"),(Object)(_sessionid));
// The body becomes {sessionId, payload: {..., requestId}}.
_wrapper.Put((Object)("payload"),(Object)(_payload.getObject()));
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize(_wrapper);
_j = new com.nordalor.enyugta.glass.httpjob();
// The job name carries the action, so _jobdone can recover it by removing Job.
_j._initialize(ba,_action+"Job",this);
_j._poststring("https://"+_terminalip+":"+BA.NumberToString(_terminalport)+_base_url_path+"/execute/"+_action,_jg.ToString());
_j._getrequest().SetContentType("application/json");
_j._getrequest().setTimeout(_jobtimeout);
 };
return "";
}
/**
 * HTTP-only variant of _sendexecuterequest with no deep-link branch. It checks the session before
 * adding requestId, so an unpaired call leaves the payload map untouched.
 */
public String  _sendexecuterequestold(String _action,String _opref,anywheresoftware.b4a.objects.collections.Map _payload,int _jobtimeout) throws Exception{
com.nordalor.enyugta.glass.httpjob _j = null;
anywheresoftware.b4a.objects.collections.Map _wrapper = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
if ((_sessionid).equals("")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_Error","NOT_PAIRED","Hiányzó SessionID!");
return "";
 };
_lastresult = "";
if ((_opref).equals("")) { 
_opref = "req_"+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow());
 };
_payload.Put((Object)("requestId"),(Object)(_opref));
_wrapper = new anywheresoftware.b4a.objects.collections.Map();
_wrapper.Initialize();
_wrapper.Put((Object)("sessionId"),(Object)(_sessionid));
_wrapper.Put((Object)("payload"),(Object)(_payload.getObject()));
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize(_wrapper);
_j = new com.nordalor.enyugta.glass.httpjob();
_j._initialize(ba,_action+"Job",this);
_j._poststring("https://"+_terminalip+":"+BA.NumberToString(_terminalport)+_base_url_path+"/execute/"+_action,_jg.ToString());
_j._getrequest().SetContentType("application/json");
_j._getrequest().setTimeout(_jobtimeout);
return "";
}
/**
 * A non-empty scheme turns deep-link mode on, and an empty one turns it off.
 */
public String  _setscheme(String _scheme) throws Exception{
_mbackref = _scheme;
_isdeeplinkmode = (_scheme).equals("") == false;
return "";
}
/**
 * Handles one discovery reply. A reply whose type field matches the expected response type sets
 * IP, port and terminal id, closes the socket, marks health ONLINE and reports _TerminalFound if
 * the callback defines it. Other types are ignored, and parse errors are only logged.
 */
public String  _udp_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _pkt) throws Exception{
String _json = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _res = null;
try {
// The text is read only up to getLength, because the packet buffer can be larger than the data it
// holds.
_json = anywheresoftware.b4a.keywords.Common.BytesToString(_pkt.getData(),(int) (0),_pkt.getLength(),"UTF8");
anywheresoftware.b4a.keywords.Common.LogImpl("631129603",""+(""+("HelloPay -> UDP Discovery válasz: "+(""+(_json)+"")+"")+""),0);
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
_res = new anywheresoftware.b4a.objects.collections.Map();
_res = _parser.NextObject();
// Get returns null when type is missing; calling equals on it then throws and ends in the catch
// below.
if ((_res.Get((Object)("type"))).equals((Object)("HELLOPAY_RESPONSE"))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("631129609","OTP discover success!",0);
_terminalip = BA.ObjectToString(_res.Get((Object)("ipAddress")));
_terminalport = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_res.Get((Object)("port"))));
_terminalid = BA.ObjectToString(_res.Get((Object)("terminalId")));
// Closing the socket stops listening, so only the first valid reply is used.
_udpdiscover.Close();
_health = "ONLINE";
anywheresoftware.b4a.keywords.Common.LogImpl("631129616",""+(""+("HelloPay -> Terminál megtalálva! IP: "+(""+(_terminalip)+"")+", TID: "+(""+(_terminalid)+"")+"")+""),0);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_mcallback,_meventname+"_TerminalFound")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_TerminalFound",(Object)(_terminalip),(Object)(_terminalid));};
 };
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
anywheresoftware.b4a.keywords.Common.LogImpl("631129623","HelloPay -> Hiba az UDP csomag feldolgozásakor: "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * Decodes with java.net.URLDecoder as UTF-8; '+' becomes a space and a malformed % sequence
 * throws.
 */
public String  _urldecodetext(String _s) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("java.net.URLDecoder");
return BA.ObjectToString(_jo.RunMethod("decode",new Object[]{(Object)(_s),(Object)("UTF-8")}));
}
/**
 * Encodes with java.net.URLEncoder as UTF-8; spaces become '+'.
 */
public String  _urlencodetext(String _s) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("java.net.URLEncoder");
return BA.ObjectToString(_jo.RunMethod("encode",new Object[]{(Object)(_s),(Object)("UTF-8")}));
}
/**
 * Runtime entry point for calling subs by name. After recording the sender, only JOBDONE is
 * routed, to _jobdone; any other name returns the SubNotFound marker.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "JOBDONE")) {
return _jobdone((com.nordalor.enyugta.glass.httpjob) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
