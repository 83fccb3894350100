/*
 * Scales all tagged views, then places btnmentes and btnmegse side by side across the full width,
 * replacing their scaled position and size.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_formnavsettings {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane, anywheresoftware.b4a.keywords.LayoutValues keyValues, java.util.Map props,
            java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> viewTags, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(viewTags);
// the two buttons share the width half and half
viewTags.get("btnmentes").vw.setLeft((int)(0.0 * width));
viewTags.get("btnmentes").vw.setWidth((int)(0.5 * width - 0.0 * width));
viewTags.get("btnmegse").vw.setLeft((int)(0.5 * width));
viewTags.get("btnmegse").vw.setWidth((int)(width * 1.0 - 0.5 * width));
}

}
