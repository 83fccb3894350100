/*
 * Scales the screen, then fits three totals labels into columns at fixed width fractions and gives
 * btnment and btnvissza the left and right halves of the width.
 */
package com.nordalor.enyugta.glass.designerscripts;

import android.view.View;

public class LS_szamlamain {

public static void LS_general(anywheresoftware.b4a.BA ba, View viewArg, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map parser, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {
double _col1left = 0;
double _col2left = 0;
double _col3left = 0;
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
// totals: three columns at 1%, 33% and 66% of the width
_col1left = 0.01*width;
props.get("lblonetto").vw.setLeft((int) _col1left);
_col2left = 0.33*width;
// Each label's width runs to the next column's left edge; width 720 gives lefts 7, 237, 475 and
// widths 230, 237, 244.
props.get("lblonetto").vw.setWidth((int) (_col2left-_col1left));
props.get("lbloafa").vw.setLeft((int) _col2left);
_col3left = 0.66*width;
props.get("lbloafa").vw.setWidth((int) (_col3left-_col2left));
props.get("lblobrutto").vw.setLeft((int) _col3left);
props.get("lblobrutto").vw.setWidth((int) (1.0*width-_col3left));
// buttons: two halves of the width
props.get("btnment").vw.setLeft((int) (0.0*width));
// The halves are computed inline rather than through the column variables, which still hold the
// totals positions set above.
props.get("btnment").vw.setWidth((int) (0.5*width-0.0*width));
props.get("btnvissza").vw.setLeft((int) (0.5*width));
props.get("btnvissza").vw.setWidth((int) (1.0*width-0.5*width));
return;
}
}
