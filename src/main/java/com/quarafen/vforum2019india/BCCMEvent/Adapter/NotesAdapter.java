/*
 * Lists saved notes, showing each note's text and its date turned into a short month-and-day
 * label, both drawn in the colour given at construction; holders are reused from recycled rows.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotesAdapter extends BaseAdapter {
    Context context;
    OptionGridViewHolder viewHolder;
    List<UserNotesDB> NotesdataList;
    String color;

    public NotesAdapter(Context context, List<UserNotesDB> NotesdataList, String color) {
        this.context = context;
        this.NotesdataList = NotesdataList;
        this.color = color;
    }

    @Override
    public int getCount() {
        return NotesdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return NotesdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notes_item, null);
            viewHolder = new OptionGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }
        view = convertView;

        viewHolder.notes.setText(NotesdataList.get(position).description);

        // dateString starts empty so a date that fails to parse leaves the label blank instead of
        // stopping the bind.
        String dateString = "";
        // Stored dates must match dd/MM/yyyy HH:mm:ss; for example day 05 of month 03 at any time
        // is shown as "Mar 05".
        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            Date dt1 = format1.parse(NotesdataList.get(position).date);
            // Locale.ENGLISH keeps the month abbreviation in English whatever the device locale
            // is.
            DateFormat format = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
            dateString = format.format(dt1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.date.setText(dateString);
        // color must be a string Color.parseColor accepts, such as "#RRGGBB", or binding throws.
        viewHolder.date.setTextColor(Color.parseColor(color));
        viewHolder.notes.setTextColor(Color.parseColor(color));

        return view;
    }

    class OptionGridViewHolder {
        TextView notes, date, header2;

        /**
         * The date label is found under the trackName view id of the notes_item layout.
         */
        OptionGridViewHolder(View v) {
            notes = (TextView) v.findViewById(R.id.notes);
            date = (TextView) v.findViewById(R.id.trackName);
        }
    }
}
