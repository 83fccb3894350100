package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.Map;

// Resumable subs for cancelling items and receipts, cash in/out, changing a receipt,
// polling the status of asynchronous device operations and checking print readiness.
public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public String _logprefix = "";
    /**
     * The status checks read this map right after awaiting a command, treating it as the latest
     * response. checkAsyncStatus and checkDeviceReadyForPrint also write entries into it.
     */
    public Map _lastresponsemap = null;
    /**
     * Sent as field A of each HUX poll.
     */
    public int _asynctimeout = 0;

    /**
     * Sends HUN with the item number in field A. If the send succeeds, the result of
     * checkAsyncStatus is returned. Otherwise false is returned without polling.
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
            while (true) {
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
                            // A failed HUN send returns false and skips the status poll.
                            Common.ReturnFromResumableSub(this, false);
                            return;
                        }
                        this.state = 4;
                        Common common = parent.__c;
                        // Reached only after HUN reported success. The polling result becomes this
                        // sub's result.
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
                String prefix = Common.SmartStringFormatter("", parent._logprefix);
                Common common2 = parent.__c;
                Common.LogImpl("638535169", prefix + " cancelItem: " + Common.SmartStringFormatter("", _receiptitemno), 0);
                (_fields = new Map()).Initialize();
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

    /**
     * Sends HUR with no fields. Like cancelItem, it polls checkAsyncStatus only when the send
     * succeeds and returns false otherwise.
     */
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
                        // The polling result is passed through unchanged as the result of
                        // cancelReceipt.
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
     * Builds the HUW fields from the direction, reason, currency numbers and amount. It then polls
     * checkAsyncStatus when the send succeeds and returns false otherwise.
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
                        // Field A carries the direction: 1 for cash in, 0 for cash out.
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
                            _fields.Put("B", _reasonno);
                            continue;
                        }
                    case 7:
                        state = 12;
                        // Fields C and D are mutually exclusive. C is sent when _basiccurrpayno is
                        // positive, and D only when C was not sent and _foreigncurrno is positive.
                        // If both numbers are zero or negative, neither field is sent.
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
                            // The amount is formatted with at least one integer digit, no decimals
                            // and no grouping separators, so 1500.0 is sent as "1500" and no
                            // fractional part is sent.
                            map.Put("E", Common.NumberFormat2(amount, 1, 0, 0, false));
                            Common common2 = parent.__c;
                            Common.WaitFor("complete", ba, this, parent._sendcommand("HUW", _fields));
                            state = 17;
                            return;
                        }
                    case 13:
                        state = 16;
                        if (_success) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        {
                            state = 16;
                            Common common = parent.__c;
                            // The polling result is returned as the result of cashInOut.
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
     * Sends HUP with the receipt amount and returns the send result directly. Unlike the other
     * operations, it does not poll checkAsyncStatus.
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
                // This entry is logged in blue: -16776961 is the ARGB value 0xFF0000FF.
                Common.LogImpl("638731777", logText, -16776961);
                (_fields = new Map()).Initialize();
                Map map = _fields;
                Common common4 = parent.__c;
                double amount = _receiptamount;
                Common common5 = parent.__c;
                // Same whole-number formatting as the cash amount: no decimals and no grouping.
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
     * Polls the device with HUX until the asynchronous operation reports a final code. It returns
     * true only for code 0 and returns false on a failed send, a CRC error, a device error, a
     * false result from _printcontinue, or after 20 polls.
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
                        // Each pass sends one HUX request, so at most 20 are sent as _i runs from
                        // 0 to 19. A pass that sees code 735 or no usable code also sleeps 300 ms.
                        // If every pass sleeps, polling gives up after about 20 × 300 = 6000 ms
                        // plus the command round trips.
                        _maxpoll = 20;
                        continue;
                    case 1:
                        state = 50;
                        this.step = 1;
                        limit = _maxpoll - 1;
                        _i = 0;
                        state = 51;
                        continue;
                    case 3:
                        {
                            state = 4;
                            (_fields = new Map()).Initialize();
                            // _asynctimeout is sent as field A of every HUX request.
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
                            // A failed HUX send ends polling at once with false, without retrying.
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
                        // -1 means no code was found. It stays -1 when neither key A nor key code
                        // yields a number, and the dispatch below then sleeps and polls again
                        // instead of failing.
                        _errcode = -1;
                        continue;
                    case 8:
                        state = 23;
                        // Key A takes priority over key code only when its value is numeric. A
                        // non-numeric A falls through to the code key.
                        if (parent._lastresponsemap.ContainsKey("A")) {
                            Common common = parent.__c;
                            if (Common.IsNumber(BA.ObjectToString(parent._lastresponsemap.Get("A")))) {
                                state = 10;
                                continue;
                            }
                        }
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
                        // The first character of the code is dropped, so a code shorter than two
                        // characters leaves nothing to parse and is ignored. For example, "X12"
                        // yields 12, while "X" keeps -1.
                        if (_c.length() >= 2) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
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
                        // parseDouble followed by the int cast truncates, so "X12.7" yields 12.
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
                        // The CRC check runs before the code is judged, so a response with crc_ok
                        // false is rejected even when its code is 0. Only a value equal to Boolean
                        // false triggers it. A missing key or any other value passes.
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
                            int code = _errcode;
                            // Code 0 is the only outcome that ends polling with true.
                            if (code == 0) {
                                state = 28;
                                continue;
                            }
                            // Code 735 is retried after a 300 ms sleep and uses up one of the 20
                            // passes.
                            if (code == 735) {
                                state = 30;
                                continue;
                            }
                            // For code 20234 _printcontinue is awaited. If it returns false,
                            // polling ends with false. If it returns true, the loop waits 200 ms
                            // and polls again, which uses up one pass.
                            if (code == 20234) {
                                state = 32;
                                continue;
                            }
                            // Any other non-negative code is treated as a device error and ends
                            // polling. Negative codes other than -1 take the retry branch, the
                            // same as when no code is found.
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
                            Common.Sleep(parent.getActivityBA(), this, 300);
                            state = 54;
                            return;
                        }
                    case 32:
                        {
                            state = 33;
                            Common common = parent.__c;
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
                            Common.Sleep(parent.getActivityBA(), this, 200);
                            state = 56;
                            return;
                        }
                    case 40:
                        {
                            state = 41;
                            Common common = parent.__c;
                            Common.LogImpl("637617702", BA.ObjectToString(parent._lastresponsemap), 0);
                            // The code entry is overwritten with the plain number. Later readers
                            // of _lastresponsemap then see, for example, "12" instead of the
                            // original text such as "X12".
                            parent._lastresponsemap.Put("code", "" + BA.NumberToString(_errcode));
                            Common common1 = parent.__c;
                            Common.WaitFor("complete", ba, this,
                                    parent._lookuperrortext("" + BA.NumberToString(_errcode)));
                            state = 57;
                            return;
                        }
                    case 41:
                        state = 46;
                        // The looked-up text is only logged, and only when it is non-empty. The
                        // error is raised below either way.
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
                            // This path returns false whatever _raisedeviceerror reports. _ok is
                            // stored but never read.
                            Common.WaitFor("complete", ba, this,
                                    parent._raisedeviceerror("Aszinkron m\u0171velet hiba (HUX)"));
                            state = 58;
                            return;
                        }
                    case 48:
                        {
                            state = 49;
                            Common common = parent.__c;
                            Common.Sleep(parent.getActivityBA(), this, 300);
                            state = 59;
                            return;
                        }
                    case 49:
                        state = 52;
                        continue;
                    case 50:
                        {
                            // Reached only when all 20 passes ran without a final code.
                            state = -1;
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
                            // step is always 1 here, so this test reduces to _i <= limit.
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
                        // The resume states after a sleep skip state 49 and go straight to
                        // incrementing _i.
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
     * Queries HUc and refuses printing when the day is not open or a receipt is already open. Only
     * when both checks pass does it defer to _checkreceiptpossible.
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
                            Common.WaitFor("complete", ba, this, parent._sendcommand("HUc", _fields));
                            state = 14;
                            return;
                        }
                    case 1:
                        {
                            state = 6;
                            Common common = parent.__c;
                            // If the HUc send fails, the sub returns false and leaves
                            // _lastresponsemap as the send left it.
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
                        // Missing keys default to "". A missing B therefore counts as a day that
                        // is not open, and a missing C as no open receipt.
                        _dayopen = BA.ObjectToString(parent._lastresponsemap.GetDefault("B", ""));
                        _receiptopen = BA.ObjectToString(parent._lastresponsemap.GetDefault("C", ""));
                        continue;
                    case 7:
                        state = 10;
                        // The day check runs before the open-receipt check, so the day message
                        // takes precedence when both conditions hold.
                        if (!_dayopen.equals("1")) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        {
                            state = 10;
                            Map map = parent._lastresponsemap;
                            Common common = parent.__c;
                            // ok, code and error_text are written into _lastresponsemap so the
                            // caller can read the reason for the false result. code is cleared
                            // because no device code applies.
                            map.Put("ok", false);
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
                        // Only the exact value "1" counts as an open receipt.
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
                            // When both checks pass, the result of _checkreceiptpossible becomes
                            // the result of this sub.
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
}
