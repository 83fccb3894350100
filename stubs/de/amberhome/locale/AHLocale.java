// Stands in for the AHLocale class of the AHLocale library (de.amberhome.locale): a wrapper of java.util.Locale.
package de.amberhome.locale;

import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;

public class AHLocale extends AbsObjectWrapper<Locale> {
    public void InitializeUS() {
        setObject(Locale.US);
    }
}
