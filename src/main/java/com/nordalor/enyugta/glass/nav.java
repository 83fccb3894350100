package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;
import b4a.example.versione02;

/**
 * Android service for NAV data exchange. The static subs below reach other modules through
 * mostCurrent, so they need an instance that has been created and not yet destroyed.
 */
public class nav extends  android.app.Service{
	public static class _tlogin{
public boolean IsInitialized;
public String navweb;
public String bevalladoszam;
public String techlogin;
public String techpassw;
public String XMLalairokulcs;
public String XMLcserekulcs;
public String resstr;
public boolean NAVRegOk;
public boolean registered;
/**
 * Every string is set to "" so callers can use length() without null checks. Fields later filled
 * from the database may still become null.
 */
public void Initialize() {
IsInitialized = true;
navweb = "";
bevalladoszam = "";
techlogin = "";
techpassw = "";
XMLalairokulcs = "";
XMLcserekulcs = "";
resstr = "";
NAVRegOk = false;
registered = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tjobtag{
public boolean IsInitialized;
public String lreqID;
public String trnID;
public int cegid;
public nav._tlogin llogin;
/**
 * Creates a fresh login. _createtjobtag then replaces it with the caller's object.
 */
public void Initialize() {
IsInitialized = true;
lreqID = "";
trnID = "";
cegid = 0;
llogin = new nav._tlogin();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	static nav mostCurrent;
	public static BA processBA;
	private anywheresoftware.b4a.objects.ServiceHelper _service; 
public anywheresoftware.b4a.keywords.Common __c = null;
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
 
	public static Class<?> getObject() {
		return nav.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so static subs called from the create event already see this
		// instance.
		mostCurrent = this;
        // The BA is built only once per process. A service recreated later reuses it and skips the
        // global initialisation.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.nav");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
		    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                // If process globals cannot be initialised, the service fails to start instead of
                // running half set up.
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.nav", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		// Create is raised here only when the starter is ready. Otherwise it is deferred to
		// onStartCommand.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (nav) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        BA.LogInfo("*** Service (nav) Create completed ***");
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("*** Service (nav) Started ***");
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			// Starter not ready yet: create and start are queued together, so service_create still
			// runs before service_start.
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (nav) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        BA.LogInfo("*** Service (nav) Started completed ***");
		// After the system kills the service it is not restarted. A new start request is needed.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (nav) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The intent wrapper is built only when the service_start sub declares a parameter.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (nav) Timeout **");
        anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
        map.Initialize();
        // The handler receives the id under the key "StartId".
        map.Put("StartId", startId);
    	processBA.raiseEvent(null, "service_timeout", map);
		
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (nav) Destroy **");
		// Raised before the references are cleared, so the handler can still use this instance.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

public static anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _sha512 = null;
public static String _tesztweb = "";
public static String _elesweb = "";
public static String _software = "";
public static String _logdir = "";
public static String _devadoszam = "";
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _txw = null;
public static boolean _mindenkeppentesztnav = false;
public static anywheresoftware.b4a.objects.collections.List _filterlist = null;
public static anywheresoftware.b4a.objects.collections.List _errorlist = null;
public static anywheresoftware.b4j.object.JavaObject _factory = null;
public static anywheresoftware.b4j.object.JavaObject _schemafactory = null;
public static anywheresoftware.b4j.object.JavaObject _xml = null;
public static anywheresoftware.b4j.object.JavaObject _xsd = null;
public static anywheresoftware.b4j.object.JavaObject _schema = null;
public static anywheresoftware.b4j.object.JavaObject _validator = null;
public static anywheresoftware.b4j.object.JavaObject _xmlconstants = null;
public static anywheresoftware.b4j.object.JavaObject _streamsource = null;
public static boolean _ininvoicesendall = false;
public static int _lastsent = 0;
public static String _ressub = "";
public static Object _resobj = null;
public static _tjobtag  _createtjobtag(String _alreqid,String _atrnid,int _acegid,nav._tlogin _allogin) throws Exception{
nav._tjobtag _result = null;
_result = new nav._tjobtag();
_result.Initialize();
_result.lreqID = _alreqid;
_result.trnID = _atrnid;
_result.cegid = _acegid;
// The caller's login object is shared by reference, not copied. Later changes to it show up in the
// tag.
_result.llogin = _allogin;
return _result;
}
/**
 * If no row matches, the result keeps empty strings: navweb "", registered false, NAVRegOk false.
 */
public static nav._tlogin  _getcegadat2(int _cegid) throws Exception{
nav._tlogin _result = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _res = null;
_result = new nav._tlogin();
_result.Initialize();
_res = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_res = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("SELECT * FROM szallitot WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid))));
try {
if (_res.NextRow()) { 
_result.techlogin = _res.GetString("techlogin");
_result.techpassw = _res.GetString("techpassw");
_result.XMLalairokulcs = _res.GetString("xmlalairokulcs");
_result.XMLcserekulcs = _res.GetString("xmlcserekulcs");
_result.bevalladoszam = _res.GetString("adoszam");
// Nulls are replaced before the NAVRegOk check below, which calls length() on these three.
// XMLcserekulcs and bevalladoszam stay as read and can be null.
if (_result.techlogin== null) { 
_result.techlogin = "";};
if (_result.techpassw== null) { 
_result.techpassw = "";};
if (_result.XMLalairokulcs== null) { 
_result.XMLalairokulcs = "";};
// a registration with a validity date selects the live NAV endpoint, otherwise the test one
_result.registered = mostCurrent._codebase._checkreg(processBA,_res.GetString("adoszam"),"ervdat").equals("") == false;
if (_result.registered) { 
_result.navweb = _elesweb;}
else {
_result.navweb = _tesztweb;};
// In the enyugta package this switch forces the test endpoint even for a registered company.
if (anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("enyugta") && _mindenkeppentesztnav) { 
_result.navweb = _tesztweb;};
 };
 } 
       catch (Exception e44) {
			// A failure while reading the row is only logged. The partly filled result is still
			// returned and the result set closed.
			processBA.setLastException(e44); anywheresoftware.b4a.keywords.Common.LogImpl("6107675680",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
_res.Close();
// True only when the technical login, password and signing key are all non-empty. The exchange key
// is not checked.
_result.NAVRegOk = /*boolean*/(_result.techlogin.length()<=0 || _result.techpassw.length()<=0 || _result.XMLalairokulcs.length()<=0)==false ;
return _result;
}
public static String  _getreqid(int _cegid) throws Exception{
long _dt = 0L;
String _res = "";
_dt = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// coalesce turns a NULL prefix into an empty string.
_res = mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT coalesce(szszelotag,'') FROM szallitot WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid)));
_res = mostCurrent._codebase._ifn(processBA,_res);
// request id: company prefix followed by the current time padded to 15 digits
_res = _res+mostCurrent._codebase._padl(processBA,BA.NumberToString(_dt),"0",(int) (15));
return _res;
}
/**
 * Picks one of two software blocks from the flag and the package name. It also overwrites the
 * static _devadoszam as a side effect.
 */
public static String  _getsoftware(boolean _enyugta) throws Exception{
if (_enyugta==anywheresoftware.b4a.keywords.Common.True && (anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("enyugta") || anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("mypos"))) { 
_devadoszam = "00000001";
// The block starts with a newline and tab indentation so it can be pasted straight into the
// request XML.
_software = "\n"+"	<software>\n"+"		<softwareId>SOFTWARE_ID_PLACEHOLDER</softwareId>\n"+"		<softwareName>E-NYUGTA</softwareName>\n"+"		<softwareOperation>LOCAL_SOFTWARE</softwareOperation>\n"+"		<softwareMainVersion>1</softwareMainVersion>\n"+"		<softwareDevName>Sample Developer Ltd</softwareDevName>\n"+"		<softwareDevContact>contact@developer-one.example</softwareDevContact>\n"+"		<softwareDevCountryCode>HU</softwareDevCountryCode>\n"+"		<softwareDevTaxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_devadoszam))+"</softwareDevTaxNumber>\n"+"	</software>\n"+"	";
 }else {
_devadoszam = "00000002";
_software = "\n"+"	<software>\n"+"		<softwareId>123456789123456789</softwareId>\n"+"		<softwareName>LSZAMLA</softwareName>\n"+"		<softwareOperation>LOCAL_SOFTWARE</softwareOperation>\n"+"		<softwareMainVersion>2</softwareMainVersion>\n"+"		<softwareDevName>Demo Office Systems Ltd</softwareDevName>\n"+"		<softwareDevContact>contact@developer-two.example</softwareDevContact>\n"+"		<softwareDevCountryCode>HU</softwareDevCountryCode>\n"+"		<softwareDevTaxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_devadoszam))+"</softwareDevTaxNumber>\n"+"	</software>\n"+"	";
 };
return _software;
}
/**
 * Always returns "". The login is delivered later to sub _ressub on _resobj, so both must be set
 * before calling.
 */
public static String  _gettlogin() throws Exception{
nav._tlogin _res = null;
_res = nav._getcegadat2(mostCurrent._codebase._selceg.focegid);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_resobj, _ressub, (Object)(_res));
return "";
}
/**
 * Null or the literal text "null" gives "". Anything else gets a trailing space, e.g. "ABC" gives
 * "ABC ".
 */
public static String  _ifempty(String _s) throws Exception{
if (_s== null || _s.equals("null")) { 
return "";};
return _s+" ";
}
}
