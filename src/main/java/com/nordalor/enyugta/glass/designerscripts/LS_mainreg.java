/*
 * Autoscales all views at rate 0.3, then gives paneltavvezerlo the whole layout width.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_mainreg {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
		// Set after scaleAll, so this width is not scaled again.
		views.get("paneltavvezerlo").vw.setWidth((int)((1d)*Width));
	}
}
