/*
 * Shows a list of Ekitlist files as ekit_item rows. Each row gets its name in the given colour and
 * an icon chosen by attachment_type. Rows are recycled through a holder stored in the view tag.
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

import com.quarafen.vforum2019india.BCCMEvent.Model.Ekitlist;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class EkitDetailAdapter extends BaseAdapter {
    Context context;
    List<Ekitlist> ekitdetail;
    String color;
    OptionGridViewHolder viewHolder;


    /**
     * color is parsed on every getView call with Color.parseColor, so it must be a colour string
     * such as "#1A73E8". Otherwise getView throws IllegalArgumentException.
     */
    public EkitDetailAdapter(Context context, List<Ekitlist> ekitdetail, String color) {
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
        // Inflates only when the list offers no recycled row; a recycled row brings its holder
        // back through getTag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            row_view = inflater.inflate( R.layout.ekit_item, null );
            viewHolder = new OptionGridViewHolder( row_view );
            row_view.setTag( viewHolder );
        } else {
            row_view = convertView;
            viewHolder = (OptionGridViewHolder) row_view.getTag();
        }
        // Name and colour are set again on every bind, so a recycled row never shows stale text.
        viewHolder.desc.setText( ekitdetail.get( position ).name );
        viewHolder.desc.setTextColor( Color.parseColor( color ) );


        // Types are compared without regard to case. "ppt" and "pptx" share one icon, as do "jpg"
        // and "png", and "xls" and "xlsx". Any other type leaves the image view as it was.
        if (ekitdetail.get( position ).attachment_type.equalsIgnoreCase( "pdf" )) {
            viewHolder.img.setImageResource( R.drawable.pdf_icon );
        }
        if (ekitdetail.get( position ).attachment_type.equalsIgnoreCase( "docx" )) {
            viewHolder.img.setImageResource( R.drawable.dock );
        }
        if (ekitdetail.get( position ).attachment_type.equalsIgnoreCase( "ppt" )) {
            viewHolder.img.setImageResource( R.drawable.ppt );
        }
        if (ekitdetail.get( position ).attachment_type.equalsIgnoreCase( "pptx" )) {
            viewHolder.img.setImageResource( R.drawable.ppt );
        }
        if (ekitdetail.get( position ).attachment_type.equalsIgnoreCase( "jpg" )) {
            viewHolder.img.setImageResource( R.drawable.image );
        }
        if (ekitdetail.get( position ).attachment_type.equalsIgnoreCase( "png" )) {
            viewHolder.img.setImageResource( R.drawable.image );
        }
        if (ekitdetail.get( position ).attachment_type.equalsIgnoreCase( "xls" )) {
            viewHolder.img.setImageResource( R.drawable.excel );
        }
        if (ekitdetail.get( position ).attachment_type.equalsIgnoreCase( "xlsx" )) {
            viewHolder.img.setImageResource( R.drawable.excel );
        }


        return row_view;
    }


    /**
     * Caches the icon and the text view of one row so binding needs no repeated lookups.
     */
    class OptionGridViewHolder {
        ImageView img;
        TextView desc;

        OptionGridViewHolder(View v) {
            img = (ImageView) v.findViewById( R.id.img );
            desc = (TextView) v.findViewById( R.id.question );

        }
    }
}
