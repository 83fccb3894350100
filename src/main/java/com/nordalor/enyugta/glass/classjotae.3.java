package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator {

public Common __c = null;
public boolean _useipconnection = false;
public String _logprefix = "";
public int _txseq = 0;
public String _lbsz = "";
public anywheresoftware.b4a.objects.collections.Map _afamap = null;
public String _apszam = "";
public String _napszam = "";
public com.nordalor.enyugta.glass.codebase _codebase = null;

/**
 * Sends a stored receipt (or, for a storno document, its cancellation) to the cash register,
 * item by item and payment by payment, then stores the receipt number returned by the device.
 */
public static class ResumableSub_bizPrint extends BA.ResumableSub {
/**
 * Each local keeps its value across awaits because resume() re-enters this object. Every
 * "complete" result lands in a state from 130 up, which copies result[0] into a field and then
 * goes on.
 */
public ResumableSub_bizPrint(com.nordalor.enyugta.glass.classjotae parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}
boolean _changesuccess;
boolean _closesuccess;
boolean _customerdatasuccess;
boolean _ignored;
boolean _itemsuccess;
boolean _modesuccess;
String _nysz;
boolean _ok;
boolean _paysuccess;
boolean _ready;
String _printbsz = "";
String _hbsz = "";
int _stornoreason = 0;
String _stornocustomername = "";
String _stornopostalcode = "";
String _stornosettlement = "";
String _stornopublicareaname = "";
String _stornopublicareatype = "";
String _stornostreethouseno = "";
String _stornotaxno = "";
String _originaldate = "";
String _originaluniqno = "";
int _originaldailyno = 0;
int _originalreceiptno = 0;
String _ptgnyugtaszam = "";
SQL.ResultSetWrapper _rso = null;
boolean _storno = false;
SQL.ResultSetWrapper _rss = null;
String _originalptgnyugtaszam = "";
Map _parsedoriginal = null;
SQL.ResultSetWrapper _rs = null;
double _totalamount = 0.0;
boolean _itemsonreceipt = false;
String _artname = "";
double _bruttoar = 0.0;
double _menny = 0.0;
double _sorbrutto = 0.0;
String _afakod = "";
String _taxrate = "";
String _ntakfizmod = "";
double _osszeg = 0.0;
int _paymentno = 0;
String _nyugtaszam = "";
com.nordalor.enyugta.glass.classjotae parent;
String _bsz;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State machine: each WaitFor sets the next state and returns, and a later resume() continues
    // from that state. While catchState is not 0, an exception thrown in any state jumps to that
    // state instead of escaping.
    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// _lbsz keeps the document that was asked for. The final UPDATE writes the device number to this
// row, even when a storno prints the rows of the original document.
parent._lbsz = _bsz;
parent._txseq = 1;
parent._starttasklog("bizPrint(" + Common.SmartStringFormatter("", _bsz) + ")");
Common.LogImpl("639452676", Common.SmartStringFormatter("", parent._logprefix) + " ** bizPrint: " + Common.SmartStringFormatter("", _bsz) + " **", 0);
if (true) break;

case 1:
//if
this.state = 4;
// Runs before the try block, so a missing connection ends here without the catch handler and
// without _disconnect().
if (Common.Not(parent._isconnected())) {
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._raiseerror("Nincs  " + Common.SmartStringFormatter("", parent._useipconnection ? "IP" : "USB") + " kapcsolat a p\u00e9nzt\u00e1rg\u00e9ppel!");
parent._endtasklog("FAIL - nincs  " + Common.SmartStringFormatter("", parent._useipconnection ? "IP" : "USB") + " kapcsolat");
Common.ReturnFromResumableSub(this, false);
return;

case 4:
//try
this.state = 129;
this.catchState = 128;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 128;
_printbsz = _bsz;
_hbsz = "";
// Only a default. For a storno it is replaced by the mapped ptgstornokod, and a normal sale never
// reads it.
_stornoreason = 2;
_stornocustomername = "";
_stornopostalcode = "";
_stornosettlement = "";
_stornopublicareaname = "";
_stornopublicareatype = "";
_stornostreethouseno = "";
_stornotaxno = "";
_originaldate = "";
_originaluniqno = "";
_originaldailyno = 0;
_originalreceiptno = 0;
_ptgnyugtaszam = "";
_rso = new SQL.ResultSetWrapper();
_rso = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nyfej WHERE bsz = ?\n\t\t\t", new String[]{_bsz}));
if (true) break;

case 7:
//if
this.state = 10;
// If there is no nyfej row, _ptgnyugtaszam stays empty and the print goes ahead.
if (_rso.NextRow()) {
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_ptgnyugtaszam = _rso.GetString("ptgnyugtaszam");
if (true) break;

case 10:
this.state = 11;
_rso.Close();
if (true) break;

case 11:
//if: the receipt was already sent to the device
this.state = 14;
// Any stored device number blocks a second send of the same document.
if (_ptgnyugtaszam.length() > 0) {
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent._raiseerror("A nyugta m\u00e1r ki lett k\u00fcldve a p\u00e9nzt\u00e1rg\u00e9pre!");
parent._endtasklog("FAIL - m\u00e1r kik\u00fcld\u00f6tt bizonylat");
Common.ReturnFromResumableSub(this, false);
return;

case 14:
this.state = 15;
_storno = false;
_rso = new SQL.ResultSetWrapper();
_rso = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nyfej WHERE storno = 'I' AND bsz = ?\n\t\t\t", new String[]{_bsz}));
if (true) break;

case 15:
//if: storno document or normal sale
this.state = 50;
if (_rso.NextRow()) {
this.state = 17;
}else {
this.state = 45;
}if (true) break;

case 17:
this.state = 18;
_storno = true;
_hbsz = codebase._ifn(parent.getActivityBA(), _rso.GetString("hivbsz"));
_stornoreason = parent._mapcancelreason(codebase._ifn(parent.getActivityBA(), _rso.GetString("ptgstornokod")));
_stornocustomername = codebase._ifn(parent.getActivityBA(), _rso.GetString("vnev"));
_stornopostalcode = codebase._ifn(parent.getActivityBA(), _rso.GetString("virsz"));
_stornosettlement = codebase._ifn(parent.getActivityBA(), _rso.GetString("vvaros"));
_stornopublicareaname = codebase._ifn(parent.getActivityBA(), _rso.GetString("vcim"));
_stornopublicareatype = codebase._ifn(parent.getActivityBA(), _rso.GetString("vkoztjelleg"));
_stornostreethouseno = codebase._ifn(parent.getActivityBA(), _rso.GetString("vhazszam"));
_stornotaxno = codebase._ifn(parent.getActivityBA(), _rso.GetString("vadoszam"));
if (true) break;

case 18:
//if
this.state = 21;
if (_hbsz.length() == 0) {
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
parent._raiseerror("Sztorn\u00f3 bizonylatn\u00e1l hi\u00e1nyzik az eredeti bizonylatsz\u00e1m (hivbsz)!");
parent._endtasklog("FAIL - hi\u00e1nyz\u00f3 hivbsz");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 21:
this.state = 22;
// Mode 2 is requested for a storno and mode 1 for a normal sale (at 338). After a successful
// storno the code switches back to mode 1.
Common.WaitFor("complete", ba, this, parent._switchmode(2));
this.state = 130;
return;

case 22:
//if
this.state = 25;
if (Common.Not(_modesuccess)) {
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Nem siker\u00fclt sztorn\u00f3 m\u00f3dra v\u00e1ltani!"));
this.state = 131;
return;

case 25:
this.state = 26;
_rss = new SQL.ResultSetWrapper();
_rss = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\t\tSELECT * FROM nyfej WHERE bsz = ?\n\t\t\t\t", new String[]{_hbsz}));
if (true) break;

case 26:
//if: the original document of the storno
this.state = 35;
if (_rss.NextRow()) {
this.state = 28;
}else {
this.state = 34;
}if (true) break;

case 28:
this.state = 29;
// The original document must already have its own device number, because the storno refers to it.
_originalptgnyugtaszam = codebase._ifn(parent.getActivityBA(), _rss.GetString("ptgnyugtaszam"));
if (true) break;

case 29:
//if
this.state = 32;
if (_originalptgnyugtaszam.length() == 0) {
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
_rss.Close();
parent._raiseerror("A storn\u00f3zott bizonylat eredetije nincs meg a p\u00e9nzt\u00e1rg\u00e9pen!");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 32:
this.state = 35;
_originaldate = codebase._ifn(parent.getActivityBA(), _rss.GetString("keltdat"));
_originaldate = parent._formatdateyymmdd(_originaldate);
_parsedoriginal = new Map();
// The parsed map must hold "uniq", "daily" and "receipt". The check at 298 rejects an empty uniq
// or a daily or receipt value of zero or less.
_parsedoriginal = parent._parseptgreceiptno(_originalptgnyugtaszam);
_originaluniqno = BA.ObjectToString(_parsedoriginal.Get("uniq"));
_originaldailyno = (int) BA.ObjectToNumber(_parsedoriginal.Get("daily"));
_originalreceiptno = (int) BA.ObjectToNumber(_parsedoriginal.Get("receipt"));
if (true) break;

case 34:
this.state = 35;
_rss.Close();
parent._raiseerror("A storn\u00f3zott bizonylat eredetije nem tal\u00e1lhat\u00f3!");
parent._endtasklog("FAIL - eredeti bizonylat nem tal\u00e1lhat\u00f3");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 35:
this.state = 36;
_rss.Close();
if (true) break;

case 36:
//if: the parsed original receipt number must be complete
this.state = 39;
if (_originaldate.length() == 0 || _originaluniqno.length() == 0 || _originaldailyno <= 0 || _originalreceiptno <= 0) {
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
parent._raiseerror("Az eredeti p\u00e9nzt\u00e1rg\u00e9pes nyugtasz\u00e1m form\u00e1tuma hib\u00e1s, sztorn\u00f3 nem ind\u00edthat\u00f3!");
parent._endtasklog("FAIL - HUS adatok hib\u00e1sak");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 39:
this.state = 40;
Common.WaitFor("complete", ba, this, parent._setcustomerdata(_stornoreason, _originaldate, _originaluniqno, _originaldailyno, _originalreceiptno, _stornocustomername, _stornopostalcode, _stornosettlement, _stornopublicareaname, _stornopublicareatype, _stornostreethouseno, _stornotaxno));
this.state = 132;
return;

case 40:
//if
this.state = 43;
if (Common.Not(_customerdatasuccess)) {
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Sztorn\u00f3hoz a vev\u0151i adatok be\u00e1ll\u00edt\u00e1sa sikertelen!"));
this.state = 133;
return;

case 43:
this.state = 50;
_rso.Close();
// a storno prints the items and payments of the original document
_printbsz = _hbsz;
if (true) break;

case 45:
this.state = 46;
Common.WaitFor("complete", ba, this, parent._switchmode(1));
this.state = 134;
return;

case 46:
//if
this.state = 49;
if (Common.Not(_modesuccess)) {
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Nem siker\u00fclt elad\u00f3 m\u00f3dra v\u00e1ltani!"));
this.state = 135;
return;

case 49:
this.state = 50;
if (true) break;

case 50:
this.state = 51;
_rso.Close();
Common.WaitFor("complete", ba, this, parent._checkdevicereadyforprint());
this.state = 136;
return;

case 51:
//if
this.state = 54;
if (Common.Not(_ready)) {
this.state = 53;
}if (true) break;

case 53:
this.state = 54;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("A nyugta nyomtat\u00e1sa jelenleg nem lehets\u00e9ges!"));
this.state = 137;
return;

case 54:
this.state = 55;
_rs = new SQL.ResultSetWrapper();
// Tip lines (cikkszam 'BORRAVALO') are never sent as items. A NULL cikkszam counts as an item.
// Items go out in "sor" order.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nytet \n\t\t\tWHERE bsz = ? AND coalesce(cikkszam,'') <> 'BORRAVALO'\n\t\t\tORDER BY sor\n\t\t\t", new String[]{_printbsz}));
_totalamount = 0.0;
_itemsonreceipt = false;
if (true) break;

case 55:
//do while: receipt items
this.state = 78;
if (_rs.NextRow()) {
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
_artname = _rs.GetString("megnevezes");
_bruttoar = _rs.GetDouble("bruttoar");
_menny = _rs.GetDouble("menny");
_sorbrutto = _rs.GetDouble("sorbrutto");
// The local VAT code maps through codebase._afakodok, with "C" when the code is unknown, and only
// its first character is kept. An empty mapped value makes charAt(0) throw, which ends in the
// catch state.
_afakod = BA.ObjectToString(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"), "C")).charAt(0));
// The _afamap value (or "3") is kept only for codes outside A–E. For A–E the switch below
// overrides it.
_taxrate = BA.ObjectToString(parent._afamap.GetDefault(_afakod, "3"));
if (true) break;

case 58:
//select: VAT code to the device's tax group
this.state = 69;
// A→"1", B→"2", C→"3", D→"4", E→"5".
switch (BA.switchObjectToInt(_afakod, "A", "B", "C", "D", "E")) {
case 0: {
this.state = 60;
break; }
case 1: {
this.state = 62;
break; }
case 2: {
this.state = 64;
break; }
case 3: {
this.state = 66;
break; }
case 4: {
this.state = 68;
break; }
}
if (true) break;

case 60:
this.state = 69;
_taxrate = "1";
if (true) break;

case 62:
this.state = 69;
_taxrate = "2";
if (true) break;

case 64:
this.state = 69;
_taxrate = "3";
if (true) break;

case 66:
this.state = 69;
_taxrate = "4";
if (true) break;

case 68:
this.state = 69;
_taxrate = "5";
if (true) break;

case 69:
this.state = 70;
// The device gets the unit gross price and the quantity. _totalamount instead sums the stored line
// gross (sorbrutto), and that sum is what _closereceipt receives.
Common.WaitFor("complete", ba, this, parent._additem(_artname, _taxrate, _bruttoar, _menny));
this.state = 138;
return;

case 70:
//if
this.state = 77;
// A failed item cancels the open device receipt only if an earlier item was accepted. If the first
// item fails, nothing is cancelled.
if (Common.Not(_itemsuccess)) {
this.state = 72;
}if (true) break;

case 72:
this.state = 73;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("T\u00e9tel hozz\u00e1ad\u00e1sa sikertelen!"));
this.state = 139;
return;

case 73:
//if
this.state = 76;
if (_itemsonreceipt) {
this.state = 75;
}if (true) break;

case 75:
this.state = 76;
Common.WaitFor("complete", ba, this, parent._cancelreceipt());
this.state = 140;
return;

case 76:
this.state = 77;
parent._endtasklog("FAIL - HUM sikertelen");
_rs.Close();
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 77:
this.state = 55;
// Set only after an accepted item, so it marks that the device holds an open receipt.
_itemsonreceipt = true;
_totalamount += _sorbrutto;
if (true) break;

case 78:
this.state = 79;
_rs.Close();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t\t\t", new String[]{_printbsz}));
if (true) break;

case 79:
//do while: payments
this.state = 98;
if (_rs.NextRow()) {
this.state = 81;
}if (true) break;

case 81:
this.state = 82;
_ntakfizmod = _rs.GetString("ntakfizmod");
_osszeg = _rs.GetDouble("osszeg");
// Any payment method other than the listed ones is sent as payment 1.
_paymentno = 1;
if (true) break;

case 82:
//select: payment method to the device's payment number
this.state = 89;
// Cash in HUF or EUR → 1, bank card → 2.
switch (BA.switchObjectToInt(_ntakfizmod, "KESZPENZHUF", "KESZPENZEUR", "BANKKARTYA")) {
case 0:
case 1: {
this.state = 84;
break; }
case 2: {
this.state = 86;
break; }
default: {
this.state = 88;
break; }
}
if (true) break;

case 84:
this.state = 89;
_paymentno = 1;
if (true) break;

case 86:
this.state = 89;
_paymentno = 2;
if (true) break;

case 88:
this.state = 89;
_paymentno = 1;
if (true) break;

case 89:
this.state = 90;
Common.WaitFor("complete", ba, this, parent._payment(_paymentno, _osszeg));
this.state = 141;
return;

case 90:
//if
this.state = 97;
if (Common.Not(_paysuccess)) {
this.state = 92;
}if (true) break;

case 92:
this.state = 93;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Fizet\u00e9s hozz\u00e1ad\u00e1sa sikertelen!"));
this.state = 142;
return;

case 93:
//if
this.state = 96;
if (_itemsonreceipt) {
this.state = 95;
}if (true) break;

case 95:
this.state = 96;
Common.WaitFor("complete", ba, this, parent._cancelreceipt());
this.state = 143;
return;

case 96:
this.state = 97;
parent._endtasklog("FAIL - HUO sikertelen");
_rs.Close();
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 97:
this.state = 79;
if (true) break;

case 98:
this.state = 99;
_rs.Close();
// The change amount is always sent as 0.
Common.WaitFor("complete", ba, this, parent._changereceipt(0.0));
this.state = 144;
return;

case 99:
//if
this.state = 106;
if (Common.Not(_changesuccess)) {
this.state = 101;
}if (true) break;

case 101:
this.state = 102;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Visszaj\u00e1r\u00f3 megad\u00e1sa sikertelen!"));
this.state = 145;
return;

case 102:
//if
this.state = 105;
if (_itemsonreceipt) {
this.state = 104;
}if (true) break;

case 104:
this.state = 105;
Common.WaitFor("complete", ba, this, parent._cancelreceipt());
this.state = 146;
return;

case 105:
this.state = 106;
parent._endtasklog("FAIL - HUP sikertelen");
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 106:
this.state = 107;
// _totalamount sums only the item rows that were sent. Example: rows with sorbrutto 1200.0 and
// 800.0 give 2000.0.
Common.WaitFor("complete", ba, this, parent._closereceipt(_totalamount));
this.state = 147;
return;

case 107:
//if
this.state = 114;
if (Common.Not(_closesuccess)) {
this.state = 109;
}if (true) break;

case 109:
this.state = 110;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Nyugta lez\u00e1r\u00e1sa sikertelen!"));
this.state = 148;
return;

case 110:
//if
this.state = 113;
if (_itemsonreceipt) {
this.state = 112;
}if (true) break;

case 112:
this.state = 113;
Common.WaitFor("complete", ba, this, parent._cancelreceipt());
this.state = 149;
return;

case 113:
this.state = 114;
parent._endtasklog("FAIL - HUQ sikertelen");
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 114:
this.state = 115;
Common.LogImpl("639452923", Common.SmartStringFormatter("", parent._logprefix) + " AP sz\u00e1m: " + Common.SmartStringFormatter("", parent._apszam) + ", Nap sz\u00e1m: " + Common.SmartStringFormatter("", parent._napszam), 0);
// "M" is passed for a storno and "J" for a normal sale.
Common.WaitFor("complete", ba, this, parent._readlastreceiptnumber(BA.ObjectToString(_storno ? "M" : "J")));
this.state = 150;
return;

case 115:
//if: the device must return a receipt number
this.state = 118;
// An empty or "0" reply counts as no receipt number, and the result is not saved. A null reply
// would throw and end in the catch state.
if (_nysz.trim().length() == 0 || _nysz.trim().equals("0")) {
this.state = 117;
}if (true) break;

case 117:
this.state = 118;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("A p\u00e9nzt\u00e1rg\u00e9p nem adott vissza nyugtasz\u00e1mot, a nyomtat\u00e1s nem igazolhat\u00f3."));
this.state = 151;
return;

case 118:
this.state = 119;
// Format is [S/]apszam/napszam/nysz, with _padl filling napszam to 4 and nysz to 5 characters with
// '0'. Example: apszam "A1", napszam "7", nysz "42" gives "A1/0007/00042", and a storno gives
// "S/A1/0007/00042".
_nyugtaszam = BA.ObjectToString(_storno ? "S/" : "") + parent._apszam + "/" + codebase._padl(parent.getActivityBA(), parent._napszam, "0", 4) + "/" + codebase._padl(parent.getActivityBA(), _nysz, "0", 5);
Common.LogImpl("639452932", Common.SmartStringFormatter("", parent._logprefix) + " Nyugta sz\u00e1m: " + Common.SmartStringFormatter("", _nyugtaszam), Colors.Red);
// ptgrekuldnum counts sends. Once ptgnyugtaszam is set, the check at 160 blocks any resend.
codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE nyfej SET \n\t\t\tptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),\n\t\t\tptgrekuldnum=ptgrekuldnum+1,\n\t\t\tptgnyugtaszam=?\n\t\t\tWHERE bsz = ?", Common.ArrayToList(new Object[]{Common.SmartStringFormatter("", _nyugtaszam), Common.SmartStringFormatter("", parent._lbsz)}));
if (true) break;

case 119:
//if: back to sale mode after a storno
this.state = 126;
// The number is already stored here, so failing to switch back to sale mode returns false even
// though the receipt was printed and saved.
if (_storno) {
this.state = 121;
}if (true) break;

case 121:
this.state = 122;
Common.WaitFor("complete", ba, this, parent._switchmode(1));
this.state = 152;
return;

case 122:
//if
this.state = 125;
if (Common.Not(_modesuccess)) {
this.state = 124;
}if (true) break;

case 124:
this.state = 125;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Nem siker\u00fclt elad\u00f3 m\u00f3dra v\u00e1ltani!"));
this.state = 153;
return;

case 125:
this.state = 126;
if (true) break;

case 126:
this.state = 129;
Common.ToastMessageShow(BA.ObjectToCharSequence("Nyugta sikeresen kik\u00fcldve a p\u00e9nzt\u00e1rg\u00e9pre"), false);
parent._endtasklog("OK");
parent._disconnect();
Common.ReturnFromResumableSub(this, true);
return;

case 128:
//catch
this.state = 129;
// Reset first, so an exception raised inside this handler is rethrown to the caller instead of
// looping back here.
this.catchState = 0;
Common.LogImpl("639452955", Common.SmartStringFormatter("", parent._logprefix) + " bizPrint hiba: " + Common.SmartStringFormatter("", Common.LastException(parent.getActivityBA()).getMessage()), 0);
parent._raiseerror("Nyugta nyomtat\u00e1si hiba: " + Common.SmartStringFormatter("", Common.LastException(parent.getActivityBA()).getMessage()));
parent._endtasklog("EXCEPTION - " + Common.SmartStringFormatter("", Common.LastException(parent.getActivityBA()).getMessage()));
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 129:
this.state = -1;
this.catchState = 0;
if (true) break;

case 130:
this.state = 22;
_modesuccess = (Boolean) result[0];
if (true) break;

// The device error result is ignored. Mode switch failures close _rso but do not call
// _disconnect().
case 131:
this.state = 25;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUK 2 sikertelen");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 132:
this.state = 40;
_customerdatasuccess = (Boolean) result[0];
if (true) break;

case 133:
this.state = 43;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUS sikertelen");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 134:
this.state = 46;
_modesuccess = (Boolean) result[0];
if (true) break;

case 135:
this.state = 49;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUK 1 sikertelen");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 136:
this.state = 51;
_ready = (Boolean) result[0];
if (true) break;

// From here on, every device failure ends with _disconnect().
case 137:
this.state = 54;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUc/HUL");
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 138:
this.state = 70;
_itemsuccess = (Boolean) result[0];
if (true) break;

case 139:
this.state = 73;
_ok = (Boolean) result[0];
if (true) break;

case 140:
this.state = 76;
_ignored = (Boolean) result[0];
if (true) break;

case 141:
this.state = 90;
_paysuccess = (Boolean) result[0];
if (true) break;

case 142:
this.state = 93;
_ok = (Boolean) result[0];
if (true) break;

case 143:
this.state = 96;
_ignored = (Boolean) result[0];
if (true) break;

case 144:
this.state = 99;
_changesuccess = (Boolean) result[0];
if (true) break;

case 145:
this.state = 102;
_ok = (Boolean) result[0];
if (true) break;

case 146:
this.state = 105;
_ignored = (Boolean) result[0];
if (true) break;

case 147:
this.state = 107;
_closesuccess = (Boolean) result[0];
if (true) break;

case 148:
this.state = 110;
_ok = (Boolean) result[0];
if (true) break;

case 149:
this.state = 113;
_ignored = (Boolean) result[0];
if (true) break;

case 150:
this.state = 115;
_nysz = (String) result[0];
if (true) break;

case 151:
this.state = 118;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - SER nyugtasz\u00e1m 0");
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 152:
this.state = 122;
_modesuccess = (Boolean) result[0];
if (true) break;

case 153:
this.state = 125;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUK 1 sikertelen");
Common.ReturnFromResumableSub(this, false);
return;

            default:
if (true) break;
            }
        }
        catch (Exception e) {
            // Outside the try region catchState is 0 and the exception escapes resume().
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                ba.setLastException(e);
            }
        }
    }
}
}
}
