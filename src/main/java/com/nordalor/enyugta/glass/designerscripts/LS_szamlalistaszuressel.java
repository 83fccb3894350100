/*
 * Scales the screen, then splits four buttons into a left and right half and lays three totals
 * labels into columns at fixed fractions of the width.
 */
package com.nordalor.enyugta.glass.designerscripts;

import android.view.View;

public class LS_szamlalistaszuressel {

public static void LS_general(anywheresoftware.b4a.BA ba, View viewArg, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map parser, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {
double _col1left = 0;
double _col2left = 0;
double _col3left = 0;
int _col1width = 0;
int _col2width = 0;
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
// buttons: two halves of the width
_col1left = 0.0*width;
_col2left = 0.5*width;
// Widths are truncated separately; width 1081 gives left edges 0 and 540 and widths 540 and 540,
// so one pixel on the right stays uncovered.
_col1width = (int) (_col2left-_col1left);
_col2width = (int) (1.0*width-_col2left);
props.get("btndatumstol").vw.setLeft((int) _col1left);
props.get("btndatumstol").vw.setWidth(_col1width);
props.get("btndatumig").vw.setLeft((int) _col2left);
props.get("btndatumig").vw.setWidth(_col2width);
props.get("btnexport").vw.setLeft((int) _col1left);
props.get("btnexport").vw.setWidth(_col1width);
props.get("btnvissza").vw.setLeft((int) _col2left);
props.get("btnvissza").vw.setWidth(_col2width);
// totals: three columns at 1%, 33% and 66% of the width
_col1left = 0.01*width;
props.get("lblonetto").vw.setLeft((int) _col1left);
_col2left = 0.33*width;
// The column variables are reassigned for the totals, but _col1width and _col2width still hold the
// button halves, so these widths are computed inline.
props.get("lblonetto").vw.setWidth((int) (_col2left-_col1left));
props.get("lbloafa").vw.setLeft((int) _col2left);
_col3left = 0.66*width;
props.get("lbloafa").vw.setWidth((int) (_col3left-_col2left));
props.get("lblobrutto").vw.setLeft((int) _col3left);
props.get("lblobrutto").vw.setWidth((int) (1.0*width-_col3left));
return;
}
}
