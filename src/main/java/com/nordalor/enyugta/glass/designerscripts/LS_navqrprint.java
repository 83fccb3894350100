/*
 * Places btnqrprint on the left half and btnvissza on the right half of the width.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_navqrprint {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		// No scaleAll is called, so every other view keeps its designer size; for Width 720 each
		// button is 360 wide.
		LayoutBuilder.setScaleRate(0.3);
			views.get("btnqrprint").vw.setLeft((int)((0d)*Width));
		views.get("btnqrprint").vw.setWidth((int)((0.5d)*Width -((0d)*Width)));
		views.get("btnvissza").vw.setLeft((int)((0.5d)*Width));
		views.get("btnvissza").vw.setWidth((int)((1d)*Width -((0.5d)*Width)));
	}
}
