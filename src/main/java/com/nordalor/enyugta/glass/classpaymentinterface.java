/*
 * Drives a payment terminal over a TCP socket and reports results through callbacks. The caller
 * connects with _connect or with the _connect2 resumable sub, which reads address and port from
 * settings, then sends sale or refund requests as XML text. Replies arrive in chunks through the
 * astream data event and are collected in a byte buffer until a closing payresp tag appears. They
 * are then parsed into _lastresponsemap and reported as delayed calls to the module and event
 * prefix given to _initialize, with failures sent to the prefix plus _Error. _initialize must run
 * first, because the socket, stream, buffer and map fields stay null until _class_globals runs.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

public class classpaymentinterface extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Sub lookup table, static so it is shared by every instance; the first instance to initialize
	 * fills it and later ones reuse it.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public B4XViewWrapper.XUI _fx = null;
	/**
	 * Target of every delayed callback; the event names are built by appending suffixes such as
	 * _Error or _payment_result to _callbackevent.
	 */
	public Object _callbackmodule = null;
	public String _callbackevent = "";
	public SocketWrapper _socket1 = null;
	public AsyncStreams _astream = null;
	public ByteConverter _bc = null;
	/**
	 * Command name recorded by _sendcommand; _astream_newdata uses it to pick the result event
	 * name, so it must be set before the reply arrives.
	 */
	public String _lastcmd = "";
	/**
	 * Holds the fields of the most recently parsed reply, whether it succeeded or failed. It is
	 * cleared on each connect attempt and before each reply is copied in.
	 */
	public Map _lastresponsemap = null;
	/**
	 * Accumulates raw reply bytes across data events until a full response has arrived.
	 */
	public b4xbytesbuilder _mainbuffer = null;
	public String _logtag = "";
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
	 * Builds this instance's BA only once, so repeated calls keep the existing one. In shell mode
	 * _class_globals is invoked by reflection; otherwise it is raised as an event. Either way the
	 * fields are reset to fresh objects.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "com.nordalor.enyugta.glass.classpaymentinterface");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", classpaymentinterface.class).invoke(this, new Object[]{null});
			return;
		}
		this.ba.raiseEvent2(null, true, "class_globals", false);
	}

	/**
	 * Called for each chunk of bytes the stream delivers, which may be only part of a reply.
	 * Nothing is parsed until the accumulated text contains the closing payresp tag.
	 */
	public String _astream_newdata(byte[] data) throws Exception {
		Common.LogImpl("655902209",
				Common.SmartStringFormatter("", _logtag) + " Newdata: "
				+ Common.SmartStringFormatter("", _bc.HexFromBytes(data)), 0);
		Common.LogImpl("655902210",
				Common.SmartStringFormatter("", _logtag) + " Newdata: "
				+ Common.SmartStringFormatter("", _bc.StringFromBytes(data, "UTF8")), 0);
		// The buffer keeps growing across events and is emptied in _sendcommand and after a
		// complete reply has been handled.
		_mainbuffer._append(data);
		Common.LogImpl("655902212",
				Common.SmartStringFormatter("", _logtag) + " MainBuffer: "
				+ Common.SmartStringFormatter("", _bc.HexFromBytes(_mainbuffer._toarray())), 0);
		// Process only once the complete response has arrived
		if ((_bc = new ByteConverter()).StringFromBytes(_mainbuffer._toarray(), "UTF8").indexOf("</payresp>") >= 0) {
			try {
				xml2map parser = new xml2map();
				parser._initialize(ba);
				Map parsed = parser._parse(_bc.StringFromBytes(_mainbuffer._toarray(), "UTF8"));
				// The payresp element's children become a Map, for example result, ref and trxId.
				// If that element is absent, the conversion or the reads that follow can throw,
				// and the catch below reports an _Error.
				Map response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) parsed.Get("payresp"));
				_lastresponsemap.Clear();
				for (int i = 0; i < response.getSize(); i++) {
					_lastresponsemap.Put(response.GetKeyAt(i), response.GetValueAt(i));
				}
				// Result event naming: with _lastcmd "sendSale" the lowercase switch gives index 0
				// and the event becomes _payment_result. "sendRefund" gives index 1 and
				// _refund_result. Any other command keeps the default built here, so "sendStatus"
				// would become "_respStatus".
				String resultEvent = "_" + _lastcmd.replace("send", "resp");
				int commandIndex = BA.switchObjectToInt(_lastcmd.toLowerCase(Common.stringLocale), "sendsale",
						"sendrefund");
				if (commandIndex != 0) {
					if (commandIndex == 1) {
						resultEvent = "_refund_result";
					}
				} else {
					resultEvent = "_payment_result";
				}
				// A missing result field defaults to ERROR, so only an explicit OK counts as
				// success.
				if (!response.GetDefault("result", "ERROR").equals("OK")) {
					Common.CallSubDelayed2(ba, _callbackmodule, _callbackevent + "_Error",
							_logtag + "HIB\u00c1S FIZET\u00c9S");
				} else {
					// On success the callback gets true plus the terminal's ref value, or "??"
					// when absent, and the socket is then closed, so each new transaction needs a
					// fresh connect.
					Common.CallSubDelayed3(ba, _callbackmodule, _callbackevent + resultEvent, true,
							response.GetDefault("ref", "??"));
					_destroy();
				}
			} catch (Exception e) {
				ba.setLastException(e);
				Common.LogImpl("655902235", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
				Common.CallSubDelayed2(ba, _callbackmodule, _callbackevent + "_Error",
						_logtag + Common.LastException(getActivityBA()).getMessage());
			} finally {
				// The buffer is emptied whether parsing succeeded or failed, so a malformed reply
				// does not stay in front of the next one.
				_mainbuffer._remove(0, _mainbuffer._getlength());
			}
		}
		return "";
	}

	/**
	 * Writes only once the stream has been set up by a successful connection. Write exceptions are
	 * logged and not passed to the callback, so the caller gets no _Error for them.
	 */
	public String _aswrite(byte[] data) throws Exception {
		if (_astream.IsInitialized()) {
			try {
				_astream.Write(data);
			} catch (Exception e) {
				ba.setLastException(e);
				Common.LogImpl("655836678",
						"\u00cdr\u00e1si hiba: " + BA.ObjectToString(Common.LastException(getActivityBA())), 0);
			}
		}
		return "";
	}

	public String _class_globals() throws Exception {
		_fx = new B4XViewWrapper.XUI();
		_callbackmodule = new Object();
		_callbackevent = "";
		_socket1 = new SocketWrapper();
		_astream = new AsyncStreams();
		_bc = new ByteConverter();
		_lastcmd = "";
		_lastresponsemap = new Map();
		_mainbuffer = new b4xbytesbuilder();
		_logtag = "PAYMENT INTERFACE ";
		return "";
	}

	public String _connect(String ip, int port) throws Exception {
		_lastresponsemap.Clear();
		if (ip.length() > 7 && port > 0) {
			try {
				Common.LogImpl("654853636",
						Common.SmartStringFormatter("", _logtag) + " Csatlakoz\u00e1s ... "
						+ Common.SmartStringFormatter("", ip), 0);
				Common.ToastMessageShow(BA.ObjectToCharSequence("Csatlakoz\u00e1s a Payment Interface Apphoz..."),
						false);
				// The socket is initialized again before every connect so that a socket closed by
				// _destroy can be reused.
				_socket1.Initialize("socket1");
				_socket1.Connect(ba, ip, port, 5000);
			} catch (Exception e) {
				ba.setLastException(e);
				Common.LogImpl("654853640", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
				Common.CallSubDelayed2(ba, _callbackmodule, _callbackevent + "_Error",
						_logtag + "Kapcsol\u00f3d\u00e1si hiba: " + Common.LastException(getActivityBA()).getMessage());
			}
		} else {
			Common.CallSubDelayed2(ba, _callbackmodule, _callbackevent + "_Error",
					_logtag + "Nincs megadva termin\u00e1l IP c\u00edm vagy port!");
		}
		return "";
	}

	/**
	 * Starts the settings-driven connect sequence and returns its wrapper, so the caller can wait
	 * for a boolean telling whether the stream was set up.
	 */
	public Common.ResumableSubWrapper _connect2() throws Exception {
		ResumableSub_Connect2 connect = new ResumableSub_Connect2(this);
		connect.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), connect);
	}

	public String _destroy() throws Exception {
		if (_socket1.IsInitialized()) {
			_socket1.Close();
		}
		return "";
	}

	public String _free() throws Exception {
		_destroy();
		return "";
	}

	/**
	 * Returns "" when the map is uninitialized or lacks the key; the key match is exact, so
	 * "trxid" would not find "trxId".
	 */
	public String _getfieldfromlasttransaction(String key) throws Exception {
		if (_lastresponsemap.IsInitialized() && _lastresponsemap.ContainsKey(key)) {
			return BA.ObjectToString(_lastresponsemap.Get(key));
		}
		return "";
	}

	public String _getlasttrxid() throws Exception {
		return _getfieldfromlasttransaction("trxId");
	}

	public String _initialize(BA ba, Object callbackModule, String callbackEvent) throws Exception {
		innerInitialize(ba);
		_callbackmodule = callbackModule;
		_callbackevent = callbackEvent;
		_socket1.Initialize("socket1");
		_lastresponsemap.Initialize();
		_mainbuffer._initialize(this.ba);
		return "";
	}

	public boolean _isconnected() throws Exception {
		return _socket1.getConnected();
	}

	/**
	 * The amount is cast to int before sending, so 1234.56 is sent as 1234, and the uuid is used
	 * as the invoice value.
	 */
	public String _payment3(double sum, String uuid, int receipt, int custReceipt) throws Exception {
		Common.LogImpl("655377921",
				Common.SmartStringFormatter("", _logtag) + " Payment3. Sum:" + Common.SmartStringFormatter("", sum)
				+ " UUID:" + Common.SmartStringFormatter("", uuid) + " keresk.nyugta:"
				+ Common.SmartStringFormatter("", receipt)
				+ " \u00fcgyf.nyugta:" + Common.SmartStringFormatter("", custReceipt), 0);
		_sendsale2(uuid, (int) sum, receipt, custReceipt);
		return "";
	}

	public Map _posinfomap() throws Exception {
		return Common.createMap(new Object[]{"CurrencyName", "HUF"});
	}

	public String _refund(int sum, String invoice) throws Exception {
		_sendrefund(invoice, sum);
		return "";
	}

	/**
	 * Clearing the buffer before writing keeps stale bytes from an earlier reply out of the next
	 * parse. When the socket is not connected, _lastcmd is still updated but nothing is sent.
	 */
	public String _sendcommand(String cmd, String xml) throws Exception {
		_lastcmd = cmd;
		b4xbytesbuilder buffer = _mainbuffer;
		buffer._remove(0, buffer._getlength());
		if (_socket1.getConnected()) {
			_aswrite(xml.getBytes("UTF8"));
		} else {
			Common.CallSubDelayed2(ba, _callbackmodule, _callbackevent + "_Error", _logtag + "Nincs kapcsolat!");
		}
		return "";
	}

	/**
	 * Refunds always request the merchant receipt ON and the customer receipt AFTER_CONFIRMATION;
	 * the connection is checked before any XML is built.
	 */
	public String _sendrefund(String invoice, int sum) throws Exception {
		if (Common.Not(_isconnected())) {
			Common.CallSubDelayed2(ba, _callbackmodule, _callbackevent + "_Error", _logtag + "nincs csatlakoztatva!");
			return "";
		}
		_sendcommand("sendRefund",
				"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<refund>\n    <invoice>"
				+ Common.SmartStringFormatter("", invoice) + "</invoice>\n    <sum>" + Common.SmartStringFormatter("", sum)
				+ "</sum>\n    <receipt>ON</receipt>\n    <custrcpt>AFTER_CONFIRMATION</custrcpt>\n</refund>");
		return "";
	}

	public String _sendsale(String invoice, int sum, int receipt, int custrcpt) throws Exception {
		_sendsale2(invoice, sum, receipt, custrcpt);
		return "";
	}

	public String _sendsale2(String invoice, int sum, int receipt, int custrcpt) throws Exception {
		if (Common.Not(_isconnected())) {
			Common.CallSubDelayed2(ba, _callbackmodule, _callbackevent + "_Error", _logtag + "nincs csatlakoztatva!");
			return "";
		}
		StringBuilderWrapper sb = new StringBuilderWrapper();
		sb.Initialize();
		sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<pay>\n    <invoice>"
				+ Common.SmartStringFormatter("", invoice) + "</invoice>\n    <sum>" + Common.SmartStringFormatter("", sum)
				+ "</sum>");
		// 1 = ON, 2 = OFF, 3 = AFTER_CONFIRMATION; anything else adds no element
		if (receipt != 1) {
			if (receipt != 2) {
				if (receipt == 3) {
					sb.Append("<receipt>AFTER_CONFIRMATION</receipt>");
				}
			} else {
				sb.Append("<receipt>OFF</receipt>");
			}
		} else {
			sb.Append("<receipt>ON</receipt>");
		}
		// The customer receipt flag uses the same 1/2/3 mapping. For example, receipt 1 with
		// custrcpt 3 appends <receipt>ON</receipt><custrcpt>AFTER_CONFIRMATION</custrcpt> directly
		// after the sum element.
		if (custrcpt != 1) {
			if (custrcpt != 2) {
				if (custrcpt == 3) {
					sb.Append("<custrcpt>AFTER_CONFIRMATION</custrcpt>");
				}
			} else {
				sb.Append("<custrcpt>OFF</custrcpt>");
			}
		} else {
			sb.Append("<custrcpt>ON</custrcpt>");
		}
		sb.Append("</pay>");
		_sendcommand("sendSale", sb.ToString());
		return "";
	}

	/**
	 * Completion event for _connect. The stream is bound to the socket's streams with the astream
	 * prefix only on success, which is what enables _aswrite and the data event.
	 */
	public String _socket1_connected(boolean successful) throws Exception {
		if (successful) {
			_astream.Initialize(ba, _socket1.getInputStream(), _socket1.getOutputStream(), "astream");
			Common.LogImpl("654984707", Common.SmartStringFormatter("", _logtag) + " Csatlakoz\u00e1s sikeres", 0);
		} else {
			Common.LogImpl("654984709", Common.SmartStringFormatter("", _logtag) + " Hiba a csatlakoz\u00e1skor", 0);
			Common.CallSubDelayed2(ba, _callbackmodule, _callbackevent + "_Error",
					_logtag + "Hiba a csatlakoz\u00e1skor: " + Common.LastException(getActivityBA()).getMessage());
		}
		return "";
	}

	/**
	 * Dispatches only CONNECT and ISCONNECTED by name here, with the port converted from any
	 * Number. Every other name returns SubNotFound.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "CONNECT")) {
			return _connect((String) args[0], ((Number) args[1]).intValue());
		}
		if (BA.fastSubCompare(sub, "ISCONNECTED")) {
			return _isconnected();
		}
		return BA.SubDelegator.SubNotFound;
	}

	/**
	 * State machine behind _connect2. Valid settings go through states 0, 1, 3, then a wait, then
	 * 13, 4, 6 or 8, 9 and 12. Invalid settings go 0, 1, 11, 12. Each pass ends at state 12, which
	 * returns the stream's initialized state.
	 */
	public static class ResumableSub_Connect2 extends BA.ResumableSub {
		boolean _successful;
		String _ip = "";
		int _port = 0;
		classpaymentinterface parent;

		public ResumableSub_Connect2(classpaymentinterface parent) {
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
					// Terminal address comes from the company settings
					state = 1;
					_ip = codebase._getcegadat(parent.getActivityBA(), "piterminalip");
					// The port setting is parsed as a double and then truncated, so "8080.0" gives
					// 8080. An empty or non-numeric value gives 0.
					String portText = codebase._getcegadat(parent.getActivityBA(), "piterminalport");
					_port = Common.IsNumber(portText) ? (int) Double.parseDouble(portText) : 0;
					parent._lastresponsemap.Clear();
					continue;
				case 1:
					state = 12;
					if (_ip.length() > 7 && _port > 0) {
						state = 3;
						continue;
					}
					state = 11;
					continue;
				case 3:
					state = 4;
					Common.LogImpl("654919173",
							Common.SmartStringFormatter("", parent._logtag) + " csatlakoz\u00e1si k\u00eds\u00e9rlet: IP:"
							+ Common.SmartStringFormatter("", _ip) + " port:"
							+ Common.SmartStringFormatter("", _port), 0);
					parent._connect(_ip, _port);
					// Suspends until the socket connected event fires; the method returns here
					// and, when resumed, enters state 13 with the event's boolean in result[0].
					Common.WaitFor("socket1_connected", ba, this, null);
					state = 13;
					return;
				case 4:
					state = 9;
					if (_successful) {
						state = 6;
						continue;
					}
					state = 8;
					continue;
				case 6:
					state = 9;
					// The stream is set up here after the wait, repeating the success branch of
					// _socket1_connected for this path.
					parent._astream.Initialize(ba, parent._socket1.getInputStream(),
							parent._socket1.getOutputStream(), "astream");
					Common.LogImpl("654919178",
							Common.SmartStringFormatter("", parent._logtag) + "  Csatlakoz\u00e1s sikeres", 0);
					continue;
				case 8:
					state = 9;
					Common.LogImpl("654919180",
							Common.SmartStringFormatter("", parent._logtag) + "  Hiba a csatlakoz\u00e1skor", 0);
					Common.CallSubDelayed2(ba, parent._callbackmodule, parent._callbackevent + "_Error",
							parent._logtag + "Hiba a csatlakoz\u00e1skor: "
							+ Common.LastException(parent.getActivityBA()).getMessage());
					continue;
				case 9:
					state = 12;
					continue;
				case 11:
					state = 12;
					Common.CallSubDelayed2(ba, parent._callbackmodule, parent._callbackevent + "_Error",
							parent._logtag + "Nincs megadva termin\u00e1l IP c\u00edm vagy port!");
					continue;
				case 12:
					state = -1;
					// The result reflects the stream's state, so it is false when the settings
					// were invalid or the connection failed on a fresh instance.
					Common.ReturnFromResumableSub(this, parent._astream.IsInitialized());
					return;
				case 13:
					state = 4;
					_successful = (Boolean) result[0];
					continue;
				default:
					continue;
				}
			}
		}
	}
}
