/*
 * Lists the users who liked one conversation. onCreateView builds a Retrofit client and takes the
 * conversation id from the fragment arguments and the event and theme ids from the host activity's
 * intent. It then styles the screen from the local theme and event records, loads the invitee
 * field settings and, when online, calls showData. showData fetches the likes asynchronously, then
 * fills a ConvoLikesAdapter, shows "Data not available", or shows an error dialog. The theme row t
 * and settings m are set in onCreateView before the request starts, and the callback passes both
 * to the adapter.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.APIModel.ConvoLikes;
import com.quarafen.vforum2019india.BCCMEvent.Adapter.ConvoLikesAdapter;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ManageInviteeDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Model.ConversationLikesResponse;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class ConversationLikesFragment extends BaseFragment {

    /**
     * Created from restAdapter in onCreateView; showData must not run before that.
     */
    private API api;
    RestAdapter restAdapter;
    TextView notes_text, default_text;
    ProgressBarCircle progress;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    /**
     * id is the conversation whose likes are requested; event_id and theme_id come from the
     * activity intent, not from the fragment arguments.
     */
    String id, event_id, title1;
    String theme_id;
    ThemesDB t;
    /**
     * Invitee field settings for this event, handed to the adapter together with the likes.
     */
    ManageInviteeDB m;
    ListView listView;
    List<ConvoLikes> convolikes;
    List<ManageInviteeDB> list2;
    EventsDB eventsDB;
    ConvoLikesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_conv_likes, container, false);
        // The inflated view v is what this fragment returns, so the value from the base class call
        // is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        // Builds the REST client against the base_url string resource over OkHttp, with request
        // logging switched off.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.base_url)).setClient(new OkClient()).setLogLevel(RestAdapter.LogLevel.NONE).build();
        api = restAdapter.create(API.class);
        sessionManager = new SessionManager(getActivity());
        sessionManager.setIsConvo(false);
        sessionManager.setIsChatList(false);
        icd = new InternetConnectionDetector(getActivity());
        notes_text = (TextView) v.findViewById(R.id.notes_text);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        listView = (ListView) v.findViewById(R.id.listView);

        Intent i = getActivity().getIntent();
        // The arguments must carry "Id", since getArguments() is used without a null check.
        id = getArguments().getString("Id");
        Log.e("ID--", "" + id);
        event_id = i.getStringExtra("EventsDB Id");
        SimpleDraweeView bg = (SimpleDraweeView) v.findViewById(R.id.bg);
        theme_id = i.getStringExtra("Theme Id");

        // Only the first theme row is used, and at least one must exist or get(0) throws.
        List<ThemesDB> list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + list.size());
        t = list.get(0);

        // A non-empty skin_image is a file name under the session path and is shown as the
        // background image; otherwise background_color must be a string Color.parseColor accepts,
        // such as "#FFFFFF", or it throws IllegalArgumentException.
        if (!t.skin_image.equals("")) {

            Uri imageUri = Uri.parse("file://" + sessionManager.getPATH() + t.skin_image);
            bg.setImageURI(imageUri);
        } else {

            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        final ImageView logo = (ImageView) v.findViewById(R.id.logo);
        list2 = ManageInviteeDB.find(ManageInviteeDB.class, "event_id=?", event_id);
        Log.e("ManageInvitee Size::", "" + list2.size());
        // When the event has no settings row, a new one is built with every field flag set to the
        // string "true".
        if (list2.size() > 0) {
            m = list2.get(0);
        } else {
            m = new ManageInviteeDB();
            m.first_name = "true";
            m.last_name = "true";
            m.company_name = "true";
            m.designation = "true";
            m.email = "true";
        }
        // The event is matched on p_id, and the first row must exist.
        List<EventsDB> event = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = event.get(0);

        // The logo is a local file under the session path when inside_logo_url is set; otherwise a
        // fixed drawable is used.
        if (!eventsDB.inside_logo_url.equals("")) {
            Uri imageUri = Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url);
            ImageLoader uiv = CommonData.initUiv(getActivity());
            uiv.displayImage("file://" + imageUri, logo, CommonData.noPlaceholder());
        } else {
            ImageLoader uiv = CommonData.initUiv(getActivity());
            uiv.displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());


        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // The request is made only when a connection is detected; offline, an error dialog and the
        // message in default_text are shown instead.
        if (icd.isConnectingToInternet()) {
            progress.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.GONE);
            showData();
        } else {
            showError(getResources().getString(R.string.no_internet_connection), getResources().getString(R.string.internet_message));
            default_text.setVisibility(View.VISIBLE);
            default_text.setText(getResources().getString(R.string.internet_message));
        }

        return v;
    }


    /**
     * An error dialog whose single confirm button only dismisses it.
     */
    private void showError(String title, String message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(title)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();

                    }
                })
                .setContentText(message)
                .show();
    }

    private void showData() {
        // The result arrives asynchronously, possibly after the fragment has left its activity.
        api.getConvoLikes(id, new Callback<ConversationLikesResponse>() {
            @Override
            public void success(ConversationLikesResponse conversationLikesResponse, Response response) {
                // getActivity() is null once the fragment is detached; returning here keeps the
                // callback from touching views or a context that no longer exists.
                if (getActivity() == null) return;
                // The status is compared as the string "200", ignoring case; any other value shows
                // the retry dialog and hides the spinner.
                if (conversationLikesResponse.status.equalsIgnoreCase("200")) {
                    Log.e("In Success--", "");
                    convolikes = conversationLikesResponse.data;
                    // A non-empty list goes to the adapter with the theme font colour and settings
                    // m. An empty list hides the ListView (INVISIBLE keeps its space) and shows a
                    // placeholder text.
                    if (convolikes.size() > 0) {
                        adapter = new ConvoLikesAdapter(getActivity(), convolikes, t.content_font_color, m);
                        listView.setAdapter(adapter);
                        progress.setVisibility(View.GONE);
                    } else if (convolikes.size() == 0) {
                        listView.setVisibility(View.INVISIBLE);
                        default_text.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        default_text.setText("Data not available");
                    }
                } else {
                    showError("Error", "Please try again!");

                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Same detached-fragment guard as in success.
                if (getActivity() == null) return;
                showError("Error", "Please try again!");
                Log.e("In Failure--", "");
                progress.setVisibility(View.GONE);
            }
        });

    }

}
