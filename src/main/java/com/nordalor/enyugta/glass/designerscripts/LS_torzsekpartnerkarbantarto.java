/*
 * Positions views for one layout. It sets the scale rate to 0.3 before scaleAll, so the scaling
 * uses that rate. It then places three named buttons side by side as fractions of the width.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_torzsekpartnerkarbantarto {

	public static void LS_general (anywheresoftware.b4a.BA ba, android.view.View activity,anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map props, Map<String,LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		final double designScale = 0.3;
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(designScale);//todo infer scale?
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		// Each key must be in the map, or get returns null and the call throws. With width 1000
		// the buttons land at left 0, 350 and 700, each 300 wide, with gaps of 50. The int casts
		// truncate.
		views.get("btnmentes").vw.setLeft((int)((0)*width));views.get("btnmentes").vw.setWidth((int)((0.3)*(width) - (0)*width));//from %all
		views.get("btntorol").vw.setLeft((int)((0.35)*width));views.get("btntorol").vw.setWidth((int)((0.65)*(width) - (0.35)*width));//from %all
		views.get("btnmegse").vw.setLeft((int)((0.7)*width));views.get("btnmegse").vw.setWidth((int)((1)*(width) - (0.7)*width));//from %all
	}
}
