package com.nordalor.enyugta.glass;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

public class nav extends Service {
	public static List _filterlist;
	public static boolean _ininvoicesendall;
	public static int _lastsent;
	public static String _logdir = "";
	public static CipherWrapper.MessageDigestWrapper _sha512;
	static nav mostCurrent;
	public static BA processBA;
	public codebase _codebase = null;
	public svchatter _svchatter = null;

	/**
	 * One invoice of a batch. key is sent as the invoiceOperation value, data as invoiceData, and
	 * bsz picks the szfej row that records the request id and index.
	 */
	public static class _invrec {
		public boolean IsInitialized;
		public String key;
		public String data;
		public String bsz;
		public String fname;

		public void Initialize() {
			IsInitialized = true;
			key = "";
			data = "";
			bsz = "";
			fname = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Login data for one company. navweb is the base URL, techpassw is sent only as its SHA-512
	 * hash, and XMLalairokulcs is mixed into every request signature.
	 */
	public static class _tlogin {
		public boolean IsInitialized;
		public String navweb;
		public String bevalladoszam;
		public String techlogin;
		public String techpassw;
		public String XMLalairokulcs;
		public String XMLcserekulcs;
		public String resstr;
		public boolean NAVRegOk;
		public boolean registered;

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

	// Sends all pending invoices of one company in a single ManageInvoiceRequest.
	public static class ResumableSub_invoiceSend extends BA.ResumableSub {
		httpjob _j;
		int limit17;
		int limit24;
		int step17;
		int step24;
		List _invoicemap = null;
		String _reqid = "";
		byte[] _pwh = null;
		ByteConverter _bc = null;
		String _passwordhash = "";
		String _requestsignature = "";
		String _url = "";
		StringBuilderWrapper _sb = null;
		_invrec _linvrec = null;
		int _i = 0;
		httpjob _jobp = null;
		nav parent;
		_tlogin _llogin;
		String _encodedexchangetoken;
		int _pcegid;

		public ResumableSub_invoiceSend(nav parent, _tlogin _llogin, String _encodedexchangetoken, int _pcegid) {
			this.parent = parent;
			this._llogin = _llogin;
			this._encodedexchangetoken = _encodedexchangetoken;
			this._pcegid = _pcegid;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						Common.LogImpl("6106299396",
								"NAV felad\u00e1s - invoiceSend id=" + Common.SmartStringFormatter("", _pcegid), 0);
						_invoicemap = new List();
						_invoicemap = nav._invoicedata(_pcegid, true, _llogin.registered);
						// Holds the invoice count of the company being sent. invoiceSendAll sets
						// it to 0 first, so after a full run it holds the last company's count.
						nav._lastsent = _invoicemap.getSize();
						continue;
					case 1:
						state = 12;
						// With no pending invoices the routine ends here. No request is sent and
						// svchatter is not called.
						if (_invoicemap.getSize() > 0) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						_reqid = nav._getreqid(_pcegid);
						Common.LogImpl("6106299401", "ManageInvoiceRequest: ", 0);
						_pwh = new byte[0];
						_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
						_bc = new ByteConverter();
						_passwordhash = _bc.HexFromBytes(_pwh);
						_requestsignature = nav._sha3512n(_reqid + nav._utctime(false) + _llogin.XMLalairokulcs)
								.toUpperCase(Common.stringLocale);
						_url = Common.SmartStringFormatter("", _llogin.navweb) + "/invoiceService/v3/manageInvoice";
						_sb = new StringBuilderWrapper();
						_sb.Initialize();
						_sb.Append(_reqid).Append(nav._utctime(false)).Append(_llogin.XMLalairokulcs);
						_linvrec = new _invrec();
						continue;
					case 4:
						// For i = 0 To invoiceMap.Size - 1: collect the per-invoice hashes for the signature
						state = 7;
						step17 = 1;
						limit17 = _invoicemap.getSize() - 1;
						_i = 0;
						state = 13;
						continue;
					case 6:
						state = 14;
						_linvrec = (_invrec) _invoicemap.Get(_i);
						// One hash per invoice, appended to the signature input. It must stay in
						// the same order as the operations written after it.
						_sb.Append(nav._sha3512n(_linvrec.key + _linvrec.data).toUpperCase(Common.stringLocale));
						continue;
					case 7:
						state = 8;
						// The signature covers reqid, timestamp and signing key, then the
						// uppercased hash of key+data of every invoice in list order. The
						// operations loop below walks the same list in the same order, so the
						// hashes match the operations by index.
						_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
						_sb.Remove(0, _sb.getLength());
						_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ManageInvoiceRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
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
								+ "</common:requestSignature>\n\t</common:user>\n\t"
								+ Common.SmartStringFormatter("", nav._getsoftware(false)) + "\n\t<exchangeToken>"
								+ Common.SmartStringFormatter("", _encodedexchangetoken)
								+ "</exchangeToken>\n\t<invoiceOperations>\n\t\t<compressedContent>false</compressedContent>");
						continue;
					case 8:
						// For i = 0 To invoiceMap.Size - 1: append the invoice operations
						state = 11;
						step24 = 1;
						limit24 = _invoicemap.getSize() - 1;
						_i = 0;
						state = 15;
						continue;
					case 10:
						state = 16;
						_linvrec = (_invrec) _invoicemap.Get(_i);
						_sb.Append("\n\t\t<invoiceOperation>\n\t\t\t<index>"
								+ Common.SmartStringFormatter("", _i + 1) + "</index>\n\t\t\t<invoiceOperation>"
								+ Common.SmartStringFormatter("", _linvrec.key)
								+ "</invoiceOperation>\n\t\t\t<invoiceData>"
								+ Common.SmartStringFormatter("", _linvrec.data)
								+ "</invoiceData>\n\t\t\t<electronicInvoiceHash cryptoType=\"SHA3-512\">"
								+ Common.SmartStringFormatter("",
										nav._sha3512n(_linvrec.data).toUpperCase(Common.stringLocale))
								+ "</electronicInvoiceHash>\n\t\t</invoiceOperation>");
						// Each szfej row gets this request id and its 1-based position, the same
						// number sent in index. This runs before the post, so the rows carry the
						// id whatever the response.
						codebase._sql.ExecNonQuery2("UPDATE szfej SET requestid=?,requestidindx=? WHERE bsz=?",
								Common.ArrayToList(new Object[]{_reqid, _i + 1, _linvrec.bsz}));
						continue;
					case 11:
						state = 12;
						_sb.Append("\n\t</invoiceOperations>\t\t\n</ManageInvoiceRequest>");
						Common.LogImpl("6106299455", "NAV URL: " + _url, 0);
						// Overwritten on every call, so the file holds only the latest request.
						// _savenavlog keeps it under its request id.
						File.WriteString(nav._logdir, "invoices.xml", _sb.ToString());
						nav._savenavlog(_reqid, "ManageInvoiceRequest", _sb.ToString());
						_jobp = new httpjob();
						_jobp._initialize(nav.processBA, "ManageInvoiceRequest", "NAV");
						_jobp._poststring(_url, _sb.ToString());
						_jobp._getrequest().SetHeader("User-Agent",
								"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
						_jobp._getrequest().SetContentType("application/xml");
						// The transaction id is the literal text "null" because none exists before
						// the upload is answered.
						_jobp._tag = nav._createtjobtag(_reqid, "null", -1, _llogin);
						// Suspends until jobdone fires for _jobp. Execution resumes in state 17
						// with the finished job in os[0].
						Common.WaitFor("jobdone", nav.processBA, this, _jobp);
						state = 17;
						return;
					case 12:
						state = -1;
						continue;
					case 13:
						state = 7;
						if (step17 > 0 && _i <= limit17 || step17 < 0 && _i >= limit17) {
							state = 6;
						}
						continue;
					case 14:
						state = 13;
						_i += step17;
						continue;
					case 15:
						state = 11;
						if (step24 > 0 && _i <= limit24 || step24 < 0 && _i >= limit24) {
							state = 10;
						}
						continue;
					case 16:
						state = 15;
						_i += step24;
						continue;
					case 17:
						state = 12;
						_j = (httpjob) os[0];
						Common.LogImpl("6106299466", nav._jobdonex(_jobp), 0);
						// Runs for any finished job. The job's result is only logged before
						// svchatter is asked to continue.
						Common.CallSubDelayed(nav.processBA, svchatter.getObject(), "rogtonlekerd");
						continue;
					default:
						continue;
				}
			}
		}
	}

	// Runs the token exchange (and with it the invoice upload) for every company in turn.
	public static class ResumableSub_invoiceSendAll extends BA.ResumableSub {
		BA.IterableList group13;
		int groupLen13;
		int index13;
		List _sl = null;
		SQL.ResultSetWrapper _rs = null;
		int _cegid = 0;
		nav parent;
		Object _presmodule;

		public ResumableSub_invoiceSendAll(nav parent, Object _presmodule) {
			this.parent = parent;
			this._presmodule = _presmodule;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;
							case 0:
								state = 1;
								// Set before the try, and cleared in state 14. Both the normal
								// path and the catch path reach state 14, so the flag is always
								// reset.
								nav._ininvoicesendall = true;
								_sl = new List();
								_sl.Initialize();
								continue;
							case 1:
								state = 14;
								// Any exception from here on goes to state 13, which logs it and
								// then joins the normal cleanup.
								catchState = 13;
								state = 3;
								continue;
							case 3:
								state = 4;
								catchState = 13;
								// Each full run starts with an empty filter list.
								nav._filterlist.Clear();
								nav._logc("NAV felad\u00e1s minden c\u00e9g - indul");
								_rs = new SQL.ResultSetWrapper();
								// All company ids are read and the cursor is closed before the
								// first token exchange, so no result set stays open across the
								// waits.
								_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
										codebase._sql.ExecQuery("\n\t\t\tSELECT * FROM szallitot \n\t\t\t"));
								continue;
							case 4:
								state = 7;
								if (_rs.NextRow()) {
									state = 6;
								}
								continue;
							case 6:
								state = 4;
								_sl.Add(_rs.GetInt("id"));
								continue;
							case 7:
								state = 8;
								_rs.Close();
								nav._lastsent = 0;
								continue;
							case 8:
								state = 11;
								group13 = _sl;
								index13 = 0;
								groupLen13 = group13.getSize();
								state = 19;
								continue;
							case 10:
								state = 20;
								nav._logc("NAV felad\u00e1s minden c\u00e9g - id="
										+ Common.SmartStringFormatter("", _cegid));
								nav._tokenexchange(_cegid);
								// Companies are handled one at a time. The next one starts only
								// after a tokenexchres event arrives.
								Common.WaitFor("tokenexchres", nav.processBA, this, null);
								state = 21;
								return;
							case 11:
								state = 14;
								continue;
							case 13:
								state = 14;
								catchState = 0;
								Common.LogImpl("6105906199", Common.LastException(nav.processBA).getMessage(), 0);
								continue;
							case 14:
								state = 15;
								// From this point catchState is 0, so an exception is rethrown
								// instead of looping back.
								catchState = 0;
								_sl.Clear();
								nav._ininvoicesendall = false;
								nav._logc("NAV felad\u00e1s minden c\u00e9g - k\u00e9sz. "
										+ Common.SmartStringFormatter("time", DateTime.getNow()) + " ");
								continue;
							case 15:
								state = 18;
								// A null caller gets no completion callback.
								if (_presmodule != null) {
									state = 17;
								}
								continue;
							case 17:
								state = 18;
								Common.CallSubDelayed(nav.processBA, _presmodule, "invoiceSendAll_ready");
								continue;
							case 18:
								state = -1;
								continue;
							case 19:
								state = 11;
								if (index13 < groupLen13) {
									state = 10;
									_cegid = (int) BA.ObjectToNumber(group13.Get(index13));
								}
								continue;
							case 20:
								state = 19;
								index13++;
								continue;
							case 21:
								state = 20;
								nav._logc("NAV felad\u00e1s minden c\u00e9g - id="
										+ Common.SmartStringFormatter("", _cegid) + " ok.");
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
					nav.processBA.setLastException(e);
				}
			}
		}
	}

	// Queries the processing status of an earlier upload by its transaction id.
	public static class ResumableSub_invoiceStat2 extends BA.ResumableSub {
		httpjob _j;
		_tlogin _llogin = null;
		String _ltrid = "";
		String _reqid = "";
		httpjob _jobp = null;
		byte[] _pwh = null;
		ByteConverter _bc = null;
		String _passwordhash = "";
		String _url = "";
		StringBuilderWrapper _sb = null;
		String _requestsignature = "";
		nav parent;
		int _pcegid;
		String _trnid;

		public ResumableSub_invoiceStat2(nav parent, int _pcegid, String _trnid) {
			this.parent = parent;
			this._pcegid = _pcegid;
			this._trnid = _trnid;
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
						state = 10;
						// A null or empty transaction id ends the routine without a request or a
						// log line.
						if (_trnid != null && _trnid.length() > 0) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						_llogin = nav._getcegadat2(_pcegid);
						continue;
					case 4:
						state = 9;
						// Without NAV registration data only a log line is written.
						if (_llogin.NAVRegOk) {
							state = 6;
							continue;
						}
						state = 8;
						continue;
					case 6:
						state = 9;
						Common.LogImpl("6106561540",
								"NAV felad\u00e1s - invoiceStat transactionid="
										+ Common.SmartStringFormatter("", _trnid), 0);
						_ltrid = _trnid;
						_reqid = "";
						_reqid = nav._getreqid(_pcegid);
						_jobp = new httpjob();
						_jobp._initialize(nav.processBA, "QueryTransactionStatusRequest", "NAV");
						_pwh = new byte[0];
						_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
						_bc = new ByteConverter();
						_passwordhash = _bc.HexFromBytes(_pwh);
						_url = Common.SmartStringFormatter("", _llogin.navweb)
								+ "/invoiceService/v3/queryTransactionStatus";
						_sb = new StringBuilderWrapper();
						_sb.Initialize();
						_sb.Append(_reqid).Append(nav._utctime(false)).Append(_llogin.XMLalairokulcs);
						// Unlike the upload, this signature has no per-invoice hashes: only reqid,
						// timestamp and signing key.
						_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase(Common.stringLocale);
						_sb.Remove(0, _sb.getLength());
						_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTransactionStatusRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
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
								+ "</common:requestSignature>\n\t</common:user>\n\t"
								+ Common.SmartStringFormatter("", nav._getsoftware(false)) + "\n\t<transactionId>"
								+ Common.SmartStringFormatter("", _ltrid)
								+ "</transactionId>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTransactionStatusRequest>");
						Common.LogImpl("6106561580", "NAV URL: " + _url, 0);
						File.WriteString(nav._logdir, "invoicestat.xml", _sb.ToString());
						nav._savenavlog(_reqid, "QueryTransactionStatusRequest", _sb.ToString());
						_jobp._poststring(_url, _sb.ToString());
						_jobp._getrequest().SetHeader("User-Agent",
								"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
						_jobp._getrequest().SetContentType("application/xml");
						// The transaction id travels in the job tag so the response can be matched
						// to the upload it reports on.
						_jobp._tag = nav._createtjobtag(_reqid, _ltrid, -1, _llogin);
						Common.WaitFor("jobdone", nav.processBA, this, _jobp);
						state = 11;
						return;
					case 8:
						state = 9;
						Common.LogImpl("6106561592",
								"NAV felad\u00e1s - invoiceStat transactionid="
										+ Common.SmartStringFormatter("", _trnid) + " nincs NAV reg.adat", 0);
						continue;
					case 9:
						state = 10;
						continue;
					case 10:
						state = -1;
						continue;
					case 11:
						state = 9;
						_j = (httpjob) os[0];
						Common.LogImpl("6106561589", nav._jobdonex(_jobp), 0);
						continue;
					default:
						continue;
				}
			}
		}
	}
}
