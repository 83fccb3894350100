/*
 * Scales all tagged views, then overrides the widths of edtreszossz and lblreszossz so that the
 * pair spans the full layout width.
 */
package com.nordalor.enyugta.glass.designerscripts;

public class LS_fizetesmoddialog {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPane, anywheresoftware.b4a.keywords.LayoutValues keyValues, java.util.Map props,
            java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> viewTags, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(viewTags);
// edit field takes two thirds, the label the rest
viewTags.get("edtreszossz").vw.setWidth((int)(width * 1.0 / 3.0 * 2.0));
// This reads back the edit field's width after its int cast, so the two widths always add up to
// the full width: 1000 gives 666 and 334.
viewTags.get("lblreszossz").vw.setWidth((int)(width * 1.0 - viewTags.get("edtreszossz").vw.getWidth()));
}

}
