/*
 * Drives a ListView of sponsor rows whose expanded or collapsed state lives in the parallel status
 * list, indexed the same as sponsorDBs. getView inflates a row once, attaches its click listeners
 * on that first creation, and on every bind stamps the row's position into each clickable view's
 * tag so the listeners can find the current item. Clicks toggle expansion and re-render, hand the
 * phone number to whichever fragment was supplied, open an email chooser or a browser, or change
 * favourites. The constructor used decides the favourite behaviour: with a MySponsorFragment a tap
 * soft-deletes the stored favourite and drops the row, while with a VPSponsorFragment
 * performAction toggles it once a session token and key exist.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.Model.SponsorItem;
import com.quarafen.vforum2019india.BCCMEvent.MySponsorFragment;
import com.quarafen.vforum2019india.BCCMEvent.VPSponsorFragment;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class MySponsorAdapter extends BaseAdapter{
    private Activity mContext;
    List<SponsorItem> sponsorDBs;
    /**
     * One flag per sponsor at the same index as sponsorDBs, true meaning the detail section is
     * shown; both lists must keep the same length because getView reads status.get(position) for
     * every row and removals touch both.
     */
    List<Boolean> status;
    /**
     * Holder of the row bound most recently; the listeners never read it and take the position
     * from the clicked view's tag instead.
     */
    OptionGridViewHolder viewHolder;
    String color, Title, event_id;
    boolean isLeaderBoard;
    ListView listView;
    /**
     * Decides whether the favourite star is shown at all, for every row alike.
     */
    boolean fav;
    /**
     * Each constructor sets only one of these two fragments; the listeners test vpSponsorFragment
     * for null to choose between the saved-list and pager behaviour.
     */
    VPSponsorFragment vpSponsorFragment;
    MySponsorFragment mySponsorFragment;
    SessionManager sessionManager;

    /**
     * Pager-screen constructor: favourite taps toggle the stored favourite in place, and contact
     * numbers go to vpSponsorFragment.
     */
    public MySponsorAdapter(Activity context, List<SponsorItem> sponsorDBs, List<Boolean> status, String color, String Title, String event_id, boolean isLeaderBoard, ListView listView, VPSponsorFragment vpSponsorFragment, boolean fav) {
        this.mContext = context;
        this.sponsorDBs = sponsorDBs;
        this.status = status;
        this.color = color;
        this.Title = Title;
        this.event_id = event_id;
        this.isLeaderBoard = isLeaderBoard;
        this.listView = listView;
        this.vpSponsorFragment = vpSponsorFragment;
        this.fav = fav;

        sessionManager = new SessionManager(mContext);
    }

    /**
     * Saved-sponsor constructor: contact numbers go to mySponsorFragment, favourite taps remove
     * rows, and the fragment is told to hide once the list is empty.
     */
    public MySponsorAdapter(Activity context, List<SponsorItem> sponsorDBs, List<Boolean> status, String color, String Title, String event_id, boolean isLeaderBoard, ListView listView, boolean fav, MySponsorFragment mySponsorFragment) {
        this.mContext = context;
        this.sponsorDBs = sponsorDBs;
        this.status = status;
        this.color = color;
        this.Title = Title;
        this.event_id = event_id;
        this.isLeaderBoard = isLeaderBoard;
        this.listView = listView;
        this.fav = fav;
        this.mySponsorFragment = mySponsorFragment;

        sessionManager = new SessionManager(mContext);
    }

    @Override
    public int getCount() {
        return sponsorDBs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        // Listeners are attached only when a row is first inflated and recycled rows keep them, so
        // they must not capture position but read it from the tags refreshed further down.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.my_sponsor_row, null);
            viewHolder = new OptionGridViewHolder(convertView);

            /*PROCESS:1 Add Event for Expandable Layout*/
            viewHolder.expand_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is reset on every bind, so this is the position the row shows now,
                    // not the one it was inflated for.
                    int position = (int) view.getTag();

                    if(status.get(position)) {
                        status.set(position,false);
                    }else {
                        status.set(position,true);
                    }

                    // The row is scrolled into view, then notifyDataSetChanged re-runs getView,
                    // which shows or hides info_lay from the flipped flag.
                    listView.smoothScrollToPosition(position);

                    notifyDataSetChanged();
                }
            });

            viewHolder.user_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();

                    // A null pager fragment means the saved-sponsor constructor was used, so the
                    // number goes to mySponsorFragment.
                    if (vpSponsorFragment == null) {
                        mySponsorFragment.add(sponsorDBs.get(position).sponsor.mobile);
                    } else {
                        vpSponsorFragment.add(sponsorDBs.get(position).sponsor.mobile);
                    }
                }
            });

            /*PROCESS:2 Add Fav for Sponsor List*/
            viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();

                    final SponsorItem item = sponsorDBs.get(pos);

                    if (vpSponsorFragment == null) {
                        // Only a live record is looked up, with deleted stored as the text
                        // "false"; the first match is marked deleted and saved rather than removed
                        // from the table.
                        List<UserFavoritesDB> favoritesDBList = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND deleted=?", "Sponsor", item.sponsor.sponsorId, "false");

                        if (!favoritesDBList.isEmpty()) {
                            UserFavoritesDB userFavoritesDB = UserFavoritesDB.findById(UserFavoritesDB.class, favoritesDBList.get(0).id);
                            userFavoritesDB.deleted = "true";
                            userFavoritesDB.save();
                        }

                        // Both parallel lists drop the same index so later entries shift together;
                        // removing from only one would pair expansion flags with the wrong
                        // sponsors.
                        status.remove(pos);
                        sponsorDBs.remove(pos);

                        notifyDataSetChanged();

                        // After the last row goes, the fragment is asked to hide: with one row
                        // left, a tap brings the size to 0 and hide runs.
                        if (sponsorDBs.size() == 0) {
                            mySponsorFragment.hide();
                        }
                    } else {
                        // A favourite change needs both a non-empty authentication token and a
                        // non-empty key; without either the fragment shows its pop-up instead.
                        if (!sessionManager.getAuthenticationToken().isEmpty() &&
                                !sessionManager.getKEY().isEmpty()) {
                            /*Handle Favourite Logic*/
                            performAction(item, v);
                        } else {
                            vpSponsorFragment.showPopUp(mContext);
                        }
                    }
                }
            });

            /*PROCESS:3 Add Email Event for Expandable Layout*/
            viewHolder.user_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    final SponsorItem item = sponsorDBs.get(pos);
                    // ACTION_SEND with the address in EXTRA_EMAIL opens a chooser so the user
                    // picks which app sends the message.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    Log.e("EmailAddress", "" + item.sponsor.sponsor_email);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + item.sponsor.sponsor_email});
                    email.setType("text/html");
                    mContext.startActivity(Intent.createChooser(email, "Send email using"));
                }
            });

            /*PROCESS:4 Add WebSite for Expandable Layout*/
            viewHolder.txt_website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    final SponsorItem item = sponsorDBs.get(pos);
                    Intent email = new Intent(Intent.ACTION_SEND);
                    Log.e("WebSite", "" + item.sponsor.website_url);
                    Log.e("Url In WebFrag::", "" + item.sponsor.website_url);

                    if (!item.sponsor.website_url.startsWith("http://") && !item.sponsor.website_url.startsWith("https://")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + item.sponsor.website_url));
                        mContext.startActivity(browserIntent);
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.sponsor.website_url));
                        mContext.startActivity(browserIntent);
                    }
                }
            });

            // The holder is the default tag, which the recycling branch reads back; the keyed tags
            // also store each child view under its own id.
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.imagesview, viewHolder.companylogo);
            convertView.setTag(R.id.txt_website, viewHolder.txt_website);
            convertView.setTag(R.id.expand_btn, viewHolder.expand_btn);
            convertView.setTag(R.id.favorite, viewHolder.favorite);
            convertView.setTag(R.id.user_email, viewHolder.user_email);
            convertView.setTag(R.id.user_contact, viewHolder.user_contact);
        } else {
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }

        view = convertView;

        // Refreshing these tags on every bind is what lets the listeners attached above find this
        // row's current position.
        viewHolder.companylogo.setTag(position);
        viewHolder.expand_btn.setTag(position);
        viewHolder.favorite.setTag(position);
        viewHolder.txt_website.setTag(position);
        viewHolder.user_email.setTag(position);
        viewHolder.user_contact.setTag(position);

        final SponsorItem item = sponsorDBs.get(position);

        // Text colours are fixed values here; the color passed to the constructor is not applied
        // to them.
        viewHolder.txt_companyname.setTextColor(Color.parseColor("#000000"));
        viewHolder.txt_about.setTextColor(Color.parseColor("#565656"));
        viewHolder.txt_website.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_name.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_email.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_contact.setTextColor(Color.parseColor("#565656"));

        // Icons are set through Fresco res: URIs on every bind, since SimpleDraweeView loads
        // images from URIs.
        viewHolder.img_user.setImageURI(Uri.parse("res:/2131231068"));
        viewHolder.img_email.setImageURI(Uri.parse("res:/2131230901"));
        viewHolder.img_contact.setImageURI(Uri.parse("res:/2131230881"));

        // Visibility and icons are set in both branches because a recycled row still carries the
        // previous row's state.
        if (fav) {
            viewHolder.favorite.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favorite.setVisibility(View.GONE);
        }

        Log.e("SponsorAdapter", "" + item.isFav);
        if (item.isFav) {
            viewHolder.favorite.setImageURI(Uri.parse("res:/2131230910"));
        } else {
            viewHolder.favorite.setImageURI(Uri.parse("res:/2131230909"));
        }

        Log.e("SponsorAdapter", "" + String.valueOf(status.get(position)));
        // The per-row flag picks whether the detail section is visible and which expand icon is
        // shown.
        if (status.get(position)) {
            viewHolder.info_lay.setVisibility(View.VISIBLE);

            viewHolder.expand_btn.setImageURI(Uri.parse("res:/2131230950"));
        } else {
            viewHolder.info_lay.setVisibility(View.GONE);

            viewHolder.expand_btn.setImageURI(Uri.parse("res:/2131230939"));
        }

        viewHolder.txt_companyname.setText(item.sponsor.sponsor_name);
        viewHolder.txt_website.setText(item.sponsor.website_url);
        // Paint flags are OR-ed so the underline is added without clearing the view's other flags.
        viewHolder.txt_website.setPaintFlags(viewHolder.txt_website.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.txt_about.setText(item.sponsor.sponsor_description);

        // Each contact line is hidden when its value is empty; these fields must be non-null
        // because isEmpty is called on them directly.
        if (item.sponsor.sponsor_email.isEmpty()) {
            viewHolder.lin_useremail.setVisibility(View.GONE);
        } else {
            viewHolder.lin_useremail.setVisibility(View.VISIBLE);
            viewHolder.user_email.setText(item.sponsor.sponsor_email);
            viewHolder.user_email.setPaintFlags(viewHolder.user_email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        if (item.sponsor.contperson.isEmpty()) {
            viewHolder.lin_username.setVisibility(View.GONE);
        } else {
            viewHolder.lin_username.setVisibility(View.VISIBLE);
            viewHolder.user_name.setText(item.sponsor.contperson);
        }

        if (item.sponsor.mobile.isEmpty()) {
            viewHolder.lin_contact.setVisibility(View.GONE);
        } else {
            viewHolder.lin_contact.setVisibility(View.VISIBLE);
            viewHolder.user_contact.setPaintFlags(viewHolder.user_contact.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.user_contact.setText(item.sponsor.mobile);
        }

        Log.e("SponsorAdapter", "" + item.sponsor.image_url);
        // A non-empty logo path is joined to the session's storage path and loaded as a file: URI;
        // an empty one shows a fixed placeholder resource.
        if (!item.sponsor.image_url.equals("")) {
            Uri uri = Uri.parse(sessionManager.getPATH() + item.sponsor.image_url);
            viewHolder.companylogo.setImageURI(Uri.parse("file://" + uri));
        } else {
            viewHolder.companylogo.setImageURI(Uri.parse("res:/2131230887"));
        }

        return view;
    }

    /**
     * Caches a row's child views, found once at inflation, so later binds skip findViewById.
     */
    class OptionGridViewHolder {
        SimpleDraweeView companylogo, expand_btn, favorite, img_user, img_email, img_contact;
        TextView txt_companyname, txt_website, txt_about, user_name, user_email, user_contact;
        View view1;
        LinearLayout info_lay, lin_username, lin_useremail, lin_contact;
        TextView email;

        OptionGridViewHolder(View v) {
            companylogo = (SimpleDraweeView) v.findViewById(R.id.companylogo);
            expand_btn = (SimpleDraweeView) v.findViewById(R.id.expand_btn);
            favorite = (SimpleDraweeView) v.findViewById(R.id.favorite);
            txt_companyname = (TextView) v.findViewById(R.id.txt_companyname);
            txt_website = (TextView) v.findViewById(R.id.txt_website);
            txt_about = (TextView) v.findViewById(R.id.txt_about);
            lin_username = (LinearLayout) v.findViewById(R.id.lin_username);
            lin_useremail = (LinearLayout) v.findViewById(R.id.lin_useremail);
            info_lay = (LinearLayout) v.findViewById(R.id.info_lay);
            lin_contact = (LinearLayout) v.findViewById(R.id.lin_contact);
            img_user = (SimpleDraweeView) v.findViewById(R.id.img_user);
            img_email = (SimpleDraweeView) v.findViewById(R.id.img_email);
            img_contact = (SimpleDraweeView) v.findViewById(R.id.img_contact);
            user_name = (TextView) v.findViewById(R.id.user_name);
            user_email = (TextView) v.findViewById(R.id.user_email);
            user_contact = (TextView) v.findViewById(R.id.user_contact);
            view1 = v.findViewById(R.id.view1);
        }
    }

    /**
     * Toggles a favourite on the pager screen: when item.isFav is false it adds one through
     * saveFavorite, otherwise it marks item.favDB deleted, clears the flag, resets the star icon
     * and reschedules alarms. When isFav is true, item.favDB must already hold the stored record.
     */
    private void performAction(SponsorItem item, View view) {
        if (!item.isFav) {
            /*Save Favourite Logic*/
            saveFavorite(item, view);
        } else {
            /*Remove Favourite Logic*/
            item.favDB.deleted = "true";
            item.favDB.save();
            item.isFav = false;
            ((SimpleDraweeView) view).setImageURI(Uri.parse("res:/2131230909"));

            try {
                // Errors while rescheduling alarms are caught and printed, so the favourite change
                // already saved still stands.
                AlarmManagerBroadcastReceiver.resetAlarm(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves a new Pending, non-deleted favourite for this user, sponsor and event, then reads it
     * back by the same fields so item.favDB holds the stored row for a later removal; if several
     * such rows exist, get(0) takes the first one returned.
     */
    private void saveFavorite(SponsorItem item, View view) {
        UserFavoritesDB userFavoritesDB = new UserFavoritesDB(sessionManager.getUserId(), "Sponsor", item.sponsor.sponsorId, event_id, "Pending", "false");
        userFavoritesDB.save();

        item.favDB = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?", "Sponsor", item.sponsor.sponsorId, sessionManager.getUserId(), "Pending", "false").get(0);
        item.isFav = true;
        ((SimpleDraweeView) view).setImageURI(Uri.parse("res:/2131230910"));

        // Only events with a leaderboard show the points toast.
        if (isLeaderBoard) {
            Toast.makeText(mContext, "You earned 5 points", Toast.LENGTH_SHORT).show();
        }

        /*Reset Alarms*/
        try {
            // Alarms are rebuilt after the change, with errors caught and printed as in
            // performAction.
            AlarmManagerBroadcastReceiver.resetAlarm(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
