/*
 * Sizes each row view of csoplist_sor by automatic scaling only, setting the rate to 0.3 before
 * the scaleAll call that covers the whole map.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_csoplist_sor{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootdiention, anywheresoftware.b4a.keywords.LayoutValues mylayoutmigration, final java.util.Map ViewsMigration, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> tthis_views, final int _WIDTH, final int _HEIGHT, final float _SCALE) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate((double) 0.3); 
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(tthis_views);

}
}
