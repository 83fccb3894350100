// Stands in for B4A's anywheresoftware.b4a.objects.IntentWrapper: wrapper of android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;
    public static final String ACTION_SEND = Intent.ACTION_SEND;
    public static final String ACTION_MAIN = Intent.ACTION_MAIN;
    public static final String ACTION_CALL = Intent.ACTION_CALL;
    public static final String ACTION_PICK = Intent.ACTION_PICK;

    /** Action and data URI; empty strings leave them out. */
    public void Initialize(String action, String uri) {
        Intent i = new Intent();
        if (action != null && action.length() > 0) {
            i.setAction(action);
        }
        if (uri != null && uri.length() > 0) {
            i.setData(Uri.parse(uri));
        }
        setObject(i);
    }

    public void Initialize2(String uri, int flags) throws java.net.URISyntaxException {
        setObject(Intent.parseUri(uri, flags));
    }

    public String getAction() {
        String a = getObject().getAction();
        return a == null ? "" : a;
    }

    public void setAction(String action) {
        getObject().setAction(action);
    }

    public String GetData() {
        Uri u = getObject().getData();
        return u == null ? null : u.toString();
    }

    public int getFlags() {
        return getObject().getFlags();
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }

    public void AddCategory(String category) {
        getObject().addCategory(category);
    }

    public void SetType(String type) {
        Intent i = getObject();
        Uri data = i.getData();
        if (data != null) {
            i.setDataAndType(data, type);
        } else {
            i.setType(type);
        }
    }

    /** Component as "package/class" ("package/.class" is relative to the package). */
    public void SetComponent(String component) {
        getObject().setComponent(ComponentName.unflattenFromString(component));
    }

    public void SetPackage(String packageName) {
        getObject().setPackage(packageName);
    }

    public void PutExtra(String name, Object value) {
        Intent i = getObject();
        if (value instanceof anywheresoftware.b4a.ObjectWrapper) {
            value = ((anywheresoftware.b4a.ObjectWrapper<?>) value).getObject();
        }
        if (value == null) {
            i.putExtra(name, (String) null);
        } else if (value instanceof String) {
            i.putExtra(name, (String) value);
        } else if (value instanceof Integer) {
            i.putExtra(name, (Integer) value);
        } else if (value instanceof Long) {
            i.putExtra(name, (Long) value);
        } else if (value instanceof Double) {
            i.putExtra(name, (Double) value);
        } else if (value instanceof Float) {
            i.putExtra(name, (Float) value);
        } else if (value instanceof Boolean) {
            i.putExtra(name, (Boolean) value);
        } else if (value instanceof byte[]) {
            i.putExtra(name, (byte[]) value);
        } else if (value instanceof String[]) {
            i.putExtra(name, (String[]) value);
        } else if (value instanceof android.os.Parcelable) {
            i.putExtra(name, (android.os.Parcelable) value);
        } else if (value instanceof java.io.Serializable) {
            i.putExtra(name, (java.io.Serializable) value);
        } else {
            i.putExtra(name, String.valueOf(value));
        }
    }

    public Object GetExtra(String name) {
        Bundle b = getObject().getExtras();
        return b == null ? null : b.get(name);
    }

    public boolean HasExtra(String name) {
        return getObject().hasExtra(name);
    }

    /** All extras as text, e.g. "Bundle[{key=value, ...}]". */
    public String ExtrasToString() {
        Bundle b = getObject().getExtras();
        if (b == null) {
            return "no extras";
        }
        StringBuilder sb = new StringBuilder("Bundle[{");
        boolean first = true;
        for (String k : b.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(k).append('=').append(BA.ObjectToString(b.get(k)));
        }
        return sb.append("}]").toString();
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
