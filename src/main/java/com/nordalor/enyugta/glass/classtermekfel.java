/*
 * Reads every row of the local SQLite tables cikkcsop and cikkt, turns each row into a map and
 * sends everything as one JSON text to the termekfel sub of the svcREST service module, then shows
 * the reply that arrives in _pr. _initialize must run first: it starts the service, registers this
 * object's Pr sub for replies and stores the 8-character adoszam. _felkuld shows a progress dialog
 * and, after a 500 ms pause, runs _felkuld_proc, which clears _strulist and _datalist and calls
 * _efelkuld once per table. For each table, _efelkuld first adds the column description built by
 * _gettblstru to _strulist, then adds each row converted by _rectomap to _datalist. _rectomap
 * reads column types only from the last entry of _strulist, so a table's structure must be added
 * before its rows are read.
 */
package com.nordalor.enyugta.glass;

import adr.stringfunctions.stringfunctions;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;

/**
 * Instances share the static sub table, but each instance has its own ba, lists and dialog, so two
 * instances do not mix their collected rows.
 */
public class classtermekfel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Map of sub names to methods, filled by reflection the first time any instance is initialized
     * and reused by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the runtime context only when ba is still null, then runs _class_globals, which must
     * happen before _initialize uses _dialog and the lists that _class_globals creates.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classtermekfel");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked directly by reflection; otherwise it is raised
        // as the class_globals event through ba.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", classtermekfel.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _parent = null;
public b4xdialog _dialog = null;
/**
 * One {target table: column list} map per collected table, in collection order; _rectomap reads
 * only the last entry.
 */
public anywheresoftware.b4a.objects.collections.List _strulist = null;
/**
 * One single-element list per collected row, across all tables; its size decides whether anything
 * is sent.
 */
public anywheresoftware.b4a.objects.collections.List _datalist = null;
public String _kommdat = "";
/**
 * The first 8 characters of the selected company's focegadoszam, set in _initialize and put into
 * each record map that has no adoszam entry.
 */
public String _adoszam = "";
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Name of the service module used with CallSub; _initialize sets it to svcREST.
 */
public String _restservicename = "";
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
 * Creates new lists and a new dialog object that are not yet initialized; the lists still need
 * Initialize, which _initialize calls.
 */
public String  _class_globals() throws Exception{
_parent = new Object();
_dialog = new b4xdialog();
_strulist = new anywheresoftware.b4a.objects.collections.List();
_datalist = new anywheresoftware.b4a.objects.collections.List();
_kommdat = "";
_adoszam = "";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_restservicename = "";
return "";
}
/**
 * Collects one table. _tabla is the local table that is read, and _tablabol is the key used in
 * both the structure map and every record map. Results go into _strulist and _datalist, and the
 * return value is always empty.
 */
public String  _efelkuld(String _tabla,String _tablabol) throws Exception{
String _selsql = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.List _adatlist = null;
int _hazszam = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tabla))+" tábla adatainak gyűjtése folyamatban..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("668878338",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tabla)),0);
// The structure must be added before any row is read, because _rectomap looks up column types in
// the last entry of _strulist.
_strulist.Add((Object)(_gettblstru(_tabla,_tablabol).getObject()));
_selsql = "\n"+"		SELECT * FROM "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tabla))+" ";
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), codebase._sql.ExecQuery(_selsql));
_adatlist = new anywheresoftware.b4a.objects.collections.List();
// _hazszam only counts the rows for the log line after the loop.
_hazszam = (int) (0);
// every record is wrapped in its own list as {target table: record map}
while (_rs.NextRow()) {
_hazszam = (int) (_hazszam+1);
// Initialize gives _adatlist a new backing list on each pass, so the list already added to
// _datalist for the previous row is neither cleared nor reused.
_adatlist.Initialize();
_adatlist.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)(_tablabol),(Object)(_rectomap(_rs).getObject())}).getObject()));
_datalist.Add((Object)(_adatlist.getObject()));
 }
_rs.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("668878374",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tabla))+" rekordok:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_hazszam)),0);
return "";
}
/**
 * Starts an upload and returns once the Sleep is reached; the rest runs when the Sleep resumes.
 * _melyik is passed on to _felkuld_proc.
 */
public void  _felkuld(int _melyik) throws Exception{
ResumableSub_felKuld rsub = new ResumableSub_felKuld(this,_melyik);
rsub.resume(ba, null);
}
/**
 * Resumable-sub state machine: 0 is the start, 2 the point after Sleep, 1 the end step, and -1
 * finished.
 */
public static class ResumableSub_felKuld extends BA.ResumableSub {
public ResumableSub_felKuld(classtermekfel parent,int _melyik) {
this.parent = parent;
this._melyik = _melyik;
}
classtermekfel parent;
int _melyik;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(ba,BA.ObjectToCharSequence("Adatok küldése a tárhelyre..."));
// the upload starts after a 500 ms pause
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,500);
// State 2 is stored before returning, so that when Sleep resumes this object after 500 ms the loop
// continues at the upload call.
this.state = 2;
return;
case 2:
// After the upload, state 1 leads to -1, and the loop returns on the next pass.
this.state = 1;
parent._felkuld_proc(_melyik);
break;

case 1:
this.state = -1;
break;

            }
        }
    }
}
/**
 * All reads run inside one database transaction. TransactionSuccessful is reached only when data
 * was found, while EndTransaction runs after the try on every path that gets that far.
 */
public String  _felkuld_proc(int _melyik) throws Exception{
stringfunctions _sf = null;
anywheresoftware.b4a.objects.collections.List _devicelist = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsong = null;
String _teljesszoveg = "";
_sf = new stringfunctions();
_sf._initialize(ba);
_devicelist = new anywheresoftware.b4a.objects.collections.List();
_devicelist.Initialize();
// Clearing both lists makes a repeated upload start empty instead of resending earlier rows.
_strulist.Clear();
_datalist.Clear();
_jsong = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
try {
codebase._sql.BeginTransaction();
_kommdat = ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()));
// The payload is a JSON array, and this is its first element, {devid:{adoszam:...}}. substring(0,
// 8) throws when focegadoszam is shorter than 8 characters; the catch below then only logs the
// error, and nothing is sent.
_devicelist.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("devid"),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("adoszam"),(Object)(codebase._selceg.focegadoszam.substring((int) (0),(int) (8)))}).getObject())}).getObject()));
// Each table's structure is added just before its rows are read, so _rectomap reads the matching
// one.
_efelkuld("cikkcsop","cikkcsop_tmp");
_efelkuld("cikkt","cikkt_tmp");
// The structure element is added even when both tables are empty.
_devicelist.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("stru"),(Object)(_strulist.getObject())}).getObject()));
// nothing is sent when there are no records
if (_datalist.getSize()>0) { 
_devicelist.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("data"),(Object)(_datalist.getObject())}).getObject()));
// Example shape: [{devid:{adoszam:"12345678"}}, {stru:[{cikkcsop_tmp:[...]}, {cikkt_tmp:[...]}]},
// {data:[[{cikkcsop_tmp:{...}}], ...]}].
_jsong.Initialize2(_devicelist);
// Logs at most the first and the last 1000 characters; for a text of up to 1000 characters, both
// lines show the whole text.
anywheresoftware.b4a.keywords.Common.LogImpl("669009448",_jsong.ToString().substring((int) (0),Math.min(1000,_jsong.ToString().length())),0);
anywheresoftware.b4a.keywords.Common.LogImpl("669009449",_jsong.ToString().substring(Math.max(0,_jsong.ToString().length()-1000)),0);
codebase._sql.TransactionSuccessful();
_teljesszoveg = _jsong.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("669009451","Összes felküldendő méret:"+BA.NumberToString(_teljesszoveg.length()),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Adatok szerverre küldése folyamatban..."),false);
// Hands the JSON to the service's termekfel sub; the reply is expected later at _pr through the Pr
// registration made in _initialize.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_restservicename,"termekfel",(Object)(_jsong.ToString()));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("669009455","Nem volt adat",0);
 }
} 
       catch (Exception e) {
			// Any failure while collecting or sending is only logged; the transaction is still
			// ended and the progress dialog hidden below.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("669009459",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
}
// Without TransactionSuccessful, EndTransaction rolls back; this method only reads the tables, so
// no data changes in either case.
codebase._sql.EndTransaction();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public anywheresoftware.b4a.objects.collections.Map  _gettblstru(String _tabla,String _tablabol) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _selsql = "";
anywheresoftware.b4a.objects.collections.List _stru = null;
int _hanyadik = 0;
anywheresoftware.b4a.objects.collections.Map _adminadatstru = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_selsql = "pragma table_info("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tabla))+")";
_stru = new anywheresoftware.b4a.objects.collections.List();
_stru.Initialize();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), codebase._sql.ExecQuery(_selsql));
_hanyadik = (int) (0);
// one map per table column, keyed by the pragma's column names
while (_rs.NextRow()) {
_adminadatstru = new anywheresoftware.b4a.objects.collections.Map();
_adminadatstru.Initialize();
{
final int step = 1;
final int limit = (int) (_rs.getColumnCount()-1);
for (int _x = (int) (0); (step > 0 && _x <= limit) || (step < 0 && _x >= limit); _x = ((int)(0 + _x + step))) {
// the type is stored without its size in parentheses
if ((_rs.GetColumnName(_x)).equals("type")) {
_adminadatstru.Put((Object)(_rs.GetColumnName(_x)),(Object)(codebase._removeparentheses(ba,_rs.GetString2(_x))));
 }else {
_adminadatstru.Put((Object)(_rs.GetColumnName(_x)),(Object)(_rs.GetString2(_x)));
 }
 }
}
// _hanyadik works as a flag: it stays 0 until a column named adoszam is seen, then stays 1,
// because every later pass takes the else branch.
if (_hanyadik==0 && anywheresoftware.b4a.keywords.Common.Not((BA.ObjectToString(_adminadatstru.Get((Object)("name")))).equals("adoszam"))) { 
_hanyadik = (int) (0);
 }else {
_hanyadik = (int) (1);
 }
_stru.Add((Object)(_adminadatstru.getObject()));
 }
_rs.Close();
// append the description of the adoszam column
if (_hanyadik==0) { 
_adminadatstru = new anywheresoftware.b4a.objects.collections.Map();
_adminadatstru.Initialize();
_adminadatstru.Put((Object)("cid"),(Object)(_stru.getSize()));
_adminadatstru.Put((Object)("name"),(Object)("adoszam"));
_adminadatstru.Put((Object)("type"),(Object)("integer (8)"));
_adminadatstru.Put((Object)("notnull"),(Object)(1));
_adminadatstru.Put((Object)("dflt_value"),(Object)(0));
_adminadatstru.Put((Object)("pk"),(Object)("adoszam"));
_stru.Add((Object)(_adminadatstru.getObject()));
 }
return anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)(_tablabol),(Object)(_stru.getObject())});
}
/**
 * _refto must convert to a B4XView, because the dialog is built on it. This method must run before
 * _felkuld, which needs the initialized lists and the Pr registration.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _refto) throws Exception{
innerInitialize(_ba);
_restservicename = "svcREST";
// Starts svcREST, whose SetResSub is called below.
anywheresoftware.b4a.keywords.Common.StartService(ba,(Object)(svcrest.getObject()));
_parent = _refto;
_dialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _parent)));
_dialog._title = "Termékek feltöltése";
_strulist.Initialize();
_datalist.Initialize();
// server responses are delivered to the "Pr" sub
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_restservicename,"SetResSub",(Object)(this),(Object)("Pr"));
// Throws if focegadoszam has fewer than 8 characters; this call is not inside a try.
_adoszam = codebase._selceg.focegadoszam.substring((int) (0),(int) (8));
return "";
}
/**
 * Receives the service's reply: _esemeny names the request and _resp holds the raw body. A null
 * reply is only logged and an empty one ignored, but the progress dialog is hidden in every case.
 */
public String  _pr(String _esemeny,String _resp) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _mapdata = null;
String _szoveg = "";
String _title = "";
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_resp== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("669074947","Nincs válasz...",0);
 }else if(_resp.length()>0) { 
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
try {
_jp.Initialize(_resp);
_mapdata = new anywheresoftware.b4a.objects.collections.Map();
_szoveg = "";
_title = "INFO";
_mapdata = (anywheresoftware.b4a.objects.collections.Map)(_jp.NextObject());
// For these two events the text comes from data.message whether or not success is 1; when data is
// absent, no message box is shown.
if (_esemeny.equalsIgnoreCase("termekfel_post") || _esemeny.equalsIgnoreCase("import_once_upload_post")) { 
if (_mapdata.ContainsKey((Object)("success"))==anywheresoftware.b4a.keywords.Common.True && (int)(BA.ObjectToNumber(_mapdata.Get((Object)("success")))) == 1) { 
_szoveg = BA.ObjectToString(((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_mapdata.Get((Object)("data"))))).Get((Object)("message")));
 }else if(_mapdata.ContainsKey((Object)("data"))) { 
_szoveg = BA.ObjectToString(((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_mapdata.Get((Object)("data"))))).Get((Object)("message")));
 }else {
_szoveg = "";
 }
 }else if(_esemeny.equalsIgnoreCase("termek_csoport_fel_Post")) { 
// The title set on _dialog is seen only if a later step throws and the catch shows _dialog.
_dialog._title = "Termékcsoport feltöltés";
if (_mapdata.ContainsKey((Object)("success"))==anywheresoftware.b4a.keywords.Common.True && (int)(BA.ObjectToNumber(_mapdata.Get((Object)("success")))) == 1) { 
_szoveg = BA.ObjectToString(_mapdata.Get((Object)("message")));
 }else if(_mapdata.ContainsKey((Object)("message"))) { 
_szoveg = BA.ObjectToString(_mapdata.Get((Object)("message")));
_title = "HIBA A SZERVEREN";
 }
 }else if(_esemeny.equalsIgnoreCase("termek_fel_Post")) { 
_dialog._title = "Termék feltöltés";
if (_mapdata.ContainsKey((Object)("success"))==anywheresoftware.b4a.keywords.Common.True && (int)(BA.ObjectToNumber(_mapdata.Get((Object)("success")))) == 1) { 
_szoveg = BA.ObjectToString(_mapdata.Get((Object)("message")));
 }else if(_mapdata.ContainsKey((Object)("message"))) { 
_szoveg = BA.ObjectToString(_mapdata.Get((Object)("message")));
_title = "HIBA A SZERVEREN";
 }
 }
// Nothing is shown when no text was found, for example for an event name not handled above.
if (_szoveg.length()>0) { 
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(ba,BA.ObjectToCharSequence(_szoveg),BA.ObjectToCharSequence(_title));
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
// A reply that cannot be parsed, or any other failure in the try, shows the raw reply and the
// error message in _dialog.
_dialog._show(_resp+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),"OK","","");
 }
 }
return "";
}
/**
 * Converts the current row of _rs into a map from column name to value, using the column types of
 * the last structure in _strulist.
 */
public anywheresoftware.b4a.objects.collections.Map  _rectomap(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs) throws Exception{
anywheresoftware.b4a.objects.StringUtils _strutils = null;
anywheresoftware.b4a.objects.collections.Map _mstru = null;
anywheresoftware.b4a.objects.collections.Map _adatmap = null;
String _mezotipus = "";
int _x = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
byte[] _b = null;
byte[] _b1 = null;
_strutils = new anywheresoftware.b4a.objects.StringUtils();
_mstru = new anywheresoftware.b4a.objects.collections.Map();
// Requires _strulist to hold at least one structure. The Get here is outside any try, so an empty
// list makes the call throw.
_mstru = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_strulist.Get((int) (_strulist.getSize()-1))));
_adatmap = new anywheresoftware.b4a.objects.collections.Map();
_adatmap.Initialize();
{
final int step = 1;
final int limit = (int) (_rs.getColumnCount()-1);
for (_x = (int) (0); (step > 0 && _x <= limit) || (step < 0 && _x >= limit); _x = ((int)(0 + _x + step))) {
try {
_mezotipus = "";
_m = new anywheresoftware.b4a.objects.collections.Map();
// the column type is looked up in the most recently added table structure
final anywheresoftware.b4a.BA.IterableList _mezok = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mstru.GetValueAt((int) (0))));
final int _mezodb = _mezok.getSize();
for (int _i = 0;_i < _mezodb ;_i++){
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_mezok.Get(_i)));
if ((_m.Get((Object)("name"))).equals((Object)(_rs.GetColumnName(_x)))) { 
_mezotipus = BA.ObjectToString(_m.Get((Object)("type")));
break;
 }
 }
// Precedence: azon and csopazon are always sent as doubles; other null or empty values are left
// out of the map; all remaining values follow their declared type.
if ((_mezotipus).equals("blob") == false) { 
if ((_rs.GetColumnName(_x)).equals("azon")) { 
_adatmap.Put((Object)(_rs.GetColumnName(_x)),(Object)(_rs.GetDouble2(_x)));
 }else if((_rs.GetColumnName(_x)).equals("csopazon")) { 
_adatmap.Put((Object)(_rs.GetColumnName(_x)),(Object)(_rs.GetDouble2(_x)));
 }else if(_rs.GetString2(_x)==null || (_rs.GetString2(_x)).length()<=0) { 
 }else {
// Example: integer or int gives an int, numeric a double, and boolean gives true for any nonzero
// int; any other type, such as text, gives the string value.
switch (BA.switchObjectToInt(_mezotipus,"integer","int","numeric","boolean")) {
case 0:
case 1: {
_adatmap.Put((Object)(_rs.GetColumnName(_x)),(Object)(_rs.GetInt2(_x)));
 break; }
case 2: {
_adatmap.Put((Object)(_rs.GetColumnName(_x)),(Object)(_rs.GetDouble2(_x)));
 break; }
case 3: {
_adatmap.Put((Object)(_rs.GetColumnName(_x)),(Object)((_rs.GetInt2(_x)==0 ? (Object)(anywheresoftware.b4a.keywords.Common.False) : (Object)(anywheresoftware.b4a.keywords.Common.True))));
 break; }
default: {
_adatmap.Put((Object)(_rs.GetColumnName(_x)),(Object)(_rs.GetString2(_x)));
 break; }
}
 }
 }else {
// A null or empty blob is left out of the map.
_b = _rs.GetBlob2(_x);
// images are shrunk to 180x180 and sent as Base64
if (_b!= null && _b.length>0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("668812841","Képméret orig: "+BA.NumberToString(_b.length),0);
// Resize with True keeps the aspect ratio, so 180x180 is only the bounding box of the result.
_b1 = codebase._bitmaptobytes(ba,codebase._bytestobitmap(ba,_b).Resize((float) (180),(float) (180),anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.LogImpl("668812843","Képméret kicsinyített: "+BA.NumberToString(_b1.length),0);
_adatmap.Put((Object)(_rs.GetColumnName(_x)),(Object)(_strutils.EncodeBase64(_b1)));
 }
 }
 } 
       catch (Exception e) {
			// A failure on one column is logged and only that column is skipped; the loop
			// continues with the next one.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("668812849",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage().contains("BLOB");
 }
// This check runs after every column, so the record gets adoszam once the first column is handled.
// A real adoszam column later in the row overwrites that value unless its own value is empty.
if (_adatmap.ContainsKey((Object)("adoszam"))==anywheresoftware.b4a.keywords.Common.False) { 
_adatmap.Put((Object)("adoszam"),(Object)(_adoszam));
 }
 }
}
return _adatmap;
}
/**
 * No sub is dispatched here: the sender is stored and SubNotFound is returned.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
