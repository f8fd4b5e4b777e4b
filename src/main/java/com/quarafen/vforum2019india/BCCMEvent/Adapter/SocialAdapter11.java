/*
 * Lists share targets as icon-and-label rows: each ResolveInfo in the given list becomes one row,
 * and its icon and label are read from the package manager every time the row is bound.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.vforum2019india.R;

import java.util.List;

/**
 * Share sheet grid: lists the apps that can take an image share (already narrowed by
 * LeadersFragment.getResolveInfos) with their icon and label. getItem returns the ResolveInfo.
 */
public class SocialAdapter11 extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    List<ResolveInfo> list;

    public SocialAdapter11(Activity activity, List<ResolveInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused as they are; their child views are looked up again on every
        // call because no holder is kept.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.social_item, null);

        ImageView imageShow = (ImageView) convertView.findViewById(R.id.image_show);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        ResolveInfo info = list.get(position);
        // Icon and label come from the target's application, not its activity, so two share
        // activities of one app show the same icon and name.
        imageShow.setImageDrawable(info.activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));
        name.setText(info.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
        return convertView;
    }
}
