/*
 * Shows one row per FeedbackForm, with its title in the given color and an icon chosen by whether
 * the form is answered. Rows are recycled through a holder stored as the view tag, and nothing in
 * a row writes back to the list.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.vforum2019india.APIModel.FeedbackForm;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter
{
    /**
     * Holder of the most recently bound row, reassigned on every getView call.
     */
    OptionGridViewHolder viewHolder;
    Context              context;
    List<FeedbackForm> feedbackdataList;
    /**
     * Passed to Color.parseColor on every bind, so it must be a color string that method accepts.
     */
    String color;

    public FeedbackListAdapter( Context context, List<FeedbackForm> eventSessionList, String color)
    {
        this.context = context;
        this.feedbackdataList = eventSessionList;
        this.color = color;
    }

    @Override
    public int getCount()
    {
        return feedbackdataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return feedbackdataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated from polls_item and its holder cached as the tag; a recycled row
        // reuses that holder.
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.polls_item, null);
            viewHolder = new OptionGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }
        // Both branches set an image, one of two drawable URIs chosen by isAnswered, so a recycled
        // row never keeps the previous row's icon.
        if (feedbackdataList.get(position).isAnswered)
        {
            CommonData.initUiv(context)
                    .displayImage("drawable://2131231026", viewHolder.logo, CommonData.noPlaceholder());
        }
        else
        {
            CommonData.initUiv(context)
                    .displayImage("drawable://2131231023", viewHolder.logo, CommonData.noPlaceholder());
        }

        viewHolder.title.setText(feedbackdataList.get(position).title);
        viewHolder.title.setTextColor(Color.parseColor(color));
        // INVISIBLE hides this child but keeps its layout space, unlike GONE.
        viewHolder.view.setVisibility(View.INVISIBLE);
        return convertView;
    }

    class OptionGridViewHolder
    {
        ImageView logo;
        TextView title;
        View view;

        /**
         * The parameter shadows the view field, so this.view is needed to store the looked-up
         * child.
         */
        OptionGridViewHolder(View view)
        {
            logo = (ImageView) view.findViewById(R.id.logo);
            title = (TextView) view.findViewById(R.id.trackName);
            this.view =view.findViewById(R.id.view);
        }
    }
}
