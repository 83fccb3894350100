/*
 * Sets the scale rate to 0.3 without calling scaleAll, then gives two named buttons each half of
 * the width, side by side.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_torzsekszallitolista {

	public static void LS_general (anywheresoftware.b4a.BA ba, android.view.View activity,anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map props, Map<String,LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		final double designScale = 0.3;
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(designScale);//todo infer scale?
		// With width 800 both are 400 wide, at left 0 and 400. Either key missing from the map
		// makes get return null and the call throw.
		views.get("btnujszallito").vw.setLeft((int)((0)*width));views.get("btnujszallito").vw.setWidth((int)((0.5)*(width) - (0)*width));//from %all
		views.get("btnvissza").vw.setLeft((int)((0.5)*width));views.get("btnvissza").vw.setWidth((int)((1)*(width) - (0.5)*width));//from %all
	}
}
