/*
 * Shows an event's e-kit documents as a searchable list of folders and single files, loaded from
 * the server when online and from the local EKitDB table when offline. After the view is built,
 * ConfigurationTask loads the theme and event rows in the background and styles the screen. It
 * then either calls getEkits or starts ShowDataTask, whose results reach the ListViews through
 * setOnlineListData or setOfflineData; these narrow the list when the 'from' argument is Agenda or
 * Sponsor. Typing in the search field reruns performSearch, which builds filtered lists in memory.
 * Clicking an item stores its rows on the Global application object and replaces this fragment
 * with a subfolder, detail or web view screen on the back stack.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.EkitDBAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.EkitDBItem;
import com.quarafen.vforum2019india.BCCMEvent.Model.EkitDataResp;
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
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Keeps both data sources side by side: ekitslist for the server response and ekitDBItems for the
 * local table, with isFromDB telling performSearch which one is live. Each source has its own
 * ListView and click handler. When this fragment is replaced onto the back stack, the instance
 * outlives its view, so these fields keep their values when onCreateView runs again on return.
 */
public class BCCMekitFragment extends BaseFragment {
    View v;
    TextView default_text;
    /**
     * Fragment arguments, filled once in onCreate and read in onCreateView for title, agenda_id,
     * sponsor_id, from and isHomePage.
     */
    Bundle bundle;
    /**
     * progress covers the network fetch; progressDBLoad covers the two background database tasks.
     */
    ProgressBarCircle progress, progressDBLoad=null;
    /**
     * Server e-kits, keeping only those whose list is non-empty. It stays null until a successful
     * fetch, and ConfigurationTask checks for null to decide whether to fetch again.
     */
    List<Ekits> ekitslist;
    /**
     * Offline groups built by ShowDataTask: one folder item per distinct tag plus one item per
     * non_folder row. It stays null until that task has run.
     */
    List<EkitDBItem> ekitDBItems;
    RestAdapter restAdapter;
    ConfigurationTask configurationTask = null;
    SessionManager sessionManager;
    String event_id;
    EkitAdapter adapter;
    EkitDBAdapter dbAdapter;
    Global glob;
    /**
     * Theme row assigned by ConfigurationTask in the background. Its content_font_color is passed
     * to every adapter, so binding a list depends on that task having assigned it first.
     */
    ThemesDB t;
    ImageView logo=null;
    /**
     * Current search text, lowercased in afterTextChanged; an empty string means no filter. It
     * survives view recreation, which lets onCreateView reopen the search line.
     */
    String search="";
    /**
     * False for the server source, true for the local table; set by ConfigurationTask when it
     * starts a load.
     */
    boolean isFromDB=false;
    /**
     * Set false by hideList(String, boolean) when the source has nothing to show. Nothing in this
     * class sets it back to true, and while it is false performSearch does nothing.
     */
    boolean isDataPresent = true;
    private API api;
    TextView faq_text;
    String theme_id;
    InternetConnectionDetector icd;
    ListView listView, listViewDB;
    RelativeLayout search_lay;
    EditText search_text;
    MySearchView searchView;
    boolean isHomePage;
    Button homeButton;
    String agenda_id;
    String sponsor_id;
    String title;
    /**
     * Argument 'from'. 'Agenda' or 'Sponsor' narrows the list to rows linked to agenda_id or
     * sponsor_id; null shows everything.
     */
    String From;
    /**
     * Set false after a successful response. ConfigurationTask calls getEkits in both of its
     * branches, so the value does not change what happens there.
     */
    boolean isAgenda=true;
    boolean isSponsor =true;
    SimpleDraweeView bg;
    View divider;
    ShowDataTask showDataTask;
    boolean flag = false;
    /**
     * ekitslistLink holds the sponsor-filtered server list; ekitslistSearch holds the current
     * online search results.
     */
    List<Ekits> ekitslistLink,ekitslistSearch;
    /**
     * Offline counterparts: agenda- or sponsor-filtered groups, and offline search results.
     */
    List<EkitDBItem> ekitDBItemsLink,ekitDBItemsSearch;
    List<Ekitlist> subFolderListSearch;
    /**
     * Set true when a sub-folder name matches during either search.
     */
    boolean searchCheck=false;

    /**
     * Arguments are copied only while bundle is still null, so an instance that already has one
     * keeps it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundle == null) {
            bundle = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This runs again each time the fragment returns from the back stack, so every view
        // reference is re-bound here while the data fields keep their earlier values.
        v = inflater.inflate(R.layout.fragment_bccm_ekit, container, false);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        glob = (Global) getActivity().getApplicationContext();
        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());
        listView = (ListView) v.findViewById(R.id.listView);
        listViewDB = (ListView) v.findViewById(R.id.listViewDB);
        search_lay = (RelativeLayout) v.findViewById(R.id.search_lay);
        search_text = (EditText) v.findViewById(R.id.editview);
        searchView = (MySearchView) v.findViewById(R.id.searchView);
        divider = v.findViewById(R.id.divider);
        progressDBLoad = (ProgressBarCircle) v.findViewById(R.id.progressDBLoad);


        homeButton = (Button) v.findViewById(R.id.homeButton);

        search_lay.setVisibility(View.VISIBLE);
        bg = (SimpleDraweeView) v.findViewById(R.id.bg);
        // The event and theme ids come from the host activity's intent, not from the fragment
        // arguments. The database queries and the API call are keyed by them.
        Intent i = getActivity().getIntent();
        event_id = i.getStringExtra("EventsDB Id");
        theme_id = i.getStringExtra("Theme Id");
        Log.e("Id Extra::",event_id);

        // The fragment must be created with arguments, because these reads go straight to bundle.
        title = bundle.getString("title");
        agenda_id = bundle.getString("agenda_id");
        sponsor_id = bundle.getString("sponsor_id");
        From = bundle.getString("from");

        Log.e("Agenda ID--",""+agenda_id);
        Log.e("Sponsor ID--",""+sponsor_id);
        Log.e("From--",""+From);

        ekitslistLink = new ArrayList<Ekits>();
        ekitDBItemsLink = new ArrayList<EkitDBItem>();

        // getBoolean returns false for a missing key, and the catch also falls back to false.
        try {
            isHomePage = bundle.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }

        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else
            homeButton.setVisibility(View.GONE);
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        // Retrofit client against the base_url_fetch resource, using OkHttp transport with logging
        // off. api is called only by getEkits.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url_fetch)).setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        logo = (ImageView) v.findViewById(R.id.logo);

        // Saves one page-view analytics row each time the view is created, tagged with the user
        // id, event id and platform.
        new AnalyticDB("E-Kit","","page view",sessionManager.getUserId(),event_id,"Android").save();


        // Any task left from an earlier view is cancelled before a new one starts. A cancelled
        // AsyncTask skips onPostExecute, so it cannot style views that were replaced.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        // The search icon and the whole search bar both open the text line through startAnimation.
        searchView.setOnClickSearchListener(new MySearchView.OnClickSearchListener() {
            @Override
            public void onClickSearch() {
                startAnimation();
            }
        });
        search_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation();
            }
        });
        // LINE shows and focuses the text field; SEARCH collapses back to the icon and hides the
        // field.
        searchView.setOnChangeListener(new MySearchView.OnChangeListener() {
            @Override
            public void onChange(MySearchView.State state) {
                switch (state) {
                    case LINE:
                        search_text.setVisibility(View.VISIBLE);
                        search_text.requestFocus();
                        break;
                    case SEARCH:
                        search_text.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // A search kept from before the view was recreated reopens the text line, so the active
        // filter stays visible.
        if (!search.isEmpty()){
            searchView.changeLine();
            search_text.setVisibility(View.VISIBLE);
        }

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercasing here lets each search method use contains against lowercased names
                // and tags. Every edit reruns the filter.
                search = s.toString().toLowerCase();
                performSearch();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Hides the keyboard and takes focus off the search field before navigating away.
                clearFocus();
                ((BCCMEventActivity) getActivity()).gotoBack = false;

                // adapter is whichever EkitAdapter was bound last, so while a search is shown,
                // position indexes the search results. Search-built items of type 'Non folder'
                // fail the folder test below and open the web view with their single row.
                Ekits ekit = (Ekits) adapter.getItem(position);
                if (ekit.type.equalsIgnoreCase("folder")) {
                    boolean check = false;
                    // A folder goes to the subfolder screen if any child has a non-empty
                    // sub_folder; otherwise its rows open in EkitDetail. Example: a search-built
                    // folder for sub_folder 'Slides' holds only rows whose sub_folder is 'Slides',
                    // so it takes the subfolder branch.
                    for (int i = 0; i < ekit.list.size(); i++) {

                        Log.e("Jugad"," 2 --> "+ekit.list.get(i).name + " --> "+ekit.list.get(i).tag + " --> "+ekit.list.get(i).sub_folder);
                        if(ekit.list.get(i).sub_folder != null && !ekit.list.get(i).sub_folder.isEmpty()){
                            check = true;
                            break;
                        }

                    }
                    Log.e("Jugad"," 3 --> "+check);

                    if(check) {   //--- Folder contains Subfolder
                        // Rows reach the next screen through the Global application object, not
                        // the bundle. The arguments carry only the position, title, the string
                        // 'false' as the offline flag, and the search state.
                        glob.subList = ekit.list;
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        Fragment fragment = new EkitSubfolderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("pos", "" + position);
                        bundle.putString("title", title);
                        bundle.putString("isOffline", "false");
                        bundle.putBoolean("fromSearch",searching);
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        // Every branch in both handlers replaces fragmentLayout and pushes onto
                        // the back stack under the same name. Back therefore returns here, and
                        // onCreateView runs again.
                        fragmentTransaction.replace(R.id.fragmentLayout, fragment)
                                .addToBackStack("BCCMNotesDet").commit();
                    } else {    //--- Folder doesn't contain Subfolder
                        // The detail rows go in glob.ekitdetail. The folder tag is passed under
                        // the key 'flodername' together with type 'data'.
                        glob.ekitdetail = ekit.list;
                        Log.e("SSS-", "" + ekit.list);
                        String folderName = ekit.tag;
                        Log.e("F Name--", "" + folderName);
                        Log.e("Size--", "" + glob.ekitdetail);
                        ArrayList<Ekits> Filelist = new ArrayList<Ekits>();

                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        Fragment fragment = new EkitDetail();
                        Bundle bundle = new Bundle();
                        bundle.putString("flodername", folderName);
                        bundle.putString("title", title);
                        bundle.putString("type", "data");
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        fragmentTransaction.replace(R.id.fragmentLayout, fragment)
                                .addToBackStack("BCCMNotesDet").commit();
                    }
                } else {
                    // A non-folder item is treated as one file: its first row supplies the URL,
                    // id, name and attachment type.
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    Fragment fragment = new EkitWebviewDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("attah_url", ekit.list.get(0).attachment_url);
                    bundle.putString("id", ekit.list.get(0).id);
                    bundle.putString("name", ekit.list.get(0).name);
                    bundle.putString("title", title);
                    bundle.putString("attachment_type", ekit.list.get(0).attachment_type);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    fragmentTransaction.replace(R.id.fragmentLayout, fragment)
                            .addToBackStack("BCCMNotesDet").commit();
                }


            }
        });

        // Offline twin of the handler above, driven by dbAdapter and EKitDB rows. Their subfolder
        // and ekitId fields correspond to sub_folder and id in the server model.
        listViewDB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                clearFocus();
                final EkitDBItem item = (EkitDBItem) dbAdapter.getItem(position);

                ((BCCMEventActivity) getActivity()).gotoBack = false;

                if (item.type.equalsIgnoreCase("folder")) {
                    boolean check = false;
                    for (int i = 0; i < item.list.size(); i++) {

                        if(item.list.get(i).subfolder != null && !item.list.get(i).subfolder.isEmpty()){
                            check = true;
                            break;
                        }
                    }

                    if(check) {   //--- Folder contains Subfolder
                        // Offline rows go to glob.eKitDBs, and the offline flag is the string
                        // 'true'.
                        glob.eKitDBs = item.list;
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        Fragment fragment = new EkitSubfolderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("pos", "" + position);
                        bundle.putString("title", title);
                        bundle.putString("isOffline", "true");
                        bundle.putBoolean("fromSearch",searching);
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        fragmentTransaction.replace(R.id.fragmentLayout, fragment)
                                .addToBackStack("BCCMNotesDet").commit();
                    } else{    //--- Folder doesn't contain Subfolder
                        glob.ekitdetaildb = item.list;
                        Log.e("SSS-", "" + item.list);
                        String folderName = item.tag;

                        // When the table has rows for this event whose subfolder equals the folder
                        // tag, they replace item.list as the detail list. With no match, the
                        // folder's own rows stay in glob.ekitdetaildb.
                        List<EKitDB> list = EKitDB.find(EKitDB.class, "event_id=? AND subfolder=?","" + event_id,
                                folderName);
                        if (list.size () > 0){
                            Log.e("LIST--","" + list);
                            Log.e("subfolder--",""+list.get(0).subfolder);
                            Log.e("attachment_type--",""+list.get(0).attachment_type);
                            Log.e("attachment_url--",""+list.get(0).attachment_url);
                            Log.e("name--",""+list.get(0).name);
                            glob.ekitdetaildb = list;
                        }

                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        Fragment fragment = new EkitDetail();
                        Bundle bundle = new Bundle();
                        bundle.putString("flodername",folderName);
                        bundle.putString("title", title);
                        // Same arguments as the online branch, except type is 'db'.
                        bundle.putString("type", "db");
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        fragmentTransaction.replace(R.id.fragmentLayout, fragment)
                                .addToBackStack("BCCMNotesDet").commit();

                    }


                } else {
                    // Same as the online file branch, except the id argument comes from ekitId.
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    Fragment fragment = new EkitWebviewDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("attah_url", item.list.get(0).attachment_url);
                    bundle.putString("id", item.list.get(0).ekitId);
                    bundle.putString("title", title);
                    bundle.putString("name", item.list.get(0).name);
                    bundle.putString("attachment_type", item.list.get(0).attachment_type);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    fragmentTransaction.replace(R.id.fragmentLayout, fragment)
                            .addToBackStack("BCCMNotesDet").commit();
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(search!= null && !search.isEmpty())
            performSearch();
        else
            searching = false;

    }

    private void performSearch() {

        // Empty text restores the unfiltered list for the active source. The link lists are
        // cleared first because the set methods append to them and would otherwise repeat entries.
        if(search.isEmpty()){
            if (isDataPresent) {
                if (!isFromDB) {
                    if (ekitslist != null && !ekitslist.isEmpty()) {

                        ekitslistLink.clear();
                        setOnlineListData();

                    } else {
                        hideList("No " + title + " available.",false);
                    }
                } else {

                    if (ekitDBItems != null && !ekitDBItems.isEmpty()) {

                        ekitDBItemsLink.clear();
                        setOfflineData();

                    } else {
                        hideList("No " + title + " available.",false);
                    }
                }
            }
        } else{       //---------------------------- Search Keyword ----------------------------
            // Passed as fromSearch to the subfolder screen by both click handlers.
            searching = true;
            if(isDataPresent){
                if (!isFromDB) {
                        // Scratch collections declared at the end of the class are reset before
                        // each online search.
                        eList.clear();
                        subfolderMap.clear();
                        filesListInFolder.clear();
                        main.clear();
                        folderKaSubFolderWithItsContainingFiles.clear();
                        mainTemp.clear();
                        searchFromList();
                } else
                    searchFromDB();
            }
        }
    }

    /**
     * Rebuilds the results on every call from the full ekitDBItems. A folder whose tag contains
     * the text is added whole, and every row whose name contains the text is also added as its own
     * 'Non Folder' item. One file can therefore appear both inside a matching folder and on its
     * own. Example: with text 'guide', folder 'Guides' holding 'User Guide.pdf' yields the folder
     * and that file.
     */
    private void searchFromDB() {

        ekitDBItemsSearch = new ArrayList<EkitDBItem>();
        if (ekitDBItems == null) return;
        for (EkitDBItem ekit : ekitDBItems) {
            if (ekit.type.equals("folder") && ekit.tag.toLowerCase().contains(search))
                ekitDBItemsSearch.add(ekit);

            HashMap<String,List<EKitDB>> m = new HashMap<>();

            if (ekit.list != null && ekit.list.size() > 0) {
                for (int i = 0; i < ekit.list.size(); i++) {
                    if (ekit.list.get(i).name.toLowerCase().contains(search)) {
                        List<EKitDB> list = new ArrayList<>();
                        list.add(ekit.list.get(i));
                        ekitDBItemsSearch.add(new EkitDBItem("Non Folder","",list));
                    }
                    // Rows without a subfolder are skipped here.
                    if (ekit.list.get(i).subfolder != null && ekit.list.get(i).subfolder.toLowerCase().contains(search)) {

                        // The inner loop adds row i once, at the first row sharing its subfolder
                        // ignoring case. checkRepeatedSubFolder stops later rows with the same
                        // exact name from adding it again.
                        List<EKitDB> listOfContent = new ArrayList<EKitDB>();        //--- List containing all subfolder

                        ArrayList<String> checkRepeatedSubFolder = new ArrayList<String>();               //--- to check sub folder already added or not
                        for(EKitDB k : ekit.list){
                            if(ekit.list.get(i).subfolder.equalsIgnoreCase(k.subfolder)){
                                if(!checkRepeatedSubFolder.contains(k.subfolder)) {
                                    checkRepeatedSubFolder.add(k.subfolder);
                                    listOfContent.add(ekit.list.get(i));
                                    Log.e("EKITS","\t\t1 for \t\t" + k.subfolder + "\t|\t" + ekit.list.get(i).subfolder +
                                            "\t|\t" + ekit.list.get(i).name);
                                }
                            }
                        }

                        // List of files in its subfolder(i)
                        if(m.containsKey(""+ekit.list.get(i).subfolder)){
                            List<EKitDB> ll = m.get(""+ekit.list.get(i).subfolder);
                            ll.addAll(listOfContent);
                            m.put(""+ekit.list.get(i).subfolder,ll);
                        } else {
                            m.put(""+ekit.list.get(i).subfolder,listOfContent);
                        }

                        searchCheck = true;
                    }
                }

            }
        }

        // A non-empty result gets a new dbAdapter, so offline clicks index into the results. An
        // empty result uses the hideList overload that leaves isDataPresent alone, so typing more
        // text searches again.
        if (!ekitDBItemsSearch.isEmpty()) {
            dbAdapter = new EkitDBAdapter(getActivity(), ekitDBItemsSearch,t.content_font_color);
            listViewDB.setAdapter(dbAdapter);
            listView.setVisibility(View.GONE);
            listViewDB.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            default_text.setVisibility(View.GONE);
        } else
            hideList(false, "No results found for \"" + search + "\"");
    }

    /**
     * Online search over ekitslist. For each e-kit, a folder whose tag contains the text is added
     * whole. Each row then matches either by sub_folder, collected per sub_folder name in m, or,
     * failing that, by name, which makes it a single-row 'Non folder' item. A row matched by
     * sub_folder is not also checked by name.
     */
    private void searchFromList() {

        ekitslistSearch = new ArrayList<Ekits>();

        ekitslistSearch = new ArrayList<Ekits>();

        if (ekitslist == null) return;
        for(Ekits ekit : ekitslist){
            if (ekit.type.equals("folder") && ekit.tag.toLowerCase().contains(search))
                ekitslistSearch.add(ekit);

            HashMap<String,List<Ekitlist>> m = new HashMap<>();

            if (ekit.list != null && ekit.list.size() > 0) {
                for (int i = 0; i < ekit.list.size(); i++) {
                    // Example with text 'sli': rows A and B both have sub_folder 'Slides', and C
                    // has none. A adds [A] under 'Slides'. B appends to give [A, B]. C is then
                    // checked by name only.
                    if (ekit.list.get(i).sub_folder != null && ekit.list.get(i).sub_folder.toLowerCase().contains(search)) {
                        Log.e("EKITS","\t\t1\t\t" + ekit.list.get(i).type + "\t|\t" + ekit.list.get(i).name +
                                                "\t|\t" + ekit.list.get(i).sub_folder);

                        List<Ekitlist> listOfContent = new ArrayList<Ekitlist>();        //--- List containing all subfolder

                        ArrayList<String> checkRepeatedSubFolder = new ArrayList<String>();               //--- to check sub folder already added or not
                        for(Ekitlist k : ekit.list){
                            if(ekit.list.get(i).sub_folder.equalsIgnoreCase(k.sub_folder)){
                                if(!checkRepeatedSubFolder.contains(k.sub_folder)) {
                                    checkRepeatedSubFolder.add(k.sub_folder);
                                    listOfContent.add(ekit.list.get(i));
                                    Log.e("EKITS","\t\t1 for \t\t" + k.sub_folder + "\t|\t" + ekit.list.get(i).sub_folder +
                                            "\t|\t" + ekit.list.get(i).name);
                                }
                            }
                        }

                        // List of files in its subfolder(i)
                        if(m.containsKey(""+ekit.list.get(i).sub_folder)){
                            List<Ekitlist> ll = m.get(""+ekit.list.get(i).sub_folder);
                            ll.addAll(listOfContent);
                            m.put(""+ekit.list.get(i).sub_folder,ll);
                        } else {
                            m.put(""+ekit.list.get(i).sub_folder,listOfContent);
                        }

                        searchCheck = true;
                    } else if (ekit.list.get(i).name.toLowerCase().contains(search)) {
                        Log.e("EKITS","\t\t2\t\t" + ekit.list.get(i).type + "\t|\t" + ekit.list.get(i).name +
                                "\t|\t" + ekit.list.get(i).sub_folder);
                        List<Ekitlist> list = new ArrayList<Ekitlist>();
                        list.add(ekit.list.get(i));
                        ekitslistSearch.add(new Ekits("Non folder","",list));
                    }
                }

                // Ekits 'name' as folder_name
                for (Map.Entry<String,List<Ekitlist>> entry : m.entrySet()) {
                    ekitslistSearch.add(new Ekits("folder",""+entry.getKey(),entry.getValue()));
                }

            }
        }

        // Empty results hide listView through the overload that keeps isDataPresent, so further
        // typing still searches.
        if (ekitslistSearch.isEmpty())
            hideList(true, "No results found for \"" + search + "\"");
        else {
            adapter = new EkitAdapter(getActivity(), ekitslistSearch,t.content_font_color);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            listViewDB.setVisibility(View.GONE);
            default_text.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the search line and focuses the field. The keyboard is requested 800 ms later through
     * a Handler created on the calling thread, which is the main thread for the click listeners
     * that call this.
     */
    private void startAnimation() {
        searchView.changeLine();
        search_text.setVisibility(View.VISIBLE);
        search_text.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(search_text, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 800);

    }

    /**
     * Hides the keyboard using the token of whichever view holds focus, then moves focus to the
     * logo so the search field loses it. Both item click handlers call this before navigating.
     */
    public void clearFocus() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        logo.requestFocus();
        search_text.clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
        showDataTask = null;
    }

    /**
     * Fetches the event's e-kits asynchronously. Retrofit's RestAdapter delivers Callback results
     * on the Android main thread, so the handlers may touch views directly. Each failure path,
     * whether a transport error, a null body, a non-Success status, or a null or empty e_kits,
     * ends in hideList(String, true), which also stops later searches.
     */
    private void getEkits() {

        progress.setVisibility(View.VISIBLE);

        api.getekits(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), sessionManager.getCLIENTID(), event_id, new Callback<EkitDataResp>() {
            @Override
            public void success(EkitDataResp ekitDataResp, Response response) {
                if (ekitDataResp != null) {
                    Log.e("Ekit Size ekitDataResp", "" + ekitDataResp);

                    String status = ekitDataResp.status;
                    if (status.equalsIgnoreCase("Success")) {
                        isAgenda=false;
                        if (ekitDataResp.e_kits != null) {

                            Log.e("Ekit Size array ::", "" + ekitDataResp.e_kits.size());
                            if (ekitDataResp.e_kits.size() > 0) {

                                ekitslist = new ArrayList<Ekits>();
                                // E-kits with an empty list are dropped, so each kept e-kit has at
                                // least one row for the click handlers to read.
                                for (Ekits ek : ekitDataResp.e_kits) {
                                    if (ek.list.size() > 0)
                                        ekitslist.add(ek);
                                }

                                // Keep all non-empty e-kits globally
                                glob.allList = ekitslist;
                                Log.e("AllList--",""+glob.allList.size());

                                setOnlineListData();

                            } else {
                                Log.e("Ekit Not found", "Size zero");
                                hideList("No " + title + " available.",true);
                            }
                        } else {
                            Log.e("Ekit Not found", "null");
                            hideList("No " + title + " available.",true);
                        }
                    } else {
                        Log.e("Ekit Not found", "Not success");
                        hideList("No " + title + " available.",true);
                    }
                } else {
                    Log.e("Ekit Not found", "resp null");
                    hideList("No " + title + " available.",true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Ekit Not found", "Retro failure");
                error.printStackTrace();
                hideList("No " + title + " available.",true);
            }
        });
    }

    /**
     * Binds the offline groups for the current 'from' mode. With no from, every group is shown.
     * With 'Agenda' or 'Sponsor', groups holding a row whose agendaid or sponsorid equals the
     * argument go into ekitDBItemsLink, which performSearch clears first. An empty ekitDBItems
     * uses the hideList overload that marks the data absent.
     */
    void setOfflineData(){
        if (!ekitDBItems.isEmpty()) {

            if(From!=null) {
                if (From.equals("Agenda") && !agenda_id.isEmpty() && agenda_id != null) {
                    if (ekitDBItems != null && ekitDBItems.size() > 0) {
                        for (int i = 0; i < ekitDBItems.size(); i++) {
                            if (ekitDBItems.get(i).list != null && ekitDBItems.get(i).list.size() > 0) {
                                for (int j = 0; j < ekitDBItems.get(i).list.size(); j++) {
                                    if (agenda_id.equals(ekitDBItems.get(i).list.get(j).agendaid)){
                                        ekitDBItemsLink.add(ekitDBItems.get(i));
                                    }
                                }
                            }
                        }
                        if (ekitDBItemsLink != null && ekitDBItemsLink.size() > 0) {
                            dbAdapter = new EkitDBAdapter(getActivity(), ekitDBItemsLink, t.content_font_color);
                            listViewDB.setAdapter(dbAdapter);
                            listView.setVisibility(View.GONE);
                            listViewDB.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        } else {
                            hideList("No " + title + " available.", true);
                        }
                    } else {
                        hideList("No " + title + " available.", true);
                    }
                }
                if (From.equals("Sponsor") && !sponsor_id.isEmpty() && sponsor_id != null) {
                    if (ekitDBItems != null && ekitDBItems.size() > 0) {
                        for (int i = 0; i < ekitDBItems.size(); i++) {
                            if (ekitDBItems.get(i).list != null && ekitDBItems.get(i).list.size() > 0) {
                                for (int j = 0; j < ekitDBItems.get(i).list.size(); j++) {
                                        // The break keeps each group to one entry even when
                                        // several of its rows match the sponsor.
                                        if (sponsor_id.equals(ekitDBItems.get(i).list.get(j).sponsorid)){
                                            ekitDBItemsLink.add(ekitDBItems.get(i));
                                            break;
                                        }
                                }
                            }
                        }
                        if (ekitDBItemsLink != null && ekitDBItemsLink.size() > 0) {
                            dbAdapter = new EkitDBAdapter(getActivity(), ekitDBItemsLink, t.content_font_color);
                            listViewDB.setAdapter(dbAdapter);
                            listView.setVisibility(View.GONE);
                            listViewDB.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        } else {
                            hideList("No " + title + " available.", true);
                        }
                    } else {
                        hideList("No " + title + " available.", true);
                    }
                }
            } else {
                dbAdapter = new EkitDBAdapter(getActivity(), ekitDBItems,t.content_font_color);
                listViewDB.setAdapter(dbAdapter);
                listView.setVisibility(View.GONE);
                listViewDB.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);

            }
        } else {
            hideList("No "+title+" available.",false);
        }
    }

    /**
     * Debug logging under one tag; String.valueOf turns null into the text 'null'.
     */
    public void log(Object object){
        Log.e("@Agenda",String.valueOf(object));
    }
    /**
     * Online counterpart of setOfflineData. With no from, it binds the whole ekitslist, and
     * 'Sponsor' binds the e-kits linked to sponsor_id. 'Agenda' binds no list at all; it gathers
     * the matching rows and opens EkitDetail at once.
     */
    void setOnlineListData(){
        if(From!=null) {
            if (From.equals("Agenda")) {
                List<Ekitlist> l = new ArrayList<>();
                log("1 ..... "+agenda_id);
                if (!agenda_id.isEmpty() && agenda_id != null) {
                    log("2 ..... "+(ekitslist!=null ? ekitslist.size() : 0));
                    if (ekitslist != null && ekitslist.size() > 0) {
                        // Example: agenda_id '12'; kit A has rows r1 (agenda '12', URL set) and r2
                        // (agenda '12', empty URL), and kit B has row r3 (agenda '12', URL set).
                        // This gives l = [r1, r3], because rows without an attachment URL are left
                        // out.
                        for (int i = 0; i < ekitslist.size(); i++) {
                            log("3 ..... "+(ekitslist.get(i).list!=null ? ekitslist.get(i).list.size() : 0));
                            if (ekitslist.get(i).list != null && ekitslist.get(i).list.size() > 0) {
                                for (int j = 0; j < ekitslist.get(i).list.size(); j++) {
                                    log("4 ..... "+agenda_id+"\t--\t"+ekitslist.get(i).list.get(j).agenda_id
                                        +"\t\t"+ekitslist.get(i).list.get(j).name+"\t\t"+ekitslist.get(i).list.get(j).sub_folder);
                                    if (agenda_id.equals(ekitslist.get(i).list.get(j).agenda_id) &&
                                            (ekitslist.get(i).list.get(j).attachment_url!=null && !ekitslist.get(i).list.get(j).attachment_url.isEmpty()))
                                        l.add(ekitslist.get(i).list.get(j));
                                }
                            }
                        }

                        glob.ekitdetail = l;
                        Log.e("SSS-", "" + l);
                        String folderName = "";
                        Log.e("F Name--", "" + folderName);
                        Log.e("Size--", "" + glob.ekitdetail);
                        ArrayList<Ekits> Filelist = new ArrayList<Ekits>();

                        // The detail screen is committed before the empty check, so EkitDetail
                        // opens even when l is empty, and hideList then also runs on this
                        // fragment's view.
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        Fragment fragment = new EkitDetail();
                        Bundle bundle = new Bundle();
                        bundle.putString("flodername", folderName);
                        bundle.putString("title", title);
                        bundle.putString("type", "data");
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                        fragmentTransaction.replace(R.id.fragmentLayout, fragment)
                                .addToBackStack("BCCMNotesDet").commit();

                        if (l == null || l.size() <= 0) {
                            hideList("No " + title + " available.", true);
                        }

                    } else {
                        hideList("No " + title + " available.", true);
                    }
                }
            }
            if (From.equals("Sponsor") && !sponsor_id.isEmpty() && sponsor_id != null) {
                if (ekitslist != null && ekitslist.size() > 0) {
                    for (int i = 0; i < ekitslist.size(); i++) {
                        if (ekitslist.get(i).list != null && ekitslist.get(i).list.size() > 0) {
                            for (int j = 0; j < ekitslist.get(i).list.size(); j++) {
                                    if (sponsor_id.equals(ekitslist.get(i).list.get(j).sponsor_id)) {
                                        // An e-kit is added once, at its first file that matches
                                        // sponsor_id. ekitslistLink is cleared first by
                                        // performSearch before calling here.
                                        ekitslistLink.add(ekitslist.get(i));
                                        break;
                                    }
                            }
                        }

                    }
                    // The adapter is rebuilt over the filtered list, so clicks index into
                    // ekitslistLink.
                    if (ekitslistLink != null && ekitslistLink.size() > 0) {
                        adapter = new EkitAdapter(getActivity(), ekitslistLink,t.content_font_color);
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        listViewDB.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        default_text.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        hideList("No " + title + " available.", true);
                    }
                } else {
                    hideList("No " + title + " available.", true);
                }
            }
        } else {
            // Without from, a null or empty ekitslist binds nothing and leaves the views as they
            // are.
            if (ekitslist != null && !ekitslist.isEmpty()) {
                adapter = new EkitAdapter(getActivity(), ekitslist,t.content_font_color);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                listViewDB.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                default_text.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Shows text in place of a list. f true hides the online listView and false hides the offline
     * listViewDB; both overloads also hide the spinner and the divider. This overload also sets
     * isDataPresent false, for the case where the source has no data at all.
     */
    private void hideList(String text,boolean f) {
        isDataPresent = false;
        default_text.setText(text);
        default_text.setVisibility(View.VISIBLE);
        if (f) {
            listView.setVisibility(View.GONE);
        } else {
            listViewDB.setVisibility(View.GONE);
        }
        progress.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Same display as the other overload but leaves isDataPresent untouched. The search methods
     * use it for an empty result, so later searches still run.
     */
    private void hideList(boolean f, String text) {

        default_text.setText(text);
        default_text.setVisibility(View.VISIBLE);

        if (f) {
            listView.setVisibility(View.GONE);
        } else {
            listViewDB.setVisibility(View.GONE);
        }
        progress.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Builds ekitDBItems from the local table on a background thread, then binds it on the main
     * thread in onPostExecute.
     */
    private class ShowDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // groupBy on tag gives one row per distinct folder tag for the event, and each tag is
            // then queried again for all of its rows. Example: three rows tagged 'Docs' and one
            // tagged 'Maps' become two folder items holding 3 and 1 rows.
            List<EKitDB> list = Select.from(EKitDB.class)
                    .where(Condition.prop("event_id").eq("" + event_id),
                            Condition.prop("type").eq("folder"))
                    .groupBy("tag").list();
            Log.e("Size Of result:-", "--" + list.size() + "--");
            ekitDBItems = new ArrayList<>();
            for (EKitDB item : list) {
                Log.e("Data Of result:-", "--" + item.type + "--" + item.tag + "--");

                List<EKitDB> folderItemList = EKitDB.find(EKitDB.class, "event_id = ? AND type = ? AND tag =?", event_id, "folder", item.tag);
                ekitDBItems.add(new EkitDBItem("folder", item.tag, folderItemList));
            }
            // Each non_folder row becomes its own item, with the row name as the tag.
            List<EKitDB> nonFolderList = EKitDB.find(EKitDB.class, "event_id = ? AND type = ?", event_id, "non_folder");
            for (EKitDB item : nonFolderList) {
                List<EKitDB> nonFolderItemList = new ArrayList<>();
                nonFolderItemList.add(item);
                ekitDBItems.add(new EkitDBItem("non_folder", item.name, nonFolderItemList));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // AsyncTask makes the background writes to ekitDBItems visible here on the main
            // thread.
            setOfflineData();

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the theme and event rows off the main thread, then styles the screen and chooses where
     * the e-kit data comes from.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        EventsDB eventsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Takes the first theme row for theme_id and the first event row whose p_id equals
            // event_id. The rest of the class relies on t being set after this.
            List<ThemesDB> list = ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
            Log.e("Theme Size::",""+list.size());
            t = list.get(0);

            List<EventsDB> listEvent = EventsDB.find(EventsDB.class, "p_id=?", event_id);
            eventsDB = listEvent.get(0);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so the
            // theme colours must be in a form it accepts, such as '#RRGGBB'.
            faq_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));
            search_text.setTextColor(Color.parseColor(t.content_font_color));
            search_text.setHintTextColor(Color.parseColor(t.content_font_color));
            faq_text.setText(title);

            // A non-empty skin_image is a file path relative to the session's storage path;
            // otherwise the plain background colour is used.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else
                bg.setBackgroundColor(Color.parseColor(t.background_color));

            // The event logo follows the same rule, falling back to a bundled drawable when no
            // logo path is stored.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url),
                        logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
            }
            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            // Online with no list yet, it fetches from the server; offline with no groups yet, it
            // loads the table in ShowDataTask. When data already exists from before the view was
            // recreated, an empty search rebinds it through performSearch, and a kept search is
            // reapplied by onResume.
            if (icd.isConnectingToInternet()) {
                if (ekitslist == null) {
                    if (isAgenda) {
                        getEkits();
                    }else{
                        getEkits();
                    }
                    isFromDB = false;
                } else if (search.isEmpty() && !"Agenda".equals(From)) {
                    performSearch();
                }
            } else {
                if (ekitDBItems == null) {
                    showDataTask = new ShowDataTask();
                    showDataTask.execute();
                    // Switches performSearch to the offline lists.
                    isFromDB = true;
                } else if (search.isEmpty()) {
                    performSearch();
                }
            }

            progressDBLoad.setVisibility(View.GONE);

        }
    }

    /**
     * Pair of a sub-folder name and its rows; list starts as an empty list rather than null.
     */
    class SubFolder{
        String name;
        ArrayList<Ekitlist> list = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<Ekitlist> getList() {
            return list;
        }

        public void setList(ArrayList<Ekitlist> list) {
            this.list = list;
        }
    }

    /**
     * Scratch collections for the online search. performSearch clears every one of them except
     * temp before calling searchFromList.
     */
    List<Ekitlist> eList = new ArrayList<>();
    List<Ekitlist> temp = new ArrayList<>();
    HashMap<String,List<Ekitlist>> subfolderMap = new HashMap<>();
    List<Ekitlist> filesListInFolder = new ArrayList<>();
    List<Ekitlist> mainTemp = new ArrayList<>();
    HashMap<String, List<Ekitlist>> folderKaSubFolderWithItsContainingFiles = new HashMap<>();
    HashMap<String, List<HashMap<String,List<Ekitlist>>>> main = new HashMap<>();


    /**
     * True while a keyword search is active. It is set by performSearch and cleared only by
     * onResume when the text is empty.
     */
    private boolean searching = false;

}
