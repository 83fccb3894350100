package com.fenlalio.slavesdk;

/**
 * Language of the terminal's texts: its ISO code goes into every request's LANG tag, and its
 * encoding turns PRINT_EXT text into bytes.
 */
public enum Language {
    ENGLISH("EN", "ISO-8859-1");

    private final String mLanguageIso;
    private final String mLanguageEncoding;

    Language(String languageIso, String languageEncoding) {
        mLanguageIso = languageIso;
        mLanguageEncoding = languageEncoding;
    }

    public String getLanguageIso() {
        return mLanguageIso;
    }

    public String getLanguageEncoding() {
        return mLanguageEncoding;
    }
}
