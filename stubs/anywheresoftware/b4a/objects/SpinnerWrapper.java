// Stands in for B4A's SpinnerWrapper (Core library): a real android.widget.Spinner over a list of
// strings; raises <event>_itemclick(position, value) when the user picks an item.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    private ArrayList<String> items;
    private ArrayAdapter<String> adapter;
    private int textColor = 0xFF000000, dropdownTextColor = 0xFF000000, dropdownBackground = 0;
    private float textSize = 16;
    /** The position last shown; a selection of the same position (set by code or automatic) raises nothing. */
    private int shown = -1;

    @Override
    protected void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject) {
            Context ctx = viewContext(ba);
            Spinner sp = new Spinner(ctx, Spinner.MODE_DROPDOWN);
            items = new ArrayList<>();
            adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(textColor);
                        ((TextView) v).setTextSize(textSize);
                    }
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(dropdownTextColor);
                        ((TextView) v).setTextSize(textSize);
                    }
                    if (dropdownBackground != 0) v.setBackgroundColor(dropdownBackground);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp.setAdapter(adapter);
            setObject(sp);
        }
        super.innerInitialize(ba, eventName, true);
        final Spinner sp = getObject();
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == shown) return;
                shown = position;
                if (ba != null && eventName.length() > 0) ba.raiseEventFromUI(sp, eventName + "_itemclick", position, items.get(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void Add(String item) {
        if (items.isEmpty()) shown = 0;
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    public void AddAll(anywheresoftware.b4a.objects.collections.List list) {
        if (items.isEmpty() && list.getSize() > 0) shown = 0;
        boolean first = items.isEmpty() && list.getSize() > 0;
        for (int i = 0; i < list.getSize(); i++) items.add(String.valueOf(list.Get(i)));
        adapter.notifyDataSetChanged();
        if (first) getObject().setSelection(0, false); // a spinner given items shows the first at once
    }

    public void Clear() {
        shown = -1;
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public Object GetItem(int index) { return items.get(index); }
    public int getSize() { return items.size(); }
    public int IndexOf(String value) { return items.indexOf(value); }

    public int getSelectedIndex() { return items.isEmpty() ? -1 : getObject().getSelectedItemPosition(); }

    /** Setting the index from code raises no itemclick. */
    public void setSelectedIndex(int index) {
        shown = index;
        getObject().setSelection(index, false);
    }

    public String getSelectedItem() {
        int i = getSelectedIndex();
        return i < 0 ? "" : items.get(i);
    }

    public void setTextColor(int color) {
        textColor = color;
        adapter.notifyDataSetChanged();
    }

    /** Text size (sp) of the shown and the dropdown items. */
    public float getTextSize() { return textSize; }

    public void setTextSize(float size) {
        textSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setDropdownTextColor(int color) {
        dropdownTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setDropdownBackgroundColor(int color) {
        dropdownBackground = color;
        getObject().setPopupBackgroundDrawable(new ColorDrawable(color));
    }
}
