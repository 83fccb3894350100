/*
 * Robolectric tests that drive the app's product screens by setting its static process-wide
 * fields, calling event handlers as static methods and then checking list sizes, dialog texts and
 * rows read back from SQLite through codebase._sql. Each test builds state through shared helpers:
 * startWithCompany yields a company and the menu, openProducts and openGrid go on into deeper
 * screens, and answer clicks dialog buttons. Static inputs such as rendeleskarb._slist,
 * csoplistkarb._szamlabol or filemasolo._fileoutname are assigned before the activity that reads
 * them is started. Download tests point svcrest._serverip at a server.VendorServer inside
 * try-with-resources, and waitFor polls because replies arrive on other threads.
 */
package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.keywords.Common;
import b4a.example3.customlistview;

/** Product groups and products: lists, editors, pictures, barcode, the ordering grid, download from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /** main with one company (product maintenance allowed), then the menu. */
    static Host startWithCompany() throws Exception {
        // The company row is inserted after Host.start and before codebase._initceg, so _initceg
        // runs against a database that already holds a main company ('I').
        Host h = Host.start();
        // The tax number's first eight digits, 12345678, are the key that
        // ownDataDownloadReplacesGroupsAndProducts registers with the server and expects in the
        // request.
        codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I')");
        codebase._initceg(main.processBA);
        main.mostCurrent._lbl1.getObject().performClick();
        h.pump();
        return h;
    }

    /**
     * Inserts an active ('A') group through the parameterised ExecNonQuery2; ids are strings, so
     * later lookups compare with quoted values such as azon = '1'.
     */
    static void group(String azon, String name) throws Exception {
        codebase._sql.ExecNonQuery2("INSERT INTO cikkcsop (azon, megnevezes, status) VALUES (?, ?, 'A')", Common.ArrayToList(new Object[] {azon, name}));
    }

    /**
     * Every product gets unit 'db', VAT code '27%' and status 'A'; the price is passed as text,
     * and the barcode may be an empty string where a test needs none.
     */
    static void product(String azon, String csop, String name, String price, String barcode) throws Exception {
        codebase._sql.ExecNonQuery2("INSERT INTO cikkt (azon, csopazon, megnevezes, me, bruttoar, afakod, vonalkod, status) VALUES (?, ?, ?, 'db', ?, '27%', ?, 'A')",
                Common.ArrayToList(new Object[] {azon, csop, name, price, barcode}));
    }

    static String one(String sql) {
        try {
            return codebase._sql.ExecQuerySingleResult(sql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks the button of the latest dialog. */
    static String answer(Host h, int which) {
        // The message is read before the click, because clicking the button closes the dialog;
        // returning it lets a caller assert the text of the dialog it just answered.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String msg = String.valueOf(shadowOf(d).getMessage());
        d.getButton(which).performClick();
        h.pump();
        return msg;
    }

    /**
     * A swiftbutton is clicked through the Android view held in its _mbase wrapper.
     */
    static void click(swiftbutton b, Host h) {
        ((android.view.View) b._mbase.getObject()).performClick();
        h.pump();
    }

    @Test
    public void groupsListNewSaveAndDeleteRefusedWhileItHasProducts() throws Exception {
        Host h = startWithCompany();
        group("1", "Italok");
        product("1", "1", "Kóla", "500", "5991234567890");
        // The group list opens from the menu tile with this title and id 110.
        menu._tilemenu_itemclick("TERMÉKCSOPORTOK", 110);
        h.pump();
        assertTrue(h.top() instanceof csoplistkarb);
        // Only group "1" exists at this point, so the list has one entry.
        assertEquals(1, csoplistkarb.mostCurrent._clvitemlist._getsize());

        click(csoplistkarb.mostCurrent._btnujtermek, h);
        csoplistkarb.mostCurrent._edtnev.setText("Ételek");
        // Index 2 of the numbering-type combo is what the query below expects as sorszamtip = 2.
        csoplistkarb.mostCurrent._cmbsorszamtip._setselectedindex(2);
        csoplistkarb.mostCurrent._edtksorszam.setText("A001");
        csoplistkarb.mostCurrent._edtvsorszam.setText("A999");
        click(csoplistkarb.mostCurrent._btnmentes, h);
        // The new group is numbered "2", the id after the existing "1".
        assertEquals("2", one("SELECT azon FROM cikkcsop WHERE megnevezes = 'Ételek' AND ksorszam = 'A001' AND sorszamtip = 2"));
        assertEquals(2, csoplistkarb.mostCurrent._clvitemlist._getsize());

        // The entry is found by name instead of position, since the list order of the two groups
        // is not assumed; startsWith still matches if the list text continues after the name.
        Object italok = null;
        for (int i = 0; i < 2; i++)
            if (((csoplistkarb._csitemdata) csoplistkarb.mostCurrent._clvitemlist._getvalue(i)).Megnevezes.startsWith("Italok"))
                italok = csoplistkarb.mostCurrent._clvitemlist._getvalue(i);
        csoplistkarb._clvitemlist_itemclick(0, italok);
        h.pump();
        assertEquals("Italok", csoplistkarb.mostCurrent._edtnev.getText());
        // The delete must be refused because product "1" belongs to group "1".
        csoplistkarb._btntorol_click();
        h.pump();
        // The first positive answer confirms the delete; the second dialog is the refusal, which
        // is then answered and checked.
        answer(h, DialogInterface.BUTTON_POSITIVE);
        assertEquals("A cikkcsoport nem törölhető, mert cikkek vannak benne!", answer(h, DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", one("SELECT count(*) FROM cikkcsop WHERE azon = '1'"));
    }

    /** The product list of group 1, opened from the menu's product tile and the group list. */
    static Host openProducts() throws Exception {
        // Two products in group 1 give the product list its two entries, which
        // productEditSaveChecksBarcodeUniqueThenSaves asserts.
        Host h = startWithCompany();
        group("1", "Italok");
        product("1", "1", "Kóla", "500", "5991234567890");
        product("2", "1", "Víz", "300", "5990000000001");
        menu._tilemenu_itemclick("Termékem", 111);
        h.pump();
        // Item 0 of the group list is the only group, Italok.
        csoplistkarb._clvitemlist_itemclick(0, csoplistkarb.mostCurrent._clvitemlist._getvalue(0));
        h.pump();
        assertTrue(h.top() instanceof termeklistkarb);
        return h;
    }

    /**
     * Product list values are cast to csoplistkarb._csitemdata as well; the first entry whose name
     * starts with the given text is opened, and the test fails if none does.
     */
    static void openProduct(Host h, String name) throws Exception {
        customlistview l = termeklistkarb.mostCurrent._clvtermcsoplist;
        for (int i = 0; i < l._getsize(); i++)
            if (((csoplistkarb._csitemdata) l._getvalue(i)).Megnevezes.startsWith(name)) {
                termeklistkarb._clvtermcsoplist_itemclick(i, l._getvalue(i));
                h.pump();
                return;
            }
        fail("no product " + name);
    }

    /** The NTAK fields (the company is in its free period, so NTAK rights apply): category Étel, its first subcategory. */
    static void ntak(termeklistkarb m) throws Exception {
        // The main category is chosen by its label; _setalkat must run next to fill the
        // subcategory combo for "Étel" before index 1 of _cmbalkat can be selected.
        m._cmbfokat._setselectedindex(m._cmbfokat._indexof("Étel"));
        termeklistkarb._setalkat("Étel");
        m._cmbalkat._setselectedindex(1);
        m._edtntakszorzo.setText("1");
    }

    @Test
    public void productEditSaveChecksBarcodeUniqueThenSaves() throws Exception {
        Host h = openProducts();
        assertEquals(2, termeklistkarb.mostCurrent._clvtermcsoplist._getsize());
        openProduct(h, "Kóla");
        termeklistkarb m = termeklistkarb.mostCurrent;
        assertEquals("Kóla", m._edtnev.getText());
        // 5990000000001 is already Víz's barcode, so this save is refused.
        m._edtvonalkod.setText("5990000000001");
        m._btnmentes_click();
        h.pump();
        assertEquals("Ez a vonalkód más terméknél már szerepel!", answer(h, DialogInterface.BUTTON_POSITIVE));
        m._edtvonalkod.setText("5991111111111");
        ntak(m);
        // The NTAK fields and a new price are set together so the second save succeeds and stores
        // 650.
        m._edtbruttoar.setText("650");
        m._btnmentes_click();
        h.pump();
        assertEquals("650", one("SELECT bruttoar FROM cikkt WHERE azon = '1'"));
        assertEquals("5991111111111", one("SELECT vonalkod FROM cikkt WHERE azon = '1'"));
        // The list still has two entries: editing updated product 1 and added no row.
        assertEquals(2, termeklistkarb.mostCurrent._clvtermcsoplist._getsize());
    }

    @Test
    public void newProductIsSavedIntoTheGroup() throws Exception {
        Host h = openProducts();
        click(termeklistkarb.mostCurrent._btnujtermek, h);
        termeklistkarb m = termeklistkarb.mostCurrent;
        m._edtnev.setText("Tea");
        m._edtbruttoar.setText("400");
        // Index 1 is picked in both combo boxes so neither is left empty.
        m._b4xcombobox1._setselectedindex(1);
        m._b4xcomboboxvtsz._setselectedindex(1);
        m._edtvtsz.setText("2101");
        ntak(m);
        m._btnmentes_click();
        h.pump();
        // The new product gets azon '3', after products 1 and 2, and csopazon '1' from the open
        // group; ntak's "Étel" choice is stored as fokatjson 'ETEL'.
        assertEquals("1", one("SELECT csopazon FROM cikkt WHERE megnevezes = 'Tea' AND azon = '3' AND fokatjson = 'ETEL' AND alkatjson <> ''"));
        assertEquals(3, termeklistkarb.mostCurrent._clvtermcsoplist._getsize());
    }

    @Test
    public void deleteProductButNotOneOnAReceipt() throws Exception {
        Host h = openProducts();
        // A receipt line referring to product azon '1' is what makes Kóla undeletable; Víz has
        // none.
        codebase._sql.ExecNonQuery("INSERT INTO nytet (bsz, sor, megnevezes, me, bruttoar, afakod, azon) VALUES ('N1', 1, 'Kóla', 'db', 500, '27%', '1')");
        openProduct(h, "Kóla");
        termeklistkarb._btntorol_click();
        h.pump();
        answer(h, DialogInterface.BUTTON_POSITIVE);
        assertEquals("A cikk nem törölhető, mert nyugtán szerepel!", answer(h, DialogInterface.BUTTON_POSITIVE));
        openProduct(h, "Víz");
        termeklistkarb._btntorol_click();
        h.pump();
        answer(h, DialogInterface.BUTTON_POSITIVE);
        // Víz is gone while Kóla remains.
        assertEquals("0", one("SELECT count(*) FROM cikkt WHERE azon = '2'"));
        assertEquals("1", one("SELECT count(*) FROM cikkt WHERE azon = '1'"));
    }

    /**
     * Builds a w by h single-colour bitmap and encodes it; for PNG the quality value 90 is
     * ignored, since that format is lossless.
     */
    static byte[] image(int w, int h, android.graphics.Bitmap.CompressFormat f) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        b.compress(f, 90, o);
        return o.toByteArray();
    }

    @Test
    public void productPictureFromOwnPicturesCropCameraFileAndRemove() throws Exception {
        Host h = openProducts();
        openProduct(h, "Kóla");
        // own pictures: the app's picture assets
        termeklistkarb._btnpictload_click();
        h.pump();
        answer(h, DialogInterface.BUTTON_POSITIVE);
        assertTrue(h.top() instanceof kepvalasztas);
        ((android.view.View) kepvalasztas.mostCurrent._clvkepek._getpanel(0).GetView(0).getObject()).performClick();
        h.pump();
        assertTrue(h.top() instanceof termeklistkarb);
        // The width is remembered so the crop result can be compared with it.
        int w = termeklistkarb.mostCurrent._obitmap.getWidth();
        // crop: a quarter off both sides
        termeklistkarb._btnpictedit_click();
        h.pump();
        // With 25 on each side, a bitmap 200 pixels wide should come back 100 wide; the assertion
        // uses integer division, w / 2.
        kepkivago.mostCurrent._edtbal.setText("25");
        kepkivago.mostCurrent._edtjobb.setText("25");
        kepkivago._btnok_click();
        h.pump();
        assertEquals(w / 2, termeklistkarb.mostCurrent._obitmap.getWidth());
        // camera: the device hands in a photo
        termeklistkarb._csimageview1_click();
        h.pump();
        assertTrue(h.top() instanceof kamera);
        // A 64x32 JPEG is handed to the camera handler; a width of 64 afterwards proves it
        // replaced the cropped picture.
        kamera._camera1_picturetaken(image(64, 32, android.graphics.Bitmap.CompressFormat.JPEG));
        h.pump();
        assertEquals(64, termeklistkarb.mostCurrent._obitmap.getWidth());
        // a file of the device, chosen in the system's picker
        termeklistkarb._btnpictload_click();
        h.pump();
        answer(h, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(h.top() instanceof filemasolo);
        // The picture is written into the app's cache directory so a file URI can point to it.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        java.nio.file.Files.write(f.toPath(), image(40, 20, android.graphics.Bitmap.CompressFormat.PNG));
        ((android.view.View) filemasolo.mostCurrent._activity.GetView(2).getObject()).performClick();
        h.pump();
        android.content.Intent pick = h.external.get(h.external.size() - 1);
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.getAction());
        // The chosen file is delivered as the result of that GET_CONTENT intent.
        shadowOf(h.top()).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(f)));
        h.pump();
        assertTrue(h.top() instanceof termeklistkarb);
        assertEquals(40, termeklistkarb.mostCurrent._obitmap.getWidth());
        // NTAK fields are filled again because saving requires them.
        ntak(termeklistkarb.mostCurrent);
        termeklistkarb.mostCurrent._btnmentes_click();
        h.pump();
        byte[] kep = blob();
        // The stored blob decodes back to the 40-pixel width of the picked PNG.
        assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(kep, 0, kep.length).getWidth());
        // remove
        openProduct(h, "Kóla");
        termeklistkarb._btnpicttorles_click();
        termeklistkarb.mostCurrent._btnmentes_click();
        h.pump();
        // After removing the picture and saving, the stored blob has zero length.
        assertEquals(0, blob().length);
    }

    static byte[] blob() throws Exception {
        // The raw cursor from ExecQuery is wrapped in a ResultSetWrapper so NextRow and GetBlob
        // can be used; only product '1' is read, and the cursor is closed before returning.
        anywheresoftware.b4a.sql.SQL.ResultSetWrapper rs = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(),
                codebase._sql.ExecQuery("SELECT termekkep FROM cikkt WHERE azon = '1'"));
        rs.NextRow();
        byte[] b = rs.GetBlob("termekkep");
        rs.Close();
        return b;
    }

    /** Runs the looper until the condition holds (the server answers on its own threads). */
    static void waitFor(Host h, java.util.function.BooleanSupplier c) throws Exception {
        // At most 300 rounds of a 20 ms sleep and a 20 ms pump, so about six seconds of sleeping
        // before giving up; the check runs before each round, so a condition that already holds
        // costs nothing.
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
            Thread.sleep(20);
            h.pump(20);
        }
        // A timeout surfaces as this failed assertion.
        assertTrue(c.getAsBoolean());
    }

    /**
     * Breadth-first search from the decor view for the first TextView whose text matches exactly
     * and that has a click listener; buttons are TextViews, so dialog buttons such as "OK" are
     * found as well. With no match the test fails.
     */
    static void clickText(android.app.Activity a, String text) {
        java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<>();
        q.add(a.getWindow().getDecorView());
        while (!q.isEmpty()) {
            android.view.View v = q.poll();
            if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                    q.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        fail("no " + text);
    }

    /**
     * Takes alternating key and value arguments; keys must be Strings, and an odd count throws
     * when kv[i + 1] is out of range.
     */
    static org.json.JSONObject row(Object... kv) throws Exception {
        org.json.JSONObject o = new org.json.JSONObject();
        for (int i = 0; i < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void menuOffersProductDownloadOnlyThroughAGroup() throws Exception {
        Host h = startWithCompany();
        // Each TextView's text is followed by a newline, so searching for "\n" + text + "\n"
        // matches whole texts only; a text collected first has no newline before it and would not
        // match.
        StringBuilder texts = new StringBuilder();
        java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<>();
        q.add(h.top().getWindow().getDecorView());
        while (!q.isEmpty()) {
            android.view.View v = q.poll();
            if (v instanceof android.widget.TextView)
                texts.append(((android.widget.TextView) v).getText()).append('\n');
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                    q.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        // "TERMÉKEK LETÖLTÉSE" lists products that it can neither pick nor save: the tile is gone
        assertTrue(texts.toString(), texts.indexOf("\nTERMÉKCSOPORTOK LETÖLTÉSE\n") >= 0);
        assertFalse(texts.toString(), texts.indexOf("\nTERMÉKEK LETÖLTÉSE\n") >= 0);
    }

    @Test
    public void leavingTheGroupDownloadKeepsItsLogOnce() throws Exception {
        Host h = startWithCompany();
        // try-with-resources closes the server even when an assertion fails.
        try (server.VendorServer srv = new server.VendorServer()) {
            svcrest._serverip = srv.restUrl();
            srv.groups.add(row("id", "7", "azon", "7", "megnevezes", "Italok", "csoportkep", ""));
            menu._tilemenu_itemclick("TERMÉKCSOPORTOK LETÖLTÉSE", 120);
            h.pump();
            // Both the REST flag and a one-entry list are needed before leaving the screen.
            waitFor(h, () -> termekekapi._restok && termekekapi.mostCurrent._mylist.getSize() == 1);
            click(termekekapi.mostCurrent._btnvissza, h);
            String log = anywheresoftware.b4a.objects.streams.File.ReadString(anywheresoftware.b4a.objects.streams.File.getDirInternal(),
                    main._progid.toLowerCase() + ".errorlog.txt");
            // split with limit -1 keeps trailing empty parts, so the part count minus one is the
            // exact number of matches even when the log ends with the word: "xADATLETÖLTÉSy"
            // splits into 2 parts, giving 1.
            assertEquals(log, 1, log.split("ADATLETÖLTÉS", -1).length - 1);
        }
    }

    @Test
    public void downloadGroupThenPickItsProductsAndSave() throws Exception {
        Host h = startWithCompany();
        try (server.VendorServer srv = new server.VendorServer()) {
            svcrest._serverip = srv.restUrl();
            srv.groups.add(row("id", "7", "azon", "7", "megnevezes", "Italok", "csoportkep", ""));
            srv.groups.add(row("id", "8", "azon", "8", "megnevezes", "Ételek", "csoportkep", ""));
            srv.products.add(row("id", "70", "azon", "70", "csopazon", "7", "megnevezes", "Kóla", "me", "db", "bruttoar", 500, "afakod", "27%", "termekkep", ""));
            srv.products.add(row("id", "71", "azon", "71", "csopazon", "7", "megnevezes", "Víz", "me", "db", "bruttoar", 300, "afakod", "27%", "termekkep", ""));
            // Leves is in group 8, so it must not arrive when only group 7's products are
            // downloaded.
            srv.products.add(row("id", "80", "azon", "80", "csopazon", "8", "megnevezes", "Leves", "me", "adag", "bruttoar", 900, "afakod", "27%", "termekkep", ""));
            menu._tilemenu_itemclick("TERMÉKCSOPORTOK LETÖLTÉSE", 120);
            h.pump();
            assertTrue(h.top() instanceof termekekapi);
            waitFor(h, () -> termekekapi._restok && termekekapi.mostCurrent._mylist.getSize() == 2);
            // long press on the first group: download its products
            termekekapi._customlistview1_visiblerangechanged(0, 0);
            android.view.View pic = (android.view.View) termekekapi.mostCurrent._customlistview1._getpanel(0).GetView(0).getObject();
            // The picture's tag carries the group's _apidata, so panel 0 is group 7.
            assertEquals("7", ((termekekapi._apidata) pic.getTag()).id);
            pic.performLongClick();
            h.pump();
            clickText(h.top(), "Termékek letöltése");
            // The condition waits until the list holds group 7's two products, with product 70
            // first, in place of the two groups.
            waitFor(h, () -> termekekapi.mostCurrent._mylist.getSize() == 2 && ((termekekapi._apidata) termekekapi.mostCurrent._mylist.Get(0)).id.equals("70"));
            assertTrue(srv.requests.toString().contains("\"csopazon\":\"7\""));
            // select both (a tap toggles) and save
            termekekapi._customlistview1_visiblerangechanged(0, 0);
            // Views 0 and 4 are the first views of the two products in panel 0, which uses four
            // views per entry as tile() also assumes; tapping each selects it.
            for (int i = 0; i < 2; i++)
                ((android.view.View) termekekapi.mostCurrent._customlistview1._getpanel(0).GetView(i * 4).getObject()).performClick();
            h.pump();
            click(termekekapi.mostCurrent._btnmentes, h);
            // The first dialog confirms the save; the second reports success.
            answer(h, DialogInterface.BUTTON_POSITIVE);
            assertEquals("A mentés sikeres volt!", answer(h, DialogInterface.BUTTON_POSITIVE));
            assertEquals("Italok", one("SELECT megnevezes FROM cikkcsop WHERE azon = '7'"));
            // group_concat over an inner query ordered by azon gives the fixed order Kóla,Víz.
            assertEquals("Kóla,Víz", one("SELECT group_concat(megnevezes) FROM (SELECT megnevezes FROM cikkt WHERE csopazon = '7' ORDER BY azon)"));
            assertEquals("0", one("SELECT count(*) FROM cikkt WHERE azon = '80'"));
        }
    }

    @Test
    public void webShopDownloadReplacesAllWithPicturesAndLocksMaintenance() throws Exception {
        Host h = startWithCompany();
        // The old group and product exist only to prove that the web-shop download deletes them.
        group("1", "Régi");
        product("1", "1", "Régi termék", "100", "");
        try (server.VendorServer srv = new server.VendorServer()) {
            svcrest._serverip = srv.restUrl();
            srv.shopGroups.add(row("id", "5", "megnevezes", "Pizzák", "csoportkep", JSONObject.NULL));
            srv.shopProducts.add(row("azon", "51", "cikkcsop_id", "5", "gongyazon", "52", "megnevezes", "Margherita", "me", "db", "bruttoar", 2500, "afakod", "27%", "termekkep", "kepek/margherita.png"));
            srv.shopProducts.add(row("azon", "52", "cikkcsop_id", "5", "megnevezes", "Doboz", "me", "db", "bruttoar", 100, "afakod", "27%", "termekkep", JSONObject.NULL));
            srv.pictures.put("kepek/margherita.png", image(30, 30, android.graphics.Bitmap.CompressFormat.PNG));
            menu._tilemenu_itemclick("WEBBOLT TERMÉKEK", 123);
            h.pump();
            // termkarbin turning 'N' marks the download as finished; the picture request is then
            // awaited separately.
            waitFor(h, () -> "N".equals(one("SELECT termkarbin FROM szallitot")));
            waitFor(h, () -> srv.requests.contains("GET kepek/margherita.png"));
            h.pump(300);
            assertEquals("Pizzák", one("SELECT group_concat(megnevezes) FROM cikkcsop"));
            assertEquals("5", one("SELECT csopazon FROM cikkt WHERE azon = '51'"));
            assertEquals("52", one("SELECT gongyolegazon FROM cikkt WHERE azon = '51'"));
            assertEquals("0", one("SELECT count(*) FROM cikkt WHERE megnevezes = 'Régi termék'"));
            // The picture is stored after the rows, so its blob is awaited again instead of
            // asserted at once.
            waitFor(h, () -> "1".equals(one("SELECT count(*) FROM cikkt WHERE azon = '51' AND length(termekkep) > 0")));
        }
        // maintenance is locked after a web download
        csoplistkarb._termekkarb = false;
        menu._tilemenu_itemclick("TERMÉKCSOPORTOK", 110);
        h.pump();
        click(csoplistkarb.mostCurrent._btnujtermek, h);
        assertEquals("A karbantartás nem engedélyezett.", answer(h, DialogInterface.BUTTON_POSITIVE));
    }

    /** The ordering grid, started as rendeleskarb starts it. */
    static Host openGrid() throws Exception {
        Host h = startWithCompany();
        group("1", "Italok");
        group("2", "Ételek");
        // Each group holds one product with its own barcode, used by the keyboard and camera
        // barcode tests.
        product("1", "1", "Kóla", "500", "5901234123457");
        product("2", "2", "Leves", "900", "4006381333931");
        // NTAK rights apply in the free period: an item needs its NTAK categories to be ordered
        codebase._sql.ExecNonQuery("UPDATE cikkt SET fokatjson = 'ETEL', alkatjson = (SELECT alkatjson FROM ntakkodok WHERE fokatjson = 'ETEL' LIMIT 1)");
        // The grid adds the order's items to rendeleskarb._slist, so a fresh initialised list must
        // be in place before termeklist3x4 starts.
        rendeleskarb._slist = new anywheresoftware.b4a.objects.collections.List();
        rendeleskarb._slist.Initialize();
        Common.StartActivity(main.processBA, "termeklist3x4");
        h.pump();
        assertTrue(h.top() instanceof termeklist3x4);
        return h;
    }

    static main._sitemdata item(int i) {
        // Returns the i-th ordered item; the index must be below rendeleskarb._slist.getSize().
        return (main._sitemdata) rendeleskarb._slist.Get(i);
    }

    static android.view.View tile(String name) throws Exception {
        customlistview l = termeklist3x4.mostCurrent._clvcikkek;
        // Reporting the whole range as visible makes every panel's tiles exist before they are
        // scanned.
        termeklist3x4._clvcikkek_visiblerangechanged(0, l._getsize() - 1);
        for (int r = 0; r < l._getsize(); r++) {
            anywheresoftware.b4a.objects.B4XViewWrapper p = l._getpanel(r);
            // Tiles take four views each: view v is the clickable picture and v + 1 its name
            // label; invisible slots are skipped.
            for (int v = 0; v < p.getNumberOfViews(); v += 4)
                if (name.equals(((android.widget.TextView) p.GetView(v + 1).getObject()).getText().toString()) && p.GetView(v).getVisible())
                    return (android.view.View) p.GetView(v).getObject();
        }
        fail("no tile " + name);
        // Unreachable after fail, but the method must still return a value.
        return null;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void gridOnAPhoneShowsGroupsThreeWholeColumnsAndTheOrderedCounts() throws Exception {
        // The 400 by 800 dp qualifiers give a phone-sized screen; native graphics makes drawn
        // pixels readable.
        Host h = OrderTest.start();
        codebase._sql.ExecNonQuery("INSERT INTO cikkt (csopazon, cikkszam, megnevezes, me, bruttoar, afakod, azon, fokatjson, alkatjson, ntakme) "
                + "VALUES ('1', 'T2', 'Tea', 'db', 400, '27%', '3', 'ETEL', 'EGYEB', 'db')");
        OrderTest.newOrder(h);
        OrderTest.click(rendeleskarb.mostCurrent, "TERMÉKEK");
        h.pump();
        android.view.View screen = h.top().getWindow().getDecorView();
        android.graphics.Rect r = new android.graphics.Rect();
        // the group tiles stand side by side in the group bar, above the products
        android.view.View group = OrderTest.find(screen, "Italok");
        assertTrue(group.getGlobalVisibleRect(r));
        assertTrue(r.toString(), r.left > 0 && r.bottom <= ((android.view.View) termeklist3x4.mostCurrent._clvcsoport._getbase().getObject()).getBottom());
        // a group without a picture shows its name drawn on a coloured tile
        android.widget.ImageView img = (android.widget.ImageView) ((android.view.ViewGroup) group.getParent()).getChildAt(0);
        // A non-zero pixel in the middle column, five pixels from the top, shows that something
        // was drawn on the tile of the picture-less group.
        assertNotEquals(0, ((android.graphics.drawable.BitmapDrawable) img.getDrawable()).getBitmap().getPixel(img.getWidth() / 2, 5));
        // Tapping products 1, 1 and 2 yields two order lines, quantity 2 for product 1 and 1 for
        // product 2.
        for (String azon : new String[] {"1", "1", "2"}) {
            OrderTest.tagged(screen, azon).performClick();
            h.pump();
        }
        assertEquals(2, rendeleskarb._slist.getSize());
        // Kave, Tea, Torta: three whole columns; only the ordered products show a count
        String[] counts = {"2", null, "1"};
        for (int i = 0; i < 3; i++) {
            // Tags "1", "3" and "2" are checked in the order the tiles stand; the counts array
            // gives the expected badge for each, null meaning none.
            android.view.View tile = OrderTest.tagged(screen, new String[] {"1", "3", "2"}[i]);
            assertTrue(tile.getGlobalVisibleRect(r));
            // A visible width equal to the tile's full width means no column is cut off at the
            // screen edge.
            assertEquals(tile.getWidth(), r.width());
            // The count label is the view two positions after the tile in the same parent.
            android.widget.TextView count = (android.widget.TextView) ((android.view.ViewGroup) tile.getParent()).getChildAt(((android.view.ViewGroup) tile.getParent()).indexOfChild(tile) + 2);
            assertEquals(counts[i] != null, count.isShown());
            if (counts[i] != null)
                assertEquals(counts[i], count.getText().toString());
        }
        assertTrue(termeklist3x4.mostCurrent._edtvonalkod.getObject().getGlobalVisibleRect(r));
        assertTrue(((android.view.View) termeklist3x4.mostCurrent._btnvissza._mbase.getObject()).getGlobalVisibleRect(r));
    }

    @Test
    public void gridAddsAndRemovesItemsOfTheOrder() throws Exception {
        Host h = openGrid();
        tile("Kóla").performClick();
        h.pump();
        // A second tap on the same product raises the quantity of the existing line instead of
        // adding a line.
        tile("Kóla").performClick();
        h.pump();
        assertEquals(1, rendeleskarb._slist.getSize());
        assertEquals("Kóla", item(0).Megnevezes);
        assertEquals(2.0, Double.parseDouble(item(0).Menny), 0);
        // a long press asks for the new quantity
        tile("Kóla").performLongClick();
        h.pump();
        termeklist3x4.mostCurrent._cle._edtmennyiseg.setText("0");
        clickText(h.top(), "OK");
        h.pump();
        // Setting the quantity to 0 is accepted either by removing the line or by keeping it with
        // zero.
        assertTrue(rendeleskarb._slist.getSize() == 0 || Double.parseDouble(item(0).Menny) == 0);
    }

    @Test
    public void gridGroupFilterSurvivesRecreation() throws Exception {
        Host h = openGrid();
        termeklist3x4._clvcsoport_visiblerangechanged(0, termeklist3x4.mostCurrent._clvcsoport._getsize() - 1);
        // tiles: filter, scanner, then the groups by name (Ételek, Italok)
        ((android.view.View) termeklist3x4.mostCurrent._clvcsoport._getpanel(3).GetView(0).getObject()).performClick();
        h.pump();
        assertEquals(1, termeklist3x4.mostCurrent._cikkeklistaja.getSize());
        // Recreating the activity must keep both the four group tiles and the one-product filter.
        h.activities.get(h.activities.size() - 1).recreate();
        h.pump();
        assertEquals(4, termeklist3x4.mostCurrent._clvcsoport._getsize());
        assertEquals(1, termeklist3x4.mostCurrent._cikkeklistaja.getSize());
    }

    @Test
    public void gridBarcodeByKeyboard() throws Exception {
        Host h = openGrid();
        android.app.Activity a = h.top();
        // The key event reaches the activity before anything is typed into the barcode field.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_5, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_5));
        h.pump();
        // The field gets Kóla's barcode after its first digit, 5, which came from the key event;
        // the test expects Kóla to be added.
        termeklist3x4.mostCurrent._edtvonalkod.setText("901234123457");
        termeklist3x4._edtvonalkod_enterpressed();
        h.pump();
        assertEquals(1, rendeleskarb._slist.getSize());
        assertEquals("Kóla", item(0).Megnevezes);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void gridBarcodeByCamera() throws Exception {
        Host h = openGrid();
        termeklist3x4._clvcsoport_visiblerangechanged(0, termeklist3x4.mostCurrent._clvcsoport._getsize() - 1);
        ((android.view.View) termeklist3x4.mostCurrent._clvcsoport._getpanel(1).GetView(0).getObject()).performClick();
        h.pump();
        assertTrue(h.top() instanceof navqrkod);
        // the camera hands in a photo of the product's barcode
        com.google.zxing.common.BitMatrix m = new com.google.zxing.MultiFormatWriter().encode("4006381333931", com.google.zxing.BarcodeFormat.EAN_13, 400, 160);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(m.getWidth(), m.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        navqrkod._camera1_picturetaken(o.toByteArray());
        h.pump();
        assertTrue(h.top() instanceof termeklist3x4);
        assertEquals(1, rendeleskarb._slist.getSize());
        assertEquals("Leves", item(0).Megnevezes);
    }

    @Test
    public void gridWeighsOnTheBluetoothScale() throws Exception {
        android.bluetooth.BluetoothAdapter ad = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(ad).setEnabled(true);
        // A bonded, enabled Bluetooth device with this name must exist before the grid starts and
        // tries to connect.
        android.bluetooth.BluetoothDevice dev = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(dev).setName("CAS ER");
        shadowOf(ad).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(dev)));
        // The socket uses the well-known serial-port-profile UUID; server.CasScale reads what the
        // app writes to it and answers through the socket's input stream.
        android.bluetooth.BluetoothSocket sock = dev.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        server.CasScale scale = new server.CasScale(shadowOf(sock).getOutputStreamSink(), shadowOf(sock).getInputStreamFeeder());
        scale.weight = 1.25;
        try {
            Host h = Host.start();
            // The merlegprotokoll column selects the scale protocol for this company.
            codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg, merlegprotokoll) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I', 'CAS_ER')");
            // scale handling is a right of the subscription: the company is in its free period (registered today)
            anywheresoftware.b4a.objects.streams.File.WriteString(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "reg.regresp",
                    "<?xml version=\"1.0\"?><regresp><ceg><result>ok</result><regdat>" + anywheresoftware.b4a.keywords.DateTime.Date(anywheresoftware.b4a.keywords.DateTime.getNow()) + "</regdat></ceg></regresp>");
            codebase._initceg(main.processBA);
            starter._cljog._refresh();
            group("1", "Sajtok");
            // The group is marked merlegelendo and the product's unit is 'kg' for this weighing
            // test.
            codebase._sql.ExecNonQuery("UPDATE cikkcsop SET merlegelendo = 'I'");
            product("1", "1", "Trappista", "4000", "");
            codebase._sql.ExecNonQuery("UPDATE cikkt SET me = 'kg', fokatjson = 'ETEL', alkatjson = (SELECT alkatjson FROM ntakkodok WHERE fokatjson = 'ETEL' LIMIT 1)");
            rendeleskarb._slist = new anywheresoftware.b4a.objects.collections.List();
            rendeleskarb._slist.Initialize();
            Common.StartActivity(main.processBA, "termeklist3x4");
            h.pump();
            // _isconnected may throw while the connection is being set up; that counts as not yet
            // connected.
            waitFor(h, () -> {
                try {
                    return termeklist3x4._clbtmerleg._isconnected();
                } catch (Exception e) {
                    return false;
                }
            });
            tile("Trappista").performClick();
            h.pump();
            classextra cle = termeklist3x4.mostCurrent._cle;
            ((android.view.View) cle._lblmerleg.getObject()).performClick();
            // The quantity field fills asynchronously once the scale answers, so it is polled
            // until it shows the configured 1.25.
            waitFor(h, () -> cle._edtmennyiseg.getText().equals("1.25"));
            clickText(h.top(), "OK");
            h.pump();
            assertEquals("Trappista", item(0).Megnevezes);
            assertEquals(1.25, Double.parseDouble(item(0).Menny), 0.0001);
            // Only the first two bytes the app wrote to the scale are compared.
            assertArrayEquals(new byte[] {0x05, 0x11}, java.util.Arrays.copyOf(scale.bytes(), 2));
        } finally {
            // The scale is stopped in finally even if the test fails.
            scale.stop();
        }
    }

    @Test
    public void pickProductsForAnInvoice() throws Exception {
        Host h = startWithCompany();
        group("1", "Italok");
        product("1", "1", "Kóla", "500", "");
        product("2", "1", "Víz", "300", "");
        // With _szamlabol set before the menu opens the group list, the list works as a picker.
        csoplistkarb._szamlabol = true;
        menu._tilemenu_itemclick("TERMÉKCSOPORTOK", 110);
        h.pump();
        assertEquals("Melyik csoportba tartozik a termék, amit keres?", csoplistkarb.mostCurrent._lblinfo.getText());
        // "Minden csoport" first, then the groups
        assertEquals(2, csoplistkarb.mostCurrent._clvitemlist._getsize());
        // Both list panels are built before the select button is clicked.
        csoplistkarb._clvitemlist_visiblerangechanged(0, 1);
        click(csoplistkarb.mostCurrent._btnkivalaszt, h);
        assertTrue(h.top() instanceof termeklistkarb);
        customlistview l = termeklistkarb.mostCurrent._clvtermcsoplist;
        termeklistkarb._clvtermcsoplist_visiblerangechanged(0, l._getsize() - 1);
        for (int i = 0; i < l._getsize(); i++)
            if (((csoplistkarb._csitemdata) l._getvalue(i)).Megnevezes.startsWith("Víz"))
                ((android.widget.CheckBox) l._getpanel(i).GetView(2).getObject()).setChecked(true);
        h.pump();
        assertEquals("[2]", termeklistkarb._cikkidlist.getObject().toString());
        click(termeklistkarb.mostCurrent._btnkivalaszt, h);
        // the picker closes and so does the group list
        assertTrue(h.top() instanceof menu);
        // The selection must survive both activities closing.
        assertEquals("[2]", termeklistkarb._cikkidlist.getObject().toString());
    }

    @Test
    public void ownDataDownloadReplacesGroupsAndProducts() throws Exception {
        Host h = startWithCompany();
        group("1", "Régi");
        try (server.VendorServer srv = new server.VendorServer()) {
            svcrest._serverip = srv.restUrl();
            // Own data is looked up by the company's tax number without its suffix; the assertion
            // below checks that this value was sent.
            srv.ownData.put("12345678", row("groups", new org.json.JSONArray().put(row("azon", "3", "megnevezes", "Saját italok")),
                    "products", new org.json.JSONArray().put(row("azon", "31", "csopazon", "3", "megnevezes", "Limonádé", "me", "pohár", "bruttoar", 800, "afakod", "27%"))));
            menu._tilemenu_itemclick("SAJÁT ADATOK LETÖLTÉSE", 122);
            h.pump();
            // termkarbin turning 'N' marks the download as finished.
            waitFor(h, () -> "N".equals(one("SELECT termkarbin FROM szallitot")));
            assertEquals("Saját italok", one("SELECT group_concat(megnevezes) FROM cikkcsop"));
            assertEquals("Limonádé", one("SELECT megnevezes FROM cikkt WHERE azon = '31' AND csopazon = '3'"));
            assertTrue(srv.requests.toString().contains("\"adoszam\":\"12345678\""));
        }
    }

    @Test
    public void webShopRefusalAsksForANewToken() throws Exception {
        Host h = startWithCompany();
        try (server.VendorServer srv = new server.VendorServer()) {
            svcrest._serverip = srv.restUrl();
            // The next server answer is a refusal with success 0, which should make the app ask
            // for a token.
            srv.nextAnswer = "{\"success\":0,\"message\":\"Token split error\"}";
            menu._tilemenu_itemclick("WEBBOLT TERMÉKEK", 123);
            h.pump();
            waitFor(h, () -> new java.io.File(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "token.map").exists());
            assertTrue(srv.requests.toString().contains("get_token"));
            // The stored token is expected to be exactly 36 characters long.
            assertEquals(36, anywheresoftware.b4a.objects.streams.File.ReadString(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "token.map").length());
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void groupListScansTheCustomersCodeIntoTheOrder() throws Exception {
        Host h = startWithCompany();
        group("1", "Italok");
        csoplistkarb._szamlabol = true;
        // A fresh map is needed so the scanned customer's fields can be put into it and read back.
        rendeleskarb._ugyfelmap = new anywheresoftware.b4a.objects.collections.Map();
        menu._tilemenu_itemclick("TERMÉKCSOPORTOK", 110);
        h.pump();
        csoplistkarb._lblbarcode_click();
        h.pump();
        assertTrue(h.top() instanceof navqrkod);
        // The QR code carries JSON with a name and a tax number; the name must end up in
        // _ugyfelmap under "nev".
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("{\"nev\":\"Minta Bt\",\"adoszam\":\"87654321\"}", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(m.getWidth(), m.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        navqrkod._camera1_picturetaken(o.toByteArray());
        h.pump();
        assertTrue(h.top() instanceof csoplistkarb);
        assertEquals("Minta Bt", rendeleskarb._ugyfelmap.Get("nev"));
    }

    @Test
    public void fileCopierSendsAnExportFromTheSharedFolder() throws Exception {
        Host h = Host.start();
        anywheresoftware.b4a.objects.streams.File.WriteString(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "export.csv", "a;b\n1;2\n");
        // The copier's caption, folder and file name are static inputs set before the activity
        // starts.
        filemasolo._caption = "EXPORT";
        filemasolo._fileoutdir = anywheresoftware.b4a.objects.streams.File.getDirInternal();
        filemasolo._fileoutname = "export.csv";
        Common.StartActivity(main.processBA, "filemasolo");
        h.pump();
        assertEquals("export.csv", filemasolo.mostCurrent._lblfile.getText());
        ((android.view.View) filemasolo.mostCurrent._activity.GetView(2).getObject()).performClick();
        h.pump();
        assertEquals("a;b\n1;2\n", anywheresoftware.b4a.objects.streams.File.ReadString(starter._provider._sharedfolder, "export.csv"));
        android.content.Intent chooser = h.external.get(h.external.size() - 1);
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT.
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        // The stream URI uses the package's provider authority and the shared path with the file
        // name.
        assertEquals("content://" + RuntimeEnvironment.getApplication().getPackageName() + ".provider/shared/export.csv",
                String.valueOf(send.getParcelableExtra(android.content.Intent.EXTRA_STREAM)));
    }

    @Test
    public void groupEditChecksTheNumberingRangeAndResetsTheLastNumberOnChange() throws Exception {
        Host h = startWithCompany();
        // The group starts with range A001 to A999 and last issued number A005.
        codebase._sql.ExecNonQuery("INSERT INTO cikkcsop (azon, megnevezes, status, sorszamtip, ksorszam, vsorszam, utsorszam) VALUES ('2', 'Ételek', 'A', 2, 'A001', 'A999', 'A005')");
        menu._tilemenu_itemclick("TERMÉKCSOPORTOK", 110);
        h.pump();
        csoplistkarb._clvitemlist_itemclick(0, csoplistkarb.mostCurrent._clvitemlist._getvalue(0));
        h.pump();
        csoplistkarb m = csoplistkarb.mostCurrent;
        assertEquals("A001", m._edtksorszam.getText());
        // B999 as the start and B001 as the end form a reversed range, which must be refused.
        m._edtksorszam.setText("B999");
        m._edtvsorszam.setText("B001");
        csoplistkarb._btnmentes_click();
        h.pump();
        assertEquals("A kezdősorszám legyen kisebb, mint a vég!", answer(h, DialogInterface.BUTTON_POSITIVE));
        m._edtksorszam.setText("B001");
        m._edtvsorszam.setText("B999");
        m._cmbfokat._setselectedindex(m._cmbfokat._indexof("Étel"));
        // Index 1 of the external-printer combo is stored as extnyomttopic 'Konyha', as the final
        // query expects.
        m._cmbextnyomt._setselectedindex(1);
        csoplistkarb._btnmentes_click();
        h.pump();
        assertEquals("Megváltoztatta az eredeti sorszámtartományt, a következő automatikus sorszám a kezdősorszám lesz.", answer(h, DialogInterface.BUTTON_POSITIVE));
        // coalesce turns a null last number into '', so the checked string shows utsorszam emptied
        // along with the new range, category and printer topic.
        assertEquals("B001|B999||ETEL|Konyha", one("SELECT ksorszam||'|'||vsorszam||'|'||coalesce(utsorszam,'')||'|'||fokatjson||'|'||extnyomttopic FROM cikkcsop WHERE azon = '2'"));
    }
}
