/*
 * Builds XML requests for a remote receipt-reporting web service, posts them, and records each
 * day's receipt summary and its outcome in the local SQLite database. Builders write marker text
 * for the request id and timestamp, which _patchcontext fills in. Day data comes from the nyfej
 * and nytet tables, and responses are read with regular expressions. Every network call is a
 * resumable state machine. Business calls pass through _postbusiness, which gets a bearer token
 * via _ensuretoken before _postxml sends. Credentials, base URL, token, VAT maps, _currentcegid
 * and _insendpending are shared instance state, so _initialize runs first and a company is
 * configured before sending.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.bouncycastle.jcajce.provider.digest.SHA3;
import org.bouncycastle.util.encoders.Hex;

/**
 * One instance carries one endpoint configuration, one cached token and one current company at a
 * time. Work for several companies on the same instance therefore runs one company after another,
 * with _configurefromceg switching that state each time.
 */
public class classnavnyugtaadatszolg extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so the sub table reflected from this class is built once, by the first instance's
     * innerInitialize, and handed to the BA of every later instance.
     */
    private static HashMap<String, Method> htSubs;

    /**
     * Runs on each _initialize call. The BA is created only while ba is still null. Afterwards
     * _class_globals runs to reset the service fields to their starting values, either by direct
     * reflection in shell mode or through the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classnavnyugtaadatszolg");
            // The first instance fills the shared table from this class. Later instances pass the
            // stored table into the BA constructor above and skip the reflection.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Either branch ends in _class_globals, which recreates the VAT maps, the live list and
        // the digest objects. _initialize must therefore call this before _initvatmaps touches
        // those maps.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", classnavnyugtaadatszolg.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    /**
     * The two endpoint roots that _settestmode chooses between; _setbaseurl can replace the active
     * root with any other URL.
     */
    public String _test_base_url = "";
    public String _live_base_url = "";
    /**
     * Namespace URIs written into request roots. _xmlheader declares the receipt namespace as the
     * default and the service namespace under prefix s. The token request adds the auth and srv
     * prefixes, and the list request adds page.
     */
    public String _ns_receipt = "";
    public String _ns_common = "";
    public String _ns_auth = "";
    public String _ns_service = "";
    public String _ns_paging = "";
    /**
     * Sent as requestVersion in the token request and in _appendportalheader, and as headerVersion
     * in the token request.
     */
    public String _request_version = "";
    public String _header_version = "";
    /**
     * Applied to each HTTP request in ResumableSub_PostXml, in milliseconds; 15000 is 15 seconds.
     */
    public int _http_timeout_ms = 0;
    /**
     * How long a fetched token is trusted locally. _parsetokenresponse sets the expiry to now plus
     * this many milliseconds, whatever validTo the response carries.
     */
    public long _token_safe_ms = 0L;
    /**
     * Status values that _saveday stores in the status column of navnyugtaadatszolg.
     * _getpendingdays skips only days that already have a SENT row, so PENDING and ERROR days are
     * offered again.
     */
    public String _stat_pending = "";
    public String _stat_sent = "";
    public String _stat_error = "";
    /**
     * Endpoint root without a trailing slash; ResumableSub_PostXml appends a path such as
     * /auth/token to it.
     */
    public String _baseurl = "";
    /**
     * Tax number as returned by _normalizetaxnumber; _checkcredentials refuses any length other
     * than eight.
     */
    public String _taxnumber = "";
    public String _loginname = "";
    /**
     * Upper-case hex SHA-512 of the technical user's password, produced by _topasswordhash and
     * sent as is in the token request.
     */
    public String _passwordhash = "";
    /**
     * Secret appended to the request id and compact timestamp before hashing in _requestsignature;
     * it is never written into a request by itself.
     */
    public String _signingkey = "";
    /**
     * Written into the token request only when it is exactly eight characters long after
     * _normalizetaxnumber.
     */
    public String _predecessortaxnumber = "";
    /**
     * Name checked by ResumableSub_EnsureSoftware, registered when missing, and written into each
     * issuingSoftware element. _initialize sets a default, and a successful
     * ResumableSub_RegisterSoftware overwrites it.
     */
    public String _softwarename = "";
    /**
     * The digest wrapper and the byte converter used by _topasswordhash; both are created in
     * _class_globals.
     */
    public CipherWrapper.MessageDigestWrapper _sha512 = null;
    public ByteConverter _byteconv = null;
    /**
     * Cached bearer token and its local expiry in DateTime milliseconds. Both are cleared whenever
     * the credentials or the endpoint change, which forces a new token request on the next
     * business call.
     */
    public String _tokenvalue = "";
    public long _tokenvaliduntil = 0L;
    /**
     * Copies of the last body posted and the last body received by ResumableSub_PostXml. _okresult
     * and _failresult copy the response into their rawXml key at the moment they are called.
     */
    public String _lastrequestxml = "";
    public String _lastresponsexml = "";
    /**
     * Maps a local VAT code to a category name; filled by _initvatmaps and read by _mapvatcode.
     */
    public Map _vatmap = null;
    /**
     * Set of category names allowed for the day being built, each key holding true. _initvatmaps
     * fills six defaults, and _applyacceptedvatfordate narrows them to the categories valid on a
     * given date.
     */
    public Map _acceptedvat = null;
    /**
     * Category rows with name, validFrom and validTo, as last fetched by
     * ResumableSub_LoadLiveVatCategories; empty after a failed fetch.
     */
    public List _livevatitems = null;
    /**
     * Set while a daily send runs, so a second ResumableSub_SendDay or
     * ResumableSub_SendPendingDays returns a failure instead of overlapping. Each return path of
     * those subs after the flag is set clears it first.
     */
    public boolean _insendpending = false;
    /**
     * Company id set by a successful _configurefromceg. _saveday keys its rows by it, and the
     * pending and one-day senders read their data for this company.
     */
    public int _currentcegid = 0;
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
     * Writes a context element under the given namespace prefix, with the marker texts __REQID__
     * and __TIMESTAMP__ where the values go. The prefix must be declared on the root already
     * written, and the finished XML must pass through _patchcontext. Example: prefix s gives
     * <s:context><s:requestId>__REQID__</s:requestId>…</s:context>.
     */
    public String _appendcontext(StringBuilderWrapper _sb, String _prefix) throws Exception {
        _sb.Append("<" + Common.SmartStringFormatter("", _prefix) + ":context>");
        _sb.Append("<" + Common.SmartStringFormatter("", _prefix) + ":requestId>__REQID__</"
                + Common.SmartStringFormatter("", _prefix) + ":requestId>");
        _sb.Append("<" + Common.SmartStringFormatter("", _prefix) + ":timestamp>__TIMESTAMP__</"
                + Common.SmartStringFormatter("", _prefix) + ":timestamp>");
        _sb.Append("</" + Common.SmartStringFormatter("", _prefix) + ":context>");
        return "";
    }

    /**
     * HUF with no positive rate is written as an xsi:nil element. Any other currency whose rate is
     * zero or below is sent as 1.0, and a positive rate goes through _xmlrate. Receipt maps from
     * _newreceiptdata carry rate 0, so a HUF day gets the nil element.
     */
    public String _appendexchangerate(StringBuilderWrapper _sb, String _currency, double _rate) throws Exception {
        if (_currency.equals("HUF") && _rate <= 0.0) {
            _sb.Append("<exchangeRate xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:nil=\"true\"/>")
                    .Append("\n");
        } else {
            // Example: currency EUR with rate 0 is formatted from 1.0, while any currency with
            // rate 385.5 is formatted from 385.5 as given.
            _sb.Append("<exchangeRate>" + Common.SmartStringFormatter("", _xmlrate(_rate <= 0.0 ? 1.0 : _rate))
                    + "</exchangeRate>").Append("\n");
        }
        return "";
    }

    /**
     * Writes a header with requestId, timestamp and requestVersion under the common prefix. The
     * two markers need _patchcontext afterwards, and the enclosing root must declare the common
     * prefix.
     */
    public String _appendportalheader(StringBuilderWrapper _sb) throws Exception {
        _sb.Append("<common:header>").Append("\n");
        _sb.Append("<common:requestId>__REQID__</common:requestId>").Append("\n");
        _sb.Append("<common:timestamp>__TIMESTAMP__</common:timestamp>").Append("\n");
        _sb.Append("<common:requestVersion>" + Common.SmartStringFormatter("", _request_version)
                + "</common:requestVersion>").Append("\n");
        _sb.Append("</common:header>").Append("\n");
        return "";
    }

    /**
     * Writes the receipt fields from a map shaped like the output of _newreceiptdata, in this
     * fixed order: applicableDate, optional serialNumber, currency, exchangeRate, the VAT category
     * list, total and the two document counts. Missing keys fall back to empty text, HUF or zero.
     * Strings are escaped and amounts go through _xmlamount.
     */
    public String _appendreceiptbody(StringBuilderWrapper _sb, Map _rdata, boolean _include_serial) throws Exception {
        _sb.Append("<applicableDate>"
                + Common.SmartStringFormatter("", _xmlescape(BA.ObjectToString(_rdata.GetDefault("applicableDate", ""))))
                + "</applicableDate>").Append("\n");
        // Create requests carry the serial number; _buildmodifyreceiptxml passes false, which
        // leaves it out.
        if (_include_serial) {
            _sb.Append("<serialNumber>"
                    + Common.SmartStringFormatter("", _xmlescape(BA.ObjectToString(_rdata.GetDefault("serialNumber", ""))))
                    + "</serialNumber>").Append("\n");
        }
        // The same currency value decides the exchange-rate form in _appendexchangerate on the
        // next lines.
        String _currency = BA.ObjectToString(_rdata.GetDefault("currency", "HUF"));
        _sb.Append("<currency>" + Common.SmartStringFormatter("", _xmlescape(_currency)) + "</currency>").Append("\n");
        _appendexchangerate(_sb, _currency, BA.ObjectToNumber(_rdata.GetDefault("exchangeRate", 0)));
        _sb.Append("<vatCategoryItems>").Append("\n");
        // A missing or null vatCategoryItems entry gives an uninitialized wrapper. The list
        // element is then written with no vatCategory children.
        List _items = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                (java.util.List) _rdata.GetDefault("vatCategoryItems", Common.Null));
        if (_items != null && _items.IsInitialized()) {
            int _size = _items.getSize();
            for (int _i = 0; _i < _size; _i++) {
                Map _item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _items.Get(_i));
                _sb.Append("<vatCategory>").Append("\n");
                _sb.Append("<vat>"
                        + Common.SmartStringFormatter("", _xmlescape(BA.ObjectToString(_item.GetDefault("vat", ""))))
                        + "</vat>").Append("\n");
                _sb.Append("<saleDocument>" + Common.SmartStringFormatter("",
                        _xmlamount(BA.ObjectToNumber(_item.GetDefault("saleDocument", 0)))) + "</saleDocument>")
                        .Append("\n");
                _sb.Append("<modifyingDocument>" + Common.SmartStringFormatter("",
                        _xmlamount(BA.ObjectToNumber(_item.GetDefault("modifyingDocument", 0)))) + "</modifyingDocument>")
                        .Append("\n");
                _sb.Append("</vatCategory>").Append("\n");
            }
        }
        _sb.Append("</vatCategoryItems>").Append("\n");
        // The total is taken from the map as given, not re-added from the items.
        // _builddayreceiptdata sets it to the sum of both columns over all items.
        _sb.Append("<total>"
                + Common.SmartStringFormatter("", _xmlamount(BA.ObjectToNumber(_rdata.GetDefault("total", 0))))
                + "</total>").Append("\n");
        // The counts are inserted as stored, without _xmlamount or escaping. _builddayreceiptdata
        // supplies them as ints from _countnyfej.
        _sb.Append("<numberOfSaleDocument>"
                + Common.SmartStringFormatter("", _rdata.GetDefault("numberOfSaleDocument", 0)) + "</numberOfSaleDocument>")
                .Append("\n");
        _sb.Append("<numberOfModifyingDocument>"
                + Common.SmartStringFormatter("", _rdata.GetDefault("numberOfModifyingDocument", 0))
                + "</numberOfModifyingDocument>").Append("\n");
        return "";
    }

    /**
     * Wraps the escaped _softwarename in issuingSoftware; an empty name gives an empty name
     * element.
     */
    public String _appendsoftware(StringBuilderWrapper _sb) throws Exception {
        _sb.Append("<issuingSoftware>").Append("\n");
        _sb.Append("<name>" + Common.SmartStringFormatter("", _xmlescape(_softwarename)) + "</name>").Append("\n");
        _sb.Append("</issuingSoftware>").Append("\n");
        return "";
    }

    /**
     * Rebuilds _acceptedvat from the live category list for one day. It keeps each named category
     * whose validFrom is on or before the day and whose validTo is on or after it; an empty bound
     * counts as open. When the live list is empty or uninitialized nothing changes, so the set
     * from _initvatmaps or the previous call stays in force.
     */
    public String _applyacceptedvatfordate(String _targynap) throws Exception {
        // A live list of zero rows leaves the current accepted set untouched instead of emptying
        // it.
        if (_livevatitems.IsInitialized() && _livevatitems.getSize() != 0) {
            _acceptedvat.Initialize();
            int _size = _livevatitems.getSize();
            for (int _i = 0; _i < _size; _i++) {
                Map _row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _livevatitems.Get(_i));
                String _name = BA.ObjectToString(_row.GetDefault("name", ""));
                // Rows without a name are ignored and can never become accepted.
                if (_name.length() != 0) {
                    String _validfrom = BA.ObjectToString(_row.GetDefault("validFrom", ""));
                    String _validto = BA.ObjectToString(_row.GetDefault("validTo", ""));
                    // Bounds are compared as strings. This orders correctly only when the day and
                    // the bounds share one zero-padded year-month-day layout. A validTo that sorts
                    // before the day, or a validFrom that sorts after it, drops the category.
                    if ((_validfrom.length() <= 0 || _targynap.compareTo(_validfrom) >= 0)
                            && (_validto.length() <= 0 || _targynap.compareTo(_validto) <= 0)) {
                        // Duplicate names simply set the same key again; the set holds each
                        // category once.
                        _acceptedvat.Put(_name, true);
                    }
                }
            }
            // Fall back to the built-in categories when none is valid on the day
            if (_acceptedvat.getSize() == 0) {
                _acceptedvat.Put("0%", true);
                _acceptedvat.Put("5%", true);
                _acceptedvat.Put("18%", true);
                _acceptedvat.Put("27%", true);
                _acceptedvat.Put("Alanyi ad\u00f3mentes", true);
                _acceptedvat.Put("Egy\u00e9b", true);
            }
        }
        return "";
    }

    /**
     * Builds the token request. Its context uses the srv prefix, and its signature is computed
     * from the same request id and timestamp that _patchcontext writes into the context.
     * ResumableSub_RequestToken creates both values and passes them in, so one pair feeds both
     * places.
     */
    public String _buildauthtokenxml(String _requestid, String _timestamp) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // The root declares the receipt namespace as default plus the auth and srv prefixes that
        // the elements below use.
        _sb.Append("<AuthTokenRequest xmlns=\"" + Common.SmartStringFormatter("", _ns_receipt) + "\" xmlns:auth=\""
                + Common.SmartStringFormatter("", _ns_auth) + "\" xmlns:srv=\""
                + Common.SmartStringFormatter("", _ns_service) + "\">");
        // srv is the prefix this root declares for the service namespace; business requests use s
        // instead.
        _appendcontext(_sb, "srv");
        _sb.Append("<auth:auth>");
        // Only the login is escaped. The hash and the signature are hex produced in this class,
        // and the tax number comes from _normalizetaxnumber.
        _sb.Append("<auth:login>" + Common.SmartStringFormatter("", _xmlescape(_loginname)) + "</auth:login>");
        _sb.Append("<auth:passwordHash cryptoType=\"SHA-512\">" + Common.SmartStringFormatter("", _passwordhash)
                + "</auth:passwordHash>");
        _sb.Append("<auth:taxNumber>" + Common.SmartStringFormatter("", _taxnumber) + "</auth:taxNumber>");
        // An empty or partial predecessor number leaves the element out entirely.
        if (_predecessortaxnumber.length() == 8) {
            _sb.Append("<auth:predecessorTaxNumber>" + Common.SmartStringFormatter("", _predecessortaxnumber)
                    + "</auth:predecessorTaxNumber>");
        }
        // The signature uses exactly the id and timestamp that end up in the context, so the same
        // pair must be passed to _patchcontext below.
        _sb.Append("<auth:requestSignature cryptoType=\"SHA3-512\">"
                + Common.SmartStringFormatter("", _requestsignature(_requestid, _timestamp)) + "</auth:requestSignature>");
        _sb.Append("</auth:auth>").Append("\n");
        _sb.Append("<auth:requestVersion>" + Common.SmartStringFormatter("", _request_version)
                + "</auth:requestVersion>");
        _sb.Append("<auth:headerVersion>" + Common.SmartStringFormatter("", _header_version)
                + "</auth:headerVersion>");
        _sb.Append("</AuthTokenRequest>");
        return _patchcontext(_sb.ToString(), _requestid, _timestamp);
    }

    /**
     * Builds the create request: context, taxPayerId, issuingSoftware, then the receipt body with
     * its serial number. Each call gets a fresh UUID and UTC timestamp, so two builds of the same
     * data differ in those fields. ResumableSub_SendOneDay stores one build with the PENDING row,
     * while ResumableSub_CreateReceipt posts another.
     */
    public String _buildcreatereceiptxml(Map _rdata) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append(_xmlheader("CreateReceiptRequest"));
        // The s prefix matches the xmlns:s that _xmlheader declares on the root.
        _appendcontext(_sb, "s");
        _sb.Append("<taxPayerId>" + Common.SmartStringFormatter("", _taxnumber) + "</taxPayerId>").Append("\n");
        _appendsoftware(_sb);
        _appendreceiptbody(_sb, _rdata, true);
        _sb.Append("</CreateReceiptRequest>");
        // A new request id and timestamp are drawn here for each build; the markers written by
        // _appendcontext are replaced at this point.
        return _patchcontext(_sb.ToString(), _createuuid(), _utcnow());
    }

    /**
     * Collects one day's summary for a company: document counts, first serial number and VAT
     * groups, then the total of the groups. It returns a success map holding receiptData, or the
     * failure map from a zero count or from _loadvatitems. Example: group 27% with sale 1000 and
     * modifying 200, plus group 5% with sale 500 and modifying 0, gives total 1700, since both
     * columns are counted.
     */
    public Map _builddayreceiptdata(int _cegid, String _targynap) throws Exception {
        int _saledoc = _countnyfej(_cegid, _targynap, false);
        int _moddoc = _countnyfej(_cegid, _targynap, true);
        // A day with neither sale nor modifying documents fails before the serial and VAT queries
        // run.
        if (_saledoc + _moddoc == 0) {
            return _failresult("Nincs nyugta erre a napra.");
        }
        // The lowest bsz of the day, cleaned by _sanitizeserial, becomes the serial number.
        String _bsz = _sanitizeserial(_firstbsz(_cegid, _targynap));
        Map _vr = _loadvatitems(_cegid, _targynap);
        // The _loadvatitems failure is passed on unchanged, so its errorCode (AFA for unmapped
        // codes) reaches ResumableSub_SendOneDay.
        if (_vr.GetDefault("success", false).equals(false)) {
            return _vr;
        }
        List _items = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _vr.Get("items"));
        int _size = _items.getSize();
        double _total = 0.0;
        // Example: items with sale 300 and modifying 50, then sale 100 and modifying 0, leave
        // _total at 450.
        for (int _i = 0; _i < _size; _i++) {
            Map _item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _items.Get(_i));
            _total = _total + BA.ObjectToNumber(_item.GetDefault("saleDocument", 0))
                    + BA.ObjectToNumber(_item.GetDefault("modifyingDocument", 0));
        }
        // Currency is fixed to HUF and the exchange rate is left at 0, which _appendexchangerate
        // turns into a nil element.
        Map _receiptdata = _newreceiptdata(_targynap, _bsz, "HUF", _total, _saledoc, _moddoc, _items);
        Map _ok = _okresult("SUCCESS", "");
        _ok.Put("receiptData", _receiptdata.getObject());
        return _ok;
    }

    /**
     * Request holding only the root and the context; used for the currency and VAT category lists.
     */
    public String _buildemptyrequestxml(String _rootname) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append(_xmlheader(_rootname));
        _appendcontext(_sb, "s");
        // The root is closed here because _xmlheader leaves it open.
        _sb.Append("</" + Common.SmartStringFormatter("", _rootname) + ">");
        return _patchcontext(_sb.ToString(), _createuuid(), _utcnow());
    }

    /**
     * Request carrying a receipt id and the tax number under the given root; used for both detail
     * and invalidation requests.
     */
    public String _buildidrequestxml(String _rootname, String _receiptid) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append(_xmlheader(_rootname));
        _appendcontext(_sb, "s");
        // The id is escaped, because it comes from the caller and may hold any text.
        _sb.Append("<id>" + Common.SmartStringFormatter("", _xmlescape(_receiptid)) + "</id>").Append("\n");
        _sb.Append("<taxPayerId>" + Common.SmartStringFormatter("", _taxnumber) + "</taxPayerId>").Append("\n");
        _sb.Append("</" + Common.SmartStringFormatter("", _rootname) + ">");
        return _patchcontext(_sb.ToString(), _createuuid(), _utcnow());
    }

    /**
     * Invalidation reuses the id request layout under its own root name.
     */
    public String _buildinvalidatexml(String _receiptid) throws Exception {
        return _buildidrequestxml("InvalidateReceiptRequest", _receiptid);
    }

    /**
     * Modify request: id, issuingSoftware and taxPayerId come before the body, which is written
     * without serialNumber. This order differs from the create request, where taxPayerId comes
     * before issuingSoftware.
     */
    public String _buildmodifyreceiptxml(String _receiptid, Map _rdata) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append(_xmlheader("ModifyReceiptRequest"));
        _appendcontext(_sb, "s");
        _sb.Append("<id>" + Common.SmartStringFormatter("", _xmlescape(_receiptid)) + "</id>").Append("\n");
        _appendsoftware(_sb);
        _sb.Append("<taxPayerId>" + Common.SmartStringFormatter("", _taxnumber) + "</taxPayerId>").Append("\n");
        _appendreceiptbody(_sb, _rdata, false);
        _sb.Append("</ModifyReceiptRequest>");
        return _patchcontext(_sb.ToString(), _createuuid(), _utcnow());
    }

    /**
     * List request with an extra page namespace, fixed ordering by applicable date descending, and
     * escaped from and to bounds. Page and page size are inserted unformatted;
     * ResumableSub_ListReceipts clamps them before calling.
     */
    public String _buildreceiptlistxml(String _fromdate, String _todate, int _page, int _pagesize) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").Append("\n");
        // Unlike _xmlheader, this root also declares the page prefix used by the paging elements.
        _sb.Append("<ReceiptListRequest xmlns=\"" + Common.SmartStringFormatter("", _ns_receipt) + "\" xmlns:s=\""
                + Common.SmartStringFormatter("", _ns_service) + "\" xmlns:page=\""
                + Common.SmartStringFormatter("", _ns_paging) + "\">").Append("\n");
        _appendcontext(_sb, "s");
        _sb.Append("<paging>").Append("\n");
        _sb.Append("<page:pageSize>" + Common.SmartStringFormatter("", _pagesize) + "</page:pageSize>").Append("\n");
        _sb.Append("<page:page>" + Common.SmartStringFormatter("", _page) + "</page:page>").Append("\n");
        _sb.Append("</paging>").Append("\n");
        _sb.Append("<ordering>").Append("\n");
        // Newest applicable date first; this is not configurable through the parameters.
        _sb.Append("<property>APPLICABLE_DATE</property>").Append("\n");
        _sb.Append("<direction>DESC</direction>").Append("\n");
        _sb.Append("</ordering>").Append("\n");
        _sb.Append("<taxPayerId>" + Common.SmartStringFormatter("", _taxnumber) + "</taxPayerId>").Append("\n");
        _sb.Append("<from>" + Common.SmartStringFormatter("", _xmlescape(_fromdate)) + "</from>").Append("\n");
        _sb.Append("<to>" + Common.SmartStringFormatter("", _xmlescape(_todate)) + "</to>").Append("\n");
        _sb.Append("</ReceiptListRequest>");
        return _patchcontext(_sb.ToString(), _createuuid(), _utcnow());
    }

    /**
     * Registration request for an issuing software name under the current tax number.
     */
    public String _buildregistersoftwarexml(String _name) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append(_xmlheader("CreateIssuingSoftwareRequest"));
        _appendcontext(_sb, "s");
        _sb.Append("<taxPayerId>" + Common.SmartStringFormatter("", _taxnumber) + "</taxPayerId>").Append("\n");
        _sb.Append("<name>" + Common.SmartStringFormatter("", _xmlescape(_name)) + "</name>").Append("\n");
        _sb.Append("</CreateIssuingSoftwareRequest>");
        return _patchcontext(_sb.ToString(), _createuuid(), _utcnow());
    }

    /**
     * Request whose only field is the tax number; used to list the registered software.
     */
    public String _buildtaxpayerrequestxml(String _rootname) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append(_xmlheader(_rootname));
        _appendcontext(_sb, "s");
        _sb.Append("<taxPayerId>" + Common.SmartStringFormatter("", _taxnumber) + "</taxPayerId>").Append("\n");
        _sb.Append("</" + Common.SmartStringFormatter("", _rootname) + ">");
        return _patchcontext(_sb.ToString(), _createuuid(), _utcnow());
    }

    /**
     * Checks the four credentials in order and returns the first failure: tax number length
     * exactly eight, then login, password hash and signing key non-empty.
     * ResumableSub_RequestToken stops here before any network call when a check fails.
     */
    public Map _checkcredentials() throws Exception {
        // Length only; an eight-character value passes whatever its characters are.
        if (_taxnumber.length() != 8) {
            return _failresult("Az ad\u00f3sz\u00e1m 8 jegy\u0171 t\u00f6rzssz\u00e1ma hi\u00e1nyzik.");
        }
        if (_loginname.length() == 0) {
            return _failresult("A technikai felhaszn\u00e1l\u00f3 login neve hi\u00e1nyzik.");
        }
        if (_passwordhash.length() == 0) {
            return _failresult("A technikai felhaszn\u00e1l\u00f3 jelszava hi\u00e1nyzik.");
        }
        if (_signingkey.length() == 0) {
            return _failresult("Az al\u00e1\u00edr\u00f3kulcs hi\u00e1nyzik.");
        }
        return _okresult("SUCCESS", "");
    }

    /**
     * Starting values for the service fields. It runs from innerInitialize on each _initialize,
     * after which _initialize sets the base URL to the test endpoint, the default software name
     * and the VAT maps. At this point _baseurl is still empty.
     */
    public String _class_globals() throws Exception {
        _test_base_url = "https://bv-receipt-if.enyugta.nav.gov.hu/v1";
        _live_base_url = "https://receipt-if.enyugta.nav.gov.hu/v1";
        _ns_receipt = "http://schemas.nav.gov.hu/NTCA/1.0/receipt";
        _ns_common = "http://schemas.nav.gov.hu/NTCA/1.0/common";
        _ns_auth = "http://schemas.nav.gov.hu/NTCA/2.0/common/authservice";
        _ns_service = "http://schemas.nav.gov.hu/NTCA/2.0/common/service";
        _ns_paging = "http://schemas.nav.gov.hu/NTCA/2.0/common/paging";
        _request_version = "1.0";
        _header_version = "1.0";
        _http_timeout_ms = 15000;
        // 240000 ms is four minutes: a fetched token is reused for that long after it arrives.
        _token_safe_ms = 240000L;
        _stat_pending = "PENDING";
        _stat_sent = "SENT";
        _stat_error = "ERROR";
        _baseurl = "";
        _taxnumber = "";
        _loginname = "";
        _passwordhash = "";
        _signingkey = "";
        _predecessortaxnumber = "";
        _softwarename = "";
        // New digest, converter, map and list objects are created here; the maps and the list are
        // initialized later by _initvatmaps.
        _sha512 = new CipherWrapper.MessageDigestWrapper();
        _byteconv = new ByteConverter();
        _tokenvalue = "";
        _tokenvaliduntil = 0L;
        _lastrequestxml = "";
        _lastresponsexml = "";
        _vatmap = new Map();
        _acceptedvat = new Map();
        _livevatitems = new List();
        _insendpending = false;
        _currentcegid = 0;
        return "";
    }

    /**
     * Empties the token so that _istokenvalid is false and the next ResumableSub_EnsureToken
     * requests a new one.
     */
    public String _cleartoken() throws Exception {
        _tokenvalue = "";
        _tokenvaliduntil = 0L;
        return "";
    }

    /**
     * Stores normalized credentials: the tax number cut to eight characters, the login and signing
     * key trimmed, and the password turned into an upper-case SHA-512 hex unless it already has
     * that form. The cached token is cleared, so the next call fetches a token with these
     * credentials.
     */
    public String _configure(String _taxnumber_in, String _loginname_in, String _password, String _signingkey_in) throws Exception {
        _taxnumber = _normalizetaxnumber(_taxnumber_in);
        _loginname = _loginname_in.trim();
        _passwordhash = _topasswordhash(_password);
        _signingkey = _signingkey_in.trim();
        _cleartoken();
        return "";
    }

    /**
     * Loads credentials for a company from the szallitot row with that id and applies them. It
     * returns false, leaving the previous configuration and _currentcegid untouched, when the
     * database is not open, the row does not exist, or any of tax number, login, password or
     * signing key is empty.
     */
    public boolean _configurefromceg(int _cegid) throws Exception {
        if (!codebase._sql.IsInitialized()) {
            return false;
        }
        boolean _configured = false;
        SQL.ResultSetWrapper _row = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                codebase._sql.ExecQuery("SELECT * FROM szallitot WHERE id=" + Common.SmartStringFormatter("", _cegid)));
        if (_row.NextRow()) {
            // The tax number, login, password and signing key columns are read and passed through
            // codebase._ifn before the emptiness check below.
            String _adoszam = codebase._ifn(getActivityBA(), _row.GetString("adoszam"));
            String _techlogin = codebase._ifn(getActivityBA(), _row.GetString("techlogin"));
            String _techpw = codebase._ifn(getActivityBA(), _row.GetString("techpassw"));
            String _signkey = codebase._ifn(getActivityBA(), _row.GetString("xmlalairokulcs"));
            // All four values must be non-empty; a partially filled row is treated like a missing
            // one.
            if (_techlogin.length() > 0 && _techpw.length() > 0 && _signkey.length() > 0 && _adoszam.length() > 0) {
                _configure(_adoszam, _techlogin, _techpw, _signkey);
                // Test endpoint unless the tax number has a registration expiry date
                _settestmode(codebase._ifn(getActivityBA(), codebase._checkreg(getActivityBA(), _adoszam, "ervdat")).length() == 0);
                // Set only after _configure and _settestmode have run, so later _saveday calls
                // write rows for this company.
                _currentcegid = _cegid;
                _configured = true;
            }
        }
        // The cursor is closed on both the found and the not-found path.
        _row.Close();
        return _configured;
    }

    public int _countnyfej(int _cegid, String _targynap, boolean _modifying) throws Exception {
        String _cond = _modifying ? "(IFNULL(storno,'N')='I' OR IFNULL(helyesbito,'N')='I')"
                : "IFNULL(storno,'N')<>'I' AND IFNULL(helyesbito,'N')<>'I'";
        // The condition is built from the two fixed strings above, while the company id and the
        // day are bound as parameters.
        String _r = codebase._ifn(getActivityBA(),
                codebase._sql.ExecQuerySingleResult2("\n\t\tSELECT COUNT(*) FROM nyfej\n\t\tWHERE cegid = ? AND date(keltdat) = ? AND "
                + Common.SmartStringFormatter("", _cond) + "\n\t", new String[]{"" + BA.NumberToString(_cegid), _targynap}));
        // A non-numeric or empty single result counts as zero documents.
        if (!Common.IsNumber(_r)) {
            return 0;
        }
        // Parsed as a double and truncated to int, so a result of 12 gives 12.
        return (int) Double.parseDouble(_r);
    }

    /**
     * Builds an id from RID, the current time in milliseconds and a six-digit random number,
     * keeping at most maxlen characters from the right. Example: with a 13-digit time the id has 3
     * + 13 + 6 = 22 characters; maxlen 20 drops the first two, leaving D followed by 19 digits.
     */
    public String _createauthrequestid(int _maxlen) throws Exception {
        // Rnd with these bounds yields 100000 to 999998, so the random part is always six digits.
        String _requestid = "RID" + BA.NumberToString(DateTime.getNow()) + BA.NumberToString(Common.Rnd(100000, 999999));
        // Cutting from the left keeps the time and random digits, which change from call to call,
        // and drops the fixed prefix first.
        if (_requestid.length() > _maxlen) {
            return _requestid.substring(_requestid.length() - _maxlen, _requestid.length());
        }
        return _requestid;
    }

    /**
     * Like every wrapper of this kind in the class, it starts the state machine at once, runs it
     * up to its first Wait For, and returns a wrapper whose complete event later delivers the
     * result.
     */
    public Common.ResumableSubWrapper _createreceipt(Map _rdata) throws Exception {
        ResumableSub_CreateReceipt rsub = new ResumableSub_CreateReceipt(this, _rdata);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Random UUID text from java.util.UUID.randomUUID, used as the request id of business
     * requests.
     */
    public String _createuuid() throws Exception {
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic("java.util.UUID");
        return BA.ObjectToString(_jo.RunMethod("randomUUID", (Object[]) Common.Null));
    }

    /**
     * Checks the registered software list and registers _softwarename when it is not found there.
     */
    public Common.ResumableSubWrapper _ensuresoftware() throws Exception {
        ResumableSub_EnsureSoftware rsub = new ResumableSub_EnsureSoftware(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Returns a success map at once while the cached token is still valid; otherwise it completes
     * with the result of a new token request.
     */
    public Common.ResumableSubWrapper _ensuretoken() throws Exception {
        ResumableSub_EnsureToken rsub = new ResumableSub_EnsureToken(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Failure result map. _okresult builds the same keys, so callers can read success, message,
     * errorCode and id from either kind.
     */
    public Map _failresult(String _msg) throws Exception {
        Map _m = new Map();
        _m.Initialize();
        _m.Put("success", false);
        _m.Put("resultCode", "ERROR");
        _m.Put("message", _msg);
        _m.Put("errorCode", "");
        _m.Put("id", "");
        // rawXml holds whatever response the last HTTP call left, even when this failure is local
        // and no request was made.
        _m.Put("rawXml", _lastresponsexml);
        return _m;
    }

    /**
     * Lowest bsz among the day's sale documents. When that query gives empty text, it falls back
     * to the lowest bsz among all the day's documents, which then come only from modifying
     * documents.
     */
    public String _firstbsz(int _cegid, String _targynap) throws Exception {
        String _b = codebase._ifn(getActivityBA(),
                codebase._sql.ExecQuerySingleResult2("\n\t\tSELECT MIN(bsz) FROM nyfej\n\t\tWHERE cegid = ? AND date(keltdat) = ?\n\t\tAND IFNULL(storno,'N')<>'I' AND IFNULL(helyesbito,'N')<>'I'\n\t",
                new String[]{"" + BA.NumberToString(_cegid), _targynap}));
        // An empty result means the day has no sale document; the fallback query drops the flag
        // conditions.
        if (_b.length() == 0) {
            return codebase._ifn(getActivityBA(),
                    codebase._sql.ExecQuerySingleResult2("\n\t\t\tSELECT MIN(bsz) FROM nyfej WHERE cegid = ? AND date(keltdat) = ?\n\t\t",
                    new String[]{"" + BA.NumberToString(_cegid), _targynap}));
        }
        return _b;
    }

    /**
     * Returns a when it has text, else b, else empty text; null in either place is handled.
     */
    public String _firstnonempty(String _a, String _b) throws Exception {
        if (_a != null && _a.length() > 0) {
            return _a;
        }
        if (_b != null) {
            return _b;
        }
        return "";
    }

    public String _getlastrequestxml() throws Exception {
        return _lastrequestxml;
    }

    public String _getlastresponsexml() throws Exception {
        return _lastresponsexml;
    }

    /**
     * Lists distinct days before today, in local time, that have at least one nyfej row for the
     * company and no SENT row in navnyugtaadatszolg, oldest first. Today is left out, and days
     * marked PENDING or ERROR are listed again.
     */
    public List _getpendingdays(int _cegid) throws Exception {
        List _res = new List();
        _res.Initialize();
        // The company id is an int placed into the query twice: once for the headers and once for
        // the sent-day subquery.
        SQL.ResultSetWrapper _row = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                codebase._sql.ExecQuery("\n\t\tSELECT DISTINCT date(keltdat) AS d\n\t\tFROM nyfej\n\t\tWHERE cegid = "
                + Common.SmartStringFormatter("", _cegid)
                + "\n\t\tAND keltdat IS NOT NULL AND keltdat <> ''\n\t\tAND date(keltdat) < date('now', 'localtime')\n\t\tAND date(keltdat) NOT IN (\n\t\t\tSELECT targynap FROM navnyugtaadatszolg\n\t\t\tWHERE cegid = "
                + Common.SmartStringFormatter("", _cegid) + " AND status = '" + Common.SmartStringFormatter("", _stat_sent)
                + "'\n\t\t)\n\t\tORDER BY d\n\t"));
        // Empty dates are skipped, so no blank day reaches the loop in
        // ResumableSub_SendPendingForCurrentCeg.
        while (_row.NextRow()) {
            String _d = codebase._ifn(getActivityBA(), _row.GetString("d"));
            if (_d.length() > 0) {
                _res.Add(_d);
            }
        }
        _row.Close();
        return _res;
    }

    /**
     * Fetches one receipt's details by service id; a blank id fails without a network call.
     */
    public Common.ResumableSubWrapper _getreceiptdetail(String _receiptid) throws Exception {
        ResumableSub_GetReceiptDetail rsub = new ResumableSub_GetReceiptDetail(this, _receiptid);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Must be called before any other method. It runs _class_globals through innerInitialize, then
     * selects the test endpoint, sets the default software name, clears credentials and token, and
     * loads the default VAT maps. Live mode is chosen later by _settestmode or _configurefromceg.
     */
    public String _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        // Test endpoint by default; _configurefromceg switches to live for companies whose
        // registration lookup returns a value.
        _baseurl = _test_base_url;
        _softwarename = "L-NYUGTA";
        _taxnumber = "";
        _loginname = "";
        _passwordhash = "";
        _signingkey = "";
        _predecessortaxnumber = "";
        _tokenvalue = "";
        _tokenvaliduntil = 0L;
        _lastrequestxml = "";
        _lastresponsexml = "";
        _insendpending = false;
        _currentcegid = 0;
        // Needs the maps and list that _class_globals created above.
        _initvatmaps();
        return "";
    }

    /**
     * Sets the local-code mapping and resets the accepted set to six default categories. It also
     * empties the live list, so no date filtering happens until categories are loaded.
     */
    public String _initvatmaps() throws Exception {
        // Local VAT codes to NAV category names
        _vatmap.Initialize();
        // Both the zero-padded and the plain form map to one category, so 05% and 5% end up
        // together.
        _vatmap.Put("05%", "5%");
        _vatmap.Put("5%", "5%");
        _vatmap.Put("18%", "18%");
        _vatmap.Put("27%", "27%");
        _vatmap.Put("0%", "0%");
        _vatmap.Put("00%", "0%");
        // Two letter codes map to the two non-percentage categories, whose names also appear in
        // the accepted set below.
        _vatmap.Put("AAM", "Alanyi ad\u00f3mentes");
        _vatmap.Put("TAM", "Egy\u00e9b");
        // The default accepted set equals every value of _vatmap, so each mapped code passes until
        // _applyacceptedvatfordate narrows the set.
        _acceptedvat.Initialize();
        _acceptedvat.Put("0%", true);
        _acceptedvat.Put("5%", true);
        _acceptedvat.Put("18%", true);
        _acceptedvat.Put("27%", true);
        _acceptedvat.Put("Alanyi ad\u00f3mentes", true);
        _acceptedvat.Put("Egy\u00e9b", true);
        // An empty live list makes _applyacceptedvatfordate keep these defaults.
        _livevatitems.Initialize();
        return "";
    }

    /**
     * Invalidates a submitted receipt by service id; a blank id fails without a network call.
     */
    public Common.ResumableSubWrapper _invalidatereceipt(String _receiptid) throws Exception {
        ResumableSub_InvalidateReceipt rsub = new ResumableSub_InvalidateReceipt(this, _receiptid);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * True only when a token is present and the current time is before the local expiry set by
     * _parsetokenresponse.
     */
    public boolean _istokenvalid() throws Exception {
        if (_tokenvalue.length() > 0) {
            if (DateTime.getNow() < _tokenvaliduntil) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caps a stored message at 500 characters; null becomes empty text.
     */
    public String _left500(String _s) throws Exception {
        if (_s == null) {
            return "";
        }
        if (_s.length() <= 500) {
            return _s;
        }
        return _s.substring(0, 500);
    }

    /**
     * Lists currencies; on success the result gains items, a list of maps with name and code.
     */
    public Common.ResumableSubWrapper _listcurrencies() throws Exception {
        ResumableSub_ListCurrencies rsub = new ResumableSub_ListCurrencies(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Lists submitted receipts for a date range after clamping the page number and the page size.
     */
    public Common.ResumableSubWrapper _listreceipts(String _fromdate, String _todate, int _page, int _pagesize) throws Exception {
        ResumableSub_ListReceipts rsub = new ResumableSub_ListReceipts(this, _fromdate, _todate, _page, _pagesize);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Lists registered issuing software; on success items holds maps with a name key.
     */
    public Common.ResumableSubWrapper _listsoftware() throws Exception {
        ResumableSub_ListSoftware rsub = new ResumableSub_ListSoftware(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Lists VAT categories; on success items holds maps with name, validFrom and validTo.
     */
    public Common.ResumableSubWrapper _listvatcategories() throws Exception {
        ResumableSub_ListVatCategories rsub = new ResumableSub_ListVatCategories(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Replaces _livevatitems with the service's category list and completes with true, or
     * completes with false and leaves the list empty.
     */
    public Common.ResumableSubWrapper _loadlivevatcategories() throws Exception {
        ResumableSub_LoadLiveVatCategories rsub = new ResumableSub_LoadLiveVatCategories(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Sums one day's line amounts per VAT code and maps each code to a category. Codes that map to
     * the same category are added together: rows 05% with sale 100 and 5% with sale 50 become one
     * 5% item with sale 150. Any unmapped code fails the whole day with errorCode AFA and the
     * codes listed; a day with no codes also fails.
     */
    public Map _loadvatitems(int _cegid, String _targynap) throws Exception {
        // Keyed by category name, so each category yields one item however many local codes feed
        // it.
        Map _result = new Map();
        _result.Initialize();
        List _missing = new List();
        _missing.Initialize();
        // Lines are joined to headers on bsz and filtered on the header's company and day. Each
        // line's sorbrutto goes to saleDocument or to modifyingDocument according to the header's
        // storno and helyesbito flags; NULL amounts count as 0 and each sum is rounded to two
        // decimals.
        SQL.ResultSetWrapper _row = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                codebase._sql.ExecQuery2("\n\t\tSELECT t.afakod AS vat,\n\t\t\tROUND(SUM(CASE WHEN IFNULL(f.storno,'N')<>'I' AND IFNULL(f.helyesbito,'N')<>'I'\n\t\t\t\tTHEN COALESCE(t.sorbrutto,0) ELSE 0 END), 2) AS saleDocument,\n\t\t\tROUND(SUM(CASE WHEN IFNULL(f.storno,'N')='I' OR IFNULL(f.helyesbito,'N')='I'\n\t\t\t\tTHEN COALESCE(t.sorbrutto,0) ELSE 0 END), 2) AS modifyingDocument\n\t\tFROM nytet t\n\t\tINNER JOIN nyfej f ON f.bsz = t.bsz\n\t\tWHERE f.cegid = ? AND date(f.keltdat) = ?\n\t\tGROUP BY t.afakod\n\t\tORDER BY t.afakod\n\t",
                new String[]{"" + BA.NumberToString(_cegid), _targynap}));
        while (_row.NextRow()) {
            String _afa = codebase._ifn(getActivityBA(), _row.GetString("vat"));
            String _mapped = _mapvatcode(_afa);
            // Unmapped codes are collected rather than failing at once, so the message names every
            // such code of the day.
            if (_mapped.length() == 0) {
                _missing.Add(_afa);
                continue;
            }
            // The rounded SQL sums; adding two of them in the merge below can bring back extra
            // decimals, which _xmlamount trims when writing.
            double _saledoc = _row.GetDouble("saleDocument");
            double _moddoc = _row.GetDouble("modifyingDocument");
            // A second local code for a category already seen adds to the stored item instead of
            // creating a duplicate vatCategory entry.
            if (_result.ContainsKey(_mapped)) {
                Map _stored = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _result.Get(_mapped));
                _stored.Put("saleDocument", BA.ObjectToNumber(_stored.GetDefault("saleDocument", 0)) + _saledoc);
                _stored.Put("modifyingDocument",
                        BA.ObjectToNumber(_stored.GetDefault("modifyingDocument", 0)) + _moddoc);
                continue;
            }
            // First code for this category: a new item starts with the row's two sums.
            _result.Put(_mapped, _newvatitem(_mapped, _saledoc, _moddoc).getObject());
        }
        _row.Close();
        // Any unmapped code fails the day, even when other codes mapped fine; no items are
        // returned then.
        if (_missing.getSize() > 0) {
            String _joined = "Nem NAV-kompatibilis \u00c1FA k\u00f3d(ok): ";
            for (int _i = 0; _i < _missing.getSize(); _i++) {
                if (_i > 0) {
                    _joined = _joined + ", ";
                }
                _joined = _joined + BA.ObjectToString(_missing.Get(_i));
            }
            Map _fail = _failresult(_joined);
            _fail.Put("errorCode", "AFA");
            return _fail;
        }
        // The collected items become the list returned under items, one per category.
        List _items = new List();
        _items.Initialize();
        BA.IterableList _keys = _result.Keys();
        int _size = _keys.getSize();
        for (int _i = 0; _i < _size; _i++) {
            _items.Add(_result.Get(BA.ObjectToString(_keys.Get(_i))));
        }
        // Reached when the query returned no rows at all, which fails with a fixed message.
        if (_items.getSize() == 0) {
            return _failresult("Nincs \u00c1FA t\u00e9tel a t\u00e1rgynapon.");
        }
        Map _ok = _okresult("SUCCESS", "");
        _ok.Put("items", _items.getObject());
        return _ok;
    }

    /**
     * Reads the first value of each tag from the XML into a map keyed by tag name; absent tags
     * give empty text.
     */
    public Map _mapfromtags(String _xml, String[] _tags) throws Exception {
        Map _m = new Map();
        _m.Initialize();
        for (String _tag : _tags) {
            _m.Put(_tag, _xmlvalue(_xml, _tag));
        }
        return _m;
    }

    /**
     * Maps a trimmed local VAT code to a category name accepted for the current day, or returns
     * empty text. A code in _vatmap maps through it; any other code passes only if it is itself an
     * accepted category. Example: 05% becomes 5% while 5% is accepted, and 12% gives empty text.
     */
    public String _mapvatcode(String _afa) throws Exception {
        String _key = _afa.trim();
        // A mapped category that is not accepted for the day gives empty text, without falling
        // back to the code itself.
        if (_vatmap.ContainsKey(_key)) {
            String _mapped = BA.ObjectToString(_vatmap.Get(_key));
            if (_acceptedvat.ContainsKey(_mapped)) {
                return _mapped;
            }
            return "";
        }
        // Lets a code that already equals a category name, but is absent from the table, pass as
        // is.
        if (_acceptedvat.ContainsKey(_key)) {
            return _key;
        }
        return "";
    }

    /**
     * Sends a modification for a submitted receipt id; a blank id fails without a network call.
     */
    public Common.ResumableSubWrapper _modifyreceipt(String _receiptid, Map _rdata) throws Exception {
        ResumableSub_ModifyReceipt rsub = new ResumableSub_ModifyReceipt(this, _receiptid, _rdata);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Receipt map in the shape read by _appendreceiptbody, _saveday and _vatitemstoxml.
     * exchangeRate is fixed at 0, and a missing or uninitialized item list is replaced by an empty
     * one, so vatCategoryItems is always present.
     */
    public Map _newreceiptdata(String _applicabledate, String _serial, String _currency, double _total, int _saledoc,
            int _moddoc, List _items) throws Exception {
        Map _m = new Map();
        _m.Initialize();
        _m.Put("applicableDate", _applicabledate);
        _m.Put("serialNumber", _serial);
        _m.Put("currency", _currency);
        // Rate 0 together with currency HUF produces the nil exchangeRate element.
        _m.Put("exchangeRate", 0);
        _m.Put("total", _total);
        _m.Put("numberOfSaleDocument", _saledoc);
        _m.Put("numberOfModifyingDocument", _moddoc);
        if (_items != null && _items.IsInitialized()) {
            _m.Put("vatCategoryItems", _items.getObject());
            return _m;
        }
        List _empty = new List();
        _empty.Initialize();
        _m.Put("vatCategoryItems", _empty.getObject());
        return _m;
    }

    /**
     * One VAT category entry holding the vat, saleDocument and modifyingDocument keys read when
     * writing XML.
     */
    public Map _newvatitem(String _vat, double _saledoc, double _moddoc) throws Exception {
        Map _m = new Map();
        _m.Initialize();
        _m.Put("vat", _vat);
        _m.Put("saleDocument", _saledoc);
        _m.Put("modifyingDocument", _moddoc);
        return _m;
    }

    /**
     * Removes hyphens and spaces and keeps the first eight characters. Example: 12345678-1-23
     * becomes 12345678. A shorter result is returned whole, and _checkcredentials then rejects it.
     */
    public String _normalizetaxnumber(String _tax) throws Exception {
        String _t = _tax.replace("-", "").replace(" ", "").trim();
        return _t.length() >= 8 ? _t.substring(0, 8) : _t;
    }

    /**
     * Success result map with the same keys as _failresult; rawXml is the last response.
     */
    public Map _okresult(String _code, String _msg) throws Exception {
        Map _m = new Map();
        _m.Initialize();
        _m.Put("success", true);
        _m.Put("resultCode", _code);
        _m.Put("message", _msg);
        _m.Put("errorCode", "");
        _m.Put("id", "");
        _m.Put("rawXml", _lastresponsexml);
        return _m;
    }

    /**
     * Turns a raw HTTP result from ResumableSub_PostXml into a result map. resultCode SUCCESS
     * gives a success map with the response id. Anything else, including no resultCode at all,
     * gives a failure whose message is prefixed by the result and error codes. Example: resultCode
     * ERROR, errorCode E1 and message m give ERROR: E1 m.
     */
    public Map _parsebusinessresponse(Map _res) throws Exception {
        // Each field below is the first leaf element with that name anywhere in the body, whatever
        // its namespace prefix.
        String _xml = BA.ObjectToString(_res.GetDefault("rawXml", ""));
        String _code = _xmlvalue(_xml, "resultCode");
        String _errcode = _xmlvalue(_xml, "errorCode");
        String _msg = _xmlvalue(_xml, "message");
        String _error = _xmlvalue(_xml, "error");
        // An error element's text is appended to the message, or becomes the message when there is
        // none.
        if (_error.length() > 0) {
            if (_msg.length() > 0) {
                _msg = _msg + " " + _error;
            } else {
                _msg = _error;
            }
        }
        // Only this exact, case-sensitive code counts as success; the httpOk flag is not
        // consulted.
        if (_code.equals("SUCCESS")) {
            Map _out = _okresult(_code, _firstnonempty(_msg, "Sikeres h\u00edv\u00e1s."));
            // The service id of a created or modified receipt comes from the first id element of
            // the response.
            _out.Put("id", _xmlvalue(_xml, "id"));
            return _out;
        }
        // Without a message in the body, the HTTP error text from ResumableSub_PostXml is used,
        // then a fixed default.
        String _errtxt = _firstnonempty(_msg,
                BA.ObjectToString(_res.GetDefault("httpError", "A NAV h\u00edv\u00e1s sikertelen.")));
        if (_errcode.length() > 0) {
            _errtxt = _errcode + " " + _errtxt;
        }
        // The result code is added last, so it ends up in front of the error code.
        if (_code.length() > 0) {
            _errtxt = _code + ": " + _errtxt;
        }
        Map _out = _failresult(_errtxt);
        _out.Put("resultCode", _code);
        _out.Put("errorCode", _errcode);
        _out.Put("id", _xmlvalue(_xml, "id"));
        return _out;
    }

    /**
     * Splits the XML into all blocks with the given element name and reads the listed tags from
     * each block.
     */
    public List _parsenamedblocks(String _xml, String _blockname, String[] _tags) throws Exception {
        List _out = new List();
        _out.Initialize();
        List _blocks = _xmlblocks(_xml, _blockname);
        int _size = _blocks.getSize();
        for (int _i = 0; _i < _size; _i++) {
            _out.Add(_mapfromtags(BA.ObjectToString(_blocks.Get(_i)), _tags).getObject());
        }
        return _out;
    }

    /**
     * Reads each receipt block of a list response into a map of its listed fields.
     */
    public List _parsereceiptlist(String _xml) throws Exception {
        List _out = new List();
        _out.Initialize();
        String[] _tags = new String[]{"id", "applicableDate", "serialNumber", "numberOfSaleDocument",
                "numberOfModifyingDocument", "totalAmount", "totalAmountInForint", "status"};
        List _blocks = _xmlblocks(_xml, "receipt");
        int _size = _blocks.getSize();
        for (int _i = 0; _i < _size; _i++) {
            String _block = BA.ObjectToString(_blocks.Get(_i));
            Map _m = _mapfromtags(_block, _tags);
            // softwareName is the first name element anywhere inside the receipt block.
            _m.Put("softwareName", _xmlvalue(_block, "name"));
            _out.Add(_m.getObject());
        }
        return _out;
    }

    /**
     * When the response holds a token, stores it with a local expiry four minutes ahead and
     * returns success with token and validTo. Otherwise it returns a failure built from the body's
     * message and errorCode, or from the HTTP error text. The cached token is left unchanged on
     * failure.
     */
    public Map _parsetokenresponse(Map _res) throws Exception {
        String _xml = BA.ObjectToString(_res.GetDefault("rawXml", ""));
        String _tok = _xmlvalue(_xml, "token");
        // An empty token element counts the same as a missing one.
        if (_tok.length() == 0) {
            String _msg = _firstnonempty(_xmlvalue(_xml, "message"),
                    BA.ObjectToString(_res.GetDefault("httpError", "Token ig\u00e9nyl\u00e9s sikertelen.")));
            String _code = _xmlvalue(_xml, "errorCode");
            return _failresult(_code.length() > 0 ? _code + " " + _msg : _msg);
        }
        _tokenvalue = _tok;
        // The expiry is local: now plus _token_safe_ms, whatever the response says.
        _tokenvaliduntil = DateTime.getNow() + _token_safe_ms;
        Map _out = _okresult("SUCCESS", "Token meg\u00e9rkezett.");
        _out.Put("token", _tokenvalue);
        // validTo is passed through for the caller only; _istokenvalid does not read it.
        _out.Put("validTo", _xmlvalue(_xml, "validTo"));
        return _out;
    }

    /**
     * Replaces every occurrence of the two markers with the escaped id and timestamp; the builders
     * call it last, once all markers are written.
     */
    public String _patchcontext(String _xml, String _requestid, String _timestamp) throws Exception {
        return _xml.replace("__REQID__", _xmlescape(_requestid)).replace("__TIMESTAMP__", _xmlescape(_timestamp));
    }

    /**
     * Business call: ensures a token, posts the XML with it and parses the result. A token failure
     * is returned as is, without posting.
     */
    public Common.ResumableSubWrapper _postbusiness(String _path, String _xml) throws Exception {
        ResumableSub_PostBusiness rsub = new ResumableSub_PostBusiness(this, _path, _xml);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Raw HTTP POST of an XML body; an empty bearer token sends no Authorization header. Completes
     * with httpOk, rawXml and, on failure, httpError.
     */
    public Common.ResumableSubWrapper _postxml(String _path, String _xml, String _bearertoken) throws Exception {
        ResumableSub_PostXml rsub = new ResumableSub_PostXml(this, _path, _xml, _bearertoken);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Registers a software name, falling back to _softwarename when the argument is blank.
     */
    public Common.ResumableSubWrapper _registersoftware(String _name) throws Exception {
        ResumableSub_RegisterSoftware rsub = new ResumableSub_RegisterSoftware(this, _name);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // SHA3-512 of request id + compact timestamp (yyyyMMddHHmmss) + signing key, upper-case hex
    public String _requestsignature(String _requestid, String _timestamp) throws Exception {
        // Removes dashes, the T separator and colons, then cuts at the first dot. Example: a
        // timestamp of the form yyyy-MM-ddTHH:mm:ss.SSZ from _utcnow becomes yyyyMMddHHmmss.
        String _compact = _timestamp.replace("-", "").replace("T", "").replace(":", "");
        int _dotpos = _compact.indexOf(".");
        if (_dotpos > -1) {
            _compact = _compact.substring(0, _dotpos);
        }
        // The trailing Z is removed here only when no dot was present. The hash input is request
        // id, compact timestamp and signing key joined without separators, and the lower-case hex
        // from sha3_512 is upper-cased.
        return _sha3512(_requestid + (_compact.endsWith("Z") ? _compact.substring(0, _compact.length() - 1) : _compact)
                + _signingkey).toUpperCase(Common.stringLocale);
    }

    /**
     * Requests a new bearer token with the configured credentials.
     */
    public Common.ResumableSubWrapper _requesttoken() throws Exception {
        ResumableSub_RequestToken rsub = new ResumableSub_RequestToken(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Makes a serial number from free text. Each character other than an ASCII letter, a digit or
     * a hyphen becomes a hyphen, and runs of hyphens shrink to one. One leading and one trailing
     * hyphen are dropped, empty text becomes 1, and the result is cut to 50 characters. Example:
     * AB/12 becomes AB-12; //7 becomes 7; a lone hyphen becomes 1.
     */
    public String _sanitizeserial(String _serial) throws Exception {
        String _s;
        // The loop body is empty; the update step repeats the replace until no double hyphen is
        // left.
        for (_s = Regex.Replace("[^A-Za-z0-9-]", _serial.trim(), "-"); _s.contains("--"); _s = _s.replace("--", "-")) {
        }
        if (_s.startsWith("-")) {
            _s = _s.substring(1);
        }
        if (_s.endsWith("-") && _s.length() > 1) {
            _s = _s.substring(0, _s.length() - 1);
        }
        if (_s.length() == 0) {
            _s = "1";
        }
        // The 50-character cap is applied last, so a cut can leave a hyphen at the end.
        return _s.length() > 50 ? _s.substring(0, 50) : _s;
    }

    /**
     * Inserts or updates the navnyugtaadatszolg row for _currentcegid and the given day. The row
     * holds the receipt figures, status, service id, codes, message, software name and both XML
     * bodies. Database errors are logged and not reported to the caller, so after a failed write
     * any earlier row stays as it was.
     */
    public String _saveday(String _targynap, Map _rdata, String _status, String _navid, String _resultcode,
            String _errorcode, String _message, String _requestxml, String _responsexml) throws Exception {
        String _currency = "HUF";
        String _serial;
        double _total;
        int _saledoc;
        int _moddoc;
        String _vatxml;
        // Without an initialized receipt map, the figures are zero, the serial and VAT XML empty
        // and the currency HUF. ResumableSub_SendOneDay passes such a map when building the day
        // failed.
        if (_rdata != null && _rdata.IsInitialized()) {
            _serial = BA.ObjectToString(_rdata.GetDefault("serialNumber", ""));
            _currency = BA.ObjectToString(_rdata.GetDefault("currency", "HUF"));
            _total = BA.ObjectToNumber(_rdata.GetDefault("total", 0));
            _saledoc = (int) BA.ObjectToNumber(_rdata.GetDefault("numberOfSaleDocument", 0));
            _moddoc = (int) BA.ObjectToNumber(_rdata.GetDefault("numberOfModifyingDocument", 0));
            _vatxml = _vatitemstoxml(_rdata.GetDefault("vatCategoryItems", Common.Null));
        } else {
            _total = 0.0;
            _vatxml = "";
            _serial = "";
            _moddoc = 0;
            _saledoc = 0;
        }
        try {
            // One row per company and day: an existing row is found here and updated in place, so
            // the latest attempt overwrites earlier ones.
            String _existingid = codebase._ifn(getActivityBA(),
                    codebase._sql.ExecQuerySingleResult2("\n\t\t\tSELECT id FROM navnyugtaadatszolg WHERE cegid = ? AND targynap = ?\n\t\t",
                    new String[]{"" + BA.NumberToString(_currentcegid), _targynap}));
            if (_existingid.length() == 0) {
                // The message column gets at most 500 characters, and umdate is set to the local
                // time of this write.
                codebase._sql.ExecNonQuery2("\n\t\t\t\tINSERT INTO navnyugtaadatszolg\n\t\t\t\t(cegid, targynap, serialnumber, currency, total, numbersaledoc, numbermodifydoc,\n\t\t\t\t navid, status, resultcode, errorcode, message, software, requestxml, responsexml, vatxml, umdate)\n\t\t\t\tVALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t",
                        Common.ArrayToList(new Object[]{Integer.valueOf(_currentcegid), _targynap, _serial, _currency,
                        Double.valueOf(_total), Integer.valueOf(_saledoc), Integer.valueOf(_moddoc), _navid, _status,
                        _resultcode, _errorcode, _left500(_message), _softwarename, _requestxml, _responsexml, _vatxml}));
            } else {
                // The update writes every column except cegid and targynap, which identify the
                // row.
                codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE navnyugtaadatszolg SET\n\t\t\t\t\tserialnumber=?, currency=?, total=?, numbersaledoc=?, numbermodifydoc=?,\n\t\t\t\t\tnavid=?, status=?, resultcode=?, errorcode=?, message=?, software=?,\n\t\t\t\t\trequestxml=?, responsexml=?, vatxml=?, umdate=datetime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t\tWHERE id=?\n\t\t\t",
                        Common.ArrayToList(new Object[]{_serial, _currency, Double.valueOf(_total), Integer.valueOf(_saledoc),
                        Integer.valueOf(_moddoc), _navid, _status, _resultcode, _errorcode, _left500(_message),
                        _softwarename, _requestxml, _responsexml, _vatxml, _existingid}));
            }
        } catch (Exception e) {
            // The exception is stored and logged with its message; execution continues and the
            // method returns normally.
            ba.setLastException(e);
            Common.LogImpl("645678631",
                    "[NAVNyugta] SaveDay hiba: "
                    + Common.SmartStringFormatter("", Common.LastException(getActivityBA()).getMessage()), 0);
        }
        return "";
    }

    /**
     * Sends one day for one company. It configures the company, fetches a token, checks the
     * software registration and loads the VAT categories, then sends the day. It refuses to start
     * while another send is running.
     */
    public Common.ResumableSubWrapper _sendday(int _cegid, String _targynap) throws Exception {
        ResumableSub_SendDay rsub = new ResumableSub_SendDay(this, _cegid, _targynap);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Builds and sends one day for the company already configured, recording PENDING, SENT or
     * ERROR rows. It runs after _configurefromceg and after the VAT list is loaded, and does not
     * set credentials itself.
     */
    public Common.ResumableSubWrapper _sendoneday(String _targynap) throws Exception {
        ResumableSub_SendOneDay rsub = new ResumableSub_SendOneDay(this, _targynap);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Sends all unsent past days for one company, or for every row in szallitot when cegid is zero
     * or below, and totals the results.
     */
    public Common.ResumableSubWrapper _sendpendingdays(int _cegid) throws Exception {
        ResumableSub_SendPendingDays rsub = new ResumableSub_SendPendingDays(this, _cegid);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Sends every pending day of _currentcegid, appending one text line per day, or per setup
     * failure, to the given list.
     */
    public Common.ResumableSubWrapper _sendpendingforcurrentceg(List _details) throws Exception {
        ResumableSub_SendPendingForCurrentCeg rsub = new ResumableSub_SendPendingForCurrentCeg(this, _details);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Sets the endpoint root with surrounding spaces and trailing slashes removed. The cached
     * token is dropped, so the next call fetches one from this endpoint.
     */
    public String _setbaseurl(String _url) throws Exception {
        _baseurl = _trimslash(_url.trim());
        _cleartoken();
        return "";
    }

    /**
     * Predecessor tax number, normalized like the main one; the token request includes it only
     * when it has eight characters.
     */
    public String _setpredecessortaxnumber(String _tax) throws Exception {
        _predecessortaxnumber = _normalizetaxnumber(_tax);
        return "";
    }

    /**
     * The name is trimmed but not checked; ResumableSub_EnsureSoftware registers whatever is set
     * here.
     */
    public String _setsoftwarename(String _name) throws Exception {
        _softwarename = _name.trim();
        return "";
    }

    /**
     * Switches between the two built-in endpoint roots and drops the cached token.
     */
    public String _settestmode(boolean _enabled) throws Exception {
        if (_enabled) {
            _baseurl = _test_base_url;
        } else {
            _baseurl = _live_base_url;
        }
        _cleartoken();
        return "";
    }

    /**
     * Calls the public sha3_512 method of this instance through JavaObject reflection and returns
     * its lower-case hex text.
     */
    public String _sha3512(String _text) throws Exception {
        return BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this))
                .RunMethod("sha3_512", new Object[]{_text}));
    }

    /**
     * Turns a password into the upper-case hex SHA-512 sent in the token request. Text that
     * already is 128 hex characters, in either case, is taken as a finished hash and only
     * upper-cased, so a stored hash and a plain password both work as input.
     */
    public String _topasswordhash(String _password) throws Exception {
        String _p = _password.trim();
        // Already a SHA-512 hex digest
        if (Regex.IsMatch("(?i)^[0-9A-F]{128}$", _p)) {
            // A 128-digit hex value is never hashed again, so the same value stays the same
            // whether this runs once or twice.
            return _p.toUpperCase(Common.stringLocale);
        }
        // The trimmed password is hashed as UTF-8 bytes, so leading and trailing spaces are not
        // part of the hash.
        byte[] _bytes = _sha512.GetMessageDigest(_p.getBytes("UTF8"), "SHA-512");
        return _byteconv.HexFromBytes(_bytes).toUpperCase(Common.stringLocale);
    }

    /**
     * Removes every trailing slash; the loop body is empty and the update step strips one
     * character per pass. Example: root// becomes root.
     */
    public String _trimslash(String _value) throws Exception {
        for (; _value.endsWith("/"); _value = _value.substring(0, _value.length() - 1)) {
        }
        return _value;
    }

    /**
     * Returns the current UTC time as yyyy-MM-ddTHH:mm:ss.SSZ, with two fractional digits. The
     * DateTime format setting is process-wide, so it is swapped only for this call and put back
     * afterwards.
     */
    public String _utcnow() throws Exception {
        String _prevformat = DateTime.getDateFormat();
        // The Z is a quoted literal; the value is made UTC by the subtraction below, not by the
        // format.
        DateTime.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Time zone offset is in hours
        double _offsethours = DateTime.GetTimeZoneOffsetAt(DateTime.getNow());
        double _now = DateTime.getNow();
        // Local time minus the offset, in hours times 3,600,000 ms. Example: offset 1 subtracts
        // 3,600,000 ms, so local 10:00 prints as 09:00 followed by the literal Z.
        String _basic = DateTime.Date((long) (_now - _offsethours * 3.6E06));
        // Restored before either return, so later DateTime.Date calls elsewhere keep their own
        // format.
        DateTime.setDateFormat(_prevformat);
        int _dotpos = _basic.lastIndexOf(".");
        if (_dotpos > -1 && _basic.endsWith("Z")) {
            // Keeps the dot and two digits. With the dot at index 19 of a 24-character text the
            // cut falls at 22, giving ss.12Z from ss.123Z. Min keeps the cut before the final Z on
            // shorter texts.
            _dotpos += 3;
            return _basic.substring(0, (int) Common.Min(_dotpos, _basic.length() - 1)) + "Z";
        }
        return _basic;
    }

    /**
     * Compact vatCategoryItems XML for the vatxml column, with the same tags and amount formatting
     * as the request body and one line per category. Null or an uninitialized list gives empty
     * text.
     */
    public String _vatitemstoxml(Object _obj) throws Exception {
        if (_obj == null) {
            return "";
        }
        // The object is the raw java.util.List stored under vatCategoryItems by _newreceiptdata.
        List _items = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _obj);
        if (!_items.IsInitialized()) {
            return "";
        }
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        // Unlike the request body, the fields of each category sit on one line with no newlines
        // between them.
        _sb.Append("<vatCategoryItems>").Append("\n");
        int _size = _items.getSize();
        for (int _i = 0; _i < _size; _i++) {
            Map _item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _items.Get(_i));
            _sb.Append("<vatCategory>");
            _sb.Append("<vat>"
                    + Common.SmartStringFormatter("", _xmlescape(BA.ObjectToString(_item.GetDefault("vat", ""))))
                    + "</vat>");
            _sb.Append("<saleDocument>"
                    + Common.SmartStringFormatter("", _xmlamount(BA.ObjectToNumber(_item.GetDefault("saleDocument", 0))))
                    + "</saleDocument>");
            _sb.Append("<modifyingDocument>" + Common.SmartStringFormatter("",
                    _xmlamount(BA.ObjectToNumber(_item.GetDefault("modifyingDocument", 0)))) + "</modifyingDocument>");
            _sb.Append("</vatCategory>").Append("\n");
        }
        _sb.Append("</vatCategoryItems>");
        return _sb.ToString();
    }

    /**
     * Amount with two decimals, no grouping and a dot as the decimal mark, whatever the device
     * locale. Example: 1234.5 gives 1234.50, also where the locale would print 1234,50.
     */
    public String _xmlamount(double _v) throws Exception {
        return Common.NumberFormat2(_v, 1, 2, 2, false).replace(",", ".");
    }

    /**
     * Returns the inner text of every element named blockname, ignoring case, any namespace prefix
     * and attributes, and matching across lines. The match is lazy, so a block that contains a
     * nested element of the same name ends at the inner closing tag.
     */
    public List _xmlblocks(String _xml, String _blockname) throws Exception {
        List _out = new List();
        _out.Initialize();
        if (_xml != null && _xml.length() != 0) {
            // The name is inserted into the pattern as is, so it is read as regex syntax; the
            // names used in this class are plain words.
            Regex.MatcherWrapper _m = Regex.Matcher("(?is)<(?:[\\w]+:)?" + Common.SmartStringFormatter("", _blockname)
                    + "(?:\\s[^>]*)?>(.*?)</(?:[\\w]+:)?" + Common.SmartStringFormatter("", _blockname) + ">", _xml);
            // Each find continues after the previous match, so blocks come back in document order.
            while (_m.Find()) {
                _out.Add(_m.Group(1));
            }
        }
        return _out;
    }

    /**
     * Ampersands go first. Replacing them later would turn the "&lt;" and similar entities
     * produced here into "&amp;lt;". Chr(34) is the double quote.
     */
    public String _xmlescape(String _value) throws Exception {
        if (_value == null) {
            return "";
        }
        return _value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace(BA.ObjectToString(Character.valueOf(Common.Chr(34))), "&quot;").replace("'", "&apos;");
    }

    /**
     * Start of a business request: the XML declaration, then the root with the receipt namespace
     * as default and the service namespace under s, each followed by a newline. The root is left
     * open for the caller to close.
     */
    public String _xmlheader(String _root) throws Exception {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + Common.SmartStringFormatter("", "\n") + "<"
                + Common.SmartStringFormatter("", _root) + " xmlns=\"" + Common.SmartStringFormatter("", _ns_receipt)
                + "\" xmlns:s=\"" + Common.SmartStringFormatter("", _ns_service) + "\">"
                + Common.SmartStringFormatter("", "\n");
    }

    /**
     * Rate text for exchangeRate, formatted by NumberFormat2 without grouping and with any comma
     * turned into a dot.
     */
    public String _xmlrate(double _v) throws Exception {
        return Common.NumberFormat2(_v, 1, 1, 4, false).replace(",", ".");
    }

    /**
     * Trimmed text of the first element with this name, ignoring prefix, case and attributes;
     * missing tags and empty input give empty text.
     */
    public String _xmlvalue(String _xml, String _tag) throws Exception {
        if (_xml != null && _xml.length() != 0) {
            // Only text-only content matches, because the value may not contain <. An element with
            // children is passed over, and a later leaf of the same name is used instead.
            Regex.MatcherWrapper _m = Regex.Matcher("(?is)<(?:[\\w]+:)?" + Common.SmartStringFormatter("", _tag)
                    + "(?:\\s[^>]*)?>([^<]*)</(?:[\\w]+:)?" + Common.SmartStringFormatter("", _tag) + ">", _xml);
            if (_m.Find()) {
                return _m.Group(1).trim();
            }
        }
        return "";
    }

    /**
     * Records the sender and reports every name as not found, leaving sub dispatch to the htSubs
     * table.
     */
    @Override
    public Object callSub(String s, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * SHA3-512 of the UTF-8 bytes as lower-case hex of 128 characters; it is public so that
     * _sha3512 can reach it through JavaObject.
     */
    public String sha3_512(String s) throws Exception {
        return Hex.toHexString(new SHA3.Digest512().digest(s.getBytes("UTF-8")));
    }

    public void _complete(Map _res) throws Exception {
    }

    public void _jobdone(httpjob _job) throws Exception {
    }

    /**
     * Case 0 builds and posts the create request and yields. Case 1 receives the parsed result
     * from ResumableSub_PostBusiness and returns it unchanged.
     */
    public static class ResumableSub_CreateReceipt extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        Map _rdata;
        String _xml = "";
        Map _res;

        public ResumableSub_CreateReceipt(classnavnyugtaadatszolg parent, Map _rdata) {
            this.parent = parent;
            this._rdata = _rdata;
        }

        /**
         * Each resume runs the switch until a return. A Wait For registers this object and sets
         * the state that reads result[0] when the awaited sub completes; state -1 completes with
         * null.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = -1;
                        _xml = parent._buildcreatereceiptxml(_rdata);
                        // The result arrives already parsed, so the map carries success, the
                        // codes, the message and the service id.
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/receipt/create", _xml));
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        _res = (Map) result[0];
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Looks for _softwarename in the registered list and registers it when absent. A failed list
     * call also leads to registration, not to a failure.
     */
    public static class ResumableSub_EnsureSoftware extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        Map _listres;
        Map _regres;
        List _items = null;
        Map _one = null;
        BA.IterableList group5;
        int index5;
        int groupLen5;

        public ResumableSub_EnsureSoftware(classnavnyugtaadatszolg parent) {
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
                        // State 17 stores the list result; state 1 then decides between searching
                        // the list and registering.
                        this.state = 1;
                        Common.WaitFor("complete", ba, this, parent._listsoftware());
                        this.state = 17;
                        return;
                    case 1:
                        this.state = 16;
                        // On a failed list call state 16 comes next, which goes straight to
                        // registration without searching.
                        if (BA.ObjectToBoolean(_listres.GetDefault("success", false))) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        _items = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                (java.util.List) _listres.GetDefault("items", Common.Null));
                        continue;
                    case 4:
                        this.state = 15;
                        // A missing items list counts as not found, which also leads to
                        // registration.
                        if (_items != null && _items.IsInitialized()) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        continue;
                    case 7:
                        this.state = 14;
                        _one = new Map();
                        group5 = _items;
                        index5 = 0;
                        groupLen5 = group5.getSize();
                        this.state = 18;
                        continue;
                    case 9:
                        this.state = 10;
                        continue;
                    case 10:
                        this.state = 13;
                        // Exact, case-sensitive comparison of each item's name with _softwarename.
                        // The first match ends the sub with success and no registration.
                        if (_one.GetDefault("name", "").equals(parent._softwarename)) {
                            this.state = 12;
                        }
                        continue;
                    case 12:
                        this.state = 13;
                        Common.ReturnFromResumableSub(this, parent._okresult("SUCCESS",
                                "A szoftver m\u00e1r regisztr\u00e1lva van: " + parent._softwarename));
                        return;
                    case 13:
                        this.state = 19;
                        continue;
                    case 14:
                        this.state = 15;
                        continue;
                    case 15:
                        this.state = 16;
                        continue;
                    case 16:
                        this.state = -1;
                        // Reached when the name was not found or the list failed; the registration
                        // result is returned as is.
                        Common.WaitFor("complete", ba, this, parent._registersoftware(parent._softwarename));
                        this.state = 20;
                        return;
                    case 17:
                        this.state = 1;
                        _listres = (Map) result[0];
                        continue;
                    case 18:
                        this.state = 14;
                        // Loop head: index5 walks the list. Past the end, state 14 falls through
                        // 15 and 16 to registration.
                        if (index5 < groupLen5) {
                            this.state = 9;
                            _one = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                    (java.util.Map) group5.Get(index5));
                        }
                        continue;
                    case 19:
                        this.state = 18;
                        index5++;
                        continue;
                    case 20:
                        this.state = -1;
                        _regres = (Map) result[0];
                        Common.ReturnFromResumableSub(this, _regres);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Returns success without any network call while the cached token is valid; otherwise it
     * completes with the result of ResumableSub_RequestToken.
     */
    public static class ResumableSub_EnsureToken extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        Map _res;

        public ResumableSub_EnsureToken(classnavnyugtaadatszolg parent) {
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
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 4;
                        // Validity is checked against the local four-minute expiry only.
                        if (parent._istokenvalid()) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        Common.ReturnFromResumableSub(this,
                                parent._okresult("SUCCESS", "A token m\u00e9g \u00e9rv\u00e9nyes."));
                        return;
                    case 4:
                        this.state = -1;
                        Common.WaitFor("complete", ba, this, parent._requesttoken());
                        this.state = 5;
                        return;
                    case 5:
                        this.state = -1;
                        _res = (Map) result[0];
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Detail request. The id is checked after trimming but sent untrimmed to _buildidrequestxml,
     * which escapes it.
     */
    public static class ResumableSub_GetReceiptDetail extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _receiptid;
        String _xml = "";
        Map _res;

        public ResumableSub_GetReceiptDetail(classnavnyugtaadatszolg parent, String _receiptid) {
            this.parent = parent;
            this._receiptid = _receiptid;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 6;
                        // A blank id ends here with a failure map and no HTTP request.
                        if (_receiptid.trim().length() == 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this,
                                parent._failresult("A lek\u00e9rdezend\u0151 adatszolg\u00e1ltat\u00e1s azonos\u00edt\u00f3ja (id) hi\u00e1nyzik."));
                        return;
                    case 6:
                        this.state = -1;
                        // The root name decides the request type; the body is the same id and tax
                        // number layout as for invalidation.
                        _xml = parent._buildidrequestxml("ReceiptDetailRequest", _receiptid);
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/receipt/detail", _xml));
                        this.state = 7;
                        return;
                    case 7:
                        this.state = -1;
                        _res = (Map) result[0];
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Invalidation follows the same check-then-post steps as the detail request, posting to its
     * own path.
     */
    public static class ResumableSub_InvalidateReceipt extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _receiptid;
        String _xml = "";
        Map _res;

        public ResumableSub_InvalidateReceipt(classnavnyugtaadatszolg parent, String _receiptid) {
            this.parent = parent;
            this._receiptid = _receiptid;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 6;
                        if (_receiptid.trim().length() == 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this,
                                parent._failresult("Az \u00e9rv\u00e9nytelen\u00edtend\u0151 adatszolg\u00e1ltat\u00e1s azonos\u00edt\u00f3ja (id) hi\u00e1nyzik."));
                        return;
                    case 6:
                        this.state = -1;
                        // _buildinvalidatexml wraps the same id layout under the invalidation
                        // root.
                        _xml = parent._buildinvalidatexml(_receiptid);
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/receipt/invalidate", _xml));
                        this.state = 7;
                        return;
                    case 7:
                        this.state = -1;
                        _res = (Map) result[0];
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Currency list: posts the empty request, then on success adds items parsed from the currency
     * blocks with name and code.
     */
    public static class ResumableSub_ListCurrencies extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _xml = "";
        Map _res;

        public ResumableSub_ListCurrencies(classnavnyugtaadatszolg parent) {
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
                        this.state = 1;
                        _xml = parent._buildemptyrequestxml("CurrencyRequest");
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/currency/list", _xml));
                        this.state = 5;
                        return;
                    case 1:
                        this.state = 4;
                        // Case 1 runs after case 5 has stored the result; a failure is returned
                        // without items.
                        if (BA.ObjectToBoolean(_res.GetDefault("success", false))) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        _res.Put("items", parent._parsenamedblocks(BA.ObjectToString(_res.GetDefault("rawXml", "")),
                                "currency", new String[]{"name", "code"}).getObject());
                        continue;
                    case 4:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 5:
                        this.state = 1;
                        _res = (Map) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Clamps paging before posting: a page below 1 becomes 1, a page size below 1 becomes 20, and
     * one above 100 becomes 100. Example: page 0 and size 500 are sent as page 1 and size 100.
     */
    public static class ResumableSub_ListReceipts extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _fromdate;
        String _todate;
        int _page;
        int _pagesize;
        String _xml = "";
        Map _res;

        public ResumableSub_ListReceipts(classnavnyugtaadatszolg parent, String _fromdate, String _todate, int _page,
                int _pagesize) {
            this.parent = parent;
            this._fromdate = _fromdate;
            this._todate = _todate;
            this._page = _page;
            this._pagesize = _pagesize;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 6;
                        if (_page < 1) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        _page = 1;
                        continue;
                    case 6:
                        this.state = 7;
                        continue;
                    case 7:
                        this.state = 12;
                        if (_pagesize < 1) {
                            this.state = 9;
                        }
                        continue;
                    case 9:
                        this.state = 12;
                        _pagesize = 20;
                        continue;
                    case 12:
                        this.state = 13;
                        continue;
                    case 13:
                        this.state = 18;
                        if (_pagesize > 100) {
                            this.state = 15;
                        }
                        continue;
                    case 15:
                        this.state = 18;
                        _pagesize = 100;
                        continue;
                    case 18:
                        this.state = 19;
                        // The clamped values go into the request here; the caller's own variables
                        // are not changed.
                        _xml = parent._buildreceiptlistxml(_fromdate, _todate, _page, _pagesize);
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/receipt/list", _xml));
                        this.state = 23;
                        return;
                    case 19:
                        this.state = 22;
                        if (BA.ObjectToBoolean(_res.GetDefault("success", false))) {
                            this.state = 21;
                        }
                        continue;
                    case 21:
                        this.state = 22;
                        // On success, items gets one map per receipt block and totalRowCount the
                        // response's count as text, empty when the element is absent.
                        _res.Put("items",
                                parent._parsereceiptlist(BA.ObjectToString(_res.GetDefault("rawXml", ""))).getObject());
                        _res.Put("totalRowCount",
                                parent._xmlvalue(BA.ObjectToString(_res.GetDefault("rawXml", "")), "totalRowCount"));
                        continue;
                    case 22:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 23:
                        this.state = 19;
                        _res = (Map) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Software list: on success, items holds one map per software block with its name.
     */
    public static class ResumableSub_ListSoftware extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _xml = "";
        Map _res;

        public ResumableSub_ListSoftware(classnavnyugtaadatszolg parent) {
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
                        this.state = 1;
                        // The tax number is the only filter, so the list covers every software
                        // registered under it.
                        _xml = parent._buildtaxpayerrequestxml("IssuingSoftwareListRequest");
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/issuing-software/list", _xml));
                        this.state = 5;
                        return;
                    case 1:
                        this.state = 4;
                        if (BA.ObjectToBoolean(_res.GetDefault("success", false))) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        _res.Put("items", parent._parsenamedblocks(BA.ObjectToString(_res.GetDefault("rawXml", "")),
                                "software", new String[]{"name"}).getObject());
                        continue;
                    case 4:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 5:
                        this.state = 1;
                        _res = (Map) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * VAT category list: on success, items holds maps with name, validFrom and validTo, the fields
     * _applyacceptedvatfordate reads.
     */
    public static class ResumableSub_ListVatCategories extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _xml = "";
        Map _res;

        public ResumableSub_ListVatCategories(classnavnyugtaadatszolg parent) {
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
                        this.state = 1;
                        _xml = parent._buildemptyrequestxml("VatCategoryRequest");
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/vat-category/list", _xml));
                        this.state = 5;
                        return;
                    case 1:
                        this.state = 4;
                        if (BA.ObjectToBoolean(_res.GetDefault("success", false))) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        _res.Put("items", parent._parsenamedblocks(BA.ObjectToString(_res.GetDefault("rawXml", "")),
                                "category", new String[]{"name", "validFrom", "validTo"}).getObject());
                        continue;
                    case 4:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 5:
                        this.state = 1;
                        _res = (Map) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Completes with a Boolean, not a result map: true after storing the fetched list, false on a
     * failed call or when items is missing.
     */
    public static class ResumableSub_LoadLiveVatCategories extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        Map _vatres;
        List _items = null;

        public ResumableSub_LoadLiveVatCategories(classnavnyugtaadatszolg parent) {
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
                        this.state = 1;
                        // The live list is emptied before the call, so a failure leaves it empty,
                        // and _applyacceptedvatfordate then keeps the current accepted set.
                        parent._livevatitems.Initialize();
                        Common.WaitFor("complete", ba, this, parent._listvatcategories());
                        this.state = 13;
                        return;
                    case 1:
                        this.state = 6;
                        if (_vatres.GetDefault("success", false).equals(false)) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 6:
                        this.state = 7;
                        _items = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                (java.util.List) _vatres.GetDefault("items", Common.Null));
                        continue;
                    case 7:
                        this.state = 12;
                        // A success map without an items list counts as a failure here.
                        if (_items == null || !_items.IsInitialized()) {
                            this.state = 9;
                        }
                        continue;
                    case 9:
                        this.state = 12;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 12:
                        this.state = -1;
                        // The list from the response replaces the field's object itself, so the
                        // earlier empty list is no longer referenced.
                        parent._livevatitems = _items;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 13:
                        this.state = 1;
                        _vatres = (Map) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Modification request for an existing receipt id, with the same blank-id check as the detail
     * and invalidation requests.
     */
    public static class ResumableSub_ModifyReceipt extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _receiptid;
        Map _rdata;
        String _xml = "";
        Map _res;

        public ResumableSub_ModifyReceipt(classnavnyugtaadatszolg parent, String _receiptid, Map _rdata) {
            this.parent = parent;
            this._receiptid = _receiptid;
            this._rdata = _rdata;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 6;
                        if (_receiptid.trim().length() == 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this,
                                parent._failresult("A m\u00f3dos\u00edtand\u00f3 adatszolg\u00e1ltat\u00e1s azonos\u00edt\u00f3ja (id) hi\u00e1nyzik."));
                        return;
                    case 6:
                        this.state = -1;
                        // The new data is sent without a serial number, and the id is escaped
                        // inside the builder.
                        _xml = parent._buildmodifyreceiptxml(_receiptid, _rdata);
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/receipt/modify", _xml));
                        this.state = 7;
                        return;
                    case 7:
                        this.state = -1;
                        _res = (Map) result[0];
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Ensures a token, then posts with it and parses the body with _parsebusinessresponse. A
     * failed token result is returned as is, so callers see the token error message.
     */
    public static class ResumableSub_PostBusiness extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _path;
        String _xml;
        Map _tok;
        Map _res;

        public ResumableSub_PostBusiness(classnavnyugtaadatszolg parent, String _path, String _xml) {
            this.parent = parent;
            this._path = _path;
            this._xml = _xml;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        Common.WaitFor("complete", ba, this, parent._ensuretoken());
                        this.state = 7;
                        return;
                    case 1:
                        this.state = 6;
                        // success is compared with false, so a token map without that key counts
                        // as a success here.
                        if (_tok.GetDefault("success", false).equals(false)) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this, _tok);
                        return;
                    case 6:
                        this.state = -1;
                        // Reads _tokenvalue after ResumableSub_EnsureToken has run, so the freshly
                        // stored or still valid token is used.
                        Common.WaitFor("complete", ba, this, parent._postxml(_path, _xml, parent._tokenvalue));
                        this.state = 8;
                        return;
                    case 7:
                        this.state = 1;
                        _tok = (Map) result[0];
                        continue;
                    case 8:
                        this.state = -1;
                        _res = (Map) result[0];
                        // Parsing happens here, so every business sub receives a result map rather
                        // than raw HTTP fields.
                        Common.ReturnFromResumableSub(this, parent._parsebusinessresponse(_res));
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Posts one XML body and completes with httpOk, rawXml and, when the job failed, httpError. It
     * also records the request and response in the parent's last-XML fields, clearing the response
     * first so that an earlier response is not kept.
     */
    public static class ResumableSub_PostXml extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _path;
        String _xml;
        String _bearertoken;
        Map _res = null;
        httpjob _job;
        String _raw = "";

        public ResumableSub_PostXml(classnavnyugtaadatszolg parent, String _path, String _xml, String _bearertoken) {
            this.parent = parent;
            this._path = _path;
            this._xml = _xml;
            this._bearertoken = _bearertoken;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0: {
                            this.state = 1;
                            _res = new Map();
                            _res.Initialize();
                            parent._lastrequestxml = _xml;
                            parent._lastresponsexml = "";
                            Common.LogImpl("645940741", "[NAVNyugta] POST " + Common.SmartStringFormatter("", parent._baseurl)
                                    + Common.SmartStringFormatter("", _path), 0);
                            // Credentials in the auth request are masked before logging
                            String _logbody = _xml.replaceAll("(<auth:(?:passwordHash|requestSignature)[^>]*>)[^<]*", "$1***");
                            // Example: the text after <auth:passwordHash cryptoType="SHA-512"> is
                            // logged as ***; requests without these elements are logged unchanged.
                            Common.LogImpl("645940742", "[NAVNyugta] POST " + Common.SmartStringFormatter("", _logbody), 0);
                            // A new job per call, with this instance as target; it is released in
                            // case 16 after the body has been read.
                            _job = new httpjob();
                            _job._initialize(ba, "", parent);
                            _job._poststring(parent._baseurl + _path, _xml);
                            // Timeout and headers are set on the request that _poststring created,
                            // so that call has to come first.
                            _job._getrequest().setTimeout(parent._http_timeout_ms);
                            _job._getrequest().SetContentType("application/xml; charset=utf-8");
                            _job._getrequest().SetHeader("Accept", "application/xml");
                            continue;
                        }
                        case 1:
                            this.state = 4;
                            // The token request passes an empty token and so goes without
                            // Authorization; business calls add the Bearer header.
                            if (_bearertoken.length() > 0) {
                                this.state = 3;
                            }
                            continue;
                        case 3:
                            this.state = 4;
                            _job._getrequest().SetHeader("Authorization", "Bearer " + _bearertoken);
                            continue;
                        case 4:
                            this.state = 5;
                            Common.WaitFor("jobdone", ba, this, _job);
                            this.state = 17;
                            return;
                        // Reading the body runs under catchState 9: an exception while reading
                        // leaves the raw body empty instead of ending the sub.
                        case 5:
                            this.state = 10;
                            this.catchState = 9;
                            this.state = 7;
                            continue;
                        case 7:
                            this.state = 10;
                            this.catchState = 9;
                            // The body is read whether or not the job succeeded, so an error body
                            // is still available to the parsers.
                            _raw = _job._getstring();
                            continue;
                        case 9:
                            this.state = 10;
                            this.catchState = 0;
                            _raw = "";
                            continue;
                        case 10:
                            this.state = 11;
                            this.catchState = 0;
                            // Stored on the parent before the result map is returned, so an
                            // _okresult or _failresult called next copies it into rawXml.
                            parent._lastresponsexml = _raw;
                            _res.Put("httpOk", _job._success);
                            _res.Put("rawXml", _raw);
                            continue;
                        case 11:
                            this.state = 16;
                            if (!_job._success) {
                                this.state = 13;
                            }
                            continue;
                        case 13:
                            this.state = 16;
                            // The job's error message becomes the fallback text that the parsers
                            // use when the body has no message.
                            _res.Put("httpError", _job._errormessage);
                            continue;
                        case 16:
                            this.state = -1;
                            // The job is released before the result is returned.
                            _job._release();
                            Common.ReturnFromResumableSub(this, _res);
                            return;
                        case 17:
                            this.state = 5;
                            // The completed job arrives in result[0] and replaces the local
                            // reference before its body is read.
                            _job = (httpjob) result[0];
                            _raw = "";
                            continue;
                        default:
                            continue;
                    }
                } catch (Exception e) {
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
     * Uses the trimmed argument or, when that is blank, _softwarename; with both empty it fails
     * without a request. On success _softwarename becomes the registered name, so later
     * issuingSoftware elements and ResumableSub_EnsureSoftware use it.
     */
    public static class ResumableSub_RegisterSoftware extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _pname;
        String _nametouse = "";
        String _xml = "";
        Map _res;

        public ResumableSub_RegisterSoftware(classnavnyugtaadatszolg parent, String _name) {
            this.parent = parent;
            this._pname = _name;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _nametouse = _pname.trim();
                        continue;
                    case 1:
                        this.state = 6;
                        if (_nametouse.length() == 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        _nametouse = parent._softwarename;
                        continue;
                    case 6:
                        this.state = 7;
                        continue;
                    case 7:
                        this.state = 12;
                        if (_nametouse.length() == 0) {
                            this.state = 9;
                        }
                        continue;
                    case 9:
                        this.state = 12;
                        Common.ReturnFromResumableSub(this,
                                parent._failresult("A szoftver megnevez\u00e9se hi\u00e1nyzik."));
                        return;
                    case 12:
                        this.state = 13;
                        _xml = parent._buildregistersoftwarexml(_nametouse);
                        Common.WaitFor("complete", ba, this, parent._postbusiness("/issuing-software/create", _xml));
                        this.state = 19;
                        return;
                    case 13:
                        this.state = 18;
                        if (BA.ObjectToBoolean(_res.GetDefault("success", false))) {
                            this.state = 15;
                        }
                        continue;
                    case 15:
                        this.state = 18;
                        // Only a successful registration changes the stored name; a failure leaves
                        // the previous one.
                        parent._softwarename = _nametouse;
                        continue;
                    case 18:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 19:
                        this.state = 13;
                        _res = (Map) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Validates the credentials, builds a 20-character request id and a UTC timestamp, and posts
     * the signed token request without a bearer token; _parsetokenresponse then stores the token.
     */
    public static class ResumableSub_RequestToken extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        Map _res = null;
        String _reqid = "";
        String _ts = "";
        String _xml = "";
        Map _httpres;

        public ResumableSub_RequestToken(classnavnyugtaadatszolg parent) {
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
                        this.state = 1;
                        // A credential failure is returned in case 3 without building or posting
                        // anything.
                        _res = parent._checkcredentials();
                        continue;
                    case 1:
                        this.state = 6;
                        if (_res.GetDefault("success", false).equals(false)) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 6:
                        this.state = -1;
                        // The same id and timestamp feed both the context and the signature in
                        // _buildauthtokenxml.
                        _reqid = parent._createauthrequestid(20);
                        _ts = parent._utcnow();
                        _xml = parent._buildauthtokenxml(_reqid, _ts);
                        // An empty token argument: this request goes out without an Authorization
                        // header.
                        Common.WaitFor("complete", ba, this, parent._postxml("/auth/token", _xml, ""));
                        this.state = 7;
                        return;
                    case 7:
                        this.state = -1;
                        _httpres = (Map) result[0];
                        Common.ReturnFromResumableSub(this, parent._parsetokenresponse(_httpres));
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Full send of one day for one company. The steps run in order: overlap guard, blank-day check
     * and _configurefromceg. Then, under the _insendpending flag, come a token, the software check
     * and the live VAT list, and finally ResumableSub_SendOneDay. A token or software failure ends
     * the sub with that map; a thrown exception becomes a failure map with its message.
     */
    public static class ResumableSub_SendDay extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        int _cegid;
        String _targynap;
        Map _dayres;
        Map _tokres;
        Map _swres;
        boolean _vatok;

        public ResumableSub_SendDay(classnavnyugtaadatszolg parent, int _cegid, String _targynap) {
            this.parent = parent;
            this._cegid = _cegid;
            this._targynap = _targynap;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            continue;
                        case 1:
                            this.state = 6;
                            // Checked before the flag is set, so returning here leaves the flag of
                            // the send that is already running alone.
                            if (parent._insendpending) {
                                this.state = 3;
                            }
                            continue;
                        case 3:
                            this.state = 6;
                            Common.ReturnFromResumableSub(this,
                                    parent._failresult("A felad\u00e1s m\u00e1r folyamatban van."));
                            return;
                        case 6:
                            this.state = 7;
                            continue;
                        case 7:
                            this.state = 12;
                            // The day is checked after trimming and passed on trimmed in case 35.
                            if (_targynap.trim().length() == 0) {
                                this.state = 9;
                            }
                            continue;
                        case 9:
                            this.state = 12;
                            Common.ReturnFromResumableSub(this, parent._failresult("A t\u00e1rgynap hi\u00e1nyzik."));
                            return;
                        case 12:
                            this.state = 13;
                            continue;
                        case 13:
                            this.state = 18;
                            // A company without complete credentials fails here, before the flag
                            // is set or any request is made.
                            if (!parent._configurefromceg(_cegid)) {
                                this.state = 15;
                            }
                            continue;
                        case 15:
                            this.state = 18;
                            Common.ReturnFromResumableSub(this,
                                    parent._failresult("Nincs NAV technikai felhaszn\u00e1l\u00f3 ehhez a c\u00e9ghez."));
                            return;
                        case 18:
                            this.state = 19;
                            // From here on every return path clears the flag first, and catchState
                            // 31 catches exceptions in the steps that follow.
                            parent._insendpending = true;
                            _dayres = new Map();
                            continue;
                        case 19:
                            this.state = 32;
                            this.catchState = 31;
                            this.state = 21;
                            continue;
                        case 21:
                            this.state = 22;
                            this.catchState = 31;
                            Common.WaitFor("complete", ba, this, parent._ensuretoken());
                            this.state = 33;
                            return;
                        case 22:
                            this.state = 25;
                            // A token failure returns the token map itself, so its message
                            // explains the problem.
                            if (_tokres.GetDefault("success", false).equals(false)) {
                                this.state = 24;
                            }
                            continue;
                        case 24:
                            this.state = 25;
                            parent._insendpending = false;
                            Common.ReturnFromResumableSub(this, _tokres);
                            return;
                        case 25:
                            this.state = 26;
                            Common.WaitFor("complete", ba, this, parent._ensuresoftware());
                            this.state = 34;
                            return;
                        case 26:
                            this.state = 29;
                            if (_swres.GetDefault("success", false).equals(false)) {
                                this.state = 28;
                            }
                            continue;
                        case 28:
                            this.state = 29;
                            parent._insendpending = false;
                            Common.ReturnFromResumableSub(this, _swres);
                            return;
                        case 29:
                            this.state = 32;
                            // The day is sent next whatever this load returns; after a failed
                            // load, _applyacceptedvatfordate keeps the accepted set it already
                            // had.
                            Common.WaitFor("complete", ba, this, parent._loadlivevatcategories());
                            this.state = 35;
                            return;
                        case 31:
                            this.state = 32;
                            this.catchState = 0;
                            parent._insendpending = false;
                            // LastException holds the exception that the catch block below stored.
                            Common.ReturnFromResumableSub(this, parent._failresult("Napi felad\u00e1s hiba: "
                                    + Common.LastException(parent.getActivityBA()).getMessage()));
                            return;
                        case 32:
                            this.state = -1;
                            this.catchState = 0;
                            parent._insendpending = false;
                            // Normal end: the result of ResumableSub_SendOneDay is returned as the
                            // day's result.
                            Common.ReturnFromResumableSub(this, _dayres);
                            return;
                        case 33:
                            this.state = 22;
                            _tokres = (Map) result[0];
                            continue;
                        case 34:
                            this.state = 26;
                            _swres = (Map) result[0];
                            continue;
                        case 35:
                            this.state = 32;
                            _vatok = (Boolean) result[0];
                            Common.WaitFor("complete", ba, this, parent._sendoneday(_targynap.trim()));
                            this.state = 36;
                            return;
                        case 36:
                            this.state = 32;
                            _dayres = (Map) result[0];
                            continue;
                        default:
                            continue;
                    }
                } catch (Exception e) {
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
     * Sends one day for _currentcegid and records each step in navnyugtaadatszolg. A build failure
     * writes an ERROR row and returns that failure. Otherwise a PENDING row with the request XML
     * is written before sending, and the outcome then overwrites it as SENT with the service id,
     * or as ERROR with the codes.
     */
    public static class ResumableSub_SendOneDay extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        String _targynap;
        Map _built = null;
        Map _receiptdata = null;
        String _reqxml = "";
        Map _sendres;

        public ResumableSub_SendOneDay(classnavnyugtaadatszolg parent, String _targynap) {
            this.parent = parent;
            this._targynap = _targynap;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        // The accepted categories are narrowed to this day before
                        // _builddayreceiptdata maps the VAT codes through them.
                        parent._applyacceptedvatfordate(_targynap);
                        _built = parent._builddayreceiptdata(parent._currentcegid, _targynap);
                        continue;
                    case 1:
                        this.state = 4;
                        if (_built.GetDefault("success", false).equals(false)) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        // A failed build has no receiptData, so _saveday gets an empty wrapper and
                        // stores zero figures. _failresult always sets errorCode, so the stored
                        // code is the map's own: AFA for unmapped VAT codes, empty for other
                        // failures.
                        parent._saveday(_targynap,
                                (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) _built.GetDefault("receiptData", Common.Null)),
                                parent._stat_error, "", "ERROR",
                                BA.ObjectToString(_built.GetDefault("errorCode", "AFA")),
                                BA.ObjectToString(_built.GetDefault("message", "")), "", "");
                        Common.ReturnFromResumableSub(this, _built);
                        return;
                    case 4:
                        this.state = 5;
                        _receiptdata = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                (java.util.Map) _built.Get("receiptData"));
                        // This build is stored with the PENDING row. ResumableSub_CreateReceipt
                        // builds the XML again with a new request id and timestamp, and the final
                        // row stores the posted version from _lastrequestxml.
                        _reqxml = parent._buildcreatereceiptxml(_receiptdata);
                        // Written before the request, so a send that never completes leaves a
                        // PENDING row, which _getpendingdays lists again on the next run.
                        parent._saveday(_targynap, _receiptdata, parent._stat_pending, "", "", "",
                                "Felad\u00e1s folyamatban.", _reqxml, "");
                        Common.WaitFor("complete", ba, this, parent._createreceipt(_receiptdata));
                        this.state = 11;
                        return;
                    case 5:
                        if (BA.ObjectToBoolean(_sendres.GetDefault("success", false))) {
                            this.state = 7;
                        } else {
                            this.state = 9;
                        }
                        continue;
                    case 7:
                        this.state = 10;
                        // SENT rows keep the service id from the response; from then on
                        // _getpendingdays leaves this day out.
                        parent._saveday(_targynap, _receiptdata, parent._stat_sent,
                                BA.ObjectToString(_sendres.GetDefault("id", "")),
                                BA.ObjectToString(_sendres.GetDefault("resultCode", "SUCCESS")), "",
                                BA.ObjectToString(_sendres.GetDefault("message", "")), parent._lastrequestxml,
                                parent._lastresponsexml);
                        continue;
                    case 9:
                        this.state = 10;
                        // On failure the id, codes and message from the result map are stored with
                        // ERROR status, and the day stays pending.
                        parent._saveday(_targynap, _receiptdata, parent._stat_error,
                                BA.ObjectToString(_sendres.GetDefault("id", "")),
                                BA.ObjectToString(_sendres.GetDefault("resultCode", "ERROR")),
                                BA.ObjectToString(_sendres.GetDefault("errorCode", "")),
                                BA.ObjectToString(_sendres.GetDefault("message", "")), parent._lastrequestxml,
                                parent._lastresponsexml);
                        continue;
                    case 10:
                        this.state = -1;
                        // The create result is returned as is, whichever row was written.
                        Common.ReturnFromResumableSub(this, _sendres);
                        return;
                    case 11:
                        this.state = 5;
                        _sendres = (Map) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Sends pending days for one company or for every company in szallitot, one after another on
     * this instance. Companies that cannot be configured are skipped without a detail line or an
     * error count. The final map is a success only when no day or company step failed, and it
     * carries sentCount, errorCount and the details list.
     */
    public static class ResumableSub_SendPendingDays extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        int _cegid;
        List _details = null;
        int _sentcount = 0;
        int _errorcount = 0;
        List _ceglist = null;
        SQL.ResultSetWrapper _rsceg = null;
        int _oneceg = 0;
        Map _cegres;
        Map _res = null;
        BA.IterableList group20;
        int index20;
        int groupLen20;

        public ResumableSub_SendPendingDays(classnavnyugtaadatszolg parent, int _cegid) {
            this.parent = parent;
            this._cegid = _cegid;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            continue;
                        case 1:
                            this.state = 6;
                            if (parent._insendpending) {
                                this.state = 3;
                            }
                            continue;
                        case 3:
                            this.state = 6;
                            Common.ReturnFromResumableSub(this,
                                    parent._failresult("A napi felad\u00e1s m\u00e1r folyamatban van."));
                            return;
                        case 6:
                            this.state = 7;
                            continue;
                        case 7:
                            this.state = 12;
                            // Without an open database nothing is sent and the flag is not set.
                            if (!codebase._sql.IsInitialized()) {
                                this.state = 9;
                            }
                            continue;
                        case 9:
                            this.state = 12;
                            Common.ReturnFromResumableSub(this,
                                    parent._failresult("Az adatb\u00e1zis nincs megnyitva."));
                            return;
                        case 12:
                            this.state = 13;
                            parent._insendpending = true;
                            _details = new List();
                            _details.Initialize();
                            _sentcount = 0;
                            _errorcount = 0;
                            continue;
                        case 13:
                            this.state = 37;
                            this.catchState = 36;
                            this.state = 15;
                            continue;
                        case 15:
                            this.state = 16;
                            this.catchState = 36;
                            _ceglist = new List();
                            _ceglist.Initialize();
                            continue;
                        case 16:
                            // A positive id sends that company only; zero or below reads all ids
                            // from szallitot.
                            if (_cegid > 0) {
                                this.state = 18;
                            } else {
                                this.state = 20;
                            }
                            continue;
                        case 18:
                            this.state = 25;
                            _ceglist.Add(_cegid);
                            continue;
                        case 20:
                            this.state = 21;
                            _rsceg = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                    codebase._sql.ExecQuery("SELECT id FROM szallitot"));
                            continue;
                        case 21:
                            this.state = 24;
                            if (_rsceg.NextRow()) {
                                this.state = 23;
                            }
                            continue;
                        case 23:
                            this.state = 21;
                            _ceglist.Add(_rsceg.GetInt("id"));
                            continue;
                        case 24:
                            this.state = 25;
                            // The id cursor is closed before the loop starts, so no query stays
                            // open across the waits below.
                            _rsceg.Close();
                            continue;
                        case 25:
                            this.state = 34;
                            group20 = _ceglist;
                            index20 = 0;
                            groupLen20 = group20.getSize();
                            this.state = 44;
                            continue;
                        case 27:
                            this.state = 28;
                            continue;
                        case 28:
                            this.state = 33;
                            // Each company reconfigures the shared credentials, endpoint, token
                            // and _currentcegid before its days are sent.
                            if (!parent._configurefromceg(_oneceg)) {
                                this.state = 30;
                            }
                            continue;
                        case 30:
                            this.state = 45;
                            continue;
                        case 33:
                            this.state = 45;
                            // The per-company sub appends to the same details list and returns its
                            // own counts, which case 46 adds up.
                            Common.WaitFor("complete", ba, this, parent._sendpendingforcurrentceg(_details));
                            this.state = 46;
                            return;
                        case 34:
                            this.state = 37;
                            continue;
                        case 36:
                            this.state = 37;
                            this.catchState = 0;
                            parent._insendpending = false;
                            Common.ReturnFromResumableSub(this, parent._failresult("Napi felad\u00e1s hiba: "
                                    + Common.LastException(parent.getActivityBA()).getMessage()));
                            return;
                        case 37:
                            this.state = 38;
                            this.catchState = 0;
                            // The flag is cleared before the summary is built. Exceptions go to
                            // case 36, which clears it too and returns a failure with the
                            // exception message.
                            parent._insendpending = false;
                            _res = new Map();
                            continue;
                        case 38:
                            // Zero errors gives success even when nothing was sent. Example: 3
                            // sent and 1 error gives a failure whose message carries both counts.
                            if (_errorcount == 0) {
                                this.state = 40;
                            } else {
                                this.state = 42;
                            }
                            continue;
                        case 40:
                            this.state = 43;
                            _res = parent._okresult("SUCCESS", "Napi felad\u00e1s k\u00e9sz. Sikeres: "
                                    + Common.SmartStringFormatter("", _sentcount) + ".");
                            continue;
                        case 42:
                            this.state = 43;
                            _res = parent._failresult("Napi felad\u00e1s k\u00e9sz. Sikeres: "
                                    + Common.SmartStringFormatter("", _sentcount) + ", hib\u00e1s: "
                                    + Common.SmartStringFormatter("", _errorcount) + ".");
                            continue;
                        case 43:
                            this.state = -1;
                            _res.Put("sentCount", _sentcount);
                            _res.Put("errorCount", _errorcount);
                            _res.Put("details", _details.getObject());
                            Common.ReturnFromResumableSub(this, _res);
                            return;
                        case 44:
                            this.state = 34;
                            if (index20 < groupLen20) {
                                this.state = 27;
                                _oneceg = (int) BA.ObjectToNumber(group20.Get(index20));
                            }
                            continue;
                        case 45:
                            this.state = 44;
                            index20++;
                            continue;
                        case 46:
                            this.state = 45;
                            _cegres = (Map) result[0];
                            // Counts come back as numbers in a plain map and are converted before
                            // adding.
                            _sentcount = (int) (_sentcount + BA.ObjectToNumber(_cegres.GetDefault("sentCount", 0)));
                            _errorcount = (int) (_errorcount + BA.ObjectToNumber(_cegres.GetDefault("errorCount", 0)));
                            continue;
                        default:
                            continue;
                    }
                } catch (Exception e) {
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
     * Sends every pending day of _currentcegid, oldest first, and completes with a map holding
     * only sentCount and errorCount. _insendpending is left to the calling
     * ResumableSub_SendPendingDays.
     */
    public static class ResumableSub_SendPendingForCurrentCeg extends BA.ResumableSub {
        classnavnyugtaadatszolg parent;
        List _details;
        Map _tokres;
        Map _swres;
        boolean _vatok;
        int _sentcount = 0;
        int _errorcount = 0;
        List _days = null;
        String _targynap = "";
        Map _dayres;
        String _msg = "";
        BA.IterableList group18;
        int index18;
        int groupLen18;

        public ResumableSub_SendPendingForCurrentCeg(classnavnyugtaadatszolg parent, List _details) {
            this.parent = parent;
            this._details = _details;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _sentcount = 0;
                        _errorcount = 0;
                        _days = parent._getpendingdays(parent._currentcegid);
                        continue;
                    case 1:
                        this.state = 4;
                        // No pending days ends here with zero counts and no token request.
                        if (_days.getSize() == 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        Common.ReturnFromResumableSub(this,
                                Common.createMap(new Object[]{"sentCount", 0, "errorCount", 0}));
                        return;
                    case 4:
                        this.state = 5;
                        Common.WaitFor("complete", ba, this, parent._ensuretoken());
                        this.state = 23;
                        return;
                    case 5:
                        this.state = 8;
                        // A token or software failure stops this company with one error counted
                        // and one detail line, and no day is sent.
                        if (_tokres.GetDefault("success", false).equals(false)) {
                            this.state = 7;
                        }
                        continue;
                    case 7:
                        this.state = 8;
                        _details.Add("ceg " + Common.SmartStringFormatter("", parent._currentcegid) + ": token hiba: "
                                + Common.SmartStringFormatter("", _tokres.GetDefault("message", "")));
                        Common.ReturnFromResumableSub(this,
                                Common.createMap(new Object[]{"sentCount", 0, "errorCount", 1}));
                        return;
                    case 8:
                        this.state = 9;
                        Common.WaitFor("complete", ba, this, parent._ensuresoftware());
                        this.state = 24;
                        return;
                    case 9:
                        this.state = 12;
                        if (_swres.GetDefault("success", false).equals(false)) {
                            this.state = 11;
                        }
                        continue;
                    case 11:
                        this.state = 12;
                        _details.Add("ceg " + Common.SmartStringFormatter("", parent._currentcegid) + ": szoftver: "
                                + Common.SmartStringFormatter("", _swres.GetDefault("message", "")));
                        Common.ReturnFromResumableSub(this,
                                Common.createMap(new Object[]{"sentCount", 0, "errorCount", 1}));
                        return;
                    case 12:
                        this.state = 13;
                        // Loaded once per company and reused for all of its days; each day then
                        // narrows the accepted set by its own date.
                        Common.WaitFor("complete", ba, this, parent._loadlivevatcategories());
                        this.state = 25;
                        return;
                    case 13:
                        this.state = 22;
                        group18 = _days;
                        index18 = 0;
                        groupLen18 = group18.getSize();
                        this.state = 26;
                        continue;
                    case 15:
                        this.state = 16;
                        // Days are sent one by one; a failed day is counted and the loop moves on
                        // to the next.
                        Common.WaitFor("complete", ba, this, parent._sendoneday(_targynap));
                        this.state = 28;
                        return;
                    case 16:
                        if (BA.ObjectToBoolean(_dayres.GetDefault("success", false))) {
                            this.state = 18;
                        } else {
                            this.state = 20;
                        }
                        continue;
                    case 18:
                        this.state = 21;
                        _sentcount++;
                        // Detail line for a sent day, with the service id; failures get a line
                        // with the day and the message stored in case 28.
                        _details.Add("OK " + Common.SmartStringFormatter("", _targynap) + " id="
                                + Common.SmartStringFormatter("", _dayres.GetDefault("id", "")));
                        continue;
                    case 20:
                        this.state = 21;
                        _errorcount++;
                        _details.Add("HIBA " + Common.SmartStringFormatter("", _targynap) + ": "
                                + Common.SmartStringFormatter("", _msg));
                        continue;
                    case 21:
                        this.state = 27;
                        continue;
                    case 22:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this,
                                Common.createMap(new Object[]{"sentCount", _sentcount, "errorCount", _errorcount}));
                        return;
                    case 23:
                        this.state = 5;
                        _tokres = (Map) result[0];
                        continue;
                    case 24:
                        this.state = 9;
                        _swres = (Map) result[0];
                        continue;
                    case 25:
                        this.state = 13;
                        _vatok = (Boolean) result[0];
                        continue;
                    case 26:
                        this.state = 22;
                        if (index18 < groupLen18) {
                            this.state = 15;
                            _targynap = BA.ObjectToString(group18.Get(index18));
                        }
                        continue;
                    case 27:
                        this.state = 26;
                        index18++;
                        continue;
                    case 28:
                        this.state = 16;
                        _dayres = (Map) result[0];
                        // The message is kept for the detail line written in case 20 when the day
                        // failed.
                        _msg = BA.ObjectToString(_dayres.GetDefault("message", ""));
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
