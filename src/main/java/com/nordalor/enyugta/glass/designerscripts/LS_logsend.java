/*
 * Autoscales all views of this layout after fixing the scale rate at 0.3, with no other changes.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_logsend {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3);
        // Every entry in views is scaled, so this layout has no positions of its own.
        LayoutBuilder.scaleAll(views);

	}
}
