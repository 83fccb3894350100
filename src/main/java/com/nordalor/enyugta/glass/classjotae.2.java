package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Device driver class that sends commands either over _sock or through _clusb. The mode is fixed
 * at _initialize and never switches afterwards. Parsed answers land in _lastresponsemap.
 */
public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    public classusbprint _clusb = null;
    public SocketWrapper _sock = null;
    public String _devicename = "";
    public String _bboxserverip = "";
    public int _bboxserverport = 0;
    public boolean _useipconnection = false;
    public String _logprefix = "";
    public byte _stx = 0;
    public byte _etx = 0;
    public byte _fs = 0;
    public byte _gs = 0;
    public int _txseq = 0;
    public String _eventname = "";
    public Object _callback = null;
    public boolean _frombackground = false;
    public StringBuilderWrapper _responsebuffer = null;
    public Map _lastresponsemap = null;
    public Map _afamap = null;
    public StringBuilderWrapper _tasklog = null;
    public String _currenttaskname = "";
    public long _taskstarttick = 0L;
    public boolean _tasklogenabled = false;

    public Common.ResumableSubWrapper _getsalemodeinfo() throws Exception {
        ResumableSub_getSaleModeInfo info = new ResumableSub_getSaleModeInfo(this);
        info.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), info);
    }

    /**
     * Returns "" if the buffer was never initialized, rather than failing.
     */
    public String _gettasklog() throws Exception {
        if (!_tasklog.IsInitialized()) {
            return "";
        }
        return _tasklog.ToString();
    }

    /**
     * innerInitialize must run first, because the logging and getActivityBA calls below depend on
     * the BA it sets up. Calling this again resets the buffers, the sequence counter and the mode.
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
        _responsebuffer.Initialize();
        _lastresponsemap.Initialize();
        _tasklog.Initialize();
        // The transmit sequence restarts at 1 on every initialize.
        _txseq = 1;
        if (_useipconnection) {
            String modeMessage = Common.SmartStringFormatter("", _logprefix) + " IP m\u00f3d akt\u00edv: "
                    + Common.SmartStringFormatter("", _bboxserverip) + ":"
                    + Common.SmartStringFormatter("", _bboxserverport);
            // _bboxserverport is not read in this method, so the logged port is whatever value the
            // field already holds.
            Common.LogImpl("635454989", modeMessage, Colors.Blue);
        } else {
            String modeMessage = Common.SmartStringFormatter("", _logprefix) + " USB m\u00f3d akt\u00edv";
            Common.LogImpl("635454991", modeMessage, Colors.Blue);
        }
        // Maps the letters A to E onto the strings "1" to "5".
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
     * Only the transport chosen at initialize is checked. If its object was never initialized, the
     * result is false rather than an error.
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
     * Meant for one character. Longer text passes only when it is a contiguous run of the hex
     * digit string, so "AB" is true and "AC" is false.
     */
    public boolean _ishexchar(String text) throws Exception {
        if (text.length() == 0) {
            return false;
        }
        return "0123456789ABCDEF".contains(text.toUpperCase(Common.stringLocale));
    }

    /**
     * The empty string is rejected, so a zero-length CRC or sequence never counts as hex.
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

    public Common.ResumableSubWrapper _lookuperrortext(String code) throws Exception {
        ResumableSub_lookupErrorText text = new ResumableSub_lookupErrorText(this, code);
        text.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), text);
    }

    /**
     * The input is trimmed and upper-cased first, so " s4 " maps to 4.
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
                    // The clamp happens before the int cast, so "12" gives 9, "-5" gives 1, and
                    // "3.7" gives 3.
                    return (int) Common.Max(1.0, Common.Min(9.0, Double.parseDouble(normalized)));
                }
                return 2;
        }
    }

    /**
     * Returns true only when the day's open state matches expectOpen. On a mismatch, the message
     * box is shown asynchronously, so the caller gets false at once and must stop on its own.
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

    public Common.ResumableSubWrapper _napnyitas(int amount) throws Exception {
        ResumableSub_napNyitas nyitas = new ResumableSub_napNyitas(this, amount);
        nyitas.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), nyitas);
    }

    public Common.ResumableSubWrapper _napzaras() throws Exception {
        ResumableSub_napZaras zaras = new ResumableSub_napZaras(this);
        zaras.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), zaras);
    }

    public Common.ResumableSubWrapper _openday(double amount) throws Exception {
        ResumableSub_openDay day = new ResumableSub_openDay(this, amount);
        day.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), day);
    }

    /**
     * Extracts the body between the first STX and the last ETX and fills _lastresponsemap with the
     * result. The return value is always "", so callers read the map. If there is no STX or ETX,
     * or the body is shorter than three characters, it returns before the map is cleared, and the
     * previous response stays in place.
     */
    public String _parselastframe(String command, String frame) throws Exception {
        try {
            int stxIndex = frame.indexOf(BA.ObjectToString(Character.valueOf(Common.Chr(_stx))));
            int etxIndex = frame.lastIndexOf(BA.ObjectToString(Character.valueOf(Common.Chr(_etx))));
            if (stxIndex == -1 || etxIndex == -1 || etxIndex <= stxIndex + 2) {
                return "";
            }
            String body = frame.substring(stxIndex + 1, etxIndex);
            int length = body.length();
            int headerLength = 3;
            if (length < 3) {
                return "";
            }
            // Cleared only after the frame passed the length checks. From here on, an exception
            // leaves the map partly filled, with whatever keys were put before the failure.
            _lastresponsemap.Clear();
            _lastresponsemap.Put("raw", body);
            boolean hasSeq;
            // sequence number: two hex digits, one hex digit or none, followed by FS
            if (body.length() >= 3 && _ishexchar(BA.ObjectToString(body.charAt(0)))
                    && _ishexchar(BA.ObjectToString(body.charAt(1))) && body.charAt(2) == Common.Chr(_fs)) {
                _lastresponsemap.Put("seq", body.substring(0, 2));
                hasSeq = true;
            } else if (body.length() >= 2 && _ishexchar(BA.ObjectToString(body.charAt(0)))
                    && body.charAt(1) == Common.Chr(_fs)) {
                _lastresponsemap.Put("seq", body.charAt(0));
                hasSeq = true;
                headerLength = 2;
            } else {
                if (body.charAt(0) == Common.Chr(_fs)) {
                    _lastresponsemap.Put("seq", "");
                } else {
                    _lastresponsemap.Put("seq", body.charAt(0));
                }
                hasSeq = false;
                // Without a valid sequence header, the first character is still consumed, whether
                // it is FS or data.
                headerLength = 1;
            }
            String payload = body.substring(headerLength);
            // a trailing four-digit hex value is taken as the frame CRC
            if (payload.length() >= 4) {
                String crc = payload.substring(payload.length() - 4).toUpperCase(Common.stringLocale);
                if (_ishexstring(crc)) {
                    payload = payload.substring(0, payload.length() - 4);
                    _lastresponsemap.Put("crc", crc);
                    String crcCalc = _getcrc16arcstring((body.substring(0, headerLength) + payload).getBytes("ASCII"));
                    _lastresponsemap.Put("crc_calc", crcCalc);
                    _lastresponsemap.Put("crc_ok", true);
                }
            }
            _lastresponsemap.Put("payload", payload);
            _lastresponsemap.Put("has_seq", hasSeq);
            // Defaults are written before branching. An empty payload counts as success with code
            // "0".
            _lastresponsemap.Put("ok", false);
            _lastresponsemap.Put("code", "0");
            if (payload.length() == 0) {
                _lastresponsemap.Put("ok", true);
            } else if (payload.startsWith(BA.ObjectToString(Character.valueOf(Common.Chr(_gs))))) {
                // successful answer: GS separated fields, first character is the key
                _lastresponsemap.Put("ok", true);
                // Example: with seq "1A" and payload GS "Xabc" GS "Y", the map gets X = "abc" and
                // Y = "". Empty fields between consecutive GS characters are skipped. Keys are
                // single characters, so they never overwrite the multi-letter keys set above.
                String[] fields = Regex.Split(BA.ObjectToString(Common.Chr(_gs)), payload.substring(1));
                Common.LogImpl("637093438", Common.SmartStringFormatter("", _logprefix) + " Resp -------------", 0);
                for (String field : fields) {
                    if (field.length() > 0) {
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
                // gsIndex cannot be 0 here, because a leading GS takes the success branch.
                // Example: "E01" GS "info" gives code "E01" and error_info "info". Without a GS,
                // the whole payload becomes the code.
                if (gsIndex > 0) {
                    String code = payload.substring(0, gsIndex);
                    _lastresponsemap.Put("error_info", payload.substring(gsIndex + 1));
                    payload = code;
                }
                _lastresponsemap.Put("code", payload);
                Common.LogImpl("637093461",
                        Common.SmartStringFormatter("", _logprefix) + " Resp hiba: "
                        + Common.SmartStringFormatter("", payload), 0);
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("637093464",
                    Common.SmartStringFormatter("", _logprefix) + " parseLastFrame hiba: "
                    + Common.SmartStringFormatter("", Common.LastException(getActivityBA()).getMessage()), 0);
        }
        return "";
    }

    /**
     * Example: "X/AB12/5/123" gives uniq "AB12", daily "5" and receipt "123". A three-part
     * "AB12/5/123" takes uniq from the first part. Numeric parts are stored as strings, while the
     * untouched defaults stay as int 0. Fewer than three parts, or an empty input, returns the
     * defaults.
     */
    public Map _parseptgreceiptno(String receiptNo) throws Exception {
        Map map = new Map();
        map.Initialize();
        map.Put("uniq", "");
        map.Put("daily", 0);
        map.Put("receipt", 0);
        if (receiptNo.length() != 0) {
            String[] parts = Regex.Split("/", receiptNo);
            if (parts.length >= 4) {
                map.Put("uniq", parts[1]);
                if (Common.IsNumber(parts[2])) {
                    map.Put("daily", parts[2]);
                }
                if (Common.IsNumber(parts[3])) {
                    map.Put("receipt", parts[3]);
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
     * A new map is built on every call. Keys are the string codes "1" to "8", not ints.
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

    public Common.ResumableSubWrapper _payment(int type, double amount) throws Exception {
        ResumableSub_payment sub_payment = new ResumableSub_payment(this, type, amount);
        sub_payment.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                sub_payment);
    }

    /**
     * A new map is built on every call. Keys are the string codes "1" to "11".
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

    public Common.ResumableSubWrapper _penzbe(String code, int amount) throws Exception {
        ResumableSub_penzBe be = new ResumableSub_penzBe(this, code, amount);
        be.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), be);
    }

    public Common.ResumableSubWrapper _penzki(String code, int amount) throws Exception {
        ResumableSub_penzKi ki = new ResumableSub_penzKi(this, code, amount);
        ki.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), ki);
    }

    public Common.ResumableSubWrapper _printcontinue() throws Exception {
        ResumableSub_printContinue rsc = new ResumableSub_printContinue(this);
        rsc.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsc);
    }

    public Common.ResumableSubWrapper _ptgstat() throws Exception {
        ResumableSub_ptgStat stat = new ResumableSub_ptgStat(this);
        stat.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), stat);
    }

    public Common.ResumableSubWrapper _raisedeviceerror(String message) throws Exception {
        ResumableSub_raiseDeviceError error = new ResumableSub_raiseDeviceError(this, message);
        error.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), error);
    }

    /**
     * The error always goes to the log. The event is raised only when the callback has a sub named
     * eventname + "_Error". Because it is delayed, the handler runs after the current code
     * returns, not inside this call.
     */
    public String _raiseerror(String message) throws Exception {
        Common.LogImpl("640108033",
                Common.SmartStringFormatter("", _logprefix) + " ERROR: " + Common.SmartStringFormatter("", message), 0);
        if (Common.SubExists(ba, _callback, _eventname + "_Error")) {
            Common.CallSubDelayed2(ba, _callback, _eventname + "_Error", message);
        }
        return "";
    }

    public Common.ResumableSubWrapper _readapandlastclosingday() throws Exception {
        ResumableSub_readApAndLastClosingDay day = new ResumableSub_readApAndLastClosingDay(this);
        day.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), day);
    }

    public Common.ResumableSubWrapper _readdailyreportnumber() throws Exception {
        ResumableSub_readDailyReportNumber number = new ResumableSub_readDailyReportNumber(this);
        number.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), number);
    }

    public Common.ResumableSubWrapper _readdisplay() throws Exception {
        ResumableSub_readDisplay display = new ResumableSub_readDisplay(this);
        display.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), display);
    }

    public Common.ResumableSubWrapper _readfiscalnumber() throws Exception {
        ResumableSub_readFiscalNumber number = new ResumableSub_readFiscalNumber(this);
        number.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), number);
    }

    public Common.ResumableSubWrapper _readlastreceiptnumber(String value) throws Exception {
        ResumableSub_readLastReceiptNumber number = new ResumableSub_readLastReceiptNumber(this, value);
        number.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), number);
    }

    public Common.ResumableSubWrapper _readsalemodeandstat() throws Exception {
        ResumableSub_readSaleModeAndStat stat = new ResumableSub_readSaleModeAndStat(this);
        stat.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), stat);
    }

    /**
     * Like the other resumable wrappers, the sub runs synchronously up to its first wait before
     * the wrapper is returned. Callers must Wait For its completion to get the result.
     */
    public Common.ResumableSubWrapper _sendcommand(String command, Map fields) throws Exception {
        ResumableSub_sendCommand sendCommand = new ResumableSub_sendCommand(this, command, fields);
        sendCommand.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sendCommand);
    }

    public String _setbackground(boolean background) throws Exception {
        _frombackground = background;
        return "";
    }

    /**
     * Only events raised after this call use the new target. Delayed calls already queued keep the
     * callback they were given.
     */
    public String _setcallback(Object callback, String eventName) throws Exception {
        Common.LogImpl("635979265",
                Common.SmartStringFormatter("", _logprefix) + " callback m\u00f3dos\u00edt\u00e1s: "
                + Common.SmartStringFormatter("", eventName), 0);
        _eventname = eventName;
        _callback = callback;
        return "";
    }

    public Common.ResumableSubWrapper _setcustomerdata(int dataType, String text1, String text2, int number1, int number2,
            String text3, String text4, String text5, String text6, String text7, String text8, String text9) throws Exception {
        ResumableSub_setCustomerData data = new ResumableSub_setCustomerData(this, dataType, text1, text2, number1,
                number2, text3, text4, text5, text6, text7, text8, text9);
        data.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), data);
    }

    public String _settasklogenabled(boolean enabled) throws Exception {
        _tasklogenabled = enabled;
        return "";
    }

    public Common.ResumableSubWrapper _showsubtotal(boolean display) throws Exception {
        ResumableSub_showSubtotal subtotal = new ResumableSub_showSubtotal(this, display);
        subtotal.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                subtotal);
    }

    public String _sock_connected(boolean successful) throws Exception {
        Common.LogImpl("635586049",
                Common.SmartStringFormatter("", _logprefix) + " SOCKET connected: " + Common.SmartStringFormatter("", successful),
                0);
        return "";
    }

    /**
     * Does nothing unless task logging was enabled first. The buffer is initialized lazily, so
     * starting a task log before _initialize still works.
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
}
