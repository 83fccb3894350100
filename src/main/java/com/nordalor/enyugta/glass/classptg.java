/*
 * Sends receipts and invoices stored in the local database (nyfej/nytet/nyfejfiz and the sz*
 * tables) to a cash register, and records each send in nyfej. _initialize reads company settings
 * to choose a link: a serial port driven by AsyncStreams, a bluetooth classbt object, USB through
 * classusbprint, or a QR code shown by the ptgqrshow activity. _connect opens that link.
 * sendEnyugtaToCR and _sendszlatocr pick a message builder by the device name in _btnev, and the
 * builders that format text here pass it to _sendnyugta2, which writes it over whichever link is
 * set up. Serial replies collect in _receivebuffer, _process splits them into lines, and
 * _processline parses each line: it stores the register's receipt number against the document in
 * _lbsz, refreshes _ap and releases WaitForStatusResponse. Errors are logged, saved through
 * codebase._savtxterror and passed to the caller's <eventname>_Error sub when that sub exists.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.randomaccessfile.CompressedStreams;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Link state (streams, receive buffer, pending document number, status flags) is kept per
 * instance. Only the sub table htSubs is static, so every instance shares it.
 */
public class classptg extends B4AClass.ImplB4AClass implements BA.SubDelegator {
/**
 * Filled once from the first instance's reflected methods in innerInitialize, then passed to the
 * BA of every later instance.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public classbt _btptg = null;
/**
 * Device name given to _initialize. It is compared with the names returned by _csp to choose both
 * the connection mode and the message format.
 */
public String _btnev = "";
public B4XViewWrapper.XUI _xui = null;
public int _stat = 0;
/**
 * Company setting. "I" clears _btconn and makes _sendnyugta2 show the message as a QR code, but
 * only when no port is configured and no bluetooth object exists.
 */
public String _ptgqrkodin = "";
/**
 * Serial device path from the ptgport setting. It stays empty when the setting is empty or
 * "Nincs", and an empty value is what sends _sendnyugta2 past the serial branch.
 */
public String _ptgport = "";
/**
 * Set in _initialize. It decides whether _connect does bluetooth work and whether the send methods
 * show the "sending" toast.
 */
public boolean _btconn = false;
public Phone _ph = null;
/**
 * Together with _stderr, collects the output of the stty shell call in _openserial so it can be
 * logged.
 */
public StringBuilderWrapper _stdout = null;
public StringBuilderWrapper _stderr = null;
/**
 * _sout and _sinp are opened on the port path by _openserial and wrapped by _astream. _destroy
 * closes all three, each only if it was initialized.
 */
public File.OutputStreamWrapper _sout = null;
public File.InputStreamWrapper _sinp = null;
public AsyncStreams _astream = null;
/**
 * Event prefix of the caller. Errors are delivered to <_eventname>_Error on _callback, and only
 * when SubExists finds that sub.
 */
public String _eventname = "";
public Object _callback = null;
/**
 * Notification id. Every error notification uses this same id, so each new one replaces the
 * previous one instead of adding another.
 */
public int _nid = 0;
/**
 * Document number of the latest send. _processline writes the register's receipt number into the
 * nyfej row with this bsz, so the field must be set before the reply arrives.
 */
public String _lbsz = "";
/**
 * Serial text not yet split into complete lines. _sendnyugta2 empties it before each send.
 */
public String _receivebuffer = "";
/**
 * Starts from the apszam company setting and is replaced when a PTG|14 reply is parsed. It becomes
 * part of the receipt numbers built in _processline.
 */
public String _ap = "";
/**
 * Random number used only to tell instances apart in _logprefix.
 */
public int _id = 0;
/**
 * Handshake pair. WaitForStatusResponse sets _waitforstatus and clears _statusready; a PTG|14 line
 * in _processline reverses both, which ends the wait.
 */
public boolean _waitforstatus = false;
public boolean _statusready = false;
/**
 * Set by _openserial. _isconnected counts it alongside the bluetooth state.
 */
public boolean _serialconnected = false;
/**
 * Set through _setbackground and passed to each helper that _bboxp, _bboxszla, _nyugiap and
 * _nyugiaszla create.
 */
public boolean _frombackground = false;
public String _logprefix = "";
/**
 * _clusb serves USB links in _connect, _destroy and DatecsQR. _csp supplies the device names that
 * _btnev is compared with, and it must be initialized before use, as _initialize does.
 */
public classusbprint _clusb = null;
public classsupportedptgs _csp = null;
/**
 * Module references. The methods here reach these modules through their static members instead,
 * for example codebase._sql, starter._loc and ptgqrshow._qrkod.
 */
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
 * Creates the BA once per instance. The first instance also loads htSubs, which later instances
 * receive through the BA constructor. _class_globals then runs, directly by reflection in shell
 * mode and through the class_globals event otherwise, so field defaults are set before _initialize
 * reads the settings.
 */
private void innerInitialize(BA ba) throws Exception {
    if (this.ba == null) {
        this.ba = new BA(ba, this, htSubs, "com.nordalor.enyugta.glass.classptg");
        if (htSubs == null) {
            this.ba.loadHtSubs(getClass());
            htSubs = this.ba.htSubs;
        }
    }
    if (BA.isShellModeRuntimeCheck(this.ba)) {
        getClass().getMethod("_class_globals", classptg.class).invoke(this, new Object[]{null});
        return;
    }
    this.ba.raiseEvent2(null, true, "class_globals", false);
}

/**
 * Raised by AsyncStreams through the "ast" prefix set in _openserial when the serial stream fails.
 * One message built from LastException goes, in order, to the error file, the log, a notification
 * and the caller's _Error sub.
 */
public String  _ast_error() throws Exception{
String _msg = Common.SmartStringFormatter("", _logprefix) + " Astream error. "
        + Common.SmartStringFormatter("", Common.LastException(getActivityBA()).getMessage());
codebase._savtxterror(getActivityBA(), "ast_Error", _msg);
Common.LogImpl("657933827", _msg, -65536);
_createnotification(_msg).Notify(_nid);
if (Common.SubExists(ba, _callback, _eventname + "_Error")) {
    Common.CallSubNew2(ba, _callback, _eventname + "_Error", _msg);
}
return "";
}
/**
 * Serial data arrives in chunks of any size. Decoding as ISO 8859-1 maps each byte to one
 * character, and CR becomes LF so both line ends split alike; for example the chunk "PTG|1|5\r\n"
 * is appended as "PTG|1|5\n\n".
 */
public String  _ast_newdata(byte[] _buffer) throws Exception{
_receivebuffer = _receivebuffer + Common.BytesToString(_buffer, 0, _buffer.length, "ISO 8859-1")
        .replace(BA.ObjectToString(Character.valueOf(Common.Chr(13))),
        BA.ObjectToString(Character.valueOf(Common.Chr(10))));
Common.LogImpl("657671683",
        "** " + Common.SmartStringFormatter("", _logprefix) + " V\u00e1lasz a soros portr\u00f3l:", 0);
Common.LogImpl("657671684",
        Common.SmartStringFormatter("",
        Common.BytesToString(_buffer, 0, _buffer.length, "ISO 8859-1")
        .replace(BA.ObjectToString(Character.valueOf(Common.Chr(13))),
        BA.ObjectToString(Character.valueOf(Common.Chr(10))))) + " -> "
        + Common.SmartStringFormatter("", _bytestohexstring(_buffer)), 0);
// Parsing waits for a line feed and runs later through CallSubDelayed, which reaches _process
// through callSub's PROCESS entry. A chunk without a line end just stays in the buffer until more
// data arrives.
if (_receivebuffer.contains(BA.ObjectToString(Common.Chr(10)))) {
    Common.CallSubDelayed(ba, this, "process");
}
return "";
}
/**
 * Creates a new classbboxadele helper for each call, so no helper state is carried between
 * documents. The background flag is set before printing starts.
 */
public String  _bboxp(String _bsz) throws Exception{
classbboxadele _bb = new classbboxadele();
_bb._initialize(ba);
_bb._setbackground(_frombackground);
_bb._bizprint(_bsz);
return "";
}
/**
 * Invoice counterpart of _bboxp, with the same per-call helper and background flag.
 */
public String  _bboxszla(String _bsz) throws Exception{
classbboxadele _bb = new classbboxadele();
_bb._initialize(ba);
_bb._setbackground(_frombackground);
_bb._szlaprint(_bsz);
return "";
}
/**
 * Event from the classbt object set up with prefix "btptg". It only logs the new state and changes
 * nothing else.
 */
public String  _btptg_connected(boolean _connected) throws Exception{
Common.LogImpl("659834371", "" + Common.SmartStringFormatter("", _logprefix) + " "
        + Common.SmartStringFormatter("", _connected ? "Connected" : "Disconnected") + "", 0);
return "";
}
/**
 * Shows the message in a dialog and in a toast. Any exception while showing them is caught and
 * only logged, so the event never throws back into classbt.
 */
public String  _btptg_error(String _message) throws Exception{
try {
    B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(_message), BA.ObjectToCharSequence("HIBA"));
    Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("btptg error: ") + _message), true);
} catch (Exception e) {
    ba.setLastException(e);
    Common.LogImpl("659703306", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
}
return "";
}
/**
 * Bluetooth data is only logged as ASCII. It is not added to _receivebuffer, so _processline never
 * sees it.
 */
public String  _btptg_newdata(byte[] _data) throws Exception{
Common.LogImpl("659637762", new ByteConverter().StringFromBytes(_data, "ASCII"), 0);
return "";
}
public String  _btptg_terminated() throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("btptg_Terminated ")), true);
return "";
}
/**
 * Example: bytes {13, -1} give "0D FF ", with a trailing space after every byte.
 */
public String  _bytestohexstring(byte[] _b) throws Exception{
StringBuilderWrapper _str = new StringBuilderWrapper();
_str.Initialize();
for (byte _c : _b) {
    // And with 255 turns the signed byte into 0..255, so -1 gives "ff" instead of a negative hex
    // value. Single digits such as "d" get a leading zero on the next lines.
    String _s = Bit.ToHexString(Bit.And(_c, 255));
    if (_s.length() == 1) {
        _s = "0" + _s;
    }
    _str.Append(_s.toUpperCase(Common.stringLocale)).Append(" ");
}
return _str.ToString();
}
/**
 * Expects a string of digits only; any other character adds Asc minus 48 to the sum. The weight
 * depends on the index counted from the left, even though the loop runs from the end.
 */
public int  _calcean13checkdigit(String _code) throws Exception{
int _evensum = 0;
// digits at odd positions are weighted by 3
for (int _i = _code.length() - 1; _i >= 0; _i--) {
    int _k = Common.Asc(_code.charAt(_i)) - 48;
    if (_i % 2 != 0) {
        _k *= 3;
    }
    _evensum += _k;
}
// The outer % 10 turns a sum already ending in 0 into check digit 0 instead of 10. For "12": index
// 1 gives 2*3 = 6, index 0 gives 1, the sum is 7 and (10-7)%10 = 3.
return (10 - _evensum % 10) % 10;
}
/**
 * Builds one pipe-separated line: fixed header fields, the item count, a field group per nytet
 * row, then a code and an amount per nyfejfiz row. The line is sent only when the item total minus
 * the payments is exactly zero, and only then is the send recorded in nyfej.
 */
public String  _cashboxptg(String _bsz) throws Exception{
StringBuilderWrapper _s = new StringBuilderWrapper();
_s.Initialize();
_s.Append("fiscat/AEE|SLD|");
_s.Append("|");
_s.Append("|");
_s.Append("2|");
// Accented letters are folded to plain ones because the line goes out through _sendnyugta, which
// encodes it as ASCII.
_s.Append("" + Common.SmartStringFormatter("", _magyarekezetekangolra("Bizonylat azonos\u00edt\u00f3: |")));
_s.Append(" - " + Common.SmartStringFormatter("", _bsz) + "|");
_s.Append("|");
_s.Append("|");
_s.Append("|");
// Remembers the position right after the header, where the item count is inserted once the loop
// has counted the rows.
int _ss = _s.getLength();
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM nytet WHERE bsz = ? ORDER BY sor\n\t", new String[]{_bsz}));
int _i = 0;
double _sumamount = 0.0;
while (_rs.NextRow()) {
    _s.Append(Common.SmartStringFormatter("", _magyarekezetekangolra(_rs.GetString("megnevezes"))) + "|");
    // Uses the first letter of the code from codebase._afakodok, or "C" when the afakod is
    // unknown, to pick field value 1 to 5 for A to E. Any other letter appends nothing to the row.
    switch (BA.switchObjectToInt(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"),
            "C")).charAt(0), BA.ObjectToChar("A"), BA.ObjectToChar("B"), BA.ObjectToChar("C"),
            BA.ObjectToChar("D"), BA.ObjectToChar("E"))) {
    case 0:
        _s.Append("1|");
        break;
    case 1:
        _s.Append("2|");
        break;
    case 2:
        _s.Append("3|");
        break;
    case 3:
        _s.Append("4|");
        break;
    case 4:
        _s.Append("5|");
        break;
    }
    _s.Append(Common.SmartStringFormatter("", _rs.GetString("bruttoar")) + "|");
    _s.Append(Common.SmartStringFormatter("", _rs.GetString("menny")) + "|");
    _s.Append("|");
    // Running gross total; for example a price of 150 and a quantity of 2 add 300.
    _sumamount += _rs.GetDouble("bruttoar") * _rs.GetDouble("menny");
    _i++;
}
_rs.Close();
// the item count goes in front of the item lines
_s.Insert(_ss, Common.SmartStringFormatter("", _i) + "|");
Map _fizmod_ntak = new Map();
_fizmod_ntak.Initialize();
_fizmod_ntak.Put("BANKKARTYA", "N");
_fizmod_ntak.Put("KESZPENZHUF", "P");
_fizmod_ntak.Put("KESZPENZEUR", "F");
_fizmod_ntak.Put("SZEPKARTYA", "N");
_fizmod_ntak.Put("ATUTALAS", "O1");
_fizmod_ntak.Put("EGYEB", "O2");
_fizmod_ntak.Put("VOUCHER", "O3");
_fizmod_ntak.Put("SZOBAHITEL", "O4");
SQL.ResultSetWrapper _rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t", new String[]{_bsz}));
// Rounding through codebase._kerekit(…, 5) applies only when exactly one payment row exists and
// its kind is KESZPENZHUF. The query is then run again because this cursor has already moved past
// its first row.
if (_rs2.NextRow() && _rs2.getRowCount() == 1
        && _rs2.GetString("ntakfizmod").equals("KESZPENZHUF")) {
    _sumamount = codebase._kerekit(getActivityBA(), (float) _sumamount, 5);
}
_rs2.Close();
_rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t", new String[]{_bsz}));
while (_rs2.NextRow()) {
    // Payment kinds missing from the map fall back to 1. Amounts are subtracted from the balance
    // as integers read with GetInt, while the text keeps the stored string.
    _s.Append(BA.ObjectToString(_fizmod_ntak.GetDefault(_rs2.GetString("ntakfizmod"), 1))).Append("|");
    _s.Append(_rs2.GetString("osszeg")).Append("|");
    _sumamount -= _rs2.GetInt("osszeg");
}
_rs2.Close();
// Example: items total 300 and one card payment of 300 give a balance of 0, so the line is sent
// and marked. A payment of 250 leaves 50 and only shows the error dialog; nothing is sent or
// marked.
if (Common.Abs(_sumamount) == 0.0) {
    _sendnyugta(_s);
    Common.LogImpl("658851422",
            "Elt\u00e1rolom a nyugta p\u00e9nzt\u00e1rg\u00e9pre k\u00fcld\u00e9s t\u00e9ny\u00e9t.", 0);
    // ptgrekuldve gets the local time of the send, and ptgrekuldnum counts sends. _processline
    // increments ptgrekuldnum again when the register's reply is parsed.
    codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\t\t\tWHERE bsz = ?",
            Common.ArrayToList(new Object[]{_bsz}));
} else {
    B4XViewWrapper.XUI.MsgboxAsync(ba,
            BA.ObjectToCharSequence(starter._loc._localize("A nyugtat\u00e9telek v\u00e9g\u00f6sszege nem egyezik a fizetett \u00f6sszeggel. A nyugta nem nyomtathat\u00f3!")),
            BA.ObjectToCharSequence("HIBA"));
}
return "";
}
/**
 * Builds a taxableReceipt XML with items and payments, ending in CRLF. Item names are escaped;
 * other values are inserted as plain text.
 */
public String  _cashcube(String _bsz) throws Exception{
StringBuilderWrapper _s = new StringBuilderWrapper();
_s.Initialize();
_s.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\t<taxableReceipt>\n\t<items>");
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM nytet WHERE bsz = ? ORDER BY sor\n\t", new String[]{_bsz}));
while (_rs.NextRow()) {
    // The VAT field is the mapped letter plus "00"; for example a code mapped to "B…" gives "B00",
    // and an unknown afakod gives "C00".
    String _vtsz = BA.ObjectToString(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"),
            "C")).charAt(0)) + "00";
    _s.Append("\n      <item>\n         <id />\n         <itemType>NORMAL</itemType>\n         <name>"
            + xmlEscape(Common.SmartStringFormatter("", _rs.GetString("megnevezes"))) + "</name>\n         <unitPrice>"
            + Common.SmartStringFormatter("", _rs.GetString("bruttoar"))
            + "</unitPrice>\n         <quantity>" + Common.SmartStringFormatter("", _rs.GetString("menny"))
            + "</quantity>\n         <unit>1</unit>\n         <vat>" + Common.SmartStringFormatter("", _vtsz)
            + "</vat>\n         <description />\n      </item>");
}
_s.Append("\n   </items>\n   <payments>");
// Every payment kind maps to CARD or CASH. Kinds that are not in the map also become CASH through
// GetDefault below.
Map _fizmod = new Map();
_fizmod.Initialize();
_fizmod.Put("BANKKARTYA", "CARD");
_fizmod.Put("KESZPENZHUF", "CASH");
_fizmod.Put("KESZPENZEUR", "CASH");
_fizmod.Put("SZEPKARTYA", "CARD");
_fizmod.Put("ATUTALAS", "CASH");
_fizmod.Put("EGYEB", "CASH");
_fizmod.Put("VOUCHER", "CARD");
_fizmod.Put("SZOBAHITEL", "CASH");
_rs.Close();
SQL.ResultSetWrapper _rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t", new String[]{_bsz}));
while (_rs2.NextRow()) {
    _s.Append("\n      <payment>\n         <currency>HUF</currency>\n         <method>"
            + Common.SmartStringFormatter("", _fizmod.GetDefault(_rs2.GetString("ntakfizmod"), "CASH"))
            + "</method>\n         <value>" + Common.SmartStringFormatter("", _rs2.GetString("osszeg"))
            + "</value>\n         <exchangeRate>1</exchangeRate>\n      </payment>");
}
_rs2.Close();
_s.Append("\n</taxableReceipt>");
_s.Append(BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
_sendnyugta(_s);
codebase._sql.ExecNonQuery2("\n\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\tWHERE bsz = ?",
        Common.ArrayToList(new Object[]{_bsz}));
return "";
}
/**
 * & is replaced first, so the & inside the entities added for < and > is not escaped again; for
 * example "a<b&c" becomes "a&lt;b&amp;c". Quotes need no escaping in element text.
 */
private String xmlEscape(String _text) {
    return _text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
}
/**
 * Resets every field to its default. innerInitialize calls it before _initialize overwrites the
 * fields that depend on settings, so _btconn is true and _ptgqrkodin is "N" until then.
 */
public String  _class_globals() throws Exception{
_btptg = new classbt();
_btnev = "";
_xui = new B4XViewWrapper.XUI();
_stat = 0;
_ptgqrkodin = "N";
_ptgport = "";
_btconn = true;
_ph = new Phone();
_stdout = new StringBuilderWrapper();
_stderr = new StringBuilderWrapper();
_sout = new File.OutputStreamWrapper();
_sinp = new File.InputStreamWrapper();
_astream = new AsyncStreams();
_eventname = "";
// Placeholder object until _initialize supplies the real receiver.
_callback = new Object();
_nid = 2;
_lbsz = "";
_receivebuffer = "";
_ap = "";
_id = 0;
_waitforstatus = false;
_statusready = false;
_serialconnected = false;
_frombackground = false;
_logprefix = "ClassPTG: ";
_clusb = new classusbprint();
_csp = new classsupportedptgs();
return "";
}
/**
 * Starts the connect state machine and returns its wrapper, so callers can Wait For the boolean
 * result.
 */
public Common.ResumableSubWrapper  _connect() throws Exception{
ResumableSub_connect rsub = new ResumableSub_connect(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Builds a silent notification without vibration, titled classPTG, that opens main when tapped.
 * Callers show it with Notify(_nid).
 */
public NotificationWrapper  _createnotification(String _txt) throws Exception{
NotificationWrapper _n = new NotificationWrapper();
_n.Initialize2(2);
_n.setIcon("icon");
_n.setSound(false);
_n.setVibrate(false);
_n.SetInfoNew(ba, BA.ObjectToCharSequence("classPTG"), BA.ObjectToCharSequence(_txt), main.getObject());
return _n;
}
/**
 * Sends one line per VAT group of the document's nytet rows instead of one per item. Each line
 * holds "21", a four-digit group code, the group's gross total in 6-digit chunks, a check digit
 * and CR, and goes out through its own _sendnyugta call. After all groups, nyfej records the send
 * once.
 */
public String  _datecsdp25(String _bsz) throws Exception{
StringBuilderWrapper _bbsz = new StringBuilderWrapper();
_bbsz.Initialize();
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT afakod,sum(sorbrutto) as sbrutto FROM nytet WHERE bsz = ? GROUP BY afakod\n\t",
        new String[]{_bsz}));
while (_rs.NextRow()) {
    // The same builder is reused for every group, so it is emptied before each group's line.
    _bbsz.Remove(0, _bbsz.getLength());
    _bbsz.Append("21");
    switch (BA.switchObjectToInt(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"),
            "C")).charAt(0), BA.ObjectToChar("A"), BA.ObjectToChar("B"), BA.ObjectToChar("C"),
            BA.ObjectToChar("D"), BA.ObjectToChar("E"))) {
    case 0:
        _bbsz.Append("0001");
        break;
    case 1:
        _bbsz.Append("0002");
        break;
    case 2:
        _bbsz.Append("0003");
        break;
    case 3:
        _bbsz.Append("0004");
        break;
    case 4:
        _bbsz.Append("0005");
        break;
    }
    double _osorbrutto = _rs.GetDouble("sbrutto");
    // Totals above 999999 are split into chunks; 1500000 gives "999999" and then "500001". A total
    // of zero or less appends no amount at all.
    while (_osorbrutto > 0.0) {
        _bbsz.Append(Common.NumberFormat2(Common.Min(_osorbrutto, 999999.0), 6, 0, 0, false));
        _osorbrutto -= Common.Min(_osorbrutto, 999999.0);
    }
    // check digit: last decimal digit of the sum of the character codes
    String _nezo = _bbsz.ToString();
    int _ellenorzoszam = 0;
    for (int _bi = 0; _bi <= _nezo.length() - 1; _bi++) {
        _ellenorzoszam += Common.Asc(_nezo.charAt(_bi));
    }
    // Example: "210001000150" has a character-code sum of 586, so "6" is appended before the CR.
    String _osszeg = BA.NumberToString(_ellenorzoszam);
    _bbsz.Append(BA.ObjectToString(_osszeg.charAt(_osszeg.length() - 1))).Append(BA.ObjectToString(Common.Chr(13)));
    _sendnyugta(_bbsz);
}
_rs.Close();
codebase._sql.ExecNonQuery2("\n\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\tWHERE bsz = ?",
        Common.ArrayToList(new Object[]{_bsz}));
return "";
}
/**
 * Runs the DatecsQR state machine without returning a handle, so callers cannot wait for it to
 * finish.
 */
public void  _datecsqr(String _bsz,boolean _busbcsatlakozas) throws Exception{
new ResumableSub_DatecsQR(this, _bsz, _busbcsatlakozas).resume(ba, null);
}
/**
 * Error event of the classdatecsqr helper created with prefix "datecsqr". After logging and
 * showing a dialog titled with the device name, it resets the bluetooth object through _resetbt.
 */
public String  _datecsqr_error(String _msg) throws Exception{
Common.LogImpl("658589185", _msg, -65536);
codebase._savtxterror(getActivityBA(), "datecsqr_Error", _msg);
B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(_msg), BA.ObjectToCharSequence(_btnev + " - HIBA"));
_resetbt();
return "";
}
/**
 * Releases each link only if it was set up, so it can be called whatever connection mode was used.
 * Bluetooth is disconnected only while it is connected.
 */
public String  _destroy() throws Exception{
Common.LogImpl("656950785", Common.SmartStringFormatter("", _logprefix) + " destroy.", -16776961);
if (_btptg.IsInitialized() && _btptg._isconnected()) {
    Common.LogImpl("656950787", Common.SmartStringFormatter("", _logprefix) + " BTPTG disconnect.", -16776961);
    _btptg._disconnect();
}
if (_astream.IsInitialized()) {
    Common.LogImpl("656950791", Common.SmartStringFormatter("", _logprefix) + " Astream closed.", -16776961);
    _astream.Close();
}
if (_sinp.IsInitialized()) {
    Common.LogImpl("656950795", Common.SmartStringFormatter("", _logprefix) + " input stream closed.", -16776961);
    _sinp.Close();
}
if (_sout.IsInitialized()) {
    Common.LogImpl("656950799", Common.SmartStringFormatter("", _logprefix) + " output stream closed.", -16776961);
    _sout.Close();
}
if (_clusb.IsInitialized()) {
    _clusb._closedevice();
}
return "";
}
/**
 * Returns Null instead of an uninitialized object, so callers can test the result against Null.
 */
public classbt  _getbt() throws Exception{
return (classbt) (_btptg.IsInitialized() ? _btptg : Common.Null);
}
/**
 * Fits a column to the register's field width after codebase._ifn; for example max 10 turns
 * "Budapest XIII" into "Budapest X", and shorter values pass unchanged.
 */
public String  _gm(SQL.ResultSetWrapper _rs,String _column,int _max) throws Exception{
String _str = codebase._ifn(getActivityBA(), _rs.GetString(_column));
return _str.length() > _max ? _str.substring(0, _max) : _str;
}
/**
 * Encodes the text as UTF-8, gzips the bytes and returns them as Base64, so the result is plain
 * ASCII text.
 */
public String  _gzip(String _str) throws Exception{
CompressedStreams _cs = new CompressedStreams();
return new StringUtils().EncodeBase64(_cs.CompressBytes(_str.getBytes("UTF8"), "gzip"));
}
/**
 * Must run before any other method. It calls innerInitialize, which sets the field defaults, and
 * then reads the company settings through codebase._getcegadat.
 */
public String  _initialize(BA _ba,Object _callback1,String _eventname1,String _btname) throws Exception{
innerInitialize(_ba);
_id = Common.Rnd(0, 99999);
// _csp is initialized before _btconn is computed, because that expression calls its name getters.
_csp._initialize(ba);
_logprefix = "classPTG (ID:" + Common.SmartStringFormatter("", _id) + "): ";
Common.LogImpl("656754180", Common.SmartStringFormatter("", _logprefix) + " initialize... ", 0);
_btnev = _btname;
_callback = _callback1;
_eventname = _eventname1;
_ptgqrkodin = codebase._getcegadat(getActivityBA(), "ptgqrkodin");
// A setting of "Nincs" is treated like an empty one, so _ptgport stays empty.
if (codebase._getcegadat(getActivityBA(), "ptgport").length() > 0
        && !codebase._getcegadat(getActivityBA(), "ptgport").equals("Nincs")) {
    _ptgport = codebase._getcegadat(getActivityBA(), "ptgport");
}
// true only for cash registers reached over bluetooth
_btconn = Common.Not(_ptgqrkodin.equals("I") || _ptgport.length() > 0 || _btnev.equals(_csp._bboxadele())
        || _btnev.equals(_csp._nyugia233()) || _btnev.equals(_csp._micrajotae())
        || _btnev.equals(_csp._micrajotak10()) || _btnev.equals(_csp._nr330()) || _btnev.equals(_csp._nr300()));
// Only a path that starts with "/tty" gets the bluetooth object here. "/dev/ttyS1" starts with
// "/dev", so it is left to _connect, where indexOf returns 4 and the serial branch opens it.
if (_ptgport.indexOf("/tty") == 0) {
    _btptg._initialize(ba, this, "btptg", _btnev);
}
_stdout.Initialize();
_stderr.Initialize();
_receivebuffer = "";
_serialconnected = false;
_ap = codebase._getcegadat(getActivityBA(), "apszam");
_frombackground = false;
return "";
}
/**
 * True if either the bluetooth link or the serial port is up. USB and QR modes are not counted.
 */
public boolean  _isconnected() throws Exception{
return (_btptg.IsInitialized() && _btptg._isconnected()) || _serialconnected;
}
/**
 * Returns a wrapper so sendEnyugtaToCR can Wait For it. The sub completes with true, and its
 * errors go through _jotae_error.
 */
public Common.ResumableSubWrapper  _jotae(String _bsz) throws Exception{
ResumableSub_jotae rsub = new ResumableSub_jotae(this, _bsz);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Reached both from the helper created with prefix "jotae" and from the jotae state machine. It
 * adds a prefix to the message and forwards it only if the caller has an _Error sub.
 */
public String  _jotae_error(String _msg) throws Exception{
Common.LogImpl("658523649", _msg, -65536);
codebase._savtxterror(getActivityBA(), "jotae_error", _msg);
if (Common.SubExists(ba, _callback, _eventname + "_Error")) {
    Common.CallSubNew2(ba, _callback, _eventname + "_Error",
            "JOTA \u00fczenet: " + Common.SmartStringFormatter("", _msg));
}
return "";
}
/**
 * Each accented vowel is found by its position in the first literal and replaced by the letter at
 * the same position in the second; for example "ő" at index 5 gives "o". Other characters pass
 * through unchanged, and the result is built one character at a time.
 */
public String  _magyarekezetekangolra(String _text) throws Exception{
String _result = "";
for (int _i = 0; _i <= _text.length() - 1; _i++) {
    String _c = BA.ObjectToString(_text.charAt(_i));
    int _pos = "\u00e1\u00e9\u00ed\u00f3\u00f6\u0151\u00fa\u00fc\u0171\u00c1\u00c9\u00cd\u00d3\u00d6\u0150\u00da\u00dc\u0170"
            .indexOf(_c);
    if (_pos >= 0) {
        _c = BA.ObjectToString("aeiooouuuAEIOOOUUU".charAt(_pos));
    }
    _result = _result + _c;
}
return _result;
}
/**
 * Sends or collects one line per VAT group, as _datecsdp25 does, but in a different line layout.
 * The busbcsatlakozas flag decides whether the lines are written now or returned to the caller.
 */
public String  _micra(String _bsz,boolean _busbcsatlakozas) throws Exception{
StringBuilderWrapper _sb = new StringBuilderWrapper();
StringBuilderWrapper _o = new StringBuilderWrapper();
_sb.Initialize();
_o.Initialize();
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT afakod,sum(sorbrutto) as sbrutto FROM nytet WHERE bsz = ? GROUP BY afakod\n\t",
        new String[]{_bsz}));
while (_rs.NextRow()) {
    _sb.Remove(0, _sb.getLength());
    // Line layout: "23", a four-digit code for the VAT letter, "0", the amount in 5-digit chunks,
    // a check digit from _calcean13checkdigit, then CRLF.
    _sb.Append("23");
    switch (BA.switchObjectToInt(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"),
            "C")).charAt(0), BA.ObjectToChar("A"), BA.ObjectToChar("B"), BA.ObjectToChar("C"),
            BA.ObjectToChar("D"), BA.ObjectToChar("E"))) {
    case 0:
        _sb.Append("0005");
        break;
    case 1:
        _sb.Append("0018");
        break;
    case 2:
        _sb.Append("0027");
        break;
    case 3:
        _sb.Append("0000");
        break;
    case 4:
        _sb.Append("0000");
        break;
    }
    _sb.Append("0");
    double _osorbrutto = _rs.GetDouble("sbrutto");
    while (_osorbrutto > 0.0) {
        _sb.Append(Common.NumberFormat2(Common.Min(_osorbrutto, 99999.0), 5, 0, 0, false));
        _osorbrutto -= Common.Min(_osorbrutto, 99999.0);
    }
    // Example: letter A and a total of 1250 give "230005001250". The digits at odd indices sum to
    // 10, times 3 gives 30, plus 8 from the even indices gives 38, so the check digit is 2 and the
    // line is "2300050012502".
    _sb.Append(BA.NumberToString(_calcean13checkdigit(_sb.ToString())))
            .Append(BA.ObjectToString(Common.Chr(13))).Append(BA.ObjectToString(Common.Chr(10)));
    // Without USB each line is sent at once. With USB the lines are only collected in _o and
    // returned for the caller to write.
    if (Common.Not(_busbcsatlakozas)) {
        _sendnyugta(_sb);
        continue;
    }
    _o.Append(BA.ObjectToString(_sb));
}
_rs.Close();
Common.LogImpl("658916906",
        "Elt\u00e1rolom a nyugta p\u00e9nzt\u00e1rg\u00e9pre k\u00fcld\u00e9s t\u00e9ny\u00e9t.", 0);
// The send is recorded here in both modes.
codebase._sql.ExecNonQuery2("\n\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\tWHERE bsz = ?",
        Common.ArrayToList(new Object[]{_bsz}));
return _o.ToString();
}
/**
 * Error event of the classnyugia322 helpers created with prefix "nyugia". It adds a prefix to the
 * message and forwards it only when the caller has an _Error sub.
 */
public String  _nyugia_error(String _msg) throws Exception{
Common.LogImpl("658785793", _msg, -65536);
codebase._savtxterror(getActivityBA(), "nyugia_error", _msg);
if (Common.SubExists(ba, _callback, _eventname + "_Error")) {
    Common.CallSubNew2(ba, _callback, _eventname + "_Error",
            "NyugiA \u00fczenet: " + Common.SmartStringFormatter("", _msg));
}
return "";
}
/**
 * Creates a new helper for each call with event prefix "nyugia", so its errors arrive at
 * _nyugia_error.
 */
public String  _nyugiap(String _bsz) throws Exception{
classnyugia322 _nyugia = new classnyugia322();
_nyugia._initialize(ba, this, "nyugia");
_nyugia._setbackground(_frombackground);
_nyugia._bizprint(_bsz);
return "";
}
public String  _nyugiaszla(String _bsz) throws Exception{
classnyugia322 _nyugia = new classnyugia322();
_nyugia._initialize(ba, this, "nyugia");
_nyugia._setbackground(_frombackground);
_nyugia._szlaprint(_bsz);
return "";
}
/**
 * Sets up the port with stty, opens the device path for reading and writing, and wraps both
 * streams in AsyncStreams with prefix "ast". That prefix routes incoming data to _ast_newdata and
 * failures to _ast_error.
 */
public String  _openserial() throws Exception{
try {
    Common.ToastMessageShow(BA.ObjectToCharSequence("Soros port " + Common.SmartStringFormatter("", _ptgport)
            + " nyit\u00e1sa..."), false);
    // stty sets 9600 baud raw mode with no CR-to-NL translation, no XON/XOFF flow control and no
    // echo, so the bytes reach AsyncStreams unchanged.
    String _cmd = "stty -F " + Common.SmartStringFormatter("", _ptgport) + " 9600 raw -icrnl -ixon -echo";
    Common.LogImpl("657409546", _cmd, 0);
    // The stty command runs only when the device model equals this one value. On any other model
    // the port is opened with whatever settings it already has.
    if (Phone.getModel().equals("Swan 1")) {
        Phone.Shell(_cmd, (String[]) Common.Null, _stdout.getObject(), _stderr.getObject());
        Common.LogImpl("657409553", Common.SmartStringFormatter("", _logprefix) + " Shell command completed.", 0);
        Common.LogImpl("657409554", _stdout.ToString(), 0);
        Common.LogImpl("657409555", _stderr.ToString(), 0);
    } else {
        Phone.getModel().equals("I24D02");
    }
    // Both streams are opened on the same device path: as a folder with an empty file name for
    // input, and with append set for output.
    _sinp = File.OpenInput(_ptgport, "");
    _sout = File.OpenOutput("", _ptgport, true);
    _astream.Initialize(ba, _sinp.getObject(), _sout.getObject(), "ast");
    Common.LogImpl("657409570", Common.SmartStringFormatter("", _logprefix) + " Port "
            + Common.SmartStringFormatter("", _ptgport) + " nyit\u00e1sa sikeres. ", -16776961);
    _serialconnected = true;
} catch (Exception e) {
    ba.setLastException(e);
    _serialconnected = false;
    Common.LogImpl("657409574", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
    String _msg = Common.SmartStringFormatter("", _logprefix) + " Model "
            + Common.SmartStringFormatter("", Phone.getModel()) + " Port "
            + Common.SmartStringFormatter("", _ptgport) + " nyit\u00e1sa sikertelen: "
            + Common.SmartStringFormatter("", Common.LastException(getActivityBA()).getMessage());
    Common.LogImpl("657409576", _msg, -16776961);
    codebase._savtxterror(getActivityBA(), "openSerial", _msg);
    if (Common.SubExists(ba, _callback, _eventname + "_Error")) {
        Common.CallSubNew2(ba, _callback, _eventname + "_Error", _msg);
    }
}
return "";
}
/**
 * Returns the pay-in reason codes 1 to 8 as string keys with Hungarian labels. A new map is built
 * on every call.
 */
public Map  _payinmap() throws Exception{
Map _paycodes = new Map();
_paycodes.Initialize();
_paycodes.Put("1", "v\u00e1lt\u00f3p\u00e9nz bevitel");
_paycodes.Put("2", "p\u00e9nzt\u00e1ros p\u00e9nzfelv\u00e9tel");
_paycodes.Put("3", "d\u00edjbeszed\u00e9s");
_paycodes.Put("4", "sorsjegy elad\u00e1s");
_paycodes.Put("5", "el\u0151leg");
_paycodes.Put("6", "p\u00e9nzt\u00e1rhi\u00e1ny");
_paycodes.Put("7", "borraval\u00f3");
_paycodes.Put("8", "egy\u00e9b befizet\u00e9s");
return _paycodes;
}
/**
 * Pay-out reasons 1 to 11, in the same shape as _payinmap.
 */
public Map  _payoutmap() throws Exception{
Map _paycodes = new Map();
_paycodes.Initialize();
_paycodes.Put("1", "F\u00f6l\u00f6z\u00e9s");
_paycodes.Put("2", "P\u00e9nzt\u00e1ros lev\u00e9tel");
_paycodes.Put("3", "Utalv\u00e1ny kiv\u00e9t");
_paycodes.Put("4", "Aj\u00e1nd\u00e9kk\u00e1rtya kiv\u00e9t");
_paycodes.Put("5", "B\u00e9rkifizet\u00e9s");
_paycodes.Put("6", "Munkab\u00e9r el\u0151leg");
_paycodes.Put("7", "Postak\u00f6lts\u00e9g");
_paycodes.Put("8", "Egy\u00e9b rezsi");
_paycodes.Put("9", "\u00c1ruv\u00e1s\u00e1rl\u00e1s");
_paycodes.Put("10", "Z\u00e1r\u00f3\u00f6sszeg lev\u00e9tel");
_paycodes.Put("11", "Egy\u00e9b kifizet\u00e9s");
return _paycodes;
}
/**
 * Splits the buffer into lines, passes each complete one to _processline and keeps only an
 * unfinished tail for the next chunk.
 */
public String  _process() throws Exception{
Common.LogImpl("657737218", Common.SmartStringFormatter("", _logprefix) + " Feld.string: "
        + Common.SmartStringFormatter("", _receivebuffer), 0);
// Regex.Split drops trailing empty strings. "A\nB\n" therefore gives ["A","B"] with 2 complete
// lines, while "A\nB" gives the same pieces but only 1 complete line and keeps "B".
String[] _l = Regex.Split(BA.ObjectToString(Common.Chr(10)), _receivebuffer);
// the last piece is complete only when the data ends with a line feed
int _n = _receivebuffer.endsWith(BA.ObjectToString(Common.Chr(10))) ? _l.length : _l.length - 1;
_receivebuffer = "";
if (_n < _l.length) {
    // the last, possibly incomplete line is kept for the next data
    _receivebuffer = _l[_l.length - 1];
}
for (int _i = 0; _i <= _n - 1; _i++) {
    // Lines are trimmed and uppercased before parsing. Blank lines, such as those left between the
    // two line feeds of a converted CRLF, are skipped.
    String _tmp = _l[_i].trim();
    if (_tmp.length() > 0) {
        _processline(_tmp.toUpperCase(Common.stringLocale));
    }
}
return "";
}
/**
 * Acts only on lines that start with "PTG|" and have at least four fields. Field 1 selects the
 * action: 1 and 9 store the register's receipt number and time for _lbsz, 14 with more than eight
 * fields refreshes _ap, and other values are ignored.
 */
public String  _processline(String _l) throws Exception{
Common.LogImpl("657802753",
        Common.SmartStringFormatter("", _logprefix) + " Processline: " + Common.SmartStringFormatter("", _l), 0);
if (_l.startsWith("PTG|")) {
    // Regex.Split takes a regular expression, in which "|" means alternation, so the bars are
    // swapped for "#" first to split on a literal character.
    String[] _elementsdp = Regex.Split("#", _l.replace("|", "#"));
    if (_elementsdp.length >= 4) {
        if (!_elementsdp[1].equals("1") && !_elementsdp[1].equals("9")) {
            if (_elementsdp[1].equals("14") && _elementsdp.length > 8) {
                String _apelem = _elementsdp[8];
                // The AP value starts two characters after the colon; "AP: A1234567" has its colon
                // at index 2, so the value is read from index 4.
                _ap = _apelem.substring(_apelem.indexOf(":") + 2).toUpperCase(Common.stringLocale);
                Common.LogImpl("657802778",
                        "AP sz\u00e1m friss\u00edtve: " + Common.SmartStringFormatter("", _ap), 0);
                // Saved in szallitot for the company id codebase._selceg.focegid.
                codebase._sql.ExecNonQuery2("\n\t\t                UPDATE szallitot SET apszam=?\n\t\t                WHERE id=?",
                        Common.ArrayToList(new Object[]{_ap, codebase._selceg.focegid}));
                // The status flag is raised only while WaitForStatusResponse is waiting, so a
                // PTG|14 line that nobody asked for does not leave _statusready set.
                if (_waitforstatus) {
                    _statusready = true;
                    _waitforstatus = false;
                }
            }
        } else {
            String _nyugtasz;
            if (_elementsdp[1].equals("1")) {
                // Example: field 2 "15" with _ap "A123" gives "NY/A123/15". For type 9, "SZ/15"
                // becomes "SZ/A123/15"; the match works because the line was uppercased.
                _nyugtasz = "NY/" + _ap + "/" + _elementsdp[2];
            } else if (_elementsdp[1].equals("9")) {
                _nyugtasz = _elementsdp[2].replace("SZ/", "SZ/" + _ap + "/");
            } else {
                _nyugtasz = "";
            }
            // Field 3 is stored as ptgnyugtaido exactly as the register sent it, apart from the
            // uppercasing applied to the whole line.
            codebase._sql.ExecNonQuery2("\n                UPDATE nyfej SET ptgnyugtaszam=?, \n\t\t\t\tptgnyugtaido=?, \n\t\t\t\tptgrekuldnum = ptgrekuldnum + 1\n                WHERE bsz = ?",
                    Common.ArrayToList(new Object[]{_nyugtasz, _elementsdp[3], _lbsz}));
            Common.LogImpl("657802772",
                    Common.SmartStringFormatter("", _logprefix) + " Processline update nyugt: "
                    + Common.SmartStringFormatter("", _lbsz) + ", nyugtasz\u00e1m:'"
                    + Common.SmartStringFormatter("", _nyugtasz) + "', nyugtaid\u0151:'"
                    + Common.SmartStringFormatter("", _elementsdp[3]) + "'", 0);
        }
    }
}
return "";
}
/**
 * Delegates to classbt only when it was set up; otherwise it does nothing.
 */
public String  _resetbt() throws Exception{
if (_btptg.IsInitialized()) {
    _btptg._resetbt();
}
return "";
}
/**
 * Starts the ResumableSub_Sams4s state machine. The caller cannot wait for it.
 */
public void  _sams4s(String _bsz) throws Exception{
new ResumableSub_Sams4s(this, _bsz).resume(ba, null);
}
/**
 * Returns a wrapper so callers can Wait For the result: the AP string, "HIBA" or "NONE".
 */
public Common.ResumableSubWrapper  _sams4sgetstatus() throws Exception{
ResumableSub_Sams4sGetStatus rsub = new ResumableSub_Sams4sGetStatus(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public void  _sams4sszla(String _bsz) throws Exception{
new ResumableSub_Sams4sSzla(this, _bsz).resume(ba, null);
}
public void  _sams4sszlafromjson(String _rendelesjson) throws Exception{
new ResumableSub_Sams4sSzlaFromJson(this, _rendelesjson).resume(ba, null);
}
/**
 * Sends "PTG|1\10|<n>" plus CR as UTF-8; for example 5 gives "PTG|1\10|5". The Java literal "\\10"
 * puts one backslash character into the text.
 */
public String  _samsnapnyitas(int _sznap) throws Exception{
StringBuilderWrapper _sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("PTG|1");
_sb.Append("\\10").Append("|").Append(BA.NumberToString(_sznap));
_sb.Append(BA.ObjectToString(Common.Chr(13)));
_sendnyugta2(_sb, "UTF8");
return "";
}
/**
 * Same frame as _samsnapnyitas, with "\11" and no argument field.
 */
public String  _samsnapzaras() throws Exception{
StringBuilderWrapper _sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("PTG|1");
_sb.Append("\\11");
_sb.Append(BA.ObjectToString(Common.Chr(13)));
_sendnyugta2(_sb, "UTF8");
return "";
}
/**
 * _samspenzbe and _samspenzki differ only in the field after "\9", which is 0 here and 1 there;
 * for example ("X", 1) gives "PTG|1\9|0|1|X|1".
 */
public String  _samspenzbe(String _txt,int _nyugta) throws Exception{
StringBuilderWrapper _sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("PTG|1");
_sb.Append("\\9").Append("|0|1|").Append(_txt).Append("|").Append(BA.NumberToString(_nyugta));
_sb.Append(BA.ObjectToString(Common.Chr(13)));
_sendnyugta2(_sb, "UTF8");
return "";
}
public String  _samspenzki(String _txt,int _nyugta) throws Exception{
StringBuilderWrapper _sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("PTG|1");
_sb.Append("\\9").Append("|1|1|").Append(_txt).Append("|").Append(BA.NumberToString(_nyugta));
_sb.Append(BA.ObjectToString(Common.Chr(13)));
_sendnyugta2(_sb, "UTF8");
return "";
}
/**
 * Returns a wrapper so callers can Wait For the dispatch to finish. It completes with true even
 * when sending was skipped.
 */
public Common.ResumableSubWrapper  _sendenyugtatocr(String _bsz) throws Exception{
ResumableSub_sendEnyugtaToCR rsub = new ResumableSub_sendEnyugtaToCR(this, _bsz);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Encodes as ASCII, the encoding used by the plain-text formats built in this class.
 */
public String  _sendnyugta(StringBuilderWrapper _sb) throws Exception{
_sendnyugta2(_sb, "ASCII");
return "";
}
/**
 * Fire and forget: the state machine writes before its first sleep, then the caller carries on
 * while it waits.
 */
public void  _sendnyugta2(StringBuilderWrapper _sb,String _kodolas) throws Exception{
new ResumableSub_sendNyugta2(this, _sb, _kodolas).resume(ba, null);
}
/**
 * Logs the message, saves it to the error file and forwards it unchanged to the caller's _Error
 * sub when that sub exists.
 */
public String  _sendnyugta2_error(String _msg) throws Exception{
Common.LogImpl("658261505", _msg, -65536);
codebase._savtxterror(getActivityBA(), "sendNyugta2_error", _msg);
if (Common.SubExists(ba, _callback, _eventname + "_Error")) {
    Common.CallSubNew2(ba, _callback, _eventname + "_Error", "" + Common.SmartStringFormatter("", _msg));
}
return "";
}
/**
 * Invoice counterpart of sendEnyugtaToCR. It runs synchronously, serves only three device names,
 * and does nothing unless starter._cljog._ptgint() is true.
 */
public String  _sendszlatocr(String _bsz) throws Exception{
_lbsz = _bsz;
Common.LogImpl("657278466",
        Common.SmartStringFormatter("", _logprefix) + " sendSzlaToCR: bsz:" + Common.SmartStringFormatter("", _bsz),
        0);
if (starter._cljog._ptgint()) {
    // Warns only when there is no QR mode, no port, _csp._nembt() is false and the bluetooth
    // object is missing or disconnected. In every other case it dispatches.
    if (!_ptgqrkodin.equals("I") && _ptgport.length() <= 0 && !_csp._nembt()
            && (!_btptg.IsInitialized() || !_btptg._isconnected())) {
        Common.ToastMessageShow(BA.ObjectToCharSequence(_btnev + " nincs csatlakoztatva..."), false);
    } else {
        if (_btconn) {
            Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Adatok k\u00fcld\u00e9se: ")
                    + _btnev), false);
        }
        // Device names other than these three fall through without sending anything.
        switch (BA.switchObjectToInt(_btnev, _csp._nr330(), _csp._bboxadele(), _csp._nyugia233())) {
        case 0:
            _sams4sszla(_bsz);
            break;
        case 1:
            _bboxszla(_bsz);
            break;
        case 2:
            _nyugiaszla(_bsz);
            break;
        }
    }
}
return "";
}
public String  _setbackground(boolean _b) throws Exception{
_frombackground = _b;
return "";
}
/**
 * Only the bluetooth object's receiver changes. _callback and _eventname of this instance keep the
 * values set by _initialize.
 */
public String  _setcallback(Object _receiver,String _eventname1) throws Exception{
Common.LogImpl("657212929",
        Common.SmartStringFormatter("", _logprefix) + " callback m\u00f3dos\u00edt\u00e1s...", 0);
if (_btptg.IsInitialized()) {
    _btptg._setcallback(_receiver, _eventname1);
}
return "";
}
/**
 * Logs the completion of a shell process raised with prefix "sh"; together with _sh_stderr and
 * _sh_stdout it does nothing else with the output.
 */
public String  _sh_processcompleted(boolean _success,int _exitcode,String _stdout1,String _stderr1) throws Exception{
Common.LogImpl("657475073", "sh_ProcessCompleted", 0);
Common.LogImpl("657475074", _stdout1, 0);
Common.LogImpl("657475075", _stderr1, 0);
return "";
}
public String  _sh_stderr(byte[] _buffer,int _length) throws Exception{
Common.LogImpl("657540609", Common.BytesToString(_buffer, 0, _buffer.length, "ISO 8859-1"), 0);
return "";
}
public String  _sh_stdout(byte[] _buffer,int _length) throws Exception{
Common.LogImpl("657606145", Common.BytesToString(_buffer, 0, _buffer.length, "ISO 8859-1"), 0);
return "";
}
/**
 * The text is stored on the ptgqrshow module before the activity is started.
 */
public String  _showqrcode(String _s) throws Exception{
ptgqrshow._qrkod = _s;
Common.StartActivity(ba, ptgqrshow.getObject());
return "";
}
/**
 * Returns a wrapper so _sams4sgetstatus can Wait For the boolean result.
 */
public Common.ResumableSubWrapper  _waitforstatusresponse() throws Exception{
ResumableSub_WaitForStatusResponse rsub = new ResumableSub_WaitForStatusResponse(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Overwrites ptg.log in the internal folder with the builder's text, then empties the builder. An
 * empty builder writes nothing, so the previous log is kept.
 */
public String  _writelog(StringBuilderWrapper _sb) throws Exception{
if (_sb.ToString().length() > 0) {
    File.WriteString(File.getDirInternal(), "ptg.log", _sb.ToString());
    _sb.Remove(0, _sb.getLength());
}
return "";
}
/**
 * Name-based dispatch used by the runtime. Only ISCONNECTED and PROCESS are answered here, which
 * covers the delayed "process" call from _ast_newdata; any other name returns SubNotFound.
 */
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
    // The sender is stored first so that code in the called sub that asks for the sender sees the
    // right object.
    BA.senderHolder.set(_sender);
    if (BA.fastSubCompare(_sub, "ISCONNECTED")) {
        return _isconnected();
    }
    if (BA.fastSubCompare(_sub, "PROCESS")) {
        return _process();
    }
    return BA.SubDelegator.SubNotFound;
}
public void _complete(boolean _result) throws Exception {}

/**
 * State machine behind _connect. Each return after a Sleep or Wait For is resumed by the runtime
 * at the saved state, and _res is the value handed to the waiting caller in state 26.
 */
public static class ResumableSub_connect extends BA.ResumableSub {
boolean _res;
classptg parent;

public ResumableSub_connect(classptg parent) {
this.parent = parent;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
Common.LogImpl("657016321", Common.SmartStringFormatter("", parent._logprefix) + " connect.Port:"
        + Common.SmartStringFormatter("", parent._ptgport), -16776961);
// _res starts as true, so branches that set no result of their own, including the serial and
// _csp._usb() paths, report true.
_res = true;
continue;
case 1:
this.state = 26;
// A port path with "/tty" after its first character, such as "/dev/ttyS1", opens the serial link,
// and the sub then ends.
if (parent._ptgport.indexOf("/tty") > 0) {
    this.state = 3;
    continue;
}
// Any other setup is handled only when ptgspecnyomt differs from this one value and _btconn is
// true; otherwise state 5 ends the sub with true.
if (!codebase._getcegadat(parent.getActivityBA(), "ptgspecnyomt").equals("MICRA \u00e1ruk\u00f3d")) {
    if (!Common.Not(parent._btconn)) {
        // The device name _csp._datecsqr() uses USB through _clusb. When _csp._usb() is true the
        // sub ends without work, and everything else goes to the bluetooth states from 17.
        if (parent._btnev.equals(parent._csp._datecsqr())) {
            this.state = 7;
            continue;
        }
        if (parent._csp._usb()) {
            this.state = 15;
            continue;
        }
        if (parent._btconn) {
            this.state = 17;
        }
        continue;
    }
}
this.state = 5;
continue;
case 3:
this.state = 26;
parent._openserial();
continue;
case 5:
this.state = 26;
continue;
case 7:
this.state = 8;
continue;
case 8:
this.state = 13;
// USB is set up only once per instance; a second connect just logs and keeps _res true.
if (!parent._clusb.IsInitialized()) {
    this.state = 10;
    continue;
}
this.state = 12;
continue;
case 10:
this.state = 13;
Common.LogImpl("657016332", Common.SmartStringFormatter("", parent._logprefix)
        + " USB csatlakoz\u00e1s inicializ\u00e1l\u00e1s.", -16776961);
// Initialization, the 9600/8 parameter set and the device open are separated by 50 ms sleeps in
// states 27 and 28, and the open result becomes _res in state 29.
parent._clusb._initialize(ba, parent._ptgport);
Common.Sleep(parent.getActivityBA(), this, 50);
this.state = 27;
return;
case 12:
this.state = 13;
Common.LogImpl("657016340", Common.SmartStringFormatter("", parent._logprefix)
        + " USB csatlakoz\u00e1s m\u00e1r inicializ\u00e1lva.", -16776961);
continue;
case 13:
this.state = 26;
continue;
case 15:
this.state = 26;
continue;
case 17:
this.state = 18;
continue;
case 18:
this.state = 21;
// The bluetooth object is created here if _initialize did not already create it for a /tty port.
if (!parent._btptg.IsInitialized()) {
    this.state = 20;
}
continue;
case 20:
this.state = 21;
parent._btptg._initialize(ba, parent, "btptg", parent._btnev);
continue;
case 21:
this.state = 22;
// A link that is already connected skips the connect call and reports true.
_res = parent._btptg._isconnected();
continue;
case 22:
this.state = 25;
if (Common.Not(_res)) {
    this.state = 24;
}
continue;
case 24:
this.state = 25;
Common.LogImpl("657016350", Common.SmartStringFormatter("", parent._logprefix)
        + " P\u00e9nzt\u00e1rg\u00e9p csatlakoz\u00e1s indul...", 0);
// Events are pointed back at this instance before connecting, so the btptg_* subs receive them.
// The Wait For result lands in state 30 as _res.
parent._btptg._setcallback(parent, "btptg");
Common.WaitFor("complete", ba, this, parent._btptg._connect());
this.state = 30;
return;
case 25:
this.state = 26;
Common.LogImpl("657016354", Common.SmartStringFormatter("", parent._logprefix)
        + " P\u00e9nzt\u00e1rg\u00e9p csatlakoz\u00e1s k\u00e9sz: " + BA.ObjectToString(_res), 0);
continue;
case 26:
this.state = -1;
Common.ReturnFromResumableSub(this, _res);
return;
case 27:
this.state = 13;
parent._clusb._setparam(9600, 8);
Common.Sleep(parent.getActivityBA(), this, 50);
this.state = 28;
return;
case 28:
this.state = 13;
Common.WaitFor("complete", ba, this, parent._clusb._opendevice());
this.state = 29;
return;
case 29:
this.state = 13;
_res = (Boolean) result[0];
continue;
case 30:
this.state = 25;
_res = (Boolean) result[0];
continue;
default:
continue;
        }
    }
}
}
/**
 * Connects a classdatecsqr helper that uses the company's penztargep and this instance's bluetooth
 * object, then prints the document through the helper in background mode.
 */
public static class ResumableSub_DatecsQR extends BA.ResumableSub {
boolean _success;
classdatecsqr _cldatecsqr = null;
StringBuilderWrapper _sb = null;
StringBuilderWrapper _sbres = null;
SQL.ResultSetWrapper _rs = null;
int _ins = 0;
int _i = 0;
double _osorbrutto = 0.0;
Map _fizmod_ntak = null;
classptg parent;
String _bsz;
boolean _busbcsatlakozas;

public ResumableSub_DatecsQR(classptg parent,String _bsz,boolean _busbcsatlakozas) {
this.parent = parent;
this._bsz = _bsz;
this._busbcsatlakozas = _busbcsatlakozas;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
return;
case 0:
this.state = 1;
_cldatecsqr = new classdatecsqr();
// Prefix "datecsqr" sends the helper's errors to _datecsqr_error. The helper shares this
// instance's classbt object instead of creating its own.
_cldatecsqr._initialize(ba, parent, "datecsqr", codebase._selceg.penztargep, parent._btptg);
Common.WaitFor("complete", ba, this, _cldatecsqr._connect());
this.state = 47;
return;
case 1:
this.state = 6;
// When the connect fails, printing is skipped.
if (_success) {
    this.state = 3;
    continue;
}
this.state = 5;
continue;
case 3:
this.state = 6;
_cldatecsqr._setbackground(true);
_cldatecsqr._bizprint(_bsz);
continue;
case 5:
this.state = 6;
continue;
case 6:
this.state = 7;
return;
case 7:
this.state = 22;
if (_rs.NextRow()) {
    this.state = 9;
}
continue;
case 9:
this.state = 10;
_sb.Append(Common.SmartStringFormatter("", parent._magyarekezetekangolra(_rs.GetString("megnevezes"))) + "|");
continue;
case 10:
this.state = 21;
switch (BA.switchObjectToInt(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"),
        "C")).charAt(0), BA.ObjectToChar("A"), BA.ObjectToChar("B"), BA.ObjectToChar("C"),
        BA.ObjectToChar("D"), BA.ObjectToChar("E"))) {
case 0:
    this.state = 12;
    break;
case 1:
    this.state = 14;
    break;
case 2:
    this.state = 16;
    break;
case 3:
    this.state = 18;
    break;
case 4:
    this.state = 20;
    break;
}
continue;
case 12:
this.state = 21;
_sb.Append("1|");
continue;
case 14:
this.state = 21;
_sb.Append("2|");
continue;
case 16:
this.state = 21;
_sb.Append("3|");
continue;
case 18:
this.state = 21;
_sb.Append("4|");
continue;
case 20:
this.state = 21;
_sb.Append("5|");
continue;
case 21:
this.state = 7;
_sb.Append(Common.SmartStringFormatter("", _rs.GetString("bruttoar")) + "|");
_sb.Append(Common.SmartStringFormatter("", _rs.GetString("menny")) + "|");
_sb.Append("|");
_osorbrutto += _rs.GetDouble("bruttoar") * _rs.GetDouble("menny");
_i++;
continue;
case 22:
this.state = 23;
_sb.Insert(_ins, Common.SmartStringFormatter("", _i) + "|");
_fizmod_ntak = new Map();
_fizmod_ntak.Initialize();
_fizmod_ntak.Put("BANKKARTYA", "N");
_fizmod_ntak.Put("KESZPENZHUF", "P");
_fizmod_ntak.Put("KESZPENZEUR", "F");
_fizmod_ntak.Put("SZEPKARTYA", "N");
_fizmod_ntak.Put("ATUTALAS", "O1");
_fizmod_ntak.Put("EGYEB", "O2");
_fizmod_ntak.Put("VOUCHER", "O3");
_fizmod_ntak.Put("SZOBAHITEL", "O4");
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t",
        new String[]{_bsz}));
continue;
case 23:
this.state = 30;
if (_rs.NextRow()) {
    this.state = 25;
}
continue;
case 25:
this.state = 26;
continue;
case 26:
this.state = 29;
if (_rs.getRowCount() == 1 && _rs.GetString("ntakfizmod").equals("KESZPENZHUF")) {
    this.state = 28;
}
continue;
case 28:
this.state = 29;
_osorbrutto = codebase._kerekit(parent.getActivityBA(), (float) _osorbrutto, 5);
continue;
case 29:
this.state = 30;
continue;
case 30:
this.state = 31;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t",
        new String[]{_bsz}));
continue;
case 31:
this.state = 34;
if (_rs.NextRow()) {
    this.state = 33;
}
continue;
case 33:
this.state = 31;
_sb.Append(BA.ObjectToString(_fizmod_ntak.GetDefault(_rs.GetString("ntakfizmod"), 1))).Append("|");
_sb.Append(_rs.GetString("osszeg"));
_osorbrutto -= _rs.GetInt("osszeg");
_i++;
continue;
case 34:
this.state = 35;
_rs.Close();
continue;
case 35:
this.state = 46;
if (Common.Abs(_osorbrutto) == 0.0) {
    this.state = 37;
    continue;
}
this.state = 45;
continue;
case 37:
this.state = 38;
_sb.Append(BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10)));
Common.LogImpl("658982487", Common.SmartStringFormatter("", parent._logprefix) + " Nyugta k\u00fcld\u00e9se portra:"
        + Common.SmartStringFormatter("", parent._ptgport) + ":"
        + Common.SmartStringFormatter("", _sb.ToString()), 0);
continue;
case 38:
this.state = 43;
if (_busbcsatlakozas) {
    this.state = 40;
    continue;
}
this.state = 42;
continue;
case 40:
this.state = 43;
parent._clusb._writetodevice(_sb.ToString());
continue;
case 42:
this.state = 43;
parent._sendnyugta2(_sb, "cp852");
parent._writelog(_sb);
continue;
case 43:
this.state = 46;
Common.LogImpl("658982495",
        "Elt\u00e1rolom a nyugta p\u00e9nzt\u00e1rg\u00e9pre k\u00fcld\u00e9s t\u00e9ny\u00e9t.", 0);
codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\t\t\tWHERE bsz = ?",
        Common.ArrayToList(new Object[]{_bsz}));
continue;
case 45:
this.state = 46;
B4XViewWrapper.XUI.MsgboxAsync(ba,
        BA.ObjectToCharSequence(starter._loc._localize("A nyugtat\u00e9telek v\u00e9g\u00f6sszege nem egyezik a fizetett \u00f6sszeggel. A nyugta nem nyomtathat\u00f3!")),
        BA.ObjectToCharSequence("HIBA"));
continue;
case 46:
this.state = -1;
continue;
case 47:
this.state = 1;
_success = (Boolean) result[0];
continue;
default:
continue;
        }
    }
}
}
/**
 * Shows a progress dialog, connects a classjotae helper, reads the AP number and the last closing
 * day, and then prints. Exceptions inside are routed through catchState 15 and reported, and state
 * 16 always hides the dialog and completes with true.
 */
public static class ResumableSub_jotae extends BA.ResumableSub {
boolean _bpres;
boolean _res;
boolean _success;
classjotae _cljotae = null;
classptg parent;
String _bsz;

public ResumableSub_jotae(classptg parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        try {
            while (true) {
                switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
Common.ProgressDialogShow2(parent.getActivityBA(),
        BA.ObjectToCharSequence("Nyugta nyomtat\u00e1sa folyamatban..."), false);
continue;
case 1:
this.state = 16;
// catchState 15 makes the outer catch jump to the error state for any exception thrown until state
// 16 clears it.
this.catchState = 15;
this.state = 3;
continue;
case 3:
this.state = 4;
this.catchState = 15;
_cljotae = new classjotae();
_cljotae._initialize(ba, parent, "jotae", "MICRA JOTA E");
_cljotae._setbackground(true);
Common.WaitFor("complete", ba, this, _cljotae._connect());
this.state = 17;
return;
case 4:
this.state = 13;
// When the connect fails, printing is skipped and no separate message is raised here.
if (_res) {
    this.state = 6;
}
continue;
case 6:
this.state = 7;
Common.WaitFor("complete", ba, this, _cljotae._readapandlastclosingday());
this.state = 18;
return;
case 7:
this.state = 12;
// Printing runs only after the AP and closing-day read succeeded; otherwise _jotae_error reports
// the failure.
if (_success) {
    this.state = 9;
    continue;
}
this.state = 11;
continue;
case 9:
this.state = 12;
Common.WaitFor("complete", ba, this, _cljotae._bizprint(_bsz));
this.state = 19;
return;
case 11:
this.state = 12;
parent._jotae_error(Common.SmartStringFormatter("", parent._logprefix)
        + " Nem siker\u00fclt az AP sz\u00e1m \u00e9s napz\u00e1r\u00e1s lek\u00e9r\u00e9se a p\u00e9nzt\u00e1rg\u00e9pr\u0151l.");
continue;
case 12:
this.state = 13;
continue;
case 13:
this.state = 16;
continue;
case 15:
this.state = 16;
this.catchState = 0;
Common.LogImpl("658458132", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
parent._jotae_error(Common.SmartStringFormatter("", parent._logprefix)
        + " Hiba t\u00f6rt\u00e9nt JOTAE bizonylat nyomtat\u00e1sa k\u00f6zben: "
        + Common.SmartStringFormatter("", Common.LastException(parent.getActivityBA()).getMessage()));
continue;
case 16:
this.state = -1;
this.catchState = 0;
Common.ProgressDialogHide();
Common.ReturnFromResumableSub(this, true);
return;
case 17:
this.state = 4;
_res = (Boolean) result[0];
continue;
case 18:
this.state = 7;
_success = (Boolean) result[0];
continue;
case 19:
this.state = 12;
_bpres = (Boolean) result[0];
continue;
default:
continue;
                }
            }
        } catch (Exception e) {
            // With catchState 0 the exception is not handled by this sub and is rethrown.
            // Otherwise the loop continues at the catch state, with the exception recorded for
            // LastException.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Builds one PTG message for a receipt from nyfej, nytet and nyfejfiz and sends it as UTF-8. The
 * message is "PTG|1", a header, a "\1" group per item row, "\5", then a "\6" group per payment
 * row, closed by CR.
 */
public static class ResumableSub_Sams4s extends BA.ResumableSub {
boolean _kulonkuld = false;
StringBuilderWrapper _sb = null;
int _i = 0;
double _osorbrutto = 0.0;
SQL.ResultSetWrapper _rsfej = null;
SQL.ResultSetWrapper _rs = null;
Map _fizmod_ntak = null;
classptg parent;
String _bsz;

public ResumableSub_Sams4s(classptg parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
return;
case 0:
this.state = 1;
_kulonkuld = false;
_sb = new StringBuilderWrapper();
_sb.Initialize();
// _i numbers the message parts. It is 1 only before the first item, so the header is written once,
// and a document with no items gets no header at all.
_i = 1;
_osorbrutto = 0.0;
// The left join adds the register time and number of the document named in hivbsz, which the
// storno header needs.
_rsfej = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\t\tselect nyfej.*,n2.ptgnyugtaido, n2.ptgnyugtaszam\n\t\tfrom nyfej \n\t\tleft join nyfej n2 on n2.bsz = nyfej.hivbsz\n\t\twhere nyfej.bsz = ?\n\t\t",
        new String[]{_bsz}));
continue;
case 1:
this.state = 51;
if (_rsfej.NextRow()) {
    this.state = 3;
}
continue;
case 3:
this.state = 4;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nytet WHERE bsz = ? ORDER BY sor\n\t\t\t",
        new String[]{_bsz}));
_sb.Remove(0, _sb.getLength());
continue;
case 4:
this.state = 27;
if (_rs.NextRow()) {
    this.state = 6;
}
continue;
case 6:
this.state = 7;
continue;
case 7:
this.state = 19;
if (_i == 1) {
    this.state = 9;
}
continue;
case 9:
this.state = 10;
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 10:
this.state = 15;
// storno "N" gives a header carrying the document number. Any other value gives a "\7" header with
// the customer fields cut to size by _gm and the referenced document's register time and number.
if (_rsfej.GetString("storno").equals("N")) {
    this.state = 12;
    continue;
}
this.state = 14;
continue;
case 12:
this.state = 15;
_sb.Append("\\0").Append("|");
_sb.Append("Bizonylat sz\u00e1m").Append("|").Append(_rs.GetString("bsz"));
continue;
case 14:
this.state = 15;
_sb.Append("\\7").Append("|0|");
_sb.Append(parent._gm(_rsfej, "vnev", 50)).Append("|");
_sb.Append(parent._gm(_rsfej, "virsz", 10)).Append("|");
_sb.Append(parent._gm(_rsfej, "vvaros", 20)).Append("|");
_sb.Append(parent._gm(_rsfej, "vcim", 50)).Append("|");
_sb.Append(parent._gm(_rsfej, "vkoztjelleg", 20)).Append("|");
_sb.Append(parent._gm(_rsfej, "vhazszam", 10)).Append("|");
_sb.Append(parent._gm(_rsfej, "vadoszam", 20)).Append("|");
_sb.Append(parent._gm(_rsfej, "ptgnyugtaido", 30)).Append("|");
_sb.Append(parent._gm(_rsfej, "ptgnyugtaszam", 30)).Append("|");
_sb.Append(parent._gm(_rsfej, "ptgstornokod", 2));
continue;
case 15:
this.state = 18;
if (_kulonkuld) {
    this.state = 17;
}
continue;
case 17:
this.state = 18;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659310125", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 1000);
this.state = 52;
return;
case 18:
this.state = 19;
_i++;
continue;
case 19:
this.state = 22;
if (_kulonkuld) {
    this.state = 21;
}
continue;
case 21:
this.state = 22;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 22:
this.state = 23;
_sb.Append("\\1").Append("|");
_sb.Append(_rs.GetString("megnevezes")).Append("|");
_sb.Append(codebase._ifn(parent.getActivityBA(), _rs.GetString("cikkszam"))).Append("|");
_sb.Append(_rs.GetString("bruttoar")).Append("|");
// Quantity and line total are sent as absolute values, so a row stored with negative numbers
// prints them positive. The unit price is sent as stored.
_sb.Append(BA.NumberToString(Common.Abs(Double.parseDouble(_rs.GetString("menny"))))).Append("|");
_sb.Append(_rs.GetString("me")).Append("|");
_sb.Append(BA.NumberToString(Common.Abs(Double.parseDouble(_rs.GetString("sorbrutto"))))).Append("|");
_osorbrutto += _rs.GetDouble("sorbrutto");
// The VAT field is the first letter of the mapped code plus "00".
_sb.Append(BA.ObjectToString(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"),
        "C")).charAt(0)) + "00").Append("|");
// The extra "|" ends the item with an empty last field, so the next "\1" group follows "||".
_sb.Append("|");
continue;
case 23:
this.state = 26;
if (_kulonkuld) {
    this.state = 25;
}
continue;
case 25:
this.state = 26;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659310153", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 1000);
this.state = 53;
return;
case 26:
this.state = 4;
_i++;
continue;
case 27:
this.state = 30;
if (_kulonkuld) {
    this.state = 29;
}
continue;
case 29:
this.state = 30;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 30:
this.state = 31;
_sb.Append("\\5");
continue;
case 31:
this.state = 34;
if (_kulonkuld) {
    this.state = 33;
}
continue;
case 33:
this.state = 34;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659310167", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 500);
this.state = 54;
return;
case 34:
this.state = 35;
_i++;
// Payment kinds map to register codes, and kinds missing from the map get 3 through GetDefault.
_fizmod_ntak = new Map();
_fizmod_ntak.Initialize();
_fizmod_ntak.Put("BANKKARTYA", 2);
_fizmod_ntak.Put("KESZPENZHUF", 1);
_fizmod_ntak.Put("KESZPENZEUR", 5);
_fizmod_ntak.Put("SZEPKARTYA", 15);
_fizmod_ntak.Put("ATUTALAS", 1);
_fizmod_ntak.Put("EGYEB", 3);
_fizmod_ntak.Put("VOUCHER", 3);
_fizmod_ntak.Put("SZOBAHITEL", 3);
_rs.Close();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t\t\t",
        new String[]{_bsz}));
continue;
case 35:
this.state = 46;
if (_rs.NextRow()) {
    this.state = 37;
}
continue;
case 37:
this.state = 38;
continue;
case 38:
this.state = 41;
if (_kulonkuld) {
    this.state = 40;
}
continue;
case 40:
this.state = 41;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 41:
this.state = 42;
_sb.Append("\\6").Append("|");
_sb.Append(BA.ObjectToString(_fizmod_ntak.GetDefault(_rs.GetString("ntakfizmod"), 3))).Append("|");
// Payment amounts are also sent as absolute values.
_sb.Append(BA.NumberToString(Common.Abs(Double.parseDouble(_rs.GetString("osszeg")))));
continue;
case 42:
this.state = 45;
if (_kulonkuld) {
    this.state = 44;
}
continue;
case 44:
this.state = 45;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659310200", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 500);
this.state = 55;
return;
case 45:
this.state = 35;
_i++;
continue;
case 46:
this.state = 47;
_rs.Close();
continue;
case 47:
this.state = 50;
if (!_kulonkuld) {
    this.state = 49;
}
continue;
case 49:
this.state = 50;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
// The whole message goes out in one _sendnyugta2 call, and nyfej records the send in state 50.
parent._sendnyugta2(_sb, "UTF8");
continue;
case 50:
this.state = 51;
codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\t\t\tWHERE bsz = ?",
        Common.ArrayToList(new Object[]{_bsz}));
continue;
case 51:
this.state = -1;
_rsfej.Close();
// When nyfej has no row for bsz the sub jumps straight here: nothing is sent or marked, _rsfej is
// closed and the sub ends after a 2 s sleep.
Common.Sleep(parent.getActivityBA(), this, 2000);
this.state = 56;
return;
case 52:
this.state = 18;
continue;
case 53:
this.state = 26;
continue;
case 54:
this.state = 34;
continue;
case 55:
this.state = 45;
continue;
case 56:
this.state = -1;
continue;
default:
continue;
        }
    }
}
}
/**
 * Queries the register for its AP number only when _btnev equals one fixed device name. Any other
 * name returns "NONE" at once.
 */
public static class ResumableSub_Sams4sGetStatus extends BA.ResumableSub {
boolean _success;
StringBuilderWrapper _sb = null;
classptg parent;

public ResumableSub_Sams4sGetStatus(classptg parent) {
this.parent = parent;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
continue;
case 1:
this.state = 18;
if (parent._btnev.equals("Sams4s NR330")) {
    this.state = 3;
    continue;
}
this.state = 17;
continue;
case 3:
this.state = 4;
continue;
case 4:
this.state = 15;
// An _ap of eight characters or fewer triggers the query; a longer value is returned without
// contacting the register. For example an empty _ap sends "PTG|1\13" and waits up to 6 s.
if (parent._ap.length() <= 8) {
    this.state = 6;
    continue;
}
this.state = 14;
continue;
case 6:
this.state = 7;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("PTG|1");
_sb.Append("\\13");
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._sendnyugta2(_sb, "UTF8");
// The command goes out before the wait starts. _processline detects the answer and raises
// _statusready while WaitForStatusResponse polls.
Common.WaitFor("complete", ba, this, parent._waitforstatusresponse());
this.state = 19;
return;
case 7:
this.state = 12;
if (_success) {
    this.state = 9;
    continue;
}
this.state = 11;
continue;
case 9:
this.state = 12;
// On success _processline has already replaced _ap with the register's value. A timeout returns
// "HIBA".
Common.ReturnFromResumableSub(this, parent._ap);
return;
case 11:
this.state = 12;
Common.ReturnFromResumableSub(this, "HIBA");
return;
case 12:
this.state = 15;
continue;
case 14:
this.state = 15;
Common.ReturnFromResumableSub(this, parent._ap);
return;
case 15:
this.state = 18;
continue;
case 17:
this.state = 18;
Common.ReturnFromResumableSub(this, "NONE");
return;
case 18:
this.state = -1;
continue;
case 19:
this.state = 7;
_success = (Boolean) result[0];
continue;
default:
continue;
        }
    }
}
}
/**
 * Sends an invoice as one PTG message: a "\14" customer header, a "\0" document number before the
 * first item, the items, "\5" and the payments. It reads the ny* tables when nyfej holds the
 * number and the sz* tables otherwise.
 */
public static class ResumableSub_Sams4sSzla extends BA.ResumableSub {
boolean _kulonkuld = false;
StringBuilderWrapper _sb = null;
int _i = 0;
double _osorbrutto = 0.0;
String _nysz = "";
int _f = 0;
SQL.ResultSetWrapper _rsfej = null;
SQL.ResultSetWrapper _rs = null;
Map _fizmod_ntak = null;
classptg parent;
String _bsz;

public ResumableSub_Sams4sSzla(classptg parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
return;
case 0:
this.state = 1;
_kulonkuld = false;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_i = 1;
_osorbrutto = 0.0;
_nysz = "";
// count(*) comes back as text and is parsed; "0" selects the sz tables and any other count selects
// the ny tables.
_f = (int) Double.parseDouble(codebase._sql.ExecQuerySingleResult2("\n\tSELECT count(*) as szam FROM nyfej WHERE bsz=?",
        new String[]{_bsz}));
continue;
case 1:
this.state = 6;
if (_f != 0) {
    this.state = 3;
    continue;
}
this.state = 5;
continue;
case 3:
this.state = 6;
_nysz = "ny";
continue;
case 5:
this.state = 6;
_nysz = "sz";
continue;
case 6:
this.state = 7;
// The table name is built from the prefix, so "sz" plus "fej" gives szfej. Only the bsz value is a
// bound parameter.
_rsfej = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM " + Common.SmartStringFormatter("", _nysz)
        + "fej WHERE bsz = ? \n\t", new String[]{_bsz}));
continue;
case 7:
this.state = 52;
if (_rsfej.NextRow()) {
    this.state = 9;
}
continue;
case 9:
this.state = 10;
_sb.Append("PTG|").Append(BA.NumberToString(_i));
_sb.Append("\\14").Append("|");
_sb.Append(parent._gm(_rsfej, "vnev", 50)).Append("|");
_sb.Append(parent._gm(_rsfej, "virsz", 10)).Append("|");
_sb.Append(parent._gm(_rsfej, "vvaros", 20)).Append("|");
_sb.Append(parent._gm(_rsfej, "vcim", 50)).Append("|");
_sb.Append(parent._gm(_rsfej, "vkoztjelleg", 20)).Append("|");
_sb.Append(parent._gm(_rsfej, "vhazszam", 10)).Append("|");
_sb.Append(parent._gm(_rsfej, "vadoszam", 20));
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM " + Common.SmartStringFormatter("", _nysz)
        + "tet WHERE bsz = ? ORDER BY sor\n\t\t\t", new String[]{_bsz}));
continue;
case 10:
this.state = 28;
if (_rs.NextRow()) {
    this.state = 12;
}
continue;
case 12:
this.state = 13;
continue;
case 13:
this.state = 20;
if (_i == 1) {
    this.state = 15;
}
continue;
case 15:
this.state = 16;
_sb.Append("\\0").Append("|");
_sb.Append("Sz\u00e1mla sz\u00e1m").Append("|").Append(_rs.GetString("bsz"));
continue;
case 16:
this.state = 19;
if (_kulonkuld) {
    this.state = 18;
}
continue;
case 18:
this.state = 19;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659506735", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 1000);
this.state = 53;
return;
case 19:
this.state = 20;
_i++;
continue;
case 20:
this.state = 23;
if (_kulonkuld) {
    this.state = 22;
}
continue;
case 22:
this.state = 23;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 23:
this.state = 24;
_sb.Append("\\1").Append("|");
_sb.Append(_rs.GetString("megnevezes")).Append("|");
_sb.Append(codebase._ifn(parent.getActivityBA(), _rs.GetString("cikkszam"))).Append("|");
_sb.Append(_rs.GetString("bruttoar")).Append("|");
// Unlike ResumableSub_Sams4s, quantities and totals are sent as stored, without taking absolute
// values.
_sb.Append(_rs.GetString("menny")).Append("|");
_sb.Append(_rs.GetString("me")).Append("|");
_sb.Append(_rs.GetString("sorbrutto")).Append("|");
_sb.Append(BA.ObjectToString(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"),
        "C")).charAt(0)) + "00").Append("|");
_sb.Append("|");
continue;
case 24:
this.state = 27;
if (_kulonkuld) {
    this.state = 26;
}
continue;
case 26:
this.state = 27;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659506760", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 1000);
this.state = 54;
return;
case 27:
this.state = 10;
_osorbrutto += _rs.GetDouble("sorbrutto");
_i++;
continue;
case 28:
this.state = 31;
if (_kulonkuld) {
    this.state = 30;
}
continue;
case 30:
this.state = 31;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 31:
this.state = 32;
_sb.Append("\\5");
continue;
case 32:
this.state = 35;
if (_kulonkuld) {
    this.state = 34;
}
continue;
case 34:
this.state = 35;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659506776", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 500);
this.state = 55;
return;
case 35:
this.state = 36;
_i++;
_fizmod_ntak = new Map();
_fizmod_ntak.Initialize();
_fizmod_ntak.Put("BANKKARTYA", 2);
_fizmod_ntak.Put("KESZPENZHUF", 1);
_fizmod_ntak.Put("KESZPENZEUR", 5);
_fizmod_ntak.Put("SZEPKARTYA", 15);
_fizmod_ntak.Put("ATUTALAS", 1);
_fizmod_ntak.Put("EGYEB", 3);
_fizmod_ntak.Put("VOUCHER", 3);
_fizmod_ntak.Put("SZOBAHITEL", 3);
_rs.Close();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM " + Common.SmartStringFormatter("", _nysz)
        + "fejfiz WHERE bsz = ? ORDER BY id\n\t", new String[]{_bsz}));
continue;
case 36:
this.state = 47;
if (_rs.NextRow()) {
    this.state = 38;
}
continue;
case 38:
this.state = 39;
continue;
case 39:
this.state = 42;
if (_kulonkuld) {
    this.state = 41;
}
continue;
case 41:
this.state = 42;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 42:
this.state = 43;
_sb.Append("\\6").Append("|");
// Payment kinds missing from the map get code 3, as in ResumableSub_Sams4s.
_sb.Append(BA.ObjectToString(_fizmod_ntak.GetDefault(_rs.GetString("ntakfizmod"), 3))).Append("|");
_sb.Append(_rs.GetString("osszeg"));
continue;
case 43:
this.state = 46;
if (_kulonkuld) {
    this.state = 45;
}
continue;
case 45:
this.state = 46;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659506809", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 500);
this.state = 56;
return;
case 46:
this.state = 36;
_i++;
continue;
case 47:
this.state = 48;
_rs.Close();
continue;
case 48:
this.state = 51;
if (!_kulonkuld) {
    this.state = 50;
}
continue;
case 50:
this.state = 51;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._sendnyugta2(_sb, "UTF8");
continue;
case 51:
this.state = 52;
codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\t\t\tWHERE bsz = ?",
        Common.ArrayToList(new Object[]{_bsz}));
continue;
case 52:
this.state = -1;
// _rsfej is closed on every path. Without a header row nothing is sent and nyfej is not updated.
_rsfej.Close();
continue;
case 53:
this.state = 19;
continue;
case 54:
this.state = 27;
_sb.Remove(0, _sb.getLength());
continue;
case 55:
this.state = 35;
continue;
case 56:
this.state = 46;
continue;
default:
continue;
        }
    }
}
}
/**
 * Builds the same invoice message as ResumableSub_Sams4sSzla, always from the szfej, sztet and
 * szfejfiz tables. The JSON given to the constructor is loaded into a JSONParser.
 */
public static class ResumableSub_Sams4sSzlaFromJson extends BA.ResumableSub {
String _bsz = "";
boolean _kulonkuld = false;
StringBuilderWrapper _sb = null;
int _i = 0;
JSONParser _parser = null;
double _osorbrutto = 0.0;
SQL.ResultSetWrapper _rsfej = null;
SQL.ResultSetWrapper _rs = null;
Map _fizmod_ntak = null;
classptg parent;
String _rendelesjson;

public ResumableSub_Sams4sSzlaFromJson(classptg parent,String _rendelesjson) {
this.parent = parent;
this._rendelesjson = _rendelesjson;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
return;
case 0:
this.state = 1;
_bsz = "";
_kulonkuld = false;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_i = 1;
_parser = new JSONParser();
_parser.Initialize(_rendelesjson);
_osorbrutto = 0.0;
_rsfej = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM szfej WHERE bsz = ? \n\t",
        new String[]{_bsz}));
continue;
case 1:
this.state = 46;
if (_rsfej.NextRow()) {
    this.state = 3;
}
continue;
case 3:
this.state = 4;
_sb.Append("PTG|").Append(BA.NumberToString(_i));
_sb.Append("\\14").Append("|");
_sb.Append(parent._gm(_rsfej, "vnev", 50)).Append("|");
_sb.Append(parent._gm(_rsfej, "virsz", 10)).Append("|");
_sb.Append(parent._gm(_rsfej, "vvaros", 20)).Append("|");
_sb.Append(parent._gm(_rsfej, "vcim", 50)).Append("|");
_sb.Append(parent._gm(_rsfej, "vkoztjelleg", 20)).Append("|");
_sb.Append(parent._gm(_rsfej, "vhazszam", 10)).Append("|");
_sb.Append(parent._gm(_rsfej, "vadoszam", 20));
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM sztet WHERE bsz = ? ORDER BY sor\n\t\t\t",
        new String[]{_bsz}));
continue;
case 4:
this.state = 22;
if (_rs.NextRow()) {
    this.state = 6;
}
continue;
case 6:
this.state = 7;
continue;
case 7:
this.state = 14;
if (_i == 1) {
    this.state = 9;
}
continue;
case 9:
this.state = 10;
_sb.Append("\\0").Append("|");
_sb.Append("Sz\u00e1mla sz\u00e1m").Append("|").Append(_rs.GetString("bsz"));
continue;
case 10:
this.state = 13;
if (_kulonkuld) {
    this.state = 12;
}
continue;
case 12:
this.state = 13;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659441196", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 1000);
this.state = 47;
return;
case 13:
this.state = 14;
_i++;
continue;
case 14:
this.state = 17;
if (_kulonkuld) {
    this.state = 16;
}
continue;
case 16:
this.state = 17;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 17:
this.state = 18;
_sb.Append("\\1").Append("|");
_sb.Append(_rs.GetString("megnevezes")).Append("|");
_sb.Append(codebase._ifn(parent.getActivityBA(), _rs.GetString("cikkszam"))).Append("|");
_sb.Append(_rs.GetString("bruttoar")).Append("|");
_sb.Append(_rs.GetString("menny")).Append("|");
_sb.Append(_rs.GetString("me")).Append("|");
_sb.Append(_rs.GetString("sorbrutto")).Append("|");
_sb.Append(BA.ObjectToString(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"),
        "C")).charAt(0)) + "00").Append("|");
_sb.Append("|");
continue;
case 18:
this.state = 21;
if (_kulonkuld) {
    this.state = 20;
}
continue;
case 20:
this.state = 21;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659441221", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 1000);
this.state = 48;
return;
case 21:
this.state = 4;
_osorbrutto += _rs.GetDouble("sorbrutto");
_i++;
continue;
case 22:
this.state = 25;
if (_kulonkuld) {
    this.state = 24;
}
continue;
case 24:
this.state = 25;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 25:
this.state = 26;
_sb.Append("\\5");
continue;
case 26:
this.state = 29;
if (_kulonkuld) {
    this.state = 28;
}
continue;
case 28:
this.state = 29;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659441237", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 500);
this.state = 49;
return;
case 29:
this.state = 30;
_i++;
_fizmod_ntak = new Map();
_fizmod_ntak.Initialize();
_fizmod_ntak.Put("BANKKARTYA", 2);
_fizmod_ntak.Put("KESZPENZHUF", 1);
_fizmod_ntak.Put("KESZPENZEUR", 5);
_fizmod_ntak.Put("SZEPKARTYA", 15);
_fizmod_ntak.Put("ATUTALAS", 1);
_fizmod_ntak.Put("EGYEB", 3);
_fizmod_ntak.Put("VOUCHER", 3);
_fizmod_ntak.Put("SZOBAHITEL", 3);
_rs.Close();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery2("\n\tSELECT * FROM szfejfiz WHERE bsz = ? ORDER BY id\n\t",
        new String[]{_bsz}));
continue;
case 30:
this.state = 41;
if (_rs.NextRow()) {
    this.state = 32;
}
continue;
case 32:
this.state = 33;
continue;
case 33:
this.state = 36;
if (_kulonkuld) {
    this.state = 35;
}
continue;
case 35:
this.state = 36;
_sb.Remove(0, _sb.getLength());
_sb.Append("PTG|").Append(BA.NumberToString(_i));
continue;
case 36:
this.state = 37;
_sb.Append("\\6").Append("|");
_sb.Append(BA.ObjectToString(_fizmod_ntak.GetDefault(_rs.GetString("ntakfizmod"), 3))).Append("|");
_sb.Append(_rs.GetString("osszeg"));
continue;
case 37:
this.state = 40;
if (_kulonkuld) {
    this.state = 39;
}
continue;
case 39:
this.state = 40;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._btptg._writestring2(_sb.ToString(), "UTF8");
Common.LogImpl("659441270", _sb.ToString(), 0);
Common.Sleep(parent.getActivityBA(), this, 500);
this.state = 50;
return;
case 40:
this.state = 30;
_i++;
continue;
case 41:
this.state = 42;
_rs.Close();
continue;
case 42:
this.state = 45;
if (!_kulonkuld) {
    this.state = 44;
}
continue;
case 44:
this.state = 45;
_sb.Append(BA.ObjectToString(Common.Chr(13)));
parent._sendnyugta2(_sb, "UTF8");
continue;
case 45:
this.state = 46;
codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\t\t\tWHERE bsz = ?",
        Common.ArrayToList(new Object[]{_bsz}));
continue;
case 46:
this.state = -1;
_rsfej.Close();
continue;
case 47:
this.state = 13;
continue;
case 48:
this.state = 21;
_sb.Remove(0, _sb.getLength());
continue;
case 49:
this.state = 29;
continue;
case 50:
this.state = 40;
continue;
default:
continue;
        }
    }
}
}
/**
 * Dispatches a receipt to the builder for the configured device, after checking the user's right
 * to use the register and whether a usable link exists.
 */
public static class ResumableSub_sendEnyugtaToCR extends BA.ResumableSub {
boolean _jotaeres;
classptg parent;
String _bsz;

public ResumableSub_sendEnyugtaToCR(classptg parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
// _lbsz is set first, so a reply parsed by _processline during this send updates this document.
parent._lbsz = _bsz;
Common.LogImpl("657344003", Common.SmartStringFormatter("", parent._logprefix)
        + " sendEnyugtaToCR: bsz:" + Common.SmartStringFormatter("", _bsz), 0);
continue;
case 1:
this.state = 40;
if (starter._cljog._ptgint()) {
    this.state = 3;
}
continue;
case 3:
this.state = 4;
continue;
case 4:
this.state = 39;
// Sending is refused with a toast only when nothing but bluetooth could carry it and the bluetooth
// object is missing or disconnected. _csp._datecsqrbt() is exempt because DatecsQR connects its
// own helper.
if (!parent._ptgqrkodin.equals("I") && parent._ptgport.length() <= 0
        && !parent._csp._nembt()
        && !parent._btnev.equals(parent._csp._datecsqrbt())
        && (!parent._btptg.IsInitialized() || !parent._btptg._isconnected())) {
    this.state = 38;
    continue;
}
this.state = 6;
continue;
case 6:
this.state = 7;
continue;
case 7:
this.state = 12;
if (parent._btconn) {
    this.state = 9;
}
continue;
case 9:
this.state = 12;
Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Adatok k\u00fcld\u00e9se: ")
        + parent._btnev), false);
continue;
case 12:
this.state = 13;
continue;
case 13:
this.state = 36;
// switchObjectToInt returns the index of the first name that matches. Names that match none go to
// default and send nothing.
switch (BA.switchObjectToInt(parent._btnev, parent._csp._nr300(),
        parent._csp._nr330(), parent._csp._dp25(), parent._csp._datecsqr(),
        parent._csp._datecsqrbt(), parent._csp._jotamini(),
        parent._csp._cashbox(), parent._csp._fiscataee(),
        parent._csp._cashcube(), parent._csp._bboxadele(),
        parent._csp._nyugia233(), parent._csp._micrajotae(),
        parent._csp._micrajotak10())) {
// Index map: 0 and 1 go to _sams4s, 2 to _datecsdp25, 3 and 4 to _datecsqr with and without USB, 5
// to _micra, 6 and 7 to _cashboxptg, 8 to _cashcube, 9 to _bboxp, 10 to _nyugiap, and 11 and 12 to
// the awaited _jotae.
case 0:
case 1:
    this.state = 15;
    continue;
case 2:
    this.state = 17;
    continue;
case 3:
    this.state = 19;
    continue;
case 4:
    this.state = 21;
    continue;
case 5:
    this.state = 23;
    continue;
case 6:
    this.state = 25;
    continue;
case 7:
    this.state = 27;
    continue;
case 8:
    this.state = 29;
    continue;
case 9:
    this.state = 31;
    continue;
case 10:
    this.state = 33;
    continue;
case 11:
case 12:
    this.state = 35;
    continue;
default:
    continue;
}
case 15:
this.state = 36;
parent._sams4s(_bsz);
continue;
case 17:
this.state = 36;
// Once the group lines are sent, the dialog tells the operator to press the total key on the
// register.
parent._datecsdp25(_bsz);
B4XViewWrapper.XUI.MsgboxAsync(ba,
        BA.ObjectToCharSequence(starter._loc._localize("Nyomja le az \u00f6sszesen gombot a p\u00e9nzt\u00e1rg\u00e9pen!")),
        BA.ObjectToCharSequence("INFO"));
continue;
case 19:
this.state = 36;
parent._datecsqr(_bsz, true);
continue;
case 21:
this.state = 36;
parent._datecsqr(_bsz, false);
continue;
case 23:
this.state = 36;
// Called with USB off, so each line is sent directly and the returned text is ignored.
parent._micra(_bsz, false);
B4XViewWrapper.XUI.MsgboxAsync(ba,
        BA.ObjectToCharSequence(starter._loc._localize("Nyomja le az \u00f6sszesen gombot a p\u00e9nzt\u00e1rg\u00e9pen!")),
        BA.ObjectToCharSequence("INFO"));
continue;
case 25:
this.state = 36;
parent._cashboxptg(_bsz);
continue;
case 27:
this.state = 36;
parent._cashboxptg(_bsz);
continue;
case 29:
this.state = 36;
parent._cashcube(_bsz);
continue;
case 31:
this.state = 36;
parent._bboxp(_bsz);
continue;
case 33:
this.state = 36;
parent._nyugiap(_bsz);
continue;
case 35:
this.state = 36;
// Only the jotae path is awaited. The other builders are started, and the dispatch ends without
// waiting for their sends.
Common.WaitFor("complete", ba, this, parent._jotae(_bsz));
this.state = 41;
return;
case 36:
this.state = 39;
continue;
case 38:
this.state = 39;
Common.ToastMessageShow(BA.ObjectToCharSequence(parent._btnev + " nincs csatlakoztatva..."), false);
continue;
case 39:
this.state = 40;
continue;
case 40:
this.state = -1;
// Completes with true on every path, including refused and unmatched sends.
Common.ReturnFromResumableSub(this, true);
return;
case 41:
this.state = 36;
_jotaeres = (Boolean) result[0];
continue;
default:
continue;
        }
    }
}
}
/**
 * Writes one message over the first available link: the serial port when _ptgport is set, else the
 * bluetooth object when it exists, else a QR code when _ptgqrkodin is "I", else an error. Each
 * failure goes to _sendnyugta2_error.
 */
public static class ResumableSub_sendNyugta2 extends BA.ResumableSub {
boolean _sendres = false;
byte[] _data = null;
classptg parent;
StringBuilderWrapper _sb;
String _kodolas;

public ResumableSub_sendNyugta2(classptg parent,StringBuilderWrapper _sb,String _kodolas) {
this.parent = parent;
this._sb = _sb;
this._kodolas = _kodolas;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
return;
case 0:
this.state = 1;
// The buffer is emptied before sending, so half a line left from an earlier reply is not joined to
// the answer to this message.
parent._receivebuffer = "";
Common.LogImpl("658195970", Common.SmartStringFormatter("", codebase._selceg.penztargep)
        + " PTG K\u00fcld\u00e9s: " + Common.SmartStringFormatter("", _sb.ToString()), 0);
continue;
case 1:
this.state = 39;
// A port setting takes priority even when a bluetooth object also exists.
if (parent._ptgport.length() > 0 && !parent._ptgport.equals("Nincs")) {
    this.state = 3;
    continue;
}
if (parent._btptg.IsInitialized()) {
    this.state = 22;
    continue;
}
if (parent._ptgqrkodin.equals("I")) {
    this.state = 36;
    continue;
}
this.state = 38;
continue;
case 3:
this.state = 4;
continue;
case 4:
this.state = 20;
if (parent._astream.IsInitialized()) {
    this.state = 6;
    continue;
}
this.state = 19;
continue;
case 6:
this.state = 7;
Common.LogImpl("658195974", Common.SmartStringFormatter("", parent._logprefix) + " Nyugta k\u00fcld\u00e9se portra:"
        + Common.SmartStringFormatter("", parent._ptgport) + ":"
        + Common.SmartStringFormatter("", _sb.ToString()), 0);
_sendres = false;
continue;
case 7:
this.state = 12;
// cp852 text is converted by codebase._asciikonv852. Any other name is passed to String.getBytes,
// which throws UnsupportedEncodingException for a name it does not know.
if (_kodolas.toLowerCase(Common.stringLocale).equals("cp852")) {
    this.state = 9;
    continue;
}
this.state = 11;
continue;
case 9:
this.state = 12;
_sendres = parent._astream.Write(codebase._asciikonv852(parent.getActivityBA(), _sb.ToString()));
continue;
case 11:
this.state = 12;
_sendres = parent._astream.Write(_sb.ToString().getBytes(_kodolas));
continue;
case 12:
this.state = 17;
if (!_sendres) {
    this.state = 14;
    continue;
}
this.state = 16;
continue;
case 14:
this.state = 17;
parent._sendnyugta2_error(Common.SmartStringFormatter("", parent._logprefix) + " Port "
        + Common.SmartStringFormatter("", parent._ptgport)
        + " \u00edr\u00e1s hiba.  Nyugta k\u00fcld\u00e9se p\u00e9nzt\u00e1rg\u00e9pre sikertelen.");
continue;
case 16:
this.state = 17;
// After a successful write the sub waits 100 ms, then flushes _sout and logs success in state 40.
Common.Sleep(parent.getActivityBA(), this, 100);
this.state = 40;
return;
case 17:
this.state = 20;
continue;
case 19:
this.state = 20;
parent._sendnyugta2_error(Common.SmartStringFormatter("", parent._logprefix) + " Port "
        + Common.SmartStringFormatter("", parent._ptgport)
        + " hiba. Stream not initialized.");
continue;
case 20:
this.state = 39;
continue;
case 22:
this.state = 23;
continue;
case 23:
this.state = 34;
// A bluetooth object that exists but is not connected gets an error; no reconnect is attempted.
if (parent._btptg._isconnected()) {
    this.state = 25;
    continue;
}
this.state = 33;
continue;
case 25:
this.state = 26;
Common.LogImpl("658195995", Common.SmartStringFormatter("", parent._logprefix)
        + " Nyugta k\u00fcld\u00e9se BT eszk\u00f6zre:" + Common.SmartStringFormatter("", parent._btptg._eszkoznev) + ":"
        + Common.SmartStringFormatter("", _sb.ToString()), 0);
continue;
case 26:
this.state = 31;
if (_kodolas.toLowerCase(Common.stringLocale).equals("cp852")) {
    this.state = 28;
    continue;
}
this.state = 30;
continue;
case 28:
this.state = 31;
_data = codebase._asciikonv852(parent.getActivityBA(), _sb.ToString());
parent._btptg._writestring3(_data);
continue;
case 30:
this.state = 31;
parent._btptg._writestring2(_sb.ToString(), _kodolas);
continue;
case 31:
this.state = 34;
// gives the bluetooth device time to empty its buffer
Common.Sleep(parent.getActivityBA(), this, 2000);
this.state = 41;
return;
case 33:
this.state = 34;
parent._sendnyugta2_error(Common.SmartStringFormatter("", parent._logprefix) + " P\u00e9nzt\u00e1rg\u00e9p ("
        + Common.SmartStringFormatter("", parent._ptgport)
        + ") nincs csatlakoztatva (BT)!");
continue;
case 34:
this.state = 39;
continue;
case 36:
this.state = 39;
Common.LogImpl("658196009", Common.SmartStringFormatter("", parent._logprefix)
        + " Nyugta QR k\u00f3d:" + Common.SmartStringFormatter("", _sb.ToString()), 0);
// QR mode shows the whole message text as a QR code in the ptgqrshow activity, and nothing is
// written to a device.
parent._showqrcode(_sb.ToString());
continue;
case 38:
this.state = 39;
parent._sendnyugta2_error(Common.SmartStringFormatter("", parent._logprefix)
        + " Nincs megadva a p\u00e9nzt\u00e1rg\u00e9p csatlakoz\u00e1si param\u00e9tere!");
continue;
case 39:
this.state = -1;
continue;
case 40:
this.state = 17;
parent._sout.Flush();
Common.LogImpl("658195988", Common.SmartStringFormatter("", parent._logprefix)
        + " Nyugta k\u00fcld\u00e9se p\u00e9nzt\u00e1rg\u00e9pre sikeres.", -16711936);
continue;
case 41:
this.state = 34;
continue;
default:
continue;
        }
    }
}
}
/**
 * Polls every 50 ms until _processline sets _statusready or 6000 ms pass, then returns the flag.
 * For example an answer after 1.2 s returns true after about 25 polls, and no answer at all
 * returns false.
 */
public static class ResumableSub_WaitForStatusResponse extends BA.ResumableSub {
long _t0 = 0L;
classptg parent;

public ResumableSub_WaitForStatusResponse(classptg parent) {
this.parent = parent;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
// Arming the flags here means a status line parsed before this call does not count.
_t0 = DateTime.getNow();
parent._waitforstatus = true;
parent._statusready = false;
continue;
case 1:
this.state = 4;
// waits at most 6 seconds for the status answer
if (Common.Not(parent._statusready) && DateTime.getNow() - _t0 < 6000L) {
    this.state = 3;
}
continue;
case 3:
this.state = 1;
Common.Sleep(parent.getActivityBA(), this, 50);
this.state = 5;
return;
case 4:
this.state = -1;
Common.LogImpl("659244551", "WaitForStatusResponse: " + Common.SmartStringFormatter("time", _t0) + " - "
        + Common.SmartStringFormatter("time", DateTime.getNow()) + " Statusready:"
        + Common.SmartStringFormatter("", parent._statusready), 0);
// After a timeout _waitforstatus stays true, so a later PTG|14 reply still sets _statusready.
Common.ReturnFromResumableSub(this, parent._statusready);
return;
case 5:
this.state = 1;
continue;
default:
continue;
        }
    }
}
}
}
