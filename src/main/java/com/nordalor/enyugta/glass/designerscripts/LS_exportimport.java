/*
 * Sets the scale rate and splits the layout width between btnexportimport and btnvissza, without
 * calling scaleAll on the other views.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_exportimport {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane, anywheresoftware.b4a.keywords.LayoutValues keyValues, java.util.Map props,
            java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> viewTags, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// the two buttons share the width half and half
viewTags.get("btnexportimport").vw.setLeft((int)(0.0 * width));
viewTags.get("btnexportimport").vw.setWidth((int)(0.5 * width - 0.0 * width));
viewTags.get("btnvissza").vw.setLeft((int)(0.5 * width));
// Both values are truncated by the int cast: with width 1001 the left is 500 and the width is
// (int)500.5, which is 500.
viewTags.get("btnvissza").vw.setWidth((int)(width * 1.0 - 0.5 * width));
}

}
