package com.nordalor.enyugta.glass;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

/**
 * Service started by nav_BR; the validation coroutines below keep their state in its static
 * fields.
 */
public class nav extends Service {
	public static class nav_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (nav) OnReceive **");
			// Any broadcast is forwarded to the service as an extra, so the service still gets the
			// original intent.
			Intent in = new Intent(context, nav.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}
	}
	static nav mostCurrent;
	public static BA processBA;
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
 * Sets every string to "" and every flag to false, so fields can be read before they are filled.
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
public static String _logdir = "";
public static JavaObject _schema = null;
public static JavaObject _factory = null;
public static JavaObject _xsd = null;
public static JavaObject _xml = null;
public static JavaObject _xmlconstants = null;
public static JavaObject _schemafactory = null;
public static JavaObject _streamsource = null;
public static JavaObject _validator = null;
public static List _errorlist = null;
public static List _filterlist = null;
public static File.TextWriterWrapper _txw = null;
public codebase _codebase = null;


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
public static class ResumableSub_validateAll extends BA.ResumableSub {
public ResumableSub_validateAll(nav parent,Object _presmodule) {
this.parent = parent;
this._presmodule = _presmodule;
}
nav parent;
Object _presmodule;
List _ellst = null;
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
this.catchState = 25;
// Any exception from here on resumes at case 25 instead of leaving the sub.
this.state = 3;
continue;

case 3:
this.state = 4;
this.catchState = 25;
// Emptied at the start of every run, so nothing from an earlier run is kept.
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
Common.File.Copy(Common.File.getDirAssets(),"invoiceData.xsd",parent._logdir,"invoiceData.xsd");
// Append is false, so each run starts a new log.txt.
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
// The id is a string here, so it is parsed as a double and truncated, e.g. "12" becomes 12.0 and
// then 12.
_llogin = _getcegadat2((int)(Double.parseDouble(_kiallitokod)));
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
// Every invoice overwrites the same ell.xml, so the next invoice must not be written until this
// validation has finished.
Common.File.WriteString(parent._logdir,"ell.xml",_li.data);
Common.LogImpl("6107872283","bsz = "+Common.SmartStringFormatter("",_li.bsz)+", file = "+Common.SmartStringFormatter("",_li.fname),0);
parent._txw.WriteLine("bsz = "+Common.SmartStringFormatter("",_li.bsz)+", file = "+Common.SmartStringFormatter("",_li.fname));
// validate the invoice XML against the XSD and wait for the result
Common.WaitFor("complete", processBA, this, _validatefile(Common.File.Combine(parent._logdir,"invoiceData.xsd"),Common.File.Combine(parent._logdir,"ell.xml"),parent._txw));
// Resumes at case 35, which takes the Boolean result before the error list is checked.
this.state = 35;
return;

case 14:
//if
this.state = 21;
// The error list still holds the errors that _validatefile collected for this invoice.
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
// Covers every entry, from 0 to size-1.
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
// Reached both normally and after the catch, so the log writer is always closed and the id list
// cleared.
this.state = 27;
this.catchState = 0;
parent._txw.WriteLine("Lista v\u00e9ge.");
parent._txw.Close();
_sl.Clear();
Common.LogImpl("6107872303","NAV felad\u00e1s minden c\u00e9g - k\u00e9sz",0);
continue;

case 27:
//if
this.state = 30;
// The caller is notified only when a module was passed in.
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
// The length is read once when the loop starts, so items added to the list later are not visited.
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
// The generic form handles either step sign; with step 1 it stops after index limit27.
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
			// A catchState of 0 means the failure happened outside the try block, so it is
			// rethrown to the caller.
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			processBA.setLastException(e);} 
    }
}
}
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
// Re-initialized for every file, so errors from earlier invoices are not carried over.
parent._errorlist.Initialize();
parent._xmlconstants.InitializeStatic("javax.xml.XMLConstants");
parent._schemafactory.InitializeStatic("javax.xml.validation.SchemaFactory");
parent._factory = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), parent._schemafactory.RunMethod("newInstance",new Object[]{parent._xmlconstants.GetField("W3C_XML_SCHEMA_NS_URI")}));
parent._xsd.InitializeNewInstance("java.io.File",new Object[]{_xsdfile});
parent._xml.InitializeNewInstance("java.io.File",new Object[]{_xmlfile});
parent._schema = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), parent._factory.RunMethod("newSchema",new Object[]{parent._xsd.getObject()}));
parent._validator = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), parent._schema.RunMethod("newValidator",(Object[])(Common.Null)));
parent._streamsource.InitializeNewInstance("javax.xml.transform.stream.StreamSource",new Object[]{parent._xml.getObject()});
// validation errors are delivered to the xmlerr event
parent._validator.RunMethod("setErrorHandler",new Object[]{parent._validator.CreateEvent(processBA,"org.xml.sax.ErrorHandler","xmlerr",Common.Null)});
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
step14 = 2;
// With step 2 only even indices are printed, e.g. a size of 6 gives 0, 2 and 4. A size of 1 gives
// a limit of -1, so nothing is printed.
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
// Any collected error makes the result False.
Common.ReturnFromResumableSub(this,Common.False);
return;

case 11:
this.state = 14;
continue;

case 13:
//catch
this.state = 14;
this.catchState = 0;
Common.LogImpl("6107937818",Common.LastException(parent.processBA).getMessage(),0);
continue;

case 14:
this.state = -1;
this.catchState = 0;
// Reached when there are no errors, and also after the catch at case 13.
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
