/*
 * Runs as an Android service that talks to the NAV online invoice API. It turns unsent invoices in
 * the local SQL tables into invoiceData XML, signs and posts requests, and parses the XML replies
 * back into database rows. Every request takes the same path: _getcegadat2 loads a company's
 * credentials into a _tlogin, _getreqid and _utctime supply the request id and the timestamp pair
 * that the SHA3-512 signature depends on, and an httpjob is posted with a _tjobtag. The resumable
 * sub then waits for jobdone and hands the job to _jobdonex. Uploads are chained: tokenExchange
 * gets an exchange token, _jobdonex decrypts it and starts invoiceSend, and invoiceSendAll repeats
 * this per company by waiting for tokenexchres.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;
import b4a.example.versione02;
import android.app.Service;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4a.keywords.DateTime;
import android.content.Intent;
import android.os.IBinder;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4j.object.JavaObject;
import org.bouncycastle.jcajce.provider.digest.SHA3;
import org.bouncycastle.util.encoders.Hex;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Service whose static members hold the module's whole state. processBA and mostCurrent are set in
 * onCreate, and the static helpers reach the database and the other modules through mostCurrent,
 * so they rely on an instance having been created and not yet destroyed.
 */
public class nav extends  android.app.Service{
	/**
	 * Per-company credentials and endpoint, built by _getcegadat2. Initialize sets every string to
	 * "", so a company with no database row yields empty fields, an empty navweb and NAVRegOk
	 * false, and no request is built from it.
	 */
	public static class _tlogin{
public boolean IsInitialized;
/**
 * Base URL that request paths such as /invoiceService/v3/tokenExchange are appended to;
 * _getcegadat2 chooses between _elesweb and _tesztweb.
 */
public String navweb;
/**
 * Company tax number. Requests send only its first eight characters as common:taxNumber, so a
 * value shorter than eight characters makes substring throw while the request is being built.
 */
public String bevalladoszam;
public String techlogin;
public String techpassw;
/**
 * Signing key, appended after the request id and the timestamp in every request signature; the
 * body only repeats it inside an XML comment.
 */
public String XMLalairokulcs;
/**
 * Exchange key that _jobdonex hands to _nav_decrypt to turn the encoded exchange token into the
 * token that invoiceSend posts.
 */
public String XMLcserekulcs;
public String resstr;
/**
 * True only when techlogin, techpassw and XMLalairokulcs are all non-empty; every request sub
 * checks it before it builds a request.
 */
public boolean NAVRegOk;
/**
 * True when the company's registration check returns a validity date. It selects the live endpoint
 * and, through _invoicetosend, excludes demo invoices from uploads and validation.
 */
public boolean registered;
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
/**
 * Context attached to each httpjob as its tag. _jobdonex receives only the job, so this tag tells
 * it which request, transaction, company and credentials the reply belongs to.
 */
public static class _tjobtag{
public boolean IsInitialized;
/**
 * Request id of the posted request. It keys the navlog and nav rows and, for uploads, the szfej
 * rows that later receive the returned transaction id.
 */
public String lreqID;
/**
 * Transaction id being queried, or the literal text "null" when none applies; the status handler
 * in _jobdonex skips its szfej update when it sees "null".
 */
public String trnID;
/**
 * Company id. Only tokenExchange sets a real id, and the others pass -1, because only the token
 * reply handler needs it to start invoiceSend.
 */
public int cegid;
public nav._tlogin llogin;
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

	/**
	 * The running service instance, set in onCreate and cleared in onDestroy; the static code
	 * reads module references such as _codebase and _svchatter through it.
	 */
	static nav mostCurrent;
	/**
	 * Created once per process on the first onCreate and kept across service restarts; all events,
	 * waits and delayed calls of this module go through it.
	 */
	public static BA processBA;
	private anywheresoftware.b4a.objects.ServiceHelper _service; 
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * References to the application's other modules. Of these, the code here reads only _codebase
 * (database, selected company, helpers) and _svchatter (timer) through mostCurrent.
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
	 * Returns the class itself. _sha3512n wraps it in a JavaObject to call testSha3, and code
	 * elsewhere can use it as a target for delayed sub calls.
	 */
	public static Class<?> getObject() {
		return nav.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // The BA context and the process globals are built only on the first creation in the
        // process. A later recreation reuses them, so static state such as _logdir, _resobj and
        // _ressub survives a service restart.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.nav");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
		    try {
                // Initializes the process globals of all modules through the main class, found by
                // reflection from the package name. Any failure aborts creation as a
                // RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's subs by name, so that raiseEvent and handleStart can find
            // service_create, service_start and the other handlers.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.nav", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		// When the starter helper returns false, service_create is not raised here; the deferred
		// runnable in onStartCommand is the other place that raises it.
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
		// Old-style start entry point; it forwards to onStartCommand with zero flags and a zero
		// start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("*** Service (nav) Started ***");
    	// If the starter helper accepts the runnable, the start is handled through it. Otherwise a
    	// runnable is queued with addWaitForLayout that raises service_create, then handles the
    	// start, then calls removeWaitForLayout, in that order.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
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
		// START_NOT_STICKY: the system does not recreate this service by itself after killing its
		// process.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    /**
     * Passes the start intent, wrapped by the starter helper, to service_start only when that sub
     * declares a parameter. A parameterless sub is raised without arguments, and a missing sub is
     * skipped.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (nav) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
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
    	// Forwards a foreground-service timeout as the service_timeout event, with the start id in
    	// a map under the key "StartId".
    	BA.LogInfo("** Service (nav) Timeout **");
        anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
        map.Initialize();
        map.Put("StartId", startId);
    	processBA.raiseEvent(null, "service_timeout", map);
		
    }
    @Override
    public void onDestroy() {
        // service_destroy is raised before processBA.service and mostCurrent are cleared, so the
        // handler still sees the live instance; static helpers called after this point find
        // mostCurrent null.
        super.onDestroy();
        BA.LogInfo("** Service (nav) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

/**
 * Digest wrapper used for the SHA-512 password hash that every request puts in its user block.
 */
public static anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _sha512 = null;
/**
 * _tesztweb and _elesweb hold the test and live base URLs set in _process_globals; _getcegadat2
 * and testLogin choose between them.
 */
public static String _tesztweb = "";
public static String _elesweb = "";
/**
 * Software block returned by the last _getsoftware call; each call overwrites it.
 */
public static String _software = "";
/**
 * Internal files directory where request copies, reply copies, per-invoice XML, the XSD copy and
 * log.txt are written.
 */
public static String _logdir = "";
/**
 * Developer tax number placed in the software block; set by each _getsoftware call according to
 * the branch it takes.
 */
public static String _devadoszam = "";
/**
 * Writer over log.txt, opened by validateAll and closed at its end; ValidateFile receives it as
 * its output.
 */
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _txw = null;
/**
 * When true, _getcegadat2 forces the test endpoint for packages whose name contains "enyugta",
 * even for registered companies.
 */
public static boolean _mindenkeppentesztnav = false;
/**
 * Cleared by invoiceSendAll and validateAll and initialized in service_create; the code here does
 * not otherwise read it.
 */
public static anywheresoftware.b4a.objects.collections.List _filterlist = null;
/**
 * Collects the objects passed to xmlerr_event during one validation; ValidateFile re-initializes
 * it before each run, so it never mixes files.
 */
public static anywheresoftware.b4a.objects.collections.List _errorlist = null;
/**
 * Reflection handles for javax.xml.validation and java.io; ValidateFile rebuilds the factory,
 * schema, validator and stream source on every call.
 */
public static anywheresoftware.b4j.object.JavaObject _factory = null;
public static anywheresoftware.b4j.object.JavaObject _schemafactory = null;
public static anywheresoftware.b4j.object.JavaObject _xml = null;
public static anywheresoftware.b4j.object.JavaObject _xsd = null;
public static anywheresoftware.b4j.object.JavaObject _schema = null;
public static anywheresoftware.b4j.object.JavaObject _validator = null;
public static anywheresoftware.b4j.object.JavaObject _xmlconstants = null;
public static anywheresoftware.b4j.object.JavaObject _streamsource = null;
/**
 * True while invoiceSendAll is iterating companies; set in its first step and cleared in its
 * cleanup step, which also runs after a failure.
 */
public static boolean _ininvoicesendall = false;
/**
 * Number of invoices in the most recent upload batch; invoiceSend sets it, and invoiceSendAll
 * resets it to 0 before its company loop.
 */
public static int _lastsent = 0;
/**
 * _resobj and _ressub name the module and sub that receive results. _jobdonex and the
 * no-registration branches call it with the job name and the reply text, and _gettlogin calls it
 * with a _tlogin.
 */
public static String _ressub = "";
public static Object _resobj = null;
/**
 * Instant of the last _utctime(false) call, kept so the next _utctime(true) formats the same
 * instant; 0 means no instant is pending.
 */
public static long _signticks = 0L;
/**
 * Packs request id, transaction id, company id and credentials into a new _tjobtag; the _tlogin is
 * stored by reference, so later changes to it show in the tag.
 */
public static _tjobtag  _createtjobtag(String _alreqid,String _atrnid,int _acegid,nav._tlogin _allogin) throws Exception{
nav._tjobtag _result = null;
_result = new nav._tjobtag();
_result.Initialize();
_result.lreqID = _alreqid;
_result.trnID = _atrnid;
_result.cegid = _acegid;
_result.llogin = _allogin;
return _result;
}
/**
 * Loads one supplier company row from szallitot by id into a fresh _tlogin. A missing row leaves
 * every field "", and an exception while reading the row is logged and swallowed, so a _tlogin is
 * still returned. NAVRegOk is computed after the read from the three credential fields, so it is
 * false for a missing or partial row.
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
// techlogin, techpassw and XMLalairokulcs are turned from null into "" because NAVRegOk below
// calls length() on each of them.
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
// Example: a registered company, in a package whose name contains "enyugta", with
// _mindenkeppentesztnav true, still gets _tesztweb.
if (anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("enyugta") && _mindenkeppentesztnav) { 
_result.navweb = _tesztweb;};
 };
 } 
       catch (Exception e44) {
			processBA.setLastException(e44); anywheresoftware.b4a.keywords.Common.LogImpl("6107675680",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
_res.Close();
// Example: techlogin "abc", techpassw "" and a non-empty key give false, because one of the
// lengths is 0.
_result.NAVRegOk = /*boolean*/(_result.techlogin.length()<=0 || _result.techpassw.length()<=0 || _result.XMLalairokulcs.length()<=0)==false ;
return _result;
}
/**
 * Builds a request id from the company's szszelotag prefix (a null passed through _ifn) followed
 * by the current tick count passed to _padl with "0" and 15. Two calls for the same company within
 * one millisecond return the same id.
 */
public static String  _getreqid(int _cegid) throws Exception{
long _dt = 0L;
String _res = "";
_dt = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_res = mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT coalesce(szszelotag,'') FROM szallitot WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid)));
_res = mostCurrent._codebase._ifn(processBA,_res);
// request id: company prefix followed by the current time padded to 15 digits
_res = _res+mostCurrent._codebase._padl(processBA,BA.NumberToString(_dt),"0",(int) (15));
return _res;
}
/**
 * Chooses one of two software blocks. The first needs _enyugta true and a package name containing
 * one of two substrings; anything else gets the second. Only taxPayer2 passes true, so every other
 * request embeds the second block. Sets _devadoszam and _software as a side effect.
 */
public static String  _getsoftware(boolean _enyugta) throws Exception{
if (_enyugta==anywheresoftware.b4a.keywords.Common.True && (anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("enyugta") || anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("mypos"))) { 
_devadoszam = "00000001";
_software = "\n"+"	<software>\n"+"		<softwareId>SOFTWARE_ID_PLACEHOLDER</softwareId>\n"+"		<softwareName>E-NYUGTA</softwareName>\n"+"		<softwareOperation>LOCAL_SOFTWARE</softwareOperation>\n"+"		<softwareMainVersion>1</softwareMainVersion>\n"+"		<softwareDevName>Sample Developer Ltd</softwareDevName>\n"+"		<softwareDevContact>contact@developer-one.example</softwareDevContact>\n"+"		<softwareDevCountryCode>HU</softwareDevCountryCode>\n"+"		<softwareDevTaxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_devadoszam))+"</softwareDevTaxNumber>\n"+"	</software>\n"+"	";
 }else {
_devadoszam = "00000002";
_software = "\n"+"	<software>\n"+"		<softwareId>123456789123456789</softwareId>\n"+"		<softwareName>LSZAMLA</softwareName>\n"+"		<softwareOperation>LOCAL_SOFTWARE</softwareOperation>\n"+"		<softwareMainVersion>2</softwareMainVersion>\n"+"		<softwareDevName>Demo Office Systems Ltd</softwareDevName>\n"+"		<softwareDevContact>contact@developer-two.example</softwareDevContact>\n"+"		<softwareDevCountryCode>HU</softwareDevCountryCode>\n"+"		<softwareDevTaxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_devadoszam))+"</softwareDevTaxNumber>\n"+"	</software>\n"+"	";
 };
return _software;
}
/**
 * Loads the selected company's credentials and posts them by a delayed call to _ressub on _resobj,
 * so the receiver gets them after the current event finishes; the returned string is always "".
 */
public static String  _gettlogin() throws Exception{
nav._tlogin _res = null;
_res = nav._getcegadat2(mostCurrent._codebase._selceg.focegid);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_resobj, _ressub, (Object)(_res));
return "";
}
/**
 * Turns a database string into an address fragment: null or the text "null" becomes "", anything
 * else gets one trailing space. Example: "Fő utca" becomes "Fő utca ", so a joined address detail
 * ends with a space.
 */
public static String  _ifempty(String _s) throws Exception{
if (_s== null || _s.equals("null")) { 
return "";};
return _s+" ";
}


	/**
	 * Builds one invoiceData XML document per unsent invoice of a company and returns them as
	 * _invrec entries in query order. The first argument goes to _invoicetosend as the company id,
	 * and the third as its registered flag. Each document is also written to _logdir. With _base64
	 * true the record holds Base64 of the UTF-8 bytes, otherwise the raw XML. Any exception closes
	 * the open result sets and is rethrown after logging.
	 */
	public static List _invoicedata(int _size, boolean _base64,
			boolean _storno) throws Exception {
		StringUtils _enc = new StringUtils();
		Object _penzforg = null;
		Map _sumoszt = new Map();
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		List _invos = new List();
		SQL.ResultSetWrapper _data = new SQL.ResultSetWrapper();
		int _fcount = 0;
		SQL.ResultSetWrapper _r1 = new SQL.ResultSetWrapper();
		int _sor = 0;
		boolean _magcs = false;
		int _lineno = 0;
		String _afanev = "";
		String _afaszoveg = "";
		double _afaerte = 0;
		double _netto = 0;
		double _afa = 0;
		double _brutto = 0;
		_sumsor _flds = new _sumsor();
		String _osszegek = "";
		_invrec _irec = new _invrec();

		// _penzforg starts null so that the column scan below runs once, on the first invoice; the
		// true or false it finds is reused for the rest.
		_penzforg = Common.Null;

		_sumoszt.Initialize();
		_sb.Initialize();
		_invos.Initialize();

		try {

			_data = new SQL.ResultSetWrapper();

			_r1 = new SQL.ResultSetWrapper();

			_fcount = 0;
			_data = _invoicetosend(_size, _storno);

			while (_data.NextRow()) {
				// Storno line references continue after the referenced invoice's lines: an
				// original invoice with 3 lines gives maxsor 3, so the first reference is 4.
				_sor = _data.GetInt("maxsor") + 1;
				// An invoice is a private-person case when the customer has no tax number or
				// vadoalanyin is "N". Then only customerVatStatus is written, without customer tax
				// data, name or address.
				if ((mostCurrent._codebase._ifn(processBA,
						_data.GetString("vadoszam")).trim().length() == 0)
						|| _data.GetString("vadoalanyin").equals("N")) {
					_magcs = true;
				} else {
					_magcs = false;
				}

				Common.LogImpl("6106168342", "Számla: "
						+ Common.SmartStringFormatter("",
								(_data.GetString("bsz"))) + " feldolgozás.", 0);

				// The builder is reused across invoices, so it is emptied before each document is
				// started.
				_sb.Remove(0, _sb.getLength());
				_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				_sb.Append("<InvoiceData xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/data\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://schemas.nav.gov.hu/OSA/3.0/data invoiceData.xsd\"");
				_sb.Append("\n");
				_sb.Append("xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns:base=\"http://schemas.nav.gov.hu/OSA/3.0/base\" >");

				// Hyphens and spaces are removed so that the number splits by position into
				// taxpayerId (8), vatCode (1) and countyCode (2): "12345678-2-41" gives 12345678,
				// 2 and 41. A supplier number shorter than 11 characters after cleaning makes
				// substring throw, and the method rethrows.
				String _szadoszam = (_data.GetString("szadoszam").replace("-",
						"").replace(" ", ""));
				// The customer number is cleaned the same way and passed to _padr with a space and
				// 11; its trimmed length decides below whether it is sent as a domestic tax
				// number.
				String _vadoszam = (mostCurrent._codebase._padr(processBA,
						mostCurrent._codebase._ifn(processBA,
								_data.GetString("vadoszam")).replace("-", "")
								.replace(" ", ""), " ", 11));

				// An empty postal code is sent as "0000"; the customer's virsz below gets the same
				// default.
				String _ssz = _data.GetString("szirsz").trim();
				if (_ssz.length() == 0) {
					_ssz = "0000";
				}

				String _ves = _data.GetString("virsz").trim();
				if (_ves.length() == 0) {
					_ves = "0000";
				}

				// Detected once: whether the result set carries the cash-accounting column
				if (_penzforg == null) {
					// Scans the column names for penzforgelszam, so that a result set without that
					// column still works; the flag found is stored as a Boolean in _penzforg.
					Object _kte = Common.Null;
					int limit47 = (_data.getColumnCount() - 1);
					int step47 = 1;
					int index47 = 0;
					for (; (step47 > 0 && index47 <= limit47)
							|| (step47 < 0 && index47 >= limit47); index47 += step47) {
						_kte = (Object) (_data.GetColumnName(index47));
						if ((_kte).equals("penzforgelszam")) {
							_penzforg = (Object) (true);
							break;
						}
					}
					if (_penzforg == null) {
						_penzforg = (Object) (false);
					}

				}

				// _kod1 is the cash-accounting flag, or "" when the column is missing; only the
				// value "I" writes cashAccountingIndicator true below.
				Object _kod1 = ((Object) (((BA.ObjectToBoolean(_penzforg)) ? (_data
						.GetString("penzforgelszam")) : (""))));

				_sb.Append("\n"
						+ "\t\t\t"
						+ "<invoiceNumber>"
						+ Common.SmartStringFormatter("",
								(_data.GetString("bsz")))
						+ "</invoiceNumber>\n"
						+ "\t\t\t"
						+ "<invoiceIssueDate>"
						+ Common.SmartStringFormatter("",
								(_data.GetString("keltdat")))
						+ "</invoiceIssueDate>\n"
						+ "\t\t\t<completenessIndicator>false</completenessIndicator>\n"
						+ "\t\t\t\t" + "<invoiceMain>" + "\n"
						+ "\t\t\t\t" + "<invoice>"
						);
				// A storno invoice references the original number from hivbsz, with
				// modifyWithoutMaster false and modificationIndex fixed at 1.
				if (_data.GetString("storno").equals("I")) {
					_sb.Append("\n"
							+ "\t\t\t\t"
							+ "<invoiceReference>"
							+ "\n"
							+ "\t\t\t\t\t"
							+ "<originalInvoiceNumber>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("hivbsz")))
							+ "</originalInvoiceNumber>"
							+ "\n"
							+ "\t\t\t\t\t<modifyWithoutMaster>false</modifyWithoutMaster>"
							+ "\n" + "\t\t\t\t\t<modificationIndex>1</modificationIndex>" + "\n" + "\t\t\t\t"
							+ "</invoiceReference>" + "\n" + "\t\t\t\t");
				}
				_sb.Append("\n"
						+ "\t\t\t"
						+ "<invoiceHead>"
						+ "\n"
						+ "\t\t\t\t"
						+ "<supplierInfo>"
						+ "\n"
						+ "\t\t\t\t\t"
						+ "<supplierTaxNumber>"
						+ "\n"
						+ "\t\t\t\t\t\t"
						+ "<base:taxpayerId>"
						+ Common.SmartStringFormatter("",
								(_szadoszam.substring((int) (0), (int) (8))))
						+ "</base:taxpayerId>"
						+ "\n"
						+ "\t\t\t\t\t\t"
						+ "<base:vatCode>"
						+ Common.SmartStringFormatter("",
								(_szadoszam.substring((int) (8), (int) (9))))
						+ "</base:vatCode>"
						+ "\n"
						+ "\t\t\t\t\t\t"
						+ "<base:countyCode>"
						+ Common.SmartStringFormatter("",
								(_szadoszam.substring((int) (9), (int) (11))))
						+ "</base:countyCode>"
						+ "\n"
						+ "\t\t\t\t\t"
						+ "</supplierTaxNumber>"
						+ "\n"
						+ "\t\t\t\t\t"
						+ Common.SmartStringFormatter(
								"",
								(_node("communityVatNumber",
										(_data.GetString("szeuadoszam")))))
						+ "");

				// A supplier group-member tax number is added only when one is present; it is
				// cleaned and split 8/1/2 like the main number.
				if (!(mostCurrent._codebase
						._ifn(processBA,
								(_data.GetString("szcsoptagadoszam"))).equals(""))
						&& mostCurrent._codebase._ifn(processBA,
								(_data.GetString("szcsoptagadoszam"))).length() > 0) {
					_sb.Append("\n"
							+ "\t\t\t\t\t"
							+ "<groupMemberTaxNumber>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "<base:taxpayerId>"
							+ Common.SmartStringFormatter(
									"",
									(_data.GetString("szcsoptagadoszam")
											.replace("-", "").replace(" ", "")
											.substring((int) (0), (int) (8))))
							+ "</base:taxpayerId>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "<base:vatCode>"
							+ Common.SmartStringFormatter(
									"",
									(_data.GetString("szcsoptagadoszam")
											.replace("-", "").replace(" ", "")
											.substring((int) (8), (int) (9))))
							+ "</base:vatCode>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "<base:countyCode>"
							+ Common.SmartStringFormatter(
									"",
									(_data.GetString("szcsoptagadoszam")
											.replace("-", "").replace(" ", "")
											.substring((int) (9), (int) (11))))
							+ "</base:countyCode>" + "\n" + "\t\t\t\t\t"
							+ "</groupMemberTaxNumber>" + "\n" + "\t\t\t\t");
				}

				_sb.Append("\n" + "\t\t\t\t\t" + "<supplierName>"
						+ Common.SmartStringFormatter("", (_data.GetString("sznev")))
						+ "</supplierName>" + "\n" + "\t\t\t\t\t"
						+ "<supplierAddress>");

				// A non-empty lot number (szhrsz) switches to simpleAddress. Street, place type,
				// number, building, staircase, floor, door and lot are joined through _ifempty
				// into one detail. Otherwise each part goes into its own detailedAddress element,
				// and _node drops the empty ones.
				if (mostCurrent._codebase._ifn(processBA,
						_data.GetString("szhrsz")).length() > 0) {
					String _nevstr1 = _ifempty(_data.GetString("szcim"))
							+ _ifempty(_data.GetString("skoztjelleg"))
							+ _ifempty(_data.GetString("szhazszam"))
							+ _ifempty(_data.GetString("szepulet"))
							+ _ifempty(_data.GetString("szlepcsohaz"))
							+ _ifempty(_data.GetString("szemelet"))
							+ _ifempty(_data.GetString("szajto"))
							+ _ifempty(_data.GetString("szhrsz"));
					_sb.Append("\n"
							+ "\t\t\t\t\t\t"
							+ "<base:simpleAddress>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:countryCode>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szorszag")))
							+ "</base:countryCode>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:postalCode>"
							+ Common.SmartStringFormatter("", (_ssz))
							+ "</base:postalCode>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<base:city>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szvaros"))) + "</base:city>" + "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:additionalAddressDetail>"
							+ Common.SmartStringFormatter("", (_nevstr1))
							+ "</base:additionalAddressDetail>"
							+ "\t\t\t\t\t\t\t" + "\n" + "\t\t\t\t\t\t"
							+ "</base:simpleAddress>");

				} else {
					_sb.Append("<base:detailedAddress>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<base:countryCode>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szorszag")))
							+ "</base:countryCode>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:postalCode>"
							+ Common.SmartStringFormatter("", (_ssz))
							+ "</base:postalCode>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<base:city>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szvaros"))) + "</base:city>" + "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:streetName>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szcim")))
							+ "</base:streetName>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:publicPlaceCategory>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("skoztjelleg")))
							+ "</base:publicPlaceCategory>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:number",
											(_data.GetString("szhazszam")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:building",
											(_data.GetString("szepulet")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:staircase",
											(_data.GetString("szlepcsohaz")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:floor",
											(_data.GetString("szemelet")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:door",
											(_data.GetString("szajto")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:lotnumber",
											(_data.GetString("szhrsz")))))
							+ "\n" + "\t\t\t\t\t\t" + "</base:detailedAddress>");

				}

				_sb.Append("\n" + "\t\t\t\t" + "</supplierAddress>");
				// supplierBankAccountNumber is omitted when empty; individualExemption is always
				// false.
				_sb.Append("\n"
						+ "\t\t\t\t\t"
						+ Common.SmartStringFormatter(
								"",
								(_node("supplierBankAccountNumber",
										(_data.GetString("szbankszamla")))))
						+ "\t\t\t\t\n" + "                    <individualExemption>false</individualExemption>" + "\n"
						+ "\t\t\t\t</supplierInfo>" + "\n" + "\t\t\t\t<customerInfo>");

				// Private-person case: a country code of HU gives PRIVATE_PERSON, and any other
				// country gives OTHER.
				if (_magcs) {
					if (_data.GetString("vorszag").equals("HU")) {
						_sb.Append("<customerVatStatus>" + "PRIVATE_PERSON"
								+ "</customerVatStatus>");
					} else {
						_sb.Append("<customerVatStatus>OTHER</customerVatStatus>");
					}
				} else {

					// A domestic customer needs at least 11 characters after cleaning; shorter
					// numbers fall through to the EU or third-country check.
					if (_vadoszam.trim().length() >= 11) {
						_sb.Append("<customerVatStatus>DOMESTIC</customerVatStatus>");
						_sb.Append("\n"
								+ "\t\t\t\t\t"
								+ "<customerVatData>"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<customerTaxNumber>"
								+ "\n"
								+ "\t\t\t\t\t\t"
								+ "<base:taxpayerId>"
								+ Common.SmartStringFormatter(
										"",
										(_vadoszam.substring((int) (0), (int) (8))
												.trim()))
								+ "</base:taxpayerId>"
								+ "\n"
								+ "\t\t\t\t\t\t"
								+ "<base:vatCode>"
								+ Common.SmartStringFormatter(
										"",
										(_vadoszam.substring((int) (8), (int) (9))
												.trim()))
								+ "</base:vatCode>"
								+ "\n"
								+ "\t\t\t\t\t\t"
								+ "<base:countyCode>"
								+ Common.SmartStringFormatter(
										"",
										(_vadoszam.substring((int) (9), (int) (11))
												.trim())) + "</base:countyCode>");
						// The customer group-member number is written only when it is neither the
						// text "null" nor empty; it is cleaned and split 8/1/2.
						if (!_data.GetString("vcsoptagadoszam").equals("null")
								&& _data.GetString("vcsoptagadoszam").length() > 0) {
							String _vadoszcso = (_data.GetString(
									"vcsoptagadoszam").replace("-", "")
									.replace(" ", ""));
							_sb.Append("\n"
									+ "\t\t\t\t\t\t\t\t"
									+ "<groupMemberTaxNumber>"
									+ "\n"
									+ "\t\t\t\t\t\t\t\t\t"
									+ "<base:taxpayerId>"
									+ Common.SmartStringFormatter(
											"",
											(_vadoszcso.substring((int) (0),
													(int) (8)).trim()))
									+ "</base:taxpayerId>"
									+ "\n"
									+ "\t\t\t\t\t\t\t\t\t"
									+ "<base:vatCode>"
									+ Common.SmartStringFormatter(
											"",
											(_vadoszcso.substring((int) (8),
													(int) (9)).trim()))
									+ "</base:vatCode>"
									+ "\n"
									+ "\t\t\t\t\t\t\t\t\t"
									+ "<base:countyCode>"
									+ Common.SmartStringFormatter(
											"",
											(_vadoszcso.substring((int) (9),
													(int) (11)).trim()))
									+ "</base:countyCode>" + "\n"
									+ "\t\t\t\t\t\t\t\t" + "</groupMemberTaxNumber>"
									+ "\t\t\t\t\t" + "\n" + "\t\t\t\t\t\t");
						}
						_sb.Append("\n" + "\t\t\t\t\t" + "</customerTaxNumber>");

						_sb.Append("\n" + "\t\t\t\t\t" + "</customerVatData>");
					} else {
						// Foreign customer: an EU tax number longer than 4 characters is preferred
						// over an export tax number. With neither, no customerVatStatus or
						// customerVatData is written, but the name and address still are.
						if (_data.GetString("veuadoszam").length() > 4
								|| _data.GetString("vexpadoszam").length() > 4) {
							_sb.Append("<customerVatStatus>" + "OTHER"
									+ "</customerVatStatus>" + "\n" + "\t\t\t\t\t"
									+ "<customerVatData>");
							if (_data.GetString("veuadoszam").length() > 4) {
								_sb.Append(_node("communityVatNumber",
										(_data.GetString("veuadoszam"))));
							} else {
								if (_data.GetString("vexpadoszam").length() > 4) {
									_sb.Append(_node("thirdStateTaxId",
											(_data.GetString("vexpadoszam"))));
								}
							}
							_sb.Append("\n" + "\t\t\t\t\t" + "</customerVatData>");
						}
					}
					_sb.Append("\n" + "\t\t\t\t\t" + "<customerName>"
							+ Common.SmartStringFormatter("", (_data.GetString("vnev")))
							+ "</customerName>" + "\n" + "\t\t\t\t\t"
							+ "<customerAddress>");

					// Same lot-number rule as for the supplier address, applied to the customer's
					// v-prefixed columns.
					if (_data.GetString("vhrsz").length() > 0) {
						String _nevstr1 = _ifempty(_data.GetString("vcim"))
								+ _ifempty(_data.GetString("vkoztjelleg"))
								+ _ifempty(_data.GetString("vhazszam"))
								+ _ifempty(_data.GetString("vepulet"))
								+ _ifempty(_data.GetString("vlepcsohaz"))
								+ _ifempty(_data.GetString("vemelet"))
								+ _ifempty(_data.GetString("vajto"))
								+ _ifempty(_data.GetString("vhrsz"));
						_sb.Append("\n"
								+ "\t\t\t\t\t\t"
								+ "<base:simpleAddress>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<base:countryCode>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vorszag")))
								+ "</base:countryCode>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<base:postalCode>"
								+ Common.SmartStringFormatter("", (_ves))
								+ "</base:postalCode>" + "\n" + "\t\t\t\t\t\t\t"
								+ "<base:city>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vvaros"))) + "</base:city>"
								+ "\n" + "\t\t\t\t\t\t\t"
								+ "<base:additionalAddressDetail>"
								+ Common.SmartStringFormatter("", (_nevstr1))
								+ "</base:additionalAddressDetail>"
								+ "\t\t\t\t\t\t\t" + "\n"
								+ "\t\t\t\t\t\t" + "</base:simpleAddress>");

					} else {
						_sb.Append("\n"
								+ "\t\t\t\t\t\t"
								+ "<base:detailedAddress>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<base:countryCode>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vorszag")))
								+ "</base:countryCode>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<base:postalCode>"
								+ Common.SmartStringFormatter("", (_ves))
								+ "</base:postalCode>" + "\n" + "\t\t\t\t\t\t\t"
								+ "<base:city>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vvaros"))) + "</base:city>"
								+ "\n" + "\t\t\t\t\t\t\t"
								+ "<base:streetName>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vcim")))
								+ "</base:streetName>" + "\n" + "\t\t\t\t\t\t\t"
								+ "<base:publicPlaceCategory>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vkoztjelleg")))
								+ "</base:publicPlaceCategory>" + "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:number",
												(_data.GetString("vhazszam")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:building",
												(_data.GetString("vepulet")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:staircase",
												(_data.GetString("vlepcsohaz")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:floor",
												(_data.GetString("vemelet")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:door",
												(_data.GetString("vajto")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:lotnumber",
												(_data.GetString("vhrsz")))))
								+ "\n" + "\t\t\t\t\t\t" + "</base:detailedAddress>");

					}

					_sb.Append("\n"
							+ "\t\t\t\t"
							+ "</customerAddress> \t\t\t\t"
							+ "\n"
							+ "\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("customerBankAccountNumber",
											(_data.GetString("vbankszamla")))))
							+ "");
				}

				// invoiceCategory is always NORMAL, and the currency is always HUF with exchange
				// rate 1, which is why every HUF amount below repeats the plain amount.
				_sb.Append("</customerInfo>" + "\n" + "\t\t\t\t"
						+ "<invoiceDetail>" + "\n"
						+ "\t\t\t\t\t"
						+ "<invoiceCategory>" + "NORMAL" + "</invoiceCategory>"
						+ "\n"
						+ "\t\t\t\t\t"
						+ "<invoiceDeliveryDate>"
						+ Common.SmartStringFormatter("",
								(_data.GetString("teljdat")))
						+ "</invoiceDeliveryDate>");
				// For periodical settlement (idoszakielszin "I"), the delivery period start and
				// end are added, and the accounting delivery date takes the period end.
				if ("I".equals(_data.GetString("idoszakielszin"))) {
					_sb.Append("\n" + "\t\t\t\t\t"
							+ "<invoiceDeliveryPeriodStart>"
							+ Common.SmartStringFormatter("",

							(_data.GetString("idoszakkezdete")))
							+ "</invoiceDeliveryPeriodStart>" + "\n"
							+ "\t\t\t\t\t" + "<invoiceDeliveryPeriodEnd>"
							+ Common.SmartStringFormatter("",

							(_data.GetString("Idoszakvege")))
							+ "</invoiceDeliveryPeriodEnd>" + "\n" + "\t\t\t\t\t"
							+ "<invoiceAccountingDeliveryDate>"
							+ Common.SmartStringFormatter("",
									_data.GetString("Idoszakvege"))
							+ "</invoiceAccountingDeliveryDate>"
							+ "\n" + "\t\t\t\t");
				}
				// _node returns "" for empty content, so these ternaries write
				// periodicalSettlement and smallBusinessIndicator only when their flag is "I".
				_sb.Append("\n"
						+ "\t\t\t\t"
						+ "\t"
						+ Common.SmartStringFormatter("",
								(_node("periodicalSettlement", BA.ObjectToString((_data.GetString("idoszakielszin").equals("I")) ? "true" : "")))) + "\n"
						+ "\t\t\t\t"
						+ "\t"
						+ Common.SmartStringFormatter("",
								(_node("smallBusinessIndicator", BA.ObjectToString((_data.GetString("kisadozoin").equals("I")) ? "true" : "")))) + ""
						+ "\n" + "\t\t\t\t\t"
						+ "<currencyCode>HUF</currencyCode>" + "\n"
						+ "\t\t\t\t\t"
						+ "<exchangeRate>1</exchangeRate>" + "\n" + "\t\t\t\t\t"
						+ "<paymentDate>"
						+ Common.SmartStringFormatter("",
								(_data.GetString("fizdat"))) + "</paymentDate>"
						+ "\n" + "\t\t\t\t\t"
						+ Common.SmartStringFormatter("",
								(_node("cashAccountingIndicator", BA.ObjectToString((_kod1.equals("I")) ? "true" : "")))) + "\n"
						+ "\t\t\t\t\t" + "<invoiceAppearance>PAPER</invoiceAppearance>"
						+ "\n" + "\t\t\t\t"
						+ "</invoiceDetail>"
						+ "\n"
						+ "\t\t\t  </invoiceHead>"
						+ "\t\t\t" + "\n"
						+ "\t\t\t" + "<invoiceLines>" + "\n"
						+ "\t\t\t"
						+ "<mergedItemIndicator>false</mergedItemIndicator>" + "\n"
						+ "\t\t\t"
						);

				// Lines of this invoice in sor order, with the invoice number bound as a
				// parameter.
				_r1 = new SQL.ResultSetWrapper();
				_r1 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
						new SQL.ResultSetWrapper(),
						mostCurrent._codebase._sql.ExecQuery2("\n"
								+ "\t\t\t"
								+ "SELECT *"
								+ "\n"
								+ "\t\t\t"
								+ "FROM sztet "
								+ "\n"
								+ "\t\t\t"
								+ "WHERE bsz = ?"
								+ "\n" + "\t\t\t"
								+ "ORDER BY sor" + "\n" + "\t\t\t",
								new String[] { Common.SmartStringFormatter("",
										(_data.GetString("bsz"))) }));
				// The VAT totals map and the line counter restart for every invoice.
				_sumoszt.Clear();
				_lineno = 0;
				while (_r1.NextRow()) {
					// A code with "%" after its first character is a rate: "27%" gives 27, then
					// 0.27, and _nf turns that into "0.27". The decimals are cut first, so "5.5%"
					// gives 0.05. Any other code, including one starting with "%", is an exemption
					// case such as "AAM", and its reason comes from _vatexemptiontxt.
					if (_r1.GetString("afakod").indexOf("%") > 0) {
						// Whole percent taken from the code, written as a fraction
						_afaerte = (double) ((int) Double
								.parseDouble((_r1.GetString("afakod")).substring((int) (0), _r1.GetString("afakod").indexOf("%")))) / 100.0;

						_afanev = _nf(_afaerte, (int) (2));
					} else {
						_afanev = _r1.GetString("afakod").trim();
						_afaszoveg = _vatexemptiontxt(_afanev);
					}
					// lineNumber counts from 1 within each invoice, independent of the sor column.
					_lineno = _lineno + 1;
					_sb.Append("\n" + "\t\t\t\t" + "<line>" + "\n" + "\t\t\t\t\t"
							+ "<lineNumber>"
							+ Common.SmartStringFormatter("", (_lineno))
							+ "</lineNumber>");

					// Each line of a storno invoice gets the next reference number and CREATE as
					// its line operation.
					if (_data.GetString("storno").equals("I")) {
						_sb.Append("\n"
								+ "\t\t\t\t\t\t"
								+ "<lineModificationReference>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<lineNumberReference>"
								+ Common.SmartStringFormatter("", (_sor))
								+ "</lineNumberReference>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<lineOperation>CREATE</lineOperation>"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "</lineModificationReference>"
								+ "\n"
								+ "\t\t\t\t\t");
						_sor = _sor + 1;
					}

					// Unit price is the line net divided by the quantity, rounded to 2 decimals:
					// 1000 divided by 3 gives 333.33.
					double _egysane = Common.Round2(
							(_r1.GetDouble("sornetto") / (double) (_r1
									.GetDouble("menny"))), (int) (2));

					// An advance line (elolegin "I" or an advance invoice number) carries
					// advanceData and lineExpressionIndicator false, so no product code, quantity,
					// unit or unit price is written for it.
					if (_r1.GetString("elolegin").equals("I")
							|| _r1.GetString("elolegbsz").length() > 0) {
						_sb.Append("\n" + "\t\t\t\t\t"
								+ "<advanceData>" + "\n" + "\t\t\t\t\t\t"
								+ "<advanceIndicator>true</advanceIndicator>");
						if (_r1.GetString("elolegbsz").length() > 0) {

							// The advance payment date is the teljdat of the invoice named in
							// elolegbsz; the exchange rate is fixed at 1.00.
							String _dt = mostCurrent._codebase._sql
									.ExecQuerySingleResult2("\n"
											+ "\t\t\t\t\t\t"
											+ "SELECT teljdat FROM szfej WHERE bsz=?"
											+ "\n" + "\t\t\t\t\t\t",
											new String[] { Common.SmartStringFormatter("",
													(_r1.GetString("elolegbsz"))) });
							_sb.Append("\n"
									+ "\t\t\t\t\t\t"
									+ "<advancePaymentData>"
									+ "\n"
									+ "\t\t\t\t\t\t\t"
									+ "<advanceOriginalInvoice>"
									+ Common.SmartStringFormatter("",
											(_r1.GetString("elolegbsz")))
									+ "</advanceOriginalInvoice>"
									+ "\n"
									+ "\t\t\t\t\t\t\t"
									+ "<advancePaymentDate>"
									+ Common.SmartStringFormatter("", (_dt))
									+ "</advancePaymentDate>"
									+ "\n"
									+ "\t\t\t\t\t\t\t"
									+ "<advanceExchangeRate>1.00</advanceExchangeRate>"
									+ "\n" + "\t\t\t\t\t\t"
									+ "</advancePaymentData>" + "\n"
									+ "\t\t\t\t\t\t");
						}
						_sb.Append("\n" + "\t\t\t\t\t" + "</advanceData>"
								+ "\n" + "\t\t\t\t\t");

						_sb.Append("\n"
								+ "\t\t\t\t\t"
								+ "<lineExpressionIndicator>false</lineExpressionIndicator>"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<lineDescription>"
								+ Common.SmartStringFormatter("",
										(_r1.GetString("megnevezes"))) + "</lineDescription>"
								+ "\n" + "\t\t\t\t\t");
					} else {
						// Product codes are written only when the code type is not null or the
						// text "null" and both type and code have at least 2 characters. Type
						// "MÁS" maps to category OWN with an own value; any other type is sent as
						// the category itself.
						if (_r1.GetString("vtszkodtip") != null && !(_r1.GetString("vtszkodtip").equals("null")) && _r1.GetString("vtsz").trim().length() >= 2 && _r1.GetString("vtszkodtip").trim().length() >= 2) {
							if (_r1.GetString("vtszkodtip").equals("MÁS")) {
								_sb.Append("\n"
										+ "\t\t\t\t\t"
										+ "<productCodes>" + "\n"
										+ "\t\t\t\t\t\t" + "<productCode>" + "\n"
										+ "\t\t\t\t\t\t\t"
										+ "<productCodeCategory>OWN</productCodeCategory>" + "\n" + "\t\t\t\t\t\t\t"
										+ "<productCodeOwnValue>"
										+ Common.SmartStringFormatter("",
												(_r1.GetString("vtsz")))
										+ "</productCodeOwnValue>" + "\n" + "\t\t\t\t\t\t"
										+ "</productCode>" + "\n" + "\t\t\t\t\t"
										+ "</productCodes>");
							} else {
								_sb.Append("\n"
										+ "\t\t\t\t\t"
										+ "<productCodes>" + "\n"
										+ "\t\t\t\t\t\t" + "<productCode>" + "\n"
										+ "\t\t\t\t\t\t\t"
										+ "<productCodeCategory>"
										+ Common.SmartStringFormatter("",
												(_r1.GetString("vtszkodtip")))
										+ "</productCodeCategory>" + "\n" + "\t\t\t\t\t\t\t"
										+ "<productCodeValue>"
										+ Common.SmartStringFormatter("",
												(_r1.GetString("vtsz")))
										+ "</productCodeValue>" + "\n" + "\t\t\t\t\t\t"
										+ "</productCode>" + "\n" + "\t\t\t\t\t"
										+ "</productCodes>");
							}
						}
						// Normal lines use lineExpressionIndicator true and carry the quantity as
						// stored, the unit from _navme and the derived unit price.
						_sb.Append("\n"
								+ "\t\t\t\t\t"
								+ "<lineExpressionIndicator>true</lineExpressionIndicator>"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<!--<lineNatureIndicator>PRODUCT</lineNatureIndicator>-->"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<!--<lineNatureIndicator>Service</lineNatureIndicator>-->"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<lineDescription>"
								+ Common.SmartStringFormatter("",
										(_r1.GetString("megnevezes"))) + "</lineDescription>"
								+ "\n" + "\t\t\t\t\t" + "<quantity>"
								+ Common.SmartStringFormatter("", (_r1.GetString("menny")))
								+ "</quantity>" + "\n" + "\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_navme((_r1.GetString("me"))))) + "\t\t\t\t\n"
								+ "\t\t\t\t\t" + "<unitPrice>"
								+ Common.SmartStringFormatter("", (_egysane))
								+ "</unitPrice>" + "\n" + "\t\t\t\t\t");
					}

					// The line net is formatted by _nf to at most 2 decimals and repeated as the
					// HUF amount.
					_sb.Append("\n"
							+ "\t\t\t\t\t"
							+ "<lineAmountsNormal>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "<lineNetAmountData>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<lineNetAmount>"
							+ Common.SmartStringFormatter("",
									(_nf((double) (_r1.GetDouble("sornetto")),
											(int) (2))))
							+ "</lineNetAmount>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<lineNetAmountHUF>"
							+ Common.SmartStringFormatter("",
									(_nf((double) (_r1.GetDouble("sornetto")),
											(int) (2))))
							+ "</lineNetAmountHUF>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "</lineNetAmountData>"
							+ "\n" + "\t\t\t\t\t\t" + "<lineVatRate>");

					// The same "%" test picks vatPercentage or vatExemption; for an exemption
					// line, _afaszoveg was set in this same pass.
					if (_r1.GetString("afakod").indexOf("%") > 0) {
						_sb.Append("<vatPercentage>"
								+ Common.SmartStringFormatter("", (_afanev))
								+ "</vatPercentage>");
					} else {
						_sb.Append("\n" + "\t\t\t\t\t\t\t"
								+ "<vatExemption>" + "\n" + "\t\t\t\t\t\t\t\t"
								+ "<case>"
								+ Common.SmartStringFormatter("", (_afanev))
								+ "</case>" + "\n" + "\t\t\t\t\t\t\t\t"
								+ "<reason>"
								+ Common.SmartStringFormatter("", (_afaszoveg))
								+ "</reason>" + "\n" + "\t\t\t\t\t\t\t"
								+ "</vatExemption>");
					}

					// The VAT amount is written from the sorafa text as stored, while net and
					// gross go through _nf.
					_sb.Append("</lineVatRate>" + "\n" + "\t\t\t\t\t\t"
							+ "<lineVatData>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<lineVatAmount>"
							+ Common.SmartStringFormatter("",
									(_r1.GetString("sorafa"))) + "</lineVatAmount>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<lineVatAmountHUF>"
							+ Common.SmartStringFormatter("",
									(_r1.GetString("sorafa"))) + "</lineVatAmountHUF>"
							+ "\n" + "\t\t\t\t\t\t" + "</lineVatData>" + "\n"
							+ "\t\t\t\t\t\t" + "<lineGrossAmountData>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<lineGrossAmountNormal>"
							+ Common.SmartStringFormatter("",
									(_nf((double) (_r1.GetDouble("sorbrutto")),
											(int) (2))))
							+ "</lineGrossAmountNormal>" + "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<lineGrossAmountNormalHUF>"
							+ Common.SmartStringFormatter("",
									(_nf((double) (_r1.GetDouble("sorbrutto")),
											(int) (2))))
							+ "</lineGrossAmountNormalHUF>"
							+ "\n" + "\t\t\t\t\t\t" + "</lineGrossAmountData>"
							+ "\n" + "\t\t\t\t\t" + "</lineAmountsNormal>" + "\n"
							+ "\t\t\t\t" + "</line>" + "\t\t\t\t" + "\n"
							+ "\t\t\t\t");

					// Running totals per VAT rate
					_flds = new _sumsor();
					// Totals are grouped by _afanev, so all 27% lines share the key "0.27" and
					// each exemption code gets its own entry. Each amount is rounded to 2 decimals
					// before it is added: nets of 100.004 and 200 at 27% add up to 300.
					if (_sumoszt.ContainsKey(_afanev))
							_flds = (_sumsor) _sumoszt.Get(_afanev);
						
					_flds.netto = _flds.netto
							+ Common.Round2(_r1.GetDouble("sornetto"), (int) (2));
					_flds.afa = _flds.afa
							+ Common.Round2(_r1.GetDouble("sorafa"), (int) (2));
					_flds.brutto = _flds.brutto
							+ Common.Round2(_r1.GetDouble("sorbrutto"), (int) (2));

					_sumoszt.Put(_afanev, _flds);

				}
				_r1.Close();

				// VAT summary per rate
				_sb.Append("\n" + "\t\t\t" + "</invoiceLines>" + "\n"
						+ "\t\t\t" + "<invoiceSummary>" + "\n"
						+ "\t\t\t\t"
						+ "<summaryNormal>");

				_flds = new _sumsor();
				// One summaryByVatRate is written per map entry, in the map's order. The same loop
				// adds up the invoice totals, so the invoice amounts equal the sum of the rate
				// groups; an invoice with no lines gets no groups and zero totals.
				int _icount = _sumoszt.getSize() - 1;
				_netto = 0;
				_afa = 0;
				_brutto = 0;
				for (int _idx = 0; _idx <= _icount; _idx++) {
					_sb.Append("\n" + "\t\t\t\t"
							+ "<summaryByVatRate>" + "\n" + "\t\t\t\t"
							+ "<vatRate>");

					_osszegek = BA.ObjectToString(_sumoszt.GetKeyAt(_idx));
					_afaszoveg = _vatexemptiontxt(_osszegek);
					_flds = (_sumsor) _sumoszt.GetValueAt(_idx);

					// Percentage keys such as "0.27" are numbers, while exemption codes are not,
					// and that is what selects vatExemption.
					if (Common.IsNumber(_osszegek)) {
						_sb.Append("<vatPercentage>"
								+ Common.SmartStringFormatter("",
										(_osszegek)) + "</vatPercentage>");
					} else {
						_sb.Append("\n" + "\t\t\t\t\t\t\t"
								+ "<vatExemption>" + "\n" + "\t\t\t\t\t\t\t\t"
								+ "<case>"
								+ Common.SmartStringFormatter("", (_osszegek)) + "</case>"
								+ "\n" + "\t\t\t\t\t\t\t\t" + "<reason>"
								+ Common.SmartStringFormatter("", (_afaszoveg))
								+ "</reason>" + "\n" + "\t\t\t\t\t\t\t"
								+ "</vatExemption>");
					}

					_sb.Append("</vatRate>" + "\n" + "\t\t\t\t\t\t"
							+ "<vatRateNetData>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<vatRateNetAmount>"
							+ Common.SmartStringFormatter("", (_nf(_flds.netto, (int) (2))))
							+ "</vatRateNetAmount>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateNetAmountHUF>"
							+ Common.SmartStringFormatter("", (_nf(_flds.netto, (int) (2))))
							+ "</vatRateNetAmountHUF>" + "\n"
							+ "\t\t\t\t\t\t" + "</vatRateNetData>" + "\n"
							+ "\t\t\t\t\t\t" + "<vatRateVatData>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateVatAmount>"
							+ Common.SmartStringFormatter("", (_nf(_flds.afa, (int) (2))))
							+ "</vatRateVatAmount>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateVatAmountHUF>"
							+ Common.SmartStringFormatter("", (_nf(_flds.afa, (int) (2))))
							+ "</vatRateVatAmountHUF>" + "\n"
							+ "\t\t\t\t\t\t" + "</vatRateVatData>" + "\n"
							+ "\t\t\t\t\t\t" + "<vatRateGrossData>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateGrossAmount>"
							+ Common.SmartStringFormatter("", (_nf(_flds.brutto, (int) (2))))
							+ "</vatRateGrossAmount>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateGrossAmountHUF>"
							+ Common.SmartStringFormatter("", (_nf(_flds.brutto, (int) (2))))
							+ "</vatRateGrossAmountHUF>" + "\n"
							+ "\t\t\t\t\t\t" + "</vatRateGrossData>" + "\n"
							+ "\t\t\t\t\t" + "</summaryByVatRate>");
					_netto = _netto + _flds.netto;
					_afa = _afa + _flds.afa;
					_brutto = _brutto + _flds.brutto;
				}

				_sb.Append("\n" + "\t\t\t\t\t" + "<invoiceNetAmount>"
						+ Common.SmartStringFormatter("", (_nf(_netto, (int) (2))))
						+ "</invoiceNetAmount>" + "\n" + "\t\t\t\t\t"
						+ "<invoiceNetAmountHUF>"
						+ Common.SmartStringFormatter("", (_nf(_netto, (int) (2))))
						+ "</invoiceNetAmountHUF>" + "\n" + "\t\t\t\t\t"
						+ "<invoiceVatAmount>"
						+ Common.SmartStringFormatter("", (_nf(_afa, (int) (2))))
						+ "</invoiceVatAmount>" + "\n" + "\t\t\t\t\t"
						+ "<invoiceVatAmountHUF>"
						+ Common.SmartStringFormatter("", (_nf(_afa, (int) (2))))
						+ "</invoiceVatAmountHUF>" + "\n" + "\t\t\t\t"
						+ "</summaryNormal>" + "\n"
						+ "\t\t\t\t" + "<summaryGrossData>" + "\n"
						+ "\t\t\t\t\t" + "<invoiceGrossAmount>"
						+ Common.SmartStringFormatter("", (_nf(_brutto, (int) (2))))
						+ "</invoiceGrossAmount>" + "\n"
						+ "\t\t\t\t\t" + "<invoiceGrossAmountHUF>"
						+ Common.SmartStringFormatter("", (_nf(_brutto, (int) (2))))
						+ "</invoiceGrossAmountHUF>" + "\n" + "\t\t\t\t"
						+ "</summaryGrossData>" + "\n"
						+ "\t\t\t" + "</invoiceSummary>" + "\t\t\t" + "\n"
						+ "\t\t\t");

				_sb.Append("\n\t\t\t</invoice>\n\t\t\t</invoiceMain>\n\t\t\t");
				_sb.Append("</InvoiceData>");
				_irec = new _invrec();
				// The operation key is STORNO for storno invoices and CREATE otherwise;
				// invoiceSend uses it in the request and in each invoice's signature hash.
				if (_data.GetString("storno").equals("I")) {
					_irec.key = "STORNO";
				} else {
					_irec.key = "CREATE";
				}

				_irec.bsz = _data.GetString("bsz");


				// The running count, 0 for the first invoice of this call, goes through _padl with
				// "0" and 3, so the files are numbered per call and overwrite same-named files
				// from earlier runs.
				_irec.fname = (mostCurrent._codebase._padl(processBA,
						BA.NumberToString(_fcount),
						"0",
						(int) (3)))
						+ ".szamla.xml";


				// The file copy holds the XML before the ampersand replacement that is done for
				// Base64.
				File.WriteString(_logdir,
							(mostCurrent._codebase._padl(processBA,
									BA.NumberToString(_fcount),
									"0",
									(int) (3)))
									+ ".szamla.xml",
							_sb.ToString()
							);


				// For upload, every & is replaced with &amp; before encoding, including one that
				// already starts an entity, and the bytes are taken as UTF-8.
				if (_base64) {
					_irec.data = _enc.EncodeBase64(
							(_sb.ToString().replace("&", "&amp;"))
							.getBytes("UTF8")
							);
				} else {
					_irec.data = _sb.ToString();
				}

				_invos.Add(_irec);
				_fcount = _fcount + 1;
			}
			_data.Close();
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.LogImpl("6106168780", BA.ObjectToString(Common.LastException(processBA)),
					0);
			if (_r1.IsInitialized()) _r1.Close();
			if (_data.IsInitialized()) _data.Close();
			throw e;
		}

		return _invos;
	}
/**
 * Starts the upload sub for one company with an already decrypted exchange token; the call returns
 * at the sub's first wait.
 */
public static void  _invoicesend(nav._tlogin _llogin,String _encodedexchangetoken,int _pcegid) throws Exception{
new ResumableSub_invoiceSend(null,_llogin,_encodedexchangetoken,_pcegid).resume(processBA, null);
}
/**
 * Starts the all-companies upload. _presmodule, when not null, receives invoiceSendAll_ready at
 * the end, even after a failure.
 */
public static void  _invoicesendall(Object _presmodule) throws Exception{
new ResumableSub_invoiceSendAll(null,_presmodule).resume(processBA, null);
}
/**
 * Status query of one invoice: looks up the transaction id stored for bsz and queries it.
 */
public static String  _invoicestat(int _cegid,String _bsz) throws Exception{
String _trnid = "";
// A missing or null transaction id becomes "" through _ifn, and invoiceStat2 then sends nothing.
_trnid = mostCurrent._codebase._sql.ExecQuerySingleResult2("SELECT coalesce(transactionid,'') FROM szfej WHERE bsz=?",new String[]{_bsz});
_invoicestat2(_cegid,mostCurrent._codebase._ifn(processBA,_trnid));
return "";
}
/**
 * Starts the transaction status query; an empty transaction id ends it without any request.
 */
public static void  _invoicestat2(int _pcegid,String _trnid) throws Exception{
new ResumableSub_invoiceStat2(null,_pcegid,_trnid).resume(processBA, null);
}
/**
 * Invoices of the company not yet sent (no transaction id). A registered company talks to the live
 * server, so its demo invoices are left out. maxsor is the line count of the referenced invoice.
 */
public static anywheresoftware.b4a.sql.SQL.ResultSetWrapper  _invoicetosend(int _cegid,boolean _registered) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _res = null;
_res = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// The second parameter is 'I' for a registered company and 'N' otherwise; with 'N' the OR is true,
// so demo invoices are included. Rows come in id order, which fixes each invoice's position and
// index in an upload.
_res = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\tSELECT szfej.*,(SELECT count(*) FROM sztet WHERE sztet.bsz=szfej.hivbsz) AS maxsor FROM szfej\n"+"\t\t\tWHERE cegid=? AND coalesce(transactionid,'')='' AND bsz<>'' AND (?='N' OR coalesce(demo,'')<>'I')\n"+"\t\t\tORDER BY id\n"+"\t\t\t",new String[]{BA.NumberToString(_cegid),(_registered ? "I" : "N")}));
return _res;
}
/**
 * Handles every finished NAV job. The job name picks the response element to parse, results are
 * saved through _savenav or _savenavlog, and the tag supplies the request context. It returns the
 * decrypted exchange token, the new transaction id or the status text, depending on the job, or ""
 * otherwise. At the end it notifies _ressub with the job name and the reply or error text, then
 * releases the job.
 */
public static String  _jobdonex(httpjob _job) throws Exception{
Map _m = null;
nav._tjobtag _tmptag = null;
xml2map _mapper = null;
String _txt = "";
String _res = "";
Map _map = null;
Map _respmap = null;
Map _resultmap = null;
String _trntoken = "";
String _transactionid = "";
String _msg = "";
int _cntti = 0;
Map _prtimap = null;
int _cntpro = 0;
Map _procmap = null;
int _requestidindxi = 0;
String _invoicestatus = "";
int _cntv = 0;
Map _vmmap = null;
int _cntt = 0;
Map _vtmap = null;
BA.IterableList _processinglist = null;
BA.IterableList _processingelist = null;
BA.IterableList _businesslist = null;
BA.IterableList _technicallist = null;

// The tag must be a _tjobtag; every request sub sets one through _createtjobtag before posting.
_tmptag = (nav._tjobtag) (_job._tag);
Common.LogImpl("6106037252","JobDoneX: JobName = " + _job._jobname+ ", Success = "+BA.ObjectToString(_job._success),0);
_txt = "";
_res = "";
try {
		          _m = new Map();
		          _mapper = new xml2map();
		          _mapper._initialize(processBA);
		          if (_job._success)
		          {
		          _savenavlog(_tmptag.lreqID,"JobName = " + _job._jobname+ ", Success = "+BA.ObjectToString(_job._success),"");
		            _txt = _job._getstring(); 
		          
		          Common.LogImpl("6106037260",_txt,0);
		 
		          // Replies to jobs whose name ends in _POST are also saved in _logdir under the
		          // job name with an .xml suffix.
		          if (_job._jobname.endsWith("_POST")){
		          File.WriteString(_logdir, _job._jobname +".xml", _txt);          	
		          };
		          
		          if (_txt.length() > 0) {
		          // strip the namespace prefixes so the parsed keys are the plain element names
		          _txt = _txt.replace("ns2:","").replace("ns3:","");
		          // tokenExchange reply: on funcCode OK, the encoded token is decrypted with the
		          // company's exchange key and the upload starts at once with the result. Any
		          // other code is logged with the reply, and _res stays "".
		          if (_job._jobname.equals("tokenExchange") ) {
		          try {
		          _map = _mapper._parse(_txt);
		          _respmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map.Get("TokenExchangeResponse"));
		          _resultmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _respmap.Get("result"));
                  // A reply without a result or funcCode makes this line throw; the surrounding
                  // catch logs the message together with the reply.
                  if (_resultmap.Get("funcCode").equals("OK")) {
		          _trntoken = BA.ObjectToString(_respmap.Get("encodedExchangeToken"));
		          
		          _res=mostCurrent._codebase._nav_decrypt(processBA,_trntoken,"",_tmptag.llogin.XMLcserekulcs);
		          _savenavlog(_tmptag.lreqID,"Sikeres bel\u00e9p\u00e9s.","");
		          _invoicesend(_tmptag.llogin ,_res ,_tmptag.cegid);
		          }
		         else { 
		         	         	_msg = "Hib\u00e1s bel\u00e9p\u00e9s. funcCode: "+BA.ObjectToString(_resultmap.Get("funcCode"))+" " +
		         	"errorCode: "+BA.ObjectToString(_resultmap.Get("errorCode"))+" "+
		         	"message: "+BA.ObjectToString(_resultmap.Get("message"));
		         	_savenavlog(_tmptag.lreqID,_msg,_txt);
		         	Common.LogImpl("6106037282",_msg,0);
		         	_res="";
		           }; 
		          } 
		          catch (Exception e) {
		          _res = "";
			processBA.setLastException(e);Common.LogImpl("6106037285",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
		          _savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
		          } 
		          };
		          
		          // Upload reply: on OK, the transaction id and the current time are stored on
		          // every szfej row sharing this request id, so all invoices of the batch get the
		          // same transaction id.
		          if (_job._jobname.equals("ManageInvoiceRequest") ) {
		          try {
		         	_map = _mapper._parse(_txt);
		          _respmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map.Get("ManageInvoiceResponse"));
		          	_resultmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _respmap.Get("result"));
		          		if (!_resultmap.Get("funcCode").equals("OK")) {
		          		_savenavlog(_tmptag.lreqID,"Hib\u00e1s felad\u00e1s. " +
		          		"funcCode: "+BA.ObjectToString(_resultmap.Get("funcCode"))+" " +
		          		"errorCode: "+BA.ObjectToString(_resultmap.Get("errorCode"))+" "+
		          		"message: "+BA.ObjectToString(_resultmap.Get("message")),_txt);
		          		Common.LogImpl("6106037320","Hib\u00e1s felad\u00e1s. " +
		          		"funcCode: "+BA.ObjectToString(_resultmap.Get("funcCode"))+" " +
		          		"errorCode: "+BA.ObjectToString(_resultmap.Get("errorCode"))+" "+
		          		"message: "+BA.ObjectToString(_resultmap.Get("message")),0);
		          		}
		          		else {
		          	_transactionid = BA.ObjectToString(_respmap.Get("transactionId"));
		          	mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\tUPDATE szfej \n\t\t\t\t\t\t\tSET transactionid=?,navdat=?\n\t\t\t\t\t\t\tWHERE requestid=?",Common.ArrayToList(new Object[]{_transactionid,("" +Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))+ ""),_tmptag.lreqID}));
		          	_savenav("INVOICE",_tmptag.lreqID,_transactionid,(int) (0),BA.ObjectToString(_resultmap.Get("funcCode")),BA.ObjectToString(_resultmap.Get("errorCode")),BA.ObjectToString(_resultmap.Get("message")),_txt);
		          	_res = _transactionid;
		          		};
		          } 
		          catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("6106037324",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
		          	_savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
		          } 
		          	// tokenexchres is called whether the upload succeeded or failed;
		          	// invoiceSendAll waits on this event name before it moves to the next company.
		          	if (Common.SubExists(processBA,"NAV","tokenexchres")) {
		          	  Common.CallSubNew(processBA,"NAV","tokenexchres");
		          };
		          }; 
		          // Taxpayer reply: the taxpayerValidity value is stored as the message of a
		          // TAXPAYER row, together with the whole reply.
		          if (_job._jobname.equals("QueryTaxpayerRequest") ) {
		          try {
		          _map = _mapper._parse(_txt);
		          _respmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map.Get("QueryTaxpayerResponse"));
		          _resultmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _respmap.Get("result"));
		          
		          _savenav("TAXPAYER",_tmptag.lreqID,_tmptag.trnID,(int) (0),"","",BA.ObjectToString(_respmap.Get("taxpayerValidity")),_txt);
		          } 
		          catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("6106037380",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
		          	_savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
		          } 
		          }; 
		          // Invoice data reply: stored whole as an INVDATA row with its funcCode and the
		          // tag's transaction id.
		          if (_job._jobname.equals("queryInvoiceData") ) {
		          try {
		          _map = _mapper._parse(_txt);
		          _respmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map.Get("QueryInvoiceDataResponse"));
		          	_resultmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _respmap.Get("result"));
		          	_savenav("INVDATA",_tmptag.lreqID,_tmptag.trnID,(int) (0),BA.ObjectToString(_resultmap.Get("funcCode")),"","",_txt);
		          } 
		          catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("6106037406",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
		          	_savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
		          } 
		           
		          }; 
		          
		          // Digest reply: stored whole as an INVDIGEST row with its funcCode and the tag's
		          // transaction id.
		          if (_job._jobname.equals("queryInvoiceDigest") ) {
		          try {  
		          _map = _mapper._parse(_txt);
		          _respmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map.Get("QueryInvoiceDigestResponse"));
		          	_resultmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _respmap.Get("result"));
		            _savenav("INVDIGEST",_tmptag.lreqID,_tmptag.trnID,(int) (0),BA.ObjectToString(_resultmap.Get("funcCode")),"","",_txt);
		          } 
		          catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("6106037393",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
		          	_savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
		          } 
		          };  
		          
		          // Status reply: each processingResult updates navstat on the szfej row matching
		          // the transaction id and index, and saves one QUERY row. _res is rebuilt for
		          // each result from its status followed by its business and technical messages,
		          // so with several results only the last one's text is returned.
		          if (_job._jobname.equals("QueryTransactionStatusRequest") ) {
		           try { 
		          _map = _mapper._parse(_txt);
		          _respmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map.Get("QueryTransactionStatusResponse"));
		          	_resultmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _respmap.Get("result"));
		          if (!_resultmap.Get("funcCode").equals("OK")) {
		          	_savenavlog(_tmptag.lreqID,"Hib\u00e1s statusrequest. " +
		          		"funcCode: "+BA.ObjectToString(_resultmap.Get("funcCode"))+" " +
		          		"errorCode: "+BA.ObjectToString(_resultmap.Get("errorCode"))+" "+
		          		"message: "+BA.ObjectToString(_resultmap.Get("message")),_txt);
		          		Common.LogImpl("6106037364","Hib\u00e1s statusrequest. " +
		          		"funcCode: "+BA.ObjectToString(_resultmap.Get("funcCode"))+" " +
		          		"errorCode: "+BA.ObjectToString(_resultmap.Get("errorCode"))+" "+
		          		"message: "+BA.ObjectToString(_resultmap.Get("message")),0);
		          }
		          else {
		          _processinglist = mostCurrent._codebase._getelements(processBA,_respmap ,"processingResults");
		          for (_cntti = 0;_cntti <= _processinglist.getSize()-1 ;_cntti = _cntti + 1) {
		          _prtimap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _processinglist.Get(_cntti));
		          _processingelist = mostCurrent._codebase._getelements(processBA,_prtimap ,"processingResult");
		          for (_cntpro = 0;_cntpro <= _processingelist.getSize()-1 ;_cntpro = _cntpro + 1) {
		          _procmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _processingelist.Get(_cntpro));
		          _requestidindxi = (int) (BA.ObjectToNumber(_procmap.Get("index")));
		          _invoicestatus = BA.ObjectToString(_procmap.Get("invoiceStatus"));
		          // testLogin queries with trnID "null", so its reply updates no szfej rows.
		          if (!_tmptag.trnID.equals("null")) {
		           mostCurrent._codebase._sql.ExecNonQuery2("UPDATE szfej SET navstat=? WHERE transactionid=? and requestidindx=? ",Common.ArrayToList(new Object[]{(Object)(_invoicestatus),_tmptag.trnID,(Object)(_requestidindxi)}));};
		          // the returned text is the status followed by the validation messages
		          _res = _invoicestatus;
		          _businesslist = mostCurrent._codebase._getelements(processBA,_procmap ,"businessValidationMessages");
		          
		          for (_cntv = 0;_cntv <= _businesslist.getSize()-1 ;_cntv = _cntv + 1) {
		          _vmmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _businesslist.Get(_cntv));
		          Common.LogImpl("6106037350","Hiba. " +"validationResultCode: "+BA.ObjectToString(_vmmap.Get("validationResultCode"))+" " +
		          		"validationErrorCode: "+BA.ObjectToString(_vmmap.Get("validationErrorCode"))+" "+
		          		"message: "+BA.ObjectToString(_vmmap.Get("message")),0);
		          // Example: status S with messages m1 and m2 gives "S m1\n m2\n".
		          _res = _res+" "+BA.ObjectToString(_vmmap.Get("message"))+"\n";
		         
		          }
		           _technicallist = mostCurrent._codebase._getelements(processBA,_procmap ,"technicalValidationMessages");
		          for (_cntt = 0;_cntt <= _technicallist.getSize()-1 ;_cntt = _cntt + 1) {
		         _vtmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _technicallist.Get(_cntt));
		          Common.LogImpl("6106037354","Hiba. " +"validationResultCode: "+BA.ObjectToString(_vtmap.Get("validationResultCode"))+" " +
		          		"validationErrorCode: "+BA.ObjectToString(_vtmap.Get("validationErrorCode"))+" "+
		          		"message: "+BA.ObjectToString(_vtmap.Get("message")),0);
		          _res = _res+" "+BA.ObjectToString(_vtmap.Get("message"))+"\n";
		          };
		          _savenav("QUERY",_tmptag.lreqID,_tmptag.trnID,(int) (_requestidindxi),_invoicestatus,"","",_txt);
		          
		          }
		          };}}
    catch (Exception e) {
    	processBA.setLastException(e);Common.LogImpl("6106037368",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
    	_savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
    };
		          }; 
		          
		          };
		          }
		          else
		          {
		           // Failed job: the error message replaces the reply text. A digest query still
		           // saves an INVDIGEST row with empty codes; every other job logs the failure to
		           // navlog.
		           _txt=_job._errormessage;
		           if (_job._jobname.equals("queryInvoiceDigest")) {
		          try {  
		            _savenav("INVDIGEST",_tmptag.lreqID,_tmptag.trnID,(int) (0),"","","",_txt);
		          } 
		          catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("6106037422",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
		             _savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
		          } 
		          }
		          else {
		         _savenavlog(_tmptag.lreqID,"JobName = " + _job._jobname+ ", Success = "+BA.ObjectToString(_job._success),_txt);
		          };
		          };
			    } 
			    catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("6106037432","XML parser error " + Common.LastException(processBA).getMessage(),0);
		          }; 

			Common.LogImpl("6106037435","JobDoneX v\u00e9ge",0);

				// _process_globals sets _resobj to "", which is not null, so until it is changed,
				// _ressub alone decides whether the callback runs.
				if (_resobj != null && !_ressub.equals("")) Common.CallSubDelayed3(processBA, _resobj,_ressub,_job._jobname,_txt);

				// The job is released only after the callback has been queued; the request subs
				// only log the string returned here.
				_job._release();

		
return _res;
}
	/**
	 * Outbound digest query for an issue-date range. It passes no invoice number and company -1,
	 * so queryInvoiceDigest1 uses the selected company, and it completes with the wrapper returned
	 * by _queryinvoicedigest.
	 */
	public static class ResumableSub_queryInvoiceDigest3 extends BA.ResumableSub {
		public ResumableSub_queryInvoiceDigest3(com.nordalor.enyugta.glass.nav parent,String dtol,String dig) {
			this.parent = parent;
			this._dtol = dtol;
			this._dig = dig;
		}
		com.nordalor.enyugta.glass.nav parent;
		String _dtol;
		String _dig;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;

					case 0:
						this.state = -1;
						Common.ReturnFromResumableSub(this, com.nordalor.enyugta.glass.nav._queryinvoicedigest(_dtol,_dig,"",-1,"OUTBOUND"));
						return;
				}
			}
		}
	}
	/**
	 * Running net, VAT and gross totals for one VAT-rate group while an invoice is built;
	 * _invoicedata creates it without Initialize, and the doubles still start at 0 by Java
	 * defaults.
	 */
	public static class _sumsor{
		public boolean IsInitialized;
		public double netto;
		public double afa;
		public double brutto;
		public void Initialize() {
            IsInitialized = true;
            netto = 0;
            afa = 0;
            brutto = 0;
        }
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Writes text to the log in blue; always returns "".
 */
public static String  _logc(String text) throws Exception{
Common.LogImpl("6105775106",text,Colors.Blue);
return "";
}
/**
 * Maps a local unit name to unitOfMeasure through codebase's _mertekegysegek map. An unknown unit
 * is sent as OWN, with the name in unitOfMeasureOwn, and an empty unit becomes "db.". Example:
 * "zsák", if absent from the map, gives OWN with the own name zsák.
 */
public static String  _navme(String me) throws Exception{
if (mostCurrent._codebase._mertekegysegek.ContainsKey(me)) { 
if (true) return ("<unitOfMeasure>"+Common.SmartStringFormatter("",mostCurrent._codebase._mertekegysegek.Get(me))+"</unitOfMeasure>\n\t\t");};
return ("<unitOfMeasure>OWN</unitOfMeasure>\n"+"\t\t<unitOfMeasureOwn>"+Common.SmartStringFormatter("",(me.length()==0)?"db.":me)+"</unitOfMeasureOwn>\n\t\t");
}
/**
 * Formats with at least one integer digit, at most prec decimals, no trailing zeros and no
 * grouping: _nf(1234.567, 2) gives "1234.57" and _nf(5, 2) gives "5".
 */
public static String  _nf(double x,int prec) throws Exception{
return Common.NumberFormat2(x,1,prec,0,false);
}
/**
 * Wraps the trimmed content in the tag, or returns "" for null or empty content, so optional
 * elements disappear. Content made only of spaces is not empty and gives an empty element:
 * _node("a", " ") gives "<a></a>".
 */
public static String  _node(String tag,String content) throws Exception{
if (content==null || content.length()==0) { 
if (true) return "";};
return "<"+Common.SmartStringFormatter("",(Object)(tag))+">"+Common.SmartStringFormatter("",(Object)(content.trim()))+"</"+Common.SmartStringFormatter("",(Object)(tag))+">";
}
/**
 * Sets every process-wide static; it runs once per process through initializeProcessGlobals in
 * onCreate. _resobj starts as "" rather than null.
 */
public static String  _process_globals() throws Exception{
_resobj = "";
_ressub = "";
_mindenkeppentesztnav = false;
_lastsent = 0;
_ininvoicesendall = false;
_devadoszam = "";
_sha512 = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
_tesztweb = "https://api-test.onlineszamla.nav.gov.hu";
_elesweb = "https://api.onlineszamla.nav.gov.hu";
_filterlist = new anywheresoftware.b4a.objects.collections.List();
_logdir = File.getDirInternal();
_schemafactory = new anywheresoftware.b4j.object.JavaObject();
_factory = new anywheresoftware.b4j.object.JavaObject();
_xmlconstants = new anywheresoftware.b4j.object.JavaObject();
_validator = new anywheresoftware.b4j.object.JavaObject();
_streamsource = new anywheresoftware.b4j.object.JavaObject();
_xsd = new anywheresoftware.b4j.object.JavaObject();
_xml = new anywheresoftware.b4j.object.JavaObject();
_schema = new anywheresoftware.b4j.object.JavaObject();
_errorlist = new anywheresoftware.b4a.objects.collections.List();
_txw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_software = "";
return "";
}
/**
 * Starts the single-invoice data query and returns its wrapper so callers can wait for completion.
 * dtfrom, dto and irany reach the sub in order as its invoice number, direction and supplier tax
 * number.
 */
public static Common.ResumableSubWrapper  _queryinvoicedata(String dtfrom,String dto,String irany) throws Exception{
ResumableSub_queryInvoiceData rsub = new ResumableSub_queryInvoiceData(null,dtfrom,dto,irany);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Starts the digest query, which forwards to page 1, and returns its wrapper.
 */
public static Common.ResumableSubWrapper  _queryinvoicedigest(String dtol,String dig,String szla,int cegid,String irany) throws Exception{
ResumableSub_queryInvoiceDigest rsub = new ResumableSub_queryInvoiceDigest(null,dtol,dig,szla,cegid,irany);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Starts the digest query for page pg and returns the wrapper of the sub, which completes with
 * true.
 */
public static Common.ResumableSubWrapper  _queryinvoicedigest1(String dtol,String dig,String szla,int cegid,String irany,int pg) throws Exception{
ResumableSub_queryInvoiceDigest1 rsub = new ResumableSub_queryInvoiceDigest1(null,dtol,dig,szla,cegid,irany,pg);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Outbound digest for one invoice number, with no date range and company -1.
 */
public static Common.ResumableSubWrapper  _queryinvoicedigest2(String szla) throws Exception{
ResumableSub_queryInvoiceDigest2 rsub = new ResumableSub_queryInvoiceDigest2(null,szla);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Starts the outbound date-range digest and returns its wrapper.
 */
public static Common.ResumableSubWrapper  _queryinvoicedigest3(String dtol,String dig) throws Exception{
ResumableSub_queryInvoiceDigest3 rsub = new ResumableSub_queryInvoiceDigest3(null,dtol,dig);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Inserts one row into the nav table with request id, transaction id and index, result codes,
 * message and the full XML; every value is bound as a parameter.
 */
public static String  _savenav(String rt,String ri,String tii,int tix,String fc,String ec,String msg,String xml) throws Exception{
mostCurrent._codebase._sql.ExecNonQuery2("INSERT INTO nav (rowtyp,reqid,transactionid,transactionindx,funccode,errorcode,message,xml)\n"+"\t\t\t\t\t\t\t\tVALUES (?,?,?,?,?,?,?,?) ",Common.ArrayToList(new Object[]{(Object)(rt),(Object)(ri),(Object)(tii),(Object)(tix),(Object)(fc),(Object)(ec),(Object)(msg),(Object)(xml)}));
return "";
}
/**
 * Appends a description and optional XML under a request id to navlog; used for every posted
 * request and for every failure that _jobdonex catches.
 */
public static String  _savenavlog(String reqid,String description,String xml) throws Exception{
mostCurrent._codebase._sql.ExecNonQuery2("INSERT INTO navlog (reqid,description,xml)\n"+"\t\t\t\t\t\t\t\tVALUES (?,?,?) ",Common.ArrayToList(new Object[]{(Object)(reqid),(Object)(description),(Object)(xml)}));
return "";
}
/**
 * Initializes _filterlist, which invoiceSendAll and validateAll later clear.
 */
public static String  _service_create() throws Exception{
_filterlist.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Ends the automatic foreground mode as soon as the service is started.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper startingIntent) throws Exception{
mostCurrent._service.StopAutomaticForeground();
return "";
}
/**
 * Returns the SHA3-512 digest of message as 128 lowercase hex characters; every signature and
 * invoice hash upper-cases the result.
 */
public static String  _sha3512n(String message) throws Exception{
// calls testSha3 by reflection through a JavaObject wrapping this class
JavaObject nativeMe = new JavaObject();
nativeMe = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), getObject());
return BA.ObjectToString(nativeMe.RunMethod("testSha3",new Object[]{message}));
}
/**
 * Queries the taxpayer str with the selected company's credentials; it returns "" at once, and the
 * reply arrives through _jobdonex.
 */
public static String  _taxpayer(String str) throws Exception{
_taxpayer2(_getcegadat2(mostCurrent._codebase._selceg.focegid),str);
return "";
}
/**
 * Starts the taxpayer query with the given credentials and number.
 */
public static void  _taxpayer2(com.nordalor.enyugta.glass.nav._tlogin tl,String normal) throws Exception{
new ResumableSub_taxPayer2(null,tl,normal).resume(processBA, null);
}
/**
 * Starts the credential check for tl.
 */
public static void  _testlogin(com.nordalor.enyugta.glass.nav._tlogin tl) throws Exception{
new ResumableSub_testLogin(null,tl).resume(processBA, null);
}
/**
 * Starts the token exchange, and with it the upload, for one company.
 */
public static void  _tokenexchange(int cegid) throws Exception{
new ResumableSub_tokenExchange(null,cegid).resume(processBA, null);
}
/**
 * Empty target: SubExists finds it in tokenExchange and _jobdonex, and invoiceSendAll waits on its
 * name.
 */
public static void  _tokenexchres() throws Exception{
}
/**
 * Empty sub with the name of the event that validateAll waits on.
 */
public static void  _complete(boolean success) throws Exception{
}
/**
 * Empty sub with the name of the event that the request subs wait on.
 */
public static void  _jobdone(httpjob job) throws Exception{
}
// Current time shifted to UTC, formatted with or without milliseconds; the previous date format is restored.
// A call without milliseconds (the request signature's) keeps its instant in _signticks, and the next
// call with milliseconds (the header's) takes that instant, so both agree across a second's turn.
public static String  _utctime(boolean millisec) throws Exception{
// Example: a false call at instant T stores T, and the following true call formats T and clears
// the store. A second false call before the true call overwrites T with a fresh instant, so the
// later false call is the one that counts.
long now = millisec && _signticks > 0 ? _signticks : DateTime.getNow();
_signticks = millisec ? 0L : now;
String formictFmt = DateTime.getDateFormat();
if (millisec) { 
DateTime.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
 }else {
DateTime.setDateFormat("yyyyMMddHHmmss");
 };
// Example: at a local offset of +2, two hours of ticks are subtracted before formatting in the
// local zone, which gives the UTC clock time.
String utc = DateTime.Date((long) (now-(DateTime.GetTimeZoneOffsetAt(now)*DateTime.TicksPerHour)));
DateTime.setDateFormat(formictFmt);
return utc;
}
/**
 * Starts the validation pass over all companies' unsent invoices.
 */
public static void  _validateall(Object formatXml) throws Exception{
new ResumableSub_validateAll(null,formatXml).resume(processBA, null);
}
/**
 * Validates one XML file against an XSD and returns a wrapper that completes with true when no
 * error was collected. The arguments reach the sub's constructor in order, so the first path is
 * used as the XSD and the second as the XML.
 */
public static Common.ResumableSubWrapper  _validatefile(String filLoc,String xsdLoc,anywheresoftware.b4a.objects.streams.File.TextWriterWrapper tw) throws Exception{
ResumableSub_ValidateFile rsub = new ResumableSub_ValidateFile(null,filLoc,xsdLoc,tw);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Reason text for a VAT exemption case. KBAET and KBAUK share one text, and any other code gives
 * "", which leaves the reason element empty.
 */
public static String  _vatexemptiontxt(String vatcase) throws Exception{
switch (BA.switchObjectToInt(vatcase,"AAM","TAM","EAM","KBAET","KBAUK")) {
case 0:
if (true) return "Alanyi adómentes";
 case 1:
if (true) return "Mentes ÁFA tv. 85.§ (1) i)";
 case 2:
if (true) return "Export értékesítés harmadik országba";
 case 3:
 case 4:
if (true) return "Áfa tv. 89. §";
 default:
if (true) return "";
 break;
}
;
return "";
}
/**
 * Validator ErrorHandler callback, raised for warnings, errors and fatal errors alike. The first
 * argument, the SAX exception, is stored and logged, and the method name is ignored.
 */
public static Object  _xmlerr_event(String methodName,Object[] args) throws Exception{
_errorlist.Add(args[0]);
Common.LogImpl("6108003330",BA.ObjectToString(args[0]),0);
return true;
}
public static String  testSha3(String text) throws Exception{
// getBytes() uses the platform default charset (UTF-8 on Android), so text hashes as those bytes.
return Hex.toHexString(new SHA3.Digest512().digest(text.getBytes()));
}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * One prepared invoice: key is the operation (CREATE or STORNO), data the XML or its Base64,
	 * bsz the invoice number used to tag szfej rows, and fname the name of the numbered XML copy.
	 */
	public static class _invrec {
		public boolean IsInitialized;
		public String key;
		public String data;
		public String bsz;
		public String fname;

		public void Initialize() {
			IsInitialized = true;
			key = "";
			data = "";
			bsz = "";
			fname = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	// Sends all pending invoices of one company in a single ManageInvoiceRequest.
	public static class ResumableSub_invoiceSend extends BA.ResumableSub {
		httpjob _j;
		int limit17;
		int limit24;
		int step17;
		int step24;
		List _invoicemap = null;
		String _reqid = "";
		byte[] _pwh = null;
		ByteConverter _bc = null;
		String _passwordhash = "";
		String _requestsignature = "";
		String _url = "";
		StringBuilderWrapper _sb = null;
		_invrec _linvrec = null;
		int _i = 0;
		httpjob _jobp = null;
		nav parent;
		_tlogin _llogin;
		String _encodedexchangetoken;
		int _pcegid;

		public ResumableSub_invoiceSend(nav parent, _tlogin _llogin, String _encodedexchangetoken, int _pcegid) {
			this.parent = parent;
			this._llogin = _llogin;
			this._encodedexchangetoken = _encodedexchangetoken;
			this._pcegid = _pcegid;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						Common.LogImpl("6106299396",
								"NAV felad\u00e1s - invoiceSend id=" + Common.SmartStringFormatter("", _pcegid), 0);
						_invoicemap = new List();
						// Invoices come back Base64-encoded, and their count goes into _lastsent
						// even when it is 0.
						_invoicemap = nav._invoicedata(_pcegid, true, _llogin.registered);
						nav._lastsent = _invoicemap.getSize();
						continue;
					case 1:
						state = 12;
						// With no pending invoices, the sub ends without a request (state 12).
						if (_invoicemap.getSize() > 0) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						_reqid = nav._getreqid(_pcegid);
						Common.LogImpl("6106299401", "ManageInvoiceRequest: ", 0);
						_pwh = new byte[0];
						// Password hash: SHA-512 of the UTF-8 password, turned into hex by
						// ByteConverter.
						_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
						_bc = new ByteConverter();
						_passwordhash = _bc.HexFromBytes(_pwh);
						// This value is replaced in state 7 by a signature that also covers the
						// invoice hashes. The later _utctime(false) call, made when the builder is
						// filled, sets the instant that the header timestamp reuses.
						_requestsignature = nav._sha3512n(_reqid + nav._utctime(false) + _llogin.XMLalairokulcs)
								.toUpperCase(Common.stringLocale);
						_url = Common.SmartStringFormatter("", _llogin.navweb) + "/invoiceService/v3/manageInvoice";
						_sb = new StringBuilderWrapper();
						_sb.Initialize();
						_sb.Append(_reqid).Append(nav._utctime(false)).Append(_llogin.XMLalairokulcs);
						_linvrec = new _invrec();
						continue;
					case 4:
						// For i = 0 To invoiceMap.Size - 1: collect the per-invoice hashes for the signature
						state = 7;
						step17 = 1;
						limit17 = _invoicemap.getSize() - 1;
						_i = 0;
						state = 13;
						continue;
					case 6:
						state = 14;
						_linvrec = (_invrec) _invoicemap.Get(_i);
						// The signature input ends with the uppercase SHA3-512 of key followed by
						// data for each invoice, in list order. For one invoice: requestId +
						// timestamp + signing key + HASH("CREATE" + data).
						_sb.Append(nav._sha3512n(_linvrec.key + _linvrec.data).toUpperCase(Common.stringLocale));
						continue;
					case 7:
						state = 8;
						// The builder is emptied and reused for the request body once the
						// signature has been taken.
						_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
						_sb.Remove(0, _sb.getLength());
						// The header timestamp comes from _utctime(true), which takes the instant
						// stored by the last _utctime(false) call, so it matches the signed time;
						// the taxNumber is the first 8 characters of the company tax number.
						_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ManageInvoiceRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
								+ Common.SmartStringFormatter("", _reqid)
								+ "</common:requestId>\n\t\t<common:timestamp>"
								+ Common.SmartStringFormatter("", nav._utctime(true))
								+ "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
								+ Common.SmartStringFormatter("", _llogin.techlogin)
								+ "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
								+ Common.SmartStringFormatter("", _passwordhash)
								+ "</common:passwordHash>\n\t\t<common:taxNumber>"
								+ Common.SmartStringFormatter("", _llogin.bevalladoszam.substring(0, 8))
								+ "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
								+ Common.SmartStringFormatter("", _requestsignature)
								+ "</common:requestSignature>\n\t</common:user>\n\t"
								+ Common.SmartStringFormatter("", nav._getsoftware(false)) + "\n\t<exchangeToken>"
								+ Common.SmartStringFormatter("", _encodedexchangetoken)
								+ "</exchangeToken>\n\t<invoiceOperations>\n\t\t<compressedContent>false</compressedContent>");
						continue;
					case 8:
						// For i = 0 To invoiceMap.Size - 1: append the invoice operations
						state = 11;
						step24 = 1;
						limit24 = _invoicemap.getSize() - 1;
						_i = 0;
						state = 15;
						continue;
					case 10:
						state = 16;
						_linvrec = (_invrec) _invoicemap.Get(_i);
						// The operation index is 1-based and follows the same order as the
						// signature hashes; the electronic hash covers the data only.
						_sb.Append("\n\t\t<invoiceOperation>\n\t\t\t<index>"
								+ Common.SmartStringFormatter("", _i + 1) + "</index>\n\t\t\t<invoiceOperation>"
								+ Common.SmartStringFormatter("", _linvrec.key)
								+ "</invoiceOperation>\n\t\t\t<invoiceData>"
								+ Common.SmartStringFormatter("", _linvrec.data)
								+ "</invoiceData>\n\t\t\t<electronicInvoiceHash cryptoType=\"SHA3-512\">"
								+ Common.SmartStringFormatter("",
										nav._sha3512n(_linvrec.data).toUpperCase(Common.stringLocale))
								+ "</electronicInvoiceHash>\n\t\t</invoiceOperation>");
						// Each invoice row records this request id and its index, which _jobdonex
						// later uses to attach the transaction id and the status for each index.
						codebase._sql.ExecNonQuery2("UPDATE szfej SET requestid=?,requestidindx=? WHERE bsz=?",
								Common.ArrayToList(new Object[]{_reqid, _i + 1, _linvrec.bsz}));
						continue;
					case 11:
						state = 12;
						_sb.Append("\n\t</invoiceOperations>\t\t\n</ManageInvoiceRequest>");
						Common.LogImpl("6106299455", "NAV URL: " + _url, 0);
						// invoices.xml in _logdir holds the last posted upload and is overwritten
						// by each one.
						File.WriteString(nav._logdir, "invoices.xml", _sb.ToString());
						nav._savenavlog(_reqid, "ManageInvoiceRequest", _sb.ToString());
						_jobp = new httpjob();
						_jobp._initialize(nav.processBA, "ManageInvoiceRequest", "NAV");
						_jobp._poststring(_url, _sb.ToString());
						_jobp._getrequest().SetHeader("User-Agent",
								"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
						_jobp._getrequest().SetContentType("application/xml");
						// The tag carries transaction id "null" and company -1; the upload reply
						// handler uses only the request id.
						_jobp._tag = nav._createtjobtag(_reqid, "null", -1, _llogin);
						Common.WaitFor("jobdone", nav.processBA, this, _jobp);
						state = 17;
						return;
					case 12:
						state = -1;
						continue;
					case 13:
						state = 7;
						// Loop test: state 6 runs the body for each i from 0 to size - 1, then
						// state 7 follows.
						if (step17 > 0 && _i <= limit17 || step17 < 0 && _i >= limit17) {
							state = 6;
						}
						continue;
					case 14:
						state = 13;
						_i += step17;
						continue;
					case 15:
						state = 11;
						if (step24 > 0 && _i <= limit24 || step24 < 0 && _i >= limit24) {
							state = 10;
						}
						continue;
					case 16:
						state = 15;
						_i += step24;
						continue;
					case 17:
						state = 12;
						_j = (httpjob) os[0];
						Common.LogImpl("6106299466", nav._jobdonex(_jobp), 0);
						// Once the reply has been handled, rogtonlekerd in svchatter is queued as
						// a delayed call.
						Common.CallSubDelayed(nav.processBA, svchatter.getObject(), "rogtonlekerd");
						continue;
					default:
						continue;
				}
			}
		}
	}

	// Runs the token exchange (and with it the invoice upload) for every company in turn.
	public static class ResumableSub_invoiceSendAll extends BA.ResumableSub {
		/**
		 * Snapshot of the company ids that states 19, 10, 21 and 20 walk through.
		 */
		BA.IterableList group13;
		int groupLen13;
		int index13;
		List _sl = null;
		SQL.ResultSetWrapper _rs = null;
		int _cegid = 0;
		nav parent;
		Object _presmodule;

		public ResumableSub_invoiceSendAll(nav parent, Object _presmodule) {
			this.parent = parent;
			this._presmodule = _presmodule;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;
							case 0:
								state = 1;
								nav._ininvoicesendall = true;
								_sl = new List();
								_sl.Initialize();
								continue;
							case 1:
								state = 14;
								catchState = 13;
								state = 3;
								continue;
							case 3:
								state = 4;
								catchState = 13;
								nav._filterlist.Clear();
								nav._logc("NAV felad\u00e1s minden c\u00e9g - indul");
								_rs = new SQL.ResultSetWrapper();
								// All company ids are read first and the cursor is closed, so no
								// result set stays open across the waits.
								_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
										codebase._sql.ExecQuery("\n\t\t\tSELECT * FROM szallitot \n\t\t\t"));
								continue;
							case 4:
								state = 7;
								if (_rs.NextRow()) {
									state = 6;
								}
								continue;
							case 6:
								state = 4;
								_sl.Add(_rs.GetInt("id"));
								continue;
							case 7:
								state = 8;
								_rs.Close();
								nav._lastsent = 0;
								continue;
							case 8:
								state = 11;
								group13 = _sl;
								index13 = 0;
								groupLen13 = group13.getSize();
								state = 19;
								continue;
							case 10:
								state = 20;
								nav._logc("NAV felad\u00e1s minden c\u00e9g - id="
										+ Common.SmartStringFormatter("", _cegid));
								nav._tokenexchange(_cegid);
								// Waits for tokenexchres, which tokenExchange queues when it
								// finishes and the upload reply handler also calls, before moving
								// to the next company.
								Common.WaitFor("tokenexchres", nav.processBA, this, null);
								state = 21;
								return;
							case 11:
								state = 14;
								continue;
							case 13:
								state = 14;
								catchState = 0;
								Common.LogImpl("6105906199", Common.LastException(nav.processBA).getMessage(), 0);
								continue;
							case 14:
								// Cleanup runs after success and after a logged failure alike: the
								// id list and the in-progress flag are cleared.
								state = 15;
								catchState = 0;
								_sl.Clear();
								nav._ininvoicesendall = false;
								nav._logc("NAV felad\u00e1s minden c\u00e9g - k\u00e9sz. "
										+ Common.SmartStringFormatter("time", DateTime.getNow()) + " ");
								continue;
							case 15:
								state = 18;
								if (_presmodule != null) {
									state = 17;
								}
								continue;
							case 17:
								state = 18;
								Common.CallSubDelayed(nav.processBA, _presmodule, "invoiceSendAll_ready");
								continue;
							case 18:
								state = -1;
								continue;
							case 19:
								state = 11;
								if (index13 < groupLen13) {
									state = 10;
									_cegid = (int) BA.ObjectToNumber(group13.Get(index13));
								}
								continue;
							case 20:
								state = 19;
								index13++;
								continue;
							case 21:
								state = 20;
								nav._logc("NAV felad\u00e1s minden c\u00e9g - id="
										+ Common.SmartStringFormatter("", _cegid) + " ok.");
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					nav.processBA.setLastException(e);
				}
			}
		}
	}

	// Queries the processing status of an earlier upload by its transaction id.
	public static class ResumableSub_invoiceStat2 extends BA.ResumableSub {
		httpjob _j;
		_tlogin _llogin = null;
		String _ltrid = "";
		String _reqid = "";
		httpjob _jobp = null;
		byte[] _pwh = null;
		ByteConverter _bc = null;
		String _passwordhash = "";
		String _url = "";
		StringBuilderWrapper _sb = null;
		String _requestsignature = "";
		nav parent;
		int _pcegid;
		String _trnid;

		public ResumableSub_invoiceStat2(nav parent, int _pcegid, String _trnid) {
			this.parent = parent;
			this._pcegid = _pcegid;
			this._trnid = _trnid;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						continue;
					case 1:
						state = 10;
						// A null or empty id skips straight to the end, and no callback is made.
						if (_trnid != null && _trnid.length() > 0) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						_llogin = nav._getcegadat2(_pcegid);
						continue;
					case 4:
						state = 9;
						if (_llogin.NAVRegOk) {
							state = 6;
							continue;
						}
						state = 8;
						continue;
					case 6:
						state = 9;
						Common.LogImpl("6106561540",
								"NAV felad\u00e1s - invoiceStat transactionid="
										+ Common.SmartStringFormatter("", _trnid), 0);
						_ltrid = _trnid;
						_reqid = "";
						// The request id prefix comes from the same company whose credentials sign
						// the request.
						_reqid = nav._getreqid(_pcegid);
						_jobp = new httpjob();
						_jobp._initialize(nav.processBA, "QueryTransactionStatusRequest", "NAV");
						_pwh = new byte[0];
						_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
						_bc = new ByteConverter();
						_passwordhash = _bc.HexFromBytes(_pwh);
						_url = Common.SmartStringFormatter("", _llogin.navweb)
								+ "/invoiceService/v3/queryTransactionStatus";
						_sb = new StringBuilderWrapper();
						_sb.Initialize();
						_sb.Append(_reqid).Append(nav._utctime(false)).Append(_llogin.XMLalairokulcs);
						_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
						_sb.Remove(0, _sb.getLength());
						// Same header and user block as every request; the body carries only the
						// queried transaction id.
						_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTransactionStatusRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
								+ Common.SmartStringFormatter("", _reqid)
								+ "</common:requestId>\n\t\t<common:timestamp>"
								+ Common.SmartStringFormatter("", nav._utctime(true))
								+ "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
								+ Common.SmartStringFormatter("", _llogin.techlogin)
								+ "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
								+ Common.SmartStringFormatter("", _passwordhash)
								+ "</common:passwordHash>\n\t\t<common:taxNumber>"
								+ Common.SmartStringFormatter("", _llogin.bevalladoszam.substring(0, 8))
								+ "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
								+ Common.SmartStringFormatter("", _requestsignature)
								+ "</common:requestSignature>\n\t</common:user>\n\t"
								+ Common.SmartStringFormatter("", nav._getsoftware(false)) + "\n\t<transactionId>"
								+ Common.SmartStringFormatter("", _ltrid)
								+ "</transactionId>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTransactionStatusRequest>");
						Common.LogImpl("6106561580", "NAV URL: " + _url, 0);
						// invoicestat.xml in _logdir holds the last status request.
						File.WriteString(nav._logdir, "invoicestat.xml", _sb.ToString());
						nav._savenavlog(_reqid, "QueryTransactionStatusRequest", _sb.ToString());
						_jobp._poststring(_url, _sb.ToString());
						_jobp._getrequest().SetHeader("User-Agent",
								"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
						_jobp._getrequest().SetContentType("application/xml");
						// The tag carries the queried transaction id, so the reply updates navstat
						// on that transaction's rows.
						_jobp._tag = nav._createtjobtag(_reqid, _ltrid, -1, _llogin);
						Common.WaitFor("jobdone", nav.processBA, this, _jobp);
						state = 11;
						return;
					case 8:
						state = 9;
						Common.LogImpl("6106561592",
								"NAV felad\u00e1s - invoiceStat transactionid="
										+ Common.SmartStringFormatter("", _trnid) + " nincs NAV reg.adat", 0);
						continue;
					case 9:
						state = 10;
						continue;
					case 10:
						state = -1;
						continue;
					case 11:
						state = 9;
						_j = (httpjob) os[0];
						Common.LogImpl("6106561589", nav._jobdonex(_jobp), 0);
						continue;
					default:
						continue;
				}
			}
		}
	}

/**
 * Queries the full data of one invoice. An outbound query looks up the issuing company of the
 * invoice, falls back to the selected company if that fails, and drops the supplier tax number.
 * Without complete credentials no request is made, and the callback, if set, gets the job name
 * with an empty text. Completes with true in every path that does not throw.
 */
public static class ResumableSub_queryInvoiceData extends BA.ResumableSub {
/**
 * Parameters arrive as invoice number, direction and supplier tax number, in that order.
 */
public ResumableSub_queryInvoiceData(nav parent,String _szla,String _irany,String _kialladoszam) {
this.parent = parent;
this._szla = _szla;
this._irany = _irany;
this._kialladoszam = _kialladoszam;
}
nav parent;
String _szla;
String _irany;
String _kialladoszam;
int _pcegid = 0;
nav._tlogin _llogin = null;
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
     try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
// The selected company is the default, replaced below only for outbound queries.
_pcegid = nav.mostCurrent._codebase._selceg.focegid;
 if (true) break;

case 1:
this.state = 10;
if (_irany.equals("OUTBOUND")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 if (true) break;

case 4:
this.state = 9;
// Lookup errors, including a null result that parseDouble rejects, go to state 8 through
// catchState.
this.catchState = 8;
this.state = 6;
 if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// outbound invoices are queried with the supplier's company id
_pcegid = (int) (Double.parseDouble(nav.mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"\t\t\t\tSELECT cegid FROM szallitot WHERE adoszam = (SELECT szadoszam FROM szfej WHERE bsz=?)\n"+"\t\t\t\t",new String[]{_szla})));
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
_pcegid = nav.mostCurrent._codebase._selceg.focegid;
Common.LogImpl("6106889227",BA.ObjectToString(Common.LastException(nav.processBA)),0);
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
// Reached only on the outbound path: the supplier tax number is cleared, so _node omits
// supplierTaxNumber.
_kialladoszam = "";
 if (true) break;

case 10:
this.state = 11;
_llogin = nav._getcegadat2(_pcegid);
 if (true) break;

case 11:
this.state = 20;
if (_llogin.NAVRegOk) { 
this.state = 13;
}
else {
this.state = 15;
}if (true) break;

case 13:
this.state = 20;
Common.LogImpl("6106889233","NAV felad\u00e1s - queryInvoiceData szla="+Common.SmartStringFormatter("",_szla),0);
_reqid = "";
_reqid = nav._getreqid(_pcegid);
_jobp = new httpjob();
_jobp._initialize(nav.processBA,"queryInvoiceData","NAV");
Common.LogImpl("6106889238","queryInvoiceData: ",0);
_pwh = new byte[(int) (0)];
_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryInvoiceData";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// The signature input is requestId, then the timestamp from _utctime(False), then the signing key,
// joined with no separators. The header timestamp from _utctime(True) takes the same instant.
_sb.Append(_reqid).Append(nav._utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
_sb.Remove((int) (0),_sb.getLength());
// supplierTaxNumber is written only when _kialladoszam is non-empty, that is, for a non-outbound
// query given a tax number.
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<QueryInvoiceDataRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+"\t<common:header>\n"+"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+"\t\t<common:timestamp>"+Common.SmartStringFormatter("",nav._utctime(Common.True))+"</common:timestamp>\n"+"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+"\t</common:header>\n"+"\t<common:user>\n"+"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+"\t\t<!--<common:signKey>"+Common.SmartStringFormatter("",_llogin.XMLalairokulcs)+"</common:signKey>-->\n"+"\t</common:user>\n"+"\t"+Common.SmartStringFormatter("",nav._getsoftware(Common.False))+"\t\n"+"\t<invoiceNumberQuery>\n"+"\t\t<invoiceNumber>"+Common.SmartStringFormatter("",_szla)+"</invoiceNumber>\n"+"\t\t<invoiceDirection>"+Common.SmartStringFormatter("",_irany)+"</invoiceDirection>\n"+"\t\t"+Common.SmartStringFormatter("",nav._node("supplierTaxNumber",_kialladoszam))+"\n"+"\t</invoiceNumberQuery>\n"+"</QueryInvoiceDataRequest>");
Common.LogImpl("6106889276","NAV URL: "+_url,0);
Common.File.WriteString(nav._logdir,"queryInvoiceData.xml",_sb.ToString());
nav._savenavlog(_reqid,"queryInvoiceData",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
_jobp._tag = nav._createtjobtag(_reqid,_szla,(int) (-1),_llogin);
Common.LogImpl("6106889284","queryInvoiceData eleje",0);
// resumes in state 21 when the job has finished
Common.WaitFor("jobdone", nav.processBA, this, _jobp);
this.state = 21;
return;
case 21:
this.state = 20;
_j = (httpjob) result[0];
Common.LogImpl("6106889286","queryInvoiceData v\u00e9ge",0);
Common.LogImpl("6106889287",nav._jobdonex(_jobp),0);
Common.LogImpl("6106889288","queryInvoiceData jobdonex ut\u00e1n",0);
 if (true) break;

case 15:
this.state = 16;
Common.LogImpl("6106889291","NAV felad\u00e1s - queryInvoiceData nincs NAV reg. adat",0);
 if (true) break;

case 16:
this.state = 19;
// No registration: the callback, if set, receives the job name with an empty text instead of a
// reply.
if (nav._resobj!= null && (nav._ressub).equals("") == false) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
Common.CallSubDelayed3(nav.processBA,nav._resobj,nav._ressub,"queryInvoiceData","");
 if (true) break;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = -1;
Common.ReturnFromResumableSub(this,true);
return;
            }
        } 
       catch (Exception e) {
			// catchState is non-zero only around the company lookup; errors anywhere else
			// propagate out of resume.
			if (catchState == 0) throw e;
			state = catchState;
			nav.processBA.setLastException(e);
        }
    }
}
}
/**
 * Forwards to page 1 of the digest query and completes with the page sub's wrapper, not with that
 * sub's final result.
 */
public static class ResumableSub_queryInvoiceDigest extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest(nav parent,String _dtol,String _dig,String _szla,int _cegid,String _irany) {
this.parent = parent;
this._dtol = _dtol;
this._dig = _dig;
this._szla = _szla;
this._cegid = _cegid;
this._irany = _irany;
}
nav parent;
String _dtol;
String _dig;
String _szla;
int _cegid;
String _irany;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// first page of the digest query
Common.ReturnFromResumableSub(this, nav._queryinvoicedigest1(_dtol,_dig,_szla,_cegid,_irany,(int) (1)));
return;
}
    }
}
}
/**
 * Asks for one page of invoice digests in a direction, optionally limited by an issue-date range
 * and an original invoice number. The company is chosen in this order: the issuer of the given
 * invoice, then the cegid argument when it is 0 or more, then the selected company. Completes with
 * true whether or not a request was sent.
 */
public static class ResumableSub_queryInvoiceDigest1 extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest1(nav parent,String _dtol,String _dig,String _szla,int _cegid,String _irany,int _lap) {
this.parent = parent;
this._dtol = _dtol;
this._dig = _dig;
this._szla = _szla;
this._cegid = _cegid;
this._irany = _irany;
this._lap = _lap;
}
nav parent;
String _dtol;
String _dig;
String _szla;
int _cegid;
String _irany;
int _lap;
/**
 * Company id as text, because it may come from an SQL single result; it is parsed back with
 * parseDouble.
 */
String _lcegid = "";
nav._tlogin _llogin = null;
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
     try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 1:
this.state = 16;
// Example: szla "" with cegid 5 uses company 5, and szla "" with cegid -1 keeps the selected
// company set in state 0.
if (_szla.length()>0) { 
this.state = 3;
}
else if (_cegid >= 0) {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
 if (true) break;

case 4:
this.state = 13;
this.catchState = 12;
this.state = 6;
 if (true) break;

case 6:
this.state = 7;
this.catchState = 12;
_lcegid = nav.mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"\t\tSELECT cegid FROM szallitot WHERE adoszam = (SELECT szadoszam FROM szfej WHERE bsz=?)\n"+"\t\t",new String[]{_szla});
 if (true) break;

case 7:
this.state = 10;
// fall back to the selected company when the lookup gave no numeric id
if (_lcegid == null || !Common.IsNumber(_lcegid)) {
this.state = 9;
}
 if (true) break;

case 9:
this.state = 10;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 10:
this.state = 13;
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
// A lookup exception also falls back to the selected company.
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 13:
this.state = 16;
this.catchState = 0;
 if (true) break;

case 15:
this.state = 16;
_lcegid = BA.NumberToString(_cegid);
 if (true) break;

case 16:
this.state = 17;
_llogin = nav._getcegadat2((int)(Double.parseDouble(_lcegid)));
 if (true) break;

case 17:
this.state = 30;
if (_llogin.NAVRegOk==Common.True) { 
this.state = 19;
}
else {
this.state = 25;
}if (true) break;

case 19:
this.state = 20;
Common.LogImpl("6106758164","NAV felad\u00e1s - queryInvoiceDigest d\u00e1tum="+Common.SmartStringFormatter("",_dtol)+"-"+Common.SmartStringFormatter("",_dig),0);
_reqid = "";
_reqid = nav._getreqid((int)(Double.parseDouble(_lcegid)));
_jobp = new httpjob();
_jobp._initialize(nav.processBA,"queryInvoiceDigest","NAV");
Common.LogImpl("6106758169","queryInvoiceDigest: ",0);
_pwh = new byte[(int) (0)];
_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryInvoiceDigest";
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append(_reqid).Append(nav._utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
_sb.Remove((int) (0),_sb.getLength());
// Request body up to mandatoryQueryParams; states 20 to 23 append the optional date range and the
// original invoice number and close it.
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<QueryInvoiceDigestRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+"\t<common:header>\n"+"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+"\t\t<common:timestamp>"+Common.SmartStringFormatter("",nav._utctime(Common.True))+"</common:timestamp>\n"+"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+"\t</common:header>\n"+"\t<common:user>\n"+"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+"\t\t<!--<common:signKey>"+Common.SmartStringFormatter("",_llogin.XMLalairokulcs)+"</common:signKey>-->\n"+"\t</common:user>\n"+"\t"+Common.SmartStringFormatter("",nav._getsoftware(Common.False))+"\n"+"\t<page>"+Common.SmartStringFormatter("",_lap)+"</page>\n"+"\t<invoiceDirection>"+Common.SmartStringFormatter("",_irany)+"</invoiceDirection>\n"+"\t<invoiceQueryParams>\n"+"\t\t<mandatoryQueryParams>\n"+"\t\t");
 if (true) break;

case 20:
this.state = 23;
// An empty start date leaves the issue-date element out; the end date is written only together
// with it.
if (_dtol.length()>0) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_sb.Append("\n"+"\t\t\t<invoiceIssueDate>\n"+"\t\t\t\t<dateFrom>"+Common.SmartStringFormatter("",_dtol)+"</dateFrom>\n"+"\t\t\t\t<dateTo>"+Common.SmartStringFormatter("",_dig)+"</dateTo>\n"+"\t\t\t</invoiceIssueDate>");
 if (true) break;

case 23:
this.state = 30;
// originalInvoiceNumber is omitted when szla is empty.
_sb.Append(Common.SmartStringFormatter("",nav._node("originalInvoiceNumber",_szla))+"\n"+"\t\t</mandatoryQueryParams>\n"+"\t</invoiceQueryParams>\n"+"</QueryInvoiceDigestRequest>");
Common.LogImpl("6106758218","NAV URL: "+_url,0);
Common.File.WriteString(nav._logdir,"QueryInvoiceDigestRequest.xml",_sb.ToString());
nav._savenavlog(_reqid,"QueryInvoiceDigestRequest",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
// trnID "null" is what the digest reply is saved with as its transaction id.
_jobp._tag = nav._createtjobtag(_reqid,"null",(int) (-1),_llogin);
Common.LogImpl("6106758226","queryInvoiceDigest eleje",0);
// resumes in state 31 when the job has finished
Common.WaitFor("jobdone", nav.processBA, this, _jobp);
this.state = 31;
return;
case 31:
this.state = 30;
_j = (httpjob) result[0];
Common.LogImpl("6106758228","queryInvoiceDigest v\u00e9ge",0);
Common.LogImpl("6106758229",nav._jobdonex(_jobp),0);
Common.LogImpl("6106758230","queryInvoiceDigest jobdonex ut\u00e1n",0);
 if (true) break;

case 25:
this.state = 26;
Common.LogImpl("6106758233","NAV felad\u00e1s - queryInvoiceDigest nincs NAV reg. adat",0);
 if (true) break;

case 26:
this.state = 29;
if (nav._resobj!= null && (nav._ressub).equals("") == false) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
Common.CallSubDelayed3(nav.processBA,nav._resobj,nav._ressub,"queryInvoiceDigest","");
 if (true) break;

case 29:
this.state = 30;
 if (true) break;

case 30:
this.state = -1;
Common.ReturnFromResumableSub(this,true);
return;
            }
        } 
       catch (Exception e) {
			if (catchState == 0) throw e;
			state = catchState;
			nav.processBA.setLastException(e);
        }
    }
}
}
/**
 * Outbound digest for one invoice number, with no date range and company -1, so the company is
 * looked up from the invoice itself.
 */
public static class ResumableSub_queryInvoiceDigest2 extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest2(nav parent,String _szla) {
this.parent = parent;
this._szla = _szla;
}
nav parent;
String _szla;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
// outbound digest query for a single invoice number
Common.ReturnFromResumableSub(this, nav._queryinvoicedigest("","",_szla,(int) (-1),"OUTBOUND"));
return;
}
    }
}
}

    /**
     * Checks one taxpayer number. It is the only request built with _getsoftware(true), and it
     * takes its request id prefix from the selected company while the credentials come from the
     * given _tlogin. Without complete credentials the callback, if set, gets QueryTaxpayerRequest
     * with an empty text.
     */
    public static class ResumableSub_taxPayer2 extends BA.ResumableSub {
        httpjob _j;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _url = "";
        StringBuilderWrapper _sb = null;
        String _requestsignature = "";
        nav parent;
        _tlogin _llogin;
        String _padosz;

        public ResumableSub_taxPayer2(nav parent, _tlogin llogin, String padosz) {
            this.parent = parent;
            _llogin = llogin;
            _padosz = padosz;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 10;
                        if (_llogin.NAVRegOk) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        {
                            state = 10;
                            Common.LogImpl("6107085826",
                                    "NAV felad\u00e1s - taxPayer ad\u00f3sz\u00e1m="
                                    + Common.SmartStringFormatter("", _padosz), 0);
                            _reqid = "";
                            _reqid = nav._getreqid(nav.mostCurrent._codebase._selceg.focegid);
                            (_jobp = new httpjob())._initialize(nav.processBA, "QueryTaxpayerRequest", "NAV");
                            Common.LogImpl("6107085831", "QueryTaxpayerRequest: ", 0);
                            _pwh = new byte[0];
                            _pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
                            _passwordhash = (_bc = new ByteConverter()).HexFromBytes(_pwh);
                            _url = Common.SmartStringFormatter("", _llogin.navweb) + "/invoiceService/v3/queryTaxpayer";
                            // request signature: requestId + timestamp + signing key
                            (_sb = new StringBuilderWrapper()).Initialize();
                            // The signature input is requestId, then the timestamp, then the
                            // signing key, in this order. The header timestamp below takes the
                            // same instant.
                            _sb.Append(_reqid).Append(nav._utctime(false)).Append(_llogin.XMLalairokulcs);
                            _requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
                            Common.LogImpl("6107085843", "sha " + _requestsignature, 0);
                            StringBuilderWrapper sb = _sb;
                            sb.Remove(0, sb.getLength());
                            // Only the first 8 characters of the queried number are sent, so a
                            // shorter number makes substring throw.
                            _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTaxpayerRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                    + Common.SmartStringFormatter("", _reqid)
                                    + "</common:requestId>\n\t\t<common:timestamp>"
                                    + Common.SmartStringFormatter("", nav._utctime(true))
                                    + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                    + Common.SmartStringFormatter("", _llogin.techlogin)
                                    + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                    + Common.SmartStringFormatter("", _passwordhash)
                                    + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                    + Common.SmartStringFormatter("", _llogin.bevalladoszam.substring(0, 8))
                                    + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                    + Common.SmartStringFormatter("", _requestsignature)
                                    + "</common:requestSignature>\n\t\t<!--<common:signKey>"
                                    + Common.SmartStringFormatter("", _llogin.XMLalairokulcs)
                                    + "</common:signKey>-->\n\t</common:user>\n\t"
                                    + Common.SmartStringFormatter("", nav._getsoftware(true)) + "\n\t<taxNumber>"
                                    + Common.SmartStringFormatter("", _padosz.substring(0, 8))
                                    + "</taxNumber>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTaxpayerRequest>");
                            Common.File.WriteString(nav._logdir, "taxpayer.xml", _sb.ToString());
                            Common.LogImpl("6107085868", "NAV URL: " + _url, 0);
                            nav._savenavlog(_reqid, "QueryTaxpayerRequest", _sb.ToString());
                            _jobp._poststring(_url, _sb.ToString());
                            _jobp._getrequest()
                                    .SetHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                            _jobp._getrequest().SetContentType("application/xml");
                            _jobp._tag = nav._createtjobtag(_reqid, "null", -1, _llogin);
                            Common.WaitFor("jobdone", nav.processBA, this, _jobp);
                            state = 11;
                            return;
                        }
                    case 5:
                        state = 6;
                        Common.LogImpl("6107085878",
                                "NAV felad\u00e1s - taxPayer ad\u00f3sz\u00e1m="
                                + Common.SmartStringFormatter("", _padosz) + " nincs NAV reg. adat", 0);
                        continue;
                    case 6:
                        state = 9;
                        if (nav._resobj != null && !nav._ressub.equals("")) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 9;
                        Common.CallSubDelayed3(nav.processBA, nav._resobj, nav._ressub, "QueryTaxpayerRequest", "");
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 10;
                        _j = (httpjob) os[0];
                        Common.LogImpl("6107085875", nav._jobdonex(_jobp), 0);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Checks a set of credentials by posting a status query for transaction id "null". The
     * endpoint depends only on whether the selected company is a demo, not on the _tlogin's
     * navweb. The reply goes through _jobdonex's status branch, which skips database updates for
     * "null".
     */
    public static class ResumableSub_testLogin extends BA.ResumableSub {
        httpjob _j;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _nweb = "";
        String _url = "";
        StringBuilderWrapper _sb = null;
        String _requestsignature = "";
        nav parent;
        _tlogin _teslogin;

        public ResumableSub_testLogin(nav parent, _tlogin teslogin) {
            this.parent = parent;
            _teslogin = teslogin;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("6106364929", "NAV felad\u00e1s - login teszt", 0);
                        _reqid = "";
                        _reqid = nav._getreqid(nav.mostCurrent._codebase._selceg.focegid);
                        (_jobp = new httpjob())._initialize(nav.processBA, "QueryTransactionStatusRequest", "NAV");
                        Common.LogImpl("6106364934", "QueryTransactionStatusRequest: ", 0);
                        _pwh = new byte[0];
                        _pwh = nav._sha512.GetMessageDigest(_teslogin.techpassw.getBytes("utf8"), "SHA-512");
                        _passwordhash = (_bc = new ByteConverter()).HexFromBytes(_pwh);
                        // This initial URL is always replaced in state 3 or 5.
                        _nweb = nav._tesztweb;
                        continue;
                    case 1:
                        // demo companies go to the test server, others to the live one
                        state = 6;
                        if (nav.mostCurrent._codebase._selceg.demo) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        _nweb = nav._tesztweb;
                        continue;
                    case 5:
                        state = 6;
                        _nweb = nav._elesweb;
                        continue;
                    case 6:
                        {
                            state = -1;
                            _url = Common.SmartStringFormatter("", _nweb)
                                    + "/invoiceService/v3/queryTransactionStatus";
                            (_sb = new StringBuilderWrapper()).Initialize();
                            _sb.Append(_reqid).Append(nav._utctime(false)).Append(_teslogin.XMLalairokulcs);
                            _requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
                            StringBuilderWrapper sb = _sb;
                            sb.Remove(0, sb.getLength());
                            _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTransactionStatusRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                    + Common.SmartStringFormatter("", _reqid)
                                    + "</common:requestId>\n\t\t<common:timestamp>"
                                    + Common.SmartStringFormatter("", nav._utctime(true))
                                    + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                    + Common.SmartStringFormatter("", _teslogin.techlogin)
                                    + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                    + Common.SmartStringFormatter("", _passwordhash)
                                    + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                    + Common.SmartStringFormatter("", _teslogin.bevalladoszam.substring(0, 8))
                                    + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                    + Common.SmartStringFormatter("", _requestsignature)
                                    + "</common:requestSignature>\n\t\t<!--<signKey>"
                                    + Common.SmartStringFormatter("", _teslogin.XMLalairokulcs)
                                    + "</signKey>-->\n\t</common:user>\n\t"
                                    + Common.SmartStringFormatter("", nav._getsoftware(false))
                                    + "\n\t<transactionId>null</transactionId>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTransactionStatusRequest>");
                            Common.LogImpl("6106364974", "NAV URL: " + _url, 0);
                            nav._savenavlog(_reqid, "QueryTransactionStatusRequest", _sb.ToString());
                            _jobp._poststring(_url, _sb.ToString());
                            _jobp._getrequest()
                                    .SetHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                            _jobp._getrequest().SetContentType("application/xml");
                            _jobp._tag = nav._createtjobtag(_reqid, "null", -1, _teslogin);
                            Common.WaitFor("jobdone", nav.processBA, this, _jobp);
                            state = 7;
                            return;
                        }
                    case 7:
                        state = -1;
                        _j = (httpjob) os[0];
                        Common.LogImpl("6106364981", nav._jobdonex(_jobp), 0);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts an upload for one company: it restarts the chatter timer, checks credentials and
     * pending invoices, and posts a token exchange whose reply handler starts invoiceSend. Every
     * path ends by queueing tokenexchres when that sub exists, which releases invoiceSendAll's
     * wait.
     */
    public static class ResumableSub_tokenExchange extends BA.ResumableSub {
        httpjob _j;
        _tlogin _llogin = null;
        SQL.ResultSetWrapper _szf = null;
        boolean _rc = false;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _st = "";
        String _requestsignature = "";
        String _url = "";
        String _param = "";
        nav parent;
        int _pcegid;

        public ResumableSub_tokenExchange(nav parent, int pcegid) {
            this.parent = parent;
            _pcegid = pcegid;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // The timer is touched only if it is running, so a stopped timer stays
                        // stopped.
                        if (nav.mostCurrent._svchatter._timer.getEnabled()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        // restart the running chatter timer
                        state = 4;
                        nav.mostCurrent._svchatter._timer.setEnabled(false);
                        nav.mostCurrent._svchatter._timer.setInterval(nav.mostCurrent._svchatter._interval);
                        nav.mostCurrent._svchatter._timer.setEnabled(true);
                        continue;
                    case 4:
                        state = 5;
                        _llogin = nav._getcegadat2(_pcegid);
                        continue;
                    case 5:
                        state = 16;
                        if (_llogin.NAVRegOk) {
                            state = 7;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 7:
                        state = 8;
                        Common.LogImpl("6105971724",
                                "NAV felad\u00e1s - tokenExchange id=" + Common.SmartStringFormatter("", _pcegid), 0);
                        _szf = new SQL.ResultSetWrapper();
                        // Only whether one pending invoice exists is checked, with the same filter
                        // invoiceSend uses, and the cursor is closed at once.
                        _rc = (_szf = nav._invoicetosend(_pcegid, _llogin.registered)).NextRow();
                        _szf.Close();
                        continue;
                    case 8:
                        state = 13;
                        if (_rc) {
                            state = 10;
                            continue;
                        }
                        state = 12;
                        continue;
                    case 10:
                        {
                            state = 13;
                            _reqid = "";
                            _reqid = nav._getreqid(_pcegid);
                            (_jobp = new httpjob())._initialize(nav.processBA, "tokenExchange", "NAV");
                            Common.LogImpl("6105971733", "tokenExchange: ", 0);
                            _pwh = new byte[0];
                            _pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
                            _passwordhash = (_bc = new ByteConverter()).HexFromBytes(_pwh);
                            // _st keeps the signature input; the later _utctime(true) call formats
                            // the same instant.
                            _requestsignature = nav._sha3512n(_st = _reqid + nav._utctime(false)
                                    + _llogin.XMLalairokulcs).toUpperCase(Common.stringLocale);
                            Common.LogImpl("6105971741", "sha " + _requestsignature, 0);
                            _url = Common.SmartStringFormatter("", _llogin.navweb) + "/invoiceService/v3/tokenExchange";
                            _param = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TokenExchangeRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                    + Common.SmartStringFormatter("", _reqid)
                                    + "</common:requestId>\n\t\t<common:timestamp>"
                                    + Common.SmartStringFormatter("", nav._utctime(true))
                                    + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                    + Common.SmartStringFormatter("", _llogin.techlogin)
                                    + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                    + Common.SmartStringFormatter("", _passwordhash)
                                    + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                    + Common.SmartStringFormatter("", _llogin.bevalladoszam.substring(0, 8))
                                    + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                    + Common.SmartStringFormatter("", _requestsignature)
                                    + "</common:requestSignature>\n\t\t<!--<common:signKey>"
                                    + Common.SmartStringFormatter("", _llogin.XMLalairokulcs)
                                    + "</common:signKey>-->\n\t</common:user>\n\t"
                                    + Common.SmartStringFormatter("", nav._getsoftware(false))
                                    + "\n</TokenExchangeRequest>";
                            Common.LogImpl("6105971760", "NAV URL: " + _url, 0);
                            nav._savenavlog(_reqid, "tokenExchange", _param);
                            _jobp._poststring(_url, _param);
                            _jobp._getrequest()
                                    .SetHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                            _jobp._getrequest().SetContentType("application/xml");
                            // Unlike the other requests, the tag carries the real company id,
                            // which the reply handler passes to invoiceSend along with the
                            // decrypted token.
                            _jobp._tag = nav._createtjobtag(_reqid, "null", _pcegid, _llogin);
                            Common.WaitFor("jobdone", nav.processBA, this, _jobp);
                            state = 20;
                            return;
                        }
                    case 12:
                        state = 13;
                        Common.LogImpl("6105971770",
                                "NAV felad\u00e1s - tokenExchange id=" + Common.SmartStringFormatter("", _pcegid)
                                + " nincs (felk\u00fcldetlen) sz\u00e1mla", 0);
                        continue;
                    case 13:
                        state = 16;
                        continue;
                    case 15:
                        state = 16;
                        Common.LogImpl("6105971773",
                                "NAV felad\u00e1s - tokenExchange id=" + Common.SmartStringFormatter("", _pcegid)
                                + " nincs NAV XML reg. adat", 0);
                        continue;
                    case 16:
                        state = 19;
                        // Reached from every path: after the reply has been handled, with no
                        // pending invoice, and with no registration.
                        if (Common.SubExists(nav.processBA, "NAV", "tokenexchres")) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        Common.CallSubDelayed(nav.processBA, "NAV", "tokenexchres");
                        continue;
                    case 19:
                        state = -1;
                        continue;
                    case 20:
                        state = 13;
                        _j = (httpjob) os[0];
                        Common.LogImpl("6105971767", nav._jobdonex(_jobp), 0);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
	/**
	 * Broadcast receiver that starts this service and passes the received intent along as the
	 * b4a_internal_intent extra; a null intent starts it without the extra.
	 */
	public static class nav_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (nav) OnReceive **");
			Intent in = new Intent(context, nav.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}
	}
/**
 * Validates every company's unsent invoices against invoiceData.xsd without sending anything. It
 * copies the XSD from assets to _logdir, opens log.txt, and for each invoice writes ell.xml, waits
 * for ValidateFile and writes the errors collected to log.txt. An exception is logged there, the
 * writer is closed after success and after failure, and _presmodule, when set, gets
 * invoiceSendAll_ready.
 */
public static class ResumableSub_validateAll extends BA.ResumableSub {
public ResumableSub_validateAll(nav parent,Object _presmodule) {
this.parent = parent;
this._presmodule = _presmodule;
}
nav parent;
Object _presmodule;
List _ellst = null;
/**
 * Result of the last ValidateFile wait; the size of _errorlist is what decides the logging below.
 */
boolean _result = false;
List _sl = null;
SQL.ResultSetWrapper _rs = null;
_tlogin _llogin = null;
String _kiallitokod = "";
_invrec _li = null;
int _a = 0;
int limit27;
int step27;
BA.IterableList group16;
int index16;
int groupLen16;
BA.IterableList group21;
int index21;
int groupLen21;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
try {
while (true) {
    switch (state) {
case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
//try
this.state = 26;
// catchState 25 covers the whole pass, so a failure for one company also stops the remaining ones.
this.catchState = 25;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 25;
parent._filterlist.Clear();
_ellst = new List();
_ellst.Initialize();
Common.LogImpl("6107872261","NAV felad\u00e1s minden c\u00e9g - indul",0);
_sl = new List();
_sl.Initialize();
_rs = new SQL.ResultSetWrapper();
// ids of all companies
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT * FROM szallitot \n\t\t\t"));
continue;

case 4:
//if
this.state = 7;
if (_rs.NextRow()) { 
this.state = 6;
}
continue;

case 6:
this.state = 4;
_sl.Add(_rs.GetInt("id"));
continue;

case 7:
this.state = 8;
_rs.Close();
// Assets cannot be opened as java.io.File paths, so the schema is copied to _logdir first.
Common.File.Copy(Common.File.getDirAssets(),"invoiceData.xsd",parent._logdir,"invoiceData.xsd");
// Append is false, so each pass starts log.txt afresh.
parent._txw.Initialize(Common.File.OpenOutput(parent._logdir,"log.txt",false).getObject());
_llogin = new _tlogin();
continue;

case 8:
//for each company id
this.state = 23;
group16 = _sl;
index16 = 0;
groupLen16 = group16.getSize();
this.state = 31;
continue;

case 10:
this.state = 11;
Common.LogImpl("6107872277","NAV felad\u00e1s minden c\u00e9g - id="+Common.SmartStringFormatter("",_kiallitokod),0);
_llogin = _getcegadat2((int)(Double.parseDouble(_kiallitokod)));
// Data is built unencoded (false), so the XML can be validated as written; this call also writes
// the numbered .szamla.xml copies.
_ellst = _invoicedata((int)(Double.parseDouble(_kiallitokod)),false,_llogin.registered);
parent._txw.WriteLine("C\u00e9gk\u00f3d: "+Common.SmartStringFormatter("",_kiallitokod)+". "+Common.SmartStringFormatter("",_ellst.getSize())+" feladand\u00f3 sz\u00e1mla van.");
continue;

case 11:
//for each invoice of the company
this.state = 22;
group21 = _ellst;
index21 = 0;
groupLen21 = group21.getSize();
this.state = 33;
continue;

case 13:
this.state = 14;
// Each invoice overwrites ell.xml before it is validated.
Common.File.WriteString(parent._logdir,"ell.xml",_li.data);
Common.LogImpl("6107872283","bsz = "+Common.SmartStringFormatter("",_li.bsz)+", file = "+Common.SmartStringFormatter("",_li.fname),0);
parent._txw.WriteLine("bsz = "+Common.SmartStringFormatter("",_li.bsz)+", file = "+Common.SmartStringFormatter("",_li.fname));
// validate the invoice XML against the XSD and wait for the result
Common.WaitFor("complete", processBA, this, _validatefile(Common.File.Combine(parent._logdir,"invoiceData.xsd"),Common.File.Combine(parent._logdir,"ell.xml"),parent._txw));
this.state = 35;
return;

case 14:
//if
this.state = 21;
// ValidateFile re-initializes _errorlist, so it holds only this invoice's errors. All of them are
// written here, in addition to the every-second entries ValidateFile already wrote to the same
// log.txt.
if (parent._errorlist.getSize()>0) { 
this.state = 16;
}
continue;

case 16:
this.state = 17;
continue;

case 17:
//for
this.state = 20;
step27 = 1;
limit27 = parent._errorlist.getSize()-1;
_a = 0;
this.state = 36;
continue;

case 19:
this.state = 37;
parent._txw.WriteLine(BA.ObjectToString(parent._errorlist.Get(_a)));
Common.LogImpl("6107872289",BA.ObjectToString(parent._errorlist.Get(_a)),0);
continue;

case 20:
this.state = 21;
continue;

case 21:
this.state = 34;
Common.LogImpl("6107872292","----------------------------------------------",0);
continue;

case 22:
this.state = 32;
Common.LogImpl("6107872294","NAV felad\u00e1s minden c\u00e9g - id="+Common.SmartStringFormatter("",_kiallitokod)+" ok.",0);
continue;

case 23:
this.state = 26;
continue;

case 25:
//catch
this.state = 26;
this.catchState = 0;
Common.LogImpl("6107872297",Common.LastException(processBA).getMessage(),0);
parent._txw.WriteLine("Hiba t\u00f6rt\u00e9nt: "+Common.SmartStringFormatter("",Common.LastException(parent.processBA).getMessage()));
continue;

case 26:
this.state = 27;
this.catchState = 0;
parent._txw.WriteLine("Lista v\u00e9ge.");
// State 26 follows both success and the catch step, so the writer is closed in either case.
parent._txw.Close();
_sl.Clear();
Common.LogImpl("6107872303","NAV felad\u00e1s minden c\u00e9g - k\u00e9sz",0);
continue;

case 27:
//if
this.state = 30;
if (Common.Not(_presmodule== null)) { 
this.state = 29;
}
continue;

case 29:
this.state = 30;
Common.CallSubDelayed(processBA,_presmodule,"invoiceSendAll_ready");
continue;

case 30:
this.state = -1;
continue;

case 31:
//for
this.state = 23;
if (index16 < groupLen16) {
this.state = 10;
_kiallitokod = BA.ObjectToString(group16.Get(index16));}
continue;

case 32:
this.state = 31;
index16++;
continue;

case 33:
//for
this.state = 22;
if (index21 < groupLen21) {
this.state = 13;
_li = (_invrec)(group21.Get(index21));}
continue;

case 34:
this.state = 33;
index21++;
continue;

case 35:
this.state = 14;
_result = (Boolean) result[0];
continue;

case 36:
//for
this.state = 20;
if ((step27 > 0 && _a <= limit27) || (step27 < 0 && _a >= limit27)) this.state = 19;
continue;

case 37:
this.state = 36;
_a += step27;
continue;

default:
continue;
}
}
} 
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			processBA.setLastException(e);} 
    }
}
}
/**
 * Validates one XML file against an XSD through javax.xml.validation via JavaObject reflection.
 * Errors reported to xmlerr_event collect in _errorlist; if any were collected, every second entry
 * is written and logged and the sub completes with false. An exception during setup or validation
 * is logged and also completes with false, and a clean run completes with true.
 */
public static class ResumableSub_ValidateFile extends BA.ResumableSub {
public ResumableSub_ValidateFile(nav parent,String _xsdfile,String _xmlfile,File.TextWriterWrapper _ptxw) {
this.parent = parent;
this._xsdfile = _xsdfile;
this._xmlfile = _xmlfile;
this._ptxw = _ptxw;
}
nav parent;
String _xsdfile;
String _xmlfile;
File.TextWriterWrapper _ptxw;
int _a = 0;
int limit14;
int step14;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
try {
while (true) {
    switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
continue;

case 1:
//try
this.state = 14;
this.catchState = 13;
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 13;
// Cleared for each run, so errors from an earlier file do not count.
parent._errorlist.Initialize();
parent._xmlconstants.InitializeStatic("javax.xml.XMLConstants");
parent._schemafactory.InitializeStatic("javax.xml.validation.SchemaFactory");
// W3C XML Schema factory, taken from the XMLConstants field, then a schema from the XSD file and a
// validator from that schema.
parent._factory = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), parent._schemafactory.RunMethod("newInstance",new Object[]{parent._xmlconstants.GetField("W3C_XML_SCHEMA_NS_URI")}));
parent._xsd.InitializeNewInstance("java.io.File",new Object[]{_xsdfile});
parent._xml.InitializeNewInstance("java.io.File",new Object[]{_xmlfile});
parent._schema = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), parent._factory.RunMethod("newSchema",new Object[]{parent._xsd.getObject()}));
parent._validator = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), parent._schema.RunMethod("newValidator",(Object[])(Common.Null)));
parent._streamsource.InitializeNewInstance("javax.xml.transform.stream.StreamSource",new Object[]{parent._xml.getObject()});
// validation errors are delivered to the xmlerr event
parent._validator.RunMethod("setErrorHandler",new Object[]{parent._validator.CreateEvent(processBA,"org.xml.sax.ErrorHandler","xmlerr",Common.Null)});
// Errors reported to the handler are only collected, since xmlerr_event returns normally; an
// exception thrown out of validate goes to state 13 through catchState.
parent._validator.RunMethod("validate",new Object[]{parent._streamsource.getObject()});
continue;

case 4:
//if
this.state = 11;
if (parent._errorlist.getSize()>0) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
continue;

case 7:
//for, every second entry of the error list
this.state = 10;
// Example: 5 entries give limit 3, so entries 0 and 2 are written; 1 entry gives limit -1, so none
// is written, yet the sub still completes with false.
step14 = 2;
limit14 = parent._errorlist.getSize()-2;
_a = 0;
this.state = 15;
continue;

case 9:
this.state = 16;
_ptxw.WriteLine(BA.ObjectToString(parent._errorlist.Get(_a)));
Common.LogImpl("6107937813",BA.ObjectToString(parent._errorlist.Get(_a)),0);
continue;

case 10:
this.state = 11;
Common.ReturnFromResumableSub(this,Common.False);
return;

case 11:
this.state = 14;
continue;

case 13:
//catch
this.state = 10;
this.catchState = 0;
Common.LogImpl("6107937818",Common.LastException(parent.processBA).getMessage(),0);
continue;

case 14:
this.state = -1;
this.catchState = 0;
// Reached when there are no errors.
Common.ReturnFromResumableSub(this,Common.True);
return;

case 15:
//for
this.state = 10;
if ((step14 > 0 && _a <= limit14) || (step14 < 0 && _a >= limit14)) this.state = 9;
continue;

case 16:
this.state = 15;
_a += step14;
continue;

default:
continue;
            }
        }
        }
        catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			processBA.setLastException(e);}
        }
    }
}
}
