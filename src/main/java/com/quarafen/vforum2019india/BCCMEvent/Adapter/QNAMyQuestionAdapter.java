/*
 * Binds the user's QNAsDB entries to rows. Each row shows the asker's name and picture, a line
 * with the panel asked and the creation time, and the question. The speaker's name and answer are
 * added only when an answer is present. Tapping the name or picture reads the row position from
 * that view's tag, takes that entry's senderId and opens MyNetworksDetailsFragment through the
 * Activity's fragment manager. This happens only if the event's "invitees" EventIconsDB record is
 * active in both status and menu visibility and the constructor's userId is non-empty.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.MyNetworksDetailsFragment;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.QNAsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class QNAMyQuestionAdapter extends BaseAdapter {

    /**
     * Kept as an Activity rather than a plain Context because gotoInviteeDetail needs
     * getFragmentManager to swap fragments.
     */
    Activity context;
    OptionGridViewHolder viewHolder;
    List<QNAsDB> names;
    ThemesDB t;
    /**
     * userId only gates navigation; eventId selects the EventIconsDB record checked before
     * navigating.
     */
    String userId , eventId;
    ManageInviteeDB m;
    String color;
    public static String TAG = "QNA";

    public QNAMyQuestionAdapter(Activity ctx, List<QNAsDB> names, ThemesDB t, String userId, String eventId, ManageInviteeDB m) {
        context = ctx;
        this.names = names;
        this.t = t;
        this.userId = userId;
        this.eventId = eventId;
        this.m = m;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_qna_myquestion, null);


            Log.e("SIZE--", "" + names.size());
            viewHolder = new OptionGridViewHolder(v);
            // Besides the holder as the default tag, the name and picture views are also stored on
            // the row under keyed tags R.id.username and R.id.profile_pic.
            v.setTag(viewHolder);
            v.setTag(R.id.username, viewHolder.username);
            v.setTag(R.id.profile_pic, viewHolder.profile_pic);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }


        try {
            // The current position is written into both clickable views' tags on every bind, so
            // listeners on a recycled row read the entry it now shows, not the one it was inflated
            // for.
            viewHolder.username.setTag(position);
            viewHolder.profile_pic.setTag(position);
            Log.e("PROFILE--",""+names.get(position).inviteeProfilePic);
            // A null or empty URL, or one containing "missing.png", shows a fixed local resource;
            // any other value is loaded as a URI. For example, ".../missing.png" falls back to the
            // local image.
            if(names.get(position).inviteeProfilePic!=null && !names.get(position).inviteeProfilePic.equals("")) {
                if(names.get(position).inviteeProfilePic.contains("missing.png")){
                    Uri uri = Uri.parse("res:/2131231067");
                    viewHolder.profile_pic.setImageURI(uri);
                }else {
                    viewHolder.profile_pic.setImageURI(Uri.parse(names.get(position).inviteeProfilePic));
                }
            }else {
                Uri uri = Uri.parse("res:/2131231067");
                viewHolder.profile_pic.setImageURI(uri);
            }
        } catch (Exception e) {
            // A failure while setting the picture is only printed, so binding continues with the
            // text fields below.
            e.printStackTrace();
        }
        viewHolder.username.setText(names.get(position).userName);
        // Html.fromHtml renders the <B> tags, so "asked to <B>Panel A</B>, ..." displays the panel
        // name in bold; the panel name and date are inserted as-is, so any markup they contain is
        // interpreted too.
        viewHolder.tvPostTime.setText(Html.fromHtml("asked to <B>" + names.get(position).getPanelName + "</B>, " +names.get(position).formattedCreatedDateForDisplay));
        viewHolder.tvCommentTime.setText(names.get(position).formatted_updated_at_for_qna);
        viewHolder.tvQuestion.setText(names.get(position).question);

        // An answer counts as present when it is non-null and non-empty, so even " " qualifies.
        // The answer block and its two surrounding layouts are then shown; otherwise all three are
        // hidden so a recycled row does not keep an earlier answer.
        if (names.get(position).answer !=null && !names.get(position).answer.equalsIgnoreCase("")) {
            viewHolder.tvCommentUserName.setText(names.get(position).speaker_name);
            viewHolder.tvCommentDescription.setText(names.get(position).answer);
            viewHolder.username_user.setText(Html.fromHtml("<B>" + names.get(position).speaker_name + "</B>" + " answered this."));
            viewHolder.comment_lay.setVisibility(View.VISIBLE);
            viewHolder.user_lay.setVisibility(View.VISIBLE);
            viewHolder.bottomLay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.comment_lay.setVisibility(View.GONE);
            viewHolder.user_lay.setVisibility(View.GONE);
            viewHolder.bottomLay.setVisibility(View.GONE);
        }

        // A fresh listener replaces the previous one on each bind; it reads the position from the
        // tapped view at click time instead of capturing it.
        viewHolder.username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();

                Log.e("Position--",""+pos);

                String userID = names.get(pos).senderId;
                Log.e("UserID---", "" + userID);

                gotoInviteeDetail(userID);
            }
        });

        // Same lookup as the name click, so tapping the name or the picture opens the same
        // sender's details.
        viewHolder.profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();

                Log.e("Position--",""+pos);

                String userID = names.get(pos).senderId;
                Log.e("UserID---", "" + userID);

                gotoInviteeDetail(userID);
            }
        });

        return v;
    }

    private void gotoInviteeDetail(String userID){

        List<EventIconsDB> icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? ", "" + eventId, "invitees");
        Log.e("iconsSize", " size " + icons.size());
        // With no matching record the tap does nothing; with several, only the first is checked.
        if (icons.size() > 0) {
            EventIconsDB db = icons.get(0);
            String status = db.status;
            String menuVisibilty = db.menuVisibilty;
            String description = db.description;

            Log.e("iconsSize", "status visibility " + status);
            Log.e("iconsSize", "menu visibility " + menuVisibilty);
            Log.e("iconsSize", "description " + description);

            // Both values must equal "active", ignoring case; otherwise the tap is ignored with no
            // message.
            if (status.equalsIgnoreCase("active") && menuVisibilty.equalsIgnoreCase("active")) {

                // The adapter's userId only decides whether navigation is allowed, while the
                // tapped entry's senderId (userID) is what the detail screen receives.
                if (userId!=null && !userId.isEmpty()) {
                    Fragment Fragment = new MyNetworksDetailsFragment();
                    Bundle b = new Bundle();
                    b.putString("userId", "" + userID);
                    b.putString("scanQR", "False");
                    b.putString("title", "");
                    Log.e(TAG + "2", "" + userID);
                    Fragment.setArguments(b);
                    // Replaces the content of R.id.fragmentLayout and records the change on the
                    // back stack as "BCCMNetworkDetail", so Back pops this transaction.
                    context.getFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                            .replace(R.id.fragmentLayout, Fragment)
                            .addToBackStack("BCCMNetworkDetail")
                            .commit();
                }else {
                    // Reached when the adapter was built with a null or empty userId.
                    Toast.makeText(context, "Not available.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    class OptionGridViewHolder {
        TextView tvPostTime;
        TextView tvQuestion;
        TextView tvCommentTime;
        TextView tvCommentUserName;
        TextView tvCommentDescription;
        TextView username, username_user;
        RelativeLayout comment_lay;
        RelativeLayout user_lay;
        RelativeLayout post_lay;
        View bottomLay;
        SimpleDraweeView profile_pic;

        /**
         * Some field names differ from their view ids: tvQuestion is bound to R.id.description.
         */
        OptionGridViewHolder(View view) {
            tvCommentUserName = (TextView) view.findViewById(R.id.tvCommentUserName);
            username_user = (TextView) view.findViewById(R.id.username_user);
            username = (TextView) view.findViewById(R.id.username);
            tvPostTime = (TextView) view.findViewById(R.id.tvPostTime);
            tvQuestion = (TextView) view.findViewById(R.id.description);
            tvCommentTime = (TextView) view.findViewById(R.id.tvCommentTime);
            tvCommentDescription = (TextView) view.findViewById(R.id.tvCommentDescription);
            comment_lay = (RelativeLayout) view.findViewById(R.id.comment_lay);
            user_lay = (RelativeLayout) view.findViewById(R.id.user_lay);
            post_lay = (RelativeLayout) view.findViewById(R.id.post_lay);
            bottomLay = view.findViewById(R.id.bottomLay);
            profile_pic = (SimpleDraweeView) view.findViewById(R.id.profile_pic);
        }
    }
}
