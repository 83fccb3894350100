/*
 * Scales every view at a rate of 0.3, then reassigns the left and width of four row labels as
 * fixed fractions of _WIDTH. This placement comes after scaleAll, so it overrides the scaled
 * horizontal bounds.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_egyszamlalekerdezessor{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootdiention, anywheresoftware.b4a.keywords.LayoutValues mylayoutmigration, final java.util.Map ViewsMigration, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> tthis_views, final int _WIDTH, final int _HEIGHT, final float _SCALE) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate((double) 0.3); 
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(tthis_views);
// columns placed at fixed fractions of the layout width
tthis_views.get("lblmenny").vw.setLeft((int)(0.01d*_WIDTH));
// At _WIDTH 300 the left is 3 and the width is 72, so the column ends at 75, leaving a 3 pixel gap
// before the next column at 78.
tthis_views.get("lblmenny").vw.setWidth((int)(0.25d*_WIDTH-0.01d*_WIDTH));
tthis_views.get("lblme").vw.setLeft((int)(0.26d*_WIDTH));
tthis_views.get("lblme").vw.setWidth((int)(0.45d*_WIDTH-0.26d*_WIDTH));
tthis_views.get("lblbruttoar").vw.setLeft((int)(0.45d*_WIDTH));
// At _WIDTH 300 the left is 135 and the width is 90; the next column starts exactly where this one
// ends.
tthis_views.get("lblbruttoar").vw.setWidth((int)(0.75d*_WIDTH-0.45d*_WIDTH));
tthis_views.get("lblafasz").vw.setLeft((int)(0.75d*_WIDTH));
// At _WIDTH 300 the left is 225 and the width is 75, so the row fills out to the right edge.
tthis_views.get("lblafasz").vw.setWidth((int)(1d*_WIDTH-0.75d*_WIDTH));

}
}
