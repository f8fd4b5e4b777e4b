/*
 * Binds a list of LeaderDB records to leaderboard rows, each showing a profile picture and a
 * points value. The row whose leaderId matches the userid given to the constructor is the current
 * user's row. That row gets the barcolor background, shows the your_name view and hides the name
 * and company. Every other row has a transparent background and shows name, company and points.
 * Profile pictures are read from local files under the SessionManager path, with a fixed drawable
 * used when the URL is empty. Each inflated row keeps its OptionGridViewHolder in its tag so that
 * recycled rows skip the view lookups.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.LeaderDB;
import com.quarafen.vforum2019india.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class LeadersAdapterDB extends BaseAdapter {

    private Context mContext;
    /**
     * Reassigned on every getView call, so it only ever refers to the row currently being bound.
     */
    OptionGridViewHolder viewHolder;
    String userid,color,barcolor;
    /**
     * Created in getView when a row is first inflated, not in the constructor; the image paths in
     * getView read getPATH() from it.
     */
    SessionManager sessionManager;
    String Title;

    LayoutInflater mInflater;
    List<LeaderDB> leaders_list;

    /**
     * color and barcolor go straight into Color.parseColor, so each must be a form it accepts
     * (such as "#RRGGBB") or getView throws IllegalArgumentException; userid is matched against
     * each leader's leaderId.
     */
    public LeadersAdapterDB(Context mContext,String userid, List<LeaderDB> leaders_list, String color,String Title,String barcolor){
        this.mContext=mContext;
        this.userid=userid;
        this.leaders_list=leaders_list;
        this.color=color;
        this.Title=Title;
        this.barcolor=barcolor;
    }

    @Override
    public int getCount() {
        // leaders_list must be non-null; an empty list gives zero rows.
        return leaders_list.size();
    }

    @Override
    public Object getItem(int i) {
        return leaders_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflate and look up child views only for a fresh row; a recycled row brings its holder
        // back through getTag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.leaders_item, null);
            viewHolder = new OptionGridViewHolder(convertView);
            sessionManager=new SessionManager(mContext);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }

        LeaderDB leaders = leaders_list.get(i);

        // All three fonts are loaded from assets on every getView call; createFromAsset throws if
        // a file is missing from the assets folder.
        Typeface regularFace = Typeface.createFromAsset(mContext.getAssets(),
                "font/Helvetica.otf");
        Typeface light = Typeface.createFromAsset(mContext.getAssets(),
                "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface boldFace = Typeface.createFromAsset(mContext.getAssets(),
                "font/HELVETICANEUELTPRO-BD_0.OTF");

        Log.e("UserID:",userid+"");

        viewHolder.user_name.setTypeface(regularFace);
        viewHolder.company_name.setTypeface(regularFace);
        viewHolder.ratings.setTypeface(regularFace);
        viewHolder.rank.setTypeface(regularFace);
        viewHolder.your_name.setTypeface(regularFace);

        // The name, company and ratings views take the caller's color; your_name and rank are
        // always white.
        viewHolder.user_name.setTextColor(Color.parseColor(color));
        viewHolder.company_name.setTextColor(Color.parseColor(color));
        viewHolder.ratings.setTextColor(Color.parseColor(color));
        viewHolder.your_name.setTextColor(Color.parseColor("#ffffff"));
        viewHolder.rank.setTextColor(Color.parseColor("#ffffff"));

        // leaderId must be non-null, because equals is called on it rather than on userid.
        if(leaders.leaderId.equals(userid))
        {
            Log.e("LeaderID:",leaders.leaderId+"--"+userid);

            if(!leaders.profile_pic_url.equals("")) {

                CommonData.initUiv(mContext).displayImage("file://"+Uri.parse(sessionManager.getPATH()+leaders.profile_pic_url),viewHolder.profile_logo, CommonData.noPlaceholder());
            }
            else
            {
                // Fallback image, referenced by its raw resource id through the image loader's
                // drawable scheme.
                CommonData.initUiv(mContext).displayImage("drawable://2131231067", viewHolder.profile_logo, CommonData.noPlaceholder());
            }

            viewHolder.rel.setBackgroundColor(Color.parseColor(barcolor));

            viewHolder.ratings.setText(leaders.points);
            // INVISIBLE rather than GONE keeps the hidden views' space, so the current user's row
            // keeps the same layout as the others.
            viewHolder.your_name.setVisibility(View.VISIBLE);
            viewHolder.rank.setVisibility(View.INVISIBLE);

            viewHolder.ratings.setVisibility(View.VISIBLE);
            viewHolder.user_name.setVisibility(View.INVISIBLE);
            viewHolder.company_name.setVisibility(View.INVISIBLE);
        }

        else
        {
            if(!leaders.profile_pic_url.equals("")) {

                CommonData.initUiv(mContext).displayImage("file://"+Uri.parse(sessionManager.getPATH()+leaders.profile_pic_url),viewHolder.profile_logo, CommonData.noPlaceholder());
            }
            else
            {
                CommonData.initUiv(mContext).displayImage("drawable://2131231067", viewHolder.profile_logo, CommonData.noPlaceholder());
            }

            // Reset to transparent because a recycled view may still carry the highlight colour
            // from a previous current-user row.
            viewHolder.rel.setBackgroundColor(Color.parseColor("#00000000"));

            viewHolder.user_name.setText(leaders.name_of_the_invitee);
            viewHolder.company_name.setText(leaders.company_name);
            viewHolder.ratings.setText(leaders.points);

            // Every visibility is set again here so a row recycled from the current user's layout
            // returns to the normal layout.
            viewHolder.your_name.setVisibility(View.INVISIBLE);
            viewHolder.ratings.setVisibility(View.VISIBLE);
            viewHolder.user_name.setVisibility(View.VISIBLE);
            viewHolder.company_name.setVisibility(View.VISIBLE);
            viewHolder.rank.setVisibility(View.INVISIBLE);
        }

        // The progress indicator is hidden on every bound row.
        viewHolder.progress.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the row's child views, looked up once per inflation in the constructor below.
     */
    class OptionGridViewHolder {

        TextView user_name,your_name, company_name,rank,ratings;
        RoundedImageView profile_logo;
        RelativeLayout rel;
        ProgressBarCircle progress;

        OptionGridViewHolder(View view) {

            rel=(RelativeLayout)view.findViewById(R.id.rel);
            profile_logo=(RoundedImageView) view.findViewById(R.id.profile_logo);
            progress=(ProgressBarCircle)view.findViewById(R.id.progress);

            user_name=(TextView)view.findViewById(R.id.user_name);
            your_name=(TextView)view.findViewById(R.id.your_name);

            company_name=(TextView)view.findViewById(R.id.company_name);
            rank=(TextView)view.findViewById(R.id.rank);
            ratings=(TextView)view.findViewById(R.id.ratings);
        }
    }
}
