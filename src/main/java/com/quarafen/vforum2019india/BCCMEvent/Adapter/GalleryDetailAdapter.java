/*
 * Shows a list of Image items by loading each image_url into its row's ImageView with Picasso. The
 * row's circular progress indicator is hidden once loading succeeds or fails. A fresh row is
 * inflated on every call; convertView is not reused.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarafen.vforum2019india.BCCMEvent.Model.Image;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryDetailAdapter extends BaseAdapter {
    private List<Image> dataList;
    public Activity activity;
    ImageView logo;
    /**
     * The logo and progress fields are overwritten on each getView, so they only ever hold the row
     * bound last.
     */
    ProgressBarCircle progress;


    public GalleryDetailAdapter(List<Image> dataList, Activity activity) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Passing parent with false gives the row layout params from the parent without attaching
        // it.
        convertView = li.inflate(R.layout.bcccm_gallery_detail_item, parent, false);

        logo = (ImageView) convertView.findViewById(R.id.logo);
        progress = (ProgressBarCircle) convertView.findViewById(R.id.progress);
        // A final local copy is captured by the callback so it keeps pointing at this row's
        // indicator after the field is reassigned for another row.
        final ProgressBarCircle itemProgress = progress;

        Picasso.with(activity)
                .load(dataList.get(position).image_url)
                .into(logo, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The callback hides the progress indicator of the row it was bound with.
                        itemProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        // Hiding on error too keeps a failed row from spinning forever; the
                        // ImageView is left as it was.
                        itemProgress.setVisibility(View.GONE);
                    }
                });
        return convertView;
    }

}
