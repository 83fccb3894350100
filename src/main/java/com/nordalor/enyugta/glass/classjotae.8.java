package com.nordalor.enyugta.glass;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

/**
 * Frames commands with a sequence char and CRC, and sends them over AsyncStreams when
 * _useipconnection is set, otherwise through _clusb. Replies are parsed into _lastresponsemap.
 */
public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public classusbprint _clusb = null;
    public AsyncStreams _astream = null;
    public boolean _useipconnection = false;
    public String _logprefix = "";
    public byte _stx = 0;
    public byte _etx = 0;
    public byte _fs = 0;
    public byte _gs = 0;
    public Map _lastresponsemap = null;
    public codebase _codebase = null;

    /**
     * Returns true only when connected, sent, answered with a non-empty reply, and the response
     * map holds ok other than false.
     */
    public static class ResumableSub_sendCommand extends BA.ResumableSub {
        public ResumableSub_sendCommand(com.nordalor.enyugta.glass.classjotae parent,String _command,Map _fields) {
            this.parent = parent;
            this._command = _command;
            this._fields = _fields;
        }
        com.nordalor.enyugta.glass.classjotae parent;
        String _command;
        Map _fields;
        boolean _lres = false;
        StringBuilderWrapper _sb = null;
        List _keys = null;
        String _key = "";
        String _value = "";
        String _seqchar = "";
        String _core = "";
        String _crc = "";
        String _frame = "";
        byte[] _framebytes = null;
        byte[] _buffer = null;
        String _errcode = "";
        BA.IterableList group14;
        int index14;
        int groupLen14;
        BA.IterableList group18;
        int index18;
        int groupLen18;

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
_lres = parent._isconnected();
break;

case 1:
this.state = 4;
if (!_lres) {
this.state = 3;
}
break;

case 3:
this.state = 4;
// Connection is attempted once. If it fails, case 44 reports which link type (IP or USB) is
// missing and returns false.
Common.WaitFor("complete", ba, this, parent._connect());
this.state = 46;
return;
case 46:
this.state = 4;
_lres = (Boolean) result[0];
break;

case 4:
this.state = 45;
if (_lres) {
this.state = 6;
}else {
this.state = 44;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 42;
// From here on, any exception in building, sending or parsing goes to case 41, which logs, raises
// an error and returns false. Exceptions thrown earlier, during the connection check, are rethrown
// instead.
this.catchState = 41;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 41;
// The previous response is cleared first, so a stale "ok" from an earlier command cannot make this
// one look successful.
parent._lastresponsemap.Clear();
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append(_command);
break;

case 10:
this.state = 21;
// With null or empty fields, the body is the bare command.
if (_fields != null && _fields.getSize()>0) {
this.state = 12;
}
break;

case 12:
this.state = 13;
_keys = new List();
_keys.Initialize();
break;

case 13:
// collect the field keys
this.state = 16;
group14 = _fields.Keys();
index14 = 0;
groupLen14 = group14.getSize();
this.state = 47;
break;

case 47:
this.state = 16;
if (index14 < groupLen14) {
this.state = 15;
_key = BA.ObjectToString(group14.Get(index14));
}
break;

case 15:
this.state = 48;
_keys.Add((Object)(_key));
break;

case 48:
this.state = 47;
index14++;
break;

case 16:
this.state = 17;
// Fields are written in ascending key order, not the map's insertion order. For example, command
// "HUS" with fields {"B":"x","A":"1"} gives a core of seq + FS + "HUS" + GS "A1" + GS "Bx".
_keys.Sort(true);
break;

case 17:
// append the fields in sorted key order
this.state = 20;
group18 = _keys;
index18 = 0;
groupLen18 = group18.getSize();
this.state = 49;
break;

case 49:
this.state = 20;
if (index18 < groupLen18) {
this.state = 19;
_key = BA.ObjectToString(group18.Get(index18));
}
break;

case 19:
this.state = 50;
_value = BA.ObjectToString(_fields.Get((Object)(_key)));
// Key and value are joined with no separator, so each field is just GS, key, value. The callers
// shown use single-letter keys.
_sb.Append(BA.ObjectToString(Common.Chr(parent._gs))).Append(_key).Append(_value);
break;

case 50:
this.state = 49;
index18++;
break;

case 20:
this.state = 21;
break;

case 21:
this.state = 22;
_seqchar = parent._getnextseqchar();
// The CRC covers only the core (sequence char, FS and the command body) after _asciikonv852
// conversion. The STX and ETX that wrap it are not included. Any change to what goes into the core
// changes the CRC the device checks.
_core = _seqchar+BA.ObjectToString(Common.Chr(parent._fs))+_sb.ToString();
_crc = parent._getcrc16arcstring(codebase._asciikonv852(parent.getActivityBA(),_core));
_frame = BA.ObjectToString(Common.Chr(parent._stx))+_core+_crc+BA.ObjectToString(Common.Chr(parent._etx));
_framebytes = codebase._asciikonv852(parent.getActivityBA(),_frame);
Common.LogImpl("636569130",Common.SmartStringFormatter("",parent._logprefix)+" Send command: "+Common.SmartStringFormatter("",_command)+", seq:"+Common.SmartStringFormatter("",_seqchar)+", crc:"+Common.SmartStringFormatter("",_crc),0);
parent._appendtasklog("TX",_command);
Common.LogImpl("636569133",parent._formathexdump(_framebytes),0);
break;

case 22:
this.state = 27;
if (parent._useipconnection) {
this.state = 24;
}else {
this.state = 26;
}
break;

case 24:
this.state = 27;
// The IP link gets the converted bytes. The USB link is handed the frame string in case 26.
parent._astream.Write(_framebytes);
break;

case 26:
this.state = 27;
parent._clusb._writetodevice(_frame);
break;

case 27:
this.state = 28;
// Suspends until a jota_newdata event delivers the reply bytes in result[0].
Common.WaitFor("jota_newdata", ba, this, null);
this.state = 51;
return;
case 51:
this.state = 28;
_buffer = (byte[]) result[0];
break;

case 28:
this.state = 31;
// A null or empty reply returns false without being parsed.
if (_buffer == null || _buffer.length == 0) {
this.state = 30;
}
break;

case 30:
this.state = 31;
Common.ReturnFromResumableSub(this, false);
return;

case 31:
this.state = 32;
parent._xjota_newdata(_command,_buffer);
break;

case 32:
this.state = 39;
// A reply with no "ok" entry counts as a failure, because the default is false.
if (parent._lastresponsemap.GetDefault((Object)("ok"),(Object)(false)).equals((Object)(false))) {
this.state = 34;
}
break;

case 34:
this.state = 35;
_errcode = "" +BA.ObjectToString(parent._lastresponsemap.GetDefault((Object)("code"),(Object)("")));
break;

case 35:
this.state = 38;
// The code is logged only when it is non-empty and not "0". False is returned either way.
if (_errcode.length()>0 && _errcode.equals("0") == false) {
this.state = 37;
}
break;

case 37:
this.state = 38;
Common.LogImpl("636569150",Common.SmartStringFormatter("",parent._logprefix)+" "+Common.SmartStringFormatter("",_command)+" hibakód: "+Common.SmartStringFormatter("",_errcode),0);
break;

case 38:
this.state = 39;
Common.ReturnFromResumableSub(this, false);
return;

case 39:
this.state = 42;
Common.ReturnFromResumableSub(this, true);
return;

case 41:
this.state = 42;
this.catchState = 0;
Common.LogImpl("636569156",Common.SmartStringFormatter("",parent._logprefix)+" sendCommand hiba: "+Common.SmartStringFormatter("",Common.LastException(parent.getActivityBA()).getMessage()),0);
parent._raiseerror("Parancs küldési hiba: "+Common.SmartStringFormatter("",Common.LastException(parent.getActivityBA()).getMessage()));
Common.ReturnFromResumableSub(this, false);
return;

case 42:
this.state = 45;
this.catchState = 0;
break;

case 44:
this.state = 45;
Common.LogImpl("636569161",""+Common.SmartStringFormatter("",parent._logprefix)+" Nincs "+Common.SmartStringFormatter("",parent._useipconnection ? "IP" : "USB")+" kapcsolat!",0);
parent._raiseerror("Nincs "+Common.SmartStringFormatter("",parent._useipconnection ? "IP" : "USB")+" kapcsolat a pénztárgéppel!");
Common.ReturnFromResumableSub(this, false);
return;

case 45:
this.state = -1;
break;

default:
break;
                    }
                } catch (Exception e) {
                    // With catchState 0 there is no handler for the current state, so the
                    // exception leaves resume.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
/**
 * Every string argument must be non-null, because substring is called on each one outside any
 * exception handler.
 */
public static class ResumableSub_setCustomerData extends BA.ResumableSub {

public ResumableSub_setCustomerData(com.nordalor.enyugta.glass.classjotae parent,int _cancelreason,String _origdate,String _origuniqno,int _origdailyno,int _origreceiptno,String _purchasername,String _postalcode,String _settlement,String _publicareaname,String _publicareatype,String _streethouseno,String _taxno) {
this.parent = parent;
this._cancelreason = _cancelreason;
this._origdate = _origdate;
this._origuniqno = _origuniqno;
this._origdailyno = _origdailyno;
this._origreceiptno = _origreceiptno;
this._purchasername = _purchasername;
this._postalcode = _postalcode;
this._settlement = _settlement;
this._publicareaname = _publicareaname;
this._publicareatype = _publicareatype;
this._streethouseno = _streethouseno;
this._taxno = _taxno;
}
com.nordalor.enyugta.glass.classjotae parent;
int _cancelreason;
String _origdate;
String _origuniqno;
int _origdailyno;
int _origreceiptno;
String _purchasername;
String _postalcode;
String _settlement;
String _publicareaname;
String _publicareatype;
String _streethouseno;
String _taxno;
Map _fields = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
Common.LogImpl("638928389",Common.SmartStringFormatter("",parent._logprefix)+" setCustomerData",0);
_fields = new Map();
_fields.Initialize();
// Numeric fields are sent as their decimal string form.
parent._addf(_fields,"A",BA.NumberToString(_cancelreason));
parent._addf(_fields,"B",_origdate);
parent._addf(_fields,"C",_origuniqno);
parent._addf(_fields,"D",BA.NumberToString(_origdailyno));
parent._addf(_fields,"E",BA.NumberToString(_origreceiptno));
// text fields are cut to the length the device accepts
parent._addf(_fields,"F",_purchasername.substring(0,(int) Common.Min(_purchasername.length(),50)));
parent._addf(_fields,"G",_postalcode.substring(0,(int) Common.Min(_postalcode.length(),20)));
parent._addf(_fields,"H",_settlement.substring(0,(int) Common.Min(_settlement.length(),50)));
parent._addf(_fields,"I",_publicareaname.substring(0,(int) Common.Min(_publicareaname.length(),50)));
parent._addf(_fields,"J",_publicareatype.substring(0,(int) Common.Min(_publicareatype.length(),20)));
parent._addf(_fields,"K",_streethouseno.substring(0,(int) Common.Min(_streethouseno.length(),50)));
parent._addf(_fields,"L",_taxno.substring(0,(int) Common.Min(_taxno.length(),20)));
Common.WaitFor("complete", ba, this, parent._sendcommand("HUS",_fields));
this.state = 1;
return;
case 1:
this.state = -1;
_success = (Boolean) result[0];
Common.ReturnFromResumableSub(this, _success);
return;

default:
break;
}
            }
        }
    }
/**
 * A print flag of true sends A=1, false sends A=0.
 */
public static class ResumableSub_showSubtotal extends BA.ResumableSub {

public ResumableSub_showSubtotal(com.nordalor.enyugta.glass.classjotae parent,boolean _printit) {
this.parent = parent;
this._printit = _printit;
}
com.nordalor.enyugta.glass.classjotae parent;
boolean _printit;
Map _fields = null;
boolean _success = false;
boolean _asyncsuccess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("639059457",Common.SmartStringFormatter("",parent._logprefix)+" showSubtotal: "+Common.SmartStringFormatter("",_printit),0);
_fields = new Map();
_fields.Initialize();
break;

case 1:
this.state = 6;
if (_printit) {
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
_fields.Put((Object)("A"),(Object)(1));
break;

case 5:
this.state = 6;
_fields.Put((Object)("A"),(Object)(0));
break;

case 6:
this.state = 7;
Common.WaitFor("complete", ba, this, parent._sendcommand("HUZ",_fields));
this.state = 11;
return;
case 11:
this.state = 7;
_success = (Boolean) result[0];
break;

case 7:
this.state = 10;
if (_success) {
this.state = 9;
}
break;

case 9:
this.state = 10;
// Only after a successful send is the async status checked, and its result becomes the result of
// this sub.
Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
this.state = 12;
return;
case 12:
this.state = 10;
_asyncsuccess = (Boolean) result[0];
Common.ReturnFromResumableSub(this, _asyncsuccess);
return;

case 10:
this.state = -1;
// Reached only when the send failed. The async status is not queried.
Common.ReturnFromResumableSub(this, false);
return;

default:
break;
}
            }
        }
    }
public static class ResumableSub_switchMode extends BA.ResumableSub {

public ResumableSub_switchMode(com.nordalor.enyugta.glass.classjotae parent,int _mode) {
this.parent = parent;
this._mode = _mode;
}
com.nordalor.enyugta.glass.classjotae parent;
int _mode;
Map _fields = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("637683201",Common.SmartStringFormatter("",parent._logprefix)+" switchMode: "+Common.SmartStringFormatter("",_mode),0);
_fields = new Map();
_fields.Initialize();
break;

case 1:
// the mode field is only sent for modes 1..4
this.state = 4;
// For any other mode, HUK is sent with an empty map, so the frame carries the command alone.
if (_mode>=1 && _mode<=4) {
this.state = 3;
}
break;

case 3:
this.state = 4;
_fields.Put((Object)("A"),(Object)(_mode));
break;

case 4:
this.state = -1;
Common.WaitFor("complete", ba, this, parent._sendcommand("HUK",_fields));
this.state = 5;
return;
case 5:
this.state = -1;
_success = (Boolean) result[0];
Common.ReturnFromResumableSub(this, _success);
return;

default:
break;
}
            }
        }
    }
/**
 * Never sends anything. It always raises an error and returns false.
 */
public static class ResumableSub_szlaPrint extends BA.ResumableSub {

public ResumableSub_szlaPrint(com.nordalor.enyugta.glass.classjotae parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}
com.nordalor.enyugta.glass.classjotae parent;
String _bsz;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
Common.LogImpl("639518210",Common.SmartStringFormatter("",parent._logprefix)+" ** szlaPrint: "+Common.SmartStringFormatter("",_bsz)+" - Nem támogatott **",0);
parent._raiseerror("A Jota E pénztárgép nem támogat számla nyomtatást!");
Common.ReturnFromResumableSub(this, false);
return;

default:
break;
}
            }
        }
    }
}
