/*
 * Lists one e-kit folder's contents as ekit_item rows, in one of two modes. Online mode takes the
 * Ekits entry at index pos and shows its sub folders first, then its files. Offline mode takes a
 * flat Ekitlist list in which an entry with a non-empty sub_folder is drawn as a folder. The
 * isOffline flag set by the constructor drives getCount and getView alike, so both read the same
 * lists. Rows are recycled through a holder stored in the view tag.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.Ekitlist;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekits;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EkitSubFolderAdapter extends BaseAdapter {
    Context context;
    List<Ekitlist> ekitdetail;
    String color;
    OptionGridViewHolder viewHolder;
    /**
     * Decimal index into ekitdataList, parsed with Integer.parseInt. A non-numeric value throws
     * NumberFormatException, and an index outside the list throws IndexOutOfBoundsException.
     */
    String pos;
    Global glob;
    String searchString = "";
    /**
     * Defaults to false, so the first constructor always builds an online adapter.
     */
    boolean isOffline;

    /**
     * Online mode: subFolder and list are taken from the one Ekits entry at index pos.
     */
    public EkitSubFolderAdapter(Context context, List<Ekits> ekitdataList, String color, String pos) {
        this.context = context;
        this.ekitdataList = ekitdataList;
        this.color = color;
        this.pos = pos;
        glob = (Global) context.getApplicationContext();
        subFolder = ekitdataList.get(Integer.parseInt(pos)).sub_folder;
        list = ekitdataList.get(Integer.parseInt(pos)).list;

    }

    /**
     * Offline mode: only list is filled, so subFolder stays the empty list from its initialiser.
     */
    public EkitSubFolderAdapter(Context context, List<Ekitlist> ekitdataList, String color, boolean isOffline) {
        this.context = context;
        this.list = ekitdataList;
        this.color = color;
        glob = (Global) context.getApplicationContext();
        this.isOffline = isOffline;

    }

    /**
     * Field initialisers run before any constructor body, whatever their position in the class, so
     * the assignments in the constructors replace these empty lists.
     */
    List<Ekits.SubFolder> subFolder = new ArrayList<>();
    List<Ekitlist> list = new ArrayList<>();
    List<Ekits> ekitdataList;

    @Override
    public int getCount() {
        // Offline counts only list; online counts the sub folders followed by the files.
        if (isOffline) {
            return list.size();
        } else {
            return subFolder.size() + list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (isOffline) {
            return list.get(position);
        } else {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row_view = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row_view = inflater.inflate(R.layout.ekit_item, null);
            viewHolder = new OptionGridViewHolder(row_view);
            row_view.setTag(viewHolder);
        } else {
            row_view = convertView;
            viewHolder = (OptionGridViewHolder) row_view.getTag();
        }
        if (isOffline) {
            // In offline mode a non-null, non-empty sub_folder marks the entry as a folder, and
            // that string is used as its name.
            if (list.get(position).sub_folder != null && !list.get(position).sub_folder.isEmpty()) {
                viewHolder.img.setImageResource(R.drawable.folder);
                viewHolder.desc.setTextColor(Color.parseColor(color));
                viewHolder.desc.setText(list.get(position).sub_folder);

                String content2 = list.get(position).sub_folder;
                content2 = content2.toLowerCase(Locale.getDefault());
                // Bold the part of the folder name that matches the search text
                if (content2.contains(searchString)) {
                    Log.e("test", content2 + " contains: " + searchString);

                    // While searchString is empty, contains is true and index and endindex are
                    // both 0, so no character is bolded. For "reports" with the search text
                    // "port", the span covers indexes 2 to 6.
                    int index = content2.indexOf(searchString);
                    int endindex = index + searchString.length();
                    Spannable sb = Spannable.Factory.getInstance().newSpannable(viewHolder.desc.getText());
                    sb.setSpan(new StyleSpan(Typeface.BOLD), index, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.desc.setText(sb, TextView.BufferType.SPANNABLE);


                }
            } else {
                viewHolder.desc.setTextColor(Color.parseColor(color));
                viewHolder.desc.setText(list.get(position).name);

                // File icons are picked from attachment_type, ignoring case. An unmatched type
                // leaves the recycled row's previous icon in place.
                if (list.get(position).attachment_type.equalsIgnoreCase("pdf")) {
                    viewHolder.img.setImageResource(R.drawable.pdf_icon);
                }
                if (list.get(position).attachment_type.equalsIgnoreCase("docx")) {
                    viewHolder.img.setImageResource(R.drawable.dock);
                }
                if (list.get(position).attachment_type.equalsIgnoreCase("ppt")) {
                    viewHolder.img.setImageResource(R.drawable.ppt);
                }
                if (list.get(position).attachment_type.equalsIgnoreCase("jpg")) {
                    viewHolder.img.setImageResource(R.drawable.image);
                }
                if (list.get(position).attachment_type.equalsIgnoreCase("png")) {
                    viewHolder.img.setImageResource(R.drawable.image);
                }
                if (list.get(position).attachment_type.equalsIgnoreCase("xls")) {
                    viewHolder.img.setImageResource(R.drawable.excel);
                }
                if (list.get(position).attachment_type.equalsIgnoreCase("xlsx")) {
                    viewHolder.img.setImageResource(R.drawable.excel);
                }

            }
        } else {
            // Positions below subFolder.size() are folder rows showing subfolder_tag, without
            // search highlighting.
            if (subFolder.size() > position) {
                viewHolder.img.setImageResource(R.drawable.folder);
                viewHolder.desc.setTextColor(Color.parseColor(color));
                viewHolder.desc.setText(subFolder.get(position).subfolder_tag);

            } else {
                // For 2 sub folders and 3 files, getCount is 5, and position 3 maps to file index
                // 3 - 2 = 1.
                if (list.size() > 0) {
                    // Files follow the sub folders
                    int index = position - subFolder.size();
                    viewHolder.desc.setTextColor(Color.parseColor(color));
                    viewHolder.desc.setText(list.get(index).name);

                    if (list.get(index).attachment_type.equalsIgnoreCase("pdf")) {
                        viewHolder.img.setImageResource(R.drawable.pdf_icon);
                    }
                    if (list.get(index).attachment_type.equalsIgnoreCase("docx")) {
                        viewHolder.img.setImageResource(R.drawable.dock);
                    }
                    if (list.get(index).attachment_type.equalsIgnoreCase("ppt")) {
                        viewHolder.img.setImageResource(R.drawable.ppt);
                    }
                    if (list.get(index).attachment_type.equalsIgnoreCase("jpg")) {
                        viewHolder.img.setImageResource(R.drawable.image);
                    }
                    if (list.get(index).attachment_type.equalsIgnoreCase("png")) {
                        viewHolder.img.setImageResource(R.drawable.image);
                    }
                    if (list.get(index).attachment_type.equalsIgnoreCase("xls")) {
                        viewHolder.img.setImageResource(R.drawable.excel);
                    }
                    if (list.get(index).attachment_type.equalsIgnoreCase("xlsx")) {
                        viewHolder.img.setImageResource(R.drawable.excel);
                    }
                }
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
