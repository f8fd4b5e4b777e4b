/*
 * Shows one row per AwardsDB record, and each row holds only the award's title, in Helvetica and
 * in the caller's color. Rows are recycled through a holder kept in the view's tag. The font,
 * title text and color are set again on every bind, so a reused row shows the current record.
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

import com.quarafen.vforum2019india.DataBase.AwardsDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class AwardAdapter  extends BaseAdapter {

     Context context;
    OptionGridViewHolder viewHolder;
    List<AwardsDB> faqdataList;
    /**
     * Passed to Color.parseColor each time a row is bound, so it must be a color string that
     * method accepts.
     */
    String color;
    public AwardAdapter(Context c, List<AwardsDB> al, String color)
    {
        context=c;
        faqdataList=al;
        this.color = color;
    }
    @Override
    public int getCount() {
                return faqdataList.size();
    }

    @Override
    public Object getItem(int i) {
        return faqdataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.award_item, null);
            viewHolder = new OptionGridViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (OptionGridViewHolder) view.getTag();

        }

        // The font is loaded from assets on every getView call rather than once in a field.
        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "font/Helvetica.otf");
        viewHolder.award_txt.setTypeface(face);
        AwardsDB dataModel = faqdataList.get(i);
        viewHolder.award_txt.setText(dataModel.title);
        viewHolder. award_txt.setTextColor(Color.parseColor(color));
        return view;
    }

    class OptionGridViewHolder {
        TextView award_txt, answertxt;
         TextView qustiontxt,question;
        OptionGridViewHolder(View view) {

            // The title is written into the layout's view with id notes.
            award_txt = (TextView) view.findViewById(R.id.notes);


        }
    }
}
