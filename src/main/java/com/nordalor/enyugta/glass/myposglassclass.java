/*
 * Connects a parent object to the terminal's built-in card reader and printer through three Java
 * methods on this class. _initialize runs _class_globals through innerInitialize, initializes
 * _posinfom_, and wraps this instance and the parent as JavaObjects. It then calls myPOSInit and
 * isDevMode on itself by reflection through _mejo and stores the second result in _developer.
 * myPOSInit and myPOSUnInit set and clear the static posInited flag, which every instance shares.
 * _startactivityforresult starts an intent with a proxy kept in _ion, whose calls are only logged
 * by _ion_event.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * SubDelegator is implemented only through callSub, which turns down every sub name it is given.
 */
public class myposglassclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Filled once from this class by the first innerInitialize and then reused by every later
     * instance.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public boolean _developer = false;
    public ActivityWrapper _pact = null;
    // JavaObject of the parent
    public JavaObject _parjo = null;
    // JavaObject of this instance
    public JavaObject _mejo = null;

    /**
     * Set to false in _class_globals, and no method in this class writes it again.
     */
    public boolean _printres = false;
    /**
     * The four receipt constants are given the values 1 to 4 in _class_globals; they are declared
     * as 0 here.
     */
    public int _receipt_on = 0;
    public int _receipt_off = 0;
    public int _receipt_after_confirmation = 0;
    public int _receipt_e_receipt = 0;

    public String _event = "";
    /**
     * Created in _class_globals and initialized at the start of _initialize; no shown method puts
     * entries in it.
     */
    public Map _posinfom_ = null;
    public Object _ion = null;

    public versione02 _versione02 = null;
    public dateutils _dateutils = null;
    /**
     * References to the app's other modules. They stay null, and no method of this class reads
     * them.
     */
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

private void innerInitialize(BA _ba) throws Exception {
  // Only the first call creates ba. Later calls keep it but still rerun class_globals, which
  // resets every field, including _posinfom_.
  if (this.ba == null) {
    this.ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.myposglassclass");
    if (htSubs == null) {
        this.ba.loadHtSubs(this.getClass());
        htSubs = this.ba.htSubs;
    }
    
  }
  // In shell mode _class_globals is invoked by reflection; otherwise it is raised as the
  // class_globals sub through ba.
  if (BA.isShellModeRuntimeCheck(this.ba)) 
      this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.myposglassclass.class).invoke(this, new Object[] {null});
  else
      this.ba.raiseEvent2(null, true, "class_globals", false);
}

/**
 * Resets the fields. _posinfom_ becomes a new Map that is not yet initialized, so _initialize must
 * call Initialize on it before it can be used.
 */
public String  _class_globals() throws Exception{
_developer = false;
_pact = new ActivityWrapper();
_parjo = new JavaObject();
_mejo = new JavaObject();
_printres = false;
_receipt_on = (int) (1);
_receipt_off = (int) (2);
_receipt_after_confirmation = (int) (3);
_receipt_e_receipt = (int) (4);
_event = "";
_posinfom_ = new Map();
_ion = new Object();
return "";
}
/**
 * Returns the result of this instance's getBA. That result is passed to myPOSInit and isDevMode
 * and used as the target of startActivityForResult.
 */
public Object  _getba() throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
// wrap this class instance and ask it for its BA
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
return _jo.RunMethod("getBA",(Object[])(Common.Null));
}
/**
 * This must run before the other methods. innerInitialize comes first because the _class_globals
 * run it triggers would replace _posinfom_, _mejo, _parjo and _event if they were set earlier.
 */
public String  _initialize(BA _ba,Object _parent,String _eventname) throws Exception{
innerInitialize(_ba);
_posinfom_.Initialize();
_mejo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
// the current parent object
_parjo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _parent);
// Calls this object's own myPOSInit by reflection. That sets the static posInited flag to true for
// all instances.
_mejo.RunMethod("myPOSInit",new Object[]{_getba()});
_event = _eventname;
Common.LogImpl("6102694919","myPOSClass initialize. Eventname:"+Common.SmartStringFormatter("",(Object)(_event)),0);
// isDevMode always returns false, so _developer ends up false, and the next line logs
// "DevelopeMode enabled: false".
_developer = BA.ObjectToBoolean(_mejo.RunMethod("isDevMode",new Object[]{_getba()}));
Common.LogImpl("6102694921","DevelopeMode enabled: "+Common.SmartStringFormatter("",(Object)(_developer)),0);
return "";
}
/**
 * Only logs the proxy's method name and its first two arguments, then returns Null. It expects at
 * least two arguments, because both are indexed without a check.
 */
public Object  _ion_event(String _methodname,Object[] _args) throws Exception{
Common.LogImpl("6102891523","Methodname="+Common.SmartStringFormatter("",(Object)(_methodname))+"args(0)="+Common.SmartStringFormatter("",_args[(int) (0)])+" args(1)="+Common.SmartStringFormatter("",_args[(int) (1)]),0);
return Common.Null;
}
/**
 * Creates a proxy for IOnActivityResult with event prefix ion, keeps it in _ion, and passes it
 * together with the intent's underlying object to startActivityForResult.
 */
public String  _startactivityforresult(IntentWrapper _intent) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba());
_jo.RunMethod("startActivityForResult",new Object[]{_ion = _jo.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",Common.Null),_intent.getObject()});
return "";
}
/**
 * Records the sender and always returns SubNotFound, so no sub is dispatched through this method.
 */
@Override
public Object callSub(final String sub, final Object sender, final Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;}

/**
 * Inline Java: the built-in card reader/printer of the myPOS Glass terminal. Stand-in for the device library: the init and
 * uninit calls are recorded in posInited, and the terminal answers that it runs with production keys.
 */
public static boolean posInited = false;
/**
 * Ignores xba, sets the static posInited flag that all instances share, and logs the call.
 */
public void myPOSInit(BA xba) {
    posInited = true;
    BA.Log("myPOSInit");
}
/**
 * Ignores xba and always returns false; _initialize stores the result in _developer.
 */
public boolean isDevMode(BA xba) {
    return false;
}
/**
 * Ignores xba, clears the static posInited flag for every instance, and logs the call.
 */
public void myPOSUnInit(BA xba) {
    posInited = false;
    BA.Log("myPOSUnInit");
}
}
