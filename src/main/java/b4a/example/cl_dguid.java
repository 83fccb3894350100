/*
 * Gathers device and account identifiers on Android and combines them into one ID string. Each
 * getter builds a fresh Reflection object. It points the object's Target at the context from ba,
 * or at a system service taken from that context, then calls a framework method or field by name
 * and turns the result into text or a number. The combining methods read the SDK level first and
 * pick sources by that level. They then fall back to a random UUID, SIM or Wi-Fi values, and
 * finally to a number kept in an internal file named __id. _initialize must run first, because
 * every context lookup goes through ba, which innerInitialize sets.
 */
package b4a.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cl_dguid extends B4AClass.ImplB4AClass implements BA.SubDelegator 
{
    /**
     * Table from sub name to method. It is static, so it is loaded from the class once and then
     * shared by every instance's BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates ba only on the first call, so a repeated initialization keeps the same BA. The sub
	 * table is loaded after ba exists because loadHtSubs is called on it. Class globals are then
	 * set up on every call: directly by reflection in shell mode, otherwise through the
	 * class_globals event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
    	if (ba == null) {
			ba = new BA(_ba, this, htSubs, "b4a.example.cl_dguid");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", b4a.example.cl_dguid.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
	
		
	}
public   anywheresoftware.b4a.keywords.Common __c;
public String  _class_globals() throws Exception{
		return "";
		}
/**
 * Must be called before any getter, because ba stays null until innerInitialize runs and every
 * GetContext call takes ba.
 */
public   String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
 return "";
}
/**
 * Reads Settings.Secure android_id through the context's content resolver. The type-name array
 * selects the getString(ContentResolver, String) overload.
 */
public String  _getandroidid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _cr = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_cr = _rs.RunMethod("getContentResolver");
return BA.ObjectToString(_rs.RunStaticMethod("android.provider.Settings$Secure","getString",new Object[]{_cr,"android_id"},new String[]{"android.content.ContentResolver","java.lang.String"}));
}
/**
 * Returns the global bluetooth_on setting as text, by the same content resolver route as
 * _getandroidid but on Settings.Global.
 */
public String  _getbluetoothsetting() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _d = null;
Object _contnetResolver = null;
_d = new anywheresoftware.b4a.agraham.reflection.Reflection();
_d.Target /*Object*/  = (Object)(_d.GetContext(ba));
_contnetResolver = _d.RunMethod("getContentResolver");
return BA.ObjectToString(_d.RunStaticMethod("android.provider.Settings$Global","getString",new Object[]{_contnetResolver,"bluetooth_on"},new String[]{"android.content.ContentResolver","java.lang.String"}));
}
/**
 * Reads the static Build.SERIAL field. The combining methods treat an empty value, or unknown in
 * any casing, as no serial.
 */
public String  _getbuildserial() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
return BA.ObjectToString(_rs.GetStaticField("android.os.Build","SERIAL"));
}
/**
 * Calls the static Build.getSerial method with no arguments, passed as null arrays.
 */
public String  _getbuildserialmethod() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
return BA.ObjectToString(_rs.RunStaticMethod("android.os.Build","getSerial",(Object[])(__c.Null),(String[])(__c.Null)));
}
/**
 * Asks the phone system service, the TelephonyManager, for getDeviceId. _getimei, _getmeid,
 * _getphonenumber and _getsubscriberid take the same two steps with another method name.
 */
public String  _getdeviceid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _obj = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_obj = _rs.RunMethod2("getSystemService","phone","java.lang.String");
_rs.Target /*Object*/  = _obj;
return BA.ObjectToString(_rs.RunMethod("getDeviceId"));
}
public String  _getgoogleaccountname() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object[] _acctList = null;
String _result = "";
int _i = 0;
String _accountname = "";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// AccountManager.get takes a Context, so the context is passed with its declared type to select
// that overload. The manager then becomes the target for the account query.
_r.Target /*Object*/  = _r.RunStaticMethod("android.accounts.AccountManager","get",new Object[]{(Object)(_r.GetContext(ba))},new String[]{"android.content.Context"});
_acctList = (Object[])(_r.RunMethod2("getAccountsByType","com.google","java.lang.String"));
_result = "";
// only the first account's name is returned
{
final int step9 = 1;
final int limit9 = (int) (_acctList.length-1);
// Counts from 0 to length-1 in steps of 1. An empty account array makes the limit -1, so the body
// never runs and an empty string is returned. Each pass re-targets _r at one Account and reads its
// public name field.
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
_r.Target /*Object*/  = _acctList[_i];
_accountname = BA.ObjectToString(_r.GetField("name"));
if (_i==0) { 
_result = _accountname;
};
 }
};
return _result;
}
public String  _getimei() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _obj = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_obj = _rs.RunMethod2("getSystemService","phone","java.lang.String");
_rs.Target /*Object*/  = _obj;
return BA.ObjectToString(_rs.RunMethod("getImei"));
}
public String  _getmeid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _obj = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_obj = _rs.RunMethod2("getSystemService","phone","java.lang.String");
_rs.Target /*Object*/  = _obj;
return BA.ObjectToString(_rs.RunMethod("getMeid"));
}
public String  _getphonenumber() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _obj = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_obj = _rs.RunMethod2("getSystemService","phone","java.lang.String");
_rs.Target /*Object*/  = _obj;
return BA.ObjectToString(_rs.RunMethod("getLine1Number"));
}
/**
 * Makes a new random UUID on every call, so results differ between calls. It logs the UUID's hash
 * code and returns its standard text form.
 */
public String  _getrandomuuid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflection = null;
_reflection = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflection.Target /*Object*/  = _reflection.RunStaticMethod("java.util.UUID","randomUUID",(Object[])(__c.Null),(String[])(__c.Null));
__c.Log("Random hash. "+BA.ObjectToString(_reflection.RunMethod("hashCode")));
return BA.ObjectToString(_reflection.RunMethod("toString"));
}
/**
 * Build.VERSION.SDK_INT read as a number; the combining methods branch on it.
 */
public int  _getsdkversion() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
return (int) (BA.ObjectToNumber(_r.GetStaticField("android.os.Build$VERSION","SDK_INT")));
}
/**
 * Below SDK 9 returns the number in the __id file, creating that file on first use. From SDK 9 it
 * returns Build.SERIAL, which exists from that API level on. The source therefore depends only on
 * the SDK level.
 */
public String  _getserialorstoredid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _i = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
if ((int) (BA.ObjectToNumber(_r.GetStaticField("android.os.Build$VERSION","SDK_INT")))<9) { 
if (__c.File.Exists(__c.File.getDirInternal(),"__id")) { 
return __c.File.ReadString(__c.File.getDirInternal(),"__id");
 }else {
// The range 0x10000000 to 0x7fffffff keeps the number positive and nine or ten digits long;
// 0x10000000, for example, is 268435456.
_i = __c.Rnd((int) (0x10000000),(int) (0x7fffffff));
__c.File.WriteString(__c.File.getDirInternal(),"__id",BA.NumberToString(_i));
return BA.NumberToString(_i);
 }
 }else {
return BA.ObjectToString(_r.GetStaticField("android.os.Build","SERIAL"));
 }
}
public String  _getserialorandroidid() throws Exception{
String _serial = "";
int _i = 0;
// Below SDK 9 this takes the same stored-number path as _getserialorstoredid.
if ((int) (BA.ObjectToNumber(new anywheresoftware.b4a.agraham.reflection.Reflection().GetStaticField("android.os.Build$VERSION","SDK_INT")))<9) { 
if (__c.File.Exists(__c.File.getDirInternal(),"__id")) { 
return __c.File.ReadString(__c.File.getDirInternal(),"__id");
 }else {
_i = __c.Rnd((int) (0x10000000),(int) (0x7fffffff));
__c.File.WriteString(__c.File.getDirInternal(),"__id",BA.NumberToString(_i));
return BA.NumberToString(_i);
 }
 }
_serial = _getbuildserial();
// A serial reported as unknown in any casing falls back to android_id. Any other value, empty
// included, is returned as is.
if (_serial.toLowerCase().equals("unknown")) { 
return _getandroidid();
 }
return _serial;
}
public int  _getsimstate() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _obj = null;
Object _simstate = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_obj = _rs.RunMethod2("getSystemService","phone","java.lang.String");
_rs.Target /*Object*/  = _obj;
_simstate = _rs.RunMethod("getSimState");
return (int) (BA.ObjectToNumber(_simstate));
}
/**
 * Calls the int overload of getSimState on the same TelephonyManager, passing the offset as its
 * argument.
 */
public int  _getsimstateat(int _offset) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _obj = null;
Object _simstate = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_obj = _rs.RunMethod2("getSystemService","phone","java.lang.String");
_rs.Target /*Object*/  = _obj;
// The offset is passed as text and declared as the primitive int, leaving the conversion to the
// reflection call.
_simstate = _rs.RunMethod2("getSimState",BA.NumberToString(_offset),"java.lang.int");
return (int) (BA.ObjectToNumber(_simstate));
}
public String  _getsimserialnumber() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _d = null;
Object _devobj = null;
Object _obj = null;
_d = new anywheresoftware.b4a.agraham.reflection.Reflection();
_d.Target /*Object*/  = (Object)(_d.GetContext(ba));
_devobj = _d.RunMethod2("getSystemService","phone","java.lang.String");
_d.Target /*Object*/  = _devobj;
// The SIM serial comes from the TelephonyManager, the same route as _getsubscriberid.
_obj = _d.RunMethod("getSimSerialNumber");
return BA.ObjectToString(_obj);
}
public String  _getsubscriberid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _obj = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_obj = _rs.RunMethod2("getSystemService","phone","java.lang.String");
_rs.Target /*Object*/  = _obj;
return BA.ObjectToString(_rs.RunMethod("getSubscriberId"));
}
/**
 * Builds the ID from android_id and adds the serial on SDK 9 and up. For example, android_id abc
 * with serial XYZ gives abcXYZ, while serial unknown leaves abc. The fallbacks run in order, and
 * the stored number is tried only if the result is still empty. With both flags true, a random
 * UUID is always used in preference to the stored number.
 */
public String  _getuniqueid(boolean _allowrandom,boolean _allowstored) throws Exception{
int _sdk = 0;
String _uid = "";
String _su = "";
_sdk = _getsdkversion();
_uid = "";
// below SDK 3: none; 3..8: android id; 9 and up: android id plus build serial
switch (BA.switchObjectToInt(true,(_sdk<3),(_sdk>=3 && _sdk<9),(_sdk>=9))) {
case 0: {
_uid = "";
 break; }
case 1: {
_uid = _getandroidid();
 break; }
case 2: {
_uid = _getandroidid();
_su = _getbuildserial();
// An empty or unknown serial is skipped, so only a real serial is appended.
if (_su.equals("")==__c.False && _su.toLowerCase().equals("unknown")==__c.False) { 
_uid = _uid+_su;
 };
 break; }
}
;
// Fallbacks apply only when nothing was found: below SDK 3, or when android_id is empty and no
// usable serial was added.
if (_uid.equals("")==__c.True && _allowrandom) { 
_uid = _getrandomuuid();};
if (_uid.equals("")==__c.True && _allowstored) { 
_uid = BA.NumberToString(_getstoredid());};
return _uid;
}
/**
 * Same primary ID as _getuniqueid, but the allowrand fallback uses SIM values instead of a random
 * UUID. It takes the SIM serial, then the subscriber ID if that is empty, and only when the SIM
 * state reads ready.
 */
public String  _getuniqueidwithsim(boolean _allowrand,boolean _allowstored) throws Exception{
int _sdk = 0;
String _uid = "";
String _su = "";
_sdk = _getsdkversion();
_uid = "";
switch (BA.switchObjectToInt(true,(_sdk<3),(_sdk>=3 && _sdk<9),(_sdk>=9))) {
case 0: {
_uid = "";
 break; }
case 1: {
_uid = _getandroidid();
 break; }
case 2: {
_uid = _getandroidid();
_su = _getbuildserial();
if (_su.equals("")==__c.False && _su.toLowerCase().equals("unknown")==__c.False) { 
_uid = _uid+_su;
 };
 break; }
}
;
if (_uid.equals("")==__c.True && _allowrand) { 
// 5 is the "SIM ready" state
if (_getsimstate()==5) { 
_uid = _getsimserialnumber();
if (_uid.equals("")) { 
_uid = _getsubscriberid();};
 }else {
// When the SIM is not ready, the result is reset to empty so the stored-number fallback can still
// apply.
_uid = "";
 };
 };
if (_uid.equals("")==__c.True && _allowstored) { 
_uid = BA.NumberToString(_getstoredid());};
return _uid;
}
/**
 * Same as _getuniqueid, except the allowrand fallback is the Wi-Fi MAC address with colons
 * removed, taken only while Wi-Fi is enabled; aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
 */
public String  _getuniqueidwithwifi(boolean _allowrand,boolean _allowstored) throws Exception{
int _sdk = 0;
String _uid = "";
String _su = "";
_sdk = _getsdkversion();
_uid = "";
switch (BA.switchObjectToInt(true,(_sdk<3),(_sdk>=3 && _sdk<9),(_sdk>=9))) {
case 0: {
_uid = "";
 break; }
case 1: {
_uid = _getandroidid();
 break; }
case 2: {
_uid = _getandroidid();
_su = _getbuildserial();
if (_su.equals("")==__c.False && _su.toLowerCase().equals("unknown")==__c.False) { 
_uid = _uid+_su;
 };
 break; }
}
;
if (_uid.equals("")==__c.True && _allowrand) { 
if (_iswifienabled()) { 
_uid = _getwifimacaddress().replace(":","");
 }else {
_uid = "";
 };
 };
if (_uid.equals("")==__c.True && _allowstored) { 
_uid = BA.NumberToString(_getstoredid());};
return _uid;
}
/**
 * Reads the file through Double.parseDouble before casting, so integer text written by
 * BA.NumberToString reads back as the same int. Text that is not a number makes parseDouble throw
 * NumberFormatException.
 */
public int  _getstoredid() throws Exception{
int _i = 0;
// random id kept in internal storage, created on first use
if (__c.File.Exists(__c.File.getDirInternal(),"__id")) { 
return (int) (Double.parseDouble(__c.File.ReadString(__c.File.getDirInternal(),"__id")));
 }else {
_i = __c.Rnd((int) (0x10000000),(int) (0x7fffffff));
__c.File.WriteString(__c.File.getDirInternal(),"__id",BA.NumberToString(_i));
return _i;
 }
}
/**
 * Targets the wifi system service and returns its isWifiEnabled result as a boolean.
 */
public boolean  _iswifienabled() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rs = null;
Object _obj = null;
Object _wifiManager = null;
_rs = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rs.Target /*Object*/  = (Object)(_rs.GetContext(ba));
_obj = _rs.RunMethod2("getSystemService","wifi","java.lang.String");
_wifiManager = _obj;
_rs.Target /*Object*/  = _wifiManager;
return BA.ObjectToBoolean(_rs.RunMethod("isWifiEnabled"));
}
public String  _getwifimacaddress() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _d = null;
Object _devobj = null;
Object _wifiManager = null;
Object _wifiInfo = null;
_d = new anywheresoftware.b4a.agraham.reflection.Reflection();
_d.Target /*Object*/  = (Object)(_d.GetContext(ba));
_devobj = _d.RunMethod2("getSystemService","wifi","java.lang.String");
_wifiManager = _devobj;
_d.Target /*Object*/  = _wifiManager;
// getConnectionInfo gives a WifiInfo, which becomes the target, so getMacAddress is read from it
// rather than from the manager.
_wifiInfo = _d.RunMethod("getConnectionInfo");
_d.Target /*Object*/  = _wifiInfo;
return BA.ObjectToString(_d.RunMethod("getMacAddress"));
}
/**
 * Returns the global wifi_on setting as text, as _getbluetoothsetting does for bluetooth_on.
 */
public String  _getwifisetting() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _d = null;
Object _contnetResolver = null;
_d = new anywheresoftware.b4a.agraham.reflection.Reflection();
_d.Target /*Object*/  = (Object)(_d.GetContext(ba));
_contnetResolver = _d.RunMethod("getContentResolver");
return BA.ObjectToString(_d.RunStaticMethod("android.provider.Settings$Global","getString",new Object[]{_contnetResolver,"wifi_on"},new String[]{"android.content.ContentResolver","java.lang.String"}));
}
/**
 * Stores the sender for the current thread, then reports SubNotFound for every sub name, whatever
 * the arguments.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
