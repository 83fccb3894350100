/*
 * Scales all tagged views, then places btnmentes and btnmegse side by side and centres label1
 * across the width and over imageview1.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_formreklamsettings {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane, anywheresoftware.b4a.keywords.LayoutValues keyValues, java.util.Map props,
            java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> viewTags, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(viewTags);
// the two buttons share the width half and half
viewTags.get("btnmentes").vw.setLeft((int)(0.0 * width));
viewTags.get("btnmentes").vw.setWidth((int)(0.5 * width - 0.0 * width));
viewTags.get("btnmegse").vw.setLeft((int)(0.5 * width));
viewTags.get("btnmegse").vw.setWidth((int)(width * 1.0 - 0.5 * width));
// label1 is centered horizontally and on the image vertically
viewTags.get("label1").vw.setLeft((int)(width * 1.0 / 2.0 - viewTags.get("label1").vw.getWidth() / 2.0));
// This reads imageview1's top and height after scaleAll: a top of 100, a height of 200 and a label
// 40 high give a top of 180.
viewTags.get("label1").vw.setTop((int)(viewTags.get("imageview1").vw.getTop() + (viewTags.get("imageview1").vw.getHeight() / 2.0 - viewTags.get("label1").vw.getHeight() / 2.0)));
}

}
