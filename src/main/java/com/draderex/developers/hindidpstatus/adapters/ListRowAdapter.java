/*
 * An ArrayAdapter over plain strings that renders each row in one of two modes, chosen by the type
 * string given at construction. "TYPE" shows the string as a bold title. "STATUS" shows it in an
 * expandable text view, prefixed with its 1-based position.
 */
package com.draderex.developers.hindidpstatus.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draderex.developers.hindidpstatus.ExpandableTextView;
import com.draderex.developers.hindidpstatus.R;

public class ListRowAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private View rowView;
    /**
     * Selects the row layout. It must not be null, since getView calls equals on it.
     */
    private String type;

    public ListRowAdapter(Context context, String[] statuses,String type) {
        super(context, R.layout.list_row,statuses);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A new row is inflated on every call; convertView is never reused.
        inflater = LayoutInflater.from(getContext());
        if (type.equals("TYPE")) {
            rowView = inflater.inflate(R.layout.list_row, container, false);
            String title = getItem(position);
            TextView titleView = rowView.findViewById(R.id.list_title);
                titleView.setText(title);
                titleView.setTypeface(null, Typeface.BOLD);
        }else if(type.equals("STATUS")) {
            rowView = inflater.inflate(R.layout.row_status, container, false);
            String status = getItem(position);
            // The number is 1-based, so position 0 shows as "1. " followed by the status.
            int pos = position + 1;
            status = pos + ". " + status;
            ExpandableTextView statusView = rowView.findViewById(R.id.list_status);
            statusView.setText(status);
        }
        return rowView;
    }
}
