/*
 * Autoscales all views at rate 0.3, then moves btnmegse to fill the right half of the width.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_regisztracio {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3);
       LayoutBuilder.scaleAll(views);
		// Runs after scaling, so for Width 720 btnmegse starts at 360 and is 360 wide regardless
		// of its scaled values.
		views.get("btnmegse").vw.setLeft((int)((0.5d)*Width));
		views.get("btnmegse").vw.setWidth((int)((1d)*Width -((0.5d)*Width)));
	}
}
