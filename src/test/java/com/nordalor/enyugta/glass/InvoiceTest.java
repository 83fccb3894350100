/*
 * Robolectric tests that drive the app's screens and static handlers through a Host, seed the
 * app's SQLite tables through codebase._sql, and read results back with single-value queries. Most
 * tests start from startWithCompany, insert rows with invoice or receipt, and open a screen
 * through openTile or StartActivity. They then call handler methods or click views, calling h.pump
 * so posted work runs on the looper. Work that ends on other threads, such as NAV uploads, mail,
 * FTP and register requests, is awaited with pumpUntil against local servers whose URLs are first
 * written into the app's static fields. Message boxes are read and closed with answer, and every
 * server is stopped in a finally block or by try-with-resources.
 */
package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invoices, receipt and invoice queries, reports, tax-authority services. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * Inserts one szallitot row with foceg 'I' and only then runs codebase._initceg, so that call
     * sees the row. The adoszam '12345678-2-42' recurs in invoice and receipt, and its first part
     * appears in the FTP path the upload test expects.
     */
    static Host startWithCompany() throws Exception {
        Host h = Host.start();
        codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I')");
        codebase._initceg(main.processBA); // as the company editor does after saving
        h.pump();
        return h;
    }

    /** Opens a tile of the menu, as the user does from main. */
    static Activity openTile(Host h, int id) throws Exception {
        // Clicking _lbl1 on main opens the menu; the pump that follows lets that screen start
        // before the tile handler is called.
        main.mostCurrent._lbl1.getObject().performClick();
        h.pump();
        // The tile handler is called directly with an empty first argument and the tile id. This
        // file uses the ids 200, 201, 210, 220, 300 and 310, and after the pump h.top() is the
        // screen the tile opened.
        menu._tilemenu_itemclick("", id);
        h.pump();
        return h.top();
    }

    static void invoice(String bsz, String vnev, double netto, double afa) throws Exception {
        // Writes one szfej row and one sztet line under the same bsz. brutto is computed here as
        // netto+afa, so invoice("SZ-1", ..., 1000, 270) stores 1270. Amounts are bound as strings
        // built by "" + double, so 1000 is sent as "1000.0". All three dates are today's, and
        // fizmod is 'Készpénz' unless a test updates it afterwards.
        codebase._sql.ExecNonQuery2("INSERT INTO szfej (bsz, bsznr, keltdat, teljdat, fizdat, netto, afa, brutto, sznev, szadoszam, szvaros, szirsz, szcim, vnev, vvaros, virsz, vcim, fizmod) "
                + "VALUES (?, 1, date('now'), date('now'), date('now'), ?, ?, ?, 'Teszt Kft', '12345678-2-42', 'Budapest', '1011', 'Fo utca 1', ?, 'Szeged', '6720', 'Ho utca 2', 'Készpénz')",
                codebase._createlist(null, new String[] {bsz, "" + netto, "" + afa, "" + (netto + afa), vnev}));
        // The single line has quantity 1, and its unit prices equal its line totals, so the line
        // and the header amounts agree.
        codebase._sql.ExecNonQuery2("INSERT INTO sztet (bsz, sor, vtsz, megnevezes, me, bruttoar, nettoar, afakod, menny, sornetto, sorafa, sorbrutto) VALUES (?, 1, '', 'Kave', 'db', ?, ?, '27%', 1, ?, ?, ?)",
                codebase._createlist(null, new String[] {bsz, "" + (netto + afa), "" + netto, "" + netto, "" + afa, "" + (netto + afa)}));
    }

    /** Runs the looper (and lets server threads work) until the condition holds. */
    static boolean pumpUntil(Host h, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // An already true condition returns at once. Otherwise each of up to 300 rounds sleeps 20
        // ms for background threads and then pumps, which is about 6 seconds of sleep alone.
        for (int i = 0; i < 300; i++) {
            if (cond.call())
                return true;
            Thread.sleep(20);
            h.pump(20);
        }
        // One last check after the loop lets a condition that became true in the final round still
        // pass; a false result makes the caller's assertTrue fail.
        return cond.call();
    }

    static String one(String sql) {
        // Returns the first column of the first row as a string, so the SQL in the tests often
        // casts numbers or joins values with || to fix their text form.
        return codebase._sql.ExecQuerySingleResult(sql);
    }

    /** A company with NAV login data, one invoice and the stand-in NAV service the code is pointed at. */
    static server.NavInvoiceServer navCompanyWithInvoice(Host h) throws Exception {
        // There is no WHERE clause, so every szallitot row is updated; startWithCompany inserts
        // only one. The same four values are passed to the server below, so the app and the server
        // hold matching login and key data.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET techlogin='tech1', techpassw='Jelszo1', xmlalairokulcs='sign-key-123', xmlcserekulcs='ABCDEFGHIJKLMNOP'");
        invoice("SZ-2026-1", "Vevo Bt", 1000, 270);
        server.NavInvoiceServer nav = new server.NavInvoiceServer("tech1", "Jelszo1", "sign-key-123", "ABCDEFGHIJKLMNOP");
        // Points nav._tesztweb at this server's URL before anything is sent, so uploads reach it.
        com.nordalor.enyugta.glass.nav._tesztweb = nav.url();
        // Sets the global wifi_on setting to 1 through the top screen's resolver before any send
        // starts.
        android.provider.Settings.Global.putInt(h.top().getContentResolver(), "wifi_on", 1);
        return nav;
    }

    @Test
    public void uploadTimerSendsInvoiceToNavAndStoresTransaction() throws Exception {
        Host h = startWithCompany();
        server.NavInvoiceServer nav = navCompanyWithInvoice(h);
        try {
            // _rogtonkuld starts the upload, and the results land in szfej only later, so every
            // following check polls with pumpUntil.
            svchatter._rogtonkuld();
            // coalesce turns a NULL transactionid into '', so the wait ends only once a non-empty
            // id is stored.
            assertTrue(pumpUntil(h, () -> !"".equals(one("SELECT coalesce(transactionid,'') FROM szfej WHERE bsz='SZ-2026-1'"))));
            assertEquals(1, nav.invoices.size());
            assertEquals("CREATE", nav.invoices.get(0).operation);
            assertTrue(nav.invoices.get(0).xml.contains("<invoiceNumber>SZ-2026-1</invoiceNumber>"));
            // The id stored locally must equal the one the server recorded for this upload.
            assertEquals(nav.invoices.get(0).transactionId, one("SELECT transactionid FROM szfej WHERE bsz='SZ-2026-1'"));
            // navstat is awaited on its own because the id can be stored before the status reaches
            // DONE.
            assertTrue(pumpUntil(h, () -> "DONE".equals(one("SELECT navstat FROM szfej WHERE bsz='SZ-2026-1'"))));
            // the invoice screen's NAV result opens the log of that transaction
            openTile(h, 201);
            // Opens the first list entry, using the value the list holds at index 0 as its key.
            szamlalista._clvlist_itemclick(0, szamlalista.mostCurrent._clvlist._getvalue(0));
            h.pump();
            egyszamlalekerdezes.mostCurrent._lblresult.getObject().performClick();
            h.pump();
            assertTrue(h.top() instanceof naverrorlog);
            // _sb holds the text of the log page that the result label opened.
            String page = naverrorlog.mostCurrent._sb.ToString();
            assertTrue(page, page.contains("trnid: " + nav.invoices.get(0).transactionId));
            assertTrue(page, page.contains("SZ-2026-1 index: 1"));
        } finally {
            nav.stop();
        }
    }

    @Test
    public void lostTransactionIdIsFetchedBackFromNavOnTheInvoiceScreen() throws Exception {
        // Clears both columns to empty strings. The id label must then show the fetched-back id
        // followed by " / 1".
        String id = fetchBackLostTransactionId("UPDATE szfej SET transactionid='', navstat=''");
        assertEquals(id + " / 1", egyszamlalekerdezes.mostCurrent._lbltrnid.getText());
    }

    @Test
    public void transactionIdMissingAsNullIsFetchedBackFromNavAndStored() throws Exception {
        // The same flow with SQL NULL instead of '', so both empty forms of a missing id go
        // through the fetch.
        fetchBackLostTransactionId("UPDATE szfej SET transactionid=NULL, navstat=NULL");
    }

    /** Sends the invoice, loses its id and status by the given update, fetches them back on the invoice screen. */
    private String fetchBackLostTransactionId(String loseSql) throws Exception {
        Host h = startWithCompany();
        server.NavInvoiceServer nav = navCompanyWithInvoice(h);
        try {
            svchatter._rogtonkuld();
            // Waiting for DONE first makes sure nav.invoices.get(0) holds the transaction that is
            // fetched back later.
            assertTrue(pumpUntil(h, () -> "DONE".equals(one("SELECT navstat FROM szfej"))));
            // loseSql has no WHERE clause, so it clears the single invoice row.
            codebase._sql.ExecNonQuery(loseSql);
            openInvoice(h);
            // A plain click on the id label starts the fetch. The result label reads DONE once the
            // fetch has ended, and only then are the columns checked.
            egyszamlalekerdezes.mostCurrent._lbltrnid.getObject().performClick();
            assertTrue(pumpUntil(h, () -> "DONE".equals(egyszamlalekerdezes.mostCurrent._lblresult.getText())));
            assertEquals(nav.invoices.get(0).transactionId, one("SELECT transactionid FROM szfej"));
            assertEquals("DONE", one("SELECT navstat FROM szfej"));
            return nav.invoices.get(0).transactionId;
        } finally {
            nav.stop();
        }
    }

    @Test
    public void abortedInvoiceTakesATransactionIdEnteredByHandOnlyWhenNavKnowsIt() throws Exception {
        Host h = startWithCompany();
        server.NavInvoiceServer nav = navCompanyWithInvoice(h);
        try {
            svchatter._rogtonkuld();
            assertTrue(pumpUntil(h, () -> "DONE".equals(one("SELECT navstat FROM szfej"))));
            String trnid = nav.invoices.get(0).transactionId;
            // Leaves the invoice ABORTED with an empty id before its screen opens.
            codebase._sql.ExecNonQuery("UPDATE szfej SET transactionid='', navstat='ABORTED'");
            openInvoice(h);
            // An id the server never issued goes first and the real one second. The order matters
            // because the screen is closed after the real id is accepted, which the loop's
            // assertion checks.
            for (String id : new String[] {"NINCSILYEN1", trnid}) {
                // Each round long-clicks the label, types the id into _txtmantrnid and clicks the
                // view showing OK.
                egyszamlalekerdezes._lbltrnid_longclick();
                h.pump();
                egyszamlalekerdezes.mostCurrent._txtmantrnid.setText(id);
                clickText(h, "OK");
                // The reply follows a server round trip, so the test waits until a dialog exists
                // and is showing before reading it.
                assertTrue(pumpUntil(h, () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                        && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing()));
                String msg = answer(h, android.content.DialogInterface.BUTTON_POSITIVE);
                if (id.equals(trnid)) {
                    assertEquals("A tranzakcióazonosítót módosítottam!", msg);
                    assertFalse(h.top() instanceof egyszamlalekerdezes);
                } else {
                    assertTrue(msg, msg.startsWith("Nincs NAV válasz erre az azonosítóra!"));
                    // After the unknown id the column is still empty.
                    assertEquals("", one("SELECT transactionid FROM szfej"));
                }
            }
            // Only the id the server knows ends up stored.
            assertEquals(trnid, one("SELECT transactionid FROM szfej"));
        } finally {
            nav.stop();
        }
    }

    @Test
    public void invoiceListTotalsAndOpensOneInvoice() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevo Bt", 1000, 270);
        invoice("SZ-2", "Masik Kft", 500, 135);
        assertTrue(openTile(h, 201) instanceof szamlalista);
        // SZ-1 is 1000+270 = 1270 and SZ-2 is 500+135 = 635, so the gross total is 1270+635 =
        // 1905.
        assertEquals(2, szamlalista.mostCurrent._clvlist._getsize());
        assertEquals("Bruttó: 1905", szamlalista.mostCurrent._lblobrutto.getText());
        // Index 1 holds SZ-1, so SZ-2 is listed first here.
        szamlalista._clvlist_itemclick(1, szamlalista.mostCurrent._clvlist._getvalue(1));
        h.pump();
        assertTrue(h.top() instanceof egyszamlalekerdezes);
        assertEquals("SZ-1", egyszamlalekerdezes._bsz);
        // _szamla is true for the opened invoice, while openReceipt expects it false; the screen
        // lists the one sztet line.
        assertTrue(egyszamlalekerdezes._szamla);
        assertEquals(1, egyszamlalekerdezes.mostCurrent._clvitemlist._getsize());
    }

    @Test
    public void paymentLogOfAnInvoiceOpensInTheLogScreen() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevo Bt", 1000, 270);
        // result contains a newline, which the log screen must show as <br>, as the last assertion
        // checks.
        codebase._sql.ExecNonQuery("INSERT INTO payment (bsz, paymenttyp, resultin, result) VALUES ('SZ-1', 'KARTYA', 'I', 'Jovahagyva\nkod 123')");
        openTile(h, 201);
        // Here the list key is passed as the literal bsz instead of being read from the list.
        szamlalista._clvlist_itemclick(0, "SZ-1");
        h.pump();
        egyszamlalekerdezes.mostCurrent._btnfizetesstat.getObject().performClick();
        h.pump();
        assertTrue(h.top() instanceof naverrorlog);
        assertEquals("FIZETÉSI NAPLÓ", naverrorlog._caption);
        assertTrue(naverrorlog._logtext, naverrorlog._logtext.contains("SZ-1 számla fizetési adatai"));
        assertTrue(naverrorlog._logtext, naverrorlog._logtext.contains("Jovahagyva<br>kod 123"));
    }

    @Test
    public void shownLogIsUploadedToTheFtpStoreAndTheSessionEnds() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevo Bt", 1000, 270);
        try (server.Ftp ftp = new server.Ftp("ftp_user", "pw")) {
            // Points codebase._ftproot at the local server's host and sets the password it was
            // created with, before the screen that uploads opens.
            codebase._ftproot = ftp.host();
            codebase._ftppassw = "pw";
            openInvoice(h);
            egyszamlalekerdezes.mostCurrent._btnfizetesstat.getObject().performClick();
            h.pump();
            // tap sends touch events instead of calling performClick, so the touch goes to
            // whatever view lies on top of the button's centre.
            tap(h, naverrorlog.mostCurrent._btnsendweb.getObject());
            assertTrue(pumpUntil(h, () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null));
            assertEquals("Sikeresen elküldve.", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
            assertEquals(1, ftp.files.size());
            String path = ftp.files.keySet().iterator().next();
            // The expected name joins 12345678, the part of the seeded adoszam before the first
            // dash, with main._progid.
            assertTrue(path, path.startsWith("/vendor.example/lszamla/DBUP/12345678_" + main._progid + ".LOG.VIEW."));
            assertTrue(new String(ftp.files.get(path), "UTF-8").contains("SZ-1 számla fizetési adatai"));
            // the connection is closed after the message is answered
            assertTrue(pumpUntil(h, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ftp-session") && t.isAlive())));
        }
    }

    /** A finger's tap at the middle of the view: it lands on whatever lies on top there. */
    static void tap(Host h, android.view.View v) {
        int[] at = new int[2];
        // getLocationInWindow fills the view's top-left corner in window coordinates.
        v.getLocationInWindow(at);
        // Adding half the size gives the centre: a 200×80 view at (40, 300) is tapped at (140,
        // 340).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        android.view.View root = h.top().getWindow().getDecorView();
        // Both events go to the decor view of the top screen, so the touch is routed as Android
        // routes a finger rather than straight to v.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP share the point and are 10 ms apart in event time, well short of a long
        // press.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        h.pump();
    }

    static void receipt(String bsz, String vnev, String item, double brutto) throws Exception {
        // Inserts one nyfej row with storno and stornozott 'N', plus one nytet line of quantity 1
        // whose price equals its total, so the receipt's gross is brutto. keltdat is SQLite's
        // datetime('now').
        codebase._sql.ExecNonQuery2("INSERT INTO nyfej (bsz, keltdat, vnev, storno, stornozott, sznev, szadoszam, szvaros, szcim, vvaros, vcim) "
                + "VALUES (?, datetime('now'), ?, 'N', 'N', 'Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', '', '')",
                codebase._createlist(null, new String[] {bsz, vnev}));
        codebase._sql.ExecNonQuery2("INSERT INTO nytet (bsz, sor, keltdat, cikkszam, megnevezes, me, bruttoar, afakod, menny, sorbrutto) VALUES (?, 1, datetime('now'), '1', ?, 'db', ?, '27%', 1, ?)",
                codebase._createlist(null, new String[] {bsz, item, "" + brutto, "" + brutto}));
    }

    @Test
    public void receiptReportsFilterByCustomerName() throws Exception {
        Host h = startWithCompany();
        receipt("NY-1", "Vevo Bt", "Kave", 500);
        receipt("NY-2", "Masik Kft", "Tea", 300);
        assertTrue(openTile(h, 210) instanceof nyugtalekerdezes);
        nyugtalekerdezes q = nyugtalekerdezes.mostCurrent;
        // Sets the combo index and then calls the change handler by hand, as a pick would. With no
        // filter yet, both receipts are rows.
        q._b4xlistacombo._setselectedindex(1);
        nyugtalekerdezes._b4xlistacombo_selectedindexchanged(1);
        h.pump();
        assertEquals(2, q._b4xtable1._getsize());
        // With the filter 'Vevo' only NY-1 ('Vevo Bt', 500) matches. Reports 1 and 2 are each
        // rebuilt with the filter and must show one row and a total containing 500.
        q._edtfilter.setText("Vevo");
        for (int report : new int[] {1, 2}) {
            q._b4xlistacombo._setselectedindex(report);
            nyugtalekerdezes._b4xlistacombo_selectedindexchanged(report);
            h.pump();
            assertEquals("report " + report, 1, q._b4xtable1._getsize());
            assertTrue(q._lblobrutto.getText(), q._lblobrutto.getText().contains("500"));
        }
    }

    /** Keeps the WebView the A4 print lays its HTML out in. */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class PrintWebView extends org.robolectric.shadows.ShadowWebView {
        /**
         * Reassigned on every load, so after a print it refers to the WebView the print loaded.
         * Being static, it keeps that value after the test ends.
         */
        static android.webkit.WebView last;
        @org.robolectric.annotation.RealObject android.webkit.WebView real;

        @org.robolectric.annotation.Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // Runs the ShadowWebView version first so getLastLoadDataWithBaseURL still returns the
            // loaded HTML, and then records which WebView received it.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            last = real;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PrintWebView.class)
    public void a4PrintOfTheDailyReportHoldsEveryDayOfTheRangeAndTheTotal() throws Exception {
        Host h = startWithCompany();
        String[] day = new String[4];
        for (int i = 0; i < 4; i++) {
            // Receipt i has gross 100+i. bruttokp takes the same value, bruttokartya is i and
            // bruttoafr is 0. keltdat moves back 3-i days, so NY-0 is three days ago and NY-3 is
            // today.
            receipt("NY-" + i, "Vevo Bt", "Kave", 100 + i);
            codebase._sql.ExecNonQuery("UPDATE nyfej SET bruttokp=" + (100 + i) + ", bruttokartya=" + i + ", bruttoafr=0, keltdat=datetime('now','-" + (3 - i) + " day') WHERE bsz='NY-" + i + "'");
            // Each day is read back with SQLite's date() so it has the same text as the report's
            // date cells.
            day[i] = one("SELECT date(keltdat) FROM nyfej WHERE bsz='NY-" + i + "'");
        }
        openTile(h, 210);
        nyugtalekerdezes._datumtol = day[1]; // as the date dialog sets it: the range leaves out the first day
        nyugtalekerdezes q = nyugtalekerdezes.mostCurrent;
        q._b4xlistacombo._setselectedindex(4);
        nyugtalekerdezes._b4xlistacombo_selectedindexchanged(4);
        h.pump();
        assertEquals(4, q._b4xtable1._getsize());
        ((android.view.View) q._btna4print._mbase.getObject()).performClick();
        h.pump();
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf(PrintWebView.last);
        // Robolectric does not load pages, so the page-finished callback is called by hand;
        // without it the step that follows layout would not run.
        web.getWebViewClient().onPageFinished(PrintWebView.last, null); // laid out: handed to the PrintManager (no print service here)
        h.pump();
        String html = web.getLastLoadDataWithBaseURL().data;
        // day[0] lies before _datumtol, so its date must be absent from the printed HTML.
        assertFalse(html, html.contains(day[0]));
        for (int i = 1; i < 4; i++)
            assertTrue(html, html.contains("<tr><td>" + day[i] + "</td><td>" + (100 + i) + "</td><td>" + i + "</td><td>0</td></tr>"));
        // The total covers days 1 to 3: 101+102+103 = 306 and 1+2+3 = 6.
        assertTrue(html, html.contains("<tr><td>Összesen</td><td>306</td><td>6</td><td>0</td></tr>"));
        assertTrue(html, html.contains("Oldal: 1 / 1"));
    }

    /** Shows the report and prints it A4: the HTML laid out for the print. */
    static String a4Html(Host h, int report) throws Exception {
        // Builds the report, clicks the A4 button and returns the HTML last loaded into the
        // WebView that PrintWebView recorded. Tests that call it must be configured with that
        // shadow, or last is never set in the run.
        nyugtalekerdezes q = nyugtalekerdezes.mostCurrent;
        q._b4xlistacombo._setselectedindex(report);
        nyugtalekerdezes._b4xlistacombo_selectedindexchanged(report);
        h.pump();
        ((android.view.View) q._btna4print._mbase.getObject()).performClick();
        h.pump();
        return org.robolectric.Shadows.shadowOf(PrintWebView.last).getLastLoadDataWithBaseURL().data;
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PrintWebView.class)
    public void a4PrintsOfTwoReportsOneAfterTheOtherEachHoldAllTheirRows() throws Exception {
        Host h = startWithCompany();
        receipt("NY-1", "Vevo Bt", "Kave", 500);
        receipt("NY-2", "Masik Kft", "Tea", 300);
        openTile(h, 210);
        // Report 6 and then report 1 are printed in turn from the same screen. Each must hold its
        // own rows on a single page, for example both item names for report 1.
        String html = a4Html(h, 6);
        assertTrue(html, html.contains("<td>27%</td>") && html.contains("Oldal: 1 / 1"));
        html = a4Html(h, 1);
        assertTrue(html, html.contains("<td>Kave</td>") && html.contains("<td>Tea</td>") && html.contains("Oldal: 1 / 1"));
    }

    @Test
    public void reportExportWritesCsvAndOpensFileCopier() throws Exception {
        Host h = startWithCompany();
        receipt("NY-1", "Vevo Bt", "Kave", 500);
        openTile(h, 210);
        nyugtalekerdezes.mostCurrent._b4xlistacombo._setselectedindex(1);
        nyugtalekerdezes._b4xlistacombo_selectedindexchanged(1);
        h.pump();
        // The export writes the file and opens filemasolo, whose static _fileoutdir and
        // _fileoutname name what was written.
        nyugtalekerdezes._btnexport_click();
        h.pump();
        assertTrue(h.top() instanceof filemasolo);
        assertEquals("eladottcikk.csv", filemasolo._fileoutname);
        String csv = anywheresoftware.b4a.objects.streams.File.ReadString(filemasolo._fileoutdir, "eladottcikk.csv");
        // The file begins with the byte order mark U+FEFF, and its columns are separated by
        // semicolons.
        assertTrue(csv, csv.startsWith("\ufeffCikk;Megnevezés;Menny;ME;Bruttó"));
        assertTrue(csv, csv.contains("Kave"));
    }

    @Test
    public void accountingExportWritesRlbRecordsInWindows1250() throws Exception {
        Host h = startWithCompany();
        // The name contains a non-ASCII letter, so the windows-1250 decoding in exportRlb is
        // actually exercised. The fizmod update has no WHERE clause and applies to every invoice.
        invoice("SZ-1", "Vevő Bt", 1000, 270);
        codebase._sql.ExecNonQuery("UPDATE szfej SET fizmod='Átutalás'");
        openTile(h, 200);
        String rlb = exportRlb(h);
        assertEquals("rlbexport.csv", filemasolo._fileoutname);
        // Records end in CRLF. Record 0 is the header, record 1 the PF record of SZ-1, and record
        // 2 its PT line carrying 1000, 270 and 1270.
        String[] rec = rlb.split("\r\n");
        assertTrue(rec[0].startsWith("NAPLO;KELTAKOD;"));
        assertTrue(rec[1], rec[1].startsWith("PF;") && rec[1].contains(";1;SZ-1;;Vevő Bt;"));
        assertTrue(rec[2], rec[2].startsWith("PT;11;;1000;270;;1270;") && rec[2].endsWith(";T;;Kave"));
    }

    @Test
    public void accountingExportFollowsTheCustomerFilterAndLeavesMissingAddressPartsEmpty() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevő Bt", 1000, 270);
        invoice("SZ-2", "Masik Kft", 2000, 540);
        codebase._sql.ExecNonQuery("UPDATE szfej SET fizmod='Átutalás'");
        openTile(h, 200);
        // The filter is typed before the export, so only SZ-1 from 'Vevő Bt' may appear in the
        // file.
        szamlalistaszuressel.mostCurrent._edtfilter.setText("Vevő");
        String rlb = exportRlb(h);
        assertTrue(rlb, rlb.contains(";SZ-1;") && !rlb.contains(";SZ-2;"));
        // The address 'Ho utca 2' must be followed by two spaces and no 'null' text, because the
        // invoice helper fills no other address part.
        assertTrue(rlb, rlb.contains(";Ho utca 2  ;") && !rlb.contains("null"));
    }

    /** Picks the accounting export on the filtered invoice list and returns the file it writes. */
    static String exportRlb(Host h) throws Exception {
        // Report 5 of the filtered list is the one whose export writes rlbexport.csv.
        szamlalistaszuressel.mostCurrent._b4xlistacombo._setselectedindex(5);
        szamlalistaszuressel._b4xlistacombo_selectedindexchanged(5);
        h.pump();
        szamlalistaszuressel._btnexport_click();
        h.pump();
        assertTrue(h.top() instanceof filemasolo);
        // The bytes are decoded as windows-1250, so accented names compare equal to the Java
        // strings in the tests.
        return new String(java.nio.file.Files.readAllBytes(new java.io.File(filemasolo._fileoutdir, "rlbexport.csv").toPath()), "windows-1250");
    }

    @Test
    public void dailyPivotShowsZeroForPaymentModesMissingOnTheLastDay() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevo Bt", 1000, 270);
        invoice("SZ-2", "Masik Kft", 500, 135);
        // SZ-1 moves to yesterday and SZ-2 is paid by 'Átutalás', so each of the two days has a
        // single payment mode.
        codebase._sql.ExecNonQuery("UPDATE szfej SET keltdat=date('now','-1 day') WHERE bsz='SZ-1'");
        codebase._sql.ExecNonQuery("UPDATE szfej SET fizmod='Átutalás' WHERE bsz='SZ-2'");
        assertTrue(openTile(h, 200) instanceof szamlalistaszuressel);
        b4xtable t = szamlalistaszuressel.mostCurrent._b4xtable1;
        szamlalistaszuressel.mostCurrent._b4xlistacombo._setselectedindex(4);
        szamlalistaszuressel._b4xlistacombo_selectedindexchanged(4);
        h.pump();
        assertEquals(2, t._getsize());
        // Builds "... WHERE 0 OR <col> IS NULL ..." over every column's SQLID in the table's own
        // database. The leading 0 keeps the OR chain valid, and a count of "0" means no cell is
        // NULL.
        StringBuilder nulls = new StringBuilder("SELECT count(*) FROM data WHERE 0");
        for (int i = 0; i < t._columns.getSize(); i++)
            nulls.append(" OR ").append(((b4xtable._b4xtablecolumn) t._columns.Get(i)).SQLID).append(" IS NULL");
        assertEquals("0", t._sql1.ExecQuerySingleResult(nulls.toString()));
    }

    /** Clicks the first visible view of the top screen that shows the text. */
    static void clickText(Host h, String text) {
        android.view.View v = findText(h.top().getWindow().getDecorView(), text);
        // The failure message names the text and the top screen's class, so a missing view shows
        // what was looked for and where.
        assertNotNull(text + " on " + h.top().getClass().getSimpleName(), v);
        v.performClick();
        h.pump();
    }

    static android.view.View findText(android.view.View v, String text) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != android.view.View.VISIBLE)
            return null;
        // A matching TextView that cannot be clicked yields its parent view, as for a label inside
        // a clickable panel; a view whose parent is not a View is returned as it is.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
            return v.isClickable() || !(v.getParent() instanceof android.view.View) ? v : (android.view.View) v.getParent();
        if (v instanceof android.view.ViewGroup)
            for (int i = ((android.view.ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                android.view.View r = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null)
                    return r;
            }
        return null;
    }

    /** Answers the latest shown message box with the button and returns its message. */
    static String answer(Host h, int button) {
        // Robolectric's latest dialog may already be closed, so callers wait for a showing one
        // where timing matters.
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        // The message is read before the click, which closes the dialog; String.valueOf turns a
        // null message into "null".
        String msg = String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
        d.getButton(button).performClick();
        h.pump();
        return msg;
    }

    static main._sitemdata item(String name, String menny, String brutto) {
        // Builds one order line for rendeleskarb._slist. Quantity and prices are strings, and
        // BruttoAr and eBruttoAr get the same value; item("Kave", "2", "635") comes to 2 × 635 =
        // 1270 gross.
        main._sitemdata d = new main._sitemdata();
        d.Initialize();
        d.Megnevezes = name;
        d.Menny = menny;
        d.BruttoAr = brutto;
        d.eBruttoAr = brutto;
        d.afa = "27%";
        d.Me = "db";
        d.cikkazon = "1";
        return d;
    }

    /** Opens the invoice screen as the order screen does, picks a customer (transfer days given) and one item line. */
    static void invoiceWithCustomerAndItem(Host h, int atutnapok) throws Exception {
        // Sets szszelotag and bankszamla on the company before the invoice screen opens.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET szszelotag='A', bankszamla='11111111-22222222'");
        // atutnapok is concatenated into the SQL. In the tests that use it, 0 leads to 'Készpénz'
        // and 8 to 'Átutalás' as the selected payment mode.
        codebase._sql.ExecNonQuery("INSERT INTO vevot (nev, varos, irsz, cim, adoszam, atutnapok) VALUES ('Vevo Bt', 'Szeged', '6720', 'Ho utca 2', '87654321-2-06', " + atutnapok + ")");
        // The new customer's id is read back as max(id) so it can be handed straight to the
        // partner list.
        int vevo = Integer.parseInt(one("SELECT max(id) FROM vevot"));
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "szamlamain");
        h.pump();
        assertTrue(h.top() instanceof szamlamain);
        // Two message boxes appear when the screen opens, and both are answered in this order
        // before the screen is used.
        assertTrue(answer(h, android.content.DialogInterface.BUTTON_POSITIVE).contains("NAV regisztrációs adat"));
        assertTrue(answer(h, android.content.DialogInterface.BUTTON_POSITIVE).startsWith("DEMÓ mód"));
        szamlamain._btnpartner_click();
        h.pump();
        assertTrue(h.top() instanceof torzsekpartnerlista);
        // The customer is picked by setting the static _partnerid and finishing the list rather
        // than by clicking a row.
        torzsekpartnerlista._partnerid = vevo;
        h.top().finish();
        h.pump();
        assertEquals("Vevo Bt", szamlamain.mostCurrent._lblpartner.getText());
        szamlamain._btnszamlaz_click();
        h.pump();
        assertTrue(h.top() instanceof rendeleskarb);
        // One line of Kave, 2 at 635, which gives the 1,270 gross shown next.
        rendeleskarb._slist.Add(item("Kave", "2", "635"));
        rendeleskarb._btnfizetes_click();
        h.pump();
        assertEquals("Brutto: 1,270", szamlamain.mostCurrent._lblobrutto.getText());
    }

    @Test
    public void orderIsPaidAsAnInvoiceForAPickedCustomer() throws Exception {
        // Transfer days of 0 leave the cash payment choice on screen, and it is clicked next.
        Host h = invoiceFromOrder(0);
        clickText(h, "Fizetés készpénzzel");
        clickText(h, "MÉGSE");
        // saved once as an invoice, no receipt tried for it, no error; back home as after a receipt
        assertTrue(String.valueOf(h.top()), h.top() instanceof main);
        // One query joins three values: the count of szfej, the count of nyfej and the payment
        // codes in szfejfiz, for example "1 0 KESZPENZHUF".
        assertEquals("1 0 KESZPENZHUF", one("SELECT (SELECT count(*) FROM szfej) || ' ' || (SELECT count(*) FROM nyfej) || ' ' || (SELECT group_concat(ntakfizmod) FROM szfejfiz)"));
        assertEquals("", NtakTest.errorlog());
        assertFalse(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String bsz = one("SELECT bsz FROM szfej");
        assertEquals("Vevo Bt", one("SELECT vnev FROM szfej"));
        assertEquals("2266", one("SELECT cast(brutto AS int) || '' FROM szfej"));
        // Lists each saved line as its name and whole quantity, joined with ", ".
        assertEquals("Kave 2, Torta 1", one("SELECT group_concat(megnevezes || ' ' || cast(menny AS int), ', ') FROM sztet WHERE bsz='" + bsz + "'"));
        // the next order is an ordinary one: paid in cash, it is saved as a receipt
        OrderTest.order(h);
        OrderTest.pay(h, "Fizetés készpénzzel");
        // The cash order that follows is stored in nyfej with the payment code, amount and count
        // that OrderTest.fiz reports.
        assertEquals("KESZPENZHUF 2265 1", OrderTest.fiz(one("SELECT bsz FROM nyfej")));
    }

    @Test
    public void orderInvoicedByTransferLeavesNoPaymentScreenOpen() throws Exception {
        // With 8 transfer days no payment choice is clicked, and MÉGSE alone returns to main.
        Host h = invoiceFromOrder(8);
        clickText(h, "MÉGSE");
        assertTrue(String.valueOf(h.top()), h.top() instanceof main);
        assertEquals("1 0 ATUTALAS", one("SELECT (SELECT count(*) FROM szfej) || ' ' || (SELECT count(*) FROM nyfej) || ' ' || (SELECT group_concat(ntakfizmod) FROM szfejfiz)"));
    }

    /** An order of Kave ×2 and Torta handed to the invoice screen and saved for Vevo Bt (atutnapok: its transfer days). */
    static Host invoiceFromOrder(int atutnapok) throws Exception {
        // Starts from OrderTest.start, not startWithCompany, and binds atutnapok as a parameter.
        // The order is paid with the invoice option, which must open szamlamain with two products
        // already picked.
        Host h = OrderTest.start();
        codebase._sql.ExecNonQuery("UPDATE szallitot SET szszelotag='A', bankszamla='11111111-22222222'");
        codebase._sql.ExecNonQuery2("INSERT INTO vevot (nev, varos, irsz, cim, adoszam, atutnapok) VALUES ('Vevo Bt', 'Szeged', '6720', 'Ho utca 2', '87654321-2-06', ?)", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {atutnapok}));
        OrderTest.order(h);
        OrderTest.pay(h, "SZÁMLÁT KÉREK!");
        assertTrue(String.valueOf(h.top()), h.top() instanceof szamlamain);
        assertTrue(answer(h, android.content.DialogInterface.BUTTON_POSITIVE).contains("NAV regisztrációs adat"));
        assertTrue(answer(h, android.content.DialogInterface.BUTTON_POSITIVE).startsWith("DEMÓ mód"));
        assertEquals(" 2 termék kiválasztva.", szamlamain.mostCurrent._label2.getText());
        // The customer is chosen through clicks on the real list, and the save question is
        // answered, leaving the caller at the payment step.
        OrderTest.click(h.top(), "!!!!! VEVŐ KIVÁLSZTÁSA !!!!!");
        h.pump();
        assertTrue(h.top() instanceof torzsekpartnerlista);
        OrderTest.click(h.top(), "Vevo Bt");
        h.pump();
        assertEquals("Vevo Bt", szamlamain.mostCurrent._lblpartner.getText());
        OrderTest.click(h.top(), "MENTÉS");
        h.pump();
        assertEquals("Menthetem a számlát?", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        return h;
    }

    @Test
    public void cashInvoiceOpensPaymentScreenWithTheInvoiceTotal() throws Exception {
        Host h = startWithCompany();
        // Presetting 99 shows that the later 1270 was written during the save rather than left
        // over.
        fizetesmod._fizetendo = 99;
        invoiceWithCustomerAndItem(h, 0);
        assertEquals("Készpénz", szamlamain.mostCurrent._cmbfizmod.GetItem(szamlamain.mostCurrent._cmbfizmod.getSelectedIndex()));
        szamlamain._btnment_click();
        h.pump();
        assertEquals("Menthetem a számlát?", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(h.top() instanceof fizetesmod);
        // 1270 is the single item line of 2 × 635.
        assertEquals(1270, fizetesmod._fizetendo);
    }

    @Test
    public void transferInvoiceForCustomerIsNumberedAndSaved() throws Exception {
        Host h = startWithCompany();
        invoiceWithCustomerAndItem(h, 8);
        assertEquals("Átutalás", szamlamain.mostCurrent._cmbfizmod.GetItem(szamlamain.mostCurrent._cmbfizmod.getSelectedIndex()));
        szamlamain._btnment_click();
        h.pump();
        assertEquals("Menthetem a számlát?", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        // MÉGSE closes the screen that follows the save; the stored number then contains the
        // current year between slashes.
        clickText(h, "MÉGSE");
        String bsz = one("SELECT bsz FROM szfej");
        assertTrue(bsz, bsz.contains("/" + java.time.Year.now() + "/"));
        assertEquals("1270", one("SELECT cast(brutto AS int) || '' FROM szfej"));
        assertEquals("Vevo Bt", one("SELECT vnev FROM szfej"));
        assertEquals("2", one("SELECT cast(menny AS int) || '' FROM sztet WHERE bsz='" + bsz + "'"));
        // The szfejfiz rows of the invoice sum to its gross of 1270.
        assertEquals("1270", one("SELECT cast(sum(osszeg) AS int) || '' FROM szfejfiz WHERE bsz='" + bsz + "'"));
        assertEquals("ATUTALAS", one("SELECT ntakfizmod FROM szfejfiz WHERE bsz='" + bsz + "'")); // the code every reader maps
        assertFalse(h.top() instanceof szamlamain);
    }

    @Test
    public void invoiceDatedBeforeALaterInvoiceIsRefusedAlsoWithAnEarlyDeliveryDate() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevo Bt", 1000, 270);
        invoiceWithCustomerAndItem(h, 8);
        // dated yesterday, delivered ten days before: the delivery date only warns, the later invoice refuses
        szamlamain._keltdat = anywheresoftware.b4a.keywords.DateTime.getNow() - anywheresoftware.b4a.keywords.DateTime.TicksPerDay;
        // Moves the delivery date ten days of ticks before the issue date.
        szamlamain._teljdat = szamlamain._keltdat - 10 * anywheresoftware.b4a.keywords.DateTime.TicksPerDay;
        szamlamain._btnment_click();
        h.pump();
        assertEquals("A választott kelt.dátumnál későbbi számla már létezik!", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        // Only the seeded SZ-1 row exists afterwards, and the invoice screen stays open.
        assertEquals("1", one("SELECT count(*) FROM szfej"));
        assertTrue(h.top() instanceof szamlamain);
    }

    @Test
    public void wrongDeviceDateWarningLetsTheInvoiceScreenFinishItsChecks() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevo Bt", 1000, 270);
        // Moves the seeded invoice ten days ahead, so its date is later than the device's today.
        codebase._sql.ExecNonQuery("UPDATE szfej SET keltdat=date('now','+10 day')");
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "szamlamain");
        h.pump();
        // Three boxes follow in a fixed order, and each is answered before the next one is read.
        assertEquals("Az eszköz dátuma nem jó, állítsa be!", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(answer(h, android.content.DialogInterface.BUTTON_POSITIVE).startsWith("1 számla még nincs elküldve a NAV-nak."));
        assertTrue(answer(h, android.content.DialogInterface.BUTTON_POSITIVE).startsWith("DEMÓ mód"));
    }

    @Test
    public void closingReportIsNumberedAndStored() throws Exception {
        Host h = startWithCompany();
        receipt("NY-1", "Vevo Bt", "Kave", 500);
        assertTrue(openTile(h, 220) instanceof riport);
        riport._btnriport_click();
        h.pump();
        assertEquals("Indulhat a riport készítése?", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        // The first stored report is numbered 1.
        assertEquals("1", one("SELECT count(*) FROM riportok"));
        assertEquals("1", one("SELECT riport_id FROM riportok"));
    }

    @Test
    public void closingListIsMailedAsCsvToTheContactAddress() throws Exception {
        Host h = startWithCompany();
        // Sets the pkapcsemail address that the mail's recipient is checked against.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET pkapcsemail='iroda@teszt.example'");
        receipt("NY-1", "Vevo Bt", "Kave", 500);
        try (server.MailApi api = new server.MailApi()) {
            // Points classemail._apiurl at the local mail API before the screen sends anything.
            classemail._apiurl = api.url();
            openTile(h, 220);
            riport._btnsendemail_click();
            assertTrue(pumpUntil(h, () -> api.mails.size() == 1));
            server.MailApi.Mail m = api.mails.get(0);
            assertEquals("iroda@teszt.example", m.to);
            assertEquals("Záráslista küldés", m.subject);
            String csv = new String(m.attachments.get("zaraslista.csv"), "UTF-8");
            // The attachment starts with U+FEFF and holds bsz and gross between semicolons, for
            // example ";NY-1;500;".
            assertTrue(csv, csv.startsWith("\ufeffdatum;ido;bsz;") && csv.contains(";NY-1;500;"));
        }
    }

    @Test
    public void navXmlExportWritesTheInvoicesOfTheRange() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevo Bt", 1000, 270);
        invoice("SZ-2", "Masik Kft", 500, 135);
        assertTrue(openTile(h, 300) instanceof navadatszolgaltatas);
        // Starting the range at SZ-2 must leave SZ-1 out; "SZ-1<" looks for SZ-1 as the whole text
        // before a closing tag.
        navadatszolgaltatas.mostCurrent._edtbsztol.setText("SZ-2");
        navadatszolgaltatas._btnexport_click();
        h.pump();
        assertTrue(h.top() instanceof filemasolo);
        String xml = anywheresoftware.b4a.objects.streams.File.ReadString(filemasolo._fileoutdir, "NAV_adatszolg.xml");
        assertTrue(xml, xml.contains("SZ-2"));
        assertFalse(xml, xml.contains("SZ-1<"));
        assertTrue(xml, xml.contains("Masik Kft"));
    }

    @Test
    public void navXmlExportOfAnInvoiceIsReadBackAsStored() throws Exception {
        Host h = startWithCompany();
        // The name contains & and <, so reading the parsed XML back gives the exact text only if
        // the export escaped them.
        invoice("SZ-1", "Kis & Nagy <Bt>", 1000, 270);
        // Quantity 2 at net 500 and gross 635, while sorbrutto stays at 1270 from the insert.
        codebase._sql.ExecNonQuery("UPDATE sztet SET menny=2, nettoar=500, bruttoar=635");
        openTile(h, 300);
        navadatszolgaltatas._btnexport_click();
        h.pump();
        org.w3c.dom.Document d = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.File(filemasolo._fileoutdir, "NAV_adatszolg.xml"));
        // item(1) is the second nev element in document order.
        assertEquals("Kis & Nagy <Bt>", d.getElementsByTagName("nev").item(1).getTextContent());
        assertEquals("1270.00", d.getElementsByTagName("bruttoar").item(0).getTextContent()); // the line's gross, as its net
    }

    @Test
    public void closedDaysReceiptDataIsSentToTheReceiptService() throws Exception {
        Host h = startWithCompany();
        // Sets only three login columns, and the receipt server below is created with the same
        // three values.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET techlogin='tech1', techpassw='Jelszo1', xmlalairokulcs='sign-key-123'");
        receipt("NY-1", "Vevo Bt", "Kave", 500);
        receipt("NY-2", "Masik Kft", "Tea", 300);
        // Both receipts move to yesterday in local time and get the current company id, so the
        // closed day totals 500+300 = 800.
        codebase._sql.ExecNonQuery("UPDATE nyfej SET keltdat=datetime('now','localtime','-1 day'), cegid=" + codebase._selceg.focegid);
        // Uses the same local-time expression, so it matches the applicableDate in the request.
        String day = one("SELECT date('now','localtime','-1 day')");
        server.NavReceiptServer nav = new server.NavReceiptServer("tech1", "Jelszo1", "sign-key-123");
        try {
            assertTrue(openTile(h, 310) instanceof navnyugtaadatszolg);
            // The base URL is set after the screen opens and before the send button is pressed.
            svchatter._clnavnyugta._test_base_url = nav.url();
            navnyugtaadatszolg._btnfeladas_click();
            h.pump();
            answer(h, android.content.DialogInterface.BUTTON_POSITIVE);
            assertTrue(navnyugtaadatszolg.mostCurrent._lblstatus.getText(),
                    pumpUntil(h, () -> "SENT".equals(one("SELECT coalesce(max(status),'') FROM navnyugtaadatszolg"))));
            assertEquals(1, nav.receipts.size());
            String req = nav.receipts.get(0);
            assertTrue(req, req.contains("<applicableDate>" + day + "</applicableDate>"));
            assertTrue(req, req.contains("800"));
            assertEquals(nav.ids.get(0), one("SELECT navid FROM navnyugtaadatszolg WHERE targynap='" + day + "'"));
        } finally {
            nav.stop();
        }
    }

    static android.widget.EditText findEdit(android.view.View v) {
        // isShown also requires every parent to be visible, and children are searched from last to
        // first, as in findText.
        if (v instanceof android.widget.EditText && v.isShown())
            return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = ((android.view.ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                android.widget.EditText r = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null)
                    return r;
            }
        return null;
    }

    /** Opens the first invoice of the list on its own screen. */
    static egyszamlalekerdezes openInvoice(Host h) throws Exception {
        openTile(h, 201);
        // Clicks the entry at index 0, so with several invoices the one listed first is opened.
        szamlalista._clvlist_itemclick(0, szamlalista.mostCurrent._clvlist._getvalue(0));
        h.pump();
        return egyszamlalekerdezes.mostCurrent;
    }

    @Test
    public void invoiceIsMailedAsPdfThroughTheMailApi() throws Exception {
        Host h = startWithCompany();
        invoice("SZ-1", "Vevo Bt", 1000, 270);
        try (server.MailApi api = new server.MailApi()) {
            classemail._apiurl = api.url();
            openInvoice(h);
            egyszamlalekerdezes._btnprint_click();
            h.pump();
            clickText(h, "Email");
            // The address goes into the first shown input of the dialog opened by the Email
            // choice.
            findEdit(h.top().getWindow().getDecorView()).setText("vevo@example.com");
            clickText(h, "OK");
            assertTrue(pumpUntil(h, () -> api.mails.size() == 1));
            server.MailApi.Mail m = api.mails.get(0);
            assertEquals("vevo@example.com", m.to);
            assertEquals("Elektronikus bizonylat küldés", m.subject);
            assertTrue(m.htmlBody, m.htmlBody.contains("Teszt Kft"));
            assertEquals(1, m.attachments.size());
            // ISO-8859-1 maps every byte to one char, so the binary PDF can be searched as text
            // for its header and the invoice number.
            String pdf = new String(m.attachments.values().iterator().next(), "ISO-8859-1");
            assertTrue(pdf.startsWith("%PDF"));
            assertTrue(pdf.contains("SZ-1"));
        }
    }

    /** A company inside its free period (registered today), so the subscription rights apply; it uses the register. */
    static Host freePeriodWithRegister(String register) throws Exception {
        Host h = Host.start();
        codebase._sql.ExecNonQuery2("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg, penztargep, bboxserverip) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I', ?, '127.0.0.1')",
                codebase._createlist(null, new String[] {register}));
        // reg.regresp, with today's date as regdat, is written before _initceg and _cljog._refresh
        // run, so both calls find it in place.
        anywheresoftware.b4a.objects.streams.File.WriteString(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "reg.regresp",
                "<?xml version=\"1.0\"?><regresp><ceg><result>ok</result><regdat>" + anywheresoftware.b4a.keywords.DateTime.Date(anywheresoftware.b4a.keywords.DateTime.getNow()) + "</regdat></ceg></regresp>");
        codebase._initceg(main.processBA);
        starter._cljog._refresh();
        h.pump();
        return h;
    }

    /** Opens the receipt on its own screen from the document list. */
    static egyszamlalekerdezes openReceipt(Host h, String bsz) throws Exception {
        openTile(h, 201);
        // Switches the list to type index 1 before the click; the check on _szamla confirms that a
        // receipt was opened.
        szamlalista._cmbtipus_itemclick(1, "");
        szamlalista._clvlist_itemclick(0, bsz);
        h.pump();
        assertFalse(egyszamlalekerdezes._szamla);
        return egyszamlalekerdezes.mostCurrent;
    }

    @Test
    public void receiptGoesToTheRegisterAsAReceiptFromItsScreen() throws Exception {
        // The register server is created before the app starts, so its port is open by the time
        // the app connects.
        server.BboxAdele bbox = new server.BboxAdele(4789);
        try {
            bbox.dayOpen = true;
            Host h = freePeriodWithRegister("BBOX ADELE");
            receipt("NY-1", "", "Kave", 500);
            openReceipt(h, "NY-1");
            egyszamlalekerdezes._btnprint_click();
            h.pump();
            // Clicks the view showing the register's name in the print choices.
            clickText(h, "BBOX ADELE");
            assertTrue(pumpUntil(h, () -> bbox.requests.size() == 1));
            assertEquals("Receipt", server.BboxAdele.operation(bbox.requests.get(0)));
            assertTrue(bbox.requests.get(0), bbox.requests.get(0).contains("<Name>Kave</Name>"));
        } finally {
            bbox.stop();
        }
    }

    @Test
    public void resendingAReceiptToTheRegisterAsksFirstWhenItWasSentBefore() throws Exception {
        server.BboxAdele bbox = new server.BboxAdele(4789);
        try {
            bbox.dayOpen = true;
            Host h = freePeriodWithRegister("BBOX ADELE");
            receipt("NY-1", "", "Kave", 500);
            egyszamlalekerdezes q = openReceipt(h, "NY-1");
            assertTrue(q._btnptgrekuld._mbase.getVisible());
            // The resend button is driven by its down handler and then its up handler. The first
            // send stores ptgrekuldve, which is polled until it is non-empty.
            egyszamlalekerdezes._btnptgrekuld_buttondown();
            egyszamlalekerdezes._btnptgrekuld_buttonup();
            assertTrue(pumpUntil(h, () -> !"".equals(codebase._ifn(null, one("SELECT ptgrekuldve FROM nyfej")))));
            assertEquals(1, bbox.requests.size());
            // The receipt label must show the number stored in ptgnyugtaszam.
            assertTrue(pumpUntil(h, () -> q._lblptgnyugta.getText().contains("Nyugta: " + one("SELECT ptgnyugtaszam FROM nyfej"))));
            egyszamlalekerdezes._btnptgrekuld_buttondown();
            egyszamlalekerdezes._btnptgrekuld_buttonup();
            h.pump();
            // The second press asks first, and answering positively still sends, so a second
            // request reaches the server.
            assertTrue(answer(h, android.content.DialogInterface.BUTTON_POSITIVE).startsWith("Már ki lett küldve pénztárgépre"));
            assertTrue(pumpUntil(h, () -> bbox.requests.size() == 2));
            // The error log file name is main._progid in lower case followed by ".errorlog.txt".
            String log = anywheresoftware.b4a.objects.streams.File.ReadString(anywheresoftware.b4a.objects.streams.File.getDirInternal(), main._progid.toLowerCase() + ".errorlog.txt");
            assertTrue(log, log.contains("DUPLAKÜLDÉS\nA pénztárgépre már kiküldött bizonylatot küld újra. NY-1"));
        } finally {
            bbox.stop();
        }
    }

    @Test
    public void receiptCorrectionWaitsForNtakAndThenOpensTheOrderWithTheReason() throws Exception {
        Host h = startWithCompany();
        codebase._sql.ExecNonQuery("UPDATE szallitot SET ntak='I'"); // the company reports to NTAK
        // The rights are refreshed after ntak is set, before the receipt screen opens.
        starter._cljog._refresh();
        receipt("NY-1", "", "Kave", 500);
        openReceipt(h, "NY-1");
        egyszamlalekerdezes._btnhelyesbit_click();
        h.pump();
        // The first try is refused. Setting rmsfelduuid and ellenorzott to 'TELJESEN_SIKERES' then
        // lets the second try reach the question.
        assertEquals("Cssak olyan nyugtát helyesbíthet, amit az NTAK már feldolgozott!", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        codebase._sql.ExecNonQuery("UPDATE nyfej SET rmsfelduuid='u-1', ellenorzott='TELJESEN_SIKERES'");
        egyszamlalekerdezes._btnhelyesbit_click();
        h.pump();
        assertEquals("Helyesbíti ezt a nyugtát?", answer(h, android.content.DialogInterface.BUTTON_POSITIVE));
        // The typed reason and the receipt number are handed on to rendeleskarb's static fields.
        egyszamlalekerdezes.mostCurrent._edthelyesbitesok.setText("Rossz tetel");
        clickText(h, "OK");
        assertTrue(h.top() instanceof rendeleskarb);
        assertEquals("NY-1", rendeleskarb._helyesbitbsz);
        assertEquals("Rossz tetel", rendeleskarb._helyesbitesok);
    }

    @Test
    public void screensOpen() throws Exception {
        Host h = startWithCompany();
        for (int id : new int[] {200, 201, 210, 220, 300, 310}) {
            // Each tile must open a screen other than menu or main.
            Activity a = openTile(h, id);
            assertFalse("tile " + id, a instanceof menu || a instanceof main);
            // Finishes the opened screen and then the menu beneath it, so main is on top before
            // openTile clicks its label again.
            a.finish();
            h.pump();
            h.top().finish();
            h.pump();
        }
    }
}
