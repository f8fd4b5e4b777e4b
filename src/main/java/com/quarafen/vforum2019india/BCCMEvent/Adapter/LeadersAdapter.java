/*
 * Fills leaderboard rows from a list of MyprofileModel entries. The row whose id equals userid is
 * highlighted with barcolor and shows "YOU" with its points while name and company are hidden.
 * Other rows get a transparent background and show points plus name and company as allowed by the
 * ManageInviteeDB flags in m. The picture is loaded through Fresco, with a bundled default image
 * when the URL is empty or a "small/missing.png" path. The Helvetica font is loaded once in the
 * constructor and applied to every row.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class LeadersAdapter  extends BaseAdapter {
    private Context mContext;
    LeadersAdapter.OptionGridViewHolder viewHolder;
    List<MyprofileModel> leaders_list;
    String Title;
    SessionManager sessionManager;
    /**
     * Compared with each model's id to find the current user's row.
     */
    String userid;
    String color;
    /**
     * Background color of the current user's highlighted row.
     */
    String barcolor;
    List<ManageInviteeDB> list;
    /**
     * Display settings: first_name, last_name and company_name each enable their field when equal
     * to "true", ignoring case.
     */
    ManageInviteeDB m;
    Typeface regularFace;


    public LeadersAdapter(Context mContext, String userid, List<MyprofileModel> leaders_list,String color,String Title,String barcolor,ManageInviteeDB m) {
        this.mContext = mContext;
        this.userid=userid;
        this.leaders_list=leaders_list;
        this.color=color;
        this.Title=Title;
        this.barcolor=barcolor;
        this.m=m;
        // Loaded once per adapter rather than per row; the font must exist at this asset path or
        // createFromAsset throws.
        regularFace = Typeface.createFromAsset(mContext.getAssets(), "font/Helvetica.otf");
    }

    public int getCount() {
        return leaders_list.size();
    }

    public Object getItem(int position) {
        return leaders_list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.leaders_item, null);

            viewHolder = new LeadersAdapter.OptionGridViewHolder(convertView);
            sessionManager=new SessionManager(mContext);
            // The holder is stored as the row's tag so the else branch can get it back on reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LeadersAdapter.OptionGridViewHolder) convertView.getTag();
        }

        MyprofileModel myprofileModel = leaders_list.get(position);

        Log.e("UserID:",""+userid);

        // Typeface and colors are applied on every bind because a recycled row may come from
        // either branch below.
        viewHolder.user_name.setTypeface(regularFace);
        viewHolder.company_name.setTypeface(regularFace);
        viewHolder.ratings.setTypeface(regularFace);
        viewHolder.rank.setTypeface(regularFace);
        viewHolder.your_name.setTypeface(regularFace);

        viewHolder.user_name.setTextColor(Color.parseColor(color));
        viewHolder.company_name.setTextColor(Color.parseColor(color));
        viewHolder.ratings.setTextColor(Color.parseColor(color));

        // your_name and rank are always white; ratings turns white only on the highlighted row and
        // is reset to color above for every other row.
        viewHolder.your_name.setTextColor(Color.parseColor("#ffffff"));
        viewHolder.rank.setTextColor(Color.parseColor("#ffffff"));
        // myprofileModel.id must be non-null here; the match is an exact string comparison.
        if(myprofileModel.id.equals(userid)) {

            Log.e("LeaderID:",""+myprofileModel.id+ "--"+userid);
            viewHolder.rel.setBackgroundColor(Color.parseColor(barcolor));
            // The "" prefix converts points to text whatever its type.
            viewHolder.ratings.setText(""+myprofileModel.points);
            viewHolder.ratings.setTextColor(Color.parseColor("#ffffff"));

            viewHolder.your_name.setVisibility(View.VISIBLE);
            // rank is INVISIBLE in both branches, so it keeps its space but never shows.
            viewHolder.rank.setVisibility(View.INVISIBLE);
            viewHolder.ratings.setVisibility(View.VISIBLE);
            viewHolder.user_name.setVisibility(View.INVISIBLE);
            viewHolder.company_name.setVisibility(View.INVISIBLE);
            viewHolder.your_name.setText("YOU");

        }else{
            // "#00000000" is fully transparent, clearing a highlight left on a recycled row.
            viewHolder.rel.setBackgroundColor(Color.parseColor("#00000000"));
            viewHolder.ratings.setText(myprofileModel.points);
            viewHolder.your_name.setVisibility(View.INVISIBLE);
            viewHolder.ratings.setVisibility(View.VISIBLE);
            viewHolder.rank.setVisibility(View.INVISIBLE);

            // INVISIBLE, unlike GONE, keeps a hidden name's space in the layout. Both flags give
            // first and last name joined by a space, and one flag gives only that part.
            if (m.first_name.equalsIgnoreCase("true") && m.last_name.equalsIgnoreCase("true")) {
                viewHolder.user_name.setVisibility(View.VISIBLE);
                viewHolder.user_name.setText(myprofileModel.first_name+" " +myprofileModel.last_name);

            }else if (m.first_name.equalsIgnoreCase("true")) {
                viewHolder.user_name.setVisibility(View.VISIBLE);
                viewHolder.user_name.setText(myprofileModel.first_name);
            }else if (m.last_name.equalsIgnoreCase("true")) {
                viewHolder.user_name.setVisibility(View.VISIBLE);
                viewHolder.user_name.setText(myprofileModel.last_name);
            }else{
                viewHolder.user_name.setVisibility(View.INVISIBLE);
            }

            // The company is shown whenever its flag is "true", even when the name is empty.
            if (m.company_name.equalsIgnoreCase("true") ) {
                viewHolder.company_name.setVisibility(View.VISIBLE);
                viewHolder.company_name.setText(myprofileModel.company_name);
            } else {
                viewHolder.company_name.setVisibility(View.INVISIBLE);
            }

        }
        String profile_pic=myprofileModel.profile_pic_url;
        // profile_pic must be non-null; an empty string or any URL containing "small/missing.png"
        // falls back to the bundled default image.
        if(!profile_pic.equals("")) {

            if(!profile_pic.contains("small/missing.png")) {
                viewHolder.profile_logo.setImageURI(Uri.parse(myprofileModel.profile_pic_url));
                // The progress indicator is hidden in all three branches as soon as the URI is
                // set, without waiting for the image to load.
                viewHolder.progress.setVisibility(View.GONE);

            } else {
                viewHolder.profile_logo.setImageURI(Uri.parse("res:/" + R.drawable.default_profile_img));
                viewHolder.progress.setVisibility(View.GONE);
            }
        } else {
            viewHolder.profile_logo.setImageURI(Uri.parse("res:/" + R.drawable.default_profile_img));
            viewHolder.progress.setVisibility(View.GONE);
        }
        return convertView;
    }



    /**
     * Caches the row's views so lookups happen once per inflated row.
     */
    class OptionGridViewHolder {
        RelativeLayout rel;
        SimpleDraweeView profile_logo;
        TextView user_name, your_name,company_name,rank,ratings;
        ProgressBarCircle progress;

        OptionGridViewHolder(View convertView) {
            rel = (RelativeLayout)convertView.findViewById(R.id.rel);
            profile_logo = (SimpleDraweeView) convertView.findViewById(R.id.profile_logo);
            user_name = (TextView) convertView.findViewById(R.id.user_name);
            your_name = (TextView) convertView.findViewById(R.id.your_name);
            company_name = (TextView) convertView.findViewById(R.id.company_name);
            rank = (TextView) convertView.findViewById(R.id.rank);
            ratings = (TextView) convertView.findViewById(R.id.ratings);
            progress = (ProgressBarCircle) convertView.findViewById(R.id.progress);
        }
    }
}
