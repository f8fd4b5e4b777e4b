/*
 * Binds a list of attendees to list rows that show name, company, email and profile picture in one
 * given color. Which of the name, company and email fields appear is decided by the
 * ManageInviteeDB settings object, whose first_name, last_name, company_name and email strings are
 * compared to "true". Click listeners are created once per inflated row. They find their attendee
 * through the row position stored as a tag on the picture and email views, so they stay correct
 * when a row is reused. A tap on the email opens a chooser to send mail to that address, and a tap
 * on the picture opens ConversationImageActivity with an image URL and a type.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.ConversationImageActivity;
import com.quarafen.vforum2019india.BCCMEvent.Model.Attendees;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class FragmentContactsAdapter1 extends BaseAdapter
{
    /**
     * Backing list held by reference; getView and both click handlers index into it by position,
     * so a caller that changes it must call notifyDataSetChanged.
     */
    List<Attendees> chatList;
    /**
     * Holder of the row most recently bound; it is reassigned on every getView call and only read
     * within that call.
     */
    AttendeesViewHolder viewHolder;
    /**
     * Display settings: each of its name, company and email strings turns the matching field on
     * only when it equals "true", ignoring case.
     */
    ManageInviteeDB manageInviteeDB;
    /**
     * Parsed with Color.parseColor on every bind, so it must be a form that method accepts, such
     * as "#RRGGBB", or it throws IllegalArgumentException.
     */
    String color;
    String event_id;
    ThemesDB themesDB;
    Activity context;
    SessionManager sessionManager;
    List<ManageInviteeDB> list;

    public FragmentContactsAdapter1(Activity context, List<Attendees> chatList,ManageInviteeDB manageInviteeDB,String color,String event_id,ThemesDB themesDB)
    {
        this.context = context;
        this.chatList=chatList;
        this.manageInviteeDB=manageInviteeDB;
        this.color=color;
        this.event_id=event_id;
        this.themesDB=themesDB;
        sessionManager=new SessionManager(context);
    }




    @Override
    public int getCount()
    {
        return chatList.size();
    }
    @Override
    public Object getItem(int position)
    {
        return chatList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // Listeners are attached only when a new row is inflated; recycled rows keep them and
        // depend on the position tags refreshed further down.
        if(convertView==null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.adapter_fragment_contacts, null);
            viewHolder = new AttendeesViewHolder(convertView);
            viewHolder.attendees_email.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read from the tag at click time rather than captured,
                    // because this listener outlives the bind that created it.
                    int position = (int) v.getTag();
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    Log.e("EmailAddress", ""+chatList.get(position).email);
                    // EXTRA_EMAIL takes a String array; the "" prefix turns a null email into the
                    // text "null" instead of throwing.
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""+chatList.get(position).email});
                    emailIntent.setType("text/html");
                    context.startActivity(Intent.createChooser(
                            emailIntent, "Send email using"));
                }
            });

            viewHolder.rivUserPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int poss = (int) view.getTag();
                    Log.e("profile_pic", ""+chatList.get(poss).profile_picture);
                    String type="url";
                    String url=chatList.get(poss).profile_picture;
                    String url2 = chatList.get(poss).profile_picture;
                    // Any picture URL containing "missing" is replaced by an empty url with type
                    // "uri", so the viewer gets no placeholder address; for example
                    // ".../missing.png" becomes type "uri" and "".
                    if((url2 != null) && (url2.contains("missing")))
                    {
                        type="uri";
                        url="";
                    }
                    Intent intent = new Intent(context, ConversationImageActivity.class);
                    intent.putExtra("imageUrl",url);
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }
            });

            // The holder becomes the row's default tag, which is how the else branch gets it back
            // on reuse.
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.attendees_email, viewHolder.attendees_email);
            convertView.setTag(R.id.rivUserPic, viewHolder.rivUserPic);
        }else{
            viewHolder=(AttendeesViewHolder)convertView.getTag();
        }

        // Tags are rewritten on every bind so the click handlers of a recycled row report its
        // current position.
        viewHolder.rivUserPic.setTag(position);
        viewHolder.attendees_email.setTag(position);

        Attendees attendees=chatList.get(position);

        viewHolder.attendees_company.setTextColor(Color.parseColor(color));
        viewHolder.attendees_name.setTextColor(Color.parseColor(color));
        viewHolder.emailUnderline.setBackgroundColor(Color.parseColor(color));
        viewHolder.attendees_email.setTextColor(Color.parseColor(color));


        // Visibility is reset first because a recycled row may have been hidden for a previous
        // attendee.
        viewHolder.attendees_name.setVisibility(View.VISIBLE);

        // Both flags give first and last name joined by one space, one flag gives that part alone,
        // and neither hides the name view.
        if (manageInviteeDB.first_name.equalsIgnoreCase("true") && manageInviteeDB.last_name.equalsIgnoreCase("true")) {
            viewHolder.attendees_name.setText(attendees.first_name + " " + attendees.last_name);
        } else if (manageInviteeDB.first_name.equalsIgnoreCase("true")) {
            viewHolder.attendees_name.setText(attendees.first_name);
        } else if (manageInviteeDB.last_name.equalsIgnoreCase("true")) {
            viewHolder.attendees_name.setText(attendees.last_name);
        } else {
            viewHolder.attendees_name.setVisibility(View.GONE);
        }


        viewHolder.attendees_company.setVisibility(View.VISIBLE);
        // The company shows only when it is not blank and its flag is "true"; a value of "   "
        // fails the trim check and is hidden. company_name must be non-null here, since it is
        // dereferenced.
        if (!attendees.company_name.equalsIgnoreCase("") && attendees.company_name.trim().length()>0) {
            if (manageInviteeDB.company_name.equalsIgnoreCase("true")) {
                viewHolder.attendees_company.setText(attendees.company_name);
            } else {
                viewHolder.attendees_company.setVisibility(View.GONE);
            }
        }else{
            viewHolder.attendees_company.setVisibility(View.GONE);
        }

        viewHolder.attendees_email.setVisibility(View.VISIBLE);
        viewHolder.emailUnderline.setVisibility(View.VISIBLE);
        // Same rule as company, with the underline view following the email view so both appear or
        // vanish together.
        if (!attendees.email.equalsIgnoreCase("") && attendees.email.trim().length()>0) {

            if (manageInviteeDB.email.equalsIgnoreCase("true")) {
                viewHolder.attendees_email.setVisibility(View.VISIBLE);
                viewHolder.emailUnderline.setVisibility(View.VISIBLE);
                viewHolder.attendees_email.setText(attendees.email);
            } else {
                viewHolder.attendees_email.setVisibility(View.GONE);
                viewHolder.emailUnderline.setVisibility(View.GONE);
            }
        }else{
            viewHolder.attendees_email.setVisibility(View.GONE);
            viewHolder.emailUnderline.setVisibility(View.GONE);
        }




        String url=chatList.get(position).profile_picture;


        // Only null and this exact path fall back to the bundled default image; every other value,
        // including other paths containing "missing", is passed to Fresco as given, unlike the
        // click handler's substring test.
        if ((url!=null)&&(!url.equals("/profile_pics/original/missing.png"))) {
            viewHolder.rivUserPic.setImageURI(Uri.parse(attendees.profile_picture));
        }else {
            // "res:/" followed by a resource id is the URI form Fresco uses to load an app
            // resource.
            viewHolder.rivUserPic.setImageURI(Uri.parse("res:/" + R .drawable.default_profile_img));
        }
        return convertView;
    }


    /**
     * Caches the row's views so findViewById runs only once per inflated row.
     */
    class AttendeesViewHolder
    {
        SimpleDraweeView rivUserPic;
        TextView attendees_name,attendees_company,attendees_email;
        View emailUnderline;

        AttendeesViewHolder(View convertView)
        {
            rivUserPic = (SimpleDraweeView) convertView.findViewById(R.id.rivUserPic);
            emailUnderline = convertView.findViewById(R.id.emailUnderline);
            attendees_name = (TextView) convertView.findViewById(R.id.attendees_name);
            attendees_company = (TextView) convertView.findViewById(R.id.attendees_company);
            attendees_email = (TextView) convertView.findViewById(R.id.attendees_email);
        }
    }
}
