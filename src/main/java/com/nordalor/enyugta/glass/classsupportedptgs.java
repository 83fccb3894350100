/*
 * Names the supported cash-register models and answers which capabilities the currently selected
 * model has. Each model name comes from a method returning a fixed string; _ptgsaslist offers them
 * as a list. The predicates build a fresh list of names and test with IndexOf whether
 * codebase._selceg.penztargep equals one of them. Matching is by exact string, so penztargep must
 * hold one of these names for any capability to apply. A text report of attached USB devices is
 * also built for a scan button.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.versione02;

public class classsupportedptgs extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA once per instance and caches the sub-method map statically from the first
     * instance; class_globals has nothing to reset here.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classsupportedptgs");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classsupportedptgs.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public versione02 _versione02 = null;
public dateutils _dateutils = null;
public com.nordalor.enyugta.glass.main _main = null;
public com.nordalor.enyugta.glass.menu _menu = null;
public com.nordalor.enyugta.glass.rendeleskarb _rendeleskarb = null;
public com.nordalor.enyugta.glass.starter _starter = null;
public com.nordalor.enyugta.glass.codebase _codebase = null;
public com.nordalor.enyugta.glass.codebasedb _codebasedb = null;
public com.nordalor.enyugta.glass.csoplistkarb _csoplistkarb = null;
public com.nordalor.enyugta.glass.egyszamlalekerdezes _egyszamlalekerdezes = null;
public com.nordalor.enyugta.glass.exportimport _exportimport = null;
public com.nordalor.enyugta.glass.extrabeallitasok _extrabeallitasok = null;
public com.nordalor.enyugta.glass.filemasolo _filemasolo = null;
public com.nordalor.enyugta.glass.fizetesmod _fizetesmod = null;
public com.nordalor.enyugta.glass.kamera _kamera = null;
public com.nordalor.enyugta.glass.kepkivago _kepkivago = null;
public com.nordalor.enyugta.glass.kepvalasztas _kepvalasztas = null;
public com.nordalor.enyugta.glass.merchantregisztracio _merchantregisztracio = null;
public com.nordalor.enyugta.glass.nav _nav = null;
public com.nordalor.enyugta.glass.navadatszolgaltatas _navadatszolgaltatas = null;
public com.nordalor.enyugta.glass.naverrorlog _naverrorlog = null;
public com.nordalor.enyugta.glass.navnyugtaadatszolg _navnyugtaadatszolg = null;
public com.nordalor.enyugta.glass.navqrkod _navqrkod = null;
public com.nordalor.enyugta.glass.navqrprint _navqrprint = null;
public com.nordalor.enyugta.glass.navsettings _navsettings = null;
public com.nordalor.enyugta.glass.ntakadatkuldesnaplo _ntakadatkuldesnaplo = null;
public com.nordalor.enyugta.glass.ntaklekerdezes _ntaklekerdezes = null;
public com.nordalor.enyugta.glass.nyugtalekerdezes _nyugtalekerdezes = null;
public com.nordalor.enyugta.glass.poharapilekerdezes _poharapilekerdezes = null;
public com.nordalor.enyugta.glass.poharidbeolv _poharidbeolv = null;
public com.nordalor.enyugta.glass.poharlekerdezes _poharlekerdezes = null;
public com.nordalor.enyugta.glass.poharvisszavetel _poharvisszavetel = null;
public com.nordalor.enyugta.glass.progfriss _progfriss = null;
public com.nordalor.enyugta.glass.ptgmuveletek _ptgmuveletek = null;
public com.nordalor.enyugta.glass.ptgmuveletek_2 _ptgmuveletek_2 = null;
public com.nordalor.enyugta.glass.ptgqrshow _ptgqrshow = null;
public com.nordalor.enyugta.glass.reboot _reboot = null;
public com.nordalor.enyugta.glass.regisztracio _regisztracio = null;
public com.nordalor.enyugta.glass.regisztracio_enyugta _regisztracio_enyugta = null;
public com.nordalor.enyugta.glass.regisztracio_fromweb _regisztracio_fromweb = null;
public com.nordalor.enyugta.glass.reklamsettings _reklamsettings = null;
public com.nordalor.enyugta.glass.rendeleskarb_bal _rendeleskarb_bal = null;
public com.nordalor.enyugta.glass.rendeleskarb_jobb _rendeleskarb_jobb = null;
public com.nordalor.enyugta.glass.riport _riport = null;
public com.nordalor.enyugta.glass.rmsbeallitas _rmsbeallitas = null;
public com.nordalor.enyugta.glass.rmsfelkuldes _rmsfelkuldes = null;
public com.nordalor.enyugta.glass.rmsnapzaras _rmsnapzaras = null;
public com.nordalor.enyugta.glass.svchatter _svchatter = null;
public com.nordalor.enyugta.glass.svcmqtt _svcmqtt = null;
public com.nordalor.enyugta.glass.svcrepoharrest _svcrepoharrest = null;
public com.nordalor.enyugta.glass.svcrest _svcrest = null;
public com.nordalor.enyugta.glass.szamlalista _szamlalista = null;
public com.nordalor.enyugta.glass.szamlalistaszuressel _szamlalistaszuressel = null;
public com.nordalor.enyugta.glass.szamlamain _szamlamain = null;
public com.nordalor.enyugta.glass.termekekapi _termekekapi = null;
public com.nordalor.enyugta.glass.termeklist3x4 _termeklist3x4 = null;
public com.nordalor.enyugta.glass.termeklistkarb _termeklistkarb = null;
public com.nordalor.enyugta.glass.torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
public com.nordalor.enyugta.glass.torzsekpartnerlista _torzsekpartnerlista = null;
public com.nordalor.enyugta.glass.torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
public com.nordalor.enyugta.glass.torzsekszallitolista _torzsekszallitolista = null;
public com.nordalor.enyugta.glass.virtuopayment _virtuopayment = null;
public com.nordalor.enyugta.glass.vonalkodozo _vonalkodozo = null;
public com.nordalor.enyugta.glass.b4xcollections _b4xcollections = null;
public com.nordalor.enyugta.glass.dbutils _dbutils = null;
public com.nordalor.enyugta.glass.httputils2service _httputils2service = null;
public com.nordalor.enyugta.glass.xuiviewsutils _xuiviewsutils = null;

public String  _class_globals() throws Exception{
return "";
}
/**
 * True only when the selected model is NyugiA233, JOTA-E or JOTA-K10; any other name gives IndexOf
 * -1 and so false.
 */
public boolean  _adougyi() throws Exception{
return (__c.ArrayToList(new String[]{_nyugia233(),_micrajotae(),_micrajotak10()}).IndexOf((Object)(codebase._selceg.penztargep))>=0);
}
/**
 * Each fixed name is both shown through _ptgsaslist and compared against penztargep, so changing
 * one text changes which penztargep values match.
 */
public String  _bboxadele() throws Exception{
return "BBOX ADELE";
}
/**
 * Builds the USB report twice, once for the log and once for the dialog, so devices are enumerated
 * twice; _initialize must have run, since getActivityBA reads ba.
 */
public String  _btnscan_click() throws Exception{
__c.LogImpl("668091905",_getusbdevicedetails(),0);
__c.Msgbox(BA.ObjectToCharSequence(_getusbdevicedetails()),BA.ObjectToCharSequence("USB Port Lista"),getActivityBA());
return "";
}
/**
 * True when the selected model or the name passed in _s is BBOX ADELE, JOTA-E, NyugiA233 or
 * JOTA-K10; _s lets a model be tested even when it is not the selected one.
 */
public boolean  _canipconnect(String _s) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
_l = __c.ArrayToList(new String[]{_bboxadele(),_micrajotae(),_nyugia233(),_micrajotak10()});
return (_l.IndexOf((Object)(codebase._selceg.penztargep))>=0) || (_l.IndexOf((Object)(_s))>=0);
}
public String  _cashbox() throws Exception{
return "CASH-BOX Ptg.";
}
public String  _cashcube() throws Exception{
return "CashCube";
}
/**
 * JOTA-Mini, NR300, DP25, CASH-BOX, FISCAT AEE, CashCube and Datecs QR appear only in _ptgsaslist,
 * so every predicate returns false for them.
 */
public String  _datecsqr() throws Exception{
return "Datecs QR";
}
public String  _datecsqrbt() throws Exception{
return "Datecs QR Bt";
}
public String  _dp25() throws Exception{
return "Datecs DP25";
}
public String  _fiscataee() throws Exception{
return "FISCAT AEE";
}
/**
 * Produces one block per device, numbered from 1, with VID and PID in hex and class, subclass and
 * id in decimal; with no devices the loop does not run and only the fixed message is returned.
 */
public String  _getusbdevicedetails() throws Exception{
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _d = null;
anywheresoftware.b4a.objects.usb.UsbManagerWrapper _manager = null;
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper[] _devices = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _s = null;
String _productname = "";
int _i = 0;
_manager = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper();
_manager.Initialize();
_devices = _manager.GetDevices();
_s = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_s.Initialize();
if (_devices.length==0) { 
_s.Append("Nincs csatlakoztatott USB eszköz.");
 };
{
final int step18 = 1;
final int limit18 = (int) (_devices.length-1);
_i = (int) (0) ;
for (;(step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18) ;_i = ((int)(0 + _i + step18))  ) {
_d = _devices[_i];
_s.Append("--- Eszköz #"+BA.NumberToString((_i+1))+" ---").Append(__c.CRLF);
_s.Append("Vendor ID (VID): ").Append(__c.Bit.ToHexString(_d.getVendorId())).Append(__c.CRLF);
_s.Append("Product ID (PID): ").Append(__c.Bit.ToHexString(_d.getProductId())).Append(__c.CRLF);
_s.Append("Eszköznév: ").Append(_d.getDeviceName()).Append(__c.CRLF);
// the product name is read through reflection on the native UsbDevice
_productname = BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _devices[_i].getObject())).RunMethod("getProductName", (Object[]) __c.Null));
_s.Append("Terméknév: ").Append(_productname).Append(__c.CRLF);
_s.Append("Device Class: ").Append(BA.NumberToString(_d.getDeviceClass())).Append(__c.CRLF);
_s.Append("Subclass: ").Append(BA.NumberToString(_d.getDeviceSubclass())).Append(__c.CRLF);
_s.Append("ID: ").Append(BA.NumberToString(_d.getDeviceId())).Append(__c.CRLF);
_s.Append(__c.CRLF);
 }
};
return _s.ToString();
}
/**
 * Only sets up the BA; the predicates read codebase._selceg and need no instance state.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _jotamini() throws Exception{
return "Micra JOTA-Mini";
}
public String  _micrajotae() throws Exception{
return "Micra JOTA-E";
}
public String  _micrajotak10() throws Exception{
return "Micra JOTA-K10";
}
/**
 * True for five models: NyugiA233, BBOX ADELE, NR330, JOTA-E and JOTA-K10.
 */
public boolean  _nembt() throws Exception{
return (__c.ArrayToList(new String[]{_nyugia233(),_bboxadele(),_nr330(),_micrajotae(),_micrajotak10()}).IndexOf((Object)(codebase._selceg.penztargep))>=0);
}
public String  _nr300() throws Exception{
return "Sams4s NR300";
}
public String  _nr330() throws Exception{
return "Sams4s NR330";
}
public String  _nyugia233() throws Exception{
return "ALT CASH NyugiA233";
}
/**
 * Returns the 13 model names in a fixed order; with _btn true a no-register entry is inserted
 * first, so every model's index shifts by one.
 */
public anywheresoftware.b4a.objects.collections.List  _ptgsaslist(boolean _btn) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
if (_btn) { 
_l.Add((Object)("Nincs pénztárgép"));};
_l.AddAll(__c.ArrayToList(new String[]{_nr300(),_nr330(),_dp25(),_jotamini(),_cashbox(),_fiscataee(),_cashcube(),_bboxadele(),_datecsqr(),_nyugia233(),_micrajotae(),_micrajotak10(),_datecsqrbt()}));
return _l;
}
/**
 * True for six models: BBOX ADELE, NR330, NyugiA233, JOTA-E, JOTA-K10 and Datecs QR Bt.
 */
public boolean  _stornopartnerkell() throws Exception{
return (__c.ArrayToList(new String[]{_bboxadele(),_nr330(),_nyugia233(),_micrajotae(),_micrajotak10(),_datecsqrbt()}).IndexOf((Object)(codebase._selceg.penztargep))>=0);
}
/**
 * True only for JOTA-E and JOTA-K10; both are in every other predicate list, so true here implies
 * true from _adougyi, _canipconnect, _nembt and _stornopartnerkell.
 */
public boolean  _usb() throws Exception{
return (__c.ArrayToList(new String[]{_micrajotae(),_micrajotak10()}).IndexOf((Object)(codebase._selceg.penztargep))>=0);
}
/**
 * Sets the sender and reports that no sub is dispatched by name here.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
