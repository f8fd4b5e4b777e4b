/*
 * Supplies a ViewPager with one page per highlight image record. Each page is inflated from
 * summary_viewpager_item, and its ImageView is filled by loading the record's highlight_image_url
 * through CommonData's image loader. The inflated root is handed back to the pager as the page
 * key. isViewFromObject and destroyItem cast that key to RelativeLayout, so the page layout's root
 * and these casts must stay in step.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.HighlightsImageDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class SummeryViewPagerAdapter extends PagerAdapter {

    SessionManager sessionManager;
    Context context;
    LayoutInflater inflater;
    List<HighlightsImageDB> image;
    ImageView imageView;
    public SummeryViewPagerAdapter(Context context, List<HighlightsImageDB> image) {
        this.context = context;
        this.image = image;
        sessionManager =new SessionManager(this.context);
    }


    @Override
    public int getCount() {
      // Page count follows the list passed in, which is kept by reference, so changing that list
      // needs notifyDataSetChanged on this adapter before the pager sees it.
      return  image.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((RelativeLayout)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.summary_viewpager_item,container,false);

        imageView = (ImageView) view.findViewById(R.id.image_show);
        // position indexes straight into the image list, from 0 to getCount()-1, and the load uses
        // the display options CommonData.noPlaceholder() returns.
        CommonData.initUiv(context).displayImage(image.get(position).highlight_image_url, imageView, CommonData.noPlaceholder());

        ViewPager vp = (ViewPager)container;
        vp.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,@NonNull Object object) {

        ViewPager vp = (ViewPager) container;
        RelativeLayout vw = (RelativeLayout) object;
        vp.removeView(vw);
    }
}
