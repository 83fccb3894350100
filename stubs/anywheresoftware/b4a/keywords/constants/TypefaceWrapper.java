// Stands in for B4A's anywheresoftware.b4a.keywords.constants.TypefaceWrapper: wrapper of android.graphics.Typeface
// with the standard faces and the icon fonts (read from the app's assets when present).
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
    public static final Typeface MONOSPACE = Typeface.MONOSPACE;
    public static final Typeface SANS_SERIF = Typeface.SANS_SERIF;
    public static final Typeface SERIF = Typeface.SERIF;
    private static Typeface fontAwesome, materialIcons;

    /**
     * When the font is missing from the assets, this stub logs a line and gives Typeface.DEFAULT.
     * B4A's LoadFromAssets lets Android's createFromAsset throw instead.
     */
    private static Typeface fromAssets(String name) {
        try {
            return Typeface.createFromAsset(BA.applicationContext.getAssets(), name);
        } catch (RuntimeException e) {
            BA.LogInfo("Font not found in assets: " + name);
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getFONTAWESOME() {
        if (fontAwesome == null) {
            fontAwesome = fromAssets("fontawesome.ttf");
        }
        return fontAwesome;
    }

    public static Typeface getMATERIALICONS() {
        if (materialIcons == null) {
            materialIcons = fromAssets("materialicons.ttf");
        }
        return materialIcons;
    }

    public static Typeface LoadFromAssets(String fileName) {
        return fromAssets(fileName);
    }

    public static Typeface CreateNew(Typeface typeface, int style) {
        return Typeface.create(typeface, style);
    }
}
