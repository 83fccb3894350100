/*
 * Checks which subscription features the business may use, and loads the NTAK settings and
 * registration data for one tax number. _initialize stores the tax number, starts the classdbsync
 * helper and calls _refresh. _refresh reads the package code and NTAK columns from the szallitot
 * table, then calls _initreg. _initreg reads a saved registration response file and passes it to
 * the JSON or the XML parser. Each feature method sets the denial text in _nemjogosult and then
 * asks _syncer, while _jogavan checks a feature against the package matrix built into the class.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * Holds per-instance state: the tax number, the package code, the NTAK flags and the parsed
 * registration data, all filled during _initialize.
 */
public class classjogosultsag extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the method table is loaded once and shared by every instance of the class.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only on the first call, then runs _class_globals, which creates the
     * Map, List and syncer objects that _initialize goes on to set up.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classjogosultsag");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        
        // In shell mode _class_globals is invoked through reflection; otherwise it runs as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", classjogosultsag.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Starts as true and is replaced by _refresh when the company row is found and its ntak column can
 * be read.
 */
public boolean _lntak = false;
public int _lntakperiod = 0;
/**
 * Tax number of the company. When it is empty, _refresh fills it from codebase._selceg.
 */
public String _ladoszam = "";
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Text that _jogavan toasts when it denies a feature. Setting it to an empty string suppresses the
 * toast.
 */
public String _nemjogosult = "";
/**
 * Package code from the fizcsom column, compared with the version ids of the matrix, such as "S1"
 * or "P12".
 */
public String _fizcsom = "";
/**
 * Replaced by _xmlszolg with the first matching "ceg" element, or with the element that carries a
 * "result" key.
 */
public anywheresoftware.b4a.objects.collections.Map _fregmap = null;
/**
 * Filled by _jsonszolg with the string form of each entry of the "data" array.
 */
public anywheresoftware.b4a.objects.collections.List _freglist = null;
public int _fingyenesnap = 0;
/**
 * When true, _jogavan skips its beep. _jogavan sets it back to false after every call.
 */
public boolean _nobeep = false;
public com.nordalor.enyugta.glass.classdbsync _syncer = null;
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
 * Sets the default for every field. The objects created here are initialized later, in
 * _initialize.
 */
public String  _class_globals() throws Exception{
_lntak = __c.True;
_lntakperiod = (int) (0);
_ladoszam = "";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_nemjogosult = "Erre a funkci\u00F3ra nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
_fizcsom = "";
_fregmap = new anywheresoftware.b4a.objects.collections.Map();
_freglist = new anywheresoftware.b4a.objects.collections.List();
_fingyenesnap = (int) (140);
_nobeep = false;
_syncer = new com.nordalor.enyugta.glass.classdbsync();
return "";
}
public boolean  _extnyomt() throws Exception{
_nemjogosult = "";
// Not(False)==True is always true, so the result is always that of the PINTEGRACIO-style check for
// EXTNYOMT.
return (__c.Not(__c.False)==__c.True ? _ingyenesidoszakvagyjogosult("EXTNYOMT") : __c.False);
}
/**
 * Each feature method funnels into this method, which returns whatever _syncer._checkjogosultsag
 * reports for the code.
 */
public boolean  _ingyenesidoszakvagyjogosult(String _jogkod) throws Exception{
return _syncer._checkjogosultsag(_jogkod);
}
/**
 * innerInitialize must run first, because it creates _fregmap, _freglist and _syncer before they
 * are initialized here. Passing an empty tax number makes _refresh look up the company itself.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _ceglsgadoszam) throws Exception{
innerInitialize(_ba);
_fregmap.Initialize();
_freglist.Initialize();
_ladoszam = _ceglsgadoszam;
// Gives the syncer this object and the "syncer" event prefix, so its events can be raised on this
// class.
_syncer._initialize(ba,this,"syncer");
_refresh();
return "";
}
/**
 * Loads the saved registration response from internal storage. It does nothing if the file is
 * missing.
 */
public String  _initreg() throws Exception{
String _btartalom = "";
try { _btartalom = "";
if (__c.File.Exists(__c.File.getDirInternal(),codebase._fnameregresp)) { 
_btartalom = __c.File.ReadString(__c.File.getDirInternal(),codebase._fnameregresp);
// A leading "{" marks a JSON response. Anything else is handled as XML.
if (_btartalom.startsWith("{")) { 
_jsonszolg(_btartalom);
 }else {
if (_btartalom.contains("xml")==__c.False) { 
// Text without the word "xml" is taken as encrypted: it is decrypted with the device uid before
// XML parsing.
_btartalom = codebase._phpencdecrypt(getActivityBA(),"decrypt7",_btartalom,codebase._getuid(getActivityBA()));
_xmlszolg(_btartalom);
 }else {
_xmlszolg(_btartalom);
 };
 };
 };
 } 
       catch (Exception e15) {
			// Parse errors are logged, and the raw file contents are saved with the exception so
			// the failing input can be inspected.
			ba.setLastException(e15);codebase._savtxterror(getActivityBA(),"initReg",BA.ObjectToString(__c.LastException(getActivityBA()))+"\n"+_btartalom);__c.LogImpl("635192855",BA.ObjectToString(__c.LastException(getActivityBA()))+"\n"+_btartalom,0);
 };
return "";
}
/**
 * Checks one feature code against the built-in package matrix for the current _fizcsom. On denial
 * it beeps and shows a toast, then returns false.
 */
public boolean  _jogavan(String _tulajdonsag) throws Exception{
anywheresoftware.b4a.objects.collections.List _lkatal = null;
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.List _idknek = null;
anywheresoftware.b4a.objects.collections.Map _v = null;
String _tj = "";
anywheresoftware.b4a.objects.collections.List _vn = null;
anywheresoftware.b4a.objects.collections.Map _verzio = null;
anywheresoftware.b4a.objects.collections.List _tuk = null;
boolean _jogosults = false;
//processing step, written to the error log
int _lepes = 1;
try {
_lkatal = new List();
_lkatal.Initialize();
// Only these feature codes are accepted. Any other code is logged and treated as denied, which
// still beeps and toasts.
_lkatal.AddAll(__c.ArrayToList(Regex.Split(",","NTAK,SZAMLSZEM,KEPESTERM,KESZLET,VONALKOD,WEBTERMEK,PINTEGRACIO,OSSZEVONTKESZLET,MERLEGELES,EXTNYOMT,REPOHAR")));
if (_lkatal.IndexOf((Object)(_tulajdonsag))<0) { 
__c.LogImpl("635061798","Ilyen tulajdons\u00E1gparam\u00E9ter nincs:"+_tulajdonsag,0);
 }else {
_jp = new JSONParser();
// _tulmatrixjson returns a JSON array of packages, each with a comma-separated "tulajdonsagok"
// feature list and a "verziok" array of versions.
_jp.Initialize(_tulmatrixjson());
_lepes = 2;
_idknek = _jp.NextArray();
final int _meret = _idknek.getSize();
for (int _i = 0; _i < _meret; _i++) {
_v = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_idknek.Get(_i)));
_lepes = 3;
_tj = BA.ObjectToString(_v.GetDefault((Object)("tulajdonsagok"),(Object)("")));
_vn = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_v.Get((Object)("verziok"))));
final int _vmeret = _vn.getSize();
for (int _n = 0; _n < _vmeret; _n++) {
_verzio = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_vn.Get(_n)));
_lepes = 4;
// Example: with _fizcsom "E6", the "Extra" package has a version with id E6, so "PINTEGRACIO" is
// searched for in its feature list. It is not there, so the result is false.
if (_fizcsom.equals(BA.ObjectToString(_verzio.Get((Object)("id"))))) { 
_tuk = new List();
_tuk.Initialize();
_tuk.AddAll(__c.ArrayToList(Regex.Split(",",_tj)));
_jogosults = _tuk.IndexOf((Object)(_tulajdonsag))>=0;
// Stops scanning the versions of this package once the id matched, whether the feature was found
// or not.
break;
 };
 }
// Stops scanning further packages only on a grant. Version ids are distinct across the matrix, so
// after a denied match no other package can match.
if (_jogosults) break;
 }
 };
// A denial with an empty _nemjogosult still beeps unless _nobeep is set. The default message is
// then restored for the next call.
if (__c.Not(_jogosults)) { 
if (__c.Not(_nobeep)) codebase._beep2(getActivityBA(),(int) (100),(int) (1000));
if (_nemjogosult.length()>0) __c.ToastMessageShow(BA.ObjectToCharSequence(_nemjogosult),__c.False);
_nemjogosult = "Erre a funkci\u00F3ra nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
 };
 } 
       catch (Exception e12) {
			// _lepes records how far parsing got (1 to 4), so the error log shows which stage
			// failed.
			ba.setLastException(e12);__c.LogImpl("635061811",BA.ObjectToString(__c.LastException(getActivityBA())),0);codebase._savtxterror(getActivityBA(),"JOGAVAN",BA.NumberToString(_lepes)+" "+__c.LastException(getActivityBA()).getMessage());
 };
// Runs even after an exception, so a silent check never carries over into the next call.
_nobeep = __c.False;
return _jogosults;
}
/**
 * Rebuilds _freglist from the "data" array of a JSON registration response.
 */
public String  _jsonszolg(String _garsonjson) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _mreg = null;
anywheresoftware.b4a.objects.collections.List _lexp = null;
int _n = 0;
String _txt = "";
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_garsonjson);
// The list is cleared before the try block, so on a parse error it stays empty rather than keeping
// old entries.
_freglist.Clear();
try { _jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_garsonjson);
_mreg = new anywheresoftware.b4a.objects.collections.Map();
_mreg = _jp.NextObject();
_lexp = new anywheresoftware.b4a.objects.collections.List();
_lexp = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mreg.Get((Object)("data")))));
{
final int step9 = 1;
final int limit9 = (int) (_lexp.getSize()-1);
_n = (int) (0) ;
// Runs for n = 0 to size-1. An empty "data" array adds nothing.
for (;(step9 > 0 && _n <= limit9) || (step9 < 0 && _n >= limit9) ;_n = ((int)(0 + _n + step9))  ) {
_txt = BA.ObjectToString(_lexp.Get(_n));
_freglist.Add((Object)(_txt));
 }
};
 } 
       catch (Exception e12) {
			// Logs the exception and saves it together with the JSON that failed.
			ba.setLastException(e12);__c.LogImpl("635323922",BA.ObjectToString(__c.LastException(getActivityBA())),0);codebase._savtxterror(getActivityBA(),"Jogosultság initRegJson",BA.ObjectToString(__c.LastException(getActivityBA()))+"\n"+_garsonjson);
 };
return "";
}
public boolean  _kepterm() throws Exception{
_nemjogosult = "Az ikonos term\u00E9kv\u00E1laszt\u00E1sra nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
return _ingyenesidoszakvagyjogosult("KEPESTERM");
}
public boolean  _merlegeles() throws Exception{
_nemjogosult = "A m\u00E9rlegkezel\u00E9sre nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
return _ingyenesidoszakvagyjogosult("MERLEGELES");
}
/**
 * Always returns true after logging the production-key message in blue.
 */
public boolean  _myposprodkey() throws Exception{
__c.LogImpl("634078722","myPOS kulcs éles: "+BA.ObjectToString("IGEN"),__c.Colors.Blue);
return __c.True;
}
/**
 * Returns the flag that _refresh last read from the ntak column, or the default true.
 */
public boolean  _ntak() throws Exception{
return _lntak;
}
public int  _ntakperiod() throws Exception{
return _lntakperiod;
}
public boolean  _ptgint() throws Exception{
_nemjogosult = "A p\u00E9nzt\u00E1rg\u00E9p integr\u00E1ci\u00F3ra nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
return (__c.Not(__c.False)==__c.True ? _ingyenesidoszakvagyjogosult("PINTEGRACIO") : __c.False);
}
/**
 * Same check as _ptgint, but with no toast text and with _nobeep set, for callers that must not
 * alert the user.
 */
public boolean  _ptgint2() throws Exception{
_nemjogosult = "";
_nobeep = __c.True;
return (__c.Not(__c.False)==__c.True ? _ingyenesidoszakvagyjogosult("PINTEGRACIO") : __c.False);
}
/**
 * Loads the package code and the NTAK settings for _ladoszam, then reloads the registration data.
 */
public String  _refresh() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rst = null;
if (_ladoszam.length()==0) { 
// Reached only when no tax number is known. If the szallitot table holds exactly one row,
// codebase._initceg is called before the main company tax number is taken from codebase._selceg.
_rst = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n"+"\t\t\tSELECT *\n"+"\t\t  \tFROM szallitot\n"+"\t\t\t"));
if (_rst.getRowCount()==1 && _rst.NextRow()) { 
codebase._initceg(getActivityBA());
 };
_ladoszam = codebase._selceg.focegadoszam;
_rst.Close();
 };
// Hyphens are stripped on both sides, so "12345678-1-12" and "12345678112" find the same row.
_rst = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"\tSELECT *\n"+"  \tFROM szallitot\n"+" \tWHERE replace(adoszam, \"-\", \"\") = replace(?, \"-\", \"\");\n"+"\t", new String[] {_ladoszam}));
if (_rst.NextRow()) { 
try { _fizcsom = _rst.GetString("fizcsom");
// Only the value "I" enables NTAK. Any other value sets it to false.
_lntak = _rst.GetString("ntak").equals("I");
_lntakperiod = _rst.GetInt("ntakperiod");
 } 
       catch (Exception e12) {
			// A failed column read leaves the fields read so far as they are. The rest keep their
			// previous values.
			ba.setLastException(e12);__c.LogImpl("633882135",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
 };
_rst.Close();
// Runs whether or not a company row was found.
_initreg();
return "";
}
public boolean  _repohar() throws Exception{
_nemjogosult = "";
return (__c.Not(__c.False)==__c.True ? _ingyenesidoszakvagyjogosult("REPOHAR") : __c.False);
}
public boolean  _szlreklam() throws Exception{
_nemjogosult = "A sz\u00E1mla testre szab\u00E1s\u00E1ra nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
return _ingyenesidoszakvagyjogosult("SZAMLSZEM");
}
/**
 * SZAMLSZEM check without a toast text and with _nobeep set.
 */
public boolean  _szlreklam2() throws Exception{
_nemjogosult = "";
_nobeep = __c.True;
return _ingyenesidoszakvagyjogosult("SZAMLSZEM");
}
/**
 * Static package matrix read by _jogavan. The "id" of each version is what _fizcsom is compared
 * with.
 */
public String  _tulmatrixjson() throws Exception{
return ("\n"+"[   {\n"+"      \"csomag\":\"Start\",\n"+"\t  \"megjegyzes\":\"Csomag sz\u00E1ml\u00E1z\u00F3, NTAK, sz\u00E1mla szem\u00E9lyre szab\u00E1s, k\u00E9pes term\u00E9kn\u00E9zet, k\u00E9szletkezel\u00E9s\",\n"+"\t  \"tulajdonsagok\":\"NTAK,SZAMLSZEM,KEPESTERM,KESZLET,MERLEGELES\",\n"+"      \"verziok\": [\n"+"            {\"nev\": \"Havi\",\"honap\":1,\"megjegyzes\":\"\",\"ar\":{\"Nett\u00F3\":3990},\"id\":\"S1\"},\n"+"            {\"nev\": \"F\u00E9l\u00E9ves\",\"honap\":6,\"ar\":{\"Nett\u00F3\":19950},\"id\":\"S6\"},\n"+"            {\"nev\": \"\u00C9ves\",\"honap\":12,\"megjegyzes\":\"Ebben a fizet\u00E9si m\u00F3dban 12%-ot sp\u00F3rol meg\",\n"+"\t\t\t\"ar\":{\"Nett\u00F3\":38900},\"id\":\"S12\"}\n"+"         ]\n"+"     },\n"+"\t{\n"+"      \"csomag\":\"Extra\",\n"+"\t  \"megjegyzes\":\"Csomag sz\u00E1ml\u00E1z\u00F3val, NTAKkal, sz\u00E1mla szem\u00E9lyre szab\u00E1s, k\u00E9pes term\u00E9k n\u00E9zet, k\u00E9szlet, vonalk\u00F3dkezel\u00E9s, WEB term\u00E9kt\u00F6rzs.\",\n"+"\t  \"tulajdonsagok\":\"NTAK,SZAMLSZEM,KEPESTERM,KESZLET,VONALKOD,WEBTERMEK,MERLEGELES\",\n"+"      \"verziok\":\n"+"         [\n"+"            {\"nev\": \"Havi\",\"honap\":1,\"ar\":{\"Nett\u00F3\":6990},\"id\":\"E1\"},\n"+"            {\"nev\": \"F\u00E9l\u00E9ves\",\"honap\":6,\"ar\":{\"Nett\u00F3\":34950},\"id\":\"E6\"},\n"+"            {\"nev\": \"\u00C9ves\",\"honap\":12,\"ar\":{\"Nett\u00F3\":68900},\"id\":\"E12\"}\n"+"         ]\n"+"     },\n"+"\t{\n"+"      \"csomag\":\"Pro\",\n"+"\t  \"megjegyzes\":\"Sz\u00E1ml\u00E1z\u00F3val, NTAK bejelent\u00E9ssel, minden extra funkci\u00F3val.\",\n"+"\t  \"tulajdonsagok\":\"NTAK,SZAMLSZEM,KEPESTERM,KESZLET,VONALKOD,WEBTERMEK,PINTEGRACIO,OSSZEVONTKESZLET,MERLEGELES\",\n"+"      \"verziok\":\n"+"         [\n"+"            {\"nev\": \"Havi\",\"honap\":1,\"ar\":{\"Nett\u00F3\":8990},\"id\":\"P1\"},\n"+"            {\"nev\": \"F\u00E9l\u00E9ves\",\"honap\":6,\"ar\":{\"Nett\u00F3\":44950},\"id\":\"P6\"},\n"+"            {\"nev\": \"\u00C9ves\",\"honap\":12,\"ar\":{\"Nett\u00F3\":88900},\"id\":\"P12\"}\n"+"         ]\n"+"     },\n"+"\t{\n"+"      \"csomag\":\"Alap\",\n"+"\t  \"megjegyzes\":\"E-Nyugta csomag sz\u00E1ml\u00E1z\u00F3val \u00E9s NTAKkal.\",\n"+"\t  \"tulajdonsagok\":\"NTAK\",\n"+"      \"verziok\":\n"+"         [\n"+"           {\"nev\": \"Free\",\"honap\":0,\"ar\":{\"Brutt\u00F3\":0,\"Nett\u00F3\":0},\"id\":\"F0\"}\n"+"         ]\n"+"     }\n"+"]");
}
public boolean  _virtuo() throws Exception{
_nemjogosult = "";
return (__c.Not(__c.False)==__c.True ? _ingyenesidoszakvagyjogosult("VIRTUO") : __c.False);
}
public boolean  _visszajarokezeles() throws Exception{
_nemjogosult = "";
return (__c.Not(__c.False)==__c.True ? _ingyenesidoszakvagyjogosult("VISSZAJAROKEZELES") : __c.False);
}
public boolean  _vongen() throws Exception{
_nemjogosult = "A vonalk\u00F3d gener\u00E1l\u00E1sra nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
return _ingyenesidoszakvagyjogosult("VONALKOD");
}
public boolean  _webterm() throws Exception{
_nemjogosult = "A WEBes term\u00E9kkezel\u00E9sre nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
return (__c.Not(__c.False)==__c.True ? _ingyenesidoszakvagyjogosult("WEBTERMEK") : __c.False);
}
public boolean  _webtermarcsi() throws Exception{
_nemjogosult = "A WEBes term\u00E9kkezel\u00E9sre nem jogosult. V\u00E1ltson d\u00EDjcsomagot!";
return (__c.Not(__c.False)==__c.True ? _ingyenesidoszakvagyjogosult("WEBTERMARCSI") : __c.False);
}
/**
 * Parses an XML registration response and stores in _fregmap the "ceg" element for this program
 * and tax number.
 */
public String  _xmlszolg(String _xmlstring) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mreg = null;
anywheresoftware.b4a.BA.IterableList _lceg = null;
int _n = 0;
anywheresoftware.b4a.objects.collections.Map _mceg = null;
com.nordalor.enyugta.glass.xml2map _xxml2map = null;
String _bdata = "";
String _adoszam = "";
_xxml2map = new com.nordalor.enyugta.glass.xml2map();
_xxml2map._initialize(ba);
_bdata = _xmlstring.trim();
try { _mreg = new anywheresoftware.b4a.objects.collections.Map();
_mreg = _xxml2map._parse(_bdata);
// Only the content under the "regresp" root is searched. The "ceg" children are then collected
// from it.
_mreg = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_mreg.Get((Object)("regresp")))));
_lceg = codebase._getelements(getActivityBA(),_mreg,"ceg");
{
final int step8 = 1;
final int limit8 = (int) (_lceg.getSize()-1);
_n = (int) (0) ;
for (;(step8 > 0 && _n <= limit8) || (step8 < 0 && _n >= limit8) ;_n = ((int)(0 + _n + step8))  ) {
_mceg = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_lceg.Get(_n))));
// An element with a "result" key is stored and ends the search at once, before any tax-number
// matching.
if (_mceg.ContainsKey((Object)("result"))) { 
_fregmap = _mceg;
return "";
 }else if(_mceg.ContainsKey((Object)("adoszam"))) { 
if (_mceg.ContainsKey((Object)("progtip"))) { 
// Elements that belong to other program ids, or that lack a "progtip" key, are skipped.
if (_mceg.Get((Object)("progtip")).equals(main._progid)) { 
_adoszam = BA.ObjectToString(_mceg.Get((Object)("adoszam")));
// First tries an exact match without hyphens, then compares only the first 8 characters. A tax
// number shorter than 8 characters makes substring throw, and the exception goes to the catch
// block, which leaves _fregmap unchanged.
if (_adoszam.replace("-","").equals(_ladoszam.replace("-",""))) { 
_fregmap = _mceg;
return "";
 }else if((_adoszam.replace("-","")).substring((int) (0),(int) (8)).equals((_ladoszam.replace("-","")).substring((int) (0),(int) (8)))) { 
 //the first 8 digits of the tax number are enough for a match
_fregmap = _mceg;
return "";
 };
 };
 };
 }
 }
};
 } 
       catch (Exception e16) {
			// Logs the exception and saves it with the trimmed XML that failed.
			ba.setLastException(e16);__c.LogImpl("635258398",BA.ObjectToString(__c.LastException(getActivityBA())),0);codebase._savtxterror(getActivityBA(),"Jogosultság initRegXML",BA.ObjectToString(__c.LastException(getActivityBA()))+"\n"+_bdata);
 };
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Stores the sender for the call, then always reports SubNotFound, so no sub is dispatched by name
// through this path.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
