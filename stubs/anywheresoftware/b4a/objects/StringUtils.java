// Stands in for B4A's anywheresoftware.b4a.objects.StringUtils: Base64, URL encoding, text measuring and CSV saving.
package anywheresoftware.b4a.objects;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class StringUtils {
    public String EncodeBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Decodes Base64 text; line breaks and other characters outside the alphabet are skipped. */
    public byte[] DecodeBase64(String data) {
        return Base64.getMimeDecoder().decode(data);
    }

    public String EncodeUrl(String url, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(url, charset);
    }

    public String DecodeUrl(String url, String charset) throws UnsupportedEncodingException {
        return URLDecoder.decode(url, charset);
    }

    /** Height in pixels of the text laid out in the TextView's width, font and spacing. */
    public int MeasureMultilineTextHeight(TextView textView, CharSequence text) {
        int width = textView.getWidth();
        if (width <= 0 && textView.getLayoutParams() != null) {
            width = textView.getLayoutParams().width;
        }
        width = Math.max(1, width - textView.getPaddingLeft() - textView.getPaddingRight());
        StaticLayout sl = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding()).build();
        return sl.getHeight();
    }

    public static void SaveCSV(String dir, String fileName, char separator, List table) throws IOException {
        SaveCSV2(dir, fileName, separator, table, null);
    }

    /** Writes the rows (String arrays) as UTF-8 CSV, with the headers first when given; fields are quoted when needed. */
    public static void SaveCSV2(String dir, String fileName, char separator, List table, List headers) throws IOException {
        Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)), StandardCharsets.UTF_8);
        try {
            if (headers != null && headers.IsInitialized()) {
                Object[] h = new Object[headers.getSize()];
                for (int i = 0; i < h.length; i++) {
                    h[i] = headers.Get(i);
                }
                writeRow(w, h, separator);
            }
            for (int r = 0; r < table.getSize(); r++) {
                writeRow(w, (Object[]) table.Get(r), separator);
            }
        } finally {
            w.close();
        }
    }

    private static void writeRow(Writer w, Object[] row, char sep) throws IOException {
        for (int i = 0; i < row.length; i++) {
            if (i > 0) {
                w.write(sep);
            }
            String s = row[i] == null ? "" : BA.ObjectToString(row[i]);
            if (s.indexOf(sep) >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
                s = "\"" + s.replace("\"", "\"\"") + "\"";
            }
            w.write(s);
        }
        w.write("\n");
    }
}
