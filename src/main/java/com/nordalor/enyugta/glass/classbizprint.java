/*
 * Turns documents stored in the SQL database, order maps and free text into fixed-width text lines
 * with printer command strings mixed in. It either streams those lines to a Bluetooth or USB
 * printer, or collects them into a text file that is turned into a PDF and sent by email, with an
 * optional FTP upload. Every text line goes through _esend. _esend wraps the line to the width in
 * _oszlop and appends it to the shared buffer _sbpdf. Unless PDF collection or attachment email is
 * active, it then flushes the buffer to the transport chosen by codebase._selceg.printertipus. The
 * public print entry points are resumable subs: each waits for _connprint to report a usable
 * printer, formats through _printnyugtapdf or direct _esendcr calls, and ends with _closelabel.
 * Fields such as _tosb, _oszlop, _sbpdf, _startprint, _ftpfn, _femail and _logobitmap keep their
 * values between calls, and _initialize must run before any of them are used.
 */
package com.nordalor.enyugta.glass;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.cl_dguid;
import b4a.example.dateutils;
import b4a.example.versione02;

import com.rootsoft.pdfwriter.PaperSize;
import com.rootsoft.pdfwriter.StandardFonts;
import com.rootsoft.pdfwriter.myPDFWriter;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements SubDelegator so the B4A runtime can hand event and sub calls to this instance. The
 * nested ResumableSub classes hold the state of each Wait For flow, with the switch on state
 * acting as the resume point.
 */
public class classbizprint extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    /**
     * Sub table shared by every instance: it is loaded by reflection the first time
     * innerInitialize runs, and later BA objects reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Control characters set in _class_globals. Each printer command string below is built from
     * one of them plus one or two further characters.
     */
    public char _esc = '\0';
    public char _fs = '\0';
    /**
     * Set by _connprint to the Bluetooth printer's AsyncStreams on success, or to Null on failure.
     * _esend and _bitmapprint cast it to AsyncStreams when writing over Bluetooth.
     */
    public Object _printobj = null;

    /**
     * Command strings are filled in _class_globals and concatenated into the text like ordinary
     * characters. They therefore count toward the wrap width in _esend and end up in _sbpdf with
     * the text.
     */
    public String _pr_singlebyte = "";
    public String _pr_cp852 = "";
    public String _pr_double_height = "";
    public String _pr_normal_height = "";
    public String _pr_bold_print = "";
    public String _pr_normal_print = "";
    public String _pr_center_align = "";
    public String _pr_left_align = "";
    public String _pr_right_align = "";
    public String _pr_pict_place = "";

    /**
     * Rows framed by these three markers skip the width wrap in _esend. _printnyugtapdf builds its
     * card slip rows as start, label, cntr, value, end.
     */
    public String _pr_lr_start = ""; // nyitjele
    public String _pr_lr_cntr = ""; // kozonp
    public String _pr_lr_end = ""; // zarjele

    public String _manufacturer = "";

    public bitmapcreatoreffects _effects = null;

    /**
     * One buffer serves both output paths. On the printer path it holds only the pending string
     * and is emptied after each send. While collecting, it grows until the caller writes it to
     * pdf.txt.
     */
    public StringBuilderWrapper _sbpdf = null;
    /**
     * When true, _esendx sends a CR LF instead of the command, and rules in _printnyugtapdf are
     * the full _oszlop wide instead of two characters shorter. The trailing paper-feed lines are
     * also skipped.
     */
    public boolean _tosb = false;
    /**
     * Raised only around the first, PDF-bound pass of _printosszesito, so _esend keeps that pass
     * in _sbpdf instead of sending it to the printer.
     */
    private boolean _pdfcollect = false;
    public myPDFWriter _pdfwriter1 = null;
    public PaperSize _papersize = null;
    public StandardFonts _fonts = null;
    public String _dir = "";
    public B4XViewWrapper.XUI _xui = null;
    public cl_dguid _uid = null;
    /**
     * Printed line width in characters. The printer code of the main company row maps to 32, 48 or
     * 43, and defaults to 32. Wrapping, rules, padding and the VAT table widths all derive from
     * it.
     */
    public int _oszlop = 0;
    /**
     * PDF file name. The email and summary flows set it to a random UUID plus ".pdf"; plain prints
     * set it to empty. _pdfwriter1_conversiondone writes to it, and the QR code for toprint 2 and
     * 5 is built from it.
     */
    public String _ftpfn = "";
    /**
     * Filled from the reklamkep blob in _printnyugtapdf. _convertpdf draws it at the top of the
     * first PDF page and starts the text below it.
     */
    public CanvasWrapper.BitmapWrapper _logobitmap = null;
    /**
     * Guards the once-per-job preamble. The first _esend that reaches a device sends
     * _pr_singlebyte and _pr_cp852 before the text, and _closelabel clears the flag for the next
     * job.
     */
    public boolean _startprint = false;
    /**
     * Bluetooth helper, initialized in _initialize only when the printer type is BLUETOOTH.
     * _connprint connects it and _closelabel disconnects it.
     */
    public classbt _btprinter = null;
    /**
     * The two email modes are 0 (link after FTP upload) and 1 (attachment). _emailsendtype holds
     * the active one and _class_globals sets it to 1. In mode 1 with a recipient set, _esend keeps
     * the whole document in _sbpdf.
     */
    public int _emailsendwithlink = 0;
    public int _emailsendwithattachment = 0;
    public int _emailsendtype = 0;
    /**
     * Recipient address. It is non-empty only during an email flow and is cleared once
     * _pdfwriter1_conversiondone has sent the mail.
     */
    public String _femail = "";

    /**
     * USB helper, initialized in _initialize for any printer type other than BLUETOOTH.
     * _bitmapprint prefers it whenever it is initialized.
     */
    public classusbprint _clusb = null;
    /**
     * Set in _initialize from the device manufacturer. _esend tests it before each encoding step.
     */
    public boolean _utf8 = false;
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
     * Ends a print job. It clears _startprint so the next job resends the code page preamble,
     * drops a live Bluetooth connection, and cuts paper on a connected USB device. The resumable
     * print subs call it after their last line.
     */
    public String _closelabel() throws Exception {
        _startprint = false;
        if (_btprinter.IsInitialized() && _btprinter._isconnected()) {
            _btprinter._disconnect();
        }
        // The USB branch runs for any type other than BLUETOOTH, the same split _esend uses for
        // routing text.
        if (!(codebase._selceg.printertipus.equals("BLUETOOTH"))) {
            if (_clusb._deviceconnected())
                _clusb._papercut();
        }

        Common.LogImpl("619333177", "Close label", 0);
        return "";
    }

    /**
     * Returns an optional address part: leiro, a space and the column value. Example: column
     * szemelet holding "2" with leiro "Em" gives "Em 2". An empty column, the text "null", a null
     * cursor or column name, or a failed read all give an empty string. A read failure is stored
     * as the last exception, not thrown.
     */
    public String _cm(SQL.CursorWrapper n1, String cmbnev, String leiro) throws Exception {
        String cm1 = "";
        try {
            if (n1 != null && cmbnev != null) {
                if (!(n1.GetString(cmbnev).equals(""))
                        && !(n1.GetString(cmbnev).equals("null"))
                        && n1.GetString(cmbnev) != null)
                    cm1 = leiro + " " + n1.GetString(cmbnev);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        return cm1;
    }

    /**
     * Sends a command string. In _tosb mode the command itself is not sent and a CR LF goes out in
     * its place, so collected text gets a line break wherever a format change was requested.
     */
    public String _esendx(String parancs) throws Exception {
        if (!_tosb)
            _esend(parancs);
        else {
            _esend(Common.Chr(13) + "" + Common.Chr(10));
        }
        return "";
    }

    /**
     * Formats with B4A NumberFormat, with at least tizeskar integer digits and at most tizedesjel
     * decimals, then turns every comma into a space. Any comma NumberFormat inserts as a thousands
     * separator therefore prints as a space.
     */
    public String _nf(double bemenet, int tizeskar, int tizedesjel) throws Exception {
        String s = Common.NumberFormat(bemenet, tizeskar, tizedesjel);
        return s.replace(",", " ");
    }

    /**
     * Pads a "label : value" line to full width by putting _oszlop - length - 1 spaces, made with
     * codebase._padc, after each colon. Example: width 32, "Fizetendő      : " (17 chars) plus a
     * 13-char value is 30 long, so one space is added. Every colon in the text gets the same
     * padding.
     */
    public String _fillsor(String bemenet) throws Exception {
        return bemenet.replace(":", ":" + codebase._padc(getActivityBA(), "", " ", _oszlop - bemenet.length() - 1));
    }

    /**
     * Prints a note block only when sorvegmegjegyzes is non-empty. The block is the optional
     * infosor line, the align command, text and note split into lines, then left alignment again.
     * An empty note prints nothing, not even the separator passed as infosor. The result is always
     * "".
     */
    public String _megjnyomtat(String infosor, String align, String text, String sorvegmegjegyzes) throws Exception {
        String retmsg = "";
        if (sorvegmegjegyzes.length() > 0) {
            if (infosor.length() > 0)
                _esendcr(infosor);

            _esendx(align);
            // Label and note are joined with a space and trimmed as one string. Example: text
            // "Megjegyzés:" with note "a\nb" prints "Megjegyzés: a" and then "b".
            String[] s = Regex.Split("\n", (text + " " + sorvegmegjegyzes).trim());
            for (String nsor : s) {
                _esendcr(nsor);
            }

            _esendx(_pr_left_align);
        }
        return retmsg;
    }

    /**
     * Appends CR LF before sending. Because the string then ends with CR LF, _esend allows two
     * extra characters before it starts wrapping.
     */
    public String _esendcr(String s) throws Exception {
        s += Common.Chr(13);
        _esend(s + Common.Chr(10));
        return "";
    }

    /**
     * Core output step. Text that does not start with _pr_lr_start is cut into _oszlop-character
     * chunks, each appended to _sbpdf with a newline unless it already has one, and the rest is
     * appended as is. The buffer is then kept for the PDF, or written to USB or Bluetooth and
     * cleared. The result is always "".
     */
    public String _esend(String bemenet) throws Exception {
        ByteConverter bc = new ByteConverter();
        byte[] b;
        // The trailing CR LF does not count toward the width. Example at width 32: 32 visible
        // characters plus CR LF (34) stay whole, while 33 plus CR LF (35) become a 32-character
        // chunk and a 3-character rest.
        boolean slash = bemenet.endsWith(Common.Chr(13) + "" + Common.Chr(10));
        // Left/right aligned rows are sent unwrapped, everything else is cut to the column width
        if (!bemenet.startsWith(_pr_lr_start)) {
            // Command strings at the start of the text count in the length, so a line that begins
            // with a command is cut after fewer printed characters. Example: 40 characters without
            // CR LF at width 32 give a 32-character chunk plus newline and an 8-character rest.
            while (bemenet.length() > (_oszlop + (slash ? 2 : 0))) {
                String darab = bemenet.substring(0, _oszlop);
                Common.LogImpl("619202073", darab, 0);
                _sbpdf.Append(darab);
                // A chunk that already contains a newline gets no extra one, so line breaks inside
                // the text are not doubled.
                if (darab.indexOf("\n") == -1)
                    _sbpdf.Append("\n");

                bemenet = bemenet.substring(darab.length());
            }
        }
        _sbpdf.Append(bemenet);

        // While collecting for a PDF, or when a recipient is set in attachment mode, nothing is
        // sent and _sbpdf is not cleared. Each call then adds to the document text.
        if (_pdfcollect || (_femail.length() != 0 && _emailsendtype == _emailsendwithattachment)) {
            // collected in _sbpdf for the PDF file
            Common.LogImpl("619202119", "Esend else", 0);
        } else {
            // Every non-Bluetooth type goes through _clusb as a string. On the first write of a
            // job the code page preamble goes ahead of the text.
            if (!(codebase._selceg.printertipus.equals("BLUETOOTH"))) {
                // usb print
                if (Common.Not(_startprint)) {
                    _startprint = true;
                    // The preamble is sent once per job. _startprint stays set until _closelabel
                    // clears it.
                    _clusb._writetodevice(_pr_singlebyte + _pr_cp852);
                }
                _clusb._writetodevice(_sbpdf.ToString());
            } else if ((_printobj != null) && ((AsyncStreams) _printobj).IsInitialized()) {
                if (Common.Not(_startprint)) {
                    _startprint = true;
                    if (Common.Not(_utf8)) {
                        // The preamble is encoded with Cp852 through ByteConverter before it is
                        // written to the stream.
                        b = bc.StringToBytes(_pr_singlebyte + _pr_cp852, "Cp852");
                    } else {
                        b = bc.StringToBytes(_pr_singlebyte + _pr_cp852, "Cp852");
                    }
                    ((AsyncStreams) _printobj).Write2(b, 0, b.length);
                }
                if (Common.Not(_utf8)) {
                    // Body text is turned into bytes by codebase._asciikonv852 instead of
                    // ByteConverter. Both _utf8 branches make the same call.
                    b = codebase._asciikonv852(getActivityBA(), _sbpdf.ToString());
                } else {
                    b = codebase._asciikonv852(getActivityBA(), _sbpdf.ToString());
                }
                ((AsyncStreams) _printobj).Write2(b, 0, b.length);
            } else {
                Common.LogImpl("619202115", "Esend else 0", 0);
            }
            // Clearing after every device write keeps the printer path to one pending string at a
            // time. Text left in the buffer would otherwise be sent again with the next line.
            _sbpdf.Remove(0, _sbpdf.getLength());
        }
        return "";
    }

    /**
     * Draws brcdata with code128._drawcode128s at 200 by 50. _convertpdf places the resulting
     * bitmap under the PDF text.
     */
    public CanvasWrapper.BitmapWrapper _genbrc(String brcdata) throws Exception {
        CanvasWrapper.BitmapWrapper bmp = null;
        code128 cd = new code128();
        cd._initialize(ba);

        bmp = cd._drawcode128s(brcdata, 200, 50);
        return bmp;
    }

    /**
     * Starts the connection state machine and returns its wrapper. Callers Wait For "complete" on
     * it and receive a Boolean that is true when output can be sent.
     */
    public Common.ResumableSubWrapper _connprint() throws Exception {
        ResumableSub_connPrint rsub = new ResumableSub_connPrint(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Connects the configured printer. For non-Bluetooth types it returns true when the USB device
     * is connected, opens it when it is not, and returns false when _clusb was never initialized.
     * For Bluetooth it connects only when codebase._selceg.nyomtato is a number above 0, and it
     * stores the printer stream in parent._printobj or sets Null.
     */
    public static class ResumableSub_connPrint extends BA.ResumableSub {
        public ResumableSub_connPrint(classbizprint parent) {
            this.parent = parent;
        }

        classbizprint parent;
        boolean _res;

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
                            _res = false;
                            break;
                        case 1:
                            this.state = 35;
                            // The printer type is read again here on each call, not fixed at
                            // initialization.
                            if (!codebase._selceg.printertipus.equals("BLUETOOTH")) {
                                this.state = 3;
                            } else {
                                this.state = 13;
                            }
                            break;
                        case 3:
                            this.state = 4;
                            break;
                        case 4:
                            this.state = 11;
                            // USB has three outcomes: helper not initialized gives false, device
                            // already connected gives true, and anything else opens the device and
                            // waits.
                            if (!parent._clusb.IsInitialized()) {
                                this.state = 6;
                            } else if (parent._clusb._deviceconnected()) {
                                this.state = 8;
                            } else {
                                this.state = 10;
                            }
                            break;
                        case 6:
                            this.state = 11;
                            Common.LogImpl("619136550", "** ClassBizPrint.connPrint: USB nincs inicializálva", 0);
                            _res = false;
                            break;
                        case 8:
                            this.state = 11;
                            _res = true;
                            break;
                        case 10:
                            this.state = 11;
                            Common.LogImpl("619136555", "** ClassBizPrint.connPrint: USB eszköz megnyitása", 0);
                            // Suspends until the _opendevice sub completes. Execution resumes at
                            // state 36 with its Boolean in result[0].
                            Common.WaitFor("complete", ba, this, parent._clusb._opendevice());
                            this.state = 36;
                            return;
                        case 11:
                            this.state = 35;
                            break;
                        case 13:
                            this.state = 14;
                            break;
                        case 14:
                            // Try
                            this.catchState = 33;
                            // catchState 33 sends any exception raised in states 16 through 31 to
                            // the catch handler at 33 instead of to the caller.
                            this.state = 16;
                            break;
                        case 16:
                            this.state = 17;
                            this.catchState = 33;
                            // A link that is already up makes _res true, so the connect in state
                            // 22 is skipped.
                            _res = parent._btprinter.IsInitialized() && parent._btprinter._isconnected();
                            break;
                        case 17:
                            this.state = 26;
                            // A non-numeric or non-positive nyomtato setting counts as no printer.
                            // State 25 beeps and shows a toast, and _res keeps the value from
                            // state 16.
                            if (Common.IsNumber(codebase._selceg.nyomtato) && Double.parseDouble(codebase._selceg.nyomtato) > 0.0) {
                                this.state = 19;
                            } else {
                                this.state = 25;
                            }
                            break;
                        case 19:
                            this.state = 20;
                            break;
                        case 20:
                            this.state = 23;
                            if (Common.Not(_res)) {
                                this.state = 22;
                            }
                            break;
                        case 22:
                            this.state = 23;
                            Common.LogImpl("619136564", "** ClassBizPrint.connPrint: Nyomtató csatlakozás indul", 0);
                            // Events of the Bluetooth helper come to this class under the prefix
                            // btpinter. The Wait For resumes at state 37 with the Boolean of
                            // btpinter_connected.
                            parent._btprinter._setcallback(parent, "btpinter");
                            parent._btprinter._connect();
                            Common.WaitFor("btpinter_connected", ba, this, null);
                            this.state = 37;
                            return;
                        case 23:
                            this.state = 26;
                            break;
                        case 25:
                            this.state = 26;
                            codebase._beep(parent.getActivityBA());
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Nincs beállított nyomtató (beállítások)!"), false);
                            break;
                        case 26:
                            this.state = 31;
                            // Only a true result stores the printer stream. A false result sets
                            // _printobj to Null, so later _esend calls log instead of writing.
                            if (_res) {
                                this.state = 28;
                            } else {
                                this.state = 30;
                            }
                            break;
                        case 28:
                            this.state = 31;
                            Common.LogImpl("619136574", "** ClassBizPrint.connPrint: Nyomtató csatlakozás kész: " + BA.ObjectToString(_res), 0);
                            parent._printobj = parent._btprinter._getprinter();
                            break;
                        case 30:
                            this.state = 31;
                            parent._printobj = Common.Null;
                            break;
                        case 31:
                            this.state = 34;
                            break;
                        case 33:
                            // Catch
                            this.state = 34;
                            this.catchState = 0;
                            // In the catch path the stream is dropped and the Bluetooth helper is
                            // reset. The sub then returns whatever _res held when the exception
                            // occurred.
                            Common.LogImpl("619136580", "** ClassBizPrint.connPrint: exception: " + BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
                            parent._printobj = Common.Null;
                            parent._btprinter._resetbt();
                            break;
                        case 34:
                            this.state = 35;
                            this.catchState = 0;
                            break;
                        case 35:
                            this.state = -1;
                            // Both transports end here. The Boolean reaches the "complete" waiter
                            // of every print entry point.
                            Common.ReturnFromResumableSub(this, _res);
                            return;
                        case 36:
                            this.state = 11;
                            // The USB open result becomes the return value as it is.
                            _res = (Boolean) result[0];
                            Common.LogImpl("619136557", "** ClassBizPrint.connPrint: USB megnyitás: " + BA.ObjectToString(_res), 0);
                            break;
                        case 37:
                            this.state = 23;
                            _res = (Boolean) result[0];
                            break;
                    }
                } catch (Exception e) {
                    // With no active try region the exception goes to the caller. Otherwise
                    // execution jumps to the catch state and the exception is kept for
                    // LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    this.state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Puts jobb at the right end of a line that starts with ball: ball is padded on the right to
     * _oszlop - 1 - jobb length, then jobb is appended. Example: width 32, "STAN:" and a
     * 6-character value give ball padded to 25 and a 31-character line.
     */
    public String _alignlr(int oszl, String ball, String jobb) throws Exception {
        String ret = "";
        ret = codebase._padr(getActivityBA(), ball, " ", _oszlop - 1 - jobb.length()) + jobb;
        return ret;
    }

    /**
     * Handler for the conversion event of the writer started in _convertpdf with the prefix
     * PDFWriter1. It replaces any older file of the same name in the shared folder and writes the
     * output there with ISO-8859-2. It then emails a link or an attachment according to
     * _emailsendtype and clears _femail.
     */
    public String _pdfwriter1_conversiondone(String filename) throws Exception {
        if (File.Exists(starter._provider._sharedfolder, _ftpfn))
            File.Delete(starter._provider._sharedfolder, _ftpfn);
        _pdfwriter1.outputToFile(starter._provider._sharedfolder, _ftpfn, filename, "ISO-8859-2");
        // In link mode _sendtoftp is started without waiting and deletes the local copy when its
        // upload ends. In attachment mode the file in the shared folder is handed to _sendemail.
        if (_emailsendtype == _emailsendwithlink) {
            _sendtoftp(starter._provider._sharedfolder, _ftpfn);
            _sendemail(_femail, _ftpfn, "", "");
        } else if (_emailsendtype == _emailsendwithattachment) {
            _sendemail(_femail, "", starter._provider._sharedfolder, _ftpfn);
        }

        _femail = "";
        return "";
    }

    /**
     * Prints an order from a map. "slist" is a list of item maps (Menny, Me, Megnevezes, sormegj),
     * "kulcs" and "timestamp" are header values, and any "resend" key marks a repeat. A missing or
     * empty slist prints nothing. It neither connects nor calls _closelabel, so it relies on a
     * printer already reachable through _esend.
     */
    public String _printkosar(Map vonalkpr) throws Exception {
        String kulcsstr = "", timestsr = "", vonal1 = "";
        boolean resendflag = false;
        List slist;

        // Printer mode: command strings are sent as they are, and rules are two characters shorter
        // than the width.
        _tosb = false;

        if (vonalkpr.ContainsKey("slist")) {
            slist = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) vonalkpr.Get("slist"));

            kulcsstr = BA.ObjectToString(vonalkpr.Get("kulcs"));
            timestsr = BA.ObjectToString(vonalkpr.Get("timestamp"));
            // Only the presence of "resend" matters, not its value.
            resendflag = vonalkpr.ContainsKey("resend");

            if (slist.getSize() > 0) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Rendelés nyomtatása folyamatban..."), false);
                vonal1 = codebase._padc(getActivityBA(), "", "-", (int) (_oszlop - ((_tosb) ? 0 : 2)));
                // Example: width 32 in printer mode gives a rule of 30 dashes.
                vonal1 = codebase._padc(getActivityBA(), "", "-", (int) (_oszlop - ((!_tosb) ? 2 : 0)));
                _esendx(_pr_double_height + _pr_center_align);
                _esendcr("RENDELÉS " + Common.SmartStringFormatter("", resendflag ? "(ÚJRAKÜLDÖTT)" : "") + "");
                _esendcr(kulcsstr);
                _esendcr("" + Common.SmartStringFormatter("", vonal1));
                _esendcr("DÁTUM :" + Common.SmartStringFormatter("", timestsr));
                _esendcr("" + Common.SmartStringFormatter("", vonal1));
                _esendx(_pr_left_align + _pr_normal_height);
                _esendcr("TÉTELEK MEGNEVEZÉSE");
                _esendcr("Menny/ME");
                // Each entry of slist must be a java.util.Map. The conversion to the B4A Map
                // wrapper assumes that type.
                for (int i = 0; i <= slist.getSize() - 1; i++) {
                    Map prm = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) slist.Get(i));
                    String tetel = Common.SmartStringFormatter("", _nf(BA.ObjectToNumber(prm.Get("Menny")), 1, 3)) + " "
                            + Common.SmartStringFormatter("", prm.Get("Me")) + " ";
                    // The newline inside the string splits each item into two printed lines: the
                    // name, then quantity and unit. Example: Megnevezes "Tea", Menny 2, Me "db"
                    // gives "Tea " and " 2 db ".
                    _esendcr(Common.SmartStringFormatter("", prm.Get("Megnevezes")) + " "
                            + Common.SmartStringFormatter("", "\n") + " " + Common.SmartStringFormatter("", tetel));

                    // codebase._ifn turns the note into a string first, so a missing sormegj key
                    // adds no note block.
                    if (codebase._ifn(getActivityBA(), prm.Get("sormegj")).length() > 0) {
                        _megjnyomtat("", _pr_left_align, "Megjegyzés:", BA.ObjectToString(prm.Get("sormegj")));
                    }
                }
                _esendcr("" + Common.SmartStringFormatter("", vonal1));
                if (kulcsstr.length() > 0) {
                    _esendcr("SORSZÁM:");
                    // The key is drawn as text into a 500 by 100 dip bitmap with a 90-point bold
                    // font and printed as an image, so it comes out larger than the printer's text
                    // font.
                    B4XViewWrapper.B4XBitmapWrapper kep = codebase._fonttobitmap(getActivityBA(),
                            Common.DipToCurrent(500), Common.DipToCurrent(100), kulcsstr,
                            B4XViewWrapper.XUI.CreateDefaultBoldFont(90.0F), 90.0F, -16777216);
                    _bitmapprint((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                            (Bitmap) kep.getObject()));
                    _esendcr("" + Common.SmartStringFormatter("", vonal1));
                }

                _esendcr("www.vendor.example " + Common.SmartStringFormatter("", main._progidstr) + " "
                        + Common.SmartStringFormatter("", B4AApplication.getVersionName()));
                _esendcr("Nyomtatva: " + Common.SmartStringFormatter("datetime", DateTime.getNow()));
                // The trailing blank lines only apply when printing. In collecting mode they are
                // left out.
                if (!_tosb) {
                    _esendcr(" ");
                    _esendcr(" ");
                    _esendcr(" ");
                }
            }
        }

        return "";
    }

    /**
     * Connects, prints document bsz with toprint 1 and closes the job. The wrapper yields the
     * connection result, true once printing has run.
     */
    public Common.ResumableSubWrapper _printreszletes(String bsz) throws Exception {
        ResumableSub_printreszletes rsub = new ResumableSub_printreszletes(this, bsz);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Same flow as _printreszletes with toprint 4. The wrapper yields the connection result.
     */
    public Common.ResumableSubWrapper _printreszletesszamla(String bsz) throws Exception {
        ResumableSub_printreszletesSzamla rsub = new ResumableSub_printreszletesSzamla(this, bsz);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Connects and prints document bsz with toprint 0. No result is returned, and a failed
     * connection prints nothing without any message.
     */
    public void _printnyugta(String bsz) throws Exception {
        new ResumableSub_printNyugta(this, bsz).resume(ba, null);
    }

    /**
     * Formats one stored document, bsz, through _esend. Values of toprint below 3 read nyfej and
     * nytet, and 3 and above read szfej and sztet. Values 1 and 4 print labelled seller and buyer
     * blocks, the rest a short header. Values 2 and 5 leave out item details, totals and the VAT
     * table. With print false, _tosb is set, the logo is not printed, and the text is meant for
     * _sbpdf.
     */
    public String _printnyugtapdf(final String bsz, final int toprint, boolean print) throws Exception {
        Map prm;
        String resath = "", flielb = "", megj = "";
        double osszbrutto = 0;
        double osszaf = 0;
        String reklam = "";
        String vonal1 = "";
        byte[] b;
        String[] bszparam = new String[]{String.valueOf(bsz)};

        // _tosb keeps this value after the method returns, so later _esendx calls behave the same
        // until another method sets it.
        _tosb = !(print);
        Common.ToastMessageShow(BA.ObjectToCharSequence((toprint < 3 ? "Nyugta" : "Számla")
                + (print ? "" : " PDF")
                + " nyomtatása folyamatban..."), false);

        vonal1 = codebase._padc(getActivityBA(), "", "-", (int) (_oszlop - (_tosb ? 0 : 2)));
        // Reads the main company row together with the header of bsz. Only its first row is used,
        // for the paper width, advertising text, logo and the card payment flag.
        SQL.CursorWrapper rst = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                codebase._sql.ExecQuery2("\n\t\t\tselect *\n\t\t\tfrom szallitot sz\n\t\t\tleft join (select * from nyfej where bsz=?) \n\t\t\twhere sz.foceg = \"I\"\n\t\t\t", bszparam));
        rst.setPosition(0);

        // A bankkartyanyugta value of 4 turns on the card slip section near the end of the
        // document.
        boolean opay = rst.GetInt("bankkartyanyugta") == 4;

        try {
            // Same mapping as _setpaperwidth, compared as strings: "1" gives 32, "2" gives 48, "3"
            // gives 43. Anything else, or a failed read, gives 32.
            if (rst.GetString("printer").equals(BA.NumberToString(1))) {
                _oszlop = 32;
            } else if (rst.GetString("printer").equals(BA.NumberToString(2))) {
                _oszlop = 48;
            } else if (rst.GetString("printer").equals(BA.NumberToString(3))) {
                _oszlop = 43;
            } else {
                _oszlop = 32;
            }
        } catch (Exception e1) {
            ba.setLastException(e1);
            Common.LogImpl("619660825", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
            _oszlop = 32;
        }
        // Recomputed with the width just read. Example: width 48 gives 46 dashes on a printer and
        // 48 in PDF mode.
        vonal1 = codebase._padc(getActivityBA(), "", "-", (int) (_oszlop - (_tosb ? 0 : 2)));
        // The starter._cljog._szlreklam2 check controls both the advertising text and the logo.
        // When it is false, _logobitmap is not touched here.
        if (starter._cljog._szlreklam2()) {
            try {
                reklam = rst.GetString("reklam");
            } catch (Exception e) {
                ba.setLastException(e);
                Common.LogImpl("619660835", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
                reklam = "";
            }

            b = rst.GetBlob("reklamkep");
            // A non-empty blob is decoded into _logobitmap. On a printer it is turned to greyscale
            // and printed at once; in PDF mode it is only kept for _convertpdf.
            if (b != null && b.length > 0) {
                File.InputStreamWrapper isw = new File.InputStreamWrapper();
                isw.InitializeFromBytesArray(b, 0, b.length);

                _logobitmap.Initialize2(isw.getObject());
                isw.Close();
                if (_logobitmap != null && _logobitmap.IsInitialized() && print) {
                    _bitmapprint((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                            (Bitmap) _effects._greyscale((B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                                    (Bitmap) _logobitmap.getObject())).getObject()));
                }
            } else {
                // Wrapping Null leaves the bitmap uninitialized, so _convertpdf skips the logo
                // when there is no picture.
                _logobitmap = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                        (Bitmap) Common.Null);
            }
        } else {
            reklam = "";
        }

        rst.Close();

        // The header row comes from nyfej for toprint below 3. For szfej, empty helyesbitett and
        // helyesbito columns are added so the same field reads work for both tables.
        if (toprint < 3) {
            rst = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    codebase._sql.ExecQuery2("\n\t\t\tSelect *\n\t\t\tFROM nyfej \n\t\t\tWHERE bsz = ?\n\t\t\t", bszparam));
        } else {
            rst = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    codebase._sql.ExecQuery2("\n\t\t\tSelect *,\"\" as helyesbitett, \"\" as helyesbito\n\t\t\tFROM szfej\n\t\t\tWHERE bsz = ?\n\t\t\t", bszparam));
        }
        // When no header row exists nothing is printed, nypeldsz is not updated, and the method
        // only closes the cursor.
        if (rst.getRowCount() > 0) {
            rst.setPosition(0);
            // Item rows are joined with cikkt for the barcode and with their header for payment
            // mode, date and reason texts. Row 0 therefore supplies fizmod, keltdat, stornook and
            // helyesbitesok for the whole document.
            SQL.CursorWrapper rows = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    codebase._sql.ExecQuery2(
                            "\n\t\t\tSELECT tet.*,cikkt.vonalkod,\n\t\t\tcoalesce(fej.ruhatarjegynr,\"\") as ruhatarjegynr,\n\t\t\t"
                            + "coalesce(fej.fizmod,\"\") as fizmod,fej.keltdat,\n\t\t\t"
                            + "fej.hivbsz,fej.stornozott,fej.stornook,fej.helyesbitesok\n\t\t\tFROM " + ((toprint < 3) ? "nytet" : "sztet") + " As tet"
                            + "\n\t\t\tLEFT JOIN cikkt ON tet.megnevezes=cikkt.megnevezes"
                            + "\n\t\t\tLEFT JOIN " + ((toprint < 3) ? "nyfej" : "szfej") + " As fej ON tet.bsz=fej.bsz"
                            + "\n\t\t\tWHERE tet.bsz = ?"
                            + "\n\t\t\t", bszparam));
            rows.setPosition(0);

            // VAT codes get letters A, B, C... in the order of the codes
            Map afkm = new Map();
            afkm.Initialize();
            SQL.ResultSetWrapper afkr = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                    codebase._sql.ExecQuery2(
                            "\n\t\t\tSELECT afakod, sum(sornetto) as sornetto, sum(sorafa) as sorafa, sum(sorbrutto) as sorbrutto"
                            + "\n\t\t\tFROM " + ((toprint < 3) ? "nytet" : "sztet")
                            + "\n\t\t\tWHERE bsz = ?"
                            + "\n\t\t\tGROUP BY afakod"
                            + "\n\t\t\tORDER BY afakod"
                            + "\n\t\t\t", bszparam));
            // Example: codes K1 and K2 in ascending order map to "A" and "B". Item lines and the
            // summary table look up the same map, so both show the same letter.
            int betu = Common.Asc('A');
            while (afkr.NextRow()) {
                afkm.Put(afkr.GetString("afakod"), Common.Chr(betu));
                betu++;
            }
            afkr.Close();
            // Same grouping as afkr, run again because afkr was used up by building the letter
            // map. This one feeds the summary table rows.
            SQL.ResultSetWrapper rows2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                    codebase._sql.ExecQuery2(
                            "\n\t\t\tSELECT afakod, sum(sornetto) as sornetto, sum(sorafa) as sorafa, sum(sorbrutto) as sorbrutto"
                            + "\n\t\t\tFROM " + ((toprint >= 3) ? "sztet" : "nytet")
                            + "\n\t\t\tWHERE bsz = ?"
                            + "\n\t\t\tGROUP BY afakod"
                            + "\n\t\t\tORDER BY afakod"
                            + "\n\t\t\t", bszparam));
            // Title block in double height, centred.
            _esendx(_pr_double_height + _pr_center_align);

            flielb = (toprint < 3) ? "L-NYUGTA" : "SZÁMLA";
            String storno = "";
            String helyesb = "";
            // Storno takes precedence over a correction. Only a document that is neither gets the
            // HELYESBÍTETT or STORNÓZOTT prefix, or the plain title. The reason texts are printed
            // near the end.
            if (codebase._ifn(getActivityBA(), rst.GetString("storno")).equals("I")) {
                _esendcr("STORNÓ " + Common.SmartStringFormatter("", flielb));
                _esendcr("Hiv. bsz: " + Common.SmartStringFormatter("", rst.GetString("hivbsz")));
                storno = codebase._ifn(getActivityBA(), rows.GetString("stornook"));
            } else if (codebase._ifn(getActivityBA(), rst.GetString("helyesbito")).equals("I")) {
                _esendcr("HELYESBÍTŐ " + Common.SmartStringFormatter("", flielb));
                _esendcr("Hiv. bsz: " + Common.SmartStringFormatter("", rst.GetString("hivbsz")));
                helyesb = codebase._ifn(getActivityBA(), rows.GetString("helyesbitesok"));
            } else {
                if (codebase._ifn(getActivityBA(), rst.GetString("helyesbitett")).equals("I"))
                    _esendcr("HELYESBÍTETT " + Common.SmartStringFormatter("", flielb));
                else if (codebase._ifn(getActivityBA(), rst.GetString("stornozott")).equals("I"))
                    _esendcr("STORNÓZOTT " + Common.SmartStringFormatter("", flielb));
                else
                    _esendcr(flielb);
            }

            // The note column is nyugtamegjegyzes for nyfej and megjegyzes for szfej.
            megj = codebase._ifn(getActivityBA(), rst.GetString((toprint < 3) ? "nyugtamegjegyzes" : "megjegyzes"));
            // Every toprint other than 1 and 4 prints the seller on one address line followed by
            // the tax number.
            if (toprint != 1 && toprint != 4) {
                _esendx(_pr_left_align + _pr_normal_height);
                _esendcr("" + Common.SmartStringFormatter("", vonal1));
                _esendcr("" + Common.SmartStringFormatter("", rst.GetString("sznev")));
                _esendcr(Common.SmartStringFormatter("", rst.GetString("szirsz")) + " "
                        + Common.SmartStringFormatter("", rst.GetString("szvaros")) + " "
                        + Common.SmartStringFormatter("", rst.GetString("szcim")) + " "
                        + Common.SmartStringFormatter("", rst.GetString("skoztjelleg")) + " "
                        + Common.SmartStringFormatter("", rst.GetString("szhazszam")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szepulet", "Ép")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szlepcsohaz", "Lh")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szemelet", "Em")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "ajto", "Ajtó")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szhrsz", "HRSZ")));
                _esendcr("ADÓSZÁM:" + Common.SmartStringFormatter("", _cm(rst, "szadoszam", "")));
            } else {
                _esendx(_pr_left_align + _pr_normal_height);
                _esendcr("" + Common.SmartStringFormatter("", vonal1));
                _esendcr("SZÁLLÍTÓ");
                _esendcr("" + Common.SmartStringFormatter("", rst.GetString("sznev")));
                _esendcr(Common.SmartStringFormatter("", rst.GetString("szirsz")) + " "
                        + Common.SmartStringFormatter("", rst.GetString("szvaros")));
                _esendcr(Common.SmartStringFormatter("", rst.GetString("szcim")) + " "
                        + Common.SmartStringFormatter("", rst.GetString("skoztjelleg")) + " "
                        + Common.SmartStringFormatter("", rst.GetString("szhazszam")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szepulet", "Ép")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szlepcsohaz", "Lh")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szemelet", "Em")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szajto", "Ajtó")) + " "
                        + Common.SmartStringFormatter("", _cm(rst, "szhrsz", "HRSZ")));
                _esendcr("BANK:" + Common.SmartStringFormatter("", _cm(rst, "szbankszamla", "")));
                _esendcr("ADÓSZÁM:" + Common.SmartStringFormatter("", _cm(rst, "szadoszam", "")));
                if (!(codebase._ifn(getActivityBA(), rst.GetString("veuadoszam")).equals(""))) {
                    _esendcr("EU ADÓSZÁM:" + Common.SmartStringFormatter("", _cm(rst, "veuadoszam", "")));
                }

                // The buyer block always appears for toprint 4. For other values in this branch it
                // appears only when a buyer name exists.
                if (toprint == 4 || codebase._ifn(getActivityBA(), rst.GetString("vnev")).length() > 0) {
                    _esendcr("" + Common.SmartStringFormatter("", vonal1));
                    _esendcr("VEVŐ");
                    _esendcr("" + Common.SmartStringFormatter("", rst.GetString("vnev")));
                    _esendcr(Common.SmartStringFormatter("", rst.GetString("virsz")) + " "
                            + Common.SmartStringFormatter("", rst.GetString("vvaros")) + " "
                            + Common.SmartStringFormatter("", rst.GetString("vcim")) + " "
                            + Common.SmartStringFormatter("", rst.GetString("vkoztjelleg")) + " "
                            + Common.SmartStringFormatter("", rst.GetString("vhazszam")) + " "
                            + Common.SmartStringFormatter("", _cm(rst, "vepulet", "Ép")) + " "
                            + Common.SmartStringFormatter("", _cm(rst, "vlepcsohaz", "Lh")) + " "
                            + Common.SmartStringFormatter("", _cm(rst, "vemelet", "Em")) + " "
                            + Common.SmartStringFormatter("", _cm(rst, "vajto", "Ajtó")) + " "
                            + Common.SmartStringFormatter("", _cm(rst, "vhrsz", "HRSZ")));
                    _esendcr("ADÓSZÁM:" + Common.SmartStringFormatter("", _cm(rst, "vadoszam", "")));
                }
            }
            _esendcr("" + Common.SmartStringFormatter("", vonal1));

            // Number, payment mode and date rows. The last two come from item row 0, which holds
            // the joined header fields.
            _esendcr("SZÁM  :" + Common.SmartStringFormatter("", bsz));
            _esendcr("FIZ.M.:" + Common.SmartStringFormatter("", rows.GetString("fizmod")));
            _esendcr("DÁTUM :" + Common.SmartStringFormatter("", rows.GetString("keltdat")));
            _esendcr("" + Common.SmartStringFormatter("", vonal1));
            double osszneto = 0.0;
            osszbrutto = 0.0;
            // With no item rows the total stays 0 and only the payable line and the notes follow.
            if (rows.getRowCount() > 0) {
                // Values 2 and 5 skip the item details. The loop still runs to build the gross
                // total and to pick up hivoszam.
                if (toprint != 2 && toprint != 5) {
                    _esendcr("TÉTELEK MEGNEVEZÉSE");
                    _esendcr("Menny/ME/Egys.ár" + codebase._padc(getActivityBA(), " ", " ", _oszlop - 23)
                            + "Bruttó");
                }
                for (int i = 0; i <= rows.getRowCount() - 1; i++) {
                    rows.setPosition(i);
                    if (toprint != 2 && toprint != 5) {
                        // Quantity has up to 3 decimals and unit price up to 2. Example: 2 of "db"
                        // at 1250 gives "2 db X 1 250".
                        String tetel = Common.SmartStringFormatter("", _nf(rows.GetDouble("menny"), 1, 3)) + " "
                                + Common.SmartStringFormatter("", rows.GetString("me")) + " X "
                                + Common.SmartStringFormatter("", _nf(rows.GetDouble("bruttoar"), 1, 2));
                        String sorbrutto = _nf(rows.GetDouble("sorbrutto"), 1, 2);
                        // Line one is the VAT letter and the name. Line two is the item text
                        // padded so the line total ends one column before the width. Example:
                        // width 32 and total "2 500" pad the left part to 26.
                        _esendcr(Common.SmartStringFormatter("", afkm.Get(rows.GetString("afakod"))) + ": "
                                + Common.SmartStringFormatter("", rows.GetString("megnevezes")) + " "
                                + Common.SmartStringFormatter("", "\n")
                                + codebase._padr(getActivityBA(), tetel, " ", _oszlop - 1 - sorbrutto.length()) + sorbrutto);
                        if (codebase._ifn(getActivityBA(), rows.GetString("vonalkod")).length() > 0) {
                            _esendcr("Vonalkód: " + Common.SmartStringFormatter("", rows.GetString("vonalkod")));
                        }
                        // The discount line appears only for a numeric value above zero.
                        if (Common.IsNumber(rows.GetString("engedmeny"))
                                && Double.parseDouble(rows.GetString("engedmeny")) > 0.0) {
                            _esendcr("Engedmény: " + Common.SmartStringFormatter("", rows.GetString("engedmeny")) + "%");
                        }
                    }
                    if (codebase._ifn(getActivityBA(), rows.GetString("megjegyzes")).length() > 0) {
                        _megjnyomtat("", _pr_left_align, "Megjegyzés:", rows.GetString("megjegyzes"));
                    }
                    Common.Round(Double.parseDouble(rows.GetString("sornetto")));
                    Common.Round(Double.parseDouble(rows.GetString("sorafa")));
                    // The gross total adds each line's sorbrutto rounded to a whole number.
                    // Example: 100.4 and 200.4 add up to 300.
                    osszbrutto += Common.Round(Double.parseDouble(rows.GetString("sorbrutto")));
                    // The last non-empty hivoszam among the items is kept and later printed as a
                    // large number.
                    if (rows.GetString("hivoszam") != null && rows.GetString("hivoszam").length() > 0)
                        resath = rows.GetString("hivoszam");
                }
                if (toprint != 2 && toprint != 5) {
                    _esendcr("" + Common.SmartStringFormatter("", vonal1));
                }
            }
            // Bold totals. The rounding line shows the difference between codebase._kerekit(total,
            // 5) and the raw total.
            if (toprint != 2 && toprint != 5) {
                _esendx(_pr_bold_print);
                _esendcr(_fillsor(Common.SmartStringFormatter("", flielb) + " össz. : "
                        + Common.SmartStringFormatter("",
                        codebase._padl(getActivityBA(), Common.SmartStringFormatter("1.2", osszbrutto) + "Ft", " ", 13))));
                double kerekitett = codebase._kerekit(getActivityBA(), (float) osszbrutto, 5);
                _esendcr(_fillsor("Kerekítés      : " + Common.SmartStringFormatter("",
                        codebase._padl(getActivityBA(), Common.SmartStringFormatter("1.2", kerekitett - osszbrutto) + "Ft", " ", 13))));
            }

            _esendx(_pr_double_height);
            // Format "1.0" prints no decimals. The payable amount is the same _kerekit value that
            // the rounding line measures against.
            String fizetendo = Common.SmartStringFormatter("1.0", codebase._kerekit(getActivityBA(), (float) osszbrutto, 5)) + "Ft";
            int afk = 13;
            _esendcr(_fillsor("Fizetendő      : "
                    + Common.SmartStringFormatter("", codebase._padl(getActivityBA(), fizetendo, " ", 13))));
            _esendx(_pr_normal_height + _pr_normal_print);
            if (toprint != 2 && toprint != 5) {
                _esendcr("" + Common.SmartStringFormatter("", vonal1));

                // Column widths of the VAT summary depend on the paper width
                int afklb;
                int bruttob;
                // Worked widths with the 4-character code column: width 32 below 1 000 000 gives
                // 4+9+8+9 = 30; at or above it 4+12+12+32. Width 43 gives 4+13+13+12 = 42, and
                // width 48 gives 4+13+13+17 = 47.
                if (_oszlop <= 32) {
                    if (osszbrutto >= 1E06) {
                        afklb = 12;
                        afk = 12;
                        bruttob = 32;
                    } else {
                        afklb = 9;
                        bruttob = 9;
                        afk = 8;
                    }
                } else {
                    if (_oszlop <= 43) {
                        bruttob = 12;
                    } else {
                        bruttob = 17;
                    }
                    afklb = 13;
                }

                // Header row with the same paddings as the value rows below, so the titles line up
                // with the right ends of the amounts.
                _esendcr(codebase._padl(getActivityBA(), "", " ", 4)
                        + codebase._padl(getActivityBA(), "NETTÓ", " ", afklb)
                        + codebase._padl(getActivityBA(), "ÁFA", " ", afk)
                        + codebase._padl(getActivityBA(), "BRUTTÓ", " ", bruttob));

                osszaf = 0;
                double osszbr = 0;
                // Each row starts with the VAT letter, then the code padded to 4, then net, VAT
                // and gross right-aligned in their columns.
                while (rows2.NextRow()) {
                    _esendcr(BA.ObjectToString(afkm.Get(rows2.GetString("afakod")))
                            + codebase._padl(getActivityBA(), "" + Common.SmartStringFormatter("", rows2.GetString("afakod")), " ", 4)
                            + codebase._padl(getActivityBA(), Common.SmartStringFormatter("1.0", rows2.GetDouble("sornetto")) + " ", " ", afklb)
                            + codebase._padl(getActivityBA(), Common.SmartStringFormatter("1.0", rows2.GetDouble("sorafa")) + " ", " ", afk)
                            + codebase._padl(getActivityBA(), Common.SmartStringFormatter("1.0", rows2.GetDouble("sorbrutto")) + " ", " ", bruttob));

                    // These totals add rounded per-code sums, while osszbrutto adds rounded line
                    // sums, so the two totals can differ by rounding.
                    osszneto += Common.Round(Double.parseDouble(rows2.GetString("sornetto")));
                    osszaf += Common.Round(Double.parseDouble(rows2.GetString("sorafa")));
                    osszbr += Common.Round(Double.parseDouble(rows2.GetString("sorbrutto")));
                }

                _esendcr(codebase._padl(getActivityBA(), "Össz", " ", 4) + " "
                        + codebase._padl(getActivityBA(), Common.SmartStringFormatter("1.0", osszneto) + " ", " ", afklb)
                        + codebase._padl(getActivityBA(), Common.SmartStringFormatter("1.0", osszaf) + " ", " ", afk)
                        + codebase._padl(getActivityBA(), Common.SmartStringFormatter("1.0", osszbr) + " ", " ", bruttob));
            }

            // Each note block prints only when its text is non-empty. Storno and correction
            // reasons come from item row 0, and the advertising text is centred.
            _megjnyomtat(vonal1, _pr_left_align, "Stornózás oka:", storno);
            _megjnyomtat(vonal1, _pr_left_align, "Helyesbítés oka:", helyesb);
            _megjnyomtat(vonal1, _pr_left_align, "Megjegyzés:", megj);
            if (starter._cljog._szlreklam2()) {
                _megjnyomtat(vonal1, _pr_center_align, "", reklam);
            }

            if (opay) {
                // card payment slip
                String resx = codebase._sql.ExecQuerySingleResult2("\n\t\t\tSELECT result FROM payment WHERE bsz=?\n\t\t\t", bszparam);
                // The stored terminal result is turned into a map by codebase._paymentrestomap.
                // Missing keys print as empty strings or "...".
                if (resx != null && BA.ObjectToString(resx).length() > 0) {
                    _esend("" + Common.SmartStringFormatter("", vonal1));
                    prm = codebase._paymentrestomap(getActivityBA(), BA.ObjectToString(resx));
                    _esendcr(_pr_center_align + BA.ObjectToString(prm.GetDefault("billing_descriptor", "")));
                    _esend("" + Common.SmartStringFormatter("", vonal1));
                    _esendcr(Common.SmartStringFormatter("", _pr_left_align)
                            + Common.SmartStringFormatter("", BA.ObjectToString(prm.GetDefault("address_line1", "")).replace("   ", " ")));
                    _esendcr("" + Common.SmartStringFormatter("", prm.GetDefault("address_line2", "")));
                    // Rows framed by the left/right markers bypass the width wrap and have no CR
                    // LF. The plain _esendcr(" ") calls end a group of them.
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "TERMINÁL ID")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("TID", ""))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "KER. ID")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("MID", ""))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "DÁTUM IDŐ")
                            + Common.SmartStringFormatter("", _pr_lr_cntr) + "20"
                            + Common.SmartStringFormatter("", prm.GetDefault("date_time", ""))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esendcr(" ");
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "KÁRTYA")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("application_name", ""))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "KÁRTYA Nr")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("pan", ""))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esend("" + Common.SmartStringFormatter("", prm.GetDefault("cardholder_name", "")));
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "ÖSSZEG")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("amount", "")) + " "
                            + Common.SmartStringFormatter("", prm.GetDefault("currency", ""))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esendcr(" ");
                    _esend(Common.SmartStringFormatter("", "REF Nr") + " "
                            + Common.SmartStringFormatter("", prm.GetDefault("foreign_transaction_id", "...")));
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "AID")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("AID", "..."))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "RRN")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("reference_number", "..."))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "STAN")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("STAN", "..."))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                    _esend(Common.SmartStringFormatter("", _pr_lr_start) + Common.SmartStringFormatter("", "ENG.KÓD")
                            + Common.SmartStringFormatter("", _pr_lr_cntr)
                            + Common.SmartStringFormatter("", prm.GetDefault("authorization_code", "..."))
                            + Common.SmartStringFormatter("", _pr_lr_end));
                }
            }

            // A hivoszam is printed as a large bitmap number. Without one, toprint 2 and 5 print a
            // QR code built from _ftpfn and a text line instead.
            if (resath.length() > 0) {
                _esendcr("SORSZÁM:");
                B4XViewWrapper.B4XBitmapWrapper kep = codebase._fonttobitmap(getActivityBA(),
                        Common.DipToCurrent(500), Common.DipToCurrent(100), resath,
                        B4XViewWrapper.XUI.CreateDefaultBoldFont(90.0F), 90.0F, -16777216);
                _bitmapprint((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                        (Bitmap) kep.getObject()));
            } else if (toprint == 2 || toprint == 5) {
                _printnyugtaqr("www.vendor.example/enyugta/" + Common.SmartStringFormatter("", _ftpfn));
                _esendcr("www.vendor.example/enyugta");
            }

            // For toprint 0 or 1 with this company setting, codes from classptg._micra are listed.
            // Each code line must have at least 6 characters, because characters 4 and 5 are
            // printed in brackets before its barcode.
            if ((toprint == 0 || toprint == 1)
                    && codebase._getcegadat(getActivityBA(), "ptgspecnyomt").equals("MICRA árukód")) {
                classptg par = new classptg();
                par._initialize(ba, this, "ptg", "");
                String mic = par._micra(bsz, true);
                code128 c4 = new code128();
                c4._initialize(ba);
                _esendcr("Árukódok:");
                // The split accepts CR LF, CR or LF line ends.
                for (String l : Regex.Split("(?:\\r\\n?|\\r?\\n)", mic)) {
                    Common.LogImpl("619661169", "Árukód: " + Common.SmartStringFormatter("", l), 0);
                    _esendcr(l + " (" + Common.SmartStringFormatter("", l.substring(4, 6)) + "%)");
                    _bitmapprint(c4._drawcode128s(l, 400, 50));
                }
            }

            _esendcr("" + Common.SmartStringFormatter("", vonal1));
            _esendcr("www.vendor.example " + Common.SmartStringFormatter("", main._progidstr) + " "
                    + Common.SmartStringFormatter("", B4AApplication.getVersionName()));
            _esendcr("Nyomtatva: " + Common.SmartStringFormatter("datetime", DateTime.getNow()));
            // Six blank lines end the printed version. In collecting mode they are left out.
            if (!_tosb) {
                _esendcr(" ");
                _esendcr(" ");
                _esendcr(" ");
                _esendcr(" ");
                _esendcr(" ");
                _esendcr(" ");
            }

            rows.Close();
            rows2.Close();
            // The copy counter of the header row goes up each time the document is formatted, PDF
            // and email runs included.
            codebase._sql.ExecNonQuery2(
                    "\n\t\t\tUPDATE " + ((toprint < 3) ? "nyfej" : "szfej") + " \n\t\t\t"
                            + "SET nypeldsz = nypeldsz + 1\n\t\t\t"
                            + "WHERE bsz = ?\n\t\t\t", Common.ArrayToList(new Object[]{bszparam[0]}));
        }

        rst.Close();
        return "";
    }

    /**
     * Builds a QR bitmap of Uri with qrgenerator initialized with 400 and prints it through
     * _bitmapprint. Images go straight to the device, so they never appear in _sbpdf.
     */
    public String _printnyugtaqr(String Uri) throws Exception {
        Common.LogImpl("619988481", "QR nyomtatás indul...", 0);
        qrgenerator qr = new qrgenerator();
        qr._initialize(ba, 400);

        CanvasWrapper.BitmapWrapper b = null;
        b = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                (Bitmap) qr._create(Uri).getObject());
        _bitmapprint(b);

        Common.LogImpl("619988485", "QR nyomtatás kesz", 0);
        return "";
    }

    /**
     * Email flow for toprint 1: it sets the recipient and a new random file name, then formats
     * into an empty _sbpdf with print false. It writes the buffer to pdf.txt in the shared folder,
     * empties it and starts _convertpdf. The text only stays in _sbpdf while _emailsendtype is the
     * attachment value. It always returns true; the mail itself goes out from
     * _pdfwriter1_conversiondone.
     */
    public boolean _printnyugtaemail(String bsz, String mail) throws Exception {
        _femail = mail;

        _ftpfn = _uid._getrandomuuid() + ".pdf";
        _sbpdf.Remove(0, _sbpdf.getLength());
        // With print false, _tosb is set, so format commands become line breaks in the text that
        // becomes the PDF.
        _printnyugtapdf(bsz, 1, false);
        File.TextWriterWrapper txw = new File.TextWriterWrapper();
        txw.Initialize(File.OpenOutput(starter._provider._sharedfolder, "pdf.txt", false).getObject());
        txw.Write(_sbpdf.ToString());
        txw.Close();
        _sbpdf.Remove(0, _sbpdf.getLength());
        _convertpdf(File.Combine(starter._provider._sharedfolder, "pdf.txt"), bsz);

        return true;
    }

    /**
     * Same flow as _printnyugtaemail, formatted with toprint 4 and therefore read from szfej and
     * sztet.
     */
    public boolean _printszamlaemail(String bsz, String mail) throws Exception {
        _femail = mail;

        _ftpfn = _uid._getrandomuuid() + ".pdf";
        _sbpdf.Remove(0, _sbpdf.getLength());
        _printnyugtapdf(bsz, 4, false);
        File.TextWriterWrapper txw = new File.TextWriterWrapper();
        txw.Initialize(File.OpenOutput(starter._provider._sharedfolder, "pdf.txt", false).getObject());
        txw.Write(_sbpdf.ToString());
        txw.Close();
        _sbpdf.Remove(0, _sbpdf.getLength());
        _convertpdf(File.Combine(starter._provider._sharedfolder, "pdf.txt"), bsz);

        return true;
    }

    /**
     * Lays out the text file in the PDF writer: 11-point Courier at x 10, with line i at y 612 -
     * 15·i. A line holding only Chr(12) starts a new page, and so does running below y 50 while
     * more lines remain. The barcode of bsz is placed 60 points below the next line position. Any
     * failure shows a message box, and the email step waits for the writer's conversion event.
     */
    public String _convertpdf(String filen, String bsz) throws Exception {
        File.TextReaderWrapper ts;
        String s = "";

        try {
            _pdfwriter1.Initialize(ba, "PDFWriter1", 298, 612);
            _pdfwriter1.setFont2("Type1", "Courier", "WinAnsiEncoding");
            _pdfwriter1.setFont2("Symbol", "Courier", "WinAnsiEncoding");

            Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("PDF Writer előkészítése")), true);

            ts = new File.TextReaderWrapper();
            // filen must contain a "/". The part before the last one becomes the folder, also kept
            // in _dir.
            String fname = filen.substring(filen.lastIndexOf("/") + 1);
            _dir = filen.substring(0, filen.lastIndexOf("/"));
            ts.Initialize2(File.OpenInput(_dir, fname).getObject(), "UTF8");

            s = ts.ReadLine();
            int i = 1;
            // Example: a 90-pixel-high logo is drawn at y 622 - 90 = 532, and i becomes Round(90 /
            // 15) = 6, so the first text line sits at y 612 - 90 = 522.
            if (_logobitmap.IsInitialized() && s != null) {
                _pdfwriter1.addImage(10, 622 - _logobitmap.getHeight(), _logobitmap.getObject());
                // text starts below the logo, in 15 point lines
                i = (int) Common.Round(_logobitmap.getHeight() / 15.0);
            }
            while (s != null) {
                // The form feed line itself is not written. The line counter restarts at 1 on the
                // new page.
                if (s.equals(BA.ObjectToString(Common.Chr(12)))) {
                    // form feed: new page
                    _pdfwriter1.newPage();
                    // the font has to be set again on every page
                    _pdfwriter1.setFont2("Type1", "Courier", "WinAnsiEncoding");
                    _pdfwriter1.setFont2("Symbol", "Courier", "WinAnsiEncoding");
                    s = ts.ReadLine();
                    i = 1;
                } else {
                    // Every line gets a leading space before it is placed.
                    _pdfwriter1.addText(10, 612 - i * 15, 11, " " + s);
                    i++;
                    s = ts.ReadLine();
                    if ((612 - i * 15) < 50 && s != null) {
                        _pdfwriter1.newPage();
                        _pdfwriter1.setFont2("Type1", "Courier", "WinAnsiEncoding");
                        _pdfwriter1.setFont2("Symbol", "Courier", "WinAnsiEncoding");
                        i = 1;
                    }
                }
            }
            // The barcode sits at 552 - 15·i, 60 points below where the next text line would go.
            _pdfwriter1.addImage(10, 552 - i * 15, _genbrc(bsz).getObject());
            ts.Close();
            _pdfwriter1.ConverseDocument(); // Close off the PDF and write to OutputStream
        } catch (Exception e1) {
            ba.setLastException(e1);
            // A failure anywhere above only reports to the user. No conversion event follows, so
            // no email is sent for that run.
            B4XViewWrapper.XUI.MsgboxAsync(ba, BA.ObjectToCharSequence(starter._loc._localize("PDF writer indítása sikertelen")), BA.ObjectToCharSequence("HIBA"));
        }
        return "";
    }

    /**
     * Sends an HTML message through classemail. With ftplink the body names that file in a link;
     * otherwise the body has no link and the file _sharedfolder/_ftpfname goes as an attachment.
     * The signature is the nev column of the first szallitot row.
     */
    public String _sendemail(String emailto, String ftplink, String _sharedfolder, String _ftpfname) throws Exception {
        Common.LogImpl("619005441", "Email küldése indul.", 0);

        SQL.CursorWrapper rsc = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                codebase._sql.ExecQuery("\n\t\t\tselect *\n\t\t\tfrom szallitot\n\t\t\t"));

        rsc.setPosition(0);

        classemail se = new classemail();
        se._initialize(ba);
        // Link mode passes empty folder and file arguments, so nothing is attached.
        if (ftplink.length() > 0) {
            se._send(emailto, "Elektronikus bizonylat küldés",
                    "<body style=\"margin:0;padding:0;\">\n"
                            + "Tisztelt Ügyfelünk!<br>\n"
                            + "\t\t\t<br><br>\n"
                            + "Ön azt kérte, hogy vásárlásáról elektronikus formában kapja a nyugtát, "
                            + "melyet erről a linkről\n <a href=3D\"http://www.vendor.example/enyugta/" + Common.SmartStringFormatter("", ftplink) + "\">"
                            + "tölthet le</a>. <br><br>\n\n"
                            + "Köszönettel<br>\n" + Common.SmartStringFormatter("", rsc.GetString("nev")) + "\n</body>", "", "");
        } else {
            se._send(emailto, "Elektronikus bizonylat küldés",
                    "<body style=\"margin:0;padding:0;\">\n"
                            + "Tisztelt Ügyfelünk!<br>\n"
                            + "\t\t\t<br><br>\n"
                            + "Ön azt kérte, hogy vásárlásáról elektronikus formában kapja a nyugtát, "
                            + "melyet ezennel küldünk. <br><br>\n\n"
                            + "Köszönettel<br>\n" + Common.SmartStringFormatter("", rsc.GetString("nev")) + "\n</body>", _sharedfolder, _ftpfname);
        }

        rsc.Close();
        return "";
    }

    /**
     * Connects, then prints document _bsz with toprint 0 and closes the job. A failed connection
     * ends the sub silently.
     */
    public static class ResumableSub_printNyugta extends BA.ResumableSub {
        classbizprint parent;
        String _bsz;
        boolean _res;

        public ResumableSub_printNyugta(classbizprint parent, String _bsz) {
            this.parent = parent;
            this._bsz = _bsz;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        // Waits for the connection result. Execution resumes at state 5 with the
                        // Boolean in result[0].
                        Common.WaitFor("complete", ba, this, parent._connprint());
                        this.state = 5;
                        return;
                    case 1:
                        this.state = 4;
                        if (_res) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        parent._ftpfn = "";
                        // Emptying _sbpdf first drops text left from an earlier collecting run,
                        // which _esend would otherwise send together with the first line.
                        parent._sbpdf.Remove(0, parent._sbpdf.getLength());
                        parent._printnyugtapdf(_bsz, 0, true);
                        parent._closelabel();
                        break;
                    case 4:
                        this.state = -1;
                        break;
                    case 5:
                        this.state = 1;
                        _res = (Boolean) result[0];
                        break;
                }
            }
        }
    }

    public classbt _getbt() throws Exception {
        return _btprinter;
    }

    /**
     * Receives the helper's connected event under the prefix set in _connprint and only logs on
     * success.
     */
    public String _btpinter_connected(boolean bt) throws Exception {
        if (bt) {
            Common.LogImpl("620774916", "btpinter_Connected", 0);
        }
        return "";
    }

    /**
     * Shows a localized toast with the helper's error text.
     */
    public String _btpinter_error(String s) throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("btpinter error: ") + s), true);
        return "";
    }

    /**
     * Logs bytes received from the printer as ASCII text.
     */
    public String _btpinter_newdata(byte[] b) throws Exception {
        Common.LogImpl("620578306", new ByteConverter().StringFromBytes(b, "ASCII"), 0);
        return "";
    }

    /**
     * Shows a localized toast when the helper reports the link has ended.
     */
    public String _btpinter_terminated() throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("btpinter_Terminated ")), true);
        return "";
    }

    public String _geenerateandprintqr(String Uri) throws Exception {
        _printnyugtaqr(Uri);
        return "";
    }

    /**
     * Must run before any printing. It runs the globals, chooses the transport helper once from
     * codebase._selceg.printertipus, and initializes effects, buffer and UUID generator. _esend
     * and _connprint read printertipus again on each call, so changing it later switches routing
     * without initializing the other helper.
     */
    public classbizprint _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        Common.LogImpl("618481166", "ClassBizPrint: phone Model:" + Common.SmartStringFormatter("", Phone.getModel()), 0);
        _manufacturer = Phone.getManufacturer();
        // The manufacturer string is compared exactly, so a differently spelled value leaves _utf8
        // false.
        if (Phone.getManufacturer().equals("PAX")) {
            _utf8 = true;
        }
        Common.LogImpl("618481171", "ClassBizPrint: phone product:" + Common.SmartStringFormatter("", Phone.getProduct()), 0);
        if (codebase._selceg.printertipus.equals("BLUETOOTH")) {
            _btprinter._initialize(this.ba, this, "btextnyomtato", "nyomtató");
        } else {
            _clusb._initialize(this.ba, codebase._selceg.printertipus);
        }
        _effects._initialize(this.ba);
        _sbpdf.Initialize();
        _uid._initialize(this.ba);
        _startprint = false;
        return this;
    }

    /**
     * Reads the printer code of the foceg "I" row as an integer. 1 gives 32, 2 gives 48, 3 gives
     * 43, and anything else or a failed read gives 32. The width is stored in _oszlop and also
     * returned.
     */
    public int _setpaperwidth() throws Exception {
        SQL.CursorWrapper rst = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                codebase._sql.ExecQuery("\n\t\t\tselect *\n\t\t\tfrom szallitot sz\n\t\t\twhere foceg = \"I\"\n\t\t\t"));
        rst.setPosition(0);
        try {
            if (rst.GetInt("printer") == 1) {
                _oszlop = 32;
            } else if (rst.GetInt("printer") == 2) {
                _oszlop = 48;
            } else if (rst.GetInt("printer") == 3) {
                _oszlop = 43;
            } else {
                _oszlop = 32;
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("619464209", BA.ObjectToString(Common.LastException(getActivityBA())), 0);
            _oszlop = 32;
        }
        rst.Close();
        return _oszlop;
    }

    /**
     * Creates the BA on the first call and loads the sub table once per class, then raises
     * class_globals, which sets every field to its start value.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classbizprint");
            // The table is shared across instances, so only the first instance pays for the
            // reflection scan.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", classbizprint.class).invoke(this, new Object[]{null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    @Override
    public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
        BA.senderHolder.set(_sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Sets every field to its start value. Running it again replaces the helpers, the buffer and
     * the logo with new, uninitialized objects.
     */
    public String _class_globals() throws Exception {
        _esc = Common.Chr(27);
        _fs = Common.Chr(28);
        _printobj = new Object();
        // ESC/POS command sequences
        _pr_singlebyte = BA.ObjectToString(_fs) + BA.ObjectToString(Common.Chr(46));
        _pr_cp852 = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(116)) + BA.ObjectToString(Common.Chr(18));
        _pr_double_height = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(33)) + BA.ObjectToString(Common.Chr(16));
        _pr_normal_height = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(33)) + BA.ObjectToString(Common.Chr(0));
        _pr_bold_print = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(69)) + BA.ObjectToString(Common.Chr(1));
        _pr_normal_print = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(69)) + BA.ObjectToString(Common.Chr(0));
        _pr_center_align = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(97)) + BA.ObjectToString(Common.Chr(1));
        _pr_left_align = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(97)) + BA.ObjectToString(Common.Chr(0));
        _pr_right_align = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(97)) + BA.ObjectToString(Common.Chr(2));
        // _pr_pict_place is also the separator that _directprint2 splits its text on.
        _pr_pict_place = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(0)) + BA.ObjectToString(Common.Chr(0));
        _pr_lr_start = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(1)) + BA.ObjectToString(Common.Chr(0));
        _pr_lr_cntr = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(1)) + BA.ObjectToString(Common.Chr(1));
        _pr_lr_end = BA.ObjectToString(_esc) + BA.ObjectToString(Common.Chr(1)) + BA.ObjectToString(Common.Chr(2));
        _manufacturer = "";
        _effects = new bitmapcreatoreffects();
        _sbpdf = new StringBuilderWrapper();
        _tosb = false;
        _pdfwriter1 = new myPDFWriter();
        _papersize = new PaperSize();
        _fonts = new StandardFonts();
        _dir = "";
        _xui = new B4XViewWrapper.XUI();
        _uid = new cl_dguid();
        _oszlop = 32;
        _ftpfn = "";
        _logobitmap = new CanvasWrapper.BitmapWrapper();
        _startprint = false;
        _btprinter = new classbt();
        // The mode values are 0 for link and 1 for attachment, and the active mode starts as
        // attachment.
        _emailsendwithlink = 0;
        _emailsendwithattachment = 1;
        _emailsendtype = 1;
        _femail = "";
        _clusb = new classusbprint();
        _utf8 = false;
        return "";
    }

    // Event target of Wait For; the result goes to the waiting sub.
    public void _ftp_uploadcompleted(String serverpath, boolean success) throws Exception {
    }

    // Event target of Wait For; the result goes to the waiting sub.
    public void _complete(boolean success) throws Exception {
    }

    /**
     * Turns a bitmap into printer image data in three codebase steps: black-and-white conversion,
     * dithering called with 128, and packing. It returns what the codebase print routine returns.
     * Images skip _sbpdf and the collection check, so they reach the device even while text is
     * being collected.
     */
    public int _bitmapprint(CanvasWrapper.BitmapWrapper _b) throws Exception {
        codebase._animage bwkep = codebase._imagetobwimage(getActivityBA(), _b);
        codebase._animage ditherelt = codebase._ditherimage2d(getActivityBA(), bwkep, 128);
        codebase._animage pakolt = codebase._packimage(getActivityBA(), ditherelt);
        // An initialized USB helper wins. Otherwise _printobj must be the Bluetooth AsyncStreams.
        if (_clusb.IsInitialized()) {
            return codebase._printimagetousb(getActivityBA(), _clusb, pakolt);
        }
        return codebase._printimage(getActivityBA(), (AsyncStreams) _printobj, pakolt);
    }

    /**
     * Prints free text after connecting: a rule, each line of _rawtext with <br> turned into
     * newlines, the optional image, a fixed footer with blank lines, then _closelabel. It runs in
     * printer mode with the width from _setpaperwidth.
     */
    public void _directprint(String _rawtext, CanvasWrapper.BitmapWrapper _kep) throws Exception {
        ResumableSub_directPrint rsub = new ResumableSub_directPrint(this, _rawtext, _kep);
        rsub.resume(ba, null);
    }

    /**
     * State machine for _directprint. States 15, 6 and 16 form the loop over the text lines, and 7
     * to 10 handle the image and footer.
     */
    public static class ResumableSub_directPrint extends BA.ResumableSub {
        public ResumableSub_directPrint(classbizprint parent, String _rawtext, CanvasWrapper.BitmapWrapper _kep) {
            this.parent = parent;
            this._rawtext = _rawtext;
            this._kep = _kep;
        }

        classbizprint parent;
        String _rawtext;
        CanvasWrapper.BitmapWrapper _kep;
        boolean _res;
        String[] _s = null;
        String[] group9;
        int index9;
        int groupLen9;
        String _sor = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _res = false;
                        Common.WaitFor("complete", ba, this, parent._connprint());
                        this.state = 14;
                        return;
                    case 1:
                        this.state = 13;
                        if (_res) {
                            this.state = 3;
                        } else {
                            this.state = 12;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        parent._tosb = false;
                        // The width comes from the database again here, not from an earlier
                        // _printnyugtapdf run.
                        parent._oszlop = parent._setpaperwidth();
                        // A full-width rule plus CR LF is exactly the wrap limit in _esend, so it
                        // is not split.
                        parent._esendcr("" + Common.SmartStringFormatter("", codebase._padc(parent.getActivityBA(), "", "-", parent._oszlop)));
                        _rawtext = _rawtext.replace("<br>", "\n");
                        // Each split line is sent with _esendcr, so lines longer than the width
                        // are wrapped by _esend.
                        _s = Regex.Split("\n", _rawtext);
                        break;
                    case 4:
                        this.state = 7;
                        group9 = _s;
                        index9 = 0;
                        groupLen9 = group9.length;
                        // Standard for-each layout: 15 tests the index, 6 prints the current line
                        // and 16 advances.
                        this.state = 15;
                        break;
                    case 6:
                        this.state = 16;
                        parent._esendcr(_sor);
                        break;
                    case 7:
                        this.state = 10;
                        // An uninitialized bitmap skips the image, and the footer follows the text
                        // directly.
                        if (_kep.IsInitialized()) {
                            this.state = 9;
                        }
                        break;
                    case 9:
                        this.state = 10;
                        Common.LogImpl("620512786", "Load image", 0);
                        parent._bitmapprint(_kep);
                        break;
                    case 10:
                        this.state = 13;
                        parent._esendcr("" + Common.SmartStringFormatter("", codebase._padc(parent.getActivityBA(), "", "-", parent._oszlop)));
                        parent._esendcr("Example Office Ltd.");
                        parent._esendcr("www.vendor.example");
                        parent._esendcr(Common.SmartStringFormatter("", main._progidstr.toLowerCase(Common.stringLocale)) + " v"
                                + Common.SmartStringFormatter("", B4AApplication.getVersionName()));
                        parent._esendcr("Nyomtatva: " + Common.SmartStringFormatter("datetime", DateTime.getNow()));
                        parent._esendcr(" ");
                        parent._esendcr(" ");
                        parent._esendcr(" ");
                        parent._esendcr(" ");
                        parent._esendcr(" ");
                        parent._esendcr("Nyomtatás vége.");
                        parent._closelabel();
                        break;
                    case 12:
                        this.state = 13;
                        // A failed connection is only logged. The caller gets no signal.
                        Common.LogImpl("620512802", "directPrint: nyomató csatlakozás sikertelen", 0);
                        break;
                    case 13:
                        this.state = -1;
                        break;
                    case 14:
                        this.state = 1;
                        _res = (Boolean) result[0];
                        break;
                    case 15:
                        this.state = 7;
                        if (index9 < groupLen9) {
                            this.state = 6;
                            _sor = group9[index9];
                        }
                        break;
                    case 16:
                        this.state = 15;
                        index9++;
                        break;
                }
            }
        }
    }

    /**
     * Like _directprint, but the text holds image positions. _rawtext is split on _pr_pict_place,
     * and after each text block the next bitmap from _kep, if any, is printed. Example: "a",
     * separator, "b" with two bitmaps prints a, image 1, b, image 2.
     */
    public void _directprint2(String _rawtext, Object[] _kep) throws Exception {
        ResumableSub_directPrint2 rsub = new ResumableSub_directPrint2(this, _rawtext, _kep);
        rsub.resume(ba, null);
    }

    /**
     * State machine for _directprint2. The outer loop (21, 6, 22) walks the blocks, the inner loop
     * (23, 9, 24) walks lines within a block, and 10 to 15 print the next image.
     */
    public static class ResumableSub_directPrint2 extends BA.ResumableSub {
        public ResumableSub_directPrint2(classbizprint parent, String _rawtext, Object[] _kep) {
            this.parent = parent;
            this._rawtext = _rawtext;
            this._kep = _kep;
        }

        classbizprint parent;
        String _rawtext;
        Object[] _kep;
        boolean _res;
        String[] _raw = null;
        int _kepindex = 0;
        String _sor = "";
        String[] _s = null;
        CanvasWrapper.BitmapWrapper _bmp = null;
        String[] group9;
        int index9;
        int groupLen9;
        String[] group11;
        int index11;
        int groupLen11;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        Common.WaitFor("complete", ba, this, parent._connprint());
                        this.state = 20;
                        return;
                    case 1:
                        this.state = 19;
                        if (_res) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        // _tosb stays true after this job until another method resets it.
                        parent._tosb = true;
                        parent._oszlop = parent._setpaperwidth();
                        parent._esendcr("" + Common.SmartStringFormatter("", codebase._padc(parent.getActivityBA(), "", "-", parent._oszlop)));
                        _rawtext = _rawtext.replace("<br>", "\n");
                        // text blocks are separated by picture placeholders
                        _raw = Regex.Split(parent._pr_pict_place, _rawtext);
                        // The image index is shared across all blocks, so bitmaps are used
                        // strictly in order.
                        _kepindex = 0;
                        break;
                    case 4:
                        this.state = 18;
                        group9 = _raw;
                        index9 = 0;
                        groupLen9 = group9.length;
                        this.state = 21;
                        break;
                    case 6:
                        this.state = 7;
                        _s = Regex.Split("\n", _sor);
                        break;
                    case 7:
                        this.state = 10;
                        group11 = _s;
                        index11 = 0;
                        groupLen11 = group11.length;
                        this.state = 23;
                        break;
                    case 9:
                        this.state = 24;
                        parent._esendcr(_sor);
                        break;
                    case 10:
                        this.state = 17;
                        // Once _kep is used up, the remaining blocks print text only.
                        if (_kepindex < _kep.length) {
                            this.state = 12;
                        }
                        break;
                    case 12:
                        this.state = 13;
                        _bmp = new CanvasWrapper.BitmapWrapper();
                        _bmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) _kep[_kepindex]);
                        break;
                    case 13:
                        this.state = 16;
                        // Each _kep entry is cast to Bitmap, so it must be an
                        // android.graphics.Bitmap or null.
                        if (_bmp.IsInitialized()) {
                            this.state = 15;
                        }
                        break;
                    case 15:
                        this.state = 16;
                        parent._bitmapprint(_bmp);
                        _kepindex++;
                        break;
                    case 16:
                        this.state = 17;
                        break;
                    case 17:
                        this.state = 22;
                        break;
                    case 18:
                        this.state = 19;
                        parent._esendcr("" + Common.SmartStringFormatter("", codebase._padc(parent.getActivityBA(), "", "-", parent._oszlop)));
                        parent._esendcr("Example Office Ltd.");
                        parent._esendcr("www.vendor.example");
                        parent._esendcr(Common.SmartStringFormatter("", main._progidstr.toLowerCase(Common.stringLocale)) + " v"
                                + Common.SmartStringFormatter("", B4AApplication.getVersionName()));
                        parent._esendcr("Nyomtatva: " + Common.SmartStringFormatter("datetime", DateTime.getNow()));
                        parent._esendcr(" ");
                        parent._esendcr(" ");
                        // The footer has only two blank lines here, against five in _directprint,
                        // before the job is closed.
                        parent._closelabel();
                        break;
                    case 19:
                        this.state = -1;
                        break;
                    case 20:
                        this.state = 1;
                        _res = (Boolean) result[0];
                        break;
                    case 21:
                        this.state = 18;
                        if (index9 < groupLen9) {
                            this.state = 6;
                            _sor = group9[index9];
                        }
                        break;
                    case 22:
                        this.state = 21;
                        index9++;
                        break;
                    case 23:
                        this.state = 10;
                        if (index11 < groupLen11) {
                            this.state = 9;
                            _sor = group11[index11];
                        }
                        break;
                    case 24:
                        this.state = 23;
                        index11++;
                        break;
                }
            }
        }
    }

    /**
     * Produces two outputs from one document. First toprint 1 is formatted with _pdfcollect set
     * and written to pdf.txt. Then toprint 2 is printed on the device. Finally the PDF conversion
     * starts and the job is closed. The wrapper yields the connection result.
     */
    public Common.ResumableSubWrapper _printosszesito(String _bsz) throws Exception {
        ResumableSub_printOsszesito rsub = new ResumableSub_printOsszesito(this, _bsz);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_printOsszesito extends BA.ResumableSub {
        public ResumableSub_printOsszesito(classbizprint parent, String _bsz) {
            this.parent = parent;
            this._bsz = _bsz;
        }

        classbizprint parent;
        String _bsz;
        File.TextWriterWrapper _txw = null;
        boolean _res;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        Common.WaitFor("complete", ba, this, parent._connprint());
                        this.state = 5;
                        return;
                    case 1:
                        this.state = 4;
                        if (_res) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        // The new file name is set before both passes, so the QR code printed in
                        // the toprint-2 pass is built from the same name the PDF is saved under.
                        parent._ftpfn = parent._uid._getrandomuuid() + ".pdf";
                        parent._sbpdf.Remove(0, parent._sbpdf.getLength());
                        // Without _pdfcollect the first pass would be sent to the printer and
                        // cleared line by line, leaving nothing for pdf.txt.
                        parent._pdfcollect = true;
                        try {
                            parent._printnyugtapdf(_bsz, 1, false);
                        } finally {
                            // The finally block clears the flag even when formatting throws, so
                            // later prints are not silently held in the buffer.
                            parent._pdfcollect = false;
                        }
                        _txw = new File.TextWriterWrapper();
                        _txw.Initialize(File.OpenOutput(starter._provider._sharedfolder, "pdf.txt", false).getObject());
                        _txw.Write(parent._sbpdf.ToString());
                        _txw.Close();
                        // Emptied before the printed pass so the collected text is not sent to the
                        // device with its first line.
                        parent._sbpdf.Remove(0, parent._sbpdf.getLength());
                        parent._printnyugtapdf(_bsz, 2, true);
                        parent._convertpdf(File.Combine(starter._provider._sharedfolder, "pdf.txt"), _bsz);
                        parent._closelabel();
                        break;
                    case 4:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 5:
                        this.state = 1;
                        _res = (Boolean) result[0];
                        break;
                }
            }
        }
    }

    /**
     * Prints a card payment slip for the records whose vvid is rbsz. It shows count, total and
     * latest vvdate from poharak, the width from the main company row, and terminal fields parsed
     * from payment.result. A failed connection shows a message box.
     */
    public void _printrepoharnyugta(String rbsz) throws Exception {
        new ResumableSub_PrintRepoharNyugta(this, rbsz).resume(ba, null);
    }

    /**
     * State machine for _printrepoharnyugta. States 7 to 21 pick the width with a try region, and
     * 23 to 37 parse the result lines into _authmap before state 30 prints.
     */
    public static class ResumableSub_PrintRepoharNyugta extends BA.ResumableSub {
        public ResumableSub_PrintRepoharNyugta(classbizprint parent, String _rbsz) {
            this.parent = parent;
            this._rbsz = _rbsz;
        }

        classbizprint parent;
        String _rbsz;
        boolean _res;
        String[] group25;
        int groupLen25;
        int index25;
        String _vonal = "";
        Map _authmap = null;
        SQL.ResultSetWrapper _visszars = null;
        String[] _lines = null;
        String _line = "";
        int _index = 0;
        String _key = "";
        String _value = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            Common.WaitFor("complete", ba, this, parent._connprint());
                            state = 35;
                            return;
                        case 1:
                            state = 34;
                            if (_res) {
                                state = 3;
                            } else {
                                state = 33;
                            }
                            break;
                        case 3:
                            state = 4;
                            _vonal = "";
                            _authmap = new Map();
                            _authmap.Initialize();
                            _visszars = new SQL.ResultSetWrapper();
                            // The aggregate query has no GROUP BY, so it returns one row even when
                            // nothing matches, and the slip then prints with empty or zero values.
                            _visszars = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                    codebase._sql.ExecQuery2("\n\t\t\tSELECT count(*) as menny,sum(bruttoar) as osszeg, max(vvdate) as visszavet,\n\t\t\tszallitot.printer,\n\t\t\tpayment.resultin,payment.result,payment.paymenttyp\n\t\t\tFROM poharak \n\t\t\tLEFT JOIN payment ON payment.bsz=poharak.vvid\n\t\t\tLEFT JOIN szallitot ON foceg = 'I'\n\t\t\tWHERE vvid=?\n\t\t\t",
                                            new String[]{String.valueOf(_rbsz)}));
                            break;
                        case 4:
                            state = 31;
                            // Only a missing result row skips printing. The width and parsing
                            // steps always run before the print in state 30.
                            if (_visszars.NextRow()) {
                                state = 6;
                            }
                            break;
                        case 6:
                            state = 7;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Nyugta nyomtatása folyamatban..."), false);
                            break;
                        case 7:
                            // Try
                            catchState = 21;
                            state = 9;
                            break;
                        case 9:
                            state = 10;
                            catchState = 21;
                            break;
                        case 10:
                            state = 19;
                            if (_visszars.GetString("printer").equals(BA.NumberToString(1))) {
                                state = 12;
                            } else if (_visszars.GetString("printer").equals(BA.NumberToString(2))) {
                                state = 14;
                            } else if (_visszars.GetString("printer").equals(BA.NumberToString(3))) {
                                state = 16;
                            } else {
                                state = 18;
                            }
                            break;
                        case 12:
                            state = 19;
                            parent._oszlop = 32;
                            break;
                        case 14:
                            state = 19;
                            parent._oszlop = 48;
                            break;
                        case 16:
                            state = 19;
                            parent._oszlop = 43;
                            break;
                        case 18:
                            state = 19;
                            parent._oszlop = 32;
                            break;
                        case 19:
                            state = 22;
                            break;
                        case 21:
                            // Catch
                            state = 22;
                            catchState = 0;
                            // Any failure reading the printer code falls back to 32 columns.
                            Common.LogImpl("619529756", BA.ObjectToString(Common.LastException(parent.getActivityBA())), 0);
                            parent._oszlop = 32;
                            break;
                        case 22:
                            state = 23;
                            catchState = 0;
                            Arrays.fill(_lines = new String[0], "");
                            // A null result becomes an empty string, which splits into one line
                            // without a colon and adds nothing to the map.
                            _lines = Regex.Split("\n", java.util.Objects.toString(_visszars.GetString("result"), ""));
                            break;
                        case 23:
                            state = 30;
                            group25 = _lines;
                            index25 = 0;
                            groupLen25 = group25.length;
                            state = 36;
                            break;
                        case 25:
                            state = 26;
                            _index = 0;
                            // The line is split at its first colon only. Lines with no colon are
                            // skipped.
                            _index = _line.indexOf(":");
                            break;
                        case 26:
                            state = 29;
                            if (_index > -1) {
                                state = 28;
                            }
                            break;
                        case 28:
                            // "key: value" lines of the terminal response
                            state = 29;
                            _key = _line.substring(0, _index).trim();
                            // Example: "Auth code: 12:34" stores key "Auth code" with value
                            // "12:34", because the value keeps any later colons.
                            _value = _line.substring(_index + 1).trim();
                            _authmap.Put(_key, _value);
                            break;
                        case 29:
                            state = 37;
                            break;
                        case 30:
                            state = 31;
                            // Rule two characters shorter than the width unless _tosb is set.
                            // Example: width 32 gives 30 dashes.
                            _vonal = codebase._padc(parent.getActivityBA(), "", "-", (int) (parent._oszlop - (parent._tosb ? 0 : 2)));
                            parent._esendx(parent._pr_left_align + parent._pr_normal_height);
                            parent._esendcr("" + Common.SmartStringFormatter("", _vonal));
                            parent._esendx(parent._pr_double_height + parent._pr_center_align);
                            parent._esendcr("" + Common.SmartStringFormatter("", _authmap.GetDefault("Merchant Name", "")));
                            parent._esendx(parent._pr_left_align + parent._pr_normal_height);
                            parent._esendcr("" + Common.SmartStringFormatter("", _vonal));
                            parent._esendcr("" + Common.SmartStringFormatter("", _authmap.GetDefault("Merchant Address Line 1", "")));
                            parent._esendcr("" + Common.SmartStringFormatter("", _authmap.GetDefault("Merchant Address Line 2", "")));
                            parent._esendcr(parent._alignlr(parent._oszlop, "Terminal ID:", BA.ObjectToString(_authmap.GetDefault("Terminal ID", ""))));
                            parent._esendcr(parent._alignlr(parent._oszlop, "Merchant ID:", BA.ObjectToString(_authmap.GetDefault("Merchant ID", ""))));
                            parent._esendcr(parent._alignlr(parent._oszlop, "Date:", _visszars.GetString("visszavet")));
                            parent._esendcr("");
                            parent._esendx(parent._pr_double_height + parent._pr_center_align);
                            parent._esendcr("" + Common.SmartStringFormatter("", _authmap.GetDefault("AID Name", "")));
                            parent._esendx(parent._pr_left_align + parent._pr_normal_height);
                            parent._esendcr(parent._alignlr(parent._oszlop, "Card N:", BA.ObjectToString(_authmap.GetDefault("PAN Masked", ""))));
                            parent._esendcr("CARD READ");
                            parent._esendcr("");
                            parent._esendx(parent._pr_double_height + parent._pr_center_align);
                            parent._esendcr(_visszars.GetString("paymenttyp"));
                            parent._esendx(parent._pr_left_align + parent._pr_normal_height);
                            // Values are placed with _alignlr, so each label starts at the left
                            // and its value ends one column before the width.
                            parent._esendcr(parent._alignlr(parent._oszlop, "Amount:", _visszars.GetString("osszeg") + " HUF"));
                            parent._esendcr("");
                            parent._esendcr(parent._alignlr(parent._oszlop, "TRANSACTION:", "APPROVED"));
                            parent._esendcr(parent._alignlr(parent._oszlop, "STAN:", BA.ObjectToString(_authmap.GetDefault("STAN", ""))));
                            parent._esendcr(parent._alignlr(parent._oszlop, "AUTH CODE:", BA.ObjectToString(_authmap.GetDefault("Auth code", ""))));
                            parent._esendcr(parent._alignlr(parent._oszlop, "RRN:", BA.ObjectToString(_authmap.GetDefault("RRN", ""))));
                            parent._esendcr(parent._alignlr(parent._oszlop, "AID:", BA.ObjectToString(_authmap.GetDefault("AID", ""))));
                            parent._esendcr("");
                            parent._esendx(parent._pr_double_height + parent._pr_center_align);
                            parent._esendcr("I ACCEPT THE TRANSACTION");
                            parent._esendcr("RETAIN RECEIPT");
                            parent._esendx(parent._pr_left_align + parent._pr_normal_height);
                            parent._esendcr("" + Common.SmartStringFormatter("", _vonal));
                            parent._esendcr(" ");
                            parent._esendcr(" ");
                            parent._esendcr(" ");
                            _visszars.Close();
                            parent._closelabel();
                            break;
                        case 31:
                            state = 34;
                            break;
                        case 33:
                            state = 34;
                            // Shown when the connection step reports failure, for any printer
                            // type.
                            B4XViewWrapper.XUI.MsgboxAsync(ba,
                                    BA.ObjectToCharSequence("Nincs beállítva nyomtató, vagy nem tud csatlakozni!"),
                                    BA.ObjectToCharSequence("INFO"));
                            break;
                        case 34:
                            state = -1;
                            break;
                        case 35:
                            state = 1;
                            _res = (Boolean) result[0];
                            break;
                        case 36:
                            state = 30;
                            if (index25 < groupLen25) {
                                state = 25;
                                _line = group25[index25];
                            }
                            break;
                        case 37:
                            state = 36;
                            index25++;
                            break;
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
     * State machine for _printreszletes. It returns the connection result through
     * ReturnFromResumableSub.
     */
    public static class ResumableSub_printreszletes extends BA.ResumableSub {
        public ResumableSub_printreszletes(classbizprint parent, String _bsz) {
            this.parent = parent;
            this._bsz = _bsz;
        }

        classbizprint parent;
        String _bsz;
        boolean _res;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        Common.LogImpl("618743297", "** ClassBizPrint.printreszletes: nyomtató cstlakozására vár...", 0);
                        Common.WaitFor("complete", ba, this, parent._connprint());
                        this.state = 5;
                        return;
                    case 1:
                        this.state = 4;
                        if (_res) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        parent._ftpfn = "";
                        parent._sbpdf.Remove(0, parent._sbpdf.getLength());
                        parent._printnyugtapdf(_bsz, 1, true);
                        parent._closelabel();
                        // Only reached when the connection succeeded, so the result stays true.
                        _res = true;
                        break;
                    case 4:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 5:
                        this.state = 1;
                        _res = (Boolean) result[0];
                        break;
                }
            }
        }
    }

    /**
     * State machine for _printreszletesszamla, the toprint 4 version of _printreszletes.
     */
    public static class ResumableSub_printreszletesSzamla extends BA.ResumableSub {
        public ResumableSub_printreszletesSzamla(classbizprint parent, String _bsz) {
            this.parent = parent;
            this._bsz = _bsz;
        }

        classbizprint parent;
        String _bsz;
        boolean _res;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        Common.WaitFor("complete", ba, this, parent._connprint());
                        this.state = 5;
                        return;
                    case 1:
                        this.state = 4;
                        if (_res) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        parent._ftpfn = "";
                        parent._sbpdf.Remove(0, parent._sbpdf.getLength());
                        // toprint 4 reads szfej and sztet and always prints the buyer block.
                        parent._printnyugtapdf(_bsz, 4, true);
                        parent._closelabel();
                        break;
                    case 4:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 5:
                        this.state = 1;
                        _res = (Boolean) result[0];
                        break;
                }
            }
        }
    }

    /**
     * Uploads fdir/fname to codebase._ftpenyugtapath plus the name on codebase._ftproot, port 21,
     * in passive mode. It deletes the local file whatever the outcome and yields the success flag.
     */
    public Common.ResumableSubWrapper _sendtoftp(String fdir, String fname) throws Exception {
        ResumableSub_sendtoftp rsub = new ResumableSub_sendtoftp(this, fdir, fname);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_sendtoftp extends BA.ResumableSub {
        public ResumableSub_sendtoftp(classbizprint parent, String _fdir, String _fname) {
            this.parent = parent;
            this._fdir = _fdir;
            this._fname = _fname;
        }

        classbizprint parent;
        String _fdir;
        String _fname;
        String _serverpath;
        boolean _success;
        FTPWrapper _ftp = null;
        Object _sf = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = -1;
                        _ftp = new FTPWrapper();
                        // Host, user and password come from static fields of codebase, which must
                        // be set before the upload starts.
                        _ftp.Initialize(ba, "FTP", codebase._ftproot, 21, codebase._ftpuser, codebase._ftppassw);
                        _ftp.setPassiveMode(true);
                        // The false argument requests a binary transfer. The server path is the
                        // configured folder followed by the local file name.
                        _sf = _ftp.UploadFile(ba, _fdir, _fname, false, codebase._ftpenyugtapath + _fname);
                        // Suspends until the FTP upload event. Execution resumes at state 1 with
                        // the server path and success flag in result.
                        Common.WaitFor("ftp_uploadcompleted", ba, this, _sf);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        _serverpath = (String) result[0];
                        _success = (Boolean) result[1];
                        _ftp.Close();
                        // the local copy is not needed after the upload
                        File.Delete(_fdir, _fname);
                        // The Boolean goes to any caller waiting on the wrapper.
                        // _pdfwriter1_conversiondone does not wait for it.
                        Common.ReturnFromResumableSub(this, _success);
                        return;
                }
            }
        }
    }
}
