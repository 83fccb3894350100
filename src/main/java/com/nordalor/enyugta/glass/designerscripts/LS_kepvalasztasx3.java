/*
 * Lays out three equal-width columns across the full width, each holding an image view with a
 * label directly beneath it. Horizontal positions come from fractions of Width: 0, 0.33 and 0.66.
 * For example, with Width 1000 the columns start at 0, 330 and 660 and are 330, 330 and 340 wide.
 * The label tops are set last, from the image views' top and height.
 */
package com.nordalor.enyugta.glass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_kepvalasztasx3 {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane,anywheresoftware.b4a.keywords.LayoutValues LV,  Map<Object, Object> props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float Scale) throws Exception {
		// No scaleAll follows, so any view not set below keeps its designer size.
		LayoutBuilder.setScaleRate(0.3);
		views.get("iv1").vw.setLeft((int)(0));
		views.get("iv1").vw.setWidth((int)((0.33d)*Width -(0)));
		views.get("lbl1").vw.setLeft((int)(0));
		views.get("lbl1").vw.setWidth((int)((0.33d)*Width -(0)));
		views.get("iv2").vw.setLeft((int)((0.33d)*Width));
		views.get("iv2").vw.setWidth((int)((0.66d)*Width -((0.33d)*Width)));
		views.get("lbl2").vw.setLeft((int)((0.33d)*Width));
		views.get("lbl2").vw.setWidth((int)((0.66d)*Width -((0.33d)*Width)));
		views.get("iv3").vw.setLeft((int)((0.66d)*Width));
		views.get("iv3").vw.setWidth((int)((1d)*Width -((0.66d)*Width)));
		views.get("lbl3").vw.setLeft((int)((0.66d)*Width));
		views.get("lbl3").vw.setWidth((int)((1d)*Width -((0.66d)*Width)));
		// These lines read each image's top and height, which nothing here changes, so each label
		// lands directly under its image.
		views.get("lbl1").vw.setTop((int)(views.get("iv1").vw.getTop() + views.get("iv1").vw.getHeight()));
		views.get("lbl2").vw.setTop((int)(views.get("iv2").vw.getTop() + views.get("iv2").vw.getHeight()));
		views.get("lbl3").vw.setTop((int)(views.get("iv3").vw.getTop() + views.get("iv3").vw.getHeight()));
	}
}
