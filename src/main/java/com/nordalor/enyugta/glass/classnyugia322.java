/*
 * Drives a cash register over a local socket by sending XML commands built from the receipt and
 * invoice tables, then parsing its XML replies. Command methods such as _bizprint, _szlaprint,
 * _napnyitas, _penzbe or _printdisplay compose an XML fragment and hand it to _sendxmldata.
 * _sendxmldata wraps the fragment in an XmlCommand envelope and awaits _sendrawhttpxmlasync, which
 * writes it through AsyncStreams on the shared _sock and collects reply chunks in _responsebuffer
 * until the stream ends. The reply then goes to _resparse, which records success in the database
 * and reports errors through the caller's <eventname>_Error sub. _initialize must run first so the
 * host, reason maps and log builder are ready.
 */
package com.nordalor.enyugta.glass;

import adr.stringfunctions.stringfunctions;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance talks to one cash register endpoint and reports to one callback; BA.SubDelegator
 * lets the BA runtime dispatch this class's subs by name.
 */
public class classnyugia322 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Method table of this class, loaded by the first instance in innerInitialize and shared by later
 * instances through this static field.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public stringfunctions _sf = null;
/**
 * Last two lines sent to the customer display. _printdisplay falls back to them when given an
 * empty line, and _cleardisplay resets them to empty.
 */
public String _dispsor1 = "";
public String _dispsor2 = "";
/**
 * Host and port that _sendrawhttpxmlasync connects to. _initialize sets the host from company data
 * or to localhost, and the port keeps the 1234 set in _class_globals.
 */
public String _altcashurl = "";
public int _altcashport = 0;
/**
 * Allowed cash-in reasons, taken from classconstants in _initialize. _penzbe refuses any reason
 * that is not a key here, and _penzki does the same with _payoutmap.
 */
public Map _payinmap = null;
public Map _payoutmap = null;
/**
 * Target of result reports: _resreport calls the sub named _eventname on _callback, and errors go
 * to the sub named _eventname plus _Error.
 */
public String _eventname = "";
public Object _callback = null;
public Map _lastresponsemap = null;
/**
 * When true, _resreport shows no message box in the no-callback case; set through _setbackground.
 */
public boolean _frombackground = false;
/**
 * Socket, stream and response buffer are instance fields reused by every asynchronous send; each
 * send initializes the socket again and resets the buffer.
 */
public SocketWrapper _sock = null;
public AsyncStreams _astream = null;
public StringBuilderWrapper _responsebuffer = null;
/**
 * Text log of the current exchange. Each asynchronous send clears it first, and _writelog stores
 * it in ptg.log and empties it.
 */
public StringBuilderWrapper _logbuilder = null;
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
 * Creates the BA context once per instance and the method table once per class, then runs
 * _class_globals so every field exists before _initialize uses it.
 */
private void innerInitialize(BA ba) throws Exception {
if (this.ba == null) {
this.ba = new BA(ba, this, htSubs, "com.nordalor.enyugta.glass.classnyugia322");
if (htSubs == null) {
this.ba.loadHtSubs(getClass());
htSubs = this.ba.htSubs;
}
}
// In shell mode the globals sub is called by reflection and the event path below is skipped.
if (BA.isShellModeRuntimeCheck(this.ba)) {
getClass().getMethod("_class_globals", classnyugia322.class).invoke(this, new Object[]{null});
return;
}
this.ba.raiseEvent2(null, true, "class_globals", false);
}
/**
 * Sends the GDO command with an empty body; _resparse treats a GDO reply with ResCode 0 as success
 * and writes nothing to the database.
 */
public String  _adougyinapinfo() throws Exception{
_sendxmldata("GDO","GDO","","");
return "";
}
/**
 * Logs the failure and closes the stream, then raises astream_terminated through the message queue
 * so a send waiting in _sendrawhttpxmlasync resumes with whatever reply it has collected.
 */
public String  _astream_error() throws Exception{
__c.LogImpl("652625409","AStream error",0);
_logbuilder.Append("AStream error").Append(__c.CRLF);
_astream.Close();
__c.CallSubDelayed(ba,this,"astream_terminated");
return "";
}
/**
 * Reply bytes can arrive in several chunks; each chunk is decoded as UTF-8 and appended, and the
 * full text is read when the stream terminates.
 */
public String  _astream_newdata(byte[] _buffer) throws Exception{
_responsebuffer.Append(__c.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8"));
// The whole buffer so far is logged after every chunk, so a reply in two chunks appears first in
// part and then complete.
_logbuilder.Append("NewData OK").Append(__c.CRLF).Append(_responsebuffer.ToString()).Append(__c.CRLF);
return "";
}
/**
 * Only logs here; the same event name is what the WaitFor in ResumableSub_SendRawHttpXmlAsync
 * waits on.
 */
public String  _astream_terminated() throws Exception{
__c.LogImpl("652690945","AStream terminated",0);
_logbuilder.Append("AStream terminated").Append(__c.CRLF);
return "";
}
/**
 * Sends the receipt identified by bsz, or a copy if it was already registered. A storno is sent as
 * a Void document that refers to the original receipt number and date. A normal receipt is sent
 * with its items and payments; tip lines are left out of the items and their sum is taken off the
 * payments. The reply reaches _resparse under job name RECEIPT.
 */
public String  _bizprint(String _bsz) throws Exception{
SQL.ResultSetWrapper _rs = null;
String _receiptnumber = "";
StringBuilderWrapper _sb = null;
SQL.ResultSetWrapper _rsstorno = null;
SQL.ResultSetWrapper _rp = null;
String _sourcebsz = "";
String _origreceipt = "";
String _origdate = "";
boolean _isstorno = false;
SQL.ResultSetWrapper _rstip = null;
int _tip = 0;
SQL.ResultSetWrapper _rstotal = null;
SQL.ResultSetWrapper _rsitems = null;
Map _paymentmap = null;
SQL.ResultSetWrapper _rspay = null;
// A non-empty ptgnyugtaszam is the number _resparse stores after a successful RECEIPT reply, so it
// marks this receipt as already sent.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT * FROM nyfej WHERE bsz = ? \n"+"\t\t\t",new String[]{_bsz}));
_receiptnumber = "";
if (_rs.NextRow()) { 
_receiptnumber = _rs.GetString("ptgnyugtaszam");
 };
_rs.Close();
// already sent to the cash register: only a copy is printed
if (_receiptnumber.length()>0) { 
_sf = new stringfunctions();
_sf._initialize(ba);
_copynyugta(_receiptnumber);
return "";
 };
_sb = new StringBuilderWrapper();
_sb.Initialize();
// Only rows flagged storno = 'I' match. For a normal receipt this query has no row, and the else
// branch uses bsz itself as the source of items and payments.
_rsstorno = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT nyfej.* \n\t\t\tFROM nyfej \n\t\t\tWHERE storno = 'I' and bsz = ? \n\t\t\t",new String[]{_bsz}));
if (_rsstorno.NextRow()) { 
// storno: the original receipt is looked up through hivbsz
_sourcebsz = _rsstorno.GetString("hivbsz");
_rp = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\t\tSELECT nyfej.* \n\t\t\t\tFROM nyfej \n\t\t\t\tWHERE bsz = ? \n\t\t\t\t",new String[]{_sourcebsz}));
if (_rp.NextRow()) { 
_origreceipt = _rp.GetString("ptgnyugtaszam");
// The original date is rebuilt from keltdat with a fixed time: a stored value YYYY-MM-DD becomes
// YYYY.MM.DD. 12:00.
_origdate = _rp.GetString("keltdat").replace("-",".")+". 12:00";
 }else {
_origreceipt = "";
_origdate = "";
 };
_rp.Close();
_isstorno = true;
 }else {
_sourcebsz = _bsz;
_origreceipt = "";
_origdate = "";
_isstorno = false;
 };
// A storno whose original has no register number, including an original that was not found at all,
// shows an error box and sends nothing.
if (_isstorno && _origreceipt.length()<=0) { 
__c.MsgboxAsync(BA.ObjectToCharSequence("A stornózott bizonylat eredetije nincs meg a pénztárgépen!"),BA.ObjectToCharSequence("HIBA"),ba);
 }else {
// Tip lines are those with cikkszam BORRAVALO; coalesce makes a null cikkszam count as not a tip.
// Their gross sum is later taken off the payments.
_rstip = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT sum(sorbrutto) as sbrutto \n\t\t\tFROM nytet \n\t\t\tWHERE bsz = ? and coalesce(cikkszam,'') = 'BORRAVALO'\n\t\t\t",new String[]{_sourcebsz}));
if (_rstip.NextRow()) { 
_tip = _rstip.GetInt("sbrutto");
 }else {
_tip = 0;
 };
_rstip.Close();
// Gross total without tip lines. As an aggregate without GROUP BY it yields one row, whose value
// becomes the Amount of a Void document.
_rstotal = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT sum(sorbrutto) as sbrutto \n\t\t\tFROM nytet \n\t\t\tWHERE bsz = ? and coalesce(cikkszam,'') <> 'BORRAVALO'\n\t\t\t",new String[]{_sourcebsz}));
if (_rstotal.NextRow()) { 
// _origreceipt is non-empty here only on the storno path, so this branch builds the Void document
// and returns without item or payment lines.
if (_origreceipt.length()>0) { 
String _stornokod = "";
try { 
// The storno code comes from the storno row; if reading it fails or yields an empty string, S2 is
// used.
_stornokod = codebase._ifn(getActivityBA(),_rsstorno.GetString("ptgstornokod"));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_stornokod = "";
 };
if (_stornokod.length()==0) { 
_stornokod = "S2";
 };
_sb.Append("\n\t\t\t\t\t\t<ReceiptType>Void</ReceiptType>\n\t\t\t            <Amount>"+BA.ObjectToString(__c.SmartStringFormatter("",_rstotal.GetString("sbrutto")))+"</Amount>\n\t\t\t            <Cancelled>False</Cancelled>").Append(__c.CRLF);
// Customer fields are escaped for &, < and > because names and addresses are free text inside XML
// elements; NAVCode, the date and the receipt number are written as stored.
_sb.Append("\n\t\t\t\t\t   <customer> \n\t\t\t               <Name>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rsstorno.GetString("vnev"))))
+"</Name> \n\t\t\t               <ZipCode>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rsstorno.GetString("virsz"))))
+"</ZipCode> \n\t\t\t               <City>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rsstorno.GetString("vvaros"))))
+"</City> \n\t\t\t               <StreetName>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rsstorno.GetString("vcim"))))
+"</StreetName> \n\t\t\t               <StreetState>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rsstorno.GetString("vkoztjelleg"))))
+"</StreetState> \n\t\t\t               <HouseNumber>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rsstorno.GetString("vhazszam"))))
+"</HouseNumber> \n\t\t\t               <TaxNumber>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rsstorno.GetString("vadoszam"))))
+"</TaxNumber> \n\t\t\t            </customer>  \n\t\t\t\t\t\t<OtherData>\n\t\t\t\t\t\t\t<NAVCode>"+BA.ObjectToString(__c.SmartStringFormatter("",_stornokod))
+"</NAVCode>\n\t\t\t\t\t\t\t<Original_Date>"+BA.ObjectToString(__c.SmartStringFormatter("",_origdate))
+"</Original_Date>\n\t\t\t\t\t\t\t<Original_DocNumber>"+BA.ObjectToString(__c.SmartStringFormatter("",_origreceipt))
+"</Original_DocNumber>\n\t\t\t\t\t\t\t<PCCode>"+BA.ObjectToString(__c.SmartStringFormatter("",main._progid))+" v."+BA.ObjectToString(__c.SmartStringFormatter("",B4AApplication.getVersionName()))
+"</PCCode>\n\t\t\t\t\t\t</OtherData>\n\t\t\t\t\t\t").Append(__c.CRLF);
__c.LogImpl("652166763",_sb.ToString(),0);
// The Void document is sent with the storno's own bsz, so _resparse records the returned number on
// the storno row.
_sendxmldata("ST","RECEIPT",_sb.ToString(),_bsz);
_rsstorno.Close();
_rstotal.Close();
return "";
 };
// Items are read in line order from the source receipt, again without tip lines.
_rsitems = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\t\t\tSELECT * FROM nytet WHERE bsz = ? and coalesce(cikkszam,'') <> 'BORRAVALO'\n\t\t\t\t\tORDER BY sor\n\t\t\t\t\t",new String[]{_sourcebsz}));
_sb.Append("<Items>");
while (_rsitems.NextRow()) {
// The VAT letter is the first character of the afakodok entry for the line's afakod, or C when
// that code is not in the map.
String _vat = BA.ObjectToString(BA.ObjectToString(codebase._afakodok.GetDefault(_rsitems.GetString("afakod"),"C")).charAt(0));
_sb.Append("<SellItem>");
_sb.Append("\n\t\t\t\t\t   <ItemType></ItemType>\n\t\t               <ItemName>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_gm(_rsitems,"megnevezes",40))))
+"</ItemName>\n\t\t               <ItemNumber>"+BA.ObjectToString(__c.SmartStringFormatter("",_gm(_rsitems,"cikkszam",40)))
+"</ItemNumber>\n\t\t               <VAT>"+BA.ObjectToString(__c.SmartStringFormatter("",_vat))
+"</VAT>\n\t\t               <VatCat>00</VatCat>\n\t\t               <UnitName>"+BA.ObjectToString(__c.SmartStringFormatter("",_sf._vvv6(_rsitems.GetString("me"),5L)))
+"</UnitName>\n\t\t               <UnitPrice>"+BA.ObjectToString(__c.SmartStringFormatter("",_rsitems.GetString("bruttoar")))
+"</UnitPrice>\n\t\t               <Quantity>"+BA.ObjectToString(__c.SmartStringFormatter("",_rsitems.GetString("menny")))
+"</Quantity>\n\t\t               <TotalValue>"+BA.ObjectToString(__c.SmartStringFormatter("",_rsitems.GetString("sorbrutto")))
+"</TotalValue>\n\t\t               <Comment>"+BA.ObjectToString(__c.SmartStringFormatter("",_gm(_rsitems,"megjegyzes",40)))
+"</Comment>\n\t\t\t\t\t   <discounts/>\n\t\t\t\t\t").Append(__c.CRLF);
_sb.Append("</SellItem>");
 }
;
_sb.Append("</Items>");
_rsitems.Close();
// Maps a payment method key to the name and type code sent to the register. BANKKARTYA becomes
// bank card with type 2; every other listed key, and through GetDefault below any unlisted one,
// becomes cash with type 1.
_paymentmap = new Map();
_paymentmap.Initialize();
_paymentmap.Put((Object)("BANKKARTYA"),(Object)(new Object[]{"Bankkártya","2"}));
_paymentmap.Put((Object)("KESZPENZHUF"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("KESZPENZEUR"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("SZEPKARTYA"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("ATUTALAS"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("EGYEB"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("VOUCHER"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("SZOBAHITEL"),(Object)(new Object[]{"Készpénz","1"}));
// Payments are read largest first, so the tip is taken off the biggest payment before any smaller
// one.
_rspay = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\t\t\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY osszeg DESC\n\t\t\t\t\t",new String[]{_sourcebsz}));
_sb.Append("<payments>");
while (_rspay.NextRow()) {
Object[] _ptgtxt = (Object[]) _paymentmap.GetDefault((Object)(_rspay.GetString("ntakfizmod")),(Object)(new Object[]{"Készpénz","1"}));
String _payamount = _rspay.GetString("osszeg");
// the tip is deducted from the payments, largest first
if (_tip>0) { 
double _tipvalue = _tip;
// Worked example with a tip of 500: a payment of 1000 is sent as 500 and the tip drops to 0. With
// a first payment of 300, that payment is skipped entirely and 200 of the tip remains for the next
// row.
if (!(_tipvalue<=Double.parseDouble(_payamount))) { 
_tip = (int) (_tipvalue-Double.parseDouble(_payamount));
continue;
 };
_payamount = BA.NumberToString(Double.parseDouble(_payamount)-_tipvalue);
// A payment that the tip uses up exactly is left out rather than sent with amount 0.
if (Double.parseDouble(_payamount)<=0.0) { 
_tip = 0;
continue;
 };
_tip = 0;
 };
// amount and amountHome carry the same value, and the rate is fixed at 1.
_sb.Append("<Payment>\n\t\t\t\t\t\t<type>"+BA.ObjectToString(__c.SmartStringFormatter("",_ptgtxt[(int) (1)]))
+"</type>\n\t\t               \t<name>"+BA.ObjectToString(__c.SmartStringFormatter("",_ptgtxt[(int) (0)]))
+"</name>\n\t\t               <amount>"+BA.ObjectToString(__c.SmartStringFormatter("",_payamount))
+"</amount>\t\t\t\n\t\t\t\t\t   <amountHome>"+BA.ObjectToString(__c.SmartStringFormatter("",_payamount))
+"</amountHome>\n\t\t               <rate>1</rate>\n\t\t\t\t\t   </Payment>\n\t\t\t\t\t").Append(__c.CRLF);
 }
;
_rspay.Close();
_sb.Append("</payments><comments/>");
__c.LogImpl("652166841",_sb.ToString(),0);
// The normal receipt is sent under the source bsz, which equals bsz on this path, so _resparse
// marks this receipt as sent.
_sendxmldata("NY","RECEIPT",_sb.ToString(),_sourcebsz);
 };
_rsstorno.Close();
 };
return "";
}
/**
 * Creates every field with its starting value. It runs from innerInitialize before _initialize,
 * which is why _initialize can call Initialize on _lastresponsemap and _logbuilder.
 */
public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_sf = new stringfunctions();
_dispsor1 = "";
_dispsor2 = "";
_altcashurl = "";
// Default port for the cash register connection; _initialize changes only the host.
_altcashport = (int) (1234);
_payinmap = new Map();
_payoutmap = new Map();
_eventname = "";
_callback = __c.Null;
_lastresponsemap = new Map();
_frombackground = false;
_sock = new SocketWrapper();
_astream = new AsyncStreams();
_responsebuffer = new StringBuilderWrapper();
_logbuilder = new StringBuilderWrapper();
return "";
}
/**
 * Passes single spaces, which are not empty, so _printdisplay pads them instead of falling back to
 * old text. The remembered lines are then reset, so a later empty argument shows blanks.
 */
public String  _cleardisplay() throws Exception{
_printdisplay(" "," ");
_dispsor1 = "";
_dispsor2 = "";
return "";
}
/**
 * Asks the register to reprint the document with the given number under job name COPY, which
 * matches none of the database branches in _resparse.
 */
public String  _copynyugta(String _receiptnumber) throws Exception{
_sendxmldata("REPRINT","COPY","\n"+"\t<OtherData>\n"+"\t\t<Original_DocNumber>"+BA.ObjectToString(__c.SmartStringFormatter("",_receiptnumber))+"</Original_DocNumber>\n"+"\t</OtherData>\n"+"\t","");
return "";
}
/**
 * Returns the map created in _class_globals and initialized in _initialize.
 */
public Map  _getlastresponsemap() throws Exception{
return _lastresponsemap;
}
/**
 * Starts the resumable sub and returns its wrapper; the caller waits on it to get the message
 * string from the register's reply.
 */
public Common.ResumableSubWrapper  _getmiddlewareparameter(String _parameter) throws Exception{
ResumableSub_GetMiddlewareParameter rsub = new ResumableSub_GetMiddlewareParameter(this,_parameter);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State 0 sends PRHWSW under job name GetMiddlewareParameter and suspends until
 * altcash_resmiddlewareparameter arrives. _resparse raises that event after handling the reply,
 * and _sendrawhttpxmlasync raises it with False and CONNECT_ERROR when the connection fails. State
 * 1 returns the message argument whatever the success flag says.
 */
public static class ResumableSub_GetMiddlewareParameter extends BA.ResumableSub {
public ResumableSub_GetMiddlewareParameter(com.nordalor.enyugta.glass.classnyugia322 parent,String _parameter) {
this.parent = parent;
this._parameter = _parameter;
}
com.nordalor.enyugta.glass.classnyugia322 parent;
String _parameter;
String _command = "";
String _xml = "";
boolean _success;
String _message;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_command = "PRHWSW";
_xml = "";
parent._sendxmldata("PRHWSW","GetMiddlewareParameter","","");
parent.__c.WaitFor("altcash_resmiddlewareparameter", ba, this, null);
this.state = 1;
return;

case 1:
this.state = -1;
_success = (Boolean) result[0];
_message = (String) result[1];
parent.__c.ReturnFromResumableSub(this,(Object)(_message));
return;
            }
        }
    
}
}
public String  _gm(SQL.ResultSetWrapper _rs,String _field,int _maxlength) throws Exception{
// field value cut to the given length
String _value = codebase._ifn(getActivityBA(),_rs.GetString(_field));
// Worked numbers: with limit 40, a 45-character value keeps its first 40 characters and a
// 30-character value is returned as it is.
return _value.length()>_maxlength ? _value.substring(0,_maxlength) : _value;
}
/**
 * Escapes &, < and > for XML element text. & is replaced first so the entities added next are not
 * escaped again; for example A&B<1> becomes A&amp;B&lt;1&gt;.
 */
private String xmlEscape(String _s) {
return _s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
}
/**
 * Sends PRHWSW under job name HWSWINFO; unlike _getmiddlewareparameter, the reply only passes
 * through _resparse and nothing waits for it.
 */
public String  _hwswinfo() throws Exception{
_sendxmldata("PRHWSW","HWSWINFO","","");
return "";
}
/**
 * Must be called before any command. It binds the instance to the BA context, stores where results
 * are reported, and loads the cash register host and the cash-in and cash-out reason maps.
 */
public String  _initialize(BA ba,Object _mcallback,String _meventname) throws Exception{
innerInitialize(ba);
_callback = _mcallback;
_eventname = _meventname;
// A non-empty bboxserverip in the company data overrides the localhost default.
if (codebase._getcegadat(getActivityBA(),"bboxserverip").length()>0) { 
_altcashurl = ""+BA.ObjectToString(__c.SmartStringFormatter("",codebase._getcegadat(getActivityBA(),"bboxserverip")));
 }else {
_altcashurl = "localhost";
 };
_lastresponsemap.Initialize();
_sf._initialize(this.ba);
classconstants _constants = new classconstants();
_constants._initialize(this.ba);
_payinmap = _constants._navpayin();
_payoutmap = _constants._navpayout();
_frombackground = false;
_logbuilder.Initialize();
return "";
}
/**
 * Opens the day with command DO, declaring the opening amount as one cash payment of type 1. On
 * success _resparse marks the main company row in szallitot as opened, with the current time.
 */
public String  _napnyitas(int _muszaknyitoosszeg) throws Exception{
String _command = "DO";
String _targetname = "NAPNYITAS";
String _commandstring = "";
_commandstring = "\n"+"\t<payments>\n"+"\t\t<payment>\n"+"\t\t\t<type>1</type>\n"+"\t\t\t<name>Készpénz</name>\n"+"\t\t\t<amount>"+BA.ObjectToString(__c.SmartStringFormatter("",_muszaknyitoosszeg))+"</amount>\n"+"\t\t\t<rate>1</rate>\n"+"\t\t\t<amountHome>"+BA.ObjectToString(__c.SmartStringFormatter("",_muszaknyitoosszeg))+"</amountHome>\n"+"\t\t</payment>\n"+"\t</payments>\n"+"\t";
_sendxmldata(_command,_targetname,_commandstring,"");
return "";
}
/**
 * Closes the day with command ZR and empty customer, item and comment elements. On success
 * _resparse sets the day-open flag in szallitot to N and clears its date.
 */
public String  _napzaras() throws Exception{
String _command = "ZR";
String _targetname = "NAPZARAS";
String _commandstring = "";
_commandstring = "\n"+"\t  <customer />\n"+"\t  <Items />\n"+"\t  <comments />";
_sendxmldata(_command,_targetname,_commandstring,"");
return "";
}
/**
 * Records cash paid in with command RA, sending the reason as NAVCode. The reason must be a key of
 * _payinmap, a negative amount is refused and zero passes. Refusals go through _resreport without
 * contacting the register.
 */
public String  _penzbe(String _reason,int _amount) throws Exception{
if (_payinmap.ContainsKey((Object)(_reason))==__c.False) { 
_resreport("Invalid reason (Hibás jogcím)","HIBA");
return "";
 };
if (_amount<0) { 
_resreport("Invalid amount (Hibás összeg)","HIBA");
return "";
 };
String _command = "RA";
String _targetname = "PENZBE";
String _args = "";
_args = "\n"+"\t<payments>\n"+"\t\t<payment>\n"+"\t\t\t<type>1</type>\n"+"\t\t\t<name>Készpénz</name>\n"+"\t\t\t<amount>"+BA.ObjectToString(__c.SmartStringFormatter("",_amount))+"</amount>\n"+"\t\t\t<rate>1</rate>\n"+"\t\t\t<amountHome>"+BA.ObjectToString(__c.SmartStringFormatter("",_amount))+"</amountHome>\n"+"\t\t</payment>\n"+"\t</payments>\n"+"\t";
_args = _args+"<OtherData>"+__c.CRLF+"\t\t<NAVCode>"+BA.ObjectToString(__c.SmartStringFormatter("",_reason))+"</NAVCode>\n"+"\t</OtherData>\n"+"\t";
_sendxmldata(_command,_targetname,_args,"");
return "";
}
/**
 * Counterpart of _penzbe for cash paid out: command PO, with the reason checked against
 * _payoutmap.
 */
public String  _penzki(String _reason,int _amount) throws Exception{
if (_payoutmap.ContainsKey((Object)(_reason))==__c.False) { 
_resreport("Invalid reason (Hibás jogcím)","HIBA");
return "";
 };
if (_amount<0) { 
_resreport("Invalid amount (Hibás összeg)","HIBA");
return "";
 };
String _command = "PO";
String _targetname = "PENZKI";
String _args = "";
_args = "\n"+"\t<payments>\n"+"\t\t<payment>\n"+"\t\t\t<type>1</type>\n"+"\t\t\t<name>Készpénz</name>\n"+"\t\t\t<amount>"+BA.ObjectToString(__c.SmartStringFormatter("",_amount))+"</amount>\n"+"\t\t\t<rate>1</rate>\n"+"\t\t\t<amountHome>"+BA.ObjectToString(__c.SmartStringFormatter("",_amount))+"</amountHome>\n"+"\t\t</payment>\n"+"\t</payments>\n"+"\t";
_args = _args+"<OtherData>"+__c.CRLF+"\t\t<NAVCode>"+BA.ObjectToString(__c.SmartStringFormatter("",_reason))+"</NAVCode>\n"+"\t</OtherData>\n"+"\t";
_sendxmldata(_command,_targetname,_args,"");
return "";
}
/**
 * Requests the X report with command XR and no body.
 */
public String  _penztarjelentes() throws Exception{
String _command = "XR";
String _targetname = "PENZTARJELENTES";
_sendxmldata(_command,_targetname,"","");
return "";
}
/**
 * Shows two lines on the customer display with command LD. An empty argument keeps the line last
 * shown, and a line shorter than 20 characters goes through _sf._vvvvv4 with a space and 20. If
 * that step throws, the error is logged and the lines are sent as they stand.
 */
public String  _printdisplay(String _sor1,String _sor2) throws Exception{
_sf = new stringfunctions();
_sf._initialize(ba);
try { 
if (_sor1.length()==0) { 
_sor1 = _dispsor1;};
if (_sor2.length()==0) { 
_sor2 = _dispsor2;};
if (_sor1.length()<20) { 
_sor1 = _sf._vvvvv4(_sor1," ",(int) (20),__c.True);};
if (_sor2.length()<20) { 
_sor2 = _sf._vvvvv4(_sor2," ",(int) (20),__c.True);};
 } 
       catch (Exception e4) {
			ba.setLastException(e4);Common.LogImpl("652101133",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
String _commandstring = "";
_commandstring = "\n"+"  <comments> \n"+"    <Comment>"+BA.ObjectToString(__c.SmartStringFormatter("",_sor1))+"</Comment> \n"+"    <Comment>"+BA.ObjectToString(__c.SmartStringFormatter("",_sor2))+"</Comment> \n"+"  </comments>";
_sendxmldata("LD","DISPLAY",_commandstring,"");
// The lines are remembered as sent, so a later call with an empty argument repeats them.
_dispsor1 = _sor1;
_dispsor2 = _sor2;
return "";
}
/**
 * Parses a reply through xml2map and reads ResCode, Message and Data from its XmlResultCode
 * element. With ResCode 0 the job name decides what is recorded: RECEIPT and INVOICE store Data as
 * the register number on nyfej or szfej, and NAPNYITAS and NAPZARAS switch the day-open flag. Any
 * other code sends Message to the caller's _Error sub. A thrown exception sends the raw reply plus
 * the exception text there instead.
 */
public String  _resparse(String _command,String _resp,String _bsz) throws Exception{
xml2map _xm = null;
Map _resmap = null;
Map _xmlresultcode = null;
String _rescode = "";
String _message = "";
String _data = "";
_logbuilder.Append("Command: "+BA.ObjectToString(__c.SmartStringFormatter("",_command))).Append(__c.CRLF);
_logbuilder.Append("Resp: "+BA.ObjectToString(__c.SmartStringFormatter("",_resp))).Append(__c.CRLF);
_logbuilder.Append("Bsz: "+BA.ObjectToString(__c.SmartStringFormatter("",_bsz))).Append(__c.CRLF);
_xm = new xml2map();
_xm._initialize(ba);
boolean _success = false;
try { 
_resmap = _xm._parse(_resp);
_xmlresultcode = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _resmap.Get((Object)("XmlResultCode")));
_rescode = BA.ObjectToString(_xmlresultcode.Get((Object)("ResCode")));
_message = BA.ObjectToString(_xmlresultcode.Get((Object)("Message")));
_data = BA.ObjectToString(_xmlresultcode.Get((Object)("Data")));
// ResCode 0 means success
if ((_rescode).equals("0")) { 
// ptgrekuldnum counts sends, and the stored ptgnyugtaszam makes later _bizprint calls for this bsz
// print a copy.
if (_command.equals("RECEIPT")) { 
__c.LogImpl("652822035","Eltárolom a nyugta pénztárgépre küldés tényét.",0);
codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),\n"+"\t\t\t\t\tptgrekuldnum=ptgrekuldnum+1,\n"+"\t\t\t\t\tptgnyugtaszam=?\n"+"\t\t\t\t\tWHERE bsz = ?",__c.ArrayToList(new Object[]{(Object)(BA.ObjectToString(__c.SmartStringFormatter("",_data))),(Object)(BA.ObjectToString(__c.SmartStringFormatter("",_bsz)))}));
 }else 
{ 
if (_command.equals("INVOICE")) { 
__c.LogImpl("652822042","Eltárolom a SZÁMLA pénztárgépre küldés tényét.",0);
codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\tUPDATE szfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),\n"+"\t\t\t\t\tptgrekuldnum=ptgrekuldnum+1,\n"+"\t\t\t\t\tptgnyugtaszam=?\n"+"\t\t\t\t\tWHERE bsz = ?",__c.ArrayToList(new Object[]{(Object)(BA.ObjectToString(__c.SmartStringFormatter("",_data))),(Object)(BA.ObjectToString(__c.SmartStringFormatter("",_bsz)))}));
 }else 
{ 
// The row updated is the one whose id is codebase._selceg.focegid; the open date is the current
// time formatted by the datetime formatter.
if (_command.equals("NAPNYITAS")) { 
codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\tUPDATE `szallitot` SET \n"+"\t\t\t\t\tptgnapnyitvain=?,ptgnapnyitdatum=?\n"+"\t\t\t\t\tWHERE `id`=?",__c.ArrayToList(new Object[]{(Object)("I"),(Object)(""+BA.ObjectToString(__c.SmartStringFormatter("datetime",Long.valueOf(DateTime.getNow())))),(Object)(Integer.valueOf(codebase._selceg.focegid))}));
 }else 
{ 
if (_command.equals("NAPZARAS")) { 
codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\tUPDATE `szallitot` SET \n"+"\t\t\t\t\tptgnapnyitvain=?,ptgnapnyitdatum=?\n"+"\t\t\t\t\tWHERE `id`=?",__c.ArrayToList(new Object[]{(Object)("N"),__c.Null,(Object)(codebase._selceg.focegid)}));
 }else 
{ 
if (_command.equals("GDO")) { 
 }}}}}
;
// Success is set only when ResCode is 0, and it is the flag the GetMiddlewareParameter event
// carries.
_success = __c.True;
 }else {
if (__c.SubExists(ba,_callback,_eventname+"_Error")) { 
__c.CallSubDelayed2(ba,_callback,_eventname+"_Error",(Object)(_message));
 };
 };
 } 
       catch (Exception e79) {
			// Any exception thrown while parsing the reply or updating the database lands here.
			ba.setLastException(e79);Common.LogImpl("652822070",BA.ObjectToString(__c.LastException(getActivityBA())),0);
_logbuilder.Append("resParse error: "+BA.ObjectToString(__c.SmartStringFormatter("",__c.LastException(getActivityBA()).getMessage()))).Append(__c.CRLF);
_message = _resp+__c.CRLF+__c.LastException(getActivityBA()).getMessage();
if (__c.SubExists(ba,_callback,_eventname+"_Error")) { 
__c.CallSubDelayed2(ba,_callback,_eventname+"_Error",(Object)(_message));
 };
 };
// For GetMiddlewareParameter the event is raised whether parsing succeeded or not, carrying the
// success flag and message, which resumes ResumableSub_GetMiddlewareParameter.
if (_command.equals("GetMiddlewareParameter")) { 
if (__c.SubExists(ba,this,"altcash_resMiddlewareParameter")) { 
__c.CallSubDelayed3(ba,this,"altcash_resMiddlewareParameter",(Object)(_success),(Object)(_message));
 };
 };
// Writes and clears the exchange log collected since the send began.
_writelog();
return "";
}
/**
 * Reports a result. With no event name and a non-empty message it shows a message box unless
 * running in background. Otherwise it calls the callback's event sub, whose first argument is true
 * only when the message is empty.
 */
public String  _resreport(String _message,String _fulltitle) throws Exception{
if (_eventname.length()==0 && _message.length()>0) { 
if (_frombackground==__c.False) { 
_xui.MsgboxAsync(ba,BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence(_fulltitle));
 };
 }else {
if (__c.SubExists(ba,_callback,_eventname)) { 
__c.CallSubDelayed3(ba,_callback,_eventname,(Object)(_message.length()==0),(Object)(_message));};
 };
return "";
}
/**
 * Starts the raw-socket variant and returns its wrapper. Each path of that sub returns False, so
 * its outcome shows only through _resparse and the log.
 */
public Common.ResumableSubWrapper  _sendrawhttpxml(String _jobname,String _xmldata,String _bsz) throws Exception{
ResumableSub_SendRawHttpXml rsub = new ResumableSub_SendRawHttpXml(this,_jobname,_xmldata,_bsz);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Sends to localhost port 1234 over a plain socket. State 0 sleeps 0 ms to yield once, state 15
 * builds the envelope and connects, and state 16 takes the connect result. States 4 to 11 write
 * the body, read once and parse the reply. Unlike _sendxmldata, the envelope here has no Command
 * element.
 */
public static class ResumableSub_SendRawHttpXml extends BA.ResumableSub {
public ResumableSub_SendRawHttpXml(com.nordalor.enyugta.glass.classnyugia322 parent,String _jobname,String _xmldata,String _bsz) {
this.parent = parent;
this._jobname = _jobname;
this._xmldata = _xmldata;
this._bsz = _bsz;
}
com.nordalor.enyugta.glass.classnyugia322 parent;
String _jobname;
String _xmldata;
String _bsz;
String _host = "";
int _port = 0;
byte[] _body = null;
StringBuilderWrapper _httprequest = null;
SocketWrapper _s = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inp = null;
byte[] _buffer = null;
int _count = 0;
String _resp = "";
boolean _successful;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent.__c.Sleep(parent.getActivityBA(),this,(int) (0));
this.state = 15;
return;
case 15:
this.state = 1;
_host = "localhost";
_port = (int) (1234);
parent.__c.LogImpl("652756486","**** SEND data to a322 *****",0);
// The caller's XML is trimmed and wrapped directly in XmlCommand, so it has to carry its own
// Command element.
_xmldata = "<?xml version="+parent.__c.QUOTE+"1.0"+parent.__c.QUOTE+" encoding="+parent.__c.QUOTE+"utf-8"+parent.__c.QUOTE+"?>"+"\n"+"\t<XmlCommand xmlns:xsi="+parent.__c.QUOTE+"http://www.w3.org/2001/XMLSchema-instance"+parent.__c.QUOTE+" xmlns:xsd="+parent.__c.QUOTE+"http://www.w3.org/2001/XMLSchema"+parent.__c.QUOTE+">"+"\n"+"\t"+BA.ObjectToString(parent.__c.SmartStringFormatter("",_xmldata.trim()))+"</XmlCommand>"+BA.ObjectToString(parent.__c.SmartStringFormatter("","\n"));
_body = _xmldata.getBytes("UTF-8");
_httprequest = new StringBuilderWrapper();
_httprequest.Initialize();
_httprequest.Append("POST / HTTP/1.1").Append(parent.__c.CRLF);
_httprequest.Append("Host: "+_host).Append(parent.__c.CRLF);
_httprequest.Append("Content-Type: text/xml; charset=UTF-8").Append(parent.__c.CRLF);
_httprequest.Append("Content-Length: "+BA.NumberToString(_body.length)).Append(parent.__c.CRLF);
_httprequest.Append("Connection: close").Append(parent.__c.CRLF);
_httprequest.Append(parent.__c.CRLF);
_s = new SocketWrapper();
_s.Initialize("raw");
// 5 second connection timeout
_s.Connect(ba,_host,_port,(int) (5000));
parent.__c.WaitFor("raw_connected", ba, this, null);
this.state = 16;
return;
case 16:
this.state = 1;
_successful = (Boolean) result[0];
if (true) break;

case 1:
this.state = 4;
// A failed connect goes to state 3, which returns False at once.
if (!_successful) { 
this.state = 3;
;}if (true) break;

case 3:
this.state = 4;
parent.__c.LogImpl("652756512","Nem sikerült kapcsolódni.",0);
parent.__c.ReturnFromResumableSub(this,(Object)(parent.__c.False));
return;

case 4:
this.state = 5;
_out = (anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper(), _s.getOutputStream());
_out.WriteBytes(_body,(int) (0),_body.length);
_out.Flush();
parent.__c.LogImpl("652756521","RAW HTTP XML elküldve.",0);
if (true) break;

case 5:
this.state = 14;
if (_s.getConnected()) {
this.state = 7;
if (true) break;
}
this.state = 13;
if (true) break;

case 7:
this.state = 8;
_inp = (anywheresoftware.b4a.objects.streams.File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper(), _s.getInputStream());
// One read of up to 2048 bytes; only the bytes it returns are used, and a count of 0 or less skips
// parsing.
_buffer = new byte[(int) (2048)];
_count = _inp.ReadBytes(_buffer,(int) (0),_buffer.length);
if (true) break;

case 8:
this.state = 11;
if (_count>0) { 
this.state = 10;
;}if (true) break;

case 10:
this.state = 11;
_resp = parent.__c.BytesToString(_buffer,(int) (0),_count,"UTF-8");
parent.__c.LogImpl("652756530","Szerver válasza:",0);
parent.__c.LogImpl("652756531",_resp,0);
// The reply is parsed under the job name, so RECEIPT or INVOICE database updates happen on this
// path too.
parent._resparse(_jobname,_resp,_bsz);
if (true) break;

case 11:
this.state = 14;
_out.Close();
_inp.Close();
_s.Close();
if (true) break;

case 13:
this.state = 14;
parent.__c.LogImpl("652756538","SOCKET kapcsolat megszakadt.",0);
if (true) break;

case 14:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,(Object)(parent.__c.False));
return;
            }
        }
    
}
}
/**
 * Starts the asynchronous send and returns its wrapper. The sub ends with the collected reply
 * text, or with CONNECT_ERROR when the connection fails.
 */
public Common.ResumableSubWrapper  _sendrawhttpxmlasync(String _xmldata) throws Exception{
ResumableSub_SendRawHttpXmlAsync rsub = new ResumableSub_SendRawHttpXmlAsync(this,_xmldata);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State 0 clears the log, resets the reply buffer and connects _sock to _altcashurl:_altcashport
 * with a 5000 ms timeout, then waits for sock_connected. On failure it logs, writes the log,
 * raises the middleware event with False and returns CONNECT_ERROR. On success state 8 attaches
 * AsyncStreams, writes the body and waits for astream_terminated; state 10 closes both and returns
 * the buffer.
 */
public static class ResumableSub_SendRawHttpXmlAsync extends BA.ResumableSub {
public ResumableSub_SendRawHttpXmlAsync(com.nordalor.enyugta.glass.classnyugia322 parent,String _xmldata) {
this.parent = parent;
this._xmldata = _xmldata;
}
com.nordalor.enyugta.glass.classnyugia322 parent;
String _xmldata;
byte[] _body = null;
StringBuilderWrapper _httprequest = null;
boolean _success;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Clearing the log here makes each log file cover one exchange, since _resparse writes it after
// the reply.
parent._logbuilder.Remove((int) (0),parent._logbuilder.getLength());
parent.__c.LogImpl("652428802","RAW küldés indul...",0);
parent.__c.LogImpl("652428804",_xmldata,0);
parent._logbuilder.Append(_xmldata).Append(parent.__c.CRLF);
parent._responsebuffer.Initialize();
parent._sock.Initialize("sock");
parent._sock.Connect(ba,parent._altcashurl,parent._altcashport,(int) (5000));
parent.__c.WaitFor("sock_connected", ba, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
_success = (Boolean) result[0];
if (true) break;

case 1:
this.state = 8;
if (parent.__c.Not(_success)) { 
this.state = 3;
;}if (true) break;

case 3:
this.state = 4;
parent._logbuilder.Append(BA.ObjectToString(parent.__c.SmartStringFormatter("",parent._altcashurl))+":"+BA.ObjectToString(parent.__c.SmartStringFormatter("",parent._altcashport))+" CONNECT_ERROR").Append(parent.__c.CRLF);
parent._writelog();
parent.__c.LogImpl("652428815","Nem sikerült csatlakozni! El van indítva a NyugiA?",0);
if (true) break;

case 4:
this.state = 7;
if (parent.__c.SubExists(ba,parent,"altcash_resMiddlewareParameter")) { 
this.state = 6;
;}if (true) break;

case 6:
this.state = 7;
parent.__c.CallSubDelayed3(ba,parent,"altcash_resMiddlewareParameter",(Object)(parent.__c.False),(Object)("CONNECT_ERROR"));
if (true) break;

case 7:
this.state = 8;
parent.__c.ReturnFromResumableSub(this,(Object)("CONNECT_ERROR"));
return;

case 8:
this.state = -1;
parent.__c.LogImpl("652428822","NyugiA csatlakozás sikeres...",0);
// The astream prefix routes reply chunks to _astream_newdata and the end of the stream to
// _astream_terminated or _astream_error.
parent._astream.Initialize(ba,parent._sock.getInputStream(),parent._sock.getOutputStream(),"astream");
_body = _xmldata.getBytes("UTF8");
_httprequest = new StringBuilderWrapper();
_httprequest.Initialize();
_httprequest.Append("POST / HTTP/1.1").Append(parent.__c.CRLF);
_httprequest.Append("Host: "+parent._altcashurl).Append(parent.__c.CRLF);
_httprequest.Append("Content-Type: text/xml; charset=UTF-8").Append(parent.__c.CRLF);
_httprequest.Append("Content-Length: "+BA.NumberToString(_body.length)).Append(parent.__c.CRLF);
_httprequest.Append("Connection: close").Append(parent.__c.CRLF);
_httprequest.Append(parent.__c.CRLF);
parent.__c.LogImpl("652428841","NyugiA socket body küldés...",0);
// The body is written as UTF-8 bytes; the wait below resumes when the server closes the connection
// or the stream fails.
parent._astream.Write(_body);
parent._logbuilder.Append("Write OK").Append(parent.__c.CRLF);
parent.__c.LogImpl("652428844","RAW XML elküldve.",0);
parent.__c.WaitFor("astream_terminated", ba, this, null);
this.state = 10;
return;
case 10:
this.state = -1;
parent.__c.LogImpl("652428848","Szerver bezárta a kapcsolatot.",0);
parent._astream.Close();
parent._sock.Close();
// The returned text is whatever arrived before the stream ended, and it can be empty.
parent.__c.ReturnFromResumableSub(this,(Object)(parent._responsebuffer.ToString()));
return;
            }
        }
    
}
}
/**
 * Entry point used by each command method above. It starts the sub and returns at its first wait,
 * so callers never see the reply; results arrive through _resparse.
 */
public void  _sendxmldata(String _command,String _jobname,String _xmldata,String _bsz) throws Exception{
new ResumableSub_SendXmlData(this,_command,_jobname,_xmldata,_bsz).resume(ba, null);
}
/**
 * Shows a toast unless the job is DISPLAY, wraps the body in the XmlCommand envelope with the
 * command code, and awaits _sendrawhttpxmlasync. It then passes the result, the job name and bsz
 * to _resparse.
 */
public static class ResumableSub_SendXmlData extends BA.ResumableSub {
public ResumableSub_SendXmlData(com.nordalor.enyugta.glass.classnyugia322 parent,String _command,String _jobname,String _xmldata,String _bsz) {
this.parent = parent;
this._command = _command;
this._jobname = _jobname;
this._xmldata = _xmldata;
this._bsz = _bsz;
}
com.nordalor.enyugta.glass.classnyugia322 parent;
String _command;
String _jobname;
String _xmldata;
String _bsz;
String _resp;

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
// no toast for display updates
if (!_jobname.equals("DISPLAY")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Adatok küldése az adóügyi egység felé"),parent.__c.False);
if (true) break;

case 4:
this.state = -1;
parent.__c.LogImpl("652363271","**** SEND data to a322 *****",0);
// Example: command ZR with body <Items /> becomes an XmlCommand element holding
// <Command>ZR</Command> and then the trimmed body, after an XML declaration for UTF-8.
_xmldata = "<?xml version="+parent.__c.QUOTE+"1.0"+parent.__c.QUOTE+" encoding="+parent.__c.QUOTE+"utf-8"+parent.__c.QUOTE+"?>"+"\n"+"\t<XmlCommand xmlns:xsi="+parent.__c.QUOTE+"http://www.w3.org/2001/XMLSchema-instance"+parent.__c.QUOTE+" xmlns:xsd="+parent.__c.QUOTE+"http://www.w3.org/2001/XMLSchema"+parent.__c.QUOTE+">"+"\n"+"\t<Command>"+BA.ObjectToString(parent.__c.SmartStringFormatter("",_command))+"</Command>"+"\n"+"\t\t"+BA.ObjectToString(parent.__c.SmartStringFormatter("",_xmldata.trim()))+"\n\t</XmlCommand>";
// Waiting on complete with the returned wrapper resumes this sub with the result of
// _sendrawhttpxmlasync in result[0].
parent.__c.WaitFor("complete", ba, this, parent._sendrawhttpxmlasync(_xmldata));
this.state = 5;
return;
case 5:
this.state = -1;
_resp = (String) result[0];
parent.__c.LogImpl("652363278","VÁLASZ:",0);
parent.__c.LogImpl("652363279",_resp,0);
// A CONNECT_ERROR result is passed to _resparse like any reply.
parent._resparse(_jobname,_resp,_bsz);
if (true) break;
            }
        }
    
}
}
/**
 * Controls whether _resreport shows message boxes when there is no event name.
 */
public String  _setbackground(boolean _frombg) throws Exception{
_frombackground = _frombg;
return "";
}
/**
 * Changes where results are reported after _initialize; the new event name is logged.
 */
public String  _setcallback(Object _mcallback,String _meventname) throws Exception{
__c.LogImpl("651314689","ClasNyugiA322 callback event: "+_meventname,0);
_eventname = _meventname;
_callback = _mcallback;
return "";
}
/**
 * Sends the invoice identified by bsz: a copy if it already has a register number, a Void document
 * with command ST if it is a storno, or otherwise the full invoice with command SZ. Unlike
 * _bizprint, items and payments are sent unchanged with no tip handling, and payments are read in
 * id order.
 */
public String  _szlaprint(String _bsz) throws Exception{
StringBuilderWrapper _sb = null;
SQL.ResultSetWrapper _rs = null;
String _receiptnumber = "";
String _istorno = "";
String _hivbsz = "";
SQL.ResultSetWrapper _rp = null;
String _origreceipt = "";
String _keltdat = "";
String _ptgcommand = "";
String _sorstornokod = "";
SQL.ResultSetWrapper _rsitems = null;
Map _paymentmap = null;
SQL.ResultSetWrapper _rspay = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
// The subquery adds the gross total of the invoice lines to the header row; it becomes the Amount
// of a Void document.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT szfej.*,\n"+"\t\t\t(SELECT sum(sorbrutto) FROM sztet WHERE bsz = szfej.bsz) as sbrutto\n"+"\t\t\tFROM szfej WHERE bsz = ? \n"+"\t\t\t",new String[]{_bsz}));
if (_rs.NextRow()) { 
_receiptnumber = _rs.GetString("ptgnyugtaszam");
if (_receiptnumber.length()>0) { 
_sf = new stringfunctions();
_sf._initialize(ba);
_copynyugta(_receiptnumber);
_rs.Close();
return "";
 };
// The comparison result is kept as the string true or false and turned back into a boolean where
// it is tested.
_istorno = BA.ObjectToString((_rs.GetString("storno")).equals("I"));
_hivbsz = _rs.GetString("hivbsz");
if (BA.ObjectToBoolean(_istorno)) { 
_rp = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\t\tSELECT szfej.* \n"+"\t\t\t\tFROM szfej \n"+"\t\t\t\tWHERE bsz = ? \n"+"\t\t\t\t",new String[]{_hivbsz}));
if (_rp.NextRow()) { 
_origreceipt = _rp.GetString("ptgnyugtaszam");
_keltdat = _rp.GetString("keltdat").replace("-",".")+". 12:00";
 }else {
_origreceipt = "";
_keltdat = "";
 };
_rp.Close();
// Unlike _bizprint, a storno whose original has no register number is reported to the caller's
// _Error sub rather than in a message box.
if (_origreceipt.length()==0) { 
if (__c.SubExists(ba,_callback,_eventname+"_Error")) { 
__c.CallSubDelayed2(ba,_callback,_eventname+"_Error",(Object)("Az eredeti számla nem lett ptg-re küldve, ezért ptg-n ez nem stornózható!"));
 };
_rs.Close();
return "";
 };
_sb.Append("\n"+"\t\t\t\t<ReceiptType>Void</ReceiptType>\n"+"\t            <Amount>"+BA.ObjectToString(__c.SmartStringFormatter("",_rs.GetString("sbrutto")))+"</Amount>\n"+"\t            <Cancelled>False</Cancelled>").Append(__c.CRLF);
_ptgcommand = "ST";
 }else {
_ptgcommand = "SZ";
_origreceipt = "";
_keltdat = "";
 };
// Name, city, street, street type and house number are upper-cased with __c.stringLocale before
// escaping; zip code and tax number are not.
_sb.Append("\n\t\t\t   <customer> \n               <Name>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rs.GetString("vnev").toUpperCase(__c.stringLocale))))
+"</Name> \n               <ZipCode>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rs.GetString("virsz"))))
+"</ZipCode> \n               <City>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rs.GetString("vvaros").toUpperCase(__c.stringLocale))))
+"</City> \n               <StreetName>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rs.GetString("vcim").toUpperCase(__c.stringLocale))))
+"</StreetName> \n               <StreetState>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rs.GetString("vkoztjelleg").toUpperCase(__c.stringLocale))))
+"</StreetState> \n               <HouseNumber>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rs.GetString("vhazszam").toUpperCase(__c.stringLocale))))
+"</HouseNumber> \n               <TaxNumber>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_rs.GetString("vadoszam"))))
+"</TaxNumber> \n            </customer> \n\t\t\t").Append(__c.CRLF);
// A storno carries the fixed code S0 with the original number and date, and is sent without item
// or payment lines.
if (BA.ObjectToBoolean(_istorno)) { 
_sorstornokod = "S0";
_sb.Append("<OtherData>\n"+"\t\t\t\t<NAVCode>"+BA.ObjectToString(__c.SmartStringFormatter("",_sorstornokod))+"</NAVCode>\n"+"\t\t\t\t<Original_Date>"+BA.ObjectToString(__c.SmartStringFormatter("",_keltdat))+"</Original_Date>\n"+"\t\t\t\t<Original_DocNumber>"+BA.ObjectToString(__c.SmartStringFormatter("",_origreceipt))+"</Original_DocNumber>\n"+"\t\t\t\t<PCCode>"+BA.ObjectToString(__c.SmartStringFormatter("",main._progid))+" v."+BA.ObjectToString(__c.SmartStringFormatter("",B4AApplication.getVersionName()))+"</PCCode>\n"+"\t\t\t</OtherData>\n"+"\t\t\t").Append(__c.CRLF);
__c.LogImpl("652297806",_sb.ToString(),0);
_sendxmldata(_ptgcommand,"INVOICE",_sb.ToString(),_bsz);
_rs.Close();
return "";
 };
// Items come from sztet in line order, with no exclusion of tip lines.
_rsitems = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM sztet WHERE bsz = ? ORDER BY sor\n\t\t\t",new String[]{_bsz}));
_sb.Append("<Items>");
while (_rsitems.NextRow()) {
String _vat = BA.ObjectToString(BA.ObjectToString(codebase._afakodok.GetDefault(_rsitems.GetString("afakod"),"C")).charAt(0));
_sb.Append("<SellItem>");
_sb.Append("\n\t\t\t\t\t   <ItemType></ItemType>\n\t\t               <ItemName>"+xmlEscape(BA.ObjectToString(__c.SmartStringFormatter("",_gm(_rsitems,"megnevezes",40))))
+"</ItemName>\n\t\t               <ItemNumber>"+BA.ObjectToString(__c.SmartStringFormatter("",_gm(_rsitems,"cikkszam",40)))
+"</ItemNumber>\n\t\t               <VAT>"+BA.ObjectToString(__c.SmartStringFormatter("",_vat))
+"</VAT>\n\t\t               <VatCat>00</VatCat>\n\t\t               <UnitName>"+BA.ObjectToString(__c.SmartStringFormatter("",_sf._vvv6(_rsitems.GetString("me"),5L)))
+"</UnitName>\n\t\t               <UnitPrice>"+BA.ObjectToString(__c.SmartStringFormatter("",_rsitems.GetString("bruttoar")))
+"</UnitPrice>\n\t\t               <Quantity>"+BA.ObjectToString(__c.SmartStringFormatter("",_rsitems.GetString("menny")))
+"</Quantity>\n\t\t               <TotalValue>"+BA.ObjectToString(__c.SmartStringFormatter("",_rsitems.GetString("sorbrutto")))
+"</TotalValue>\n\t\t               <Comment>"+BA.ObjectToString(__c.SmartStringFormatter("",_gm(_rsitems,"megjegyzes",40)))
+"</Comment>\n\t\t\t\t\t   <discounts/>\n\t\t\t\t\t").Append(__c.CRLF);
_sb.Append("</SellItem>");
 }
;
_sb.Append("</Items>");
_rsitems.Close();
_paymentmap = new Map();
_paymentmap.Initialize();
_paymentmap.Put((Object)("BANKKARTYA"),(Object)(new Object[]{"Bankkártya","2"}));
_paymentmap.Put((Object)("KESZPENZHUF"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("KESZPENZEUR"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("SZEPKARTYA"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("ATUTALAS"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("EGYEB"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("VOUCHER"),(Object)(new Object[]{"Készpénz","1"}));
_paymentmap.Put((Object)("SZOBAHITEL"),(Object)(new Object[]{"Készpénz","1"}));
// Payments are sent with their stored amounts, using the same method mapping as _bizprint.
_rspay = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT * FROM szfejfiz WHERE bsz = ? ORDER BY id\n"+"\t\t\t",new String[]{_bsz}));
_sb.Append("<payments>");
while (_rspay.NextRow()) {
Object[] _ptgtxt = (Object[]) _paymentmap.GetDefault((Object)(_rspay.GetString("ntakfizmod")),(Object)(new Object[]{"Készpénz","1"}));
_sb.Append("<Payment>\n"+"\t\t\t\t\t\t<type>"+BA.ObjectToString(__c.SmartStringFormatter("",_ptgtxt[(int) (1)]))+"</type>\n"+"\t\t               \t<name>"+BA.ObjectToString(__c.SmartStringFormatter("",_ptgtxt[(int) (0)]))+"</name>\n"+"\t\t               <amount>"+BA.ObjectToString(__c.SmartStringFormatter("",_rspay.GetString("osszeg")))+"</amount>\n"+"\t\t\t\t\t   <amountHome>"+BA.ObjectToString(__c.SmartStringFormatter("",_rspay.GetString("osszeg")))+"</amountHome>\n"+"\t\t               <rate>1</rate>\n"+"\t\t\t\t\t   </Payment>\n"+"\t\t\t\t\t").Append(__c.CRLF);
 }
;
_rspay.Close();
_sb.Append("</payments>").Append(__c.CRLF);
// On success _resparse stores the register number on the szfej row for this bsz, so a later call
// prints a copy.
_sendxmldata(_ptgcommand,"INVOICE",_sb.ToString(),_bsz);
 };
_rs.Close();
return "";
}
/**
 * Replaces ptg.log in the internal directory with the collected log and empties the builder; with
 * an empty builder the file is left untouched.
 */
public String  _writelog() throws Exception{
if (_logbuilder.getLength()>0) { 
__c.File.WriteString(__c.File.getDirInternal(),"ptg.log",_logbuilder.ToString());
_logbuilder.Remove((int) (0),_logbuilder.getLength());
 };
return "";
}
/**
 * Records the sender and reports every sub name as not found, leaving the lookup to the BA method
 * table.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Empty sub; its event name is the one ResumableSub_GetMiddlewareParameter waits for.
 */
public void  _altcash_resmiddlewareparameter(boolean _success,String _message) throws Exception{
}
/**
 * Empty sub; its event name is the one ResumableSub_SendXmlData waits for on the async send's
 * wrapper.
 */
public void  _complete(String _resp) throws Exception{
}
/**
 * Empty sub; its event name is the one ResumableSub_SendRawHttpXml waits for after connecting.
 */
public void  _raw_connected(boolean _successful) throws Exception{
}
/**
 * Empty sub; its event name is the one ResumableSub_SendRawHttpXmlAsync waits for after
 * connecting.
 */
public void  _sock_connected(boolean _success) throws Exception{
}
}
