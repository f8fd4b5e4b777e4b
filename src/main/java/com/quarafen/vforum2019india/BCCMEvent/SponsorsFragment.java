/*
 * Shows an event's sponsors in a tabbed pager, one tab per sponsor type, styled from the event's
 * stored theme. onCreateView reads the event and theme ids from the activity intent, records a
 * page-view analytic row and starts ConfigurationTask. That task loads the theme, font, event
 * record and favourites flag, applies colours, background and logo, then starts ShowDataTask.
 * ShowDataTask groups the event's sponsors by type, marks each one the current user has
 * favourited, and hands the groups and tab titles to the pager adapter. The fields t, isFav,
 * sponsorsList and tabTitlesList are filled by the tasks and read later by onResume and the
 * adapter.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ViewpagerSponsorAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.SponsorItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.Sponsors;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.SlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.SponsorDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Data flows one way: database rows are read on background threads, then views are updated in
 * onPostExecute on the UI thread.
 */
public class SponsorsFragment extends BaseFragment {

    Global global;

    ViewpagerSponsorAdapter adapter;

    ViewPager pager;

    SlidingTabLayout tabs;

    List<Sponsors> sponsorsList;

    List<String> tabTitlesList;

    String event_id, theme_id;

    TextView default_text, notes_text;

    ProgressBarCircle progress;

    Button homeButton;

    /**
     * Index of the page being shown, kept current by the pager listener so onResume can return to
     * the same tab after rebuilding the adapter.
     */
    int currentPosition;

    /**
     * Theme row loaded by ConfigurationTask; null until that task's background step has run, so
     * anything that reads its colours must wait for it.
     */
    ThemesDB t;

    SessionManager sessionManager;

    boolean isHomePage;
    String title;
    /**
     * isFav becomes true only when the event has an active favourites menu icon, and it is passed
     * to every adapter built here.
     */
    boolean isFav = false, isRate = false;

    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;
    SimpleDraweeView bg = null;
    ImageView logo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sponsors_fragment, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        sessionManager=new SessionManager(getActivity());
        default_text = rootView.findViewById(R.id.default_text);
        progress = rootView.findViewById(R.id.progress);
        notes_text = rootView.findViewById(R.id.notes_text);
        pager = rootView.findViewById(R.id.pager_Category);
        tabs = rootView.findViewById(R.id.tabs);
        progressDBLoad=rootView.findViewById(R.id.progressDBLoad);
        homeButton = rootView.findViewById(R.id.homeButton);
        global = (Global) getActivity().getApplicationContext();
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        SessionManager sessionManager = new SessionManager(getActivity());
        bg=rootView.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        // The arguments bundle supplies the title used for the heading and the empty-list message;
        // the home button shows only when isHomePage is set.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        try{
            isHomePage = bundle.getBoolean("isHomePage");
        }
        catch (Exception e){
            isHomePage=false;
        }

        if(isHomePage)
            homeButton.setVisibility(View.VISIBLE);
        else
            homeButton.setVisibility(View.GONE);

        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        logo=rootView.findViewById(R.id.logo);

        // A task left running from an earlier view of this fragment is cancelled before a new one
        // starts, so two tasks never write to the same views.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        AnalyticDB analyticDB = new AnalyticDB("Sponsor", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        // Both the scroll callback and the selection callback update currentPosition, so it tracks
        // the page even while a swipe is still in progress.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both background tasks are cancelled here so neither touches the destroyed views.
        if(showDataTask != null){
            showDataTask.cancel(true);
            showDataTask = null;
        }
        if(configurationTask != null){
            if(configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    @Override
    public void onResume() {
        // adapter is non-null only after ShowDataTask has built at least one tab; the adapter is
        // then rebuilt from the stored lists and the saved page is restored, while a fragment with
        // no sponsors skips this.
        if (adapter != null) {
            adapter = new ViewpagerSponsorAdapter(((BCCMEventActivity) getActivity()).getSupportFragmentManager(), sponsorsList, tabTitlesList, t.content_font_color, event_id, title, theme_id, isFav);
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);
        }

        super.onResume();
    }

    /**
     * First of the two chained tasks. It must finish before ShowDataTask runs, because the tab
     * indicator and adapter read colours from t.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        AssetManager assets;
        Typeface regularFace;
        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assets are fetched on the UI thread while the fragment is attached, so the
            // background step can build the typeface without calling getActivity.
            assets = getActivity().getAssets();

            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Only the first theme row with this id is used; the event is looked up the same way
            // by its p_id.
            List<ThemesDB> themesDB = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::", themesDB.size() + "");
            t = themesDB.get(0);
            regularFace = Typeface.createFromAsset(assets, "font/Helvetica.otf");

            eventsDB = EventsDB.find(EventsDB.class, "p_id=?",event_id).get(0);

            // Favourites are enabled for the event when a menu icon named favourites is marked
            // active for it.
            List<EventIconsDB> eventIconDB = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", event_id + "",
                    "favourites", "active");

            if(eventIconDB.size() > 0)
                isFav = true;

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            notes_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));

            // An empty skin_image means no background image is stored, so the theme's plain
            // background colour is used instead; otherwise the image is loaded from the session's
            // file path.
            if(!t.skin_image.equals("")){
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            }
            else{
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            notes_text.setTypeface(regularFace);
            notes_text.setText(title);

            // The event's inside logo is loaded from local storage when a path is stored,
            // otherwise a bundled drawable is shown.
            if(!eventsDB.inside_logo_url.equals(""))
                CommonData.initUiv(getActivity()).displayImage("file://"+Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url),logo, CommonData.noPlaceholder());
            else
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888",logo, CommonData.noPlaceholder());


            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            // ShowDataTask is started only here, after the theme is in place, and any earlier run
            // is cancelled first.
            if (showDataTask != null && showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                showDataTask.cancel(true);
                showDataTask = null;
            }

            showDataTask = new ShowDataTask();
            showDataTask.execute();

            progressDBLoad.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a message in place of the pager and hides the list's spinner; used when no sponsors
     * are found.
     */
    private void hideList(String text) {
        default_text.setText(text);
        default_text.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Orders sponsors by ascending sequence, and equal sequences compare as 0. Collections.sort is
     * stable, so rows with the same sequence keep the order the query returned.
     */
    public static class SortListComparator implements Comparator<SponsorDB> {
        public int compare(SponsorDB o1, SponsorDB o2) {
            if (o1.sequence < o2.sequence) {
                return -1;
            } else if (o1.sequence > o2.sequence)
                return 1;
            else if (o1.sequence == o2.sequence) {

            }
            return 0;
        }
    }

    /**
     * Builds the tab model: one Sponsors group per distinct sponsor type, each holding that type's
     * sponsors in sequence order.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {
        List<SponsorDB> allSponsors;
        String strs[];
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            allSponsors = SponsorDB.find(SponsorDB.class, "event_id=?", event_id);
            Collections.sort(allSponsors, new SortListComparator());

            Log.e("sponsor Result Size::", allSponsors.size() + "");

            if (allSponsors.size() > 0) {
                sponsorsList = new ArrayList<Sponsors>();

                // result collects each distinct sponsorType once as a comma-joined string, in
                // order of first appearance in the sorted list. For types Gold, Silver, Gold it
                // ends as "Gold,Silver", which gives the tab order.
                String result = "";
                for (SponsorDB sponsorDB : allSponsors) {
                    if(result.isEmpty())
                        result = sponsorDB.sponsorType;
                    else{
                        Log.e("Result String:","----" + result + "-----");
                        String resultArr[] = result.split(",");
                        if(resultArr.length > 0){
                            boolean isAvilable = false;
                            for(int i = 0; i < resultArr.length; i++){
                                if(resultArr[i].equals(sponsorDB.sponsorType)){
                                    isAvilable =  true;
                                }
                            }

                            if(!isAvilable)
                                result = result + "," + sponsorDB.sponsorType;
                        }
                        else
                            result = result + "," + sponsorDB.sponsorType;
                    }

                }

                Log.e("Result String::", "----------------------------" + result);

                strs = result.split(",");

                tabTitlesList = new ArrayList<String>();

                if (strs.length > 0) {
                    for (int i = 0; i < strs.length; i++) {
                        Log.e("Result Item::", "----------------------------");
                        Log.e("Result EventId::", event_id + "");
                        Log.e("Result sponsorType::", strs[i] + "");
                        // Each type is queried again on its own and sorted by sequence, so the
                        // order within a tab follows sequence as well.
                        List<SponsorDB> sponsorDBList = SponsorDB.find(SponsorDB.class, "event_id=? AND sponsor_type=?",
                                event_id + "", strs[i] + "");
                        List<SponsorItem> sponsorList = new ArrayList<SponsorItem>();

                        Collections.sort(sponsorDBList, new SortListComparator());
                        for (SponsorDB sponsorDB : sponsorDBList) {
                            SponsorItem sponsor = new SponsorItem();
                            // A sponsor counts as a favourite when a favourite row exists for it
                            // and the current user with deleted "false"; the first such row is
                            // kept so the adapter can refer to it.
                            List<UserFavoritesDB> favDB =  UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_id=? AND invitee_id=?  AND deleted=?",
                                    "Sponsor", sponsorDB.sponsorId, sessionManager.getUserId(), "false");
                            Log.e("Size of Fav Query:: ", "-- " + favDB.size());
                            sponsor.sponsor = sponsorDB;
                            if(favDB.size() > 0) {
                                sponsor.isFav = true;
                                sponsor.favDB = favDB.get(0);
                            }
                            else
                                sponsor.isFav = false;
                            sponsorList.add(sponsor);
                        }
                        tabTitlesList.add(strs[i]);
                        sponsorsList.add(new Sponsors(sponsorList, strs[i]));
                    }

                    // The first tab title is padded with spaces to come nearer the longest title's
                    // width. For titles "Gold" and "Platinum", max is 8 and extraSpace is 4, so
                    // space is 2. The loop runs space+1 = 3 times, giving "   Gold   ".
                    int max = 0;

                    for(String title : tabTitlesList){
                        if(max < title.length())
                            max = title.length();
                    }

                    int extraSpace = max - tabTitlesList.get(0).length();

                    if(extraSpace > 0) {
                        // An odd gap is rounded up: extraSpace 3 gives space 2.
                        int space = extraSpace%2 == 0 ? extraSpace / 2 : (extraSpace / 2)+1;
                        String änswer = tabTitlesList.get(0);
                        for(int j = 0; j <= space;j++){
                            änswer = " " + änswer + " ";
                        }
                        tabTitlesList.set(0,änswer);

                    }

                    for(String title : tabTitlesList){
                        Log.e("String title :", "--"+title+"--");
                    }

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // allSponsors is checked first; when it is empty, strs was never assigned, and the &&
            // stops before strs.length is read.
            if (allSponsors.size() > 0 && strs.length > 0) {

                adapter = new ViewpagerSponsorAdapter(((BCCMEventActivity) getActivity()).getSupportFragmentManager(), sponsorsList, tabTitlesList, t.content_font_color,
                        event_id, title, theme_id, isFav);

                pager.setAdapter(adapter);
                // The offscreen limit equals the tab count, so every sponsor page is kept alive
                // rather than rebuilt when swiping between tabs.
                pager.setOffscreenPageLimit(tabTitlesList.size());

                tabs.setDistributeEvenly(true);
                tabs.setTabTextColor(Color.parseColor("#000000"));
                tabs.setBackgroundColor(Color.parseColor("#EBEBEB"));

                // Every tab's indicator uses the theme's bar colour, whatever its position.
                tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public int getIndicatorColor(int position) {
                        return Color.parseColor(t.bar_color);
                    }

                });

                // currentPosition is reset to 0 because the new adapter starts on the first tab.
                currentPosition = 0;

                tabs.setViewPager(pager);
                progress.setVisibility(View.GONE);
            } else {
                hideList("No " + title
                       + " available.");
            }
            progressDBLoad.setVisibility(View.GONE);
        }

    }

}
