package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Client of the tourism data service (NTAK RMS): its settings from the ntakbeallit table, the certificate file of
 * the registration, the checks the screens ask, and the sendings, which report a status (_sendstat, one of the
 * _stat_* values) and a message to the callback's <event>_stat sub. Compact first version: the sendings report why
 * nothing was sent (not initialized, no certificate, expired certificate, nothing to send, service not reachable);
 * the transfer itself comes with issue 16.
 */
public class classrms extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classrms");
            // The method table is loaded once per class and shared by all instances through the
            // static field.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode the globals are set up by reflection instead of through the event.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classrms.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
	public Object _callback = null;
	public String _eventname = "";
	public String _sendstat = "";
	public String _stat_bekuldve = "";
	public String _stat_nemvoltmitellenorizni = "";
	public String _stat_nincsinicializalva = "";
	public String _stat_nincskuldendo = "";
	public String _stat_nincsntakdatum = "";
	public String _stat_nincstanusitvany = "";
	public String _stat_ntaknemelerheto = "";
	public String _stat_osszeallitashiba = "";
	public String _stat_tanusitvanylejart = "";
	public boolean _inicializalva = false;
	public boolean _autoell = false;
	public String _adoszam = "";
	public String _regszam = "";
	public int _autfeltperc = 0;
	public String _certdndatum = "";
	public long _ntakkezddatum = 0L;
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
 * One message found in a verification answer: the part of the answer that belongs to it.
 */
public static class _uzeneteredmeny{
public boolean IsInitialized;
public String RelevansJsonResz;
public void Initialize() {
IsInitialized = true;
RelevansJsonResz = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
_callback = new Object();
_eventname = "";
_sendstat = "";
_stat_bekuldve = "BEKULDVE";
_stat_nemvoltmitellenorizni = "NEMVOLTMITELLENORIZNI";
_stat_nincsinicializalva = "NINCSINICIALIZALVA";
_stat_nincskuldendo = "NINCSKULDENDO";
_stat_nincsntakdatum = "NINCSNTAKDATUM";
_stat_nincstanusitvany = "NINCSTANUSITVANY";
_stat_ntaknemelerheto = "NTAKNEMELERHETO";
_stat_osszeallitashiba = "OSSZEALLITASHIBA";
_stat_tanusitvanylejart = "TANUSITVANYLEJART";
_inicializalva = false;
_autoell = true;
_adoszam = "";
_regszam = "";
_autfeltperc = 0;
_certdndatum = "";
_ntakkezddatum = 0L;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cb,String _evn) throws Exception{
innerInitialize(_ba);
_callback = _cb;
_eventname = _evn;
_refreshcfg();
_inicializalva = true;
return "";
}
public String  _setcallback(Object _cb) throws Exception{
_callback = _cb;
return "";
}
/**
 * With false, a summary sending is not followed by an automatic verification request.
 */
public String  _setautoell(boolean _b) throws Exception{
_autoell = _b;
return "";
}
/**
 * Rereads the settings (first row of ntakbeallit).
 */
public String  _refreshcfg() throws Exception{
SQL.ResultSetWrapper _rs = null;
_adoszam = "";
_regszam = "";
_autfeltperc = 0;
_certdndatum = "";
_ntakkezddatum = 0L;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("SELECT * FROM ntakbeallit"));
if (_rs.NextRow()) { 
_adoszam = codebase._ifn(ba,_rs.GetString("adoszam")).replace("-","");
_regszam = codebase._ifn(ba,_rs.GetString("regszam"));
_autfeltperc = (int) (BA.ObjectToNumber(__c.IsNumber(codebase._ifn(ba,_rs.GetString("autfeltperc"))) ? _rs.GetString("autfeltperc") : "0"));
_certdndatum = codebase._ifn(ba,_rs.GetString("certdndatum"));
_ntakkezddatum = _parsedatetime(codebase._ifn(ba,_rs.GetString("ntakkezddatum")));
 };
_rs.Close();
return "";
}
private long _parsedatetime(String _s) throws Exception{
if (_s.length()==0) { 
return 0L;};
try {
return new java.text.SimpleDateFormat(_s.length()>10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd",java.util.Locale.US).parse(_s).getTime();
} catch (java.text.ParseException e) {
return 0L;
}
}
/**
 * Start of the data sending (ntakkezddatum), 0 when not set.
 */
public long  _getkuldkezddatum() throws Exception{
return _ntakkezddatum;
}
/**
 * Days since the last closed NTAK day (ntaknapzaras), 0 when no day was closed yet.
 */
public int  _getlastclseddays() throws Exception{
String _s = codebase._sql.ExecQuerySingleResult("SELECT CAST(julianday('now','localtime') - julianday(max(targynap)) AS INTEGER) FROM ntaknapzaras WHERE zaras IS NOT NULL");
if (_s == null || __c.Not(__c.IsNumber(_s))) { 
return 0;};
return (int) (Double.parseDouble(_s));
}
/**
 * The certificate file of the registration in DirInternal: <regszam without its first 2 characters>_<first 8
 * digits of the tax number>.p12, as rmsbeallitas downloads it. "" while the settings are incomplete.
 */
public String  _certfilename() throws Exception{
if (_regszam.length()<=2 || _adoszam.length()<8) { 
return "";};
return _regszam.substring((int) (2))+"_"+_adoszam.substring((int) (0),(int) (8)).trim()+".p12";
}
public boolean  _iscertfile() throws Exception{
return _certfilename().length()>0 && __c.File.Exists(__c.File.getDirInternal(),_certfilename());
}
private java.security.cert.X509Certificate _loadcert() throws Exception{
java.security.KeyStore _ks = java.security.KeyStore.getInstance("PKCS12");
Exception _last = null;
for (String _pw : new String[] {"", _regszam}) {
try (java.io.InputStream _in = new java.io.FileInputStream(new java.io.File(__c.File.getDirInternal(),_certfilename()))) {
_ks.load(_in,_pw.toCharArray());
java.util.Enumeration<String> _al = _ks.aliases();
while (_al.hasMoreElements()) {
java.security.cert.Certificate _c = _ks.getCertificate(_al.nextElement());
if (_c instanceof java.security.cert.X509Certificate) { 
return (java.security.cert.X509Certificate) _c;};
}
} catch (Exception e) {
_last = e;
}
}
throw _last != null ? _last : new Exception("A tanúsítványfájlban nincs tanúsítvány");
}
/**
 * True when the certificate file can be read and the certificate is valid now.
 */
public boolean  _isgoodcertfile() throws Exception{
if (__c.Not(_iscertfile())) { 
return false;};
try {
_loadcert().checkValidity();
return true;
} catch (Exception e) {
ba.setLastException(e);
return false;
}
}
/**
 * Expiry of the certificate as date and time; throws when the file cannot be read.
 */
public String  _getcertexpire() throws Exception{
long _t = _loadcert().getNotAfter().getTime();
return DateTime.Date(_t)+" "+DateTime.Time(_t);
}
public String  _gettanusitvanylejarat() throws Exception{
try {
return _getcertexpire();
} catch (Exception e) {
ba.setLastException(e);
return "";
}
}
/**
 * The certificate's data for the settings screen.
 */
public Map  _getallcertinfo() throws Exception{
Map _m = new Map();
_m.Initialize();
_m.Put((Object)("fájl"),(Object)(_certfilename()));
_m.Put((Object)("letöltve"),(Object)(_certdndatum));
try {
java.security.cert.X509Certificate _c = _loadcert();
_m.Put((Object)("tulajdonos"),(Object)(_c.getSubjectX500Principal().getName()));
_m.Put((Object)("kiállító"),(Object)(_c.getIssuerX500Principal().getName()));
_m.Put((Object)("sorozatszám"),(Object)(_c.getSerialNumber().toString(16)));
_m.Put((Object)("érvényes ettől"),(Object)(DateTime.Date(_c.getNotBefore().getTime())));
_m.Put((Object)("érvényes eddig"),(Object)(DateTime.Date(_c.getNotAfter().getTime())));
} catch (Exception e) {
ba.setLastException(e);
_m.Put((Object)("hiba"),(Object)(e.getMessage()));
}
return _m;
}
/**
 * A receipt line is accepted when NTAK is off, or when its product has an NTAK category.
 */
public boolean  _ntakell(Object _item) throws Exception{
if (__c.Not(starter._cljog._ntak()) || __c.Not(_item instanceof main._sitemdata)) { 
return true;};
if (((main._sitemdata) _item).fokatjson.length()>0) { 
return true;};
__c.ToastMessageShow(BA.ObjectToCharSequence("A terméknek nincs NTAK kategóriája: "+((main._sitemdata) _item).Megnevezes),__c.True);
return false;
}
/**
 * True when NTAK has already processed (verified) the receipt.
 */
public boolean  _ntakfeldell(String _bsz) throws Exception{
if (__c.Not(codebase._stablecolumns(ba,"nyfej").ContainsKey((Object)("ellenorzott")))) { 
return false;};
return codebase._ifn(ba,codebase._sql.ExecQuerySingleResult2("SELECT ellenorzott FROM nyfej WHERE bsz = ?",new String[]{_bsz})).equals("I");
}
/**
 * Fills the table of NTAK categories (ntakkodok) when it is empty: main category and subcategory names with
 * their codes in the data sent. Runs at start before _initialize, so it uses no instance state.
 */
public String  _ntakkodok() throws Exception{
String[][] _k = new String[][] {
{"Étel","ETEL","Reggeli","REGGELI"},{"Étel","ETEL","Szendvics","SZENDVICS"},{"Étel","ETEL","Előétel","ELOETEL"},
{"Étel","ETEL","Leves","LEVES"},{"Étel","ETEL","Főétel","FOETEL"},{"Étel","ETEL","Köret","KORET"},
{"Étel","ETEL","Savanyúság, saláta","SAVANYUSAG_SALATA"},{"Étel","ETEL","Kóstoló","KOSTOLO"},
{"Étel","ETEL","Péksütemény","PEKSUTEMENY"},{"Étel","ETEL","Desszert","DESSZERT"},{"Étel","ETEL","Snack","SNACK"},
{"Étel","ETEL","Főétel körettel","FOETEL_KORETTEL"},{"Étel","ETEL","Ételcsomag","ETELCSOMAG"},{"Étel","ETEL","Egyéb","EGYEB"},
{"Helyben készített alkoholmentes ital","HELYBEN_KESZITETT_ALKOHOLMENTES_ITAL","Kávé","KAVE"},
{"Helyben készített alkoholmentes ital","HELYBEN_KESZITETT_ALKOHOLMENTES_ITAL","Tea","TEA"},
{"Helyben készített alkoholmentes ital","HELYBEN_KESZITETT_ALKOHOLMENTES_ITAL","Limonádé, szörp, frissen facsart","LIMONADE_SZORP_FACSART"},
{"Helyben készített alkoholmentes ital","HELYBEN_KESZITETT_ALKOHOLMENTES_ITAL","Egyéb","EGYEB"},
{"Nem helyben készített alkoholmentes ital","NEM_HELYBEN_KESZITETT_ALKOHOLMENTES_ITAL","Víz","VIZ"},
{"Nem helyben készített alkoholmentes ital","NEM_HELYBEN_KESZITETT_ALKOHOLMENTES_ITAL","Üdítő","UDITO"},
{"Nem helyben készített alkoholmentes ital","NEM_HELYBEN_KESZITETT_ALKOHOLMENTES_ITAL","Egyéb","EGYEB"},
{"Alkoholos ital","ALKOHOLOS_ITAL","Koktél","KOKTEL"},{"Alkoholos ital","ALKOHOLOS_ITAL","Likőr","LIKOR"},
{"Alkoholos ital","ALKOHOLOS_ITAL","Párlat","PARLAT"},{"Alkoholos ital","ALKOHOLOS_ITAL","Bor","BOR"},
{"Alkoholos ital","ALKOHOLOS_ITAL","Pezsgő","PEZSGO"},{"Alkoholos ital","ALKOHOLOS_ITAL","Sör","SOR"},
{"Alkoholos ital","ALKOHOLOS_ITAL","Egyéb","EGYEB"},
{"Egyéb","EGYEB","Egyéb","EGYEB"},{"Egyéb","EGYEB","Szervizdíj","SZERVIZDIJ"},{"Egyéb","EGYEB","Borravaló","BORRAVALO"},
{"Egyéb","EGYEB","Kiszállítási díj","KISZALLITASI_DIJ"},{"Egyéb","EGYEB","Csomagolás","CSOMAGOLAS"}};
if (Double.parseDouble(codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM ntakkodok"))>0) { 
return "";};
for (String[] _r : _k) {
codebase._sql.ExecNonQuery2("INSERT OR IGNORE INTO ntakkodok (fokat,fokatjson,alkat,alkatjson) VALUES (?,?,?,?)",Common.ArrayToList(new Object[]{(Object)(_r[0]),(Object)(_r[1]),(Object)(_r[2]),(Object)(_r[3])}));
}
return "";
}
/**
 * Finds, in a verification answer, the part about one message (of kind _tipus, identified by _azon): the
 * innermost object holding _azon, as JSON text. Without a match the whole answer.
 */
public com.nordalor.enyugta.glass.classrms._uzeneteredmeny  _keresuzenetazonositoalapjan(String _json,String _tipus,String _azon) throws Exception{
_uzeneteredmeny _e = new _uzeneteredmeny();
_e.Initialize();
_e.RelevansJsonResz = _json;
try {
JSONParser _jp = new JSONParser();
_jp.Initialize(_json);
Object _root = _json.trim().startsWith("[") ? _jp.NextArray().getObject() : _jp.NextObject().getObject();
Object _found = _keres(_root,_azon);
if (_found != null) { 
JSONParser.JSONGenerator _g = new JSONParser.JSONGenerator();
_g.Initialize((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _found));
_e.RelevansJsonResz = _g.ToPrettyString((int) (2));
 };
} catch (Exception e) {
ba.setLastException(e);
}
return _e;
}
private Object _keres(Object _o,String _azon) {
if (_o instanceof java.util.Map) { 
for (Object _v : ((java.util.Map<?,?>) _o).values()) {
Object _f = _keres(_v,_azon);
if (_f != null) return _f;
}
for (Object _v : ((java.util.Map<?,?>) _o).values()) {
if (_azon.equals(String.valueOf(_v))) return _o;
}
 }else if(_o instanceof java.util.List) { 
for (Object _v : (java.util.List<?>) _o) {
Object _f = _keres(_v,_azon);
if (_f != null) return _f;
}
 };
return null;
}
/**
 * Decides why a sending cannot go ahead: not initialized, no NTAK start date, no certificate, or an expired
 * one. "" when it may go ahead.
 */
private String _elokeszit(boolean _kelldatum) throws Exception{
if (__c.Not(_inicializalva)) return _stat_nincsinicializalva;
if (_kelldatum && _ntakkezddatum==0L) return _stat_nincsntakdatum;
if (__c.Not(_iscertfile())) return _stat_nincstanusitvany;
if (__c.Not(_isgoodcertfile())) return _stat_tanusitvanylejart;
return "";
}
private String _stat(String _stat,String _message) throws Exception{
_sendstat = _stat;
__c.LogImpl("0","NTAK: "+_stat+" "+_message,0);
if (_callback != null && _eventname.length()>0) { 
__c.CallSubDelayed2(ba,_callback,_eventname+"_stat",(Object)(_message));};
return "";
}
private String _kuldes(boolean _kelldatum,boolean _vankuldendo,String _mit) throws Exception{
String _s = _elokeszit(_kelldatum);
if (_s.length()==0) { 
_s = _vankuldendo ? _stat_ntaknemelerheto : _stat_nincskuldendo;};
if (_s.equals(_stat_nincskuldendo) && _mit.startsWith("ELLENŐRZÉS")) { 
_s = _stat_nemvoltmitellenorizni;};
return _stat(_s,_mit+": "+_s);
}
/**
 * Sends the receipts not yet sent since the NTAK start date (_tipus: 1 new receipts, other values resend).
 */
public String  _sendosszesito(int _tipus) throws Exception{
boolean _van = false;
if (_ntakkezddatum>0L) { 
_van = Double.parseDouble(codebase._sql.ExecQuerySingleResult2("SELECT count(*) FROM nyfej WHERE umdate >= ?",new String[]{new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",java.util.Locale.US).format(new java.util.Date(_ntakkezddatum))}))>0;};
return _kuldes(true,_van,"ÖSSZESÍTŐ "+BA.NumberToString(_tipus));
}
public String  _sendellenorzes() throws Exception{
boolean _van = Double.parseDouble(codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM ntakrms WHERE ellenorzott IS NULL"))>0;
return _kuldes(false,_van,"ELLENŐRZÉS");
}
public String  _sendegyellenorzes(String _uid) throws Exception{
return _kuldes(false,_uid.length()>0,"ELLENŐRZÉS "+_uid);
}
public String  _sendstorno(String _bsz) throws Exception{
return _kuldes(true,_bsz.length()>0,"STORNÓ "+_bsz);
}
/**
 * Sends a day closing; _zm is the closing's data (a map).
 */
public String  _sendzaras(Object _zm) throws Exception{
return _kuldes(false,_zm != null,"NAPZÁRÁS");
}
/**
 * Tests the connection with the given tax number and registration number.
 */
public String  _testrmsconn(String _padoszam,String _pregszam) throws Exception{
return _kuldes(false,true,"KAPCSOLAT "+_padoszam+" "+_pregszam);
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
