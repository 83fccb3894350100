/*
 * Sends commands to a fiscal cash-register unit as SOAP requests. Each public command builds an
 * XML envelope, from database rows in the case of receipts and invoices, and passes it to
 * _sendxmldata. That method posts the envelope to _bboxurl, waits for the HTTP job and uses the
 * job name to pick the response handler. Each handler parses the reply into _lastresponsemap,
 * checks for a SOAP Fault or an AdeleErrorType other than errOK, and hands the outcome to
 * _resreport, which shows a message box or calls a registered callback event. _initialize must run
 * before any command, because it builds the error-text map, the service URL and the reason maps
 * that the commands read.
 */
package com.nordalor.enyugta.glass;

import adr.stringfunctions.stringfunctions;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Each instance keeps its own BA and state, such as the display lines, the callback and the last
 * response. So two instances can each be set up with their own callback and background flag.
 */
public class classbboxadele extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static table of the class's subs, loaded by reflection for the first instance and then
     * shared by every later instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA only on the first call. It then runs class_globals, either
     * directly through reflection in shell mode or as an event otherwise, so the fields are reset
     * after ba exists.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classbboxadele");
            // Only the first instance pays the reflection cost. Later instances pass the cached
            // htSubs into their BA constructor above.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // class_globals runs on every call of this method, so every field it sets is reset to its
        // starting value whenever _initialize is called again.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", classbboxadele.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
/**
 * Raw "code=text" lines from which _initialize builds _adeleerrormap. Only the text between the
 * first and second "=" of a line is kept.
 */
public String _adeleerror = "";
/**
 * Maps an error code returned by the unit, such as errSQL, to a readable text. Filled in
 * _initialize and read only through _aerr.
 */
public Map _adeleerrormap = null;
public stringfunctions _sf = null;
/**
 * The last two lines written to the customer display. _printdisplay falls back to these when it is
 * passed an empty line.
 */
public String _dispsor1 = "";
public String _dispsor2 = "";
/**
 * Endpoint that every request is posted to. It is set in _initialize and stays empty until then.
 */
public String _bboxurl = "";
/**
 * Reason codes accepted by _penzbe and _penzki. Only the keys are checked; a reason missing from
 * its map is rejected before anything is sent.
 */
public Map _payinmap = null;
public Map _payoutmap = null;
/**
 * Set together by _setcallback. When _eventname is non-empty, _resreport calls this sub on
 * _callback instead of showing a message box.
 */
public String _eventname = "";
public Object _callback = null;
/**
 * Replaced by each response handler with the parsed form of the latest reply. _getlastresponsemap
 * returns it so that callers can read fields the handlers ignore.
 */
public Map _lastresponsemap = null;
/**
 * When true, _resreport suppresses the message box it would show when no callback is set. Errors
 * are then dropped silently unless a callback exists.
 */
public boolean _frombackground = false;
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
 * Looks up the code in _adeleerrormap and falls back to the code itself. For example "errSQL"
 * gives "SQL hiba", and an unknown "errXYZ" gives "errXYZ". Codes listed with only a space after
 * "=", such as errOffline, give an empty string once trimmed.
 */
public String  _aerr(String _s) throws Exception{
return BA.ObjectToString(_adeleerrormap.GetDefault((Object)(_s),(Object)(_s)));
}
/**
 * Escapes the five XML special characters so that database text cannot break the envelope, for
 * example "Kis & Nagy" becomes "Kis &amp; Nagy". A null input returns null.
 */
private String xmlText(String _s) {
if (_s == null) {
return null;
}
// The & must be replaced first. If it were replaced later, the & produced by &lt; would be escaped
// again, so "a<b" would become "a&amp;lt;b" instead of "a&lt;b".
return _s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
}
/**
 * Builds and sends a Receipt or a Void document for the nyfej row _bsz, or prints a copy if that
 * row already has a cash-register number. The document lines and payments are read from the
 * original document for a storno, and from _bsz otherwise. The envelope goes out under the job
 * name RECEIPT, so the reply reaches _resreceipt.
 */
public String  _bizprint(String _bsz) throws Exception{
SQL.ResultSetWrapper _rds1 = null;
String _bb = "";
StringBuilderWrapper _xml = null;
SQL.ResultSetWrapper _rds = null;
SQL.ResultSetWrapper _rda2 = null;
SQL.ResultSetWrapper _rdsum = null;
SQL.ResultSetWrapper _rdt = null;
String _sd2 = "";
boolean _bv = false;
String _ptgnyugtaszamorig = "";
String _ptgnyugtadatumorig = "";
int _bora = 0;
String _stornokod = "";
int _pt = 0;
Map _m = null;
Object[] _t = null;
String _s = "";
// ptgnyugtaszam is filled by _resreceipt once the unit has accepted the receipt. A non-empty value
// therefore means this document was already printed.
_rds1 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT * FROM nyfej WHERE bsz = ? \n"+"\t\t\t",new String[]{_bsz}));
_bb = "";
if (_rds1.NextRow()) { 
_bb = _rds1.GetString("ptgnyugtaszam");};
_rds1.Close();
// An already printed document is not sent again as a new fiscal receipt. A copy is requested under
// the stored number instead, and the method returns.
if (_bb.length()>0) { 
_sf = new stringfunctions();
_sf._initialize(ba);
_copynyugta(_sf._vvvvv7(_bb,(long) (10)));
return "";
}
_xml = new StringBuilderWrapper();
_xml.Initialize();
// Matches only if _bsz is itself a storno (storno = 'I'). _rds stays open until the end because
// its row supplies the storno code and the customer data for the Void branch.
_rds = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT nyfej.* \n"+"\t\t\tFROM nyfej \n"+"\t\t\tWHERE storno = 'I' and bsz = ? \n"+"\t\t\t",new String[]{_bsz}));
if (_rds.NextRow()) { 
// From here on _sd2 is the document whose lines are read.
// For a storno this is hivbsz; otherwise it is _bsz itself.
_sd2 = _rds.GetString("hivbsz");
// Looks up the original document to get the number the unit gave it and its issue date. The date's
// dashes become dots, so "2023-05-01" style values turn into dot-separated text.
_rda2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\t\tSELECT nyfej.* \n"+"\t\t\t\tFROM nyfej \n"+"\t\t\t\tWHERE bsz = ? \n"+"\t\t\t\t",new String[]{_sd2}));
if (_rda2.NextRow()) { 
_ptgnyugtaszamorig = _rda2.GetString("ptgnyugtaszam");
_ptgnyugtadatumorig = _rda2.GetString("keltdat").replace("-",".");
 }else {
_ptgnyugtaszamorig = "";
_ptgnyugtadatumorig = "";
 };
_rda2.Close();
_bv = Common.True;
 }else {
_sd2 = _bsz;
_ptgnyugtaszamorig = "";
_ptgnyugtadatumorig = "";
_bv = Common.False;
 };
// a storno document needs the original receipt number from the cash register
if (_bv && _ptgnyugtaszamorig.length()<=0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("A stornózott bizonylat eredetije nincs meg a pénztárgépen!"),BA.ObjectToCharSequence("HIBA"),ba);
_rds.Close();
 }else {
// The BORRAVALO lines form the tip total of the referenced document. The tip is not sent as an
// item; it is later taken out of the payments instead.
_rda2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT sum(sorbrutto) as sbrutto \n"+"\t\t\tFROM nytet \n"+"\t\t\tWHERE bsz = ? and coalesce(cikkszam,'') = 'BORRAVALO'\n"+"\t\t\t",new String[]{_sd2}));
if (_rda2.NextRow()) { 
_bora = _rda2.GetInt("sbrutto");
 }else {
_bora = (int) (0);
 };
_rda2.Close();
// An aggregate without GROUP BY returns one row even when no line matches. So NextRow is true here
// whenever the query runs, and the document body below is always built.
_rdsum = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT sum(sorbrutto) as sbrutto \n"+"\t\t\tFROM nytet \n"+"\t\t\tWHERE bsz = ? and coalesce(cikkszam,'') <> 'BORRAVALO'\n"+"\t\t\t",new String[]{_sd2}));
if (_rdsum.NextRow()) { 
// Only the opening of the envelope is written here; the header fields, items, payments and closing
// tags are appended in that order below.
_xml.Append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://service.adelehu.bbox.hu/\">\n"+"\t\t\t\t   <soapenv:Header/>\n"+"\t\t\t\t   <soapenv:Body>\n"+"\t\t\t\t      <ser:Document>\n"+"\t\t\t\t         <arg0>");
// The original number can only be non-empty in the storno case, so this chooses Void for stornos
// that found their original and Receipt for everything else.
if (_ptgnyugtaszamorig.length()>0) { 
try {
// Any failure while reading or converting ptgstornokod leaves the code empty. The check below then
// falls back to the default reason.
_stornokod = BA.ObjectToString((Object)(codebase._ifn(getActivityBA(),_rds.GetString("ptgstornokod"))));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_stornokod = "";
 };
// An empty storno reason is replaced by the default code S2, so the Reason element is never sent
// empty.
if (_stornokod.length()==0) { 
_stornokod = "S2";};
_xml.Append("\n"+"\t\t\t\t\t\t<ReceiptType>Void</ReceiptType>\n"+"\t\t\t            <Amount>"+Common.SmartStringFormatter("",(Object)(_rdsum.GetString("sbrutto")))+"</Amount>\n"+"\t\t\t            <Cancelled>False</Cancelled>").Append("\n");
_xml.Append("\n"+"\t\t\t\t\t   <CustomerData> \n"+"\t\t\t               <CustomerName>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vnev"))))+"</CustomerName> \n"+"\t\t\t               <AddressZip>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("virsz"))))+"</AddressZip> \n"+"\t\t\t               <AddressCity>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vvaros"))))+"</AddressCity> \n"+"\t\t\t               <AddressPublicPlace>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vcim"))))+"</AddressPublicPlace> \n"+"\t\t\t               <AddressPublicPlaceType>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vkoztjelleg"))))+"</AddressPublicPlaceType> \n"+"\t\t\t               <AddressHouseNumber>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vhazszam"))))+"</AddressHouseNumber> \n"+"\t\t\t               <Taxid>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vadoszam"))))+"</Taxid> \n"+"\t\t\t            </CustomerData>              \n"+"\t\t\t\t\t\t<OriginalDocument>"+Common.SmartStringFormatter("",(Object)(xmlText(_ptgnyugtaszamorig)))+"</OriginalDocument> \n"+"\t\t             \t<IssueDate>"+Common.SmartStringFormatter("",(Object)(xmlText(_ptgnyugtadatumorig)))+"</IssueDate> \n"+"\t\t             \t<Reason>"+Common.SmartStringFormatter("",(Object)(xmlText(_stornokod)))+"</Reason> \n"+"\t\t\t\t\t\t").Append("\n");
 }else {
// A normal receipt carries only type, amount and the Cancelled flag. It has no customer data and
// no original-document reference.
_xml.Append("\n"+"\t\t\t\t\t\t<ReceiptType>Receipt</ReceiptType>\n"+"\t\t\t            <Amount>"+Common.SmartStringFormatter("",(Object)(_rdsum.GetString("sbrutto")))+"</Amount>\n"+"\t\t\t            <Cancelled>False</Cancelled>").Append("\n");
 };
// Reads the lines of _sd2 in sor order, without the tip lines that were summed separately above.
// Each line becomes its own Items element.
_rdt = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\t\t\tSELECT * FROM nytet WHERE bsz = ? and coalesce(cikkszam,'') <> 'BORRAVALO'\n"+"\t\t\t\t\tORDER BY sor\n"+"\t\t\t\t\t",new String[]{_sd2}));
while (_rdt.NextRow()) {
// VAT code letter -> VatRate index of the fiscal unit
 switch (BA.switchObjectToInt(BA.ObjectToString(codebase._afakodok.GetDefault((Object)(_rdt.GetString("afakod")),(Object)("C"))).charAt(0),BA.ObjectToChar("A"),BA.ObjectToChar("B"),BA.ObjectToChar("C"),BA.ObjectToChar("D"),BA.ObjectToChar("E"))) {
case 0:
	 _pt = 1;
	 break;
case 1:
	 _pt = 2;
	 break;
case 2:
	 _pt = 3;
	 break;
case 3:
case 4:
	 _pt = 0;
	 break;
default: 
	 _pt = 2;
 }
;
// The Items element is opened and closed around each line, so a document with three lines contains
// three separate Items elements.
_xml.Append("<Items>");
_xml.Append("\n"+"\t\t\t\t\t   <ItemType>Item</ItemType>\n"+"\t\t               <Name>"+Common.SmartStringFormatter("",(Object)(xmlText(_rdt.GetString("megnevezes"))))+"</Name>\n"+"\t\t               <Price>"+Common.SmartStringFormatter("",(Object)(xmlText(_rdt.GetString("bruttoar"))))+"</Price>\n"+"\t\t               <Quantity>"+Common.SmartStringFormatter("",(Object)(xmlText(_rdt.GetString("menny"))))+"</Quantity>\n"+"\t\t               <Value>"+Common.SmartStringFormatter("",(Object)(xmlText(_rdt.GetString("sorbrutto"))))+"</Value>\n"+"\t\t               <QuantityUnit>"+Common.SmartStringFormatter("",(Object)(xmlText(_sf._vvv6(_rdt.GetString("me"),(long) (5)))))+"</QuantityUnit>\n"+"\t\t               <VatRate>"+Common.SmartStringFormatter("",(Object)(_pt))+"</VatRate>\n"+"\t\t               <VatSub>0</VatSub>\n"+"\t\t\t\t\t").Append("\n");
_xml.Append("</Items>");
}
;
_rdt.Close();
// Translates the stored ntakfizmod code into the unit's PaymentType and the PaymentName printed on
// the receipt. An unknown code falls back to Cash/Cash.
_m = new Map();
_m.Initialize();
_m.Put((Object)("BANKKARTYA"),(Object)(new Object[]{(Object)("Bankcard"),(Object)("Card payment")}));
_m.Put((Object)("KESZPENZHUF"),(Object)(new Object[]{(Object)("Cash"),(Object)("KÉSZPÉNZ")}));
_m.Put((Object)("KESZPENZEUR"),(Object)(new Object[]{(Object)("Cash"),(Object)("KÉSZPÉNZ")}));
_m.Put((Object)("SZEPKARTYA"),(Object)(new Object[]{(Object)("Other"),(Object)(">SZÉCHENYI KÁRTYA")}));
_m.Put((Object)("ATUTALAS"),(Object)(new Object[]{(Object)("Other"),(Object)("KÉSZPÉNZ")}));
_m.Put((Object)("EGYEB"),(Object)(new Object[]{(Object)("Other"),(Object)("KÉSZPÉNZ")}));
_m.Put((Object)("VOUCHER"),(Object)(new Object[]{(Object)("Other"),(Object)("CSEKK")}));
_m.Put((Object)("SZOBAHITEL"),(Object)(new Object[]{(Object)("Other"),(Object)("KÉSZPÉNZ")}));
// Payments are read in descending order of amount, so the tip deduction below always uses up the
// largest payment first.
_rdt = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\t\t\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY osszeg DESC\n"+"\t\t\t\t\t",new String[]{_sd2}));
while (_rdt.NextRow()) {
// Element 0 of the pair becomes PaymentType and element 1 becomes PaymentName in the appended
// Payments element.
_t = (Object[])(_m.GetDefault((Object)(_rdt.GetString("ntakfizmod")),(Object)(new Object[]{(Object)("Cash"),(Object)("Cash")})));
_s = _rdt.GetString("osszeg");
// the tip is deducted from the payments, starting with the largest one
if (_bora>0) { 
// For a tip of 1500 and payments of 1000 and 800, the 1000 payment is skipped and the tip drops to
// 500, then 800 is sent as 300 and the tip becomes 0. With a tip of 500 and a payment of 500, the
// payment drops to 0 and is skipped.
if (_bora>Double.parseDouble(_s)) { 
_bora = (int) (_bora-Double.parseDouble(_s));
continue;}
_s = BA.NumberToString(Double.parseDouble(_s)-_bora);
_bora = (int) (0);
// A payment that is used up exactly by the tip would otherwise be sent with amount 0, so it is
// left out.
if (Double.parseDouble(_s)<=0) { 
continue;};
};
_xml.Append("<Payments><PaymentType>"+Common.SmartStringFormatter("",_t[0])+"</PaymentType>\n"+"\t\t               <OtherName></OtherName>\n"+"\t\t               <PaymentName>"+Common.SmartStringFormatter("",_t[1])+"</PaymentName>\n"+"\t\t               <Amount>"+Common.SmartStringFormatter("",(Object)(_s))+"</Amount></Payments>\n"+"\t\t\t\t\t").Append("\n");
}
;
_rdt.Close();
// Closes arg0, Document, Body and Envelope in the reverse order of the opening written above.
_xml.Append("\n"+"\t\t         \t\t</arg0>\n"+"\t\t\t\t      </ser:Document>\n"+"\t\t\t\t   </soapenv:Body>\n"+"\t\t\t\t</soapenv:Envelope>").Append("\n");
Common.LogImpl("616253113",_xml.ToString(),0);
// The document number passed on is the one being printed. _resreceipt uses it to record
// the returned DocumentID.
_sendxmldata("RECEIPT",_xml.ToString(),_bsz);
}
;
_rdsum.Close();
_rds.Close();
};
return "";
}
/**
 * Sets every field to its starting value. The maps created here are not initialized yet;
 * _initialize initializes _adeleerrormap and _lastresponsemap.
 */
public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
// One "code=text" pair per line. The surrounding whitespace of each part is trimmed when
// _initialize splits this text.
_adeleerror = "\n"+"errOK=Sikeres végrehajtás \n"+"errEkasaDocPrintPending=Nyomtatás folyamatban \n"+"errEkasaPaymentLinesMissing=Hiányzó vagy hibás fizetési sor \n"+"errEkasaInvalidVatRate=Hibás ÁFA érték  \n"+"errEkasaInvalidItemName=Hibás termék név  \n"+"errEkasaCustomerDataInvalidOrMissing=Hibás vagy hiányzó vevői adatok \n"+"errEkasaItemInvalidOrMissing=Hibás vagy hiányzó tétel adat \n"+"errEkasaInvalidUnitPrice=Érvénytelen egységár \n"+"errEkasaInvalidAmount=Érvénytelen bizonylat végösszeg \n"+"errEkasaInvalidQuantity=Érvénytelen mennyiség  \n"+"errEkasaInvalidQuantityUnit=Érvénytelen mennyiségi egység \n"+"errEkasaItemTypeForbidden=Tétel típus hiba  \n"+"errEkasaInvalidOrMissingReason=Hiányzó vagy hibás jogcím \n"+"errEkasaCashdrawerContentCannotBeNegative=Fióktartalom nem lehet negatív \n"+"errEkasaPaymentTotalMustBePositive=Fizetési sorok összege nem lehet negatív  \n"+"errEkasaItemTotalMustBePositive=Bizonylat végösszeg nem lehet negatb    \n"+"errEkasaDayCloseRequired=Napzárás szükséges  \n"+"errEkasaEuroSwitchRequired=Euró mód beállítás szükséges \n"+"errEkasaVatCannotBeNegative=Áfagyűjtő nem lehet negatív \n"+"errEkasaInvalidItemType=Hibás tétel típus \n"+"errEkasaDocumentIsNotPayedTotally=Bizonylat nincs kifizetve \n"+"errEkasaInvalidOriginalDocumentDate=Hiányzó vagy hibás eredeti bizonylat dátum \n"+"errEkasaInvalidOriginalDocument=Hiányzó vagy hibás eredeti bizonylat hivatkozás \n"+"errEkasaPingFailed=Ping sikertelen. Próbálja újra később. \n"+"errEkasaMiddlewareUpdateRequired=Update required, please call the update batch \n"+"errEkasaDrawerOpenFailed=Fióknyitás sikertelen \n"+"errEkasaCashierLoginFailed=Sikertelen bejelentkezés \n"+"errEkasaEUSBFailed=USB engedélyezés hiba \n"+"errEkasaDUSBFailed=USB tiltás hiba \n"+"errEkasaEndOfAeeOperationFailed= \n"+"errEkasaPersonalizationFailed= \n"+"errEkasaRestartFailed= \n"+"errEkasaContinueOfAeeOperationFailed= \n"+"errEkasaPrintFailed=Nyomtatás sikertelen \n"+"errEkasaBlockFailed=AEE blokkolás sikertelen \n"+"errEkasaUnblockFailed=AEE blokkolás feloldása sikertelen \n"+"errEkasaDisplayDisconnected=Kijelző nincs csatlakoztatva \n"+"errEkasaEuroSwitchTooEarly=Euró váltás túl korai \n"+"errEkasaInvalidChangeRate=Érvénytelen valuta árfolyam \n"+"errEkasaFirmwareUpgradeFinalizationRequired= \n"+"errPrinterError=Nyomtató hiba \n"+"errPrinterPaperInPresenter= \n"+"errChduOpened= \n"+"errEkasaRestartNeeded= \n"+"errEkasaInitializationError=  \n"+"errEkasaClosedDayRequired=A művelet végrehajtásához zárt nap szükséges. \n"+"errEkasaOpenedDayRequired=A művelet végrehajtásához nyitott nap szükséges. Nyisson egy új adóügi napot.  \n"+"errChduOffline=Adóügyi modul nem elérhető \n"+"errChduBlocked=Adóügyi modul blokkolt \n"+"errChduNotInitialized=Adóügyi modul nincs élesítve \n"+"errChduReInitializationNeede= \n"+"errChduInvalidCert= \n"+"errRequestCompilation= \n"+"errRequestStorage= \n"+"errRequestSending= \n"+"errOffline= \n"+"errResponse= \n"+"errResponseInterpretation= \n"+"errSQL=SQL hiba \n"+"errInvalidReceiptNumber= \n"+"errDbNotEmpty= \n"+"errTokenError= \n"+"errDbError=Adatbázis művelet sikertelen \n"+"errPrintingIdAlreadyExists=Nyomtatási azonosító már létezik \n"+"errPrintingIdMustBeSet=Nyomtatási azonosítót meg kell adni \n"+"errPrintingIdNotFound=Nyomtatási azonosító nem található \n"+"errInternalError=Belső hiba \n"+"errEkasaHealthFundDataInvalidOrMissing=egészségkártya száma hiányzik \n"+"errMaintenanceInProgress=Karbantartás folyamatban \n"+"errInvalidFiscalDay=Hibás fiskális nap \n"+"errFileIO=Hiba fileművelet közben \n"+"errEkasaUCCFailed=Hiba történt közben \n"+"errEkasaInvalidCopy=Érvénytelen példányszám  \n"+"errPbcFailed=PBC hiba a dokumentumban \n"+"errChduCommandFailed=Parancs végrehajtási hiba \n"+"errTMOPropertyNotSet=TMO paraméter nincs beállítva \n"+"errDocumentTypeUnavailable=Bizonylat típus nem elérhető \n"+"errDocumentTypeNotAllowedForContractor=A bizonylattípus nem engedélyezett az adózóhoz \n"+"errItemContractorNotSet=A tételhez tartozó adózó nincs megadva \n"+"errItemContractorWrong=Hibás adózó a tételnél \n"+"errPaymentContractorNotSet=A fizetési tételhez tartozó adózót meg kell adni \n"+"errPaymentContractorWrong=Hibás adózó a fizetési tételnél \t\n"+"\t";
_adeleerrormap = new Map();
_sf = new stringfunctions();
_dispsor1 = "";
_dispsor2 = "";
_bboxurl = "";
_payinmap = new Map();
_payoutmap = new Map();
_eventname = "";
_callback = Common.Null;
_lastresponsemap = new Map();
_frombackground = false;
return "";
}
/**
 * Sends a single space on both lines rather than empty strings. Empty strings would make
 * _printdisplay resend the stored lines. The stored lines are cleared afterwards, so a later empty
 * argument does not bring the old text back.
 */
public String  _cleardisplay() throws Exception{
_printdisplay(" "," ");
_dispsor1 = "";
_dispsor2 = "";
return "";
}
/**
 * Asks the unit to reprint the document with the given number. The job name COPY routes the reply
 * to _rescopy. No document number is passed on, so nothing is written to the database.
 */
public String  _copynyugta(String _bsz) throws Exception{
_sendxmldata("COPY","<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"+"xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"<soapenv:Header/> \n"+"    <soapenv:Body> \n"+"        <ser:PrintReceiptCopy> \n"+"            <arg0>"+Common.SmartStringFormatter("",(Object)(xmlText(_bsz)))+"</arg0> \n"+"        </ser:PrintReceiptCopy> \n"+"    </soapenv:Body> \n"+"</soapenv:Envelope> ","");
return "";
}
/**
 * Requests the unit's information. The reply goes to _resadeleinfo, which lists every returned
 * field.
 */
public String  _getadeleinfo() throws Exception{
_sendxmldata("INFO","<soapenv:Envelope \n"+"\txmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"+"xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"   <soapenv:Header/> \n"+"   <soapenv:Body> \n"+"      <ser:GetAdeleInfo/> \n"+"   </soapenv:Body> \n"+"</soapenv:Envelope>","");
return "";
}
/**
 * Always returns an initialized List. A missing key gives an empty list, a value that is already a
 * java.util.List is wrapped as it is, and any other value becomes a one-element list, so callers
 * can loop over one or many elements the same way.
 */
public List  _getelements(Map _m,String _key) throws Exception{
List _res = null;
Object _o = null;
_res = new List();
// Initialize is called only on the branches that return _res itself. The wrapped-list branch
// returns a different List instance.
if (_m.ContainsKey((Object)(_key))==Common.False) { 
_res.Initialize();
return _res;};
_o = _m.Get((Object)(_key));
if (_o instanceof java.util.List) { 
return (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_o));}
_res.Initialize();
_res.Add(_o);
return _res;
}
/**
 * Returns the map itself, not a copy, and it is replaced by the next response handler that runs.
 */
public Map  _getlastresponsemap() throws Exception{
return _lastresponsemap;
}
/**
 * Requests the LED state. The reply goes to _resledstate, which reports only an error and nothing
 * on errOK.
 */
public String  _getledstate() throws Exception{
_sendxmldata("LEDSTATE","<soapenv:Envelope \n"+"\txmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"+"xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"   <soapenv:Header/> \n"+"   <soapenv:Body> \n"+"      <ser:GetLedState/> \n"+"   </soapenv:Body> \n"+"</soapenv:Envelope>","");
return "";
}
/**
 * Starts the parameter query at once and returns a wrapper. The caller can wait on that wrapper to
 * receive the parameter text, or an error message if the unit returned a Fault.
 */
public Common.ResumableSubWrapper  _getmiddlewareparameter(String _param) throws Exception{
ResumableSub_GetMiddlewareParameter rsub = new ResumableSub_GetMiddlewareParameter(this,_param);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Two-step state machine. State 0 sends the request and suspends; state 1 resumes with the success
 * flag and message raised by _resmiddlewareparameter, or by the failure path of SendXmlData, and
 * returns the message.
 */
public static class ResumableSub_GetMiddlewareParameter extends BA.ResumableSub {
public ResumableSub_GetMiddlewareParameter(classbboxadele parent,String _param) {
this.parent = parent;
this._param = _param;
}
classbboxadele parent;
String _param;
boolean _success;
String _message;
String _xml = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

// state is set to -1 before the work so that an exception or a fall-through ends the coroutine
// instead of repeating this step.
case 0:
this.state = -1;
_xml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"+"xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"   <soapenv:Header/> \n"+"   <soapenv:Body> \n"+"      <ser:GetMiddlewareParameter> \n"+"         <arg0>"+Common.SmartStringFormatter("",(Object)(parent.xmlText(_param)))+"</arg0> \n"+"      </ser:GetMiddlewareParameter> \n"+"   </soapenv:Body> \n"+"</soapenv:Envelope> ";
parent._sendxmldata("GetMiddlewareParameter",_xml,"");
// Suspends until bbox_resmiddlewareparameter is raised on this object. The result array then holds
// the success flag and the message in that order.
Common.WaitFor("bbox_resmiddlewareparameter", ba, this, null);
this.state = 1;
return;
// The success flag is read but not returned. A caller cannot tell a value from an error text
// except by its content, which starts with "resMiddlewareParameter hiba:" on a Fault.
case 1:
this.state = -1;
_success = (Boolean) result[0];
_message = (String) result[1];
Common.ReturnFromResumableSub(this,_message);
return;

            }
        }
    }
}
/**
 * Must run before any other method. It builds the error map, the endpoint URL, the display helper
 * and the pay-in and pay-out reason maps that the commands read.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
// class_globals has just created a new uninitialized map, so the error lines are parsed here into
// that map.
if (_adeleerrormap.IsInitialized()==Common.False) { 
_adeleerrormap.Initialize();
String[] _lines = new String[(int) (0)];
Arrays.fill(_lines,"");
// The text is split into lines and each line on "="; lines with no "=" or with nothing after it
// are skipped, and both parts are trimmed. "errSQL=SQL hiba " gives key errSQL and value "SQL
// hiba".
_lines = Regex.Split("\n",_adeleerror);
for (String _l : _lines) {
if (_l.contains("=")) { 
String[] _ss = new String[(int) (0)];
Arrays.fill(_ss,"");
_ss = Regex.Split("=",_l);
// A line split into only one part has no value and is not stored, so _aerr returns the bare code
// for it.
if (_ss.length>1) { 
_adeleerrormap.Put((Object)(_ss[(int) (0)].trim()),(Object)(_ss[(int) (1)].trim()));
 };
 };
 }
 };
if (codebase._getcegadat(getActivityBA(),"bboxserverip").length()>0) { 
_bboxurl = "http://"+Common.SmartStringFormatter("",(Object)(codebase._getcegadat(getActivityBA(),"bboxserverip")))+":4789/AdeleService?wsdl";
 }else {
_bboxurl = "http://localhost:4789/AdeleService?wsdl";
 };
// Initialized here so that _getlastresponsemap returns a usable empty map before the first
// response arrives.
_lastresponsemap.Initialize();
_sf._initialize(ba);
classconstants _c = new classconstants();
_c._initialize(ba);
// _penzbe and _penzki accept a reason only if it is a key in the matching map loaded here.
_payinmap = _c._navpayin();
_payoutmap = _c._navpayout();
_frombackground = Common.False;
return "";
}
public void  _jobdone(httpjob _j) throws Exception{
}
public void  _bbox_resmiddlewareparameter(boolean _success,String _message) throws Exception{
}
/**
 * Asks for the fiscal memory listing between two Z numbers. An equal start and end is allowed and
 * asks for one Z; a start above the end only shows an error box and sends nothing.
 */
public String  _napiforg(int _startz,int _endz) throws Exception{
if (_startz<=_endz) { 
_sendxmldata("NAPIFORG","<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"+"xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"<soapenv:Header/> \n"+"    <soapenv:Body> \n"+"        <ser:PrintFiscalMemoryListbyZ> \n"+"            <arg0>"+Common.SmartStringFormatter("",(Object)(_startz))+"</arg0> \n"+"            <arg1>"+Common.SmartStringFormatter("",(Object)(_endz))+"</arg1> \n"+"        </ser:PrintFiscalMemoryListbyZ> \n"+"    </soapenv:Body> \n"+"</soapenv:Envelope> ","");
 }else {
B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence("A kezdő nap nagyobb, mint a záró!"),BA.ObjectToCharSequence("HIBA"));
 };
return "";
}
/**
 * Opens the fiscal day with the opening cash balance, sent both as the document's only payment and
 * as its amount. The reply goes to _resopen.
 */
public String  _napnyitas(int _startbal) throws Exception{
_sendxmldata("NAPNYITAS","<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://service.adelehu.bbox.hu/\">\n"+"\t<soapenv:Header/>\n"+"\t<soapenv:Body> \n"+"\t\t<ser:Document>\n"+"\t\t\t<arg0>\n"+"\t\t\t\t<ReceiptType>DayOpening</ReceiptType>\n"+"\t\t\t\t<Payments>\n"+"\t\t\t\t\t<PaymentType>Cash</PaymentType>\n"+"\t\t\t\t\t<OtherName/>\n"+"\t\t\t\t\t<PaymentName>KÉSZPÉNZ</PaymentName>\n"+"\t\t\t\t\t<Amount>"+Common.SmartStringFormatter("",(Object)(_startbal))+"</Amount>\n"+"\t\t\t\t</Payments>\n"+"\t\t\t</arg0>\n"+"\t\t</ser:Document>\n"+"\t</soapenv:Body>\n"+"</soapenv:Envelope>","");
return "";
}
/**
 * Closes the fiscal day. The reply goes to _resclose, where errors are read directly from the
 * return element.
 */
public String  _napzaras() throws Exception{
_sendxmldata("NAPZARAS","<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://service.adelehu.bbox.hu/\">\n"+"   <soapenv:Header/>\n"+"   <soapenv:Body>\n"+"      <ser:CloseFiscalDay/>\n"+"   </soapenv:Body>\n"+"</soapenv:Envelope>","");
return "";
}
/**
 * Asks the unit to print its document list, with _mibol passed through unchanged as the only
 * argument. The reply goes to _resnyugtalista.
 */
public String  _nyugtalista(int _mibol) throws Exception{
_sendxmldata("NYUGTALISTA","<soapenv:Envelope \n"+"\txmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"+"xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"<soapenv:Header/> \n"+"    <soapenv:Body> \n"+"        <ser:PrintDocumentList> \n"+"            <arg0>"+Common.SmartStringFormatter("",(Object)(_mibol))+"</arg0> \n"+"        </ser:PrintDocumentList> \n"+"    </soapenv:Body> \n"+"</soapenv:Envelope>","");
return "";
}
/**
 * Cash pay-in with a reason code. The reason must be a key in _payinmap and the amount must not be
 * negative; zero is accepted. Rejections go through _resreport, so a registered callback receives
 * them with success false.
 */
public String  _penzbe(String _jogcim,int _osszeg) throws Exception{
// The reason is inserted into the XML without escaping; only keys of _payinmap get this far.
if (_payinmap.ContainsKey((Object)(_jogcim))==Common.False) { 
_resreport("Invalid reason (Hibás jogcím)","HIBA");
return "";};
// The same amount is written both as the document total and as the single cash payment, so the two
// always match.
if (_osszeg<0) { 
_resreport("Invalid amount (Hibás összeg)","HIBA");
return "";};
_sendxmldata("PENZBE","<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"+"\txmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"  <soapenv:Header/> \n"+"  <soapenv:Body> \n"+"    <ser:Document> \n"+"      <arg0> \n"+"        <Cancelled>false</Cancelled> \n"+"        <ReceiptType>PayIn</ReceiptType> \n"+"        <Reason>"+Common.SmartStringFormatter("",(Object)(_jogcim))+"</Reason> \n"+"        <Amount>"+Common.SmartStringFormatter("",(Object)(_osszeg))+"</Amount> \n"+"        <Payments> \n"+"          <PaymentType>Cash</PaymentType> \n"+"          <OtherName/> \n"+"          <PaymentName>KÉSZPÉNZ</PaymentName> \n"+"          <Amount>"+Common.SmartStringFormatter("",(Object)(_osszeg))+"</Amount> \n"+"        </Payments> \n"+"      </arg0> \n"+"    </ser:Document> \n"+"  </soapenv:Body> \n"+"</soapenv:Envelope>","");
return "";
}
/**
 * Cash pay-out, checked and built the same way as _penzbe but against _payoutmap and with
 * ReceiptType PayOut. The reply goes to _respenzki.
 */
public String  _penzki(String _jogcim,int _osszeg) throws Exception{
if (_payoutmap.ContainsKey((Object)(_jogcim))==Common.False) { 
_resreport("Invalid reason (Hibás jogcím)","HIBA");
return "";};
if (_osszeg<0) { 
_resreport("Invalid amount (Hibás összeg)","HIBA");
return "";};
_sendxmldata("PENZKI","<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n"+"\txmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"  <soapenv:Header/> \n"+"  <soapenv:Body> \n"+"    <ser:Document> \n"+"      <arg0> \n"+"        <Cancelled>false</Cancelled> \n"+"        <ReceiptType>PayOut</ReceiptType> \n"+"        <Reason>"+Common.SmartStringFormatter("",(Object)(_jogcim))+"</Reason> \n"+"        <Amount>"+Common.SmartStringFormatter("",(Object)(_osszeg))+"</Amount> \n"+"        <Payments> \n"+"          <PaymentType>Cash</PaymentType> \n"+"          <OtherName/> \n"+"          <PaymentName>KÉSZPÉNZ</PaymentName> \n"+"          <Amount>"+Common.SmartStringFormatter("",(Object)(_osszeg))+"</Amount> \n"+"        </Payments> \n"+"      </arg0> \n"+"    </ser:Document> \n"+"  </soapenv:Body> \n"+"</soapenv:Envelope>","");
return "";
}
/**
 * Asks for a cash report. The reply goes to _respenztarjelentes, which reads the error fields
 * directly from the return element.
 */
public String  _penztarjelentes() throws Exception{
_sendxmldata("PENZTARJELENTES","<soapenv:Envelope \n"+"\txmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"+"\txmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"  <soapenv:Header/> \n"+"  <soapenv:Body> \n"+"    <ser:CashReport> \n"+"    </ser:CashReport> \n"+"  </soapenv:Body> \n"+"</soapenv:Envelope>","");
return "";
}
/**
 * Writes two lines to the customer display. An empty line repeats the line shown last, and a line
 * shorter than 16 characters is padded, while longer lines are sent unchanged. The lines actually
 * sent are stored for the next call.
 */
public String  _printdisplay(String _sor1,String _sor2) throws Exception{
_sf = new stringfunctions();
_sf._initialize(ba);
try { 
// Only empty text is replaced. A single space counts as content, which is how _cleardisplay blanks
// the display.
if (_sor1.length()==0) { 
_sor1 = _dispsor1;};
if (_sor2.length()==0) { 
_sor2 = _dispsor2;};
// the customer display lines are padded to 16 characters
if (_sor1.length()<16) { 
_sor1 = _sf._vvvvv4(_sor1," ",16,Common.True);};
if (_sor2.length()<16) { 
_sor2 = _sf._vvvvv4(_sor2," ",16,Common.True);};
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("616187405",BA.ObjectToString(Common.LastException(getActivityBA())),0);
 };
// The send happens even when the preparation above threw, in which case the lines go out as far as
// they had been prepared. The job name DISPLAY has no response handler, so the reply is only
// logged.
_sendxmldata("DISPLAY","<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"+"\txmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://service.adelehu.bbox.hu/\"> \n"+"  <soapenv:Header/> \n"+"  <soapenv:Body> \n"+"    <ser:WriteCustomerDisplay> \n"+"        <arg0>"+Common.SmartStringFormatter("",(Object)(xmlText(_sor1)))+"</arg0> \n"+"        <arg1>"+Common.SmartStringFormatter("",(Object)(xmlText(_sor2)))+"</arg1> \n"+"    </ser:WriteCustomerDisplay> \n"+"  </soapenv:Body> \n"+"</soapenv:Envelope> ","");
// Stored after the send call, which returns as soon as the request has been started, not when the
// unit has answered.
_dispsor1 = _sor1;
_dispsor2 = _sor2;
return "";
}
/**
 * Reports the unit's information as one "key: value" line per field of the return element, in the
 * map's order, under the title ADELE INFO. A Fault is reported with its code, the code's text and
 * the fault string.
 */
public String  _resadeleinfo(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _res1 = null;
Map _resulsmap = null;
StringBuilderWrapper _sb = null;
int _i = 0;
_x = new xml2map();
_x._initialize(ba);
// Every handler replaces _lastresponsemap with the parsed reply before reading it, so the map
// always reflects the last reply handled.
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
// A SOAP Fault has no response element, so the fault code is reported instead of reading
// GetAdeleInfoResponse.
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resAdeleInfo hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else {
// The path Envelope, Body, GetAdeleInfoResponse, return matches the nesting of the SOAP reply as
// the parser maps it.
_res1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("GetAdeleInfoResponse"))));
_resulsmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_res1.Get((Object)("return"))));
_sb = new StringBuilderWrapper();
_sb.Initialize();
// A return map with two fields A and B gives "A: x\nB: y\n". An empty map gives an empty text,
// which _resreport treats as success.
final int limit = (int) (_resulsmap.getSize()-1);
for (_i = 0; _i <= limit; _i++) {
_sb.Append(BA.ObjectToString(_resulsmap.GetKeyAt(_i))).Append(": ").Append(BA.ObjectToString(_resulsmap.GetValueAt(_i))).Append("\n");
 }
_resreport(""+Common.SmartStringFormatter("",(Object)(_sb.ToString())),"ADELE INFO");
 };
return "";
}
/**
 * Handles the reply to CloseFiscalDay. Here the error fields sit directly inside return rather
 * than under an Error element.
 */
public String  _resclose(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _response = null;
Map _sprmap = null;
String _errortype = "";
String _msg = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
// On a Fault the method returns at once, so the response element is never read.
if (_body.ContainsKey((Object)("Fault"))) { 
Map _f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_resreport("resClose hiba: "+Common.SmartStringFormatter("",(Object)(BA.ObjectToString(_f.Get((Object)("faultcode")))))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(BA.ObjectToString(_f.Get((Object)("faultcode"))))))+" Leírás:"+Common.SmartStringFormatter("",(Object)(BA.ObjectToString(_f.Get((Object)("faultstring"))))),"HIBA");
return "";};
// The reply is expected to hold CloseFiscalDayResponse when no Fault is present.
_response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("CloseFiscalDayResponse"))));
_sprmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get((Object)("return"))));
_msg = BA.ObjectToString(_sprmap.Get((Object)("AdeleErrorDescription")));
_errortype = BA.ObjectToString(_sprmap.Get((Object)("AdeleErrorType")));
// Success is reported with an empty message. With no callback registered, _resreport then shows
// nothing; with one, the callback receives success true.
if ((_errortype).equals("errOK") == false) { 
_resreport("resClose hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
else {
_resreport("","OK");
};
return "";
}
/**
 * Handles the reply to PrintReceiptCopy. A Fault or an AdeleErrorType other than errOK is
 * reported; on errOK nothing is reported, so a callback is not called.
 */
public String  _rescopy(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _response = null;
Map _sprmap = null;
Map _error = null;
String _msg = "";
String _errortype = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resCopy hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else {
// The copy reply is read from a DocumentResponse element, the same element as the document
// replies.
_response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("DocumentResponse"))));
_sprmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get((Object)("return"))));
_error = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_sprmap.Get((Object)("Error"))));
_errortype = BA.ObjectToString(_error.Get((Object)("AdeleErrorType")));
_msg = BA.ObjectToString(_error.Get((Object)("AdeleErrorDescription")));
// The error text shown is the code, its looked-up text from _aerr and the unit's own description,
// in that order.
if ((_errortype).equals("errOK") == false) { 
_resreport("resCopy hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
 };
return "";
}
/**
 * Handles the reply to an invoice sent by _szlaprint. It follows the same Fault, DocumentResponse,
 * return and Error path as the other document replies, and reports errOK as success. Unlike
 * _resreceipt, it writes nothing to the database.
 */
public String  _resinvoice(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _response = null;
Map _sprmap = null;
Map _error = null;
String _msg = "";
String _errortype = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resInvoice hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else {
_response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("DocumentResponse"))));
_sprmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get((Object)("return"))));
_error = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_sprmap.Get((Object)("Error"))));
_errortype = BA.ObjectToString(_error.Get((Object)("AdeleErrorType")));
_msg = BA.ObjectToString(_error.Get((Object)("AdeleErrorDescription")));
if ((_errortype).equals("errOK") == false) { 
_resreport("resInvoice hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
else {
_resreport("","OK");
};
 };
return "";
}
/**
 * Handles the reply to GetLedState. Here the error fields are under return and AdeleError, and on
 * errOK nothing is reported.
 */
public String  _resledstate(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _res1 = null;
Map _resulsmap = null;
Map _err = null;
String _msg = "";
String _errortype = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resLEDState hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else {
_res1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("GetLedStateResponse"))));
_resulsmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_res1.Get((Object)("return"))));
// The LED fields themselves are not reported. Only the error part is checked, and the full reply
// stays available through _getlastresponsemap.
_err = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_resulsmap.Get((Object)("AdeleError"))));
_errortype = BA.ObjectToString(_err.Get((Object)("AdeleErrorType")));
_msg = BA.ObjectToString(_err.Get((Object)("AdeleErrorDescription")));
if ((_errortype).equals("errOK") == false) { 
_resreport("resLEDState hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");
 };
 };
return "";
}
/**
 * Handles the reply to GetMiddlewareParameter without going through _resreport. It turns the reply
 * into a success flag and a message and raises bbox_resMiddlewareParameter, which resumes a
 * waiting GetMiddlewareParameter.
 */
public String  _resmiddlewareparameter(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
boolean _success = false;
String _message = "";
Map _res1 = null;
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_success = Common.False;
_message = "resMiddlewareParameter hiba: "+Common.SmartStringFormatter("",(Object)(BA.ObjectToString(_f.Get((Object)("faultcode")))))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(BA.ObjectToString(_f.Get((Object)("faultcode"))))))+" Leírás:"+Common.SmartStringFormatter("",(Object)(BA.ObjectToString(_f.Get((Object)("faultstring")))));
 }else {
_success = Common.True;
_res1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("GetMiddlewareParameterResponse"))));
_message = BA.ObjectToString(_res1.Get((Object)("return")));
 };
// The event is raised with CallSubDelayed3, so it is delivered after this handler returns. This is
// what lets the Wait For in ResumableSub_GetMiddlewareParameter pick it up.
if (Common.SubExists(ba,this,"bbox_resMiddlewareParameter")) { 
Common.CallSubDelayed3(ba,this,"bbox_resMiddlewareParameter",(Object)(_success),(Object)(_message));};
return "";
}
/**
 * Handles the reply to the fiscal memory listing. The reply is logged, and only a Fault is
 * reported; any other reply counts as done and reports nothing.
 */
public String  _resnapiforg(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Common.LogImpl("617104897",_res,0);
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
// A Fault here is reported with the prefix "resReceipt hiba:".
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resReceipt hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 };
return "";
}
/**
 * Handles the reply to PrintDocumentList with the same Fault and Error checks as the document
 * replies, reporting errOK as success.
 */
public String  _resnyugtalista(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _response = null;
Map _sprmap = null;
Map _error = null;
String _msg = "";
String _errortype = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resNyugtalista hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else {
_response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("DocumentResponse"))));
_sprmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get((Object)("return"))));
_error = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_sprmap.Get((Object)("Error"))));
_errortype = BA.ObjectToString(_error.Get((Object)("AdeleErrorType")));
_msg = BA.ObjectToString(_error.Get((Object)("AdeleErrorDescription")));
if ((_errortype).equals("errOK") == false) { 
_resreport("resNyugtalista hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
else {
_resreport("","OK");
};
 };
return "";
}
/**
 * Handles the reply to the day-opening document sent by _napnyitas. It reads DocumentResponse,
 * return and Error, and reports errOK as success.
 */
public String  _resopen(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _sprank = null;
Map _sprmap = null;
Map _error = null;
String _msg = "";
String _errortype = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
Map _f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_resreport("resOpen hiba: "+Common.SmartStringFormatter("",(Object)(BA.ObjectToString(_f.Get((Object)("faultcode")))))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(BA.ObjectToString(_f.Get((Object)("faultcode"))))))+" Leírás:"+Common.SmartStringFormatter("",(Object)(BA.ObjectToString(_f.Get((Object)("faultstring"))))),"HIBA");
return "";};
// Reached only when there is no Fault, because the Fault branch above returns.
_sprank = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("DocumentResponse"))));
_sprmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_sprank.Get((Object)("return"))));
_error = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_sprmap.Get((Object)("Error"))));
_msg = BA.ObjectToString(_error.Get((Object)("AdeleErrorDescription")));
_errortype = BA.ObjectToString(_error.Get((Object)("AdeleErrorType")));
if ((_errortype).equals("errOK") == false) { 
_resreport("resOpen hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
else {
_resreport("","OK");
};
return "";
}
/**
 * Handles the reply to a pay-in, following the same Fault, DocumentResponse, return and Error path
 * as _resopen.
 */
public String  _respenzbe(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _response = null;
Map _sprmap = null;
Map _error = null;
String _errortype = "";
String _msg = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resPenzBe hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else {
_response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("DocumentResponse"))));
_sprmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get((Object)("return"))));
_error = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_sprmap.Get((Object)("Error"))));
_errortype = BA.ObjectToString(_error.Get((Object)("AdeleErrorType")));
_msg = BA.ObjectToString(_error.Get((Object)("AdeleErrorDescription")));
if ((_errortype).equals("errOK") == false) { 
_resreport("resPenzBe hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
else {
_resreport("","OK");
};
 };
return "";
}
/**
 * Handles the reply to a pay-out, the same way as _respenzbe but under the prefix "resPenzKi
 * hiba:".
 */
public String  _respenzki(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _response = null;
Map _sprmap = null;
Map _error = null;
String _errortype = "";
String _msg = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resPenzKi hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else {
_response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("DocumentResponse"))));
_sprmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get((Object)("return"))));
_error = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_sprmap.Get((Object)("Error"))));
_errortype = BA.ObjectToString(_error.Get((Object)("AdeleErrorType")));
_msg = BA.ObjectToString(_error.Get((Object)("AdeleErrorDescription")));
if ((_errortype).equals("errOK") == false) { 
_resreport("resPenzKi hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
else {
_resreport("","OK");
};
 };
return "";
}
/**
 * Handles the reply to CashReport. The error fields are read directly from return, as in
 * _resclose.
 */
public String  _respenztarjelentes(String _res) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _response = null;
Map _sprank = null;
String _errortype = "";
String _msg = "";
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resPenztarJelentes hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_faultcode)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else {
_response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("CashReportResponse"))));
_sprank = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get((Object)("return"))));
// The report's other fields are not read; only the error type and its description decide what is
// reported.
_errortype = BA.ObjectToString(_sprank.Get((Object)("AdeleErrorType")));
_msg = BA.ObjectToString(_sprank.Get((Object)("AdeleErrorDescription")));
if ((_errortype).equals("errOK") == false) { 
_resreport("resPenztarJelentes hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
else {
_resreport("","OK");
};
 };
return "";
}
/**
 * Handles the reply to a receipt sent by _bizprint. _bsz is the document number passed through
 * _sendxmldata. On errOK with a non-empty DocumentID, the nyfej row is updated, which makes a
 * later _bizprint for the same document print a copy instead.
 */
public String  _resreceipt(String _res,String _bsz) throws Exception{
xml2map _x = null;
Map _m = null;
Map _env = null;
Map _body = null;
Map _f = null;
String _faultcode = "";
String _faultstring = "";
Map _docresp = null;
Map _rep = null;
String _documentid = "";
Map _error = null;
String _msg = "";
String _errortype = "";
Common.LogImpl("617170433",_res,0);
_x = new xml2map();
_x._initialize(ba);
_lastresponsemap = _x._parse(_res);
_m = _lastresponsemap;
_env = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_m.Get((Object)("Envelope"))));
_body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_env.Get((Object)("Body"))));
// A Fault is reported with its code and fault string only, without the text from _aerr.
if (_body.ContainsKey((Object)("Fault"))) { 
_f = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("Fault"))));
_faultcode = BA.ObjectToString(_f.Get((Object)("faultcode")));
_faultstring = BA.ObjectToString(_f.Get((Object)("faultstring")));
_resreport("resReceipt hiba: "+Common.SmartStringFormatter("",(Object)(_faultcode))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_faultstring)),"HIBA");
 }else if (_body.ContainsKey((Object)("DocumentResponse"))) { 
_docresp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get((Object)("DocumentResponse"))));
_rep = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_docresp.Get((Object)("return"))));
// Defaults to an empty string when the unit returns no DocumentID. An errOK reply without an ID
// then changes nothing in the database.
_documentid = BA.ObjectToString(_rep.GetDefault((Object)("DocumentID"),(Object)("")));
_error = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_rep.Get((Object)("Error"))));
_msg = BA.ObjectToString(_error.Get((Object)("AdeleErrorDescription")));
_errortype = BA.ObjectToString(_error.Get((Object)("AdeleErrorType")));
if ((_errortype).equals("errOK") == false) { 
_resreport("resReceipt hiba: "+Common.SmartStringFormatter("",(Object)(_errortype))+" - "+Common.SmartStringFormatter("",(Object)(_aerr(_errortype)))+" Leírás:"+Common.SmartStringFormatter("",(Object)(_msg)),"HIBA");}
else if (_documentid.length()>0) { 
Common.LogImpl("617170456","Eltárolom a nyugta pénztárgépre küldés tényét.",0);
// Records the local send time, increments the send counter and stores the unit's number. _bizprint
// reads that number as proof of printing, and a storno reads it as the OriginalDocument of its
// original.
codebase._sql.ExecNonQuery2("\n"+"\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),\n"+"\t\t\tptgrekuldnum=ptgrekuldnum+1,\n"+"\t\t\tptgnyugtaszam=?\n"+"\t\t\tWHERE bsz = ?",Common.ArrayToList(new Object[]{(Object)(_documentid),(Object)(_bsz)}));
 };
 };
return "";
}
/**
 * Routes every result. Without a registered event, a non-empty message opens a message box unless
 * _frombackground is set, and an empty message is dropped. With an event, the event on _callback
 * receives success as "message is empty" plus the message. For example, ("", "OK") becomes a call
 * with true and "".
 */
public String  _resreport(String _msg,String _title) throws Exception{
// The title is used only for the message box; a callback receives the message without it.
if (_eventname.length()==0 && _msg.length()>0) { 
if (_frombackground==Common.False) { 
B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(_title));
 };
 }else {
// If the callback object has no sub with that name, the result is dropped without any message box.
if (Common.SubExists(ba,_callback,_eventname)) { 
Common.CallSubDelayed3(ba,_callback,_eventname,(Object)(_msg.length()==0),(Object)(_msg));};
 };
return "";
}
/**
 * Starts the send and returns at once. The reply is handled later by the handler chosen from
 * _jobname, and _bsz is passed on only to _resreceipt.
 */
public void  _sendxmldata(final String _jobname,final String _xmldata,final String _bsz) throws Exception{
ResumableSub_SendXmlData rsub = new ResumableSub_SendXmlData(this,_jobname,_xmldata,_bsz);
rsub.resume(ba, null);
}
/**
 * State machine for one request. It shows a toast unless the job is DISPLAY, then posts the XML
 * and waits for the job. On success it logs the reply and calls the handler chosen by job name; on
 * failure it reports the error and also raises bbox_resMiddlewareParameter. In both cases it
 * releases the job at the end.
 */
public static class ResumableSub_SendXmlData extends BA.ResumableSub {
public ResumableSub_SendXmlData(classbboxadele parent,String _jobname,String _xmldata,String _bsz) {
this.parent = parent;
this._jobname = _jobname;
this._xmldata = _xmldata;
this._bsz = _bsz;
}
classbboxadele parent;
String _jobname;
String _xmldata;
String _bsz;
httpjob _j = null;
httpjob _job = null;
String _resmess = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before doing its work. A "break" continues the loop into the
    // next state, and a "return" suspends the coroutine until resume is called again.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

// The DISPLAY command is sent without a toast. Every other job name first shows a toast saying
// that data is being sent to the fiscal unit.
case 1:
this.state = 4;
if ((_jobname).equals("DISPLAY") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.ToastMessageShow(BA.ObjectToCharSequence("Adatok küldése az adóügyi egység felé"),Common.False);
 if (true) break;

case 4:
this.state = 5;
Common.LogImpl("616449543","**** SEND data to ADELE *****",0);
// The job is created with parent as its target, so its completion is raised as jobdone on parent,
// where the Wait For below catches it.
_job = new httpjob();
_job._initialize(ba,_jobname,parent);
_job._poststring(parent._bboxurl,_xmldata);
// The content type is set after _poststring, because the request it changes is only built by that
// call.
_job._getrequest().SetContentType("text/xml;charset=UTF-8");
// Waits for a jobdone event whose sender is this job, so replies to other requests running at the
// same time do not resume this one.
Common.WaitFor("jobdone", ba, this, (Object)(_job));
this.state = 43;
return;
// The completed job arrives as the first element of the result array.
case 43:
this.state = 5;
_j = (httpjob) result[0];
 if (true) break;

// A failed request never reaches a response handler; only the failure path at state 37 runs.
case 5:
this.state = 42;
if (_j._success) { 
this.state = 7;
}else {
this.state = 37;
}if (true) break;

case 7:
this.state = 8;
Common.LogImpl("616449552",_j._getstring(),0);
 if (true) break;

case 8:
// dispatch the response to the handler of the sent command
this.state = 35;
// Job names are matched exactly and case-sensitively. DISPLAY, and any name not in this list,
// leaves the state at 35, so the reply is only logged.
switch (BA.switchObjectToInt(_jobname,"NAPNYITAS","NAPZARAS","RECEIPT","NAPIFORG","PENZBE","PENZKI","NYUGTALISTA","INVOICE","COPY","INFO","LEDSTATE","PENZTARJELENTES","GetMiddlewareParameter")) {
case 0: {
this.state = 10;
break; }
case 1: {
this.state = 12;
break; }
case 2: {
this.state = 14;
break; }
case 3: {
this.state = 16;
break; }
case 4: {
this.state = 18;
break; }
case 5: {
this.state = 20;
break; }
case 6: {
this.state = 22;
break; }
case 7: {
this.state = 24;
break; }
case 8: {
this.state = 26;
break; }
case 9: {
this.state = 28;
break; }
case 10: {
this.state = 30;
break; }
case 11: {
this.state = 32;
break; }
case 12: {
this.state = 34;
break; }
}
if (true) break;

case 10:
this.state = 35;
parent._resopen(_j._getstring());
 if (true) break;

case 12:
this.state = 35;
parent._resclose(_j._getstring());
 if (true) break;

case 14:
this.state = 35;
parent._resreceipt(_j._getstring(),_bsz);
 if (true) break;

case 16:
this.state = 35;
parent._resnapiforg(_j._getstring());
 if (true) break;

case 18:
this.state = 35;
parent._respenzbe(_j._getstring());
 if (true) break;

case 20:
this.state = 35;
parent._respenzki(_j._getstring());
 if (true) break;

case 22:
this.state = 35;
parent._resnyugtalista(_j._getstring());
 if (true) break;

case 24:
this.state = 35;
parent._resinvoice(_j._getstring());
 if (true) break;

case 26:
this.state = 35;
parent._rescopy(_j._getstring());
 if (true) break;

case 28:
this.state = 35;
parent._resadeleinfo(_j._getstring());
 if (true) break;

case 30:
this.state = 35;
parent._resledstate(_j._getstring());
 if (true) break;

case 32:
this.state = 35;
parent._respenztarjelentes(_j._getstring());
 if (true) break;

case 34:
this.state = 35;
parent._resmiddlewareparameter(_j._getstring());
 if (true) break;

// Every handler state ends here and moves on to 42, where the job is released.
case 35:
this.state = 42;
 if (true) break;

// The HTTP error text is reported through _resreport, so a registered callback receives success
// false with this message.
case 37:
this.state = 38;
_resmess = "Parancs küldése sikertelen. "+Common.SmartStringFormatter("",(Object)(_j._errormessage));
parent._resreport(_resmess,"HIBA");
if (true) break;

// The event is raised for every failed job, not only for a parameter query. A
// GetMiddlewareParameter that is waiting therefore resumes with false instead of waiting forever.
case 38:
this.state = 41;
if (Common.SubExists(ba,parent,"bbox_resMiddlewareParameter")) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
Common.CallSubDelayed3(ba,parent,"bbox_resMiddlewareParameter",(Object)(Common.False),(Object)(_resmess));
 if (true) break;

case 41:
this.state = 42;
 if (true) break;

// Both the success path and the failure path end here, so the job is released exactly once for
// each request.
case 42:
this.state = -1;
_j._release();
 if (true) break;

            }
        }
    }
}
/**
 * Turns the message boxes of _resreport on or off; callbacks are called either way.
 */
public String  _setbackground(boolean _value) throws Exception{
_frombackground = _value;
return "";
}
/**
 * The callback stays set for every later result until it is replaced. Passing an empty event name
 * brings back the message-box behaviour.
 */
public String  _setcallback(Object _ev,String _eventname) throws Exception{
Common.LogImpl("615269889","ClassBBOXADELE callback event: "+_eventname,0);
this._eventname = _eventname;
_callback = _ev;
return "";
}
/**
 * Builds and sends an Invoice document for the szfej row _bsz, with its sztet lines and szfejfiz
 * payments. The job name INVOICE routes the reply to _resinvoice. Unlike _bizprint, there is no
 * storno handling and no tip deduction.
 */
public String  _szlaprint(String _bsz) throws Exception{
StringBuilderWrapper _xml = null;
SQL.ResultSetWrapper _rds = null;
int _pt = 0;
Map _m = null;
Object[] _t = null;
_xml = new StringBuilderWrapper();
_xml.Initialize();
// The sum query always returns one row, so the envelope is always built, even for an invoice with
// no lines.
_rds = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\tSELECT sum(sorbrutto) as sbrutto FROM sztet WHERE bsz = ?\n"+"\t", new String[]{_bsz}));
// _rds is closed and reused three times below, for the header, the lines and the payments, in that
// order.
if (_rds.NextRow()) { 
_xml.Append("<soapenv:Envelope \n"+"\t\txmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"+"\t\txmlns:ser=\"http://service.adelehu.bbox.hu/\">\n"+"\t\t   <soapenv:Header/>\n"+"\t\t   <soapenv:Body>\n"+"\t\t      <ser:Document>\n"+"\t\t         <arg0>");
_xml.Append("\n"+"\t\t\t<ReceiptType>Invoice</ReceiptType>\n"+"            <Amount>"+Common.SmartStringFormatter("",(Object)(_rds.GetString("sbrutto")))+"</Amount>\n"+"            <Cancelled>False</Cancelled>").Append("\n");
_rds.Close();
// Every szfej row with this number adds a CustomerData element. Normally there is one row for each
// document number.
_rds = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT * FROM szfej WHERE bsz = ? \n"+"\t\t\t",new String[]{_bsz}));
while (_rds.NextRow()) { 
// Name, city, street, street type and house number are sent in upper case using
// Common.stringLocale. Postcode and tax id are sent as stored.
_xml.Append("\n"+"\t\t\t   <CustomerData> \n"+"               <CustomerName>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vnev").toUpperCase(Common.stringLocale))))+"</CustomerName> \n"+"               <AddressZip>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("virsz"))))+"</AddressZip> \n"+"               <AddressCity>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vvaros").toUpperCase(Common.stringLocale))))+"</AddressCity> \n"+"               <AddressPublicPlace>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vcim").toUpperCase(Common.stringLocale))))+"</AddressPublicPlace> \n"+"               <AddressPublicPlaceType>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vkoztjelleg").toUpperCase(Common.stringLocale))))+"</AddressPublicPlaceType> \n"+"               <AddressHouseNumber>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vhazszam").toUpperCase(Common.stringLocale))))+"</AddressHouseNumber> \n"+"               <Taxid>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("vadoszam"))))+"</Taxid> \n"+"            </CustomerData> \n"+"\t\t\t").Append("\n");
 }
;
_rds.Close();
_rds = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT * FROM sztet WHERE bsz = ? ORDER BY sor\n"+"\t\t\t",new String[]{_bsz}));
while (_rds.NextRow()) {
// VAT code letter -> VatRate index of the fiscal unit
 switch (BA.switchObjectToInt(BA.ObjectToString(codebase._afakodok.GetDefault((Object)(_rds.GetString("afakod")),(Object)("C"))).charAt(0),BA.ObjectToChar("A"),BA.ObjectToChar("B"),BA.ObjectToChar("C"),BA.ObjectToChar("D"),BA.ObjectToChar("E"))) {
case 0:
_pt = 1;
 break;
case 1:
_pt = 2;
 break;
case 2:
_pt = 3;
 break;
case 3:
case 4:
_pt = 0;
 break;
default:
_pt = 2;
 break;
}
;
_xml.Append("<Items>");
_xml.Append("\n"+"\t\t\t   <ItemType>Item</ItemType>\n"+"               <Name>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("megnevezes"))))+"</Name>\n"+"               <Price>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("bruttoar"))))+"</Price>\n"+"               <Quantity>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("menny"))))+"</Quantity>\n"+"               <Value>"+Common.SmartStringFormatter("",(Object)(xmlText(_rds.GetString("sorbrutto"))))+"</Value>\n"+"               <QuantityUnit>"+Common.SmartStringFormatter("",(Object)(xmlText(_sf._vvv6(_rds.GetString("me"),(long) (5)))))+"</QuantityUnit>\n"+"               <VatRate>"+Common.SmartStringFormatter("",(Object)(_pt))+"</VatRate>\n"+"               <VatSub>0</VatSub>\n"+"\t\t\t").Append("\n");
_xml.Append("</Items>");
 }
;
_rds.Close();
_m = new Map();
_m.Initialize();
_m.Put((Object)("BANKKARTYA"),(Object)(new Object[]{(Object)("Bankcard"),(Object)("Card payment")}));
_m.Put((Object)("KESZPENZHUF"),(Object)(new Object[]{(Object)("Cash"),(Object)("KÉSZPÉNZ")}));
_m.Put((Object)("KESZPENZEUR"),(Object)(new Object[]{(Object)("Cash"),(Object)("KÉSZPÉNZ")}));
_m.Put((Object)("SZEPKARTYA"),(Object)(new Object[]{(Object)("Other"),(Object)(">SZÉCHENYI KÁRTYA")}));
_m.Put((Object)("ATUTALAS"),(Object)(new Object[]{(Object)("Other"),(Object)("KÉSZPÉNZ")}));
_m.Put((Object)("EGYEB"),(Object)(new Object[]{(Object)("Other"),(Object)("KÉSZPÉNZ")}));
_m.Put((Object)("VOUCHER"),(Object)(new Object[]{(Object)("Other"),(Object)("CSEKK")}));
_m.Put((Object)("SZOBAHITEL"),(Object)(new Object[]{(Object)("Other"),(Object)("KÉSZPÉNZ")}));
// Payments are sent in id order and at their full amounts.
_rds = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\tSELECT * FROM szfejfiz WHERE bsz = ? ORDER BY id\n"+"\t",new String[]{_bsz}));
while (_rds.NextRow()) {
// Uses the same code-to-pair table as _bizprint. An unknown ntakfizmod is sent as Cash with the
// name Cash.
_t = (Object[])(_m.GetDefault((Object)(_rds.GetString("ntakfizmod")),(Object)(new Object[]{(Object)("Cash"),(Object)("Cash")})));
_xml.Append("<Payments><PaymentType>"+Common.SmartStringFormatter("",_t[0])+"</PaymentType>\n"+"               <OtherName></OtherName>\n"+"               <PaymentName>"+Common.SmartStringFormatter("",_t[1])+"</PaymentName>\n"+"               <Amount>"+Common.SmartStringFormatter("",(Object)(_rds.GetString("osszeg")))+"</Amount></Payments>\n"+"\t\t\t").Append("\n");
 }
;
_rds.Close();
_xml.Append("\n"+"         \t\t</arg0>\n"+"\t\t      </ser:Document>\n"+"\t\t   </soapenv:Body>\n"+"\t\t</soapenv:Envelope>").Append("\n");
Common.LogImpl("616318559",_xml.ToString(),0);
// The invoice number is passed on, but _resinvoice does not use it.
_sendxmldata("INVOICE",_xml.ToString(),_bsz);
 };
return "";
}
/**
 * Records the sender and always answers that the sub was not found here, leaving the call to be
 * resolved through the reflected sub table.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
