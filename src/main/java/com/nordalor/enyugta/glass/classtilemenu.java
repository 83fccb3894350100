package com.nordalor.enyugta.glass;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Each instance holds its own item list, layout settings and navigation state; only the htSubs
 * table is shared across instances.
 */
public class classtilemenu extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared sub table, filled by reflection the first time any instance initializes and reused by
     * every later instance's BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only on the first call, but runs _class_globals on every call, so calling
     * _initialize again resets tile size, margin, colours and modes to their defaults and replaces
     * the item list and maps with new objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.nordalor.enyugta.glass.classtilemenu");
            // Only the first instance pays for the reflective load; later ones receive the cached
            // table through the BA constructor above.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Runs _class_globals by reflection in shell mode and by event dispatch otherwise; either
        // path assigns the defaults.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", classtilemenu.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Event name prefix; a tap calls "<this>_ItemClick" on _mcallback, and only if that sub exists.
 */
public String _meventname = "";
public Object _mcallback = null;
/**
 * Items of type _tilemenuitem in insertion order; that order sets both tile order and the order in
 * which groups appear.
 */
public anywheresoftware.b4a.objects.collections.List _menuitems = null;
/**
 * Every build removes all views from this ScrollView's inner panel before drawing, and sets that
 * panel's height to fit the tiles.
 */
public anywheresoftware.b4a.objects.ScrollViewWrapper _svmenu = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelcontainer = null;
/**
 * User-chosen icon colours keyed by lower-cased icon name; checked before the auto-colour map.
 */
public anywheresoftware.b4a.objects.collections.Map _iconcolormap = null;
/**
 * Tile edge and gap in pixels; the defaults are converted from dip, but the setters store values
 * as given.
 */
public int _tilesize = 0;
public int _tilemargin = 0;
public int _tilecolor = 0;
public int _tilecolorpressed = 0;
/**
 * Recomputed from the ScrollView width at the start of every layout; _drawgrouptiles relies on the
 * value its caller just set.
 */
public int _tilesperrow = 0;
/**
 * Chooses the grouped layout when hierarchical mode is off, and also decides whether _createtile
 * adds an extra top margin.
 */
public boolean _showgroupheaders = false;
public int _groupheaderheight = 0;
/**
 * Colours generated for icon names that have no user colour; _autocolorindex counts the names
 * assigned so far, so each new name gets the next hue in sequence.
 */
public anywheresoftware.b4a.objects.collections.Map _autocolormap = null;
public int _autocolorindex = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * When true, _buildtiles ignores _showgroupheaders; the view mode is "GROUPS" or "ITEMS", and the
 * group name selects the items page.
 */
public boolean _hierarchicalmode = false;
public String _currentviewmode = "";
public String _currentgroupname = "";
public b4a.example.versione02 _versione02 = null;
public b4a.example.dateutils _dateutils = null;
public main _main = null;
public menu _menu = null;
public rendeleskarb _rendeleskarb = null;
public starter _starter = null;
public codebase _codebase = null;
public codebasedb _codebasedb = null;
public csoplistkarb _csoplistkarb = null;
public egyszamlalekerdezes _egyszamlalekerdezes = null;
public exportimport _exportimport = null;
public extrabeallitasok _extrabeallitasok = null;
public filemasolo _filemasolo = null;
public fizetesmod _fizetesmod = null;
public kamera _kamera = null;
public kepkivago _kepkivago = null;
public kepvalasztas _kepvalasztas = null;
public merchantregisztracio _merchantregisztracio = null;
public nav _nav = null;
public navadatszolgaltatas _navadatszolgaltatas = null;
public naverrorlog _naverrorlog = null;
public navnyugtaadatszolg _navnyugtaadatszolg = null;
public navqrkod _navqrkod = null;
public navqrprint _navqrprint = null;
public navsettings _navsettings = null;
public ntakadatkuldesnaplo _ntakadatkuldesnaplo = null;
public ntaklekerdezes _ntaklekerdezes = null;
public nyugtalekerdezes _nyugtalekerdezes = null;
public poharapilekerdezes _poharapilekerdezes = null;
public poharidbeolv _poharidbeolv = null;
public poharlekerdezes _poharlekerdezes = null;
public poharvisszavetel _poharvisszavetel = null;
public progfriss _progfriss = null;
public ptgmuveletek _ptgmuveletek = null;
public ptgmuveletek_2 _ptgmuveletek_2 = null;
public ptgqrshow _ptgqrshow = null;
public reboot _reboot = null;
public regisztracio _regisztracio = null;
public regisztracio_enyugta _regisztracio_enyugta = null;
public regisztracio_fromweb _regisztracio_fromweb = null;
public reklamsettings _reklamsettings = null;
public rendeleskarb_bal _rendeleskarb_bal = null;
public rendeleskarb_jobb _rendeleskarb_jobb = null;
public riport _riport = null;
public rmsbeallitas _rmsbeallitas = null;
public rmsfelkuldes _rmsfelkuldes = null;
public rmsnapzaras _rmsnapzaras = null;
public svchatter _svchatter = null;
public svcmqtt _svcmqtt = null;
public svcrepoharrest _svcrepoharrest = null;
public svcrest _svcrest = null;
public szamlalista _szamlalista = null;
public szamlalistaszuressel _szamlalistaszuressel = null;
public szamlamain _szamlamain = null;
public termekekapi _termekekapi = null;
public termeklist3x4 _termeklist3x4 = null;
public termeklistkarb _termeklistkarb = null;
public torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
public torzsekpartnerlista _torzsekpartnerlista = null;
public torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
public torzsekszallitolista _torzsekszallitolista = null;
public virtuopayment _virtuopayment = null;
public vonalkodozo _vonalkodozo = null;
public b4xcollections _b4xcollections = null;
public dbutils _dbutils = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Appends a new enabled item; IDs are not checked for duplicates, and _setitemenabled only changes
 * the first match. Relies on _menuitems having been initialized by _initialize.
 */
public String  _addmenuitem(String _title,int _id,String _iconname,String _group) throws Exception{
classtilemenu._tilemenuitem _mi = null;
_mi = new classtilemenu._tilemenuitem();
_mi.Initialize();
_mi.Title = _title;
_mi.ID = _id;
_mi.IconName = _iconname;
_mi.Group = _group;
_mi.Enabled = anywheresoftware.b4a.keywords.Common.True;
_menuitems.Add((Object)(_mi));
return "";
}
/**
 * Appends the caller's objects themselves, so every element must already be a _tilemenuitem or the
 * cast fails. An empty list gives a limit of -1 and adds nothing.
 */
public String  _addmenuitems(anywheresoftware.b4a.objects.collections.List _items) throws Exception{
int _i = 0;
classtilemenu._tilemenuitem _mi = null;
{
final int step2 = 1;
final int limit2 = (int) (_items.getSize()-1);
_i = 0 ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// Items built by the caller keep their own Enabled flag; _tilemenuitem.Initialize sets it to
// false, which produces disabled tiles unless the caller sets it.
_mi = (classtilemenu._tilemenuitem)(_items.Get(_i));
_menuitems.Add((Object)(_mi));
 }
};
return "";
}
/**
 * Creates a new ScrollView in _svmenu with an inner height of 0, replacing any view given to
 * _setscrollview; the real height is set later by the build.
 */
public String  _attachtoactivity(anywheresoftware.b4a.objects.ActivityWrapper _activity,int _left,int _top,int _width,int _height) throws Exception{
_svmenu.Initialize(ba,(int) (0));
_activity.AddView((android.view.View)(_svmenu.getObject()),_left,_top,_width,_height);
return "";
}
public String  _attachtopanel(anywheresoftware.b4a.objects.PanelWrapper _panel,int _left,int _top,int _width,int _height) throws Exception{
_svmenu.Initialize(ba,(int) (0));
_panel.AddView((android.view.View)(_svmenu.getObject()),_left,_top,_width,_height);
return "";
}
/**
 * Draws the back tile always in the first slot (margin, margin), which is why _builditemslevel
 * starts its items at slot 1. The "BACK" tag is what the hierarchical click handler matches.
 */
public String  _buildbackbutton() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(ba,"tileHierarchical");
_pnl.setTag((Object)("BACK"));
_pnl.setColor(_tilecolor);
_pnl.setElevation((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
_svmenu.getPanel().AddView((android.view.View)(_pnl.getObject()),_tilemargin,_tilemargin,_tilesize,_tilesize);
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"");
// Centres the 64 dip icon horizontally: with a 150 dip tile the left edge is (150 - 64) / 2 = 43
// dip.
_pnl.AddView((android.view.View)(_iv.getObject()),(int) ((_tilesize-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)))/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)));
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
try {
_iv.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"vissza.png").getObject()));
 } 
       catch (Exception e11) {
			// A failed icon load is recorded as the last exception and replaced by a grey square,
			// so the back tile is still drawn.
			ba.setLastException(e11);
// fall back to a plain grey square when the icon cannot be loaded
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_xui.Color_RGB((int) (100),(int) (100),(int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_iv.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 };
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setText(BA.ObjectToCharSequence("Vissza"));
_lbl.setTextSize((float) (13));
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_pnl.AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (85)),(int) (_tilesize-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
return "";
}
/**
 * Two passes. The first collects distinct non-empty group names; the second, for each name,
 * gathers its items and draws one group tile at that name's grid slot. Items with an empty Group
 * get no group tile, so they never appear at this level.
 */
public String  _buildgroupslevel() throws Exception{
int _scrollwidth = 0;
anywheresoftware.b4a.objects.collections.List _groups = null;
anywheresoftware.b4a.objects.collections.List _locMenuItems = null;
int _N = 0;
int _j = 0;
int _k = 0;
boolean _found = false;
int _totalrows = 0;
int _lastgroupindex = 0;
int _row = 0;
int _col = 0;
String _groupname = "";
anywheresoftware.b4a.objects.collections.List _groupmenuitems = null;
int _i = 0;
classtilemenu._tilemenuitem _mi = null;
_scrollwidth = _svmenu.getWidth();
// Example at 2x density with a 300 px tile and 20 px margin: a 1080 px width gives floor((1080 -
// 20) / 320) = 3 tiles per row. A width of 0 gives floor(-20 / 320) = -1, which Max raises to 1.
_tilesperrow = (int) (anywheresoftware.b4a.keywords.Common.Max(1,anywheresoftware.b4a.keywords.Common.Floor((_scrollwidth-_tilemargin)/(double)(_tilesize+_tilemargin))));
_groups = new anywheresoftware.b4a.objects.collections.List();
_groups.Initialize();
// collect the distinct non-empty group names in order of first appearance
_locMenuItems = _menuitems;
_N = _locMenuItems.getSize();
for (_j = 0;_j < _N;_j++) {
_mi = (classtilemenu._tilemenuitem)(_locMenuItems.Get(_j));
// The duplicate check scans the names found so far, keeping the first appearance's position.
if ((_mi.Group).equals("") == false) { 
_found = anywheresoftware.b4a.keywords.Common.False;
{
final int step14 = 1;
final int limit14 = (int) (_groups.getSize()-1);
_k = (int) 0 ;
for (;_k <= limit14 ;_k = _k + step14 ) {
if ((BA.ObjectToString(_groups.Get(_k))).equals(_mi.Group)) {
_found = anywheresoftware.b4a.keywords.Common.True;
break;};
 }
};
if (anywheresoftware.b4a.keywords.Common.Not(_found)) { 
_groups.Add((Object)(_mi.Group));};
 };
 }
;
// Example: 7 groups at 3 per row need ceil(7 / 3) = 3 rows, so the panel height is 3 * 320 + 20 =
// 980 px.
_totalrows = (int) (anywheresoftware.b4a.keywords.Common.Ceil(_groups.getSize()/(double)_tilesperrow));
_lastgroupindex = (int) (_groups.getSize()-1);
_svmenu.getPanel().setHeight((int) ((_totalrows*(_tilesize+_tilemargin))+_tilemargin));
{
final int step35 = 1;
final int limit35 = _lastgroupindex;
_i = (int) 0 ;
for (;_i <= limit35 ;_i = _i + step35 ) {
_groupname = BA.ObjectToString(_groups.Get(_i));
// Group index 4 at 3 per row lands in row 1, column 1.
_row = (int) (anywheresoftware.b4a.keywords.Common.Floor(_i/(double)_tilesperrow));
_col = (int) (_i%_tilesperrow);
_groupmenuitems = new anywheresoftware.b4a.objects.collections.List();
_groupmenuitems.Initialize();
_locMenuItems = _menuitems;
_N = _locMenuItems.getSize();
// Scans the whole item list for every group, so the cost grows with groups times items.
for (_j = 0;_j < _N;_j++) {
_mi = (classtilemenu._tilemenuitem)(_locMenuItems.Get(_j));
if ((_mi.Group).equals(_groupname)) { 
_groupmenuitems.Add((Object)(_mi));};
 }
;
_creategrouptile(_groupname,_groupmenuitems,_col,_row);
 }
};
return "";
}
public String  _buildhierarchical() throws Exception{
// Any mode other than "GROUPS" builds the items page for _currentgroupname.
if ((_currentviewmode).equals("GROUPS")) { 
_buildgroupslevel();
 }else {
_builditemslevel();
 };
return "";
}
/**
 * Draws only the items whose Group equals _currentgroupname, shifted one slot to make room for the
 * back tile, then draws the back tile and scrolls to the top.
 */
public String  _builditemslevel() throws Exception{
int _scrollwidth = 0;
anywheresoftware.b4a.objects.collections.List _items = null;
classtilemenu._tilemenuitem _mi = null;
int _N = 0;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _locMenuItems = null;
int _totalrows = 0;
int _startidx = 0;
int _row = 0;
int _col = 0;
int _left = 0;
int _top = 0;
_scrollwidth = _svmenu.getWidth();
_tilesperrow = (int) (anywheresoftware.b4a.keywords.Common.Max(1,anywheresoftware.b4a.keywords.Common.Floor((_scrollwidth-_tilemargin)/(double)(_tilesize+_tilemargin))));
_items = new anywheresoftware.b4a.objects.collections.List();
_items.Initialize();
_locMenuItems = _menuitems;
_N = _locMenuItems.getSize();
for (_i = 0;_i < _N;_i++) {
_mi = (classtilemenu._tilemenuitem)(_locMenuItems.Get(_i));
if ((_mi.Group).equals(_currentgroupname)) { 
_items.Add((Object)(_mi));};
 }
;
_totalrows = (int) (anywheresoftware.b4a.keywords.Common.Ceil(_items.getSize()/(double)_tilesperrow));
// Adds one tile row beyond the item rows to cover the back tile's slot. Example: 3 items at 3 per
// row fill slots 1 to 3 over two rows; ceil(3 / 3) = 1, so the height is 320 + 1 * 320 + 20 = 660
// px, enough for both rows.
_svmenu.getPanel().setHeight((int) (_tilesize+_tilemargin+(_totalrows*(_tilesize+_tilemargin))+_tilemargin));
// the first slot is taken by the back button
_startidx = (int) (1);
{
final int step15 = 1;
final int limit15 = (int) (_items.getSize()-1);
_i = 0 ;
for (;_i <= limit15 ;_i = _i + step15 ) {
_mi = (classtilemenu._tilemenuitem)(_items.Get(_i));
// Item index 2 at 3 per row uses slot 3, which is row 1, column 0.
_row = (int) (anywheresoftware.b4a.keywords.Common.Floor((_i+_startidx)/(double)_tilesperrow));
_col = (int) ((_i+_startidx)%_tilesperrow);
_left = (int) (_tilemargin+_col*(_tilesize+_tilemargin));
_top = (int) (_tilemargin+_row*(_tilesize+_tilemargin));
_createitemtile(_mi,_left,_top);
 }
};
// Drawn after the items; slot 0 is never used by an item, so nothing overlaps it.
_buildbackbutton();
// Resets the scroll so a newly opened page starts at its top.
_svmenu.setScrollPosition((int) (0));
return "";
}
public String  _buildtiles() throws Exception{
// Without an initialized ScrollView nothing is drawn and only a log line is written, so attach or
// set the view first.
if (anywheresoftware.b4a.keywords.Common.Not(_svmenu.IsInitialized())) { 
anywheresoftware.b4a.keywords.Common.LogImpl("670189058","TileMenu: ScrollView nincs inicializálva!",0);
if (true) return "";
 };
// Clearing first makes every call a full redraw; views from earlier builds, including the tapped
// tile, are dropped.
_svmenu.getPanel().RemoveAllViews();
// Hierarchical mode takes precedence; the header flag only chooses between the two flat layouts.
if (_hierarchicalmode) { 
_buildhierarchical();
 }else 
if (_showgroupheaders) { 
_buildtileswithgroups();
 }else {
_buildtilessimple();
 };
return "";
}
/**
 * Reached from _buildtiles only when headers are off, so _createtile adds its extra margin. Row r
 * then sits at 2 * margin + r * (size + margin), and the last row ends exactly at the panel height
 * set here.
 */
public String  _buildtilessimple() throws Exception{
int _scrollwidth = 0;
int _totalrows = 0;
int _i = 0;
classtilemenu._tilemenuitem _mi = null;
int _row = 0;
_scrollwidth = _svmenu.getWidth();
_tilesperrow = (int) (anywheresoftware.b4a.keywords.Common.Max(1,anywheresoftware.b4a.keywords.Common.Floor((_scrollwidth-_tilemargin)/(double)(_tilesize+_tilemargin))));
_totalrows = (int) (anywheresoftware.b4a.keywords.Common.Ceil(_menuitems.getSize()/(double)_tilesperrow));
_svmenu.getPanel().setHeight((int) ((_totalrows*(_tilesize+_tilemargin))+_tilemargin));
{
final int step10 = 1;
final int limit10 = (int) (_menuitems.getSize()-1);
_i = 0 ;
for (;_i <= limit10 ;_i = _i + step10 ) {
_mi = (classtilemenu._tilemenuitem)(_menuitems.Get(_i));
_row = (int) (anywheresoftware.b4a.keywords.Common.Floor(_i/(double)_tilesperrow));
_createtile(_mi,(int) (_i%_tilesperrow),_row,_tilemargin);
 }
};
return "";
}
/**
 * Groups are consecutive runs of equal Group values, not distinct names: a name that reappears
 * after another group gets a second header. The collected run is flushed to _drawgrouptiles each
 * time the name changes, and once more after the loop.
 */
public String  _buildtileswithgroups() throws Exception{
int _scrollwidth = 0;
int _top = 0;
anywheresoftware.b4a.objects.collections.List _groupitems = null;
String _currentgroup = "";
int _i = 0;
classtilemenu._tilemenuitem _mi = null;
_scrollwidth = _svmenu.getWidth();
_tilesperrow = (int) (anywheresoftware.b4a.keywords.Common.Max(1,anywheresoftware.b4a.keywords.Common.Floor((_scrollwidth-_tilemargin)/(double)(_tilesize+_tilemargin))));
_top = _tilemargin;
_groupitems = new anywheresoftware.b4a.objects.collections.List();
_groupitems.Initialize();
// Starting from "" means leading items with an empty group simply join the first run; the size
// check stops an empty run from being drawn when the first named group begins.
_currentgroup = "";
{
final int step15 = 1;
final int limit15 = (int) (_menuitems.getSize()-1);
_i = 0 ;
for (;_i <= limit15 ;_i = _i + step15 ) {
_mi = (classtilemenu._tilemenuitem)(_menuitems.Get(_i));
// a new group starts: draw the items collected so far
if ((_mi.Group).equals(_currentgroup) == false) { 
if (_groupitems.getSize()>0) { 
_top = _drawgrouptiles(_currentgroup,_groupitems,_top);
 };
_currentgroup = _mi.Group;
_groupitems.Clear();
 };
_groupitems.Add((Object)(_mi));
 }
};
if (_groupitems.getSize()>0) { 
_top = _drawgrouptiles(_currentgroup,_groupitems,_top);
 };
// _top is the y just past the last group's rows; one margin is added below it.
_svmenu.getPanel().setHeight((int) (_top+_tilemargin));
return "";
}
/**
 * Default values; these run again on every _initialize.
 */
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_menuitems = new anywheresoftware.b4a.objects.collections.List();
_svmenu = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_panelcontainer = new anywheresoftware.b4a.objects.PanelWrapper();
_iconcolormap = new anywheresoftware.b4a.objects.collections.Map();
// 150 dip tiles with 10 dip gaps, converted to pixels for the current screen.
_tilesize = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
_tilemargin = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
_tilecolor = (int) (0xfff0f0f0);
_tilecolorpressed = (int) (0xffc8c8c8);
_tilesperrow = (int) (0);
_showgroupheaders = anywheresoftware.b4a.keywords.Common.True;
_groupheaderheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45));
_autocolormap = new anywheresoftware.b4a.objects.collections.Map();
_autocolorindex = (int) (0);
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_hierarchicalmode = anywheresoftware.b4a.keywords.Common.False;
_currentviewmode = "";
_currentgroupname = "";
return "";
}
/**
 * Removes the items and the drawn views but keeps colour maps, auto-colour assignments and the
 * current view mode, so a later build in items view still filters by the old group name.
 */
public String  _clearmenu() throws Exception{
_menuitems.Clear();
if (_svmenu.IsInitialized()) { 
_svmenu.getPanel().RemoveAllViews();
 };
return "";
}
/**
 * The tag "GROUP:" + name is how the hierarchical click handler knows which group to open. The
 * icon box here is 64 x 48 dip at 10 dip from the top, and the label shows the name with the item
 * count, for example "Drinks (4)".
 */
public String  _creategrouptile(String _groupname,anywheresoftware.b4a.objects.collections.List _items,int _col,int _row) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
classtilemenu._tilemenuitem _mi = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _left = 0;
int _top = 0;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(ba,"tileHierarchical");
_pnl.setTag((Object)("GROUP:"+_groupname));
_left = (int) (_tilemargin+_col*(_tilesize+_tilemargin));
_top = (int) (_tilemargin+_row*(_tilesize+_tilemargin));
_svmenu.getPanel().AddView((android.view.View)(_pnl.getObject()),_left,_top,_tilesize,_tilesize);
_pnl.setColor(_tilecolor);
_pnl.setElevation((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"");
_pnl.AddView((android.view.View)(_iv.getObject()),(int) ((_tilesize-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)))/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
// the group tile shows the icon of its first item
if (_items.getSize()>0) { 
_mi = (classtilemenu._tilemenuitem)(_items.Get((int) (0)));
try {
// Checks that the asset exists before loading; if loading still throws, the catch falls back to
// the same name-based colour square.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_mi.IconName+".png")) { 
_iv.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_mi.IconName+".png").getObject()));
 }else {
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_geticoncolorbyname(_mi.IconName),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_iv.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 };
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_geticoncolorbyname(_mi.IconName),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_iv.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 };
 }else {
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_xui.Color_RGB((int) (180),(int) (180),(int) (180)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_iv.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 };
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setText(BA.ObjectToCharSequence(_groupname+" ("+BA.NumberToString(_items.getSize())+")"));
_lbl.setTextSize((float) (11));
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_pnl.AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (65)),(int) (_tilesize-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
return "";
}
/**
 * Same face as _createtile, but placed at an absolute position and raising "tileHierarchical"
 * clicks, so item taps on the items page go through the hierarchical handler.
 */
public String  _createitemtile(classtilemenu._tilemenuitem _mi,int _left,int _top) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(ba,"tileHierarchical");
_pnl.setTag((Object)(_mi));
_svmenu.getPanel().AddView((android.view.View)(_pnl.getObject()),_left,_top,_tilesize,_tilesize);
_pnl.setColor(_tilecolor);
_pnl.setElevation((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
// Enabled is read only at build time, so a change made with _setitemenabled shows after the next
// _buildtiles. A disabled panel does not deliver clicks.
if (anywheresoftware.b4a.keywords.Common.Not(_mi.Enabled)) { 
_pnl.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"");
_pnl.AddView((android.view.View)(_iv.getObject()),(int) ((_tilesize-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)))/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)));
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
try {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_mi.IconName+".png")) { 
_iv.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_mi.IconName+".png").getObject()));
 }else {
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_geticoncolorbyname(_mi.IconName),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_iv.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 };
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_geticoncolorbyname(_mi.IconName),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_iv.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 };
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setText(BA.ObjectToCharSequence(_mi.Title));
_lbl.setTextSize((float) (13));
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_pnl.AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (85)),(int) (_tilesize-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
return "";
}
/**
 * Places a tile at the given column and row below the y passed in _top. With headers off it adds
 * one more margin; with headers on, tiles start directly under the header.
 */
public String  _createtile(classtilemenu._tilemenuitem _mi,int _col,int _row,int _top) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _left = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl.Initialize(ba,"tile");
_pnl.setTag((Object)(_mi));
_left = (int) (_tilemargin+_col*(_tilesize+_tilemargin));
// The parameter _top is reused as the tile's final y.
_top = (int) (_top+_row*(_tilesize+_tilemargin));
if (_showgroupheaders==anywheresoftware.b4a.keywords.Common.False) { 
_top = (int) (_top+_tilemargin);};
_svmenu.getPanel().AddView((android.view.View)(_pnl.getObject()),_left,_top,_tilesize,_tilesize);
_pnl.setColor(_tilecolor);
_pnl.setElevation((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
if (anywheresoftware.b4a.keywords.Common.Not(_mi.Enabled)) { 
_pnl.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"");
_pnl.AddView((android.view.View)(_iv.getObject()),(int) ((_tilesize-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)))/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64)));
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
try {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_mi.IconName+".png")) { 
_iv.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_mi.IconName+".png").getObject()));
 }else {
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_geticoncolorbyname(_mi.IconName),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_iv.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 };
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_geticoncolorbyname(_mi.IconName),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_iv.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 };
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setText(BA.ObjectToCharSequence(_mi.Title));
_lbl.setTextSize((float) (13));
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_pnl.AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (85)),(int) (_tilesize-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
return "";
}
/**
 * Returns the y where the next group starts. Example: _currenty 20, header 90 px, 4 items at 3 per
 * row: the header ends at 110, two rows sit at 110 and 430, and the result is 110 + 2 * 320 = 750.
 */
public int  _drawgrouptiles(String _groupname,anywheresoftware.b4a.objects.collections.List _items,int _currenty) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lblheader = null;
int _totalrows = 0;
int _i = 0;
classtilemenu._tilemenuitem _mi = null;
int _row = 0;
int _col = 0;
// A run with an empty group name gets no header, and its tiles start at the current y.
if ((_groupname).equals("") == false) { 
_lblheader = new anywheresoftware.b4a.objects.LabelWrapper();
_lblheader.Initialize(ba,"");
_lblheader.setText(BA.ObjectToCharSequence(_groupname));
_lblheader.setTextSize((float) (16));
_lblheader.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblheader.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lblheader.setGravity(((int)(anywheresoftware.b4a.keywords.Common.Gravity.LEFT | anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL)));
// The header spans the ScrollView width minus one margin on each side.
_svmenu.getPanel().AddView((android.view.View)(_lblheader.getObject()),_tilemargin,_currenty,(int) (_svmenu.getWidth()-((double)(_tilemargin*2))),_groupheaderheight);
_currenty = (int) (_currenty+_groupheaderheight);
 };
_totalrows = (int) (anywheresoftware.b4a.keywords.Common.Ceil(_items.getSize()/(double)_tilesperrow));
{
final int step8 = 1;
final int limit8 = (int) (_items.getSize()-1);
_i = 0 ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_mi = (classtilemenu._tilemenuitem)(_items.Get(_i));
_row = (int) (anywheresoftware.b4a.keywords.Common.Floor(_i/(double)_tilesperrow));
_col = (int) (_i%_tilesperrow);
_createtile(_mi,_col,_row,_currenty);
 }
};
// the y position where the next group starts
if (true) return (int) (_currenty+(_totalrows*(_tilesize+_tilemargin)));
return 0;
}
/**
 * Enabling always returns to the groups page; disabling keeps the mode strings, which the build
 * then ignores. Neither case redraws, so call _buildtiles afterwards.
 */
public String  _enablehierarchicalmode(boolean _enabled) throws Exception{
_hierarchicalmode = _enabled;
if (_enabled) { 
_currentviewmode = "GROUPS";
_currentgroupname = "";
 };
return "";
}
/**
 * Successive indexes step the hue by about 137.5 degrees modulo 360: 0 gives 0, 1 gives 137.508, 2
 * gives 275.016, 3 gives 52.524. Saturation and value stay fixed.
 */
public int  _generatedistinctcolor(int _index) throws Exception{
float _hue = 0f;
float _saturation = 0f;
float _value = 0f;
// golden angle step keeps consecutive hues far apart
_hue = (float) ((_index*137.508)%360);
_saturation = (float) (0.65);
_value = (float) (0.9);
if (true) return _hsvtocolor(_hue,_saturation,_value);
return 0;
}
/**
 * Lookup order is the user map, then the cached auto colour, then a new generated colour stored
 * under the lower-cased name. Example: the first unknown name gets the hue for index 0 and the
 * index becomes 1. Names that differ only in case share a colour, and auto colours depend on the
 * order names are first met since _initialize.
 */
public int  _geticoncolorbyname(String _iconname) throws Exception{
String _key = "";
int _newcolor = 0;
_key = _iconname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale);
if (_iconcolormap.ContainsKey((Object)(_key))) { 
// Stored values go through ObjectToNumber, because _seticoncolors copies the caller's map values
// as they are.
if (true) return (int) (BA.ObjectToNumber(_iconcolormap.Get((Object)(_key))));
 };
if (_autocolormap.ContainsKey((Object)(_key))) { 
if (true) return (int) (BA.ObjectToNumber(_autocolormap.Get((Object)(_key))));
 };
_newcolor = _generatedistinctcolor(_autocolorindex);
_autocolorindex = (int) (_autocolorindex+1);
_autocolormap.Put((Object)(_key),(Object)(_newcolor));
if (true) return _newcolor;
return 0;
}
/**
 * Fixed palette for a few known lower-cased names; "info" and "info2" share one colour, and any
 * other name gets mid grey.
 */
public int  _geticoncolorbyname2(String _iconname) throws Exception{
switch (BA.switchObjectToInt(_iconname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale),"napnyitas","napzaras","penzbe","penzki","jelentes","info","info2","hwswinfo")) {
case 0: {
if (true) return _xui.Color_RGB((int) (76),(int) (175),(int) (80));
 break; }
case 1: {
if (true) return _xui.Color_RGB((int) (244),(int) (67),(int) (54));
 break; }
case 2: {
if (true) return _xui.Color_RGB((int) (33),(int) (150),(int) (243));
 break; }
case 3: {
if (true) return _xui.Color_RGB((int) (255),(int) (152),(int) (0));
 break; }
case 4: {
if (true) return _xui.Color_RGB((int) (156),(int) (39),(int) (176));
 break; }
case 5: 
case 6: {
if (true) return _xui.Color_RGB((int) (96),(int) (125),(int) (139));
 break; }
case 7: {
if (true) return _xui.Color_RGB((int) (0),(int) (150),(int) (136));
 break; }
default: {
if (true) return _xui.Color_RGB((int) (158),(int) (158),(int) (158));
 break; }
}
;
return 0;
}
/**
 * HSV to RGB conversion: chroma c = v * s, x is the second component, and m lifts all channels to
 * the target brightness. Example: h 137.508, s 0.65, v 0.9 gives c 0.585, x about 0.171, m 0.315.
 * That falls in the 120 to 180 band, so RGB is (0.315, 0.9, 0.486) * 255, truncated to (80, 229,
 * 123).
 */
public int  _hsvtocolor(float _h,float _s,float _v) throws Exception{
float _c = 0f;
float _x = 0f;
float _m = 0f;
float _r = 0f;
float _g = 0f;
float _b = 0f;
_c = (float) (_v*_s);
_x = (float) (_c*(1-anywheresoftware.b4a.keywords.Common.Abs((_h/(double)60)%2-1)));
_m = (float) (_v-_c);
_r = 0f;
_g = 0f;
_b = 0f;
// switchObjectToInt(True, ...) picks the first true comparison, so this is a chain of hue bands 60
// degrees wide; a hue of 300 or more takes the default.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,(_h<60),(_h<120),(_h<180),(_h<240),(_h<300))) {
case 0: {
_r = _c;
_g = _x;
_b = (float) (0);
 break;
}
case 1: {
_r = _x;
_g = _c;
_b = (float) (0);
 break;
}
case 2: {
_r = (float) (0);
_g = _c;
_b = _x;
 break;
}
case 3: {
_r = (float) (0);
_g = _x;
_b = _c;
 break;
}
case 4: {
_r = _x;
_g = (float) (0);
_b = _c;
 break;
}
default: {
_r = _c;
_g = (float) (0);
_b = _x;
 break;
}
}
;
// The int casts truncate rather than round, so 229.5 becomes 229.
if (true) return _xui.Color_RGB((int) ((_r+_m)*255),(int) ((_g+_m)*255),(int) ((_b+_m)*255));
return 0;
}
/**
 * innerInitialize runs first because it resets every field through _class_globals; the callback,
 * event name and collections are set only after that. Must be called before any other method.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
_menuitems.Initialize();
_iconcolormap.Initialize();
_autocolormap.Initialize();
_autocolorindex = (int) (0);
return "";
}
public String  _navigateback() throws Exception{
// Only acts on the items page; on the groups page or in a flat layout it does nothing.
if ((_currentviewmode).equals("ITEMS")) { 
_currentviewmode = "GROUPS";
_currentgroupname = "";
_buildtiles();
 };
return "";
}
/**
 * Switches to the items page and redraws. With hierarchical mode off, the mode strings still
 * change but _buildtiles ignores them.
 */
public String  _navigatetogroup(String _groupname) throws Exception{
_currentviewmode = "ITEMS";
_currentgroupname = _groupname;
_buildtiles();
return "";
}
/**
 * Lower-cases the key to match _geticoncolorbyname. It overrides an auto colour already given to
 * that name, but tiles already drawn keep their colour until the next build.
 */
public String  _seticoncolor(String _iconfilename,int _colornum) throws Exception{
_iconcolormap.Put((Object)(_iconfilename.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale)),(Object)(_colornum));
return "";
}
public String  _seticoncolors(anywheresoftware.b4a.objects.collections.Map _colormap) throws Exception{
int _i = 0;
String _key = "";
{
final int step2 = 1;
// Keys() is read again on every pass; each key is stored lower-cased while its value is read with
// the original key.
final int limit2 = (int) (_colormap.Keys().getSize()-1);
_i = 0 ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_key = BA.ObjectToString(_colormap.Keys().Get(_i));
_iconcolormap.Put((Object)(_key.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale)),_colormap.Get((Object)(_key)));
 }
};
return "";
}
/**
 * Stops at the first item with this ID; duplicates after it are not changed, and no redraw
 * happens.
 */
public String  _setitemenabled(int _id,boolean _enabled) throws Exception{
classtilemenu._tilemenuitem _mi = null;
int _N = 0;
int _i = 0;
_N = _menuitems.getSize();
for (_i = 0;_i < _N;_i++) {
_mi = (classtilemenu._tilemenuitem)(_menuitems.Get(_i));
if (_mi.ID==_id) { 
_mi.Enabled = _enabled;
if (true) break;
 };
 }
;
return "";
}
/**
 * Uses a ScrollView the caller already placed; _buildtiles refuses to draw until it is
 * initialized.
 */
public String  _setscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sv) throws Exception{
_svmenu = _sv;
return "";
}
public String  _setshowgroupheaders(boolean _b) throws Exception{
_showgroupheaders = _b;
return "";
}
/**
 * The pressed colour only shows during the 100 ms flash in the click handlers.
 */
public String  _settilecolor(int _normalcolor,int _pressedcolor) throws Exception{
_tilecolor = _normalcolor;
_tilecolorpressed = _pressedcolor;
return "";
}
/**
 * Stored as given, in pixels; takes effect at the next build.
 */
public String  _settilemargin(int _margin) throws Exception{
_tilemargin = _margin;
return "";
}
public String  _settilesize(int _size) throws Exception{
_tilesize = _size;
return "";
}
/**
 * Starts the click sequence; control returns here once the sequence reaches its Sleep.
 */
public void  _tile_click() throws Exception{
ResumableSub_tile_Click rsub = new ResumableSub_tile_Click(this);
rsub.resume(ba, null);
}
/**
 * State machine for a flat-layout tap: flash the pressed colour, wait 100 ms, restore the colour,
 * then call the ItemClick sub if the callback has one. Local variables are fields so they survive
 * the pause.
 */
public static class ResumableSub_tile_Click extends BA.ResumableSub {
public ResumableSub_tile_Click(classtilemenu parent) {
this.parent = parent;
}
classtilemenu parent;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
classtilemenu._tilemenuitem _mi = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                this._pnl = new anywheresoftware.b4a.objects.PanelWrapper();
                // Sender is the tile panel that raised the click; its tag is the _tilemenuitem set
                // in _createtile.
                _pnl = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(parent.__c.Sender(ba)));
                _mi = (classtilemenu._tilemenuitem)(_pnl.getTag());
                // show the pressed colour briefly
_pnl.setColor(parent._tilecolorpressed);
// Sleep suspends here and returns from resume; the later resume re-enters at state 5 to restore
// the normal colour.
parent.__c.Sleep(ba,this,(int) (100));
this.state = 5;
return;
case 5:
this.state = 1;
;
_pnl.setColor(parent._tilecolor);
if (true) break;

case 1:
this.state = 4;
// If the callback has no such sub, the tap only flashes the tile.
if (parent.__c.SubExists(ba,parent._mcallback,parent._meventname+"_ItemClick")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The callback receives the title and ID, after the tile's colour is already restored.
parent.__c.CallSubNew3(ba,parent._mcallback,parent._meventname+"_ItemClick",(Object)(_mi.Title),(Object)(_mi.ID));
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public void  _tilehierarchical_click() throws Exception{
ResumableSub_tileHierarchical_Click rsub = new ResumableSub_tileHierarchical_Click(this);
rsub.resume(ba, null);
}
/**
 * Same flash and wait as the flat handler, then dispatches on the tag: "BACK" goes back,
 * "GROUP:<name>" opens that group, and any other tag is treated as a menu item and passed to
 * ItemClick.
 */
public static class ResumableSub_tileHierarchical_Click extends BA.ResumableSub {
public ResumableSub_tileHierarchical_Click(classtilemenu parent) {
this.parent = parent;
}
classtilemenu parent;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
String _action = "";
String _groupname = "";
classtilemenu._tilemenuitem _mi = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                this._pnl = new anywheresoftware.b4a.objects.PanelWrapper();
                _pnl = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(parent.__c.Sender(ba)));
                // Item tiles carry a _tilemenuitem as their tag, so this branch relies on its
                // string form matching neither "BACK" nor the "GROUP:" prefix.
                _action = BA.ObjectToString(_pnl.getTag());
                // show the pressed colour briefly
_pnl.setColor(parent._tilecolorpressed);
parent.__c.Sleep(ba,this,(int) (100));
this.state = 13;
return;
case 13:
this.state = 1;
;
// The colour is restored before navigation, because navigating rebuilds the panel and discards
// this tile.
_pnl.setColor(parent._tilecolor);
if (true) break;

case 1:
// the tag is "BACK", "GROUP:<name>" or the menu item itself
this.state = 12;
// Yields 0 for "BACK", 1 for the group prefix, and the default for everything else.
switch (BA.switchObjectToInt(true,_action.equals("BACK"),_action.startsWith("GROUP:"))) {
case 0: {
this.state = 3;
;
if (true) break;
}
case 1: {
this.state = 5;
;
if (true) break;
}
default: {
this.state = 7;
;
if (true) break;
}
}
if (true) break;

case 3:
this.state = 12;
parent._navigateback();
 if (true) break;

case 5:
this.state = 12;
// Drops the six-character "GROUP:" prefix: "GROUP:Drinks" gives "Drinks".
_groupname = _action.substring((int) (6));
parent._navigatetogroup(_groupname);
 if (true) break;

case 7:
this.state = 8;
// Reads the tag again as the item object, since _action only holds its string form.
_mi = (classtilemenu._tilemenuitem)(_pnl.getTag());
 if (true) break;

case 8:
this.state = 11;
if (parent.__c.SubExists(ba,parent._mcallback,parent._meventname+"_ItemClick")) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
parent.__c.CallSubNew3(ba,parent._mcallback,parent._meventname+"_ItemClick",(Object)(_mi.Title),(Object)(_mi.ID));
 if (true) break;

case 11:
this.state = 12;
;
 if (true) break;

case 12:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * One menu entry. Initialize leaves Enabled false; _addmenuitem sets it to true afterwards, but
 * items passed to _addmenuitems keep whatever the caller set.
 */
public static class _tilemenuitem{
public boolean IsInitialized;
public String Title;
public int ID;
public String IconName;
public String Group;
public boolean Enabled;
public void Initialize() {
IsInitialized = true;
Title = "";
ID = 0;
IconName = "";
Group = "";
Enabled = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Stores the sender in BA.senderHolder and reports every method name as not found here.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
