/*
 * Gathers unsent receipt and invoice records from the local SQLite database, marks them with a
 * send timestamp and a group number, and posts them as one JSON document through the svcrest
 * service. _felkuld asks the server for the last group numbers it holds, and a bizfel_utolsok_post
 * answer handled in _prbizfel passes them on to _felkuld_proc; _nyugtaszamlafelkuld2 calls
 * _felkuld_proc directly with numbers stored locally. _felkuld_proc runs _efelkuld once for the
 * receipt tables and once for the invoice tables inside one transaction, and both calls fill the
 * shared _strulist and _datalist. Every server answer reaches _prbizfel, which reports it through
 * _showresult. Status text builds up in _sb and reaches the caller as bizfel_stat on _callback, so
 * _initialize must run first, since it initializes the lists and _sb, sets _callback and starts
 * svcrest.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;
import b4a.example.versione02;

public class classbizfel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub-name-to-method table shared by every instance: the first instance to initialize loads it
     * by reflection and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA only once but resets the class globals on every call; in shell
     * mode _class_globals is invoked by reflection, otherwise through the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
        ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classbizfel");
        if (htSubs == null) {
          ba.loadHtSubs(this.getClass());
          htSubs = ba.htSubs;
        }
      }
      if (BA.isShellModeRuntimeCheck(ba))
          this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classbizfel.class).invoke(this, new Object[] {null});
      else
          ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Table structure descriptors, one single-key map per table; _felkuld_proc clears it and its two
 * _efelkuld calls leave six entries, sent as the stru part.
 */
public anywheresoftware.b4a.objects.collections.List _strulist = null;
/**
 * One entry per header row sent: a three-element list of single-key maps holding the header
 * record, its item list and its payment list.
 */
public anywheresoftware.b4a.objects.collections.List _datalist = null;
/**
 * Send timestamp of the current run; _efelkuld writes it into the header rows and then selects
 * them back by it, so it must be set before _efelkuld runs.
 */
public String _kommdat = "";
public String _webreg_id = "";
/**
 * Report text gathered during a run; _showresult saves and forwards it and then empties it.
 */
public anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Receiver of bizfel_stat calls; when it is a BALayout, progress dialogs are shown and hidden as
 * well.
 */
public Object _callback = null;
public Object _eventname = null;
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
/**
 * Forwards non-empty status text to bizfel_stat on _callback with CallSubDelayed2; an empty string
 * sends nothing.
 */
public String  _callcallback(String _stat) throws Exception{
if (_stat.length()>0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("618350084","Callback bizfel_stat",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callback,"bizfel_stat",(Object)(_stat));
 };
return "";
}
/**
 * Resets all per-instance state; the lists and _sb are created here but only become usable after
 * _initialize calls Initialize on them.
 */
public String  _class_globals() throws Exception{
_strulist = new anywheresoftware.b4a.objects.collections.List();
_datalist = new anywheresoftware.b4a.objects.collections.List();
_kommdat = "";
_webreg_id = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
// A plain Object is not a BALayout, so no dialog appears until _initialize passes a real callback.
_callback = new Object();
_eventname = new Object();
return "";
}
/**
 * Adds the three tables' structures to _strulist, marks up to _batchlimit header rows of the
 * selected company as part of this run, then appends each marked header with its items and
 * payments to _datalist. _last is the highest group number the receiver already holds; the
 * transaction opened by _felkuld_proc covers the marking.
 */
public String  _efelkuld(String _src_fej,String _src_tet,String _src_fiz,int _last,int _batchlimit) throws Exception{
anywheresoftware.b4a.objects.collections.List _templist = null;
anywheresoftware.b4a.objects.collections.Map _fej_record = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rstet = null;
anywheresoftware.b4a.objects.collections.List _tetlist = null;
anywheresoftware.b4a.objects.collections.Map _tet_record = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rspmt = null;
anywheresoftware.b4a.objects.collections.List _fizlist = null;
anywheresoftware.b4a.objects.collections.Map _fiz_record = null;
int _recordcsom = 0;
String _maxkommcsom = null;
int _kommcsom2 = 0;
anywheresoftware.b4a.objects.collections.Map _fbl_fejtypes = null;
anywheresoftware.b4a.objects.collections.Map _fbl_tettypes = null;
anywheresoftware.b4a.objects.collections.Map _fbl_fiztypes = null;
anywheresoftware.b4a.keywords.Common.LogImpl("617956865",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" eFelkuld: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_tet)+" felgyűjtése...",0);
_sb.Append(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+" és csatolt tábláinak küldése indul...").Append("\n");
try {
anywheresoftware.b4a.keywords.Common.LogImpl("617956868",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+" last:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_last)+", batch:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_batchlimit),0);
// Structures are appended even when no header rows qualify.
_strulist.Add(_gettblstru(_src_fej).getObject());
_strulist.Add(_gettblstru(_src_tet).getObject());
_strulist.Add(_gettblstru(_src_fiz).getObject());
_templist = new anywheresoftware.b4a.objects.collections.List();
_tetlist = new anywheresoftware.b4a.objects.collections.List();
_fbl_fejtypes = new anywheresoftware.b4a.objects.collections.Map();
_fbl_tettypes = new anywheresoftware.b4a.objects.collections.Map();
_fbl_fiztypes = new anywheresoftware.b4a.objects.collections.Map();
_fej_record = new anywheresoftware.b4a.objects.collections.Map();
_tet_record = new anywheresoftware.b4a.objects.collections.Map();
_fiz_record = new anywheresoftware.b4a.objects.collections.Map();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rstet = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rspmt = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_fizlist = new anywheresoftware.b4a.objects.collections.List();
_recordcsom = 0;
_kommcsom2 = 0;
// next free send group number, 1 when the query yields nothing
_maxkommcsom = _codebase._sql1.ExecQuerySingleResult("\n"+"		SELECT coalesce(max(kommcsom)+1,1) FROM "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+"\n"+"		");
// For example, when the highest existing kommcsom is 7 this gives 8; on a table with no groups yet
// coalesce yields 1.
_kommcsom2 = (int)(BA.ObjectToNumber(_maxkommcsom == null ? (Object)(1) : _maxkommcsom));
// Marks the batch: rows never sent, rows without a group and rows whose group is above _last, for
// this company only, lowest rowids first up to _batchlimit. All of them get the new kommdat, but
// only rows without a group receive _kommcsom2, so a resent row keeps its number. Example: _last
// 5, current maximum 7, limit 100: a row in group 7 is resent as group 7, a new row gets 8, and a
// sent row in group 4 is skipped.
_codebase._sql1.ExecNonQuery("\n"+"		UPDATE "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+" SET kommdat = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_kommdat)+"',\n"+"		kommcsom = case when kommcsom is null then '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_kommcsom2)+"' else kommcsom end\n"+"		WHERE rowid IN (\n"+"			SELECT rowid FROM "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+"\n"+"			WHERE (kommdat Is Null Or kommcsom > '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_last)+"' Or kommcsom is null)\n"+"			and cegid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_codebase._selceg.focegid)+"\n"+"			ORDER BY rowid ASC\n"+"			LIMIT "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_batchlimit)+"\n"+"		)\n"+"		");
// Reads the marked rows back by the kommdat value just written, limited to the same company and in
// rowid order.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(_codebase._sql1.ExecQuery("\n"+"		SELECT * FROM "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+" WHERE kommdat = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_kommdat)+"'\n"+"		and cegid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_codebase._selceg.focegid)+"\n"+"		ORDER BY rowid ASC\n"+"		")));
// Column types are read once per table and reused for every row that _rectomap converts.
_fbl_fejtypes = _getfblfieldtypes(_src_fej);
_fbl_tettypes = _getfblfieldtypes(_src_tet);
_fbl_fiztypes = _getfblfieldtypes(_src_fiz);
while (_rs.NextRow()) {
// Re-initialized for each header so every _datalist entry holds its own list rather than a shared
// one.
_templist.Initialize();
_fej_record.Initialize();
_fej_record = _rectomap(_rs,_fbl_fejtypes);
_fej_record = _enrichbiztenant(_fej_record);
// The first element of each entry maps the header table name to the converted, tenant-adjusted
// header record.
_templist.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)(_src_fej),(Object)(_fej_record.getObject())}).getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("617956907","EFELKULD: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+" bsz:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_rs.GetString("bsz")),0);
// Items are linked to their header by bsz and sent in sor order; the payment query below uses the
// same link without an ordering.
_rstet = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(_codebase._sql1.ExecQuery2("\n"+"		SELECT t.* FROM "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_tet)+" as t \n"+"		WHERE  t.bsz = ?\n"+"		ORDER BY sor",new String[] {String.valueOf(_rs.GetString("bsz"))})));
// Item and payment lists are re-initialized per header in the same way as _templist.
_tetlist.Initialize();
while (_rstet.NextRow()) {
_tet_record.Initialize();
_tet_record = _rectomap(_rstet,_fbl_tettypes);
_tet_record = _enrichbiztenant(_tet_record);
_tetlist.Add((Object)(_tet_record.getObject()));
 };
_rstet.Close();
_templist.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)(_src_tet),(Object)(_tetlist.getObject())}).getObject()));
_rspmt = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(_codebase._sql1.ExecQuery2("\n"+"		SELECT t.* FROM "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fiz)+" as t \n"+"		WHERE  t.bsz = ?\n"+"		",new String[] {String.valueOf(_rs.GetString("bsz"))})));
_fizlist.Initialize();
while (_rspmt.NextRow()) {
_fiz_record.Initialize();
_fiz_record = _rectomap(_rspmt,_fbl_fiztypes);
_fiz_record = _enrichbiztenant(_fiz_record);
_fizlist.Add((Object)(_fiz_record.getObject()));
 };
_rspmt.Close();
_templist.Add((Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)(_src_fiz),(Object)(_fizlist.getObject())}).getObject()));
_datalist.Add((Object)(_templist.getObject()));
// Counts headers only, for the summary line and the log.
_recordcsom = (int) (_recordcsom+1);
 }
;
_rs.Close();
_sb.Append("kommcsom:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_last)+", kommdat:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_kommdat)+", rekordok száma:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_recordcsom)).Append("\n");
anywheresoftware.b4a.keywords.Common.LogImpl("617956940",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src_fej)+" rekordok:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_recordcsom),0);
 } 
       catch (Exception e75) {
			// Errors are logged and written to _sb, then rethrown, so _felkuld_proc does not
			// commit a partial batch.
			ba.setLastException(e75);Common.LogImpl("617956942",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_sb.Append("hiba történt:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage())).Append("\n");
throw e75;
 };
return "";
}
/**
 * Example: pairing data with paired_cegid 12 and no paired_telephely_id turns {cegid:3,
 * telephely_id:2} into {cegid:12}. An uninitialized map is returned unchanged. The pairing data is
 * fetched again on every call, so once per converted record.
 */
public anywheresoftware.b4a.objects.collections.Map  _enrichbiztenant(anywheresoftware.b4a.objects.collections.Map _src) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pairing = null;
int _pairedcegid = 0;
int _pairedtelephelyid = 0;
if (_src.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return _src;};
_pairing = new anywheresoftware.b4a.objects.collections.Map();
_pairing = _codebase._getpairingdata(getActivityBA());
_pairedcegid = 0;
_pairedtelephelyid = 0;
// Missing keys count as 0, which is treated the same as having no pairing.
if (_pairing.IsInitialized()) { 
_pairedcegid = (int)(BA.ObjectToNumber(_pairing.GetDefault((Object)("paired_cegid"),(Object)(0))));
_pairedtelephelyid = (int)(BA.ObjectToNumber(_pairing.GetDefault((Object)("paired_telephely_id"),(Object)(0))));
 };
// the paired tenant ids replace the local ones; without pairing they are dropped
if (_pairedcegid>0) { 
_src.Put((Object)("cegid"),(Object)(_pairedcegid));
 }else if(_src.ContainsKey((Object)("cegid"))) { 
_src.Remove((Object)("cegid"));
 };
if (_pairedtelephelyid>0) { 
_src.Put((Object)("telephely_id"),(Object)(_pairedtelephelyid));
 }else if(_src.ContainsKey((Object)("telephely_id"))) { 
_src.Remove((Object)("telephely_id"));
 };
return _src;
}
/**
 * Starts the resumable flow; the call returns at the first Sleep, before the server has answered.
 */
public void  _felkuld() throws Exception{
ResumableSub_felKuld rsub = new ResumableSub_felKuld(this);
rsub.resume(ba, null);
}
/**
 * State machine for _felKuld: states 1 and 3 show the progress dialog, 6 to 9 read the pairing
 * ids, 10 calls restAPI and sleeps, 11 and 13 hide the dialog, and -1 ends the flow.
 */
public static class ResumableSub_felKuld extends BA.ResumableSub {
public ResumableSub_felKuld(com.nordalor.enyugta.glass.classbizfel parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.classbizfel parent;
anywheresoftware.b4a.objects.collections.Map _pairmap = null;
int _pairedcegid = 0;
int _pairedtelephelyid = 0;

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
this.state = 6;
// Only when _callback is a BALayout is the progress dialog shown; other callers get no dialog.
if (parent._callback instanceof anywheresoftware.b4a.BALayout) { 
this.state = 3;
}break;

case 3:
this.state = 6;
parent.__c.ProgressDialogShow(parent.getActivityBA(),BA.ObjectToCharSequence("Adatok küldése a tárhelyre..."));
 break;

case 6:
this.state = 7;
parent.__c.LogImpl("618022402",""+parent.__c.SmartStringFormatter("datetime",(Object)(parent.__c.DateTime.getNow()))+" Felkuld: Adatok küldése a tárhelyre...",0);
_pairmap = new anywheresoftware.b4a.objects.collections.Map();
// Without pairing data both ids stay 0 and are sent as 0.
_pairmap = parent._codebase._getpairingdata(parent.getActivityBA());
_pairedcegid = (int) (0);
_pairedtelephelyid = (int) (0);
 break;

case 7:
this.state = 10;
if (_pairmap.IsInitialized()) { 
this.state = 9;
}break;

case 9:
this.state = 10;
_pairedcegid = (int)(BA.ObjectToNumber(_pairmap.GetDefault((Object)("paired_cegid"),(Object)(0))));
_pairedtelephelyid = (int)(BA.ObjectToNumber(_pairmap.GetDefault((Object)("paired_telephely_id"),(Object)(0))));
 break;

case 10:
this.state = 11;
// asks the server for the last sent group numbers; the answer arrives in PrBizfel
parent.__c.CallSubNew3(ba,(Object)(parent._svcrest.getObject()),"restAPI","bizfel_utolsok",(Object)(parent.__c.createMap(new Object[] {(Object)("uuid"),(Object)(parent._codebase._getuid(parent.getActivityBA())),(Object)("cegid"),(Object)(_pairedcegid),(Object)("telephely_id"),(Object)(_pairedtelephelyid)})));
// The fixed 1500 ms pause does not wait for the answer; the flow resumes at state 17 and hides the
// dialog whether or not the server has replied.
parent.__c.Sleep(parent.getActivityBA(),this,(int) (1500));
this.state = 17;
return;
case 17:
this.state = 11;
break;

case 11:
this.state = 16;
if (parent._callback instanceof anywheresoftware.b4a.BALayout) { 
this.state = 13;
}break;

case 13:
this.state = 16;
parent.__c.ProgressDialogHide();
 break;

case 16:
this.state = -1;
 break;

            }
        }
    }
}
/**
 * Runs one complete send: opens a transaction, stamps _kommdat, collects receipts and invoices
 * through _efelkuld and builds the JSON document {devid, stru, data}. _options supplies the last
 * group number per header table under nyfej and szfej, each defaulting to 0, and an optional
 * tofile flag.
 */
public String  _felkuld_proc(anywheresoftware.b4a.objects.collections.Map _options) throws Exception{
int _batchlimit = 0;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
anywheresoftware.b4a.objects.collections.Map _erec = null;
if (_callback instanceof anywheresoftware.b4a.BALayout) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(getActivityBA(),BA.ObjectToCharSequence("Bizonylatok felgyűjtése..."),anywheresoftware.b4a.keywords.Common.False);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("618153474",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" felkuld_proc: Bizonylatok felgyűjtése...",0);
// Cleared so that a repeated run does not resend the previous run's data.
_strulist.Clear();
_datalist.Clear();
_batchlimit = _getbizfelkuldbatchlimit();
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_erec = new anywheresoftware.b4a.objects.collections.Map();
_erec.Initialize();
try {
_codebase._sql1.BeginTransaction();
// One timestamp for both tables, so the receipts and invoices of a run share the same kommdat.
_kommdat = ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_erec.Put((Object)("devid"),(Object)(anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("uuid"),(Object)(_codebase._getuid(getActivityBA()))}).getObject()));
_efelkuld("nyfej","nytet","nyfejfiz",(int)(BA.ObjectToNumber(_options.GetDefault((Object)("nyfej"),(Object)(0)))),_batchlimit);
_efelkuld("szfej","sztet","szfejfiz",(int)(BA.ObjectToNumber(_options.GetDefault((Object)("szfej"),(Object)(0)))),_batchlimit);
_erec.Put((Object)("stru"),(Object)(_strulist.getObject()));
// Only a run that found header rows commits; otherwise EndTransaction below rolls the marking
// back.
if (_datalist.getSize()>0) { 
_erec.Put((Object)("data"),(Object)(_datalist.getObject()));
_jg.Initialize(_erec);
anywheresoftware.b4a.keywords.Common.LogImpl("618153494",_jg.ToString(),0);
// Committed before the branch, so the rows stay marked whether the JSON is written to a file or
// posted.
_codebase._sql1.TransactionSuccessful();
// Double negation: the branch runs when tofile is True, and the JSON is then written to
// sample.json in the Download folder given by GetSafeDirDefaultExternal instead of being posted.
if (anywheresoftware.b4a.keywords.Common.Not(BA.ObjectToBoolean(_options.GetDefault((Object)("tofile"),(Object)(anywheresoftware.b4a.keywords.Common.False))))==false) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(_starter._rp.GetSafeDirDefaultExternal("Download"),"sample.json",_jg.ToString());
 }else {
_sb.Append("adatok küldése a tárhelyre.").Append("\n");
// The result sub is registered before the post so that the answer is routed to PrBizfel, which
// later reports the collected _sb text.
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,(Object)(_svcrest.getObject()),"SetResSub",this,(Object)("PrBizfel"));
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(_svcrest.getObject()),"bizfel",_jg.ToString());
 };
 }else {
// Nothing to send: the user sees a toast and the callback gets the status directly; _sb is not
// flushed here.
_sb.Append("nem volt küldendő adat.").Append("\n");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_starter._loc._localize("Nem volt küldetlen bizonylat")),anywheresoftware.b4a.keywords.Common.True);
if (_callback!= null) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callback,"bizfel_stat","nem volt küldendő adat.");};
 };
if (_callback instanceof anywheresoftware.b4a.BALayout) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
 } 
       catch (Exception e39) {
			// Any failure, including one rethrown by _efelkuld, hides the dialog, flushes _sb
			// through _showresult and tells the callback; because TransactionSuccessful did not
			// run, the marks are rolled back.
			ba.setLastException(e39);
if (_callback instanceof anywheresoftware.b4a.BALayout) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
anywheresoftware.b4a.keywords.Common.LogImpl("618153515",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_sb.Append("adatok felgyűjtése közben hiba történt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage())+" ").Append("\n");
_showresult(_sb);
if (_callback!= null) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callback,"bizfel_stat","adatok felgyűjtése közben hiba történt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage()));
 };
 };
// Runs after the normal path and after a handled exception, so the transaction opened above is
// closed in both cases.
_codebase._sql1.EndTransaction();
return "";
}
public anywheresoftware.b4a.objects.collections.Map  _getfblfieldtypes(String _src) throws Exception{
anywheresoftware.b4a.objects.collections.Map _tab_records = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs2 = null;
_tab_records = new anywheresoftware.b4a.objects.collections.Map();
_tab_records.Initialize();
_rs2 = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(_codebase._sql1.ExecQuery("pragma table_info("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src)+")")));
while (_rs2.NextRow()) {
_tab_records.Put((Object)(_rs2.GetString("name")),(Object)(_codebase._removeparentheses(getActivityBA(),_rs2.GetString("type"))));
 }
;
_rs2.Close();
return _tab_records;
}
public anywheresoftware.b4a.objects.collections.Map  _gettblstru(String _src) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs2 = null;
anywheresoftware.b4a.objects.collections.Map _tabstruemap = null;
anywheresoftware.b4a.objects.collections.List _listcols = null;
boolean _listpkey_webreg_id_contained = false;
int _i = 0;
_rs2 = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(_codebase._sql1.ExecQuery("pragma table_info("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_src)+")")));
_tabstruemap = new anywheresoftware.b4a.objects.collections.Map();
_listcols = new anywheresoftware.b4a.objects.collections.List();
_listcols.Initialize();
_listpkey_webreg_id_contained = false;
while (_rs2.NextRow()) {
// A fresh map for each column row keeps the list elements separate; the same variable is reused
// for the appended descriptor below.
_tabstruemap.Initialize();
{
final int step6 = 1;
final int limit6 = (int) (_rs2.getColumnCount()-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
if ((_rs2.GetColumnName(_i)).equals("type")) { 
_tabstruemap.Put((Object)(_rs2.GetColumnName(_i)),(Object)(_codebase._removeparentheses(getActivityBA(),_rs2.GetString2(_i))));
 }else {
_tabstruemap.Put((Object)(_rs2.GetColumnName(_i)),(Object)(_rs2.GetString2(_i)));
 };
 }
};
// Stays true once any column is named webreg_id.
if (_listpkey_webreg_id_contained || (BA.ObjectToString(_tabstruemap.Get((Object)("name")))).equals("webreg_id")) { 
_listpkey_webreg_id_contained = anywheresoftware.b4a.keywords.Common.True;};
_listcols.Add((Object)(_tabstruemap.getObject()));
 }
;
_rs2.Close();
// tables without their own webreg_id get a descriptor for it appended
if (_listpkey_webreg_id_contained==anywheresoftware.b4a.keywords.Common.False) { 
_tabstruemap.Initialize();
_tabstruemap.Put((Object)("cid"),(Object)(_listcols.getSize()));
_tabstruemap.Put((Object)("name"),(Object)("webreg_id"));
_tabstruemap.Put((Object)("type"),(Object)("integer (11)"));
_tabstruemap.Put((Object)("notnull"),(Object)(0));
_tabstruemap.Put((Object)("dflt_value"),(Object)(0));
_tabstruemap.Put((Object)("pk"),(Object)("webreg_id"));
_listcols.Add((Object)(_tabstruemap.getObject()));
 };
return anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)(_src),(Object)(_listcols.getObject())});
}
/**
 * Sets up BA and the globals, stores the callback, initializes the lists and _sb, starts the
 * svcrest service and reads the registration id into _webreg_id.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback) throws Exception{
innerInitialize(_ba);
this._callback = _callback;
_strulist.Initialize();
_datalist.Initialize();
_sb.Initialize();
anywheresoftware.b4a.keywords.Common.StartService(ba,(Object)(_svcrest.getObject()));
_webreg_id = _codebase._checkreg(getActivityBA(),_codebase._selceg.focegadoszam,"reg_id");
return "";
}
/**
 * Starts the send that uses locally stored numbers; the call returns early if a permission request
 * has to wait for the user.
 */
public void  _nyugtaszamlafelkuld2() throws Exception{
ResumableSub_nyugtaszamlafelkuld2 rsub = new ResumableSub_nyugtaszamlafelkuld2(this);
rsub.resume(ba, null);
}
/**
 * State machine: states 3 to 11 check and, if needed, request the storage permission inside a try
 * region whose catchState is 13; states 13 to 17 handle an exception by logging it, telling the
 * callback and returning; state 18 builds the options and runs _felkuld_proc.
 */
public static class ResumableSub_nyugtaszamlafelkuld2 extends BA.ResumableSub {
public ResumableSub_nyugtaszamlafelkuld2(com.nordalor.enyugta.glass.classbizfel parent) {
this.parent = parent;
}
com.nordalor.enyugta.glass.classbizfel parent;
anywheresoftware.b4a.objects.collections.Map _lm = null;
boolean _result;
String _permission;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
parent.__c.LogImpl("618087937",""+parent.__c.SmartStringFormatter("datetime",(Object)(parent.__c.DateTime.getNow()))+" Nyugták, számlák felküldése indul...",0);
parent._sb.Append("Nyugták, számlák felküldése indul...").Append("\n");
break;

case 1:
this.state = 18;
this.catchState = 13;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 13;
break;

case 4:
this.state = 11;
// An already granted permission skips the request, leaving _result unused.
if (anywheresoftware.b4a.keywords.Common.Not(parent._starter._rp.Check("android.permission.WRITE_EXTERNAL_STORAGE"))) { 
this.state = 6;
;}break;

case 6:
this.state = 7;
parent._starter._rp.CheckAndRequest(ba,"android.permission.WRITE_EXTERNAL_STORAGE");
// Resumes at state 19 when activity_permissionresult is raised, with the permission name and the
// grant flag in result.
parent.__c.WaitFor("activity_permissionresult", ba, this, null);
this.state = 19;
return;
case 19:
this.state = 7;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

case 7:
this.state = 10;
// A refusal is only not logged: both outcomes continue to state 18 and the send still runs.
if (_result==parent.__c.True) { 
this.state = 9;
;}break;

case 9:
this.state = 10;
parent.__c.LogImpl("618087944","Permission granted",0);
 break;

case 10:
this.state = 11;
 break;

case 11:
this.state = 18;
 break;

case 13:
this.state = 14;
this.catchState = 0;
// Reached through catchState when a step from state 3 to 11 throws; catchState is reset so that
// any further exception is rethrown.
parent.__c.LogImpl("618087948",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
 break;

case 14:
this.state = 17;
if (parent._callback != null) { 
this.state = 16;
}break;

case 16:
this.state = 17;
parent.__c.CallSubDelayed2(ba,parent._callback,"bizfel_stat","Nem történt felküldés.");
 break;

case 17:
this.state = 18;
// Returning here ends the flow without reaching state 18, so nothing is sent after a failure.
return;

case 18:
this.state = -1;
this.catchState = 0;
_lm = new anywheresoftware.b4a.objects.collections.Map();
_lm.Initialize();
// Local company data supplies the last group numbers here, whereas the _felkuld route takes them
// from the server.
_lm.Put((Object)("nyfej"),(Object)(parent._codebase._getcegadat(parent.getActivityBA(),"kommcsomnyugta")));
_lm.Put((Object)("szfej"),(Object)(parent._codebase._getcegadat(parent.getActivityBA(),"kommcsomszamla")));
// Runs after catchState is cleared, so an exception escaping _felkuld_proc is rethrown out of the
// state machine.
parent._felkuld_proc(_lm);
 break;

            }
        } 
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			ba.setLastException(e);
		}
    }
   }
}
/**
 * Handles a server answer for _action: a JSON list goes to classiteratejson, a bizfel_post map
 * adds the server's message to _sb, and a bizfel_utolsok_post map starts _felkuld_proc with the
 * returned last group numbers. Every path ends in _showresult, so the report collected since the
 * last flush reaches the callback here.
 */
public String  _prbizfel(String _action,String _res) throws Exception{
com.nordalor.enyugta.glass.classiteratejson _iteratejson = null;
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _resmap = null;
anywheresoftware.b4a.objects.collections.Map _iteratedata = null;
anywheresoftware.b4a.objects.collections.List _li = null;
_iteratejson = new com.nordalor.enyugta.glass.classiteratejson();
_iteratejson._initialize(ba);
if (_callback instanceof anywheresoftware.b4a.BALayout) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
// A null answer is only noted, and an empty string adds nothing, but _showresult still runs in
// both cases.
if (_res== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("618219013","Nincs válasz...",0);
_sb.Append("nem kapott választ a tárhelytől.").Append("\n");
 }else if(_res.length()>0) { 
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
try {
_parser.Initialize(_res);
// _islist decides from the raw text, and the parser is then read as an array or an object to
// match.
if (_iteratejson._islist(_res)) { 
_iteratejson._traverseobject(_parser.NextArray().getObject());
 }else {
_resmap = new anywheresoftware.b4a.objects.collections.Map();
_resmap = _parser.NextObject();
if (_action.equalsIgnoreCase("bizfel_post")) { 
// Checked in order: a top-level message wins, then data.message when success is 1, then
// data.message whenever data exists.
if (_resmap.ContainsKey((Object)("message"))) { 
_sb.Append("tárhely válasza:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_resmap.Get((Object)("message")))).Append("\n");
 }else if(_resmap.ContainsKey((Object)("success")) && (int)(BA.ObjectToNumber(_resmap.Get((Object)("success"))))==1) { 
// No line break is added after data.message, unlike the other report lines.
_sb.Append(BA.ObjectToString(((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_resmap.Get((Object)("data"))))).Get((Object)("message"))));
 }else if(_resmap.ContainsKey((Object)("data"))) { 
_sb.Append(BA.ObjectToString(((anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_resmap.Get((Object)("data"))))).Get((Object)("message"))));
 };
 }else if(_action.equalsIgnoreCase("bizfel_utolsok_post")) { 
try {
anywheresoftware.b4a.keywords.Common.LogImpl("618219054",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" bizfel_utolsok_post...",0);
_iteratedata = new anywheresoftware.b4a.objects.collections.Map();
// "data" may be a map or a list whose first element is a map
if (_resmap.ContainsKey((Object)("data"))) { 
if (_resmap.Get((Object)("data")) instanceof java.util.Map) { 
_iteratedata = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_resmap.Get((Object)("data"))));
 }else if(_resmap.Get((Object)("data")) instanceof java.util.List) { 
_li = new anywheresoftware.b4a.objects.collections.List();
_li = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_resmap.Get((Object)("data"))));
if (_li.getSize()>0) { 
if (_li.Get((int) (0)) instanceof java.util.Map) { 
_iteratedata = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_li.Get((int) (0))));
 };
 };
 };
 };
// Without usable data both tables fall back to 0. Example: with nyfej 0, every receipt header that
// already has a group above 0 qualifies again, still capped by the batch limit.
if (_iteratedata.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_iteratedata.Initialize();
_iteratedata.Put((Object)("nyfej"),(Object)(0));
_iteratedata.Put((Object)("szfej"),(Object)(0));
 };
// The map is passed on as the options, so its nyfej and szfej values become the _last values of
// the two _efelkuld calls.
_felkuld_proc(_iteratedata);
anywheresoftware.b4a.keywords.Common.LogImpl("618219073",BA.ObjectToString(_iteratejson._tobesave),0);
 } 
       catch (Exception e52) {
			// Failures in this branch are only logged; they do not reach the outer handler or _sb.
			ba.setLastException(e52);
anywheresoftware.b4a.keywords.Common.LogImpl("618219075",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
 };
 }
;
 } 
       catch (Exception e61) {
			ba.setLastException(e61);
// Parse failures add both the error and the raw answer to the report.
_sb.Append("tárhely válasz feldolgozása közben hiba történt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage())+" ").Append("\n");
_sb.Append("tárhely válasz: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_res)+" ").Append("\n");
 };
 };
_showresult(_sb);
return "";
}
/**
 * Converts the current cursor row into a map keyed by column name, taking each value's type from
 * _mm (column name to declared type, with string as the default for columns _mm lacks).
 */
public anywheresoftware.b4a.objects.collections.Map  _rectomap(anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs2,anywheresoftware.b4a.objects.collections.Map _mm) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
String _fieldtype = "";
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
{
final int step3 = 1;
final int limit3 = (int) (_rs2.getColumnCount()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_fieldtype = BA.ObjectToString(_mm.GetDefault((Object)(_rs2.GetColumnName(_i)),(Object)("string")));
// blob columns and empty values are left out
if ((_fieldtype).equals("blob")) { 
continue;
 }else if((_rs2.GetColumnName(_i)).equals("azon")) { 
_m.Put((Object)(_rs2.GetColumnName(_i)),(Object)(_rs2.GetDouble2(_i)));
 }else if((_rs2.GetColumnName(_i)).equals("csopazon")) { 
_m.Put((Object)(_rs2.GetColumnName(_i)),(Object)(_rs2.GetDouble2(_i)));
 }else if(_rs2.GetString2(_i)==null || _rs2.GetString2(_i).length()==0) { 
continue;
 }else {
// Type names must match exactly and case-sensitively: integer and int give an int, numeric gives a
// double, boolean gives False for 0 and True otherwise, and any other type, such as text or real,
// is sent as the string value. Example: a numeric 12.5 stays 12.5, a boolean 0 becomes False.
switch (BA.switchObjectToInt(_fieldtype,"integer","int","numeric","boolean")) {
case 0: 
case 1: 
_m.Put((Object)(_rs2.GetColumnName(_i)),(Object)(_rs2.GetInt2(_i)));
 break;
case 2: 
_m.Put((Object)(_rs2.GetColumnName(_i)),(Object)(_rs2.GetDouble2(_i)));
 break;
case 3: 
_m.Put((Object)(_rs2.GetColumnName(_i)),(Object)(((_rs2.GetInt2(_i)==0) ? (anywheresoftware.b4a.keywords.Common.False) : (anywheresoftware.b4a.keywords.Common.True))));
 break;
default: 
_m.Put((Object)(_rs2.GetColumnName(_i)),(Object)(_rs2.GetString2(_i)));
 break;
}
;
 };
 }
};
return _m;
}
/**
 * Saves the text under the BIZFEL tag through _savtxterror, forwards it to the callback, then
 * removes that many characters from the start of _sb; passing _sb itself empties it.
 */
public String  _showresult(anywheresoftware.b4a.keywords.StringBuilderWrapper _sb1) throws Exception{
_codebase._savtxterror(getActivityBA(),"BIZFEL",_sb1.ToString());
_callcallback(_sb1.ToString());
_sb.Remove((int) (0),_sb1.getLength());
return "";
}
public void _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Maximum header rows marked per table in one run, so one run marks at most 100 receipt headers
 * and 100 invoice headers.
 */
public int _getbizfelkuldbatchlimit() throws Exception{
return 100;
}
/**
 * Dispatches no subs by name: it records the sender and reports every call as SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
