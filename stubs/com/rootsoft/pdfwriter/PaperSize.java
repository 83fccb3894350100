// Stands in for PaperSize of the PDFWriter library (com.rootsoft.pdfwriter); the app only creates it.
package com.rootsoft.pdfwriter;

public class PaperSize {
}
