/*
 * Drives a card-payment and fiscal device over a TCP socket. Text commands are queued, framed with
 * a length and an XOR checksum, and sent one at a time through AsyncStreams. Each reply is checked
 * and decoded, and the result decides whether the next queued command goes out. Entry points such
 * as _payment and _cardinfo build a command list and pass it to _sendcommand, which opens the
 * socket when needed; _socket1_connected then sends the head of the list. Incoming data flows from
 * _astream_newdata through _processreceiveddata and _processresponse to _callres, which posts the
 * outcome to the caller's event sub. These methods share the pending list, the last sent command,
 * the event suffix and the card result flag. Socket and stream failures go to
 * _reconnectaftererror, which retries with a one-second pause. _initialize has to run before any
 * command, because it sets the host, port, timer and code table.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance owns one socket, one stream, one timer and one pending command list. Operations
 * started on the same instance therefore share and overwrite the same state. Results reach the
 * caller only through the target object and event name given to _initialize.
 */
public class classfiskalpro extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static table of subs found by reflection. It is filled the first time innerInitialize runs,
	 * and every later instance reuses it.
	 */
	private static HashMap<String, Method> htSubs;

	public anywheresoftware.b4a.keywords.Common __c = null;
	// Prefix for logging
	public String _logprefix = "";
	/**
	 * Maps an integer status code to its _responsecode entry. _initialize replaces it with the
	 * table from _initializeresponsecodes. Keys are boxed ints, so lookups must also use boxed
	 * ints, as the callers here do.
	 */
	public anywheresoftware.b4a.objects.collections.Map _responsecodes = null;
	/**
	 * The status values are assigned in _class_globals. _processresponse compares reply bytes
	 * against _status_ok and _status_card_accepted. The other values match the literal case labels
	 * in _handlehungarianresponse.
	 */
	public int _status_ok = 0;
	public int _status_paper_out = 0;
	public int _status_comm_error = 0;
	public int _status_busy = 0;
	public int _status_card_processing = 0;
	public int _status_card_accepted = 0;
	public int _status_card_denied = 0;
	public int _status_z_report_needed = 0;
	public int _status_day_open_needed = 0;
	public B4XViewWrapper.XUI _xui = null;
	public anywheresoftware.b4a.objects.SocketWrapper _socket1 = null;
	public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
	/**
	 * Works as a connect watchdog. _connecttodevice enables it, and it is disabled on a successful
	 * connect, on a socket error, on a failed start, or by its own first tick. _initialize sets
	 * the interval to 5000 ms.
	 */
	public anywheresoftware.b4a.objects.Timer _timer1 = null;
	/**
	 * _initialize sets the host. An empty host makes _connecttodevice and _reconnectaftererror
	 * report a missing address instead of trying to connect.
	 */
	public String _host = "";
	public int _port = 0;
	/**
	 * Keeps _connecttodevice from starting a second attempt while one is running. It is set when
	 * an attempt starts. It is cleared by _socket1_connected, _socket1_error, a failed start, and
	 * at the start of each _payment method.
	 */
	public boolean _isconnecting = false;
	/**
	 * Commands still to send, with the command in flight at index 0. _sendcommand stores the
	 * caller's own list here, so the RemoveAt calls in _processresponse shrink that same list
	 * object.
	 */
	public anywheresoftware.b4a.objects.collections.List _lastcommand = null;
	/**
	 * Text of the command most recently written to the stream. _processresponse chooses its branch
	 * from this prefix, so it must be set before the reply arrives; _sendcommand sets it just
	 * before writing.
	 */
	public String _lastsinglecommand = "";
	/**
	 * Parsed FTCARDINFO text from the latest payment. It is emptied at the start of each _payment,
	 * _payment2 and _payment3 call.
	 */
	public String _lastpayresulttext = "";
	/**
	 * Suffix added to _eventname to name the callback sub. Each command method sets it before
	 * sending, so any later reply or failure is reported to whichever operation set it last.
	 */
	public String _resevent = "";
	/**
	 * _maxretry limits consecutive reconnect attempts in _reconnectaftererror. _numtryreconnect
	 * counts them and returns to 0 on a successful connect or once the limit is reached.
	 */
	public int _maxretry = 0;
	public int _numtryreconnect = 0;
	/**
	 * Holds the outcome of the FTCARDSTART reply. When the following FTCARDINFO reply belongs to a
	 * payment, this flag is reported as the success value.
	 */
	public boolean _sikeresfizetes = false;
	/**
	 * The object and base sub name that _callres calls back. Both are set in _initialize.
	 */
	public Object _eventtarget = null;
	public String _eventname = "";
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
 * Creates the BA context once per instance, and loads the sub table only on the first use of the
 * class. In shell mode the globals are set by calling _class_globals through reflection; otherwise
 * they are set by raising the class_globals event. Either way every field has its default before
 * _initialize assigns host, port and timer.
 */
private void innerInitialize(BA _ref) throws Exception {
  if (ba == null) {
		ba = new BA(_ref, this, htSubs, "com.nordalor.enyugta.glass.classfiskalpro");
		if (htSubs == null) {
			ba.loadHtSubs(this.getClass());
			htSubs = ba.htSubs;
		}
  }
  if (BA.isShellModeRuntimeCheck(ba)) {
		this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classfiskalpro.class).invoke(this, new Object[] {null});
		return;
  }
  ba.raiseEvent2(null, true, "class_globals", false);
}

/**
 * Logs the last exception, if there is one, and hands over to _reconnectaftererror. That method
 * then retries, closes, or reports, depending on the host and the pending list.
 */
public String  _astream_error() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("628180481",_logprefix+"🔴 AsyncStream hiba",0);
if (anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())!= null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("628180482","Hiba: "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
 };
_reconnectaftererror();
return "";
}
/**
 * Each chunk from AsyncStreams is parsed alone as one complete frame, and nothing is kept between
 * calls. A reply split across two chunks therefore fails the length check in _processreceiveddata.
 */
public String  _astream_newdata(byte[] _buffer) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("628114945","Új adat érkezett, hossz: "+BA.NumberToString(_buffer.length),0);
_processreceiveddata(_buffer);
return "";
}
/**
 * A stream closed from the device side is handled the same way as a stream error.
 */
public String  _astream_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("628246017",_logprefix+"🔴 AsyncStream lezárva",0);
_reconnectaftererror();
return "";
}
/**
 * Frames one command as UTF-8 with five bytes of overhead. Bytes 2 and 3 hold the payload length
 * in big-endian order, the payload starts at index 4, and the last byte is the XOR of the payload.
 * Example: "FTCARDINFO" is 10 bytes, giving a 15-byte frame with length bytes 0 and 10, the
 * payload at indexes 4 to 13, and the LRC at index 14.
 */
public byte[]  _buildpacket(String _msg) throws Exception{
byte[] _packet = null;
byte[] _msgbytes = null;
int _msgbytelen = 0;
byte _lrc = 0;
int _i = 0;
_msgbytes = _msg.getBytes("UTF8");
_msgbytelen = _msgbytes.length;
// 1, 1, length high byte, length low byte, payload, LRC
_packet = new byte[_msgbytelen + 5];
_packet[0] = (byte) (1);
_packet[1] = (byte) (1);
// Takes the integer part of length/256. For 300 bytes, 300/256.0 = 1.17 gives a high byte of 1,
// and 300 % 256 = 44 gives the low byte. The device rebuilds this as 1*256+44. The byte cast keeps
// only the low eight bits of the quotient, so the two bytes carry lengths up to 65535.
_packet[2] = (byte) (int) (_msgbytelen / 256.0);
_packet[3] = (byte) (_msgbytelen % 256);
{
int step6 = 1;
int limit6 = (int) (_msgbytelen-1);
_i = (int) (0) ;
// Copies the payload behind the four header bytes. For an empty message the limit is -1, so the
// loop does not run and the frame is five bytes with length 0 and LRC 0.
for (;_i <= limit6 ;_i = _i + step6 ) {
_packet[(int) (_i+4)] = _msgbytes[_i];
 }
};
// The checksum covers only the payload, not the header. _processreceiveddata checks incoming
// frames the same way.
_lrc = _calculatelrc(_msgbytes,_msgbytelen);
_packet[(int) (_msgbytelen+4)] = _lrc;
return _packet;
}
/**
 * XORs the first _length bytes together. For 'A' (0x41) and 'B' (0x42) the result is 0x03, and a
 * length of 0 returns 0. _length must not be larger than the buffer, or the loop throws an index
 * exception.
 */
public byte  _calculatelrc(byte[] _buffer,int _length) throws Exception{
byte _lrc = 0;
int _i = 0;
_lrc = (byte) (0);
{
int step3 = 1;
int limit3 = (int) (_length-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_lrc = (byte) (anywheresoftware.b4a.keywords.Common.Bit.Xor(_lrc,_buffer[_i]));
 }
};
return _lrc;
}
/**
 * Posts the flag and text to the sub named _eventname plus _postfix on the event target.
 * CallSubDelayed3 is used, so the callback runs later from the message queue, not inside the
 * current call stack. Example: event name "Fiskal" with postfix "_payment_result" targets
 * Fiskal_payment_result(result, text). The log line is always written in red, whatever the result.
 */
public String  _callres(String _postfix,boolean _result,String _errortext) throws Exception{
String _logtext = "";
_logtext = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_logprefix))+" callRes: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_result))+" - "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_errortext));
anywheresoftware.b4a.keywords.Common.LogImpl("628573697",_logtext,anywheresoftware.b4a.keywords.Common.Colors.Red);
// _class_globals sets the target to a plain new Object, so before _initialize the check passes on
// the target and fails only on the empty event name. When there is no name or the sub is missing,
// only a log line is written and no callback happens.
if (_eventtarget!= null && (_eventname).equals("") == false) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_eventtarget,_eventname+_postfix)) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_eventtarget,_eventname+_postfix,(Object)(_result),(Object)(_errortext));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("628573703",_logprefix+" "+_eventname+_postfix+" not found!",0);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("628573699",_logprefix+" Nincs megadva callback függvény!",0);
 };
return "";
}
/**
 * Asks for card data with a one-item list and reports to "_paymentinfo_result". Because this
 * suffix is not "_payment_result", the FTCARDINFO branch of _processresponse reports true only
 * when the reply is the single OK byte. A multi-line text reply is reported as false, together
 * with its parsed text.
 */
public String  _cardinfo(String _postfix) throws Exception{
anywheresoftware.b4a.objects.collections.List _cmd = null;
_cmd = new anywheresoftware.b4a.objects.collections.List();
_cmd.Initialize();
_cmd.Add((Object)("FTCARDINFO"+_postfix));
_resevent = "_paymentinfo_result";
_sendcommand(_cmd);
return "";
}
/**
 * Runs once per instance from innerInitialize. It creates the socket, stream, timer and list
 * without initializing them; _initialize later initializes the socket, timer and list, and
 * _socket1_connected sets up the stream. The retry limit is 5 and the status values are fixed
 * here.
 */
public String  _class_globals() throws Exception{
_logprefix = "FISKALPRO ";
_responsecodes = new anywheresoftware.b4a.objects.collections.Map();
_status_ok = (int) (6);
_status_paper_out = (int) (1);
_status_comm_error = (int) (4);
_status_busy = (int) (176);
_status_card_processing = (int) (16);
_status_card_accepted = (int) (17);
_status_card_denied = (int) (18);
_status_z_report_needed = (int) (7);
_status_day_open_needed = (int) (8);
_xui = new B4XViewWrapper.XUI();
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_timer1 = new anywheresoftware.b4a.objects.Timer();
_host = "";
_port = 0;
_isconnecting = false;
_lastcommand = new anywheresoftware.b4a.objects.collections.List();
_lastsinglecommand = "";
_lastpayresulttext = "";
_resevent = "";
_numtryreconnect = 0;
_maxretry = 5;
_sikeresfizetes = false;
_eventtarget = new Object();
_eventname = "";
return "";
}
/**
 * Starts the close sequence as a resumable sub. Both closes run synchronously until the final 200
 * ms Sleep returns control. A caller such as _connecttodevice therefore continues with the stream
 * and socket already closed.
 */
public void  _closeallconnections() throws Exception{
ResumableSub_CloseAllConnections rsub = new ResumableSub_CloseAllConnections(this);
rsub.resume(ba, null);
}
/**
 * A state machine with two separate try blocks. States 3 to 9 close the stream, with catch state
 * 11. States 14 to 20 close the socket, with catch state 22. An exception while closing the stream
 * is logged and the socket is still closed. State 23 sleeps 200 ms, and resuming in state 24 ends
 * the sub.
 */
public static class ResumableSub_CloseAllConnections extends BA.ResumableSub {
public ResumableSub_CloseAllConnections(com.nordalor.enyugta.glass.classfiskalpro parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.classfiskalpro parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
//try
this.state = 12;
this.catchState = 11;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 11;
break;

case 4:
this.state = 9;
// Close is skipped when the stream was never initialized, as during the first connect of an
// instance.
if (parent._astream.IsInitialized()) { 
this.state = 6;
}
break;

case 6:
this.state = 9;
parent._astream.Close();
break;

case 9:
this.state = 12;
break;

case 11:
this.state = 12;
this.catchState = 0;
// LastException reads the exception that the catch handler below stored with setLastException
// before it jumped here.
anywheresoftware.b4a.keywords.Common.LogImpl("627918340",parent._logprefix+"Hiba Astream lezárásakor: "+anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage(),0);
break;

case 12:
//try
this.state = 23;
this.catchState = 0;
this.catchState = 22;
this.state = 14;
break;

case 14:
this.state = 15;
this.catchState = 22;
break;

case 15:
this.state = 20;
if (parent._socket1.IsInitialized()) { 
this.state = 17;
}
break;

case 17:
this.state = 20;
parent._socket1.Close();
break;

case 20:
this.state = 23;
break;

case 22:
this.state = 23;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("627918345",parent._logprefix+"Hiba Socket lezárásakor: "+anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage(),0);
break;

case 23:
this.state = -1;
this.catchState = 0;
// The sub returns here, so the caller does not wait for the 200 ms. A later resume enters state 24
// and finishes.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (200));
this.state = 24;
return;

case 24:
this.state = -1;
break;

            }
        } catch (Exception e) {
            // A catchState of 0 means no try block is active, and the exception goes to the
            // caller. Otherwise execution jumps to the catch state that was recorded, and the loop
            // continues.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Starts one asynchronous connect; the outcome arrives later in _socket1_connected or
 * _socket1_error. The method returns at once while an attempt is running, and reports failure
 * through _callres when the host is empty or the port is 0.
 */
public String  _connecttodevice() throws Exception{
if (_isconnecting) { 
return "";};
_isconnecting = anywheresoftware.b4a.keywords.Common.True;
try {
if (_host.length()>0 && _port>0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("627852805",_logprefix+"Kapcsolódás indítása: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_host))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_port)),0);
// Stream and socket are closed before the socket is initialized again, so the new connection does
// not run beside an old one.
_closeallconnections();
_socket1.Initialize("Socket1");
// The socket gets a 10-second connect timeout. The timer enabled next fires earlier, after its
// 5-second interval.
_socket1.Connect(ba,_host,_port,(int) (10000));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_callres(_resevent,anywheresoftware.b4a.keywords.Common.False,"Nincs beállítva a FISKAL pro IP címe!");
 };
 } 
       catch (Exception e11) {
			// A failed start clears the flag and stops the timer, so the next command can begin a
			// new attempt. The caller is told to repeat the operation.
			ba.setLastException(e11);
anywheresoftware.b4a.keywords.Common.LogImpl("627852814",_logprefix+"Hiba a kapcsolódás indításakor: "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
_isconnecting = anywheresoftware.b4a.keywords.Common.False;
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_callres(_resevent,anywheresoftware.b4a.keywords.Common.False,"Csatlakozási hiba, ismételje meg a műveletet!");
 };
return "";
}
/**
 * Builds one entry for the code table. Only _initializeresponsecodes calls it.
 */
public com.nordalor.enyugta.glass.classfiskalpro._responsecode  _createresponsecode(int _id,String _hexcode,String _description,String _solution) throws Exception{
com.nordalor.enyugta.glass.classfiskalpro._responsecode _result = null;
_result = new com.nordalor.enyugta.glass.classfiskalpro._responsecode();
_result.Initialize();
_result.ID = _id;
_result.HexCode = _hexcode;
_result.Description = _description;
_result.Solution = _solution;
return _result;
}
/**
 * Logs the buffer as space-separated hex. Bit.ToHexString receives each byte widened to an int
 * with its sign and without padding, so 0x06 prints as "0x6" and 0xB0 prints as "0xffffffb0".
 */
public String  _displaybuffersimple(byte[] _buffer) throws Exception{
String _hexstr = "";
byte _b = (byte) 0;
_hexstr = "";
{
final byte[] group2 = _buffer;
final int groupLen2 = (int) (group2.length)
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_b = group2[index2];
if (_hexstr.length()>0) { 
_hexstr = _hexstr+" ";};
_hexstr = _hexstr+"0x"+anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_b);
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("628639238",_logprefix+"Buffer: "+_hexstr,0);
return "";
}
public String  _filladd(com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result,String[] _parts) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_parts.length>1) { 
_result.MoneyTip = _parts[(int) (1)];};
_sb.Append("MoneyTip => ").Append(_result.MoneyTip).Append("\n");
return _sb.ToString();
}
/**
 * Positions 1 to 10 hold UID, Result, TerminalID, OrigDate, OrigTerminalID, OrigSeqNumber, Amount,
 * Message, the timestamp and Message2, in that order.
 */
public String  _fillcancel(com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result,String[] _parts) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_parts.length>1) { 
_result.UID = _parts[(int) (1)];};
_sb.Append("UID => ").Append(_result.UID).Append("\n");
if (_parts.length>2) { 
_result.Result = _parts[(int) (2)];};
_sb.Append("Result => ").Append(_result.Result).Append("\n");
if (_parts.length>3) { 
_result.TerminalID = _parts[(int) (3)];};
_sb.Append("TerminalID => ").Append(_result.TerminalID).Append("\n");
if (_parts.length>4) { 
_result.OrigDate = _parts[(int) (4)];};
_sb.Append("OrigDate => ").Append(_result.OrigDate).Append("\n");
if (_parts.length>5) { 
_result.OrigTerminalID = _parts[(int) (5)];};
_sb.Append("OrigTerminalID => ").Append(_result.OrigTerminalID).Append("\n");
if (_parts.length>6) { 
_result.OrigSeqNumber = _parts[(int) (6)];};
_sb.Append("OrigSeqNumber => ").Append(_result.OrigSeqNumber).Append("\n");
if (_parts.length>7) { 
_result.Amount = _parts[(int) (7)];};
_sb.Append("Amount => ").Append(_result.Amount).Append("\n");
if (_parts.length>8) { 
_result.Message = _parts[(int) (8)];};
_sb.Append("Message => ").Append(_result.Message).Append("\n");
if (_parts.length>9) { 
_result.tDateTime = _parts[(int) (9)];};
_sb.Append("DateTime => ").Append(_result.tDateTime).Append("\n");
if (_parts.length>10) { 
_result.Message2 = _parts[(int) (10)];};
_sb.Append("Message2 => ").Append(_result.Message2).Append("\n");
return _sb.ToString();
}
/**
 * Unlike _fillcancel there is no original date or terminal. Position 4 is OrigSeqNumber, 7 is
 * OrigAuthCode, 8 is SeqNumber and 9 is the timestamp.
 */
public String  _fillcancellast(com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result,String[] _parts) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_parts.length>1) { 
_result.UID = _parts[(int) (1)];};
_sb.Append("UID => ").Append(_result.UID).Append("\n");
if (_parts.length>2) { 
_result.Result = _parts[(int) (2)];};
_sb.Append("Result => ").Append(_result.Result).Append("\n");
if (_parts.length>3) { 
_result.TerminalID = _parts[(int) (3)];};
_sb.Append("TerminalID => ").Append(_result.TerminalID).Append("\n");
if (_parts.length>4) { 
_result.OrigSeqNumber = _parts[(int) (4)];};
_sb.Append("OrigSeqNumber => ").Append(_result.OrigSeqNumber).Append("\n");
if (_parts.length>5) { 
_result.Amount = _parts[(int) (5)];};
_sb.Append("Amount => ").Append(_result.Amount).Append("\n");
if (_parts.length>6) { 
_result.Message = _parts[(int) (6)];};
_sb.Append("Message => ").Append(_result.Message).Append("\n");
if (_parts.length>7) { 
_result.OrigAuthCode = _parts[(int) (7)];};
_sb.Append("OrigAuthCode => ").Append(_result.OrigAuthCode).Append("\n");
if (_parts.length>8) { 
_result.SeqNumber = _parts[(int) (8)];};
_sb.Append("SeqNumber => ").Append(_result.SeqNumber).Append("\n");
if (_parts.length>9) { 
_result.tDateTime = _parts[(int) (9)];};
_sb.Append("DateTime => ").Append(_result.tDateTime).Append("\n");
return _sb.ToString();
}
/**
 * Positions 1 to 14 use the same layout as the first fourteen of _fillpurchase, from UID to
 * Message2. No user fields follow.
 */
public String  _fillcompletion(com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result,String[] _parts) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_parts.length>1) { 
_result.UID = _parts[(int) (1)];};
_sb.Append("UID => ").Append(_result.UID).Append("\n");
if (_parts.length>2) { 
_result.Result = _parts[(int) (2)];};
_sb.Append("Result => ").Append(_result.Result).Append("\n");
if (_parts.length>3) { 
_result.CardMaskPAN = _parts[(int) (3)];};
_sb.Append("CardMaskPAN => ").Append(_result.CardMaskPAN).Append("\n");
if (_parts.length>4) { 
_result.AID = _parts[(int) (4)];};
_sb.Append("AID => ").Append(_result.AID).Append("\n");
if (_parts.length>5) { 
_result.CardType = _parts[(int) (5)];};
_sb.Append("CardType => ").Append(_result.CardType).Append("\n");
if (_parts.length>6) { 
_result.TerminalID = _parts[(int) (6)];};
_sb.Append("TerminalID => ").Append(_result.TerminalID).Append("\n");
if (_parts.length>7) { 
_result.AuthCode = _parts[(int) (7)];};
_sb.Append("AuthCode => ").Append(_result.AuthCode).Append("\n");
if (_parts.length>8) { 
_result.SeqNumber = _parts[(int) (8)];};
_sb.Append("SeqNumber => ").Append(_result.SeqNumber).Append("\n");
if (_parts.length>9) { 
_result.VariableSymbol = _parts[(int) (9)];};
_sb.Append("VariableSymbol => ").Append(_result.VariableSymbol).Append("\n");
if (_parts.length>10) { 
_result.tDateTime = _parts[(int) (10)];};
_sb.Append("DateTime => ").Append(_result.tDateTime).Append("\n");
if (_parts.length>11) { 
_result.PIN = _parts[(int) (11)];};
_sb.Append("PIN => ").Append(_result.PIN).Append("\n");
if (_parts.length>12) { 
_result.SignatureCheck = _parts[(int) (12)];};
_sb.Append("SignatureCheck => ").Append(_result.SignatureCheck).Append("\n");
if (_parts.length>13) { 
_result.Message = _parts[(int) (13)];};
_sb.Append("Message => ").Append(_result.Message).Append("\n");
if (_parts.length>14) { 
_result.Message2 = _parts[(int) (14)];};
_sb.Append("Message2 => ").Append(_result.Message2).Append("\n");
return _sb.ToString();
}
/**
 * The first fourteen positions match _fillpurchase. After them come PreauthID1 at 15, UserField1
 * at 16 and PreauthID2 at 17, which is a different order from the purchase user fields.
 */
public String  _fillpreauth(com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result,String[] _parts) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_parts.length>1) { 
_result.UID = _parts[(int) (1)];};
_sb.Append("UID => ").Append(_result.UID).Append("\n");
if (_parts.length>2) { 
_result.Result = _parts[(int) (2)];};
_sb.Append("Result => ").Append(_result.Result).Append("\n");
if (_parts.length>3) { 
_result.CardMaskPAN = _parts[(int) (3)];};
_sb.Append("CardMaskPAN => ").Append(_result.CardMaskPAN).Append("\n");
if (_parts.length>4) { 
_result.AID = _parts[(int) (4)];};
_sb.Append("AID => ").Append(_result.AID).Append("\n");
if (_parts.length>5) { 
_result.CardType = _parts[(int) (5)];};
_sb.Append("CardType => ").Append(_result.CardType).Append("\n");
if (_parts.length>6) { 
_result.TerminalID = _parts[(int) (6)];};
_sb.Append("TerminalID => ").Append(_result.TerminalID).Append("\n");
if (_parts.length>7) { 
_result.AuthCode = _parts[(int) (7)];};
_sb.Append("AuthCode => ").Append(_result.AuthCode).Append("\n");
if (_parts.length>8) { 
_result.SeqNumber = _parts[(int) (8)];};
_sb.Append("SeqNumber => ").Append(_result.SeqNumber).Append("\n");
if (_parts.length>9) { 
_result.VariableSymbol = _parts[(int) (9)];};
_sb.Append("VariableSymbol => ").Append(_result.VariableSymbol).Append("\n");
if (_parts.length>10) { 
_result.tDateTime = _parts[(int) (10)];};
_sb.Append("DateTime => ").Append(_result.tDateTime).Append("\n");
if (_parts.length>11) { 
_result.PIN = _parts[(int) (11)];};
_sb.Append("PIN => ").Append(_result.PIN).Append("\n");
if (_parts.length>12) { 
_result.SignatureCheck = _parts[(int) (12)];};
_sb.Append("SignatureCheck => ").Append(_result.SignatureCheck).Append("\n");
if (_parts.length>13) { 
_result.Message = _parts[(int) (13)];};
_sb.Append("Message => ").Append(_result.Message).Append("\n");
if (_parts.length>14) { 
_result.Message2 = _parts[(int) (14)];};
_sb.Append("Message2 => ").Append(_result.Message2).Append("\n");
if (_parts.length>15) { 
_result.PreauthID1 = _parts[(int) (15)];};
_sb.Append("PreauthID1 => ").Append(_result.PreauthID1).Append("\n");
if (_parts.length>16) { 
_result.UserField1 = _parts[(int) (16)];};
_sb.Append("UserField1 => ").Append(_result.UserField1).Append("\n");
if (_parts.length>17) { 
_result.PreauthID2 = _parts[(int) (17)];};
_sb.Append("PreauthID2 => ").Append(_result.PreauthID2).Append("\n");
return _sb.ToString();
}
/**
 * This is the longest layout. Positions 1 to 14 are shared with the return, preauth and completion
 * replies. Positions 15 to 18 are four user fields, 19 is the acquirer terminal ID and 20 is
 * SPDHID. A reply with fewer lines leaves the later fields unset.
 */
public String  _fillpurchase(com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result,String[] _parts) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_parts.length>1) { 
_result.UID = _parts[(int) (1)];};
_sb.Append("UID => ").Append(_result.UID).Append("\n");
if (_parts.length>2) { 
_result.Result = _parts[(int) (2)];};
_sb.Append("Result => ").Append(_result.Result).Append("\n");
if (_parts.length>3) { 
_result.CardMaskPAN = _parts[(int) (3)];};
_sb.Append("CardMaskPAN => ").Append(_result.CardMaskPAN).Append("\n");
if (_parts.length>4) { 
_result.AID = _parts[(int) (4)];};
_sb.Append("AID => ").Append(_result.AID).Append("\n");
if (_parts.length>5) { 
_result.CardType = _parts[(int) (5)];};
_sb.Append("CardType => ").Append(_result.CardType).Append("\n");
if (_parts.length>6) { 
_result.TerminalID = _parts[(int) (6)];};
_sb.Append("TerminalID => ").Append(_result.TerminalID).Append("\n");
if (_parts.length>7) { 
_result.AuthCode = _parts[(int) (7)];};
_sb.Append("AuthCode => ").Append(_result.AuthCode).Append("\n");
if (_parts.length>8) { 
_result.SeqNumber = _parts[(int) (8)];};
_sb.Append("SeqNumber => ").Append(_result.SeqNumber).Append("\n");
if (_parts.length>9) { 
_result.VariableSymbol = _parts[(int) (9)];};
_sb.Append("VariableSymbol => ").Append(_result.VariableSymbol).Append("\n");
if (_parts.length>10) { 
_result.tDateTime = _parts[(int) (10)];};
_sb.Append("DateTime => ").Append(_result.tDateTime).Append("\n");
if (_parts.length>11) { 
_result.PIN = _parts[(int) (11)];};
_sb.Append("PIN => ").Append(_result.PIN).Append("\n");
if (_parts.length>12) { 
_result.SignatureCheck = _parts[(int) (12)];};
_sb.Append("SignatureCheck => ").Append(_result.SignatureCheck).Append("\n");
if (_parts.length>13) { 
_result.Message = _parts[(int) (13)];};
_sb.Append("Message => ").Append(_result.Message).Append("\n");
if (_parts.length>14) { 
_result.Message2 = _parts[(int) (14)];};
_sb.Append("Message2 => ").Append(_result.Message2).Append("\n");
if (_parts.length>15) { 
_result.UserField1 = _parts[(int) (15)];};
_sb.Append("UserField1 => ").Append(_result.UserField1).Append("\n");
if (_parts.length>16) { 
_result.UserField2 = _parts[(int) (16)];};
_sb.Append("UserField2 => ").Append(_result.UserField2).Append("\n");
if (_parts.length>17) { 
_result.UserField3 = _parts[(int) (17)];};
_sb.Append("UserField3 => ").Append(_result.UserField3).Append("\n");
if (_parts.length>18) { 
_result.UserField4 = _parts[(int) (18)];};
_sb.Append("UserField4 => ").Append(_result.UserField4).Append("\n");
if (_parts.length>19) { 
_result.TIDAcquirer = _parts[(int) (19)];};
_sb.Append("TIDAcquirer => ").Append(_result.TIDAcquirer).Append("\n");
if (_parts.length>20) { 
_result.SPDHID = _parts[(int) (20)];};
_sb.Append("SPDHID => ").Append(_result.SPDHID).Append("\n");
return _sb.ToString();
}
/**
 * This reply carries only a UID at position 1 and a result at position 2.
 */
public String  _fillrespnotfound(com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result,String[] _parts) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_parts.length>1) { 
_result.UID = _parts[(int) (1)];};
_sb.Append("UID => ").Append(_result.UID).Append("\n");
if (_parts.length>2) { 
_result.Result = _parts[(int) (2)];};
_sb.Append("Result => ").Append(_result.Result).Append("\n");
return _sb.ToString();
}
/**
 * The same fourteen-position layout as _fillcompletion.
 */
public String  _fillreturn(com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result,String[] _parts) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (_parts.length>1) { 
_result.UID = _parts[(int) (1)];};
_sb.Append("UID => ").Append(_result.UID).Append("\n");
if (_parts.length>2) { 
_result.Result = _parts[(int) (2)];};
_sb.Append("Result => ").Append(_result.Result).Append("\n");
if (_parts.length>3) { 
_result.CardMaskPAN = _parts[(int) (3)];};
_sb.Append("CardMaskPAN => ").Append(_result.CardMaskPAN).Append("\n");
if (_parts.length>4) { 
_result.AID = _parts[(int) (4)];};
_sb.Append("AID => ").Append(_result.AID).Append("\n");
if (_parts.length>5) { 
_result.CardType = _parts[(int) (5)];};
_sb.Append("CardType => ").Append(_result.CardType).Append("\n");
if (_parts.length>6) { 
_result.TerminalID = _parts[(int) (6)];};
_sb.Append("TerminalID => ").Append(_result.TerminalID).Append("\n");
if (_parts.length>7) { 
_result.AuthCode = _parts[(int) (7)];};
_sb.Append("AuthCode => ").Append(_result.AuthCode).Append("\n");
if (_parts.length>8) { 
_result.SeqNumber = _parts[(int) (8)];};
_sb.Append("SeqNumber => ").Append(_result.SeqNumber).Append("\n");
if (_parts.length>9) { 
_result.VariableSymbol = _parts[(int) (9)];};
_sb.Append("VariableSymbol => ").Append(_result.VariableSymbol).Append("\n");
if (_parts.length>10) { 
_result.tDateTime = _parts[(int) (10)];};
_sb.Append("DateTime => ").Append(_result.tDateTime).Append("\n");
if (_parts.length>11) { 
_result.PIN = _parts[(int) (11)];};
_sb.Append("PIN => ").Append(_result.PIN).Append("\n");
if (_parts.length>12) { 
_result.SignatureCheck = _parts[(int) (12)];};
_sb.Append("SignatureCheck => ").Append(_result.SignatureCheck).Append("\n");
if (_parts.length>13) { 
_result.Message = _parts[(int) (13)];};
_sb.Append("Message => ").Append(_result.Message).Append("\n");
if (_parts.length>14) { 
_result.Message2 = _parts[(int) (14)];};
_sb.Append("Message2 => ").Append(_result.Message2).Append("\n");
return _sb.ToString();
}
/**
 * Closes stream and socket through _closeallconnections. The pending list, event target and event
 * name stay as they are.
 */
public String  _free() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("627525121",_logprefix+" uninitialized.",0);
_closeallconnections();
return "";
}
/**
 * Formats a code as its hex text and description. Example: 7 gives "0x07 - " followed by its
 * description. A code missing from the table, such as 200, gives "Ismeretlen kód: 0xc8".
 */
public String  _getresponsesummary(int _responsecode) throws Exception{
com.nordalor.enyugta.glass.classfiskalpro._responsecode _code = null;
if (_responsecodes.ContainsKey((Object)(_responsecode))) { 
_code = (com.nordalor.enyugta.glass.classfiskalpro._responsecode)(_responsecodes.Get((Object)(_responsecode)));
return _code.HexCode+" - "+_code.Description;
 }else {
return "Ismeretlen kód: 0x"+anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_responsecode);
 }
}
/**
 * Chooses a log line and a long toast from the entry's numeric ID. IDs without their own case,
 * such as 8 or 16, fall to the default branch, which shows the entry's description. Only
 * _processresponsecode calls this method.
 */
public String  _handlehungarianresponse(com.nordalor.enyugta.glass.classfiskalpro._responsecode _code) throws Exception{
switch (_code.ID) {
case 6: {
anywheresoftware.b4a.keywords.Common.LogImpl("628901379",_logprefix+"✅ Sikeres művelet",0);
_showtoast("Sikeres művelet");
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("628901383",_logprefix+"📄 Papír hiány",0);
_showtoast("Papír hiány! Helyezzen be papírt.");
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.LogImpl("628901387",_logprefix+"📡 Kommunikációs hiba",0);
_showtoast("Kommunikációs hiba, újrapróbálkozás...");
 break; }
case 176: {
anywheresoftware.b4a.keywords.Common.LogImpl("628901392",_logprefix+"⏳ FiskalPro foglalt",0);
_showtoast("Eszköz foglalt, újrapróbálkozás...");
 break; }
case 17: {
anywheresoftware.b4a.keywords.Common.LogImpl("628901397",_logprefix+"💳 Kártyás fizetés elfogadva",0);
_showtoast("Kártyás fizetés sikeres");
 break; }
case 18: {
anywheresoftware.b4a.keywords.Common.LogImpl("628901402",_logprefix+"❌ Kártyás fizetés elutasítva",0);
_showtoast("Kártyás fizetés elutasítva");
 break; }
case 7: {
anywheresoftware.b4a.keywords.Common.LogImpl("628901407",_logprefix+"📊 Z jelentés szükséges",0);
_showtoast("Z jelentés szükséges");
 break; }
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("628901411",_logprefix+"ℹ️ Általános válasz: "+_code.Description,0);
_showtoast(_code.Description);
 break; }
}
;
return "";
}
/**
 * Must be the first call on a new instance. After innerInitialize it reads the host through
 * codebase._getcegadat with the key "fiskalproip". It fixes the port at 6090 and stores the
 * callback target and name. It initializes the socket, the 5000 ms timer and the pending list,
 * then loads the code table.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _resulttarget,String _resultevent) throws Exception{
innerInitialize(_ba);
_host = com.nordalor.enyugta.glass.codebase._getcegadat(getActivityBA(),"fiskalproip");
_port = (int) (6090);
_eventtarget = _resulttarget;
_eventname = _resultevent;
_socket1.Initialize("Socket1");
_timer1.Initialize(ba,"Timer1",(long) (5000));
_lastcommand.Initialize();
_responsecodes = _initializeresponsecodes();
return "";
}
/**
 * Every key equals the ID of its entry, so _processresponse can find a description from the masked
 * reply byte. Codes not listed here, such as 9 or 19, are reported as unknown.
 */
public anywheresoftware.b4a.objects.collections.Map  _initializeresponsecodes() throws Exception{
anywheresoftware.b4a.objects.collections.Map _codes = null;
_codes = new anywheresoftware.b4a.objects.collections.Map();
_codes.Initialize();
_codes.Put((Object)(1),(Object)(_createresponsecode((int) (1),"0x01","Papír hiány - a teljes dokumentumot újra kell küldeni (UID változtatása nélkül)","Helyezzen be papírt - a készülék automatikusan kinyomtatja a nyugtát")));
_codes.Put((Object)(2),(Object)(_createresponsecode((int) (2),"0x02","Papír hiba","Nem alkalmazható Verifone/Tx eszközökön")));
_codes.Put((Object)(3),(Object)(_createresponsecode((int) (3),"0x03","FM hiba vagy a funkció végrehajtása sikertelen","A funkció letiltva")));
_codes.Put((Object)(4),(Object)(_createresponsecode((int) (4),"0x04","Kommunikációs hiba","Hálózati hiba, ismételje meg a parancsot")));
_codes.Put((Object)(5),(Object)(_createresponsecode((int) (5),"0x05","Utolsó dokumentum törölve","Nem alkalmazható Verifone/Tx eszközökön")));
_codes.Put((Object)(6),(Object)(_createresponsecode((int) (6),"0x06","OK","Nincs - ez egy sikerüzenet")));
_codes.Put((Object)(7),(Object)(_createresponsecode((int) (7),"0x07","Z jelentés készítése szükséges","Futtasson Z-JELENTÉS parancsot")));
_codes.Put((Object)(8),(Object)(_createresponsecode((int) (8),"0x08","Nap nyitása szükséges","Csak magyarországi fiskalizálásra alkalmazható")));
_codes.Put((Object)(10),(Object)(_createresponsecode((int) (10),"0x0A","Idő beállítási hiba","Nincs")));
_codes.Put((Object)(11),(Object)(_createresponsecode((int) (11),"0x0B","Idő beállítva","Nincs")));
_codes.Put((Object)(12),(Object)(_createresponsecode((int) (12),"0x0C","A parancs nem engedélyezett. Egyes parancsok nem engedélyezettek teszt módban.","Használjon másik parancsot")));
_codes.Put((Object)(13),(Object)(_createresponsecode((int) (13),"0x0D","Mester alaphelyzetbe állítás parancs hibája","Nem alkalmazható eKasa-ban")));
_codes.Put((Object)(14),(Object)(_createresponsecode((int) (14),"0x0E","Csak egy Z jelentés naponta","Mivel csak egy Z-Jelentés engedélyezett, várni kell a következő napra a Z-Jelentés ismételt futtatásához")));
_codes.Put((Object)(15),(Object)(_createresponsecode((int) (15),"0x0F","Fizetési hiba - a tételek összege nem egyezik a végösszeggel","Javítsa a végösszeget a nyugtán - a nyugta hibás")));
_codes.Put((Object)(16),(Object)(_createresponsecode((int) (16),"0x10","Kártyás művelet folyamatban","Várja meg a folyamat befejezését")));
_codes.Put((Object)(17),(Object)(_createresponsecode((int) (17),"0x11","Kártyás művelet elfogadva","Nincs")));
_codes.Put((Object)(18),(Object)(_createresponsecode((int) (18),"0x12","Kártyás művelet elutasítva","Nincs")));
_codes.Put((Object)(20),(Object)(_createresponsecode((int) (20),"0x14","Fiskalizálási hiba","Nem alkalmazható eKasa-ban")));
_codes.Put((Object)(27),(Object)(_createresponsecode((int) (27),"0x1B","Érvénytelen ÁFA index","Javítsa az ÁFA indexet")));
_codes.Put((Object)(28),(Object)(_createresponsecode((int) (28),"0x1C","A megadott intervallumra vagy ÁFA konfliktusra vonatkozó adatok nem léteznek a megadott időszakban","Nem alkalmazható eKasa-ban")));
_codes.Put((Object)(29),(Object)(_createresponsecode((int) (29),"0x1D","Nem lehet Z jelentést futtatni teszt módban","Nem lehet Z-Jelentést nyomtatni teszt módban - kapcsolja ki a teszt módot. Nem alkalmazható eKasa-ban")));
_codes.Put((Object)(36),(Object)(_createresponsecode((int) (36),"0x24","Érvénytelen vagy hiányzó dokumentum összeg","Hiányzó dokumentum összeg. Töltse ki a dokumentum (nyugta) összegét.")));
_codes.Put((Object)(37),(Object)(_createresponsecode((int) (37),"0x25","Az eKasa blokkolva van hibás dokumentum miatt (FTCLOSE-t ad vissza hibás dokumentumra)","Dokumentum blokkolva az FS szerver által. A dokumentumot menüben keresztül kell kijavítani vagy forduljon a FiskalPRO támogatáshoz.")));
_codes.Put((Object)(42),(Object)(_createresponsecode((int) (42),"0x2A","Az eKasa blokkolva van egy másik hibás dokumentum miatt (FTOPEN, FTCLOSE-t ad vissza)","Dokumentum blokkolva az FS szerver által. A dokumentumot menüben keresztül kell kijavítani vagy forduljon a FiskalPRO támogatáshoz.")));
_codes.Put((Object)(43),(Object)(_createresponsecode((int) (43),"0x2B","eKasa: Érvénytelen ügyfél szám (64.301-től)","Hibás ügyfél szám. Az ügyfél számot a dokumentáció szerint kell korrigálni. (Az ügyfél számok megvalósítása eKasa-ban opcionális).")));
_codes.Put((Object)(44),(Object)(_createresponsecode((int) (44),"0x2C","eKasa: Érvénytelen visszaigazolási ID (64.301-től)","A visszaküldési dokumentumhoz szükséges az eredeti dokumentum számának elküldése.")));
_codes.Put((Object)(45),(Object)(_createresponsecode((int) (45),"0x2D","eKasa: Érvénytelen tétel szöveg (64.301-től)","Hibás szöveg a PLU névben - javítani kell a PLU-t.")));
_codes.Put((Object)(46),(Object)(_createresponsecode((int) (46),"0x2E","eKasa: Érvénytelen hivatkozási szám (64.302-től)","El kell küldeni a számla számát a számla fizetési dokumentumhoz.")));
_codes.Put((Object)(47),(Object)(_createresponsecode((int) (47),"0x2F","eKasa: Érvénytelen értékesítési csekk paraméter (64.302-től)","Érvénytelen üzenet az ÉRTÉKESÍTÉSI CIKK paraméterhez. A dokumentáció szerint kell javítani.")));
_codes.Put((Object)(176),(Object)(_createresponsecode((int) (176),"0xB0","eKasa: A FiskalPro foglalt, ismételje meg a parancsot (64.311-től). Leggyakrabban az FTCLOSE utáni parancsoknál fordul elő, amikor a FiskalPro offline dokumentumokat küld.","Offline dokumentumok küldése folyamatban. Várni kell az eKasa-ra. A szolgáltatás foglalt.")));
_codes.Put((Object)(177),(Object)(_createresponsecode((int) (177),"0xB1","eKasa: váratlan hiba (64.315 verziótól). Lépjen kapcsolatba a FiskalPro szolgáltatással.","Váratlan hiba. Kapcsolatba kell lépni a FiskalPRO szolgáltatással. Az eKasa tanúsítvány érvényességét ellenőrizni kell.")));
_codes.Put((Object)(178),(Object)(_createresponsecode((int) (178),"0xB2","eKasa: offline sor küldés megszakítása (64.316-tól). Amikor offline dokumentumok sorát küldik, a pénztáros az FTEKASASTOPSEND paranccsal megszakíthatja a küldést. A parancs válasza 0xB2. A megszakítás nem azonnali, hanem az éppen küldött dokumentum kommunikációjának befejezése után.","Nem fordul elő, ha az FTEKASASTOPSEND parancsot nem használják.")));
_codes.Put((Object)(179),(Object)(_createresponsecode((int) (179),"0xB3","eKasa: túl sok tétel a dokumentumon (64.316-tól). Ha a dokumentum mérete meghaladja az alapértelmezett üzenet méretet, a FiskalPro ezt a hibát adja vissza. Figyelem, a tétel kedvezmény is egy tételnek számít.","Töröljön néhány tételt a dokumentumból és küldje újra.")));
_codes.Put((Object)(180),(Object)(_createresponsecode((int) (180),"0xB4","eKasa: nem alkalmazható átváltási utalvány (64.321-től). Okok: -Az átváltási utalvány értéke magasabb, mint a tétel értéke. Minden egyes ÁFA kulcshoz külön számolva. -A 20%-os ÁFA-val rendelkező utalvány nem alkalmazható 10%-os ÁFA-val rendelkező tételre. -Az utalvány értékének negatívnak kell lennie.","A hiba csak egyszeri célú utalvány esetén jelenik meg.")));
_codes.Put((Object)(181),(Object)(_createresponsecode((int) (181),"0xB5","64.321-től. Adat hiba az FTGETPRN parancshoz.","x")));
_codes.Put((Object)(182),(Object)(_createresponsecode((int) (182),"0xB6","eKasa: a helyszín nincs beállítva (64.347-től). A HORDOZható módhoz be kell állítani a helyszínt.","Állítsa be az eKasa helyszínt")));
_codes.Put((Object)(183),(Object)(_createresponsecode((int) (183),"0xB7","64.357-től. Érvénytelen PIN a kártyára való visszatéréshez. Ez pénztáros PIN (nem kártya PIN).","x")));
_codes.Put((Object)(184),(Object)(_createresponsecode((int) (184),"0xB8","64.366-tól. Érvénytelen dokumentum nem tartalmazhat ügyfél azonosítót.","x")));
_codes.Put((Object)(185),(Object)(_createresponsecode((int) (185),"0xB9","64.366-tól. Nem zárható le értékesítési dokumentum tételek nélkül.","A dokumentumnak tartalmaznia kell egy tételt. Nem lehet üres eKasa dokumentumot küldeni.")));
_codes.Put((Object)(186),(Object)(_createresponsecode((int) (186),"0xBA","64.366-tól. Tétel kedvezmény hiba. Nem ugyanaz az ÁFA, mint a tétel, vagy magasabb az összeg, mint a tétel, vagy nem állítható tétel kedvezmény tételek nélküli dokumentumra.","Javítani kell a kedvezmény ÁFA kulcsát a dokumentumon. A kedvezménynek azonos ÁFA kulccsal kell rendelkeznie, mint a tétel, amelyre vonatkozik.")));
_codes.Put((Object)(187),(Object)(_createresponsecode((int) (187),"0xBB","Reklám (reklám sorozat) nem található (bármely művelet egy olyan reklámsorozat felett, amelyet előre nem definiáltak vagy egyáltalán nem létezik)","")));
_codes.Put((Object)(188),(Object)(_createresponsecode((int) (188),"0xBC","Nincs reklám (reklámkampány értendő)","")));
_codes.Put((Object)(189),(Object)(_createresponsecode((int) (189),"0xBD","A reklámsorozat üres (olyan reklámsorozat indításának kísérlete, amely még nem tartalmaz képeket)","")));
_codes.Put((Object)(190),(Object)(_createresponsecode((int) (190),"0xBE","A megadott parancs bemeneti paramétereinek hibája a reklámokkal kapcsolatban (pl. szövegek, képek definiálásának bemenetei stb.)","")));
_codes.Put((Object)(191),(Object)(_createresponsecode((int) (191),"0xBF","Magyar (HU) fiskális, román (RO) fiskális hiba, lengyel (PL) fiskális hiba, bolgár (BG) fiskális hiba (visszaadja, ha a BG fiskális nem elérhető vagy hibát adott vissza)","")));
_codes.Put((Object)(192),(Object)(_createresponsecode((int) (192),"0xC0","Kerekítési licenc hiba","")));
return _codes;
}
/**
 * The codes in the list are 3, 177, 37, 42 and 191. IndexOf compares boxed values, so only an
 * exact numeric match counts as critical.
 */
public boolean  _iscriticalerror(int _responsecode) throws Exception{
anywheresoftware.b4a.objects.collections.List _criticalcodes = null;
_criticalcodes = new anywheresoftware.b4a.objects.collections.List();
_criticalcodes = anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{(int) (3),(int) (0xb1),(int) (37),(int) (42),(int) (0xbf)});
return _criticalcodes.IndexOf((Object)(_responsecode))>=0;
}
/**
 * Code 4 is the communication error and code 176 is the device reporting it is busy; only these
 * two count.
 */
public boolean  _isretryneeded(int _responsecode) throws Exception{
return _responsecode==4 || _responsecode==176;
}
/**
 * Success codes are 6 (OK), 17 (card accepted) and 11.
 */
public boolean  _issuccessresponse(int _responsecode) throws Exception{
return _responsecode==6 || _responsecode==17 || _responsecode==(int) (11);
}
/**
 * Splits the reply on newlines, and the first line selects the fill method. The result object is
 * created without Initialize, so any field the chosen method does not set stays null.
 */
public com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult  _parseresponse(String _rawdata) throws Exception{
String[] _parts = null;
com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _result = null;
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("\\n",_rawdata);
_result = new com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult();
if (_parts.length==0) { 
return _result;};
_result.ResultID = _parts[(int) (0)];
// switchObjectToInt returns the index of the exact, case-sensitive match, or -1. A result ID with
// no match ends in the default branch, which only logs.
switch (BA.switchObjectToInt(_result.ResultID,"fa_purchase","fa_add","fa_cancellast","fa_cancel","fa_resp","fa_return","fa_preauth","fa_completion")) {
case 0: {
_fillpurchase(_result,_parts);
 break; }
case 1: {
_filladd(_result,_parts);
 break; }
case 2: {
_fillcancellast(_result,_parts);
 break; }
case 3: {
_fillcancel(_result,_parts);
 break; }
case 4: {
_fillrespnotfound(_result,_parts);
 break; }
case 5: {
_fillreturn(_result,_parts);
 break; }
case 6: {
_fillpreauth(_result,_parts);
 break; }
case 7: {
_fillcompletion(_result,_parts);
 break; }
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("629294617",_logprefix+"Ismeretlen ResultID: "+_result.ResultID,0);
 break; }
}
;
return _result;
}
/**
 * Returns the first line, a newline, and the text built by the fill method. Example:
 * "fa_resp\nABC\n0" gives "fa_resp\nUID => ABC\nResult => 0\n". The filled object is thrown away;
 * only the text is kept.
 */
public String  _parseresponse2(String _rawdata) throws Exception{
String[] _parts = null;
String _result = "";
com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult _paymenttr = null;
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("\\n",_rawdata);
if (_parts.length==0) { 
return "";};
_paymenttr = new com.nordalor.enyugta.glass.classfiskalpro._tpaymentresult();
switch (BA.switchObjectToInt(_parts[(int) (0)],"fa_purchase","fa_add","fa_cancellast","fa_cancel","fa_resp","fa_return","fa_preauth","fa_completion")) {
case 0: {
_result = _fillpurchase(_paymenttr,_parts);
 break; }
case 1: {
_result = _filladd(_paymenttr,_parts);
 break; }
case 2: {
_result = _fillcancellast(_paymenttr,_parts);
 break; }
case 3: {
_result = _fillcancel(_paymenttr,_parts);
 break; }
case 4: {
_result = _fillrespnotfound(_paymenttr,_parts);
 break; }
case 5: {
_result = _fillreturn(_paymenttr,_parts);
 break; }
case 6: {
_result = _fillpreauth(_paymenttr,_parts);
 break; }
case 7: {
_result = _fillcompletion(_paymenttr,_parts);
 break; }
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("629360152",_logprefix+"Ismeretlen ResultID: "+_parts[(int) (0)],0);
 break; }
}
;
// When the ID is unknown, _result stays empty and only the first line plus a newline is returned.
return _parts[(int) (0)]+"\n"+_result;
}
/**
 * Queues three commands: FTUID with the postfix, FTCARDSTART with the amount, and FTCARDINFO with
 * the same postfix, reported to "_payment_result". An empty postfix is replaced by one GUID from
 * codebase._guid, so both commands carry the same ID.
 */
public String  _payment(double _amount,String _postfix) throws Exception{
anywheresoftware.b4a.objects.collections.List _cmd = null;
if (_postfix.length()==0) { 
_postfix = com.nordalor.enyugta.glass.codebase._guid(getActivityBA());
 };
// The card flag starts false, so FTCARDINFO reports failure unless FTCARDSTART returned the
// accepted code.
_sikeresfizetes = anywheresoftware.b4a.keywords.Common.False;
// Clearing the flag lets _sendcommand start a new connect even if an earlier attempt left it set.
_isconnecting = anywheresoftware.b4a.keywords.Common.False;
_lastpayresulttext = "";
_cmd = new anywheresoftware.b4a.objects.collections.List();
_cmd.Initialize();
_cmd.Add((Object)("FTUID"+_postfix));
_cmd.Add((Object)("FTCARDSTART"+BA.NumberToString(_amount)));
_cmd.Add((Object)("FTCARDINFO"+_postfix));
_resevent = "_payment_result";
_sendcommand(_cmd);
return "";
}
/**
 * Builds and sends the same three-command sequence as _payment, and reports through
 * "_payment_result".
 */
public String  _payment2(double _amount,String _postfix,int _vouchernumbers) throws Exception{
anywheresoftware.b4a.objects.collections.List _cmd = null;
if (_postfix.length()==0) { 
_postfix = com.nordalor.enyugta.glass.codebase._guid(getActivityBA());
 };
_sikeresfizetes = anywheresoftware.b4a.keywords.Common.False;
_isconnecting = anywheresoftware.b4a.keywords.Common.False;
_lastpayresulttext = "";
_cmd = new anywheresoftware.b4a.objects.collections.List();
_cmd.Initialize();
_cmd.Add((Object)("FTUID"+_postfix));
_cmd.Add((Object)("FTCARDSTART"+BA.NumberToString(_amount)));
_cmd.Add((Object)("FTCARDINFO"+_postfix));
_resevent = "_payment_result";
_sendcommand(_cmd);
return "";
}
/**
 * Builds and sends the same three-command sequence as _payment, and reports through
 * "_payment_result".
 */
public String  _payment3(double _amount,String _postfix,int _vouchernumbers,int _prepaidvoucheraval) throws Exception{
anywheresoftware.b4a.objects.collections.List _cmd = null;
if (_postfix.length()==0) { 
_postfix = com.nordalor.enyugta.glass.codebase._guid(getActivityBA());
 };
_sikeresfizetes = anywheresoftware.b4a.keywords.Common.False;
_isconnecting = anywheresoftware.b4a.keywords.Common.False;
_lastpayresulttext = "";
_cmd = new anywheresoftware.b4a.objects.collections.List();
_cmd.Initialize();
_cmd.Add((Object)("FTUID"+_postfix));
_cmd.Add((Object)("FTCARDSTART"+BA.NumberToString(_amount)));
_cmd.Add((Object)("FTCARDINFO"+_postfix));
_resevent = "_payment_result";
_sendcommand(_cmd);
return "";
}
/**
 * Returns a new map each time, holding only the fixed currency name.
 */
public anywheresoftware.b4a.objects.collections.Map  _posinfomap() throws Exception{
return anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("CurrencyName"),(Object)("HUF")});
}
/**
 * An incoming frame has a two-byte big-endian length, the payload, and an XOR byte. There is no
 * four-byte header as in sent frames. Bytes after length+3 are ignored. Example: {0x00, 0x01,
 * 0x11, 0x11} gives length 1 and payload {0x11}; the received LRC 0x11 equals the computed one, so
 * the frame goes on to _processresponse.
 */
public String  _processreceiveddata(byte[] _rawbuffer) throws Exception{
byte _receivedlrc = (byte) 0;
byte[] _payload = null;
byte _calculatedlrc = 0;
int _i = 0;
String _responsetext = "";
int _payloadlength = 0;
_payloadlength = 0;
// A buffer of fewer than three bytes cannot hold a length and an LRC. It is dropped with no
// callback, so the caller waits.
if (_rawbuffer.length<3) { 
return "";
 };
// two length bytes, payload, LRC
_payloadlength = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(_rawbuffer[(int) (0)],0xff)*256+anywheresoftware.b4a.keywords.Common.Bit.And(_rawbuffer[(int) (1)],0xff));
// The And with 0xff undoes Java's signed bytes; without it 0x80 would read as -128. Example: bytes
// 0x01 and 0x2C give 1*256+44 = 300, so at least 303 bytes are needed.
if (_rawbuffer.length<_payloadlength+3) { 
anywheresoftware.b4a.keywords.Common.LogImpl("627721732",_logprefix+"Hiányos csomag, várt hossz: "+BA.NumberToString(_payloadlength+3)+", kapott: "+BA.NumberToString(_rawbuffer.length),0);
_callres(_resevent,anywheresoftware.b4a.keywords.Common.False,"Kommunikációs hiba (hiányos csomag), ismételje meg a műveletet!");
return "";
 };
_payload = new byte[(_payloadlength)];
;
{
final int step16 = 1;
final int limit16 = (int) (_payloadlength-1);
_i = (int) (0) ;
for (;_i <= limit16 ;_i = _i + step16 ) {
_payload[_i] = _rawbuffer[(int) (_i+2)];
 }
};
// The LRC sits right after the payload, at index length+2.
_receivedlrc = _rawbuffer[(int) (_payloadlength+2)];
_calculatedlrc = _calculatelrc(_payload,_payloadlength);
if (_receivedlrc==_calculatedlrc) { 
_responsetext = anywheresoftware.b4a.keywords.Common.BytesToString(_payload,(int) (0),_payloadlength,"UTF8");
anywheresoftware.b4a.keywords.Common.LogImpl("627721744",_logprefix+"Sikeres válasz: "+_responsetext,0);
_processresponse(_payload);
 }else {
// On a checksum mismatch the pending list is emptied. A later stream error then only closes the
// link, and nothing is resent.
_lastcommand.Clear();
anywheresoftware.b4a.keywords.Common.LogImpl("627721748",_logprefix+"LRC hiba: várt="+BA.NumberToString(_receivedlrc)+", számított="+BA.NumberToString(_calculatedlrc),0);
_callres(_resevent,anywheresoftware.b4a.keywords.Common.False,"Kommunikációs hiba (LRC), ismételje meg a műveletet!");
 };
return "";
}
/**
 * Turns one checked payload into a success flag, a description and a callback. The branch depends
 * on the prefix of the command just sent, and decides whether the next queued command goes out or
 * the caller is told.
 */
public String  _processresponse(byte[] _buffer) throws Exception{
int _responsecode2 = 0;
String _description = "";
boolean _sikeres = false;
com.nordalor.enyugta.glass.classfiskalpro._responsecode _code = null;
String _responsetext = "";
// A one-byte reply uses that byte as the code. Any other length gives -1, which the mask below
// turns into 255. That code is not in the table, so text replies are logged as unknown code 0xff.
_responsecode2 = (int) (byte) (BA.ObjectToNumber((_buffer.length==1)?(Object)(_buffer[(int) (0)]):((Object)(-1))));
_responsecode2 = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(_responsecode2,0xff));
_sikeres = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("627787269","RESPONSE-------------------------------------------",0);
_displaybuffersimple(_buffer);
_description = "";
if (_responsecodes.ContainsKey((Object)(_responsecode2))) { 
_code = (com.nordalor.enyugta.glass.classfiskalpro._responsecode)(_responsecodes.Get((Object)(_responsecode2)));
anywheresoftware.b4a.keywords.Common.LogImpl("627787274",_logprefix+"🎯 Válasz kód: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_code.HexCode)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("627787275",_logprefix+"📝 Leírás: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_code.Description)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("627787276",_logprefix+"💡 Megoldás: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_code.Solution)),0);
_description = _code.Description;
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("627787279",_logprefix+"⚠️ Ismeretlen válasz kód: 0x"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_responsecode2))),0);
_description = "Ismeretlen válasz kód: 0x"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_responsecode2)));
 };
// By default, success means one byte equal to _status_ok (6). The FTCARDSTART branch replaces this
// test with the card-accepted code.
if (_buffer.length==1 && _buffer[(int) (0)]==_status_ok) { 
_sikeres = anywheresoftware.b4a.keywords.Common.True;
 }else {
_sikeres = anywheresoftware.b4a.keywords.Common.False;
 };
anywheresoftware.b4a.keywords.Common.LogImpl("627787284",_logprefix+"Feldolgozott válasz: "+anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8"),0);
// An accepted card (a single byte 17) removes FTCARDSTART and sends the next command, normally
// FTCARDINFO. Any other reply reports at once, and FTCARDINFO is never sent. Example: a denied
// reply 0x12 reports false with the description of code 18.
if (_lastsinglecommand.startsWith("FTCARDSTART")) { 
_sikeres = (_buffer.length==1 && _buffer[(int) (0)]==_status_card_accepted);
if (_lastcommand.getSize()>0) { 
_lastcommand.RemoveAt((int) (0));};
_sikeresfizetes = _sikeres;
if (_sikeres==anywheresoftware.b4a.keywords.Common.True && _lastcommand.getSize()>0) { 
_sendcommand(_lastcommand);
}else {
_callres(_resevent,_sikeres,_description);
 };
 }else if(_lastsinglecommand.startsWith("FTCARDINFO")) { 
// The FTCARDINFO reply is text, so the OK test above fails for it. In a payment the earlier card
// flag is reported instead, and the parsed text is kept for _lastpayresulttext.
if (_lastcommand.getSize()>0) { 
_lastcommand.RemoveAt((int) (0));};
_responsetext = _parseresponse2(anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8"));
if (_resevent.equals("_payment_result")) { 
_sikeres = _sikeresfizetes;
_lastpayresulttext = _responsetext;
 };
_callres(_resevent,_sikeres,_responsetext);
 }else {
// For other commands, such as FTUID, the reply content does not affect flow while more commands
// wait: the head is removed and the next is sent. The last reply empties the list and is reported
// with the OK test.
if (_lastcommand.getSize()>1) { 
_lastcommand.RemoveAt((int) (0));
_sendcommand(_lastcommand);
}else {
_lastcommand.Clear();
_responsetext = _parseresponse2(anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8"));
_callres(_resevent,_sikeres,_responsetext);
 };
 };
return "";
}
/**
 * Masks the byte before lookup, so byte 0xB0 (-80) becomes 176, the busy code, and goes to
 * _handlehungarianresponse. The unknown branch logs the unmasked byte, so a byte 0xC8 is logged as
 * "ffffffc8".
 */
public String  _processresponsecode(byte _responsecode) throws Exception{
int _code = 0;
com.nordalor.enyugta.glass.classfiskalpro._responsecode _code2 = null;
_code = anywheresoftware.b4a.keywords.Common.Bit.And(_responsecode,0xff);
if (_responsecodes.ContainsKey((Object)(_code))) { 
_code2 = (com.nordalor.enyugta.glass.classfiskalpro._responsecode)(_responsecodes.Get((Object)(_code)));
anywheresoftware.b4a.keywords.Common.LogImpl("628835846",_logprefix+" 🎯 Válasz kód: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_code2.HexCode)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("628835847",_logprefix+" 📝 Leírás: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_code2.Description)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("628835848",_logprefix+" 💡 Megoldás: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_code2.Solution)),0);
_handlehungarianresponse(_code2);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("628835853",_logprefix+" ⚠️ Ismeretlen válasz kód: 0x"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_responsecode))),0);
 };
return "";
}
/**
 * Starts the reconnect decision as a resumable sub. When a retry is chosen, control comes back to
 * the caller at the one-second Sleep.
 */
public void  _reconnectaftererror() throws Exception{
ResumableSub_ReconnectAfterError rsub = new ResumableSub_ReconnectAfterError(this);
rsub.resume(ba, null);
}
public static class ResumableSub_ReconnectAfterError extends BA.ResumableSub {
public ResumableSub_ReconnectAfterError(com.nordalor.enyugta.glass.classfiskalpro parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.classfiskalpro parent;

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
//if
this.state = 10;
// The order of tests matters. A missing host is reported first. An empty pending list only closes
// the link, with no callback. A retry starts only when work is waiting. With _maxretry at 5,
// failures one to five each lead to another attempt; the sixth resets the counter and reports
// failure.
if (parent._host.length()==0) { 
this.state = 3;
}else if (parent._lastcommand.getSize()==0) { 
this.state = 5;
}else if (parent._numtryreconnect<parent._maxretry) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 3:
this.state = 10;
parent._callres(parent._resevent,anywheresoftware.b4a.keywords.Common.False,"Nincs beállítva a FISKAL ip címe!");
break;

case 5:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("628311557",parent._logprefix+"🔴 Kapcsolat lezárása...",0);
parent._closeallconnections();
break;

case 7:
this.state = 10;
// The counter goes up before the attempt, and only a successful connect in _socket1_connected
// resets it.
parent._numtryreconnect = (int) (parent._numtryreconnect+1);
anywheresoftware.b4a.keywords.Common.LogImpl("628311562",parent._logprefix+"🔄 Újracsatlakozás...",0);
parent._closeallconnections();
// Sleep returns control here, and state 11 resumes after one second to call _connecttodevice. The
// caller's stack is not held while waiting.
anywheresoftware.b4a.keywords.Common.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 11;
return;

case 11:
this.state = 10;
parent._connecttodevice();
break;

case 9:
this.state = 10;
// Resetting here means the next command gets a full set of retries again.
parent._numtryreconnect = (int) (0);
parent._callres(parent._resevent,anywheresoftware.b4a.keywords.Common.False,"Csatlakozási hiba, ismételje meg a műveletet!");
break;

case 10:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Always reports failure as an unsupported operation, using the current _resevent, which is
 * whatever the previous operation set.
 */
public String  _refund(double _amount,String _postfix) throws Exception{
_callres(_resevent,anywheresoftware.b4a.keywords.Common.False,"Nem támogatott művelet!");
return "";
}
/**
 * Stores the list as the pending queue. If no socket is connected and no attempt is running, a
 * connect is started and _socket1_connected sends the list later. If an attempt is already
 * running, nothing else happens and that attempt sends the list. If connected, the head command is
 * written.
 */
public String  _sendcommand(anywheresoftware.b4a.objects.collections.List _cmd) throws Exception{
byte[] _buffer = null;
_lastcommand = _cmd;
if (anywheresoftware.b4a.keywords.Common.Not(_socket1.getConnected()) && anywheresoftware.b4a.keywords.Common.Not(_isconnecting)) { 
_connecttodevice();
 }else if(_socket1.getConnected()) { 
// A connected socket without a stream gets one here, in case the connect event did not create it.
if (anywheresoftware.b4a.keywords.Common.Not(_astream.IsInitialized())) { 
_astream.Initialize(ba,_socket1.getInputStream(),_socket1.getOutputStream(),"Astream");
 };
// Only the head is written. The rest waits until _processresponse has handled its reply, so the
// device sees one command at a time.
if (_lastcommand.getSize()>0) { 
_lastsinglecommand = BA.ObjectToString(_lastcommand.Get((int) (0)));
_buffer = _buildpacket(BA.ObjectToString(_lastcommand.Get((int) (0))));
_astream.Write(_buffer);
anywheresoftware.b4a.keywords.Common.LogImpl("627656208",_logprefix+"SEND-------------------------------------------",0);
anywheresoftware.b4a.keywords.Common.LogImpl("627656209",_logprefix+"Adat elküldve: "+anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8"),0);
_displaybuffersimple(_buffer);
 };
 };
return "";
}
public String  _showtoast(String _message) throws Exception{
// The second argument selects the long toast duration.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_message),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Stops the watchdog and clears the flag in both outcomes. On success the stream is attached to
 * the new socket, and any pending commands are sent without waiting for another call.
 */
public String  _socket1_connected(boolean _success) throws Exception{
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_isconnecting = anywheresoftware.b4a.keywords.Common.False;
if (_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("627983877",_logprefix+"✅ Sikeres kapcsolódás",0);
// A successful connect gives the next failure a full set of retries.
_numtryreconnect = (int) (0);
try {
_astream.Initialize(ba,_socket1.getInputStream(),_socket1.getOutputStream(),"Astream");
anywheresoftware.b4a.keywords.Common.LogImpl("627983880",_logprefix+"✅ AsyncStream inicializálva",0);
if (_lastcommand.getSize()>0) { 
_sendcommand(_lastcommand);};
 } 
       catch (Exception e15) {
			// A stream that cannot be created counts as a connect failure and goes through the
			// retry logic.
			ba.setLastException(e15);
anywheresoftware.b4a.keywords.Common.LogImpl("627983885",_logprefix+"❌ Hiba az AsyncStream inicializálásánál: "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
_reconnectaftererror();
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("627983889",_logprefix+"❌ Sikertelen kapcsolódás",0);
_reconnectaftererror();
 };
return "";
}
/**
 * The _host parameter shadows the field and is used only in the log line. The flag and timer are
 * reset before the reconnect decision, so _connecttodevice can start again.
 */
public String  _socket1_error(String _host,String _message) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("628049409",_logprefix+"🔴 Socket hiba: "+_host+" - "+_message,0);
_isconnecting = anywheresoftware.b4a.keywords.Common.False;
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_reconnectaftererror();
return "";
}
/**
 * Fires at most once per attempt because it disables itself. If the socket is still not connected
 * it calls _connecttodevice, whose own check of _isconnecting decides whether a new attempt
 * starts.
 */
public String  _timer1_tick() throws Exception{
if (_socket1.getConnected()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("628377090",_logprefix+"Timeout, újracsatlakozás...",0);
_connecttodevice();
 };
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	// Stores the sender and returns SubNotFound, so this method runs no sub itself.
	BA.senderHolder.set(sender);
	return BA.SubDelegator.SubNotFound;
}

/**
 * One code table entry: the numeric ID, which also serves as the map key, its hex text, a
 * description and a suggested solution. _createresponsecode fills it.
 */
public static class _responsecode {
	public boolean IsInitialized;
	public int ID;
	public String HexCode;
	public String Description;
	public String Solution;

	public void Initialize() {
		IsInitialized = true;
		ID = 0;
		HexCode = "";
		Description = "";
		Solution = "";
	}

	@Override
	public String toString() {
		return BA.TypeToString(this, false);
	}
}

/**
 * Combines the fields of every reply kind in one type. Each fill method sets only its own subset,
 * so the fields of other kinds keep their previous values.
 */
public static class _tpaymentresult {
	public boolean IsInitialized;
	public String ResultID;
	public String UID;
	public String Result;
	public String CardMaskPAN;
	public String AID;
	public String CardType;
	public String TerminalID;
	public String AuthCode;
	public String SeqNumber;
	public String VariableSymbol;
	public String tDateTime;
	public String PIN;
	public String SignatureCheck;
	public String Message;
	public String Message2;
	public String UserField1;
	public String UserField2;
	public String UserField3;
	public String UserField4;
	public String TIDAcquirer;
	public String SPDHID;
	public String Amount;
	public String OrigSeqNumber;
	public String OrigDate;
	public String OrigTerminalID;
	public String OrigAuthCode;
	public String PreauthID1;
	public String PreauthID2;
	public String MoneyTip;

	/**
	 * Sets every field to an empty string. _parseresponse and _parseresponse2 create results
	 * without calling this, so their unset fields stay null.
	 */
	public void Initialize() {
		IsInitialized = true;
		ResultID = "";
		UID = "";
		Result = "";
		CardMaskPAN = "";
		AID = "";
		CardType = "";
		TerminalID = "";
		AuthCode = "";
		SeqNumber = "";
		VariableSymbol = "";
		tDateTime = "";
		PIN = "";
		SignatureCheck = "";
		Message = "";
		Message2 = "";
		UserField1 = "";
		UserField2 = "";
		UserField3 = "";
		UserField4 = "";
		TIDAcquirer = "";
		SPDHID = "";
		Amount = "";
		OrigSeqNumber = "";
		OrigDate = "";
		OrigTerminalID = "";
		OrigAuthCode = "";
		PreauthID1 = "";
		PreauthID2 = "";
		MoneyTip = "";
	}

	@Override
	public String toString() {
		return BA.TypeToString(this, false);
	}
}
}
