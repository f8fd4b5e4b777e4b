/*
 * Shows a list of session tracks, one row per SessionItem. Tapping a row's header flips that
 * item's is_expanded flag and redraws the list. An expanded row shows a nested MyListView of the
 * track's AgendasDB entries through BCCMAgendaAdapterNew. Each row's views are tagged with the
 * position they currently show, so listeners attached once at inflation still find the right item
 * after the row is recycled. Picking an entry in the nested list opens AgendaDetailsFragmentNew in
 * R.id.fragmentLayout with the entry's id, rating status and the adapter's title.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.AgendaDetailsFragmentNew;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.CommonUse.MyListView;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class AgendaAdapter extends BaseAdapter {
    Activity context;
    List<SessionItem> agendaList;
   /**
    * Color string given to Color.parseColor for the track name and divider; it must be a format
    * parseColor accepts, such as "#RRGGBB", or every getView call throws.
    */
   String color;
    /**
     * Reassigned on each getView call, so it only refers to the row being bound during that call.
     */
    OptionGridViewHolder viewHolder;
   String Title;
    Typeface regularFace;
    /**
     * Leaves context and agendaList null, so the list methods work only after the other
     * constructor.
     */
    public AgendaAdapter() {
    }

    public AgendaAdapter(Activity context, List<SessionItem> agendaList,String color,String title) {
        this.context = context;
        this.agendaList = agendaList;
        this.color=color;
        this.Title=title;

        // Loaded once per adapter so every row reuses the same Typeface instead of reading the
        // asset per bind; a missing asset makes the constructor throw.
        regularFace = Typeface.createFromAsset(context.getAssets(),
                "font/Helvetica.otf");
    }

    public int getCount() {
        return agendaList.size();
    }

    public Object getItem(int position) {
        return agendaList.get(position);
    }

    public long getItemId(int pos) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return pos;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated and get listeners; a recycled row reuses the holder stored in
        // its default tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_agenda,null);
            viewHolder = new OptionGridViewHolder(convertView);

                    viewHolder.rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The tag holds the position last set by getView, not the one at
                            // inflation, so a recycled row toggles the item it currently shows.
                            int pos=(int)v.getTag();
                            final SessionItem agenda=agendaList.get(pos);
                            if (agenda.is_expanded==false) {
                                Log.e("Status:: ", "false");
                                agenda.is_expanded = true;
                                // notifyDataSetChanged rebinds every visible row, and getView then
                                // shows or hides the nested list from the flag.
                                notifyDataSetChanged();
                            } else {
                                Log.e("Status:: ", "true");
                                agenda.is_expanded = false;
                                notifyDataSetChanged();
                            }
                        }
                    });
            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The nested list's tag is the outer track index, while position is the index
                    // inside that track's agendas; outer 2 with inner 0 opens the first session of
                    // the third track.
                    int pos=(int)parent.getTag();
                  SessionItem agenda=agendaList.get(pos);
                    List<AgendasDB> agendaList=agenda.agendas;
                    AgendasDB agendasDB=agendaList.get(position);
                    // The local agendaList shadows the field and holds only this track's sessions;
                    // get(0) has an element because a click at any position means the list is
                    // non-empty.
                    System.out.println("STATUS RATING 2 --------- "+agendaList.get(0).rating_status);
                    Bundle bundle = new Bundle();
                    bundle.putString("Id",""+agendasDB.agendaId);
                    bundle.putString("ratingStatus",agendasDB.rating_status);
                    bundle.putString("title",Title);
                    AgendaDetailsFragmentNew fragment = new AgendaDetailsFragmentNew();
                    fragment.setArguments(bundle);
                    context.getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragmentLayout,fragment)
                            .addToBackStack("BECDetailAgenda")
                            .commit();
                }
            });
            // The default tag carries the holder that the recycled path reads back; the keyed tags
            // store single child views.
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.img_downarrow, viewHolder.img_downarrow);
            convertView.setTag(R.id.txt_sponsorsname, viewHolder.sponsorsname);
            convertView.setTag(R.id.rel, viewHolder.rel);
            convertView.setTag(R.id.listView, viewHolder.listView);

        } else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }




        // Positions are rewritten on every bind, which is what keeps the listeners attached at
        // inflation pointing at the current item.
        viewHolder.img_downarrow.setTag(position);
        viewHolder.sponsorsname.setTag(position);
        viewHolder.rel.setTag(position);
        viewHolder.listView.setTag(position);

        SessionItem agenda = agendaList.get(position);
        viewHolder.sponsorsname.setTypeface(regularFace);
        viewHolder.sponsorsname.setText(agenda.trackName);
        viewHolder.sponsorsname.setTextColor(Color.parseColor(color));
        viewHolder.view.setBackgroundColor(Color.parseColor(color));
        if (agenda.is_expanded) {
            viewHolder.listView.setVisibility(View.VISIBLE);
            // A new BCCMAgendaAdapterNew is built each time an expanded row is bound.
            viewHolder.listView.setAdapter(new BCCMAgendaAdapterNew(context, agenda.agendas, color));
            // The arrow is loaded by drawable URI through the CommonData image loader, one URI for
            // expanded and another for collapsed.
            CommonData.initUiv(context).displayImage("drawable://2131230898", viewHolder.img_downarrow, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(context).displayImage("drawable://2131230996", viewHolder.img_downarrow, CommonData.noPlaceholder());
            viewHolder.listView.setVisibility(View.GONE);
        }

        // The divider is hidden only on the last row; with 3 tracks, positions 0 and 1 show it and
        // position 2 hides it.
        if (position < agendaList.size()- 1)
            viewHolder.view.setVisibility(View.VISIBLE);
        else
            viewHolder.view.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the row_agenda child views so findViewById runs once per inflated row.
     */
    class OptionGridViewHolder {

        RelativeLayout rel;
        TextView sponsorsname;

        View view;
        MyListView listView;

        public OptionGridViewHolder(View v) {
            rel = (RelativeLayout) v.findViewById(R.id.rel);
sponsorsname=(TextView)v.findViewById(R.id.txt_sponsorsname);
            listView=(MyListView) v.findViewById(R.id.listView);

            img_downarrow=(ImageView) v.findViewById(R.id.img_downarrow);
            view= v.findViewById(R.id.view);
        }

        ImageView img_downarrow;
    }

}
