/*
 * Shows e-kit entries as rows of the ekit_item layout, in one of two modes picked by the
 * constructor. In list mode it walks EkitDBItem entries: a "folder" entry shows its tag, and any
 * other entry shows the first record of its own list. In the other mode it walks EKitDB records
 * directly. getCount and getItem read whichever list is non-null. getView uses the same check, and
 * bolds the first match of searchString in the displayed name.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.EkitDBItem;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.R;

import java.util.List;
import java.util.Locale;

public class EkitDBAdapter extends BaseAdapter {
    Context context;
    List<EkitDBItem> ekitdataList;
    /**
     * Scratch list for the row being bound, rewritten by every getView call; getView always reads
     * its first element.
     */
    List<EKitDB> ekitdetail;
    String color;
    /**
     * Holder of the row bound most recently; each getView call overwrites it before use, so it
     * carries nothing between rows.
     */
    OptionGridViewHolder viewHolder;
    /**
     * Compared against the lowercased name, so text containing upper-case letters never matches.
     */
    String searchString = "";
    String fromagenda = "";
    List<EKitDB> ekitDBs;

    /**
     * This constructor fills only ekitDBs and leaves ekitdataList null, so each entry of ekitDBs
     * is shown as a file row.
     */
    public EkitDBAdapter(Context context, String color, List<EKitDB> ekitDBs, String fromagenda) {
        this.context = context;
        this.color = color;
        this.ekitDBs = ekitDBs;
        this.fromagenda = fromagenda;
    }

    /**
     * List mode with no search text, so file rows get no bold span.
     */
    public EkitDBAdapter(Context context, List<EkitDBItem> ekitdataList, String color) {
        this.context = context;
        this.ekitdataList = ekitdataList;
        this.color = color;
        searchString = "";
    }

    public EkitDBAdapter(Context context, List<EkitDBItem> ekitdataList, String color, String searchString) {
        this.context = context;
        this.ekitdataList = ekitdataList;
        this.color = color;
        this.searchString = searchString;
    }

    @Override
    public int getCount() {
        // Counts ekitDBs when the adapter came from the constructor that takes List<EKitDB>.
        return ekitdataList != null ? ekitdataList.size() : ekitDBs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns an EkitDBItem in list mode and an EKitDB otherwise, so callers must cast to
        // match the constructor they used.
        return ekitdataList != null ? ekitdataList.get(position) : ekitDBs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row_view = null;
        // A new row is inflated only when there is no recycled view; the holder is kept in the tag
        // so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row_view = inflater.inflate(R.layout.ekit_item, null);
            viewHolder = new OptionGridViewHolder(row_view);
            row_view.setTag(viewHolder);
        } else {
            row_view = convertView;
            viewHolder = (OptionGridViewHolder) row_view.getTag();
        }

        // Only list mode can produce folder rows, and the type check ignores case. An entry of any
        // other type falls to the file branch.
        if (ekitdataList != null && ekitdataList.get(position).type.equalsIgnoreCase("folder")) {
            viewHolder.img.setImageResource(R.drawable.folder);
            viewHolder.desc.setTextColor(Color.parseColor(color));
            viewHolder.desc.setText(ekitdataList.get(position).tag);

            // The match position comes from a lowercased copy of the tag, but the span is applied
            // to the text as displayed.
            String content2 = ekitdataList.get(position).tag;
            content2 = content2.toLowerCase(Locale.getDefault());

            // Bold the part of the name that matches the search text
            if (content2.contains(searchString)) {
                int index = content2.indexOf(searchString);

                // For the tag "Annual Report" and the search text "report", index is 7 and
                // endindex is 13, so "Report" is shown in bold.
                int endindex = index + searchString.length();
                Spannable sb = Spannable.Factory.getInstance().newSpannable(viewHolder.desc.getText());
                sb.setSpan(new StyleSpan(Typeface.BOLD), index, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.desc.setText(sb, TextView.BufferType.SPANNABLE);
            }
        } else {
            // In list mode the row shows the first record of the item's own list. In the other
            // mode the record is wrapped as subList(position, position + 1), for example
            // subList(4, 5), so get(0) serves both modes.
            ekitdetail = ekitdataList != null ? ekitdataList.get(position).list : ekitDBs.subList(position, position + 1);
            viewHolder.desc.setTextColor(Color.parseColor(color));
            viewHolder.desc.setText(ekitdetail.get(0).name);

            String content2 = ekitdetail.get(0).name;
            content2 = content2.toLowerCase(Locale.getDefault());

            // Unlike the folder branch, this branch skips highlighting entirely while the search
            // text is empty.
            if (!searchString.isEmpty()) {
                if (content2.contains(searchString)) {
                    int index = content2.indexOf(searchString);

                    int endindex = index + searchString.length();
                    Spannable sb = Spannable.Factory.getInstance().newSpannable(viewHolder.desc.getText());
                    sb.setSpan(new StyleSpan(Typeface.BOLD), index, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.desc.setText(sb, TextView.BufferType.SPANNABLE);
                }
            }


            // Each check runs in turn, and at most one can match. A type outside this set sets no
            // icon, so a recycled row keeps the icon of the row it last showed.
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("pdf")) {
                viewHolder.img.setImageResource(R.drawable.pdf_icon);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("docx")) {
                viewHolder.img.setImageResource(R.drawable.dock);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("ppt")) {
                viewHolder.img.setImageResource(R.drawable.ppt);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("pptx")) {
                viewHolder.img.setImageResource(R.drawable.ppt);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("jpg")) {
                viewHolder.img.setImageResource(R.drawable.image);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("png")) {
                viewHolder.img.setImageResource(R.drawable.image);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("xls")) {
                viewHolder.img.setImageResource(R.drawable.excel);
            }
            if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("xlsx")) {
                viewHolder.img.setImageResource(R.drawable.excel);
            }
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
