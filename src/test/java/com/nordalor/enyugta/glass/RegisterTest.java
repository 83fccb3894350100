/*
 * Drives the app under Robolectric against in-process register servers (the server.* objects), and
 * checks both what reaches each register and what the app shows and stores. Each test seeds one
 * company with startWith or saleWith, then either clicks through the operations screen or calls a
 * driver class directly. After each step it waits with await until the server state, a dialog or a
 * database column shows the result. Fields hold the servers a test created so stopServers can stop
 * them, and the static SocketPerConnection.register is cleared so one test's register is never
 * served to the next.
 */
package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fiscal cash registers: the operations screen (day open/close, cash in/out, reports, info) and sending documents. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Created by a test only when it needs this register; left null otherwise, which stopServers
     * checks before stopping.
     */
    private server.BboxAdele bbox;
    private server.NyugiA nyugia;
    private server.JotaE jota;
    private server.Sams4s sams;

    /**
     * Runs after every test, even a failed one, so a listening port or serial link from one test
     * cannot block the next test's server.
     */
    @After
    public void stopServers() throws Exception {
        if (bbox != null)
            bbox.stop();
        if (nyugia != null)
            nyugia.stop();
        if (jota != null)
            jota.stop();
        if (sams != null)
            sams.stop();
        // The shadow reads this static field on every socket it creates, so leaving it set would
        // wire a later test's Bluetooth sockets to a finished register.
        SocketPerConnection.register = null;
    }

    /**
     * Reads the company setting that the tests treat as the day-open flag: they expect "I" after a
     * day opening and "N" after a closing.
     */
    private static String dayFlag() throws Exception {
        return codebase._getcegadat(main.processBA, "ptgnapnyitvain");
    }

    /** Starts the program with one company using the given register, the stand-ins reached at 127.0.0.1. */
    private static Host startWith(String register) throws Exception {
        // The program must be started before the insert, since codebase._sql is used to write the
        // company row.
        Host h = Host.start();
        // The row is marked as the main company ('I'), names the register model and points the
        // server address at the local machine, where each test's server listens.
        codebase._sql.ExecNonQuery2("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg, penztargep, bboxserverip)"
                + " VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I', ?, '127.0.0.1')",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {register}));
        // Reloads the company data so the register model just inserted is the one the screens and
        // drivers use.
        codebase._initceg(main.processBA);
        return h;
    }

    /** From main: menu, then the "PÉNZTÁRGÉP MŰVELETEK" tile. */
    private static ptgmuveletek_2 openOperations(Host h) {
        // Opens the menu first; the tile looked up next lives on the screen this click brings up.
        main.mostCurrent._lbl1.getObject().performClick();
        h.pump();
        click(h.top(), "PÉNZTÁRGÉP MŰVELETEK");
        h.pump();
        assertTrue(h.top() instanceof ptgmuveletek_2);
        return (ptgmuveletek_2) h.top();
    }

    private static View find(View v, String text) {
        // Only the matching TextView itself must be VISIBLE; a hidden ViewGroup is still searched,
        // so a hidden parent does not stop a match.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** Clicks the view showing the text, or the nearest parent that takes the click (a tile). */
    private static void click(Activity a, String text) {
        // Searches from the window's decor view, so text in the action bar and the content area is
        // found alike.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        // Climbs until a view has a click listener or the parent is no longer a View; if no
        // ancestor listens, the root view gets the click and nothing happens.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
    }

    private static EditText editText(View v) {
        // isShown also checks every ancestor, unlike find, so an edit field inside a hidden layout
        // is skipped.
        if (v instanceof EditText && v.isShown())
            return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }

    /** Opens the tile and answers its input dialog (b4xinputtemplate) with the text. */
    private static void enterText(Host h, String tile, String text) {
        // The dialog opens on the same activity, so the looper must run before its edit field
        // exists in the decor view.
        click(h.top(), tile);
        h.pump();
        editText(h.top().getWindow().getDecorView()).setText(text);
        click(h.top(), "OK");
    }

    /** Opens the tile and answers the cash in/out dialog: the first reason and the amount. */
    private static void enterMovement(Host h, String tile, String amount) {
        click(h.top(), tile);
        h.pump();
        // Sets the reason spinner and amount field on the screen's own fields rather than through
        // views, then confirms with the dialog's OK.
        ptgmuveletek_2.mostCurrent._spnpenzbeki.setSelectedIndex(1);
        ptgmuveletek_2.mostCurrent._edtpenzbeki.setText(amount);
        click(h.top(), "OK");
    }

    /** Runs the looper while the stand-ins answer on their own threads, until the condition holds. */
    private static void await(Host h, BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of a 20 ms looper step plus a 20 ms sleep, so a condition that never
        // holds fails after about 12 seconds. The sleep lets the servers' own threads answer
        // between steps.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            h.pump(20);
            Thread.sleep(20);
        }
        // One last full pump runs any callbacks queued by the final answer before the condition is
        // checked again.
        h.pump();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String latestMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no dialog was ever made and when the latest one has been
        // dismissed, so tests can assert that no message is left open.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    /** Whether a dialog whose message holds this text was shown. */
    private static boolean shown(String message) {
        // Checks every dialog shown during the test, dismissed ones included, so a message that a
        // later dialog replaced is still found.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null
                    && shadowOf((AlertDialog) d).getMessage().toString().contains(message))
                return true;
        return false;
    }

    private static void answerLatest(int button) {
        // Acts only on the most recent dialog; a test must dismiss earlier messages first or it
        // answers the wrong one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void bboxDayOpenCashInOutAndClose() throws Exception {
        bbox = new server.BboxAdele(4789);
        Host h = startWith("BBOX ADELE");
        openOperations(h);
        enterText(h, "NAP NYITÁS", "10000");
        // The server sets dayOpen on its own thread, so this waits rather than asserting right
        // after the click.
        await(h, () -> bbox.dayOpen);
        assertEquals(10000, bbox.cash);
        // Worked: 10000 opening cash plus 2500 gives 12500, then minus 500 gives 12000.
        enterMovement(h, "PÉNZ BE", "2500");
        await(h, () -> bbox.cash == 12500);
        enterMovement(h, "PÉNZ KI", "500");
        await(h, () -> bbox.cash == 12000);
        // Requests in order: 0 day open, 1 pay-in, 2 pay-out, 3 closing, which the size check of 4
        // below confirms.
        assertTrue(bbox.requests.get(2).contains("<ReceiptType>PayOut</ReceiptType>"));
        click(h.top(), "NAP ZÁRÁS");
        h.pump();
        assertEquals("Biztosan lezárja a napot?", latestMessage());
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        // The closing runs only after the confirmation dialog's positive answer.
        await(h, () -> !bbox.dayOpen);
        assertEquals(1, bbox.zNumber);
        assertEquals(4, bbox.requests.size());
        // No error or info dialog may remain after a successful run.
        assertNull(latestMessage());
    }

    @Test
    public void bboxRefusalsAreShown() throws Exception {
        bbox = new server.BboxAdele(4789);
        Host h = startWith("BBOX ADELE");
        openOperations(h);
        // A pay-in before any day opening is refused by the register, and its error reaches the
        // user as a message.
        enterMovement(h, "PÉNZ BE", "2500");
        await(h, () -> latestMessage() != null);
        assertTrue(latestMessage(), latestMessage().startsWith("resPenzBe hiba: errEkasaOpenedDayRequired - A művelet végrehajtásához nyitott nap szükséges."));
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        enterText(h, "NAP NYITÁS", "1000");
        await(h, () -> bbox.dayOpen);
        // With 1000 in the drawer a 5000 pay-out would go below zero, so the register refuses it
        // and the cash stays 1000.
        enterMovement(h, "PÉNZ KI", "5000");
        await(h, () -> latestMessage() != null);
        assertTrue(latestMessage(), latestMessage().contains("Fióktartalom nem lehet negatív"));
        assertEquals(1000, bbox.cash);
        // a closing not confirmed leaves the day open
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        // Requests so far: the refused pay-in, the day opening and the refused pay-out; the
        // cancelled closing must add none.
        click(h.top(), "NAP ZÁRÁS");
        h.pump();
        answerLatest(DialogInterface.BUTTON_NEGATIVE);
        h.pump();
        assertEquals(3, bbox.requests.size());
        assertTrue(bbox.dayOpen);
    }

    @Test
    public void bboxReportAndInfo() throws Exception {
        bbox = new server.BboxAdele(4789);
        // The server state is set before the app starts, so the info dialog reports an open day
        // with 7000 cash without any opening from the app.
        bbox.dayOpen = true;
        bbox.cash = 7000;
        Host h = startWith("BBOX ADELE");
        openOperations(h);
        click(h.top(), "PÉNZTÁR JELENTÉS");
        await(h, () -> bbox.requests.size() == 1);
        // The report button sends exactly one request and shows no message, so the request count
        // is the only sign it ran.
        assertEquals("CashReport", server.BboxAdele.operation(bbox.requests.get(0)));
        click(h.top(), "BBOX ADELE INFO");
        await(h, () -> latestMessage() != null);
        assertTrue(latestMessage(), latestMessage().contains("FiscalDayState: Opened") && latestMessage().contains("CashInDrawer: 7000"));
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        // This tile opens another screen whose buttons are labelled by the register call they
        // make.
        click(h.top(), "BBOX ADELE INFO 2");
        h.pump();
        click(h.top(), "GetLastClosureNumber");
        await(h, () -> latestMessage() != null);
        // No closing has happened on this server, so the last closing number is 0.
        assertEquals("GetLastClosureNumber: 0", latestMessage());
    }

    @Test
    public void nyugiaDayOpenCashInOutAndCloseKeepTheDayFlag() throws Exception {
        nyugia = new server.NyugiA(1234);
        Host h = startWith("ALT CASH NyugiA233");
        openOperations(h);
        enterText(h, "NAP NYITÁS", "20000");
        await(h, () -> nyugia.dayOpen);
        // The flag is written after the register answers, so it is awaited separately from the
        // server's own state.
        await(h, () -> "I".equals(flag()));
        enterMovement(h, "PÉNZ BE", "1000");
        // Worked: 20000 plus 1000 gives 21000; a 30000 pay-out exceeds it and is refused.
        await(h, () -> nyugia.cash == 21000);
        enterMovement(h, "PÉNZ KI", "30000");
        await(h, () -> latestMessage() != null);
        assertEquals("Nincs elég készpénz a fiókban", latestMessage());
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        click(h.top(), "NAP ZÁRÁS");
        h.pump();
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        await(h, () -> !nyugia.dayOpen);
        await(h, () -> "N".equals(flag()));
        assertEquals(1, nyugia.zNumber);
        // Command 1 is the pay-in after the day opening; it must carry the RA command and a
        // NAVCode element.
        assertTrue(nyugia.commands.get(1).contains("<Command>RA</Command>") && nyugia.commands.get(1).contains("<NAVCode>"));
    }

    @Test
    public void nyugiaReportsAndInfo() throws Exception {
        nyugia = new server.NyugiA(1234);
        Host h = startWith("ALT CASH NyugiA233");
        openOperations(h);
        click(h.top(), "PÉNZTÁR JELENTÉS");
        // Each click waits for its own command before the next, so the three commands arrive in a
        // fixed order.
        await(h, () -> nyugia.commands.size() == 1);
        click(h.top(), "HWSW INFÓ");
        await(h, () -> nyugia.commands.size() == 2);
        click(h.top(), "ADÓÜGYI NAP INFÓ");
        await(h, () -> nyugia.commands.size() == 3);
        assertTrue(nyugia.commands.get(0).contains("<Command>XR</Command>"));
        assertTrue(nyugia.commands.get(1).contains("<Command>PRHWSW</Command>"));
        assertTrue(nyugia.commands.get(2).contains("<Command>GDO</Command>"));
        assertNull(latestMessage());
    }

    /** A company in its free period (where the register right applies) using the register, with one product: Kave, 633 Ft. */
    private static Host saleWith(String register) throws Exception {
        // Builds on InvoiceTest's setup, which turns the register right on for the free period.
        Host h = InvoiceTest.freePeriodWithRegister(register);
        codebase._sql.ExecNonQuery("UPDATE szallitot SET printpld=0");
        codebase._sql.ExecNonQuery("INSERT INTO cikkcsop (azon, megnevezes) VALUES ('1', 'Italok')");
        codebase._sql.ExecNonQuery("INSERT INTO cikkt (csopazon, cikkszam, megnevezes, me, bruttoar, afakod, azon, fokatjson, alkatjson, ntakme) "
                + "VALUES ('1', 'K1', 'Kave', 'db', 633, '27%', '1', 'ETEL', 'EGYEB', 'db')");
        // Reloads the company after the product inserts, then runs main's pause and resume
        // lifecycle so main works on the changed data.
        codebase._initceg(main.processBA);
        h.activities.get(0).pause().resume();
        h.pump();
        return h;
    }

    /** From main: a new order of two Kave, paid in cash; the receipt goes to the register. */
    private static String sellTwoCoffees(Host h) throws Exception {
        ((View) main.mostCurrent._btnregisztracio._mbase.getObject()).performClick();
        // Waits for either the order screen or a dialog; a dialog here means a warning, which the
        // next line rejects.
        await(h, () -> h.top() instanceof rendeleskarb || latestMessage() != null);
        assertNull(latestMessage());
        // Adds product azon '1' twice: 2 × 633 = 1266 Ft due.
        OrderTest.add(h, "1", 2);
        OrderTest.pay(h, "Fizetés készpénzzel");
        // in the free period the change is asked: the customer gives the amount due
        click(h.top(), "Bezár");
        h.pump();
        assertTrue(String.valueOf(h.top()), h.top() instanceof main);
        // Only one receipt is stored in this setup, so the single-row query returns its number.
        return codebase._sql.ExecQuerySingleResult("SELECT bsz FROM nyfej");
    }

    /** With the BBOX day open a new order starts without a warning; the sale's receipt keeps the register's number. */
    @Test
    public void bboxSaleFromANewOrderKeepsTheRegisterNumber() throws Exception {
        bbox = new server.BboxAdele(4789);
        bbox.dayOpen = true;
        Host h = saleWith("BBOX ADELE");
        String bsz = sellTwoCoffees(h);
        // The register numbers its first receipt 0001/00001, and the app writes that number back
        // into the receipt's ptgnyugtaszam.
        await(h, () -> "0001/00001".equals(codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='" + bsz + "'")));
        assertEquals("Receipt", server.BboxAdele.operation(bbox.requests.get(bbox.requests.size() - 1)));
    }

    /**
     * Wraps the checked exception of dayFlag so it can be called inside a BooleanSupplier, which
     * cannot throw one.
     */
    private static String flag() {
        try {
            return dayFlag();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A stored invoice to a company customer: one line of two pieces at 450, paid in cash. */
    private static void storeInvoice(String bsz, String item) throws Exception {
        // The seller fields repeat the company row from startWith; the buyer carries its own tax
        // number, making it a company customer.
        codebase._sql.ExecNonQuery2("INSERT INTO szfej (bsz, bsznr, sznev, szadoszam, szvaros, szcim, vnev, vvaros, vcim, vkoztjelleg, vhazszam, virsz, vadoszam)"
                + " VALUES (?, 1, 'Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'Vevo Bt', 'Szeged', 'Kossuth', 'utca', '2', '6720', '87654321-1-06')",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {bsz}));
        // Worked: 2 pieces at 450 give a line total of 900, matching the cash payment below.
        codebase._sql.ExecNonQuery2("INSERT INTO sztet (bsz, sor, megnevezes, me, bruttoar, afakod, menny, sorbrutto) VALUES (?, 1, ?, 'db', 450, '27', 2, 900)",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {bsz, item}));
        codebase._sql.ExecNonQuery2("INSERT INTO szfejfiz (bsz, ntakfizmod, osszeg) VALUES (?, 'KESZPENZHUF', 900)",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {bsz}));
    }

    /** An invoice sent to the BBOX register (as szamlamain/egyszamlalekerdezes do) is built from the invoice tables. */
    @Test
    public void bboxInvoiceIsBuiltFromTheInvoiceTables() throws Exception {
        bbox = new server.BboxAdele(4789);
        bbox.dayOpen = true;
        Host h = startWith("BBOX ADELE");
        storeInvoice("SZ-0001", "Kávé");
        // Calls the register's driver class directly, bypassing the screens and the right check.
        classbboxadele b = new classbboxadele();
        b._initialize(main.processBA);
        b._szlaprint("SZ-0001");
        await(h, () -> bbox.requests.size() == 1);
        String doc = bbox.requests.get(0);
        assertEquals("Invoice", server.BboxAdele.operation(doc));
        // The customer name is sent upper-cased (VEVO BT) while the item name keeps its accents.
        assertTrue(doc, doc.contains("<Amount>900</Amount>") && doc.contains("<CustomerName>VEVO BT</CustomerName>")
                && doc.contains("<Name>Kávé</Name>") && doc.contains("<PaymentType>Cash</PaymentType>"));
    }

    @Test
    public void jotaDayOpenCashInOutAndClose() throws Exception {
        jota = new server.JotaE(1001);
        Host h = startWith("Micra JOTA-E");
        openOperations(h);
        // Opening the operations screen sends HUc to the register on its own; the test waits for
        // it so later commands are not mixed with it.
        await(h, () -> jota.commands.contains("HUc"));
        enterText(h, "NAP NYITÁS", "15000");
        // Waits on shown rather than latestMessage, since further dialogs may already have
        // replaced this message.
        await(h, () -> shown("Nap nyitása sikeres"));
        assertTrue(jota.dayOpen);
        assertEquals("I", flag());
        enterMovement(h, "PÉNZ BE", "5000");
        await(h, () -> shown("Pénz befizetése sikeres"));
        // Worked: 15000 opening plus 5000 pay-in gives 20000; the 50000 pay-out fails and leaves
        // 20000.
        assertEquals(20000, jota.cash);
        enterMovement(h, "PÉNZ KI", "50000");
        await(h, () -> shown("Pénz kivétele sikertelen"));
        await(h, () -> shown("(2301: Nincs elég készpénz a fiókban)"));
        assertEquals(20000, jota.cash);
        click(h.top(), "NAP ZÁRÁS");
        h.pump();
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        await(h, () -> shown("Nap zárása sikeres"));
        assertEquals(1, jota.closings);
        assertEquals("N", flag());
    }

    @Test
    public void jotaStatusReportAndDayGuard() throws Exception {
        jota = new server.JotaE(1001);
        Host h = startWith("Micra JOTA-E");
        openOperations(h);
        await(h, () -> jota.commands.contains("HUc"));
        // the day is closed: the report is refused before anything is sent
        click(h.top(), "NAPI RIPORT");
        h.pump();
        // With the flag closed, the app refuses the report itself and shows this message.
        assertEquals("Előbb nyissa meg a napot!", latestMessage());
        // Counts the commands sent so far, so the final check can show the refused report sent
        // nothing.
        int sent = jota.commands.size();
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        // the day was opened on the register itself: the status query brings the flag in line
        jota.dayOpen = true;
        click(h.top(), "NAPI STAT");
        // The status query reads the open day from the register and sets the app's flag to "I" to
        // match.
        await(h, () -> latestMessage() != null && latestMessage().contains("Nap    : nyitva"));
        assertEquals("I", flag());
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        click(h.top(), "NAPI RIPORT");
        await(h, () -> latestMessage() != null && latestMessage().startsWith("AP/Nap"));
        assertEquals("AP/Nap szám: A12345678/0000", latestMessage());
        // Three more commands are counted across the status query and the report that followed;
        // the refused report adds none.
        assertEquals(sent + 3, jota.commands.size());
    }

    /** A stored receipt of two items paid in cash. */
    private static void storeReceipt(String bsz) throws Exception {
        // Worked: Kávé 2 × 450 = 900 plus Pogácsa 1 × 300 = 300 gives the 1200 cash payment.
        codebase._sql.ExecNonQuery2("INSERT INTO nyfej (bsz, sznev, szadoszam, szvaros, szcim, vnev, vvaros, vcim) VALUES (?, 'Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', '', '', '')",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {bsz}));
        codebase._sql.ExecNonQuery2("INSERT INTO nytet (bsz, sor, megnevezes, me, bruttoar, afakod, menny, sorbrutto) VALUES (?, 1, 'Kávé', 'db', 450, '27', 2, 900)",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {bsz}));
        codebase._sql.ExecNonQuery2("INSERT INTO nytet (bsz, sor, megnevezes, me, bruttoar, afakod, menny, sorbrutto) VALUES (?, 2, 'Pogácsa', 'db', 300, '27', 1, 300)",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {bsz}));
        codebase._sql.ExecNonQuery2("INSERT INTO nyfejfiz (bsz, ntakfizmod, osszeg) VALUES (?, 'KESZPENZHUF', 1200)",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {bsz}));
    }

    /** A receipt goes to the JOTA-E register the way classptg sends it: connect, read AP and closing, print. */
    @Test
    public void jotaPrintsAStoredReceipt() throws Exception {
        jota = new server.JotaE(1001);
        jota.dayOpen = true;
        Host h = startWith("Micra JOTA-E");
        storeReceipt("NY-0001");
        classjotae j = new classjotae();
        j._initialize(main.processBA, main.getObject(), "jotae", "MICRA JOTA E");
        // Called on the driver before reading the AP number and the last closing, in the same
        // order as the call the receipt test copies.
        j._setbackground(true);
        j._readapandlastclosingday();
        // Printing waits until the AP number has arrived, since the driver reads it over the same
        // connection.
        await(h, () -> j._apszam.length() > 0);
        j._bizprint("NY-0001");
        // The receipt is done once the register's number has been written to ptgnyugtaszam.
        await(h, () -> codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='NY-0001'").length() > 0);
        // Each receipt line goes out as its own HUM command carrying the item name.
        assertTrue(String.valueOf(jota.commands), jota.commands.stream().anyMatch(c -> c.startsWith("HUM") && c.contains("Kávé")));
        assertTrue(String.valueOf(jota.commands), jota.commands.stream().anyMatch(c -> c.startsWith("HUM") && c.contains("Pogácsa")));
        assertEquals(1, jota.receipts);
    }

    /** Sending a receipt to the register is a subscription right: without it nothing reaches the register. */
    @Test
    public void receiptToRegisterNeedsTheRight() throws Exception {
        bbox = new server.BboxAdele(4789);
        bbox.dayOpen = true;
        Host h = startWith("BBOX ADELE");
        storeReceipt("NY-0002");
        // The seeded company has no register right, which is the condition this test depends on.
        assertFalse(starter._cljog._ptgint());
        classptg p = new classptg();
        p._initialize(main.processBA, main.getObject(), "ptg", "BBOX ADELE");
        p._sendenyugtatocr("NY-0002");
        p._sendszlatocr("NY-0002");
        // Nothing is expected to arrive, so there is no condition to await: a fixed pump, sleep
        // and pump give any background send time to reach the server before the count is checked.
        h.pump(500);
        Thread.sleep(200);
        h.pump();
        assertEquals(0, bbox.requests.size());
        // called directly, the driver itself sends it
        classbboxadele b = new classbboxadele();
        b._initialize(main.processBA);
        b._bizprint("NY-0002");
        await(h, () -> "0001/00001".equals(codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='NY-0002'")));
        assertEquals("Receipt", server.BboxAdele.operation(bbox.requests.get(0)));
    }

    /** A Sams4s register in QR mode: the command is shown as a QR code for the register to scan. */
    @Test
    public void sams4sDayOpenInQrModeShowsTheCommand() throws Exception {
        Host h = startWith("Sams4s NR300");
        // Set after startWith but before the screen opens, so the day opening is shown as a QR
        // code instead of being sent.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET ptgqrkodin='I'");
        openOperations(h);
        enterText(h, "NAP NYITÁS", "5000");
        h.pump();
        assertTrue(h.top() instanceof ptgqrshow);
        // The same command text the serial test sends for a 5000 day opening, ended by a carriage
        // return.
        assertEquals("PTG|1\\10|5000\r", ptgqrshow._qrkod);
        assertEquals(ptgqrshow._qrkod, ptgqrshow.mostCurrent._lblkod.getText());
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) ptgqrshow.mostCurrent._imgqr.getObject()).getDrawable()).getBitmap();
        int black = 0;
        // Samples every fourth pixel in both directions; any black pixel shows a code was actually
        // drawn into the bitmap.
        for (int y = 0; y < qr.getHeight(); y += 4)
            for (int x = 0; x < qr.getWidth(); x += 4)
                black += qr.getPixel(x, y) == android.graphics.Color.BLACK ? 1 : 0;
        assertTrue(black > 0);
        // Clicking the image closes the QR screen and returns to the operations screen.
        ptgqrshow.mostCurrent._imgqr.getObject().performClick();
        h.pump();
        assertTrue(h.top() instanceof ptgmuveletek_2);
    }

    /** Pairs one Bluetooth device and puts the Datecs stand-in at the end of its SPP socket. */
    private static server.DatecsQr pairDatecs() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Without these permissions granted, the Bluetooth calls on newer Android versions are
        // refused.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        android.bluetooth.BluetoothAdapter a = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        shadowOf(a).setEnabled(true);
        android.bluetooth.BluetoothDevice d = a.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(d).setName("DATECS QR");
        // The device must be among the bonded devices for the app to find it by name.
        shadowOf(a).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(d)));
        // Robolectric's default shadow hands every later create call this same socket
        // (hostGivesEveryBluetoothConnectionOneSocket checks this), so the driver's connection
        // ends up on the streams wired here.
        org.robolectric.shadows.ShadowBluetoothSocket s = shadowOf(d.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        return new server.DatecsQr(s.getOutputStreamSink(), s.getInputStreamFeeder());
    }

    @Test
    public void datecsBluetoothDayOpenCashInOutAndClose() throws Exception {
        Host h = startWith("Datecs QR Bt");
        server.DatecsQr datecs = pairDatecs();
        openOperations(h);
        enterText(h, "NAP NYITÁS", "10000");
        await(h, () -> shown("Nap nyitása sikeres"));
        await(h, () -> datecs.dayOpen);
        assertEquals("I", flag());
        enterMovement(h, "PÉNZ BE", "1500");
        // Worked: 10000 plus 1500 gives 11500; 1003 is refused by the rule in the message, then
        // 1000 leaves 10500.
        await(h, () -> datecs.cash == 11500);
        enterMovement(h, "PÉNZ KI", "1003");
        await(h, () -> shown("Ft összeg csak 0 vagy 5-re végződhet!"));
        enterMovement(h, "PÉNZ KI", "1000");
        await(h, () -> datecs.cash == 10500);
        click(h.top(), "NAP ZÁRÁS");
        h.pump();
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        await(h, () -> datecs.closings == 1);
        await(h, () -> "N".equals(flag()));
        assertEquals(4, datecs.lines.size());
        assertTrue(datecs.lines.get(0), datecs.lines.get(0).matches("datecs\\.hu\\|\\|\\d+\\|0\\|OP\\|LOCA\\|\\|10000"));
    }

    /** Receipts and invoices sent to the NyugiA register keep the number the register gave them. */
    @Test
    public void nyugiaKeepsTheRegisterNumbersOfSentDocuments() throws Exception {
        nyugia = new server.NyugiA(1234);
        nyugia.dayOpen = true;
        Host h = startWith("ALT CASH NyugiA233");
        storeReceipt("NY-0003");
        storeInvoice("SZ-0002", "Tea");
        classnyugia322 n = new classnyugia322();
        n._initialize(main.processBA, main.getObject(), "ptg");
        n._bizprint("NY-0003");
        await(h, () -> "0001/00001".equals(codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='NY-0003'")));
        n._szlaprint("SZ-0002");
        await(h, () -> "0001/00002".equals(codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM szfej WHERE bsz='SZ-0002'")));
        assertTrue(nyugia.commands.get(0).contains("<Command>NY</Command>") && nyugia.commands.get(0).contains("Kávé"));
        assertTrue(nyugia.commands.get(1).contains("<Command>SZ</Command>") && nyugia.commands.get(1).contains("Tea"));
    }

    @Test
    public void nyugiaStornoGetsItsOwnRegisterNumber() throws Exception {
        nyugia = new server.NyugiA(1234);
        nyugia.dayOpen = true;
        Host h = startWith("ALT CASH NyugiA233");
        storeReceipt("NY-0005");
        codebase._sql.ExecNonQuery("UPDATE nyfej SET ptgnyugtaszam='0009/00009', keltdat='2026-01-02' WHERE bsz='NY-0005'");
        storeReceipt("NY-0006");
        codebase._sql.ExecNonQuery("UPDATE nyfej SET storno='I', hivbsz='NY-0005' WHERE bsz='NY-0006'");
        classnyugia322 n = new classnyugia322();
        n._initialize(main.processBA, main.getObject(), "ptg");
        n._bizprint("NY-0006");
        await(h, () -> "0001/00001".equals(codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='NY-0006'")));
        assertTrue(nyugia.commands.get(0).contains("<Command>ST</Command>"));
        assertEquals("0009/00009", codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='NY-0005'"));
    }

    @Test
    public void datecsPrintsAStoredReceiptByNumber() throws Exception {
        Host h = startWith("Datecs QR Bt");
        codebase._sql.ExecNonQuery("UPDATE szallitot SET ptgnapnyitvain='I'");
        storeReceipt("NY-0004");
        server.DatecsQr datecs = pairDatecs();
        datecs.dayOpen = true;
        openOperations(h);
        enterText(h, "NYUGTA NYOMTATÁS", "NY-0004");
        await(h, () -> shown("Nyugta nyomtatás sikeres"));
        // After a successful print the receipt's send count ptgrekuldnum is 1.
        assertEquals("1", codebase._sql.ExecQuerySingleResult("SELECT ptgrekuldnum FROM nyfej WHERE bsz='NY-0004'"));
        assertEquals(1, datecs.lines.size());
        // The item names reach this register without their accents.
        assertTrue(datecs.lines.get(0), datecs.lines.get(0).contains("Kave") && datecs.lines.get(0).contains("Pogacsa"));
    }

    /** Android gives every RFCOMM connection a socket of its own. The host (Robolectric's ShadowBluetoothDevice) hands
     *  out one socket for all of them, which stays closed once a connection is dropped; here each connection gets its
     *  own socket, with the register at its end. */
    @Implements(android.bluetooth.BluetoothDevice.class)
    public static class SocketPerConnection extends org.robolectric.shadows.ShadowBluetoothDevice {
        /**
         * Package-visible and static so the test can set it before the sale and stopServers can
         * clear it; while null, sockets are made but left unconnected to any register.
         */
        static server.DatecsQr register;

        @Implementation
        @Override
        protected android.bluetooth.BluetoothSocket createRfcommSocketToServiceRecord(java.util.UUID uuid) {
            // A fresh socket on every call, so dropping one connection cannot close the socket the
            // next connect uses.
            android.bluetooth.BluetoothSocket s = org.robolectric.shadow.api.Shadow.newInstanceOf(android.bluetooth.BluetoothSocket.class);
            // Wires the register to this socket's own streams, so each connection gets its own
            // conversation.
            if (register != null)
                register.serve(shadowOf(s).getOutputStreamSink(), shadowOf(s).getInputStreamFeeder());
            return s;
        }
    }

    /** Why the sale's receipt needs SocketPerConnection here: the driver connects a second time while the first
     *  connection is still being made (classptg, then classdatecsqr on the same classbt), and the second connect first
     *  drops the link. On the host that closes the one socket every connection gets, which cannot connect again. */
    @Test
    public void hostGivesEveryBluetoothConnectionOneSocket() throws Exception {
        pairDatecs();
        android.bluetooth.BluetoothDevice d = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.bluetooth.BluetoothManager.class)
                .getAdapter().getRemoteDevice("00:11:22:33:44:55");
        java.util.UUID spp = java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        android.bluetooth.BluetoothSocket first = d.createRfcommSocketToServiceRecord(spp);
        first.connect();
        first.close();
        android.bluetooth.BluetoothSocket second = d.createRfcommSocketToServiceRecord(spp);
        // The second create returns the very socket closed above, so connecting it fails with
        // "socket closed".
        assertSame(first, second);
        assertEquals("socket closed", assertThrows(java.io.IOException.class, second::connect).getMessage());
    }

    @Test
    @Config(shadows = SocketPerConnection.class)
    public void datecsBluetoothSaleFromANewOrderReachesTheRegister() throws Exception {
        // The order flow goes through the shadow set by @Config, so every connection the driver
        // makes gets its own socket.
        Host h = saleWith("Datecs QR Bt");
        codebase._sql.ExecNonQuery("UPDATE szallitot SET ptgnapnyitvain='I'");
        // pairDatecs creates its socket while register is still null, so that socket is left
        // unused; only the sockets created after the next line are served.
        server.DatecsQr datecs = pairDatecs();
        SocketPerConnection.register = datecs;
        datecs.dayOpen = true;
        sellTwoCoffees(h);
        await(h, () -> datecs.lines.size() == 1);
        assertTrue(datecs.lines.get(0), datecs.lines.get(0).contains("Kave"));
    }

    /** A Sams4s register at the end of the serial port that the company's ptgport names. */
    private Host startWithSams4s(String model) throws Exception {
        // The server is created first because its port is stored in the company row below.
        sams = new server.Sams4s();
        Host h = startWith(model);
        // Stored after startWith, since the company row only exists once startWith has inserted
        // it.
        codebase._sql.ExecNonQuery2("UPDATE szallitot SET ptgport=?", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {sams.port}));
        return h;
    }

    @Test
    public void sams4sSerialDayOpenAndClose() throws Exception {
        Host h = startWithSams4s("Sams4s NR300");
        openOperations(h);
        enterText(h, "NAP NYITÁS", "5000");
        await(h, () -> sams.dayOpen);
        assertEquals(5000, sams.cash);
        click(h.top(), "NAP ZÁRÁS");
        h.pump();
        answerLatest(DialogInterface.BUTTON_POSITIVE);
        await(h, () -> sams.closings == 1);
        // Exactly two messages: the day opening with 5000 and the closing, nothing else.
        assertEquals(java.util.Arrays.asList("PTG|1\\10|5000", "PTG|1\\11"), sams.messages);
    }

    @Test
    public void sams4sSerialCashInAndOut() throws Exception {
        Host h = startWithSams4s("Sams4s NR300");
        sams.dayOpen = true;
        sams.cash = 1000;
        openOperations(h);
        enterMovement(h, "PÉNZ BE", "2500");
        await(h, () -> sams.cash == 3500);
        enterMovement(h, "PÉNZ KI", "500");
        await(h, () -> sams.cash == 3000);
        // The pay-in and pay-out lines differ only in the field after the command, 0 for in and 1
        // for out, each ending with its amount.
        assertTrue(sams.messages.get(0), sams.messages.get(0).matches("PTG\\|1\\\\9\\|0\\|1\\|[^|]*\\|2500"));
        assertTrue(sams.messages.get(1), sams.messages.get(1).matches("PTG\\|1\\\\9\\|1\\|1\\|[^|]*\\|500"));
    }

    @Test
    public void sams4sSaleFromANewOrderKeepsTheRegisterNumber() throws Exception {
        sams = new server.Sams4s();
        Host h = saleWith("Sams4s NR330");
        // the register's port and AP number as the settings screen stores them
        codebase._sql.ExecNonQuery2("UPDATE szallitot SET ptgport=?, apszam=?", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {sams.port, sams.ap}));
        // the day is opened on the operations screen, which closes its port when left
        openOperations(h);
        enterText(h, "NAP NYITÁS", "5000");
        await(h, () -> sams.dayOpen);
        // Goes back twice to reach main; leaving the operations screen closes its port so the sale
        // can open it again.
        click(h.top(), "VISSZA");
        h.pump();
        click(h.top(), "VISSZA");
        h.pump();
        String bsz = sellTwoCoffees(h);
        await(h, () -> codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='" + bsz + "'").length() > 0);
        // The register's answer gives the receipt a number built from the NY prefix, the AP number
        // and a count.
        assertEquals("NY/A12345678/0001", codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='" + bsz + "'"));
    }

    /** A receipt goes to the Sams4s register the way classptg sends it past the right check (nyugtament first asks the
     *  NR330 for its AP number): the register's answer gives the receipt its register number. */
    @Test
    public void sams4sSerialReceiptKeepsTheRegisterNumber() throws Exception {
        Host h = startWithSams4s("Sams4s NR330");
        sams.dayOpen = true;
        storeReceipt("NY-0005");
        classptg p = new classptg();
        p._initialize(main.processBA, main.getObject(), "ptg", "Sams4s NR330");
        // The port must be connected before the status call, which asserts here to fail early if
        // it is not.
        p._connect();
        assertTrue(p._isconnected());
        p._sams4sgetstatus();
        // The status answer fills p._ap, and the app also saves it as the company's apszam.
        await(h, () -> sams.ap.equals(p._ap));
        assertEquals(sams.ap, codebase._getcegadat(main.processBA, "apszam"));
        // _lbsz is set before the send, matching the state classptg has when it sends the receipt.
        p._lbsz = "NY-0005";
        p._sams4s("NY-0005");
        await(h, () -> codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='NY-0005'").length() > 0);
        assertEquals("NY/A12345678/0001", codebase._sql.ExecQuerySingleResult("SELECT ptgnyugtaszam FROM nyfej WHERE bsz='NY-0005'"));
        // Message 0 is the status query, so the receipt is message 1; its lines and the 1200 cash
        // total are checked.
        String r = sams.messages.get(1);
        assertTrue(r, r.startsWith("PTG|1\\0|Bizonylat szám|NY-0005\\1|Kávé||450|2|db|900|") && r.contains("\\1|Pogácsa||300|1|db|300|")
                && r.endsWith("\\5\\6|1|1200"));
        // Releases the port so stopServers can stop the server cleanly.
        p._destroy();
    }

    /** Plugs in a USB serial device (bulk IN and OUT, no CDC control interface) with the product name. */
    private static void plugUsb(String product) throws Exception {
        // Address 0x81 has the direction bit set, making it the bulk IN endpoint; 0x01 is OUT,
        // both with 64-byte packets.
        android.hardware.usb.UsbEndpoint in = new android.hardware.usb.UsbEndpoint(0x81, android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        android.hardware.usb.UsbEndpoint out = new android.hardware.usb.UsbEndpoint(0x01, android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        android.hardware.usb.UsbInterface data = new android.hardware.usb.UsbInterface(0, 0, "data", android.hardware.usb.UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new android.os.Parcelable[] {in, out});
        android.hardware.usb.UsbConfiguration cfg = new android.hardware.usb.UsbConfiguration(1, "cfg", 0, 0);
        cfg.setInterfaces(new android.os.Parcelable[] {data});
        // UsbDevice has no public constructor, so the hidden one is called by reflection; its
        // parameter list must match the platform's exactly or getDeclaredConstructor throws.
        java.lang.reflect.Constructor<android.hardware.usb.UsbDevice> c = android.hardware.usb.UsbDevice.class.getDeclaredConstructor(String.class, int.class, int.class,
                int.class, int.class, int.class, String.class, String.class, String.class, android.hardware.usb.UsbConfiguration[].class,
                android.hardware.usb.IUsbSerialReader.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class);
        c.setAccessible(true);
        android.hardware.usb.UsbDevice dev = c.newInstance("/dev/bus/usb/001/003", 0x0403, 0x6001, 0, 0, 0, "Datecs", product, "1.0",
                new android.hardware.usb.UsbConfiguration[] {cfg}, new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "DQ0001";
                    }
                }, false, false, false, false, false);
        // The true argument grants permission for the device, so the driver can open it without a
        // permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.hardware.usb.UsbManager.class)).addOrUpdateUsbDevice(dev, true);
    }

    @Test
    public void datecsUsbDayOpen() throws Exception {
        Host h = startWith("Datecs QR");
        // ptgport holds the product name given to plugUsb, so the driver picks this device.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET ptgport='DATECS QR'");
        plugUsb("DATECS QR");
        openOperations(h);
        classdatecsqr d = ptgmuveletek_2.mostCurrent._cldatecsqr;
        // The driver opens the USB port in the background; the link is read only after it is
        // initialized.
        await(h, () -> d._clusb._usbserial.IsInitialized());
        org.robolectric.shadows.ShadowUsbDeviceConnection usb = usbLink(d._clusb);
        // The register reads what the driver writes to the connection, and its replies are fed
        // back in whole 64-byte reads.
        server.DatecsQr datecs = new server.DatecsQr(usb.getOutgoingDataStream(), whole64(usb));
        enterText(h, "NAP NYITÁS", "10000");
        await(h, () -> shown("Nap nyitása sikeres"));
        // the register's acknowledgement comes back through the link
        await(h, () -> d._lastack == 1);
        assertTrue(datecs.dayOpen);
        assertEquals("I", flag());
        assertTrue(datecs.lines.get(0), datecs.lines.get(0).matches("datecs\\.hu\\|\\|\\d+\\|0\\|OP\\|LOCA\\|\\|10000"));
    }

    /** The connection the driver's USB serial port opened on the plugged device. */
    private static org.robolectric.shadows.ShadowUsbDeviceConnection usbLink(classusbprint u) throws Exception {
        // Reads the private connection field of the serial port object by reflection; a renamed
        // field would make getDeclaredField throw.
        java.lang.reflect.Field f = u._usbserial.getClass().getDeclaredField("connection");
        f.setAccessible(true);
        return shadowOf((android.hardware.usb.UsbDeviceConnection) f.get(u._usbserial));
    }

    /** The device's side of the link: it hands the driver whole reads of 64 bytes. */
    private static java.io.OutputStream whole64(org.robolectric.shadows.ShadowUsbDeviceConnection usb) {
        return new java.io.OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // Rounds each write up to whole 64-byte packets: 10 bytes become (10 + 63) / 64 ×
                // 64 = 64, and bytes past the end of b come back as zeros.
                usb.writeIncomingData(java.util.Arrays.copyOfRange(b, off, off + (len + 63) / 64 * 64));
            }
        };
    }

    /** Without a server address classjotae talks to the register over USB, to the device named MICRA JOTA E. */
    @Test
    public void jotaUsbDayOpen() throws Exception {
        Host h = startWith("Micra JOTA-E");
        // An empty server address makes classjotae use USB instead of the network.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET bboxserverip=''");
        plugUsb("MICRA JOTA E");
        openOperations(h);
        classjotae j = ptgmuveletek_2.mostCurrent._cljotae;
        await(h, () -> j._clusb._usbserial.IsInitialized());
        org.robolectric.shadows.ShadowUsbDeviceConnection usb = usbLink(j._clusb);
        // Built after the USB link is open, since its streams come from that connection.
        jota = new server.JotaE(usb.getOutgoingDataStream(), whole64(usb));
        // The HUc sent on opening the screen must pass through the USB link before the day is
        // opened.
        await(h, () -> jota.commands.contains("HUc"));
        enterText(h, "NAP NYITÁS", "15000");
        await(h, () -> shown("Nap nyitása sikeres"));
        assertTrue(jota.dayOpen);
        assertEquals(15000, jota.cash);
        assertEquals("I", flag());
    }
}
