// Stands in for B4A's anywheresoftware.b4a.phone.PackageManagerWrapper: the installed packages, through PackageManager.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class PackageManagerWrapper {
    /** Package names of the installed packages. */
    public List GetInstalledPackages() {
        ArrayList<Object> names = new ArrayList<>();
        for (PackageInfo p : BA.applicationContext.getPackageManager().getInstalledPackages(0)) {
            names.add(p.packageName);
        }
        List l = new List();
        l.setObject(names);
        return l;
    }
}
