/*
 * Adapter that shows each string of the given list as one row. Rows come from the device_item
 * layout, and the string is placed in its device_title_textview.
 */
package com.fenlalio.slavesdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class BluetoothDevicesAdapter extends ArrayAdapter<String> {
	 
    private Context mContext;
 
    private ArrayList<String> mItems = new ArrayList<String>();
 
    public BluetoothDevicesAdapter(Context context, ArrayList<String> values) {
        super(context, R.layout.device_item, values);
        mContext = context;
 
        // This is the same list object given to the superclass, so getView reads whatever the
        // adapter holds.
        mItems = values;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
 
        // initialize View container for rows
        View rowView = null;
        // A recycled row is reused as is; only a new row is inflated, with a null parent so it is
        // not attached anywhere.
        if(convertView == null) {
            // initialize Layout Inflater
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.device_item, null);
        } else {
            rowView = convertView;
        }
 
        // initialize TextView container for rows
        TextView itemTextView = (TextView) rowView.findViewById(R.id.device_title_textview);
 
        // set data to TextView container
        itemTextView.setText(mItems.get(position));
        
        return rowView;
    }
	
	

}
