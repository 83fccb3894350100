package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class classkosarprint extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classkosarprint");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classkosarprint.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
public char _esc = '\u0000';
public char _fs = '\u0000';
public Object _printobj = null;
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
public bitmapcreatoreffects _effects = null;
public anywheresoftware.b4a.keywords.StringBuilderWrapper _sbpdf = null;
public boolean _tosb = false;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4a.example.cl_dguid _uid = null;
public int _oszlop = 0;
public boolean _startprint = false;
public classbt _btprinter = null;
public classusbprint _clusb = null;
public b4a.example.versione02 _versione02 = null;
public b4a.example.dateutils _dateutils = null;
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
public String  _btpinter_connected(boolean _success) throws Exception{
if (_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("641811972","btpinter_Connected",0);
 };
return "";
}
public String  _btpinter_error(String _message) throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("btpinter error: ")+_message),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _btpinter_newdata(byte[] _data) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("641615362",new anywheresoftware.b4a.agraham.byteconverter.ByteConverter().StringFromBytes(_data,"ASCII"),0);
return "";
}
public String  _btpinter_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("btpinter_Terminated ")),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public int  _bitmapprint(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
codebase._animage _image = null;
codebase._animage _image2 = null;
codebase._animage _packedimage = null;
_image = codebase._imagetobwimage(getActivityBA(),_bmp);
_image2 = codebase._ditherimage2d(getActivityBA(),_image,(int) (128));
_packedimage = codebase._packimage(getActivityBA(),_image2);
if (true) return codebase._printimage(getActivityBA(),(anywheresoftware.b4a.randomaccessfile.AsyncStreams)(_printobj),_packedimage);
return 0;
}
public String  _class_globals() throws Exception{
_esc = anywheresoftware.b4a.keywords.Common.Chr((int) (27));
_fs = anywheresoftware.b4a.keywords.Common.Chr((int) (28));
_printobj = new Object();
// ESC/POS printer command sequences
_pr_singlebyte = BA.ObjectToString(_fs)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (46)));
_pr_cp852 = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (116)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (18)));
_pr_double_height = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (33)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (16)));
_pr_normal_height = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (33)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_pr_bold_print = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (69)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)));
_pr_normal_print = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (69)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_pr_center_align = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (97)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)));
_pr_left_align = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (97)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_pr_right_align = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (97)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2)));
_pr_pict_place = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_pr_lr_start = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_pr_lr_cntr = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)));
_pr_lr_end = BA.ObjectToString(_esc)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2)));
_effects = new bitmapcreatoreffects();
_sbpdf = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_tosb = anywheresoftware.b4a.keywords.Common.False;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_uid = new b4a.example.cl_dguid();
_oszlop = (int) (32);
_startprint = anywheresoftware.b4a.keywords.Common.False;
_btprinter = new classbt();
_clusb = new classusbprint();
return "";
}
public void  _closelabel() throws Exception{
ResumableSub_closeLabel rsub = new ResumableSub_closeLabel(this);
rsub.resume(ba, null);
}
public static class ResumableSub_closeLabel extends BA.ResumableSub {
public ResumableSub_closeLabel(classkosarprint parent) {
this.parent = parent;
}
classkosarprint parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
      return;

case 0:
this.state = 1;
parent._startprint = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
this.state = 4;
if (parent._btprinter.IsInitialized() && parent._btprinter._isconnected()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// give the Bluetooth printer time to finish before disconnecting
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 8;
return;
case 8:
this.state = 4;
parent._btprinter._disconnect();
if (true) break;

case 4:
this.state = 7;
if (codebase._selceg.printertipus.equals("BLUETOOTH") == false && parent._clusb._deviceconnected()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._clusb._papercut();
if (true) break;

case 7:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("641156633","Close label",0);
if (true) break;
            }
        }
    }
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _connprint() throws Exception{
ResumableSub_connPrint rsub = new ResumableSub_connPrint(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_connPrint extends BA.ResumableSub {
public ResumableSub_connPrint(classkosarprint parent) {
this.parent = parent;
}
classkosarprint parent;
boolean _res = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_res = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
this.state = 29;
if (codebase._selceg.printertipus.equals("BLUETOOTH") == false) { 
this.state = 3;
}else {
this.state = 13;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 11;
if (parent._clusb.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}else if (parent._clusb._deviceconnected()) { 
this.state = 8;
}else {
this.state = 10;
}if (true) break;

case 6:
this.state = 11;
anywheresoftware.b4a.keywords.Common.LogImpl("640960005","** ClassKosarPrint.connPrint: USB nincs inicializálva",0);
_res = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 8:
this.state = 11;
_res = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 10:
this.state = 11;
anywheresoftware.b4a.keywords.Common.LogImpl("640960010","** ClassKosarPrint.connPrint: USB eszköz megnyitása",0);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._clusb._opendevice());
this.state = 30;
return;
case 30:
this.state = 11;
_res = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("640960012","** ClassKosarPrint.connPrint: USB megnyitás: "+BA.ObjectToString(_res),0);
 if (true) break;

case 11:
this.state = 29;
 if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 28;
this.catchState = 27;
this.state = 16;
if (true) break;

case 16:
this.state = 17;
this.catchState = 27;
_res = (parent._btprinter.IsInitialized() && parent._btprinter._isconnected());
if (true) break;

case 17:
this.state = 20;
if (anywheresoftware.b4a.keywords.Common.Not(_res)) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
anywheresoftware.b4a.keywords.Common.LogImpl("640960021","** ClassKosarPrint.connPrint: Nyomtató csatlakozás indul",0);
parent._btprinter._setcallback(parent,"btpinter");
parent._btprinter._connect();
anywheresoftware.b4a.keywords.Common.WaitFor("btpinter_connected", ba, this, null);
this.state = 31;
return;
case 31:
this.state = 20;
_res = (Boolean) result[0];
 if (true) break;

case 20:
this.state = 25;
if (_res) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
anywheresoftware.b4a.keywords.Common.LogImpl("640960031","** ClassKosarPrint.connPrint: Nyomtató csatlakozás kész: "+BA.ObjectToString(_res),0);
parent._printobj = (Object)(parent._btprinter._getprinter());
 if (true) break;

case 24:
this.state = 25;
parent._printobj = anywheresoftware.b4a.keywords.Common.Null;
 if (true) break;

case 25:
this.state = 28;
 if (true) break;

case 27:
this.state = 28;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("640960037","** ClassKosarPrint.connPrint: exception: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())),0);
parent._printobj = anywheresoftware.b4a.keywords.Common.Null;
parent._btprinter._resetbt();
 if (true) break;

case 28:
this.state = 29;
this.catchState = 0;
 if (true) break;

case 29:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_res);
return;
            }
        }
       catch (Exception e) {
if (catchState == 0) { 
 throw e; }
this.state = catchState;
 ba.setLastException(e);
}
    }
}
}
public void  _directprint(final String _rawtext,final anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _kep) throws Exception{
ResumableSub_directPrint rsub = new ResumableSub_directPrint(this,_rawtext,_kep);
rsub.resume(ba, null);
}
public static class ResumableSub_directPrint extends BA.ResumableSub {
public ResumableSub_directPrint(classkosarprint parent,String _rawtext,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _kep) {
this.parent = parent;
this._rawtext = _rawtext;
this._kep = _kep;
}
classkosarprint parent;
String _rawtext;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _kep;
boolean _res = false;
String[] _s = null;
String _sor = "";
String[] group7;
int index7;
int groupLen7;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._connprint());
this.state = 12;
return;
case 12:
this.state = 1;
_res = (Boolean) result[0];
if (true) break;

case 1:
this.state = 11;
if (_res) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._tosb = anywheresoftware.b4a.keywords.Common.False;
parent._oszlop = parent._setpaperwidth();
parent._esendcr(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",codebase._padc(parent.getActivityBA(),"","-",parent._oszlop)));
_rawtext = _rawtext.replace("<br>","\n");
_s = anywheresoftware.b4a.keywords.Common.Regex.Split("\n",_rawtext);
if (true) break;

case 4:
this.state = 7;
group7 = _s;
index7 = 0;
groupLen7 = group7.length;
this.state = 13;
if (true) break;

case 13:
this.state = 7;
if (index7 < groupLen7) { 
this.state = 6;
_sor = group7[index7];
}if (true) break;

case 6:
this.state = 14;
parent._esendcr(_sor);
 if (true) break;

case 14:
this.state = 13;
index7++;
if (true) break;

case 7:
this.state = 10;
if (_kep.IsInitialized()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("641549841","Load image",0);
parent._bitmapprint(_kep);
 if (true) break;

case 10:
this.state = 11;
parent._esendcr(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",codebase._padc(parent.getActivityBA(),"","-",parent._oszlop)));
parent._esendcr("Acme Irodagép Bt");
parent._esendcr("www.acme-office.example");
parent._esendcr(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",main._progidstr.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale))+" v"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.Application.getVersionName()));
parent._esendcr("Nyomtatva: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
parent._esendcr(" ");
parent._esendcr(" ");
parent._esendcr(" ");
parent._closelabel();
 if (true) break;

case 11:
this.state = -1;
 if (true) break;
            }
        }
    }
}
public String  _esend(String _s) throws Exception{
boolean _isafix = false;
String _as1 = "";
byte[] _bytes = null;
_isafix = _s.endsWith(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
// lines longer than the paper width are broken up, except line-mode blocks
if (anywheresoftware.b4a.keywords.Common.Not(_s.startsWith(_pr_lr_start))) { 
while ((_s.length()>_oszlop+(_isafix ? 2 : 0))) {
_as1 = _s.substring((int) (0),_oszlop);
anywheresoftware.b4a.keywords.Common.LogImpl("641025551",_as1,0);
_sbpdf.Append(_as1);
if (_as1.indexOf("\n")==-1) { 
_sbpdf.Append("\n");};
_s = _s.substring(_as1.length());
 }
};
_sbpdf.Append(_s);
if ((codebase._selceg.printertipus.equals("BLUETOOTH")) == false) { 
if (anywheresoftware.b4a.keywords.Common.Not(_startprint)) { 
_startprint = anywheresoftware.b4a.keywords.Common.True;
_clusb._writetodevice(_pr_singlebyte+_pr_cp852);
 };
_clusb._writetodevice(_sbpdf.ToString());
 }else {
if (_printobj!= null && ((anywheresoftware.b4a.randomaccessfile.AsyncStreams)_printobj).IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.Not(_startprint)) { 
_startprint = anywheresoftware.b4a.keywords.Common.True;
_bytes = codebase._asciikonv852(getActivityBA(),_pr_singlebyte+_pr_cp852);
((anywheresoftware.b4a.randomaccessfile.AsyncStreams)_printobj).Write2(_bytes,(int) (0),_bytes.length);
 };
_bytes = codebase._asciikonv852(getActivityBA(),_sbpdf.ToString());
((anywheresoftware.b4a.randomaccessfile.AsyncStreams)_printobj).Write2(_bytes,(int) (0),_bytes.length);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("641025584","Esend else 0",0);
 };
 };
_sbpdf.Remove((int) (0),_sbpdf.getLength());
return "";
}
public String  _esendcr(String _s) throws Exception{
_esend(_s+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
return "";
}
public String  _esendx(String _s) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_tosb)) { 
_esend(_s);
 }else {
_esend(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
return "";
}
public classbt  _getbt() throws Exception{
if (true) return _btprinter;
return null;
}
public classkosarprint  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.phone.Phone _m = null;
_m = new anywheresoftware.b4a.phone.Phone();
anywheresoftware.b4a.keywords.Common.LogImpl("640763406","ClassKosarPrint: phone Model:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.getModel()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("640763407","ClassKosarPrint: phone product:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.getProduct()),0);
if (codebase._selceg.printertipus.equals("BLUETOOTH")) { 
_btprinter._initialize(ba,this,"btextnyomtato","knyomtató");
 }else {
_clusb._initialize(ba,codebase._selceg.printertipus);
 };
_effects._initialize(ba);
_sbpdf.Initialize();
_uid._initialize(ba);
_startprint = anywheresoftware.b4a.keywords.Common.False;
if (true) return this;
return null;
}
public String  _megjnyomtat(String _sortort,String _align,String _bfelv,String _bc) throws Exception{
String[] _s = null;
String _s1 = "";
if (_bc.length()>0) { 
if (_sortort.length()>0) { 
_esendcr(_sortort);};
_esendx(_align);
_s = anywheresoftware.b4a.keywords.Common.Regex.Split("\n",(_bfelv+" "+_bc).trim());
{
final String[] group5 = _s;
final int groupLen5 = group5.length
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_s1 = group5[index5];
_esendcr(_s1);
 }
};
_esendx(_pr_left_align);
 };
return "";
}
public String  _nf(double _value,int _cellak,int _tizedes) throws Exception{
if (true) return anywheresoftware.b4a.keywords.Common.NumberFormat(_value,_cellak,_tizedes).replace(","," ");
return "";
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _printkosar(anywheresoftware.b4a.objects.collections.Map _msgmap) throws Exception{
ResumableSub_PrintKosar rsub = new ResumableSub_PrintKosar(this,_msgmap);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PrintKosar extends BA.ResumableSub {
public ResumableSub_PrintKosar(classkosarprint parent,anywheresoftware.b4a.objects.collections.Map _msgmap) {
this.parent = parent;
this._msgmap = _msgmap;
}
classkosarprint parent;
anywheresoftware.b4a.objects.collections.Map _msgmap;
anywheresoftware.b4a.objects.collections.List _slist = null;
String _hivoszam = "";
String _timestamp = "";
boolean _resend = false;
boolean _res = false;
String _vonal = "";
String _sor = "";
String _l = "";
int _i = 0;
main._sitemdata _data = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
int step82;
int limit82;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._connprint());
this.state = 33;
return;
case 33:
this.state = 1;
_res = (Boolean) result[0];
if (true) break;

case 1:
this.state = 32;
if (_res) { 
this.state = 3;
}else {
this.state = 31;
}if (true) break;

case 3:
this.state = 4;
parent._tosb = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 4:
this.state = 29;
if (_msgmap.ContainsKey((Object)("data"))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_slist = new anywheresoftware.b4a.objects.collections.List();
_slist = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_msgmap.Get((Object)("data"))));
_hivoszam = BA.ObjectToString(_msgmap.Get((Object)("kulcs")));
_timestamp = BA.ObjectToString(_msgmap.Get((Object)("timestamp")));
_resend = _msgmap.ContainsKey((Object)("resend"));
if (true) break;

case 7:
this.state = 28;
if (_slist.getSize()>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Rendelés nyomtatása folyamatban..."),anywheresoftware.b4a.keywords.Common.False);
_vonal = codebase._padc(parent.getActivityBA(),"","-",(int) (parent._oszlop-(parent._tosb ? 0 : 2)));
_vonal = codebase._padc(parent.getActivityBA(),"","-",(int) (parent._oszlop-(parent._tosb ? 0 : 2)));
parent._esendx(parent._pr_double_height+parent._pr_center_align);
parent._esendcr("RENDELÉS "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resend ? "(ÚJRAKÜLDÖTT)" : "")+"");
parent._esendcr(_hivoszam);
parent._esendcr(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonal));
parent._esendcr("DÁTUM :"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_timestamp));
parent._esendcr(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonal));
parent._esendx(parent._pr_left_align+parent._pr_normal_height);
parent._esendcr("TÉTELEK MEGNEVEZÉSE");
parent._esendcr("Menny/ME");
_sor = "";
_l = "";
if (true) break;

case 10:
this.state = 17;
step82 = 1;
limit82 = (int) (_slist.getSize()-1);
_i = (int) (0) ;
this.state = 34;
if (true) break;

case 34:
this.state = 17;
if ((step82 > 0 && _i <= limit82) || (step82 < 0 && _i >= limit82)) this.state = 12;
if (true) break;

case 35:
this.state = 34;
_i = ((int)(0 + _i + step82)) ;
if (true) break;

case 12:
this.state = 13;
_data = (main._sitemdata)(_slist.Get(_i));
_l = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._nf(Double.parseDouble(_data.Menny),(int) (1),(int) (3)))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_data.Me)+" ";
_sor = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_data.Megnevezes)+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\n")+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_l);
parent._esendcr(_sor);
if (true) break;

case 13:
this.state = 16;
if (codebase._ifn(parent.getActivityBA(),_data.sormegj).length()>0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent._megjnyomtat("",parent._pr_left_align,"Megjegyzés:",_data.sormegj);
 if (true) break;

case 16:
this.state = 35;
 if (true) break;

case 17:
this.state = 18;
parent._esendcr(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonal));
if (true) break;

case 18:
this.state = 23;
if (_hivoszam.length()>0) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 23;
parent._esendcr("SORSZÁM:");
// the order number is printed as a large bold image
_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bmp = codebase._fonttobitmap(parent.getActivityBA(),parent.__c.DipToCurrent((int) (500)),parent.__c.DipToCurrent((int) (100)),_hivoszam,parent._xui.CreateDefaultBoldFont((float) (90)),(float) (90),anywheresoftware.b4a.keywords.Common.Colors.Black);
parent._bitmapprint((anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_bmp.getObject())));
parent._esendcr(""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vonal));
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 24;
parent._esendcr("www.acme-office.example "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",main._progidstr)+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.Application.getVersionName()));
parent._esendcr("Nyomtatva: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
if (true) break;

case 24:
this.state = 27;
if (anywheresoftware.b4a.keywords.Common.Not(parent._tosb)) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
parent._esendcr(" ");
parent._esendcr(" ");
parent._esendcr(" ");
 if (true) break;

case 27:
this.state = 28;
parent._closelabel();
 if (true) break;

case 28:
this.state = 29;
 if (true) break;

case 29:
this.state = 32;
 if (true) break;

case 31:
this.state = 32;
anywheresoftware.b4a.keywords.Common.LogImpl("641353281","ClassKosarPrint: nyomtató csatlakozás sikertelen.",0);
 if (true) break;

case 32:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_res);
return;
            }
        }
    }
}
public int  _setpaperwidth() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(codebase._sql.ExecQuery("\n\t\t\tselect *\n\t\t\tfrom szallitot sz\n\t\t\twhere foceg = \"I\"\n\t\t\t")));
_cur.setPosition((int) (0));
try { 
if (_cur.GetInt("printer")==1) { 
_oszlop = (int) (32);
 }else 
{ 
if (_cur.GetInt("printer")==2) { 
_oszlop = (int) (48);
 }else {
_oszlop = (int) (32);
 }}
;
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("641287697",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_oszlop = (int) (32);
 };
_cur.Close();
if (true) return _oszlop;
return 0;
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
public void  _complete(boolean _result) throws Exception{
}
}
