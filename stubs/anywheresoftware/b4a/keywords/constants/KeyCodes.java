// Stands in for B4A's anywheresoftware.b4a.keywords.constants.KeyCodes: android.view.KeyEvent's key codes.
package anywheresoftware.b4a.keywords.constants;

import android.view.KeyEvent;

/**
 * Only five key codes are defined, while B4A's KeyCodes also has the other digits, the letters and
 * many more.
 */
public class KeyCodes {
    public static final int KEYCODE_0 = KeyEvent.KEYCODE_0;
    public static final int KEYCODE_9 = KeyEvent.KEYCODE_9;
    public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
    public static final int KEYCODE_ENTER = KeyEvent.KEYCODE_ENTER;
    public static final int KEYCODE_MENU = KeyEvent.KEYCODE_MENU;
}
