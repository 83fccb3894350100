/*
 * Keeps named shopping baskets in the SQL table kosar. Each basket is one row holding its name, a
 * sequence number (sorsz) and a JSON text of serialized items. _kosarmentes writes a basket: it
 * deletes the row being edited through _kosartorol, merges any remaining basket of the same name,
 * turns each main._sitemdata item into bytes with the B4XSerializator and stores the result as
 * JSON. _getallkosar reverses this, turning each row's JSON byte arrays back into objects.
 * _filekosarkonvert moves baskets from an older serialized file into the table and then deletes
 * the file. _sslist is shared state that _kosarmentes fills and _readslist decodes, so _initialize
 * must run before either.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * B4A class wrapper; its BA is created on the first initialize and its sub table is cached in
 * htSubs for all instances.
 */
public class classkosar extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by every instance, filled from this class via loadHtSubs on the first
     * innerInitialize.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds the BA only once per instance, then runs class_globals, by reflection in shell mode
     * and otherwise as an event through the BA; either path creates _ser and a new, uninitialized
     * _sslist.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classkosar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classkosar.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Serializer that turns basket items into byte arrays and back; created in _class_globals.
	 */
	public anywheresoftware.b4a.randomaccessfile.B4XSerializator _ser = null;
	/**
	 * Maps of the form {"data": bytes}, one per item of the basket most recently saved by
	 * _kosarmentes; cleared at the start of each save.
	 */
	public anywheresoftware.b4a.objects.collections.List _sslist = null;
	/**
	 * Module references; none of them is assigned in this class.
	 */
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
 * Imports the baskets from the file named by _rendeleskarb._kosarfilenev, if it exists in the
 * internal directory; returns an empty string in every case.
 */
public String  _filekosarkonvert() throws Exception{
RandomAccessFile _ir = null;
List _lst = null;
Map _m = null;
int _i = 0;
if (__c.File.Exists(__c.File.getDirInternal(),_rendeleskarb._kosarfilenev)) { 
try { 
// Empties the table first, so the file's contents replace whatever rows were there.
_codebase._sql1.ExecNonQuery("DELETE FROM kosar ");
_ir = new RandomAccessFile();
_ir.Initialize(__c.File.getDirInternal(),_rendeleskarb._kosarfilenev,__c.True);
_lst = new List();
_m = new Map();
_i = 0;
// The file holds one object at position 0: a list of maps with the keys sorsz, kosarnev and kosar.
_lst.setObject((java.util.List)(_ir.ReadObject(0)));
_ir.Close();
_rendeleskarb._slist.Initialize();
// each stored entry is converted into a database row
{
final int step7 = 1;
final int limit7 = (int) (_lst.getSize()-1);
// With an empty list the limit is -1, so the body never runs and only the file is deleted.
for (_i = 0 ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
_m.setObject((java.util.Map)(_lst.Get(_i)));
// A missing sorsz becomes -1, so _kosarmentes skips its delete step; entries whose names are equal
// when case is ignored end up merged into one row.
_kosarmentes((int) (BA.ObjectToNumber(_m.GetDefault((Object)("sorsz"),(Object)(-1)))),BA.ObjectToString(_m.Get((Object)("kosarnev"))),(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _m.Get((Object)("kosar"))));
 }
};
// Deleting the file after a successful import makes the conversion run only once.
__c.File.Delete(__c.File.getDirInternal(),_rendeleskarb._kosarfilenev);
 } 
       catch (Exception e30) {
			// On any failure the error is logged and saved with the KOSARKONVERT tag; rows written
			// before the failure stay in the table.
			ba.setLastException(e30);Common.LogImpl("640632335",BA.ObjectToString(__c.LastException(getActivityBA())),0);
// Closes the reader if it was opened; an error from this second close is ignored.
if (_ir != null) { try { _ir.Close(); } catch (Exception e31) { } };
_codebase._savtxterror(getActivityBA(),"KOSARKONVERT",__c.LastException(getActivityBA()).getMessage());
// The file is removed even on failure, so a broken file is not retried on the next call.
__c.File.Delete(__c.File.getDirInternal(),_rendeleskarb._kosarfilenev);
 };
 };
return "";
}
/**
 * Returns a list of maps with the keys kosarnev, sorsz and kosar, where kosar is the list of
 * deserialized items; rows come ordered by name, and the name filter ignores case.
 */
public List  _getallkosar(String _kosarnev) throws Exception{
List _lst = null;
SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.JSONParser _p = null;
List _lst2 = null;
List _lst3 = null;
Map _m2 = null;
int _i = 0;
List _bytearr = null;
Map _mainmap = null;
_lst = new List();
_lst.Initialize();
_rs = new SQL.ResultSetWrapper();
// Reads the whole table and filters the rows in Java rather than in SQL.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _codebase._sql1.ExecQuery("\n\tSELECT * FROM kosar ORDER BY kosarnev\n\t"));
while (_rs.NextRow()) {
// an empty name returns every basket
if (_kosarnev.length()==0 || _kosarnev.toLowerCase(__c.stringLocale).equals(_rs.GetString("kosarnev").toLowerCase(__c.stringLocale))) { 
_p = new anywheresoftware.b4a.objects.collections.JSONParser();
_lst2 = new List();
_lst3 = new List();
_m2 = new Map();
_p.Initialize(_rs.GetString("kosar"));
_lst2.Initialize();
// The kosar column must hold a JSON array; any other text makes the parser throw.
_lst3 = _p.NextArray();
{
final int step16 = 1;
final int limit16 = (int) (_lst3.getSize()-1);
for (_i = 0 ; (step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16); _i = ((int)(0 + _i + step16)) ) {
_m2.setObject((java.util.Map)(_lst3.Get(_i)));
// the serialized item is stored as a JSON array of byte values
_bytearr = new List();
_bytearr.setObject((java.util.List)(_m2.Get((Object)("data"))));
final byte[] _r = new byte[_bytearr.getSize()];
;
{
final int step20 = 1;
final int limit20 = (int) (_bytearr.getSize()-1);
for (int _i2 = (int) (0) ; (step20 > 0 && _i2 <= limit20) || (step20 < 0 && _i2 >= limit20); _i2 = ((int)(0 + _i2 + step20)) ) {
// Each number is cast to byte, so values in -128..127 are kept as they are, while a stored 200
// would become -56.
_r[_i2] = (byte) (BA.ObjectToNumber(_bytearr.Get(_i2)));
 }
};
// Each byte array is turned back into its object by the same serializer that wrote it in
// _kosarmentes.
_lst2.Add(_ser.ConvertBytesToObject(_r));
 }
};
_mainmap = new Map();
_mainmap = __c.createMap(new Object[] {(Object)("kosarnev"),(Object)(_rs.GetString("kosarnev")),(Object)("sorsz"),(Object)(_rs.GetInt("sorsz")),(Object)("kosar"),(Object)(_lst2.getObject())});
_lst.Add((Object)(_mainmap.getObject()));
 };
 }
;
_rs.Close();
return _lst;
}
/**
 * _sslist must be initialized after innerInitialize, because class_globals creates it as a new,
 * uninitialized List; calling the other methods before this leaves _ser and _sslist null.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_sslist.Initialize();
return "";
}
/**
 * True only when the query returns the number 1, that is, a row whose name equals the value under
 * the SQL = comparison; no row gives null and thus false.
 */
public boolean  _kosarazonosnevvel(String _ertek) throws Exception{
String _res = null;
_res = _codebase._sql1.ExecQuerySingleResult2("\n\tSELECT 1 FROM kosar WHERE kosarnev = ?\n\t",new String[]{_ertek});
if (_res != null && __c.IsNumber(_res) && 1==BA.ObjectToNumber(_res)) { 
return __c.True;
 }else {
return __c.False;
 }
}
/**
 * Saves a basket under a name and always returns true; the caller's _kosar list is extended in
 * place with the items of any basket with the same name.
 */
public boolean  _kosarmentes(int _sorsz,String _kosarnev,List _kosar) throws Exception{
List _origkosarlist = null;
Map _m = null;
int _i = 0;
Object _item = null;
byte[] _barray = null;
int _maxsorsz = 0;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
List _params = null;
boolean _isnew = false;
String _regnev = _kosarnev;
_sslist.Clear();
_maxsorsz = 0;
// removes the given row first and returns the remaining baskets
_origkosarlist = _kosartorol(_sorsz);
_isnew = __c.True;
{
final anywheresoftware.b4a.BA.IterableList group21 = _origkosarlist;
final int groupLen21 = group21.getSize();
for (int index21 = 0;index21 < groupLen21 ;index21++){
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group21.Get(index21));
// Tracks the highest sorsz among the remaining rows, and the saved basket gets that plus one:
// remaining rows 1 and 4 give 5, and an empty table gives 1.
_maxsorsz = (int) (__c.Max(_maxsorsz,BA.ObjectToNumber(_m.Get((Object)("sorsz")))));
if (BA.ObjectToString(_m.Get((Object)("kosarnev"))).equalsIgnoreCase(_kosarnev)) { 
// a basket with the same name is merged into the new one
_kosar.AddAll((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _m.Get((Object)("kosar"))));
// Keeps the stored spelling of the name, which the UPDATE needs to match the row; when several
// rows match, the last one wins.
_regnev = BA.ObjectToString(_m.Get((Object)("kosarnev")));
_isnew = __c.False;
 };
 }
};
{
final int step34 = 1;
final int limit34 = (int) (_kosar.getSize()-1);
for (_i = 0 ; (step34 > 0 && _i <= limit34) || (step34 < 0 && _i >= limit34); _i = ((int)(0 + _i + step34)) ) {
_item = _kosar.Get(_i);
// Only main._sitemdata items are serialized; any other object in the list is left out of the saved
// basket.
if (_item instanceof main._sitemdata) { 
_barray = _ser.ConvertObjectToBytes(_item);
_sslist.Add((Object)(__c.createMap(new Object[] {(Object)("data"),(Object)(_barray)}).getObject()));
 };
 }
};
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize2(_sslist);
_params = new List();
_params.Initialize();
_params.Add((Object)(_kosarnev));
_params.Add((Object)(_maxsorsz+1));
// Pretty-printed with an indent of 3; this JSON text is what _getallkosar parses.
_params.Add((Object)(_jg.ToPrettyString((int) (3))));
// An existing name updates that row, renaming it to the given spelling and giving it the new
// sorsz; otherwise a new row is inserted from the first three parameters.
if (__c.Not(_isnew)) { 
// The stored name is added for the WHERE placeholder, so the parameter order matches the
// four question marks.
_params.Add((Object)(_regnev));
_codebase._sql1.ExecNonQuery2("\n\t\tUPDATE kosar SET kosarnev = ?, sorsz = ?, kosar = ? WHERE kosarnev = ?\n\t\t",_params);
 }else {
_codebase._sql1.ExecNonQuery2("\n\t\tINSERT INTO kosar (kosarnev,sorsz,kosar) VALUES (?,?,?)\n\t\t",_params);
 };
return __c.True;
}
/**
 * Deletes the row with that sorsz unless the value is negative, then returns every remaining
 * basket as _getallkosar("") builds it.
 */
public List  _kosartorol(int _sorsz) throws Exception{
List _params = null;
if (_sorsz>-1) { 
_params = new List();
_params.Initialize();
_params.Add((Object)(_sorsz));
_codebase._sql1.ExecNonQuery2("DELETE FROM kosar WHERE sorsz = ?",_params);
 };
return _getallkosar("");
}
/**
 * Decodes _sslist into a list of main._sitemdata objects and logs each one; it holds only the
 * basket last saved by _kosarmentes and is empty before any save.
 */
public List  _readslist() throws Exception{
List _retlst = null;
int _k = 0;
main._sitemdata _s = null;
Object _entry = null;
byte[] _data = null;
_retlst = new List();
_retlst.Initialize();
_k = 0;
{
final int step3 = 1;
final int limit3 = (int) (_sslist.getSize()-1);
for (_k = 0 ; (step3 > 0 && _k <= limit3) || (step3 < 0 && _k >= limit3); _k = ((int)(0 + _k + step3)) ) {
// entries are maps holding the serialized bytes under "data"
_entry = _sslist.Get(_k);
// Besides the maps written by _kosarmentes, plain byte arrays are also accepted as entries.
_data = (_entry instanceof java.util.Map) ? (byte[]) ((java.util.Map) _entry).get("data") : (byte[]) _entry;
_s = (main._sitemdata)(_ser.ConvertBytesToObject(_data));
_retlst.Add((Object)(_s));
__c.LogImpl("640501254",BA.ObjectToString(_s),0);
 }
};
return _retlst;
}
/**
 * Run from innerInitialize; the List it creates still needs Initialize, which _initialize calls.
 */
public String  _class_globals() throws Exception{
_ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
_sslist = new List();
return "";
}
/**
 * Stores the sender and reports every sub as not found, so no sub is dispatched by name through
 * this delegator.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
