/*
 * Sizes one item cell, with image iv1, lbl1 below it and lbliv1 on its top-right corner, and picks
 * the width fraction from the layout width.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_itemx1 {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane, anywheresoftware.b4a.keywords.LayoutValues keyValues, java.util.Map props,
            java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> viewTags, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// screens up to 720 scaled units wide give the item a third of the width, wider ones a tenth
if (width * 1.0 <= scale * 720.0) { 
viewTags.get("iv1").vw.setLeft(0);
viewTags.get("iv1").vw.setWidth((int)(width * 0.33 - 0.0));
viewTags.get("lbl1").vw.setLeft(0);
viewTags.get("lbl1").vw.setWidth((int)(width * 0.33 - 0.0));
 }else { 
viewTags.get("iv1").vw.setLeft(0);
viewTags.get("iv1").vw.setWidth((int)(width * 0.1 - 0.0));
viewTags.get("lbl1").vw.setLeft(0);
viewTags.get("lbl1").vw.setWidth((int)(width * 0.1 - 0.0));
 }
viewTags.get("lbliv1").vw.setTop(viewTags.get("iv1").vw.getTop());
// The badge's right edge meets iv1's right edge: an iv1 left of 0 and width of 356 with a badge 40
// wide give a left of 316.
viewTags.get("lbliv1").vw.setLeft(viewTags.get("iv1").vw.getLeft() + viewTags.get("iv1").vw.getWidth() - viewTags.get("lbliv1").vw.getWidth());
viewTags.get("lbl1").vw.setTop(viewTags.get("iv1").vw.getTop() + viewTags.get("iv1").vw.getHeight());
}

}
