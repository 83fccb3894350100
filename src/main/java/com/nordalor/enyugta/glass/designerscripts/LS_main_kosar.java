/*
 * Sizes iv1 and lbl1 to 130 scaled units wide at the left edge, sets lbl1 directly below iv1, and
 * pins lbliv1 to iv1's top-right corner.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_main_kosar {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		LayoutBuilder.setScaleRate(0.3);
		views.get("iv1").vw.setLeft((int)(0));
		views.get("iv1").vw.setWidth((int)((Scale)*130d -(0)));
		views.get("lbl1").vw.setLeft((int)(0));
		views.get("lbl1").vw.setWidth((int)((Scale)*130d -(0)));
		views.get("lbliv1").vw.setTop((int)(views.get("iv1").vw.getTop()));
		// Right-aligns lbliv1 inside iv1: with iv1 at 0 and 260 wide and lbliv1 40 wide, its left
		// is 220.
		views.get("lbliv1").vw.setLeft((int)(views.get("iv1").vw.getLeft() + views.get("iv1").vw.getWidth() - views.get("lbliv1").vw.getWidth()));
		views.get("lbl1").vw.setTop((int)(views.get("iv1").vw.getTop() + views.get("iv1").vw.getHeight()));
	}
}
