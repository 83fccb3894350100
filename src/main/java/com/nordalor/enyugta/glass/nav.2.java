package com.nordalor.enyugta.glass;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

public class nav extends Service {

	public static String _logdir = "";
	static nav mostCurrent;
	public static BA processBA;

	public static class _sumsor {
		public boolean IsInitialized;
		public double netto;
		public double afa;
		public double brutto;

		public void Initialize() {
			IsInitialized = true;
			netto = 0;
			afa = 0;
			brutto = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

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

	public codebase _codebase = null;

	public static List _invoicedata(int _size, boolean _base64,
			boolean _storno) throws Exception {
		StringUtils _enc = new StringUtils();
		Object _penzforg = null;
		Map _sumoszt = new Map();
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		List _invos = new List();
		SQL.ResultSetWrapper _data = new SQL.ResultSetWrapper();
		int _fcount = 0;
		SQL.ResultSetWrapper _r1 = new SQL.ResultSetWrapper();
		int _sor = 0;
		boolean _magcs = false;
		int _lineno = 0;
		String _afanev = "";
		String _afaszoveg = "";
		double _afaerte = 0;
		double _netto = 0;
		double _afa = 0;
		double _brutto = 0;
		_sumsor _flds = new _sumsor();
		String _osszegek = "";
		_invrec _irec = new _invrec();

		_penzforg = Common.Null;

		_sumoszt.Initialize();
		_sb.Initialize();
		_invos.Initialize();

		try {

			_data = new SQL.ResultSetWrapper();

			_r1 = new SQL.ResultSetWrapper();

			_fcount = 0;
			_data = _invoicetosend(_size, _storno);

			while (_data.NextRow()) {
				_sor = _data.GetInt("maxsor") + 1;
				if ((mostCurrent._codebase._ifn(processBA,
						_data.GetString("vadoszam")).trim().length() == 0)
						|| _data.GetString("vadoalanyin").equals("N")) {
					_magcs = true;
				} else {
					_magcs = false;
				}

				Common.LogImpl("6106168342", "Számla: "
						+ Common.SmartStringFormatter("",
								(_data.GetString("bsz"))) + " feldolgozás.", 0);

				_sb.Remove(0, _sb.getLength());
				_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				_sb.Append("<InvoiceData xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/data\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://schemas.nav.gov.hu/OSA/3.0/data invoiceData.xsd\"");
				_sb.Append("\n");
				_sb.Append("xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns:base=\"http://schemas.nav.gov.hu/OSA/3.0/base\" >");

				String _szadoszam = (_data.GetString("szadoszam").replace("-",
						"").replace(" ", ""));
				String _vadoszam = (mostCurrent._codebase._padr(processBA,
						mostCurrent._codebase._ifn(processBA,
								_data.GetString("vadoszam")).replace("-", "")
								.replace(" ", ""), " ", 11));

				String _ssz = _data.GetString("szirsz").trim();
				if (_ssz.length() == 0) {
					_ssz = "0000";
				}

				String _ves = _data.GetString("virsz").trim();
				if (_ves.length() == 0) {
					_ves = "0000";
				}

				// Detected once: whether the result set carries the cash-accounting column
				if (_penzforg == null) {
					Object _kte = Common.Null;
					int limit47 = (_data.getColumnCount() - 1);
					int step47 = 1;
					int index47 = 0;
					for (; (step47 > 0 && index47 <= limit47)
							|| (step47 < 0 && index47 >= limit47); index47 += step47) {
						_kte = (Object) (_data.GetColumnName(index47));
						if ((_kte).equals("penzforgelszam")) {
							_penzforg = (Object) (true);
							break;
						}
					}
					if (_penzforg == null) {
						_penzforg = (Object) (false);
					}

				}

				Object _kod1 = ((Object) (((BA.ObjectToBoolean(_penzforg)) ? (_data
						.GetString("penzforgelszam")) : (""))));

				_sb.Append("\n"
						+ "\t\t\t"
						+ "<invoiceNumber>"
						+ Common.SmartStringFormatter("",
								(_data.GetString("bsz")))
						+ "</invoiceNumber>\n"
						+ "\t\t\t"
						+ "<invoiceIssueDate>"
						+ Common.SmartStringFormatter("",
								(_data.GetString("keltdat")))
						+ "</invoiceIssueDate>\n"
						+ "\t\t\t<completenessIndicator>false</completenessIndicator>\n"
						+ "\t\t\t\t" + "<invoiceMain>" + "\n"
						+ "\t\t\t\t" + "<invoice>"
						);
				if (_data.GetString("storno").equals("I")) {
					_sb.Append("\n"
							+ "\t\t\t\t"
							+ "<invoiceReference>"
							+ "\n"
							+ "\t\t\t\t\t"
							+ "<originalInvoiceNumber>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("hivbsz")))
							+ "</originalInvoiceNumber>"
							+ "\n"
							+ "\t\t\t\t\t<modifyWithoutMaster>false</modifyWithoutMaster>"
							+ "\n" + "\t\t\t\t\t<modificationIndex>1</modificationIndex>" + "\n" + "\t\t\t\t"
							+ "</invoiceReference>" + "\n" + "\t\t\t\t");
				}
				_sb.Append("\n"
						+ "\t\t\t"
						+ "<invoiceHead>"
						+ "\n"
						+ "\t\t\t\t"
						+ "<supplierInfo>"
						+ "\n"
						+ "\t\t\t\t\t"
						+ "<supplierTaxNumber>"
						+ "\n"
						+ "\t\t\t\t\t\t"
						+ "<base:taxpayerId>"
						+ Common.SmartStringFormatter("",
								(_szadoszam.substring((int) (0), (int) (8))))
						+ "</base:taxpayerId>"
						+ "\n"
						+ "\t\t\t\t\t\t"
						+ "<base:vatCode>"
						+ Common.SmartStringFormatter("",
								(_szadoszam.substring((int) (8), (int) (9))))
						+ "</base:vatCode>"
						+ "\n"
						+ "\t\t\t\t\t\t"
						+ "<base:countyCode>"
						+ Common.SmartStringFormatter("",
								(_szadoszam.substring((int) (9), (int) (11))))
						+ "</base:countyCode>"
						+ "\n"
						+ "\t\t\t\t\t"
						+ "</supplierTaxNumber>"
						+ "\n"
						+ "\t\t\t\t\t"
						+ Common.SmartStringFormatter(
								"",
								(_node("communityVatNumber",
										(_data.GetString("szeuadoszam")))))
						+ "");

				if (!(mostCurrent._codebase
						._ifn(processBA,
								(_data.GetString("szcsoptagadoszam"))).equals(""))
						&& mostCurrent._codebase._ifn(processBA,
								(_data.GetString("szcsoptagadoszam"))).length() > 0) {
					_sb.Append("\n"
							+ "\t\t\t\t\t"
							+ "<groupMemberTaxNumber>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "<base:taxpayerId>"
							+ Common.SmartStringFormatter(
									"",
									(_data.GetString("szcsoptagadoszam")
											.replace("-", "").replace(" ", "")
											.substring((int) (0), (int) (8))))
							+ "</base:taxpayerId>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "<base:vatCode>"
							+ Common.SmartStringFormatter(
									"",
									(_data.GetString("szcsoptagadoszam")
											.replace("-", "").replace(" ", "")
											.substring((int) (8), (int) (9))))
							+ "</base:vatCode>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "<base:countyCode>"
							+ Common.SmartStringFormatter(
									"",
									(_data.GetString("szcsoptagadoszam")
											.replace("-", "").replace(" ", "")
											.substring((int) (9), (int) (11))))
							+ "</base:countyCode>" + "\n" + "\t\t\t\t\t"
							+ "</groupMemberTaxNumber>" + "\n" + "\t\t\t\t");
				}

				_sb.Append("\n" + "\t\t\t\t\t" + "<supplierName>"
						+ Common.SmartStringFormatter("", (_data.GetString("sznev")))
						+ "</supplierName>" + "\n" + "\t\t\t\t\t"
						+ "<supplierAddress>");

				if (mostCurrent._codebase._ifn(processBA,
						_data.GetString("szhrsz")).length() > 0) {
					String _nevstr1 = _ifempty(_data.GetString("szcim"))
							+ _ifempty(_data.GetString("skoztjelleg"))
							+ _ifempty(_data.GetString("szhazszam"))
							+ _ifempty(_data.GetString("szepulet"))
							+ _ifempty(_data.GetString("szlepcsohaz"))
							+ _ifempty(_data.GetString("szemelet"))
							+ _ifempty(_data.GetString("szajto"))
							+ _ifempty(_data.GetString("szhrsz"));
					_sb.Append("\n"
							+ "\t\t\t\t\t\t"
							+ "<base:simpleAddress>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:countryCode>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szorszag")))
							+ "</base:countryCode>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:postalCode>"
							+ Common.SmartStringFormatter("", (_ssz))
							+ "</base:postalCode>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<base:city>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szvaros"))) + "</base:city>" + "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:additionalAddressDetail>"
							+ Common.SmartStringFormatter("", (_nevstr1))
							+ "</base:additionalAddressDetail>"
							+ "\t\t\t\t\t\t\t" + "\n" + "\t\t\t\t\t\t"
							+ "</base:simpleAddress>");

				} else {
					_sb.Append("<base:detailedAddress>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<base:countryCode>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szorszag")))
							+ "</base:countryCode>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:postalCode>"
							+ Common.SmartStringFormatter("", (_ssz))
							+ "</base:postalCode>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<base:city>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szvaros"))) + "</base:city>" + "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:streetName>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("szcim")))
							+ "</base:streetName>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<base:publicPlaceCategory>"
							+ Common.SmartStringFormatter("",
									(_data.GetString("skoztjelleg")))
							+ "</base:publicPlaceCategory>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:number",
											(_data.GetString("szhazszam")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:building",
											(_data.GetString("szepulet")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:staircase",
											(_data.GetString("szlepcsohaz")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:floor",
											(_data.GetString("szemelet")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:door",
											(_data.GetString("szajto")))))
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("base:lotnumber",
											(_data.GetString("szhrsz")))))
							+ "\n" + "\t\t\t\t\t\t" + "</base:detailedAddress>");

				}

				_sb.Append("\n" + "\t\t\t\t" + "</supplierAddress>");
				_sb.Append("\n"
						+ "\t\t\t\t\t"
						+ Common.SmartStringFormatter(
								"",
								(_node("supplierBankAccountNumber",
										(_data.GetString("szbankszamla")))))
						+ "\t\t\t\t\n" + "                    <individualExemption>false</individualExemption>" + "\n"
						+ "\t\t\t\t</supplierInfo>" + "\n" + "\t\t\t\t<customerInfo>");

				if (_magcs) {
					if (_data.GetString("vorszag").equals("HU")) {
						_sb.Append("<customerVatStatus>" + "PRIVATE_PERSON"
								+ "</customerVatStatus>");
					} else {
						_sb.Append("<customerVatStatus>OTHER</customerVatStatus>");
					}
				} else {

					if (_vadoszam.trim().length() >= 11) {
						_sb.Append("<customerVatStatus>DOMESTIC</customerVatStatus>");
						_sb.Append("\n"
								+ "\t\t\t\t\t"
								+ "<customerVatData>"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<customerTaxNumber>"
								+ "\n"
								+ "\t\t\t\t\t\t"
								+ "<base:taxpayerId>"
								+ Common.SmartStringFormatter(
										"",
										(_vadoszam.substring((int) (0), (int) (8))
												.trim()))
								+ "</base:taxpayerId>"
								+ "\n"
								+ "\t\t\t\t\t\t"
								+ "<base:vatCode>"
								+ Common.SmartStringFormatter(
										"",
										(_vadoszam.substring((int) (8), (int) (9))
												.trim()))
								+ "</base:vatCode>"
								+ "\n"
								+ "\t\t\t\t\t\t"
								+ "<base:countyCode>"
								+ Common.SmartStringFormatter(
										"",
										(_vadoszam.substring((int) (9), (int) (11))
												.trim())) + "</base:countyCode>");
						if (!_data.GetString("vcsoptagadoszam").equals("null")
								&& _data.GetString("vcsoptagadoszam").length() > 0) {
							String _vadoszcso = (_data.GetString(
									"vcsoptagadoszam").replace("-", "")
									.replace(" ", ""));
							_sb.Append("\n"
									+ "\t\t\t\t\t\t\t\t"
									+ "<groupMemberTaxNumber>"
									+ "\n"
									+ "\t\t\t\t\t\t\t\t\t"
									+ "<base:taxpayerId>"
									+ Common.SmartStringFormatter(
											"",
											(_vadoszcso.substring((int) (0),
													(int) (8)).trim()))
									+ "</base:taxpayerId>"
									+ "\n"
									+ "\t\t\t\t\t\t\t\t\t"
									+ "<base:vatCode>"
									+ Common.SmartStringFormatter(
											"",
											(_vadoszcso.substring((int) (8),
													(int) (9)).trim()))
									+ "</base:vatCode>"
									+ "\n"
									+ "\t\t\t\t\t\t\t\t\t"
									+ "<base:countyCode>"
									+ Common.SmartStringFormatter(
											"",
											(_vadoszcso.substring((int) (9),
													(int) (11)).trim()))
									+ "</base:countyCode>" + "\n"
									+ "\t\t\t\t\t\t\t\t" + "</groupMemberTaxNumber>"
									+ "\t\t\t\t\t" + "\n" + "\t\t\t\t\t\t");
						}
						_sb.Append("\n" + "\t\t\t\t\t" + "</customerTaxNumber>");

						_sb.Append("\n" + "\t\t\t\t\t" + "</customerVatData>");
					} else {
						if (_data.GetString("veuadoszam").length() > 4
								|| _data.GetString("vexpadoszam").length() > 4) {
							_sb.Append("<customerVatStatus>" + "OTHER"
									+ "</customerVatStatus>" + "\n" + "\t\t\t\t\t"
									+ "<customerVatData>");
							if (_data.GetString("veuadoszam").length() > 4) {
								_sb.Append(_node("communityVatNumber",
										(_data.GetString("veuadoszam"))));
							} else {
								if (_data.GetString("vexpadoszam").length() > 4) {
									_sb.Append(_node("thirdStateTaxId",
											(_data.GetString("vexpadoszam"))));
								}
							}
							_sb.Append("\n" + "\t\t\t\t\t" + "</customerVatData>");
						}
					}
					_sb.Append("\n" + "\t\t\t\t\t" + "<customerName>"
							+ Common.SmartStringFormatter("", (_data.GetString("vnev")))
							+ "</customerName>" + "\n" + "\t\t\t\t\t"
							+ "<customerAddress>");

					if (_data.GetString("vhrsz").length() > 0) {
						String _nevstr1 = _ifempty(_data.GetString("vcim"))
								+ _ifempty(_data.GetString("vkoztjelleg"))
								+ _ifempty(_data.GetString("vhazszam"))
								+ _ifempty(_data.GetString("vepulet"))
								+ _ifempty(_data.GetString("vlepcsohaz"))
								+ _ifempty(_data.GetString("vemelet"))
								+ _ifempty(_data.GetString("vajto"))
								+ _ifempty(_data.GetString("vhrsz"));
						_sb.Append("\n"
								+ "\t\t\t\t\t\t"
								+ "<base:simpleAddress>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<base:countryCode>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vorszag")))
								+ "</base:countryCode>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<base:postalCode>"
								+ Common.SmartStringFormatter("", (_ves))
								+ "</base:postalCode>" + "\n" + "\t\t\t\t\t\t\t"
								+ "<base:city>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vvaros"))) + "</base:city>"
								+ "\n" + "\t\t\t\t\t\t\t"
								+ "<base:additionalAddressDetail>"
								+ Common.SmartStringFormatter("", (_nevstr1))
								+ "</base:additionalAddressDetail>"
								+ "\t\t\t\t\t\t\t" + "\n"
								+ "\t\t\t\t\t\t" + "</base:simpleAddress>");

					} else {
						_sb.Append("\n"
								+ "\t\t\t\t\t\t"
								+ "<base:detailedAddress>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<base:countryCode>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vorszag")))
								+ "</base:countryCode>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<base:postalCode>"
								+ Common.SmartStringFormatter("", (_ves))
								+ "</base:postalCode>" + "\n" + "\t\t\t\t\t\t\t"
								+ "<base:city>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vvaros"))) + "</base:city>"
								+ "\n" + "\t\t\t\t\t\t\t"
								+ "<base:streetName>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vcim")))
								+ "</base:streetName>" + "\n" + "\t\t\t\t\t\t\t"
								+ "<base:publicPlaceCategory>"
								+ Common.SmartStringFormatter("",
										(_data.GetString("vkoztjelleg")))
								+ "</base:publicPlaceCategory>" + "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:number",
												(_data.GetString("vhazszam")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:building",
												(_data.GetString("vepulet")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:staircase",
												(_data.GetString("vlepcsohaz")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:floor",
												(_data.GetString("vemelet")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:door",
												(_data.GetString("vajto")))))
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_node("base:lotnumber",
												(_data.GetString("vhrsz")))))
								+ "\n" + "\t\t\t\t\t\t" + "</base:detailedAddress>");

					}

					_sb.Append("\n"
							+ "\t\t\t\t"
							+ "</customerAddress> \t\t\t\t"
							+ "\n"
							+ "\t\t\t\t"
							+ Common.SmartStringFormatter(
									"",
									(_node("customerBankAccountNumber",
											(_data.GetString("vbankszamla")))))
							+ "");
				}

				_sb.Append("</customerInfo>" + "\n" + "\t\t\t\t"
						+ "<invoiceDetail>" + "\n"
						+ "\t\t\t\t\t"
						+ "<invoiceCategory>" + "NORMAL" + "</invoiceCategory>"
						+ "\n"
						+ "\t\t\t\t\t"
						+ "<invoiceDeliveryDate>"
						+ Common.SmartStringFormatter("",
								(_data.GetString("teljdat")))
						+ "</invoiceDeliveryDate>");
				if ("I".equals(_data.GetString("idoszakielszin"))) {
					_sb.Append("\n" + "\t\t\t\t\t"
							+ "<invoiceDeliveryPeriodStart>"
							+ Common.SmartStringFormatter("",

							(_data.GetString("idoszakkezdete")))
							+ "</invoiceDeliveryPeriodStart>" + "\n"
							+ "\t\t\t\t\t" + "<invoiceDeliveryPeriodEnd>"
							+ Common.SmartStringFormatter("",

							(_data.GetString("Idoszakvege")))
							+ "</invoiceDeliveryPeriodEnd>" + "\n" + "\t\t\t\t\t"
							+ "<invoiceAccountingDeliveryDate>"
							+ Common.SmartStringFormatter("",
									_data.GetString("Idoszakvege"))
							+ "</invoiceAccountingDeliveryDate>"
							+ "\n" + "\t\t\t\t");
				}
				_sb.Append("\n"
						+ "\t\t\t\t"
						+ "\t"
						+ Common.SmartStringFormatter("",
								(_node("periodicalSettlement", BA.ObjectToString((_data.GetString("idoszakielszin").equals("I")) ? "true" : "")))) + "\n"
						+ "\t\t\t\t"
						+ "\t"
						+ Common.SmartStringFormatter("",
								(_node("smallBusinessIndicator", BA.ObjectToString((_data.GetString("kisadozoin").equals("I")) ? "true" : "")))) + ""
						+ "\n" + "\t\t\t\t\t"
						+ "<currencyCode>HUF</currencyCode>" + "\n"
						+ "\t\t\t\t\t"
						+ "<exchangeRate>1</exchangeRate>" + "\n" + "\t\t\t\t\t"
						+ "<paymentDate>"
						+ Common.SmartStringFormatter("",
								(_data.GetString("fizdat"))) + "</paymentDate>"
						+ "\n" + "\t\t\t\t\t"
						+ Common.SmartStringFormatter("",
								(_node("cashAccountingIndicator", BA.ObjectToString((_kod1.equals("I")) ? "true" : "")))) + "\n"
						+ "\t\t\t\t\t" + "<invoiceAppearance>PAPER</invoiceAppearance>"
						+ "\n" + "\t\t\t\t"
						+ "</invoiceDetail>"
						+ "\n"
						+ "\t\t\t  </invoiceHead>"
						+ "\t\t\t" + "\n"
						+ "\t\t\t" + "<invoiceLines>" + "\n"
						+ "\t\t\t"
						+ "<mergedItemIndicator>false</mergedItemIndicator>" + "\n"
						+ "\t\t\t"
						);

				_r1 = new SQL.ResultSetWrapper();
				_r1 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
						new SQL.ResultSetWrapper(),
						mostCurrent._codebase._sql.ExecQuery2("\n"
								+ "\t\t\t"
								+ "SELECT *"
								+ "\n"
								+ "\t\t\t"
								+ "FROM sztet "
								+ "\n"
								+ "\t\t\t"
								+ "WHERE bsz = ?"
								+ "\n" + "\t\t\t"
								+ "ORDER BY sor" + "\n" + "\t\t\t",
								new String[] { Common.SmartStringFormatter("",
										(_data.GetString("bsz"))) }));
				_sumoszt.Clear();
				_lineno = 0;
				while (_r1.NextRow()) {
					if (_r1.GetString("afakod").indexOf("%") > 0) {
						// Whole percent taken from the code, written as a fraction
						_afaerte = (double) ((int) Double
								.parseDouble((_r1.GetString("afakod")).substring((int) (0), _r1.GetString("afakod").indexOf("%")))) / 100.0;

						_afanev = _nf(_afaerte, (int) (2));
					} else {
						_afanev = _r1.GetString("afakod").trim();
						_afaszoveg = _vatexemptiontxt(_afanev);
					}
					_lineno = _lineno + 1;
					_sb.Append("\n" + "\t\t\t\t" + "<line>" + "\n" + "\t\t\t\t\t"
							+ "<lineNumber>"
							+ Common.SmartStringFormatter("", (_lineno))
							+ "</lineNumber>");

					if (_data.GetString("storno").equals("I")) {
						_sb.Append("\n"
								+ "\t\t\t\t\t\t"
								+ "<lineModificationReference>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<lineNumberReference>"
								+ Common.SmartStringFormatter("", (_sor))
								+ "</lineNumberReference>"
								+ "\n"
								+ "\t\t\t\t\t\t\t"
								+ "<lineOperation>CREATE</lineOperation>"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "</lineModificationReference>"
								+ "\n"
								+ "\t\t\t\t\t");
						_sor = _sor + 1;
					}

					double _egysane = Common.Round2(
							(_r1.GetDouble("sornetto") / (double) (_r1
									.GetDouble("menny"))), (int) (2));

					if (_r1.GetString("elolegin").equals("I")
							|| _r1.GetString("elolegbsz").length() > 0) {
						_sb.Append("\n" + "\t\t\t\t\t"
								+ "<advanceData>" + "\n" + "\t\t\t\t\t\t"
								+ "<advanceIndicator>true</advanceIndicator>");
						if (_r1.GetString("elolegbsz").length() > 0) {

							String _dt = mostCurrent._codebase._sql
									.ExecQuerySingleResult2("\n"
											+ "\t\t\t\t\t\t"
											+ "SELECT teljdat FROM szfej WHERE bsz=?"
											+ "\n" + "\t\t\t\t\t\t",
											new String[] { Common.SmartStringFormatter("",
													(_r1.GetString("elolegbsz"))) });
							_sb.Append("\n"
									+ "\t\t\t\t\t\t"
									+ "<advancePaymentData>"
									+ "\n"
									+ "\t\t\t\t\t\t\t"
									+ "<advanceOriginalInvoice>"
									+ Common.SmartStringFormatter("",
											(_r1.GetString("elolegbsz")))
									+ "</advanceOriginalInvoice>"
									+ "\n"
									+ "\t\t\t\t\t\t\t"
									+ "<advancePaymentDate>"
									+ Common.SmartStringFormatter("", (_dt))
									+ "</advancePaymentDate>"
									+ "\n"
									+ "\t\t\t\t\t\t\t"
									+ "<advanceExchangeRate>1.00</advanceExchangeRate>"
									+ "\n" + "\t\t\t\t\t\t"
									+ "</advancePaymentData>" + "\n"
									+ "\t\t\t\t\t\t");
						}
						_sb.Append("\n" + "\t\t\t\t\t" + "</advanceData>"
								+ "\n" + "\t\t\t\t\t");

						_sb.Append("\n"
								+ "\t\t\t\t\t"
								+ "<lineExpressionIndicator>false</lineExpressionIndicator>"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<lineDescription>"
								+ Common.SmartStringFormatter("",
										(_r1.GetString("megnevezes"))) + "</lineDescription>"
								+ "\n" + "\t\t\t\t\t");
					} else {
						if (_r1.GetString("vtszkodtip") != null && !(_r1.GetString("vtszkodtip").equals("null")) && _r1.GetString("vtsz").trim().length() >= 2 && _r1.GetString("vtszkodtip").trim().length() >= 2) {
							if (_r1.GetString("vtszkodtip").equals("MÁS")) {
								_sb.Append("\n"
										+ "\t\t\t\t\t"
										+ "<productCodes>" + "\n"
										+ "\t\t\t\t\t\t" + "<productCode>" + "\n"
										+ "\t\t\t\t\t\t\t"
										+ "<productCodeCategory>OWN</productCodeCategory>" + "\n" + "\t\t\t\t\t\t\t"
										+ "<productCodeOwnValue>"
										+ Common.SmartStringFormatter("",
												(_r1.GetString("vtsz")))
										+ "</productCodeOwnValue>" + "\n" + "\t\t\t\t\t\t"
										+ "</productCode>" + "\n" + "\t\t\t\t\t"
										+ "</productCodes>");
							} else {
								_sb.Append("\n"
										+ "\t\t\t\t\t"
										+ "<productCodes>" + "\n"
										+ "\t\t\t\t\t\t" + "<productCode>" + "\n"
										+ "\t\t\t\t\t\t\t"
										+ "<productCodeCategory>"
										+ Common.SmartStringFormatter("",
												(_r1.GetString("vtszkodtip")))
										+ "</productCodeCategory>" + "\n" + "\t\t\t\t\t\t\t"
										+ "<productCodeValue>"
										+ Common.SmartStringFormatter("",
												(_r1.GetString("vtsz")))
										+ "</productCodeValue>" + "\n" + "\t\t\t\t\t\t"
										+ "</productCode>" + "\n" + "\t\t\t\t\t"
										+ "</productCodes>");
							}
						}
						_sb.Append("\n"
								+ "\t\t\t\t\t"
								+ "<lineExpressionIndicator>true</lineExpressionIndicator>"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<!--<lineNatureIndicator>PRODUCT</lineNatureIndicator>-->"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<!--<lineNatureIndicator>Service</lineNatureIndicator>-->"
								+ "\n"
								+ "\t\t\t\t\t"
								+ "<lineDescription>"
								+ Common.SmartStringFormatter("",
										(_r1.GetString("megnevezes"))) + "</lineDescription>"
								+ "\n" + "\t\t\t\t\t" + "<quantity>"
								+ Common.SmartStringFormatter("", (_r1.GetString("menny")))
								+ "</quantity>" + "\n" + "\t\t\t\t\t"
								+ Common.SmartStringFormatter("",
										(_navme((_r1.GetString("me"))))) + "\t\t\t\t\n"
								+ "\t\t\t\t\t" + "<unitPrice>"
								+ Common.SmartStringFormatter("", (_egysane))
								+ "</unitPrice>" + "\n" + "\t\t\t\t\t");
					}

					_sb.Append("\n"
							+ "\t\t\t\t\t"
							+ "<lineAmountsNormal>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "<lineNetAmountData>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<lineNetAmount>"
							+ Common.SmartStringFormatter("",
									(_nf((double) (_r1.GetDouble("sornetto")),
											(int) (2))))
							+ "</lineNetAmount>"
							+ "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<lineNetAmountHUF>"
							+ Common.SmartStringFormatter("",
									(_nf((double) (_r1.GetDouble("sornetto")),
											(int) (2))))
							+ "</lineNetAmountHUF>"
							+ "\n"
							+ "\t\t\t\t\t\t"
							+ "</lineNetAmountData>"
							+ "\n" + "\t\t\t\t\t\t" + "<lineVatRate>");

					if (_r1.GetString("afakod").indexOf("%") > 0) {
						_sb.Append("<vatPercentage>"
								+ Common.SmartStringFormatter("", (_afanev))
								+ "</vatPercentage>");
					} else {
						_sb.Append("\n" + "\t\t\t\t\t\t\t"
								+ "<vatExemption>" + "\n" + "\t\t\t\t\t\t\t\t"
								+ "<case>"
								+ Common.SmartStringFormatter("", (_afanev))
								+ "</case>" + "\n" + "\t\t\t\t\t\t\t\t"
								+ "<reason>"
								+ Common.SmartStringFormatter("", (_afaszoveg))
								+ "</reason>" + "\n" + "\t\t\t\t\t\t\t"
								+ "</vatExemption>");
					}

					_sb.Append("</lineVatRate>" + "\n" + "\t\t\t\t\t\t"
							+ "<lineVatData>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<lineVatAmount>"
							+ Common.SmartStringFormatter("",
									(_r1.GetString("sorafa"))) + "</lineVatAmount>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<lineVatAmountHUF>"
							+ Common.SmartStringFormatter("",
									(_r1.GetString("sorafa"))) + "</lineVatAmountHUF>"
							+ "\n" + "\t\t\t\t\t\t" + "</lineVatData>" + "\n"
							+ "\t\t\t\t\t\t" + "<lineGrossAmountData>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<lineGrossAmountNormal>"
							+ Common.SmartStringFormatter("",
									(_nf((double) (_r1.GetDouble("sorbrutto")),
											(int) (2))))
							+ "</lineGrossAmountNormal>" + "\n"
							+ "\t\t\t\t\t\t\t"
							+ "<lineGrossAmountNormalHUF>"
							+ Common.SmartStringFormatter("",
									(_nf((double) (_r1.GetDouble("sorbrutto")),
											(int) (2))))
							+ "</lineGrossAmountNormalHUF>"
							+ "\n" + "\t\t\t\t\t\t" + "</lineGrossAmountData>"
							+ "\n" + "\t\t\t\t\t" + "</lineAmountsNormal>" + "\n"
							+ "\t\t\t\t" + "</line>" + "\t\t\t\t" + "\n"
							+ "\t\t\t\t");

					// Running totals per VAT rate
					_flds = new _sumsor();
					if (_sumoszt.ContainsKey(_afanev))
							_flds = (_sumsor) _sumoszt.Get(_afanev);
						
					_flds.netto = _flds.netto
							+ Common.Round2(_r1.GetDouble("sornetto"), (int) (2));
					_flds.afa = _flds.afa
							+ Common.Round2(_r1.GetDouble("sorafa"), (int) (2));
					_flds.brutto = _flds.brutto
							+ Common.Round2(_r1.GetDouble("sorbrutto"), (int) (2));

					_sumoszt.Put(_afanev, _flds);

				}
				_r1.Close();

				// VAT summary per rate
				_sb.Append("\n" + "\t\t\t" + "</invoiceLines>" + "\n"
						+ "\t\t\t" + "<invoiceSummary>" + "\n"
						+ "\t\t\t\t"
						+ "<summaryNormal>");

				_flds = new _sumsor();
				int _icount = _sumoszt.getSize() - 1;
				_netto = 0;
				_afa = 0;
				_brutto = 0;
				for (int _idx = 0; _idx <= _icount; _idx++) {
					_sb.Append("\n" + "\t\t\t\t"
							+ "<summaryByVatRate>" + "\n" + "\t\t\t\t"
							+ "<vatRate>");

					_osszegek = BA.ObjectToString(_sumoszt.GetKeyAt(_idx));
					_afaszoveg = _vatexemptiontxt(_osszegek);
					_flds = (_sumsor) _sumoszt.GetValueAt(_idx);

					if (Common.IsNumber(_osszegek)) {
						_sb.Append("<vatPercentage>"
								+ Common.SmartStringFormatter("",
										(_osszegek)) + "</vatPercentage>");
					} else {
						_sb.Append("\n" + "\t\t\t\t\t\t\t"
								+ "<vatExemption>" + "\n" + "\t\t\t\t\t\t\t\t"
								+ "<case>"
								+ Common.SmartStringFormatter("", (_osszegek)) + "</case>"
								+ "\n" + "\t\t\t\t\t\t\t\t" + "<reason>"
								+ Common.SmartStringFormatter("", (_afaszoveg))
								+ "</reason>" + "\n" + "\t\t\t\t\t\t\t"
								+ "</vatExemption>");
					}

					_sb.Append("</vatRate>" + "\n" + "\t\t\t\t\t\t"
							+ "<vatRateNetData>" + "\n" + "\t\t\t\t\t\t\t"
							+ "<vatRateNetAmount>"
							+ Common.SmartStringFormatter("", (_nf(_flds.netto, (int) (2))))
							+ "</vatRateNetAmount>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateNetAmountHUF>"
							+ Common.SmartStringFormatter("", (_nf(_flds.netto, (int) (2))))
							+ "</vatRateNetAmountHUF>" + "\n"
							+ "\t\t\t\t\t\t" + "</vatRateNetData>" + "\n"
							+ "\t\t\t\t\t\t" + "<vatRateVatData>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateVatAmount>"
							+ Common.SmartStringFormatter("", (_nf(_flds.afa, (int) (2))))
							+ "</vatRateVatAmount>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateVatAmountHUF>"
							+ Common.SmartStringFormatter("", (_nf(_flds.afa, (int) (2))))
							+ "</vatRateVatAmountHUF>" + "\n"
							+ "\t\t\t\t\t\t" + "</vatRateVatData>" + "\n"
							+ "\t\t\t\t\t\t" + "<vatRateGrossData>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateGrossAmount>"
							+ Common.SmartStringFormatter("", (_nf(_flds.brutto, (int) (2))))
							+ "</vatRateGrossAmount>" + "\n"
							+ "\t\t\t\t\t\t\t" + "<vatRateGrossAmountHUF>"
							+ Common.SmartStringFormatter("", (_nf(_flds.brutto, (int) (2))))
							+ "</vatRateGrossAmountHUF>" + "\n"
							+ "\t\t\t\t\t\t" + "</vatRateGrossData>" + "\n"
							+ "\t\t\t\t\t" + "</summaryByVatRate>");
					_netto = _netto + _flds.netto;
					_afa = _afa + _flds.afa;
					_brutto = _brutto + _flds.brutto;
				}

				_sb.Append("\n" + "\t\t\t\t\t" + "<invoiceNetAmount>"
						+ Common.SmartStringFormatter("", (_nf(_netto, (int) (2))))
						+ "</invoiceNetAmount>" + "\n" + "\t\t\t\t\t"
						+ "<invoiceNetAmountHUF>"
						+ Common.SmartStringFormatter("", (_nf(_netto, (int) (2))))
						+ "</invoiceNetAmountHUF>" + "\n" + "\t\t\t\t\t"
						+ "<invoiceVatAmount>"
						+ Common.SmartStringFormatter("", (_nf(_afa, (int) (2))))
						+ "</invoiceVatAmount>" + "\n" + "\t\t\t\t\t"
						+ "<invoiceVatAmountHUF>"
						+ Common.SmartStringFormatter("", (_nf(_afa, (int) (2))))
						+ "</invoiceVatAmountHUF>" + "\n" + "\t\t\t\t"
						+ "</summaryNormal>" + "\n"
						+ "\t\t\t\t" + "<summaryGrossData>" + "\n"
						+ "\t\t\t\t\t" + "<invoiceGrossAmount>"
						+ Common.SmartStringFormatter("", (_nf(_brutto, (int) (2))))
						+ "</invoiceGrossAmount>" + "\n"
						+ "\t\t\t\t\t" + "<invoiceGrossAmountHUF>"
						+ Common.SmartStringFormatter("", (_nf(_brutto, (int) (2))))
						+ "</invoiceGrossAmountHUF>" + "\n" + "\t\t\t\t"
						+ "</summaryGrossData>" + "\n"
						+ "\t\t\t" + "</invoiceSummary>" + "\t\t\t" + "\n"
						+ "\t\t\t");

				_sb.Append("\n\t\t\t</invoice>\n\t\t\t</invoiceMain>\n\t\t\t");
				_sb.Append("</InvoiceData>");
				_irec = new _invrec();
				if (_data.GetString("storno").equals("I")) {
					_irec.key = "STORNO";
				} else {
					_irec.key = "CREATE";
				}

				_irec.bsz = _data.GetString("bsz");


				_irec.fname = (mostCurrent._codebase._padl(processBA,
						BA.NumberToString(_fcount),
						"0",
						(int) (3)))
						+ ".szamla.xml";


				File.WriteString(_logdir,
							(mostCurrent._codebase._padl(processBA,
									BA.NumberToString(_fcount),
									"0",
									(int) (3)))
									+ ".szamla.xml",
							_sb.ToString()
							);


				if (_base64) {
					_irec.data = _enc.EncodeBase64(
							(_sb.ToString().replace("&", "&amp;"))
							.getBytes("UTF8")
							);
				} else {
					_irec.data = _sb.ToString();
				}

				_invos.Add(_irec);
				_fcount = _fcount + 1;
			}
			_data.Close();
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.LogImpl("6106168780", BA.ObjectToString(Common.LastException(processBA)),
					0);
		}

		return _invos;
	}

}
