/*
 * Shows an event's image gallery in a grid and routes taps either into one folder's images or to a
 * full-screen detail fragment. onCreateView wires the views, builds a Retrofit client, reads the
 * event and theme ids from the activity intent and the title from the arguments, then starts
 * ConfigurationTask. That task reads the theme, the galleries icon and the event from the local
 * database off the main thread, then applies colours, background and logo. Online, it shows the
 * folder_data list given to the constructor; offline, it shows a message. getGalleryData fetches
 * images from the server and builds presentList and folderPresentList; in folder mode these hold
 * one entry per folder. The click listener shares those lists, imagesetting and flagIsImagesView,
 * which records whether the grid currently shows one folder's images.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.annotation.SuppressLint;
import android.app.Fragment;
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

public class BCCMGalleryImageFragment extends BaseFragment {

    SessionManager sessionManager;
    Global global;
    MyGridView gallery_grid;
    String event_id, theme_id;
    TextView gallery_text, default_text;
    /**
     * True while the grid shows the images of a single folder, so the next tap opens the detail
     * fragment instead of drilling down again.
     */
    boolean flagIsImagesView = false;
    SimpleDraweeView bg;
    /**
     * Kept in a field so onCreateView and onDestroyView can cancel a run that is still in
     * progress.
     */
    ConfigurationTask configurationTask = null;
    BCCMGalleryAdapter adapter;
    /**
     * progress covers the server request and grid swaps; progressDBLoad covers only
     * ConfigurationTask's database read.
     */
    ProgressBarCircle progress, progressDBLoad = null;
    InternetConnectionDetector icd;
    List<String> values;
    List<EventIconsDB> icons, list2;
    /**
     * Theme row found in doInBackground and read in onPostExecute; while it is null, onPostExecute
     * stops early.
     */
    ThemesDB t;
    ImageView logo;
    boolean isDataView = false;
    private API api;
    RestAdapter restAdapter;
    private int imageId;
    private Image imageData;
    List<Image> updatedList;
    private String folder_status;
    private boolean imageSetting_option = false;
    private Boolean isImageFolder = false;
    private String folder_id;

    /**
     * data is the full image list, from the constructor or the latest server response; presentList
     * is what the top-level grid shows.
     */
    List<Image> data, presentList;
    List<Image> nonFolder_data;
    /**
     * imagesetting starts non-null, so the "yes" comparisons in the click listener and
     * getGalleryData do not throw before ConfigurationTask assigns it.
     */
    private String color, imagesetting = "";

    /**
     * Images with an empty folder_id are appended here on each tap; folder_data holds the images
     * of the tapped folder and is rebuilt on every tap.
     */
    List<Image> nonfolderPresentList,folder_data;

    List<Image> folderPresentList;

    List<Image> folderSequencepresentList;

    Button homeButton;
    boolean isHomePage;

    /**
     * The lint suppression is needed because Android expects fragments to have a public
     * no-argument constructor. The lists are stored by reference, so the items this fragment adds
     * to nonfolderPresentList are also visible to the caller's list.
     */
    @SuppressLint("ValidFragment")
    public BCCMGalleryImageFragment(List<Image> data, List<Image> presentList, List<Image> nonfolderPresentList, List<Image> folderPresentList, List<Image> folderSequencepresentList, List<Image> folder_data) {
        this.data = data;
        this.presentList = presentList;
        this.nonfolderPresentList = nonfolderPresentList;
        this.folderPresentList = folderPresentList;
        this.folderSequencepresentList = folderSequencepresentList;
        this.folder_data = folder_data;
    }

    private static final String TAG = "BCCMGalleryImageFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_bccm_gallery, container, false);

        // The superclass result is ignored; the view inflated above is the one returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // The Global application object carries the image list to BCCMGalleryDetailFragment
        // through global.images.
        global = (Global) getActivity().getApplicationContext();
        gallery_grid = (MyGridView) v.findViewById(R.id.gallery_grid);
        default_text = (TextView) v.findViewById(R.id.default_text);
        gallery_text = (TextView) v.findViewById(R.id.gallery_text);

        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        progressDBLoad = (ProgressBarCircle) v.findViewById(R.id.progressDBLoad);

        homeButton = (Button) v.findViewById(R.id.homeButton);

        sessionManager = new SessionManager(getActivity());

        icd = new InternetConnectionDetector(getActivity());
        // Logging is off, and the base URL comes from resources; api is used by getGalleryData.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);
        // The event and theme ids come from the hosting activity's intent, not from the fragment
        // arguments.
        final Intent i = getActivity().getIntent();
        event_id = i.getStringExtra("EventsDB Id");
        // The fragment must be created with an arguments bundle; otherwise bundle is null and
        // getString throws.
        final Bundle bundle = getArguments();
        final String title = bundle.getString("title");
        gallery_text.setText(title);

        bg = (SimpleDraweeView) v.findViewById(R.id.bg);
        theme_id = i.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        logo = (ImageView) v.findViewById(R.id.logo);

        try {
            // Bundle.getBoolean already returns false for a missing key; the catch keeps the home
            // button hidden on any other failure.
            isHomePage = bundle.getBoolean("isHomePage");
        }catch (Exception e)
        {
            isHomePage = false;
        }
        if(isHomePage)
            homeButton.setVisibility(View.VISIBLE);
        else
            homeButton.setVisibility(View.GONE);

        BCCMEventActivity.showOptionsScreen(homeButton,getFragmentManager());

        // Cancels a task still running from an earlier view before starting a fresh one. On the
        // first creation the field is null and this is skipped.
        if (configurationTask != null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            configurationTask.cancel(true);
            configurationTask = null;
        }

        configurationTask = new ConfigurationTask();
        configurationTask.execute();

        gallery_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Both lists are recreated on each tap, so a folder's list never keeps images from
                // an earlier tap.
                folder_data = new ArrayList<>();
                nonFolder_data = new ArrayList<>();

                // A null folder_id makes isEmpty throw inside the try; the scan stops there and
                // the exception is only logged.
                try {
                    if (presentList.size() > 0) {
                        for (int i = 0; i < presentList.size(); i++) {
                            Image folderName = presentList.get(i);
                            String nonFolerVar = folderName.folder_id;
                            if (nonFolerVar.isEmpty()) {
                                nonfolderPresentList.add(folderName);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The item comes from the adapter currently set, which may be the top-level list
                // or a single folder's images.
                final Image folderName = (Image) adapter.getItem(position);
                try {
                    // Collects every image in data whose folder_id equals the tapped item's. For
                    // example, with data A(f1), B(f1), C(""), a tap on A gives folder_data [A, B].
                    // A tap on C gathers every image whose folder id is empty.
                    for (int i = 0; i < data.size(); i++) {
                        String  folder_id = data.get(i).folder_id;
                        if (folderName.folder_id.equals(folder_id)) {
                            folder_data.add(data.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With imagesetting "yes", the grid works in folder mode: the first tap on a
                // folder opens it and a later tap opens the detail view.
                if (imagesetting.equalsIgnoreCase("yes")) {

                    if (flagIsImagesView) {

                        // Already inside a folder: the detail view gets folder_data, and because
                        // the grid's adapter was built from the same folder, position indexes the
                        // same image.
                        Fragment frag = new BCCMGalleryDetailFragment();
                        flagIsImagesView = false;
                        Bundle bundle = new Bundle();
                        ((BCCMEventActivity) getActivity()).gotoBack = false;
                        Log.e("Size", folder_data.size() + "");
                        // The detail fragment reads its images from global.images, and "index" is
                        // the tapped position within that list.
                        global.images = folder_data;
                        bundle.putInt("index", position);
                        bundle.putString("title", title);
                        frag.setArguments(bundle);
                        // Added to the back stack under "BECGallryDetail", so Back returns to this
                        // grid.
                        getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim).replace(R.id.fragmentLayout, frag).addToBackStack("BECGallryDetail").commit();
                        ((BCCMEventActivity) getActivity()).gotoBack = false;


                    }else if (!folderName.folder_name.equals("") && !folderName.folder_name.isEmpty() || folderName.folder_name != null) {
                        if (flagIsImagesView) {

                            Fragment frag = new BCCMGalleryDetailFragment();
                            flagIsImagesView = false;
                            Bundle bundle = new Bundle();
                            ((BCCMEventActivity) getActivity()).gotoBack = false;
                            Log.e("Size", folder_data.size() + "");
                            global.images = folder_data;
                            bundle.putInt("index", position);
                            bundle.putString("title", title);
                            frag.setArguments(bundle);
                            getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim).replace(R.id.fragmentLayout, frag).addToBackStack("BECGallryDetail").commit();


                        } else {

                            // Swaps the grid to the tapped folder's images and sets
                            // flagIsImagesView, so the next tap opens the detail view. If
                            // folder_data is empty, the grid stays as it was.
                            if (folder_data.size() > 0) {
                                flagIsImagesView = true;
                                // This four-argument adapter constructor with "fromfolder" is the
                                // one used for a folder's images. The top-level grid uses the
                                // five-argument form.
                                adapter = new BCCMGalleryAdapter(getActivity(), folder_data, color, "fromfolder");
                                gallery_grid.setAdapter(adapter);
                                gallery_grid.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.GONE);
                                ((BCCMEventActivity) getActivity()).gotoBack = false;

                            }

                        }

                    }
                    else {


                        Fragment frag = new BCCMGalleryDetailFragment();
                        flagIsImagesView = false;
                        Bundle bundle = new Bundle();
                        ((BCCMEventActivity) getActivity()).gotoBack = false;
                        Log.e("Size", presentList.size() + "");
                        Log.e("Size_nof", nonfolderPresentList.size() + "");
                        global.images = presentList;
                        bundle.putInt("index", position);
                        bundle.putString("title", title);
                        frag.setArguments(bundle);
                        getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim).replace(R.id.fragmentLayout, frag).addToBackStack("BECGallryDetail").commit();

                    }

                } else {
                    // Without folder mode, every tap opens the detail view over presentList. The
                    // index is taken as a position in that list, which matches the grid that
                    // getGalleryData builds from presentList.
                    Fragment frag = new BCCMGalleryDetailFragment();
                    flagIsImagesView = false;
                    Bundle bundle = new Bundle();
                    ((BCCMEventActivity) getActivity()).gotoBack = false;
                    Log.e("Size", presentList.size() + "");
                    global.images = presentList;
                    bundle.putInt("index", position);
                    bundle.putString("title", title);
                    frag.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim).replace(R.id.fragmentLayout, frag).addToBackStack("BECGallryDetail").commit();

                }
            }
        });


        // A page-view analytics row is saved locally with the user id, event id and platform each
        // time the view is created.
        AnalyticDB adb = new AnalyticDB("Gallery", "", "page view", sessionManager.getUserId(), event_id, "Android");
        adb.save();

        return v;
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

    }

    /**
     * Reads local database rows off the main thread, then applies them to views on the main thread
     * in onPostExecute.
     */
    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {

        EventsDB eventsDB;
        EventIconsDB eventIconsDB;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; it resets the shared lists and shows
            // the database spinner.
            values = new ArrayList<>();
            list2 = new ArrayList<>();
            progressDBLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If no theme matches, get(0) throws. The catch then skips every later lookup, so
                // t stays null on a first run and onPostExecute returns early.
                List<ThemesDB> list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
                Log.e("Theme Size::", list.size() + "");
                t = list.get(0);

                // The galleries icon row supplies imagesetting. If it is missing, get(0) throws
                // before the event lookup, leaving eventsDB null.
                icons = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", event_id + "", "galleries");
                EventIconsDB icon = icons.get(0);
                imagesetting = icon.imagesetting;

                Log.e("Theme Size::", list.size() + "");
                // The event row is matched on p_id against the intent's event id.
                List<EventsDB> list1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
                // list2 is filled by the same query as icons.
                list2 = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", event_id + "", "galleries");
                Log.e("result -> ", "" + list2.toString());
                eventsDB = list1.get(0);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Uses t and eventsDB from doInBackground. If either was not found, the spinner is hidden
         * and nothing else is done.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (t == null || eventsDB == null) {
                progressDBLoad.setVisibility(View.GONE);
                return;
            }

            // The colour string is kept for the adapters built later. Color.parseColor throws
            // IllegalArgumentException on a malformed value.
            color = t.content_font_color;
            gallery_text.setTextColor(Color.parseColor(t.content_font_color));
            default_text.setTextColor(Color.parseColor(t.content_font_color));

            // An empty skin_image falls back to the theme's background colour. Otherwise the image
            // is loaded from a file under the session's storage path.
            if (!t.skin_image.equals("")) {
                bg.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + t.skin_image));
            } else {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

            // The logo is loaded from a local file under the same path, or from the bundled
            // drawable when the event has no inside logo.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.m_engage_logo, logo, CommonData.noPlaceholder());
            }

            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

            // Online, the grid is filled from the constructor's folder_data through setImageList,
            // not by a server request. Offline, only a message is shown.
            if (icd.isConnectingToInternet()) {
                setImageList();
            } else {
                hideList(getResources().getString(R.string.internet_this_msg));
            }

            // Hidden after either branch, because both branches finish their view work
            // synchronously.
            progressDBLoad.setVisibility(View.GONE);
        }

    }

    /**
     * Requests this event's gallery with the session's client id, key and token. The Retrofit
     * callback is delivered on the main thread, so it can update views directly.
     */
    public void getGalleryData() {
        progress.setVisibility(View.VISIBLE);
        api.getGalleryData(sessionManager.getCLIENTID(), sessionManager.getKEY(), sessionManager.getAuthenticationToken(), event_id, new Callback<GalleryResp>() {
            @Override
            public void success(GalleryResp h, Response response) {
                // A null body, a non-"Success" status, or a null or empty galleries list all end
                // in the same "No images available." message.
                if (h != null) {
                    if (h.status.equalsIgnoreCase("Success")) {
                        if (h.galleries != null) {
                            if (h.galleries.size() > 0) {
                                // The four derived lists are recreated for each response, so a
                                // repeated call does not add to the previous result.
                                data = h.galleries;
                                presentList = new ArrayList<>();
                                nonfolderPresentList = new ArrayList<>();
                                folderPresentList = new ArrayList<>();
                                folderSequencepresentList = new ArrayList<>();
                                try {
                                    // In folder mode, each image without a folder is added, and a
                                    // foldered image is added only if no listed image shares its
                                    // folder. For example, A(f1), B(f1), C(""), D(f2) gives [A, C,
                                    // D]. Otherwise every image is added once.
                                    for (int i = 0; i < h.galleries.size(); i++) {
                                        imageData = h.galleries.get(i);
                                        folder_id = imageData.folder_id;

                                        // In folder mode, an image is added only when no image of its folder is listed yet
                                        boolean isUnique = false;

                                        if (imagesetting.equals("yes") || imagesetting.equalsIgnoreCase("yes")) {
                                            if (!TextUtils.isEmpty(folder_id)) {
                                                // This starts false when the list is empty; the size
                                                // check below then adds the first foldered image
                                                // instead.
                                                isUnique = !presentList.isEmpty();
                                                for (Image fid : presentList) {
                                                    if (fid.folder_id.equals(folder_id)) {
                                                        isUnique = false;
                                                        break;
                                                    }
                                                }
                                            } else {
                                                presentList.add(imageData);
                                            }
                                        } else {
                                            presentList.add(imageData);
                                        }

                                        // Adds the very first image when it has a folder, because
                                        // isUnique was false for an empty list.
                                        if (presentList.size() == 0 && !TextUtils.isEmpty(folder_id)) {
                                            presentList.add(imageData);
                                        }

                                        if (isUnique && !TextUtils.isEmpty(folder_id)) {
                                            presentList.add(imageData);
                                        }
                                    }


                                    // Keeps the presentList entries that have a folder and sorts
                                    // them by folder_sequence. Re-sorting after each add gives the
                                    // same order as sorting once at the end.
                                    try {
                                        if (presentList.size() > 0) {
                                            for (int i = 0; i < presentList.size(); i++) {
                                                Image folderName = presentList.get(i);
                                                String folderVar =folderName.folder_id;
                                                String folderSequenceVar =folderName.folder_sequence;
                                                if (!folderVar.isEmpty()) {
                                                    folderPresentList.add(folderName);
                                                    Collections.sort(folderPresentList, new Comparator<Image>() {
                                                        @Override
                                                        public int compare(Image s1, Image s2) {
                                                            // The comparison is textual and ignores case, not
                                                            // numeric: sequences "2" and "10" sort as "10", "2".
                                                            return s1.folder_sequence.compareToIgnoreCase(s2.folder_sequence);
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        for (Image folderName : folderPresentList) {
                                            String folderSequenceVar =folderName.folder_sequence;
                                            if (folderName.folder_sequence.equals(folderSequenceVar)) {
                                                break;
                                            } else if (folderPresentList.size() == 0 && !TextUtils.isEmpty(folderSequenceVar)) {
                                                folderSequencepresentList.add(folderName);
                                            }
                                            if (!TextUtils.isEmpty(folderSequenceVar)) {
                                                folderSequencepresentList.add(folderName);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.e("folder list Size::", presentList.size() + "");
                                Log.e("folder list Size::", folderPresentList.size() + "");

                                // In folder mode the grid shows one sorted entry per folder.
                                // Images without a folder are shown only when no folder exists at
                                // all; in the example above the grid is [A, D] and C is left out.
                                if (imagesetting.equals("yes") || imagesetting.equalsIgnoreCase("yes")) {
                                    // With no folder among the images, the images themselves are the grid.
                                    if (folderPresentList.isEmpty()) folderPresentList = presentList;
                                    if (folderPresentList.size() > 0) {
                                        adapter = new BCCMGalleryAdapter(getActivity(), folderPresentList, color, imagesetting, "");
                                        gallery_grid.setAdapter(adapter);
                                        gallery_grid.setVisibility(View.VISIBLE);
                                        progress.setVisibility(View.GONE);
                                        isDataView = false;
                                        // Marks that the grid is showing folder entries rather
                                        // than individual images.
                                        isImageFolder = true;
                                    }
                                } else {
                                    // Without folder mode, presentList holds every image in server
                                    // order.
                                    if (presentList.size() > 0) {
                                        System.out.println("@@@@@ LIST DATA:" + presentList);
                                        adapter = new BCCMGalleryAdapter(getActivity(), presentList, color, imagesetting, "");
                                        gallery_grid.setAdapter(adapter);
                                        gallery_grid.setVisibility(View.VISIBLE);
                                        progress.setVisibility(View.GONE);
                                        isDataView = false;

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
                // A detached fragment has no activity, and getResources would throw
                // IllegalStateException, so the failure is dropped.
                if (getActivity() == null) return;
                hideList(getResources().getString(R.string.internet_message));
            }
        });
    }

    /**
     * Replaces the grid with a message and hides the network spinner; progressDBLoad is hidden by
     * its own caller.
     */
    private void hideList(String msg) {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        gallery_grid.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Shows folder_data as individual images and sets flagIsImagesView, so a tap on any image
     * opens the detail view.
     */
    private void setImageList() {
        flagIsImagesView = true;
        adapter = new BCCMGalleryAdapter(getActivity(), folder_data, color, "fromfolder");
        gallery_grid.setAdapter(adapter);
        gallery_grid.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        ((BCCMEventActivity) getActivity()).gotoBack = false;
    }


}
