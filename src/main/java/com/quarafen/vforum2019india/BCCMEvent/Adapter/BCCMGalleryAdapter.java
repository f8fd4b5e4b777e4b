/*
 * Fills a grid with gallery entries, each either an image downloaded by Picasso into the row's
 * logo or a folder shown as a fixed folder icon with its name in the folder color. The constructor
 * picks the mode: the four-argument one with fromfolder "fromfolder" loads every entry as an
 * image, while the five-argument one lets folderStatus choose between folder tiles and images.
 * Each row's progress indicator is hidden when that row's image load ends, whether it succeeds or
 * fails.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.Image;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BCCMGalleryAdapter extends BaseAdapter {

    Context context;
    List<Image> images, folderList;
    String folder_color;
    /**
     * These default to empty strings so the equals checks in getView never run on null when a
     * constructor leaves them unset.
     */
    String fromfolder = "";
    String folderStatus = "";
    String extra = "";
    OptionGridViewHolder viewHolder;
    EventIconsDB eventIconsDB;
    private String imagesetting_status = null;
    List<EventIconsDB> list2;

    /**
     * Image-mode constructor; passing exactly "fromfolder" makes every entry load as an image.
     */
    public BCCMGalleryAdapter(Context context, List<Image> images, String folder_color, String fromfolder) {
        this.context = context;
        this.images = images;
        this.folder_color = folder_color;
        this.fromfolder = fromfolder;
    }

    /**
     * Folder-mode constructor; folderStatus "yes", in any case, lets entries with a folder name
     * show as folder tiles.
     */
    public BCCMGalleryAdapter(Context context, List<Image> images, String folder_color, String folderStatus, String extra) {

        this.context = context;
        this.images = images;
        this.folder_color = folder_color;
        this.folderStatus = folderStatus;
        this.extra = extra;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The layout is inflated and its holder built only for a new view; recycled views return
        // their holder from the tag.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bccm_gallery_item, null);

            viewHolder = new OptionGridViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }

        // the load callbacks must hide the progress of this row, not of the last bound one
        final OptionGridViewHolder holder = viewHolder;

        // Only the exact string "fromfolder" takes this path; anything else, including the empty
        // default, falls through to the folderStatus logic.
        if (fromfolder.equals("fromfolder")) {
            Picasso.with(context).load(images.get(position).image_url).into(viewHolder.logo, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progress.setVisibility(View.GONE);
                }
            });
        } else {

            // In "yes" mode the progress is made INVISIBLE here; an image entry then starts its
            // load in the block below, whose callback sets it to GONE.
            if (folderStatus.equalsIgnoreCase("yes") || folderStatus.equals("yes")) {
                viewHolder.progress.setVisibility(View.INVISIBLE);
            } else {
                // Outside "yes" mode, an entry with a non-empty folder name gets the folder icon
                // and its tinted name, while any other entry starts an image load.
                if (images.get(position).folder_name != null && !images.get(position).folder_name.isEmpty()) {
                    viewHolder.folder_name.setVisibility(View.VISIBLE);


                    viewHolder.logo.setImageResource(R.drawable.folder_filled);
                    viewHolder.folder_name.setText(images.get(position).folder_name);
                    viewHolder.folder_name.setTextColor(Color.parseColor(folder_color));
                } else {

                    Picasso.with(context).load(images.get(position).image_url).into(viewHolder.logo, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.progress.setVisibility(View.GONE);
                        }
                    });


                }
            }

            // In the "yes" case, an entry with no folder name is loaded as an image.
            if (!folderStatus.isEmpty() && folderStatus.equalsIgnoreCase("yes") && images.get(position).folder_name != null && !images.get(position).folder_name.isEmpty()) {
                // Folder tiles set the folder icon and show the name in folder_color, which
                // parseColor must be able to read.
                if (images.get(position).folder_name != null && !images.get(position).folder_name.isEmpty()) {
                    viewHolder.folder_name.setVisibility(View.VISIBLE);

                    viewHolder.logo.setImageResource(R.drawable.folder_filled);
                    viewHolder.folder_name.setText(images.get(position).folder_name);
                    viewHolder.folder_name.setTextColor(Color.parseColor(folder_color));


                }
            } else {
                // This branch hides the folder name before loading image_url, so a recycled folder
                // tile does not keep its label on an image row.
                viewHolder.folder_name.setVisibility(View.GONE);
                Picasso.with(context).load(images.get(position).image_url).into(viewHolder.logo, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        holder.progress.setVisibility(View.GONE);
                    }
                });
            }

        }

        return view;
    }

    /**
     * Holds a row's views, found once at inflation and read back from the view tag on reuse.
     */
    class OptionGridViewHolder {
        ImageView logo;
        ImageView logo_folder;
        TextView folder_name;
        ProgressBarCircle progress;

        OptionGridViewHolder(View view) {
            logo = (ImageView) view.findViewById(R.id.logo);
            logo_folder = (ImageView) view.findViewById(R.id.logo_folder);
            folder_name = (TextView) view.findViewById(R.id.folder_name);
            progress = (ProgressBarCircle) view.findViewById(R.id.progress);
        }
    }
}
