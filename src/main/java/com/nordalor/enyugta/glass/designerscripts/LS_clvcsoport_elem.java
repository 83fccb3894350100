/*
 * Places the views of one item: an image, a name label and a second label. Each position comes
 * from the layout scale or from the image's current bounds. Only the scale rate is set here; no
 * automatic scale-all pass runs, so the image and name label heights stay as they were. The image
 * must be sized before the labels that read its bounds, so the statements must stay in this order.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_clvcsoport_elem{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootdiention, anywheresoftware.b4a.keywords.LayoutValues mylayoutmigration, final java.util.Map ViewsMigration, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> tthis_views, final int _WIDTH, final int _HEIGHT, final float _SCALE) throws Exception {
// Only sets the rate for any later scaling; nothing in this method scales the views itself.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate((double) 0.3); 
// 130dip wide image with the name label below it and lblcsopjf in its top right corner
tthis_views.get("imgcsop").vw.setLeft((int)(0d));
// Width is 130 times the density scale, truncated to int, so at _SCALE 1.5 it is 195 pixels; a
// missing map key makes get return null and the .vw access throw.
tthis_views.get("imgcsop").vw.setWidth((int)(130d*_SCALE-0d));
tthis_views.get("lblcsopnev").vw.setLeft((int)(0d));
tthis_views.get("lblcsopnev").vw.setWidth((int)(130d*_SCALE-0d));
tthis_views.get("lblcsopjf").vw.setTop(tthis_views.get("imgcsop").vw.getTop());
// Right-aligns the label with the image by subtracting its own width from the image's right edge;
// with the image at left 0, width 195 and this label 60 wide, its left becomes 135.
tthis_views.get("lblcsopjf").vw.setLeft(tthis_views.get("imgcsop").vw.getLeft()+tthis_views.get("imgcsop").vw.getWidth()-tthis_views.get("lblcsopjf").vw.getWidth());
// Reads the image top and height after they are final, so the name label sits flush below the
// image.
tthis_views.get("lblcsopnev").vw.setTop(tthis_views.get("imgcsop").vw.getTop()+tthis_views.get("imgcsop").vw.getHeight());

}
}
