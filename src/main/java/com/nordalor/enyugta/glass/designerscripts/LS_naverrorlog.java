/*
 * Autoscales every view at rate 0.3, then places btnprint on the left half and btnvissza on the
 * right half.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_naverrorlog {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
			// Set after scaling; for Width 720, btnprint spans 0 to 360 and btnvissza spans 360 to
			// 720.
			views.get("btnprint").vw.setLeft((int)((0d)*Width));
		views.get("btnprint").vw.setWidth((int)((0.5d)*Width -((0d)*Width)));
		views.get("btnvissza").vw.setLeft((int)((0.5d)*Width));
		views.get("btnvissza").vw.setWidth((int)((1d)*Width -((0.5d)*Width)));
	}
}
