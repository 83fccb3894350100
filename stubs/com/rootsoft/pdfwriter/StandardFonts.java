// Stands in for StandardFonts of the PDFWriter library (com.rootsoft.pdfwriter); the app only creates it.
package com.rootsoft.pdfwriter;

public class StandardFonts {
}
