package com.nordalor.enyugta.glass;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;

public class nav extends Service {
	public static String _logdir = "";
	public static Object _resobj;
	public static String _ressub = "";
	public static CipherWrapper.MessageDigestWrapper _sha512;
	static nav mostCurrent;
	public static BA processBA;
	public codebase _codebase = null;

/**
 * NAV login data for one company. Initialize sets every string to empty and both flags to false,
 * so an initialized record that was never filled reports NAVRegOk false.
 */
public static class _tlogin {
public boolean IsInitialized;
public boolean NAVRegOk;
public String XMLalairokulcs;
public String XMLcserekulcs;
public String bevalladoszam;
public String navweb;
public boolean registered;
public String resstr;
public String techlogin;
public String techpassw;

public void Initialize() {
IsInitialized = true;
navweb = "";
bevalladoszam = "";
techlogin = "";
techpassw = "";
XMLalairokulcs = "";
XMLcserekulcs = "";
resstr = "";
NAVRegOk = false;
registered = false;
}

@Override
public String toString() {
return BA.TypeToString(this, false);
}
}

/**
 * Sends a queryInvoiceData request for one invoice and waits for the HTTP job. The login data
 * comes from the company chosen by direction.
 */
public static class ResumableSub_queryInvoiceData extends BA.ResumableSub {
public ResumableSub_queryInvoiceData(nav parent,String _szla,String _irany,String _kialladoszam) {
this.parent = parent;
this._szla = _szla;
this._irany = _irany;
this._kialladoszam = _kialladoszam;
}
nav parent;
String _szla;
String _irany;
String _kialladoszam;
int _pcegid = 0;
nav._tlogin _llogin = null;
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
     try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
_pcegid = nav.mostCurrent._codebase._selceg.focegid;
 if (true) break;

case 1:
this.state = 10;
if (_irany.equals("OUTBOUND")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 if (true) break;

case 4:
this.state = 9;
this.catchState = 8;
this.state = 6;
 if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// outbound invoices are queried with the supplier's company id
_pcegid = (int) (Double.parseDouble(nav.mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"\t\t\t\tSELECT cegid FROM szallitot WHERE adoszam = (SELECT szadoszam FROM szfej WHERE bsz=?)\n"+"\t\t\t\t",new String[]{_szla})));
 if (true) break;

// A failed lookup lands here: no row makes parseDouble get null, and a non-numeric cegid or an SQL
// error also throws. The selected company is used instead, and the exception is logged.
case 8:
this.state = 9;
this.catchState = 0;
_pcegid = nav.mostCurrent._codebase._selceg.focegid;
Common.LogImpl("6106889227",BA.ObjectToString(Common.LastException(nav.processBA)),0);
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
// Both the successful and the failed lookup arrive here, so the supplier tax number argument is
// only sent for directions other than OUTBOUND.
_kialladoszam = "";
 if (true) break;

case 10:
this.state = 11;
_llogin = nav._getcegadat2(_pcegid);
 if (true) break;

case 11:
this.state = 20;
if (_llogin.NAVRegOk) { 
this.state = 13;
}
else {
this.state = 15;
}if (true) break;

case 13:
this.state = 20;
Common.LogImpl("6106889233","NAV felad\u00e1s - queryInvoiceData szla="+Common.SmartStringFormatter("",_szla),0);
_reqid = "";
_reqid = nav._getreqid(_pcegid);
_jobp = new httpjob();
_jobp._initialize(nav.processBA,"queryInvoiceData","NAV");
Common.LogImpl("6106889238","queryInvoiceData: ",0);
_pwh = new byte[(int) (0)];
// The password is hashed as UTF-8 bytes. SHA-512 gives 64 bytes, which become 128 hex characters
// in passwordHash.
_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryInvoiceData";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// The signature input is requestId, then the timestamp from _utctime(False), then the signing key,
// joined with no separators. The header timestamp comes from a separate _utctime(True) call.
_sb.Append(_reqid).Append(nav._utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
// The buffer is emptied so the signature input does not end up in front of the XML declaration.
_sb.Remove((int) (0),_sb.getLength());
// The tax number sent is the first 8 characters of bevalladoszam, e.g. "12345678-2-42" gives
// "12345678". A value shorter than 8 characters throws here, and with catchState 0 the exception
// leaves the sub.
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<QueryInvoiceDataRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+"\t<common:header>\n"+"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+"\t\t<common:timestamp>"+Common.SmartStringFormatter("",nav._utctime(Common.True))+"</common:timestamp>\n"+"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+"\t</common:header>\n"+"\t<common:user>\n"+"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+"\t\t<!--<common:signKey>"+Common.SmartStringFormatter("",_llogin.XMLalairokulcs)+"</common:signKey>-->\n"+"\t</common:user>\n"+"\t"+Common.SmartStringFormatter("",nav._getsoftware(Common.False))+"\t\n"+"\t<invoiceNumberQuery>\n"+"\t\t<invoiceNumber>"+Common.SmartStringFormatter("",_szla)+"</invoiceNumber>\n"+"\t\t<invoiceDirection>"+Common.SmartStringFormatter("",_irany)+"</invoiceDirection>\n"+"\t\t"+Common.SmartStringFormatter("",nav._node("supplierTaxNumber",_kialladoszam))+"\n"+"\t</invoiceNumberQuery>\n"+"</QueryInvoiceDataRequest>");
Common.LogImpl("6106889276","NAV URL: "+_url,0);
// Overwrites the file on each call, so it holds only the latest request.
Common.File.WriteString(nav._logdir,"queryInvoiceData.xml",_sb.ToString());
nav._savenavlog(_reqid,"queryInvoiceData",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
_jobp._tag = nav._createtjobtag(_reqid,_szla,(int) (-1),_llogin);
Common.LogImpl("6106889284","queryInvoiceData eleje",0);
// resumes in state 21 when the job has finished
Common.WaitFor("jobdone", nav.processBA, this, _jobp);
this.state = 21;
return;
case 21:
this.state = 20;
_j = (httpjob) result[0];
Common.LogImpl("6106889286","queryInvoiceData v\u00e9ge",0);
Common.LogImpl("6106889287",nav._jobdonex(_jobp),0);
Common.LogImpl("6106889288","queryInvoiceData jobdonex ut\u00e1n",0);
 if (true) break;

case 15:
this.state = 16;
Common.LogImpl("6106889291","NAV felad\u00e1s - queryInvoiceData nincs NAV reg. adat",0);
 if (true) break;

case 16:
this.state = 19;
// The callback fires only when a target object and a non-empty sub name are both set. It is raised
// only on the no-registration path, with the operation name and an empty string.
if (nav._resobj!= null && (nav._ressub).equals("") == false) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
Common.CallSubDelayed3(nav.processBA,nav._resobj,nav._ressub,"queryInvoiceData","");
 if (true) break;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = -1;
// Returns true whether the request was sent or skipped for lack of registration.
Common.ReturnFromResumableSub(this,true);
return;
            }
        } 
       catch (Exception e) {
			// With catchState 0 the exception is rethrown to the caller. Otherwise execution
			// continues at the catch state, and LastException is recorded so that state can log
			// it.
			if (catchState == 0) throw e;
			state = catchState;
			nav.processBA.setLastException(e);
        }
    }
}
}
/**
 * Callers reach the paged query only through this entry point, which always asks for page 1.
 */
public static class ResumableSub_queryInvoiceDigest extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest(nav parent,String _dtol,String _dig,String _szla,int _cegid,String _irany) {
this.parent = parent;
this._dtol = _dtol;
this._dig = _dig;
this._szla = _szla;
this._cegid = _cegid;
this._irany = _irany;
}
nav parent;
String _dtol;
String _dig;
String _szla;
int _cegid;
String _irany;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// first page of the digest query
Common.ReturnFromResumableSub(this, nav._queryinvoicedigest1(_dtol,_dig,_szla,_cegid,_irany,(int) (1)));
return;
}
    }
}
}
/**
 * Builds and sends one page of a queryInvoiceDigest request, filtered by issue date range and/or
 * invoice number.
 */
public static class ResumableSub_queryInvoiceDigest1 extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest1(nav parent,String _dtol,String _dig,String _szla,int _cegid,String _irany,int _lap) {
this.parent = parent;
this._dtol = _dtol;
this._dig = _dig;
this._szla = _szla;
this._cegid = _cegid;
this._irany = _irany;
this._lap = _lap;
}
nav parent;
String _dtol;
String _dig;
String _szla;
int _cegid;
String _irany;
int _lap;
String _lcegid = "";
nav._tlogin _llogin = null;
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
     try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 1:
this.state = 16;
// Company precedence: with an invoice number, the supplier looked up from it; otherwise a
// non-negative _cegid; otherwise the selected company set in state 0.
if (_szla.length()>0) { 
this.state = 3;
}
else if (_cegid >= 0) {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
 if (true) break;

case 4:
this.state = 13;
this.catchState = 12;
this.state = 6;
 if (true) break;

case 6:
this.state = 7;
this.catchState = 12;
_lcegid = nav.mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"\t\tSELECT cegid FROM szallitot WHERE adoszam = (SELECT szadoszam FROM szfej WHERE bsz=?)\n"+"\t\t",new String[]{_szla});
 if (true) break;

case 7:
this.state = 10;
// fall back to the selected company when the lookup gave no numeric id
if (Common.Null.equals(_lcegid) || !Common.IsNumber(_lcegid)) {
this.state = 9;
}
 if (true) break;

case 9:
this.state = 10;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 10:
this.state = 13;
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 13:
this.state = 16;
this.catchState = 0;
 if (true) break;

case 15:
this.state = 16;
_lcegid = BA.NumberToString(_cegid);
 if (true) break;

case 16:
this.state = 17;
// _lcegid is numeric on every path that reaches this point, because each fallback writes a number.
_llogin = nav._getcegadat2((int)(Double.parseDouble(_lcegid)));
 if (true) break;

case 17:
this.state = 30;
if (_llogin.NAVRegOk==Common.True) { 
this.state = 19;
}
else {
this.state = 25;
}if (true) break;

case 19:
this.state = 20;
Common.LogImpl("6106758164","NAV felad\u00e1s - queryInvoiceDigest d\u00e1tum="+Common.SmartStringFormatter("",_dtol)+"-"+Common.SmartStringFormatter("",_dig),0);
_reqid = "";
_reqid = nav._getreqid((int)(Double.parseDouble(_lcegid)));
_jobp = new httpjob();
_jobp._initialize(nav.processBA,"queryInvoiceDigest","NAV");
Common.LogImpl("6106758169","queryInvoiceDigest: ",0);
_pwh = new byte[(int) (0)];
_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryInvoiceDigest";
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append(_reqid).Append(nav._utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
_sb.Remove((int) (0),_sb.getLength());
// The same 8-character rule applies here. The request is left open inside mandatoryQueryParams,
// and the following states append the date range, the invoice number node and the closing tags.
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<QueryInvoiceDigestRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+"\t<common:header>\n"+"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+"\t\t<common:timestamp>"+Common.SmartStringFormatter("",nav._utctime(Common.True))+"</common:timestamp>\n"+"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+"\t</common:header>\n"+"\t<common:user>\n"+"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+"\t\t<!--<common:signKey>"+Common.SmartStringFormatter("",_llogin.XMLalairokulcs)+"</common:signKey>-->\n"+"\t</common:user>\n"+"\t"+Common.SmartStringFormatter("",nav._getsoftware(Common.False))+"\n"+"\t<page>"+Common.SmartStringFormatter("",_lap)+"</page>\n"+"\t<invoiceDirection>"+Common.SmartStringFormatter("",_irany)+"</invoiceDirection>\n"+"\t<invoiceQueryParams>\n"+"\t\t<mandatoryQueryParams>\n"+"\t\t");
 if (true) break;

case 20:
this.state = 23;
// The issue date range is added only when _dtol is non-empty, so _dig on its own is ignored.
if (_dtol.length()>0) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_sb.Append("\n"+"\t\t\t<invoiceIssueDate>\n"+"\t\t\t\t<dateFrom>"+Common.SmartStringFormatter("",_dtol)+"</dateFrom>\n"+"\t\t\t\t<dateTo>"+Common.SmartStringFormatter("",_dig)+"</dateTo>\n"+"\t\t\t</invoiceIssueDate>");
 if (true) break;

case 23:
this.state = 30;
_sb.Append(Common.SmartStringFormatter("",nav._node("originalInvoiceNumber",_szla))+"\n"+"\t\t</mandatoryQueryParams>\n"+"\t</invoiceQueryParams>\n"+"</QueryInvoiceDigestRequest>");
Common.LogImpl("6106758218","NAV URL: "+_url,0);
Common.File.WriteString(nav._logdir,"QueryInvoiceDigestRequest.xml",_sb.ToString());
nav._savenavlog(_reqid,"QueryInvoiceDigestRequest",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
_jobp._tag = nav._createtjobtag(_reqid,"null",(int) (-1),_llogin);
Common.LogImpl("6106758226","queryInvoiceDigest eleje",0);
// resumes in state 31 when the job has finished
Common.WaitFor("jobdone", nav.processBA, this, _jobp);
this.state = 31;
return;
case 31:
this.state = 30;
_j = (httpjob) result[0];
Common.LogImpl("6106758228","queryInvoiceDigest v\u00e9ge",0);
Common.LogImpl("6106758229",nav._jobdonex(_jobp),0);
Common.LogImpl("6106758230","queryInvoiceDigest jobdonex ut\u00e1n",0);
 if (true) break;

case 25:
this.state = 26;
Common.LogImpl("6106758233","NAV felad\u00e1s - queryInvoiceDigest nincs NAV reg. adat",0);
 if (true) break;

case 26:
this.state = 29;
if (nav._resobj!= null && (nav._ressub).equals("") == false) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
Common.CallSubDelayed3(nav.processBA,nav._resobj,nav._ressub,"queryInvoiceDigest","");
 if (true) break;

case 29:
this.state = 30;
 if (true) break;

case 30:
this.state = -1;
// Returns true whether the request was sent or skipped for lack of registration.
Common.ReturnFromResumableSub(this,true);
return;
            }
        } 
       catch (Exception e) {
			// With catchState 0 the exception is rethrown to the caller. Otherwise execution
			// continues at the catch state with LastException set.
			if (catchState == 0) throw e;
			state = catchState;
			nav.processBA.setLastException(e);
        }
    }
}
}
public static class ResumableSub_queryInvoiceDigest2 extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest2(nav parent,String _szla) {
this.parent = parent;
this._szla = _szla;
}
nav parent;
String _szla;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// outbound digest query for a single invoice number
Common.ReturnFromResumableSub(this, nav._queryinvoicedigest("","",_szla,(int) (-1),"OUTBOUND"));
return;
}
    }
}
}
}
