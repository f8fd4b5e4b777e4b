/*
 * Shows the agenda as a two-level list. Each outer row is one SessionItem, with its trackName as a
 * header and a MyListView inside bound to a new MySessionListAdapter over that group's agendas.
 * When an inner item is clicked, the listener gets the outer position from the inner list's tag.
 * It then opens AgendaDetailsFragmentNew in fragmentLayout on the back stack, passing that
 * agenda's id, rating status and the adapter's title. The Activity must be a BCCMEventActivity,
 * because the click handler casts to it. getDateEndString is a separate date-formatting helper.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.AgendaDetailsFragmentNew;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MySessionAdapter extends BaseAdapter{

    /**
     * An Activity rather than a plain Context, because the click handler uses its fragment manager
     * and casts it to BCCMEventActivity.
     */
    Activity context;
    public boolean showSpeaker;
    MySessionAdapter.OptionGridViewHolder viewHolder;
    List<SessionItem> agendaList;
    String color,title;
    Typeface boldFace;

    /**
     * Leaves every field null, so getCount throws until the adapter is built with the other
     * constructor.
     */
    public MySessionAdapter() {
    }

    public MySessionAdapter(Activity context,List<SessionItem> agendaList, String color,String title, boolean showSpeaker) {
        this.context=context;
        this.agendaList=agendaList;
        this.color=color;
        this.title=title;
        this.showSpeaker=showSpeaker;
        boldFace = Typeface.createFromAsset(context.getAssets(),
                "font/HELVETICANEUELTPRO-BD_0.OTF");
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
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.my_session_item, null);
            viewHolder = new MySessionAdapter.OptionGridViewHolder(convertView);
            // Attached once per inflated row, not per bind. Because the row is recycled across
            // positions, the listener cannot capture a position and reads it from the list's tag
            // instead.
            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int j, long id) {

                    // The inner list's tag holds the position of its session group
                    int i = (int) parent.getTag();

                    // j indexes into the agendas of the group picked by the tag, not into the
                    // outer list.
                    final AgendasDB agendaslist = agendaList.get(i).agendas.get(j);
                    Bundle bundle = new Bundle();

                    ((BCCMEventActivity)context).gotoBack = false;
                    // The agenda id is passed as a string, built by concatenating it with an empty
                    // string.
                    bundle.putString("Id", agendaslist.agendaId + "");
                    bundle.putString("title", title);
                    bundle.putString("ratingStatus", agendaslist.rating_status);
                    bundle.putString("from", "Mysession");

                    Fragment fragment = new AgendaDetailsFragmentNew();
                    fragment.setArguments(bundle);

                    // Replaces the content of fragmentLayout and adds a back stack entry named
                    // "BECDetailAgenda", so pressing back returns to this list.
                    context.getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.animator.enter_anim,
                                    R.animator.exit_anim).replace(R.id.fragmentLayout,
                            fragment)
                            .addToBackStack("BECDetailAgenda").commit();

                }
            });
            convertView.setTag(viewHolder);
            // The inner list is also stored under the R.id.listView key, alongside the holder in
            // the default tag.
            convertView.setTag(R.id.listView, viewHolder.listView);
        }
        else {
            viewHolder = (MySessionAdapter.OptionGridViewHolder) convertView.getTag();
        }
        // Refreshed on every bind, including recycled rows, so the click listener always sees this
        // row's current group position.
        viewHolder.listView.setTag(position);

        SessionItem sessionItem = agendaList.get(position);
        viewHolder.header.setTypeface(boldFace);

        // A new inner adapter is built on every bind, so the inner list always shows the current
        // group's agendas.
        MySessionListAdapter mySessionListAdapter=new MySessionListAdapter(context,sessionItem.agendas, color, showSpeaker);
        viewHolder.listView.setAdapter(mySessionListAdapter);

        viewHolder.header.setTextColor(Color.parseColor(color));
        viewHolder.header.setText(sessionItem.trackName);
        viewHolder.view.setBackgroundColor(Color.parseColor(color));

        // The divider shows under every group but the last; with three groups, positions 0 and 1
        // show it and position 2 hides it.
        if(position < agendaList.size()-1){
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.view.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
    /**
     * Parses "yyyy-MM-dd" as UTC midnight and formats it as "d-MMM-yy" in English, so "2019-03-05"
     * becomes "5-Mar-19". The output formatter uses the device time zone, so west of UTC the day
     * shown is one earlier, for example "4-Mar-19".
     */
    public String getDateEndString(String time){

        Log.e("formated trackName::",""+time);
        SimpleDateFormat formatold = new SimpleDateFormat("yyyy-MM-dd");
        formatold.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate="";
        try {
            Date ndate = formatold .parse(time);
            SimpleDateFormat format=new SimpleDateFormat("d-MMM-yy",Locale.ENGLISH);
            formattedDate = format.format(ndate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("formated trackName::",""+formattedDate);
        return formattedDate;
    }

    class OptionGridViewHolder {
        MyListView listView;
        TextView header;
        View view;

        OptionGridViewHolder(View view) {
            header = (TextView)view.findViewById(R.id.header);
            listView = (MyListView) view.findViewById(R.id.listView);
            this.view = view.findViewById(R.id.view);
        }
    }
}
