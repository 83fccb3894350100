/*
 * Lays out one screen by scaling every tagged view in viewTags; no view is given its own position
 * or size here.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_egyszamlalekerdezesszamla {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane, anywheresoftware.b4a.keywords.LayoutValues keyValues, java.util.Map props,
            java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> viewTags, int width, int height, float scale) throws Exception{
 // The rate is set before scaleAll, so that call scales with 0.3.
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(viewTags);

}

}
