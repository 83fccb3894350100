/*
 * Scales the screen, then places a header row and a totals row into the same three columns, whose
 * edges and widths come from fixed fractions of the screen width.
 */
package com.nordalor.enyugta.glass.designerscripts;

import android.view.View;

public class LS_szamlalista {

public static void LS_general(anywheresoftware.b4a.BA ba, View viewArg, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map parser, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {
double _col1left = 0;
double _col2left = 0;
double _col3left = 0;
int _col1width = 0;
int _col2width = 0;
int _col3width = 0;
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
// three columns at 1%, 33% and 66% of the width
_col1left = 0.01*width;
_col2left = 0.33*width;
// Each width is the gap to the next column's left edge, cut to int; width 1080 gives lefts 10.8,
// 356.4, 712.8 and widths 345, 356, 367.
_col1width = (int) (_col2left-_col1left);
_col3left = 0.66*width;
_col2width = (int) (_col3left-_col2left);
_col3width = (int) (1.0*width-_col3left);
props.get("lblbszh").vw.setLeft((int) _col1left);
props.get("lblbszh").vw.setWidth(_col1width);
props.get("lblkeltdat").vw.setLeft((int) _col2left);
props.get("lblkeltdat").vw.setWidth(_col2width);
props.get("lblbrutto").vw.setLeft((int) _col3left);
props.get("lblbrutto").vw.setWidth(_col3width);
// The totals row reuses the header's lefts and widths, so both rows stay aligned; left edges are
// truncated to int when set.
props.get("lblonetto").vw.setLeft((int) _col1left);
props.get("lblonetto").vw.setWidth(_col1width);
props.get("lbloafa").vw.setLeft((int) _col2left);
props.get("lbloafa").vw.setWidth(_col2width);
props.get("lblobrutto").vw.setLeft((int) _col3left);
props.get("lblobrutto").vw.setWidth(_col3width);
return;
}
}
