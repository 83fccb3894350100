/*
 * Talks to a device over either USB (classusbprint) or Bluetooth (classbt) using pipe-separated
 * text commands, and reads its replies back as acknowledgement lines. _initialize picks the
 * transport by comparing the device name with _csp._datecsqr(). It also caches whether the
 * szallitot row whose id is codebase._selceg.focegid has ptgnapnyitvain = 'I', and several
 * resumable subs check that cache before doing anything. Every command goes through the send sub,
 * which connects on demand, frames the payload with the running _trsorsz number, writes it and,
 * depending on _waitack, polls _lastack; the newdata handlers fill _lastack through
 * _processincomingbuffer and _parseackline. The higher-level subs build payloads from their
 * arguments or from nyfej, nytet and nyfejfiz rows, chain through Wait For on each other's
 * complete event, and change local tables only after a successful send. Every failure goes through
 * _raiseerror, which logs, may show a message box and calls the callback's _Error sub.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * An instance drives one device link, and the transport is fixed by _initialize through _useusb.
 * As a BA.SubDelegator, callSub dispatches only DISCONNECT and ISCONNECTED by name; every other
 * name gets SubNotFound.
 */
public class classdatecsqr extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so all instances share it: the first innerInitialize fills it from this class's
     * methods with loadHtSubs, and every later BA is built with the same table.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public classsupportedptgs _csp = null;
    public classusbprint _clusb = null;
    public classbt _btptg = null;
    public ByteConverter _bc = null;
    /**
     * True when the configured device name equals _csp._datecsqr(). It selects _clusb instead of
     * _btptg in _isconnected, in the connect sub and in the write step of the send sub.
     */
    public boolean _useusb = false;
    public String _devicename = "";
    public String _ptgport = "";
    public String _logprefix = "";
    public boolean _frombackground = false;
    /**
     * Set by _bizprint to the bsz it was asked to send, before any database lookup or check can
     * fail.
     */
    public String _lbsz = "";
    /**
     * Upper bound in milliseconds for the acknowledgement poll in the send sub. With the 100 ms
     * step in _ackpollstepms that is at most 450 sleeps; both values are set in _class_globals.
     */
    public int _ackwaittimeoutms = 0;
    public int _ackpollstepms = 0;
    /**
     * Holds received text that has not yet ended in CR or LF. _processincomingbuffer appends each
     * chunk and cuts complete lines off the front, so a line split across two newdata events is
     * parsed once, when it is whole.
     */
    public String _pendingrx = "";
    /**
     * -99 marks that no acknowledgement line has been parsed since the last _resetackstate.
     * _parseackline overwrites it with the numeric third field, and the send sub treats 1 as
     * success and -1 as failure.
     */
    public int _lastack = 0;
    public String _lastackmsg = "";
    public String _lastackraw = "";
    public String _eventname = "";
    public Object _callback = null;
    /**
     * Sequence number written into each framed command. It starts at 1 in _class_globals and is
     * incremented after every framing, so it keeps growing for the life of the instance.
     */
    public int _trsorsz = 0;
    /**
     * Cached result of _getnyitottnap. It is filled at the end of _initialize and re-read from the
     * database after the two subs that change ptgnapnyitvain succeed; the other resumable subs
     * check only this cache, not the table.
     */
    public boolean _nyitottnap = false;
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
    public nav _nav = null;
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
     * Must run before any other member uses ba. It builds the BA once per instance and loads the
     * shared sub table on first use. It then runs _class_globals so every field gets its default,
     * calling it directly by reflection in shell mode and through the class_globals event
     * otherwise.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.nordalor.enyugta.glass.classdatecsqr");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", classdatecsqr.class).invoke(this, new Object[]{null});
            return;
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Starts the sub and runs it up to its first suspension. The returned wrapper lets the caller
     * Wait For its complete event, whose Boolean is false after any refusal and otherwise the
     * result of the send.
     */
    public Common.ResumableSubWrapper _bizprint(String _bsz) throws Exception {
        ResumableSub_bizPrint rsub = new ResumableSub_bizPrint(this, _bsz);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Resets every working field to its default and creates fresh, uninitialized transport
     * objects. _btptg may later be replaced by a shared classbt passed to _initialize, and _clusb
     * stays uninitialized until the connect sub opens USB.
     */
    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _csp = new classsupportedptgs();
        _clusb = new classusbprint();
        _btptg = new classbt();
        _bc = new ByteConverter();
        _useusb = false;
        _devicename = "";
        _ptgport = "";
        _logprefix = "classDatecsQR: ";
        _frombackground = false;
        _lbsz = "";
        _ackwaittimeoutms = 45000;
        _ackpollstepms = 100;
        _pendingrx = "";
        _lastack = -99;
        _lastackmsg = "";
        _lastackraw = "";
        _eventname = "";
        _callback = Common.Null;
        _trsorsz = 1;
        _nyitottnap = false;
        return "";
    }

    /**
     * The complete event carries true when the selected transport ended up connected. When it is
     * false, the failure has already been reported through _raiseerror.
     */
    public Common.ResumableSubWrapper _connect() throws Exception {
        ResumableSub_connect rsub = new ResumableSub_connect(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Connection-state event from classbt, registered with the datecsbt prefix. It only logs and
     * leaves _lastack and _pendingrx untouched.
     */
    public String _datecsbt_connected(boolean _connected) throws Exception {
        Common.LogImpl("624641537",
                Common.SmartStringFormatter("", _logprefix) + " BT "
                + Common.SmartStringFormatter("", _connected ? "Connected" : "Disconnected"), 0);
        return "";
    }

    /**
     * Bluetooth errors take the same route as every other failure: the log, the dialog (unless
     * background mode is set) and the callback's _Error sub.
     */
    public String _datecsbt_error(String _error) throws Exception {
        _raiseerror(_error);
        return "";
    }

    /**
     * Bluetooth and USB data share one path. Both log a hex dump and feed the same _pendingrx
     * buffer; the source name only appears in the log line.
     */
    public String _datecsbt_newdata(byte[] _data) throws Exception {
        Common.LogImpl("624379393", _formathexdump(_data), 0);
        _processincomingbuffer(_data, "BT");
        return "";
    }

    public String _datecsbt_terminated() throws Exception {
        Common.LogImpl("624707073", Common.SmartStringFormatter("", _logprefix) + " BT terminated", 0);
        return "";
    }

    /**
     * USB counterpart of the Bluetooth data handler, registered by the connect sub with the
     * datecsusb prefix.
     */
    public String _datecsusb_newdata(byte[] _data) throws Exception {
        Common.LogImpl("624313857", _formathexdump(_data), 0);
        _processincomingbuffer(_data, "USB");
        return "";
    }

    /**
     * Closes whichever transports exist, whatever _useusb says: a connected Bluetooth link is
     * disconnected and an initialized USB object has its device closed. A transport that was never
     * initialized is left alone.
     */
    public String _disconnect() throws Exception {
        if (_btptg.IsInitialized() && _btptg._isconnected()) {
            _btptg._disconnect();
        }
        if (_clusb.IsInitialized()) {
            _clusb._closedevice();
        }
        return "";
    }

    /**
     * Builds a two-line dump. The first line holds upper-case two-digit hex bytes separated by
     * spaces. In the second line each byte is a space followed by its printable character or '.',
     * so each character sits under the second digit of its hex pair. Bit.And with 255 turns Java's
     * signed bytes into 0–255. Example: bytes 0x41 and 0x0A give '41 0A' over ' A  .'; an empty
     * array gives just the newline.
     */
    public String _formathexdump(byte[] _data) throws Exception {
        StringBuilderWrapper _hex = new StringBuilderWrapper();
        _hex.Initialize();
        StringBuilderWrapper _ascii = new StringBuilderWrapper();
        _ascii.Initialize();
        int limit = _data.length - 1;
        for (int _i = 0; _i <= limit; _i++) {
            int _b = Bit.And(_data[_i], 255);
            String _hh = Bit.ToHexString(_b).toUpperCase(Common.stringLocale);
            // ToHexString drops leading zeros, so values below 16, such as 10 giving 'A', are
            // padded to two digits ('0A').
            if (_hh.length() < 2) {
                _hh = "0" + _hh;
            }
            if (_i > 0) {
                _hex.Append(" ");
                _ascii.Append(" ");
            }
            _hex.Append(_hh);
            if (_b >= 32 && _b <= 126) {
                _ascii.Append(" ").Append(BA.ObjectToString(Common.Chr(_b)));
            } else {
                _ascii.Append(" .");
            }
        }
        return _hex.ToString() + "\n" + _ascii.ToString();
    }

    /**
     * Accepts amounts divisible by 5: 1235 and 1240 pass, 1232 fails and 0 passes. Java's % keeps
     * the sign, so -15 also passes.
     */
    public boolean _ftosszegell(int _osszeg) throws Exception {
        return _osszeg % 5 == 0 || _osszeg % 10 == 0;
    }

    /**
     * Reads the database rather than the cache. It returns true only when ptgnapnyitvain in the
     * szallitot row with id codebase._selceg.focegid equals 'I' exactly; any other value,
     * including 'i' or 'N', gives false.
     */
    public boolean _getnyitottnap() throws Exception {
        return codebase._sql.ExecQuerySingleResult2("\n\t\t\tSELECT ptgnapnyitvain FROM szallitot\n\t\t\tWHERE id=?",
                new String[]{BA.NumberToString(codebase._selceg.focegid)}).equals("I");
    }

    /**
     * Order matters here. innerInitialize must create ba before _csp is initialized with it, and
     * _csp must be initialized before _datecsqr() is compared with the device name. USB is only
     * chosen here, not opened; the connect sub creates it on first use with _ptgport.
     */
    public String _initialize(BA _ba, Object _prtcallback, String _eventname1, String _devicename1, classbt _bt)
            throws Exception {
        innerInitialize(_ba);
        _callback = _prtcallback;
        _eventname = _eventname1;
        _devicename = _devicename1;
        _csp._initialize(ba);
        _ptgport = codebase._getcegadat(getActivityBA(), "ptgport");
        _useusb = _devicename.equals(_csp._datecsqr());
        Common.LogImpl("622675464",
                Common.SmartStringFormatter("", _logprefix) + " Initialize. Device:"
                + Common.SmartStringFormatter("", _devicename) + ", USB:" + Common.SmartStringFormatter("", _useusb)
                + ", Port:" + Common.SmartStringFormatter("", _ptgport), Colors.Blue);
        // A classbt passed in is shared. It is initialized only if that has not been done yet,
        // adopted as _btptg, and its callback is pointed at this instance with the datecsbt prefix
        // so its events reach the handlers above. Without one, the object made by _class_globals
        // is initialized here.
        if (!_useusb) {
            if (_bt != null) {
                if (!_bt.IsInitialized()) {
                    _bt._initialize(ba, this, "datecsbt", _devicename);
                }
                _btptg = _bt;
                _bt._setcallback(this, "datecsbt");
            } else {
                _btptg._initialize(ba, this, "datecsbt", _devicename);
            }
        }
        // The cache is loaded last, so later checks in the resumable subs can run without a query.
        _nyitottnap = _getnyitottnap();
        return "";
    }

    /**
     * Reports the state of the chosen transport only. An uninitialized object counts as not
     * connected instead of being queried.
     */
    public boolean _isconnected() throws Exception {
        if (_useusb) {
            return _clusb.IsInitialized() && _clusb._deviceconnected();
        }
        return _btptg.IsInitialized() && _btptg._isconnected();
    }

    /**
     * Works one character at a time. A character found in the first literal is replaced by the
     * character at the same index of the second, and every other character is copied unchanged.
     * Both literals hold 18 characters, so every index found has a partner. The output has the
     * same length as the input, which lets callers cut it to a limit afterwards.
     */
    public String _magyarekezetekangolra(String _t) throws Exception {
        int limit = _t.length() - 1;
        String _res = "";
        for (int _i = 0; _i <= limit; _i++) {
            String _c = BA.ObjectToString(_t.charAt(_i));
            int _pos = "\u00e1\u00e9\u00ed\u00f3\u00f6\u0151\u00fa\u00fc\u0171\u00c1\u00c9\u00cd\u00d3\u00d6\u0150\u00da\u00dc\u0170"
                    .indexOf(_c);
            if (_pos >= 0) {
                _c = BA.ObjectToString("aeiooouuuAEIOOOUUU".charAt(_pos));
            }
            _res = _res + _c;
        }
        return _res;
    }

    /**
     * Trims and upper-cases the code first, so ' s3 ' maps to 3. S0 to S8 map to their digit.
     * Plain numbers are clamped into 0–8 and truncated, so '12' gives 8, '-3' gives 0 and '2.7'
     * gives 2. Anything else, such as 'X' or 'S9', falls back to 2.
     */
    public int _mapdatecsstornoreason(String _rawcode) throws Exception {
        String _code = codebase._ifn(getActivityBA(), _rawcode).trim().toUpperCase(Common.stringLocale);
        switch (BA.switchObjectToInt(_code, "S0", "S1", "S2", "S3", "S4", "S5", "S6", "S7", "S8")) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            default:
                if (Common.IsNumber(_code)) {
                    return (int) Common.Max(0.0, Common.Min(8.0, Double.parseDouble(_code)));
                }
                // unknown code
                return 2;
        }
    }

    /**
     * Compares the stored state with the expected one (_ell) straight from the database. When they
     * differ it shows one of two messages, chosen by _ell, and it returns whether they match. It
     * does not refresh _nyitottnap.
     */
    public boolean _napell(boolean _ell) throws Exception {
        boolean _res = _getnyitottnap();
        if (_res != _ell) {
            B4XViewWrapper.XUI.MsgboxAsync(ba,
                    BA.ObjectToCharSequence(!_ell ? "El\u0151bb z\u00e1rja le a napot!" : "El\u0151bb nyissa meg a napot!"),
                    BA.ObjectToCharSequence("INFO"));
        }
        return _res == _ell;
    }

    /**
     * Wrapper for the resumable sub that sends the amount and, on success, marks the szallitot row
     * with 'I'.
     */
    public Common.ResumableSubWrapper _napnyitas(int _osszeg) throws Exception {
        ResumableSub_napNyitas rsub = new ResumableSub_napNyitas(this, _osszeg);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Wrapper for the resumable sub that sends the fixed command and, on success, marks the
     * szallitot row with 'N'.
     */
    public Common.ResumableSubWrapper _napzaras() throws Exception {
        ResumableSub_napZaras rsub = new ResumableSub_napZaras(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Accepts only lines that start with the fixed prefix and have a numeric third pipe-separated
     * field. Anything else returns without touching the ACK state, so unrelated lines from the
     * device are ignored. Example: fields prefix, '', '1', 'OK' set _lastack to 1, _lastackmsg to
     * 'OK' and keep the whole line in _lastackraw.
     */
    public String _parseackline(String _line) throws Exception {
        if (!_line.startsWith("datecs.hu|")) {
            return "";
        }
        String[] _parts = Regex.Split("\\|", _line);
        if (_parts.length < 3) {
            return "";
        }
        String _snum = _parts[2].trim();
        if (!Common.IsNumber(_snum)) {
            return "";
        }
        // The field may be a decimal such as '1.0' and is truncated to int. A later line
        // overwrites an earlier one, so only the last parsed values are kept.
        _lastack = (int) Double.parseDouble(_snum);
        _lastackraw = _line;
        if (_parts.length > 3) {
            _lastackmsg = _parts[3].trim();
        } else {
            _lastackmsg = "";
        }
        Common.LogImpl("624248336",
                Common.SmartStringFormatter("", _logprefix) + " Parsed ACK=" + Common.SmartStringFormatter("", _lastack)
                + ", MSG=" + Common.SmartStringFormatter("", _lastackmsg) + ", RAW="
                + Common.SmartStringFormatter("", _lastackraw), 0);
        return "";
    }

    /**
     * Both keys start as Integer 0. Slash-separated parts that are numbers after trimming are kept
     * in order. With two or more, the last two become z and receipt as strings: '0012/345' gives
     * '0012' and '345', and 'A/7/12/345' gives '12' and '345'. With one, only receipt is set, and
     * empty input or no numbers leaves both at 0.
     */
    public Map _parsedatecsreceiptno(String _r) throws Exception {
        Map _m = new Map();
        _m.Initialize();
        Integer zero = 0;
        _m.Put("z", zero);
        _m.Put("receipt", zero);
        if (_r.length() != 0) {
            String[] _parts = Regex.Split("/", _r);
            List _nums = new List();
            _nums.Initialize();
            for (String part : _parts) {
                String _s = part.trim();
                if (Common.IsNumber(_s)) {
                    _nums.Add(_s);
                }
            }
            if (_nums.getSize() >= 2) {
                _m.Put("z", _nums.Get(_nums.getSize() - 2));
                _m.Put("receipt", _nums.Get(_nums.getSize() - 1));
                return _m;
            }
            if (_nums.getSize() == 1) {
                _m.Put("receipt", _nums.Get(0));
            }
        }
        return _m;
    }

    /**
     * Keys '1' to '8' match the clamp range of the pay-in sub, which turns the chosen key into a
     * two-digit reason code.
     */
    public Map _payinmap() throws Exception {
        Map _m = new Map();
        _m.Initialize();
        _m.Put("1", "v\u00e1lt\u00f3p\u00e9nz bevitel");
        _m.Put("2", "p\u00e9nzt\u00e1ros p\u00e9nzfelv\u00e9tel");
        _m.Put("3", "d\u00edjbeszed\u00e9s");
        _m.Put("4", "sorsjegy elad\u00e1s");
        _m.Put("5", "el\u0151leg");
        _m.Put("6", "p\u00e9nzt\u00e1rhi\u00e1ny");
        _m.Put("7", "borraval\u00f3");
        _m.Put("8", "egy\u00e9b befizet\u00e9s");
        return _m;
    }

    /**
     * Keys '1' to '11' match the clamp range of the pay-out sub, which adds 30 to the key to form
     * the code it sends.
     */
    public Map _payoutmap() throws Exception {
        Map _m = new Map();
        _m.Initialize();
        _m.Put("1", "F\u00f6l\u00f6z\u00e9s");
        _m.Put("2", "P\u00e9nzt\u00e1ros lev\u00e9tel");
        _m.Put("3", "Utalv\u00e1ny kiv\u00e9t");
        _m.Put("4", "Aj\u00e1nd\u00e9kk\u00e1rtya kiv\u00e9t");
        _m.Put("5", "B\u00e9rkifizet\u00e9s");
        _m.Put("6", "Munkab\u00e9r el\u0151leg");
        _m.Put("7", "Postak\u00f6lts\u00e9g");
        _m.Put("8", "Egy\u00e9b rezsi");
        _m.Put("9", "\u00c1ruv\u00e1s\u00e1rl\u00e1s");
        _m.Put("10", "Z\u00e1r\u00f3\u00f6sszeg lev\u00e9tel");
        _m.Put("11", "Egy\u00e9b kifizet\u00e9s");
        return _m;
    }

    /**
     * Wrapper for the pay-in resumable sub; _jogcim is expected to be one of the _payinmap keys.
     */
    public Common.ResumableSubWrapper _penzbe(String _jogcim, int _osszeg) throws Exception {
        ResumableSub_penzBe rsub = new ResumableSub_penzBe(this, _jogcim, _osszeg);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Wrapper for the pay-out resumable sub; _jogcim is expected to be one of the _payoutmap keys.
     */
    public Common.ResumableSubWrapper _penzki(String _jogcim, int _osszeg) throws Exception {
        ResumableSub_penzKi rsub = new ResumableSub_penzKi(this, _jogcim, _osszeg);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Decodes the chunk as UTF-8, falling back to ASCII if that throws, and appends it to
     * _pendingrx. It then repeatedly cuts off the text up to the first CR or LF, whichever comes
     * first, and hands each trimmed, non-empty line to _parseackline. Example: pending 'A\r\nB'
     * yields the line 'A', then an empty line for the LF, which is skipped, and 'B' stays buffered
     * for the next chunk.
     */
    public String _processincomingbuffer(byte[] _data, String _source) throws Exception {
        try {
            String _txt;
            try {
                _txt = _bc.StringFromBytes(_data, "UTF8");
            } catch (Exception e) {
                ba.setLastException(e);
                _txt = _bc.StringFromBytes(_data, "ASCII");
            }
            // An empty decode, for example from an empty array, leaves _pendingrx as it was.
            if (_txt.length() == 0) {
                return "";
            }
            _pendingrx = _pendingrx + _txt;
            Common.LogImpl("624182794",
                    Common.SmartStringFormatter("", _logprefix) + " RX(" + Common.SmartStringFormatter("", _source)
                    + "): " + Common.SmartStringFormatter("", _txt), 0);
            // split the buffer into CR/LF terminated lines
            while (_pendingrx.indexOf(BA.ObjectToString(Character.valueOf(Common.Chr(10)))) >= 0
                    || _pendingrx.indexOf(BA.ObjectToString(Character.valueOf(Common.Chr(13)))) >= 0) {
                int _pos = _pendingrx.indexOf(BA.ObjectToString(Character.valueOf(Common.Chr(10))));
                int _crpos = _pendingrx.indexOf(BA.ObjectToString(Character.valueOf(Common.Chr(13))));
                // Picks the earlier terminator: LF by default, CR when LF is absent or CR comes
                // first.
                if (_pos == -1 || _crpos >= 0 && _crpos < _pos) {
                    _pos = _crpos;
                }
                if (_pos < 0) {
                    return "";
                }
                String _line = _pendingrx.substring(0, _pos).trim();
                // Drops only the single terminator character. A CRLF pair therefore leaves the LF
                // at the front for the next pass, where it yields an empty line.
                _pendingrx = _pendingrx.substring(_pos + 1);
                if (_line.length() > 0) {
                    _parseackline(_line);
                }
            }
            return "";
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("624182808",
                    Common.SmartStringFormatter("", _logprefix) + " RX parse hiba: "
                    + Common.SmartStringFormatter("", Common.LastException(getActivityBA()).getMessage()), 0);
        }
        return "";
    }

    /**
     * Reports an error on three channels: a red log entry with _logprefix, a message box titled
     * with the device name unless _setbackground(true) was called, and the callback's
     * <eventname>_Error sub with the bare message when that sub exists. It does not stop its
     * caller; callers return false themselves afterwards.
     */
    public String _raiseerror(String _msg) throws Exception {
        String _m = Common.SmartStringFormatter("", _logprefix) + " " + Common.SmartStringFormatter("", _msg);
        Common.LogImpl("624444929", _m, Colors.Red);
        if (!_frombackground) {
            B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(_msg),
                    BA.ObjectToCharSequence(_devicename + " - HIBA"));
        }
        if (Common.SubExists(ba, _callback, _eventname + "_Error")) {
            Common.CallSubNew2(ba, _callback, _eventname + "_Error", _msg);
        }
        return "";
    }

    /**
     * Called before each framed send, so an acknowledgement, half line or message left over from a
     * previous command cannot be read as the reply to the new one.
     */
    public String _resetackstate() throws Exception {
        _pendingrx = "";
        _lastack = -99;
        _lastackmsg = "";
        _lastackraw = "";
        return "";
    }

    /**
     * Trims the input and returns '' if nothing is left. Otherwise it replaces pipes, CR and LF
     * with spaces so the value stays inside one pipe-separated field, maps the characters through
     * _magyarekezetekangolra, and cuts to _maxlen when _maxlen is positive. Example: 'AB|C\nD'
     * gives 'AB C D' with limit 0 and 'AB ' with limit 3. Trimming happens before replacing and
     * cutting, so the result may end in a space.
     */
    public String _sanitizedatecsfield(String _s, int _maxlen) throws Exception {
        String _out = codebase._ifn(getActivityBA(), _s).trim();
        if (_out.length() == 0) {
            return "";
        }
        _out = _magyarekezetekangolra(_out.replace("|", " ").replace("\n", " ")
                .replace(BA.ObjectToString(Character.valueOf(Common.Chr(13))), " ")
                .replace(BA.ObjectToString(Character.valueOf(Common.Chr(10))), " "));
        return _maxlen > 0 && _out.length() > _maxlen ? _out.substring(0, _maxlen) : _out;
    }

    /**
     * Wrapper for the resumable send sub. Its complete event carries true on success, or false
     * after a failure that has already been reported through _raiseerror.
     */
    public Common.ResumableSubWrapper _senddatecscommand(String _payload) throws Exception {
        ResumableSub_sendDatecsCommand rsub = new ResumableSub_sendDatecsCommand(this, _payload);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * When true, _raiseerror skips the message box but still logs and calls the callback.
     */
    public String _setbackground(boolean _isbackg) throws Exception {
        _frombackground = _isbackg;
        return "";
    }

    /**
     * Changes where _raiseerror sends <eventname>_Error; the next error already uses the new pair.
     */
    public String _setcallback(Object _newcallback, String _neweventname) throws Exception {
        _callback = _newcallback;
        _eventname = _neweventname;
        return "";
    }

    /**
     * Wrapper for the resumable sub that checks these values and sends them as one STORNO command.
     */
    public Common.ResumableSubWrapper _sztorno(int _napzarassorszam, int _bizonylatsorszam, int _rontasoka,
            String _vevoadoszam, String _vevonev, String _iranyitoszam, String _telepules, String _utca,
            String _utcatipus, String _hazszam, String _megjegyzes1, String _megjegyzes2, String _megjegyzes3,
            String _megjegyzes4, String _megjegyzes5) throws Exception {
        ResumableSub_sztorno rsub = new ResumableSub_sztorno(this, _napzarassorszam, _bizonylatsorszam, _rontasoka,
                _vevoadoszam, _vevonev, _iranyitoszam, _telepules, _utca, _utcatipus, _hazszam, _megjegyzes1,
                _megjegyzes2, _megjegyzes3, _megjegyzes4, _megjegyzes5);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Like _sztorno, but it takes the device receipt-number text and splits it into the two
     * numbers first.
     */
    public Common.ResumableSubWrapper _sztornofromptgreceiptno(String _ptgreceiptno, int _rontasoka,
            String _vevoadoszam, String _vevonev, String _iranyitoszam, String _telepules, String _utca,
            String _utcatipus, String _hazszam, String _megjegyzes1, String _megjegyzes2, String _megjegyzes3,
            String _megjegyzes4, String _megjegyzes5) throws Exception {
        ResumableSub_sztornoFromPtgReceiptNo rsub = new ResumableSub_sztornoFromPtgReceiptNo(this, _ptgreceiptno,
                _rontasoka, _vevoadoszam, _vevonev, _iranyitoszam, _telepules, _utca, _utcatipus, _hazszam,
                _megjegyzes1, _megjegyzes2, _megjegyzes3, _megjegyzes4, _megjegyzes5);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Records the sender in BA.senderHolder, then handles DISCONNECT and ISCONNECTED directly; any
     * other name returns SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "DISCONNECT")) {
            return _disconnect();
        }
        if (BA.fastSubCompare(sub, "ISCONNECTED")) {
            return _isconnected();
        }
        return BA.SubDelegator.SubNotFound;
    }

    public void _complete(boolean _result) throws Exception {}

    /**
     * Sends the document identified by _bsz. It refuses when the cached flag is not set or when
     * nyfej already holds a ptgnyugtaszam for it. If a storno row exists for the bsz, it finds the
     * referenced original, requires the original's ptgnyugtaszam and sends a STORNO through
     * _sztornofromptgreceiptno. Otherwise it builds an SLD command from the nytet and nyfejfiz
     * rows and sends it only when the item total and the payments cancel exactly. The fields keep
     * locals across suspensions.
     */
    public static class ResumableSub_bizPrint extends BA.ResumableSub {
        boolean _ok;
        SQL.ResultSetWrapper _rsfej = null;
        String _ptgnyugtaszam = "";
        SQL.ResultSetWrapper _rsstorno = null;
        String _hbsz = "";
        int _reasoncode = 0;
        String _vadoszam = "";
        String _vnev = "";
        String _virsz = "";
        String _vvaros = "";
        String _vcim = "";
        String _vkoztjelleg = "";
        String _vhazszam = "";
        String _stornook = "";
        SQL.ResultSetWrapper _rsorig = null;
        String _originalptgno = "";
        StringBuilderWrapper _sb = null;
        SQL.ResultSetWrapper _rstet = null;
        int _ins = 0;
        int _tetszam = 0;
        double _osorbrutto = 0.0;
        Map _fizmod_ntak = null;
        SQL.ResultSetWrapper _rsfizchk = null;
        SQL.ResultSetWrapper _rsfiz = null;
        classdatecsqr parent;
        String _bsz;

        public ResumableSub_bizPrint(classdatecsqr parent, String _bsz) {
            this.parent = parent;
            this._bsz = _bsz;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // Checks the cached flag; the database is not re-read here.
                        if (!parent._nyitottnap) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._raiseerror("El\u0151bb nyissa meg a napot!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = 5;
                        // _lbsz is recorded before any of the checks below can fail.
                        parent._lbsz = _bsz;
                        _rsfej = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfej WHERE bsz = ?\n\t",
                                new String[]{_bsz}));
                        _ptgnyugtaszam = "";
                        continue;
                    case 5:
                        state = 8;
                        // Only the first matching row is read. With no row, _ptgnyugtaszam stays
                        // empty and the sub carries on to build the command.
                        if (_rsfej.NextRow()) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        _ptgnyugtaszam = codebase._ifn(parent.getActivityBA(), _rsfej.GetString("ptgnyugtaszam"));
                        continue;
                    case 8:
                        state = 9;
                        _rsfej.Close();
                        continue;
                    case 9:
                        state = 12;
                        // A non-empty ptgnyugtaszam blocks a second send of the same bsz.
                        if (_ptgnyugtaszam.length() > 0) {
                            state = 11;
                        }
                        continue;
                    case 11:
                        state = 12;
                        parent._raiseerror("A nyugta m\u00e1r ki lett k\u00fcldve a p\u00e9nzt\u00e1rg\u00e9pre!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 12:
                        state = 13;
                        // A matching storno row takes states 15 to 31 and returns from there. The
                        // SLD build below runs only when this query finds nothing.
                        _rsstorno = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfej WHERE storno = 'I' AND bsz = ?\n\t",
                                new String[]{_bsz}));
                        continue;
                    case 13:
                        state = 34;
                        if (_rsstorno.NextRow()) {
                            state = 15;
                        } else {
                            state = 33;
                        }
                        continue;
                    case 15:
                        state = 16;
                        // Every value is read and the result set closed before any check, so none
                        // of the error exits below leaves this cursor open.
                        _hbsz = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("hivbsz"));
                        _reasoncode = parent._mapdatecsstornoreason(codebase._ifn(parent.getActivityBA(),
                                _rsstorno.GetString("ptgstornokod")));
                        _vadoszam = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("vadoszam"));
                        _vnev = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("vnev"));
                        _virsz = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("virsz"));
                        _vvaros = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("vvaros"));
                        _vcim = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("vcim"));
                        _vkoztjelleg = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("vkoztjelleg"));
                        _vhazszam = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("vhazszam"));
                        // stornook is later sent as the first comment field of the STORNO command;
                        // the other four comment fields are passed empty.
                        _stornook = codebase._ifn(parent.getActivityBA(), _rsstorno.GetString("stornook"));
                        _rsstorno.Close();
                        continue;
                    case 16:
                        state = 19;
                        // hivbsz must name the original document, because the STORNO is built from
                        // that document's ptgnyugtaszam.
                        if (_hbsz.length() == 0) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        parent._raiseerror("Sztorn\u00f3 bizonylatn\u00e1l hi\u00e1nyzik az eredeti bizonylatsz\u00e1m (hivbsz)!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 19:
                        state = 20;
                        // The original is looked up by hivbsz in the same nyfej table. Its
                        // ptgnyugtaszam text is later split by _parsedatecsreceiptno into the two
                        // numbers the STORNO needs.
                        _rsorig = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\t\tSELECT * FROM nyfej WHERE bsz = ?\n\t\t",
                                new String[]{_hbsz}));
                        continue;
                    case 20:
                        state = 23;
                        if (!_rsorig.NextRow()) {
                            state = 22;
                        }
                        continue;
                    case 22:
                        state = 23;
                        _rsorig.Close();
                        parent._raiseerror("A sztorn\u00f3zott bizonylat eredetije nem tal\u00e1lhat\u00f3!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 23:
                        state = 24;
                        _originalptgno = codebase._ifn(parent.getActivityBA(), _rsorig.GetString("ptgnyugtaszam"));
                        _rsorig.Close();
                        continue;
                    case 24:
                        state = 27;
                        if (_originalptgno.length() == 0) {
                            state = 26;
                        }
                        continue;
                    case 26:
                        state = 27;
                        parent._raiseerror("A sztorn\u00f3zott bizonylat eredetije nincs meg a p\u00e9nzt\u00e1rg\u00e9pen (ptgnyugtaszam hi\u00e1nyzik)!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 27:
                        state = 28;
                        // Delegates the whole STORNO. resume is entered again with its Boolean in
                        // result[0] at state 73, which stores it in _ok and moves on to 28.
                        Common.WaitFor("complete", ba, this,
                                parent._sztornofromptgreceiptno(_originalptgno, _reasoncode, _vadoszam, _vnev,
                                _virsz, _vvaros, _vcim, _vkoztjelleg, _vhazszam, _stornook, "", "", "", ""));
                        state = 73;
                        return;
                    case 28:
                        state = 31;
                        if (_ok) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        state = 31;
                        // Only a successful send stamps ptgrekuldve with local time and increments
                        // ptgrekuldnum; ptgnyugtaszam itself is not written here.
                        codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\t\t\t\tWHERE bsz = ?",
                                Common.ArrayToList(new Object[]{_bsz}));
                        continue;
                    case 31:
                        state = 34;
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    case 33:
                        state = 34;
                        _rsstorno.Close();
                        continue;
                    case 34:
                        state = 35;
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        _rstet = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\tSELECT * FROM nytet WHERE bsz = ?",
                                new String[]{_bsz}));
                        // Header fields in order: SLD, two empty fields, 2, the label (whose
                        // literal carries its own trailing pipe), ' - ' plus the bsz, and three
                        // empty fields. For bsz 123 the header ends in '| - 123||||'.
                        _sb.Append("SLD|");
                        _sb.Append("|");
                        _sb.Append("|");
                        _sb.Append("2|");
                        _sb.Append("" + Common.SmartStringFormatter("",
                                parent._magyarekezetekangolra("Bizonylat azonos\u00edt\u00f3: |")));
                        _sb.Append(" - " + Common.SmartStringFormatter("", _bsz) + "|");
                        _sb.Append("|");
                        _sb.Append("|");
                        _sb.Append("|");
                        // the item count is inserted here once all items are known
                        _ins = _sb.getLength();
                        // _ins, set just above, marks the end of the header. The item count cannot
                        // be written yet, because the loop below is what counts the rows. _tetszam
                        // and _osorbrutto start from zero for this bsz.
                        _tetszam = 0;
                        _osorbrutto = 0.0;
                        continue;
                    case 35:
                        state = 50;
                        if (_rstet.NextRow()) {
                            state = 37;
                        }
                        continue;
                    case 37:
                        state = 38;
                        // The item name goes through the character mapping but not through
                        // _sanitizedatecsfield, so it is neither trimmed nor length-limited.
                        _sb.Append(Common.SmartStringFormatter("",
                                parent._magyarekezetekangolra(_rstet.GetString("megnevezes"))) + "|");
                        continue;
                    case 38:
                        state = 49;
                        // afakod is looked up in codebase._afakodok, with 'C' when the key is
                        // missing. The first character of the result picks the field: A→1, B→2,
                        // C→3, D→4, E→5. Example: a mapped value 'B' appends '2|'.
                        switch (BA.switchObjectToInt(BA.ObjectToString(codebase._afakodok.GetDefault(_rstet.GetString("afakod"),
                                "C")).charAt(0), BA.ObjectToChar("A"), BA.ObjectToChar("B"), BA.ObjectToChar("C"),
                                BA.ObjectToChar("D"), BA.ObjectToChar("E"))) {
                            case 0:
                                state = 40;
                                break;
                            case 1:
                                state = 42;
                                break;
                            case 2:
                                state = 44;
                                break;
                            case 3:
                                state = 46;
                                break;
                            case 4:
                                state = 48;
                                break;
                            default:
                                break;
                        }
                        continue;
                    case 40:
                        state = 49;
                        _sb.Append("1|");
                        continue;
                    case 42:
                        state = 49;
                        _sb.Append("2|");
                        continue;
                    case 44:
                        state = 49;
                        _sb.Append("3|");
                        continue;
                    case 46:
                        state = 49;
                        _sb.Append("4|");
                        continue;
                    case 48:
                        state = 49;
                        _sb.Append("5|");
                        continue;
                    case 49:
                        state = 35;
                        // Price and quantity are copied as database text, followed by an empty
                        // field, and the running total adds their product. Example: bruttoar 450
                        // and menny 2 append '450|2||' and add 900.
                        _sb.Append(Common.SmartStringFormatter("", _rstet.GetString("bruttoar")) + "|");
                        _sb.Append(Common.SmartStringFormatter("", _rstet.GetString("menny")) + "|");
                        _sb.Append("|");
                        _osorbrutto += _rstet.GetDouble("bruttoar") * _rstet.GetDouble("menny");
                        _tetszam++;
                        continue;
                    case 50:
                        state = 51;
                        _rstet.Close();
                        // Now that every row is counted, the count goes in at _ins, right after
                        // the header. With 3 items the text continues '| - 123||||3|' and then the
                        // item fields.
                        _sb.Insert(_ins, Common.SmartStringFormatter("", _tetszam) + "|");
                        // Maps each ntakfizmod value to the payment code that is sent; BANKKARTYA
                        // and SZEPKARTYA share 'N'. Values not in the map fall back to 'P' where
                        // it is used below.
                        _fizmod_ntak = new Map();
                        _fizmod_ntak.Initialize();
                        _fizmod_ntak.Put("BANKKARTYA", "N");
                        _fizmod_ntak.Put("KESZPENZHUF", "P");
                        _fizmod_ntak.Put("KESZPENZEUR", "F");
                        _fizmod_ntak.Put("SZEPKARTYA", "N");
                        _fizmod_ntak.Put("ATUTALAS", "O1");
                        _fizmod_ntak.Put("EGYEB", "O2");
                        _fizmod_ntak.Put("VOUCHER", "O3");
                        _fizmod_ntak.Put("SZOBAHITEL", "O4");
                        // This first pass over nyfejfiz only decides on rounding. The same query
                        // runs again below to append the payment fields.
                        _rsfizchk = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t",
                                new String[]{_bsz}));
                        continue;
                    case 51:
                        state = 58;
                        if (_rsfizchk.NextRow()) {
                            state = 53;
                        }
                        continue;
                    case 53:
                        state = 54;
                        continue;
                    case 54:
                        state = 57;
                        // getRowCount counts every row of the query, so a split payment that
                        // includes a KESZPENZHUF part is not rounded.
                        if (_rsfizchk.getRowCount() == 1 && _rsfizchk.GetString("ntakfizmod").equals("KESZPENZHUF")) {
                            state = 56;
                        }
                        continue;
                    case 56:
                        state = 57;
                        // cash-only payment in HUF is rounded to 5
                        _osorbrutto = codebase._kerekit(parent.getActivityBA(), (float) _osorbrutto, 5);
                        continue;
                    case 57:
                        state = 58;
                        continue;
                    case 58:
                        state = 59;
                        _rsfizchk.Close();
                        _rsfiz = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery2("\n\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t",
                                new String[]{_bsz}));
                        continue;
                    case 59:
                        state = 62;
                        if (_rsfiz.NextRow()) {
                            state = 61;
                        }
                        continue;
                    case 61:
                        state = 59;
                        // Each payment appends its code and its osszeg text in id order, and
                        // subtracts osszeg as an integer from the running total.
                        _sb.Append(BA.ObjectToString(_fizmod_ntak.GetDefault(_rsfiz.GetString("ntakfizmod"), "P")))
                                .Append("|");
                        _sb.Append(_rsfiz.GetString("osszeg")).Append("|");
                        _osorbrutto -= _rsfiz.GetInt("osszeg");
                        continue;
                    case 62:
                        state = 63;
                        _rsfiz.Close();
                        continue;
                    case 63:
                        state = 72;
                        // Requires an exact zero. Items of 900 + 350 = 1250 against payments of
                        // 1000 + 250 send the command; 1250 against 1200 stops with an error and
                        // nothing is sent.
                        if (Common.Abs(_osorbrutto) == 0.0) {
                            state = 65;
                        } else {
                            state = 71;
                        }
                        continue;
                    case 65:
                        state = 66;
                        // Resumes at 74 with the send result; the stamp at 68 then runs only on
                        // success.
                        Common.WaitFor("complete", ba, this, parent._senddatecscommand(_sb.ToString()));
                        state = 74;
                        return;
                    case 66:
                        state = 69;
                        if (_ok) {
                            state = 68;
                        }
                        continue;
                    case 68:
                        state = 69;
                        codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE nyfej SET ptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),ptgrekuldnum=ptgrekuldnum+1\n\t\t\t\tWHERE bsz = ?",
                                Common.ArrayToList(new Object[]{_bsz}));
                        continue;
                    case 69:
                        state = 72;
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    case 71:
                        state = 72;
                        parent._raiseerror("A nyugtat\u00e9telek v\u00e9g\u00f6sszege nem egyezik a fizetett \u00f6sszeggel. A nyugta nem nyomtathat\u00f3!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 72:
                        state = -1;
                        continue;
                    case 73:
                        state = 28;
                        // result[0] holds the Boolean that the awaited sub returned.
                        _ok = (Boolean) result[0];
                        continue;
                    case 74:
                        state = 66;
                        _ok = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Connects the transport chosen by _useusb. An exception from state 3 onward jumps through
     * catchState to state 28, which logs it and sets the result to false. USB opens in a fixed
     * sequence with 50 ms pauses; Bluetooth connects only when it is not already connected. A
     * false result is reported once through _raiseerror before returning, except for a missing USB
     * port, which returns early with its own message.
     */
    public static class ResumableSub_connect extends BA.ResumableSub {
        boolean _res;
        classdatecsqr parent;

        public ResumableSub_connect(classdatecsqr parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                // _res starts true, so an already initialized USB object goes
                                // straight to the connection check at state 14.
                                _res = true;
                                continue;
                            case 1:
                                state = 29;
                                catchState = 28;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 28;
                                continue;
                            case 4:
                                state = 26;
                                if (parent._useusb) {
                                    state = 6;
                                } else {
                                    state = 21;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 14;
                                // USB setup happens once per instance. An already initialized
                                // _clusb is not reopened, only re-checked at state 16.
                                if (!parent._clusb.IsInitialized()) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                state = 13;
                                // A missing port, or the literal 'Nincs', stops before any USB
                                // object is created.
                                if (parent._ptgport.length() == 0 || parent._ptgport.equals("Nincs")) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                parent._raiseerror(parent._devicename + " USB port nincs be\u00e1ll\u00edtva!");
                                Common.ReturnFromResumableSub(this, false);
                                return;
                            case 13:
                                state = 14;
                                // Opening order: initialize with the port, route events to this
                                // instance with the datecsusb prefix, wait 50 ms, call _setparam
                                // with 9600 and 8, wait 50 ms, then await _opendevice (states 33
                                // to 35).
                                parent._clusb._initialize(ba, parent._ptgport);
                                parent._clusb._setcallback(parent, "datecsusb");
                                Common.Sleep(parent.getActivityBA(), this, 50);
                                state = 33;
                                return;
                            case 14:
                                state = 19;
                                if (_res) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 19;
                                // Even when opening reported success, the result is confirmed
                                // against _deviceconnected.
                                _res = parent._clusb.IsInitialized() && parent._clusb._deviceconnected();
                                continue;
                            case 19:
                                state = 26;
                                continue;
                            case 21:
                                state = 22;
                                _res = parent._btptg.IsInitialized() && parent._btptg._isconnected();
                                continue;
                            case 22:
                                state = 25;
                                if (Common.Not(_res)) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 25;
                                // The callback is pointed at this instance each time a connect is
                                // needed, so link events reach these handlers.
                                parent._btptg._setcallback(parent, "datecsbt");
                                Common.WaitFor("complete", ba, this, parent._btptg._connect());
                                state = 36;
                                return;
                            case 25:
                                state = 26;
                                continue;
                            case 26:
                                state = 29;
                                continue;
                            case 28:
                                state = 29;
                                catchState = 0;
                                // Logs the exception text and turns the result into false; the
                                // user-facing message then comes from state 31.
                                Common.LogImpl("622872090",
                                        BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
                                _res = false;
                                continue;
                            case 29:
                                state = 32;
                                catchState = 0;
                                if (!_res) {
                                    state = 31;
                                }
                                continue;
                            case 31:
                                state = 32;
                                parent._raiseerror(parent._devicename + " kapcsol\u00f3d\u00e1s sikertelen!");
                                continue;
                            case 32:
                                state = -1;
                                Common.ReturnFromResumableSub(this, _res);
                                return;
                            case 33:
                                state = 14;
                                parent._clusb._setparam(9600, 8);
                                Common.Sleep(parent.getActivityBA(), this, 50);
                                state = 34;
                                return;
                            case 34:
                                state = 14;
                                Common.WaitFor("complete", ba, this, parent._clusb._opendevice());
                                state = 35;
                                return;
                            case 35:
                                state = 14;
                                _res = (Boolean) result[0];
                                continue;
                            case 36:
                                state = 25;
                                _res = (Boolean) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // A catchState of 0 means no handler is active, so the exception propagates.
                    // Otherwise the state machine continues at the handler state with the
                    // exception stored for LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Refuses when the cached flag is already set or the amount is not a multiple of 5. It then
     * sends 'OP|LOCA||' plus the amount, so 20000 gives 'OP|LOCA||20000'. On success it writes 'I'
     * and the current time to the szallitot row; on failure nothing is written.
     */
    public static class ResumableSub_napNyitas extends BA.ResumableSub {
        boolean _ok;
        classdatecsqr parent;
        int _osszeg;

        public ResumableSub_napNyitas(classdatecsqr parent, int _osszeg) {
            this.parent = parent;
            this._osszeg = _osszeg;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (parent._nyitottnap) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._raiseerror("El\u0151bb z\u00e1rja le a napot!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = 7;
                        if (!parent._ftosszegell(_osszeg)) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._raiseerror("Ft \u00f6sszeg csak 0 vagy 5-re v\u00e9gz\u0151dhet!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 7:
                        state = 8;
                        Common.WaitFor("complete", ba, this,
                                parent._senddatecscommand("OP|LOCA||" + Common.SmartStringFormatter("", _osszeg)));
                        state = 12;
                        return;
                    case 8:
                        state = 11;
                        if (_ok) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        String now = "" + Common.SmartStringFormatter("datetime", DateTime.getNow());
                        codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE szallitot SET\n\t\t\tptgnapnyitvain=?,ptgnapnyitdatum=?\n\t\t\tWHERE id=?",
                                Common.ArrayToList(new Object[]{"I", now, codebase._selceg.focegid}));
                        // Re-reading from the database instead of setting true keeps the cache
                        // equal to what was actually stored.
                        parent._nyitottnap = parent._getnyitottnap();
                        continue;
                    case 11:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    case 12:
                        state = 8;
                        _ok = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Counterpart of the opening sub. It needs the cached flag set, sends the fixed command
     * 'DC|1|0|1|1', and only on success writes 'N' with a null date.
     */
    public static class ResumableSub_napZaras extends BA.ResumableSub {
        boolean _ok;
        classdatecsqr parent;

        public ResumableSub_napZaras(classdatecsqr parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (!parent._nyitottnap) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._raiseerror("El\u0151bb nyissa meg a napot!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = 5;
                        Common.WaitFor("complete", ba, this, parent._senddatecscommand("DC|1|0|1|1"));
                        state = 9;
                        return;
                    case 5:
                        state = 8;
                        if (_ok) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE szallitot SET\n\t\t\tptgnapnyitvain=?,ptgnapnyitdatum=?\n\t\t\tWHERE id=?",
                                Common.ArrayToList(new Object[]{"N", Common.Null, codebase._selceg.focegid}));
                        // As in the opening sub, the cache is refreshed from the database after
                        // the update.
                        parent._nyitottnap = parent._getnyitottnap();
                        continue;
                    case 8:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    case 9:
                        state = 5;
                        _ok = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Runs the same flag and amount checks as the opening sub, then turns _jogcim into a reason
     * number from 1 to 8. Numeric text is clamped and truncated ('3' → 3, '12' → 8, '0' → 1), and
     * anything else becomes 1. Example: '3' with 5000 sends 'RA|03|||0|LOCA|5000'.
     */
    public static class ResumableSub_penzBe extends BA.ResumableSub {
        boolean _ok;
        int _j = 0;
        String _reasoncode = "";
        classdatecsqr parent;
        String _jogcim;
        int _osszeg;

        public ResumableSub_penzBe(classdatecsqr parent, String _jogcim, int _osszeg) {
            this.parent = parent;
            this._jogcim = _jogcim;
            this._osszeg = _osszeg;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (!parent._nyitottnap) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._raiseerror("El\u0151bb nyissa meg a napot!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = 7;
                        if (!parent._ftosszegell(_osszeg)) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._raiseerror("Ft \u00f6sszeg csak 0 vagy 5-re v\u00e9gz\u0151dhet!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 7:
                        state = 8;
                        _j = 1;
                        continue;
                    case 8:
                        state = 11;
                        if (Common.IsNumber(_jogcim)) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        // Max(1, Min(8, x)) followed by the int cast: '8.9' gives 8 and '-2' gives
                        // 1.
                        _j = (int) Common.Max(1.0, Common.Min(8.0, Double.parseDouble(_jogcim)));
                        continue;
                    case 11:
                        state = -1;
                        // NumberFormat2 with at least 2 integer digits, no decimals and no
                        // grouping turns 3 into '03' and 8 into '08'.
                        _reasoncode = Common.NumberFormat2(_j, 2, 0, 0, false);
                        Common.WaitFor("complete", ba, this,
                                parent._senddatecscommand("RA|" + Common.SmartStringFormatter("", _reasoncode)
                                + "|||0|LOCA|" + Common.SmartStringFormatter("", _osszeg)));
                        state = 12;
                        return;
                    case 12:
                        state = -1;
                        _ok = (Boolean) result[0];
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Same checks as the pay-in sub, but the reason is clamped to 1–11 and offset by 30 without
     * padding. '7' with 2000 sends 'PO|37|||0|LOCA|2000'; '15' becomes 41 and non-numeric text
     * becomes 31.
     */
    public static class ResumableSub_penzKi extends BA.ResumableSub {
        boolean _ok;
        int _j = 0;
        int _reason = 0;
        classdatecsqr parent;
        String _jogcim;
        int _osszeg;

        public ResumableSub_penzKi(classdatecsqr parent, String _jogcim, int _osszeg) {
            this.parent = parent;
            this._jogcim = _jogcim;
            this._osszeg = _osszeg;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (!parent._nyitottnap) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._raiseerror("El\u0151bb nyissa meg a napot!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = 7;
                        if (!parent._ftosszegell(_osszeg)) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._raiseerror("Ft \u00f6sszeg csak 0 vagy 5-re v\u00e9gz\u0151dhet!");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 7:
                        state = 8;
                        _j = 1;
                        continue;
                    case 8:
                        state = 11;
                        if (Common.IsNumber(_jogcim)) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        // The 1–11 clamp matches the keys of _payoutmap.
                        _j = (int) Common.Max(1.0, Common.Min(11.0, Double.parseDouble(_jogcim)));
                        continue;
                    case 11:
                        state = -1;
                        // pay-out reason codes start at 31
                        _reason = _j + 30;
                        Common.WaitFor("complete", ba, this,
                                parent._senddatecscommand("PO|" + Common.SmartStringFormatter("", _reason)
                                + "|||0|LOCA|" + Common.SmartStringFormatter("", _osszeg)));
                        state = 12;
                        return;
                    case 12:
                        state = -1;
                        _ok = (Boolean) result[0];
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Sends one payload. It connects first if needed, then frames and writes the payload inside a
     * catch region (catchState 38). The frame is the fixed prefix, an empty field, _trsorsz,
     * _waitack and the payload, ended by CR LF. Example: sequence 5 with 'DC|1|0|1|1' gives the
     * prefix followed by '||5|0|DC|1|0|1|1' and CR LF.
     */
    public static class ResumableSub_sendDatecsCommand extends BA.ResumableSub {
        boolean _cres;
        int _waitack = 0;
        String _cmd = "";
        byte[] _data = null;
        int _waited = 0;
        classdatecsqr parent;
        String _payload;

        public ResumableSub_sendDatecsCommand(classdatecsqr parent, String _payload) {
            this.parent = parent;
            this._payload = _payload;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 10;
                                // Tries the quick connection check first and awaits the connect
                                // sub only when it fails. A failed connect returns false without a
                                // further message, because the connect sub has already reported
                                // it.
                                if (Common.Not(parent._isconnected())) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                Common.WaitFor("complete", ba, this, parent._connect());
                                state = 40;
                                return;
                            case 4:
                                state = 9;
                                if (!_cres) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 9;
                                Common.ReturnFromResumableSub(this, false);
                                return;
                            case 9:
                                state = 10;
                                continue;
                            case 10:
                                state = 39;
                                catchState = 38;
                                state = 12;
                                continue;
                            case 12:
                                state = 13;
                                catchState = 38;
                                _waitack = 0;
                                // The ACK state is cleared before the frame is built and written,
                                // so only replies that arrive after this point can count.
                                parent._resetackstate();
                                _cmd = "datecs.hu||" + Common.SmartStringFormatter("", parent._trsorsz) + "|"
                                        + Common.SmartStringFormatter("", _waitack) + "|"
                                        + Common.SmartStringFormatter("", _payload)
                                        + Common.SmartStringFormatter("", Common.Chr(13))
                                        + Common.SmartStringFormatter("", Common.Chr(10));
                                // Incremented right after framing, so every command gets a new
                                // number even if the write below throws.
                                parent._trsorsz++;
                                Common.LogImpl("624051724", Common.SmartStringFormatter("", parent._logprefix)
                                        + " TX: " + Common.SmartStringFormatter("", _cmd), 0);
                                continue;
                            case 13:
                                state = 18;
                                if (parent._useusb) {
                                    state = 15;
                                } else {
                                    state = 17;
                                }
                                continue;
                            case 15:
                                state = 18;
                                // USB receives the string as it is; for Bluetooth the string is
                                // first converted to bytes with codebase._asciikonv852.
                                parent._clusb._writetodevice(_cmd);
                                continue;
                            case 17:
                                state = 18;
                                _data = codebase._asciikonv852(parent.getActivityBA(), _cmd);
                                parent._btptg._writestring3(_data);
                                continue;
                            case 18:
                                state = 21;
                                // A zero _waitack ends the sub with true right after writing,
                                // without polling for an acknowledgement.
                                if (_waitack == 0) {
                                    state = 20;
                                }
                                continue;
                            case 20:
                                state = 21;
                                Common.ReturnFromResumableSub(this, true);
                                return;
                            case 21:
                                state = 22;
                                _waited = 0;
                                continue;
                            case 22:
                                state = 31;
                                // Polls every _ackpollstepms until _waited reaches
                                // _ackwaittimeoutms; with 100 and 45000 that is up to 450 sleeps.
                                // _lastack changes between sleeps when newdata events run
                                // _parseackline.
                                if (_waited < parent._ackwaittimeoutms) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 25;
                                continue;
                            case 25:
                                state = 30;
                                // 1 ends the sub with true and a green log line. -1 reports
                                // _lastackmsg as an error and ends with false. Any other value,
                                // including the -99 sentinel, keeps polling.
                                if (parent._lastack == 1) {
                                    state = 27;
                                } else if (parent._lastack == -1) {
                                    state = 29;
                                }
                                continue;
                            case 27:
                                state = 30;
                                Common.LogImpl("624051737", Common.SmartStringFormatter("", parent._logprefix)
                                        + " ACK OK: " + Common.SmartStringFormatter("", parent._lastackmsg),
                                        Colors.Green);
                                Common.ReturnFromResumableSub(this, true);
                                return;
                            case 29:
                                state = 30;
                                parent._raiseerror("Datecs m\u0171velet hiba: "
                                        + Common.SmartStringFormatter("", parent._lastackmsg));
                                Common.ReturnFromResumableSub(this, false);
                                return;
                            case 30:
                                state = 22;
                                Common.Sleep(parent.getActivityBA(), this, parent._ackpollstepms);
                                state = 41;
                                return;
                            case 31:
                                state = 36;
                                // After the timeout, a final _lastack of 0 is reported together
                                // with its message, and any other value gets the generic no-reply
                                // message; both end with false at state 36.
                                if (parent._lastack == 0) {
                                    state = 33;
                                } else {
                                    state = 35;
                                }
                                continue;
                            case 33:
                                state = 36;
                                parent._raiseerror("Datecs m\u0171velet id\u0151t\u00fall\u00e9p\u00e9s: "
                                        + Common.SmartStringFormatter("", parent._lastackmsg));
                                continue;
                            case 35:
                                state = 36;
                                parent._raiseerror("Datecs v\u00e1lasz id\u0151t\u00fall\u00e9p\u00e9s (nem \u00e9rkezett ACK).");
                                continue;
                            case 36:
                                state = 39;
                                Common.ReturnFromResumableSub(this, false);
                                return;
                            case 38:
                                state = 39;
                                catchState = 0;
                                Common.LogImpl("624051754",
                                        BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
                                // An exception while framing, writing or polling is logged,
                                // reported with its message, and ends the sub with false.
                                parent._raiseerror("Datecs parancs k\u00fcld\u00e9si hiba: "
                                        + Common.SmartStringFormatter("",
                                        Common.LastException(parent.getActivityBA()).getMessage()));
                                Common.ReturnFromResumableSub(this, false);
                                return;
                            case 39:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 40:
                                state = 4;
                                _cres = (Boolean) result[0];
                                continue;
                            case 41:
                                state = 22;
                                // _waited grows by the fixed step after each sleep, so time spent
                                // between polls outside the sleep is not counted.
                                _waited += parent._ackpollstepms;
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
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Checks the numbers and sends one STORNO command. A _napzarassorszam of 0 is accepted but
     * negative values are refused, and _bizonylatsorszam must be above 0. Every text field is
     * cleaned by _sanitizedatecsfield and followed by a pipe, so the command ends in a pipe.
     * Example: 12, 345, reason 11 and all texts empty give 'STORNO|12|345|8|' followed by twelve
     * pipes.
     */
    public static class ResumableSub_sztorno extends BA.ResumableSub {
        boolean _ok;
        int _okkod = 0;
        StringBuilderWrapper _sb = null;
        classdatecsqr parent;
        int _napzarassorszam;
        int _bizonylatsorszam;
        int _rontasoka;
        String _vevoadoszam;
        String _vevonev;
        String _iranyitoszam;
        String _telepules;
        String _utca;
        String _utcatipus;
        String _hazszam;
        String _megjegyzes1;
        String _megjegyzes2;
        String _megjegyzes3;
        String _megjegyzes4;
        String _megjegyzes5;

        public ResumableSub_sztorno(classdatecsqr parent, int _napzarassorszam, int _bizonylatsorszam,
                int _rontasoka, String _vevoadoszam, String _vevonev, String _iranyitoszam, String _telepules,
                String _utca, String _utcatipus, String _hazszam, String _megjegyzes1, String _megjegyzes2,
                String _megjegyzes3, String _megjegyzes4, String _megjegyzes5) {
            this.parent = parent;
            this._napzarassorszam = _napzarassorszam;
            this._bizonylatsorszam = _bizonylatsorszam;
            this._rontasoka = _rontasoka;
            this._vevoadoszam = _vevoadoszam;
            this._vevonev = _vevonev;
            this._iranyitoszam = _iranyitoszam;
            this._telepules = _telepules;
            this._utca = _utca;
            this._utcatipus = _utcatipus;
            this._hazszam = _hazszam;
            this._megjegyzes1 = _megjegyzes1;
            this._megjegyzes2 = _megjegyzes2;
            this._megjegyzes3 = _megjegyzes3;
            this._megjegyzes4 = _megjegyzes4;
            this._megjegyzes5 = _megjegyzes5;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (_napzarassorszam < 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._raiseerror("A napz\u00e1r\u00e1s sorsz\u00e1ma nem lehet negat\u00edv.");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = 7;
                        if (_bizonylatsorszam <= 0) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._raiseerror("A sztorn\u00f3hoz k\u00f6telez\u0151 az eredeti bizonylat sorsz\u00e1ma (>0).");
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 7:
                        state = -1;
                        // Min then Max clamp the reason into 0–8: 11 gives 8, -1 gives 0 and 3
                        // stays 3.
                        _okkod = (int) Common.Max(0.0, Common.Min(8, _rontasoka));
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        _sb.Append("STORNO|");
                        _sb.Append(BA.NumberToString(_napzarassorszam)).Append("|");
                        _sb.Append(BA.NumberToString(_bizonylatsorszam)).Append("|");
                        _sb.Append(BA.NumberToString(_okkod)).Append("|");
                        // Limits per field: 32 for _vevoadoszam, _utcatipus and _hazszam, 16 for
                        // _iranyitoszam and 64 for the rest.
                        _sb.Append(parent._sanitizedatecsfield(_vevoadoszam, 32)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_vevonev, 64)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_iranyitoszam, 16)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_telepules, 64)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_utca, 64)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_utcatipus, 32)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_hazszam, 32)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_megjegyzes1, 64)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_megjegyzes2, 64)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_megjegyzes3, 64)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_megjegyzes4, 64)).Append("|");
                        _sb.Append(parent._sanitizedatecsfield(_megjegyzes5, 64)).Append("|");
                        // Waits for the send sub and returns its Boolean unchanged at state 8.
                        Common.WaitFor("complete", ba, this, parent._senddatecscommand(_sb.ToString()));
                        state = 8;
                        return;
                    case 8:
                        state = -1;
                        _ok = (Boolean) result[0];
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Splits the receipt-number text with _parsedatecsreceiptno and forwards the two numbers, with
     * every other argument unchanged, to _sztorno. Only a receipt number of 0 or less is refused
     * here; a missing z part arrives as 0, which _sztorno accepts. Example: '12/345' calls
     * _sztorno(12, 345, ...), '345' calls it with 0 and 345, and 'abc' is refused.
     */
    public static class ResumableSub_sztornoFromPtgReceiptNo extends BA.ResumableSub {
        boolean _ok;
        Map _parsed = null;
        int _napzarassorszam = 0;
        int _bizonylatsorszam = 0;
        classdatecsqr parent;
        String _ptgreceiptno;
        int _rontasoka;
        String _vevoadoszam;
        String _vevonev;
        String _iranyitoszam;
        String _telepules;
        String _utca;
        String _utcatipus;
        String _hazszam;
        String _megjegyzes1;
        String _megjegyzes2;
        String _megjegyzes3;
        String _megjegyzes4;
        String _megjegyzes5;

        public ResumableSub_sztornoFromPtgReceiptNo(classdatecsqr parent, String _ptgreceiptno, int _rontasoka,
                String _vevoadoszam, String _vevonev, String _iranyitoszam, String _telepules, String _utca,
                String _utcatipus, String _hazszam, String _megjegyzes1, String _megjegyzes2, String _megjegyzes3,
                String _megjegyzes4, String _megjegyzes5) {
            this.parent = parent;
            this._ptgreceiptno = _ptgreceiptno;
            this._rontasoka = _rontasoka;
            this._vevoadoszam = _vevoadoszam;
            this._vevonev = _vevonev;
            this._iranyitoszam = _iranyitoszam;
            this._telepules = _telepules;
            this._utca = _utca;
            this._utcatipus = _utcatipus;
            this._hazszam = _hazszam;
            this._megjegyzes1 = _megjegyzes1;
            this._megjegyzes2 = _megjegyzes2;
            this._megjegyzes3 = _megjegyzes3;
            this._megjegyzes4 = _megjegyzes4;
            this._megjegyzes5 = _megjegyzes5;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _parsed = parent._parsedatecsreceiptno(_ptgreceiptno);
                        // Parsed values are strings when found and Integer 0 otherwise.
                        // ObjectToNumber handles both, so '0012' becomes 12 and '12.5' is
                        // truncated to 12.
                        _napzarassorszam = (int) BA.ObjectToNumber(_parsed.Get("z"));
                        _bizonylatsorszam = (int) BA.ObjectToNumber(_parsed.Get("receipt"));
                        continue;
                    case 1:
                        state = 4;
                        if (_bizonylatsorszam <= 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._raiseerror("Nem \u00e9rtelmezhet\u0151 az eredeti PTG nyugtasz\u00e1m a sztorn\u00f3hoz: "
                                + Common.SmartStringFormatter("", _ptgreceiptno));
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = -1;
                        Common.WaitFor("complete", ba, this,
                                parent._sztorno(_napzarassorszam, _bizonylatsorszam, _rontasoka, _vevoadoszam,
                                _vevonev, _iranyitoszam, _telepules, _utca, _utcatipus, _hazszam, _megjegyzes1,
                                _megjegyzes2, _megjegyzes3, _megjegyzes4, _megjegyzes5));
                        state = 5;
                        return;
                    case 5:
                        state = -1;
                        _ok = (Boolean) result[0];
                        Common.ReturnFromResumableSub(this, _ok);
                        return;
                    default:
                        continue;
                }
            }
        }
    }
}
