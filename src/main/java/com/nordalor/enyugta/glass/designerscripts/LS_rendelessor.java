/*
 * Holds two layout steps: a general one that autoscales every view at rate 0.3, and a second one
 * that hides lblosszesen and lblsorossz. Both set the scale rate to 0.3 first.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_rendelessor {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);

	}
	/**
	 * Does no scaling; it only hides the two labels.
	 */
	public static void LS_320x480_1(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3);
		// BA.parseBoolean("false") returns false, so both views become invisible.
		views.get("lblosszesen").vw.setVisible((BA.parseBoolean("false")));
		views.get("lblsorossz").vw.setVisible((BA.parseBoolean("false")));
	}
}
