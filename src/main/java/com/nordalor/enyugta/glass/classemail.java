/*
 * Sends an email either through an HTTP API or over SMTP, depending on _sendtype, and reports the
 * outcome with a toast, a log line and a saved error-text entry. _initialize must run first. It
 * builds the BA context through innerInitialize and configures _smtp for the SMTP types. _send is
 * the entry point: type 4 is handed to _sendwithapi, and any other type builds and sends the SMTP
 * message itself. Both paths are resumable state machines that return at a WaitFor and continue
 * when the matching event arrives.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class classemail extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so it is shared by every instance; the first innerInitialize fills it and later
     * instances reuse the loaded table.
     */
    private static HashMap<String, Method> htSubs;

	/**
	 * The BA is created only once per instance (while ba is null). Repeated calls skip straight to
	 * running the class globals again.
	 */
	private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classemail");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
// In shell mode the globals are run by reflection with a null argument instead of through the
// event.
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", classemail.class).invoke(this, new Object[] {null});
return;
}
ba.raiseEvent2(null, true, "class_globals", false);
}

	 
		public Common __c = null;
public anywheresoftware.b4a.net.SMTPWrapper _smtp = null;
/**
 * Selects the transport: 0 to 3 pick an SMTP profile in _initialize, and 4 makes ResumableSub_send
 * delegate to the API path. Both read it, so it must not change between _initialize and _send.
 */
public int _sendtype = 0;
/**
 * Static, so every instance posts to the same endpoint.
 */
public static String _apiurl = "https://api.postmarkapp.com/email";
/**
 * References to the program's other modules; they stay null in the code shown here.
 */
public b4a.example.versione02 _versione02 = null;
public b4a.example.dateutils _dateutils = null;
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
 * Holds the arguments and local state of one _send call across its wait. state selects the next
 * step, resume loops until it returns, and -1 ends the run.
 */
public static class ResumableSub_send extends BA.ResumableSub {
public ResumableSub_send(classemail parent,String _toemail,String _subject,String _body,String _adir,String _afile) {
this.parent = parent;
this._toemail = _toemail;
this._subject = _subject;
this._body = _body;
this._adir = _adir;
this._afile = _afile;
}
classemail parent;
String _toemail;
String _subject;
String _body;
String _adir;
String _afile;
/**
 * Filled in state 17 from the first element of the result that the wait delivers.
 */
boolean _success;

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
this.state = 16;
// With type 4 the SMTP steps are skipped entirely and the run ends right after handing off (state
// 16).
if (parent._sendtype==4) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 16;
parent._sendwithapi(_toemail,_subject,_body,_adir,_afile);
 if (true) break;

case 5:
this.state = 6;
// Recipients are added to the To list of the shared _smtp object rather than replacing it.
parent._smtp.getTo().Add(_toemail);
parent._smtp.setSubject(_subject);
parent._smtp.setHtmlBody(parent.__c.True);
parent._smtp.setBody(_body);
 if (true) break;

case 6:
this.state = 9;
// The attachment is added only when both the directory and the file name are non-empty. It is not
// checked for existence here, unlike the API path.
if (_adir.length()>0 && _afile.length()>0) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
parent._smtp.AddAttachment(_adir,_afile);
 if (true) break;

case 9:
this.state = 10;
// The log entry is written before sending, so it records the attempt even if sending fails.
parent._codebase._savtxterror(parent.getActivityBA(),"EMAIL SEND","FROM:"+parent.__c.SmartStringFormatter("",(Object)(parent._smtp.MailFrom))+" TO:"+parent.__c.SmartStringFormatter("",(Object)(_toemail))+" SUBJECT:"+parent.__c.SmartStringFormatter("",(Object)(_subject))+" ATTACHMENT:"+parent.__c.SmartStringFormatter("",(Object)(parent.__c.File.Combine(_adir,_afile))));
parent._smtp.Send(ba);
// resumes in state 17 with the result of smtp_messagesent
parent.__c.WaitFor("smtp_messagesent", ba, this, null);
this.state = 17;
return;
case 17:
this.state = 10;
// The boolean passed with the smtp_messagesent event decides which branch runs next.
_success = (Boolean) result[0];
;
if (true) break;

case 10:
this.state = 15;
if (_success) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence(parent._starter._loc._localize("Email sikeresen elküldve.")),parent.__c.False);
parent.__c.LogImpl("625034768","Email sikeresen elküldve.",0);
parent._codebase._savtxterror(parent.getActivityBA(),"EMAIL SEND OK","Sikeres küldés.");
 if (true) break;

case 14:
this.state = 15;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence(parent._starter._loc._localize("Email küldése sikertelen.")),parent.__c.False);
// On failure the reason comes from LastException, not from the event, since the event carries only
// a boolean.
parent.__c.LogImpl("625034772","Email küldése sikertelen: "+BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
parent._codebase._savtxterror(parent.getActivityBA(),"EMAIL SEND ERROR",parent.__c.LastException(parent.getActivityBA()).getMessage());
 if (true) break;

case 15:
this.state = 16;
;
 if (true) break;

case 16:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Builds a JSON request with the recipient, subject, HTML body and an optional base64 attachment,
 * then posts it and waits for the HTTP job to finish. Each call creates its own job and releases
 * it at the end.
 */
public static class ResumableSub_sendwithapi extends BA.ResumableSub {
public ResumableSub_sendwithapi(classemail parent,String _toemail,String _subject,String _body,String _adir,String _afile) {
this.parent = parent;
this._toemail = _toemail;
this._subject = _subject;
this._body = _body;
this._adir = _adir;
this._afile = _afile;
}
classemail parent;
String _toemail;
String _subject;
String _body;
String _adir;
String _afile;
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _json = null;
anywheresoftware.b4a.objects.collections.Map _emaildata = null;
anywheresoftware.b4a.objects.collections.List _attachments = null;
anywheresoftware.b4a.objects.collections.Map _attachment = null;
httpjob _job = null;
byte[] _filebytes = null;
String _base64content = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_su = new anywheresoftware.b4a.objects.StringUtils();
_json = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_job = new httpjob();
// The job is tied to this instance so its completion reaches this object. WaitFor filters on _job,
// so only this job resumes this run.
_job._initialize(ba,"postmarkJob",parent);
_emaildata = new anywheresoftware.b4a.objects.collections.Map();
_emaildata.Initialize();
// The sender address is fixed here and does not come from the SMTP profile, so _smtp.MailFrom has
// no effect on this path.
_emaildata.Put((Object)("From"),(Object)("noreply@office.example"));
_emaildata.Put((Object)("To"),(Object)(_toemail));
_emaildata.Put((Object)("Subject"),(Object)(_subject));
_emaildata.Put((Object)("HtmlBody"),(Object)(_body));
_attachments = new anywheresoftware.b4a.objects.collections.List();
_attachments.Initialize();
if (true) break;

case 1:
this.state = 14;
// The attachment is built only when a file name is given and the file exists. Otherwise the run
// jumps to state 14 and the request carries no Attachments key.
if (_afile.length()>0 && parent.__c.File.Exists(_adir,_afile)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_attachment = new anywheresoftware.b4a.objects.collections.Map();
_attachment.Initialize();
// The whole file is read into memory and base64-encoded into the Content field.
_filebytes = parent.__c.File.ReadBytes(_adir,_afile);
_base64content = _su.EncodeBase64(_filebytes);
_attachment.Put((Object)("Name"),(Object)(_afile));
_attachment.Put((Object)("Content"),(Object)(_base64content));
if (true) break;

case 4:
// content type from the last three characters of the file name
this.state = 13;
// Matching uses the lowercased last three characters. For example, "Report.PDF" becomes "pdf" and
// maps to application/pdf, while "data.json" gives "son" and falls to the default.
switch (BA.switchObjectToInt(_afile.toLowerCase(parent.__c.stringLocale).substring((int) (_afile.length()-3),_afile.length()),"pdf","txt","csv")) {
case 0: {
this.state = 6;
;
 break; }
case 1: {
this.state = 8;
;
 break; }
case 2: {
this.state = 10;
;
 break; }
// Any extension other than the three listed is sent as text/plain.
default: {
this.state = 12;
;
 break; }
}
;
 if (true) break;

case 6:
this.state = 13;
_attachment.Put((Object)("ContentType"),(Object)("application/pdf"));
 if (true) break;

case 8:
this.state = 13;
_attachment.Put((Object)("ContentType"),(Object)("text/plain"));
 if (true) break;

case 10:
this.state = 13;
_attachment.Put((Object)("ContentType"),(Object)("text/csv"));
 if (true) break;

case 12:
this.state = 13;
_attachment.Put((Object)("ContentType"),(Object)("text/plain"));
 if (true) break;

case 13:
this.state = 14;
;
_attachments.Add(_attachment.getObject());
// Attachments is put only in this branch, so the list always holds exactly the one attachment when
// the key is present.
_emaildata.Put((Object)("Attachments"),(Object)(_attachments.getObject()));
 if (true) break;

case 14:
this.state = 15;
;
// The map is serialized only after all its keys are set, so later Puts would not reach the
// request.
_json.Initialize(_emaildata);
_job._poststring(_apiurl,_json.ToString());
_job._getrequest().SetHeader("X-Postmark-Server-Token","YOUR_POSTMARK_SERVER_TOKEN");
_job._getrequest().SetHeader("Accept","application/json");
_job._getrequest().SetHeader("Content-Type","application/json");
_job._getrequest().SetContentType("application/json");
_job._getrequest().SetContentEncoding("UTF-8");
// The From value is logged as read back from the request map, so the log matches what was sent.
parent._codebase._savtxterror(parent.getActivityBA(),"EMAIL SEND","FROM:"+parent.__c.SmartStringFormatter("",_emaildata.Get((Object)("From")))+" TO:"+parent.__c.SmartStringFormatter("",(Object)(_toemail))+" SUBJECT:"+parent.__c.SmartStringFormatter("",(Object)(_subject))+" ATTACHMENT:"+parent.__c.SmartStringFormatter("",(Object)(parent.__c.File.Combine(_adir,_afile))));
// resumes in state 21 when the job has finished
parent.__c.WaitFor("jobdone", ba, this, _job);
this.state = 21;
return;
case 21:
this.state = 15;
// The finished job arrives as the first result element and replaces the local reference before
// _success is read.
_job = (httpjob) result[0];
;
if (true) break;

case 15:
this.state = 20;
// _success reflects the HTTP job's outcome; on failure _errormessage supplies the text for the
// toast log and the saved entry.
if (_job._success) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence(parent._starter._loc._localize("Email sikeresen elküldve.")),parent.__c.False);
parent._codebase._savtxterror(parent.getActivityBA(),"EMAIL SEND OK","Sikeres küldés.");
parent.__c.LogImpl("624969274","Email sent successfully!",0);
 if (true) break;

case 19:
this.state = 20;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence(parent._starter._loc._localize("Email küldése sikertelen.")),parent.__c.False);
parent._codebase._savtxterror(parent.getActivityBA(),"EMAIL SEND ERROR",_job._errormessage);
parent.__c.LogImpl("624969278","Error: "+_job._errormessage,0);
 if (true) break;

case 20:
this.state = -1;
;
// State 20 is reached from both branches, so the job is released whether or not sending succeeded.
_job._release();
if (true) break;

            }
        }
    }
}
public void  _jobdone(httpjob _job) throws Exception{
}
public void  _smtp_messagesent(boolean _success) throws Exception{
}
/**
 * Runs on every innerInitialize. It creates a fresh SMTP wrapper and resets _sendtype to 4, so any
 * configuration from an earlier _initialize is discarded.
 */
public String  _class_globals() throws Exception{
_smtp = new anywheresoftware.b4a.net.SMTPWrapper();
_sendtype = (int) (4);
return "";
}
/**
 * Must run before _send, because it sets up _smtp for the SMTP types. Types 0 and 1 use STARTTLS
 * with LOGIN authentication. Types 2 and 3 use SSL on the same server, both with PLAIN
 * authentication.
 */
public String  _initialize(BA ba) throws Exception{
// Must come first: it creates ba and runs the globals, which create _smtp and set _sendtype before
// the switch reads them.
innerInitialize(ba);
// sendtype 4 configures no SMTP server, it sends through the Postmark API
switch (_sendtype) {
case 0: {
_smtp.Initialize("mail.t-online.hu",(int) (587),"officeuser","YOUR_SMTP_PASSWORD","smtp");
_smtp.MailFrom = "noreply@office.example";
_smtp.Sender = "noreply@office.example";
_smtp.setStartTLSMode(anywheresoftware.b4a.keywords.Common.True);
_smtp.setUseSSL(anywheresoftware.b4a.keywords.Common.True);
_smtp.setAuthMethod(_smtp.AUTH_LOGIN);
 break; }
case 1: {
_smtp.Initialize("smtp.gmail.com",(int) (587),"mailer@sender.example","YOUR_GMAIL_APP_PASSWORD","smtp");
_smtp.MailFrom = "mailer@sender.example";
_smtp.Sender = "mailer@sender.example";
_smtp.setStartTLSMode(anywheresoftware.b4a.keywords.Common.True);
_smtp.setUseSSL(anywheresoftware.b4a.keywords.Common.True);
_smtp.setAuthMethod(_smtp.AUTH_LOGIN);
 break; }
case 2: {
_smtp.Initialize("mail.payservice.example",(int) (1465),"noreply@payservice.example","YOUR_SMTP_PASSWORD","smtp");
_smtp.MailFrom = "noreply@payservice.example";
_smtp.Sender = "noreply@payservice.example";
_smtp.setStartTLSMode(anywheresoftware.b4a.keywords.Common.False);
_smtp.setUseSSL(anywheresoftware.b4a.keywords.Common.True);
_smtp.setAuthMethod(_smtp.AUTH_PLAIN);
 break; }
case 3: {
_smtp.Initialize("mail.payservice.example",(int) (1465),"noreply@payservice.example","YOUR_SMTP_PASSWORD","smtp");
_smtp.MailFrom = "noreply@payservice.example";
_smtp.Sender = "noreply@payservice.example";
_smtp.setStartTLSMode(anywheresoftware.b4a.keywords.Common.False);
_smtp.setUseSSL(anywheresoftware.b4a.keywords.Common.True);
_smtp.setAuthMethod(_smtp.AUTH_PLAIN);
 break; }
case 4: {
 break; }
}
;
return "";
}
/**
 * Starts a new state machine per call and runs it until its first wait. This method returns before
 * the email is actually sent.
 */
public void  _send(String _toemail,String _subject,String _body,String _adir,String _afile) throws Exception{
ResumableSub_send rsub = new ResumableSub_send(this,_toemail,_subject,_body,_adir,_afile);
rsub.resume(ba, null);
}
/**
 * Called from ResumableSub_send for type 4, which does not wait for this run. The API result is
 * reported only by this run's own toast and log.
 */
public void  _sendwithapi(String _toemail,String _subject,String _body,String _adir,String _afile) throws Exception{
ResumableSub_sendwithapi rsub = new ResumableSub_sendwithapi(this,_toemail,_subject,_body,_adir,_afile);
rsub.resume(ba, null);
}
/**
 * Stores the sender for the current thread, then reports SubNotFound for any name, leaving the
 * call to the default dispatch.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
