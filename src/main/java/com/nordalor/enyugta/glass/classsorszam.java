/*
 * Steps alphanumeric serial numbers such as "A09" up or down with decimal carry, and hands out the
 * next number of an item's group from the cikkcsop table. _kovsorszam reads the group row, calls
 * _inc, and writes the result back to utsorszam. _inc and _dec set the direction flag _binc, the
 * working string _sorszam and the cursor _poz, then run the recursive _inner from the last
 * character toward the first. Those three fields are shared state, so one instance must not run
 * two steps at once. _initialize must run first so that _cikkazon names the item whose group is
 * used.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.versione02;

public class classsorszam extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA once per instance and fills the static htSubs map of sub methods only on the
     * first instance, which later instances reuse; then runs class_globals to reset the fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classsorszam");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classsorszam.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Loop counter used by _pad; as a field it is overwritten by every pad call.
 */
public int _i = 0;
/**
 * Index of the character _inner works on; it starts at the last index and drops by one per
 * recursion, so an empty input makes it -1.
 */
public int _poz = 0;
/**
 * Working serial number that _inner edits in place, and that _inc, _dec and _kovsorszam return or
 * read.
 */
public String _sorszam = "";
public String _cikkazon = "";
public String _csopazon = "";
/**
 * Step direction: true for _inc, false for _dec; _inner reads it at each position.
 */
public boolean _binc = false;
public versione02 _versione02 = null;
public dateutils _dateutils = null;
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
_i = (int) (0);
_poz = (int) (0);
_sorszam = "";
_cikkazon = "";
_csopazon = "";
_binc = false;
return "";
}
/**
 * Decrements a serial: "A10" becomes "A09" and "B00" becomes "A99". Below the lowest letter the
 * result is empty: "A00" turns index 0 into "@", which is not a letter, so _sorszam is cleared.
 * Input must be non-empty, since _poz starts at length-1.
 */
public String  _dec(String _svssorszam) throws Exception{
_binc = __c.False;
_sorszam = _svssorszam;
_poz = (int) (_svssorszam.length()-1);
_inner((int) (0));
return _sorszam;
}
/**
 * Increments a serial, e.g. "A09" to "A10" and "A99" to "B00"; "Z99" carries into index 0, which
 * becomes "[", not a letter, so the result is empty. Input must be non-empty.
 */
public String  _inc(String _svssorszam) throws Exception{
_binc = __c.True;
_sorszam = _svssorszam;
_poz = (int) (_svssorszam.length()-1);
_inner((int) (0));
return _sorszam;
}
public String  _initialize(BA _ba,String _svscikkazon) throws Exception{
innerInitialize(_ba);
_cikkazon = _svscikkazon;
return "";
}
// Steps the character at _poz up or down (per _binc) and carries toward the start of the string.
public String  _inner(int _carry) throws Exception{
// Digit position: _carry is the unreduced digit value from the position to the right, so 10 means
// a carry, a negative value means a borrow, and 0..9 means no change; the last position always
// steps.
if (__c.IsNumber(BA.ObjectToString(_sorszam.charAt(_poz)))) { 
int _digit = (int) (Double.parseDouble(BA.ObjectToString(_sorszam.charAt(_poz))));
if ((_poz==_sorszam.length()-1) || (_carry>=10) || (_carry<0)) { 
if (_binc || (_carry>10)) { 
_digit = (int) (_digit+1);
 }else if ((__c.Not(_binc)) || (_carry<0)) {
_digit = (int) (_digit-1);
 };
 };
// Only the last character of the new value is kept, so 10 becomes "0" and -1 becomes "1" (replaced
// by "9" below), while _digit keeps 10 or -1 so the next call sees the carry or borrow.
String _tmpdigit = BA.NumberToString(_digit);
_tmpdigit = _tmpdigit.substring((int) (_tmpdigit.length()-1));
// a borrow below zero wraps to 9
if (_digit<0) { 
_tmpdigit = "9";
 };
_sorszam = _strsubst(_sorszam,_poz,_tmpdigit);
// Recursion continues left through every digit even when nothing carries; a position receiving
// 0..9 is rewritten with its own digit and passes that digit on.
_poz = (int) (_poz-1);
if (_poz>=0) { 
_inner(_digit);};
 }else if(__c.Not(__c.IsNumber(BA.ObjectToString(_sorszam.charAt(_poz)))) && ((_poz==_sorszam.length()-1) || (_carry>=10) || (_carry<0) || (_sorszam.charAt((int) (1))==BA.ObjectToChar("0"))) ) { 
if (_carry>=10) { 
// A carry moves the letter one code point up, e.g. 'A' to 'B'; a borrow while decrementing moves
// it one down.
_sorszam = _strsubst(_sorszam,_poz,BA.ObjectToString(__c.Chr((int) (__c.Asc(_sorszam.charAt(_poz))+1))));
 }else if(__c.Not(_binc) && _carry<0) { 
_sorszam = _strsubst(_sorszam,_poz,BA.ObjectToString(__c.Chr((int) (__c.Asc(_sorszam.charAt(_poz))-1))));
 };
// the letter ran out of the A-Z range
if ((__c.Regex.IsMatch("[A-Za-z]",BA.ObjectToString(_sorszam.charAt(_poz))))==__c.False) { 
// At index 0 there is nowhere to carry into, so the result is empty, which _kovsorszam treats as a
// wrap to the first number.
if (_poz==0) { 
_sorszam = "";
return "";
 };
// Elsewhere the whole string is replaced by a same-length "A" plus zeros when incrementing, or "Z"
// plus nines when decrementing; e.g. length 3 gives "A00".
if (_binc) { 
_sorszam = "A"+_pad("0",(int) (_sorszam.length()-1),"0",__c.False);}
else {
_sorszam = "Z"+_pad("9",(int) (_sorszam.length()-1),"9",__c.False);};
 };
// _poz is unchanged, so this looks at the same index after any replacement above. If that is a
// digit followed by '0', a decrement rebuilds the string as that digit plus nines; the increment
// passes an index equal to the length, for which _strsubst returns the string as is.
if ((__c.Regex.IsMatch("[0-9]",BA.ObjectToString(_sorszam.charAt(_poz))))==__c.True) { 
if (_sorszam.charAt((int) (_poz+1))==BA.ObjectToChar("0")) { 
if (_binc) { 
_sorszam = _strsubst(_sorszam,_sorszam.length(),"0");}
else {
_sorszam = BA.ObjectToString(_sorszam.charAt(_poz))+_pad("9",(int) (_sorszam.length()-1),"9",__c.False);};
 };
 };
 };
return "";
}
// Returns the current serial number of the item's group and stores the next one.
public String  _kovsorszam() throws Exception{
SQL.ResultSetWrapper _rs = null;
String _aktsorszam = "";
_rs = new SQL.ResultSetWrapper();
// Finds the group of the item in _cikkazon through its csopazon in cikkt; only the first row is
// read.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs, codebase._sql.ExecQuery2("\n"+"\t"+"SELECT cs.* \n"+"\t"+"FROM cikkcsop cs\n"+"\t"+"WHERE cs.azon = (SELECT csopazon FROM cikkt WHERE azon = ?)\n"+"\t"+"", new String[]{Common.SmartStringFormatter("",(Object)(_cikkazon))}));
try {
// Only groups whose sorszamtip is 2 get numbers; BA.switchObjectToInt returns 0 when the value
// matches its single case 2. With no row or another type the method returns an empty string and
// writes nothing.
if (_rs.NextRow() && BA.switchObjectToInt((_rs.GetInt("sorszamtip")),(2))==0) { 
// An empty utsorszam means nothing was issued yet, so ksorszam is handed out first: with ksorszam
// "A00" the call returns "A00" and stores "A01", and the next call returns "A01" and stores "A02".
if (_rs.GetString("utsorszam").length()==0) { 
_aktsorszam = _rs.GetString("ksorszam");
 }else {
_aktsorszam = _rs.GetString("utsorszam");
 };
_sorszam = _inc(_aktsorszam);
// past the last allowed number, restart from the first one
if (_sorszam.compareTo(_rs.GetString("vsorszam"))>0 || _sorszam.trim().length()==0) { 
_sorszam = _rs.GetString("ksorszam");
 };
// Stores the number the next call will return, not the one returned now. The wrap check above
// compares strings, which follows numeric order for equal-length values such as "A10" against
// "A50".
codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t"+"UPDATE cikkcsop SET utsorszam = ?\n"+"\t\t\t\t"+"WHERE azon = ?\n"+"\t\t\t\t", Common.ArrayToList(new Object[]{Common.SmartStringFormatter("",(Object)(_sorszam)), Common.SmartStringFormatter("",(Object)(_rs.GetString("azon")))}));
 };
} finally {
// The finally releases the cursor even when the UPDATE throws.
_rs.Close();
}
return _aktsorszam;
}
/**
 * Pads _str to _desiredwidth with _padchar, appended when _bappend is true and prepended
 * otherwise; e.g. ("0", 3, "0", false) adds two zeros to give "000". An already wide enough string
 * is logged and returned unchanged.
 */
public String  _pad(String _str,int _desiredwidth,String _padchar,boolean _bappend) throws Exception{
int _difference = (int) (_desiredwidth-_str.length());
if (_difference<=0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("666584579","Cannot pad",0);
return _str;}
;
{
final int step31 = 1;
final int limit31 = _difference;
_i = (int) (1) ;
for (;(step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31) ;_i = ((int)(0 + _i + step31))  ) {
if (_bappend) { 
_str = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_padchar));}
else {
_str = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_padchar))+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str));};
 }
};
return _str;
}
public String  _strsubst(String _str,int _charidx,String _newchar) throws Exception{
// Replaces the one character at _charidx, e.g. ("A09", 2, "0") gives "A00"; an index outside
// 0..length-1 returns the string unchanged.
if (_charidx<_str.length() && _charidx>=0) { 
_str = _str.substring((int) (0),_charidx)+_newchar+_str.substring((int) (_charidx+1));
 };
return _str;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
