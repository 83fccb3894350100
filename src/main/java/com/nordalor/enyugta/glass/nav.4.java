package com.nordalor.enyugta.glass;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import org.bouncycastle.jcajce.provider.digest.SHA3;
import org.bouncycastle.util.encoders.Hex;

//Service
public class nav extends Service {
	public static class ResumableSub_queryInvoiceDigest extends BA.ResumableSub {
		public ResumableSub_queryInvoiceDigest(com.nordalor.enyugta.glass.nav parent,String dtol,String dig,String szla,int cegid,String irany) {
			this.parent = parent;
			this._dtol = dtol;
			this._dig = dig;
			this._szla = szla;
			this._cegid = cegid;
			this._irany = irany;
		}
		com.nordalor.enyugta.glass.nav parent;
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
						// The state is set to -1 before returning, so a later resume ends with
						// null instead of starting the query again.
						this.state = -1;
						// first page of the digest list
						Common.ReturnFromResumableSub(this, com.nordalor.enyugta.glass.nav._queryinvoicedigest1(_dtol,_dig,_szla,_cegid,_irany,1));
						return;
				}
			}
		}
	}
	public static class ResumableSub_queryInvoiceDigest2 extends BA.ResumableSub {
		public ResumableSub_queryInvoiceDigest2(com.nordalor.enyugta.glass.nav parent,String szla) {
			this.parent = parent;
			this._szla = szla;
		}
		com.nordalor.enyugta.glass.nav parent;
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
						// This searches by invoice number only: no date range, cegid -1, outbound
						// direction.
						Common.ReturnFromResumableSub(this, com.nordalor.enyugta.glass.nav._queryinvoicedigest("","",_szla,-1,"OUTBOUND"));
						return;
				}
			}
		}
	}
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
						// This searches by date range only, with an empty invoice number, cegid -1
						// and outbound direction.
						Common.ReturnFromResumableSub(this, com.nordalor.enyugta.glass.nav._queryinvoicedigest(_dtol,_dig,"",-1,"OUTBOUND"));
						return;
				}
			}
		}
	}
	public static Object _resobj = null;
	public static String _ressub = "";
	public static boolean _mindenkeppentesztnav = false;
	public static int _lastsent = 0;
	public static boolean _ininvoicesendall = false;
	public static String _devadoszam = "";
	public static anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _sha512 = null;
	public static String _tesztweb = "";
	public static String _elesweb = "";
	public static anywheresoftware.b4a.objects.collections.List _errorlist = null;
	public static anywheresoftware.b4a.objects.collections.List _filterlist = null;
	public static String _logdir = "";
	public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _txw = null;
	public static JavaObject _schemafactory = null;
	public static JavaObject _factory = null;
	public static JavaObject _xmlconstants = null;
	public static JavaObject _validator = null;
	public static JavaObject _streamsource = null;
	public static JavaObject _xsd = null;
	public static JavaObject _xml = null;
	public static JavaObject _schema = null;
	public static String _software = "";
	static com.nordalor.enyugta.glass.nav mostCurrent = null;
	public static BA processBA;
	public static class _tjobtag{
		public boolean IsInitialized;
		public String lreqID;
		public String trnID;
		public int cegid;
		public com.nordalor.enyugta.glass.nav._tlogin llogin;
		/**
		 * The nested login object is created but not initialized, so its IsInitialized is false
		 * and its strings stay null until it is set up separately.
		 */
		public void Initialize() {
            IsInitialized = true;
            lreqID = "";
            trnID = "";
            cegid = 0;
            llogin = new com.nordalor.enyugta.glass.nav._tlogin();
        }
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	   
	public static class _invrec{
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
		}}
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
public static String  _logc(String text) throws Exception{
Common.LogImpl("6105775106",text,Colors.Blue);
return "";
}
public static String  _navme(String me) throws Exception{
if (mostCurrent._codebase._mertekegysegek.ContainsKey(me)) { 
if (true) return ("<unitOfMeasure>"+Common.SmartStringFormatter("",mostCurrent._codebase._mertekegysegek.Get(me))+"</unitOfMeasure>\n\t\t");};
// Units missing from the map are sent as OWN, with the raw text as the own unit. An empty unit
// becomes "db.". The trailing newline and tabs keep the next element indented.
return ("<unitOfMeasure>OWN</unitOfMeasure>\n"+"\t\t<unitOfMeasureOwn>"+Common.SmartStringFormatter("",(me.length()==0)?"db.":me)+"</unitOfMeasureOwn>\n\t\t");
}
public static String  _nf(double x,int prec) throws Exception{
// This uses at least one integer digit, up to prec decimals, no forced decimals and no grouping.
// For example, _nf(1234.5,2) gives "1234.5" and _nf(0.126,2) gives "0.13".
return Common.NumberFormat2(x,1,prec,0,false);
}
public static String  _node(String tag,String content) throws Exception{
// Null or empty content drops the whole element, so optional fields vanish instead of being sent
// empty.
if (content==null || content.length()==0) { 
if (true) return "";};
// Only the content is trimmed, not the tag: _node("x","  5 ") gives "<x>5</x>".
return "<"+Common.SmartStringFormatter("",(Object)(tag))+">"+Common.SmartStringFormatter("",(Object)(content.trim()))+"</"+Common.SmartStringFormatter("",(Object)(tag))+">";
}
public static String  _process_globals() throws Exception{
// _resobj starts as an empty string, not null.
_resobj = "";
_ressub = "";
_mindenkeppentesztnav = false;
_lastsent = 0;
_ininvoicesendall = false;
_devadoszam = "";
// This runs once per process and resets every static; state kept in these fields does not survive
// a process restart.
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
public static Common.ResumableSubWrapper  _queryinvoicedata(String dtfrom,String dto,String irany) throws Exception{
ResumableSub_queryInvoiceData rsub = new ResumableSub_queryInvoiceData(null,dtfrom,dto,irany);
// The sub runs at once until its first wait; callers receive the wrapper so they can wait for
// completion.
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _queryinvoicedigest(String dtol,String dig,String szla,int cegid,String irany) throws Exception{
ResumableSub_queryInvoiceDigest rsub = new ResumableSub_queryInvoiceDigest(null,dtol,dig,szla,cegid,irany);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _queryinvoicedigest1(String dtol,String dig,String szla,int cegid,String irany,int pg) throws Exception{
ResumableSub_queryInvoiceDigest1 rsub = new ResumableSub_queryInvoiceDigest1(null,dtol,dig,szla,cegid,irany,pg);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _queryinvoicedigest2(String szla) throws Exception{
ResumableSub_queryInvoiceDigest2 rsub = new ResumableSub_queryInvoiceDigest2(null,szla);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _queryinvoicedigest3(String dtol,String dig) throws Exception{
ResumableSub_queryInvoiceDigest3 rsub = new ResumableSub_queryInvoiceDigest3(null,dtol,dig);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static String  _savenav(String rt,String ri,String tii,int tix,String fc,String ec,String msg,String xml) throws Exception{
mostCurrent._codebase._sql.ExecNonQuery2("INSERT INTO nav (rowtyp,reqid,transactionid,transactionindx,funccode,errorcode,message,xml)\n"+"\t\t\t\t\t\t\t\tVALUES (?,?,?,?,?,?,?,?) ",Common.ArrayToList(new Object[]{(Object)(rt),(Object)(ri),(Object)(tii),(Object)(tix),(Object)(fc),(Object)(ec),(Object)(msg),(Object)(xml)}));
return "";
}
public static String  _savenavlog(String reqid,String description,String xml) throws Exception{
mostCurrent._codebase._sql.ExecNonQuery2("INSERT INTO navlog (reqid,description,xml)\n"+"\t\t\t\t\t\t\t\tVALUES (?,?,?) ",Common.ArrayToList(new Object[]{(Object)(reqid),(Object)(description),(Object)(xml)}));
return "";
}
public static String  _service_create() throws Exception{
// The filter list is initialized on service creation, so it is emptied each time the service is
// created again.
_filterlist.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper startingIntent) throws Exception{
// The service leaves automatic foreground mode at once, since this start does no further work
// here.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _sha3512n(String message) throws Exception{
// calls testSha3 by reflection through a JavaObject wrapping this class
JavaObject nativeMe = new JavaObject();
nativeMe = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), getObject());
return BA.ObjectToString(nativeMe.RunMethod("testSha3",new Object[]{message}));
}
public static String  _taxpayer(String str) throws Exception{
// This uses the login data of the selected company's focegid. It returns "" before _taxpayer2
// finishes.
_taxpayer2(_getcegadat2(mostCurrent._codebase._selceg.focegid),str);
return "";
}
public static void  _taxpayer2(com.nordalor.enyugta.glass.nav._tlogin tl,String normal) throws Exception{
// This is fire-and-forget: control returns at the sub's first wait, and the caller gets no result.
new ResumableSub_taxPayer2(null,tl,normal).resume(processBA, null);
}
public static void  _testlogin(com.nordalor.enyugta.glass.nav._tlogin tl) throws Exception{
new ResumableSub_testLogin(null,tl).resume(processBA, null);
}
public static void  _tokenexchange(int cegid) throws Exception{
new ResumableSub_tokenExchange(null,cegid).resume(processBA, null);
}
public static void  _tokenexchres() throws Exception{
}
public static void  _complete(boolean success) throws Exception{
}
public static void  _jobdone(httpjob job) throws Exception{
}
// Current time shifted to UTC, formatted with or without milliseconds; the previous date format is restored.
public static String  _utctime(boolean millisec) throws Exception{
String formictFmt = DateTime.getDateFormat();
if (millisec) { 
DateTime.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
 }else {
DateTime.setDateFormat("yyyyMMddHHmmss");
 };
// Subtracting the zone offset and then formatting in local time gives UTC wall-clock time. The
// offset is in hours, so at +2 it removes 7,200,000 ticks: 14:30:00.123 local becomes
// "…T12:30:00.123Z", or "…123000" in the short format.
String utc = DateTime.Date((long) (DateTime.getNow()-(DateTime.GetTimeZoneOffsetAt(DateTime.getNow())*DateTime.TicksPerHour)));
// The date format is shared by the whole process, so it is put back here; otherwise every later
// date formatting call would use the pattern set above.
DateTime.setDateFormat(formictFmt);
return utc;
}
public static void  _validateall(Object formatXml) throws Exception{
new ResumableSub_validateAll(null,formatXml).resume(processBA, null);
}
public static Common.ResumableSubWrapper  _validatefile(String filLoc,String xsdLoc,anywheresoftware.b4a.objects.streams.File.TextWriterWrapper tw) throws Exception{
ResumableSub_ValidateFile rsub = new ResumableSub_ValidateFile(null,filLoc,xsdLoc,tw);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static String  _vatexemptiontxt(String vatcase) throws Exception{
// KBAET and KBAUK share one text. Any other code, including an empty one, yields "".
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
public static Object  _xmlerr_event(String methodName,Object[] args) throws Exception{
// Each call appends args[0], so args needs at least one element. Errors pile up across calls,
// because this handler never clears the list.
_errorlist.Add(args[0]);
Common.LogImpl("6108003330",BA.ObjectToString(args[0]),0);
// The handler returns true to its caller after logging.
return true;
}
/**
 * This must stay public and keep its name, because _sha3512n finds it by that name through
 * RunMethod.
 */
public static String  testSha3(String text) throws Exception{
// getBytes() uses the platform default charset, which is UTF-8 on Android. The result is always
// 128 lower-case hex characters, covering 512 bits.
return Hex.toHexString(new SHA3.Digest512().digest(text.getBytes()));
}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
