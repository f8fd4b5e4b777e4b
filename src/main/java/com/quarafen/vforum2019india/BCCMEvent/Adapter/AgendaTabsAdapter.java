/*
 * Supplies one view per string in dataList by inflating bcccm_gallery_detail_item fresh on each
 * getView call, without reusing convertView. The logo and progress fields are reassigned to the
 * views of the item inflated last, and no data from dataList is bound to them here.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class AgendaTabsAdapter  extends BaseAdapter {

    private List<String> dataList;
    public Activity activity;

    ImageView logo;
    ProgressBarCircle progress;

    public AgendaTabsAdapter(List<String> dataList, Activity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.bcccm_gallery_detail_item, parent, false);
        logo = (ImageView)convertView.findViewById(R.id.logo);
        progress = (ProgressBarCircle) convertView.findViewById(R.id.progress);

        return convertView;
    }
}
