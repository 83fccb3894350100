/*
 * Logo choices, each with a numeric code of 1 to 3 and a name string that matches its constant.
 */
package com.fenlalio.slavesdk;

public enum LogoType{

    NO_LOGO(1, "NO_LOGO"),
    STANDARD_LOGO(2, "STANDARD_LOGO"),
    CUSTOM_LOGO(3, "CUSTOM_LOGO");

    private int typeCode;
    private String typeName;

    LogoType(int typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    public int getLogoTypeCode() {
        return typeCode;
    }

    public String getLogoTypeName() {
        return typeName;
    }
}
