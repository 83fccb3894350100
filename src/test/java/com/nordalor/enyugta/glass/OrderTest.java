package com.nordalor.enyugta.glass;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order, payment and receipt: rendeleskarb, fizetesmod, nyugtament, baskets, printing, card terminal. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /** main with a company and two products (633 and 1000 Ft), no printed copies unless a test wants them. */
    static Host start() throws Exception {
        // The company row sets printpld to 0, so no receipt copies are printed unless a test
        // updates it. The products' bruttoar values give 2×633+1000 = 2266 Ft for the standard
        // order.
        Host h = Host.start();
        codebase._sql.ExecNonQuery("INSERT INTO szallitot (nev, adoszam, varos, cim, foceg, printpld) VALUES ('Teszt Kft', '12345678-2-42', 'Budapest', 'Fo utca 1', 'I', 0)");
        codebase._sql.ExecNonQuery("INSERT INTO cikkcsop (azon, megnevezes) VALUES ('1', 'Italok')");
        codebase._sql.ExecNonQuery("INSERT INTO cikkt (csopazon, cikkszam, megnevezes, me, bruttoar, afakod, azon, fokatjson, alkatjson, ntakme) "
                + "VALUES ('1', 'K1', 'Kave', 'db', 633, '27%', '1', 'ETEL', 'EGYEB', 'db'), ('1', 'T1', 'Torta', 'db', 1000, '27%', '2', 'ETEL', 'EGYEB', 'db')");
        // The company data is read into the app only by _initceg, so rows inserted above are not
        // seen without this call. Tests that change szallitot call it again for the same reason.
        codebase._initceg(main.processBA);
        // Pausing and resuming the home activity runs its resume path again, so it works with the
        // freshly loaded company.
        h.activities.get(0).pause().resume();
        h.pump();
        return h;
    }

    /** Clicks the start button of main, answering any warning first; the order screen opens. */
    static rendeleskarb newOrder(Host h) {
        ((android.view.View) main.mostCurrent._btnregisztracio._mbase.getObject()).performClick();
        h.pump();
        // Only clicks if a warning dialog is actually showing, so a start without warnings passes
        // straight through.
        answer(h, DialogInterface.BUTTON_POSITIVE);
        // The message shows the activity that is on top instead, which helps when a dialog or
        // other screen blocked the order screen.
        assertTrue(String.valueOf(h.top()), h.top() instanceof rendeleskarb);
        return (rendeleskarb) h.top();
    }

    /** Answers the dialog on top, if there is one. */
    static void answer(Host h, int button) {
        // The latest dialog can be one that was already closed in an earlier step, hence the
        // isShowing check before clicking.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) {
            d.getButton(button).performClick();
            h.pump();
        }
    }

    /** Adds a product to the order the way the product grid does (classextra), then shows the order again. */
    static void add(Host h, String azon, float menny) throws Exception {
        classextra cle = new classextra();
        // Bound to the order screen's activity and its static line list _slist, so the added line
        // lands in the same list the screen shows and pays from.
        cle._initialize(rendeleskarb.mostCurrent.activityBA, rendeleskarb.mostCurrent._activity, rendeleskarb.getObject(), "", rendeleskarb._slist);
        assertTrue(cle._addcikkfromid(azon, menny));
        // The last activity is paused and resumed so the order screen redraws its lines and totals
        // from _slist.
        h.activities.get(h.activities.size() - 1).pause().resume();
        h.pump();
    }

    /** Opens the payment screen and clicks the tile with the given text. */
    static void pay(Host h, String tile) throws Exception {
        // The payment tile is only looked up after the payment screen is confirmed on top, so a
        // text match cannot come from the order screen.
        click(rendeleskarb.mostCurrent, "FIZETÉS");
        h.pump();
        assertTrue(h.top() instanceof fizetesmod);
        click(fizetesmod.mostCurrent, tile);
        h.pump();
    }

    /** Clicks the view that shows the given text. */
    static void click(android.app.Activity a, String text) {
        // Depth-first search from the window's root, so the first view in child order with exactly
        // this text wins.
        android.view.View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // The text often sits in a label inside a clickable tile, so the walk climbs to the
        // nearest ancestor that has a click listener.
        while (!v.hasOnClickListeners())
            v = (android.view.View) v.getParent();
        v.performClick();
    }

    /**
     * contentEquals compares the characters of any CharSequence, so styled text still matches a
     * plain String. The search returns null when no view in the tree shows the text.
     */
    static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()))
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    /**
     * Returns the first EditText found depth-first, which is enough for dialogs that have a single
     * input field.
     */
    static android.widget.EditText edit(android.view.View v) {
        if (v instanceof android.widget.EditText)
            return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText f = edit(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null)
                    return f;
            }
        return null;
    }

    /**
     * Returns the first column of the first result row as a string through the app's own SQL
     * connection. Counts therefore come back as "0" or "1".
     */
    static String one(String sql) {
        return codebase._sql.ExecQuerySingleResult(sql);
    }

    /** One order of 2 Kave and 1 Torta (2266 Ft). */
    static void order(Host h) throws Exception {
        newOrder(h);
        add(h, "1", 2);
        add(h, "2", 1);
    }

    /**
     * Renders each payment row of a receipt as "ntakfizmod osszeg kerekites" and joins the rows
     * with ", ". For a cash payment of 2266 that is rounded down by 1, the result is "KESZPENZHUF
     * 2265 1".
     */
    static String fiz(String bsz) {
        return one("SELECT group_concat(ntakfizmod || ' ' || osszeg || ' ' || kerekites, ', ') FROM nyfejfiz WHERE bsz='" + bsz + "'");
    }

    /**
     * Matches only views that also have a click listener, so a label that carries the same tag as
     * its tile is skipped in favour of the tile.
     */
    static android.view.View tagged(android.view.View v, Object tag) {
        if (tag.equals(v.getTag()) && v.hasOnClickListeners())
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = tagged(((android.view.ViewGroup) v).getChildAt(i), tag);
                if (f != null)
                    return f;
            }
        return null;
    }

    @Test
    public void cashOrderIsRoundedSavedNumberedAndCounted() throws Exception {
        Host h = start();
        newOrder(h);
        // the products are picked on the product grid
        click(rendeleskarb.mostCurrent, "TERMÉKEK");
        h.pump();
        assertTrue(h.top() instanceof termeklist3x4);
        // Tapping Kave twice and Torta once should give two lines, because the second Kave tap
        // raises the quantity of the existing line.
        for (String azon : new String[] {"1", "1", "2"}) {
            tagged(h.top().getWindow().getDecorView(), azon).performClick();
            h.pump();
        }
        // The back key leaves the product grid and returns to the order screen.
        h.top().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        h.pump();
        assertTrue(h.top() instanceof rendeleskarb);
        assertEquals("2 tétel", rendeleskarb.mostCurrent._lblsorossz.getText().toString());
        assertEquals("2266 Ft", rendeleskarb.mostCurrent._lblosszesen.getText().toString());
        pay(h, "Fizetés készpénzzel");
        assertTrue(h.top() instanceof main);
        String bsz = one("SELECT bsz FROM nyfej");
        // The first receipt of a fresh database gets serial number 1.
        assertEquals("1", one("SELECT bsznr FROM nyfej"));
        assertEquals("2", one("SELECT count(*) FROM nytet WHERE bsz='" + bsz + "'"));
        // Cash is rounded to the nearest 5 Ft, so 2266 is stored as 2265 with a rounding of 1.
        // bruttokp holds the same cash amount.
        assertEquals("KESZPENZHUF 2265 1", fiz(bsz));
        assertEquals("2265", one("SELECT bruttokp FROM nyfej"));
        // The printed-ticket counter in the key-value store moves from 0 to 1 for the one receipt.
        assertEquals(1.0, BA.ObjectToNumber(svchatter._kvs._getdefault("numticket", 0)), 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h800dp")
    public void orderScreenShowsLineCountAndTotal() throws Exception {
        Host h = start();
        order(h);
        assertTrue(rendeleskarb.mostCurrent._lblsorossz.getObject().isShown());
        assertTrue(rendeleskarb.mostCurrent._lblosszesen.getObject().isShown());
        assertEquals("2 tétel", rendeleskarb.mostCurrent._lblsorossz.getText());
        assertEquals("2266 Ft", rendeleskarb.mostCurrent._lblosszesen.getText());
    }

    @Test
    public void transferIsStoredAsAtutalas() throws Exception {
        Host h = start();
        order(h);
        pay(h, "Fizetés átutalással");
        assertTrue(h.top() instanceof main);
        assertEquals("ATUTALAS 2265 1", fiz(one("SELECT bsz FROM nyfej")));
        assertEquals("átut.", one("SELECT trim(fizmod) FROM nyfej"));
        // the next receipt, paid in cash, is not named a transfer
        order(h);
        pay(h, "Fizetés készpénzzel");
        // The second receipt gets serial 2, and the earlier transfer choice must not carry over to
        // it.
        assertEquals("kp", one("SELECT trim(fizmod) FROM nyfej WHERE bsznr = 2"));
    }

    @Test
    public void splitPaymentInCashAndSzepCard() throws Exception {
        Host h = start();
        order(h);
        pay(h, "Megosztott fizetés");
        // Choosing split payment sets this static flag, and later tiles then record partial
        // amounts instead of closing the receipt.
        assertTrue(fizetesmod._osztottfiz);
        click(fizetesmod.mostCurrent, "Fizetés készpénzzel");
        h.pump();
        fizetesmod.mostCurrent._edtreszossz.setText("1000");
        click(fizetesmod.mostCurrent, "OK");
        h.pump();
        // After 1000 Ft in cash, 2266−1000 = 1266 Ft remains.
        assertEquals("1266Ft", fizetesmod.mostCurrent._lblfennmarado.getText().toString());
        click(fizetesmod.mostCurrent, "Egyéb fizetés");
        h.pump();
        // Picks entry 1 of the other-payment list, which the final assertion shows is stored as
        // SZEPKARTYA. The amount field is prefilled with the 1266 still due.
        fizetesmod.mostCurrent._cmbdlgafter._setselectedindex(1);
        assertEquals("1266", fizetesmod.mostCurrent._edtdlgvalue.getText());
        click(fizetesmod.mostCurrent, "OK");
        h.pump();
        assertTrue(h.top() instanceof main);
        // Neither part is rounded here, so both rows carry a rounding of 0.
        assertEquals("KESZPENZHUF 1000 0, SZEPKARTYA 1266 0", fiz(one("SELECT bsz FROM nyfej")));
    }

    @Test
    public void basketIsSavedAndReopenedFromHome() throws Exception {
        Host h = start();
        order(h);
        pay(h, "KOSÁRMENTÉS");
        // The save-basket dialog has one input field, which receives the basket's name.
        edit(fizetesmod.mostCurrent.getWindow().getDecorView()).setText("Asztal 1");
        click(fizetesmod.mostCurrent, "OK");
        h.pump();
        assertTrue(h.top() instanceof main);
        // Saving a basket writes no receipt; the lines go to kosar under the given name.
        assertEquals("0", one("SELECT count(*) FROM nyfej"));
        assertEquals("Asztal 1", one("SELECT kosarnev FROM kosar"));
        // The home screen lists the saved basket by name, and tapping its image reopens it on the
        // order screen.
        assertEquals("Asztal 1", main.mostCurrent._lbl1.getText());
        ((android.view.View) main.mostCurrent._iv1.getObject()).performClick();
        h.pump();
        assertTrue(h.top() instanceof rendeleskarb);
        assertEquals("2266 Ft", rendeleskarb.mostCurrent._lblosszesen.getText().toString());
        pay(h, "Fizetés készpénzzel");
        assertEquals("1", one("SELECT count(*) FROM nyfej"));
        // Paying the reopened basket writes the receipt and removes the basket row.
        assertEquals("0", one("SELECT count(*) FROM kosar"));
    }

    @Test
    public void basketSavedAgainUnderTheSameNameInOtherCaseIsMergedIntoIt() throws Exception {
        Host h = start();
        for (String name : new String[] {"Asztal 1", "asztal 1"}) {
            order(h);
            pay(h, "KOSÁRMENTÉS");
            edit(fizetesmod.mostCurrent.getWindow().getDecorView()).setText(name);
            click(fizetesmod.mostCurrent, "OK");
            h.pump();
            assertTrue(h.top() instanceof main);
        }
        // The second save, under the same name in lower case, is merged into the first basket
        // instead of adding a row.
        assertEquals("1", one("SELECT count(*) FROM kosar"));
        ((android.view.View) main.mostCurrent._iv1.getObject()).performClick();
        h.pump();
        assertTrue(h.top() instanceof rendeleskarb);
        // The merged basket holds both orders: 2×2266 = 4532 Ft.
        assertEquals("4532 Ft", rendeleskarb.mostCurrent._lblosszesen.getText().toString());
    }

    @Test
    public void unchangedCorrectionCancelsTheReceipt() throws Exception {
        Host h = start();
        order(h);
        pay(h, "Fizetés készpénzzel");
        String bsz = one("SELECT bsz FROM nyfej");
        // as egyszamlalekerdezes starts a correction
        rendeleskarb._helyesbitesok = "Téves tétel";
        rendeleskarb._helyesbitbsz = bsz;
        rendeleskarb._kosarbol = -1;
        rendeleskarb._ujrendeles = false;
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, rendeleskarb.getObject());
        h.pump();
        // The loaded lines give the same 2266 Ft as the original receipt.
        assertEquals("2266 Ft", rendeleskarb.mostCurrent._lblosszesen.getText().toString());
        pay(h, "Fizetés készpénzzel");
        assertEquals("I", one("SELECT stornozott FROM nyfej WHERE bsz='" + bsz + "'"));
        assertEquals("I Téves tétel", one("SELECT storno || ' ' || stornook FROM nyfej WHERE hivbsz='" + bsz + "'"));
    }

    @Test
    public void demoModeWaitsAfter99Receipts() throws Exception {
        Host h = start();
        // The counter is preset to 99, so after this order's receipt the start button shows the
        // wait message instead of opening the order screen.
        svchatter._kvs._put("numticket", 99);
        order(h);
        pay(h, "Fizetés készpénzzel");
        ((android.view.View) main.mostCurrent._btnregisztracio._mbase.getObject()).performClick();
        h.pump();
        assertTrue(h.top() instanceof main);
        assertEquals("Demó módban 99 kinyomtatott sorszám után a program várakozik 1 percet!",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Runs the looper (and lets device threads work) until the condition holds. */
    static boolean pumpUntil(Host h, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // Up to 300 rounds of a 20 ms sleep plus a looper pump, then one last check. It returns
        // false if the condition never held, so assertFalse callers always wait the whole period.
        for (int i = 0; i < 300; i++) {
            if (cond.call())
                return true;
            Thread.sleep(20);
            h.pump(20);
        }
        return cond.call();
    }

    @Test
    public void receiptIsPrintedOnTheBluetoothPrinter() throws Exception {
        Host h = start();
        // One printed copy on a Bluetooth printer, reloaded into the app by _initceg below.
        codebase._sql.ExecNonQuery("UPDATE szallitot SET printpld = 1, printer = 1, printertipus = 'BLUETOOTH'");
        codebase._initceg(main.processBA);
        android.bluetooth.BluetoothAdapter ad = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // The default adapter is enabled and has one bonded device named "BT Printer".
        org.robolectric.Shadows.shadowOf(ad).setEnabled(true);
        android.bluetooth.BluetoothDevice dev = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        org.robolectric.Shadows.shadowOf(dev).setName("BT Printer");
        org.robolectric.Shadows.shadowOf(ad).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(dev)));
        android.bluetooth.BluetoothSocket sock = dev.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        server.EscPosPrinter printer = new server.EscPosPrinter(org.robolectric.Shadows.shadowOf(sock).getOutputStreamSink());
        try {
            order(h);
            pay(h, "Fizetés készpénzzel");
            String bsz = one("SELECT bsz FROM nyfej");
            // Waits until the printed text holds a product name and the receipt's id; on failure
            // the message shows what was printed.
            assertTrue(printer.text(), pumpUntil(h, () -> printer.text().contains("Torta") && printer.text().contains(bsz)));
            // single-byte mode and code page 852 first, as the program selects them
            assertArrayEquals(new byte[] {0x1c, '.', 0x1b, 't', 18}, java.util.Arrays.copyOf(printer.bytes(), 5));
        } finally {
            printer.stop();
        }
    }

    @Test
    public void banknoteMachinePaysInCash() throws Exception {
        Host h = start();
        try (server.VirtuoCashMachine machine = new server.VirtuoCashMachine()) {
            codebase._sql.ExecNonQuery("UPDATE szallitot SET virtuoip = '" + machine.address() + "', virtuouser = 'kassza'");
            order(h);
            pay(h, "VIRTUO automata");
            assertTrue(h.top() instanceof virtuopayment);
            assertTrue(pumpUntil(h, () -> machine.requests.size() > 0));
            // The amount is sent in hundredths: 2266 Ft becomes 226600.
            assertEquals(226600, new org.json.JSONObject(machine.requests.get(0)).getInt("importo"));
            // two feeds; in between, two polls get the same "pending" answer
            machine.insert(100000);
            assertTrue(pumpUntil(h, () -> machine.requests.size() >= 2));
            assertTrue(pumpUntil(h, () -> machine.requests.size() >= 3));
            // The two feeds add up to 230000, more than the 226600 asked, after which the app
            // returns to the home screen.
            machine.insert(130000);
            assertTrue(pumpUntil(h, () -> h.top() instanceof main));
            // The receipt is stored as a cash payment of the full 2266.
            assertEquals("KESZPENZHUF 2266 1", fiz(one("SELECT bsz FROM nyfej")));
        }
    }

    /** Attaches a USB device (permission granted) with one interface holding a bulk IN and a bulk OUT endpoint. */
    static void attachUsb(int vendor, int product, String maker, String name, int ifaceClass) throws Exception {
        // Endpoint address 0x81 has the direction bit set (IN), and 0x01 is OUT; both are bulk
        // with a 64-byte maximum packet.
        android.hardware.usb.UsbEndpoint in = new android.hardware.usb.UsbEndpoint(0x81, android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        android.hardware.usb.UsbEndpoint out = new android.hardware.usb.UsbEndpoint(0x01, android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        android.hardware.usb.UsbInterface data = new android.hardware.usb.UsbInterface(0, 0, "data", ifaceClass, 0, 0);
        data.setEndpoints(new android.os.Parcelable[] {in, out});
        android.hardware.usb.UsbConfiguration cfg = new android.hardware.usb.UsbConfiguration(1, "cfg", 0, 0);
        cfg.setInterfaces(new android.os.Parcelable[] {data});
        // UsbDevice has no public constructor, so its hidden one is looked up by its exact
        // parameter list and opened with setAccessible.
        java.lang.reflect.Constructor<android.hardware.usb.UsbDevice> c = android.hardware.usb.UsbDevice.class.getDeclaredConstructor(String.class, int.class, int.class,
                int.class, int.class, int.class, String.class, String.class, String.class, android.hardware.usb.UsbConfiguration[].class,
                android.hardware.usb.IUsbSerialReader.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class);
        c.setAccessible(true);
        // The device path ends in product & 7, so the printer (22304 & 7 = 0) and the terminal
        // (0x0101 & 7 = 1) get different names. The serial is the name plus "0001".
        android.hardware.usb.UsbDevice dev = c.newInstance("/dev/bus/usb/001/00" + (product & 7), vendor, product, 0, 0, 0, maker, name, "1.0",
                new android.hardware.usb.UsbConfiguration[] {cfg}, new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return name + "0001";
                    }
                }, false, false, false, false, false);
        android.hardware.usb.UsbManager um = (android.hardware.usb.UsbManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.USB_SERVICE);
        // The second argument grants permission, so the app can open the device without asking.
        org.robolectric.Shadows.shadowOf(um).addOrUpdateUsbDevice(dev, true);
    }

    /** The USB link of a printer: once the program claims its interface, a printer stand-in reads what goes out. */
    @org.robolectric.annotation.Implements(android.hardware.usb.UsbDeviceConnection.class)
    public static class UsbPrinterLink extends org.robolectric.shadows.ShadowUsbDeviceConnection {
        static volatile server.EscPosPrinter printer;

        @org.robolectric.annotation.Implementation
        @Override
        protected boolean claimInterface(android.hardware.usb.UsbInterface intf, boolean force) {
            boolean ok = super.claimInterface(intf, force);
            printer = new server.EscPosPrinter(getOutgoingDataStream());
            return ok;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = UsbPrinterLink.class)
    public void receiptIsPrintedOnTheUsbPrinter() throws Exception {
        Host h = start();
        // the printer is named by its USB product name
        codebase._sql.ExecNonQuery("UPDATE szallitot SET printpld = 1, printer = 1, printertipus = 'POS58 Printer'");
        codebase._initceg(main.processBA);
        attachUsb(0x0416, 22304, "Printer", "POS58 Printer", android.hardware.usb.UsbConstants.USB_CLASS_PRINTER);
        order(h);
        pay(h, "Fizetés készpénzzel");
        String bsz = one("SELECT bsz FROM nyfej");
        assertTrue(pumpUntil(h, () -> UsbPrinterLink.printer != null && UsbPrinterLink.printer.text().contains("Torta") && UsbPrinterLink.printer.text().contains(bsz)));
        // Stopped before its bytes are compared.
        UsbPrinterLink.printer.stop();
        assertArrayEquals(new byte[] {0x1c, '.', 0x1b, 't', 18}, java.util.Arrays.copyOf(UsbPrinterLink.printer.bytes(), 5));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = UsbPrinterLink.class)
    public void summaryReceiptForACustomerCodeIsPrintedAndKeptAsText() throws Exception {
        Host h = start();
        codebase._sql.ExecNonQuery("UPDATE szallitot SET printpld = 1, printer = 1, printertipus = 'POS58 Printer'");
        codebase._initceg(main.processBA);
        attachUsb(0x0416, 22304, "Printer", "POS58 Printer", android.hardware.usb.UsbConstants.USB_CLASS_PRINTER);
        order(h);
        // a scanned customer code with a type asks for the summary print
        rendeleskarb._ugyfelmap.Put("type", "1");
        rendeleskarb._ugyfelmap.Put("nev", "Minta Bt");
        pay(h, "Fizetés készpénzzel");
        String bsz = one("SELECT bsz FROM nyfej");
        // The company address on the print marks the summary layout, and the receipt id ties it to
        // this payment.
        assertTrue(pumpUntil(h, () -> UsbPrinterLink.printer != null && UsbPrinterLink.printer.text().contains("Fo utca 1") && UsbPrinterLink.printer.text().contains(bsz)));
        UsbPrinterLink.printer.stop();
        // The summary is also written as text to pdf.txt in the provider's shared folder.
        String txt = anywheresoftware.b4a.objects.streams.File.ReadString(starter._provider._sharedfolder, "pdf.txt");
        assertTrue(txt, txt.contains("Torta") && txt.contains(bsz));
    }

    /** A card terminal on USB (CDC-ACM ids registered for the SDK); every link the SDK opens to it gets a terminal stand-in. */
    static class GoTerminal implements AutoCloseable {
        /**
         * Written by the polling thread and read by the test thread, hence a copy-on-write list.
         */
        final java.util.List<server.CardTerminal> links = new java.util.concurrent.CopyOnWriteArrayList<>();
        private volatile boolean running = true;

        GoTerminal() throws Exception {
            // Adds the vendor and product ids to the driver's supported table so the SDK treats
            // the attached device as a CDC-ACM serial port.
            com.fenlalio.slavesdk.serial.CdcAcmSerialDriver.getSupportedDevices().put(0x1d5f, new int[] {0x0101});
            attachUsb(0x1d5f, 0x0101, "XGD", "GO", android.hardware.usb.UsbConstants.USB_CLASS_CDC_DATA);
            Thread t = new Thread(() -> {
                java.util.Set<Object> seen = new java.util.HashSet<>();
                while (running) {
                    try {
                        // The SDK's private serial port and its connection are read by reflection.
                        // Either may be missing before the SDK connects, which the catch below
                        // absorbs.
                        Object port = field(com.fenlalio.slavesdk.XgdUsbConnectionHandler.getInstance(), "usbSerialPort");
                        Object con = port == null ? null : field(port, "connection");
                        if (con != null && seen.add(con)) {
                            org.robolectric.shadows.ShadowUsbDeviceConnection sc = org.robolectric.Shadows.shadowOf((android.hardware.usb.UsbDeviceConnection) con);
                            links.add(new server.CardTerminal(sc.getOutgoingDataStream(), b -> deliver(sc, b), 4096));
                        }
                        Thread.sleep(1);
                    } catch (Exception e) {
                        // not connected yet
                    }
                }
            }, "go-terminal-links");
            // A daemon thread, so a test that never closes the terminal does not keep the JVM
            // alive.
            t.setDaemon(true);
            t.start();
        }

        /**
         * Reads a field declared on the object's own class only, not on its superclasses.
         */
        static Object field(Object o, String name) throws Exception {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        }

        /**
         * Hands a reply to the program's pending read at once, as a terminal does: Robolectric's USB pipe wakes a
         * waiting reader only when it is flushed (writeIncomingData does not), else up to a second later, and the SDK,
         * still waiting for the reply to a sale's completion, refused a refund asked for in that time.
         */
        static void deliver(org.robolectric.shadows.ShadowUsbDeviceConnection sc, byte[] b) {
            try {
                // Follows the shadow's data listener to its enclosing instance to reach the pipe
                // that feeds the app's reads.
                java.io.PipedOutputStream pipe = (java.io.PipedOutputStream) field(field(field(sc, "dataListener"), "this$0"), "incomingDataPipedOutputStream");
                pipe.write(b);
                pipe.flush();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Joins the transactions of every link in the order the links were opened.
         */
        java.util.List<String> transactions() {
            java.util.List<String> l = new java.util.ArrayList<>();
            for (server.CardTerminal ct : links)
                l.addAll(ct.transactions);
            return l;
        }

        @Override
        public void close() {
            running = false;
            for (server.CardTerminal ct : links)
                ct.stop();
        }
    }

    @Test
    public void cardPaymentOnTheGoTerminal() throws Exception {
        Host h = start();
        try (GoTerminal go = new GoTerminal()) {
            order(h);
            click(rendeleskarb.mostCurrent, "FIZETÉS");
            h.pump();
            // the terminal answers the SDK's status request before the customer pays
            assertTrue(pumpUntil(h, () -> "10000001".equals(com.fenlalio.slavesdk.TerminalData.getTID())));
            click(fizetesmod.mostCurrent, "Fizetés bankkártyával");
            assertTrue(pumpUntil(h, () -> h.top() instanceof main));
            // Exactly one purchase of the full 2266.00, with no refund or retry.
            assertEquals(java.util.Arrays.asList("PURCHASE 2266.00"), go.transactions());
            String bsz = one("SELECT bsz FROM nyfej");
            // Card payments are not rounded, so the row carries a rounding of 0.
            assertEquals("BANKKARTYA 2266 0", fiz(bsz));
            // The terminal's reply, including the masked card number, is kept in the payment table
            // under the receipt's id.
            assertTrue(one("SELECT result FROM payment WHERE bsz='" + bsz + "'").contains("PAN Masked: ************1234"));
        }
    }

    @Test
    public void cardPaymentOfOneMillionIsNotSentToTheGoTerminal() throws Exception {
        Host h = start();
        try (GoTerminal go = new GoTerminal()) {
            // the terminal takes at most 999999.99
            codebase._sql.ExecNonQuery("UPDATE cikkt SET bruttoar = 500000 WHERE azon = '1'");
            newOrder(h);
            add(h, "1", 2);
            click(rendeleskarb.mostCurrent, "FIZETÉS");
            h.pump();
            assertTrue(pumpUntil(h, () -> "10000001".equals(com.fenlalio.slavesdk.TerminalData.getTID())));
            click(fizetesmod.mostCurrent, "Fizetés bankkártyával");
            // Waits the whole pumpUntil period and expects no transaction to have reached any
            // link.
            assertFalse(pumpUntil(h, () -> !go.transactions().isEmpty()));
        }
    }

    /** Android opens a USB device only after the user has allowed it in the dialog that the app asks for. */
    @org.robolectric.annotation.Implements(android.hardware.usb.UsbManager.class)
    public static class UsbAsksTheUser extends org.robolectric.shadows.ShadowUsbManager {
        /**
         * Counts only opens that passed the permission check. It is static, so the test reads it
         * after the shadow has run.
         */
        static final java.util.concurrent.atomic.AtomicInteger opened = new java.util.concurrent.atomic.AtomicInteger();

        @org.robolectric.annotation.Implementation
        @Override
        protected android.hardware.usb.UsbDeviceConnection openDevice(android.hardware.usb.UsbDevice d) {
            // Throws as Android does when the device is opened without permission.
            if (!hasPermission(d))
                throw new SecurityException("User has not given permission to device " + d.getDeviceName());
            opened.incrementAndGet();
            return super.openDevice(d);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = UsbAsksTheUser.class)
    public void goTerminalIsOpenedOnceWhenTheUserAllowsIt() throws Exception {
        Host h = start();
        try (GoTerminal go = new GoTerminal()) {
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            android.hardware.usb.UsbManager um = (android.hardware.usb.UsbManager) app.getSystemService(android.content.Context.USB_SERVICE);
            android.hardware.usb.UsbDevice d = um.getDeviceList().values().iterator().next();
            // Removes the permission granted in attachUsb, so opening the terminal must go through
            // the user dialog.
            org.robolectric.Shadows.shadowOf(um).revokePermission(d, app.getPackageName());
            // The location permission is granted up front so the payment screen's permission step
            // completes and triggers its second connect.
            org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
            order(h);
            // the payment screen connects, and again on its location permission's result, while the user is asked
            click(rendeleskarb.mostCurrent, "FIZETÉS");
            // Waits until the SDK records that it asked the user for USB access.
            assertTrue(pumpUntil(h, () -> "Requested".equals(String.valueOf(GoTerminal.field(com.fenlalio.slavesdk.XgdUsbConnectionHandler.getInstance(), "usbPermission")))));
            h.pump();
            // the user allows the terminal: it is opened once, not once for each connect
            org.robolectric.Shadows.shadowOf(um).addOrUpdateUsbDevice(d, true);
            // Grants access and sends the SDK's grant broadcast as the permission dialog would.
            app.sendBroadcast(new android.content.Intent(com.fenlalio.slavesdk.UsbHandlers.INTENT_ACTION_GRANT_USB).putExtra(android.hardware.usb.UsbManager.EXTRA_PERMISSION_GRANTED, true));
            assertTrue(pumpUntil(h, () -> UsbAsksTheUser.opened.get() > 0));
            // Watches the whole pumpUntil period to ensure no second open follows the first.
            assertFalse(pumpUntil(h, () -> UsbAsksTheUser.opened.get() > 1));
        }
    }

    @Test
    public void companionAppTakesThePaymentOverMqtt() throws Exception {
        Host h = start();
        // inside the free period, where the external app is allowed
        anywheresoftware.b4a.objects.streams.File.WriteString(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "reg.regresp",
                "<?xml version=\"1.0\"?><regresp><ceg><result>ok</result><regdat>" + anywheresoftware.b4a.keywords.DateTime.Date(anywheresoftware.b4a.keywords.DateTime.getNow()) + "</regdat></ceg></regresp>");
        // The licence data is read again so the new registration reply takes effect.
        starter._cljog._refresh();
        codebase._sql.ExecNonQuery("UPDATE szallitot SET extpayapp = 1");
        // back on the home screen (as from the settings), the program runs the broker for the app
        h.activities.get(0).pause().resume();
        assertTrue(pumpUntil(h, () -> svcmqtt._connected));
        anywheresoftware.b4a.randomaccessfile.B4XSerializator ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
        java.util.List<main._message> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Connects to the app's own broker on loopback, on the port it listens on.
        org.eclipse.paho.client.mqttv3.MqttClient app = new org.eclipse.paho.client.mqttv3.MqttClient("tcp://127.0.0.1:" + svcmqtt._port, "app",
                new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        try {
            app.connect();
            // Messages are main._message objects serialized with B4XSerializator on both sides.
            app.subscribe("all/fizetes", (t, m) -> asked.add((main._message) ser.ConvertBytesToObject(m.getPayload())));
            order(h);
            click(rendeleskarb.mostCurrent, "FIZETÉS");
            assertTrue(pumpUntil(h, () -> asked.size() == 1));
            org.json.JSONObject q = new org.json.JSONObject(asked.get(0).Body);
            // The request body is JSON with the type, the amount due and a uuid that the answer
            // must echo.
            assertEquals("FIZETES 2266", q.getString("tipus") + " " + q.getInt("fizetendo"));
            // the app is paid by card and answers
            main._message reply = new main._message();
            reply.Initialize();
            reply.From = "app";
            reply.Body = new org.json.JSONObject().put("result", true).put("uuid", q.getString("uuid")).put("fizmod", "bankkártya")
                    .put("osszreszl", new org.json.JSONObject().put("resKartyaOssz", 2266)).put("borravaloertek", 0)
                    .put("fmodmap", new org.json.JSONObject().put("BANKKARTYA", "[osszeg=2266, kerekites=0]")).toString();
            // Sent with QoS 0 and not retained, so only the subscribed app receives it.
            app.publish("all/fizetesvalasz", ser.ConvertObjectToBytes(reply), 0, false);
            assertTrue(pumpUntil(h, () -> h.top() instanceof main));
            assertEquals("BANKKARTYA 2266 0", fiz(one("SELECT bsz FROM nyfej")));
            // stored (and printed on the receipt's FIZ.M.: line) as a card payment on the payment screen is
            assertEquals(" bankkártya", one("SELECT fizmod FROM nyfej"));
        } finally {
            if (app.isConnected())
                app.disconnect();
            app.close();
            // The client, the app's MQTT link, the broker and discovery are all shut down so none
            // of them outlive the test.
            anywheresoftware.b4a.keywords.Common.CallSubNew(main.processBA, svcmqtt.getObject(), "Disconnect");
            svcmqtt._broker.Stop();
            svcmqtt._autodiscover.Close();
        }
    }

    @Test
    public void linesGoBackToTheInvoiceScreen() throws Exception {
        Host h = start();
        // Opens the invoice screen by name and answers any warning dialog it shows.
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "szamlamain");
        h.pump();
        answer(h, DialogInterface.BUTTON_POSITIVE);
        ((android.view.View) szamlamain.mostCurrent._btnszamlaz._mbase.getObject()).performClick();
        h.pump();
        assertTrue(h.top() instanceof rendeleskarb);
        add(h, "1", 2);
        add(h, "2", 1);
        click(rendeleskarb.mostCurrent, "FIZETÉS");
        h.pump();
        // Coming from the invoice screen, FIZETÉS sends the two lines back to it instead of
        // opening payment, so no receipt is written.
        assertTrue(h.top() instanceof szamlamain);
        assertEquals(2, szamlamain._slist.getSize());
        assertEquals("0", one("SELECT count(*) FROM nyfej"));
    }

    @Test
    public void serviceChargeIsAddedAsAPercentOfTheOrder() throws Exception {
        Host h = start();
        // A zero-priced product whose category marks it as a service charge, with azon 3.
        codebase._sql.ExecNonQuery("INSERT INTO cikkt (csopazon, cikkszam, megnevezes, me, bruttoar, afakod, azon, fokatjson, alkatjson, ntakme) "
                + "VALUES ('1', 'SZ1', 'Szervizdij', 'db', 0, '27%', '3', 'EGYEB', 'SZERVIZDIJ', 'db')");
        order(h);
        click(rendeleskarb.mostCurrent, "TERMÉKEK");
        h.pump();
        tagged(h.top().getWindow().getDecorView(), "3").performClick();
        h.pump();
        classextra cle = termeklist3x4.mostCurrent._cle;
        assertEquals("Adja meg a szervizdíj mértékét!", cle._lbldialogheader.getText());
        // Entry 0 of the list with 10 is the percentage variant: 10% of 2266 = 226.6, rounded to
        // 227.
        cle._cmbdlgafter._setselectedindex(0);
        cle._edtmennyiseg.setText("10");
        click(h.top(), "OK");
        h.pump();
        h.top().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        h.pump();
        assertEquals("3 tétel", rendeleskarb.mostCurrent._lblsorossz.getText().toString());
        // The third line is the charge: 2266+227 = 2493 Ft.
        assertEquals("2493 Ft", rendeleskarb.mostCurrent._lblosszesen.getText().toString());
        pay(h, "Fizetés készpénzzel");
        String bsz = one("SELECT bsz FROM nyfej");
        assertEquals("227", one("SELECT sorbrutto FROM nytet WHERE cikkszam = 'SZ1' AND bsz='" + bsz + "'"));
        // Cash rounds 2493 to 2495, so the rounding is stored as -2.
        assertEquals("KESZPENZHUF 2495 -2", fiz(bsz));
    }
}
