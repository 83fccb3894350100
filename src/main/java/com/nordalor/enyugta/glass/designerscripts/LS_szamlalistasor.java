/*
 * Places the three labels of one row side by side, each left edge at a fixed fraction of the width
 * and each width reaching the next edge.
 */
package com.nordalor.enyugta.glass.designerscripts;

import android.view.View;

public class LS_szamlalistasor {

public static void LS_general(anywheresoftware.b4a.BA ba, View viewArg, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map parser, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {
double _col1left = 0;
double _col2left = 0;
double _col3left = 0;
// scaleAll is not called after the rate here, so the labels' positions and widths come only from
// the arithmetic below.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// three columns at 1%, 45% and 72% of the width
_col1left = 0.01*width;
props.get("lblbsz").vw.setLeft((int) _col1left);
_col2left = 0.45*width;
props.get("lblbsz").vw.setWidth((int) (_col2left-_col1left));
props.get("lblkeltdat").vw.setLeft((int) _col2left);
_col3left = 0.72*width;
props.get("lblkeltdat").vw.setWidth((int) (_col3left-_col2left));
props.get("lblbrutto").vw.setLeft((int) _col3left);
props.get("lblbrutto").vw.setWidth((int) (1.0*width-_col3left));
return;
}
}
