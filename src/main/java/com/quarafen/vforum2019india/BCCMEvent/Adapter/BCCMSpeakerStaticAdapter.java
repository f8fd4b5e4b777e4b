/*
 * Lists speakers from SpeakerDB records, each row showing name and designation in the theme color
 * with a shared Helvetica typeface and a profile picture in a Fresco SimpleDraweeView. Pictures
 * are local files under the session's path, and a bundled resource stands in when a speaker has no
 * picture URL.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class BCCMSpeakerStaticAdapter extends BaseAdapter {

    Context context;
    List<SpeakerDB> speakerList;
    String color;
    OptionGridViewHolder viewHolder;
    SessionManager sessionManager;
    Typeface halveticaTypeface;
    public BCCMSpeakerStaticAdapter(Context context, List<SpeakerDB> speakerList,String color) {
        this.context = context;
        this.speakerList = speakerList;
        this.color = color;
        sessionManager=new SessionManager(this.context);
        // The font is loaded from assets once per adapter and reused for every row instead of
        // being read on each bind.
        halveticaTypeface=Typeface.createFromAsset(this.context.getAssets(),"font/Helvetica.otf");
    }


    @Override
    public int getCount() {
        return speakerList.size();
    }

    @Override
    public Object getItem(int i) {
        return speakerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.agenda_speaker_row, null);

            viewHolder = new OptionGridViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }

        SpeakerDB speakerDB=speakerList.get(position);

        // Typeface and colors are applied again on every bind, so recycled rows keep this
        // adapter's style whatever they showed before.
        viewHolder.name.setTypeface(halveticaTypeface);
        viewHolder.designation.setTypeface(halveticaTypeface);

        viewHolder.name.setText(speakerDB.speaker_name);
        viewHolder.name.setTextColor(Color.parseColor(color));
        viewHolder.designation.setTextColor(Color.parseColor(color));
        if(speakerDB.profile_pic_file_url!=null && !speakerDB.profile_pic_file_url.equals("")){
            viewHolder.logo.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + speakerDB.profile_pic_file_url));
        }else {
            viewHolder.logo.setImageURI(Uri.parse("res:/2131231067"));
        }
        // Designation text comes straight from the record, so a null designation leaves the view
        // empty.
        viewHolder.designation.setText(speakerDB.designation);

        return view;
    }




    /**
     * Declared static so holders keep no reference to the adapter; its views are found once and
     * read back from the view tag.
     */
    static class OptionGridViewHolder {
        SimpleDraweeView logo;
        TextView name;
        TextView designation;

        OptionGridViewHolder(View view) {
            logo = (SimpleDraweeView) view.findViewById(R.id.logo);
            name = (TextView) view.findViewById(R.id.name);
            designation = (TextView) view.findViewById(R.id.designation);
        }
    }
}
