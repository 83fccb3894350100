/*
 * Drives the app's settings, registration, device pairing, printing, package choice and update
 * screens end to end under Robolectric, starting each time from main with one stored company row.
 * Each test builds a Host, opens a screen either through a menu tile or by starting its activity,
 * acts on the widgets through their wrapped views, and then checks the database, the latest dialog
 * or toast, or the requests recorded by a local VendorServer or VersionFileServer. Network answers
 * arrive on other threads, so those tests wait with pumpUntil rather than a single pump. The
 * static helpers share no state of their own; they read whichever activity or dialog Robolectric
 * reports as current.
 */
package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import server.VendorServer;
import server.VersionFileServer;

/** Settings, registration, subscription rights and the update check, each reached from main. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Starts main with one stored (demo) company. */
    static Host start() throws Exception {
        // Start the app first, so the database is open before the company row is written.
        Host h = Host.start();
        codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I')");
        // The company is loaded again only after the insert, so codebase._selceg reflects this
        // row; the later tests rely on it being a demo company with no registration.
        codebase._initceg(main.processBA);
        return h;
    }

    /** Opens the menu from main and the tile with the given id. */
    static void menuTile(Host h, int tile) throws Exception {
        // The menu is opened only when it is not already on top, so calling this twice in a row
        // stays on the same menu instead of clicking main's label again.
        if (!(h.top() instanceof menu)) {
            main.mostCurrent._lbl1.getObject().performClick();
            h.pump();
        }
        // The tile id alone picks the screen; the tests show that 700 opens extrabeallitasok, 710
        // reklamsettings, 720 regisztracio, 760 progfriss and 201 szamlalista.
        menu._tilemenu_itemclick("", tile);
        h.pump();
    }

    static View view(Object wrapper) {
        // The wrapper must be an AbsObjectWrapper around a View, otherwise a ClassCastException
        // fails the test.
        return (View) ((anywheresoftware.b4a.AbsObjectWrapper<?>) wrapper).getObject();
    }

    static void click(swiftbutton b) {
        // A plain performClick, unlike press, fires only the view's click listener and sends no
        // touch events.
        view(b._mbase).performClick();
    }

    /** Presses and releases a swift button (its ButtonDown/ButtonUp events). */
    static void press(swiftbutton b) {
        View v = view(b._mbase);
        // The up event's event time is 10 and the down's is 0, both at (1,1), so the pair reads as
        // one short tap on the view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the looper until the condition holds (network answers arrive on other threads). */
    static void pumpUntil(Host h, java.util.function.BooleanSupplier done) {
        // At most 100 rounds; each adds a 20 ms real sleep, so a failing wait gives worker threads
        // at least 2 seconds before the assertion below fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            h.pump(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // On timeout the message carries the latest dialog text and toast, which usually shows
        // which error screen the app reached instead.
        assertTrue("timed out; dialog: " + dialogText() + "; toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** The view under root showing text that starts with the given prefix. */
    static View findText(View root, String prefix) {
        // Depth-first search in child order: the first TextView whose text starts with the prefix
        // wins. With no match it returns null, and a caller's performClick then throws a
        // NullPointerException.
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().startsWith(prefix))
            return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = findText(((android.view.ViewGroup) root).getChildAt(i), prefix);
                if (v != null)
                    return v;
            }
        return null;
    }

    /** Clicks the nearest clickable view holding v (a list item). */
    static void clickItem(View v) {
        // Walks up from a label to the first clickable ancestor, such as the row of a list; if no
        // ancestor is clickable the walk ends at a non-View parent and the cast fails.
        while (!v.isClickable())
            v = (View) v.getParent();
        v.performClick();
    }

    static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Gives an empty string when no alert dialog has been shown yet, and "null" when the
        // dialog has no message.
        return d == null ? "" : String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
    }

    static void answer(int button) {
        // Requires a dialog to have been shown; with none, getLatestAlertDialog gives null and
        // this call throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void extraSettingsSaveTheCompanyRowAndKeepPaidFeaturesHidden() throws Exception {
        Host h = start();
        menuTile(h, 700);
        assertTrue(h.top() instanceof extrabeallitasok);
        extrabeallitasok e = extrabeallitasok.mostCurrent;
        // demo company, no registration: the cash register and scale settings are not offered
        assertFalse(view(e._cmbpenztargep._mbase).getVisibility() == View.VISIBLE);
        assertFalse(view(e._cmbmerlegprotokoll._mbase).getVisibility() == View.VISIBLE);
        // Values are set straight through the wrappers' setters, so no picker dialog has to be
        // driven.
        e._cmbbevitel._setselectedindex(1);
        e._b4xplusminusnypld._setselectedvalue(3);
        e._edtbboxserverip.setText("127.0.0.1");
        click(e._btnmentes);
        h.pump();
        // The chosen copy count lands in printpld of the single company row; returning to the menu
        // shows the save closed the screen.
        assertEquals("3", codebase._sql.ExecQuerySingleResult("SELECT printpld FROM szallitot"));
        assertEquals("127.0.0.1", codebase._sql.ExecQuerySingleResult("SELECT bboxserverip FROM szallitot"));
        assertTrue(h.top() instanceof menu);
    }

    @Test
    public void extraSettingsRefuseABadServerAddress() throws Exception {
        Host h = start();
        menuTile(h, 700);
        extrabeallitasok e = extrabeallitasok.mostCurrent;
        // "300.1.2" has an octet above 255 and only three parts, so the address check refuses it.
        e._edtbboxserverip.setText("300.1.2");
        click(e._btnmentes);
        h.pump();
        assertEquals("Hibás PTG app szerver IP cím!", dialogText());
        // On the error the screen stays open and nothing is saved.
        assertTrue(h.top() instanceof extrabeallitasok);
    }

    @Test
    public void ntakLogMaintenanceDeletesUnusedSummaries() throws Exception {
        Host h = start();
        // Three log rows: two of one URL and one of another; after the cleanup only one row may
        // remain.
        codebase._sql.ExecNonQuery("INSERT INTO ntakrms (url, uuid) VALUES ('rendeles-osszesito', 'u-1'), ('rendeles-osszesito', 'u-2'), ('napi-zaras', 'u-3')");
        menuTile(h, 700);
        extrabeallitasok e = extrabeallitasok.mostCurrent;
        // The maintenance list is reached with a long click on the NTAK label, not a normal click.
        view(e._lblntak).performLongClick();
        h.pump();
        findText(h.top().getWindow().getDecorView(), "NTAK napló nem hasznlát").performClick();
        h.pump();
        assertEquals("Indulhat a művelet?", dialogText());
        // The cleanup runs only after the confirmation dialog is answered with its positive
        // button.
        answer(DialogInterface.BUTTON_POSITIVE);
        h.pump();
        assertTrue(dialogText().startsWith("NTAK napló ürítése kész."));
        assertEquals("1", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM ntakrms"));
    }

    @Test
    public void advertisingTextAndChosenCroppedLogoAreSaved() throws Exception {
        Host h = start();
        menuTile(h, 710);
        assertTrue(h.top() instanceof reklamsettings);
        reklamsettings r = reklamsettings.mostCurrent;
        r._edtreklam.setText("Köszönjük a vásárlást!");
        // the picture is picked from the whole device: filemasolo with the system's document picker
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(800, 200, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File pic = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        view(r._btnloadpicture).performClick();
        h.pump();
        // The negative button of the source question leads to filemasolo rather than another
        // source.
        answer(DialogInterface.BUTTON_NEGATIVE);
        h.pump();
        assertTrue(h.top() instanceof filemasolo);
        clickItem(findText(h.top().getWindow().getDecorView(), "FÁJL VÁLASZTÁS"));
        h.pump();
        // The document picker intent is the last one the app sent outside; the result is delivered
        // to filemasolo, which hands the file back to reklamsettings.
        android.content.Intent picker = h.external.get(h.external.size() - 1);
        org.robolectric.Shadows.shadowOf(h.top()).receiveResult(picker, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(pic)));
        h.pump();
        assertTrue(h.top() instanceof reklamsettings);
        // The loaded 800-wide picture comes back 576 wide, so the app rescales it on load.
        assertEquals(576, r._obitmap.getWidth());
        // crop 10% off the left side
        view(r._btnpictedit).performClick();
        h.pump();
        assertTrue(h.top() instanceof kepkivago);
        // The crop editor takes a percentage; 10 on the left takes the width from 576 to the 519
        // expected below, 57 columns fewer.
        kepkivago.mostCurrent._edtbal.setText("10");
        clickItem(findText(h.top().getWindow().getDecorView(), "OK"));
        h.pump();
        assertTrue(h.top() instanceof reklamsettings);
        assertEquals(519, r._obitmap.getWidth());
        click(r._btnmentes);
        h.pump();
        assertEquals("Köszönjük a vásárlást!", codebase._sql.ExecQuerySingleResult("SELECT reklam FROM szallitot"));
        // The logo is stored as a PNG blob; decoding it checks that the cropped bitmap, not the
        // original file, was saved.
        android.database.Cursor c = codebase._sql.ExecQuery("SELECT reklamkep FROM szallitot");
        c.moveToFirst();
        byte[] png = c.getBlob(0);
        c.close();
        assertEquals(519, android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    /** The portal's pairing of the company and shop used by the tests. */
    static void offerPairing(VendorServer srv, String token) throws Exception {
        // Uses the same tax number as the row inserted by start, so the portal's company matches
        // the local one.
        offerPairing(srv, token, "12345678-2-42");
    }

    static void offerPairing(VendorServer srv, String token, String adoszam) throws Exception {
        // Registers the token on the fake portal with the company and shop data it returns on
        // pairing; the nested ceg object carries the tax number the app compares.
        srv.pairingTokens.put(token, new JSONObject().put("cegid", 1).put("cegnev", "Teszt Kft")
                .put("telephely_id", 7).put("telephely_nev", "Fő utcai bolt")
                .put("ceg", new JSONObject().put("nev", "Teszt Kft").put("adoszam", adoszam)));
    }

    @Test
    public void shopLogoIsDownloadedForAPairedDevice() throws Exception {
        try (VendorServer srv = new VendorServer()) {
            Host h = start();
            // The REST service must point at the local server before it is started, otherwise its
            // calls go elsewhere.
            svcrest._serverip = srv.restUrl();
            offerPairing(srv, "PAIR-87654321");
            Common.StartService(main.processBA, "svcrest");
            h.pump();
            // Pairs directly through the service with the offered token; the wait polls
            // codebase._ispaired until the answer is stored.
            svcrest._pair_bootstrap("PAIR-87654321", "");
            pumpUntil(h, () -> {
                try {
                    return codebase._ispaired(main.processBA);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            android.graphics.Bitmap logo = android.graphics.Bitmap.createBitmap(96, 40, android.graphics.Bitmap.Config.ARGB_8888);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            logo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            // The logo is placed on the server only after pairing, so the 96-wide width checked
            // below can only come from a download.
            srv.logo = png.toByteArray();
            menuTile(h, 710);
            reklamsettings r = reklamsettings.mostCurrent;
            assertFalse(r._obitmap.IsInitialized());
            view(r._btnloadpicture).performClick();
            h.pump();
            assertEquals("Honnan kéri?", dialogText());
            // Cancelling the source question, rather than picking a source, starts the download
            // from the portal.
            ShadowAlertDialog.getLatestAlertDialog().cancel();
            pumpUntil(h, () -> r._obitmap.IsInitialized());
            assertEquals(96, r._obitmap.getWidth());
            // The download must have used a GET to get_company_shop_datas.
            assertTrue(srv.requests.stream().anyMatch(q -> q.startsWith("GET ") && q.contains("get_company_shop_datas")));
        }
    }

    @Test
    public void registrationQueryIsRefusedAndTheCompanyStaysDemo() throws Exception {
        try (VendorServer srv = new VendorServer()) {
            Host h = start();
            svcrest._serverip = srv.restUrl();
            menuTile(h, 720);
            assertTrue(h.top() instanceof regisztracio);
            // This button is driven with touch events through press, not with a click.
            press(regisztracio.mostCurrent._btngetreg);
            pumpUntil(h, () -> dialogText().contains("A cég nincs regisztrálva!"));
            assertTrue(dialogText().contains("Nincs érvényes licenc"));
            assertTrue(srv.requests.stream().anyMatch(r -> r.contains(" getreg ")));
            // After the refusal the company stays demo and lacks the PINTEGRACIO right.
            assertTrue(codebase._selceg.demo);
            assertFalse(starter._syncer._checkjogosultsag("PINTEGRACIO"));
        }
    }

    @Test
    public void registrationRequestSendsTheChosenCompanyData() throws Exception {
        try (VendorServer srv = new VendorServer()) {
            Host h = start();
            // Both the upload address and the REST address point at the local server, since
            // sending the data and fetching the registration go to different endpoints.
            codebase._ftpenyugtaregphp = srv.regUrl();
            svcrest._serverip = srv.restUrl();
            menuTile(h, 720);
            regisztracio g = regisztracio.mostCurrent;
            click(g._btnsendreg);
            h.pump();
            // The company list row starts with the company name and city that start stored.
            findText(h.top().getWindow().getDecorView(), "Teszt Kft Budapest").performClick();
            view(g._cdialog._getbutton(B4XViewWrapper.XUI.DialogResponse_Positive)).performClick();
            pumpUntil(h, () -> dialogText().startsWith("A reg. küldés eredménye"));
            // the company data goes up, then the registration is fetched again: the licence is refused
            assertTrue(srv.requests.stream().anyMatch(r -> r.contains(" regfriss ") && r.contains("<adoszam>12345678-2-42</adoszam>")));
            assertTrue(srv.requests.stream().anyMatch(r -> r.contains(" getreg ")));
            assertEquals("A reg. küldés eredménye:\nRegisztráció felküldése sikertelen.", dialogText());
            // the accepted upload is stamped, so unchanged company data is not sent again
            pumpUntil(h, () -> codebase._sql.ExecQuerySingleResult("SELECT utregfriss FROM beallit") != null);
        }
    }

    @Test
    public void aNewNetworkConnectionFetchesTheRegistrationAgain() throws Exception {
        try (VendorServer srv = new VendorServer()) {
            Host h = start();
            svcrest._serverip = srv.restUrl();
            // A connected Wi-Fi NetworkInfo is built and broadcast as a connectivity change, as
            // the system would on a new connection.
            android.net.NetworkInfo ni = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                    android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
            org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, ni));
            // The broadcast alone must lead to a getreg request; the refusal leaves the company
            // demo.
            pumpUntil(h, () -> srv.requests.stream().anyMatch(r -> r.contains(" getreg ")));
            assertTrue(codebase._selceg.demo);
        }
    }

    @Test
    public void registrationFileOfAnotherDeviceIsRefused() throws Exception {
        Host h = start();
        menuTile(h, 720);
        // A registration file that does not belong to this device is written to internal storage.
        Common.File.WriteString(Common.File.getDirInternal(), "ceg.regresp", "bm90IGZvciB0aGlzIGRldmljZQ==");
        // These statics are set as if filemasolo had picked the file; pausing and resuming the
        // registration screen makes it read and process them.
        filemasolo._fileindir = Common.File.getDirInternal();
        filemasolo._fileinname = "ceg.regresp";
        h.activities.get(h.activities.size() - 1).pause().resume();
        h.pump();
        assertEquals("Ez a regisztráció másik eszközre vonatkozik!", dialogText());
        // The company is reloaded from the database to show the refused file changed nothing
        // stored.
        codebase._initceg(main.processBA);
        assertTrue(codebase._selceg.demo);
    }

    /** Types the token on the pairing screen and sends it. */
    static void pairByToken(Host h, String typed) throws Exception {
        // Started through main's process so the activity runs as in the app; the 300 pump lets it
        // finish creating.
        Common.StartActivity(main.processBA, "regisztracio_fromweb");
        h.pump(300);
        regisztracio_fromweb f = regisztracio_fromweb.mostCurrent;
        f._edtuid.setText(typed);
        h.pump();
        // No pump after the click; callers pump or wait themselves, and a bad token is refused at
        // once inside the click.
        click(f._btnreadqr);
    }

    @Test
    public void pairingWithTheWebPortalByTokenStoresTheDevice() throws Exception {
        try (VendorServer srv = new VendorServer()) {
            Host h = start();
            svcrest._serverip = srv.restUrl();
            offerPairing(srv, "PAIR-12345678");
            // Typed in lower case, yet the server must receive the token in upper case.
            pairByToken(h, "pair-12345678");
            pumpUntil(h, () -> dialogText().contains("Sikeres eszköz párosítás"));
            assertTrue(srv.requests.stream().anyMatch(r -> r.contains("\"pairing_token\":\"PAIR-12345678\"")));
            assertTrue(dialogText().contains("Fő utcai bolt"));
            assertTrue(codebase._ispaired(main.processBA));
            assertEquals("PAIRED_ACTIVE", codebase._getpairingstate(main.processBA));
        }
    }

    @Test
    public void pairingIsRefusedForAnotherCompanyOrABadToken() throws Exception {
        try (VendorServer srv = new VendorServer()) {
            Host h = start();
            svcrest._serverip = srv.restUrl();
            // "12345" fails the token format check, so the error shows without any request.
            pairByToken(h, "12345");
            assertEquals("Hibás tokent adott meg!", dialogText());
            // A token whose company tax number differs from the stored one blocks the pairing,
            // shown only in the screen's header.
            offerPairing(srv, "PAIR-99999999", "87654321-1-11");
            pairByToken(h, "PAIR-99999999");
            pumpUntil(h, () -> String.valueOf(regisztracio_fromweb.mostCurrent._lblhead.getText()).equals("Párosítás letiltva"));
            assertFalse(codebase._ispaired(main.processBA));
            // A token the portal never offered ends in an error dialog and no pairing.
            pairByToken(h, "PAIR-00000000");
            pumpUntil(h, () -> dialogText().startsWith("Párosítási hiba:"));
            assertFalse(codebase._ispaired(main.processBA));
        }
    }

    /** A PNG photo of a QR code holding the text, as the camera hands it in. */
    static byte[] qrPhoto(String text) throws Exception {
        // A 300×300 QR matrix is copied pixel by pixel into a bitmap, black for set modules and
        // white otherwise, then compressed to PNG.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(m.getWidth(), m.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pairingWithTheWebPortalByQrCode() throws Exception {
        try (VendorServer srv = new VendorServer()) {
            Host h = start();
            svcrest._serverip = srv.restUrl();
            offerPairing(srv, "PAIR-13572468");
            pairByToken(h, ""); // no token typed: the button opens the scanner
            h.pump();
            assertTrue(h.top() instanceof navqrkod);
            // The camera callback is called directly with the photo bytes; the code holds the
            // token as a JSON object.
            navqrkod._camera1_picturetaken(qrPhoto("{\"pairing_token\":\"PAIR-13572468\"}"));
            h.pump();
            assertTrue(h.top() instanceof regisztracio_fromweb);
            pumpUntil(h, () -> dialogText().contains("Sikeres eszköz párosítás"));
            assertTrue(srv.requests.stream().anyMatch(r -> r.contains("\"pairing_token\":\"PAIR-13572468\"")));
            assertTrue(codebase._ispaired(main.processBA));
        }
    }

    @Test
    public void invoiceReprintRunsThroughThePrintService() throws Exception {
        Host h = start();
        // Printing is switched to Bluetooth with one copy, and the company is reloaded so these
        // settings apply.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET printpld = 1, printer = 1, printertipus = 'BLUETOOTH'");
        codebase._initceg(main.processBA);
        // One invoice, SZ-7, with one line, gives the list a first item to open and the printout
        // known text.
        codebase._sql.ExecNonQuery("INSERT INTO szfej (bsz, bsznr, keltdat, teljdat, fizdat, netto, afa, brutto, sznev, szadoszam, szvaros, szirsz, szcim, vnev, vvaros, virsz, vcim, fizmod) "
                + "VALUES ('SZ-7', 1, date('now'), date('now'), date('now'), 1000, 270, 1270, 'Teszt Kft', '12345678-2-42', 'Budapest', '1011', 'Fo utca 1', 'Vevo Bt', 'Szeged', '6720', 'Ho utca 2', 'Készpénz')");
        codebase._sql.ExecNonQuery("INSERT INTO sztet (bsz, sor, vtsz, megnevezes, me, bruttoar, nettoar, afakod, menny, sornetto, sorafa, sorbrutto) "
                + "VALUES ('SZ-7', 1, '', 'Kave', 'db', 1270, 1000, '27%', 1, 1000, 270, 1270)");
        // A shadow adapter is enabled with a single bonded device, whose socket output is read by
        // the fake ESC/POS printer.
        android.bluetooth.BluetoothAdapter ad = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        org.robolectric.Shadows.shadowOf(ad).setEnabled(true);
        android.bluetooth.BluetoothDevice dev = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        org.robolectric.Shadows.shadowOf(dev).setName("BT Printer");
        org.robolectric.Shadows.shadowOf(ad).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(dev)));
        android.bluetooth.BluetoothSocket sock = dev.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        server.EscPosPrinter printer = new server.EscPosPrinter(org.robolectric.Shadows.shadowOf(sock).getOutputStreamSink());
        try {
            menuTile(h, 201);
            // Opens the first row of the invoice list as if it had been tapped.
            szamlalista._clvlist_itemclick(0, szamlalista.mostCurrent._clvlist._getvalue(0));
            h.pump();
            egyszamlalekerdezes._btnprint_click();
            h.pump();
            // a single choice closes the list at once
            findText(h.top().getWindow().getDecorView(), "Nyomtató").performClick();
            // Waits until the printed text holds both the line item and the invoice number.
            pumpUntil(h, () -> printer.text().contains("Kave") && printer.text().contains("SZ-7"));
        } finally {
            // The printer is stopped even when the wait fails.
            printer.stop();
        }
    }

    @Test
    public void packagePickerSumsUpTheChosenSubscription() throws Exception {
        Host h = start();
        Common.StartActivity(main.processBA, "regisztracio_enyugta");
        // The longer pumps let the package list and the summary build before each step.
        h.pump(500);
        assertTrue(h.top() instanceof regisztracio_enyugta);
        View root = h.top().getWindow().getDecorView();
        assertNotNull(findText(root, "Alap"));
        clickItem(findText(root, "Start"));
        h.pump(500);
        // After choosing Start and a yearly payment, the summary is HTML loaded into the WebView.
        clickItem(findText(root, "Fizetési idő:Éves"));
        h.pump(500);
        String summary = org.robolectric.Shadows.shadowOf((android.webkit.WebView) view(regisztracio_enyugta.mostCurrent._webview1))
                .getLastLoadDataWithBaseURL().data;
        // The summary starts with the package name and states the yearly price.
        assertTrue(summary, summary.startsWith("Start<br>") && summary.contains("Éves&nbsp;Ár:38900HUF"));
    }

    @Test
    public void updateCheckReportsANewerVersion() throws Exception {
        Host h = start();
        try (VersionFileServer srv = new VersionFileServer(main._progid)) {
            // The server publishes the installed release and a newer one; the toast joins the
            // newer release's two parts with a dot and adds its note on a second line.
            srv.release("1", 1, "2024-01-10 10:00:00", ""); // the installed version
            srv.release("9", 3, "2026-05-01 12:00:00", "Fontos javítások");
            // The version URL must be set before the screen opens, as the check starts on entry.
            svchatter._verurl = srv.url();
            menuTile(h, 760);
            assertTrue(h.top() instanceof progfriss);
            pumpUntil(h, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Új programverzió"));
            assertEquals("Új programverzió érhető el: 9.3\nFontos javítások", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void updateCheckWithoutANewerVersionIsQuietAtStartAndSaidOnRequest() throws Exception {
        Host h = start();
        try (VersionFileServer srv = new VersionFileServer(main._progid)) {
            srv.release("1", 1, "2024-01-10 10:00:00", ""); // the installed version
            svchatter._verurl = srv.url();
            // Resuming main's first activity runs the automatic check; the wait ensures the
            // request was made.
            h.activities.get(0).pause().resume();
            pumpUntil(h, () -> !srv.requests.isEmpty());
            // The extra pump gives a toast time to appear, so its absence shows the start check
            // stays quiet when nothing is newer.
            h.pump(300);
            assertFalse(ShadowToast.showedToast("Nincs újabb programverzió."));
            menuTile(h, 760);
            // Opening the update screen by hand does say there is nothing newer.
            pumpUntil(h, () -> ShadowToast.showedToast("Nincs újabb programverzió."));
            // With the server closed, a new request fails and the app reports the version file as
            // unavailable.
            srv.close();
            clickItem(findText(h.top().getWindow().getDecorView(), "ÚJ VERZIÓ KERESÉSE"));
            pumpUntil(h, () -> ShadowToast.showedToast("A verziófájl nem érhető el. Próbálja meg később!"));
        }
    }

    @Test
    public void advertisingTestPrintWithoutAPairedPrinterSaysSo() throws Exception {
        Host h = start();
        menuTile(h, 710);
        reklamsettings.mostCurrent._edtreklam.setText("Köszönjük a vásárlást!");
        // start stores no printer, so the test print ends with a toast and the screen stays open.
        view(reklamsettings.mostCurrent._btnprint).performClick();
        pumpUntil(h, () -> ShadowToast.showedToast("Nincs beállított nyomtató (beállítások)!"));
        assertTrue(h.top() instanceof reklamsettings);
    }
}
