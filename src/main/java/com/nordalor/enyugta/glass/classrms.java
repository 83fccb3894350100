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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the tourism data service (NTAK RMS): its settings from the ntakbeallit table, the certificate file of
 * the registration, the checks the screens ask, and the sendings. It builds the order summaries from the stored
 * receipts (nyfej, nytet, nyfejfiz) and the day closings from the maps the screens give, posts them as JSON over
 * HTTPS with the registration's .p12 client certificate, records each request and answer in ntakrms and the
 * outcome on the receipts and closings, and reports a status (_sendstat, one of the _stat_* values) with a message
 * to the callback's <event>_stat sub.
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
	public boolean _fut = false;
	public java.util.HashSet<String> _ujrakuldott = new java.util.HashSet<String>();
	// the service address, live and test (by _myposprodkey); a run may point it elsewhere
	public static String _ntakurl = "https://rms.ntak.example/rms/v1";
	public static String _ntakteszturl = "https://rms-teszt.ntak.example/rms/v1";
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
_fut = false;
_ujrakuldott = new java.util.HashSet<String>();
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
 * With false, a sending is not followed by an automatic verification request.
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
 * Days since the last NTAK day closing (ntaknapzaras); without any closing, days since the start of the data
 * sending, 0 when that is not set either.
 */
public int  _getlastclseddays() throws Exception{
String _s = codebase._sql.ExecQuerySingleResult("SELECT CAST(julianday(date('now','localtime')) - julianday(max(targynap)) AS INTEGER) FROM ntaknapzaras");
if (_s == null || __c.Not(__c.IsNumber(_s))) { 
return _ntakkezddatum==0L ? 0 : (int) ((DateTime.getNow()-_ntakkezddatum)/DateTime.TicksPerDay);};
return (int) (Double.parseDouble(_s));
}
/**
 * The certificate file of the registration in DirInternal: <regszam without its first 2 characters>_<first 8
 * digits of the tax number>.p12, as rmsbeallitas and svcrest store it; while that is missing (settings not saved
 * yet, or a name with a suffix), the newest .p12 file there. "" when there is none.
 */
public String  _certfilename() throws Exception{
String _n = "";
if (_regszam.length()>2 && _adoszam.length()>=8) { 
_n = _regszam.substring((int) (2))+"_"+_adoszam.substring((int) (0),(int) (8)).trim()+".p12";
if (__c.File.Exists(__c.File.getDirInternal(),_n)) return _n;
 };
java.io.File[] _fs = new java.io.File(__c.File.getDirInternal()).listFiles();
java.io.File _best = null;
if (_fs != null) { 
for (java.io.File _f : _fs) {
if (_f.isFile() && _f.getName().toLowerCase(java.util.Locale.US).contains(".p12") && (_best == null || _f.lastModified()>_best.lastModified())) _best = _f;
}
 };
return _best == null ? "" : _best.getName();
}
public boolean  _iscertfile() throws Exception{
return _certfilename().length()>0;
}
/**
 * The key store of the certificate file and its password (none, or the registration number).
 */
private Object[] _loadks() throws Exception{
Exception _last = null;
for (String _pw : new String[] {"", _regszam}) {
try (java.io.InputStream _in = new java.io.FileInputStream(new java.io.File(__c.File.getDirInternal(),_certfilename()))) {
java.security.KeyStore _ks = java.security.KeyStore.getInstance("PKCS12");
_ks.load(_in,_pw.toCharArray());
return new Object[] {_ks, _pw.toCharArray()};
} catch (Exception e) {
_last = e;
}
}
throw _last;
}
private java.security.cert.X509Certificate _loadcert() throws Exception{
java.security.KeyStore _ks = (java.security.KeyStore) _loadks()[0];
java.util.Enumeration<String> _al = _ks.aliases();
while (_al.hasMoreElements()) {
java.security.cert.Certificate _c = _ks.getCertificate(_al.nextElement());
if (_c instanceof java.security.cert.X509Certificate) { 
return (java.security.cert.X509Certificate) _c;};
}
throw new Exception("A tanúsítványfájlban nincs tanúsítvány");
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
 * True when NTAK has processed the receipt: its summary was sent and the verification gave a final result.
 */
public boolean  _ntakfeldell(String _bsz) throws Exception{
String _e = codebase._ifn(ba,codebase._sql.ExecQuerySingleResult2("SELECT ellenorzott FROM nyfej WHERE bsz = ? AND rmsfelduuid IS NOT NULL",new String[]{_bsz}));
return _e.length()>0 && __c.Not(_e.equals("BEFOGADVA"));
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
 * Why a sending cannot go ahead: not initialized, no NTAK start date, no certificate, or an expired one. ""
 * when it may go ahead.
 */
private String _elokeszit(boolean _kelldatum) throws Exception{
if (__c.Not(_inicializalva)) return _stat_nincsinicializalva;
if (_kelldatum && _ntakkezddatum==0L) return _stat_nincsntakdatum;
if (__c.Not(_iscertfile())) return _stat_nincstanusitvany;
if (__c.Not(_isgoodcertfile())) return _stat_tanusitvanylejart;
return "";
}
private String _stat(String _stat,String _message) throws Exception{
return _stat(_stat,_message,false);
}
/**
 * Sets the status; unless quiet (the automatic verification), reports it to the callback's <event>_stat.
 */
private String _stat(String _stat,String _message,boolean _csendes) throws Exception{
_sendstat = _stat;
__c.LogImpl("0","NTAK: "+_stat+" "+_message,0);
if (__c.Not(_csendes) && _callback != null && _eventname.length()>0) { 
__c.CallSubDelayed2(ba,_callback,_eventname+"_stat",(Object)(_message));};
return "";
}
private String _nemindul(String _s) throws Exception{
String _t = _s.equals(_stat_nincsinicializalva) ? "nincs inicializálva" : _s.equals(_stat_nincsntakdatum) ? "nincs NTAK kezdődátum" : _s.equals(_stat_nincstanusitvany) ? "nincs tanúsítvány" : "a tanúsítvány lejárt";
return _stat(_s,"*HIBÁS: "+_t);
}
private String _most() throws Exception{
return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",java.util.Locale.US).format(new java.util.Date());
}
/**
 * A stored local date and time (yyyy-MM-dd HH:mm:ss) as UTC text; "" for an empty one.
 */
private String _utc(String _s) throws Exception{
if (_s == null || _s.length()<10) return "";
long _t = _parsedatetime(_s.length()>19 ? _s.substring(0,19) : _s);
return _t==0L ? _s : codebase._utctime2(ba,_t,true);
}
private JSONObject _szolgaltato(String _padoszam,String _pregszam) throws Exception{
JSONObject _o = new JSONObject();
_o.put("adoszam",_padoszam.replace("-",""));
_o.put("vendeglatoUzletRegisztraciosSzama",_pregszam);
_o.put("kuldesIdopontja",codebase._utctime2(ba,DateTime.getNow(),true));
return _o;
}
private java.util.ArrayList<String[]> _sorok(String _q,String... _args) throws Exception{
java.util.ArrayList<String[]> _l = new java.util.ArrayList<String[]>();
android.database.Cursor _cur = codebase._sql.ExecQuery2(_q,_args);
while (_cur.moveToNext()) {
String[] _r = new String[_cur.getColumnCount()];
for (int i = 0; i < _r.length; i++) _r[i] = _cur.isNull(i) ? "" : _cur.getString(i);
_l.add(_r);
}
_cur.close();
return _l;
}
private void _sql(String _q,Object... _args) throws Exception{
codebase._sql.ExecNonQuery2(_q,Common.ArrayToList(_args));
}
/**
 * One order summary from a stored receipt: its kind, ids, day, times, lines with their NTAK categories and
 * units, and the payments by NTAK payment mode.
 */
private JSONObject _rendeles(String _bsz) throws Exception{
java.util.ArrayList<String[]> _f = _sorok("SELECT uuid,coalesce(storno,''),coalesce(helyesbito,''),coalesce(hivbsz,''),coalesce(ntaktargynap,''),keltdat,coalesce(rendkezdatum,''),coalesce(rendvegdatum,''),umdate,coalesce(helybenfogyasztott,'I') FROM nyfej WHERE bsz = ?",_bsz);
if (_f.size()==0) throw new Exception("nincs ilyen nyugta: "+_bsz);
String[] _h = _f.get(0);
JSONObject _o = new JSONObject();
_o.put("rendelesBesorolasa",_h[1].equals("I") ? "SZTORNO" : _h[2].equals("I") ? "HELYESBITES" : "NORMAL");
_o.put("rmsRendelesAzonosito",_h[0]);
if (_h[3].length()>0 && __c.Not(_h[3].equals(_bsz))) { 
_o.put("hivatkozottRendelesAzonosito",codebase._ifn(ba,codebase._sql.ExecQuerySingleResult2("SELECT uuid FROM nyfej WHERE bsz = ?",new String[]{_h[3]})));};
_o.put("targynap",_h[4].length()>0 ? _h[4] : _h[5]);
_o.put("rendelesKezdete",_utc(_h[6].length()>0 ? _h[6] : _h[8]));
_o.put("rendelesVege",_utc(_h[7].length()>0 ? _h[7] : _h[8]));
_o.put("helybenFogyasztott",__c.Not(_h[9].equals("N")));
JSONArray _tetelek = new JSONArray();
double _osszeg = 0;
for (String[] _t : _sorok("SELECT t.megnevezes,t.menny,t.bruttoar,t.sorbrutto,coalesce(t.ntakme,''),coalesce(t.me,''),coalesce(c.fokatjson,''),coalesce(c.alkatjson,'') FROM nytet t LEFT JOIN cikkt c ON c.cikkszam = t.cikkszam WHERE t.bsz = ? ORDER BY t.sor",_bsz)) {
JSONObject _i = new JSONObject();
_i.put("megnevezes",_t[0]);
_i.put("fokategoria",_t[6]);
_i.put("alkategoria",_t[7]);
String _me = _t[4].length()>0 ? _t[4] : BA.ObjectToString(codebase._mertekegysegek_ntak.GetDefault((Object)(_t[5]),(Object)("EGYSEG")));
_i.put("mennyisegiEgyseg",_me);
_i.put("mennyiseg",Double.parseDouble(_t[1]));
_i.put("bruttoEgysegar",Double.parseDouble(_t[2]));
_i.put("bruttoTetelOsszeg",Double.parseDouble(_t[3]));
_osszeg += Double.parseDouble(_t[3]);
_tetelek.put(_i);
}
_o.put("rendelesTetelek",_tetelek);
JSONArray _fizm = new JSONArray();
for (String[] _p : _sorok("SELECT ntakfizmod,osszeg FROM nyfejfiz WHERE bsz = ?",_bsz)) {
JSONObject _i = new JSONObject();
_i.put("fizetesiMod",BA.ObjectToString(codebase._fizmod_ntak.GetDefault((Object)(_p[0]),(Object)(_p[0]))));
_i.put("fizetettOsszegHUF",Double.parseDouble(_p[1]));
_fizm.put(_i);
}
JSONObject _fi = new JSONObject();
_fi.put("rendelesVegosszegeHUF",_osszeg);
_fi.put("fizetesiModok",_fizm);
_o.put("fizetesiInformaciok",_fi);
return _o;
}
/**
 * A request sent: its row in ntakrms (url, time, JSON), not yet successful. Returns the row id.
 */
private String _naplo(String _url,String _json) throws Exception{
_sql("INSERT INTO ntakrms (url,sikeres,kulddate,kuldjson) VALUES (?,'N',?,?)",_url,_most(),_json);
return codebase._sql.ExecQuerySingleResult("SELECT last_insert_rowid()");
}
/**
 * The error texts of a refusing answer (hibak[].hibaUzenet), or the answer itself.
 */
private String _hibak(String _res) {
try {
JSONArray _h = new JSONObject(_res).getJSONArray("hibak");
StringBuilder _sb = new StringBuilder();
for (int i = 0; i < _h.length(); i++) _sb.append(i>0 ? "; " : "").append(_h.getJSONObject(i).optString("hibaUzenet"));
return _sb.toString();
} catch (Exception e) {
return _res;
}
}
public interface _valasz {
void run(int _code,String _res,String _err) throws Exception;
}
private javax.net.ssl.SSLSocketFactory _sslfactory() throws Exception{
Object[] _k = _loadks();
javax.net.ssl.KeyManagerFactory _kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
_kmf.init((java.security.KeyStore) _k[0],(char[]) _k[1]);
javax.net.ssl.SSLContext _ctx = javax.net.ssl.SSLContext.getInstance("TLS");
_ctx.init(_kmf.getKeyManagers(),null,null);
return _ctx.getSocketFactory();
}
/**
 * Posts the JSON to <service address>/<path> in the background (HTTPS with the client certificate) and hands the
 * HTTP code and answer, or the error of the connection, to _cb on the main thread.
 */
private void _post(final String _path,final String _body,final _valasz _cb) throws Exception{
final String _url = ((starter._cljog == null || starter._cljog._myposprodkey()) ? _ntakurl : _ntakteszturl)+"/"+_path;
_fut = true;
new Thread(new Runnable() {
public void run() {
int _code = 0;
String _res = "";
String _err = "";
try {
java.net.HttpURLConnection _c = (java.net.HttpURLConnection) new java.net.URL(_url).openConnection();
if (_c instanceof javax.net.ssl.HttpsURLConnection) ((javax.net.ssl.HttpsURLConnection) _c).setSSLSocketFactory(_sslfactory());
_c.setConnectTimeout(15000);
_c.setReadTimeout(30000);
_c.setRequestMethod("POST");
_c.setDoOutput(true);
_c.setRequestProperty("Content-Type","application/json; charset=UTF-8");
_c.setRequestProperty("Accept","application/json");
try (java.io.OutputStream _o = _c.getOutputStream()) {
_o.write(_body.getBytes("UTF-8"));
}
_code = _c.getResponseCode();
try {
java.io.InputStream _in = _code>=400 ? _c.getErrorStream() : _c.getInputStream();
if (_in != null) { 
try {
_res = new String(_in.readAllBytes(),"UTF-8");
} finally {
_in.close();
}
 };
} finally {
_c.disconnect();
}
} catch (Exception e) {
_err = e.toString();
}
final int _fcode = _code;
final String _fres = _res;
final String _ferr = _err;
BA.handler.post(new Runnable() {
public void run() {
_fut = false;
try {
_cb.run(_fcode,_fres,_ferr);
} catch (Exception e) {
ba.setLastException(e);
try {
_stat(_stat_osszeallitashiba,"*HIBA: "+e.getMessage());
} catch (Exception e2) {
}
}
}
});
}
},"ntak").start();
}
/**
 * An answer that is neither accepted nor refused: the service could not be reached.
 */
private String _nemelerheto(String _id,int _code,String _res,String _err) throws Exception{
if (_id.length()>0) _sql("UPDATE ntakrms SET kuldjsonr = ? WHERE id = ?",_err.length()>0 ? _err : _res,_id);
return _stat(_stat_ntaknemelerheto,"*NTAK NEM ELÉRHETŐ: "+(_err.length()>0 ? _err : "HTTP "+_code));
}
/**
 * After a sending, the verification follows by itself 3 s later (unless _setautoell(false)); it records the
 * results without reporting to the callback.
 */
private void _kesobbell() throws Exception{
if (__c.Not(_autoell)) return;
BA.handler.postDelayed(new Runnable() {
public void run() {
try {
if (__c.Not(_fut)) _ellenorzes("",true);
} catch (Exception e) {
ba.setLastException(e);
}
}
},3000);
}
/**
 * Sends the order summaries of the receipts not sent yet since the NTAK start date, at most 50 in one message
 * (_tipus 1: also those NTAK found erroneous, each once until a round finds nothing more to send).
 */
public String  _sendosszesito(int _tipus) throws Exception{
return _osszesito(_tipus,"");
}
/**
 * Sends the summary of one receipt at once (a cancelling one after a storno).
 */
public String  _sendstorno(String _bsz) throws Exception{
return _osszesito(1,_bsz);
}
private String _osszesito(int _tipus,String _egybsz) throws Exception{
String _s = _elokeszit(true);
if (_s.length()>0) return _nemindul(_s);
String _q = "SELECT bsz,coalesce(ellenorzott,'') FROM nyfej WHERE uuid IS NOT NULL AND umdate >= ? AND ";
_q += _egybsz.length()>0 ? "bsz = ?" : "(rmsfelduuid IS NULL"+(_tipus==1 ? " OR ellenorzott IN ('TELJESEN_HIBAS','RESZBEN_SIKERES'))" : ")");
String _kezd = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",java.util.Locale.US).format(new java.util.Date(_ntakkezddatum));
java.util.ArrayList<String[]> _jel = _egybsz.length()>0 ? _sorok(_q,_kezd,_egybsz) : _sorok(_q+" ORDER BY umdate",_kezd);
final java.util.ArrayList<String> _bszek = new java.util.ArrayList<String>();
boolean _csakhibas = true;
for (String[] _r : _jel) {
if (_bszek.size()>=50) break;
boolean _hibas = _r[1].length()>0;
if (_hibas && _egybsz.length()==0 && _ujrakuldott.contains(_r[0])) continue;
_bszek.add(_r[0]);
_csakhibas = _csakhibas && _hibas;
}
if (_bszek.size()==0) { 
_ujrakuldott.clear();
return _stat(_stat_nincskuldendo,"*NINCS KÜLDENDŐ NYUGTA");
 };
JSONArray _ro = new JSONArray();
for (String _b : _bszek) {
try {
_ro.put(_rendeles(_b));
} catch (Exception e) {
ba.setLastException(e);
return _stat(_stat_osszeallitashiba,"*ÖSSZEÁLLÍTÁSI HIBA: "+_b+": "+e.getMessage());
}
}
for (String[] _r : _jel) if (_r[1].length()>0 && _bszek.contains(_r[0])) _ujrakuldott.add(_r[0]);
JSONObject _body = new JSONObject();
_body.put("szolgaltatoAdatok",_szolgaltato(_adoszam,_regszam));
_body.put("rendelesOsszesitok",_ro);
final String _json = _body.toString();
final String _id = _naplo("rendeles-osszesito",_json);
final boolean _fcsakhibas = _csakhibas;
_post("rendeles-osszesito",_json,new _valasz() {
public void run(int _code,String _res,String _err) throws Exception{
if (_code==200) { 
String _fu = new JSONObject(_res).getString("feldolgozasAzonosito");
_sql("UPDATE ntakrms SET uuid = ?, kuldjsonr = ?, sikeres = 'I' WHERE id = ?",_fu,_res,_id);
for (String _b : _bszek) _sql("UPDATE nyfej SET rmsfelduuid = ?, rmsid = ?, kuldstat = 'BEKULDVE', ellenorzott = NULL WHERE bsz = ?",_fu,_id,_b);
_stat(_stat_bekuldve,_fcsakhibas ? "*HIBÁS KÜLDÉS" : "*KÜLDÉS: "+_bszek.size()+" nyugta elküldve ("+_fu+")");
_kesobbell();
 }else if(_code>=400 && _code<500) { 
String _lu = codebase._uuidv4(ba);
_sql("UPDATE ntakrms SET uuid = ?, kuldjsonr = ?, ellenorzott = 'TELJESEN_HIBAS' WHERE id = ?",_lu,_res,_id);
for (String _b : _bszek) _sql("UPDATE nyfej SET rmsfelduuid = ?, rmsid = ?, kuldstat = 'HIBA', ellenorzott = 'TELJESEN_HIBAS', rmsjson = ? WHERE bsz = ?",_lu,_id,_res,_b);
_stat(_stat_osszeallitashiba,"*HIBÁS KÜLDÉS: "+_hibak(_res));
 }else { 
_nemelerheto(_id,_code,_res,_err);
 };
}
});
return "";
}
/**
 * Asks the result of every sent message not verified yet (at most 50 at once).
 */
public String  _sendellenorzes() throws Exception{
return _ellenorzes("",false);
}
/**
 * Asks the result of one sent message again.
 */
public String  _sendegyellenorzes(String _uid) throws Exception{
if (_uid.length()==0) return _stat(_stat_nemvoltmitellenorizni,"*NEM VOLT MIT ELLENŐRIZNI");
return _ellenorzes(_uid,false);
}
private String _ellenorzes(String _uid,final boolean _csendes) throws Exception{
String _s = _elokeszit(false);
if (_s.length()>0) return _csendes ? "" : _nemindul(_s);
java.util.ArrayList<String[]> _u = _uid.length()>0 ? _sorok("SELECT DISTINCT uuid FROM ntakrms WHERE uuid = ? AND sikeres = 'I'",_uid) : _sorok("SELECT DISTINCT uuid FROM ntakrms WHERE sikeres = 'I' AND ellenorzott IS NULL AND uuid <> '' ORDER BY id LIMIT 50");
if (_u.size()==0) return _stat(_stat_nemvoltmitellenorizni,"*NEM VOLT MIT ELLENŐRIZNI",_csendes);
JSONArray _fa = new JSONArray();
for (String[] _r : _u) _fa.put(new JSONObject().put("feldolgozasAzonosito",_r[0]));
JSONObject _body = new JSONObject();
_body.put("szolgaltatoAdatok",_szolgaltato(_adoszam,_regszam));
_body.put("feldolgozasAzonositok",_fa);
final String _json = _body.toString();
for (String[] _r : _u) _sql("UPDATE ntakrms SET ellkjson = ?, elldate = ? WHERE uuid = ?",_json,_most(),_r[0]);
_post("ellenorzes",_json,new _valasz() {
public void run(int _code,String _res,String _err) throws Exception{
if (_code==200) { 
JSONArray _uv = new JSONObject(_res).getJSONArray("uzenetValaszok");
int _jo = 0;
int _hibas = 0;
int _folyamatban = 0;
for (int i = 0; i < _uv.length(); i++) {
JSONObject _v = _uv.getJSONObject(i);
String _fu = _v.getString("feldolgozasAzonosito");
String _st = _v.optString("statusz");
if (_st.equals("BEFOGADVA")) { 
_sql("UPDATE ntakrms SET elljson = ? WHERE uuid = ?",_res,_fu);
_folyamatban++;
continue;
 };
_sql("UPDATE ntakrms SET ellenorzott = ?, elljson = ? WHERE uuid = ?",_st,_res,_fu);
JSONArray _oe = _v.optJSONArray("osszesitoEredmenyek");
if (_oe == null || _oe.length()==0) { 
if (_st.equals("TELJESEN_SIKERES")) _jo++; else _hibas++;
continue;
 };
for (int j = 0; j < _oe.length(); j++) {
JSONObject _e = _oe.getJSONObject(j);
String _est = _e.optString("statusz");
_sql("UPDATE nyfej SET ellenorzott = ?, rmsjson = ? WHERE uuid = ? AND rmsfelduuid = ?",_est,_e.toString(),_e.optString("rmsRendelesAzonosito"),_fu);
if (_est.equals("TELJESEN_SIKERES")) _jo++; else _hibas++;
}
}
String _m;
if (_jo==0 && _hibas==0) _m = "*ELLENŐRZÉS: FELDOLGOZÁS ALATT ("+_folyamatban+")";
else if (_hibas==0) _m = "*ELLENŐRZÉS TÖKÉLETES: "+_jo+" rendben";
else if (_jo==0) _m = "*ELLENŐRZÉS: MINDEN HIBÁS";
else _m = "*ELLENŐRZÉS JÓ: "+_jo+", HIBÁS: "+_hibas;
_stat(_stat_bekuldve,_m,_csendes);
 }else if(_code>=400 && _code<500) { 
_stat(_stat_osszeallitashiba,"*HIBÁS ELLENŐRZÉS: "+_hibak(_res),_csendes);
 }else if(__c.Not(_csendes)) { 
_nemelerheto("",_code,_res,_err);
 };
}
});
return "";
}
/**
 * Sends a day closing; _zm is the closing's data (a map: targynap, targynapBesorolasa and, for an open day,
 * nyitasIdopontja, zarasIdopontja, osszesBorravalo). On success the ntaknapzaras row of the day gets the
 * message id and the closing's number, which the receipts made up to that day take too.
 */
public String  _sendzaras(Object _zm) throws Exception{
String _s = _elokeszit(false);
if (_s.length()>0) return _nemindul(_s);
JSONObject _body = new JSONObject();
_body.put("szolgaltatoAdatok",_szolgaltato(_adoszam,_regszam));
for (java.util.Map.Entry<?,?> _e : ((java.util.Map<?,?>) _zm).entrySet()) {
Object _v = _e.getValue();
if (String.valueOf(_e.getKey()).equals("osszesBorravalo") && __c.IsNumber(String.valueOf(_v))) _v = Double.parseDouble(String.valueOf(_v));
_body.put(String.valueOf(_e.getKey()),_v);
}
final String _targynap = _body.optString("targynap");
final String _json = _body.toString();
final String _id = _naplo("napi-zaras",_json);
_post("napi-zaras",_json,new _valasz() {
public void run(int _code,String _res,String _err) throws Exception{
if (_code==200) { 
String _fu = new JSONObject(_res).getString("feldolgozasAzonosito");
_sql("UPDATE ntakrms SET uuid = ?, kuldjsonr = ?, sikeres = 'I' WHERE id = ?",_fu,_res,_id);
_sql("UPDATE ntaknapzaras SET uuid = ?, ntakzarasid = coalesce(ntakzarasid,(SELECT coalesce(max(ntakzarasid),0)+1 FROM ntaknapzaras)) WHERE targynap = ?",_fu,_targynap);
_sql("UPDATE nyfej SET ntakzarasid = (SELECT ntakzarasid FROM ntaknapzaras WHERE uuid = ?) WHERE ntakzarasid IS NULL AND uuid IS NOT NULL AND keltdat <= ?",_fu,_targynap);
_stat(_stat_bekuldve,"*NAPZÁRÁS ELKÜLDVE: "+_targynap+" ("+_fu+")");
_kesobbell();
 }else if(_code>=400 && _code<500) { 
_sql("UPDATE ntakrms SET uuid = ?, kuldjsonr = ?, ellenorzott = 'TELJESEN_HIBAS' WHERE id = ?",codebase._uuidv4(ba),_res,_id);
_stat(_stat_osszeallitashiba,"*HIBÁS NAPZÁRÁS: "+_hibak(_res));
 }else { 
_nemelerheto(_id,_code,_res,_err);
 };
}
});
return "";
}
/**
 * Tests the connection with the given tax number and registration number: a verification request with no
 * message id, which the service answers when it accepts the sender.
 */
public String  _testrmsconn(String _padoszam,String _pregszam) throws Exception{
if (__c.Not(_iscertfile())) return _stat(_stat_nincstanusitvany,"*HIBÁS: nincs tanúsítvány");
if (__c.Not(_isgoodcertfile())) return _stat(_stat_tanusitvanylejart,"*HIBÁS: a tanúsítvány lejárt");
JSONObject _body = new JSONObject();
_body.put("szolgaltatoAdatok",_szolgaltato(_padoszam,_pregszam));
_body.put("feldolgozasAzonositok",new JSONArray());
_post("ellenorzes",_body.toString(),new _valasz() {
public void run(int _code,String _res,String _err) throws Exception{
if (_code==200) _stat(_stat_bekuldve,"*SIKERES KAPCSOLAT");
else if (_code>=400 && _code<500) _stat(_stat_osszeallitashiba,"*HIBÁS ADATOK: "+_hibak(_res));
else _stat(_stat_ntaknemelerheto,"*HIBÁS KAPCSOLAT: "+(_err.length()>0 ? _err : "HTTP "+_code));
}
});
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
