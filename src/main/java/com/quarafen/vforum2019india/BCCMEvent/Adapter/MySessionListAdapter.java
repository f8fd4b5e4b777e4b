/*
 * Binds a group's AgendasDB records to rows showing the formatted time, title and speaker name,
 * all tinted with the caller's color. Each row has a divider view that is hidden on the last row,
 * and linNew is hidden on every row. getTime is a static helper that turns a UTC timestamp string
 * into a clock time such as "9:30 AM".
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MySessionListAdapter extends BaseAdapter{

    Context context;
    MySessionListAdapter.OptionGridViewHolder viewHolder;
    List<AgendasDB> agendaList;
    String color;
    public boolean showSpeaker;

    /**
     * Leaves agendaList null, so getCount throws until the adapter is built with the other
     * constructor.
     */
    public MySessionListAdapter() {
    }

    public MySessionListAdapter(Context context,List<AgendasDB> agendaList, String color, boolean showSpeaker) {
        this.context=context;
        this.agendaList=agendaList;
        this.color=color;
        this.showSpeaker=showSpeaker;
    }

    @Override
    public int getCount() {
        return agendaList.size();
    }

    @Override
    public Object getItem(int i) {
        return agendaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.bccm_agenda_item, null);
            viewHolder = new MySessionListAdapter.OptionGridViewHolder(convertView);
            convertView.setTag(viewHolder);
            // header2 is also stored under its own id key, next to the holder in the default tag.
            convertView.setTag(R.id.header2, viewHolder.header2);
        }
        else {
            viewHolder = (MySessionListAdapter.OptionGridViewHolder) convertView.getTag();
        }

        // Each bind refreshes header2's tag with the row position, recycled rows included.
        viewHolder.header2.setTag(position);

        final AgendasDB agendaslist = agendaList.get(position);

        // Shows formatedTime as stored on the record; getView does not call getTime.
        viewHolder.time.setText(agendaslist.formatedTime);
        if(agendaList.size()>1) {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.view.setVisibility(View.INVISIBLE);
        }
        if(position==agendaList.size()-1){
            viewHolder.view.setVisibility(View.INVISIBLE);
        }

        viewHolder.header1.setText(agendaslist.title);
        Log.e("SpeakersIDS---",""+agendaslist.speakerIds);
        viewHolder.header2.setText(agendaslist.speaker_name);

        viewHolder.time.setTextColor(Color.parseColor(color));
        viewHolder.header1.setTextColor(Color.parseColor(color));
        viewHolder.header2.setTextColor(Color.parseColor(color));
        viewHolder.view.setBackgroundColor(Color.parseColor(color));

        // This last check decides the divider's final state: with three agendas, rows 0 and 1 show
        // it and row 2 hides it, and a single agenda hides it.
        if(position==agendaList.size()-1){
            viewHolder.view.setVisibility(View.INVISIBLE);
        }
        else{
            viewHolder.view.setVisibility(View.VISIBLE);
        }

        // The linNew section is hidden on every row.
        viewHolder.linNew.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Reads the timestamp as UTC with a literal 'Z' and milliseconds, then formats it as "h:mm a"
     * in the device time zone. For example, "2019-03-05T09:30:00.000Z" gives "9:30 AM" in UTC and
     * "3:00 PM" in UTC+5:30. Input without the milliseconds part fails to parse and returns "".
     */
    public static String getTime(String timeFromServer) {
        String new_str = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        final Calendar ca = Calendar.getInstance();

        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date;
        try {
            date = sdf.parse(timeFromServer);
            sdf = new SimpleDateFormat("h:mm a",Locale.ENGLISH);
            new_str = sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return new_str;
    }

    /**
     * Caches the row's child views; header3 is never looked up, so it stays null.
     */
    class OptionGridViewHolder {

        TextView time,header1,header2;
        TextView header3;
        LinearLayout linNew;
        View view;

        OptionGridViewHolder(View view) {
            time = (TextView) view.findViewById(R.id.time);
            header1 = (TextView) view.findViewById(R.id.header1);
            header2 = (TextView) view.findViewById(R.id.header2);
            linNew = (LinearLayout) view.findViewById(R.id.linNew);
            this.view = view.findViewById(R.id.view1);
        }
    }
}
