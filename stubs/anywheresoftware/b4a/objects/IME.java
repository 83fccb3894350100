// Stands in for B4A's IME (Core library): the soft keyboard (show, hide), input filters of an
// EditText, and <event>_heightchanged(newHeight, oldHeight) when the visible activity height changes.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class IME {
    private String eventName = "";

    public void Initialize(String eventName) {
        this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
    }

    public void ShowKeyboard(Object view) {
        View v = (View) view;
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public void HideKeyboard(BA ba) {
        Context c = ViewWrapper.viewContext(ba);
        if (!(c instanceof Activity)) return;
        View focus = ((Activity) c).getCurrentFocus();
        if (focus == null) focus = ((Activity) c).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Only the accepted characters can be typed; the keyboard is of the given input type. */
    public void SetCustomFilter(Object editText, final int inputType, final String acceptedChars) {
        EditText e = (EditText) editText;
        e.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() { return inputType; }

            @Override
            protected char[] getAcceptedChars() { return acceptedChars.toCharArray(); }
        });
    }

    public void SetLengthFilter(Object editText, int length) {
        ((EditText) editText).setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

}
