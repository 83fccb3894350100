package com.nordalor.enyugta.glass;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Each nested ResumableSub runs one operation as a state machine. resume returns at every WaitFor
 * and is re-entered with the awaited sub's result in result[0], continuing at the state set just
 * before the return.
 */
public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public Common __c = null;
	public String _logprefix = "";
	public Map _lastresponsemap = null;
	public codebase _codebase = null;

public static class ResumableSub_napNyitas extends BA.ResumableSub {
public ResumableSub_napNyitas(classjotae parent,int _osszeg) {
this.parent = parent;
this._osszeg = _osszeg;
}
boolean _success = false;
classjotae parent;
int _osszeg;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Reached only if resume is called after the sub has finished; the waiter then gets null instead
// of a boolean.
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent.__c.ProgressDialogShow(parent.getActivityBA(),BA.ObjectToCharSequence("Művelet folyamatban..."));
// The int amount is widened to double when passed to _openday.
parent._starttasklog("napNyitas("+parent.__c.SmartStringFormatter("",(Object)(_osszeg))+")");
parent.__c.LogImpl("639714819",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** napNyitas: "+parent.__c.SmartStringFormatter("",(Object)(_osszeg))+" **",0);
parent.__c.WaitFor("complete", ba, this, parent._openday(_osszeg));
this.state = 7;
return;
case 7:
this.state = 1;
_success = (Boolean) result[0];
;
// Hidden as soon as the wait completes, before the result is checked, so the dialog closes on both
// success and failure.
parent.__c.ProgressDialogHide();
 if (true) break;

case 1:
this.state = 6;
// Exactly one of the OK and FAIL end entries is written per task started above.
if (_success==parent.__c.True) { 
this.state = 3;
}else {
this.state = 5;
}
if (true) break;

case 3:
this.state = 6;
parent._endtasklog("OK");
 if (true) break;

case 5:
this.state = 6;
parent._endtasklog("FAIL");
 if (true) break;

case 6:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,_success);
return;

default:
if (true) break;

            }
        }
    }
}
public static class ResumableSub_napZaras extends BA.ResumableSub {
public ResumableSub_napZaras(classjotae parent) {
this.parent = parent;
}
boolean _success = false;
classjotae parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent.__c.ProgressDialogShow(parent.getActivityBA(),BA.ObjectToCharSequence("Művelet folyamatban..."));
parent._starttasklog("napZaras");
parent.__c.LogImpl("639780355",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** napZaras **",0);
parent.__c.WaitFor("complete", ba, this, parent._closeday());
this.state = 7;
return;
case 7:
this.state = 1;
_success = (Boolean) result[0];
;
// Hidden before the result is checked, so the dialog closes on both outcomes.
parent.__c.ProgressDialogHide();
 if (true) break;

case 1:
this.state = 6;
if (_success==parent.__c.True) { 
this.state = 3;
}else {
this.state = 5;
}
if (true) break;

case 3:
this.state = 6;
parent._endtasklog("OK");
 if (true) break;

case 5:
this.state = 6;
parent._endtasklog("FAIL");
 if (true) break;

case 6:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,_success);
return;

default:
if (true) break;

            }
        }
    }
}
public static class ResumableSub_openDay extends BA.ResumableSub {
public ResumableSub_openDay(classjotae parent,double _initialcashamount) {
this.parent = parent;
this._initialcashamount = _initialcashamount;
}
boolean _asyncsuccess = false;
boolean _success = false;
Map _fields = null;
classjotae parent;
double _initialcashamount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent.__c.LogImpl("639256065",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** openDay: "+parent.__c.SmartStringFormatter("",(Object)(_initialcashamount))+" **",0);
_fields = new Map();
_fields.Initialize();
// Zero fraction digits and no grouping send a plain whole number, e.g. 25000.0 becomes "25000" and
// 1234.4 becomes "1234".
_fields.Put((Object)("A"),(Object)(parent.__c.NumberFormat2(_initialcashamount,1,0,0,parent.__c.False)));
parent.__c.WaitFor("complete", ba, this, parent._sendcommand("HUY",_fields));
this.state = 9;
return;
case 9:
this.state = 1;
_success = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 8;
if (_success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.__c.WaitFor("complete", ba, this, parent._checkasyncstatus());
this.state = 10;
return;
case 10:
this.state = 4;
_asyncsuccess = (Boolean) result[0];
;
if (true) break;

case 4:
this.state = 7;
// The async check runs only after a successful send; the database row is updated only if it also
// succeeds.
if (_asyncsuccess) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.__c.LogImpl("639256078",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** openDay "+parent.__c.SmartStringFormatter("",(Object)((_asyncsuccess?"sikeres":"sikertelen")))+"",0);
// Reached only when both the HUY command and the async status check succeeded. It marks the row
// with id codebase._selceg.focegid as open ("I") and stores the current date-time as text.
codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE `szallitot` SET \n\t\t\t\tptgnapnyitvain=?,ptgnapnyitdatum=?\n\t\t\t\tWHERE `id`=?",parent.__c.ArrayToList(new Object[]{(Object)("I"),(Object)(""+parent.__c.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))),(Object)(Integer.valueOf(codebase._selceg.focegid))}));
 if (true) break;

case 7:
this.state = 8;
parent.__c.ReturnFromResumableSub(this,_asyncsuccess);
return;

case 8:
this.state = -1;
// Reached only when the HUY command itself failed. A failed async check returns _asyncsuccess from
// case 7 instead, so both failure paths report False.
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

default:
if (true) break;

            }
        }
    }
}
public static class ResumableSub_payment extends BA.ResumableSub {
public ResumableSub_payment(classjotae parent,int _paymentno,double _amount) {
this.parent = parent;
this._paymentno = _paymentno;
this._amount = _amount;
}
boolean _success = false;
Map _fields = null;
classjotae parent;
int _paymentno;
double _amount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
parent.__c.LogImpl("638666241",parent.__c.SmartStringFormatter("",parent._logprefix)+" payment: "+parent.__c.SmartStringFormatter("",(Object)(_paymentno))+", "+parent.__c.SmartStringFormatter("",(Object)(_amount)),Colors.Blue);
_fields = new Map();
_fields.Initialize();
_fields.Put((Object)("A"),(Object)(_paymentno));
// Same number format as openDay. "A" carries the payment number as an int, not as text.
_fields.Put((Object)("B"),(Object)(parent.__c.NumberFormat2(_amount,1,0,0,parent.__c.False)));
parent.__c.WaitFor("complete", ba, this, parent._sendcommand("HUO",_fields));
this.state = 1;
return;
case 1:
this.state = -1;
_success = (Boolean) result[0];
;
parent.__c.ReturnFromResumableSub(this,_success);
return;

default:
if (true) break;

            }
        }
    }
}
public static class ResumableSub_penzBe extends BA.ResumableSub {
public ResumableSub_penzBe(classjotae parent,String _jogcim,int _osszeg) {
this.parent = parent;
this._jogcim = _jogcim;
this._osszeg = _osszeg;
}
boolean _success = false;
int _reasonno = 0;
classjotae parent;
String _jogcim;
int _osszeg;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent._starttasklog("penzBe("+parent.__c.SmartStringFormatter("",(Object)(_jogcim))+","+parent.__c.SmartStringFormatter("",(Object)(_osszeg))+")");
parent.__c.LogImpl("639583746",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** penzBe: "+parent.__c.SmartStringFormatter("",(Object)(_jogcim))+", "+parent.__c.SmartStringFormatter("",(Object)(_osszeg))+" **",0);
// A non-numeric jogcim keeps this default reason of 8.
_reasonno = (int) (8);
if (true) break;

case 1:
this.state = 6;
if (parent.__c.IsNumber(_jogcim)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// numeric reason code, clamped to 1..8
_reasonno = (int) parent.__c.Max(1.0,parent.__c.Min(8.0,Double.parseDouble(_jogcim)));
if (true) break;

case 6:
this.state = 7;
// penzBe passes True as the first argument and penzKi passes False; the remaining arguments are
// the same.
parent.__c.WaitFor("complete", ba, this, parent._cashinout(parent.__c.True,_reasonno,(int) (1),(int) (0),_osszeg));
this.state = 13;
return;
case 13:
this.state = 7;
_success = (Boolean) result[0];
;
if (true) break;

case 7:
this.state = 12;
if (_success) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
parent._endtasklog("OK");
 if (true) break;

case 11:
this.state = 12;
parent._endtasklog("FAIL");
 if (true) break;

case 12:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,_success);
return;

default:
if (true) break;

            }
        }
    }
}
public static class ResumableSub_penzKi extends BA.ResumableSub {
public ResumableSub_penzKi(classjotae parent,String _jogcim,int _osszeg) {
this.parent = parent;
this._jogcim = _jogcim;
this._osszeg = _osszeg;
}
boolean _success = false;
int _reasonno = 0;
classjotae parent;
String _jogcim;
int _osszeg;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent._starttasklog("penzKi("+parent.__c.SmartStringFormatter("",(Object)(_jogcim))+","+parent.__c.SmartStringFormatter("",(Object)(_osszeg))+")");
parent.__c.LogImpl("639649282",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** penzKi: "+parent.__c.SmartStringFormatter("",(Object)(_jogcim))+", "+parent.__c.SmartStringFormatter("",(Object)(_osszeg))+" **",0);
// A non-numeric jogcim keeps this default reason of 11.
_reasonno = (int) (11);
if (true) break;

case 1:
this.state = 6;
if (parent.__c.IsNumber(_jogcim)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// numeric reason code, clamped to 1..11
_reasonno = (int) parent.__c.Max(1.0,parent.__c.Min(11.0,Double.parseDouble(_jogcim)));
if (true) break;

case 6:
this.state = 7;
parent.__c.WaitFor("complete", ba, this, parent._cashinout(parent.__c.False,_reasonno,(int) (1),(int) (0),_osszeg));
this.state = 13;
return;
case 13:
this.state = 7;
_success = (Boolean) result[0];
;
if (true) break;

case 7:
this.state = 12;
if (_success) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
parent._endtasklog("OK");
 if (true) break;

case 11:
this.state = 12;
parent._endtasklog("FAIL");
 if (true) break;

case 12:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,_success);
return;

default:
if (true) break;

            }
        }
    }
}
public static class ResumableSub_printContinue extends BA.ResumableSub {
public ResumableSub_printContinue(classjotae parent) {
this.parent = parent;
}
boolean _success = false;
Map _fields = null;
classjotae parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
parent.__c.LogImpl("639124993",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** printContinue **",0);
_fields = new Map();
_fields.Initialize();
// HUa is sent with an empty field map; the command takes no parameters here.
parent.__c.WaitFor("complete", ba, this, parent._sendcommand("HUa",_fields));
this.state = 1;
return;
case 1:
this.state = -1;
_success = (Boolean) result[0];
;
parent.__c.ReturnFromResumableSub(this,_success);
return;

default:
if (true) break;

            }
        }
    }
}
public static class ResumableSub_ptgStat extends BA.ResumableSub {
public ResumableSub_ptgStat(classjotae parent) {
this.parent = parent;
}
Map _statmap = null;
classjotae parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
parent.__c.LogImpl("638338561",parent.__c.SmartStringFormatter("",parent._logprefix)+" ptgStat",0);
parent.__c.WaitFor("complete", ba, this, parent._readsalemodeandstat());
this.state = 1;
return;
case 1:
this.state = -1;
_statmap = (Map) result[0];
;
// The map from _readsalemodeandstat is passed to the caller as it is.
parent.__c.ReturnFromResumableSub(this,_statmap);
return;

default:
if (true) break;

            }
        }
    }
}
public static class ResumableSub_raiseDeviceError extends BA.ResumableSub {
public ResumableSub_raiseDeviceError(classjotae parent,String _prefix) {
this.parent = parent;
this._prefix = _prefix;
}
String _errtxt;
boolean _ok = false;
String _code = "";
String _txt = "";
classjotae parent;
String _prefix;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_code = "";
_txt = "";
if (true) break;

case 1:
this.state = 4;
if (parent._lastresponsemap.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_code = ""+BA.ObjectToString(parent._lastresponsemap.GetDefault((Object)("code"),(Object)("")));
_txt = ""+BA.ObjectToString(parent._lastresponsemap.GetDefault((Object)("error_text"),(Object)("")));
if (true) break;

case 4:
this.state = 13;
// no error text in the response: look it up by the error code
if (_txt.length()==0 && _code.length()>0 && !_code.equals("0")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.__c.WaitFor("complete", ba, this, parent._lookuperrortext(_code));
this.state = 14;
return;
case 14:
this.state = 7;
_errtxt = (String) result[0];
;
if (true) break;

case 7:
this.state = 12;
if (_errtxt.length()>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
// The looked-up text only goes to the log; _txt is not updated, so the raise below does not get it
// from here.
parent.__c.LogImpl("637486601",parent.__c.SmartStringFormatter("",parent._logprefix)+" YER: "+parent.__c.SmartStringFormatter("",(Object)(_code))+" \u2192 "+parent.__c.SmartStringFormatter("",(Object)(_errtxt)),0);
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = -1;
// _raisedeviceerror receives only the prefix. Its result is kept in _ok, but this sub reports True
// whatever it returned.
parent.__c.WaitFor("complete", ba, this, parent._raisedeviceerror(_prefix));
this.state = 15;
return;
case 15:
this.state = -1;
_ok = (Boolean) result[0];
;
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;

default:
if (true) break;

            }
        }
    }
}
}
