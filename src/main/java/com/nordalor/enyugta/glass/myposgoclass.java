/*
 * Drives a USB card terminal through the POSHandler SDK on behalf of a parent B4A object and
 * reports the outcomes back to that object as events. The underscore subs are the B4A-facing side.
 * They reach the plain Java methods of this same object by name through _mejo, a JavaObject
 * wrapping this instance. Requests set lastcommand before calling the SDK. The SDK listeners later
 * set laststatus and pass text to callResultProc, which raises this class's own result subs
 * through xba, and those subs forward to the parent held in _parjo under the prefix in _event.
 * _initialize must run before anything else, because it creates _mejo, _parjo and xba.
 */
package com.nordalor.enyugta.glass;

import android.os.Bundle;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.collections.Map;

import com.fenlalio.slavesdk.ConnectionType;
import com.fenlalio.slavesdk.CredentialsListener;
import com.fenlalio.slavesdk.Currency;
import com.fenlalio.slavesdk.Language;
import com.fenlalio.slavesdk.POSCredentialsListener;
import com.fenlalio.slavesdk.POSHandler;
import com.fenlalio.slavesdk.POSInfoListener;
import com.fenlalio.slavesdk.TransactionData;

import java.util.UUID;

/**
 * Implements BA.SubDelegator so that a call made by sub name can be dispatched through callSub
 * before any other lookup.
 */
public class myposgoclass extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub table shared by every instance: the first instance to initialize loads it from the
     * class's methods, and later instances reuse it when they build their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public static IOnActivityResult ion;
    /**
     * Holds the last map built by getPosinfo; being static, it is shared across instances and
     * replaced on each call that finds terminal data.
     */
    public static Map.MyMap mPosinfo;
    /**
     * Set by myPOSInit and used for purchase, refund and installing the info listener, while
     * isConnected, connectDevice and setPOSCredentialsListener fetch POSHandler.getInstance()
     * again.
     */
    private POSHandler mPOSHandler;
    /**
     * The BA passed to myPOSInit; callResultProc checks for and raises result subs through it, so
     * it must be set before any result is reported.
     */
    public BA xba;
    /**
     * Creates this instance's BA only once, then resets the globals by running class_globals,
     * directly by reflection in shell mode and through raiseEvent2 otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.myposgoclass");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", myposgoclass.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _developer = false;
public anywheresoftware.b4a.objects.ActivityWrapper _pact = null;
/**
 * Wraps the parent object given to _initialize; SubExists and CallSubDelayed look up the prefixed
 * result subs on it.
 */
public anywheresoftware.b4j.object.JavaObject _parjo = null;
/**
 * After _initialize this wraps the instance itself, so RunMethod can call myPOSInit,
 * connectDevice, payment, payment2, refund, getSN and getPosinfo by name.
 */
public anywheresoftware.b4j.object.JavaObject _mejo = null;
public boolean _printres = false;
/**
 * Prefix of the parent's result subs; with an _event of pay, a payment outcome goes to the
 * parent's pay_payment_result.
 */
public String _event = "";
/**
 * Receipt constants set to 1 through 4 by _class_globals; the payment and refund subs pass them as
 * the last two arguments of the Java methods.
 */
public int _receipt_on = 0;
public int _receipt_off = 0;
public int _receipt_after_confirmation = 0;
public int _receipt_e_receipt = 0;
public anywheresoftware.b4a.objects.collections.Map _posinfom_ = null;
public Object _ion = null;
public b4a.example.versione02 _versione02 = null;
public b4a.example.dateutils _dateutils = null;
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
/**
 * Recipient given to the terminal when it asks for credentials during payment2; the credentials
 * listener empties it after one use.
 */
public String receiptSendTo = "";
/**
 * Status from the most recent POS info callback, -1 before any arrives; showTransactionDataAlert
 * compares it to decide success and does not reset it.
 */
public int laststatus = -1;
/**
 * Operation awaiting completion: 1 after a payment request, 2 after a refund request, -1 when
 * idle; showTransactionDataAlert reads it and sets it back to -1.
 */
public int lastcommand = -1;
public String  _addtocart(String _tid,int _nnn,float _ar) throws Exception{
return "";
}
/**
 * Runs from innerInitialize, before _initialize assigns the wrappers, so _mejo and _parjo are
 * empty JavaObjects until then.
 */
public String  _class_globals() throws Exception{
_developer = false;
_pact = new anywheresoftware.b4a.objects.ActivityWrapper();
_parjo = new anywheresoftware.b4j.object.JavaObject();
_mejo = new anywheresoftware.b4j.object.JavaObject();
_printres = false;
_event = "";
_receipt_on = (int) (1);
_receipt_off = (int) (2);
_receipt_after_confirmation = (int) (3);
_receipt_e_receipt = (int) (4);
_posinfom_ = new anywheresoftware.b4a.objects.collections.Map();
_ion = new Object();
return "";
}
/**
 * Asks the SDK to connect again through the Java connectDevice; callSub routes a CONNECT call
 * here, so it can also be reached by name.
 */
public String  _connect() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103809025","connect. ",0);
_mejo.RunMethod("connectDevice",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public String  _free() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6104988673","myPOSGoClass uninitialized.",0);
return "";
}
/**
 * Wraps this instance in a JavaObject and calls its getBA method by reflection; the result is the
 * BA argument of the Java methods and the value myPOSInit stores as xba.
 */
public Object  _getba() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this));
return _jo.RunMethod("getBA",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
}
public anywheresoftware.b4a.objects.collections.Map  _getcard(String _tid) throws Exception{
anywheresoftware.b4a.objects.collections.Map _ret = null;
_ret = new anywheresoftware.b4a.objects.collections.Map();
_ret.Initialize();
return _ret;
}
public anywheresoftware.b4a.objects.collections.Map  _getcard2() throws Exception{
anywheresoftware.b4a.objects.collections.Map _ret = null;
_ret = new anywheresoftware.b4a.objects.collections.Map();
_ret.Initialize();
return _ret;
}
/**
 * Reads the serial number through getSN, which yields an empty string until the terminal has
 * reported its data.
 */
public String  _getdevicesn() throws Exception{
String _sn = "";
_sn = BA.ObjectToString(_mejo.RunMethod("getSN",new Object[]{(Object)(_getba())}));
anywheresoftware.b4a.keywords.Common.LogImpl("6103743490","getDeviceSN: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sn)),0);
return _sn;
}
public String  _getlasttrstat() throws Exception{
return "";
}
/**
 * Order matters: innerInitialize creates ba first, _mejo must wrap this before RunMethod can reach
 * myPOSInit, and myPOSInit sets xba and configures POSHandler before connectDevice, whose failure
 * is reported through callResultProc and so needs xba.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _ptg,String _evnm) throws Exception{
innerInitialize(_ba);
// _posinfom_ was created in _class_globals but needs Initialize before it can hold entries.
_posinfom_.Initialize();
_mejo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this));
_parjo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ptg));
_mejo.RunMethod("myPOSInit",new Object[]{(Object)(_getba())});
_event = _evnm;
anywheresoftware.b4a.keywords.Common.LogImpl("6103022599","myPOSGOClass initialize. Eventname:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_event)),0);
// The connection starts at once; isConnected checks whether it is up at each later request.
_mejo.RunMethod("connectDevice",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("6103022602","DevelopeMode enabled: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_developer)),0);
return "";
}
/**
 * Receives the ion_event raised by the IOnActivityResult proxy made in _startactivityforresult; it
 * only logs, and it needs args to hold at least two entries, otherwise reading args(1) throws.
 */
public Object  _ion_event(String _methodname,Object[] _args) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103219203","Methodname="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_methodname))+"args(0)="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_args[(int) (0)]))+" args(1)="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_args[(int) (1)])),0);
return anywheresoftware.b4a.keywords.Common.Null;
}
public anywheresoftware.b4a.objects.collections.List  _listcards() throws Exception{
anywheresoftware.b4a.objects.collections.List _ret = null;
_ret = new anywheresoftware.b4a.objects.collections.List();
_ret.Initialize();
return _ret;
}
/**
 * Sends the amount as a string together with the second argument to the Java payment method, which
 * uses that value as the transaction reference and generates one when it is empty. It returns once
 * the request is sent, and the outcome arrives later through _payment_result.
 */
public String  _payment(double _payamount,String _currencycode) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103284737","Payment. Sum:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_payamount))+" UUID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_currencycode)),0);
_mejo.RunMethod("payment",new Object[]{_getba(),(Object)(BA.NumberToString(_payamount)),(Object)(_currencycode),(Object)(_receipt_on),(Object)(_receipt_after_confirmation)});
return "";
}
/**
 * Raised by callResultProc for every payment outcome, including the not-connected and exception
 * cases; it queues the parent's prefixed sub with both values and drops the result without a log
 * when that sub is missing.
 */
public String  _payment_result(boolean _success,String _szov) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6104660993","Payment_result "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+" szov:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szov)),0);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_parjo.getObject(),_event+"_payment_result")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_parjo.getObject(),_event+"_payment_result",(Object)(_success),(Object)(_szov));};
return "";
}
/**
 * Differs from _payment only in passing _rcount as the last argument.
 */
public String  _payment2(double _payamount,String _currencycode,int _rcount) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103415809","Payment. Sum:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_payamount))+" UUID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_currencycode)),0);
_mejo.RunMethod("payment",new Object[]{_getba(),(Object)(BA.NumberToString(_payamount)),(Object)(_currencycode),(Object)(_receipt_on),(Object)(_rcount)});
return "";
}
/**
 * Forwards _rcount and _ucount in place of both receipt constants.
 */
public String  _payment3(double _payamount,String _currencycode,int _rcount,int _ucount) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103546881","Payment. Sum:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_payamount))+" UUID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_currencycode)),0);
_mejo.RunMethod("payment",new Object[]{_getba(),(Object)(BA.NumberToString(_payamount)),(Object)(_currencycode),(Object)(_rcount),(Object)(_ucount)});
return "";
}
/**
 * Goes to the Java payment2 method and passes _email as the recipient that the credentials
 * listener later hands to the terminal.
 */
public String  _payment4(double _payamount,String _currencycode,String _email) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103612417","Payment4. Sum:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_payamount))+" UUID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_currencycode)),0);
_mejo.RunMethod("payment2",new Object[]{_getba(),(Object)(BA.NumberToString(_payamount)),(Object)(_currencycode),(Object)(_receipt_on),(Object)(_email)});
return "";
}
/**
 * Called for each POS info reply and for a getPosinfo failure in _posinfomap; only the text
 * reaches the parent, and the success flag is not forwarded.
 */
public String  _posinfo_result(boolean _success,String _szov) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6104857601","posinfo result "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szov)),0);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_parjo.getObject(),_event+"_posinfo_result")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_parjo.getObject(),_event+"_posinfo_result",(Object)(_szov));}
else {
anywheresoftware.b4a.keywords.Common.LogImpl("6104857611",_event+"_posinfo_result not found!",0);};
return "";
}
/**
 * Reads the terminal data through getPosinfo; any exception is logged and reported to the parent
 * as a posinfo result, and execution continues to the fallback below.
 */
public anywheresoftware.b4a.objects.collections.Map  _posinfomap() throws Exception{
anywheresoftware.b4a.objects.collections.Map _out = null;
_out = new anywheresoftware.b4a.objects.collections.Map();
try {
// A null from getPosinfo wraps into an uninitialized Map, which is what triggers the fallback
// before the first terminal reply.
_out = (anywheresoftware.b4a.objects.collections.Map) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_mejo.RunMethod("getPosinfo",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("6104792069",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_posinfo_result(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 }
;
// fall back to a default currency when no POS info is available
if (_out.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_out = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("CurrencyName"),(Object)("HUF")});
 };
return _out;
}
public String  _printinvtext(String _txt,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _qrimage) throws Exception{
return "";
}
/**
 * Makes no call to the terminal: it answers the parent's print_result sub with True and a fixed
 * text, or logs when that sub is absent.
 */
public String  _printlastreceipt2(boolean _copy,boolean _fisc) throws Exception{
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_parjo.getObject(),_event+"_print_result")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_parjo.getObject(),_event+"_print_result",(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)("Ez a funkció nincs implementálva"));}
else {
anywheresoftware.b4a.keywords.Common.LogImpl("6103940100",_event+"_print_result not found!",0);};
return "";
}
public String  _purchase(String _itemname,String _purchaseinfo) throws Exception{
return "";
}
/**
 * Mirrors _payment but targets the Java refund method; its outcome comes back through
 * _refund_result.
 */
public String  _refund(double _payamount,String _currencycode) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103350273","Refund. Sum:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_payamount))+" UUID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_currencycode)),0);
_mejo.RunMethod("refund",new Object[]{_getba(),(Object)(BA.NumberToString(_payamount)),(Object)(_currencycode),(Object)(_receipt_on),(Object)(_receipt_after_confirmation)});
return "";
}
/**
 * Unlike _payment_result, this logs when the parent has no matching sub.
 */
public String  _refund_result(boolean _s,String _szov) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6104726529","Refund_result "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_s))+" szov:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szov)),0);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_parjo.getObject(),_event+"_refund_result")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_parjo.getObject(),_event+"_refund_result",(Object)(_s),(Object)(_szov));}
else {
anywheresoftware.b4a.keywords.Common.LogImpl("6104726533",_event+"_refund_result not found!",0);};
return "";
}
/**
 * _refund2 and _refund3 vary the receipt arguments in the same way as _payment2 and _payment3.
 */
public String  _refund2(double _payamount,String _currencycode,int _rcount) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103481345","Refund. Sum:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_payamount))+" UUID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_currencycode)),0);
_mejo.RunMethod("refund",new Object[]{_getba(),(Object)(BA.NumberToString(_payamount)),(Object)(_currencycode),(Object)(_receipt_on),(Object)(_rcount)});
return "";
}
public String  _refund3(double _payamount,String _currencycode,int _rcount,int _ucount) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6103677953","Refund. Sum:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_payamount))+" UUID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_currencycode)),0);
_mejo.RunMethod("refund",new Object[]{_getba(),(Object)(BA.NumberToString(_payamount)),(Object)(_currencycode),(Object)(_rcount),(Object)(_ucount)});
return "";
}
/**
 * Starts the intent through the BA's startActivityForResult and passes an IOnActivityResult proxy
 * made by CreateEvent with the prefix ion. The activity result is therefore raised as ion_event
 * and handled by _ion_event, and the proxy is also kept in _ion.
 */
public String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _getba()));
_jo.RunMethod("startActivityForResult",new Object[]{(Object)(_ion = _jo.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",anywheresoftware.b4a.keywords.Common.Null)),_intent.getObject()});
return "";
}
public String  _storenewcard() throws Exception{
return "";
}
/**
 * Raised by callResultProc when showTransactionDataAlert fails while reading transaction data; as
 * with posinfo, only the text is forwarded.
 */
public String  _transaction_result(boolean _success,String _szov) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6104923137","transaction result "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_szov)),0);
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_parjo.getObject(),_event+"_transaction_result")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_parjo.getObject(),_event+"_transaction_result",(Object)(_szov));}
else {
anywheresoftware.b4a.keywords.Common.LogImpl("6104923147",_event+"_transaction_result not found!",0);};
return "";
}
/**
 * Dispatch for calls made by sub name: it stores the sender for the called sub, recognizes only
 * CONNECT, and returns SubNotFound for any other name.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "CONNECT"))
	return _connect();
return BA.SubDelegator.SubNotFound;
}

/**
 * Configures POSHandler for USB, English and HUF, binds it to the application context, then
 * installs the info listener. The step variable records progress so that the log names the stage
 * that threw; for example, a failure inside getInstance is logged as step 2, and step 0 means a
 * failure before the context was set.
 */
public void myPOSInit(BA xba) {
    // progress marker, reported if initialization fails
    String step = "0";
    BA.Log("_onCreate");
    try {
        POSHandler.setConnectionType(ConnectionType.USB);
        POSHandler.setLanguage(Language.ENGLISH);
        this.xba = xba;
        POSHandler.setCurrency(Currency.HUF);
        step = "1";
        POSHandler.setApplicationContext(xba.context);
        step = "2";
        mPOSHandler = POSHandler.getInstance();
        step = "3";
        POSHandler.setDefaultReceiptConfig(0);
        step = "4";
        // The info listener has to exist before any request, because laststatus, which decides
        // success, comes only from it.
        setPosInfoListener();
        BA.Log("_onCreate end");
    } catch (Exception e) {
        BA.Log("myPOSInit error (" + step + "): " + e.getMessage());
        callResultProc("myPOSInit", false, "Error " + e.getMessage());
    }
}

/**
 * Sends a purchase when the terminal reports a connection and returns without waiting, because the
 * outcome arrives through the listeners. An empty reference becomes REF. followed by a random
 * UUID, while a null reference throws, is caught and is reported as a failed payment.
 */
public void payment(BA ba, String amount, String reference, int receiptMode, int receiptCopy) {
    BA.Log("payment before purchase");
    try {
        if (isConnected()) {
            String transactionRef = reference.length() == 0 ? "REF." + UUID.randomUUID().toString() : reference;
            // lastcommand is set before purchase so that a completion arriving on the listener is
            // routed as a payment.
            lastcommand = 1;
            mPOSHandler.purchase(amount, transactionRef, 3);
            BA.Log("payment after purchase");
            return;
        }
        BA.Log("payment isConnected false");
        // A missing connection is reported as a failed payment with a fixed message, through the
        // same payment_result path as a real outcome.
        callResultProc("payment", false, "GO nincs csatlakoztatva.");
    } catch (Exception e) {
        BA.Log("payment error: " + e.getMessage());
        callResultProc("payment", false, "Error " + e.getMessage());
    }
}

/**
 * Same flow as payment, but passes 4 to purchase. It first stores the recipient and installs the
 * credentials listener, so the value is in place if the terminal asks for it during this purchase.
 */
public void payment2(BA ba, String amount, String reference, int receiptMode, String receiptSendTo) {
    BA.Log("payment2 before purchase");
    try {
        if (isConnected()) {
            lastcommand = 1;
            this.receiptSendTo = receiptSendTo;
            setPOSCredentialsListener();
            String transactionRef = reference.length() == 0 ? "REF." + UUID.randomUUID().toString() : reference;
            mPOSHandler.purchase(amount, transactionRef, 4);
            BA.Log("payment2 after purchase");
            return;
        }
        BA.Log("payment2 isConnected false");
        // Failures use the payment name, so they reach the same _payment_result as those of
        // payment.
        callResultProc("payment", false, "GO nincs csatlakoztatva.");
    } catch (Exception e) {
        BA.Log("payment2 error: " + e.getMessage());
        callResultProc("payment", false, "Error " + e.getMessage());
    }
}

/**
 * Refund counterpart of payment: lastcommand 2 routes the completion as a refund, and failures are
 * reported under the refund name.
 */
public void refund(BA ba, String amount, String reference, int receiptMode, int receiptCopy) {
    try {
        if (isConnected()) {
            String transactionRef = reference.length() == 0 ? "REF." + UUID.randomUUID().toString() : reference;
            lastcommand = 2;
            mPOSHandler.refund(amount, transactionRef, 3);
            BA.Log("refund after purchase");
            return;
        }
        BA.Log("refund isConnected false");
        callResultProc("refund", false, "GO nincs csatlakoztatva.");
    } catch (Exception e) {
        BA.Log("refund error: " + e.getMessage());
        callResultProc("refund", false, "Error " + e.getMessage());
    }
}

/**
 * Queries the SDK singleton on every call; an exception counts as not connected and is also passed
 * to callResultProc under isConnected, which has no result sub in this class and so is only
 * logged.
 */
public boolean isConnected() {
    boolean connected;
    try {
        connected = POSHandler.getInstance().isConnected();
    } catch (Exception e) {
        BA.Log("isConnected error: " + e.getMessage());
        callResultProc("isConnected", false, "Error " + e.getMessage());
        connected = false;
    }
    BA.Log("isConnected: " + connected);
    return connected;
}

/**
 * Uses the context of this class's ba, so innerInitialize must have run first; whether the link
 * came up is seen later through isConnected.
 */
public void connectDevice() {
    try {
        POSHandler.getInstance().connectDevice(ba.context);
        BA.Log("connectDevice after");
    } catch (Exception e) {
        BA.Log("connectDevice error: " + e.getMessage());
        callResultProc("connectDevice", false, "Error " + e.getMessage());
    }
}

/**
 * The terminal's serial number from its last status reply, "" before the first one.
 */
public String getSN(BA ba) {
    String sn = com.fenlalio.slavesdk.TerminalData.getSerialNumber();
    return sn == null ? "" : sn;
}

/**
 * The terminal's data from its last status reply (CurrencyName is what the report reads), or null
 * before the first reply, so that _posinfomap falls back to HUF.
 */
public java.util.Map<Object, Object> getPosinfo() {
    // The terminal ID marks that data has arrived; without it no map is built.
    if (com.fenlalio.slavesdk.TerminalData.getTID() == null) {
        return null;
    }
    // A new map is made on each call, so a caller holding an earlier map keeps its old values.
    mPosinfo = new Map.MyMap();
    mPosinfo.put("TerminalID", com.fenlalio.slavesdk.TerminalData.getTID());
    mPosinfo.put("MerchantID", com.fenlalio.slavesdk.TerminalData.getMID());
    mPosinfo.put("CurrencyCode", com.fenlalio.slavesdk.TerminalData.getCurrencyCode());
    mPosinfo.put("CurrencyName", com.fenlalio.slavesdk.TerminalData.getCurrencyName());
    mPosinfo.put("TerminalName", com.fenlalio.slavesdk.TerminalData.getTerminalName());
    mPosinfo.put("SerialNumber", com.fenlalio.slavesdk.TerminalData.getSerialNumber());
    return mPosinfo;
}

/**
 * The status stored by onPOSInfoReceived is what showTransactionDataAlert later compares, so a
 * completed transaction is judged by whichever status arrived last.
 */
private void setPosInfoListener() {
    mPOSHandler.setPOSInfoListener(new POSInfoListener() {
        @Override
        public void onPOSInfoReceived(int command, int status, String description, Bundle extra) {
            // Builds a text block such as Command: 7 and status: 2 followed by the description,
            // the SDK version line and the extra bundle rendered by bundleAsString; every info
            // reply is reported as a successful posinfo result.
            String info = "Command: " + command + "\n";
            info = info + "status: " + status + "\n";
            info = info + "description: " + description + "\n";
            info = info + "SDK Version: 1.8\n";
            info = info + "extra: " + myposgoclass.this.bundleAsString(extra, true) + "\n";
            myposgoclass.this.laststatus = status;
            BA.Log("POS info: " + info);
            myposgoclass.this.callResultProc("posinfo", true, info);
        }

        @Override
        public void onTransactionComplete(TransactionData data) {
            myposgoclass.this.showTransactionDataAlert(data);
        }
    });
}

/**
 * Replaces the SDK's credentials listener on each payment2 call; when asked, it hands over
 * receiptSendTo and then empties it, so a second request in the same purchase gets an empty
 * string.
 */
public void setPOSCredentialsListener() {
    BA.Log("setPOSCredentialsListener init.");
    POSHandler.getInstance().setPOSCredentialsListener(new POSCredentialsListener() {
        @Override
        public void askForCredentials(CredentialsListener listener) {
            BA.Log("setPOSCredentialsListener: " + myposgoclass.this.receiptSendTo);
            listener.onCredentialsSet(myposgoclass.this.receiptSendTo);
            myposgoclass.this.receiptSendTo = "";
        }
    });
}

/**
 * Builds the transaction summary and picks the result from lastcommand and laststatus. With
 * lastcommand 1 and laststatus 34 the payment result is true, and any other status gives false.
 * With lastcommand -1 nothing is reported.
 */
private void showTransactionDataAlert(TransactionData data) {
    try {
        String details = "Auth code: " + data.getAuthCode() + "\n";
        details = details + "Approval: " + data.getApproval() + "\n";
        details = details + "Transaction Local Date: " + data.getTransactionDateLocal() + "\n";
        details = details + "RRN: " + data.getRRN() + "\n";
        details = details + "Amount: " + data.getAmount() + "\n";
        details = details + "Currency: " + data.getCurrencyIsoCode() + "\n";
        details = details + "Terminal ID: " + data.getTerminalID() + "\n";
        details = details + "Merchant ID: " + data.getMerchantID() + "\n";
        details = details + "Merchant Name: " + data.getMerchantName() + "\n";
        details = details + "Merchant Address Line 1: " + data.getMerchantAddressLine1() + "\n";
        details = details + "Merchant Address Line 2: " + data.getMerchantAddressLine2() + "\n";
        details = details + "PAN Masked: " + data.getPANMasked() + "\n";
        details = details + "Emboss Name: " + data.getEmbossName() + "\n";
        details = details + "AID: " + data.getAID() + "\n";
        details = details + "AID Name: " + data.getAIDName() + "\n";
        details = details + "STAN: " + data.getStan() + "\n";
        details = details + "Expire: " + data.getExpireDate() + "\n";
        details = details + "CardEntryMode: " + data.getCardEntryMode() + "\n";
        details = details + "TRN RESULT: " + laststatus + "\n";
        details = details + "Operation: " + this.lastcommand + "\n";
        details = details + "Is Signature Required: " + data.isSignatureRequired();
        BA.Log("showTransactionDataAlert: " + details);
        int command = this.lastcommand;
        // success is judged by the last status reported through the POS info listener
        if (command == 1) {
            callResultProc("payment", laststatus == 34, details);
        } else if (command == 2) {
            callResultProc("refund", laststatus == 35, details);
        }
    } catch (Exception e) {
        BA.Log("showTransactionDataAlert error: " + e.getMessage());
        // Reported under transaction, which reaches _transaction_result.
        callResultProc("transaction", false, "Error " + e.getMessage());
    }
    // Runs after the try and catch, so the pending operation is cleared whether or not reporting
    // succeeded; a later completion with no new request is then ignored.
    this.lastcommand = -1;
}

/**
 * Raises the sub named name plus _result on xba with success and result as its two arguments; for
 * example, payment becomes payment_result, which _payment_result handles. When no such sub exists
 * it only logs the values, and xba must already be set by myPOSInit.
 */
public void callResultProc(String name, boolean success, String result) {
    if (xba.subExists(name + "_result")) {
        BA.Log(name + "_result event found");
        xba.raiseEventFromUI(this, name + "_result".toLowerCase(), success, result);
        return;
    }
    BA.Log(name + "_result event not Found");
    BA.Log("Success: " + success);
    BA.Log("Result: " + result);
}

/**
 * Renders each entry, in keySet order, as key => value on its own line, indented with two tabs
 * when nested and one tab otherwise; a nested Bundle gets a header line and its entries at nested
 * depth. With nested true, a bundle holding a=1 and inner={b=2} gives a line for a, then the
 * Bundle "inner" header, then b => 2. A null bundle yields an empty string.
 */
private String bundleAsString(Bundle bundle, boolean nested) {
    String out = "";
    if (bundle != null) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                out = out + "\n\tBundle \"" + key + "\":\n" + bundleAsString((Bundle) value, true);
                continue;
            }
            out = out + String.format("%s%s => %s\n", nested ? "\t\t" : "\t", key, value);
        }
    }
    return out;
}

public boolean  _delcard(String _tid) throws Exception{
return false;
}
public int  _getvaliddays() throws Exception{
return -1;
}
public boolean  _isvalid() throws Exception{
return false;
}
}
