/*
 * Renders each sponsor of an event as a list row with an expandable details panel, and turns taps
 * inside that row into local database writes or fragment navigation. getView inflates a row only
 * when no recycled view is given and attaches every click listener at that point. On every call it
 * stamps the current position into each clickable child's tag, so listeners read the position from
 * the clicked view instead of capturing it. The lists sponsorDBs and status are shared with the
 * caller and matched by index: status holds each row's expanded flag, and removing a favorite
 * removes the entry from both. Favorite and rating toggles write UserFavoritesDB and RatesDB
 * records with status "Pending" and then call AlarmManagerBroadcastReceiver.resetAlarm. Whether a
 * VPSponsorFragment or a MySponsorFragment host was passed in decides how contact taps, favorite
 * taps and login prompts behave.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.AgendaBCCMFragment;
import com.quarafen.vforum2019india.BCCMEvent.AgendaDetailsFragmentNew;
import com.quarafen.vforum2019india.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.vforum2019india.BCCMEvent.BCCMEventActivity;
import com.quarafen.vforum2019india.BCCMEvent.BCCMPollsFragment;
import com.quarafen.vforum2019india.BCCMEvent.EkitDetail;
import com.quarafen.vforum2019india.BCCMEvent.EkitWebviewDetail;
import com.quarafen.vforum2019india.BCCMEvent.Model.SponsorItem;
import com.quarafen.vforum2019india.BCCMEvent.MySponsorFragment;
import com.quarafen.vforum2019india.BCCMEvent.VPSponsorFragment;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

public class SponsorNewAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Reassigned on every getView call, so it refers only to the row being bound at that moment.
     * Listeners do not read it; they take their position from the clicked view's tag.
     */
    OptionGridViewHolder viewHolder;
    /**
     * One expanded flag per sponsor, at the same index as sponsorDBs. getView calls status.get(i)
     * for every row, so this list must be at least as long as sponsorDBs.
     */
    List<Boolean> status;
    String color;
    String Title, event_id;
    SessionManager sessionManager;
    ListView listView;
    List<SponsorItem> sponsorDBs;
    String ratingStatus;
    /**
     * The first two constructors set vpSponsorFragment and the third sets mySponsorFragment.
     * Listeners test vpSponsorFragment for null to switch to "my sponsors" behaviour.
     */
    VPSponsorFragment vpSponsorFragment;
    MySponsorFragment mySponsorFragment;
    /**
     * isLeaderBoard only controls the points toast after favoriting. fav controls whether the
     * favorite button is shown at all.
     */
    boolean isLeaderBoard, fav;
    boolean rated;
    RatesDB ratesDB;
    VPSponsorFragment fragment;

    /**
     * Builds the adapter for a VPSponsorFragment host. Favorite taps go through performAction, and
     * a missing login triggers that fragment's popup.
     */
    public SponsorNewAdapter(Activity mContext, List<SponsorItem> sponsorDBs, List<Boolean> status,
                             String color, String Title, String event_id, boolean isLeaderBoard, ListView listView, VPSponsorFragment fragment, boolean fav) {
        this.mContext = mContext;
        this.sponsorDBs = sponsorDBs;
        this.status = status;
        this.color = color;
        this.Title = Title;
        this.event_id = event_id;
        this.isLeaderBoard = isLeaderBoard;
        this.listView = listView;
        this.vpSponsorFragment = fragment;
        this.fav = fav;

        // The token and key held by this SessionManager decide whether rating and favoriting are
        // allowed.
        sessionManager = new SessionManager(mContext);
    }

    /**
     * Same wiring as the first constructor, except that fragment1 is also kept in the fragment
     * field.
     */
    public SponsorNewAdapter(Activity mContext, List<SponsorItem> sponsorDBs, List<Boolean> status,
                             String color, String Title, String event_id, boolean isLeaderBoard, ListView listView, VPSponsorFragment fragment, boolean fav, VPSponsorFragment fragment1) {
        this.mContext = mContext;
        this.sponsorDBs = sponsorDBs;
        this.status = status;
        this.color = color;
        this.Title = Title;
        this.event_id = event_id;
        this.isLeaderBoard = isLeaderBoard;
        this.listView = listView;
        this.vpSponsorFragment = fragment;
        this.fav = fav;

        sessionManager = new SessionManager(mContext);
        this.fragment = fragment1;
    }


    /**
     * Builds the adapter for a MySponsorFragment host. vpSponsorFragment stays null, so favorite
     * taps remove the row and contact taps go to mySponsorFragment.add.
     */
    public SponsorNewAdapter(Activity mContext, List<SponsorItem> sponsorDBs, List<Boolean> status,
                             String color, String Title, String event_id, boolean isLeaderBoard, ListView listView, boolean fav, MySponsorFragment fragment) {
        this.mContext = mContext;
        this.sponsorDBs = sponsorDBs;
        this.status = status;
        this.color = color;
        this.Title = Title;
        this.event_id = event_id;
        this.isLeaderBoard = isLeaderBoard;
        this.listView = listView;
        this.fav = fav;
        this.mySponsorFragment = fragment;

        sessionManager = new SessionManager(mContext);
    }

    @Override
    public int getCount() {
        // The count follows sponsorDBs, so it drops by one each time a favorite is removed in "my
        // sponsors" mode.
        return sponsorDBs.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed through getItem. Listeners and getView index sponsorDBs directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids of later rows shift down when a row is removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View gridView = convertView;
        // Listeners are attached only when a new row is inflated. Recycled rows keep them, which
        // is why they read the position from tags rather than from i.
        if (gridView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = layoutInflater.inflate(R.layout.sponsor_row_new, null);
            viewHolder = new OptionGridViewHolder(gridView);

            // Flips this row's expanded flag. getView reads the flag to show or hide info_lay and
            // to choose the expand icon.
            viewHolder.expand_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the tag that the bind step writes on every call, so a recycled row
                    // reports the position it shows now, not the one it was inflated for.
                    int postion=(int)view.getTag();

                    if(status.get(postion))
                    {
                        status.set(postion,false);
                    }
                    else
                    {
                        status.set(postion,true);
                    }

                    // Scrolls the toggled row into view. notifyDataSetChanged then rebinds the
                    // visible rows so the new expanded state is drawn.
                    listView.smoothScrollToPosition(postion);
                    notifyDataSetChanged();
                }

            });
            // Passes the sponsor's mobile number to whichever host is set, trying
            // VPSponsorFragment first. When VPSponsorFragment is null it uses MySponsorFragment.
            viewHolder.user_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int postion=(int)view.getTag();
                    if(vpSponsorFragment == null){
                        mySponsorFragment.add(sponsorDBs.get(postion).sponsor.mobile);
                    }
                    else{
                        vpSponsorFragment.add(sponsorDBs.get(postion).sponsor.mobile);
                    }
                }
            });

            // Rating is allowed only when both the authentication token and the key are non-empty.
            // Otherwise only a VPSponsorFragment host shows its popup; in "my sponsors" mode the
            // tap does nothing.
            viewHolder.rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int postion=(int)view.getTag();

                    SponsorItem mydialogs=sponsorDBs.get(postion);
                    if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()) {

                        performActionRating(mydialogs, view);
                    } else {

                        if (vpSponsorFragment != null)
                            vpSponsorFragment.showPopUp(mContext);

                    }
                }
            });

            // The favorite button behaves differently by host: in "my sponsors" mode it only
            // removes, and in the all-sponsors mode it toggles after a login check.
            viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int postion=(int)view.getTag();

                    SponsorItem mydialogs=sponsorDBs.get(postion);

                    // Un-favorites the sponsor. The first non-deleted Sponsor favorite with this
                    // id is soft-deleted by setting deleted to "true", and the row is taken out of
                    // the list even if no record matched.
                    if(vpSponsorFragment == null){
                        List<UserFavoritesDB> favs = UserFavoritesDB.find(UserFavoritesDB.class,
                                "favoritable_type=? AND favoritable_id=? AND deleted=?","Sponsor", mydialogs.sponsor.sponsorId,"false");
                        if(!favs.isEmpty()) {
                            UserFavoritesDB db = UserFavoritesDB.findById(UserFavoritesDB.class,favs.get(0).id);
                            db.deleted = "true";
                            db.save();
                        }
                        // Both lists are cut at the same index to keep them aligned. Removing
                        // position 1 of three moves the former position 2 to 1, and the rebind
                        // re-stamps its tags.
                        status.remove(postion);
                        sponsorDBs.remove(postion);
                        notifyDataSetChanged();
                        // When the last sponsor is removed, the host fragment hides its list.
                        if(sponsorDBs.size()==0){
                            mySponsorFragment.hide();
                        }
                    }else {
                        // Same login rule as rating. Without a token and key, the host's popup is
                        // shown instead of any database change.
                        if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty())
                            performAction(mydialogs, view);
                        else {
                            vpSponsorFragment.showPopUp(mContext);
                        }
                    }
                }
            });

            // Opens an email composer addressed to the sponsor. EXTRA_EMAIL takes an array, here
            // holding a single address.
            viewHolder.user_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int postion=(int)view.getTag();

                    SponsorItem mydialogs=sponsorDBs.get(postion);

                    // ACTION_SEND with a text/html type lets any app that accepts such content
                    // handle it. createChooser makes the user pick one each time.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    Log.e("EmailAddress",""+mydialogs.sponsor.sponsor_email);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{""+mydialogs.sponsor.sponsor_email});
                    i.setType("text/html");
                    mContext.startActivity(Intent.createChooser(i, "Send email using"));
                }
            });

            viewHolder.txt_website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int postion=(int)view.getTag();

                    SponsorItem mydialogs=sponsorDBs.get(postion);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    Log.e("WebSite",""+mydialogs.sponsor.website_url);
                    String url = mydialogs.sponsor.website_url;

                    Log.e("Url In WebFrag::",""+url);

                    if (!mydialogs.sponsor.website_url.startsWith("http://") && !mydialogs.sponsor.website_url.startsWith("https://")){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + mydialogs.sponsor.website_url));
                        mContext.startActivity(browserIntent);
                    }else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mydialogs.sponsor.website_url));
                        mContext.startActivity(browserIntent);
                    }

                }
            });

            // Opens the sponsor's agenda sessions. Nothing happens unless the event's "agendas"
            // menu entry is active and its icon is visible.
            viewHolder.txt_session.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int postion=(int)view.getTag();

                    SponsorItem mydialogs=sponsorDBs.get(postion);
                    List<EventIconsDB> eventIconsDB = EventIconsDB.find(EventIconsDB.class, "event_id=? AND menu_visibilty=? AND menu_icon_visibility=? AND name=?","" + event_id,"active","yes", "agendas");
                    Log.e("Size--", ""+eventIconsDB.size());

                    // Collects the agendas linked to this event and sponsor. Their count decides
                    // which fragment opens.
                    List<AgendasDB> agendasDBS = AgendasDB.find(AgendasDB.class, "event_id=? AND sponsorid=?","" + event_id, ""+mydialogs.sponsor.sponsorId);

                    if (eventIconsDB.size() > 0) {
                        EventIconsDB db = eventIconsDB.get(0);
                        Log.e("Title--", "" + db.page_title);
                        Fragment fragment;
                        // With fewer than two matching agendas the detail screen opens directly;
                        // with two or more the agenda list opens. For example, 1 agenda opens
                        // AgendaDetailsFragmentNew and 3 open AgendaBCCMFragment. Either way the
                        // bundle carries the first agenda's id and rating status.
                        if(agendasDBS.size() < 2 ){
                            fragment = new AgendaDetailsFragmentNew();
                        }else{
                            fragment = new AgendaBCCMFragment();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("ratingStatus", "" + agendasDBS.get(0).rating_status);
                        bundle.putString("title", "" + db.page_title);
                        bundle.putString("Id", "" + agendasDBS.get(0).agendaId);
                        bundle.putString("sponsorId", "" + mydialogs.sponsor.sponsorId);

                        ((BCCMEventActivity)mContext).gotoBack = false;
                        fragment.setArguments(bundle);
                        // Replaces the content of fragmentLayout and pushes the change onto the
                        // back stack, so Back returns to the sponsor list.
                        mContext.getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                                .replace(R.id.fragmentLayout, fragment).addToBackStack("EKIT").commit();
                    }
                }
            });

            // Opens the sponsor's e-kit material. It chooses a list screen, a single web view or a
            // toast, depending on how many EKitDB records match.
            viewHolder.txt_view_presentation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int postion=(int)view.getTag();

                    SponsorItem mydialogs=sponsorDBs.get(postion);
                    // This local Title holds the e-kit page title for the event and shadows the
                    // adapter's Title field inside this listener.
                    String Title= CommonData.getEkitPageTitle(event_id);
                    Global global = (Global)mContext.getApplicationContext();
                    // The matching e-kit records are stored on the Global application object, not
                    // in the bundle. EkitDetail is opened with type "db" and an empty folder name.
                    global.ekitdetaildb = Select.from(EKitDB.class).where(Condition.prop
                            ("event_id").eq(""+event_id),Condition.prop("sponsorid").eq(mydialogs.sponsor.sponsorId)).list();
                    // More than one record opens EkitDetail; exactly one opens EkitWebviewDetail
                    // with that record's URL, id, name and type; zero records show a toast. For
                    // example, 2 records open the list and 1 opens the web view.
                    if (global.ekitdetaildb!=null && global.ekitdetaildb.size()>1) {
                        FragmentManager fragmentManager = mContext.getFragmentManager();
                        Fragment fragment = new EkitDetail();
                        Bundle bundle = new Bundle();
                        bundle.putString("flodername", "");
                        bundle.putString("title", Title);
                        bundle.putString("type", "db");
                        bundle.putString("from", "sponsor");
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();
                    }
                    else if (global.ekitdetaildb!=null &&global.ekitdetaildb.size() == 1){

                        Fragment fragment = new EkitWebviewDetail();
                        Bundle bundle = new Bundle();
                        bundle.putString("attah_url", global.ekitdetaildb.get(0).attachment_url);
                        bundle.putString("id", global.ekitdetaildb.get(0).id.toString());
                        bundle.putString("name", global.ekitdetaildb.get(0).name);
                        bundle.putString("attachment_type", global.ekitdetaildb.get(0).attachment_type);
                        bundle.putString("title", Title);
                        bundle.putString("from", "sponsor");
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();
                    }else
                    {
                        Toast.makeText(mContext,"No ekit available",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Opens the polls screen filtered to this sponsor. It only needs a "polls" menu entry
            // for the event, without the visibility checks used for agendas.
            viewHolder.txt_view_poll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int postion=(int)view.getTag();

                    SponsorItem mydialogs=sponsorDBs.get(postion);
                    List<EventIconsDB> eventIconsDB = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?","" + event_id, "polls");
                    Log.e("Size--", ""+eventIconsDB.size());

                    if (eventIconsDB.size() > 0) {
                        EventIconsDB db = eventIconsDB.get(0);
                        Log.e("Title--", "" + db.page_title);
                        Fragment fragment;

                        fragment = new BCCMPollsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("EventsDB Id", "" + event_id);
                        bundle.putString("title", "" + db.page_title);
                        bundle.putString("sponsor_id", "" + mydialogs.sponsor.sponsorId);
                        bundle.putString("from", "Sponsor");

                        ((BCCMEventActivity)mContext).gotoBack = false;
                        fragment.setArguments(bundle);
                        mContext.getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                                .replace(R.id.fragmentLayout, fragment).addToBackStack("Polls").commit();
                    }
                }
            });

            // The holder is stored as the default tag so a recycled row can get it back. The keyed
            // tags additionally store each child view under its own id.
            gridView.setTag(viewHolder);
            gridView.setTag(R.id.imagesview,viewHolder.companylogo);
            gridView.setTag(R.id.txt_website,viewHolder.txt_website);
            gridView.setTag(R.id.expand_btn,viewHolder.expand_btn);
            gridView.setTag(R.id.favorite,viewHolder.favorite);
            gridView.setTag(R.id.rate,viewHolder.rate);
            gridView.setTag(R.id.user_email,viewHolder.user_email);
            gridView.setTag(R.id.user_contact,viewHolder.user_contact);
            gridView.setTag(R.id.rel_lin_main,viewHolder.rel_lin_main);
            gridView.setTag(R.id.txt_session,viewHolder.txt_session);
            gridView.setTag(R.id.txt_view_presentation,viewHolder.txt_view_presentation);
            gridView.setTag(R.id.txt_view_poll,viewHolder.txt_view_poll);
            gridView.setTag(R.id.description,viewHolder.description);
            gridView.setTag(R.id.view,viewHolder.view);
            gridView.setTag(R.id.view2,viewHolder.view2);
            gridView.setTag(R.id.view3,viewHolder.view3);
            gridView.setTag(R.id.view4,viewHolder.view4);
        } else {
            viewHolder = (OptionGridViewHolder)gridView.getTag();
        }

        // Runs on every bind, for new and recycled rows alike, so every clickable child carries
        // the position it currently shows.
        viewHolder.companylogo.setTag(i);
        viewHolder.expand_btn.setTag(i);
        viewHolder.favorite.setTag(i);
        viewHolder.rate.setTag(i);
        viewHolder.txt_website.setTag(i);
        viewHolder.user_email.setTag(i);
        viewHolder.user_contact.setTag(i);
        viewHolder.rel_lin_main.setTag(i);
        viewHolder.txt_session.setTag(i);
        viewHolder.txt_view_presentation.setTag(i);
        viewHolder.txt_view_poll.setTag(i);
        viewHolder.description.setTag(i);
        viewHolder.view.setTag(i);
        viewHolder.view2.setTag(i);
        viewHolder.view3.setTag(i);
        viewHolder.view4.setTag(i);


        SponsorItem mydialogs=sponsorDBs.get(i);


        // Colours and fixed icons are reapplied on every bind, so a recycled row never keeps stale
        // styling.
        viewHolder.txt_companyname.setTextColor(Color.parseColor("#000000"));
        viewHolder.txt_about.setTextColor(Color.parseColor("#565656"));
        viewHolder.txt_website.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_name.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_email.setTextColor(Color.parseColor("#565656"));
        viewHolder.user_contact.setTextColor(Color.parseColor("#565656"));
        viewHolder.txt_session.setTextColor(Color.parseColor("#565656"));
        viewHolder.txt_view_presentation.setTextColor(Color.parseColor("#565656"));
        viewHolder.txt_view_poll.setTextColor(Color.parseColor("#565656"));
        viewHolder.description.setTextColor(Color.parseColor("#565656"));

        // Fresco "res:/" URIs carry the numeric drawable resource id
        viewHolder.img_user.setImageURI(Uri.parse("res:/2131231068"));
        viewHolder.img_email.setImageURI(Uri.parse("res:/2131230901"));
        viewHolder.img_contact.setImageURI(Uri.parse("res:/2131230881"));

        // The rate button shows only when the sponsor's ratingstatus is exactly "active".
        // Otherwise it is hidden and given 5-pixel margins inside its RelativeLayout.
        if(mydialogs.sponsor.ratingstatus.equals("active")){
            viewHolder.rate.setVisibility(View.VISIBLE);
        }else{
            viewHolder.rate.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    viewHolder.rate.getLayoutParams());
            lp.setMargins(5, 5, 5, 5);
            viewHolder.rate.setLayoutParams(lp);
        }


        // Resets the action bar and its divider to visible first, because a recycled row may still
        // have them hidden from a sponsor with no e-kit, agenda or poll.
        viewHolder.rel_lin_main.setVisibility(View.VISIBLE);
        viewHolder.view2.setVisibility(View.VISIBLE);
        // The eight blocks below cover every combination of the e-kit, agenda and poll flags, so
        // exactly one runs per bind. txt_session, txt_view_presentation and txt_view_poll are the
        // actions, while view and view3 are the dividers between them. For example, e-kit and poll
        // without agenda shows presentation and poll, and hides session and its divider.
        if(mydialogs.isEkitsponsorid() && mydialogs.isAgendasponsorid() && mydialogs.isPollsponsorid()){
            viewHolder.txt_session.setVisibility(View.VISIBLE);
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.txt_view_presentation.setVisibility(View.VISIBLE);
            viewHolder.view3.setVisibility(View.VISIBLE);
            viewHolder.txt_view_poll.setVisibility(View.VISIBLE);
        }

        if(mydialogs.isEkitsponsorid() && mydialogs.isAgendasponsorid() && !mydialogs.isPollsponsorid()){
            viewHolder.txt_session.setVisibility(View.VISIBLE);
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.txt_view_presentation.setVisibility(View.VISIBLE);
            viewHolder.view3.setVisibility(View.GONE);
            viewHolder.txt_view_poll.setVisibility(View.GONE);
        }

        if(mydialogs.isEkitsponsorid() && !mydialogs.isAgendasponsorid() && mydialogs.isPollsponsorid()){
            viewHolder.txt_session.setVisibility(View.GONE);
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.txt_view_presentation.setVisibility(View.VISIBLE);
            viewHolder.view3.setVisibility(View.VISIBLE);
            viewHolder.txt_view_poll.setVisibility(View.VISIBLE);
        }

        if(!mydialogs.isEkitsponsorid() && mydialogs.isAgendasponsorid() && mydialogs.isPollsponsorid()){
            viewHolder.txt_session.setVisibility(View.VISIBLE);
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.txt_view_presentation.setVisibility(View.GONE);
            viewHolder.view3.setVisibility(View.VISIBLE);
            viewHolder.txt_view_poll.setVisibility(View.VISIBLE);
        }

        if(mydialogs.isEkitsponsorid() && !mydialogs.isAgendasponsorid() && !mydialogs.isPollsponsorid()){
            viewHolder.txt_session.setVisibility(View.GONE);
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.txt_view_presentation.setVisibility(View.VISIBLE);
            viewHolder.view3.setVisibility(View.GONE);
            viewHolder.txt_view_poll.setVisibility(View.GONE);
        }

        if(!mydialogs.isEkitsponsorid() && mydialogs.isAgendasponsorid() && !mydialogs.isPollsponsorid()){
            viewHolder.txt_session.setVisibility(View.VISIBLE);
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.txt_view_presentation.setVisibility(View.GONE);
            viewHolder.view3.setVisibility(View.GONE);
            viewHolder.txt_view_poll.setVisibility(View.GONE);
        }

        if(!mydialogs.isEkitsponsorid() && !mydialogs.isAgendasponsorid() && mydialogs.isPollsponsorid()){
            viewHolder.txt_session.setVisibility(View.GONE);
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.txt_view_presentation.setVisibility(View.GONE);
            viewHolder.view3.setVisibility(View.GONE);
            viewHolder.txt_view_poll.setVisibility(View.VISIBLE);
            viewHolder.view2.setVisibility(View.VISIBLE);
        }

        // A sponsor with no e-kit, agenda or poll has its whole action bar hidden, including
        // view2.
        if(!mydialogs.isEkitsponsorid() && !mydialogs.isAgendasponsorid() && !mydialogs.isPollsponsorid()){
            viewHolder.txt_session.setVisibility(View.GONE);
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.txt_view_presentation.setVisibility(View.GONE);
            viewHolder.view3.setVisibility(View.GONE);
            viewHolder.txt_view_poll.setVisibility(View.GONE);
            viewHolder.view2.setVisibility(View.GONE);
            viewHolder.rel_lin_main.setVisibility(View.GONE);
        }

        // Whether the favorite button is shown depends only on the fav flag given to the
        // constructor, not on the sponsor.
        if(fav){
            viewHolder.favorite.setVisibility(View.VISIBLE);
        }else{
            viewHolder.favorite.setVisibility(View.GONE);
        }

        Log.e("Sponsor rating--", "" + mydialogs.isRate);

        // The icons follow the per-item isRate and isFav flags. saveRating and performAction
        // update those flags, so a later rebind draws the same state the tap produced.
        if(mydialogs.isRate){
            viewHolder.rate.setImageURI(Uri.parse("res:/2131231020"));
        }else{
            viewHolder.rate.setImageURI(Uri.parse("res:/2131231021"));
        }

        Log.e("SponsorAdapter", ""+mydialogs.isFav);
        if(mydialogs.isFav){
            viewHolder.favorite.setImageURI(Uri.parse("res:/2131230910"));
        }else{
            viewHolder.favorite.setImageURI(Uri.parse("res:/2131230909"));
        }
        Log.e("SponsorAdapter", ""+String.valueOf(status.get(i)));
        // The expanded flag for this position decides whether the details panel is visible and
        // which expand icon is shown.
        if(status.get(i))
        {
            viewHolder.info_lay.setVisibility(View.VISIBLE);
            viewHolder.expand_btn.setImageURI(Uri.parse("res:/2131230950"));
        }else
        {
            viewHolder.info_lay.setVisibility(View.GONE);
            viewHolder.expand_btn.setImageURI(Uri.parse("res:/2131230939"));
        }

        viewHolder.txt_companyname.setText(mydialogs.sponsor.sponsor_name);
        viewHolder.txt_website.setText(mydialogs.sponsor.website_url);
        // OR-ing in the underline flag keeps the TextView's existing paint flags.
        viewHolder.txt_website.setPaintFlags(viewHolder.txt_website.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        // Empty email, contact person or mobile values hide their whole row. These fields must not
        // be null, because isEmpty is called on them.
        if(mydialogs.sponsor.sponsor_email.isEmpty()) {
            viewHolder.lin_useremail.setVisibility(View.GONE);
        }
        else {
            viewHolder.lin_useremail.setVisibility(View.VISIBLE);
            viewHolder.user_email.setText(mydialogs.sponsor.sponsor_email);
            viewHolder.user_email.setPaintFlags(viewHolder.user_email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        if(mydialogs.sponsor.contperson.isEmpty()) {
            viewHolder.lin_username.setVisibility(View.GONE);
        }
        else {
            viewHolder.lin_username.setVisibility(View.VISIBLE);
            viewHolder.user_name.setText(mydialogs.sponsor.contperson);
        }

        if(mydialogs.sponsor.mobile.isEmpty()) {
            viewHolder.lin_contact.setVisibility(View.GONE);
        }
        else {
            viewHolder.lin_contact.setVisibility(View.VISIBLE);
            viewHolder.user_contact.setPaintFlags(viewHolder.user_contact.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.user_contact.setText(mydialogs.sponsor.mobile);
        }
        Log.e("SponsorAdapter", ""+mydialogs.sponsor.image_url);

        if (!mydialogs.sponsor.image_url.equals(""))
            viewHolder.companylogo.setImageURI(Uri.parse("file://" + Uri.parse(sessionManager.getPATH() + mydialogs.sponsor.image_url)));
        else
        viewHolder.companylogo.setImageURI(Uri.parse("res:/2131230887"));

        // The view4 divider stays visible only when both the description and the highlighted text
        // are non-empty; either one being empty hides it.
        viewHolder.view4.setVisibility(View.VISIBLE);
        if(!mydialogs.sponsor.sponsor_description.isEmpty())
        {
            viewHolder.txt_about.setText(mydialogs.sponsor.sponsor_description);
        } else {
            viewHolder.txt_about.setText("");
            viewHolder.view4.setVisibility(View.GONE);
        }

        // The highlighted text is shown only when present, and it is hidden otherwise.
        if(!mydialogs.sponsor.highlightedtext.isEmpty())
        {
            viewHolder.description.setText(mydialogs.sponsor.highlightedtext);
            viewHolder.description.setVisibility(View.VISIBLE);
        } else {
            viewHolder.description.setVisibility(View.GONE);
            viewHolder.view4.setVisibility(View.GONE);
        }

        return gridView;
    }

    /**
     * Toggles the favorite for a sponsor. If it is not yet a favorite, saveFavorite creates one;
     * if it is, the record kept in favDB is soft-deleted. That second branch requires favDB to be
     * set whenever isFav is true.
     */
    private void performAction(SponsorItem sponsorItem,View view) {
        if(!sponsorItem.isFav) {
            saveFavorite(sponsorItem, view);
        }else {
            sponsorItem.favDB.deleted = "true";
            sponsorItem.favDB.save();
            sponsorItem.isFav = false;
            ((SimpleDraweeView) view).setImageURI(Uri.parse("res:/2131230909"));
            // An exception from resetAlarm is only printed, so the favorite change already saved
            // stays in place.
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts a pending, non-deleted favorite, then reads back the first record matching sponsor,
     * user and status. That record is kept on the item so a later un-favorite can mark it deleted.
     */
    private void saveFavorite(SponsorItem lobbys, View view){

        UserFavoritesDB userFavoritesDB=new UserFavoritesDB(sessionManager.getUserId(),"Sponsor",lobbys.sponsor.sponsorId,event_id,"Pending","false");
        userFavoritesDB.save();

        lobbys.favDB = UserFavoritesDB.find(UserFavoritesDB.class,
                "favoritable_type=? AND favoritable_id=? AND invitee_id=? AND status=? AND deleted=?","Sponsor",
                lobbys.sponsor.sponsorId, sessionManager.getUserId(),"Pending","false").get(0);

        // The item's flag and the tapped button's icon are updated at once, without a full list
        // refresh.
        lobbys.isFav = true;
        ((SimpleDraweeView) view).setImageURI(Uri.parse("res:/2131230910"));

        // Points are announced only when the adapter was built for a leaderboard-enabled event.
        if(isLeaderBoard)
            Toast.makeText(mContext,"You earned 5 points",Toast.LENGTH_SHORT).show();
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Rating has no separate action step; this method just hands the tap to saveRating.
     */
    private void performActionRating(SponsorItem sponsorItem, View view) {
        saveRating(sponsorItem, view);
    }

    /**
     * Treats the rate button as a toggle. The first tap writes rating "1" out of "5" and the next
     * writes "0". Existing RatesDB records are looked up by rate_id equal to the sponsor id, and
     * the first one's ratId is reused.
     */
    private void saveRating(SponsorItem lobbys, View view) {
        RatesDB ratesDB = new RatesDB();
        List<RatesDB> ratesDBS = RatesDB.find(RatesDB.class, "rate_id=?","" + lobbys.sponsor.sponsorId);
        if(ratesDBS.size() > 0){
            for (int j = 0; j <ratesDBS.size();j++){
                Log.e("rating--",""+ratesDBS.get(0).rating);
                Log.e("rate id--",""+ratesDBS.get(0).rateId);
                Log.e("ID----",""+ratesDBS.get(0).ratId);
            }

        }
        // Not yet rated and no record: a new RatesDB is created with "0" as its first argument.
        // Not yet rated with a record: a new RatesDB carrying that record's ratId is saved.
        if(!lobbys.isRate){
            if(ratesDBS.size() == 0) {
                RatesDB ratesDB1 = new RatesDB("0", lobbys.sponsor.sponsorId, "Sponsor", sessionManager.getUserId(), "1", "5", "", "Pending");
                lobbys.isRate = true;
                ratesDB1.save();
                ((SimpleDraweeView) view).setImageURI(Uri.parse("res:/2131231020"));
                try {
                    AlarmManagerBroadcastReceiver.resetAlarm(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                ratesDB.ratId = ratesDBS.get(0).ratId;
                ratesDB.rateId = lobbys.sponsor.sponsorId;
                ratesDB.rateType = "Sponsor";
                ratesDB.userId = sessionManager.getUserId();
                ratesDB.rating = "1";
                ratesDB.out_of = "5";
                ratesDB.comments = "";
                ratesDB.status = "Pending";
                lobbys.isRate = true;
                ratesDB.save();
                ((SimpleDraweeView) view).setImageURI(Uri.parse("res:/2131231020"));
                try {
                    AlarmManagerBroadcastReceiver.resetAlarm(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            // Already rated: this branch writes rating "0" and relies on at least one RatesDB
            // record existing for the sponsor, which the earlier branches create.
            ratesDB.ratId = ratesDBS.get(0).ratId;
            ratesDB.rateId = lobbys.sponsor.sponsorId;
            ratesDB.rateType = "Sponsor";
            ratesDB.userId = sessionManager.getUserId();
            ratesDB.rating = "0";
            ratesDB.out_of = "5";
            ratesDB.comments = "";
            ratesDB.status = "Pending";
            lobbys.isRate = false;
            ratesDB.save();
            ((SimpleDraweeView) view).setImageURI(Uri.parse("res:/2131231021"));
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            AlarmManagerBroadcastReceiver.resetAlarm(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlarmManagerBroadcastReceiver.resetAlarm(mContext);
    }

    /**
     * Caches the child views of one inflated row, so binding does not call findViewById again on
     * every scroll.
     */
    class OptionGridViewHolder {

        SimpleDraweeView companylogo,expand_btn,favorite,rate;
        TextView txt_companyname,txt_website,txt_about,email;
        LinearLayout lin_username,lin_useremail,info_lay,lin_contact;
        SimpleDraweeView img_user,img_email,img_contact;
        TextView user_name,user_email,user_contact;
        View view1;
        RelativeLayout rel_lin_main;
        TextView txt_session,txt_view_presentation,txt_view_poll,description;
        View view,view2,view3,view4;
        /**
         * Every lookup uses an id from R.layout.sponsor_row_new, and the casts must match the
         * widget types declared in that layout.
         */
        OptionGridViewHolder(View layoutView)
        {
            companylogo = (SimpleDraweeView)layoutView.findViewById(R.id.companylogo);
            expand_btn = (SimpleDraweeView) layoutView.findViewById(R.id.expand_btn);
            favorite = (SimpleDraweeView) layoutView.findViewById(R.id.favorite);
            rate = (SimpleDraweeView) layoutView.findViewById(R.id.rate);
            txt_companyname = (TextView) layoutView.findViewById(R.id.txt_companyname);
            txt_website = (TextView) layoutView.findViewById(R.id.txt_website);
            txt_about = (TextView) layoutView.findViewById(R.id.txt_about);
            lin_username = (LinearLayout) layoutView.findViewById(R.id.lin_username);
            lin_useremail = (LinearLayout) layoutView.findViewById(R.id.lin_useremail);
            info_lay = (LinearLayout) layoutView.findViewById(R.id.info_lay);
            lin_contact = (LinearLayout) layoutView.findViewById(R.id.lin_contact);
            img_user = (SimpleDraweeView) layoutView.findViewById(R.id.img_user);
            img_email = (SimpleDraweeView) layoutView.findViewById(R.id.img_email);
            img_contact = (SimpleDraweeView) layoutView.findViewById(R.id.img_contact);
            user_name=(TextView)layoutView.findViewById(R.id.user_name);
            user_email=(TextView)layoutView.findViewById(R.id.user_email);
            user_contact=(TextView)layoutView.findViewById(R.id.user_contact);
            view1 = layoutView.findViewById(R.id.view1);
            rel_lin_main = (RelativeLayout) layoutView.findViewById(R.id.rel_lin_main);
            txt_session=(TextView)layoutView.findViewById(R.id.txt_session);
            txt_view_presentation=(TextView)layoutView.findViewById(R.id.txt_view_presentation);
            txt_view_poll=(TextView)layoutView.findViewById(R.id.txt_view_poll);
            description=(TextView)layoutView.findViewById(R.id.description);
            view=layoutView.findViewById(R.id.view);
            view2=layoutView.findViewById(R.id.view2);
            view3=layoutView.findViewById(R.id.view3);
            view4=layoutView.findViewById(R.id.view4);
        }
    }
}
