package com.nordalor.enyugta.glass;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.sql.SQL;

/**
 * Service module for the NAV online invoice API calls. Every request runs as a resumable state
 * machine, and mostCurrent must be set before any of them starts because they read _codebase and
 * _svchatter through it.
 */
public class nav extends Service {
    public static String _elesweb = "";
    public static String _logdir = "";
    /**
     * Callback target for taxPayer2. The callback fires only when _resobj is non-null and _ressub
     * is non-empty.
     */
    public static Object _resobj;
    public static String _ressub = "";
    /**
     * Shared digest helper for the SHA-512 password hash. It must be initialized before any
     * request sub runs.
     */
    public static CipherWrapper.MessageDigestWrapper _sha512;
    public static String _tesztweb = "";
    static nav mostCurrent;
    public static BA processBA;
    public codebase _codebase = null;
    public svchatter _svchatter = null;

    /**
     * Login and registration data for one company. Initialize leaves every string empty, so
     * bevalladoszam.substring(0, 8) throws until a tax number of at least 8 characters is filled
     * in.
     */
    public static class _tlogin {
        public boolean IsInitialized;
        public boolean NAVRegOk;
        public String XMLalairokulcs;
        public String XMLcserekulcs;
        public String bevalladoszam;
        public String navweb;
        public boolean registered;
        public String resstr;
        public String techlogin;
        public String techpassw;

        /**
         * Resets the record to "not registered", so a fresh record always takes the
         * no-registration branches in taxPayer2 and tokenExchange.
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
        }
    }

    /**
     * Single-step wrapper, so callers can Wait For the result of _queryinvoicedigest.
     */
    public static class ResumableSub_queryInvoiceDigest3 extends BA.ResumableSub {
        nav parent;
        String _dtol;
        String _dig;

        public ResumableSub_queryInvoiceDigest3(nav parent, String dtol, String dig) {
            this.parent = parent;
            _dtol = dtol;
            _dig = dig;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                int state = this.state;
                if (state == -1) {
                    break;
                }
                if (state == 0) {
                    this.state = -1;
                    // outbound invoice digest query for the given date range
                    Common.ReturnFromResumableSub(this, nav._queryinvoicedigest(_dtol, _dig, "", -1, "OUTBOUND"));
                    return;
                }
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * Sends QueryTaxpayerRequest for _padosz with _llogin's credentials. _padosz must be at least
     * 8 characters long, because only its first 8 characters become the queried taxNumber.
     */
    public static class ResumableSub_taxPayer2 extends BA.ResumableSub {
        httpjob _j;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _url = "";
        StringBuilderWrapper _sb = null;
        String _requestsignature = "";
        nav parent;
        _tlogin _llogin;
        String _padosz;

        public ResumableSub_taxPayer2(nav parent, _tlogin llogin, String padosz) {
            this.parent = parent;
            _llogin = llogin;
            _padosz = padosz;
        }

        /**
         * The switch loop runs until a state returns. State 3 parks on WaitFor, and the next
         * resume enters state 11 with the finished job in os[0].
         */
        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 10;
                        // State 10 is the common exit. Both branches below reassign the state
                        // before continuing.
                        if (_llogin.NAVRegOk) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        {
                            state = 10;
                            Common.LogImpl("6107085826",
                                    "NAV felad\u00e1s - taxPayer ad\u00f3sz\u00e1m="
                                    + Common.SmartStringFormatter("", _padosz), 0);
                            _reqid = "";
                            // The request id is derived from the selected company (focegid), not
                            // from _padosz.
                            _reqid = nav._getreqid(nav.mostCurrent._codebase._selceg.focegid);
                            (_jobp = new httpjob())._initialize(nav.processBA, "QueryTaxpayerRequest", "NAV");
                            Common.LogImpl("6107085831", "QueryTaxpayerRequest: ", 0);
                            _pwh = new byte[0];
                            // SHA-512 gives 64 bytes, so the hex password hash is 128 characters.
                            _pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
                            _passwordhash = (_bc = new ByteConverter()).HexFromBytes(_pwh);
                            _url = Common.SmartStringFormatter("", _llogin.navweb) + "/invoiceService/v3/queryTaxpayer";
                            // request signature: requestId + timestamp + signing key
                            (_sb = new StringBuilderWrapper()).Initialize();
                            // The signature input is requestId, then the timestamp, then the
                            // signing key, in this order. This timestamp comes from a separate
                            // _utctime(false) call than the header timestamp below.
                            _sb.Append(_reqid).Append(nav._utctime(false)).Append(_llogin.XMLalairokulcs);
                            _requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
                            Common.LogImpl("6107085843", "sha " + _requestsignature, 0);
                            StringBuilderWrapper sb = _sb;
                            // Clears the builder so the XML body does not start with the signature
                            // input.
                            sb.Remove(0, sb.getLength());
                            // The signing key appears only inside an XML comment, so it is not a
                            // parsed element. The login taxNumber takes the first 8 characters of
                            // bevalladoszam.
                            _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTaxpayerRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                    + Common.SmartStringFormatter("", _reqid)
                                    + "</common:requestId>\n\t\t<common:timestamp>"
                                    + Common.SmartStringFormatter("", nav._utctime(true))
                                    + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                    + Common.SmartStringFormatter("", _llogin.techlogin)
                                    + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                    + Common.SmartStringFormatter("", _passwordhash)
                                    + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                    + Common.SmartStringFormatter("", _llogin.bevalladoszam.substring(0, 8))
                                    + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                    + Common.SmartStringFormatter("", _requestsignature)
                                    + "</common:requestSignature>\n\t\t<!--<common:signKey>"
                                    + Common.SmartStringFormatter("", _llogin.XMLalairokulcs)
                                    + "</common:signKey>-->\n\t</common:user>\n\t"
                                    + Common.SmartStringFormatter("", nav._getsoftware(true)) + "\n\t<taxNumber>"
                                    + Common.SmartStringFormatter("", _padosz.substring(0, 8))
                                    + "</taxNumber>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTaxpayerRequest>");
                            // The request body is also written to taxpayer.xml in _logdir,
                            // overwriting any previous copy.
                            Common.File.WriteString(nav._logdir, "taxpayer.xml", _sb.ToString());
                            Common.LogImpl("6107085868", "NAV URL: " + _url, 0);
                            nav._savenavlog(_reqid, "QueryTaxpayerRequest", _sb.ToString());
                            _jobp._poststring(_url, _sb.ToString());
                            // Headers are set on the request that _poststring created, before
                            // WaitFor parks the sub.
                            _jobp._getrequest()
                                    .SetHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                            _jobp._getrequest().SetContentType("application/xml");
                            // -1 stands where tokenExchange passes a company id.
                            _jobp._tag = nav._createtjobtag(_reqid, "null", -1, _llogin);
                            Common.WaitFor("jobdone", nav.processBA, this, _jobp);
                            state = 11;
                            return;
                        }
                    case 5:
                        state = 6;
                        Common.LogImpl("6107085878",
                                "NAV felad\u00e1s - taxPayer ad\u00f3sz\u00e1m="
                                + Common.SmartStringFormatter("", _padosz) + " nincs NAV reg. adat", 0);
                        continue;
                    case 6:
                        state = 9;
                        // Only the missing-registration path notifies the caller here. The result
                        // is an empty string, tagged "QueryTaxpayerRequest".
                        if (nav._resobj != null && !nav._ressub.equals("")) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 9;
                        Common.CallSubDelayed3(nav.processBA, nav._resobj, nav._ressub, "QueryTaxpayerRequest", "");
                        continue;
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 10;
                        _j = (httpjob) os[0];
                        Common.LogImpl("6107085875", nav._jobdonex(_jobp), 0);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Sends a QueryTransactionStatusRequest with transactionId "null" to check the login data in
     * _teslogin. Whatever it returns is only logged.
     */
    public static class ResumableSub_testLogin extends BA.ResumableSub {
        httpjob _j;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _nweb = "";
        String _url = "";
        StringBuilderWrapper _sb = null;
        String _requestsignature = "";
        nav parent;
        _tlogin _teslogin;

        public ResumableSub_testLogin(nav parent, _tlogin teslogin) {
            this.parent = parent;
            _teslogin = teslogin;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("6106364929", "NAV felad\u00e1s - login teszt", 0);
                        _reqid = "";
                        _reqid = nav._getreqid(nav.mostCurrent._codebase._selceg.focegid);
                        (_jobp = new httpjob())._initialize(nav.processBA, "QueryTransactionStatusRequest", "NAV");
                        Common.LogImpl("6106364934", "QueryTransactionStatusRequest: ", 0);
                        _pwh = new byte[0];
                        _pwh = nav._sha512.GetMessageDigest(_teslogin.techpassw.getBytes("utf8"), "SHA-512");
                        _passwordhash = (_bc = new ByteConverter()).HexFromBytes(_pwh);
                        // Default only. State 1 always overwrites it based on the demo flag.
                        _nweb = nav._tesztweb;
                        continue;
                    case 1:
                        // demo companies go to the test server, others to the live one
                        state = 6;
                        // The server is chosen by the selected company's demo flag.
                        // _teslogin.navweb is not used here.
                        if (nav.mostCurrent._codebase._selceg.demo) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        _nweb = nav._tesztweb;
                        continue;
                    case 5:
                        state = 6;
                        _nweb = nav._elesweb;
                        continue;
                    case 6:
                        {
                            state = -1;
                            _url = Common.SmartStringFormatter("", _nweb)
                                    + "/invoiceService/v3/queryTransactionStatus";
                            (_sb = new StringBuilderWrapper()).Initialize();
                            // The signature input is the same as in taxPayer2: request id, time,
                            // then signing key.
                            _sb.Append(_reqid).Append(nav._utctime(false)).Append(_teslogin.XMLalairokulcs);
                            _requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
                            StringBuilderWrapper sb = _sb;
                            // Clears the builder so the XML body does not start with the signature
                            // input.
                            sb.Remove(0, sb.getLength());
                            _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTransactionStatusRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                    + Common.SmartStringFormatter("", _reqid)
                                    + "</common:requestId>\n\t\t<common:timestamp>"
                                    + Common.SmartStringFormatter("", nav._utctime(true))
                                    + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                    + Common.SmartStringFormatter("", _teslogin.techlogin)
                                    + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                    + Common.SmartStringFormatter("", _passwordhash)
                                    + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                    + Common.SmartStringFormatter("", _teslogin.bevalladoszam.substring(0, 8))
                                    + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                    + Common.SmartStringFormatter("", _requestsignature)
                                    + "</common:requestSignature>\n\t\t<!--<signKey>"
                                    + Common.SmartStringFormatter("", _teslogin.XMLalairokulcs)
                                    + "</signKey>-->\n\t</common:user>\n\t"
                                    + Common.SmartStringFormatter("", nav._getsoftware(false))
                                    + "\n\t<transactionId>null</transactionId>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTransactionStatusRequest>");
                            Common.LogImpl("6106364974", "NAV URL: " + _url, 0);
                            nav._savenavlog(_reqid, "QueryTransactionStatusRequest", _sb.ToString());
                            _jobp._poststring(_url, _sb.ToString());
                            _jobp._getrequest()
                                    .SetHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                            _jobp._getrequest().SetContentType("application/xml");
                            // -1 stands where tokenExchange passes a company id.
                            _jobp._tag = nav._createtjobtag(_reqid, "null", -1, _teslogin);
                            Common.WaitFor("jobdone", nav.processBA, this, _jobp);
                            state = 7;
                            return;
                        }
                    case 7:
                        state = -1;
                        // Resumed from WaitFor with the finished job. The logged text comes from
                        // _jobp.
                        _j = (httpjob) os[0];
                        Common.LogImpl("6106364981", nav._jobdonex(_jobp), 0);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Requests an exchange token for company _pcegid. The HTTP call is made only when the company
     * has NAV registration and at least one invoice returned by _invoicetosend. Every path ends by
     * calling NAV.tokenexchres if it exists.
     */
    public static class ResumableSub_tokenExchange extends BA.ResumableSub {
        httpjob _j;
        _tlogin _llogin = null;
        SQL.ResultSetWrapper _szf = null;
        boolean _rc = false;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _st = "";
        String _requestsignature = "";
        String _url = "";
        String _param = "";
        nav parent;
        int _pcegid;

        public ResumableSub_tokenExchange(nav parent, int pcegid) {
            this.parent = parent;
            _pcegid = pcegid;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // The timer is only restarted if it is already running. A stopped timer
                        // stays stopped.
                        if (nav.mostCurrent._svchatter._timer.getEnabled()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        // restart the running chatter timer
                        state = 4;
                        // Disabling and re-enabling restarts the countdown, so the next tick comes
                        // a full _interval after this call.
                        nav.mostCurrent._svchatter._timer.setEnabled(false);
                        nav.mostCurrent._svchatter._timer.setInterval(nav.mostCurrent._svchatter._interval);
                        nav.mostCurrent._svchatter._timer.setEnabled(true);
                        continue;
                    case 4:
                        state = 5;
                        // The login data is reloaded from the company id on every call rather than
                        // taken from a caller.
                        _llogin = nav._getcegadat2(_pcegid);
                        continue;
                    case 5:
                        state = 16;
                        if (_llogin.NAVRegOk) {
                            state = 7;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 7:
                        state = 8;
                        Common.LogImpl("6105971724",
                                "NAV felad\u00e1s - tokenExchange id=" + Common.SmartStringFormatter("", _pcegid), 0);
                        _szf = new SQL.ResultSetWrapper();
                        // Only whether the result set has a first row matters. The set is closed
                        // right away, and no row data is used.
                        _rc = (_szf = nav._invoicetosend(_pcegid, _llogin.registered)).NextRow();
                        _szf.Close();
                        continue;
                    case 8:
                        state = 13;
                        if (_rc) {
                            state = 10;
                            continue;
                        }
                        state = 12;
                        continue;
                    case 10:
                        {
                            state = 13;
                            _reqid = "";
                            // Unlike the other two requests, the request id here comes from
                            // _pcegid rather than the selected company.
                            _reqid = nav._getreqid(_pcegid);
                            (_jobp = new httpjob())._initialize(nav.processBA, "tokenExchange", "NAV");
                            Common.LogImpl("6105971733", "tokenExchange: ", 0);
                            _pwh = new byte[0];
                            _pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
                            _passwordhash = (_bc = new ByteConverter()).HexFromBytes(_pwh);
                            // The signature input is the request id, time and signing key
                            // concatenated, with the same order as the other requests. _st keeps
                            // the unhashed string.
                            _requestsignature = nav._sha3512n(_st = _reqid + nav._utctime(false)
                                    + _llogin.XMLalairokulcs).toUpperCase(Common.stringLocale);
                            Common.LogImpl("6105971741", "sha " + _requestsignature, 0);
                            _url = Common.SmartStringFormatter("", _llogin.navweb) + "/invoiceService/v3/tokenExchange";
                            // The body has no extra payload after the software block; the header
                            // and user block alone make up the token request.
                            _param = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TokenExchangeRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                    + Common.SmartStringFormatter("", _reqid)
                                    + "</common:requestId>\n\t\t<common:timestamp>"
                                    + Common.SmartStringFormatter("", nav._utctime(true))
                                    + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                    + Common.SmartStringFormatter("", _llogin.techlogin)
                                    + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                    + Common.SmartStringFormatter("", _passwordhash)
                                    + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                    + Common.SmartStringFormatter("", _llogin.bevalladoszam.substring(0, 8))
                                    + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                    + Common.SmartStringFormatter("", _requestsignature)
                                    + "</common:requestSignature>\n\t\t<!--<common:signKey>"
                                    + Common.SmartStringFormatter("", _llogin.XMLalairokulcs)
                                    + "</common:signKey>-->\n\t</common:user>\n\t"
                                    + Common.SmartStringFormatter("", nav._getsoftware(false))
                                    + "\n</TokenExchangeRequest>";
                            Common.LogImpl("6105971760", "NAV URL: " + _url, 0);
                            nav._savenavlog(_reqid, "tokenExchange", _param);
                            _jobp._poststring(_url, _param);
                            _jobp._getrequest()
                                    .SetHeader("User-Agent",
                                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                            _jobp._getrequest().SetContentType("application/xml");
                            // The company id is passed in the job tag, so the response can be
                            // matched to the company.
                            _jobp._tag = nav._createtjobtag(_reqid, "null", _pcegid, _llogin);
                            Common.WaitFor("jobdone", nav.processBA, this, _jobp);
                            state = 20;
                            return;
                        }
                    case 12:
                        state = 13;
                        Common.LogImpl("6105971770",
                                "NAV felad\u00e1s - tokenExchange id=" + Common.SmartStringFormatter("", _pcegid)
                                + " nincs (felk\u00fcldetlen) sz\u00e1mla", 0);
                        continue;
                    case 13:
                        state = 16;
                        continue;
                    case 15:
                        state = 16;
                        Common.LogImpl("6105971773",
                                "NAV felad\u00e1s - tokenExchange id=" + Common.SmartStringFormatter("", _pcegid)
                                + " nincs NAV XML reg. adat", 0);
                        continue;
                    case 16:
                        state = 19;
                        // Reached from all three outcomes: no registration, no invoice, and after
                        // the HTTP response, which goes through state 13. The callback fires once
                        // per call.
                        if (Common.SubExists(nav.processBA, "NAV", "tokenexchres")) {
                            state = 18;
                        }
                        continue;
                    case 18:
                        state = 19;
                        Common.CallSubDelayed(nav.processBA, "NAV", "tokenexchres");
                        continue;
                    case 19:
                        state = -1;
                        continue;
                    case 20:
                        state = 13;
                        // Resumed from WaitFor with the finished job. The logged text comes from
                        // _jobp, and control then falls through to the callback in state 16.
                        _j = (httpjob) os[0];
                        Common.LogImpl("6105971767", nav._jobdonex(_jobp), 0);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
