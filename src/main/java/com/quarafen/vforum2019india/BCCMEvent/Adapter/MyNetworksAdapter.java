/*
 * Binds favorite-invitee records to rows with a picture, name, designation and company. The
 * ManageInviteeDB passed in acts as a display switch: each of its fields turns the matching text
 * on when it equals "true", ignoring case, and otherwise the text is set to empty. Fonts and the
 * SessionManager are created once in the constructor and shared by all rows. Text and the divider
 * view are tinted with the caller's color.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.annotation.SuppressLint;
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
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class MyNetworksAdapter extends BaseAdapter {
    Context context;
    Typeface regularFace;
    Typeface boldFace;
    List<FavoriteInviteeDB> mynetworks_list;
    SessionManager sessionManager;
    /**
     * Its first_name, last_name, designation and company_name strings are compared to "true" in
     * getView, so the object and each of those fields must be non-null.
     */
    ManageInviteeDB m;
    String color;
    MyNetworksAdapter.OptionGridViewHolder viewHolder;
    List<ManageInviteeDB> list;

    public MyNetworksAdapter(Context context, List<FavoriteInviteeDB> mynetworks_list, ManageInviteeDB m, String color) {
        this.context=context;
        this.mynetworks_list=mynetworks_list;
        this.m=m;
        this.color=color;

        // Created once here, so every row reads the same path base for profile pictures.
        sessionManager=new SessionManager(context);
        regularFace = Typeface.createFromAsset(context.getAssets(),
                "font/Helvetica.otf");
        boldFace = Typeface.createFromAsset(context.getAssets(),
                "font/HELVETICANEUELTPRO-BD_0.OTF");
    }

    @Override
    public int getCount() {
        return mynetworks_list.size();
    }

    @Override
    public Object getItem(int i) {
        return mynetworks_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_mynetworks, null);
            viewHolder = new MyNetworksAdapter.OptionGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (MyNetworksAdapter.OptionGridViewHolder) convertView.getTag();
        }

        if(!(mynetworks_list.get(i).profile_pic_url.isEmpty())){
            viewHolder.userimage.setImageURI(Uri.parse("file://"+Uri.parse(sessionManager.getPATH()+mynetworks_list.get(i).profile_pic_url)));
        }
        else{
            // Fresco's "res:/" scheme loads a drawable by its numeric resource id as the fallback.
            viewHolder.userimage.setImageURI(Uri.parse("res:/2131231067"));
        }

        viewHolder.username.setTypeface(boldFace);
        viewHolder.userdesignation.setTypeface(regularFace);
        viewHolder.txt_companyname.setTypeface(regularFace);


        // When both flags are on, the name is first name, a space, then last name. When only one
        // flag is on, only that part is shown.
        if(m.first_name.equalsIgnoreCase("true") && m.last_name.equalsIgnoreCase("true"))
        {
            viewHolder.username.setText(mynetworks_list.get(i).first_name + " " + mynetworks_list.get(i).last_name);
        }
        else if(m.first_name.equalsIgnoreCase("true"))
        {
            viewHolder.username.setText(mynetworks_list.get(i).first_name);
        }
        else if(m.last_name.equalsIgnoreCase("true"))
        {
            viewHolder.username.setText(mynetworks_list.get(i).last_name);
        }
        else
        {
            // Set explicitly to empty so a recycled row does not keep the previous invitee's name;
            // the designation and company branches below do the same.
            viewHolder.username.setText("");
        }

        if(m.designation.equalsIgnoreCase("true"))
        {
            viewHolder.userdesignation.setText(mynetworks_list.get(i).designation);
        }
        else
        {
            viewHolder.userdesignation.setText("");
        }

        if(m.company_name.equalsIgnoreCase("true"))
        {
            viewHolder.txt_companyname.setText(mynetworks_list.get(i).companyName);
        }
        else
        {
            viewHolder.txt_companyname.setText("");
        }

        // color must be a string Color.parseColor accepts, or binding throws
        // IllegalArgumentException.
        viewHolder.userdesignation.setTextColor(Color.parseColor(color));
        viewHolder.username.setTextColor(Color.parseColor(color));

        viewHolder.txt_companyname.setTextColor(Color.parseColor(color));
        // The divider view takes the same color as the text.
        viewHolder.view.setBackgroundColor(Color.parseColor(color));

        return convertView;
    }

    class OptionGridViewHolder {

        TextView username;
        TextView userdesignation;
        TextView txt_companyname;
        SimpleDraweeView userimage;
        View view;

        OptionGridViewHolder(View view) {

            username = (TextView) view.findViewById(R.id.txt_name);
            userdesignation = (TextView) view.findViewById(R.id.txt_designation);
            txt_companyname = (TextView) view.findViewById(R.id.txt_companyname);

            userimage = (SimpleDraweeView) view.findViewById(R.id.user);
            this.view = view.findViewById(R.id.view);
        }
    }
}
