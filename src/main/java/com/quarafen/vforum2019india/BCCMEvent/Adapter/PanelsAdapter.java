/*
 * Shows each PannelsDB record's name in a list row whose wrapper layout is filled with the
 * caller-supplied color. Recycled rows keep their OptionGridViewHolder in the view tag, so lookups
 * run only when a row is first inflated.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.DataBase.PannelsDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class PanelsAdapter extends BaseAdapter {
    Context context;
    OptionGridViewHolder viewHolder;
    List<PannelsDB> names;
    /**
     * Parsed with Color.parseColor for every row; a value that method cannot read throws when the
     * row is bound.
     */
    String color;
    public PanelsAdapter(Context ctx, List<PannelsDB> names, String color) {
        context = ctx;
        this.names = names ;
        this.color = color;
    }
    @Override
    public int getCount() {
        return names.size();
    }
    @Override
    public Object getItem(int position) {
        return names.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // Inflates and tags a new row only when none is recycled; a recycled row hands back its
        // stored holder.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.panel_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        viewHolder.name.setText(names.get(position).name);
        viewHolder.name.setText(names.get(position).name);
        // The background is set on every bind, so a recycled row always takes the current color.
        viewHolder.wrapperdrawer.setBackgroundColor(Color.parseColor(color));
        return v;
    }
    class OptionGridViewHolder{
        TextView name;
        RelativeLayout wrapperdrawer;
        OptionGridViewHolder(View view){
            name = (TextView) view.findViewById(R.id.name);
            wrapperdrawer = (RelativeLayout)view.findViewById(R.id.wrapperdrawer);
        }
    }
}
