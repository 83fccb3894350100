/*
 * Sets the scale rate to 0.3 before scaleAll, which then scales every view in props by it; no view
 * is moved or resized individually here.
 */
package com.nordalor.enyugta.glass.designerscripts;

import android.view.View;

public class LS_termeklist {

public static void LS_general(anywheresoftware.b4a.BA ba, View viewArg, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map parser, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
return;
}
}
