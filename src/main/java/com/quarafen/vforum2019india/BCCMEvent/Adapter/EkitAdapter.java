/*
 * Lists e-kit documents in one of two modes, and the flag fromAgenda picks which list getCount and
 * getView read: ekitlists when true, ekitdataList otherwise. The Activity constructor fills
 * ekitlists, and the Context constructors fill ekitdataList. In the second mode, each Ekits entry
 * is either a folder, shown by its tag with a folder icon, or a file entry, shown through the
 * first Ekitlist in its nested list. In both modes the visible name can be bolded where it matches
 * searchString, and the icon is picked from the attachment type.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.Ekitlist;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekits;
import com.quarafen.vforum2019india.R;

import java.util.List;
import java.util.Locale;

public class EkitAdapter extends BaseAdapter {
    Context context;
    List<Ekits> ekitdataList;

    /**
     * Exposes the list given to the Activity constructor so callers can read the entries behind
     * agenda-mode rows; the other constructors leave it null.
     */
    public List<Ekitlist> getEkitlists() {
        return ekitlists;
    }

    /**
     * Scratch reference to the nested list of the row being bound; it is overwritten on each
     * non-folder bind and holds no meaning between calls.
     */
    List<Ekitlist> ekitdetail;
    List<Ekitlist> ekitlists;
    OptionGridViewHolder viewHolder;
    String color;
    /**
     * Only the constructor taking a String search term sets a non-empty value. The term is
     * compared as given against the lower-cased name, so it must itself be lower case to match.
     */
    String searchString = "";
    /**
     * Constructors that do not take this flag leave it false, so they read ekitdataList.
     */
    private boolean fromAgenda;

    public EkitAdapter(Activity context, List<Ekitlist> ekitlists, String color, boolean fromAgenda) {
        this.context = context;
        this.ekitlists = ekitlists;
        this.color = color;
        searchString = "";
        this.fromAgenda = fromAgenda;

    }

    public EkitAdapter(Context context, List<Ekits> ekitdataList, String color){
        this.context = context;
        this.ekitdataList = ekitdataList;
        this.color  = color;
        this.searchString ="";

    }
    public EkitAdapter(Context context, List<Ekits> ekitdataList, String color,String searchString){
        this.context = context;
        this.ekitdataList = ekitdataList;
        this.color  = color;
        this.searchString =searchString;
    }
    public EkitAdapter(Context context, List<Ekits> ekitdataList, String color, boolean fromAgenda) {
        this.context = context;
        this.ekitdataList = ekitdataList;
        this.color = color;
        this.searchString = "";
        this.fromAgenda = fromAgenda;
    }

    @Override
    public int getCount() {
        // Counts whichever list the mode reads, so that list must be non-null for the current
        // mode.
        return fromAgenda?ekitlists.size():ekitdataList.size();
    }

    @Override
    public  int getItemViewType(int position){
        // The type depends only on the mode, so every row in one adapter has the same type.
        return fromAgenda?1:0;
    }

    @Override
    public Object getItem(int i) {
        return getItemViewType(i)==0?ekitdataList.get(i):ekitdataList;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null){
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.ekit_item,null);
            viewHolder = new OptionGridViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }

        if(fromAgenda){
            viewHolder.desc.setTextColor(Color.parseColor(color));
            // Agenda mode renders element i of ekitlists for row i.
            viewHolder.desc.setText(ekitlists.get(i).name);
            // Example: the name "Venue Map.pdf" with searchString "map" gives searchTest "venue
            // map.pdf", startIndex 6 and endIndex 9, so characters 6 to 8 of the displayed text
            // ("Map") turn bold. The indices come from the lower-cased copy and are applied to the
            // original text.
            String searchTest = ekitlists.get(i).name.toLowerCase(Locale.getDefault());

            // The isEmpty check skips highlighting when no term was given. Only the first
            // occurrence is marked, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to
            // text inserted at either end.
            if(!searchString.isEmpty() && searchTest.contains(searchString)) {
                Log.e("test", searchTest + " contains: " + searchString);
                int startIndex = searchTest.indexOf(searchString);
                int endIndex = startIndex + searchString.length();
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(viewHolder.desc.getText());
                StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
                spannable.setSpan(bss, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.desc.setText(spannable, TextView.BufferType.SPANNABLE);
        }

            // These are independent ifs compared case-insensitively, so "PDF" matches "pdf"; jpg
            // and png share one icon, as do xls and xlsx.
            if (ekitlists.get(i).attachment_type.equalsIgnoreCase("pdf")){
                viewHolder.img.setImageResource(R.drawable.pdf_icon);
            }
            if (ekitlists.get(i).attachment_type.equalsIgnoreCase("docx")){
                viewHolder.img.setImageResource(R.drawable.dock);
            }
            if (ekitlists.get(i).attachment_type.equalsIgnoreCase("ppt")){
                viewHolder.img.setImageResource(R.drawable.ppt);
            }
            if (ekitlists.get(i).attachment_type.equalsIgnoreCase("jpg")){
                viewHolder.img.setImageResource(R.drawable.image);
            }
            if (ekitlists.get(i).attachment_type.equalsIgnoreCase("png")){
                viewHolder.img.setImageResource(R.drawable.image);
            }
            if (ekitlists.get(i).attachment_type.equalsIgnoreCase("xls")){
                viewHolder.img.setImageResource(R.drawable.excel);
            }
            if (ekitlists.get(i).attachment_type.equalsIgnoreCase("xlsx")){
                viewHolder.img.setImageResource(R.drawable.excel);
            }
        }
        else {
            // Folder rows always get the folder icon and show the tag instead of a file name.
            if (ekitdataList.get(i).type.equalsIgnoreCase("folder")) {
                viewHolder.img.setImageResource(R.drawable.folder);
                viewHolder.desc.setTextColor(Color.parseColor(color));
                viewHolder.desc.setText(ekitdataList.get(i).tag);
                String searchTest = ekitdataList.get(i).tag.toLowerCase(Locale.getDefault());
                if (searchTest.contains(searchString)) {
                    Log.e("test", searchTest + " contains: " + searchString);
                    int startIndex = searchTest.indexOf(searchString);
                    int endIndex = startIndex + searchString.length();
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(viewHolder.desc.getText());
                    StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
                    spannable.setSpan(bss, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.desc.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            } else {
                // A non-folder Ekits entry is displayed through the first element of its nested
                // list, which supplies both the name and the attachment type.
                ekitdetail = ekitdataList.get(i).list;

                viewHolder.desc.setTextColor(Color.parseColor(color));
                viewHolder.desc.setText(ekitdetail.get(0).name);
                String searchTest = ekitdetail.get(0).name.toLowerCase(Locale.getDefault());

                if(!searchString.isEmpty() && searchTest.contains(searchString)) {
                    Log.e("test", searchTest + " contains: " + searchString);
                    int startIndex = searchTest.indexOf(searchString);
                    int endIndex = startIndex + searchString.length();
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(viewHolder.desc.getText());
                    StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
                    spannable.setSpan(bss, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.desc.setText(spannable, TextView.BufferType.SPANNABLE);
                }
                // Uses the same icon mapping as agenda mode, applied to the first nested entry's
                // type.
                if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("pdf")) {
                    viewHolder.img.setImageResource(R.drawable.pdf_icon);
                }
                if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("docx")) {
                    viewHolder.img.setImageResource(R.drawable.dock);
                }
                if (ekitdetail.get(0).attachment_type.equalsIgnoreCase("ppt")) {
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
        }
        return view;
    }

    /**
     * img and desc are written on every bind; desc is the view with id question in ekit_item.
     */
    class OptionGridViewHolder {
        ImageView img;
        TextView desc;
        RelativeLayout relMain;

        OptionGridViewHolder(View view){
            img=(ImageView)view.findViewById(R.id.img);
            desc=(TextView) view.findViewById(R.id.question);
            relMain = (RelativeLayout) view.findViewById(R.id.relMain);
        }
    }
}
