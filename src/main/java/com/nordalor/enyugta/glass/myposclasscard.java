/*
 * Wraps a parent object for card work: _initialize sets up ba through innerInitialize, wraps this
 * instance and the parent as JavaObjects, keeps the event name and opens _kvs on the internal file
 * pos.dat. _startactivityforresult starts an intent through the object returned by _getba and
 * registers a proxy in _ion whose calls arrive at _ion_event, which only logs them. _jsontomap
 * turns a JSON string into a Map and falls back to an empty map when parsing fails. _initialize
 * has to run first, because the other methods depend on ba and on the fields that _class_globals
 * creates.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * SubDelegator is implemented only through callSub, which turns down every sub name it is given.
 */
public class myposclasscard extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first innerInitialize fills it from this class with loadHtSubs,
     * and later instances hand the cached table to their new BA instead of loading it again.
     */
    private static HashMap<String, Method> htSubs;

    public Common __c = null;
    /**
     * Set to false in _class_globals, and no method of this class changes it.
     */
    public boolean _developer = false;
    public ActivityWrapper _pact = null;
    // JavaObject of the parent
    public JavaObject _parjo = null;
    // JavaObject of this instance
    public JavaObject _mejo = null;
    /**
     * Event name passed to _initialize. It is stored and logged but not used to raise any event
     * here.
     */
    public String _event = "";
    /**
     * Holds the proxy created in _startactivityforresult; _class_globals starts it as a plain
     * Object.
     */
    public Object _ion = null;
    public keyvaluestore _kvs = null;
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
  // Only the first call creates ba. A repeated _initialize keeps the existing ba but still reaches
  // the class_globals step below, which resets every field.
  if (this.ba == null) {
    this.ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.myposclasscard");
    if (htSubs == null) {
        this.ba.loadHtSubs(this.getClass());
        htSubs = this.ba.htSubs;
    }
    
  }
  // In shell mode _class_globals is looked up and invoked by reflection; otherwise it is raised as
  // the class_globals sub through ba.
  if (BA.isShellModeRuntimeCheck(this.ba)) 
      this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.myposclasscard.class).invoke(this, new Object[] {null});
  else
      this.ba.raiseEvent2(null, true, "class_globals", false);
}

/**
 * Gives each field its starting value. _kvs becomes a new keyvaluestore that is not yet opened, so
 * _initialize must open it after this runs.
 */
public String  _class_globals() throws Exception{
_developer = false;
_pact = new ActivityWrapper();
_parjo = new JavaObject();
_mejo = new JavaObject();
_event = "";
_ion = new Object();
_kvs = new keyvaluestore();
return "";
}
/**
 * Returns whatever this instance's getBA method returns. _startactivityforresult uses that object
 * as the target of startActivityForResult.
 */
public Object  _getba() throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
// wrap this class instance and ask it for its BA
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
return _jo.RunMethod("getBA",(Object[])(Common.Null));
}
/**
 * The order matters: innerInitialize runs _class_globals, which replaces _mejo, _parjo, _event and
 * _kvs, so those fields are set only after it returns.
 */
public String  _initialize(BA _ba,Object _parent,String _eventname) throws Exception{
innerInitialize(_ba);
_mejo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
// the current parent object
_parjo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _parent);
_event = _eventname;
// For an event name of card, this logs "myPOSClassCard initialize. Eventname:card".
Common.LogImpl("6102301700","myPOSClassCard initialize. Eventname:"+Common.SmartStringFormatter("",(Object)(_event)),0);
// Opens _kvs on pos.dat in the app's internal directory, so every instance works with the same
// file.
_kvs._initialize(this.ba,File.getDirInternal(),"pos.dat");
return "";
}
/**
 * Receives the calls made on the proxy kept in _ion, as a method name plus its arguments. It only
 * logs them and returns Null. It expects at least two arguments, because args(0) and args(1) are
 * read without a check.
 */
public Object  _ion_event(String _methodname,Object[] _args) throws Exception{
Common.LogImpl("6102498307","Methodname="+Common.SmartStringFormatter("",(Object)(_methodname))+"args(0)="+Common.SmartStringFormatter("",_args[(int) (0)])+" args(1)="+Common.SmartStringFormatter("",_args[(int) (1)]),0);
return Common.Null;
}
/**
 * The JSON text must have an object at the top level, because the result comes from NextObject.
 */
public Map  _jsontomap(String _p) throws Exception{
Map _r = null;
JSONParser _jp = null;
// The empty map is created before the try block, so it is what comes back if parsing fails.
_r = new Map();
_r.Initialize();
try {
_jp = new JSONParser();
_jp.Initialize(_p);
// _r is replaced only when NextObject succeeds. For example, {"a":1} gives a map holding a → 1,
// while abc throws and leaves _r empty.
_r = _jp.NextObject();
} 
       catch (Exception e) {
			// Records the exception so that LastException can report its message in the log line
			// below. The method itself does not rethrow it.
			ba.setLastException(e);
Common.LogImpl("6102563849","Hiba a jsontomap-ban:"+Common.LastException(ba).getMessage(),0);
 };
// an empty map is returned when parsing fails
return _r;
}
/**
 * Creates a proxy for IOnActivityResult with event prefix ion, keeps it in _ion, and passes it
 * together with the raw Android intent to startActivityForResult on the object from _getba.
 */
public String  _startactivityforresult(IntentWrapper _intent) throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba());
// CreateEvent with the prefix ion sends the proxy's calls to the ion_event sub, which is handled
// by _ion_event.
_jo.RunMethod("startActivityForResult",new Object[]{_ion = _jo.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",Common.Null),_intent.getObject()});
return "";
}
/**
 * Every call records the sender and then returns SubNotFound, so no sub is ever run through this
 * path.
 */
@Override
public Object callSub(final String sub, final Object sender, final Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;}
}
