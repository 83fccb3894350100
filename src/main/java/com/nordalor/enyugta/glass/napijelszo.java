/*
 * Shows modal input dialogs over the activity given to _initialize and hands each answer back
 * asynchronously. Each public prompt method creates a resumable sub and runs it up to the point
 * where the dialog is shown. It then returns a wrapper the caller can wait on; when the dialog
 * closes, resume continues from the stored state and completes with the answer. _napijelszobekeres
 * checks a numeric entry against a code built from today's month and day, _szovegbekeres returns
 * typed text with an optional default, and _szovegbekeres2 builds its own single-line field,
 * served by the input_ handlers. _initialize must run before any prompt, because each prompt reads
 * _act and _xui from this instance.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds one BA context per instance plus a sub table shared by all instances; the prompt state
 * machines reach back to it through their parent field.
 */
public class napijelszo extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the reflected sub table is built by the first instance to initialize and reused
     * by each later instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Sets up the BA context once, then always reruns the class globals; _initialize calls it
     * before storing the activity, so the fresh _act created by _class_globals does not overwrite
     * the caller's.
     */
    private void innerInitialize(BA _ba) throws Exception {
        // ba is null only on the first call for this instance; a repeated _initialize keeps the
        // existing context.
        if (ba == null) {
            // For the very first instance htSubs is still null here; the table is loaded just
            // below and kept in the static field.
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.napijelszo");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is found by reflection and invoked with a null argument;
        // otherwise it is raised as the class_globals event through BA.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.napijelszo.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Of these module references, the shown code reads only _act, _xui and _starter.
  */
 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The activity whose root view hosts every dialog; replaced by the argument of _initialize.
 */
public anywheresoftware.b4a.objects.ActivityWrapper _act = null;
/**
 * Supplies CreatePanel and the DialogResponse_Positive value that each prompt compares the dialog
 * result with.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4a.example.versione02 _versione02 = null;
public b4a.example.dateutils _dateutils = null;
public com.nordalor.enyugta.glass.main _main = null;
public com.nordalor.enyugta.glass.menu _menu = null;
public com.nordalor.enyugta.glass.rendeleskarb _rendeleskarb = null;
/**
 * Used only to reach _loc, whose _localize gives the cancel button text for every dialog.
 */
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
 * Runs during innerInitialize and gives _act and _xui fresh objects, so _act must be set again
 * afterwards, as _initialize does.
 */
public String  _class_globals() throws Exception{
_act = new anywheresoftware.b4a.objects.ActivityWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * The call callers make before any prompt; _activity becomes the host view passed to each
 * B4XDialog.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
innerInitialize(_ba);
_act = _activity;
return "";
}
/**
 * Raised for the EditText built in _szovegbekeres2, whose event prefix is "input" and which is
 * single-line with a forced Done button. The value given to _close is what that dialog's pending
 * ShowCustom completes with, which resumes the Wait For in szovegbekeres2.
 */
public String  _input_enterpressed() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _et = null;
 //BA.debugLineNum = 13;BA.debugLine="Sub input_EnterPressed";
 //BA.debugLineNum = 14;BA.debugLine="Dim et As EditText";
_et = new anywheresoftware.b4a.objects.EditTextWrapper();
 //BA.debugLineNum = 15;BA.debugLine="Dim et As EditText = Sender";
_et = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
// the tag holds the dialog; close it with a positive result
((b4xdialog)(_et.getTag()))._close((int) (-1));
 //BA.debugLineNum = 17;BA.debugLine="End Sub";
return "";
}
/**
 * Also raised for the _szovegbekeres2 field; only gaining focus does anything, losing focus leaves
 * the keyboard alone.
 */
public String  _input_focuschanged(boolean _hasfocus) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _et = null;
anywheresoftware.b4a.objects.IME _ime = null;
 //BA.debugLineNum = 19;BA.debugLine="Sub input_FocusChanged (HasFocus As Boolean)";
 //BA.debugLineNum = 20;BA.debugLine="Dim et As EditText";
_et = new anywheresoftware.b4a.objects.EditTextWrapper();
 //BA.debugLineNum = 21;BA.debugLine="Dim et As EditText = Sender";
_et = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
 //BA.debugLineNum = 22;BA.debugLine="If HasFocus Then Dim ime As IME : ime.Initialize(\"xx\")"
if (_hasfocus) { 
// A new IME object per focus gain; no sub with its "xx" prefix is defined in this class.
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("xx");
// Opens the keyboard for the sender field as soon as it takes focus.
_ime.ShowKeyboard((android.view.View)(_et.getObject()));};
 //BA.debugLineNum = 23;BA.debugLine="End Sub";
return "";
}
/**
 * The first resume runs state 0 up to the Wait For and returns, so the caller gets the wrapper
 * while the dialog is still open and must wait for its Complete to read the Boolean answer.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _napijelszobekeres(final String _title,String _cim) throws Exception{
ResumableSub_napijelszobekeres rsub = new ResumableSub_napijelszobekeres(this,_title,_cim);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for _napijelszobekeres; its fields keep the sub's locals alive while it is
 * suspended on the open dialog.
 */
public static class ResumableSub_napijelszobekeres extends BA.ResumableSub {
public ResumableSub_napijelszobekeres(com.nordalor.enyugta.glass.napijelszo parent,String _title,String _cim) {
this.parent = parent;
this._title = _title;
this._cim = _cim;
}
com.nordalor.enyugta.glass.napijelszo parent;
String _title;
String _cim;
b4xdialog _dialog = null;
int _result = 0;
b4xinputtemplate _input = null;
/**
 * The expected code, built from the current month and day.
 */
String _pw = "";
/**
 * The previous global date format, saved so it can be put back.
 */
String _df = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the switch; a return either suspends at a
    // Wait For or ends the sub.
    while (true) {
        switch (state) {
            // Terminal state; completes the wrapper with null.
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;}
// Builds a B4XDialog on _act with a B4XInputTemplate set up for numbers and a transparent field,
// shows it with OK and a localized cancel button, then suspends until the dialog closes.
case 0:
//C
this.state = 1;
 //BA.debugLineNum = 5;BA.debugLine="Dim Dialog As B4XDialog";
_dialog = new b4xdialog();
 //BA.debugLineNum = 6;BA.debugLine="Dialog.Initialize(Act)";
_dialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent._act.getObject())));
 //BA.debugLineNum = 7;BA.debugLine="Dialog.Title = Title 'Used as the prefix";
_dialog._title = _title;
 //BA.debugLineNum = 8;BA.debugLine="Dim input As B4XInputTemplate";
_input = new b4xinputtemplate();
 //BA.debugLineNum = 9;BA.debugLine="input.Initialize(ba)";
_input._initialize(ba);
 //BA.debugLineNum = 10;BA.debugLine="input.lblTitle.Text = cim";
_input._lbltitle.setText(BA.ObjectToCharSequence(_cim));
 //BA.debugLineNum = 11;BA.debugLine="input.ConfigureForNumbers(True, False)";
_input._configurefornumbers(anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 12;BA.debugLine="input.TextField1.Color = Colors.Transparent";
_input._textfield1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 //BA.debugLineNum = 13;BA.debugLine="Wait For (Dialog.ShowTemplate(input, \"OK\", \"\", loc";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(_dialog._showtemplate(_input,"OK","",parent._starter._loc._localize("MÉGSE"))));
// State 11 is where the dialog's result arrives when resume is called again.
this.state = 11;
return;
case 11:
//C
this.state = 1;
// result[0] is the int the dialog closed with; state 1 compares it with
// xui.DialogResponse_Positive.
_result = (int) result[0];
;
 //BA.debugLineNum = 14;BA.debugLine="If result = xui.DialogResponse_Positive Then";
if (true) break;

case 1:
//if
this.state = 10;
// Only a positive response leads to the code check; any other response, including cancel, goes to
// state 9 and yields False.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

// DateTime.DateFormat is process-wide, so the current pattern is saved in _df before switching to
// MMdd; the code is today's date in that form, for example 4 March gives 0304.
case 3:
//C
this.state = 4;
 //BA.debugLineNum = 15;BA.debugLine="Dim pw As String";
_pw = "";
 //BA.debugLineNum = 16;BA.debugLine="Dim df As String 'ta";
_df = "";
 //BA.debugLineNum = 17;BA.debugLine="df=DateTime.DateFormat";
_df = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
 //BA.debugLineNum = 18;BA.debugLine="DateTime.DateFormat=\"MMdd\"";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MMdd");
 //BA.debugLineNum = 19;BA.debugLine="pw=DateTime.Date(DateTime.Now)";
_pw = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 //BA.debugLineNum = 20;BA.debugLine="If pw.CharAt(0)=\"0\" Then pw=pw.SubString(1)";
if (true) break;

case 4:
//if
this.state = 7;
// Drops one leading zero from the month, so 0304 becomes 304 while 1125 stays 1125; only the first
// character is checked, so 0105 becomes 105, keeping the day's zero.
if (_pw.charAt((int) (0))==BA.ObjectToChar("0")) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
_pw = _pw.substring((int) (1));
if (true) break;

// Restores the saved format before returning, so later date formatting elsewhere does not keep
// MMdd. The result is True only when the entered text equals the code exactly, for example 304 on
// 4 March; 0304 or 304 with a trailing space gives False.
case 7:
//C
this.state = 10;
 //BA.debugLineNum = 21;BA.debugLine="DateTime.DateFormat=df";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_df);
 //BA.debugLineNum = 22;BA.debugLine="Return input.Text=pw";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_input._text.equals(_pw));
return;

// Any non-positive result returns False without changing the date format.
case 9:
//C
this.state = 10;
 //BA.debugLineNum = 24;BA.debugLine="Return False";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

// Shared end state; moves to -1.
case 10:
//C
this.state = -1;
;
 //BA.debugLineNum = 26;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * Prompts for free text with _default already in the field. It completes with the entered text on
 * OK and with an empty string otherwise, so a caller cannot tell a cancel from an OK on an empty
 * field.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _szovegbekeres(final String _title,String _cim,String _default) throws Exception{
ResumableSub_szovegbekeres rsub = new ResumableSub_szovegbekeres(this,_title,_cim,_default);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for _szovegbekeres; the same steps as the daily-code prompt, without the date
 * check.
 */
public static class ResumableSub_szovegbekeres extends BA.ResumableSub {
public ResumableSub_szovegbekeres(com.nordalor.enyugta.glass.napijelszo parent,String _title,String _cim,String _default) {
this.parent = parent;
this._title = _title;
this._cim = _cim;
this._default = _default;
}
com.nordalor.enyugta.glass.napijelszo parent;
String _title;
String _cim;
String _default;
b4xdialog _dialog = null;
int _result = 0;
b4xinputtemplate _input = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;}
// Builds the dialog and template as in the daily-code prompt, but puts _default into the field
// before the numeric setup is decided.
case 0:
//C
this.state = 1;
 //BA.debugLineNum = 31;BA.debugLine="Dim Dialog As B4XDialog";
_dialog = new b4xdialog();
 //BA.debugLineNum = 32;BA.debugLine="Dialog.Initialize(Act)";
_dialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent._act.getObject())));
 //BA.debugLineNum = 33;BA.debugLine="Dialog.Title = Title 'Used as the prefix";
_dialog._title = _title;
 //BA.debugLineNum = 34;BA.debugLine="Dim input As B4XInputTemplate";
_input = new b4xinputtemplate();
 //BA.debugLineNum = 35;BA.debugLine="input.Initialize(ba)";
_input._initialize(ba);
 //BA.debugLineNum = 36;BA.debugLine="input.lblTitle.Text = cim";
_input._lbltitle.setText(BA.ObjectToCharSequence(_cim));
 //BA.debugLineNum = 37;BA.debugLine="input.Text=default2";
_input._text = _default;
 //BA.debugLineNum = 38;BA.debugLine="If IsNumber(default2) Then";
if (true) break;

case 1:
//if
this.state = 4;
// A default that parses as a number, such as 12 or 3.5, switches the field to numeric input; a
// default like abc leaves it as plain text.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_default)) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 39;BA.debugLine="input.ConfigureForNumbers(True, False)";
_input._configurefornumbers(anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

// Makes the field transparent, shows the dialog with OK and a localized cancel button, and
// suspends; state 11 receives the result.
case 4:
//C
this.state = 5;
;
 //BA.debugLineNum = 41;BA.debugLine="input.TextField1.Color = Colors.Transparent";
_input._textfield1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 //BA.debugLineNum = 42;BA.debugLine="Wait For (Dialog.ShowTemplate(input, \"OK\", \"\", loc";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(_dialog._showtemplate(_input,"OK","",parent._starter._loc._localize("MÉGSE"))));
this.state = 11;
return;
case 11:
//C
this.state = 5;
_result = (int) result[0];
;
 //BA.debugLineNum = 43;BA.debugLine="If result = xui.DialogResponse_Positive Then";
if (true) break;

case 5:
//if
this.state = 10;
// A positive response returns the template's current text, which may still be the untouched
// default; anything else returns an empty string.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
//C
this.state = 10;
 //BA.debugLineNum = 44;BA.debugLine="Return input.Text";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_input._text);
return;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 46;BA.debugLine="Return \"\"";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,"");
return;

case 10:
//C
this.state = -1;
;
 //BA.debugLineNum = 47;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * Prompts with a hand-built single-line EditText instead of a template; completes with its text on
 * OK, or with an empty string otherwise.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _szovegbekeres2(String _cim) throws Exception{
ResumableSub_szovegbekeres2 rsub = new ResumableSub_szovegbekeres2(this,_cim);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for _szovegbekeres2; _input, _p and _rs stay as fields so the typed text can still
 * be read after the Wait For resumes.
 */
public static class ResumableSub_szovegbekeres2 extends BA.ResumableSub {
public ResumableSub_szovegbekeres2(com.nordalor.enyugta.glass.napijelszo parent,String _cim) {
this.parent = parent;
this._cim = _cim;
}
com.nordalor.enyugta.glass.napijelszo parent;
String _cim;
b4xdialog _dialog = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _sresult = 0;
anywheresoftware.b4a.objects.EditTextWrapper _input = null;
anywheresoftware.b4a.objects.IME _ime = null;
Object _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;}
case 0:
//C
this.state = 1;
 //BA.debugLineNum = 54;BA.debugLine="Dim Dialog As B4XDialog";
_dialog = new b4xdialog();
 //BA.debugLineNum = 55;BA.debugLine="Dialog.Initialize(Act)";
_dialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent._act.getObject())));
 //BA.debugLineNum = 56;BA.debugLine="Dialog.Title = cim";
_dialog._title = _cim;
 //BA.debugLineNum = 57;BA.debugLine="Dim p As B4XView = xui.CreatePanel(\"\")";
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
// The panel is created without a size; states 1 to 5 choose its width and state 6 fixes its
// height.
_p = parent._xui.CreatePanel(ba,"");
 //BA.debugLineNum = 58;BA.debugLine="If 100%x>400dip Then p.Width=100%x/3 Else p.Width=";
if (true) break;

case 1:
//if
this.state = 6;
// Compares the screen width in pixels with 400dip converted for this density. At density 2 a 1200
// px screen exceeds 800 px and the panel gets a third, 400 px; a 720 px screen does not and gets
// 720/1.1, truncated to 654 px.
if (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba)>anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (400))) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
_p.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba)/(double)3));
if (true) break;

case 5:
//C
this.state = 6;
_p.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba)/(double)1.1));
if (true) break;

// Builds the field: the "input" prefix ties its events to the input_ handlers, its width follows
// the panel, and its tag holds the dialog so input_EnterPressed can close it. The keyboard is
// requested and focus set before the field is added to the panel at full panel size.
case 6:
//C
this.state = 7;
;
 //BA.debugLineNum = 59;BA.debugLine="p.Height=80dip";
_p.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
 //BA.debugLineNum = 60;BA.debugLine="Dim input As EditText";
_input = new anywheresoftware.b4a.objects.EditTextWrapper();
 //BA.debugLineNum = 61;BA.debugLine="input.Initialize(ba, \"input\")";
_input.Initialize(ba,"input");
 //BA.debugLineNum = 62;BA.debugLine="input.Width=p.Width";
_input.setWidth(_p.getWidth());
 //BA.debugLineNum = 63;BA.debugLine="input.TextSize=40";
_input.setTextSize((float) (40));
 //BA.debugLineNum = 64;BA.debugLine="input.SingleLine=True";
_input.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 65;BA.debugLine="input.ForceDoneButton = True";
_input.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 66;BA.debugLine="input.Gravity=Gravity.CENTER_HORIZONTAL";
_input.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
 //BA.debugLineNum = 67;BA.debugLine="input.Text=\"\"";
_input.setText(BA.ObjectToCharSequence(""));
 //BA.debugLineNum = 68;BA.debugLine="input.Tag=Dialog";
_input.setTag(_dialog);
 //BA.debugLineNum = 69;BA.debugLine="Dim ime As IME : ime.Initialize(\"xx\")";
_ime = new anywheresoftware.b4a.objects.IME();
// A separate IME from the one in input_FocusChanged; it opens the keyboard for the new field at
// once.
_ime.Initialize("xx");
 //BA.debugLineNum = 70;BA.debugLine="ime.ShowKeyboard(input)";
_ime.ShowKeyboard((android.view.View)(_input.getObject()));
 //BA.debugLineNum = 71;BA.debugLine="input.RequestFocus";
_input.RequestFocus();
 //BA.debugLineNum = 72;BA.debugLine="p.AddView(input,0,0,p.Width,p.Height)";
_p.AddView((android.view.View)(_input.getObject()),(int) (0),(int) (0),_p.getWidth(),_p.getHeight());
 //BA.debugLineNum = 73;BA.debugLine="Dialog.BlurBackground=True";
_dialog._blurbackground = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 76;BA.debugLine="Dialog.BorderCornersRadius=30";
_dialog._bordercornersradius = (int) (30);
 //BA.debugLineNum = 77;BA.debugLine="Dialog.PutAtTop=True '------------- ha a tableta";
_dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 78;BA.debugLine="Dim rs As ResumableSub=Dialog.ShowCustom(p, \"OK\",";
_rs = _dialog._showcustom(_p,"OK","",parent._starter._loc._localize("MÉGSE"));
 //BA.debugLineNum = 79;BA.debugLine="Dialog.BasePanel.Parent.Tag=\"\"";
_dialog._base.getParent().setTag((Object)(""));
 //BA.debugLineNum = 80;BA.debugLine="Wait For (rs) Complete (sResult As Int )";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(_rs));
// ShowCustom was started just above with a blurred background, rounded corners and top placement,
// and its ResumableSub is kept in _rs for this Wait For.
this.state = 13;
return;
case 13:
//C
this.state = 7;
// Either the value from the OK or cancel button, or the -1 that input_EnterPressed passes to
// _close when Enter is pressed in the field.
_sresult = (int) result[0];
;
 //BA.debugLineNum = 81;BA.debugLine="If sResult=xui.DialogResponse_Positive Then";
if (true) break;

case 7:
//if
this.state = 12;
// On a positive response the text is read straight from the EditText; any other value returns an
// empty string.
if (_sresult==parent._xui.DialogResponse_Positive) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
//C
this.state = 12;
 //BA.debugLineNum = 82;BA.debugLine="Return input.Text";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_input.getText());
return;

case 11:
//C
this.state = 12;
 //BA.debugLineNum = 84;BA.debugLine="Return \"\"";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,"");
return;

case 12:
//C
this.state = -1;
;
 //BA.debugLineNum = 85;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * Empty handler named after the Complete event; its argument is ignored.
 */
public void  _complete(int _input2) throws Exception{
 //BA.debugLineNum = 86;BA.debugLine="Sub Complete (Input As Int)";
 //BA.debugLineNum = 87;BA.debugLine="End Sub";
}
/**
 * Records the sender for the Sender keyword, then reports SubNotFound, so no sub is dispatched
 * from here.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
