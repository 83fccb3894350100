// Stands in for the PDFWriter library's writer (com.rootsoft.pdfwriter.myPDFWriter): builds a PDF document
// as text (pages of text in the standard Type1 fonts and bitmaps as hex-encoded, deflated image XObjects).
// Coordinates are PDF points from the bottom-left corner. ConverseDocument raises
// <event>_ConversionDone(content) with the document; outputToFile writes it in the given encoding.
package com.rootsoft.pdfwriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

public class myPDFWriter {
    private BA ba;
    private String eventName;
    private int width, height;
    /** Font dictionaries; the index is the font's resource number. */
    private final ArrayList<String> fonts = new ArrayList<String>();
    /** Image XObjects (dictionary plus hex data). */
    private final ArrayList<String> images = new ArrayList<String>();
    /** Content stream of each page. */
    private final ArrayList<StringBuilder> pages = new ArrayList<StringBuilder>();
    private int currentFont = -1;

    public void Initialize(BA ba, String eventName, int width, int height) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.width = width;
        this.height = height;
        fonts.clear();
        images.clear();
        pages.clear();
        pages.add(new StringBuilder());
        currentFont = -1;
    }

    public void newPage() {
        pages.add(new StringBuilder());
    }

    /** fontType ("Type1", ...), baseFont ("Courier", "Helvetica", ...), encoding ("WinAnsiEncoding", ...). */
    public void setFont2(String fontType, String baseFont, String encoding) {
        String subtype = fontType.matches("Type1|TrueType|Type3|Type0|MMType1") ? fontType : "Type1";
        String dict = "<< /Type /Font /Subtype /" + subtype + " /BaseFont /" + baseFont + " /Encoding /" + encoding
                + " >>";
        int i = fonts.indexOf(dict);
        if (i < 0) {
            fonts.add(dict);
            i = fonts.size() - 1;
        }
        currentFont = i;
    }

    private StringBuilder page() {
        return pages.get(pages.size() - 1);
    }

    public void addText(int left, int bottom, int fontSize, String text) {
        if (currentFont < 0)
            setFont2("Type1", "Helvetica", "WinAnsiEncoding");
        StringBuilder sb = page();
        sb.append("BT /F").append(currentFont + 1).append(' ').append(fontSize).append(" Tf ").append(left).append(' ')
                .append(bottom).append(" Td (");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '(' || c == ')' || c == '\\')
                sb.append('\\');
            if (c == '\r' || c == '\n')
                c = ' ';
            sb.append(c);
        }
        sb.append(") Tj ET\n");
    }

    /** Draws the bitmap at its pixel size with its lower-left corner at (left, bottom). */
    public void addImage(int left, int bottom, Bitmap bitmap) throws IOException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(bo);
        for (int p : px) {
            int a = (p >>> 24) & 0xFF;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int ch = (p >> shift) & 0xFF;
                z.write((ch * a + 255 * (255 - a)) / 255); // on a white page
            }
        }
        z.close();
        StringBuilder hex = new StringBuilder();
        byte[] data = bo.toByteArray();
        for (int i = 0; i < data.length; i++) {
            hex.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
            if (i % 64 == 63)
                hex.append('\n');
        }
        hex.append('>');
        images.add("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter [/ASCIIHexDecode /FlateDecode] /Length "
                + hex.length() + " >>\nstream\n" + hex + "\nendstream");
        page().append("q ").append(w).append(" 0 0 ").append(h).append(' ').append(left).append(' ').append(bottom)
                .append(" cm /Im").append(images.size()).append(" Do Q\n");
    }

    /** Builds the document and raises <event>_ConversionDone with it. */
    public void ConverseDocument() {
        ArrayList<String> objs = new ArrayList<String>();
        int nFonts = fonts.size(), nImages = images.size(), nPages = pages.size();
        int firstFont = 3, firstImage = firstFont + nFonts, firstPage = firstImage + nImages;
        StringBuilder res = new StringBuilder("<< /Font <<");
        for (int i = 0; i < nFonts; i++)
            res.append(" /F").append(i + 1).append(' ').append(firstFont + i).append(" 0 R");
        res.append(" >> /XObject <<");
        for (int i = 0; i < nImages; i++)
            res.append(" /Im").append(i + 1).append(' ').append(firstImage + i).append(" 0 R");
        res.append(" >> >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < nPages; i++)
            kids.append(firstPage + 2 * i).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + nPages + " /MediaBox [0 0 " + width
                + " " + height + "] /Resources " + res + " >>");
        objs.addAll(fonts);
        objs.addAll(images);
        for (int i = 0; i < nPages; i++) {
            String content = pages.get(i).toString();
            objs.add("<< /Type /Page /Parent 2 0 R /Contents " + (firstPage + 2 * i + 1) + " 0 R >>");
            objs.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.size()];
        for (int i = 0; i < objs.size(); i++) {
            offsets[i] = pdf.length(); // one byte a character in the single-byte encodings written
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets)
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        ba.raiseEvent2(this, true, eventName + "_conversiondone", false, pdf.toString());
    }

    /** Writes content (the document from ConversionDone) to dir/fileName in the given encoding. */
    public void outputToFile(String dir, String fileName, String content, String encoding) throws IOException {
        FileOutputStream out = new FileOutputStream(new java.io.File(dir, fileName));
        try {
            out.write(content.getBytes(encoding));
        } finally {
            out.close();
        }
    }
}
