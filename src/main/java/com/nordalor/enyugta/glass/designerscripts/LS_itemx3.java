/*
 * Lays out three item cells in a row, each an image ivN with label lblN beneath it and badge
 * lblivN on its top-right corner, using width fractions 0.33, 0.33 and the remainder; scaleAll is
 * not called.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_itemx3 {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane, anywheresoftware.b4a.keywords.LayoutValues keyValues, java.util.Map props,
            java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> viewTags, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// three columns, each image with its label below and its badge at the top right corner
viewTags.get("iv1").vw.setLeft(0);
// With a width of 1000, column one spans 0 to 330, column two 330 to 660, and column three 660 to
// 1000.
viewTags.get("iv1").vw.setWidth((int)(0.33 * width - 0.0));
viewTags.get("lbl1").vw.setLeft(0);
viewTags.get("lbl1").vw.setWidth((int)(0.33 * width - 0.0));
// The badge placement reads iv1's width set just above, so these lines must stay after it.
viewTags.get("lbliv1").vw.setTop(viewTags.get("iv1").vw.getTop());
viewTags.get("lbliv1").vw.setLeft(viewTags.get("iv1").vw.getLeft() + viewTags.get("iv1").vw.getWidth() - viewTags.get("lbliv1").vw.getWidth());
viewTags.get("iv2").vw.setLeft((int)(0.33 * width));
viewTags.get("iv2").vw.setWidth((int)(0.66 * width - 0.33 * width));
viewTags.get("lbl2").vw.setLeft((int)(0.33 * width));
viewTags.get("lbl2").vw.setWidth((int)(0.66 * width - 0.33 * width));
viewTags.get("lbliv2").vw.setTop(viewTags.get("iv2").vw.getTop());
viewTags.get("lbliv2").vw.setLeft(viewTags.get("iv2").vw.getLeft() + viewTags.get("iv2").vw.getWidth() - viewTags.get("lbliv2").vw.getWidth());
viewTags.get("iv3").vw.setLeft((int)(0.66 * width));
// The third column takes whatever 0.66 leaves, so the row reaches the right edge.
viewTags.get("iv3").vw.setWidth((int)(width * 1.0 - 0.66 * width));
viewTags.get("lbl3").vw.setLeft((int)(0.66 * width));
viewTags.get("lbl3").vw.setWidth((int)(width * 1.0 - 0.66 * width));
viewTags.get("lbliv3").vw.setTop(viewTags.get("iv3").vw.getTop());
viewTags.get("lbliv3").vw.setLeft(viewTags.get("iv3").vw.getLeft() + viewTags.get("iv3").vw.getWidth() - viewTags.get("lbliv3").vw.getWidth());
// The labels are moved below their images last, once every image's top and height are settled.
viewTags.get("lbl1").vw.setTop(viewTags.get("iv1").vw.getTop() + viewTags.get("iv1").vw.getHeight());
viewTags.get("lbl2").vw.setTop(viewTags.get("iv2").vw.getTop() + viewTags.get("iv2").vw.getHeight());
viewTags.get("lbl3").vw.setTop(viewTags.get("iv3").vw.getTop() + viewTags.get("iv3").vw.getHeight());
}

}
