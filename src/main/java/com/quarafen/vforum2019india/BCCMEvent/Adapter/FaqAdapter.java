/*
 * Renders FAQ entries as numbered question and answer rows, recycling row views through a holder
 * kept as the view tag. Two typefaces are loaded once from assets in the constructor, and on every
 * bind all four text views are tinted with the colour string the caller supplied.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.vforum2019india.DataBase.FaqsDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class FaqAdapter extends BaseAdapter {
        Context context;
        List<FaqsDB>faqdataList;
        Typeface regularFace,boldFace;
        OptionGridViewHolder viewHolder;
        String color;

    /**
     * Loading fonts here instead of in getView avoids reading the asset files again for every row.
     * color must be a string Color.parseColor accepts, such as "#1A2B3C", or getView throws
     * IllegalArgumentException when it binds a row.
     */
    public FaqAdapter(Context context, List<FaqsDB> faqdataList, String color) {
        this.context = context;
        this.faqdataList = faqdataList;
        this.color = color;
        regularFace=Typeface.createFromAsset(context.getAssets(),"font/Helvetica.otf");
        boldFace=Typeface.createFromAsset(context.getAssets(),"font/HELVETICANEUELTPRO-BD_0.OTF");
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated only when there is nothing to recycle. A recycled view gets its
        // holder back from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.faq_item, null);
            viewHolder = new OptionGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }
        // Only the answer text and the answer label get the loaded fonts; the question views keep
        // the typeface from the layout.
        viewHolder.answer.setTypeface(regularFace);
        viewHolder.answertxt.setTypeface(boldFace);
        viewHolder.question.setText(faqdataList.get(position).question);
        // The label comes from the row position, not from any FAQ field, so position 0 shows "Q1."
        // and position 4 shows "Q5.".
        viewHolder.qustiontxt.setText("Q"+(position+1)+".");

        String value = faqdataList.get(position).answer;

        Log.e("String--",""+value);
        viewHolder.answer.setText(value);

        // The same caller colour is parsed and applied to all four text views on every bind.
        viewHolder.qustiontxt.setTextColor(Color.parseColor(color));
        viewHolder.answer.setTextColor(Color.parseColor(color));
        viewHolder.question.setTextColor(Color.parseColor(color));
        viewHolder.answertxt.setTextColor(Color.parseColor(color));
        return convertView;

    }


    class OptionGridViewHolder {

        TextView question, answer, qustiontxt, answertxt;


        OptionGridViewHolder(View view) {
            question = (TextView) view.findViewById(R.id.question);
            answer = (TextView) view.findViewById(R.id.answer);
            qustiontxt = (TextView) view.findViewById(R.id.qustiontxt);
            answertxt = (TextView) view.findViewById(R.id.answertxt);
        }
    }
}
