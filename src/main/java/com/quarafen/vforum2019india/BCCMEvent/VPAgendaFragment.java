/*
 * Builds one agenda page from an AgendaItem passed to the constructor, styled by the color and
 * titles in the fragment's arguments. onCreateView reads those settings and starts a background
 * task that flattens the plain agenda rows and the sequence-sorted session headers into a single
 * list of adapter items. When the task finishes on the UI thread, it either shows the placeholder
 * text or attaches an AgendaListAdapter that carries the listener and the isMyAgenda flag. Tapping
 * one of the leading plain rows clears the host activity's gotoBack flag and opens the agenda
 * detail screen.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.AgendaListAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaAdapterItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.SessionItem;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.MyAgendaListener;
import com.quarafen.vforum2019india.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VPAgendaFragment extends Fragment {
    View view;
    ListView listView,listView2;
    AgendaItem list;
    AgendaListAdapter listAdapter;
    ProgressBarCircle progress;
    TextView default_text;
    ImageView logo;
    String userId;
    VPAgendaFragment vpAgendaFragment;
    private MyAgendaListener listener;
    private boolean isMyAgenda;

    /**
     * Needed by the fragment framework to recreate the fragment; it leaves list and listener null
     * and isMyAgenda false.
     */
    public VPAgendaFragment() {

    }

    /**
     * The data travels through constructor fields and not through the arguments, so a fragment
     * that the system recreates with the no-argument constructor has a null list, and its page
     * then shows no rows.
     */
    @SuppressLint("ValidFragment")
    public VPAgendaFragment(AgendaItem list, MyAgendaListener listener, boolean isMyAgenda) {
        this.list = list;
        this.listener = listener;
        this.isMyAgenda = isMyAgenda;
    }

    /**
     * color goes through Color.parseColor in several places, so the "color" argument must be a
     * string that method accepts, such as "#1A2B3C", or it throws IllegalArgumentException.
     */
    String color, eventId, title, titlePage;
    SessionManager sessionManager;
    ProgressBarCircle progressDBLoad = null;
    ConfigurationTask configurationTask = null;
    public String showAgenda;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agenda_bc, container, false);
        default_text = (TextView) rootView.findViewById(R.id.default_text);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView2 = (ListView) rootView.findViewById(R.id.listView2);
        view = rootView.findViewById(R.id.view);
        progressDBLoad = (ProgressBarCircle) rootView.findViewById(R.id.progressDBLoad);
        sessionManager = new SessionManager(getActivity());
        // The arguments bundle is read without a null check, so callers must set it before the
        // fragment is attached.
        Bundle extras = getArguments();
        color = extras.getString("color");
        eventId = extras.getString("eventId");
        title = extras.getString("title");
        titlePage = extras.getString("titlePage");
        showAgenda= extras.getString("showAgenda");
        Log.e("MyNetwork showAgenda:: ", "--" + showAgenda);
        Log.e("MyNetwork color:: ", "--" + color);
        Log.e("MyNetwork eventId:: ", "--" + eventId);
        default_text.setTextColor(Color.parseColor(color));
        // A task still running from an earlier onCreateView on this instance is cancelled first;
        // AsyncTask then skips its onPostExecute, so only one task sets the adapter on the new
        // views.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask(listener);
        configurationTask.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position maps straight into emptyAgendas, so only rows at the start of the
                // list, which come from emptyAgendas, match. Title rows come after them and open
                // their sessions through their own toggle and nested list.
                List<AgendasDB> list1 = list.emptyAgendas;
                System.out.println(  "Size of empty title--------- " + list1.size());
                if (position < list1.size()){
                    ((BCCMEventActivity)getActivity()).gotoBack=false;
                    AgendasDB agendasDB = list1.get(position);
                    System.out.println("STATUS RATING 2 --------- " + list1.get(0).rating_status);
                    Bundle bundle = new Bundle();
                    bundle.putString("Id", "" + agendasDB.agendaId);
                    bundle.putString("ratingStatus", agendasDB.rating_status);
                    bundle.putString("title", title);
                    android.app.Fragment fragment = new AgendaDetailsFragmentNew();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    // The detail screen replaces fragmentLayout through the activity's framework
                    // FragmentManager, not this support fragment's manager. It is pushed under the
                    // back-stack name "BECDetailAgenda", so Back returns to this list.
                    fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BECDetailAgenda").commit();
                }
            }
        });

        return rootView;
    }

    //agenda adapter
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        /**
         * doInBackground fills this list and onPostExecute reads it; AsyncTask runs them in that
         * order, so the UI step sees the finished list.
         */
        List<AgendaAdapterItem> agendaAdapterItems;
        MyAgendaListener listener;

        public ConfigurationTask(MyAgendaListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The list is created before the null check, so with no AgendaItem it stays empty and
            // onPostExecute shows the placeholder instead of failing.
            agendaAdapterItems = new ArrayList<>();
            if (list == null) return null;
            if (!list.emptyAgendas.isEmpty() && list.emptyAgendas != null) {
                for (AgendasDB beans : list.emptyAgendas) {
                    // The false flag marks a plain agenda row; the true flag in the loop below
                    // marks a session header, so plain rows always come first in the adapter.
                    agendaAdapterItems.add(new AgendaAdapterItem(false, beans));
                }
            }

            if (!list.titleAgendas.isEmpty() && list.emptyAgendas != null) {
                // Sorts the AgendaItem's own titleAgendas list in place, so its order changes for
                // every holder of that list, for example sequences 3, 1, 2 become 1, 2, 3.
                Collections.sort(list.titleAgendas, new SortListComparator());
                for (SessionItem titleBean : list.titleAgendas) {
                    agendaAdapterItems.add(new AgendaAdapterItem(true, titleBean));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            view.setBackgroundColor(Color.parseColor(color));

            if (agendaAdapterItems.isEmpty()) {
                listView.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                default_text.setTextColor(Color.parseColor(color));
                default_text.setVisibility(View.VISIBLE);
            } else if (getActivity() != null) {
                listAdapter = new AgendaListAdapter(getActivity(), agendaAdapterItems, color, title,showAgenda,  eventId,
                        this.listener, isMyAgenda);
                listView.setAdapter(listAdapter);
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    public static class SortListComparator implements Comparator<SessionItem> {
        @Override
        public int compare(SessionItem o1, SessionItem o2) {
            // Orders sessions by ascending sequence, so values 2 and 5 give -1. Equal sequences
            // give 0, and Collections.sort is stable, so such sessions keep their incoming order.
            return o1.sequence < o2.sequence ? -1 : (o1.sequence > o2.sequence ? 1 : 0);
        }
    }
}
