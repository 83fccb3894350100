/*
 * Boots the program under Robolectric on a 400x800 dp screen with native rendering, then prints
 * the name and view tree of the activity that ends up on top and saves that activity's whole
 * window as a PNG.
 */
package com.nordalor.enyugta.glass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: starts the program from main, prints the shown screen's views and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class Start {
    @Test
    public void start() throws Exception {
        Host h = Host.start();
        Activity a = h.top();
        System.out.println("Screen: " + a.getClass().getSimpleName());
        System.out.print(Host.describe(a));
        View root = a.getWindow().getDecorView();
        // The window must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The relative path resolves against the working directory, so a missing target folder
        // makes this constructor throw FileNotFoundException.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
