/*
 * Builds and adjusts the item list of a bill. It adds products by id, by barcode or from a picked
 * view, keeps a packaging line in step with the products that use it, and adds discount, tip,
 * service-fee and round-up lines, split by VAT category where needed. _initialize must run first:
 * it binds the instance to an activity, a callback object and the caller's item list. Most methods
 * change that list in place, but the product and packaging methods work on rendeleskarb._slist.
 * The dialog flows are resumable subs that wait for a B4XDialog, then call _addcikk, _extrakez or
 * _nyugtaveg, refresh the total through _szlaosszfriss and ask the callback to run FilterSearch.
 */
package com.nordalor.enyugta.glass;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Nothing here works until _initialize has run, because every method uses ba, which
 * innerInitialize creates.
 */
public class classextra extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * The sub lookup table is static, so the first innerInitialize builds it and every later
	 * instance reuses it.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public b4xdialog _dialog = null;
	public B4XViewWrapper.XUI _xui = null;
	public b4xcombobox _cmbdlgafter = null;
	public LabelWrapper _label1 = null;
	public LabelWrapper _lbldialogheader = null;
	/**
	 * _szin and _szin2 are the main and secondary span colours used in the mode combobox items,
	 * the dialog header and the help text.
	 */
	public int _szin = 0;
	public int _szin2 = 0;
	/**
	 * Last receipt-wide discount the user entered; it is shown again as the default value in the
	 * discount dialog and the extra-item dialog.
	 */
	public double _szlengedmeny = 0;
	/**
	 * Last tip value entered. In modes 1 and 2 it holds the value after codebase._kerekit, and in
	 * round-up mode this is the target total rather than the tip itself.
	 */
	public double _szlborravalo = 0;
	public CSBuilder _cs = null;
	public CSBuilder _c2 = null;
	/**
	 * Selected mode of the amount combobox: 0 is percent, 1 a flat HUF amount, 2 round-up to a
	 * target total. It is a field, so the choice carries over to the next dialog.
	 */
	public int _szlakedvsz = 0;
	/**
	 * Receipt total cached by _szlaosszfriss; the validation and round-up arithmetic read it, so
	 * it has to be refreshed before those checks.
	 */
	public double _szlaossz = 0;
	public b4xdialog _xdialog = null;
	public Object _callback = null;
	public Object _eventname = null;
	/**
	 * The caller's item list, assigned in _initialize; lines are added to and removed from this
	 * same object.
	 */
	public List _slist = null;
	public EditTextWrapper _edtmennyiseg = null;
	public ImageViewWrapper _imgtermek = null;
	public LabelWrapper _lblme = null;
	public LabelWrapper _lbltermek = null;
	/**
	 * Set when the extra-item dialog opens and cleared once its answer has been handled.
	 */
	public boolean _indialog = false;
	/**
	 * Numeric id of the item most recently added or changed by _addcikk.
	 */
	public int _lastazon = 0;
	/**
	 * Percentage of the automatic service fee, read from the first item flagged autszervizdij; 0
	 * makes _autszervizd do nothing.
	 */
	public int _autszervizdijsz = 0;
	public String _autszervizdijazon = "";
	/**
	 * Units, in lower case, that are counted in whole pieces. Such items get an integer-only
	 * quantity filter and can be added without a dialog.
	 */
	public List _darabos = null;
	public LabelWrapper _lblmerleg = null;
	/**
	 * Gross price of the item currently open in _extracikk; it is also used to prefill the field
	 * when the user switches to HUF mode.
	 */
	public double _extracikkar = 0;
	/**
	 * True for on-site consumption: the normal VAT code is used and elvitelin is N. When false,
	 * the takeaway code afakodelv is preferred if it is set.
	 */
	public boolean _helybenfogyaszt = false;
	/**
	 * Initialized only when the company's cash register matches _csp._bboxadele(); _bboxdisplay
	 * checks this before every write.
	 */
	public classbboxadele _bbox = null;
	public Object _parentactivity = null;
	public classsupportedptgs _csp = null;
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
	 * Creates ba on the first call and then runs class_globals, which resets all fields. Because
	 * of that reset, calling it again discards the current widgets and totals.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classextra");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		// In shell mode class_globals is called through reflection and the method returns early;
		// otherwise it is raised through ba as an event.
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", classextra.class).invoke(this, new Object[] {null});
			return;
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

	/**
	 * Gives every field its starting value: new wrappers and dialogs, zeroed totals and modes, and
	 * on-site consumption switched on until _initialize reads the company setting.
	 */
	public String _class_globals() throws Exception {
		_dialog = new b4xdialog();
		_xui = new B4XViewWrapper.XUI();
		_cmbdlgafter = new b4xcombobox();
		_label1 = new LabelWrapper();
		_lbldialogheader = new LabelWrapper();
		_szin = -1499018;
		_szin2 = -11382190;
		_szlengedmeny = 0;
		_szlborravalo = 0;
		_cs = new CSBuilder();
		_c2 = new CSBuilder();
		_szlakedvsz = 0;
		_szlaossz = 0;
		_xdialog = new b4xdialog();
		_callback = new Object();
		_eventname = new Object();
		_slist = new List();
		_edtmennyiseg = new EditTextWrapper();
		_imgtermek = new ImageViewWrapper();
		_lblme = new LabelWrapper();
		_lbltermek = new LabelWrapper();
		_indialog = false;
		_lastazon = 0;
		_autszervizdijsz = 0;
		_autszervizdijazon = "0";
		_darabos = new List();
		_lblmerleg = new LabelWrapper();
		_extracikkar = 0;
		_helybenfogyaszt = true;
		_bbox = new classbboxadele();
		_parentactivity = new Object();
		_csp = new classsupportedptgs();
		return "";
	}

	/**
	 * A value of -1 in either argument means "not given", and a percentage takes precedence over a
	 * flat amount. Example: (10, -1) adds a 10% tip line, while (-1, 500) adds a 500 HUF tip line.
	 */
	public String _addborravalofromextapp(double _fixkedv, double _egyebarvalto) throws Exception {
		if (_fixkedv != -1) {
			_nyugtaveg(_fixkedv, _fixkedv, "BORRAVALO", "Borraval\u00f3");
		} else if (_egyebarvalto != -1) {
			_nyugtaveg(Common.Null, _egyebarvalto, "BORRAVALO", "Borraval\u00f3");
		}
		return "";
	}

	/**
	 * Adds or updates one product line in rendeleskarb._slist from a cikkt row. With _trigger the
	 * quantity is added to an existing line; without it the quantity is replaced. Example: an
	 * existing 1.5 plus _kezddb 0.25 gives "1.75", formatted with at most three decimals. A new
	 * line is created only when _kezddb is positive and no line has the same azon. A non-empty
	 * _kapcsguid marks the row as the packaging line of that link group. The total is recomputed
	 * in every case.
	 */
	public String _addcikk(SQL.ResultSetWrapper _rs, double _kezddb, boolean _trigger, String _kapcsguid) throws Exception {
		boolean _found = false;
		main._sitemdata _s = null;
		{
			final int limit7 = rendeleskarb._slist.getSize() - 1;
			for (int _i = 0; _i <= limit7; _i++) {
				_s = (main._sitemdata) rendeleskarb._slist.Get(_i);
				// Matching is by the id text, so only the first line with the same azon changes
				// and the loop stops there.
				if (_s.id.equals(_rs.GetString("azon"))) {
					if (_trigger) {
						_s.Menny = Common.NumberFormat2(Double.parseDouble(_s.Menny) + _kezddb, 1, 3, 0, false);
						// Only the adding path writes the item to the customer display here; a new
						// line is shown after the creation block.
						_bboxdisplay(codebase._padleftright(ba, _s.Megnevezes, _s.BruttoAr, BA.ObjectToChar(" "), 16), "");
						_lastazon = (int) Double.parseDouble(_s.id);
					} else {
						_s.Menny = Common.NumberFormat2(_kezddb, 1, 3, 0, false);
						_lastazon = (int) Double.parseDouble(_s.id);
					}
					// Runs on both paths so the linked packaging line follows the new quantity.
					_addgongyoleg(_s);
					_found = true;
					break;
				}
			}
		}
		// A zero or negative quantity never creates a line; it can only overwrite an existing one
		// through the loop above.
		if (_kezddb > 0) {
			if (Common.Not(_found)) {
				_s = new main._sitemdata();
				_s.Initialize();
				_s.Cikkszam = codebase._ifn(ba, _rs.GetString("cikkszam"));
				_s.Megnevezes = _rs.GetString("megnevezes");
				_s.BruttoAr = _rs.GetString("bruttoar");
				_s.eBruttoAr = _rs.GetString("bruttoar");
				_s.mBruttoAr = _rs.GetString("bruttoar");
				// For takeaway, the takeaway VAT code is used when the row has one; on-site
				// orders, or an empty afakodelv, fall back to afakod.
				_s.afa = BA.ObjectToString(!_helybenfogyaszt && codebase._ifn(ba, _rs.GetString("afakodelv")).length() != 0
						? _rs.GetString("afakodelv") : _rs.GetString("afakod"));
				_s.elvitelin = BA.ObjectToString(_helybenfogyaszt ? "N" : "I");
				_s.id = _rs.GetString("azon");
				_s.vtsz = _rs.GetString("vtsz");
				_s.vtszkodtip = _rs.GetString("vtszkodtip");
				_s.Me = _rs.GetString("me");
				_s.ntakme = _rs.GetString("ntakme");
				_s.Menny = Common.NumberFormat2(_kezddb, 1, 3, 0, false);
				_s.cikkazon = _rs.GetString("azon");
				_s.sorszamtip = _rs.GetInt("sorszamtip");
				_s.fokatjson = codebase._ifn(ba, _rs.GetString("fokatjson"));
				_s.alkatjson = codebase._ifn(ba, _rs.GetString("alkatjson"));
				_s.afakat = BA.ObjectToString(codebase._afakodok.GetDefault(_rs.GetString("afakod"), ""));
				_s.ntakszorzo = _rs.GetDouble("ntakszorzo");
				_s.gongyolegazon = codebase._ifn(ba, _rs.GetString("gongyolegazon"));
				_s.rendkezddatum = DateTime.getNow();
				// A link GUID means this row is the packaging line itself. It takes the GUID, has
				// no packaging of its own and keeps repohar from the row.
				if (_kapcsguid.length() > 0) {
					_s.gongyolegKapcsGUID = _kapcsguid;
					_s.gongyolegazon = "";
					_s.repohar = _rs.GetInt("repohar");
				} else {
					_s.gongyolegKapcsGUID = "";
					_s.gongyolegazon = codebase._ifn(ba, _rs.GetString("gongyolegazon"));
					_s.repohar = 0;
				}
				_lastazon = (int) Double.parseDouble(_s.id);
				// The line is listed only when starter._crms._ntakell accepts it, yet
				// _addgongyoleg and the display update still run for it.
				if (starter._crms._ntakell(_s)) {
					rendeleskarb._slist.Add(_s);
				}
				_addgongyoleg(_s);
			}
			_bboxdisplay(codebase._padleftright(ba, _s.Megnevezes, _s.BruttoAr, BA.ObjectToChar(" "), 16), "");
		}
		_szlaosszfriss();
		return "";
	}

	/**
	 * Starts the barcode flow and returns its wrapper at once. Callers wait for it to get true
	 * when a product was found and handled by _extracikk, and false otherwise.
	 */
	public Common.ResumableSubWrapper _addcikkfrombarcode(String _vonalkod) throws Exception {
		ResumableSub_addCikkFromBarCode rsub = new ResumableSub_addCikkFromBarCode(this, _vonalkod);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Each resume call runs the switch until a return. state selects the next block; catchState,
	 * when it is not 0, is the block an exception jumps to after setLastException stores it. A
	 * Wait For saves the next state and returns, and the next resume receives the awaited result.
	 */
	public static class ResumableSub_addCikkFromBarCode extends BA.ResumableSub {
		public ResumableSub_addCikkFromBarCode(classextra parent, String _vonalkod) {
			this.parent = parent;
			this._vonalkod = _vonalkod;
		}

		classextra parent;
		String _vonalkod;
		boolean _ok = false;
		boolean _res = false;
		SQL.ResultSetWrapper _rsv = null;
		float _suly = 0f;
		String _sulys = "";
		ImageViewWrapper _iv = null;
		CanvasWrapper.BitmapWrapper _lb = null;
		File.InputStreamWrapper _inputstream1 = null;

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
						Common.LogImpl("626148865", "Vonalk\u00f3d beolvasva: " + Common.SmartStringFormatter("", _vonalkod), 0);
						_ok = false;
						_res = false;
						break;
					case 1:
						this.state = 48;
						// Text containing a brace is treated as JSON customer data, any other
						// non-empty text as a barcode, and empty text ends the flow with false.
						if (_vonalkod.contains("{")) {
							this.state = 3;
						} else if (_vonalkod.length() > 0) {
							this.state = 11;
						}
						break;
					case 3:
						this.state = 4;
						break;
					case 4:
						// JSON customer data instead of a barcode
						this.state = 9;
						this.catchState = 8;
						this.state = 6;
						break;
					case 6:
						this.state = 9;
						this.catchState = 8;
						// On a parse error, catch state 8 leaves an initialized, empty customer
						// map and logs the exception.
						rendeleskarb._ugyfelmap = ((JSONParser.JSONConverter) AbsObjectWrapper.ConvertToWrapper(new JSONParser.JSONConverter(), _vonalkod)).ToMap();
						break;
					case 8:
						this.state = 9;
						this.catchState = 0;
						rendeleskarb._ugyfelmap.Initialize();
						Common.LogImpl("626148873", BA.ObjectToString(Common.LastException(ba)), 0);
						break;
					case 9:
						this.state = 48;
						this.catchState = 0;
						break;
					case 11:
						this.state = 12;
						_rsv = new SQL.ResultSetWrapper();
						// Looks the product up by exact barcode; _ok records whether a row was
						// found, and state 12 branches on it.
						_rsv = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSelect azon,cast( 0 as int) as sulykodtizedes,cast( 0 as int) as sulykodhossz,\n\t\t\ttermekkep,megnevezes\n\t\t\tFROM cikkt \n\t\t\tWHERE vonalkod = ?", new String[] {_vonalkod}));
						_ok = _rsv.NextRow();
						break;
					case 12:
						this.state = 47;
						if (_vonalkod.length() > 0 && _ok) {
							this.state = 14;
						} else {
							this.state = 46;
						}
						break;
					case 14:
						this.state = 15;
						// The quantity starts at 1; the weight-code branch can overwrite it, and a
						// parse failure there sets it to 0 in state 28.
						_suly = 1f;
						_sulys = "";
						break;
					case 15:
						this.state = 32;
						if (_rsv.GetInt("sulykodhossz") > 0) {
							this.state = 17;
						} else {
							this.state = 31;
						}
						break;
					case 17:
						this.state = 18;
						break;
					case 18:
						this.state = 29;
						this.catchState = 28;
						this.state = 20;
						break;
					case 20:
						this.state = 21;
						this.catchState = 28;
						_sulys = _vonalkod.substring(_rsv.GetString("x").indexOf("%"));
						_sulys = _sulys.substring(0, _rsv.GetInt("sulykodhossz"));
						Common.LogImpl("626148893", "Vonalk\u00f3d:" + Common.SmartStringFormatter("", _vonalkod) + " S\u00falyk\u00f3d:" + Common.SmartStringFormatter("", _sulys), 0);
						break;
					case 21:
						this.state = 26;
						if (_rsv.GetInt("sulykodtizedes") > 0) {
							this.state = 23;
						} else {
							this.state = 25;
						}
						break;
					case 23:
						this.state = 26;
						_suly = (float) Double.parseDouble(_sulys.substring(0, _sulys.length() - _rsv.GetInt("sulykodtizedes")) + "." + _sulys.substring(_sulys.length() - _rsv.GetInt("sulykodtizedes")));
						break;
					case 25:
						this.state = 26;
						_suly = (float) Double.parseDouble(_sulys);
						break;
					case 26:
						this.state = 29;
						break;
					case 28:
						this.state = 29;
						this.catchState = 0;
						_suly = 0f;
						break;
					case 29:
						this.state = 32;
						this.catchState = 0;
						break;
					case 31:
						this.state = 32;
						_suly = 1f;
						break;
					case 32:
						this.state = 33;
						// A hidden 300 by 300 dip image view is built only to carry the picture
						// and, in its tag, the item id that _extracikk reads back.
						_iv = new ImageViewWrapper();
						_lb = new CanvasWrapper.BitmapWrapper();
						_iv.Initialize(ba, "");
						_iv.setVisible(false);
						_iv.setHeight(Common.DipToCurrent(300));
						_iv.setWidth(Common.DipToCurrent(300));
						_inputstream1 = new File.InputStreamWrapper();
						break;
					case 33:
						this.state = 44;
						this.catchState = 43;
						this.state = 35;
						break;
					case 35:
						this.state = 36;
						this.catchState = 43;
						break;
					case 36:
						this.state = 41;
						// A non-empty blob is decoded as the product picture. An empty one, or a
						// decoding error caught in state 43, makes the product name be drawn into
						// a bitmap instead.
						if (_rsv.GetBlob("termekkep") != null && _rsv.GetBlob("termekkep").length > 0) {
							this.state = 38;
						} else {
							this.state = 40;
						}
						break;
					case 38:
						this.state = 41;
						_inputstream1.InitializeFromBytesArray(_rsv.GetBlob("termekkep"), 0, _rsv.GetBlob("termekkep").length);
						_lb.Initialize2(_inputstream1.getObject());
						codebase._fitimagetoview(ba, (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) _lb.getObject()), (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject()));
						_inputstream1.Close();
						break;
					case 40:
						// no picture: the product name is drawn instead
						this.state = 41;
						codebase._fitimagetoview(ba, codebase._texttobitmap3(ba, _iv.getWidth(), 14f, B4XViewWrapper.XUI.Color_ARGB(255, 244, 218, 235), -16777216, _rsv.GetString("megnevezes")), (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject()));
						break;
					case 41:
						this.state = 44;
						break;
					case 43:
						this.state = 44;
						this.catchState = 0;
						Common.LogImpl("626148925", BA.ObjectToString(Common.LastException(ba)), 0);
						codebase._fitimagetoview(ba, codebase._texttobitmap3(ba, _iv.getWidth(), 14f, B4XViewWrapper.XUI.Color_ARGB(255, 244, 218, 235), -16777216, _rsv.GetString("megnevezes")), (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject()));
						break;
					case 44:
						this.state = 47;
						this.catchState = 0;
						_iv.setTag(_rsv.GetString("azon"));
						// Waits for the whole extra-item flow; when it completes, state 49 sets
						// the result to true and state 47 closes the query.
						Common.WaitFor("complete", ba, this, parent._extracikk(_iv.getObject(), _suly));
						this.state = 49;
						return;
					case 46:
						this.state = 47;
						_res = false;
						// Unknown barcode: the user gets a toast and the result stays false.
						Common.ToastMessageShow(BA.ObjectToCharSequence("Nincs ilyen vonalk\u00f3d: " + Common.SmartStringFormatter("", _vonalkod)), false);
						break;
					case 47:
						this.state = 48;
						// Closes the result set on both the found and not-found paths before
						// returning.
						_rsv.Close();
						break;
					case 48:
						this.state = -1;
						Common.ReturnFromResumableSub(this, _res);
						return;
					case 49:
						this.state = 47;
						_res = true;
						break;
					default:
						break;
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
	 * Loads the item by id and appends a new line to _slist with the given quantity, without
	 * merging it with an existing line of the same id. Returns false, and adds nothing, when no
	 * row matches.
	 */
	public boolean _addcikkfromid(String _azon, float _kezddb) throws Exception {
		boolean _b = false;
		main._sitemdata _s = null;
		SQL.ResultSetWrapper _rscikk = null;
		_rscikk = new SQL.ResultSetWrapper();
		_rscikk = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSelect cikkt.*,\n\t\t\tcikkcsop.sorszamtip\n\t\t\tFROM cikkt\n\t\t\tLEFT JOIN cikkcsop ON cikkt.csopazon = cikkcsop.azon\n\t\t\tWHERE cikkt.azon = ?", new String[] {String.valueOf(_azon)}));
		if (_rscikk.NextRow()) {
			_s = new main._sitemdata();
			_s.Initialize();
			_s.Cikkszam = codebase._ifn(ba, _rscikk.GetString("cikkszam"));
			_s.Megnevezes = _rscikk.GetString("megnevezes");
			_s.BruttoAr = _rscikk.GetString("bruttoar");
			_s.eBruttoAr = _rscikk.GetString("bruttoar");
			_s.mBruttoAr = _rscikk.GetString("bruttoar");
			_s.afa = BA.ObjectToString(!_helybenfogyaszt && codebase._ifn(ba, _rscikk.GetString("afakodelv")).length() != 0
					? _rscikk.GetString("afakodelv") : _rscikk.GetString("afakod"));
			_s.elvitelin = BA.ObjectToString(_helybenfogyaszt ? "N" : "I");
			_s.id = _rscikk.GetString("azon");
			_s.vtsz = _rscikk.GetString("vtsz");
			_s.vtszkodtip = _rscikk.GetString("vtszkodtip");
			_s.Me = _rscikk.GetString("me");
			_s.ntakme = _rscikk.GetString("ntakme");
			_s.Menny = Common.NumberFormat2(_kezddb, 1, 3, 0, false);
			_s.cikkazon = _rscikk.GetString("azon");
			_s.sorszamtip = _rscikk.GetInt("sorszamtip");
			_s.fokatjson = codebase._ifn(ba, _rscikk.GetString("fokatjson"));
			_s.alkatjson = codebase._ifn(ba, _rscikk.GetString("alkatjson"));
			_s.afakat = BA.ObjectToString(codebase._afakodok.GetDefault(_rscikk.GetString("afakod"), ""));
			_s.ntakszorzo = _rscikk.GetDouble("ntakszorzo");
			_s.rendkezddatum = DateTime.getNow();
			_s.gongyolegazon = codebase._ifn(ba, _rscikk.GetString("gongyolegazon"));
			// The same starter._crms._ntakell gate as in _addcikk decides whether the line is
			// listed; packaging and display run either way.
			if (starter._crms._ntakell(_s)) {
				_slist.Add(_s);
			}
			_addgongyoleg(_s);
			_bboxdisplay(codebase._padleftright(ba, _s.Megnevezes, _s.BruttoAr, BA.ObjectToChar(" "), 16), "");
			_b = true;
		}
		_rscikk.Close();
		return _b;
	}

	/**
	 * Keeps a product's packaging line in step. Products that name a packaging item are linked to
	 * one packaging line through a shared GUID: a new link group is created when none exists, a
	 * product joins an existing packaging line, or an already linked product makes the packaging
	 * quantity be recounted.
	 */
	public String _addgongyoleg(main._sitemdata _s) throws Exception {
		main._sitemdata _g = null;
		SQL.ResultSetWrapper _rscikk = null;
		if (codebase._ifn(ba, _s.gongyolegazon).length() > 0) {
			// Linked product: the group's packaging line is the row with the same GUID and an
			// empty packaging id. Its quantity is reset to the total of all products using that
			// packaging; e.g. products of 2 and 1 pieces sharing packaging G give 3.
			if (_s.gongyolegKapcsGUID.length() > 0) {
				Common.LogImpl("625427972", "addGongyoleg: a term\u00e9k g\u00f6ngy\u00f6leg\u00e9t m\u00f3dos\u00edtom.", 0);
				{
					final int limit3 = rendeleskarb._slist.getSize() - 1;
					for (int _i = 0; _i <= limit3; _i++) {
						_g = (main._sitemdata) rendeleskarb._slist.Get(_i);
						if (_g.gongyolegKapcsGUID.equals(_s.gongyolegKapcsGUID) && _g.gongyolegazon.length() == 0) {
							_g.Menny = BA.NumberToString(_sumcsomagoloanyag(_s.gongyolegazon));
							break;
						}
					}
				}
			} else {
				Common.LogImpl("625427986", "addGongyoleg: keresem, h\u00e1tha van m\u00e1r ilyen g\u00f6ngy\u00f6leg?", 0);
				{
					final int limit16 = rendeleskarb._slist.getSize() - 1;
					for (int _i = 0; _i <= limit16; _i++) {
						_g = (main._sitemdata) rendeleskarb._slist.Get(_i);
						// An existing packaging line for this packaging item is reused: the
						// product adopts its GUID and its quantity is added, e.g. 3 + 2 gives 5.
						// The method returns at once.
						if (_g.id.equals(_s.gongyolegazon) && _g.gongyolegazon.length() == 0) {
							_s.gongyolegKapcsGUID = _g.gongyolegKapcsGUID;
							_g.Menny = BA.NumberToString(Double.parseDouble(_g.Menny) + Double.parseDouble(_s.Menny));
							return "";
						}
					}
				}
				Common.LogImpl("625427995", "addGongyoleg: a term\u00e9k g\u00f6ngy\u00f6leg\u00e9t viszem fel.", 0);
				_rscikk = new SQL.ResultSetWrapper();
				_rscikk = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\t\tSELECT cikkt.*,cikkcsop.sorszamtip,cikkcsop.merlegelendo,n.fokat,n.alkat\n\t\t\t\tFROM cikkt \n\t\t\t\tLEFT JOIN cikkcsop ON cikkt.csopazon = cikkcsop.azon\n\t\t\t\tLEFT JOIN ntakkodok n ON cikkt.fokatjson = n.fokatjson and cikkt.alkatjson = n.alkatjson\n\t\t\t\tWHERE cikkt.azon=?\n\t\t\t\t", new String[] {_s.gongyolegazon}));
				if (_rscikk.NextRow()) {
					// No packaging line yet: a new GUID links the product to the packaging line
					// that _addcikk creates with the product's quantity and _trigger true.
					_s.gongyolegKapcsGUID = codebase._guid(ba);
					_addcikk(_rscikk, Double.parseDouble(_s.Menny), true, _s.gongyolegKapcsGUID);
				} else {
					Common.LogImpl("625428009", "addGongyoleg: a term\u00e9k g\u00f6ngy\u00f6leg\u00e9t nem tal\u00e1lom.", 0);
				}
				_rscikk.Close();
			}
		} else {
			Common.LogImpl("625428014", "addGongyoleg: a term\u00e9k nem g\u00f6ngy\u00f6leges.", 0);
		}
		return "";
	}

	/**
	 * Runs only with the repohar right: it clears the shared barcode field of poharidbeolv and
	 * starts that activity. Any exception is logged rather than thrown.
	 */
	public String _addrepoharkod(main._sitemdata _s) throws Exception {
		if (starter._cljog._repohar()) {
			try {
				poharidbeolv._vonalkod = "";
				Common.LogImpl("625493509", "poh\u00e1r ID beolvas\u00e1s activity start...", 0);
				Common.StartActivity(ba, poharidbeolv.getObject());
				Common.LogImpl("625493511", "poh\u00e1r ID beolvas\u00e1s activity end.", 0);
			} catch (Exception e10) {
				ba.setLastException(e10);
				Common.LogImpl("625493528", BA.ObjectToString(Common.LastException(ba)), 0);
			}
		}
		return "";
	}

	/**
	 * When an automatic service-fee item exists, reloads it through codebase._sql1 and passes its
	 * percentage to _extrakez. That call removes earlier lines with the same category pair and
	 * adds new ones based on the current items.
	 */
	public String _autszervizd() throws Exception {
		SQL.ResultSetWrapper _rscikk = null;
		if (_autszervizdijsz > 0) {
			_rscikk = new SQL.ResultSetWrapper();
			_rscikk = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql1.ExecQuery2("\n\t\t\tSELECT cikkt.*,cikkcsop.sorszamtip,n.fokat,n.alkat\n\t\t\tFROM cikkt \n\t\t\tLEFT JOIN cikkcsop ON cikkt.csopazon = cikkcsop.azon\n\t\t\tLEFT JOIN ntakkodok n ON cikkt.fokatjson = n.fokatjson and cikkt.alkatjson = n.alkatjson\n\t\t\tWHERE cikkt.azon=?\n\t\t\t", new String[] {_autszervizdijazon}));
			if (_rscikk.NextRow()) {
				_extrakez(_rscikk, _autszervizdijsz, 0);
			}
			_rscikk.Close();
		}
		return "";
	}

	/**
	 * Writes only when _bbox was initialized, so without that display every call does nothing.
	 */
	public String _bboxdisplay(String _s1, String _s2) throws Exception {
		if (_bbox.IsInitialized()) {
			_bbox._printdisplay(_s1, _s2);
		}
		return "";
	}

	/**
	 * Switching into mode 1 with a non-zero number in the field replaces it with the item's price;
	 * any other change sets the field to "0". The index is stored only afterwards, so the first
	 * test compares the new mode with the previous one.
	 */
	public String _cmbdlgafter_selectedindexchanged(int _index) throws Exception {
		if (_index != _szlakedvsz && _index == 1 && Common.IsNumber(_edtmennyiseg.getText())
				&& !_edtmennyiseg.getText().equals(BA.NumberToString(0))) {
			_edtmennyiseg.setText(BA.ObjectToCharSequence(Double.valueOf(_extracikkar)));
		} else {
			_edtmennyiseg.setText(BA.ObjectToCharSequence("0"));
		}
		_edtmennyiseg.SelectAll();
		_szlakedvsz = _index;
		return "";
	}

	/**
	 * -1 is the positive dialog response, so pressing Enter in the amount field acts like OK.
	 */
	public String _edtmennyiseg_enterpressed() throws Exception {
		_dialog._close(-1);
		return "";
	}

	/**
	 * The keyboard is shown only when input is allowed. The scale branch of _extracikk sets
	 * INPUT_TYPE_NONE, which is 0, so focusing the field then shows no keyboard.
	 */
	public String _edtmennyiseg_focuschanged(boolean _hasfocus) throws Exception {
		IME _ime = null;
		if (_hasfocus && _edtmennyiseg.getInputType() != 0) {
			_ime = new IME();
			_ime.Initialize("xx");
			_ime.ShowKeyboard(_edtmennyiseg.getObject());
			_edtmennyiseg.SelectAll();
		}
		return "";
	}

	public String _edtmennyiseg_textchanged(String _old, String _new) throws Exception {
		return "";
	}

	/**
	 * Builds one extra line from a cikkt row. The price is the absolute value of _kezddb rounded
	 * to whole units, and the quantity is 1 or -1 by its sign, so the line value keeps the sign.
	 * Example: _kezddb -236.6 with _kedvezmenysz 10 gives price "237", quantity "-1" and the name
	 * with " 10%" appended. A non-empty _afakod replaces both afa and afakat.
	 */
	public main._sitemdata _extraadd(SQL.ResultSetWrapper _rs, int _kedvezmenysz, double _kezddb, String _afakod) throws Exception {
		main._sitemdata _s = null;
		_s = new main._sitemdata();
		_s.Initialize();
		_s.id = _rs.GetString("azon");
		_s.afa = BA.ObjectToString(_afakod.length() == 0 ? _rs.GetString("afakod") : _afakod);
		_s.Cikkszam = _rs.GetString("cikkszam");
		_s.cikkazon = _rs.GetString("azon");
		_s.BruttoAr = BA.NumberToString(Common.Abs(Double.parseDouble(Common.NumberFormat2(_kezddb, 1, 0, 0, false))));
		_s.eBruttoAr = _s.BruttoAr;
		_s.mBruttoAr = _s.BruttoAr;
		_s.Me = _rs.GetString("me");
		_s.ntakme = _rs.GetString("ntakme");
		_s.kedvezmenysz = _kedvezmenysz;
		_s.Megnevezes = _rs.GetString("megnevezes") + BA.ObjectToString(Common.IsNumber(BA.NumberToString(_kedvezmenysz)) && _kedvezmenysz != 0
				? " " + Common.SmartStringFormatter("", Integer.valueOf(_kedvezmenysz)) + "%" : "");
		_s.Menny = BA.ObjectToString(_kezddb >= 0 ? 1 : -1);
		_s.vtsz = _rs.GetString("vtsz");
		_s.vtszkodtip = _rs.GetString("vtszkodtip");
		_s.fokatjson = codebase._ifn(ba, _rs.GetString("fokatjson"));
		_s.alkatjson = codebase._ifn(ba, _rs.GetString("alkatjson"));
		_s.afakat = BA.ObjectToString(_afakod.length() == 0 ? codebase._afakodok.GetDefault(_rs.GetString("afakod"), "") : _afakod);
		_s.ntakszorzo = _rs.GetDouble("ntakszorzo");
		_s.rendkezddatum = DateTime.getNow();
		return _s;
	}

	/**
	 * Opens the flow for a picked item view whose tag holds the item id. _addmenny is the proposed
	 * quantity, e.g. the value the barcode flow decoded. The wrapper completes with Null.
	 */
	public Common.ResumableSubWrapper _extracikk(Object _psender, double _addmenny) throws Exception {
		ResumableSub_extraCikk rsub = new ResumableSub_extraCikk(this, _psender, _addmenny);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_extraCikk extends BA.ResumableSub {
		public ResumableSub_extraCikk(classextra parent, Object _psender, double _addmenny) {
			this.parent = parent;
			this._psender = _psender;
			this._addmenny = _addmenny;
		}

		classextra parent;
		Object _psender;
		double _addmenny;
		B4XViewWrapper _bmap = null;
		SQL.ResultSetWrapper _rs = null;
		String _fokatjson = "";
		String _alkatjson = "";
		B4XViewWrapper _p = null;
		IME _ime = null;
		boolean _bextracikk = false;
		List _li = null;
		int _result = 0;
		int _tmp = 0;
		Object _dlg = null;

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
						_bmap = new B4XViewWrapper();
						_bmap = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _psender);
						_rs = new SQL.ResultSetWrapper();
						// The sender's tag must hold cikkt.azon; when no row matches, the flow
						// goes straight to state 101, closes the query and shows no dialog.
						_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\tSELECT cikkt.*,cikkcsop.sorszamtip,cikkcsop.merlegelendo,n.fokat,n.alkat\n\tFROM cikkt \n\tLEFT JOIN cikkcsop ON cikkt.csopazon = cikkcsop.azon\n\tLEFT JOIN ntakkodok n ON cikkt.fokatjson = n.fokatjson and cikkt.alkatjson = n.alkatjson\n\tWHERE cikkt.azon=?\n\t", new String[] {BA.ObjectToString(_bmap.getTag())}));
						break;
					case 1:
						this.state = 101;
						if (_rs.NextRow()) {
							this.state = 3;
						}
						break;
					case 3:
						this.state = 4;
						// The price is stored on the instance because
						// _cmbdlgafter_selectedindexchanged reads it while the dialog is open.
						parent._extracikkar = _rs.GetDouble("bruttoar");
						_fokatjson = codebase._ifn(ba, _rs.GetString("fokatjson"));
						_alkatjson = codebase._ifn(ba, _rs.GetString("alkatjson"));
						_p = new B4XViewWrapper();
						_p = B4XViewWrapper.XUI.CreatePanel(ba, "");
						_ime = new IME();
						_ime.Initialize("xx");
						_bextracikk = false;
						break;
					case 4:
						this.state = 9;
						this.catchState = 8;
						this.state = 6;
						break;
					case 6:
						this.state = 9;
						this.catchState = 8;
						// An item counts as an extra line (KEDVEZMENY, BORRAVALO, SZERVIZDIJ and
						// the like) when its main category is EGYEB, its sub category is not EGYEB
						// and its name does not start with two underscores. An exception here
						// leaves it false.
						_bextracikk = (_fokatjson.equalsIgnoreCase("EGYEB") && (_rs.GetString("megnevezes").startsWith("__") == false && _alkatjson.equalsIgnoreCase("EGYEB") == false));
						break;
					case 8:
						this.state = 9;
						this.catchState = 0;
						_bextracikk = false;
						break;
					case 9:
						this.state = 56;
						this.catchState = 0;
						// Checked in order. When starter._cljog._ntak() is true, an item lacking
						// either category is refused. A zero-priced extra opens the percent/amount
						// dialog. A positive quantity of a countable unit is added at once.
						// Everything else opens the quantity dialog.
						if (starter._cljog._ntak() && (_alkatjson.length() == 0 || _fokatjson.length() == 0)) {
							this.state = 11;
						} else if (_bextracikk && parent._extracikkar == 0) {
							this.state = 13;
						} else if (_addmenny > 0 && parent._darabos.IndexOf(_rs.GetString("me").toLowerCase(Common.stringLocale)) >= 0) {
							this.state = 31;
						} else {
							this.state = 33;
						}
						break;
					case 11:
						this.state = 56;
						B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("A v\u00e1lasztott cikknek nincs be\u00e1ll\u00edtva az NTAK f\u0151/al kateg\u00f3ri\u00e1ja!")), BA.ObjectToCharSequence("HIBA"));
						_rs.Close();
						Common.ReturnFromResumableSub(this, Common.Null);
						return;
					case 13:
						this.state = 14;
						parent._indialog = true;
						parent._dialog._title = _rs.GetString("alkat");
						// The width is the screen width capped at 720 pixels. The height starts at
						// 150 dip and is then trimmed to end 20 dip below the amount field.
						_p.SetLayoutAnimated(0, 0, 0, (int) Common.Min(Common.PerXToCurrent(100f, ba), 720), Common.DipToCurrent(150));
						_p.LoadLayout("extraCikkdlg", ba);
						parent._label1.setTag(_alkatjson);
						parent._lbldialogheader.setText(BA.ObjectToCharSequence("Adja meg a " + Common.SmartStringFormatter("", _rs.GetString("alkat").toLowerCase(Common.stringLocale)) + " m\u00e9rt\u00e9k\u00e9t!"));
						// Prefills the last receipt discount with two decimals, or leaves the
						// field empty when that value is 0.
						parent._edtmennyiseg.setText(BA.ObjectToCharSequence(parent._szlengedmeny != 0 ? Common.NumberFormat2(parent._szlengedmeny, 1, 2, 0, false) : ""));
						_p.setHeight(parent._edtmennyiseg.getTop() + parent._edtmennyiseg.getHeight() + Common.DipToCurrent(20));
						// Allows digits and a decimal point only.
						_ime.SetCustomFilter(parent._edtmennyiseg.getObject(), 2, "1234567890.");
						parent._cmbdlgafter._mbase.setVisible(true);
						parent._cmbdlgafter._mbase.setColor(parent.__c.Colors.White);
						parent._cmbdlgafter._cmbbox.setDropdownBackgroundColor(-7829368);
						parent._cmbdlgafter._cmbbox.setDropdownTextColor(-1);
						codebase._setcmbarrowcolor(ba, parent._cmbdlgafter, parent._dialog._titlebarcolor);
						_li = new List();
						_li.Initialize();
						break;
					case 14:
						this.state = 19;
						// Tips get a third mode, round-up; other extras offer percent and HUF
						// only.
						if (_alkatjson.equals("BORRAVALO")) {
							this.state = 16;
						} else {
							this.state = 18;
						}
						break;
					case 16:
						this.state = 19;
						// The mode order is %, HUF, round-up, which matches the 0, 1, 2 values of
						// _szlakedvsz.
						_li.Add(parent._cs.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("%")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/HUF/FELKEREK\u00cdT")).PopAll().getObject());
						_li.Add(parent._c2.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("HUF")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/FELKEREK\u00cdT/%")).PopAll().getObject());
						_li.Add(parent._c2.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("FELKEREK\u00cdT")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/%/HUF")).PopAll().getObject());
						break;
					case 18:
						this.state = 19;
						_li.Add(parent._cs.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("%")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/HUF")).PopAll().getObject());
						_li.Add(parent._c2.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("HUF")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/%")).PopAll().getObject());
						break;
					case 19:
						this.state = 20;
						parent._cmbdlgafter._setitems(_li);
						parent._lbldialogheader.setTextColor(parent._szin);
						starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _p.getObject()));
						break;
					case 20:
						this.state = 29;
						if (_alkatjson.equals("BORRAVALO")) {
							this.state = 22;
						} else {
							this.state = 24;
						}
						break;
					case 22:
						this.state = 29;
						break;
					case 24:
						this.state = 25;
						break;
					case 25:
						this.state = 28;
						// A priced extra opens in HUF mode with its price prefilled.
						if (parent._extracikkar != 0) {
							this.state = 27;
						}
						break;
					case 27:
						this.state = 28;
						parent._szlakedvsz = 1;
						parent._edtmennyiseg.setText(BA.ObjectToCharSequence(Double.valueOf(parent._extracikkar)));
						break;
					case 28:
						this.state = 29;
						break;
					case 29:
						this.state = 56;
						// Selecting the index can fire _cmbdlgafter_selectedindexchanged, which
						// may rewrite the field from the stored mode.
						parent._cmbdlgafter._setselectedindex(parent._szlakedvsz);
						break;
					case 31:
						this.state = 56;
						// Positive quantity of a countable unit: with _trigger true it is added to
						// any existing line, then the automatic service fee is recalculated for
						// the new total.
						parent._addcikk(_rs, _addmenny, true, "");
						parent._autszervizd();
						_rs.Close();
						Common.ReturnFromResumableSub(this, Common.Null);
						return;
					case 33:
						this.state = 34;
						parent._dialog._title = starter._loc._localize("V\u00e1lasztott term\u00e9k");
						_p.SetLayoutAnimated(0, 0, 0, (int) Common.Min(Common.PerXToCurrent(100f, ba), 720), Common.DipToCurrent(250));
						_p.LoadLayout("termekdlg", ba);
						// The panel is trimmed to end 20 dip below the quantity field, as in the
						// extra dialog.
						_p.setHeight(parent._edtmennyiseg.getTop() + parent._edtmennyiseg.getHeight() + Common.DipToCurrent(20));
						parent._lbltermek.setText(BA.ObjectToCharSequence(_rs.GetString("megnevezes") + " " + _rs.GetString("bruttoar") + "Ft"));
						parent._lblme.setText(BA.ObjectToCharSequence(_rs.GetString("me")));
						break;
					case 34:
						this.state = 45;
						this.catchState = 44;
						this.state = 36;
						break;
					case 36:
						this.state = 37;
						this.catchState = 44;
						break;
					case 37:
						this.state = 42;
						// Shows the picture of the tapped view. A failure is logged and clears the
						// image instead of stopping the flow.
						if (_bmap != null && _bmap.IsInitialized()) {
							this.state = 39;
						}
						break;
					case 39:
						this.state = 42;
						parent._imgtermek.setBitmap(_bmap.GetBitmap().getObject());
						break;
					case 42:
						this.state = 45;
						break;
					case 44:
						this.state = 45;
						this.catchState = 0;
						Common.LogImpl("625624664", BA.ObjectToString(Common.LastException(ba)), 0);
						parent._imgtermek.setBitmap((Bitmap) Common.Null);
						break;
					case 45:
						this.state = 50;
						this.catchState = 0;
						// Countable units accept whole numbers only; other units accept decimals.
						if (parent._darabos.IndexOf(_rs.GetString("me").toLowerCase(Common.stringLocale)) >= 0) {
							this.state = 47;
						} else {
							this.state = 49;
						}
						break;
					case 47:
						// countable unit: whole numbers only
						this.state = 50;
						_ime.SetCustomFilter(parent._edtmennyiseg.getObject(), 2, "1234567890");
						// Prefills the absolute proposed quantity as an integer, e.g. 2.7 becomes
						// 2; a zero proposal leaves the field empty.
						_tmp = (int) Common.Abs(_addmenny);
						parent._edtmennyiseg.setText(BA.ObjectToCharSequence(_addmenny != 0 ? (Object) Integer.valueOf(_tmp) : ""));
						break;
					case 49:
						this.state = 50;
						_ime.SetCustomFilter(parent._edtmennyiseg.getObject(), 2, "1234567890.");
						// Prefills up to three decimals, e.g. 1.23456 is shown as 1.235; a
						// negative proposal appears as positive.
						parent._edtmennyiseg.setText(BA.ObjectToCharSequence(_addmenny != 0 ? (Object) Double.valueOf(Common.Abs(Double.parseDouble(Common.NumberFormat2(_addmenny, 1, 3, 0, false)))) : ""));
						break;
					case 50:
						this.state = 55;
						// A weighed item with a configured scale takes its quantity from the scale
						// label instead of the keyboard.
						if (_rs.GetString("merlegelendo").equals("I") && codebase._selceg.Merlegprotokoll.equals("Nincs m\u00e9rleg") == false) {
							this.state = 52;
						} else {
							this.state = 54;
						}
						break;
					case 52:
						// the quantity comes from the scale
						this.state = 55;
						// Blocks typing, so the value can only come from _lblmerleg_click.
						parent._edtmennyiseg.setInputType(parent._edtmennyiseg.INPUT_TYPE_NONE);
						parent._edtmennyiseg.setText(BA.ObjectToCharSequence("0.0"));
						break;
					case 54:
						this.state = 55;
						// Without a scale the keyboard opens at once and the scale label is
						// hidden.
						_ime.ShowKeyboard(parent._edtmennyiseg.getObject());
						parent._lblmerleg.setVisible(false);
						break;
					case 55:
						this.state = 56;
						starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _p.getObject()));
						break;
					case 56:
						this.state = 57;
						// Common part of both dialogs: colours, focus, position at the top, then
						// the wait for the user's answer.
						parent._dialog._titlebarcolor = -13491327;
						parent._dialog._backgroundcolor = parent.__c.Colors.White;
						parent._edtmennyiseg.SelectAll();
						parent._edtmennyiseg.RequestFocus();
						parent._dialog._putattop = true;
						_dlg = parent._dialog._showcustom(_p, "OK", "", starter._loc._localize("M\u00c9GSE"));
						parent._dialog._base.getParent().setTag("");
						Common.WaitFor("complete", ba, this, _dlg);
						this.state = 102;
						return;
					case 57:
						this.state = 100;
						// Only OK continues; any other answer skips to state 100.
						if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
							this.state = 59;
						}
						break;
					case 59:
						this.state = 60;
						break;
					case 60:
						this.state = 99;
						if (_bextracikk) {
							this.state = 62;
						} else {
							this.state = 90;
						}
						break;
					case 62:
						this.state = 63;
						break;
					case 63:
						this.state = 68;
						if (Common.IsNumber(parent._edtmennyiseg.getText()) == false) {
							this.state = 65;
						}
						break;
					case 65:
						this.state = 68;
						parent._edtmennyiseg.setText(BA.ObjectToCharSequence("0"));
						break;
					case 68:
						this.state = 69;
						break;
					case 69:
						this.state = 88;
						// A negative value skips all checks and adds nothing, but _indialog is
						// still cleared in state 100.
						if (Common.IsNumber(parent._edtmennyiseg.getText()) && Double.parseDouble(parent._edtmennyiseg.getText()) >= 0) {
							this.state = 71;
						}
						break;
					case 71:
						this.state = 72;
						parent._szlaosszfriss();
						break;
					case 72:
						this.state = 87;
						// Checked in order. Example: with a 4730 total, mode 2 and 5000 entered,
						// none of the error cases apply, so state 86 passes 270 to _extrakez as a
						// flat amount.
						if (parent._szlakedvsz == 0 && Double.parseDouble(parent._edtmennyiseg.getText()) > 100) {
							this.state = 74;
						} else if (parent._szlakedvsz == 0 && parent._szlaossz == 0) {
							this.state = 76;
						} else if (parent._szlakedvsz == 1 && _rs.GetString("alkatjson").equals("KEDVEZMENY") && Double.parseDouble(parent._edtmennyiseg.getText()) > parent._szlaossz) {
							this.state = 78;
						} else if (parent._szlakedvsz == 2 && Double.parseDouble(parent._edtmennyiseg.getText()) < parent._szlaossz) {
							this.state = 80;
						} else if (parent._szlakedvsz == 0) {
							this.state = 82;
						} else if (parent._szlakedvsz == 1) {
							this.state = 84;
						} else {
							this.state = 86;
						}
						break;
					case 74:
						this.state = 87;
						B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("Az \u00e9rt\u00e9k nem lehet t\u00f6bb, mint 100%")), BA.ObjectToCharSequence("HIBA"));
						break;
					case 76:
						this.state = 87;
						B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("A sz\u00e1zal\u00e9kos t\u00e9teleket utols\u00f3k\u00e9nt vigye fel, a term\u00e9kek ut\u00e1n!")), BA.ObjectToCharSequence("HIBA"));
						break;
					case 78:
						this.state = 87;
						B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("Az \u00e9rt\u00e9k nem lehet t\u00f6bb, mint a nyugta v\u00e9g\u00f6sszege!")), BA.ObjectToCharSequence("HIBA"));
						break;
					case 80:
						this.state = 87;
						B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("Felkerek\u00edt\u00e9sn\u00e9l az \u00e9rt\u00e9knek nagyobbnak kell lenni, mint a nyugta v\u00e9g\u00f6sszege!")), BA.ObjectToCharSequence("HIBA"));
						break;
					case 82:
						this.state = 87;
						// Percent mode: the entered number, truncated to an int, is the
						// percentage.
						parent._extrakez(_rs, (int) Double.parseDouble(parent._edtmennyiseg.getText()), 0);
						break;
					case 84:
						this.state = 87;
						parent._extrakez(_rs, 0, (int) Double.parseDouble(parent._edtmennyiseg.getText()));
						break;
					case 86:
						this.state = 87;
						parent._extrakez(_rs, 0, (int) (Double.parseDouble(parent._edtmennyiseg.getText()) - parent._szlaossz));
						break;
					case 87:
						this.state = 88;
						parent._szlaosszfriss();
						// The callback runs FilterSearch after the current event has finished,
						// once the list is already changed.
						Common.CallSubDelayed(ba, parent._callback, "FilterSearch");
						break;
					case 88:
						this.state = 99;
						break;
					case 90:
						this.state = 91;
						break;
					case 91:
						this.state = 98;
						// Values of 999 or more are refused. A valid value replaces the line's
						// quantity (_trigger false) rather than adding to it.
						if (Common.IsNumber(parent._edtmennyiseg.getText()) && Double.parseDouble(parent._edtmennyiseg.getText()) >= 999) {
							this.state = 93;
						} else if (Common.IsNumber(parent._edtmennyiseg.getText()) && Double.parseDouble(parent._edtmennyiseg.getText()) >= 0) {
							this.state = 95;
						} else {
							this.state = 97;
						}
						break;
					case 93:
						this.state = 98;
						B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("Az \u00e9rt\u00e9k nem lehet t\u00f6bb, mint 999!")), BA.ObjectToCharSequence("HIBA"));
						break;
					case 95:
						this.state = 98;
						// The service fee is recalculated after every product quantity change.
						parent._addcikk(_rs, Double.parseDouble(parent._edtmennyiseg.getText()), false, "");
						parent._autszervizd();
						break;
					case 97:
						this.state = 98;
						Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("Adjon meg mennyis\u00e9get!")), BA.ObjectToCharSequence("HIBA"), ba);
						break;
					case 98:
						this.state = 99;
						break;
					case 99:
						this.state = 100;
						break;
					case 100:
						this.state = 101;
						// Cleared on every path that reached the dialog, whichever answer was
						// given.
						parent._indialog = false;
						break;
					case 101:
						this.state = -1;
						_rs.Close();
						Common.ReturnFromResumableSub(this, Common.Null);
						return;
					case 102:
						this.state = 57;
						// The dialog result arrives from the Wait For here and the switch
						// continues at state 57.
						_result = (Integer) result[0];
						break;
					default:
						break;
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
	 * Replaces the extra lines of one category pair in _slist. Rows without esor whose pair
	 * matches the row are removed, and for a KEDVEZMENY row every non-EGYEB line also loses its
	 * per-item discount first. For other categories one line is added: _szaz percent of the
	 * non-EGYEB total, or the flat _arertek. KEDVEZMENY (negative) and SZERVIZDIJ are split into
	 * one line per VAT category. With both arguments 0 nothing is added.
	 */
	public String _extrakez(SQL.ResultSetWrapper _rs, int _szaz, int _arertek) throws Exception {
		List _li = null;
		main._sitemdata _s = null;
		int _ii = 0;
		_li = new List();
		_li.Initialize();
		{
			final int limit4 = _slist.getSize() - 1;
			for (int _i = 0; _i <= limit4; _i++) {
				_s = (main._sitemdata) _slist.Get(_i);
				if (_s.esor == 0) {
					if (_s.fokatjson.equals("EGYEB") == false && _rs.GetString("alkatjson").equalsIgnoreCase("KEDVEZMENY")) {
						_s.kedvezmeny = 0;
						_s.BruttoAr = _s.mBruttoAr;
					}
					// Matching lines are collected first and removed later, so the scan's indexes
					// stay valid.
					if (_s.fokatjson.equals(codebase._ifn(ba, _rs.GetString("fokatjson"))) && _s.alkatjson.equals(codebase._ifn(ba, _rs.GetString("alkatjson")))) {
						_li.Add(_s);
					}
				}
			}
		}
		{
			final int limit16 = _li.getSize() - 1;
			for (int _i = 0; _i <= limit16; _i++) {
				// Removal finds each collected line by identity through IndexOf.
				_slist.RemoveAt(_slist.IndexOf(_li.Get(_i)));
			}
		}
		// Only these two categories are split by VAT; any other extra becomes a single line.
		if (_rs.GetString("alkatjson").equalsIgnoreCase("KEDVEZMENY") == false && _rs.GetString("alkatjson").equalsIgnoreCase("SZERVIZDIJ") == false) {
			_ii = 0;
			{
				final int limit22 = _slist.getSize() - 1;
				for (int _i = 0; _i <= limit22; _i++) {
					_s = (main._sitemdata) _slist.Get(_i);
					if (_s.Torolve == false && _s.fokatjson.equals("EGYEB") == false) {
						// Each product adds quantity times price, and the running sum is truncated
						// to an int after each addition.
						_ii = (int) (_ii + Double.parseDouble(_s.Menny) * Double.parseDouble(_s.BruttoAr));
					}
				}
			}
			if (_szaz > 0) {
				// Example: items worth 5000 and _szaz 12 give one line of 600.
				_slist.Add(_extraadd(_rs, _szaz, _ii * ((double) _szaz / 100.0), ""));
			} else if (_arertek > 0) {
				_slist.Add(_extraadd(_rs, 0, _arertek, ""));
			}
		} else {
			// Discounts are added as negative lines; service fees stay positive.
			int _eloijel = 1;
			if (_rs.GetString("alkatjson").equalsIgnoreCase("KEDVEZMENY")) {
				_eloijel = -1;
			}
			// totals per VAT rate, without the "EGYEB" items
			Map _ai = new Map();
			_ai.Initialize();
			_ii = 0;
			{
				final int limit35 = _slist.getSize() - 1;
				for (int _i = 0; _i <= limit35; _i++) {
					_s = (main._sitemdata) _slist.Get(_i);
					if (_s.Torolve == false && _s.fokatjson.equals("EGYEB") == false) {
						_ii = (int) (_ii + Double.parseDouble(_s.Menny) * Double.parseDouble(_s.BruttoAr));
						// Collects the item value per VAT category, skipping EGYEB lines so
						// earlier extras are not counted.
						_sumafa(_ai, _s.afakat, Double.parseDouble(_s.Menny) * Double.parseDouble(_s.BruttoAr));
					}
				}
			}
			// the fixed amount is split by VAT rate; the last rate gets the remainder
			int _maradek = _arertek;
			{
				final int limit43 = _ai.getSize() - 1;
				for (int _i = 0; _i <= limit43; _i++) {
					// Map keys are VAT categories. The inner loop turns each one back into the
					// code whose value matches, and keeps the category when none matches.
					int _ia = (int) BA.ObjectToNumber(_ai.GetDefault(_ai.GetKeyAt(_i), 0));
					String _k = BA.ObjectToString(_ai.GetKeyAt(_i));
					{
						final int limit46 = codebase._afakodok.getSize() - 1;
						for (int _a = 0; _a <= limit46; _a++) {
							if (BA.ObjectToString(codebase._afakodok.GetValueAt(_a)).equalsIgnoreCase(_k)) {
								_k = BA.ObjectToString(codebase._afakodok.GetKeyAt(_a));
								break;
							}
						}
					}
					// Percent: each category gets its own share, e.g. 10% of a 3000 category total
					// is a -300 discount line.
					if (_szaz > 0) {
						_slist.Add(_extraadd(_rs, _szaz, _ia * ((double) _szaz / 100.0) * _eloijel, _k));
					} else {
						// Flat amount: every category but the last gets its proportional share
						// truncated to an int, and the last gets what remains, so the parts add up
						// to _arertek. Example: 1000 over category totals of 600 and 400 gives
						// 600, then 400.
						int _j = (int) (_arertek * ((double) _ia / (double) _ii));
						int _kovetkezo;
						if (_i == _ai.getSize() - 1) {
							_kovetkezo = _maradek;
						} else {
							_kovetkezo = _maradek - _j;
							_maradek = _j;
						}
						// At this point _maradek holds this category's share, and _kovetkezo
						// becomes the amount left for the remaining categories.
						_slist.Add(_extraadd(_rs, 0, _eloijel * _maradek, _k));
						_maradek = _kovetkezo;
					}
				}
			}
		}
		return "";
	}

	/**
	 * Totals the quantity of every line in rendeleskarb._slist whose id equals _azon; 0 when none
	 * does. Example: lines of 2 and 0.5 give 2.5.
	 */
	public double _getcikk(int _azon) throws Exception {
		double _db = 0;
		main._sitemdata _s = null;
		{
			final int limit3 = rendeleskarb._slist.getSize() - 1;
			for (int _i = 0; _i <= limit3; _i++) {
				_s = (main._sitemdata) rendeleskarb._slist.Get(_i);
				if (_s.id.equals(BA.NumberToString(_azon))) {
					_db = _db + Double.parseDouble(_s.Menny);
				}
			}
		}
		return _db;
	}

	/**
	 * Asks for a cup code in a numeric input dialog; completes with the typed text on OK and with
	 * an empty string otherwise.
	 */
	public Common.ResumableSubWrapper _getrepoharkod() throws Exception {
		ResumableSub_getRepoharKod rsub = new ResumableSub_getRepoharKod(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_getRepoharKod extends BA.ResumableSub {
		public ResumableSub_getRepoharKod(classextra parent) {
			this.parent = parent;
		}

		classextra parent;
		b4xinputtemplate _input = null;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					// A new dialog replaces _dialog on the parent activity, so flows that run
					// later use this instance.
					parent._dialog = new b4xdialog();
					_input = new b4xinputtemplate();
					_input._initialize(ba);
					_input._lbltitle.setText(BA.ObjectToCharSequence("poh\u00e1rk\u00f3d:"));
					_input._lbltitle.setTextColor(-16777216);
					_input._lbltitle.setTextSize(14f);
					_input._configurefornumbers(true, false);
					_input._text = "";
					parent._dialog._initialize(ba, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._parentactivity));
					parent._dialog._title = "Olvassa be a poh\u00e1r k\u00f3dj\u00e1t:";
					_input._textfield1.setTextColor(-16777216);
					_input._textfield1.setHeight(Common.DipToCurrent(50));
					_input._textfield1.setTextSize(25f);
					_input._textfield1.SelectAll();
					_input._textfield1.SetTextAlignment("CENTER", "CENTER");
					Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(_input, "OK", "", starter._loc._localize("M\u00c9GSE")));
					this.state = 7;
					return;
				case 7:
					this.state = 1;
					_result = (Integer) result[0];
					break;
				case 1:
					this.state = 6;
					// Cancel or any other answer completes with an empty string rather than Null.
					if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 6;
					Common.ReturnFromResumableSub(this, _input._text);
					return;
				case 5:
					this.state = 6;
					Common.ReturnFromResumableSub(this, "");
					return;
				case 6:
					this.state = -1;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Must be called before anything else. innerInitialize sets ba and resets all fields, then the
	 * parent activity, callback and item list are stored and both dialogs are bound to the
	 * activity. The first cikkt row flagged autszervizdij='I' supplies the automatic service fee;
	 * without one the fee is 0. The countable units, the on-site flag and, for the matching cash
	 * register, the customer display are set last.
	 */
	public String _initialize(BA _ba, ActivityWrapper _parent, Object _pcallback, Object _peventname, List _plist) throws Exception {
		innerInitialize(_ba);
		SQL.ResultSetWrapper _rs = null;
		_parentactivity = _parent.getObject();
		_callback = _pcallback;
		_eventname = _peventname;
		_dialog._initialize(ba, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _parent.getObject()));
		_xdialog._initialize(ba, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _parent.getObject()));
		// The list is assigned, not copied, so the caller sees every line this class adds or
		// removes.
		_slist = _plist;
		_rs = new SQL.ResultSetWrapper();
		_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n\tSELECT * FROM cikkt WHERE autszervizdij='I'\n\t"));
		if (_rs.NextRow()) {
			_autszervizdijsz = _rs.GetInt("autszervizdijsz");
			_autszervizdijazon = _rs.GetString("azon");
		} else {
			_autszervizdijsz = 0;
		}
		_rs.Close();
		_csp._initialize(ba);
		_darabos.Initialize();
		// _extracikk compares these against the item's unit in lower case.
		_darabos.AddAll(Common.ArrayToList(new String[] {"darab", "adag", "csomag", "db"}));
		_helybenfogyaszt = codebase._getcegadat(ba, "helybenfogyaszt").equals("I");
		// The customer display is set up only when the company's cash register value equals
		// _csp._bboxadele().
		if (codebase._selceg.penztargep.equals(_csp._bboxadele())) {
			_bbox._initialize(ba);
		}
		return "";
	}

	/**
	 * Shows help text for the current dialog's modes, chosen by the tapped label's tag, which
	 * _extracikk or _szamlavegikedvezmeny set. It uses _xdialog, so _dialog is left as it is.
	 */
	public void _label1_click() throws Exception {
		ResumableSub_Label1_Click rsub = new ResumableSub_Label1_Click(this);
		rsub.resume(ba, null);
	}

	public static class ResumableSub_Label1_Click extends BA.ResumableSub {
		public ResumableSub_Label1_Click(classextra parent) {
			this.parent = parent;
		}

		classextra parent;
		LabelWrapper _l = null;
		IME _ime = null;
		b4xlongtexttemplate _longtexttemplate = null;
		int _xresult = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					this.state = 1;
					_l = new LabelWrapper();
					_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) Common.Sender(ba));
					_ime = new IME();
					_ime.Initialize("xx");
					// Hides the keyboard before the help is shown.
					_ime.HideKeyboard(ba);
					parent._xdialog._title = "INFO";
					_longtexttemplate = new b4xlongtexttemplate();
					_longtexttemplate._initialize(ba);
					Common.LogImpl("626804232", BA.ObjectToString(_l.getTag()), 0);
					break;
				case 1:
					this.state = 8;
					// Tags other than these three show the template without setting its text.
					if (BA.ObjectToString(_l.getTag()).equalsIgnoreCase("KEDVEZMENY")) {
						this.state = 3;
					} else if (BA.ObjectToString(_l.getTag()).equalsIgnoreCase("BORRAVALO")) {
						this.state = 5;
					} else if (BA.ObjectToString(_l.getTag()).equalsIgnoreCase("SZERVIZDIJ")) {
						this.state = 7;
					}
					break;
				case 3:
					this.state = 8;
					_longtexttemplate._text = parent._cs.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("%")).Pop().Color(parent._szin2).Append(BA.ObjectToCharSequence(": megadhatja h\u00e1ny sz\u00e1zal\u00e9k kedvezm\u00e9nyt k\u00edv\u00e1n adni, amely levon\u00f3djon a v\u00e9g\u00f6sszegb\u0151l"))
							.Append(BA.ObjectToCharSequence("\n")).Pop().Color(parent._szin).Append(BA.ObjectToCharSequence("HUF")).Pop().Color(parent._szin2).Append(BA.ObjectToCharSequence(": megadhat egy fix \u00f6sszeg\u0171 kedvezm\u00e9nyt, amelyet le k\u00edv\u00e1n vonni a v\u00e9g\u00f6sszegb\u0151l."))
							.Append(BA.ObjectToCharSequence("\n")).PopAll().getObject();
					break;
				case 5:
					this.state = 8;
					_longtexttemplate._text = parent._cs.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("%")).Pop().Color(parent._szin2).Append(BA.ObjectToCharSequence(": megadhatja h\u00e1ny sz\u00e1zal\u00e9k borraval\u00f3t k\u00edv\u00e1n hozz\u00e1adni a v\u00e9g\u00f6sszeg\u00e9hez"))
							.Append(BA.ObjectToCharSequence("\n")).Pop().Color(parent._szin).Append(BA.ObjectToCharSequence("HUF")).Pop().Color(parent._szin2).Append(BA.ObjectToCharSequence(": megadhat egy fix \u00f6sszeget, melyet borraval\u00f3k\u00e9nt k\u00edv\u00e1n hozz\u00e1adni a v\u00e9g\u00f6sszeghez"))
							.Append(BA.ObjectToCharSequence("\n")).Pop().Color(parent._szin).Append(BA.ObjectToCharSequence("FELKEREK\u00cdT")).Pop().Color(parent._szin2).Append(BA.ObjectToCharSequence(": megadhatja azt az \u00f6sszeget, amelyre a v\u00e9g\u00f6sszeget fel szeretn\u00e9 kerek\u00edteni."))
							.PopAll().getObject();
					break;
				case 7:
					this.state = 8;
					_longtexttemplate._text = parent._cs.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("%")).Pop().Color(parent._szin2).Append(BA.ObjectToCharSequence(": megadhatja h\u00e1ny sz\u00e1zal\u00e9k szervizd\u00edjat sz\u00e1mol fel"))
							.Append(BA.ObjectToCharSequence("\n")).Pop().Color(parent._szin).Append(BA.ObjectToCharSequence("HUF")).Pop().Color(parent._szin2).Append(BA.ObjectToCharSequence(": megadhat egy fix \u00f6sszeg\u0171 szervizd\u00edjat is."))
							.Append(BA.ObjectToCharSequence("\n")).Pop().Color(parent._szin).Color(parent._szin2).Append(BA.ObjectToCharSequence("A szervizd\u00edj a nyugta v\u00e9g\u00e9n \u00c1FA kulcsonk\u00e9nt megosztva jelenik meg. "))
							.Pop().Color(parent._szin).Color(parent._szin2).Append(BA.ObjectToCharSequence("Automatikus szervizd\u00edjat \u00e1ll\u00edthat be a term\u00e9kt\u00f6rzsben, ha felvisz egy szervizd\u00edj nev\u0171 cikket \u00e9s be\u00e1ll\u00edtja az automatikus szervizd\u00edj jel\u00f6l\u0151n\u00e9gyzetet. Ez lehet egy\u00f6sszeg\u0171, amikor a szervizd\u00edj brutt\u00f3 \u00e1r\u00e1t veszi figyelembe a program, vagy %-os, amikor be\u00edr egy % \u00e9rt\u00e9ket. "))
							.PopAll().getObject();
					break;
				case 8:
					this.state = -1;
					// Sets the list colours before the help is shown; the only button is the
					// middle OK.
					_longtexttemplate._customlistview1._defaulttextbackgroundcolor = -1;
					_longtexttemplate._customlistview1._defaulttextcolor = -16777216;
					Common.WaitFor("complete", ba, this, parent._xdialog._showtemplate(_longtexttemplate, "", "OK", ""));
					this.state = 9;
					return;
				case 9:
					this.state = -1;
					_xresult = (Integer) result[0];
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Reads the scale into the quantity field.
	 */
	public void _lblmerleg_click() throws Exception {
		ResumableSub_lblMerleg_Click rsub = new ResumableSub_lblMerleg_Click(this);
		rsub.resume(ba, null);
	}

	public static class ResumableSub_lblMerleg_Click extends BA.ResumableSub {
		public ResumableSub_lblMerleg_Click(classextra parent) {
			this.parent = parent;
		}

		classextra parent;
		double _suly = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					this.state = 1;
					break;
				case 1:
					this.state = 6;
					// Only a connected scale is read; the measured weight arrives as a Double and
					// becomes the quantity text. Otherwise the call is only logged.
					if (termeklist3x4._clbtmerleg._isconnected()) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 6;
					Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("M\u00e9rlegel\u00e9s indul...")), false);
					Common.WaitFor("complete", ba, this, termeklist3x4._clbtmerleg._startmeres());
					this.state = 7;
					return;
				case 5:
					this.state = 6;
					Common.LogImpl("625690118", "M\u00e9rleg nincs inicializ\u00e1lva.", 0);
					break;
				case 6:
					this.state = -1;
					break;
				case 7:
					this.state = 6;
					_suly = (Double) result[0];
					parent._edtmennyiseg.setText(BA.ObjectToCharSequence(Double.valueOf(_suly)));
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Calls _resetbt, waits for _connect and then reads the scale as a normal click would.
	 */
	public void _lblmerleg_longclick() throws Exception {
		ResumableSub_lblMerleg_LongClick rsub = new ResumableSub_lblMerleg_LongClick(this);
		rsub.resume(ba, null);
	}

	public static class ResumableSub_lblMerleg_LongClick extends BA.ResumableSub {
		public ResumableSub_lblMerleg_LongClick(classextra parent) {
			this.parent = parent;
		}

		classextra parent;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					this.state = -1;
					Common.LogImpl("625755649", "M\u00e9rleg \u00fajracsatlakoz\u00e1s...", 0);
					termeklist3x4._clbtmerleg._resetbt();
					Common.WaitFor("complete", ba, this, termeklist3x4._clbtmerleg._connect());
					this.state = 1;
					return;
				case 1:
					this.state = -1;
					parent._lblmerleg_click();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Finds a cikkt row by article number, inserting one when none exists, and builds a line from
	 * it. A new row takes the next numeric azon (largest plus one, or 1 in an empty table) and the
	 * categories EGYEB and BORRAVALO. The line's price is the rounded absolute _kezddb and its
	 * quantity 1 or -1 by sign, e.g. -470.4 gives price 470 and quantity -1. The name gets " N%"
	 * when _kedvezmeny is a non-zero number.
	 */
	public main._sitemdata _menthanincs(String _cikkszam, String _megnevezes, Object _kedvezmeny, double _kezddb) throws Exception {
		main._sitemdata _s = null;
		SQL.ResultSetWrapper _rs = null;
		_s = new main._sitemdata();
		_s.Initialize();
		_rs = new SQL.ResultSetWrapper();
		_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\tSELECT * FROM cikkt WHERE cikkszam = ?\n\t", new String[] {_cikkszam}));
		// Inserts a row only when the article number is not found, then queries again so that one
		// row is read below in both cases.
		if (_rs.NextRow() == false) {
			// the item does not exist yet, so it is created
			codebase._sql.ExecNonQuery2("\n\t\t\t\t\tINSERT INTO cikkt \n\t\t\t\t\t(azon,cikkszam,megnevezes,bruttoar,me,\n\t\t\t\t\tvtszkodtip,vtsz,afakod,vonalkod,csopazon,\n\t\t\t\t\tntakszorzo,fokatjson,alkatjson) VALUES\n\t\t\t\t\t((select coalesce(max(cast(azon as int)),0)+1 from cikkt),\n\t\t\t\t\t?,?,?,\"Darab\",\"M\u00c1S\",\"000\",\"TAM\",\"\",0,1,'EGYEB','BORRAVALO')", Common.ArrayToList(new Object[] {_cikkszam, _megnevezes, Common.NumberFormat2(_kezddb, 1, 0, 0, false)}));
			_rs.Close();
			_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT * FROM cikkt WHERE cikkszam = ?\n\t\t\t", new String[] {_cikkszam}));
		}
		// Moves onto the found or newly inserted row before its columns are read.
		_rs.NextRow();
		_s.afa = _rs.GetString("afakod");
		_s.BruttoAr = BA.NumberToString(Common.Abs(Double.parseDouble(Common.NumberFormat2(_kezddb, 1, 0, 0, false))));
		_s.Cikkszam = _cikkszam;
		_s.cikkazon = _rs.GetString("azon");
		_s.eBruttoAr = _s.BruttoAr;
		_s.mBruttoAr = _s.BruttoAr;
		_s.Me = _rs.GetString("me");
		_s.ntakme = _rs.GetString("ntakme");
		_s.Megnevezes = _megnevezes + BA.ObjectToString((Common.IsNumber(BA.ObjectToString(_kedvezmeny)) && 0 != BA.ObjectToNumber(_kedvezmeny)) ? (" " + Common.SmartStringFormatter("", _kedvezmeny) + "%") : (""));
		_s.Menny = BA.ObjectToString(_kezddb >= 0 ? Integer.valueOf(1) : Integer.valueOf(-1));
		_s.vtsz = _rs.GetString("vtsz");
		_s.vtszkodtip = _rs.GetString("vtszkodtip");
		_s.fokatjson = _rs.GetString("fokatjson");
		_s.alkatjson = _rs.GetString("alkatjson");
		_rs.Close();
		return _s;
	}

	/**
	 * Applies a receipt-wide discount, tip or similar line. _kedvezmenyszazalek is a percentage or
	 * Null. _arertek is the percentage when _cikkszam is empty, and otherwise the flat amount. An
	 * empty _cikkszam writes the percentage into each eligible line's price. Otherwise earlier
	 * lines with that article number are removed and at most one new line is added.
	 */
	public String _nyugtaveg(Object _kedvezmenyszazalek, double _arertek, String _cikkszam, String _megnevezes) throws Exception {
		List _li = null;
		main._sitemdata _s = null;
		_li = new List();
		_li.Initialize();
		{
			final int limit5 = _slist.getSize() - 1;
			for (int _i = 0; _i <= limit5; _i++) {
				_s = (main._sitemdata) _slist.Get(_i);
				if (_s.esor == 0) {
					// Every call except a tip resets per-item discounts, so a new discount does
					// not stack on an earlier one.
					if (_cikkszam.equals("BORRAVALO") == false) {
						_s.kedvezmeny = 0;
						_s.BruttoAr = _s.mBruttoAr;
					}
					// Collects earlier lines with the same article number; with an empty _cikkszam
					// nothing is removed below.
					if (_s.Cikkszam != null && _s.Cikkszam.compareTo(_cikkszam) == 0) {
						_li.Add(_s);
					}
				}
			}
		}
		if (_cikkszam.length() > 0) {
			final int limit15 = _li.getSize() - 1;
			for (int _i = 0; _i <= limit15; _i++) {
				_slist.RemoveAt(_slist.IndexOf(_li.Get(_i)));
			}
		}
		// The total is taken after the removal, so a percentage line is computed without the line
		// it replaces.
		_szlaosszfriss();
		// A Null percentage is not numeric and goes to the flat-amount branch.
		if (Common.IsNumber(BA.ObjectToString(_kedvezmenyszazalek))) {
			if (_cikkszam.length() == 0) {
				// percentage discount applied to every item
				final int limit23 = _slist.getSize() - 1;
				for (int _i = 0; _i <= limit23; _i++) {
					_s = (main._sitemdata) _slist.Get(_i);
					// Skips extra rows, tip lines and packaging lines (a link GUID with no
					// packaging id). Example: price 1290 with 10 gives 1290 - 129 = 1161, rounded
					// to whole units.
					if (_s.esor == 0 && codebase._ifn(ba, _s.Cikkszam).equals("BORRAVALO") == false && Common.Not(codebase._ifn(ba, _s.gongyolegazon).length() == 0 && codebase._ifn(ba, _s.gongyolegKapcsGUID).length() != 0)) {
						_s.kedvezmeny = (int) _arertek;
						_s.BruttoAr = BA.NumberToString(Common.Round2(Double.parseDouble(_s.mBruttoAr) - Double.parseDouble(_s.mBruttoAr) * _arertek / 100.0, 0));
					}
				}
			} else if ((Common.IsNumber(BA.ObjectToString(_kedvezmenyszazalek)) && 0 != BA.ObjectToNumber(_kedvezmenyszazalek)) || 0 != _arertek) {
				// Percentage line for an article number, e.g. 10% of a 4730 total adds a 473 line.
				_slist.Add(_menthanincs(_cikkszam, _megnevezes, _kedvezmenyszazalek, BA.ObjectToNumber(_kedvezmenyszazalek) / 100.0 * _szlaossz));
			}
		} else if ((Common.IsNumber(BA.ObjectToString(_kedvezmenyszazalek)) && 0 != BA.ObjectToNumber(_kedvezmenyszazalek)) || 0 != _arertek) {
			// Null percentage: _arertek is the signed flat amount, e.g. -500 gives price 500 with
			// quantity -1.
			_slist.Add(_menthanincs(_cikkszam, _megnevezes, _kedvezmenyszazalek, _arertek));
		}
		// Refreshed again so _szlaossz and the display include the new line.
		_szlaosszfriss();
		return "";
	}

	/**
	 * Fills the quantity field; when the field is not available, the exception is logged and
	 * ignored.
	 */
	public String _setmenny(double _db) throws Exception {
		try {
			_edtmennyiseg.setText(BA.ObjectToCharSequence(Double.valueOf(_db)));
		} catch (Exception e4) {
			ba.setLastException(e4);
			Common.LogImpl("625231364", "Nem el\u00e9rhet\u0151 az edtMennyiseg, nem baj.", 0);
		}
		return "";
	}

	/**
	 * Adds _menny to the running total under key _afakat, starting from 0 for a new key.
	 */
	public String _sumafa(Map _afakodok, String _afakat, double _menny) throws Exception {
		_afakodok.Put(_afakat, BA.ObjectToNumber(_afakodok.GetDefault(_afakat, 0)) + _menny);
		return "";
	}

	/**
	 * Totals the quantities of lines in rendeleskarb._slist that use packaging item _gid,
	 * truncating to an int after each step, e.g. 1.5 then 2 gives 3. An empty _gid gives 0.
	 */
	public int _sumcsomagoloanyag(String _gid) throws Exception {
		int _db = 0;
		main._sitemdata _s = null;
		{
			final int limit4 = rendeleskarb._slist.getSize() - 1;
			for (int _i = 0; _i <= limit4; _i++) {
				_s = (main._sitemdata) rendeleskarb._slist.Get(_i);
				if (_s.gongyolegazon.equals(_gid) && _s.gongyolegazon.length() > 0) {
					_db = (int) (_db + Double.parseDouble(_s.Menny));
				}
			}
		}
		return _db;
	}

	/**
	 * Opens the receipt-wide discount dialog (_bkedv true) or tip dialog, applies the answer
	 * through _nyugtaveg and completes with Null.
	 */
	public Common.ResumableSubWrapper _szamlavegikedvezmeny(boolean _bkedv) throws Exception {
		ResumableSub_szamlavegiKedvezmeny rsub = new ResumableSub_szamlavegiKedvezmeny(this, _bkedv);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_szamlavegiKedvezmeny extends BA.ResumableSub {
		public ResumableSub_szamlavegiKedvezmeny(classextra parent, boolean _bkedv) {
			this.parent = parent;
			this._bkedv = _bkedv;
		}

		classextra parent;
		boolean _bkedv;
		B4XViewWrapper _p = null;
		IME _ime = null;
		List _li = null;
		int _result = 0;
		Object _rs = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					// The total is refreshed first, because the round-up checks below compare
					// against it.
					parent._szlaosszfriss();
					parent._dialog._title = _bkedv ? "Kedvezm\u00e9ny" : "Borraval\u00f3";
					parent._dialog._titlebarcolor = -13491327;
					parent._dialog._backgroundcolor = parent.__c.Colors.White;
					_p = new B4XViewWrapper();
					_p = B4XViewWrapper.XUI.CreatePanel(ba, "");
					_p.SetLayoutAnimated(0, 0, 0, Common.PerXToCurrent(100f, ba), Common.DipToCurrent(150));
					_p.LoadLayout("szamlavegiKedvezmenydlg", ba);
					// The tag selects the help text that _label1_click shows.
					parent._label1.setTag(_bkedv ? "KEDVEZMENY" : "BORRAVALO");
					parent._lbldialogheader.setText(BA.ObjectToCharSequence(_bkedv ? "Megadhat kedvezm\u00e9nyt a teljes nyugt\u00e1ra!" : "Adja meg a borraval\u00f3 m\u00e9rt\u00e9k\u00e9t!"));
					parent._lbldialogheader.setTextColor(parent._szin);
					break;
				case 1:
					this.state = 6;
					if (_bkedv) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 6;
					// Prefills the last value with two decimals.
					parent._edtmennyiseg.setText(BA.ObjectToCharSequence(Common.NumberFormat2(parent._szlengedmeny, 1, 2, 0, false)));
					break;
				case 5:
					this.state = 6;
					parent._edtmennyiseg.setText(BA.ObjectToCharSequence(Common.NumberFormat2(parent._szlborravalo, 1, 2, 0, false)));
					break;
				case 6:
					this.state = 7;
					_p.setHeight(parent._edtmennyiseg.getTop() + parent._edtmennyiseg.getHeight() + Common.DipToCurrent(20));
					_ime = new IME();
					_ime.Initialize("xx");
					_ime.ShowKeyboard(parent._edtmennyiseg.getObject());
					parent._edtmennyiseg.RequestFocus();
					parent._edtmennyiseg.SelectAll();
					parent._cmbdlgafter._mbase.setVisible(true);
					parent._cmbdlgafter._mbase.setColor(parent.__c.Colors.White);
					parent._cmbdlgafter._cmbbox.setDropdownBackgroundColor(-7829368);
					parent._cmbdlgafter._cmbbox.setDropdownTextColor(-1);
					codebase._setcmbarrowcolor(ba, parent._cmbdlgafter, parent._dialog._titlebarcolor);
					_li = new List();
					_li.Initialize();
					break;
				case 7:
					this.state = 12;
					if (_bkedv) {
						this.state = 9;
					} else {
						this.state = 11;
					}
					break;
				case 9:
					this.state = 12;
					_li.Add(parent._cs.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("%")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/HUF")).PopAll().getObject());
					_li.Add(parent._c2.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("HUF")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/%")).PopAll().getObject());
					break;
				case 11:
					this.state = 12;
					_li.Add(parent._cs.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("%")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/HUF/FELKEREK\u00cdT")).PopAll().getObject());
					_li.Add(parent._c2.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("HUF")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/FELKEREK\u00cdT/%")).PopAll().getObject());
					_li.Add(parent._c2.Initialize().Color(parent._szin).Append(BA.ObjectToCharSequence("FELKEREK\u00cdT")).Pop().RelativeSize(0.6f).Color(parent._szin2).Append(BA.ObjectToCharSequence("/%/HUF")).PopAll().getObject());
					break;
				case 12:
					this.state = 13;
					parent._cmbdlgafter._setitems(_li);
					// The stored mode is restored from the previous dialog.
					parent._cmbdlgafter._setselectedindex(parent._szlakedvsz);
					// Digits only, so amounts and percentages are entered as whole numbers.
					_ime.SetCustomFilter(parent._edtmennyiseg.getObject(), 2, "1234567890");
					parent._dialog._putattop = true;
					starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _p.getObject()));
					_rs = parent._dialog._showcustom(_p, "OK", "", starter._loc._localize("M\u00c9GSE"));
					parent._dialog._base.getParent().setTag("");
					Common.WaitFor("complete", ba, this, _rs);
					this.state = 58;
					return;
				case 13:
					this.state = 57;
					if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
						this.state = 15;
					}
					break;
				case 15:
					this.state = 16;
					break;
				case 16:
					this.state = 21;
					if (Common.IsNumber(parent._edtmennyiseg.getText()) == false) {
						this.state = 18;
					}
					break;
				case 18:
					this.state = 21;
					parent._edtmennyiseg.setText(BA.ObjectToCharSequence("0"));
					break;
				case 21:
					this.state = 22;
					break;
				case 22:
					this.state = 56;
					if (Common.IsNumber(parent._edtmennyiseg.getText()) && Double.parseDouble(parent._edtmennyiseg.getText()) >= 0) {
						this.state = 24;
					}
					break;
				case 24:
					this.state = 25;
					break;
				case 25:
					this.state = 30;
					if (_bkedv) {
						this.state = 27;
					} else {
						this.state = 29;
					}
					break;
				case 27:
					this.state = 30;
					// The entered value becomes the new default for the next discount dialog.
					parent._szlengedmeny = Double.parseDouble(parent._edtmennyiseg.getText());
					break;
				case 29:
					this.state = 30;
					// In modes 1 and 2 the tip passes through codebase._kerekit with 5; in mode 0
					// the raw text is kept.
					parent._szlborravalo = BA.ObjectToNumber(parent._szlakedvsz != 0 ? (Object) codebase._kerekit(ba, (float) Double.parseDouble(parent._edtmennyiseg.getText()), 5) : parent._edtmennyiseg.getText());
					break;
				case 30:
					this.state = 55;
					// Checked before applying: a percent over 100, and a round-up target not above
					// the current total, are refused with a message and nothing changes.
					if (parent._szlakedvsz == 0 && parent._szlengedmeny > 100) {
						this.state = 32;
					} else if (parent._szlakedvsz == 2 && Double.parseDouble(parent._edtmennyiseg.getText()) <= parent._szlaossz) {
						this.state = 34;
					} else if (_bkedv) {
						this.state = 36;
					} else {
						this.state = 46;
					}
					break;
				case 32:
					this.state = 55;
					B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("Az \u00e9rt\u00e9k nem lehet t\u00f6bb, mint 100%")), BA.ObjectToCharSequence("HIBA"));
					break;
				case 34:
					this.state = 55;
					B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("Felkerek\u00edt\u00e9sn\u00e9l az \u00e9rt\u00e9knek nagyobbnak kell lenni, mint a nyugta v\u00e9g\u00f6sszege!")), BA.ObjectToCharSequence("HIBA"));
					break;
				case 36:
					this.state = 37;
					break;
				case 37:
					this.state = 44;
					if (parent._szlakedvsz == 0) {
						this.state = 39;
					} else if (parent._szlakedvsz == 1) {
						this.state = 41;
					} else if (parent._szlakedvsz == 2) {
						this.state = 43;
					}
					break;
				case 39:
					this.state = 44;
					// Percent discount: an empty article number makes _nyugtaveg cut each line's
					// price by the percentage.
					parent._nyugtaveg(parent._szlengedmeny, Double.parseDouble(parent._edtmennyiseg.getText()), "", "");
					break;
				case 41:
					this.state = 44;
					// Flat discount: a FIXKEDV line of the negated amount, e.g. 500 becomes -500.
					parent._nyugtaveg(Common.Null, Double.parseDouble(parent._edtmennyiseg.getText()) * -1.0, "FIXKEDV", "Fix kedvezm\u00e9ny");
					break;
				case 43:
					this.state = 44;
					// Target-total discount: the difference from the total is negated, e.g. 4500
					// over a 4730 total gives 230.
					parent._nyugtaveg(Common.Null, (Double.parseDouble(parent._edtmennyiseg.getText()) - parent._szlaossz) * -1.0, "FIXKEDV", "Fix kedvezm\u00e9ny");
					break;
				case 44:
					this.state = 55;
					break;
				case 46:
					this.state = 47;
					break;
				case 47:
					this.state = 54;
					if (parent._szlakedvsz == 2) {
						this.state = 49;
					} else if (parent._szlakedvsz == 1) {
						this.state = 51;
					} else {
						this.state = 53;
					}
					break;
				case 49:
					this.state = 54;
					// Round-up: the first call removes the current tip line and refreshes the
					// total without it; the second adds the difference, e.g. target 5000 over a
					// 4730 total adds a 270 tip.
					parent._nyugtaveg(Common.Null, 0, "BORRAVALO", "Borraval\u00f3");
					parent._nyugtaveg(Common.Null, parent._szlborravalo - parent._szlaossz, "BORRAVALO", "Borraval\u00f3");
					break;
				case 51:
					this.state = 54;
					parent._nyugtaveg(Common.Null, parent._szlborravalo, "BORRAVALO", "Borraval\u00f3");
					break;
				case 53:
					this.state = 54;
					// Percent tip: the value is both the percentage and _arertek, so _nyugtaveg
					// adds a line of that percent of the total.
					parent._nyugtaveg(parent._szlborravalo, parent._szlborravalo, "BORRAVALO", "Borraval\u00f3");
					break;
				case 54:
					this.state = 55;
					break;
				case 55:
					this.state = 56;
					break;
				case 56:
					this.state = 57;
					// Runs for OK answers with a valid number, including refused ones, so the list
					// view is refreshed in each of those cases.
					parent._szlaosszfriss();
					Common.CallSubDelayed(ba, parent._callback, "FilterSearch");
					break;
				case 57:
					this.state = -1;
					Common.ReturnFromResumableSub(this, Common.Null);
					return;
				case 58:
					this.state = 13;
					_result = (Integer) result[0];
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Recomputes _szlaossz as quantity times gross price over all lines of _slist not marked
	 * deleted, shows it on the customer display and returns it. Example: 2 x 1290 plus -1 x 500
	 * gives 2080.
	 */
	public double _szlaosszfriss() throws Exception {
		main._sitemdata _s = null;
		_szlaossz = 0;
		{
			final int limit3 = _slist.getSize() - 1;
			for (int _i = 0; _i <= limit3; _i++) {
				_s = (main._sitemdata) _slist.Get(_i);
				if (_s.Torolve == false) {
					_szlaossz = _szlaossz + Double.parseDouble(_s.Menny) * Double.parseDouble(_s.BruttoAr);
				}
			}
		}
		_bboxdisplay("", codebase._padleftright(ba, "\u00d6sszesen:", BA.NumberToString(_szlaossz), BA.ObjectToChar(" "), 16));
		return _szlaossz;
	}

	/**
	 * Recalculates percentage extra lines after the items have changed. Lines with main category
	 * EGYEB, a non-zero percent and a sub category other than EGYEB are removed. Then, for each
	 * distinct item id, the percent is applied again to each VAT category's current total,
	 * negative for KEDVEZMENY. Returns true when any such line existed.
	 */
	public boolean _ujraszamolegyeb() throws Exception {
		List _li = null;
		main._sitemdata _s = null;
		main._sitemdata _g = null;
		SQL.ResultSetWrapper _rs = null;
		Map _ai = null;
		List _done = null;
		int _eloijel = 0;
		int _ii = 0;
		int _ia = 0;
		String _k = "";
		_li = new List();
		_li.Initialize();
		{
			final int limit3 = _slist.getSize() - 1;
			for (int _i = 0; _i <= limit3; _i++) {
				_s = (main._sitemdata) _slist.Get(_i);
				// Flat-amount extras have percent 0 and are kept as they are.
				if (_s.esor == 0 && (_s.fokatjson.equals("EGYEB") && _s.kedvezmenysz != 0 && _s.alkatjson.equals("EGYEB") == false)) {
					_li.Add(_s);
				}
			}
		}
		if (_li.getSize() > 0) {
			{
				final int limit12 = _li.getSize() - 1;
				for (int _i = 0; _i <= limit12; _i++) {
					_slist.RemoveAt(_slist.IndexOf(_li.Get(_i)));
				}
			}
			_done = new List();
			_done.Initialize();
			_rs = new SQL.ResultSetWrapper();
			{
				final int limit21 = _li.getSize() - 1;
				for (int _i = 0; _i <= limit21; _i++) {
					_s = (main._sitemdata) _li.Get(_i);
					Common.LogImpl("626017817", BA.ObjectToString(_s), 0);
					// The previous query's result set is closed before the next one is opened.
					if (_i > 0) {
						_rs.Close();
					}
					_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql1.ExecQuery2("\n\t\t\tSELECT cikkt.*,cikkcsop.sorszamtip,n.fokat,n.alkat\n\t\t\tFROM cikkt \n\t\t\tLEFT JOIN cikkcsop ON cikkt.csopazon = cikkcsop.azon\n\t\t\tLEFT JOIN ntakkodok n ON cikkt.fokatjson = n.fokatjson and cikkt.alkatjson = n.alkatjson\n\t\t\tWHERE cikkt.azon=?\n\t\t\t", new String[] {_s.cikkazon}));
					// _done allows one recalculation per item id, even when several per-category
					// lines of it were removed.
					if (_rs.NextRow() && _done.IndexOf(_s.cikkazon) < 0) {
						_done.Add(_s.cikkazon);
						_eloijel = _s.alkatjson.equalsIgnoreCase("KEDVEZMENY") ? -1 : 1;
						_ai = new Map();
						_ai.Initialize();
						_ii = 0;
						{
							final int limit31 = _slist.getSize() - 1;
							for (int _j = 0; _j <= limit31; _j++) {
								_g = (main._sitemdata) _slist.Get(_j);
								if (_g.Torolve == false && _g.fokatjson.equals("EGYEB") == false) {
									_ii = (int) (_ii + Double.parseDouble(_g.Menny) * Double.parseDouble(_g.BruttoAr));
									_sumafa(_ai, _g.afakat, Double.parseDouble(_g.Menny) * Double.parseDouble(_g.BruttoAr));
								}
							}
						}
						{
							final int limit37 = _ai.getSize() - 1;
							for (int _n = 0; _n <= limit37; _n++) {
								_ia = (int) BA.ObjectToNumber(_ai.GetDefault(_ai.GetKeyAt(_n), 0));
								_k = BA.ObjectToString(_ai.GetKeyAt(_n));
								{
									final int limit40 = codebase._afakodok.getSize() - 1;
									for (int _a = 0; _a <= limit40; _a++) {
										if (BA.ObjectToString(codebase._afakodok.GetValueAt(_a)).equalsIgnoreCase(_k)) {
											_k = BA.ObjectToString(codebase._afakodok.GetKeyAt(_a));
											break;
										}
									}
								}
								// Example: a 10% discount over a 3000 category total adds a -300
								// line carrying that category's VAT code.
								_slist.Add(_extraadd(_rs, _s.kedvezmenysz, _eloijel * ((double) _s.kedvezmenysz / 100.0 * _ia), _k));
							}
						}
					}
				}
			}
			_rs.Close();
		}
		return _li.getSize() > 0;
	}

	/**
	 * No sub is dispatched by name here: the sender is recorded and SubNotFound is returned for
	 * every call.
	 */
	@Override
	public Object callSub(String method, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

	public void _complete() throws Exception {
	}
}
