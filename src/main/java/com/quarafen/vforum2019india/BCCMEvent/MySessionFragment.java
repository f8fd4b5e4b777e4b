/*
 * Shows the user's favourited sessions for one event as a list grouped by start date. The fragment
 * reads color, eventId, userId and title from its arguments, then starts ShowDataTask both when
 * the view is created and on every resume. The task's background step finds the user's non-deleted
 * "Sessions" favourites, resolves each one to an AgendasDB row, then sorts and groups those rows
 * into SessionItem entries. Its onPostExecute then binds a MySessionAdapter or shows the
 * empty-state text. The view fields and the task reference are shared between the fragment and its
 * inner task.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.MySessionAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySessionFragment extends Fragment{
    TextView default_text;
    SimpleDraweeView bg;
    ImageView logo;
    ProgressBarCircle progress;
    ListView listView;
    MySessionAdapter adapter;
    SessionManager sessionManager;
    String color, eventId, userId, title;

    /**
     * Only one load task is tracked. Starting a new one replaces this reference, and the old task
     * is cancelled first only when it is still RUNNING.
     */
    ShowDataTask showDataTask = null;
    ProgressBarCircle progressDBLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_session, container, false);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        progress = (ProgressBarCircle)rootView. findViewById(R.id.progress);
        listView = (ListView)rootView. findViewById(R.id.list);
        progressDBLoad = (ProgressBarCircle)rootView. findViewById(R.id.progressDBLoad);
        sessionManager = new SessionManager(getActivity());

        // The fragment must be created with an arguments Bundle, or this line throws a
        // NullPointerException. A missing or unparsable color value makes Color.parseColor below
        // fail as well.
        Bundle args = this.getArguments();
        color = args.getString("color");
        eventId = args.getString("eventId");
        userId = args.getString("userId");
        title = args.getString("title");

        Log.e("Session color:: ","--"+color);
        Log.e("Session eventId:: ","--"+eventId);
        Log.e("Session userId:: ","--"+userId);

        default_text.setTextColor(Color.parseColor(color));

        // The outer spinner stays visible until onPostExecute hides it, which happens on every
        // result branch.
        progress.setVisibility(View.VISIBLE);
        // A task that is still RUNNING is cancelled so that its onPostExecute never runs. A
        // pending or finished task is simply replaced.
        if(showDataTask != null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                showDataTask.cancel(true);
                showDataTask = null;
            }
        }
        showDataTask = new ShowDataTask();
        showDataTask.execute();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(showDataTask != null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                showDataTask.cancel(true);
            }
            showDataTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(showDataTask != null){
            if(showDataTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                showDataTask.cancel(true);
                showDataTask = null;
            }
        }
        showDataTask = new ShowDataTask();
        showDataTask.execute();
    }

    /**
     * Loads and groups the favourited sessions off the main thread. agendaList and list are
     * written in doInBackground and read in onPostExecute, which AsyncTask runs on the main thread
     * after the background step has finished.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        List<SessionItem> agendaList;
        List<UserFavoritesDB> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The deleted column is compared with the string "false", so only favourites stored
            // with exactly that text are returned.
            list = UserFavoritesDB.find(UserFavoritesDB.class,"event_id=? AND invitee_id=? AND favoritable_type=? AND deleted=?",
                    eventId,userId,"Sessions","false");

            Log.e("MySessions size :: ","--"+list.size());
            if(list.size()>0){
                List<AgendasDB> quizessDBList = new ArrayList<>();
                for(UserFavoritesDB userFavoritesDB : list){
                    // Each favourite's favoritableId is matched against agenda_id. Only the first
                    // matching row is kept, and favourites with no agenda row are dropped, so the
                    // result can be shorter than list.
                    List<AgendasDB> ansDB = AgendasDB.find(AgendasDB.class,"agenda_id=?",userFavoritesDB.favoritableId);
                    if (ansDB.size() > 0){
                        quizessDBList.add(ansDB.get(0));
                    }
                }
                Log.e("Raw agenda quizessDBList size:: ","--"+quizessDBList.size());
                // Sorting happens before grouping, so the comparator decides both the order of the
                // date groups and the order of agendas inside each group.
                Collections.sort(quizessDBList,new AgendaBCCMFragment.SortListComparator());

                List<String> dateList = new ArrayList<>();
                agendaList = new ArrayList<>();

                if(quizessDBList.size() > 0) {
                    // group agendas by their start date
                    for (AgendasDB db : quizessDBList) {
                        // dateList records every start date that already has a SessionItem. If the
                        // date matches, the agenda is appended to the item whose trackName equals
                        // that date; otherwise a new group is opened. For sorted agendas dated A,
                        // A, B this yields two items: A with two agendas and B with one. A date is
                        // added only when its group is created, so each agenda lands in exactly
                        // one item.
                        if (dateList.size() > 0) {
                            boolean isThere = false;
                            for (String date : dateList) {
                                if(date.equals(db.startdatelisting)){
                                    for(SessionItem item : agendaList){
                                        if(item.trackName.equals(db.startdatelisting)){
                                            isThere = true;
                                            item.agendas.add(db);
                                        }
                                    }
                                }
                            }
                            if (!isThere) {
                                List<AgendasDB> list = new ArrayList<>();
                                list.add(db);
                                dateList.add(db.startdatelisting);
                                agendaList.add(new SessionItem(db.startdatelisting, list));
                            }
                        }else{
                            // The first agenda always opens a new group, because no dates have
                            // been recorded yet.
                            List<AgendasDB> list = new ArrayList<>();
                            list.add(db);
                            dateList.add(db.startdatelisting);
                            agendaList.add(new SessionItem(db.startdatelisting,list));
                        }
                    }

                    // This loop only logs each group and its agendas; it changes no data.
                    for(SessionItem item : agendaList){
                        Log.e("----------::","---------"+item.trackName);
                        Log.e("Session Date::","" +item.trackName);
                        Log.e("Session List Size::","" +item.agendas.size());
                        if(item.agendas.size()>0){
                            for(AgendasDB db : item.agendas){
                                Log.e("Agenda:: ","-- "+db.discription +" -- "+db.id +" -- "+db.agendaDate);
                                Log.e("Agenda:: ","-- "+db.discription +" -- "+db.id +" -- "+db.startdatelisting);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // doInBackground always assigns list, but it assigns agendaList only when list is
            // non-empty, so list has to be checked first.
            if(list.size()>0){
                Log.e("Size Session::","---------"+agendaList.size());
                if(agendaList.size()>0){
                    adapter = new MySessionAdapter(getActivity(),agendaList,color,title,true);
                    listView.setAdapter(adapter);
                    default_text.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }else {
                    // Clearing the adapter removes rows bound by an earlier load before the
                    // empty-state text appears.
                    listView.setAdapter(null);
                    default_text.setText("No data available.");
                    default_text.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            }else {
                listView.setAdapter(null);
                default_text.setText("No data available");
                default_text.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
            // The database spinner is hidden on every branch.
            progressDBLoad.setVisibility(View.GONE);
        }
    }
}
