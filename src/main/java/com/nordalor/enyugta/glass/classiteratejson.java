/*
 * Collects flat records from a parsed JSON tree made of java.util.Map and java.util.List values.
 * _initialize sets up the BA context and readies two shared lists. _traverseobject then recurses
 * through the tree. It appends each Map whose values hold no Map or List to _tobesave and adds
 * that Map's keys to _colheads, so after the walk the two lists read as rows and column headers.
 * _islist only looks at raw JSON text and shares no state with the walk.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Walks a parsed JSON answer (Maps and Lists) and collects its records: every Map whose values are all plain
 * values goes into _tobesave, and its keys into _colheads (each key once, in the order first seen).
 */
public class classiteratejson extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only on the first call. Later calls reuse it but still reach the globals
        // step below, so every _initialize starts again from fresh lists.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classiteratejson");
            // The method table is loaded once per class and shared by all instances through the
            // static field.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode the globals are set up by reflection instead of through the event.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classiteratejson.class).invoke(this, new Object[] {null});
            return;
        }
        // Raising class_globals runs _class_globals, which replaces both list wrappers with new,
        // uninitialized ones.
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Column headers: each key of any record, kept once, in the order the walk first meets it.
	 * They grow across successive _traverseobject calls until _initialize runs again.
	 */
	public anywheresoftware.b4a.objects.collections.List _colheads = null;
	/**
	 * Rows: one Map per record, appended in walk order.
	 */
	public anywheresoftware.b4a.objects.collections.List _tobesave = null;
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
public String  _class_globals() throws Exception{
_colheads = new anywheresoftware.b4a.objects.collections.List();
_tobesave = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The wrappers made in _class_globals get their empty lists here; the Add calls in _traverseobject
// need them.
_colheads.Initialize();
_tobesave.Initialize();
return "";
}
/**
 * True when the JSON text is an array.
 */
public boolean  _islist(String _json) throws Exception{
// Leading whitespace is trimmed first, so "  [1]" gives true, while "{}" or an empty string gives
// false. No parsing is done, so malformed text that starts with [ still counts.
return _json.trim().startsWith("[");
}
/**
 * A Map holding only plain values is a record; a Map with nested Maps or Lists is walked into, its plain
 * values are left out. Lists are walked item by item.
 */
public String  _traverseobject(Object _obj) throws Exception{
// A null or a plain value matches neither branch and is ignored, which is why list items such as
// [1,2] add nothing.
if (_obj instanceof java.util.Map) { 
java.util.Map<?,?> _m = (java.util.Map<?,?>) _obj;
// A Map counts as a record until a Map or List value is found, so an empty Map stays a record and
// adds an empty row with no headers.
boolean _record = true;
for (Object _v : _m.values()) {
if (_v instanceof java.util.Map || _v instanceof java.util.List) { 
_record = false;
// One nested value is enough to decide, so the scan stops there.
break;};
}
if (_record) { 
// The row is a new Map holding the same keys and values, separate from the parsed Map.
Map _rec = new Map();
_rec.Initialize();
for (java.util.Map.Entry<?,?> _e : _m.entrySet()) {
_rec.Put(_e.getKey(),_e.getValue());
// IndexOf keeps headers unique: rows {a:1,b:2} then {b:3,c:4} leave _colheads as [a,b,c].
if (_colheads.IndexOf(_e.getKey())<0) { 
_colheads.Add(_e.getKey());};
}
_tobesave.Add(_rec.getObject());
 }else {
// A mixed Map is not a row. Its plain values are dropped and only its nested Maps and Lists are
// walked: for {"a":1,"b":{"c":2}} only {c:2} is saved and "a" is lost.
for (Object _v : _m.values()) {
if (_v instanceof java.util.Map || _v instanceof java.util.List) { 
_traverseobject(_v);};
}
 };
 }else if(_obj instanceof java.util.List) { 
// Each item is walked on its own, so an array of flat objects gives one row per object, in array
// order.
for (Object _v : (java.util.List<?>) _obj) {
_traverseobject(_v);
}
 };
return "";
}
/**
 * No sub is dispatched by name. After recording the sender the call always reports SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
