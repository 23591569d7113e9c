/*
 * Binds each Office in the list to an item_file row with its name and its time, shown as a date
 * and time in the device's default style. A row view handed back by the list is reused instead of
 * inflating a new one.
 */
package com.brirorix.superfileview.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirorix.superfileview.R;
import com.brirorix.superfileview.model.Office;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row a document: its name and the date of its time.
 */
public class AdapterFile extends ArrayAdapter<Office> {

    public AdapterFile(Context context, ArrayList<Office> lstOffice, boolean flag) {
        super(context, R.layout.item_file, lstOffice);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_file, parent, false);
        }
        // The time is text holding milliseconds, such as "1000000000000", so it is parsed to a
        // long before it is formatted. Text that is not a whole number makes parseLong throw.
        Office office = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(office.getName());
        ((TextView) convertView.findViewById(R.id.txtDate)).setText(
                DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(office.getTime()))));
        return convertView;
    }
}
