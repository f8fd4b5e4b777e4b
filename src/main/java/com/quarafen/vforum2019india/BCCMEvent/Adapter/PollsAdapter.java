/*
 * Shows each PollVM as a row with its question text in the caller's color and an icon chosen by
 * whether the poll has been answered. Row views are recycled, with the holder kept in each view's
 * tag.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Model.PollVM;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class PollsAdapter extends BaseAdapter {
    Context context;
    OptionGridViewHolder viewHolder;
    List<PollVM> pollsdataList;
    String color;

    public PollsAdapter(Context ctx, List<PollVM> pollsdata, String color) {
        context = ctx;
        this.pollsdataList = pollsdata;
        this.color = color;
    }
    @Override
    public int getCount() {
        return pollsdataList.size();
    }
    @Override
    public Object getItem(int position) {
        return pollsdataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // Only a freshly inflated row gets a new holder; recycled rows reuse the one saved in
        // their tag.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.polls_item, null);

            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }

        // The icon comes from one of two fixed "res:/" resource URIs loaded into the Fresco
        // SimpleDraweeView. Setting it in both branches keeps a recycled row from showing the
        // previous poll's icon.
        if (pollsdataList.get(position).isAnswered) {
            viewHolder.logo.setImageURI(Uri.parse("res:/2131231026"));
        } else {
            viewHolder.logo.setImageURI(Uri.parse("res:/2131231023"));
        }


        viewHolder.notes.setText(pollsdataList.get(position).question);

        // color must be parseable by Color.parseColor, or this line throws
        // IllegalArgumentException.
        viewHolder.notes.setTextColor(Color.parseColor(color));
        return v;
    }
    class OptionGridViewHolder{
        TextView notes;
        SimpleDraweeView logo;

        OptionGridViewHolder(View view){
            logo =(SimpleDraweeView)view.findViewById(R.id.logo);
            notes = (TextView) view.findViewById(R.id.trackName);
        }
    }
}
