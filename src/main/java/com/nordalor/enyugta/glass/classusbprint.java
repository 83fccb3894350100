/*
 * Drives a USB printer on Android over one of two channels: a bulk OUT endpoint opened directly on
 * the device, or a felUsbSerial serial port. _initialize stores the product name to look for and
 * sets defaults of 115200 baud and 8 data bits. _opendevice then finds the attached device with
 * that product name, waits for the user's permission and calls _binddevice, which picks the
 * channel by product id. The writers (_writetodevice, _writetodeviceraw, _papercut) use the bulk
 * endpoint when _outendpoint is initialized and the serial port otherwise, and _closedevice tears
 * both down. Serial input is passed on to the target registered with _setcallback.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class classusbprint extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it; it is filled once by reflection when the first instance
     * is initialized and reused by later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Must run before any other member is used, because class_globals (run here either
     * reflectively in shell mode or through raiseEvent2) creates the wrappers that every method
     * calls IsInitialized on.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classusbprint");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", classusbprint.class).invoke(this, new Object[] {null});
			return;
		}
		ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper _manager = null;
public anywheresoftware.b4a.objects.usb.felUsbSerial _usbserial = null;
/**
 * Product name that _opendevice compares, case-sensitively and in full, with each attached
 * device's getProductName.
 */
public String _devicename = "";
public int _speed = 0;
public int _databit = 0;
public String _eventname = "";
public Object _callback = null;
public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper _interface = null;
/**
 * Its initialized state selects the channel in every writer and in _deviceconnected: initialized
 * means bulk, otherwise serial.
 */
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper _outendpoint = null;
public anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper _deviceconnection = null;
public int _usb_permission_wait_ms = 0;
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
 * Calls innerInitialize first so __c and _manager exist. It then resets _outendpoint to wrap null,
 * so the instance counts as bulk-disconnected until _binddevice finds an endpoint.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _devname) throws Exception{
innerInitialize(_ba);
__c.LogImpl("672024065","classUSBPrint initialize. "+__c.SmartStringFormatter("",(Object)(_devname))+" ",0);
_manager.Initialize();
_devicename = _devname;
// Defaults only; _setparam may replace them, and they reach the port only when _binddevice opens a
// serial device.
_speed = (int) (115200);
_databit = (int) (8);
_outendpoint = (anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper(), (android.hardware.usb.UsbEndpoint)(__c.Null)));
return "";
}
/**
 * Starts the resumable sub and returns its wrapper at once. A caller that waits on it gets True if
 * a channel is already open, otherwise the result of _binddevice for the matching device, or False
 * on a missing name, no devices, no match, a permission timeout or an exception.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _opendevice() throws Exception{
ResumableSub_openDevice rsub = new ResumableSub_openDevice(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Each case is one step of openDevice: setting state and breaking re-enters the switch at the next
 * step, and returning either suspends at a Sleep or finishes. Exceptions go to catchState, or are
 * rethrown when it is 0.
 */
public static class ResumableSub_openDevice extends BA.ResumableSub {
public ResumableSub_openDevice(com.nordalor.enyugta.glass.classusbprint parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.classusbprint parent;
boolean _res = false;
String _pn = "";
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper[] _usbdevices = null;
int _z = 0;
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _usbdvc = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
long _t0 = 0L;
/**
 * Kept as fields rather than locals because the device loop spans several resumes when permission
 * has to be awaited.
 */
int step17;
int limit17;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
// An open channel ends the sub early with True without scanning devices again.
if (parent._deviceconnected()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.__c.LogImpl("672286210","openDevice: már csatlakozva",0);
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;

case 4:
this.state = 5;
_res = parent.__c.False;
_pn = "";
_usbdevices = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper[(int) (0)];
{
final int step12 = 1;
final int limit12 = (int) (_usbdevices.length-1);
for (;(step12 > 0 && _z <= limit12) || (step12 < 0 && _z >= limit12) ;_z = ((int)(0 + _z + step12))  ) {
_usbdevices[_z] = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
}
};
// The device list used by the loop below comes from this call.
_usbdevices = parent._manager.GetDevices();
if (true) break;

case 5:
//if
this.state = 38;
// The order of the checks matters: an empty name is reported even when no device is attached. Both
// error branches leave _res False and jump to state 38.
if (parent._devicename.length()==0) { 
this.state = 7;
}else if(_usbdevices.length==0) { 
this.state = 9;
}else {
this.state = 11;
}
if (true) break;

case 7:
this.state = 38;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Nem adott meg USB eszköz nevet."),parent.__c.True);
parent.__c.LogImpl("672286219","openDevice: Nincs megadva devicename",0);
 if (true) break;

case 9:
this.state = 38;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("USB eszköz nem található."),parent.__c.True);
parent.__c.LogImpl("672286222","openDevice: Nincs USB eszköz",0);
 if (true) break;

case 11:
this.state = 12;
if (true) break;

case 12:
//try
this.state = 37;
// From here until state 37 resets it, any exception in the device loop resumes at state 36 instead
// of propagating.
this.catchState = 36;
this.state = 14;
if (true) break;

case 14:
this.state = 15;
this.catchState = 36;
if (true) break;

case 15:
//for
this.state = 34;
// Loop states: 39 tests _z against limit17, 17 inspects device _z, 18 compares names, 40 advances
// _z.
step17 = 1;
limit17 = (int) (_usbdevices.length-1);
_z = (int) (0) ;
this.state = 39;
if (true) break;

case 17:
this.state = 18;
_usbdvc = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
_usbdvc = _usbdevices[_z];
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_usbdvc.getObject())));
// Reads the product name by reflection on the underlying UsbDevice, since the wrapper exposes only
// ids and the device name.
_pn = BA.ObjectToString(_jo.RunMethod("getProductName",(Object[])(parent.__c.Null)));
parent.__c.LogImpl("672286230","openDevice: Product: "+_pn+" USBDeviceNr. "+BA.NumberToString(_z)+" --- UsbPid = "+BA.NumberToString(_usbdvc.getProductId())+" VendorId = "+BA.NumberToString(_usbdvc.getVendorId())+" Devicename:"+_usbdvc.getDeviceName(),0);
 if (true) break;

case 18:
//if
this.state = 33;
if ((_pn).equals(parent._devicename)) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
if (true) break;

case 21:
//if
this.state = 32;
// When permission is already granted, the flow goes straight to state 32 and binds.
if (parent.__c.Not(parent._manager.HasPermission(_usbdvc.getObject()))) { 
this.state = 23;
}
if (true) break;

case 23:
this.state = 24;
parent.__c.LogImpl("672286237","openDevice: USB engedély kérése: "+_pn,0);
parent._manager.RequestPermission(_usbdvc.getObject());
// Start time in milliseconds for the permission timeout. With _usb_permission_wait_ms at 30000 and
// 250 ms pauses, about 120 checks are made before giving up.
_t0 = anywheresoftware.b4a.keywords.DateTime.getNow();
if (true) break;

case 24:
//do while
this.state = 31;
// Runs once per resume: while permission is missing it goes on to the timeout check, and once it
// is granted it goes to state 31.
while (parent.__c.Not(parent._manager.HasPermission(_usbdvc.getObject()))) {
this.state = 26;
if (true) break;
}
if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
//if
this.state = 30;
// Example: at 30100 ms after the request, 30100 > 30000, so the sub returns False and nothing is
// bound.
if ((anywheresoftware.b4a.keywords.DateTime.getNow()-_t0)>parent._usb_permission_wait_ms) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
parent.__c.LogImpl("672286242","openDevice: USB engedély időtúllépés",0);
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("USB nyomtató engedély hiányzik."),parent.__c.True);
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

case 30:
// check the permission again after a short pause
this.state = 24;
// Sleep suspends the sub and returns control to the message loop. The resume enters state 41,
// which goes back to state 24 to check permission again.
parent.__c.Sleep(parent.getActivityBA(),this,(int) (250));
this.state = 41;
return;
case 41:
this.state = 24;
;
 if (true) break;

case 31:
this.state = 32;
parent.__c.LogImpl("672286248","openDevice: USB engedély megadva",0);
 if (true) break;

case 32:
this.state = 33;
// Only the first device whose name matches is bound; jumping to state 34 ends the loop, so later
// devices are never examined.
_res = parent._binddevice(_usbdvc);
// the matching device was found, leave the loop
this.state = 34;
if (true) break;

case 33:
this.state = 40;
 if (true) break;

case 34:
this.state = 37;
;
 if (true) break;

// Reached through catchState after an exception in the loop. _res is assigned only after
// _binddevice returns, so an exception leaves it False and the sub returns False.
case 36:
this.state = 37;
this.catchState = 0;
parent.__c.LogImpl("672286255",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("USB eszköz ismeretlen (nem támogatott)."),parent.__c.True);
parent.__c.LogImpl("672286257","openDevice: Ismeretlen USB eszköz (nem támogatott)",0);
 if (true) break;

case 37:
this.state = 38;
this.catchState = 0;
;
if (true) break;

case 38:
this.state = -1;
// Single exit for the error and loop-end paths; returns True only if _binddevice succeeded.
parent.__c.ReturnFromResumableSub(this,_res);
return;

case 39:
this.state = 34;
// Example: with 3 devices limit17 is 2, so _z takes the values 0, 1 and 2; at 3 the state stays 34
// and the loop ends with no match.
if (step17 > 0 && _z <= limit17 || step17 < 0 && _z >= limit17) this.state = 17;
if (true) break;

case 40:
this.state = 39;
_z = ((int)(0 + _z + step17));
if (true) break;
}
        }
        catch (Exception e0) {
            if (catchState == 0)
                throw e0;
            else {
                state = catchState;
                ba.setLastException(e0);
            }
        }
}
}
}
   
 
/**
 * True when either channel is set up, serial or bulk endpoint.
 */
public boolean  _deviceconnected() throws Exception{
if (true) return (_usbserial.IsInitialized() || _outendpoint.IsInitialized());
return false;
}
/**
 * Creates fresh, uninitialized wrappers, so every IsInitialized check starts False. It also sets
 * the permission wait to 30000 ms.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_manager = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper();
_usbserial = new anywheresoftware.b4a.objects.usb.felUsbSerial();
_devicename = "";
_speed = 0;
_databit = 0;
_eventname = "";
_callback = __c.Null;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_interface = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper();
_outendpoint = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper();
_deviceconnection = new anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper();
_usb_permission_wait_ms = (int) (30000);
return "";
}
/**
 * Closes the serial channel and the bulk connection. _outendpoint and _deviceconnection are reset.
 */
public String  _closedevice() throws Exception{
// The serial port is closed only if open, and bulk teardown always follows, so this can be called
// when nothing is open.
if (_usbserial.IsInitialized()) { 
__c.LogImpl("672810498","USBSerial closed.",0);
_usbserial.Close();
 };
_closebulk();
return "";
}
/**
 * The interface is released before the connection is closed. The wrappers are then replaced so
 * that IsInitialized reports False and the writers no longer choose the bulk path.
 */
private void _closebulk() throws Exception{
if (_deviceconnection.IsInitialized()) { 
android.hardware.usb.UsbDeviceConnection _conn = (android.hardware.usb.UsbDeviceConnection) _deviceconnection.getObject();
if (_interface.IsInitialized()) { 
_conn.releaseInterface((android.hardware.usb.UsbInterface) _interface.getObject());};
_conn.close();
 };
_deviceconnection = new anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper();
_outendpoint = (anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper(), (android.hardware.usb.UsbEndpoint)(__c.Null)));
}
/**
 * Builds a list of product names, for example for choosing _devicename. A non-empty filter is
 * placed first even if no such device is attached, empty names are skipped, and duplicates are
 * kept, so a filter that matches an attached device appears twice.
 */
public anywheresoftware.b4a.objects.collections.List  _devicelist(String _filter) throws Exception{
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper[] _usbdevices = null;
int _z = 0;
anywheresoftware.b4a.objects.collections.List _tmp = null;
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _usbdvc = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
String _pn = "";
_usbdevices = _manager.GetDevices();
_tmp = new anywheresoftware.b4a.objects.collections.List();
_tmp.Initialize();
if (_filter.length()>0) { 
_tmp.Add((Object)(_filter));};
if (_usbdevices.length==0) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("No connected usb devices."),__c.True);
 }else {
__c.LogImpl("672220685","Csatlakoztatott USB eszközök:",0);
{
final int step17 = 1;
final int limit17 = (int) (_usbdevices.length-1);
for (_z = (int) (0) ; (step17 > 0 && _z <= limit17) || (step17 < 0 && _z >= limit17); _z = ((int)(0 + _z + step17)) ) {
_usbdvc = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
_usbdvc = _usbdevices[_z];
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_usbdvc.getObject())));
_pn = BA.ObjectToString(_jo.RunMethod("getProductName",(Object[])(__c.Null)));
__c.LogImpl("672220691",_pn,0);
if (_pn.length()>0) { 
_tmp.Add((Object)(_pn));
 };
 }
};
__c.LogImpl("672220696","Csatlakoztatott USB eszközök vége.",0);
 };
if (true) return _tmp;
return null;
}
/**
 * Sends the three bytes 29, 'V', '0', using bulk if an endpoint is set and serial otherwise. The
 * result only says whether a channel is open, not whether the bytes arrived.
 */
public boolean  _papercut() throws Exception{
byte[] _a = null;
if (_usbserial.IsInitialized() || _outendpoint.IsInitialized()) { 
__c.LogImpl("672744962","paperCut - papírvágás",0);
_a = new byte[(int) (3)];
;
_a[(int) (0)] = (byte) (29);
_a[(int) (1)] = (byte) (__c.Asc(BA.ObjectToChar("V")));
_a[(int) (2)] = (byte) (__c.Asc(BA.ObjectToChar("0")));
if (_outendpoint.IsInitialized()) { 
_senddata(_a);
 }else {
_usbserial.Write(_a);
 };
 };
if (true) return (_usbserial.IsInitialized() || _outendpoint.IsInitialized());
return false;
}
/**
 * Returns one byte per character, so the output length equals the input length. A character found
 * in the lookup string takes the byte at the same index in the 32-entry table, which matches the
 * 32 lookup characters; any other character is its code cast to a byte, so codes above 255 keep
 * only the low 8 bits.
 */
public byte[]  _asciikonv852(String _szoveg) throws Exception{
byte[] _konv852 = null;
byte[] _endres = null;
int _x = 0;
// code page 852 bytes for the accented characters, in the order of the lookup string below
_konv852 = new byte[]{-108,-103,-127,-102,-94,-32,-117,-118,-93,-23,-126,-112,-96,-75,-5,-21,-95,-42,-94,-32,-117,-118,-93,-23,-126,-112,-96,-75,-5,-21,-95,-42};
_endres = new byte[_szoveg.length()];
;
{
final int step7 = 1;
final int limit7 = (int) (_szoveg.length()-1);
for (_x = (int) (0) ; (step7 > 0 && _x <= limit7) || (step7 < 0 && _x >= limit7); _x = ((int)(0 + _x + step7)) ) {
// indexOf finds the first occurrence. Example: "aö" gives 'a' → not found → 97, then 'ö' → index 0
// → -108.
if (("öÖüÜóÓőŐúÚéÉáÁűŰíÍòÒôÔùÙèÈàÀûÛìÌ").indexOf(BA.ObjectToString(_szoveg.charAt(_x)))>-1) { 
_endres[_x] = _konv852[("öÖüÜóÓőŐúÚéÉáÁűŰíÍòÒôÔùÙèÈàÀûÛìÌ").indexOf(BA.ObjectToString(_szoveg.charAt(_x)))];
 }else {
_endres[_x] = (byte) (__c.Asc(_szoveg.charAt(_x)));
 };
 }
};
if (true) return _endres;
return null;
}
/**
 * Product id 22304 selects the bulk path on interface 0; any other id opens the device as a serial
 * port. The bulk path returns whether the connection opened, and the serial path returns True
 * without checking.
 */
public boolean  _binddevice(anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _usbdevice) throws Exception{
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper _ep = null;
int _i = 0;
// devices with this product id are driven through a bulk OUT endpoint, all others as serial devices
if (_usbdevice.getProductId()==(int) (22304)) { 
__c.LogImpl("672351746","openDevice: Initialize USB Printing for "+_usbdevice.getDeviceName(),0);
// Releases any earlier bulk connection and resets _outendpoint first, so a device with no bulk OUT
// endpoint leaves _outendpoint uninitialized.
_closebulk();
_interface = (anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper(), _usbdevice.GetInterface((int) (0))));
{
final int step4 = 1;
final int limit4 = (int) (_interface.getEndpointCount()-1);
// The loop does not stop at a match, so when there are several bulk OUT endpoints the last one
// found is kept.
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_ep = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbEndpointWrapper();
_ep = _interface.GetEndpoint(_i);
if (_ep.getType()==android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK && _ep.getDirection()==android.hardware.usb.UsbConstants.USB_DIR_OUT) { 
_outendpoint = _ep;
__c.LogImpl("672351752","Found OUT Endpoint: "+BA.NumberToString(_i),0);
 };
 }
};
// The last argument asks the manager to force-claim the interface.
_deviceconnection = _manager.OpenDevice(_usbdevice.getObject(),_interface.getObject(),__c.True);
if (_deviceconnection.IsInitialized()) { 
__c.LogImpl("672351757","USB Printer ready!",0);
if (true) return __c.True;
 }else {
__c.LogImpl("672351760","Failed to open connection!",0);
if (true) return __c.False;
 };
 }else {
// Closes any earlier serial port before initializing it again on the new device.
if (_usbserial.IsInitialized()) { 
_usbserial.Close();};
__c.LogImpl("672351764","openDevice: Initialize USBDeviceNr. "+BA.NumberToString(_usbdevice.getDeviceId()),0);
// The event prefix "serial" routes incoming data to _serial_dataavailable. The current _speed and
// _databit are applied right after.
_usbserial.Initialize("serial",(android.hardware.usb.UsbDevice)(_usbdevice.getObject()),-1);
_usbserial.setBaudRate(_speed);
_usbserial.setDataBits(_databit);
_usbserial.StartReading(ba);
if (true) return __c.True;
 };
return false;
}
/**
 * Sends the whole buffer in one bulk transfer with a 1000 ms timeout. Without a connection and
 * endpoint it only logs.
 */
public String  _senddata(byte[] _data) throws Exception{
if (_deviceconnection.IsInitialized() && _outendpoint.IsInitialized()) { 
_deviceconnection.BulkTransfer((android.hardware.usb.UsbEndpoint)(_outendpoint.getObject()),_data,_data.length,(int) (1000));
 }else {
__c.LogImpl("672613893","Hiba: Nincs kapcsolat a nyomtatóval!",0);
 };
return "";
}
/**
 * Serial event handler. It logs the data as ASCII and as hex, then forwards the buffer to the
 * callback's eventname_NewData sub through CallSubDelayed2, so that sub runs later from the
 * message queue and not inside this event.
 */
public String  _serial_dataavailable(byte[] _buffer) throws Exception{
// A new converter replaces the shared _bc, which _writetodeviceraw also uses; it is stateless for
// these calls.
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
if (_buffer.length>0) { 
__c.LogImpl("672679427","USBSerial serial_DataAvailable: "+_bc.StringFromBytes(_buffer,"ASCII"),0);
__c.LogImpl("672679428","USBSerial serial_DataAvailable: "+_bc.HexFromBytes(_buffer),0);
 };
if (__c.SubExists(ba,_callback,_eventname+"_Newdata")) { 
__c.CallSubDelayed2(ba,_callback,_eventname+"_NewData",(Object)(_buffer));
 };
return "";
}
/**
 * Takes effect on the next data event; until it is called, _callback is Null.
 */
public String  _setcallback(Object _callback1,String _eventname1) throws Exception{
__c.LogImpl("672155137","USBSerial callback módosítás: "+__c.SmartStringFormatter("",(Object)(_eventname1)),0);
_eventname = _eventname1;
_callback = _callback1;
return "";
}
/**
 * Any speed is accepted, but only 7 or 8 data bits; other values keep the previous setting.
 * Example: (9600, 5) gives 9600 baud and 8 bits. Both apply only at the next serial bind.
 */
public String  _setparam(int _speed1,int _databit1) throws Exception{
__c.LogImpl("672089601","USBSerial set parameters. Sebesség:"+__c.SmartStringFormatter("",(Object)(_speed1))+", adatbit:"+__c.SmartStringFormatter("",(Object)(_databit1)),0);
_speed = _speed1;
switch (_databit1) {
case 7: {
_databit = (int) (7);
break; }
case 8: {
_databit = (int) (8);
break; }
}
;
return "";
}
/**
 * Converts the text through _asciikonv852 before sending, with bulk preferred over serial. Like
 * the other writers, it returns whether a channel is open.
 */
public boolean  _writetodevice(String _msg) throws Exception{
byte[] _data = null;
if (_usbserial.IsInitialized() || _outendpoint.IsInitialized()) { 
_data = _asciikonv852(_msg);
if (_outendpoint.IsInitialized()) { 
_senddata(_data);
 }else {
_usbserial.Write(_data);
 };
 }else {
__c.LogImpl("672482826","USBSerial writeToDevice ("+_devicename+"): eszköz nincs inicializálva.",0);
 };
if (true) return (_usbserial.IsInitialized() || _outendpoint.IsInitialized());
return false;
}
/**
 * Sends the UTF-8 bytes unchanged, so 'ö' becomes two bytes here but one byte in _writetodevice.
 */
public boolean  _writetodeviceraw(String _msg) throws Exception{
if (_usbserial.IsInitialized() || _outendpoint.IsInitialized()) { 
__c.LogImpl("672548354","USBSerial writeToDevice: írás az eszközre.",0);
if (_outendpoint.IsInitialized()) { 
_senddata(_bc.StringToBytes(_msg,"UTF8"));
 }else {
_usbserial.Write(_bc.StringToBytes(_msg,"UTF8"));
 };
 }else {
__c.LogImpl("672548361","USBSerial writeToDevice: eszköz nincs inicializálva.",0);
 };
if (true) return (_usbserial.IsInitialized() || _outendpoint.IsInitialized());
return false;
}

/**
 * Records the sender for the framework and reports that no sub is handled by this delegator.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
