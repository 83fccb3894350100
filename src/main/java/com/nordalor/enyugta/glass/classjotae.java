/*
 * Drives a cash register over a framed serial protocol, through either a TCP socket with
 * AsyncStreams or the classusbprint USB helper, and turns stored receipts, cash movements and day
 * opening and closing into device commands. Every device write happens in sendCommand. It connects
 * if needed, builds STX, sequence character, FS, command, GS-separated fields, CRC and ETX, then
 * waits for the jota_NewData event raised by _astream_newdata or the USB helper. _xjota_newdata
 * collects the reply and _parselastframe fills the shared _lastresponsemap, which the callers read
 * next. Most operations are B4A resumable subs: the wrapper starts a state machine, returns at its
 * first wait, and the caller waits for its "complete" result. _initialize must run first, because
 * it picks the transport and initialises the response map, receive buffer, task log and tax-group
 * table.
 */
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
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4a.objects.collections.List;

public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by all instances. The first instance fills it in innerInitialize and
     * later instances pass it to their BA unchanged.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * USB transport, used only while _useipconnection is false. connect points its callback at
     * this object with the prefix "jota", so its received data arrives as jota_NewData.
     */
    public classusbprint _clusb = null;
    /**
     * Socket of the IP transport. connect initialises it with the event prefix "sock" and waits
     * for its sock_connected event.
     */
    public SocketWrapper _sock = null;
    /**
     * Stream over the socket. It is created with the prefix "astream", so received data, errors
     * and termination reach _astream_newdata, _astream_error and _astream_terminated.
     */
    public AsyncStreams _astream = null;
    public String _devicename = "";
    /**
     * Server address of the IP transport, read from the company data key "bboxserverip" in
     * _initialize. A non-empty value selects IP mode.
     */
    public String _bboxserverip = "";
    /**
     * TCP port used by connect; _class_globals sets it to 1001 and no shown code changes it.
     */
    public int _bboxserverport = 0;
    /**
     * Transport switch read by connect, sendCommand, _disconnect and _isconnected. true sends
     * frames as bytes through _astream, false sends them as text through _clusb.
     */
    public boolean _useipconnection = false;
    public String _logprefix = "";
    /**
     * Frame control bytes, set in _class_globals: STX 2 opens a frame, ETX 3 closes it, FS 28
     * follows the sequence character and GS 29 precedes each field. _dle is set to 16 but is not
     * used in this file.
     */
    public byte _stx = 0;
    public byte _etx = 0;
    public byte _fs = 0;
    public byte _gs = 0;
    public byte _dle = 0;
    /**
     * Counter behind the sequence character of outgoing frames, kept in 1..15 by _getnextseqchar.
     * _initialize and bizPrint reset it to 1.
     */
    public int _txseq = 0;
    /**
     * Event prefix for error reports: _raiseerror calls "<_eventname>_Error" on _callback when
     * that sub exists.
     */
    public String _eventname = "";
    public Object _callback = null;
    public boolean _frombackground = false;
    /**
     * Document number of the receipt that bizPrint is sending. The final UPDATE of nyfej uses it,
     * so a storno writes the device receipt number to the storno document, not to the original.
     */
    public String _lbsz = "";
    /**
     * Reply text received so far. sendCommand empties it before each send and _xjota_newdata
     * empties it once an ETX has arrived, so while it is non-empty a frame is still incomplete.
     */
    public StringBuilderWrapper _responsebuffer = null;
    /**
     * Parsed reply of the last command, shared by every caller. It holds raw, seq, has_seq,
     * payload, ok, code, optionally crc, crc_calc, crc_ok and error_info, plus one entry per
     * single-letter reply field. Some callers add error_text.
     */
    public Map _lastresponsemap = null;
    /**
     * Value sent as field A of each HUX poll in checkAsyncStatus; its unit is whatever the device
     * defines.
     */
    public int _asynctimeout = 0;
    /**
     * Maps the VAT letters "A".."E" to tax groups "1".."5"; filled in _initialize and read by
     * bizPrint for each item.
     */
    public Map _afamap = null;
    /**
     * Text log of device tasks. _starttasklog opens a block, _appendtasklog adds TX and RX lines,
     * and _endtasklog closes the block and writes the whole buffer to a file.
     */
    public StringBuilderWrapper _tasklog = null;
    public String _currenttaskname = "";
    public long _taskstarttick = 0L;
    public boolean _tasklogenabled = false;
    public ByteConverter _bc = null;
    /**
     * Fiscal number, taken from key B of the FNR reply in readFiscalNumber. bizPrint puts it into
     * the receipt number it stores.
     */
    public String _apszam = "";
    /**
     * Daily report number, taken from key A of the RNR reply in readDailyReportNumber. It is
     * padded to 4 digits when it goes into receipt numbers.
     */
    public String _napszam = "";
    /**
     * Set while lookupErrorText has a YER query in flight. A second lookup started meanwhile
     * returns an empty text at once instead of sending another command.
     */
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
     * Binds this instance to a BA. The BA is created only when none exists yet, so repeated
     * _initialize calls keep the first one.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.nordalor.enyugta.glass.classjotae");
            // The sub table is static. Loading it once per class avoids scanning the methods again
            // for every instance.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell (debug) mode the globals are set by a reflective call, otherwise by raising
        // class_globals. Either path ends in the defaults of _class_globals, which _initialize
        // then partly overwrites.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", classjotae.class).invoke(this, new Object[]{null});
            return;
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Puts one field into a command map; sendCommand later emits it as GS, key, value in sorted
     * key order. value must not be null, because length() is called on it; an empty value becomes
     * "X", so "" for key F is sent as "FX".
     */
    public String _addf(Map m, String key, String value) throws Exception {
        // empty values are sent as "X"
        m.Put(key, value.length() <= 0 ? "X" : value);
        return "";
    }

    /**
     * Like every wrapper in this class, it builds the state machine, runs it up to its first Wait
     * For and returns a handle. The caller waits for "complete" on that handle and gets the
     * Boolean that the sub passes to ReturnFromResumableSub. The arguments are stored in the order
     * plu, name, price, qty, which the sub keeps as item name, tax group, price and quantity.
     */
    public Common.ResumableSubWrapper _additem(String plu, String name, double price, double qty) throws Exception {
        ResumableSub_addItem rsub = new ResumableSub_addItem(this, plu, name, price, qty);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts the HUT discount command. amount is sent as field A as a number, discount as field B
     * rounded to two decimals.
     */
    public Common.ResumableSubWrapper _additemdiscount(int amount, double discount) throws Exception {
        ResumableSub_addItemDiscount rsub = new ResumableSub_addItemDiscount(this, amount, discount);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Joins the cached fiscal number and daily report number with "/", the day number padded by
     * codebase._padl to 4 characters with "0". It gives the first two parts of the receipt numbers
     * that bizPrint builds.
     */
    public String _apanddaynumber() throws Exception {
        return _apszam + "/" + codebase._padl(getActivityBA(), _napszam, "0", 4);
    }

    /**
     * Adds one timestamped "tag: msg" line to the open task block. sendCommand calls it with "TX"
     * and _xjota_newdata with "RX", so a task block shows each command and its reply. Nothing is
     * logged while task logging is disabled.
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

    /**
     * Handles a stream failure: it closes the stream, wakes the waiting sendCommand and reports
     * the exception text through _raiseerror.
     */
    public String _astream_error() throws Exception {
        Common.LogImpl("636700161", Common.SmartStringFormatter("", _logprefix) + " AStream error", 0);
        if (_astream.IsInitialized()) {
            _astream.Close();
        }
        // signal the waiting reader with an empty buffer
        byte[] empty = new byte[0];
        // CallSubDelayed2 queues the event, so it reaches sendCommand's Wait For after this
        // handler returns. sendCommand treats the zero-length buffer as a failed command and
        // returns false.
        Common.CallSubDelayed2(ba, this, "jota_NewData", empty);
        _raiseerror(Common.LastException(getActivityBA()).getMessage());
        return "";
    }

    /**
     * Passes each chunk of socket data on as jota_NewData. A reply may come in several chunks, and
     * sendCommand waits again until _xjota_newdata has seen the ETX.
     */
    public String _astream_newdata(byte[] buffer) throws Exception {
        Common.CallSubDelayed2(ba, this, "jota_NewData", buffer);
        return "";
    }

    public String _astream_terminated() throws Exception {
        Common.LogImpl("636765697", Common.SmartStringFormatter("", _logprefix) + " AStream terminated", 0);
        return "";
    }

    /**
     * Starts bizPrint for document number text. The result is true only when the device accepted
     * the whole receipt and its number was stored.
     */
    public Common.ResumableSubWrapper _bizprint(String text) throws Exception {
        ResumableSub_bizPrint rsub = new ResumableSub_bizPrint(this, text);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts the HUN command that cancels the receipt item whose number is given as field A; HUX
     * is polled after a successful send.
     */
    public Common.ResumableSubWrapper _cancelitem(int amount) throws Exception {
        ResumableSub_cancelItem rsub = new ResumableSub_cancelItem(this, amount);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts the HUR command, which has no fields. bizPrint uses it to cancel a receipt that
     * already has items when a later step fails.
     */
    public Common.ResumableSubWrapper _cancelreceipt() throws Exception {
        ResumableSub_cancelReceipt rsub = new ResumableSub_cancelReceipt(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts a HUW cash movement. The arguments go in order to cashIn, reasonNo, basicCurrPayNo,
     * foreignCurrNo and amount of ResumableSub_cashInOut.
     */
    public Common.ResumableSubWrapper _cashinout(boolean bkiir, int kiir, int penznem, int artartid, double osszeg) throws Exception {
        ResumableSub_cashInOut rsub = new ResumableSub_cashInOut(this, bkiir, kiir, penznem, artartid, osszeg);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts the HUP command with the amount as field A. It does not poll HUX; the result is the
     * send result alone.
     */
    public Common.ResumableSubWrapper _changereceipt(double change) throws Exception {
        ResumableSub_changeReceipt rsub = new ResumableSub_changeReceipt(this, change);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts HUX polling. Commands that start device work call it after a successful send, and it
     * returns true only when the device reports code 0 within 20 polls.
     */
    public Common.ResumableSubWrapper _checkasyncstatus() throws Exception {
        ResumableSub_checkAsyncStatus rsub = new ResumableSub_checkAsyncStatus(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts the two-step readiness check, HUc then HUL. On failure it leaves error_text in
     * _lastresponsemap for raiseDeviceError.
     */
    public Common.ResumableSubWrapper _checkdevicereadyforprint() throws Exception {
        ResumableSub_checkDeviceReadyForPrint rsub = new ResumableSub_checkDeviceReadyForPrint(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts the HUL check. A non-zero error number in field A makes it return false and sets ok,
     * code and possibly error_text.
     */
    public Common.ResumableSubWrapper _checkreceiptpossible() throws Exception {
        ResumableSub_checkReceiptPossible rsub = new ResumableSub_checkReceiptPossible(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Field defaults, run by innerInitialize before _initialize. _initialize later replaces the
     * server address, transport flag, callback, event name and device name.
     */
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
        _stx = 2;
        _etx = 3;
        _fs = 28;
        _gs = 29;
        _dle = 16;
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
        _tasklogenabled = true;
        _bc = new ByteConverter();
        _apszam = "";
        _napszam = "";
        _queryingerrortext = false;
        return "";
    }

    /**
     * Empties the task log and forgets the current task name and start time. The file written by
     * _writelog is left as it is until the next task ends.
     */
    public String _cleartasklog() throws Exception {
        if (!_tasklog.IsInitialized()) {
            _tasklog.Initialize();
        }
        _tasklog.Remove(0, _tasklog.getLength());
        _currenttaskname = "";
        _taskstarttick = 0L;
        return "";
    }

    /**
     * Starts the HUb day close; on success the open-day flag in the database is cleared.
     */
    public Common.ResumableSubWrapper _closeday() throws Exception {
        ResumableSub_closeDay rsub = new ResumableSub_closeDay(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Starts HUQ with the receipt total formatted without fraction digits, then polls HUX.
     */
    public Common.ResumableSubWrapper _closereceipt(double amount) throws Exception {
        ResumableSub_closeReceipt rsub = new ResumableSub_closeReceipt(this, amount);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Opens the selected transport. The Boolean result says whether the device can now be written
     * to. sendCommand calls it on its own when _isconnected is false.
     */
    public Common.ResumableSubWrapper _connect() throws Exception {
        ResumableSub_connect rsub = new ResumableSub_connect(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Builds a new map with the same keys and values as the current reply. lookupErrorText keeps
     * it while its YER query clears and refills _lastresponsemap. An uninitialised reply map gives
     * an empty copy.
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
     * Builds the user message from base and the code and error_text of the last reply. For base
     * "B": code "12" and text "T" give "B (12: T)"; code "0" or "" with text "T" give "B (T)";
     * code "12" without text gives "B (hibakód: 12)"; otherwise only "B" is returned.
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
     * Closes only the transport selected by _useipconnection. bizPrint calls it on most of its
     * exit paths, so the next command reconnects through sendCommand.
     */
    public String _disconnect() throws Exception {
        if (_useipconnection) {
            Common.LogImpl("635848194", Common.SmartStringFormatter("", _logprefix) + " IP disconnect", Colors.Blue);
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

    /**
     * Closes the open task block with the date, time, task name, elapsed seconds and result, then
     * writes the log file. Nothing happens while task logging is disabled.
     */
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
     * Strips "-", "." and "/" after trimming. Eight digits lose their first two ("12345678"
     * becomes "345678"), six digits are kept, and any other length gives "", which bizPrint
     * rejects as an incomplete original date.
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
     * Renders bytes as two aligned lines for the log: hex values, then the printable characters.
     * For {0x41, 0x0A} the lines are "41 0A" and " A  .", each character cell two wide so it sits
     * under its hex pair.
     */
    public String _formathexdump(byte[] payload) throws Exception {
        StringBuilderWrapper hex = new StringBuilderWrapper();
        hex.Initialize();
        StringBuilderWrapper asc = new StringBuilderWrapper();
        asc.Initialize();
        // An empty array leaves the loop unrun and returns just "\n".
        int limit = payload.length - 1;
        for (int i = 0; i <= limit; i++) {
            // Masking with 255 turns the signed Java byte into 0..255, so the byte -1 prints as
            // "FF" and not as a negative value.
            int v = Bit.And(payload[i], 255);
            String h = Bit.ToHexString(v).toUpperCase(Common.stringLocale);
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
        // Bitwise CRC with an initial value of 0. Each byte is XORed into the low bits, then eight
        // shifts follow, each XORing the polynomial in when the bit shifted out was 1.
        int limit = data.length - 1;
        int crc = 0;
        for (int i = 0; i <= limit; i++) {
            crc = Bit.Xor(crc, Bit.And(data[i], 255));
            for (int j = 0; j <= 7; j++) {
                if (Bit.And(crc, 1) != 0) {
                    // Traced for the single byte 0x01: the register starts at 0x0001, and eight
                    // odd steps give 0xA001, 0xF001, 0xD801, 0xCC01, 0xC601, 0xC301, 0xC181 and
                    // finally 0xC0C1.
                    crc = Bit.Xor(Bit.UnsignedShiftRight(crc, 1), 40961);
                } else {
                    crc = Bit.UnsignedShiftRight(crc, 1);
                }
            }
        }
        // The register stays within 16 bits, so the two masks split it exactly: 0xC0C1 becomes
        // {0xC1, 0xC0}.
        byte low = (byte) Bit.And(crc, 255);
        return new byte[]{low, (byte) Bit.And(Bit.ShiftRight(crc, 8), 255)};
    }

    // CRC-16/ARC as a 4-digit uppercase hex string
    public String _getcrc16arcstring(byte[] bytes) throws Exception {
        // Same register steps as _getcrc16arcbytes, returned as text. sendCommand appends this
        // text to outgoing frames, and _parselastframe compares it with the four hex characters at
        // the end of a reply.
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
        // The mask only restates the 16-bit range. The padding below keeps the field four
        // characters wide, so a CRC of 0x3D is written as "003D".
        crc = Bit.And(crc, 65535);
        String hex = Bit.ToHexString(crc).toUpperCase(Common.stringLocale);
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Returns the live reply map, not a copy. Its content changes with the next command, and
     * lookupErrorText replaces the field with another map instance, so a reference kept from here
     * can stop matching the field.
     */
    public Map _getlastresponsemap() throws Exception {
        return _lastresponsemap;
    }

    /**
     * _txseq never holds 0 on return.
     */
    public String _getnextseqchar() throws Exception {
        // The counter is in 1..15, so its hex form is a single character and the substring keeps
        // exactly that character: 10 gives "A" and 15 gives "F", after which the counter returns
        // to 1.
        String hex = Bit.ToHexString(_txseq).toUpperCase(Common.stringLocale);
        hex = hex.substring(hex.length() - 1);
        // sequence runs 1..15, skipping 0
        _txseq = (_txseq + 1) % 16;
        if (_txseq == 0) {
            _txseq = 1;
        }
        return hex;
    }

    /**
     * Reads the open-day flag of the selected company from szallitot. Only "I" counts as open; any
     * other value, or no matching row, counts as closed. openDay writes "I" and closeDay writes
     * "N".
     */
    public boolean _getnyitottnap() throws Exception {
        return "I".equals(codebase._sql.ExecQuerySingleResult2("\n\t\t\tSELECT ptgnapnyitvain FROM szallitot\n\t\t\tWHERE id=?",
                new String[]{BA.NumberToString(codebase._selceg.focegid)}));
    }


    /**
     * Starts HUc and returns only whether the send succeeded. The status fields stay in
     * _lastresponsemap for the caller to read.
     */
    public Common.ResumableSubWrapper _getsalemodeinfo() throws Exception {
        ResumableSub_getSaleModeInfo info = new ResumableSub_getSaleModeInfo(this);
        info.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), info);
    }

    /**
     * Returns the in-memory log, or "" before the buffer has been initialised.
     */
    public String _gettasklog() throws Exception {
        if (!_tasklog.IsInitialized()) {
            return "";
        }
        return _tasklog.ToString();
    }

    /**
     * Must be called before any command. It binds the BA, stores the callback, event name and
     * device name, chooses the transport from the configured server address and resets the receive
     * buffer, reply map, task log and sequence counter.
     */
    public String _initialize(BA ba, Object callback, String eventName, String deviceName) throws Exception {
        innerInitialize(ba);
        String message = Common.SmartStringFormatter("", _logprefix) + " Initialize. Device: "
                + Common.SmartStringFormatter("", deviceName);
        Common.LogImpl("635454977", message, Colors.Blue);
        _callback = callback;
        _eventname = eventName;
        _devicename = deviceName;
        // IP mode is used whenever a server address is configured
        _useipconnection = (_bboxserverip = codebase._ifn(getActivityBA(),
                codebase._getcegadat(getActivityBA(), "bboxserverip")).trim()).length() > 0;
        _frombackground = false;
        // These Initialize calls start the buffer, reply map and task log afresh, so data from an
        // earlier session of the same instance is dropped.
        _responsebuffer.Initialize();
        _lastresponsemap.Initialize();
        _tasklog.Initialize();
        _txseq = 1;
        if (_useipconnection) {
            String modeMessage = Common.SmartStringFormatter("", _logprefix) + " IP m\u00f3d akt\u00edv: "
                    + Common.SmartStringFormatter("", _bboxserverip) + ":"
                    + Common.SmartStringFormatter("", _bboxserverport);
            Common.LogImpl("635454989", modeMessage, Colors.Blue);
        } else {
            String modeMessage = Common.SmartStringFormatter("", _logprefix) + " USB m\u00f3d akt\u00edv";
            Common.LogImpl("635454991", modeMessage, Colors.Blue);
        }
        // VAT letter to device tax group, read by bizPrint with "3" as the fallback for unknown
        // letters.
        _afamap.Initialize();
        _afamap.Put("A", "1");
        _afamap.Put("B", "2");
        _afamap.Put("C", "3");
        _afamap.Put("D", "4");
        _afamap.Put("E", "5");
        _frombackground = false;
        return "";
    }

    /**
     * Reports the state of the selected transport only; an uninitialised socket or USB helper
     * counts as disconnected.
     */
    public boolean _isconnected() throws Exception {
        if (_useipconnection) {
            if (_sock.IsInitialized()) {
                return _sock.getConnected();
            }
        } else if (_clusb.IsInitialized()) {
            return _clusb._deviceconnected();
        }
        return false;
    }

    /**
     * Used on single characters. contains() tests for a substring, so "a" is upper-cased and
     * found, while "" is rejected by the length check before the test.
     */
    public boolean _ishexchar(String text) throws Exception {
        if (text.length() == 0) {
            return false;
        }
        return "0123456789ABCDEF".contains(text.toUpperCase(Common.stringLocale));
    }

    /**
     * True only for a non-empty string whose every character is 0-9, A-F or a-f. _parselastframe
     * uses it to tell a trailing CRC from payload text.
     */
    public boolean _ishexstring(String text) throws Exception {
        if (text.length() == 0) {
            return false;
        }
        int last = text.length() - 1;
        for (int index = 0; index <= last; index++) {
            if (!_ishexchar(BA.ObjectToString(text.charAt(index)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a YER query for the text of an error code. The result is that text, or "" when none
     * was found or the lookup was skipped.
     */
    public Common.ResumableSubWrapper _lookuperrortext(String code) throws Exception {
        ResumableSub_lookupErrorText text = new ResumableSub_lookupErrorText(this, code);
        text.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), text);
    }

    /**
     * Maps a storno reason to the device's 1..9 range. The input is trimmed and upper-cased, so "
     * s3 " gives 3.
     */
    public int _mapcancelreason(String reason) throws Exception {
        String normalized = reason.trim().toUpperCase(Common.stringLocale);
        switch (BA.switchObjectToInt(normalized, "S1", "S2", "S3", "S4", "S5", "S6", "S7", "S8", "S9")) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                // numeric reasons are clamped to 1..9, anything else falls back to 2
                if (Common.IsNumber(normalized)) {
                    // For example, "12" is clamped to 9, "0" to 1 and "4.7" to 4 by the int cast.
                    // A non-numeric value such as "X" falls through to 2, which is also bizPrint's
                    // default reason.
                    return (int) Common.Max(1.0, Common.Min(9.0, Double.parseDouble(normalized)));
                }
                return 2;
        }
    }

    /**
     * Compares the stored open-day flag with what the caller needs and returns whether they match.
     * On a mismatch it shows a message box without waiting for it to be closed.
     */
    public boolean _napell(boolean expectOpen) throws Exception {
        boolean dayOpen = _getnyitottnap();
        if (dayOpen != expectOpen) {
            B4XViewWrapper.XUI.MsgboxAsync(ba,
                    BA.ObjectToCharSequence(!expectOpen ? "El\u0151bb z\u00e1rja le a napot!" : "El\u0151bb nyissa meg a napot!"),
                    BA.ObjectToCharSequence("INFO"));
        }
        return dayOpen == expectOpen;
    }

    /**
     * UI wrapper around openDay: it shows a progress dialog and records the task in the task log.
     * The int amount is passed on as a double.
     */
    public Common.ResumableSubWrapper _napnyitas(int amount) throws Exception {
        ResumableSub_napNyitas nyitas = new ResumableSub_napNyitas(this, amount);
        nyitas.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), nyitas);
    }

    /**
     * UI wrapper around closeDay with the same progress dialog and task-log handling as napNyitas.
     */
    public Common.ResumableSubWrapper _napzaras() throws Exception {
        ResumableSub_napZaras zaras = new ResumableSub_napZaras(this);
        zaras.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), zaras);
    }

    /**
     * Starts HUY with the opening cash amount, polls HUX and on success marks the company's day as
     * open in szallitot.
     */
    public Common.ResumableSubWrapper _openday(double amount) throws Exception {
        ResumableSub_openDay day = new ResumableSub_openDay(this, amount);
        day.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), day);
    }

    /**
     * Parses one reply frame into _lastresponsemap. On a frame that is too short it returns
     * without touching the map; sendCommand has cleared the map before sending, so the missing
     * "ok" key then counts as a failure.
     */
    public String _parselastframe(String command, String frame) throws Exception {
        try {
            // STX is taken at its first and ETX at its last position, so text before the first STX
            // or after the last ETX is ignored.
            int stxIndex = frame.indexOf(BA.ObjectToString(Character.valueOf(Common.Chr(_stx))));
            int etxIndex = frame.lastIndexOf(BA.ObjectToString(Character.valueOf(Common.Chr(_etx))));
            // At least two characters must lie between STX and ETX, so a frame of the form STX,
            // one character, ETX is rejected.
            if (stxIndex == -1 || etxIndex == -1 || etxIndex <= stxIndex + 2) {
                return "";
            }
            String body = frame.substring(stxIndex + 1, etxIndex);
            int length = body.length();
            int headerLength = 3;
            if (length < 3) {
                return "";
            }
            // The map is cleared only once the frame looks valid, so "raw" holds the body between
            // STX and ETX of the frame being parsed.
            _lastresponsemap.Clear();
            _lastresponsemap.Put("raw", body);
            boolean hasSeq;
            // sequence number: two hex digits, one hex digit or none, followed by FS
            if (body.length() >= 3 && _ishexchar(BA.ObjectToString(body.charAt(0)))
                    && _ishexchar(BA.ObjectToString(body.charAt(1))) && body.charAt(2) == Common.Chr(_fs)) {
                // A two-digit sequence means a three-character header: two hex digits and FS.
                _lastresponsemap.Put("seq", body.substring(0, 2));
                hasSeq = true;
            } else if (body.length() >= 2 && _ishexchar(BA.ObjectToString(body.charAt(0)))
                    && body.charAt(1) == Common.Chr(_fs)) {
                // A one-digit sequence, which is the form sendCommand sends, means a two-character
                // header. It is stored as a character, not a string.
                _lastresponsemap.Put("seq", body.charAt(0));
                hasSeq = true;
                headerLength = 2;
            } else {
                // No recognisable sequence: a leading FS stores an empty seq, any other first
                // character is stored as seq, and only one character is treated as header.
                if (body.charAt(0) == Common.Chr(_fs)) {
                    _lastresponsemap.Put("seq", "");
                } else {
                    _lastresponsemap.Put("seq", body.charAt(0));
                }
                hasSeq = false;
                headerLength = 1;
            }
            // Worked example: body "3", FS, GS, "A0", "1F2E" has a one-digit sequence, so the
            // payload is GS, "A0", "1F2E" before the CRC check.
            String payload = body.substring(headerLength);
            // a trailing four-digit hex value is taken as the frame CRC
            if (payload.length() >= 4) {
                // In that example the last four characters "1F2E" are hex, so they are split off
                // as the received CRC and the payload becomes GS plus "A0".
                String crc = payload.substring(payload.length() - 4).toUpperCase(Common.stringLocale);
                if (_ishexstring(crc)) {
                    payload = payload.substring(0, payload.length() - 4);
                    _lastresponsemap.Put("crc", crc);
                    // The CRC is recomputed over the header and payload, without STX, ETX and the
                    // CRC itself. This matches sendCommand, which computes the outgoing CRC over
                    // its sequence, FS and command text.
                    String crcCalc = _getcrc16arcstring(codebase._asciikonv852(getActivityBA(), body.substring(0, headerLength) + payload));
                    _lastresponsemap.Put("crc_calc", crcCalc);
                    // A mismatch is only recorded here. In this file only checkAsyncStatus reads
                    // crc_ok and turns false into a failure.
                    _lastresponsemap.Put("crc_ok", crc.equals(crcCalc));
                }
            }
            _lastresponsemap.Put("payload", payload);
            _lastresponsemap.Put("has_seq", hasSeq);
            // The defaults are false and code "0"; the branches below decide which of them change.
            _lastresponsemap.Put("ok", false);
            _lastresponsemap.Put("code", "0");
            // An empty payload is a plain acknowledgement without data.
            if (payload.length() == 0) {
                _lastresponsemap.Put("ok", true);
            } else if (payload.startsWith(BA.ObjectToString(Character.valueOf(Common.Chr(_gs))))) {
                // successful answer: GS separated fields, first character is the key
                _lastresponsemap.Put("ok", true);
                // The payload after its leading GS is split at each GS. For example "A1", GS, "B0"
                // gives the fields "A1" and "B0", stored as A = "1" and B = "0".
                String[] fields = Regex.Split(BA.ObjectToString(Common.Chr(_gs)), payload.substring(1));
                Common.LogImpl("637093438", Common.SmartStringFormatter("", _logprefix) + " Resp -------------", 0);
                for (String field : fields) {
                    if (field.length() > 0) {
                        // The first character is the key and the rest the value. A one-character
                        // field stores an empty value, and a repeated key keeps the last value.
                        String key = BA.ObjectToString(field.charAt(0));
                        String value;
                        if (field.length() > 1) {
                            value = field.substring(1);
                        } else {
                            value = "";
                        }
                        Common.LogImpl("637093444",
                                Common.SmartStringFormatter("", _logprefix) + " Resp kulcs:"
                                + Common.SmartStringFormatter("", key) + " \u00e9rt\u00e9k:"
                                + Common.SmartStringFormatter("", value), 0);
                        if (command.equals("SER") && !key.equals("J") && !key.equals("M")) {
                            key.equals("N");
                        }
                        _lastresponsemap.Put(key, value);
                    }
                }
            } else {
                // error answer: code, optionally followed by GS and extra info
                int gsIndex = payload.indexOf(BA.ObjectToString(Character.valueOf(Common.Chr(_gs))));
                if (gsIndex > 0) {
                    String code = payload.substring(0, gsIndex);
                    _lastresponsemap.Put("error_info", payload.substring(gsIndex + 1));
                    payload = code;
                }
                // The code keeps every character of the payload before the first GS.
                // checkAsyncStatus later drops the first character before reading a number.
                _lastresponsemap.Put("code", payload);
                Common.LogImpl("637093461",
                        Common.SmartStringFormatter("", _logprefix) + " Resp hiba: "
                        + Common.SmartStringFormatter("", payload), 0);
            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed, so the map may be left partly filled;
            // sendCommand then decides by whatever "ok" value was stored.
            ba.setLastException(e);
            Common.LogImpl("637093464",
                    Common.SmartStringFormatter("", _logprefix) + " parseLastFrame hiba: "
                    + Common.SmartStringFormatter("", Common.LastException(getActivityBA()).getMessage()), 0);
        }
        return "";
    }

    /**
     * Splits a stored device receipt number at "/" into unique number, daily number and receipt
     * number. Defaults are "", 0 and 0; the numeric parts are stored as strings only when they are
     * numbers.
     */
    public Map _parseptgreceiptno(String receiptNo) throws Exception {
        Map map = new Map();
        map.Initialize();
        map.Put("uniq", "");
        map.Put("daily", 0);
        map.Put("receipt", 0);
        if (receiptNo.length() != 0) {
            // Numbers built by bizPrint have three parts for a sale, such as "X1/0012/00034", and
            // four for a storno, such as "S/X1/0012/00034"; four parts skip the leading "S".
            String[] parts = Regex.Split("/", receiptNo);
            if (parts.length >= 4) {
                map.Put("uniq", parts[1]);
                if (Common.IsNumber(parts[2])) {
                    map.Put("daily", parts[2]);
                }
                if (Common.IsNumber(parts[3])) {
                    map.Put("receipt", parts[3]);
                    // Returns the same map as the end of the method; a non-numeric receipt part
                    // just leaves receipt at 0.
                    return map;
                }
            } else if (parts.length >= 3) {
                map.Put("uniq", parts[0]);
                if (Common.IsNumber(parts[1])) {
                    map.Put("daily", parts[1]);
                }
                if (Common.IsNumber(parts[2])) {
                    map.Put("receipt", parts[2]);
                }
            }
        }
        return map;
    }

    /**
     * Pay-in reason names keyed "1".."8". penzBe clamps numeric reasons to this range and uses 8
     * by default.
     */
    public Map _payinmap() throws Exception {
        Map map = new Map();
        map.Initialize();
        map.Put("1", "v\u00e1lt\u00f3p\u00e9nz bevitel");
        map.Put("2", "p\u00e9nzt\u00e1ros p\u00e9nzfelv\u00e9tel");
        map.Put("3", "d\u00edjbeszed\u00e9s");
        map.Put("4", "sorsjegy elad\u00e1s");
        map.Put("5", "el\u0151leg");
        map.Put("6", "p\u00e9nzt\u00e1rhi\u00e1ny");
        map.Put("7", "borraval\u00f3");
        map.Put("8", "egy\u00e9b befizet\u00e9s");
        return map;
    }

    /**
     * Starts HUO with the payment method number as field A and the amount, without fraction
     * digits, as field B. It does not poll HUX.
     */
    public Common.ResumableSubWrapper _payment(int type, double amount) throws Exception {
        ResumableSub_payment sub_payment = new ResumableSub_payment(this, type, amount);
        sub_payment.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                sub_payment);
    }

    /**
     * Pay-out reason names keyed "1".."11". penzKi clamps numeric reasons to this range and uses
     * 11 by default.
     */
    public Map _payoutmap() throws Exception {
        Map map = new Map();
        map.Initialize();
        map.Put("1", "F\u00f6l\u00f6z\u00e9s");
        map.Put("2", "P\u00e9nzt\u00e1ros lev\u00e9tel");
        map.Put("3", "Utalv\u00e1ny kiv\u00e9t");
        map.Put("4", "Aj\u00e1nd\u00e9kk\u00e1rtya kiv\u00e9t");
        map.Put("5", "B\u00e9rkifizet\u00e9s");
        map.Put("6", "Munkab\u00e9r el\u0151leg");
        map.Put("7", "Postak\u00f6lts\u00e9g");
        map.Put("8", "Egy\u00e9b rezsi");
        map.Put("9", "\u00c1ruv\u00e1s\u00e1rl\u00e1s");
        map.Put("10", "Z\u00e1r\u00f3\u00f6sszeg lev\u00e9tel");
        map.Put("11", "Egy\u00e9b kifizet\u00e9s");
        return map;
    }

    /**
     * Cash in for the reason code and amount; the result is the cashInOut result, and the task is
     * written to the task log.
     */
    public Common.ResumableSubWrapper _penzbe(String code, int amount) throws Exception {
        ResumableSub_penzBe be = new ResumableSub_penzBe(this, code, amount);
        be.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), be);
    }

    /**
     * Cash out for the reason code and amount, through the same cashInOut path as penzBe with
     * cashIn false.
     */
    public Common.ResumableSubWrapper _penzki(String code, int amount) throws Exception {
        ResumableSub_penzKi ki = new ResumableSub_penzKi(this, code, amount);
        ki.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), ki);
    }

    /**
     * Starts HUa. checkAsyncStatus sends it when a poll returns code 20234 and then keeps polling.
     */
    public Common.ResumableSubWrapper _printcontinue() throws Exception {
        ResumableSub_printContinue rsc = new ResumableSub_printContinue(this);
        rsc.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsc);
    }

    /**
     * Returns the readable status map built by readSaleModeAndStat.
     */
    public Common.ResumableSubWrapper _ptgstat() throws Exception {
        ResumableSub_ptgStat stat = new ResumableSub_ptgStat(this);
        stat.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), stat);
    }

    /**
     * Reports a device error: an error text is looked up first when the reply has only a code. The
     * sub returns true on its shown paths, so callers use it only to wait for the report.
     */
    public Common.ResumableSubWrapper _raisedeviceerror(String message) throws Exception {
        ResumableSub_raiseDeviceError error = new ResumableSub_raiseDeviceError(this, message);
        error.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), error);
    }

    /**
     * Logs the message and, when the callback defines "<_eventname>_Error", queues a call to it.
     * Without that sub the error is only logged.
     */
    public String _raiseerror(String message) throws Exception {
        Common.LogImpl("640108033",
                Common.SmartStringFormatter("", _logprefix) + " ERROR: " + Common.SmartStringFormatter("", message), 0);
        if (Common.SubExists(ba, _callback, _eventname + "_Error")) {
            Common.CallSubDelayed2(ba, _callback, _eventname + "_Error", message);
        }
        return "";
    }

    /**
     * Reads the fiscal number and then the daily report number, and returns true only when both
     * cached values are non-empty afterwards.
     */
    public Common.ResumableSubWrapper _readapandlastclosingday() throws Exception {
        ResumableSub_readApAndLastClosingDay day = new ResumableSub_readApAndLastClosingDay(this);
        day.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), day);
    }

    /**
     * Starts RNR; the result is the value of reply key A, also cached in _napszam, or "".
     */
    public Common.ResumableSubWrapper _readdailyreportnumber() throws Exception {
        ResumableSub_readDailyReportNumber number = new ResumableSub_readDailyReportNumber(this);
        number.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), number);
    }

    /**
     * Starts HUV and returns only whether the send succeeded; the reply fields stay in
     * _lastresponsemap.
     */
    public Common.ResumableSubWrapper _readdisplay() throws Exception {
        ResumableSub_readDisplay display = new ResumableSub_readDisplay(this);
        display.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), display);
    }

    /**
     * Starts FNR; the result is the value of reply key B, also cached in _apszam, or "".
     */
    public Common.ResumableSubWrapper _readfiscalnumber() throws Exception {
        ResumableSub_readFiscalNumber number = new ResumableSub_readFiscalNumber(this);
        number.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), number);
    }

    /**
     * Starts SER for the last receipt number of the given kind: "M", "N" or "J". The result is the
     * number as text, the raw payload as fallback, or "".
     */
    public Common.ResumableSubWrapper _readlastreceiptnumber(String value) throws Exception {
        ResumableSub_readLastReceiptNumber number = new ResumableSub_readLastReceiptNumber(this, value);
        number.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), number);
    }

    /**
     * Starts HUc and turns keys A, B and C into readable mode, day and receipt entries of a new
     * map.
     */
    public Common.ResumableSubWrapper _readsalemodeandstat() throws Exception {
        ResumableSub_readSaleModeAndStat stat = new ResumableSub_readSaleModeAndStat(this);
        stat.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), stat);
    }

    /**
     * Central send path used by every device command of this class. The result is true only when a
     * complete reply frame arrived and parsed with ok true.
     */
    public Common.ResumableSubWrapper _sendcommand(String command, Map fields) throws Exception {
        ResumableSub_sendCommand sendCommand = new ResumableSub_sendCommand(this, command, fields);
        sendCommand.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sendCommand);
    }

    /**
     * Only stores the flag; no shown code of this class reads it.
     */
    public String _setbackground(boolean background) throws Exception {
        _frombackground = background;
        return "";
    }

    /**
     * Replaces the target of error events, so a later screen can receive the _Error calls of this
     * shared instance.
     */
    public String _setcallback(Object callback, String eventName) throws Exception {
        Common.LogImpl("635979265",
                Common.SmartStringFormatter("", _logprefix) + " callback m\u00f3dos\u00edt\u00e1s: "
                + Common.SmartStringFormatter("", eventName), 0);
        _eventname = eventName;
        _callback = callback;
        return "";
    }

    /**
     * Starts HUS with the storno reason, the original receipt data and the customer details, each
     * in its own letter field.
     */
    public Common.ResumableSubWrapper _setcustomerdata(int dataType, String text1, String text2, int number1, int number2,
            String text3, String text4, String text5, String text6, String text7, String text8, String text9) throws Exception {
        ResumableSub_setCustomerData data = new ResumableSub_setCustomerData(this, dataType, text1, text2, number1,
                number2, text3, text4, text5, text6, text7, text8, text9);
        data.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), data);
    }

    /**
     * While false, _starttasklog, _appendtasklog and _endtasklog return at once, so no log file is
     * written.
     */
    public String _settasklogenabled(boolean enabled) throws Exception {
        _tasklogenabled = enabled;
        return "";
    }

    /**
     * Starts HUZ with A = 1 or 0 depending on the flag, then polls HUX after a successful send.
     */
    public Common.ResumableSubWrapper _showsubtotal(boolean display) throws Exception {
        ResumableSub_showSubtotal subtotal = new ResumableSub_showSubtotal(this, display);
        subtotal.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                subtotal);
    }

    /**
     * Logs the result of a socket connect; the connect state machine waits for this same event
     * name to learn the result.
     */
    public String _sock_connected(boolean successful) throws Exception {
        Common.LogImpl("635586049",
                Common.SmartStringFormatter("", _logprefix) + " SOCKET connected: " + Common.SmartStringFormatter("", successful),
                0);
        return "";
    }

    /**
     * Opens a task block headed by a separator line, the date, the time and the task name. It
     * records the start tick that _endtasklog uses to compute the elapsed time.
     */
    public String _starttasklog(String taskName) throws Exception {
        if (!_tasklogenabled) {
            return "";
        }
        if (!_tasklog.IsInitialized()) {
            _tasklog.Initialize();
        }
        _currenttaskname = taskName;
        _taskstarttick = DateTime.getNow();
        _tasklog.Append("\n").Append("==================================================").Append("\n");
        String startDate = Common.SmartStringFormatter("", DateTime.Date(_taskstarttick));
        _tasklog.Append("[TASK START] " + startDate + " " + Common.SmartStringFormatter("", DateTime.Time(_taskstarttick))
                + " | " + Common.SmartStringFormatter("", taskName)).Append("\n");
        return "";
    }

    /**
     * Starts HUK with the mode as field A when it is 1..4. bizPrint uses 1 for sale and 2 for
     * storno.
     */
    public Common.ResumableSubWrapper _switchmode(int mode) throws Exception {
        ResumableSub_switchMode rsub = new ResumableSub_switchMode(this, mode);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Invoice printing is not done on this device: the sub logs, raises an error and returns false
     * without sending anything.
     */
    public Common.ResumableSubWrapper _szlaprint(String bsz) throws Exception {
        ResumableSub_szlaPrint rsub = new ResumableSub_szlaPrint(this, bsz);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Overwrites jotae.log in the internal directory with the task log collected so far. The
     * buffer is kept, so _gettasklog still returns it.
     */
    public String _writelog() throws Exception {
        // An empty or uninitialised log writes nothing, so an existing log file keeps its earlier
        // content.
        if (_tasklog.IsInitialized() && _tasklog.getLength() > 0) {
            __c.File.WriteString(__c.File.getDirInternal(), "jotae.log", _tasklog.ToString());
        }
        return "";
    }

    /**
     * Turns the reply bytes (CP852) into text and parses the frame between the first STX and the
     * last ETX into _lastresponsemap. Returns the frame text.
     */
    public String _xjota_newdata(String command, byte[] buffer) throws Exception {
        Common.LogImpl("637814273", Common.SmartStringFormatter("", _logprefix) + " Resp: " + Common.SmartStringFormatter("", command), 0);
        Common.LogImpl("637814274", _formathexdump(buffer), 0);
        // Each chunk is decoded on its own and appended, so a frame split across chunks is put
        // back together in the buffer.
        _responsebuffer.Append(codebase._cp852toutf8(getActivityBA(), buffer));
        String frame = _responsebuffer.ToString();
        // an incomplete frame stays in the buffer until its ETX arrives
        if (frame.indexOf(BA.ObjectToString(Character.valueOf(Common.Chr(_etx)))) == -1) {
            return frame;
        }
        // The buffer is emptied before parsing, so sendCommand sees a zero length and stops
        // waiting for more data.
        _responsebuffer.Remove(0, _responsebuffer.getLength());
        _appendtasklog("RX", command);
        _parselastframe(command, frame);
        return frame;
    }

    /**
     * Returns SubNotFound for every name after storing the sender, so no sub is dispatched through
     * this method.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Event name awaited by Wait For complete.
     */
    public void _complete(Object result) throws Exception {
    }

    /**
     * Event name awaited by Wait For jota_NewData in sendCommand; _astream_newdata and classusbprint
     * deliver the reply bytes under it.
     */
    public void _jota_newdata(byte[] buffer) throws Exception {
    }

/**
 * Sends one receipt line with HUM: A = item name (at most 50 characters), B = tax group "1".."5",
 * C = unit gross price, D = quantity. Like cancelItem, it polls checkAsyncStatus only when the
 * send succeeds and returns false otherwise.
 */
public static class ResumableSub_addItem extends BA.ResumableSub {
/**
 * The wrapper's plu, name, price and qty arrive here as item name, tax group, price and quantity;
 * bizPrint passes them in that order.
 */
public ResumableSub_addItem(com.nordalor.enyugta.glass.classjotae parent,String _artname,String _taxrate,double _price,double _qty) {
this.parent = parent;
this._artname = _artname;
this._taxrate = _taxrate;
this._price = _price;
this._qty = _qty;
}
com.nordalor.enyugta.glass.classjotae parent;
String _artname;
String _taxrate;
double _price;
double _qty;
Map _fields = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass of the loop runs one state. Common.WaitFor registers this object and the method
    // returns; when the awaited sub completes, resume runs again with its result in result[0],
    // starting at the state set just before the return.
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("637224449",Common.SmartStringFormatter("",parent._logprefix)+" addItem: "+Common.SmartStringFormatter("",_artname)+" ("+Common.SmartStringFormatter("",_taxrate)+") "+Common.SmartStringFormatter("",_qty)+" x "+Common.SmartStringFormatter("",_price),0);
_fields = new Map();
_fields.Initialize();
// The name is cut to at most 50 characters, and Min keeps substring within bounds for shorter
// names; an empty name is sent as "X".
parent._addf(_fields,"A",_artname.substring(0,(int) Common.Min(_artname.length(),50)));
parent._addf(_fields,"B",_taxrate);
parent._addf(_fields,"C",BA.NumberToString(Common.Round2(_price,2)));
parent._addf(_fields,"D",BA.NumberToString(Common.Round2(_qty,3)));
Common.WaitFor("complete", ba, this, parent._sendcommand("HUM",_fields));
this.state = 1;
return;

case 1:
this.state = -1;
// Result of sendCommand: true only when the device acknowledged HUM with an ok reply.
_success = (Boolean) result[0];
if (_success) {
this.state = 2;
// The item is confirmed only after HUX polling reports code 0, so the result of the sub is the
// polling result.
Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
return;
}
// A failed send skips polling and returns false to bizPrint, which then raises the device error.
Common.ReturnFromResumableSub(this, false);
return;

case 2:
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
 * Sends a discount (HUT) on the receipt: A = the amount type as given, B = the discount value.
 * Polls checkAsyncStatus after a successful send, like addItem.
 */
public static class ResumableSub_addItemDiscount extends BA.ResumableSub {
/**
 * amount goes into field A exactly as given; discount is rounded to two decimals for field B.
 */
public ResumableSub_addItemDiscount(com.nordalor.enyugta.glass.classjotae parent,int _amount,double _discount) {
this.parent = parent;
this._amount = _amount;
this._discount = _discount;
}
com.nordalor.enyugta.glass.classjotae parent;
int _amount;
double _discount;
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
Common.LogImpl("637289985",Common.SmartStringFormatter("",parent._logprefix)+" addItemDiscount: "+Common.SmartStringFormatter("",_amount)+" "+Common.SmartStringFormatter("",_discount),0);
_fields = new Map();
_fields.Initialize();
// A is put directly, not through _addf, so the int is sent as its number text and no "X"
// replacement applies.
_fields.Put((Object)("A"),(Object)(_amount));
_fields.Put((Object)("B"),(Object)(BA.NumberToString(Common.Round2(_discount,2))));
Common.WaitFor("complete", ba, this, parent._sendcommand("HUT",_fields));
this.state = 1;
return;

case 1:
this.state = -1;
// Only a successful HUT send leads to polling; otherwise the sub ends with false.
_success = (Boolean) result[0];
if (_success) {
this.state = 2;
Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
return;
}
Common.ReturnFromResumableSub(this, false);
return;

case 2:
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
 * Sends a stored receipt (or, for a storno document, its cancellation) to the cash register,
 * item by item and payment by payment, then stores the receipt number returned by the device.
 */
public static class ResumableSub_bizPrint extends BA.ResumableSub {
/**
 * _bsz is the document number in the local database. It may be a normal sale or a storno document
 * that refers to its original through hivbsz.
 */
public ResumableSub_bizPrint(com.nordalor.enyugta.glass.classjotae parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}
boolean _changesuccess;
boolean _closesuccess;
boolean _customerdatasuccess;
boolean _ignored;
boolean _itemsuccess;
boolean _modesuccess;
String _nysz;
boolean _ok;
boolean _paysuccess;
boolean _ready;
String _printbsz = "";
String _hbsz = "";
int _stornoreason = 0;
String _stornocustomername = "";
String _stornopostalcode = "";
String _stornosettlement = "";
String _stornopublicareaname = "";
String _stornopublicareatype = "";
String _stornostreethouseno = "";
String _stornotaxno = "";
String _originaldate = "";
String _originaluniqno = "";
int _originaldailyno = 0;
int _originalreceiptno = 0;
String _ptgnyugtaszam = "";
SQL.ResultSetWrapper _rso = null;
boolean _storno = false;
SQL.ResultSetWrapper _rss = null;
String _originalptgnyugtaszam = "";
Map _parsedoriginal = null;
SQL.ResultSetWrapper _rs = null;
double _totalamount = 0.0;
boolean _itemsonreceipt = false;
String _artname = "";
double _bruttoar = 0.0;
double _menny = 0.0;
double _sorbrutto = 0.0;
String _afakod = "";
String _taxrate = "";
String _ntakfizmod = "";
double _osszeg = 0.0;
int _paymentno = 0;
String _nyugtaszam = "";
com.nordalor.enyugta.glass.classjotae parent;
String _bsz;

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
// _lbsz keeps the document that was asked for, even when a storno later prints the lines of its
// original.
parent._lbsz = _bsz;
// The sequence counter restarts at 1 for every receipt, so the first frame of each bizPrint
// carries sequence "1".
parent._txseq = 1;
// This task block is closed by _endtasklog on the exit paths with a logged result, and the file is
// written then.
parent._starttasklog("bizPrint(" + Common.SmartStringFormatter("", _bsz) + ")");
Common.LogImpl("639452676", Common.SmartStringFormatter("", parent._logprefix) + " ** bizPrint: " + Common.SmartStringFormatter("", _bsz) + " **", 0);
if (true) break;

case 1:
//if
this.state = 4;
// The transport must already be connected; this check does not call connect and fails the print at
// once.
if (Common.Not(parent._isconnected())) {
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._raiseerror("Nincs  " + Common.SmartStringFormatter("", parent._useipconnection ? "IP" : "USB") + " kapcsolat a p\u00e9nzt\u00e1rg\u00e9ppel!");
parent._endtasklog("FAIL - nincs  " + Common.SmartStringFormatter("", parent._useipconnection ? "IP" : "USB") + " kapcsolat");
Common.ReturnFromResumableSub(this, false);
return;

case 4:
//try
this.state = 129;
// From here until state 129 any exception jumps to state 128, which reports the error, disconnects
// and returns false.
this.catchState = 128;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 128;
_printbsz = _bsz;
_hbsz = "";
_stornoreason = 2;
_stornocustomername = "";
_stornopostalcode = "";
_stornosettlement = "";
_stornopublicareaname = "";
_stornopublicareatype = "";
_stornostreethouseno = "";
_stornotaxno = "";
_originaldate = "";
_originaluniqno = "";
_originaldailyno = 0;
_originalreceiptno = 0;
_ptgnyugtaszam = "";
_rso = new SQL.ResultSetWrapper();
// Looks for a device receipt number already stored on this document.
_rso = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nyfej WHERE bsz = ?\n\t\t\t", new String[]{_bsz}));
if (true) break;

case 7:
//if
this.state = 10;
if (_rso.NextRow()) {
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_ptgnyugtaszam = _rso.GetString("ptgnyugtaszam");
if (true) break;

case 10:
this.state = 11;
_rso.Close();
if (true) break;

case 11:
//if: the receipt was already sent to the device
this.state = 14;
// A non-empty number means an earlier bizPrint succeeded for this document, so sending it again is
// refused.
if (_ptgnyugtaszam.length() > 0) {
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent._raiseerror("A nyugta m\u00e1r ki lett k\u00fcldve a p\u00e9nzt\u00e1rg\u00e9pre!");
parent._endtasklog("FAIL - m\u00e1r kik\u00fcld\u00f6tt bizonylat");
Common.ReturnFromResumableSub(this, false);
return;

case 14:
this.state = 15;
_storno = false;
_rso = new SQL.ResultSetWrapper();
// A row with storno = 'I' marks a storno document; any other result goes to the sale path in state
// 45.
_rso = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nyfej WHERE storno = 'I' AND bsz = ?\n\t\t\t", new String[]{_bsz}));
if (true) break;

case 15:
//if: storno document or normal sale
this.state = 50;
if (_rso.NextRow()) {
this.state = 17;
}else {
this.state = 45;
}if (true) break;

case 17:
this.state = 18;
_storno = true;
// The original's number and the customer fields are read through codebase._ifn, and they feed
// setCustomerData later.
_hbsz = codebase._ifn(parent.getActivityBA(), _rso.GetString("hivbsz"));
// The stored storno reason code is mapped to 1..9; an empty or unknown code gives 2.
_stornoreason = parent._mapcancelreason(codebase._ifn(parent.getActivityBA(), _rso.GetString("ptgstornokod")));
_stornocustomername = codebase._ifn(parent.getActivityBA(), _rso.GetString("vnev"));
_stornopostalcode = codebase._ifn(parent.getActivityBA(), _rso.GetString("virsz"));
_stornosettlement = codebase._ifn(parent.getActivityBA(), _rso.GetString("vvaros"));
_stornopublicareaname = codebase._ifn(parent.getActivityBA(), _rso.GetString("vcim"));
_stornopublicareatype = codebase._ifn(parent.getActivityBA(), _rso.GetString("vkoztjelleg"));
_stornostreethouseno = codebase._ifn(parent.getActivityBA(), _rso.GetString("vhazszam"));
_stornotaxno = codebase._ifn(parent.getActivityBA(), _rso.GetString("vadoszam"));
if (true) break;

case 18:
//if
this.state = 21;
// A storno without the original document number cannot be matched to a device receipt, so it stops
// here.
if (_hbsz.length() == 0) {
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
parent._raiseerror("Sztorn\u00f3 bizonylatn\u00e1l hi\u00e1nyzik az eredeti bizonylatsz\u00e1m (hivbsz)!");
parent._endtasklog("FAIL - hi\u00e1nyz\u00f3 hivbsz");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 21:
this.state = 22;
// Storno mode is switched on before any storno data is sent; the result arrives in state 130.
Common.WaitFor("complete", ba, this, parent._switchmode(2));
// States 130 to 153 each take the result of one awaited call, store it in a named field and jump
// back to the state that checks it.
this.state = 130;
return;

case 22:
//if
this.state = 25;
if (Common.Not(_modesuccess)) {
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
// After the error has been raised, state 131 closes the log and the result set and returns false.
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Nem siker\u00fclt sztorn\u00f3 m\u00f3dra v\u00e1ltani!"));
this.state = 131;
return;

case 25:
this.state = 26;
_rss = new SQL.ResultSetWrapper();
// The original document is looked up by hivbsz, so its stored device receipt number can be sent
// with the storno.
_rss = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\t\tSELECT * FROM nyfej WHERE bsz = ?\n\t\t\t\t", new String[]{_hbsz}));
if (true) break;

case 26:
//if: the original document of the storno
this.state = 35;
if (_rss.NextRow()) {
this.state = 28;
}else {
this.state = 34;
}if (true) break;

case 28:
this.state = 29;
_originalptgnyugtaszam = codebase._ifn(parent.getActivityBA(), _rss.GetString("ptgnyugtaszam"));
if (true) break;

case 29:
//if
this.state = 32;
// The original must itself have been sent to the device; without its device receipt number there
// is nothing to cancel.
if (_originalptgnyugtaszam.length() == 0) {
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
_rss.Close();
parent._raiseerror("A storn\u00f3zott bizonylat eredetije nincs meg a p\u00e9nzt\u00e1rg\u00e9pen!");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 32:
this.state = 35;
// The original date is reduced to six digits for the device; a stored date without 8 or 6 digits
// becomes "".
_originaldate = codebase._ifn(parent.getActivityBA(), _rss.GetString("keltdat"));
_originaldate = parent._formatdateyymmdd(_originaldate);
_parsedoriginal = new Map();
// For example, "X1/0012/00034" gives uniq "X1", daily 12 and receipt 34 after the number
// conversions below.
_parsedoriginal = parent._parseptgreceiptno(_originalptgnyugtaszam);
_originaluniqno = BA.ObjectToString(_parsedoriginal.Get("uniq"));
// ObjectToNumber turns the string parts stored by _parseptgreceiptno into numbers, and a default 0
// stays 0.
_originaldailyno = (int) BA.ObjectToNumber(_parsedoriginal.Get("daily"));
_originalreceiptno = (int) BA.ObjectToNumber(_parsedoriginal.Get("receipt"));
if (true) break;

case 34:
this.state = 35;
_rss.Close();
parent._raiseerror("A storn\u00f3zott bizonylat eredetije nem tal\u00e1lhat\u00f3!");
parent._endtasklog("FAIL - eredeti bizonylat nem tal\u00e1lhat\u00f3");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 35:
this.state = 36;
_rss.Close();
if (true) break;

case 36:
//if: the parsed original receipt number must be complete
this.state = 39;
// Every part must be present and positive, since HUS needs all of them to identify the cancelled
// receipt.
if (_originaldate.length() == 0 || _originaluniqno.length() == 0 || _originaldailyno <= 0 || _originalreceiptno <= 0) {
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
parent._raiseerror("Az eredeti p\u00e9nzt\u00e1rg\u00e9pes nyugtasz\u00e1m form\u00e1tuma hib\u00e1s, sztorn\u00f3 nem ind\u00edthat\u00f3!");
parent._endtasklog("FAIL - HUS adatok hib\u00e1sak");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 39:
this.state = 40;
// Argument order: reason, date, unique number, daily number, receipt number, then name, postal
// code, settlement, public area name and type, street and house number, tax number.
Common.WaitFor("complete", ba, this, parent._setcustomerdata(_stornoreason, _originaldate, _originaluniqno, _originaldailyno, _originalreceiptno, _stornocustomername, _stornopostalcode, _stornosettlement, _stornopublicareaname, _stornopublicareatype, _stornostreethouseno, _stornotaxno));
this.state = 132;
return;

case 40:
//if
this.state = 43;
if (Common.Not(_customerdatasuccess)) {
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Sztorn\u00f3hoz a vev\u0151i adatok be\u00e1ll\u00edt\u00e1sa sikertelen!"));
this.state = 133;
return;

case 43:
this.state = 50;
// Closing here keeps the storno header result set from staying open during the item loop.
_rso.Close();
// a storno prints the items and payments of the original document
_printbsz = _hbsz;
if (true) break;

case 45:
this.state = 46;
// A normal sale switches the device to mode 1; the result arrives in state 134.
Common.WaitFor("complete", ba, this, parent._switchmode(1));
this.state = 134;
return;

case 46:
//if
this.state = 49;
if (Common.Not(_modesuccess)) {
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Nem siker\u00fclt elad\u00f3 m\u00f3dra v\u00e1ltani!"));
this.state = 135;
return;

case 49:
this.state = 50;
if (true) break;

case 50:
this.state = 51;
_rso.Close();
// Readiness is checked on both paths: the day must be open, no receipt may be open, and HUL must
// report no error.
Common.WaitFor("complete", ba, this, parent._checkdevicereadyforprint());
this.state = 136;
return;

case 51:
//if
this.state = 54;
if (Common.Not(_ready)) {
this.state = 53;
}if (true) break;

case 53:
this.state = 54;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("A nyugta nyomtat\u00e1sa jelenleg nem lehets\u00e9ges!"));
this.state = 137;
return;

case 54:
this.state = 55;
_rs = new SQL.ResultSetWrapper();
// Items come from _printbsz, which is the original document for a storno. Rows with article number
// "BORRAVALO" are left out, and the rest are sent in line order.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nytet \n\t\t\tWHERE bsz = ? AND coalesce(cikkszam,'') <> 'BORRAVALO'\n\t\t\tORDER BY sor\n\t\t\t", new String[]{_printbsz}));
_totalamount = 0.0;
_itemsonreceipt = false;
if (true) break;

case 55:
//do while: receipt items
this.state = 78;
// Loop head: each row is sent as one item, and the loop leaves for the payments once there are no
// rows left.
if (_rs.NextRow()) {
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
_artname = _rs.GetString("megnevezes");
_bruttoar = _rs.GetDouble("bruttoar");
_menny = _rs.GetDouble("menny");
_sorbrutto = _rs.GetDouble("sorbrutto");
// The row's VAT code is looked up in codebase._afakodok with "C" as default, and its first
// character is kept as the letter.
_afakod = BA.ObjectToString(BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"), "C")).charAt(0));
// Letters outside A..E keep the afamap fallback "3", since none of the cases below replaces it.
_taxrate = BA.ObjectToString(parent._afamap.GetDefault(_afakod, "3"));
if (true) break;

case 58:
//select: VAT code to the device's tax group
this.state = 69;
// The cases set the same groups as _afamap: A gives "1" up to E gives "5".
switch (BA.switchObjectToInt(_afakod, "A", "B", "C", "D", "E")) {
case 0: {
this.state = 60;
break; }
case 1: {
this.state = 62;
break; }
case 2: {
this.state = 64;
break; }
case 3: {
this.state = 66;
break; }
case 4: {
this.state = 68;
break; }
}
if (true) break;

case 60:
this.state = 69;
_taxrate = "1";
if (true) break;

case 62:
this.state = 69;
_taxrate = "2";
if (true) break;

case 64:
this.state = 69;
_taxrate = "3";
if (true) break;

case 66:
this.state = 69;
_taxrate = "4";
if (true) break;

case 68:
this.state = 69;
_taxrate = "5";
if (true) break;

case 69:
this.state = 70;
// Waits for the item to be confirmed; the result arrives in state 138.
Common.WaitFor("complete", ba, this, parent._additem(_artname, _taxrate, _bruttoar, _menny));
this.state = 138;
return;

case 70:
//if
this.state = 77;
if (Common.Not(_itemsuccess)) {
this.state = 72;
}if (true) break;

case 72:
this.state = 73;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("T\u00e9tel hozz\u00e1ad\u00e1sa sikertelen!"));
this.state = 139;
return;

case 73:
//if
this.state = 76;
// A receipt with at least one accepted item is cancelled on the device before giving up; when the
// first item fails there is nothing to cancel.
if (_itemsonreceipt) {
this.state = 75;
}if (true) break;

case 75:
this.state = 76;
Common.WaitFor("complete", ba, this, parent._cancelreceipt());
this.state = 140;
return;

case 76:
this.state = 77;
parent._endtasklog("FAIL - HUM sikertelen");
_rs.Close();
// The transport is closed on failure, so the next command has to reconnect.
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 77:
this.state = 55;
_itemsonreceipt = true;
_totalamount += _sorbrutto;
if (true) break;

case 78:
this.state = 79;
_rs.Close();
_rs = new SQL.ResultSetWrapper();
// Payments of the same document are sent in id order.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM nyfejfiz WHERE bsz = ? ORDER BY id\n\t\t\t", new String[]{_printbsz}));
if (true) break;

case 79:
//do while: payments
this.state = 98;
if (_rs.NextRow()) {
this.state = 81;
}if (true) break;

case 81:
this.state = 82;
_ntakfizmod = _rs.GetString("ntakfizmod");
_osszeg = _rs.GetDouble("osszeg");
// Preset to method 1; the switch below sets it again for every value.
_paymentno = 1;
if (true) break;

case 82:
//select: payment method to the device's payment number
this.state = 89;
// Both cash currencies go to payment number 1 and bank card to 2. Any other method also becomes 1.
switch (BA.switchObjectToInt(_ntakfizmod, "KESZPENZHUF", "KESZPENZEUR", "BANKKARTYA")) {
case 0:
case 1: {
this.state = 84;
break; }
case 2: {
this.state = 86;
break; }
default: {
this.state = 88;
break; }
}
if (true) break;

case 84:
this.state = 89;
_paymentno = 1;
if (true) break;

case 86:
this.state = 89;
_paymentno = 2;
if (true) break;

case 88:
this.state = 89;
_paymentno = 1;
if (true) break;

case 89:
this.state = 90;
// Each stored payment is sent with its own amount; the result arrives in state 141.
Common.WaitFor("complete", ba, this, parent._payment(_paymentno, _osszeg));
this.state = 141;
return;

case 90:
//if
this.state = 97;
if (Common.Not(_paysuccess)) {
this.state = 92;
}if (true) break;

case 92:
this.state = 93;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Fizet\u00e9s hozz\u00e1ad\u00e1sa sikertelen!"));
this.state = 142;
return;

case 93:
//if
this.state = 96;
if (_itemsonreceipt) {
this.state = 95;
}if (true) break;

case 95:
this.state = 96;
Common.WaitFor("complete", ba, this, parent._cancelreceipt());
this.state = 143;
return;

case 96:
this.state = 97;
parent._endtasklog("FAIL - HUO sikertelen");
_rs.Close();
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 97:
this.state = 79;
if (true) break;

case 98:
this.state = 99;
_rs.Close();
// The change amount is always sent as 0 here; its result arrives in state 144.
Common.WaitFor("complete", ba, this, parent._changereceipt(0.0));
this.state = 144;
return;

case 99:
//if
this.state = 106;
if (Common.Not(_changesuccess)) {
this.state = 101;
}if (true) break;

case 101:
this.state = 102;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Visszaj\u00e1r\u00f3 megad\u00e1sa sikertelen!"));
this.state = 145;
return;

case 102:
//if
this.state = 105;
if (_itemsonreceipt) {
this.state = 104;
}if (true) break;

case 104:
this.state = 105;
Common.WaitFor("complete", ba, this, parent._cancelreceipt());
this.state = 146;
return;

case 105:
this.state = 106;
parent._endtasklog("FAIL - HUP sikertelen");
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 106:
this.state = 107;
// The receipt is closed with the line total summed above, which closeReceipt formats without
// fraction digits.
Common.WaitFor("complete", ba, this, parent._closereceipt(_totalamount));
this.state = 147;
return;

case 107:
//if
this.state = 114;
if (Common.Not(_closesuccess)) {
this.state = 109;
}if (true) break;

case 109:
this.state = 110;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Nyugta lez\u00e1r\u00e1sa sikertelen!"));
this.state = 148;
return;

case 110:
//if
this.state = 113;
if (_itemsonreceipt) {
this.state = 112;
}if (true) break;

case 112:
this.state = 113;
Common.WaitFor("complete", ba, this, parent._cancelreceipt());
this.state = 149;
return;

case 113:
this.state = 114;
parent._endtasklog("FAIL - HUQ sikertelen");
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 114:
this.state = 115;
Common.LogImpl("639452923", Common.SmartStringFormatter("", parent._logprefix) + " AP sz\u00e1m: " + Common.SmartStringFormatter("", parent._apszam) + ", Nap sz\u00e1m: " + Common.SmartStringFormatter("", parent._napszam), 0);
// A storno asks SER for key "M", a sale for key "J"; the number text arrives in state 150.
Common.WaitFor("complete", ba, this, parent._readlastreceiptnumber(BA.ObjectToString(_storno ? "M" : "J")));
this.state = 150;
return;

case 115:
//if: the device must return a receipt number
this.state = 118;
// An empty or "0" number means the print cannot be confirmed, so the document is not marked as
// sent.
if (_nysz.trim().length() == 0 || _nysz.trim().equals("0")) {
this.state = 117;
}if (true) break;

case 117:
this.state = 118;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("A p\u00e9nzt\u00e1rg\u00e9p nem adott vissza nyugtasz\u00e1mot, a nyomtat\u00e1s nem igazolhat\u00f3."));
this.state = 151;
return;

case 118:
this.state = 119;
// The number is built as an optional "S/", the fiscal number, the day number padded to 4 and the
// receipt number padded to 5 by codebase._padl. _parseptgreceiptno splits this same form into
// three or four parts.
_nyugtaszam = BA.ObjectToString(_storno ? "S/" : "") + parent._apszam + "/" + codebase._padl(parent.getActivityBA(), parent._napszam, "0", 4) + "/" + codebase._padl(parent.getActivityBA(), _nysz, "0", 5);
Common.LogImpl("639452932", Common.SmartStringFormatter("", parent._logprefix) + " Nyugta sz\u00e1m: " + Common.SmartStringFormatter("", _nyugtaszam), Colors.Red);
// The send time, send count and device number are written to the _lbsz document. That makes the
// check at state 11 refuse a second send.
codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE nyfej SET \n\t\t\tptgrekuldve=datetime(CURRENT_TIMESTAMP, 'localtime'),\n\t\t\tptgrekuldnum=ptgrekuldnum+1,\n\t\t\tptgnyugtaszam=?\n\t\t\tWHERE bsz = ?", Common.ArrayToList(new Object[]{Common.SmartStringFormatter("", _nyugtaszam), Common.SmartStringFormatter("", parent._lbsz)}));
if (true) break;

case 119:
//if: back to sale mode after a storno
this.state = 126;
// After a storno the device is switched back to sale mode, so the next receipt starts in mode 1.
if (_storno) {
this.state = 121;
}if (true) break;

case 121:
this.state = 122;
// A failure of this switch still returns false, even though the storno itself is already stored.
Common.WaitFor("complete", ba, this, parent._switchmode(1));
this.state = 152;
return;

case 122:
//if
this.state = 125;
if (Common.Not(_modesuccess)) {
this.state = 124;
}if (true) break;

case 124:
this.state = 125;
Common.WaitFor("complete", ba, this, parent._raisedeviceerror("Nem siker\u00fclt elad\u00f3 m\u00f3dra v\u00e1ltani!"));
this.state = 153;
return;

case 125:
this.state = 126;
if (true) break;

case 126:
this.state = 129;
// Success path: toast, "OK" in the task log, disconnect and true.
Common.ToastMessageShow(BA.ObjectToCharSequence("Nyugta sikeresen kik\u00fcldve a p\u00e9nzt\u00e1rg\u00e9pre"), false);
parent._endtasklog("OK");
parent._disconnect();
Common.ReturnFromResumableSub(this, true);
return;

case 128:
//catch
this.state = 129;
this.catchState = 0;
// The exception message is logged, sent to the error event and written into the task log.
Common.LogImpl("639452955", Common.SmartStringFormatter("", parent._logprefix) + " bizPrint hiba: " + Common.SmartStringFormatter("", Common.LastException(parent.getActivityBA()).getMessage()), 0);
parent._raiseerror("Nyugta nyomtat\u00e1si hiba: " + Common.SmartStringFormatter("", Common.LastException(parent.getActivityBA()).getMessage()));
parent._endtasklog("EXCEPTION - " + Common.SmartStringFormatter("", Common.LastException(parent.getActivityBA()).getMessage()));
// _rs is still null when the exception came before the item query, hence the null test before
// closing.
if (_rs != null && _rs.IsInitialized()) {
_rs.Close();
}
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 129:
// Normal end of the try region, reached when a step falls through without returning.
this.state = -1;
this.catchState = 0;
if (true) break;

case 130:
this.state = 22;
// This and the later result states read result[0] of the awaited sub, store it and hand control
// back to the checking state.
_modesuccess = (Boolean) result[0];
if (true) break;

case 131:
this.state = 25;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUK 2 sikertelen");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 132:
this.state = 40;
_customerdatasuccess = (Boolean) result[0];
if (true) break;

case 133:
this.state = 43;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUS sikertelen");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 134:
this.state = 46;
_modesuccess = (Boolean) result[0];
if (true) break;

case 135:
this.state = 49;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUK 1 sikertelen");
_rso.Close();
Common.ReturnFromResumableSub(this, false);
return;

case 136:
this.state = 51;
_ready = (Boolean) result[0];
if (true) break;

case 137:
this.state = 54;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUc/HUL");
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 138:
this.state = 70;
_itemsuccess = (Boolean) result[0];
if (true) break;

case 139:
this.state = 73;
_ok = (Boolean) result[0];
if (true) break;

case 140:
this.state = 76;
_ignored = (Boolean) result[0];
if (true) break;

case 141:
this.state = 90;
_paysuccess = (Boolean) result[0];
if (true) break;

case 142:
this.state = 93;
_ok = (Boolean) result[0];
if (true) break;

case 143:
this.state = 96;
_ignored = (Boolean) result[0];
if (true) break;

case 144:
this.state = 99;
_changesuccess = (Boolean) result[0];
if (true) break;

case 145:
this.state = 102;
_ok = (Boolean) result[0];
if (true) break;

case 146:
this.state = 105;
_ignored = (Boolean) result[0];
if (true) break;

case 147:
this.state = 107;
_closesuccess = (Boolean) result[0];
if (true) break;

case 148:
this.state = 110;
_ok = (Boolean) result[0];
if (true) break;

case 149:
this.state = 113;
_ignored = (Boolean) result[0];
if (true) break;

case 150:
this.state = 115;
_nysz = (String) result[0];
if (true) break;

case 151:
this.state = 118;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - SER nyugtasz\u00e1m 0");
parent._disconnect();
Common.ReturnFromResumableSub(this, false);
return;

case 152:
this.state = 122;
_modesuccess = (Boolean) result[0];
if (true) break;

case 153:
this.state = 125;
_ok = (Boolean) result[0];
parent._endtasklog("FAIL - HUK 1 sikertelen");
Common.ReturnFromResumableSub(this, false);
return;

            default:
if (true) break;
            }
        }
        catch (Exception e) {
            // With catchState 0 the exception leaves resume. Otherwise the machine continues at
            // the catch state, and LastException holds the error for the message.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                ba.setLastException(e);
            }
        }
    }
}
}

    /**
     * Cancels one receipt item with HUN and confirms it by polling HUX; the states are tested by
     * nested ifs instead of a switch.
     */
    public static class ResumableSub_cancelItem extends BA.ResumableSub {
        boolean _asyncsuccess;
        boolean _success;
        Map _fields = null;
        classjotae parent;
        int _receiptitemno;

        public ResumableSub_cancelItem(classjotae parent, int receiptItemNo) {
            this.parent = parent;
            _receiptitemno = receiptItemNo;
        }

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            // State map: 0 sends HUN, 5 stores the send result, 1 branches on it, 3 starts
            // polling, 6 returns the polling result and 4 returns false.
            while (true) {
                int state = this.state;
                if (state == -1) {
                    // State -1 leaves the loop and returns null through the code after it.
                    break;
                }
                if (state != 0) {
                    if (state != 1) {
                        if (state != 3) {
                            if (state != 4) {
                                if (state != 5) {
                                    if (state != 6) {
                                        continue;
                                    }
                                    this.state = 4;
                                    // The HUX result is returned as the result of the item
                                    // cancellation.
                                    _asyncsuccess = (Boolean) args[0];
                                    Common common = parent.__c;
                                    Common.ReturnFromResumableSub(this, _asyncsuccess);
                                    return;
                                }
                                this.state = 1;
                                _success = (Boolean) args[0];
                                continue;
                            }
                            // Reached when the HUN send failed: no polling, result false.
                            this.state = -1;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                        this.state = 4;
                        Common common = parent.__c;
                        Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
                        this.state = 6;
                        return;
                    }
                    this.state = 4;
                    // Only a successful send is followed by polling; otherwise state 4 returns
                    // false.
                    if (_success) {
                        this.state = 3;
                    }
                    continue;
                }
                this.state = 1;
                Common common = parent.__c;
                Common common1 = parent.__c;
                String prefix = Common.SmartStringFormatter("", parent._logprefix);
                Common common2 = parent.__c;
                Common.LogImpl("638535169", prefix + " cancelItem: " + Common.SmartStringFormatter("", _receiptitemno), 0);
                (_fields = new Map()).Initialize();
                // The item number is sent as field A with no conversion, so 0 or a negative number
                // goes to the device as it is.
                _fields.Put("A", _receiptitemno);
                Common common3 = parent.__c;
                Common.WaitFor("complete", ba, this, parent._sendcommand("HUN", _fields));
                this.state = 5;
                return;
            }
            Common common = parent.__c;
            Common.ReturnFromResumableSub(this, null);
        }
    }

    public static class ResumableSub_cancelReceipt extends BA.ResumableSub {
        boolean _asyncsuccess;
        boolean _success;
        Map _fields = null;
        classjotae parent;

        public ResumableSub_cancelReceipt(classjotae parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            while (true) {
                // Same state layout as cancelItem: 0 sends, 5 stores, 1 branches, 3 polls, 6
                // returns the poll result, 4 returns false.
                int state = this.state;
                if (state == -1) {
                    break;
                }
                if (state != 0) {
                    if (state != 1) {
                        if (state != 3) {
                            if (state != 4) {
                                if (state != 5) {
                                    if (state != 6) {
                                        continue;
                                    }
                                    this.state = 4;
                                    _asyncsuccess = (Boolean) args[0];
                                    Common common = parent.__c;
                                    Common.ReturnFromResumableSub(this, _asyncsuccess);
                                    return;
                                }
                                this.state = 1;
                                _success = (Boolean) args[0];
                                continue;
                            }
                            this.state = -1;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                        this.state = 4;
                        Common common = parent.__c;
                        Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
                        this.state = 6;
                        return;
                    }
                    this.state = 4;
                    if (_success) {
                        this.state = 3;
                    }
                    continue;
                }
                this.state = 1;
                Common common = parent.__c;
                Common common1 = parent.__c;
                Common.LogImpl("638862849", Common.SmartStringFormatter("", parent._logprefix) + " cancelReceipt", 0);
                (_fields = new Map()).Initialize();
                Common common2 = parent.__c;
                Common.WaitFor("complete", ba, this, parent._sendcommand("HUR", _fields));
                this.state = 5;
                return;
            }
            Common common = parent.__c;
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * Builds and sends one HUW cash movement. The fields are A for direction, B for reason, C or D
     * for the currency and E for the amount, and HUX is polled after a successful send.
     */
    public static class ResumableSub_cashInOut extends BA.ResumableSub {
        boolean _asyncsuccess;
        boolean _success;
        Map _fields = null;
        classjotae parent;
        boolean _cashin;
        int _reasonno;
        int _basiccurrpayno;
        int _foreigncurrno;
        double _amount;

        public ResumableSub_cashInOut(classjotae parent, boolean cashIn, int reasonNo, int basicCurrPayNo, int foreignCurrNo, double amount) {
            this.parent = parent;
            _cashin = cashIn;
            _reasonno = reasonNo;
            _basiccurrpayno = basicCurrPayNo;
            _foreigncurrno = foreignCurrNo;
            _amount = amount;
        }

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            while (true) {
                // States 1 to 11 build the field map step by step, 12 sends it, and 13 to 18
                // handle the send and polling results.
                switch (state) {
                    case -1:
                        {
                            Common common = parent.__c;
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        }
                    case 0:
                        {
                            state = 1;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            String prefix = Common.SmartStringFormatter("", parent._logprefix);
                            Common common2 = parent.__c;
                            String cashInText = Common.SmartStringFormatter("", _cashin);
                            Common common3 = parent.__c;
                            String reasonText = Common.SmartStringFormatter("", _reasonno);
                            Common common4 = parent.__c;
                            Common.LogImpl("639190531",
                                    prefix + " ** cashInOut: in=" + cashInText + ", reason=" + reasonText + ", amount="
                                    + Common.SmartStringFormatter("", _amount) + " **", 0);
                            (_fields = new Map()).Initialize();
                            continue;
                        }
                    case 1:
                        state = 6;
                        // The direction becomes field A: 1 for cash in and 0 for cash out.
                        if (_cashin) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        {
                            state = 6;
                            _fields.Put("A", 1);
                            continue;
                        }
                    case 5:
                        {
                            state = 6;
                            _fields.Put("A", 0);
                            continue;
                        }
                    case 6:
                        {
                            state = 7;
                            // The reason number is sent unchanged; penzBe and penzKi have already
                            // clamped it to their reason lists.
                            _fields.Put("B", _reasonno);
                            continue;
                        }
                    case 7:
                        state = 12;
                        // Only one currency field is sent: C when the basic currency number is
                        // positive, else D when the foreign number is positive, else neither.
                        // penzBe and penzKi pass 1 and 0, so they send C = 1.
                        if (_basiccurrpayno > 0) {
                            state = 9;
                            continue;
                        }
                        if (_foreigncurrno > 0) {
                            state = 11;
                        }
                        continue;
                    case 9:
                        {
                            state = 12;
                            _fields.Put("C", _basiccurrpayno);
                            continue;
                        }
                    case 11:
                        {
                            state = 12;
                            _fields.Put("D", _foreigncurrno);
                            continue;
                        }
                    case 12:
                        {
                            state = 13;
                            Map map = _fields;
                            Common common = parent.__c;
                            double amount = _amount;
                            Common common1 = parent.__c;
                            // The amount is formatted with no fraction digits and no grouping, so
                            // 1500 is sent as "1500".
                            map.Put("E", Common.NumberFormat2(amount, 1, 0, 0, false));
                            Common common2 = parent.__c;
                            Common.WaitFor("complete", ba, this, parent._sendcommand("HUW", _fields));
                            state = 17;
                            return;
                        }
                    case 13:
                        state = 16;
                        // A successful send leads to HUX polling; a failed one returns false from
                        // state 16.
                        if (_success) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        {
                            state = 16;
                            Common common = parent.__c;
                            Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
                            state = 18;
                            return;
                        }
                    case 16:
                        {
                            state = -1;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 17:
                        state = 13;
                        _success = (Boolean) args[0];
                        continue;
                    case 18:
                        {
                            state = 16;
                            _asyncsuccess = (Boolean) args[0];
                            Common common = parent.__c;
                            Common.ReturnFromResumableSub(this, _asyncsuccess);
                            return;
                        }
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Sends the change amount with HUP and returns the send result; unlike the other receipt steps
     * it does not poll HUX.
     */
    public static class ResumableSub_changeReceipt extends BA.ResumableSub {
        boolean _success;
        Map _fields = null;
        classjotae parent;
        double _receiptamount;

        public ResumableSub_changeReceipt(classjotae parent, double receiptAmount) {
            this.parent = parent;
            _receiptamount = receiptAmount;
        }

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            while (true) {
                int state = this.state;
                if (state == -1) {
                    break;
                }
                if (state != 0) {
                    if (state != 1) {
                        continue;
                    }
                    this.state = -1;
                    _success = (Boolean) args[0];
                    Common common = parent.__c;
                    Common.ReturnFromResumableSub(this, _success);
                    return;
                }
                this.state = -1;
                Common common = parent.__c;
                Common common1 = parent.__c;
                String prefix = Common.SmartStringFormatter("", parent._logprefix);
                Common common2 = parent.__c;
                String logText = prefix + " changeReceipt: " + Common.SmartStringFormatter("", _receiptamount);
                Common common3 = parent.__c;
                Colors colors = Common.Colors;
                Common.LogImpl("638731777", logText, -16776961);
                (_fields = new Map()).Initialize();
                Map map = _fields;
                Common common4 = parent.__c;
                double amount = _receiptamount;
                Common common5 = parent.__c;
                // The amount is formatted with no fraction digits; bizPrint passes 0.
                map.Put("A", Common.NumberFormat2(amount, 1, 0, 0, false));
                Common common6 = parent.__c;
                Common.WaitFor("complete", ba, this, parent._sendcommand("HUP", _fields));
                this.state = 1;
                return;
            }
            Common common = parent.__c;
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * Polls HUX up to 20 times until the device reports that its asynchronous work finished. It
     * waits between polls while the device is busy, continues a print on code 20234 and reports
     * any other error code.
     */
    public static class ResumableSub_checkAsyncStatus extends BA.ResumableSub {
        String _errtxt;
        boolean _ok;
        boolean _pc;
        boolean _success;
        int limit;
        int step;
        int _maxpoll = 0;
        int _i = 0;
        Map _fields = null;
        int _errcode = 0;
        String _c = "";
        String _cnum = "";
        classjotae parent;

        public ResumableSub_checkAsyncStatus(classjotae parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        {
                            Common common = parent.__c;
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        }
                    case 0:
                        state = 1;
                        // Upper bound of the poll loop; states 51 and 52 act as a for loop over _i
                        // from 0 to 19.
                        _maxpoll = 20;
                        continue;
                    case 1:
                        state = 50;
                        // State 50 is set first as the exit target, and state 51 tests the bound;
                        // when the loop is exhausted, state 50 reports a timeout.
                        this.step = 1;
                        limit = _maxpoll - 1;
                        _i = 0;
                        state = 51;
                        continue;
                    case 3:
                        {
                            state = 4;
                            (_fields = new Map()).Initialize();
                            // Each poll sends the stored timeout value as field A.
                            _fields.Put("A", parent._asynctimeout);
                            Common common = parent.__c;
                            Common.WaitFor("complete", ba, this, parent._sendcommand("HUX", _fields));
                            state = 53;
                            return;
                        }
                    case 4:
                        {
                            state = 7;
                            Common common = parent.__c;
                            // A failed HUX send ends polling at once with false; the error code is
                            // read only from an ok reply.
                            if (Common.Not(_success)) {
                                state = 6;
                            }
                            continue;
                        }
                    case 6:
                        {
                            state = 7;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 7:
                        state = 8;
                        // -1 means "no code read yet"; it survives when neither field A nor the
                        // code entry gives a number.
                        _errcode = -1;
                        continue;
                    case 8:
                        state = 23;
                        // The status normally comes from reply field A, when it is numeric.
                        if (parent._lastresponsemap.ContainsKey("A")) {
                            Common common = parent.__c;
                            if (Common.IsNumber(BA.ObjectToString(parent._lastresponsemap.Get("A")))) {
                                state = 10;
                                continue;
                            }
                        }
                        // Otherwise the code entry is tried; after a parse it exists and holds at
                        // least "0".
                        if (parent._lastresponsemap.ContainsKey("code")) {
                            state = 12;
                        }
                        continue;
                    case 10:
                        state = 23;
                        _errcode = (int) BA.ObjectToNumber(parent._lastresponsemap.Get("A"));
                        continue;
                    case 12:
                        state = 13;
                        _c = BA.ObjectToString(parent._lastresponsemap.Get("code"));
                        continue;
                    case 13:
                        state = 22;
                        // A code shorter than two characters, such as the default "0", leaves the
                        // status at -1.
                        if (_c.length() >= 2) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        // The first character of the code is dropped, so a code "X735" yields 735,
                        // while a non-numeric rest leaves -1.
                        _cnum = _c.substring(1);
                        continue;
                    case 16:
                        {
                            state = 21;
                            Common common = parent.__c;
                            if (Common.IsNumber(_cnum)) {
                                state = 18;
                            }
                            continue;
                        }
                    case 18:
                        state = 21;
                        _errcode = (int) Double.parseDouble(_cnum);
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = 23;
                        continue;
                    case 23:
                        state = 26;
                        // A reply whose trailing CRC did not match ends polling with an error,
                        // while a reply without a CRC passes this check.
                        if (parent._lastresponsemap.ContainsKey("crc_ok")) {
                            Object crcOk = parent._lastresponsemap.Get("crc_ok");
                            Common common = parent.__c;
                            if (crcOk.equals(false)) {
                                state = 25;
                            }
                        }
                        continue;
                    case 25:
                        {
                            state = 26;
                            parent._raiseerror("HUX v\u00e1lasz CRC hiba");
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 26:
                        {
                            state = 49;
                            // Dispatch: 0 means done (true), 735 waits 300 ms and polls again, and
                            // 20234 sends HUa, waits 200 ms and polls again. Any other
                            // non-negative code is an error, and -1 waits 300 ms and polls again.
                            int code = _errcode;
                            if (code == 0) {
                                state = 28;
                                continue;
                            }
                            if (code == 735) {
                                state = 30;
                                continue;
                            }
                            if (code == 20234) {
                                state = 32;
                                continue;
                            }
                            if (code > -1) {
                                state = 40;
                                continue;
                            }
                            state = 48;
                            continue;
                        }
                    case 28:
                        {
                            state = 49;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, true);
                            return;
                        }
                    case 30:
                        {
                            state = 49;
                            Common common = parent.__c;
                            // After the sleep, states 54 and 52 advance the loop counter, so
                            // waiting for 735 uses up one of the 20 polls.
                            Common.Sleep(parent.getActivityBA(), this, 300);
                            state = 54;
                            return;
                        }
                    case 32:
                        {
                            state = 33;
                            Common common = parent.__c;
                            // The print is continued with HUa; a failed continue ends polling with
                            // false in state 35.
                            Common.WaitFor("complete", ba, this, parent._printcontinue());
                            state = 55;
                            return;
                        }
                    case 33:
                        {
                            state = 38;
                            Common common = parent.__c;
                            if (Common.Not(_pc)) {
                                state = 35;
                            }
                            continue;
                        }
                    case 35:
                        {
                            state = 38;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 38:
                        {
                            state = 49;
                            Common common = parent.__c;
                            // Short pause after a print continue before the next HUX poll.
                            Common.Sleep(parent.getActivityBA(), this, 200);
                            state = 56;
                            return;
                        }
                    case 40:
                        {
                            state = 41;
                            Common common = parent.__c;
                            Common.LogImpl("637617702", BA.ObjectToString(parent._lastresponsemap), 0);
                            // The numeric code replaces the reply's code entry, so
                            // raiseDeviceError and _deviceerrormessage show the number and not the
                            // raw code.
                            parent._lastresponsemap.Put("code", "" + BA.NumberToString(_errcode));
                            Common common1 = parent.__c;
                            // When this lookup finds a text it is stored as error_text, and
                            // raiseDeviceError then skips its own lookup.
                            Common.WaitFor("complete", ba, this,
                                    parent._lookuperrortext("" + BA.NumberToString(_errcode)));
                            state = 57;
                            return;
                        }
                    case 41:
                        state = 46;
                        if (_errtxt.length() > 0) {
                            state = 43;
                        }
                        continue;
                    case 43:
                        {
                            state = 46;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            String prefix = Common.SmartStringFormatter("", parent._logprefix);
                            Common common2 = parent.__c;
                            Common.LogImpl("637617705",
                                    prefix + " HUX hiba sz\u00f6veg: " + Common.SmartStringFormatter("", _errtxt), 0);
                            continue;
                        }
                    case 46:
                        {
                            state = 49;
                            Common common = parent.__c;
                            // The error has been reported; state 58 then ends polling with false.
                            Common.WaitFor("complete", ba, this,
                                    parent._raisedeviceerror("Aszinkron m\u0171velet hiba (HUX)"));
                            state = 58;
                            return;
                        }
                    case 48:
                        {
                            state = 49;
                            Common common = parent.__c;
                            // No status could be read; polling goes on after 300 ms and counts
                            // against the 20 attempts.
                            Common.Sleep(parent.getActivityBA(), this, 300);
                            state = 59;
                            return;
                        }
                    case 49:
                        state = 52;
                        continue;
                    case 50:
                        {
                            state = -1;
                            // Reached when all 20 polls ended without code 0 or an error code.
                            parent._raiseerror("Aszinkron m\u0171velet timeout (HUX)");
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 51:
                        {
                            state = 50;
                            int step = this.step;
                            // The loop test also handles a negative step, but step is set to 1
                            // here, so _i runs upward to the limit.
                            if (step > 0 && _i <= limit || step < 0 && _i >= limit) {
                                state = 3;
                            }
                            continue;
                        }
                    case 52:
                        state = 51;
                        _i += this.step;
                        continue;
                    case 53:
                        state = 4;
                        _success = (Boolean) args[0];
                        continue;
                    case 54:
                        state = 49;
                        // The first assignment is immediately overwritten; the sleep resumes
                        // straight at the loop increment.
                        state = 52;
                        continue;
                    case 55:
                        state = 33;
                        _pc = (Boolean) args[0];
                        continue;
                    case 56:
                        state = 49;
                        state = 52;
                        continue;
                    case 57:
                        state = 41;
                        _errtxt = (String) args[0];
                        continue;
                    case 58:
                        {
                            state = 49;
                            _ok = (Boolean) args[0];
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 59:
                        state = 49;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Asks HUc whether a receipt can be started (day open, no open receipt) and then asks HUL;
     * false results leave a reason in _lastresponsemap for raiseDeviceError.
     */
    public static class ResumableSub_checkDeviceReadyForPrint extends BA.ResumableSub {
        boolean _printok;
        boolean _success;
        Map _fields = null;
        String _dayopen = "";
        String _receiptopen = "";
        classjotae parent;

        public ResumableSub_checkDeviceReadyForPrint(classjotae parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] args) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        {
                            Common common = parent.__c;
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        }
                    case 0:
                        {
                            state = 1;
                            (_fields = new Map()).Initialize();
                            Common common = parent.__c;
                            // The status request has no fields; its reply fields B and C are read
                            // in state 6.
                            Common.WaitFor("complete", ba, this, parent._sendcommand("HUc", _fields));
                            state = 14;
                            return;
                        }
                    case 1:
                        {
                            state = 6;
                            Common common = parent.__c;
                            if (Common.Not(_success)) {
                                state = 3;
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 6;
                            Common common = parent.__c;
                            Common common1 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 6:
                        state = 7;
                        // Missing keys read as "", which fails the day-open test below.
                        _dayopen = BA.ObjectToString(parent._lastresponsemap.GetDefault("B", ""));
                        _receiptopen = BA.ObjectToString(parent._lastresponsemap.GetDefault("C", ""));
                        continue;
                    case 7:
                        state = 10;
                        // Only "1" counts as day open here; any other value, including a missing
                        // one, stops the print.
                        if (!_dayopen.equals("1")) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        {
                            state = 10;
                            Map map = parent._lastresponsemap;
                            Common common = parent.__c;
                            map.Put("ok", false);
                            // An empty code with error_text set makes _deviceerrormessage show
                            // "base (text)" and keeps raiseDeviceError from looking up a text.
                            parent._lastresponsemap.Put("code", "");
                            parent._lastresponsemap.Put("error_text",
                                    "A nap nincs megnyitva a p\u00e9nzt\u00e1rg\u00e9pen.");
                            Common common1 = parent.__c;
                            Common common2 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 10:
                        state = 13;
                        // "1" in field C means a receipt is already open on the device, so a new
                        // one cannot start.
                        if (_receiptopen.equals("1")) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        {
                            state = 13;
                            Map map = parent._lastresponsemap;
                            Common common = parent.__c;
                            map.Put("ok", false);
                            parent._lastresponsemap.Put("code", "");
                            parent._lastresponsemap.Put("error_text",
                                    "A p\u00e9nzt\u00e1rg\u00e9pen m\u00e1r van nyitott nyugta.");
                            Common common1 = parent.__c;
                            Common common2 = parent.__c;
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                    case 13:
                        {
                            state = -1;
                            Common common = parent.__c;
                            // The last gate is HUL, and its result becomes the result of this
                            // check.
                            Common.WaitFor("complete", ba, this, parent._checkreceiptpossible());
                            state = 15;
                            return;
                        }
                    case 14:
                        state = 1;
                        _success = (Boolean) args[0];
                        continue;
                    case 15:
                        {
                            state = -1;
                            _printok = (Boolean) args[0];
                            Common common = parent.__c;
                            Common.ReturnFromResumableSub(this, _printok);
                            return;
                        }
                    default:
                        continue;
                }
            }
        }
    }

	// The resumable subs below are state machines: each case is one step, 'state' selects the next one.
public static class ResumableSub_checkReceiptPossible extends BA.ResumableSub {
		/**
		 * Sends HUL and turns a non-zero error number from field A into a failure, with code and
		 * error_text for the error message.
		 */
		public ResumableSub_checkReceiptPossible(com.nordalor.enyugta.glass.classjotae parent) {
			this.parent = parent;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		boolean _success;
		Map _fields = null;
		String _errno = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("637748737",Common.SmartStringFormatter("",parent._logprefix)+" checkReceiptPossible",0);
						_fields = new Map();
						_fields.Initialize();
						Common.WaitFor("complete", ba, this, parent._sendcommand("HUL",_fields));
						this.state = 15;
						return;
					case 15:
						this.state = 1;
						_success = (Boolean) result[0];
						if (true) break;

					case 1:
						//if
						this.state = 6;
						if (parent.__c.Not(_success)) { 
							this.state = 3;
						}if (true) break;

					case 3:
						this.state = 6;
						Common.ReturnFromResumableSub(this,parent.__c.False);
						return;
					case 6:
						this.state = 7;
						// A reply without field A counts as error number "0", which means printing
						// is possible.
						_errno = ""+BA.ObjectToString(parent._lastresponsemap.GetDefault((Object)("A"),(Object)("0")));
						if (true) break;

					case 7:
						//if
						this.state = 14;
						// Any value other than "0" blocks the print, including non-numeric ones.
						if (_errno.equals("0") == false) { 
							this.state = 9;
						}if (true) break;

					case 9:
						this.state = 10;
						parent._lastresponsemap.Put((Object)("ok"),(Object)(parent.__c.False));
						parent._lastresponsemap.Put((Object)("code"),(Object)(_errno));
						if (true) break;

					case 10:
						//if
						this.state = 13;
						if (parent._lastresponsemap.ContainsKey((Object)("B"))) { 
							this.state = 12;
						}if (true) break;

					case 12:
						this.state = 13;
						// Field B of the HUL reply, when present, becomes the text shown to the
						// user.
						parent._lastresponsemap.Put((Object)("error_text"),parent._lastresponsemap.Get((Object)("B")));
						if (true) break;

					case 13:
						this.state = 14;
						Common.LogImpl("637748750",Common.SmartStringFormatter("",parent._logprefix)+" HUL: nyomtat\u00e1s nem lehets\u00e9ges, k\u00f3d="+Common.SmartStringFormatter(	"",_errno),0);
						Common.ReturnFromResumableSub(this,parent.__c.False);
						return;
					case 14:
						this.state = -1;
						Common.ReturnFromResumableSub(this,parent.__c.True);
						return;
					}
			}
		}
	}
/**
 * Sends HUb to close the day and polls HUX. Only when polling succeeds is the company's open-day
 * flag cleared in the database.
 */
public static class ResumableSub_closeDay extends BA.ResumableSub {
		public ResumableSub_closeDay(com.nordalor.enyugta.glass.classjotae parent) {
			this.parent = parent;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		Map _fields = null;
		boolean _success;
		boolean _asyncsuccess;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("639321601",Common.SmartStringFormatter("",parent._logprefix)+" ** closeDay **",0);
						_fields = new Map();
						_fields.Initialize();
						Common.WaitFor("complete", ba, this, parent._sendcommand("HUb",_fields));
						this.state = 9;
						return;
					case 9:
						this.state = 1;
						_success = (Boolean) result[0];
						if (true) break;

					case 1:
						//if
						this.state = 8;
						// A failed HUb send goes to state 8 and returns false without polling.
						if (_success) { 
							this.state = 3;
						}if (true) break;

					case 3:
						this.state = 4;
						Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
						this.state = 10;
						return;
					case 10:
						this.state = 4;
						_asyncsuccess = (Boolean) result[0];
						// The log shows whether polling succeeded, before the database is touched.
						Common.LogImpl("639321611",""+Common.SmartStringFormatter("",parent._logprefix)+" ** closeDay "+Common.SmartStringFormatter("",_asyncsuccess?"sikeres":"sikertelen")+"",0);
						if (true) break;

					case 4:
						//if
						this.state = 7;
						if (_asyncsuccess) { 
							this.state = 6;
						}if (true) break;

					case 6:
						this.state = 7;
						// the day is closed: clear the open-day flag and date of the selected company
						codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE `szallitot` SET \n\t\t\t\tptgnapnyitvain=?,ptgnapnyitdatum=?\n\t\t\t\tWHERE `id`=?",Common.ArrayToList(new Object[]{(Object)("N"),Common.Null,(Object)(codebase._selceg.focegid)}));
						if (true) break;

					case 7:
						this.state = 8;
						// The result is the polling result; the database update above ran only
						// when it was true.
						Common.ReturnFromResumableSub(this,_asyncsuccess);
						return;
					case 8:
						this.state = -1;
						Common.ReturnFromResumableSub(this,parent.__c.False);
						return;
					}
			}
		}
	}
/**
 * Sends HUQ with the receipt total and returns the HUX polling result, or false when the send
 * fails.
 */
public static class ResumableSub_closeReceipt extends BA.ResumableSub {
		public ResumableSub_closeReceipt(com.nordalor.enyugta.glass.classjotae parent,double _receiptamount) {
			this.parent = parent;
			this._receiptamount = _receiptamount;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		double _receiptamount;
		Map _fields = null;
		boolean _success;
		boolean _asyncsuccess;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("638797313",Common.SmartStringFormatter("",parent._logprefix)+" closeReceipt: "+Common.SmartStringFormatter("",_receiptamount),Colors.Blue);
						_fields = new Map();
						_fields.Initialize();
						// The total is formatted with no fraction digits and no grouping; bizPrint
						// passes the sum of the line totals.
						_fields.Put((Object)("A"),(Object)(parent.__c.NumberFormat2(_receiptamount,1,0,0,parent.__c.False)));
						Common.WaitFor("complete", ba, this, parent._sendcommand("HUQ",_fields));
						this.state = 5;
						return;
					case 5:
						this.state = 1;
						_success = (Boolean) result[0];
						if (true) break;

					case 1:
						//if
						this.state = 4;
						if (_success) { 
							this.state = 3;
						}if (true) break;

					case 3:
						this.state = 4;
						Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
						this.state = 6;
						return;
					case 6:
						this.state = 4;
						_asyncsuccess = (Boolean) result[0];
						Common.ReturnFromResumableSub(this,_asyncsuccess);
						return;
					case 4:
						this.state = -1;
						Common.ReturnFromResumableSub(this,parent.__c.False);
						return;
					}
			}
		}
	}
/**
 * Opens the selected transport: a TCP socket with an AsyncStreams wrapper, or the USB device
 * through classusbprint. The result says whether the device is usable; exceptions give false.
 */
public static class ResumableSub_connect extends BA.ResumableSub {
		public ResumableSub_connect(com.nordalor.enyugta.glass.classjotae parent) {
			this.parent = parent;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		boolean _res;
		boolean _success;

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
						Common.LogImpl("635520513",Common.SmartStringFormatter("",parent._logprefix)+" connect",Colors.Blue);
						// Preset to true; each branch below sets the real outcome.
						_res = parent.__c.True;
						if (true) break;

					case 1:
						//try
						this.state = 28;
						this.catchState = 27;
						this.state = 3;
						if (true) break;

					case 3:
						this.state = 4;
						this.catchState = 27;
						if (true) break;

					case 4:
						//if
						this.state = 25;
						if (parent._useipconnection) { 
							this.state = 6;
						}else {
							this.state = 18;
						}if (true) break;

					case 6:
						this.state = 7;
						if (true) break;

					case 7:
						//if
						this.state = 10;
						// An open socket with an initialised stream is reused, so repeated calls
						// do not reconnect.
						if (parent._sock.IsInitialized() && parent._sock.getConnected() && parent._astream.IsInitialized()) { 
							this.state = 9;
						}if (true) break;

					case 9:
						this.state = 10;
						Common.ReturnFromResumableSub(this,parent.__c.True);
						return;
					case 10:
						this.state = 11;
						// The socket is initialised again with the "sock" prefix before every new
						// connect, also when an earlier one failed.
						parent._sock.Initialize("sock");
						// The connect attempt times out after 5000 ms; the outcome arrives as the
						// sock_connected event awaited on the next line.
						parent._sock.Connect(ba,parent._bboxserverip,parent._bboxserverport,(int) (5000));
						Common.WaitFor("sock_connected", ba, this, null);
						this.state = 29;
						return;
					case 29:
						this.state = 11;
						_success = (Boolean) result[0];
						if (true) break;

					case 11:
						//if
						this.state = 16;
						if (_success) { 
							this.state = 13;
						}else {
							this.state = 15;
						}if (true) break;

					case 13:
						this.state = 16;
						// The stream is created only after a successful connect; its "astream"
						// prefix routes received data to _astream_newdata.
						parent._astream.Initialize(ba,parent._sock.getInputStream(),parent._sock.getOutputStream(),"astream");
						_res = parent.__c.True;
						if (true) break;

					case 15:
						this.state = 16;
						_res = parent.__c.False;
						Common.LogImpl("635520528",""+Common.SmartStringFormatter("",parent._logprefix)+" IP connect hiba: "+Common.SmartStringFormatter("",parent._bboxserverip)+":"+Common.SmartStringFormatter("",parent._bboxserverport)+"",0);
						if (true) break;

					case 16:
						this.state = 25;
						if (true) break;

					case 18:
						this.state = 19;
						if (true) break;

					case 19:
						//if
						this.state = 24;
						// A helper that is not yet initialised is set up from scratch; an
						// initialised one is only re-pointed at this object.
						if (parent.__c.Not(parent._clusb.IsInitialized())) { 
							this.state = 21;
						}else {
							this.state = 23;
						}if (true) break;

					case 21:
						this.state = 24;
						Common.LogImpl("635520533",Common.SmartStringFormatter("",parent._logprefix)+" USB csatlakoz\u00e1s inicializ\u00e1l\u00e1s",Colors.Blue);
						parent._clusb._initialize(ba,parent._devicename);
						// The "jota" prefix makes the helper deliver received data as
						// jota_NewData, the event sendCommand waits for.
						parent._clusb._setcallback(parent,"jota");
						// Short pauses of 50 ms separate initialisation, line setup and opening of
						// the USB device.
						parent.__c.Sleep(parent.getActivityBA(),this,(int) (50));
						this.state = 30;
						return;
					case 30:
						this.state = 24;
						// The line parameters are 115200 and 8, passed as given to the USB helper.
						parent._clusb._setparam((int) (115200),(int) (8));
						parent.__c.Sleep(parent.getActivityBA(),this,(int) (50));
						this.state = 31;
						return;
					case 31:
						this.state = 24;
						// The open result of the USB helper becomes the connect result in state
						// 32.
						Common.WaitFor("complete", ba, this, parent._clusb._opendevice());
						this.state = 32;
						return;
					case 32:
						this.state = 24;
						_res = (Boolean) result[0];
						if (true) break;

					case 23:
						this.state = 24;
						Common.LogImpl("635520542",""+Common.SmartStringFormatter("",parent._logprefix)+" USB csatlakoz\u00e1s m\u00e1r inicializ\u00e1lva",Colors.Blue);
						parent._clusb._setcallback(parent,"jota");
						// For an initialised helper the callback is set again and its current
						// connection state is returned.
						_res = parent._clusb._deviceconnected();
						if (true) break;
					case 24:
						this.state = 25;
						if (true) break;
					case 25:
						this.state = 28;
						if (true) break;

					case 27:
						this.state = 28;
						this.catchState = 0;
						// Any exception inside the try region ends in state 27, which logs it and
						// returns false.
						_res = parent.__c.False;
						Common.LogImpl("635520548",""+Common.SmartStringFormatter("",parent._logprefix)+" Connect error: "+Common.SmartStringFormatter("",Common.LastException(parent.getActivityBA()).getMessage())+"",0);
						if (true) break;
					case 28:
						this.state = -1;
						this.catchState = 0;
						Common.ReturnFromResumableSub(this,_res);
						return;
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
 * Sends the HUc status request and returns only the send result; the caller reads the status
 * fields from _lastresponsemap.
 */
public static class ResumableSub_getSaleModeInfo extends BA.ResumableSub {
		public ResumableSub_getSaleModeInfo(com.nordalor.enyugta.glass.classjotae parent) {
			this.parent = parent;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		Map _fields = null;
		boolean _success;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = -1;
						Common.LogImpl("637814273",Common.SmartStringFormatter("",parent._logprefix)+" getSaleModeInfo",0);
						_fields = new Map();
						_fields.Initialize();
						Common.WaitFor("complete", ba, this, parent._sendcommand("HUc",_fields));
						this.state = 1;
						return;
					case 1:
						this.state = -1;
						_success = (Boolean) result[0];
						Common.ReturnFromResumableSub(this,_success);
						return;
					}
			}
		}
	}
/**
 * Asks the device for the text of an error code with YER. It keeps the reply of the failed command
 * intact, and only one lookup runs at a time.
 */
public static class ResumableSub_lookupErrorText extends BA.ResumableSub {
		public ResumableSub_lookupErrorText(com.nordalor.enyugta.glass.classjotae parent,String _errordesc) {
			this.parent = parent;
			this._errordesc = _errordesc;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		String _errordesc;
		String _txt = "";
		Map _saved = null;
		Map _fields = null;
		boolean _ok;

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
						// The result starts as ""; every early return hands back this empty text.
						_txt = "";
						if (true) break;

					case 1:
						//if
						this.state = 6;
						// a lookup is already running: do not start another one
						if (parent._queryingerrortext) { 
							this.state = 3;
						}if (true) break;

					case 3:
						this.state = 6;
						Common.ReturnFromResumableSub(this,_txt);
						return;
					case 6:
						this.state = 7;
						if (true) break;

					case 7:
						//if
						this.state = 12;
						// An empty or "0" code has no text to look up, so no command is sent.
						if (_errordesc.trim().length()==0 || _errordesc.equals("0")) { 
							this.state = 9;
						}if (true) break;

					case 9:
						this.state = 12;
						Common.ReturnFromResumableSub(this,_txt);
						return;
					case 12:
						this.state = 13;
						// The flag is set only after the early returns, and state 28 clears it
						// again on both the normal and the exception path.
						parent._queryingerrortext = parent.__c.True;
						if (true) break;

					case 13:
						//try
						this.state = 28;
						this.catchState = 27;
						this.state = 15;
						if (true) break;

					case 15:
						this.state = 16;
						this.catchState = 27;
						// keep the current response, the YER query overwrites it
						_saved = new Map();
						_saved = parent._copylastresponse();
						_fields = new Map();
						_fields.Initialize();
						// The code is sent as field T of the YER command.
						_fields.Put((Object)("T"),(Object)(_errordesc));
						Common.WaitFor("complete", ba, this, parent._sendcommand("YER",_fields));
						this.state = 29;
						return;
					case 29:
						this.state = 16;
						_ok = (Boolean) result[0];
						if (true) break;

					case 16:
						//if
						this.state = 19;
						// The text is taken from reply field U, and only when the command
						// succeeded.
						if (_ok && parent._lastresponsemap.ContainsKey((Object)("U"))) { 
							this.state = 18;
						}if (true) break;

					case 18:
						this.state = 19;
						_txt = BA.ObjectToString(parent._lastresponsemap.Get((Object)("U")));
						if (true) break;

					case 19:
						this.state = 20;
						// The saved copy becomes the reply map again, so the field now refers to a
						// different map instance than before the lookup.
						parent._lastresponsemap = _saved;
						if (true) break;

					case 20:
						//if
						this.state = 25;
						if (_txt.length()>0) { 
							this.state = 22;
						}if (true) break;

					case 22:
						this.state = 25;
						// The text found is added to the restored reply as error_text, which
						// _deviceerrormessage then shows.
						parent._lastresponsemap.Put((Object)("error_text"),(Object)(_txt));
						if (true) break;

					case 25:
						this.state = 28;
						if (true) break;

					case 27:
						this.state = 28;
						this.catchState = 0;
						Common.LogImpl("637355538",""+Common.SmartStringFormatter("",parent._logprefix)+" lookupErrorText hiba: "+Common.SmartStringFormatter("",Common.LastException(parent.getActivityBA()).getMessage())+"",0);
						if (true) break;
					case 28:
						this.state = -1;
						this.catchState = 0;
						// The guard is released before returning, so the next error can be looked
						// up.
						parent._queryingerrortext = parent.__c.False;
						Common.ReturnFromResumableSub(this,_txt);
						return;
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
 * Opens the day with a progress dialog and a task-log block. The int amount is passed on to
 * openDay, and openDay's result becomes the result.
 */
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
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// The dialog stays visible until openDay has finished, polling included.
parent.__c.ProgressDialogShow(parent.getActivityBA(),BA.ObjectToCharSequence("Művelet folyamatban..."));
parent._starttasklog("napNyitas("+parent.__c.SmartStringFormatter("",(Object)(_osszeg))+")");
parent.__c.LogImpl("639714819",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** napNyitas: "+parent.__c.SmartStringFormatter("",(Object)(_osszeg))+" **",0);
parent.__c.WaitFor("complete", ba, this, parent._openday(_osszeg));
this.state = 7;
return;
case 7:
this.state = 1;
_success = (Boolean) result[0];
;
parent.__c.ProgressDialogHide();
 if (true) break;

case 1:
this.state = 6;
// The task block ends with "OK" or "FAIL" depending on openDay's result.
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
/**
 * Closes the day through closeDay with the same progress dialog and task-log handling as
 * napNyitas.
 */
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
parent.__c.ProgressDialogHide();
 if (true) break;

case 1:
this.state = 6;
// The task block ends with "OK" or "FAIL" depending on closeDay's result.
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
/**
 * Sends HUY with the opening cash, polls HUX, and on success marks the company's day as open with
 * the current time.
 */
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
// The opening cash is formatted with no fraction digits and no grouping.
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
// A failed HUY send skips polling and returns false from state 8.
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
if (_asyncsuccess) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.__c.LogImpl("639256078",parent.__c.SmartStringFormatter("",parent._logprefix)+" ** openDay "+parent.__c.SmartStringFormatter("",(Object)((_asyncsuccess?"sikeres":"sikertelen")))+"",0);
// The flag "I" and the formatted current time go to the company row of codebase._selceg.focegid;
// _getnyitottnap reads this flag back.
codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE `szallitot` SET \n\t\t\t\tptgnapnyitvain=?,ptgnapnyitdatum=?\n\t\t\t\tWHERE `id`=?",parent.__c.ArrayToList(new Object[]{(Object)("I"),(Object)(""+parent.__c.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))),(Object)(Integer.valueOf(codebase._selceg.focegid))}));
 if (true) break;

case 7:
this.state = 8;
// The result is the HUX polling result.
parent.__c.ReturnFromResumableSub(this,_asyncsuccess);
return;

case 8:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

default:
if (true) break;

            }
        }
    }
}
/**
 * Sends one payment line with HUO and returns the send result without polling HUX.
 */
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
// The amount is formatted with no fraction digits, so 1250.5 is sent without its fraction.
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
/**
 * Records a cash pay-in: the reason code is turned into a number in 1..8, and cashInOut is called
 * with cashIn true and basic currency number 1.
 */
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
// Default reason 8, used whenever _jogcim is not a number.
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
// Basic currency number 1 and foreign number 0 make cashInOut send field C = 1 and leave out D.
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
// The task block records the result; the cashInOut result is then returned.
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
/**
 * Records a cash pay-out like penzBe, with cashIn false and reasons clamped to 1..11.
 */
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
// Default reason 11, used whenever _jogcim is not a number.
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
/**
 * Sends HUa without fields and returns the send result; checkAsyncStatus calls it when a poll
 * reports code 20234.
 */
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
/**
 * Forwards to readSaleModeAndStat and returns its map unchanged.
 */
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
parent.__c.ReturnFromResumableSub(this,_statmap);
return;

default:
if (true) break;

            }
        }
    }
}
/**
 * Turns the last reply into an error report, first fetching an error text when the reply has only
 * a non-zero code. It then raises the combined message through _raiseerror.
 */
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
// An uninitialised reply map leaves code and text empty, so the message is the bare prefix.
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
// When the lookup finds a text, lookupErrorText also stores it as error_text in the restored reply
// map.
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
// The text found is only logged here; the message below reads it from _lastresponsemap through
// _deviceerrormessage.
if (_errtxt.length()>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
parent.__c.LogImpl("637486601",parent.__c.SmartStringFormatter("",parent._logprefix)+" YER: "+parent.__c.SmartStringFormatter("",(Object)(_code))+" \u2192 "+parent.__c.SmartStringFormatter("",(Object)(_errtxt)),0);
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = -1;
// The message combines the prefix with code and text, as _deviceerrormessage shows for each case.
parent._raiseerror(parent._deviceerrormessage(_prefix));
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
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

/**
 * Reads the fiscal number (FNR) and the daily report number (RNR) in turn and keeps them in
 * _apszam and _napszam.
 */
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
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("638273025",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readApAndLastClosingDay",0);
_apno = "";
_dayno = "";
// readFiscalNumber already stores a found number in _apszam; this sub stores it again only when it
// is non-empty.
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
// An empty result leaves the cached fiscal number from an earlier read in place.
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
// An empty result likewise keeps the earlier daily report number.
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
// true needs both cached values to be non-empty, whether they came from this call or an earlier
// one.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, (parent._apszam.equals("") == false && parent._napszam.equals("") == false));
return;

            }
        }
    }
}

/**
 * Sends RNR and returns the daily report number from reply field A, caching it in _napszam; a
 * failed send or a missing field gives "".
 */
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
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "");
return;

case 6:
this.state = 7;
_respmap = new anywheresoftware.b4a.objects.collections.Map();
// The reply map is referenced, not copied, so it is read before any other command is sent.
_respmap = parent._lastresponsemap;
if (true) break;

case 7:
this.state = 10;
if (_respmap.ContainsKey((Object)("A"))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_apno = BA.ObjectToString(_respmap.Get((Object)("A")));
anywheresoftware.b4a.keywords.Common.LogImpl("638207500",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readDailyReportNumber: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_apno)),0);
// The number is cached at once, so later bizPrint calls build receipt numbers with it.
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

/**
 * Sends HUV without fields and returns only the send result.
 */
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
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _success);
return;

            }
        }
    }
}

/**
 * Sends FNR and returns the fiscal number from reply field B, caching it in _apszam; a failed send
 * or a missing field gives "".
 */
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
if (_respmap.ContainsKey((Object)("B"))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_apno = BA.ObjectToString(_respmap.Get((Object)("B")));
anywheresoftware.b4a.keywords.Common.LogImpl("638076428",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readFiscalNumber: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_apno)),0);
// The number is cached at once for the receipt numbers that bizPrint builds.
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

/**
 * Sends SER asking for one kind of last receipt number. "M" and "N" send those keys, "J" sends J,
 * and any other mode sends no field.
 */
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
// The mode is trimmed and upper-cased, so " m" asks for the M number.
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
// The request key is sent with an empty value; the device answers under the same key.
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
// SER is sent with at most one field; the reply is parsed like any other into _lastresponsemap.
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
if (_respmap.ContainsKey((Object)(_resultkey))) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
// The number is returned as sent by the device, so padding and a value of "0" are passed to
// bizPrint unchanged.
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
// The payload keeps whatever followed the header, with a matching trailing CRC removed.
_payload = BA.ObjectToString(_respmap.Get((Object)("payload")));
anywheresoftware.b4a.keywords.Common.LogImpl("638010918",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._logprefix))+" readLastReceiptNumber payload: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_payload)),0);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _payload);
return;

case 34:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "");
return;

            }
        }
    }
}

/**
 * Sends HUc and builds a readable map: "mode" from field A, and "nap" and "nyugta" (day and
 * receipt) from fields B and C.
 */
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
// On a failed send the empty request map is returned, so the caller gets an initialised map
// without entries.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _fields);
return;

case 6:
this.state = 7;
// The request map is reused as the result map, so it is cleared before the readable entries are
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
// The mode code is read from key A, and this step runs only when key A is present.
_resm = BA.ObjectToString(_respmap.Get((Object)("A")));
if (true) break;

case 10:
this.state = 19;
// Only "1" to "4" get a mode entry: sale, storno, return and packaging ticket in that order. Other
// values add no mode.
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
// Field C is read the same way: "0" is closed and any other value is open.
_fields.Put((Object)("nyugta"),(Object)(_respmap.Get((Object)("C")).equals((Object)("0")) ? "zárva" : "nyitva"));
 if (true) break;

case 26:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _fields);
return;

            }
        }
    }
}

    /**
     * Sends one command and waits for its complete reply. It connects first when needed, clears
     * the reply state, frames the command with sequence and CRC, and writes it over the selected
     * transport; the result is the parsed ok flag.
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
// An existing connection is used as it is; only a missing one triggers connect, and a failed
// connect ends in state 44 with an error.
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
// Exceptions from building, sending or parsing go to state 41, which reports them and returns
// false.
this.catchState = 41;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 41;
// The reply map and buffer are emptied first, so nothing from an earlier command can be taken as
// this command's answer.
parent._lastresponsemap.Clear();
parent._responsebuffer.Remove(0, parent._responsebuffer.getLength());
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append(_command);
break;

case 10:
this.state = 21;
// A null or empty field map gives a frame with the bare command.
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
// The keys are collected into a list so they can be sorted; the map's own order is not used.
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
// Ascending sort: fields {B = "2", A = "x"} give the command text "HUM", GS, "Ax", GS, "B2".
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
// Each field is GS, key, value with no length or escape, so a value containing GS or ETX would be
// read as frame structure.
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
// The sequence character advances with every frame sent, including HUX polls and YER lookups.
_seqchar = parent._getnextseqchar();
_core = _seqchar+BA.ObjectToString(Common.Chr(parent._fs))+_sb.ToString();
// The CRC covers sequence, FS and command text after conversion by codebase._asciikonv852, the
// same bytes that _parselastframe checks on replies.
_crc = parent._getcrc16arcstring(codebase._asciikonv852(parent.getActivityBA(),_core));
// Final frame: STX, sequence, FS, command and fields, four hex CRC characters, ETX.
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
// IP mode writes the converted bytes; USB mode passes the frame text to the helper, which converts
// it itself.
parent._astream.Write(_framebytes);
break;

case 26:
this.state = 27;
parent._clusb._writetodevice(_frame);
break;

case 27:
this.state = 28;
// Waits for the next jota_NewData event; _astream_newdata, _astream_error and the USB helper raise
// it.
Common.WaitFor("jota_newdata", ba, this, null);
this.state = 51;
return;
case 51:
this.state = 28;
_buffer = (byte[]) result[0];
break;

case 28:
this.state = 31;
// An empty or null buffer, as sent by _astream_error, ends the command with false.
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
// A non-empty buffer after _xjota_newdata means no ETX has arrived yet, so the loop goes back to
// waiting for more data.
if (parent._responsebuffer.getLength() > 0) {
this.state = 27;
}
break;

case 32:
this.state = 39;
// A missing ok entry counts as false, which covers frames that _parselastframe rejected before
// filling the map.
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
// A real error code is logged; a failure with code "0" or "" returns false without this log line.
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
// The no-connection error goes to the callback's _Error event as well as to the log.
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
                    if (this.catchState == 0) {
                        throw e;
                    }
                    // With catchState 41 set, the exception moves the machine to the catch state
                    // instead of leaving resume.
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
/**
 * Sends HUS with the storno reason, the original receipt identifiers and the customer data, and
 * returns the send result without polling HUX.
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
// The numbers become text; empty texts turn into "X" through _addf.
parent._addf(_fields,"A",BA.NumberToString(_cancelreason));
parent._addf(_fields,"B",_origdate);
parent._addf(_fields,"C",_origuniqno);
parent._addf(_fields,"D",BA.NumberToString(_origdailyno));
parent._addf(_fields,"E",BA.NumberToString(_origreceiptno));
// text fields are cut to the length the device accepts
parent._addf(_fields,"F",_purchasername.substring(0,(int) Common.Min(_purchasername.length(),50)));
// Postal code, public area type and tax number are cut to 20 characters; the other text fields are
// cut to 50.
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
 * Sends HUZ with A = 1 when _printit is true and A = 0 otherwise, then polls HUX after a
 * successful send.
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
// The result of the sub is the HUX polling result; a failed send returns false from state 10.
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
Common.ReturnFromResumableSub(this, false);
return;

default:
break;
}
            }
        }
    }
/**
 * Sends HUK to change the device mode and returns the send result without polling HUX.
 */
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
// A mode outside 1..4 sends HUK with no fields, so the device gets no mode value.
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
 * Invoice printing is refused at once: the document number is only logged, an error is raised and
 * the result is false.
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
