/*
 * Scales all views at a rate of 0.3, then overrides the left and width of seven labels. The labels
 * form two groups: four columns spanning the full width and three columns spanning from 1% of it.
 * Because the placement runs after scaleAll, these lefts and widths replace the scaled ones while
 * tops and heights keep their scaled values. Each width is the difference of two fractions of
 * _WIDTH, truncated to int.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_egyszamlalekerdezes0{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootdiention, anywheresoftware.b4a.keywords.LayoutValues mylayoutmigration, final java.util.Map ViewsMigration, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> tthis_views, final int _WIDTH, final int _HEIGHT, final float _SCALE) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate((double) 0.3); 
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(tthis_views);
// columns placed at fixed fractions of the layout width
tthis_views.get("lblcmenny").vw.setLeft((int)(0d*_WIDTH));
// At _WIDTH 400 this column is 100 wide; the next starts at 104, leaving a gap of 0.01 of the
// width.
tthis_views.get("lblcmenny").vw.setWidth((int)(0.25d*_WIDTH-0d*_WIDTH));
tthis_views.get("lblcme").vw.setLeft((int)(0.26d*_WIDTH));
// At _WIDTH 400 the left is 104 and the width is 180 minus 104, which is 76.
tthis_views.get("lblcme").vw.setWidth((int)(0.45d*_WIDTH-0.26d*_WIDTH));
tthis_views.get("lblbruttoar").vw.setLeft((int)(0.45d*_WIDTH));
tthis_views.get("lblbruttoar").vw.setWidth((int)(0.75d*_WIDTH-0.45d*_WIDTH));
tthis_views.get("lblcafasz").vw.setLeft((int)(0.75d*_WIDTH));
tthis_views.get("lblcafasz").vw.setWidth((int)(1d*_WIDTH-0.75d*_WIDTH));
// The second group starts at 0.01 rather than 0, so it is inset by 4 pixels at _WIDTH 400.
tthis_views.get("lblonetto").vw.setLeft((int)(0.01d*_WIDTH));
tthis_views.get("lblonetto").vw.setWidth((int)(0.33d*_WIDTH-0.01d*_WIDTH));
tthis_views.get("lbloafa").vw.setLeft((int)(0.33d*_WIDTH));
tthis_views.get("lbloafa").vw.setWidth((int)(0.66d*_WIDTH-0.33d*_WIDTH));
tthis_views.get("lblobrutto").vw.setLeft((int)(0.66d*_WIDTH));
// The last column's right edge lands on _WIDTH, although truncating the left and width separately
// can leave it a pixel short.
tthis_views.get("lblobrutto").vw.setWidth((int)(1d*_WIDTH-0.66d*_WIDTH));

}
}
