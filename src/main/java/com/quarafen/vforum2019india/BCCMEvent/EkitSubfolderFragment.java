/*
 * Shows one e-kit screen as a list of folders and loose attachments, built from items already held
 * on the Global application object. onCreate keeps the fragment arguments. onCreateView binds the
 * views, reads the event and theme ids from the activity intent, records a page view and starts
 * ConfigurationTask. That task loads the theme and event rows off the main thread. Its
 * onPostExecute then styles the screen, groups the items from glob.eKitDBs or glob.subList into
 * rows, and installs the click listener. Clicking a folder row hands that folder's items to
 * EkitDetail through glob.subFolderDetailsList; clicking any other row opens EkitWebviewDetail
 * with that row's attachment.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitDBAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitSubFolderAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.EkitDBItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekitlist;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekits;
import com.quarafen.vforum2019india.CommonUse.MySearchView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.RestAdapter;

public class EkitSubfolderFragment extends BaseFragment {

    /**
     * Fragment arguments, read once in onCreate. onCreateView and ConfigurationTask read title,
     * pos, isHomePage and isOffline from it, so it must be non-null by then.
     */
    Bundle bundle;


    String agenda_id,theme_id, event_id,sponsor_id;
    private API api;
    ImageView logo = null;
    String search = "";
    Global glob;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    ListView listView,listViewDB;
    EkitSubFolderAdapter adapter;
    boolean isFromDB = false;
    boolean isDataPresent = true;
    /**
     * True when the arguments carry "fromSearch". In the online branch, if only one row results,
     * that row is then opened at once.
     */
    private boolean fromSearch = false;
    View divider;
    /**
     * Set to true only in the offline branch of ConfigurationTask.onPostExecute. The click
     * listener reads it at click time to choose between the "db" and "data" paths.
     */
    boolean isOffline;
    /**
     * Rows that back the list adapter: the first item of each folder (matched ignoring case) plus
     * every item that has no folder. Click positions index into this list.
     */
    List<Ekitlist> subFolderList= new ArrayList<>();

    List<Ekitlist> list= new ArrayList<>();
    /**
     * Every item that has a non-empty folder. It is kept so a click on a folder row can gather all
     * items of that folder.
     */
    List<Ekitlist> detailsList= new ArrayList<>();
    /**
     * Reused on each folder click: it is cleared, refilled with copies of that folder's items and
     * then handed to glob.subFolderDetailsList by reference.
     */
    List<Ekitlist> ekitlists= new ArrayList<>();
    EkitDBAdapter dbAdapter;
    List<EkitDBItem> ekitDBItems,ekitDBItemsSearch;
    ConfigurationTask configurationTask = null;
    ShowDataTask showDataTask;
    ProgressBarCircle progress,progressDBLoad=null;
    String pos ,title;
    TextView default_text,faq_text;
    SimpleDraweeView bg;
    RelativeLayout search_lay;
    EditText search_text;
    boolean isHomePage;
    Button homeButton;
    View v;
    List<Ekits.SubFolder> subList;
    MySearchView searchView;
    RestAdapter restAdapter;
    /**
     * Theme row loaded in ConfigurationTask.doInBackground. onPostExecute and the adapter read its
     * colours and skin image.
     */
    ThemesDB t;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are copied only while the field is still null, so a later onCreate on the same
        // instance keeps the first bundle.
        if (bundle == null) {
            bundle = getArguments();
            if (bundle != null)
                fromSearch = bundle.getBoolean("fromSearch", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        v = inflater.inflate(R.layout.fragment_bccm_ekit, container, false);
        default_text = v.findViewById(R.id.default_text);
        progress = v.findViewById(R.id.progress);
        faq_text = v.findViewById(R.id.faq_text);
        glob = (Global) getActivity().getApplicationContext();
        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());
        listView = v.findViewById(R.id.listView);
        listViewDB = v.findViewById(R.id.listViewDB);
        search_lay = v.findViewById(R.id.search_lay);
        search_text = v.findViewById(R.id.editview);
        searchView = v.findViewById(R.id.searchView);
        divider = v.findViewById(R.id.divider);
        progressDBLoad =v.findViewById(R.id.progressDBLoad);
        homeButton = (Button) v.findViewById(R.id.homeButton);
        search_lay.setVisibility(View.GONE);
        bg =v.findViewById(R.id.bg);

        Intent intent= getActivity().getIntent();
        // Both ids come from the hosting activity's intent, not from the fragment arguments.
        // ConfigurationTask queries the theme and event tables with them.
        event_id= intent.getStringExtra("EventsDB Id");
        theme_id= intent.getStringExtra("Theme Id");
        Log.e("Id Extra::",event_id);

        title = bundle.getString("title");

        pos = bundle.getString("pos");

        try {
            isHomePage = bundle.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }
        // The home button shows only when the "isHomePage" argument is true; a missing key reads
        // as false.
        if (isHomePage)
            homeButton.setVisibility(View.VISIBLE);
        else
            homeButton.setVisibility(View.GONE);

        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        logo = v.findViewById(R.id.logo);

        // Saves one analytics row each time the view is created, tagged as an E-Kit page view for
        // the current user and event.
        new AnalyticDB("E-Kit","","page view",sessionManager.getUserId(),event_id,"Android").save();


        // Only a task still in the RUNNING state is cancelled, so at most one running load updates
        // these views. A cancelled AsyncTask gets onCancelled instead of onPostExecute.
        if (configurationTask != null
                && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops a running load once the views are gone. Cancelling keeps its onPostExecute from
        // touching the destroyed views.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
                configurationTask.cancel(true);
            configurationTask = null;
        }

        showDataTask = null;
    }

    /**
     * Shows progressDBLoad before its background step and hides it afterwards. The background step
     * itself does no work.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDBLoad.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }

    }


    /**
     * Loads the theme and event rows in the background and builds the list on the main thread. It
     * shows progressDBLoad in onPreExecute and hides it as the last step of onPostExecute.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Takes the first row of each query, so theme_id and event_id must each match at least
            // one row. An empty result makes get(0) throw.
            List<ThemesDB> t_list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
            Log.e("Theme Size::",""+t_list.size());
            t = t_list.get(0);
            List<EventsDB> e_list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = e_list.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse, so the theme colour strings
            // must use such a form.
            faq_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            faq_text.setText(title);

            // A non-empty skin_image is a file path relative to the session PATH. An empty one
            // falls back to the theme background colour.
            if (!t.skin_image.equals("")) {

                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            }else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            // The event's inside logo is loaded from local storage when it is set. Otherwise a
            // bundled drawable is shown.
            if (!eventsDB.inside_logo_url.equals(""))
                CommonData.initUiv(getActivity())
                        .displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url)
                                , logo, CommonData.noPlaceholder());
            else
                CommonData.initUiv(getActivity())
                        .displayImage("drawable://2131230888"
                                , logo, CommonData.noPlaceholder());

            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());


            // Both branches below work the same way on subFolderList at the clicked position. They
            // differ only in the "type" value passed to EkitDetail ("db" offline, "data" online)
            // and in the online back-stack pop for search.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    if(isOffline){
                        ekitlists.clear();

                        ekitlists.clear();

                        // With an empty subFolderList the click does nothing.
                        if(subFolderList!=null && subFolderList.size()>0){
                            Ekitlist sList=subFolderList.get(position);
                            // A row with a folder opens the folder view. A row without one opens
                            // its attachment directly.
                            if(sList.sub_folder!=null && !sList.sub_folder.isEmpty()) {
                                // Gathers copies of every item in the clicked folder, matching
                                // names ignoring case. For example, items filed under "Brochures"
                                // and "brochures" both land in ekitlists when either row is
                                // clicked.
                                for (Ekitlist l : detailsList) {
                                    if (l.sub_folder != null && (l.sub_folder.equalsIgnoreCase(sList.sub_folder))) {
                                        Ekitlist list = new Ekitlist();
                                        list.name = l.name;
                                        list.agenda_id = l.agenda_id;
                                        list.id = l.id;
                                        list.attachment_type = l.attachment_type;
                                        list.attachment_url = l.attachment_url;
                                        list.event_id = l.event_id;
                                        list.sponsor_id = l.sponsor_id;
                                        list.sub_folder=l.sub_folder;
                                        ekitlists.add(list);
                                    }
                                }
                                // The global now refers to this fragment's ekitlists, so the next
                                // click here clears and refills the same list that EkitDetail was
                                // given.
                                glob.subFolderDetailsList=ekitlists;
                                String folderName=subFolderList.get(position).sub_folder;
                                FragmentManager fragmentManager = getActivity().getFragmentManager();
                                Fragment fragment = new EkitDetail();
                                Bundle bundle = new Bundle();
                                bundle.putString("flodername", folderName);
                                bundle.putString("title", title);
                                bundle.putString("type", "db");
                                bundle.putString("from", "SubFolder");
                                fragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                                // The transaction is added to the back stack, so Back returns to
                                // this folder list.
                                fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();
                            }else {
                                FragmentManager fragmentManager = getActivity().getFragmentManager();
                                Fragment fragment = new EkitWebviewDetail();
                                Bundle bundle = new Bundle();
                                // Passes the row's attachment fields under these exact key names,
                                // including "attah_url".
                                bundle.putString("attah_url", subFolderList.get(position).attachment_url);
                                bundle.putString("id", subFolderList.get(position).id);
                                bundle.putString("name", subFolderList.get(position).name);
                                bundle.putString("title", title);
                                bundle.putString("attachment_type", subFolderList.get(position).attachment_type);
                                fragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                                fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();
                            }
                        }
                    }else {
                        // Same steps as the offline branch, but with "type" set to "data".
                        ekitlists.clear();

                        ekitlists.clear();

                        if(subFolderList!=null && subFolderList.size()>0){
                            Ekitlist sList=subFolderList.get(position);
                            if(sList.sub_folder!=null && !sList.sub_folder.isEmpty()) {
                                for (Ekitlist l : detailsList) {
                                    if (l.sub_folder != null && (l.sub_folder.equalsIgnoreCase(sList.sub_folder))) {
                                        Ekitlist list = new Ekitlist();
                                        list.name = l.name;
                                        list.agenda_id = l.agenda_id;
                                        list.id = l.id;
                                        list.attachment_type = l.attachment_type;
                                        list.attachment_url = l.attachment_url;
                                        list.event_id = l.event_id;
                                        list.sponsor_id = l.sponsor_id;
                                        list.sub_folder=l.sub_folder;
                                        ekitlists.add(list);
                                    }
                                }
                                glob.subFolderDetailsList=ekitlists;
                                String folderName=subFolderList.get(position).sub_folder;
                                FragmentManager fragmentManager = getActivity().getFragmentManager();
                                // A lone folder reached from search replaces this screen instead of stacking on it
                                if (subFolderList.size()==1 && fromSearch)
                                    getFragmentManager().popBackStackImmediate();
                                Fragment fragment = new EkitDetail();
                                Bundle bundle = new Bundle();
                                bundle.putString("flodername", folderName);
                                bundle.putString("title", title);
                                bundle.putString("type", "data");
                                bundle.putString("from", "SubFolder");
                                fragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                                fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();
                            }else {
                                FragmentManager fragmentManager = getActivity().getFragmentManager();
                                Fragment fragment = new EkitWebviewDetail();
                                Bundle bundle = new Bundle();
                                bundle.putString("attah_url", subFolderList.get(position).attachment_url);
                                bundle.putString("id", subFolderList.get(position).id);
                                bundle.putString("name", subFolderList.get(position).name);
                                bundle.putString("title", title);
                                bundle.putString("attachment_type", subFolderList.get(position).attachment_type);
                                fragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                                fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMNotesDet").commit();
                            }
                        }
                    }

                }
            });
 

            // The arguments choose the source. The string "true" (any case) under "isOffline"
            // selects glob.eKitDBs; anything else selects glob.subList. The value must be a String
            // when the key is present, because equalsIgnoreCase is called on it.
            if (bundle.containsKey("isOffline") && bundle.getString("isOffline").equalsIgnoreCase("true")) {
                isOffline=true;


                log(" 1 --------------- Global ekit db size " + (glob.eKitDBs == null ? 0 : glob.eKitDBs.size()));

                // A null or empty source shows "No <title> available.", for example "No E-Kit
                // available." when title is "E-Kit".
                if(glob.eKitDBs!=null && glob.eKitDBs.size()>0){
                    subFolderList.clear();
                    detailsList.clear();
                    // For example, three entries with folders "Brochures" and "brochures" and one
                    // with no folder give two rows: the first "Brochures" item and the loose item.
                    // detailsList then holds both folder items.
                    for (EKitDB db : glob.eKitDBs) {

                        if(db.subfolder!=null && !db.subfolder.isEmpty()){
                            log("2 --------------- " + db.subfolder + "\t\t" + db.name);
                            Ekitlist e = new Ekitlist();

                            e.name = db.name;
                            e.agenda_id =db.agendaid;
                            e.id =db.ekitId;
                            e.attachment_type = db.attachment_type;
                            e.attachment_url= db.attachment_url;
                            e.event_id = db.eventId;
                            e.sponsor_id = db.sponsorid;
                            e.sub_folder = db.subfolder;

                            // isAdd becomes true when a row for this folder is already listed, so
                            // only the first item of each folder becomes a visible row.
                            boolean isAdd = false;
                            for (Ekitlist model : subFolderList) {
                                    // This calls equalsIgnoreCase on the new entry's non-null
                                    // sub_folder, so rows already in subFolderList whose
                                    // sub_folder is null simply do not match.
                                    if (e.sub_folder.equalsIgnoreCase(model.sub_folder)) {
                                        isAdd = true;
                                }
                            }

                            if (!isAdd) {

                                subFolderList.add(e);
                            }
                            // Every folder item goes into detailsList, whether or not it got its
                            // own row.
                            detailsList.add(e);
                        }else {
                            // Items without a folder become rows of their own and are not added to
                            // detailsList.
                            log("3 --------------- " + db.subfolder + "\t\t" + db.name);

                            Ekitlist e = new Ekitlist();

                            e.name = db.name;
                            e.agenda_id =db.agendaid;
                            e.id =db.ekitId;
                            e.attachment_type = db.attachment_type;
                            e.attachment_url= db.attachment_url;
                            e.event_id = db.eventId;
                            e.sponsor_id = db.sponsorid;
                            e.sub_folder = db.subfolder;    // sub_folder is null or empty here

                            subFolderList.add(e);
                        }
                    }

                    log("4 ---------------- subfolder size " + subFolderList.size());

                    if ( subFolderList.size() > 0 ) {
                        // The sort is descending on sub_folder, so for example "B" comes before
                        // "A". Empty sub_folder values go last, and a null sub_folder is ordered
                        // as empty.
                        Collections.sort(subFolderList, new Comparator<Ekitlist>() {
                            @Override
                            public int compare(Ekitlist o1, Ekitlist o2) {
                                return (o2.sub_folder == null ? "" : o2.sub_folder).compareTo(o1.sub_folder == null ? "" : o1.sub_folder);
                            }
                        });
                        // The adapter receives subFolderList itself, so list positions match the
                        // sorted order used by the click listener.
                        adapter = new EkitSubFolderAdapter(getActivity(), subFolderList, t.content_font_color,true);
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        listViewDB.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        default_text.setVisibility(View.GONE);
                    } else {
                        log("5 ---------------- Ekit Not found");
                        Log.e("Ekit Not found","Size zero");
                        default_text.setVisibility(View.VISIBLE);
                        default_text.setText("No " + title + " available.");
                    }




                } else {
                    log("6 ---------------- Ekit Not found");
                    Log.e("Ekit Not found","Size zero");
                    default_text.setVisibility(View.VISIBLE);
                    default_text.setText("No " + title + " available.");
                }


            } else {

                log(" 7 --------------- Global ekit db size " + (glob.eKitDBs == null ? 0 : glob.eKitDBs.size()));

                // Online branch: the same grouping as the offline branch, built by copying each
                // Ekitlist from glob.subList field by field.
                if(glob.subList!=null && glob.subList.size()>0){
                    subFolderList.clear();
                    detailsList.clear();
                    for (Ekitlist l : glob.subList) {

                        if(l.sub_folder!=null && !l.sub_folder.isEmpty()){
                            log("8 --------------- " + l.sub_folder + "\t\t" + l.name);
                            Ekitlist e = new Ekitlist();

                            e.name = l.name;
                            e.agenda_id =l.agenda_id;
                            e.id =l.id;
                            e.attachment_type = l.attachment_type;
                            e.attachment_url= l.attachment_url;
                            e.event_id = l.event_id;
                            e.sponsor_id = l.sponsor_id;
                            e.sub_folder = l.sub_folder;

                            boolean isAdd = false;
                            for (Ekitlist model : subFolderList) {
                                if ( e.sub_folder.equalsIgnoreCase(model.sub_folder)) {
                                    isAdd = true;
                                }
                            }

                            if (!isAdd) {

                                subFolderList.add(e);
                            }
                            detailsList.add(e);
                        }else {
                            log("9 --------------- " + l.sub_folder + "\t\t" + l.name);
                            Ekitlist e = new Ekitlist();

                            e.name = l.name;
                            e.agenda_id =l.agenda_id;
                            e.id =l.id;
                            e.attachment_type = l.attachment_type;
                            e.attachment_url= l.attachment_url;
                            e.event_id = l.event_id;
                            e.sponsor_id = l.sponsor_id;
                            e.sub_folder = l.sub_folder;
                            subFolderList.add(e);

                        }
                    }

                    log("10 ---------------- subfolder size " + subFolderList.size());

                    if (subFolderList.size() > 0) {

                        // Same descending folder order as the offline list.
                        Collections.sort(subFolderList, new Comparator<Ekitlist>() {
                            @Override
                            public int compare(Ekitlist o1, Ekitlist o2) {
                                return (o2.sub_folder == null ? "" : o2.sub_folder).compareTo(o1.sub_folder == null ? "" : o1.sub_folder);
                            }
                        });


                        adapter = new EkitSubFolderAdapter(getActivity(), subFolderList, t.content_font_color,true);
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        listViewDB.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        default_text.setVisibility(View.GONE);

                        // A lone row reached from search is opened at once by simulating a click
                        // at position 0. The listener ignores the null view and the id.
                        if (subFolderList.size() == 1 && fromSearch)
                            listView.performItemClick(null, 0, 0);
                    } else {
                        log("11 ---------------- Ekit Not found");
                        Log.e("Ekit Not found","Size zero");
                        default_text.setVisibility(View.VISIBLE);
                        default_text.setText("No " + title + " available.");
                    }
                } else {
                    log("12 ---------------- Ekit Not found");
                    Log.e("Ekit Not found","Size zero");
                    default_text.setVisibility(View.VISIBLE);
                    default_text.setText("No " + title + " available.");
                }
            }

            // Hides the load indicator on every path through this method, including the "not
            // available" cases.
            progressDBLoad.setVisibility(View.GONE);
        }
    }

    private void log(Object o) {
        Log.e("@KIT",String.valueOf(o));
    }

    /**
     * compare returns 0 only when both sub_folder fields refer to the same object or are both
     * null, and returns 1 otherwise, whichever order the arguments come in.
     */
    public class sortFolder implements  Comparator<Ekitlist> {
        @Override
        public int compare(Ekitlist o1, Ekitlist o2) {
            if(o1.sub_folder == o2.sub_folder)
        return 0;
            else
        return 1;
    }}
}
