/*
 * Shows the details of one agenda session for an event and offers two actions, asking a question
 * and viewing the presentation. onCreateView reads the color and the event and agenda ids from the
 * arguments. showData then loads the session row and the related e-kit rows through ORM queries
 * and uses them to decide which actions and dividers are visible. The ask-question tap opens one
 * of two QnA screens, chosen by the event's QnaSettingsDB row. The presentation tap stores the
 * e-kit rows on the Global application object, then opens a list screen or a single viewer, or
 * shows a toast. Both taps replace fragmentLayout on the activity's framework FragmentManager and
 * add the screen to the back stack.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.vforum2019india.BCCMEvent.Adapter.BCCMAgendaAdapterNew;
import com.quarafen.vforum2019india.BCCMEvent.Model.AgendaItem;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.QnaSettingsDB;
import com.quarafen.vforum2019india.Global;
import com.quarafen.vforum2019india.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

public class VPAgendaInfoFragment extends Fragment {
    TextView speaker_description,txt_ask_question,txt_view_presentation;
    String color,title;
    AgendaItem list;
    BCCMAgendaAdapterNew adapter;
    SessionManager sessionManager;
    String description;
    String eventId;
    List<AgendasDB> agendasDBs;
    AgendasDB agendasDB;
    View view1,view2;
    /**
     * The empty default is replaced in onCreateView by the "agenda_id" argument, which is null if
     * that key is absent.
     */
    String agenda_id="";
    RelativeLayout rel_lin_mainl;;
    String sponsor_id, Id, ids, From;;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agenda_info, container, false);
        speaker_description=(TextView)rootView.findViewById(R.id.speaker_description);
        rel_lin_mainl=(RelativeLayout)rootView.findViewById(R.id.rel_lin_main);
        txt_ask_question=(TextView)rootView.findViewById(R.id.txt_ask_question);
        txt_view_presentation=(TextView)rootView.findViewById(R.id.txt_view_presentation);
        view1=rootView.findViewById(R.id.view1);
        view2=rootView.findViewById(R.id.view2);
        sessionManager=new SessionManager(getActivity());
        Bundle extras=getArguments();
        color=extras.getString("color");
        // This argument is stored but never shown; the visible description comes from the database
        // row in showData.
        description=extras.getString("description");
        eventId=extras.getString("eventId");
        agenda_id=extras.getString("agenda_id");
        Log.e("Event ID--",""+eventId);
        Log.e("Agenda Id--",""+agenda_id);
        Log.e("MyNetwork color:: ","--"+color);
        speaker_description.setTextColor(Color.parseColor(color));
        txt_ask_question.setTextColor(Color.parseColor(color));
        txt_view_presentation.setTextColor(Color.parseColor(color));
        view1.setBackgroundColor(Color.parseColor(color));
        // showData runs synchronous database queries on the main thread and sets button visibility
        // before the click listeners are attached.
        showData();
        txt_ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.Fragment fragment = null;
                // The tap does anything only when the event has a QnA menu entry that is active
                // and whose icon is visible; otherwise it falls through and nothing happens.
                List<EventIconsDB> details = EventIconsDB.find(EventIconsDB.class, "event_id=? AND menu_visibilty=?" +
                        " AND menu_icon_visibility=? AND name=?", "" + eventId, "active","yes","qnas");
                Log.e("Size--",""+details.size());
                if(details.size()>0){
                    EventIconsDB eventIconsDB = details.get(0);
                    Log.e("Title--",""+eventIconsDB.page_title);
                    // BCCMQNAFragment is the default when the event has no QnaSettingsDB row. The
                    // check uses equalsIgnoreCase, so "Yes" or "YES" both select QNAFragmentNew.
                    fragment = new BCCMQNAFragment();
                    List<QnaSettingsDB> list = QnaSettingsDB.find(QnaSettingsDB.class, "event_id=?", eventId);
                    if (list != null && list.size() > 0) {
                        Log.e("QnaSetting", "Option list1 size " + list.size());
                        String optionIsChecked = list.get(0).display_qna_on_app;
                        Log.e("QnaSetting", "Option display qna on app " + optionIsChecked);
                        if (optionIsChecked.equalsIgnoreCase("yes")) {
                            fragment = new QNAFragmentNew();
                        } else {
                            fragment = new BCCMQNAFragment();
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The bundle carries the event id, the QnA menu's page title and the agenda
                    // id, each turned into a String by concatenation with "".
                    bundle.putString("EventsDB Id", "" + eventId);
                    bundle.putString("title", "" + eventIconsDB.page_title);
                    bundle.putString("Id", ""+agenda_id);
                    ((BCCMEventActivity)getActivity()).gotoBack = false;
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager=getActivity().getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    fragmentTransaction.replace(R.id.fragmentLayout, fragment).addToBackStack("QNA").commit();
                }

            }
        });
        txt_view_presentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ekit_title=CommonData.getEkitPageTitle(eventId);

                Global global = (Global) (getActivity().getApplicationContext());
              // The query result is kept on the application-wide Global object rather than in a
              // bundle. The multi-row branch below puts only an empty folder name, the title, type
              // "db" and the source "Agenda" in its bundle.
              global.ekitdetaildb = Select.from(EKitDB.class).where(Condition.prop("event_id").eq("" + eventId), Condition.prop("agendaid").eq(agenda_id)).list();
                // The row count picks the screen: for example 3 rows open the EkitDetail list,
                // exactly 1 row opens EkitWebviewDetail directly, and 0 rows show a toast.
                if (global.ekitdetaildb!=null && global.ekitdetaildb.size()>1 ) {
                    FragmentManager fragmentManager=getActivity().getFragmentManager();
                    android.app.Fragment fragment=new EkitDetail();
                    Bundle bundle=new Bundle();
                    bundle.putString("flodername","");
                    bundle.putString("title",ekit_title );
                    bundle.putString("type", "db");
                    bundle.putString("from", "Agenda");
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction=fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout,fragment).addToBackStack("BCCMNotesDet").commit();
                } else if (global.ekitdetaildb!=null && global.ekitdetaildb.size()==1) {
                    android.app.Fragment fragment=new EkitWebviewDetail();
                    Bundle bundle=new Bundle();
                    // The single row's URL, id, name and attachment type are passed straight to
                    // the viewer; the id must be non-null for toString to succeed.
                    bundle.putString("attah_url",global.ekitdetaildb.get(0).attachment_url);
                    bundle.putString("id",global.ekitdetaildb.get(0).id.toString());
                    bundle.putString("name",global.ekitdetaildb.get(0).name);
                    bundle.putString("attachment_type",global.ekitdetaildb.get(0).attachment_type);
                    bundle.putString("title",ekit_title );
                    bundle.putString("from", "Agenda");
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager=getActivity().getFragmentManager();
                    FragmentTransaction transaction=fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout,fragment).addToBackStack("BCCMNotesDet").commit();
                }else{
                    Toast.makeText(getActivity(), "No ekit available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }
    public void log(Object msg) {
        Log.e("@Agenda", String.valueOf(msg));
    }
    private void showData() {
        // Concatenating with "" turns a missing eventId or agenda_id into the literal string
        // "null" in the query.
        List<AgendasDB> agendasDBs=AgendasDB.find(AgendasDB.class,"event_id=? AND agenda_id=?",""+eventId,""+agenda_id);
        Log.e("Size--",""+agendasDBs.size());
        // Only the first matching row is used, and at least one row must exist, since get(0) on an
        // empty list throws IndexOutOfBoundsException.
        AgendasDB agendasDB=agendasDBs.get(0);
        Log.e("ASk--",""+agendasDB.askQuestion);
        speaker_description.setText(agendasDB.discription);
        List<EKitDB> ekitdb=EKitDB.find(EKitDB.class,"event_id=? AND agendaid=?",""+eventId,""+agenda_id);
        Log.e("SIZE--",""+ekitdb.size());
        // Checks whether the event's e-kit menu entry is active and visible; without it, the
        // presentation action stays hidden even when e-kit rows exist.
        List<EventIconsDB> detailsEKit = EventIconsDB.find(EventIconsDB.class, "event_id=? AND menu_visibilty=?" +
                " AND menu_icon_visibility=? AND name=?", "" + eventId, "active","yes","e_kits");
        Log.e("Size--",""+detailsEKit.size());

        // The four checks below are mutually exclusive and cover every pairing of askQuestion
        // "yes" or not with an e-kit count of zero or more, so exactly one of them runs. The
        // divider view1 shows only when both actions show. When neither action shows, the whole
        // action row and view2 are hidden.
        if(detailsEKit.size()>0){
            // askQuestion is compared case-sensitively, so "Yes" counts as not asking; a null
            // askQuestion throws NullPointerException here.
            if(agendasDB.askQuestion.equals("yes") && ekitdb.size()>0){
                txt_ask_question.setVisibility(View.VISIBLE);
                txt_view_presentation.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            }if(agendasDB.askQuestion.equals("yes") && ekitdb.size()==0){
                txt_ask_question.setVisibility(View.VISIBLE);
                txt_view_presentation.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }if(ekitdb.size()>0 && !agendasDB.askQuestion.equals("yes")){
                txt_ask_question.setVisibility(View.GONE);
                txt_view_presentation.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
            }if(ekitdb.size()==0 && !agendasDB.askQuestion.equals("yes")){
                txt_ask_question.setVisibility(View.GONE);
                txt_view_presentation.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                rel_lin_mainl.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }
        }else {
            if(agendasDB.askQuestion.equals("yes")){
                txt_ask_question.setVisibility(View.VISIBLE);
                txt_view_presentation.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }else {
                txt_ask_question.setVisibility(View.GONE);
                txt_view_presentation.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                rel_lin_mainl.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only calls the superclass; nothing is refreshed when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
