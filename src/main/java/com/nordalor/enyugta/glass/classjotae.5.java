package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

/**
 * Talks to the device either over TCP (_sock, _astream) or over USB (_clusb). Each operation is a
 * resumable sub that completes with its result.
 */
public class classjotae extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    public Common __c = null;
	public classusbprint _clusb = null;
	public anywheresoftware.b4a.objects.SocketWrapper _sock = null;
	public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
	public String _devicename = "";
	public String _bboxserverip = "";
	public int _bboxserverport = 0;
	/**
	 * Selects the TCP path in connect. When false, the USB path is used.
	 */
	public boolean _useipconnection = false;
	public String _logprefix = "";
	/**
	 * The subs read this after each command. lookupErrorText saves it and restores it around its
	 * own query.
	 */
	public Map _lastresponsemap = null;
	/**
	 * Set while lookupErrorText runs its YER query. A second call made meanwhile returns "" at
	 * once instead of sending an overlapping query.
	 */
	public boolean _queryingerrortext = false;
	public com.nordalor.enyugta.glass.codebase _codebase = null;

	// The resumable subs below are state machines: each case is one step, 'state' selects the next one.
public static class ResumableSub_checkReceiptPossible extends BA.ResumableSub {
		public ResumableSub_checkReceiptPossible(com.nordalor.enyugta.glass.classjotae parent) {
			this.parent = parent;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		boolean _success;
		Map _fields = null;
		String _errno = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("637748737",Common.SmartStringFormatter("",parent._logprefix)+" checkReceiptPossible",0);
						_fields = new Map();
						_fields.Initialize();
						Common.WaitFor("complete", ba, this, parent._sendcommand("HUL",_fields));
						this.state = 15;
						return;
					case 15:
						this.state = 1;
						_success = (Boolean) result[0];
						if (true) break;

					case 1:
						//if
						this.state = 6;
						// If the command cannot be sent, it returns False without touching the
						// response map.
						if (parent.__c.Not(_success)) { 
							this.state = 3;
						}if (true) break;

					case 3:
						this.state = 6;
						Common.ReturnFromResumableSub(this,parent.__c.False);
						return;
					case 6:
						this.state = 7;
						// Field A is taken as the error number. A missing A counts as "0", which
						// means printing is possible.
						_errno = ""+BA.ObjectToString(parent._lastresponsemap.GetDefault((Object)("A"),(Object)("0")));
						if (true) break;

					case 7:
						//if
						this.state = 14;
						if (_errno.equals("0") == false) { 
							this.state = 9;
						}if (true) break;

					case 9:
						this.state = 10;
						// The response map is marked with ok=false and the code so callers can
						// read the reason. B is copied as error_text only when present.
						parent._lastresponsemap.Put((Object)("ok"),(Object)(parent.__c.False));
						parent._lastresponsemap.Put((Object)("code"),(Object)(_errno));
						if (true) break;

					case 10:
						//if
						this.state = 13;
						if (parent._lastresponsemap.ContainsKey((Object)("B"))) { 
							this.state = 12;
						}if (true) break;

					case 12:
						this.state = 13;
						parent._lastresponsemap.Put((Object)("error_text"),parent._lastresponsemap.Get((Object)("B")));
						if (true) break;

					case 13:
						this.state = 14;
						Common.LogImpl("637748750",Common.SmartStringFormatter("",parent._logprefix)+" HUL: nyomtat\u00e1s nem lehets\u00e9ges, k\u00f3d="+Common.SmartStringFormatter(	"",_errno),0);
						Common.ReturnFromResumableSub(this,parent.__c.False);
						return;
					case 14:
						this.state = -1;
						Common.ReturnFromResumableSub(this,parent.__c.True);
						return;
					}
			}
		}
	}
public static class ResumableSub_closeDay extends BA.ResumableSub {
		public ResumableSub_closeDay(com.nordalor.enyugta.glass.classjotae parent) {
			this.parent = parent;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		Map _fields = null;
		boolean _success;
		boolean _asyncsuccess;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("639321601",Common.SmartStringFormatter("",parent._logprefix)+" ** closeDay **",0);
						_fields = new Map();
						_fields.Initialize();
						Common.WaitFor("complete", ba, this, parent._sendcommand("HUb",_fields));
						this.state = 9;
						return;
					case 9:
						this.state = 1;
						_success = (Boolean) result[0];
						if (true) break;

					case 1:
						//if
						this.state = 8;
						// If HUb is rejected, the flow goes to case 8 and returns False. The
						// asynchronous status is polled only after the command is accepted.
						if (_success) { 
							this.state = 3;
						}if (true) break;

					case 3:
						this.state = 4;
						Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
						this.state = 10;
						return;
					case 10:
						this.state = 4;
						_asyncsuccess = (Boolean) result[0];
						Common.LogImpl("639321611",""+Common.SmartStringFormatter("",parent._logprefix)+" ** closeDay "+Common.SmartStringFormatter("",_asyncsuccess?"sikeres":"sikertelen")+"",0);
						if (true) break;

					case 4:
						//if
						this.state = 7;
						if (_asyncsuccess) { 
							this.state = 6;
						}if (true) break;

					case 6:
						// The row is updated only after the asynchronous status check succeeds. If
						// the close fails, the day stays marked open in the table.
						this.state = 7;
						// the day is closed: clear the open-day flag and date of the selected company
						codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE `szallitot` SET \n\t\t\t\tptgnapnyitvain=?,ptgnapnyitdatum=?\n\t\t\t\tWHERE `id`=?",Common.ArrayToList(new Object[]{(Object)("N"),Common.Null,(Object)(codebase._selceg.focegid)}));
						if (true) break;

					case 7:
						this.state = 8;
						// Returns the asynchronous result whether or not the table was updated.
						Common.ReturnFromResumableSub(this,_asyncsuccess);
						return;
					case 8:
						this.state = -1;
						Common.ReturnFromResumableSub(this,parent.__c.False);
						return;
					}
			}
		}
	}
public static class ResumableSub_closeReceipt extends BA.ResumableSub {
		public ResumableSub_closeReceipt(com.nordalor.enyugta.glass.classjotae parent,double _receiptamount) {
			this.parent = parent;
			this._receiptamount = _receiptamount;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		double _receiptamount;
		Map _fields = null;
		boolean _success;
		boolean _asyncsuccess;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("638797313",Common.SmartStringFormatter("",parent._logprefix)+" closeReceipt: "+Common.SmartStringFormatter("",_receiptamount),Colors.Blue);
						_fields = new Map();
						_fields.Initialize();
						// Formatted with at least one integer digit, no fraction digits and no
						// grouping, for example 1500.0 becomes "1500".
						_fields.Put((Object)("A"),(Object)(parent.__c.NumberFormat2(_receiptamount,1,0,0,parent.__c.False)));
						Common.WaitFor("complete", ba, this, parent._sendcommand("HUQ",_fields));
						this.state = 5;
						return;
					case 5:
						this.state = 1;
						_success = (Boolean) result[0];
						if (true) break;

					case 1:
						//if
						this.state = 4;
						if (_success) { 
							this.state = 3;
						}if (true) break;

					case 3:
						this.state = 4;
						Common.WaitFor("complete", ba, this, parent._checkasyncstatus());
						this.state = 6;
						return;
					case 6:
						this.state = 4;
						_asyncsuccess = (Boolean) result[0];
						// The receipt counts as closed only when the asynchronous status check
						// also succeeds.
						Common.ReturnFromResumableSub(this,_asyncsuccess);
						return;
					case 4:
						this.state = -1;
						Common.ReturnFromResumableSub(this,parent.__c.False);
						return;
					}
			}
		}
	}
public static class ResumableSub_connect extends BA.ResumableSub {
		public ResumableSub_connect(com.nordalor.enyugta.glass.classjotae parent) {
			this.parent = parent;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		boolean _res;
		boolean _success;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
			try {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("635520513",Common.SmartStringFormatter("",parent._logprefix)+" connect",Colors.Blue);
						_res = parent.__c.True;
						if (true) break;

					case 1:
						//try
						this.state = 28;
						// From here on, any exception jumps to case 27, which turns the result
						// into False. Case 28 resets catchState to 0, so later exceptions
						// propagate to the caller.
						this.catchState = 27;
						this.state = 3;
						if (true) break;

					case 3:
						this.state = 4;
						this.catchState = 27;
						if (true) break;

					case 4:
						//if
						this.state = 25;
						if (parent._useipconnection) { 
							this.state = 6;
						}else {
							this.state = 18;
						}if (true) break;

					case 6:
						this.state = 7;
						if (true) break;

					case 7:
						//if
						this.state = 10;
						// An existing connection is reused only when the socket is connected and
						// the stream is initialized. Otherwise the socket is initialized again and
						// reconnects.
						if (parent._sock.IsInitialized() && parent._sock.getConnected() && parent._astream.IsInitialized()) { 
							this.state = 9;
						}if (true) break;

					case 9:
						this.state = 10;
						Common.ReturnFromResumableSub(this,parent.__c.True);
						return;
					case 10:
						this.state = 11;
						parent._sock.Initialize("sock");
						// The connect timeout is 5000 ms. The outcome comes from the first
						// argument of the sock_connected event.
						parent._sock.Connect(ba,parent._bboxserverip,parent._bboxserverport,(int) (5000));
						Common.WaitFor("sock_connected", ba, this, null);
						this.state = 29;
						return;
					case 29:
						this.state = 11;
						_success = (Boolean) result[0];
						if (true) break;

					case 11:
						//if
						this.state = 16;
						if (_success) { 
							this.state = 13;
						}else {
							this.state = 15;
						}if (true) break;

					case 13:
						this.state = 16;
						// The AsyncStreams events use the prefix "astream". It wraps the streams
						// of the socket that has just connected.
						parent._astream.Initialize(ba,parent._sock.getInputStream(),parent._sock.getOutputStream(),"astream");
						_res = parent.__c.True;
						if (true) break;

					case 15:
						this.state = 16;
						_res = parent.__c.False;
						Common.LogImpl("635520528",""+Common.SmartStringFormatter("",parent._logprefix)+" IP connect hiba: "+Common.SmartStringFormatter("",parent._bboxserverip)+":"+Common.SmartStringFormatter("",parent._bboxserverport)+"",0);
						if (true) break;

					case 16:
						this.state = 25;
						if (true) break;

					case 18:
						this.state = 19;
						if (true) break;

					case 19:
						//if
						this.state = 24;
						// First USB setup runs in this order: initialize with the device name,
						// register the callback, set 115200 baud and 8 data bits, then open. Each
						// step is separated by a 50 ms sleep.
						if (parent.__c.Not(parent._clusb.IsInitialized())) { 
							this.state = 21;
						}else {
							this.state = 23;
						}if (true) break;

					case 21:
						this.state = 24;
						Common.LogImpl("635520533",Common.SmartStringFormatter("",parent._logprefix)+" USB csatlakoz\u00e1s inicializ\u00e1l\u00e1s",Colors.Blue);
						parent._clusb._initialize(ba,parent._devicename);
						parent._clusb._setcallback(parent,"jota");
						parent.__c.Sleep(parent.getActivityBA(),this,(int) (50));
						this.state = 30;
						return;
					case 30:
						this.state = 24;
						parent._clusb._setparam((int) (115200),(int) (8));
						parent.__c.Sleep(parent.getActivityBA(),this,(int) (50));
						this.state = 31;
						return;
					case 31:
						this.state = 24;
						Common.WaitFor("complete", ba, this, parent._clusb._opendevice());
						this.state = 32;
						return;
					case 32:
						this.state = 24;
						_res = (Boolean) result[0];
						if (true) break;

					case 23:
						this.state = 24;
						Common.LogImpl("635520542",""+Common.SmartStringFormatter("",parent._logprefix)+" USB csatlakoz\u00e1s m\u00e1r inicializ\u00e1lva",Colors.Blue);
						// The callback is registered again on every connect, even when the USB
						// object was already initialized.
						parent._clusb._setcallback(parent,"jota");
						_res = parent._clusb._deviceconnected();
						if (true) break;
					case 24:
						this.state = 25;
						if (true) break;
					case 25:
						this.state = 28;
						if (true) break;

					case 27:
						this.state = 28;
						this.catchState = 0;
						_res = parent.__c.False;
						// Any exception during connect is logged and reported as False instead of
						// being thrown.
						Common.LogImpl("635520548",""+Common.SmartStringFormatter("",parent._logprefix)+" Connect error: "+Common.SmartStringFormatter("",Common.LastException(parent.getActivityBA()).getMessage())+"",0);
						if (true) break;
					case 28:
						this.state = -1;
						this.catchState = 0;
						Common.ReturnFromResumableSub(this,_res);
						return;
					}
			} catch (Exception e) {
				// catchState 0 means no try block is active, so the exception is rethrown rather
				// than routed to a catch state.
				if (catchState == 0) {
					throw e;
				}
				state = catchState;
				ba.setLastException(e);
			}
			}
		}
	}
public static class ResumableSub_getSaleModeInfo extends BA.ResumableSub {
		public ResumableSub_getSaleModeInfo(com.nordalor.enyugta.glass.classjotae parent) {
			this.parent = parent;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		Map _fields = null;
		boolean _success;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = -1;
						Common.LogImpl("637814273",Common.SmartStringFormatter("",parent._logprefix)+" getSaleModeInfo",0);
						_fields = new Map();
						_fields.Initialize();
						Common.WaitFor("complete", ba, this, parent._sendcommand("HUc",_fields));
						this.state = 1;
						return;
					case 1:
						this.state = -1;
						_success = (Boolean) result[0];
						// The result is only whether HUc succeeded.
						Common.ReturnFromResumableSub(this,_success);
						return;
					}
			}
		}
	}
public static class ResumableSub_lookupErrorText extends BA.ResumableSub {
		public ResumableSub_lookupErrorText(com.nordalor.enyugta.glass.classjotae parent,String _errordesc) {
			this.parent = parent;
			this._errordesc = _errordesc;
		}
		com.nordalor.enyugta.glass.classjotae parent;
		String _errordesc;
		String _txt = "";
		Map _saved = null;
		Map _fields = null;
		boolean _ok;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
			try {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						_txt = "";
						if (true) break;

					case 1:
						//if
						this.state = 6;
						// a lookup is already running: do not start another one
						if (parent._queryingerrortext) { 
							this.state = 3;
						}if (true) break;

					case 3:
						this.state = 6;
						Common.ReturnFromResumableSub(this,_txt);
						return;
					case 6:
						this.state = 7;
						if (true) break;

					case 7:
						//if
						this.state = 12;
						// A blank or "0" error description means there is no error. In that case
						// it returns "" without sending a query.
						if (_errordesc.trim().length()==0 || _errordesc.equals("0")) { 
							this.state = 9;
						}if (true) break;

					case 9:
						this.state = 12;
						Common.ReturnFromResumableSub(this,_txt);
						return;
					case 12:
						this.state = 13;
						// The flag is set before the try block begins. Case 28 is reached on both
						// the normal and the exception path, so the flag is always cleared once
						// the YER query has been attempted.
						parent._queryingerrortext = parent.__c.True;
						if (true) break;

					case 13:
						//try
						this.state = 28;
						this.catchState = 27;
						this.state = 15;
						if (true) break;

					case 15:
						this.state = 16;
						this.catchState = 27;
						// keep the current response, the YER query overwrites it
						_saved = new Map();
						_saved = parent._copylastresponse();
						_fields = new Map();
						_fields.Initialize();
						_fields.Put((Object)("T"),(Object)(_errordesc));
						Common.WaitFor("complete", ba, this, parent._sendcommand("YER",_fields));
						this.state = 29;
						return;
					case 29:
						this.state = 16;
						_ok = (Boolean) result[0];
						if (true) break;

					case 16:
						//if
						this.state = 19;
						// The text is taken only when YER succeeded and its reply holds U.
						// Otherwise _txt stays "" and error_text is not set.
						if (_ok && parent._lastresponsemap.ContainsKey((Object)("U"))) { 
							this.state = 18;
						}if (true) break;

					case 18:
						this.state = 19;
						_txt = BA.ObjectToString(parent._lastresponsemap.Get((Object)("U")));
						if (true) break;

					case 19:
						this.state = 20;
						// The saved map is restored before error_text is added, so the text lands
						// on the response that was current before the lookup and not on the YER
						// reply.
						parent._lastresponsemap = _saved;
						if (true) break;

					case 20:
						//if
						this.state = 25;
						if (_txt.length()>0) { 
							this.state = 22;
						}if (true) break;

					case 22:
						this.state = 25;
						parent._lastresponsemap.Put((Object)("error_text"),(Object)(_txt));
						if (true) break;

					case 25:
						this.state = 28;
						if (true) break;

					case 27:
						this.state = 28;
						this.catchState = 0;
						Common.LogImpl("637355538",""+Common.SmartStringFormatter("",parent._logprefix)+" lookupErrorText hiba: "+Common.SmartStringFormatter("",Common.LastException(parent.getActivityBA()).getMessage())+"",0);
						if (true) break;
					case 28:
						this.state = -1;
						this.catchState = 0;
						parent._queryingerrortext = parent.__c.False;
						Common.ReturnFromResumableSub(this,_txt);
						return;
					}
			} catch (Exception e) {
				if (catchState == 0) {
					throw e;
				}
				state = catchState;
				ba.setLastException(e);
			}
			}
		}
	}
}
