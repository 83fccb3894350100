/*
 * Robolectric tests that drive the app's background services, helper screens and device classes
 * end to end against local fake servers: a cup registry, the vendor's REST service, card
 * terminals, FTP, an MQTT broker and websocket clients. Each test builds the app process through
 * Host, seeds the SQLite database and files in internal storage, and starts an activity, service
 * sub or callback. It then pumps the main looper, and until polls while work finishes on other
 * threads. Shared helpers set up a company in its free period, open menu tiles, feed codes into
 * edit fields, answer dialogs and pair a fake Bluetooth printer. Three small ImplB4AClass
 * subclasses act as event targets and record the subs the app calls on them. State sits in static
 * fields of the app modules (codebase, starter, svcmqtt and others), so every test sets up what it
 * reads.
 */
package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;

/** Reusable cups, the background services and the device classes that no screen names. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /** A company inside its free period: the registration answer of the vendor server, registered today. */
    static Host freePeriod() throws Exception {
        // The process is started first so that codebase._sql and main.processBA, used by every
        // step below, exist.
        Host h = Host.start();
        // Seeds a single company row with foceg 'I'. After _initceg, later tests read this company
        // back through codebase._selceg.
        codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I')");
        // The registration answer carries today's date as regdat, so the free period counted from
        // it has just begun and the rights that depend on it are on.
        File.WriteString(File.getDirInternal(), "reg.regresp", "<?xml version=\"1.0\"?><regresp><ceg><result>ok</result><regdat>"
                + DateTime.Date(DateTime.getNow()) + "</regdat></ceg></regresp>");
        // _initceg runs after the company row is inserted so it can load it. The _cljog refresh
        // comes after the registration file is written, because the rights are computed from that
        // file. withoutTheRightTheCupCodesAreNotChecked shows the cup right staying off when the
        // file is absent.
        codebase._initceg(main.processBA);
        starter._cljog._refresh();
        return h;
    }

    /**
     * Clicks the main screen's _lbl1 to open the tile menu, then fires the menu's item-click
     * handler directly with the tile id. The pump after each step lets the started activity come
     * up before the next step acts on it. In the tests here, tile 500 opens poharlekerdezes and
     * tile 510 opens poharvisszavetel.
     */
    static void menuTile(Host h, int id) throws Exception {
        main.mostCurrent._lbl1.getObject().performClick();
        h.pump();
        menu._tilemenu_itemclick("", id);
        h.pump();
    }

    /** Runs the looper until the condition holds (work on other threads: sockets, HTTP, the broker). */
    static void until(Host h, java.util.function.BooleanSupplier ok) throws Exception {
        // Runs at most 100 rounds, each a 50 ms sleep plus a 50 ms looper pump, so a condition
        // gets roughly 5 to 10 seconds. The sleep gives socket, HTTP and broker threads time to
        // work, and the pump delivers what they posted to the main thread.
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            h.pump(50);
        }
        assertTrue(ok.getAsBoolean());
    }

    /**
     * Depth-first search of a view tree for the first TextView whose character content equals the
     * text. Dialog buttons are TextViews, so this finds an "OK" button. A null result lets until
     * keep waiting until the dialog shows.
     */
    static android.widget.TextView find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()))
            return (android.widget.TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /**
     * Imitates a scanner read: the code is put into the field first, then the keyboard's done
     * action is raised on the underlying EditText, the event the scan screens react to.
     */
    static void scan(anywheresoftware.b4a.objects.EditTextWrapper edt, String code) {
        edt.setText(code);
        edt.getObject().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Clicks the base view held in _mbase, not the wrapper object itself.
     */
    static void click(swiftbutton b) {
        ((android.view.View) b._mbase.getObject()).performClick();
    }

    /**
     * Adds the cup product with item id '900', gross price 200, vonalkod 'RP%' and repohar 1. The
     * tests scan RP codes against it and expect 200 per cup.
     */
    static void cupProduct() throws Exception {
        codebase._sql.ExecNonQuery("INSERT INTO cikkt (csopazon, megnevezes, me, bruttoar, afakod, vonalkod, azon, repohar) VALUES ('1', 'Repohár', 'db', 200, '27', 'RP%', '900', 1)");
    }

    @Test
    public void cupIdsScannedForASaleAreCheckedByTheServerAndARejectedListStays() throws Exception {
        // Try-with-resources shuts the fake cup server even when an assertion fails.
        try (server.RepoharServer srv = new server.RepoharServer()) {
            Host h = freePeriod();
            cupProduct();
            // repohar.map tells the app which URL the cup server has.
            File.WriteString(File.getDirInternal(), "repohar.map", "url=" + srv.url() + "\n");
            // Only RP0001 is known to the server at first, so the check of RP0002 is refused.
            srv.issued.add("RP0001");
            // Limits the screen to two ids. The third scan is turned away, leaving 2 items and the
            // head label saying no more ids are needed.
            poharidbeolv._ennyi_poharat_olvasson = 2;
            Common.StartActivity(main.processBA, "poharidbeolv");
            h.pump();
            poharidbeolv a = (poharidbeolv) h.top();
            scan(a._edtvonalkod, "RP0001");
            scan(a._edtvonalkod, "RP0002");
            scan(a._edtvonalkod, "RP0003");
            h.pump();
            assertEquals(2, a._clvitemlist._getsize());
            assertEquals("Már nem kell több pohárazonosító!", a._lblhead.getText());
            // Going back sends both ids in one request. Because RP0002 is not issued, an OK dialog
            // appears and the screen stays open with its list.
            click(a._btnvissza);
            until(h, () -> find(a.getWindow().getDecorView(), "OK") != null);
            assertTrue(srv.requests.get(0).contains("\"RP0001\",\"RP0002\""));
            find(a.getWindow().getDecorView(), "OK").performClick();
            h.pump();
            assertFalse(a.isFinishing());
            // Once RP0002 is issued, the second back succeeds. The screen finishes and hands its
            // items to rendeleskarb._poharlist, each priced at the cup product's 200.
            srv.issued.add("RP0002");
            click(a._btnvissza);
            until(h, () -> a.isFinishing());
            assertEquals(2, rendeleskarb._poharlist.getSize());
            assertEquals("RP0002", ((poharidbeolv._repoharitemtyp) rendeleskarb._poharlist.Get(1)).repoharkod);
            assertEquals(200, ((poharidbeolv._repoharitemtyp) rendeleskarb._poharlist.Get(1)).bruttoar);
        }
    }

    @Test
    public void cupIdsAreAskedForTheCupsSoldAndGoToTheServerWithTheReceipt() throws Exception {
        try (server.RepoharServer srv = new server.RepoharServer()) {
            // OrderTest.start gives the order flow without registration, so the registration
            // answer and the rights refresh are added here, since the cup check depends on that
            // right.
            Host h = OrderTest.start();
            File.WriteString(File.getDirInternal(), "reg.regresp", "<?xml version=\"1.0\"?><regresp><ceg><result>ok</result><regdat>"
                    + DateTime.Date(DateTime.getNow()) + "</regdat></ceg></regresp>");
            starter._cljog._refresh();
            cupProduct();
            // coffee is served in a reusable cup
            codebase._sql.ExecNonQuery("UPDATE cikkt SET gongyolegazon = '900' WHERE azon = '1'");
            File.WriteString(File.getDirInternal(), "repohar.map", "url=" + srv.url() + "\n");
            srv.issued.add("RP0001");
            srv.issued.add("RP0002");
            OrderTest.newOrder(h);
            OrderTest.click(rendeleskarb.mostCurrent, "TERMÉKEK");
            h.pump();
            // Two taps on the product tagged "1" add two coffees, so two cup ids are due.
            for (int i = 0; i < 2; i++) {
                OrderTest.tagged(h.top().getWindow().getDecorView(), "1").performClick();
                h.pump();
            }
            // Back on the product screen leads to the cup id screen instead of straight to the
            // order, asking for 2 ids.
            h.top().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            h.pump();
            assertTrue(String.valueOf(h.top()), h.top() instanceof poharidbeolv);
            poharidbeolv a = (poharidbeolv) h.top();
            assertEquals("Ovasson be 2 pohár azonosítót!", a._lblhead.getText());
            scan(a._edtvonalkod, "RP0001");
            scan(a._edtvonalkod, "RP0002");
            h.pump();
            click(a._btnvissza);
            // After the server accepts both ids, control returns to the order screen.
            until(h, () -> h.top() instanceof rendeleskarb);
            assertTrue(srv.requests.get(0).contains("\"RP0001\",\"RP0002\""));
            // Cash payment saves the receipt, and the change dialog is closed to get back to main.
            OrderTest.pay(h, "Fizetés készpénzzel");
            // the change is given (the right to handle change holds in the free period)
            OrderTest.click(h.top(), "Bezár");
            h.pump();
            assertTrue(h.top() instanceof main);
            String bsz = OrderTest.one("SELECT bsz FROM nyfej");
            // Waits until the server has recorded two cup codes. The last request is then the sale
            // report. JSON escapes the slash in the receipt number as \/, so it is unescaped
            // before searching for bsz.
            until(h, () -> srv.out.size() == 2);
            String sale = srv.requests.get(srv.requests.size() - 1).replace("\\/", "/");
            assertTrue(sale, sale.startsWith("/repohar/poharEladas") && sale.contains(bsz) && sale.contains("RP0001") && sale.contains("RP0002"));
        }
    }

    @Test
    public void withoutTheRightTheCupCodesAreNotChecked() throws Exception {
        try (server.RepoharServer srv = new server.RepoharServer()) {
            // Same company setup as freePeriod but without the registration file, so the repohar
            // right stays off, as asserted.
            Host h = Host.start();
            codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I')");
            codebase._initceg(main.processBA);
            starter._cljog._refresh();
            assertFalse(starter._cljog._repohar());
            cupProduct();
            File.WriteString(File.getDirInternal(), "repohar.map", "url=" + srv.url() + "\n");
            // With one cup asked, scanning RP0001 and going back closes the screen at once. The
            // empty request list shows the code was never sent for checking.
            poharidbeolv._ennyi_poharat_olvasson = 1;
            Common.StartActivity(main.processBA, "poharidbeolv");
            h.pump();
            poharidbeolv a = (poharidbeolv) h.top();
            scan(a._edtvonalkod, "RP0001");
            h.pump();
            click(a._btnvissza);
            h.pump();
            assertTrue(a.isFinishing());
            assertTrue(srv.requests.isEmpty());
        }
    }

    @Test
    public void cupsSoldOnReceiptsAreReportedToTheServerOnce() throws Exception {
        try (server.RepoharServer srv = new server.RepoharServer()) {
            Host h = freePeriod();
            File.WriteString(File.getDirInternal(), "repohar.map", "url=" + srv.url() + "\n");
            // One sold cup with no apiid, still unreported, and one 'DIREKT' row that already has
            // a take-back id and date. Only the sold one is expected in the report.
            codebase._sql.ExecNonQuery("INSERT INTO poharak (bsz, vonalkod, bruttoar) VALUES ('NY/26/00000001', 'RP0001', 200)");
            codebase._sql.ExecNonQuery("INSERT INTO poharak (bsz, vonalkod, bruttoar, vvid, vvdate) VALUES ('DIREKT', 'RP0007', 200, 1, '2026-03-03 11:00:00')");
            // as nyugtament does after saving a receipt
            Common.StartService(main.processBA, svcrepoharrest.getObject());
            // CallSubDelayed queues pohareladas behind the service start, so the sub runs on the
            // started service.
            Common.CallSubDelayed(main.processBA, svcrepoharrest.getObject(), "pohareladas");
            until(h, () -> srv.out.contains("RP0001"));
            // After reporting, each non-DIREKT row holds an apiid. That mark is what keeps a row
            // from being sent again.
            until(h, () -> "0".equals(codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM poharak WHERE apiid IS NULL AND bsz <> 'DIREKT'")));
            assertFalse(srv.out.contains("RP0007"));
            // A second pass finds no unreported row, so the server still has exactly one request.
            Common.CallSubDelayed(main.processBA, svcrepoharrest.getObject(), "pohareladas");
            h.pump();
            assertEquals(1, srv.requests.size());
        }
    }

    @Test
    public void cupListAndDailySummaryExportAsCsv() throws Exception {
        Host h = freePeriod();
        // Three rows: RP0001 sold, RP0002 sold and taken back with vvid 7, and RP0003 taken back
        // directly with vvid 8. Gross prices are 200, 200 and 300.
        codebase._sql.ExecNonQuery("INSERT INTO poharak (bsz, vonalkod, bruttoar, umdate) VALUES ('NY/26/00000001', 'RP0001', 200, '2026-03-02 10:00:00')");
        codebase._sql.ExecNonQuery("INSERT INTO poharak (bsz, vonalkod, bruttoar, vvid, vvdate, umdate) VALUES ('NY/26/00000001', 'RP0002', 200, 7, '2026-03-03 11:00:00', '2026-03-02 10:00:00')");
        codebase._sql.ExecNonQuery("INSERT INTO poharak (bsz, vonalkod, bruttoar, vvid, vvdate, umdate) VALUES ('DIREKT', 'RP0003', 300, 8, '2026-03-04 11:00:00', '2026-03-04 11:00:00')");
        menuTile(h, 500);
        poharlekerdezes a = (poharlekerdezes) h.top();
        ((android.widget.Spinner) a._b4xlistacombo._cmbbox.getObject()).setSelection(1);
        h.pump();
        assertEquals(3, poharlekerdezes.mostCurrent._b4xtable1._getsize());
        assertEquals("Summa bruttó: 700Ft", poharlekerdezes.mostCurrent._lblobrutto.getText());
        click(poharlekerdezes.mostCurrent._btnexport);
        // the copy screen (another part) gets the file; it is taken off the queue here
        android.content.Intent in = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(filemasolo.class.getName(), in.getComponent().getClassName());
        assertEquals("poharlistak.csv", filemasolo._fileoutname);
        String csv = File.ReadString(starter._provider._sharedfolder, "poharlistak.csv");
        // The CSV starts with a byte-order mark and uses ';' separators. Each row holds receipt,
        // date, code, price, take-back id and take-back date.
        assertTrue(csv, csv.startsWith("\ufeffNyugta;Dátum;Pohárkód;Bruttóár;Visszavét ID;Visszavét dátum"));
        assertTrue(csv, csv.contains("NY/26/00000001;2026-03-02 10:00:00;RP0002;200;7;2026-03-03"));
        ((android.widget.Spinner) a._b4xlistacombo._cmbbox.getObject()).setSelection(2);
        h.pump();
        assertEquals(2, poharlekerdezes.mostCurrent._b4xtable1._getsize());
        assertEquals("Summa eladott: 400Ft visszavett: 500Ft", poharlekerdezes.mostCurrent._lblobrutto.getText());
    }

    /** Answers the open dialog (B4X async message box) and returns its message. */
    static String answer(Host h, int button) {
        // Takes Robolectric's latest alert dialog, which must be showing.
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d != null && d.isShowing());
        String msg = org.robolectric.Shadows.shadowOf(d).getMessage().toString();
        // The pump after the click lets the async result sub of the message box run before the
        // caller goes on.
        d.getButton(button).performClick();
        h.pump();
        return msg;
    }

    /** Messages of the open dialogs, each answered with OK. */
    static java.util.List<String> answerAll(Host h) {
        // Only AlertDialogs still showing are answered, each with the positive button, and their
        // messages are kept in the order Robolectric lists the shown dialogs.
        java.util.List<String> msgs = new java.util.ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof android.app.AlertDialog && d.isShowing()) {
                msgs.add(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) d).getMessage().toString());
                ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }
        // One pump after all clicks runs the queued result subs together.
        h.pump();
        return msgs;
    }

    /** Takes back a sold cup and one sold elsewhere, then saves once ready holds (the card terminal is there). */
    static poharvisszavetel takeBack(Host h, java.util.function.BooleanSupplier ready) throws Exception {
        // Seeds the cup product and one sale of RP0001 at 200.
        cupProduct();
        codebase._sql.ExecNonQuery("INSERT INTO poharak (bsz, vonalkod, bruttoar) VALUES ('NY/26/00000001', 'RP0001', 200)");
        menuTile(h, 510);
        poharvisszavetel a = (poharvisszavetel) h.top();
        // RP0001 is found among the sales and is added without a question.
        scan(a._edtvonalkod, "RP0001");
        h.pump();
        // RP0009 was never sold, so the screen asks whether to take it back anyway. Answering yes
        // adds it, making 2 items worth 2 × 200 = 400.
        scan(a._edtvonalkod, "RP0009");
        h.pump();
        assertEquals("Ilyen poharat nem adott el vagy már mindet visszavette. Mégis visszaveszi?", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, a._clvitemlist._getsize());
        click(a._btnmentes);
        h.pump();
        // Waits for the caller's condition before the confirmation of saving and card refund is
        // answered, so terminal setup done elsewhere can finish first.
        until(h, ready);
        assertEquals("Indulhat a mentés és bankkártyás visszafizetés?", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        return a;
    }

    /** A paired Bluetooth printer set as the company's; it reads what the program sends. */
    static server.EscPosPrinter btPrinter() throws Exception {
        // Sets the company's printer to Bluetooth, then reloads the company so the setting is
        // read.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET printer = 1, printertipus = 'BLUETOOTH'");
        codebase._initceg(main.processBA);
        android.bluetooth.BluetoothAdapter ad = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // Enables Robolectric's shadow adapter and makes one bonded device named "BT Printer" at a
        // fixed address.
        org.robolectric.Shadows.shadowOf(ad).setEnabled(true);
        android.bluetooth.BluetoothDevice dev = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        org.robolectric.Shadows.shadowOf(dev).setName("BT Printer");
        org.robolectric.Shadows.shadowOf(ad).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(dev)));
        android.bluetooth.BluetoothSocket sock = dev.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // EscPosPrinter reads the bytes written to the shadow socket's output sink, which is how
        // the tests see the printed text.
        return new server.EscPosPrinter(org.robolectric.Shadows.shadowOf(sock).getOutputStreamSink());
    }

    @Test
    public void takenBackCupsAreMarkedReturnedAndPrintedWithoutCardRefund() throws Exception {
        Host h = freePeriod();
        // With myposfizin set to 'N', the take-back runs without a card refund on the terminal,
        // and only the cup receipt is printed.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET myposfizin = 'N'");
        server.EscPosPrinter printer = btPrinter();
        try {
            poharvisszavetel a = takeBack(h, () -> true);
            // the cup receipt without a card payment row is printed
            until(h, () -> printer.text().contains("RETAIN RECEIPT"));
            // 400 is the two cups at 200 each.
            assertTrue(printer.text(), printer.text().contains("400 HUF"));
            assertTrue(answerAll(h).contains("Sikeres visszafizetés."));
            assertTrue(a.isFinishing() || h.top() != a);
            // The sold row gets take-back id 1. The foreign RP0009 gets a new 'DIREKT' row with
            // the same vvid and the cup product's price 200.
            assertEquals("1", codebase._sql.ExecQuerySingleResult("SELECT vvid FROM poharak WHERE vonalkod = 'RP0001' AND bsz <> 'DIREKT'"));
            assertEquals("RP0009 1 200", codebase._sql.ExecQuerySingleResult("SELECT vonalkod || ' ' || vvid || ' ' || bruttoar FROM poharak WHERE bsz = 'DIREKT'"));
        } finally {
            // Stops the printer reader even when an assertion fails.
            printer.stop();
        }
    }

    @Test
    public void takenBackCupsAreRefundedOnTheCardTerminal() throws Exception {
        Host h = OrderTest.start();
        // GoTerminal fakes the card terminal for the whole test and is closed by
        // try-with-resources.
        try (OrderTest.GoTerminal go = new OrderTest.GoTerminal()) {
            // a card sale on the terminal first, in the same run
            OrderTest.order(h);
            OrderTest.click(rendeleskarb.mostCurrent, "FIZETÉS");
            // The terminal is ready once its TID is known, and only then is card payment chosen.
            until(h, () -> "10000001".equals(com.fenlalio.slavesdk.TerminalData.getTID()));
            OrderTest.click(fizetesmod.mostCurrent, "Fizetés bankkártyával");
            until(h, () -> h.top() instanceof main);
            // A 2266 purchase first, then the take-back, whose refund of 400 goes to the same
            // terminal.
            poharvisszavetel a = takeBack(h, () -> true);
            // Waits for both terminal transactions and for the refund payment row to be marked
            // 'I'.
            until(h, () -> go.transactions().size() == 2 && "I".equals(codebase._sql.ExecQuerySingleResult("SELECT resultin FROM payment WHERE paymenttyp = 'REFUND'")));
            assertEquals(java.util.Arrays.asList("PURCHASE 2266.00", "REFUND 400.00"), go.transactions());
            // The refund row is filed under bsz '1', the same number as the take-back id. It keeps
            // the terminal's answer, including the masked card number.
            assertTrue(codebase._sql.ExecQuerySingleResult("SELECT result FROM payment WHERE paymenttyp = 'REFUND' AND bsz = '1'").contains("PAN Masked: ************1234"));
            java.util.List<String> msgs = new java.util.ArrayList<>();
            // Dialogs may appear over several polling rounds while the refund completes, so
            // messages are gathered across rounds until the success message shows.
            until(h, () -> {
                msgs.addAll(answerAll(h));
                return msgs.contains("Sikeres visszafizetés.");
            });
            assertTrue(a.isFinishing() || h.top() != a);
            // Both cups, the sold one and RP0009, carry take-back id 1.
            assertEquals("2", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM poharak WHERE vvid = 1"));
        }
    }

    @Test
    public void backOnAnEmptyCupReturnClosesWithoutTheDiscardQuestion() throws Exception {
        Host h = freePeriod();
        menuTile(h, 510);
        poharvisszavetel a = (poharvisszavetel) h.top();
        // With nothing scanned there is nothing to lose, so back closes the screen without a
        // question.
        click(a._btnvissza);
        h.pump();
        assertTrue(a.isFinishing() || h.top() != a);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Checks the latest dialog too, because a question shown and left open would still leave
        // the screen.
        assertTrue(d == null || !d.isShowing());
    }

    @Test
    public void aFailedCardRefundUndoesTheReturn() throws Exception {
        Host h = freePeriod();
        // In freePeriod's setup the card refund does not succeed, and the app offers a retry.
        poharvisszavetel a = takeBack(h, () -> true);
        until(h, () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Sikertelen fizetés. Megismétli a fizetést?".equals(org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Declining the retry leaves the take-back screen open with its items.
        answer(h, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertSame(a, h.top());
        // No row gets a take-back id and no 'DIREKT' row stays, so the return is undone in the
        // database.
        assertEquals("0", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM poharak WHERE vvid IS NOT NULL OR bsz = 'DIREKT'"));
        // The failed refund is still recorded as a payment row, with result 'N'.
        assertEquals("REFUND N", codebase._sql.ExecQuerySingleResult("SELECT paymenttyp || ' ' || resultin FROM payment"));
    }

    @Test
    public void cardPaymentFromTheOrderScreenGoesToTheRaiffeisenTerminalAtTheCompanysAddress() throws Exception {
        try (server.RafiTerminal t = new server.RafiTerminal()) {
            Host h = OrderTest.start();
            // The terminal address goes into the company row through bound parameters, the port
            // being the fake terminal's.
            codebase._sql.ExecNonQuery2("UPDATE szallitot SET rafiterminalip = ?, rafiterminalport = ?", Common.ArrayToList(new Object[] {"127.0.0.1", t.port()}));
            OrderTest.order(h);
            OrderTest.click(rendeleskarb.mostCurrent, "FIZETÉS");
            h.pump();
            // The payment screen connects to the terminal when it opens, so the test waits for the
            // socket before choosing card payment.
            until(h, () -> fizetesmod.mostCurrent._rafi._socket1.getConnected());
            OrderTest.click(fizetesmod.mostCurrent, "Fizetés bankkártyával");
            until(h, () -> h.top() instanceof main);
            // The first request is the sale: type 1 with the order total 2266.
            org.json.JSONObject sale = new org.json.JSONObject(t.requests.get(0));
            assertEquals(1, sale.getInt("type"));
            assertEquals(2266, sale.getInt("amount"));
            String bsz = OrderTest.one("SELECT bsz FROM nyfej");
            // The receipt's payment is stored as card, 2266, with a third field of 0.
            assertEquals("BANKKARTYA 2266 0", OrderTest.fiz(bsz));
            // The payment row keeps the terminal's answer, including the fake transaction id 1001.
            assertTrue(OrderTest.one("SELECT result FROM payment WHERE bsz='" + bsz + "'").contains("\"trxId\":\"1001\""));
        }
    }

    /** The screen that would set itself as svcmqtt's parent (missing in the program): it takes the user lists. */
    public static class UserListScreen extends anywheresoftware.b4a.B4AClass.ImplB4AClass {
        final java.util.List<Object> users = new java.util.ArrayList<>();

        UserListScreen() {
            ba = new anywheresoftware.b4a.BA(main.processBA, this, null, UserListScreen.class.getName());
            ba.loadHtSubs(UserListScreen.class);
        }

        public String _mqtt_newusers(anywheresoftware.b4a.objects.collections.List l) {
            // Each call stores a copy of the list, so later changes by the service do not alter
            // what the test checks.
            users.add(new java.util.ArrayList<Object>(l.getObject()));
            return "";
        }
    }

    @Test
    public void mqttClientFindsTheServerByUdpResendsItsBufferAndTakesTheUserList() throws Exception {
        Host h = Host.start();
        anywheresoftware.b4j.objects.MqttBroker broker = new anywheresoftware.b4j.objects.MqttBroker();
        // The broker listens on svcmqtt._port, where the service connects once it has discovered a
        // server.
        broker.Initialize("", svcmqtt._port);
        broker.Start();
        org.eclipse.paho.client.mqttv3.MqttClient peer = new org.eclipse.paho.client.mqttv3.MqttClient("tcp://127.0.0.1:" + svcmqtt._port, "peer",
                new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        java.util.List<String> got = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        anywheresoftware.b4a.randomaccessfile.B4XSerializator ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
        try {
            peer.connect();
            // Everything published under "all/" is recorded as topic plus payload. Message bodies
            // are stripped of whitespace for comparison, and other payloads are kept as
            // deserialized.
            peer.subscribe("all/#", (t, m) -> {
                Object o = ser.ConvertBytesToObject(m.getPayload());
                got.add(t + " " + (o instanceof main._message ? ((main._message) o).Body.replaceAll("\\s", "") : o));
            });
            Common.StartService(main.processBA, svcmqtt.getObject());
            h.pump();
            // Sent before any connection, the message goes into the mqttpuffer table, giving a
            // count of 1.
            Common.CallSubNew3(main.processBA, svcmqtt.getObject(), "SendMessage2", "fizetes", "{\"timestamp\":\"1\",\"osszeg\":1500}");
            assertEquals("1", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM mqttpuffer"));
            // A UDP datagram to the discovery port carries the serialized server address, which
            // the service stores in _discoveredserver.
            try (java.net.DatagramSocket u = new java.net.DatagramSocket()) {
                byte[] b = ser.ConvertObjectToBytes("127.0.0.1");
                u.send(new java.net.DatagramPacket(b, b.length, java.net.InetAddress.getByName("127.0.0.1"), svcmqtt._discoverport));
            }
            until(h, () -> "127.0.0.1".equals(svcmqtt._discoveredserver));
            UserListScreen screen = new UserListScreen();
            // Parent and name must be set before Connect. False here makes the service a client of
            // the test's broker, while mqttServerRunsTheBrokerAndKeepsTheUserList passes true.
            Common.CallSubNew2(main.processBA, svcmqtt.getObject(), "SetParent", screen);
            Common.CallSubNew2(main.processBA, svcmqtt.getObject(), "SetName", "kassza2");
            Common.CallSubNew2(main.processBA, svcmqtt.getObject(), "Connect", false);
            until(h, () -> got.size() >= 2);
            // After connecting, the service first announces its name, then resends the buffered
            // message with "resend":"I" added and empties the buffer.
            assertEquals("all/connect kassza2", got.get(0));
            assertEquals("all/fizetes {\"timestamp\":\"1\",\"osszeg\":1500,\"resend\":\"I\"}", got.get(1));
            assertEquals("0", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM mqttpuffer"));
            anywheresoftware.b4a.objects.collections.List users = new anywheresoftware.b4a.objects.collections.List();
            users.Initialize();
            users.Add("kassza1");
            users.Add("kassza2");
            // A user list published on all/users reaches the parent's _mqtt_newusers once.
            peer.publish("all/users", ser.ConvertObjectToBytes(users.getObject()), 0, false);
            until(h, () -> screen.users.size() == 1);
            assertEquals(java.util.Arrays.asList("kassza1", "kassza2"), screen.users.get(0));
        } finally {
            // Closes the peer, the service's client and discovery socket, and the broker, so their
            // ports are free for the next tests.
            if (peer.isConnected())
                peer.disconnect();
            peer.close();
            svcmqtt._client.Close();
            svcmqtt._autodiscover.Close();
            broker.Stop();
        }
    }

    @Test
    public void svchattersTimerUploadsReceiptsInABatchAndStampsTheirSendGroup() throws Exception {
        try (server.VendorServer srv = new server.VendorServer()) {
            Host h = freePeriod();
            // Points svcrest at the fake vendor server.
            svcrest._serverip = srv.restUrl();
            Object ceg = codebase._selceg.focegid;
            // Two receipts, each with one line of coffee at 500 and a cash payment of 500.
            for (int i = 1; i <= 2; i++) {
                String bsz = "NY/26/0000000" + i;
                codebase._sql.ExecNonQuery2("INSERT INTO nyfej (cegid, bsz, sznev, szadoszam, szvaros, szcim, vnev, vvaros, vcim) VALUES (?, ?, 'Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', '-', '-', '-')",
                        Common.ArrayToList(new Object[] {ceg, bsz}));
                codebase._sql.ExecNonQuery2("INSERT INTO nytet (bsz, sor, megnevezes, me, bruttoar, afakod, menny) VALUES (?, 1, 'Kávé', 'db', 500, '27', 1)", Common.ArrayToList(new Object[] {bsz}));
                codebase._sql.ExecNonQuery2("INSERT INTO nyfejfiz (bsz, ntakfizmod, osszeg) VALUES (?, 'KESZPENZ', 500)", Common.ArrayToList(new Object[] {bsz}));
            }
            // a device paired with the web portal, svcrest running (as regisztracio_fromweb leaves them)
            Common.StartService(main.processBA, svcrest.getObject());
            // The pairing uuid and secret are stored in kvs.dat in the database folder.
            keyvaluestore kvs = new keyvaluestore();
            kvs._initialize(main.processBA, codebase._dbfilepath, "kvs.dat");
            kvs._put("paired_device_uuid", "dev-1");
            kvs._put("paired_device_secret", "s-1");
            kvs._close();
            // Sets wifi_on to "1" in global settings so the device appears to be on Wi-Fi for the
            // upload.
            android.provider.Settings.Global.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), "wifi_on", "1");
            // the invoice screen asks for an immediate pass of svchatter's timer
            Common.CallSubDelayed(main.processBA, svchatter.getObject(), "rogtonkuld");
            // Both receipts arrive in one batch, not one request each.
            until(h, () -> srv.batches.size() == 1);
            String sent = srv.batches.get(0).getJSONArray("data").toString().replace("\\/", "/");
            assertTrue(sent, sent.contains("NY/26/00000001") && sent.contains("NY/26/00000002") && sent.contains("Kávé") && sent.contains("KESZPENZ"));
            // After the batch, both receipts are stamped with send group 1 and a send date.
            assertEquals("2", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM nyfej WHERE kommcsom = 1 AND kommdat IS NOT NULL"));
        }
    }

    @Test
    public void bootStartsTheProgramThroughTheRebootService() throws Exception {
        // A fresh process and a Host without start, so only the boot broadcast brings the program
        // up.
        Host.newProcess();
        Host h = new Host();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        new reboot.reboot_BR().onReceive(app, new android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED));
        h.pump();
        assertTrue(h.top() instanceof main);
        // The reboot service has stopped by the end, and starter keeps running.
        assertFalse(h.services.containsKey(reboot.class));
        assertTrue(h.services.containsKey(starter.class));
    }

    @Test
    public void mqttServerRunsTheBrokerAndKeepsTheUserList() throws Exception {
        Host h = Host.start();
        anywheresoftware.b4a.randomaccessfile.B4XSerializator ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
        java.util.List<Object> lists = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        // The service starts before SetParent, SetName and Connect, which are called on it in that
        // order.
        Common.StartService(main.processBA, svcmqtt.getObject());
        h.pump();
        UserListScreen screen = new UserListScreen();
        Common.CallSubNew2(main.processBA, svcmqtt.getObject(), "SetParent", screen);
        Common.CallSubNew2(main.processBA, svcmqtt.getObject(), "SetName", "kassza1");
        // True makes svcmqtt run the broker itself. Its first user list holds only its own name.
        Common.CallSubNew2(main.processBA, svcmqtt.getObject(), "Connect", true);
        until(h, () -> screen.users.size() == 1);
        org.eclipse.paho.client.mqttv3.MqttClient peer = new org.eclipse.paho.client.mqttv3.MqttClient("tcp://127.0.0.1:" + svcmqtt._port, "peer",
                new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        try {
            peer.connect();
            // The peer also listens on all/users, so the list sent to the other tills is checked
            // as well as the parent's copy.
            peer.subscribe("all/users", (t, m) -> lists.add(ser.ConvertBytesToObject(m.getPayload())));
            // A connect from kassza2 extends the list to kassza1 and kassza2.
            peer.publish("all/connect", ser.ConvertObjectToBytes("kassza2"), 0, false);
            until(h, () -> screen.users.size() == 2);
            assertEquals(java.util.Arrays.asList("kassza1", "kassza2"), screen.users.get(1));
            until(h, () -> lists.size() == 1);
            // kassza2's disconnect brings the list back to kassza1.
            peer.publish("all/disconnect", ser.ConvertObjectToBytes("kassza2"), 0, false);
            until(h, () -> screen.users.size() == 3);
            assertEquals(java.util.Arrays.asList("kassza1"), screen.users.get(2));
            // a till whose connect the server never saw says goodbye
            peer.publish("all/disconnect", ser.ConvertObjectToBytes("kassza3"), 0, false);
            until(h, () -> screen.users.size() == 4);
            assertEquals(java.util.Arrays.asList("kassza1"), screen.users.get(3));
        } finally {
            if (peer.isConnected())
                peer.disconnect();
            peer.close();
            // Disconnects the service, then stops its broker and discovery socket to free the
            // ports.
            Common.CallSubNew(main.processBA, svcmqtt.getObject(), "Disconnect");
            svcmqtt._broker.Stop();
            svcmqtt._autodiscover.Close();
        }
    }

    /** A module that would run the local websocket server (missing in the program): it keeps what arrives. */
    public static class SocketScreen extends anywheresoftware.b4a.B4AClass.ImplB4AClass {
        final java.util.List<String> events = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

        SocketScreen() {
            ba = new anywheresoftware.b4a.BA(main.processBA, this, null, SocketScreen.class.getName());
            ba.loadHtSubs(SocketScreen.class);
        }

        public String _ws_open(String client) {
            events.add("open");
            return "";
        }

        public String _ws_message(String message, String client) {
            events.add(message);
            return "";
        }

        public String _ws_error(int code, String error) {
            events.add(error);
            return "";
        }
    }

    @Test
    public void websocketServerTakesAndSendsMessages() throws Exception {
        Host h = Host.start();
        int port;
        // Binds port 0 to get a free port from the OS, then closes it so the websocket server can
        // take it.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        SocketScreen screen = new SocketScreen();
        classwsservermanager m = new classwsservermanager();
        // The "ws" prefix makes the manager raise its events on the screen's _ws_ methods.
        m._initialize(main.processBA, screen, "ws", port);
        m._start();
        java.util.List<String> got = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        java.net.http.WebSocket ws = java.net.http.HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(java.net.URI.create("ws://127.0.0.1:" + port + "/"), new java.net.http.WebSocket.Listener() {
                    // The listener's default onOpen requests the first message. Each onText
                    // requests one more; without request(1), the second message would never
                    // arrive.
                    public java.util.concurrent.CompletionStage<?> onText(java.net.http.WebSocket w, CharSequence data, boolean last) {
                        got.add(data.toString());
                        w.request(1);
                        return null;
                    }
                }).get(5, java.util.concurrent.TimeUnit.SECONDS);
        try {
            ws.sendText("{\"command\":\"Device_Query\"}", true).get(5, java.util.concurrent.TimeUnit.SECONDS);
            // The open event comes first, then the text message as sent.
            until(h, () -> screen.events.size() == 2);
            assertEquals(java.util.Arrays.asList("open", "{\"command\":\"Device_Query\"}"), screen.events);
            m._sendmessage("{\"status\":\"ok\"}");
            until(h, () -> got.size() == 1);
            assertEquals("{\"status\":\"ok\"}", got.get(0));
            // a client that is no websocket is turned away; the others are still served
            try (java.net.Socket plain = new java.net.Socket("127.0.0.1", port)) {
                plain.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".getBytes());
                until(h, () -> screen.events.size() == 3);
            }
            // The websocket client connected earlier still gets messages after the refused one.
            m._sendmessage("{\"status\":\"still ok\"}");
            until(h, () -> got.size() == 2);
        } finally {
            // Aborts the client and stops the server even when an assertion fails.
            ws.abort();
            m._stop();
        }
    }

    /** The screen that would back the database up (missing in the program): it keeps the results. */
    public static class BackupScreen extends anywheresoftware.b4a.B4AClass.ImplB4AClass {
        final java.util.List<String> events = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

        BackupScreen() {
            ba = new anywheresoftware.b4a.BA(main.processBA, this, null, BackupScreen.class.getName());
            ba.loadHtSubs(BackupScreen.class);
        }

        public String _dbup_uploadcompleted(String msg) {
            events.add(msg);
            return "";
        }

        public String _dbup_downloadcompleted(boolean ok, String msg) {
            events.add(ok + " " + msg);
            return "";
        }
    }

    @Test
    public void databaseBackupGoesUpAndComesBackOverFtp() throws Exception {
        try (server.Ftp ftp = new server.Ftp("ftp_user", "pw")) {
            Host h = Host.start();
            // Host and port of the fake FTP server, plus the password it expects.
            codebase._ftproot = "127.0.0.1:" + ftp.port();
            codebase._ftppassw = "pw";
            File.WriteString(File.getDirInternal(), "mentes.db", "adatbazis-1");
            BackupScreen screen = new BackupScreen();
            classftpupdn up = new classftpupdn();
            up._initialize(main.processBA, screen, "dbup");
            // Queues the local mentes.db for upload under the remote name with the number prefix.
            up._addfile(File.getDirInternal(), "mentes.db", "12345678_mentes.db");
            up._doupload();
            until(h, () -> screen.events.size() == 1);
            assertEquals("Feltöltés sikeresen befejeződött.", screen.events.get(0));
            // The file lands under a fixed remote folder with the given remote name.
            assertEquals("adatbazis-1", new String(ftp.files.get("/vendor.example/lszamla/DBUP/12345678_mentes.db"), "UTF-8"));
            // Replacing the remote content shows that the download reads from the server, not the
            // local file.
            ftp.files.put("/vendor.example/lszamla/DBUP/12345678_mentes.db", "adatbazis-2".getBytes("UTF-8"));
            classftpupdn down = new classftpupdn();
            down._initialize(main.processBA, screen, "dbup");
            down._addfile2(File.getDirInternal(), "mentes.db", "12345678_mentes.db");
            down._dodownload();
            until(h, () -> screen.events.size() == 2);
            assertEquals("true Letöltés sikeresen befejeződött.", screen.events.get(1));
            // The download goes to the internal cache under main._progid + ".RES.DB", leaving
            // mentes.db as it was.
            assertEquals("adatbazis-2", File.ReadString(File.getDirInternalCache(), main._progid + ".RES.DB"));
            // With the server closed, the next download fails and reports false with an error
            // message.
            ftp.close();
            down._dodownload();
            until(h, () -> screen.events.size() == 3);
            assertTrue(screen.events.get(2), screen.events.get(2).startsWith("false SFTP error: "));
        }
    }
}
