/*
 * Lays out receipt lines as rows, draws them into one white bitmap and passes text or bitmaps to a
 * native print layer; it also runs a code scan in the background and reports the outcome to a
 * caller's event sub. The print path is _initialize, then _startprint to set width and text size,
 * then any number of _addrow, _addemptyline or _adddividerline calls, then _build, then
 * _printbitmap, which only prints after _initdal has set _isinitialized. The scan path is
 * _scancodeasync, then a worker thread waiting on scanCodes, then the onjavascanresult event, then
 * _onjavascanresult, which raises <eventname>_ScanCompleted on the target with a Map. Rows, paper
 * width, text size and line spacing are shared instance state that _startprint resets and _build
 * reads.
 */
package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class classpaxa910s extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded once by the first instance's innerInitialize and reused
     * by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.ActivityWrapper _act = null;
    public Object _mtarget = null;
    public String _meventname = "";
    public boolean _isinitialized = false;
    /**
     * Holds _receiptrow items in print order; _class_globals only creates the wrapper, and
     * _startprint initializes it, so rows cannot be added before _startprint runs.
     */
    public anywheresoftware.b4a.objects.collections.List _rows = null;
    /**
     * Bitmap width in pixels; wrapping uses this minus 10 and right-aligned text ends 5 px from
     * the right edge.
     */
    public int _mwidthpx = 0;
    public float _mbasetextsize = 0f;
    /**
     * Multiplier on the measured text height; _startprint always sets it to 1.3.
     */
    public float _mlinespacing = 0f;
    /**
     * Measuring canvas used only by _wraptext, bound by _startprint to a 1x1 bitmap, because only
     * widths are read from it.
     */
    public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvsmeasure = null;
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
 * One output line after wrapping; Align holds the upper-cased value from _addrow, and the three
 * flags choose the typeface and size in _build.
 */
public static class _receiptrow {
        public boolean IsInitialized;
public String Text;
public String Align;
public boolean Bold;
public boolean DoubleHeight;
public boolean DoubleWidth;

/**
 * Gives every field an explicit default, so a row built outside _addsinglerow still draws as an
 * empty left-aligned line.
 */
public void Initialize() {
            IsInitialized = true;
            Text = "";
            Align = "";
            Bold = false;
            DoubleHeight = false;
            DoubleWidth = false;
        }
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

/**
 * Creates the BA only on the first call, so calling it again keeps the existing BA; afterwards
 * class_globals always runs, which resets every field set in _class_globals.
 */
private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classpaxa910s");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called directly through reflection, otherwise it is
        // raised as the class_globals event; both paths run the same field setup.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", classpaxa910s.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * Adds a row of 40 dashes, centred and plain; it is not wrapped against the paper width unless it
 * is wider than the paper width minus 10.
 */
public String  _adddividerline() throws Exception{
_addrow("----------------------------------------","CENTER",__c.False,__c.False,__c.False);
return "";
}
/**
 * Adds a blank row, which _build gives a height of 80% of the font size and does not draw.
 */
public String  _addemptyline() throws Exception{
_addrow("","LEFT",__c.False,__c.False,__c.False);
return "";
}
/**
 * Splits the text into lines, then wraps each line separately so a long line becomes several rows
 * with the same style flags. JUSTIFY lines skip wrapping because _drawjustifiedtext places their
 * two ends at the margins.
 */
public String  _addrow(String _text,String _align,boolean _bold,boolean _doubleheight,boolean _doublewidth) throws Exception{
String[] _lines = null;
String _line = "";
anywheresoftware.b4a.objects.collections.List _wrappedlines = null;
int _i = 0;
anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf = null;
float _fontsize = 0f;
int _maxwidth = 0;
// A null text is treated as empty, so it adds one blank row.
if (_text== null) { 
_text = "";};
// Upper-casing lets callers pass "center" or "Right"; the comparisons here and in _build only
// match upper-case names.
_align = _align.toUpperCase(__c.stringLocale);
// Accepts both LF and CRLF line ends; "A\r\nB" gives two lines, "A" and "B".
_lines = __c.Regex.Split("\\r?\\n",_text);
{
final String[] group8 = _lines;
final int groupLen8 = group8.length
;int index8 = 0;
;
for (; index8 < groupLen8;index8++){
_line = group8[index8];
// Whitespace-only lines become rows with empty text, so a blank line keeps its vertical space
// without measuring any text.
if ((_line.trim()).equals("")) { 
_addsinglerow("",_align,_bold,_doubleheight,_doublewidth);
 }else if ((_align).equals("JUSTIFY")) { 
_addsinglerow(_line,_align,_bold,_doubleheight,_doublewidth);
 }else {
_tf = _getfont(_bold);
_fontsize = _getfontsize(_doubleheight);
// 5 px margin on both sides
_maxwidth = (int) (_mwidthpx-(2*5));
// The wrap limit is measured with the same typeface and size _build later draws with; for a width
// of 384 and plain 20-size text, lines are broken at 374 px.
_wrappedlines = _wraptext(_line,_tf,_fontsize,_maxwidth);
{
final int step33 = 1;
final int limit33 = (int) (_wrappedlines.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit33 ;_i = _i + step33 ) {
_addsinglerow(BA.ObjectToString(_wrappedlines.Get(_i)),_align,_bold,_doubleheight,_doublewidth);
 }
};
 };
 }
};
return "";
}
/**
 * Stores exactly one row with no measuring or wrapping; callers that need wrapping go through
 * _addrow.
 */
public String  _addsinglerow(String _text,String _align,boolean _bold,boolean _doubleheight,boolean _doublewidth) throws Exception{
com.nordalor.enyugta.glass.classpaxa910s._receiptrow _r = null;
_r = new com.nordalor.enyugta.glass.classpaxa910s._receiptrow();
_r.Initialize();
_r.Text = _text;
_r.Align = _align;
_r.Bold = _bold;
_r.DoubleHeight = _doubleheight;
_r.DoubleWidth = _doublewidth;
_rows.Add((Object)(_r));
return "";
}
/**
 * Runs in two passes: the first measures every row height to size the bitmap, the second draws
 * each row at a running y position using the stored heights, so both passes agree on layout.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _build() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _tmpbmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _tmpcvs = null;
float[] _rowheights = null;
float _totalheight = 0f;
int _i = 0;
com.nordalor.enyugta.glass.classpaxa910s._receiptrow _r = null;
anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf = null;
float _fs = 0f;
float _lineheight = 0f;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
float _yposition = 0f;
float _usedheight = 0f;
float _baseline = 0f;
// With no rows it returns a bitmap 10 px high rather than a zero-height one.
if (_rows.getSize()==0) { 
return _createemptybitmap();};
// Row heights are measured on a separate 1x1 canvas
_tmpbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_tmpbmp.InitializeMutable((int) (1),(int) (1));
_tmpcvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_tmpcvs.Initialize2((android.graphics.Bitmap)(_tmpbmp.getObject()));
_rowheights = new float[_rows.getSize()];
// 10 px of top padding, matched by the +10 added after the loop and by the starting y of 10 in the
// drawing pass.
_totalheight = 10f;
{
final int step286 = 1;
final int limit286 = (int) (_rows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit286 ;_i = _i + step286 ) {
_r = (com.nordalor.enyugta.glass.classpaxa910s._receiptrow)(_rows.Get(_i));
_tf = _getfont(_r.Bold);
_fs = _getfontsize(_r.DoubleHeight);
// Measures a fixed sample string instead of the row text, so every row with the same font and size
// gets the same height whatever its characters; for a size of 20, height is the measured value
// times 1.3.
_lineheight = (float) (_tmpcvs.MeasureStringHeight("Wgy\u00cd\u0150\u0170\u00e1\u00e9123",(android.graphics.Typeface)(_tf.getObject()),_fs)*_mlinespacing);
// Blank rows use 80% of the font size instead; for a base size of 20 this is 16 px, or 22.4 px
// when DoubleHeight raises the size to 28.
if (_r.Text.trim().equals("")) { 
_lineheight = (float) (_fs*0.80);};
_rowheights[_i] = _lineheight;
_totalheight = _totalheight+_lineheight;
 }
}
;
// Example: two 30 px rows give 10 + 30 + 30 + 10 = 80, truncated to an int for the bitmap height.
_totalheight = _totalheight+10;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable(_mwidthpx,(int) (_totalheight));
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvs.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
// Fills the bitmap white before any black text is drawn onto it.
_cvs.DrawColor(__c.Colors.White);
_yposition = 10f;
{
final int step353 = 1;
final int limit353 = (int) (_rows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit353 ;_i = _i + step353 ) {
_r = (com.nordalor.enyugta.glass.classpaxa910s._receiptrow)(_rows.Get(_i));
_tf = _getfont(_r.Bold);
_fs = _getfontsize(_r.DoubleHeight);
_usedheight = _rowheights[_i];
// Text baseline sits at 70% of the row height
_baseline = (float) (_yposition+_usedheight*0.70);
// Empty rows only advance y; nothing is drawn for them.
if (_r.Text.length()>0) { 
// Maps alignment names to cases 0 to 2; LEFT and any unknown name fall to the default case.
switch (BA.switchObjectToInt(_r.Align,"CENTER","RIGHT","JUSTIFY")) {
case 0: {
// For a width of 384 the centre anchor is x = 192.
_cvs.DrawText(ba,_r.Text,(float) (_mwidthpx/(double)2),_baseline,(android.graphics.Typeface)(_tf.getObject()),_fs,__c.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
 break; }
case 1: {
_cvs.DrawText(ba,_r.Text,(float) (_mwidthpx-5),_baseline,(android.graphics.Typeface)(_tf.getObject()),_fs,__c.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"RIGHT"));
 break; }
case 2: {
// Passes width minus 10 as the right limit, so for 384 px the right-hand part ends at x = 374.
_drawjustifiedtext(_cvs,_r.Text,_baseline,_tf,_fs,(int) (_mwidthpx-10));
 break; }
default: {
// Left text starts at x = 5, matching the 5 px margin used for wrapping.
_cvs.DrawText(ba,_r.Text,5f,_baseline,(android.graphics.Typeface)(_tf.getObject()),_fs,__c.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 break; }
}
;
 };
// Advances by the same height used to size the bitmap, so the last row ends 10 px above the bottom
// edge.
_yposition = _yposition+_usedheight;
 }
}
;
return _bmp;
}
public String  _class_globals() throws Exception{
_act = new anywheresoftware.b4a.objects.ActivityWrapper();
_mtarget = new Object();
_meventname = "";
_isinitialized = false;
// The List is created but not initialized here; _startprint initializes it.
_rows = new anywheresoftware.b4a.objects.collections.List();
_mwidthpx = 0;
_mbasetextsize = 0f;
_mlinespacing = 0f;
_cvsmeasure = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
return "";
}
/**
 * Empties the rows but keeps width, size and spacing, so new rows can be added and built without
 * calling _startprint again; on an uninitialized list it does nothing.
 */
public String  _clear() throws Exception{
if (_rows.IsInitialized()) { 
_rows.Clear();};
return "";
}
/**
 * Used by _build when there are no rows; the width comes from _startprint.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _createemptybitmap() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable(_mwidthpx,(int) (10));
return _bmp;
}
/**
 * Draws a two-column line at a single baseline. The text is split at tabs or runs of two or more
 * spaces, the first part is drawn at x = 5 and the last part right-aligned at rightLimit.
 */
public String  _drawjustifiedtext(anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs,String _text,float _y,anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf,float _fs,int _rightlimit) throws Exception{
String[] _parts = null;
String _left = "";
String _right = "";
// Split on a tab or on two or more spaces
_parts = __c.Regex.Split("\\t|  +",_text);
// Example: "Total   1200" splits into "Total" and "1200", which are drawn at the left margin and
// right limit; with three or more parts, those between the first and last are not drawn.
if (_parts.length>=2) { 
_left = _parts[(int) (0)].trim();
_right = _parts[(int) (_parts.length-1)].trim();
_cvs.DrawText(ba,_left,5f,_y,(android.graphics.Typeface)(_tf.getObject()),_fs,__c.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
_cvs.DrawText(ba,_right,(float) (_rightlimit),_y,(android.graphics.Typeface)(_tf.getObject()),_fs,__c.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"RIGHT"));
 }else {
// With no separator the whole text is drawn left-aligned, like a LEFT row.
_cvs.DrawText(ba,_text,5f,_y,(android.graphics.Typeface)(_tf.getObject()),_fs,__c.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"LEFT"));
 };
return "";
}
/**
 * Wraps this instance in a JavaObject and calls its getBA method, giving the BA that
 * nativeScanCodeAsync uses to raise its result event.
 */
public Object  _getba() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(this));
return _jo.RunMethod("getBA",(Object[])(__c.Null));
}
/**
 * Returns the context of this class's BA, which _initdal passes to nativeInitDal.
 */
public Object  _getcontext() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(ba);
return _jo.getObject();
}
/**
 * Bold rows use the default bold typeface and all other rows use the default typeface, so
 * _wraptext and _build measure with the same face.
 */
public anywheresoftware.b4a.keywords.constants.TypefaceWrapper  _getfont(boolean _isbold) throws Exception{
if (_isbold) { 
return (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), __c.Typeface.DEFAULT_BOLD);};
return (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), __c.Typeface.DEFAULT);
}
/**
 * DoubleHeight scales the base size by 1.4, so 20 becomes 28; DoubleWidth has no effect on size.
 */
public float  _getfontsize(boolean _isdouble) throws Exception{
if (_isdouble) { 
return (float) (_mbasetextsize*1.4);};
return _mbasetextsize;
}
/**
 * False both before _startprint and after _clear.
 */
public boolean  _gethasrows() throws Exception{
return _rows.IsInitialized() && _rows.getSize()>0;
}
public boolean  _getisinitialized() throws Exception{
return _isinitialized;
}
/**
 * Sets _isinitialized from the native result; only the exact string "OK" enables printing and
 * scanning, and any other reply or exception leaves them disabled and is logged.
 */
public boolean  _initdal() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
String _result = "";
try { 
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(this));
_result = BA.ObjectToString(_jo.RunMethod("nativeInitDal",new Object[]{_getcontext()}));
// nativeInitDal returns "OK" only when a context was obtained, and "NO_CONTEXT" otherwise.
if ((_result).equals("OK")) { 
_isinitialized = __c.True;
return __c.True;
 }else {
_isinitialized = __c.False;
__c.LogImpl("653084169","DAL Init Error: "+_result,0);
return __c.False;
 }
 } 
       catch (Exception e8) {
			// Storing the exception lets LastException supply the logged message.
			ba.setLastException(e8);
_isinitialized = __c.False;
__c.LogImpl("653084174","DAL Init Exception: "+__c.LastException(ba).getMessage(),0);
return __c.False;
 }
}
/**
 * Must be the first call, because it runs class_globals through innerInitialize; the target and
 * event name set afterward are used by both raise methods.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,String _eventname) throws Exception{
innerInitialize(_ba);
_mtarget = _target;
_meventname = _eventname;
return "";
}
/**
 * Parses a reply in the same "OK|format|content" form as _onjavascanresult and reports it through
 * _raisescanresult; the success flag passed in is not read.
 */
public String  _onjavaprintresult(boolean _success,String _message) throws Exception{
String[] _parts = null;
if (_message.startsWith("OK|")) { 
// Splitting into at most three parts keeps any further '|' in the content: "OK|QR|a|b" gives
// format "QR" and content "a|b".
_parts = _message.split("\\|",3);
_raisescanresult(__c.True,(_parts.length>1 ? _parts[(int) (1)] : ""),(_parts.length>2 ? _parts[(int) (2)] : ""),"");
 }else if((_message).equals("NO_DATA")) { 
_raisescanresult(__c.False,"","","Nincs adat (timeout vagy megszakítva)");
 }else {
_raisescanresult(__c.False,"","",_message);
 };
return "";
}
/**
 * Receives the worker thread's message from nativeScanCodeAsync and turns it into a ScanCompleted
 * event; a missing format or content becomes an empty string.
 */
public String  _onjavascanresult(String _message) throws Exception{
String[] _parts = null;
if (_message.startsWith("OK|")) { 
_parts = _message.split("\\|",3);
_raisescanresult(__c.True,(_parts.length>1 ? _parts[(int) (1)] : ""),(_parts.length>2 ? _parts[(int) (2)] : ""),"");
 }else if((_message).equals("NO_DATA")) { 
// "NO_DATA" is what the worker sends when scanCodes stays empty until the timeout or the wait is
// interrupted.
_raisescanresult(__c.False,"","","Nincs adat (timeout vagy megszakítva)");
 }else {
// Any other message counts as a failure and is passed on unchanged as ErrorMessage.
_raisescanresult(__c.False,"","",_message);
 };
return "";
}
/**
 * Returns the native status code, which _printerstatustext turns into text; -99 marks either a
 * missing _initdal or an exception.
 */
public int  _printbitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _align) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
// -99 does not match any case in _printerstatustext, so it reads as "Unknown status: -99".
if (__c.Not(_isinitialized)) { 
return (int) (-99);};
try { 
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(this));
return (int) (BA.ObjectToNumber(_jo.RunMethod("nativePrintBitmap",new Object[]{(Object)(_bmp.getObject()),(Object)(_align)})));
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
__c.LogImpl("654132742","PrintBitmap hiba: "+__c.LastException(ba).getMessage(),0);
return (int) (-99);
 }
}
public String  _printerstatustext(int _status) throws Exception{
// The case numbers are positions in this value list, not the status codes: status 8 is case 5,
// "Overheating", and status -16 is case 7.
switch (BA.switchObjectToInt(_status,0,1,2,3,4,8,9,(int) (-16),(int) (-6),(int) (-5),(int) (-4),(int) (-2))) {
case 0: {
return "OK";
 }
case 1: {
return "Printer busy";
 }
case 2: {
return "Out of paper";
 }
case 3: {
return "Data packet format error";
 }
case 4: {
return "Printer malfunction";
 }
case 5: {
return "Overheating";
 }
case 6: {
return "Low voltage";
 }
case 7: {
return "Print unfinished";
 }
case 8: {
return "Cutter jam";
 }
case 9: {
return "Cover open";
 }
case 10: {
return "Font library missing";
 }
case 11: {
return "Data too long";
 }
default: {
return "Unknown status: "+BA.NumberToString(_status);
 }
}
}
/**
 * Same result contract as _printbitmap: the native code on success, or -99 when _initdal has not
 * succeeded or the call throws.
 */
public int  _printtext(String _text,int _align) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
if (__c.Not(_isinitialized)) { 
return (int) (-99);};
try { 
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(this));
return (int) (BA.ObjectToNumber(_jo.RunMethod("nativePrintText",new Object[]{(Object)(_text),(Object)(_align)})));
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
__c.LogImpl("654067206","Print Exception: "+__c.LastException(ba).getMessage(),0);
return (int) (-99);
 }
}
/**
 * Raises nothing unless the target has a sub named <eventname>_PrintCompleted, so the event is
 * silently dropped when that sub is missing.
 */
public String  _raiseprintresult(boolean _success,String _message) throws Exception{
if (__c.SubExists(ba,_mtarget,_meventname+"_PrintCompleted")) { 
// CallSubDelayed2 runs the target sub after the current code returns, with a Map holding the keys
// Success and Message.
__c.CallSubDelayed2(ba,_mtarget,_meventname+"_PrintCompleted",(Object)(__c.createMap(new Object[] {"Success",(Object)(_success),"Message",(Object)(_message)})));
 };
return "";
}
/**
 * Delivers the Map {Success, Format, Content, ErrorMessage} to <eventname>_ScanCompleted through a
 * delayed call; when that sub is missing the result is dropped.
 */
public String  _raisescanresult(boolean _success,String _format,String _content,String _errormessage) throws Exception{
if (__c.SubExists(ba,_mtarget,_meventname+"_ScanCompleted")) { 
__c.CallSubDelayed2(ba,_mtarget,_meventname+"_ScanCompleted",(Object)(__c.createMap(new Object[] {"Success",(Object)(_success),"Format",(Object)(_format),"Content",(Object)(_content),"ErrorMessage",(Object)(_errormessage)})));
 };
return "";
}
/**
 * Returns at once; the result always arrives later through ScanCompleted, whether the scan
 * succeeds, fails or cannot start.
 */
public String  _scancodeasync(int _timeoutsec) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
// Without a successful _initdal the caller still gets a ScanCompleted event, with Success false.
if (__c.Not(_isinitialized)) { 
_raisescanresult(__c.False,"","","DAL nincs inicializálva");
return "";
 };
try { 
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(this));
_jo.RunMethod("nativeScanCodeAsync",new Object[]{_getba(),(Object)(this),(Object)(_timeoutsec)});
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
// A failure to start the worker is reported as a failed scan carrying the exception message.
_raisescanresult(__c.False,"","",__c.LastException(ba).getMessage());
 };
return "";
}
/**
 * Starts a new receipt: initializing _rows drops any rows from before, and the measuring canvas is
 * rebound, so this must run before _addrow and _build.
 */
public String  _startprint(int _widthpx,float _basetextsize) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _tmpbmp = null;
_rows.Initialize();
_mwidthpx = _widthpx;
_mbasetextsize = _basetextsize;
_mlinespacing = (float) (1.3);
_tmpbmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_tmpbmp.InitializeMutable((int) (1),(int) (1));
_cvsmeasure.Initialize2((android.graphics.Bitmap)(_tmpbmp.getObject()));
return "";
}
/**
 * Greedy word wrap: words are added to the current line while the measured width stays within
 * maxWidth, and a new line starts at the first word that would overflow.
 */
public anywheresoftware.b4a.objects.collections.List  _wraptext(String _text,anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tf,float _fs,int _maxwidth) throws Exception{
anywheresoftware.b4a.objects.collections.List _result = null;
String[] _words = null;
String _test = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _current = null;
String _w = "";
_result = new anywheresoftware.b4a.objects.collections.List();
_result.Initialize();
// A line that already fits is returned whole, so its spacing is kept exactly.
if (_cvsmeasure.MeasureStringWidth(_text,(android.graphics.Typeface)(_tf.getObject()),_fs)<=_maxwidth) { 
_result.Add((Object)(_text));
return _result;
 };
// Splits on single spaces only; a single word wider than maxWidth still becomes one line and is
// not broken.
_words = __c.Regex.Split(" ",_text);
_current = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_current.Initialize();
{
final String[] group316 = _words;
final int groupLen316 = group316.length
;int index316 = 0;
;
for (; index316 < groupLen316;index316++){
_w = group316[index316];
// The first word of each line is always taken, which ensures every step makes progress.
if (_current.getLength()==0) { 
_current.Append(_w);
 }else {
_test = _current.ToString()+" "+_w;
if (_cvsmeasure.MeasureStringWidth(_test,(android.graphics.Typeface)(_tf.getObject()),_fs)<=_maxwidth) { 
_current.Append(" ").Append(_w);
 }else {
_result.Add((Object)(_current.ToString()));
_current.Initialize();
_current.Append(_w);
 };
 };
 }
};
// Adds the unfinished last line; for a non-empty input the result always holds at least one line.
if (_current.getLength()>0) { 
_result.Add((Object)(_current.ToString()));};
return _result;
}
/**
 * Records the sender and returns SubNotFound for every sub name, so no sub is dispatched through
 * this method.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

/**
 * Inline Java: the printer and scanner of the PAX A910S terminal (its DAL). Stand-in for the device: printed
 * texts and bitmaps are recorded in printed, and a scan answers the next code a run or test puts into
 * scanCodes (as "OK|format|content"), or "NO_DATA" when none arrives within the timeout.
 */
public static final java.util.List<Object> printed = java.util.Collections.synchronizedList(new java.util.ArrayList<Object>());
/**
 * Each scan removes at most one entry, so a code put into the queue before a scan starts answers
 * that next scan.
 */
public static final java.util.concurrent.LinkedBlockingQueue<String> scanCodes = new java.util.concurrent.LinkedBlockingQueue<String>();
/**
 * Returns "OK" for any non-null context; "NO_CONTEXT" makes _initdal log the reply and return
 * false.
 */
public String nativeInitDal(Object context) {
    return context != null ? "OK" : "NO_CONTEXT";
}
/**
 * Records the text and always reports status 0; the alignment is not used.
 */
public int nativePrintText(String text, int align) {
    printed.add(text);
    return 0;
}
/**
 * A null bitmap gives status 3, which _printerstatustext reports as a data packet format error;
 * any other bitmap is recorded and returns 0.
 */
public int nativePrintBitmap(Object bmp, int align) {
    if (bmp == null)
        return 3;
    printed.add(bmp);
    return 0;
}
/**
 * Returns immediately; the wait and the reply both happen on a new thread, and each call starts
 * its own thread.
 */
public void nativeScanCodeAsync(final BA xba, final Object target, final int timeoutSec) {
    Thread t = new Thread(new Runnable() {
        public void run() {
            String code = null;
            try {
                // Negative timeouts are raised to 0, which makes poll return at once, so the
                // result is "NO_DATA" when no code is queued.
                code = scanCodes.poll(Math.max(timeoutSec, 0), java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; code stays null, so the reply is "NO_DATA".
                Thread.currentThread().interrupt();
            }
            // Hands the message to the BA from the worker thread, which raises onjavascanresult on
            // the target, the same instance passed in by _scancodeasync.
            xba.raiseEventFromDifferentThread(target, null, 0, "onjavascanresult", false, new Object[] {code == null ? "NO_DATA" : code});
        }
    });
    // As a daemon thread, a pending wait does not keep the JVM alive.
    t.setDaemon(true);
    t.start();
}
}
