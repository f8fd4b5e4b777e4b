/*
 * Shows one row per SpeakerDB record with the speaker's name, designation and profile picture,
 * with the text in a color the caller supplies. The constructor loads the font once and creates a
 * SessionManager. getView prefixes that SessionManager's getPATH() to each stored picture path.
 * Rows are recycled through a view holder kept in the view's tag, and every field is set again on
 * each bind.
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

public class Agenda_speaker_adapter extends BaseAdapter {

    private SessionManager sessionManager;
    Typeface face;
    Context context;
    OptionGridViewHolder viewHolder;
    List<SpeakerDB> SpeakerList;
    /**
     * This string goes to Color.parseColor on every bind, so it must be in a form that method
     * accepts, such as "#RRGGBB", or getView throws.
     */
    String color;

    public Agenda_speaker_adapter(Context context, List<SpeakerDB> studentArD,String color) {
        this.context = context;
        this.SpeakerList = studentArD;
        this.color = color;
        sessionManager = new SessionManager(this.context);
        // The font is created once here and shared by every row.
        face = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
    }

    @Override
    public int getCount() {
        return SpeakerList.size();
    }

    @Override
    public Object getItem(int i) {
        return SpeakerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is stored as the tag. Otherwise the holder saved at that earlier inflation is reused.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.bccm_speakers_item_static, null);
            viewHolder = new OptionGridViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) view.getTag();
        }

        SpeakerDB pojo = SpeakerList.get(i);

        viewHolder.name.setTypeface(face);
        viewHolder.designation.setTypeface(face);


        viewHolder.name.setText(pojo.speaker_name);
        viewHolder.name.setTextColor(Color.parseColor(color));
        viewHolder.designation.setTextColor(Color.parseColor(color));

        if (pojo.profile_pic_file_url != null && !pojo.profile_pic_file_url.equals("")){
            String c = sessionManager.getPATH() + pojo.profile_pic_file_url;
            Uri imageUri = Uri.parse("file://"+ Uri.parse(c));
            viewHolder.logo.setImageURI(imageUri);
        }else {
            viewHolder.logo.setImageURI(Uri.parse("res:/2131231067"));
        }

        viewHolder.designation.setText(pojo.designation);


        return view;
    }
    /**
     * Holds the three child views, looked up once for each inflated row.
     */
    class OptionGridViewHolder {

        SimpleDraweeView logo;
        TextView name,designation;

        OptionGridViewHolder(View view) {
            logo = (SimpleDraweeView) view.findViewById(R.id.logo);
            name = (TextView)view.findViewById(R.id.name);
            designation = (TextView)view.findViewById(R.id.designation);
        }
    }
}
