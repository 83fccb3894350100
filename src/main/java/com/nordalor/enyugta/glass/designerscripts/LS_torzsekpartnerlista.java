/*
 * Sets the scale rate to 0.3 but calls no scaleAll, then splits the width evenly between two named
 * buttons.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_torzsekpartnerlista {

	public static void LS_general (anywheresoftware.b4a.BA ba, android.view.View activity,anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map props, Map<String,LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		final double designScale = 0.3;
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(designScale);//todo infer scale?
		// With width 720 both are 360 wide, at left 0 and 360. With width 721 the truncating casts
		// give two 360-wide buttons at 0 and 360, so one column stays uncovered.
		views.get("btnujpartner").vw.setLeft((int)((0)*width));views.get("btnujpartner").vw.setWidth((int)((0.5)*(width) - (0)*width));//from %all
		views.get("btnvissza").vw.setLeft((int)((0.5)*width));views.get("btnvissza").vw.setWidth((int)((1)*(width) - (0.5)*width));//from %all
	}
}
