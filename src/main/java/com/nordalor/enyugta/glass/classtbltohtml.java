/*
 * Renders a table as paginated, printable HTML and sends it to the Android print service. The
 * object is set up once through _initialize with a table and a title; _printtable then passes them
 * to _b4xtabletohtml_withpagenumbers. That method reads rows straight from the table's SQL `data`
 * table, splits them into pages of 30 with repeated headers and "page N / total" footers, and
 * escapes every piece of text with _html_escape. _b4xtabletohtml is a second renderer that reads
 * rows through the table object itself, with 40 rows per page. Both renderers point the logo image
 * at the URL built by _webviewassetfile.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

public class classtbltohtml extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Map of sub names to methods, held statically so that every instance shares it; the first
     * instance to initialize fills it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context only on the first call, then always runs class_globals. In shell mode
     * it is invoked by reflection, otherwise it is raised as an event, so the fields are reset
     * every time this runs.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classtbltohtml");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.nordalor.enyugta.glass.classtbltohtml.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Of these fields, the methods here read only __c, _table, _cim and _xui; the module references
  * below stay null.
  */
 public anywheresoftware.b4a.keywords.Common __c = null;
public b4xtable _table = null;
public String _cim = "";
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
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
 * Builds the whole document in one StringBuilder from rows fetched with _tabla._getrow. Each page
 * holds 40 rows and repeats the header block and the column titles. _szeveg appears beside the
 * logo, _bizonyosagszoveg is the heading, and _szeveg2 is an optional note after the last page.
 */
public String  _b4xtabletohtml(b4xtable _tabla,String _bizonyosagszoveg,String _szeveg,String _szeveg2) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _n = 0;
int _linesperpage = 40;
BA.IterableList _columns = null;
int _columncount = 0;
b4xtable._b4xtablecolumn _col = null;
Map _row = null;
String _id = "";
Object _v = null;
String _s = "";
String _header = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// The page-footer divs are left empty; under @media print their text comes from the CSS page
// counters declared here.
_sb.Append("<!DOCTYPE html><html><head><meta charset='utf-8'>");
_sb.Append("<style>");
_sb.Append("body { font-family: Arial, sans-serif; font-size: 12pt; margin: 0; padding: 0; }");
_sb.Append("@page { size: A4; margin: 20mm; }");
_sb.Append("h2 { text-align: center; margin: 10px 0; }");
_sb.Append(".page { page-break-after: always; padding: 0 4mm; }");
_sb.Append(".header { display: flex; align-items: center; justify-content: space-between; margin-bottom: 8px; }");
_sb.Append(".logo { height: 50px; }");
_sb.Append("table { width: 100%; border-collapse: collapse; page-break-inside: auto; }");
_sb.Append("th, td { border: 1px solid #333; padding: 6px; font-size: 10.5pt; }");
_sb.Append("th { background-color: #f0f0f0; }");
_sb.Append("td.num { text-align: right; }");
_sb.Append("tr { page-break-inside: avoid; page-break-after: auto; }");
_sb.Append(".footer { text-align: center; margin-top: 8px; font-size: 10pt; color: #555; }");
_sb.Append(".page-footer { text-align: center; margin-top: 6px; font-size: 10pt; color: #777; }");
_sb.Append("@media print {");
_sb.Append("  @page { counter-increment: page; }");
_sb.Append("  .page-footer:after { content: 'Oldal ' counter(page) ' / ' counter(pages); }");
_sb.Append("}");
_sb.Append("</style></head><body>");
// header repeated at the top of every page
_header = ("<div class='header'>\n"+
"                    <div><strong>"+Common.SmartStringFormatter("",(Object)(_html_escape(_szeveg)))+"</strong></div>\n"+
"                    <div><img src='"+Common.SmartStringFormatter("",(Object)(_webviewassetfile("logo.png")))+"' class='logo'></div>\n"+
"                  </div>\n"+
"                  <h2>"+Common.SmartStringFormatter("",(Object)(_html_escape(_bizonyosagszoveg)))+"</h2>");
// Row count is read once, so the loop covers exactly this many rows.
_n = _tabla._getsize();
// The first page is opened before the loop; the loop only opens pages after row 0.
_sb.Append("<div class='page'>");
_sb.Append(_header);
_sb.Append("<table><thead><tr>");
_columns = _tabla._columns;
_columncount = _columns.getSize();
for (int _c = 0; _c < _columncount; _c++) {
_col = (b4xtable._b4xtablecolumn)(_columns.Get(_c));
_sb.Append("<th>").Append(_html_escape(_col.Title)).Append("</th>");
}
_sb.Append("</tr></thead><tbody>");
for (int _i = 0; _i <= _n - 1; _i++) {
// start a new page with header and column titles
if (_i > 0 && _i % _linesperpage == 0) { 
_sb.Append("</tbody></table>");
_sb.Append("<div class='page-footer'></div></div>");
_sb.Append("<div class='page'>");
_sb.Append(_header);
_sb.Append("<table><thead><tr>");
_columns = _tabla._columns;
_columncount = _columns.getSize();
for (int _c = 0; _c < _columncount; _c++) {
_col = (b4xtable._b4xtablecolumn)(_columns.Get(_c));
_sb.Append("<th>").Append(_html_escape(_col.Title)).Append("</th>");
}
_sb.Append("</tr></thead><tbody>");
 }
_row = _tabla._getrow(_i);
_sb.Append("<tr>");
_columns = _tabla._columns;
_columncount = _columns.getSize();
for (int _c = 0; _c < _columncount; _c++) {
_col = (b4xtable._b4xtablecolumn)(_columns.Get(_c));
_id = _col.Id;
// Value lookup falls through three cases: a present key gives its value, a non-empty row without
// the key is still tried, and an empty row yields an empty cell. A lookup exception also becomes
// an empty string.
if (_row.ContainsKey((Object)(_id))) { 
_v = _row.Get((Object)(_id));
}else if (_row.getSize()>0) { 
try {_v = _row.Get((Object)(_id));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_v = (Object)("");
 };
}else {
_v = (Object)("");
};
// Null values are turned into "" so the cell prints empty rather than as text.
if (_v== null) { 
_v = (Object)("");};
// Number columns are formatted with at least 1 integer digit and at most 2 fraction digits, so
// 3.14159 gives "3.14". If conversion fails, the raw text is printed instead.
if (_col.ColumnType==_tabla._column_type_numbers) { 
_s = "";
try {
_s = __c.NumberFormat(BA.ObjectToNumber(_v),(int) (1),(int) (2));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_s = BA.ObjectToString(_v);
 };
_sb.Append("<td class='num'>").Append(_html_escape(_s)).Append("</td>");
 }else {
_s = BA.ObjectToString(_v);
_sb.Append("<td>").Append(_html_escape(_s)).Append("</td>");
 };
}
_sb.Append("</tr>");
}
// Closes the last, possibly partial page, which the loop leaves open. With zero rows this still
// closes the empty page opened before the loop.
_sb.Append("</tbody></table>");
_sb.Append("<div class='page-footer'></div></div>");
// The trailing note is written only when it is non-empty.
if ((_szeveg2).equals("") == false) { 
_sb.Append("<div class='footer'>").Append(_html_escape(_szeveg2)).Append("</div>");};
_sb.Append("</body></html>");
return _sb.ToString();
}
/**
 * Unlike _b4xtabletohtml, this renderer queries the table's SQL connection directly, with 30 rows
 * per page and explicit page-number footers. A progress dialog covers the work. Any exception is
 * logged and caught, and the HTML built so far is still returned.
 */
public String  _b4xtabletohtml_withpagenumbers(b4xtable _tabla,String _title,String _company,String _printcode) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _totalrows = 0;
int _totalpages = 0;
int _rowsprinted = 0;
int _page = 0;
int _rowsperpage = 30;
SQL.ResultSetWrapper _rs = null;
String _header = "";
BA.IterableList _columns = null;
int _columncount = 0;
b4xtable._b4xtablecolumn _col = null;
String _txt = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
__c.ProgressDialogShow(ba,BA.ObjectToCharSequence("Lekérdezés generálása..."));
try {
// count rows to compute the number of pages
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _tabla._sql1.ExecQuery("SELECT COUNT(*) FROM data"));
_rs.NextRow();
_totalrows = _rs.GetInt2((int) (0));
_rs.Close();
// Page total is rounded up, so 61 rows give ceil(61/30) = 3 pages and 60 rows give 2.
_totalpages = (int) (__c.Ceil(((double)(_totalrows))/(double)_rowsperpage));
_sb.Append("<!DOCTYPE html>"+__c.CRLF+"<html><head><meta charset='utf-8'>"+__c.CRLF+"<style>"+__c.CRLF+"body { font-family: Arial; font-size: 10pt; margin: 20px; }"+__c.CRLF+"table { border-collapse: collapse; width: 100%; page-break-inside: auto; }"+__c.CRLF+"th, td { border: 1px solid #444; padding: 6px; vertical-align: top; }"+__c.CRLF+"th { background-color: #eee; text-align: center; }"+__c.CRLF+"td.num { text-align: right; }"+__c.CRLF+".pagebreak { page-break-after: always; }"+__c.CRLF+".header { display: flex; justify-content: space-between; align-items: center; margin-bottom: 10px; }"+__c.CRLF+".footer { text-align: right; font-size: 9pt; margin-top: 10px; }"+__c.CRLF+"</style></head><body>");
_header = ("<div class='header'>\n"+
"                    <div><strong>"+Common.SmartStringFormatter("",(Object)(_html_escape(_company)))+"</strong></div>\n"+
"                    <div><img src='"+Common.SmartStringFormatter("",(Object)(_webviewassetfile("logo.png")))+"' class='logo'></div>\n"+
"                  </div>\n"+
"                  <h2>"+Common.SmartStringFormatter("",(Object)(_html_escape(_title)))+"</h2>");
// Rows come in the query's own order, not any sorting or filtering shown on screen.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _tabla._sql1.ExecQuery("SELECT * FROM data"));
_page = (int) (1);
_rowsprinted = (int) (0);
while (_rs.NextRow()) {
// close the previous page and open a new one with header and column titles
if (_rowsprinted%_rowsperpage==0) { 
__c.LogImpl("668419628","Oldal: "+Common.SmartStringFormatter("",(Object)(_page)),0);
if (_rowsprinted>0) { 
_sb.Append("</table><div class='footer'>Oldal: ").Append(BA.NumberToString(_page)).Append(" / ").Append(BA.NumberToString(_totalpages)).Append("</div>").Append("<div class='pagebreak'></div>");
_page = (int) (_page+1);
 }
_sb.Append("<div class='page'>");
_sb.Append(_header);
_sb.Append("<table><thead><tr>");
_columns = _tabla._columns;
_columncount = _columns.getSize();
for (int _j = 0; _j < _columncount; _j++) {
_col = (b4xtable._b4xtablecolumn)(_columns.Get(_j));
_sb.Append("<th>").Append(_html_escape(_col.Title)).Append("</th>");
}
_sb.Append("</tr></thead><tbody>");
 }
_sb.Append("<tr>");
_columns = _tabla._columns;
_columncount = _columns.getSize();
for (int _r2 = 0; _r2 < _columncount; _r2++) {
_col = (b4xtable._b4xtablecolumn)(_columns.Get(_r2));
// Each cell is read by the column's SQLID, the column name in the `data` table; a null becomes "".
_txt = _rs.GetString(_col.SQLID);
if (_txt== null) { 
_txt = "";};
if (_col.ColumnType==_tabla._column_type_numbers) { 
try {
// Number columns are parsed and formatted with 1 to 2 decimals, so "12.5" gives "12.5". Text that
// does not parse is kept unchanged because the catch leaves _txt as it was.
_txt = __c.NumberFormat(Double.parseDouble(_txt),(int) (1),(int) (2));
 } 
       catch (Exception e) {
			ba.setLastException(e);
 };
_sb.Append("<td class='num'>").Append(_html_escape(_txt)).Append("</td>");
 }else {
_sb.Append("<td>").Append(_html_escape(_txt)).Append("</td>");
 };
}
_sb.Append("</tr>");
_rowsprinted = (int) (_rowsprinted+1);
}
_rs.Close();
// Closes the last page. With zero rows no page was opened, yet these closing tags and a footer
// reading "1 / 0" are still appended.
_sb.Append("</tbody></table>");
_sb.Append("<div class='footer'>Oldal: ").Append(BA.NumberToString(_page)).Append(" / ").Append(BA.NumberToString(_totalpages)).Append("</div>");
// The print-code line is added only when the argument is non-empty.
if ((_printcode).equals("") == false) { 
_sb.Append("<div class='footer'>").Append(_html_escape(_printcode)).Append("</div>");};
_sb.Append("</body></html>");
__c.LogImpl("668419671","HTML jelentés kész.",0);
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("668419673",BA.ObjectToString(__c.LastException(ba)),0);
 };
// The dialog is hidden outside the try, so it closes on success and on failure alike.
__c.ProgressDialogHide();
return _sb.ToString();
}
/**
 * Resets the instance fields. It runs from innerInitialize, so it clears whatever _table and _cim
 * held before.
 */
public String  _class_globals() throws Exception{
_table = new b4xtable();
_cim = "";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
/**
 * Returns "" for null. Otherwise it escapes & first, so entities added by the later replacements
 * are not escaped again: "a<b & c" becomes "a&lt;b &amp; c".
 */
public String  _html_escape(String _text) throws Exception{
if (_text== null) { 
if (true) return "";};
_text = _text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
if (true) return _text;
return "";
}
/**
 * The assignments must follow innerInitialize, because its class_globals call would overwrite
 * _table and _cim.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,b4xtable _table1,String _cim1) throws Exception{
innerInitialize(_ba);
_table = _table1;
_cim = _cim1;
return "";
}
/**
 * Prints the table and title stored by _initialize. The company name comes from
 * codebase._selceg.focegnev, and a footer line carries the current date.
 */
public String  _printtable() throws Exception{
String _htmltoprint = "";
anywheresoftware.b4a.objects.PdfDocumentWrapper.Printer _printer = null;
_htmltoprint = _b4xtabletohtml_withpagenumbers(_table,_cim,codebase._selceg.focegnev,"Nyomtatva: "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_printer = new anywheresoftware.b4a.objects.PdfDocumentWrapper.Printer();
// "p" is the event prefix for this printer's events.
_printer.Initialize(ba,"p");
// When printing is unsupported, the user gets an asynchronous message box instead and nothing is
// printed.
if (_printer.getPrintSupported()) { 
// The title doubles as the print job name.
_printer.PrintHtml(_cim,_htmltoprint);
 }else {
_xui.MsgboxAsync(ba,BA.ObjectToCharSequence("Az Android printing service nem támogatott ezen az eszközön!"),BA.ObjectToCharSequence("INFO"));
 };
return "";
}
/**
 * Returns a URL for a bundled asset that a WebView can load, or "" when the asset does not exist,
 * which leaves the logo's src empty.
 */
public String  _webviewassetfile(String _filename) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
// A JavaObject reads the static virtualAssetsFolder field and calls getUnpackedVirtualAssetFile of
// the File class.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename)) { 
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("anywheresoftware.b4a.objects.streams.File");
// without a virtual assets folder the asset is served directly from the APK
if (_jo.GetField("virtualAssetsFolder")== null) { 
if (true) return "file:///android_asset/"+_filename.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale);
 }else {
// When a virtual assets folder is set, the URL points to the unpacked copy of the file inside that
// folder.
if (true) return "file://"+anywheresoftware.b4a.keywords.Common.File.Combine(BA.ObjectToString(_jo.GetField("virtualAssetsFolder")),BA.ObjectToString(_jo.RunMethod("getUnpackedVirtualAssetFile",new Object[]{(Object)(_filename)})));
 };
 };
if (true) return "";
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
