/*
 * End-to-end tests of the NTAK features. Each test starts the program, adds a company with NTAK
 * turned on, points the program's NTAK URLs and certificate-helper address at local server
 * objects, and drives the settings, sending, day-closing and closing-list screens through the menu
 * tiles. The HTTP work runs on its own thread, so tests poll with until(), which alternates
 * sleeping with pumping the looper, and answer open dialogs with answer(). Assertions read the
 * requests ntak records, database rows, the error log file and screen state.
 */
package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

/** The tourism data service (NTAK): settings and certificate, sending by hand, day closing, closing list, automatic sending. */
@RunWith(RobolectricTestRunner.class)
public class NtakTest {
    /**
     * The certificate file 87654321_12345678.p12 pairs the digits of REGSZAM with the first eight
     * digits of ADOSZAM, and ntakbeallit stores the tax number without its dashes.
     */
    static final String ADOSZAM = "12345678-2-42", REGSZAM = "ET87654321";
    server.Ntak ntak;
    server.NtakCertHelper helper;

    @After
    public void stop() {
        // Null when a test failed before start() assigned the server, so the check avoids a second
        // error hiding the first one.
        if (ntak != null)
            ntak.stop();
        if (helper != null)
            helper.stop();
        // The trust-store settings are JVM-wide system properties; clearing them keeps the HTTPS
        // test's settings from reaching later tests.
        for (String p : new String[] {"javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"})
            System.clearProperty(p);
    }

    /** A company (NTAK on) with the service stand-ins; with settings and a certificate valid until validToDays. */
    Host start(boolean settings, int validToDays) throws Exception {
        return start(settings, validToDays, false);
    }

    /**
     * With https, ntak's trust store is installed through the standard javax.net.ssl properties,
     * which the JVM's default TLS reads. These are set before the program sends anything, so its
     * connections trust the server's certificate.
     */
    Host start(boolean settings, int validToDays, boolean https) throws Exception {
        Host h = Host.start();
        ntak = new server.Ntak(https);
        if (https) {
            System.setProperty("javax.net.ssl.trustStore", ntak.trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        helper = new server.NtakCertHelper();
        // Both the live and the test URL point at the same server, so the requests reach it in
        // either mode.
        classrms._ntakurl = ntak.url();
        classrms._ntakteszturl = ntak.url();
        codebase._ftpenyugtantak = helper.url() + "/";
        codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg, email, ntak) VALUES ('Teszt Kft', '" + ADOSZAM
                + "', 'Budapest', 'Fo utca 1', 'I', 'iroda@teszt.example', 'I')");
        // Reloads the company and refreshes _cljog after the insert, because Host.start ran before
        // the company row existed.
        codebase._initceg(main.processBA);
        starter._cljog._refresh();
        // Without settings, neither the ntakbeallit row nor the certificate file is written. The
        // settings-screen tests create them through the screen or call cert() themselves.
        if (settings) {
            codebase._sql.ExecNonQuery("INSERT INTO ntakbeallit (adoszam, regszam, ntakkezddatum) VALUES ('12345678242', '" + REGSZAM
                    + "', '2026-01-01 00:00:00')");
            cert(validToDays);
            // Runs after both the row and the certificate file exist, so the service object sees
            // the registration and the certificate.
            starter._crms._refreshcfg();
        }
        return h;
    }

    void cert(int validToDays) throws Exception {
        // The helper issues a PKCS#12 file starting 30 days back and ending validToDays from now.
        // A negative value such as -1 gives a certificate that has already expired.
        File.WriteBytes(File.getDirInternal(), "87654321_12345678.p12", helper.p12(REGSZAM, ADOSZAM, -30, validToDays));
    }

    /**
     * Opens the menu from main's label, then selects a tile by id. In these tests 400 opens
     * rmsbeallitas, 410 rmsfelkuldes, 420 rmsnapzaras and 430 ntaklekerdezes.
     */
    static void menuTile(Host h, int id) throws Exception {
        main.mostCurrent._lbl1.getObject().performClick();
        h.pump();
        menu._tilemenu_itemclick("", id);
        h.pump();
    }

    static void click(swiftbutton b) {
        ((android.view.View) b._mbase.getObject()).performClick();
    }

    /** Runs the looper until the condition holds (the HTTP requests run on their own thread). */
    static void until(Host h, java.util.function.BooleanSupplier ok) throws Exception {
        // At most 300 rounds, each sleeping 30 ms and then pumping 30 ms of looper time, so
        // roughly 9 seconds of sleep. The final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !ok.getAsBoolean(); i++) {
            Thread.sleep(30);
            h.pump(30);
        }
        assertTrue(ok.getAsBoolean());
    }

    /** The dialog shown last and still open, or null. */
    static AlertDialog open() {
        // Dismissed dialogs stay in the shown-dialogs list, so the loop keeps the last AlertDialog
        // that is still showing.
        AlertDialog last = null;
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog)
                last = (AlertDialog) d;
        return last;
    }

    /** The message of the open dialog, answered with the given button. */
    static String answer(Host h, int button) {
        AlertDialog d = open();
        String m = org.robolectric.Shadows.shadowOf(d).getMessage().toString();
        d.getButton(button).performClick();
        // Pumps so the button's handler, and anything it posts, has run before the message is
        // returned.
        h.pump();
        return m;
    }

    /** The program's error log (codebase._savtxterror). */
    static String errorlog() {
        try {
            // The log file's name is the program id in lower case followed by .errorlog.txt.
            return File.ReadString(File.getDirInternal(), main._progid.toLowerCase() + ".errorlog.txt");
        } catch (Exception e) {
            // A missing or unreadable log reads as empty, so until() keeps polling instead of
            // failing at once.
            return "";
        }
    }

    static String one(String sql) {
        return codebase._sql.ExecQuerySingleResult(sql);
    }

    /** A receipt of one line (with or without an NTAK category) paid in cash. */
    static void receipt(String bsz, String cikkszam, double price) throws Exception {
        // Writes a receipt header, one line and one cash payment. The header is dated today, with
        // a fresh uuid and a fixed order start. The line's quantity is 2, so the line total and
        // the payment are 2 * price; for example, price 500 gives 1000.
        codebase._sql.ExecNonQuery("INSERT INTO nyfej (bsz, sznev, szadoszam, szvaros, szcim, vnev, vvaros, vcim, keltdat, uuid, rendkezdatum, helybenfogyasztott) VALUES ('"
                + bsz + "', 'Teszt Kft', '" + ADOSZAM + "', 'Budapest', 'Fo utca 1', '', '', '', '"
                + DateTime.Date(DateTime.getNow()) + "', '" + codebase._uuidv4(main.processBA) + "', '2026-12-01 10:00:00', 'I')");
        codebase._sql.ExecNonQuery("INSERT INTO nytet (bsz, sor, cikkszam, megnevezes, me, bruttoar, afakod, menny, sorbrutto) VALUES ('" + bsz + "', 1, '"
                + cikkszam + "', 'Tétel " + cikkszam + "', 'db', " + price + ", '27%', 2, " + 2 * price + ")");
        codebase._sql.ExecNonQuery("INSERT INTO nyfejfiz (bsz, ntakfizmod, osszeg) VALUES ('" + bsz + "', 'Készpénz HUF', " + 2 * price + ")");
    }

    static void products() {
        // K1 carries a main and a sub category in its JSON columns; X1 has none, which the sending
        // test relies on.
        codebase._sql.ExecNonQuery("INSERT INTO cikkt (csopazon, azon, cikkszam, megnevezes, me, bruttoar, afakod, fokatjson, alkatjson) VALUES ('1', '1', 'K1', 'Kávé', 'db', 500, '27%', 'HELYBEN_KESZITETT_ALKOHOLMENTES_ITAL', 'KAVE')");
        codebase._sql.ExecNonQuery("INSERT INTO cikkt (csopazon, azon, cikkszam, megnevezes, me, bruttoar, afakod) VALUES ('1', '2', 'X1', 'Kategória nélkül', 'db', 300, '27%')");
    }

    @Test
    public void settingsSaveTestsTheConnectionAndStoresTheRegistration() throws Exception {
        // Starts without settings, so saving on the screen is what creates the ntakbeallit row.
        // The certificate is written first, so the screen reports it as downloaded.
        Host h = start(false, 365);
        cert(365);
        menuTile(h, 400);
        rmsbeallitas a = (rmsbeallitas) h.top();
        assertTrue(a._label5.getText().contains("A tanúsítvány le van töltve, érvényessége:"));
        a._edtadoszam.setText("12345678242");
        // Typed in lower case; after the pump the field shows the registration number upper-cased.
        a._edtregszam.setText("et87654321");
        h.pump();
        assertEquals(REGSZAM, a._edtregszam.getText());
        click(a._btnmentes);
        // Saving first tests the connection on the HTTP thread, so the test waits for the result
        // dialog before answering it.
        until(h, () -> open() != null);
        assertEquals("SIKERES MENTÉS", answer(h, DialogInterface.BUTTON_POSITIVE));
        assertTrue(ntak.requests.get(0).startsWith("ellenorzes "));
        assertEquals(REGSZAM, one("SELECT regszam FROM ntakbeallit"));
        assertTrue(a.isFinishing());
        // After a successful save, the service object already holds the new registration number.
        assertEquals(REGSZAM, starter._crms._regszam);
    }

    @Test
    public void aRefusedConnectionTestKeepsTheSettingsUnsaved() throws Exception {
        Host h = start(false, 365);
        cert(365);
        menuTile(h, 400);
        rmsbeallitas a = (rmsbeallitas) h.top();
        a._edtadoszam.setText("12345678242");
        a._edtregszam.setText(REGSZAM);
        // With down set, the server refuses the connection test. The save then writes no row and
        // the screen stays open.
        ntak.down = true;
        click(a._btnmentes);
        until(h, () -> open() != null);
        String m = answer(h, DialogInterface.BUTTON_POSITIVE);
        assertTrue(m, m.startsWith("*HIBÁS KAPCSOLAT"));
        assertEquals("0", one("SELECT count(*) FROM ntakbeallit"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void certificateDownloadComesByFtpAndAFailedListingEndsTheDownload() throws Exception {
        Host h = start(false, 365);
        // This server is created with the password "masik" instead of codebase._ftppassw, so the
        // program's login is refused.
        try (server.Ftp ftp = new server.Ftp(codebase._ftpuser, "masik")) {
            codebase._ftproot = ftp.host();
            ftp.files.put("/ntak/87654321_12345678/87654321_12345678.p12", helper.p12(REGSZAM, ADOSZAM, -1, 700));
            menuTile(h, 400);
            rmsbeallitas a = (rmsbeallitas) h.top();
            a._edtadoszam.setText("12345678242");
            a._edtregszam.setText(REGSZAM);
            // Calls the button's down and up handlers in turn, as a press would.
            rmsbeallitas._btnp12dn_buttondown();
            rmsbeallitas._btnp12dn_buttonup();
            h.pump();
            // The first dialog comes before any transfer; only after it is answered does the FTP
            // listing start.
            assertTrue(answer(h, DialogInterface.BUTTON_POSITIVE).startsWith("Regisztrált az NTAKnál"));
            // the login is refused: the listing fails, its message ends the download
            until(h, () -> open() != null);
            assertTrue(answer(h, DialogInterface.BUTTON_POSITIVE).startsWith("File lista letöltése a szerverről sikertelen!"));
            // The completion message is logged even though the listing failed, and no certificate
            // file is left behind.
            assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("Tanúsítvány letöltése kész.")));
            assertFalse(starter._crms._iscertfile());
        }
        // The second server accepts the program's credentials but holds no certificate yet.
        try (server.Ftp ftp = new server.Ftp(codebase._ftpuser, codebase._ftppassw)) {
            codebase._ftproot = ftp.host();
            // no certificate on the server yet: the error log tells it, the file name and the server on two lines
            rmsbeallitas._btnp12dn_buttonup();
            h.pump();
            answer(h, DialogInterface.BUTTON_POSITIVE);
            until(h, () -> errorlog().contains("NTAK CERT"));
            String log = errorlog();
            assertTrue(log, log.contains("Nem volt tanúsítvány file a szerveren! 87654321_12345678.p12 \n" + ftp.host()));
            // Puts the certificate on the server, then repeats the full press.
            ftp.files.put("/ntak/87654321_12345678/87654321_12345678.p12", helper.p12(REGSZAM, ADOSZAM, -1, 700));
            rmsbeallitas._btnp12dn_buttondown();
            rmsbeallitas._btnp12dn_buttonup();
            h.pump();
            answer(h, DialogInterface.BUTTON_POSITIVE);
            // _dncert turns true once the download has finished, which happens on another thread.
            until(h, () -> rmsbeallitas._dncert);
            assertTrue(starter._crms._isgoodcertfile());
            // The certificate starts one day back and runs for 700 days, so it expires about 699
            // days from now. Only the first four characters of the date strings are compared.
            assertTrue(starter._crms._gettanusitvanylejarat().startsWith(DateTime.Date(DateTime.getNow() + 699 * DateTime.TicksPerDay).substring(0, 4)));
        }
    }

    @Test
    public void certificateRequestGoesToTheHelperAndItsAnswerIsShown() throws Exception {
        Host h = start(false, 365);
        menuTile(h, 400);
        rmsbeallitas a = (rmsbeallitas) h.top();
        a._edtadoszam.setText("12345678242");
        a._edtregszam.setText(REGSZAM);
        click(a._btncsrgen);
        // The helper files the request under the digits of the registration number. The error log
        // then gets a CSRGEN entry that includes the company's e-mail address.
        until(h, () -> helper.csrs.containsKey("87654321"));
        until(h, () -> errorlog().contains("CSRGEN"));
        assertTrue(helper.csrs.get("87654321").startsWith("-----BEGIN CERTIFICATE REQUEST-----"));
        assertTrue(errorlog().contains("iroda@teszt.example"));
    }

    @Test
    public void sendingByHandSendsChecksAndStopsWhenNothingIsLeft() throws Exception {
        Host h = start(true, 365);
        products();
        receipt("N1", "K1", 500);
        receipt("N2", "X1", 300);
        menuTile(h, 410);
        rmsfelkuldes a = (rmsfelkuldes) h.top();
        // With _chkhibasatis unchecked.
        a._chkhibasatis.setChecked(false);
        click(a._btninditas);
        // The run is over when _allapot is back to 0 and both calls have reached the server.
        until(h, () -> rmsfelkuldes._allapot == 0 && ntak.requests.size() >= 2);
        assertEquals("Nincs további küldendő adat.", answer(h, DialogInterface.BUTTON_POSITIVE));
        assertTrue(ntak.requests.get(0).startsWith("rendeles-osszesito "));
        assertTrue(ntak.requests.get(1).startsWith("ellenorzes "));
        // Exactly two calls: one summary that carries both receipts, then one check. After that
        // the program finds nothing left and stops.
        assertEquals(2, ntak.requests.size());
        assertEquals("TELJESEN_SIKERES", one("SELECT ellenorzott FROM nyfej WHERE bsz='N1'"));
        // the line without an NTAK category makes that order erroneous at the service
        assertEquals("TELJESEN_HIBAS", one("SELECT ellenorzott FROM nyfej WHERE bsz='N2'"));
        // The service's error text for the receipt without a category is stored in that receipt's
        // rmsjson.
        assertTrue(one("SELECT rmsjson FROM nyfej WHERE bsz='N2'").contains("Hiányzó kategória"));
        assertEquals("I", one("SELECT sikeres FROM ntakrms WHERE url='rendeles-osszesito'"));
        String log = a._logsb.ToString();
        assertTrue(log, log.contains("Normál küldés") && log.contains("*ELLENŐRZÉS JÓ: 1, HIBÁS: 1"));
        // The start button is enabled again once the run has ended.
        assertTrue(a._btninditas._mbase.getEnabled());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text. It is used to
     * click an option that the test cannot reach through a field.
     */
    static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()))
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    @Test
    public void logMaintenanceDeletesTheSummariesOfNoReceipt() throws Exception {
        Host h = start(true, 365);
        // A summary log entry whose uuid belongs to no receipt, next to a day-closing entry; only
        // the first kind should be removed.
        codebase._sql.ExecNonQuery("INSERT INTO ntakrms (url, sikeres, uuid) VALUES ('rendeles-osszesito', 'I', 'u-arva')");
        codebase._sql.ExecNonQuery("INSERT INTO ntakrms (url, sikeres, uuid) VALUES ('napi-zaras', 'I', 'u-zaras')");
        menuTile(h, 410);
        rmsfelkuldes a = (rmsfelkuldes) h.top();
        click(a._btntomorites);
        h.pump();
        // The maintenance option is found by its caption in the window's view tree and clicked.
        find(a.getWindow().getDecorView(), "NTAK napló nem hasznlát bejegyzéseinek törlése").performClick();
        h.pump();
        assertEquals("Indulhat a művelet?", answer(h, DialogInterface.BUTTON_POSITIVE));
        until(h, () -> open() != null);
        assertTrue(answer(h, DialogInterface.BUTTON_POSITIVE).startsWith("NTAK napló ürítése kész."));
        // The summary without a receipt is gone, while the day-closing entry is kept.
        assertEquals("0", one("SELECT count(*) FROM ntakrms WHERE url='rendeles-osszesito'"));
        assertEquals("1", one("SELECT count(*) FROM ntakrms WHERE url='napi-zaras'"));
    }

    @Test
    public void sendingWithAnExpiredCertificateDoesNotStart() throws Exception {
        // A certificate that expired yesterday.
        Host h = start(true, -1);
        receipt("N1", "K1", 500);
        menuTile(h, 410);
        rmsfelkuldes a = (rmsfelkuldes) h.top();
        click(a._btninditas);
        h.pump();
        // The send status reports the expired certificate, nothing reaches the server, and the
        // button stays enabled.
        assertEquals(starter._crms._stat_tanusitvanylejart, starter._crms._sendstat);
        assertTrue(ntak.requests.isEmpty());
        assertTrue(a._btninditas._mbase.getEnabled());
    }

    @Test
    public void dayClosingIsSentAndTheScreenClosesAfterTheLogMaintenance() throws Exception {
        Host h = start(true, 365);
        menuTile(h, 420);
        rmsnapzaras a = (rmsnapzaras) h.top();
        // day is midnight yesterday; opening is 8:00 and closing is 20:00 of that day.
        long day = DateTime.DateParse(DateTime.Date(DateTime.getNow())) - DateTime.TicksPerDay;
        rmsnapzaras._targynap = day;
        rmsnapzaras._nyitas = day + 8 * DateTime.TicksPerHour;
        rmsnapzaras._zaras = day + 20 * DateTime.TicksPerHour;
        a._edtborravalo.setText("150");
        click(a._btnnapzaras);
        until(h, () -> !ntak.requests.isEmpty());
        h.pump();
        // the result of the sending and the "sent" message: answering the latter closes the screen
        ShadowAlertDialog.getShownDialogs().forEach(d -> { if (d.isShowing()) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); });
        h.pump();
        assertTrue(a.isFinishing());
        String req = ntak.requests.get(0);
        // No receipts exist for that day, so it is sent as FORGALOM_NELKULI_NAP, and the tip of
        // 150 typed in arrives as osszesBorravalo.
        assertTrue(req, req.startsWith("napi-zaras ") && req.contains("\"targynapBesorolasa\":\"FORGALOM_NELKULI_NAP\"") && req.contains("\"osszesBorravalo\":150"));
        // The closing row stores the same uuid as its log entry in ntakrms, and its ntakzarasid is
        // 1.
        assertEquals(one("SELECT uuid FROM ntakrms WHERE url='napi-zaras'"), one("SELECT uuid FROM ntaknapzaras"));
        assertEquals("1", one("SELECT ntakzarasid FROM ntaknapzaras"));
    }

    @Test
    public void dayClosingOfADayBeforeTheLastClosingNeedsItsTimesToo() throws Exception {
        Host h = start(true, 365);
        menuTile(h, 420);
        rmsnapzaras a = (rmsnapzaras) h.top();
        // The target day is three days back, and a closing already exists two days after it.
        // Because the target lies before the last closing, opening and closing times become
        // mandatory.
        long day = DateTime.DateParse(DateTime.Date(DateTime.getNow())) - 3 * DateTime.TicksPerDay;
        codebase._sql.ExecNonQuery("INSERT INTO ntaknapzaras (targynap, naptipus, uuid) VALUES ('" + DateTime.Date(day + 2 * DateTime.TicksPerDay) + "', 'ADOTT_NAPON_ZARVA', 'u1')");
        rmsnapzaras._targynap = day;
        click(a._btnnapzaras);
        h.pump();
        assertEquals("A nyitás és zárás dátumát ki kell tölteni!", answer(h, DialogInterface.BUTTON_POSITIVE));
        rmsnapzaras._nyitas = day + 8 * DateTime.TicksPerHour;
        rmsnapzaras._zaras = day + 20 * DateTime.TicksPerHour;
        click(a._btnnapzaras);
        until(h, () -> !ntak.requests.isEmpty());
        assertTrue(ntak.requests.get(0).contains("\"targynap\":\"" + DateTime.Date(day) + "\""));
    }

    @Test
    public void closedDayIsSentWithItsDayOnly() throws Exception {
        Host h = start(true, 365);
        menuTile(h, 420);
        rmsnapzaras a = (rmsnapzaras) h.top();
        // A closed day is sent without opening or closing times.
        click(a._btnzarvavolt);
        until(h, () -> !ntak.requests.isEmpty());
        String req = ntak.requests.get(0);
        assertTrue(req, req.contains("\"targynapBesorolasa\":\"ADOTT_NAPON_ZARVA\"") && !req.contains("nyitasIdopontja"));
        // The uuid is written after the answer arrives, which can be later than the request, so
        // the test polls for it.
        until(h, () -> one("SELECT uuid FROM ntaknapzaras") != null);
    }

    @Test
    public void closingListResendsAClosedDayAndRechecksIt() throws Exception {
        Host h = start(true, 365);
        // A closing row with no uuid, so it counts as never sent.
        codebase._sql.ExecNonQuery("INSERT INTO ntaknapzaras (targynap, naptipus) VALUES ('2026-12-10', 'ADOTT_NAPON_ZARVA')");
        menuTile(h, 430);
        ntaklekerdezes a = (ntaklekerdezes) h.top();
        // Sets the combo's index and then calls its change handler directly, to show the closings
        // list.
        a._b4xlistacombo._setselectedindex(1);
        ntaklekerdezes._b4xlistacombo_selectedindexchanged(1);
        h.pump();
        assertEquals("Még nincs beküldve", a._b4xtable1._getrow(1).Get("NTAK"));
        // Clicking the NTAK UID cell of row 1 offers to resend that closing.
        ntaklekerdezes._b4xtable1_cellclicked("NTAK UID", 1);
        h.pump();
        assertEquals("Újraküldi ezt a zárást?", answer(h, DialogInterface.BUTTON_POSITIVE));
        until(h, () -> open() != null);
        assertTrue(answer(h, DialogInterface.BUTTON_POSITIVE).startsWith("A napzárást elküldtem. Eredmény: *NAPZÁRÁS ELKÜLDVE: 2026-12-10"));
        assertTrue(ntak.requests.get(0).contains("\"targynap\":\"2026-12-10\""));
        // Clicking the NTAK cell and then filtering brings up the recheck question for the same
        // row.
        ntaklekerdezes._b4xtable1_cellclicked("NTAK", 1);
        h.pump();
        ntaklekerdezes._filtersearch();
        h.pump();
        assertEquals("Újraellenőrzi ezt a zárást?", answer(h, DialogInterface.BUTTON_POSITIVE));
        until(h, () -> open() != null);
        assertEquals("Eredmény: *ELLENŐRZÉS TÖKÉLETES: 1 rendben", answer(h, DialogInterface.BUTTON_POSITIVE));
        // The check result is written into the row's NTAK column.
        assertEquals("TELJESEN_SIKERES", a._b4xtable1._getrow(1).Get("NTAK"));
        // the verification log shows the part of the answer about this closing
        ntaklekerdezes._b4xtable1_cellclicked("Zárás", 1);
        h.pump();
        assertEquals("Melyik adatot mutassam?", answer(h, DialogInterface.BUTTON_POSITIVE));
        assertTrue(h.top() instanceof naverrorlog);
        assertTrue(naverrorlog._logtext, naverrorlog._logtext.contains("\"uzenetTipus\": \"NAPIZARAS\"") && !naverrorlog._logtext.contains("uzenetValaszok"));
    }

    @Test
    public void bulkResendSendsOnlyTheUnsentClosingsAndExportWritesTheList() throws Exception {
        Host h = start(true, 365);
        // 12-08 is a normal day with no uuid. 12-09 has a uuid and a successful napi-zaras log
        // entry, so the bulk resend has to skip it.
        codebase._sql.ExecNonQuery("INSERT INTO ntaknapzaras (targynap, nyitas, zaras, borravalo, naptipus) VALUES ('2026-12-08', '2026-12-08 08:00:00', '2026-12-08 20:00:00', 100, 'NORMAL_NAP')");
        codebase._sql.ExecNonQuery("INSERT INTO ntaknapzaras (targynap, naptipus, uuid) VALUES ('2026-12-09', 'ADOTT_NAPON_ZARVA', 'u-kesz')");
        codebase._sql.ExecNonQuery("INSERT INTO ntakrms (url, sikeres, uuid, kulddate) VALUES ('napi-zaras', 'I', 'u-kesz', '2026-12-09 21:00:00')");
        menuTile(h, 430);
        ntaklekerdezes a = (ntaklekerdezes) h.top();
        a._b4xlistacombo._setselectedindex(1);
        ntaklekerdezes._b4xlistacombo_selectedindexchanged(1);
        h.pump();
        ntaklekerdezes._btnujrakuldes_click();
        h.pump();
        assertEquals("Újraküldi a még nem elküldött zárásokat?", answer(h, DialogInterface.BUTTON_POSITIVE));
        until(h, () -> one("SELECT uuid FROM ntaknapzaras WHERE targynap='2026-12-08'") != null);
        // Only the unsent 12-08 closing was sent, in a single request.
        assertEquals(1, ntak.requests.size());
        assertTrue(ntak.requests.get(0).contains("\"targynapBesorolasa\":\"NORMAL_NAP\""));
        // Closes the program's dialog with a positive response before exporting.
        a._dialog._close(B4XViewWrapper.XUI.DialogResponse_Positive);
        h.pump();
        ntaklekerdezes._btnexport_click();
        // The export names its file zaraslistak.csv and writes it to the provider's shared folder,
        // listing both days.
        assertEquals("zaraslistak.csv", filemasolo._fileoutname);
        String csv = File.ReadString(starter._provider._sharedfolder, "zaraslistak.csv");
        assertTrue(csv, csv.contains("2026-12-08") && csv.contains("2026-12-09"));
    }

    /** The JVM's TLS (which reads the trust store setting) in place of the one Robolectric installs. */
    @Test
    @org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
    public void automaticSendingAfterAReceiptGoesOverHttpsIsCheckedByItselfAndAllowsCorrection() throws Exception {
        // HTTPS with the trust store set by start(). Conscrypt is off, so the JVM's TLS reads
        // those properties.
        Host h = start(true, 365, true);
        products();
        receipt("N1", "K1", 500);
        // _ntakfeldell is false before sending and true once the receipt has been sent and
        // checked.
        assertFalse(starter._crms._ntakfeldell("N1"));
        // Registers main as the callback before sending.
        starter._crms._setcallback(main.getObject());
        starter._crms._sendosszesito(1);
        until(h, () -> ntak.requests.size() >= 2);
        until(h, () -> "TELJESEN_SIKERES".equals(one("SELECT ellenorzott FROM nyfej WHERE bsz='N1'")));
        assertTrue(ntak.requests.get(1).startsWith("ellenorzes "));
        assertTrue(starter._crms._ntakfeldell("N1"));
        // The server saw a client certificate whose subject starts with CN= and the registration
        // number, so the program authenticates with the certificate it loaded.
        assertTrue(ntak.clients.get(0), ntak.clients.get(0).startsWith("CN=" + REGSZAM));
        // nothing more to send, and the last closing was 5 days ago
        starter._crms._sendosszesito(1);
        h.pump();
        assertEquals(starter._crms._stat_nincskuldendo, starter._crms._sendstat);
        // SQLite's date('now','localtime','-5 days') dates the closing five days back, which
        // _getlastclseddays reports as 5.
        codebase._sql.ExecNonQuery("INSERT INTO ntaknapzaras (targynap, naptipus) VALUES (date('now','localtime','-5 days'), 'ADOTT_NAPON_ZARVA')");
        assertEquals(5, starter._crms._getlastclseddays());
        // main's start of an order warns about it
        click(main.mostCurrent._btnregisztracio);
        h.pump();
        assertTrue(open() != null && answer(h, DialogInterface.BUTTON_POSITIVE).contains("Az utolsó NTAK napzárás több, mint 3 napja volt."));
    }
}
