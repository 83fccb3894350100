/*
 * Imports a JSON product list into the SQLite tables cikkcsop and cikkt, using the connection
 * taken from codebase in _initialize, which must run before any import. _feldolgoztermekjson opens
 * a transaction and then takes one of three paths. It either empties both tables, or keeps them
 * for name and cikkszam matching in "update" mode, or (only when _onephase is false and the mode
 * is "replace") fills copies made by _createtemptables and _masolattablaletrehozasa. It then
 * writes one cikkcsop row per group and one cikkt row per item, passing units through
 * _mertekegysegvalt and checking VAT codes against codebase._afakodok. _feldhiba carries error
 * text from _dobkivetelt to the catch block, and the import reports failure as a returned string,
 * not as a thrown exception.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class classtermekfromjson extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; it is filled from the class by reflection the
     * first time any instance initializes, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA context once per instance, then runs _class_globals to reset the fields. In
     * shell mode _class_globals is invoked by reflection; otherwise it is raised as the
     * class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classtermekfromjson");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", classtermekfromjson.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Replaced in _initialize by the shared codebase._sql1, so the transactions begun here run on the
 * same connection as the rest of the program. The SQL object created in _class_globals is not
 * initialized in this class.
 */
public anywheresoftware.b4a.sql.SQL _sql1 = null;
/**
 * Error text for the current import: set by _dobkivetelt, read by the catch in
 * _feldolgoztermekjson, and cleared only by _initialize and _class_globals.
 */
public String _feldhiba = "";
/**
 * Set to true by _class_globals and not changed elsewhere in this class. While true,
 * _feldolgoztermekjson takes the delete-and-refill path and commits at its end instead of using
 * the temp tables.
 */
public boolean _onephase = false;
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
public String  _class_globals() throws Exception{
_sql1 = new anywheresoftware.b4a.sql.SQL();
_feldhiba = "";
_onephase = true;
return "";
}
/**
 * Prepares empty copies of cikkcsop and cikkt for the replace path. Leftover copies are dropped
 * first so that the CREATE in _masolattablaletrehozasa does not fail on an existing table. It
 * opens a transaction and returns without ending it.
 */
public String  _createtemptables() throws Exception{
_sql1.BeginTransaction();
_sql1.ExecNonQuery("DROP TABLE IF EXISTS cikkcsop_temp");
_sql1.ExecNonQuery("DROP TABLE IF EXISTS cikkt_temp");
_masolattablaletrehozasa("cikkcsop");
_masolattablaletrehozasa("cikkt");
return "";
}
/**
 * Stores the message instead of throwing. The caller throws new Exception(_feldhiba) itself, and
 * the catch block then keeps this text instead of the exception's message.
 */
public String  _dobkivetelt(String _szoveg) throws Exception{
_feldhiba = _szoveg;
return "";
}
/**
 * Expects a root object with an optional "updatetype" (default "replace") and a "data" list. Each
 * data element holds an "itemgroup" list of groups, each with "name" and an "items" list. Returns
 * "" on success or "Error in processing items JSON: " plus the message. Any updatetype other than
 * "update" takes the same delete step as "replace" while _onephase is true.
 */
public String  _feldolgoztermekjson(String _inputstring) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _myjson = null;
anywheresoftware.b4a.objects.collections.Map _jsmap = null;
String _updatetype = "";
anywheresoftware.b4a.objects.collections.List _csoplist = null;
String _cikkttable = "";
String _cikkcsoptable = "";
int _csopcount = 0;
int _csopazon = 0;
int _uazon = 0;
anywheresoftware.b4a.objects.collections.Map _csopele = null;
anywheresoftware.b4a.objects.collections.List _cikkcsop = null;
anywheresoftware.b4a.objects.collections.Map _csopadat = null;
String _csopnev = "";
String _letezoazon = "";
anywheresoftware.b4a.objects.collections.List _cikkek = null;
anywheresoftware.b4a.objects.collections.Map _chmap = null;
String _mertegys = "";
String _ntakmeres = "";
anywheresoftware.b4a.objects.collections.Map _mymap = null;
anywheresoftware.b4a.objects.collections.Map _wheremap = null;
anywheresoftware.b4a.objects.collections.List _ujsorok = null;
String _outRetval = "";
try {
// The transaction is begun before parsing, so a parse error still ends at the EndTransaction after
// the catch.
_sql1.BeginTransaction();
_myjson = new anywheresoftware.b4a.objects.collections.JSONParser();
_myjson.Initialize(_inputstring);
_jsmap = _myjson.NextObject();
_updatetype = BA.ObjectToString(_jsmap.GetDefault((Object)("updatetype"),(Object)("replace")));
_csoplist = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_jsmap.Get((Object)("data"))));
_cikkttable = "cikkt";
_cikkcsoptable = "cikkcsop";
// _onephase is true after _class_globals, so both tables are emptied unless updatetype is
// "update", which keeps the existing groups and items for the lookups below.
if (_onephase && !(_updatetype).equals("update")) { 
_sql1.ExecNonQuery("DELETE FROM cikkcsop");
_sql1.ExecNonQuery("DELETE FROM cikkt");
 }else if((_updatetype).equals("replace")) { 
_createtemptables();
// replace mode fills the temp tables, which are copied over the originals at the end
_cikkcsoptable = "cikkcsop_temp";
_cikkttable = "cikkt_temp";
 }
_csopcount = _csoplist.getSize();
// Outside update mode, ids are counted from 1 in input order across all data elements. For
// example, groups of 2 and 3 items get group ids 1 and 2 and item ids 1 to 5, because _uazon is
// not reset per group.
_csopazon = (int) (1);
_uazon = (int) (1);
for (int _i = 0; _i < _csopcount; _i++) {
_csopele = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_csoplist.Get(_i)));
_cikkcsop = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_csopele.Get((Object)("itemgroup"))));
final int csopdb = _cikkcsop.getSize();
for (int _j = 0; _j < csopdb; _j++) {
_csopadat = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_cikkcsop.Get(_j)));
_csopnev = BA.ObjectToString(_csopadat.Get((Object)("name")));
if ((_updatetype).equals("update")) { 
// an existing group (matched by name, case-insensitively) keeps its id
_letezoazon = _sql1.ExecQuerySingleResult2("\n\t\t\t\t\t\tSELECT azon \n\t\t\t\t\t\tFROM cikkcsop \n\t\t\t\t\t\tWHERE lower(megnevezes) = ?",new String[]{_csopnev.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale)});
// A missing or non-numeric result means the name is new.
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_letezoazon))) { 
_csopazon = (int)(BA.ObjectToNumber(_letezoazon));
anywheresoftware.b4a.keywords.Common.LogImpl("669271594","Létező cikkcsoport: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_csopnev))+", azon:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_csopazon)),0);
 }else {
// New group id from the highest azon cast to integer: with max 5 the query gives coalesce(6,0)+1 =
// 7, and on an empty table coalesce(NULL,0)+1 = 1. Only this branch inserts the group; a matched
// group is reused without a write.
_csopazon = (int)(Double.parseDouble(_sql1.ExecQuerySingleResult("\n\t\t\t\t\t\t\tselect coalesce(Max(cast(azon as integer))+1,0)+1\n\t\t\t\t\t\t\tfrom cikkcsop\n\t\t\t\t\t\t")));
anywheresoftware.b4a.keywords.Common.LogImpl("669271601","Új cikkcsoport: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_csopnev))+", azon:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_csopazon)),0);
_sql1.ExecNonQuery2("INSERT INTO "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cikkcsoptable))+" (azon, megnevezes) VALUES (?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_csopazon),_csopnev}));
 }
 }else {
// Outside update mode every group is inserted with the running _csopazon into the table chosen
// above, the original or its temp copy.
_sql1.ExecNonQuery2("INSERT INTO "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cikkcsoptable))+" (azon, megnevezes) VALUES (?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(_csopazon),_csopnev}));
 }
_cikkek = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_csopadat.Get((Object)("items"))));
final int cikkdb = _cikkek.getSize();
for (int _k = 0; _k < cikkdb; _k++) {
_chmap = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_cikkek.Get(_k)));
// A unit missing from the JSON defaults to "OWN" (or "DARAB" for NTAK) before the lookup. A unit
// with no match becomes "Saját", or "HIBA" for NTAK.
_mertegys = _mertekegysegvalt(BA.ObjectToString(_chmap.GetDefault((Object)("unit"),(Object)("OWN"))),anywheresoftware.b4a.keywords.Common.False);
_ntakmeres = _mertekegysegvalt(BA.ObjectToString(_chmap.GetDefault((Object)("NTAKunit"),(Object)("DARAB"))),anywheresoftware.b4a.keywords.Common.True);
// A VAT code missing from codebase._afakodok records a message through _dobkivetelt and aborts
// the import, so the item is not written.
if ((codebase._afakodok.GetDefault(_chmap.Get((Object)("VAT")),(Object)("0"))).equals((Object)("0"))) { 
_dobkivetelt("Unknown VAT code:"+BA.ObjectToString(_chmap.GetDefault((Object)("VAT"),(Object)("???"))));
throw new Exception(_feldhiba);
 }
_mymap = new anywheresoftware.b4a.objects.collections.Map();
_mymap.Initialize();
// a non-empty where-map means the item already exists and gets updated
_wheremap = new anywheresoftware.b4a.objects.collections.Map();
_wheremap.Initialize();
if ((_updatetype).equals("update")) { 
// An item counts as existing when a cikkt row has the JSON "id" as its cikkszam and that row's
// azon is numeric.
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_sql1.ExecQuerySingleResult2("\n\t\t\t\t\t\tSELECT azon \n\t\t\t\t\t\tFROM cikkt \n\t\t\t\t\t\tWHERE cikkszam = ?",new String[]{BA.ObjectToString(_chmap.Get((Object)("id")))})))) { 
_wheremap.Put((Object)("cikkszam"),_chmap.Get((Object)("id")));
 }else {
// A new item in update mode takes max(azon)+2 by the same query as for groups (max 5 gives 7),
// replacing the running counter.
_uazon = (int)(Double.parseDouble(_sql1.ExecQuerySingleResult("\n\t\t\t\t\t\t\t\tselect coalesce(Max(cast(azon as integer))+1,0)+1\n\t\t\t\t\t\t\t\tfrom cikkt\n\t\t\t\t\t\t\t")));
 }
 }
// The map keys become column names. "navcode" must be an object with "type" and "code". azon is
// written in both the insert and the update case.
_mymap.Put((Object)("csopazon"),(Object)(_csopazon));
_mymap.Put((Object)("cikkszam"),_chmap.Get((Object)("id")));
_mymap.Put((Object)("megnevezes"),_chmap.Get((Object)("name")));
_mymap.Put((Object)("vtszkodtip"),((anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_chmap.Get((Object)("navcode")))))).Get((Object)("type")));
_mymap.Put((Object)("vtsz"),((anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_chmap.Get((Object)("navcode")))))).Get((Object)("code")));
_mymap.Put((Object)("me"),(Object)(_mertegys));
_mymap.Put((Object)("bruttoar"),_chmap.Get((Object)("pricebrutto")));
_mymap.Put((Object)("afakod"),_chmap.Get((Object)("VAT")));
_mymap.Put((Object)("vonalkod"),_chmap.Get((Object)("barcode")));
_mymap.Put((Object)("azon"),(Object)(_uazon));
_mymap.Put((Object)("fokatjson"),_chmap.Get((Object)("NTAKmaingroup")));
_mymap.Put((Object)("alkatjson"),_chmap.Get((Object)("NTAKsubgroup")));
_mymap.Put((Object)("ntakme"),(Object)(_ntakmeres));
_mymap.Put((Object)("ntakszorzo"),_chmap.Get((Object)("NTAKmultiplier")));
// An empty where-map sends the row, wrapped in a one-element list, to dbutils._insertmaps.
// Otherwise dbutils._updaterecord2 updates the rows whose cikkszam matches.
if (_wheremap.getSize()==0) { 
_ujsorok = new anywheresoftware.b4a.objects.collections.List();
_ujsorok.Initialize();
_ujsorok.Add(_mymap.getObject());
dbutils._insertmaps(getActivityBA(),_sql1,_cikkttable,_ujsorok);
 }else {
dbutils._updaterecord2(getActivityBA(),_sql1,_cikkttable,_mymap,_wheremap);
 }
_uazon = (int) (_uazon+1);
}
// Incremented after each group even in update mode, where the next group's lookup or max query
// overwrites it anyway.
_csopazon = (int) (_csopazon+1);
}
}
// On the _onephase path the transaction is marked successful here and committed by the
// EndTransaction below. The replace path marks it inside _replaceoriginaltables, after the temp
// rows have been copied back.
if (_onephase) { 
_sql1.TransactionSuccessful();
 }else if((_updatetype).equals("replace")) { 
_replaceoriginaltables();
 }
anywheresoftware.b4a.keywords.Common.LogImpl("669271678","Sikeres terméktörzs betöltés és csere!",0);
_outRetval = "";
 } 
       catch (Exception e115) {
			ba.setLastException(e115);
// A message set by _dobkivetelt takes precedence over the exception's own message.
if (_feldhiba.length()<=0) { 
_feldhiba = anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage();
 }
anywheresoftware.b4a.keywords.Common.LogImpl("669271684","Hiba a terméktörzs JSON feldolgozás során: "+_feldhiba,0);
_outRetval = "Error in processing items JSON: "+_feldhiba;
 }
// Runs after both success and failure. On the _onephase path, a failure leaves the transaction
// unmarked, so SQLite rolls back every delete and insert and cikkcsop and cikkt stay as they were.
_sql1.EndTransaction();
return _outRetval;
}
/**
 * Must be called before _feldolgoztermekjson. It runs the globals reset first and only then swaps
 * in codebase._sql1 and clears _feldhiba, so the reset cannot overwrite them.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_sql1 = codebase._sql1;
_feldhiba = "";
return "";
}
/**
 * Creates <name>_temp with the same columns by rewriting the table's stored CREATE statement from
 * sqlite_master. Only the unquoted and single-quoted forms of the name are rewritten. Returns
 * false, with a log entry, when the table is missing or the statement fails.
 */
public boolean  _masolattablaletrehozasa(String _tablaneve) throws Exception{
String _temptablename = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _originalsql = "";
String _tempsql = "";
_temptablename = _tablaneve+"_temp";
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(_sql1.ExecQuery2("SELECT sql FROM sqlite_master WHERE type='table' AND name=?",new String[]{_tablaneve})));
if (_rs.NextRow()) { 
_originalsql = _rs.GetString("sql");
_rs.Close();
// the temp table gets the original DDL with only the table name changed
_tempsql = _originalsql.replace("CREATE TABLE "+_tablaneve,"CREATE TABLE "+_temptablename).replace("CREATE TABLE '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tablaneve))+"'","CREATE TABLE '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_temptablename))+"'");
anywheresoftware.b4a.keywords.Common.LogImpl("669599253","Létrehozandó temp tábla DDL:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("669599254",_tempsql,0);
try {
_sql1.ExecNonQuery(_tempsql);
anywheresoftware.b4a.keywords.Common.LogImpl("669599259","Temp tábla sikeresen létrehozva: "+_temptablename,0);
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("669599262",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
return anywheresoftware.b4a.keywords.Common.False;
 }
 }else {
_rs.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("669599242","Tábla nem található: "+_tablaneve,0);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Reverse lookup: scans the values of codebase._mertekegysegek (or _mertekegysegek_ntak when _ntak
 * is true) case-insensitively and returns the key of the first match. For example, an entry whose
 * value is "Kg" matches the input "KG" and yields that entry's key. With an empty map _veg is -1,
 * the loop does not run, and the fallback is returned.
 */
public String  _mertekegysegvalt(String _mertekegyseg,boolean _ntak) throws Exception{
anywheresoftware.b4a.objects.collections.Map _segedmapp = null;
int _veg = 0;
int _i = 0;
_segedmapp = new anywheresoftware.b4a.objects.collections.Map();
_veg = 0;
_i = 0;
if (_ntak) { 
_segedmapp = codebase._mertekegysegek_ntak;
 }else {
_segedmapp = codebase._mertekegysegek;
 };
_veg = (int) (_segedmapp.getSize()-1);
{
final int step10 = 1;
final int limit10 = _veg;
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
if ((BA.ObjectToString(_segedmapp.GetValueAt(_i)).toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale)).equals(_mertekegyseg.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale))) { 
return BA.ObjectToString(_segedmapp.GetKeyAt(_i));
 };
 }
};
if (_ntak) { 
return "HIBA";
 }else {
return "Saját";
 }
}
/**
 * Finishes the replace path: it empties the originals, copies the temp rows back with INSERT ...
 * SELECT *, then drops the temp tables. The copy relies on the temp tables sharing the originals'
 * column order, which holds because their DDL was copied. Row counts are logged before and after
 * the copy. On error the transaction stays unmarked, so EndTransaction rolls it back.
 */
public String  _replaceoriginaltables() throws Exception{
try {
_sql1.ExecNonQuery("DELETE FROM cikkcsop");
_sql1.ExecNonQuery("DELETE FROM cikkt");
anywheresoftware.b4a.keywords.Common.LogImpl("669402628","Insert előtt:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("669402629","Cikkcsop rekordszám: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sql1.ExecQuerySingleResult("SELECT count(*) FROM cikkcsop")),0);
anywheresoftware.b4a.keywords.Common.LogImpl("669402630","Cikkt rekordszám: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sql1.ExecQuerySingleResult("SELECT count(*) FROM cikkt")),0);
_sql1.ExecNonQuery("INSERT INTO cikkcsop SELECT * FROM cikkcsop_temp");
_sql1.ExecNonQuery("INSERT INTO cikkt SELECT * FROM cikkt_temp");
_sql1.ExecNonQuery("DROP TABLE cikkcsop_temp");
_sql1.ExecNonQuery("DROP TABLE cikkt_temp");
anywheresoftware.b4a.keywords.Common.LogImpl("669402635","Insert után:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("669402636","Cikkcsop rekordszám: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sql1.ExecQuerySingleResult("SELECT count(*) FROM cikkcsop")),0);
anywheresoftware.b4a.keywords.Common.LogImpl("669402637","Cikkt rekordszám: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sql1.ExecQuerySingleResult("SELECT count(*) FROM cikkt")),0);
_sql1.TransactionSuccessful();
 } 
       catch (Exception e19) {
			ba.setLastException(e19);
anywheresoftware.b4a.keywords.Common.LogImpl("669402641","Hiba véglegesítés közben: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
_sql1.EndTransaction();
return "";
}
/**
 * Records the sender and returns SubNotFound for every name, so no sub is dispatched through this
 * method.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
