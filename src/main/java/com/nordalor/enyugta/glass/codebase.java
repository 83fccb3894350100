/*
 * Holds the app's process-wide state and its static helper routines. _process_globals gives every
 * field its default. _init then fills the lookup maps and free-tier limits and calls _initdb,
 * which prepares the database and lets _initceg load the main company row into _selceg. Most
 * database helpers read _sql and _selceg.focegid, so they depend on that order. Pairing and
 * device-id values live in a key-value store file "kvs.dat" under _dbfilepath, which each accessor
 * opens and closes within its own call. The other methods stand alone: input validators, date
 * helpers that swap the global DateTime formats and restore them, AES and zlib wrappers,
 * serial-number builders, conversion of bitmaps into packed 1-bit raster data for receipt
 * printers, and view styling.
 */
package com.nordalor.enyugta.glass;

import adr.stringfunctions.stringfunctions;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.randomaccessfile.CompressedStreams;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.bitmapcreator;
import b4a.example.cl_dguid;
import b4a.example.dateutils;
import b4a.example.versione02;
import b4a.example3.customlistview;

import de.amberhome.locale.AHDateTime;
import de.amberhome.locale.AHLocale;

public class codebase {
    private static codebase mostCurrent = new codebase();
    /**
     * Set in _process_globals, and replaced again by _texttobitmap and _texttobitmap2 on every
     * call.
     */
    public static B4XViewWrapper.XUI _xui = null;
    public static RuntimePermissions _rtp = null;
    /**
     * Main connection for the queries in this module; _sql1 serves _stablecolumns and the row
     * updates in _compressntakrms, and _closedb closes all three connections.
     */
    public static SQL _sql = null;
    public static SQL _sql1 = null;
    public static SQL _sqlservice = null;
    /**
     * Validity date parsed from _checkreg's answer, or 0 when there is none; _initceg derives
     * _selceg.demo from this being 0.
     */
    public static long _regervdat = 0L;
    public static String _dbfilepath = "";
    public static String _dbfilename = "";
    /**
     * Main company record. _init resets it to a placeholder with focegid -1 and _initceg
     * overwrites it from the szallitot table; serial numbers, invoice counts and the pairing
     * tenant check all read its focegid.
     */
    public static _tceg _selceg = null;
    /**
     * _fnameregresparcsi names the file in the internal directory that _checkreg parses as JSON.
     */
    public static String _fnameregresp = "";
    public static String _fnameregresparcsi = "";
    /**
     * Initialisation vector passed by _phpencdecrypt to the CBC helpers and also set on the cipher
     * in _nav_decrypt.
     */
    public static String _iv = "";
    public static String _secretkey = "";
    /**
     * Shared by _getuid and _setuid, each of which initializes and closes it within the call; the
     * other key-value accessors use a local store of their own.
     */
    public static keyvaluestore _kvs = null;
    /**
     * Values written under the "pairing_state" key: _clearpairingdata writes the unpaired one,
     * _savepairingdata picks among the other three, and _getpairingstate falls back to the
     * unpaired one when the key is missing.
     */
    public static String _pairing_state_unpaired = "";
    public static String _pairing_state_pairing_required_migration = "";
    public static String _pairing_state_paired_active = "";
    public static String _pairing_state_pairing_error = "";
    public static String _ftproot = "";
    public static String _ftpenyugtaappregpath = "";
    public static String _ftpenyugtapath = "";
    public static String _ftpenyugtadbuppath = "";
    public static String _ftplistpath = "";
    public static String _ftpenyugtaregphp = "";
    public static String _ftpenyugtantak = "";
    public static String _ftpuser = "";
    public static String _ftppassw = "";
    /**
     * Below 7, _phpencdecrypt uses the ECB helpers; at 7 or more it uses the CBC helpers with _iv.
     */
    public static int _phpver = 0;
    /**
     * Lookup maps filled in _init. Keys are display labels and values are codes, except in
     * _navstornokodok, which maps codes to descriptions.
     */
    public static Map _mertekegysegek = null;
    public static Map _mertekegysegek_ntak = null;
    public static Map _afakodok = null;
    public static Map _fizmod_ntak = null;
    /**
     * Free-tier limits that _checkfreemax compares against.
     */
    public static _tfreemax _freemax = null;
    /**
     * Filled by _initnyomtatotipus.
     */
    public static List _nyomtatotipusok = null;
    public static Map _navstornokodok = null;
    public Common __c = null;
    public versione02 _versione02 = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public menu _menu = null;
    public rendeleskarb _rendeleskarb = null;
    public starter _starter = null;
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
     * Always throws, so the module is used only through its static methods.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Validates a hyphenated tax number. An empty string counts as valid. Otherwise the trimmed
     * text must split on hyphens into groups of 8, 1 and 2 digits, the 2-digit group must pass
     * _megyekodell, and the first eight characters must pass _cdvell. "12345676-1-42" returns true
     * because its check digit is 6 and 42 is an allowed code; "12345676142" fails at once because
     * it has no hyphen.
     */
    public static boolean _adoszamell(BA ba, String taxNumber) throws Exception {
        if (taxNumber.length() == 0) {
            return true;
        }
        if (taxNumber.indexOf("-") == -1) {
            return false;
        }
        String[] parts = Regex.Split("-", taxNumber.trim());
        // The && chain stops at the first failing test, so parseDouble only sees the last group
        // after the digit regex has accepted it.
        return parts.length == 3 && parts[0].length() == 8 && parts[1].length() == 1 && parts[2].length() == 2
                && Regex.IsMatch("[0-9]+", parts[0] + parts[1] + parts[2])
                && _megyekodell(ba, (int) Double.parseDouble(parts[2])) && _cdvell(ba, taxNumber);
    }

    /**
     * Reverses _aes_encrypt: base64 text in, UTF-8 text out, with the same key padding and with
     * the IV taken from the UTF-8 bytes of iv, which must come to the 16 bytes AES-CBC needs. Keys
     * longer than 32 bytes are cut at 32. A wrong key, IV or padding makes Decrypt throw out of
     * this method.
     */
    public static String _aes_decrypt(BA ba, String textIn, String iv, String key) throws Exception {
        byte[] encrypted = new StringUtils().DecodeBase64(textIn);
        byte[] keyBytes = key.getBytes("UTF8");
        // 32-byte key, padded with '$'
        byte[] paddedKey = new byte[32];
        for (int i = 0; i <= 31; i++) {
            if (i < keyBytes.length) {
                paddedKey[i] = keyBytes[i];
            } else {
                paddedKey[i] = (byte) Common.Asc(BA.ObjectToChar("$"));
            }
        }
        byte[] ivBytes = iv.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper keyGenerator = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper cipher = new CipherWrapper();
        keyGenerator.Initialize("AES");
        keyGenerator.KeyFromBytes(paddedKey);
        cipher.Initialize("AES/CBC/PKCS5Padding");
        cipher.setInitialisationVector(ivBytes);
        // The final true makes the wrapper use the IV set above.
        byte[] decrypted = cipher.Decrypt(encrypted, keyGenerator.getKey(), true);
        return Common.BytesToString(decrypted, 0, decrypted.length, "UTF8");
    }

    /**
     * Encrypts the UTF-8 bytes of textIn with AES-256-CBC and PKCS5 padding and returns base64.
     * The key is stretched to 32 bytes, so "abc" becomes "abc" followed by 29 '$' bytes;
     * _aes_decrypt needs the same key and iv to get the text back.
     */
    public static String _aes_encrypt(BA ba, String textIn, String iv, String key) throws Exception {
        StringUtils utils = new StringUtils();
        byte[] plain = textIn.getBytes("UTF8");
        byte[] keyBytes = key.getBytes("UTF8");
        // 32-byte key, padded with '$'
        byte[] paddedKey = new byte[32];
        for (int i = 0; i <= 31; i++) {
            if (i < keyBytes.length) {
                paddedKey[i] = keyBytes[i];
            } else {
                paddedKey[i] = (byte) Common.Asc(BA.ObjectToChar("$"));
            }
        }
        byte[] ivBytes = iv.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper keyGenerator = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper cipher = new CipherWrapper();
        keyGenerator.Initialize("AES");
        keyGenerator.KeyFromBytes(paddedKey);
        cipher.Initialize("AES/CBC/PKCS5Padding");
        cipher.setInitialisationVector(ivBytes);
        return utils.EncodeBase64(cipher.Encrypt(plain, keyGenerator.getKey(), true));
    }

    /**
     * Starts the border animation and returns at once. ResumableSub_AnimateBorder then redraws the
     * view over about 500 ms from its own Sleep callbacks; the parent is null because the sub only
     * calls static members.
     */
    public static void _animateborder(BA ba, ConcreteViewWrapper view) throws Exception {
        new ResumableSub_AnimateBorder(null, ba, view).resume(ba.processBA != null ? ba.processBA : ba, null);
    }

    /**
     * Turns text into one byte per character. A character found in the accented list takes the
     * byte at the same index of codes, and any other character keeps the low 8 bits of its code.
     * The output always has text.length() bytes, and an empty string gives an empty array.
     */
    public static byte[] _asciikonv852(BA ba, String text) throws Exception {
        // CP852 codes of the accented characters below, in the same order
        byte[] codes = {-108, -103, -127, -102, -94, -32, -117, -118, -93, -23, -126, -112, -96, -75, -5, -21, -95, -42,
                -94, -32, -117, -118, -93, -23, -126, -112, -96, -75, -5, -21, -95, -42};
        String accented = "\u00f6\u00d6\u00fc\u00dc\u00f3\u00d3\u0151\u0150\u00fa\u00da\u00e9\u00c9\u00e1\u00c1\u0171\u0170\u00ed\u00cd\u00f2\u00d2\u00f4\u00d4\u00f9\u00d9\u00e8\u00c8\u00e0\u00c0\u00fb\u00db\u00ec\u00cc";
        byte[] result = new byte[text.length()];
        int last = text.length() - 1;
        // The 32 characters of accented line up one for one with the 32 entries of codes, so an
        // edit to either list must be mirrored in the other.
        for (int i = 0; i <= last; i++) {
            String ch = BA.ObjectToString(Character.valueOf(text.charAt(i)));
            if (accented.indexOf(ch) > -1) {
                result[i] = (byte) Bit.And(codes[accented.indexOf(ch)], 255);
            } else {
                result[i] = (byte) Common.Asc(text.charAt(i));
            }
        }
        return result;
    }

    /**
     * An empty value is accepted. Otherwise the whole string must be two or three hyphen-separated
     * groups of eight digits, or two capital letters, two digits and 11 to 30 letters or digits.
     * "12345678-12345678" passes, while "12345678 12345678" fails because a space is not a hyphen.
     */
    public static boolean _bankszlaszell(BA ba, String accountNumber) throws Exception {
        if (accountNumber.length() != 0) {
            if (!Regex.IsMatch("[0-9]{8}[-][0-9]{8}[-][0-9]{8}|[0-9]{8}[-][0-9]{8}|[A-Z]{2}[0-9]{2}[0-9A-Za-z]{11,30}",
                    accountNumber)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Plays a fixed tone through _beep2 and returns an empty string, like the other subs here.
     */
    public static String _beep(BA ba) throws Exception {
        _beep2(ba, 300, 800);
        return "";
    }

    /**
     * Builds a new Beeper on each call with the given duration and frequency, logs both values and
     * plays the tone.
     */
    public static String _beep2(BA ba, int duration, int frequency) throws Exception {
        Common.LogImpl("682903041",
                "beep: hossz:" + Common.SmartStringFormatter("", duration) + " Hz:" + Common.SmartStringFormatter("", frequency), 0);
        Beeper beeper = new Beeper();
        beeper.Initialize(duration, frequency);
        beeper.Beep();
        return "";
    }

    /**
     * Encodes the bitmap as PNG into an in-memory stream; the 1000 bytes only set the starting
     * buffer size. _bytestobitmap reverses this.
     */
    public static byte[] _bitmaptobytes(BA ba, CanvasWrapper.BitmapWrapper bitmap) throws Exception {
        File.OutputStreamWrapper out = new File.OutputStreamWrapper();
        out.InitializeToBytesArray(1000);
        bitmap.WriteToStream(out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
        byte[] bytes = out.ToBytesArray();
        out.Close();
        return bytes;
    }

    /**
     * Decodes image bytes such as those written by _bitmaptobytes; data the decoder cannot read
     * makes Initialize2 throw.
     */
    public static CanvasWrapper.BitmapWrapper _bytestobitmap(BA ba, byte[] data) throws Exception {
        File.InputStreamWrapper in = new File.InputStreamWrapper();
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        in.InitializeFromBytesArray(data, 0, data.length);
        bitmap.Initialize2(in.getObject());
        in.Close();
        return bitmap;
    }

    /**
     * Checks the 8th digit of a tax number against the first seven. With "1234567" the weighted
     * sum is 9+14+9+4+45+42+21 = 144, 144 mod 10 is 4, and (10 - 4) mod 10 is 6, so "12345676"
     * passes. Strings of 1 to 7 characters fail, an empty string passes, and a non-digit among the
     * first eight characters makes parseDouble throw.
     */
    public static boolean _cdvell(BA ba, String taxNumber) throws Exception {
        if (taxNumber.length() >= 8) {
            // check digit of the first 7 digits, weights 9,7,3,1
            int[] weights = {9, 7, 3, 1};
            int sum = 0;
            for (int i = 1; i <= 7; i++) {
                int index = i - 1;
                sum += (int) Double.parseDouble(taxNumber.substring(index, i)) * weights[index % 4];
            }
            // The outer mod 10 turns a remainder of 0 into check digit 0 instead of 10.
            return (int) Double.parseDouble(taxNumber.substring(7, 8)) == (10 - sum % 10) % 10;
        }
        return taxNumber.length() == 0;
    }

    /**
     * Enforces the free-tier limits only when _selceg.free is set. Otherwise it returns true, and
     * it also returns true for any what other than the four names. For the first three names,
     * count is compared with the limit, inclusive; for "maxszamla" the count is read from the
     * database instead.
     */
    public static boolean _checkfreemax(BA ba, int count, String what) throws Exception {
        String invoiceCount = "0";
        if (_selceg.free) {
            int option = BA.switchObjectToInt(what, "maxcikk", "maxcikkcsop", "maxpartner", "maxszamla");
            if (option == 0) {
                return count <= _freemax.maxcikk;
            }
            if (option == 1) {
                return count <= _freemax.maxcikkcsop;
            }
            if (option == 2) {
                return count <= _freemax.maxpartner;
            }
            if (option == 3) {
                // Counts this company's szfej rows dated in the current year. A failed query or a
                // non-numeric answer leaves the count at "0", so the check then passes. With the
                // 52 set in _init, 52 invoices still pass and 53 fail.
                try {
                    String result = _sql.ExecQuerySingleResult("\n\t\t\t\t\t\tSELECT count(*) \n\t\t\t\t\t\tFROM szfej \n\t\t\t\t\t\tWHERE cegid="
                            + Common.SmartStringFormatter("", _selceg.focegid) + " \n\t\t\t\t\t\tand strftime('%Y',keltdat)="
                            + Common.SmartStringFormatter("", DateTime.GetYear(DateTime.getNow())) + "\n\t\t\t\t");
                    if (Common.IsNumber(result)) {
                        invoiceCount = result;
                    }
                } catch (Exception e) {
                    (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                    Common.LogImpl("681723416", BA.ObjectToString(Common.LastException(ba)), 0);
                }
                return Double.parseDouble(invoiceCount) <= _freemax.maxszamla;
            }
        }
        return true;
    }

    /**
     * True when _checkreg yields a date string, that is, when the stored registration file reports
     * an active subscription.
     */
    public static boolean _checkifreg(BA ba) throws Exception {
        return !_checkreg(ba, _selceg.focegadoszam, "ervdat").equals("");
    }

    /**
     * Reads the registration response file from the internal directory. It returns a date string
     * one day ahead when the file's "alapElofizetesAktiv" value is anything other than false; a
     * missing file, a missing key or false gives "". The date uses whatever date format is
     * current, which _initceg sets to yyyy-MM-dd before calling so that DateParse can read the
     * date back.
     */
    public static String _checkreg(BA ba, String taxNumber, String what) throws Exception {
        String json = "";
        try {
            if (File.Exists(File.getDirInternal(), _fnameregresparcsi)) {
                json = File.ReadString(File.getDirInternal(), _fnameregresparcsi);
                Common.LogImpl("678118938", "checkReg reg JSON: " + Common.SmartStringFormatter("", json), -16711936);
                JSONParser parser = new JSONParser();
                parser.Initialize(json);
                // GetDefault supplies false for a missing key. Values such as true, 1 or "true"
                // are all unequal to false and therefore count as active.
                if (!parser.NextObject().GetDefault("alapElofizetesAktiv", false).equals(false)) {
                    // active subscription: valid until tomorrow
                    return "" + Common.SmartStringFormatter("date", DateTime.getNow() + 86400010L);
                }
            }
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            // Parse errors are written to the error log together with the raw JSON, and the method
            // still returns "".
            _savtxterror(ba, "CHECKREG", BA.ObjectToString(Common.LastException(ba)) + "\n" + json);
            Common.LogImpl("678118949", BA.ObjectToString(Common.LastException(ba)) + "\n" + json, 0);
        }
        return "";
    }

    /**
     * Deletes every pairing key from the store and then records the unpaired state, so a later
     * _getpairingdata shows defaults. The "uid" and "legacy_uid" keys are not in the list and
     * survive.
     */
    public static String _clearpairingdata(BA ba) throws Exception {
        keyvaluestore store = new keyvaluestore();
        List keys = new List();
        keys.Initialize();
        keys.AddAll(Common.ArrayToList(new String[]{"paired_device_uuid", "paired_device_secret", "paired_cegid",
                "paired_telephely_id", "paired_cegnev", "paired_telephely_nev", "pairing_date", "pairing_version",
                "paired_status", "pairing_state", "pairing_migration_reason", "pairing_migration_local_cegid",
                "pairing_migration_incoming_cegid"}));
        store._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        int size = keys.getSize();
        for (int i = 0; i < size; i++) {
            String key = BA.ObjectToString(keys.Get(i));
            // Each key is checked before removal, so keys that are missing are skipped.
            if (store._containskey(key)) {
                store._remove(key);
            }
        }
        store._put("pairing_state", _pairing_state_unpaired);
        store._close();
        return "";
    }

    /**
     * Makes a deep copy by serializing to bytes and back with B4XSerializator, so the object must
     * consist of types that serializer supports. Null comes back as null. Compare _mapclone, which
     * copies only the top level.
     */
    public static Object _clone(BA ba, Object objToClone) throws Exception {
        if (objToClone != null) {
            B4XSerializator serializator = new B4XSerializator();
            return serializator.ConvertBytesToObject(serializator.ConvertObjectToBytes(objToClone));
        }
        return objToClone;
    }

    /**
     * Closes each of the three connections that is initialized and skips the rest.
     */
    public static String _closedb(BA ba) throws Exception {
        if (_sql.IsInitialized()) {
            _sql.Close();
        }
        if (_sql1.IsInitialized()) {
            _sql1.Close();
        }
        if (_sqlservice.IsInitialized()) {
            _sqlservice.Close();
        }
        return "";
    }

    /**
     * Compresses the UTF-8 text with zlib and returns it base64-encoded. The result never starts
     * with "{", which is how _decompressntak tells it apart from plain JSON. On any error the
     * input is returned unchanged.
     */
    public static String _compressntak(BA ba, String in) throws Exception {
        try {
            return new StringUtils().EncodeBase64(new CompressedStreams().CompressBytes(in.getBytes("UTF8"), "zlib"));
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("683099658", BA.ObjectToString(Common.LastException(ba)), 0);
            return in;
        }
    }

    /**
     * Maintains the ntakrms table in one transaction on _sql and returns a percentage, which is
     * also written to the error log. With isUpdate it compresses the JSON columns and reports
     * compressed over original characters: 10000 characters shrinking to 3000 gives 30. Without
     * isUpdate it deletes orphan order-summary rows and reports deleted over original rows: 200
     * rows with 150 left gives 50/200 = 25. A failure is logged and the transaction rolled back;
     * VACUUM and hiding the progress dialog run either way.
     */
    public static double _compressntakrms(BA ba, boolean isUpdate) throws Exception {
        Common.ProgressDialogShow2(ba,
                BA.ObjectToCharSequence("T\u00fcrelmet k\u00e9rek, adatb\u00e1zis karbantart\u00e1s folyik..."), false);
        double ratio = 0.0;
        try {
            _sql.BeginTransaction();
            int oldSize;
            int newSize;
            if (isUpdate) {
                // compress the JSON columns of every row
                SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                        _sql.ExecQuery("SELECT * FROM ntakrms"));
                newSize = 0;
                oldSize = 0;
                while (rs.NextRow()) {
                    Map fields = new Map();
                    fields.Initialize();
                    // Only these four columns are touched. Null or empty values are skipped and
                    // counted in neither size.
                    String[] columns = {"kuldjson", "kuldjsonr", "ellkjson", "elljson"};
                    for (int c = 0; c < 4; c++) {
                        String column = columns[c];
                        if (rs.GetString(column) == null || rs.GetString(column).length() <= 0) {
                            continue;
                        }
                        oldSize += rs.GetString(column).length();
                        // A value starting with "{" is still plain JSON and gets compressed;
                        // anything else is taken as already compressed.
                        if (rs.GetString(column).startsWith("{")) {
                            fields.Put(column, _compressntak(ba, rs.GetString(column)));
                            newSize += BA.ObjectToString(fields.Get(column)).length();
                        } else if (_ifn(ba, rs.GetString("ellenorzott")).equals("TELJESEN_SIKERES") && isUpdate) {
                            // Already compressed data is cleared once the row's ellenorzott is
                            // "TELJESEN_SIKERES" and its umdate is at least 30 whole days old. A
                            // cleared value counts in oldSize but adds nothing to newSize.
                            if (_daysbetweendates(ba, DateTime.DateParse(rs.GetString("umdate")), DateTime.getNow()) >= 30.0) {
                                fields.Put(column, "");
                            }
                        }
                    }
                    // Only rows with at least one changed column are written, matched by id,
                    // through dbutils on the _sql1 connection.
                    if (fields.getSize() > 0) {
                        dbutils._updaterecord2(ba, _sql1, "ntakrms", fields,
                                Common.createMap(new Object[]{"id", rs.GetInt("id")}));
                    }
                }
                rs.Close();
            } else {
                // drop order summaries that belong to no receipt
                oldSize = (int) Double.parseDouble(_sql.ExecQuerySingleResult("SELECT count(*) FROM ntakrms"));
                // A joined row with a null f1.bsz means no nyfej row with a bsz points at this
                // summary's uuid.
                _sql.ExecNonQuery("\n\t\t\tDELETE\n\t\t\tFROM\n\t\t\t\tntakrms\n\t\t\tWHERE\n\t\t\t\turl = 'rendeles-osszesito' and \n\t\t\t\tid IN (\n\t\t\t\tSELECT\n\t\t\t\t\tn.id\n\t\t\t\tFROM\n\t\t\t\t\tntakrms n\n\t\t\t\tLEFT JOIN nyfej f1 ON\n\t\t\t\t\tn.uuid = f1.rmsfelduuid\n\t\t\t\tWHERE\n\t\t\t\t\tf1.bsz IS NULL\n\t\t\t);\n\t\t");
                newSize = (int) Double.parseDouble(_sql.ExecQuerySingleResult("SELECT count(*) FROM ntakrms"));
                // Turns the remaining count into the number of deleted rows; when the table was
                // empty, newSize stays 0.
                if (oldSize > 0) {
                    newSize = oldSize - newSize;
                }
            }
            Common.LogImpl("683034167",
                    Common.SmartStringFormatter("", newSize) + "/" + Common.SmartStringFormatter("", oldSize) + " "
                    + Common.SmartStringFormatter("", 0.0) + "%", 0);
            // Guards the division, so an empty table or no non-empty JSON gives 0 rather than NaN.
            if (oldSize > 0) {
                ratio = (double) newSize / (double) oldSize * 100.0;
            } else {
                ratio = 0.0;
            }
            _savtxterror(ba, "COMPRESSNTAKRMS",
                    new StringBuilder().append("ntakrms t\u00e1bla json ")
                    .append(Common.SmartStringFormatter("",
                    isUpdate ? "\u00fcr\u00edt\u00e9s" : "t\u00f6m\u00f6r\u00edt\u00e9s"))
                    .append(" eredm\u00e9nye, \u00faj/r\u00e9gi:")
                    .append(Common.SmartStringFormatter("", Integer.valueOf(newSize))).append("/")
                    .append(Common.SmartStringFormatter("", Integer.valueOf(oldSize))).append(" ")
                    .append(Common.SmartStringFormatter("", Double.valueOf(ratio))).append("%").toString());
            _sql.TransactionSuccessful();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("683034174", BA.ObjectToString(Common.LastException(ba)), 0);
            _savtxterror(ba, "COMPRESSNTAKRMS",
                    "Hiba t\u00f6rt\u00e9nt: " + Common.SmartStringFormatter("", Common.LastException(ba).getMessage()));
        }
        // Runs after both the success path and the error path; without TransactionSuccessful the
        // changes are rolled back.
        _sql.EndTransaction();
        Common.LogImpl("683034178", "NTAK napl\u00f3 t\u00f6m\u00f6r\u00edt\u00e9s v\u00e9ge. VACUUM...", 0);
        // VACUUM cannot run inside an open transaction in SQLite, so it comes after
        // EndTransaction; it rebuilds the file so the freed space is released.
        _sql.ExecNonQuery("vacuum");
        Common.LogImpl("683034180", "VACUUM v\u00e9ge.", 0);
        Common.ProgressDialogHide();
        return ratio;
    }

    /**
     * Escapes only ampersands, so "A&B" becomes "A&amp;B". Other XML special characters pass
     * through, and a second call turns "&amp;" into "&amp;amp;".
     */
    public static String _correctxml(BA ba, String str) throws Exception {
        return str.replace("&", "&amp;");
    }

    /**
     * Decodes bytes into a string by looking each unsigned byte up in codes and taking the
     * character at the same index of the literal below. Bytes not in the table become the
     * character with the same numeric value. The search stops at the first equal entry, so a code
     * listed more than once always yields the character at its earliest position.
     */
    public static String _cp852toutf8(BA ba, byte[] data) throws Exception {
        // CP852 codes of the accented characters below, in the same order
        int[] codes = {148, 153, 129, 154, 162, 224, 139, 138, 163, 233, 130, 144, 160, 181, 251, 235, 161, 146, 162, 224,
                139, 138, 163, 233, 130, 144, 160, 181, 251, 235, 161, 146, 63};
        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();
        int last = data.length - 1;
        for (int i = 0; i <= last; i++) {
            // Masking with 255 turns Java's signed byte into 0..255, for example -108 into 148, so
            // it can match the table.
            int code = Bit.And(data[i], 255);
            int index = 0;
            while (true) {
                // The search ends after index 32, the last of the 33 entries; -1 marks no match.
                if (index > 32) {
                    index = -1;
                    break;
                }
                if (codes[index] == code) {
                    break;
                }
                index++;
            }
            if (index > -1) {
                sb.Append(BA.ObjectToString("\u00f6\u00d6\u00fc\u00dc\u00f3\u00d3\u0151\u0150\u00fa\u00da\u00e9\u00c9\u00e1\u00c1\u0171\u0170\u00ed\u00cd\u00f2\u00d2\u00f4\u00d4\u00f9\u00d9\u00e8\u00c8\u00e0\u00c0\u00fb\u00db\u00ec\u00cc\u00c9"
                        .charAt(index)));
            } else {
                sb.Append(BA.ObjectToString(Common.Chr(code)));
            }
        }
        return sb.ToString();
    }

    /**
     * Computes the CRC over the first length bytes of data and returns it as a signed short.
     * Length 0 returns -1, with all 16 bits set, and a length larger than data throws.
     */
    public static short _crc16(BA ba, byte[] data, short length) throws Exception {
        // CRC-16 with reflected polynomial 0xA001, initial value 0xFFFF
        int last = length - 1;
        short crc = -1;
        for (int i = 0; i <= last; i++) {
            crc = (short) Bit.Xor(crc, Bit.And(data[i], 255));
            for (int bitIndex = 0; bitIndex <= 7; bitIndex++) {
                int next;
                if (Bit.And(crc, 1) > 0) {
                    // Masking with 32767 after the shift clears the bit copied in from the sign,
                    // so the signed short behaves like an unsigned 16-bit shift.
                    short shifted = (short) Bit.And(Bit.ShiftRight(crc, 1), 32767);
                    next = Bit.Xor(shifted, 40961);
                } else {
                    next = Bit.And(Bit.ShiftRight(crc, 1), 32767);
                }
                crc = (short) next;
            }
        }
        return crc;
    }

    /**
     * Copies the array into a new initialized List in the same order.
     */
    public static List _createlist(BA ba, String[] items) throws Exception {
        List list = new List();
        list.Initialize();
        int last = items.length - 1;
        for (int i = 0; i <= last; i++) {
            list.Add(items[i]);
        }
        return list;
    }

    /**
     * Loads layout into a panel as wide as the list view, localizes its texts, and sets the panel
     * to the height of its content, or to 0 when isVisible is false. A non-empty title is added to
     * listView as a large bold text item before the panel is returned, so the title sits above the
     * panel once the caller adds it.
     */
    public static B4XViewWrapper _createpanelitem(BA ba, customlistview listView, String title, String layout, boolean isVisible)
            throws Exception {
        B4XViewWrapper panel = B4XViewWrapper.XUI.CreatePanel(ba.processBA == null ? ba : ba.processBA, "");
        // The 2000 dip height only gives the layout room to load; the real height is set further
        // down.
        panel.SetLayoutAnimated(0, 0, 0, listView._asview().getWidth(), Common.DipToCurrent(2000));
        panel.LoadLayout(layout, ba);
        starter._loc._localizelayout((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) panel.getObject()));
        BA.IterableList views = panel.GetAllViewsRecursive();
        int size = views.getSize();
        int height = 0;
        int maxTop = 0;
        for (int i = 0; i < size; i++) {
            ConcreteViewWrapper view = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) views.Get(i));
            // Only views whose top is at or below every earlier top are measured, and height keeps
            // the largest bottom among them. Tops 0 and 50 with heights 100 and 20 give maxTop 50
            // and height 100.
            if (maxTop <= view.getTop()) {
                maxTop = view.getTop();
                if (view.getTop() + view.getHeight() > height) {
                    height = view.getTop() + view.getHeight();
                }
            }
        }
        panel.setHeight(isVisible ? height : 0);
        if (isVisible && title.length() > 0) {
            String localized = starter._loc._localize(title);
            CSBuilder builder = new CSBuilder().Initialize();
            listView._addtextitem(builder.Color(-16777216).Bold().RelativeSize(1.5F)
                    .Append(BA.ObjectToCharSequence(localized)).PopAll().getObject(), Common.Null);
        }
        return panel;
    }

    /**
     * The argument order is maxcikk, maxpartner, maxcikkcsop, maxszamla, so _init's call with 20,
     * 20, 10, 52 sets maxcikkcsop to 10 and maxszamla to 52.
     */
    public static _tfreemax _createtfreemax(BA ba, int maxcikk, int maxpartner, int maxcikkcsop, int maxszamla)
            throws Exception {
        _tfreemax freeMax = new _tfreemax();
        freeMax.Initialize();
        freeMax.maxcikk = maxcikk;
        freeMax.maxpartner = maxpartner;
        freeMax.maxcikkcsop = maxcikkcsop;
        freeMax.maxszamla = maxszamla;
        return freeMax;
    }

    /**
     * Checks that a tax number and a group tax number fit each other after hyphens and spaces are
     * removed. When the 9th character of taxNumber is "5", groupTaxNumber must have a 9th
     * character "4"; otherwise groupTaxNumber must be empty. Numbers shorter than nine characters
     * always pass. "12345678-5-42" with "87654321-4-42" passes, and "12345678-2-42" with an empty
     * group number passes.
     */
    public static boolean _csopell(BA ba, String taxNumber, String groupTaxNumber) throws Exception {
        String tax = taxNumber.replace("-", "").replace(" ", "");
        String groupTax = groupTaxNumber.replace("-", "").replace(" ", "");
        if (tax.length() >= 9) {
            return tax.charAt(8) == BA.ObjectToChar("5") && groupTax.length() >= 9 && groupTax.charAt(8) == BA.ObjectToChar("4")
                    || tax.charAt(8) != BA.ObjectToChar("5") && groupTax.length() == 0;
        }
        return true;
    }

    /**
     * Returns whole days from date1 to date2, rounded down. 36 hours give 1, and a date2 12 hours
     * before date1 gives -1, because -0.5 floors to -1.
     */
    public static double _daysbetweendates(BA ba, long date1, long date2) throws Exception {
        double diff = date2 - date1;
        // milliseconds per day
        return Common.Floor(diff / 8.64E07);
    }

    /**
     * Text starting with "{" is returned as is. Anything else is base64-decoded and zlib-inflated
     * back to UTF-8, which undoes _compressntak. Bad base64 or zlib data is logged and the input
     * returned unchanged, so callers cannot tell a failure from plain text.
     */
    public static String _decompressntak(BA ba, String in) throws Exception {
        try {
            if (!in.startsWith("{")) {
                StringUtils utils = new StringUtils();
                CompressedStreams streams = new CompressedStreams();
                return new ByteConverter()
                        .StringFromBytes(streams.DecompressBytes(utils.DecodeBase64(in), "zlib"), "UTF8");
            }
            return in;
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("682968590", BA.ObjectToString(Common.LastException(ba)), 0);
            return in;
        }
    }

    /**
     * Turns a grayscale image, one byte per pixel as from _imagetobwimage, into one byte of 0 or 1
     * per pixel, with 1 where the adjusted value is below threshold. Half of each pixel's error
     * goes to the next pixel in the row and half, through errors, to the pixel below. The result
     * has the same size and feeds _packimage.
     */
    public static _animage _ditherimage2d(BA ba, _animage image, int threshold) throws Exception {
        Common.LogImpl("677070337",
                "Dither image w:" + Common.SmartStringFormatter("", image.Width) + " h:"
                + Common.SmartStringFormatter("", image.Height), 0);
        byte[] data = new byte[image.Data.length];
        int width = image.Width;
        int[] errors = new int[width];
        for (int x = 0; x <= width - 1; x++) {
            errors[x] = 0;
        }
        int lastRow = image.Height - 1;
        for (int y = 0; y <= lastRow; y++) {
            int lastColumn = image.Width - 1;
            // carry restarts at 0 on each row, while errors keeps the values passed down from the
            // row above.
            int carry = 0;
            for (int x = 0; x <= lastColumn; x++) {
                // The raw byte is masked to 0..255 before the carried errors are added.
                int value = Bit.And(image.Data[image.Width * y + x], 255) + carry + errors[x];
                int pixel;
                if (value < threshold) {
                    // With threshold 128, a value of 100 comes out dark and passes 50 on. A value
                    // of 200 comes out light, becomes -55 and passes -27, because the int cast
                    // drops the fraction toward zero.
                    carry = (int) (value / 2.0);
                    errors[x] = carry;
                    pixel = 1;
                } else {
                    value -= 255;
                    carry = (int) (value / 2.0);
                    errors[x] = carry;
                    pixel = 0;
                }
                data[image.Width * y + x] = (byte) pixel;
            }
        }
        _animage result = new _animage();
        result.Width = image.Width;
        result.Height = image.Height;
        result.Data = data;
        return result;
    }

    /**
     * Draws a rounded rectangle directly on the native Canvas held in the wrapper's "canvas"
     * field, which it reaches by reflection. filled picks the FILL or STROKE style; lineWidth only
     * affects STROKE.
     */
    public static String _drawroundrect(BA ba, CanvasWrapper canvas, float left, float top, float right, float bottom, float radius,
            int color, boolean filled, float lineWidth) throws Exception {
        JavaObject canvasObject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), canvas);
        JavaObject nativeCanvas = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), canvasObject.GetField("canvas"));
        JavaObject rect = new JavaObject();
        rect.InitializeNewInstance("android.graphics.RectF", (Object[]) Common.Null);
        rect.RunMethodJO("set", new Object[]{left, top, right, bottom});
        JavaObject paint = new JavaObject();
        paint.InitializeNewInstance("android.graphics.Paint", new Object[]{1});
        paint.RunMethodJO("setStrokeWidth", new Object[]{lineWidth});
        paint.RunMethodJO("setColor", new Object[]{color});
        if (filled) {
            paint.RunMethodJO("setStyle", new Object[]{"FILL"});
        } else {
            paint.RunMethodJO("setStyle", new Object[]{"STROKE"});
        }
        nativeCanvas.RunMethod("drawRoundRect", new Object[]{rect.getObject(), radius, radius, paint.getObject()});
        return "";
    }

    /**
     * Clears the canvas, then draws the part of the view's rounded border that lies within a wedge
     * running clockwise from the top through sweepAngle degrees. The path starts at the view
     * centre and adds an arc of an oval larger than the view, so the wedge reaches past the
     * corners. At 360 or more no clip is set and the whole border is drawn.
     */
    public static String _drawvalue(BA ba, ConcreteViewWrapper view, CanvasWrapper canvas, float sweepAngle)
            throws Exception {
        canvas.DrawColor(0);
        int strokeWidth = Common.DipToCurrent(2);
        double width = view.getWidth();
        double height = view.getHeight();
        CanvasWrapper.RectWrapper bounds = new CanvasWrapper.RectWrapper();
        bounds.Initialize(-Common.DipToCurrent(100), -Common.DipToCurrent(100),
                view.getWidth() + Common.DipToCurrent(200), view.getHeight() + Common.DipToCurrent(200));
        JavaObject oval = new JavaObject();
        oval.InitializeNewInstance("android.graphics.RectF", new Object[]{bounds.getObject()});
        CanvasWrapper.PathWrapper path = new CanvasWrapper.PathWrapper();
        path.Initialize((float) (width / 2.0), (float) (height / 2.0));
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), path.getObject()))
                .RunMethod("arcTo", new Object[]{oval.getObject(), -90.0F, sweepAngle});
        if (sweepAngle < 360.0F) {
            // The clip applies only to the single _drawroundrect call and is removed right after
            // it.
            canvas.ClipPath(path.getObject());
        }
        _drawroundrect(ba, canvas, Common.DipToCurrent(1), Common.DipToCurrent(1),
                view.getWidth() - Common.DipToCurrent(2), view.getHeight() - Common.DipToCurrent(2),
                Common.DipToCurrent(10), -1, false, strokeWidth);
        if (sweepAngle < 360.0F) {
            canvas.RemoveClip();
        }
        // Invalidate makes the view redraw with the new canvas content.
        view.Invalidate();
        return "";
    }

    /**
     * Returns true when the whole text matches the pattern, which is anchored with ^ and $ and
     * case-insensitive. The pattern needs a local part of dot-separated non-empty runs, an @, one
     * or more labels each ending in a dot, and a final label. Differs from _isemail only in its
     * log messages.
     */
    public static boolean _emailcheck(BA ba, String email) throws Exception {
        Regex.MatcherWrapper matcher = Regex.Matcher("^(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])$",
                email);
        if (matcher.Find()) {
            Common.LogImpl("682771972", matcher.getMatch(), 0);
            return true;
        }
        Common.LogImpl("682771976", "Hib\u00e1s email c\u00edm!", 0);
        return false;
    }

    /**
     * Wraps an identifier in square brackets, SQLite's bracket quoting, which lets _updaterecord2
     * use names such as reserved words.
     */
    public static String _escapefield(BA ba, String field) throws Exception {
        return "[" + field + "]";
    }

    /**
     * An empty value passes. Otherwise Find must match the whole string: two capital letters
     * followed by 2 to 13 capital letters or digits. "HU12345678" passes, while lower-case letters
     * or more than 15 characters fail.
     */
    public static boolean _euadoszell(BA ba, String euTaxNumber) throws Exception {
        if (euTaxNumber.length() > 0) {
            Regex.MatcherWrapper matcher = Regex.Matcher("[A-Z]{2}[0-9A-Z]{2,13}", euTaxNumber);
            return matcher.Find() && matcher.getMatch().equals(euTaxNumber);
        }
        return true;
    }

    /**
     * Rate-limits a recurring action per checkType, keeping the last date in figyelmeztetesek.map
     * in the internal directory. It returns false while the days since the stored date, rounded
     * down, are not more than minDaysElapsed. Otherwise, or when there is no readable date yet, it
     * stores today and returns true. With minDaysElapsed 7, a date 7 days old gives false and one
     * 8 days old gives true.
     */
    public static boolean _figyelmeztetesek(BA ba, String checkType, int minDaysElapsed) throws Exception {
        Map warningDates = new Map();
        warningDates.Initialize();
        if (File.Exists(File.getDirInternal(), "figyelmeztetesek.map")) {
            warningDates = File.ReadMap(File.getDirInternal(), "figyelmeztetesek.map");
            try {
                // A missing key, or a date written in another date format, makes DateParse throw;
                // the catch then lets the method record today and return true.
                long lastDate = DateTime.DateParse(BA.ObjectToString(warningDates.Get(checkType)));
                if (!(_daysbetweendates(ba, lastDate, DateTime.getNow()) > minDaysElapsed)) {
                    return false;
                }
            } catch (Exception e) {
                (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                Common.LogImpl("683165191", BA.ObjectToString(Common.LastException(ba)), 0);
            }
        }
        warningDates.Put(checkType, "" + Common.SmartStringFormatter("date", DateTime.getNow()));
        File.WriteMap(File.getDirInternal(), "figyelmeztetesek.map", warningDates);
        return true;
    }

    /**
     * Clears the ImageView's current bitmap, then sets the bitmap resized to the view's size with
     * its aspect ratio kept. view must wrap an ImageView, or the cast throws.
     */
    public static String _fitimagetoview(BA ba, B4XViewWrapper.B4XBitmapWrapper bitmap, B4XViewWrapper view)
            throws Exception {
        ((ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (ImageView) view.getObject()))
                .setBitmap((Bitmap) Common.Null);
        view.SetBitmap(bitmap.Resize((int) (view.getWidth() * 1.0F), (int) (view.getHeight() * 1.0F), true)
                .getObject());
        return "";
    }

    /**
     * Draws text centred on a label of the given size and returns it as a bitmap. The baseline is
     * centreY - height/2 - top of the measured text box: with centreY 50, height 20 and top -16,
     * the text is drawn at y 56, which centres the box vertically.
     */
    public static B4XViewWrapper.B4XBitmapWrapper _fonttobitmap(BA ba, int width, int height, String text,
            B4XViewWrapper.B4XFont font, float fontSize, int textColor) throws Exception {
        LabelWrapper label = new LabelWrapper();
        label.Initialize(ba, "");
        label.setWidth(width);
        label.setHeight(height);
        ((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), label.getObject()))
                .SetColorAndBorder(-1, 0, -1, 0);
        B4XCanvas canvas = new B4XCanvas();
        canvas.Initialize((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), label.getObject()));
        B4XCanvas.B4XRect rect = canvas.MeasureText(text, font);
        double centerY = canvas.getTargetRect().getCenterY();
        double textHeight = rect.getHeight();
        double textTop = rect.getTop();
        canvas.DrawText(ba.processBA != null ? ba.processBA : ba, text, canvas.getTargetRect().getCenterX(),
                (int) (centerY - textHeight / 2.0 - textTop), font, textColor, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        B4XViewWrapper.B4XBitmapWrapper snapshot = canvas.CreateBitmap();
        canvas.Release();
        return snapshot;
    }

    /**
     * Pretty-prints a JSON object or array with org.json at an indent of 4 spaces. Text that does
     * not start with "{" or "[" (including text with leading spaces), and text that fails to
     * parse, comes back unchanged.
     */
    public static String _formatjson(BA ba, String jsonString) throws Exception {
        try {
            JavaObject json = new JavaObject();
            if (jsonString.startsWith("{")) {
                json.InitializeNewInstance("org.json.JSONObject", new Object[]{jsonString});
            } else {
                if (!jsonString.startsWith("[")) {
                    Common.LogImpl("683820554", "\u00c9rv\u00e9nytelen JSON: nem objektum vagy t\u00f6mb.", 0);
                    return jsonString;
                }
                json.InitializeNewInstance("org.json.JSONArray", new Object[]{jsonString});
            }
            return BA.ObjectToString(json.RunMethod("toString", new Object[]{4}));
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("683820559",
                    "Hiba t\u00f6rt\u00e9nt a JSON form\u00e1z\u00e1sa k\u00f6zben: "
                    + BA.ObjectToString(Common.LastException(ba)), 0);
            return jsonString;
        }
    }

    /**
     * Returns the labels of _afakodok in the order _init added them, so the placeholder with the
     * empty code comes first.
     */
    public static List _getafakodlist(BA ba) throws Exception {
        List out = new List();
        out.Initialize();
        BA.IterableList keys = _afakodok.Keys();
        int size = keys.getSize();
        for (int i = 0; i < size; i++) {
            out.Add(BA.ObjectToString(keys.Get(i)));
        }
        return out;
    }

    /**
     * Reads one column of the main company's szallitot row. column is inserted into the SQL as
     * text, so it must be a valid column name; a null value or any error gives "".
     */
    public static String _getcegadat(BA ba, String column) throws Exception {
        try {
            return _ifn(ba,
                    _sql.ExecQuerySingleResult("\n\tSELECT " + Common.SmartStringFormatter("", column)
                    + " FROM szallitot WHERE id=" + Common.SmartStringFormatter("", _selceg.focegid)));
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            return "";
        }
    }

    /**
     * Returns the current time as 14 digits, date then time. It switches the global DateTime
     * formats for the call and restores them afterwards.
     */
    public static String _getcustomdatetime(BA ba) throws Exception {
        String dateFormat = DateTime.getDateFormat();
        String timeFormat = DateTime.getTimeFormat();
        DateTime.setDateFormat("yyyyMMdd");
        DateTime.setTimeFormat("HHmmss");
        long now = DateTime.getNow();
        String result = DateTime.Date(now) + DateTime.Time(now);
        DateTime.setDateFormat(dateFormat);
        DateTime.setTimeFormat(timeFormat);
        return result;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text. The first 10 characters are the date, character 10 is
     * skipped whatever it is (a space or 'T'), and the rest is the time. Short or malformed text
     * returns 0, and the previous formats are restored on both paths.
     */
    public static long _getdatetime(BA ba, String str) throws Exception {
        String dateFormat = DateTime.getDateFormat();
        String timeFormat = DateTime.getTimeFormat();
        long result;
        try {
            DateTime.setDateFormat("yyyy-MM-dd");
            DateTime.setTimeFormat("HH:mm:ss");
            result = DateTime.DateTimeParse(str.substring(0, 10), str.substring(11));
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            result = 0L;
        }
        DateTime.setTimeFormat(timeFormat);
        DateTime.setDateFormat(dateFormat);
        return result;
    }

    /**
     * Works like _getdatetime with caller-given patterns. format is cut the same way, so its date
     * pattern must be exactly 10 characters, then one separator, then the time pattern, for
     * example "dd.MM.yyyy HH:mm" with matching text. A failure returns 0.
     */
    public static long _getdatetimewformat2(BA ba, String format, String str) throws Exception {
        String dateFormat = DateTime.getDateFormat();
        String timeFormat = DateTime.getTimeFormat();
        long result;
        try {
            DateTime.setDateFormat(format.substring(0, 10));
            DateTime.setTimeFormat(format.substring(11));
            result = DateTime.DateTimeParse(str.substring(0, 10), str.substring(11));
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            result = 0L;
        }
        DateTime.setTimeFormat(timeFormat);
        DateTime.setDateFormat(dateFormat);
        return result;
    }

    /**
     * Formats date with a one-off date pattern and restores the previous pattern; "yy", for
     * example, gives the two-digit year used in _kovnybsz.
     */
    public static String _getdatewformat(BA ba, String format, long date) throws Exception {
        String dateFormat = DateTime.getDateFormat();
        DateTime.setDateFormat(format);
        String result = "" + Common.SmartStringFormatter("date", date);
        DateTime.setDateFormat(dateFormat);
        return result;
    }

    /**
     * Parses str with the given date pattern, returns 0 on failure, and restores the previous
     * pattern either way.
     */
    public static long _getdatewformat2(BA ba, String format, String str) throws Exception {
        String dateFormat = DateTime.getDateFormat();
        long result;
        try {
            DateTime.setDateFormat(format);
            result = DateTime.DateParse(str);
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            result = 0L;
        }
        DateTime.setDateFormat(dateFormat);
        return result;
    }

    /**
     * Prefers the paired device uuid. Only when none is stored does it fall back to _getuid, which
     * may create and store a new uid.
     */
    public static String _getdeviceidentity(BA ba) throws Exception {
        if (!_getpaireddeviceuuid(ba).equals("")) {
            return _getpaireddeviceuuid(ba);
        }
        return _getuid(ba);
    }

    /**
     * Normalises a parsed element that may be a single map or a list. A missing name gives an
     * empty list, a list value is wrapped as it is, and any other single value becomes a one-item
     * list. _xmlchkreg relies on this to handle one or many "ceg" elements.
     */
    public static List _getelements(BA ba, Map map, String elementsName) throws Exception {
        List elements = new List();
        if (!map.ContainsKey(elementsName)) {
            elements.Initialize();
            return elements;
        }
        Object value = map.Get(elementsName);
        if (value instanceof java.util.List) {
            return (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) value);
        }
        elements.Initialize();
        elements.Add(value);
        return elements;
    }

    /**
     * Reads enyelotag from the first szallitot row returned, with no company filter; null becomes
     * "".
     */
    public static String _getenyelotag(BA ba) throws Exception {
        return _ifn(ba, _sql.ExecQuerySingleResult("\n\tSELECT enyelotag FROM szallitot"));
    }

    /**
     * Only the key "szummaszlamax" (in any case) is read from the database, as an int defaulting
     * to 0, for the main company. Any other key returns a default chosen by valueType: "s" gives
     * "", "n" gives 0, and anything else gives Null.
     */
    public static Object _getextrasettings(BA ba, String key, String valueType) throws Exception {
        if (BA.switchObjectToInt(key.toLowerCase(Common.stringLocale), "szummaszlamax") != 0) {
            int type = BA.switchObjectToInt(valueType.toLowerCase(Common.stringLocale), "s", "n");
            if (type != 0) {
                if (type != 1) {
                    return Common.Null;
                }
                return 0;
            }
            return "";
        }
        return (int) Double.parseDouble(_sql.ExecQuerySingleResult("\n\t\t\tSELECT coalesce(szummaszlamax,0) FROM szallitot WHERE id="
                + Common.SmartStringFormatter("", _selceg.focegid)));
    }

    /**
     * Returns legacy_uid if stored. Otherwise it copies a non-empty uid into legacy_uid and
     * returns it, or returns "" when neither key exists, so the first call may write to the store.
     */
    public static String _getlegacyuid(BA ba) throws Exception {
        keyvaluestore store = new keyvaluestore();
        store._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        String uid;
        if (store._containskey("legacy_uid")) {
            uid = BA.ObjectToString(store._get("legacy_uid"));
        } else if (store._containskey("uid")) {
            uid = BA.ObjectToString(store._get("uid"));
            if (!uid.equals("")) {
                store._put("legacy_uid", uid);
            }
        } else {
            uid = "";
        }
        store._close();
        return uid;
    }

    public static String _getlocalip(BA ba) throws Exception {
        SocketWrapper.ServerSocketWrapper serverSocket = new SocketWrapper.ServerSocketWrapper();
        try {
            serverSocket.Initialize(ba.processBA == null ? ba : ba.processBA, 0, "");
            String ip = serverSocket.GetMyIP();
            serverSocket.Close();
            return ip;
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("683951622", Common.LastException(ba).getMessage(), 0);
            return "127.0.0.1";
        }
    }

    /**
     * Returns the labels of _mertekegysegek_ntak when forNtak is true and of _mertekegysegek
     * otherwise; both are empty until _init has run.
     */
    public static List _getmertekegysegek(BA ba, boolean forNtak) throws Exception {
        List result = new List();
        result.Initialize();
        BA.IterableList keys = forNtak ? _mertekegysegek_ntak.Keys() : _mertekegysegek.Keys();
        int size = keys.getSize();
        for (int i = 0; i < size; i++) {
            result.Add(BA.ObjectToString(keys.Get(i)));
        }
        return result;
    }

    /**
     * Reads paired_device_secret, or "" when it is absent; the store is opened and closed within
     * the call.
     */
    public static String _getpaireddevicesecret(BA ba) throws Exception {
        keyvaluestore store = new keyvaluestore();
        store._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        String secret = store._containskey("paired_device_secret")
                ? BA.ObjectToString(store._get("paired_device_secret")) : "";
        store._close();
        return secret;
    }

    /**
     * Reads paired_device_uuid, or "" when it is absent; an empty result is what _ispaired and
     * _getdeviceidentity treat as unpaired.
     */
    public static String _getpaireddeviceuuid(BA ba) throws Exception {
        keyvaluestore store = new keyvaluestore();
        store._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        String uuid = store._containskey("paired_device_uuid")
                ? BA.ObjectToString(store._get("paired_device_uuid")) : "";
        store._close();
        return uuid;
    }

    /**
     * Collects every pairing key into one map, with defaults of "" for text, 0 for ids and 1 for
     * pairing_version. pairing_state and legacy_uid come from _getpairingstate and _getlegacyuid,
     * which open their own store while this one is open; _getlegacyuid may write legacy_uid.
     */
    public static Map _getpairingdata(BA ba) throws Exception {
        keyvaluestore store = new keyvaluestore();
        Map data = new Map();
        data.Initialize();
        store._initialize(ba.processBA == null ? ba : ba.processBA, _dbfilepath, "kvs.dat");
        data.Put("pairing_state", _getpairingstate(ba));
        data.Put("legacy_uid", _getlegacyuid(ba));
        data.Put("paired_device_uuid", store._getdefault("paired_device_uuid", ""));
        data.Put("paired_device_secret", store._getdefault("paired_device_secret", ""));
        data.Put("paired_cegid", store._getdefault("paired_cegid", 0));
        data.Put("paired_telephely_id", store._getdefault("paired_telephely_id", 0));
        data.Put("paired_cegnev", store._getdefault("paired_cegnev", ""));
        data.Put("paired_telephely_nev", store._getdefault("paired_telephely_nev", ""));
        data.Put("pairing_date", store._getdefault("pairing_date", ""));
        data.Put("pairing_version", store._getdefault("pairing_version", 1));
        data.Put("paired_status", store._getdefault("paired_status", ""));
        data.Put("pairing_migration_reason", store._getdefault("pairing_migration_reason", ""));
        data.Put("pairing_migration_local_cegid", store._getdefault("pairing_migration_local_cegid", 0));
        data.Put("pairing_migration_incoming_cegid", store._getdefault("pairing_migration_incoming_cegid", 0));
        store._close();
        return data;
    }

    /**
     * Returns what _savepairingdata stored on a tenant mismatch: the reason and the local and
     * incoming cegid, or "" and 0 when nothing was stored.
     */
    public static Map _getpairingmigrationinfo(BA ba) throws Exception {
        keyvaluestore store = new keyvaluestore();
        Map migrationInfo = new Map();
        migrationInfo.Initialize();
        store._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        migrationInfo.Put("reason", store._getdefault("pairing_migration_reason", ""));
        migrationInfo.Put("local_cegid", store._getdefault("pairing_migration_local_cegid", 0));
        migrationInfo.Put("incoming_cegid", store._getdefault("pairing_migration_incoming_cegid", 0));
        store._close();
        return migrationInfo;
    }

    /**
     * Falls back to the unpaired constant when the key was never written.
     */
    public static String _getpairingstate(BA ba) throws Exception {
        keyvaluestore store = new keyvaluestore();
        String defaultState = _pairing_state_unpaired;
        store._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        String state = store._containskey("pairing_state")
                ? BA.ObjectToString(store._get("pairing_state")) : defaultState;
        store._close();
        return state;
    }

    /**
     * Lists serial ports as "/dev/<name>" for every line of "ls -l /dev" that contains "tty",
     * after the fixed first entry "Nincs". A line ending in "ttyS1" gives "/dev/ttyS1". If the
     * shell call fails, the list gathered so far is returned.
     */
    public static List _getports(BA ba) throws Exception {
        List ports = new List();
        ports.Initialize();
        ports.Add("Nincs");
        try {
            new Phone();
            StringBuilderWrapper stdout = new StringBuilderWrapper();
            StringBuilderWrapper stderr = new StringBuilderWrapper();
            stdout.Initialize();
            stderr.Initialize();
            Common.LogImpl("683296265", "Soros portok lek\u00e9rdez\u00e9se...", 0);
            Phone.Shell("ls -l /dev", (String[]) Common.Null, stdout.getObject(), stderr.getObject());
            for (String line : Regex.Split("(?:\\r\\n?|\\r?\\n)", stdout.ToString())) {
                if (line.contains("tty")) {
                    Common.LogImpl("683296269", line, 0);
                    // Everything from the first "tty" to the end of the line is taken, and for a
                    // symlink only the part before "->" is kept, so the device name must be the
                    // last field of the listing.
                    String port = line.substring(line.indexOf("tty")).trim();
                    if (port.contains("->")) {
                        String[] parts = Regex.Split("->", port);
                        if (parts.length > 1) {
                            port = parts[0].trim();
                        }
                    }
                    ports.Add("/dev/" + port);
                }
            }
            Common.LogImpl("683296281", "Soros portok lek\u00e9rdez\u00e9se, STDOUT", 0);
            Common.LogImpl("683296282", stdout.ToString(), 0);
            Common.LogImpl("683296283", "Soros portok lek\u00e9rdez\u00e9se, STDERR", 0);
            Common.LogImpl("683296284", stderr.ToString(), 0);
            Common.LogImpl("683296285", "Soros portok lek\u00e9rdez\u00e9se, v\u00e9ge", 0);
            return ports;
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("683296287", BA.ObjectToString(Common.LastException(ba)), 0);
            return ports;
        }
    }

    /**
     * Reads szszelotag from the first szallitot row returned, with no company filter; null becomes
     * "". _kovszbsz builds its invoice prefix from it.
     */
    public static String _getszelotag(BA ba) throws Exception {
        return _ifn(ba, _sql.ExecQuerySingleResult("\n\tSELECT szszelotag FROM szallitot"));
    }

    /**
     * Reads the device uid from the store, generating one with cl_dguid and saving it on first
     * use, and copies it into legacy_uid when that key is missing. _kvs is replaced by a fresh
     * store on each call and closed before returning.
     */
    public static String _getuid(BA ba) throws Exception {
        (_kvs = new keyvaluestore())._initialize(ba.processBA == null ? ba : ba.processBA, _dbfilepath, "kvs.dat");
        String uid;
        if (!_kvs._containskey("uid")) {
            cl_dguid guidGenerator = new cl_dguid();
            guidGenerator._initialize(ba.processBA != null ? ba.processBA : ba);
            uid = guidGenerator._getuniqueid(false, false);
            _kvs._put("uid", uid);
            Common.LogImpl("678774283", "UID gener\u00e1lva: " + Common.SmartStringFormatter("", uid), -65536);
        } else {
            uid = BA.ObjectToString(_kvs._get("uid"));
            Common.LogImpl("678774287", "UID a kvs-b\u0151l: " + Common.SmartStringFormatter("", uid), -65536);
        }
        if (!uid.equals("") && !_kvs._containskey("legacy_uid")) {
            _kvs._put("legacy_uid", uid);
        }
        _kvs._close();
        return uid;
    }

    /**
     * Builds an id from a template. Each '0' becomes a random character from 0-9 or A-F, since
     * Rnd's upper bound of 16 is exclusive. Every other character, including the fixed '1', the
     * 'a', the hyphens and the single quotes around the template, is copied unchanged, and the
     * result is lowercased.
     */
    public static String _guid(BA ba) throws Exception {
        String result = "";
        String[] chars = Regex.Split("", "'00000000-0000-1000-a000-000000000000'");
        for (String item : chars) {
            char c = BA.ObjectToChar(item);
            // every '0' of the template becomes a random hex digit
            result = new StringBuilder().append(result)
                    .append(BA.ObjectToString("0".equals(BA.ObjectToString(Character.valueOf(c)))
                    ? Character.valueOf("0123456789ABCDEF".charAt(Common.Rnd(0, 16))) : Character.valueOf(c)))
                    .toString();
        }
        return result.toLowerCase(Common.stringLocale);
    }

    /**
     * Null becomes 0; any other value goes through BA.ObjectToLongNumber.
     */
    public static long _ifl(BA ba, Object value) throws Exception {
        if (value == null) {
            return 0L;
        }
        return BA.ObjectToLongNumber(value);
    }

    /**
     * Null becomes "", which lets SQL results that may be null be compared as strings.
     */
    public static String _ifn(BA ba, Object value) throws Exception {
        if (value == null) {
            return "";
        }
        return "" + BA.ObjectToString(value);
    }

    /**
     * Like _ifn, but with a caller-chosen default for null.
     */
    public static String _ifn2(BA ba, Object value, String defaultValue) throws Exception {
        if (value == null) {
            return defaultValue;
        }
        return "" + BA.ObjectToString(value);
    }

    /**
     * Converts a bitmap into one gray byte per pixel, row by row, with weights of 0.2 for red, 0.7
     * for green and 0.1 for blue. Red 100, green 200 and blue 50 give 20 + 140 + 5 = 165. Values
     * above 127 are stored as negative bytes, so readers mask with 255, as _ditherimage2d does.
     */
    public static _animage _imagetobwimage(BA ba, CanvasWrapper.BitmapWrapper bitmap) throws Exception {
        Common.LogImpl("676939265", "ImageToBWIMage", 0);
        bitmapcreator creator = new bitmapcreator();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] bytes = new byte[width * height];
        bitmapcreator._argbcolor argb = new bitmapcreator._argbcolor();
        for (int y = 0; y <= height - 1; y++) {
            for (int x = 0; x <= width - 1; x++) {
                creator._colortoargb(bitmap.GetPixel(x, y), argb);
                double red = argb.r;
                double blue = argb.b;
                double green = argb.g;
                int gray = (int) (red * 0.2 + blue * 0.1 + green * 0.7);
                if (gray > 255) {
                    gray = 255;
                }
                bytes[y * width + x] = (byte) gray;
            }
        }
        _animage image = new _animage();
        image.Width = bitmap.getWidth();
        image.Height = bitmap.getHeight();
        image.Data = bytes;
        return image;
    }

    /**
     * Does the gray conversion of _imagetobwimage and the dithering of _ditherimage2d in a single
     * pass, giving one 0 or 1 byte per pixel ready for _packimage.
     */
    public static _animage _imagetobwimage2(BA ba, CanvasWrapper.BitmapWrapper bitmap, int threshold) throws Exception {
        Common.LogImpl("677004801", "ImageToBWIMage", 0);
        bitmapcreator creator = new bitmapcreator();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] bytes = new byte[width * height];
        bitmapcreator._argbcolor argb = new bitmapcreator._argbcolor();
        int[] errors = new int[width];
        int lastColumn = width - 1;
        for (int x = 0; x <= lastColumn; x++) {
            errors[x] = 0;
        }
        for (int y = 0; y <= height - 1; y++) {
            // carry restarts at 0 on each row; errors keeps the half error passed down from the
            // row above.
            int carry = 0;
            for (int x = 0; x <= lastColumn; x++) {
                creator._colortoargb(bitmap.GetPixel(x, y), argb);
                double red = argb.r;
                double blue = argb.b;
                double green = argb.g;
                int gray = (int) (red * 0.2 + blue * 0.1 + green * 0.7);
                if (gray > 255) {
                    gray = 255;
                }
                int value = Bit.And(gray, 255) + carry + errors[x];
                int pixel;
                if (value < threshold) {
                    carry = (int) (value / 2.0);
                    errors[x] = carry;
                    pixel = 1;
                } else {
                    value -= 255;
                    carry = (int) (value / 2.0);
                    errors[x] = carry;
                    pixel = 0;
                }
                bytes[y * width + x] = (byte) pixel;
            }
        }
        _animage image = new _animage();
        image.Width = bitmap.getWidth();
        image.Height = bitmap.getHeight();
        image.Data = bytes;
        return image;
    }

    /**
     * Resets the module's runtime state: the free-tier limits, a placeholder _selceg (demo,
     * focegid -1), the database through _initdb, and finally the label-to-code maps. Each map is
     * initialized again before it is filled, so a second call does not duplicate entries.
     */
    public static String _init(BA ba) throws Exception {
        _freemax = _createtfreemax(ba, 20, 20, 10, 52);
        try {
            // If _selceg cannot be reset, the error is logged and initialisation goes on.
            _selceg.Initialize();
            _selceg.demo = true;
            _selceg.focegid = -1;
            _selceg.focegnev = "NINCS KIV\u00c1LASZTVA";
            _selceg.focegadoszam = "";
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            new Map().Initialize();
            Common.LogImpl("675497485", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        // _initdb runs _initceg, which replaces the placeholder company with the one stored in the
        // database.
        _initdb(ba);
        _mertekegysegek.Initialize();
        _mertekegysegek.Put("Darab", "PIECE");
        _mertekegysegek.Put("Kilogramm", "KILOGRAM");
        _mertekegysegek.Put("Tonna", "TON");
        _mertekegysegek.Put("Kilowatt \u00f3ra", "KWH");
        _mertekegysegek.Put("Nap", "DAY");
        _mertekegysegek.Put("\u00d3ra", "HOUR");
        _mertekegysegek.Put("Perc", "MINUTE");
        _mertekegysegek.Put("H\u00f3nap", "MONTH");
        _mertekegysegek.Put("Liter", "LITER");
        _mertekegysegek.Put("Kilom\u00e9ter", "KILOMETER");
        _mertekegysegek.Put("K\u00f6bm\u00e9ter", "CUBIC_METER");
        _mertekegysegek.Put("M\u00e9ter", "METER");
        _mertekegysegek.Put("Foly\u00f3m\u00e9ter", "LINEAR_METER");
        _mertekegysegek.Put("Karton", "CARTON");
        _mertekegysegek.Put("Csomag", "PACK");
        _mertekegysegek.Put("Saj\u00e1t", "OWN");
        _mertekegysegek_ntak.Initialize();
        _mertekegysegek_ntak.Put("Darab", "DARAB");
        _mertekegysegek_ntak.Put("Kilogramm", "KILOGRAMM");
        _mertekegysegek_ntak.Put("Liter", "LITER");
        _mertekegysegek_ntak.Put("Egys\u00e9g", "EGYSEG");
        _afakodok.Initialize();
        _afakodok.Put("V\u00e1lassz", "");
        _afakodok.Put("05%", "A_5");
        _afakodok.Put("18%", "B_18");
        _afakodok.Put("27%", "C_27");
        // Several labels share a code, so "AAM" and "TAM" both give "E_0" and a lookup by code is
        // not unique.
        _afakodok.Put("AAM", "E_0");
        _afakodok.Put("TAM", "E_0");
        _fizmod_ntak.Initialize();
        _fizmod_ntak.Put("Bankk\u00e1rtya", "BANKKARTYA");
        _fizmod_ntak.Put("K\u00e9szp\u00e9nz HUF", "KESZPENZHUF");
        _fizmod_ntak.Put("K\u00e9szp\u00e9nz EUR", "KESZPENZEUR");
        _fizmod_ntak.Put("AFR", "BANKKARTYA");
        _fizmod_ntak.Put("SZ\u00c9P k\u00e1rtya", "SZEPKARTYA");
        _fizmod_ntak.Put("\u00c1tutal\u00e1s", "ATUTALAS");
        _fizmod_ntak.Put("Egy\u00e9b", "EGYEB");
        _fizmod_ntak.Put("Voucher", "VOUCHER");
        _fizmod_ntak.Put("Szobahitel", "SZOBAHITEL");
        // This map runs the other way: the code is the key and the description is the value.
        _navstornokodok.Initialize();
        _navstornokodok.Put("S1", "\u00fcgyf\u00e9l el\u00e1ll\u00e1sa");
        _navstornokodok.Put("S2", "kezel\u0151i hiba: t\u00e9ves bevitel");
        _navstornokodok.Put("S3", "kezel\u0151i hiba: t\u00e9ves fizet\u0151eszk\u00f6z bevitel");
        _navstornokodok.Put("S4", "kezel\u0151i hiba: term\u00e9k nincs k\u00e9szleten");
        _navstornokodok.Put("S5", "technikai: t\u00e9ves bizonylatt\u00edpus kibocs\u00e1t\u00e1sa");
        _navstornokodok.Put("S6", "technikai: sikertelen fizet\u0151eszk\u00f6z haszn\u00e1lat");
        _navstornokodok.Put("S7", "technikai: t\u00e9ves \u00fcgyf\u00e9l adat/hib\u00e1s bevitel");
        _navstornokodok.Put("S8", "technikai: pr\u00f3bav\u00e1s\u00e1rl\u00e1s");
        _navstornokodok.Put("S0", "egy\u00e9b");
        return "";
    }

    /**
     * Loads the main company (foceg='I') from szallitot into _selceg and derives _regervdat, demo
     * and NAVRegOk. When no row is marked main and the table holds exactly one row, that row is
     * loaded and marked main; with zero or several unmarked rows, _selceg keeps its earlier
     * values. The global formats are set to yyyy-MM-dd and HH:mm:ss for the call, so _checkreg's
     * date parses, and are restored at the end.
     */
    public static String _initceg(BA ba) throws Exception {
        String dateFormat = DateTime.getDateFormat();
        String timeFormat = DateTime.getTimeFormat();
        DateTime.setTimeFormat("HH:mm:ss");
        DateTime.setDateFormat("yyyy-MM-dd");
        if (!_sql.IsInitialized()) {
            _initdb(ba);
        }
        SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql.ExecQuery("SELECT * FROM szallitot WHERE foceg='I'"));
        String navCredentials;
        if (rs.NextRow()) {
            _selceg.focegid = rs.GetInt("id");
            _selceg.focegnev = rs.GetString("nev");
            // Hyphens are removed from the tax number before it is stored.
            _selceg.focegadoszam = rs.GetString("adoszam").replace("-", "");
            _selceg.Merlegprotokoll = rs.GetString("merlegprotokoll");
            _selceg.penztargep = rs.GetString("penztargep");
            _selceg.nyomtato = BA.NumberToString(rs.GetInt("printer"));
            _selceg.printertipus = rs.GetString("printertipus");
            _selceg.myposfizin = rs.GetString("myposfizin");
            _selceg.printpld = rs.GetInt("printpld");
            if (_checkreg(ba, _selceg.focegadoszam, "ervdat").equals("")) {
                _regervdat = 0L;
            } else {
                // An unparseable date is logged and treated as no registration, which makes the
                // company demo below.
                try {
                    _regervdat = DateTime.DateParse(_checkreg(ba, _selceg.focegadoszam, "ervdat"));
                } catch (Exception e) {
                    (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                    Common.LogImpl("675825180", BA.ObjectToString(Common.LastException(ba)), 0);
                    _regervdat = 0L;
                }
            }
            // String concatenation writes "null" for a null column, which the NAVRegOk test below
            // looks for.
            navCredentials = rs.GetString("techlogin") + rs.GetString("techpassw") + rs.GetString("xmlalairokulcs");
        } else {
            int count = (int) Double.parseDouble(_sql.ExecQuerySingleResult("\n\t\t\tSELECT count(*) FROM szallitot \n\t\t\t"));
            if (count == 1) {
                // a single company becomes the main one
                rs.Close();
                rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                        _sql.ExecQuery("SELECT * FROM szallitot"));
                rs.NextRow();
                _selceg.focegid = rs.GetInt("id");
                _selceg.focegnev = rs.GetString("nev");
                _selceg.focegadoszam = rs.GetString("adoszam").replace("-", "");
                _selceg.Merlegprotokoll = rs.GetString("merlegprotokoll");
                _selceg.penztargep = rs.GetString("penztargep");
                _selceg.nyomtato = BA.NumberToString(rs.GetInt("printer"));
                _selceg.myposfizin = rs.GetString("myposfizin");
                _selceg.printpld = rs.GetInt("printpld");
                if (_checkreg(ba, _selceg.focegadoszam, "ervdat").equals("")) {
                    _regervdat = 0L;
                } else {
                    _regervdat = DateTime.DateParse(_checkreg(ba, _selceg.focegadoszam, "ervdat"));
                }
                // Updates every row; since the table holds exactly one row, that is the row just
                // loaded.
                _sql.ExecNonQuery("UPDATE szallitot SET foceg=\"I\"");
            }
            navCredentials = "";
        }
        // True only when none of the three columns was null and at least one of them had text.
        _selceg.NAVRegOk = navCredentials.length() > 0 && !navCredentials.contains("null");
        // demo is true exactly when no valid registration date was found.
        _selceg.demo = _regervdat == 0L;
        DateTime.setDateFormat(dateFormat);
        DateTime.setTimeFormat(timeFormat);
        rs.Close();
        // Runs each time a company is loaded and sets the nav flag to the negation of
        // starter._cljog._myposprodkey().
        nav._mindenkeppentesztnav = Common.Not(starter._cljog._myposprodkey());
        return "";
    }

    /**
     * Prepares the database. A copy left in the app's external directory is copied into the
     * internal directory and deleted; then codebasedb._initdb runs, _initceg loads the main
     * company and starter._crms._ntakkodok runs. Any failure is written to the error log and
     * swallowed. Finally the global formats are set to yyyy-MM-dd and HH:mm:ss.
     */
    public static String _initdb(BA ba) throws Exception {
        Common.LogImpl("675694081", "Initdb", 0);
        try {
            // move a database left in external storage to internal storage
            String externalDir = _rtp.GetSafeDirDefaultExternal("");
            if (File.Exists(externalDir, _dbfilename)) {
                File.Copy(externalDir, _dbfilename, File.getDirInternal(), _dbfilename);
                // Deleting after the copy means the move happens only once.
                File.Delete(externalDir, _dbfilename);
            }
            codebasedb._initdb(ba);
            Common.LogImpl("675694093", "Call Initdb v\u00e9ge", 0);
            _initceg(ba);
            starter._crms._ntakkodok();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            _savtxterror(ba, "DBINIT ERROR", Common.LastException(ba).getMessage());
            Common.LogImpl("675694098", "DBINIT ERROR: " + Common.LastException(ba).getMessage(), 0);
        }
        DateTime.setDateFormat("yyyy-MM-dd");
        DateTime.setTimeFormat("HH:mm:ss");
        return "";
    }

    /**
     * Fills _nyomtatotipusok with the four printer labels in a fixed order.
     */
    public static String _initnyomtatotipus(BA ba) throws Exception {
        _nyomtatotipusok = _createlist(ba,
                new String[]{"Nincs nyomtat\u00f3", "ESC/POS 58mm BT", "ESC/POS 70mm BT", "ESC/POS 64mm BT"});
        return "";
    }

    /**
     * Counts the main company's invoices that have a serial (a non-empty bsz) but no transactionid
     * yet, and returns the count as text.
     */
    public static String _invnotsent(BA ba) throws Exception {
        SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql.ExecQuery("\n\t\t\tSELECT count(*) as szam FROM szfej WHERE (transactionid is null or transactionid=\"\")\n\t\t\t and bsz <> \"\" and cegid="
                + Common.SmartStringFormatter("", _selceg.focegid) + "\n\t\t\t"));
        rs.NextRow();
        int count = rs.GetInt("szam");
        rs.Close();
        return BA.NumberToString(count);
    }

    /**
     * With allowEmpty, an empty string passes. Anything else must be four dot-separated numbers
     * from 0 to 255 with up to three digits each, so an octet of 256 or a fifth group fails.
     */
    public static boolean _ipchecker(BA ba, String ip, boolean allowEmpty) throws Exception {
        if (!allowEmpty || ip.length() != 0) {
            if (!Regex.IsMatch("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$",
                    ip)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same pattern and result as _emailcheck, with a different log text.
     */
    public static boolean _isemail(BA ba, String email) throws Exception {
        Regex.MatcherWrapper matcher = Regex.Matcher("^(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])$",
                email);
        if (matcher.Find()) {
            Common.LogImpl("680805891", matcher.getMatch(), 0);
            return true;
        }
        Common.LogImpl("680805895", "Oops, please double check your email address", 0);
        return false;
    }

    /**
     * Paired means both the device uuid and the secret are stored and non-empty; each is read with
     * its own open and close of the store.
     */
    public static boolean _ispaired(BA ba) throws Exception {
        return !_getpaireddeviceuuid(ba).equals("") && !_getpaireddevicesecret(ba).equals("");
    }

    /**
     * Joins the items' string forms with separator between them but not after the last.
     * ["a","b","c"] with ", " gives "a, b, c", and an empty list gives "".
     */
    public static String _joinlist(BA ba, List list, String separator) throws Exception {
        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();
        int last = list.getSize() - 1;
        for (int i = 0; i <= last; i++) {
            sb.Append(BA.ObjectToString(list.Get(i)));
            if (i < list.getSize() - 1) {
                sb.Append(separator);
            }
        }
        return sb.ToString();
    }

    /**
     * Returns the one-day-ahead date string when what is "ervdat" and "" for any other what, as
     * _checkreg does for an active subscription.
     */
    public static String _jsonchkreg(BA ba, String json, String taxNumber, String what) throws Exception {
        new JSONParser().Initialize(json);
        try {
            new JSONParser().Initialize(json);
            if (what.equals("ervdat")) {
                return "" + Common.SmartStringFormatter("date", DateTime.getNow() + 86400010L);
            }
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("678184471", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Rounds value to the nearest multiple of step. 1234 with step 10 gives 123.4, rounded to 123,
     * so 1230; 1236 gives 1240. The follow-up test adds one more step if the first rounding still
     * left at least half a step below value, and the final cast truncates toward zero.
     */
    public static int _kerekit(BA ba, float value, int step) throws Exception {
        double number = value;
        double unit = step;
        double rounded = Common.Round2(number / unit, 0) * unit;
        if (number - rounded >= unit / 2.0) {
            rounded += unit;
        }
        return (int) rounded;
    }

    /**
     * Builds the next receipt serial. With a prefix, the number is one more than the highest bsznr
     * in nyfej whose bsz starts with prefix plus "/", and bsz is prefix/yy/seven digits, so number
     * 42 gives "AB/yy/0000042". Without a prefix, numbering restarts daily from the nytet rows
     * dated today, and bsz is yyMMdd/seven digits. tulcsordulas is set once the number passes
     * 9999999.
     */
    public static rendeleskarb._bsztip _kovnybsz(BA ba, String elotag) throws Exception {
        rendeleskarb._bsztip serial = new rendeleskarb._bsztip();
        serial.Initialize();
        serial.elotag = elotag;
        double maxNumber;
        if (elotag.length() > 0) {
            serial.bsznr = (int) Double.parseDouble(_sql.ExecQuerySingleResult("\n\t\t\t\tSELECT coalesce(max(bsznr),0)+1 \n\t\t\t\tFROM nyfej \n\t\t\t\tWHERE bsz LIKE '"
                    + Common.SmartStringFormatter("", elotag) + "/%' \n\t\t\t\t"));
            serial.bsz = elotag + "/" + _getdatewformat(ba, "yy", DateTime.getNow()) + "/"
                    + Common.NumberFormat2(serial.bsznr, 7, 0, 0, false);
            // _padr builds "9999999", the largest number that fits in seven digits.
            maxNumber = Double.parseDouble(_padr(ba, "", "9", 7));
        } else {
            // keltdat is compared with today formatted in the current date format, which must
            // match how the dates are stored.
            serial.bsznr = (int) Double.parseDouble(_sql.ExecQuerySingleResult("\n\t\t\t\tSELECT coalesce(max(bsznr),0)+1 \n\t\t\t\tFROM nytet \n\t\t\t\tWHERE keltdat='"
                    + Common.SmartStringFormatter("date", DateTime.getNow()) + "' \n\t\t\t\t"));
            serial.bsz = _getdatewformat(ba, "yyMMdd", DateTime.getNow()) + "/"
                    + Common.NumberFormat2(serial.bsznr, 7, 0, 0, false);
            maxNumber = Double.parseDouble(_padr(ba, "", "9", 7));
        }
        serial.tulcsordulas = serial.bsznr > (int) maxNumber;
        return serial;
    }

    /**
     * Builds the next invoice serial for the main company in the year of date. The prefix is
     * szszelotag with "DEMO" in front in demo mode, and numbering restarts each year for each
     * prefix. bsz is year/five digits, preceded by the prefix and "/" when there is one; prefix
     * "X" with number 7 gives "X/<year>/00007".
     */
    public static rendeleskarb._bsztip _kovszbsz(BA ba, long date) throws Exception {
        rendeleskarb._bsztip serial = new rendeleskarb._bsztip();
        serial.Initialize();
        String prefix = _getszelotag(ba);
        if (_selceg.demo) {
            prefix = "DEMO" + prefix;
        }
        serial.elotag = prefix;
        serial.bsznr = (int) Double.parseDouble(_sql.ExecQuerySingleResult("\n\t\t\t\tSELECT coalesce(max(bsznr),0)+1 \n\t\t\t\tFROM szfej \n\t\t\t\tWHERE cegid="
                + Common.SmartStringFormatter("", _selceg.focegid) + " \n   \t\t\t\tand bsz like \"%/"
                + Common.SmartStringFormatter("", DateTime.GetYear(date)) + "/%\"\n\t\t\t\tAnd coalesce(szszelotag,\"\")=\""
                + Common.SmartStringFormatter("", prefix)
                + "\"\n\t\t\t\tand strftime('%Y',date(keltdat))=\""
                + Common.SmartStringFormatter("", DateTime.GetYear(date)) + "\"\n\t\t\t\t"));
        if (!Common.IsNumber(BA.NumberToString(serial.bsznr))) {
            serial.bsznr = 1;
        }
        // _padl cuts numbers longer than five digits to their first five (123456 gives "12345"),
        // and tulcsordulas flags numbers above 99999. The year is the first four characters of
        // DateTime.Date, so the date format must start with the year.
        serial.bsz = DateTime.Date(date).substring(0, 4) + "/" + _padl(ba, BA.NumberToString(serial.bsznr), "0", 5);
        if (prefix.length() > 0) {
            serial.bsz = prefix + "/" + serial.bsz;
        }
        int maxNumber = (int) Double.parseDouble(_padr(ba, "", "9", 5));
        serial.tulcsordulas = serial.bsznr > maxNumber;
        return serial;
    }

    /**
     * Returns the newest keltdat among the main company's invoices that carry the company's
     * current prefix, or today when there are none. On a query or parse error it logs the error
     * and returns the current time.
     */
    public static long _lastszladat(BA ba) throws Exception {
        long result = DateTime.getNow();
        try {
            result = DateTime.DateParse(_sql.ExecQuerySingleResult("\n\t\t\t\tSELECT coalesce(max(keltdat),date(current_timestamp))\n\t\t\t\tFROM szfej \n\t\t\t\tWHERE cegid="
                    + Common.SmartStringFormatter("", _selceg.focegid)
                    + " \n\t\t\t\tand coalesce(szszelotag,\"\")=\n\t\t\t\t(SELECT szszelotag FROM szallitot WHERE id="
                    + Common.SmartStringFormatter("", _selceg.focegid) + ")\n\t\t\t\t"));
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("681985548", Common.LastException(ba).getMessage(), 0);
        }
        Common.LogImpl("681985551",
                "Legutols\u00f3 sz\u00e1mla kelt d\u00e1tuma: " + Common.SmartStringFormatter("date", result), 0);
        return result;
    }

    /**
     * Copies keys and values into a new map in the same order. The values are the same objects, so
     * nested lists or maps stay shared; use _clone for a deep copy.
     */
    public static Map _mapclone(BA ba, Map map) throws Exception {
        Map result = new Map();
        result.Initialize();
        int last = map.getSize() - 1;
        for (int i = 0; i <= last; i++) {
            result.Put(map.GetKeyAt(i), map.GetValueAt(i));
        }
        return result;
    }

    /**
     * Turns a map into JSON indented by 4 spaces. When the map cannot be serialised, it returns a
     * JSON object with the error message and "error": true instead.
     */
    public static String _maptostring(BA ba, Map payload) throws Exception {
        JSONParser.JSONGenerator generator = new JSONParser.JSONGenerator();
        try {
            generator.Initialize(payload);
            return generator.ToPrettyString(4);
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            generator.Initialize(Common.createMap(new Object[]{"message", Common.LastException(ba).getMessage(),
                    "error", true}));
            Common.LogImpl("683886093", BA.ObjectToString(Common.LastException(ba)), 0);
            return generator.ToPrettyString(4);
        }
    }

    /**
     * Decrypts base64 text with AES-ECB. The UTF-8 bytes of key are used directly, so the key must
     * come to 16, 24 or 32 bytes; a bad key or bad data throws out of the method.
     */
    public static String _nav_decrypt(BA ba, String textIn, String iv, String key) throws Exception {
        byte[] encrypted = new StringUtils().DecodeBase64(textIn);
        byte[] keyBytes = key.getBytes("UTF8");
        byte[] ivBytes = _iv.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper keyGenerator = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper cipher = new CipherWrapper();
        keyGenerator.Initialize("AES");
        keyGenerator.KeyFromBytes(keyBytes);
        cipher.Initialize("AES/ECB/PKCS5Padding");
        cipher.setInitialisationVector(ivBytes);
        byte[] decrypted = cipher.Decrypt(encrypted, keyGenerator.getKey(), false);
        return Common.BytesToString(decrypted, 0, decrypted.length, "UTF8");
    }

    /**
     * Encrypts to base64 with AES-ECB and PKCS5 padding, using the UTF-8 key bytes directly, as
     * _nav_decrypt does.
     */
    public static String _nav_encrypt(BA ba, String textIn, String iv, String key) throws Exception {
        StringUtils utils = new StringUtils();
        byte[] plain = textIn.getBytes("UTF8");
        byte[] keyBytes = key.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper keyGenerator = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper cipher = new CipherWrapper();
        keyGenerator.Initialize("AES");
        keyGenerator.KeyFromBytes(keyBytes);
        cipher.Initialize("AES/ECB/PKCS5Padding");
        return utils.EncodeBase64(cipher.Encrypt(plain, keyGenerator.getKey(), false));
    }

    /**
     * Looks up the supplier whose tax number matches that of invoice bsz and applies the same
     * credential test as NAVRegOk in _initceg. A missing invoice, a missing supplier or any other
     * error returns false.
     */
    public static boolean _navregokbyszlasz(BA ba, String bsz) throws Exception {
        try {
            SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                    _sql.ExecQuery("\n\t\tSelect * FROM szallitot \n\t\tWHERE adoszam = (Select szadoszam FROM szfej WHERE bsz='"
                    + Common.SmartStringFormatter("", bsz) + "')\n\t\t"));
            rs.NextRow();
            String credentials = rs.GetString("techlogin") + rs.GetString("techpassw")
                    + rs.GetString("xmlalairokulcs");
            rs.Close();
            return credentials.length() > 0 && !credentials.contains("null");
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            return false;
        }
    }

    /**
     * Adds up the nyfej receipts and the ntakrms daily-closing rows whose ellenorzott is not
     * "TELJESEN_SIKERES". Rows where ellenorzott is NULL are not counted, because a comparison
     * with NULL is not true in SQL.
     */
    public static String _ntaknotsent(BA ba) throws Exception {
        SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql.ExecQuery("\nselect (\nselect count(*) as nyugta from nyfej where ellenorzott<>'TELJESEN_SIKERES'\n) as nyugta,\n(\nselect count(*) as nyugta from ntakrms where url = 'napi-zaras' and ellenorzott<>'TELJESEN_SIKERES'\n) as napzaras\n\t\t\t"));
        rs.NextRow();
        int count = rs.GetInt("nyugta") + rs.GetInt("napzaras");
        rs.Close();
        return BA.NumberToString(count);
    }

    /**
     * Runs the orphan cleanup of _compressntakrms only when starter._cljog._ntak() is true and
     * more than 7 days have passed since the last run. The && order means the date is recorded
     * only in that case. Always returns true.
     */
    public static boolean _ntaktomorites(BA ba) throws Exception {
        if (starter._cljog._ntak() && _figyelmeztetesek(ba, "ntaktomorit", 7)) {
            _compressntakrms(ba, false);
        }
        return true;
    }

    /**
     * Packs a 0/1 image at 8 pixels per byte, leftmost pixel in the highest bit, and returns an
     * image whose Width is bytes per row. Width is divided and truncated, so trailing pixels are
     * dropped: a 20-pixel row gives 2 bytes and loses its last 4 pixels. Any non-zero source byte
     * sets its bit.
     */
    public static _animage _packimage(BA ba, _animage image) throws Exception {
        Common.LogImpl("677135873",
                "Pack Image w:" + Common.SmartStringFormatter("", image.Width) + " h:"
                + Common.SmartStringFormatter("", image.Height), 0);
        double width = image.Width;
        int bytesPerRow = (int) (width / 8.0);
        byte[] data = new byte[image.Height * bytesPerRow];
        byte[] mask = {-128, 64, 32, 16, 8, 4, 2, 1};
        for (int y = 0; y <= image.Height - 1; y++) {
            // index starts again at the beginning of each row, which is what skips the dropped
            // pixels.
            int index = image.Width * y;
            for (int x = 0; x <= bytesPerRow - 1; x++) {
                byte packed = 0;
                for (int bitIndex = 0; bitIndex <= 7; bitIndex++) {
                    if (image.Data[index] != 0) {
                        // Adding distinct single-bit masks never carries, so the byte sum equals a
                        // bitwise OR; -128 is the highest bit.
                        packed += mask[bitIndex];
                    }
                    index++;
                }
                data[y * bytesPerRow + x] = packed;
            }
        }
        _animage packedImage = new _animage();
        packedImage.Width = bytesPerRow;
        packedImage.Height = image.Height;
        packedImage.Data = data;
        return packedImage;
    }

    /**
     * Centres text in length characters. The left padding is half the gap, rounded, and the right
     * side is over-filled and then cut off. "ab" in 7: the gap is 5, half is 2.5, which rounds to
     * 3, giving three pad characters, "ab" and two more. Text already at least length long is
     * returned unchanged, and an empty padChar means a space.
     */
    public static String _padc(BA ba, String text, String padChar, int length) throws Exception {
        if (length > text.length()) {
            StringBuilderWrapper sb = new StringBuilderWrapper();
            sb.Initialize();
            if (padChar.equals("")) {
                padChar = " ";
            }
            int leftCount = (int) Common.Round((length - text.length()) / 2.0);
            for (int i = 0; i < leftCount; i++) {
                sb.Append(padChar);
            }
            sb.Append(text);
            int rightCount = (int) Common.Round((length - text.length()) / 2.0);
            for (int i = 0; i <= rightCount; i++) {
                sb.Append(padChar);
            }
            return sb.ToString().substring(0, length);
        }
        return text;
    }

    /**
     * Pads on the left up to length, or cuts to the first length characters when text is longer.
     * ("42", "0", 5) gives "00042" and ("123456", "0", 5) gives "12345". With a multi-character
     * padChar the result is still cut to length, keeping its left end.
     */
    public static String _padl(BA ba, String text, String padChar, int length) throws Exception {
        if (length > text.length()) {
            String padding = "";
            if (padChar.equals("")) {
                padChar = " ";
            }
            int current = text.length();
            while (++current <= length) {
                padding = padding + padChar;
            }
            return (padding + text).substring(0, length);
        }
        return text.substring(0, length);
    }

    /**
     * When left and right together fit in length, a left part over 10 characters is passed to
     * functions._vvv6 with 10 and gets "...", and the result of functions._vvvvv6 for " " and the
     * remaining gap goes between the two. The gap is computed after that shortening. Otherwise
     * left and right are joined and passed to functions._vvv6 with length.
     */
    public static String _padleftright(BA ba, String left, String right, char padChar, int length) throws Exception {
        stringfunctions functions = new stringfunctions();
        functions._initialize(ba.processBA != null ? ba.processBA : ba);
        if (left.length() + right.length() < length) {
            if (left.length() > 10) {
                left = functions._vvv6(left, 10L) + "...";
            }
            return left + functions._vvvvv6(" ", length - (left.length() + right.length())) + right;
        }
        return functions._vvv6(left + right, length);
    }

    /**
     * Pads on the right up to length and never shortens. ("", "9", 7) gives "9999999", the maximum
     * used in _kovnybsz.
     */
    public static String _padr(BA ba, String text, String padChar, int length) throws Exception {
        if (length > text.length()) {
            if (padChar.equals("")) {
                padChar = " ";
            }
            int current = text.length();
            while (++current <= length) {
                text = text + padChar;
            }
        }
        return text;
    }

    /**
     * Parses a response made of "key => value" lines into a map with trimmed keys and values. A
     * line without exactly one "=>" keeps its first part as the key with an empty value. A later
     * line with the same key overwrites the earlier one, and trim removes any carriage return left
     * by the split.
     */
    public static Map _paymentrestomap(BA ba, String response) throws Exception {
        Map map = new Map();
        map.Initialize();
        String[] lines = Regex.Split("\\n", response);
        map.Clear();
        for (String line : lines) {
            String[] parts = Regex.Split("=>", line);
            if (parts.length == 2) {
                map.Put(parts[0].trim(), parts[1].trim());
            } else {
                map.Put(parts[0].trim(), "");
            }
        }
        return map;
    }

    /**
     * Decrypts base64 AES-CBC text with the UTF-8 bytes of iv. A key of exactly 16 characters is
     * used as raw bytes; any other key is replaced by its 16-byte MD5 digest. On any error the
     * input text is returned unchanged, so a caller cannot tell a failed decryption from its
     * input.
     */
    public static String _phpaes_decrypt(BA ba, String textIn, String iv, String key) throws Exception {
        try {
            byte[] encrypted = new StringUtils().DecodeBase64(textIn);
            byte[] ivBytes = iv.getBytes("UTF8");
            CipherWrapper.MessageDigestWrapper digest = new CipherWrapper.MessageDigestWrapper();
            CipherWrapper.KeyGeneratorWrapper keyGenerator = new CipherWrapper.KeyGeneratorWrapper();
            CipherWrapper cipher = new CipherWrapper();
            keyGenerator.Initialize("AES");
            if (key.length() != 16) {
                keyGenerator.KeyFromBytes(digest.GetMessageDigest(key.getBytes("UTF8"), "MD5"));
            } else {
                keyGenerator.KeyFromBytes(key.getBytes("UTF8"));
            }
            cipher.Initialize("AES/CBC/PKCS5Padding");
            cipher.setInitialisationVector(ivBytes);
            byte[] decrypted = cipher.Decrypt(encrypted, keyGenerator.getKey(), true);
            return Common.BytesToString(decrypted, 0, decrypted.length, "UTF8");
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("678708763", BA.ObjectToString(Common.LastException(ba)), 0);
            return textIn;
        }
    }

    /**
     * Encryption counterpart of _phpaes_decrypt with the same key rule; errors here are not
     * caught.
     */
    public static String _phpaes_encrypt(BA ba, String textIn, String iv, String key) throws Exception {
        StringUtils utils = new StringUtils();
        byte[] plain = textIn.getBytes("UTF8");
        byte[] ivBytes = iv.getBytes("UTF8");
        CipherWrapper.MessageDigestWrapper digest = new CipherWrapper.MessageDigestWrapper();
        CipherWrapper.KeyGeneratorWrapper keyGenerator = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper cipher = new CipherWrapper();
        keyGenerator.Initialize("AES");
        if (key.length() != 16) {
            keyGenerator.KeyFromBytes(digest.GetMessageDigest(key.getBytes("UTF8"), "MD5"));
        } else {
            keyGenerator.KeyFromBytes(key.getBytes("UTF8"));
        }
        cipher.Initialize("AES/CBC/PKCS5Padding");
        cipher.setInitialisationVector(ivBytes);
        return utils.EncodeBase64(cipher.Encrypt(plain, keyGenerator.getKey(), true));
    }

    public static String _phpdecrypt(BA ba, String textIn, String key) throws Exception {
        new StringUtils();
        new CipherWrapper.KeyGeneratorWrapper();
        new CipherWrapper();
        new CipherWrapper.MessageDigestWrapper();
        new ByteConverter();
        return BA.ObjectToString(false);
    }

    /**
     * Routes by how mode starts ("enc" or "dec", in any case, with surrounding spaces ignored).
     * _phpver below 7 uses the ECB helpers, otherwise the CBC helpers with _iv. Any other mode
     * returns "".
     */
    public static String _phpencdecrypt(BA ba, String mode, String text, String key) throws Exception {
        String operation = mode.toLowerCase(Common.stringLocale).trim();
        if (operation.startsWith("enc")) {
            if (_phpver < 7) {
                return _phpencrypt(ba, text, key);
            }
            return _phpaes_encrypt(ba, text, _iv, key);
        }
        if (operation.startsWith("dec")) {
            if (_phpver < 7) {
                return _phpdecrypt(ba, text, key);
            }
            return _phpaes_decrypt(ba, text, _iv, key);
        }
        return "";
    }

    /**
     * Encrypts with AES-ECB under the MD5 digest of key and returns base64. A blank key returns
     * the text "false" instead of ciphertext.
     */
    public static String _phpencrypt(BA ba, String textIn, String key) throws Exception {
        StringUtils utils = new StringUtils();
        CipherWrapper.KeyGeneratorWrapper keyGenerator = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper cipher = new CipherWrapper();
        CipherWrapper.MessageDigestWrapper digest = new CipherWrapper.MessageDigestWrapper();
        if (key.trim().equals("")) {
            return BA.ObjectToString(false);
        }
        keyGenerator.Initialize("AES");
        keyGenerator.KeyFromBytes(digest.GetMessageDigest(key.getBytes("UTF8"), "MD5"));
        cipher.Initialize("AES/ECB/PKCS5Padding");
        return utils.EncodeBase64(cipher.Encrypt(textIn.getBytes("UTF8"), keyGenerator.getKey(), false));
    }

    /**
     * Sends a packed image (Width in bytes, as from _packimage) to the stream as a raster command
     * and returns 0. It returns -1 when Width exceeds 72 bytes, -2 when Height exceeds 2304 rows,
     * and -3 when Data is shorter than Width*Height. Width 48 and Height 300 give header bytes 0,
     * 48, 0, 44, 1, because 300 = 1*256 + 44.
     */
    public static int _printimage(BA ba, AsyncStreams streams, _animage image) throws Exception {
        Common.LogImpl("677201411",
                "Print image w:" + Common.SmartStringFormatter("", image.Width) + " h:"
                + Common.SmartStringFormatter("", image.Height), 0);
        if (image.Width > 72) {
            return -1;
        }
        if (image.Height > 2304) {
            return -2;
        }
        if (image.Data.length < image.Width * image.Height) {
            return -3;
        }
        int widthHigh = (int) (image.Width / 256.0);
        int widthLow = image.Width - widthHigh * 256;
        int heightHigh = (int) (image.Height / 256.0);
        // GS v 0 raster image header: mode, xL, xH, yL, yH
        byte[] header = {0, (byte) widthLow, (byte) widthHigh, (byte) (image.Height - heightHigh * 256), (byte) heightHigh};
        // IBM437 is a single-byte charset, so each command character becomes exactly one byte.
        streams.Write((BA.ObjectToString(Common.Chr(29)) + "v0").getBytes("IBM437"));
        streams.Write(header);
        streams.Write(image.Data);
        streams.Write(("" + BA.ObjectToString(Common.Chr(10))).getBytes("IBM437"));
        return 0;
    }

    /**
     * Same checks and byte sequence as _printimage, sent through printer._senddata instead of
     * AsyncStreams.
     */
    public static int _printimagetousb(BA ba, classusbprint printer, _animage image) throws Exception {
        Common.LogImpl("677266947",
                "Print image w:" + Common.SmartStringFormatter("", image.Width) + " h:"
                + Common.SmartStringFormatter("", image.Height), 0);
        if (image.Width > 72) {
            return -1;
        }
        if (image.Height > 2304) {
            return -2;
        }
        if (image.Data.length < image.Width * image.Height) {
            return -3;
        }
        int widthHigh = (int) (image.Width / 256.0);
        int widthLow = image.Width - widthHigh * 256;
        int heightHigh = (int) (image.Height / 256.0);
        // GS v 0 raster image header: mode, xL, xH, yL, yH
        byte[] header = {0, (byte) widthLow, (byte) widthHigh, (byte) (image.Height - heightHigh * 256), (byte) heightHigh};
        printer._senddata((BA.ObjectToString(Common.Chr(29)) + "v0").getBytes("IBM437"));
        printer._senddata(header);
        printer._senddata(image.Data);
        printer._senddata(("" + BA.ObjectToString(Common.Chr(10))).getBytes("IBM437"));
        return 0;
    }

    /**
     * Gives every process global its default before any other method runs. The maps and lists are
     * created empty and are filled by _init and _initnyomtatotipus.
     */
    public static String _process_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _rtp = new RuntimePermissions();
        _sql = new SQL();
        _sql1 = new SQL();
        _sqlservice = new SQL();
        _regervdat = 0L;
        _dbfilepath = File.getDirInternal();
        _dbfilename = "sorszamhivo.db";
        _selceg = new _tceg();
        _fnameregresp = "reg.regresp";
        _fnameregresparcsi = "regarcsi.regresp";
        _iv = "1234567890123456";
        _secretkey = "<SECRET_KEY>";
        _kvs = new keyvaluestore();
        _pairing_state_unpaired = "UNPAIRED";
        _pairing_state_pairing_required_migration = "PAIRING_REQUIRED_MIGRATION";
        _pairing_state_paired_active = "PAIRED_ACTIVE";
        _pairing_state_pairing_error = "PAIRING_ERROR";
        _ftproot = "www.vendor.example";
        _ftpenyugtaappregpath = "/lszamlareg/";
        _ftpenyugtapath = "/vendor.example/enyugta/";
        _ftpenyugtadbuppath = "/vendor.example/lszamla/DBUP/";
        _ftplistpath = "/vendor.example/lszamla/DBUP/";
        _ftpenyugtaregphp = "https://www.vendor.example/lszamla/greg.php";
        _ftpenyugtantak = "https://ntak.vendor.example/";
        _ftpuser = "ftp_user";
        _ftppassw = "<FTP_PASSWORD>";
        // With this value, _phpencdecrypt uses the ECB helpers.
        _phpver = 5;
        _mertekegysegek = new Map();
        _mertekegysegek_ntak = new Map();
        _afakodok = new Map();
        _fizmod_ntak = new Map();
        _freemax = new _tfreemax();
        _nyomtatotipusok = new List();
        _navstornokodok = new Map();
        return "";
    }

    /**
     * Removes every dot followed by digits anywhere in the text. "12:30:45.123Z" becomes
     * "12:30:45Z", but a decimal such as "1.5" also becomes "1".
     */
    public static String _removemilliseconds(BA ba, String text) throws Exception {
        return Regex.Replace("\\.\\d+", text, "");
    }

    /**
     * Returns the text before the first "(", trimmed and lowercased; "Liter (l)" gives "liter".
     */
    public static String _removeparentheses(BA ba, String text) throws Exception {
        int index = text.indexOf("(");
        return (index > -1 ? text.substring(0, index) : text).trim().toLowerCase(Common.stringLocale);
    }

    /**
     * Saves data into table, keeping only the keys that are columns of the table. With a non-empty
     * whereFields it updates the matching rows through _updaterecord2; otherwise it inserts a new
     * row using ? parameters. Returns true when nothing was left to save, and false when the
     * insert fails.
     */
    public static boolean _savenewdatatotable(BA ba, Map data, String table, Map whereFields) throws Exception {
        Map columns = _stablecolumns(ba, table);
        StringUtils utils = new StringUtils();
        List fieldNames = new List();
        fieldNames.Initialize();
        BA.IterableList keys = data.Keys();
        int size = keys.getSize();
        for (int i = 0; i < size; i++) {
            String key = BA.ObjectToString(keys.Get(i));
            if (columns.ContainsKey(key)) {
                fieldNames.Add(key);
            }
        }
        // Also reached for an unknown table, whose column map is empty.
        if (fieldNames.getSize() == 0) {
            Common.LogImpl("679953934", "Nincsenek mentend\u0151 mez\u0151k.", 0);
            return true;
        }
        if (whereFields.IsInitialized() && whereFields.getSize() != 0) {
            Map fields = new Map();
            fields.Initialize();
            BA.IterableList dataKeys = data.Keys();
            int dataSize = dataKeys.getSize();
            for (int i = 0; i < dataSize; i++) {
                String key = BA.ObjectToString(dataKeys.Get(i));
                if (columns.ContainsKey(key)) {
                    fields.Put(key, data.GetDefault(key, ""));
                }
            }
            // On the update path values are passed unchanged; only inserts decode BLOB columns.
            return _updaterecord2(ba, table, fields, whereFields);
        }
        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();
        sb.Append("INSERT INTO ").Append(table).Append(" (").Append(_joinlist(ba, fieldNames, ", ")).Append(") VALUES (");
        int last = fieldNames.getSize() - 1;
        for (int i = 0; i <= last; i++) {
            sb.Append("?, ");
        }
        // Drops the ", " after the last ?, so 3 fields give "VALUES (?, ?, ?)".
        sb.Remove(sb.getLength() - 2, sb.getLength());
        sb.Append(")");
        List values = new List();
        values.Initialize();
        for (int i = 0; i <= last; i++) {
            String key = BA.ObjectToString(fieldNames.Get(i));
            Object value = data.Get(key);
            if (value == null) {
                // Null values are stored as empty text.
                values.Add("");
            } else if (BA.ObjectToString(columns.Get(key)).equalsIgnoreCase("BLOB")) {
                // BLOB values arrive base64 encoded
                values.Add(utils.DecodeBase64(BA.ObjectToString(value)));
            } else {
                values.Add(BA.ObjectToString(value));
            }
        }
        try {
            _sql.ExecNonQuery2(sb.ToString(), values);
            Common.LogImpl("679953979", "Adatok (" + table + ") sikeresen elmentve.", 0);
            return true;
        } catch (Exception e) {
            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            Common.LogImpl("679953982", "Hiba t\u00f6rt\u00e9nt az adatok ment\u00e9se k\u00f6zben (" + table + ").", 0);
            return false;
        }
    }

    /**
     * Copies pairing fields from data into the store, accepting both plain keys (device_uuid,
     * cegid, status and so on) and their paired_ forms; when both appear, the paired_ value is
     * written last and wins. It then sets pairing_state. A mismatch between the local focegid and
     * the incoming cegid forces the migration state; otherwise data's pairing_state is used, or,
     * if that is empty, the active state when uuid and secret are stored and the error state when
     * they are not.
     */
    public static String _savepairingdata(BA ba, Map data) throws Exception {
        if (!data.IsInitialized()) {
            return "";
        }
        keyvaluestore store = new keyvaluestore();
        store._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        // Keeps legacy_uid, filling it from uid when it is still missing.
        String legacyUid = BA.ObjectToString(store._getdefault("legacy_uid", store._getdefault("uid", "")));
        if (!legacyUid.equals("")) {
            store._put("legacy_uid", legacyUid);
        }
        if (data.ContainsKey("device_uuid")) {
            store._put("paired_device_uuid", data.Get("device_uuid"));
        }
        if (data.ContainsKey("paired_device_uuid")) {
            store._put("paired_device_uuid", data.Get("paired_device_uuid"));
        }
        if (data.ContainsKey("device_secret")) {
            store._put("paired_device_secret", data.Get("device_secret"));
        }
        if (data.ContainsKey("paired_device_secret")) {
            store._put("paired_device_secret", data.Get("paired_device_secret"));
        }
        if (data.ContainsKey("cegid")) {
            store._put("paired_cegid", data.Get("cegid"));
        }
        if (data.ContainsKey("paired_cegid")) {
            store._put("paired_cegid", data.Get("paired_cegid"));
        }
        if (data.ContainsKey("telephely_id")) {
            store._put("paired_telephely_id", data.Get("telephely_id"));
        }
        if (data.ContainsKey("paired_telephely_id")) {
            store._put("paired_telephely_id", data.Get("paired_telephely_id"));
        }
        if (data.ContainsKey("cegnev")) {
            store._put("paired_cegnev", data.Get("cegnev"));
        }
        if (data.ContainsKey("paired_cegnev")) {
            store._put("paired_cegnev", data.Get("paired_cegnev"));
        }
        if (data.ContainsKey("telephely_nev")) {
            store._put("paired_telephely_nev", data.Get("telephely_nev"));
        }
        if (data.ContainsKey("paired_telephely_nev")) {
            store._put("paired_telephely_nev", data.Get("paired_telephely_nev"));
        }
        if (data.ContainsKey("registered_at")) {
            store._put("pairing_date", data.Get("registered_at"));
        }
        if (data.ContainsKey("pairing_date")) {
            store._put("pairing_date", data.Get("pairing_date"));
        }
        if (data.ContainsKey("pairing_version")) {
            store._put("pairing_version", data.Get("pairing_version"));
        }
        if (data.ContainsKey("status")) {
            store._put("paired_status", data.Get("status"));
        }
        if (data.ContainsKey("paired_status")) {
            store._put("paired_status", data.Get("paired_status"));
        }
        int incomingCegid;
        // paired_cegid, when present, overrides cegid here too, matching what was stored above.
        if (data.ContainsKey("cegid")) {
            incomingCegid = (int) BA.ObjectToNumber(data.Get("cegid"));
        } else {
            incomingCegid = 0;
        }
        if (data.ContainsKey("paired_cegid")) {
            incomingCegid = (int) BA.ObjectToNumber(data.Get("paired_cegid"));
        }
        int localCegid = _selceg.focegid;
        String state = BA.ObjectToString(data.GetDefault("pairing_state", ""));
        // Both ids must be positive, so the placeholder focegid -1 from _init or a missing cegid
        // never triggers migration. Local 5 with incoming 7 gives the migration state and stores 5
        // and 7 for _getpairingmigrationinfo.
        if (localCegid > 0 && incomingCegid > 0 && localCegid != incomingCegid) {
            // paired to another company than the local one
            state = _pairing_state_pairing_required_migration;
            store._put("pairing_migration_reason", "tenant_mismatch");
            store._put("pairing_migration_local_cegid", localCegid);
            store._put("pairing_migration_incoming_cegid", incomingCegid);
        } else if (store._containskey("pairing_migration_reason")) {
            // When there is no mismatch, any earlier migration info is removed.
            store._remove("pairing_migration_reason");
            if (store._containskey("pairing_migration_local_cegid")) {
                store._remove("pairing_migration_local_cegid");
            }
            if (store._containskey("pairing_migration_incoming_cegid")) {
                store._remove("pairing_migration_incoming_cegid");
            }
        }
        if (state.equals("")) {
            if (!store._getdefault("paired_device_uuid", "").equals("")
                    && !store._getdefault("paired_device_secret", "").equals("")) {
                state = _pairing_state_paired_active;
            } else {
                state = _pairing_state_pairing_error;
            }
        }
        store._put("pairing_state", state);
        store._close();
        return "";
    }

    /**
     * Records a payment attempt and, on success, sets the invoice's paymentstat to paymentType,
     * both in one transaction; success is stored as "I" or "N". On failure the error is logged
     * with paymentType as the title, and EndTransaction rolls both statements back.
     */
    public static String _savepayment(BA ba, String cegid, String bsz, String paymentType, boolean success, String result)
            throws Exception {
        _sql.BeginTransaction();
        try {
            Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Fizet\u00e9s eredm\u00e9ny\u00e9nek t\u00e1rol\u00e1sa")),
                    false);
            _sql.ExecNonQuery2("\n\t\t\tINSERT INTO payment (cegid,bsz,paymenttyp,resultin,result) VALUES (?,?,?,?,?)\n\t\t\t",
                    Common.ArrayToList(new Object[]{cegid, bsz, paymentType, success ? "I" : "N", result}));
            if (success) {
                _sql.ExecNonQuery2("UPDATE szfej SET paymentstat = ? WHERE bsz=?",
                        Common.ArrayToList(new Object[]{paymentType, bsz}));
            }
            _sql.TransactionSuccessful();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            _savtxterror(ba, paymentType, Common.LastException(ba).getMessage());
        }
        _sql.EndTransaction();
        return "";
    }

    /**
     * Creates or updates the supplier from the "ceg" map in the pairing data. enyelotag and
     * szszelotag come from data's "device" map first, then from data itself. The tax base is the
     * first eight digits of adoszam. Without a tax base, or when szallitot already holds a
     * supplier with a different base, a message is shown and false returned. Data without a "ceg"
     * map returns true without saving.
     */
    public static boolean _savesupplierfrompairingifempty(BA ba, Map data) throws Exception {
        if (!data.IsInitialized()) {
            return true;
        }
        if (data.ContainsKey("ceg") && data.Get("ceg") instanceof java.util.Map) {
            Map company = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) data.Get("ceg"));
            Map device = new Map();
            device.Initialize();
            if (data.ContainsKey("device") && data.Get("device") instanceof java.util.Map) {
                device = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) data.Get("device"));
            }
            if (device.ContainsKey("enyelotag")) {
                company.Put("enyelotag", device.Get("enyelotag"));
            } else if (data.ContainsKey("enyelotag")) {
                company.Put("enyelotag", data.Get("enyelotag"));
            }
            if (device.ContainsKey("szszelotag")) {
                company.Put("szszelotag", device.Get("szszelotag"));
            } else if (data.ContainsKey("szszelotag")) {
                company.Put("szszelotag", data.Get("szszelotag"));
            }
            String taxNumber = _ifn(ba, company.GetDefault("adoszam", ""));
            String digits = Regex.Replace("[^0-9]", taxNumber, "");
            String taxBase;
            if (digits.length() >= 8) {
                taxBase = digits.substring(0, 8);
            } else {
                taxBase = "";
            }
            if (taxBase.length() == 0) {
                B4XViewWrapper.XUI.MsgboxAsync(ba.processBA != null ? ba.processBA : ba,
                        BA.ObjectToCharSequence("A p\u00e1ros\u00edt\u00e1si adat nem tartalmaz \u00e9rv\u00e9nyes ad\u00f3sz\u00e1mot."),
                        BA.ObjectToCharSequence("HIBA"));
                return false;
            }
            // Rows with an empty or missing adoszam also differ from the base and block the save.
            if ((int) Double.parseDouble(_sql.ExecQuerySingleResult("\n\tSELECT count(*) \n\tFROM szallitot\n\tWHERE SUBSTR(replace(replace(replace(coalesce(adoszam,''),'-',''),' ',''),'.',''),1,8) <> '"
                    + Common.SmartStringFormatter("", taxBase) + "'\n\t")) > 0) {
                B4XViewWrapper.XUI.MsgboxAsync(ba.processBA != null ? ba.processBA : ba,
                        BA.ObjectToCharSequence("M\u00e1r van a c\u00e9gt\u00f6rzsben adat \u00e9s az nem egyezik a regisztr\u00e1lt c\u00e9ggel!"),
                        BA.ObjectToCharSequence("HIBA"));
                return false;
            }
            // id is removed so the database keeps its own key.
            company.Remove("id");
            Map whereFields = new Map();
            whereFields.Initialize();
            String existing = _sql.ExecQuerySingleResult("\n\t\tSELECT adoszam FROM szallitot\n\t\tWHERE SUBSTR(replace(replace(replace(coalesce(adoszam,''),'-',''),' ',''),'.',''),1,8) = '"
                    + Common.SmartStringFormatter("", taxBase) + "'\n\t\t");
            // An existing row with the same base is updated through its exact stored adoszam;
            // otherwise _savenewdatatotable inserts a new row.
            if (existing != null) {
                whereFields.Put("adoszam", existing);
            }
            return _savenewdatatotable(ba, company, "szallitot", whereFields);
        }
        return true;
    }

    /**
     * Appends a timestamped entry with the app version, title and message to
     * "<progid>.errorlog.txt" in the internal directory. Once the file passes 100000 bytes it is
     * deleted and started again. Failures are only logged, so callers can use it inside their own
     * error handlers.
     */
    public static String _savtxterror(BA ba, String title, String message) throws Exception {
        try {
            String fileName = Common.SmartStringFormatter("", main._progid.toLowerCase(Common.stringLocale)) + ".errorlog.txt";
            if (File.Size(File.getDirInternal(), fileName) > 100000L) {
                File.Delete(File.getDirInternal(), fileName);
            }
            // a new file starts with a BOM
            String header = !File.Exists(File.getDirInternal(), fileName)
                    ? BA.ObjectToString(Character.valueOf(Common.Chr(65279))) + title : title;
            File.TextWriterWrapper writer = new File.TextWriterWrapper();
            // The third argument appends when the file exists and creates it otherwise.
            writer.Initialize(File.OpenOutput(File.getDirInternal(), fileName, File.Exists(File.getDirInternal(), fileName)).getObject());
            String now = Common.SmartStringFormatter("datetime", DateTime.getNow());
            writer.Write(now + " ver: " + Common.SmartStringFormatter("", B4AApplication.getVersionName()) + " "
                    + Common.SmartStringFormatter("", header) + Common.SmartStringFormatter("", "\n")
                    + Common.SmartStringFormatter("", message) + Common.SmartStringFormatter("", "\n"));
            writer.Close();
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("677660174", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Applies color as a SRC_ATOP colour filter on the combo's background drawable.
     */
    public static String _setcmbarrowcolor(BA ba, b4xcombobox comboBox, int color) throws Exception {
        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), comboBox._cmbbox.getBackground()))
                .RunMethod("setColorFilter", new Object[]{color, "SRC_ATOP"});
        return "";
    }

    /**
     * Sets the base colour, the text colour, text size 20 and the dropdown colours. Unlike
     * _setcmbprop, it neither changes visibility nor tints the background.
     */
    public static String _setcmbcolor(BA ba, b4xcombobox comboBox, int textColor) throws Exception {
        comboBox._mbase.setColor(-1);
        comboBox._cmbbox.setTextColor(textColor);
        comboBox._cmbbox.setTextSize(20.0F);
        comboBox._cmbbox.setDropdownBackgroundColor(-7829368);
        comboBox._cmbbox.setDropdownTextColor(-16777216);
        return "";
    }

    /**
     * Sets text size 20, the text colour and the dropdown colours, without touching the base
     * panel.
     */
    public static String _setcmbcolorasspinner(BA ba, b4xcombobox comboBox, int textColor) throws Exception {
        comboBox._cmbbox.setTextSize(20.0F);
        comboBox._cmbbox.setTextColor(textColor);
        comboBox._cmbbox.setDropdownBackgroundColor(-16777216);
        comboBox._cmbbox.setDropdownTextColor(-1);
        return "";
    }

    /**
     * Makes the combo visible, applies fixed text and dropdown colours, and tints the background
     * through _setcmbarrowcolor.
     */
    public static String _setcmbprop(BA ba, b4xcombobox comboBox) throws Exception {
        comboBox._mbase.setVisible(true);
        comboBox._mbase.setColor(-1);
        comboBox._cmbbox.setTextColor(-16777216);
        comboBox._cmbbox.setTextSize(20.0F);
        comboBox._cmbbox.setDropdownBackgroundColor(-7829368);
        comboBox._cmbbox.setDropdownTextColor(-16777216);
        _setcmbarrowcolor(ba, comboBox, -16777216);
        return "";
    }

    /**
     * Restyles an activity in two passes over all its views. The first pass paints panels tagged
     * "PANEL" that are not swiftbuttons. The second recolours swiftbuttons and sets the text
     * colour of plain TextViews that are not inside a swiftbutton and do not use an icon font.
     * Errors are caught per view, so one failing view does not stop the loop.
     */
    public static String _setformcolor(BA ba, ActivityWrapper activity) throws Exception {
        new swiftbutton();
        BA.IterableList views = activity.GetAllViewsRecursive();
        int size = views.getSize();
        for (int i = 0; i < size; i++) {
            ConcreteViewWrapper view = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) views.Get(i));
            // getTag() is checked for null before equals is called on it.
            if (!(view.getTag() instanceof swiftbutton) && !(view.getObjectOrNull() instanceof TextView)
                    && !(view.getObjectOrNull() instanceof EditText)
                    && view.getObjectOrNull() instanceof ViewGroup && view.getTag() != null
                    && view.getTag().equals("PANEL")) {
                try {
                    ((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                            (ViewGroup) view.getObject())).setColor(-4276546);
                } catch (Exception e) {
                    (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                    Common.LogImpl("681330189", BA.ObjectToString(Common.LastException(ba)), 0);
                }
            }
        }
        BA.IterableList allViews = activity.GetAllViewsRecursive();
        int allSize = allViews.getSize();
        for (int i = 0; i < allSize; i++) {
            B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    allViews.Get(i));
            try {
                if (view.getTag() instanceof swiftbutton) {
                    swiftbutton button = (swiftbutton) view.getTag();
                    button._setcolors(-16747331, -16751712);
                    button._xlbl.setTextColor(-1);
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.Initialize2(-16776961, Common.DipToCurrent(5), Common.DipToCurrent(2), -65536);
                } else if (!(view.getTag() instanceof EditText)
                        && !Common.GetType(view.getObject()).contains("BALayout")
                        && Common.GetType(view.getObject()).contains("TextView")
                        && !(view.getParent().getTag() instanceof swiftbutton)) {
                    // icon fonts keep their color
                    Typeface typeface = ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                            (TextView) view.getObject())).getTypeface();
                    if (!typeface.equals(TypefaceWrapper.getFONTAWESOME())) {
                        Typeface typeface1 = ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                (TextView) view.getObject())).getTypeface();
                        if (!typeface1.equals(TypefaceWrapper.getMATERIALICONS())) {
                            view.setTextColor(-16777216);
                        }
                    }
                }
            } catch (Exception e) {
                (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                Common.LogImpl("681330227", BA.ObjectToString(Common.LastException(ba)), 0);
            }
        }
        return "";
    }

    /**
     * Sets the dialog's colours and an 80 dip title bar; the button text takes the title bar
     * colour. Errors are only logged.
     */
    public static String _setlightdialog(BA ba, b4xdialog dialog) throws Exception {
        try {
            dialog._titlebarcolor = -35579;
            dialog._titlebarheight = Common.DipToCurrent(80);
            dialog._backgroundcolor = -1;
            dialog._buttonscolor = -1;
            dialog._buttonstextcolor = dialog._titlebarcolor;
            dialog._bordercolor = 0;
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("682247689", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Applies the light dialog style, then the date template colours and a year range from last
     * year to next year. errorLocation records how far the method got (0 dialog, 1 template, 2
     * buttons) for the log message.
     */
    public static String _setlighttheme(BA ba, b4xdialog dialog, b4xdatetemplate dateTemplate) throws Exception {
        int errorLocation = 0;
        try {
            dialog._titlebarcolor = -35579;
            dialog._titlebarheight = Common.DipToCurrent(80);
            dialog._backgroundcolor = -1;
            dialog._buttonscolor = -1;
            dialog._buttonstextcolor = dialog._titlebarcolor;
            dialog._bordercolor = 0;
            errorLocation = 1;
            dateTemplate._daysinweekcolor = -16777216;
            dateTemplate._selectedcolor = -12986418;
            dateTemplate._highlightedcolor = -16724225;
            dateTemplate._daysinmonthcolor = -10790053;
            dateTemplate._lblmonth.setTextColor(-10790053);
            dateTemplate._lblyear.setTextColor(-10790053);
            // _selectedcolor is assigned twice, and this later value is the one that stays.
            dateTemplate._selectedcolor = -22687;
            dateTemplate._btnmonthleft.setTextColor(-10790053);
            dateTemplate._btnmonthright.setTextColor(-10790053);
            dateTemplate._btnyearleft.setTextColor(-10790053);
            dateTemplate._btnyearright.setTextColor(-10790053);
            dateTemplate._minyear = DateTime.GetYear(DateTime.getNow()) - 1;
            dateTemplate._maxyear = DateTime.GetYear(DateTime.getNow()) + 1;
            errorLocation = 2;
            Object[] buttons = {dateTemplate._btnmonthleft.getObject(), dateTemplate._btnmonthright.getObject(),
                    dateTemplate._btnyearleft.getObject(), dateTemplate._btnyearright.getObject()};
            for (int i = 0; i < 4; i++) {
                ((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), buttons[i])).setColor(0);
            }
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("682313245", BA.ObjectToString(Common.LastException(ba)) + " errloc:" + BA.NumberToString(errorLocation),
                    0);
        }
        return "";
    }

    /**
     * Writes state as given, without checking it against the pairing constants.
     */
    public static String _setpairingstate(BA ba, String state) throws Exception {
        keyvaluestore store = new keyvaluestore();
        store._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        store._put("pairing_state", state);
        store._close();
        return "";
    }

    /**
     * Stores uid through the shared _kvs and sets legacy_uid only if it has never been set, so the
     * first uid stays there.
     */
    public static String _setuid(BA ba, String uid) throws Exception {
        _kvs._initialize(ba.processBA != null ? ba.processBA : ba, _dbfilepath, "kvs.dat");
        _kvs._put("uid", uid);
        if (!_kvs._containskey("legacy_uid")) {
            _kvs._put("legacy_uid", uid);
        }
        _kvs._close();
        return "";
    }

    public static Map _stablecolumns(BA ba, String table) throws Exception {
        Map columns = new Map();
        columns.Initialize();
        SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql1.ExecQuery("\n\tpragma table_info(" + Common.SmartStringFormatter("", table) + ")"));
        while (rs.NextRow()) {
            columns.Put(rs.GetString("name"), rs.GetString("type").toLowerCase(Common.stringLocale));
        }
        rs.Close();
        return columns;
    }

    /**
     * Renders text on a square label with side size, then sets the label's height to the measured
     * multiline text height before taking the canvas bitmap.
     */
    public static B4XViewWrapper.B4XBitmapWrapper _texttobitmap(BA ba, int size, float fontSize, int backColor, int textColor, Object text)
            throws Exception {
        _xui = new B4XViewWrapper.XUI();
        LabelWrapper label = new LabelWrapper();
        label.Initialize(ba, "");
        B4XCanvas canvas = new B4XCanvas();
        label.setColor(backColor);
        label.setHeight(size);
        label.setWidth(size);
        B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                label.getObject());
        canvas.Initialize(view);
        view.setFont(B4XViewWrapper.XUI.CreateDefaultBoldFont(fontSize));
        view.setTextColor(textColor);
        view.SetColorAndBorder(backColor, 0, backColor, 0);
        view.SetLayoutAnimated(0, 0, 0, size, size);
        view.setHeight(new StringUtils()
                .MeasureMultilineTextHeight((TextView) view.getObject(), BA.ObjectToCharSequence(text)));
        view.setText(BA.ObjectToCharSequence(text));
        B4XViewWrapper.B4XBitmapWrapper bitmap = canvas.CreateBitmap();
        canvas.Release();
        return bitmap;
    }

    /**
     * Draws text centred on a panel with side size, using the same baseline formula as
     * _fonttobitmap.
     */
    public static B4XViewWrapper.B4XBitmapWrapper _texttobitmap2(BA ba, int size, float fontSize, int backColor, int textColor, Object text)
            throws Exception {
        _xui = new B4XViewWrapper.XUI();
        PanelWrapper panel = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) B4XViewWrapper.XUI.CreatePanel(ba.processBA == null ? ba : ba.processBA, "").getObject());
        panel.SetLayoutAnimated(0, 0, 0, size, size);
        panel.setColor(backColor);
        B4XCanvas canvas = new B4XCanvas();
        canvas.Initialize((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), panel.getObject()));
        B4XViewWrapper.B4XFont font = B4XViewWrapper.XUI.CreateDefaultBoldFont(fontSize);
        B4XCanvas.B4XRect rect = canvas.MeasureText(BA.ObjectToString(text), font);
        double centerY = canvas.getTargetRect().getCenterY();
        double textHeight = rect.getHeight();
        double textTop = rect.getTop();
        canvas.DrawText(ba.processBA != null ? ba.processBA : ba, BA.ObjectToString(text),
                canvas.getTargetRect().getCenterX(), (int) (centerY - textHeight / 2.0 - textTop), font, textColor,
                BA.getEnumFromString(Paint.Align.class, "CENTER"));
        B4XViewWrapper.B4XBitmapWrapper bitmap = canvas.CreateBitmap();
        canvas.Release();
        return bitmap;
    }

    /**
     * Renders text centred on a label with 15 dip rounded corners and returns a snapshot of the
     * view.
     */
    public static B4XViewWrapper.B4XBitmapWrapper _texttobitmap3(BA ba, int size, float fontSize, int backColor, int textColor, Object text)
            throws Exception {
        LabelWrapper label = new LabelWrapper();
        label.Initialize(ba, "");
        label.setColor(backColor);
        // center horizontally and vertically
        label.setGravity(Bit.Or(1, 16));
        B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                label.getObject());
        view.setFont(B4XViewWrapper.XUI.CreateDefaultBoldFont(fontSize));
        view.setTextColor(textColor);
        view.SetLayoutAnimated(0, 0, 0, size, size);
        view.SetColorAndBorder(backColor, Common.DipToCurrent(0), backColor, Common.DipToCurrent(15));
        view.setHeight(size);
        view.setText(BA.ObjectToCharSequence(text));
        return view.Snapshot();
    }

    /**
     * Acts only on responses to pair_status_Post and pair_bootstrap_Post; other names and empty
     * responses do nothing. When success is not the number 1, data.message is shown as a toast if
     * present. On success the data map is stored through _savepairingdata and, when it has "ceg",
     * through _savesupplierfrompairingifempty. Parse errors are logged.
     */
    public static String _trypersistpairingdata(BA ba, String requestName, String response) throws Exception {
        if (response.equals("")) {
            return "";
        }
        if (requestName.equals("pair_status_Post") || requestName.equals("pair_bootstrap_Post")) {
            try {
                JSONParser parser = new JSONParser();
                parser.Initialize(response);
                Map root = parser.NextObject();
                // equals(1) compares with an Integer, so a success of true or "1" counts as
                // failure.
                if (!root.GetDefault("success", 0).equals(1)) {
                    if (root.ContainsKey("data") && root.Get("data") instanceof java.util.Map) {
                        Map data = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) root.Get("data"));
                        if (!data.GetDefault("message", "").equals("")) {
                            Common.ToastMessageShow(BA.ObjectToCharSequence(data.GetDefault("message", "")), false);
                        }
                    }
                    return "";
                }
                if (!root.ContainsKey("data")) {
                    return "";
                }
                Map data = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) root.Get("data"));
                if (data.IsInitialized()) {
                    _savepairingdata(ba, data);
                    if (data.ContainsKey("ceg")) {
                        _savesupplierfrompairingifempty(ba, data);
                    }
                    Common.ToastMessageShow(BA.ObjectToCharSequence("P\u00e1ros\u00edt\u00e1si adatok lek\u00e9rdez\u00e9se sikeres."),
                            false);
                }
            } catch (Exception e) {
                (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                Common.LogImpl("679364125", "Pairing persist error: " + Common.LastException(ba).getMessage(), 0);
            }
        }
        return "";
    }

    /**
     * Builds and runs UPDATE [table] SET [col]=?,... WHERE [key] = ? AND ..., with the field
     * values and then the where values as parameters. Fields that are not columns are skipped,
     * while where keys are used as given. Returns false for an empty map or a failed statement.
     * Fields {nev, cim} with where {id} give "UPDATE [t] SET [nev]=?,[cim]=? WHERE [id] = ?".
     */
    public static boolean _updaterecord2(BA ba, String table, Map fields, Map whereFieldEquals) throws Exception {
        if (whereFieldEquals.getSize() == 0) {
            Common.LogImpl("680150530", "UpdateRecord2: WhereFieldEquals map empty!", 0);
            return false;
        }
        if (fields.getSize() == 0) {
            Common.LogImpl("680150534", "UpdateRecord2: Fields empty", 0);
            return false;
        }
        Map columns = _stablecolumns(ba, table);
        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();
        sb.Append("UPDATE ").Append(_escapefield(ba, table)).Append(" SET ");
        List args = new List();
        args.Initialize();
        BA.IterableList keys = fields.Keys();
        int size = keys.getSize();
        for (int i = 0; i < size; i++) {
            String key = BA.ObjectToString(keys.Get(i));
            if (columns.ContainsKey(key)) {
                sb.Append(_escapefield(ba, key)).Append("=?");
                sb.Append(",");
                args.Add(fields.Get(key));
            }
        }
        // Removes the comma after the last SET item.
        sb.Remove(sb.getLength() - 1, sb.getLength());
        sb.Append(" WHERE ");
        BA.IterableList whereKeys = whereFieldEquals.Keys();
        int whereSize = whereKeys.getSize();
        for (int i = 0; i < whereSize; i++) {
            String key = BA.ObjectToString(whereKeys.Get(i));
            sb.Append(_escapefield(ba, key)).Append(" = ?");
            sb.Append(" AND ");
            args.Add(whereFieldEquals.Get(key));
        }
        // Removes the trailing " AND ", which is 5 characters.
        sb.Remove(sb.getLength() - 5, sb.getLength());
        Common.LogImpl("680150559", "UpdateRecord: " + sb.ToString(), 0);
        try {
            _sql.ExecNonQuery2(sb.ToString(), args);
            return true;
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("680150564", BA.ObjectToString(Common.LastException(ba)), 0);
            return false;
        }
    }

    /**
     * Formats time in UTC by subtracting the zone offset in force at that moment (2 hours at an
     * offset of +2), using either an ISO pattern ending in 'Z' or 14 digits. The previous date
     * format is restored.
     */
    public static String _utctime2(BA ba, long time, boolean isoFormat) throws Exception {
        String dateFormat = DateTime.getDateFormat();
        if (isoFormat) {
            DateTime.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
        } else {
            DateTime.setDateFormat("yyyyMMddHHmmss");
        }
        double offsetHours = DateTime.GetTimeZoneOffsetAt(time);
        double ticks = time;
        // shift by the time zone offset (hours to milliseconds)
        String result = DateTime.Date((long) (ticks - offsetHours * 3.6E06));
        DateTime.setDateFormat(dateFormat);
        Common.LogImpl("676152846",
                "UTCTime2: " + Common.SmartStringFormatter("datetime", time) + "-->" + Common.SmartStringFormatter("", result),
                0);
        return result;
    }

    /**
     * Parses with a US locale. When 'T' sits after position 9, as in an ISO timestamp, the ISO
     * pattern with milliseconds and zone offset is used; otherwise the parser's default pattern
     * applies. Failures are logged together with the pattern and return 0.
     */
    public static long _utctolong(BA ba, String text) throws Exception {
        AHDateTime dateTime = null;
        try {
            AHLocale locale = new AHLocale();
            dateTime = new AHDateTime();
            locale.InitializeUS();
            dateTime.Initialize2(locale);
            if (text.indexOf("T") > 9) {
                dateTime.setPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            }
            return dateTime.Parse(text.trim());
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("676283916", Common.LastException(ba).getMessage(), 0);
            Common.LogImpl("676283917", text + " pattern: " + dateTime.getPattern(), 0);
            return 0L;
        }
    }

    /**
     * Formats the parsed instant with the current date and time formats; unparseable text gives
     * the formatted value of 0.
     */
    public static String _utctostring(BA ba, String text) throws Exception {
        return "" + Common.SmartStringFormatter("datetime", _utctolong(ba, text));
    }

    /**
     * Builds a random 36-character id in 8-4-4-4-12 groups and lowercases it. Random values 0-9
     * become '0'-'9' (48 added) and 10-15 become 'A'-'F' (55 added).
     */
    public static String _uuidv4(BA ba) throws Exception {
        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();
        int[] groups = {8, 4, 4, 4, 12};
        for (int g = 0; g < 5; g++) {
            int groupLength = groups[g];
            if (sb.getLength() > 0) {
                sb.Append("-");
            }
            for (int i = 1; i <= groupLength; i++) {
                int code = Common.Rnd(0, 16);
                if (code < 10) {
                    code += 48;
                } else {
                    code += 55;
                }
                // variant and version digits
                if (sb.getLength() == 19) {
                    // A length of 19 means the first character of the fourth group (8+1+4+1+4+1),
                    // and a length of 14, tested next, means the first character of the third
                    // group.
                    code = Common.Asc(BA.ObjectToChar("8"));
                }
                if (sb.getLength() == 14) {
                    code = Common.Asc(BA.ObjectToChar("4"));
                }
                sb.Append(BA.ObjectToString(Common.Chr(code)));
            }
        }
        return sb.ToString().toLowerCase(Common.stringLocale);
    }

    /**
     * Linear interpolation: start + change*time/duration. In the border animation, 250 ms of 500
     * with start 0 and change 360 gives 180 degrees. The value is not clamped, so a time past
     * duration overshoots.
     */
    public static float _valuefromtimelinear(BA ba, int time, float start, float change, int duration) throws Exception {
        double progress = change * time;
        double total = duration;
        double startValue = start;
        return (float) (progress / total + startValue);
    }

    public static boolean _vanujverzio(BA ba, String serverVersion, int serverCode) throws Exception {
        String server = serverVersion + "." + BA.NumberToString(serverCode);
        String current = B4AApplication.getVersionName() + "." + BA.NumberToString(B4AApplication.getVersionCode());
        boolean newer = _compareversions(current, server) < 0;
        if (newer) {
            Common.LogImpl("678381060",
                    "Aktu\u00e1lis verzi\u00f3: " + Common.SmartStringFormatter("", current) + " - szerver verzi\u00f3: "
                    + Common.SmartStringFormatter("", server), 0);
        }
        return newer;
    }

    /**
     * Compares dotted versions part by part: numerically when both parts are numbers, so 10 ranks
     * above 9, and as text otherwise. Missing parts count as "0", so "1.2" equals "1.2.0".
     */
    private static int _compareversions(String a, String b) {
        String[] pa = Regex.Split("\\.", a);
        String[] pb = Regex.Split("\\.", b);
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int result = Common.IsNumber(sa) && Common.IsNumber(sb)
                    ? Double.compare(Double.parseDouble(sa), Double.parseDouble(sb)) : sa.compareTo(sb);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Parses a registration XML response into maps and returns one value from it. A what of
     * "otherreg" is read from the regresp element itself, and "result" is returned from the first
     * company that has it. Any other what is returned from the first company whose progtip equals
     * main._progid and whose tax number matches taxNumber in full or in its first eight
     * characters, hyphens ignored. No match gives "".
     */
    public static String _xmlchkreg(BA ba, String xmlText, String taxNumber, String what) throws Exception {
        String result = "";
        String xml = xmlText;
        try {
            xml = xmlText.trim();
            xml2map parser = new xml2map();
            parser._initialize(ba.processBA == null ? ba : ba.processBA);
            Map root = parser._parse(xml);
            Map regresp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) root.Get("regresp"));
            if (what.equals("otherreg") && regresp.ContainsKey(what)) {
                result = BA.ObjectToString(regresp.Get(what));
            } else {
                result = "";
            }
            BA.IterableList companies = _getelements(ba, regresp, "ceg");
            int size = companies.getSize();
            for (int i = 0; i < size; i++) {
                Map company = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) companies.Get(i));
                if (what.equals("result") && company.ContainsKey(what)) {
                    return BA.ObjectToString(company.Get(what));
                }
                if (company.ContainsKey("adoszam") && company.ContainsKey(what) && company.ContainsKey("progtip")) {
                    Object programType = company.Get("progtip");
                    if (programType.equals(main._progid)) {
                        String companyTax = BA.ObjectToString(company.Get("adoszam"));
                        // When the full numbers differ and either has fewer than eight characters,
                        // substring throws; the catch logs the error and returns the otherreg
                        // value or "".
                        if (companyTax.replace("-", "").equals(taxNumber.replace("-", ""))
                                || companyTax.replace("-", "").substring(0, 8).equals(taxNumber.replace("-", "").substring(0, 8))) {
                            result = BA.ObjectToString(company.Get(what));
                            Common.LogImpl("678250016",
                                    "Checkreg. " + Common.SmartStringFormatter("", what) + " -> "
                                    + Common.SmartStringFormatter("", result), 0);
                            return result;
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            _savtxterror(ba, "CHECKREG", BA.ObjectToString(Common.LastException(ba)) + "\n" + xml);
            Common.LogImpl("678250023", BA.ObjectToString(Common.LastException(ba)) + "\n" + xml, 0);
            return result;
        }
    }

    /**
     * Accepts codes 2 to 20, 22 to 44, and 51; 21 and 45 fail, 51 passes.
     */
    public static boolean _megyekodell(BA ba, int countyCode) throws Exception {
        return countyCode >= 2 && countyCode <= 20 || countyCode >= 22 && countyCode <= 44 || countyCode == 51;
    }

    /**
     * Runs the border animation as a resumable state machine. State 0 sets up a canvas on the
     * view, and state 1 checks whether 500 ms have passed. State 3 draws the current angle and
     * sleeps 10 ms, resuming in state 5, which returns to 1. State 4 draws the full border and
     * ends. The fields keep their values between resumes.
     */
    public static class ResumableSub_AnimateBorder extends BA.ResumableSub {
        long startTime = 0L;
        int duration = 0;
        float start = 0.0F;
        float tempValue = 0.0F;
        CanvasWrapper canvas = null;
        codebase parent;
        BA callerBA;
        ConcreteViewWrapper view;

        public ResumableSub_AnimateBorder(codebase parent, BA ba, ConcreteViewWrapper view) {
            this.parent = parent;
            this.callerBA = ba;
            this.view = view;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        startTime = DateTime.getNow();
                        duration = 500;
                        start = 0.0F;
                        tempValue = 0.0F;
                        (canvas = new CanvasWrapper()).Initialize(view.getObject());
                        canvas.DrawColor(0);
                        canvas.setAntiAlias(true);
                        break;
                    case 1:
                        this.state = 4;
                        // While time remains, the next step is 3; otherwise it is 4.
                        if (DateTime.getNow() < startTime + duration) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 1;
                        int elapsed = (int) (DateTime.getNow() - startTime);
                        // The angle grows linearly from 0 to 360 over the 500 ms.
                        tempValue = codebase._valuefromtimelinear(callerBA, elapsed, start, 360.0F - start, duration);
                        codebase._drawvalue(callerBA, view, canvas, tempValue);
                        // Sleep schedules a later call to resume and the method returns; state 5
                        // makes that call continue the loop.
                        Common.Sleep(callerBA, this, 10);
                        this.state = 5;
                        return;
                    case 4:
                        this.state = -1;
                        codebase._drawvalue(callerBA, view, canvas, 360.0F);
                        break;
                    case 5:
                        this.state = 1;
                        break;
                }
            }
        }
    }

    /**
     * Main company record filled by _initceg; Initialize resets every field to false, 0 or "".
     */
    public static class _tceg {
        public boolean IsInitialized;
        public String Merlegprotokoll;
        public boolean NAVRegOk;
        public boolean demo;
        public String focegadoszam;
        public int focegid;
        public String focegnev;
        public boolean free;
        public String myposfizin;
        public String nyomtato;
        public String penztargep;
        public String printertipus;
        public int printpld;

        public void Initialize() {
            IsInitialized = true;
            demo = false;
            focegid = 0;
            focegnev = "";
            focegadoszam = "";
            NAVRegOk = false;
            free = false;
            Merlegprotokoll = "";
            penztargep = "";
            nyomtato = "";
            printpld = 0;
            myposfizin = "";
            printertipus = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Free-tier limits, all zero after Initialize and set through _createtfreemax.
     */
    public static class _tfreemax {
        public boolean IsInitialized;
        public int maxcikk;
        public int maxcikkcsop;
        public int maxpartner;
        public int maxszamla;

        public void Initialize() {
            IsInitialized = true;
            maxcikk = 0;
            maxpartner = 0;
            maxcikkcsop = 0;
            maxszamla = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Image bytes in row-major order, Data[y*Width + x]. Width counts pixels before _packimage and
     * bytes per row after it.
     */
    public static class _animage {
        public byte[] Data;
        public int Height;
        public boolean IsInitialized;
        public int Width;

        public void Initialize() {
            IsInitialized = true;
            Width = 0;
            Height = 0;
            Data = new byte[0];
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
