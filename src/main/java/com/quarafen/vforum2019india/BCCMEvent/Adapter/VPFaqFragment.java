/*
 * Fragment that inflates fragment_sponsor once and caches the root in v, so later onCreateView
 * calls return the same view without rereading the arguments. On first creation it reads color,
 * title, event_id and theme_id from the arguments and looks up the logout views in the host
 * activity. It then starts ConfigurationTask, which shows the progress circle and loads the
 * ThemesDB row for theme_id into t on a background thread. When the load finishes, the task
 * refreshes adapter if one is set and hides the progress circle.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Model.FaqItem;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragmentV4;

import java.util.List;

public class VPFaqFragment extends BaseFragmentV4 {

    public VPFaqFragment() {
    }

    String color,title;
    Intent callIntent;
    ListView listView;
    FaqAdapter adapter;
    SessionManager sessionManager;
    TextView logout;
    RelativeLayout logoutLay;
    List<FaqItem> faqDBs;
    boolean isLeaderBoard = false;
    boolean rated,fav;
    VPFaqFragment vpFaqFragment;
    ProgressBarCircle progressDBLoad = null;
    ConfigurationTask configurationTask = null;
    ThemesDB t;
    String event_id,theme_id;

    /**
     * Keeps the passed FAQ list by reference; when the system recreates the fragment it uses the
     * empty constructor, so faqDBs is then null.
     */
    public VPFaqFragment(List<FaqItem> faqDBs){
        this.faqDBs=faqDBs;
    }

    View v;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_sponsor, container, false);
            listView = (ListView) v.findViewById(R.id.listView);
            logoutLay = (RelativeLayout) getActivity().findViewById(R.id.logoutLay);
            logout = (TextView) getActivity().findViewById(R.id.logout);
            progressDBLoad = (ProgressBarCircle) v.findViewById(R.id.progressDBLoad);

            sessionManager =new SessionManager(getActivity());

            // Arguments must be set before the fragment is shown, since a missing bundle makes
            // these getString calls throw NullPointerException.
            Bundle bundle = this.getArguments();
            color = bundle.getString("color");
            title = bundle.getString("title");
            event_id = bundle.getString("event_id");
            theme_id = bundle.getString("theme_id");
            // Cancels a still-running task before starting another, so this fragment runs at most
            // one ConfigurationTask at a time.
            if(null != configurationTask && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)){
                configurationTask.cancel(true);
                configurationTask = null;
            }
            configurationTask = new ConfigurationTask();
            configurationTask.execute();

            vpFaqFragment = this;

        }

        return v;
    }

    private class ConfigurationTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread; get(0) needs at least one ThemesDB row with this theme_id,
            // otherwise it throws IndexOutOfBoundsException.
            List<ThemesDB> t_temp = ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
            Log.e("Theme Size::",t_temp.size()+"");
            t=t_temp.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so updating the adapter and the progress view
            // here is allowed; the refresh is skipped while adapter is null.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            progressDBLoad.setVisibility(View.GONE);
        }
    }

}
