/*
 * Shows MyTravelData entries as rows with one fixed icon and the entry's name, the name drawn in
 * the colour given at construction; getView reuses holders from recycled rows and sets both values
 * again on each bind.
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

import com.quarafen.vforum2019india.BCCMEvent.Model.MyTravelData;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyTravelAdapter extends BaseAdapter {
    Context context;
    OptionGridViewHolder viewHolder;
    List<MyTravelData> ekitdataList;
    String color;

    /**
     * color is passed to Color.parseColor on every bind, so it must be a parseable colour string
     * such as "#RRGGBB", or binding throws.
     */
    public MyTravelAdapter(Context context,List<MyTravelData> ekitdataList,String color) {
        this.context = context;
        this.ekitdataList =ekitdataList;
        this.color=color;
    }

    @Override
    public int getCount() {
        return ekitdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return ekitdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated only when no recycled view is offered; the holder is stored as its
        // tag and read back on reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ekit_item, null);
            viewHolder = new OptionGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }
        view=convertView;

        ImageLoader imageLoader=CommonData.initUiv(context);
        DisplayImageOptions options=CommonData.noPlaceholder();

        imageLoader.displayImage("drawable://2131231012", viewHolder.img,options);
        viewHolder.desc.setTextColor(Color.parseColor(color));
        viewHolder.desc.setText(ekitdataList.get(position).name);

        return view;
    }

    class OptionGridViewHolder {
        ImageView img;
        TextView desc;
        OptionGridViewHolder(View v){
            img=(ImageView)v.findViewById(R.id.img);
            desc=(TextView)v.findViewById(R.id.question);
        }
    }
}
