package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds printer control strings, receipt mode codes and the NAV pay-in and pay-out code tables.
 * Every value is set in Class_Globals, which runs from Initialize. Before that the chars are '\0'
 * and the strings are empty.
 */
public class classconstants extends B4AClass.ImplB4AClass implements  BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classconstants");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classconstants.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
    /**
     * Base characters. The pr_ strings are built by concatenating them with single Chr values, so
     * each pr_ string is two or three chars long.
     */
    public char _esc = '\0';
    public char _fs = '\0';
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
    public String _pr_lr_start = "";
    public String _pr_lr_cntr = "";
    public String _pr_lr_end = "";
    /**
     * The receipt modes are distinct ints 1 to 4 with no zero, so an int field left at its default
     * 0 matches none of them.
     */
    public int _receipt_on = 0;
    public int _receipt_off = 0;
    public int _receipt_after_confirmation = 0;
    public int _receipt_e_receipt = 0;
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
 * Each pr_ string is a short run of char codes. For example, pr_singlebyte is fs & Chr(0x2E), the
 * two chars 0x1C 0x2E. The pairs pr_double_height/pr_normal_height and
 * pr_bold_print/pr_normal_print, and the three align strings, share their first two chars and
 * differ only in the last one. Undoing a setting therefore means sending its partner string. Every
 * code used here is below 0x80, so each char maps to a single byte in any ASCII-compatible
 * charset. The strings stay exact only if they are sent without translation.
 */
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 3;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 5;BA.debugLine="Public esc As Char = Chr(0x1B)";
_esc = Common.Chr((int) (0x1b));
 //BA.debugLineNum = 6;BA.debugLine="Public fs As Char = Chr(0x1C)";
_fs = Common.Chr((int) (0x1c));
 //BA.debugLineNum = 8;BA.debugLine="Public pr_singlebyte As String = fs & Chr(0x2E)";
_pr_singlebyte = BA.ObjectToString(_fs)+BA.ObjectToString(Common.Chr((int) (0x2e)));
 //BA.debugLineNum = 9;BA.debugLine="Public pr_cp852 As String = esc & Chr(0x74) & Chr";
_pr_cp852 = BA.ObjectToString(_esc)+BA.ObjectToString(Common.Chr((int) (0x74)))+BA.ObjectToString(Common.Chr((int) (0x12)));
 //BA.debugLineNum = 10;BA.debugLine="Public pr_double_height As String = Chr(0x1B) & C";
_pr_double_height = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x10)));
 //BA.debugLineNum = 11;BA.debugLine="Public pr_normal_height As String = Chr(0x1B) & C";
_pr_normal_height = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x0)));
 //BA.debugLineNum = 12;BA.debugLine="Public pr_bold_print As String = Chr(0x1B) & Chr(";
_pr_bold_print = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x45)))+BA.ObjectToString(Common.Chr((int) (0x1)));
 //BA.debugLineNum = 13;BA.debugLine="Public pr_normal_print As String = Chr(0x1B) & Ch";
_pr_normal_print = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x45)))+BA.ObjectToString(Common.Chr((int) (0x0)));
 //BA.debugLineNum = 14;BA.debugLine="Public pr_center_align As String = Chr(0x1B) & Ch";
_pr_center_align = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (0x1)));
 //BA.debugLineNum = 15;BA.debugLine="Public pr_left_align As String = Chr(0x1B) & Chr(";
_pr_left_align = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (0x0)));
 //BA.debugLineNum = 16;BA.debugLine="Public pr_right_align As String = Chr(0x1B) & Chr";
_pr_right_align = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (0x2)));
 //BA.debugLineNum = 17;BA.debugLine="Public pr_pict_place As String = Chr(0x1B) & Chr(";
_pr_pict_place = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x0)))+BA.ObjectToString(Common.Chr((int) (0x0)));
 //BA.debugLineNum = 18;BA.debugLine="Public pr_lr_start As String = Chr(0x1B) & Chr(0x";
_pr_lr_start = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x1)))+BA.ObjectToString(Common.Chr((int) (0x0)));
 //BA.debugLineNum = 19;BA.debugLine="Public pr_lr_cntr As String = Chr(0x1B) & Chr(0x0";
_pr_lr_cntr = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x1)))+BA.ObjectToString(Common.Chr((int) (0x1)));
 //BA.debugLineNum = 20;BA.debugLine="Public pr_lr_end As String = Chr(0x1B) & Chr(0x01";
_pr_lr_end = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x1)))+BA.ObjectToString(Common.Chr((int) (0x2)));
 //BA.debugLineNum = 22;BA.debugLine="Public Receipt_on As Int = 1 'Receipt printing is";
_receipt_on = (int) (1);
 //BA.debugLineNum = 23;BA.debugLine="Public Receipt_off As Int = 2 'Receipt printing i";
_receipt_off = (int) (2);
 //BA.debugLineNum = 24;BA.debugLine="Public Receipt_after_confirmation As Int = 3 'Rec";
_receipt_after_confirmation = (int) (3);
 //BA.debugLineNum = 25;BA.debugLine="Public Receipt_e_receipt As Int = 4 'Receipt elec";
_receipt_e_receipt = (int) (4);
 //BA.debugLineNum = 27;BA.debugLine="End Sub";
return "";
}
/**
 * The body is empty, but the call is still needed: innerInitialize runs Class_Globals, which fills
 * every field. Calling it again rebuilds all values.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 29;BA.debugLine="Sub Initialize";
 //BA.debugLineNum = 33;BA.debugLine="End Sub";
return "";
}
/**
 * Builds a new Map on each call, so a caller may change it without affecting other callers. Keys
 * are two-digit strings "01" to "08"; a lookup with "1" or the number 1 finds nothing. Each value
 * holds two labels separated by two spaces.
 */
public anywheresoftware.b4a.objects.collections.Map  _navpayin() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mp = null;
 //BA.debugLineNum = 38;BA.debugLine="Public Sub NavPayIn() As Map";
 //BA.debugLineNum = 39;BA.debugLine="Dim mp As Map";
_mp = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 40;BA.debugLine="mp.Initialize";
_mp.Initialize();
 //BA.debugLineNum = 41;BA.debugLine="mp.Put(\"01\", \"Change pay-in  váltópénz bevitel\")";
_mp.Put((Object)("01"),(Object)("Change pay-in  váltópénz bevitel"));
 //BA.debugLineNum = 42;BA.debugLine="mp.Put(\"02\", \"Cashier pay-in  pénztáros pénzfelv";
_mp.Put((Object)("02"),(Object)("Cashier pay-in  pénztáros pénzfelvétel"));
 //BA.debugLineNum = 43;BA.debugLine="mp.Put(\"03\", \"Fee collection  díjbeszedés\")";
_mp.Put((Object)("03"),(Object)("Fee collection  díjbeszedés"));
 //BA.debugLineNum = 44;BA.debugLine="mp.Put(\"04\", \"Lottery ticket selling  sorsjegy ";
_mp.Put((Object)("04"),(Object)("Lottery ticket selling  sorsjegy eladás"));
 //BA.debugLineNum = 45;BA.debugLine="mp.Put(\"05\", \"Deposit (multi-purpose Gift Card i";
_mp.Put((Object)("05"),(Object)("Deposit (multi-purpose Gift Card issue) előleg"));
 //BA.debugLineNum = 46;BA.debugLine="mp.Put(\"06\", \"Cash shortage  pénztárhiány\")";
_mp.Put((Object)("06"),(Object)("Cash shortage  pénztárhiány"));
 //BA.debugLineNum = 47;BA.debugLine="mp.Put(\"07\", \"Tip  borravaló\")";
_mp.Put((Object)("07"),(Object)("Tip  borravaló"));
 //BA.debugLineNum = 48;BA.debugLine="mp.Put(\"08\", \"Other pay-in  egyéb befizetés\")";
_mp.Put((Object)("08"),(Object)("Other pay-in  egyéb befizetés"));
 //BA.debugLineNum = 49;BA.debugLine="Return mp";
if (true) return _mp;
 //BA.debugLineNum = 50;BA.debugLine="End Sub";
return null;
}
/**
 * Pay-out codes run from "31" to "41", with the same key and label format as NavPayIn. The two
 * ranges do not overlap, so a code found in one map is never in the other. A new Map is built on
 * every call.
 */
public anywheresoftware.b4a.objects.collections.Map  _navpayout() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mp = null;
 //BA.debugLineNum = 55;BA.debugLine="Public Sub NavPayOut() As Map";
 //BA.debugLineNum = 56;BA.debugLine="Dim mp As Map";
_mp = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 57;BA.debugLine="mp.Initialize";
_mp.Initialize();
 //BA.debugLineNum = 58;BA.debugLine="mp.Put(\"31\", \"SKIM  Fölözés\")";
_mp.Put((Object)("31"),(Object)("SKIM  Fölözés"));
 //BA.debugLineNum = 59;BA.debugLine="mp.Put(\"32\", \"Cashier log-out  Pénztáros levétel";
_mp.Put((Object)("32"),(Object)("Cashier log-out  Pénztáros levétel"));
 //BA.debugLineNum = 60;BA.debugLine="mp.Put(\"33\", \"voucher out  Utalvány kivét\")";
_mp.Put((Object)("33"),(Object)("voucher out  Utalvány kivét"));
 //BA.debugLineNum = 61;BA.debugLine="mp.Put(\"34\", \"gift card out  Ajándékkártya kivét\"";
_mp.Put((Object)("34"),(Object)("gift card out  Ajándékkártya kivét"));
 //BA.debugLineNum = 62;BA.debugLine="mp.Put(\"35\", \"salary payout  Bérkifizetés\")";
_mp.Put((Object)("35"),(Object)("salary payout  Bérkifizetés"));
 //BA.debugLineNum = 63;BA.debugLine="mp.Put(\"36\", \"wages payout  Munkabér előleg\")";
_mp.Put((Object)("36"),(Object)("wages payout  Munkabér előleg"));
 //BA.debugLineNum = 64;BA.debugLine="mp.Put(\"37\", \"post fee payout  Postaköltség\")";
_mp.Put((Object)("37"),(Object)("post fee payout  Postaköltség"));
 //BA.debugLineNum = 65;BA.debugLine="mp.Put(\"38\", \"other costs  Egyéb rezsi\")";
_mp.Put((Object)("38"),(Object)("other costs  Egyéb rezsi"));
 //BA.debugLineNum = 66;BA.debugLine="mp.Put(\"39\", \"buy goods  Áruvásárlás\")";
_mp.Put((Object)("39"),(Object)("buy goods  Áruvásárlás"));
 //BA.debugLineNum = 67;BA.debugLine="mp.Put(\"40\", \"closure amount payout  Záróössze";
_mp.Put((Object)("40"),(Object)("closure amount payout  Záróösszeg levétel"));
 //BA.debugLineNum = 68;BA.debugLine="mp.Put(\"41\", \"other payout  Egyéb kifizetés\")";
_mp.Put((Object)("41"),(Object)("other payout  Egyéb kifizetés"));
 //BA.debugLineNum = 69;BA.debugLine="Return mp";
if (true) return _mp;
 //BA.debugLineNum = 70;BA.debugLine="End Sub";
return null;
}
/**
 * No sub is dispatched through here; the sender is stored and every name is reported as not found.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
