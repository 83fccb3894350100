/*
 * Saves sales documents into the local SQL database, then prints them and passes them to a cash
 * register object. _enyugtament writes item rows (nytet), one header row (nyfej) and payment rows
 * (nyfejfiz) inside a single transaction. It returns the new document number, or an empty string
 * with the reason left in _hibastr. _stornomentnyugta2 copies an existing header with its rows and
 * payments under a new number, with the amounts negated. _initialize must run first: it resets the
 * shared fields and sets up or adopts the cash register object. The *_es_nyomtat_es_nyugtazar
 * methods chain customer parsing, saving, printing through the resumable _nyomtatas and sending to
 * the register, while values such as payment totals and the selected partner are read from static
 * fields of fizetesmod and torzsekpartnerlista.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONTokener;

/**
 * Instances are created by the runtime and driven through _initialize; the public fields hold the
 * state of the current save between calls.
 */
public class nyugtament extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; it is filled by the first instance to initialize
     * and reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context once per instance, loads the sub table reflectively only if no
     * earlier instance did, then runs _class_globals so every field is reset to its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.nyugtament");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals routine is called by reflection; otherwise it is raised as the
        // "class_globals" event, and both paths reach _class_globals.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", nyugtament.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ActivityWrapper _obj = null;
public anywheresoftware.b4a.objects.collections.List _slist = null;
/**
 * Prefix passed to codebase._kovnybsz to get the next document number, and stored in the header's
 * enyelotag column.
 */
public String _enyelotag = "";
/**
 * Earliest nonzero rendkezddatum seen among the saved rows, with 0 meaning none yet; it is
 * formatted straight into the header INSERT text.
 */
public long _rendkezdatum = 0L;
/**
 * Number of the document being corrected; an empty string means a plain new document, and the
 * value goes into each row's hivbsz.
 */
public String _helyesbitbsz = "";
public anywheresoftware.b4a.objects.collections.List _poharlist = null;
public anywheresoftware.b4a.objects.collections.Map _ugyfelmap = null;
public rendeleskarb._osszesitotyp _szolgtip = null;
public String _helybenfogyasztott = "";
public String _helyesbitesok = "";
public String _nyugtamegjegyzes = "";
public anywheresoftware.b4a.objects.collections.List _fizlist = null;
/**
 * Error text from the last save; empty means the save committed.
 */
public String _hibastr = "";
public String _fizmod = "";
/**
 * Number of copies the print loop makes; it is read from the printpld column of the first
 * szallitot row during each save.
 */
public int _printpld = 0;
public classptg _clptg = null;
public classbt _clbtextnyomt = null;
public classbizprint _clbp = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Header id and code used by _stornomentnyugta_es_nyomtat_es_nyugtazar; callers set them before
 * that call, and _initialize resets them.
 */
public int _stornofejid = 0;
public String _stornookkod = "";
/**
 * True when _clptg was handed in through _initialize; _destroy then leaves it untouched.
 */
public boolean _externalclptg = false;
public String _logprefix = "";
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
 * Default values; _helybenfogyasztott starts as "I", _printpld as 1, and every collection is
 * created but not yet initialized.
 */
public String  _class_globals() throws Exception{
_obj = new anywheresoftware.b4a.objects.ActivityWrapper();
_slist = new anywheresoftware.b4a.objects.collections.List();
_enyelotag = "";
_rendkezdatum = 0L;
_helyesbitbsz = "";
_poharlist = new anywheresoftware.b4a.objects.collections.List();
_ugyfelmap = new anywheresoftware.b4a.objects.collections.Map();
_szolgtip = new rendeleskarb._osszesitotyp();
_helybenfogyasztott = "I";
_helyesbitesok = "";
_nyugtamegjegyzes = "";
_fizlist = new anywheresoftware.b4a.objects.collections.List();
_hibastr = "";
_fizmod = "";
_printpld = 1;
_clptg = new classptg();
_clbtextnyomt = new classbt();
_clbp = new classbizprint();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_stornofejid = 0;
_stornookkod = "";
_externalclptg = false;
_logprefix = "ClassNyugtament: ";
return "";
}
  /**
   * Records the sender and then reports SubNotFound for every name, so no sub is dispatched by
   * name through this path.
   */
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

public String  _destroy() throws Exception{
Common.LogImpl("6117112833",Common.SmartStringFormatter("",_logprefix)+" nyugtaMent.destroy",0);
// only a cash register object created here is destroyed, one handed in from outside is left alone
if (!_externalclptg && _clptg.IsInitialized()) {
_clptg._destroy();
 };
return "";
}
/**
 * Stores the arguments in the fields, then writes the rows, the header and the payments in one
 * transaction. It returns the new number from codebase._kovnybsz, or "" when an exception occurred
 * or the items and payments differ by more than 5. Items in _sl are changed in place when a
 * correction reverses them.
 */
public String  _enyugtament(anywheresoftware.b4a.objects.collections.List _sl,anywheresoftware.b4a.objects.collections.List _phl,anywheresoftware.b4a.objects.collections.List _fizl,rendeleskarb._osszesitotyp _sz,String _helyesb,String _fwork,String _helyesbok,String _nymegjegyz,String _fizmod1) throws Exception{
_slist = _sl;
_helyesbitbsz = _helyesb;
_poharlist = _phl;
_szolgtip = _sz;
_helybenfogyasztott = _fwork;
_helyesbitesok = _helyesbok;
_nyugtamegjegyzes = _nymegjegyz;
_fizlist = _fizl;
_fizmod = _fizmod1;
_hibastr = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Formatted once so that every cup row and the payment row of this save carry the same timestamp.
String _umdate = ""+Common.SmartStringFormatter("datetime",DateTime.getNow());
// Every insert below commits only if TransactionSuccessful is reached; EndTransaction further down
// runs on both paths and rolls back otherwise.
codebase._sql.BeginTransaction();
String _bsz = "";
try {
// Decimal places for every Round2 below: 0 with the ntak right, otherwise 2. For example, 1.5 ×
// 199.9 = 299.85 becomes 300 with 0 places and stays 299.85 with 2.
int _kp = 0;
if (starter._cljog._ntak()) { 
_kp = 0;
}else {
_kp = 2;
};
rendeleskarb._bsztip _bsztip = codebase._kovnybsz(ba,_enyelotag);
_bsz = _bsztip.bsz;
String _bsznr1 = BA.NumberToString(_bsztip.bsznr);
Object[] _parms = new Object[60];
for (int i0 = 0;i0 < 60;i0++) {
_parms[i0] = new Object();
}
// packaging items by link GUID -> position of the item in the list
anywheresoftware.b4a.objects.collections.Map _gongymap = new anywheresoftware.b4a.objects.collections.Map();
_gongymap.Initialize();
final anywheresoftware.b4a.BA.IterableList group45 = _slist;
final int groupLen45 = group45.getSize();
// One-based position in the full list, counting rows that are later skipped for zero quantity, so
// gongyfosor refers to list positions rather than to saved sor numbers.
int _kplap = 1;
for (int index45 = 0;index45 < groupLen45 ;index45++){
main._sitemdata _xsitem = (main._sitemdata)(group45.Get(index45));
// Only rows with both a gongyolegazon and a link GUID are registered; if a GUID repeats, the later
// position overwrites the earlier one.
if (_xsitem.gongyolegazon.length()>0 && _xsitem.gongyolegKapcsGUID.length()>0) { 
_gongymap.Put((Object)(_xsitem.gongyolegKapcsGUID),(Object)(_kplap));
 };
_kplap = _kplap+1;
}
final anywheresoftware.b4a.BA.IterableList group60 = _slist;
final int groupLen60 = group60.getSize();
double _brutto = 0;
boolean _helyesbitesvolt = false;
// Saved line number: it advances by 1 for a plain row and by 2 for a reversal plus corrected row
// pair.
int _sorsz = 1;
double _tetbruttoosszesen = 0;
for (int index60 = 0;index60 < groupLen60 ;index60++){
main._sitemdata _s = (main._sitemdata)(group60.Get(index60));
// Rows whose quantity rounds to 0 at three decimals (for example 0.0004) are not saved and get no
// sor number.
if (Common.Round2(Common.Abs(Double.parseDouble(_s.Menny)),3)==0.0) { 
continue;
 };
// The copy keeps the edited quantity and price, because the branch below overwrites _s with the
// original values to build the reversal row.
main._sitemdata _c = (main._sitemdata)(codebase._clone(ba,_s));
int _gongyfosor = 0;
// A non-packaging row that points at a registered packaging row gets that row's list position;
// every other row gets 0.
if (_s.gongyolegazon.length()==0 && _s.gongyolegKapcsGUID.length()>0 && _gongymap.ContainsKey((Object)(_s.gongyolegKapcsGUID))) { 
_gongyfosor = (int) BA.ObjectToNumber(_gongymap.Get((Object)(_s.gongyolegKapcsGUID)));
}else {
_gongyfosor = 0;
};
if (_helyesbitbsz.length()>0 && _s.esor!=0) { 
// on correction the original row is reversed first
if (!_helyesbitesvolt && (_s.Menny.equals(_s.eMenny) && _s.BruttoAr.equals(_s.eBruttoAr) && !_s.Torolve)) { 
_helyesbitesvolt = false;
}else {
_helyesbitesvolt = true;
};
// The reversal row takes the original quantity made negative and the original price, for example
// eMenny 3 becomes -3.
_s.Menny = BA.NumberToString(Common.Abs(Double.parseDouble(_s.eMenny))*-1.0);
_s.BruttoAr = _s.eBruttoAr;
}else if(_s.rendkezddatum!=0L) { 
// For rows that do not refer to an original row, the earliest nonzero start time is kept.
if (_s.rendkezddatum<_rendkezdatum || _rendkezdatum==0L) { 
_rendkezdatum = _s.rendkezddatum;
 };
 };
// Falls back to the current time when no row so far had a start time; this check runs on every
// pass.
if (_rendkezdatum==0L) { 
_rendkezdatum = DateTime.getNow();
 };
// The VAT code may start with an apostrophe, and the rate is the number before "%". For example
// "'27%" gives 27; a code without "%", or with "%" first, gives 0.
String _afa = _s.afa;
if (_afa.startsWith("'")) { 
_afa = _afa.substring(1);
 };
int _afaszaz = 0;
if (_afa.indexOf("%")>0) { 
_afaszaz = (int) Double.parseDouble(_afa.substring(0,_afa.indexOf("%")));
}else {
_afaszaz = 0;
};
// Share of VAT within a gross amount, rate/(100+rate). For example, 27% gives 27/127, about
// 0.2126.
double _afaszorz = (double) _afaszaz/(double) (_afaszaz+100);
// Worked example: Menny 2 × BruttoAr 635 gives a gross of 1270, VAT 1270 × 27/127 = 270 and net
// 1000.
double _sorbrutto = Common.Round2(Double.parseDouble(_s.Menny)*Double.parseDouble(_s.BruttoAr),_kp);
// By operator precedence this reads Menny>0 OR (no correction AND esor==0). Reversal rows of a
// correction are therefore left out of the total that is later checked against payments, while
// _brutto includes them.
if (Double.parseDouble(_s.Menny)>0.0 || _helyesbitbsz.length()==0 && _s.esor==0) { 
_tetbruttoosszesen = _tetbruttoosszesen+_sorbrutto;
 };
_brutto = _brutto+_sorbrutto;
double _sorafa = Common.Round2(Double.parseDouble(_s.Menny)*Double.parseDouble(_s.BruttoAr)*_afaszorz,_kp);
double _sornetto = Common.Round2(_sorbrutto-_sorafa,_kp);
// nettoar is the unit net, the row net divided by the quantity; hivbsz and hivsor link a reversal
// row to the corrected document and its row.
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO nytet\n\t\t\t\t\t(\n\t\t\t\t\t  keltdat,bsznr,bsz,sor,cikkszam,megnevezes,vtszkodtip,vtsz,me,bruttoar,\n\t\t\t\t\t  afakod,menny,nettoar,engedmeny,sornetto,sorafa,sorbrutto ,hivbsz,hivsor,megjegyzes,\n\t\t\t\t\t  rksh,hivoszam,azon,ntakme,gongyfosor\n\t\t\t\t\t)\t\n\t\t\t\t\tVALUES\n\t\t\t\t\t(?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t ?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t ?,?,?,?,?)\n\t\t\t\t\t",Common.ArrayToList(new Object[]{DateTime.Date(DateTime.getNow()),_bsznr1,_bsz,_sorsz,_s.Cikkszam,_s.Megnevezes,_s.vtszkodtip,_s.vtsz,_s.Me,_s.BruttoAr,_s.afa,_s.Menny,Common.Round2(_sornetto/Double.parseDouble(_s.Menny),_kp),_s.kedvezmeny,_sornetto,_sorafa,_sorbrutto,_helyesbitbsz,_s.esor,_s.sormegj,"",_s.sorszam,_s.cikkazon,_s.ntakme,_gongyfosor}));
int _kovsor = _sorsz+1;
// Only a row of a correction that refers to an original row and is not deleted gets a second,
// corrected row; deleted rows keep only their reversal.
if (_helyesbitbsz.length()<=0 || _s.esor==0 || _s.Torolve) { 
_sorsz = _kovsor;
continue;
 };
// the corrected row is inserted from the untouched copy
String _afa2 = _c.afa;
if (_afa2.startsWith("'")) { 
_afa2 = _afa2.substring(1);
 };
int _afaszaz2 = 0;
if (_afa2.indexOf("%")>0) { 
_afaszaz2 = (int) Double.parseDouble(_afa2.substring(0,_afa2.indexOf("%")));
}else {
_afaszaz2 = 0;
};
double _afaszorz2 = (double) _afaszaz2/(double) (_afaszaz2+100);
double _sorbrutto2 = Common.Round2(Double.parseDouble(_c.Menny)*Double.parseDouble(_c.BruttoAr),_kp);
// The corrected row counts in both totals whatever its sign.
_tetbruttoosszesen = _tetbruttoosszesen+_sorbrutto2;
_brutto = _brutto+_sorbrutto2;
double _sorafa2 = Common.Round2(Double.parseDouble(_c.Menny)*Double.parseDouble(_c.BruttoAr)*_afaszorz2,_kp);
double _sornetto2 = Common.Round2(_sorbrutto2-_sorafa2,_kp);
// The corrected row is saved at sor+1 with empty references and a null gongyfosor.
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO nytet\n\t\t\t\t\t(\n\t\t\t\t\t  keltdat,bsznr,bsz,sor,cikkszam,megnevezes,vtszkodtip,vtsz,me,bruttoar,\n\t\t\t\t\t  afakod,menny,nettoar,engedmeny,sornetto,sorafa,sorbrutto ,hivbsz,hivsor,megjegyzes,\n\t\t\t\t\t  rksh,hivoszam,azon,ntakme,gongyfosor\n\t\t\t\t\t)\t\n\t\t\t\t\tVALUES\n\t\t\t\t\t(?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t ?,?,?,?,?,?,?,?,?,?,\n\t\t\t\t\t ?,?,?,?,?)\n\t\t\t\t\t",Common.ArrayToList(new Object[]{DateTime.Date(DateTime.getNow()),_bsznr1,_bsz,_kovsor,_c.Cikkszam,_c.Megnevezes,_c.vtszkodtip,_c.vtsz,_c.Me,_c.mBruttoAr,_c.afa,_c.Menny,Common.Round2(_sornetto2/Double.parseDouble(_c.Menny),_kp),_c.kedvezmeny,_sornetto2,_sorafa2,_sorbrutto2,"",0,"","",_c.sorszam,_c.cikkazon,_c.ntakme,Common.Null}));
_sorsz = _sorsz+2;
}
// With the cup right, each entry of _poharlist becomes a map with the document number, barcode,
// price and shared timestamp, and all of them are inserted into poharak inside the same
// transaction.
if (starter._cljog._repohar()) { 
if (_poharlist!=null && _poharlist.IsInitialized() && _poharlist.getSize()>0) { 
Common.LogImpl("6117309599","Poh\u00e1rment\u00e9s...",0);
anywheresoftware.b4a.objects.collections.List _poharmaps = new anywheresoftware.b4a.objects.collections.List();
_poharmaps.Initialize();
final anywheresoftware.b4a.BA.IterableList group170 = _poharlist;
final int groupLen170 = group170.getSize();
for (int index170 = 0;index170 < groupLen170 ;index170++){
poharidbeolv._repoharitemtyp _ph = (poharidbeolv._repoharitemtyp)(group170.Get(index170));
anywheresoftware.b4a.objects.collections.Map _phmap = new anywheresoftware.b4a.objects.collections.Map();
_phmap.Initialize();
_phmap.Put((Object)("bsz"),(Object)(_bsz));
_phmap.Put((Object)("vonalkod"),(Object)(_ph.repoharkod));
_phmap.Put((Object)("bruttoar"),(Object)(_ph.bruttoar));
_phmap.Put((Object)("umdate"),(Object)(_umdate));
_poharmaps.Add(_phmap.getObject());
}
Common.LogImpl("6117309611",BA.ObjectToString(dbutils._insertmaps(ba,codebase._sql,"poharak",_poharmaps)),0);
Common.LogImpl("6117309612","Poh\u00e1rment\u00e9s k\u00e9sz.",0);
 };
 };
// Only the first szallitot row is read; it supplies the seller columns of the header and the copy
// count. With no row, the reads throw and the save fails.
_rs = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), codebase._sql.ExecQuery("\n\t\t\tselect *\n\t\t\tfrom szallitot sz\n\t\t\t"));
_rs.setPosition(0);
// no payment amounts given: the whole gross goes to the used payment mode
if (fizetesmod._reskpossz==0 && (fizetesmod._resafrossz==0 && fizetesmod._reskartyaossz==0 && _brutto!=0.0)) { 
// Cash is checked first, then afr, then card, and cash is the default. The int cast drops
// fractions (1270.6 gives 1270), and the amounts stay set in fizetesmod after the call.
if (fizetesmod._kpvolt) { 
fizetesmod._reskpossz = (int) _brutto;
}else if(fizetesmod._afrvolt) { 
fizetesmod._resafrossz = (int) _brutto;
}else if(fizetesmod._kartyavolt) { 
fizetesmod._reskartyaossz = (int) _brutto;
}else {
fizetesmod._reskpossz = (int) _brutto;
};
 };
// Only with the ntak right is a UUID generated, and it is regenerated until no nyfej row has it;
// otherwise the header gets null.
Object _uuid = Common.Null;
if (starter._cljog._ntak()) { 
_uuid = codebase._uuidv4(ba);
while (Double.parseDouble(codebase._sql.ExecQuerySingleResult("SELECT count() FROM nyfej WHERE uuid='"+Common.SmartStringFormatter("",_uuid)+"'"))>0.0) {
_uuid = codebase._uuidv4(ba);
 }
;
 };
// When a partner is selected, that vevot row fills the customer fields; this replaces values put
// in _ugyfelmap by _setcustomer only if the partner id is still above -1.
if (torzsekpartnerlista._partnerid>-1) { 
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rsv = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n\t\t\tSelect *\n\t\t\tFROM vevot \n\t\t\tWHERE ID = "+Common.SmartStringFormatter("",torzsekpartnerlista._partnerid)));
if (_rsv.NextRow()) { 
// customer fields are the partner columns with a "v" prefix
for (String _mezo : Regex.Split(",","vnev,vadoszam,vorszag,vvaros,virsz,vcim,\n\t\t\t\t\t  vhazszam,vepulet,vlepcsohaz,vemelet,vajto,vhrsz")) {
// substring(1) drops the leading "v", so "vnev" reads column "nev". The trim is needed because the
// split text holds a line break and tabs before "vhazszam".
if (_rsv.GetString(_mezo.trim().substring(1))==null) { 
_ugyfelmap.Put((Object)(_mezo.trim()),Common.Null);
}else {
_ugyfelmap.Put((Object)(_mezo.trim()),(Object)(_rsv.GetString(_mezo.trim().substring(1))));
};
}
 };
_rsv.Close();
 };
_printpld = _rs.GetInt("printpld");
Object _targynap = Common.Null;
Object _rendveg = Common.Null;
// When _szolgtip has a target day, its rendkezd replaces the start time collected from the rows,
// and the target day and end time are written as formatted strings; otherwise both stay null.
if (_szolgtip!=null && _szolgtip.targynap>0L) { 
_targynap = ""+Common.SmartStringFormatter("date",_szolgtip.targynap);
_rendveg = ""+Common.SmartStringFormatter("datetime",_szolgtip.rendveg);
_rendkezdatum = _szolgtip.rendkezd;
 };
anywheresoftware.b4a.objects.collections.List _fejparms = new anywheresoftware.b4a.objects.collections.List();
_fejparms.Initialize();
// The order must match the column list in the SQL text. Keys missing from _ugyfelmap (for example
// vbankszamla when filled from JSON) come back null and go through codebase._ifn.
_fejparms.AddAll(Common.ArrayToList(new Object[]{_bsz,_bsznr1,DateTime.Date(DateTime.getNow()),_enyelotag,Integer.valueOf(0),codebase._ifn(ba,_ugyfelmap.Get("vnev")),codebase._ifn(ba,_ugyfelmap.Get("vadoszam")),codebase._ifn(ba,_ugyfelmap.Get("vbankszamla")),codebase._ifn(ba,_ugyfelmap.Get("vorszag")),codebase._ifn(ba,_ugyfelmap.Get("vvaros")),codebase._ifn(ba,_ugyfelmap.Get("virsz")),codebase._ifn(ba,_ugyfelmap.Get("vcim")),codebase._ifn(ba,_ugyfelmap.Get("vkoztjelleg")),codebase._ifn(ba,_ugyfelmap.Get("vhazszam")),codebase._ifn(ba,_ugyfelmap.Get("vepulet")),codebase._ifn(ba,_ugyfelmap.Get("vlepcsohaz")),codebase._ifn(ba,_ugyfelmap.Get("vemelet")),codebase._ifn(ba,_ugyfelmap.Get("vajto")),codebase._ifn(ba,_ugyfelmap.Get("vhrsz")),_rs.GetString("nev"),_rs.GetString("adoszam"),_rs.GetString("bankszamla"),_rs.GetString("orszag"),_rs.GetString("varos"),_rs.GetString("irsz"),_rs.GetString("cim"),_rs.GetString("koztjelleg"),_rs.GetString("hazszam"),_rs.GetString("epulet"),_rs.GetString("lepcsohaz"),_rs.GetString("emelet"),_rs.GetString("ajto"),_rs.GetString("hrsz"),_fizmod,Integer.valueOf(fizetesmod._reskpossz),Integer.valueOf(fizetesmod._resafrossz),Integer.valueOf(fizetesmod._reskartyaossz),_uuid,_helyesbitbsz,_helybenfogyasztott,_szolgtip.osszesitoindok,_helyesbitesok,Integer.valueOf(codebase._selceg.focegid),_nyugtamegjegyzes,_targynap,_rendveg}));
// The list has 47 columns but 46 placeholders, because rendkezdatum is embedded as a formatted
// literal between osszesitoindok and helyesbitesok.
String _fejsql = "\n\t\tINSERT INTO nyfej (\n          bsz, bsznr,keltdat, enyelotag, nypeldsz,vnev,vadoszam,\n\t\t  vbankszamla,vorszag,vvaros, virsz,vcim,vkoztjelleg,vhazszam,\n\t\t  vepulet,vlepcsohaz,vemelet,vajto,vhrsz,sznev,szadoszam,\n\t\t  szbankszamla,szorszag,szvaros,szirsz,szcim,skoztjelleg,szhazszam,\n\t\t  szepulet,szlepcsohaz,szemelet,szajto,szhrsz,fizmod,bruttokp,\n\t\t  bruttoafr,bruttokartya,uuid,hivbsz,helybenfogyasztott,osszesitoindok,rendkezdatum,\n\t\t  helyesbitesok,cegid,nyugtamegjegyzes,ntaktargynap,rendvegdatum )\n      \tVALUES (\n          ?,?,?,?,?,?,?, ?,?,?,?,?,?,?, ?,?,?,?,?,?,?, ?,?,?,?,?,?,?,\n\t\t?,?,?,?,?,?,?, ?,?,?,?,?,?,'"+Common.SmartStringFormatter("datetime",_rendkezdatum)+"',\n\t\t  ?,?,?,?,?)\t";
codebase._sql.ExecNonQuery2(_fejsql,_fejparms);
if (_helyesbitbsz.length()>0) { 
// unchanged rows: the original is cancelled, otherwise it is corrected
if (Common.Not(_helyesbitesvolt)) { 
// The first UPDATE marks the document being corrected, and the second marks the header just
// inserted, both matched by bsz.
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE nyfej \n\t\t\t\t\tSET stornozott=\"I\",umdate=datetime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t\t\tWHERE bsz=?",Common.ArrayToList(new Object[]{_helyesbitbsz}));
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE nyfej SET storno=\"I\",\n\t\t\t\t\tstornook = ?,helyesbitesok = ''\t\n\t\t\t\t\tWHERE bsz=?",Common.ArrayToList(new Object[]{_helyesbitesok,_bsz}));
}else {
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE nyfej \n\t\t\t\t\tSET helyesbitett=\"I\",umdate=datetime(CURRENT_TIMESTAMP, 'localtime') \n\t\t\t\t\tWHERE bsz=?",Common.ArrayToList(new Object[]{_helyesbitbsz}));
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tUPDATE nyfej SET helyesbito=\"I\"\t,\n\t\t\t\t\thelyesbitesok = ?\n\t\t\t\t\tWHERE bsz=?",Common.ArrayToList(new Object[]{_helyesbitesok,_bsz}));
};
 };
// Each entry whose value is not the Integer 0 is a fmodrec. Its key is stored as ntakfizmod, and
// its osszeg adds to the payment total.
final int limit200 = fizetesmod._fmodmap.getSize()-1;
double _fizosszesen = 0;
for (int _faind = 0;_faind <= limit200 ;_faind++) {
if (!fizetesmod._fmodmap.GetValueAt(_faind).equals(0)) { 
fizetesmod._fmodrec _fr = (fizetesmod._fmodrec)(fizetesmod._fmodmap.GetValueAt(_faind));
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO nyfejfiz (bsz,ntakfizmod,osszeg,kerekites) VALUES (?,?,?,?)",Common.ArrayToList(new Object[]{_bsz,fizetesmod._fmodmap.GetKeyAt(_faind),Double.valueOf(_fr.osszeg),Integer.valueOf(_fr.kerekites)}));
_fizosszesen = _fizosszesen+_fr.osszeg;
 };
}
// Tolerance of 5. For example, items 1270 against payments 1265 pass, while 1264 gives a
// difference of 6, sets the error and skips the commit.
double _elteres = _tetbruttoosszesen-_fizosszesen;
if (Common.Abs(_elteres)>5.0) { 
_hibastr = starter._loc._localize("A nyugta ment\u00e9se sikertelen volt. Fiz.adatok elt\u00e9rnek ("+Common.SmartStringFormatter("",_elteres)+"Ft)!");
}else {
// Only the last entry of _fizlist is stored as the payment result text.
if (_fizlist!=null && _fizlist.getSize()>0) { 
Common.LogImpl("6117309752",Common.SmartStringFormatter("",_logprefix)+" Bankk\u00e1rty\u00e1s fizet\u00e9s sz\u00f6veges eredm\u00e9ny t\u00e1rol\u00e1sa...",0);
codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO payment (cegid,bsz,paymenttyp,resultin,result,umdate) VALUES (?,?,?,?,?,?)\n\t\t\t\t\t",Common.ArrayToList(new Object[]{codebase._selceg.focegid,_bsz,"PAYMENT","I",_fizlist.Get(_fizlist.getSize()-1),_umdate}));
 };
codebase._sql.TransactionSuccessful();
};
 } 
       catch (Exception e54) {
			// Any exception inside the block skips the commit and produces the error text with the
			// exception message.
			ba.setLastException(e54);
_hibastr = starter._loc._localize("A nyugta ment\u00e9se sikertelen volt.")+" "+Common.LastException(ba).getMessage();
 };
// On failure the text is logged, and the number is cleared so that callers receive "".
if (_hibastr.length()>0) { 
codebase._savtxterror(ba,"rendel\u00e9s",_hibastr);
_bsz = "";
 };
// Commits if TransactionSuccessful ran; otherwise every insert of this save is rolled back.
codebase._sql.EndTransaction();
if (_rs.IsInitialized()) { 
_rs.Close();
 };
// The summary is sent only after a committed save, with this instance as callback, when the ntak
// right and a period of 0 or more are present.
if (_bsz.length()>0 && starter._cljog._ntak() && starter._cljog._ntakperiod()>=0) { 
starter._crms._setcallback(this);
starter._crms._sendosszesito(1);
 };
// The cup service is started whenever repohar.map exists in internal storage, whether or not the
// save succeeded.
if (starter._cljog._repohar()) { 
if (File.Exists(File.getDirInternal(),"repohar.map")) { 
Common.StartService(ba,svcrepoharrest.getObject());
Common.CallSubDelayed(ba,svcrepoharrest.getObject(),"pohareladas");
 };
 };
Common.LogImpl("6117309800","enyugtament v\u00e9ge: '"+Common.SmartStringFormatter("",_bsz)+"'",0);
return _bsz;
}
/**
 * Parses the customer only when JSON text is given, then saves with the current fields and
 * fizetesmod._fizmod. On success it counts, prints and sends to the register. It returns false
 * when the save returned "".
 */
public boolean  _enyugtamnt_es_nyomtat_es_nyugtazar(String _customerobject,boolean _bs) throws Exception{
boolean _hascustomer = false;
keyvaluestore _cfg = null;
String _bsz = "";
_hascustomer = (_customerobject.length()>0 ? _setcustomer(_customerobject) : false);
_bsz = _enyugtament(_slist,_poharlist,_fizlist,_szolgtip,_helyesbitbsz,_helybenfogyasztott,_helyesbitesok,_nyugtamegjegyzes,fizetesmod._fizmod);
if (_bsz.length()>0) { 
// counts the saved tickets
_cfg = new keyvaluestore();
_cfg._initialize(ba,codebase._dbfilepath,"numticket.kvs");
// A missing counter starts from 0, so the first saved document stores 1.
_cfg._put("numticket",BA.ObjectToNumber(_cfg._getdefault("numticket",0))+1.0);
_cfg._close();
// The print routine returns at its first wait, so the register calls below may run while printing
// is still in progress.
_nyomtatas(_bsz);
if (_clptg.IsInitialized()) { 
// Documents with a parsed customer go through _sendszlatocr, all others through _sendenyugtatocr.
_clptg._setbackground(true);
if (_hascustomer) { 
_clptg._sendszlatocr(_bsz);
 }else {
_clptg._sendenyugtatocr(_bsz);
 };
 };
return true;
 }else {
Common.LogImpl("6117178407",Common.SmartStringFormatter("",_logprefix)+"  Rendel\u00e9skarb enyugtament sikertelen",0);
return false;
 }
}
/**
 * Resumable query of the register status. Callers wait for "complete" and receive the register's
 * answer, or "HIBA" when _clptg is not initialized.
 */
public Common.ResumableSubWrapper  _getap() throws Exception{
ResumableSub_getAP rsub = new ResumableSub_getAP(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine: 1 chooses a branch, 3 waits on _sams4sgetstatus, 7 returns its result, and 5
 * returns the fixed error text.
 */
public static class ResumableSub_getAP extends BA.ResumableSub {
public ResumableSub_getAP(nyugtament parent) {
this.parent = parent;
}
nyugtament parent;
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
//C
this.state = 1;
break;

case 1:
//if
this.state = 6;
if (parent._clptg.IsInitialized()) { 
this.state = 3;
}else {
this.state = 5;
}break;

case 3:
//C
this.state = 6;
// Execution suspends here and resumes in state 7 with the awaited result in result[0].
Common.WaitFor("complete", ba, this, parent._clptg._sams4sgetstatus());
this.state = 7;
return;
case 7:
//C
this.state = 6;
_res = (String) result[0];
Common.LogImpl("6117047299",Common.SmartStringFormatter("",parent._logprefix)+" AP sz\u00e1m lek\u00e9rdez\u00e9se: "+Common.SmartStringFormatter("",_res),0);
Common.ReturnFromResumableSub(this, _res);
return;

case 5:
//C
this.state = 6;
Common.ReturnFromResumableSub(this, "HIBA");
return;

case 6:
//C
this.state = -1;
break;
default:
break;
            }
        }
    }
}
public String  _gethibastr() throws Exception{
return _hibastr;
}
/**
 * Must run before any other method, because innerInitialize resets every field through
 * _class_globals. The collections are then initialized, and the register object is set up only
 * with the ptgint2 right and a penztargep value other than the fixed text compared here.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _outerptg) throws Exception{
innerInitialize(_ba);
_enyelotag = codebase._getenyelotag(ba);
_ugyfelmap.Initialize();
_slist.Initialize();
_poharlist.Initialize();
_ugyfelmap.Initialize();
_fizlist.Initialize();
_stornofejid = 0;
_stornookkod = "";
if (starter._cljog._ptgint2() && !codebase._selceg.penztargep.equals("Nincs p\u00e9nzt\u00e1rg\u00e9p")) { 
// an already initialized cash register object from outside is reused
if (_outerptg!=null) { 
classptg _outer = (classptg)(_outerptg);
if (_outer.IsInitialized()) { 
_clptg = _outer;
_externalclptg = true;
 }else {
// An outer object that is not initialized is ignored, and a private instance is created in its
// place.
_clptg._initialize(ba,this,"ptg",codebase._selceg.penztargep);
 };
 }else {
_clptg._initialize(ba,this,"ptg",codebase._selceg.penztargep);
 };
 };
if (starter._cljog._ptgint2() && !codebase._selceg.penztargep.equals("Nincs p\u00e9nzt\u00e1rg\u00e9p")) { 
// Connects the register object whether it was adopted or created, as long as it is initialized and
// not connected.
if (_clptg.IsInitialized() && !_clptg._isconnected()) { 
_clptg._connect();
 };
 };
return "";
}
/**
 * Starts printing without waiting; the resumable routine runs until its first wait and then
 * returns here.
 */
public void  _nyomtatas(String _bsz) throws Exception{
new ResumableSub_nyomtatas(this,_bsz).resume(ba, null);
}
/**
 * State machine: with _printpld > 0 it loops i = 1.._printpld. A "type" key prints once (by email
 * or as a summary) and leaves the loop. A non-empty "email" alone prints once by email and leaves.
 * Otherwise each pass awaits a detailed print. For example, a copy count of 2 with no customer
 * gives two detailed prints in sequence.
 */
public static class ResumableSub_nyomtatas extends BA.ResumableSub {
public ResumableSub_nyomtatas(nyugtament parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}
nyugtament parent;
String _bsz;
classbizprint _bp = null;
int _i = 0;
boolean _pr = false;
int step14;
int limit14;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
break;

case 1:
//if
this.state = 24;
if (parent._printpld>0) { 
this.state = 3;
}else {
this.state = 23;
}break;

case 3:
//C
this.state = 4;
_bp = new classbizprint();
parent._clbp = _bp._initialize(ba);
break;

case 4:
//for
this.state = 21;
this.step14 = 1;
this.limit14 = parent._printpld;
_i = 1;
this.state = 25;
break;

case 25:
//C
this.state = 21;
// Generic loop test; with step 1 it continues while _i <= limit14, so a count of 1 runs one pass.
if (this.step14 > 0 && _i <= this.limit14 || this.step14 < 0 && _i >= this.limit14) this.state = 6;
break;

case 26:
//C
this.state = 25;
_i = _i + this.step14;
break;

case 6:
//C
this.state = 7;
Common.ToastMessageShow(BA.ObjectToCharSequence("Nyugta nyomtat\u00e1sa folyamatban..."+Common.SmartStringFormatter("",_i)),false);
break;

case 7:
//if
this.state = 20;
// The "type" key takes priority over "email"; only the branch with neither waits on the printer.
if (parent._ugyfelmap.ContainsKey((Object)("type"))) { 
this.state = 9;
}else if(parent._ugyfelmap.ContainsKey((Object)("email")) && !parent._ugyfelmap.Get((Object)("email")).equals((Object)(""))) { 
this.state = 17;
}else {
this.state = 19;
}break;

case 9:
//C
this.state = 10;
break;

case 10:
//if
this.state = 15;
if (parent._ugyfelmap.ContainsKey((Object)("type")) && parent._ugyfelmap.ContainsKey((Object)("email")) && !parent._ugyfelmap.Get((Object)("email")).equals((Object)(""))) { 
this.state = 12;
}else {
this.state = 14;
}break;

case 12:
//C, a single print ends the loop
this.state = 15;
_bp._printnyugtaemail(_bsz,BA.ObjectToString(parent._ugyfelmap.Get((Object)("email"))));
this.state = 21;
break;

case 14:
//C
this.state = 15;
_bp._printosszesito(_bsz);
this.state = 21;
break;

case 15:
//C
this.state = 20;
break;

case 17:
//C
this.state = 20;
_bp._printnyugtaemail(_bsz,BA.ObjectToString(parent._ugyfelmap.Get((Object)("email"))));
this.state = 21;
break;

case 19:
//C
this.state = 20;
Common.LogImpl("6117243929","** "+Common.SmartStringFormatter("",parent._logprefix)+" Nyugta egy p\u00e9ld\u00e1ny\u00e1nak nyomtat\u00e1s\u00e1ra v\u00e1r...",0);
// Waits for the detailed print to finish before the next pass, so copies are printed one after
// another.
Common.WaitFor("complete", ba, this, _bp._printreszletes(_bsz));
this.state = 27;
return;
case 27:
//C
this.state = 20;
_pr = (Boolean) result[0];
Common.LogImpl("6117243931","** "+Common.SmartStringFormatter("",parent._logprefix)+" Nyugta egy p\u00e9ld\u00e1ny\u00e1nak nyomtat\u00e1s\u00e1sa ut\u00e1n: "+Common.SmartStringFormatter("",_pr),0);
break;

case 20:
//C
this.state = 26;
break;

case 21:
//C
this.state = 24;
break;

// Reached when the copy count from szallitot is 0 or below; nothing is printed.
case 23:
//C
this.state = 24;
codebase._beep(ba);
Common.ToastMessageShow(BA.ObjectToCharSequence(Common.SmartStringFormatter("",parent._logprefix)+" A nyomtatand\u00f3 p\u00e9ld\u00e1nysz\u00e1m nulla."),false);
break;

case 24:
//C
this.state = -1;
break;
default:
break;
            }
        }
    }
}
/**
 * Expects a JSON object with a "customer" object. Absent fields get "", the country defaults to
 * "HU", and the building-level fields are set to "". Returns true only when that key exists;
 * otherwise _ugyfelmap is left as it was.
 */
public boolean  _setcustomer(String _customerobject) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jsont = null;
anywheresoftware.b4a.objects.collections.Map _jsonmap = null;
anywheresoftware.b4a.objects.collections.Map _customer = null;
boolean _result = false;
_jsont = new anywheresoftware.b4a.objects.collections.JSONParser();
_jsont.Initialize(_customerobject);
_jsonmap = new anywheresoftware.b4a.objects.collections.Map();
_jsonmap = _jsont.NextObject();
if (_jsonmap.ContainsKey((Object)("customer"))) { 
// Clears the selected partner so that the next save does not overwrite these fields from vevot.
torzsekpartnerlista._partnerid = -1;
_ugyfelmap.Clear();
_customer = new anywheresoftware.b4a.objects.collections.Map();
_customer = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_jsonmap.Get((Object)("customer"))));
_ugyfelmap.Put((Object)("vnev"),_customer.GetDefault((Object)("name"),(Object)("")));
_ugyfelmap.Put((Object)("vadoszam"),_customer.GetDefault((Object)("taxnumber"),(Object)("")));
_ugyfelmap.Put((Object)("vorszag"),_customer.GetDefault((Object)("country"),(Object)("HU")));
_ugyfelmap.Put((Object)("vvaros"),_customer.GetDefault((Object)("city"),(Object)("")));
_ugyfelmap.Put((Object)("virsz"),_customer.GetDefault((Object)("zip"),(Object)("")));
_ugyfelmap.Put((Object)("vcim"),_customer.GetDefault((Object)("address"),(Object)("")));
_ugyfelmap.Put((Object)("vhazszam"),_customer.GetDefault((Object)("housenumber"),(Object)("")));
_ugyfelmap.Put((Object)("vkoztjelleg"),_customer.GetDefault((Object)("streettype"),(Object)("")));
_ugyfelmap.Put((Object)("vepulet"),(Object)(""));
_ugyfelmap.Put((Object)("vlepcsohaz"),(Object)(""));
_ugyfelmap.Put((Object)("vemelet"),(Object)(""));
_ugyfelmap.Put((Object)("vajto"),(Object)(""));
_ugyfelmap.Put((Object)("vhrsz"),(Object)(""));
_result = true;
 }else {
_result = false;
 };
_jsonmap.Clear();
_jsont = (anywheresoftware.b4a.objects.collections.JSONParser) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.JSONParser(), (JSONTokener) Common.Null);
return _result;
}
public String  _stornomentnyugta(int _stornofejid1,String _okod,anywheresoftware.b4a.objects.collections.Map _ugyfel) throws Exception{
return _stornomentnyugta2(_stornofejid1,_okod,_ugyfel,true);
}
/**
 * The outcome of _setcustomer is not checked. The ptgstornokod entry is added to the map and later
 * overlays the copied header.
 */
public boolean  _stornomentnyugta_es_nyomtat_es_nyugtazar(String _customerobject) throws Exception{
classbizprint _bp = null;
_setcustomer(_customerobject);
_ugyfelmap.Put((Object)("ptgstornokod"),(Object)(_stornookkod));
String _stornook = "";
// An unknown code falls back to the default text given here.
_stornook = BA.ObjectToString(codebase._navstornokodok.GetDefault((Object)(_stornookkod),(Object)("el\u00e1ll\u00e1s")));
String _bsz = "";
_bsz = _stornomentnyugta2(_stornofejid,_stornook,_ugyfelmap,false);
if (_bsz.length()>0) { 
_bp = new classbizprint();
_bp._initialize(ba);
// The print is started without waiting before the document is sent to the register.
_bp._printreszletes(_bsz);
if (_clptg.IsInitialized()) { 
_clptg._sendenyugtatocr(_bsz);
 };
return true;
 }else {
return false;
 }
}
/**
 * Creates the cancelling copy of header id _stornofejid1 under a new number, with negated rows and
 * payments, and marks the original. It returns the new number, or "" when the header is missing or
 * an exception occurs. The flag chooses between message boxes and collecting text in _hibabuild.
 */
public String  _stornomentnyugta2(int _stornofejid1,String _okod,anywheresoftware.b4a.objects.collections.Map _ugyfel,boolean _uzenetislista) throws Exception{
String _res = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _hibabuild = null;
_hibabuild = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_hibabuild.Initialize();
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
codebase._sql.BeginTransaction();
try {
// The prefix is fetched again from codebase, not taken from _enyelotag.
rendeleskarb._bsztip _bsztip = codebase._kovnybsz(ba,codebase._getenyelotag(ba));
String _bsz = _bsztip.bsz;
int _bsznr = _bsztip.bsznr;
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n\t\t\tSELECT fizmod,keltdat\n\t\t\tFROM nyfej \n\t\t\tWHERE id="+Common.SmartStringFormatter("",_stornofejid1)));
if (_rs.NextRow()) { 
String _uuid = codebase._uuidv4(ba);
while (Double.parseDouble(codebase._sql.ExecQuerySingleResult("SELECT count() FROM nyfej WHERE uuid='"+Common.SmartStringFormatter("",_uuid)+"'"))>0.0) {
_uuid = codebase._uuidv4(ba);
 }
;
long _keltdatnow = DateTime.getNow();
// bank transfers keep the date of the original receipt
if (_rs.GetString("fizmod").equals("\u00c1tutal\u00e1s")) { 
_keltdatnow = DateTime.DateParse(_rs.GetString("keltdat"));
 };
anywheresoftware.b4a.objects.collections.Map _nyfejrow = dbutils._executemap(ba,codebase._sql,"\n\t\t\t\tSELECT * FROM nyfej WHERE id=?",new String[]{BA.NumberToString(_stornofejid1)});
// Next closing id is the largest existing one plus 1, or 1 on an empty table; for example, a
// maximum of 41 gives 42.
anywheresoftware.b4a.objects.collections.Map _ntakzarasidrow = dbutils._executemap(ba,codebase._sql,"\n\t\t\t\tSelect coalesce(Max(ntakzarasid)+1,1) as ntakzarasid FROM ntaknapzaras",(String[])(Common.Null));
String _eredetibsz = BA.ObjectToString(_nyfejrow.Get((Object)("bsz")));
// id is removed so the insert gets a new key, and the register and transmission fields of the
// original are not carried over.
_nyfejrow.Remove((Object)("id"));
_nyfejrow.Remove((Object)("ptgnyugtaszam"));
_nyfejrow.Remove((Object)("ptgstornokod"));
_nyfejrow.Put((Object)("hivbsz"),_nyfejrow.Get((Object)("bsz")));
_nyfejrow.Put((Object)("kommdat"),Common.Null);
_nyfejrow.Put((Object)("kommcsom"),Common.Null);
_nyfejrow.Put((Object)("bsz"),(Object)(_bsz));
_nyfejrow.Put((Object)("bsznr"),(Object)(_bsznr));
_nyfejrow.Put((Object)("storno"),(Object)("I"));
_nyfejrow.Put((Object)("stornozott"),(Object)("N"));
_nyfejrow.Put((Object)("riport_id"),(Object)(-1));
_nyfejrow.Put((Object)("keltdat"),(Object)(DateTime.Date(_keltdatnow)));
// Payment amounts are negated, for example a bruttokp of 1270 becomes -1270.
_nyfejrow.Put((Object)("bruttokp"),(Object)(BA.ObjectToNumber(_nyfejrow.Get((Object)("bruttokp")))*-1.0));
_nyfejrow.Put((Object)("bruttoafr"),(Object)(BA.ObjectToNumber(_nyfejrow.Get((Object)("bruttoafr")))*-1.0));
_nyfejrow.Put((Object)("bruttokartya"),(Object)(BA.ObjectToNumber(_nyfejrow.Get((Object)("bruttokartya")))*-1.0));
_nyfejrow.Put((Object)("stornook"),(Object)(_okod));
_nyfejrow.Put((Object)("uuid"),(Object)(_uuid));
_nyfejrow.Remove((Object)("kuldstat"));
_nyfejrow.Remove((Object)("rmsfelduuid"));
_nyfejrow.Remove((Object)("ellenorzott"));
_nyfejrow.Remove((Object)("rmsjson"));
_nyfejrow.Put((Object)("ntakzarasid"),_ntakzarasidrow.Get((Object)("ntakzarasid")));
_nyfejrow.Put((Object)("umdate"),(Object)(""+Common.SmartStringFormatter("datetime",DateTime.getNow())));
_nyfejrow.Put((Object)("nypeldsz"),(Object)(0));
// Every key of _ugyfel overrides the copied column, including ptgstornokod that was removed above.
if (_ugyfel.IsInitialized()) { 
{
final int limit29 = _ugyfel.getSize()-1;
for (int _k = 0;_k <= limit29 ;_k++) {
_nyfejrow.Put(_ugyfel.GetKeyAt(_k),_ugyfel.GetValueAt(_k));
 }
};
 };
anywheresoftware.b4a.objects.collections.List _nyfejlist = new anywheresoftware.b4a.objects.collections.List();
_nyfejlist.Initialize();
_nyfejlist.Add(_nyfejrow.getObject());
Common.LogImpl("6117506117",BA.ObjectToString(dbutils._insertmaps(ba,codebase._sql,"nyfej",_nyfejlist)),0);
String _keltdat = DateTime.Date(_keltdatnow);
// Rows keep their sor numbers and unit prices, while quantity, net, VAT and gross are negated;
// hivbsz and hivsor point back to the original document and row.
codebase._sql.ExecNonQuery("\n\t\t\t\t\tINSERT INTO nytet\n\t\t\t\t\t(\n\t\t\t\t\t  rksh,bsz,sor,cikkszam,megnevezes,vtsz,\n\t\t\t\t      me,bruttoar,afakod,menny,nettoar,\n\t\t\t\t      engedmeny,sornetto,sorafa,sorbrutto ,hivbsz,\n\t\t\t\t      hivsor,megjegyzes,vtszkodtip,\n\t\t\t\t\t  umdate,azon,\n\t\t\t\t\t  fokatjson,alkatjson,bsznr,keltdat,hivoszam,\n\t\t\t\t\t  ntakme,gongyfosor\n\t\t\t\t\t)\t\n\t\t\t\t\tSELECT \n\t\t\t\t\t  rksh,\""+Common.SmartStringFormatter("",_bsz)+"\",sor,cikkszam,megnevezes,vtsz,\n\t\t\t\t      me,bruttoar,afakod,-menny,nettoar,\n\t\t\t\t      engedmeny,-sornetto,-sorafa,-sorbrutto ,bsz,\n\t\t\t\t      sor,megjegyzes,vtszkodtip,\n\t\t\t\t\t  datetime(CURRENT_TIMESTAMP, 'localtime'),azon,\n\t\t\t\t\t  fokatjson,alkatjson,"+Common.SmartStringFormatter("",_bsznr)+",'"+Common.SmartStringFormatter("",_keltdat)+"',\n\t\t\t\t\t  hivoszam,ntakme,gongyfosor\t\t\t\n\t\t\t\t\tFROM nytet\n\t\t\t\t\tWHERE bsz=\""+Common.SmartStringFormatter("",_eredetibsz)+"\" \n\t\t\t\t\tORDER BY bsz,sor\n\t\t\t\t\t");
codebase._sql.ExecNonQuery("\n\t\t\t\t\tINSERT INTO nyfejfiz\n\t\t\t\t\t(\n\t\t\t\t\t  bsz,ntakfizmod,osszeg,kerekites\n\t\t\t\t\t)\t\n\t\t\t\t\tSELECT \n\t\t\t\t\t  \""+Common.SmartStringFormatter("",_bsz)+"\",ntakfizmod,-osszeg,-kerekites\t\t\n\t\t\t\t\tFROM nyfejfiz\n\t\t\t\t\tWHERE bsz=\""+Common.SmartStringFormatter("",_eredetibsz)+"\" \n\t\t\t\t\t");
// Only the original header is marked, by id, inside the same transaction.
codebase._sql.ExecNonQuery("\n\t\t\t\t\tUPDATE nyfej SET stornozott=\"I\",\n\t\t\t\t\tumdate=datetime(CURRENT_TIMESTAMP, 'localtime') \n\t\t\t\t\tWHERE id="+Common.SmartStringFormatter("",_stornofejid1));
// The cancellation is sent before the commit, with this instance as callback.
if (starter._cljog._ntak()) { 
starter._crms._setcallback(this);
starter._crms._sendstorno(_bsz);
 };
codebase._sql.TransactionSuccessful();
// Messages come only after the commit; in list mode a message box is shown, otherwise the text is
// appended to the builder.
if (_uzenetislista) { 
B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence(starter._loc._localize("Sikeres storn\u00f3ment\u00e9s: ")+_bsz),BA.ObjectToCharSequence("INFO"));
 }else {
_hibabuild.Append(starter._loc._localize("Sikeres storn\u00f3ment\u00e9s: ")+_bsz);
 };
_res = _bsz;
 }else {
if (_uzenetislista) { 
B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence(starter._loc._localize("Nincs meg az eredeti nyugta.")),BA.ObjectToCharSequence("INFO"));
 }else {
_hibabuild.Append(starter._loc._localize("Nincs meg az eredeti nyugta."));
 };
 };
 } 
       catch (Exception e54) {
			ba.setLastException(e54);
codebase._savtxterror(ba,"STORN\u00d3MENT",Common.LastException(ba).getMessage());
if (_uzenetislista) { 
B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence(starter._loc._localize("Sikertelen storn\u00f3ment\u00e9s!")),BA.ObjectToCharSequence("HIBA"));
 }else {
_hibabuild.Append(starter._loc._localize("Sikertelen storn\u00f3ment\u00e9s!"));
 };
 };
// Commits if TransactionSuccessful ran; otherwise the copied header and rows are rolled back.
codebase._sql.EndTransaction();
if (_rs.IsInitialized()) { 
_rs.Close();
 };
return _res;
}
/**
 * Empty body; a call with any text does nothing.
 */
public void  _complete(String _sz) throws Exception{
}
}
