/*
 * Shows a chat screen with two tabs, "Chats" and "Contacts", in a ViewPager, plus a search field
 * that filters both tabs. onCreateView sets three session flags, reads the event and theme ids,
 * starts ConfigurationTask and registers a broadcast receiver. ConfigurationTask loads the theme
 * and event rows, then styles the title and logo, builds the pager adapter and attaches the tab
 * strip. onResume also rebuilds the adapter and restores the last tab. The page-change listener
 * fetches the two child fragments from the adapter, and both the search watcher and the receiver
 * call into them. onDestroyView unregisters the receiver and cancels the task.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.ViewPagerAdapterChat;
import com.quarafen.vforum2019india.CommonUse.MySearchView;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.SlidingTabLayout;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

public class BCCMChatFragment extends BaseFragment {


    String event_id,theme_id;
    Global global;
    ViewPager viewPager;
    Context context = null;
    /**
     * The tab titles and numberOfTabs are passed together to the pager adapter, so both hold two
     * entries: Chats first, Contacts second.
     */
    CharSequence titles[]={"Chats","Contacts"};
    ViewPagerAdapterChat pagerAdapterChat = null;
    int numberOfTabs = 2;
    /**
     * The last page reported by the pager listener; onResume uses it to reopen the same tab after
     * the adapter is rebuilt.
     */
    int currentPosition = 0;
    SlidingTabLayout tabLayout = null;
    /**
     * The two child fragments are assigned only inside the page-change callbacks, from whichever
     * adapter is current. The search watcher and ChatReceiver use these references.
     */
    FragmentChats fragmentChats;
    FragmentContacts fragmentContacts;

    EditText search_text;

    String title;
    RelativeLayout search_lay;
    TextView tvTitle;
    MySearchView searchView;
    ConfigurationTask configurationTask=null;
    ProgressBarCircle progressDBLoad=null;
    Button homeButton;
    boolean isHomePage;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    ChatReceiver chatReceiver;
    ThemesDB themesDB;
    ImageView logo;


    public BCCMChatFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bccm_chat, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        logo=(ImageView)rootView.findViewById(R.id.logo);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabsLayout);
        global = ((Global) getActivity().getApplicationContext());
        search_lay=(RelativeLayout)rootView.findViewById(R.id.search_lay);
        search_text=(EditText)rootView.findViewById(R.id.editview);

        searchView = (MySearchView) rootView.findViewById(R.id.searchView);
        tvTitle=(TextView)rootView.findViewById(R.id.tvTitle);
        progressDBLoad=(ProgressBarCircle)rootView.findViewById(R.id.progressDBLoad);
        homeButton = (Button) rootView.findViewById(R.id.homeButton);

        Intent i = getActivity().getIntent();
        event_id = i.getStringExtra("EventsDB Id");

        icd=new InternetConnectionDetector(getActivity());
        sessionManager=new SessionManager(getActivity());
        // Stores three flags through SessionManager: the chat-list flag set to true, and the chat
        // and conversation flags set to false.
        sessionManager.setIsChatList(true);
        sessionManager.setIsChat(false);
        sessionManager.setIsConvo(false);
        theme_id = i.getStringExtra("Theme Id");

        Bundle bundle = getArguments();

        title = bundle.getString("title");

        // Makes the two tabs share the strip's width equally.
        tabLayout.setDistributeEvenly(true);

        try {
            // A missing key already gives false; the catch keeps the same default if reading the
            // bundle throws.
            isHomePage = bundle.getBoolean("isHomePage");
        } catch (Exception e) {
            isHomePage = false;
        }
        if (isHomePage) {
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        // Cancels an earlier configuration load that is still running before starting a new one.
        if(configurationTask!=null && configurationTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            configurationTask.cancel(true);
            configurationTask=null;
        }
        configurationTask=new ConfigurationTask();
        configurationTask.execute();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The adapter is replaced both in onResume and after ConfigurationTask finishes,
                // which also replaces the child fragments. Both callbacks therefore re-read them
                // from the current adapter instead of caching them once.
                currentPosition = position;
                fragmentChats = pagerAdapterChat.getFragmentChats();

                fragmentContacts = pagerAdapterChat.getFragmentContacts();


            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                fragmentChats = pagerAdapterChat.getFragmentChats();

                fragmentContacts = pagerAdapterChat.getFragmentContacts();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping the search icon and tapping the surrounding layout both lead to the same
        // startAnimation call.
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

        searchView.setOnChangeListener(new MySearchView.OnChangeListener() {
            @Override
            public void onChange(MySearchView.State state) {
                // SEARCH state hides the text field; LINE state shows it and gives it focus for
                // typing.
                switch (state) {
                    case SEARCH:
                        search_text.setVisibility(View.GONE);
                        break;
                    case LINE:
                        search_text.setVisibility(View.VISIBLE);
                        search_text.requestFocus();
                        break;
                }
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // On each edit, the full current text is sent to both tabs, so the two lists stay
                // filtered by the same query.
                fragmentChats.searchText(s.toString());
                fragmentContacts.searchText(s.toString());
            }
        });

        chatReceiver = new ChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHAT_ACTION");
        // Registration errors are only logged. This receiver is registered on every onCreateView,
        // and onDestroyView unregisters it.
        try {
            getActivity().registerReceiver(chatReceiver, intentFilter);
        } catch (Exception e) {
            Log.e("BCCMChatFragment", e.toString());
        }

        return rootView;
    }

    @Override
    public void onResume() {


        // The adapter is rebuilt on every resume so that the child fragments are created afresh.
        // setCurrentItem then reopens the tab recorded in currentPosition, which is 0 (Chats) on
        // first display.
        pagerAdapterChat = new ViewPagerAdapterChat(((BCCMEventActivity) getActivity()).getSupportFragmentManager(),titles,numberOfTabs,event_id,theme_id);
        viewPager.setAdapter(pagerAdapterChat);
        viewPager.setCurrentItem(currentPosition);
        super.onResume();
    }

    private void startAnimation() {
        // Switches the search view to its line state, then shows and focuses the text field
        // directly without waiting for the state callback.
        searchView.changeLine();

        search_text.setVisibility(View.VISIBLE);
        search_text.requestFocus();
        // Show the keyboard once the search field has had time to appear
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment can be detached during the 800 ms delay. Returning early avoids
                // calling getSystemService on a null activity.
                if (getActivity() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_text, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 800);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered once and then set to null, so a repeated call skips this
        // block. Failures are only logged.
        if (chatReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(chatReceiver);
            } catch (Exception e) {
                Log.e("BCCMChatFragment", e.toString());
            }
            chatReceiver = null;
        }
        if (configurationTask != null) {
            if (configurationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                // cancel(true) makes AsyncTask skip onPostExecute, so the adapter and views are
                // not set up on a destroyed layout.
                configurationTask.cancel(true);
            }
            configurationTask = null;
        }
    }

    private class ConfigurationTask extends AsyncTask<Void, Void, Void> {
        EventsDB eventsDB;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDBLoad.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... params) {

            List<ThemesDB> listTheme=ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
            Log.e("Theme Size::", "" + listTheme.size());
            // The theme lookup must return at least one row; get(0) on an empty list throws.
            themesDB = listTheme.get(0);

            List<EventsDB> listEvents = EventsDB.find(EventsDB.class, "p_id=?", event_id);

            eventsDB = listEvents.get(0);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Color.parseColor throws IllegalArgumentException if content_font_color is not a
            // valid color string.
            tvTitle.setTextColor(Color.parseColor(themesDB.content_font_color));
            search_text.setTextColor(Color.parseColor(themesDB.content_font_color));
            // Concatenating with "" makes a null title display as the text "null" instead of
            // throwing.
            tvTitle.setText(""+title);

            // Uses the event's logo file when inside_logo_url is set, and the bundled bccm_logo
            // drawable otherwise.
            if (!eventsDB.inside_logo_url.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://"+Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
            }
            else
            {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.bccm_logo, logo, CommonData.noPlaceholder());

            }

            BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
            // The adapter is built again here, once the theme row is loaded, and attached before
            // the tab strip is linked to the pager below.
            pagerAdapterChat = new ViewPagerAdapterChat(((BCCMEventActivity) getActivity()).getSupportFragmentManager(), titles, numberOfTabs, event_id, theme_id);
            viewPager.setAdapter(pagerAdapterChat);

            // The tab text and strip background are fixed black and light gray. Only the indicator
            // takes the theme's bar_color, which is returned for every tab position.
            tabLayout.setTabTextColor(Color.parseColor("#000000"));

            tabLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
            tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return Color.parseColor(themesDB.bar_color);
                }
            });

            // Links the tab strip to the pager only after the adapter has been set on it.
            tabLayout.setViewPager(viewPager);
            progressDBLoad.setVisibility(View.GONE);

        }

    }

    private class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra key carries the app name as a suffix, so only broadcasts that built
                // the key the same way are read. A missing extra leaves chatStatus null, and no
                // refresh happens.
                String chatStatus = intent.getStringExtra("chatStatus" + getResources().getString(R.string.app_name));
                Log.e("ChatReceiver:: ", "chatStatus--" + chatStatus);

                // Only the Chats tab is refreshed; the Contacts tab is left as it is.
                if ("New".equals(chatStatus)) {
                    fragmentChats.refreshFragment();
                }
            } catch (IllegalStateException e) {
                Log.e("ChatRecver Exception::", "chatError", e);
            }
        }
    }



}
