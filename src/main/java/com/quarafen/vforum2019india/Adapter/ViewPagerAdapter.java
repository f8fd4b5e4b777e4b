/*
 * Supplies gallery pages to a ViewPager. instantiateItem inflates a page, starts a Picasso load of
 * the image's URL into it and attaches it to the stored pager, and destroyItem detaches that same
 * view. The page view also serves as the pager's key object, which isViewFromObject matches by
 * identity.
 */
package com.quarafen.vforum2019india.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarafen.vforum2019india.BCCMEvent.Model.Image;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of the full-screen gallery viewer: one page per gallery Image, loaded with Picasso from
 * its image_url, with a progress indicator until loading ends. Pages are added to and removed from
 * the pager the adapter was made for.
 */
public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    List<Image> images;
    ViewPager pager;
    LayoutInflater inflater;

    public ViewPagerAdapter(Context context, List<Image> images, ViewPager pager) {
        this.context = context;
        this.images = images;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the pager explicitly below.
        View view = inflater.inflate(R.layout.gallery_viewpager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_show);
        final ProgressBarCircle progress = (ProgressBarCircle) view.findViewById(R.id.progress);

        // Both outcomes hide the indicator, so a broken URL leaves an empty page rather than a
        // spinning one.
        Picasso.with(context)
                .load(images.get(position).image_url)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progress.setVisibility(View.GONE);
                    }
                });

        // Pages go into the pager passed to the constructor, not the container argument;
        // destroyItem removes them from that same pager, so the two calls must stay paired.
        pager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pager.removeView((View) object);
    }
}
