/*
 * Shows an event's image gallery as a themed grid and opens the tapped image or folder in another
 * fragment. When the view is created it starts ConfigurationTask, which reads the theme, the event
 * row and the gallery icon's imagesetting from the local database off the UI thread. That task's
 * onPostExecute styles the screen and, when online, calls getGalleryData. getGalleryData turns the
 * response into data, presentList and the folder lists, which the grid adapter and the click
 * listener then share as fields. A tap either hands an image list to BCCMGalleryDetailFragment
 * through global.images with a start index, or passes the lists for the tapped folder to
 * BCCMGalleryImageFragment.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.BCCMGalleryAdapter;
import com.quarafen.vforum2019india.BCCMEvent.Model.GalleryResp;
import com.quarafen.vforum2019india.BCCMEvent.Model.Image;
import com.quarafen.vforum2019india.CommonUse.MyGridView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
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

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class BCCMGalleryFragment extends BaseFragment {
    private static final String TAG = "BCCMGalleryFragment";
    /**
     * Read from the hosting activity's intent; every database query and the gallery request are
     * keyed by these two ids.
     */
    String event_id,theme_id;
    /**
     * Two spinners: progressDBLoad covers the local database load and progress covers the network
     * fetch.
     */
    ProgressBarCircle progress,progressDBLoad = null;
    TextView default_text,gallery_text;
    InternetConnectionDetector icd;
    SessionManager sessionManager;
    RestAdapter restAdapter;
    private API api;
    MyGridView gallery_grid;
    BCCMGalleryAdapter adapter;
    private String color;
    List<String> values;
    /**
     * nonfolderPresentList collects images with an empty folder_id; folderPresentList holds the
     * sorted folder entries the grid shows in folder mode.
     */
    List<Image> nonfolderPresentList, folderPresentList;
    List<EventIconsDB> list2;
    /**
     * Kept so a still-running load can be cancelled when the view is rebuilt or destroyed.
     */
    ConfigurationTask configurationTask = null;
    Global global;
    SimpleDraweeView bg;
    ImageView logo;
    ThemesDB t;
    Button homeButton;
    boolean isHomePage;
    boolean isDataView = false;
    /**
     * Both folder_data and nonFolder_data are recreated as empty lists on every grid tap.
     */
    List<Image> nonFolder_data;
    List<Image> folderSequencepresentList;
    private boolean imageSetting_option = false;
    /**
     * Copied from the first "galleries" icon row for the event. The value "yes" in any letter case
     * switches the grid to folder mode. It stays empty until ConfigurationTask has loaded it.
     */
    private String imagesetting="";
    /**
     * data is the full image list of the last successful response; presentList is the grid entries
     * built from it.
     */
    List<Image> data, presentList, folder_data,updatedList;
    List<EventIconsDB> icons;
    /**
     * Set to true once the grid is built on folderPresentList.
     */
    private Boolean isImageFolder = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bccm_gallery, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        global = (Global)getActivity().getApplicationContext();
        gallery_grid = (MyGridView)view.findViewById(R.id.gallery_grid);
        default_text = (TextView)view.findViewById(R.id.default_text);
        gallery_text = (TextView)view.findViewById(R.id.gallery_text);
        progress = (ProgressBarCircle)view.findViewById(R.id.progress);
        progressDBLoad = (ProgressBarCircle)view.findViewById(R.id.progressDBLoad);
        homeButton = (Button)view.findViewById(R.id.homeButton);
        sessionManager = new SessionManager(getActivity());

        icd = new InternetConnectionDetector(getActivity());
        // A Retrofit client is built on every view creation, against the base_url string resource
        // with the OkHttp transport and request logging off. api is the typed interface that
        // getGalleryData calls.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);
        // The ids come from the activity's intent and the title from this fragment's arguments.
        // The arguments bundle must be non-null, because getString is called on it without a
        // check.
        Intent i = getActivity().getIntent();
        event_id = i.getStringExtra("EventsDB Id");
        Bundle bundle = this.getArguments();
        String title = bundle.getString("title");
        gallery_text.setText(title);
        bg = (SimpleDraweeView)view.findViewById(R.id.bg);
        theme_id = i.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        logo = (ImageView)view.findViewById(R.id.logo);

        // Bundle.getBoolean already yields false for a missing key. The catch maps any other
        // failure to false as well, which hides the home button.
        try {
            isHomePage = bundle.getBoolean("isHomePage");
        }catch (Exception e){
            isHomePage = false;
        }

        if(isHomePage)
            homeButton.setVisibility(View.VISIBLE);
        else
            homeButton.setVisibility(View.GONE);

        BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());

        // Cancelling an earlier task that is still running means its onPostExecute is not run, so
        // only the new task styles this view.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
                configurationTask = null;
            }
        }

        // The gallery fetch starts only from this task's onPostExecute, so the theme colour and
        // imagesetting are known before the response is processed.
        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        gallery_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // folder_data gathers every image in data that shares the tapped entry's
                // folder_id.
                folder_data = new ArrayList<>();
                nonFolder_data = new ArrayList<>();

                try {
                    // Appends each presentList image with an empty folder_id to
                    // nonfolderPresentList. That list is created in getGalleryData and is not
                    // reset here.
                    if (presentList.size() > 0) {
                        for (int j = 0; j < presentList.size(); j++) {
                            Image imageData = presentList.get(j);

                            String folder_id = imageData.folder_id;

                            if (folder_id.isEmpty()) {

                                nonfolderPresentList.add(imageData);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter was built on folderPresentList in folder mode and on presentList
                // otherwise, so the item comes from whichever list the grid shows.
                Image d = (Image)adapter.getItem(position);

                try {
                    // Example: data holds A (folder "3"), B (folder "3") and C (folder "").
                    // Tapping A gives folder_data [A, B]. Tapping C collects every image whose
                    // folder_id is empty.
                    for (int i = 0; i < data.size(); i++) {
                        String folder_id = data.get(i).folder_id;

                        if (d.folder_id.equals(folder_id)) {
                            folder_data.add(data.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Folder mode applies when imagesetting equals "yes" ignoring case. Otherwise the
                // outer else opens the tapped image within presentList.
                if(imagesetting.equalsIgnoreCase("yes")){
                    // In this class flagIsImagesView is only ever assigned false.
                    if(flagIsImagesView){
                        Fragment fragment = new BCCMGalleryDetailFragment();

                        flagIsImagesView = false;

                        Bundle bundle = new Bundle();
                        ((BCCMEventActivity)getActivity()).gotoBack = false;

                        Log.e("Size","" + folder_data.size());
                        // The detail screen gets its images from the shared Global application
                        // object. Only the start index and the title travel in the arguments
                        // bundle.
                        global.images = folder_data;
                        bundle.putInt("index", position);
                        bundle.putString("title", title);
                        fragment.setArguments(bundle);
                        // Using replace together with addToBackStack lets Back return to this
                        // grid.
                        getActivity().getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim)
                                .replace(R.id.fragmentLayout, fragment)
                                .addToBackStack("BECGallryDetail")
                                .commit();

                        ((BCCMEventActivity)getActivity()).gotoBack = false;
                    }else if (!d.folder_name.equals("") && !d.folder_name.isEmpty() || d.folder_name != null){

                        // This branch is taken whenever folder_name is non-null, even when it is
                        // empty, because the trailing null test in the condition above is then
                        // true.
                        if (flagIsImagesView) {
                            Fragment fragment = new BCCMGalleryDetailFragment();

                            flagIsImagesView = false;

                            Bundle bundle = new Bundle();
                            ((BCCMEventActivity) getActivity()).gotoBack = false;

                            Log.e("Size", "" + folder_data.size());
                            global.images = folder_data;
                            bundle.putInt("index", position);
                            bundle.putString("title", title);
                            fragment.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim)
                                    .replace(R.id.fragmentLayout, fragment)
                                    .addToBackStack("BECGallryDetail")
                                    .commit();
                        } else if (folder_data.size() > 0) {
                            // Opens the folder screen. The full response, the grid lists and the
                            // tapped folder's images go through the constructor; title and
                            // isHomePage go in the arguments so that screen shows the same header
                            // and home button.
                            Bundle properties = new Bundle();
                            properties.putString("title", gallery_text.getText().toString());
                            properties.putBoolean("isHomePage", isHomePage);

                            Fragment fragment = new BCCMGalleryImageFragment(data, presentList, nonfolderPresentList, folderPresentList, folderSequencepresentList,folder_data);
                            fragment.setArguments(properties);
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim);
                            fragmentTransaction.replace(R.id.fragmentLayout, fragment)
                                    .addToBackStack("BECGalleryImage")
                                    .commit();
                        }
                    }else {
                        // Opens the detail view over all of presentList at the tapped grid
                        // position.
                        Fragment fragment = new BCCMGalleryDetailFragment();

                        flagIsImagesView = false;

                        Bundle bundle = new Bundle();
                        ((BCCMEventActivity) getActivity()).gotoBack = false;

                        Log.e("Size", "" + presentList.size());
                        Log.e("Size_nof", "" + nonfolderPresentList.size());
                        global.images = presentList;
                        bundle.putInt("index", position);
                        bundle.putString("title", title);
                        fragment.setArguments(bundle);
                        getActivity().getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim)
                                .replace(R.id.fragmentLayout, fragment)
                                .addToBackStack("BECGallryDetail")
                                .commit();
                    }
                }else {
                    // Outside folder mode the grid was built on presentList itself, so the grid
                    // position indexes the tapped image directly in the detail screen.
                    Fragment fragment = new BCCMGalleryDetailFragment();

                    flagIsImagesView = false;

                    Bundle bundle = new Bundle();
                    ((BCCMEventActivity) getActivity()).gotoBack = false;

                    Log.e("Size", "" + presentList.size());
                    global.images = presentList;
                    bundle.putInt("index", position);
                    bundle.putString("title", title);
                    fragment.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.animator.enter_anim,R.animator.exit_anim)
                            .replace(R.id.fragmentLayout, fragment)
                            .addToBackStack("BECGallryDetail")
                            .commit();
                }
            }
        });

        // Saves one analytics row per view creation, tagged "Gallery" and "page view", with the
        // user id, event id and platform.
        AnalyticDB ad = new AnalyticDB(
                "Gallery",
                "",
                "page view",
                sessionManager.getUserId(),
                event_id,
                "Android"
        );
        ad.save();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The field is cleared whether or not the task was running, so the next onCreateView
        // starts a fresh load.
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    /**
     * Runs the database reads on a background thread. It leaves its results in the fragment fields
     * t and imagesetting, in list2 and in its own eventsDB, and onPostExecute reads them on the UI
     * thread.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;
        EventIconsDB eventIconsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // values and list2 are reset before each load.
            values = new ArrayList<>();
            list2 = new ArrayList<>();

            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Each get(0) throws when no row matches. The catch prints the error and leaves
                // the fields as they were, which is null on a first load.
                List<ThemesDB> themeList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
                Log.e("Theme Size::", "" + themeList.size());
                t = themeList.get(0);

                // Only the first matching "galleries" icon row supplies imagesetting.
                icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", event_id+"","galleries");
                EventIconsDB imagesetting1 = icons.get(0);
                imagesetting = imagesetting1.imagesetting;
                Log.e("Theme Size::", "" + themeList.size());
                List<EventsDB> eventList = EventsDB.find(EventsDB.class, "p_id=?", event_id);

                // Repeats the icons query and keeps the rows in list2.
                list2 = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", event_id+"","galleries");
                Log.e("result -> ",""+list2.toString());

                eventsDB = eventList.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Theme colours are strings passed to Color.parseColor; for example "#FF0000" parses,
            // and a string it cannot parse throws IllegalArgumentException.
            color = t.content_font_color;
            gallery_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));

            // A non-empty skin_image is a path under the session's storage path, loaded as a file
            // URI. Otherwise the theme's background colour is used.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            // Shows the event's logo file from the same storage path, or the bundled drawable when
            // the event has none.
            if(!eventsDB.inside_logo_url.equals("")){
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            }else{
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.hearse_vforum, logo, CommonData.noPlaceholder());
            }

            BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

            // When offline, a message replaces the grid. progressDBLoad is hidden right after,
            // because getGalleryData only starts the request and shows its own spinner.
            if (icd.isConnectingToInternet()){
                getGalleryData();
            } else {
                hideList(getResources().getString(R.string.internet_this_msg));
            }

            progressDBLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the event's images and builds the display lists. presentList gets one entry per
     * image when the setting is not "yes". With "yes" it gets one entry per distinct folder plus
     * every unfoldered image, and folderPresentList is its foldered subset sorted by
     * folder_sequence, or presentList itself when no image has a folder.
     */
    public void getGalleryData() {

        // The spinner stays until a grid is shown or hideList runs.
        progress.setVisibility(View.VISIBLE);

        // The request carries the session's client id, key and auth token plus the event id. The
        // Retrofit callback reports the outcome through success or failure.
        api.getGalleryData(
                sessionManager.getCLIENTID(),
                sessionManager.getKEY(),
                sessionManager.getAuthenticationToken(),
                event_id,
                new Callback<GalleryResp>() {
                    @Override
                    public void success(GalleryResp galleryResp, Response response) {

                        // A null response, a status other than "Success" (ignoring case), a null
                        // list or an empty list all end in hideList with the same message.
                        if (galleryResp != null) {
                            if (galleryResp.status.equalsIgnoreCase("Success")) {

                                if (galleryResp.galleries != null) {
                                    if (galleryResp.galleries.size() > 0) {

                                        // Keeps the whole response list so the click handler can
                                        // gather a folder's images from it.
                                        data = galleryResp.galleries;

                                        presentList = new ArrayList<>();
                                        nonfolderPresentList = new ArrayList<>();
                                        folderPresentList = new ArrayList<>();
                                        folderSequencepresentList = new ArrayList<>();

                                        try {

                                            // The first pass walks the images in response order.
                                            // imageData and folder_id are fields declared at the
                                            // bottom of the class and are reused on each
                                            // iteration.
                                            for (int i = 0; i < galleryResp.galleries.size(); i++) {
                                                imageData = galleryResp.galleries.get(i);
                                                folder_id = imageData.folder_id;

                                        // flag ends true when the current image is already
                                        // represented in presentList or was just added to it.
                                        boolean flag = false;

                                        // Not folder mode: every image goes into presentList. The
                                        // two tests together amount to the case-insensitive one.
                                        if(!imagesetting.equals("yes") && !(imagesetting.equalsIgnoreCase("yes"))){
                                            presentList.add(imageData);
                                            flag= true;
                                        }else if (!TextUtils.isEmpty(folder_id)) {
                                            // stays true only if the list is empty or the last checked item matches
                                            flag = true;
                                            // The loop breaks on the first entry with the same
                                            // folder_id; any non-matching entry sets flag to
                                            // false.
                                            for (Image item : presentList) {
                                                if (item.folder_id.equals(folder_id)) { //item already present
                                                    flag = true;
                                                    break;
                                                }
                                                flag = false;
                                            }
                                        }else{
                                            // An image with no folder always gets its own grid
                                            // entry.
                                            flag = true;
                                            presentList.add(imageData);
                                        }

                                        // Covers the empty-list case, where the loop left flag
                                        // true, so the first foldered image is still added.
                                        if (presentList.size() == 0 && !TextUtils.isEmpty(folder_id)) {
                                            presentList.add(imageData);

                                        }

                                        // Example in folder mode: A (folder "2"), B (folder "2"),
                                        // C (folder "") and D (folder "5") give presentList [A, C,
                                        // D]. A is added by the empty-list check, B matches A, C
                                        // is unfoldered, and D finds no match.
                                        if (!flag && !TextUtils.isEmpty(folder_id)) {
                                            presentList.add(imageData);
                                        }
                                    }

                                            try {

                                                // The second pass copies foldered entries into
                                                // folderPresentList and re-sorts after each add by
                                                // folder_sequence as text ignoring case, so "10"
                                                // sorts before "9". In the example this gives [A, D]
                                                // in sequence order.
                                                if (presentList.size() > 0) {
                                                    for (int j = 0; j < presentList.size(); j++) {
                                                        Image imageData = presentList.get(j);

                                                        String folder_id = imageData.folder_id;
                                                        String folder_seq = imageData.folder_sequence;

                                                        if (!folder_id.isEmpty()) {
                                                            folderPresentList.add(imageData);

                                                            Collections.sort(folderPresentList, new Comparator<Image>() {
                                                                @Override
                                                                public int compare(Image s1, Image s2) {
                                                                    return s1.folder_sequence.compareToIgnoreCase(s2.folder_sequence);
                                                                }
                                                            });
                                                        }
                                                    }

                                                }

                                                // folderSequencepresentList is handed to
                                                // BCCMGalleryImageFragment on a folder tap.
                                                for (Image items : folderPresentList) {
                                                    String folder_seq = items.folder_sequence;

                                                    if (items.folder_sequence.equals(folder_seq)) {
                                                        break;
                                                    }

                                                    if (folderPresentList.size() == 0 && !TextUtils.isEmpty(folder_seq)) {
                                                        folderSequencepresentList.add(items);
                                                    }

                                                    if (!TextUtils.isEmpty(folder_seq)) {
                                                        folderSequencepresentList.add(items);
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception E) {
                                            E.printStackTrace();
                                        }

                                        Log.e("folder list Size::", "" + presentList.size());
                                        Log.e("folder list Size::", "" + folderPresentList.size());

                                        if(!imagesetting.equals("yes") && !(imagesetting.equalsIgnoreCase("yes"))){
                                            if (presentList.size() > 0) {
                                                System.out.println("@@@@@ LIST DATA:"+presentList);
                                                adapter = new BCCMGalleryAdapter(getActivity(), presentList, color, imagesetting,"");
                                                gallery_grid.setAdapter(adapter);
                                                gallery_grid.setVisibility(View.VISIBLE);
                                                progress.setVisibility(View.GONE);
                                                isDataView = false;
                                            }
                                        }else{
                                            // With no folder among the images, the images themselves are the grid.
                                            if (folderPresentList.isEmpty()) folderPresentList = presentList;
                                            // When at least one folder exists, the unfoldered
                                            // images in presentList are not shown on the grid.
                                            if(folderPresentList.size() >0){
                                                adapter = new BCCMGalleryAdapter(getActivity(), folderPresentList, color, imagesetting,"");
                                                gallery_grid.setAdapter(adapter);
                                                gallery_grid.setVisibility(View.VISIBLE);
                                                progress.setVisibility(View.GONE);
                                                isDataView = false;
                                                isImageFolder = true;
                                            }
                                        }

                                    } else {
                                        hideList("No images available.");
                                    }
                                } else {
                                    hideList("No images available.");
                                }
                            } else {
                                hideList("No images available.");
                            }
                        } else {
                            hideList("No images available.");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The response can arrive after the fragment has detached; getResources
                        // needs an attached activity, so the method returns early.
                        if (getActivity() == null) return;
                        hideList(getResources().getString(R.string.internet_message));
                    }
                });
    }

    /**
     * Shows the message in place of the grid and stops the network spinner. It is used for
     * offline, empty and failed loads.
     */
    private void hideList(String message) {
        default_text.setText(message);
        default_text.setVisibility(View.VISIBLE);
        gallery_grid.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * imageData and folder_id are scratch fields for the first pass of getGalleryData.
     */
    private Image imageData;
    private int imageId;

    private String folder_id, folder_status;

        /**
         * Read on each grid tap before a screen is opened.
         */
        boolean flagIsImagesView = false;
}
