/*
 * Shows favorited images from UserFavoritesDBLatest records, each with its picture and a red
 * heart. Tapping the picture opens ConversationImageActivity with the record's URL. Tapping the
 * heart marks the stored record deleted, removes it from the shared list, redraws, and asks
 * myGalleryFragment to hide once nothing is left. Click listeners find their record through the
 * row position stored as a view tag.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.ConversationImageActivity;
import com.quarafen.vforum2019india.BCCMEvent.MyGalleryFragment;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDBLatest;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    GalleryAdapter.OptionGridViewHolder viewHolder;
    /**
     * Held by reference, so removing an entry here also changes the caller's list.
     */
    List<UserFavoritesDBLatest> galleryDBs;
    String Title;
    SessionManager sessionManager;
    String color;
    MyGalleryFragment myGalleryFragment;

    public GalleryAdapter(Context mContext, List<UserFavoritesDBLatest> galleryDBs, MyGalleryFragment myGalleryFragment) {
        this.mContext = mContext;
        this.galleryDBs=galleryDBs;
        sessionManager=new SessionManager(mContext);
        this.myGalleryFragment=myGalleryFragment;
    }

    public int getCount() {
        return galleryDBs.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.favourite_image_row, null);

            viewHolder = new GalleryAdapter.OptionGridViewHolder(convertView);


            viewHolder.imagesview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position comes from the tag at click time because this listener stays with a
                    // row that may be recycled.
                    int poss = (int) view.getTag();
                        Intent intent = new Intent(mContext, ConversationImageActivity.class);
                        intent.putExtra("imageUrl",galleryDBs.get(poss).image_url);
                        intent.putExtra("type","url");
                        mContext.startActivity(intent);
                }
            });



            viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int poss = (int) view.getTag();

                    // The record is loaded again by id and marked with deleted = "true" and saved,
                    // so it stays in storage with a flag rather than being removed.
                    UserFavoritesDBLatest latest= UserFavoritesDBLatest.findById(UserFavoritesDBLatest.class,galleryDBs.get(poss).id);
                    latest.deleted="true";
                    latest.save();

                    // After removal the later entries shift down one place; notifyDataSetChanged
                    // rebinds the rows so their tags match the new positions.
                    galleryDBs.remove(poss);
                    notifyDataSetChanged();

                    // For example, a list of one item becomes empty after this removal, and the
                    // fragment is told to hide.
                    if(galleryDBs.size()==0)
                    {
                        myGalleryFragment.hide();
                    }
                }
            });

            convertView.setTag(viewHolder);
            convertView.setTag(R.id.imagesview,viewHolder.imagesview);
            convertView.setTag(R.id.favorite,viewHolder.favorite);

        } else {
            viewHolder = (GalleryAdapter.OptionGridViewHolder) convertView.getTag();
        }

        // Tags are refreshed on every bind so the handlers of a recycled row use the current
        // position.
        viewHolder.imagesview .setTag(position);
        viewHolder.favorite.setTag(position);
        String s = galleryDBs.get(position).image_url;
        // The heart is always red because every record shown here is a favorite.
        viewHolder.favorite.setImageURI(Uri.parse("res:/" + R.drawable.ic_fav_red));
        // A null or empty image URL falls back to the bundled gallery icon.
        if ((s != null && !s.equals(""))){
            viewHolder.imagesview.setImageURI(Uri.parse(galleryDBs.get(position).image_url));}
        else {
            viewHolder.imagesview.setImageURI(Uri.parse("res:/" + R.drawable.gallery_icon));
        }

        return convertView;
    }



    /**
     * Caches the row's views so lookups happen once per inflated row.
     */
    class OptionGridViewHolder {
        SimpleDraweeView imagesview,favorite;
        ProgressBarCircle progress;

        OptionGridViewHolder(View convertView) {
            progress = (ProgressBarCircle) convertView.findViewById(R.id.progress);
            imagesview = (SimpleDraweeView) convertView.findViewById(R.id.imagesview);
            favorite = (SimpleDraweeView) convertView.findViewById(R.id.favorite);
        }
       }
    }
