/*
 * Shows one row per AgendaDB record in the bccm_agenda_item layout, with only the time, title,
 * speaker name and a colored divider. The font is created once in the constructor. Rows are
 * recycled through a holder stored in the view's tag. There are no click handlers, no visibility
 * changes and no personal-agenda state.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class BCCMAgendaAdapterNew extends BaseAdapter {

    Context context;
    OptionGridViewHolder viewHolder;
    List<AgendasDB> agendaList;
    String color;
    Typeface regularFace;

    /**
     * Sets no fields, so an adapter built this way has no list, context or color. getCount and
     * getView depend on all three.
     */
    public BCCMAgendaAdapterNew() {
    }

    public BCCMAgendaAdapterNew(Context context,
                                List<AgendasDB> studentArD, String color) {
        this.context = context;
        this.agendaList = studentArD;
        this.color = color;
        regularFace = Typeface.createFromAsset(context.getAssets(),
                "font/Helvetica.otf");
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

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.bccm_agenda_item, null);
            viewHolder = new OptionGridViewHolder(view);
            view.setTag(viewHolder);
            view.setTag(R.id.header2, viewHolder.header2);
        } else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }

        // header2 carries the current position as its tag, and it is rewritten on each bind
        // because rows are recycled.
        viewHolder.header2.setTag(i);
        AgendasDB pojo = agendaList.get(i);

        viewHolder.time.setText(pojo.formatedTime);

        viewHolder.header1.setTypeface(regularFace);
        viewHolder.header2.setTypeface(regularFace);
        viewHolder.time.setTypeface(regularFace);

        viewHolder.header1.setText(pojo.title);
        // header2 stays visible even when speaker_name is empty or null.
        viewHolder.header2.setText(pojo.speaker_name);

        viewHolder.time.setTextColor(Color.parseColor(color));
        viewHolder.header1.setTextColor(Color.parseColor(color));
        viewHolder.header2.setTextColor(Color.parseColor(color));
        // The divider takes the caller's color and stays visible on every row, including the last.
        viewHolder.view1.setBackgroundColor(Color.parseColor(color));
        return view;
    }

    class OptionGridViewHolder {

        TextView time, header1,header2,header3;
        View view1;

        OptionGridViewHolder(View view) {

            time = view.findViewById(R.id.time);
            header1 = view.findViewById(R.id.header1);
            header2 = view.findViewById(R.id.header2);

            view1 = view.findViewById(R.id.view1);
        }
    }
}
