package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public classusbprint _clusb = null;
    public SocketWrapper _sock = null;
    public AsyncStreams _astream = null;
    public String _devicename = "";
    public String _bboxserverip = "";
    public int _bboxserverport = 0;
    public boolean _useipconnection = false;
    public String _logprefix = "";
    public byte _stx = 0;
    public byte _etx = 0;
    public byte _fs = 0;
    public byte _gs = 0;
    public byte _dle = 0;
    public int _txseq = 0;
    public String _eventname = "";
    public Object _callback = null;
    public boolean _frombackground = false;
    public String _lbsz = "";
    public StringBuilderWrapper _responsebuffer = null;
    public Map _lastresponsemap = null;
    public int _asynctimeout = 0;
    public Map _afamap = null;
    public StringBuilderWrapper _tasklog = null;
    public String _currenttaskname = "";
    public long _taskstarttick = 0L;
    public boolean _tasklogenabled = false;
    public ByteConverter _bc = null;
    public String _apszam = "";
    public String _napszam = "";
    public boolean _queryingerrortext = false;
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
     * htSubs is static and shared by every instance, so only the first instance loads the sub
     * table. In shell mode, class_globals is called by reflection rather than raised as an event.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.nordalor.enyugta.glass.classjotae");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", classjotae.class).invoke(this, new Object[]{null});
            return;
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Empty values become "X" rather than being left out. A null value throws a
     * NullPointerException on length() before anything is put into the map.
     */
    public String _addf(Map m, String key, String value) throws Exception {
        // empty values are sent as "X"
        m.Put(key, value.length() <= 0 ? "X" : value);
        return "";
    }

    /**
     * The coroutine runs synchronously up to its first wait and then returns. Callers must wait on
     * the returned wrapper to get the result; this applies to every ResumableSub wrapper in this
     * class.
     */
    public Common.ResumableSubWrapper _additem(String plu, String name, double price, double qty) throws Exception {
        ResumableSub_addItem rsub = new ResumableSub_addItem(this, plu, name, price, qty);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _additemdiscount(int amount, double discount) throws Exception {
        ResumableSub_addItemDiscount rsub = new ResumableSub_addItemDiscount(this, amount, discount);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public String _apanddaynumber() throws Exception {
        return _apszam + "/" + codebase._padl(getActivityBA(), _napszam, "0", 4);
    }

    /**
     * The buffer is initialized lazily, so this works even if _cleartasklog was never called.
     */
    public String _appendtasklog(String tag, String msg) throws Exception {
        if (!_tasklogenabled) {
            return "";
        }
        if (!_tasklog.IsInitialized()) {
            _tasklog.Initialize();
        }
        long ticks = DateTime.getNow();
        _tasklog.Append("[" + Common.SmartStringFormatter("", DateTime.Time(ticks)) + "] "
                + Common.SmartStringFormatter("", tag) + ": " + Common.SmartStringFormatter("", msg)).Append("\n");
        return "";
    }

    public String _astream_error() throws Exception {
        Common.LogImpl("636700161", Common.SmartStringFormatter("", _logprefix) + " AStream error", 0);
        if (_astream.IsInitialized()) {
            _astream.Close();
        }
        // signal the waiting reader with an empty buffer
        byte[] empty = new byte[0];
        // CallSubDelayed2 queues the call instead of running it, so jota_NewData only sees the
        // empty buffer after this handler has closed the stream and raised the error.
        Common.CallSubDelayed2(ba, this, "jota_NewData", empty);
        _raiseerror(Common.LastException(getActivityBA()).getMessage());
        return "";
    }

    public String _astream_newdata(byte[] buffer) throws Exception {
        // Data goes through the same delayed call as the error signal in _astream_error, so a
        // reader waiting on jota_NewData gets both through the same queue.
        Common.CallSubDelayed2(ba, this, "jota_NewData", buffer);
        return "";
    }

    public String _astream_terminated() throws Exception {
        Common.LogImpl("636765697", Common.SmartStringFormatter("", _logprefix) + " AStream terminated", 0);
        return "";
    }

    public Common.ResumableSubWrapper _bizprint(String text) throws Exception {
        ResumableSub_bizPrint rsub = new ResumableSub_bizPrint(this, text);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _cancelitem(int amount) throws Exception {
        ResumableSub_cancelItem rsub = new ResumableSub_cancelItem(this, amount);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _cancelreceipt() throws Exception {
        ResumableSub_cancelReceipt rsub = new ResumableSub_cancelReceipt(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _cashinout(boolean bkiir, int kiir, int penznem, int artartid, double osszeg) throws Exception {
        ResumableSub_cashInOut rsub = new ResumableSub_cashInOut(this, bkiir, kiir, penznem, artartid, osszeg);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _changereceipt(double change) throws Exception {
        ResumableSub_changeReceipt rsub = new ResumableSub_changeReceipt(this, change);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _checkasyncstatus() throws Exception {
        ResumableSub_checkAsyncStatus rsub = new ResumableSub_checkAsyncStatus(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _checkdevicereadyforprint() throws Exception {
        ResumableSub_checkDeviceReadyForPrint rsub = new ResumableSub_checkDeviceReadyForPrint(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _checkreceiptpossible() throws Exception {
        ResumableSub_checkReceiptPossible rsub = new ResumableSub_checkReceiptPossible(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _clusb = new classusbprint();
        _sock = new SocketWrapper();
        _astream = new AsyncStreams();
        _devicename = "";
        _bboxserverip = "";
        _bboxserverport = 1001;
        _useipconnection = false;
        _logprefix = "ClassJotaE: ";
        // These are the ASCII control codes STX, ETX, FS, GS and DLE.
        _stx = 2;
        _etx = 3;
        _fs = 28;
        _gs = 29;
        _dle = 16;
        // Starts at 1 because _getnextseqchar never produces 0.
        _txseq = 1;
        _eventname = "";
        _callback = Common.Null;
        _frombackground = false;
        _lbsz = "";
        _responsebuffer = new StringBuilderWrapper();
        _lastresponsemap = new Map();
        _asynctimeout = 10;
        _afamap = new Map();
        _tasklog = new StringBuilderWrapper();
        _currenttaskname = "";
        _taskstarttick = 0L;
        // Task logging is on by default. With it off, _appendtasklog and _endtasklog return
        // without writing anything.
        _tasklogenabled = true;
        _bc = new ByteConverter();
        _apszam = "";
        _napszam = "";
        _queryingerrortext = false;
        return "";
    }

    public String _cleartasklog() throws Exception {
        if (!_tasklog.IsInitialized()) {
            _tasklog.Initialize();
        }
        // Resetting _taskstarttick to 0 makes a later _endtasklog that has no new start report 0 s
        // instead of time measured from an old task.
        _tasklog.Remove(0, _tasklog.getLength());
        _currenttaskname = "";
        _taskstarttick = 0L;
        return "";
    }

    public Common.ResumableSubWrapper _closeday() throws Exception {
        ResumableSub_closeDay rsub = new ResumableSub_closeDay(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _closereceipt(double amount) throws Exception {
        ResumableSub_closeReceipt rsub = new ResumableSub_closeReceipt(this, amount);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _connect() throws Exception {
        ResumableSub_connect rsub = new ResumableSub_connect(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * This builds a new map with the same keys, so callers can add or remove keys without touching
     * _lastresponsemap. _getlastresponsemap returns the live map instead. If there is no response
     * yet, the result is an empty, initialized map.
     */
    public Map _copylastresponse() throws Exception {
        Map m = new Map();
        m.Initialize();
        if (_lastresponsemap.IsInitialized()) {
            BA.IterableList keys = _lastresponsemap.Keys();
            int size = keys.getSize();
            for (int i = 0; i < size; i++) {
                String k = BA.ObjectToString(keys.Get(i));
                m.Put(k, _lastresponsemap.Get(k));
            }
        }
        return m;
    }

    /**
     * Code "0" counts as "no error code". The order is: code plus text as "base (code: text)",
     * then text alone, then code alone, then plain base. An uninitialized response map always
     * yields base unchanged.
     */
    public String _deviceerrormessage(String base) throws Exception {
        String code;
        String txt;
        if (_lastresponsemap.IsInitialized()) {
            code = "" + BA.ObjectToString(_lastresponsemap.GetDefault("code", ""));
            txt = "" + BA.ObjectToString(_lastresponsemap.GetDefault("error_text", ""));
        } else {
            code = "";
            txt = "";
        }
        if (txt.length() > 0 && code.length() > 0 && !code.equals("0")) {
            return Common.SmartStringFormatter("", base) + " (" + Common.SmartStringFormatter("", code) + ": "
                    + Common.SmartStringFormatter("", txt) + ")";
        }
        if (txt.length() > 0) {
            return Common.SmartStringFormatter("", base) + " (" + Common.SmartStringFormatter("", txt) + ")";
        }
        return code.length() > 0 && !code.equals("0")
                ? Common.SmartStringFormatter("", base) + " (hibak\u00f3d: " + Common.SmartStringFormatter("", code) + ")"
                : base;
    }

    /**
     * Only the transport picked by _useipconnection is closed. Changing the flag between connect
     * and disconnect leaves the other transport open.
     */
    public String _disconnect() throws Exception {
        if (_useipconnection) {
            Common.LogImpl("635848194", Common.SmartStringFormatter("", _logprefix) + " IP disconnect", Colors.Blue);
            // The AsyncStreams is closed before the socket it reads from. Each close is guarded so
            // calling disconnect twice does nothing the second time.
            if (_astream.IsInitialized()) {
                _astream.Close();
            }
            if (_sock.IsInitialized()) {
                _sock.Close();
            }
        } else {
            Common.LogImpl("635848198", Common.SmartStringFormatter("", _logprefix) + " USB disconnect", Colors.Blue);
            if (_clusb.IsInitialized()) {
                _clusb._closedevice();
            }
        }
        return "";
    }

    public String _endtasklog(String result) throws Exception {
        if (!_tasklogenabled) {
            return "";
        }
        if (!_tasklog.IsInitialized()) {
            _tasklog.Initialize();
        }
        long ticks = DateTime.getNow();
        long start = _taskstarttick;
        // elapsed seconds since the task started, 0 when no start was recorded
        double sec = start == 0L ? 0.0 : (double) (ticks - start) / 1000.0;
        _tasklog.Append("[TASK END] " + Common.SmartStringFormatter("", DateTime.Date(ticks)) + " "
                + Common.SmartStringFormatter("", DateTime.Time(ticks)) + " | "
                + Common.SmartStringFormatter("", _currenttaskname) + " | "
                + Common.SmartStringFormatter("", Common.NumberFormat2(sec, 1, 0, 2, false)) + " s | "
                + Common.SmartStringFormatter("", result)).Append("\n");
        _tasklog.Append("==================================================").Append("\n");
        _writelog();
        return "";
    }

    /**
     * Separators '-', '.' and '/' are removed first. An 8-character result keeps its last six
     * characters, a 6-character one is returned as is, and any other length gives "".
     */
    public String _formatdateyymmdd(String yyyymmdd) throws Exception {
        String d = yyyymmdd.trim().replace("-", "").replace(".", "").replace("/", "");
        if (d.length() == 8) {
            return d.substring(2, 8);
        }
        if (d.length() == 6) {
            return d;
        }
        return "";
    }

    /**
     * Each byte gets a two-digit hex cell and a two-character ASCII cell, so the lines stay
     * aligned. For {0x02, 0x41} this gives "02 41" over " .  A", with each ASCII character under
     * the second hex digit. An empty payload returns just "\n".
     */
    public String _formathexdump(byte[] payload) throws Exception {
        StringBuilderWrapper hex = new StringBuilderWrapper();
        hex.Initialize();
        StringBuilderWrapper asc = new StringBuilderWrapper();
        asc.Initialize();
        int limit = payload.length - 1;
        for (int i = 0; i <= limit; i++) {
            // The mask turns negative Java bytes into 0..255 before the hex and printable-range
            // checks.
            int v = Bit.And(payload[i], 255);
            String h = Bit.ToHexString(v).toUpperCase(Common.stringLocale);
            // Single hex digits get a leading zero so every cell stays two characters wide.
            if (h.length() < 2) {
                h = "0" + h;
            }
            if (i > 0) {
                hex.Append(" ");
                asc.Append(" ");
            }
            hex.Append(h);
            // printable ASCII is shown as is, everything else as '.'
            if (v >= 32 && v <= 126) {
                asc.Append(" ").Append(BA.ObjectToString(Common.Chr(v)));
            } else {
                asc.Append(" .");
            }
        }
        return hex.ToString() + "\n" + asc.ToString();
    }

    // CRC-16/ARC (reflected polynomial 0xA001), low byte first
    public byte[] _getcrc16arcbytes(byte[] data) throws Exception {
        int limit = data.length - 1;
        int crc = 0;
        for (int i = 0; i <= limit; i++) {
            // Java bytes are signed, so the mask keeps a byte such as 0x80 at 128 rather than
            // letting it sign-extend into the upper bits of crc.
            crc = Bit.Xor(crc, Bit.And(data[i], 255));
            for (int j = 0; j <= 7; j++) {
                if (Bit.And(crc, 1) != 0) {
                    crc = Bit.Xor(Bit.UnsignedShiftRight(crc, 1), 40961);
                } else {
                    crc = Bit.UnsignedShiftRight(crc, 1);
                }
            }
        }
        byte low = (byte) Bit.And(crc, 255);
        return new byte[]{low, (byte) Bit.And(Bit.ShiftRight(crc, 8), 255)};
    }

    // CRC-16/ARC as a 4-digit uppercase hex string
    public String _getcrc16arcstring(byte[] bytes) throws Exception {
        int limit = bytes.length - 1;
        int crc = 0;
        for (int i = 0; i <= limit; i++) {
            crc = Bit.Xor(crc, Bit.And(bytes[i], 255));
            for (int j = 0; j <= 7; j++) {
                if (Bit.And(crc, 1) != 0) {
                    crc = Bit.Xor(Bit.UnsignedShiftRight(crc, 1), 40961);
                } else {
                    crc = Bit.UnsignedShiftRight(crc, 1);
                }
            }
        }
        crc = Bit.And(crc, 65535);
        String hex = Bit.ToHexString(crc).toUpperCase(Common.stringLocale);
        // Pads to four digits because ToHexString drops leading zeros, e.g. 0x0A1 would otherwise
        // come out as "A1".
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        return hex;
    }

    public Map _getlastresponsemap() throws Exception {
        return _lastresponsemap;
    }

    /**
     * The result is produced after the counter has been advanced, and _txseq never holds 0 on
     * return.
     */
    public String _getnextseqchar() throws Exception {
        String hex = Bit.ToHexString(_txseq).toUpperCase(Common.stringLocale);
        hex.substring(hex.length() - 1);
        // sequence runs 1..15, skipping 0
        _txseq = (_txseq + 1) % 16;
        if (_txseq == 0) {
            _txseq = 1;
        }
        return BA.NumberToString(_txseq);
    }

    /**
     * True only when the row holds exactly "I". If no row matches, the null result also gives
     * false.
     */
    public boolean _getnyitottnap() throws Exception {
        return "I".equals(codebase._sql.ExecQuerySingleResult2("\n\t\t\tSELECT ptgnapnyitvain FROM szallitot\n\t\t\tWHERE id=?",
                new String[]{BA.NumberToString(codebase._selceg.focegid)}));
    }
}
