/*
 * Lists the people who liked a conversation item, one name per row. It uses name display switches
 * taken from ManageInviteeDB: the first_name and last_name strings, each compared
 * case-insensitively to "true". Rows are recycled through a holder kept in the row tag.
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

import com.quarafen.vforum2019india.APIModel.ConvoLikes;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class ConvoLikesAdapter  extends BaseAdapter {

    ManageInviteeDB m;

    Context context;
    List<ConvoLikes> convolikes;
    OptionGridViewHolder viewHolder;
    String color;

    public ConvoLikesAdapter(Context context, List<ConvoLikes> convolikes, String color, ManageInviteeDB m) {
        this.context = context;
        this.convolikes = convolikes;
        this.color = color;
        this.m = m;
    }



    @Override
    public int getCount() {
        return convolikes.size();
    }

    @Override
    public Object getItem(int position) {
        return convolikes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.likes_item, null);
            viewHolder = new OptionGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }

        Typeface face1 = Typeface.createFromAsset(context.getAssets(),
                "font/Helvetica.otf");
        Typeface face111 = Typeface.createFromAsset(context.getAssets(),
                "font/HELVETICANEUELTPRO-BD_0.OTF");
        viewHolder.name.setTypeface(face111);
        // The color is applied before the name text is set; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        viewHolder.name.setTextColor(Color.parseColor(color));
        // With both switches on, first and last name are joined with one space, so "A" and "B"
        // give "A B". With one switch on, only that part shows. With neither, the text is cleared
        // and visibility is left unchanged.
        if (m.first_name.equalsIgnoreCase("true") && m.last_name.equalsIgnoreCase("true")){
            viewHolder.name.setText(""+convolikes.get(position).first_name + " " +convolikes.get(position).last_name+"");
            viewHolder.name.setVisibility(View.VISIBLE);
        }else if (m.first_name.equalsIgnoreCase("true"))
        {
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setText(convolikes.get(position).first_name);
        }
        else if (m.last_name.equalsIgnoreCase("true")){
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setText(convolikes.get(position).last_name);
        }
        else
        {
            viewHolder.name.setText("");
        }
        return convertView;
    }

    /**
     * Caches the single name view so rebinding a recycled row skips the lookup.
     */
    class OptionGridViewHolder {
        TextView name;

        OptionGridViewHolder(View view){
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
