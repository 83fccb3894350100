// Stands in for B4A's PdfDocumentWrapper (Core library), with its Printer: HTML is rendered in a
// real WebView and handed to Android's PrintManager as a print job.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class PdfDocumentWrapper extends AbsObjectWrapper<PdfDocument> {

    public static class Printer {
        private BA ba;
        private String eventName;
        private WebView webView;

        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        }

        private PrintManager manager() {
            return (PrintManager) ViewWrapper.viewContext(ba).getSystemService(Context.PRINT_SERVICE);
        }

        public boolean getPrintSupported() {
            return manager() != null;
        }

        /** Lays the HTML out in a WebView, then starts a print job named jobName. */
        public void PrintHtml(final String jobName, String html) {
            webView = new WebView(ViewWrapper.viewContext(ba));
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    manager().print(jobName, view.createPrintDocumentAdapter(jobName), null);
                }
            });
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
