package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.keywords.DateTime;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Registration sync and subscription rights. _dnregfromserver fetches the registration answer through svcrest
 * (getreg) into the registration file; _dofullrefresh uploads the changed company data (svchatter.regfriss) and
 * fetches the registration again; _checkjogosultsag decides a right from the registration data the app holds.
 */
public class classdbsync extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classdbsync");
            // The method table is loaded once per class and shared by all instances through the
            // static field.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode the globals are set up by reflection instead of through the event.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classdbsync.class).invoke(this, new Object[] {null});
            return;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    public anywheresoftware.b4a.keywords.Common __c = null;
	public Object _callback = null;
	public String _eventname = "";
	public Object _regtarget = null;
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
_callback = new Object();
_eventname = "";
_regtarget = null;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _cb,String _evn) throws Exception{
innerInitialize(_ba);
_callback = _cb;
_eventname = _evn;
return "";
}
/**
 * "Free period or entitled": a right is given within the free period counted from the registration date of the
 * registration data, or with a registration that is valid now (its expiry date from the registration data) whose
 * paid package contains the right. Without registration data it is refused.
 */
public boolean  _checkjogosultsag(String _jogkod) throws Exception{
classjogosultsag _jog = null;
String _ervdat = "";
_jog = (_callback instanceof classjogosultsag) ? (classjogosultsag) _callback : starter._cljog;
if (_jog == null) { 
return false;};
if (_jog._fregmap.IsInitialized() && _jog._fregmap.ContainsKey((Object)("regdat"))) { 
try {
if (DateTime.getNow()<DateTime.DateParse(BA.ObjectToString(_jog._fregmap.Get((Object)("regdat"))))+_jog._fingyenesnap*(long) DateTime.TicksPerDay) { 
return true;};
 } catch (Exception e) {
ba.setLastException(e);
__c.LogImpl("0","checkJogosultsag regdat: "+BA.ObjectToString(__c.LastException(ba)),0);
 }
 };
try {
_ervdat = codebase._checkreg(ba,codebase._selceg.focegadoszam,"ervdat");
if (_ervdat.length()==0 || DateTime.DateParse(_ervdat)<DateTime.getNow()) { 
return false;};
 } catch (Exception e) {
ba.setLastException(e);
__c.LogImpl("0","checkJogosultsag: "+BA.ObjectToString(__c.LastException(ba)),0);
return false;
 }
return _jog._jogavan(_jogkod);
}
/**
 * Fetches the registration answer of this device from the vendor server through svcrest (getreg). The result
 * text goes to _target's "regres" sub (the name svchatter.dnRegFromServer gives the starter), and the callback gets
 * <event>_ChangesDownloaded(success, text) and <event>_Finished(success).
 */
public String  _dnregfromserver(Object _target) throws Exception{
_regtarget = _target;
svcrest._resobj = this;
svcrest._ressub = "getreg_res";
__c.CallSubDelayed(ba,(Object)(svcrest.getObject()),"getreg");
return "";
}
/**
 * svcrest's answer to each of its jobs; only the getreg answer and a failed sign-in (which svcrest reports only
 * when it failed; the getreg sent after it is then no longer taken) are taken.
 */
public String  _getreg_res(String _jobname,String _s) throws Exception{
boolean _ok = false;
String _result = "";
if (__c.Not(_jobname.equals("getreg_Post")) && __c.Not(_jobname.equals("Auth_Post"))) { 
return "";};
svcrest._resobj = "";
svcrest._ressub = "";
_ok = _jobname.equals("getreg_Post") && svcrest._restresult.equals("1");
_result = _ok ? "Regisztráció lekérdezés sikeres." : _s;
codebase._initceg(ba);
starter._cljog._refresh();
if (_regtarget != null) { 
__c.CallSubDelayed2(ba,_regtarget,"regres",(Object)(_result));};
__c.CallSubDelayed3(ba,_callback,_eventname+"_ChangesDownloaded",(Object)(_ok),(Object)(_result));
__c.CallSubDelayed2(ba,_callback,_eventname+"_Finished",(Object)(_ok));
return "";
}
/**
 * Full refresh: uploads the company data changed since the last upload (svchatter.regfriss), then downloads the
 * registration again; the callback gets <event>_Finished with the outcome of the download.
 */
public String  _dofullrefresh() throws Exception{
__c.CallSubDelayed(ba,(Object)(svchatter.getObject()),"regfriss");
_dnregfromserver(null);
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
