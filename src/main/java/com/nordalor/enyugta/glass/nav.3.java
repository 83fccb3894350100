package com.nordalor.enyugta.glass;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

public class nav extends  Service{
	static nav mostCurrent;
	public static BA processBA;
	/**
	 * Per-job context attached as the httpjob tag. Initialize sets both ids to "", cegid to 0, and
	 * creates an empty login.
	 */
	public static class _tjobtag {
		public boolean IsInitialized;
		public String lreqID;
		public String trnID;
		public int cegid;
		public _tlogin llogin;
		public void Initialize() {
			IsInitialized = true;
			lreqID = "";
			trnID = "";
			cegid = 0;
			llogin = new _tlogin();
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	/**
	 * Name of the sub, and the object that owns it, which receive each finished job through
	 * CallSubDelayed3.
	 */
	public static String _ressub = "";
	public static Object _resobj = null;
	public static String _logdir = "";
/**
 * Handles a finished httpjob by dispatching on its job name. Returns the decrypted token for
 * tokenExchange, the transaction id for ManageInvoiceRequest, or status plus messages for
 * QueryTransactionStatusRequest. Returns "" in every other case, including on any error.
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

// The job tag must be a _tjobtag. This cast runs outside every try block, so a job carrying any
// other tag type throws out of this method before anything is logged or released.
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
		 
		          if (_job._jobname.endsWith("_POST")){
		          // Only _POST jobs keep the raw response, written before prefix stripping. Each
		          // one overwrites the previous file with the same job name.
		          File.WriteString(_logdir, _job._jobname +".xml", _txt);          	
		          };
		          
		          // An empty body skips all parsing, so _res stays "".
		          if (_txt.length() > 0) {
		          // strip the namespace prefixes so the parsed keys are the plain element names
		          _txt = _txt.replace("ns2:","").replace("ns3:","");
		          // Job names are distinct, so at most one of these blocks handles a given job.
		          if (_job._jobname.equals("tokenExchange") ) {
		          try {
		          _map = _mapper._parse(_txt);
		          _respmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map.Get("TokenExchangeResponse"));
		          _resultmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _respmap.Get("result"));
                  // A missing funcCode makes Get return null, so equals throws. The catch below
                  // then treats this as a failed login and leaves _res empty.
                  if (_resultmap.Get("funcCode").equals("OK")) {
		          _trntoken = BA.ObjectToString(_respmap.Get("encodedExchangeToken"));
		          
		          // The exchange token is decrypted with the login's XMLcserekulcs, and the
		          // invoice is sent at once, so a successful tokenExchange chains straight into
		          // _invoicesend.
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
		          	// The transaction id and the current time are stored on the szfej row whose
		          	// requestid came from the job tag.
		          	mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\tUPDATE szfej \n\t\t\t\t\t\t\tSET transactionid=?,navdat=?\n\t\t\t\t\t\t\tWHERE requestid=?",Common.ArrayToList(new Object[]{_transactionid,("" +Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))+ ""),_tmptag.lreqID}));
		          	_savenav("INVOICE",_tmptag.lreqID,_transactionid,(int) (0),BA.ObjectToString(_resultmap.Get("funcCode")),BA.ObjectToString(_resultmap.Get("errorCode")),BA.ObjectToString(_resultmap.Get("message")),_txt);
		          	_res = _transactionid;
		          		};
		          } 
		          catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("6106037324",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
		          	_savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
		          } 
		          	// tokenexchres is called after every ManageInvoiceRequest response, whether it
		          	// succeeded, was rejected or failed to parse, but only if NAV defines that
		          	// sub.
		          	if (Common.SubExists(processBA,"NAV","tokenexchres")) {
		          	  Common.CallSubNew(processBA,"NAV","tokenexchres");
		          };
		          }; 
		          if (_job._jobname.equals("QueryTaxpayerRequest") ) {
		          try {
		          _map = _mapper._parse(_txt);
		          _respmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _map.Get("QueryTaxpayerResponse"));
		          _resultmap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _respmap.Get("result"));
		          
		          // The taxpayer validity goes in the argument slot where other jobs pass the
		          // message text.
		          _savenav("TAXPAYER",_tmptag.lreqID,_tmptag.trnID,(int) (0),"","",BA.ObjectToString(_respmap.Get("taxpayerValidity")),_txt);
		          } 
		          catch (Exception e) {
			processBA.setLastException(e);Common.LogImpl("6106037380",_job._jobname + " error " + Common.LastException(processBA).getMessage(),0);
		          	_savenavlog(_tmptag.lreqID,Common.LastException(processBA).getMessage(),_txt);
		          } 
		          }; 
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
		          // The text "null" in trnID means there is no transaction id. The szfej row
		          // update is skipped, but the status is still returned and recorded.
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
		          // Each message is appended with a leading space and a trailing newline. For
		          // example, status S with messages a and b gives "S a\n b\n".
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
		          // This is recorded once per processingResult, with that entry's own index and
		          // status. _res is reset for each entry, so with two entries only the second
		          // one's status and messages are returned.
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
		           // On failure the error message replaces the body, and this is also what the
		           // callback receives.
		           _txt=_job._errormessage;
		           if (_job._jobname.equals("queryInvoiceDigest")) {
		          try {  
		            // A failed digest query is still recorded as INVDIGEST with empty codes, so it
		            // has a row like a successful one. Other failed jobs are only written to the
		            // log.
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

				// The callback is queued for every job, successful or not, but only when both
				// _resobj and _ressub are set. It receives the job name and _txt: the response
				// body with its prefixes already stripped, or the error message on failure.
				if (_resobj != null && !_ressub.equals("")) Common.CallSubDelayed3(processBA, _resobj,_ressub,_job._jobname,_txt);

				// Release comes last, after the body has been copied into _txt and the callback
				// has been queued with it.
				_job._release();

		
return _res;
}
}
