/*
 * Lists EKitDB records as ekit_item rows, one row per record in list order. Each row shows the
 * record's name in the given colour and an icon picked from attachment_type. Views are recycled
 * through a holder kept in the row tag.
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

import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class EkitDetailDBAdapter extends BaseAdapter {
    Context context;
    List<EKitDB> ekitdetail;
    String color;
    OptionGridViewHolder viewHolder;


    /**
     * color goes to Color.parseColor on each bind, so a string it cannot parse makes getView throw
     * IllegalArgumentException.
     */
    public EkitDetailDBAdapter(Context context, List<EKitDB> ekitdetail, String color) {
        this.context = context;
        this.ekitdetail = ekitdetail;
        this.color = color;
    }

    @Override
    public int getCount() {
        return ekitdetail.size();
    }

    @Override
    public Object getItem(int position) {
        return ekitdetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row_view = null;
        // A new row and holder are built only when no recycled view is passed in; otherwise the
        // existing holder is taken from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row_view = inflater.inflate(R.layout.ekit_item, null);
            viewHolder = new OptionGridViewHolder(row_view);
            row_view.setTag(viewHolder);
        } else {
            row_view = convertView;
            viewHolder = (OptionGridViewHolder) row_view.getTag();
        }
        // The position indexes ekitdetail directly, so it must lie within 0 to size() - 1, which
        // getCount ensures for the list view.
        viewHolder.desc.setText(ekitdetail.get(position).name);
        viewHolder.desc.setTextColor(Color.parseColor(color));


        // Only pdf, docx, ppt, jpg, png, xls and xlsx pick an icon, and the match ignores case.
        // Any other type leaves the image as the layout or a recycled row had it.
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("pdf")) {
            viewHolder.img.setImageResource(R.drawable.pdf_icon);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("docx")) {
            viewHolder.img.setImageResource(R.drawable.dock);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("ppt")) {
            viewHolder.img.setImageResource(R.drawable.ppt);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("jpg")) {
            viewHolder.img.setImageResource(R.drawable.image);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("png")) {
            viewHolder.img.setImageResource(R.drawable.image);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("xls")) {
            viewHolder.img.setImageResource(R.drawable.excel);
        }
        if (ekitdetail.get(position).attachment_type.equalsIgnoreCase("xlsx")) {
            viewHolder.img.setImageResource(R.drawable.excel);
        }


        return row_view;
    }


    class OptionGridViewHolder {
        ImageView img;
        TextView desc;

        OptionGridViewHolder(View v) {
            img = (ImageView) v.findViewById(R.id.img);
            desc = (TextView) v.findViewById(R.id.question);

        }
    }
}
