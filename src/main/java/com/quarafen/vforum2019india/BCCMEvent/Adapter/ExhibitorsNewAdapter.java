/*
 * Binds a list of ExhibitorItem rows to a ListView, where each row shows a company name, logo,
 * website and description, an expandable info panel with optional contact lines, and a favourite
 * toggle. Click listeners are attached once, when a row view is inflated, and find their item
 * through the position stored as a tag on each clickable view; getView rewrites these tags on
 * every bind. Favourite taps take one of two paths depending on which constructor was used. With
 * an ExhibitorsFragment, a tap soft-deletes the favourite record and removes the row. With an
 * EXhibitorsNewFragment, a tap may show a pop-up or calls performAction, which either calls
 * saveFavorite or soft-deletes the record. Every path mutates the shared list items and calls
 * notifyDataSetChanged so rows are redrawn from the model.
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
import com.quarafen.vforum2019india.BCCMEvent.EXhibitorsNewFragment;
import com.quarafen.vforum2019india.BCCMEvent.ExhibitorsFragment;
import com.quarafen.vforum2019india.BCCMEvent.Model.ExhibitorItem;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class ExhibitorsNewAdapter extends BaseAdapter {
    private Activity mContext;
    ExhibitorsDB data;
    /**
     * Backing list, kept by reference. Handlers change its items in place (isopen, isFav, favDB)
     * and, in favourites-list mode, remove entries from it, so the caller's list object changes
     * too.
     */
    List<ExhibitorItem> exhibitorsDBs;
    ListView listView;
    /**
     * Each constructor sets only one of these two fields. A null eXhibitorsNewFragment is what the
     * click handlers use to choose favourites-list mode.
     */
    EXhibitorsNewFragment eXhibitorsNewFragment;
    ExhibitorsFragment exhibitorsFragment;
    ExhibitorsDB item;
    UserFavoritesDB favDB;
    /**
     * Reassigned on every getView call, so it holds the holder of whichever row was bound most
     * recently.
     */
    OptionGridViewHolder viewHolder;
    /**
     * Controls only whether the favourite button is shown in each row.
     */
    boolean isFavorite;
    /**
     * When true, saveFavorite shows a points toast after a favourite is saved.
     */
    boolean isLeaderBoard;
    /**
     * Used to look up the "Before Interaction" event row and stored on new or revived favourite
     * records.
     */
    String event_id;
    SessionManager sessionManager;
    String Title;
    List<Boolean> status;
    String color;

    /**
     * Constructor for the EXhibitorsNewFragment host. exhibitorsFragment stays null, so favourite
     * taps go through the login check and performAction.
     */
    public ExhibitorsNewAdapter(Activity mContext,
                               List<ExhibitorItem> exhibitorsDBs,
                               ListView listView,
                               String color,
                               EXhibitorsNewFragment eXhibitorsNewFragment, boolean isLeaderBoard, boolean isFavorite, String event_id) {
        this.mContext = mContext;
        this.exhibitorsDBs = exhibitorsDBs;
        this.listView = listView;
        this.color = color;
        this.eXhibitorsNewFragment = eXhibitorsNewFragment;
        this.isLeaderBoard = isLeaderBoard;
        this.isFavorite = isFavorite;
        this.event_id =event_id;
        sessionManager=new SessionManager(mContext);

    }

    /**
     * Constructor for the ExhibitorsFragment host. eXhibitorsNewFragment stays null, which
     * switches the contact and favourite handlers to the ExhibitorsFragment paths.
     */
    public ExhibitorsNewAdapter(Activity mContext,
                               List<ExhibitorItem> exhibitorsDBs,
                               ListView listView,
                               String color,
                               ExhibitorsFragment exhibitorsFragment, boolean isLeaderBoard, boolean isFavorite, String event_id) {
        this.mContext = mContext;
        this.exhibitorsDBs = exhibitorsDBs;
        this.listView = listView;
        this.color = color;
        this.exhibitorsFragment = exhibitorsFragment;
        this.isLeaderBoard = isLeaderBoard;
        this.isFavorite = isFavorite;
        this.event_id =event_id;
        sessionManager=new SessionManager(mContext);

    }

    @Override
    public int getCount() {

        return exhibitorsDBs.size();
    }

    @Override
    public Object getItem(int i) {
        return exhibitorsDBs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is the id, so ids shift when a row is removed from the list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Listeners are created only when a view is first inflated. A recycled view keeps them and
        // relies on the position tags rewritten below to reach the right item.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.exhibitor_row, null);
            viewHolder = new OptionGridViewHolder(convertView);
            viewHolder.expand_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag set in getView is an Integer position, so this cast unboxes it. A
                    // view clicked before it was ever tagged would fail here.
                    int pos = (int) view.getTag();
                    ExhibitorItem data = exhibitorsDBs.get(pos);

                    // Expansion is stored on the model rather than the view, so it survives
                    // recycling. getView reads isopen again to pick the panel visibility and the
                    // plus or minus icon.
                    if (data.isopen) {
                        data.isopen = false;
                    } else {
                        data.isopen = true;
                    }
                    listView.smoothScrollToPosition(pos);
                    notifyDataSetChanged();

                }
            });
            viewHolder.user_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // The mobile number goes to whichever host fragment is set. The
                    // ExhibitorsFragment branch assumes that fragment is non-null.
                    if (eXhibitorsNewFragment==null){
                        exhibitorsFragment.add(exhibitorsDBs.get(pos).exhibitor.mobile);
                    }else {
                        eXhibitorsNewFragment.add(exhibitorsDBs.get(pos).exhibitor.mobile);
                    }


                }
            });
            viewHolder.user_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    ExhibitorItem data = exhibitorsDBs.get(pos);

                    // Sends a share intent carrying the address in EXTRA_EMAIL, wrapped in a
                    // chooser. Concatenating with "" turns a null email into the text "null".
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Log.e("EmailAddress",""+data.exhibitor.email);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { ""+ data.exhibitor.email });
                    intent.setType("text/html");
                    mContext.startActivity(Intent.createChooser(intent, "Send email using"));
                }
            });
            viewHolder.txt_website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    ExhibitorItem data = exhibitorsDBs.get(pos);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Log.e("WebSite",""+data.exhibitor.website_url);
                    Log.e("Url In WebFrag::",""+data.exhibitor.website_url);
                    if (data.exhibitor.website_url.startsWith("http://") || data.exhibitor.website_url.startsWith("https://")){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.exhibitor.website_url));
                        mContext.startActivity(browserIntent);
                    }else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+data.exhibitor.website_url));
                        mContext.startActivity(browserIntent);
                    }



                }
            });
            viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    ExhibitorItem data = exhibitorsDBs.get(pos);
                    // Favourites-list mode: only the first non-deleted favourite record for this
                    // exhibitor is marked deleted="true" and saved, instead of being removed from
                    // the table. The row is then dropped from the list whether or not a record was
                    // found.
                    if (eXhibitorsNewFragment==null){

                        // Favourites list: unfavouriting removes the row
                        List<UserFavoritesDB> favdbitem = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND deleted=?", "Exhibitor", data.exhibitor.exhibitorsId, "false");
                        if (!favdbitem.isEmpty()) {
                            UserFavoritesDB faitem = UserFavoritesDB.findById(UserFavoritesDB.class, favdbitem.get(0).id);
                            faitem.deleted = "true";
                            faitem.save();
                        }
                        // Removing the item shifts later items down by one. notifyDataSetChanged
                        // rebinds the visible rows, so their position tags are rewritten before
                        // the next tap.
                        exhibitorsDBs.remove(pos);
                        notifyDataSetChanged();
                        // When the last favourite is removed, the host fragment is asked to hide
                        // its list.
                        if (exhibitorsDBs.size()==0){
                            exhibitorsFragment.hideList();
                        }

                    }else {
                        // A user counts as not logged in only when both the key and the
                        // authentication token are empty. For such a user, if the current event
                        // has at least one EventsDB row with login_at "Before Interaction", the
                        // pop-up is shown instead of toggling. Otherwise, or when the user is
                        // logged in, the favourite is toggled.
                        if (sessionManager.getKEY().isEmpty()&&sessionManager.getAuthenticationToken().isEmpty()) {
                            List<EventsDB> beforeEvent = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                            Log.e("In Exhibitor::", "Not Logged In");
                            Log.e("In Exhibitor::", "Size of Before Interaction" + beforeEvent.size());
                            if (beforeEvent.size() > 0) {
                                eXhibitorsNewFragment.showPopUp(mContext);
                            } else {
                                performAction(pos);
                            }
                        }else {
                            performAction(pos);
                        }
                    }

                }
            });
            // The holder is the default tag, which the else branch reads back for recycled views.
            // The extra keyed tags also attach individual child views under their resource ids.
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
        // Rewritten on every bind because a recycled view may now show a different position than
        // when it was inflated.
        viewHolder.companylogo.setTag(position);
        viewHolder.expand_btn.setTag(position);
        viewHolder.favorite.setTag(position);
        viewHolder.txt_website.setTag(position);
        viewHolder.user_email.setTag(position);
        viewHolder.user_contact.setTag(position);

        ExhibitorItem data = exhibitorsDBs.get(position);

        // Colours and icons are set again on each bind so a recycled view never keeps stale
        // styling.
        viewHolder.txt_companyname.setTextColor(Color.parseColor("#000000"));
        viewHolder.txt_about.setTextColor(Color.parseColor("#565656"));
        viewHolder.txt_website.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_name.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_email.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_contact.setTextColor(Color.parseColor("#565656"));
        // "res:/" followed by a resource id is the Fresco URI form that SimpleDraweeView uses to
        // load a local drawable.
        viewHolder.img_user.setImageURI(Uri.parse("res:/" + R.drawable.user_new));
        viewHolder.img_email.setImageURI(Uri.parse("res:/" + R.drawable.email_new));
        viewHolder.img_contact.setImageURI(Uri.parse("res:/" + R.drawable.call_grey));


        if (data.isopen) {
            viewHolder.info_lay.setVisibility(View.VISIBLE);
            viewHolder.expand_btn.setImageURI(Uri.parse("res:/"+ R.drawable.minus));
        } else {
            viewHolder.info_lay.setVisibility(View.GONE);
            viewHolder.expand_btn.setImageURI(Uri.parse("res:/"+ R.drawable.plus));
        }
        Log.e("favorite--", "" + data.isFav);
        // The favourite icon comes only from the model's isFav flag, so any rebind brings the icon
        // in line with the model.
        if (!data.isFav) {
            viewHolder.favorite.setImageURI(Uri.parse("res:/"+ R.drawable.unfavo));
        } else {
            viewHolder.favorite.setImageURI(Uri.parse("res:/"+ R.drawable.favo));
        }

        /*************HIDE FAVOURITE TAB******************/
        if (isFavorite) {
            viewHolder.favorite.setVisibility(View.VISIBLE);
        }else{
            viewHolder.favorite.setVisibility(View.GONE);
        }
        viewHolder.txt_companyname.setText(data.exhibitor.name);
        viewHolder.txt_website.setText(data.exhibitor.website_url);
        viewHolder.txt_website.setPaintFlags(viewHolder.txt_website.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        viewHolder.txt_about.setText(data.exhibitor.description);
        // Each optional contact line is hidden when its text is empty. email, mobile and
        // contperson must be non-null because isEmpty is called on them directly.
        if (data.exhibitor.email.isEmpty()) {
            viewHolder.lin_useremail.setVisibility(View.GONE);
        } else {
            viewHolder.lin_useremail.setVisibility(View.VISIBLE);
            viewHolder.user_email.setText(data.exhibitor.email);
            viewHolder.user_email.setPaintFlags(viewHolder.user_email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }
        if (data.exhibitor.mobile.isEmpty()) {
            viewHolder.lin_contact.setVisibility(View.GONE);
        } else {
            viewHolder.lin_contact.setVisibility(View.VISIBLE);
            viewHolder.user_contact.setText(data.exhibitor.mobile);
            viewHolder.user_contact.setPaintFlags(viewHolder.user_contact.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }
        if (data.exhibitor.contperson.isEmpty()) {
            viewHolder.lin_username.setVisibility(View.GONE);
        } else {
            viewHolder.lin_username.setVisibility(View.VISIBLE);
            viewHolder.user_name.setText(data.exhibitor.contperson);

        }
        if (!data.exhibitor.image_url.equals("")) {
            viewHolder.companylogo.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + data.exhibitor.image_url));
        } else {
            viewHolder.companylogo.setImageURI(Uri.parse("res:/"+ R.drawable.broken_image));

        }
        return convertView;
    }

    /**
     * Toggles the favourite for the item at pos. A non-favourite goes to saveFavorite. A favourite
     * has its first active record soft-deleted, and only then are isFav and favDB cleared on the
     * model.
     */
    private void performAction(int pos) {
        ExhibitorItem data = exhibitorsDBs.get(pos);
        if (!data.isFav) {
            saveFavorite(pos);
        } else {
            // This log reads data.favDB.status, so favDB must be non-null whenever isFav is true.
            Log.e("Status of unfav DB", "--" + data.favDB.status);
            List<UserFavoritesDB> favdbitem = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND deleted=?", "Exhibitor", data.exhibitor.exhibitorsId, "false");
            if (!favdbitem.isEmpty()) {
                UserFavoritesDB faitem = UserFavoritesDB.findById(UserFavoritesDB.class, favdbitem.get(0).id);
                Log.e("Status of unfav DB", "--" + faitem.status);
                faitem.deleted = "true";
                faitem.save();
                data.favDB = faitem;
                data.isFav = false;

            }
            viewHolder.favorite.setImageURI(Uri.parse("res:/"+ R.drawable.unfavo));
            // Any exception from resetting the alarm is printed and ignored, so the unfavourite
            // stays committed.
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Redraws every visible row from the model, including their favourite icons.
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up any record for this exhibitor, deleted or not. If none exists, it saves a new
     * record and queries it back by type, exhibitor id, user id, "Pending" and "false" to get the
     * stored instance. Otherwise it revives the first match by overwriting its owner, event,
     * status and deleted fields. Either way the model ends up with isFav true and favDB pointing
     * at the saved record.
     */
    private void saveFavorite(int pos) {
        ExhibitorItem data = exhibitorsDBs.get(pos);
        List<UserFavoritesDB> favdb = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=?", "Exhibitor", data.exhibitor.exhibitorsId);
        if (favdb.isEmpty()) {
            UserFavoritesDB db = new UserFavoritesDB(sessionManager.getUserId(), "Exhibitor", data.exhibitor.exhibitorsId, event_id, "Pending", "false");
            db.save();
            List<UserFavoritesDB> faitem = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?", "Exhibitor", data.exhibitor.exhibitorsId,sessionManager.getUserId(), "Pending", "false");
            // Assumes the query finds the record saved just above; an empty result would throw
            // here.
            data.favDB = faitem.get(0);
            data.isFav = true;
        } else {

            UserFavoritesDB db =  UserFavoritesDB.findById(UserFavoritesDB.class, favdb.get(0).id);
            db.favoritableType = "Exhibitor";
            db.inviteeId = sessionManager.getUserId();
            db.favoritableId = data.exhibitor.exhibitorsId;
            db.eventId = event_id;
            db.status = "Pending";
            db.deleted = "false";
            db.save();
            data.favDB = db;
            data.isFav = true;
        }
        viewHolder.favorite.setImageURI(Uri.parse("res:/"+ R.drawable.favo));
        // The toast is only shown for leaderboard screens; nothing here records the points.
        if (isLeaderBoard) {
            Toast.makeText(mContext, "You earned 5 points", Toast.LENGTH_SHORT).show();
        }
        // Any exception from resetting the alarm is printed and ignored, so the saved favourite is
        // not rolled back.
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    /**
     * Caches child view lookups for one inflated row so that getView does not call findViewById on
     * every bind.
     */
    class OptionGridViewHolder {
        SimpleDraweeView companylogo,expand_btn,favorite;
        TextView txt_companyname, txt_website, txt_about, user_name, user_email, user_contact;
        LinearLayout lin_username, lin_useremail, info_lay, lin_contact;
        SimpleDraweeView img_user, img_email, img_contact;
        View view1;

        OptionGridViewHolder(View view) {
            companylogo = (SimpleDraweeView) view.findViewById(R.id.companylogo);
            expand_btn = (SimpleDraweeView) view.findViewById(R.id.expand_btn);
            favorite = (SimpleDraweeView) view.findViewById(R.id.favorite);
            txt_companyname = (TextView) view.findViewById(R.id.txt_companyname);
            txt_website = (TextView) view.findViewById(R.id.txt_website);
            txt_about = (TextView) view.findViewById(R.id.txt_about);
            lin_username = (LinearLayout) view.findViewById(R.id.lin_username);
            lin_useremail = (LinearLayout) view.findViewById(R.id.lin_useremail);
            info_lay = (LinearLayout) view.findViewById(R.id.info_lay);
            lin_contact = (LinearLayout) view.findViewById(R.id.lin_contact);
            img_user = (SimpleDraweeView) view.findViewById(R.id.img_user);
            img_email = (SimpleDraweeView) view.findViewById(R.id.img_email);
            img_email = (SimpleDraweeView) view.findViewById(R.id.img_email);
            img_contact = (SimpleDraweeView) view.findViewById(R.id.img_contact);
            user_name = (TextView) view.findViewById(R.id.user_name);
            user_email = (TextView) view.findViewById(R.id.user_email);
            user_contact = (TextView) view.findViewById(R.id.user_contact);
            view1 = view.findViewById(R.id.view1);

        }
    }

}
