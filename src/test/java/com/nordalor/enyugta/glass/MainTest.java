/*
 * Robolectric tests that start the program through Host, act on main's views or key events, run
 * the main looper with h.pump(), and then check which activity is on top and what main shows. The
 * registration button's label depends on whether a company row exists in szallitot. The exit
 * question is answered from a task posted to BA.handler, so the lookup runs during the pump, after
 * the dialog has been shown.
 */
package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.BA;

/** The program's start: home screen, demo label, menu, exit question. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void freshStartShowsRegistrationAndStartsServices() {
        Host h = Host.start();
        assertTrue(h.top() instanceof main);
        assertTrue(h.services.containsKey(starter.class));
        assertTrue(h.services.containsKey(svchatter.class));
        assertEquals("REGISZTRÁCIÓ", main.mostCurrent._btnregisztracio._xlbl.getText());
    }

    @Test
    public void storedCompanyShowsDemo() throws Exception {
        Host h = Host.start();
        codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I')");
        // The inserted row only shows after the pause and resume of the first activity and the
        // pump that follows; the insert alone does not change the label.
        h.activities.get(0).pause().resume();
        h.pump();
        assertEquals("DEMÓ", main.mostCurrent._btnregisztracio._xlbl.getText());
    }

    @Test
    public void menuLabelOpensMenu() {
        Host h = Host.start();
        main.mostCurrent._lbl1.getObject().performClick();
        h.pump();
        assertTrue(h.top() instanceof menu);
    }

    @Test
    public void backAsksTheExitQuestionAndNoKeepsTheProgram() {
        Host h = Host.start();
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // dialog's message back to the assertion.
        final String[] asked = {null};
        h.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Posted rather than run at once, because the dialog only exists after the key event has
        // been processed on the looper; the task runs in the pump that follows.
        BA.handler.post(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            asked[0] = shadowOf(d).getMessage().toString();
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        });
        h.pump();
        assertEquals("Biztos, hogy kilép a programból ?", asked[0]);
        assertFalse(h.top().isFinishing());
    }
}
