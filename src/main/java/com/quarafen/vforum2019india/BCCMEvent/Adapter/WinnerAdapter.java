/*
 * Backs a list of award winners. Each row view inflates award_item once and keeps its TextView in
 * a holder stored as the view's tag. On every call the row shows the winner's name in the
 * Helvetica font and the given color. Item ids are simply positions.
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

import com.quarafen.vforum2019india.DataBase.WinnersDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class WinnerAdapter extends BaseAdapter {
    OptionGridViewHolder viewHolder;
    Context context;
    List<WinnersDB> faqdataList;
    String color;
    public WinnerAdapter(Context context, List<WinnersDB> faqdataList, String color) {
        this.context = context;
        this.faqdataList = faqdataList;
        this.color = color;

    }

    @Override
    public int getCount() {
        return faqdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return faqdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view already carries its holder in the tag, so only a newly inflated view is
        // searched for R.id.notes.
        if (view==null){
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=inflater.inflate(R.layout.award_item,null);
            viewHolder = new OptionGridViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }

        // Typefaces are created from the assets folder on each row bind, not once per adapter.
        Typeface face = Typeface.createFromAsset(context.getAssets(),"font/Helvetica.otf");
        Typeface face2 = Typeface.createFromAsset(context.getAssets(),"font/HELVETICANEUELTPRO-BD_0.OTF");


        viewHolder.award_txt.setTypeface(face);
        viewHolder.award_txt.setText(faqdataList.get(position).name);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot read, so color must use one of those
        // forms.
        viewHolder.award_txt.setTextColor(Color.parseColor(color));


        return view;
    }

    class OptionGridViewHolder {
        TextView question,qustiontxt,answertxt,award_txt;

        OptionGridViewHolder(View view) {
            award_txt = (TextView) view.findViewById(R.id.notes);

        }
    }
}
