/*
 * Runs an Android service that lets devices on the same network find one another and exchange
 * B4XSerializator-encoded messages over MQTT. A device acting as server starts an embedded broker
 * on _port and, once a second, broadcasts its own Wi-Fi IP over UDP on _discoverport. Other
 * devices receive that packet in _autodiscover_packetarrived and keep it in _discoveredserver,
 * which _connect then uses as the broker host. After a successful connect the client subscribes to
 * all/#, announces its name and resends rows that _sendmessage2 stored in the mqttpuffer table
 * while it could not publish. Incoming messages are routed by topic to subs on the _callback
 * object whose names begin with _event. All state sits in static fields shared by these subs, and
 * _service_create initializes the objects that _process_globals creates.
 */
package com.nordalor.enyugta.glass;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;
import anywheresoftware.b4j.objects.MqttBroker;

import b4a.example.dateutils;
import b4a.example.versione02;

import java.lang.reflect.Method;

/**
 * Service whose Android lifecycle callbacks are forwarded to the BA runtime as named events such
 * as service_create, service_start and service_destroy, which resolve to the static subs further
 * down.
 */
public class svcmqtt  extends Service  {
	/**
	 * Set in onCreate and cleared in onDestroy; the static subs reach other modules such as
	 * _codebase and _dbutils through it, so they need a live service instance.
	 */
	static svcmqtt mostCurrent;
	/**
	 * Created once per process in onCreate and reused by later service instances; every event,
	 * timer and sleep below runs against it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
     /**
      * Broker port, 51042 from _process_globals; both the embedded broker and the client URI use
      * it.
      */
     public static int _port;
     /**
      * UDP discovery port, derived as _port + 7, so 51042 + 7 = 51049.
      */
     public static int _discoverport;
     public static MqttBroker _broker;
     public static MqttAsyncClientWrapper _client;
     public static B4XSerializator _serializator;
     /**
      * Set true only after the subscribe and announce in the connected handler succeed, and false
      * in _client_disconnected; it gates sending and decides whether _connect closes the old
      * client first.
      */
     public static boolean _connected;
     /**
      * Keeps _connect from starting the broker a second time; cleared when the broker is stopped
      * on disconnect.
      */
     public static boolean _brokerstarted;
     /**
      * Names of connected users, kept only when this device is the server.
      */
     public static List _users;
     public static boolean _isserver;
     public static String _name = "";
     /**
      * Broker IP learned from the UDP broadcast; the empty string means none is known yet.
      */
     public static String _discoveredserver = "";
     public static SocketWrapper.UDPSocket _autodiscover;
     public static Timer _serverbroadcasttimer;
     public static SocketWrapper.ServerSocketWrapper _server;
     /**
      * Topic whose incoming messages go to the _NewMessage sub and where _sendmessage publishes;
      * defaults to "all".
      */
     public static String _seltopic = "";
     /**
      * Object whose subs receive the service's events; Null until set by _setparent or the
      * setParent intent extra.
      */
     public static Object _callback;
     /**
      * Loop condition of ConnectAndReconnect; true after both _process_globals and
      * _service_create.
      */
     public static boolean _working;
     /**
      * Second client, used only by the ConnectAndReconnect loop and separate from _client.
      */
     public static MqttAsyncClientWrapper _mqtt;
     public static Timer _connecttimer;
     /**
      * Remaining reconnect attempts; reset to 5 in _service_start and lowered by one on each
      * connect timer tick.
      */
     public static int _connectproba;
     /**
      * Prefix of the callback sub names; with "mqtt" the subs looked up are mqtt_NewMessage,
      * mqtt_UpdateState and so on.
      */
     public static String _event = "";
 
	public static Class<?> getObject() {
		return svcmqtt.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // The BA object is built only once per process; a recreated service skips the global setup
        // and only rebinds the service below.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.nordalor.enyugta.glass", "com.nordalor.enyugta.glass.svcmqtt");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Runs main.initializeProcessGlobals by reflection so the static fields exist
                // before any event runs; any failure becomes a RuntimeException, which stops the
                // service from running with uninitialized globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e) {
			    throw new RuntimeException(e);
		    }
            // Registers this class's methods by name so raiseEvent and the htSubs lookup in
            // handleStart can find subs such as service_start.
            processBA.loadHtSubs(getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.nordalor.enyugta.glass.svcmqtt", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when StarterHelper reports that the starter is ready;
        // otherwise onStartCommand raises it later from the deferred runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svcmqtt) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        BA.LogInfo("*** Service (svcmqtt) Create completed ***");
    }
/**
 * Legacy start entry point; it forwards to onStartCommand with flags and startId of zero.
 */
public void onStart(android.content.Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("*** Service (svcmqtt) Started ***");
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        })) {
            // The starter service is not ready yet: create and start once it is
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (svcmqtt) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        BA.LogInfo("*** Service (svcmqtt) Started completed ***");
		// START_NOT_STICKY means the system does not recreate the service on its own after killing
		// it.
		return android.app.Service.START_NOT_STICKY;
    }
public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
/**
 * Looks up service_start among the registered subs and passes an IntentWrapper only when that sub
 * declares parameters; _service_start here takes one, so the intent extras reach it.
 */
private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (svcmqtt) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    
    
    /**
     * Wraps startId in a Map under the key "StartId" and raises service_timeout with it.
     */
    public void onTimeout(int startId) {
        BA.LogInfo("** Service (svcmqtt) Timeout **");
        anywheresoftware.b4a.objects.collections.Map mp = new anywheresoftware.b4a.objects.collections.Map();
        mp.Initialize();
        mp.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", mp);
    }
	@Override
	public void onDestroy() {
        // service_destroy is raised while processBA.service still points at this instance; the
        // reference is cleared only afterwards.
        super.onDestroy();
        BA.LogInfo("** Service (svcmqtt) Destroy **");
		    processBA.raiseEvent(null, "service_destroy");
            processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients start the service and call its subs instead.
		return null;
	}public Common __c = null;
public versione02 _versione02 = null;
public dateutils _dateutils = null;
public com.nordalor.enyugta.glass.main _main = null;
public com.nordalor.enyugta.glass.menu _menu = null;
public com.nordalor.enyugta.glass.rendeleskarb _rendeleskarb = null;
public com.nordalor.enyugta.glass.starter _starter = null;
/**
 * Supplies the SQL connection (_sql) used for the mqttpuffer table and _savtxterror used by
 * _application_error.
 */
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
/**
 * Performs the insert into and the deletes from mqttpuffer.
 */
public com.nordalor.enyugta.glass.dbutils _dbutils = null;
public com.nordalor.enyugta.glass.httputils2service _httputils2service = null;
public com.nordalor.enyugta.glass.xuiviewsutils _xuiviewsutils = null;
/**
 * Saves the error text and stack trace through _savtxterror under the tag "APPERROR2", as "Error:"
 * + error, a newline, then "StackTrace:" + trace, and returns True.
 */
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
mostCurrent._codebase._savtxterror(processBA,"APPERROR2","Error:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_error.getObject()))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\n")+"StackTrace:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_stacktrace)));
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Handles packets on the discovery socket, whose receive buffer is 8192 bytes; only the packet's
 * own slice from offset for length bytes is copied, so the deserializer sees exactly the bytes
 * that were sent.
 */
public static String  _autodiscover_packetarrived(SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
ByteConverter _bc = null;
byte[] _b = null;
String _serverip = "";
try {
_bc = new ByteConverter();
_b = new byte[_packet.getLength()];
_bc.ArrayCopy(_packet.getData(),_packet.getOffset(),_b,(int) (0),_packet.getLength());
_serverip = BA.ObjectToString(_serializator.ConvertBytesToObject(_b));
// A server broadcasts every second, so only a changed IP is stored and reported; repeated packets
// from the same server do nothing after the first. Any error, such as a packet that does not
// deserialize, is logged and the packet is ignored.
if ((_serverip).equals(_discoveredserver) == false) { 
_discoveredserver = _serverip;
anywheresoftware.b4a.keywords.Common.LogImpl("6142999560","Discovered server: "+_discoveredserver,0);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event+"_UpdateState")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,_callback,_event+"_UpdateState");};
 };
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
anywheresoftware.b4a.keywords.Common.LogImpl("6142999566",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Fires every 1000 ms while enabled, which _connect does only in server mode; it sends this
 * device's Wi-Fi IP, serialized as a string, to the subnet broadcast address on _discoverport.
 * When no broadcast address is found, nothing is sent on that tick.
 */
public static String  _broadcasttimer_tick() throws Exception{
String _address = "";
SocketWrapper.UDPSocket.UDPPacket _p = null;
_address = _getbroadcastaddress();
if ((_address).equals("") == false) { 
_p = new SocketWrapper.UDPSocket.UDPPacket();
_p.Initialize(_serializator.ConvertObjectToBytes(_server.GetMyWifiIP()),_address,_discoverport);
_autodiscover.Send(_p);
 };
return "";
}
/**
 * Raised by _client, whose event prefix is "client", when Connect2 completes; the work runs as a
 * resumable sub so it can Sleep.
 */
public static void  _client_connected(boolean _success) throws Exception{
new ResumableSub_client_Connected(null,_success).resume(processBA, null);
}
/**
 * Resumable state machine: each case is one step, state names the next step, and catchState names
 * the case that handles an exception, 22 for the outer block and 14 for a single buffered row.
 */
public static class ResumableSub_client_Connected extends BA.ResumableSub {
public ResumableSub_client_Connected(com.nordalor.enyugta.glass.svcmqtt parent,boolean _success) {
this.parent = parent;
this._success = _success;
}
com.nordalor.enyugta.glass.svcmqtt parent;
boolean _success;
List _dellist = null;
SQL.ResultSetWrapper _rs = null;
JSONParser _jp = null;
Map _sendmap = null;
JSONParser.JSONGenerator _jsong = null;
int _id = 0;
BA.IterableList group27;
int index27;
int groupLen27;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("6143196161","MQTT Connected: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success)),anywheresoftware.b4a.keywords.Common.Colors.Red);
break;

case 1:
this.state = 26;
// Success goes to the subscribe step at 3, failure to the toast at 25.
if (_success) { 
this.state = 3;
}else {
this.state = 25;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 23;
this.catchState = 22;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 22;
// Subscribes to every topic under all at QoS 0 and announces this device's name on all/connect,
// which the server uses to update its user list.
_client.Subscribe("all/#",(int) (0));
_client.Publish2("all/connect",_serializator.ConvertObjectToBytes((Object)(_name)),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_connected = anywheresoftware.b4a.keywords.Common.True;
// Sleep(0) yields to the message loop before the buffered rows are read; the sub resumes at state
// 27.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 27;
return;

case 27:
// Messages buffered while offline are resent from the mqttpuffer table
this.state = 7;
// Stopping the connect timer here cancels the pending retry that _connect scheduled.
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_dellist = new List();
_dellist.Initialize();
_rs = new SQL.ResultSetWrapper();
// Oldest rows first, ordered by umdate, so messages are resent in the order they were stored.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("SELECT * FROM mqttpuffer ORDER BY umdate ASC"));
break;

case 7:
this.state = 16;
// Each row goes to the resend step at 9; once the rows run out, the sub moves on to close the
// result set at 16.
if (_rs.NextRow()) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_jp = new JSONParser();
break;

case 10:
this.state = 15;
// Per-row handler: a row that fails to parse or publish is logged and skipped, is not added to
// _dellist, and so stays in the table for the next connect.
this.catchState = 14;
this.state = 12;
break;

case 12:
this.state = 15;
this.catchState = 14;
_jp.Initialize(_rs.GetString("data"));
_sendmap = new Map();
_sendmap = _jp.NextObject();
// The stored JSON object gets resend = "I" and is republished as pretty JSON with an indent of 3,
// wrapped by _createmessage with From set to _name.
_sendmap.Put((Object)("resend"),(Object)("I"));
_jsong = new JSONParser.JSONGenerator();
_jsong.Initialize(_sendmap);
_client.Publish2(_rs.GetString("topic"),_createmessage(_jsong.ToPrettyString((int) (3))),(int) (0),anywheresoftware.b4a.keywords.Common.False);
// The id is recorded only after Publish2 returned without an exception, so only rows that were
// sent get deleted.
_dellist.Add((Object)(_rs.GetInt("id")));
break;

case 14:
this.state = 15;
this.catchState = 22;
anywheresoftware.b4a.keywords.Common.LogImpl("6143196184",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
break;

case 15:
this.state = 7;
this.catchState = 22;
break;

case 16:
this.state = 17;
// The result set is closed before any deletes run, because the deletes happen in a separate loop
// over _dellist.
_rs.Close();
break;

case 17:
this.state = 20;
// Deletes each sent row by id through _dbutils, one call per id.
group27 = _dellist;
index27 = 0;
groupLen27 = group27.getSize();
this.state = 28;
break;

case 28:
this.state = 20;
if (index27 < groupLen27) {
this.state = 19;
_id = (int)(BA.ObjectToNumber(group27.Get(index27)));
}
break;

case 19:
this.state = 29;
mostCurrent._dbutils._deleterecord(processBA,mostCurrent._codebase._sql,"mqttpuffer",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("id"),(Object)(_id)}));
break;

case 29:
this.state = 28;
index27++;
break;

case 20:
this.state = 23;
break;

// Outer handler: a failure in subscribing, publishing the announce, the query or the deletes is
// logged, and the remaining steps are skipped.
case 22:
this.state = 23;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("6143196193",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
break;

case 23:
this.state = 26;
this.catchState = 0;
break;

case 25:
this.state = 26;
// On failure the connect timer stays enabled, so _connecttimer_tick fires two seconds later and
// retries while attempts remain.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error connecting: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("6143196197","MQTT Error connecting:  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject())),anywheresoftware.b4a.keywords.Common.Colors.Red);
break;

case 26:
this.state = -1;
break;

default:
break;
            }
        }
        catch (Exception e0) {
			
// With catchState 0 no handler is active and the exception propagates; otherwise the handler case
// runs next and can read the exception through LastException.
if (this.catchState == 0)
    throw e0;
else {
    this.state = this.catchState;
processBA.setLastException(e0);}
        }
    }
}
}
/**
 * _Disconnected is called at once with CallSubNew, not delayed; a server also stops its broker and
 * clears _brokerstarted so that the next _connect(true) starts it again.
 */
public static String  _client_disconnected() throws Exception{
_connected = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event+"_Disconnected")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,_callback,_event+"_Disconnected");};
if (_isserver) { 
_broker.Stop();
_brokerstarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Every payload is deserialized first, so a payload that is not B4XSerializator data throws out of
 * this sub; topics are then checked in a fixed order: connect and disconnect, users, _seltopic,
 * all/fizetesvalasz, then anything else.
 */
public static String  _client_messagearrived(String _topic,byte[] _payload) throws Exception{
Object _o = null;
String _user = "";
int _index = 0;
main._message _msg = null;
List _userlist = null;
_o = _serializator.ConvertBytesToObject(_payload);
if ((_topic).equals("all/connect") || (_topic).equals("all/disconnect")) { 
_user = BA.ObjectToString(_o);
if (_isserver) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6143327238",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_topic))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_user)),0);
// The server keeps the names unique: a connect adds a name only if it is absent and a disconnect
// removes it only if it is present. Two connects from "A" leave one "A", and a disconnect then
// removes it.
_index = _users.IndexOf((Object)(_user));
if ((_topic).equals("all/connect") && _index==-1) { 
_users.Add((Object)(_user));
 };
if (_topic.endsWith("disconnect") && _index>=0) { 
_users.RemoveAt(_index);
 };
// The whole list is republished after every connect or disconnect, so clients always receive a
// full snapshot.
_client.Publish2("all/users",_serializator.ConvertObjectToBytes(_users.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.False);
 };
 }else if((_topic).equals("all/users")) { 
// The payload is the serialized java.util.List from the server; it is wrapped and passed to
// _NewUsers with a delayed call.
_userlist = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _o);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event+"_NewUsers")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_callback,_event+"_NewUsers",(Object)(_userlist));};
 }else if((_topic).equals(_seltopic)) { 
// The payload must be a main._message; anything else fails at this cast.
_msg = (main._message)(_o);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event+"_NewMessage")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,_event+"_NewMessage",(Object)(_msg));};
 }else if((_topic).equals("all/fizetesvalasz")) { 
// Payment replies go to the fizetesmod activity
_msg = (main._message)(_o);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,mostCurrent._fizetesmod.getObject(),_event+"_NewMessage")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._fizetesmod.getObject(),_event+"_NewMessage",(Object)(_msg));};
 }else {
// For any other topic the payload is not passed on; the callback gets a message with fixed Body
// and From texts.
_msg = new main._message();
_msg.Initialize();
_msg.Body = "Másik topicba érkezett az üzenet.";
_msg.From = "bárki";
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event+"_NewMessage")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,_event+"_NewMessage",(Object)(_msg));};
 };
return "";
}
public static String  _connect(boolean _servertry) throws Exception{
String _ip = "";
MqttAsyncClientWrapper.MqttConnectOptionsWrapper _co = null;
anywheresoftware.b4a.keywords.Common.LogImpl("6143130625","MQTT Try connect as server?: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_servertry)),anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogImpl("6143130626","MQTT Connect callback:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_callback)+" name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name)),anywheresoftware.b4a.keywords.Common.Colors.Red);
_ip = _discoveredserver;
_isserver = _servertry;
if (_servertry) { 
if (_brokerstarted==anywheresoftware.b4a.keywords.Common.False) { 
_broker.Start();
_brokerstarted = anywheresoftware.b4a.keywords.Common.True;
 };
_users.Clear();
_ip = "127.0.0.1";
 };
// Only a server broadcasts its address, so the broadcast timer follows _isserver.
_serverbroadcasttimer.setEnabled(_isserver);
if (_connected) { 
// An open client is closed before the same wrapper is initialized again.
_client.Close();};
// Event prefix "client" ties this client to the _client_connected, _client_disconnected and
// _client_messagearrived subs; the client id is "android" followed by a random number.
_client.Initialize(processBA,"client",("tcp://"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ip))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_port))),("android"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (10000000)))));
_co = new MqttAsyncClientWrapper.MqttConnectOptionsWrapper();
_co.Initialize("","");
// The broker publishes this last will, the device name on all/disconnect, if the connection drops
// without a clean close, so the server removes the name from its list.
_co.SetLastWill("all/disconnect",_serializator.ConvertObjectToBytes((Object)(_name)),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_client.Connect2(_co.getObject());
// Fires after 2000 ms unless the connected handler disables it first, which turns a missing or
// failed connect into a retry.
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The timer is disabled first so each tick handles one attempt; starting from 5, ticks retry at 4,
 * 3, 2 and 1, which is four retries, and the tick that reaches 0 raises _Error instead.
 */
public static String  _connecttimer_tick() throws Exception{
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_connectproba = (int) (_connectproba-1);
if (_connectproba>0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6143261700","MQTT újracsatlakozás...",0);
// Retries always connect as a client, which also sets _isserver to false and stops the broadcast
// timer.
_connect(anywheresoftware.b4a.keywords.Common.False);
 }else {
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event+"_Error")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,_event+"_Error","Többszöri újracsatlakozás is sikertelen.");};
 };
return "";
}
/**
 * Wraps text in a main._message with From set to the current _name and returns its serialized
 * bytes.
 */
public static byte[]  _createmessage(String _msg) throws Exception{
main._message _m = null;
_m = new main._message();
_m.Initialize();
_m.Body = _msg;
_m.From = _name;
return _serializator.ConvertObjectToBytes(_m);
}
/**
 * The name is published on all/disconnect explicitly, since a clean close does not trigger the
 * MQTT last will; a failed publish is logged and the client is still closed.
 */
public static String  _disconnect() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6143851521","MQTT service Disconnect beállítva",anywheresoftware.b4a.keywords.Common.Colors.Red);
if (_connected && _client.IsInitialized()) {
try {
_client.Publish2("all/disconnect",_serializator.ConvertObjectToBytes((Object)(_name)),(int) (0),anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("6143851526",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
_client.Close();
 };
_serverbroadcasttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Clearing the known server makes the next discovery packet count as new, so it is stored again
// and raises _UpdateState.
_discoveredserver = "";
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event+"_UpdateState")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,_callback,_event+"_UpdateState");};
return "";
}
public static String  _getbroadcastaddress() throws Exception{
JavaObject _interfaces = null;
JavaObject _ni = null;
List _ls = null;
int _i = 0;
Object _b = null;
// Returns the broadcast address of the first non-loopback interface that has one
_interfaces = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), new JavaObject().InitializeStatic("java.net.NetworkInterface").RunMethod("getNetworkInterfaces",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
while (BA.ObjectToBoolean(_interfaces.RunMethod("hasMoreElements",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))) {
_ni = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _interfaces.RunMethod("nextElement",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// Only non-loopback interfaces are checked; for an address with no broadcast, such as IPv6,
// getBroadcast returns null and the next one is tried.
if (_ni.RunMethod("isLoopback",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_ls = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _ni.RunMethod("getInterfaceAddresses",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
final int limit19 = _ls.getSize();
for (_i = 0; _i < limit19; _i++) {
_b = ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ls.Get(_i))).RunMethod("getBroadcast",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
if (_b!= null) { 
return BA.ObjectToString(_b).substring((int) (1));};
 }
 };
 }
;
// The empty string means no broadcast address was found; _broadcasttimer_tick then skips sending.
return "";
}
public static boolean  _isconnected() throws Exception{
return _connected;
}
public static String  _process_globals() throws Exception{
// Defaults for all shared state; the broker, socket and timers made here are initialized later in
// _service_create.
_port = (int) (51042);
_discoverport = (int) (_port+7);
_broker = new MqttBroker();
_client = new MqttAsyncClientWrapper();
_serializator = new B4XSerializator();
_connected = false;
_brokerstarted = false;
_users = new List();
_isserver = false;
_name = "";
_discoveredserver = "";
_autodiscover = new SocketWrapper.UDPSocket();
_serverbroadcasttimer = new Timer();
_server = new SocketWrapper.ServerSocketWrapper();
_seltopic = "all";
_callback = anywheresoftware.b4a.keywords.Common.Null;
_working = anywheresoftware.b4a.keywords.Common.True;
_mqtt = new MqttAsyncClientWrapper();
_connecttimer = new Timer();
_connectproba = (int) (5);
_event = "mqtt";
return "";
}
/**
 * Stores an unsent message in mqttpuffer for the connected handler to resend; _data must be a JSON
 * object, because its "timestamp" field is read from it. If parsing or the insert fails, the error
 * is logged and nothing is stored.
 */
public static String  _savetopuffer(String _topic,String _data) throws Exception{
JSONParser _jp = null;
Map _msg = null;
String _timestamp = "";
Map _data2add = null;
List _rs = null;
_jp = new JSONParser();
try {
_jp.Initialize(_data);
_msg = new Map();
_msg = _jp.NextObject();
_timestamp = BA.ObjectToString(_msg.Get((Object)("timestamp")));
_data2add = new Map();
_data2add.Initialize();
_data2add.Put((Object)("topic"),(Object)(_topic));
_data2add.Put((Object)("data"),(Object)(_data));
_data2add.Put((Object)("timestamp"),(Object)(_timestamp));
_msg.Clear();
_rs = new List();
_rs.Initialize();
_rs.Add((Object)(_data2add.getObject()));
// The row keeps topic, the original text and its timestamp, inserted through _dbutils as a
// one-element list of maps.
mostCurrent._dbutils._insertmaps(processBA,mostCurrent._codebase._sql,"mqttpuffer",_rs);
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("6143720465",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Publishes to _seltopic at QoS 0, not retained; when not connected the message is only logged and
 * then dropped, with no buffering.
 */
public static String  _sendmessage(String _msg) throws Exception{
if (_connected) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6143589378","MQTT service SendMessage",anywheresoftware.b4a.keywords.Common.Colors.Red);
_client.Publish2(_seltopic,_createmessage(_msg),(int) (0),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("6143589381","MQTT service SendMessage not connected",anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
return "";
}
/**
 * Prefixes the topic with "all/", so "x" becomes "all/x"; a successful publish returns at once,
 * while not being connected or a publish exception falls through to the buffer.
 */
public static String  _sendmessage2(String _topic,String _msg) throws Exception{
try {
if (_connected) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6143654916","MQTT service SendMessage2",anywheresoftware.b4a.keywords.Common.Colors.Red);
_client.Publish2("all/"+_topic,_createmessage(_msg),(int) (0),anywheresoftware.b4a.keywords.Common.False);
return "";
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("6143654919","MQTT service SendMessage2 not connected",anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8); };
// Not sent: keep it in the buffer table to be resent after reconnecting
_savetopuffer("all/"+_topic,_msg);
return "";
}
/**
 * Sets up the broker on _port, the UDP discovery socket on _discoverport with an 8192-byte buffer
 * and event "autodiscover", the 1000 ms broadcast timer and the 2000 ms connect timer, which stays
 * off until _connect.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6142671873","MQTT service indul...",anywheresoftware.b4a.keywords.Common.Colors.Red);
_broker.Initialize("",_port);
_broker.setDebugLog(anywheresoftware.b4a.keywords.Common.False);
_users.Initialize();
_autodiscover.Initialize(processBA,"autodiscover",_discoverport,(int) (8192));
_serverbroadcasttimer.Initialize(processBA,"BroadcastTimer",(long) (1000));
_working = anywheresoftware.b4a.keywords.Common.True;
_connecttimer.Initialize(processBA,"connecttimer",(long) (2000));
_connecttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Closes the client and the discovery socket and stops broadcasting when the service is destroyed.
 */
public static String  _service_destroy() throws Exception{
_client.Close();
_serverbroadcasttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_autodiscover.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("6142868485","MQTT Service_Destroy",anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
/**
 * Each start resets the retry count to 5 and takes the callback object and name from the optional
 * intent extras setParent and setName.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
_connectproba = (int) (5);
if (_startingintent.HasExtra("setParent")) { 
_callback = _startingintent.GetExtra("setParent");};
if (_startingintent.HasExtra("setName")) { 
_name = BA.ObjectToString(_startingintent.GetExtra("setName"));};
anywheresoftware.b4a.keywords.Common.LogImpl("6142737416","MQTT Service_Start callback:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_callback)+" name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name)),anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._service.StopAutomaticForeground();
return "";
}
/**
 * The new name is used by later announces, last wills and messages, not by a connection that is
 * already open.
 */
public static String  _setname(String _n) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6143392769","MQTT service name beállítva  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_n)),anywheresoftware.b4a.keywords.Common.Colors.Red);
_name = _n;
return "";
}
public static String  _setparent(Object _p) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("6143458305","MQTT service parent beállítva "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_p),anywheresoftware.b4a.keywords.Common.Colors.Red);
_callback = _p;
return "";
}
/**
 * Changes which incoming topic reaches _NewMessage and where _sendmessage publishes; the
 * subscription is all/#, so only topics under all are received.
 */
public static String  _settopic(String _t) throws Exception{
_seltopic = _t;
return "";
}
/**
 * The ConnectAndReconnect loop waits for this event through WaitFor, which hands it the success
 * flag; the sub itself does nothing.
 */
public static void  _mqtt_connected(boolean _success) throws Exception{
}
public static void  _connectandreconnect() throws Exception{
new ResumableSub_ConnectAndReconnect(null).resume(processBA, null);
}
/**
 * Loops while _working: closes any previous _mqtt, polls until it is no longer initialized,
 * connects to the discovered host if there is one, subscribes to all/# at QoS 1, pings every five
 * seconds while connected, then waits five seconds and starts again.
 */
public static class ResumableSub_ConnectAndReconnect extends BA.ResumableSub {
public ResumableSub_ConnectAndReconnect(com.nordalor.enyugta.glass.svcmqtt parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.svcmqtt parent;
boolean _success = false;
String _host = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 25;
if (_working) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
// Close a client left over from a previous round
this.state = 7;
if (_mqtt.IsInitialized()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// Sleep(0) yields once before the old client is closed; the sub resumes at state 26.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 26;
return;

case 26:
this.state = 7;
_mqtt.Close();
break;

case 7:
this.state = 10;
// Waits in 100 ms steps until the old client reports that it is no longer initialized.
if (_mqtt.IsInitialized()) {
this.state = 9;
}
break;

case 9:
this.state = 7;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 27;
return;

case 27:
this.state = 7;
break;

case 10:
this.state = 11;
_host = _discoveredserver;
break;

case 11:
this.state = 24;
// With no discovered host, no connect is tried this round and the sub goes straight to the
// five-second pause.
if (_host.length()>0) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
_mqtt.Initialize(processBA,"mqtt",("tcp://"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_host))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_port))),("android"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (10000000)))));
_mqtt.Connect();
// Suspends until the mqtt_connected event arrives; its first argument, the success flag, comes
// back in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("mqtt_connected", processBA, this, null);
this.state = 28;
return;

case 28:
this.state = 14;
_success = (Boolean) result[0];
break;

case 14:
this.state = 23;
if (_success) { 
this.state = 16;
}else {
this.state = 22;
}
break;

case 16:
this.state = 17;
anywheresoftware.b4a.keywords.Common.LogImpl("6143065107",BA.ObjectToString(_mqtt.IsInitialized()),0);
_mqtt.Subscribe("all/#",(int) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("6143065109","Mqtt connected",0);
break;

case 17:
// Keep the connection alive with a ping every 5 seconds
this.state = 20;
if (_working && _mqtt.getConnected()) {
this.state = 19;
}
break;

case 19:
this.state = 17;
// The ping carries a single zero byte at QoS 1, not retained; the loop ends once _working turns
// false or the client reports it is disconnected.
_mqtt.Publish2("ping",new byte[]{(byte) (0)},(int) (1),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (5000));
this.state = 29;
return;

case 29:
this.state = 17;
break;

case 20:
this.state = 23;
anywheresoftware.b4a.keywords.Common.LogImpl("6143065114","Disconnected",0);
break;

case 22:
this.state = 23;
anywheresoftware.b4a.keywords.Common.LogImpl("6143065116","Error connecting.",0);
break;

case 23:
this.state = 24;
break;

case 24:
this.state = 1;
// The five-second pause runs after every round, whether it ended in success, disconnect or
// failure.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (5000));
this.state = 30;
return;

case 30:
this.state = 1;
break;

case 25:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
/**
 * Receiver that starts the service, passing the received intent along as the extra
 * "b4a_internal_intent".
 */
public static class svcmqtt_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (svcmqtt) OnReceive **");
		Intent in = new Intent(context, svcmqtt.class);
		if (intent != null)
			in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
	}
}
}
