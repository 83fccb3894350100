/*
 * Scales the layout, then sizes panel1 from the screen width, stretches three labels to match it,
 * centres it on screen and splits its width between two images.
 */
package com.nordalor.enyugta.glass.designerscripts;

import android.view.View;

public class LS_splash {

public static void LS_general(anywheresoftware.b4a.BA ba, View viewArg, anywheresoftware.b4a.keywords.LayoutValues lv, java.util.Map parser, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
// on wide screens the panel takes half of the width
if (1.0*width>720) { 
props.get("panel1").vw.setWidth((int) (1.0*width/2.0));
 };
// Runs after the width check so the labels copy panel1's final width: for width 1080 that is 540;
// at 720 or less it is the scaled width.
props.get("label1").vw.setWidth(props.get("panel1").vw.getWidth());
props.get("lblabout").vw.setWidth(props.get("panel1").vw.getWidth());
props.get("label2").vw.setWidth(props.get("panel1").vw.getWidth());
// close button aligned to the right edge of the panel
props.get("btnaboutclose").vw.setLeft(props.get("panel1").vw.getWidth()-props.get("btnaboutclose").vw.getWidth());
// center the panel on the screen
props.get("panel1").vw.setTop((int) (height*1.0/2.0-props.get("panel1").vw.getHeight()/2.0));
// Centring relies on the widths set above; width 1080 and panel width 540 give left 270, and
// height 1920 with panel height 800 gives top 560.
props.get("panel1").vw.setLeft((int) (width*1.0/2.0-props.get("panel1").vw.getWidth()/2.0));
props.get("imgabout0").vw.setWidth((int) (props.get("panel1").vw.getWidth()/2.0));
props.get("imgabout").vw.setWidth((int) (props.get("panel1").vw.getWidth()/2.0));
props.get("imgabout0").vw.setLeft(props.get("imgabout").vw.getWidth());
return;
}
}
