package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

// Resumable subroutines that read the AP and day numbers, the daily report and fiscal numbers,
// the display state, the last receipt number and the sale mode and status from the device.
public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator {
public Common __c = null;
public String _logprefix = "";
/**
 * Each subroutine reads the device's answer fields from this map after its command completes.
 */
public Map _lastresponsemap = null;
/**
 * This is the last AP number read. It stays unchanged when a read comes back empty.
 */
public String _apszam = "";
/**
 * This is the last day number read. It stays unchanged when a read comes back empty.
 */
public String _napszam = "";

public static class ResumableSub_readApAndLastClosingDay extends BA.ResumableSub {
	public ResumableSub_readApAndLastClosingDay(com.nordalor.enyugta.glass.classjotae parent) {
		this.parent = parent;
	}
	com.nordalor.enyugta.glass.classjotae parent;
	String _apres = "";
	String _dayno = "";
	String _dayres = "";
	String _apno = "";

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            // State -1 means finished; resuming again at this state only returns null.
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("638273025",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readApAndLastClosingDay",0);
_apno = "";
_dayno = "";
// The state is set after registering the wait and before returning, because the awaited sub
// resumes this one later at state 13, with its result in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._readfiscalnumber());
this.state = 13;
return;
case 13:
this.state = 1;
_apres = (String) result[0];
_apno = _apres;
// both numbers are read before either of them is stored
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._readdailyreportnumber());
this.state = 14;
return;
case 14:
this.state = 1;
_dayres = (String) result[0];
_dayno = _dayres;
if (true) break;

case 1:
this.state = 6;
// An empty read leaves the previously stored AP number in place rather than clearing it.
if ((_apno.equals("") == false)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._apszam = _apno;
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// Same rule for the day number: an empty read keeps the earlier value.
if ((_dayno.equals("") == false)) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
parent._napszam = _dayno;
 if (true) break;

case 12:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("638273038",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readApAndLastClosingDay eredmény - AP: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._apszam))+", Nap: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._napszam)),0);
// Returns true only when both stored numbers are non-empty, and these may still hold values from
// an earlier call if this call read nothing.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, (parent._apszam.equals("") == false && parent._napszam.equals("") == false));
return;

            }
        }
    }
}

public static class ResumableSub_readDailyReportNumber extends BA.ResumableSub {
	public ResumableSub_readDailyReportNumber(com.nordalor.enyugta.glass.classjotae parent) {
		this.parent = parent;
	}
	com.nordalor.enyugta.glass.classjotae parent;
	boolean _success = false;
	anywheresoftware.b4a.objects.collections.Map _fields = null;
	anywheresoftware.b4a.objects.collections.Map _respmap;
	String _apno = "";

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("638207489",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readDailyReport",0);
_fields = new anywheresoftware.b4a.objects.collections.Map();
_fields.Initialize();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._sendcommand("RNR",_fields));
this.state = 11;
return;
case 11:
this.state = 1;
_success = (Boolean) result[0];
if (true) break;

case 1:
this.state = 6;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// A failed send returns "", the same as a missing key, so callers cannot tell the two apart.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "");
return;

case 6:
this.state = 7;
_respmap = new anywheresoftware.b4a.objects.collections.Map();
_respmap = parent._lastresponsemap;
if (true) break;

case 7:
this.state = 10;
// The day number is taken from key A of the RNR answer; without that key, "" is returned.
if (_respmap.ContainsKey((Object)("A"))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_apno = BA.ObjectToString(_respmap.Get((Object)("A")));
anywheresoftware.b4a.keywords.Common.LogImpl("638207500",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readDailyReportNumber: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_apno)),0);
// The day number is stored here as well, so a direct call also updates _napszam.
parent._napszam = _apno;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _apno);
return;

case 10:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "");
return;

            }
        }
    }
}

public static class ResumableSub_readDisplay extends BA.ResumableSub {
	public ResumableSub_readDisplay(com.nordalor.enyugta.glass.classjotae parent) {
		this.parent = parent;
	}
	com.nordalor.enyugta.glass.classjotae parent;
	anywheresoftware.b4a.objects.collections.Map _fields = null;
	boolean _success = false;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("639387137",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" ** readDisplay **",0);
_fields = new anywheresoftware.b4a.objects.collections.Map();
_fields.Initialize();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._sendcommand("HUV",_fields));
this.state = 1;
return;
case 1:
this.state = -1;
_success = (Boolean) result[0];
// Only the send outcome is returned; the answer map is not examined here.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _success);
return;

            }
        }
    }
}

public static class ResumableSub_readFiscalNumber extends BA.ResumableSub {
	public ResumableSub_readFiscalNumber(com.nordalor.enyugta.glass.classjotae parent) {
		this.parent = parent;
	}
	com.nordalor.enyugta.glass.classjotae parent;
	boolean _success = false;
	anywheresoftware.b4a.objects.collections.Map _fields = null;
	anywheresoftware.b4a.objects.collections.Map _respmap;
	String _apno = "";

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("638076417",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readFiscalNumber",0);
_fields = new anywheresoftware.b4a.objects.collections.Map();
_fields.Initialize();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._sendcommand("FNR",_fields));
this.state = 11;
return;
case 11:
this.state = 1;
_success = (Boolean) result[0];
if (true) break;

case 1:
this.state = 6;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "");
return;

case 6:
this.state = 7;
_respmap = new anywheresoftware.b4a.objects.collections.Map();
_respmap = parent._lastresponsemap;
if (true) break;

case 7:
this.state = 10;
// The AP number is taken from key B of the FNR answer; without that key, "" is returned.
if (_respmap.ContainsKey((Object)("B"))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_apno = BA.ObjectToString(_respmap.Get((Object)("B")));
anywheresoftware.b4a.keywords.Common.LogImpl("638076428",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readFiscalNumber: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_apno)),0);
// The AP number is stored here as well, so a direct call also updates _apszam.
parent._apszam = _apno;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _apno);
return;

case 10:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "");
return;

            }
        }
    }
}

public static class ResumableSub_readLastReceiptNumber extends BA.ResumableSub {
	public ResumableSub_readLastReceiptNumber(com.nordalor.enyugta.glass.classjotae parent,String _mode) {
		this.parent = parent;
		this._mode = _mode;
	}
	com.nordalor.enyugta.glass.classjotae parent;
	String _mode;
	boolean _success = false;
	anywheresoftware.b4a.objects.collections.Map _fields = null;
	String _modeupper = "";
	anywheresoftware.b4a.objects.collections.Map _respmap;
	String _resultkey = "";
	String _receiptno = "";
	String _payload = "";

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("638010881",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readLastReceiptNumber, mode="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_mode)),0);
_fields = new anywheresoftware.b4a.objects.collections.Map();
_fields.Initialize();
// Trimming and upper-casing make the match case-insensitive. For example, " j " becomes "J".
_modeupper = _mode.trim().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale);
if (true) break;

case 1:
this.state = 14;
if ((_modeupper.equals("M"))) { 
this.state = 3;
}else if((_modeupper.equals("N"))) { 
this.state = 5;
}else {
this.state = 7;
}if (true) break;

case 3:
this.state = 14;
_fields.Put((Object)("M"),(Object)(""));
 if (true) break;

case 5:
this.state = 14;
_fields.Put((Object)("N"),(Object)(""));
 if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 13;
if ((_modeupper.equals("J"))) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 13;
_fields.Put((Object)("J"),(Object)(""));
 if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 15;
// For a mode other than M, N or J, the command is sent with no fields at all.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._sendcommand("SER",_fields));
this.state = 35;
return;
case 35:
this.state = 15;
_success = (Boolean) result[0];
if (true) break;

case 15:
this.state = 20;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 20;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "");
return;

case 20:
this.state = 21;
_respmap = new anywheresoftware.b4a.objects.collections.Map();
_respmap = parent._lastresponsemap;
_resultkey = "";
if (true) break;

case 21:
// any mode other than M or N is answered under the J key
this.state = 28;
if ((_modeupper.equals("M"))) { 
this.state = 23;
}else if((_modeupper.equals("N"))) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 23:
this.state = 28;
_resultkey = "M";
 if (true) break;

case 25:
this.state = 28;
_resultkey = "N";
 if (true) break;

case 27:
this.state = 28;
_resultkey = "J";
 if (true) break;

case 28:
this.state = 31;
// _resultkey is always M, N or J here, never empty.
if (_respmap.ContainsKey((Object)(_resultkey))) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
_receiptno = BA.ObjectToString(_respmap.Get((Object)(_resultkey)));
anywheresoftware.b4a.keywords.Common.LogImpl("638010911",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readLastReceiptNumber: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resultkey))+" → "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_receiptno)),0);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _receiptno);
return;

case 31:
// fall back to the raw payload when the expected key is missing
this.state = 34;
if (_respmap.ContainsKey((Object)("payload"))) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
_payload = BA.ObjectToString(_respmap.Get((Object)("payload")));
anywheresoftware.b4a.keywords.Common.LogImpl("638010918",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readLastReceiptNumber payload: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_payload)),0);
// This returns the raw payload text, which need not be a bare receipt number.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _payload);
return;

case 34:
this.state = -1;
// An empty string means the send failed or neither the expected key nor a payload was present.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "");
return;

            }
        }
    }
}

public static class ResumableSub_readSaleModeAndStat extends BA.ResumableSub {
	public ResumableSub_readSaleModeAndStat(com.nordalor.enyugta.glass.classjotae parent) {
		this.parent = parent;
	}
	com.nordalor.enyugta.glass.classjotae parent;
	boolean _success = false;
	anywheresoftware.b4a.objects.collections.Map _fields = null;
	anywheresoftware.b4a.objects.collections.Map _respmap;
	String _resm = "";

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("638141953",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readSaleModeAndStat",0);
_fields = new anywheresoftware.b4a.objects.collections.Map();
_fields.Initialize();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._sendcommand("HUc",_fields));
this.state = 27;
return;
case 27:
this.state = 1;
_success = (Boolean) result[0];
if (true) break;

case 1:
this.state = 6;
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// On a failed send the caller gets the request map, which is still empty, so failure looks like an
// empty result.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _fields);
return;

case 6:
this.state = 7;
// The request map is reused as the result map, so it must start empty before the entries below are
// added.
_fields.Clear();
_respmap = new anywheresoftware.b4a.objects.collections.Map();
_respmap = parent._lastresponsemap;
if (true) break;

case 7:
this.state = 20;
if (_respmap.ContainsKey((Object)("A"))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
// The mode code is read from key B, though this step runs only when key A is present.
_resm = BA.ObjectToString(_respmap.Get((Object)("B")));
if (true) break;

case 10:
this.state = 19;
// switchObjectToInt gives the index of the matching string, so "1" to "4" select 0 to 3. For
// example, "3" becomes VISSZAVÉT MÓD. Any other value adds no "mode" entry.
switch (BA.switchObjectToInt(_resm,BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4))) {
case 0: {
this.state = 12;
break;
}
case 1: {
this.state = 14;
break;
}
case 2: {
this.state = 16;
break;
}
case 3: {
this.state = 18;
break;
}
}
if (true) break;

case 12:
this.state = 19;
_fields.Put((Object)("mode"),(Object)("ELADÓ MÓD"));
 if (true) break;

case 14:
this.state = 19;
_fields.Put((Object)("mode"),(Object)("SZTORNÓ MÓD"));
 if (true) break;

case 16:
this.state = 19;
_fields.Put((Object)("mode"),(Object)("VISSZAVÉT MÓD"));
 if (true) break;

case 18:
this.state = 19;
_fields.Put((Object)("mode"),(Object)("GÖNGYÖLEGJEGY"));
 if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 23;
if (_respmap.ContainsKey((Object)("B"))) { 
this.state = 22;
}if (true) break;

case 22:
// "0" means closed, any other value means open
this.state = 23;
_fields.Put((Object)("nap"),(Object)(_respmap.Get((Object)("B")).equals((Object)("0")) ? "zárva" : "nyitva"));
 if (true) break;

case 23:
this.state = 26;
if (_respmap.ContainsKey((Object)("C"))) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
// The nyugta entry appears only when key C is in the answer.
_fields.Put((Object)("nyugta"),(Object)(_respmap.Get((Object)("C")).equals((Object)("0")) ? "zárva" : "nyitva"));
 if (true) break;

case 26:
this.state = -1;
// Each of mode, nap and nyugta is present only when its source matched, so the returned map can be
// empty.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _fields);
return;

            }
        }
    }
}
}
