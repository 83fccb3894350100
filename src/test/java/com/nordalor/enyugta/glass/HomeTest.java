/*
 * Drives the home screen and the screens it opens through a Host that starts main in fresh process
 * state. Each test seeds the database through codebase._sql, and where the active company matters
 * it calls codebase._initceg afterwards. It then clicks wrapped views and pumps the looper.
 * Results are read from the newest alert dialog, the activity on top, module static fields and SQL
 * queries. The helpers either let Host.pump launch the screens a click starts, or take the started
 * intent off the queue through started(), so a test can check which screen was requested without
 * creating it.
 */
package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import b4a.example3.customlistview;

/** Home screen jobs, the menu, own companies and customers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Clicks the Android view under the wrapper's _mbase, so the button's own click handler runs
     * as on a real tap.
     */
    static void click(swiftbutton b) {
        ((View) b._mbase.getObject()).performClick();
    }

    /**
     * The tests click and long-click the parent of the item panel, not the panel that _getpanel
     * returns.
     */
    static View row(customlistview clv, int i) {
        return (View) ((View) clv._getpanel(i).getObject()).getParent();
    }

    static String lastMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when Robolectric has recorded no alert dialog; otherwise the message of the newest
        // one, even if it is already dismissed.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    static void answer(int button) {
        // Presses one of the DialogInterface.BUTTON_* buttons of the newest dialog; throws
        // NullPointerException when no dialog was shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    /** Runs the looper without launching what was started; returns the started activity's intent (or null). */
    static Intent started() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Takes the intent off the shadow application's queue, so a later Host.pump will not
        // launch that activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedName() {
        Intent in = started();
        // The dots are removed, so a short name ".rendeleskarb" gives "rendeleskarb"; null when
        // nothing was started or the intent has no component.
        return in == null || in.getComponent() == null ? null : in.getComponent().getShortClassName().replace(".", "");
    }

    static void addCompany(String nev) {
        // Binds nev as the only parameter, and the other values are fixed; the active company is
        // not reloaded, so tests that need it call codebase._initceg afterwards.
        codebase._sql.ExecNonQuery2("INSERT INTO szallitot (nev, adoszam, varos, cim) VALUES (?, '12345678-2-42', 'Budapest', 'Fo utca 1')",
                Common.ArrayToList(new Object[] {nev}));
    }

    static void find(View v, Class<?> type, ArrayList<View> out) {
        // Walks the tree depth first and keeps only shown views, so the list is in tree order; the
        // delete test relies on this when it takes the last EditText.
        if (type.isInstance(v) && v.isShown())
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                find(((ViewGroup) v).getChildAt(i), type, out);
    }

    @Test
    public void newOrderWithoutCompanyAsksForOneAndOpensTheCompanyList() throws Exception {
        Host h = Host.start();
        click(main.mostCurrent._btnregisztracio);
        // pump rather than started(), so the company list is really launched and becomes h.top().
        h.pump();
        assertEquals("Első lépés: melyik cég fogja használni a programot?", lastMessage());
        assertTrue(h.top() instanceof torzsekszallitolista);
        assertEquals(0, torzsekszallitolista.mostCurrent._clvitemlist._getsize());
        assertTrue(((View) torzsekszallitolista.mostCurrent._btnujszallito._mbase.getObject()).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newOrderStartsRendeleskarbAsNewOrder() throws Exception {
        Host h = Host.start();
        addCompany("Teszt Kft");
        // Reloads the active company after the insert, so the new row is the one the button sees.
        codebase._initceg(main.processBA);
        // Cleared first, so the final assertion proves that the click set the flag.
        rendeleskarb._ujrendeles = false;
        click(main.mostCurrent._btnregisztracio);
        // started() consumes the intent, so rendeleskarb is never created; the flag checked next
        // is its static field.
        assertEquals("rendeleskarb", startedName());
        assertTrue(rendeleskarb._ujrendeles);
    }

    @Test
    public void newOrderWarnsOfAnOldNtakClosingThenGoesOn() throws Exception {
        Host h = Host.start();
        addCompany("Teszt Kft");
        codebase._sql.ExecNonQuery("UPDATE szallitot SET ntak = 'I'");
        codebase._initceg(main.processBA);
        // Both _initceg and _cljog._refresh run after the update, so the company record and the
        // permissions both see ntak = 'I'.
        starter._cljog._refresh();
        // A closing dated five days back, older than the limit that the warning names.
        codebase._sql.ExecNonQuery("INSERT INTO ntaknapzaras (targynap) VALUES (date('now', 'localtime', '-5 days'))");
        click(main.mostCurrent._btnregisztracio);
        // Nothing is started until the warning is answered; the positive button then goes on to
        // the order screen.
        assertNull(startedName());
        assertEquals("Az utolsó NTAK napzárás több, mint 3 napja volt.", lastMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("rendeleskarb", startedName());
    }

    @Test
    public void newOrderOnATaxRegisterNeedsAnOpenDay() throws Exception {
        Host h = Host.start();
        addCompany("Teszt Kft");
        // A set penztargep with ptgnapnyitvain 'N' blocks the order, and the message ends with the
        // penztargep value.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET ntak = 'N', penztargep = 'ALT CASH NyugiA233', ptgnapnyitvain = 'N'");
        codebase._initceg(main.processBA);
        starter._cljog._refresh();
        click(main.mostCurrent._btnregisztracio);
        assertNull(startedName());
        assertEquals("Nyissa meg a napot! ALT CASH NyugiA233", lastMessage());
    }

    @Test
    public void demoModeWaitsAfter99Receipts() throws Exception {
        Host h = Host.start();
        addCompany("Teszt Kft");
        codebase._initceg(main.processBA);
        // A freshly inserted company with only these columns is in demo mode.
        assertTrue(codebase._selceg.demo);
        // The counter under "numticket" is set to 100, past the 99 in the message, so the click
        // enables _timerdemo instead of starting the order screen.
        svchatter._kvs._put("numticket", 100);
        click(main.mostCurrent._btnregisztracio);
        assertNull(startedName());
        assertEquals("Demó módban 99 kinyomtatott sorszám után a program várakozik 1 percet!", lastMessage());
        assertTrue(main._timerdemo.getEnabled());
    }

    @Test
    public void savedBasketTileOpensThatBasket() throws Exception {
        Host h = Host.start();
        anywheresoftware.b4a.objects.collections.List kosar = new anywheresoftware.b4a.objects.collections.List();
        kosar.Initialize();
        main._sitemdata item = new main._sitemdata();
        item.Initialize();
        kosar.Add(item);
        // Saves a one-item basket named "Asztal 1", passing -1 as the first argument.
        main._clkosar._kosarmentes(-1, "Asztal 1", kosar);
        // main is paused and resumed before _clvkosar is read, and the saved basket is expected in
        // the list after that.
        h.activities.get(0).pause().resume();
        h.pump();
        assertEquals(1, main.mostCurrent._clvkosar._getsize());
        ViewGroup tile = (ViewGroup) main.mostCurrent._clvkosar._getpanel(0).getObject();
        // Child 1 of the tile holds the basket name, child 2 holds the item count ("1" for the one
        // item), and child 0 is the view that is clicked.
        assertEquals("Asztal 1", ((TextView) tile.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) tile.getChildAt(2)).getText().toString());
        tile.getChildAt(0).performClick();
        assertEquals("rendeleskarb", startedName());
        // These statics tell rendeleskarb to open the saved basket, not a new order or an invoice.
        assertEquals(1, rendeleskarb._kosarbol);
        assertEquals("Asztal 1", rendeleskarb._kosarnev);
        assertEquals(1, rendeleskarb._slist.getSize());
        assertFalse(rendeleskarb._ujrendeles);
        assertFalse(rendeleskarb._szamlabol);
    }

    @Test
    public void exitYesStopsChatterClosesTheDatabaseAndFinishes() throws Exception {
        Host h = Host.start();
        // The back key on main opens a yes/no question.
        h.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Posted to BA.handler, so the answer runs inside pump's looper work after the dialog
        // exists; the long pump also runs delayed steps of the shutdown.
        BA.handler.post(() -> answer(DialogInterface.BUTTON_POSITIVE));
        h.pump(3500);
        assertFalse(h.services.containsKey(svchatter.class));
        assertTrue(h.activities.isEmpty());
        assertFalse(codebase._sql.IsInitialized());
        // started again in the same process, the home screen stays and has its database
        main again = org.robolectric.Robolectric.buildActivity(main.class).setup().get();
        h.pump(3500);
        assertFalse(again.isFinishing());
        assertTrue(codebase._sql.IsInitialized());
    }

    /** Opens the menu from main and taps the tile with the given id. */
    static void tile(Host h, int id) {
        // Opens the menu only when it is not already on top, so calls in a row reuse the same
        // menu.
        if (!(h.top() instanceof menu)) {
            main.mostCurrent._lbl1.getObject().performClick();
            h.pump();
        }
        ArrayList<View> tiles = new ArrayList<>();
        find(h.top().getWindow().getDecorView(), anywheresoftware.b4a.BALayout.class, tiles);
        // Menu tiles are BALayout views tagged with a _tilemenuitem; every tile with the matching
        // ID is clicked.
        for (View t : tiles)
            if (t.getTag() instanceof classtilemenu._tilemenuitem && ((classtilemenu._tilemenuitem) t.getTag()).ID == id)
                t.performClick();
        // Launches the screen that the tile started, so it becomes h.top().
        h.pump();
    }

    @Test
    public void menuHasOneTilePerScreenThatNothingElseOpens() throws Exception {
        Host h = Host.start();
        addCompany("Teszt Kft");
        codebase._initceg(main.processBA);
        main.mostCurrent._lbl1.getObject().performClick();
        h.pump();
        ArrayList<View> tiles = new ArrayList<>();
        find(h.top().getWindow().getDecorView(), anywheresoftware.b4a.BALayout.class, tiles);
        StringBuilder sb = new StringBuilder();
        for (View t : tiles) {
            // Skips BALayout views that carry no tile item.
            if (!(t.getTag() instanceof classtilemenu._tilemenuitem))
                continue;
            // the modes that the company list and the group list are opened in
            torzsekszallitolista._cegvalaszt = false;
            csoplistkarb._termekkarb = true;
            t.performClick();
            // The intent is consumed, so no screen opens and the menu stays on top for the next
            // tile.
            String started = startedName();
            // A line looks like "Cégem=torzsekszallitolista true"; the mode is added only for
            // these two screens, and a tile that starts nothing gives "=null".
            boolean mode = "torzsekszallitolista".equals(started) ? torzsekszallitolista._cegvalaszt : csoplistkarb._termekkarb;
            sb.append(((classtilemenu._tilemenuitem) t.getTag()).Title).append('=').append(started)
                    .append("torzsekszallitolista".equals(started) || "csoplistkarb".equals(started) ? " " + mode : "").append('\n');
        }
        String menu = sb.toString();
        assertTrue(menu, menu.contains("Cégem=torzsekszallitolista true\n"));
        assertTrue(menu, menu.contains("Termékcsoportom=csoplistkarb false\n"));
        assertTrue(menu, menu.contains("Termékem=csoplistkarb true\n"));
        assertTrue(menu, menu.contains("REGISZTRÁLÁS=regisztracio\n"));
        assertTrue(menu, menu.contains("REGISZTRÁLÁS=regisztracio_enyugta\n"));
        assertTrue(menu, menu.contains("PÁROSÍTÁS=regisztracio_fromweb\n"));
        // None of these screens may be opened by any tile.
        for (String empty : new String[] {"navqrprint", "ntakadatkuldesnaplo", "poharapilekerdezes", "merchantregisztracio", "exportimport", "vonalkodozo"})
            assertFalse(menu, menu.contains("=" + empty + "\n"));
        assertTrue(menu, menu.contains("=ptgmuveletek_2\n"));
        assertFalse(menu, menu.contains("=ptgmuveletek\n"));
        assertTrue(menu, menu.contains("NAV NYUGTA ADATSZOLG=navnyugtaadatszolg\n"));
        assertTrue(menu, menu.contains("EXTRA ADATOK MINDEGYIK CÉGRE=extrabeallitasok\n"));
        assertFalse(menu, menu.contains("=null"));
        // After the menu has run, reklamsettings._cegid holds the main company id.
        assertEquals(codebase._selceg.focegid, reklamsettings._cegid);
    }

    @Test
    public void menuOpensThePackageChoiceAndThePairingScreen() throws Exception {
        Host h = Host.start();
        addCompany("Teszt Kft");
        // The only company is marked foceg 'I' before _initceg loads it.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET foceg = 'I'");
        codebase._initceg(main.processBA);
        tile(h, 721);
        assertTrue(h.top() instanceof regisztracio_enyugta);
        assertTrue(h.top().getTitle().toString().endsWith("REGISZTRÁLÁS"));
        // Cancel finishes the screen, and pump pops it, so the menu is on top again for the next
        // tile.
        click(regisztracio_enyugta.mostCurrent._btnmegse);
        h.pump();
        tile(h, 722);
        h.pump(300);
        assertTrue(h.top() instanceof regisztracio_fromweb);
        assertEquals("PÁROSÍTÁS", regisztracio_fromweb.mostCurrent._lblhead.getText());
    }

    @Test
    public void companyListAddsAndEditsACompany() throws Exception {
        Host h = Host.start();
        // With no company yet, the button opens the company list, as in the first test.
        click(main.mostCurrent._btnregisztracio);
        h.pump();
        click(torzsekszallitolista.mostCurrent._btnujszallito);
        h.pump();
        assertTrue(h.top() instanceof torzsekszallitokarbantarto);
        torzsekszallitokarbantarto k = torzsekszallitokarbantarto.mostCurrent;
        k._edtnev.setText("Uj Kft");
        // Saving with only a name is refused with the required-fields message, and the editor
        // stays open.
        click(k._btnmentes);
        h.pump();
        assertEquals("A név, az adószám, a város és a cím megadása kötelező!", lastMessage());
        k._edtadoszam.setText("11111111-1-11");
        k._edtvaros.setText("Pécs");
        k._edtcim.setText("Fo ter 2");
        click(k._btnmentes);
        h.pump();
        assertTrue(h.top() instanceof torzsekszallitolista);
        assertEquals(1, torzsekszallitolista.mostCurrent._clvitemlist._getsize());
        // The first company saved becomes the active company.
        assertEquals("Uj Kft", codebase._selceg.focegnev);

        // Clicking the row opens the editor filled with the saved values.
        row(torzsekszallitolista.mostCurrent._clvitemlist, 0).performClick();
        h.pump();
        k = torzsekszallitokarbantarto.mostCurrent;
        assertEquals("Pécs", k._edtvaros.getText());
        k._edtnev.setText("Modositott Kft");
        click(k._btnmentes);
        h.pump();
        assertEquals("Modositott Kft", codebase._sql.ExecQuerySingleResult("SELECT nev FROM szallitot"));
        assertEquals("Modositott Kft", torzsekszallitolista.mostCurrent._lblnev.getText());
    }

    @Test
    public void companyListSwitchesTheActiveCompany() throws Exception {
        Host h = Host.start();
        addCompany("Elso Kft");
        addCompany("Masodik Kft");
        // Only Elso Kft is marked foceg 'I', so _initceg selects it.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET foceg = 'I' WHERE nev = 'Elso Kft'");
        codebase._initceg(main.processBA);
        assertEquals("Elso Kft", codebase._selceg.focegnev);
        tile(h, 100);
        torzsekszallitolista l = torzsekszallitolista.mostCurrent;
        assertEquals(2, l._clvitemlist._getsize());
        assertEquals("Masodik Kft", l._lblnev.getText());
        assertEquals("ERRE VÁLTOK", l._btnkivalaszt._xlbl.getText());
        assertTrue(((View) l._btnkivalaszt._mbase.getObject()).isShown());
        // The switch button asks for confirmation; the positive answer moves the foceg mark and
        // returns to the menu.
        click(l._btnkivalaszt);
        h.pump();
        answer(DialogInterface.BUTTON_POSITIVE);
        h.pump();
        assertTrue(h.top() instanceof menu);
        assertEquals("Masodik Kft", codebase._selceg.focegnev);
        assertEquals("I", codebase._sql.ExecQuerySingleResult("SELECT foceg FROM szallitot WHERE nev = 'Masodik Kft'"));
        assertEquals("N", codebase._sql.ExecQuerySingleResult("SELECT foceg FROM szallitot WHERE nev = 'Elso Kft'"));
    }

    @Test
    public void companyDeleteAsksTheDailyPasswordAndRefusesAWrongOne() throws Exception {
        Host h = Host.start();
        addCompany("Teszt Kft");
        click(main.mostCurrent._btnregisztracio);
        h.pump();
        // Opens the company list directly, on top of whatever the button opened.
        Common.StartActivity(main.processBA, "torzsekszallitolista");
        h.pump();
        // A long click opens a dialog with a password field.
        row(torzsekszallitolista.mostCurrent._clvitemlist, 0).performLongClick();
        h.pump();
        ArrayList<View> edits = new ArrayList<>();
        find(h.top().getWindow().getDecorView(), EditText.class, edits);
        // The password field is the last shown EditText in tree order.
        EditText pw = (EditText) edits.get(edits.size() - 1);
        pw.setText("99999");
        ArrayList<View> texts = new ArrayList<>();
        find(h.top().getWindow().getDecorView(), TextView.class, texts);
        // The dialog's confirm view is the TextView tagged with XUI's DialogResponse_Positive
        // value.
        for (View t : texts)
            if (Integer.valueOf(B4XViewWrapper.XUI.DialogResponse_Positive).equals(t.getTag()))
                t.performClick();
        h.pump();
        assertEquals("A művelet nem megengedett!", lastMessage());
        // The refused delete leaves the row in place.
        assertEquals("1", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM szallitot"));
    }

    @Test
    public void companyEditorSavesTheNavTechnicalUser() throws Exception {
        Host h = Host.start();
        addCompany("Teszt Kft");
        codebase._initceg(main.processBA);
        // Before any technical user is saved, NAVRegOk is false.
        assertFalse(codebase._selceg.NAVRegOk);
        Common.StartActivity(main.processBA, "torzsekszallitolista");
        h.pump();
        row(torzsekszallitolista.mostCurrent._clvitemlist, 0).performClick();
        h.pump();
        click(torzsekszallitokarbantarto.mostCurrent._btnnavkarb);
        h.pump();
        navsettings n = navsettings.mostCurrent;
        assertTrue(h.top() instanceof navsettings);
        n._edttechlogin.setText("techuser");
        n._edttechpassw.setText("titok");
        n._edtalairokulcs.setText("alairo");
        n._edtcserekulcs.setText("csere");
        // Saving returns to the company editor, stores techlogin in szallitot and updates
        // _selceg.NAVRegOk.
        click(n._btnmentes);
        h.pump();
        assertTrue(h.top() instanceof torzsekszallitokarbantarto);
        assertEquals("techuser", codebase._sql.ExecQuerySingleResult("SELECT techlogin FROM szallitot"));
        assertTrue(codebase._selceg.NAVRegOk);
    }

    @Test
    public void customerListAddsAndPicksACustomerForTheInvoice() throws Exception {
        Host h = Host.start();
        // Set before the list starts, so a row click returns the customer instead of opening the
        // editor.
        torzsekpartnerlista._szamlabol = true;
        Common.StartActivity(main.processBA, "torzsekpartnerlista");
        h.pump();
        click(torzsekpartnerlista.mostCurrent._btnujpartner);
        h.pump();
        torzsekpartnerkarbantarto k = torzsekpartnerkarbantarto.mostCurrent;
        k._edtnev.setText("Vevo Bt");
        k._edtvaros.setText("Szeged");
        // atutnapok 8 is used at the end to find the new row's id.
        k._edtatutnapok.setText("8");
        click(k._btnmentes);
        h.pump();
        assertTrue(h.top() instanceof torzsekpartnerlista);
        assertEquals(1, torzsekpartnerlista.mostCurrent._clvitemlist._getsize());
        assertEquals("Vevo Bt", torzsekpartnerlista.mostCurrent._lblnev.getText());
        row(torzsekpartnerlista.mostCurrent._clvitemlist, 0).performClick();
        h.pump();
        // Picking the row closes the list and leaves the row id in _partnerid.
        assertFalse(h.top() instanceof torzsekpartnerlista);
        assertEquals(codebase._sql.ExecQuerySingleResult("SELECT id FROM vevot WHERE atutnapok = 8"), String.valueOf(torzsekpartnerlista._partnerid));
    }

    @Test
    public void customerEditorEditsAndDeletesACustomer() throws Exception {
        Host h = Host.start();
        codebase._sql.ExecNonQuery("INSERT INTO vevot (nev, varos) VALUES ('Regi Vevo', 'Gyor')");
        Common.StartActivity(main.processBA, "torzsekpartnerlista");
        h.pump();
        row(torzsekpartnerlista.mostCurrent._clvitemlist, 0).performClick();
        h.pump();
        torzsekpartnerkarbantarto k = torzsekpartnerkarbantarto.mostCurrent;
        assertEquals("Gyor", k._edtvaros.getText());
        k._edtnev.setText("Uj Nev");
        click(k._btnmentes);
        h.pump();
        assertEquals("Uj Nev", torzsekpartnerlista.mostCurrent._lblnev.getText());
        // _partnerid is set by hand to the row id before the long click.
        torzsekpartnerlista._partnerid = Integer.parseInt(codebase._sql.ExecQuerySingleResult("SELECT id FROM vevot"));
        row(torzsekpartnerlista.mostCurrent._clvitemlist, 0).performLongClick();
        h.pump();
        // The editor's delete button asks for confirmation; after the delete the list is empty and
        // _partnerid is back to -1.
        click(torzsekpartnerkarbantarto.mostCurrent._btntorol);
        h.pump();
        answer(DialogInterface.BUTTON_POSITIVE);
        h.pump();
        assertTrue(h.top() instanceof torzsekpartnerlista);
        assertEquals(0, torzsekpartnerlista.mostCurrent._clvitemlist._getsize());
        assertEquals(-1, torzsekpartnerlista._partnerid);
    }
}
