/*
 * Shows an event's sponsor list and handles calls and the post-login refresh for it. onCreateView
 * inflates the layout once, reads the event arguments and starts ConfigurationTask. The task's
 * background step loads the theme row and checks whether the leaderboard menu is active. Its
 * UI-thread step then marks each SponsorItem with rating, agenda, e-kit and poll flags from the
 * local tables and binds SponsorNewAdapter. add() places phone calls, deferring to
 * onRequestPermissionsResult under request code 104 when permission must be asked first, and
 * checkAndProceed refreshes logout controls, user id and the unread badge.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.SponsorNewAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.SponsorItem;
import com.quarafen.vforum2019india.BCCMEvent.loginpopup.FragmentLoginPopupV4;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

public class VPSponsorFragment extends FragmentLoginPopupV4 {
    /**
     * Self reference handed to the adapter; it is assigned right after execute() on the main
     * thread, so it is set before onPostExecute runs.
     */
    VPSponsorFragment vpSponsorFragment;
    TextView logout;
    RelativeLayout logoutLay;
    View v;
    boolean isLeaderBoard = false;
    ConfigurationTask configurationTask = null;
    String color, title, theme_id;
    boolean fav;
    boolean rated;
    /**
     * Parallel to sponsorDBs: one false entry per sponsor, rebuilt in onPostExecute and passed to
     * the adapter.
     */
    List<Boolean> status;
    List<SponsorItem> sponsorDBs;
    ProgressBarCircle progressDBLoad = null;
    SponsorNewAdapter adapter;
    ListView listView;
    public VPSponsorFragment() {
    }
    /**
     * Takes the sponsor list directly; if the fragment is recreated through the no-argument
     * constructor the list is null and onPostExecute substitutes an empty list.
     */
    @SuppressLint("ValidFragment")
    public VPSponsorFragment(List<SponsorItem> sponsorDBs) {
        this.sponsorDBs = sponsorDBs;
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so returning from the back stack reuses it and does not
        // rerun the task or reread arguments.
        if (v ==null){
            v = inflater.inflate(R.layout.fragment_sponsor,container,false);
            listView = (ListView)v.findViewById(R.id.listView);
            logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
            logout = (TextView) getActivity().findViewById(R.id.logout);
            progressDBLoad = (ProgressBarCircle)v.findViewById(R.id.progressDBLoad);
            sessionManager = new SessionManager(getActivity());

            // An arguments bundle is required here; a missing "fav" key reads as false.
            Bundle bundle = this.getArguments();
            color = bundle.getString("color");
            title = bundle.getString("title");
            event_id = bundle.getString("event_id");
            theme_id = bundle.getString("theme_id");
            fav = bundle.getBoolean("fav");


            // Cancels a still-running task before starting a fresh one, so two tasks never bind
            // adapters concurrently.
            if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
                configurationTask = null;
            }
            configurationTask = new ConfigurationTask();
            configurationTask.execute();
            vpSponsorFragment = this;

        }
        return v;
    }



    /**
     * Replaces the fragmentLayout container under the "Sessions" back-stack name;
     * commitAllowingStateLoss permits committing after state is saved, and
     * executePendingTransactions applies the swap immediately.
     */
    public void redirectToAnotherfRAGMENT(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout,fragment)
                .addToBackStack("Sessions")
                .commitAllowingStateLoss();
        getActivity().getSupportFragmentManager().executePendingTransactions();
    }
    /**
     * Kept as a field so the permission callback can start the same call once permission is
     * granted.
     */
    Intent callIntent;
    public void add(String number) {
        callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        Log.e("Mobile No--", "" + number);
        // On API 23 and up, a true result from checkPermission requests CALL_PHONE with code 104
        // and the call waits for the callback; otherwise the call starts at once.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if(CommonData.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)){
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},104);
            }else {
                getActivity().startActivity(callIntent);
            }
        }else{
            getActivity().startActivity(callIntent);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 104:

                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getActivity().startActivity(callIntent);
                } else {

                    CommonData.showPermissionDeniedDialog(getActivity(),getActivity().getResources().getString(R.string.callPermissionDenied));
                }
                break;

            default:
                break;
        }
    }
    @Override
    public void checkAndProceed() {
        logoutLay.setVisibility(View.VISIBLE);
        logout.setVisibility(View.VISIBLE);
        // The first stored user row for this event supplies the session user id; with no rows the
        // previous id stays.
        List<UserInfoDB> userInfoDBS = UserInfoDB.find(UserInfoDB.class, "event_id = ?", event_id+"");
        if (userInfoDBS.size() > 0){
            sessionManager.setUserId(userInfoDBS.get(0).userId);
        }
        // The points toast appears only for a new user ("true", any case) when the leaderboard
        // menu is active.
        if(sessionManager.getNEWUSER().equalsIgnoreCase("true")) {
            if(isLeaderBoard) {
                Toast.makeText(getActivity(), "You earned 10 points", Toast.LENGTH_SHORT).show();
            }
        }
        TextView unreadCount = (TextView) getActivity().findViewById(R.id.unreadCount);
        List<InviteeNotificationsDB> inviteeNotificationsDBList = InviteeNotificationsDB.find(InviteeNotificationsDB.class, "event_id=? AND open=?", event_id, "false");
        unreadCount.setText("");
        int unreadCountInt = inviteeNotificationsDBList.size();
        // Badge counts unopened notifications for the event: 150 shows "99+", 5 shows "5", and 0
        // hides the badge.
        if (unreadCountInt > 0){
            if (unreadCountInt > 99){
                unreadCount.setText("99+");
                unreadCount.setVisibility(View.VISIBLE);
            }else {
                unreadCount.setText("" +unreadCountInt);
                unreadCount.setVisibility(View.VISIBLE);
            }
        }else {
            unreadCount.setText("");
            unreadCount.setVisibility(View.GONE);
        }
        if (dialog!=null) {
            dialog.cancel();
        }
        // If access is no longer granted, the whole host activity is closed.
        if (!hasAccess()) {
            getActivity().finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The "ActivityOpened" flag triggers the popup once; clearing it right after keeps later
        // resumes from showing it again.
        if (getActivity().getSharedPreferences("SocialLogin", 0).getBoolean("ActivityOpened", false)) {
            showPopUp(getActivity());
        }
        getActivity().getSharedPreferences("SocialLogin", 0).edit().putBoolean("ActivityOpened",false).apply();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses the popup dialog so it does not outlive the fragment's attachment.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        ConfigurationTask() {
        }
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the spinner shows while the
            // queries run.
            progressDBLoad.setVisibility(View.VISIBLE);
        }
        protected Void doInBackground(Void... voids) {
            List<ThemesDB> themesDBS = ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
            Log.e("Theme Size::",""+themesDBS.size());
            // At least one theme row must exist for theme_id; an empty result makes get(0) throw.
            t = themesDBS.get(0);

            // Any matching active leaderboard icon row enables leaderboard behaviour for the
            // adapter and the login toast.
            List<EventIconsDB> eventIconsDBS = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?",
                    event_id+"","leaderboard","active");
            if (eventIconsDBS.size() > 0) {
                isLeaderBoard = true;
            }

            return null;
        }
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            status = new ArrayList<>();
            if (sponsorDBs == null) {
                sponsorDBs = new ArrayList<>();
            }
            for(SponsorItem p: sponsorDBs) {
                status.add(false);
            }

            // First rating pass: rating "1" sets rate true and "0" sets it false; other values
            // leave it unchanged, and later matching rows overwrite earlier ones.
            List<RatesDB> dbsList=RatesDB.find(RatesDB.class, "user_id=?",sessionManager.getUserId()+"");

            for (int i = 0; i < sponsorDBs.size(); i++) {
                for (int j = 0; j < dbsList.size(); j++) {
                    if (sponsorDBs.get(i).sponsor.sponsorId.equals(dbsList.get(j).rateId)) {
                        if (dbsList.get(j).rating.equals("1")) {
                            sponsorDBs.get(i).setRate(true);
                        }
                        if (dbsList.get(j).rating.equals("0")) {
                            sponsorDBs.get(i).setRate(false);
                        }

                    }
                }
            }
            // A sponsor is flagged once any agenda in the event names its id; the flag is only
            // ever set, never cleared here.
            List<AgendasDB> agendaDBS = AgendasDB.find(AgendasDB.class, "event_id=?",event_id+"");
            for (int i = 0; i < sponsorDBs.size(); i++) {
                for (int j = 0; j < agendaDBS.size(); j++) {
                    if (sponsorDBs.get(i).sponsor.sponsorId.equals(agendaDBS.get(j).sponsorid)) {
                        sponsorDBs.get(i).setAgendasponsorid(true);
                        Log.e("Session Size--",""+agendaDBS.size());
                        Log.e("Sponsor ID--",""+agendaDBS.get(j).sponsorid +"--"+sponsorDBs.get(i).sponsor.sponsorId);
                        Log.e("Agenda ID--",""+agendaDBS.get(j).agendaId);
                    }
                }
            }

            // Same matching as the agenda pass, flagging sponsors that own an e-kit entry in this
            // event.
            List<EKitDB> ekitDBList = EKitDB.find(EKitDB.class,"event_id=? ",event_id+"");
            Log.e("Ekit SIZE--",""+ekitDBList.size());

            for (int i = 0; i < sponsorDBs.size(); i++) {
                for (int j = 0; j < ekitDBList.size(); j++) {
                    if (sponsorDBs.get(i).sponsor.sponsorId.equals(ekitDBList.get(j).sponsorid)) {
                        sponsorDBs.get(i).setEkitsponsorid(true);
                        Log.e("Ekit Size--",""+ekitDBList.size());
                        Log.e("Sponsor ID--",""+ekitDBList.get(j).sponsorid +"--"+sponsorDBs.get(i).sponsor.sponsorId);
                        Log.e("Agenda ID--",""+ekitDBList.get(j).ekitId);
                    }
                }
            }

            // Second rating pass limited to "Sponsor" rows: a row stored as "1.0" matches neither
            // "1" nor "0" above, so this pass is what sets its rate to true.
            List<RatesDB> dbsList1 = Select.from(RatesDB.class).where(
                    Condition.prop("rate_type").eq("Sponsor"),
                    Condition.prop("user_id").eq(sessionManager.getUserId())).list();
            Log.e("Rate List--",""+dbsList1.size());
            for (int i = 0; i < sponsorDBs.size(); i++) {
                for (int j = 0; j < dbsList1.size(); j++) {
                    if (sponsorDBs.get(i).sponsor.sponsorId.equals(dbsList1.get(j).rateId)) {
                        if (dbsList1.get(j).rating.equals("1.0")) {
                            sponsorDBs.get(i).setRate(true);
                        }
                    }
                }
            }
            // Only polls shown at sponsor level count; a sponsor with any such poll gets
            // pollsponsorid set directly.
            List<PollDB> pollDBList = PollDB.find(PollDB.class,"event_id=? AND show_poll_at=?",event_id+"","sponsor_level");
            Log.e("Spons level Poll SIZE--",""+pollDBList.size());

            for (int i = 0; i < sponsorDBs.size(); i++) {
                for (int j = 0; j < pollDBList.size(); j++) {
                    if (sponsorDBs.get(i).sponsor.sponsorId.equals(pollDBList.get(j).sponsorid)) {
                        sponsorDBs.get(i).pollsponsorid = true;
                    }
                }
            }

            // Both VPSponsorFragment.this and vpSponsorFragment refer to this same instance,
            // passed under two adapter parameters.
            adapter = new SponsorNewAdapter(getActivity(),sponsorDBs,status,color,title,event_id,isLeaderBoard,listView, VPSponsorFragment.this,fav,vpSponsorFragment);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Spinner is hidden only after the adapter is bound, so the list appears fully
            // flagged.
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
