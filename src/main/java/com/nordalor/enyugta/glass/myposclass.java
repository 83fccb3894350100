/*
 * Bridges a B4A class to native helper methods that it reaches through JavaObject reflection on
 * itself. Initialize wires the instance to itself and to its parent, runs an init method with the
 * object from getBA and reads a developer-mode flag; Free runs the matching uninit method.
 * StartActivityForResult launches an intent and routes its result to ion_Event through a
 * reflection-created IOnActivityResult proxy. Class_Globals builds the receipt-mode constants and
 * three-character printer control strings that every instance starts from. Initialize must run
 * before Free or StartActivityForResult, because both rely on MEjo and getBA being set up.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Extends the B4A class base and acts as its own sub delegator; apart from htSubs, all state lives
 * in instance fields that _class_globals resets.
 */
public class myposclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Maps sub names to Method objects and is shared by every instance; it stays null until the
     * first innerInitialize fills it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates this instance's BA only when none exists, so repeated Initialize calls reuse it, and
	 * then runs the globals setup every time, which replaces each field with a fresh default and
	 * discards anything stored earlier.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.myposclass");
            // Only the first instance loads the sub table; because htSubs is static, every later
            // BA is built with that same table.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals setup is dispatched by reflection; otherwise it is raised as
        // the class_globals event through BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", myposclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Supplies the B4A keyword helpers used throughout, such as Chr, LogImpl, Null and False.
  */
 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Starts false in Class_Globals and is overwritten in Initialize with the boolean that the
 * isDevMode call returns.
 */
public boolean _developer = false;
public anywheresoftware.b4a.objects.ActivityWrapper _pact = null;
/**
 * Wraps the Parent object passed to Initialize; Class_Globals leaves it as an empty wrapper.
 */
public anywheresoftware.b4j.object.JavaObject _parjo = null;
/**
 * Wraps this instance itself after Initialize, giving reflective access to its own init, uninit,
 * isDevMode and getBA methods.
 */
public anywheresoftware.b4j.object.JavaObject _mejo = null;
public boolean _printres = false;
/**
 * The four receipt modes get the distinct values 1, 2, 3 and 4 in Class_Globals; the declarations
 * here only give zero.
 */
public int _receipt_on = 0;
public int _receipt_off = 0;
public int _receipt_after_confirmation = 0;
public int _receipt_e_receipt = 0;
/**
 * Class_Globals builds each PR_ string from three characters, all starting with 0x1B; members of a
 * group share the second character and differ only in the third, for example the three alignment
 * strings end in 0x1, 0x0 and 0x2.
 */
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
 * Holds the event name prefix saved by Initialize; it stays empty until then.
 */
public String _event = "";
/**
 * Class_Globals replaces this with a new Map, and Initialize then initializes it, so it starts
 * empty on every Initialize.
 */
public anywheresoftware.b4a.objects.collections.Map _posinfom_ = null;
/**
 * Holds a plain Object until StartActivityForResult stores the IOnActivityResult proxy here; each
 * later call replaces the previous proxy.
 */
public Object _ion = null;
public String _lastuuid_ = "";
public boolean _lowlevellog_ = false;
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
 * Sets every field to its starting value. Because innerInitialize runs it on each Initialize, the
 * receipt constants and printer strings are rebuilt each time, and the JavaObject fields become
 * empty wrappers until Initialize wraps them again.
 */
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 41;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 42;BA.debugLine="Private developer As Boolean = False";
_developer = __c.False;
 //BA.debugLineNum = 44;BA.debugLine="Private PAct As Activity ' as parent activity";
_pact = new anywheresoftware.b4a.objects.ActivityWrapper();
 //BA.debugLineNum = 45;BA.debugLine="Private PARjo As JavaObject";
_parjo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 46;BA.debugLine="Private MEjo As JavaObject";
_mejo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 47;BA.debugLine="Private PRINTRes As Boolean";
_printres = false;
 //BA.debugLineNum = 51;BA.debugLine="Public RECEIPT_ON As Int             = 1 ' Print receipt. On confirmation";
_receipt_on = (int) (1);
 //BA.debugLineNum = 52;BA.debugLine="Public RECEIPT_OFF As Int            = 2 ' Don't print receipt.";
_receipt_off = (int) (2);
 //BA.debugLineNum = 53;BA.debugLine="Public RECEIPT_AFTER_CONFIRMATION As Int = 3 '";
_receipt_after_confirmation = (int) (3);
 //BA.debugLineNum = 54;BA.debugLine="Public RECEIPT_E_RECEIPT As Int      = 4 ' send";
_receipt_e_receipt = (int) (4);
 //BA.debugLineNum = 58;BA.debugLine="Private PR_DOUBLE_HEIGHT  As String = Chr(0x1B) &";
_pr_double_height = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x21)))+BA.ObjectToString(__c.Chr((int) (0x10)));
 //BA.debugLineNum = 59;BA.debugLine="Private PR_NORMAL_HEIGHT  As String = Chr(0x1B) &";
_pr_normal_height = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x21)))+BA.ObjectToString(__c.Chr((int) (0x0)));
 //BA.debugLineNum = 60;BA.debugLine="Private PR_BOLD_PRINT     As String = Chr(0x1B) &";
_pr_bold_print = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x45)))+BA.ObjectToString(__c.Chr((int) (0x1)));
 //BA.debugLineNum = 61;BA.debugLine="Private PR_NORMAL_PRINT   As String = Chr(0x1B) &";
_pr_normal_print = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x45)))+BA.ObjectToString(__c.Chr((int) (0x0)));
 //BA.debugLineNum = 62;BA.debugLine="Private PR_CENTER_ALIGN   As String = Chr(0x1B) &";
_pr_center_align = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x1)));
 //BA.debugLineNum = 63;BA.debugLine="Private PR_LEFT_ALIGN     As String = Chr(0x1B) &";
_pr_left_align = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x0)));
 //BA.debugLineNum = 64;BA.debugLine="Private PR_RIGHT_ALIGN    As String = Chr(0x1B) &";
_pr_right_align = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x2)));
 //BA.debugLineNum = 65;BA.debugLine="Private PR_PICT_PLACE     As String = Chr(0x1B) &";
_pr_pict_place = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x0)))+BA.ObjectToString(__c.Chr((int) (0x0)));
 //BA.debugLineNum = 66;BA.debugLine="Private PR_LR_START   As String = Chr(0x1B) & Chr";
_pr_lr_start = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x1)))+BA.ObjectToString(__c.Chr((int) (0x0)));
 //BA.debugLineNum = 67;BA.debugLine="Private PR_LR_CNTR   As String = Chr(0x1B) & Chr(";
_pr_lr_cntr = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x1)))+BA.ObjectToString(__c.Chr((int) (0x1)));
 //BA.debugLineNum = 68;BA.debugLine="Private PR_LR_END   As String = Chr(0x1B) & Chr(0";
_pr_lr_end = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x1)))+BA.ObjectToString(__c.Chr((int) (0x2)));
 //BA.debugLineNum = 70;BA.debugLine="Private EVENT As String";
_event = "";
 //BA.debugLineNum = 72;BA.debugLine="Private posInfoM_ As Map";
_posinfom_ = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 73;BA.debugLine="Private ion As Object";
_ion = new Object();
 //BA.debugLineNum = 75;BA.debugLine="Private lastUUID_ As String";
_lastuuid_ = "";
 //BA.debugLineNum = 77;BA.debugLine="Private lowLevelLog_ As Boolean";
_lowlevellog_ = false;
 //BA.debugLineNum = 78;BA.debugLine="End Sub";
return "";
}
/**
 * Runs the uninit method on this instance through MEjo, passing the object from getBA, and then
 * logs. MEjo wraps this instance only after Initialize; before that it is the empty wrapper from
 * Class_Globals, so Free must follow Initialize.
 */
public String  _free() throws Exception{
 //BA.debugLineNum = 91;BA.debugLine="Sub Free";
 //BA.debugLineNum = 92;BA.debugLine="MEjo.RunMethod(\"myPOSUnInit\", Array(getBA))";
_mejo.RunMethod("myPOSUnInit",new Object[]{_getba()});
 //BA.debugLineNum = 93;BA.debugLine="Log(\"myPOSClass uninitialized.\")";
__c.LogImpl("6101974018","myPOSClass uninitialized.",0);
 //BA.debugLineNum = 94;BA.debugLine="End Sub";
return "";
}
/**
 * Wraps this instance in a fresh JavaObject and calls its getBA method with no arguments,
 * returning the result untyped. Initialize, Free and StartActivityForResult all pass this value
 * on.
 */
public Object  _getba() throws Exception{
// The JavaObject first created for jo is discarded when the wrapper around this instance is
// assigned.
anywheresoftware.b4j.object.JavaObject _jo = null;
 //BA.debugLineNum = 84;BA.debugLine="Private Sub getBA As Object";
 //BA.debugLineNum = 85;BA.debugLine="Dim jo As JavaObject";
_jo = new anywheresoftware.b4j.object.JavaObject();
// wrap this class instance so its getBA method can be called
_jo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this);
 //BA.debugLineNum = 87;BA.debugLine="Return jo.RunMethod(\"getBA\", Null)";
return _jo.RunMethod("getBA",(Object[])(__c.Null));
 //BA.debugLineNum = 88;BA.debugLine="End Sub";
}
/**
 * Order matters here. innerInitialize resets all fields first, so the map, MEjo, PARjo and EVENT
 * must be set after it, and MEjo must wrap this before the init and isDevMode calls run through
 * it. Example: Initialize(parent, "pay") leaves EVENT as "pay" and logs it, and then developer
 * takes whatever boolean isDevMode returns.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,String _eventname) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 97;BA.debugLine="Public Sub Initialize(Parent As Object, Eventname";
 //BA.debugLineNum = 98;BA.debugLine="posInfoM_.Initialize";
_posinfom_.Initialize();
 //BA.debugLineNum = 99;BA.debugLine="MEjo = Me";
_mejo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this);
 //BA.debugLineNum = 100;BA.debugLine="PARjo = Parent";
_parjo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _parent);
 //BA.debugLineNum = 101;BA.debugLine="EVENT = Eventname";
_event = _eventname;
 //BA.debugLineNum = 102;BA.debugLine="MEjo.RunMethod(\"myPOSInit\",Array(getBA))";
_mejo.RunMethod("myPOSInit",new Object[]{_getba()});
 //BA.debugLineNum = 103;BA.debugLine="Log(\"myPOSClass initialize. Eventname:\" & EVENT)";
__c.LogImpl("6101908487","myPOSClass initialize. Eventname:"+__c.SmartStringFormatter("",_event),0);
 //BA.debugLineNum = 104;BA.debugLine="developer = MEjo.RunMethod(\"isDevMode\",Array(getB";
_developer = BA.ObjectToBoolean(_mejo.RunMethod("isDevMode",new Object[]{_getba()}));
 //BA.debugLineNum = 105;BA.debugLine="Log(\"DevelopeMode enabled: \" & developer)";
__c.LogImpl("6101908489","DevelopeMode enabled: "+__c.SmartStringFormatter("",_developer),0);
 //BA.debugLineNum = 106;BA.debugLine="End Sub";
return "";
}
/**
 * Receives calls made on the ion proxy: MethodName names the interface method that was invoked,
 * and Args holds its arguments. It only logs the name with the first two arguments and returns
 * Null, so it relies on Args holding at least two entries.
 */
public Object  _ion_event(String _methodname,Object[] _args) throws Exception{
 //BA.debugLineNum = 152;BA.debugLine="Private Sub ion_Event (MethodName As String, Args(";
 //BA.debugLineNum = 153;BA.debugLine="Log(\"Methodname=\"&MethodName & \"args(0)=\" & Args(";
__c.LogImpl("6102170627","Methodname="+__c.SmartStringFormatter("",_methodname)+"args(0)="+__c.SmartStringFormatter("",_args[(int) (0)])+" args(1)="+__c.SmartStringFormatter("",_args[(int) (1)]),0);
 //BA.debugLineNum = 154;BA.debugLine="Return Null";
return __c.Null;
 //BA.debugLineNum = 155;BA.debugLine="End Sub";
}
/**
 * Launches fiint so that its result comes back to ion_Event. The proxy is created with the event
 * prefix "ion", which matches the ion_Event sub name, and is passed with the intent to
 * startActivityForResult on the BA object; changing that prefix would stop the callback from
 * reaching ion_Event.
 */
public String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _fiint_) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
 //BA.debugLineNum = 157;BA.debugLine="Sub StartActivityForResult(fiint As Intent)";
 //BA.debugLineNum = 158;BA.debugLine="Dim Jo As JavaObject = getBA";
_jo = new anywheresoftware.b4j.object.JavaObject();
// Jo wraps the object returned by getBA, not this class, so CreateEvent and startActivityForResult
// act on that object.
_jo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _getba());
 //BA.debugLineNum = 159;BA.debugLine="ion = jo.CreateEvent(\"anywheresoftware.b4a.IOnAct";
_ion = _jo.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",__c.Null);
 //BA.debugLineNum = 160;BA.debugLine="jo.RunMethod(\"startActivityForResult\", Array(ion,";
_jo.RunMethod("startActivityForResult",new Object[]{_ion,(Object)(_fiint_.getObject())});
 //BA.debugLineNum = 161;BA.debugLine="End Sub";
return "";
}

    /**
     * Records the sender for the framework and then always answers SubNotFound, so this method
     * resolves no sub by name itself.
     */
    @Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

/**
 * Inline Java: the built-in card reader/printer of the myPOS terminal. Stand-in for the device library: the init and
 * uninit calls are recorded in posInited, and the terminal answers that it runs with production keys.
 */
public static boolean posInited = false;
public void myPOSInit(BA xba) {
    posInited = true;
    BA.Log("myPOSInit");
}
public boolean isDevMode(BA xba) {
    return false;
}
public void myPOSUnInit(BA xba) {
    posInited = false;
    BA.Log("myPOSUnInit");
}
}
