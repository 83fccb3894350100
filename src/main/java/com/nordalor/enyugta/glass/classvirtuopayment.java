package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Drives a cash payment terminal over an HTTP JSON API. Payment posts a request, and the returned
 * id is stored. A 3 second timer then polls that id until a final status arrives. Every outcome
 * reaches the caller through CallSubDelayed on _callbackmodule, using event names built from
 * _callbackevent plus a suffix.
 */
public class classvirtuopayment extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Static, so it is shared by all instances. It is filled by loadHtSubs only when the first
 * instance initializes, and later instances pass the same table to their BA.
 */
private static HashMap<String, Method> htSubs;

/**
 * The BA is created only once per instance. In shell mode _class_globals is invoked by reflection
 * and the method returns early. Otherwise the class_globals event is raised, which resets every
 * field to its default.
 */
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classvirtuopayment");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classvirtuopayment.class).invoke(this, new Object[] {null});
return;
}
ba.raiseEvent2(null, true, "class_globals", false);
}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Device address; _initialize builds _apiurl from it.
 */
public String _ip = "";
/**
 * Sent as opName in every request body.
 */
public String _user = "";
/**
 * Target of every callback; the subs called are _callbackevent plus "_info", "_payment_result",
 * "_paymentdelete_result" or "_error".
 */
public Object _callbackmodule = null;
public String _callbackevent = "";
/**
 * The only httpjob this class holds. Payment, delete and polling all reinitialize it, and its job
 * name is what tells _jobdonex which response it is handling.
 */
public com.nordalor.enyugta.glass.httpjob _job = null;
public String _apiurl = "";
/**
 * Set from the payment response and cleared by _payment. The timer poll and _deletepayment both
 * read it.
 */
public String _paymentid = "";
/**
 * Amount due in whole units, truncated from the sum passed to _payment. _restsum and _insertedsum
 * hold cents and are updated only by a polling response with payment_status 1.
 */
public int _fizetendo = 0;
public int _restsum = 0;
public int _insertedsum = 0;
public String _logtag = "";
/**
 * Fires every 3000 ms once enabled. Its event name "Timer" routes each tick to _timer_tick.
 */
public anywheresoftware.b4a.objects.Timer _timer = null;
/**
 * Last response body, kept so that identical repeated polling answers are logged only once.
 */
public String _getlastjson = "";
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
 * Starts the resumable sub, which runs synchronously up to its WaitFor. The method returns to the
 * caller before the HTTP answer arrives.
 */
public void  _checkpayment(String _paymentind) throws Exception{
ResumableSub_checkPayment rsub = new ResumableSub_checkPayment(this,_paymentind);
rsub.resume(ba, null);
}
/**
 * State machine for one poll. State 0 goes to 1, 1 checks the id, 3 exits, 4 sends the request and
 * waits, and 5 handles the reply. State -1 ends the loop.
 */
public static class ResumableSub_checkPayment extends BA.ResumableSub {
public ResumableSub_checkPayment(com.nordalor.enyugta.glass.classvirtuopayment parent,String _paymentind) {
this.parent = parent;
this._paymentind = _paymentind;
}
com.nordalor.enyugta.glass.classvirtuopayment parent;
String _paymentind;
anywheresoftware.b4a.objects.collections.Map _pollrequest = null;
String _json = "";
com.nordalor.enyugta.glass.httpjob _finishedjob = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
 if (true) break;

case 1:
// State 4 is the default next step; state 3 is chosen only for an empty id.
this.state = 4;
// without a payment id there is nothing to poll
if (_paymentind.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
return;

case 4:
this.state = -1;
// A request with tipo 2 asks the device for the status of the payment with this id.
_pollrequest = new anywheresoftware.b4a.objects.collections.Map();
_pollrequest.Initialize();
_pollrequest.Put((Object)("tipo"),(Object)(2));
_pollrequest.Put((Object)("id"),(Object)(_paymentind));
_pollrequest.Put((Object)("opName"),(Object)(parent._user));
_json = parent._jsongenerator(_pollrequest);
// Naming the job "polling" sends _jobdonex into its payment_status branch.
parent._job._initialize(ba,"polling",parent);
parent._job._poststring(parent._apiurl,_json);
parent._job._getrequest().SetContentType("application/json");
// WaitFor registers this sub for the jobdone event of this job. Control returns, and resume is
// called again in state 5 with the job in result[0].
parent.__c.WaitFor("jobdone", ba, this, (Object)(parent._job));
this.state = 5;
return;
case 5:
this.state = -1;
_finishedjob = (httpjob) result[0];
// _jobdonex does all parsing, callbacks and timer switching. It returns an empty string, and that
// is what gets logged here.
parent.__c.LogImpl("673203730",parent._jobdonex(parent._job),0);
 if (true) break;

            }
        }
    }
}
/**
 * Defaults applied by the class_globals event. _apiurl is overwritten by _initialize, and _logtag
 * prefixes every callback message.
 */
public String  _class_globals() throws Exception{
_ip = "";
_user = "";
_callbackmodule = new Object();
_callbackevent = "";
_job = new com.nordalor.enyugta.glass.httpjob();
_apiurl = "http://192.168.0.1/selfcashapi/";
_paymentid = "";
_fizetendo = (int) (0);
_restsum = (int) (0);
_insertedsum = (int) (0);
_logtag = "VIRTUO terminál ";
_timer = new anywheresoftware.b4a.objects.Timer();
_getlastjson = "";
return "";
}
/**
 * Starts the delete request. As with the other public request methods, it returns at the first
 * WaitFor.
 */
public void  _deletepayment(String _paymentind) throws Exception{
ResumableSub_deletePayment rsub = new ResumableSub_deletePayment(this,_paymentind);
rsub.resume(ba, null);
}
/**
 * Same state layout as the poll sub. Its request cancels the payment instead of querying it.
 */
public static class ResumableSub_deletePayment extends BA.ResumableSub {
public ResumableSub_deletePayment(com.nordalor.enyugta.glass.classvirtuopayment parent,String _paymentind) {
this.parent = parent;
this._paymentind = _paymentind;
}
com.nordalor.enyugta.glass.classvirtuopayment parent;
String _paymentind;
anywheresoftware.b4a.objects.collections.Map _pollrequest = null;
String _json = "";
com.nordalor.enyugta.glass.httpjob _finishedjob = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
 if (true) break;

case 1:
this.state = 4;
// without a stored payment id there is nothing to delete
if (parent._paymentid.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
return;

case 4:
this.state = -1;
parent.__c.LogImpl("673465862","deletePayment paymentID: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._paymentid)),0);
_pollrequest = new anywheresoftware.b4a.objects.collections.Map();
_pollrequest.Initialize();
// A tipo 3 request with tipo_annullamento 1 asks for cancellation. The id comes from the stored
// _paymentid, not from the argument.
_pollrequest.Put((Object)("tipo"),(Object)(3));
_pollrequest.Put((Object)("id"),(Object)(parent._paymentid));
_pollrequest.Put((Object)("tipo_annullamento"),(Object)(1));
_pollrequest.Put((Object)("opName"),(Object)(parent._user));
_json = parent._jsongenerator(_pollrequest);
// The job name "delete" selects the req_status branch in _jobdonex that reports through
// "_paymentdelete_result".
parent._job._initialize(ba,"delete",parent);
parent._job._poststring(parent._apiurl,_json);
parent._job._getrequest().SetContentType("application/json");
parent.__c.WaitFor("jobdone", ba, this, (Object)(parent._job));
this.state = 5;
return;
case 5:
this.state = -1;
_finishedjob = (httpjob) result[0];
parent.__c.LogImpl("673465880",parent._jobdonex(parent._job),0);
 if (true) break;

            }
        }
    }
}
/**
 * Converts stored cents to whole units, truncated toward zero. For example, 1250 becomes 12.
 */
public int  _getinsertedsum() throws Exception{
return (int) (_insertedsum/(double)100);
}
public String  _getlastpaymentid() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("673269249","getLastPaymentID paymentID: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_paymentid)),0);
return _paymentid;
}
/**
 * Takes what has been paid net of change from the amount due, truncated by the int cast. For
 * example, with _fizetendo 20, _insertedsum 2500 and _restsum 500, the result is 20 - (25 - 5) =
 * 0. With 1250 inserted and no change it is 20 - 12.5 = 7.5, which becomes 7.
 */
public int  _getrestsum() throws Exception{
return (int) (_fizetendo-(_insertedsum/(double)100-_restsum/(double)100));
}
/**
 * Must run before any request so that ba, _apiurl and the timer exist. The timer is created
 * disabled and is only switched on by _timeronoff.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callbackmodule2,String _callbackevent2,String _ip2,String _user2) throws Exception{
innerInitialize(_ba);
_ip = _ip2;
_user = _user2;
_callbackmodule = _callbackmodule2;
_callbackevent = _callbackevent2;
_apiurl = "http://"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ip))+"/selfcashapi/";
_timer.Initialize(ba,"Timer",(long) (3000));
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * An empty input with _isnegative true is accepted as true without a regex test. Every other case
 * must be four dot-separated numbers, each from 0 to 255. An extra part, or a part above 255,
 * fails.
 */
public boolean  _ipchecker(String _input,boolean _isnegative) throws Exception{
if (_isnegative==anywheresoftware.b4a.keywords.Common.False || _input.length()!=0) { 
return anywheresoftware.b4a.keywords.Common.Regex.IsMatch("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$",_input);
 }else {
return anywheresoftware.b4a.keywords.Common.True;
 }
}
/**
 * Handler for the jobdone event. It has no body; the resumable subs waiting on the same event do
 * the handling.
 */
public void  _jobdone(com.nordalor.enyugta.glass.httpjob _job) throws Exception{
}
/**
 * Handles a finished job by its name. Success is read from the job passed in, while the body and
 * name are read from _job, which is the same single instance. The job is released at the end on
 * every path.
 */
public String  _jobdonex(com.nordalor.enyugta.glass.httpjob _donejob) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _resp = null;
anywheresoftware.b4a.objects.collections.Map _paydetails = null;
int _amount = 0;
int _inserted = 0;
int _rest = 0;
String _status = "";
int _notreturned = 0;
int _paystatus = 0;
if (_donejob._success) { 
// Comparing against the previous body before overwriting it lets repeated identical poll answers
// skip the log.
boolean _isnewjson = anywheresoftware.b4a.keywords.Common.Not(_getlastjson.equals(_job._getstring()));
_getlastjson = _job._getstring();
if (_isnewjson) { 
anywheresoftware.b4a.keywords.Common.LogImpl("673531399",_getlastjson,0);};
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_getlastjson);
_resp = new anywheresoftware.b4a.objects.collections.Map();
// The body must be a JSON object; NextObject parses its top level into a map.
_resp = _parser.NextObject();
if ((_job._jobname).equals("payment")) { 
int _reqstatus = (int) (BA.ObjectToNumber(_resp.Get((Object)("req_status"))));
// The id is stored whatever req_status is. When req_status is 1, the info callback fires and the
// timer starts polling; any other value stops the timer and reports a false payment result.
_paymentid = BA.ObjectToString(_resp.Get((Object)("id")));
if (_reqstatus==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_info",(Object)(_logtag+"Fizetési kérés sikeres. ID: "+_paymentid));
_timeronoff(anywheresoftware.b4a.keywords.Common.True);
 }else {
_timeronoff(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callbackmodule,_callbackevent+"_payment_result",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_logtag+"Fizetési kérés sikertelen."));
 };
 }else 
{ 
if ((_job._jobname).equals("delete")) { 
// req_status 1 sends an info message and switches the timer on. Any other value stops the timer
// and reports false through the delete result event.
int _reqstatus = (int) (BA.ObjectToNumber(_resp.Get((Object)("req_status"))));
if (_reqstatus==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_info",(Object)(_logtag+"Fizetési kérés sikeres. ID: "+_paymentid));
_timeronoff(anywheresoftware.b4a.keywords.Common.True);
 }else {
_timeronoff(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callbackmodule,_callbackevent+"_paymentdelete_result",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_logtag+"Fizetési kérés sikertelen."));
 };
 }else {
if ((_job._jobname).equals("polling")) { 
_paystatus = (int) (BA.ObjectToNumber(_resp.Get((Object)("payment_status"))));
_paydetails = new anywheresoftware.b4a.objects.collections.Map();
// payment_details must be a JSON object. Missing fields default to 0, or to "unknown" for status,
// so an incomplete reply still yields numbers.
_paydetails = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_resp.Get((Object)("payment_details")))));
_amount = (int) (BA.ObjectToNumber(_paydetails.GetDefault((Object)("amount"),(Object)(0))));
_inserted = (int) (BA.ObjectToNumber(_paydetails.GetDefault((Object)("inserted"),(Object)(0))));
_rest = (int) (BA.ObjectToNumber(_paydetails.GetDefault((Object)("rest"),(Object)(0))));
_status = BA.ObjectToString(_paydetails.GetDefault((Object)("status"),(Object)("unknown")));
_notreturned = (int) (BA.ObjectToNumber(_paydetails.GetDefault((Object)("not_returned"),(Object)(0))));
// With payment_status 2, only inserted strictly greater than amount counts as success and stops
// polling. Equal amounts, such as 1000 and 1000, take the info branch, and polling continues.
if (_paystatus==2) { 
if (_inserted>_amount) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callbackmodule,_callbackevent+"_payment_result",(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)(_logtag+"Fizetési sikeresen befejezve."));
_timeronoff(anywheresoftware.b4a.keywords.Common.False);
 }else {
// The amounts in this message are reported in cents.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_info",(Object)(_logtag+"Státusz: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_status))+"\n"+"\t\t\t\t\tFizetendő: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_amount))+" cent"+"\n"+"\t\t\t\t\tBehelyezve: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_inserted))+" cent"+"\n"+"\t\t\t\t\tVisszajáró: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rest))+" cent"+"\n"+"\t\t\t\t\tNem visszaadott: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_notreturned))));
_timeronoff(anywheresoftware.b4a.keywords.Common.True);
 };
 }else 
{ 
// With payment_status 1, the totals are stored. "completed" reports true, while "returned",
// "deleted" and "partial" report false. Any other status sends no callback, but the timer is still
// switched off.
if (_paystatus==1) { 
_insertedsum = _inserted;
_restsum = _rest;
if (_status.equals("completed")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callbackmodule,_callbackevent+"_payment_result",(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)(_logtag+"Fizetési sikeresen befejezve."));
 }else if(_status.equals("returned")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callbackmodule,_callbackevent+"_payment_result",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_logtag+"Fizetés befejezve."));
 }else if(_status.equals("deleted")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callbackmodule,_callbackevent+"_payment_result",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_logtag+"Fizetés megszakítva."));
 }else if(_status.equals("partial")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_callbackmodule,_callbackevent+"_payment_result",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_logtag+"Fizetés megszakítva."));
 };
// Any payment_status other than 1 or 2 changes nothing here. Because _timer_tick disabled the
// timer before polling, polling then stops.
_timeronoff(anywheresoftware.b4a.keywords.Common.False);
 }};
 };
 }};
 }else {
// A failed HTTP job stops polling and passes the job's error message to the "_error" callback.
anywheresoftware.b4a.keywords.Common.LogImpl("673531478","Jobdone false",0);
_timeronoff(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbackmodule,_callbackevent+"_error",(Object)(_logtag+"HTTP hiba: "+_job._errormessage));
 };
// The job is released after handling. The next request reinitializes it before posting.
_donejob._release();
return "";
}
/**
 * Serializes the map into a JSON string; each request body is built this way.
 */
public String  _jsongenerator(anywheresoftware.b4a.objects.collections.Map _mapinput) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_json.Initialize(_mapinput);
return _json.ToString();
}
/**
 * Starts a new payment for a sum in whole units. It returns at the first WaitFor.
 */
public void  _payment(double _sum) throws Exception{
ResumableSub_payment rsub = new ResumableSub_payment(this,_sum);
rsub.resume(ba, null);
}
/**
 * A single pass: state 0 sends the request and waits, and state 1 hands the reply to _jobdonex.
 */
public static class ResumableSub_payment extends BA.ResumableSub {
public ResumableSub_payment(com.nordalor.enyugta.glass.classvirtuopayment parent,double _sum) {
this.parent = parent;
this._sum = _sum;
}
com.nordalor.enyugta.glass.classvirtuopayment parent;
double _sum;
anywheresoftware.b4a.objects.collections.Map _paymentrequest = null;
String _json = "";
com.nordalor.enyugta.glass.httpjob _finishedjob = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent.__c.LogImpl("673072641","payment sum: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sum)),0);
// Resets the amount due, the totals and the id before sending. This way the getters,
// _deletepayment and the timer never see values from a previous payment.
parent._fizetendo = (int) (_sum);
parent._restsum = (int) (0);
parent._insertedsum = (int) (0);
parent._paymentid = "";
_paymentrequest = new anywheresoftware.b4a.objects.collections.Map();
_paymentrequest.Initialize();
_paymentrequest.Put((Object)("tipo"),(Object)(1));
// The device expects cents, sent as a double. For example, 12.5 is sent as 1250.0, while
// _fizetendo holds 12.
_paymentrequest.Put((Object)("importo"),(Object)(_sum*100));
_paymentrequest.Put((Object)("opName"),(Object)(parent._user));
_paymentrequest.Put((Object)("refundable"),(Object)(1));
_paymentrequest.Put((Object)("credit_card"),(Object)(0));
_json = parent._jsongenerator(_paymentrequest);
// The job name "payment" makes _jobdonex store the returned id and decide whether polling starts.
parent._job._initialize(ba,"payment",parent);
parent._job._poststring(parent._apiurl,_json);
parent._job._getrequest().SetContentType("application/json");
parent.__c.WaitFor("jobdone", ba, this, (Object)(parent._job));
this.state = 1;
return;
case 1:
this.state = -1;
_finishedjob = (httpjob) result[0];
parent.__c.LogImpl("673072660",parent._jobdonex(parent._job),0);
if (true) break;

            }
        }
    }
}
/**
 * Disabling the timer first keeps at most one poll in flight. Polling continues only if _jobdonex
 * switches the timer back on.
 */
public String  _timer_tick() throws Exception{
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_checkpayment(_paymentid);
return "";
}
/**
 * Each switch is logged before the timer state changes.
 */
public String  _timeronoff(boolean _onoff) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("673596929","Timer engedélyezve:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_onoff)),0);
_timer.setEnabled(_onoff);
return "";
}
/**
 * Stores the sender and returns SubNotFound for every name, so dispatch falls to the BA's method
 * table loaded into htSubs.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
