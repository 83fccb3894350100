// Stands in for B4A's EditTextWrapper (Core library): a real android.widget.EditText raising
// <event>_textchanged(old, new) and <event>_enterpressed.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

/**
 * Has no SingleLine or Wrap property, no SelectionLength, SetSelection or HintColor, all of which
 * B4A's EditText provides.
 */
public class EditTextWrapper extends TextViewWrapper<EditText> {
    public static final int INPUT_TYPE_NONE = InputType.TYPE_NULL;
    public static final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
    public static final int INPUT_TYPE_NUMBERS = InputType.TYPE_CLASS_NUMBER;
    public static final int INPUT_TYPE_DECIMAL_NUMBERS = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
    public static final int INPUT_TYPE_PHONE = InputType.TYPE_CLASS_PHONE;

    @Override
    protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            EditText e = new EditText(viewContext(ba));
            e.setSingleLine(true);
            setObject(e);
        }
        super.innerInitialize(ba, eventName, true);
        final EditText e = getObject();
        if (ba != null && ba.subExists(eventName + "_textchanged")) {
            e.addTextChangedListener(new TextWatcher() {
                String old = "";
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { old = s.toString(); }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) {
                    ba.raiseEventFromUI(e, eventName + "_textchanged", old, s.toString());
                }
            });
        }
        if (ba != null && ba.subExists(eventName + "_enterpressed")) {
            e.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    ba.raiseEvent(e, eventName + "_enterpressed");
                    return false;
                }
            });
        }
    }

    public int getInputType() { return getObject().getInputType(); }
    public void setInputType(int type) { getObject().setInputType(type); }

    public int getSelectionStart() { return getObject().getSelectionStart(); }
    public void setSelectionStart(int pos) { getObject().setSelection(pos); }

    public void SelectAll() { getObject().selectAll(); }

    public void setForceDoneButton(boolean force) {
        getObject().setImeOptions(force ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    public void setPasswordMode(boolean password) {
        EditText e = getObject();
        e.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
    }

    public String getHint() { return String.valueOf(getObject().getHint()); }
    public void setHint(String hint) { getObject().setHint(hint); }

}
