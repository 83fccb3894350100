/*
 * Sets the scale rate to 0.3 and then scales every view in the map. The rate must be set first so
 * that scaleAll uses it, and no view is positioned here.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_torzsekpartnerkarbantarto1 {

	public static void LS_general (anywheresoftware.b4a.BA ba, android.view.View activity,anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map props, Map<String,LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) throws Exception {
		final double designScale = 0.3;
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(designScale);//todo infer scale?
		anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
	}
}
