package com.fenlalio.slavesdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the payment-host certificates downloaded from the terminal (GET_CERTIFICATE) and the two
 * fingerprint lists (primary and secondary chain) they belong to, as files in the app's private
 * storage. A certificate is found again by its fingerprint through the saved lists.
 */
class CertificateHelper {
    private static final String DIR = "slavesdk_certificates";

    private static File dir() {
        File d = new File(POSHandler.getContext().getFilesDir(), DIR);
        d.mkdirs();
        return d;
    }

    private static File certificateFile(boolean primary, int index) {
        return new File(dir(), (primary ? "primary_" : "secondary_") + index + ".der");
    }

    private static File fingerprintsFile(boolean primary) {
        return new File(dir(), primary ? "primary.fp" : "secondary.fp");
    }

    /**
     * True when the saved fingerprint lists equal the given ones and a certificate is stored for
     * each of them; two empty lists need nothing stored.
     */
    static boolean fingerprintsExist(ArrayList<byte[]> primary, ArrayList<byte[]> secondary) {
        return sameAsSaved(true, primary) && sameAsSaved(false, secondary);
    }

    private static boolean sameAsSaved(boolean primary, ArrayList<byte[]> fingerprints) {
        ArrayList<byte[]> saved = loadFingerprints(primary);
        if (saved.size() != fingerprints.size()) {
            return false;
        }
        for (int i = 0; i < saved.size(); i++) {
            if (!Arrays.equals(saved.get(i), fingerprints.get(i)) || !certificateFile(primary, i).exists()) {
                return false;
            }
        }
        return true;
    }

    /** Stores a certificate as DER; a value that still carries its 2-byte length prefix loses it. */
    static void saveCertificates(boolean primary, byte[] cert, int index) {
        if (cert == null || index < 0) {
            return;
        }
        byte[] der = cert;
        if (cert.length > 2 && (((cert[0] & 0xff) << 8) | (cert[1] & 0xff)) == cert.length - 2) {
            der = Arrays.copyOfRange(cert, 2, cert.length);
        }
        write(certificateFile(primary, index), der);
    }

    static void saveFingerprints(boolean primary, ArrayList<byte[]> fingerprints) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] fp : fingerprints) {
            out.write(fp.length);
            out.write(fp, 0, fp.length);
        }
        write(fingerprintsFile(primary), out.toByteArray());
    }

    /** The stored DER certificate whose fingerprint is given, or null. */
    static byte[] getCertificate(byte[] fingerprint) {
        for (boolean primary : new boolean[]{true, false}) {
            ArrayList<byte[]> saved = loadFingerprints(primary);
            for (int i = 0; i < saved.size(); i++) {
                if (Arrays.equals(saved.get(i), fingerprint)) {
                    return read(certificateFile(primary, i));
                }
            }
        }
        return null;
    }

    private static ArrayList<byte[]> loadFingerprints(boolean primary) {
        ArrayList<byte[]> list = new ArrayList<>();
        byte[] data = read(fingerprintsFile(primary));
        if (data == null) {
            return list;
        }
        int i = 0;
        while (i < data.length) {
            int len = data[i] & 0xff;
            if (i + 1 + len > data.length) {
                break;
            }
            list.add(Arrays.copyOfRange(data, i + 1, i + 1 + len));
            i += 1 + len;
        }
        return list;
    }

    private static void write(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] read(File file) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
