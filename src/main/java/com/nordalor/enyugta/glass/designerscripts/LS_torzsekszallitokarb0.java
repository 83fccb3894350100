/*
 * Sets the scale rate to 0.3 before scaling every view, then lays out three named buttons in a row
 * across the width, each key being required in the map.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_torzsekszallitokarb0 {

	public static void LS_general (anywheresoftware.b4a.BA ba, android.view.View activity,anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map props, Map<String,LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		final double designScale = 0.3;
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(designScale);//todo infer scale?
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
		// With width 1000 the buttons get left 0, 350 and 700 and width 300 each; a fraction
		// product with a remainder is truncated by the int cast.
		views.get("btnmentes").vw.setLeft((int)((0)*width));views.get("btnmentes").vw.setWidth((int)((0.3)*(width) - (0)*width));//from %all
		views.get("btnnavkarb").vw.setLeft((int)((0.35)*width));views.get("btnnavkarb").vw.setWidth((int)((0.65)*(width) - (0.35)*width));//from %all
		views.get("btnmegse").vw.setLeft((int)((0.7)*width));views.get("btnmegse").vw.setWidth((int)((1)*(width) - (0.7)*width));//from %all
	}
}
